/*
 * Spring MVC controller for custom forms under /adsformsaction: it lists, creates, updates,
 * deletes and assigns forms, reads their fields, and reports environment and metadata
 * associations. Request bodies arrive as JSON strings that Jackson turns into ADSForm or
 * ADSObjectToObjectScope objects. The work is handed to FormService, FormFieldProcessor and its
 * formDao, and HistoryRecorder logs successful create, edit and delete actions. Results go back as
 * request attributes for a JSP view (usually a status`message string on ../responsePage), written
 * straight to the response, or returned as a @ResponseBody string. The request, response and
 * session fields come from AbstractPermissionController.
 */
package com.ads.common.forms.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.security.AbstractPermissionController;
import com.security.FormService;
import com.security.FormFieldProcessor;
import com.security.HistoryRecorder;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/adsformsaction")
public class ADSFormsAction extends AbstractPermissionController {

	private static final Logger LOG = LogManager.getLogger(ADSFormsAction.class);

	/**
	 * Loads every form and exposes the list to the loadADSForms view as adsFormsList.
	 */
	@GetMapping("/getAllForms.erwin")
	public String getAllForms(){
		FormFieldProcessor formFieldProcessor = new FormFieldProcessor();
		List<ADSForm> adsForms = formFieldProcessor.formDao.getAllForms();
		request.setAttribute("adsFormsList", adsForms);
		return "../forms/loadADSForms";
	}

	@PostMapping("/isFormExists.erwin")
	public String isFormExists(@RequestParam(name = "formName") String formName){
		// The view receives the literal text true or false, decided only by whether the
		// FormService check reports success.
		RequestStatus requestStatus = FormService.formExists(formName);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "true");
		}else
		{
			request.setAttribute("responseText", "false");
		}
		return "../responsePage";
	}

	/**
	 * Serializes all forms to a JSON array, escapes it for JavaScript and writes it straight to
	 * the response; null is returned because the output is already written.
	 */
	public String getAddNewForm() throws IOException {
		try(PrintWriter out = response.getWriter();){
			response.setContentType("application/json");
			FormFieldProcessor formFieldProcessor = new FormFieldProcessor();
			List<ADSForm> adsForms = formFieldProcessor.formDao.getAllForms();
			ObjectMapper mapper = new ObjectMapper();
			String outString = mapper.writeValueAsString(adsForms);
			out.print(ESAPI.encoder().encodeForJavaScript(outString));
		}
		return null;
	}

	public String getFormFieldsById() throws IOException {
		// A missing or non-numeric formId makes Integer.parseInt throw NumberFormatException
		// before anything is written.
		int formId = Integer.parseInt(request.getParameter("formId"));
		ADSForm adsForm = new ADSForm(formId);
		try(PrintWriter out = response.getWriter();){
			response.setContentType("application/json");
			FormFieldProcessor formFieldProcessor = new FormFieldProcessor();
			// fetchForm returns the filled form; only its field map is serialized, not the form's
			// other properties.
			adsForm = formFieldProcessor.fetchForm(adsForm);
			ObjectMapper mapper = new ObjectMapper();
			String outString = mapper.writeValueAsString(adsForm.getFormFields());
			out.print(ESAPI.encoder().encodeForJavaScript(outString));
		}
		return null;		
	}

	@PostMapping("/createOrUpdateCustomForm.erwin")
	public String createOrUpdateCustomForm(@RequestParam(name = "formBody") String formBody) throws JsonMappingException, JsonProcessingException {

		ObjectMapper objectMapper = new ObjectMapper();
		FormFieldProcessor formFieldProcessor = new FormFieldProcessor();
		String responceText = "responseText";		
		// The session user is needed later for the history events and for saving field values.
		formFieldProcessor.userDetails = (UserDetails) session.getAttribute("userDetails");
		// Starts as a failure, so a null form parsed from a JSON null body falls through to the
		// error text.
		RequestStatus requestStatus = new RequestStatus<>(false);
		ADSForm adsForm = objectMapper.readValue(formBody, ADSForm.class);
		String successText = "success`Custom form created successfully";
		String errorText = "error`Unable to create Custom form";
		// A formId of 0 means a new form; any other id updates the existing form.
		if (adsForm != null && adsForm.getFormId() == 0) {

			requestStatus = FormService.createForm(adsForm);
			if (requestStatus.isRequestSuccess()) {
				// The new form's id comes back as a string in requestStatus and is parsed here.
				// Every literal "null" is stripped from the form's toString before it is recorded.
				HistoryRecorder.insertHistoryEvent(DatabaseUtil.historyTypeAdd,
						 adsForm.toString().replaceAll("null", ""),
						 Integer.parseInt(requestStatus.getId()),
						Integer.parseInt(AMMObjectTypes.ADS_FORM_ID), formFieldProcessor.userDetails.getUserId());

			}

			// Field values are saved only after the form itself is created, because each value
			// needs the new form id.
			if (requestStatus.isRequestSuccess() && adsForm.getFormFields() != null && !adsForm.getFormFields().isEmpty()) {

				List<KeyValue> keyValuesList = new ArrayList<>();

				// formFields is a map of maps. The outer keys are dropped, and each inner entry
				// becomes one KeyValue keyed by the inner key. For example, {"g1": {"owner":
				// {...}, "dept": {...}}} yields two KeyValues keyed owner and dept, both tagged
				// with the form object type and the new id.
				for (Map.Entry<String, ?> formFields : adsForm.getFormFields().entrySet()) {
					// The cast assumes each outer value is a JSON object; any other value throws
					// ClassCastException.
					for (Map.Entry<String, Object> formField : ((Map<String, Object>) formFields.getValue()).entrySet()) {

						KeyValue keyValue = objectMapper.convertValue(formField.getValue(), KeyValue.class);

						keyValue.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
						keyValue.setObjectId(requestStatus.getId());
						keyValue.setKey(formField.getKey());
						keyValuesList.add(keyValue);
					}
				}

				// The field-save result replaces the create result, so a failure here yields the
				// error text even though the form row exists.
				requestStatus = FormService.saveFormValues(keyValuesList, formFieldProcessor.userDetails);

			}

		} else if (adsForm != null) {

			requestStatus =  FormService.updateForm(adsForm);
			if (requestStatus.isRequestSuccess()) {
				 HistoryRecorder.insertHistoryEvent(DatabaseUtil.historyTypeEdit,
						 adsForm.toString().replaceAll("null", ""),
							adsForm.getFormId(),
							Integer.parseInt(AMMObjectTypes.ADS_FORM_ID), formFieldProcessor.userDetails.getUserId());
			}

			// Fields are updated only when the form update succeeded and the body carries fields.
			// Only this path switches the reply to the update wording.
			if (requestStatus.isRequestSuccess() && adsForm.getFormFields() != null && !adsForm.getFormFields().isEmpty()) {

				requestStatus = formFieldProcessor.updateFormFields(adsForm);
				successText = "success`Form updated successfully";
				errorText = "error`Unable to updated form";
							
			}
		}

		// Messages put a backtick between status and text, for example success`Custom form created
		// successfully.
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute(responceText, successText);
		} else {
			request.setAttribute(responceText, errorText);
		}

		return "../responsePage";
	}

	@PostMapping("/saveObjectScopes.erwin")
	public String saveObjectScopes(@RequestParam(name="formData") String objetctScopesJSON)
			throws JsonMappingException, JsonProcessingException {

		FormFieldProcessor formFieldProcessor = new FormFieldProcessor();
		ObjectMapper mapper = new ObjectMapper();
		ADSForm adsForm = mapper.readValue(objetctScopesJSON, ADSForm.class);
		RequestStatus requestStatus = new RequestStatus<>(false);

		ADSObjectToObjectScope objectToObjectScope = adsForm.getObjToObjScope();

		RequestStatus validationRequestStatus = FormService.validateObjectScope(objectToObjectScope);
		if (validationRequestStatus.isRequestSuccess()) {
			// An empty scope list counts as success without touching the database. A failed
			// validation leaves the status false and gives the error text.
			if (adsForm.getObjToObjScopes().isEmpty()) {
				requestStatus = new RequestStatus<>(true);
			} else {
				requestStatus = formFieldProcessor.formDao.saveObjectScopes(adsForm);
			}
		}
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`Custom form Assigned successfully");
		} else {
			request.setAttribute("responseText", "error`Error while assigning Custom form");
		}
		return "../responsePage";
	}

	@PostMapping("/deleteForm.erwin")
	public String deleteForm(@RequestParam(name = "formId") String formId)
	{
		ADSForm adsForm = new ADSForm(Integer.parseInt(formId));
		FormFieldProcessor formFieldProcessor = new FormFieldProcessor();
		formFieldProcessor.userDetails = (UserDetails)session.getAttribute("userDetails");

		RequestStatus requestStatus = FormService.deleteForm(adsForm);

		if (requestStatus.isRequestSuccess()) {
				 // History is recorded only after a successful delete, with the session user as
				 // the actor.
				 HistoryRecorder.insertHistoryEvent(4,
						 adsForm.toString().replaceAll("null", ""),
							adsForm.getFormId(),
							Integer.parseInt(AMMObjectTypes.ADS_FORM_ID), formFieldProcessor.userDetails.getUserId());
			request.setAttribute("responseText", "success`Form deleted successfully");
		} else {
			request.setAttribute("responseText", "error`Error while deleting the form");
		}

		return "../responsePage";
	}

	@GetMapping("/addCustomForm.erwin")
	public String addCustomForm(@RequestParam(name = "formId") String formId, @RequestParam(name = "mode") String mode) {

		// Existing form details load only in EDIT mode with a form id other than "0". Any other
		// mode gets just the form list and the mode echoed back as MODE.
		if ("EDIT".equalsIgnoreCase(mode) && !"0".equalsIgnoreCase(formId)) {
			ADSForm adsForm = new ADSForm(ApplicationUtil.parseInt(formId));
			request.setAttribute("formDetails", new FormFieldProcessor().formDao.getFormDetails(adsForm));
		}
		FormFieldProcessor formFieldProcessor = new FormFieldProcessor();
		List<ADSForm> adsForms = formFieldProcessor.formDao.getAllForms();
		request.setAttribute("formsList", adsForms);
		request.setAttribute("MODE", mode);
		return "../forms/AddCustomForm";

	}

	@GetMapping("/loadLabelsGridByFormId.erwin")
	public String loadLabelsGridByFormId(@RequestParam(name = "formId") String formId, @RequestParam(name = "baseFormId") String baseFormId) throws IOException {

		ADSForm adsForm;
		adsForm = new ADSForm(Integer.parseInt(formId));
		// Both ids are parsed and set before fetchForm runs; if either is non-numeric,
		// NumberFormatException is thrown.
		adsForm.setBaseFormId(Integer.parseInt(baseFormId));
		FormFieldProcessor formFieldProcessor = new FormFieldProcessor();
		adsForm = formFieldProcessor.fetchForm(adsForm);
		Map<String, ?> formObjectMap = adsForm.getFormFields();
		// Group data is looked up from the session for the form's field names, then wrapped in a
		// TreeMap so the JSON lists groups sorted by name.
		Map<String, Object> groupObj = ApplicationUtil.getADSCommFormGroups(session, formObjectMap.keySet());
		request.setAttribute("groupNamesObj", new ObjectMapper().writeValueAsString(new TreeMap<String, Object>(groupObj)));
		request.setAttribute("formObj", formObjectMap);
		// The same field map reaches the view twice: once as a Java map and once as a JSONObject
		// built from its Jackson JSON.
		request.setAttribute("formObjJson", new JSONObject(new ObjectMapper().writeValueAsString(formObjectMap)));
		
		return "../forms/loadFormLabelsGrid";
	}

	@PostMapping("/updateFormFields.erwin")
	public String updateFormFields(@RequestParam(name = "formBody") String formBody) throws JsonMappingException, JsonProcessingException
	{
		FormFieldProcessor formFieldProcessor = new FormFieldProcessor();
		ADSForm adsForm = new ObjectMapper().readValue(formBody, ADSForm.class);
		// The session user is set on the processor before the update so that updateFormFields has
		// it available.
		formFieldProcessor.userDetails = (UserDetails)session.getAttribute("userDetails");
		RequestStatus requestStatus = formFieldProcessor.updateFormFields(adsForm);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`Form Fields updated successfully");
		}else {
			request.setAttribute("responseText", "error`Error while updating form fields");
		}
		return "../responsePage";
	}

	@PostMapping("/isAssociations.erwin")
	public String isAssociations(@RequestParam(name = "formBody") String formBody) throws JsonMappingException, JsonProcessingException {

		ADSForm adsForm = new ObjectMapper().readValue(formBody, ADSForm.class);

		List<String> environments = FormService.getAssociatedEnvironments(adsForm);

		if (!environments.isEmpty()) {
			// With environments Dev and QA, the reply is true` followed by the HTML warning
			// containing <b> Dev, QA </b> and the closing confirmation question.
			String resposeText = String.join("", "true`", "Following Environment(s) are already associated to other form(s). </br> <b> ",
					StringUtils.join(environments.iterator(), ", "),
					" </b> </br> If you proceed, these Environment(s) will loose their association to the older form and will now be associated to the new form. Do you want to proceed?");
			request.setAttribute("responseText", resposeText);
		} else {
			// An empty list gives false` with nothing after the backtick.
			request.setAttribute("responseText", "false`");
		}
		return "../responsePage";

	}

	@PostMapping("/getAssociatedMetadataIds.erwin")
	@ResponseBody
	public String getAssociatedMetadataIds(@RequestParam(name = "formBody") String formBody) throws JsonMappingException, JsonProcessingException {

		ADSForm adsForm = new ObjectMapper().readValue(formBody, ADSForm.class);
		List<String> environments = FormService.getAssociatedMetadata(adsForm);
		// Ids are joined with a bare comma and no spaces; an empty list returns an empty string.
		return StringUtils.join(environments.iterator(), ",");

	}

	@GetMapping("/getEnvAssociatedObjectsXML.erwin")
	@ResponseBody
	public String getEnvAssociatedObjectsXML() throws IOException {
		// The scope JSON comes from a raw request parameter rather than a bound argument. The XML
		// from FormService is written unchanged with an XML content type.
		String objToObjscopeBody = request.getParameter("objectToObjectScopeBody");
		ObjectMapper objectMapper = new ObjectMapper();
		ADSObjectToObjectScope adsObjectToObjectScope = objectMapper.readValue(objToObjscopeBody, ADSObjectToObjectScope.class);
		String xml = FormService.getEnvAssociatedObjectsXml(adsObjectToObjectScope);
		try (PrintWriter out = response.getWriter();) {
			response.setContentType("application/xml");
			out.print(xml);
		}
		// Returning null from this @ResponseBody method adds nothing, because the XML is already
		// written and the writer closed.
		return null;
	}
}
