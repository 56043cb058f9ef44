package com.security;

import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesetMapDao {
	private static final Logger logger = LogManager.getLogger(CodesetMapDao.class);
	private UserDetails userDetails;

	@SneakyThrows
	public static void deleteCodeMappingsFromAssociatedMaps(String codeId) {
		Connection conn = null;
		PreparedStatement ps = null;

		try {
			conn = ADSConnectionPool.getConnection();
			// The id is trimmed before it is bound. A null codeId fails here with a
			// NullPointerException after the connection is already taken, and the finally block
			// still releases it.
			codeId = codeId.trim();
			ps = SqlStatementFactory.prepareStatement(conn,
					"com.brivonix.codesetmanager.dao.codesetmapdao.deletecodesfromassociatedmaps");
			// The statement uses the same code id for both of its parameters.
			ps.setString(1, codeId);
			ps.setString(2, codeId);

			ps.executeUpdate();

		} catch (SQLException ex) {

			logger.error("Exception Occured in deleteCodemappingsFromAssociatedMaps method, for codeid " + ApplicationUtil.replaceCLRFString(codeId), ex);
			throw new DaoException("Exception Occured  in deleteCodemappingsFromAssociatedMaps for codeId" + codeId);

		} finally {
			ADSConnectionPool.release(null, ps, conn);
		}

	}

	@SneakyThrows
	public static boolean deleteCodeMappings(List<String> existingCodeMaps) {
		Connection conn = null;
		PreparedStatement ps = null;

		try {

			conn = ADSConnectionPool.getConnection();
			ps = SqlStatementFactory.prepareStatement(conn,
					"com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapspecwhrseqidmapid");
			// Each entry must contain a backtick. Without one, items[1] throws
			// ArrayIndexOutOfBoundsException, which is not caught here, and the connection is
			// still released in the finally block.
			String[] items = null;
			// each entry holds two values separated by a backtick, bound in reverse order
			for (String str : existingCodeMaps) {
				items = str.split("`");
				ps.setString(1, items[1]);
				ps.setString(2, items[0]);

				ps.addBatch();
				ps.clearParameters();
			}

			// All deletes go in a single batch. An empty list runs an empty batch, and the method
			// still returns true.
			ps.executeBatch();

		} catch (SQLException ex) {
			logger.error("Exception Occured in deleteCodeMappings method ", ex);
			throw new DaoException("Exception Occured in deleteCodeMappings method ");
		} finally {
			ADSConnectionPool.release(null, ps, conn);
		}
		// The method returns true whenever it finishes. Failures surface as a DaoException, never
		// as false.
		return true;
	}


	@SneakyThrows
	public static boolean isEligibleToBeInactive(String codeId) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean eligibleForDeactive = false;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlStatementFactory.prepareStatement(conn,
					"com.brivonix.codesetmanager.dao.codesetmapdao.iseligibletoinactivecode");
			ps.setString(1, codeId);
			ps.setString(2, codeId);
			rs = ps.executeQuery();
			// A code is eligible exactly when the query returns at least one row. The row's
			// content is never read.
			if (!rs.next()) {
				return false;
			}
			eligibleForDeactive = true;
		} catch (SQLException ex) {

			logger.error("Exception Occured in isEligibleToBeInActive() in CodesetMapDAO for codeid "
					+ ApplicationUtil.replaceCLRFString(codeId), ex);
			throw new DaoException(
					"Exception Occured  in isEligibleToBeInActive(String codeId) in CodesetMapDAO, for codeid "
							+ codeId);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);

		}
		return eligibleForDeactive;
	}

	@SneakyThrows
	public static boolean isValidCodeMapping2(String mapId, String isArchived) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean isValidCodeMapping = false;
		try {

			conn = ADSConnectionPool.getConnection();
			// Only "true", in any letter case, selects the archived query. A null or any other
			// value checks the non-archived one.
			if ("true".equalsIgnoreCase(isArchived)) {
				ps = SqlStatementFactory.prepareStatement(conn,
						"com.brivonix.codesetmanager.dao.codesetmapdao.isvalidcodemappingarchived");
			} else {
				ps = SqlStatementFactory.prepareStatement(conn,
						"com.brivonix.codesetmanager.dao.codesetmapdao.isvalidcodemapping");
			}
			ps.setString(1, mapId);
			rs = ps.executeQuery();
			// Validity means only that at least one row exists for the map id.
			if (!rs.next()) {
				return false;
			}
			isValidCodeMapping = true;
		} catch (SQLException ex) {

			logger.error(
					"Exception Occured in isValidCodeMapping() in CodesetMapDAO for mapId "
							+ ApplicationUtil.replaceCLRFString(mapId),
					ex);
			throw new DaoException(
					"Exception Occured  in isValidCodeMapping(String mapId) in CodesetMapDAO, for mapId " + mapId);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return isValidCodeMapping;
	}

	/**
	 * Unlike most methods here, this one never throws for database trouble. Any exception inside
	 * the try is only logged, and the caller gets whatever was filled in, often an empty
	 * CodesetMapVO. A non-numeric mapId1 fails here, before the try, so that NumberFormatException
	 * does reach the caller.
	 */
	public static CodesetMapVO getCodesetMapStatus(String mapId1, int mapVersion1) {
		 int mapId= Integer.parseInt(mapId1);	
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String status = null;
		CodesetMapVO csmVO = new CodesetMapVO();

		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlStatementFactory.prepareStatement(con, "com.brivonix.dwr.dwrmanager.slctmapstatusfromcsmmappingdetailswhrmapid");
			ps.setInt(1, mapId);
			ps.setInt(2, mapVersion1); 
			rs = ps.executeQuery();
			// If the query returns several rows, only the last row's status is kept. With no rows,
			// status stays null and nothing below runs.
			while (rs.next()) {
				status = rs.getString("CSM_MAP_STATUS");
			}
			
			// The map details are filled in only for an Active map, compared case-insensitively.
			// For any other status the returned VO is left empty, and callers must expect that.
			if(("Active").equalsIgnoreCase(status)) {
			CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
			CodesetMapVO csmDetailsVO = codesetMapHelper.getCodesetMap(mapId1, mapVersion1);		
			String mapName = csmDetailsVO.getMapName();
			 
			 String mapVersion= csmDetailsVO.getMapVersion();
			 String description = csmDetailsVO.getDescription();
			 String versionLabel = csmDetailsVO.getVersionLabel();
			 String versionLabelHashEscped = ApplicationUtil.escapeCharsInDTHMLGridHash(versionLabel);
			
			
			// next version is the current one plus 0.01
			double newMapVersion = Double.parseDouble(mapVersion);
			newMapVersion = newMapVersion + 0.01;	
			
			
			 // The factor is Math.pow(100,2) = 10000, so the value is rounded to four decimal
			 // places, despite the variable name. For example, 1.09 + 0.01 gives
			 // 1.1000000000000001, and rounding makes it 1.1. Concatenating a double drops
			 // trailing zeros, so the stored string is "1.1", not "1.10".
			 double Rounded_2Decimal = Math.round(newMapVersion *  Math.pow(100,2)) / Math.pow(100,2);
             mapVersion = Rounded_2Decimal+"";
		
            csmVO.setStatus(status);
            csmVO.setMapName(mapName);
            csmVO.setDescription(description);
            // The label is stored in its grid-escaped form, not as it was read.
            csmVO.setVersionLabel(versionLabelHashEscped);
            csmVO.setMapVersion(mapVersion);
			
			}
		} catch (Exception ex) {
			logger.error("Exception Occured in getCodesetMapStatus method,for mapId:" + ApplicationUtil.replaceCLRFString(mapId1), ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);

		}

		return csmVO;

	}
	/**
	 * Database errors are only logged, so an empty or partly filled list can mean either no data
	 * or a failure.
	 */
	public static List<CodesetMapVO> getRootPublishedCodeMaps() {

		Connection con = null;
		ResultSet rset = null;
		PreparedStatement ps = null;

		List<CodesetMapVO> csMappingArralist = new ArrayList<CodesetMapVO>();
		try {
			con = ADSConnectionPool.getConnection();
			
				ps = SqlStatementFactory
						.prepareStatement(con,
								"com.brivonix.codesetmanager.codesetmapdao.getallrootpublishcodemapsforpublishcodemaptree");
			
			rset = ps.executeQuery();

			while (rset.next()) {
				CodesetMapVO vo = new CodesetMapVO();

				vo.setMapId(rset.getString("CSM_MAP_ID"));
				vo.setMapName(rset.getString("CSM_MAP_NAME"));
				vo.setMapVersion(rset.getString("CSM_MAP_VERSION"));
				vo.setStatus(rset.getString("CSM_MAP_STATUS"));
				csMappingArralist.add(vo);
			}
		} catch (SQLException ex) {
			logger.error("Exception Occured during Getting Root Published CodesetMap Details", ex);
		} finally {
			ADSConnectionPool.release(rset, ps, con);
		}

		return csMappingArralist;

	}
	
	public static List<CodesetMapVO> getChildPublishedCodeMaps(String categoryId, String isArchived) {

		Connection con = null;
		ResultSet csmMapIdrset = null;
		PreparedStatement csmMapIdps = null;

		List<CodesetMapVO> codesetMappingList = new ArrayList<CodesetMapVO>();
		try {
			con = ADSConnectionPool.getConnection();
			
				csmMapIdps = SqlStatementFactory
						.prepareStatement(con,
								"com.brivonix.codesetmanager.codesetmapdao.getallchildpublishcodemapsforpublishcodemaptree");
			
			// The first parameter is always the literal "Y". The archive flag and category id
			// follow it in that order.
			csmMapIdps.setString(1, "Y");
			csmMapIdps.setString(2, isArchived);
			csmMapIdps.setString(3, categoryId);
			csmMapIdrset = csmMapIdps.executeQuery();

			while (csmMapIdrset.next()) {
				CodesetMapVO vo = new CodesetMapVO();

				vo.setMapId(csmMapIdrset.getString("CSM_MAP_ID"));
				vo.setMapName(csmMapIdrset.getString("CSM_MAP_NAME"));
				vo.setMapVersion(csmMapIdrset.getString("CSM_MAP_VERSION"));
				vo.setStatus(csmMapIdrset.getString("CSM_MAP_STATUS"));
				codesetMappingList.add(vo);
			}
		} catch (SQLException ex) {
			// Errors are logged and not rethrown, so callers cannot tell a failure from an empty
			// category.
			logger.error("Exception Occured during Getting Child Published CodesetMap Details", ex);
		} finally {
			ADSConnectionPool.release(csmMapIdrset, csmMapIdps, con);
		}

		return codesetMappingList;

	}
	
	@SneakyThrows
	public final List<CodesetMappingSpecVo> searchCodeMappingSpecs(CodesetMappingSpecVo srchVo) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		CodesetMappingSpecVo codesetMappingVo = null;
		List<CodesetMappingSpecVo> result = new ArrayList<CodesetMappingSpecVo>();
		try {
			connection = ADSConnectionPool.getConnection();

			//Mappings that are editable
			ps = SqlStatementFactory.prepareStatement(connection, "com.brivonix.codesetmanager.dao.codeSetMapdao.sltcodemapspecbyparentid");
			// The first parameter is a permission flag, "1" or "0", so the same SQL serves users
			// with and without the master permission.
			ps.setString(1, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			ps.setString(2, userDetails.getUserId());
			// the search string is bound to every searched column
			ps.setString(3, srchVo.getSearchString());
			ps.setString(4, srchVo.getSearchString());
			ps.setString(5, srchVo.getSearchString());
			ps.setString(6, srchVo.getSearchString());
			ps.setString(7, srchVo.getSearchString());
			ps.setString(8, srchVo.getSearchString());
			ps.setString(9, srchVo.getSearchString());
			ps.setString(10, srchVo.getSearchString());
			ps.setString(11, srchVo.getSearchString());
			ps.setString(12, srchVo.getSearchString());
			ps.setString(13, srchVo.getSearchString());
			ps.setString(14, srchVo.getSearchString());
			ps.setString(15, srchVo.getSearchString());
			ps.setString(16, srchVo.getSearchString());
			ps.setString(17, srchVo.getSearchString());
			ps.setFetchSize(1000);
			rs = ps.executeQuery();
			while(rs.next()) {
				codesetMappingVo = new CodesetMappingSpecVo();

				// The first character of the hierarchy string is dropped. A null or empty
				// CAT_HIERARCHY throws here.
				codesetMappingVo.setCategoryHierarchy(rs.getString("CAT_HIERARCHY").substring(1));
				codesetMappingVo.setMapId(rs.getString("CSM_MAP_ID"));
				codesetMappingVo.setMapCategoryId(rs.getString("CSM_MAP_CAT_ID"));
				codesetMappingVo.setParentMapCategoryId(rs.getString("CSM_MAP_PARENT_CAT_ID"));
				codesetMappingVo.setSourceCategoryId(rs.getString("SRC_CATEGORY_ID"));
				codesetMappingVo.setSourceCodesetId(rs.getString("SRC_CODESET_ID"));
				codesetMappingVo.setTargetCategoryId(rs.getString("TGT_CATEGORY_ID"));
				codesetMappingVo.setTargetCodesetId(rs.getString("TGT_CODESET_ID"));
				codesetMappingVo.setMapName(rs.getString("CSM_MAP_NAME"));
				codesetMappingVo.setMapVersion(rs.getString("CSM_MAP_VERSION"));
				codesetMappingVo.setSourceCategory(rs.getString("SRC_CAT_NAME"));
				codesetMappingVo.setSourceCodeset(rs.getString("SRC_CODESET_NAME"));
				codesetMappingVo.setSourceCodesetVer(rs.getString("SRC_CODESET_VERSION"));
				codesetMappingVo.setSourceSystemEnvironment(rs.getString("SRC_SYS_OR_ENV_NAME"));
				codesetMappingVo.setSourceCodeName(rs.getString("CODE_NAME"));
				codesetMappingVo.setSourceCodeValue(rs.getString("CODE_STND_VALUE"));
				codesetMappingVo.setSourceCodeDesc(rs.getString("SRC_CODE_DESC"));
				codesetMappingVo.setTargetCategory(rs.getString("TGT_CAT_NAME"));
				codesetMappingVo.setTargetCodeset(rs.getString("TGT_CODESET_NAME"));
				codesetMappingVo.setTargetCodesetVer(rs.getString("TGT_CODESET_VERSION"));
				codesetMappingVo.setTargetSystemEnvironment(rs.getString("TGT_SYS_OR_ENV_NAME"));
				codesetMappingVo.setTargetCodeName(rs.getString("TGT_CODE_NAME"));
				codesetMappingVo.setTargetCodeValue(rs.getString("TGT_CODE_VALUE"));
				codesetMappingVo.setTargetCodeDesc(rs.getString("TGT_CODE_DESC"));
				codesetMappingVo.setCreatedBy(rs.getString("CSM_MAP_CREATEDBY"));
				codesetMappingVo.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CSM_MAP_CREATED_DATE")));
				codesetMappingVo.setModifiedBy(rs.getString("CSM_MAP_MODIFIEDBY"));
				codesetMappingVo.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("CSM_MAP_MODIFIED_DATE")));
				result.add(codesetMappingVo);
			}
			// Only the first result set and statement are released, because the connection is
			// reused for the readonly query. The finally block releases the second statement
			// together with the connection.
			ADSConnectionPool.release(rs,ps);

			//Mappings that are readonly
			ps = SqlStatementFactory.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codeSetMapdao.sltcodemapspecbyparentidmapspecreadonly");
			ps.setString(1, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			ps.setString(2, userDetails.getUserId());
			ps.setString(3, srchVo.getSearchString());
			ps.setString(4, srchVo.getSearchString());
			ps.setString(5, srchVo.getSearchString());
			ps.setString(6, srchVo.getSearchString());
			ps.setString(7, srchVo.getSearchString());
			ps.setString(8, srchVo.getSearchString());
			ps.setString(9, srchVo.getSearchString());
			ps.setString(10, srchVo.getSearchString());
			ps.setString(11, srchVo.getSearchString());
			ps.setString(12, srchVo.getSearchString());
			ps.setString(13, srchVo.getSearchString());
			ps.setString(14, srchVo.getSearchString());
			ps.setString(15, srchVo.getSearchString());
			ps.setString(16, srchVo.getSearchString());
			ps.setString(17, srchVo.getSearchString());
			ps.setFetchSize(1000);
			rs = ps.executeQuery();
			// Readonly rows come after the editable ones and carry no ids, so their id and
			// category-id fields stay unset.
			while (rs.next()) {
				codesetMappingVo = new CodesetMappingSpecVo();

				codesetMappingVo.setCategoryHierarchy(rs.getString("CAT_HIERARCHY").substring(1));
				codesetMappingVo.setMapName(rs.getString("CSM_MAP_NAME"));
				codesetMappingVo.setMapVersion(rs.getString("CSM_MAP_VERSION"));
				codesetMappingVo.setSourceCategory(rs.getString("SRC_CAT_NAME"));
				codesetMappingVo.setSourceCodeset(rs.getString("SRC_CODESET_NAME"));
				codesetMappingVo.setSourceCodesetVer(rs.getString("SRC_CODESET_VERSION"));
				codesetMappingVo.setSourceSystemEnvironment(rs.getString("SRC_SYS_OR_ENV_NAME"));
				codesetMappingVo.setSourceCodeName(rs.getString("CODE_NAME"));
				codesetMappingVo.setSourceCodeValue(rs.getString("CODE_STND_VALUE"));
				codesetMappingVo.setSourceCodeDesc(rs.getString("SRC_CODE_DESC"));
				codesetMappingVo.setTargetCategory(rs.getString("TGT_CAT_NAME"));
				codesetMappingVo.setTargetCodeset(rs.getString("TGT_CODESET_NAME"));
				codesetMappingVo.setTargetCodesetVer(rs.getString("TGT_CODESET_VERSION"));
				codesetMappingVo.setTargetSystemEnvironment(rs.getString("TGT_SYS_OR_ENV_NAME"));
				codesetMappingVo.setTargetCodeName(rs.getString("TGT_CODE_NAME"));
				codesetMappingVo.setTargetCodeValue(rs.getString("TGT_CODE_VALUE"));
				codesetMappingVo.setTargetCodeDesc(rs.getString("TGT_CODE_DESC"));
				codesetMappingVo.setCreatedBy(rs.getString("CSM_MAP_CREATEDBY"));
				codesetMappingVo.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CSM_MAP_CREATED_DATE")));
				codesetMappingVo.setModifiedBy(rs.getString("CSM_MAP_MODIFIEDBY"));
				codesetMappingVo.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("CSM_MAP_MODIFIED_DATE")));
				result.add(codesetMappingVo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in category Search Results ", e);
			throw new DaoException("Exception in method category Search Results " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return result;
	}

	
	
	/**
	 * Returns true only if at least one row was updated. An unknown mapId gives false, not an
	 * exception.
	 */
	@SneakyThrows
	public static boolean setMappingLock(int mapId, String userId, boolean lock) {
		boolean result = false;
		Connection connection = null;
		PreparedStatement ps = null;
		String lockStatus = "";
		try {
			// unlocking also clears the lock owner
			if (lock) {
				lockStatus = "Y";
			} else {
				lockStatus = "N";
				// Unlocking always writes an empty lock owner, whatever userId was passed in.
				userId = "";
			}
			connection = ADSConnectionPool.getConnection();
			ps = SqlStatementFactory.prepareStatement(connection, "com.brivonix.codesetmanager.dao.codesetmapdao.updatespecificationlock");
			ps.setString(1, lockStatus);
			ps.setString(2, userId);
			ps.setInt(3, mapId);
			int i = ps.executeUpdate();
			if (i > 0)
				result = true;
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: setMappingLock with parms mapId:" + mapId + " ,lock:" + lock + "  "), e);
			throw new DaoException("Exception occured in method: setMappingLock with parms mapId:" + mapId + " ,lock:" + lock + "  " + e.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, connection);
		}
		return result;
	}

	@SneakyThrows
	public static String getLockDetails(String mapId) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String lockedUser = "";
		String isLock = "N";
		String publishFlag = "N";
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlStatementFactory.prepareStatement(connection, "com.brivonix.codesetmanager.dao.codesetmapdao.setspecificationlock");
			ps.setString(1, mapId);
			rs = ps.executeQuery();
			// If several rows come back, the last one wins. With no row, the defaults give ":N:N".
			while (rs.next()) {
				lockedUser = rs.getString("CSM_MAP_LOCKED_BY");
				isLock = rs.getString("CSM_MAP_LOCK_STATUS");
				// A null lock status is read as "N". A null locked-by or publish flag is not
				// defaulted and shows up as "null" in the result.
				isLock = (isLock == null) ? "N" : isLock;
				publishFlag = rs.getString("CSM_MAP_PUBLISH_FLAG");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getLockDetails ", e);
			throw new DaoException("Exception in method getLockDetails " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}

		// lockedBy:lockStatus:publishFlag
		return lockedUser + ":" + isLock + ":" + publishFlag;

	}
	
	
	@SneakyThrows
	public static RequestStatus unPublishCodesetMapping(CodesetMapVO vo) {
        Connection connection = null;
        PreparedStatement ps = null, ps1 = null, ps2 = null;
        new CommonDao();
        RequestStatus requestStatus = new RequestStatus(true);
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlStatementFactory.prepareStatement(connection, "com.brivonix.codesetmanager.dao.codesetmapdao.unpulishcodesetmap");
            ps1 = SqlStatementFactory.prepareStatement(connection, "com.brivonix.codesetmanager.dao.codesetmapdao.delpublshdcodesetmap");
            ps2 = SqlStatementFactory.prepareStatement(connection, "com.brivonix.codesetmanager.dao.codesetmapdao.updatenewverpublshedmap");

            // The delete of the published copy runs first. Its row count decides whether anything
            // else happens.
            ps1.setInt(1, Integer.parseInt(vo.getMapId()));
            int process = ps1.executeUpdate();

            // The other two updates run only when the delete removed at least one row. If nothing
            // was deleted, the method still reports success.
            if (process > 0) {
                ps2.setString(1, vo.getLastModifiedBy());
                ps2.setTimestamp(2, CommonDao.getDateTime());
                // The category id and trimmed map name are each bound twice, so both placeholder
                // pairs must stay in this order.
                ps2.setInt(3, vo.getCategoryId());
                ps2.setString(4, vo.getMapName().trim());
                ps2.setInt(5, vo.getCategoryId());
                ps2.setString(6, vo.getMapName().trim());
                ps2.executeUpdate();

                ps.setString(1, vo.getLastModifiedBy());
                ps.setTimestamp(2, CommonDao.getDateTime());
                ps.setInt(3, Integer.parseInt(vo.getMapId()));

                ps.executeUpdate();
            }

        } catch (SQLException e) {
            // The status is set to false, but the DaoException is thrown right after, so callers
            // never receive a false status from this path.
            requestStatus.setRequestSuccess(false);
            logger.error("Exception occured in method : unPublishCodesetMapping: ", e);
            throw new DaoException("Exception occured in method : unPublishCodesetMapping: " + e.getMessage());
        } finally {
            // Each statement is released on its own before the connection.
            ADSConnectionPool.release(ps);
            ADSConnectionPool.release(ps1);
            ADSConnectionPool.release(ps2);
            ADSConnectionPool.release(connection);
        }
        return requestStatus;
    }
	
	
	@SneakyThrows
	public static RequestStatus resetMapSpecReadOnlyPublishFlag(String mapId) {
        RequestStatus requestStatus = new RequestStatus(true);
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlStatementFactory.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.resetmapspecreadonlypublishflag");
            // A non-numeric mapId throws NumberFormatException. It is caught below, like any other
            // exception, and rethrown as a DaoException.
            ps.setInt(1, Integer.parseInt(mapId));
            ps.executeUpdate();
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            logger.error("Exception Occured during resetMapSpecPublishFlag method , for mapid " + ApplicationUtil.replaceCLRFString(mapId), ex);
            throw new DaoException("Exception Occured in resetMapSpecPublishFlag method, for mapid " + mapId);
        } finally {
            ADSConnectionPool.release(null, ps, conn);
        }

        return requestStatus;
    }
}
