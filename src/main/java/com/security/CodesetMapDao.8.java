package com.security;

import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * The CodesetMapDao class is a data access class for fetching data from the Code set mapping table.
 * 
 */
public class CodesetMapDao {

    private static final Logger logger = LogManager.getLogger(CodesetMapDao.class);

    /**
     * Set on the instance and used only by getAllMapsByCatName2; the static methods never read it.
     */
    private UserDetails userDetails;
    
    public static RequestStatus insertMapSpecReadOnlyAndDeleteFromMapSpec(final String mapId) throws DaoException {
        // The status starts successful and is marked failed only just before throwing, so a caller
        // that gets a return value always sees success.
        final RequestStatus requestStatus = new RequestStatus(true);
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.insertcsmmapspecreadonly");
            // A non-numeric mapId throws NumberFormatException, which the catch turns into a
            // DaoException like any SQL failure.
            preparedStatement.setInt(1, Integer.parseInt(mapId));
            // The delete runs only when the read-only copy inserted at least one row, so a map
            // with nothing copied is never removed from the mapping spec.
            if (preparedStatement.executeUpdate() > 0) {
                // The first statement is released before the variable is reused, because the
                // finally block only releases the last statement assigned.
                ADSConnectionPool.release(preparedStatement);
                preparedStatement = SqlQueryLoader.prepareStatement(connection,
                        "com.brivonix.codesetmanager.dao.codesetmapdao.deletecsmmapspec");
                preparedStatement.setInt(1, Integer.parseInt(mapId));
                preparedStatement.executeUpdate();
            }
        } catch (final Exception e) {
            requestStatus.setRequestSuccess(false);
            logger.error("Exception Occured during insertMapSpecReadOnlyAndDeletefromMapSpec method , for mapid "+ApplicationUtil.replaceCLRFString(mapId), e);
            throw new DaoException(
                    "Exception Occured in insertMapSpecReadOnlyAndDeletefromMapSpec method, for mapid " + mapId);
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
        return requestStatus;
    }

    public static RequestStatus insertMapSpecFromReadOnly(final String code, final String mapId) throws DaoException {
        final RequestStatus requestStatus = new RequestStatus(true);
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.insertcsmmapspecfromreadonlytable");
            // The same code value fills four placeholders; the statement needs it bound at each of
            // those positions, followed by mapId as the fifth.
            preparedStatement.setString(1, code);
            preparedStatement.setString(2, code);
            preparedStatement.setString(3, code);
            preparedStatement.setString(4, code);
            preparedStatement.setString(5, mapId);
            preparedStatement.execute();
        } catch (final Exception e) {
            requestStatus.setRequestSuccess(false);
            logger.error("Exception Occured during insertCSMMappingSpecFromReadOnly method , for mapid "+ApplicationUtil.replaceCLRFString(mapId), e);
            throw new DaoException("Exception Occured in insertCSMMappingSpecFromReadOnly method, for mapid " + mapId);
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
        return requestStatus;
    }

    public static RequestStatus deleteActiveAndRestorePassiveMap(final String mapId) throws DaoException {
        final RequestStatus requestStatus = new RequestStatus(true);
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        // mapId holds "<id>`<flag>"
        String[] mapIds = mapId.split("`");
        String actId = "";
        String flag = "";
        if (mapIds.length > 1) {
            actId = mapIds[0];
            flag = mapIds[1];
        }
        try {
            connection = ADSConnectionPool.getConnection();
            // Only flag "N" (any case) restores the passive map; any other flag returns success
            // without touching the database.
            if("N".equalsIgnoreCase(flag)){
                preparedStatement = SqlQueryLoader.prepareStatement(connection,
                        "com.brivonix.codesetmanager.dao.codesetmapdao.restorecsmpassivemap");
                preparedStatement.setInt(1, Integer.parseInt(actId));
                preparedStatement.execute();
            }
        } catch (final Exception e) {
            requestStatus.setRequestSuccess(false);
            logger.error("Exception Occured during deleteActiveAndRestoreAcriveMap method , for mapid "+ApplicationUtil.replaceCLRFString(actId), e);
            throw new DaoException("Exception Occured in deleteActiveAndRestoreAcriveMap method, for mapid " + actId);
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
        return requestStatus;
}

    public static boolean updateCodeMappingPublishFlag(final String mapId) throws DaoException {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        boolean flag = false;
        try {
            String query = "com.brivonix.codesetmanager.dao.codesetmapdao.publishcodesetmap";
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, query);
            preparedStatement.setString(1, mapId);
            // The second update runs only when the publish statement changed at least one row; the
            // returned flag reports that first update, not the second.
            if(preparedStatement.executeUpdate()>0){
                flag = true;
                ADSConnectionPool.release(preparedStatement);
                preparedStatement = SqlQueryLoader.prepareStatement(connection,
                        "com.brivonix.codesetmanager.dao.codesetmapdao.updatepublishflagwhrmapid");
                preparedStatement.setString(1, mapId);
                preparedStatement.executeUpdate();
            }
        } catch (final Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during updateCodeMappingPublishFlag method , for mapid "+ mapId), e);
            throw new DaoException("Exception Occured in updateCodeMappingPublishFlag method, for mapid " + mapId);
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
        return flag;
}

    /**
     * Returns a raw list of CodesetMappingSpecVo, one per mapping row of the given map, in query
     * order.
     */
    public static List getCodeMappingGridInfo(final String mapId) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List list = new ArrayList();
        String status ="";
        String publishFlag ="";
        try {
            String query1 = "com.brivonix.codesetmanager.dao.codesetmapdao.getcodemapinfogridselmapstatus";
            String query2 = "com.brivonix.codesetmanager.dao.codesetmapdao.getcodemapinfogridselactivecodemapinfo";
            String query3 = "com.brivonix.codesetmanager.dao.codesetmapdao.getcodemapinfogridselpasivecodemapinfo";
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, query1);
            preparedStatement.setString(1, mapId);
            resultSet = preparedStatement.executeQuery();
            if(resultSet.next()){
                status = resultSet.getString("CSM_MAP_STATUS");
                publishFlag = resultSet.getString("CSM_MAP_PUBLISH_FLAG");
            }
            // The status result set and statement are released before the variables are reassigned
            // for the grid query, since finally only releases the last ones held.
            ADSConnectionPool.release(resultSet, preparedStatement);
            // Only an ACTIVE map with publish flag N reads the active grid; every other case,
            // including no status row at all (both values stay empty), reads the passive grid.
            if("ACTIVE".equalsIgnoreCase(status) && "N".equalsIgnoreCase(publishFlag)){
                preparedStatement = SqlQueryLoader.prepareStatement(connection, query2);
                preparedStatement.setString(1, mapId);
            }else{
                preparedStatement = SqlQueryLoader.prepareStatement(connection, query3);
                preparedStatement.setString(1, mapId);
            }
            // A fetch size of 1000 asks the driver to pull grid rows in batches of that size
            // instead of its default.
            preparedStatement.setFetchSize(1000);
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
                CodesetMappingSpecVo csm = new CodesetMappingSpecVo();
                csm.setSourceSystem(resultSet.getString("SRC_SYS_NAME"));
                csm.setSourceSystemEnvironment(resultSet.getString("SRC_SYS_ENV_NAME"));
                csm.setSourceCategory(resultSet.getString("SRC_CAT_NAME"));
                csm.setSourceCodeset(resultSet.getString("SRC_CODESET_NAME"));
                csm.setSourceCodesetVer(resultSet.getString("SRC_CODESET_VER"));
                csm.setSourceCodeDesc(resultSet.getString("SRC_CODE_DESC"));
                csm.setSourceCodeName(resultSet.getString("SRC_CODE_NAME"));
                csm.setSourceCodeValue(resultSet.getString("SRC_CODE_VALUE"));
                csm.setSourceCodeId(resultSet.getString("SRC_CODE_ID"));
                csm.setTargetCodeName(resultSet.getString("TGT_CODE_NAME"));
                csm.setTargetCodeValue(resultSet.getString("TGT_CODE_VALUE"));
                csm.setTargetCodeId(resultSet.getString("TGT_CODE_ID"));
                csm.setTargetCodeDesc(resultSet.getString("TGT_CODE_DESC"));
                csm.setTargetCodeset(resultSet.getString("TGT_CODESET_NAME"));
                csm.setTargetCodesetVer(resultSet.getString("TGT_CODESET_VER"));
                csm.setTargetCategory(resultSet.getString("TGT_CAT_NAME"));
                csm.setTargetSystem(resultSet.getString("TGT_SYS_NAME"));
                csm.setTargetSystemEnvironment(resultSet.getString("TGT_SYS_ENV_NAME"));
                csm.setPublishFlag(resultSet.getString("CSM_MAP_PUBLISH_FLAG"));
                csm.setDeleteFlag(resultSet.getString("CSM_MAP_DELETE_FLAG"));
                csm.setSeqId(resultSet.getString("CSM_MAP_SEQUENCE_ID"));
                csm.setCreatedBy(resultSet.getString("CSM_MAP_CREATEDBY"));
                csm.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CSM_MAP_CREATED_DATE")));
                csm.setModifiedBy(resultSet.getString("CSM_MAP_MODIFIEDBY"));
                csm.setModifiedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CSM_MAP_MODIFIED_DATE")));
    	    	list.add(csm);
            }
        } catch (final Exception e) {
            logger.error("Exception Occured during getCodeMappingGridInfo method: "+" mapId: "+ApplicationUtil.replaceCLRFString(mapId), e);
        }finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return list;
    }  

	/**
	 * Instance method because it reads userDetails; calling it before userDetails is set fails
	 * with a NullPointerException, which the SQLException catch does not handle.
	 */
	public final Map<String,String> getAllMapsByCatName2(final String catName) throws DaoException {
    	String query = null;
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        Map<String,String> mapInfo = new LinkedHashMap<String,String>();
    	try {
    		query = "com.brivonix.codesetmanager.dao.codesetmapdao.getallpublishedcatname";
    		connection = ADSConnectionPool.getConnection();
    		preparedStatement = SqlQueryLoader.prepareStatement(connection,query);
    		// The admin indicator is bound as the text "1" or "0"; users with the com.ads.master
    		// permission get "1".
    		String isAdminRole = "0";
    		if(AppSecurity.isPermitted("com.ads.master", userDetails)) {
    			isAdminRole = "1";
    		}
    		preparedStatement.setString(1, isAdminRole);
    		preparedStatement.setString(2, userDetails.getUserId());
            preparedStatement.setString(3, catName);
    		resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				// The key is "<catId>:<catName>", for example "12:Labs" mapping to "Labs"; the
				// LinkedHashMap keeps query order and a repeated key keeps its first position but
				// takes the later value.
				mapInfo.put(resultSet.getString("CSM_MAP_CAT_ID")+":"+resultSet.getString("CSM_MAP_CAT_NAME"),resultSet.getString("CSM_MAP_CAT_NAME"));
			}
        } catch (final SQLException e) {
            logger.error("Exception Occured in getAllMapsByCatName method", e);
            throw new DaoException("Exception Occured in getAllMapsByCatName() method");
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return mapInfo;
    }

	public static Map<String,String> getCategoryMapsList2(final String catId) throws DaoException {
    	String query = null;
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        Map<String,String> mapInfo = new LinkedHashMap<String,String>();
    	try {
    		query = "com.brivonix.codesetmanager.dao.codesetmapdao.getallpublishedsubcatname";
    		connection = ADSConnectionPool.getConnection();
    		preparedStatement = SqlQueryLoader.prepareStatement(connection,query);
    		preparedStatement.setString(1, catId);
    		resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				// The key is "<catId>:<name>(<version>)" and the value "<name>(<version>)", for
				// example "7:Gender(2)" mapping to "Gender(2)".
				mapInfo.put(resultSet.getString("CSM_MAP_CAT_ID") + ":" + resultSet.getString("CSM_MAP_NAME") + "(" + resultSet.getString("CSM_MAP_VERSION") + ")" , resultSet.getString("CSM_MAP_NAME") + "(" + resultSet.getString("CSM_MAP_VERSION") + ")");
			}
        } catch (final SQLException e) {
            logger.error("Exception Occured in getCategoryMapsList method", e);
            throw new DaoException("Exception Occured in getCategoryMapsList() method");
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return mapInfo;
    }

    public static String getPublishedMapLabel(final String catId) {
        String query = null;
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        String ver = null;
        String catSubCatId = null;
        String subCatName = null;
        try {
            query = "com.brivonix.codesetmanager.dao.codesetmapdao.csmpublishedmapname";
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, query);
            preparedStatement.setString(1, catId);
            resultSet = preparedStatement.executeQuery();
            // Every row overwrites the three values, so the label is built from the last row
            // returned.
            while (resultSet.next()) {
                catSubCatId =resultSet.getString("CSM_MAP_CAT_ID");
                ver = resultSet.getString("CSM_MAP_VERSION");
                subCatName = resultSet.getString("CSM_MAP_NAME");
            }
        } catch (final SQLException e) {
            logger.error("Exception Occured during Getting Child Published CodesetMap Details", e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        // With no rows or after a logged SQL error, every part is null and the label reads
        // "null-null(null)".
        return catSubCatId+"-" +subCatName+"("+ver+")";
    }
	/**
	 * Returns the distinct mapping references as a raw HashSet; duplicates from the query collapse
	 * and order is not kept.
	 */
	public static HashSet getAllMappingReferences() throws DaoException {
        String query = null;
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        HashSet csMapping = new HashSet();
        try {
            query = "com.brivonix.codesetmanager.dao.codesetmapdao.getcsmpublishedinmm";
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, query);
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
            	csMapping.add(resultSet.getString("CSM_MAPPING_REFERENCE"));
            }
        } catch (final SQLException e) {
            logger.error("Exception Occured during Getting all CodesetMap Details", e);
            throw new DaoException("Exception Occured in getAllMaps() method");
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return csMapping;
    }
     
}
