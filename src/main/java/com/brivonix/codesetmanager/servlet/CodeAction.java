/*
 * Handles code value and codeset requests under /codeaction. saveCodes saves the scan output kept
 * in the session through CodeHelper and returns its text straight as the response body. The other
 * handlers set "responseText" and forward to the shared response page. The row update decodes a
 * Base64 JSON payload before handing it to CodeValueDao. Deleting many codesets gets back a
 * RequestStatus, which is flattened into one "status~message" string.
 */
package com.brivonix.codesetmanager.servlet;

import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.Base64Util;
import com.security.CodeValueDao;
import com.security.BaseBean;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/codeaction")
public class CodeAction extends BaseBean {

	@PostMapping(value = "/saveCodes.erwin")
	@ResponseBody
	public String saveCodes() 
	{
		//Getting basic details for persisting to DB
		String headerOrder = request.getParameter("dbScanHeaderOrder");
		String codesetId = request.getParameter("codesetId");
		String codesetName = request.getParameter("codesSystemName");
		// codesetName is read from "codesSystemName" and codesystemName from "codesSystemId", and
		// both are passed to saveCodes in that order.
		String codesystemName = request.getParameter("codesSystemId");
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String freshImport = request.getParameter("freshImport");
		
		// parseBoolean gives true only for "true" in any letter case. "TRUE" gives true, while
		// "yes", an empty value or a missing parameter gives false.
		boolean isFreshImport = Boolean.parseBoolean(freshImport);
		
		CodeHelper codeHelper = new CodeHelper();
		// Depends on an earlier step having stored a HashMap under "DB_SCAN_OUTPUT" in the
		// session, and casts whatever is there to HashMap.
		String returnString = codeHelper.saveCodes((HashMap) session.getAttribute("DB_SCAN_OUTPUT"), headerOrder, 
                                                   codesetId, codesetName, codesystemName, userId, isFreshImport);
		
		// The scan output is dropped once it has been saved, so a repeated request cannot save it
		// again. This runs only when saveCodes returns normally.
		session.removeAttribute("DB_SCAN_OUTPUT");		
		// With @ResponseBody this string is written as the response body rather than treated as a
		// view name.
		return returnString;
	}

	
	@PostMapping(value = "/updateCodeValueRow.erwin")
	public String updateCodeValueRow() 
	{
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		CodeValueDao codeValueDao = new CodeValueDao();
				
		String base64Data = request.getParameter("data");
		// The payload arrives Base64-encoded and is decoded first. The decoded text then goes
		// through ApplicationUtil.replaceHTMLEscapeCharacters before the DAO sees it, an order
		// that matters because the replacement works on decoded text.
		String jsonData = Base64Util.decodeString(base64Data);
		jsonData = ApplicationUtil.replaceHTMLEscapeCharacters(jsonData);

		
		String returnMessage = codeValueDao.updateCodeValueField(jsonData, userId);
		
		request.setAttribute("responseText", returnMessage);
		return "../responsePage";
	}

	
	@PostMapping(value = "/checkDuplicateCodevalues.erwin")
	public String checkDuplicateCodevalues() 
	{
		String codeName = request.getParameter("codeName");
		String codeId = request.getParameter("codeId");
		String codeSetId = request.getParameter("codesetId");

		CodeHelper codeHelper = new CodeHelper();
		// String.valueOf turns the duplicate-check result into text for the response page.
		String duplicateJson = String.valueOf(codeHelper.checkDuplicateCodevalues(codeSetId, codeName, codeId));

		request.setAttribute("responseText", duplicateJson);
		return "../responsePage";
	}
	
	
	@GetMapping(value = "/loadCodesetsWin.erwin")
	public String loadCodesetsWin() 
	{
		String categoryId = request.getParameter("categoryId");
		
		CodesetHelper codesetHelper = new CodesetHelper();
		// The category id is passed on as the raw request string.
		List codesetsList = codesetHelper.getCodesetsByCategoryId(categoryId);
		
		request.setAttribute("codesetsList", codesetsList);
		return "../loadDeleteCodesetsGrid";
	}
	
	
	@PostMapping(value = "/deleteMultiCodesets.erwin")
	public String deleteMultiCodesets() 
	{
		String allVersionsCodesetNamesJson = request.getParameter("allVersionsCodesetNamesJson");
		String currentVersionCodesetNamesJson = request.getParameter("currentVersionCodesetNamesJson");

		CodesetHelper codesetHelper = new CodesetHelper();
		
		RequestStatus requestStatus = codesetHelper.deleteMultiCodesets(allVersionsCodesetNamesJson, currentVersionCodesetNamesJson);
		// Joins the outcome into one string with "~" between the flag and the message, for example
		// "false~" followed by the status message when the delete fails.
		String responseText = requestStatus.isRequestSuccess()+"~"+requestStatus.getStatusMessage();
		
		request.setAttribute("responseText", responseText);
		return "../responsePage";
	}
	

}
