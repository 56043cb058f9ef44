/*
 * Spring MVC controller under /tableclass for table classes: handlers use a new TableClassService
 * for each call and answer through request attributes, mostly a responseText for the shared
 * response page. Create and edit both render the same details view, and edit adds the current name
 * and description. User-facing success and failure texts are looked up by key through LanguageUtil
 * with the session.
 */
package com.brivonix.util;

import com.ads.forms.TableClassForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.AbstractPermissionController;
import com.security.TableClassService;

import java.util.List;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping("/tableclass")
public class TableClassAction extends AbstractPermissionController
{
    private static Logger logger = LogManager.getLogger(TableClassAction.class);
	
    @GetMapping("/listing.erwin")
	public String listing()
    {
		TableClassService tableClassService = new TableClassService();
		List tablesList = tableClassService.getTableClassList();
		request.setAttribute("tableclasslist", tablesList);
		return "/LoadSMTableClassListing";		
	}
	
	@GetMapping("/create.erwin")
	public String create(@RequestParam(name = "tableClassNamesList")String tableClassNamesList)
    {
		// The names list is passed through to the details view as received.
		request.setAttribute("tableClassNamesList", tableClassNamesList);
		return "/LoadTableClassDetails";		
	}
	
    @PostMapping("add.erwin")
    public String add(TableClassForm model)
    {
    	// userDetails must be in the session, or getUserId throws NullPointerException.
    	UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		TableClassService tableClassService = new TableClassService();
		RequestStatus status = tableClassService.addTableClass(model, userId);
    	if(status.isRequestSuccess())
    		request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.tableclass.suceestoaddtable"));
		else
		{
			// Without "Create failed" in the message, the reply is the number then the message, so
			// 12 and "Duplicate" give "12 Duplicate"; with it, the localized add-failure text is
			// shown.
			if(status.getStatusMessage().indexOf("Create failed")== -1)
				request.setAttribute("responseText", status.getStatusNumber()+" "+status.getStatusMessage());
			else
				request.setAttribute("responseText",LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.tableclass.failtoaddtable"));
		}
		return "../responsePage";
    }

    
	@GetMapping("/edit.erwin")
	public String edit(@RequestParam(name = "tableClassName")String tableClassName, @RequestParam(name = "tableClassDesc")String tableClassDesc, @RequestParam(name = "tableClassNamesList")String tableClassNamesList)
	{
		request.setAttribute("tableClassNamesList", tableClassNamesList);
		request.setAttribute("tableClassName", tableClassName);
    	// The description is first unescaped from XML entities and then HTML-escaped, so "A &amp;
    	// B" becomes "A & B" and then "A &amp; B" again, while "x<y" becomes "x&lt;y".
    	request.setAttribute("tableClassDesc", StringEscapeUtils.escapeHtml4(StringEscapeUtils.unescapeXml(tableClassDesc)));
		return "/LoadTableClassDetails";
	}

   @PostMapping("update.erwin")
   public String update(TableClassForm model, @RequestParam(name="tableClassId")String tableClassId)
   {
       UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
   	   String userId = userDetails.getUserId();
   	   // The id from the request parameter is set on the bound model before the service call,
   	   // replacing any value that binding gave it.
   	   model.setTableClassId(tableClassId);
   	   TableClassService tableClassService = new TableClassService();
	   RequestStatus status = tableClassService.updateTableClass(model, userId);
   	   // Unlike add, any update failure shows the same localized failure text, whatever the
   	   // message.
   	   if(status.isRequestSuccess())
   		   request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.tableclass.suceestoupdatetable"));
	   else
		   request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.tableclass.failtoupdatetable"));
       return "../responsePage";
   }

	
   @PostMapping("delete.erwin")
   public String delete(@RequestParam(name="tableClassId")String tableClassId)
   {	
	   if(tableClassId!=null)
	   {	   	   	   
		    TableClassService tableClassService = new TableClassService();
			RequestStatus status = tableClassService.deleteTableClass(tableClassId);
			// Delete reports only the literal text true or false.
			if(status.isRequestSuccess())
				request.setAttribute("responseText", "true");
			else
				request.setAttribute("responseText", "false");
	   }
		return "../responsePage";
   }
}
