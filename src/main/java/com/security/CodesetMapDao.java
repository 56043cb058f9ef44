/*
 * Reads and writes codeset maps through JDBC: their map rows, their source and target codesets and
 * system environments, and the mapping rows that pair source codes with target codes. Each
 * statement is prepared from a named query key. Almost every method takes its own connection from
 * ADSConnectionPool and releases it in a finally block, so calls share no connection or
 * transaction; only deleteMaps groups its statements into one transaction. Multi-valued settings
 * travel as backtick-joined strings. getCsmMapDetails builds them as "id:name:category" codesets
 * and "system:env:systemId" environments, and getTargetCodes, updateCodesetMapDetails and
 * replaceMapSpecSources split them again. A map is created through addCodesetMap, which then fills
 * its source mapping rows. It is edited through updateCodesetMapDetails, which diffs the request
 * against the stored lists. Most SQL failures are logged and rethrown as DaoException, while a few
 * methods log them and return a default.
 */
package com.security;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.quarazo.util.dateutil.DateFormatUtil;

import java.sql.BatchUpdateException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

// Reads, edits and deletes codeset maps and their mapping specifications through the database.
/*
 * The CodesetMapDao class is a data access class for fetching data from the Code set mapping table.
 * 
 */
public class CodesetMapDao {
    private static final Logger logger = LogManager.getLogger(CodesetMapDao.class);

    static {
        String[] cmColumns = { "CODE_ID", "CODESET_ID",
                "CREATED_BY", "CREATED_DATE_TIME", "LAST_MODIFIED_BY",
                "LAST_MODIFIED_DATE_TIME", "DELETE_FLAG", "SYSTEM_ID" };
    }

    /**
     * User whose id and permission are bound by searchCodeMappingSpecs and getAllMapsByCatName2.
     * It stays null after the no-argument constructor, and both methods call getUserId() on it, so
     * they need an instance built with the other constructor.
     */
    private UserDetails userDetails;


    /**
     * Keeps the given user for the two instance methods that bind a user id and a permission flag;
     * the static methods of this class never read it.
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
        // Declared outside the try so the finally block can release whatever was opened; this
        // method opens no result set, so release gets null in that position.
        Connection connection = null;
        PreparedStatement pstmt = null;
        String deletequery = null;

        try {
            // The version argument picks the query here and the parameters further down, compared
            // ignoring case, so "current version" behaves like "Current Version". Any other value
            // leaves deletequery null.
            if ("Current Version".equalsIgnoreCase(version)) {
                deletequery = SqlQueryLoader.getQuery(
                        "com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapdetailswhrmapid");
            } else if ("All Versions".equalsIgnoreCase(version)) {
                deletequery = SqlQueryLoader.getQuery(
                        "com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapdetailswhrmapname");
            }

            // The connection is taken only after the query text is chosen, so a failure while
            // loading the query happens before any connection is held.
            connection = ADSConnectionPool.getConnection();

            pstmt = connection.prepareStatement(deletequery);

            // Parameters follow the same two branches as the query choice above, and the two
            // if-chains must stay in step: one int id for a single version, or name and category
            // for every version of that name.
            if ("Current Version".equalsIgnoreCase(version)) {
                // mapID must parse as an int. A NumberFormatException is not a SQLException, so it
                // passes the catch below and reaches the caller unchanged, while the finally still
                // releases the statement and connection.
                pstmt.setInt(1, Integer.parseInt(mapID));
            } else if ("All Versions".equalsIgnoreCase(version)) {
                pstmt.setString(1, mapName);
                pstmt.setString(2, mapCategory);
            }

            // The update count is the number of rows the chosen delete removed; for "All Versions"
            // it can be several, one per stored version of the name and category.
            int rowcount = pstmt.executeUpdate();

            // Zero deleted rows means nothing matched, which is reported as false rather than as
            // an exception; the finally still runs before the return.
            if (rowcount <= 0) {
                return false;
            }
        }

        catch (SQLException ex) {
                // The id passes through replaceCLRFString before it reaches the log, while the
                // DaoException message below carries it as given.
                logger.error("Exception Occured in deleteCodesetMap method "
                    + ApplicationUtil.replaceCLRFString(mapID), ex);
            throw new DaoException(
                    "Exception Occured in deleteCodesetMap method,for mapId: " +  mapID);
        } finally {
            // Runs on every path, including the early return of false and the DaoException, so the
            // statement and connection are always released.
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
        // Returned to the caller on success; on a zero insert count it is filled in but the method
        // throws instead of returning it.
        RequestStatus requestStatus = new RequestStatus();

        // License check before any connection is taken: when it refuses, the caller gets a failed
        // status with number 500 and the message below, and nothing is written.
        if (!ApplicationUtil.canCreateCSMCodesetMap()) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusNumber(500);
            requestStatus.setStatusMessage(
                    "New Codeset Map cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
            return requestStatus;
        }

        // Four statements over one connection: pstmt inserts the map, pstmt3 reads back its id,
        // pstmt1 inserts codesets and pstmt2 inserts system environments.
        Connection connection = null;
        PreparedStatement pstmt = null;
        PreparedStatement pstmt1 = null;
        PreparedStatement pstmt2 = null;
        PreparedStatement pstmt3 = null;

        ResultSet set = null;
        ResultSet rs1 = null;
        // Holds the id of the new map once it has been read back. It starts as "", and every
        // codeset, environment and auto-mapping call below binds it, so a failed read-back leaves
        // them bound to "".
        String deleteInstId = "";

        String name = codesetMapvo.getMapName();
        String description = codesetMapvo.getDescription();

        // One database time from CommonDao fills both the created and the last-modified columns of
        // the new row, so the two are equal on creation.
        Timestamp dateTime = new CommonDao().getDateTime();
        String createdby = codesetMapvo.getCreateBy();
        String lastModifiedby = createdby;
        String version = codesetMapvo.getMapVersion();
        // A newly created map always starts Active and unpublished ("N"); addMapVersion instead
        // takes its status from the VO.
        String status = "Active";
        String publishflag = "N";
        String sourcecodesetlist = codesetMapvo.getCsmSourceCodeset();
        String targetcodesetlist = codesetMapvo.getCsmTargetCodeset();
        String sourcesysenvis = codesetMapvo.getCsmSourceSystemEnv();
        String targetsysenvis = codesetMapvo.getCsmTargetSystemEnv();

        try {
            // This connection serves the map, codeset and environment inserts; saveCodesetMappings
            // and the auto-mapping each take a connection of their own.
            connection = ADSConnectionPool.getConnection();


            // insert into csm_map_details
            pstmt = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapdtls");
            // Parameters 3 and 5 both get dateTime and 4 and 6 both get the creator; 7 to 9 are
            // version, status and publish flag, and 10 is the category id.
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

            // The insert count is kept here but is checked only at the end, after the codeset
            // rows, environment rows, mapping rows and auto-mapping have all been written.
            int rowcount = pstmt.executeUpdate();

            pstmt3 = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.selectinstedcsmmap");
            // The new map is looked up by name and category id; the first row returned supplies
            // the id, so the name must identify one map within the category for the right id to
            // come back.
            pstmt3.setString(1, name);
            pstmt3.setInt(2, codesetMapvo.getCategoryId());
            rs1 = pstmt3.executeQuery();

            // With no row, deleteInstId stays "" and requestStatus gets no id, but the inserts
            // below still run with that empty value.
            if (rs1.next()) {
                deleteInstId = rs1.getString("CSM_MAP_ID");
                // The id goes into both the returned status and the VO, because
                // saveCodesetMappings reads the map id from the VO.
                requestStatus.setId(deleteInstId);
                codesetMapvo.setMapId(deleteInstId);
            }


            //insertcsmcodesets
            SqlQueryLoader.getQuery(
                    "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets");
            // The same insert is prepared twice, once for SOURCE and once for TARGET codesets,
            // with a release in between, so each batch starts on a fresh statement.
            pstmt1 = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets");

            // The empty check comes first, and "".equalsIgnoreCase(null) is false, so a null list
            // passes that test and is stopped by the null check after it; an empty or null list
            // inserts no SOURCE rows.
            if (!"".equalsIgnoreCase(sourcecodesetlist) && sourcecodesetlist != null) {
                // Each backtick-separated element is bound unchanged as the codeset value: "11`12"
                // batches two rows, both with this map id and type SOURCE.
                String[] s = sourcecodesetlist.split("`");

                for (int i = 0; i < s.length; i++) {
                    pstmt1.setString(1, deleteInstId);
                    pstmt1.setString(2, s[i]);
                    pstmt1.setString(3, "SOURCE");
                    pstmt1.addBatch();
                    // clearParameters after each addBatch keeps one row's values from leaking into
                    // the next row of the batch.
                    pstmt1.clearParameters();
                }

                // The batch runs only for a non-empty list; a BatchUpdateException thrown here
                // goes to the catch at the end of the method, skipping everything below.
                pstmt1.executeBatch();
            }

            ADSConnectionPool.release(pstmt1);
            pstmt1 = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets");

            // Same steps as the source list, with type TARGET, on the freshly prepared statement.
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

            // Same null and empty handling as for codesets, with a separate statement prepared for
            // system environments.
            if (!"".equalsIgnoreCase(sourcesysenvis) && sourcesysenvis != null) {
                String[] s = sourcesysenvis.split("`");

                for (int i = 0; i < s.length; i++) {
                    // Each environment entry needs three colon-separated parts: part 0 binds
                    // parameter 2, part 1 parameter 3 and part 2 parameter 5, with the type in 4.
                    // "S1::7" splits into "S1", "" and "7". "S1:7" has only two parts and throws
                    // ArrayIndexOutOfBoundsException, which no catch here handles.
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

            // Released and prepared again so the TARGET environments run as their own batch.
            ADSConnectionPool.release(pstmt2);
            pstmt2 = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs");

            // Target environments use the same three-part entries and parameter order, with type
            // TARGET.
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



            // Runs only after the codeset and environment rows exist, because it reads them back
            // through getTargetCodes and getCsmMapDetails to decide which source codes get mapping
            // rows.
            saveCodesetMappings(codesetMapvo);

            // When the VO asks for it, every source codeset is mapped against every target
            // codeset. Failures in this block are logged inside it and never fail the create.
            boolean isDoAutoMapFlagChecked = codesetMapvo.isAutoMapped();
            if (isDoAutoMapFlagChecked) {
                // map every source codeset/system against every target codeset/system
                Connection autoMapConnection = null;
                PreparedStatement selectPstmt = null;
                CallableStatement autoMapStmt = null;
                ResultSet autoMapSet = null;
                List<List<String>> sources = new ArrayList<>();
                List<List<String>> targets = new ArrayList<>();

                try {
                    // A second connection is taken for auto-mapping while the outer one stays
                    // open, so this step holds two connections at once.
                    autoMapConnection = ADSConnectionPool.getConnection();
                    selectPstmt = SqlQueryLoader.prepareStatement(autoMapConnection,
                            "com.brivonix.codesetmanager.codesetmapdao.selectsourceandtargets");
                    // The new id must parse as an int here. When it is "", the
                    // NumberFormatException lands in the catch-all below and is only logged.
                    selectPstmt.setInt(1, Integer.parseInt(deleteInstId));
                    // A fetch size of 1000 is a hint to the driver for large maps; it does not
                    // change the rows returned.
                    selectPstmt.setFetchSize(1000);
                    autoMapSet = selectPstmt.executeQuery();

                    // A row counts as a source only when both its codeset type and its environment
                    // type are SOURCE, and as a target only when both are TARGET; rows with mixed
                    // types go to neither list.
                    while (autoMapSet.next()) {
                        if ("SOURCE".equalsIgnoreCase(autoMapSet.getString("CSM_MAP_CODESET_TYPE"))
                                && "SOURCE".equalsIgnoreCase(autoMapSet.getString("CSM_MAP_SYS_ENV_TYPE"))) {
                            // Each collected element holds codeset id, system id, system name and
                            // environment name, in that order, and the procedure call below reads
                            // them back by those indices.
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

                    // Every source is paired with every target: 2 sources and 3 targets give 6
                    // procedure calls. With no sources or no targets no call is made.
                    for (List<String> source : sources) {
                        for (List<String> target : targets) {
                            // A call is prepared and released for each pair rather than reused, so
                            // the number of prepares equals the number of pairs.
                            autoMapStmt = SqlQueryLoader.prepareCall(autoMapConnection,
                                    "com.brivonix.codesetmanager.codesetmapdao.automapping");
                            // Parameters 1 to 4 carry the source in list order, 5 to 8 the target
                            // in the same order, and 9 the map id as a string.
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
                    // Any exception here, SQL or not, is logged with the map id and swallowed, so
                    // the create goes on to its final check.
                    logger.error("Exception Occured in doAutoMapping method,for mapId:"
                            + ApplicationUtil.replaceCLRFString(deleteInstId), ex);
                } finally {
                    // Closes the select's result set and statement, then the last call and the
                    // second connection, on both the normal and the failing path.
                    ADSConnectionPool.release(autoMapSet, selectPstmt);
                    ADSConnectionPool.release(autoMapStmt, autoMapConnection);
                }
            }


            // A zero count from the first insert marks the status failed and then throws, so the
            // caller sees the DaoException and never this status object.
            if (rowcount <= 0) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusNumber(-100);
                requestStatus.setStatusMessage("Create failed!");

                throw new DaoException(
                        "Exception Occured during adding a Codeset Map " + deleteInstId);
            } else {
                // Success is set only here, after every step above completed without an exception.
                requestStatus.setRequestSuccess(true);
            }
        } catch (BatchUpdateException bue) {
            // Update counts reported by the driver for the batch that failed.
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
            // Any other SQL error is logged with the sanitized id and raised as DaoException
            // carrying the raw id.
            logger.error("Exception Occured during adding a Codeset Map " + ApplicationUtil.replaceCLRFString(deleteInstId), ex);
            throw new DaoException(
                    "Exception Occured in addMap method,for mapId: " + deleteInstId);
        } finally {
            // Each statement and the connection are released on every path; the connection goes
            // last, with pstmt2.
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
        // The VO's version label is bound in parameter 10 below through a variable named
        // changedDesc, while the old row's update uses getChangedDesc().
        String changedDesc = newCodesetMap.getVersionLabel();

        // One database time fills both the created and the modified columns of the new version
        // row.
        Timestamp dateTime = new CommonDao().getDateTime();
        String createdby = newCodesetMap.getCreateBy();
        String lastModifiedby = createdby;
        String version = newCodesetMap.getMapVersion();
        String status = newCodesetMap.getStatus();
        // New versions always start unpublished; the status is taken from the VO as given.
        String publishflag = "N";

        try {
            connection = ADSConnectionPool.getConnection();

            // With no old id the update is skipped and only the new row is inserted, so no version
            // is made Passive.
            if (oldmapid != null) {
                // updating the status of old map to passive status
                SqlQueryLoader.getQuery(
                        "com.brivonix.codesetmanager.dao.codesetmapdao.udtcsmmapdetailswhrstatusmapid");
                pstmt = SqlQueryLoader.prepareStatement(connection,
                        "com.brivonix.codesetmanager.dao.codesetmapdao.udtcsmmapdetailswhrstatusmapid");
                // The old row gets the VO's changed description and status Passive, found by the
                // old id parsed to int; a non-numeric id throws NumberFormatException past the
                // SQLException catch.
                pstmt.setString(1, newCodesetMap.getChangedDesc());
                pstmt.setString(2, "Passive");
                pstmt.setInt(3, Integer.parseInt(oldmapid));
                pstmt.executeUpdate();
            }

            // pstmt is reused for the insert, so the update statement is released first.
            ADSConnectionPool.release(pstmt);

            //insert into csmmapdetails table
            pstmt = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapdetails");

            // selectquery to get uniquemap id of the added map
            pstmt1 = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.selectinstedcsmmapfornewver");

            // Same layout as the first-version insert in addCodesetMap, plus the version label in
            // 10, with the category id moved to 11.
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

            // Inserted row count of the new version; the lookup below runs only if it is positive.
            int rowcount = pstmt.executeUpdate();

            // No inserted row gives null to the caller instead of an exception; the finally still
            // releases everything.
            if (rowcount <= 0) {
                return null;
            }

            // The lookup binds name and category twice, four parameters in all; the first row
            // returned supplies the new id.
            pstmt1.setString(1, name);
            pstmt1.setInt(2, newCodesetMap.getCategoryId());
            pstmt1.setString(3, name);
            pstmt1.setInt(4, newCodesetMap.getCategoryId());

            set = pstmt1.executeQuery();

            // With no matching row, uniquemapid stays null and null is returned, just as when the
            // insert added nothing.
            if (set.next()) {
                uniquemapid = set.getString("CSM_MAP_ID");
            }

        } catch (SQLException ex) {
            logger.error("Exception Occured during Adding a addMapVersion", ex);
            // On a failure before the lookup, uniquemapid is still null, so the message ends in
            // "null".
            throw new DaoException("Exception Occured in addMapVersion method,for mapId: " + uniquemapid);
        } finally {
            // Both statements and the result set are released, with the connection last.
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

        // Raw list of "mapId:codeId" strings, one per matching row for each system in the
        // argument.
        List maps = new ArrayList();

        try {
            connection = ADSConnectionPool.getConnection();
            SqlQueryLoader.getQuery(
                    "com.brivonix.codesetmanager.dao.codesetmapdao.sltcsmmapcodesets");

            CodeVo code = null;

            // One query per CodeVo; an empty systems list runs no query and returns an empty list.
            Iterator<CodeVo> codeItr = systems.iterator();

            while (codeItr.hasNext()) {
                code = codeItr.next();

                pstmt = SqlQueryLoader.prepareStatement(connection,
                        "com.brivonix.codesetmanager.dao.codesetmapdao.sltcsmmapcodesets");
                // The codeset id from the argument, then the system name and system id of the
                // current CodeVo.
                pstmt.setString(1, id);
                pstmt.setString(2, code.getSystemName());
                pstmt.setString(3, code.getSystemId());

                // A null or blank environment name is sent as a single space; a value of "  "
                // trims to blank, so a single space is sent for it as well.
                if ((null != code.getSystemEnvName()) && !"".equalsIgnoreCase(code.getSystemEnvName().trim())) {
                    pstmt.setString(4, code.getSystemEnvName());
                } else {
                    pstmt.setString(4, " ");
                }

                set = pstmt.executeQuery();

                while (set.next()) {
                    // Each row yields "<map id>:<code id>": map 42 and code 7 give "42:7". The
                    // same map can appear once for every system it matches.
                    maps.add(set.getString("CSM_MAP_ID") + ":" +
                            code.getCodeId());
                }

                // Released inside the loop so each system gets a fresh statement; the finally then
                // releases the last pair and the connection.
                ADSConnectionPool.release(set, pstmt);
            }
        } catch (Exception ex) {
                // Any exception, not only a SQL error, is logged and turned into DaoException,
                // including a NullPointerException from a null systems list.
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

            // Each row becomes a VO with only id, name, version, publish flag and status filled,
            // in the order the query returns them.
            while (set.next()) {
                int mapId = set.getInt("CSM_MAP_ID");
                String name = set.getString("CSM_MAP_NAME");
                String version = set.getString("CSM_MAP_VERSION");
                String publish = set.getString("CSM_MAP_PUBLISH_FLAG");
                String status = set.getString("CSM_MAP_STATUS");

                vo = new CodesetMapVO();
                // The int id becomes a String by concatenation with "", because the VO stores ids
                // as strings.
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
            // Only maps of this category id are returned, as fully filled VOs including lock state
            // and audit fields.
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
                // The category id is read as a string and converted with ApplicationUtil.parseInt
                // before it is set.
                vo.setCategoryId(
                        ApplicationUtil.parseInt(set.getString("CSM_MAP_CAT_ID")));
                vo.setStatus(set.getString("CSM_MAP_STATUS"));
                vo.setCreateBy(set.getString("CREATED_BY"));
                // Created and modified dates are read as strings and passed through
                // DateFormatUtil.getFormattedDate for display.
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

            // If several rows match, the last one read wins; with none, null is returned.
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

    public final CodesetMapVO getCodesetMapDetails(String mapId, int categoryId) {
        // The outer try catches any Throwable and passes it on unchanged through sneakyThrow, so
        // checked exceptions reach the caller without a throws clause.
        try {
            String csmMapVersoin_d = null;
            String createdDate = null;
            String modifiedDate = null;
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            int csmID = 0;
            // A null mapId leaves csmID at 0; a non-numeric id throws NumberFormatException, which
            // the outer catch rethrows unchanged.
            if (mapId != null) {
                csmID = Integer.parseInt(mapId);
            }
            CodesetMapVO csmvo = null;

            try {
                String CSM_MAP_NAME_d;
                String CSM_MAP_DESC;
                Timestamp DATE_CREATED;
                String CREATED_BY;
                Timestamp DATE_LAST_MODIFIED;
                String MODIFIED_BY;
                String CSM_MAP_CHANGED_DESC;
                String CSM_MAP_STATUS;
                String CSM_MAP_VERSION;
                String CSM_MAP_VERSION_LABLE;
                String CSM_MAP_PUBLISH_FLAG;
                conn = ADSConnectionPool.getConnection();

                pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.sltcsmmapdtlscsmmid");
                pstmt.setInt(1,csmID);
                // The row must match both the numeric id and the category id.
                pstmt.setInt(2,categoryId);
                rs = pstmt.executeQuery();

                // A new VO is built for each row, so with several rows only the last survives;
                // with none, csmvo stays null, which editCodesetMap treats as an invalid map.
                while (rs.next()) {
                    csmvo = new CodesetMapVO();
                    CSM_MAP_NAME_d = rs.getString("CSM_MAP_NAME");
                    CSM_MAP_DESC = rs.getString("CSM_MAP_DESC");
                    DATE_CREATED = rs.getTimestamp("DATE_CREATED");
                    // Timestamps are formatted to strings as soon as they are read, because the VO
                    // holds display strings.
                    createdDate = DateFormatUtil.getFormattedDateFromTimestamp(DATE_CREATED);
                    CREATED_BY = rs.getString("CREATED_BY");
                    DATE_LAST_MODIFIED = rs.getTimestamp("DATE_LAST_MODIFIED");
                    modifiedDate = DateFormatUtil.getFormattedDateFromTimestamp(DATE_LAST_MODIFIED);
                    MODIFIED_BY = rs.getString("MODIFIED_BY");
                    CSM_MAP_STATUS = rs.getString("CSM_MAP_STATUS");
                    CSM_MAP_VERSION = rs.getString("CSM_MAP_VERSION");
                    csmMapVersoin_d = CSM_MAP_VERSION;
                    CSM_MAP_VERSION_LABLE = rs.getString("CSM_MAP_VERSION_LABLE");
                    CSM_MAP_CHANGED_DESC = rs.getString("CSM_MAP_CHANGED_DESC");
                    CSM_MAP_PUBLISH_FLAG = rs.getString("CSM_MAP_PUBLISH_FLAG");

                    csmvo.setMapName(CSM_MAP_NAME_d);
                    csmvo.setMapVersion(csmMapVersoin_d);

                    csmvo.setDescription(CSM_MAP_DESC);
                    csmvo.setCreateBy(CREATED_BY);

                    csmvo.setCreatedDate(createdDate);

                    csmvo.setLastModifiedBy(MODIFIED_BY);

                    csmvo.setLastModifiedDate(modifiedDate);
                    csmvo.setVersionLabel(CSM_MAP_VERSION_LABLE);
                    csmvo.setChangedDesc(CSM_MAP_CHANGED_DESC);
                    csmvo.setStatus(CSM_MAP_STATUS);

                    csmvo.setPublishFlag(CSM_MAP_PUBLISH_FLAG);

                    // For each row, getCsmMapDetails runs two more queries on a separate
                    // connection to fill the four backtick-joined codeset and environment strings.
                    // It takes only the string id, not the category.
                    CodesetMapVO temMapVO = getCsmMapDetails(mapId);
                    // set source code set value
                    csmvo.setCsmSourceCodeset(temMapVO.getCsmSourceCodeset());
                    // set source system code set value
                    csmvo.setCsmSourceSystemEnv(temMapVO.getCsmSourceSystemEnv());
                    // set target code set value
                    csmvo.setCsmTargetCodeset(temMapVO.getCsmTargetCodeset());
                    // set target system code set value
                    csmvo.setCsmTargetSystemEnv(temMapVO.getCsmTargetSystemEnv());

                }
            } catch (SQLException e) {
                logger.error("Exception Occured in getCodesetMapDetails method " + ApplicationUtil.replaceCLRFString(mapId), e);
                throw new DaoException("Exception Occured in getCodesetMapDetails method,for mapId: " + mapId);
            } finally {
                ADSConnectionPool.release(rs, pstmt, conn);
            }
            return csmvo;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }

    }

    private boolean editCodesetMap(CodesetMapVO codesetMapVO) {
        // Called from updateCodesetMapDetails before the codeset and environment changes are
        // applied; any throwable it raises is passed on unchanged.
        try {
            String mapName = null;
            String mapDesciption = null;
            String lastModifiedBy = null;
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            String csm_Map_Id = codesetMapVO.getMapId();
            int csm_Map_ID = 0;
            // The stored row is read first because its old name is needed to rename the archive
            // and publish-history rows. When no row matches the id and category, the edit stops
            // before any update.
            CodesetMapVO codesetMapVO_temp = getCodesetMapDetails(csm_Map_Id,codesetMapVO.getCategoryId());
            if (codesetMapVO_temp == null) {
                throw new RuntimeException("Invalid mapVo");
            }
            mapName = codesetMapVO.getMapName();
            mapDesciption = codesetMapVO.getDescription();
            lastModifiedBy = codesetMapVO.getLastModifiedBy();
            CommonDao commonDao = new CommonDao();
            // One database time stamps all three updates below.
            Timestamp sysDate = commonDao.getDateTime();

            // A null id leaves 0 as the key for the first update.
            if (csm_Map_Id != null)

            {
                csm_Map_ID = Integer.parseInt(csm_Map_Id);
            }
            try {
                conn = ADSConnectionPool.getConnection();
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapdtlswhrcsmmid");
                // Parameters are name, description, modification time, modifier and id, in that
                // order.
                pstmt.setString(1, mapName);
                pstmt.setString(2, mapDesciption);
                pstmt.setTimestamp(3, sysDate);
                pstmt.setString(4, lastModifiedBy);
                pstmt.setInt(5, csm_Map_ID);
                int row = pstmt.executeUpdate();
                ADSConnectionPool.release(pstmt);

                // Rows of this category that still carry the old name get the new one. The old
                // name comes from codesetMapVO_temp, so this must run after the read above, not
                // after the first update.
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapnameofarchives");
                pstmt.setString(1, mapName);
                pstmt.setString(2, codesetMapVO_temp.getMapName());
                pstmt.setInt(3, codesetMapVO.getCategoryId());
                pstmt.executeUpdate();
                ADSConnectionPool.release(pstmt);

                // The publish history gets the same rename, plus the modifier and time, again
                // matched by old name and category.
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmpublishhistory");
                pstmt.setString(1, mapName);
                pstmt.setString(2, lastModifiedBy);
                pstmt.setTimestamp(3, sysDate);
                pstmt.setString(4, codesetMapVO_temp.getMapName());
                pstmt.setInt(5, codesetMapVO.getCategoryId());
                pstmt.executeUpdate();

                // The return value depends only on the first update; both renames have already run
                // whether it changed a row or not.
                if (row <= 0) {
                    return false;
                }

            } catch (SQLException e) {
                logger.error("Exception Occured in editCodesetMap ", e);
                throw new DaoException("Exception Occured in editCodesetMap method");
            } finally {

                ADSConnectionPool.release(rs, pstmt, conn);
            }

            return true;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }

    }

    /**
     * Inserts one mapping-specification row per index. All four lists are read at the same index
     * up to csmMapSeqIdList.size(), so the other lists must be at least that long or get throws
     * IndexOutOfBoundsException. A value of -1 marks a missing source or target code; an index
     * where both are -1 is skipped. Each insert
     * runs on its own, so rows written before a failure stay written.
     */
    public static boolean saveCodesetMappings(List<Integer> sourceCodeIdList, List<Integer> targetCodeIdList, List<Integer> csmMapSeqIdList, List<Integer> chkBxList,
                                               String mapId) {
        try {
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            // The size of the sequence-id list drives the loop, and the other three lists are read
            // at the same index.
            int size = csmMapSeqIdList.size();

            SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instcsmmapdtlstgtcodeid");
            SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instcsmmapdtlssourcecodeid");
            SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapspec");
            try {
                conn = ADSConnectionPool.getConnection();

                for (int i = 0; i < size; i++) {
                    // Three cases by which side is -1: target only, source only, or both present.
                    // With source -1 and target 25, the target-only insert gets the map id, 25 and
                    // the sequence id.
                    if ((sourceCodeIdList.get(i) == -1) && (targetCodeIdList.get(i) != -1)) {
                        pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.instcsmmapdtlstgtcodeid");
                        pstmt.setString(1, mapId);
                        pstmt.setInt(2, targetCodeIdList.get(i));
                        pstmt.setInt(3, csmMapSeqIdList.get(i));
                        // A checkbox value of 0 stores "N" and any other value, such as 1, stores
                        // "Y"; the parameter after it is always "N".
                        if (chkBxList.get(i) == 0) {
                            pstmt.setString(4, "N");
                        } else {
                            pstmt.setString(4, "Y");
                        }

                        pstmt.setString(5, "N");
                    } else if ((sourceCodeIdList.get(i) != -1) && (targetCodeIdList.get(i) == -1)) {
                        // Source-only insert: same parameter layout as the target-only case, with
                        // the source code id in position 2.
                        pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.instcsmmapdtlssourcecodeid");
                        pstmt.setString(1, mapId);
                        pstmt.setInt(2, sourceCodeIdList.get(i));
                        pstmt.setInt(3, csmMapSeqIdList.get(i));
                        if (chkBxList.get(i) == 0) {
                            pstmt.setString(4, "N");
                        } else {
                            pstmt.setString(4, "Y");
                        }
                        pstmt.setString(5, "N");

                    } else if ((sourceCodeIdList.get(i) != -1) && (targetCodeIdList.get(i) != -1)) {
                        // With both codes present, the insert takes source id, target id and
                        // sequence id, which moves the flag parameters to positions 5 and 6.
                        pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapspec");
                        pstmt.setString(1, mapId);
                        pstmt.setInt(2, sourceCodeIdList.get(i));
                        pstmt.setInt(3, targetCodeIdList.get(i));
                        pstmt.setInt(4, csmMapSeqIdList.get(i));
                        if (chkBxList.get(i) == 0) {
                            pstmt.setString(5, "N");
                        } else {
                            pstmt.setString(5, "Y");
                        }
                        pstmt.setString(6, "N");
                    } else {
                        continue;
                    }
                    // When both source and target are -1, no branch assigns pstmt, so the row is
                    // skipped.
                    pstmt.executeUpdate();
                    ADSConnectionPool.release(pstmt);

                }

            } catch (Exception e) {
                // Any exception, including IndexOutOfBoundsException from a shorter list, is
                // logged and raised as DaoException.
                logger.error(ApplicationUtil.escapeJava("Exception Occured in saveCodesetMappings method " + mapId), e);
                throw new DaoException("Exception Occured in saveCodesetMappings method,for mapId: " + mapId);
            } finally {

                ADSConnectionPool.release(rs, pstmt, conn);
            }
            return true;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static boolean updateCodesetMappings(List<Integer> sourceCodeIdList, List<Integer> targetCodeIdList, List<Integer> csmMapSeqIdList, List<Integer> chkBxList,
                                                String mapId) {
        try {
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            // As in the insert method, csmMapSeqIdList sets the length and the other lists are
            // read at the same index; each index updates the existing row with that sequence id.
            int size = csmMapSeqIdList.size();

            try {
                conn = ADSConnectionPool.getConnection();

                for (int i = 0; i < size; i++) {
                    // Only the target is set: target code id, active flag and sequence id.
                    if ((sourceCodeIdList.get(i) == -1) && (targetCodeIdList.get(i) != -1)) {
                        pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapspecactflgwhrseqid");

                        pstmt.setInt(1, targetCodeIdList.get(i));
                        if (chkBxList.get(i) == 0) {
                            pstmt.setString(2, "N");
                        } else {
                            pstmt.setString(2, "Y");
                        }
                        pstmt.setInt(3, csmMapSeqIdList.get(i));

                    } else if ((sourceCodeIdList.get(i) != -1) && (targetCodeIdList.get(i) == -1)) {
                        // Only the source is set: source code id, active flag and sequence id.
                        pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapspeccodeidwhrseqid");

                        pstmt.setInt(1, sourceCodeIdList.get(i));
                        if (chkBxList.get(i) == 0) {
                            pstmt.setString(2, "N");
                        } else {
                            pstmt.setString(2, "Y");
                        }
                        pstmt.setInt(3, csmMapSeqIdList.get(i));

                    } else if ((sourceCodeIdList.get(i) != -1) && (targetCodeIdList.get(i) != -1)) {
                        // Both set: source id, target id, flag, then sequence id as parameter 4.
                        pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapspecsourcetgtcodeids");

                        pstmt.setInt(1, sourceCodeIdList.get(i));
                        pstmt.setInt(2, targetCodeIdList.get(i));
                        if (chkBxList.get(i) == 0) {
                            pstmt.setString(3, "N");
                        } else {
                            pstmt.setString(3, "Y");
                        }
                        pstmt.setInt(4, csmMapSeqIdList.get(i));

                    } else {
                        // Both -1: unlike saveCodesetMappings, the row is not skipped; only its
                        // flag is updated, found by sequence id.
                        pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapspecactflagwhrseqid");

                        // 0 stores "N" and any other checkbox value stores "Y", as in the other
                        // three branches.
                        if (chkBxList.get(i) == 0) {
                            pstmt.setString(1, "N");
                        } else {
                            pstmt.setString(1, "Y");
                        }
                        pstmt.setInt(2, csmMapSeqIdList.get(i));
                    }
                    // Each update runs alone, with no batch or transaction, so updates done before
                    // a failure are not undone by this method.
                    pstmt.executeUpdate();
                    ADSConnectionPool.release(pstmt);

                }

            } catch (Exception e) {
                logger.error(ApplicationUtil.escapeJava("Exception Occured in updateCodesetMappings method" + mapId), e);
                throw new DaoException("Exception Occured in updateCodesetMappings method,for mapId: " + mapId);
            } finally {

                ADSConnectionPool.release(rs, pstmt, conn);
            }
            return true;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static List getAllMappingSpecifications(String mapId) {
        try {
            List list = new ArrayList();
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            int csmID = 0;

            // A null id queries with 0; a non-numeric one throws NumberFormatException, which the
            // outer catch rethrows unchanged.
            if (mapId != null) {
                csmID = Integer.parseInt(mapId);
            }

            try {
                conn = ADSConnectionPool.getConnection();

                pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.exportcsmmapspec");
                pstmt.setInt(1, csmID);
                rs = pstmt.executeQuery();

                while (rs.next()) {
                    CodesetMappingSpecVo codesetMappingSpecVo = new CodesetMappingSpecVo();
                    // The map id on each VO is the caller's string, not a column of the row.
                    codesetMappingSpecVo.setMapId(mapId);
                    codesetMappingSpecVo.setSourceCodeId(rs.getString("SRC_CODE_ID"));
                    codesetMappingSpecVo.setSourceCodeDesc(rs.getString("SRC_CODE_DESC"));
                    codesetMappingSpecVo.setSourceSystem(rs.getString("SRC_SYS_NAME"));
                    codesetMappingSpecVo.setSourceSystemEnvironment(rs.getString("SRC_SYS_ENV_NAME"));
                    codesetMappingSpecVo.setSourceCodeValue(rs.getString("SRC_CODE_VALUE"));
                    codesetMappingSpecVo.setSourceCodeName(rs.getString("SRC_CODE_NAME"));
                    codesetMappingSpecVo.setSourceCodeset(rs.getString("SRC_CODESET_NAME"));
                    codesetMappingSpecVo.setSourceCategory(rs.getString("SRC_CAT_NAME"));
                    codesetMappingSpecVo.setTargetCodeId(rs.getString("TGT_CODE_ID"));
                    codesetMappingSpecVo.setTargetSystem(rs.getString("TGT_SYS_NAME"));
                    codesetMappingSpecVo.setTargetSystemEnvironment(rs.getString("TGT_SYS_ENV_NAME"));
                    codesetMappingSpecVo.setTargetCodeDesc(rs.getString("TGT_CODE_DESC"));
                    codesetMappingSpecVo.setTargetCodeValue(rs.getString("TGT_CODE_VALUE"));
                    codesetMappingSpecVo.setTargetCodeName(rs.getString("TGT_CODE_NAME"));
                    codesetMappingSpecVo.setTargetCodeset(rs.getString("TGT_CODESET_NAME"));
                    codesetMappingSpecVo.setTargetCategory(rs.getString("TGT_CAT_NAME"));
                    // "Y" and "N" become "1" and "0"; any other value, null included, leaves the
                    // flag unset on the VO. The delete flag below is mapped the same way.
                    if ("Y".equals(rs.getString("CSM_MAP_PUBLISH_FLAG"))) {
                        codesetMappingSpecVo.setPublishFlag("1");
                    } else if ("N".equals(rs.getString("CSM_MAP_PUBLISH_FLAG"))) {
                        codesetMappingSpecVo.setPublishFlag("0");
                    }
                    if ("Y".equals(rs.getString("CSM_MAP_DELETE_FLAG"))) {
                        codesetMappingSpecVo.setDeleteFlag("1");
                    } else if ("N".equals(rs.getString("CSM_MAP_DELETE_FLAG"))) {
                        codesetMappingSpecVo.setDeleteFlag("0");
                    }
                    // The sequence id is kept as a string, and it is the key that
                    // updateCodesetMappings and deleteCodesetMappingSpec take.
                    codesetMappingSpecVo.setSeqId(rs.getString("CSM_MAP_SEQUENCE_ID"));
                    // to get created by
                    if (!"null".equals(rs.getString("CSM_MAP_CREATEDBY")) && rs.getString("CSM_MAP_CREATEDBY") != null) {
                        codesetMappingSpecVo.setCreatedBy(rs.getString("CSM_MAP_CREATEDBY"));
                    } else {
                        codesetMappingSpecVo.setCreatedBy("");
                    }
                    // to get created date
                    if (!"null".equals(rs.getString("CSM_MAP_CREATED_DATE")) && rs.getString("CSM_MAP_CREATED_DATE") != null) {
                        codesetMappingSpecVo.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CSM_MAP_CREATED_DATE")));
                    } else {
                        codesetMappingSpecVo.setCreatedDate("");
                    }
                    // to get modified by
                    if (!"null".equals(rs.getString("CSM_MAP_MODIFIEDBY")) && rs.getString("CSM_MAP_MODIFIEDBY") != null) {
                        codesetMappingSpecVo.setModifiedBy(rs.getString("CSM_MAP_MODIFIEDBY"));
                    } else {
                        codesetMappingSpecVo.setModifiedBy("");
                    }
                    // to get modified Date
                    if (!"null".equals(rs.getString("CSM_MAP_MODIFIED_DATE")) && rs.getString("CSM_MAP_MODIFIED_DATE") != null) {
                        codesetMappingSpecVo.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("CSM_MAP_MODIFIED_DATE")));
                    } else {
                        codesetMappingSpecVo.setModifiedDate("");
                    }

                    list.add(codesetMappingSpecVo);
                }
            } catch (SQLException e) {
                logger.error("Exception Occured in getAllMappingSpecifications method " + ApplicationUtil.replaceCLRFString(mapId), e);
                throw new DaoException("Exception Occured in getAllMappingSpecifications method,for mapId: " + mapId);
            } finally {

                ADSConnectionPool.release(rs, pstmt, conn);
            }

            return list;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static int getMaxSeqIdForCodesetMapSpecification() {
        try {
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            int maxSeqId = 0;
            try {
                conn = ADSConnectionPool.getConnection();

                pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.sltmaxseqidcsmmapspec");

                rs = pstmt.executeQuery();

                // With no row the result stays 0; only the first row is read.
                if (rs.next()) {
                    maxSeqId = rs.getInt("CSM_MAP_SEQUENCE_ID");
                }

            } catch (SQLException e) {
                logger.error("Exception Occured during getMaxSeqIdForCodesetMapSpecification method", e);
                throw new DaoException("Exception Occured in getMaxSeqIdForCodesetMapSpecification method");
            } finally {

                ADSConnectionPool.release(rs, pstmt, conn);
            }
            return maxSeqId;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static boolean deleteCodesetMappingSpec(List<Integer> seqIDList) {
        try {
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            // Becomes true once any delete removes a row and never goes back to false.
            boolean flag = false;
            try {
                conn = ADSConnectionPool.getConnection();

                SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapspecwhrseqid");

                // One delete per sequence id, each on a fresh statement; an empty list deletes
                // nothing and returns false.
                for (int i = 0; i < seqIDList.size(); i++) {
                    pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapspecwhrseqid");
                    pstmt.setInt(1, seqIDList.get(i));
                    int row = pstmt.executeUpdate();
                    if (row != 0) {
                        flag = true;
                    }
                    ADSConnectionPool.release(pstmt);
                }

            } catch (SQLException e) {
                logger.error("Exception Occured during deleteCodesetMappingSpec method", e);
                throw new DaoException("Exception Occured in deleteCodesetMappingSpec method");
            } finally {

                ADSConnectionPool.release(rs, pstmt, conn);
            }
            return flag;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static Workbook exportCodeSetMapToExcel(String mapId, String activeFlag, String passiveflag) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // Filled with one CodesetMappingSpecVo per row and handed to CodeMappingsExcelHandler to
        // build the workbook.
        List list = new ArrayList();
        try {
            conn = ADSConnectionPool.getConnection();
            // activeFlag "true" or passiveflag "Y", in any case, selects the passive-map query;
            // every other combination, nulls included, selects the plain export.
            if ("true".equalsIgnoreCase(activeFlag) || "Y".equalsIgnoreCase(passiveflag)) {
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.exportcsmmapspecpassivemap");
                pstmt.setString(1, mapId);
            } else {
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.exportcsmmapspec");
                pstmt.setString(1, mapId);
            }
            // The fetch size is only a hint to the driver for long exports.
            pstmt.setFetchSize(1000);
            rs = pstmt.executeQuery();

            while (rs.next()) {
                CodesetMappingSpecVo codesetMappingSpecVo = new CodesetMappingSpecVo();

                // The source system and environment and every target column are trimmed. A null in
                // any of them throws NullPointerException, which the catch below turns into an
                // empty workbook.
                codesetMappingSpecVo.setSourceSystem(rs.getString("SRC_SYS_NAME").trim());
                codesetMappingSpecVo.setSourceSystemEnvironment(rs.getString("SRC_SYS_ENV_NAME").trim());
                codesetMappingSpecVo.setSourceCategory(rs.getString("SRC_CAT_NAME"));
                codesetMappingSpecVo.setSourceCodeset(rs.getString("SRC_CODESET_NAME"));

                codesetMappingSpecVo.setSourceCodesetVer(rs.getString("SRC_CODESET_VER"));

                codesetMappingSpecVo.setSourceCodeDesc(rs.getString("SRC_CODE_DESC"));
                codesetMappingSpecVo.setSourceCodeName(rs.getString("SRC_CODE_NAME"));
                codesetMappingSpecVo.setSourceCodeValue(rs.getString("SRC_CODE_VALUE"));
                codesetMappingSpecVo.setTargetCodeName(rs.getString("TGT_CODE_NAME").trim());
                codesetMappingSpecVo.setTargetCodeValue(rs.getString("TGT_CODE_VALUE").trim());
                codesetMappingSpecVo.setTargetCodeDesc(rs.getString("TGT_CODE_DESC").trim());
                codesetMappingSpecVo.setTargetCodeset(rs.getString("TGT_CODESET_NAME").trim());
                codesetMappingSpecVo.setTargetCodesetVer(rs.getString("TGT_CODESET_VER").trim());
                codesetMappingSpecVo.setTargetCategory(rs.getString("TGT_CAT_NAME").trim());
                codesetMappingSpecVo.setTargetSystem(rs.getString("TGT_SYS_NAME").trim());
                codesetMappingSpecVo.setTargetSystemEnvironment(rs.getString("TGT_SYS_ENV_NAME").trim());

                // Publish and delete flags are copied raw here, not converted to "1"/"0" as in
                // getAllMappingSpecifications.
                codesetMappingSpecVo.setPublishFlag(rs.getString("CSM_MAP_PUBLISH_FLAG"));
                codesetMappingSpecVo.setDeleteFlag(rs.getString("CSM_MAP_DELETE_FLAG"));
                codesetMappingSpecVo.setCreatedBy(rs.getString("CSM_MAP_CREATEDBY"));
                codesetMappingSpecVo.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CSM_MAP_CREATED_DATE")));
                codesetMappingSpecVo.setModifiedBy(rs.getString("CSM_MAP_MODIFIEDBY"));
                codesetMappingSpecVo.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("CSM_MAP_MODIFIED_DATE")));

                list.add(codesetMappingSpecVo);

            }

            CodeMappingsExcelHandler codeMappingsExcelHandler = new CodeMappingsExcelHandler();
            return codeMappingsExcelHandler.exportCodesetMappings(list);

        } catch (Exception e) {
            // Any failure is logged and answered with a new empty XSSFWorkbook, so no exception
            // reaches the caller from this method.
            logger.error("Exception Occured during exportCodeSetMapToExcel method,for mapId: " + ApplicationUtil.replaceCLRFString(mapId), e);

            return new XSSFWorkbook();
        } finally {

            ADSConnectionPool.release(rs, pstmt, conn);
        }

    }

	/*
	 * This method gets the details of all Codeset maps.
	 */
	public static List<CodesetMapVO> listAllCodesetMaps() {
		try {
			Connection connection = null;
			PreparedStatement prepStatement = null;
			ResultSet resultSet = null;
			// Row counter that starts at 1 and is written into each VO.
			int i = 1;
			CodesetMapVO codesetMapVO = null;
			List<CodesetMapVO> mappingSpecDetailsList = new ArrayList<CodesetMapVO>();

			try {
				connection = ADSConnectionPool.getConnection();
				prepStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.codesetmapdao.sltmnamedesccsmmapdtls");
				resultSet = prepStatement.executeQuery();

				while (resultSet.next()) {
					codesetMapVO = new CodesetMapVO();
					// The status field carries the 1-based row number as a string, not a map
					// status: the third row gets "3".
					codesetMapVO.setStatus("" + i);
					codesetMapVO.setMapName(resultSet.getString("CSM_MAP_NAME"));
					codesetMapVO.setDescription(resultSet.getString("CSM_MAP_DESC"));
					codesetMapVO.setMapId(resultSet.getString("CSM_MAP_ID"));
					mappingSpecDetailsList.add(codesetMapVO);
					i++;
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during getAllMappingSpecDetails method ", e);
				throw new DaoException("Exception Occured in getAllMappingSpecDetails() method ");
			} finally {
				ADSConnectionPool.release(resultSet, prepStatement, connection);
			}
			return mappingSpecDetailsList;
		} catch (Throwable thrown) {
			// rethrow passes any throwable on unchanged, including the DaoException raised in the
			// catch above.
			throw rethrow(thrown);
		}
	}

	/*
	 * This method gets the details of codeset mappings with respect to search
	 * term
	 */
	public static List<CodesetMapVO> searchCodesetMaps(String searchName) {
		try {
			Connection connection = null;
			PreparedStatement prepStatement = null;
			ResultSet resultSet = null;
			CodesetMapVO codesetMapVO = null;
			int i = 1;
			List<CodesetMapVO> mappingSpecDetailsList = new ArrayList<CodesetMapVO>();

			SqlQueryLoader
					.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.sltcsmmapnamefrommapdetwhrlikmapnamemapdesc");

			try {
				connection = ADSConnectionPool.getConnection();
				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.sltcsmmapnamefrommapdetwhrlikmapnamemapdesc");
				// The term is wrapped in % on both sides and bound to both parameters: "lab"
				// becomes "%lab%". A null term becomes "%null%" by string concatenation, and any %
				// or _ in the term is passed through unchanged.
				prepStatement.setString(1, "%" + searchName + "%");
				prepStatement.setString(2, "%" + searchName + "%");
				prepStatement.setFetchSize(1000);
				resultSet = prepStatement.executeQuery();

				while (resultSet.next()) {
					codesetMapVO = new CodesetMapVO();
					// As in listAllCodesetMaps, status holds the 1-based row number.
					codesetMapVO.setStatus("" + i);
					codesetMapVO.setMapName(resultSet.getString("CSM_MAP_NAME"));
					codesetMapVO.setDescription(resultSet.getString("CSM_MAP_DESC"));
					codesetMapVO.setMapId(resultSet.getString("CSM_MAP_ID"));
					mappingSpecDetailsList.add(codesetMapVO);
					i++;
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Getting all search CodesetMap Details for "
						+ ApplicationUtil.replaceCLRFString(searchName), e);
				throw new DaoException(
						"Exception Occured in getAllSearchMappingSpecDetails method,for searcName: " + searchName);
			} finally {
				ADSConnectionPool.release(resultSet, prepStatement, connection);
			}
			return mappingSpecDetailsList;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/*
	 * This method insert all the mapping specifications and returns boolean
	 * value.
	 */
	public static boolean insertMappingSpecs(List list, String mapId) {
		try {
			// Never changed, so the method returns true unless it throws.
			boolean result = true;
			Connection connection = null;
			PreparedStatement prepStatement = null;
			ResultSet resultSet = null;
			CodesetMappingSpecVo mappingSpecVo = null;

			SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmappingspec");
			CommonDao commmDao = new CommonDao();

			try {
				connection = ADSConnectionPool.getConnection();
				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmappingspec");

				for (int i = 0; i < list.size(); i++) {
					// Each element is cast to CodesetMappingSpecVo; any other type throws
					// ClassCastException, which rethrow passes on unchanged.
					mappingSpecVo = (CodesetMappingSpecVo) list.get(i);
					prepStatement.setString(1, mapId);
					prepStatement.setString(2, mappingSpecVo.getSourceCodeId());
					prepStatement.setString(3, mappingSpecVo.getTargetCodeId());
					// Parameter 4 is always "N". The delete flag stores "N" only for the string
					// "0", so "1", null or any other value stores "Y".
					prepStatement.setString(4, "N");
					if ("0".equals(mappingSpecVo.getDeleteFlag())) {
						prepStatement.setString(5, "N");
					} else {
						prepStatement.setString(5, "Y");
					}
					prepStatement.setString(6, mappingSpecVo.getCreatedBy());
					// Created and modified dates go back from the VO's strings to timestamps
					// through CommonDao.toTimestamp.
					prepStatement.setTimestamp(7, commmDao.toTimestamp(mappingSpecVo.getCreatedDate()));
					prepStatement.setString(8, mappingSpecVo.getModifiedBy());
					prepStatement.setTimestamp(9, commmDao.toTimestamp(mappingSpecVo.getModifiedDate()));
					prepStatement.addBatch();
					prepStatement.clearParameters();
				}
				// One batch for the whole list; an empty list sends an empty batch.
				prepStatement.executeBatch();
			} catch (BatchUpdateException batchException) {
				// Only a count marked EXECUTE_FAILED throws. A batch error without such a mark is
				// swallowed, and the method still returns true.
				int[] rowCount = batchException.getUpdateCounts();
				for (int i = 0; i < rowCount.length; i++) {
					if (rowCount[i] == Statement.EXECUTE_FAILED) {
						logger.error("Exception Occured during addMapSpecifications for mapid "
								+ ApplicationUtil.replaceCLRFString(mapId), batchException);
						throw new DaoException(
								"Exception Occured during addMapSpecifications method,for mapId: " + mapId);
					}
				}
			} catch (SQLException e) {
				logger.error(
						"Exception Occured during addMapSpecifications for mapid " + ApplicationUtil.replaceCLRFString(mapId),
						e);
				throw new DaoException("Exception Occured during addMapSpecifications method,for mapId: " + mapId);
			} finally {
				ADSConnectionPool.release(resultSet, prepStatement, connection);
			}
			return result;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static boolean insertMapSpecFromSelect(String mapId, String mapName) {
		try {
			boolean result = true;
			Connection connection = null;
			PreparedStatement prepStatement = null;
			ResultSet resultSet = null;
			SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.doselectandinsertmapspec");

			try {
				connection = ADSConnectionPool.getConnection();
				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.doselectandinsertmapspec");
				// Map id first, map name second. The method returns true whatever number of rows
				// the statement affected.
				prepStatement.setString(1, mapId);
				prepStatement.setString(2, mapName);
				prepStatement.execute();

			} catch (SQLException e) {
				logger.error(
						"Exception Occured during addMapSpecifications for mapid " + ApplicationUtil.replaceCLRFString(mapId),
						e);
				throw new DaoException("Exception Occured during addMapSpecifications method,for mapId: " + mapId);
			} finally {
				ADSConnectionPool.release(resultSet, prepStatement, connection);
			}
			return result;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/*
	 * This method activates the latest codeset map for the input map name and
	 * returns String value.
	 */
	public static String activateLatestMap(String mapName, String mapId) {
		try {
			Connection connection = null;
			PreparedStatement prepStatement = null;
			ResultSet resultSet = null;
			String newMapId = "";
			String newMapVersion = null;
			String publishFlagFromDB = "";

			try {
				connection = ADSConnectionPool.getConnection();
				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.slctcsmmapversfromcsmmappingdetailswhrmapname");
				prepStatement.setString(1, mapName);
				prepStatement.setString(2, mapId);
				resultSet = prepStatement.executeQuery();

				// If several rows come back, the last version read is kept; with none,
				// newMapVersion stays null and both later statements are skipped.
				while (resultSet.next()) {
					newMapVersion = resultSet.getString("CSM_MAP_VERSION");
				}
				// Released before the next prepare so the same variables can be reused on the same
				// connection.
				ADSConnectionPool.release(resultSet, prepStatement);

				if (newMapVersion != null) {
					prepStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.codesetmanager.dao.codesetmapdao.slctcsmmapidfromcsmmappingdetwhrmapnameandmapver");
					prepStatement.setString(1, mapName);
					prepStatement.setString(2, newMapVersion);
					prepStatement.setString(3, mapId);
					resultSet = prepStatement.executeQuery();
					while (resultSet.next()) {
						newMapId = "" + resultSet.getInt("CSM_MAP_ID");
						publishFlagFromDB = resultSet.getString("CSM_MAP_PUBLISH_FLAG");
					}

					ADSConnectionPool.release(resultSet, prepStatement);

					prepStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.codesetmanager.dao.codesetmapdao.udtcsmmapdetwhrcsmmapnameandmapver");

					// The row of that name and version is set Active, with the id bound as the
					// fourth parameter.
					prepStatement.setString(1, "Active");
					prepStatement.setString(2, newMapVersion);
					prepStatement.setString(3, mapName);
					prepStatement.setString(4, mapId);
					prepStatement.executeUpdate();
				}
			} catch (SQLException e) {
				logger.error("Exception occured during activating latest map for mapname "
						+ ApplicationUtil.replaceCLRFString(mapName), e);
				throw new DaoException("Exception occured in activateLatestMap method,for mapName:" + mapName);
			} finally {
				ADSConnectionPool.release(resultSet, prepStatement, connection);
			}
			// Joined with a backtick: id 57 with flag Y gives "57`Y". When no version was found
			// both parts are empty and the result is just "`".
			return newMapId + "`" + publishFlagFromDB;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/*
	 * This method gets the archived codeset maps and returns CodesetMapVO.
	 */
	public static List getArchivedCodesetMaps(String mappingName) {
		try {
			Connection connection = null;
			PreparedStatement prepStatement = null;
			ResultSet resultSet = null;
			// Only rows with this status are requested, so the current Active version is not
			// listed.
			String mapStatus = "Passive";
			List<CodesetMapVO> mapDetailsList = new ArrayList<CodesetMapVO>();
			CodesetMapVO codesetMapVO = null;

			try {
				connection = ADSConnectionPool.getConnection();
				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.slctmapidchagddescfromcsmmapdetwhrmapname");
				prepStatement.setString(1, mappingName);
				prepStatement.setString(2, mapStatus);
				resultSet = prepStatement.executeQuery();
				while (resultSet.next()) {
					int mapId = resultSet.getInt("CSM_MAP_ID");
					String mapVersion = resultSet.getString("CSM_MAP_VERSION");
					String mapVersionLabel = resultSet.getString("CSM_MAP_VERSION_LABLE");
					String archiveDesc = resultSet.getString("CSM_MAP_CHANGED_DESC");
					codesetMapVO = new CodesetMapVO();
					codesetMapVO.setMapId(mapId + "");
					// The name comes from the argument, not from the row.
					codesetMapVO.setMapName(mappingName);
					codesetMapVO.setMapVersion(mapVersion);
					codesetMapVO.setVersionLabel(mapVersionLabel);
					codesetMapVO.setChangedDesc(archiveDesc);
					mapDetailsList.add(codesetMapVO);
				}
			} catch (SQLException e) {
				logger.error("Exception occured during getting archived mappings for mapname "
						+ ApplicationUtil.replaceCLRFString(mappingName), e);
				throw new DaoException("Exception occured in getArchiveCodesetMaps method,for mapName: " + mappingName);
			} finally {
				ADSConnectionPool.release(resultSet, prepStatement, connection);
			}
			return mapDetailsList;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/*
	 * This method returns all the source and target codes corresponding to all
	 * theses codeset maps.
	 */
	public static List getAllSourceAndTargetCodeIds() {
		try {
			Connection connection = null;
			PreparedStatement prepStatement = null;
			ResultSet resultSet = null;
			List<String> allldList = new ArrayList<String>();

			try {
				connection = ADSConnectionPool.getConnection();
				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.slctmapsrccodeidtgtcodeidfromcsmmpaspec");
				resultSet = prepStatement.executeQuery();

				// Two entries per row, source then target, so the list is flat and has even
				// length; nulls and duplicates are kept.
				while (resultSet.next()) {
					allldList.add(resultSet.getString("CSM_MAP_SOURCE_CODE_ID"));
					allldList.add(resultSet.getString("CSM_MAP_TARGET_CODE_ID"));
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during getAllTargetAndSourceIds method ", e);
				throw new DaoException("Exception Occured in getAllTargetAndSourceIds() method ");
			} finally {
				ADSConnectionPool.release(resultSet, prepStatement, connection);
			}
			return allldList;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/*
	 * This method gets the Associated Map names for the given code Id.
	 */
	public static List<CodesetMapVO> getAssociatedMapNames(String codeId) {
		try {
			Connection connection = null;
			PreparedStatement prepStatement = null;
			ResultSet resultSet = null;
			List<CodesetMapVO> codesetMapsList = new ArrayList<CodesetMapVO>();
			CodesetMapVO codesetMapVO = null;

			try {
				connection = ADSConnectionPool.getConnection();
				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.slctcatmapnamewhrmapstusactivefrmcsmmapspec");
				// codeId must be numeric, and it is bound to both parameters of each query.
				prepStatement.setInt(1, Integer.parseInt(codeId));
				prepStatement.setInt(2, Integer.parseInt(codeId));
				resultSet = prepStatement.executeQuery();

				while (resultSet.next()) {
					codesetMapVO = new CodesetMapVO();
					codesetMapVO.setMapId(resultSet.getString("CSM_MAP_ID"));
					// substring(1) drops the first character of the hierarchy; an empty hierarchy
					// throws StringIndexOutOfBoundsException and a null one NullPointerException,
					// and rethrow passes either on.
					codesetMapVO.setCategoryHierarchy(resultSet.getString("CAT_HIERARCHY").substring(1));
					codesetMapVO.setMapName(resultSet.getString("CSM_MAP_NAME"));
					codesetMapVO.setMapVersion(resultSet.getString("CSM_MAP_VERSION"));
					codesetMapVO.setCategoryId(resultSet.getInt("CSM_MAP_CAT_ID"));
					codesetMapsList.add(codesetMapVO);
				}
				ADSConnectionPool.release(resultSet, prepStatement);

				// A second query for the read-only mapping rows appends its maps to the same list,
				// so a map can appear twice.
				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.slctcatmapnamewhrmapstusactivefrmcsmmapspecrdonly");
				prepStatement.setInt(1, Integer.parseInt(codeId));
				prepStatement.setInt(2, Integer.parseInt(codeId));
				resultSet = prepStatement.executeQuery();
				while (resultSet.next()) {
					codesetMapVO = new CodesetMapVO();
					codesetMapVO.setMapId(resultSet.getString("CSM_MAP_ID"));
					codesetMapVO.setCategoryHierarchy(resultSet.getString("CAT_HIERARCHY").substring(1));
					codesetMapVO.setMapName(resultSet.getString("CSM_MAP_NAME"));
					codesetMapVO.setMapVersion(resultSet.getString("CSM_MAP_VERSION"));
					codesetMapVO.setCategoryId(resultSet.getInt("CSM_MAP_CAT_ID"));
					codesetMapsList.add(codesetMapVO);
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Getting associated map names for codeid "
						+ ApplicationUtil.replaceCLRFString(codeId), e);
				throw new DaoException("Exception Occured in getAssociatedMapNamesForCode method,for codeid: " + codeId);
			} finally {
				ADSConnectionPool.release(resultSet, prepStatement, connection);
			}
			return codesetMapsList;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/*
	 * This method saves the Codeset Mappings and returns boolean value.
	 */
	@SuppressWarnings("unchecked")
	private boolean saveCodesetMappings(CodesetMapVO aCodesetMapVO) {
		try {
			boolean result = false;
			Connection connection = null;
			PreparedStatement prepStatement = null;
			int[] rowCount;
			List<String> arrylist = null;
			String mapId = aCodesetMapVO.getMapId();

			try {
				connection = ADSConnectionPool.getConnection();
				// getTargetCodes with a non-empty flag takes its source branch, returning the bare
				// code ids of every code in the map's source codesets for its source environments.
				arrylist = getTargetCodes(mapId, "sourceEnv");
				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapspecsource");

				CommonDao commonDao = new CommonDao();
				Timestamp timeStamp = commonDao.getDateTime();

				// Each code id becomes one mapping row with no target: flags "N" and "N", the
				// creator as both creator and modifier, and one shared timestamp.
				for (int i = 0; i < arrylist.size(); i++) {
					prepStatement.setString(1, mapId);
					prepStatement.setString(2, arrylist.get(i));
					prepStatement.setString(3, "N");
					prepStatement.setString(4, "N");
					prepStatement.setString(5, aCodesetMapVO.getCreateBy());
					prepStatement.setTimestamp(6, timeStamp);
					prepStatement.setString(7, aCodesetMapVO.getCreateBy());
					prepStatement.setTimestamp(8, timeStamp);
					prepStatement.addBatch();
					prepStatement.clearParameters();
				}
				// Success means the driver returned one count per batched row; an empty code list
				// gives an empty batch and true.
				rowCount = prepStatement.executeBatch();
				if (rowCount.length == arrylist.size()) {
					result = true;
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during saveCodesetMappings method ", e);
				throw new DaoException("Exception Occured in saveCodesetMappings method ");
			} finally {
				ADSConnectionPool.release(null, prepStatement, connection);
			}
			return result;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/*
	 * This method gets the codes of one level down to that of any given map
	 * list with respect to the environment and source flag values.
	 */
	public final List getTargetCodes(String mapId, String sourceFlag) {
		try {
			Connection connection = null;
			PreparedStatement prepStatement = null;
			ResultSet resultSet = null;
			List<String> targetCodeList = new ArrayList<String>();
			// The four strings from getCsmMapDetails are split on backticks. An empty string
			// splits to a one-element array holding "", which is why both branches test for ""
			// before looping.
			CodesetMapVO codesetMapVo = getCsmMapDetails(mapId);
			String csmSourceSystems[] = codesetMapVo.getCsmSourceSystemEnv().split("`");
			String csmSourceCodeSets[] = codesetMapVo.getCsmSourceCodeset().split("`");
			String csmTargetSystems[] = codesetMapVo.getCsmTargetSystemEnv().split("`");
			String csmTargetCodeSets[] = codesetMapVo.getCsmTargetCodeset().split("`");

			try {
				connection = ADSConnectionPool.getConnection();
				SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.selecttargetcodeswheretargndsys");

				// An empty flag selects the target side; any other value, such as "sourceEnv",
				// selects the source side.
				if ("".equalsIgnoreCase(sourceFlag)) {
					if (!("".equals(codesetMapVo.getCsmTargetSystemEnv()))
							&& !("".equals(codesetMapVo.getCsmTargetCodeset()))) {
						// Every target codeset is queried against every target environment: two
						// codesets and three environments give six queries.
						for (int i = 0; i < csmTargetCodeSets.length; i++) {
							for (int j = 0; j < csmTargetSystems.length; j++) {
								prepStatement = SqlQueryLoader.prepareStatement(connection,
										"com.brivonix.codesetmanager.dao.codesetmapdao.selecttargetcodeswheretargndsys");
								// Environment parts are system name, environment name and system
								// id, and codeset parts are id, name and category, as
								// getCsmMapDetails builds them.
								String targetSystems[] = csmTargetSystems[j].split(":");
								String targetCodesets[] = csmTargetCodeSets[i].split(":");
								prepStatement.setString(1, targetCodesets[0]);

								// A blank environment name is sent as a single space, as in the
								// other environment lookups.
								if ("".equalsIgnoreCase(targetSystems[1])) {
									prepStatement.setString(2, " ");
								} else {
									prepStatement.setString(2, targetSystems[1]);
								}
								prepStatement.setString(3, targetSystems[0]);
								prepStatement.setString(4, targetSystems[2]);
								resultSet = prepStatement.executeQuery();
								while (resultSet.next()) {
									// Target entries are "codeId~standardValue~codesetName", e.g.
									// "101~A~Codes", joining two columns with the codeset name
									// taken from the VO.
									targetCodeList.add(resultSet.getString("CODE_ID") + "~"
											+ resultSet.getString("CODE_STND_VALUE") + "~" + targetCodesets[1]);
								}
								ADSConnectionPool.release(resultSet, prepStatement);
							}
						}
					}
				} else if (!("".equals(codesetMapVo.getCsmSourceSystemEnv()))
						&& !("".equals(codesetMapVo.getCsmSourceCodeset()))) {
					for (int i = 0; i < csmSourceCodeSets.length; i++) {
						for (int j = 0; j < csmSourceSystems.length; j++) {
							prepStatement = SqlQueryLoader.prepareStatement(connection,
									"com.brivonix.codesetmanager.dao.codesetmapdao.selecttargetcodeswheretargndsys");
							String sourceSystems[] = csmSourceSystems[j].split(":");
							String codesets[] = csmSourceCodeSets[i].split(":");
							prepStatement.setString(1, codesets[0]);
							if ("".equalsIgnoreCase(sourceSystems[1])) {
								prepStatement.setString(2, " ");
							} else {
								prepStatement.setString(2, sourceSystems[1]);
							}
							prepStatement.setString(3, sourceSystems[0]);
							prepStatement.setString(4, sourceSystems[2]);
							resultSet = prepStatement.executeQuery();
							while (resultSet.next()) {
								// Source entries carry only the code id, which is what
								// saveCodesetMappings inserts.
								targetCodeList.add(resultSet.getString("CODE_ID"));
							}
							ADSConnectionPool.release(resultSet, prepStatement);
						}
					}
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Getting target codes for mapid "
						+ ApplicationUtil.replaceCLRFString(mapId), e);
				throw new DaoException("Exception Occured in getTargetCodes method, for mapId: " + mapId);
			} finally {
				ADSConnectionPool.release(resultSet, prepStatement, connection);
			}
			return targetCodeList;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/*
	 * This method updates the mapping status for the given map data.
	 */
	public final boolean updateMappingStatus(List<String> delMapIDList, List<String> srcCodeIDList,
			List<String> craetedMapIDList, String createdBy, String mapId) {
		try {
			Connection connection = null;
			PreparedStatement prepStatement = null;
			int[] rowCount;
			CommonDao commonDao = new CommonDao();
			// One timestamp is shared by all three batches.
			Timestamp timeStamp = commonDao.getDateTime();
			boolean recordUpdated = false;
			boolean changeStatus = false;
			try {
				connection = ADSConnectionPool.getConnection();

				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.updatetargetcodewhrseqid");
				for (int i = 0; i < delMapIDList.size(); i++) {
					// Each entry is split on '-': the first part binds parameter 1 and the second
					// parameter 4, so "12-340" binds "12" and "340". An entry without '-' throws
					// ArrayIndexOutOfBoundsException.
					String ids[] = delMapIDList.get(i).split("-");
					prepStatement.setString(1, ids[0]);
					prepStatement.setString(2, createdBy);
					prepStatement.setTimestamp(3, timeStamp);
					prepStatement.setString(4, ids[1]);
					prepStatement.addBatch();
					prepStatement.clearParameters();
				}
				rowCount = prepStatement.executeBatch();
				// recordUpdated becomes true when the batch returns as many counts as delMapIDList
				// has entries; the two later batches compare against that same size.
				if (rowCount.length == delMapIDList.size()) {
					recordUpdated = true;
				}
				ADSConnectionPool.release(prepStatement);

				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.updatepublishflagwhrseqid");
				for (int i = 0; i < srcCodeIDList.size(); i++) {
					String ids[] = srcCodeIDList.get(i).split("-");
					// A first part of "1" stores "Y". Anything else stores "N" and marks the map
					// for unpublishing once the batches are done.
					if ("1".equalsIgnoreCase(ids[0])) {
						prepStatement.setString(1, "Y");
					} else {
						changeStatus = true;
						prepStatement.setString(1, "N");
					}
					prepStatement.setString(2, createdBy);
					prepStatement.setTimestamp(3, timeStamp);
					prepStatement.setString(4, ids[1]);
					prepStatement.addBatch();
					prepStatement.clearParameters();
				}
				rowCount = prepStatement.executeBatch();
				if (rowCount.length == delMapIDList.size()) {
					recordUpdated = true;
				}
				ADSConnectionPool.release(prepStatement);

				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.updatelogicaldelete");
				// Each created id is bound with the user and the shared time.
				for (int i = 0; i < craetedMapIDList.size(); i++) {
					prepStatement.setString(1, createdBy);
					prepStatement.setTimestamp(2, timeStamp);
					prepStatement.setString(3, craetedMapIDList.get(i));
					prepStatement.addBatch();
					prepStatement.clearParameters();
				}
				rowCount = prepStatement.executeBatch();
				if (rowCount.length == delMapIDList.size()) {
					recordUpdated = true;
				}
				// Runs after all three batches; unpublishCodesetMap uses its own connection.
				if (changeStatus) {
					unpublishCodesetMap(mapId);
				}

			} catch (BatchUpdateException batchException) {
				// Batch failures are only logged, and the method then returns recordUpdated as it
				// stood.
				int[] rowCount1 = batchException.getUpdateCounts();
				for (int i = 0; i < rowCount1.length; i++) {
					if (rowCount1[i] == Statement.EXECUTE_FAILED) {
						logger.error("Exception occured in Method :deleteMapAssignmentStatus  ", batchException);
					}
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during saveCodesetMappings() in CodesetMapDao", e);
				throw new DaoException("Exception Occured in saveCodesetMappings() method, in CodesetMapDao");
			} finally {
				ADSConnectionPool.release(null, prepStatement, connection);
			}
			return recordUpdated;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 *
	 * Checks whether the code mapping with the given id is eligible to publish: the first query
	 * has to return a row and the second one none.
	 *
	 */
	public static boolean isEligibleToPublish(String mapId) {
		try {
			Connection con = null;
			Statement stmt = null;
			PreparedStatement ps1 = null;
			PreparedStatement ps2 = null;
			ResultSet rs = null;
			ResultSet rs2 = null;
			boolean eligibleTopublish = true;
			try {
				con = ADSConnectionPool.getConnection();
				// mapId is trimmed and must parse as an int; a null id throws
				// NullPointerException, which the outer catch passes on.
				mapId = mapId.trim();
				ps2 = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.iseligibletopublishtwo");
				ps2.setInt(1, Integer.parseInt(mapId));
				rs2 = ps2.executeQuery();
				// No row here means not eligible. With a row, eligibility then depends on the
				// second query returning nothing.
				if (rs2.next()) {
					ps1 = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.iseligibletopublish");
					ps1.setInt(1, Integer.parseInt(mapId));
					rs = ps1.executeQuery();
					if (rs.next()) {
						eligibleTopublish = false;
					}
				} else {
					eligibleTopublish = false;
				}

			} catch (final SQLException sqlex) {
				logger.error("Exception Occured isCodeMappingEligibleToPublish method, for mapid " + ApplicationUtil.replaceCLRFString(mapId), sqlex);
				throw new DaoException("Exception Occured in isCodeMappingEligibleToPublish method ," + "for mapid " + mapId);
			} finally {
				ADSConnectionPool.release(stmt);
				ADSConnectionPool.release(rs2, ps2);
				ADSConnectionPool.release(rs, ps1, con);
			}
			return eligibleTopublish;
		} catch (final Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}


	/**
	 *
	 * Unpublishes the codeset map with the given id.
	 *
	 */
	public static void unpublishCodesetMap(final String mapId) {
		try {
			Connection con = null;
			PreparedStatement ps = null;

			try {
				con = ADSConnectionPool.getConnection();
				ps = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.unpublishcodesetmap");
				// The map id is bound as a string, unlike most id parameters in this class.
				ps.setString(1, mapId);
				ps.executeUpdate();
			} catch (final SQLException sqlex) {
				logger.error("Exception Occured during Unpublishing codesetmap for mapid " + ApplicationUtil.replaceCLRFString(mapId), sqlex);
				throw new DaoException("Exception Occured in unPublishCodeMapping method, for mapid " + mapId);
			} finally {
				ADSConnectionPool.release(null, ps, con);
			}
		} catch (final Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}


	/**
	 * This method is used to insert mapping spec sources
	 *
	 * @param sources entries of the form "first:second"
	 * @param userName
	 */
	public static void insertCodesetMappingSpecs(final List<String> sources, final String userName) {
		try {
			Connection con = null;
			PreparedStatement ps1 = null;
			new CommonDao();
			try {
				con = ADSConnectionPool.getConnection();
				ps1 = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapspecsource");
				for (final String elem : sources) {
					String[] value;
					// value[0] and value[1] go into the same positions where saveCodesetMappings
					// binds map id and code id on this statement: "9:101" binds 9 and 101.
					value = elem.split(":");
					// A fresh timestamp is taken for each entry, so rows in one batch can differ
					// in time.
					final Timestamp ts = CommonDao.getDateTime();
					ps1.setString(1, value[0]);
					ps1.setString(2, value[1]);
					ps1.setString(3, "N");
					ps1.setString(4, "N");
					ps1.setString(5, userName);
					ps1.setTimestamp(6, ts);
					ps1.setString(7, userName);
					ps1.setTimestamp(8, ts);
					ps1.addBatch();
					ps1.clearParameters();
				}
				try {
					// Batch failures are caught here and only logged, so the method does not throw
					// for them.
					ps1.executeBatch();
				} catch (final BatchUpdateException e) {
					final int updateCount[] = e.getUpdateCounts();
					final StringBuilder invalidCodesetString = new StringBuilder();
					for (int i = 0; i < updateCount.length; i++) {
						if (updateCount[i] == Statement.EXECUTE_FAILED) {
							// Failed positions are mapped back to entries by index and their
							// second part listed. Failures at 0 and 2 of "9:101", "9:102", "9:103"
							// log "101,103,".
							invalidCodesetString.append(sources.get(i).split(":")[1]).append(',');
						}
					}
					logger.error("BatchUpdateException occured during updateCodesetMappingSpec for the following code - {}", ApplicationUtil.replaceCLRFString(invalidCodesetString.toString()));
				}

			} catch (final SQLException sqlex) {
				logger.error("Exception Occured during updateCodesetMappingSpec method ", sqlex);
				throw new DaoException("Exception Occured in updateCodesetMappingSpec method ");
			} finally {
				ADSConnectionPool.release(null, ps1, con);
			}
		} catch (final Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}


	/**
	 * This method is used to set the logical delete flag of a mapping spec source
	 *
	 * @param sourceId
	 */
	public static void updateDeleteFlagForSpec(final String sourceId, final String mapId) {
		try {
			Connection con = null;
			PreparedStatement ps1 = null;
			try {
				con = ADSConnectionPool.getConnection();
				ps1 = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.updatelogicaldelete");
				new CommonDao();
				final Timestamp ts = CommonDao.getDateTime();
				// mapId binds parameter 1, the time parameter 2 and sourceId parameter 3.
				ps1.setString(1, mapId);
				ps1.setTimestamp(2, ts);
				ps1.setString(3, sourceId);
				ps1.executeUpdate();
			} catch (final SQLException sqlex) {
				logger.error(ApplicationUtil.escapeJava("Exception Occured during updating codesetmapspec delete flag for seqid " + sourceId), sqlex);
				throw new DaoException("Exception Occured in updateDeleteFlagForSpec method , delete flag for seqid " + sourceId);
			} finally {
				ADSConnectionPool.release(null, ps1, con);
			}
		} catch (final Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}


	public static CodesetMapVO getCsmMapDetails(final String mapId) {
		try {
			Connection con = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			// All four fields default to "", so a map with no codesets or environments yields
			// empty strings, never null.
			final CodesetMapVO vo = new CodesetMapVO();
			String csmSourceSystemEnv = "";
			String csmTargetSystemEnv = "";
			try {
				con = ADSConnectionPool.getConnection();
				ps = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.selectcsmcodesets");
				ps.setString(1, mapId);
				rs = ps.executeQuery();
				boolean isSourceFir = false;
				boolean isTargetFir = false;
				StringBuilder csmSource = new StringBuilder();
				StringBuilder csmTarget = new StringBuilder();

				while (rs.next()) {
					if ("SOURCE".equalsIgnoreCase(rs.getString("CSM_MAP_CODESET_TYPE"))) {
						// The first entry is written without a separator and later ones get a
						// leading backtick, so two source codesets give "11:A:X`12:B:X".
						if (!isSourceFir) {
							csmSource.append(rs.getString("CSM_MAP_CODESET_ID")).append(':').append(rs.getString("CODESET_NAME")).append(':').append(rs.getString("CATEGORY_NAME"));
							isSourceFir = true;
						} else {
							csmSource.append('`').append(rs.getString("CSM_MAP_CODESET_ID")).append(':').append(rs.getString("CODESET_NAME")).append(':').append(rs.getString("CATEGORY_NAME"));
						}
					} else if ("TARGET".equalsIgnoreCase(rs.getString("CSM_MAP_CODESET_TYPE"))) {
						if (!isTargetFir) {
							csmTarget.append(rs.getString("CSM_MAP_CODESET_ID")).append(':').append(rs.getString("CODESET_NAME")).append(':').append(rs.getString("CATEGORY_NAME"));
							isTargetFir = true;
						} else {
							csmTarget.append('`').append(rs.getString("CSM_MAP_CODESET_ID")).append(':').append(rs.getString("CODESET_NAME")).append(':').append(rs.getString("CATEGORY_NAME"));
						}
					}

				}

				final String csmSourceCodeset = csmSource.toString();
				final String csmTargetCodeset = csmTarget.toString();
				ADSConnectionPool.release(rs, ps);

				ps = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.selectcsmenvs");
				ps.setString(1, mapId);
				rs = ps.executeQuery();
				boolean isSystemEnvSourceFir = false;
				boolean isSystemEnvTargetFir = false;
				while (rs.next()) {
					// Null system or environment names become "" and the others are trimmed; the
					// system id is appended as read and becomes "null" when missing.
					final String columnValue = rs.getString("CSM_MAP_SYSTEM_NAME") == null ? "" : rs.getString("CSM_MAP_SYSTEM_NAME").trim();
					final String systemColumnValue = rs.getString("CSM_MAP_SYS_ENV_NAME") == null ? "" : rs.getString("CSM_MAP_SYS_ENV_NAME").trim();
					if ("SOURCE".equalsIgnoreCase(rs.getString("CSM_MAP_SYS_ENV_TYPE"))) {

						if (!isSystemEnvSourceFir) {
							// Each environment entry is "system:env:systemId"; with a blank
							// environment it reads "S1::7".
							csmSourceSystemEnv = csmSourceSystemEnv + columnValue + ":" + systemColumnValue + ":" + rs.getString("CSM_MAP_SYSTEM_ID");
							isSystemEnvSourceFir = true;
						} else {
							csmSourceSystemEnv = csmSourceSystemEnv + "`" + columnValue + ":" + systemColumnValue + ":" + rs.getString("CSM_MAP_SYSTEM_ID");

						}

					} else if ("TARGET".equalsIgnoreCase(rs.getString("CSM_MAP_SYS_ENV_TYPE"))) {
						if (!isSystemEnvTargetFir) {
							csmTargetSystemEnv = csmTargetSystemEnv + columnValue + ":" + systemColumnValue + ":" + rs.getString("CSM_MAP_SYSTEM_ID");
							isSystemEnvTargetFir = true;
						} else {
							csmTargetSystemEnv = csmTargetSystemEnv + "`" + columnValue + ":" + systemColumnValue + ":" + rs.getString("CSM_MAP_SYSTEM_ID");
						}

					}
				}

				// Each joined string is trimmed once more as a whole before it is set.
				vo.setCsmSourceCodeset(csmSourceCodeset.trim());
				vo.setCsmSourceSystemEnv(csmSourceSystemEnv.trim());
				vo.setCsmTargetCodeset(csmTargetCodeset.trim());
				vo.setCsmTargetSystemEnv(csmTargetSystemEnv.trim());

			} catch (final SQLException sqlex) {
				logger.error("Exception Occured during Getting CSMMapDetails for mapid " + ApplicationUtil.replaceCLRFString(mapId), sqlex);
				throw new DaoException("Exception Occured in getCsmMapDetails method, for mapid " + mapId);
			} finally {
				ADSConnectionPool.release(rs, ps, con);
			}
			return vo;
		} catch (final Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}


	/**
	 * This method is used to apply the changed source and target codesets and system
	 * environments of a mapping and to rebuild its code values
	 *
	 * @param mapVo
	 *
	 */
	public final boolean updateCodesetMapDetails(final CodesetMapVO mapVo) {
		try {
			Connection con = null;
			PreparedStatement ps = null;
			PreparedStatement ps1 = null;
			final String mapId = mapVo.getMapId();
			// The stored state is read before anything changes so the request can be diffed
			// against it.
			final CodesetMapVO databaseMapVo = getCsmMapDetails(mapId);

			final String dbSource = databaseMapVo.getCsmSourceCodeset();
			final String dbSourceSys = databaseMapVo.getCsmSourceSystemEnv();
			final String dbTarget = databaseMapVo.getCsmTargetCodeset();
			final String dbTargetSys = databaseMapVo.getCsmTargetSystemEnv();

			// Requested codeset entries are compared below with the id part of each stored
			// "id:name:category" entry, while environment entries are compared as whole strings.
			final String csmSourceCodeset = mapVo.getCsmSourceCodeset();
			final String csmSourceSys = mapVo.getCsmSourceSystemEnv();
			final String csmTargetCodeset = mapVo.getCsmTargetCodeset();
			final String csmTargetSys = mapVo.getCsmTargetSystemEnv();

			final String[] dbSourceCodesetArray = dbSource.split("`");
			final String[] dbSourceSysArray = dbSourceSys.split("`");
			final String[] dbTargetSysArray = dbTargetSys.split("`");

			final List<String> removeSourceCodesetsList = new ArrayList<>();
			final List<String> removeTargetCodesetsList = new ArrayList<>();
			final List<String> removeSourceSystemEnvsList = new ArrayList<>();
			final List<String> removeTargetSystemEnvsList = new ArrayList<>();

			final List<String> addSourceCodesetsList = new ArrayList<>();
			final List<String> addTargetCodesetsList = new ArrayList<>();
			final List<String> addSourceSystemEnvsList = new ArrayList<>();
			final List<String> addTargetSystemEnvsList = new ArrayList<>();


			final List<String> dbSourceCodesetList = Arrays.asList(dbSourceCodesetArray);

			// Only the text before the first ':' of each stored codeset is kept as its key.
			final List<String> dbSourceCodesetKeyList = new ArrayList<>(dbSourceCodesetList.size());
			for (final String dbsource : dbSourceCodesetList) {
				final String[] value = dbsource.split(":");
				dbSourceCodesetKeyList.add(value[0]);
			}

			final List<String> csmsCodesetList = Arrays.asList(csmSourceCodeset.split("`"));

			// Added means in the request but not stored, and removed means stored but not
			// requested; empty strings from splitting "" are skipped on both sides. Stored 11 and
			// 12 with requested 12 and 13 add 13 and remove 11.
			for (final String csm : csmsCodesetList) {
				if (!dbSourceCodesetKeyList.contains(csm) && !"".equals(csm)) {
					addSourceCodesetsList.add(csm);
				}
			}


			for (final String db : dbSourceCodesetKeyList) {
				if (!csmsCodesetList.contains(db) && !"".equals(db)) {
					removeSourceCodesetsList.add(db);
				}
			}


			final String[] dbTargetCodesetArray = dbTarget.split("`");
			final List<String> dbTargetCodesetLists = Arrays.asList(dbTargetCodesetArray);

			final List<String> dbTargetCodesetKeyList = new ArrayList<>(dbTargetCodesetLists.size());
			for (final String dbsource : dbTargetCodesetLists) {
				final String[] value = dbsource.split(":");
				dbTargetCodesetKeyList.add(value[0]);
			}

			final List<String> csmTargetCodesetList = Arrays.asList(csmTargetCodeset.split("`"));

			for (final String csm : csmTargetCodesetList) {
				if (!dbTargetCodesetKeyList.contains(csm) && !"".equals(csm)) {
					addTargetCodesetsList.add(csm);
				}
			}


			for (final String db : dbTargetCodesetKeyList) {
				if (!csmTargetCodesetList.contains(db) && !"".equals(db)) {
					removeTargetCodesetsList.add(db);
				}
			}


			// Splitting an empty string yields one "", so a lone empty entry becomes an empty
			// list; the later test uses isEmpty() to spot a map with no source environments.
			List<String> dbSourceSystemList = Arrays.asList(dbSourceSysArray);
			// a single empty entry means no source systems are stored
			if (dbSourceSystemList.size() == 1 && "".equalsIgnoreCase(dbSourceSystemList.get(0))) {
				dbSourceSystemList = new ArrayList<>();
			}


			final List<String> csmSystemList = Arrays.asList(csmSourceSys.split("`"));

			// Environments are diffed as whole "system:env:systemId" strings, so a changed system
			// id counts as one removal plus one addition.
			for (final String csm : csmSystemList) {
				if (!dbSourceSystemList.contains(csm) && !"".equals(csm)) {
					addSourceSystemEnvsList.add(csm);
				}
			}


			for (final String db : dbSourceSystemList) {
				if (!csmSystemList.contains(db) && !"".equals(db)) {
					removeSourceSystemEnvsList.add(db);
				}
			}


			// The target list keeps its lone "" when nothing is stored; the "" checks in both
			// loops keep it out of the diff.
			final List<String> dbTargetSystemArray = Arrays.asList(dbTargetSysArray);

			final List<String> csmTargetSystemList = Arrays.asList(csmTargetSys.split("`"));

			for (final String csm : csmTargetSystemList) {
				if (!dbTargetSystemArray.contains(csm) && !"".equals(csm)) {
					addTargetSystemEnvsList.add(csm);
				}
			}


			for (final String csm : dbTargetSystemArray) {
				if (!csmTargetSystemList.contains(csm) && !"".equals(csm)) {
					removeTargetSystemEnvsList.add(csm);
				}
			}


			try {
				// The deletes and inserts below share this connection; the code-value rebuild
				// later opens another one.
				con = ADSConnectionPool.getConnection();
				// The name and description update runs first, and it throws when no map matches
				// the id and category, before any codeset or environment change.
				editCodesetMap(mapVo);


				// deleting Source Codest Start
				ps = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.deletecsmcodesets");
				// Each delete binds map id, codeset id and type; the batch runs only when
				// something is to be removed.
				if (removeSourceCodesetsList.size() > 0) {
					for (final String elem : removeSourceCodesetsList) {
						if (!"".equals(elem)) {
							ps.setString(1, mapId);
							ps.setString(2, elem);
							ps.setString(3, "SOURCE");
							ps.addBatch();
							ps.clearParameters();
						}
					}
					ps.executeBatch();
				}
				ADSConnectionPool.release(ps);
				// deleting Source Codest End

				// deleting Target Codest Start
				ps = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.deletecsmcodesets");
				if (removeTargetCodesetsList.size() > 0) {
					for (final String elem : removeTargetCodesetsList) {
						if (!"".equals(elem)) {
							ps.setString(1, mapId);
							ps.setString(2, elem);
							ps.setString(3, "TARGET");
							ps.addBatch();
							ps.clearParameters();
						}
					}
					ps.executeBatch();
				}
				ADSConnectionPool.release(ps);
				// deleting Target Codest End

				// deleting Target System Start
				SqlStatementFactory.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.deletecsmenvs");
				ps = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.deletecsmenvs");
				// Environment deletes bind map id, system name, environment (a single space when
				// blank) and type; the system id part is not bound.
				if (removeTargetSystemEnvsList.size() > 0) {
					for (final String elem : removeTargetSystemEnvsList) {
						if (!"".equals(elem)) {
							String[] elemSplitArray;
							elemSplitArray = elem.split(":");
							ps.setString(1, mapId);
							ps.setString(2, elemSplitArray[0]);
							if ("".equalsIgnoreCase(elemSplitArray[1])) {
								ps.setString(3, " ");
							} else {
								ps.setString(3, elemSplitArray[1]);
							}
							ps.setString(4, "TARGET");
							ps.addBatch();
							ps.clearParameters();
						}
					}
					ps.executeBatch();
				}
				ADSConnectionPool.release(ps);
				// deleting Target System End

				// deleting Source System Start
				ps = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.deletecsmenvs");
				if (removeSourceSystemEnvsList.size() > 0) {
					for (final String elem : removeSourceSystemEnvsList) {
						if (!"".equals(elem)) {
							String[] elemSplitArray;
							elemSplitArray = elem.split(":");
							ps.setString(1, mapId);
							ps.setString(2, elemSplitArray[0]);
							if ("".equalsIgnoreCase(elemSplitArray[1])) {
								ps.setString(3, " ");
							} else {
								ps.setString(3, elemSplitArray[1]);
							}
							ps.setString(4, "SOURCE");
							ps.addBatch();
							ps.clearParameters();
						}
					}
					ps.executeBatch();
				}
				ADSConnectionPool.release(ps);
				// deleting Source System End


				// inserting Source Codest
				SqlStatementFactory.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets");
				// Added codesets bind map id, the requested codeset string and the type.
				ps1 = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets");
				if (addSourceCodesetsList.size() > 0) {

					for (int i = 0; i < addSourceCodesetsList.size(); i++) {

						ps1.setString(1, mapId);
						ps1.setString(2, addSourceCodesetsList.get(i));
						ps1.setString(3, "SOURCE");
						ps1.addBatch();
						ps1.clearParameters();
					}
					ps1.executeBatch();
				}
				ADSConnectionPool.release(ps1);
				// inserting Source Codest

				// inserting Target Codest
				ps1 = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets");
				if (addTargetCodesetsList.size() > 0) {

					for (int i = 0; i < addTargetCodesetsList.size(); i++) {

						ps1.setString(1, mapId);
						ps1.setString(2, addTargetCodesetsList.get(i));
						ps1.setString(3, "TARGET");
						ps1.addBatch();
						ps1.clearParameters();
					}
					ps1.executeBatch();
				}
				ADSConnectionPool.release(ps1);
				// inserting Target Codest


				// inserting Target System Env
				SqlStatementFactory.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs");
				ps1 = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs");
				if (addTargetSystemEnvsList.size() > 0) {

					for (int i = 0; i < addTargetSystemEnvsList.size(); i++) {
						// Added environments need three colon-separated parts (system name,
						// environment name, system id), bound to parameters 2, 3 and 5.
						final String[] temp = addTargetSystemEnvsList.get(i).split(":");
						ps1.setString(1, mapId);
						ps1.setString(2, temp[0]);
						ps1.setString(3, temp[1]);
						ps1.setString(4, "TARGET");
						ps1.setString(5, temp[2]);
						ps1.addBatch();
						ps1.clearParameters();
					}
					ps1.executeBatch();
				}
				ADSConnectionPool.release(ps1);
				// inserting Target System Env


				// inserting Source System Env
				ps1 = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs");
				if (addSourceSystemEnvsList.size() > 0) {

					for (int i = 0; i < addSourceSystemEnvsList.size(); i++) {
						final String[] temp = addSourceSystemEnvsList.get(i).split(":");
						ps1.setString(1, mapId);
						ps1.setString(2, temp[0]);
						ps1.setString(3, temp[1]);
						ps1.setString(4, "SOURCE");
						ps1.setString(5, temp[2]);
						ps1.addBatch();
						ps1.clearParameters();
					}
					ps1.executeBatch();
				}

				// The mapping rows are rebuilt in a single call when the map had neither source
				// codesets nor source environments, or when every stored source codeset and
				// environment is being removed. Otherwise removals and additions are handled one
				// kind at a time.
				if (("".equals(dbSourceCodesetArray[0]) && dbSourceCodesetArray.length == 1 && dbSourceSystemList.isEmpty())
						|| (haveSameContents(dbSourceCodesetKeyList, removeSourceCodesetsList, dbSourceSystemList, removeSourceSystemEnvsList))) {

					// In the single-call case, codes of the removed codesets in the stored
					// environments are deleted, and codes of the added codesets in the added
					// environments are inserted.
					replaceMapSpecSources(removeSourceCodesetsList, dbSourceSystemList, addSourceCodesetsList, addSourceSystemEnvsList, mapVo);

				} else {
					if (removeSourceCodesetsList.size() > 0) {
						// Removed codesets: their codes in every stored environment are deleted
						// from the mapping rows.
						replaceMapSpecSources(removeSourceCodesetsList, dbSourceSystemList, new ArrayList(), new ArrayList(), mapVo);
					}

					if (removeSourceSystemEnvsList.size() > 0) {
						// Removed environments: codes of every stored codeset in those
						// environments are deleted.
						replaceMapSpecSources(dbSourceCodesetKeyList, removeSourceSystemEnvsList, new ArrayList(), new ArrayList(), mapVo);
					}

					if (addSourceCodesetsList.size() > 0) {
						// Added codesets are paired with the added environments plus the stored
						// environments that stay, so new codesets get rows in every environment
						// the map keeps.
						final List<String> rightSources = new ArrayList<>(addSourceSystemEnvsList.size());
						rightSources.addAll(addSourceSystemEnvsList);
						for (final String dbSys : dbSourceSystemList) {
							if (!removeSourceSystemEnvsList.contains(dbSys) && !"".equals(dbSys)) {
								rightSources.add(dbSys);
							}
						}
						replaceMapSpecSources(new ArrayList(), new ArrayList(), addSourceCodesetsList, rightSources, mapVo);
					}

					if (addSourceSystemEnvsList.size() > 0) {
						// Added environments are paired with the stored codesets that stay; added
						// codesets were already paired with these environments in the step above.
						final List<String> leftSources = new ArrayList<>();
						for (final String dbCod : dbSourceCodesetKeyList) {
							if (!removeSourceCodesetsList.contains(dbCod) && !"".equals(dbCod)) {
								leftSources.add(dbCod);
							}
						}
						replaceMapSpecSources(new ArrayList(), new ArrayList(), leftSources, addSourceSystemEnvsList, mapVo);
					}
				}

				final String nlsIdStr = mapVo.getLastModifiedBy();
				Connection con1 = null;
				PreparedStatement ps2 = null;
				PreparedStatement ps3 = null;
				PreparedStatement ps4 = null;
				new CommonDao();
				// One time stamps the re-inserted code values as both created and modified.
				final Timestamp ts = CommonDao.getDateTime();
				try {

					// A second connection runs the two deletes and the insert. A failure here
					// becomes DaoException, which the outer catch-all logs and raises again as
					// another DaoException.
					con1 = ADSConnectionPool.getConnection();
					ps2 = SqlStatementFactory.prepareStatement(con1, "com.brivonix.codesetmanager.dao.codesetmapdao.deletoldcodevaluesassource");
					// Both deletes take the map id twice, and the insert then takes the modifier
					// and time twice with the map id last.
					ps2.setString(1, mapId);
					ps2.setString(2, mapId);
					ps2.executeUpdate();

					ps3 = SqlStatementFactory.prepareStatement(con1, "com.brivonix.codesetmanager.dao.codesetmapdao.deletoldcodevaluesasstarget");
					ps3.setString(1, mapId);
					ps3.setString(2, mapId);
					ps3.executeUpdate();

					ps4 = SqlStatementFactory.prepareStatement(con1, "com.brivonix.codesetmanager.dao.codesetmapdao.insertnewcodevaluesassource");
					ps4.setString(1, nlsIdStr);
					ps4.setTimestamp(2, ts);
					ps4.setString(3, nlsIdStr);
					ps4.setTimestamp(4, ts);
					ps4.setString(5, mapId);
					ps4.executeUpdate();
				} catch (final Exception e) {
					logger.error("Exception Occured during updateCodeMappingSpec method ", e);
					throw new DaoException("Exception Occured in updateCodeMappingSpec method ");
				} finally {
					ADSConnectionPool.release(ps3);
					ADSConnectionPool.release(ps4);
					ADSConnectionPool.release(null, ps2, con1);
				}
			} catch (final BatchUpdateException e) {
				// Any batch failure above ends the update with DaoException after logging;
				// statements already run are not undone here.
				final int updateCount[] = e.getUpdateCounts();
				for (int i = 0; i < updateCount.length; i++) {
					if (updateCount[i] == Statement.EXECUTE_FAILED) {
						logger.error("Exception occured in Method :deleteMapAssignmentStatus  ", e);
					}
				}
				throw new DaoException("Exception Occured in updateCodesetMapDetails method ");
			} catch (final Exception e) {
				logger.error("Exception Occured during updateCodesetMapDetails method ", e);
				throw new DaoException("Exception Occured in updateCodesetMapDetails method ");
			} finally {
				ADSConnectionPool.release(ps1);
				ADSConnectionPool.release(null, ps, con);
			}

			return true;
		} catch (final Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// below method is used to replace the source codeset names with the new names.
	// we get the list of source code ids, which have old sourcecodesetnames and
	// delete them from the table and insert new codeids, which have the new
	// codesetnames into the same table

	@SneakyThrows
	private static void replaceMapSpecSources(List<String> forCopySourceCodesetNames,
			List<String> forCopySourceEnvDetails, List<String> forCopyTargetCodesetNames,
			List<String> forCopyTargetEnvDetails, CodesetMapVO mapVo) {
		Connection connection = null;
		PreparedStatement stmtPrep = null;
		ResultSet resultSetPrep = null;
		List<String> oldSourceCodeIDs = new ArrayList<String>();
		List<String> oldTargetCodeIDs = new ArrayList<String>();
		// One timestamp is shared by every inserted row.
		Timestamp datetime = new CommonDao().getDateTime();
		try {
			connection = ADSConnectionPool.getConnection();
			SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.selecttargetcodeswheretargndsys");
			// Codes to delete: each pair of codeset id and environment entry is queried, so 2
			// codesets and 2 environments run 4 queries, and all returned code ids are collected.
			for (String csName : forCopySourceCodesetNames) {
				for (String senvList : forCopySourceEnvDetails) {
					stmtPrep = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.codesetmanager.dao.codesetmapdao.selecttargetcodeswheretargndsys");
					// Environment entries split into system name, environment name and system id;
					// a blank environment name is sent as a single space.
					String[] envInfo = senvList.split(":");
					stmtPrep.setString(1, csName);
					if ("".equalsIgnoreCase(envInfo[1]))
						stmtPrep.setString(2, " ");
					else
						stmtPrep.setString(2, envInfo[1]);
					stmtPrep.setString(3, envInfo[0]);
					stmtPrep.setString(4, envInfo[2]);
					resultSetPrep = stmtPrep.executeQuery();
					while (resultSetPrep.next()) {
						oldSourceCodeIDs.add(resultSetPrep.getString("CODE_ID"));
					}
					ADSConnectionPool.release(resultSetPrep, stmtPrep);
				}
			}
			ADSConnectionPool.release(stmtPrep);
			stmtPrep = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.deletecsmspec");
			// The collected codes are removed from this map in one batch, which also runs when the
			// list is empty.
			for (String deleteCsmSpec : oldSourceCodeIDs) {
				stmtPrep.setString(1, mapVo.getMapId());
				stmtPrep.setString(2, deleteCsmSpec);
				stmtPrep.addBatch();
				stmtPrep.clearParameters();
			}
			stmtPrep.executeBatch();
			ADSConnectionPool.release(stmtPrep);
			// Codes to insert come from the third and fourth lists through the same cross-product
			// of codesets and environments.
			for (String csName : forCopyTargetCodesetNames) {
				for (String senvList : forCopyTargetEnvDetails) {
					stmtPrep = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.codesetmanager.dao.codesetmapdao.selecttargetcodeswheretargndsys");
					String[] envInfo = senvList.split(":");
					stmtPrep.setString(1, csName);
					if ("".equalsIgnoreCase(envInfo[1]))
						stmtPrep.setString(2, " ");
					else
						stmtPrep.setString(2, envInfo[1]);
					stmtPrep.setString(3, envInfo[0]);
					stmtPrep.setString(4, envInfo[2]);
					resultSetPrep = stmtPrep.executeQuery();
					while (resultSetPrep.next()) {
						oldTargetCodeIDs.add(resultSetPrep.getString("CODE_ID"));
					}
					ADSConnectionPool.release(resultSetPrep, stmtPrep);
				}
			}
			ADSConnectionPool.release(stmtPrep);
			stmtPrep = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapspecsource");
			for (int i = 0; i < oldTargetCodeIDs.size(); i++) {
				// Each code becomes a target-less row with flags "N" and "N" and the map's last
				// modifier as both creator and modifier.
				stmtPrep.setString(1, mapVo.getMapId());
				stmtPrep.setString(2, oldTargetCodeIDs.get(i));
				stmtPrep.setString(3, "N");
				stmtPrep.setString(4, "N");
				stmtPrep.setString(5, mapVo.getLastModifiedBy());
				stmtPrep.setTimestamp(6, datetime);
				stmtPrep.setString(7, mapVo.getLastModifiedBy());
				stmtPrep.setTimestamp(8, datetime);
				stmtPrep.addBatch();
				stmtPrep.clearParameters();
			}
			stmtPrep.executeBatch();
		} catch (BatchUpdateException ex) {
			// inside catch, the getUpdateCounts() method of BatchUpdateException is
			// extracted
			int[] count = ex.getUpdateCounts();
			// display, count one by one
			for (int i = 0; i < count.length; i++) {
				// -3 is the value of Statement.EXECUTE_FAILED. Batch failures are logged and not
				// thrown, so updateCodesetMapDetails carries on after them.
				if (count[i] == -3) {
					logger.error("Exception occured in Method :deleteMapAssignmentStatus  ", ex);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured during insertCodesetsAndEnvsNewVersion method ", e);
			throw new DaoException("Exception Occured in insertCodesetsAndEnvsNewVersion method ");
		} finally {
			ADSConnectionPool.release(resultSetPrep, stmtPrep, connection);
		}
	}

	@SneakyThrows
	public static boolean copyCodesetsAndEnvs(String sourceMapId, String copiedMapId) {
		Connection connection = null;
		PreparedStatement stmtPrep = null;
		PreparedStatement stmtPrepInsert = null;
		ResultSet resultSet = null;
		List sysEnvCodeset = new ArrayList();
		List csmMapSystemEnvs = new ArrayList();
		try {
			connection = ADSConnectionPool.getConnection();
			// first copy codesets
			stmtPrep = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.selectcsmcodesets");
			stmtPrep.setString(1, sourceMapId);
			resultSet = stmtPrep.executeQuery();

			// Codeset rows of the source map are read first, and each is copied under copiedMapId
			// with its codeset id and type.
			while (resultSet.next()) {
				List<String> csgen = new ArrayList<String>();
				csgen.add(resultSet.getString("CSM_MAP_CODESET_ID"));
				csgen.add(resultSet.getString("CSM_MAP_CODESET_TYPE"));
				sysEnvCodeset.add(csgen);
			}

			stmtPrepInsert = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets");
			for (int i = 0; i < sysEnvCodeset.size(); i++) {
				stmtPrepInsert.setString(1, copiedMapId);
				stmtPrepInsert.setString(2, ((List<String>) sysEnvCodeset.get(i)).get(0));
				stmtPrepInsert.setString(3, ((List<String>) sysEnvCodeset.get(i)).get(1));
				stmtPrepInsert.addBatch();
				stmtPrepInsert.clearParameters();
			}
			stmtPrepInsert.executeBatch();

			ADSConnectionPool.release(resultSet, stmtPrep);

			// next copy env
			stmtPrep = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.selectcsmenvs");
			stmtPrep.setString(1, sourceMapId);
			resultSet = stmtPrep.executeQuery();

			// System name, environment name and type are trimmed; a null in any of them throws
			// NullPointerException, which @SneakyThrows lets pass while the finally still
			// releases.
			while (resultSet.next()) {
				List<String> csgen = new ArrayList<String>();
				csgen.add(resultSet.getString("CSM_MAP_SYSTEM_NAME").trim());
				csgen.add(resultSet.getString("CSM_MAP_SYS_ENV_NAME").trim());
				csgen.add(resultSet.getString("CSM_MAP_SYS_ENV_TYPE").trim());
				csgen.add(resultSet.getString("CSM_MAP_SYSTEM_ID"));
				csmMapSystemEnvs.add(csgen);
			}
			ADSConnectionPool.release(stmtPrepInsert);

			stmtPrepInsert = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs");
			for (int i = 0; i < csmMapSystemEnvs.size(); i++) {
				// Copied environment rows keep the order used by every environment insert here:
				// map id, system, environment, type, system id.
				stmtPrepInsert.setString(1, copiedMapId);
				stmtPrepInsert.setString(2, ((List<String>) csmMapSystemEnvs.get(i)).get(0));
				stmtPrepInsert.setString(3, ((List<String>) csmMapSystemEnvs.get(i)).get(1));
				stmtPrepInsert.setString(4, ((List<String>) csmMapSystemEnvs.get(i)).get(2));
				stmtPrepInsert.setString(5, ((List<String>) csmMapSystemEnvs.get(i)).get(3));
				stmtPrepInsert.addBatch();
				stmtPrepInsert.clearParameters();
			}
			stmtPrepInsert.executeBatch();

		} catch (SQLException e) {
			logger.error("Exception Occured during insertCodesetsAndEnvsNewVersion method ", e);
			throw new DaoException("Exception Occured in insertCodesetsAndEnvsNewVersion method ");
		} finally {
			ADSConnectionPool.release(stmtPrepInsert);
			ADSConnectionPool.release(resultSet, stmtPrep, connection);
		}
		// Returns true whenever no exception was thrown, even if nothing was copied.
		return true;
	}

	@SneakyThrows
	public static boolean selectAndInsertCodesetsAndEnvs(String previousMapid, String copiesMapid) {
		Connection connection = null;
		PreparedStatement stmtPrep = null;

		try {
			connection = ADSConnectionPool.getConnection();

			// copy the CSM codesets of the previous map to the new map id
			stmtPrep = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.doselectandinsertcsmcodesets");
			// In both statements the new map id is bound first and the previous one second.
			stmtPrep.setString(1, copiesMapid);
			stmtPrep.setString(2, previousMapid);
			stmtPrep.execute();
			ADSConnectionPool.release(stmtPrep);

			// copy the CSM system environments of the previous map to the new map id
			stmtPrep = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.doselectandinsertcsmsysenvs");
			stmtPrep.setString(1, copiesMapid);
			stmtPrep.setString(2, previousMapid);
			stmtPrep.execute();

		} catch (SQLException e) {
			logger.error("Exception Occured during doSelectAndinsertCodesetsAndEnvs method ", e);
			throw new DaoException("Exception Occured in doSelectAndinsertCodesetsAndEnvs method ");
		} finally {
			ADSConnectionPool.release(null, stmtPrep, connection);
		}
		return true;
	}

	/**
	 * Collects the code ids of the given target codesets and environments and
	 * returns those of them that are mapped as target codes in the given map.
	 * 
	 * @param strMapId
	 * @return the mapped target code ids
	 * @throws DaoException
	 */
	@SneakyThrows
	public static List getMappedTargetCodes(List<String> forCopyTargetCodesetNames,
			List<String> forDeletionTargetCodesetNames, List<String> forDeletionTargetEnvDetails,
			List<String> forCopyTargetEnvDetails, String strMapId) {
		Connection connection = null;
		PreparedStatement stmtPrep = null;
		ResultSet resultSetPrep = null;
		List forDeletionCodeIds = new ArrayList();
		List tgtCodeIds = new ArrayList();
		try {
			connection = ADSConnectionPool.getConnection();
			SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.selectdeletedtgtcodesetandenv");

			// for deleting csd data
			if (!forDeletionTargetCodesetNames.isEmpty()) {
				// addAll changes the caller's forDeletionTargetEnvDetails list itself, so after
				// the call it also holds the copy environments.
				forDeletionTargetEnvDetails.addAll(forCopyTargetEnvDetails);
				for (Iterator it1 = forDeletionTargetCodesetNames.iterator(); it1.hasNext();) {
					String csName = (String) it1.next();
					for (Iterator it2 = forDeletionTargetEnvDetails.iterator(); it2.hasNext();) {
						String senvList = (String) it2.next();
						stmtPrep = SqlQueryLoader.prepareStatement(connection,
								"com.brivonix.codesetmanager.dao.codesetmapdao.selectdeletedtgtcodesetandenv");
						String[] envInfo = senvList.split(":");

						// Codeset id, map id and system id must be numeric; envInfo holds system
						// name, environment name and system id, with a blank environment sent as a
						// space.
						stmtPrep.setInt(1, Integer.parseInt(csName));
						stmtPrep.setInt(2, Integer.parseInt(strMapId));
						if ("".equalsIgnoreCase(envInfo[1]))
							stmtPrep.setString(3, " ");
						else
							stmtPrep.setString(3, envInfo[1]);
						stmtPrep.setString(4, envInfo[0]);
						stmtPrep.setInt(5, Integer.parseInt(envInfo[2]));
						resultSetPrep = stmtPrep.executeQuery();
						while (resultSetPrep.next()) {
							forDeletionCodeIds.add(resultSetPrep.getString("CODE_ID"));
						}
						ADSConnectionPool.release(resultSetPrep, stmtPrep);
					}
				}
			}

			// for copy csd data
			if (!forCopyTargetEnvDetails.isEmpty()) {
				// The copy pass runs only when the copy environment list is non-empty, and its
				// codes go into the same collected list as the deletion pass.
				for (Iterator it1 = forCopyTargetCodesetNames.iterator(); it1.hasNext();) {
					String csName = (String) it1.next();
					for (Iterator it2 = forCopyTargetEnvDetails.iterator(); it2.hasNext();) {
						String senvList = (String) it2.next();
						stmtPrep = SqlQueryLoader.prepareStatement(connection,
								"com.brivonix.codesetmanager.dao.codesetmapdao.selectdeletedtgtcodesetandenv");
						String[] envInfo = senvList.split(":");
						stmtPrep.setInt(1, Integer.parseInt(csName));
						stmtPrep.setInt(2, Integer.parseInt(strMapId));
						if ("".equalsIgnoreCase(envInfo[1]))
							stmtPrep.setString(3, " ");
						else
							stmtPrep.setString(3, envInfo[1]);
						stmtPrep.setString(4, envInfo[0]);
						stmtPrep.setInt(5, Integer.parseInt(envInfo[2]));
						resultSetPrep = stmtPrep.executeQuery();
						while (resultSetPrep.next()) {
							forDeletionCodeIds.add(resultSetPrep.getString("CODE_ID"));
						}
						ADSConnectionPool.release(resultSetPrep, stmtPrep);
					}
				}
			}
			ADSConnectionPool.release(stmtPrep);
			stmtPrep = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.selecttargetcodesformap");
			stmtPrep.setString(1, strMapId);
			resultSetPrep = stmtPrep.executeQuery();
			while (resultSetPrep.next()) {
				// Only target codes of this map that are among the collected codes are returned,
				// one per matching map row, so duplicates are possible.
				if (forDeletionCodeIds.contains(resultSetPrep.getString("CSM_MAP_TARGET_CODE_ID"))) {
					tgtCodeIds.add(resultSetPrep.getString("CSM_MAP_TARGET_CODE_ID"));
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getMappedTargetCodes method ", e);
			throw new DaoException("Exception Occured in getMappedTargetCodes method ");
		} finally {
			ADSConnectionPool.release(resultSetPrep, stmtPrep, connection);
		}
		return tgtCodeIds;
	}

	/**
	 * delete codeid from mapping, if a particular target codeid is no longer
	 * assigned for any systems/env of a particular map
	 */
	@SneakyThrows
	public static boolean deleteTargetMapping(String strMapId, List<String> forDeletionCodeIds) {
		Connection connection = null;
		PreparedStatement stmtPrep = null;
		try {
			connection = ADSConnectionPool.getConnection();
			stmtPrep = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.deletemappinginspec");
			for (String tgtCodeId : forDeletionCodeIds) {
				// Map id and each target code id are parsed to int; one batched delete per code.
				stmtPrep.setInt(1, Integer.parseInt(strMapId));
				stmtPrep.setInt(2, Integer.parseInt(tgtCodeId));
				stmtPrep.addBatch();
				stmtPrep.clearParameters();
			}
			stmtPrep.executeBatch();
		}

		catch (BatchUpdateException ex) {
			// inside catch, the getUpdateCounts() method of BatchUpdateException is
			// extracted
			int[] count = ex.getUpdateCounts();
			// display, count one by one
			for (int i = 0; i < count.length; i++) {
				// -3 is Statement.EXECUTE_FAILED; batch failures are logged and the method still
				// returns true.
				if (count[i] == -3) {
					logger.error("Exception Occured during Deleting mapping in spec for mapid "
							+ ApplicationUtil.replaceCLRFString(strMapId), ex);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Deleting mapping in spec for mapid "
					+ ApplicationUtil.replaceCLRFString(strMapId), e);
			throw new DaoException("Exception Occured in deleteTargetMapping method, " + "for mapid " + strMapId);
		} finally {
			ADSConnectionPool.release(null, stmtPrep, connection);
		}
		return true;
	}

	@SneakyThrows
	public static boolean isEligibleToDelete2(String strCodeId) {
		Connection connection = null;
		PreparedStatement stmtPrep = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			stmtPrep = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.iseligibletodeletecodefromcodevaluegrid");
			// The code id fills both parameters, here and in the second query.
			stmtPrep.setString(1, strCodeId);
			stmtPrep.setString(2, strCodeId);
			rs = stmtPrep.executeQuery();
			// A row from either query answers true. The second runs only when the first finds
			// nothing, and the finally releases whichever pair is open along with the connection.
			if (rs.next()) {
				return true;
			} else {
				ADSConnectionPool.release(rs, stmtPrep);
				stmtPrep = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.iseligibletodeletepassivecodefromcodevaluegrid");
				stmtPrep.setString(1, strCodeId);
				stmtPrep.setString(2, strCodeId);
				rs = stmtPrep.executeQuery();
				if (rs.next())
					return true;
				else
					return false;
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in isEligibleToDelete() in CodesetMapDAO for codeid "
					+ ApplicationUtil.replaceCLRFString(strCodeId), e);
			throw new DaoException("Exception Occured  in isEligibleToDelete() in CodesetMapDAO, " + "for codeid "
					+ strCodeId);
		} finally {
			ADSConnectionPool.release(rs, stmtPrep, connection);
		}
	}

	// true when the first two lists hold the same elements and the last two
	// lists hold the same elements

	private static boolean haveSameContents(List<String> listone, List<String> listtwo, List<String> listthree,
			List<String> listfour) {
		boolean boolone = true;
		boolean booltwo = true;
		// A pair matches when sizes are equal and every element of the first is found in the
		// second: [a,b] with [b,a] matches. Only elements of the first are looked up, so [a,a]
		// with [a,b] also matches.
		if (listone.size() == listtwo.size()) {
			for (Iterator recinitlist = listone.iterator(); recinitlist.hasNext();) {
				String str1 = (String) recinitlist.next();
				if (!listtwo.contains(str1)) {
					boolone = false;
				}
			}
		} else
			boolone = false;
		if (listthree.size() == listfour.size()) {
			for (Iterator recinlist1 = listthree.iterator(); recinlist1.hasNext();) {
				String str2 = (String) recinlist1.next();
				if (!listfour.contains(str2)) {
					booltwo = false;
				}
			}
		} else
			booltwo = false;
		if (boolone && booltwo)
			return true;
		else
			return false;
	}

	// the below method is used for all the codeset mapping imports

	public final Map<String, String> uploadCodeMappingsFromExcel(ArrayList<Hashtable<String, String>> al, String user,
			String mapId) {
		// Records for importCodeMappings, gathered across all rows before any insert runs.
		List sourceCodes = new ArrayList();
		List targetCodes = new ArrayList();
		List sourceCodeNames = new ArrayList();
		int linenum = 0;
		String delimitter = "`";
		List successfulImports = new ArrayList();
		// Keyed by the row's "category:codeset:name:value:envOrSystem" string, so rows sharing a
		// source key share one entry, and the last write wins.
		Map<String, String> invalidCodeMappings = new HashMap();

		try {
			// Each condition string is "codesetId`codeId`systemId`key", where the key is compared
			// with the source and target strings built for each row.
			List<String> getConditionStringsForImportList = getConditionStringsForImport();
			List<CodesetMappingSpecVo> csmSpecsList = getAllMappingSpecifications(mapId);

			if (csmSpecsList.size() > 0) {
				for (CodesetMappingSpecVo csmVo : csmSpecsList) {
					// Existing mapping rows as upper-cased
					// "category`mapId`codeName`codeValue`system`env" keys; a row whose source is
					// already mapped is reported as existing.
					sourceCodeNames
							.add((csmVo.getSourceCategory() + delimitter + csmVo.getMapId() + delimitter
									+ csmVo.getSourceCodeName().trim() + delimitter + csmVo.getSourceCodeValue().trim()
									+ delimitter + csmVo.getSourceSystem().trim() + delimitter
									+ csmVo.getSourceSystemEnvironment()).trim().toUpperCase());
				}

			}

			if (al.size() > 0) {
				for (Hashtable hashResultSet : al) {
					// linenum counts rows from 1 and is carried into the import records.
					linenum++;
					String sourcename = "";
					hashResultSet.keySet();

					String sourceCategory = (String) hashResultSet.get("SOURCE_CATEGORY");
					String sourceCodeset = (String) hashResultSet.get("SOURCE_CODESET");
					String sourceSystem = (String) hashResultSet.get("SOURCE_SYSTEM");
					String sourceEnv = (String) hashResultSet.get("SOURCE_ENVIRONMENT");
					String sourceCodeName = (String) hashResultSet.get("SOURCE_CODE_NAME");
					String sourceCodeValue = (String) hashResultSet.get("SOURCE_CODE_VALUE");
					String targetCategory = (String) hashResultSet.get("TARGET_CATEGORY");
					String targetCodeset = (String) hashResultSet.get("TARGET_CODESET");
					String targetSystem = (String) hashResultSet.get("TARGET_SYSTEM");
					String targetEnv = (String) hashResultSet.get("TARGET_ENVIRONMENT");
					String targetCodeName = (String) hashResultSet.get("TARGET_CODE_NAME");
					String targetCodeValue = (String) hashResultSet.get("TARGET_CODE_VALUE");
					String mapName = (String) hashResultSet.get("MAP_NAME");

					// The source key uses the environment when it is non-blank and the system
					// otherwise, e.g. "Cat:Set:Name:V1:Prod". targetName is built by the same
					// rule.
					sourcename = sourceCategory.trim().concat(":").concat(sourceCodeset.trim()).concat(":")
							.concat(sourceCodeName.trim()).concat(":").concat(sourceCodeValue.trim()).concat(":")
							.concat(((sourceEnv != null && !"".equals(sourceEnv.trim())) ? sourceEnv.trim()
									: sourceSystem.trim()));

					String targetName = targetCategory.trim().concat(":").concat(targetCodeset.trim()).concat(":")
							.concat(targetCodeName.trim()).concat(":").concat(targetCodeValue.trim()).concat(":")
							.concat((targetEnv != null && !"".equals(targetEnv.trim()) ? targetEnv.trim()
									: targetSystem.trim()));

					// This lookup key joins the cells untrimmed and then trims and upper-cases the
					// whole string, to match the stored keys built above.
					if (!sourceCodeNames.contains((sourceCategory + delimitter + mapId + delimitter + sourceCodeName
							+ delimitter + sourceCodeValue + delimitter + sourceSystem + delimitter + sourceEnv).trim()
							.toUpperCase().toUpperCase())) {
						for (Iterator listitr = getConditionStringsForImportList.iterator(); listitr.hasNext();) {
							String multiCondition = (String) listitr.next();
							String[] condenvcsname = multiCondition.split(delimitter);
							String orgcondenvcsname = condenvcsname[0];
							String dest_flag = condenvcsname[1];
							String org_env = condenvcsname[2];
							// The condition's fourth part must equal the source key, ignoring
							// case. Each condition that does not match records the row as invalid,
							// and that record is cleared later if any condition did match.
							if (sourcename.equalsIgnoreCase(condenvcsname[3])) {
								// With all six target cells blank the row is a source-only
								// mapping: one record whose last part ends in "~~" and the line
								// number, then the search stops for this row.
								if ("".equals(targetCategory.trim()) && "".equals(targetCodeset.trim())
										&& "".equals(targetSystem.trim()) && "".equals(targetEnv.trim())
										&& "".equals(targetCodeName.trim()) && "".equals(targetCodeValue.trim())) {

									sourceCodes.add(mapId + delimitter + sourceSystem + delimitter + sourceEnv
											+ delimitter + "SOURCE" + delimitter + org_env + delimitter
											+ orgcondenvcsname + delimitter + dest_flag + "~~" + linenum);
									successfulImports.add(sourcename);
									break;

								} else {
									for (Iterator targetitr = getConditionStringsForImportList.iterator(); targetitr
											.hasNext();) {
										String multiCondition_tgt = (String) targetitr.next();
										String[] tgt_condenvcsname = multiCondition_tgt.split(delimitter);
										String tgt_orgcondenvcsname = tgt_condenvcsname[0];
										String tgt_dest_flag = tgt_condenvcsname[1];
										String tgt_org_env = tgt_condenvcsname[2];
										// Each condition matching the target key adds a source
										// record with both code ids and a target record. The outer
										// loop is not left, so several matches add several
										// records.
										if (targetName.equalsIgnoreCase(tgt_condenvcsname[3])) {

											// Source record fields: map id, system, environment,
											// SOURCE, system id, codeset id, source code id,
											// target code id, line number.
											sourceCodes.add(
													mapId + delimitter + sourceSystem + delimitter + sourceEnv
															+ delimitter + "SOURCE" + delimitter + org_env + delimitter
															+ orgcondenvcsname + delimitter + dest_flag + delimitter
															+ tgt_dest_flag + delimitter + linenum);
											// Target record fields: map id, system, environment,
											// TARGET, system id, codeset id, line number.
											targetCodes
													.add(mapId + delimitter + targetSystem + delimitter + targetEnv
															+ delimitter + "TARGET" + delimitter + tgt_org_env
															+ delimitter + tgt_orgcondenvcsname + delimitter
															+ linenum);

											successfulImports.add(sourcename);
											continue;
										}
										// A target condition that does not match marks the row
										// invalid with this message, overwritten or cleared if
										// another condition succeeds.
										invalidCodeMappings.put(sourcename, targetName.concat(":" + mapName).concat(
												":Codesets with associated System/Environment does not exists in Excel Row(Source/Target)"));
									}

								}
							} else {
								invalidCodeMappings.put(sourcename, targetName.concat(":" + mapName).concat(
										":Codesets with associated System/Environment does not exists in Excel Row(Source/Target)"));
							}
						}
					} else {
						// Rows whose source already has a mapping in this map are reported with
						// this message and import nothing.
						invalidCodeMappings.put(sourcename, targetName.concat(":" + mapName)
								.concat(":Codesets with associated System/Environment already exists in Source"));
					}

				}
				// Records from all rows are imported in one call; the list of failed records it
				// returns is not read here.
				importCodeMappings(sourceCodes, targetCodes, user, mapId);
				for (Iterator success2 = successfulImports.iterator(); success2.hasNext();) {
					String successfulName = (String) success2.next();
					// Every row key that succeeded at least once is removed, so the map ends up
					// holding only keys that never matched.
					invalidCodeMappings.remove(successfulName);
				}
			}
		} catch (Exception e) {
			// Any failure, including a NullPointerException from a missing cell, is logged and
			// raised as DaoException.
			logger.error("Exception Occured in uploadCodeMappingsFromExcel method, in CodesetMapDAO for mapid "
					+ ApplicationUtil.replaceCLRFString(mapId), e);
			throw new DaoException("Exception Occured in uploadCodeMappingsFromExcel method, for mapid " + mapId);
		}
		return invalidCodeMappings;
	}
	/**
	 * Each entry of sourceMap and targetMap is one backtick-separated record of at least seven
	 * fields for source entries and six for target entries. Field 0 is the map id. Fields 1 to 4
	 * fill the system env insert, field 5 is the codeset and fields 6 and 7 are the code pair; a
	 * source-only entry has no field 7 and its field 6 ends in "~~" and the line number.
	 * Database errors are logged, not thrown, so the returned list may be partial.
	 */
	private static List importCodeMappings(final List<String> sourceMap, final List<String> targetMap, String userId,
			String csmMapId) {
		Connection spec2CsmConnection = null;

		PreparedStatement instIntoCsmCodesetPstmt = null;
		PreparedStatement instIntoMapEnvOfSpecPstmt = null;
		PreparedStatement instIntoMapSpecPstmt = null;

		CodesetMapVO codesetMapVo = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timestamp = commonDao.getDateTime();
		List failedMaps = new ArrayList();
		List uniqueSourceEnv = new ArrayList();
		List uniqueSourceCodeset = new ArrayList();
		List uniqueTargetEnv = new ArrayList();
		List uniqueTargetCodeset = new ArrayList();
		List uniqueMapList = new ArrayList();
		final String ids = "\u0060";
		CodesetMapHelper codesetmapHelper = new CodesetMapHelper();
		// The stored map is looked up through the helper by csmMapId; without it nothing is
		// inserted and RuntimeException is thrown before a connection is taken.
		codesetMapVo = codesetmapHelper.getCodesetMapByName(csmMapId);
		if (codesetMapVo == null) {
			throw new RuntimeException("Invalid codesetMapVo");
		}
		String envArry[] = codesetMapVo.getCsmSourceSystemEnv().split(ids);
		String codesetArry[] = codesetMapVo.getCsmSourceCodeset().split(ids);
		String targetEnvArry[] = codesetMapVo.getCsmTargetSystemEnv().split(ids);
		String targetCodesetArry[] = codesetMapVo.getCsmTargetCodeset().split(ids);
		List sourceCodesetList = new ArrayList(codesetArry.length);
		List targetCodesetList = new ArrayList(targetCodesetArry.length);
		List sourceEnvList = new ArrayList(envArry.length);
		List targetEnvList = new ArrayList(targetEnvArry.length);

		// Stored environment entries are lower-cased so the checks below compare without case, and
		// stored codesets keep only the id before the first ':'.
		for (int i = 0; i < envArry.length; i++) {
			sourceEnvList.add(envArry[i].toLowerCase());
		}

		for (int i = 0; i < targetEnvArry.length; i++) {
			targetEnvList.add(targetEnvArry[i].toLowerCase());
		}

		for (int i = 0; i < codesetArry.length; i++) {
			sourceCodesetList.add(codesetArry[i].split(":")[0]);
		}

		for (int i = 0; i < targetCodesetArry.length; i++) {
			targetCodesetList.add(targetCodesetArry[i].split(":")[0]);
		}

		try {

			spec2CsmConnection = ADSConnectionPool.getConnection();

			// Three statements share one connection, and each collects its own batch across both
			// record lists.
			instIntoMapEnvOfSpecPstmt = SqlQueryLoader.prepareStatement(spec2CsmConnection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs");

			instIntoCsmCodesetPstmt = SqlQueryLoader.prepareStatement(spec2CsmConnection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets");

			instIntoMapSpecPstmt = SqlQueryLoader.prepareStatement(spec2CsmConnection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmappingspec");

			if (sourceMap.size() > 0) {
				for (String maps : sourceMap) {
					String[] mappings = maps.split(ids);
					// Record fields 0 to 4 fill the environment insert: map id, system,
					// environment, type and system id.
					instIntoMapEnvOfSpecPstmt.setString(1, mappings[0]);
					instIntoMapEnvOfSpecPstmt.setString(2, mappings[1]);
					instIntoMapEnvOfSpecPstmt.setString(3, mappings[2]);
					instIntoMapEnvOfSpecPstmt.setString(4, mappings[3]);
					instIntoMapEnvOfSpecPstmt.setString(5, mappings[4]);
					// An environment is batched once per map, system, environment and system id,
					// and not at all when the map already stores that "system:env:systemId".
					if (!uniqueSourceEnv
							.contains((mappings[0] + ':' + mappings[1] + ':' + mappings[2] + ':' + mappings[4])
									.toLowerCase())
							&& !sourceEnvList.contains((mappings[1] + ':' + mappings[2] + ':' + mappings[4]).toLowerCase())) {
						instIntoMapEnvOfSpecPstmt.addBatch();
						instIntoMapEnvOfSpecPstmt.clearParameters();
					}
					instIntoCsmCodesetPstmt.setString(1, mappings[0]);
					instIntoCsmCodesetPstmt.setString(2, mappings[5]);
					instIntoCsmCodesetPstmt.setString(3, mappings[3]);
					// A codeset is batched once per map id and codeset id and skipped when the map
					// already has that codeset id; parameter 3 takes field 3, the SOURCE or TARGET
					// type.
					if ((!uniqueSourceCodeset.contains(mappings[0] + ':' + mappings[5]))
							&& (!sourceCodesetList.contains(mappings[5]))) {

						instIntoCsmCodesetPstmt.addBatch();
						instIntoCsmCodesetPstmt.clearParameters();

					}

					// Field 6 ends in "~~" and the line on source-only records, so the part before
					// "~~" is the code id: "101~~4" gives "101". Without field 7 the target id is
					// null.
					String sourceCodeId = mappings[6].split("~~")[0];
					String targetCodeId = mappings.length > 7 ? mappings[7] : null;
					instIntoMapSpecPstmt.setString(1, mappings[0]);
					instIntoMapSpecPstmt.setString(2, sourceCodeId);
					instIntoMapSpecPstmt.setString(3, targetCodeId);
					instIntoMapSpecPstmt.setString(4, "N");
					instIntoMapSpecPstmt.setString(5, "N");
					instIntoMapSpecPstmt.setString(6, userId);
					instIntoMapSpecPstmt.setTimestamp(7, timestamp);
					instIntoMapSpecPstmt.setString(8, userId);
					instIntoMapSpecPstmt.setTimestamp(9, timestamp);
					// A mapping row is batched once per source and target pair; "101:null" is the
					// key of a source-only pair.
					if (!uniqueMapList.contains(sourceCodeId + ':' + targetCodeId)) {
						instIntoMapSpecPstmt.addBatch();
						instIntoMapSpecPstmt.clearParameters();
					}
					// The seen-keys are recorded for every record, whether or not it was batched.
					uniqueSourceEnv.add((mappings[0] + ':' + mappings[1] + ':' + mappings[2] + ':' + mappings[4])
							.toLowerCase());
					uniqueSourceCodeset.add(mappings[0] + ':' + mappings[5]);
					uniqueMapList.add(sourceCodeId + ':' + targetCodeId);
				}
			}

			if (targetMap.size() > 0) {
				for (String mappings : targetMap) {

					String[] maps = mappings.split(ids);
					instIntoMapEnvOfSpecPstmt.setString(1, maps[0]);
					instIntoMapEnvOfSpecPstmt.setString(2, maps[1]);
					instIntoMapEnvOfSpecPstmt.setString(3, maps[2]);
					instIntoMapEnvOfSpecPstmt.setString(4, maps[3]);
					instIntoMapEnvOfSpecPstmt.setString(5, maps[4]);
					// Target records use fields 0 to 5 the same way but add no mapping rows.
					if (!uniqueTargetEnv
							.contains((maps[0] + ':' + maps[1] + ':' + maps[2] + ':' + maps[4]).toLowerCase())
							&& !targetEnvList.contains((maps[1] + ':' + maps[2] + ':' + maps[4]).toLowerCase())) {
						instIntoMapEnvOfSpecPstmt.addBatch();
						instIntoMapEnvOfSpecPstmt.clearParameters();

					}
					instIntoCsmCodesetPstmt.setString(1, maps[0]);
					instIntoCsmCodesetPstmt.setString(2, maps[5]);
					instIntoCsmCodesetPstmt.setString(3, maps[3]);
					if ((!uniqueTargetCodeset.contains(maps[0] + ':' + maps[5]))
							&& (!targetCodesetList.contains(maps[5]))) {
						instIntoCsmCodesetPstmt.addBatch();
						instIntoCsmCodesetPstmt.clearParameters();
					}
					uniqueTargetEnv.add((maps[0] + ':' + maps[1] + ':' + maps[2] + ':' + maps[4]).toLowerCase());
					uniqueTargetCodeset.add(maps[0] + ':' + maps[5]);
				}
			}

			try {
				// The mapping batch runs first, then environments, then codesets, each with its
				// own catch so the later batches still run after one fails.
				instIntoMapSpecPstmt.executeBatch();
			} catch (BatchUpdateException be) {
				int[] updateCounts = be.getUpdateCounts();
				for (int i = 0; i < updateCounts.length; i++) {
					if (updateCounts[i] == Statement.EXECUTE_FAILED) {
						// Failed batch positions are looked up by the same index in sourceMap.
						failedMaps.add(sourceMap.get(i));

					}
				}

			}

			try {
				instIntoMapEnvOfSpecPstmt.executeBatch();
			} catch (BatchUpdateException be) {
				int[] updateCounts = be.getUpdateCounts();
				for (int i = 0; i < updateCounts.length; i++) {
					if (updateCounts[i] == Statement.EXECUTE_FAILED) {
						// Environment failures are looked up by index in targetMap, and codeset
						// failures below the same way.
						failedMaps.add(targetMap.get(i));
					}
				}

			}

			try {
				instIntoCsmCodesetPstmt.executeBatch();
			} catch (BatchUpdateException be) {
				int[] updateCounts = be.getUpdateCounts();
				for (int i = 0; i < updateCounts.length; i++) {
					if (updateCounts[i] == Statement.EXECUTE_FAILED) {
						failedMaps.add(targetMap.get(i));
					}
				}

			}

		} catch (Exception e) {
			// Any failure ends the import here and the method returns what was collected so far.
			logger.error("Exception Occured during importing code mappings for mapid "
					+ ApplicationUtil.replaceCLRFString(csmMapId), e);
		} finally {
			ADSConnectionPool.release(instIntoMapSpecPstmt);
			ADSConnectionPool.release(instIntoCsmCodesetPstmt);
			ADSConnectionPool.release(null, instIntoMapEnvOfSpecPstmt, spec2CsmConnection);
		}
		return failedMaps;

	}
	@SneakyThrows
	private static List<String> getConditionStringsForImport() {
		Connection spec2CsmConn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		final String ids = "\u0060";
		List stringCondit = new ArrayList();
		try {
			spec2CsmConn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(spec2CsmConn,
					"com.brivonix.codesetmanager.dao.codesetmapdao.sltcndtnstrforimportcmapxls");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// Four columns joined by backticks, with the fourth read by position rather than
				// by name, e.g. "11`101`3`Cat:Set:Name:V1:Prod".
				stringCondit.add(rs.getString("CODESET_ID") + ids + rs.getString("CODE_ID") + ids
						+ rs.getString("SYSTEM_ID") + ids + rs.getString(4));
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during getConditionStringForCodeMappinsExcel method", e);
			throw new DaoException("Exception Occured in getConditionStringForCodeMappinsExcel() method");
		} finally {
			ADSConnectionPool.release(rs, pstmt, spec2CsmConn);
		}

		return stringCondit;
	}
	@SneakyThrows
	public final boolean deleteTargetMappings(String csmMapId, List<String> csmCodeMappingList, String userId) {
		Connection spec2CsmConn = null;
		PreparedStatement pstmt = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timestamp = commonDao.getDateTime();

		try {

			spec2CsmConn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(spec2CsmConn,
					"com.brivonix.codesetmanager.dao.codesetmapdao.deletemappinginspecwhereseqid");
			// One batched update per sequence id, carrying the user and time; the map id and each
			// sequence id must be numeric.
			for (String mapSeqId : csmCodeMappingList) {
				pstmt.setString(1, userId);
				pstmt.setTimestamp(2, timestamp);
				pstmt.setInt(3, Integer.parseInt(csmMapId));
				pstmt.setInt(4, Integer.parseInt(mapSeqId));
				pstmt.addBatch();
				pstmt.clearParameters();
			}

			pstmt.executeBatch();

		} catch (BatchUpdateException be) {
			// Batch failures are only logged.
			int[] updateCounts = be.getUpdateCounts();
			for (int i = 0; i < updateCounts.length; i++) {
				if (updateCounts[i] == Statement.EXECUTE_FAILED) {
					logger.error("Exception Occured during Deleting target mapping in spec for mapid "
							+ ApplicationUtil.replaceCLRFString(csmMapId), be);
				}
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Deleting target mapping in spec for mapid "
					+ ApplicationUtil.replaceCLRFString(csmMapId), e);
			throw new DaoException("Exception Occured in deleteTarget method, for mapid " + csmMapId);
		} finally {
			ADSConnectionPool.release(null, pstmt, spec2CsmConn);
		}
		// Runs after the connection is released, also after a logged batch failure; a SQLException
		// above throws first and skips it.
		unpublishCodesetMap(csmMapId);

		return true;

	}
	@SneakyThrows
	public static boolean addTargetCodesetsAndEnvs(String csmMapId, List<String> targetCodesets,
			List<String> targetSystenEnvs) {
		Connection spec2CsmCon = null;
		PreparedStatement approveCsmPstmt = null;
		boolean result = true;

		try {
			spec2CsmCon = ADSConnectionPool.getConnection();

			approveCsmPstmt = SqlQueryLoader.prepareStatement(spec2CsmCon,
					"com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets");

			// Every codeset given is inserted as TARGET for the map.
			for (String codeset : targetCodesets) {
				approveCsmPstmt.setString(1, csmMapId);
				approveCsmPstmt.setString(2, codeset);
				approveCsmPstmt.setString(3, "TARGET");
				approveCsmPstmt.addBatch();
				approveCsmPstmt.clearParameters();
			}
			approveCsmPstmt.executeBatch();
			ADSConnectionPool.release(approveCsmPstmt);

			approveCsmPstmt = SqlQueryLoader.prepareStatement(spec2CsmCon,
					"com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs");
			for (String env : targetSystenEnvs) {
				String[] temp = env.split(":");
				approveCsmPstmt.setString(1, csmMapId);
				approveCsmPstmt.setString(2, temp[0]);
				// An entry with three parts is system, environment and system id; with two parts,
				// "S1:7", the environment is "" and the second part is the system id.
				if (temp.length > 2) {

					approveCsmPstmt.setString(3, temp[1]);
					approveCsmPstmt.setString(4, "TARGET");
					approveCsmPstmt.setString(5, temp[2]);
				} else {
					approveCsmPstmt.setString(3, "");
					approveCsmPstmt.setString(4, "TARGET");
					approveCsmPstmt.setString(5, temp[1]);
				}
				approveCsmPstmt.addBatch();
				approveCsmPstmt.clearParameters();
			}
			approveCsmPstmt.executeBatch();

		} catch (BatchUpdateException be) {
			int[] updateCounts = be.getUpdateCounts();
			for (int i = 0; i < updateCounts.length; i++) {
				if (updateCounts[i] == Statement.EXECUTE_FAILED) {
					logger.error("Exception Occured during Adding tareget codesets and envs for csm mapping for mapid "
							+ ApplicationUtil.replaceCLRFString(csmMapId), be);
				}
			}
			// A logged batch failure still returns true.
			result = true;
		} catch (SQLException e) {
			logger.error("Exception Occured during Adding tareget codesets and envs for csm mapping for mapid "
					+ ApplicationUtil.replaceCLRFString(csmMapId), e);
			throw new DaoException(
					"Exception Occured in addTaregetCodesetAndEnvitonmentDetails method,for mapid " + csmMapId);
		} finally {
			ADSConnectionPool.release(null, approveCsmPstmt, spec2CsmCon);
		}
		return result;

	}
	@SneakyThrows
	public static List<String> getCodesetMapVersions(String csmMapId) {
		Connection spec2CsmCon = null;
		PreparedStatement getCMVPstmt = null;
		PreparedStatement mapViewPstmt = null;
		ResultSet getCMVDetailsRs = null;
		ResultSet mapViewRs = null;
		List<String> versionList = new ArrayList<String>();
		CodesetMapVO cmVo = null;
		List<CodesetMapVO> csmMapVoList = new ArrayList<CodesetMapVO>();
		StringBuilder codesetMapVersionDetails = null;
		try {
			spec2CsmCon = ADSConnectionPool.getConnection();
			SqlQueryLoader.getQuery("com.brivonix.dwr.dwrmanager.slctallfromcsmmapdetwhrmapnameorderbymapvers");
			getCMVPstmt = SqlQueryLoader.prepareStatement(spec2CsmCon,
					"com.brivonix.dwr.dwrmanager.slctmapnamemapverfromcsmmapdetwhrmapid");
			// The first query gives name and version for the id; each row is then expanded by
			// listing every version of that name.
			getCMVPstmt.setInt(1, Integer.parseInt(csmMapId));
			getCMVDetailsRs = getCMVPstmt.executeQuery();
			while (getCMVDetailsRs.next()) {
				String mapName = getCMVDetailsRs.getString("CSM_MAP_NAME");
				String mapVersion = getCMVDetailsRs.getString("CSM_MAP_VERSION");
				cmVo = new CodesetMapVO();
				cmVo.setMapName(mapName);
				cmVo.setMapVersion(mapVersion);
				csmMapVoList.add(cmVo);
			}
			for (int index = 0; index < csmMapVoList.size(); index++) {
				mapViewPstmt = SqlQueryLoader.prepareStatement(spec2CsmCon,
						"com.brivonix.dwr.dwrmanager.slctallfromcsmmapdetwhrmapnameorderbymapvers");
				cmVo = csmMapVoList.get(index);
				String csmMapName = cmVo.getMapName();
				String csmMapVersion = cmVo.getMapVersion();
				mapViewPstmt.setString(1, csmMapName);
				mapViewRs = mapViewPstmt.executeQuery();
				// The id is added before each group of version lines, so the list holds one id
				// entry followed by that name's versions.
				versionList.add(csmMapId);
				while (mapViewRs.next()) {
					codesetMapVersionDetails = new StringBuilder();
					// Each line is "name$version$id$name$version$status$publishFlag", the first
					// two from the requested map and the rest from the listed version:
					// "M$1.01$57$M$1.00$Passive$Y".
					codesetMapVersionDetails.append(csmMapName).append("$").append(csmMapVersion).append("$")
							.append(mapViewRs.getInt("CSM_MAP_ID")).append("$")
							.append(mapViewRs.getString("CSM_MAP_NAME")).append("$")
							.append(mapViewRs.getString("CSM_MAP_VERSION")).append("$")
							.append(mapViewRs.getString("CSM_MAP_STATUS")).append("$")
							.append(mapViewRs.getString("CSM_MAP_PUBLISH_FLAG"));
					versionList.add(codesetMapVersionDetails.toString());
				}
				ADSConnectionPool.release(mapViewRs, mapViewPstmt);
			}

		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured during getting mapVersions from getCodesetMapVersions for mapId " + csmMapId),
					e);
			throw new DaoException("Exception Occured in getCodesetMapVersions method,for mapId " + csmMapId);
		} finally {
			ADSConnectionPool.release(getCMVDetailsRs, getCMVPstmt);
			ADSConnectionPool.release(mapViewRs, mapViewPstmt, spec2CsmCon);
		}
		return versionList;

	}
	@SneakyThrows
	public static boolean updateLogicalDeleteForCodeMappings(List<String> deletedRecords) {
		Connection spec2CsmConn = null;
		PreparedStatement pstmt = null;
		final String ids = "\u0060";
		try {
			spec2CsmConn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(spec2CsmConn,
					"com.brivonix.codesetmanager.dao.codesetmapdao.logicaldeleteno");
			for (String arry : deletedRecords) {
				// Entries split on backticks and bind in reverse, second part first. With the
				// "sequenceId`mapId" form that getLogicallyDeletedMaps returns, "340`57" binds
				// "57" then "340". A missing backtick throws ArrayIndexOutOfBoundsException.
				String[] arr = arry.split(ids);
				pstmt.setString(1, arr[1]);
				pstmt.setString(2, arr[0]);
				pstmt.addBatch();
				pstmt.clearParameters();
			}
			pstmt.executeBatch();
		} catch (SQLException e) {
			logger.error("Exception in updateLogicalDeleteForCodeMappings method", e);
			throw new DaoException("Exception in updateLogicalDeleteForCodeMappings method");
		} finally {
			ADSConnectionPool.release(null, pstmt, spec2CsmConn);
		}
		return true;

	}
	public static boolean checkLogicalDeleteMapSpecs(String csmMapId) {
		boolean isCSMEligibleForDelete = false;
		Connection spec2CsmConn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			spec2CsmConn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(spec2CsmConn,
					"com.brivonix.codesetmanager.dao.codesetmapdao.chklogdelete");
			pstmt.setString(1, csmMapId);
			rs = pstmt.executeQuery();
			// True when the query returns any row.
			if (rs.next()) {
				isCSMEligibleForDelete = true;
			} else {
				isCSMEligibleForDelete = false;
			}
		} catch (SQLException e) {
			// A SQL error is logged and answered with false rather than thrown.
			logger.error("Exception Occured during checkLogicalDeleteMapSpecs method, for mapid  "
					+ ApplicationUtil.replaceCLRFString(csmMapId), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, spec2CsmConn);
		}

		return isCSMEligibleForDelete;
	}
	@SneakyThrows
	public static List getAllMappings(String csmMapId) {
		Connection spec2CsmConn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int map_id = 0;
		List<CodesetMappingSpecVo> cmspVo = new ArrayList<CodesetMappingSpecVo>();

		// A null id queries with 0; a non-numeric one throws NumberFormatException through
		// @SneakyThrows.
		if (csmMapId != null) {
			map_id = Integer.parseInt(csmMapId);
		}

		try {

			spec2CsmConn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(spec2CsmConn,
					"com.brivonix.codesetmanager.dao.codesetmapdao.slctallmappingswhrmapid");
			pstmt.setInt(1, map_id);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				CodesetMappingSpecVo codesetMapSpecVo = new CodesetMappingSpecVo();
				codesetMapSpecVo.setMapId(csmMapId);
				codesetMapSpecVo.setSourceCodeId(rs.getString("SRC_CODE_ID"));
				codesetMapSpecVo.setTargetCodeId(rs.getString("TGT_CODE_ID"));
				codesetMapSpecVo.setCreatedBy(rs.getString("CSM_MAP_CREATEDBY"));
				codesetMapSpecVo.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CSM_MAP_CREATED_DATE")));
				codesetMapSpecVo.setModifiedBy(rs.getString("CSM_MAP_MODIFIEDBY"));
				codesetMapSpecVo.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("CSM_MAP_MODIFIED_DATE")));
				// Publish and delete flags "Y"/"N" become "1"/"0"; any other value leaves them
				// unset.
				if ("Y".equals(rs.getString("CSM_MAP_PUBLISH_FLAG"))) {
					codesetMapSpecVo.setPublishFlag("1");
				} else if ("N".equals(rs.getString("CSM_MAP_PUBLISH_FLAG"))) {
					codesetMapSpecVo.setPublishFlag("0");
				}
				if ("Y".equals(rs.getString("CSM_MAP_DELETE_FLAG"))) {
					codesetMapSpecVo.setDeleteFlag("1");
				} else if ("N".equals(rs.getString("CSM_MAP_DELETE_FLAG"))) {
					codesetMapSpecVo.setDeleteFlag("0");
				}

				cmspVo.add(codesetMapSpecVo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Generating codesetmapping spec  Details for mapid "
					+ ApplicationUtil.replaceCLRFString(csmMapId), e);
			throw new DaoException("Exception Occured in getAllMappings method, for map id " + csmMapId);
		} finally {
			ADSConnectionPool.release(rs, pstmt, spec2CsmConn);
		}
		return cmspVo;
	}

	@SneakyThrows
	public final StringBuilder isCodesetMapEligibleForDeletion(String codesetMapId, int deletedBy) {
		Connection spec2CsmConn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		PreparedStatement anArchPstmt = null;
		ResultSet anArchRs = null;
		StringBuilder isEligibleDelete = new StringBuilder();
		try {
			spec2CsmConn = ADSConnectionPool.getConnection();
			// The id is trimmed before use, and its name is then read through getMapName2 on
			// another connection.
			codesetMapId = codesetMapId.trim();
			String returnKey = null;
			pstmt = SqlQueryLoader.prepareStatement(spec2CsmConn,
					"com.brivonix.codesetmanager.dao.codesetmapdao.slctcsmmapreferencemapsinmm");
			String csmName = getMapName2(Integer.parseInt(codesetMapId));
			// The reference key is "<id>-<name>", e.g. "57-M"; for a missing map it reads
			// "57-null".
			returnKey = codesetMapId + "-" + csmName;
			pstmt.setString(1, returnKey);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// Each referencing map name is followed by a comma.
				isEligibleDelete.append(rs.getString("MAP_NAME")).append(',');
			}
			anArchPstmt = SqlQueryLoader.prepareStatement(spec2CsmConn,
					"com.brivonix.codesetmanager.dao.codesetmapdao.isanyarchivepublishedcodemap");
			anArchPstmt.setString(1, csmName);
			anArchPstmt.setInt(2, deletedBy);
			anArchRs = anArchPstmt.executeQuery();
			while (anArchRs.next()) {
				// Each archive row adds "`Y" and a final "`N" is always added: one reference and
				// one archive give "MapA,`Y`N", and none give "`N".
				isEligibleDelete.append('`').append('Y');
			}
			isEligibleDelete.append('`').append('N');
		} catch (Exception e) {
			logger.error("Exception Occured during isCodesetMapEligibleForDeletion for mapid "
					+ ApplicationUtil.replaceCLRFString(codesetMapId), e);
			throw new DaoException(
					"Exception Occured in isCodesetMapEligibleForDeletion method, for mapid " + codesetMapId);
		} finally {
			// The connection goes back with the first release call; the second only closes the
			// archive query.
			ADSConnectionPool.release(rs, pstmt, spec2CsmConn);
			ADSConnectionPool.release(anArchRs, anArchPstmt, null);
		}
		return isEligibleDelete;

	}
	@SneakyThrows
	public static List<String> getLogicallyDeletedMaps(final String codeId) {
		Connection spec2CsmCon = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<String> deletedVals = new ArrayList<String>();
		try {

			spec2CsmCon = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(spec2CsmCon,
					"com.brivonix.codesetmanager.dao.codesetmapdao.mapidswheredeleteflagy");
			pstmt.setString(1, codeId);
			pstmt.setString(2, codeId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// Entries are "sequenceId`mapId", e.g. "340`57".
				deletedVals.add(rs.getString("CSM_MAP_SEQUENCE_ID") + "\u0060" + rs.getString("CSM_MAP_ID"));

			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getLogicallyDeletedMaps method, for codeid "
					+ ApplicationUtil.replaceCLRFString(codeId), e);
			throw new DaoException("Exception Occured  in getLogicallyDeletedMaps for codeid " + codeId);
		} finally {
			ADSConnectionPool.release(rs, pstmt, spec2CsmCon);
		}
		return deletedVals;
	}

	@SneakyThrows
	public static void deleteCodeMappingsFromAssociatedMaps(String codeId) {
		Connection conn = null;
		PreparedStatement ps = null;

		try {
			conn = ADSConnectionPool.getConnection();
			// The trimmed code id fills both parameters of a single delete.
			codeId = codeId.trim();
			ps = SqlStatementFactory.prepareStatement(conn,
					"com.brivonix.codesetmanager.dao.codesetmapdao.deletecodesfromassociatedmaps");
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
			String[] items = null;
			// each entry holds two values separated by a backtick, bound in reverse order
			for (String str : existingCodeMaps) {
				items = str.split("`");
				ps.setString(1, items[1]);
				ps.setString(2, items[0]);

				ps.addBatch();
				ps.clearParameters();
			}

			// One batch for all entries; the method returns true unless a SQL error is thrown.
			ps.executeBatch();

		} catch (SQLException ex) {
			logger.error("Exception Occured in deleteCodeMappings method ", ex);
			throw new DaoException("Exception Occured in deleteCodeMappings method ");
		} finally {
			ADSConnectionPool.release(null, ps, conn);
		}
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
			// Eligible only when the query returns a row; the early return of false still passes
			// through the finally.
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
			// isArchived "true", in any case, selects the archived query; anything else, null
			// included, selects the current one.
			if ("true".equalsIgnoreCase(isArchived)) {
				ps = SqlStatementFactory.prepareStatement(conn,
						"com.brivonix.codesetmanager.dao.codesetmapdao.isvalidcodemappingarchived");
			} else {
				ps = SqlStatementFactory.prepareStatement(conn,
						"com.brivonix.codesetmanager.dao.codesetmapdao.isvalidcodemapping");
			}
			ps.setString(1, mapId);
			rs = ps.executeQuery();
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

	public static CodesetMapVO getCodesetMapStatus(String mapId1, int mapVersion1) {
		 // mapId1 is parsed before the try, so a non-numeric id throws to the caller instead of
		 // being logged like the other errors.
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
			// With several rows the last status wins.
			while (rs.next()) {
				status = rs.getString("CSM_MAP_STATUS");
			}
			
			// Only an Active map gets details; for any other status, or none, an empty VO with no
			// fields set is returned.
			if(("Active").equalsIgnoreCase(status)) {
			CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
			// Details come from the helper for the same id and version.
			CodesetMapVO csmDetailsVO = codesetMapHelper.getCodesetMap(mapId1, mapVersion1);		
			String mapName = csmDetailsVO.getMapName();
			 
			 String mapVersion= csmDetailsVO.getMapVersion();
			 String description = csmDetailsVO.getDescription();
			 String versionLabel = csmDetailsVO.getVersionLabel();
			 // The version label is escaped for the grid before it is stored.
			 String versionLabelHashEscped = ApplicationUtil.escapeCharsInDTHMLGridHash(versionLabel);
			
			
			// next version is the current one plus 0.01
			double newMapVersion = Double.parseDouble(mapVersion);
			// Any version that does not parse as a double, such as "v1", throws
			// NumberFormatException, which the catch below only logs.
			newMapVersion = newMapVersion + 0.01;	
			
			
			 // Math.pow(100,2) is 10000, so the value is rounded to four decimal places: "1.05"
			 // gives 1.06 and "1.1" gives 1.11, then becomes a string by concatenation.
			 double Rounded_2Decimal = Math.round(newMapVersion *  Math.pow(100,2)) / Math.pow(100,2);
             mapVersion = Rounded_2Decimal+"";
		
            csmVO.setStatus(status);
            csmVO.setMapName(mapName);
            csmVO.setDescription(description);
            csmVO.setVersionLabel(versionLabelHashEscped);
            csmVO.setMapVersion(mapVersion);
			
			}
		} catch (Exception ex) {
			// Any exception is only logged, and whatever the VO holds by then is returned.
			logger.error("Exception Occured in getCodesetMapStatus method,for mapId:" + ApplicationUtil.replaceCLRFString(mapId1), ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);

		}

		return csmVO;

	}
	public static List<CodesetMapVO> getRootPublishedCodeMaps() {

		Connection con = null;
		ResultSet rset = null;
		PreparedStatement ps = null;

		List<CodesetMapVO> csMappingArralist = new ArrayList<CodesetMapVO>();
		try {
			con = ADSConnectionPool.getConnection();
			
				// No parameters are bound; every root row returned becomes one VO.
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
			// SQL errors are logged, and the list built so far, possibly empty, is returned.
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
			
			// The first parameter is always "Y", followed by isArchived and categoryId as strings.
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
			// The permission check picks "1" or "0" for the first parameter; userDetails must have
			// been set through the constructor that takes it.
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

				// substring(1) drops the first character of the hierarchy.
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
			// Editable rows come first in the result, and read-only rows are appended after them
			// without ids.
			ADSConnectionPool.release(rs,ps);

			//Mappings that are readonly
			ps = SqlStatementFactory.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codeSetMapdao.sltcodemapspecbyparentidmapspecreadonly");
			// The read-only query takes the same seventeen parameters in the same order.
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
				userId = "";
			}
			connection = ADSConnectionPool.getConnection();
			ps = SqlStatementFactory.prepareStatement(connection, "com.brivonix.codesetmanager.dao.codesetmapdao.updatespecificationlock");
			ps.setString(1, lockStatus);
			ps.setString(2, userId);
			ps.setInt(3, mapId);
			// Only whether some row changed is reported.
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
		// When no row is found these defaults give ":N:N".
		String lockedUser = "";
		String isLock = "N";
		String publishFlag = "N";
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlStatementFactory.prepareStatement(connection, "com.brivonix.codesetmanager.dao.codesetmapdao.setspecificationlock");
			ps.setString(1, mapId);
			rs = ps.executeQuery();
			// The last row wins; a null lock status reads as "N", while a null user or publish
			// flag is kept and prints as "null".
			while (rs.next()) {
				lockedUser = rs.getString("CSM_MAP_LOCKED_BY");
				isLock = rs.getString("CSM_MAP_LOCK_STATUS");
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
        // Starts successful, and is set to failed only just before the DaoException is thrown.
        RequestStatus requestStatus = new RequestStatus(true);
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlStatementFactory.prepareStatement(connection, "com.brivonix.codesetmanager.dao.codesetmapdao.unpulishcodesetmap");
            ps1 = SqlStatementFactory.prepareStatement(connection, "com.brivonix.codesetmanager.dao.codesetmapdao.delpublshdcodesetmap");
            ps2 = SqlStatementFactory.prepareStatement(connection, "com.brivonix.codesetmanager.dao.codesetmapdao.updatenewverpublshedmap");

            // The delete runs first, and the two updates follow only when it removed at least one
            // row.
            ps1.setInt(1, Integer.parseInt(vo.getMapId()));
            int process = ps1.executeUpdate();

            if (process > 0) {
                // The category id and trimmed map name are each bound twice, after the modifier
                // and time.
                ps2.setString(1, vo.getLastModifiedBy());
                ps2.setTimestamp(2, CommonDao.getDateTime());
                ps2.setInt(3, vo.getCategoryId());
                ps2.setString(4, vo.getMapName().trim());
                ps2.setInt(5, vo.getCategoryId());
                ps2.setString(6, vo.getMapName().trim());
                ps2.executeUpdate();

                // Last, the map itself is updated by id with the modifier and a fresh time.
                ps.setString(1, vo.getLastModifiedBy());
                ps.setTimestamp(2, CommonDao.getDateTime());
                ps.setInt(3, Integer.parseInt(vo.getMapId()));

                ps.executeUpdate();
            }

        } catch (SQLException e) {
            requestStatus.setRequestSuccess(false);
            logger.error("Exception occured in method : unPublishCodesetMapping: ", e);
            throw new DaoException("Exception occured in method : unPublishCodesetMapping: " + e.getMessage());
        } finally {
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
            // One update keyed by the numeric map id; the status returned is always successful
            // when the method returns normally.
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
    
    public static RequestStatus insertMapSpecReadOnlyAndDeleteFromMapSpec(final String mapId) throws DaoException {
        final RequestStatus requestStatus = new RequestStatus(true);
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.insertcsmmapspecreadonly");
            preparedStatement.setInt(1, Integer.parseInt(mapId));
            // Rows are removed from the main table only when the copy inserted at least one row.
            if (preparedStatement.executeUpdate() > 0) {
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
            // The code fills the first four parameters and the map id the fifth.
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
        // Without a backtick both parts stay "", so nothing runs and success is returned.
        if (mapIds.length > 1) {
            actId = mapIds[0];
            flag = mapIds[1];
        }
        try {
            connection = ADSConnectionPool.getConnection();
            // Only flag "N", in any case, restores: "57`N" runs the restore for 57, while "57`Y"
            // does nothing.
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
            // The second update runs only when the first changed a row, and the result reports the
            // first.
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
            // With no row, status and flag stay "" and the passive query is used.
            if(resultSet.next()){
                status = resultSet.getString("CSM_MAP_STATUS");
                publishFlag = resultSet.getString("CSM_MAP_PUBLISH_FLAG");
            }
            ADSConnectionPool.release(resultSet, preparedStatement);
            // Only an ACTIVE and unpublished map uses the active query; every other case,
            // published active maps included, uses the passive one.
            if("ACTIVE".equalsIgnoreCase(status) && "N".equalsIgnoreCase(publishFlag)){
                preparedStatement = SqlQueryLoader.prepareStatement(connection, query2);
                preparedStatement.setString(1, mapId);
            }else{
                preparedStatement = SqlQueryLoader.prepareStatement(connection, query3);
                preparedStatement.setString(1, mapId);
            }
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
            // Errors are logged, and the list collected so far is returned.
            logger.error("Exception Occured during getCodeMappingGridInfo method: "+" mapId: "+ApplicationUtil.replaceCLRFString(mapId), e);
        }finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return list;
    }  

	public final Map<String,String> getAllMapsByCatName2(final String catName) throws DaoException {
    	String query = null;
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        // LinkedHashMap keeps the query's row order; a repeated key keeps its first position but
        // takes the last value.
        Map<String,String> mapInfo = new LinkedHashMap<String,String>();
    	try {
    		query = "com.brivonix.codesetmanager.dao.codesetmapdao.getallpublishedcatname";
    		connection = ADSConnectionPool.getConnection();
    		preparedStatement = SqlQueryLoader.prepareStatement(connection,query);
    		String isAdminRole = "0";
    		// The permission check turns the first parameter into "1"; otherwise it stays "0".
    		if(AppSecurity.isPermitted("com.ads.master", userDetails)) {
    			isAdminRole = "1";
    		}
    		preparedStatement.setString(1, isAdminRole);
    		preparedStatement.setString(2, userDetails.getUserId());
            preparedStatement.setString(3, catName);
    		resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				// The key is "catId:catName" and the value the name: "5:Labs" maps to "Labs".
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
				// The key is "catId:name(version)" and the value "name(version)": "5:M(1.01)" maps
				// to "M(1.01)".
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
            // The last row wins; errors are logged, and the label is still built.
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
        // With no row every part is null, and the result reads "null-null(null)".
        return catSubCatId+"-" +subCatName+"("+ver+")";
    }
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
            	// The set drops duplicate references and keeps no order.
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

    /**
     * True when a codeset map of the given name is published in the publish environment of the
     * given name.
     */
    public static boolean validateCodesetMap(String mapName, String envName) {
        return hasRow("com.brivonix.codesetmanager.dao.codesetmapdao.ismappublishedinenv", mapName, envName);
    }

    /**
     * True when the given map version is published in the given publish environment and no newer
     * version has been published there since.
     */
    public static boolean isMappingActive(String mapId, String envId) {
        return hasRow("com.brivonix.codesetmanager.dao.codesetmapdao.ismapcurrentinenv", mapId, envId);
    }

    /**
     * True when an Active codeset map of the given name exists.
     */
    public static boolean isCodesetMapValid(String mapName) {
        return hasRow("com.brivonix.codesetmanager.dao.codesetmapdao.isactivemapname", mapName);
    }

    // true when the named query returns a row for the given string parameters
    private static boolean hasRow(String key, String... params) {
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet set = null;
        try {
            connection = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(connection, key);
            // Parameters are bound as strings in argument order, starting at index 1.
            for (int i = 0; i < params.length; i++) {
                pstmt.setString(i + 1, params[i]);
            }
            set = pstmt.executeQuery();
            // Only whether a first row exists matters; the finally releases before the boolean
            // reaches the caller.
            return set.next();
        } catch (SQLException ex) {
            logger.error("Exception Occured in " + key, ex);
            throw new DaoException("Exception Occured in " + key);
        } finally {
            ADSConnectionPool.release(set, pstmt, connection);
        }
    }

    /**
     * Number of codeset maps, counting every version.
     */
    public static int countCodesetMaps() {
        List<String> counts = getStrings("com.brivonix.codesetmanager.dao.codesetmapdao.countcsmmaps", "MAP_COUNT");
        // No row gives 0; otherwise the first value is converted by ApplicationUtil.parseInt.
        return counts.isEmpty() ? 0 : ApplicationUtil.parseInt(counts.get(0));
    }

    /**
     * Names of the Active codeset maps, in name order.
     */
    public static List<String> getCodesetMapNames() {
        return getStrings("com.brivonix.codesetmanager.dao.codesetmapdao.sltactivemapnames", "CSM_MAP_NAME");
    }

    /**
     * Names of the Active codeset maps that map codes from or to the system of the given name.
     */
    public static List<String> getCodesetMapNamesForSystem(String systemName) {
        return getStrings("com.brivonix.codesetmanager.dao.codesetmapdao.sltmapnamesforsystem", "CSM_MAP_NAME", systemName);
    }

    /**
     * The description of a codeset map, or "" when there is none.
     */
    public static String getCodesetMapDescription(String mapId) {
        List<String> descriptions = getStrings("com.brivonix.codesetmanager.dao.codesetmapdao.sltmapdesc", "CSM_MAP_DESC", mapId);
        // A missing row and a null description both give "".
        return descriptions.isEmpty() || descriptions.get(0) == null ? "" : descriptions.get(0);
    }

    /**
     * The map as "name(version)", or null when the map does not exist.
     */
    public static String getCodesetMapAsString(String mapId) {
        List<String> labels = getStrings("com.brivonix.codesetmanager.dao.codesetmapdao.sltmaplabel", "MAP_LABEL", mapId);
        return labels.isEmpty() ? null : labels.get(0);
    }

    // the values of one column of the named query, in row order
    private static List<String> getStrings(String key, String column, String... params) {
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet set = null;
        List<String> values = new ArrayList<>();
        try {
            connection = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(connection, key);
            for (int i = 0; i < params.length; i++) {
                pstmt.setString(i + 1, params[i]);
            }
            set = pstmt.executeQuery();
            while (set.next()) {
                // The column is read by name, and nulls are kept in the list.
                values.add(set.getString(column));
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured in " + key, ex);
            throw new DaoException("Exception Occured in " + key);
        } finally {
            ADSConnectionPool.release(set, pstmt, connection);
        }
        return values;
    }

    /**
     * The Active codeset maps that map codes from or to the system of the given id.
     */
    public static List<CodesetMapVO> listCodesetMapsBySystem(String systemId) {
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet set = null;
        List<CodesetMapVO> maps = new ArrayList<>();
        try {
            connection = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.sltmapsforsystemid");
            pstmt.setString(1, systemId);
            set = pstmt.executeQuery();
            while (set.next()) {
                CodesetMapVO vo = new CodesetMapVO();
                vo.setMapId(set.getString("CSM_MAP_ID"));
                vo.setMapName(set.getString("CSM_MAP_NAME"));
                vo.setMapVersion(set.getString("CSM_MAP_VERSION"));
                // The category id is read as an int, unlike the string id.
                vo.setCategoryId(set.getInt("CSM_MAP_CAT_ID"));
                vo.setStatus(set.getString("CSM_MAP_STATUS"));
                vo.setPublishFlag(set.getString("CSM_MAP_PUBLISH_FLAG"));
                maps.add(vo);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured in listCodesetMapsBySystem for system "
                    + ApplicationUtil.replaceCLRFString(systemId), ex);
            throw new DaoException("Exception Occured in listCodesetMapsBySystem method, for systemId: " + systemId);
        } finally {
            ADSConnectionPool.release(set, pstmt, connection);
        }
        return maps;
    }

    /**
     * Deletes every version of the codeset maps of the given name with their mapping rows; their
     * codesets, system environments and read-only rows go with them. False when no map has that
     * name.
     */
    public static boolean removeCodesetMap(String mapName) {
        return deleteMaps("com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapspecwhrmapname",
                "com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapdetailswhrname", Arrays.asList(mapName));
    }

    /**
     * Deletes the codeset map versions of the given ids with their mapping rows, codesets, system
     * environments and read-only rows. True when every map was deleted.
     */
    public static boolean deleteCodesetMaps(List<String> mapIds) {
        return deleteMaps("com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapspecwhrmapidstr",
                "com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapdetailswhrmapidstr", mapIds);
    }

    /**
     * Deletes every mapping row of the codeset map.
     */
    public static void clearCodesetMap(String mapId) {
        deleteMaps("com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapspecwhrmapidstr", null, Arrays.asList(mapId));
    }

    // runs the row delete, then the map delete (if any), for each value in one transaction; true
    // when each value deleted a map
    private static boolean deleteMaps(String rowsKey, String mapsKey, List<String> values) {
        Connection connection = null;
        PreparedStatement rows = null;
        PreparedStatement maps = null;
        int deleted = 0;
        try {
            connection = ADSConnectionPool.getConnection();
            // Autocommit is turned off so the row deletes and map deletes for all values commit
            // together or roll back together.
            connection.setAutoCommit(false);
            rows = SqlQueryLoader.prepareStatement(connection, rowsKey);
            // With no map key only the row delete runs, and deleted stays 0.
            maps = mapsKey == null ? null : SqlQueryLoader.prepareStatement(connection, mapsKey);
            for (String value : values) {
                rows.setString(1, value);
                // Rows go first, then the map, for each value; the row count is not checked.
                rows.executeUpdate();
                if (maps != null) {
                    maps.setString(1, value);
                    // Counts values whose map delete touched at least one row, so 3 ids of which
                    // one is missing give 2 and a false result.
                    deleted += maps.executeUpdate() > 0 ? 1 : 0;
                }
            }
            connection.commit();
        } catch (SQLException ex) {
            logger.error("Exception Occured in deleting codeset maps " + ApplicationUtil.replaceCLRFString(String.valueOf(values)), ex);
            try {
                connection.rollback();
            } catch (SQLException | NullPointerException rollbackFailure) {
                logger.error("Exception Occured while rolling back the delete of codeset maps", rollbackFailure);
            }
            throw new DaoException("Exception Occured in deleting codeset maps " + values);
        } finally {
            ADSConnectionPool.release(maps);
            ADSConnectionPool.release(null, rows, connection);
        }
        // Compares the count with the number of values; an empty list gives true, and
        // clearCodesetMap ignores the result.
        return deleted == values.size();
    }

    /**
     * The archived versions of the codeset map of the given id (see getArchivedCodesetMaps).
     */
    public static List getCodesetMapHistory(String mapId) {
        // The id is trimmed and turned into a name first; a missing map looks up archives for a
        // null name.
        return getArchivedCodesetMaps(getMapName2(Integer.parseInt(mapId.trim())));
    }

    /**
     * Moves the codeset maps of the given ids into the code mapping category, recording the user
     * as their last modifier. True when every map was moved.
     */
    public static boolean addCodesetMapsToCategory(String categoryId, List<String> mapIds, String modifiedBy) {
        Connection connection = null;
        PreparedStatement pstmt = null;
        Timestamp dateTime = new CommonDao().getDateTime();
        try {
            connection = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapcategory");
            int moved = 0;
            for (String mapId : mapIds) {
                // Category and map id are trimmed and parsed to int for each map, with one update
                // per map and no batch.
                pstmt.setInt(1, Integer.parseInt(categoryId.trim()));
                pstmt.setString(2, modifiedBy);
                pstmt.setTimestamp(3, dateTime);
                pstmt.setInt(4, Integer.parseInt(mapId.trim()));
                moved += pstmt.executeUpdate();
            }
            // True when the summed update counts equal the number of ids; an empty list gives
            // true.
            return moved == mapIds.size();
        } catch (SQLException ex) {
            logger.error("Exception Occured in addCodesetMapsToCategory for category "
                    + ApplicationUtil.replaceCLRFString(categoryId), ex);
            throw new DaoException("Exception Occured in addCodesetMapsToCategory method, for categoryId: " + categoryId);
        } finally {
            ADSConnectionPool.release(null, pstmt, connection);
        }
    }

    /**
     * Sets the status (Active, Passive or Retire) of a codeset map.
     */
    public static RequestStatus changeCodesetMapStatus(String mapId, String status) {
        Connection connection = null;
        PreparedStatement pstmt = null;
        try {
            connection = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapstatus");
            pstmt.setString(1, status);
            pstmt.setInt(2, Integer.parseInt(mapId.trim()));
            // The status is bound as given, and success means at least one row changed.
            return new RequestStatus(pstmt.executeUpdate() > 0);
        } catch (SQLException ex) {
            logger.error("Exception Occured in changeCodesetMapStatus for map " + ApplicationUtil.replaceCLRFString(mapId), ex);
            throw new DaoException("Exception Occured in changeCodesetMapStatus method, for mapId: " + mapId);
        } finally {
            ADSConnectionPool.release(null, pstmt, connection);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown as is at run time
        // while callers need no throws clause. The declared return type lets them write throw
        // sneakyThrow(x).
        throw (T) thrown;
    }

    // rethrows any throwable as it is, without declaring it
    private static RuntimeException rethrow(Throwable thrown) {
        // Fixes T to RuntimeException explicitly; the call always throws and never returns
        // normally.
        return CodesetMapDao.<RuntimeException>sneakyThrow(thrown);
    }
}
