/*
 * Holds an email template's settings, an int id and strings, with getters and setters, and renders
 * a short JSON-style summary through toString.
 */
package com.ads.forms;

public class EmailForm {

	/**
	 * Every field starts at 0 or empty text, so the getters return no null until a setter stores
	 * one.
	 */
	private int emailTemplateId = 0;
	private String templateName = "";
	private String triggerOn = "";
	/**
	 * Each action flag is held as a string, not a boolean; which values it takes is decided by the
	 * callers that set it.
	 */
	private String addCheckBox = "";
	private String editCheckBox = "";
	private String deleteCheckBox = "";
	private String versionCheckBox = "";
	private String copyCheckBox = "";
	private String enableComments = "";
	private String emailSubject = "";
	private String emailMessage = "";
	private String commentsMessage = "";
	private String templateEnabled = "";
	private String templateTypeId = "";

	public int getEmailTemplateId() {
		return emailTemplateId;
	}

	public void setEmailTemplateId(int emailTemplateId) {
		this.emailTemplateId = emailTemplateId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getTriggerOn() {
		return triggerOn;
	}

	public void setTriggerOn(String triggerOn) {
		this.triggerOn = triggerOn;
	}

	public String getAddCheckBox() {
		return addCheckBox;
	}

	public void setAddCheckBox(String addCheckBox) {
		this.addCheckBox = addCheckBox;
	}

	public String getEditCheckBox() {
		return editCheckBox;
	}

	public void setEditCheckBox(String editCheckBox) {
		this.editCheckBox = editCheckBox;
	}

	public String getDeleteCheckBox() {
		return deleteCheckBox;
	}

	public void setDeleteCheckBox(String deleteCheckBox) {
		this.deleteCheckBox = deleteCheckBox;
	}

	public String getVersionCheckBox() {
		return versionCheckBox;
	}

	public void setVersionCheckBox(String versionCheckBox) {
		this.versionCheckBox = versionCheckBox;
	}

	public String getCopyCheckBox() {
		return copyCheckBox;
	}

	public void setCopyCheckBox(String copyCheckBox) {
		this.copyCheckBox = copyCheckBox;
	}

	public String getEnableComments() {
		return enableComments;
	}

	public void setEnableComments(String enableComments) {
		this.enableComments = enableComments;
	}

	public String getEmailSubject() {
		return emailSubject;
	}

	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}

	public String getEmailMessage() {
		return emailMessage;
	}

	public void setEmailMessage(String emailMessage) {
		this.emailMessage = emailMessage;
	}

	public String getCommentsMessage() {
		return commentsMessage;
	}

	public void setCommentsMessage(String commentsMessage) {
		this.commentsMessage = commentsMessage;
	}

	public String getTemplateEnabled() {
		return templateEnabled;
	}

	public void setTemplateEnabled(String templateEnabled) {
		this.templateEnabled = templateEnabled;
	}

	public String getTemplateTypeId() {
		return templateTypeId;
	}

	public void setTemplateTypeId(String templateTypeId) {
		this.templateTypeId = templateTypeId;
	}

	/**
	 * Emits only the id, templateName, triggerOn, enableComments and templateEnabled, each as a
	 * quoted string. For example, id 3 and name Welcome with the rest empty give
	 * {"emailTemplateId":"3", "templateName":"Welcome", "triggerOn":"", "enableComments":"",
	 * "templateEnabled":""}.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("{");
		// The int id is wrapped in quotes too, so a reader of this text sees it as a string.
		sb.append("\"emailTemplateId\":\"").append(emailTemplateId).append("\"");
		sb.append(", \"templateName\":\"").append(templateName).append("\"");
		sb.append(", \"triggerOn\":\"").append(triggerOn).append("\"");
		sb.append(", \"enableComments\":\"").append(enableComments).append("\"");
		sb.append(", \"templateEnabled\":\"").append(templateEnabled).append("\"");
		sb.append("}");
		
		return sb.toString();
	}	
}
