/*
 * Spring MVC controller for configuration requests. Each handler reads the current user from the
 * inherited session, creates a new ConfigurationService for that call, and reports back through a
 * request attribute named responseText that a response view renders. Codeset ids arrive as a JSON
 * array string and are parsed with one shared ObjectMapper. After a codeset change made by object
 * type id succeeds, the object's role group cache is refreshed, unless the request came from
 * pending objects.
 */
package com.ads.configurations.servlet;

import com.ads.api.beans.wfm.WorkflowNode;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.AbstractPermissionController;
import com.security.ConfigurationService;
import com.security.RoleGroupCache;

import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping("/configurationservlet")
public class ConfigurationServlet extends AbstractPermissionController {
	
	/**
	 * Shared by all requests. Jackson's ObjectMapper can be reused across threads once configured,
	 * and this one is never reconfigured.
	 */
	private ObjectMapper objectMapper = new ObjectMapper();

	@PostMapping(value = {"/setMMMetadataConfiguration.erwin"})
	public String setMMMetadataConfiguration() {

		// Reads the logged-in user stored in the session under userDetails. Its user id is the key
		// the service uses for metadata configuration.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String mmMetadataConfig = request.getParameter("mmMetadataConfig");

		ConfigurationService configurationService = new ConfigurationService();
		// The raw mmMetadataConfig text goes to the service unparsed, and no status is put on the
		// request.
		configurationService.setMmMetadataConfiguration(mmMetadataConfig, userId);

		return "../responsePage";
	}
	
	public String deleteMMMetadataConfiguration() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		
		ConfigurationService configurationService = new ConfigurationService();
		RequestStatus requestStatus = configurationService.deleteMmMetadataConfiguration(userId);
		// Only the success flag is exposed here, as a Boolean attribute, not the flag-and-message
		// string the codeset handlers build.
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		
		return "responsePage";
	}
	
	public String getMMMetadataConfiguration() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		
		ConfigurationService configurationService = new ConfigurationService();
		// The list is raw, and its element type is set by the service. The configgrid view reads
		// it from configTablesList.
		List mmMetadataList = configurationService.getMmMetadataConfiguration(userId);
		
		request.setAttribute("configTablesList", mmMetadataList);
		
		return "configgrid";
	}

	@PostMapping(value = {"/setCodestsConfiguration.erwin"})
	public String setCodestsConfiguration(@RequestParam(name = "objectId")String objectId,
										  @RequestParam(name ="objectType") String objectType,
										  @RequestParam(name = "codesetIds", required = false) String codesetIds) throws JsonProcessingException {

		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		// Parses JSON array text such as ["5","7"] into a List. Element types follow the JSON, so
		// [5,7] yields Integers rather than Strings.
		List codesetIdList = objectMapper.readValue(codesetIds, List.class);

		ConfigurationService configurationService = new ConfigurationService();
		RequestStatus requestStatus = configurationService.setCodesetConfiguration(objectId,
													objectType, codesetIdList, null, false, userDetails);
		// The response is the success flag and the status message joined by a backtick. For
		// example, a success with message Saved gives true`Saved.
		request.setAttribute("responseText", requestStatus.isRequestSuccess()+"`"+requestStatus.getStatusMessage());
		
		return "../responsePage";
	}
	
	@PostMapping(value = {"/setCodestsConfigurationbyObjectTypeId.erwin"})
	public String setCodestsConfigurationbyObjectTypeId() throws JsonProcessingException {

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		
		String codesetIds = request.getParameter("codesetIds");
		List codesetIdList = objectMapper.readValue(codesetIds, List.class);

		ConfigurationService configurationService = new ConfigurationService();
		// This path keys the change by object type id and passes no user, unlike
		// setCodesetConfiguration above.
		RequestStatus requestStatus = configurationService.setCodesetConfigurationByObjectTypeId(objectId, objectTypeId, codesetIdList);
		/**
		 * Refreshing the cache of the object once object level configurations are updated.
		 */
		if (requestStatus.isRequestSuccess() && !"pendingObjects".equalsIgnoreCase(request.getParameter("from"))) {
			// A missing from parameter also triggers the refresh, because equalsIgnoreCase on null
			// returns false. The ids are parsed as integers only here, so non-numeric values throw
			// after the service call has already run.
			RoleGroupCache roleCache = new RoleGroupCache(userDetails);
			roleCache.refreshRoleGroup(Integer.valueOf(objectId), Integer.parseInt(objectTypeId), WorkflowNode.ActionPerformed.UPDATED, null, true);
		}
		// The status message goes through LanguageUtil with the user's language before it is
		// joined to the success flag with a backtick.
		request.setAttribute("responseText", requestStatus.isRequestSuccess()+"`"+ LanguageUtil.getLangProperty(userDetails.getLanguage() , requestStatus.getStatusMessage()));
		
		return "../responsePage";
	}
	
	@PostMapping(value = {"/getCodesetConfiguration.erwin"})
	public String getCodesetConfiguration(@RequestParam(name = "objectId")String objectId,
								 @RequestParam(name ="objectType") String objectType)
{

		ConfigurationService configurationService = new ConfigurationService();
		List codesetIdList = configurationService.getCodesetConfiguration(objectId, objectType);
		// Turns the list into comma-separated text by stripping the brackets from List.toString:
		// [3, 8] becomes 3, 8, and an empty list becomes an empty string. Brackets inside an
		// element are stripped as well.
		request.setAttribute("responseText", codesetIdList.toString().replace("[","").replace("]",""));
		
		return "../responsePage";
	}

}
