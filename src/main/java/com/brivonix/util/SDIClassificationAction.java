/*
 * Spring MVC controller under /sdiclassification that lists SDI classifications, shows the create
 * and edit form, and saves, updates and deletes them. Each call works through a new
 * SdiClassificationService. Request parameters headed for the form view are HTML-encoded with
 * ESAPI before being set as attributes. Save, update and delete report on responsePage through a
 * responseText attribute: localized LanguageUtil messages for save and update, "true" or "false"
 * for delete. Other methods write option markup or encoded data straight to the response, build a
 * metadata grid from a JSON parameter, or return classification JSON as the response body.
 */
package com.brivonix.util;

import com.ads.forms.SDIClassificationForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.AbstractPermissionController;
import com.security.SdiClassificationDao;
import com.security.SdiClassificationService;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/sdiclassification")
public class SDIClassificationAction extends AbstractPermissionController{
	private static final Logger logger = LogManager.getLogger(SDIClassificationAction.class);

	@GetMapping("/listing.erwin")
	public String listing(){
		SdiClassificationService service=new SdiClassificationService();
		List sdiClassificationList=service.getAllSdiClassifications();
		request.setAttribute("sdiClassificationList",sdiClassificationList);
		return "../LoadSDIClassificationListing";
	}
	@GetMapping("/create.erwin")
	public String create(){
		// The names list only passes through to the details view, encoded for HTML.
		request.setAttribute("sdiClassificationNamesList", ESAPI.encoder().encodeForHTML(request.getParameter("sdiClassificationNamesList")));
		return "../LoadSDIClassificationDetails";
	}

	@PostMapping("/add.erwin")
	public String add(SDIClassificationForm model){
		// Requires a logged-in session holding a userDetails attribute.
		String userId=((UserDetails) session.getAttribute("userDetails")).getUserId();
		SdiClassificationService service=new SdiClassificationService();
		RequestStatus status=service.saveSdiClassification(model, userId);
		if (status.isRequestSuccess()) {
			request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.sdiclass.suceestoaddsdi"));
			return "../responsePage";
		}
		// A failure whose message lacks "Create failed" shows the service's number and text, e.g.
		// number 5 with "Name exists" gives "5 Name exists"; otherwise the generic localized
		// failure is shown.
		if (status.getStatusMessage().indexOf("Create failed") == -1 ) {
        	request.setAttribute("responseText", status.getStatusNumber() + " " +status.getStatusMessage());
        } else {
        	request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.sdiclass.failtoaddsdi"));
        }
		return "../responsePage";
	}

	@GetMapping("/edit.erwin")
	public String edit() {
		String sdiClassificationLongName = request.getParameter("sdiClassificationName");
		// The description is XML-unescaped first so that "&amp;" becomes "&" and the HTML encoding
		// below gives "&amp;" again rather than "&amp;amp;".
		String decodedDesc = StringEscapeUtils.unescapeXml(request.getParameter("sdiClassificationDesc"));

		String sdiClassificationColor = request.getParameter("sdiClassificationColor");
		request.setAttribute("sdiClassificationNamesList", ESAPI.encoder().encodeForHTML(request.getParameter("sdiClassificationNamesList")));
		request.setAttribute("sdiClassificationName", ESAPI.encoder().encodeForHTML(sdiClassificationLongName));
		request.setAttribute("sdiClassificationDesc", ESAPI.encoder().encodeForHTML(decodedDesc));
		request.setAttribute("sdiClassificationColor", ESAPI.encoder().encodeForHTML(sdiClassificationColor));
		return "../LoadSDIClassificationDetails";
	}

	@PostMapping("/update.erwin")
	public String update(SDIClassificationForm model){
		String userId=((UserDetails) session.getAttribute("userDetails")).getUserId();
		// The id comes from the raw request parameter and overrides whatever the bound form holds.
		model.setSdiClassificationId(request.getParameter("sdiClassificationId"));
		SdiClassificationService service=new SdiClassificationService();
		RequestStatus status=service.updateSdiClassification(model, userId);
		if (status.isRequestSuccess()) {
			request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.sdiclass.suceestoupdatesdi"));
			return "../responsePage";
		}
		// Every update failure shows the same localized message; unlike add, the service's own
		// message is never shown.
		request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.sdiclass.failtoupdatesdi"));
		return "../responsePage";
	}

	@PostMapping("/delete.erwin")
    public String delete() {
		String requestId;
		// Without an id no service call is made and responseText stays unset.
		if ((requestId=request.getParameter("sdiClassificationId")) !=null) {
			SdiClassificationService service=new SdiClassificationService();
			RequestStatus status=service.deleteSdiClassification(requestId);
			if (status.isRequestSuccess()) {
				request.setAttribute("responseText", "true");
            } else {
            	request.setAttribute("responseText", "false");
            }
		}
		return "../responsePage";
    }
	/**
	 * Writes the value looked up for sdiClassificationId to the response encoded for JavaScript
	 * and also stores the unencoded value as responseText; with no id nothing is written.
	 */
	public String getSDIDescriptionByClassificationId() throws IOException {
		String requestId;
		String data;
        if ((requestId=request.getParameter("sdiClassificationId"))!=null) {
        	SdiClassificationService service=new SdiClassificationService();
        	data=service.lookupSdiClassification(requestId);
        	PrintWriter respOutputStream=response.getWriter();
        	respOutputStream.println(ESAPI.encoder().encodeForJavaScript(data));
            request.setAttribute("responseText", data);
        }
        return null;
	}

	/**
	 * Builds an XML document whose body is a blank option followed by one option per map entry,
	 * key as value and text as label, each wrapped in double quotes; the whole string is
	 * JavaScript-encoded and written to the output stream.
	 */
	public String getSdiClassifications() throws IOException {
		SdiClassificationDao dao=new SdiClassificationDao();
		Map<String, String> dataArray = dao.getSdiClassificationOptions();
        StringBuilder sbBuff = new StringBuilder();
        sbBuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> <complete>");
        //adding blank option as first option
        sbBuff.append("\"<option value=\"  \">").append("").append(" </option>\"");

        for (Map.Entry<String, String> entryObj : dataArray.entrySet()) {
            sbBuff.append("\"<option value=\"").append(entryObj.getKey()).append("\">").append(entryObj.getValue()).append("</option>\"");
        }

        sbBuff.append("</complete>");
        response.getOutputStream().print(ESAPI.encoder().encodeForJavaScript(sbBuff.toString()));
        return null;
	}

	/**
     * loads the MetadataDetails.
     */
    public String loadColumnGrid() {
        // The raw JSON string reaches the service inside this map under AdditionalData.
        HashMap<String, Object> metadataInput = new HashMap<String, Object>();
        // One base column plus one for each of ENV_NAME, TABLE_NAME and COLUMN_NAME present: an
        // object with ENV_NAME and TABLE_NAME gives 3.
        int columnCount = 1;

        // grid configuration such as the columns to show
        String additionalDetails = this.request.getParameter("AdditionalData");
        metadataInput.put("AdditionalData", additionalDetails);

        // The parameter must be JSON object text; a parse failure throws JSONException out of the
        // method.
        JSONObject additionalObj = new JSONObject(additionalDetails);
        if(additionalObj.has("ENV_NAME")){
            columnCount++;
        }
        if(additionalObj.has("TABLE_NAME")){
            columnCount++;
        }
        if(additionalObj.has("COLUMN_NAME")){
            columnCount++;
        }

        this.request.setAttribute("getMetadataDetails", new SdiClassificationService().findEnvironments(metadataInput));
        this.request.setAttribute("columnCount", columnCount);

        return "getMetadataGrid";
    }

    @PostMapping(value="/loadSDIColorsBySDIClassNames.erwin")
	@ResponseBody
	public String loadSDIColorsBySDIClassNames(){
        // The JSON is returned as the raw response body string.
        return (new SdiClassificationService()).getSdiClassificationJson().toString();
	}
}
