/*
 * Manages the email templates that fire when specifications, artifacts or specification artifacts
 * change, and sends the resulting notification emails. Templates are stored and read through
 * EmailTemplateDao, and creates and edits are recorded through HistoryDao with status messages in
 * the stored user's language. Sending takes a map of forms keyed by template id.
 * sendTemplateEmailsAsync reads each template's message and comment text from the CSV record store
 * and groups them per template id, then hands both maps to sendTemplateEmails on a new thread.
 * That method HTML-escapes the field values, substitutes them into @...@ placeholders and sends
 * one email per template through EmailUtil.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.ads.forms.EmailForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.CSVRecordVo;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.metamodel.schema.Table;
import org.json.JSONArray;
import org.json.JSONObject;

public class EmailTemplates {
    
     final static Logger logger = LogManager.getLogger(EmailTemplates.class);

	/**
	 * Supplies the user id for history entries, the language for status messages and the context
	 * for the DAO; only the instance methods use it, while the static methods build a DAO without
	 * user details.
	 */
	private final UserDetails userDetails;
        
        /** Create an EmailTemplates object.*/
	public EmailTemplates(UserDetails userDetails) {
		this.userDetails = userDetails;
	}
        
        /*
         * Retrieve email form from the app preferences
         * using trigger as input
        */
	public static EmailForm createFormForTrigger(String trigger) {
		
		// Each branch reads five preference keys for its trigger, matching the trigger while
		// ignoring case; any other trigger returns the form with no setters called.
		EmailForm form = new EmailForm();
		
		if("specification".equalsIgnoreCase(trigger)) {
			form.setTemplateEnabled(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_CREATION"));
                                form.setEmailMessage(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_MESSAGE"));
			form.setEmailSubject(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_SUBJECT"));
			form.setEnableComments(DatabaseUtil.getAppPreferences("ADD_COMMENTS_ON_NEW_SPECIFICATION_CREATION"));
			form.setCommentsMessage(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_COMMENTS_MESSAGE"));
			
		}else if("artifact".equalsIgnoreCase(trigger)) {
			form.setTemplateEnabled(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_ARTIFACT_CREATION"));
                                form.setEmailMessage(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_ARTIFACT_MESSAGE"));
			form.setEmailSubject(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_ARTIFACT_SUBJECT"));
			form.setEnableComments(DatabaseUtil.getAppPreferences("ADD_COMMENTS_ON_NEW_ARTIFACT_CREATION"));
			form.setCommentsMessage(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_ARTIFACT_COMMENTS_MESSAGE"));
			
		}else if("specificationArtifact".equalsIgnoreCase(trigger)) {
			form.setTemplateEnabled(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_ARTIFACT_CREATION"));
                                form.setEmailMessage(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_ARTIFACT_MESSAGE"));
			form.setEmailSubject(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_ARTIFACT_SUBJECT"));
			form.setEnableComments(DatabaseUtil.getAppPreferences("ADD_COMMENTS_ON_NEW_SPECIFICATION_ARTIFACT_CREATION"));
			form.setCommentsMessage(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_ARTIFACT_COMMENTS_MESSAGE"));
			
		}
		
		return form;
	}

	//saving email template
	public final RequestStatus saveEmailTemplate2(EmailForm form) {

		RequestStatus reqStatus = new RequestStatus();
                
                // The getters must return non-null values, since equals is called on them outside
                // the try. Flags arrive as 1 or 0 and are stored as Y or N. Any other value, such
                // as an already converted Y, is kept as is, which is why sendTemplateEmails tests
                // for Y.
                if(form.getTemplateEnabled().equals("1")) {
                    form.setTemplateEnabled("Y");
                } else if(form.getTemplateEnabled().equals("0")) {
                    form.setTemplateEnabled("N");
                }
                
                if(form.getEnableComments().equals("1")) {
                    form.setEnableComments("Y");
                } else if(form.getEnableComments().equals("0")) {
                    form.setEnableComments("N");
                }
                
                // A ticked checkbox has its 1 replaced by its action word; an unticked value is
                // left unchanged and so fails the checks below.
                if(form.getAddCheckBox().equals("1")) {
                    form.setAddCheckBox("add");
                }
                
                if(form.getDeleteCheckBox().equals("1")) {
                    form.setDeleteCheckBox("delete");
                }
                
                if(form.getEditCheckBox().equals("1")) {
                    form.setEditCheckBox("edit");
                }
                
                if(form.getVersionCheckBox().equals("1")) {
                    form.setVersionCheckBox("version");
                }
                
                if(form.getCopyCheckBox().equals("1")) {
                    form.setCopyCheckBox("copy");
                }

                // Collects the ticked actions in the fixed order add, edit, delete, version, copy.
                // Example: triggerOn Artifact with add=1, edit=0 and copy=1 gives
                // {"type":"Artifact","ON":["add","copy"]}, because edit keeps its 0.
                JSONObject JSONTypeAndOn = new JSONObject();
                JSONArray JSONArrayOn = new JSONArray();

                if("add".equals(form.getAddCheckBox())) {
                    JSONArrayOn.put(form.getAddCheckBox());
                }

                if("edit".equals(form.getEditCheckBox())) {
                    JSONArrayOn.put(form.getEditCheckBox());
                }

                if("delete".equals(form.getDeleteCheckBox())) {
                    JSONArrayOn.put(form.getDeleteCheckBox());
                }

                if("version".equals(form.getVersionCheckBox())) {
                    JSONArrayOn.put(form.getVersionCheckBox());
                }

                if("copy".equals(form.getCopyCheckBox())) {
                    JSONArrayOn.put(form.getCopyCheckBox());
                }

                JSONTypeAndOn.put("type", form.getTriggerOn());
                JSONTypeAndOn.put("ON", JSONArrayOn);
                
                // Sets the object type id from the plain trigger name, ignoring case, and leaves
                // it untouched for any other name; this must run before triggerOn is overwritten
                // with JSON below.
                if("Specification Artifact".equalsIgnoreCase(form.getTriggerOn())) {
                    form.setTemplateTypeId(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID);
                } else if("Specification".equalsIgnoreCase(form.getTriggerOn())) {
                    form.setTemplateTypeId(AMMObjectTypes.REQM_SPECIFICATION_ID);
                } else if("Artifact".equalsIgnoreCase(form.getTriggerOn())) {
                    form.setTemplateTypeId(AMMObjectTypes.REQM_ARTIFACT_ID);
                }
                
		EmailTemplateDao dao = new EmailTemplateDao(userDetails);

		try {
			
			// The DAO persists triggerOn as the JSON text built above.
			form.setTriggerOn(JSONTypeAndOn.toString());
                        
			reqStatus = dao.saveEmailTemplate(form);
			
			if (reqStatus.isRequestSuccess()) {
				// On success the DAO's user object holds the new template id as an Integer, which
				// this cast relies on.
				int id = (Integer) reqStatus.getUserObject();
				form.setEmailTemplateId(id);

			        // Restores the plain type so the history entry records, for example, Artifact
			        // rather than the JSON; after a failed save the form keeps the JSON text.
			        form.setTriggerOn(String.valueOf(JSONTypeAndOn.get("type")));
				
				//history
				HistoryDao.addHistory(DatabaseUtil.historyTypeAdd, form.toString(), id, Integer.parseInt(AMMObjectTypes.REQM_EMAIL_TEMPLATE_ID), userDetails.getUserId());
				
				reqStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), "Email Template Created Successfully"));
				
			} else {
				reqStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), "Email Template Failed in Creation"));
			}

		} catch (Exception e) {
			// Exceptions are only logged, and the caller gets whatever status was assigned so far,
			// which may be the DAO's status without a message.
			logger.error("Exception occured in saveEmailTemplate() method: "+e.getMessage(), e);
		}

		return reqStatus;
	}
	
        /*
         * Send emails
        */
	// Send emails asynchronously
	public final RequestStatus sendTemplateEmailsAsync(final List<String> emailIn, final Map<String, String> fields, final String action, final String actionType, final HashMap<String, EmailForm> forms) {

		final RequestStatus status = new RequestStatus();
		// Maps each template id to its column name and value pairs. The map is filled completely
		// before the thread starts, so the thread sees every entry.
		final HashMap<String, HashMap<String, String>> objectValues = new HashMap();
		final String[] emptyArray = new String[objectValues.size()];
		List<String> formKeys = Arrays.asList(forms.keySet().toArray(emptyArray));
		
		if (!formKeys.isEmpty()) {

			CSVRecordVo record = new CSVRecordVo();
			Table table = CommonDatabaseContext.getTable();

			record.setObjectTypeId(AMMObjectTypes.REQM_EMAIL_TEMPLATE_ID);
			List<String> columns = new ArrayList();
			columns.add("REQM_EMAIL_TEMPLATE_MESSAGE");
			columns.add("REQM_EMAIL_COMMENT_MESSAGE");

			// Fetches both message columns for every template id in one call. Each returned record
			// carries a single column, so the values are merged per object id below.
			List<CSVRecordVo> foundRecords = CsvRecordStore.getValuesWithKeys(table, record, formKeys, columns);
						
			for (CSVRecordVo foundRecord : foundRecords) {
				// Reuses the map of an object already seen, so its second column is added beside
				// the first instead of replacing it.
				HashMap<String, String> foundRecordValues = objectValues.get(foundRecord.getObjectId());
				if (foundRecordValues == null) {
					foundRecordValues = new HashMap<>();
				}
				foundRecordValues.put(foundRecord.getKey(), foundRecord.getValue());
				objectValues.put(foundRecord.getObjectId(), foundRecordValues);
			}
		}

		// Sending runs on a new thread, and the status is returned before that thread finishes, so
		// the caller cannot rely on its success flag; failures on the thread are only logged.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RequestStatus result = sendTemplateEmails(emailIn, action, actionType, fields, forms, objectValues);
					status.setRequestSuccess(result.isRequestSuccess());
				} catch (Exception e1) {
					logger.error("Exception Occured: ", e1);
				}
			}
		});
		thread.start();
		

		return status;
	}
	
	public static RequestStatus sendTemplateEmails(List<String> toList, String action, String actionType, Map<String, String> fields, HashMap<String, EmailForm> forms,
			HashMap<String, HashMap<String, String>> objectValues) {
		
		String[] mailTo = toList.toArray(new String[0]);
		
		// Escapes every field value before it goes into the HTML message. A null map stays null,
		// and any branch that then reads a field throws inside the try, which skips that
		// template's email.
		fields = htmlEscaped(fields);
		
                String[] mailCc = toList.toArray(new String[0]);
		EmailForm EmailForm;
		RequestStatus res = new RequestStatus();
		// One email is built and sent for each template id in objectValues. An empty map sends
		// nothing and returns a new RequestStatus; otherwise res holds the result of the latest
		// EmailUtil.send call that returned.
		for (Map.Entry<String, HashMap<String, String>> entry : objectValues.entrySet()) {
					
			EmailContext ctx = new EmailContext();
			String key = entry.getKey();
			
			HashMap<String, String> values = entry.getValue();		
			
			String message = values.get("REQM_EMAIL_TEMPLATE_MESSAGE");
			String commentsMsg = values.get("REQM_EMAIL_COMMENT_MESSAGE");  
			
			// forms must hold an entry for every key. The lookup and the getters run outside the
			// try, so a missing form ends the whole loop with an exception.
			EmailForm = forms.get(key);
			
			String commentEnabled = EmailForm.getEnableComments();
			String subject = EmailForm.getEmailSubject();
			
			// Capitalizes the first letter and lowercases the rest, so specificationArtifact
			// becomes Specificationartifact; action and actionType must be non-empty, because
			// charAt(0) runs outside the try.
			ctx.addParam("@ACTION@", (""+action.charAt(0)).toUpperCase()+action.substring(1, action.length()).toLowerCase());
			ctx.addParam("@ACTIONTYPE@", (""+actionType.charAt(0)).toUpperCase()+actionType.substring(1, actionType.length()).toLowerCase());
				
			
			try {
				
                                
				if("specification".equalsIgnoreCase(action)) {
					
					// Only project and subject fall back to an empty string when they are missing;
					// the other fields are passed as they are, including null.
					ctx.addParam("@ProjectName@", fields.get("PROJECTNAME") == null ? "" : fields.get("PROJECTNAME"));
					ctx.addParam("@SubjectName@", fields.get("SUBJECTNAME") == null ? "" : fields.get("SUBJECTNAME"));
					ctx.addParam("@SpecificationName@", fields.get("SPECIFICATIONNAME"));
					ctx.addParam("@SpecificationId@", fields.get("SPECIFICATIONID"));
					ctx.addParam("@Version@", fields.get("VERSION"));
					ctx.addParam("@CreatedBy@", fields.get("CREATEDBY"));
					ctx.addParam("@CreatedDate@", fields.get("CREATEDDATE"));
					ctx.addParam("@ModifiedDate@", fields.get("MODIFIEDDATE"));
					ctx.addParam("@ModifiedBy@", fields.get("MODIFIEDBY"));
					
					// Copy and version each append a fixed note to the HTML body after the stored
					// template message.
					if("copy".equalsIgnoreCase(actionType)) {
						message = message + "\n<br><br><font style=\"font-family: Century Gothic; font-size: 11pt;\" >Specification has been copied along with all related Specification Artifacts.</font>";
					}
					
					if("version".equalsIgnoreCase(actionType)) {
						message = message + "\n<br><br><font style=\"font-family: Century Gothic; font-size: 11pt;\" >Specification has been versioned along with all related Specification Artifacts.</font>";
					}
					
					// Y is the stored form of an enabled comments flag. A null COMMENTS value or a
					// null comment message throws here, so that template's email is not sent and
					// only the exception message is logged.
					if("Y".equals(commentEnabled)) {
						message = message + "\n" + commentsMsg.replace("@comments@", fields.get("COMMENTS"));
					}
					
				} else if("artifact".equalsIgnoreCase(action)) {
                                        
					ctx.addParam("@ArtifactName@", fields.get("ARTIFACTNAME"));
					ctx.addParam("@ArtifactId@", fields.get("ARTIFACTID"));
					ctx.addParam("@CreatedBy@", fields.get("CREATEDBY"));
					ctx.addParam("@CreatedDate@", fields.get("CREATEDDATE"));
					ctx.addParam("@ModifiedDate@", fields.get("MODIFIEDDATE"));
					ctx.addParam("@ModifiedBy@", fields.get("MODIFIEDBY"));
					
					if("Y".equals(commentEnabled)) {
						message = message + "\n" + commentsMsg.replace("@comments@", fields.get("COMMENTS"));
					}	
									
				} else if("specificationArtifact".equalsIgnoreCase(action)) {
						
					ctx.addParam("@SpecArtifactName@", fields.get("SPECARTIFACTNAME"));
					ctx.addParam("@SpecArtifactId@", fields.get("SPECARTIFACTID"));
					ctx.addParam("@CreatedBy@", fields.get("CREATEDBY"));
					ctx.addParam("@CreatedDate@", fields.get("CREATEDDATE"));
					ctx.addParam("@ModifiedDate@", fields.get("MODIFIEDDATE"));
					ctx.addParam("@ModifiedBy@", fields.get("MODIFIEDBY"));
					
					if("Y".equals(commentEnabled)) {
						message = message + "\n" + commentsMsg.replace("@comments@", fields.get("COMMENTS"));
					}
					
				}
				
				// The subject is taken from the form as given, while the body comes from the
				// stored template column plus any notes appended above.
				ctx.setSubject(subject);
				ctx.setEmailContent(message);
	
				for (String to : mailTo) {
					ctx.addToEmail(to);
				}
	
				for (String cc : mailCc) {
					ctx.addCCEmail(cc);
				}
				
				res = EmailUtil.send(ctx);

			} catch(Exception e) {
				logger.error(e.getMessage());
			}

		}
		
		return res;
	}
	
	private static Map<String, String> htmlEscaped(Map<String, String> fields) {
		// Builds a new map, so the caller's map is left unchanged, and each key keeps its value
		// escaped by escapeHtml.
		if (fields == null) {
			return null;
		}
		Map<String, String> escaped = new HashMap<>();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			escaped.put(field.getKey(), escapeHtml(field.getValue()));
		}
		return escaped;
	}
	
	/**
	 * Escapes the five HTML-special characters, for example a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;. A null value stays null.
	 */
	static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		// The builder is presized to the input length and grows whenever a special character
		// expands into an entity.
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/*
	 * Find email templates by trigger
	*/
	//find email template by trigger
	public static HashMap<String, EmailForm> findEmailFormsByTrigger(String project, String trigger, String keyForNameValues) {
		
		// Like the other static lookups, this one uses a DAO built without user details.
		return new EmailTemplateDao().findEmailFormsByTrigger(project, trigger, keyForNameValues);
		
	}
	
	//find email templates
	public static List<EmailForm> findAllEmailForms() {
		
		return new EmailTemplateDao().findAllEmailForms();
		
	}
	
        /*
         * Find email template by id
        */
	//find email template
	public static EmailForm findEmailFormById(int emailTemplateId) {
		
		return new EmailTemplateDao().findEmailFormById(emailTemplateId);
		
	}
        
        /*
         * Delete email template
        */
	//delete email template
	public static RequestStatus deleteEmailTemplate(int emailTemplateId) {
		
		return new EmailTemplateDao().deleteEmailTemplate(emailTemplateId);
		
	}
	
	/*
	 * Update email template
	*/
	//Update email template
	public final RequestStatus updateEmailTemplate(EmailForm form) {
		
		// Stays null if the DAO call throws, so this method can return null.
		RequestStatus reqStatus = null;
		
		EmailTemplateDao dao = new EmailTemplateDao(userDetails);
		
		try {
				
			// Unlike saveEmailTemplate2, this passes the form as given, without converting 1 or 0
			// flags or wrapping triggerOn in JSON.
			reqStatus = dao.updateEmailTemplate(form);
				
			// A successful update adds an edit history entry for the template id already set on
			// the form.
			if(reqStatus.isRequestSuccess()) {
					
				//history
				HistoryDao.addHistory(DatabaseUtil.historyTypeEdit, form.toString(), form.getEmailTemplateId(), Integer.parseInt(AMMObjectTypes.REQM_EMAIL_TEMPLATE_ID), userDetails.getUserId());
					
				reqStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), "Email Template Updated Successfully"));
					
			} else {
				reqStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), "Email Template Failed in Updation"));
			}
				
		} catch (Exception e) {
			logger.error("Exception Occured in updateEmailTemplateForm method ", e);
		}

		return reqStatus;
		
	}
}
