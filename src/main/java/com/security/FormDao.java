package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Repository of the custom forms (ADS_FORMS): the system forms whose fields are described by
 * their YAML file, and the custom forms based on them, with the environments each form is assigned
 * to (ADS_OBJECT_TO_OBJECT_SCOPE rows of object type FORM). The fields a custom form changes are
 * key values of the form (ADS_KEY_VALUE, object type FORM).
 */
public class FormDao {

	/**
	 * Prefix of the query keys; each method appends its own.
	 */
	private static final String Q = "com.security.formdao.";

	/** All forms, by name. */
	public final List<ADSForm> getAllForms() {
		return forms(Q + "allforms");
	}

	/** The forms whose system flag is that of the predicate (1: the system forms). */
	public final List<ADSForm> fetchAMMForms(ADSForm predicate) {
		// Only the predicate's system flag is used.
		return forms(Q + "formsbysystembased", predicate.getSystemBased());
	}

	/** The form with its name, description and base form; null when there is none. */
	public final ADSForm getFormDetails(ADSForm form) {
		List<ADSForm> forms = forms(Q + "formbyid", form.getFormId());
		return forms.isEmpty() ? null : forms.get(0);
	}

	final ADSForm getFormByName(String formName) {
		// A null name is looked up as "". The name is trimmed, as insertForm and updateForm store
		// it.
		List<ADSForm> forms = forms(Q + "formbyname", formName == null ? "" : formName.trim());
		return forms.isEmpty() ? null : forms.get(0);
	}

	final RequestStatus<Integer> insertForm(ADSForm form, String userId) {
		return NodeEmailSettings.work(null, false, new RequestStatus<>(false, "Unable to create the form"), con -> {
			// A null form name throws NullPointerException. The new id is returned both as the
			// status id (text) and as its user object.
			int id = NodeEmailSettings.insert(con, Q + "insertform", "FORM_ID", form.getFormName().trim(), form.getDescription(),
					form.getBaseFormId(), form.getSystemBased(), userId, userId);
			RequestStatus<Integer> status = new RequestStatus<>(id > 0);
			status.setId(String.valueOf(id));
			status.setUserObject(id);
			return status;
		});
	}

	final boolean updateForm(ADSForm form, String userId) {
		return NodeEmailSettings.work(null, false, 0, con -> NodeEmailSettings.exec(con, Q + "updateform", form.getFormName().trim(),
				form.getDescription(), userId, form.getFormId())) > 0;
	}

	/** Deletes a custom form with its field values and assignments; system forms stay. */
	final boolean deleteForm(int formId) {
		return NodeEmailSettings.work(null, false, false, con -> {
			// When no form row is deleted, the scopes and field values are left as they are.
			if (NodeEmailSettings.exec(con, Q + "deleteform", formId) == 0) {
				return false;
			}
			// The scope rows take the form id as text, as scopeObjectIds does; the value rows take
			// it as a number.
			NodeEmailSettings.exec(con, Q + "deleteformscopes", AMMObjectTypes.ADS_FORM_ID, String.valueOf(formId));
			NodeEmailSettings.exec(con, Q + "deleteformvalues", AMMObjectTypes.ADS_FORM_ID, formId);
			return true;
		});
	}

	/**
	 * Assigns the form to the scope objects of its scopes: each scope object leaves the form it was
	 * assigned to before; the objects listed as deleted on the form's scope leave the form.
	 */
	public final RequestStatus saveObjectScopes(ADSForm form) {
		return NodeEmailSettings.work(null, false, new RequestStatus<>(false), con -> {
			ADSObjectToObjectScope main = form.getObjToObjScope();
			if (main != null) {
				// Objects listed as deleted are detached before the new scopes are written.
				for (String deleted : main.getDeletedObjectIds()) {
					NodeEmailSettings.exec(con, Q + "deletescopeobject", main.getObjectTypeId(), main.getScopeObjectTypeId(), deleted);
				}
			}
			for (ADSObjectToObjectScope scope : form.getObjToObjScopes()) {
				// The scope object is first detached from whatever form held it, so it ends up
				// with exactly one form, and saving the same assignment twice adds no second row.
				NodeEmailSettings.exec(con, Q + "deletescopeobject", scope.getObjectTypeId(), scope.getScopeObjectTypeId(), scope.getScopeObjectId());
				NodeEmailSettings.exec(con, Q + "insertscope", scope.getObjectTypeId(), scope.getObjectId(), scope.getScopeObjectTypeId(),
						scope.getScopeObjectId());
			}
			return new RequestStatus<>(true);
		});
	}

	/** The ids of the scope objects the form is assigned to. */
	final List<String> scopeObjectIds(String objectTypeId, int formId) {
		List<String> ids = new ArrayList<>();
		// The list is filled in place and returned whatever the work yields, so after a failure it
		// is empty or partly filled.
		NodeEmailSettings.work(null, false, ids, con -> {
			for (Map<String, Object> row : NodeEmailSettings.rows(con, Q + "scopeobjectids", objectTypeId, String.valueOf(formId))) {
				ids.add(String.valueOf(row.get("SCOPE_OBJECT_ID")));
			}
			return ids;
		});
		return ids;
	}

	/** Active environments with their system and the form (FORM_ID, FORM_NAME) each is assigned to, if any. */
	final List<Map<String, Object>> environmentsWithForms(String objectTypeId, String scopeObjectTypeId) {
		return NodeEmailSettings.work(null, false, new ArrayList<>(),
				con -> NodeEmailSettings.rows(con, Q + "environmentswithforms", objectTypeId, scopeObjectTypeId));
	}

	private static List<ADSForm> forms(String key, Object... params) {
		List<ADSForm> forms = new ArrayList<>();
		NodeEmailSettings.work(null, false, forms, con -> {
			for (Map<String, Object> row : NodeEmailSettings.rows(con, key, params)) {
				// FORM_ID, BASE_FORM_ID and SYSTEM_BASED must be non-null: each is read through
				// Number, and a null throws NullPointerException.
				ADSForm form = new ADSForm(((Number) row.get("FORM_ID")).intValue(), (String) row.get("FORM_NAME"));
				form.setDescription((String) row.get("DESCRIPTION"));
				form.setBaseFormId(((Number) row.get("BASE_FORM_ID")).intValue());
				// A form without a base form gets "" as its base name.
				form.setBaseFormName(row.get("BASE_FORM_NAME") == null ? "" : (String) row.get("BASE_FORM_NAME"));
				form.setSystemBased(((Number) row.get("SYSTEM_BASED")).intValue());
				forms.add(form);
			}
			return forms;
		});
		return forms;
	}
}
