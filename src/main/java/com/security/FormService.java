package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Custom forms: a custom form is based on a system form, whose fields (groups of fields with their
 * label, mandatory flag, regular expression and default value) come from the system form's YAML
 * file (AdsFormCache); the custom form stores the fields it changes as its key values, and is
 * assigned to environments (its object scopes).
 */
public class FormService {

	private static final Logger logger = LogManager.getLogger(FormService.class);

	private static final FormDao dao = new FormDao();

	/** Succeeds when a form of that name (any case) exists. */
	public static RequestStatus formExists(String formName) {
		return new RequestStatus<>(dao.getFormByName(formName) != null);
	}

	/** Creates the form; the status id is the new form id. An empty or taken name is refused. */
	public static RequestStatus createForm(ADSForm form) {
		RequestStatus status = checkName(form);
		// The new form id comes back as the status of insertForm; a name check failure is returned
		// unchanged and nothing is inserted.
		return status.isRequestSuccess() ? dao.insertForm(form, form.getAuditVo().getCreatedBy()) : status;
	}

	/** Renames and describes the form. An empty name or the name of another form is refused. */
	public static RequestStatus updateForm(ADSForm form) {
		RequestStatus status = checkName(form);
		// The update runs only after the name check passes, and a false from the DAO becomes a
		// failed status with a message.
		if (status.isRequestSuccess() && !dao.updateForm(form, form.getAuditVo().getLastModifiedBy())) {
			status = new RequestStatus<>(false, "Unable to update the form");
		}
		return status;
	}

	/**
	 * Shared by create and update. The name is trimmed only for the emptiness test and the
	 * message, so a name of spaces is refused.
	 */
	private static RequestStatus checkName(ADSForm form) {
		if (form.getFormName() == null || form.getFormName().trim().isEmpty()) {
			return new RequestStatus<>(false, "Form name is empty");
		}
		ADSForm existing = dao.getFormByName(form.getFormName());
		// A form found under the name counts as a clash only when its id differs, so an update
		// that keeps its own name passes.
		if (existing != null && existing.getFormId() != form.getFormId()) {
			return new RequestStatus<>(false, form.getFormName().trim() + " already exists");
		}
		return new RequestStatus<>(true);
	}

	/** Deletes a custom form with its field values and assignments; a system form is not deleted. */
	public static RequestStatus deleteForm(ADSForm form) {
		// The caller's form object takes the stored name and base name before the delete; when no
		// form is stored under the id they stay as passed.
		ADSForm details = dao.getFormDetails(form);
		if (details != null) {
			form.setFormName(details.getFormName());
			form.setBaseFormName(details.getBaseFormName());
		}
		return new RequestStatus<>(dao.deleteForm(form.getFormId()));
	}

	/** Stores the field values of a new form. */
	public static RequestStatus saveFormValues(List<KeyValue> keyValues, UserDetails userDetails) {
		return new KeyValueDao().insertKeyValuesVo(keyValues);
	}

	/** Replaces the field values of the form by the given ones. */
	public static RequestStatus updateFormFields(ADSForm form, List<KeyValue> keyValues, UserDetails userDetails) {
		KeyValueDao keyValueDao = new KeyValueDao();
		// The form's keys are deleted by its object type and id, and the new values are inserted
		// only when that delete succeeds.
		RequestStatus status = keyValueDao.deleteKeys(form.getObjectTypeId(), Collections.singletonList(String.valueOf(form.getFormId())));
		return status.isRequestSuccess() ? keyValueDao.insertKeyValuesVo(keyValues) : status;
	}

	/** A scope is valid when it names an existing form and the type of the objects it is assigned to. */
	public static RequestStatus validateObjectScope(ADSObjectToObjectScope scope) {
		if (scope == null || scope.getScopeObjectTypeId() == null || scope.getScopeObjectTypeId().isEmpty()) {
			return new RequestStatus<>(false, "No scope object type");
		}
		// The scope's object id is read as the form id.
		ADSForm form = dao.getFormDetails(new ADSForm(com.brivonix.util.ApplicationUtil.parseInt(scope.getObjectId())));
		return new RequestStatus<>(form != null, form == null ? "No such form" : null);
	}

	/** Names (system/environment) of the scope objects of the form's scopes that another form holds. */
	public static List<String> getAssociatedEnvironments(ADSForm form) {
		List<String> names = new ArrayList<>();
		List<ADSObjectToObjectScope> scopes = form.getObjToObjScopes() == null ? new ArrayList<>() : form.getObjToObjScopes();
		for (ADSObjectToObjectScope scope : scopes) {
			for (Map<String, Object> row : dao.environmentsWithForms(scope.getObjectTypeId(), scope.getScopeObjectTypeId())) {
				// Row values are compared as strings because their column types vary. Only rows of
				// this scope's environment that hold some other form count.
				if (String.valueOf(row.get("SCE_ID")).equals(scope.getScopeObjectId()) && row.get("FORM_ID") != null
						&& !String.valueOf(row.get("FORM_ID")).equals(String.valueOf(form.getFormId()))) {
					names.add(row.get("SYSTEM_NAME") + "/" + row.get("SYSTEM_ENV_NAME"));
				}
			}
		}
		return names;
	}

	/** The ids of the environments the form is assigned to. */
	public static List<String> getAssociatedMetadata(ADSForm form) {
		return dao.scopeObjectIds(form.getObjectTypeId(), form.getFormId());
	}

	/**
	 * The systems and their active environments as a tree; the environments assigned to the scope's
	 * form are checked, and each assigned environment names its form in its user data.
	 */
	public static String getEnvAssociatedObjectsXml(ADSObjectToObjectScope scope) {
		// Rows must arrive grouped by SYSTEM_ID: a system item opens whenever the id changes, so a
		// system whose rows are not adjacent appears twice in the tree.
		StringBuilder xml = new StringBuilder("<tree id=\"0\">");
		Object system = null;
		for (Map<String, Object> row : dao.environmentsWithForms(scope.getObjectTypeId(), scope.getScopeObjectTypeId())) {
			if (!Objects.equals(system, row.get("SYSTEM_ID"))) {
				// Closes the previous system item; there is none before the first row.
				xml.append(system == null ? "" : "</item>");
				system = row.get("SYSTEM_ID");
				xml.append("<item id=\"S_").append(system).append("\" text=\"").append(escape(row.get("SYSTEM_NAME"))).append("\">");
			}
			// The environment is checked when its form is the scope's form, compared as strings.
			boolean checked = row.get("FORM_ID") != null && String.valueOf(row.get("FORM_ID")).equals(scope.getObjectId());
			xml.append("<item id=\"").append(row.get("SCE_ID")).append("\" text=\"").append(escape(row.get("SYSTEM_ENV_NAME")))
					.append(checked ? "\" checked=\"1\">" : "\">");
			if (row.get("FORM_ID") != null) {
				xml.append("<userdata name=\"FORM_NAME\">").append(escape(row.get("FORM_NAME"))).append("</userdata>");
			}
			xml.append("</item>");
		}
		// With no rows the tree is just the root element, with no system item to close.
		return xml.append(system == null ? "" : "</item>").append("</tree>").toString();
	}

	private static String escape(Object value) {
		// A null value becomes the text "null".
		return StringEscapeUtils.escapeXml10(String.valueOf(value));
	}

	/** The stored field values of the form by key. */
	public final Map<String, KeyValue> getFormKeyValues(ADSForm form) {
		Map<String, KeyValue> values = new HashMap<>();
		try {
			// On a DaoException the error is logged and an empty map is returned.
			for (KeyValue keyValue : new KeyValueDao().retrieveKeyValue(String.valueOf(form.getFormId()), AMMObjectTypes.ADS_FORM_ID)) {
				// When a key occurs twice, the later value wins.
				values.put(keyValue.getKey(), keyValue);
			}
		} catch (com.brivonix.exceptions.DaoException e) {
			logger.error("Exception while reading the fields of form " + form.getFormId(), e);
		}
		return values;
	}

	/**
	 * The form with its fields: those of its system form (the base form given, else the form's own
	 * base form, else the form itself), overlaid with the values the form stores.
	 */
	public final ADSForm getForm(ADSForm form) {
		// Example: form 7 with no base form given and a stored base form 3 takes its fields from
		// form 3. A form whose base id is 0 is its own base.
		ADSForm details = form.getFormId() > 0 ? dao.getFormDetails(form) : null;
		int baseFormId = form.getBaseFormId() > 0 ? form.getBaseFormId() : details == null ? 0 : details.getBaseFormId();
		ADSForm base = baseFormId > 0 ? dao.getFormDetails(new ADSForm(baseFormId)) : details;
		// When the form is not stored, the caller's own object is filled in and returned.
		ADSForm result = details == null ? form : details;
		result.setObjToObjScope(form.getObjToObjScope());
		if (form.getBaseFormId() > 0) {
			result.setBaseFormId(form.getBaseFormId());
		}
		Map<String, Map<String, Map<String, Object>>> fields = new LinkedHashMap<>(
				FormFieldProcessor.getCachedMetadata(base == null ? "" : base.getFormName()));
		Map<String, KeyValue> values = form.getFormId() > 0 ? getFormKeyValues(form) : new HashMap<>();
		for (Map<String, Map<String, Object>> group : fields.values()) {
			for (Map.Entry<String, Map<String, Object>> field : group.entrySet()) {
				KeyValue value = values.get(field.getKey());
				// A stored value replaces all four attributes of the field, even with nulls.
				// Fields with no stored value keep their system form attributes.
				if (value != null) {
					field.getValue().put("value", value.getValue());
					field.getValue().put("mandatory", value.getMandatory());
					field.getValue().put("regularExpression", value.getRegularExpression());
					field.getValue().put("defaultValue", value.getDefaultValue());
				}
			}
		}
		result.setFormFields(fields);
		return result;
	}

	/** The form of that name; a form with no fields of its own when there is none. */
	public final ADSForm getFormByName(String formName) {
		ADSForm form = dao.getFormByName(formName);
		// An unknown name gives a form with id 0 and that name, never null.
		return form == null ? new ADSForm(0, formName) : form;
	}

	/**
	 * Succeeds when a custom form based on the form is assigned to the scope object of the form's
	 * scope; the user object is that assignment (object type and id of the custom form).
	 */
	public final RequestStatus checkFormScope(ADSForm form) {
		ADSObjectToObjectScope scope = form.getObjToObjScope();
		RequestStatus<ADSObjectToObjectScope> status = new RequestStatus<>(false);
		if (scope == null) {
			return status;
		}
		// The loop does not stop at a match: when several custom forms match, the last row decides
		// the user object.
		for (Map<String, Object> row : dao.environmentsWithForms(AMMObjectTypes.ADS_FORM_ID, scope.getScopeObjectTypeId())) {
			if (String.valueOf(row.get("SCE_ID")).equals(scope.getScopeObjectId()) && row.get("FORM_ID") != null
					&& ((Number) row.get("BASE_FORM_ID")).intValue() == form.getFormId()) {
				status.setRequestSuccess(true);
				status.setUserObject(new ADSObjectToObjectScope(AMMObjectTypes.ADS_FORM_ID, String.valueOf(row.get("FORM_ID")),
						scope.getScopeObjectTypeId(), scope.getScopeObjectId()));
			}
		}
		return status;
	}
}
