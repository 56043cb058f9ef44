package com.ads.forms;

import java.util.HashMap;
import java.util.List;

/**
 * Holds one user as strings plus role and language lists. The lists and the two role strings start
 * as null; the other text fields start as "".
 */
public class UserForm {
	private String userId;
	private String userName;
	private String userFullName;
	private String userEmailAddress;
	private String userTelephoneNo;
	private String userMobileNo;
	private String userAlternateNo;
	private String userDefaultRole;
	private String userSecretCode;
	private String userCompanyTitle;
	private String userCompany;
	private String userReportToMgrName;
	private String createdBy;
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;
	private String userReadOnly;
	private String userLanguage;
	private List languagesList;
	private List rolesList;
	/**
	 * Maps each String key to a list of strings, and starts as null. Callers must set it before
	 * reading from it.
	 */
	private HashMap<String, List<String>> availableRolesList;
	private List selectedRolesList;
	private String availableRoles;
	private String selectedRoles;
	private String hidden;
	private String landingModule;
	private String isUserLdap;
	private String userTheme;
	private String externalUser;
	private String userType;

	/**
	 * languagesList, rolesList, availableRolesList, selectedRolesList, availableRoles and
	 * selectedRoles are set to null on purpose here. Every other String field gets "", except
	 * externalUser.
	 */
	public UserForm(){
		userId = "";
		userName = "";
		userFullName = "";
		userEmailAddress = "";
		userTelephoneNo = "";
		userMobileNo = "";
		userAlternateNo = "";
		userDefaultRole = "";
		userSecretCode = "";
		userCompanyTitle = "";
		userCompany = "";
		userReportToMgrName = "";
		createdBy = "";
		createdDateTime = "";
		lastModifiedBy = "";
		lastModifiedDateTime = "";
		userReadOnly = "";
		userLanguage = "";
		languagesList = null;
		rolesList = null;
		availableRolesList = null;
		selectedRolesList = null;
		availableRoles = null;
		selectedRoles = null;
		hidden = "";
		landingModule="";
		isUserLdap="";
		userTheme="";
		// A new form starts with externalUser set to "D" rather than "", so an unset value still
		// reads as "D".
		externalUser ="D";
		userType = "";
	}
		
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the userFullName
	 */
	public String getUserFullName() {
		return userFullName;
	}

	/**
	 * @param userFullName the userFullName to set
	 */
	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}

	/**
	 * @return the userEmailAddress
	 */
	public String getUserEmailAddress() {
		return userEmailAddress;
	}

	/**
	 * @param userEmailAddress the userEmailAddress to set
	 */
	public void setUserEmailAddress(String userEmailAddress) {
		this.userEmailAddress = userEmailAddress;
	}

	/**
	 * @return the userTelephoneNo
	 */
	public String getUserTelephoneNo() {
		return userTelephoneNo;
	}

	/**
	 * @param userTelephoneNo the userTelephoneNo to set
	 */
	public void setUserTelephoneNo(String userTelephoneNo) {
		this.userTelephoneNo = userTelephoneNo;
	}

	/**
	 * @return the userMobileNo
	 */
	public String getUserMobileNo() {
		return userMobileNo;
	}

	/**
	 * @param userMobileNo the userMobileNo to set
	 */
	public void setUserMobileNo(String userMobileNo) {
		this.userMobileNo = userMobileNo;
	}

	/**
	 * @return the userAlternateNo
	 */
	public String getUserAlternateNo() {
		return userAlternateNo;
	}

	/**
	 * @param userAlternateNo the userAlternateNo to set
	 */
	public void setUserAlternateNo(String userAlternateNo) {
		this.userAlternateNo = userAlternateNo;
	}

	/**
	 * @return the userDefaultRole
	 */
	public String getUserDefaultRole() {
		return userDefaultRole;
	}

	/**
	 * @param userDefaultRole the userDefaultRole to set
	 */
	public void setUserDefaultRole(String userDefaultRole) {
		this.userDefaultRole = userDefaultRole;
	}

	/**
	 * @return the userSecretCode
	 */
	public String getUserSecretCode() {
		return userSecretCode;
	}

	/**
	 * @param userSecretCode the userSecretCode to set
	 */
	public void setUserSecretCode(String userSecretCode) {
		this.userSecretCode = userSecretCode;
	}

	/**
	 * @return the userCompanyTilte
	 */
	public String getUserCompanyTilte() {
		return userCompanyTitle;
	}

	/**
	 * @param userCompanyTilte the userCompanyTilte to set
	 */
	public void setUserCompanyTilte(String userCompanyTilte) {
		this.userCompanyTitle = userCompanyTilte;
	}

	/**
	 * @return the userCompany
	 */
	public String getUserCompany() {
		return userCompany;
	}

	/**
	 * @param userCompany the userCompany to set
	 */
	public void setUserCompany(String userCompany) {
		this.userCompany = userCompany;
	}

	/**
	 * @return the userReportToMgrName
	 */
	public String getUserReportToMgrName() {
		return userReportToMgrName;
	}

	/**
	 * @param userReportToMgrName the userReportToMgrName to set
	 */
	public void setUserReportToMgrName(String userReportToMgrName) {
		this.userReportToMgrName = userReportToMgrName;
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
	 * @return the createdDateTime
	 */
	public String getCreatedDateTime() {
		return createdDateTime;
	}

	/**
	 * @param createdDateTime the createdDateTime to set
	 */
	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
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
	 * @return the lastModifiedDateTime
	 */
	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	/**
	 * @param lastModifiedDateTime the lastModifiedDateTime to set
	 */
	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	/**
	 * @return the userReadOnly
	 */
	public String getUserReadOnly() {
		return userReadOnly;
	}

	/**
	 * @param userReadOnly the userReadOnly to set
	 */
	public void setUserReadOnly(String userReadOnly) {
		this.userReadOnly = userReadOnly;
	}

	/**
	 * @return the userLanguage
	 */
	public String getUserLanguage() {
		return userLanguage;
	}

	/**
	 * @param userLanguage the userLanguage to set
	 */
	public void setUserLanguage(String userLanguage) {
		this.userLanguage = userLanguage;
	}

	/**
	 * @return the languagesList
	 */
	public List getLanguagesList() {
		return languagesList;
	}

	/**
	 * @param languagesList the languagesList to set
	 */
	public void setLanguagesList(List languagesList) {
		this.languagesList = languagesList;
	}

	/**
	 * @return the rolesList
	 */
	public List getRolesList() {
		return rolesList;
	}

	/**
	 * @param rolesList the rolesList to set
	 */
	public void setRolesList(List rolesList) {
		this.rolesList = rolesList;
	}

	/**
	 * @return the availableRolesList
	 */
	public HashMap<String, List<String>> getAvailableRolesList() {
		return availableRolesList;
	}

	/**
	 * @param availableRolesList the availableRolesList to set
	 */
	public void setAvailableRolesList(HashMap<String, List<String>> availableRolesList) {
		this.availableRolesList = availableRolesList;
	}

	/**
	 * @return the selectedRolesList
	 */
	public List getSelectedRolesList() {
		return selectedRolesList;
	}

	/**
	 * @param selectedRolesList the selectedRolesList to set
	 */
	public void setSelectedRolesList(List selectedRolesList) {
		this.selectedRolesList = selectedRolesList;
	}

	/**
	 * @return the availableRoles
	 */
	public String getAvailableRoles() {
		return availableRoles;
	}

	/**
	 * @param availableRoles the availableRoles to set
	 */
	public void setAvailableRoles(String availableRoles) {
		this.availableRoles = availableRoles;
	}

	/**
	 * @return the selectedRoles
	 */
	public String getSelectedRoles() {
		return selectedRoles;
	}

	/**
	 * @param selectedRoles the selectedRoles to set
	 */
	public void setSelectedRoles(String selectedRoles) {
		this.selectedRoles = selectedRoles;
	}

	/**
	 * @return the hidden
	 */
	public String getHidden() {
		return hidden;
	}

	/**
	 * @param hidden the hidden to set
	 */
	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	/**
	 * @return the landingModule
	 */
	public String getLandingModule() {
		return landingModule;
	}

	/**
	 * @param landingModule the landingModule to set
	 */
	public void setLandingModule(String landingModule) {
		this.landingModule = landingModule;
	}

	/**
	 * @return the isUserLdap
	 */
	public String getIsUserLdap() {
		return isUserLdap;
	}

	/**
	 * @param isUserLdap the isUserLdap to set
	 */
	public void setIsUserLdap(String isUserLdap) {
		this.isUserLdap = isUserLdap;
	}

	/**
	 * @return the userTheme
	 */
	public String getUserTheme() {
		return userTheme;
	}

	/**
	 * @param userTheme the userTheme to set
	 */
	public void setUserTheme(String userTheme) {
		this.userTheme = userTheme;
	}

	/**
	 * Returns "D" on a new form until another value is set.
	 */
	public String getExternalUser() {
		return externalUser;
	}

	public void setExternalUser(String externalUser) {
		this.externalUser = externalUser;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
