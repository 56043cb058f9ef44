/*
 * Runs one bulk sensitive-data-indicator update from a JSON payload on a single pooled connection
 * with auto-commit off, so all writes for the request commit or roll back together. For each
 * object-type entry it can narrow the ids by search criteria through
 * SensitiveDataIndicatorUpdater.buildFilteredIds, then asks the updater for the delete, select and
 * update SQL and hands them to SdiClassificationDao: first the delete-key call, then the keyed
 * call. On success it carries the same flags to the tables, columns, environments and systems
 * listed under updateSensitivityFor. Afterwards it mails the outcome to the updater's user when
 * the email properties enable it, whether or not the update succeeded.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Runnable so it can go to an executor, though
 * SensitiveDataIndicatorUpdater.updateCapturedSdiAssociations calls run directly on the caller's
 * thread.
 */
public class SdiBulkUpdateTask implements Runnable {

    /**
     * Raw JSON request. It must carry schemaName, objectIdsByObjectTypeId and searchContent, plus
     * updateSensitivityFor once the first step succeeds, and sceId when an update list is a single
     * -1.
     */
    private String payload;
    /**
     * Supplies the SQL builders and the user who is passed to every DAO call and whose address
     * receives the email.
     */
    private SensitiveDataIndicatorUpdater updater;

    public SdiBulkUpdateTask(SensitiveDataIndicatorUpdater updater, String toJsonString) {
        this.updater = updater;
        this.payload = toJsonString;
    }

    @Override
    public void run() {
        // Declared outside the try so the catch can roll back and the finally can release it, even
        // when getConnection never returned.
        Connection con = null;
        // Starts as failure, so an exception before any DAO call still produces the error text in
        // the email.
        RequestStatus status = new RequestStatus(false);
        try {

            JSONObject jsonTasks = new JSONObject(payload);
            // Kept locally because the loop may blank schemaName inside jsonTasks; this value
            // still feeds the SQL builders and is written back into jsonTasks after commit.
            final String schemaName = String.valueOf(jsonTasks.get("schemaName"));

            JSONObject taskJSON = (JSONObject) jsonTasks.get("objectIdsByObjectTypeId");
            ObjectMapper obm = new ObjectMapper();
            // Expected shape is {selectedTypeId: {typeName: [ids]}}, e.g. {"<id>": {"SM_COLUMN":
            // [5, 7]}}; the raw Map holds the nested Maps and Lists that Jackson builds.
            Map<String,Object> objectIdsByObjectTypeId = obm.readValue(taskJSON.toString(), Map.class);


            // Declared outside the loop, so an entry whose inner map is empty reuses the previous
            // entry's type name with an empty id list.
            String objectType = null;
            SdiClassificationDao sdiClassificationDao = new SdiClassificationDao();
            con = ADSConnectionPool.getConnection();
            con.setAutoCommit(false);
            ObjectMapper objectMapper = new ObjectMapper();

            // The searchContent value is itself JSON text; a non-empty map switches this entry and
            // the single -1 cascades to criteria-filtered ids.
            Map<String, String> searchContentMap = objectMapper.readValue(String.valueOf(jsonTasks.get("searchContent")),
                    new TypeReference<Map<String, String>>() {
                    });

            for (Map.Entry<String, Object> entrySet : objectIdsByObjectTypeId.entrySet()) {
                String selectedObjectType;
                selectedObjectType = String.valueOf(entrySet.getKey());
                Map value = (Map) entrySet.getValue();
                List<Integer> objectType_Ids = new ArrayList<Integer>();
                //column or table
                for(Object objType : value.keySet()) {
                    // Only the last key of the inner map survives, so each outer entry is expected
                    // to hold one type name, e.g. SM_COLUMN mapped to [5, 7].
                    objectType = (String) objType;
                    objectType_Ids = (List<Integer>)value.get(objectType);
                }
                Map<String,Set<Integer>>filteredIds = new HashMap<>();
                if (searchContentMap != null && !searchContentMap.isEmpty()) {
                    // The returned map holds filtered ids under STM_ID and STCM_ID, and the block
                    // below picks one of them by object type.
                    filteredIds = updater.buildFilteredIds(searchContentMap, objectType_Ids, schemaName);
                    // Blanks schemaName in the shared jsonTasks, which the DAO calls, the envJson
                    // copy and all later loop iterations then see.
                    jsonTasks.put("schemaName", "");
                }

                if (searchContentMap != null && !searchContentMap.isEmpty()) {
                    if ("SM_TABLE".equalsIgnoreCase(objectType)) {
                        // The list from the parsed payload is changed in place; if filteredIds
                        // lacks the key, addAll(null) throws and the catch rolls back.
                        objectType_Ids.clear();
                        objectType_Ids.addAll(filteredIds.get("STM_ID"));
                    } else {
                        objectType_Ids.clear();
                        objectType_Ids.addAll(filteredIds.get("STCM_ID"));
                    }
                }

                // All three statements come from the same type name and selected type id, so they
                // target the same metadata table and id column.
                String selectKey = SensitiveDataIndicatorUpdater.resolveSelectKey(searchContentMap,objectType, selectedObjectType,
                        schemaName);
                String updateKeyQuery = updater.buildUpdateSql(searchContentMap, objectType,
                        selectedObjectType, schemaName);
                String deleteKey = SensitiveDataIndicatorUpdater.resolveDeleteKey(searchContentMap, objectType, selectedObjectType,
                        schemaName);

                // The delete-key pass runs first and the keyed pass only if it succeeded; both use
                // con, so nothing is committed yet.
                status = sdiClassificationDao.updateSdiFlagsFromJson(objectType_Ids, jsonTasks, con, updater.user,
                        objectType, selectedObjectType, deleteKey);

                if (status.isRequestSuccess()) {
                    status = sdiClassificationDao.updateSdiFlagsFromJsonWithKeys(objectType_Ids, jsonTasks, con,
                            updater.user, objectType, selectedObjectType, selectKey, updateKeyQuery);
                }

                if (status.isRequestSuccess()) {

                    // Copy taken after schemaName may have been blanked; the cascade steps write
                    // into this copy, not into jsonTasks.
                    JSONObject envJson = new JSONObject(jsonTasks.toString());
                    JSONObject updateSensitivityFor = jsonTasks.getJSONObject("updateSensitivityFor");
                    JSONArray tables = updateSensitivityFor.getJSONArray("updateTables");
                    JSONArray environs = updateSensitivityFor.getJSONArray("updateEnvironment");
                    JSONArray systems = updateSensitivityFor.getJSONArray("updateSystem");
                    JSONArray columns = updateSensitivityFor.getJSONArray("updateColumns");

                    if (tables.length() > 0) {
                        List<Integer> tableIds = new ArrayList<Integer>();
                        for (int i = 0; i < tables.length(); i++) {
                            tableIds.add(tables.getInt(i));
                        }
                        // Single -1 example: updateTables [-1] with sceId 12 gives tableIds [12],
                        // sent with the environment id, so the builders see a name/id mismatch and
                        // pick the schema, criteria or master table variant; with criteria the
                        // filtered STM_ID list replaces [12].
                        if (tables.length() == 1 && tables.getInt(0) == -1) {
                            // a single -1 means all tables of the environment
                            tableIds.clear();
                            tableIds.add(envJson.getInt("sceId"));

                            if (searchContentMap != null && !searchContentMap.isEmpty()) {
                                tableIds.clear();
                                tableIds.addAll(filteredIds.get("STM_ID"));
                            }

                            String deleteTableKey = SensitiveDataIndicatorUpdater.resolveDeleteKey(searchContentMap, "SM_TABLE", AMMObjectTypes.SM_ENVIRONMENT_ID, schemaName);

                            status = sdiClassificationDao.updateSdiFlagsFromJson(tableIds, envJson, con, updater.user,
                                    "SM_TABLE", AMMObjectTypes.SM_ENVIRONMENT_ID, deleteTableKey);

                            if (status.isRequestSuccess()) {
                                String selectTableKey = SensitiveDataIndicatorUpdater.resolveSelectKey(searchContentMap,"SM_TABLE", AMMObjectTypes.SM_ENVIRONMENT_ID, schemaName);
                                String updateTableKey = updater.buildUpdateSql(searchContentMap,"SM_TABLE", AMMObjectTypes.SM_ENVIRONMENT_ID, schemaName);
                                status = sdiClassificationDao.updateSdiFlagsFromJsonWithKeys(tableIds, envJson, con,
                                        updater.user, "SM_TABLE", AMMObjectTypes.SM_ENVIRONMENT_ID, selectTableKey, updateTableKey);
                            }

                        } else {
                            // Explicit table ids go with the table id itself, which selects the
                            // per-table statements.
                            String deleteTableKey = SensitiveDataIndicatorUpdater.resolveDeleteKey(searchContentMap, "SM_TABLE", AMMObjectTypes.SM_TABLE_ID, schemaName);

                            status = sdiClassificationDao.updateSdiFlagsFromJson(tableIds, envJson, con, updater.user,
                                    "SM_TABLE", AMMObjectTypes.SM_TABLE_ID, deleteTableKey);

                            if (status.isRequestSuccess()) {
                                String updateTableKey = updater.buildUpdateSql(searchContentMap,"SM_TABLE", AMMObjectTypes.SM_TABLE_ID, schemaName);
                                String selectTableKey = SensitiveDataIndicatorUpdater.resolveSelectKey(searchContentMap,"SM_TABLE", AMMObjectTypes.SM_TABLE_ID, schemaName);
                                status = sdiClassificationDao.updateSdiFlagsFromJsonWithKeys(tableIds, envJson, con,
                                        updater.user, "SM_TABLE", AMMObjectTypes.SM_TABLE_ID, selectTableKey, updateTableKey);
                            }
                        }
                    }

                    // Runs whatever the table block returned, and its own result replaces status.
                    if (columns.length() > 0) {
                        List<Integer> columnIds = new ArrayList<Integer>();
                        for (int i = 0; i < columns.length(); i++) {
                            columnIds.add(columns.getInt(i));
                        }
                        if (columns.length() == 1 && columns.getInt(0) == -1) {
                            // a single -1 means all columns of the environment
                            columnIds.clear();
                            columnIds.add(envJson.getInt("sceId"));

                            if (searchContentMap != null && !searchContentMap.isEmpty()) {
                                columnIds.clear();
                                columnIds.addAll(filteredIds.get("STM_ID"));
                            }

                            String deleteColumnKey = SensitiveDataIndicatorUpdater.resolveDeleteKey( searchContentMap,"SM_COLUMN", AMMObjectTypes.SM_ENVIRONMENT_ID, schemaName);
                            // Rewrites STCM_ID to STM_ID so the column statements key on
                            // table-level ids, matching the sceId or STM_ID values placed in
                            // columnIds above.
                            deleteColumnKey = deleteColumnKey.replace("STCM_ID", "STM_ID");

                            status = sdiClassificationDao.updateSdiFlagsFromJson(columnIds, envJson, con, updater.user,
                                    "SM_COLUMN", AMMObjectTypes.SM_ENVIRONMENT_ID, deleteColumnKey);

                            if (status.isRequestSuccess()) {
                                String updateColumnKey = updater.buildUpdateSql(searchContentMap,"SM_COLUMN", AMMObjectTypes.SM_ENVIRONMENT_ID, schemaName);
                                updateColumnKey = updateColumnKey.replace("STCM_ID", "STM_ID");

                                String selectColumnKey = SensitiveDataIndicatorUpdater.resolveSelectKey( searchContentMap, "SM_COLUMN", AMMObjectTypes.SM_ENVIRONMENT_ID, schemaName);
                                selectColumnKey = selectColumnKey.replace("STCM_ID", "STM_ID");
                                status = sdiClassificationDao.updateSdiFlagsFromJsonWithKeys(columnIds, envJson, con,
                                        updater.user, "SM_COLUMN", AMMObjectTypes.SM_ENVIRONMENT_ID, selectColumnKey, updateColumnKey);

                            }


                        } else {

                            // Explicit column ids also get STCM_ID rewritten to STM_ID in all
                            // three statements before the two DAO passes.
                            String deleteColumnKey = SensitiveDataIndicatorUpdater.resolveDeleteKey( searchContentMap, "SM_COLUMN", AMMObjectTypes.SM_COLUMN_ID, schemaName);
                            deleteColumnKey = deleteColumnKey.replace("STCM_ID", "STM_ID");

                            status = sdiClassificationDao.updateSdiFlagsFromJson(columnIds, envJson, con, updater.user,
                                    "SM_COLUMN", AMMObjectTypes.SM_COLUMN_ID, deleteColumnKey);

                            if (status.isRequestSuccess()) {

                                String updateColumnKey = updater.buildUpdateSql(searchContentMap,"SM_COLUMN", AMMObjectTypes.SM_COLUMN_ID, schemaName);
                                updateColumnKey = updateColumnKey.replace("STCM_ID", "STM_ID");

                                String selectColumnKey = SensitiveDataIndicatorUpdater.resolveSelectKey( searchContentMap, "SM_COLUMN", AMMObjectTypes.SM_COLUMN_ID, schemaName);
                                selectColumnKey = selectColumnKey.replace("STCM_ID", "STM_ID");
                                status = sdiClassificationDao.updateSdiFlagsFromJsonWithKeys(columnIds, envJson, con,
                                        updater.user, "SM_COLUMN", AMMObjectTypes.SM_COLUMN_ID, selectColumnKey, updateColumnKey);

                            }
                        }

                    }

                    // Environments and systems only run when status, which holds the result of the
                    // last step that ran, is successful.
                    if (status.isRequestSuccess()) {
                        if (environs.length() > 0) {
                            // Blanks schemaName in envJson before the environment and system
                            // updates, while the SQL builders still receive the local schemaName.
                            envJson.put("schemaName", "");
                            List<Integer> environtIDs = new ArrayList<Integer>(environs.length());
                            for (int i = 0; i < environs.length(); i++) {
                                environtIDs.add(environs.getInt(i));
                            }
                            String deleteEnvironmentKey = SensitiveDataIndicatorUpdater.resolveDeleteKey( searchContentMap,"SM_ENVIRONMENT",
                                    AMMObjectTypes.SM_ENVIRONMENT_ID, schemaName);

                            status = sdiClassificationDao.updateSdiFlagsFromJson(environtIDs, envJson, con,
                                    updater.user, "SM_ENVIRONMENT", AMMObjectTypes.SM_ENVIRONMENT_ID, deleteEnvironmentKey);

                            if (status.isRequestSuccess()) {
                                String updateEnvironmentKey = updater.buildUpdateSql(searchContentMap,"SM_ENVIRONMENT",
                                        AMMObjectTypes.SM_ENVIRONMENT_ID, schemaName);
                                String selectEnvironmentKey = SensitiveDataIndicatorUpdater.resolveSelectKey(searchContentMap,"SM_ENVIRONMENT",
                                        AMMObjectTypes.SM_ENVIRONMENT_ID, schemaName);
                                status = sdiClassificationDao.updateSdiFlagsFromJsonWithKeys (environtIDs, envJson, con,
                                        updater.user, "SM_ENVIRONMENT", AMMObjectTypes.SM_ENVIRONMENT_ID, selectEnvironmentKey, updateEnvironmentKey);
                            }

                        }

                        if (status.isRequestSuccess()) {

                            if (systems.length() > 0) {
                                envJson.put("schemaName", "");
                                List<Integer> systemIDs = new ArrayList<Integer>(systems.length());
                                for (int i = 0; i < systems.length(); i++) {
                                    systemIDs.add(systems.getInt(i));
                                }
                                String deleteSystemKey = SensitiveDataIndicatorUpdater.resolveDeleteKey( searchContentMap,"SM_SYSTEM", AMMObjectTypes.SM_SYSTEM_ID, schemaName);

                                status = sdiClassificationDao.updateSdiFlagsFromJson(systemIDs, envJson, con, updater.user,
                                        "SM_SYSTEM", AMMObjectTypes.SM_SYSTEM_ID, deleteSystemKey);
                                if (status.isRequestSuccess()) {
                                    String selectSystemKey = SensitiveDataIndicatorUpdater.resolveSelectKey( searchContentMap,"SM_SYSTEM", AMMObjectTypes.SM_SYSTEM_ID, schemaName);
                                    String updateSystemKey = updater.buildUpdateSql(searchContentMap,"SM_SYSTEM", AMMObjectTypes.SM_SYSTEM_ID, schemaName);
                                    status = sdiClassificationDao.updateSdiFlagsFromJsonWithKeys (systemIDs, envJson, con,
                                            updater.user, "SM_SYSTEM", AMMObjectTypes.SM_SYSTEM_ID, selectSystemKey, updateSystemKey);
                                }
                            }
                        }
                    }
                }

                // On failure the pending writes of every processed entry are undone and no further
                // entries run.
                if (!status.isRequestSuccess()) {
                    con.rollback();
                    break;
                }
            }

            // Also reached after a rollback and break, when nothing is pending and the commit has
            // no effect.
            con.commit();
            con.setAutoCommit(true);
            // Restores the original schemaName into jsonTasks.
            jsonTasks.put("schemaName", schemaName);
        } catch (Exception ex) {
            // Any exception, including JSON parse or cast errors, marks the whole run as failed
            // and rolls back the open transaction.
            status = new RequestStatus(false);
            SensitiveDataIndicatorUpdater.logger.error("Error while making object as sensitive ", ex);
            try {
                if (con != null) {
                    con.rollback();
                }
            } catch (Exception exRoll) {
                SensitiveDataIndicatorUpdater.logger.error("Error while making object as sensitive ", ex);
            }
        } finally {
            // Runs on every path, with con possibly still null if no connection was obtained.
            ADSConnectionPool.release(con);
        }

        // Mailing happens after the connection is released, and its exceptions only reach the
        // debug log, so they cannot affect the database work.
        try {
        	//Email Notification
        	Properties p = EmailUtil.getEmailProperties();
        	if ("true".equalsIgnoreCase(p.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE"))) {
        		String msg = status.isRequestSuccess() ? "Sensitive Data Indicator Updated Successfully"
        				: "Error while updating Sensitive Data Indicator";
        		EmailContext ec = new EmailContext();
        		ec.addToEmail(updater.user.getUserEmailAddress());
        		ec.setSubject(p.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE_SUBJECT"));
        		String eMessage = p.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE_MESSAGE");
        		// A configured template has @executionMessage@ replaced by the outcome text;
        		// without a template the outcome text alone is sent.
        		eMessage = Objects.isNull(eMessage) ? msg : eMessage.replaceAll("@executionMessage@", msg);
        		ec.setEmailContent(eMessage);
        		EmailUtil.send(ec);
        	}
        }catch(Exception ex) {
        	SensitiveDataIndicatorUpdater.logger.debug("Exception Occured ", ex);
        }
    }

}
