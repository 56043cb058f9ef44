/*
 * Serves the publish-environment and publish-history requests of the code map publish screen under
 * /csmenvironment. Each handler builds a fresh PublishFacade and reads the request and session it
 * inherits from BaseBean. It stores its result as a request attribute and returns a view name.
 * Handlers that list data forward to a grid or tree view, and the update, delete and empty-check
 * handlers write a "responseText" attribute and forward to one shared response page. The two
 * history handlers build the facade with the session user. The environment list, delete and
 * empty-check handlers build it without one.
 */
package com.brivonix.codesetmanager.servlet;

import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.referencedataset.actionform.RDMPublishEnvironmentsForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.PublishFacade;
import com.security.BaseBean;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * <p>Servlet to load CodeMap's Environment related information for the
 *    CodeMap PUBLISH screen.
 */
@Controller
@RequestMapping(value = "/csmenvironment")
public class CSMEnvironmentAction extends BaseBean {
	
	/**
	 * Shared view for short text replies; each handler that returns it first sets the text to show
	 * under "responseText".
	 */
	private static final String RESPONSE_PAGE = "../responsePage";

	
	@GetMapping(value = "/getEnvironments.erwin")
	public String getEnvironments() {
		PublishFacade pFacade = new PublishFacade();
		List environmentsList = pFacade.getPublishEnvironments();

		request.setAttribute("environmentsList", environmentsList);
		return "../loadenvironmentgrid";
	}
	
	/**
	 * The same tree view is rendered by CodeMappingsPublishAction with loadFlag OLDPUBLISHED or
	 * RECENTPUBLISHED and a different list attribute. "ENVIRONMENTS" marks that this request
	 * carries environmentsList.
	 */
	@GetMapping(value = "/loadPublishEnvironments.erwin")
	public String loadPublishEnvironments()
	{
		
		PublishFacade pFacade = new PublishFacade();
		List environmentsList = pFacade.getPublishEnvironments();

		request.setAttribute("environmentsList", environmentsList);
		request.setAttribute("loadFlag", "ENVIRONMENTS");
		
		return "../loadCodemapPublishTree";
	}
	
	@PostMapping(value = "/updatePublishEnvironment.erwin")
	public String updatePublishEnvironment(RDMPublishEnvironmentsForm environmentsForm) 
			throws IllegalAccessException, InvocationTargetException
	{
		// Needs a UserDetails stored under "userDetails" in the session. The modifier id is set on
		// the form before the copy below, so it travels into the VO with the other properties.
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		environmentsForm.setModifiedBy(userId);
		
		CsmPublishEnvironments publishEnv = new CsmPublishEnvironments();
		// BeanUtils.copyProperties takes the destination first and the source second. It copies
		// each readable form property into the VO property with the same name.
		BeanUtils.copyProperties(publishEnv, environmentsForm);
		
		PublishFacade pFacade = new PublishFacade();
		// String.valueOf turns the save result into text so it can go to the response page as
		// responseText.
		String returnMessage = String.valueOf(pFacade.saveEnvironment(publishEnv));
		
		request.setAttribute("responseText", returnMessage);
		return RESPONSE_PAGE;
	}

	
	@PostMapping(value = "/deleteEnvironment.erwin")
	public String deleteEnvironment(RDMPublishEnvironmentsForm environmentsForm)
			throws IllegalAccessException, InvocationTargetException
	{
		// Unlike the update, the delete sets no modifiedBy and does not read the session; only the
		// bound form properties reach the VO.
		CsmPublishEnvironments publishEnv = new CsmPublishEnvironments();
		BeanUtils.copyProperties(publishEnv, environmentsForm);
		
		PublishFacade pFacade = new PublishFacade();
		String returnMessage = pFacade.deleteEnvironment(publishEnv);
		
		request.setAttribute("responseText", returnMessage);
		return RESPONSE_PAGE;
		
	}
	
	@GetMapping(value = "/loadPublishCodesetGrid.erwin")
	public String loadPublishCodesetGrid()
	{
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
	    // The environment id is passed on as the raw request string and is null if the parameter
	    // is absent.
	    String environmentId = request.getParameter("environmentId");
	    
	    PublishFacade pFacade = new PublishFacade(userDetails);
		List pubCodesetsList = pFacade.getCodesetPublishHistory(environmentId);
		
		request.setAttribute("pubCodesetsList", pubCodesetsList);
			
		return "../loadPubCodesetsGrid";
	}
	
	
	@GetMapping(value = "/loadPublishCodeMapsGrid.erwin")
	public String loadPublishCodeMapsGrid()
	{
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
	    String environmentId = request.getParameter("environmentId");
	    
	    PublishFacade pFacade = new PublishFacade(userDetails);
		// Mirrors loadPublishCodesetGrid, but asks the facade for code map history instead of
		// codeset history.
		List pubCodemapsList = pFacade.getCodemapPublishHistory(environmentId);
		
		request.setAttribute("pubCodemapsList", pubCodemapsList);
			
		return "../loadPubCodemapsGrid";
	}
	
	
	@PostMapping(value = "/checkForEmptyPublishEnv.erwin")
	public String checkForEmptyPublishEnv()
	  {
	    PublishFacade pFacade = new PublishFacade();
	    List environmentsList = pFacade.getPublishEnvironments();
	    
	    boolean flag = true;
	    
	    // With no environments the size is 0, so the flag becomes false and the page gets "false";
	    // one or more environments leave it true.
	    if(environmentsList.size() <= 0)
	      flag = false;
	   
	    request.setAttribute("responseText", flag);
	    return RESPONSE_PAGE;
		
	  }
	
}
