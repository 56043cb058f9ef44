/*
 * Holds one user's serializable profile and session state: identity, roles, display preferences,
 * per-module feature flags, login-attempt and account-status data, and two timestamps. Almost
 * every member is a plain accessor that stores or returns the field as given, so the lists,
 * Properties and settings object passed in are shared with the caller rather than copied. The
 * timestamps work together: createdTime is fixed at construction, lastTouchedTime starts equal to
 * it and moves only through its setter, and isSessionValid compares lastTouchedTime plus a timeout
 * constant against the current clock.
 */
package com.brivonix.resourcemanager.vo;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationSettingsVO;

import java.io.Serializable;
import java.util.List;
import java.util.Properties;

/**
 * This is the common class for handling user's personal details ,application
 * and system level information.
 */
public class UserDetails implements Serializable {

	/**
	 * Fixed serial version; if it changes, streams written with the old value no longer
	 * deserialize into this class.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;
	private String userFullName;
	private String roleId;
	/**
	 * No access modifier, so other classes in this package can read or write it directly without
	 * going through setUserLdap.
	 */
	boolean userLdap;
	private String target;
	/**
	 * Plain role strings; rolesVo holds role objects separately and nothing here keeps the two
	 * lists in step.
	 */
	private List<String> roles;
	private String type;
	private String docPath;
	private ApplicationSettingsVO appSettingsVo;
	private String loginUserFullName;
	/**
	 * Defaults to 0 until set, since it has no initializer.
	 */
	private int formRowsPerPage;
	private String landingModule;
	private String projectScope;
	private String language;
	private List<RolesVo> rolesVo;
	private List<String> assignedProjects;
	private String landingModulekey;
	private String releaseVersion;

	/**
	 * Raw List, so the compiler checks no element type on get or set.
	 */
	private List pluginList;

	private boolean isEnableCodesetManager;
	private boolean isEnableReleaseManager;
	private boolean isEnableReferenceDataManager;

	private Properties emailProperties;

	private boolean isEnableCodeAutomationTemplate;

	private String customTheme;
	/**
	 * Defaults to a single space, not null or empty, so an isEmpty check on an unset address
	 * returns false.
	 */
	private String userEmailAddress = " ";
	private String connectedDBType = "";
	private boolean metadataHierarchicalView = false;
	private boolean isEnableDesktopManager;
	private boolean isEnableTestManager;
	private boolean isEnableRequirementsManager;
	private boolean isEnableReportingManager;
	private boolean isEnableBusinessGlossaryManager;
	/**
	 * Discover assets starts enabled and data marketplace disabled; the other module flags have no
	 * initializer and start false.
	 */
	private boolean isEnableDiscoverAssets = true;
	private boolean isEnableDataMarketplace = false;
	private boolean userSAML;
	
	/**
	 * Starts at zero; the setter stores any int, including negatives, without a range check.
	 */
	private int failedLoginAttemptsCount = 0;
	/**
	 * New instances start ENABLED, and the setter can replace this with any status, including
	 * null.
	 */
	private APIConstants.UserAccountStatus accountStatus = APIConstants.UserAccountStatus.ENABLED;
	private char externalUser = 'D';
	private int id;
	private String userType;
	/**
	 * Captured once when the object is built, in milliseconds since the epoch; it is final with no
	 * setter, and Java deserialization restores the stored value instead of re-reading the clock.
	 */
	private final long createdTime = System.currentTimeMillis();
	/**
	 * Initialised from createdTime, which is declared above it and therefore already set, so a new
	 * object counts as touched at its creation instant.
	 */
	private long lastTouchedTime = createdTime;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public List<String> getAssignedProjects() {
		return assignedProjects;
	}

	public void setAssignedProjects(List<String> assignedProjects) {
		this.assignedProjects = assignedProjects;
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

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public List<RolesVo> getRolesVo() {
		return rolesVo;
	}

	public void setRolesVo(List<RolesVo> rolesVo) {
		this.rolesVo = rolesVo;
	}

	public boolean isUserLdap() {
		return userLdap;
	}

	public void setUserLdap(boolean userLdap) {
		this.userLdap = userLdap;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public List<String> getRoles() {
		return roles;
	}

	public void setRoles(List<String> roles) {
		this.roles = roles;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDocPath() {
		return docPath;
	}

	public void setDocPath(String docPath) {
		this.docPath = docPath;
	}

	public ApplicationSettingsVO getAppSettingsVo() {
		return appSettingsVo;
	}

	/**
	 * Keeps the caller's reference, so later changes to that settings object show through this
	 * getter.
	 */
	public void setAppSettingsVo(ApplicationSettingsVO appSettingsVo) {
		this.appSettingsVo = appSettingsVo;
	}

	public String getLoginUserFullName() {
		return loginUserFullName;
	}

	public void setLoginUserFullName(String loginUserFullName) {
		this.loginUserFullName = loginUserFullName;
	}

	public int getFormRowsPerPage() {
		return formRowsPerPage;
	}

	public void setFormRowsPerPage(int formRowsPerPage) {
		this.formRowsPerPage = formRowsPerPage;
	}

	public String getLandingModule() {
		return landingModule;
	}

	public void setLandingModule(String landingModule) {
		this.landingModule = landingModule;
	}

	public String getLandingModulekey() {
		return landingModulekey;
	}

	public void setLandingModulekey(String landingModulekey) {
		this.landingModulekey = landingModulekey;
	}

	public String getProjectScope() {
		return projectScope;
	}

	public void setProjectScope(String projectScope) {
		this.projectScope = projectScope;
	}

	public String getReleaseVersion() {
		return releaseVersion;
	}

	public void setReleaseVersion(String releaseVersion) {
		this.releaseVersion = releaseVersion;
	}

	public List getPluginList() {
		return pluginList;
	}

	public void setPluginList(List pluginList) {
		this.pluginList = pluginList;
	}

	/**
	 * Accessors in this group drop the "is" from the bean name (property enableCodesetManager),
	 * while the desktop, test, requirements, reporting, glossary, discover and marketplace flags
	 * below use isIs/setIs pairs, so bean tools see properties named isEnableDesktopManager and so
	 * on.
	 */
	public boolean isEnableCodesetManager() {
		return isEnableCodesetManager;
	}

	public void setEnableCodesetManager(boolean isEnableCodesetManager) {
		this.isEnableCodesetManager = isEnableCodesetManager;
	}

	public boolean isEnableReleaseManager() {
		return isEnableReleaseManager;
	}

	public void setEnableReleaseManager(boolean isEnableReleaseManager) {
		this.isEnableReleaseManager = isEnableReleaseManager;
	}

	public boolean isEnableReferenceDataManager() {
		return isEnableReferenceDataManager;
	}

	public void setEnableReferenceDataManager(
			boolean isEnableReferenceDataManager) {
		this.isEnableReferenceDataManager = isEnableReferenceDataManager;
	}

	public Properties getEmailProperties() {
		return emailProperties;
	}

	/**
	 * Stores the Properties reference itself; entries added by the caller afterwards are visible
	 * here.
	 */
	public void setEmailProperties(Properties emailProperties) {
		this.emailProperties = emailProperties;
	}

	public boolean isEnableCodeAutomationTemplate() {
		return isEnableCodeAutomationTemplate;
	}

	public void setEnableCodeAutomationTemplate(
			boolean isEnableCodeAutomationTemplate) {
		this.isEnableCodeAutomationTemplate = isEnableCodeAutomationTemplate;
	}

	public String getCustomTheme() {
		return customTheme;
	}

	public void setCustomTheme(String customTheme) {
		this.customTheme = customTheme;
	}

	public String getUserEmailAddress() {
		return userEmailAddress;
	}

	public void setUserEmailAddress(String userEmailAddress) {
		this.userEmailAddress = userEmailAddress;
	}

	public String getConnectedDBType() {
		return connectedDBType;
	}

	public void setConnectedDBType(String connectedDBType) {
		this.connectedDBType = connectedDBType;
	}

	public boolean isMetadataHierarchicalView() {
		return metadataHierarchicalView;
	}

	public void setMetadataHierarchicalView(boolean metadataHierarchicalView) {
		this.metadataHierarchicalView = metadataHierarchicalView;
	}

	/**
	 * Named isIs because the field already starts with "is"; renaming either method changes the
	 * bean property that frameworks bind to.
	 */
	public boolean isIsEnableDesktopManager() {
		return isEnableDesktopManager;
	}

	public void setIsEnableDesktopManager(boolean isEnableDesktopManager) {
		this.isEnableDesktopManager = isEnableDesktopManager;
	}

	public boolean isIsEnableTestManager() {
		return isEnableTestManager;
	}

	public void setIsEnableTestManager(boolean isEnableTestManager) {
		this.isEnableTestManager = isEnableTestManager;
	}

	public boolean isIsEnableRequirementsManager() {
		return isEnableRequirementsManager;
	}

	public void setIsEnableRequirementsManager(
			boolean isEnableRequirementsManager) {
		this.isEnableRequirementsManager = isEnableRequirementsManager;
	}

	public boolean isIsEnableReportingManager() {
		return isEnableReportingManager;
	}

	public void setIsEnableReportingManager(boolean isEnableReportingManager) {
		this.isEnableReportingManager = isEnableReportingManager;
	}

	public boolean isIsEnableBusinessGlossaryManager() {
		return isEnableBusinessGlossaryManager;
	}

	public void setIsEnableBusinessGlossaryManager(
			boolean isEnableBusinessGlossaryManager) {
		this.isEnableBusinessGlossaryManager = isEnableBusinessGlossaryManager;
	}

	public boolean isIsEnableDiscoverAssets() {
		return isEnableDiscoverAssets;
	}

	public void setIsEnableDiscoverAssets(boolean isEnableDiscoverAssets) {
		this.isEnableDiscoverAssets = isEnableDiscoverAssets;
	}

	public boolean isIsEnableDataMarketplace() {
		return isEnableDataMarketplace;
	}

	public void setIsEnableDataMarketplace(boolean isEnableDataMarketplace) {
		this.isEnableDataMarketplace = isEnableDataMarketplace;
	}

	public boolean isUserSAML() {
		return userSAML;
	}

	public void setUserSAML(boolean userSAML) {
		this.userSAML = userSAML;
	}

	/**
	 * @return the failedLoginAttemptsCount
	 */
	public int getFailedLoginAttemptsCount() {
		return failedLoginAttemptsCount;
	}

	/**
	 * @param failedLoginAttemptsCount
	 *            the failedLoginAttemptsCount to set
	 */
	public void setFailedLoginAttemptsCount(int failedLoginAttemptsCount) {
		this.failedLoginAttemptsCount = failedLoginAttemptsCount;
	}

	/**
	 * @return the accountStatus
	 */
	public APIConstants.UserAccountStatus getAccountStatus() {
		return accountStatus;
	}

	/**
	 * @param accountStatus
	 *            the accountStatus to set
	 */
	public void setAccountStatus(APIConstants.UserAccountStatus accountStatus) {
		this.accountStatus = accountStatus;
	}

	/**
	 * @return the externalUser
	 */
	public char getExternalUser() {
		return externalUser;
	}

	/**
	 * @param externalUser
	 *            the externalUser to set
	 */
	public void setExternalUser(char externalUser) {
		this.externalUser = externalUser;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the userType
	 */
	public String getUserType() {
		return userType;
	}

	/**
	 * @param userType
	 *            the userType to set
	 */
	public void setUserType(String userType) {
		this.userType = userType;
	}

	/**
	 * @return the createdTime
	 */
	public long getCreatedTime() {
		// Read-only: there is no setter, so only lastTouchedTime can change the session window.
		return createdTime;
	}

	/**
	 * @return the lastTouchedTime
	 */
	public long getLastTouchedTime() {
		return lastTouchedTime;
	}

	/**
	 * @param lastTouchedTime
	 *            the lastTouchedTime to set
	 */
	public void setLastTouchedTime(long lastTouchedTime) {
		// The only way to extend the session; nothing in this class refreshes the time on its own,
		// and any value is accepted, including one in the future.
		this.lastTouchedTime = lastTouchedTime;
	}

	/**
	 * @return true while the session timeout has not elapsed since the last touch
	 */
	public boolean isSessionValid() {
		// The timeout is added to a millisecond timestamp and compared with currentTimeMillis, so
		// it is taken as milliseconds; with lastTouchedTime 10,000 and a timeout of 5,000 the
		// session is valid through 15,000 inclusive and invalid from 15,001.
		if (lastTouchedTime
				+ ApplicationConstants.USER_DETAILS_SESSION_TIMEOUT >= System
					.currentTimeMillis()) {
			return true;
		} else {
			return false;
		}
	}

}
