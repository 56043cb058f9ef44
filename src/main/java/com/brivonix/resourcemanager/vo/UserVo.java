/*
 * Carries a user record between screens and services: contact and company details, audit strings,
 * role selections, page-size and landing preferences, and account flags. Most members are plain
 * accessors. Roles are kept in two forms that the setters keep in step: a comma-separated string
 * in selectedRoles and an array in rolesArr. setSelectedRoles splits the string into the array,
 * and setRolesArr copies the array and rebuilds the string through ApplicationUtil. The array is
 * copied both when set and when returned, so callers never hold the internal array.
 */
package com.brivonix.resourcemanager.vo;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.util.ApplicationUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

public class UserVo implements Serializable {
	/**
	 * Fixed serial version; changing it breaks deserialization of streams written with the old
	 * value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Fields without a modifier are visible across the package, but rolesArr and selectedRoles are
	 * private, so their pairing can only change through the two role setters.
	 */
	int id;
	String userId;
	String userFullName;
	String userEmailAddr;
	String userTel;
	String userMobile;
	String userAlternateTel;
	String roleId;
	String userSecretCode;
	String userCompanyTitle;
	String userCompany;
	String userReportsToMgrName;
	String createdBy;
	String createdDatetime;
	String lastModifiedDateTime;
	String lastModifiedBy;
	String radio;
	private String language;
	/**
	 * The accessors for this list use a raw List, so the RolesVo element type is not checked when
	 * it is set or read.
	 */
	List<RolesVo> role;
	private String [] rolesArr;
	private String selectedRoles;
	private int formRowsPerPage;
	private int projectRowsPerPage;
	private String selectedRoleNames;
	private String landingModule;
	boolean noPermissions;

	String target;
	boolean invalidCredentialsMsg;

	private String userTheme = "";
	
	List<String> projectNames;
	
	boolean userImageExist = false;
	boolean isLDAPUser = false;
	/**
	 * New records start ENABLED, matching the default in UserDetails.
	 */
	private APIConstants.UserAccountStatus accountStatus = APIConstants.UserAccountStatus.ENABLED;
	/**
	 * Stored as a String here, while UserDetails keeps the same flag as a char.
	 */
	String externalUser  ="D";
	boolean sendEmail = true;
	String userImage = "";
	boolean isAdminUser = false;
	String userType = "";
	private String resourceDescription;
	
	
	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public List<String> getProjectNames() {
		return projectNames;
	}

	public void setProjectNames(List<String> projectNames) {
		this.projectNames = projectNames;
	}

	public String getSelectedRoleNames() {
		return selectedRoleNames;
	}

	public void setSelectedRoleNames(String selectedRoleNames) {
		this.selectedRoleNames = selectedRoleNames;
	}

	public String getResourceDescription() {
		return resourceDescription;
	}

	public void setResourceDescription(String resourceDescription) {
		this.resourceDescription = resourceDescription;
	}
	
	public int getFormRowsPerPage() {
		return formRowsPerPage;
	}
	public void setFormRowsPerPage(int formRowsPerPage) {
		this.formRowsPerPage = formRowsPerPage;
	}
	
	public int getProjectRowsPerPage() {
		return projectRowsPerPage;
	}

	public void setProjectRowsPerPage(int projectRowsPerPage) {
		this.projectRowsPerPage = projectRowsPerPage;
	}

	public String getSelectedRoles() {
		return selectedRoles;
	}

	/**
	 * Replaces the array form every time it is called, so the string and the array stay matched.
	 */
	public void setSelectedRoles(String selectedRoles) {
		this.selectedRoles = selectedRoles;
		// A null string gives an empty array, not null; setRolesArr(null) instead leaves the array
		// null.
		if(selectedRoles == null){
			this.rolesArr = new String[0];
			return;
		}
		// Splits only on commas, skips empty pieces and does not trim, so "A,,B, C" yields "A",
		// "B" and " C", and "" yields an empty array.
		StringTokenizer st = new StringTokenizer(selectedRoles, ",");
		// The token count sizes the array exactly, so the loop below fills every slot and never
		// overruns.
		int count = st.countTokens();
		this.rolesArr = null;
		this.rolesArr = new String[count];
		int i = 0;
		while(st.hasMoreTokens()) {
			this.rolesArr[i++] = st.nextToken();
		}
	}
	
	
  
	/**
	 * Returns a copy so callers cannot change the stored roles; gives null if neither role setter
	 * has run yet or setRolesArr got null.
	 */
	public String[] getRolesArr() {
		if(this.rolesArr != null)
			return Arrays.copyOf(this.rolesArr, this.rolesArr.length);
		return null;
	}

	public void setRolesArr(String[] rolesArr) {
		// The copy is shallow, which is enough for String elements since they are immutable.
		if(rolesArr != null)
			this.rolesArr = Arrays.copyOf(rolesArr, rolesArr.length);
		else
			this.rolesArr = null;
		// Rebuilds the string form from the same argument, so after this call getSelectedRoles
		// follows the array just passed in.
		this.selectedRoles = ApplicationUtil.generateCommaSeperatedString(rolesArr, false);
	}

	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getUserFullName() {
		return userFullName;
	}
	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}
	
	public String getUserEmailAddr() {
		return userEmailAddr;
	}
	public void setUserEmailAddr(String userEmailAddr) {
		this.userEmailAddr = userEmailAddr;
	}
	
	public String getUserTel() {
		return userTel;
	}
	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}
	
	public String getUserMobile() {
		return userMobile;
	}
	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}
	
	public String getUserAlternateTel() {
		return userAlternateTel;
	}
	public void setUserAlternateTel(String userAlternateTel) {
		this.userAlternateTel = userAlternateTel;
	}

	
	public String getRoleId() {
		return roleId;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public String getUserSecretCode() {
		return userSecretCode;
	}
	public void setUserSecretCode(String userSecretCode) {
		this.userSecretCode = userSecretCode;
	}
	
	public String getUserCompanyTitle() {
		return userCompanyTitle;
	}
	public void setUserCompanyTitle(String userCompanyTitle) {
		this.userCompanyTitle = userCompanyTitle;
	}
	
	public String getUserCompany() {
		return userCompany;
	}
	public void setUserCompany(String userCompany) {
		this.userCompany = userCompany;
	}

	public String getUserReportsToMgrName() {
		return userReportsToMgrName;
	}
	public void setUserReportsToMgrName(String userReportsToMgrName) {
		this.userReportsToMgrName = userReportsToMgrName;
	}
	
	
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	
	public String getCreatedDatetime() {
		return createdDatetime;
	}
	public void setCreatedDatetime(String createdDatetime) {
		this.createdDatetime = createdDatetime;
	}
	
	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}
	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}
	
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}
	
	public List getRole() {
		return role;
	}
	public void setRole(List role) {
		this.role = role;
	}
	
	public String getRadio() {
		return radio;
	}
	public void setRadio(String radio) {
		this.radio = radio;
	}
	
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Reads landingModule under the name LandingModuleKey while the setter is setLandingModule, so
	 * bean tools see a read-only landingModuleKey and a write-only landingModule.
	 */
	public String getLandingModuleKey() {
		return landingModule;
	}
	public void setLandingModule(String selectedModule) {
		this.landingModule = selectedModule;
	}
	/**
	 * @return the noPermissions
	 */
	public boolean isNoPermissions() {
		return noPermissions;
	}
	/**
	 * @param noPermissions the noPermissions to set 
	 */
	public void setNoPermissions(boolean noPermissions) {
		this.noPermissions = noPermissions;
	}

	/**
	 * @return the target
	 */
	public String getTarget() {
		return target;
	}

	/**
	 * @param target the target to set
	 */
	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * @return the invalidCredentialsMsg
	 */
	public boolean isInvalidCredentialsMsg() {
		return invalidCredentialsMsg;
	}

	/**
	 * @param invalidCredentialsMsg the invalidCredentialsMsg to set
	 */
	public void setInvalidCredentialsMsg(boolean invalidCredentialsMsg) {
		this.invalidCredentialsMsg = invalidCredentialsMsg;
	}
	
	public String getUserTheme() {
		return userTheme;
	}

	public void setUserTheme(String userTheme) {
		this.userTheme = userTheme;
	}

	/**
	 * @return the userImageExist
	 */
	public boolean isUserImageExist() {
		return userImageExist;
	}

	/**
	 * @param userImageExist the userImageExist to set
	 */
	public void setUserImageExist(boolean userImageExist) {
		this.userImageExist = userImageExist;
	}

	/**
	 * Because the name after "is" starts with two capitals, bean introspection names this property
	 * LDAPUser.
	 */
	public boolean isLDAPUser() {
		return isLDAPUser;
	}

	public void setLDAPUser(boolean isLDAPUser) {
		this.isLDAPUser = isLDAPUser;
	}
	
	public APIConstants.UserAccountStatus getAccountStatus() {
		return accountStatus;
	}

	public void setAccountStatus(APIConstants.UserAccountStatus accountStatus) {
		this.accountStatus = accountStatus;
	}

	public String getExternalUser() {
		return externalUser;
	}

	public void setExternalUser(String externalUser) {
		this.externalUser = externalUser;
	}

	public boolean isSendEmail() {
		return sendEmail;
	}

	public void setSendEmail(boolean sendEmail) {
		this.sendEmail = sendEmail;
	}

	/**
	 * @return the isAdminUser
	 */
	public boolean isAdminUser() {
		return isAdminUser;
	}

	/**
	 * @param adminUser the isAdminUser to set
	 */
	public void setAdminUser(boolean adminUser) {
		// Writes the field behind isAdminUser; the field and getter share one name, which Java
		// allows.
		isAdminUser = adminUser;
	}

	public String getUserType() {
		return userType;
	}
	
	public void setUserType(String userType) {
		this.userType = userType;
	}

}
