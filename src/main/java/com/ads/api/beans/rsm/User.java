/*
 * Holds one user account: numeric id, login id, contact details, default role, password, company
 * details, language, theme, landing module, an image as base64 text, a read-only flag, a send-mail
 * flag, audit history and a list of roles. Text fields start as empty strings rather than null,
 * sendMail starts true and readOnly false, and the theme has a fixed default value. Every member
 * is a plain accessor except setRoles.
 */
package com.ads.api.beans.rsm;

import com.ads.api.beans.common.AuditHistory;

import java.util.ArrayList;
import java.util.List;

public class User
{
	/**
	 * id is a numeric key and userId a separate text identifier; each has its own accessor pair
	 * and neither is derived from the other.
	 */
	private int id;
	private String userId = "";
	private String fullName = "";
	private String email = "";
	private String telephone = "";
	private String mobile = "";
	private String telephoneAlternate = "";
	private String defaultRole = "";
	private String password = "";
	private String companyName = "";
	
	private List<Role> roles = new ArrayList<Role>();
	private boolean sendMail = true;
	private String landingModule = "";
	private String base64UserImage = "";
	private String userTheme = "dallelor_skin_zalnorex";
	private String companyTitle = "";
	private String reportingManager = "";
	private String language = "";
	private boolean readOnly;
	/**
	 * auditHistory starts null, unlike the text fields, which default to empty strings.
	 */
	private AuditHistory auditHistory;
	
	public int getId()
	{return id;}
	public void setId(int id)
	{this.id = id;}
	public String getUserId() {return userId;}
	public void setUserId(String userId) {this.userId = userId;}
	public String getFullName() {return fullName;}
	public void setFullName(String fullName) {this.fullName = fullName;}
	public String getEmail() {return email;}
	public void setEmail(String email) {this.email = email;}
	public String getTelephone() {return telephone;}
	public void setTelephone(String telephone) {this.telephone = telephone;}
	
	public String getMobile() {return mobile;}
	public void setMobile(String mobile) {this.mobile = mobile;}
	
	public String getTelephoneAlternate()
	{return telephoneAlternate;}
	public void setTelephoneAlternate(String telephoneAlternate)
	{this.telephoneAlternate = telephoneAlternate;}

	public String getDefaultRole()
	{return defaultRole;}
	public void setDefaultRole(String defaultRole)
	{this.defaultRole = defaultRole;}

	public String getPassword() {return password;}
	public void setPassword(String password) {this.password = password;}

	public String getCompanyName() {return companyName;}
	public void setCompanyName(String companyName) {this.companyName = companyName;}
	
	public String getCompanyTitle() {return companyTitle;}
	public void setCompanyTitle(String companyTitle) {this.companyTitle = companyTitle;}
	
	public String getReportingManager() {return reportingManager;}
	public void setReportingManager(String reportingManager) {this.reportingManager = reportingManager;}
	
	public String getLanguage() {return language;}
	public void setLanguage(String language) {this.language = language;}
	
	public boolean isReadOnly()
	{return readOnly;}
	public void setReadOnly(boolean readOnly)
	{this.readOnly = readOnly;}
	/**
	 * Returns the live list, so adding to it changes this user's roles directly.
	 */
	public List<Role> getRoles() {return roles;} 
	/**
	 * Empties the current list first, unless it is the list given. A null argument then leaves it empty. A non-null list is
	 * kept by reference, not copied, so later changes through either reference are shared.
	 */
	public void setRoles(List<Role> roles)
	{
		// Returning early matters: clearing first and then reassigning the same list would leave
		// the user with no roles.
		if(roles == this.roles)
			return;
		// Clearing empties the old list object itself, so a caller still holding it from getRoles
		// sees it emptied even though the field then moves to the new list.
		this.roles.clear();
		if(roles != null)
			this.roles = roles;
	}

	public String getUserTheme()
	{return userTheme;}
	public void setUserTheme(String userTheme)
	{this.userTheme = userTheme;}

	public String getLandingModule()
	{return landingModule;}
	public void setLandingModule(String landingModule)
	{this.landingModule = landingModule;}

	public boolean isSendMail()
	{return sendMail;}
	public void setSendMail(boolean sendMail)
	{this.sendMail = sendMail;}

	public String getBase64UserImage()
	{return base64UserImage;}
	public void setBase64UserImage(String base64UserImage)
	{this.base64UserImage = base64UserImage;}
	public AuditHistory getAuditHistory() {return auditHistory;} 
	public void setAuditHistory(AuditHistory auditHistory) {this.auditHistory = auditHistory;} 
}
