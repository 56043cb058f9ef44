/*
 * Handles POST requests that add, update, check, delete and validate relationship details. Add and
 * update build their work from the session's userDetails and show messages in the user's language
 * through LanguageUtil; the other handlers answer with fixed words. Every handler writes its
 * answer into the request attribute responseText and forwards to the same responsePage view. The
 * client therefore reads plain strings: true/false, SUCCESS/FAILURE, or a backtick-separated list
 * whose first field is true or false.
 */
package com.quarazo.businessglossary.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.AbstractPermissionController;
import com.security.ConfigLoader;
import com.security.HistoryDao;
import com.security.RelationshipDetailsService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/relationshipdetails")
public class RelationshipDetailsAction extends AbstractPermissionController {
	
	private static final Logger log = LogManager.getLogger(RelationshipDetailsAction.class.getName());
	@PostMapping("addRelationshipDetails.erwin")
	public String addRelationshipDetails(RelationshipDetailsForm relationshipdetailform){
		
		// The session attribute userDetails is needed here, because both the service and the
		// localized success message below read from it.
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");		
		RelationshipDetailsService relationshipdetailsservice=new RelationshipDetailsService(userDetails);
		// Every detail added through this endpoint is marked definedBy "U", overwriting any value
		// the client posted. The master grid filters on that same marker when it loads
		// user-defined masters.
		relationshipdetailform.setDefinedBy("U");
		RequestStatus requestStatus=relationshipdetailsservice.addRelationshipDetails(relationshipdetailform);
		if (requestStatus.isRequestSuccess()) {
			// The success answer has three backtick-separated fields, e.g. true`<localized saved
			// message>`42 when the status carries 42 as its user object. The failure answer has
			// two fields and fixed English text.
			request.setAttribute("responseText", "true"+"`"+LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.notificationandwarning.relationshipsuccessfullysaved")+"`"+requestStatus.getUserObject());
		} else {
			request.setAttribute("responseText", "false"+"`"+"Failed to Add new Relationship");
		}
		return "../responsePage";
	}

	@PostMapping("updateRelationshipDetails.erwin")
	public String updateRelationshipDetails(RelationshipDetailsForm relationshipdetailform){
		
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");		
		RelationshipDetailsService relationshipdetailsservice=new RelationshipDetailsService(userDetails);
		ConfigLoader configLoader = new ConfigLoader();
		// The status from ConfigLoader.validateRelationshipDetails alone decides the answer; the
		// service object built above is only used for its userDetails.
		RequestStatus requestStatus=configLoader.validateRelationshipDetails(relationshipdetailform);
		// The history event is written before the status is checked, so it is recorded on failure
		// too. Its text is the form's toString with every "null" removed: id 5, rmId 2,
		// forwardTitle "owns" and a null reverseTitle give {"id":5, "rmId":2,
		// "forwardTitle":"owns", "reverseTitle":""}.
		HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeEdit, relationshipdetailform.toString().replaceAll("null", ""), relationshipdetailform.getId(), Integer.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID), relationshipdetailsservice.userDetails.getUserId());
		if (requestStatus.isRequestSuccess()) {			
			// On success the third field is the posted form's own id, not a value returned by a
			// service.
			request.setAttribute("responseText", "true"+"`"+LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.notificationandwarning.updatedsuccessfully")+"`"+relationshipdetailform.getId());
		} else {
			request.setAttribute("responseText", "false"+"`"+LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.notificationandwarning.updationfailed"));
		}
		return "../responsePage";
	}
	@PostMapping("isRelationShipDetailsExists.erwin")
	public String isRelationShipDetailsExists(RelationshipDetailsForm relationshipdetailform){
		
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");		
		// A null status counts as false.
		RequestStatus requestStatus=RelationshipDetailsService.isRelationshipDetailsExists(relationshipdetailform);
		if(requestStatus!=null && requestStatus.isRequestSuccess()){
			request.setAttribute("responseText", "true");
		}else{
			request.setAttribute("responseText", "false");
		}
		return "../responsePage";
	}
	@PostMapping("deleteRelationShipDetails.erwin")
	public String deleteRelationShipDetails(){
		
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");	
		String id = request.getParameter("id");
		// A missing or non-numeric id parameter makes Integer.parseInt throw NumberFormatException
		// before the service is called, so no responseText is set.
		RequestStatus requestStatus=RelationshipDetailsService.deleteRelationshipDetails(Integer.parseInt(id));
		if(requestStatus!=null && requestStatus.isRequestSuccess()){
			request.setAttribute("responseText", "SUCCESS");
		}else{
			request.setAttribute("responseText", "FAILURE");
		}
		return "../responsePage";
	}

	@PostMapping("validateRelationshipDetailsObject.erwin")
	public String validateRelationshipDetailsObject(){
		
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");	
		String id = request.getParameter("id");
		// The id is parsed the same way as in delete, so a missing or non-numeric id throws
		// instead of answering false.
		RequestStatus requestStatus=RelationshipDetailsService.validateRelationshipDetailsById(Integer.parseInt(id));
		if(requestStatus!=null && requestStatus.isRequestSuccess()){
			request.setAttribute("responseText", "true");
		}else{
			request.setAttribute("responseText", "false");
		}
		return "../responsePage";
	}	
	
}
