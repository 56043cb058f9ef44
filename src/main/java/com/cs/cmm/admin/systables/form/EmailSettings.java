/*
 * Holds mail server connection settings and the subject and message texts for user-creation,
 * secret-code-reset and migration-object emails, as a plain mutable bean filled through its
 * setters. Nothing is validated or defaulted, so unset strings stay null, the port stays 0 and
 * both flags stay false until a caller sets them. toString renders every field except the secret
 * code into one string for display or logging.
 */
package com.cs.cmm.admin.systables.form;

public class EmailSettings {

	private String emailHostName;
	private String adminEmailId;
	private String adminEmailUserName;
	/**
	 * Only its getter exposes this value; toString prints a fixed run of asterisks in its place,
	 * so keep it out of any new output as well.
	 */
	private String adminEmailSecretCode;
	/**
	 * Stored as a plain int with no range check; it is 0 until setEmailSMTPPort is called.
	 */
	private int emailSMTPPort;
	private boolean emailUseSSL;
	/**
	 * Independent of emailUseSSL; nothing in the class stops both from being true at once.
	 */
	private boolean emailUseTSL;
	private String userCreateSubject;
	private String userCreateMessage;
	private String secretCodeResetSubject;
	private String secretCodeResetMessage;
	private String migrationObjectSendingSubject;
	
	public String getEmailHostName() {
		return emailHostName;
	}
	public void setEmailHostName(String emailHostName) {
		this.emailHostName = emailHostName;
	}
	public String getAdminEmailId() {
		return adminEmailId;
	}
	public void setAdminEmailId(String adminEmailId) {
		this.adminEmailId = adminEmailId;
	}
	public String getAdminEmailUserName() {
		return adminEmailUserName;
	}
	public void setAdminEmailUserName(String adminEmailUserName) {
		this.adminEmailUserName = adminEmailUserName;
	}
	public String getAdminEmailSecretCode() {
		return adminEmailSecretCode;
	}
	public void setAdminEmailSecretCode(String adminEmailSecretCode) {
		this.adminEmailSecretCode = adminEmailSecretCode;
	}
	public int getEmailSMTPPort() {
		return emailSMTPPort;
	}
	public void setEmailSMTPPort(int eSMTPPort) {
		this.emailSMTPPort = eSMTPPort;
	}
	public boolean isEmailUseSSL() {
		return emailUseSSL;
	}
	public void setEmailUseSSL(boolean emailUseSSL) {
		this.emailUseSSL = emailUseSSL;
	}
	public boolean isEmailUseTSL() {
		return emailUseTSL;
	}
	public void setEmailUseTSL(boolean emailUseTSL) {
		this.emailUseTSL = emailUseTSL;
	}
	public String getUserCreateSubject() {
		return userCreateSubject;
	}
	public void setUserCreateSubject(String userCreateSubject) {
		this.userCreateSubject = userCreateSubject;
	}
	public String getUserCreateMessage() {
		return userCreateMessage;
	}
	public void setUserCreateMessage(String userCreateMessage) {
		this.userCreateMessage = userCreateMessage;
	}
	public String getSecretCodeResetSubject() {
		return secretCodeResetSubject;
	}
	public void setSecretCodeResetSubject(String secretCodeResetSubject) {
		this.secretCodeResetSubject = secretCodeResetSubject;
	}
	public String getSecretCodeResetMessage() {
		return secretCodeResetMessage;
	}
	public void setSecretCodeResetMessage(String secretCodeResetMessage) {
		this.secretCodeResetMessage = secretCodeResetMessage;
	}
	public String getMigrationObjectSendingSubject() {
		return migrationObjectSendingSubject;
	}
	public void setMigrationObjectSendingSubject(
			String migrationObjectSendingSubject) {
		this.migrationObjectSendingSubject = migrationObjectSendingSubject;
	}
	
	@Override
	public String toString(){
		// Appends each label and then its value in field declaration order; StringBuilder appends
		// a null string field as the text null, so an unset host name shows as Host Name: null.
		StringBuilder sbEmailFromRequest = new StringBuilder();
		sbEmailFromRequest.append("Host Name: ").append(emailHostName);
		sbEmailFromRequest.append("Admin Email Id: ").append(adminEmailId);
		sbEmailFromRequest.append("Email User Name: ").append(adminEmailUserName);
		// Written as a constant instead of adminEmailSecretCode, so the stored value never appears
		// in the result.
		sbEmailFromRequest.append("Email Password: * * * * *");
		sbEmailFromRequest.append("SMTP Port: ").append(emailSMTPPort);
		sbEmailFromRequest.append("Use SSL: ").append(emailUseSSL);
		sbEmailFromRequest.append("Use TSL: ").append(emailUseTSL);
		sbEmailFromRequest.append("User Create Email Subject: ").append(userCreateSubject);
		sbEmailFromRequest.append("User Create Email Message: ").append(userCreateMessage);
		sbEmailFromRequest.append("Reset Password Email Subject: ").append(secretCodeResetSubject);
		sbEmailFromRequest.append("Reset Password Email Message: ").append(secretCodeResetMessage);
		sbEmailFromRequest.append("Migration Object Email Subject: ").append(migrationObjectSendingSubject);
		
		return sbEmailFromRequest.toString();
	}
	
}
