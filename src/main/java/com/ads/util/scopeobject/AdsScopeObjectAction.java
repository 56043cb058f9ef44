/*
 * Spring MVC controller under /adsscopeobject that assigns users, roles and other objects to a
 * scope object, then lists, pages and exports those assignments. Handlers read parameters from the
 * request and session fields inherited from AbstractPermissionController, or from an injected
 * request, and hand the work to ScopeObjectData or the static ProjectUserLookup methods. Results
 * come back in one of two ways: request attributes plus a view path, or a @ResponseBody value
 * turned into JSON. The access-rights save also rewrites the user lists of the affected projects
 * before it stores the assignments.
 */
package com.ads.util.scopeobject;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.forms.ObjectAssignmentVO;
import com.ads.forms.UserRoleObjectsAssignmentCount;
import com.ads.resourcemanager.vo.AppSearchResponse;
import com.ads.util.scopeobject.vo.ScopeObjectDetailsVo;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.servlets.ProjectUsers;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.ProjectService;
import com.security.UserManager;
import com.security.AbstractPermissionController;
import com.security.RecordInfo;
import com.security.ScopeObjectData;
import com.security.ProjectUserLookup;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/adsscopeobject")
public class AdsScopeObjectAction  extends AbstractPermissionController {

	
	/**
	 * Used only by saveADSScopeObjectsFromAccessRights, to put the comma-joined user ids onto the
	 * ProjectUserVo before it is saved.
	 */
	@Autowired
	private ProjectUsers  projectUsers;
	
	private static final Logger logger = LogManager.getLogger(AdsScopeObjectAction.class);
	
	/**
	 * Expects userDetailedJsonArray to be a JSON array of objects that each hold a string
	 * "userId"; for example [{"userId":"u1"},{"userId":"u2"}] becomes ["u1","u2"] and is saved for
	 * the object.
	 */
	@PostMapping("/setScopeObjectData.erwin")
	public String setScopeObjectData() {
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String scopeObjectTypeId = request.getParameter("scopeObjectTypeId");
		String userDetailedJsonArray = request.getParameter("userDetailedJsonArray");
		JSONArray userDetailedArray = new JSONArray(userDetailedJsonArray);
		List<String> usersIdList = new ArrayList<>(userDetailedArray.length());
        for (int index = 0; index < userDetailedArray.length(); index++) {
            JSONObject jsonObject = userDetailedArray.getJSONObject(index);
            // A missing key makes get throw JSONException, and a non-string value such as a number
            // fails the String cast.
            usersIdList.add((String) jsonObject.get("userId"));
        }
        ScopeObjectData scopeObjectData = new ScopeObjectData();
        RequestStatus<Object> response = scopeObjectData.setScopeObjectData(objectId, objectTypeId, usersIdList, scopeObjectTypeId);
		// The text is the success flag and a fixed message joined by a backtick, e.g.
		// "true`User(s) assigned/unassigned successfully"; the message is the same when the flag
		// is false.
		request.setAttribute("responseText", response.isRequestSuccess() + "`User(s) assigned/unassigned successfully");
	    return "../responsePage";
	}
	/**
	 * Unlike the other lookups, this one calls an instance of ProjectUserLookup; gridConfigMode is
	 * passed through to the view unchanged.
	 */
	@GetMapping("/loadAssignedUsers.erwin")
	public String loadAssignedUsers() {
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId"); 
		String parentRefId = request.getParameter("parentRefId");
		String gridConfigMode = request.getParameter("gridConfigMode");
		ProjectUserLookup projectUserLookup = new ProjectUserLookup();
		List<ScopeObjectDetailsVo> response = projectUserLookup.getAvailableUsersDetails(objectId, objectTypeId, parentRefId);
		request.setAttribute("availableUsersDetails", response);
		request.setAttribute("gridConfigMode", gridConfigMode);
		return "/ScopeObject/AssignedUsers";
	}
	@GetMapping("/getAssignedUsersDetails.erwin")
	public String getAssignedUsersDetails() {
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId"); 
		List<ScopeObjectDetailsVo> response = ProjectUserLookup.getAssignedUsersDetails(objectId, objectTypeId);
		request.setAttribute("assignedUsersDetails", response);
		return "../ScopeObject/AssignedUsersDetails";
	}
	
	/**
	 * The request parameter shadows the inherited request field, so the attribute is set on the
	 * injected request.
	 */
	@GetMapping("/getRoleUsers.erwin")
	public String viewRoleUsers(@RequestParam(name="objectId") String objectId, HttpServletRequest request) {
		List<ProjectUserVo> response = ProjectUserLookup.getRoleUsers(objectId);
		request.setAttribute("roleusers", response);
		return "../ScopeObject/ViewRoleUsers";
	}
	
	/**
	 * Null fields are left out of the JSON because of the NON_NULL inclusion set on the mapper.
	 */
	@ResponseBody
	@PostMapping(value = "/selectedRoleUsersList.erwin")
	public String selectedRoleUsersList() throws IOException {
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		ObjectMapper mapper = new ObjectMapper();
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		return mapper.writeValueAsString(ProjectUserLookup.getSelectedRoleUsers(objectId, objectTypeId));
	}
	
	@PostMapping(value = "/isScopeExists.erwin")
	public String isScopeExists() {
		// The objectId parameter carries the user id and objectTypeId carries the role id.
		String userId = request.getParameter("objectId");
		String roleId = request.getParameter("objectTypeId");
		
		UserDetails UD = (UserDetails) session.getAttribute("userDetails");
		// Only a permitted check sets the flag to true; otherwise it keeps the default of a new
		// RequestStatus, and the response text is that flag alone.
		RequestStatus<Boolean> response = new RequestStatus<>();
		boolean isUserPermitted = ApplicationUtil.isRoleOrUserPermitted(userId, roleId, UD);
		if(isUserPermitted) {
			response.setRequestSuccess(true);
		}
		request.setAttribute("responseText", response.isRequestSuccess());
		return "../responsePage";
	}
	
	/**
	 * Works like setScopeObjectData, but each element of scopeObjectDetails must hold a string
	 * "scopeObjectId", and the message mentions roles.
	 */
	@PostMapping(value = "/saveADSScopeObjects.erwin")
	public String saveADSScopeObjects() {
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String scopeObjectTypeId = request.getParameter("scopeObjectTypeId");
		String scopeObjectDetailsJsonArray = request.getParameter("scopeObjectDetails");
		JSONArray scopeObjectDetailsArray = new JSONArray(scopeObjectDetailsJsonArray);
		List<String> scopeObjectIdList = new ArrayList<>(scopeObjectDetailsArray.length());
        for (int index = 0; index < scopeObjectDetailsArray.length(); index++) {
            JSONObject jsonObject = scopeObjectDetailsArray.getJSONObject(index);
            scopeObjectIdList.add((String) jsonObject.get("scopeObjectId"));
        }
        ScopeObjectData scopeObjectData = new ScopeObjectData();
        RequestStatus<Object> response = scopeObjectData.setScopeObjectData(objectId, objectTypeId, scopeObjectIdList, scopeObjectTypeId);
		request.setAttribute("responseText", response.isRequestSuccess() + "`Role(s) assigned/unassigned successfully");
	    return "../responsePage";
	}
	
	@GetMapping("/getAllRolesWithAssignment.erwin")
	public String getAllRolesWithAssignment() {
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String gridConfigMode = request.getParameter("gridConfigMode");
		List<ScopeObjectDetailsVo> response = ProjectUserLookup.getAllRolesWithAssignment(objectId, objectTypeId);
		// Reversing the boolean order puts checked roles before unchecked ones, and target name
		// ascending breaks ties; for example (false,"A"), (true,"Z"), (true,"B") sorts to
		// (true,"B"), (true,"Z"), (false,"A").
		Comparator<ScopeObjectDetailsVo> compareByChecked = Comparator.comparing(ScopeObjectDetailsVo::isChecked).reversed();
		Comparator<ScopeObjectDetailsVo> compareByTargetNameThenChecked = compareByChecked.thenComparing(ScopeObjectDetailsVo :: getTargetObjectName);
		List<ScopeObjectDetailsVo> sortedRoleList = response.stream().sorted(compareByTargetNameThenChecked)
												   .collect(Collectors.toList());
		request.setAttribute("availableRolesDetails", sortedRoleList);
		request.setAttribute("gridConfigMode", gridConfigMode);
		return "../ScopeObject/AssignedRoles";
	}
	
	@ResponseBody
	@PostMapping(value = "/getAllAssignmentByTargetObject.erwin")
	public List<ObjectAssignmentVO> getAllAssignmentByTargetObject(@RequestParam(name="scopeObjectId") String scopeObjectId,
																   @RequestParam(name="scopeObjectTypeId") String scopeObjectTypeId,
																   @RequestParam(name="moduleId") String moduleId) {
		return ProjectUserLookup.getAllAssignmentByTargetObject(scopeObjectId, scopeObjectTypeId, moduleId);
	}
	
	@ResponseBody
	@PostMapping(value = "/getUserAssignmentObjects.erwin")
	public List<ObjectAssignmentVO> getUserAssignmentObjects(HttpServletRequest request){
		String scopeObjectId = request.getParameter("scopeObjectId");
		String scopeObjectTypeId = request.getParameter("scopeObjectTypeId");
        String moduleId = request.getParameter("moduleId");
        // Boolean.valueOf gives true only for "true" in any case; a missing parameter gives false.
        Boolean includeRolesObjects = Boolean.valueOf(request.getParameter("includeRolesObjects"));
        return ProjectUserLookup.getUserAssignmentObjects(scopeObjectId, scopeObjectTypeId, moduleId, includeRolesObjects);
	}
	
	@ResponseBody
	@PostMapping("/getUserRolesAssignmentCount.erwin")
	public List<UserRoleObjectsAssignmentCount> getUserRolesAssignmentCount(@RequestParam("objectId") String objectId,@RequestParam("objectTypeId") String objectTypeId,@RequestParam ("includeRolesObjects") String includeRolesObjects)
	{
		// includeRolesObjects goes through Boolean.valueOf, so any text other than "true" in any
		// case counts as false.
		return ProjectUserLookup.getUserRolesAssignmentCount(objectId, objectTypeId, Boolean.valueOf(includeRolesObjects));
	
	}
	
	@GetMapping("/getAssignedRolesDetails.erwin")
	public String getAssignedRolesDetails() {
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId"); 
		List<ScopeObjectDetailsVo> response = ProjectUserLookup.getAssignedRolesDetails(objectId, objectTypeId);
		request.setAttribute("assignedRolesDetails", response);
		return "../ScopeObject/AssignedRolesDetails";
	}
	
	
	
	/**
	 * Returns one page of assignment rows as JSON, and packs the query into RecordInfo fields:
	 * description holds the scope object id, label its type, and status the object type id.
	 */
	@ResponseBody
	@PostMapping(value = "/getAssignementDetails.erwin")
	public AppSearchResponse<ObjectAssignmentVO> getAssignementDetails(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String scopeObjectId        = request.getParameter("scopeObjectId");
    	String scopeObjectTypeId    = request.getParameter("scopeObjectTypeId");
		String objectTypeId 		= request.getParameter("objectTypeId");
	   	String searchParams 		= request.getParameter("searchParams");
		Boolean includeRolesObjects = Boolean.valueOf(request.getParameter("includeRolesObjects"));
	   	
	   	// The fallbacks are 0 and 25, so with no paging parameters the window is startTime 0 to
	   	// endTime 25; posStart 50 and count 25 give 50 to 75.
	   	long posStart 				= ApplicationUtil.parseLong(request.getParameter("posStart"), 0L); 
		long count 					= ApplicationUtil.parseLong(request.getParameter("count"), 25L);
		
		RecordInfo recordInfo = new RecordInfo();
		ObjectMapper mapper = new ObjectMapper();
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		
		recordInfo.description  = scopeObjectId;
		recordInfo.label   		= scopeObjectTypeId;
		// A missing objectTypeId becomes 0, and a non-numeric one throws NumberFormatException.
		recordInfo.status 		= objectTypeId == null?0:Integer.parseInt(objectTypeId);
		recordInfo.startTime	= posStart;
		recordInfo.endTime 		= posStart + count;
		// searchParams must be a JSON object such as {"name":"abc"}; when it is empty or missing,
		// attributes keeps the value RecordInfo was built with.
		if(StringUtils.isNotEmpty(searchParams)) {
			@SuppressWarnings("unchecked")
		 	Map<String,String> searchMap  = mapper.readValue(searchParams, Map.class);
		 	recordInfo.attributes = searchMap;
		}
		return ProjectUserLookup.getAssignmentDetails(recordInfo, includeRolesObjects);
	}
	
	
	/**
	 * Expects objectDetails to be a JSON array of ADSObjectToObjectScope, each with an object
	 * type, the ids being assigned and the ids being removed. For a non-role scope whose first
	 * entry is a project, every project listed first gets its user list updated; then all entries
	 * are stored through setScopeObjectAccessRightsData.
	 */
	@PostMapping("/saveADSScopeObjectsFromAccessRights.erwin")
	public String saveADSScopeObjectsFromAccessRights() throws IOException {
			      	
			UserDetails userDetail = (UserDetails) session.getAttribute("userDetails");
	      	// A session without "userDetails" throws NullPointerException here, before anything is
	      	// saved.
	      	String userId = userDetail.getUserId();
			ProjectUserVo projectVO = null;
			ProjectService projectService = null;
			String scopeObjectId = request.getParameter("scopeObjectId");
			String scopeObjectTypeId = request.getParameter("scopeObjectTypeId");
			String objectTypeId = null;
			List<String> projectUserList = null;
			List<String> objectIds = null;
			List<String> deletedObjectsList = null;
			List<String> allObjectIds = null;
			String assignmentArray = request.getParameter("objectDetails");
		    String separator = ",";

		    // Parse the JSON array string into a list of ADSObjectToObjectScope objects
		    ObjectMapper obj = new ObjectMapper();
		    UserManager userManager = new UserManager();
		    // The JSON literal null reads as null and is rejected below; an empty array passes
		    // that check, but get(0) then throws IndexOutOfBoundsException.
		    List<ADSObjectToObjectScope> assignmentDetails = obj.readValue(assignmentArray, new TypeReference<List<ADSObjectToObjectScope>>() {});
		    if(assignmentDetails == null) {
		    	throw new RuntimeException("Invalid assignmentDetails");
		    }
			
		    // Only the first entry's type decides whether project users are rewritten; the loop
		    // then skips any entry whose type is not a project.
		    objectTypeId = assignmentDetails.get(0).getObjectTypeId();
		    if(!scopeObjectTypeId.equals(AMMObjectTypes.ADS_SECURITY_ROLE_ID) && objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
		    	// A single ProjectUserVo is reused for every project, and each pass overwrites
		    	// projId and createdBy before saving.
		    	projectVO = new ProjectUserVo();
		    	projectService = new ProjectService();
		    	for(int i=0; i<assignmentDetails.size(); i++) {
		    		if(!assignmentDetails.get(i).getObjectTypeId().equals(AMMObjectTypes.MM_PROJECT_ID)) {
		    			continue;
		    		}
		    		objectIds = assignmentDetails.get(i).getObjectIds();
		    		deletedObjectsList = assignmentDetails.get(i).getDeletedObjectIds();
					allObjectIds = new ArrayList<>();
					allObjectIds.addAll(objectIds);
					// Both id lists must be non-null, since addAll throws NullPointerException on
					// null.
					allObjectIds.addAll(deletedObjectsList);
					for(int j=0; j<allObjectIds.size(); j++) {
						projectUserList = userManager.getProjectUsersById2(String.valueOf(allObjectIds.get(j)));
						if(projectUserList == null) {
							throw new RuntimeException("Invalid projectUsersList");
						}
						// An id found in objectIds counts as added, even if it also appears in the
						// deleted list; with objectIds [p1] and deletions [p2], p1's users gain
						// scopeObjectId and p2's lose it.
						if(objectIds.contains(allObjectIds.get(j))) {
							projectUserList.add(scopeObjectId);
						} else {
							// List.remove takes out only the first occurrence of scopeObjectId and
							// does nothing when it is absent.
							projectUserList.remove(scopeObjectId);
						}
						// For example, ["u1","u2"] becomes "u1,u2".
						String allUserIds = projectUserList.stream().map(Object::toString).collect(Collectors.joining(separator));
						projectVO.setProjId(String.valueOf(allObjectIds.get(j)));
						projectVO.setCreatedBy(userId);
						// The users must be set on the VO before saveProjectUser runs, since that
						// call stores the VO as it stands.
						projectUsers.setprojectUsers(projectVO, allUserIds);
						projectService.saveProjectUser(projectVO);
					}
		    	}
		    }
		    // Runs on every request, including role scopes and requests whose first entry is not a
		    // project.
		    ScopeObjectData scopeObjectData = new ScopeObjectData();
			RequestStatus<Object> response = scopeObjectData.setScopeObjectAccessRightsData(scopeObjectId, scopeObjectTypeId, assignmentDetails);		    
			// The text looks like "true` assigned/unassigned objects successfully", with the flag
			// before the backtick.
			request.setAttribute("responseText", response.isRequestSuccess() + "` assigned/unassigned objects successfully");
			return "../responsePage";
	 }

	
	@PostMapping("/getAllUserRolesWithAssignedCount.erwin")
	@ResponseBody
	public  List<UserRoleObjectsAssignmentCount> getAllUserRolesWithAssignedCount(@RequestParam(name="scopeObjectTypeId") String scopeObjectTypeId)
	{
		return ProjectUserLookup.getAllUserRolesWithAssignedCount(scopeObjectTypeId);
	
	}
	@PostMapping("/getUsersOrRolesWithUserOrRoleId.erwin")
	@ResponseBody
	public List getUsersOrRolesWithUserOrRoleId(@RequestParam(name="scopeObjectId") String scopeObjectId,@RequestParam(name="scopeObjectTypeId") String scopeObjectTypeId) {
		
		return ProjectUserLookup.getUsersOrRolesWithUserOrRoleId(scopeObjectId,scopeObjectTypeId);
		
	}
	
	/**
	 * Builds the same RecordInfo and lookup as getAssignementDetails, but puts the page in a
	 * request attribute and renders the AssignedDetails view instead of returning JSON.
	 */
	@GetMapping("/getAllAssignedDetais.erwin")
	public String getAllAssignedDetais(HttpServletRequest request, HttpServletResponse response) throws IOException {
		
		String scopeObjectId        = request.getParameter("scopeObjectId");
    	String scopeObjectTypeId    = request.getParameter("scopeObjectTypeId");
		String objectTypeId 		= request.getParameter("objectTypeId");
	   	String searchParams 		= request.getParameter("searchParams");
		Boolean includeRolesObjects = Boolean.valueOf(request.getParameter("includeRolesObjects"));
	   	
	   	long posStart 				= ApplicationUtil.parseLong(request.getParameter("posStart"), 0L); 
		long count 					= ApplicationUtil.parseLong(request.getParameter("count"), 25L);
		
		RecordInfo recordInfo = new RecordInfo();
		ObjectMapper mapper = new ObjectMapper();
		
		recordInfo.description  = scopeObjectId;
		recordInfo.label   		= scopeObjectTypeId;
		recordInfo.status 		= objectTypeId == null?0:Integer.parseInt(objectTypeId);
		recordInfo.startTime	= posStart;
		recordInfo.endTime 		= posStart + count;
		if(StringUtils.isNotEmpty(searchParams)) {
			@SuppressWarnings("unchecked")
		 	Map<String,String> searchMap  = mapper.readValue(searchParams, Map.class);
		 	recordInfo.attributes = searchMap;
		}
		
		AppSearchResponse<ObjectAssignmentVO> objectAssignmentVO = ProjectUserLookup.getAssignmentDetails(recordInfo, includeRolesObjects);
		
		request.setAttribute("assignmentDetails", objectAssignmentVO);
		return "../ScopeObject/AssignedDetails";
		
	}
	/**
	 * Writes every matching assignment row to an Excel workbook as a download; there is no paging
	 * beyond a fixed window.
	 */
	@PostMapping("/exportAccessRights.erwin")
	public String exportAccessRights(HttpServletRequest request, HttpServletResponse response) throws IOException {
		
		AppSearchResponse<ObjectAssignmentVO> result = null;
		List<ObjectAssignmentVO> data = null;
		String scopeObjectId        = request.getParameter("scopeObjectId");
    	String scopeObjectTypeId    = request.getParameter("scopeObjectTypeId");
		String objectTypeId 		= request.getParameter("objectTypeId");
	   	String searchParams 		= request.getParameter("searchParams");
		Boolean includeRolesObjects = Boolean.valueOf(request.getParameter("includeRolesObjects"));
	   	
	   	String title = "Access_Rights_Users_Report.xlsx";
	   	// A missing scopeObjectTypeId throws NullPointerException here; a role scope gets the
	   	// roles file name, and any other scope gets the users one.
	   	if(scopeObjectTypeId.equalsIgnoreCase(AMMObjectTypes.ADS_SECURITY_ROLE_ID)) {
	   		title = "Access_Rights_Roles_Report.xlsx";
	   	}
	   	// The window is always 0 to 50000, whatever posStart or count the request sends, so later
	   	// rows are not requested.
	   	long posStart 				= 0; 
		long count 					= 50000;
		Workbook workbook = null;
		RecordInfo recordInfo = new RecordInfo();
		ObjectMapper mapper = new ObjectMapper();
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		
		recordInfo.description  = scopeObjectId;
		recordInfo.label   		= scopeObjectTypeId;
		recordInfo.status 		= objectTypeId == null?0:Integer.parseInt(objectTypeId);
		recordInfo.startTime	= posStart;
		recordInfo.endTime 		= posStart + count;
		if(StringUtils.isNotEmpty(searchParams)) {
			@SuppressWarnings("unchecked")
		 	Map<String,String> searchMap  = mapper.readValue(searchParams, Map.class);
		 	recordInfo.attributes = searchMap;
		}
		
		result = ProjectUserLookup.getAssignmentDetails(recordInfo, includeRolesObjects);
		data = result.getData();
		workbook = ProjectUserLookup.createAssignmentWorkbook(data);
		response.setContentType("application/Excel");  
		// Both titles contain no spaces, so the filename is sent unquoted.
		response.setHeader("Content-Disposition", "attachment; filename=" +  title);
		OutputStream outputStream = response.getOutputStream();
	    workbook.write(outputStream);
		// Returning null from a handler that takes HttpServletResponse tells Spring MVC the
		// request is already handled, so no view is rendered after the workbook bytes.
		return null;
		
	}


}
