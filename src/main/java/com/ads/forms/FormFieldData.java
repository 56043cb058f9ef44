package com.ads.forms;

/**
 * Plain holder for one form field's data, its publishing and audit values, and its email settings.
 * Most String fields start as the empty string, so a fresh instance returns "" rather than null
 * from their getters.
 */
public class FormFieldData {

	private String fieldId = "";
	private String fieldData = "";
	private String fieldDataId = "";
	private String fieldDescription="";
	/**
	 * ispublished and isSystemBased hold flags as Strings, not booleans, so any test on them
	 * compares text and gets no checking from the compiler.
	 */
	private String ispublished="";
	private String isSystemBased="";
	private String createdBy="";
	private String createdTime="";
	private String lastModifiedBy="";
	private String lastModifiedTime="";
	private String sendEmailSMSubject="";
	private String sendEmailOnSMMessage="";
	private String sendEmailOnMetadataScan="";
	/**
	 * Unlike the String fields above, emailRequired defaults to false and emailSubject and
	 * emailBody default to null, so callers must check these three for null rather than for the
	 * empty string.
	 */
	private boolean emailRequired;
	private String emailSubject;
	private String emailBody;
	private String systemDeleteNotification="";
	
	


	/**
	 * @return the fieldId
	 */
	public String getFieldId() {
		return fieldId;
	}

	/**
	 * @param fieldId
	 *            the fieldId to set
	 */
	public void setFieldId(String fieldId) {
		// Setters store whatever they are given, including null, so the empty-string defaults hold
		// only until a caller passes null.
		this.fieldId = fieldId;
	}

	/**
	 * @return the fieldData
	 */
	public String getFieldData() {
		return fieldData;
	}

	/**
	 * @param fieldData
	 *            the fieldData to set
	 */
	public void setFieldData(String fieldData) {
		this.fieldData = fieldData;
	}

	/**
	 * @return the fieldDataId
	 */
	public String getFieldDataId() {
		return fieldDataId;
	}

	/**
	 * @param fieldDataId
	 *            the fieldDataId to set
	 */
	public void setFieldDataId(String fieldDataId) {
		this.fieldDataId = fieldDataId;
	}

	/**
	 * @return the fieldDescription
	 */
	public String getFieldDescription() {
		return fieldDescription;
	}

	/**
	 * @param fieldDescription the fieldDescription to set
	 */
	public void setFieldDescription(String fieldDescription) {
		this.fieldDescription = fieldDescription;
	}

	/**
	 * @return the ispublished
	 */
	public String getIspublished() {
		return ispublished;
	}

	/**
	 * @param ispublished the ispublished to set
	 */
	public void setIspublished(String ispublished) {
		this.ispublished = ispublished;
	}

	/**
	 * @return the isSystemBased
	 */
	public String getIsSystemBased() {
		return isSystemBased;
	}

	/**
	 * @param isSystemBased the isSystemBased to set
	 */
	public void setIsSystemBased(String isSystemBased) {
		this.isSystemBased = isSystemBased;
	}

	/**
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * @param createdBy the createdBy to set
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @return the createdTime
	 */
	public String getCreatedTime() {
		return createdTime;
	}

	/**
	 * @param createdTime the createdTime to set
	 */
	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	/**
	 * @return the lastModifiedBy
	 */
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	/**
	 * @param lastModifiedBy the lastModifiedBy to set
	 */
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	/**
	 * @return the lastModifiedTime
	 */
	public String getLastModifiedTime() {
		return lastModifiedTime;
	}

	/**
	 * @param lastModifiedTime the lastModifiedTime to set
	 */
	public void setLastModifiedTime(String lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	/**
	 * @return the sendEmailSMSubject
	 */
	public String getSendEmailSMSubject() {
		return sendEmailSMSubject;
	}

	/**
	 * @param sendEmailSMSubject the sendEmailSMSubject to set
	 */
	public void setSendEmailSMSubject(String sendEmailSMSubject) {
		this.sendEmailSMSubject = sendEmailSMSubject;
	}

	/**
	 * @return the sendEmailOnSMMessage
	 */
	public String getSendEmailOnSMMessage() {
		return sendEmailOnSMMessage;
	}

	/**
	 * @param sendEmailOnSMMessage the sendEmailOnSMMessage to set
	 */
	public void setSendEmailOnSMMessage(String sendEmailOnSMMessage) {
		this.sendEmailOnSMMessage = sendEmailOnSMMessage;
	}

	/**
	 * @return the sendEmailOnMetadataScan
	 */
	public String getSendEmailOnMetadataScan() {
		return sendEmailOnMetadataScan;
	}

	/**
	 * @param sendEmailOnMetadataScan the sendEmailOnMetadataScan to set
	 */
	public void setSendEmailOnMetadataScan(String sendEmailOnMetadataScan) {
		this.sendEmailOnMetadataScan = sendEmailOnMetadataScan;
	}

	/**
	 * @return the emailRequired
	 */
	public boolean isEmailRequired() {
		return emailRequired;
	}

	/**
	 * @param emailRequired the emailRequired to set
	 */
	public void setEmailRequired(boolean emailRequired) {
		this.emailRequired = emailRequired;
	}

	/**
	 * @return the emailSubject
	 */
	public String getEmailSubject() {
		return emailSubject;
	}

	/**
	 * @param emailSubject the emailSubject to set
	 */
	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}

	/**
	 * @return the emailBody
	 */
	public String getEmailBody() {
		return emailBody;
	}

	/**
	 * @param emailBody the emailBody to set
	 */
	public void setEmailBody(String emailBody) {
		this.emailBody = emailBody;
	}

	/**
	 * @return the systemDeleteNotification
	 */
	public String getSystemDeleteNotification() {
		return systemDeleteNotification;
	}

	/**
	 * @param systemDeleteNotification the systemDeleteNotification to set
	 */
	public void setSystemDeleteNotification(String systemDeleteNotification) {
		this.systemDeleteNotification = systemDeleteNotification;
	}

}
