/*
 * Marks catalog objects, and the systems, environments, tables or lineage objects related to them,
 * as holding sensitive data by saving SDI classification associations and setting an SDI flag in
 * the database. Subclasses implement updateSensitiveFlags and call the protected helpers. Each
 * helper takes its own pooled connection and binds the user and access-check values to a
 * caller-supplied or loaded SQL statement. Most helpers then collect the matching object ids and
 * pass them to SdiAssociationDao, which saves the associations and updates the flags. The two
 * history variants run as one transaction, write a history event per object and recompute data
 * value scores for types that ApplicationUtil.isBGMObject accepts. The dependency helpers
 * overwrite the object type stored on the SensitiveDataIndicator they are given.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.users.permissions.AppSecurity;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;

import java.io.StringReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.sparkproject.guava.collect.Lists;

/**
 * Abstract base for the flagging strategies. Its static helpers need no instance. Its final
 * instance helpers depend on the database type captured in isOracle.
 */
public abstract class SensitiveDataFlagger {
    private static final Logger logger = LogManager.getLogger(SensitiveDataFlagger.class);
    /**
     * Read once, when each instance is constructed, from the pool's configured database type. Only
     * the instance methods can read it, so flagSensitiveWithQuery and the two dependency helpers,
     * which are static, never branch on the database type.
     */
    private  boolean isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;

    /**
     * Entry point each subclass implements. ruleWhereMap and ruleFlagMap are passed through
     * untouched here. The helpers below read keys such as isSystem, isEnvironment, isTable and
     * P_DYNA_WHERE from the where map.
     */
    public abstract RequestStatus updateSensitiveFlags(int objectTypeId, List<Integer> objectList, SensitiveDataIndicator sensitiveDataIndicator, Map<String, String> ruleWhereMap, Map<String, String> ruleFlagMap, UserDetails userDetails);

    /**
     * Saves the selected SDI classifications, runs the given statement in batches for every SDI association
     * of the indicator and then updates the SDI flag of the selected catalog objects.
     *
     * @param catalogIds ids of the objects to flag
     * @param sensitiveDataIndicator selected classifications and associations
     * @param userDetails current user
     * @param sql statement executed for every association
     * @return status of the request
     */
    protected static RequestStatus flagSensitiveWithQuery(List<Integer> catalogIds, SensitiveDataIndicator sensitiveDataIndicator, UserDetails userDetails, String sql) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        // Starts as a failure. The SQLException path replaces it with a new failed status. A
        // JSONException leaves it as last assigned, which can be the successful result of
        // saveClassifications.
        RequestStatus requestStatus = new RequestStatus(false);
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = connection.prepareStatement(sql);
            String deleteKey = null;
            SensitiveDataIndicatorUpdater sensitiveDataIndicatorUpdater = new SensitiveDataIndicatorUpdater();
            SdiClassificationDao sdiClassificationDao = new SdiClassificationDao();
            // The delete key comes from the indicator's object type and type id, with both other
            // arguments null. It is used only as the last argument to saveClassifications.
            deleteKey = SensitiveDataIndicatorUpdater.resolveDeleteKey(null, sensitiveDataIndicator.getObjectType(), String.valueOf(sensitiveDataIndicator.getObjectTypeId()), null);
            // The JSONObject bean constructor copies the indicator's getter values.
            // selectClassification is then added so that the DAO sees the update option under that
            // name.
            JSONObject jSenstitiveDataIndicator = new JSONObject(sensitiveDataIndicator);
            jSenstitiveDataIndicator.put("selectClassification", sensitiveDataIndicator.getUpdateOption());
            // Classifications are saved on the same connection before any batch runs. A failure
            // returns at once, and the finally block still releases the statement and connection.
            requestStatus = sdiClassificationDao.saveClassifications(catalogIds, jSenstitiveDataIndicator, connection, userDetails, sensitiveDataIndicator.getObjectType(), String.valueOf(sensitiveDataIndicator.getObjectTypeId()), deleteKey);
            if (!requestStatus.isRequestSuccess()) {
                return requestStatus;
            }
            String objectId = "";
            // The object type id is bound as a string parameter, and "0" is used when it is null.
            objectId = Objects.isNull(sensitiveDataIndicator.getObjectTypeId()) ? "0" : Integer.toString(sensitiveDataIndicator.getObjectTypeId());
            // partition objects into sub lists of 2000 ids
            List<List<Integer>> catalogIdsPartition = Lists.partition(catalogIds, 2000);
            // Builds one batch entry per chunk per association. For example, 4500 ids and 2
            // associations give chunks of 2000, 2000 and 500, so 3 × 2 = 6 entries in a single
            // executeBatch.
            for (List<Integer> sublist : catalogIdsPartition) {
                for (SDIAssociation sdiAssociation : sensitiveDataIndicator.getSdiAssociationsList()) {
                    // Parameter order is: type id, class id, trimmed description, then (except for
                    // SM_SYSTEM) six access values, and the joined ids last. The statement must
                    // have 4 placeholders for SM_SYSTEM and 10 for every other type.
                    int columCount = 0;
                    preparedStatement.setString(++columCount, objectId);
                    preparedStatement.setInt(++columCount,
                            sdiAssociation.getSdiClassId());
                    preparedStatement.setString(++columCount,
                            Objects.isNull(sdiAssociation.getSdiDescription()) ? "" : sdiAssociation.getSdiDescription().trim());
                    // SM_SYSTEM is compared ignoring case, and for it the six access-check values
                    // below are not bound.
                    if (!"SM_SYSTEM".equalsIgnoreCase(
                            sensitiveDataIndicator.getObjectType())) {
                        // Binds 1 when the user passes the master permission check and 0
                        // otherwise. The business catalog id and the user and security role pairs
                        // follow.
                        preparedStatement.setInt(++columCount, AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0);
                        preparedStatement.setString(++columCount,
                                sensitiveDataIndicator.getBgCatalogId());
                        preparedStatement.setString(++columCount,
                                AMMObjectTypes.ADS_USER_ID);
                        preparedStatement.setString(++columCount,
                                userDetails.getUserId());
                        preparedStatement.setString(++columCount,
                                AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                        preparedStatement.setString(++columCount,
                                userDetails.getUserId());
                    }
                    // The chunk's ids are bound as a single comma-separated string, such as
                    // "12,15,40", so the SQL must split or match this text itself.
                    preparedStatement.setString(++columCount,
                            StringUtils.join(sublist.iterator(), ","));
                    preparedStatement.addBatch();
                }
            }
            // Runs all chunks and associations together. With an empty association list nothing
            // was added, and the returned array is empty.
            int[] updateCount = preparedStatement.executeBatch();
            SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
            // Sets the flag on all catalogIds, not chunk by chunk: "Y" when at least one
            // association was sent and "N" when the list is empty, which clears the flag.
            sdiAssociationDao.updateSdiFlagByObjectType(catalogIds, sensitiveDataIndicator, sensitiveDataIndicator.getSdiAssociationsList().size() > 0 ? "Y" : "N", connection, true, null);
            requestStatus.setRequestSuccess(true);
            // The count is the number of batch entries, not rows. In the 6-entry example the
            // message reads "6 Rows effected" whatever each statement changed.
            requestStatus.setStatusMessage(updateCount.length + " Rows effected");

            // The status number is the update count of the first batch entry. With no
            // associations, or no entries, it is 1.
            if ((updateCount.length > 0) && (sensitiveDataIndicator.getSdiAssociationsList().size() > 0)) {
                requestStatus.setStatusNumber(updateCount[0]);
            } else {
                requestStatus.setStatusNumber(1);
            }
        } catch (SQLException ex) {
            logger.error("Error while making object as sensitive " , ex);
            requestStatus = new RequestStatus(false);
        } catch (JSONException e) {
            logger.error("Exception occured in flagSensitive() method : " + e.getMessage() , e);
        } finally {
            // The statement and connection are released on every path, including the early return
            // after a failed save.
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
        return requestStatus;
    }

    /***
     * This funtion will mark techinal metadta dependencies of specied object as SDI based on update option (tables, environment, systems)
     * @param catalogIds ids of the objects whose dependencies are flagged
     * @param sensitiveDataIndicator selected classifications and associations
     * @param rulesWhereMap "Y" under isSystem, isEnvironment or isTable selects the dependency to flag
     * @param userDetails current user
     * @return status of the request
     */
    protected static RequestStatus updateMetadataDependencies(List<Integer> catalogIds, SensitiveDataIndicator sensitiveDataIndicator, Map<String, String> rulesWhereMap, UserDetails userDetails) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        // Returned as last assigned. When an exception is caught the final success update is
        // skipped, so the result may still hold the last DAO call's status.
        RequestStatus requestStatus = new RequestStatus(false);
        SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
        ResultSet rs = null;
        // a dependency whose save or flag update failed; an empty dependency list is no failure
        boolean failed = false;
        try {
            connection = ADSConnectionPool.getConnection();
            // Ids are handled in chunks of at most 2000. Each chunk runs every enabled dependency
            // query before the next chunk starts.
            List<List<Integer>> catalogIdsPartition = Lists.partition(catalogIds, 2000);
            String subQueryPlacement = "";
            // Narrows the dependency query by its current flag. UNCLASSIFIED keeps rows with flag
            // 'N' or null, CLASSIFIED keeps rows with 'Y', and any other option leaves the
            // condition empty, which selects regardless of flag.
            switch (sensitiveDataIndicator.getUpdateOption()) {
                case UNCLASSIFIED:
                    subQueryPlacement = " AND (SDI_FLAG ='N' OR SDI_FLAG IS NULL) ";
                    break;
                case CLASSIFIED:
                    subQueryPlacement = " AND SDI_FLAG = 'Y'";
                    break;
                default:
            }
            for (List<Integer> sublist : catalogIdsPartition) {
                String query = null;
                // Bound as one string parameter, the last of seven in each dependency query.
                String strReplace = StringUtils.join(sublist.iterator(), ",");
                if ("Y".equals(rulesWhereMap.get("isSystem"))) {
                    // The loaded where clause plus the flag condition replace %DYNAMICQUERY% in
                    // the select query. replaceAll reads its replacement as a pattern replacement,
                    // so a '$' or backslash in the loaded clause is interpreted rather than
                    // copied.
                    query = SqlQueryLoader.getQuery("com.quarazo.sdi.selectsystem").replaceAll("%DYNAMICQUERY%", SqlQueryLoader.getQuery("com.quarazo.sdi.dependencies.system.updatewhere") + subQueryPlacement);
                    preparedStatement = connection.prepareStatement(query);
                    int index = 0;
                    // The same seven values are bound in the same order for all three dependency
                    // queries: master flag 1/0, the environment type id, the user type id and user
                    // id, the security role type id and user id, and then the joined chunk ids.
                    preparedStatement.setInt(++index, AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0);
                    preparedStatement.setString(++index, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    preparedStatement.setString(++index, AMMObjectTypes.ADS_USER_ID);
                    preparedStatement.setString(++index, userDetails.getUserId());
                    preparedStatement.setString(++index, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    preparedStatement.setString(++index, userDetails.getUserId());
                    preparedStatement.setString(++index, strReplace);
                    rs = preparedStatement.executeQuery();
                    List<Integer> systemIds = new ArrayList<>();
                    // The first column of each row is the id of a related system. Ids are not
                    // removed across chunks, so a system found for two chunks is handled twice.
                    while (rs.next()) {
                        systemIds.add(rs.getInt(1));
                    }
                    // Overwrites the shared indicator's object type before the flag update. It
                    // stays changed for the next branches and for the caller after this method
                    // returns.
                    sensitiveDataIndicator.setObjectType("SM_SYSTEM");
                    // Associations are saved first, and the flag update runs only if that save
                    // succeeds. requestStatus then holds whichever step ran last.
                    if ((requestStatus = sdiAssociationDao.saveSdiAssociationsForObjects(systemIds, Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), sensitiveDataIndicator.getSdiAssociationsList(), connection, true)).isRequestSuccess()) {
                        requestStatus = SdiAssociationDao.updateSdiFlagForObjects(systemIds, sensitiveDataIndicator, connection, true);
                    }
                    // Failure is recorded only when ids were found. For example, no systems and a
                    // failed status leave failed false, while three systems and a failed save set
                    // it to true for good.
                    failed |= !systemIds.isEmpty() && !requestStatus.isRequestSuccess();
                    // Releases this dependency's statement before the variable is reused. The
                    // finally block releases whatever statement remains at the end.
                    ADSConnectionPool.release(preparedStatement);
                }

                // Same steps as the system branch, but it selects environments, saves them under
                // the environment type id and sets the object type to SM_ENVIRONMENT.
                if ("Y".equals(rulesWhereMap.get("isEnvironment"))) {
                    query = SqlQueryLoader.getQuery("com.quarazo.sdi.selectenvironment").replaceAll("%DYNAMICQUERY%", SqlQueryLoader.getQuery("com.quarazo.sdi.dependencies.environment.updatewhere") + subQueryPlacement);
                    preparedStatement = connection.prepareStatement(query);
                    int index = 0;
                    preparedStatement.setInt(++index, AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0);
                    preparedStatement.setString(++index, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    preparedStatement.setString(++index, AMMObjectTypes.ADS_USER_ID);
                    preparedStatement.setString(++index, userDetails.getUserId());
                    preparedStatement.setString(++index, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    preparedStatement.setString(++index, userDetails.getUserId());
                    preparedStatement.setString(++index, strReplace);
                    rs = preparedStatement.executeQuery();
                    List<Integer> environmentIds = new ArrayList<>();
                    while (rs.next()) {
                        environmentIds.add(rs.getInt(1));
                    }
                    sensitiveDataIndicator.setObjectType("SM_ENVIRONMENT");
                    if ((requestStatus = sdiAssociationDao.saveSdiAssociationsForObjects(environmentIds, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), sensitiveDataIndicator.getSdiAssociationsList(), connection, true)).isRequestSuccess()) {
                        requestStatus = SdiAssociationDao.updateSdiFlagForObjects(environmentIds, sensitiveDataIndicator, connection, true);
                    }
                    failed |= !environmentIds.isEmpty() && !requestStatus.isRequestSuccess();
                    ADSConnectionPool.release(preparedStatement);
                }
                // Same steps again for tables, with the table type id and object type SM_TABLE.
                // When all three flags are "Y", the indicator ends as SM_TABLE.
                if ("Y".equals(rulesWhereMap.get("isTable"))) {
                    query = SqlQueryLoader.getQuery("com.quarazo.sdi.selecttable").replaceAll("%DYNAMICQUERY%", SqlQueryLoader.getQuery("com.quarazo.sdi.dependencies.table.updatewhere") + subQueryPlacement);
                    preparedStatement = connection.prepareStatement(query);
                    int index = 0;
                    preparedStatement.setInt(++index, AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0);
                    preparedStatement.setString(++index, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    preparedStatement.setString(++index, AMMObjectTypes.ADS_USER_ID);
                    preparedStatement.setString(++index, userDetails.getUserId());
                    preparedStatement.setString(++index, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    preparedStatement.setString(++index, userDetails.getUserId());
                    preparedStatement.setString(++index, strReplace);
                    rs = preparedStatement.executeQuery();
                    List<Integer> tableIds = new ArrayList<>();
                    while (rs.next()) {
                        tableIds.add(rs.getInt(1));
                    }
                    sensitiveDataIndicator.setObjectType("SM_TABLE");
                    if ((requestStatus = sdiAssociationDao.saveSdiAssociationsForObjects(tableIds, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), sensitiveDataIndicator.getSdiAssociationsList(), connection, true)).isRequestSuccess()) {
                        requestStatus = SdiAssociationDao.updateSdiFlagForObjects(tableIds, sensitiveDataIndicator, connection, true);
                    }
                    failed |= !tableIds.isEmpty() && !requestStatus.isRequestSuccess();
                    ADSConnectionPool.release(preparedStatement);
                }
            }
            // Success means no dependency with found ids failed. If no branch ran at all, the
            // initial failed status is turned into a success here.
            requestStatus.setRequestSuccess(!failed);
        } catch (Exception ex) {
            logger.error("Error while updateing techinical metdata dependencies in updateMetdataDependencies " , ex);
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
        return requestStatus;
    }


    /***
     * This funtion will mark techinal metadta dependencies of specied object as SDI based on update option (environment, systems) in mindmap
     * @param object object type of the catalog ids (SM_TABLE or SM_ENVIRONMENT)
     * @param catalogIds ids of the objects whose dependencies are flagged
     * @param whereQuery condition appended to the dependency query
     * @param sensitiveDataIndicator selected classifications and associations
     * @param rulesWhereMap "Y" under isSystem or isEnvironment selects the dependency to flag
     * @param userDetails current user
     * @return status of the request
     */
    protected static RequestStatus updateMindmapDependencies(String object, List<Integer> catalogIds, String whereQuery, SensitiveDataIndicator sensitiveDataIndicator, Map<String, String> rulesWhereMap, UserDetails userDetails) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        RequestStatus requestStatus = new RequestStatus(false);
        SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
        ResultSet rs = null;
        // a dependency whose save or flag update failed; an empty dependency list is no failure
        boolean failed = false;
        try {
            connection = ADSConnectionPool.getConnection();
            // Chunked in the same way as updateMetadataDependencies, at most 2000 ids per query.
            List<List<Integer>> catalogIdsPartition = Lists.partition(catalogIds, 2000);
            boolean selectSystem = false;
            boolean selectEnv = false;
            String rightAlias = "";
            for (List<Integer> sublist : catalogIdsPartition) {
                String query = null;
                String strReplace = StringUtils.join(sublist.iterator(), ",");
                // The object type decides which dependencies apply and which column the %ID%
                // placeholder names. SM_TABLE enables systems and environments with STM_ID.
                // SM_ENVIRONMENT enables only systems with SCE_ID. Any other type enables nothing,
                // so the loop queries nothing and the method reports success.
                switch (object) {
                    case "SM_TABLE":
                        selectSystem = true;
                        selectEnv = true;
                        rightAlias = " STM_ID ";
                        break;
                    case "SM_ENVIRONMENT":
                        selectSystem = true;
                        rightAlias = " SCE_ID ";
                        break;
                    default:
                }
                if (selectSystem && "Y".equals(rulesWhereMap.get("isSystem"))) {
                    // Unlike the metadata variant, the caller's whereQuery is appended to the
                    // loaded clause as raw SQL text instead of a flag condition. The alias is
                    // inserted with the literal replace, while replaceAll still reads its
                    // replacement as a pattern replacement.
                    query = SqlQueryLoader.getQuery("com.quarazo.sdi.selectsystem").replaceAll("%DYNAMICQUERY%", SqlQueryLoader.getQuery("com.quarazo.sdi.dependencies.system.mindmap.updatewhere").replace("%ID%", rightAlias) + whereQuery);
                    preparedStatement = connection.prepareStatement(query);
                    int index = 0;
                    // The parameter order and values match the metadata dependency queries: seven
                    // values, with the joined chunk ids last.
                    preparedStatement.setInt(++index, AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0);
                    preparedStatement.setString(++index, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    preparedStatement.setString(++index, AMMObjectTypes.ADS_USER_ID);
                    preparedStatement.setString(++index, userDetails.getUserId());
                    preparedStatement.setString(++index, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    preparedStatement.setString(++index, userDetails.getUserId());
                    preparedStatement.setString(++index, strReplace);
                    rs = preparedStatement.executeQuery();
                    List<Integer> systemIds = new ArrayList<>();
                    while (rs.next()) {
                        systemIds.add(rs.getInt(1));
                    }
                    // Overwrites the shared indicator's object type, as in
                    // updateMetadataDependencies.
                    sensitiveDataIndicator.setObjectType("SM_SYSTEM");
                    if ((requestStatus = sdiAssociationDao.saveSdiAssociationsForObjects(systemIds, Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), sensitiveDataIndicator.getSdiAssociationsList(), connection, true)).isRequestSuccess()) {
                        requestStatus = SdiAssociationDao.updateSdiFlagForObjects(systemIds, sensitiveDataIndicator, connection, true);
                    }
                    // An empty result never counts as a failure. A failed save or flag update on
                    // found ids does.
                    failed |= !systemIds.isEmpty() && !requestStatus.isRequestSuccess();
                    ADSConnectionPool.release(preparedStatement);
                }

                // Reached only for SM_TABLE, because only that case enables environments.
                if (selectEnv && "Y".equals(rulesWhereMap.get("isEnvironment"))) {
                    query = SqlQueryLoader.getQuery("com.quarazo.sdi.selectenvironment").replaceAll("%DYNAMICQUERY%", SqlQueryLoader.getQuery("com.quarazo.sdi.dependencies.environment.mindmap.updatewhere").replace("%ID%", rightAlias) + whereQuery);
                    preparedStatement = connection.prepareStatement(query);
                    int index = 0;
                    preparedStatement.setInt(++index, AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0);
                    preparedStatement.setString(++index, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    preparedStatement.setString(++index, AMMObjectTypes.ADS_USER_ID);
                    preparedStatement.setString(++index, userDetails.getUserId());
                    preparedStatement.setString(++index, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    preparedStatement.setString(++index, userDetails.getUserId());
                    preparedStatement.setString(++index, strReplace);
                    rs = preparedStatement.executeQuery();
                    List<Integer> environmentIds = new ArrayList<>();
                    while (rs.next()) {
                        environmentIds.add(rs.getInt(1));
                    }
                    sensitiveDataIndicator.setObjectType("SM_ENVIRONMENT");
                    if ((requestStatus = sdiAssociationDao.saveSdiAssociationsForObjects(environmentIds, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), sensitiveDataIndicator.getSdiAssociationsList(), connection, true)).isRequestSuccess()) {
                        requestStatus = SdiAssociationDao.updateSdiFlagForObjects(environmentIds, sensitiveDataIndicator, connection, true);
                    }
                    failed |= !environmentIds.isEmpty() && !requestStatus.isRequestSuccess();
                    ADSConnectionPool.release(preparedStatement);
                }
            }
            // If the object type enabled nothing, or no isSystem/isEnvironment flag matched, this
            // turns the initial failure into success.
            requestStatus.setRequestSuccess(!failed);
        } catch (Exception ex) {
            logger.error("Error while updateing techinical metdata dependencies in updateMetdataDependencies " , ex);
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
        return requestStatus;
    }

    /**
     * Flags the objects found in the lineage of the selected lineage key as sensitive
     * by running the given callable statement.
     *
     * @param sensitiveDataIndicator lineage key, lineage type and selected associations
     * @param rulesWhereMap "Y" under isSystem, isEnvironment or isTable selects the dependency to flag
     * @param userDetails current user
     * @param sql callable statement to run
     * @return status of the request
     */
    protected final RequestStatus flagSensitiveLineageMaster2(SensitiveDataIndicator sensitiveDataIndicator, Map<String, String> rulesWhereMap, UserDetails userDetails, String sql) {
        List<String> lineageFromIds = new ArrayList<>();
        List<String> lineageToIds = new ArrayList<>();
        List<String> lineageTypes = new ArrayList<>();
        StringBuilder buildKey = new StringBuilder();
        Connection connection = null;
        CallableStatement callableStatement = null;
        RequestStatus requestStatus = new RequestStatus(false);
        int sdiFlagIndex = -1;
        try {
            APIConstants.LineageType lineageType = null;
            // Lineage type "1" is forward and "2" is reverse. Any other value, including null,
            // selects dual.
            if ("1".equalsIgnoreCase(sensitiveDataIndicator.getLineageType())) {
                lineageType = APIConstants.LineageType.FORWARD;
            } else if ("2".equalsIgnoreCase(sensitiveDataIndicator.getLineageType())) {
                lineageType = APIConstants.LineageType.REVERSE;
            } else {
                lineageType = APIConstants.LineageType.DUAL;
            }
            // The selected key is lower-cased, HTML-escaped and upper-cased again, then split.
            // getLineageKeys expands it into the keys along the chosen lineage.
            MappingHelper mappingHelper = new MappingHelper();
            // get keys of the selected lineage
            Set<String> lineageKeys = MappingHelper.getLineageKeys(lineageType, "",
                    ApplicationUtil.splitLineageKey(ApplicationUtil.escapeHtmlChars(sensitiveDataIndicator.getLineageKey().toLowerCase()).toUpperCase()));
            // Builds three lists in step, one entry in each per valid key. Invalid or failing keys
            // are logged and skipped, so one bad key does not stop the others.
            lineageKeys.forEach(lineageKey -> {
                try {
                    String[] split = ApplicationUtil.splitLineageKey(lineageKey);
                    // A key needs at least five parts. Keys with four or fewer parts are logged
                    // and left out of all three lists.
                    if (split.length > 4) {
                        buildKey.setLength(0);
                        // From parts A,B,C,D,E the from-id is "A<d>B<d>E", the to-id is "C" and
                        // the type entry is "A<d>B<d>C<d>D", where <d> is the lineage delimiter.
                        // The shared builder is cleared before each use.
                        lineageFromIds.add(buildKey.append(split[0]).append(ApplicationConstants.LINEAGE_DELIMITER).append(split[1]).append(ApplicationConstants.LINEAGE_DELIMITER).append(split[4]).toString());
                        buildKey.setLength(0);
                        lineageToIds.add(split[2]);
                        lineageTypes.add(buildKey.append(split[0]).append(ApplicationConstants.LINEAGE_DELIMITER).append(split[1]).append(ApplicationConstants.LINEAGE_DELIMITER).append(split[2]).append(ApplicationConstants.LINEAGE_DELIMITER).append(split[3]).toString());
                    } else logger.error("Invalid key while splitting lineageKeys in flagSensitiveLineageMaster : {}", lineageKey);
                } catch (Exception ex) {
                    logger.error("Exception occured in flagSensitiveLineageMaster() method : " + ex.getMessage() , ex);
                }
            });
            connection = ADSConnectionPool.getConnection();
            // The callable statement comes from the caller. Its placeholder count must match the
            // binding path chosen below for the database type and the dependency flags.
            callableStatement = connection.prepareCall(sql);
            int count = 0;
            Timestamp currentDateTime = CommonDao.getDateTime();
            StringBuilder classSdiIdsBuilder = new StringBuilder();
            // Bound as 1 for users who pass the master permission check and -1 otherwise, not 1/0
            // as in the other helpers.
            sdiFlagIndex = AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : -1;
            String inheritDiscription = "";
            // Class ids are joined with a trailing comma, so classes 3 and 7 give "3,7,". Only the
            // description of the last association is kept, and it is empty when the list is empty.
            for (SDIAssociation sdiAssociation : sensitiveDataIndicator.getSdiAssociationsList()) {
                classSdiIdsBuilder.append(sdiAssociation.getSdiClassId());
                classSdiIdsBuilder.append(',');
                inheritDiscription = sdiAssociation.getSdiDescription();
            }
            // "Y" when any association was selected. An empty list passes "N", which unflags the
            // lineage objects.
            String sdiStatus = sensitiveDataIndicator.getSdiAssociationsList().size() > 0 ? "Y" : "N";
            // Oracle receives the three lists as CLOBs joined with backticks, followed by class
            // ids, status, description, user id and timestamp. That is eight parameters before the
            // rule values.
            if (isOracle) {
                callableStatement.setClob(++count, new StringReader(String.join("`", lineageFromIds)));
                callableStatement.setClob(++count, new StringReader(String.join("`", lineageToIds)));
                callableStatement.setClob(++count, new StringReader(String.join("`", lineageTypes)));
                callableStatement.setString(++count, classSdiIdsBuilder.toString());
                callableStatement.setString(++count, sdiStatus);
                callableStatement.setString(++count, inheritDiscription);
                callableStatement.setString(++count, userDetails.getUserId());
                callableStatement.setTimestamp(++count, currentDateTime);
            } else {
                // Other databases take 14 leading parameters: the delimiter, description, class
                // ids, from-ids and to-ids, three column type ids, the types, the flag index, and
                // the user and security role pairs.
                callableStatement.setString(++count, ApplicationConstants.LINEAGE_DELIMITER);
                callableStatement.setString(++count, inheritDiscription);
                callableStatement.setString(++count, classSdiIdsBuilder.toString());
                callableStatement.setString(++count, String.join("`", lineageFromIds));
                callableStatement.setString(++count, String.join("`", lineageToIds));
                callableStatement.setString(++count, AMMObjectTypes.SM_COLUMN_ID);
                callableStatement.setString(++count, AMMObjectTypes.SM_COLUMN_ID);
                callableStatement.setString(++count, AMMObjectTypes.SM_COLUMN_ID);
                callableStatement.setString(++count, String.join("`", lineageTypes));
                callableStatement.setInt(++count, sdiFlagIndex);
                callableStatement.setString(++count, AMMObjectTypes.ADS_USER_ID);
                callableStatement.setString(++count, userDetails.getUserId());
                callableStatement.setString(++count, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                callableStatement.setString(++count, userDetails.getUserId());
            }
            // Oracle always takes six more values: a Y/N per dependency, the raw P_DYNA_WHERE
            // entry (which may be null), the flag index and the delimiter. That makes 14 in all.
            if (isOracle) {
                callableStatement.setString(++count, "Y".equals(rulesWhereMap.get("isSystem")) ? "Y" : "N");
                callableStatement.setString(++count, "Y".equals(rulesWhereMap.get("isEnvironment")) ? "Y" : "N");
                callableStatement.setString(++count, "Y".equals(rulesWhereMap.get("isTable")) ? "Y" : "N");
                callableStatement.setString(++count, rulesWhereMap.get("P_DYNA_WHERE"));
                callableStatement.setInt(++count, sdiFlagIndex);
                callableStatement.setString(++count, ApplicationConstants.LINEAGE_DELIMITER);
            } else {
                // On other databases each enabled dependency adds a status, user and timestamp
                // triple, and a final triple follows. With all three enabled that is 14 + 9 + 3 =
                // 26 parameters, and with none 14 + 3 = 17.
                if ("Y".equals(rulesWhereMap.get("isSystem"))) {
                    callableStatement.setString(++count, sdiStatus);
                    callableStatement.setString(++count, userDetails.getUserId());
                    callableStatement.setTimestamp(++count, currentDateTime);
                }
                if ("Y".equals(rulesWhereMap.get("isEnvironment"))) {
                    callableStatement.setString(++count, sdiStatus);
                    callableStatement.setString(++count, userDetails.getUserId());
                    callableStatement.setTimestamp(++count, currentDateTime);
                }

                if ("Y".equals(rulesWhereMap.get("isTable"))) {
                    callableStatement.setString(++count, sdiStatus);
                    callableStatement.setString(++count, userDetails.getUserId());
                    callableStatement.setTimestamp(++count, currentDateTime);
                }
                if (!isOracle)
                    callableStatement.setString(++count, sdiStatus);
                callableStatement.setString(++count, userDetails.getUserId());
                callableStatement.setTimestamp(++count, currentDateTime);
            }
            // Success does not depend on the update count. Any exception is logged and leaves the
            // initial failed status.
            callableStatement.executeUpdate();
            requestStatus.setRequestSuccess(true);
        } catch (SQLException ex) {
            logger.error("Error while making object as sensitive " , ex);
        } catch (Exception ex) {
            logger.error("Error while making object as sensitive " , ex);
        } finally {
            ADSConnectionPool.release(null, callableStatement, connection);
        }
        return requestStatus;
    }

    /**
     * Runs a caller-supplied query whose first column gives the object ids to flag, then, in one
     * transaction on the same connection, writes a history event per id, saves the associations
     * and updates the SDI flags. When classificationBasedFlagging is set, the object type id is
     * bound as the last parameter.
     */
    protected final RequestStatus flagSensitiveWithHistory(SensitiveDataIndicator sensitiveDataIndicator, UserDetails userDetails, HistoryForm historyForm, String sql,
                                                           List<Object> arrayList, boolean classificationBasedFlagging) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus(false);
        SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
        List<Integer> catalogIds = new ArrayList<>();
        List<HistoryForm> historyFormlist = new ArrayList<>();
        try {
            connection = ADSConnectionPool.getConnection();
            // Auto-commit is turned off so that the history events, associations and flags are
            // committed or rolled back together.
            connection.setAutoCommit(false);
            preparedStatement = connection.prepareStatement(sql);
            int index = 0;
            // Where the six access values go depends on the database and the parent id. Other
            // databases always bind them first. Oracle binds them first only for a negative parent
            // id; for a positive one it binds them near the end, together with the parent id.
            if (!isOracle || (isOracle && sensitiveDataIndicator.getParentId() <0)) {
                preparedStatement.setString(++index, sensitiveDataIndicator.getBgCatalogId());
                preparedStatement.setString(++index, String.valueOf(AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0));
                preparedStatement.setString(++index, AMMObjectTypes.ADS_USER_ID);
                preparedStatement.setString(++index, userDetails.getUserId());
                preparedStatement.setString(++index, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                preparedStatement.setString(++index, userDetails.getUserId());
            }
            // On other databases a positive parent id follows the access values directly.
            if (!isOracle && sensitiveDataIndicator.getParentId() > 0) {
                preparedStatement.setLong(++index, sensitiveDataIndicator.getParentId());
            }

            // Extra caller values are bound in list order after the access and parent values. A
            // null list adds nothing.
            if (!Objects.isNull(arrayList)) {
                for (Object object : arrayList) {
                    preparedStatement.setObject(++index, object);
                }
            }
            // Ids to exclude are looked up in the map under the object type id as a string and
            // bound as one comma-joined parameter. This happens only when the map is non-empty.
            if (!Objects.isNull(sensitiveDataIndicator.getNotInObjectsTypes()) && !sensitiveDataIndicator.getNotInObjectsTypes().isEmpty()) {
                List<Long> notInIds = sensitiveDataIndicator.getNotInObjectsTypes().get(String.valueOf(sensitiveDataIndicator.getObjectTypeId()));
                String strReplace = StringUtils.join(notInIds.iterator(), ",");
                preparedStatement.setString(++index, strReplace);
            }
            if (isOracle && sensitiveDataIndicator.getParentId() > 0) {
                preparedStatement.setString(++index, sensitiveDataIndicator.getBgCatalogId());
                preparedStatement.setString(++index, String.valueOf(AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0));
                preparedStatement.setString(++index, AMMObjectTypes.ADS_USER_ID);
                preparedStatement.setString(++index, userDetails.getUserId());
                preparedStatement.setString(++index, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                preparedStatement.setString(++index, userDetails.getUserId());
                preparedStatement.setLong(++index, sensitiveDataIndicator.getParentId());
            }
            // Always the final parameter when it is bound.
            if (classificationBasedFlagging) {
                preparedStatement.setLong(++index, sensitiveDataIndicator.getObjectTypeId());
            }
            rs = preparedStatement.executeQuery();
            // Each returned id gets a history record copied from the template: type, description
            // and object type, plus the row's id and the current user.
            while (rs.next()) {
                catalogIds.add(rs.getInt(1));
                HistoryForm history = new HistoryForm();
                history.setHistoryTypeId(historyForm.getHistoryTypeId());
                history.setHistoryDescription(historyForm.getHistoryDescription());
                history.setObjectId(rs.getInt(1));
                history.setObjectTypeId(historyForm.getObjectTypeId());
                history.setUserId(userDetails.getUserId());
                historyFormlist.add(history);
            }
            // Save events
            HistoryDao.addHistoryEventsWithConnection(historyFormlist, connection, true);
            // The history events are written first on this connection. Associations are then saved
            // for the found ids, and the flags are updated only if that save succeeds.
            if ((requestStatus = sdiAssociationDao.saveSdiAssociationsForObjects(catalogIds, sensitiveDataIndicator.getObjectTypeId(), sensitiveDataIndicator.getSdiAssociationsList(), connection, true)).isRequestSuccess()) {
                requestStatus = SdiAssociationDao.updateSdiFlagForObjects(catalogIds, sensitiveDataIndicator, connection, true);
                // For object types that isBGMObject accepts, data value scores are recomputed for
                // the flagged ids. The type-to-ids map is returned to the caller as the status
                // user object.
                if (ApplicationUtil.isBGMObject(String.valueOf(sensitiveDataIndicator.getObjectTypeId()))) {
                    Map<Integer, List<Integer>> objectsToReCompute = new HashMap<>();
                    objectsToReCompute.put(sensitiveDataIndicator.getObjectTypeId(), catalogIds);
                    DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(objectsToReCompute, null, false);
                    requestStatus.setUserObject(objectsToReCompute);
                }
            }
            // The status number is set to 1 only on a commit. A failed association or flag step
            // rolls back the history writes as well.
            if (requestStatus.isRequestSuccess()) {
                connection.commit();
                connection.setAutoCommit(true);
                requestStatus.setStatusNumber(1);
            } else {
                connection.rollback();
            }
        } catch (SQLException ex) {
            logger.error("Error while making object as sensitive " , ex);
            try {
                if (connection != null) {
                    connection.rollback();
                }
            } catch (SQLException ex1) {
                logger.error("Error while making object as sensitive " , ex1);
            }
        } finally {
            ADSConnectionPool.release(rs, preparedStatement, connection);
        }
        return requestStatus;
    }

    /**
     * Checks which of the given ids the query returns. If any are returned, it writes history for
     * the given ids and flags the returned ones, all in one transaction. Unlike
     * flagSensitiveWithHistory, the ids arrive as one comma-joined parameter, and there is no
     * per-row history copy.
     */
    protected final RequestStatus flagSensitiveListWithHistory(List<Integer> ids, SensitiveDataIndicator sensitiveDataIndicator, UserDetails userDetails, HistoryForm historyForm, String sql) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        RequestStatus requestStatus = new RequestStatus(false);
        List<Integer> catalogIds = new ArrayList<>();
        SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
        try {
            connection = ADSConnectionPool.getConnection();
            connection.setAutoCommit(false);
            preparedStatement = connection.prepareStatement(sql);
            List<HistoryForm> historyFormlist = new ArrayList<>();
            int index = 0;
            // Other databases bind the six access values first. Oracle binds them after the
            // optional parent id.
            if (!isOracle) {
                preparedStatement.setString(++index, sensitiveDataIndicator.getBgCatalogId());
                preparedStatement.setString(++index, String.valueOf(AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0));
                preparedStatement.setString(++index, AMMObjectTypes.ADS_USER_ID);
                preparedStatement.setString(++index, userDetails.getUserId());
                preparedStatement.setString(++index, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                preparedStatement.setString(++index, userDetails.getUserId());
            }
            // Bound only for a positive parent id, on either database.
            if (sensitiveDataIndicator.getParentId() > 0) {
                preparedStatement.setLong(++index, sensitiveDataIndicator.getParentId());
            }
            if (isOracle) {
                preparedStatement.setString(++index, sensitiveDataIndicator.getBgCatalogId());
                preparedStatement.setString(++index, String.valueOf(AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0));
                preparedStatement.setString(++index, AMMObjectTypes.ADS_USER_ID);
                preparedStatement.setString(++index, userDetails.getUserId());
                preparedStatement.setString(++index, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                preparedStatement.setString(++index, userDetails.getUserId());
            }
            // The joined input ids are always the last parameter.
            preparedStatement.setString(++index, StringUtils.join(ids.iterator(), ","));
            ResultSet rs = preparedStatement.executeQuery();
            // Ids returned by the query decide whether any flagging happens at all.
            while (rs.next()) {
                catalogIds.add(rs.getInt(1));
            }
            // When rows are found, history records are built from the input ids, not from the
            // returned ones. For example, 5 ids in and 3 returned give 5 history events, 3 flagged
            // objects and "3 Rows effected".
            if (catalogIds.size() > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage(catalogIds.size() + " Rows effected");
                requestStatus.setStatusNumber(1);
                ids.forEach(catalogId -> {
                    HistoryForm history = new HistoryForm();
                    history.setHistoryTypeId(historyForm.getHistoryTypeId());
                    history.setHistoryDescription(historyForm.getHistoryDescription());
                    history.setObjectId(catalogId);
                    history.setObjectTypeId(historyForm.getObjectTypeId());
                    history.setUserId(userDetails.getUserId());
                    historyFormlist.add(history);
                });

                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage(catalogIds.size() + " Rows effected");
            } else {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusNumber(1);
            }
            HistoryDao.addHistoryEventsWithConnection(historyFormlist, connection, true);
            // The association, flag, score and commit steps run only when the query returned ids.
            if (catalogIds.size() > 0) {
                // Flags are updated only after the associations save successfully. A failure at
                // either step rolls back the history events written above.
                if((requestStatus= sdiAssociationDao.saveSdiAssociationsForObjects(catalogIds, sensitiveDataIndicator.getObjectTypeId(), sensitiveDataIndicator.getSdiAssociationsList(), connection, true)).isRequestSuccess())
                {
                    requestStatus = SdiAssociationDao.updateSdiFlagForObjects(catalogIds, sensitiveDataIndicator, connection, true);
                    if (ApplicationUtil.isBGMObject(String.valueOf(sensitiveDataIndicator.getObjectTypeId()))) {
                        Map<Integer, List<Integer>> objectsToReCompute = new HashMap<>();
                        objectsToReCompute.put(sensitiveDataIndicator.getObjectTypeId(), catalogIds);
                        DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(objectsToReCompute, null, false);
                        requestStatus.setUserObject(objectsToReCompute);
                    }
                }
                if (requestStatus.isRequestSuccess()) {
                    requestStatus.setStatusNumber(1);
                    connection.commit();
                    connection.setAutoCommit(true);
                } else {
                    connection.rollback();
                }
            }
        } catch (SQLException ex) {
            // Rolls back whatever was written on this connection. The status stays as last
            // assigned; it is replaced only inside the found-rows branch.
            try {
                if (connection != null) {
                    connection.rollback();
                }
            } catch (SQLException ex1) {
                logger.error("Error while making object as sensitive " , ex1);
            }
            logger.error("Error while making object as sensitive " , ex);
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
        return requestStatus;
    }

    /**
     * Reads the SDI switch for one object type from the loaded sdienabled query. The first row's
     * SDI_ENABLED column decides.
     */
    public static boolean isSdiEnabled(int objectTypeId) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        boolean isEnabled;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.sdi.sdienabled");
            preparedStatement.setInt(1, objectTypeId);
            resultSet = preparedStatement.executeQuery();
            // No row for the type counts as disabled. The early return still runs the finally
            // block, which releases the result set, statement and connection.
            if (resultSet.next()) {
                isEnabled = resultSet.getBoolean("SDI_ENABLED");
            } else {
                return false;
            }
            return isEnabled;
        } catch (SQLException ex) {
            logger.error("Error while checking sdi enabled or not in isSDIEnabled " , ex);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return false;
    }

}
