package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.EmailForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.CSVRecordVo;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The e-mail templates of the requirements manager (EMAIL_TEMPLATES): a template is sent when an
 * object of its type (TEMPLATE_TYPE_ID: specification, artifact or specification artifact) is
 * added, edited, deleted, versioned or copied, as TRIGGER_ON lists ({"type": ..., "ON": [...]}). Its
 * message and comments message are kept in the common record store under the template's id (keys
 * REQM_EMAIL_TEMPLATE_MESSAGE and REQM_EMAIL_COMMENT_MESSAGE), where the sender reads them.
 */
public class EmailTemplateDao {

	private static final String Q = "com.security.emailtemplatedao.";
	static final String MESSAGE = "REQM_EMAIL_TEMPLATE_MESSAGE";
	static final String COMMENT_MESSAGE = "REQM_EMAIL_COMMENT_MESSAGE";

	/**
	 * Bound as the user columns of insert and update; null when built without user details.
	 */
	private final String userId;

	public EmailTemplateDao() {
		this(null);
	}

	public EmailTemplateDao(UserDetails userDetails) {
		this.userId = userDetails == null ? null : userDetails.getUserId();
	}

	/** Stores the template and its messages; the status's user object is the new id. */
	public final RequestStatus saveEmailTemplate(EmailForm form) {
		RequestStatus<Integer> status = NodeEmailSettings.work(null, false, new RequestStatus<>(false), con -> {
			// The arguments follow the placeholders of the "insert" query.
			int id = NodeEmailSettings.insert(con, Q + "insert", "EMAIL_TEMPLATE_ID", form.getTemplateName(), form.getTriggerOn(),
					form.getEnableComments(), form.getEmailSubject(), form.getTemplateEnabled(), form.getTemplateTypeId(), userId, userId);
			RequestStatus<Integer> saved = new RequestStatus<>(id > 0);
			saved.setUserObject(id);
			return saved;
		});
		// Messages are stored only once the row has an id > 0, because their records are keyed by
		// that id.
		if (status.isRequestSuccess()) {
			saveMessages(status.getUserObject(), form);
		}
		return status;
	}

	/** Changes the template and its messages. */
	public final RequestStatus updateEmailTemplate(EmailForm form) {
		// A count of 0 (for example an unknown template id) reports failure and leaves the
		// messages untouched.
		boolean updated = NodeEmailSettings.work(null, false, 0, con -> NodeEmailSettings.exec(con, Q + "update", form.getTemplateName(),
				form.getTriggerOn(), form.getEnableComments(), form.getEmailSubject(), form.getTemplateEnabled(), form.getTemplateTypeId(),
				userId, form.getEmailTemplateId())) > 0;
		if (updated) {
			saveMessages(form.getEmailTemplateId(), form);
		}
		return new RequestStatus<>(updated);
	}

	/** Deletes the template and its messages. */
	public final RequestStatus deleteEmailTemplate(int emailTemplateId) {
		boolean deleted = NodeEmailSettings.work(null, false, 0, con -> NodeEmailSettings.exec(con, Q + "delete", emailTemplateId)) > 0;
		// The record carries only the template id (key and value null). It is given to
		// deleteAllRecords to drop the template's message records, and only after the row is gone
		// and a record table is set.
		if (deleted && CommonDatabaseContext.getTable() != null) {
			CsvRecordStore.deleteAllRecords(CommonDatabaseContext.getTable(), record(emailTemplateId, null, null));
		}
		return new RequestStatus<>(deleted);
	}

	/** All templates, by name, with their messages. */
	public final List<EmailForm> findAllEmailForms() {
		List<EmailForm> forms = new ArrayList<>();
		for (Map<String, Object> row : rows(Q + "all")) {
			forms.add(form(row, true));
		}
		return forms;
	}

	/** The template with its messages; an empty form when there is none. */
	public final EmailForm findEmailFormById(int emailTemplateId) {
		List<Map<String, Object>> rows = rows(Q + "byid", emailTemplateId);
		// Never null: callers get an empty form for an unknown id.
		return rows.isEmpty() ? new EmailForm() : form(rows.get(0), true);
	}

	/**
	 * The templates of the object type (templateTypeId) whose enabled flag is the one given and that
	 * are sent on the action (add, edit ...), by template id.
	 */
	public final HashMap<String, EmailForm> findEmailFormsByTrigger(String templateTypeId, String action, String templateEnabled) {
		HashMap<String, EmailForm> forms = new HashMap<>();
		for (Map<String, Object> row : rows(Q + "bytype", templateTypeId, templateEnabled)) {
			// A null TRIGGER_ON becomes "null", and like any other non-JSON text it is skipped.
			// Text that starts with "{" but isn't valid JSON throws JSONException out of this
			// method. The action must equal an "ON" entry exactly.
			String triggerOn = String.valueOf(row.get("TRIGGER_ON"));
			if (triggerOn.trim().startsWith("{") && new JSONObject(triggerOn).optJSONArray("ON") != null
					&& new JSONObject(triggerOn).getJSONArray("ON").toList().contains(action)) {
				// Only the row is mapped here; the messages are not read from the record store.
				EmailForm form = form(row, false);
				forms.put(String.valueOf(form.getEmailTemplateId()), form);
			}
		}
		return forms;
	}

	private static List<Map<String, Object>> rows(String key, Object... params) {
		return NodeEmailSettings.work(null, false, new ArrayList<>(), con -> NodeEmailSettings.rows(con, key, params));
	}

	private static EmailForm form(Map<String, Object> row, boolean withMessages) {
		EmailForm form = new EmailForm();
		// Read through Number so any numeric column type works; a null id throws
		// NullPointerException.
		form.setEmailTemplateId(((Number) row.get("EMAIL_TEMPLATE_ID")).intValue());
		form.setTemplateName((String) row.get("TEMPLATE_NAME"));
		form.setTriggerOn((String) row.get("TRIGGER_ON"));
		form.setEnableComments((String) row.get("ENABLE_COMMENTS"));
		form.setEmailSubject((String) row.get("EMAIL_SUBJECT"));
		form.setTemplateEnabled((String) row.get("TEMPLATE_ENABLED"));
		form.setTemplateTypeId((String) row.get("TEMPLATE_TYPE_ID"));
		if (withMessages && CommonDatabaseContext.getTable() != null) {
			form.setEmailMessage(CsvRecordStore.getRecord(CommonDatabaseContext.getTable(), record(form.getEmailTemplateId(), MESSAGE, null)).getValue());
			form.setCommentsMessage(CsvRecordStore.getRecord(CommonDatabaseContext.getTable(), record(form.getEmailTemplateId(), COMMENT_MESSAGE, null)).getValue());
		}
		return form;
	}

	private static void saveMessages(int emailTemplateId, EmailForm form) {
		// Without a record table the messages are silently not stored.
		if (CommonDatabaseContext.getTable() == null) {
			return;
		}
		for (CSVRecordVo record : new CSVRecordVo[] { record(emailTemplateId, MESSAGE, form.getEmailMessage()),
				record(emailTemplateId, COMMENT_MESSAGE, form.getCommentsMessage()) }) {
			// Updates or inserts each message separately, so a template can have one message
			// record without the other; a null message is stored as well.
			if (CsvRecordStore.isRecordExists(CommonDatabaseContext.getTable(), record)) {
				CsvRecordStore.updateRecord(CommonDatabaseContext.getTable(), record);
			} else {
				CsvRecordStore.insertRecord(CommonDatabaseContext.getTable(), record);
			}
		}
	}

	private static CSVRecordVo record(int emailTemplateId, String key, String value) {
		CSVRecordVo record = new CSVRecordVo();
		record.setObjectTypeId(AMMObjectTypes.REQM_EMAIL_TEMPLATE_ID);
		record.setObjectId(String.valueOf(emailTemplateId));
		record.setKey(key);
		record.setValue(value);
		return record;
	}
}
