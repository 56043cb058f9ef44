/*
 * Spring MVC controller for sub-status records, built the same way for each request: a new
 * SubStatusFacade for each call, results placed on request attributes, and a view name returned.
 * Create and edit store the name string under statusNames, and edit stores the sub-status name
 * under statusName, not under a sub-status key. Add and update need the acting user from the
 * userDetails session attribute.
 */
package com.brivonix.util;

import com.ads.forms.SubStatusForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.AbstractPermissionController;
import com.security.SubStatusFacade;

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
public class SubStatusAction extends AbstractPermissionController
{
	private static Logger logger = LogManager.getLogger(SubStatusAction.class);

	
	@GetMapping("/substatusaction/listingSubStatus.erwin")
	public String listing()
    {
		SubStatusFacade subStatusFacade = new SubStatusFacade();
		// Publishes the full list as substatuslist for the listing view.
		List l = subStatusFacade.getSubStatusList();
		request.setAttribute("substatuslist", l);			
		return "../LoadSubStatusListing";		

	}
	
	@GetMapping("/createSubStatus.erwin")
	public String create()
	{
		// The facade returns the names as a single string, which goes to AddSubStatus as
		// statusNames.
		SubStatusFacade subStatusFacade = new SubStatusFacade();
   		String statusNames = subStatusFacade.getSubStatusNames();
   		request.setAttribute("statusNames", statusNames);
   		
   		
		return "AddSubStatus";
	}

		@PostMapping("/addSubStatus.erwin")
		public String add(SubStatusForm model)
		{
			// userDetails must be in the session, or getUserId throws NullPointerException.
			UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
			String userId = userDetails.getUserId();
			SubStatusFacade facade = new SubStatusFacade();
		    RequestStatus status = facade.addSubStatus(model,userId);
	    	if(status.isRequestSuccess())
	    	{
	    		request.setAttribute("List", "Sub State  is successfully created");
	    		request.setAttribute("option", "substatus");
	    		return "Successpage";
	    	}
	    	else
	    	{
	    		// A failure message without "Create failed" is tagged authfailure, and one with it
	    		// is tagged dbfailure; for example, message "Create failed" with number 7 gives
	    		// "dbfailure`Create failed`7".
	    		if(status.getStatusMessage().indexOf("Create failed")== -1)
	    			request.setAttribute("errorMessage", "authfailure`"+ status.getStatusMessage()+"`"+status.getStatusNumber());
	    		else
	    			request.setAttribute("errorMessage", "dbfailure`"+ status.getStatusMessage()+"`"+status.getStatusNumber());
	    		return "dberror";
	    	}
		}
	
		@GetMapping("/editSubStatus.erwin")
		public String edit(@RequestParam(name = "subStatusId")String PkValue) throws IllegalAccessException, InvocationTargetException
		{
			SubStatusForm form = new SubStatusForm();
			if(PkValue != null)
			{
		
			SubStatusFacade subStatusFacade = new SubStatusFacade();
				SubStatusForm subStatusDetails = subStatusFacade.getSubStatusDetailsById(PkValue);
				String statusNames = subStatusFacade.getSubStatusNamesAndIds();
		   		request.setAttribute("statusNames", statusNames);		    
				// Copies from the fetched details into the new form (destination argument first)
				// before reading its id and name.
				BeanUtils.copyProperties(form, subStatusDetails);
				request.setAttribute("subStatusId", form.getSubStatusId());
				request.setAttribute("statusName", form.getSubStatusName());
				
		}
		
		return "EditSubStatus";
	}
	
   @PostMapping("/updateSubStatus.erwin")
   public String update(SubStatusForm model)
   {
	   UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
	   	SubStatusFacade subStatusFacade = new SubStatusFacade();
	    RequestStatus status = subStatusFacade.updateSubStatus(model,userId);
	    // Success returns early, so the lines after this block run only on failure.
	    if(status.isRequestSuccess())
	    {
	    	request.setAttribute("List", "Sub State  is successfully updated");
			request.setAttribute("option", "substatus");
			return "Successpage";
	    }
	   	// Same tagging as add, but keyed on "Update failed".
	   	if(status.getStatusMessage().indexOf("Update failed")== -1)
	   		request.setAttribute("errorMessage", "authfailure`"+ status.getStatusMessage()+"`"+status.getStatusNumber());
	   	else
	   		request.setAttribute("errorMessage", "dbfailure`"+ status.getStatusMessage()+"`"+status.getStatusNumber());
	   	return "dberror";
   }

	
	@PostMapping("/substatusaction/deleteSubStatus.erwin")
	public String delete()
	{	
		// subStatusId comes from the raw request; if it is missing, the facade is skipped and
		// responseText is never set.
		String PkValue = request.getParameter("subStatusId");
		if(PkValue!=null)
	   	{	   	   	   
			SubStatusFacade subStatusFacade = new SubStatusFacade();
		    RequestStatus status = subStatusFacade.deleteSubStatus(PkValue);
		    // The outcome is sent as the literal text true or false.
		    if(status.isRequestSuccess())
		    	request.setAttribute("responseText", "true");
		    else
		    	request.setAttribute("responseText", "false");
	   	}
		return "../responsePage";
	}
}
