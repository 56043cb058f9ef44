/*
 * Loads a license, applies its limits and feature flags to shared static state, and tracks each
 * user's HTTP sessions so login counts can be checked against those limits. initialize finds the
 * application name, then tries a license from a file, the database, system preferences and finally
 * the built-in default, stopping at the first that verifies. parseLicense decrypts the license
 * text, parses it as JSON and, through applyLicenseJson, writes the counts, evaluation window and
 * module switches that the static getters and isModuleEnabled read. Sessions are grouped per user
 * in userSessions; addSession, the release, remove and logout methods, and the count methods all
 * work on that one map.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.resourcemanager.vo.LandingModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;

import jakarta.servlet.http.HttpSession;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.prefs.Preferences;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.security.core.context.SecurityContextHolder;

public final class LicenseManager 
{
	static final Logger logger = LogManager.getLogger(LicenseManager.class);
	
	/**
	 * Landing modules keyed by permission prefix; isModuleEnabled matches request permissions
	 * against these keys, and license parsing flips their enabled flags.
	 */
	private static final Map<String,LandingModule> modules = new HashMap<String,LandingModule>(); 
		
	private static boolean loaded = false;
	
	/**
	 * Limits read from the license; a value of -1 makes the matching is...Unlimited check return
	 * true.
	 */
	private static  int projectsCount; 
	private static  int usersCount; 
	private static  int concurrentLogins; 
	public static boolean multiLoginForAnAccount;
	private static int buUsersCount; 
	private static int buConcurrentLogins;
	private static boolean codesetManagerEnabled = false;
	private static boolean releaseManagerEnabled = false;
	private static boolean sessionTrackingEnabled = true;
	private static boolean licenseCheckEnabled = true;
	private static boolean loginCheckEnabled = true;
	private static boolean referenceDataManagerEnabled = false;
	private static boolean codeGenTemplateManagerEnabled = false;
	private static boolean generalFeatureEnabled = true;
	private static boolean testManagerEnabled = false;
	private static boolean businessGlossaryEnabled = false;
	private static boolean businessPoliciesEnabled = false;
	private static boolean businessRulesEnabled = false;
	private static boolean stewardshipGoalsEnabled = false;
	private static boolean requirementsManagerEnabled = false;
	private static boolean reportsManagerEnabled = false;
	private static boolean discoverAssetsEnabled = true;
	private static boolean dataMarketplaceEnabled = false;
	private static boolean genAIEnabled = false;
	
	/**
	 * Number of days the license runs from licenseStartDate; a negative value turns the evaluation
	 * check off in isEvaluationEnabled.
	 */
	private static int evaluationDays;
	private static int subjectsCount = 0;
	/**
	 * These start at -1, so isAssetsUnlimited, isDatasetsUnlimited and isDomainsUnlimited report
	 * unlimited unless the value changes.
	 */
	private static int assetsCount = -1;
	private static int datasetsCount = -1;
	private static int domainsCount = -1;
	private static String companyName="Evaluation Copy";
	/**
	 * Holds the evaluation end (start date plus evaluationDays) once a license with a start date
	 * has been applied.
	 */
	private static Calendar evaluationCalendar = new GregorianCalendar();
	private static Date licenseStartDate;
	/**
	 * Session groups keyed by user id; every session method in this class reads or changes this
	 * one shared map.
	 */
	public static Map<String,UserSessions> userSessions = new ConcurrentHashMap<String, UserSessions>();
	/**
	 * Set to a fixed message when a license fails to decrypt or parse; read through
	 * getErrorMessage.
	 */
	private static String errorMessage = null;
	private static boolean licenseVerified = false;
	private static String appName = "MappingManager";
	public static String getAppName(){
		return appName;
	}
	
	public static String getLicenseKeySuffix(){
		return "_LICENSE";
	}
	/**
	 * Single shared instance, used by the static verify path and by UserSessions to reach the
	 * instance methods.
	 */
	static final LicenseManager instance = new LicenseManager();

	static {
		modules.put("com.ads.mm.permission.rsm", new LandingModule("com.ads.mm.permission.rsm", "Resource Manager", 1, "",true));
		modules.put("com.ads.mm.permission.sm", new LandingModule("com.ads.mm.permission.sm", "Metadata Manager", 2, "",true));
		modules.put("com.ads.mm.permission.mm", new LandingModule("com.ads.mm.permission.mm", "Mapping Manager", 3, "",true));
		modules.put("com.ads.mm.permission.cm", new LandingModule("com.ads.mm.permission.cm", "Codeset Manager", 4, "",false));
		modules.put("com.ads.mm.permission.rm", new LandingModule("com.ads.mm.permission.rm", "Release Manager", 5, "",false));
		modules.put("com.ads.mm.permission.rdm", new LandingModule("com.ads.mm.permission.rdm", "Reference Data Manager", 6, "",false));
		modules.put("com.ads.mm.permission.cat", new LandingModule("com.ads.mm.permission.cat", "Code Automation Template", 7, "",false));
		modules.put("com.ads.mm.permission.dm", new LandingModule("com.ads.mm.permission.dm", "Desktop Manager", 8, "",true));
		modules.put("com.ads.mm.permission.tm", new LandingModule("com.ads.mm.permission.tm", "Test Manager", 9, "",false));
		modules.put("com.ads.mm.permission.rqm", new LandingModule("com.ads.mm.permission.rqm", "Requirements Manager", 11, "",false));
		modules.put("com.ads.mm.permission.rpm", new LandingModule("com.ads.mm.permission.rpm", "Reporting Manager", 12, "",false));
		modules.put("com.ads.mm.permission.bgm", new LandingModule("com.ads.mm.permission.bgm", "Business Glossary Manager", 14, "",false));
		modules.put("com.ads.mm.permission.bpm", new LandingModule("com.ads.mm.permission.bpm", "Business Policies Manager", 15, "",false));
		modules.put("com.ads.mm.permission.brm", new LandingModule("com.ads.mm.permission.brm", "Business Rules Manager", 16, "",false));
		modules.put("com.ads.mm.permission.sgm", new LandingModule("com.ads.mm.permission.sgm", "Stewardship Goals Manager", 17, "",false));
		modules.put("com.ads.mm.permission.discoverassets", new LandingModule("com.ads.mm.permission.discoverassets", "Discover Assets", 18, "",false));
		modules.put("com.ads.mm.permission.datamarketplace", new LandingModule("com.ads.mm.permission.datamarketplace", "Data Marketplace", 19, "",false));
	}

	private LicenseManager() {}

	public static LicenseManager getInstance()
	{
		
		return instance;
	}

	/**
	 * Takes the application name from the first path segment of the request URI, then tries
	 * license sources in a fixed order. For "/app/login" both slashes are found and appName
	 * becomes "app"; for "/app" only the first is found and the rest, "app", is used; with no
	 * slash the previous appName stays.
	 */
	public static void initialize(String reqURI)
	{		
		int slash1 = reqURI.indexOf('/');
		int slash2=-1;
		
		if(slash1!=-1){
			slash2 = reqURI.indexOf('/',slash1+1);
		}
		
		appName = slash1!=-1 && slash2!=-1 ? reqURI.substring(slash1+1, slash2): (slash1!=-1?reqURI.substring(slash1+1):appName);
		
		// The name has to be set first, because the database and preferences lookups build their
		// key from appName.
		String license = readLicenseFile();
		if(license!=null && (licenseVerified = verifyLicenseKey(license, false))){
			return;
		}
		license = readLicenseFromDatabase();
		if(license!=null && (licenseVerified = verifyLicenseKey(license, false))){
			return;
		}
		license = readLicenseFromPreferences();		
		// This last source always yields a verification result; with no stored license the default
		// one is parsed instead.
		licenseVerified = license!=null?verifyLicenseKey(license, false):verifyLicenseKey(DEFAULT_LICENSE, false);
	}
	
	/**
	 * Returns null on an I/O error so initialize moves on to the next source.
	 */
	private static String readLicenseFile() 
	{
			try {
				return ApplicationUtil.loadLicenseFromFile();
			} catch (IOException e) {
				logger.error(e.getMessage());
			}
			return null;
		}

	/**
	 * Reads the stored license under the key appName plus "_LICENSE"; a database error is logged
	 * and null is returned.
	 */
	private static String readLicenseFromDatabase() 
	{
			try {
				return new DatabaseUtilDAO().getAppPreferences(appName+"_LICENSE");
			} catch (SQLException e) {
				logger.error(e.getMessage());
			}
			return null;
	}

	/**
	 * preferences.get returns the default license when the key is absent, so null comes back only
	 * when reading the preferences throws.
	 */
	private static String readLicenseFromPreferences() 
	{
			String license = null;
			try {
				final Preferences preferences = Preferences.systemNodeForPackage(LicenseManager.class);
				license = preferences.get(appName+"_LICENSE", DEFAULT_LICENSE);
			} catch (Exception e) {
				logger.error(e.getMessage());
			}
			return license;
		}
	
	/**
	 * Parses and applies the license but never saves it; the second argument does not reach
	 * parseLicense.
	 */
	private static boolean verifyLicenseKey(String encryptedContent, boolean saveLicense) 
	{
		return instance.parseLicense(encryptedContent, false, true);
	}
	
	/**
	 * Decrypts the text, parses it as JSON and applies the result; with saveNewLicense it also
	 * stores the encrypted text. Any decrypt or parse exception sets errorMessage and gives false,
	 * and nothing is applied. A false from applyLicenseJson also gives false, but leaves
	 * errorMessage as it was.
	 */
	public final boolean parseLicense(String encryptedContent, boolean saveNewLicense, boolean applySettings)
	{
		try {

			CryptoLibrary cryptoLibrary = new CryptoLibrary(Boolean.TRUE);
			String lic = cryptoLibrary.decrypt(encryptedContent);
			JSONObject jsonObject = JsonHelper.parseJson(lic);
			
			//update User Interface - permissions
			if(applySettings){

				// Applies the default license first, so fields the new license omits (such as
				// enableDataMarketplace or enableGenAI) fall back to baseline values. The flag
				// resets below then override the module flags the default set, and the new
				// license's JSON is applied last over them.
				parseLicense(DEFAULT_LICENSE, false, false);
				modules.get("com.ads.mm.permission.rsm").setEnabled(true);
				modules.get("com.ads.mm.permission.sm").setEnabled(true);
				modules.get("com.ads.mm.permission.mm").setEnabled(true);
				modules.get("com.ads.mm.permission.cm").setEnabled(false);
				modules.get("com.ads.mm.permission.rm").setEnabled(false);
				modules.get("com.ads.mm.permission.rdm").setEnabled(false);
				modules.get("com.ads.mm.permission.cat").setEnabled(false);
				modules.get("com.ads.mm.permission.dm").setEnabled(true);
				modules.get("com.ads.mm.permission.tm").setEnabled(false);
				modules.get("com.ads.mm.permission.rqm").setEnabled(false);
				modules.get("com.ads.mm.permission.rpm").setEnabled(false);
				modules.get("com.ads.mm.permission.bgm").setEnabled(false);
				modules.get("com.ads.mm.permission.bpm").setEnabled(false);
				modules.get("com.ads.mm.permission.brm").setEnabled(false);
				modules.get("com.ads.mm.permission.sgm").setEnabled(false);
				modules.get("com.ads.mm.permission.discoverassets").setEnabled(true);
				modules.get("com.ads.mm.permission.datamarketplace").setEnabled(false);
			}
			
			// Runs on every call, including the nested default call where applySettings is false.
			boolean parsed = applyLicenseJson(jsonObject);
				
			if(!parsed)
				return false;
			return saveNewLicense?saveLicense(encryptedContent):true;
		} 
		catch (SecurityException e) {
			errorMessage = "We could not parse your License. Please check again";
		} catch (JSONException e) {
			errorMessage = "We could not parse your License. Please check again";
		} catch (Exception e) {
			errorMessage = "We could not parse your License. Please check again";
		}
		return false;
	}
	
	// built-in license used when no other license is available and as the baseline for module settings
	private static final String DEFAULT_LICENSE = "UFGwNWsJLMPykMdKKl07BoMMzan/pNuIpImTeU66h+EqZdmYF55H9sB20FbUFY0wSHKZmo5/eEJ4f9TPugLXcZtLGTvc3XBlva5UTqMUUYJO0v50UCVQQcm4RHv4k9SwmhIKs+U/+3RHCVdMbque5ht4I9CkyVAxk0ydo4ueqRegRpYZmpRDXNMcsGgLBuq/x5uZzf6GE0+hYUvm4njc6eGEml8dQSGxsF04qna77OUaTFkm2ILdHAK9DZ19Uk2dteS0Ny1MpHYNf00XGVCdmc4uLiPJy2XcJvJS4ccL5bQc9/mjMgotoPttA2pz8rphQNfsnNOUjSrN2UgDX2Gp4zI03zVQxjpAo/EvI/UWOWHf7gqw6mf0MQEesFq5sE8CTHFQASEwnX3MqLcVtBWqFInPVGQkBBttDyca7fEfVLB4aX1+MJQETQMXyVVJiyYoawYldWz75HD7ABFK4zGX42K5/VjFs1j6On8JfVqrNphgMEUt7jmkbwnfUuoXfhAemILOTt5qK2/1JvvulXDD+Q7qvagp/tpf/VnPsFsK14k+4yg/M92hE2PojaH7tNb8O7lh+4l7uC9iD7neTGSp6Kat6XhiT3/RqL/bytDzVgfiWfkDEE61YfW9sfVmzMP2ImoKyGhP7FhqayvD512Jv3AovDTHu9yBtQxDYB59mIas3TeDV9vlBi7zcPyOagVOuTsouRPEtmHnnYNpW8s2v0/7aLpbvHj+/lZkIyIV8ab9JYfMrIOJtPmQykZm1LIc8nwS62f4UlAND6SDblSh0Q6CzM45EJ6KQKUAZhcVYLTWLW6pTDeRoCYZ2XeSxgVnMzibATjfAcBvRi2KReVTFWry205caOvPSmvKC8S2SfDY30z9n0H4NxfR7BK/dgeIBscme6k8tzaykCCrRQ/CcJ4N9HRAVFq2PPXtAJpeithWOgiEQEguoZbf36zM5DXv";


	/**
	 * Returns true for a null permission. If the permission holds an underscore and the text after
	 * the first underscore is a DMP object type id, the data marketplace flag decides. Otherwise
	 * the first module whose key is a prefix of the permission decides:
	 * "com.ads.mm.permission.bgm.view" follows the bgm module. A permission that matches no key is
	 * allowed.
	 */
	public static boolean isModuleEnabled(String reqPermission) 
	{
		if(reqPermission == null)
			return true;
		
		if(reqPermission.contains("_")) {
			String typeId = reqPermission.substring(reqPermission.indexOf("_")+1);
			if(ApplicationUtil.isDMPObjectTypeId(typeId)) {
				return modules.get("com.ads.mm.permission.datamarketplace").isEnabled();
			}
		}
		 
		// HashMap order is unspecified, so the result depends on no key being a prefix of another,
		// which holds for the keys set in the static block.
		for (Map.Entry<String, LandingModule> module : modules.entrySet()) 
		{
			Map.Entry<String, LandingModule> entry = module;
			if (entry != null && reqPermission.startsWith(entry.getKey())) 
			{
				LandingModule LandingModule = entry.getValue();
				return LandingModule!=null?LandingModule.isEnabled():true;
			}
		}
		return true;
	}


	public static boolean isCodeGenTemplateManagerEnabled() {
		return codeGenTemplateManagerEnabled;
	}

	/**
	 * Copies license fields into the static settings and module flags. The mandatory keys are read
	 * with get, which throws on a missing key; the cast throws if a value has another type. Either
	 * failure gives false, but fields already assigned before the failing key keep their new
	 * values. enableGenAI and enableDataMarketplace are optional and keep their current values
	 * when absent.
	 */
	private static boolean applyLicenseJson(JSONObject jsonObject) {
		if(jsonObject==null)
			return false;
		try{
				companyName   = (String)jsonObject.get("companyName");
				projectsCount = (Integer)jsonObject.get("projectsCount");	
				usersCount    = (Integer)jsonObject.get("usersCount");	
				concurrentLogins = (Integer)jsonObject.get("concurrentLogins");	
				multiLoginForAnAccount = (Boolean)jsonObject.get("multiLoginForAnAccount");
				evaluationDays = (Integer)jsonObject.get("evaluationDays");	
				licenseStartDate = ApplicationUtil.parseDateFromLong(jsonObject.get("licenseStartDate"));
				genAIEnabled = jsonObject.optBoolean("enableGenAI",false);
				
				// End of evaluation = start date + evaluationDays; for example, a start date plus
				// 30 gives a day 30 days later. With no start date the calendar is left unchanged.
				if(licenseStartDate != null){
					evaluationCalendar.setTime(licenseStartDate);
					evaluationCalendar.add(Calendar.DATE, evaluationDays);
				}
				subjectsCount = (Integer)jsonObject.get("subjectsCount");	
				codesetManagerEnabled = (Boolean)jsonObject.get("enableCodesetManager");
				setModuleEnabled("com.ads.mm.permission.cm", codesetManagerEnabled);
				
				releaseManagerEnabled = (Boolean)jsonObject.get("enableReleaseManager");
				setModuleEnabled("com.ads.mm.permission.rm", releaseManagerEnabled);
				
				referenceDataManagerEnabled = (Boolean)jsonObject.get("enableReferenceDataManager");
				setModuleEnabled("com.ads.mm.permission.rdm", referenceDataManagerEnabled);

				codeGenTemplateManagerEnabled=(Boolean)jsonObject.get("enableCodeGenTemplateManager");
				setModuleEnabled("com.ads.mm.permission.cat", codeGenTemplateManagerEnabled);
				
				testManagerEnabled=(Boolean)jsonObject.get("enableTestManager");
				setModuleEnabled("com.ads.mm.permission.tm", testManagerEnabled);
				
				requirementsManagerEnabled = (Boolean)jsonObject.get("enableRequirementsManager");
				setModuleEnabled("com.ads.mm.permission.rqm", requirementsManagerEnabled);
								
				reportsManagerEnabled = (Boolean)jsonObject.get("enableReportsManager");
				setModuleEnabled("com.ads.mm.permission.rpm", reportsManagerEnabled);
								
				businessGlossaryEnabled=(Boolean)jsonObject.get("enableBusinessGlossary");
				setModuleEnabled("com.ads.mm.permission.bgm", businessGlossaryEnabled);
		 				   
				businessPoliciesEnabled=(Boolean)jsonObject.get("enableBusinessPolicies");
				setModuleEnabled("com.ads.mm.permission.bpm", businessPoliciesEnabled);
				  
				businessRulesEnabled=(Boolean)jsonObject.get("enableBusinessRules");
				setModuleEnabled("com.ads.mm.permission.brm", businessRulesEnabled);
				  
				stewardshipGoalsEnabled=(Boolean)jsonObject.get("enableStewardshipGoals");				   
				setModuleEnabled("com.ads.mm.permission.sgm", stewardshipGoalsEnabled);
								
				discoverAssetsEnabled = (Boolean)jsonObject.get("enableDiscoverAssets");
				setModuleEnabled("com.ads.mm.permission.discoverassets", discoverAssetsEnabled);
				
				if(jsonObject.has("enableDataMarketplace")) {
					dataMarketplaceEnabled=(Boolean)jsonObject.get("enableDataMarketplace");
					setModuleEnabled("com.ads.mm.permission.datamarketplace", dataMarketplaceEnabled);
				}
				
				buUsersCount = (Integer)jsonObject.get("buUsersCount");
				buConcurrentLogins = (Integer)jsonObject.get("buConcurrentLogins");
				
				return true;
		} 
		catch (JSONException e1) {
			
		}catch (Exception e) {
			
		}
		return false;
	}

	/**
	 * Logs out every tracked session before storing the new license, so limits from the new
	 * license apply to a fresh set of sessions. Returns false if the store fails.
	 */
	private boolean saveLicense(String encryptedLicense) 
	{
		try{
			invalidateAllSessions();
			DatabaseUtil.setAppPreference(appName+"_LICENSE", encryptedLicense);			
			return true;
		}
		catch(Exception e){
			logger.error(e.getMessage());
			errorMessage+=e.getMessage();
		}
		return false;
	}
	
	public static String getErrorMessage() 
	{
		return errorMessage;
	}

	/**
	 * Adds up live session counts across all users; getSessionCount removes invalid sessions from
	 * each group as it counts.
	 */
	public static int getTotalSessionCount()
	{
		int c = 0;
		for (UserSessions userSessions2 : userSessions.values()) {
			UserSessions us = userSessions2;
			if(us != null){
				c += us.getSessionCount();
			}
		}
		return c;
	}

	public static int getProjectsCount() {
		return projectsCount;
	}

	public static boolean isGenAIEnabled() {
		return genAIEnabled;
	}
	
	public static int getUsersCount() {
		return usersCount;
	}

	public static int getConcurrentLogins() {
		return concurrentLogins;
	}

	public static int getBuUsersCount() {
		return buUsersCount;
	}

	public static int getBuConcurrentLogins() {
		return buConcurrentLogins;
	}

	public static String getCompanyName() {
		return companyName;
	}

	public static boolean isMultiLoginForAnAccount() {
		return multiLoginForAnAccount ;
	}
	
	public static boolean isLoginCheckDisabled() {
		return (false)?loginCheckEnabled:false;
	}
	/**
	 * Creates the user's group on first use. The get-then-put is not atomic, so two first logins
	 * for one user at the same time can each create a group.
	 */
	public static void addSession(String userId, HttpSession session) 
	{	
			UserSessions userSession = userSessions.get(userId);
			if (userSession == null) {
				userSession = new UserSessions();
				userSession.name = userId;
				userSessions.put(userId, userSession);
			}
			userSession.sessions.add(session);
	}
	
	
	/**
	 * With no user id, falls back to searching every group for the session. Otherwise the session
	 * is taken from that user's group, and the group is dropped once it becomes empty.
	 */
	public final void releaseSession(String currentUserId, HttpSession session) 
	{
		if(currentUserId == null)
		{
			removeSession(session);
			return;
		}
		
		UserSessions userSession = userSessions.get(currentUserId);
		if (userSession != null) {
			userSession.removeSession(session);
			if(userSession.getSessionCount() == 0)
			{
				userSessions.remove(currentUserId);
			}
		}
	}
	/**
	 * Multi-login accounts may always add a session. Otherwise invalid sessions are purged from
	 * every group first, so a user whose only sessions have expired may log in again.
	 */
	public static boolean canAddSession(String userId) 
	{
		if(multiLoginForAnAccount)
			return true;
		
		for (UserSessions userSessions2 : userSessions.values()) {
			UserSessions us = userSessions2;
			if(us != null){
				us.purgeInvalidSessions();
			}
		}
		if (userSessions.get(userId) == null || userSessions.get(userId).getSessionCount() == 0) {
			return true;
		}
		return false;
	}

	public static boolean isLicenseCheckDisabled() {
		return (false)?licenseCheckEnabled:false;
	}

	public static boolean isProjectsUnlimited() {
		return projectsCount==-1? true: false;
	}

	public static boolean isDatasetsUnlimited() {
		return datasetsCount==-1? true: false;
	}

	public static boolean isAssetsUnlimited() {
		return assetsCount==-1? true: false;
	}

	public static boolean isDomainsUnlimited() {
		return domainsCount==-1? true: false;
	}

	public static boolean isSubjectsUnlimited() {
		return subjectsCount==-1? true: false;
	}

	public static boolean isConcurrentLoginsUnlimited() {
		{
			return concurrentLogins==-1? true: false;
		}
	}
	
	public static boolean isBuConcurrentLoginsUnlimited() {
		{
			return buConcurrentLogins==-1? true: false;
		}
	}

	public static boolean isUsersUnlimited() {
		return usersCount==-1? true: false;
	}
	
	public static boolean isBuUsersUnlimited() {
		return buUsersCount==-1? true: false;
	}

	/**
	 * With multi-login each session counts. Without it each non-null user group counts once,
	 * whatever its number of sessions.
	 */
	public static int getActiveSessionCount() {
		int activeSessions = 0;
		if(multiLoginForAnAccount)
		{
			for (UserSessions userSessions2 : userSessions.values()) {
				UserSessions userSession = userSessions2;
				activeSessions += (userSession != null) ? userSession.getSessionCount() : 0;
			}
		}
		else
		{
			for (UserSessions userSessions2 : userSessions.values()) {
				UserSessions userSession = userSessions2;
				activeSessions += (userSession != null) ? 1 : 0;
			}
		}
		return activeSessions;
	}
	
	/**
	 * Counts only users whose type id equals appname, ignoring case. With multi-login each of
	 * their sessions counts; without it each such user with at least one live session counts once.
	 */
	public static int getSessionCountByApp(String appname) {
		int activeSessions = 0;
		int isPrimaryUser = 0;
		if(multiLoginForAnAccount)
		{
			for (UserSessions userSessions2 : userSessions.values()) {
				UserSessions userSession = userSessions2;
				if(userSession != null && userSession.name != null){
					isPrimaryUser = 0;
					String usertypeid = UserManager.getUserTypeById(userSession.name);
					if(usertypeid != null && !usertypeid.isEmpty() && usertypeid.equalsIgnoreCase(appname))
						isPrimaryUser = 1;
					activeSessions += (isPrimaryUser != 0) ? userSession.getSessionCount() : 0;
				}
			}
		}			
		else
		{
			for (UserSessions userSessions2 : userSessions.values()) {
				UserSessions userSession = userSessions2;
				if(userSession != null && userSession.name != null && userSession.getSessionCount()>0){
					isPrimaryUser = 0;
					String usertypeid = UserManager.getUserTypeById(userSession.name);
					if(usertypeid != null && !usertypeid.isEmpty() && usertypeid.equalsIgnoreCase(appname))
						isPrimaryUser = 1;
					activeSessions += (isPrimaryUser !=0) ? 1 : 0;
				}
			}
		}
		return activeSessions;
	}

	public static int getEvaluationDays() {
		return evaluationDays;
	}

	public static Calendar getEvaluationCalendar() {
		return evaluationCalendar;
	}	
	
	public static Date getLicenseStartDate() {
		return licenseStartDate != null ? (Date) licenseStartDate.clone() : null ;
	}

	/**
	 * Evaluation is on when evaluationDays is zero or more; -1 disables it.
	 */
	public static boolean isEvaluationEnabled() {
		return evaluationDays>=0? true: false;
	}

	
	/**
	 * Active while the evaluation end is still after the current time; always true when evaluation
	 * is disabled.
	 */
	public final boolean isEvaluationActive() 
	{
		if(isEvaluationEnabled())
			return evaluationCalendar.after(GregorianCalendar.getInstance());
		return true;
	}
	
	
	/**
	 * Logs out every session of every group, then empties the map, so no group survives even if a
	 * logout failed.
	 */
	public static boolean invalidateAllSessions() 
	{
		for (UserSessions userSessions2 : userSessions.values()) {
			UserSessions userSession = userSessions2;
			if (userSession != null) 
				userSession.invalidateUserSessions(); 
		}
		userSessions.clear();
		return true;
			
	}
		
	/**
	 * Removes the session from each group that holds it, dropping a group that becomes empty. The
	 * loop stops after the first group is dropped.
	 */
	public final synchronized void removeSession(HttpSession session) 
	{
		for (Map.Entry<String,UserSessions> entry : userSessions.entrySet()) 
		{
			Map.Entry<String,UserSessions> userSession = entry;
			String key = userSession.getKey();
			UserSessions value = userSession.getValue();		
			if (value != null && value.removeSession(session)) 
			{
				if (value.getSessionCount() <= 0) 
				{
					userSessions.remove(key);
					break;
				}
			}
		}
	}
	
	
	/**
	 * Looks the group up by name, logs out all of its sessions, then removes it under the same
	 * user id.
	 */
	public final boolean logoutUser (String userId) 
	{
		UserSessions userSession = findSessionGroup(userId);
		if (userSession != null) 
		{
			userSession.invalidateUserSessions();
			userSessions.remove(userId);
			return true;
		}
		return false;
	}
	
	
	/**
	 * For a valid session that has a BROWSER_CONFIG attribute, records a Logout history event and
	 * removes the attribute, so a second logout of the same session does not record it again. The
	 * session is then released from tracking and invalidated. Any exception gives false.
	 */
	boolean logoutSession(HttpSession session, LoginHelper loginHelper, String rowUserId, String currentUserId)
	{
		
		try 
		{
			if(ApplicationUtil.isSessionValid(session))
			{
				String 	browserconfig = (String) session.getAttribute("BROWSER_CONFIG");
				if(browserconfig != null )
				{ 
					HistoryDao.insertHistoryEvent(ApplicationUtil.historyType.get("Logout"), browserconfig, UserManager.getPrimaryIdByUserId(rowUserId), Integer.parseInt(AMMObjectTypes.ADS_USER_ID), currentUserId); 
					session.removeAttribute("BROWSER_CONFIG");
				}
				
			}
			//removes from UserSessions List
			releaseSession(rowUserId, session);
		
			loginHelper.invalidateSession(session);
			return true;
		} 
		catch (Exception e) {			
			logger.debug("Exception Occured ",e);
			return false;
		}		
	}

	
	/**
	 * Logs out every session of the other user except the caller's current one. The caller's
	 * session must have a userDetails attribute. The group's list is copy-on-write, so its
	 * iterator works on a snapshot while logoutSession removes entries from it.
	 */
	public final boolean logoutOtherSessions(String otherUserId, HttpSession session)
	{
		UserSessions userSessions = findSessionGroup(otherUserId);
		
		if(userSessions!=null)
		{
			final LoginHelper loginHelper = new LoginHelper();
			final String currentSessionId = session.getId();
			String currentUserId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
			
			try {
				
					List<HttpSession> httpSessions = userSessions.sessions;
					
					if((userSessions.getSessionCount() > 0))
					{
					for (HttpSession httpSession : httpSessions) 
					{
						if(!httpSession.getId().equals(currentSessionId) )
						 logoutSession(httpSession,loginHelper,otherUserId, currentUserId);
					}
							
						if(userSessions.getSessionCount() == 0)
							LicenseManager.userSessions.remove(otherUserId); 
					
				  }
				return true;	
			}
			catch(Exception e)
			{
				logger.debug("Exception Occured ",e);
			}
		}
		return false;
	}
	
	
	/**
	 * Logs out every tracked session of every user, except the caller's own current session, and
	 * drops groups left empty.
	 */
	public final boolean logoutOtherUsers(HttpSession session)
	{
		try 
		{
			final LoginHelper loginHelper = new LoginHelper();
			final String currentSessionId = session.getId();
			String currentUserId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
			
				
			for (UserSessions userSessions2 : userSessions.values()) 
			{
				UserSessions userSession = userSessions2;
				if(userSession != null)
				{
					String rowUserId = userSession.name;
					{
						if((userSession.getSessionCount() > 0))
						{
							for (HttpSession httpSession : userSession.sessions) 
							{
								// keeps only the caller's own current session
								if(!httpSession.getId().equals(currentSessionId) || !userSession.name.equals(currentUserId))
								 logoutSession(httpSession,loginHelper, rowUserId, currentUserId);
							}
						} 
						if(userSession.getSessionCount() == 0)
							LicenseManager.userSessions.remove(rowUserId);
					}
				}
			}
			return true;	
		}
		catch(Exception e)
		{
			logger.debug("Exception Occured ",e);
		}
		return false;
	}

	/**
	 * Maps each user name to its live session count; a JSON error is logged and the counts
	 * gathered so far are returned.
	 */
	public static JSONObject getSessionCountsAsJson()
	{

		JSONObject counts = new JSONObject();
		try {
			for (UserSessions entry : userSessions.values()) {
				UserSessions userSession = entry;
				counts.put((String)userSession.name, userSession.getSessionCount());
			}
		} catch (JSONException e) {
			logger.error("Exception occured in getUserSessionsCount() method : "+e.getMessage(),e);
		}
		return counts;	
	}


	/**
	 * Collects the ids of every tracked session across all users; getSessionCount purges invalid
	 * sessions before they are listed.
	 */
	public static List getSessionIds()
	{
		List ids = new ArrayList();
		
		for (UserSessions userSessions2 : userSessions.values()) 
		{
			UserSessions userSession = userSessions2;
			if(userSession != null && userSession.getSessionCount() > 0)
			{
				for (HttpSession session : userSession.sessions) 
					ids.add(session.getId());
			}			
		}

		return ids;
	}
	
	/**
	 * Searches the groups by their stored name rather than by map key; addSession sets both to the
	 * same user id.
	 */
	public static UserSessions findSessionGroup(String userId) 
	{
		for (UserSessions userSessions2 : userSessions.values()) {
			UserSessions userSession = userSessions2;
			if(userSession != null && userSession.name.equals(userId))
			{
				return userSession;
			}			
		}
		return null;
	}


	public static boolean isLicenseVerified() {
		return licenseVerified;
	}


	public static int getAssetsCount() {
		return assetsCount;
	}


	public static int getDatasetsCount() {
		return datasetsCount;
	}


	public static int getDomainsCount() {
		return domainsCount;
	}


	public static int getSubjectsCount() {
		return subjectsCount;
	}

	
	public static boolean isCodesetManagerEnabled() 
	{
		return codesetManagerEnabled;
	}

	
	public static boolean isReleaseManagerEnabled() 
	{
		return releaseManagerEnabled;
	}

	public static boolean isReferenceDataManagerEnabled() 
	{
		return referenceDataManagerEnabled;
	}

	public static boolean isGeneralFeatureEnabled() {
		return generalFeatureEnabled;
	}

	
	public static boolean isTestManagerEnabled() 
	{
		return testManagerEnabled;
	}

	public static boolean isBusinessGlossaryEnabled() 
	{
		return businessGlossaryEnabled;
	}

	public static boolean isBusinessPoliciesEnabled() 
	{
		return businessPoliciesEnabled;
	}

	public static boolean isBusinessRulesEnabled() 
	{
		return businessRulesEnabled;
	}

	public static boolean isStewardshipGoalsEnabled() 
	{
		return stewardshipGoalsEnabled;
	}
	
	public static boolean isRequirementsManagerEnabled() {
		return requirementsManagerEnabled;
	}
	
	public static boolean isReportsManagerEnabled() 
	{
		return reportsManagerEnabled;
	}

	public static boolean isDiscoverAssetsEnabled() 
	{ 
		return discoverAssetsEnabled;
	}
	
	public static boolean isDataMarketplaceEnabled() 
	{
		return dataMarketplaceEnabled;
	}
	
	/**
	 * Ignores keys missing from the modules map.
	 */
	private static void setModuleEnabled(String moduleKey, boolean isEnabled) 
	{
		LandingModule module = modules.get(moduleKey);
		if(module!=null){
			module.setEnabled(isEnabled);
		}
	}
	
	public static boolean isSessionTrackingEnabled() { 
		return sessionTrackingEnabled;
	}

	public static boolean isLicenseCheckEnabled() { 
	return licenseCheckEnabled;
}

	public static boolean isLoginCheckEnabled() { 
		return loginCheckEnabled;
	}

	/**
	 * One user's tracked sessions. The copy-on-write list lets these methods remove entries while
	 * looping over it.
	 */
	public static class UserSessions
	{
		String name;
		List<HttpSession> sessions = new CopyOnWriteArrayList<HttpSession>(); 
		
		UserSessions(){
			
		}
		
		public final boolean removeSession(HttpSession session) 
		{
			return sessions.remove(session);
		}
		
		
		/**
		 * Records as the acting user the name from the Spring Security context when an
		 * authentication exists, and otherwise the group's own name. A failed logout is logged,
		 * and the loop goes on to the next session.
		 */
		public void invalidateUserSessions()
		{
			String currentUser = name;
			try {
					if(SecurityContextHolder.getContext().getAuthentication() != null){
						currentUser = SecurityContextHolder.getContext().getAuthentication().getName();
					}
				} 
			catch (Exception e) {
				logger.error("Exception Occured in method invalidateAllSessions : {}",e.getMessage());
			}
			LoginHelper loginHelper = new LoginHelper();
			for (HttpSession session : sessions) 
			{
				if(session != null) 
				{
					try {
				    	instance.logoutSession(session,loginHelper, LicenseManager.UserSessions.this.name, currentUser);					
				    		}
				    catch (Exception e) 
				    {
					    logger.error(e.getMessage());
					}
				}
			}
		}
		
		/**
		 * Drops null or invalid sessions from the list.
		 */
		void purgeInvalidSessions()
		{
			for (HttpSession session : sessions) 
			{
				if(session == null || !ApplicationUtil.isSessionValid(session))
				{
					sessions.remove(session);
				}
			}
		}
		
		/**
		 * Purges first, so the count covers only sessions still valid.
		 */
		public final int getSessionCount() 
		{
				purgeInvalidSessions();
				return sessions.size();
		}
	}
	
	/**
	 * Returns the group's own session list after removing invalid entries, not a copy, so changes
	 * by the caller change what is tracked. An unknown user gets a new empty list.
	 */
	public final List<HttpSession> getUserActiveSessions2(String userId)
	{
		UserSessions userSession = findSessionGroup(userId);
		List<HttpSession> currentUserSessions = new ArrayList<HttpSession>();
		if(userSession!=null)
		{
		try 
		{
					currentUserSessions = userSession.sessions;		
					for (HttpSession httpSession : currentUserSessions) 
					{
						if(httpSession == null || !ApplicationUtil.isSessionValid(httpSession))
						{
							currentUserSessions.remove(httpSession);
						}
					}
		}
			catch(Exception e)
			{
				logger.error("Error Occured during method getUserActiveSessions() for value"+userId,e);
			}
		}
		return currentUserSessions;
	}
}
