/*
 * Computes, stores and reads per-asset maturity certification levels for BGM object types, kept as
 * a JSON object of 0/1 flags (MODEL, CATALOG, GOVERN, SHOP, SCORE, CURATE, OBSERVE and their
 * _CHILD counterparts) in each asset's MATURITY_LEVEL column. computeAndUpdateCertificationLevel
 * drives the main path. computeCertificationLevels builds flags from association counts, publish
 * state and data value scores, then fills gaps from associated datasets, data products and
 * lineage. updateAssetCertificationLevel batch-writes the JSON, and a parent step recomputes child
 * flags for assets linked to any datasets or data products in the input. Other entry points read
 * stored levels, overwrite SHOP on workflow changes, or parse the per-type master configuration
 * JSON. Methods taking a connection and a useConnection flag borrow from ADSConnectionPool when
 * the flag is false or the connection is null or closed, and release only what they borrowed; ids
 * travel in comma-joined batches sized by fetchSize.
 */
package com.raldaro.asset.certification;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.google.common.collect.Lists;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.security.SqlQueryLoader;
import com.security.AssetMaturityConfigRegistry;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import oracle.jdbc.OracleTypes;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.springframework.stereotype.Repository;

/**
 * Spring repository bean with no instance state besides fetchSize, so one instance can serve
 * concurrent callers; all per-call data lives in local maps and JSON objects passed between the
 * methods.
 */
@Repository
public class AssetMaturityCertificationRepository {

    private final static Logger LOGGER = LogManager.getLogger(AssetMaturityCertificationRepository.class);

    /**
     * Evaluated once when the class loads; it selects, for the association, lineage and child
     * lookups, between a stored call that returns a cursor in an out parameter and a plain
     * prepared query run with executeQuery.
     */
    private final static boolean ORACLE = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;

    /**
     * Maximum number of ids per Lists.partition slice, each slice joined into one comma-separated
     * string parameter. For example 1200 ids become slices of 500, 500 and 200 on Oracle (three
     * round trips) and 1000 and 200 elsewhere (two).
     */
    private final int          fetchSize  = ORACLE ? 500 : 1000;

    /**
     * Returns SQL text, not a query key; the three fixed BGM type ids get their own update
     * statements and every other id falls through to the custom objects statement.
     * updateAssetCertificationLevel binds level JSON and object id to it, plus the type id as a
     * third parameter when the type is a BGM custom object.
     */
    public String getUpdateQueryByObjectTypeId(final String objectTypeId) {

        if (AMMObjectTypes.BGM_TERM_ID.equals(objectTypeId)) {

            return SqlQueryLoader.getQuery("com.raldaro.asset.maturitycertification.bgm.businessterms.updatecertificationlevel");
        } else if (AMMObjectTypes.BGM_POLICY_ID.equals(objectTypeId)) {

            return SqlQueryLoader.getQuery("com.raldaro.asset.maturitycertification.bgm.businesspolicies.updatecertificationlevel");
        } else if (AMMObjectTypes.BGM_RULE_ID.equals(objectTypeId)) {

            return SqlQueryLoader.getQuery("com.raldaro.asset.maturitycertification.bgm.businessrules.updatecertificationlevel");
        } else {

            return SqlQueryLoader.getQuery("com.raldaro.asset.maturitycertification.bgm.customobjects.updatecertificationlevel");
        }
    }

    /**
     * Runs the full pipeline for a map of object type id to object ids: compute levels, write
     * them, then recompute parents linked through datasets and data products. Inner calls get true
     * so they reuse this method's connection; only this method releases it. Failures inside the
     * inner calls are logged there and do not stop the later steps.
     */
    public void computeAndUpdateCertificationLevel(final Map<Integer, List<Integer>> objectTypesAndIdsMap, Connection con,
                                                   boolean useConnection) {

        try {

            // A caller's connection is used only when useConnection is true and the connection is
            // open. Otherwise one is borrowed and the flag is flipped to false, which the finally
            // block reads as "this method owns the connection". Example: called with (map, null,
            // true), a pooled connection is taken, the flag becomes false, and it is released at
            // the end.
            if (!useConnection || con == null || con.isClosed()) {

                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }

            Instant start = Instant.now();

            // The result holds only types that passed the BGM and registry check in
            // computeCertificationLevels; other types in the input are silently absent and never
            // written.
            Map<Integer, Map<Integer, JSONObject>> certificationLevelsByObjectTypeAndObjectIds = computeCertificationLevels(objectTypesAndIdsMap, con, true);

            // The write has to come before the parent step, because that step reloads stored
            // levels through getMaturityLevels; any asset computed here that is also a parent is
            // read back with its new values rather than stale ones.
            updateAssetCertificationLevel(certificationLevelsByObjectTypeAndObjectIds, con, true);

            // Does nothing unless the input map contains the dataset or data product type id.
            computeAndUpdateMaturityLevelsForParent(objectTypesAndIdsMap, con, true);

            LOGGER.info("Computing Maturity Level for {} completed in {} ms", objectTypesAndIdsMap, Duration.between(start, Instant.now()).toMillis());

        } catch (SQLException e) {

            // Only SQLException can reach here, from isClosed or getConnection; the three inner
            // calls catch and log their own failures.
            LOGGER.error("Exception Occured in computeAndUpdateCertificationLevel", e);

        } finally {

            if (!useConnection) {

                ADSConnectionPool.release(con);
            }
        }

    }

    /**
     * For each eligible type, the method processes ids slice by slice with two queries. The first
     * yields association counts that set MODEL, CATALOG and GOVERN; the second yields publish
     * state and the data value score that set SHOP, SCORE and CURATE. Ids missing a flag but
     * having dataset or data product associations are collected and filled in with _CHILD flags
     * from datasets and then data products, and lineage then adds OBSERVE or OBSERVE_CHILD. Any
     * exception is logged and the map built so far is returned, so callers may receive partial
     * results.
     */
    public Map<Integer, Map<Integer, JSONObject>> computeCertificationLevels(final Map<Integer, List<Integer>> objectTypesAndIdsMap,
                                                                             Connection con, boolean useConnection) {

        PreparedStatement           pstmt                                       = null;
        PreparedStatement           pstmtIndividual                             = null;
        CallableStatement           cstmtIndividual                             = null;
        ResultSet                   rs                                          = null;
        Map<Integer, Map<Integer, JSONObject>> certificationLevelsByObjectTypeAndObjectIds = new HashMap<>();

        try {

            if (!useConnection || con == null || con.isClosed()) {

                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }

            for (Map.Entry<Integer, List<Integer>> currentEntry : objectTypesAndIdsMap.entrySet()) {

                // Map keys are unique, so each object type is processed exactly once per call.
                int                  currentObjectTypeId = currentEntry.getKey();
                Map<Integer, JSONObject>         certificationLevelsByObjectIds      = new HashMap<>();
                // Ids that still lack MODEL, CATALOG, GOVERN or SCORE but have dataset or data
                // product associations; it is shared by both child passes below, which remove ids
                // once all four child flags reach 1.
                Set<Integer>         createdLevelObjectIdsSet                        = new HashSet<>();
                String               individualLineageQeury                          = "";
                String               individualQeury                                 = "";

                //All Business <> Custom
                if (ApplicationUtil.isBGMObject(currentObjectTypeId)
                    && AssetMaturityConfigRegistry.configs.containsKey(currentObjectTypeId)) {

                    String bgmCustomNodeName   = MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, String.valueOf(currentObjectTypeId));
                    String amObjectTypeName    = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(currentObjectTypeId));

                    // A type absent from the BGM custom nodes master gets a per-type key built
                    // from its AMM object type name, e.g. a name "X" gives
                    // "...retrievepublishanddvs_X"; every custom node type shares the BGM_CUSTOM
                    // key, which also needs the type id bound (see the isBGMCustomObject check
                    // below).
                    individualQeury = Objects.isNull(bgmCustomNodeName)
                            ? String.join("", "com.raldaro.asset.maturitycertification.bgm.retrievepublishanddvs_", amObjectTypeName)
                            : "com.raldaro.asset.maturitycertification.bgm.retrievepublishanddvs_BGM_CUSTOM";

                    certificationLevelsByObjectIds = new HashMap<>();

                    // The statement left over from the previous object type is released before a
                    // new one is prepared; within one type the same prepared statement is reused
                    // for every slice.
                    ADSConnectionPool.release(pstmtIndividual);
                    pstmtIndividual = SqlQueryLoader.prepareStatement(con, individualQeury);

                    for (List<Integer> objectIds : Lists.partition(currentEntry.getValue(), fetchSize)) {

                        // Both branches use the same query key: on Oracle it is prepared as a call
                        // whose third slot is a cursor, elsewhere as a query with two parameters,
                        // and either way the rows come back with the same column names.
                        if (ORACLE) {
                            individualLineageQeury = "com.raldaro.asset.maturitycertification.getassoicatedobjectscountforcertificationlevels";

                            ADSConnectionPool.release(cstmtIndividual);
                            cstmtIndividual = SqlQueryLoader.prepareCall(con, individualLineageQeury);

                            // The slice is sent as one string, e.g. [7, 12, 30] becomes "7,12,30",
                            // with the type id as text in the second slot.
                            cstmtIndividual.setString(1, StringUtils.join(objectIds, ","));
                            cstmtIndividual.setString(2, String.valueOf(currentObjectTypeId));
                            cstmtIndividual.registerOutParameter(3, OracleTypes.CURSOR);
                            cstmtIndividual.execute();
                            rs = (ResultSet) cstmtIndividual.getObject(3);
                        } else {
                            individualLineageQeury = "com.raldaro.asset.maturitycertification.getassoicatedobjectscountforcertificationlevels";

                            ADSConnectionPool.release(pstmt);
                            pstmt = SqlQueryLoader.prepareStatement(con, individualLineageQeury);
                            pstmt.setString(1, StringUtils.join(objectIds, ","));
                            pstmt.setString(2, String.valueOf(currentObjectTypeId));
                            rs = pstmt.executeQuery();
                        }
                        // Counts become flags: MODEL is 1 when DM_ENVIRONMENT_ASSOCIATIONS > 0;
                        // CATALOG is 1 when any of the environment, table or column counts is
                        // positive, e.g. 0, 3, 0 gives 1; GOVERN is 1 when
                        // POLICY_RULE_ASSOCIATIONS > 0. The raw DS_DP_ASSOCIATIONS count is kept
                        // only until the score check below.
                        while (rs.next()) {
                            JSONObject certificationLevelJson = new JSONObject();
                            certificationLevelJson.put("MODEL", rs.getInt("DM_ENVIRONMENT_ASSOCIATIONS") > 0 ? 1 : 0);
                            certificationLevelJson.put("CATALOG",
                                    rs.getInt("ENVIRONMENT_ASSOCIATIONS") > 0 || rs.getInt("TABLE_ASSOCIATIONS") > 0
                                            || rs.getInt("COLUMN_ASSOCIATIONS") > 0 ? 1 : 0);
                            certificationLevelJson.put("GOVERN",
                                    rs.getInt("POLICY_RULE_ASSOCIATIONS") > 0 ? 1 : 0);
                            certificationLevelJson.put("DS_DP_ASSOCIATIONS", rs.getInt("DS_DP_ASSOCIATIONS"));
                            certificationLevelsByObjectIds.put(rs.getInt("OBJECT_ID"), certificationLevelJson);
                            // Example: MODEL 1, CATALOG 0, GOVERN 1 with DS_DP_ASSOCIATIONS 2 adds
                            // the id; all three at 1, or a DS_DP count of 0, does not.
                            if ((certificationLevelJson.getInt("MODEL") == 0 || certificationLevelJson.getInt("CATALOG") == 0
                                    || certificationLevelJson.getInt("GOVERN") == 0) && certificationLevelJson.getInt("DS_DP_ASSOCIATIONS") > 0) {
                                // MODEL, CATALOG and GOVERN are then taken from the associated datasets and data products as child flags.
                                createdLevelObjectIdsSet.add(rs.getInt("OBJECT_ID"));
                            }
                        }

                        // The second query reuses the same id string; custom node types also need
                        // the type id as an integer in slot 2.
                        pstmtIndividual.setString(1, StringUtils.join(objectIds, ","));
                        if (ApplicationUtil.isBGMCustomObject(String.valueOf(currentObjectTypeId))) {
                            pstmtIndividual.setInt(2, currentObjectTypeId);
                        }

                        rs = pstmtIndividual.executeQuery();

                        while (rs.next()) {

                            // Rows are matched by ID to the JSON built from the association
                            // counts, so both queries must report the same ids for the flags to
                            // end up on one object.
                            final JSONObject currentCertificationLevel = certificationLevelsByObjectIds.getOrDefault(rs.getInt("ID"),
                                    new JSONObject());

                            // SHOP is 1 only for an exact "Y" PUBLISH value; SCORE starts at 0 and
                            // is raised only by the score JSON below.
                            currentCertificationLevel.put("SHOP", rs.getString("PUBLISH").equals("Y") ? 1 : 0);
                            currentCertificationLevel.put("SCORE", 0);

                            // DATA_VALUE_SCORE holds JSON text; null or empty leaves SCORE 0 and
                            // CURATE unset. Example:
                            // {"LEVEL_SCORE_VALUE":0.4,"LEVEL_CURATED_VALUE":0} yields SCORE 1 and
                            // CURATE 0, and a missing key leaves that flag as it was.
                            String dataValueJsonScore = rs.getString("DATA_VALUE_SCORE");

                            if (dataValueJsonScore != null && !dataValueJsonScore.isEmpty()) {
                                JSONObject dataQualityScore = new JSONObject(dataValueJsonScore);
                                if (dataQualityScore.has("LEVEL_SCORE_VALUE")) {
                                    currentCertificationLevel.put("SCORE", dataQualityScore.getFloat("LEVEL_SCORE_VALUE") > 0 ? 1 : 0);
                                }
                                if (dataQualityScore.has("LEVEL_CURATED_VALUE")) {
                                    currentCertificationLevel.put("CURATE",
                                            dataQualityScore.getFloat("LEVEL_CURATED_VALUE") > 0 ? 1 : 0);
                                }
                            }
                            // Without a valid score of its own, the score is taken from the associated datasets and data products.
                            if (currentCertificationLevel.getInt("SCORE") == 0
                                    && currentCertificationLevel.getInt("DS_DP_ASSOCIATIONS") > 0) {
                                createdLevelObjectIdsSet.add(rs.getInt("ID"));
                            }
                            // Removed only after the SCORE check above has read it, so the raw
                            // count never reaches the stored JSON, which carries only flags.
                            currentCertificationLevel.remove("DS_DP_ASSOCIATIONS");
                        }
                    }
                    // Datasets are checked before data products with the same set: child flags
                    // already at 1 are never lowered by the second pass, and ids completed by the
                    // first pass are skipped by the second.
                    computeMaturityLevelsFromChildren(createdLevelObjectIdsSet,
                            certificationLevelsByObjectIds, currentObjectTypeId, getDatasetsObjectTypeId(), con, true);

                    computeMaturityLevelsFromChildren(createdLevelObjectIdsSet,
                            certificationLevelsByObjectIds, currentObjectTypeId, getDataProductsObjectTypeId(), con, true);

                    // Lineage is checked for every object of this type, not just the collected
                    // set. It receives this method's own flag, so when this method borrowed the
                    // connection (flag now false), the lineage step borrows and releases a
                    // separate one.
                    computeMaturityLevelsFromLineage(certificationLevelsByObjectIds, currentObjectTypeId,
                            con, useConnection);

                    // Stored only after all lookups, so a type whose processing threw is missing
                    // from the result while types finished earlier remain.
                    certificationLevelsByObjectTypeAndObjectIds.put(currentObjectTypeId, certificationLevelsByObjectIds);
                }
            }
        } catch (Exception e) {

            LOGGER.error("Exception Occured in computeCertificationLevels", e);

        } finally {

            // Only the last result set is still open here; statements are released whether or not
            // they were ever prepared.
            ADSConnectionPool.release(rs, pstmt);
            ADSConnectionPool.release(cstmtIndividual);
            ADSConnectionPool.release(pstmtIndividual);
            if (!useConnection) {

                ADSConnectionPool.release(con);
            }
        }
        return certificationLevelsByObjectTypeAndObjectIds;
    }

    /**
     * Gives OBSERVE = 1 to objects that have CATALOG or CATALOG_CHILD set and a lineage link of
     * their own; those that have either catalog flag but no direct lineage are passed on to the
     * dataset and then data product lineage checks, which may set OBSERVE_CHILD instead. Objects
     * with neither catalog flag never get either observe flag. The map is changed in place and
     * errors are only logged.
     */
    private void computeMaturityLevelsFromLineage(final Map<Integer, JSONObject> certificationLevelsByObjectIds, int objectTypeId, Connection con,
                                                  boolean useConnection) {

        CallableStatement cstmt    = null;
        PreparedStatement pstmt    = null;
        ResultSet         rs       = null;
        String            lineageQeuryName = "";

        try {
            if (!useConnection || con == null || con.isClosed()) {

                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }

            // The has checks keep absent keys from throwing; e.g. {CATALOG:0, CATALOG_CHILD:1} is
            // selected while {CATALOG:0} is not.
            final Set<Integer> createdLevelObjectIdsSet = certificationLevelsByObjectIds.entrySet().parallelStream().filter(entry -> {

                if ((entry.getValue().has("CATALOG") && entry.getValue().getInt("CATALOG") == 1)
                        || (entry.getValue().has("CATALOG_CHILD") && entry.getValue().getInt("CATALOG_CHILD") == 1)) {
                    return true;
                }
                return false;

            }).map(entry -> entry.getKey()).collect(Collectors.toCollection(HashSet::new));
            // A list copy is needed because Lists.partition takes a List and because the set
            // shrinks as matches are found while the slices are iterated.
            List<Integer> createdLevelObjectIdsList = new ArrayList<>(createdLevelObjectIdsSet);

            for (List<Integer> objectIds : Lists.partition(createdLevelObjectIdsList, fetchSize)) {

                if (ORACLE) {
                    lineageQeuryName = "com.raldaro.asset.maturitycertification.checklineageassocaitons";

                    ADSConnectionPool.release(cstmt);
                    cstmt = SqlQueryLoader.prepareCall(con, lineageQeuryName);
                    // Slot 1 takes the id slice, slot 2 the type id, and slots 3 to 5 the
                    // environment, table and column type ids that count as lineage endpoints; on
                    // Oracle the cursor comes back in slot 6.
                    cstmt.setString(1, StringUtils.join(objectIds, ","));
                    cstmt.setString(2, String.valueOf(objectTypeId));
                    cstmt.setString(3, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    cstmt.setString(4, AMMObjectTypes.SM_TABLE_ID);
                    cstmt.setString(5, AMMObjectTypes.SM_COLUMN_ID);
                    cstmt.registerOutParameter(6, OracleTypes.CURSOR);
                    cstmt.execute();
                    rs = (ResultSet) cstmt.getObject(6);
                } else {
                    lineageQeuryName = "com.raldaro.asset.maturitycertification.checklineageassocaitons";

                    ADSConnectionPool.release(pstmt);
                    pstmt = SqlQueryLoader.prepareStatement(con, lineageQeuryName);
                    pstmt.setString(1, StringUtils.join(objectIds, ","));
                    pstmt.setString(2, String.valueOf(objectTypeId));
                    pstmt.setString(3, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    pstmt.setString(4, AMMObjectTypes.SM_TABLE_ID);
                    pstmt.setString(5, AMMObjectTypes.SM_COLUMN_ID);
                    rs = pstmt.executeQuery();
                }

                // An id gets OBSERVE only if it is still pending and LINEAGE_EXISTS is positive;
                // removing it leaves in the set exactly the objects needing an indirect check.
                while (rs.next()) {
                    if (createdLevelObjectIdsSet.contains(rs.getInt("OBJECT_ID")) && rs.getInt("LINEAGE_EXISTS") > 0) {
                        JSONObject certificationLevelObject = certificationLevelsByObjectIds.get(rs.getInt("OBJECT_ID"));
                        certificationLevelObject.put("OBSERVE", 1);
                        createdLevelObjectIdsSet.remove(rs.getInt("OBJECT_ID"));
                    }
                }
            }

            // The same set goes to both bridge types, so an object found through datasets is no
            // longer checked through data products.
            computeMaturityLevelsFromLineageChildren(createdLevelObjectIdsSet, certificationLevelsByObjectIds, objectTypeId,
                    getDatasetsObjectTypeId(), con, useConnection);

            computeMaturityLevelsFromLineageChildren(createdLevelObjectIdsSet, certificationLevelsByObjectIds, objectTypeId,
                    getDataProductsObjectTypeId(), con, useConnection);
        } catch (Exception e) {
            LOGGER.error("Exception Occured in computeMaturityLevelsFromLineage", e);
        } finally {
            ADSConnectionPool.release(rs, pstmt);
            ADSConnectionPool.release(cstmt);
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
    }

    /**
     * Works like the direct lineage check but follows lineage through a bridge object type
     * (datasets or data products), setting OBSERVE_CHILD instead of OBSERVE. Matched ids are
     * removed from the caller's set, which is how the second bridge pass skips them.
     */
    private void computeMaturityLevelsFromLineageChildren(final Set<Integer> createdLevelObjectIdsSet,
                                                          final Map<Integer, JSONObject> certificationLevelsByObjectIds, int objectTypeId,
                                                          int bridgeObjectTypeId, Connection con, boolean useConnection) {

        PreparedStatement pstmt             = null;
        CallableStatement cstmt             = null;
        ResultSet         rs                = null;
        String            lineageQeuryName  = "";

        try {
            // The list copy is taken before the loop since matches shrink the caller's set during
            // iteration.
            List<Integer> createdLevelObjectIdsList = new ArrayList<>(createdLevelObjectIdsSet);
            if (!useConnection || con == null || con.isClosed()) {

                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }
            for (List<Integer> objectIds : Lists.partition(createdLevelObjectIdsList, fetchSize)) {
                if (ORACLE) {
                    lineageQeuryName = "com.raldaro.asset.maturitycertification.checklineageassocaitonsthrubridgeobject";

                    ADSConnectionPool.release(cstmt);
                    cstmt = SqlQueryLoader.prepareCall(con, lineageQeuryName);
                    cstmt.setString(1, StringUtils.join(objectIds, ","));
                    cstmt.setString(2, String.valueOf(objectTypeId));
                    // Compared with the direct lineage call, the bridge type id takes slot 3 and
                    // the three endpoint type ids move to slots 4 to 6.
                    cstmt.setString(3, String.valueOf(bridgeObjectTypeId));
                    cstmt.setString(4, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    cstmt.setString(5, AMMObjectTypes.SM_TABLE_ID);
                    cstmt.setString(6, AMMObjectTypes.SM_COLUMN_ID);
                    cstmt.registerOutParameter(7, OracleTypes.CURSOR);
                    cstmt.execute();
                    rs = (ResultSet) cstmt.getObject(7);
                } else {
                    lineageQeuryName = "com.raldaro.asset.maturitycertification.checklineageassocaitonsthrubridgeobject";

                    ADSConnectionPool.release(pstmt);
                    pstmt = SqlQueryLoader.prepareStatement(con, lineageQeuryName);
                    pstmt.setString(1, StringUtils.join(objectIds, ","));
                    pstmt.setString(2, String.valueOf(objectTypeId));
                    pstmt.setString(3, String.valueOf(bridgeObjectTypeId));
                    pstmt.setString(4, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    pstmt.setString(5, AMMObjectTypes.SM_TABLE_ID);
                    pstmt.setString(6, AMMObjectTypes.SM_COLUMN_ID);
                    rs = pstmt.executeQuery();
                }

                while (rs.next()) {
                    if (createdLevelObjectIdsSet.contains(rs.getInt("OBJECT_ID")) && rs.getInt("LINEAGE_EXISTS") > 0) {
                        JSONObject certificationLevelObject = certificationLevelsByObjectIds.get(rs.getInt("OBJECT_ID"));
                        certificationLevelObject.put("OBSERVE_CHILD", 1);
                        createdLevelObjectIdsSet.remove(rs.getInt("OBJECT_ID"));
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error("Exception Occured in computeMaturityLevelsFromLineageChildren", e);
        } finally {
            ADSConnectionPool.release(rs, pstmt);
            ADSConnectionPool.release(cstmt);
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
    }

    /**
     * For each pending id, fills CATALOG_CHILD, GOVERN_CHILD, MODEL_CHILD and SCORE_CHILD from the
     * metadata counts and data value score found through the bridge type. A flag already at 1 is
     * never overwritten, so running the method for datasets and then data products combines both.
     * Ids whose four child flags all reach 1 are removed from the shared set. The map passed in is
     * modified and returned as the same instance.
     */
    private Map<Integer, JSONObject> computeMaturityLevelsFromChildren(final Set<Integer> createdLevelObjectIdsSet,
                                                                       final Map<Integer, JSONObject> certificationLevelsByObjectIds,
                                                                       int objectTypeId, int bridgeObjectTypeId, Connection con, boolean useConnection) {

        PreparedStatement pstmt           = null;
        CallableStatement cstmt           = null;
        ResultSet         rs              = null;
        String            childQeuryName  = "";

        try {

            List<Integer> createdLevelObjectIdsList = new ArrayList<>(createdLevelObjectIdsSet);

            if (!useConnection || con == null || con.isClosed()) {

                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }

            for (List<Integer> objectIds : Lists.partition(createdLevelObjectIdsList, fetchSize)) {

                if (ORACLE) {
                    childQeuryName = "com.raldaro.asset.maturitycertification.getmetadataassoccountanddvsscoreforbgmobjects";

                    ADSConnectionPool.release(cstmt);
                    cstmt = SqlQueryLoader.prepareCall(con, childQeuryName);
                    cstmt.setString(1, StringUtils.join(objectIds, ","));
                    cstmt.setString(2, String.valueOf(objectTypeId));
                    // Slot 3 is the bridge type; slots 4 to 8 pass the environment, table, column,
                    // policy and rule type ids the query counts against, with the cursor in slot 9
                    // on Oracle.
                    cstmt.setString(3, String.valueOf(bridgeObjectTypeId));
                    cstmt.setString(4, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    cstmt.setString(5, AMMObjectTypes.SM_TABLE_ID);
                    cstmt.setString(6, AMMObjectTypes.SM_COLUMN_ID);
                    cstmt.setString(7, AMMObjectTypes.BGM_POLICY_ID);
                    cstmt.setString(8, AMMObjectTypes.BGM_RULE_ID);
                    cstmt.registerOutParameter(9, OracleTypes.CURSOR);
                    cstmt.execute();
                    rs = (ResultSet) cstmt.getObject(9);
                } else {
                    childQeuryName = "com.raldaro.asset.maturitycertification.getmetadataassoccountanddvsscoreforbgmobjects";

                    ADSConnectionPool.release(pstmt);
                    pstmt = SqlQueryLoader.prepareStatement(con, childQeuryName);
                    pstmt.setString(1, StringUtils.join(objectIds, ","));
                    pstmt.setString(2, String.valueOf(objectTypeId));
                    pstmt.setString(3, String.valueOf(bridgeObjectTypeId));
                    pstmt.setString(4, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    pstmt.setString(5, AMMObjectTypes.SM_TABLE_ID);
                    pstmt.setString(6, AMMObjectTypes.SM_COLUMN_ID);
                    pstmt.setString(7, AMMObjectTypes.BGM_POLICY_ID);
                    pstmt.setString(8, AMMObjectTypes.BGM_RULE_ID);
                    rs = pstmt.executeQuery();
                }

                while (rs.next()) {

                    // Rows for ids no longer pending are ignored; an id can leave the set mid-loop
                    // once all four child flags are 1.
                    if (createdLevelObjectIdsSet.contains(rs.getInt("OBJECT_ID"))) {

                        JSONObject currentCertificationLevel = certificationLevelsByObjectIds.get(rs.getInt("OBJECT_ID"));

                        // optInt yields 0 for an absent key, so the first pass always writes the
                        // flag. Example: after the dataset pass CATALOG_CHILD is 1 and
                        // GOVERN_CHILD 0; a data product row with POLICY_RULE_ASSOCIATIONS 2 then
                        // sets GOVERN_CHILD to 1 and leaves CATALOG_CHILD alone.
                        if (currentCertificationLevel.optInt("CATALOG_CHILD") == 0) {
                            currentCertificationLevel.put("CATALOG_CHILD", rs.getInt("METADATA_COUNT") > 0 ? 1 : 0);
                        }

                        if (currentCertificationLevel.optInt("GOVERN_CHILD") == 0) {
                            currentCertificationLevel.put("GOVERN_CHILD", rs.getInt("POLICY_RULE_ASSOCIATIONS") > 0 ? 1 : 0);
                        }

                        if (currentCertificationLevel.optInt("MODEL_CHILD") == 0) {
                            currentCertificationLevel.put("MODEL_CHILD", rs.getInt("DM_ENVIRONMENT_ASSOCIATIONS") > 0 ? 1 : 0);
                        }

                        // SCORE_CHILD is only ever written as 1 here; when no positive
                        // LEVEL_SCORE_VALUE arrives, the key keeps its previous value or stays
                        // absent.
                        if (currentCertificationLevel.optInt("SCORE_CHILD") == 0) {
                            String dataValueJsonScore = rs.getString("DATA_VALUE_SCORE");

                            if (dataValueJsonScore != null && !dataValueJsonScore.isEmpty()) {
                                JSONObject dataQualityScore = new JSONObject(dataValueJsonScore);
                                if (dataQualityScore.has("LEVEL_SCORE_VALUE")
                                        && dataQualityScore.getFloat("LEVEL_SCORE_VALUE") > 0) {
                                    currentCertificationLevel.put("SCORE_CHILD", 1);
                                }
                            }
                        }
                        // To avoid further unwanted computation

                        if (currentCertificationLevel.optInt("MODEL_CHILD") == 1
                                && currentCertificationLevel.optInt("CATALOG_CHILD") == 1
                                && currentCertificationLevel.optInt("GOVERN_CHILD") == 1
                                && currentCertificationLevel.optInt("SCORE_CHILD") == 1) {

                            createdLevelObjectIdsSet.remove(rs.getInt("OBJECT_ID"));
                        }

                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error("Exception Occured in computeMaturityLevelsForIndirectImpact", e);
        } finally {
            ADSConnectionPool.release(rs, pstmt);
            ADSConnectionPool.release(cstmt);
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
        // The return value is the caller's map itself; callers in this class rely on the in-place
        // changes and ignore it.
        return certificationLevelsByObjectIds;
    }

    /**
     * Takes the dataset and data product ids from the input and asks DataValueScoreService for the
     * linked assets. It loads their stored levels, resets every child flag to 0 and recomputes the
     * child flags through datasets and then data products. All loaded assets are then written
     * back. Their own MODEL, CATALOG, GOVERN, SCORE, SHOP, CURATE and OBSERVE flags are kept as
     * stored, not recomputed.
     */
    private void computeAndUpdateMaturityLevelsForParent(final Map<Integer, List<Integer>> objectTypesAndIdsMap, Connection con,
                                                         boolean useConnection) {

        Map<Integer, List<Integer>> dataAssets             = new HashMap<>();
        List<Integer>               objectIdsForDatasets   = null;
        List<Integer>               objectIdsForDataProducts = null;

        try {

            // Looks up by the resolved type id; a null or empty list means that kind of asset is
            // not part of this run.
            objectIdsForDatasets = objectTypesAndIdsMap.get(getDatasetsObjectTypeId());

            if (Objects.nonNull(objectIdsForDatasets) && !objectIdsForDatasets.isEmpty()) {

                dataAssets.put(getDatasetsObjectTypeId(), objectIdsForDatasets);
            }

            objectIdsForDataProducts = objectTypesAndIdsMap.get(getDataProductsObjectTypeId());

            if (Objects.nonNull(objectIdsForDataProducts) && !objectIdsForDataProducts.isEmpty()) {

                dataAssets.put(getDataProductsObjectTypeId(), objectIdsForDataProducts);
            }

            // Returns before any connection is borrowed when the input has neither datasets nor
            // data products.
            if (dataAssets.isEmpty()) {
                return;
            }

            if (!useConnection || con == null || con.isClosed()) {

                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }

            // The service's result replaces the dataset and data product map, so from here on only
            // the types and ids it returns are read and updated.
            dataAssets = DataValueScoreService.getAssociatedBGMAssets(dataAssets);

            // Only types passing the BGM and registry check in getMaturityLevels are loaded; an id
            // with an empty stored level comes back as an empty JSON object.
            Map<Integer, Map<Integer, JSONObject>> parentMaturityLevelsMap = getMaturityLevels(dataAssets, con, true);

            for (Map.Entry<Integer, Map<Integer, JSONObject>> entry : parentMaturityLevelsMap.entrySet()) {

                // Parents that already have CATALOG, MODEL, GOVERN and SCORE equal to 1 are left out of the child lookup.
                // Their child flags are still reset to 0 below.
                Set<Integer> createdLevelObjectIdsSet = entry.getValue().entrySet().parallelStream().filter(innerentry -> {

                    // optInt treats a missing flag as 0, so any asset lacking one of the four
                    // flags, e.g. {CATALOG:1, MODEL:1, GOVERN:1}, is selected for the child
                    // lookup.
                    if (innerentry.getValue().optInt("CATALOG") == 1 && innerentry.getValue().optInt("MODEL") == 1
                            && innerentry.getValue().optInt("GOVERN") == 1 && innerentry.getValue().optInt("SCORE") == 1) {
                        return false;
                    }
                    return true;

                }).map(innerentry -> innerentry.getKey()).collect(Collectors.toCollection(HashSet::new));
                // Child flags are reset first so that stale values do not mix into the recomputed level.
                entry.getValue().values().parallelStream().forEach(json -> json.put("CATALOG_CHILD", 0).put("SCORE_CHILD", 0).put("MODEL_CHILD", 0).put("GOVERN_CHILD", 0));
                // Each type's inner map is both input and output: child flags are written straight
                // into the loaded JSON objects that are written back below.
                computeMaturityLevelsFromChildren(createdLevelObjectIdsSet, entry.getValue(), entry.getKey(), getDatasetsObjectTypeId(), con, true);
                computeMaturityLevelsFromChildren(createdLevelObjectIdsSet, entry.getValue(), entry.getKey(), getDataProductsObjectTypeId(), con, true);
            }
            // Written back with the shared connection; every loaded asset is included, also those
            // left out of the child lookup.
            updateAssetCertificationLevel(parentMaturityLevelsMap, con, true);

        } catch (Exception e) {
            LOGGER.error("Exception Occured in computeMaturityLevelsForParent", e);
        } finally {
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
    }

    /**
     * {@code getMaturityLevels} method is used to retrieve the stored certification levels based on the object Type ID and object Ids.
     *
     * @param objectTypesAndIdsMap
     *            Map<Integer, List<Integer>> Map between object Type ID and list of object Ids
     * @param con
     *            Connection can be used based on the useConnection configuration
     * @param useConnection
     *            Whether or not the given connection has to be used
     * @return Map<Integer, Map<Integer, JSONObject>>
     *
     */
    public Map<Integer, Map<Integer, JSONObject>> getMaturityLevels(final Map<Integer, List<Integer>> objectTypesAndIdsMap, Connection con,
                                                                    boolean useConnection) {

        Map<Integer, Map<Integer, JSONObject>> certificationLevelsByObjectTypeAndObjectIds = new HashMap<>();
        String                                 individualQeury                             = "";
        Map<Integer, JSONObject>        certificationLevelByIndicesMap              = new HashMap<>();
        PreparedStatement                      pstmt                                       = null;
        ResultSet                              rs                                          = null;

        try {

            if (!useConnection || con == null || con.isClosed()) {

                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }

            for (Map.Entry<Integer, List<Integer>> currentEntry : objectTypesAndIdsMap.entrySet()) {

                int  currentObjectTypeId = currentEntry.getKey();
                String bgmCustomNodeName   = MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, String.valueOf(currentObjectTypeId));
                String amObjectTypeName    = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(currentObjectTypeId));

                // Each type appears once in the input map, so this always starts a fresh inner
                // map.
                certificationLevelByIndicesMap = certificationLevelsByObjectTypeAndObjectIds.getOrDefault(currentObjectTypeId, new HashMap<>());

                // The key follows the same rule as the publish query: per-type name suffix, or the
                // shared BGM_CUSTOM key for custom nodes.
                individualQeury = Objects.isNull(bgmCustomNodeName)
                        ? String.join("", "com.raldaro.asset.maturitycertification.bgm.retrievecertificationlevel_", amObjectTypeName)
                        : "com.raldaro.asset.maturitycertification.bgm.retrievecertificationlevel_BGM_CUSTOM";

                ADSConnectionPool.release(pstmt);
                pstmt = SqlQueryLoader.prepareStatement(con, individualQeury);

                // Types that are not BGM objects or lack a registry config are not queried and
                // have no entry in the result.
                if (ApplicationUtil.isBGMObject(currentObjectTypeId) && AssetMaturityConfigRegistry.configs.containsKey(currentObjectTypeId)) {

                    for (List<Integer> objectIds : Lists.partition(currentEntry.getValue(), fetchSize)) {

                        pstmt.setString(1, StringUtils.join(objectIds, ","));
                        rs = pstmt.executeQuery();

                        while (rs.next()) {

                            // A null or empty MATURITY_LEVEL still yields an entry, as an empty
                            // JSON object, so every returned id can be updated.
                            String levelsJsonString = rs.getString("MATURITY_LEVEL");

                            JSONObject levelsJsonObject =
                                                        levelsJsonString != null && !levelsJsonString.isEmpty() ? new JSONObject(levelsJsonString)
                                    : new JSONObject();

                            certificationLevelByIndicesMap.put(rs.getInt("ID"), levelsJsonObject);
                        }
                    }
                    certificationLevelsByObjectTypeAndObjectIds.put(currentObjectTypeId, certificationLevelByIndicesMap);
                }
            }
        } catch (Exception e) {

            // Failures are logged only; the caller receives whatever types were completed.
            LOGGER.error("Exception Occured in getMaturityLevels", e);

        } finally {

            ADSConnectionPool.release(rs, pstmt);

            if (!useConnection) {

                ADSConnectionPool.release(con);
            }
        }
        return certificationLevelsByObjectTypeAndObjectIds;
    }

    /**
     * {@code updateMaturityLevelOnWorkflowStatusChange} method updates the SHOP value of the given objects based on the workflow status
     * and re-updates the levels to the repo using {@code updateAssetCertificationLevel}
     *
     * @param objectIds
     *            List<Integer>
     * @param objectTypeId
     *            Integer
     * @param published
     *            boolean
     */
    public void updateMaturityLevelOnWorkflowStatusChange(final List<Integer> objectIds, final int objectTypeId, final boolean published) {

        // Always borrows and releases its own connection. Reads stored levels for the given ids,
        // sets SHOP on each to 1 when published and 0 otherwise, and writes them back; all other
        // flags are kept as stored.
        Connection                             con                                         = null;
        Map<Integer, Map<Integer, JSONObject>> certificationLevelsByObjectTypeAndObjectIds = new HashMap<>();

        try {

            con = ADSConnectionPool.getConnection();

            Map<Integer, List<Integer>> objectTypesAndIdsMap = new HashMap<>();

            objectTypesAndIdsMap.put(objectTypeId, objectIds);

            certificationLevelsByObjectTypeAndObjectIds = getMaturityLevels(objectTypesAndIdsMap, con, true);

            // If getMaturityLevels produced no entry for this type (not a BGM type, no registry
            // config, or a read failure), the next line throws and the catch only logs it, so
            // nothing is written.
            Map<Integer, JSONObject> certificationLevelsForAssets = certificationLevelsByObjectTypeAndObjectIds.get(objectTypeId);

            // An id whose stored level was empty was loaded as {} and is therefore written back as
            // just {"SHOP":1} or {"SHOP":0}.
            certificationLevelsForAssets.values().parallelStream().forEach(json -> json.put("SHOP", published ? 1 : 0));

            updateAssetCertificationLevel(certificationLevelsByObjectTypeAndObjectIds, con, true);
        } catch (Exception e) {

            LOGGER.error("Exception Occured in updateMaturityLevelOnWorkflowStatusChange", e);

        } finally {

            ADSConnectionPool.release(con);
        }

    }

    /**
     * {@code updateMaturityLevelOnWorkflowStatus} method updates the SHOP value of the given objects based on the workflow status.
     *
     * @param objectIds
     *            List<Integer>
     * @param objectTypeId
     *            Integer
     * @param published
     *            boolean
     */
    public void updateMaturityLevelOnWorkflowStatus(final List<Integer> objectIds, final int objectTypeId, final boolean published) {

        // Sets SHOP directly from the stored levels without the BGM or registry check and without
        // slicing: all ids go in one comma-joined parameter. Ids with an empty stored level are
        // skipped rather than written. For custom node types the rows are grouped by their own
        // OBJECT_TYPE_ID, e.g. rows of types 41 and 42 give two groups and two update batches.
        Map<Integer, Map<Integer, JSONObject>> certificationLevelsByObjectTypeAndObjectIds = new HashMap<>();
        Map<Integer, JSONObject>               certificationLevelByIndicesMap              = new HashMap<>();
        Connection                                    con                                         = null;
        PreparedStatement                             individualPstmt                             = null;
        ResultSet                                     individualRs                                = null;

        try {
            con = ADSConnectionPool.getConnection();

            String bgmCustomNodeName = MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, String.valueOf(objectTypeId));
            String amObjectTypeName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectTypeId));

            String individualQeury = Objects.isNull(bgmCustomNodeName)
                    ? String.join("", "com.raldaro.asset.maturitycertification.bgm.retrievecertificationlevel_", amObjectTypeName)
                    : "com.raldaro.asset.maturitycertification.bgm.retrievecertificationlevel_BGM_CUSTOM";

            individualPstmt = SqlQueryLoader.prepareStatement(con, individualQeury);
            individualPstmt.setString(1, StringUtils.join(objectIds, ","));
            individualRs = individualPstmt.executeQuery();

            while (individualRs.next()) {

                String levelsJsonString = individualRs.getString("MATURITY_LEVEL");
                if (levelsJsonString != null && !levelsJsonString.isEmpty()) {

                    JSONObject levelsJsonObject = new JSONObject(levelsJsonString);
                    levelsJsonObject.put("SHOP", published ? 1 : 0);
                    // Non-custom types use the requested type id; custom node rows carry their own
                    // type, which selects the update statement and its third parameter later.
                    int presentedObjectTypeID = Objects.isNull(bgmCustomNodeName) ? objectTypeId : individualRs.getInt("OBJECT_TYPE_ID");
                    certificationLevelByIndicesMap = certificationLevelsByObjectTypeAndObjectIds.getOrDefault(presentedObjectTypeID, new HashMap<>());
                    if (Objects.isNull(bgmCustomNodeName)) {
                        certificationLevelByIndicesMap.put(individualRs.getInt("ID"), levelsJsonObject);
                    } else {
                        certificationLevelByIndicesMap.put(individualRs.getInt("ID"), levelsJsonObject);
                    }
                    certificationLevelsByObjectTypeAndObjectIds.put(presentedObjectTypeID, certificationLevelByIndicesMap);
                }
            }
            // Uses the borrowed connection; an empty map results in no statements at all.
            updateAssetCertificationLevel(certificationLevelsByObjectTypeAndObjectIds, con, true);
        } catch (Exception e) {
            LOGGER.error("Exception Occured in updateMaturityLevelOnWorkflowStatus", e);
        } finally {
            ADSConnectionPool.release(individualRs, individualPstmt, con);
        }
    }

    /**
     * Prepares one statement per object type and adds one batch entry per object: the level JSON
     * serialized with toString, the object id, and for custom types the type id. The batch is sent
     * with executeBatch before moving to the next type. Only SQLException is caught, and types
     * already sent stay written when a later one fails.
     */
    public void updateAssetCertificationLevel(final Map<Integer, Map<Integer, JSONObject>> certificationLevelsByObjectTypeAndObjectIds, Connection con,
                                              boolean useConnection) {

        PreparedStatement pstmt = null;

        try {

            if (!useConnection || con == null || con.isClosed()) {

                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }

            for (Map.Entry<Integer, Map<Integer, JSONObject>> entry : certificationLevelsByObjectTypeAndObjectIds.entrySet()) {

                ADSConnectionPool.release(pstmt);
                // Uses plain JDBC with the SQL text from getUpdateQueryByObjectTypeId, unlike the
                // read paths, which pass a query key to SqlQueryLoader.
                pstmt = con.prepareStatement(getUpdateQueryByObjectTypeId(String.valueOf(entry.getKey())));

                for (Map.Entry<Integer, JSONObject> currentEntry : entry.getValue().entrySet()) {

                    pstmt.setString(1, currentEntry.getValue().toString());
                    pstmt.setInt(2, currentEntry.getKey());

                    if (ApplicationUtil.isBGMCustomObject(String.valueOf(entry.getKey()))) {
                        pstmt.setInt(3, entry.getKey());
                    }

                    pstmt.addBatch();
                }
                pstmt.executeBatch();
            }

        } catch (SQLException e) {

            LOGGER.error("Exception Occured in updateAssetCertificationLevel", e);

        } finally {

            ADSConnectionPool.release(pstmt);

            if (!useConnection) {

                ADSConnectionPool.release(con);
            }
        }
    }

    /**
     * Returns a configuration built from the requested type id in every case; it is populated only
     * when the first row has a non-blank MATURITY_MASTER, otherwise it keeps the defaults set by
     * its constructor. Each level flag is true only for an exact 1, e.g. LEVELS_CONFIGURATION
     * {"MODEL":1,"CATALOG":0,"SHOP":2} gives model true, catalog false and shop false. A missing
     * key makes org.json throw JSONException, which the SQLException catch does not handle, so it
     * reaches the caller.
     */
    public AssetMaturityCertificationConfiguration retrieveMasterConfiguration(final String objectTypeId, Connection con, boolean useConnection) {

        PreparedStatement                    pstmt                         = null;
        ResultSet                            rs                            = null;
        AssetMaturityCertificationConfiguration certificationMasterConfiguration = new AssetMaturityCertificationConfiguration(objectTypeId);

        try {
            if (!useConnection || con == null || con.isClosed()) {

                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }

            String qeuryName = "com.raldaro.asset.maturitycertification.master.retrievemasterconfiguration";

            String query = SqlQueryLoader.getQuery(qeuryName);

            pstmt = con.prepareStatement(query);
            pstmt.setString(1, objectTypeId);
            rs = pstmt.executeQuery();

            if (rs.next() && StringUtils.isNotBlank(rs.getString("MATURITY_MASTER"))) {
                JSONObject configJson = new JSONObject(rs.getString("MATURITY_MASTER"));
                certificationMasterConfiguration.setCertificationName(configJson.getString("NAME"));
                certificationMasterConfiguration.setEnabled(configJson.getInt("ENABLED") == 1);
                JSONObject levelClassificationObject = configJson.getJSONObject("LEVEL_CLASSIFICATION");
                JSONObject levelConfigurationObject = configJson.getJSONObject("LEVELS_CONFIGURATION");
                // Each classification (HIGH, MEDIUM, LOW) supplies a display KEY and an integer
                // VALUE taken from its own nested object.
                certificationMasterConfiguration.setHighScoreName(levelClassificationObject.getJSONObject("HIGH").getString("KEY"));
                certificationMasterConfiguration.setMediumScoreName(levelClassificationObject.getJSONObject("MEDIUM").getString("KEY"));
                certificationMasterConfiguration.setLowScoreName(levelClassificationObject.getJSONObject("LOW").getString("KEY"));
                certificationMasterConfiguration.setHighScoreValue(levelClassificationObject.getJSONObject("HIGH").getInt("VALUE"));
                certificationMasterConfiguration.setMediumScoreValue(levelClassificationObject.getJSONObject("MEDIUM").getInt("VALUE"));
                certificationMasterConfiguration.setLowScoreValue(levelClassificationObject.getJSONObject("LOW").getInt("VALUE"));
                certificationMasterConfiguration.setModelLevel(levelConfigurationObject.getInt("MODEL") == 1);
                certificationMasterConfiguration.setCatalogLevel(levelConfigurationObject.getInt("CATALOG") == 1);
                certificationMasterConfiguration.setCurateLevel(levelConfigurationObject.getInt("CURATE") == 1);
                certificationMasterConfiguration.setGovernLevel(levelConfigurationObject.getInt("GOVERN") == 1);
                certificationMasterConfiguration.setObserveLevel(levelConfigurationObject.getInt("OBSERVE") == 1);
                certificationMasterConfiguration.setScoreLevel(levelConfigurationObject.getInt("SCORE") == 1);
                certificationMasterConfiguration.setShopLevel(levelConfigurationObject.getInt("SHOP") == 1);
            }
        } catch (SQLException e) {
            LOGGER.error("Exception Occured in retrieveMasterConfiguration", e);
        } finally {
            ADSConnectionPool.release(pstmt);
            if (!useConnection) {
                ADSConnectionPool.release(rs, con);
            }
        }
        return certificationMasterConfiguration;
    }

    /**
     * Always uses its own pooled connection and binds a single id. If several rows come back, the
     * last one with a non-empty MATURITY_LEVEL wins; null is returned when there is no such row or
     * when any error was logged.
     */
    public JSONObject retrieveAssetMaturityLevel(final String objectId, final String objectTypeId) {

        Connection                                    con                                         = null;
        PreparedStatement                             individualPstmt                             = null;
        ResultSet                                     individualRs                                = null;
        JSONObject                                    certificationLevels                                = null;

        try {
            con = ADSConnectionPool.getConnection();

            String bgmCustomNodeName = MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, String.valueOf(objectTypeId));
            String amObjectTypeName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectTypeId));

            String individualQeury = Objects.isNull(bgmCustomNodeName)
                    ? String.join("", "com.raldaro.asset.maturitycertification.bgm.retrievecertificationlevel_", amObjectTypeName)
                    : "com.raldaro.asset.maturitycertification.bgm.retrievecertificationlevel_BGM_CUSTOM";

            individualPstmt = SqlQueryLoader.prepareStatement(con, individualQeury);
            individualPstmt.setString(1, objectId);
            individualRs = individualPstmt.executeQuery();

            while (individualRs.next()) {

                String levelsJsonString = individualRs.getString("MATURITY_LEVEL");
                if (levelsJsonString != null && !levelsJsonString.isEmpty()) {
                    certificationLevels = new JSONObject(levelsJsonString);
                }
            }
        } catch (Exception e) {
            LOGGER.error("Exception Occured in updateMaturityLevelOnWorkflowStatus", e);
        } finally {
            ADSConnectionPool.release(individualRs, individualPstmt, con);
        }
        return certificationLevels;
    }

    /**
     * {@code getCertificationEnabledAssetTypes} method is used to retrieve the certification master configuration for all the
     * asset types that have certification enabled.
     *
     * @param con
     *            Connection can be used based on the useConnection configuration
     * @param useConnection
     *            Whether or not the given connection has to be used
     * @return Map<Integer, AssetMaturityCertificationConfiguration>
     *
     */
    public Map<Integer, AssetMaturityCertificationConfiguration> getCertificationEnabledAssetTypes(Connection con, boolean useConnection) {

        PreparedStatement                                  pstmt                      = null;
        ResultSet                                          rs                         = null;
        Map<Integer, AssetMaturityCertificationConfiguration> masterConfigMap                   = new HashMap<>();
        AssetMaturityCertificationConfiguration               assetCertificationConfiguration = null;

        try {

            if (!useConnection || con == null || con.isClosed()) {

                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }

            String qeuryName = "com.raldaro.asset.maturitycertification.master.loadallmasterconfigurations";

            String query = SqlQueryLoader.getQuery(qeuryName);

            pstmt = con.prepareStatement(query);
            rs = pstmt.executeQuery();

            while (rs.next()) {
                // Blank MATURITY_MASTER values are skipped silently.
                if (StringUtils.isNotBlank(rs.getString("MATURITY_MASTER"))) {
                    JSONObject configJson = new JSONObject(rs.getString("MATURITY_MASTER"));
                    // Only entries with ENABLED exactly 1 are kept, so every returned
                    // configuration has enabled set to true.
                    if (configJson.getInt("ENABLED") == 1) {
                        assetCertificationConfiguration = new AssetMaturityCertificationConfiguration(rs.getString("OBJECT_TYPE_ID"));
                        assetCertificationConfiguration.setEnabled(configJson.getInt("ENABLED") == 1);
                        JSONObject levelClassificationObject = configJson.getJSONObject("LEVEL_CLASSIFICATION");
                        JSONObject levelConfigurationObject = configJson.getJSONObject("LEVELS_CONFIGURATION");
                        assetCertificationConfiguration.setHighScoreName(levelClassificationObject.getJSONObject("HIGH").getString("KEY"));
                        assetCertificationConfiguration.setMediumScoreName(levelClassificationObject.getJSONObject("MEDIUM").getString("KEY"));
                        assetCertificationConfiguration.setLowScoreName(levelClassificationObject.getJSONObject("LOW").getString("KEY"));
                        assetCertificationConfiguration.setHighScoreValue(levelClassificationObject.getJSONObject("HIGH").getInt("VALUE"));
                        assetCertificationConfiguration.setMediumScoreValue(levelClassificationObject.getJSONObject("MEDIUM").getInt("VALUE"));
                        assetCertificationConfiguration.setLowScoreValue(levelClassificationObject.getJSONObject("LOW").getInt("VALUE"));
                        assetCertificationConfiguration.setModelLevel(levelConfigurationObject.getInt("MODEL") == 1);
                        assetCertificationConfiguration.setCatalogLevel(levelConfigurationObject.getInt("CATALOG") == 1);
                        assetCertificationConfiguration.setCurateLevel(levelConfigurationObject.getInt("CURATE") == 1);
                        assetCertificationConfiguration.setGovernLevel(levelConfigurationObject.getInt("GOVERN") == 1);
                        assetCertificationConfiguration.setObserveLevel(levelConfigurationObject.getInt("OBSERVE") == 1);
                        assetCertificationConfiguration.setScoreLevel(levelConfigurationObject.getInt("SCORE") == 1);
                        assetCertificationConfiguration.setShopLevel(levelConfigurationObject.getInt("SHOP") == 1);
                        // The map is keyed by the integer form of OBJECT_TYPE_ID while the
                        // configuration object holds its string form.
                        masterConfigMap.put(rs.getInt("OBJECT_TYPE_ID"), assetCertificationConfiguration);
                    }
                }

            }

        } catch (Exception e) {

            LOGGER.error("Exception Occured in loadCertificationEnabledAssetTypes", e);

        } finally {

            ADSConnectionPool.release(pstmt);

            if (!useConnection) {

                ADSConnectionPool.release(rs, con);
            }
        }
        return masterConfigMap;
    }

    /**
     * Resolves the dataset type id by looking up the "Datasets" entry in the DMP custom nodes
     * master on every call; nothing is cached in this class.
     */
    private int getDatasetsObjectTypeId() {

        return ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.DMP_CUSTOM_NODES, "Datasets"));
    }

    /**
     * Same lookup as for datasets, for the "Data Products" entry; both ids act as bridge types in
     * the child and lineage lookups.
     */
    private int getDataProductsObjectTypeId() {

        return ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.DMP_CUSTOM_NODES, "Data Products"));
    }
}
