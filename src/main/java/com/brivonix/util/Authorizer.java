/*
 * Gives the rest of the application one static entry point to the licence: module switches,
 * per-kind quotas and their unlimited flags, the evaluation period, and the registering, counting
 * and ending of user sessions. Most methods hand straight off to static LicenseManager methods. A
 * few use the instance held in licenseManager instead: loadAuthorization, canEvaluate,
 * logoutUser(String) and the session-removal methods. loadAuthorization leaves its failure text in
 * the shared LAST_AUTHENTICATION_ERROR. The three methods that remove sessions by HttpSession are
 * synchronized on the Authorizer class, so they run one at a time against each other, but not
 * against the other session methods.
 */
package com.brivonix.util;

import com.security.LicenseManager;

import jakarta.servlet.http.HttpSession;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONObject;

public class Authorizer {
	/**
	 * Fetched once, when Authorizer is first loaded. That happens before any call to initialize
	 * can run, so this holds whatever getInstance returned at that moment.
	 */
	private static final LicenseManager licenseManager = LicenseManager.getInstance();
	/**
	 * Public, mutable and shared by every caller and thread. Only loadAuthorization writes it, and
	 * only on failure, so after a later success it still holds the previous error.
	 */
	static public String LAST_AUTHENTICATION_ERROR = null;

	public static void initialize(String name) {
		LicenseManager.initialize(name);
	}

	/**
	 * The third argument to parseLicense is always true here, and save is passed through
	 * unchanged. On a false result, the manager's static error message is copied into
	 * LAST_AUTHENTICATION_ERROR before returning.
	 */
	public static boolean loadAuthorization(String authenticationCode, boolean save) {
		boolean result=licenseManager.parseLicense(authenticationCode, save, true);
		if(!result) {
			LAST_AUTHENTICATION_ERROR= LicenseManager.getErrorMessage();
		}
		return result;
	}

	public static boolean isModuleEnabled(String permissionName) {
		return LicenseManager.isModuleEnabled(permissionName);
	}

	public static int getAllowedProjectCount() {
		return LicenseManager.getProjectsCount();
	}

	public static int getAllowedUserCount() {
		return LicenseManager.getUsersCount();
	}

	public static String getCompanyName() {
		return LicenseManager.getCompanyName();
	}

	public static boolean isAllowUserMultiLogin() {
		return LicenseManager.isMultiLoginForAnAccount();
	}

	public static boolean isCountMultiLogin() {
		return LicenseManager.isLoginCheckDisabled();
	}

	public static void loginUser(String userId, HttpSession session) {
		LicenseManager.addSession(userId, session);
	}
	
	public static void logoutUser(String userId, HttpSession session) {
		licenseManager.releaseSession(userId, session);
	}

	public static boolean canUserLogin(String userId) {
		return LicenseManager.canAddSession(userId);
	}

	public static boolean isAuthorizationLoaded() {
		return LicenseManager.isLicenseCheckDisabled();
	}

	public static boolean canCreateUnlimitedProjects() {
		return LicenseManager.isProjectsUnlimited();
	}

	public static boolean canCreateUnlimitedCodesetMaps() {
		return LicenseManager.isDatasetsUnlimited();
	}

	public static boolean canCreateUnlimitedCategories() {
		return LicenseManager.isAssetsUnlimited();
	}

	public static boolean canCreateUnlimitedCodesets() {
		return LicenseManager.isDomainsUnlimited();
	}

	public static boolean canCreateUnlimitedSubjects() {
		return LicenseManager.isSubjectsUnlimited();
	}

	public static boolean canLoginUnlimitedUsers() {
		return LicenseManager.isConcurrentLoginsUnlimited();
	}

	public static boolean canCreateUnlimitedUsers() {
		return LicenseManager.isUsersUnlimited();
	}

	public static int getLoggedUserCount() {
		return LicenseManager.getActiveSessionCount();
	}

	public static int getEvaluationDays() {
		return LicenseManager.getEvaluationDays();
	}

	public static Calendar getEvaluationEndDate() {
		return LicenseManager.getEvaluationCalendar();
	}

	public static boolean isEvaluated() {
		return LicenseManager.isEvaluationEnabled();
	}

	public static boolean canEvaluate() {
		return licenseManager.isEvaluationActive();
	}

	public static boolean logoutAndInvalidateAllSessions() {
		return LicenseManager.invalidateAllSessions();
	}

	/**
	 * Expired only when evaluation mode is on and the evaluation is no longer active. For example,
	 * isEvaluated true with canEvaluate false gives true, while isEvaluated false gives false
	 * whatever canEvaluate says.
	 */
	public static boolean isLicenseExpired() {
		if(isEvaluated()&&!canEvaluate())
			return true;
		return false;
	}
	
	/**
	 * Synchronized on Authorizer.class, as are logoutUserExceptHandler and logoutAllUsersExcept,
	 * so the three never run at the same time.
	 */
	public synchronized static void logoutUser(HttpSession session) {
		licenseManager.removeSession(session);
	}
	
	public synchronized static void logoutUserExceptHandler(String userId, HttpSession handlerSession) {
		licenseManager.logoutOtherSessions(userId, handlerSession);
	}
	
	public synchronized static void logoutAllUsersExcept(HttpSession handlerSession) {
		licenseManager.logoutOtherUsers(handlerSession);
	}

	public static JSONObject getUserSessionsCount() {
		return LicenseManager.getSessionCountsAsJson();
	}

	/**
	 * Returns a raw List, so callers get untyped elements. isloggedUserSession compares them
	 * against a session id string with equals.
	 */
	public static List getActiveSessionIds() {
		return LicenseManager.getSessionIds();
	}

	public static boolean logoutUser(String userId) {
		return licenseManager.logoutUser(userId);
	}

	public static boolean isInitialized() {
		return LicenseManager.isLicenseVerified();
	}

	public static int getAllowedCategoriesCount() {
		return LicenseManager.getAssetsCount();
	}

	public static int getAllowedCodesetmapsCount() {
		return LicenseManager.getDatasetsCount();
	}

	public static int getAllowedCodesetsCount() {
		return LicenseManager.getDomainsCount();
	}

	public static int getAllowedSubjectCount() {
		return LicenseManager.getSubjectsCount();
	}
	
	public static boolean isEnableCodesetManager() {
		return LicenseManager.isCodesetManagerEnabled();
	}

	public static boolean isEnableReleaseManager() {
		return LicenseManager.isReleaseManagerEnabled();
	}
	
	public static boolean isEnableReferenceDataManager() {
		return LicenseManager.isReferenceDataManagerEnabled();
	}

	public static boolean isEnableDesktopManager() {
		return LicenseManager.isGeneralFeatureEnabled();
	}

	public static boolean isEnableTestManager() {
		return LicenseManager.isTestManagerEnabled();
	}

	public static boolean isEnableMetadataManager() {
		return LicenseManager.isSessionTrackingEnabled();
	}

	public static boolean isEnableMappingManager() {
		return LicenseManager.isLicenseCheckEnabled();
	}

	public static boolean isEnableResourceManager() {
		return LicenseManager.isLoginCheckEnabled();
	}

	public static boolean isEnableRequirementsManager() {
		return LicenseManager.isRequirementsManagerEnabled();
	}
	
	public static boolean isEnableReportingManager() {
		return LicenseManager.isReportsManagerEnabled();
	}
	
	public static boolean isEnableBusinessGlossaryManager() {
		return LicenseManager.isBusinessGlossaryEnabled();
	}
	
	public static boolean isEnableBusinessPoliciesManager() {
		return LicenseManager.isBusinessPoliciesEnabled();
	}
	
	public static boolean isEnableBusinessRulesManager() {
		return LicenseManager.isBusinessRulesEnabled();
	}
	
	public static boolean isEnableStewardshipGoalsManager() {
		return LicenseManager.isStewardshipGoalsEnabled();
	}
	
	public static boolean isEnableDiscoverAssets() {
		return LicenseManager.isDiscoverAssetsEnabled();
	}
	
	public static boolean isEnableDataMarketplace() {
		return LicenseManager.isDataMarketplaceEnabled();
	}
	
	/**
	 * A null or empty id list gives false, because CollectionUtils.isEmpty treats null as empty.
	 * Otherwise the lookup is sessionId.equals(element), so sessionId must not be null once the
	 * list has entries: the bound method reference throws NullPointerException on a null receiver.
	 */
	public static boolean isloggedUserSession(String sessionId) {
		List idList = getActiveSessionIds();
		if (CollectionUtils.isEmpty(idList)) {
			return false;
		}
		return idList.stream().anyMatch(sessionId::equals);
	}

	public static boolean isEnableCodeAutomationTemplateManager() {
		return LicenseManager.isCodeGenTemplateManagerEnabled();
	}

	public static int getTotalLoggedUserCount() {
		return LicenseManager.getTotalSessionCount();
	}
	
	public static boolean isGenAIEnabled() {
		return LicenseManager.isGenAIEnabled();
	}
	
	/**
	 * Only the exact, case-sensitive "DI" selects the concurrent-login limit. Any other value
	 * selects the business-user limit, including "di" and null.
	 */
	public static int getAllowedUsersLoginCount(String userType) {
		if("DI".equals(userType))
			return LicenseManager.getConcurrentLogins();
		else
			return LicenseManager.getBuConcurrentLogins();
	}

	public static int getAllowedUserLoginCount() {
		return LicenseManager.getConcurrentLogins();
	}
	
	public static int getAllowedBusinessUserCount() {
		return LicenseManager.getBuUsersCount();
	}

	public static int getAllowedBusinessUserLoginCount() {
		return LicenseManager.getBuConcurrentLogins();
	}

	/**
	 * Same "DI" split as getAllowedUsersLoginCount: exactly "DI" reads the concurrent-login flag,
	 * and everything else, including null, reads the business-user flag.
	 */
	public static boolean canLoginUnlimitedUsers(String userTYpe) {
		if("DI".equals(userTYpe))
			return LicenseManager.isConcurrentLoginsUnlimited();
		else
			return LicenseManager.isBuConcurrentLoginsUnlimited();
	}

	public static boolean canCreateUnlimitedBusinessUsers() {
		return LicenseManager.isBuUsersUnlimited();
	}
	
	public static Date getLicenseCreationDate() {
		return LicenseManager.getLicenseStartDate();
	}

	/**
	 * Passes userType through as given. It is not mapped to the DI/other split that the two
	 * methods above apply.
	 */
	public static int getLoggedUserCount(String userType) {
		return LicenseManager.getSessionCountByApp(userType);
	}
}
