package com.security;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.BatchUpdateException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesetMapDao {
    private static final Logger logger = LogManager.getLogger(CodesetMapDao.class);

    static {
        String[] cmColumns = { "CODE_ID", "CODESET_ID",
                "CREATED_BY", "CREATED_DATE_TIME", "LAST_MODIFIED_BY",
                "LAST_MODIFIED_DATE_TIME", "DELETE_FLAG", "SYSTEM_ID" };
    }

    private UserDetails userDetails;


    /**
     * The user details are kept for instance use. The static methods do not read them.
     */
    public CodesetMapDao(UserDetails objer) {
        userDetails = objer;
    }

    public CodesetMapDao() {

    }

    /**
     * Delete a codeset map, either its current version or all of its versions
     * @param mapID String
     * @param mapName String
     * @param mapCategory String
     * @param version String (Policy value=Current Version) or All Versions
     * @return boolean
     */
    public static boolean deleteCodesetMap(String mapID, String mapName, String mapCategory,
            String version) {
        Connection connection = null;
        PreparedStatement pstmt = null;
        String deletequery = null;

        try {
            // version must equal "Current Version" or "All Versions", ignoring case. "Current
            // Version" deletes by map id, and "All Versions" deletes by name and category.
            if ("Current Version".equalsIgnoreCase(version)) {
                deletequery = SqlQueryLoader.getQuery(
                        "com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapdetailswhrmapid");
            } else if ("All Versions".equalsIgnoreCase(version)) {
                deletequery = SqlQueryLoader.getQuery(
                        "com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapdetailswhrmapname");
            }

            connection = ADSConnectionPool.getConnection();

            pstmt = connection.prepareStatement(deletequery);

            if ("Current Version".equalsIgnoreCase(version)) {
                // mapID must be numeric. Integer.parseInt throws NumberFormatException, which is
                // not one of the caught SQLExceptions.
                pstmt.setInt(1, Integer.parseInt(mapID));
            } else if ("All Versions".equalsIgnoreCase(version)) {
                pstmt.setString(1, mapName);
                pstmt.setString(2, mapCategory);
            }

            int rowcount = pstmt.executeUpdate();

            // Returns false when no row matched, so deleting a missing map is not an error.
            if (rowcount <= 0) {
                return false;
            }
        }

        catch (SQLException ex) {
                logger.error("Exception Occured in deleteCodesetMap method "
                    + ApplicationUtil.replaceCLRFString(mapID), ex);
            throw new DaoException(
                    "Exception Occured in deleteCodesetMap method,for mapId: " +  mapID);
        } finally {
            ADSConnectionPool.release(null, pstmt, connection);
        }

        return true;
    }

    /**
     *  add a single mapDetail
     * @param codesetMapvo
     * @return status of the create request
     */
    public RequestStatus addCodesetMap(CodesetMapVO codesetMapvo) {
        RequestStatus requestStatus = new RequestStatus();

        // The license limit is checked before any connection is opened. When it is exceeded, the
        // method returns status 500 and nothing is written.
        if (!ApplicationUtil.canCreateCSMCodesetMap()) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusNumber(500);
            requestStatus.setStatusMessage(
                    "New Codeset Map cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
            return requestStatus;
        }

        Connection connection = null;
        PreparedStatement pstmt = null;
        PreparedStatement pstmt1 = null;
        PreparedStatement pstmt2 = null;
        PreparedStatement pstmt3 = null;

        ResultSet set = null;
        ResultSet rs1 = null;
        String deleteInstId = "";

        String name = codesetMapvo.getMapName();
        String description = codesetMapvo.getDescription();

        // One timestamp is used for both created and last-modified, so the two values of a new map
        // are equal.
        Timestamp dateTime = new CommonDao().getDateTime();
        String createdby = codesetMapvo.getCreateBy();
        String lastModifiedby = createdby;
        String version = codesetMapvo.getMapVersion();
        // A new map always starts Active and unpublished.
        String status = "Active";
        String publishflag = "N";
        String sourcecodesetlist = codesetMapvo.getCsmSourceCodeset();
        String targetcodesetlist = codesetMapvo.getCsmTargetCodeset();
        String sourcesysenvis = codesetMapvo.getCsmSourceSystemEnv();
        String targetsysenvis = codesetMapvo.getCsmTargetSystemEnv();

        try {
            connection = ADSConnectionPool.getConnection();


            // insert into csm_map_details
            pstmt = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapdtls");
            pstmt.setString(1, name);
            pstmt.setString(2, description);
            pstmt.setTimestamp(3, dateTime);
            pstmt.setString(4, createdby);
            pstmt.setTimestamp(5, dateTime);
            pstmt.setString(6, lastModifiedby);
            pstmt.setString(7, version);
            pstmt.setString(8, status);
            pstmt.setString(9, publishflag);
            pstmt.setInt(10, codesetMapvo.getCategoryId());

            int rowcount = pstmt.executeUpdate();

            pstmt3 = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.selectinstedcsmmap");
            pstmt3.setString(1, name);
            pstmt3.setInt(2, codesetMapvo.getCategoryId());
            rs1 = pstmt3.executeQuery();

            // The new map's id is read back by name and category rather than from generated keys.
            // If no row matches, deleteInstId stays "" and every child insert below is written
            // with that empty id.
            if (rs1.next()) {
                deleteInstId = rs1.getString("CSM_MAP_ID");
                requestStatus.setId(deleteInstId);
                codesetMapvo.setMapId(deleteInstId);
            }


            //insertcsmcodesets
            SqlQueryLoader.getQuery(
                    "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets");
            pstmt1 = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets");

            // The empty-string test comes first because "".equalsIgnoreCase(null) is false, so a
            // null list reaches the null check instead of throwing. Entries are separated by
            // backticks, e.g. "12`15" inserts two SOURCE rows for codesets 12 and 15.
            if (!"".equalsIgnoreCase(sourcecodesetlist) && sourcecodesetlist != null) {
                String[] s = sourcecodesetlist.split("`");

                for (int i = 0; i < s.length; i++) {
                    pstmt1.setString(1, deleteInstId);
                    pstmt1.setString(2, s[i]);
                    pstmt1.setString(3, "SOURCE");
                    pstmt1.addBatch();
                    pstmt1.clearParameters();
                }

                pstmt1.executeBatch();
            }

            // The source batch is released and a new statement is prepared, so target rows are
            // batched on their own statement.
            ADSConnectionPool.release(pstmt1);
            pstmt1 = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets");

            if (!"".equalsIgnoreCase(targetcodesetlist) && targetcodesetlist != null) {
                String[] s = targetcodesetlist.split("`");

                for (int i = 0; i < s.length; i++) {
                    pstmt1.setString(1, deleteInstId);
                    pstmt1.setString(2, s[i]);
                    pstmt1.setString(3, "TARGET");
                    pstmt1.addBatch();
                    pstmt1.clearParameters();
                }

                pstmt1.executeBatch();
            }

            //   insertcsmsystemenvs
            SqlQueryLoader.getQuery(
                    "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs");
            pstmt2 = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs");

            if (!"".equalsIgnoreCase(sourcesysenvis) && sourcesysenvis != null) {
                String[] s = sourcesysenvis.split("`");

                for (int i = 0; i < s.length; i++) {
                    // Each environment entry must have at least three colon-separated parts, e.g.
                    // "SYS:3:DEV". Parts 0, 1 and 2 go to parameters 2, 3 and 5. With fewer parts
                    // the index throws ArrayIndexOutOfBoundsException, which the SQLException
                    // handlers below do not catch.
                    String[] sysenv = s[i].split(":");
                    pstmt2.setString(1, deleteInstId);
                    pstmt2.setString(2, sysenv[0]);
                    pstmt2.setString(3, sysenv[1]);
                    pstmt2.setString(4, "SOURCE");
                    pstmt2.setString(5, sysenv[2]);
                    pstmt2.addBatch();
                    pstmt2.clearParameters();
                }

                pstmt2.executeBatch();
            }

            // As with codesets, the target environment batch gets its own statement after the
            // source batch.
            ADSConnectionPool.release(pstmt2);
            pstmt2 = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs");

            if (!"".equalsIgnoreCase(targetsysenvis) && targetsysenvis != null) {
                String[] s = targetsysenvis.split("`");

                for (int i = 0; i < s.length; i++) {
                    String[] sysenv = s[i].split(":");
                    pstmt2.setString(1, deleteInstId);
                    pstmt2.setString(2, sysenv[0]);
                    pstmt2.setString(3, sysenv[1]);
                    pstmt2.setString(4, "TARGET");
                    pstmt2.setString(5, sysenv[2]);
                    pstmt2.addBatch();
                    pstmt2.clearParameters();
                }

                pstmt2.executeBatch();
            }



            saveCodesetMappings2(codesetMapvo);

            boolean isDoAutoMapFlagChecked = codesetMapvo.isAutoMapped();
            // Auto-mapping runs only after the map, its codesets, its environments and its
            // mappings are all written, because it reads them back by map id.
            if (isDoAutoMapFlagChecked) {
                // map every source codeset/system against every target codeset/system
                Connection autoMapConnection = null;
                PreparedStatement selectPstmt = null;
                CallableStatement autoMapStmt = null;
                ResultSet autoMapSet = null;
                List<List<String>> sources = new ArrayList<>();
                List<List<String>> targets = new ArrayList<>();

                // Auto-mapping uses its own connection. Any exception here, including a
                // NumberFormatException when the map id is empty, is logged and swallowed, so the
                // create still reports its own result.
                try {
                    autoMapConnection = ADSConnectionPool.getConnection();
                    selectPstmt = SqlQueryLoader.prepareStatement(autoMapConnection,
                            "com.brivonix.codesetmanager.codesetmapdao.selectsourceandtargets");
                    selectPstmt.setInt(1, Integer.parseInt(deleteInstId));
                    selectPstmt.setFetchSize(1000);
                    autoMapSet = selectPstmt.executeQuery();

                    // A row is collected as a source only when both its codeset type and its
                    // system environment type are SOURCE, and as a target only when both are
                    // TARGET. Rows with mixed types are ignored.
                    while (autoMapSet.next()) {
                        if ("SOURCE".equalsIgnoreCase(autoMapSet.getString("CSM_MAP_CODESET_TYPE"))
                                && "SOURCE".equalsIgnoreCase(autoMapSet.getString("CSM_MAP_SYS_ENV_TYPE"))) {
                            // The list order (codeset id, system id, system name, environment
                            // name) must match parameters 1-4 and 5-8 of the auto-mapping call.
                            List<String> source = new ArrayList<>();
                            source.add(autoMapSet.getString("CODESET_ID"));
                            source.add(autoMapSet.getString("CSM_MAP_SYSTEM_ID"));
                            source.add(autoMapSet.getString("CSM_MAP_SYSTEM_NAME"));
                            source.add(autoMapSet.getString("CSM_MAP_SYS_ENV_NAME"));
                            sources.add(source);
                        }

                        if ("TARGET".equalsIgnoreCase(autoMapSet.getString("CSM_MAP_CODESET_TYPE"))
                                && "TARGET".equalsIgnoreCase(autoMapSet.getString("CSM_MAP_SYS_ENV_TYPE"))) {
                            List<String> target = new ArrayList<>();
                            target.add(autoMapSet.getString("CODESET_ID"));
                            target.add(autoMapSet.getString("CSM_MAP_SYSTEM_ID"));
                            target.add(autoMapSet.getString("CSM_MAP_SYSTEM_NAME"));
                            target.add(autoMapSet.getString("CSM_MAP_SYS_ENV_NAME"));
                            targets.add(target);
                        }
                    }

                    // Every source is paired with every target, e.g. 2 sources and 3 targets make
                    // 6 procedure calls. The call is prepared and released on each pass, so only
                    // the last one is still open when the finally block runs.
                    for (List<String> source : sources) {
                        for (List<String> target : targets) {
                            autoMapStmt = SqlQueryLoader.prepareCall(autoMapConnection,
                                    "com.brivonix.codesetmanager.codesetmapdao.automapping");
                            autoMapStmt.setString(1, source.get(0));
                            autoMapStmt.setString(2, source.get(1));
                            autoMapStmt.setString(3, source.get(2));
                            autoMapStmt.setString(4, source.get(3));
                            autoMapStmt.setString(5, target.get(0));
                            autoMapStmt.setString(6, target.get(1));
                            autoMapStmt.setString(7, target.get(2));
                            autoMapStmt.setString(8, target.get(3));
                            autoMapStmt.setString(9, deleteInstId);
                            autoMapStmt.execute();
                            ADSConnectionPool.release(autoMapStmt);
                        }
                    }
                } catch (Exception ex) {
                    logger.error("Exception Occured in doAutoMapping method,for mapId:"
                            + ApplicationUtil.replaceCLRFString(deleteInstId), ex);
                } finally {
                    ADSConnectionPool.release(autoMapSet, selectPstmt);
                    ADSConnectionPool.release(autoMapStmt, autoMapConnection);
                }
            }


            // The insert count is checked only after all child rows and mappings are written. A
            // zero count sets the failure status and then throws.
            if (rowcount <= 0) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusNumber(-100);
                requestStatus.setStatusMessage("Create failed!");

                throw new DaoException(
                        "Exception Occured during adding a Codeset Map " + deleteInstId);
            } else {
                requestStatus.setRequestSuccess(true);
            }
        } catch (BatchUpdateException bue) {
            // A batch failure rethrows only if some entry is EXECUTE_FAILED. Otherwise the method
            // falls through and returns requestStatus without success being set.
            int[] inserredRows = bue.getUpdateCounts();

            for (int i = 0; i < inserredRows.length; i++) {
                // Failed to execute
                if (inserredRows[i] == Statement.EXECUTE_FAILED) {
                    logger.error("Exception Occured during adding a Codeset Map " + ApplicationUtil.replaceCLRFString(deleteInstId), bue);

                    throw new DaoException(
                            "Exception Occured in addMap method,for mapId: " + deleteInstId);
                }
            }
        }

        catch (SQLException ex) {
            logger.error("Exception Occured during adding a Codeset Map " + ApplicationUtil.replaceCLRFString(deleteInstId), ex);
            throw new DaoException(
                    "Exception Occured in addMap method,for mapId: " + deleteInstId);
        } finally {
            ADSConnectionPool.release(pstmt);
            ADSConnectionPool.release(set, pstmt3);
            ADSConnectionPool.release(rs1, pstmt1);
            ADSConnectionPool.release(set, pstmt2, connection);
        }

        return requestStatus;
    }

    /**
     * Add a new version for a codeset map
     * @param newCodesetMap
     * @return id of the new version, or null if nothing was inserted
     */
    public static String addMapVersion(CodesetMapVO newCodesetMap) {
        Connection connection = null;
        PreparedStatement pstmt = null;
        PreparedStatement pstmt1 = null;
        ResultSet set = null;
        String oldmapid = null;
        String uniquemapid = null;

        oldmapid = newCodesetMap.getMapId(); // fetch the uniquemapId of oldmap(Current Map)

        String name = newCodesetMap.getMapName();
        String description = newCodesetMap.getDescription();
        String changedDesc = newCodesetMap.getVersionLabel();

        Timestamp dateTime = new CommonDao().getDateTime();
        String createdby = newCodesetMap.getCreateBy();
        String lastModifiedby = createdby;
        String version = newCodesetMap.getMapVersion();
        String status = newCodesetMap.getStatus();
        String publishflag = "N";

        try {
            connection = ADSConnectionPool.getConnection();

            // The current map is set to Passive on the same connection before the new version is
            // inserted. A null id skips this step, so the new version is created with no
            // predecessor changed.
            if (oldmapid != null) {
                // updating the status of old map to passive status
                SqlQueryLoader.getQuery(
                        "com.brivonix.codesetmanager.dao.codesetmapdao.udtcsmmapdetailswhrstatusmapid");
                pstmt = SqlQueryLoader.prepareStatement(connection,
                        "com.brivonix.codesetmanager.dao.codesetmapdao.udtcsmmapdetailswhrstatusmapid");
                // The old row records getChangedDesc(), while the new row stores getVersionLabel()
                // in the matching column.
                pstmt.setString(1, newCodesetMap.getChangedDesc());
                pstmt.setString(2, "Passive");
                pstmt.setInt(3, Integer.parseInt(oldmapid));
                pstmt.executeUpdate();
            }

            ADSConnectionPool.release(pstmt);

            //insert into csmmapdetails table
            pstmt = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapdetails");

            // selectquery to get uniquemap id of the added map
            pstmt1 = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.selectinstedcsmmapfornewver");

            pstmt.setString(1, name);
            pstmt.setString(2, description);
            pstmt.setTimestamp(3, dateTime);
            pstmt.setString(4, createdby);
            pstmt.setTimestamp(5, dateTime);
            pstmt.setString(6, lastModifiedby);
            pstmt.setString(7, version);
            pstmt.setString(8, status);
            pstmt.setString(9, publishflag);
            pstmt.setString(10, changedDesc);
            pstmt.setInt(11, newCodesetMap.getCategoryId());

            int rowcount = pstmt.executeUpdate();

            // Returns null, not an exception, when the insert affected no rows. The old map has
            // already been made Passive by then.
            if (rowcount <= 0) {
                return null;
            }

            // The lookup query takes name and category twice, so parameters 3 and 4 repeat 1 and
            // 2.
            pstmt1.setString(1, name);
            pstmt1.setInt(2, newCodesetMap.getCategoryId());
            pstmt1.setString(3, name);
            pstmt1.setInt(4, newCodesetMap.getCategoryId());

            set = pstmt1.executeQuery();

            // Only the first row is used. If nothing matches, null is returned.
            if (set.next()) {
                uniquemapid = set.getString("CSM_MAP_ID");
            }

        } catch (SQLException ex) {
            logger.error("Exception Occured during Adding a addMapVersion", ex);
            throw new DaoException("Exception Occured in addMapVersion method,for mapId: " + uniquemapid);
        } finally {
            ADSConnectionPool.release(set, pstmt1);
            ADSConnectionPool.release(null, pstmt, connection);
        }

        return uniquemapid;
    }

    /**
     * Find the codeset maps that use the given codeset for the given systems
     * @param id Codeset ID
     * @param systems List //containing the systems to be checked for the presence of codes
     * @return List //list of maps as Strings of the form mapId:codeId
     *
     */
    public static List getCodesetMaps(String id, List<CodeVo> systems) {
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet set = null;
        String mapquery = null;

        List maps = new ArrayList();

        try {
            connection = ADSConnectionPool.getConnection();
            SqlQueryLoader.getQuery(
                    "com.brivonix.codesetmanager.dao.codesetmapdao.sltcsmmapcodesets");

            CodeVo code = null;

            Iterator<CodeVo> codeItr = systems.iterator();

            while (codeItr.hasNext()) {
                code = codeItr.next();

                // The statement is prepared again for each system and released at the end of each
                // pass, so only one is open at a time.
                pstmt = SqlQueryLoader.prepareStatement(connection,
                        "com.brivonix.codesetmanager.dao.codesetmapdao.sltcsmmapcodesets");
                pstmt.setString(1, id);
                pstmt.setString(2, code.getSystemName());
                pstmt.setString(3, code.getSystemId());

                // A null or blank environment name is sent as a single space rather than an empty
                // string or null.
                if ((null != code.getSystemEnvName()) && !"".equalsIgnoreCase(code.getSystemEnvName().trim())) {
                    pstmt.setString(4, code.getSystemEnvName());
                } else {
                    pstmt.setString(4, " ");
                }

                set = pstmt.executeQuery();

                while (set.next()) {
                    // Each hit is returned as "mapId:codeId", e.g. map 42 and code 7 give "42:7".
                    // One code can appear under several maps.
                    maps.add(set.getString("CSM_MAP_ID") + ":" +
                            code.getCodeId());
                }

                ADSConnectionPool.release(set, pstmt);
            }
        } catch (Exception ex) {
                logger.error(
                    ApplicationUtil.escapeJava("Exception Occured during getCodesetMaps for codeset id " + id),
                ex);
            throw new DaoException(
                    "Exception Occured in getCodesetMaps method, for codesetId:" + id);
        } finally {
            ADSConnectionPool.release(set, pstmt, connection);
        }

        return maps;
    }

    /**
     * Get All Codeset Maps
     * @return
     */
    public static List getAllMaps2() {
        PreparedStatement pstmt = null;
        Connection connection = null;
        ResultSet set = null;
        CodesetMapVO vo = null;

        List codesetMapsList = new ArrayList();

        try {
            connection = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.sltcsmmapdtlsordbycsmmapname");
            set = pstmt.executeQuery();

            while (set.next()) {
                // The map id is read as an int and stored as a string in the VO.
                int mapId = set.getInt("CSM_MAP_ID");
                String name = set.getString("CSM_MAP_NAME");
                String version = set.getString("CSM_MAP_VERSION");
                String publish = set.getString("CSM_MAP_PUBLISH_FLAG");
                String status = set.getString("CSM_MAP_STATUS");

                vo = new CodesetMapVO();
                vo.setMapId(mapId + "");
                vo.setMapName(name);
                vo.setMapVersion(version);
                vo.setPublishFlag(publish);
                vo.setStatus(status);
                codesetMapsList.add(vo);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during Getting all CodesetMap Details",ex);
            throw new DaoException(
                    "Exception Occured in getAllMaps() method");
        } finally {
            ADSConnectionPool.release(set, pstmt, connection);
        }

        return codesetMapsList;
    }// end of method getAllMaps2()

    /**
     * Get the Codeset Maps of a category
     * @return
     */
    public static List<CodesetMapVO> getMapsByCategoryId(int categoryId) {
        PreparedStatement pstmt = null;
        Connection connection = null;
        ResultSet set = null;
        CodesetMapVO vo = null;

        List<CodesetMapVO> codesetMapsList = new ArrayList<>();

        try {
            connection = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.sltmapdtlswhrcatid");
            pstmt.setInt(1, categoryId);

            set = pstmt.executeQuery();

            while (set.next()) {
                vo = new CodesetMapVO();
                vo.setMapId(set.getInt("CSM_MAP_ID") + "");
                vo.setMapName(set.getString("CSM_MAP_NAME"));
                vo.setLockStatus(set.getString("CSM_MAP_LOCK_STATUS"));
                vo.setLockedBy(set.getString("CSM_MAP_LOCKED_BY"));
                vo.setMapVersion(set.getString("CSM_MAP_VERSION"));
                vo.setDescription(set.getString("CSM_MAP_DESC"));
                vo.setPublishFlag(set.getString("CSM_MAP_PUBLISH_FLAG"));
                vo.setCategoryId(
                        ApplicationUtil.parseInt(set.getString("CSM_MAP_CAT_ID")));
                vo.setStatus(set.getString("CSM_MAP_STATUS"));
                vo.setCreateBy(set.getString("CREATED_BY"));
                vo.setCreatedDate(
                        DateFormatUtil.getFormattedDate(set.getString("DATE_CREATED")));
                vo.setLastModifiedBy(set.getString("MODIFIED_BY"));
                vo.setLastModifiedDate(
                        DateFormatUtil.getFormattedDate(set.getString("DATE_LAST_MODIFIED")));
                codesetMapsList.add(vo);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during Getting all CodesetMap Details",ex);
            throw new DaoException(
                    "Exception Occured in getAllMaps() method");
        } finally {
            ADSConnectionPool.release(set, pstmt, connection);
        }

        return codesetMapsList;
    }

    /**
     * Get the name of a codeset map
     * @param mapId
     * @return name
     *
     */
    public static String getMapName2(int mapId) {
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet set = null;
        String retriveName = null;

        try {
            connection = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.slctmapnamefromcsmmapdetwhrmapid");
            pstmt.setInt(1, mapId);

            set = pstmt.executeQuery();

            // If several rows match, the last one wins. If none match, null is returned.
            while (set.next()) {
                retriveName = set.getString("CSM_MAP_NAME");
            }
        } catch (SQLException ex) {
                logger.error(
                    ApplicationUtil.escapeJava("Exception Occured in getMapName method " + mapId),
                ex);
            throw new DaoException(
                    "Exception Occured in getMapName method,for mapId: " + mapId);
        } finally {
            ADSConnectionPool.release(set, pstmt, connection);
        }

        return retriveName;
    }
}
