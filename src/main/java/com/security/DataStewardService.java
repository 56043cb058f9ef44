package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.rsm.User;
import com.ads.forms.FormFieldData;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataStewardService {
    private static final Logger logger = LogManager.getLogger(DataStewardService.class);
    private UserDetails userDetails = null;

    public DataStewardService() {}

    public DataStewardService(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * returns the user names of the preferred data steward role by ids
     */
    public static HashMap<Integer, String> getDataStewardMap(Connection conn, boolean attributeSeparate) {
        DataStewardDao dsDao = new DataStewardDao();
        return dsDao.getDataStewardUserNames(getPreferredDataStewardRole(), conn, attributeSeparate);
    }

    public static String getPreferredDataStewardRole() {
        String dsRole = null;
        try {
            // A value cached in DEFAULT_DATASTEWARD_ROLE_VALUE skips the preference lookup on
            // later calls.
            String dsRoleValue = ApplicationConstants.DEFAULT_DATASTEWARD_ROLE_VALUE;
            if (StringUtils.isEmpty(dsRoleValue)) {
                dsRole = new DatabaseUtilDAO().getAppPreferences("DEFAULT_DATASTEWARD_ROLE");
            } else {
                dsRole = dsRoleValue;
            }
        } catch (SQLException ex) {
            logger.error("Exception occured in getPreferredDataStewardRole() method : " + ex.getMessage(), ex);
        }

        // An empty or failed lookup falls back to the legacy role, and that fallback is cached as
        // well.
        if (StringUtils.isEmpty(dsRole)) {
            dsRole = "com.ads.roles.LegacyDataSteward";
        }
        ApplicationConstants.DEFAULT_DATASTEWARD_ROLE_VALUE = dsRole;
        return dsRole;
    }

    /**
     * Retrieves a list of data steward groups along with their users.
     */
    public static List<RolesGroup> getRolesGroups(int startIndex, int incremnet, int limit, boolean queryCustomRoles) {
        DataStewardDao dsDao = new DataStewardDao();
        return dsDao.getDataStewardsWithUsers(startIndex, incremnet, limit, queryCustomRoles);
    }

    /**
     * Retrieves a list of data steward groups along with their users for a new object.
     */
    public static List<RolesGroup> getRolesGroupsByIds(int objectId, int objectTypeId) {
        DataStewardDao dsDao = new DataStewardDao();
        return dsDao.getDataStewardsWithUsersForNewObject(objectTypeId, objectId);
    }

    /**
     * Clears the data stewards for the given objects and applies the selected ones, if any.
     *
     * @return RequestStatus object indicating success or failure
     */
    public final RequestStatus updateDataStewards(List<Integer> objectTypeId, Integer objectId,
            JSONArray selectedMainTable) {
        // Always clears the stewards first by passing an empty array, then applies the selection
        // with replace mode; with nothing selected the result of the clearing is returned.
        RequestStatus response =
                replaceDataStewards(objectTypeId, objectId, new JSONArray());
        if (!selectedMainTable.isEmpty()) {
            response = applyDataStewards(selectedMainTable, objectTypeId, String.valueOf(objectId),
                    "replace", "update", true);
        }
        return response;
    }

    /**
     * Replaces the data stewards for the given objects.
     *
     * @return RequestStatus object indicating success or failure
     */
    private RequestStatus replaceDataStewards(List<Integer> objectTypeId, Integer objectId,
            JSONArray dataSteward) {
        // An empty array routes to the assignment service with null stewards, which is how
        // stewards get cleared; note the object type list is turned into the id list passed there.
        if (dataSteward.isEmpty()) {
            List<String> objectIds = objectTypeId.stream().map(String::valueOf).collect(Collectors.toList());
            DataStewardAssignmentService assignmentService =
                    new DataStewardAssignmentService(userDetails);
            return assignmentService.assignDataStewards(objectIds,
                    String.valueOf(objectId), null, false);
        } else {
            DataStewardDao dsDao = new DataStewardDao();
            return dsDao.updateDataStewardsWithUsers(objectTypeId, objectId, dataSteward);
        }
    }

    /**
     * saves the FormFieldData as a data steward field
     */
    public static RequestStatus saveDataStewardField(FormFieldData field, String mainObjectId) {
        // Every data steward field is stored with field id "1".
        field.setFieldId("1");
        DataStewardDao dsDao = new DataStewardDao();
        return dsDao.addFormFieldDataDetails(field, "DATASTEWARD", mainObjectId);
    }

    /**
     * updates the FormFieldData
     */
    public static RequestStatus saveFormField(FormFieldData field, String mainObjectId) {
        DataStewardDao dsDao = new DataStewardDao();
        return dsDao.updateFormFieldDataDetails(field, mainObjectId);
    }

    /**
     * returns FormFieldData info
     */
    public static FormFieldData getFormFieldData(String mainDataId) {
        DataStewardDao dsDao = new DataStewardDao();
        // A non-numeric id throws NumberFormatException to the caller.
        return dsDao.getFormFieldData(Integer.parseInt(mainDataId));
    }

    public static RequestStatus removeFormField(String mainDataId) {
        DataStewardDao dsDao = new DataStewardDao();

        return dsDao.deleteFormFieldData(mainDataId);
    }

    /**
     * returns all the Data steward fields
     */
    public static List<FormFieldData> getDataStewardFields() {
        DataStewardDao dsDao = new DataStewardDao();
        return dsDao.getFormFieldDataList("DATASTEWARD");
    }

    /**
     * checks whether the given DataSteward is in use
     */
    public static RequestStatus deleteFormFieldValue(String mainDataId) {
        DataStewardDao dsDao = new DataStewardDao();
        return dsDao.isDataStewardUsed(mainDataId);
    }


    public static RequestStatus linkFormField(String mainDataId, String tableObjectId) {
        DataStewardDao dsDao = new DataStewardDao();
        return dsDao.updateDataStewardForAllTables(mainDataId, tableObjectId);
    }

    /**
     * Builds a JSON array representing data governance information based on a list of RolesGroup
     * objects and a boolean indicating whether the data is read-only.
     *
     * @param rolesGroups A list of RolesGroup objects containing role information.
     * @param dElevateUser A boolean indicating whether the data should be read-only.
     * @return A JSONArray representing data governance information.
     */
    public static JSONArray buildDataGovernanceJson(List<RolesGroup> rolesGroups, boolean dElevateUser) {
        // A JSON failure stops the loop and returns the groups built so far.
        JSONArray ele = new JSONArray();

        try {
            for (RolesGroup rGrp : rolesGroups) {
                JSONObject dataStewards =
                        new JSONObject().put("type", "Combo-Multi-Select")
                                .put("label", rGrp.getName())
                                .put("readonly", dElevateUser)
                                .put("required", "true")
                                .put("name", rGrp.getId() + ""); // Convert ID to a string

                JSONArray optionsArray = new JSONArray();
                JSONArray SelectedOptnArray = new JSONArray();

                // options lists every user of the group; selectedOptions lists only those already
                // assigned, with the same fields.
                for (User user : rGrp.getUsers()) {
                    JSONObject optionsObj = new JSONObject();
                    optionsObj.put("name", user.getFullName());
                    optionsObj.put("id", user.getId());
                    optionsObj.put("userId", user.getUserId());
                    optionsObj.put("userEmail", user.getEmail());
                    optionsObj.put("mobileNo", user.getMobile());
                    optionsObj.put("telephone", user.getTelephone());
                    optionsObj.put("manager", user.getReportingManager());
                    optionsObj.put("company", user.getCompanyName());
                    optionsObj.put("companyTitle", user.getCompanyTitle());
                    optionsArray.put(optionsObj);
                }
                for (User user : rGrp.getAssignedUsers()) {
                    JSONObject optionsObj = new JSONObject();

                    optionsObj.put("name", user.getFullName());
                    optionsObj.put("id", user.getId());
                    optionsObj.put("userId", user.getUserId());
                    optionsObj.put("userEmail", user.getEmail());
                    optionsObj.put("mobileNo", user.getMobile());
                    optionsObj.put("telephone", user.getTelephone());
                    optionsObj.put("manager", user.getReportingManager());
                    optionsObj.put("company", user.getCompanyName());
                    optionsObj.put("companyTitle", user.getCompanyTitle());

                    SelectedOptnArray.put(optionsObj);
                }

                dataStewards.put("options", optionsArray);
                dataStewards.put("stackLabel", false);
                dataStewards.put("selectedOptions", SelectedOptnArray);
                dataStewards.put("noOptionValue", "No User Available");
                ele.put(dataStewards);
            }
        } catch (JSONException e) {
            logger.error("Error occured in buildDataGovernanceJSON method" + e.getMessage(), e);
        }
        return ele;

    }

    /**
     * Updates the metadata data governance versions from the given mapping.
     * The validation flag is not passed on; the update always runs with true.
     */
    public static boolean saveDataStewardMapping(HashMap<String, String> mappingMap, int forConfigId,
            Connection conn, boolean isValidationOnly) {
        DataStewardDao dsDao = new DataStewardDao();
        // The isValidationOnly flag is ignored.
        return dsDao.updateMetadataDataGovernanceVersions(mappingMap, forConfigId, conn, true);
    }

    /**
     * Updates or replaces the data stewards for the given objects, depending on versionMode,
     * and propagates them where enabled.
     *
     * @return RequestStatus of the update or replace
     */
    public final RequestStatus applyDataStewards(JSONArray selectedOwner, List<Integer> selectedItem,
            String objectId, String versionMode, String historyMode, boolean updateDataGovernance) {
        DataStewardDao dsDao = new DataStewardDao();
        RequestStatus response = null;
        // A null versionMode throws; any mode other than "update" or "replace" leaves the response
        // null and nothing is propagated.
        String verMode = versionMode.trim();
        // Update the stewardship information
        if ("update".equals(verMode)) {
            response = dsDao.bulkUpdateDataStewardUpdateOption(selectedItem, Integer.valueOf(objectId),
                    selectedOwner);
        } else if ("replace".equals(verMode)) {
            response = replaceDataStewards(selectedItem, Integer.valueOf(objectId), selectedOwner);
        }

        // Propagate the stewardship information where applicable
        boolean propogateDataStewards = false;
        if (response != null && response.isRequestSuccess() && updateDataGovernance) {
            // With tech-to-business propagation on, the environment, table and column type ids
            // propagate; every other id propagates only when business-to-tech is on and it is a
            // business object.
            if (ApplicationUtil.PROPOGATE_DG_TECH_TO_BGM_ENABLED
                    && (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectId)
                            || AMMObjectTypes.SM_TABLE_ID.equals(objectId)
                            || AMMObjectTypes.SM_COLUMN_ID.equals(objectId))) {
                propogateDataStewards = true;
            } else {
                propogateDataStewards = true && ApplicationUtil.PROPOGATE_DG_BGM_TO_TECH_ENABLED
                        && ApplicationUtil.isBGMObject(objectId);
            }
        }
        if (propogateDataStewards) {
            // Propagation's own status is discarded; the caller sees only the update or replace
            // result.
            propagateDataStewards(selectedOwner, selectedItem, Integer.parseInt(objectId), historyMode);
        }
        return response;
    }

    /**
     * Propagates the data stewards of the given objects.
     */
    private RequestStatus propagateDataStewards(JSONArray selectedOwner, List<Integer> selectedItem,
            Integer objectId, String versionMode) {
        // Unlike the other DAO uses this one is given the user details.
        DataStewardDao dsDao = new DataStewardDao(userDetails);
        return dsDao.syncTechnicalMetadataAssignments(selectedOwner, selectedItem, objectId, versionMode);

    }

}
