package com.ads.workflowmanager.action;

import com.ads.api.beans.common.APIConstants;
import com.ads.users.permissions.AppSecurity;
import com.ads.workflowmanager.vo.Workflow;
import com.ads.workflowmanager.vo.WorkflowNodeObject;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.security.AbstractPermissionController;
import com.security.TriggerStatusLoader;
import com.security.WorkflowService;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * This class contains methods used for Workflow Manager actions.
 *
 */
@Controller
public class WorkFlowManagerAction extends AbstractPermissionController{
	
	/**
	 * This method is used to validate user session and user information.
	 * @return String that contains status of session validation.
	 */
	public String validateSessionAndUser() {
		// Returns either "LoginPage" or "active". Any exception, including one from the language
		// lookup, also yields "LoginPage".
		try{
			if(session == null) {
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
				return "LoginPage";
			}
			
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			if (userDetails == null) {
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
				return "LoginPage";
			}
	
			return "active";
				
		}catch(Exception e) {
			return "LoginPage";
		}
	}
	
	/**
	 * This method is used to navigate to Workflow Manager page.
	 * 
	 * @return String Workflow Manager Page
	 */
	@GetMapping("/workflowmanager.erwin")
	public String workflowmanager() {
		String validationStatus = validateSessionAndUser();
		if ("LoginPage".equalsIgnoreCase(validationStatus)) {
			// validateSessionAndUser has already set this attribute. Setting it again overwrites
			// it with the same value.
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
			return "LoginPage";
		}
		// Always true once the check above passes. The final return is only reached if
		// validateSessionAndUser returns some other value.
		if ("active".equalsIgnoreCase(validationStatus)) {
			UserDetails userVo = (UserDetails) session.getAttribute("userDetails");
			String userId = userVo.getUserId();
			DatabaseUtilDAO util = new DatabaseUtilDAO();
			
	        // Reloads the application settings into the session's user object on every visit to
	        // the page.
	        userVo.setAppSettingsVo(util.getApplicationSettings(userId));
	        
			return "/WorkflowManager/WorkflowManager";
		}
		
		return "LoginPage";
	}


	/**
	 * This method is used to retrieve workflow assigned to requested object.
	 * 
	 * @return String that contains data to show on hover for status column.
	 */
	@PostMapping("/loadWorkFlowObject.erwin")
	@ResponseBody
	public String loadWorkFlowObject(
			@RequestParam(value = "objectId", name = "objectId") String objectId,
			@RequestParam(value = "objectTypeId", name = "objectTypeId") String objectTypeId,
			@RequestParam(value = "catalogTypeId", name = "catalogTypeId") String catalogTypeId) throws IOException {
		
		 UserDetails user= (UserDetails) session.getAttribute("userDetails");
		
		// Users without com.ads.master permission are refused objects for which isBGMObject holds,
		// unless isWorkflowAssigned is true for them. Other object types skip this check.
		boolean hasAdmin = AppSecurity.isPermitted("com.ads.master", user);
		if(ApplicationUtil.isBGMObject(String.valueOf(objectTypeId)) && !hasAdmin){
			if (!WorkflowService.isWorkflowAssigned(objectId, objectTypeId, user)) {
				response.setContentType("text/json");
				// The body is written straight to the response and null is returned, so
				// @ResponseBody adds nothing more. The content type says JSON, but the body is
				// plain text.
				response.getWriter().write("User does not have required permission.");
				return null;
			}
		}
				
		JSONObject result = WorkflowService.getWorkflowObjectDetails(objectId, objectTypeId, user);
		response.setContentType("text/json");
		// A null result reaches the client as the literal string "Published".
		if (result != null)
			return result.toString();
		else
			return "Published";
	}

	
	/**
	 * This method is used to retrieve workflow assigned to requested object.
	 * 
	 * @return String that contains data to show on hover for status column.
	 */
	@PostMapping("/getObjectWFStatus.erwin")
	@ResponseBody
	public String getObjectWFStatus(
			@RequestParam(value = "objectId", name = "objectId") String objectId,
			@RequestParam(value = "objectTypeId", name = "objectTypeId") String objectTypeId) {
		UserDetails userVo = (UserDetails) session.getAttribute("userDetails");
		response.setContentType("text/json");
		return WorkflowService.getWorkflowJson(objectId, objectTypeId).toString();
	}

	


	/**
	 * This method is used to load all objects of requested module pending
	 * for approval to display in workflow manager.
	 * 
	 * @return String Workflow Manager Page
	 */
	@GetMapping("/loadPendingWorkflowObjects.erwin")
	public String loadPendingWorkflowObjects() {
		UserDetails user= (UserDetails) session.getAttribute("userDetails");
		String moduleName=request.getParameter("moduleName");
		// Parameter defaults: searchOptions is "{}", isFreshSearch is "false", posStart is "0" and
		// count is 100.
		String searchOptions = request.getParameter("searchOptions") == null ? "{}"
				: request.getParameter("searchOptions");
		String freshSearch = request.getParameter("isFreshSearch") == null ? "false" : request.getParameter("isFreshSearch");
		// A hyperLinkJSON value that is not valid JSON makes the constructor throw JSONException.
		JSONObject hyperLinkJSON = request.getParameter("hyperLinkJSON") == null ? new JSONObject() : new JSONObject(request.getParameter("hyperLinkJSON")); //NOSONAR
		String totalCountStr = request.getParameter("totalCount");	//NOSONAR
		String posStart;
		if (request.getParameter("posStart") != null)
			posStart = request.getParameter("posStart");
		else
			posStart = "0";

		int totalCount = 0;
		int count;
		if (request.getParameter("count") != null)
			count = Integer.parseInt(request.getParameter("count"));
		else
			count = 100;

		JSONObject searchOptionsJSON = new JSONObject(searchOptions);
		List<WorkflowNodeObject> workflowNodeObjects;
		request.setAttribute("moduleName", moduleName);
		totalCount = ApplicationUtil.parseInteger(totalCountStr);
		
		// During bulk update the total count is taken from the loaded objects instead
		boolean isBulkUpdateEnabled = false; 
		 // Any JSON type is accepted and converted to trimmed text. A blank value leaves bulk
		 // update off.
		 if (searchOptionsJSON.has("isBulkUpdateEnabled") && !(searchOptionsJSON.isNull("isBulkUpdateEnabled"))) {
 			String isBulkUpdateEnabledStr = String.valueOf(searchOptionsJSON.get("isBulkUpdateEnabled")).trim();
 			if(!"".equals(isBulkUpdateEnabledStr)) {
 				isBulkUpdateEnabled = (ApplicationUtil.parseBooleanPossible(isBulkUpdateEnabledStr));
 			}
 		} 
		 // Nested into the search options before both service calls, so both of them see it.
		 searchOptionsJSON.put("hyperLinkJSON", hyperLinkJSON);
		// Details are saved again and the total recomputed when the client has no positive total
		// or asks for a fresh search. In bulk update this is skipped, and the total comes from the
		// loaded objects instead.
		if (((totalCount <= 0) || ApplicationUtil.parseBoolean(freshSearch)) && !isBulkUpdateEnabled)
			totalCount = WorkflowService.saveWorkflowDetails(moduleName, user, searchOptionsJSON);
		
		workflowNodeObjects = WorkflowService.getWorkflowNodeObjects(moduleName, user, Integer.parseInt(posStart), count,
				searchOptionsJSON);
		
		// In bulk update the total is the number of rows returned. For METADATA_MANAGER it is
		// taken from the first row instead: if 100 rows come back and the first reports 2500, the
		// total is 2500.
		if(isBulkUpdateEnabled) {
			totalCount = workflowNodeObjects.size();
			if(moduleName.equals("METADATA_MANAGER") && !workflowNodeObjects.isEmpty()) {
				totalCount = workflowNodeObjects.get(0).getTotalCountValue();
			}
		}
		
		request.setAttribute("isBulkUpdateEnabled", isBulkUpdateEnabled);
		request.setAttribute("WORKFLOW_NODE_OBJECTS", workflowNodeObjects);
		request.setAttribute("totalCount", totalCount);
		// Echoed back as the original string, not the parsed number.
		request.setAttribute("posStart", posStart);
		return "/WorkflowManager/WorkflowNodeObjectsXML";
	}
	
	/**
	 * This method is to get list of workflows json string			
	 * 
	 * @return String that contains json data with all the workflows
	 */
	@PostMapping("/loadWorkflowsCombo.erwin")
	@ResponseBody
	public String loadWorkflowsCombo(@RequestParam(name = "moduleName") String moduleName) {
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		JSONObject json = new JSONObject();
		String moduleId= "";
		// Module names match case-insensitively. An unknown name leaves moduleId as "", which is
		// still passed to getWorkflowsByName.
		if(moduleName.equalsIgnoreCase(APIConstants.Module.METADATA_MANAGER.name())) {
			moduleId =APIConstants.Module.METADATA_MANAGER.getId();
		} else if(moduleName.equalsIgnoreCase(APIConstants.Module.MAPPING_MANAGER.name())) {
			moduleId=APIConstants.Module.MAPPING_MANAGER.getId();
		} else if(moduleName.equalsIgnoreCase(APIConstants.Module.BUSINESS_GLOSSARY_MANAGER.name())) {
			moduleId=APIConstants.Module.BUSINESS_GLOSSARY_MANAGER.getId();
		} else if(moduleName.equalsIgnoreCase(APIConstants.Module.DATA_MARKETPLACE.name())) {
			moduleId=APIConstants.Module.DATA_MARKETPLACE.getId();
		}
		
		List<Workflow> workflows = WorkflowService.getWorkflowsByName(moduleId);
		JSONArray options = new JSONArray();
		JSONObject allOpt = new JSONObject();
		// The "Select" option with value -1 always comes first.
		allOpt.put("value", -1);
		allOpt.put("text", "Select");
		options.put(allOpt);
		if (workflows != null && !workflows.isEmpty()) {
			for (int i = 0; i < workflows.size(); i++) {
				JSONObject workflow = new JSONObject();
				workflow.put("value", workflows.get(i).getId());
				// The text is folder/name, for example "Finance/Approval".
				workflow.put("text", workflows.get(i).getFolderName() +"/"+ workflows.get(i).getName());

                JSONObject userData = new JSONObject();
                // Trigger object type names and ids travel to the client in userdata.
                userData.put("triggers", workflows.get(i).getObjectTypeName());
                userData.put("triggerIds", workflows.get(i).getObjectTypeId());
                workflow.put("userdata", userData);

				options.put(workflow);
			}
		}
		json.put("options", options);
		
		request.setAttribute("resultJson", json);

		// Unlike the other combo methods here, this one returns raw JSON that is not
		// JavaScript-encoded.
		return (json.toString());
	}

	/**
	 * This method is to get available stages of a given workflow			
	 * 
	 * @return String that contains json data of available stages
	 */
	@PostMapping("/loadWorkflowStagesCombo.erwin")
	@ResponseBody
	public String loadWorkflowStagesCombo(@RequestParam(name = "workflowId") String workflowId) {
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		JSONObject json = new JSONObject();
		
		JSONArray options = new JSONArray();
		JSONObject allOpt = new JSONObject();
		allOpt.put("value", -1);
		allOpt.put("text", "Select");
		allOpt.put("nodeType", "");
		options.put(allOpt);
		
		JSONObject statuses = TriggerStatusLoader
				.loadStatusOptions(ApplicationUtil.parseInt(workflowId), false);
		// loop to add all statuses with value
		if (statuses != null && statuses.has("options")) {
			JSONArray tempOptions = statuses.getJSONArray("options");
			for (int i = 0; i < tempOptions.length(); i++) {
				JSONObject currObject = tempOptions.getJSONObject(i);

				JSONObject option = new JSONObject();
				option.put("value", currObject.get("value"));
				option.put("text", currObject.get("text"));
				option.put("nodeType", currObject.get("nodeType"));
				options.put(option);
			}
		}
		json.put("options", options);
		return ESAPI.encoder().encodeForJavaScript(json.toString());
	}

	/**
	 * This method is to get available objects assigned to a given workflow			
	 * 
	 * @return String that contains json data of available objects
	 */
	@PostMapping("/loadWorkflowAssignedObjectsCombo.erwin")
	@ResponseBody
	public String loadWorkflowAssignedObjectsCombo(@RequestParam(name = "workflowId") String workflowId) {
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		JSONArray objects = WorkflowService.getWorkflowsJson(workflowId);
		JSONObject json = new JSONObject();
		JSONArray options = new JSONArray();
		JSONObject allOpt = new JSONObject();
		allOpt.put("value", -1);
		allOpt.put("text", "Select");
		options.put(allOpt);
		if(objects!=null && objects.length()>0) {
			//loop to add all assigned objects with value
			for(int i=0; i<objects.length();i++) {
				JSONObject currObject = objects.getJSONObject(i);
				
				JSONObject option = new JSONObject();
				// get throws if an entry lacks wfgId or objectName, which aborts the whole
				// response.
				option.put("value", currObject.get("wfgId"));
				option.put("text", currObject.get("objectName"));
				options.put(option);
			}
		}
		json.put("options", options);
		return ESAPI.encoder().encodeForJavaScript(json.toString());
	}
	
	/**
	 * This method is to get the list of workflow trigger assignments
	 * 
	 * @return String that contains json data of all workflow trigger assignments
	 */
	@PostMapping("/getWorkflowTriggerAssignmentDetails.erwin")
	@ResponseBody
	public String getWorkflowTriggerAssignmentDetails() {
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		JSONArray workflows = WorkflowService.getAllWorkflows();
		// The whole list is returned in one response, encoded for a JavaScript string context.
		return ESAPI.encoder().encodeForJavaScript(workflows.toString());
	}

}
