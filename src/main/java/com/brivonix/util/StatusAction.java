/*
 * Spring MVC controller for status records: each handler builds a new StatusFacade, calls one
 * facade method, passes the results to a view through attributes on the inherited request and
 * returns the view name. Add and update take the acting user id from the userDetails session
 * attribute. Delete answers with a true or false text for the response page.
 */
package com.brivonix.util;

import com.ads.forms.StatusForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.AbstractPermissionController;
import com.security.StatusFacade;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class StatusAction extends AbstractPermissionController
{
	private static Logger logger = LogManager.getLogger(StatusAction.class);
	
	@GetMapping("/statusaction/listingStatus.erwin")
	public String listing()
    {
		StatusFacade statusFacade = new StatusFacade();
		// Loads the full status list and publishes it as statuslist.
		List l = statusFacade.getStatusList();
		request.setAttribute("statuslist", l);			
		return "../loadStatusListing";		

	}
	
	@GetMapping("/createStatus.erwin")
	public String create()
	{
		StatusFacade statusFacade = new StatusFacade();
   		// statusNames comes back as one string and is handed to the AddStatus view unchanged.
   		String statusNames = statusFacade.getStatusNames();
   		request.setAttribute("statusNames", statusNames);
		return "AddStatus";
	}

	@PostMapping("/addStatus.erwin")
	public String add(StatusForm model)
	{
		// Expects a UserDetails under userDetails in the session; if it is absent, getUserId
		// throws NullPointerException.
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		StatusFacade facade = new StatusFacade();
	    RequestStatus status = facade.addStatus(model,userId);
    	if(status.isRequestSuccess())
    	{
    		request.setAttribute("List", "State  is successfully created");
    		request.setAttribute("option", "status");
    		return "Successpage";
    	}
    	else
    	{
    		// Failures are sorted by message text: a message containing "Create failed" means
    		// dbfailure, and anything else means authfailure. Kind, message and number are joined
    		// by backticks, so message "Create failed: x" with number 5 yields "dbfailure`Create
    		// failed: x`5".
    		if(status.getStatusMessage().indexOf("Create failed")== -1)
    			request.setAttribute("errorMessage", "authfailure`"+ status.getStatusMessage()+"`"+status.getStatusNumber());
    		else
    			request.setAttribute("errorMessage", "dbfailure`"+ status.getStatusMessage()+"`"+status.getStatusNumber());
    		return "dberror";
    	}
	}
	
	@GetMapping("/editStatus.erwin")
	public String edit(@RequestParam(name = "statusId")String PkValue) throws IllegalAccessException, InvocationTargetException
	{
		StatusForm form = new StatusForm();
		if(PkValue != null)
		{
				StatusFacade statusFacade = new StatusFacade();
				StatusForm statusDetails = statusFacade.getStatusDetailsById(PkValue);
				String statusNames = statusFacade.getStatusNamesAndIds();
		   		request.setAttribute("statusNames", statusNames);		    
				// Argument order is destination then source: the fetched details fill the empty
				// form, and the form's id and name are then exposed on their own.
				BeanUtils.copyProperties(form, statusDetails);
				request.setAttribute("statusId", form.getStatusId());
				request.setAttribute("statusName", form.getStatusName());
				
		}
		
		return "EditStatus";
	}
	
   @PostMapping("/updateStatus.erwin")
   public String update(StatusForm model)
   {
	   UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
   	StatusFacade statusFacade = new StatusFacade();
    RequestStatus status = statusFacade.updateStatus(model,userId);
    if(status.isRequestSuccess())
    {
    	request.setAttribute("List", "State is successfully updated");
		request.setAttribute("option", "status");
		return "Successpage";
    }
    else
    {
    	// Same sorting as add, but keyed on "Update failed".
    	if(status.getStatusMessage().indexOf("Update failed")== -1)
    		request.setAttribute("errorMessage", "authfailure`"+ status.getStatusMessage()+"`"+status.getStatusNumber());
    	else
    		request.setAttribute("errorMessage", "dbfailure`"+ status.getStatusMessage()+"`"+status.getStatusNumber());
    	return "dberror";
    }
   }

	
	@PostMapping("/statusaction/deleteStatus.erwin")
	public String delete()
	{	
		// statusId is read from the raw request; without it no facade call is made and
		// responseText stays unset.
		String PkValue = request.getParameter("statusId");
		if(PkValue!=null)
	   	{	   	   	   
	   		StatusFacade statusFacade = new StatusFacade();
		    RequestStatus status = statusFacade.deleteStatus(PkValue);
		    if(status.isRequestSuccess())
		    	request.setAttribute("responseText", "true");
		    else
		    	request.setAttribute("responseText", "false");
	   	}
		return "../responsePage";
	}
}
