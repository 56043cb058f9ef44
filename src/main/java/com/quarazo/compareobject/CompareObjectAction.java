/*
 * Handles a POST by reading the user details from the inherited session and the Base64-encoded
 * OBJECT_PARAMS parameter from the inherited request. It decodes the parameter, passes both to
 * CompareJsonBuilder, and stores the resulting JSON as the request attribute responseText before
 * returning the response page view.
 */
package com.quarazo.compareobject;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.AbstractPermissionController;
import com.security.Base64Util;
import com.security.CompareJsonBuilder;

import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;

@Controller
public class CompareObjectAction extends AbstractPermissionController {

	@PostMapping("/businessglossary/getCompareJsonData.erwin")
	public String getCompareJsonData() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		JSONObject responseText = null;
		String objectParams = request.getParameter("OBJECT_PARAMS");
		// The builder is given the decoded text, not the raw parameter.
		objectParams = Base64Util.decodeString(objectParams);
		CompareJsonBuilder gatherJsonBuilder = new CompareJsonBuilder(userDetails, request);
		responseText = gatherJsonBuilder.build(objectParams);
		request.setAttribute("responseText", responseText);

		return "../responsePage";

	}

}
