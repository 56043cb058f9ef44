/*
 * Serves the relationship master screens: loading the add/edit form, creating, checking, deleting,
 * updating and validating masters, and building the relationships grid and its preview. Most
 * handlers call static RelationshipMasterManager methods, while those that need the session's user
 * build a RelationshipMasterManager from the userDetails session attribute. Handlers that return
 * data set request attributes and forward to a BusinessGlossaryManager view; the others put a
 * plain answer in responseText for responsePage. The grid handler uses the requestType parameter
 * to choose between root masters, one master with its details, and all user-defined masters with
 * their details attached.
 */
package com.quarazo.businessglossary.action;

import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.AbstractPermissionController;
import com.security.PermissionLoader;
import com.security.RelationshipDetailsService;
import com.security.RelationshipMasterManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/relationshipmaster")
public class RelationshipMasterAction extends AbstractPermissionController {
	
	private static final Logger log = LogManager.getLogger(RelationshipMasterAction.class.getName());
	@GetMapping("loadRelationshipMasterForm.erwin")
	public String loadRelationshipMasterForm(){
		
		UserDetails userDetails
		= (UserDetails)session.getAttribute("userDetails");	
		RelationshipMasterManager rmManager = new RelationshipMasterManager(userDetails);
		// Object types are loaded in both add and edit mode; only "EDIT" also loads the existing
		// master by the id parameter.
		request.setAttribute("objectTypesList", rmManager.getObjectTypes());
		String loadFlag= request.getParameter("loadFlag");
		if("EDIT".equals(loadFlag)){
			String id = request.getParameter("id");
			RelationshipMasterForm relationshipMasterForm = RelationshipMasterManager.getRelationshipMasterById(ApplicationUtil.parseInt(id));
			request.setAttribute("relationshipMasterForm", relationshipMasterForm);
		}
		// loadFlag goes back to the view exactly as posted, including null or any value other than
		// EDIT.
		request.setAttribute("loadFlag", loadFlag);		
		return "..//BusinessGlossaryManager/LoadRelationShipMasterForm";
	}
	@PostMapping("addRelationshipMaster.erwin")
	public String addRelationshipMaster(RelationshipMasterForm relationshipMasterForm){
		
		UserDetails userDetails
		= (UserDetails)session.getAttribute("userDetails");		
		RelationshipMasterManager rmManager = new RelationshipMasterManager(userDetails);
		// The success answer is true`Added Successfully`<status user object>. Unlike the details
		// action, this text is fixed English, not looked up by language.
		RequestStatus requestStatus = rmManager.createRelationshipMaster(relationshipMasterForm, false);
		if(requestStatus!=null && requestStatus.isRequestSuccess()){
			request.setAttribute("responseText", "true"+"`"+"Added Successfully"+"`"+requestStatus.getUserObject());
		}else{
			request.setAttribute("responseText", "false");
		}
		return "../responsePage";
	}
	
	@PostMapping("isRelationshipMasterExists.erwin")
	public String isRelationshipMasterExists(RelationshipMasterForm relationshipMasterForm){
	
		UserDetails userDetails
		= (UserDetails)session.getAttribute("userDetails");	
		// The answer is true only when RelationshipMasterManager.addRelationshipMaster returns a
		// non-null status that reports success.
		RequestStatus requestStatus = RelationshipMasterManager.addRelationshipMaster(relationshipMasterForm);
		if(requestStatus!=null && requestStatus.isRequestSuccess()){
			request.setAttribute("responseText", "true");
		}else{
			request.setAttribute("responseText", "false");
		}
		return "../responsePage";
	}
	
	@PostMapping("deleteRelationShip.erwin")
	public String deleteRelationShip(){
		
		 String relId = request.getParameter("id");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");	
		// Integer.parseInt throws NumberFormatException for a missing or non-numeric id, so such a
		// request ends in an exception instead of FAILURE.
		RequestStatus requestStatus=RelationshipMasterManager.deleteRelationshipMasterById(Integer.parseInt(relId));
		if(requestStatus!=null && requestStatus.isRequestSuccess()){
			request.setAttribute("responseText", "SUCCESS");
		}else{
			request.setAttribute("responseText", "FAILURE");
		}
		return "../responsePage";
	}
	
	@GetMapping("loadRelationsShipsGrid.erwin")
	public String loadRelationsShipsGrid(){
		
		UserDetails userDetails
		= (UserDetails)session.getAttribute("userDetails");		
		String requestType = request.getParameter("requestType");
		RelationshipMasterManager manager = new RelationshipMasterManager(userDetails);
		// A null requestType or "ALL" takes the outer else branch, and "ROOT" lists masters only.
		// Any other value is treated as a request for one master, chosen by the id parameter.
		if(requestType!=null && !"ALL".equals(requestType) ){
			if("ROOT".equals(requestType)){
				List<RelationshipMasterForm> relationshipMasters = RelationshipMasterManager.findRelationshipMastersByName("U");
				request.setAttribute("relationshipMasters", relationshipMasters);
				// loadLevlFlag tells the grid view which attributes are set: MASTERS here, DETAILS
				// for a single master, ALL for the full list.
				request.setAttribute("loadLevlFlag", "MASTERS");
			}
			else{
				String id = request.getParameter("id");
				RelationshipMasterForm relationshipMaster = RelationshipMasterManager.getRelationshipMasterWithDetails(ApplicationUtil.parseInt(id));		
				// An id with no matching master raises RuntimeException rather than rendering an
				// empty grid.
				if(relationshipMaster==null)
					throw new RuntimeException("Invalid relationshipMaster");
				request.setAttribute("relationshipMaster", relationshipMaster);
				request.setAttribute("relationshipDetails",relationshipMaster.getRelationshipDetails());
				request.setAttribute("loadLevlFlag", "DETAILS");	
			}
		}
		else{
			//We have to return all the relationships with in System which are user defined.
			PermissionLoader permissionLoader = new PermissionLoader();
			List<RelationshipMasterForm> relationshipMasters = permissionLoader.getRelationshipMasters("U", true, null);  
			// Details come from a separate call and are joined to their masters in memory below.
			List<RelationshipDetailsForm> details = new RelationshipDetailsService(manager.userDetails).getRelationshipDetailsByMasterId(-1);
			if(!details.isEmpty()){
				// The map indexes masters by id so each detail finds its master in one lookup. If
				// two masters share an id, the later one in the list replaces the earlier, so it
				// receives the details.
				Map<Integer,RelationshipMasterForm> relationshipMastersMap = new HashMap<Integer, RelationshipMasterForm>();
				for(RelationshipMasterForm relationshipMasterForm : relationshipMasters){
					relationshipMastersMap.put(relationshipMasterForm.getId(), relationshipMasterForm);
				}
				List<RelationshipDetailsForm> relationshipDetails = null;
				for (RelationshipDetailsForm relationshipDetailsForm : details) {
					// Each detail is attached by its rmId. For example, masters 1 and 2 with
					// details whose rmIds are 1, 1 and 2 leave two details on master 1 and one on
					// master 2.
					RelationshipMasterForm relationshipMaster = relationshipMastersMap.get(relationshipDetailsForm.getRmId());
					relationshipDetails = relationshipMaster.getRelationshipDetails();
					// RelationshipMasterForm starts with an empty list, so a new list is only made
					// when a setter stored null. setRelationshipDetails then stores the list back
					// for that case.
					if(relationshipDetails == null)
						relationshipDetails = new LinkedList<RelationshipDetailsForm>();
					relationshipDetails.add(relationshipDetailsForm);
					relationshipMaster.setRelationshipDetails(relationshipDetails);
				}
			}
			request.setAttribute("relationshipMasters", relationshipMasters);
			request.setAttribute("loadLevlFlag", "ALL");
		}
		return "../BusinessGlossaryManager/LoadRelationShipsGrid";
	}
	
	@PostMapping("updateRelationshipMaster.erwin")
	public String updateRelationshipMaster(RelationshipMasterForm relationshipMasterForm){
		
		UserDetails userDetails
		= (UserDetails)session.getAttribute("userDetails");	
		// associationsExist is passed to the manager as the raw string, which is null when the
		// parameter is absent.
		String flag=request.getParameter("associationsExist");
		RelationshipMasterManager rmManager = new RelationshipMasterManager(userDetails);
		RequestStatus status = rmManager.updateRelationshipMasters(relationshipMasterForm,flag);
		// The manager answers a failed status on any failure, so there is no null check here.
		if(status.isRequestSuccess()){
			request.setAttribute("responseText", LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.notificationandwarning.associationupdatedsuccessfully"));
		}else{
			request.setAttribute("responseText","Failed");
		}
		return "../responsePage";
	}
	
	@SneakyThrows
	@GetMapping(value="previewRelationships.erwin")
	public String previewRelationships(){
		
		UserDetails userDetails
		= (UserDetails)session.getAttribute("userDetails");	
		String id = request.getParameter("id");
		RelationshipMasterForm relationshipMaster = RelationshipMasterManager.getRelationshipMasterWithDetails(ApplicationUtil.parseInt(id));		
		if(relationshipMaster!=null){
			request.setAttribute("relationshipMaster", relationshipMaster);
			request.setAttribute("relationshipDetails",relationshipMaster.getRelationshipDetails());
			return "..//BusinessGlossaryManager/loadRelationshipsPreviewGrid" ;
		}
		else
			throw new Exception("Invalid relationshipMaster");
	}
	@PostMapping("validateRelationshipObjectTypes.erwin")
	public String validateRelationshipObjectTypes(){
		
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");	
		// The id parameter carries an object type title here, and that title is looked up as a
		// master code. A null title is passed on as it is.
		String objectTypeTitle = request.getParameter("id");
		RequestStatus requestStatus = RelationshipMasterManager.findRelationshipMasterByCode(objectTypeTitle);
		if(requestStatus!=null && requestStatus.isRequestSuccess()){
			request.setAttribute("responseText", "true");
		}else{
			request.setAttribute("responseText", "false");
		}
		return "../responsePage";
	}
}
