/*
 * Builds and dispatches sensitive-data-indicator updates for one user. updateIndicators either
 * queues a master job on the SDI executor or runs applyIndicatorUpdate inline;
 * applyIndicatorUpdate picks a SensitiveDataFlagger per object type through SdiUpdaterFactory and
 * folds their statuses into one. The static resolveSelectKey and resolveDeleteKey and the instance
 * buildUpdateSql choose SQL by object name, type id, schema and search criteria, and
 * buildUpdateSql fills %DYNAMICTABLE% and %DYNAMICID% in Oracle or dbo.Split syntax according to
 * the oracle flag. SdiBulkUpdateTask calls these builders together with buildFilteredIds. The
 * remaining methods parse associations, build the classification picker JSON and resolve newly
 * typed classification names.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.sdi.exception.InvalidObjectTypeException;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Maps;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class SensitiveDataIndicatorUpdater {

    /**
     * Public so SdiBulkUpdateTask logs through it.
     */
    public static final Logger logger = LogManager.getLogger(SensitiveDataIndicatorUpdater.class);
    /**
     * Null after the no-argument constructor; buildSdiOptions checks for null, but mailSummary and
     * the permission and language calls pass or dereference it as is.
     */
    public UserDetails user;
    /**
     * Set only by the UserDetails constructor; while false, the SQL builders emit the dbo.Split
     * forms.
     */
    private boolean oracle = false;

    public SensitiveDataIndicatorUpdater() {
    }

    /**
     * Reads the pool's database type once, so all SQL this instance builds uses that database's
     * split syntax.
     */
    public SensitiveDataIndicatorUpdater(UserDetails user) {
        this.user = user;
        this.oracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
    }

    /**
     * Entry point for executing SDI updates.
     *
     * @param objectIdsPerType per object type ids as a map
     * @param ind sensitive data indicator payload
     * @param historyMap request payload, may carry the object criteria
     * @param filterMap additional request payload
     * @return execution status together with category filter when required
     */
    public final RequestStatus updateIndicators(Map<Integer, List<Integer>> objectIdsPerType, SensitiveDataIndicator ind, Map<String, String> historyMap, Map<String, String> filterMap) {
        // Defaults to failure; the master branch flips it to success, and the inline branch
        // replaces it with the real outcome.
        RequestStatus requestStatus = new RequestStatus(false);

        // Master requests return at once with a success message, before any classification work
        // has run.
        if (ind.isMaster()) {
            // Master list execution is delegated to the SDI executor pool.
            ExecutorService executor = SdiExecutors.getExecutor();
            SdiUpdateJob job = new SdiUpdateJob("Sensitive Data Bulk Update Job", objectIdsPerType, ind, historyMap, filterMap, user);
            executor.execute(job);
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Sensitive Data classification is in progress. An email will be sent once the classification task is complete.");
        } else {
            //for normal case.
            requestStatus = applyIndicatorUpdate(objectIdsPerType, ind, historyMap, filterMap);

            //Email Notification
            RequestStatus updateStatus = requestStatus;
            // Mailing runs on a new thread so the caller does not wait for it; updateStatus is an
            // effectively final variable the lambda can capture, referring to the same status.
            new Thread(() -> mailSummary(updateStatus)).start();
        }

        // Non-master users get the category ids for the criteria's catalogTypeId attached as the
        // user object; when this is reached, historyMap must be non-null and catalogTypeId must
        // parse as an integer, or an exception escapes.
        if (!AppSecurity.isPermitted("com.ads.master", user) && !Objects.isNull(historyMap.get("objectCriteria"))) {
            CategoryListLoader categoryListLoader = new CategoryListLoader(user);

            JSONObject filterJSON = new JSONObject(historyMap.get("objectCriteria"));
            Integer domainId = Integer.parseInt(String.valueOf(filterJSON.get("catalogTypeId")));
            List<BGMCategoryForm> categoryList = categoryListLoader.loadCategories(-1, domainId);

            // A null list throws after the update has already run or been queued, so the caller
            // gets no status.
            if (categoryList == null) {
                throw new RuntimeException("Invalid categoriesList");
            }
            List<Integer> categoryIdsList = categoryList.stream().map(BGMCategoryForm::getCategoryId).collect(Collectors.toList());
            requestStatus.setUserObject(categoryIdsList);
        }
        return requestStatus;
    }

    /**
     * Mails the user the outcome of an indicator update when SEND_EMAIL_ON_SDI_BULK_UPDATE is set.
     */
    final void mailSummary(RequestStatus requestStatus) {
        String msg = requestStatus.isRequestSuccess() ? "Sensitive Data Indicator Updated Successfully"
                : "Error while updating Sensitive Data Indicator";
        Properties p = EmailUtil.getEmailProperties();
        // Only a case-insensitive "true" enables mailing; a missing property disables it.
        if ("true".equalsIgnoreCase(p.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE"))) {
            EmailContext ec = new EmailContext();
            // user must be set here, because its address is read directly.
            ec.addToEmail(user.getUserEmailAddress());
            ec.setSubject(p.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE_SUBJECT"));
            String message = p.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE_MESSAGE");
            // Both outcome texts contain no $ or backslash, so replaceAll inserts them literally.
            message = Objects.isNull(message) ? msg : message.replaceAll("@executionMessage@", msg);
            ec.setEmailContent(message);
            EmailUtil.send(ec);
        }
    }

    /**
     * Applies the SDI classifications captured in the data dictionary (the payload of an
     * SdiBulkUpdateTask) and mails the summary.
     */
    public final void updateCapturedSdiAssociations(String sdiMapObject) {
        // Calls run directly, so the whole bulk update and its email finish on the caller's thread
        // before this returns.
        new SdiBulkUpdateTask(this, sdiMapObject).run();
    }

    /**
     * Apply the indicator update and collect the execution status.
     *
     * @param objectIdsPerType per object type ids as a map
     * @param ind sensitive data indicator payload
     * @param criteriaSearchMap search criteria payload
     * @param subSearchMap optional sub-search payload
     * @return request status for the update operation
     */
    @SneakyThrows
    public final RequestStatus applyIndicatorUpdate(Map<Integer, List<Integer>> objectIdsPerType, SensitiveDataIndicator ind, Map<String, String> criteriaSearchMap, Map<String, String> subSearchMap) {
        // One status per flagger that was created; a type that throws InvalidObjectTypeException
        // in the guarded blocks adds nothing.
        List<RequestStatus> requestStatuses = new ArrayList<>();

        RequestStatus requestStatus = new RequestStatus(false);
        // Master requests run a type-level flagger first and then still fall through to the
        // lineage or per-type step below, so both statuses count.
        if (ind.isMaster()) {

            String objectName = null;
            // A custom-node name wins: any type id registered as a custom node is handled by the
            // CUSTOM_OBJECT flagger, otherwise the AMM object type name picks it.
            String customObjectName = MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, String.valueOf(ind.getObjectTypeId()));
            if (Objects.isNull(customObjectName)) {
                objectName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(ind.getObjectTypeId()));
            } else {
                objectName = "CUSTOM_OBJECT";
            }
            try {

                SensitiveDataFlagger flagger = null;

                // Lineage overrides mind-map, which overrides the resolved name.
                if (ind.isFromLineage()) {
                    flagger = SdiUpdaterFactory.create("SM_COLUMN");
                } else if (ind.isFromMindMapMaster()) {
                    flagger = SdiUpdaterFactory.create("MIND_MAP_MASTER");
                } else {
                    flagger = SdiUpdaterFactory.create(objectName);
                }

                List<Integer> objIds = null;
                // Only mind-map masters pass an explicit id list, built from the indicator's
                // single object id; other master flaggers get null.
                if (ind.isFromMindMapMaster()) {
                    objIds = Arrays.asList(Integer.valueOf(ind.getObjectId()));
                }
                RequestStatus flagger2 = flagger.updateSensitiveFlags(ind.getObjectTypeId(), objIds, ind, criteriaSearchMap, subSearchMap, user);

                requestStatuses.add(flagger2);
            } catch (InvalidObjectTypeException iot) {
                logger.error(iot.getMessage());
            }

        }

        // Selected-object lineage updates force the indicator's type to SM_COLUMN_ID and skip
        // objectIdsPerType; this block has no catch, so a factory exception propagates, checked
        // ones undeclared through @SneakyThrows.
        if (ind.isFromLineage() && ind.getUpdateType() == SensitiveDataIndicator.SDI_OBJECT_UPDATE_TYPE.SELECTED_OBJECT) {
            SensitiveDataFlagger flagger = SdiUpdaterFactory.create("SM_COLUMN");
            ind.setObjectTypeId(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
            RequestStatus flagger2 = flagger.updateSensitiveFlags(ind.getObjectTypeId(), null, ind, criteriaSearchMap, subSearchMap, user);
            requestStatuses.add(flagger2);
        } else {

            for (Map.Entry<Integer, List<Integer>> typeIds : objectIdsPerType.entrySet()) {
                String name = null;
                String customName = MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, String.valueOf(typeIds.getKey()));
                if (Objects.isNull(customName)) {
                    name = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(typeIds.getKey()));
                } else {
                    name = "CUSTOM_OBJECT";
                }

                try {

                    SensitiveDataFlagger updater = SdiUpdaterFactory.create(name);
                    // Mutates the shared indicator, so each flagger sees its own type name and the
                    // indicator ends with the last type's name.
                    ind.setObjectType(name);

                    RequestStatus flagger2 = updater.updateSensitiveFlags(ApplicationUtil.parseInt(typeIds.getKey()), typeIds.getValue(), ind, criteriaSearchMap, subSearchMap, user);
                    requestStatuses.add(flagger2);

                } catch (InvalidObjectTypeException iot) {
                    logger.error(iot.getMessage());
                }
            }
        }
        List<RequestStatus> updatedObjects = requestStatuses.stream().filter((syncStatus) -> {
            return syncStatus.isRequestSuccess();
        }).collect(Collectors.toList());

        // Success needs at least one status and all of them successful; e.g. three statuses with
        // one failure, or none at all, return the default failure with no message.
        if (!requestStatuses.isEmpty() && updatedObjects.size() == requestStatuses.size()) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage(LanguageUtil.getLangProperty(user.getLanguage(), "com.ads.bgm.bgmmanager.notificationandwarning.sensitivedataclassificationupdatedsuccessfully"));
            // All collected statuses succeeded here, so the first one supplies the status number.
            requestStatus.setStatusNumber((updatedObjects.get(0)).getStatusNumber());
        }
        return requestStatus;
    }

    /**
     * Resolve the SELECT statement for the provided object type.
     *
     * @param criteriaSearchMap search criteria payload
     * @param objectName AMM object name
     * @param objectId object type id
     * @param schemaName optional schema filter
     * @return SELECT SQL statement or {@code null}
     */
    public static String resolveSelectKey(Map<String, String> criteriaSearchMap,String objectName, String objectId, String schemaName) {
        String selectQuery = null;
        // Matching case: the name's type id equals objectId, so objectId alone picks the per-type
        // query, and any other id leaves null.
        if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectName).equalsIgnoreCase(objectId)) {
            if (AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(objectId)) {
                selectQuery = SqlQueryLoader.getQuery("com.quarazo.sdi.smcolumn");
            }
            if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectId)) {
                selectQuery = SqlQueryLoader.getQuery("com.quarazo.sdi.smtable");
            }

            if (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectId)) {
                selectQuery = SqlQueryLoader.getQuery("com.quarazo.sdi.smenvironment");
            }

            if (AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectId)) {
                selectQuery = SqlQueryLoader.getQuery("com.quarazo.sdi.smsystem");
            }

        } else {
            // Mismatched case, as when SdiBulkUpdateTask pairs SM_TABLE or SM_COLUMN with the
            // environment id: only column and table names produce a query, chosen by scope.
            if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectName).equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
                // Schema variant needs no criteria and a schemaName other than empty; a null
                // schemaName also counts because "".equalsIgnoreCase(null) is false. Criteria
                // select the plain per-type query, and the master query applies when neither is
                // given.
                if (!"".equalsIgnoreCase(schemaName) && (criteriaSearchMap == null || criteriaSearchMap.isEmpty())) {
                    selectQuery = SqlQueryLoader.getQuery("com.quarazo.sdi.smcolumn.schemamaster");
                } else if (criteriaSearchMap != null && !criteriaSearchMap.isEmpty()) {
                    selectQuery = SqlQueryLoader.getQuery("com.quarazo.sdi.smcolumn");
                } else {
                    selectQuery = SqlQueryLoader.getQuery("com.quarazo.sdi.smcolumn.master");
                }
            }
            if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectName).equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
                if (!"".equalsIgnoreCase(schemaName) && (criteriaSearchMap == null || criteriaSearchMap.isEmpty())) {
                    selectQuery = SqlQueryLoader.getQuery("com.quarazo.sdi.smtable.schemamaster");
                } else if (criteriaSearchMap != null && !criteriaSearchMap.isEmpty()) {
                    selectQuery = SqlQueryLoader.getQuery("com.quarazo.sdi.smtable");
                } else {
                    selectQuery = SqlQueryLoader.getQuery("com.quarazo.sdi.smtable.master");
                }
            }
        }
        // Null when no branch matched, e.g. SM_ENVIRONMENT paired with a different id.
        return selectQuery;
    }

    /**
     * Resolve the DELETE statement for the provided object type.
     */
    public static String resolveDeleteKey(Map<String, String> criteriaSearchMap,String objectName, String objectId, String schemaName) {
        String deleteQuery = null;
        // Same decision tree as resolveSelectKey, returning the .delete counterpart of each key,
        // so the two methods must change together to keep select and delete aligned.
        if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectName).equalsIgnoreCase(objectId)) {
            if (AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(objectId)) {
                deleteQuery = SqlQueryLoader.getQuery("com.quarazo.sdi.smcolumn.delete");
            }
            if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectId)) {
                deleteQuery = SqlQueryLoader.getQuery("com.quarazo.sdi.smtable.delete");
            }

            if (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectId)) {
                deleteQuery = SqlQueryLoader.getQuery("com.quarazo.sdi.smenvironment.delete");
            }

            if (AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectId)) {
                deleteQuery = SqlQueryLoader.getQuery("com.quarazo.sdi.smsystem.delete");
            }

        } else {
            if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectName).equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
                if (!"".equalsIgnoreCase(schemaName) && (criteriaSearchMap == null || criteriaSearchMap.isEmpty())) {
                    deleteQuery = SqlQueryLoader.getQuery("com.quarazo.sdi.smcolumn.schemamaster.delete");
                } else if (criteriaSearchMap != null && !criteriaSearchMap.isEmpty()) {
                    deleteQuery = SqlQueryLoader.getQuery("com.quarazo.sdi.smcolumn.delete");
                } else {
                    deleteQuery = SqlQueryLoader.getQuery("com.quarazo.sdi.smcolumn.master.delete");
                }
            }
            if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectName).equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
                if (!"".equalsIgnoreCase(schemaName) && (criteriaSearchMap == null || criteriaSearchMap.isEmpty())) {
                    deleteQuery = SqlQueryLoader.getQuery("com.quarazo.sdi.smtable.schemamaster.delete");
                } else if (criteriaSearchMap != null && !criteriaSearchMap.isEmpty()) {
                    deleteQuery = SqlQueryLoader.getQuery("com.quarazo.sdi.smtable.delete");
                } else {
                    deleteQuery = SqlQueryLoader.getQuery("com.quarazo.sdi.smtable.master.delete");
                }
            }
        }
        return deleteQuery;
    }

    /**
     * Build the update statement for the requested object type.
     */
    public final String buildUpdateSql(Map<String, String> criteriaSearchMap, String objectName, String objectId, String schemaName) {
        // The template is expected to hold %DYNAMICTABLE% and %DYNAMICID%; if no branch below
        // matches, both stay unreplaced.
        String updateQuery = SqlQueryLoader.getQuery("com.quarazo.sdi.updatesdiflag");

        // Matching case keys the update on each type's own id column; the single ? takes a
        // delimited id string that SPLIT_STRING or dbo.Split expands into rows.
        if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectName).equalsIgnoreCase(objectId)) {
            if (AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(objectId)) {
                // replaceAll reads its first argument as a regex and its second with $ and
                // backslash special; neither occurs in these strings, so the text goes in
                // literally.
                updateQuery = updateQuery.replaceAll("%DYNAMICTABLE%", "SYSTEM_TABLE_COLUMNS_METADATA");
                updateQuery = oracle ? updateQuery.replaceAll("%DYNAMICID%", "WHERE STCM_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))") : updateQuery.replaceAll("%DYNAMICID%", "WHERE STCM_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
            }
            if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectId)) {
                updateQuery = updateQuery.replaceAll("%DYNAMICTABLE%", "SYSTEM_TABLE_METADATA");
                updateQuery = oracle ? updateQuery.replaceAll("%DYNAMICID%", "WHERE STM_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))") :
                        updateQuery.replaceAll("%DYNAMICID%", "WHERE STM_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
            }

            if (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectId)) {
                updateQuery = updateQuery.replaceAll("%DYNAMICTABLE%", "SYS_CON_ENVIRONMENTS");
                updateQuery = oracle ? updateQuery.replaceAll("%DYNAMICID%",
                                "WHERE SCE_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))") :
                        updateQuery.replaceAll("%DYNAMICID%",
                                "WHERE SCE_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
            }
            if (AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectId)) {
                updateQuery = updateQuery.replaceAll("%DYNAMICTABLE%", "SYSTEM_DEFINITION_DETAILS");
                updateQuery = oracle ? updateQuery.replaceAll("%DYNAMICID%",
                                "WHERE SYSTEM_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))") :
                        updateQuery.replaceAll("%DYNAMICID%",
                                "WHERE SYSTEM_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
            }

        } else {
            if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectName).equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
                // Column schema scope binds two ? parameters, environment ids and then schema
                // names, and reaches columns through the STM_ID of matching tables.
                if (!"".equalsIgnoreCase(schemaName) && (criteriaSearchMap == null || criteriaSearchMap.isEmpty())) {
                    updateQuery = updateQuery.replaceAll("%DYNAMICTABLE%", "SYSTEM_TABLE_COLUMNS_METADATA");
                    updateQuery = oracle ? updateQuery.replaceAll("%DYNAMICID%", "WHERE STM_ID IN (SELECT STM_ID FROM SYSTEM_TABLE_METADATA "
                            + "WHERE SCE_ID IN (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?))) AND "
                            + "SCHEMA_NAME IN (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?))))") :
                            updateQuery.replaceAll("%DYNAMICID%", "WHERE STM_ID IN (SELECT STM_ID FROM SYSTEM_TABLE_METADATA where "
                                    + "SCE_ID IN ( SELECT VALUE FROM DBO.SPLIT(N',', ? ) ) AND"
                                    + " SCHEMA_NAME IN ( SELECT VALUE FROM DBO.SPLIT(N',', ? )))");
                } else if (criteriaSearchMap != null && !criteriaSearchMap.isEmpty()) {
                    // With criteria the ids are matched against STCM_ID, which SdiBulkUpdateTask
                    // rewrites to STM_ID for its column cascades.
                    updateQuery = updateQuery.replaceAll("%DYNAMICTABLE%", "SYSTEM_TABLE_COLUMNS_METADATA");
                    updateQuery = oracle ? updateQuery.replaceAll("%DYNAMICID%", "WHERE STCM_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))") :
                            updateQuery.replaceAll("%DYNAMICID%", "WHERE STCM_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
                } else {
                    // Neither schema nor criteria: the update covers every column row whose SCE_ID
                    // is in the list.
                    updateQuery = updateQuery.replaceAll("%DYNAMICTABLE%", "SYSTEM_TABLE_COLUMNS_METADATA");
                    updateQuery = oracle ? updateQuery.replaceAll("%DYNAMICID%", "WHERE SCE_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))") :
                            updateQuery.replaceAll("%DYNAMICID%", "WHERE SCE_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
                }
            }
            if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectName).equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
                // Table schema scope filters directly on SCE_ID and SCHEMA_NAME with two ?
                // parameters; this dbo form splits on ',' without the N prefix.
                if (!"".equalsIgnoreCase(schemaName) && (criteriaSearchMap == null || criteriaSearchMap.isEmpty())) {
                    updateQuery = updateQuery.replaceAll("%DYNAMICTABLE%", "SYSTEM_TABLE_METADATA");
                    updateQuery = oracle ? updateQuery.replaceAll("%DYNAMICID%",
                                    "WHERE SCE_ID IN(SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?))) AND "
                                            + "SCHEMA_NAME IN(SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))") :
                            updateQuery.replaceAll("%DYNAMICID%", "WHERE "
                                    + " SCE_ID IN(SELECT VALUE FROM DBO.SPLIT(',',?)) AND "
                                    + " SCHEMA_NAME IN(SELECT VALUE FROM DBO.SPLIT(',',?))");
                } else if (criteriaSearchMap != null && !criteriaSearchMap.isEmpty()) {
                    updateQuery = updateQuery.replaceAll("%DYNAMICTABLE%", "SYSTEM_TABLE_METADATA");
                    updateQuery = oracle ? updateQuery.replaceAll("%DYNAMICID%", "WHERE STM_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))") :
                            updateQuery.replaceAll("%DYNAMICID%", "WHERE STM_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
                } else {
                    updateQuery = updateQuery.replaceAll("%DYNAMICTABLE%", "SYSTEM_TABLE_METADATA");
                    updateQuery = oracle ? updateQuery.replaceAll("%DYNAMICID%", "WHERE SCE_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))") :
                            updateQuery.replaceAll("%DYNAMICID%", "WHERE SCE_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
                }
            }
        }
        return updateQuery;
    }

    /**
     * Build the filter map that tracks selected schema table ids when search criteria apply.
     */
    public final Map<String, Set<Integer>> buildFilteredIds(Map<String, String> criteriaSearchMap, List<Integer> objectIdsList,
                                                       String schemaName) {
        // The placeholder is appended and then replaced by the criteria filter, so that filter
        // text lands at the end of the loaded query; a null map puts in an empty string.
        String selectQuery = SqlQueryLoader.getQuery("com.quarazo.sdi.smcolumn.master.filter");

        selectQuery = selectQuery.concat("%DICTIONARYWHERECONDITION%");
        selectQuery = StringUtils.replaceOnce(selectQuery, "%DICTIONARYWHERECONDITION%",
                Optional.ofNullable(criteriaSearchMap).isPresent() ?
                        SearchQueryBuilder.buildFallbackFilter(Optional.of(criteriaSearchMap)) : "");

        // Rewrites the class-name comparison into a subquery on SM_CLASSIFICATION_SDI; e.g. value
        // pii on Oracle gives STCM.SDI_CLASS_ID IN (SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI
        // WHERE SDI_CLASS_NAME LIKE '%PII%'). The searched text uses the raw upper-cased value, so
        // if it is not present exactly, replaceOnce leaves the query unchanged.
        if (criteriaSearchMap != null && !StringUtils.isEmpty(criteriaSearchMap.get("colSdiClassifiaction"))) {
            // quotes are doubled so the value stays inside the SQL literal
            String dynamicCondition = "STCM.SDI_CLASS_ID IN (SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME " +
                    "LIKE " + (oracle ? "'%" : "N'%") +
                    criteriaSearchMap.get("colSdiClassifiaction").toUpperCase().replace("'", "''") + "%'" + ")";
            selectQuery = StringUtils.replaceOnce(selectQuery,
                    "upper(STCM.SDI_CLASS_NAME) like " + (oracle ? "'%" : "N'%") +
                            criteriaSearchMap.get("colSdiClassifiaction").toUpperCase() + "%' ", dynamicCondition);
        }
        // Any schemaName other than empty adds one more ? for the schema list;
        // queryClassificationIds receives schemaName along with the ids.
        if (!"".equalsIgnoreCase(schemaName)) {
            if (oracle) {
                selectQuery += " AND STM.SCHEMA_NAME IN(SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?))) ";
            } else {
                selectQuery += " AND STM.SCHEMA_NAME IN (SELECT VALUE FROM DBO.SPLIT(',',?)) ";
            }
        }
        // SdiBulkUpdateTask reads the STM_ID and STCM_ID entries of this map.
        return SdiClassificationDao.queryClassificationIds(selectQuery, objectIdsList, schemaName);
    }

    /**
     * Convert a raw association payload into a typed list.
     */
    public final List<SDIAssociation> parseAssociations(String oriAssociation) {
        List<SDIAssociation> sdiAssociations = null;
        try {
            sdiAssociations = new ObjectMapper().readValue(oriAssociation,
                    new TypeReference<List<SDIAssociation>>() {
                    });
        } catch (IOException iex) {
            // On malformed JSON only the message is logged and null is returned, so callers must
            // handle null.
            logger.error(iex.getMessage());
        }
        return sdiAssociations;
    }

    /**
     * Build the SDI options payload needed by the client.
     */
    public final JSONObject buildSdiOptions(Integer sdiAssociationObjectTypeId, Integer sdiAssociationObjectId, boolean readOnly) {
        List<SDIAssociation> alassociations;
        // Fetch Association for node
        JSONArray clsIds = null;
        JSONArray clsNames = new JSONArray();
        Map<String, String> classDesc = null;
        String desc = "";
        // Both ids are needed to load the node's current associations; otherwise value is an empty
        // array and every tooltip uses the classification's own description.
        if (sdiAssociationObjectTypeId != null && sdiAssociationObjectId != null) {
            SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
            alassociations = sdiAssociationDao.getSdiAssociations(sdiAssociationObjectTypeId, sdiAssociationObjectId, null, false);
            clsIds = new JSONArray();
            classDesc = Maps.newHashMapWithExpectedSize(alassociations.size());
            for (SDIAssociation association : alassociations) {
                // Ids are kept as strings so they match the string keys of getAllClassifications
                // below.
                String clsId = association.getSdiClassId() + "";
                clsIds.put(clsId);
                clsNames.put(association.getSdiClassName());
                classDesc.put(clsId, association.getSdiDescription());
                // desc ends as the last association's description; with no associations it stays
                // empty.
                desc = association.getSdiDescription();
            }
        }
        // With a null user the label is looked up in English_en_US.
        JSONObject sdi = new JSONObject()
                .put("noOptionValue", "No SDI Available")
                .put("label", ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty((user != null ? user.getLanguage() : "English_en_US"), "com.ads.bgm.bgmmanager.compactview.lookingfor.sdiclassification")))
                .put("readonly", readOnly)
                .put("outlined", true)
                .put("value", clsIds == null ? new JSONArray() : clsIds)
                .put("sdiname", clsNames)
                .put("description", desc == null ? "" : desc);
        //load the existing classifications options

        JSONArray options = new JSONArray();
        SdiClassificationDao sdiClassificationDao = new SdiClassificationDao();
        Map<String, SDIAssociation> sdiclassifications = sdiClassificationDao.getAllClassifications();
        for (Map.Entry<String, SDIAssociation> entry : sdiclassifications.entrySet()) {
            JSONObject dt = new JSONObject();
            String clsId = entry.getKey() + "";
            dt.put("name", entry.getValue().getSdiClassName());
            dt.put("id", clsId);

            // With a loaded node, a class the node holds shows its association description, e.g.
            // class 4 held with description X shows X; classes the node lacks, or empty
            // descriptions, fall back to the classification's description.
            String tooltipDesc = classDesc != null ? classDesc.get(clsId) : entry.getValue().getSdiDescription();
            dt.put("tooltip", StringUtils.isNotEmpty(tooltipDesc) ? tooltipDesc : entry.getValue().getSdiDescription());

            dt.put("description", StringUtils.isNotEmpty(tooltipDesc) ? tooltipDesc : entry.getValue().getSdiDescription());

            dt.put("chipcolor", entry.getValue().getSdiColor());

            options.put(dt);
        }

        sdi.put("options", options);

        return sdi;

    }

    /**
     * Validate classification entries and create new classifications when required.
     *
     * @param classArray classification payload to validate
     * @return updated classification array including generated IDs when applicable
     */
    public final JSONArray validateClassifications(JSONArray classArray) {

        JSONArray filterNewClassArray = new JSONArray();

        // entries whose id equals their name are new classifications
        for (int i = 0; i < classArray.length(); i++) {
            JSONObject classJSON = classArray.getJSONObject(i);
            // optString returns an empty string for missing keys, so an entry with neither key
            // also counts as new.
            if (classJSON.optString("sdiClassId").equals(classJSON.optString("sdiClassName"))) {
                filterNewClassArray.put(classJSON);
            }
        }

        if (filterNewClassArray.length() > 0) {

            boolean isPermitted = AppSecurity.isPermitted("com.ads.mm.permission.settgs.miscsettg.sensitivedataindicator.add", user);
            // Permitted users get ids resolved for the new names, written into every entry with a
            // matching name, including entries that were not new.
            if (isPermitted) {
                //get the class ids
                SdiClassificationDao sdiClassificationDao = new SdiClassificationDao(user);
                Map<String, String> classIdsMap = sdiClassificationDao.resolveClassIds(filterNewClassArray);
                for (int i = 0; i < classArray.length(); i++) {
                    JSONObject classJSON = classArray.getJSONObject(i);
                    String className = classJSON.optString("sdiClassName");
                    if (classIdsMap.containsKey(className)) {
                        classJSON.put("sdiClassId", classIdsMap.get(className));
                    }
                }
            } else {
                // Without permission every entry in the input, new or not, gets the error text,
                // and ids are left unchanged.
                List<String> classNamesArray = new ArrayList<>();
                for (int i = 0; i < filterNewClassArray.length(); i++) {
                    classNamesArray.add(filterNewClassArray.getJSONObject(i).optString("sdiClassName"));
                }

                for (int i = 0; i < classArray.length(); i++) {
                    JSONObject classJSON = classArray.getJSONObject(i);
                    classJSON.put("sdiPermissionError", "You do not have permission to add new classifications");
                }
            }
        }

        // Returns the input array itself, changed in place.
        return classArray;
    }

}
