/*
 * Spring MVC handlers for role groups: listing, creating, reactivating, assigning roles, data
 * steward assignment, the governance grid and its Excel export. Most handlers create a new
 * DataGovernanceService, call one of its methods, put the result in the "responseText" request
 * attribute and return the "responsePage" view. Status replies are backtick-separated strings such
 * as "success`Updated Successfully" or "failure`Failed to Update". Handlers marked @ResponseBody
 * return their body directly instead of naming a view. The session, request and response fields
 * come from AbstractPermissionController, and the logged-in user is read from the session
 * attribute "userDetails".
 */
package com.quarazo.resourcemanager.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.rsm.Role;
import com.ads.api.beans.rsm.User;
import com.ads.businessglossary.helper.views.criteria.ListValueType;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.security.RoleGroupDao;
import com.security.DataGovernanceService;
import com.security.DataStewardService;
import com.security.AbstractPermissionController;
import com.security.CustomViewService;
import com.security.HistoryDao;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class RolesGroupsAction extends AbstractPermissionController {

    /**
     * Shared static logger; the catch blocks log only the exception message, except the one in
     * getRoleGroupsByUser, which logs the full exception through its own logger lookup.
     */
    private static final Logger logger = LogManager.getLogger(RolesGroupsAction.class);

    /**
     * Only returns the view name "GovernanceResponsibilities"; no request mapping is declared on
     * it in this class.
     */
    public String govenrnanceResponsbilities() {
        return "GovernanceResponsibilities";
    }

    @PostMapping("/getAllRoleGroups.erwin")
    public String getAllRoleGroups(HttpServletRequest request) {
        DataGovernanceService dataGovernanceService = new DataGovernanceService();
        // Passes Boolean.TRUE, whereas loadRoleGroupsTree passes Boolean.FALSE to the same service
        // method.
        JSONArray responseText = dataGovernanceService.getRolesGroupsJson(Boolean.TRUE);
        request.setAttribute("responseText", responseText);
        return "responsePage";
    }

    @PostMapping("/saveRoleGroup.erwin")
    public String saveRoleGroup(HttpServletRequest request, RolesGroup modal) {
        // userDetails is dereferenced only when the save succeeds, where it supplies the user id
        // for the history row.
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        DataGovernanceService dataGovernanceService = new DataGovernanceService();
        RequestStatus status = dataGovernanceService.saveRoles(modal);
        if (status.isRequestSuccess()) {
            // The history text is the form's toString() with every "null" substring removed, so
            // "name=null" becomes "name=". The record id for the history row comes from
            // status.getUserObject(), which must be an Integer or the cast fails.
            HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeAdd, modal.toString()
                    .replaceAll("null", ""), ((Integer) status.getUserObject()).intValue(),
                    Integer.parseInt(AMMObjectTypes.ROLES_GROUPS_ID), userDetails.getUserId());
            // The reply carries status.getId() between the backticks, e.g. "success`42`Roles Group
            // Created Successfully"; the failure reply has no id field.
            String successMsg = "success" + "`" + status.getId() + "`" + "Roles Group Created Successfully";
            request.setAttribute("responseText", successMsg);
        } else {
            String errorMsg = "failure" + "`" + "Failed To Create Roles Group";
            request.setAttribute("responseText", errorMsg);
        }
        return "responsePage";
    }

    @PostMapping("/isRolesGroupExistsAsPassive.erwin")
    public String isRolesGroupExistsAsPassive(HttpServletRequest request, RolesGroup modal) {
        DataGovernanceService dataGovernanceService = new DataGovernanceService();
        // Despite the mapping name, this calls deleteRolesGroup and replies with the raw success
        // flag and the service message, e.g. "false`<message>", rather than the success/failure
        // words used elsewhere.
        RequestStatus status = dataGovernanceService.deleteRolesGroup(modal);
        request.setAttribute("responseText", status.isRequestSuccess() + "`" + status.getStatusMessage());
        return "responsePage";
    }

    @PostMapping("/undoRolesGroup.erwin")
    public String undoRolesGroup(HttpServletRequest request, RolesGroup modal) {
        DataGovernanceService dataGovernanceService = new DataGovernanceService();
        // Reactivation is done through updateDataValueScores; its status id is echoed in the
        // success reply the same way as in saveRoleGroup.
        RequestStatus status = dataGovernanceService.updateDataValueScores(modal);
        if (status.isRequestSuccess()) {
            String successMsg = "success" + "`" + status.getId() + "`" + "Roles Group Reactivated Successfully";
            request.setAttribute("responseText", successMsg);
        } else {
            String errorMsg = "failure" + "`" + "Failed To Reactivate Roles Group";
            request.setAttribute("responseText", errorMsg);
        }
        return "responsePage";
    }

    /**
     * Only returns the view name "DGReports"; no mapping is declared on it here.
     */
    public String dgReports() {
        return "DGReports";
    }

    @PostMapping("/getRolesByGroup.erwin")
    public String getRolesByGroup(HttpServletRequest request, RolesGroup modal) {
        DataGovernanceService dataGovernanceService = new DataGovernanceService();
        // Looks up a single group by the id bound from the request into the form.
        JSONObject responseText = dataGovernanceService.getRolesGroup(modal.getId());
        request.setAttribute("responseText", responseText);
        return "responsePage";
    }

    @PostMapping("/getRoleGroupsByUser.erwin")
    public String getRoleGroupsByUser() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        DataGovernanceService dataGovernanceService = new DataGovernanceService(userDetails);
        // categoryTypeId must be an integer string; a missing or non-numeric value makes
        // Integer.parseInt throw before any lookup.
        String categoryTypeId = request.getParameter("categoryTypeId");
        List<RolesGroup> rolesGroups = dataGovernanceService.getRolesGroupsForUser(userDetails,
                Integer.parseInt(categoryTypeId));
        JSONObject roleGroupJSON = new JSONObject();
        // Each group is stored under its name, so two groups with the same name leave only the
        // last one in the object.
        rolesGroups.stream().forEach((rolesGroup) -> {
            try {
                roleGroupJSON.put(rolesGroup.getName(), rolesGroup);
            } catch (JSONException ex) {
                LogManager.getLogger(RolesGroupsAction.class.getName()).error("Exception occured in getRoleGroupsByUser() method : " + ex.getMessage(), ex);
            }
        });
        // JSONObject.put returns the same object, so the reply holds every group keyed by name
        // plus the full list under "roleGroups"; a group named "roleGroups" is overwritten by that
        // list.
        request.setAttribute("responseText", roleGroupJSON.put("roleGroups", rolesGroups));
        return "responsePage";
    }

    @PostMapping("/getUsersByRoleGroup.erwin")
    @ResponseBody
    public List<ListValueType> getUsersByRoleGroup() {
        String rgName = request.getParameter("rgName");
        CustomViewService customViewService = new CustomViewService();
        return customViewService.listUsers(rgName);
    }

    @PostMapping("/saveRolesbyGroup.erwin")
    public String saveRolesbyGroup(HttpServletRequest request, RolesGroup rgModel) {
        List<Role> selectedRoles = new ArrayList<>();
        Role role;
        // roleIds is expected to be a JSON array of ids, e.g. [3, 7], which becomes two Role
        // objects with ids "3" and "7".
        String roleIds = request.getParameter("roleIds");
        try {
            JSONArray roleIdArray = new JSONArray(roleIds);
            for (int i = 0; i < roleIdArray.length(); i++) {
                role = new Role();
                role.setId(String.valueOf(roleIdArray.get(i)));
                selectedRoles.add(role);
            }

        } catch (JSONException ex) {
            logger.error(ex.getMessage());
        }
        rgModel.setSelectedRoles(selectedRoles);
        DataGovernanceService dataGovernanceService = new DataGovernanceService();
        // The boolean from hasRolesGroup is taken as the save outcome and chooses the reply.
        boolean isSaved = dataGovernanceService.hasRolesGroup(rgModel);
        if (isSaved) {
            request.setAttribute("responseText", "success" + "`" + "Updated Successfully");
        } else {
            request.setAttribute("responseText", "failure" + "`" + "Failed to Update");
        }
        return "responsePage";
    }

    @PostMapping("/deleteRolesGroup.erwin")
    public String deleteRolesGroup(HttpServletRequest request) {
        // A missing or non-numeric "id" parameter throws NumberFormatException here.
        int id = Integer.parseInt(request.getParameter("id"));
        DataGovernanceService dataGovernanceService = new DataGovernanceService();
        // The result of isRoleGroupActive decides whether the delete is reported as successful.
        boolean isDeleted = dataGovernanceService.isRoleGroupActive(id);
        if (isDeleted) {
            request.setAttribute("responseText", "success" + "`" + "Roles Group Deleted Successfully");
        } else {
            request.setAttribute("responseText", "failure" + "`" + "Failed to Delete Roles Group");
        }
        return "responsePage";
    }

    /**
     * Has no request mapping in this class; it returns the service's JSON array for the
     * "roleGroupId" parameter through the usual response view.
     */
    public String getUserAssignedRoles() {
        String roleGroupId = request.getParameter("roleGroupId");
        DataGovernanceService dataGovernanceService = new DataGovernanceService();
        JSONArray rolesGroup = dataGovernanceService.getAllRolesGroups(roleGroupId);
        request.setAttribute("responseText", rolesGroup);
        return "responsePage";
    }

    @PostMapping("/getRoleGroupObjectStatistics.erwin")
    public String getRoleGroupObjectStatistics(HttpServletRequest request) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        DataGovernanceService dataGovernanceService = new DataGovernanceService(userDetails);
        // The DAO is built from the userDetails held by the service, which was constructed with
        // the session user.
        RoleGroupDao roleGroupDao = new RoleGroupDao(dataGovernanceService.userDetails);
        JSONObject mindMapAssignedObjects = roleGroupDao.getAssignedObjectsMindmap();
        request.setAttribute("responseText", mindMapAssignedObjects);
        return "responsePage";
    }

    @PostMapping("/getUnAssignedObjectStatistics.erwin")
    public String getUnAssignedObjectStatistics() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        DataGovernanceService dataGovernanceService = new DataGovernanceService(userDetails);
        // Despite the "Unassigned" mapping name, the reply is the service's role group summary.
        JSONObject mindMapUnassignedObjects = dataGovernanceService.getRolesGroupSummary();
        request.setAttribute("responseText", mindMapUnassignedObjects);
        return "responsePage";
    }

    @PostMapping("/getRoleUsersGrid.erwin")
    public String getRoleUsersGrid(HttpServletRequest request, RolesGroup rgModel) {
        List<Role> selectedRoles = new ArrayList<>();
        Role role;
        String roleIds = request.getParameter("roleIds");
        // Stays empty on any parse or serialization error, so the client then receives an empty
        // string.
        String roleUsers = "";
        try {
            JSONArray roleIdArray = new JSONArray(roleIds);
            for (int i = 0; i < roleIdArray.length(); i++) {
                role = new Role();
                role.setId(String.valueOf(roleIdArray.get(i)));
                selectedRoles.add(role);
            }
            rgModel.setSelectedRoles(selectedRoles);
            DataGovernanceService dataGovernanceService = new DataGovernanceService();
            // Users are looked up for the roles decoded from the roleIds JSON array, as in
            // saveRolesbyGroup.
            List<?> users = dataGovernanceService.getRolesGroupUsers(rgModel);
            ObjectMapper mapper = new ObjectMapper();
            // Jackson writes the user list as a JSON array string, which becomes the reply.
            roleUsers = mapper.writeValueAsString(users);

        } catch (JSONException | IOException ex) {
            logger.error(ex.getMessage());
        }
        request.setAttribute("responseText", roleUsers);
        return "responsePage";
    }

    @PostMapping("/loadDGGrid.erwin")
    public String loadDGGrid(HttpServletRequest request) {
        // filteredData is a JSON object of string fields to string filter values, e.g.
        // {"name":"Sales"}.
        String filterData = request.getParameter("filteredData");
        boolean isTotalCountNeed = Boolean.parseBoolean(request.getParameter("isTotalCountNeed"));
        String nodeKey = request.getParameter("nodeKey");
        // "from" and "count" carry the page position and page size as raw strings; they are passed
        // to the service without parsing.
        String pageNo = request.getParameter("from");
        String itemsPerPage = request.getParameter("count");
        String categoryTypeId = request.getParameter("objectTypeId");
        boolean hasChild =  Boolean.parseBoolean(request.getParameter("hasChild"));
        boolean isUnassignedObjectsNeeded = Boolean.parseBoolean(request.getParameter("loadUnassignedObjects"));
        
        try {
            ObjectMapper mapper = new ObjectMapper();
            Map<String, String> filterMap = mapper.readValue(filterData, new TypeReference<Map<String, String>>() {
            });
            DataGovernanceService dataGovernanceService = new DataGovernanceService();
            JSONObject dgGridData = dataGovernanceService.searchRolesGroups(Optional.of(filterMap), pageNo, itemsPerPage, categoryTypeId, nodeKey, isTotalCountNeed,isUnassignedObjectsNeeded,hasChild);
            request.setAttribute("responseText", dgGridData);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return "responsePage";
    }

    @PostMapping("exportDGReportExcel.erwin")
    @ResponseBody
    public String exportDGReportExcel() throws IOException {
        String filterData = request.getParameter("filteredData");
        String nodeKey = request.getParameter("nodeKey");
        boolean hasChild =  Boolean.parseBoolean(request.getParameter("hasChild"));
        boolean isUnassignedObjectsNeeded = Boolean.parseBoolean(request.getParameter("loadUnassignedObjects"));
        ObjectMapper mapper = new ObjectMapper();
            // Unlike loadDGGrid, a bad filter here is not caught and the IOException propagates
            // out of the handler.
            Map<String, String> filterMap = mapper.readValue(filterData, new TypeReference<Map<String, String>>() {
            });
        DataGovernanceService dataGovernanceService = new DataGovernanceService();
        // The positional arguments are page "", items per page "-1", category type "-1", and no
        // total count, in contrast to the paged values loadDGGrid passes.
        JSONObject dgReportData = dataGovernanceService.searchRolesGroups(Optional.of(filterMap), "", "-1","-1",nodeKey, Boolean.FALSE,isUnassignedObjectsNeeded,hasChild);
        Workbook workbook;
        // loadUnassignedObjects chooses which export layout is built from the "dgGrid" array of
        // the search result.
        if (isUnassignedObjectsNeeded) {
            workbook = dataGovernanceService.exportUnassignedObjectsGrid(dgReportData.getJSONArray("dgGrid"));
        } else {
            workbook = dataGovernanceService.exportResponsibilitiesGrid(dgReportData.getJSONArray("dgGrid"));
        }
        if (workbook == null) {
            // A null workbook ends the request with HTTP 500 and no file.
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            return null;
        }
        response.setContentType("application/Excel");
        // The file name carries the current time in milliseconds, so each download gets a distinct
        // name.
        response.setHeader("Content-Disposition", "attachment; filename=" + "GovernanceReport_" + new Date().getTime() + ".xlsx");
        workbook.write(response.getOutputStream());
        // The workbook has already been written to the response stream, so null is returned and no
        // further body is produced.
        return null;
    }

    @GetMapping("/loadRoleGroupsTree.erwin")
    public String loadRoleGroupsTree() {
        DataGovernanceService dataGovernanceService = new DataGovernanceService();
        JSONArray rolesGroups = dataGovernanceService.getRolesGroupsJson(Boolean.FALSE);
        List<RolesGroup> listOfrolesGroups = new ArrayList<>();
        // Each JSON entry is turned into a RolesGroup holding only its id and name; entries that
        // raise JSONException are logged and skipped.
        for (int i = 0; i < rolesGroups.length(); i++) {
            try {
                RolesGroup rg = new RolesGroup();
                JSONObject jsonObject = rolesGroups.getJSONObject(i);
                // rgId may arrive as a number or a string; both become text first and are then
                // parsed, e.g. "15" and 15 both give 15.
                rg.setId(Integer.parseInt(String.valueOf(jsonObject.get("rgId"))));
                rg.setName(String.valueOf(jsonObject.get("name")));
                listOfrolesGroups.add(rg);
            } catch (JSONException e) {
                logger.error(e.getMessage());
            }
        }
        // The list goes to the tree view through the "List" attribute instead of "responseText".
        request.setAttribute("List", listOfrolesGroups);
        return "/ResourceManager/RoleGroupsTreeXML";
    }

    @PostMapping("/updateRoleUsagesWithNewRole.erwin")
    public String updateRoleUsagesWithNewRole(HttpServletRequest request) {
        String newRoleId = request.getParameter("toRoleId");
        DataGovernanceService dataGovernanceService = new DataGovernanceService();
        RoleGroupDao roleGroupDao = new RoleGroupDao(dataGovernanceService.userDetails);
        // The target role id from "toRoleId" is passed as text, and the DAO result is the reply.
        request.setAttribute("responseText", roleGroupDao.updateDataSteward(newRoleId));
        return "responsePage";
    }

    @PostMapping("/getAllRolesWithPreferredDS.erwin")
    public String getAllRolesWithPreferredDS(HttpServletRequest request) {
        DataGovernanceService dataGovernanceService = new DataGovernanceService();
        RoleGroupDao roleGroupDao = new RoleGroupDao(dataGovernanceService.userDetails);
        JSONObject allRolesWithPreferredDS = roleGroupDao.getAllRoles();
        request.setAttribute("responseText", allRolesWithPreferredDS);
        return "responsePage";
    }

    /**
     * Applies the data stewards (dataStewards: a JSON array of {roleGroupId, selectedUsers: [user
     * ids]}) to the objects (objectIds: a JSON array) of the object type, besides theirs (mode update)
     * or in place of theirs (mode replace), and propagates them where that is switched on.
     */
    @PostMapping("/applyDataStewards.erwin")
    public String applyDataStewards(HttpServletRequest request) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        List<Integer> objectIds = new ArrayList<>();
        // Each element of objectIds is parsed through its text form, so ["12", 15] becomes [12,
        // 15]; a non-numeric element throws.
        new JSONArray(request.getParameter("objectIds")).forEach(id -> objectIds.add(Integer.valueOf(String.valueOf(id))));
        // The user id comes from the session user, and the final argument is always true here.
        RequestStatus status = new DataStewardService(userDetails).applyDataStewards(new JSONArray(request.getParameter("dataStewards")), objectIds,
                request.getParameter("objectTypeId"), request.getParameter("mode"), userDetails.getUserId(), true);
        // A null status counts as a failure.
        request.setAttribute("responseText", status != null && status.isRequestSuccess() ? "success`Data Stewards Updated Successfully"
                : "failure`Failed To Update Data Stewards");
        return "responsePage";
    }

    /** The role groups with their users that a new object under the parent object may take as its data stewards. */
    @PostMapping("/getDataStewardsForNewObject.erwin")
    @ResponseBody
    public String getDataStewardsForNewObject() {
        // Both parent parameters must be integer strings; the role groups found for that parent
        // are converted to JSON and returned as text.
        return DataStewardService.buildDataGovernanceJson(DataStewardService.getRolesGroupsByIds(Integer.parseInt(request.getParameter("parentObjectId")),
                Integer.parseInt(request.getParameter("parentObjectTypeId"))), false).toString();
    }

    @PostMapping("getRoleGroupsWithUsers.erwin")
    @ResponseBody
    public String getRoleGroupsWithUsers() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        DataGovernanceService dataGovernanceService = new DataGovernanceService(userDetails);
        String categoryTypeId = request.getParameter("categoryTypeId");
        List<RolesGroup> rolesGroups = dataGovernanceService.getRolesGroupsForUser(userDetails,
                Integer.parseInt(categoryTypeId));
        // Each group costs one user lookup by its name, and the users are stored on the group
        // before it is converted to JSON.
        rolesGroups.stream().forEach((eachRole) -> {
            List<User> usersByRole = dataGovernanceService.getUsersByRole(eachRole.getName());
            eachRole.setUsers(usersByRole);
        });
        // Same group lookup as getRoleGroupsByUser, but the reply is the JSON array from
        // buildDataGovernanceJson, including each group's users.
        JSONArray roleDataJson = DataStewardService.buildDataGovernanceJson(rolesGroups, false);
        return roleDataJson.toString();
    }

}
