/*
 * Serves dashboard data by wrapping single calls to DashboardDataService or DatabaseUtilDAO, so
 * most methods differ only in which call they forward and what they return when it throws. Wrapped
 * failures are logged and replaced with an empty JSONArray, JSONObject or list, an empty string,
 * or null, depending on the method. Instance methods read the constructor's UserDetails, either to
 * set the showHidden option or to build a user-scoped DashboardDataService. Per-user preferences
 * are saved and read as strings under fixed keys. getScheduledJobsPage filters scheduled jobs to
 * the user's assigned objects, pages them and resolves their names.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.vo.ScheduledJobsVo;
import com.ads.forms.ObjectAssignmentVO;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DatabaseUtilDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemManagerDashboard {

	private static final Logger logger = LogManager.getLogger(SystemManagerDashboard.class);
	/**
	 * Set only by the one-argument constructor; permission checks, user-scoped service calls and
	 * the job filter in getScheduledJobsPage all read it.
	 */
	private UserDetails userDetails;

	/**
	 * Leaves userDetails null; instance methods then hand null to AppSecurity and
	 * DashboardDataService, and getScheduledJobsPage skips its assignment filter.
	 */
	public SystemManagerDashboard() {
		
	}
	
	public SystemManagerDashboard(UserDetails objUserDetails) {
		userDetails = objUserDetails;
	}
	
	/**
	 * Forwards to DashboardDataService.getProjectUtilisationData; an exception is logged and the
	 * caller gets an empty JSONArray instead of the error.
	 */
	public static JSONArray getProjectUtilisationData() {
		try {
			DashboardDataService objDashboardDataService = new DashboardDataService();
			return DashboardDataService.getProjectUtilisationData();
		}catch(Exception e) {
			logger.error("Exception Occured in projectUtilisationData method",e);
		}
		return new JSONArray();
	}
	
	/**
	 * Returns the project breakup summary from the service, or an empty array after logging an
	 * exception.
	 */
	public static JSONArray getProjectUtilisationDetails() {
		try {
			DashboardDataService objDashboardDataService = new DashboardDataService();
			return DashboardDataService.getProjectBreakupSummaryData();			
		}catch(Exception e) {
			logger.error("Exception Occured in projectUtilisationData method",e);
		}
		return new JSONArray();
	}
	
	/**
	 * Returns the mapping classification data from the service, or an empty array when that call
	 * throws.
	 */
	public static JSONArray getProjectUtilisationTrend() {
		try {
			DashboardDataService objDashboardDataService = new DashboardDataService();
			return DashboardDataService.getMappingClassificationData();
		}catch(Exception e) {
			logger.error("Exception Occured in projectUtilisationData method",e);
		}
		return new JSONArray();
	}
	
	/**
	 * Returns the mapping assignment data from the service, or an empty array when that call
	 * throws.
	 */
	public static JSONArray getProjectUtilisationCounts() {
		try {
			DashboardDataService objDashboardDataService = new DashboardDataService();
			return DashboardDataService.getMappingAssignmentData();
		}catch(Exception e) {
			logger.error("Exception Occured in projectUtilisationData method",e);
		}
		return new JSONArray();
	}

	/**
	 * Returns the mapping state data from the service, or an empty array when that call throws.
	 */
	public static JSONArray getProjectUtilisationSummary() {
		try {
			DashboardDataService objDashboardDataService = new DashboardDataService();
			return DashboardDataService.getMappingStateData();
		}catch(Exception e) {
			logger.error("Exception Occured in projectUtilisationData method",e);
		}
		return new JSONArray();
	}

	/**
	 * Returns the proactive impact analysis data from the service, or an empty array when that
	 * call throws.
	 */
	public static JSONArray getProjectUtilisationStatus() {
		try {
			DashboardDataService objDashboardDataService = new DashboardDataService();
			return DashboardDataService.getProActiveImpactAnalysisData();
		}catch(Exception e) {
			logger.error("Exception Occured in projectUtilisationData method",e);
		}
		return new JSONArray();
	}

	/**
	 * Returns the orphan source and target data from the service, or an empty array when that call
	 * throws.
	 */
	public static JSONArray getProjectUtilisationByType() {
		try {
			DashboardDataService objDashboardDataService = new DashboardDataService();			
			return DashboardDataService.getProjectOrphanSourcesTargetsData();
		}catch(Exception e) {
			logger.error("Exception Occured in projectUtilisationData method",e);
		}
		return new JSONArray();
	}
	
	/**
	 * Returns the test case status chart data, or an empty array after logging an exception.
	 */
	public static JSONArray getMmTestCasesStatusChartData() {
		try {
			DashboardDataService objDashboardDataService = new DashboardDataService();
			return DashboardDataService.getMmTestCasesStatusChartData();
		}catch(Exception e) {
			logger.error("Exception Occured in mmTestCasesStatusChartData method",e);
		}
		return new JSONArray();
	}
	
	public static JSONArray getProjectTestCasesChartData() {
		try {
			DashboardDataService objDashboardDataService = new DashboardDataService();
			return DashboardDataService.getProjectTestCasesChartData();
		}catch(Exception e) {
			logger.error("Exception Occured in projectTestCasesChartData method",e);
		}
		return new JSONArray();
	}
	
	public static JSONArray getMmUserTestCasesChartData() {
		try {
			DashboardDataService objDashboardDataService = new DashboardDataService();
			return DashboardDataService.getMmUserTestCasesChartData();
		}catch(Exception e) {
			logger.error("Exception Occured in mmUserTestCasesChartData method",e);
		}
		return new JSONArray();
	}
	
	/**
	 * Static, so no user context reaches the service; an exception yields an empty array.
	 */
	public static JSONArray getSystemOverviewData() {
		try {
			return DashboardDataService.getLoadSystemOverviewData();
		}catch(Exception e) {
			logger.error("Exception Occured in loadSystemOverviewData method",e);
		}
		return new JSONArray();
	}
	
	/**
	 * Instance method because the showHidden option depends on userDetails; build the object with
	 * the user before calling it.
	 */
	public final JSONArray getSystemDetailsData() {
		try {
			JSONObject objOptions = new JSONObject();
			// Either the master permission or the hidden-environments permission is enough: a user
			// holding only the showhiddenenvs permission still gets showHidden true.
			if(AppSecurity.isPermitted("com.ads.master", userDetails) || AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysenv.showhiddenenvs", userDetails) ) {
				objOptions.put("showHidden",true);
			}else {
				objOptions.put("showHidden",false);
			}
			// The options object carries only the showHidden flag.
			return DashboardDataService.getSystemDetailsData(objOptions);
		}catch(Exception e) {
			logger.error("Exception Occured in loadSystemDetailsData method",e);
		}
		return new JSONArray();
	}

	/**
	 * Same showHidden rule as getSystemDetailsData, then forwards the flag, the enforcement
	 * constant and the request to a service built for this user.
	 */
	public final JSONArray loadMetadataStatisticsByObjectType(SystemManagerSearchRequest rqstObj) {
		try {
			DashboardDataService objDashboardDataService = new DashboardDataService(userDetails);
			JSONObject objOptions = new JSONObject();
			if (AppSecurity.isPermitted("com.ads.master", userDetails) || AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysenv.showhiddenenvs", userDetails)) {
				objOptions.put("showHidden", true);
			} else {
				objOptions.put("showHidden", false);
			}
			// The enforcement constant is passed as read, so the service receives the same flag
			// for every user.
			return objDashboardDataService.getMetadataStatisticsByObjectType(objOptions,ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM,rqstObj);
		} catch (Exception e) {
			logger.error("Exception Occured in loadMetadataStatisticsByObjectType method", e);
		}
		return new JSONArray();
	}
	
	public static JSONArray getSystemUsageInMappingsData() {
		try {
			return DashboardDataService.getSystemUsageInMappingsData();
		}catch(Exception e) {
			logger.error("Exception Occured in loadSystemUsageInMappingsData method",e);
		}
		return new JSONArray();
	}
	
	/**
	 * Only the request is forwarded; the service call takes no user argument.
	 */
	public final JSONArray getColumnUsageInMappingsByObjectType(SystemManagerSearchRequest rqstObj) {
		try {
			DashboardDataService objDashboardDataService = new DashboardDataService(userDetails);			
			return DashboardDataService.getColumnUsageInMappingsByObjectType(rqstObj);			
		}catch(Exception e) {
			logger.error("Exception Occured in loadColumnUsageInMappingsByObjectType method",e);
		}
		return new JSONArray();
	}
	
	public static JSONArray getSystemSensitiveData() {
		try {
			return DashboardDataService.getSystemSensitiveData();
		}catch(Exception e) {
			logger.error("Exception Occured in loadSystemSensitiveData method",e);
		}
		return new JSONArray();
	}
	
	/**
	 * Starts from an empty list so an exception returns an empty list instead of null.
	 */
	public static List<TableColumnVo> loadSystemSensitiveColumns(String strObjectId){
		List<TableColumnVo> data = new ArrayList<>();
		try {
			data = DashboardDataService.getSystemOverviewById(strObjectId);
		}catch(Exception e) {
			logger.error("Exception Occured in loadSystemSensitiveData method",e);
		}
		return data;
	}

	/**
	 * Logs only the exception message, without the stack trace, then returns an empty list.
	 */
	public static List<SystemEnvironmentVO> getSystemEnvironments(String objectId) {
		try {
			
			return DashboardDataService.getSystemEnvironmentsById(objectId);
		}catch(Exception e) {
			logger.error(e.getMessage());
		}
		return new ArrayList<>();	
	}
	
	public static List<TablesVo> getSystemTables(String systemId){
		try {
			return DashboardDataService.getSystemTablesById(systemId);
		}catch(Exception e) {
			logger.error(e.getMessage());
		}
		return new ArrayList<>();
	} 
	
	/**
	 * Returns the mapping manager statistics object, or an empty JSONObject when the call throws.
	 */
	public static JSONObject getMappingManagerStatistics() {
		try {
			DashboardDataService objDashboardDataService = new DashboardDataService();
			return DashboardDataService.getMmStatistics();
		}catch(Exception e) {
			logger.error("Exception Occured in mappingManagerStatistics method",e);
		}
		return new JSONObject();
	}
	
	/**
	 * Returns null, not an empty list, when the lookup throws, so callers must check for null; the
	 * same holds for the raw-list lookups that follow.
	 */
	public static ArrayList getMappingSpecificationsForTable(String projectId) {
		DashboardDataService objDashboardDataService = new DashboardDataService();
		try {
			return DashboardDataService.getIntegrationProjectSummary(projectId);
		}catch(Exception e) {
			logger.error(e.getMessage());
		}
		return null;
	}
	
	/**
	 * Forwards the project key to getMappingSummaryByState; null on exception.
	 */
	public static ArrayList getTestCasesForTable(String projectKey) {
		DashboardDataService objDashboardDataService = new DashboardDataService();
		try {
			return DashboardDataService.getMappingSummaryByState(projectKey);
		}catch(Exception e) {
			logger.error(e.getMessage());
		}
		return null;
	}
	
	/**
	 * Forwards the given id to getMappingStatusDtls; null on exception.
	 */
	public static ArrayList getTableColumnsForMapping(String mappingId) {
		DashboardDataService objDashboardDataService = new DashboardDataService();
		try {
			return DashboardDataService.getMappingStatusDtls(mappingId);
		}catch(Exception e) {
			logger.error(e.getMessage());
		}
		return null;
	}
	
	/**
	 * Forwards tableId to getProjectMappings; null on exception.
	 */
	public static ArrayList getSourceColumns(String tableId) {
		DashboardDataService objDashboardDataService = new DashboardDataService();
		try {
			return DashboardDataService.getProjectMappings(tableId);
		}catch(Exception e) {
			logger.error(e.getMessage());
		}
		return null; 
	}
	
	/**
	 * Forwards tableId to getProjectSubjects; null on exception.
	 */
	public static ArrayList getTargetColumns(String tableId) {
		DashboardDataService objDashboardDataService = new DashboardDataService();
		try {
			return DashboardDataService.getProjectSubjects(tableId);
		}catch(Exception e) {
			logger.error(e.getMessage());
		}
		return null; 
	}
	
	/**
	 * Forwards projectId to getProjectAssignedUsers; null on exception.
	 */
	public static ArrayList getMappingNames(String projectId) {
		DashboardDataService objDashboardDataService = new DashboardDataService();
		try {
			return DashboardDataService.getProjectAssignedUsers(projectId);
		}catch(Exception e) {
			logger.error(e.getMessage());
		}
		return null; 
	}
	
	/**
	 * Forwards projectId to getMappingAssignments; null on exception.
	 */
	public static ArrayList getObjectNames(String projectId) {
		DashboardDataService objDashboardDataService = new DashboardDataService();
		try {
			return DashboardDataService.getMappingAssignments(projectId);
		}catch(Exception e) {
			logger.error(e.getMessage());
		}
		return null; 
	}
	
	/**
	 * Forwards projectId to getProactiveImpactAnalysis; null on exception.
	 */
	public static ArrayList getEnvironmentNames(String projectId) {
		DashboardDataService objDashboardDataService = new DashboardDataService();
		try {
			return DashboardDataService.getProactiveImpactAnalysis(projectId);
		}catch(Exception e) {
			logger.error(e.getMessage());
		}
		return null; 
	}
	
	/**
	 * Passes the key, page name and column name through unchanged and returns the service's
	 * grouping, or null when it throws.
	 */
	public static Map<String,List> getMappingsGroupedByKey(String projectKey,String pageName,String columnName) {
		DashboardDataService objDashboardDataService = new DashboardDataService();
		try {
			return DashboardDataService.getProjectOrphanSourcesTargetsDetailsSummaryGrid(projectKey, pageName, columnName);
		}catch(Exception e) {
			logger.error(e.getMessage());
		}
		return null;
	}
	
	/**
	 * Forwards the id to getMmtcSummaryByStatus; null on exception.
	 */
	public static List<TestCasesVo> getPassedTestCases(String mappingId){
		DashboardDataService objDashboardDataService = new DashboardDataService();
		try {
			return DashboardDataService.getMmtcSummaryByStatus(mappingId);
		}catch(Exception e) {
			logger.error(e.getMessage());
		}
		return null;
	}
	/**
	 * Forwards the id to getTcSummaryByProject; null on exception.
	 */
	public static List<TestCasesVo> getFailedTestCases(String envId){
		DashboardDataService objDashboardDataService = new DashboardDataService();
		try {
			return DashboardDataService.getTcSummaryByProject(envId);
		}catch(Exception e) {
			logger.error(e.getMessage());
		}
		return null;
	}
	/**
	 * Forwards the id to getMmtcSummaryByUser; null on exception.
	 */
	public static List<TestCasesVo> getNotRunTestCases(String projectId){
		DashboardDataService objDashboardDataService = new DashboardDataService();
		try {
			return DashboardDataService.getMmtcSummaryByUser(projectId);
		}catch(Exception e) {
			logger.error(e.getMessage());
		}
		return null;
	}
	
	/**
	 * Returns the sensitive-data column details for the object, or an empty list after logging an
	 * exception.
	 */
	public static List<TableColumnVo> getSystemUtilizationColumns (String strObjectId) {
		try {
			DashboardDataService objDashboardDataService = new DashboardDataService();			
			return DashboardDataService.getSystemSensitiveDataDetails(strObjectId);			
		} catch (Exception e) {
			logger.error("Exception Occured in getsystemUtilizationData method", e);
		}
		return new ArrayList<>();
	}
	
	/**
	 * Returns the mappings that use the given system, or an empty list after logging an exception.
	 */
	public static List<MappingSpecificationVo> getSystemSummaryMappings(String strObjectId) {
		try {
			return DashboardDataService.getSystemMappingUsageDetails(strObjectId);
		} catch (Exception e) {
			logger.error("Exception Occured in getsystemSummaryEnvData method", e);
		}
		return new ArrayList<>();
	}
	
	/**
	 * Hands the environment id and type to a service built for this user, along with the
	 * enforcement constant; an empty array on failure.
	 */
	public final JSONArray getColumnUsageByObjectType(String strEnvId, int type) {
		try {
			DashboardDataService objDashboardDataService = new DashboardDataService(userDetails);			
			return objDashboardDataService.getColumnUsageInMappingsDataByObjectType(ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM,strEnvId, type);
		}catch(Exception e) {
			logger.error("Exception Occured in loadColumnUsageInMappingsDataByObjectType method",e);
		}
		return new JSONArray();
	}

	/**
	 * Returns the dashboard counters object, or an empty JSONObject when the call throws.
	 */
	public static JSONObject getSystemManagerDashboardCounters() {
		try {
			return DashboardDataService.getSystemManagerDashboardCounters();
		}catch(Exception e) {
			logger.error("Exception Occured in loadSystemManagerDashBoardCntrs method",e);
		}
		return new JSONObject();		
	}
	
	/**
	 * Saves strData for userId under the MM layout key that getMmDashboardLayout reads, so both
	 * key strings must stay identical. Failures are only logged, so the caller cannot tell whether
	 * the save happened.
	 */
	public static void saveMmDashboardLayout(String strData, String userId) {
		try {
			DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
			databaseUtilDAO.insertORUpdateUserPreference(userId,"SETTINGS_MM_DASHBOARD_LAYOUT_PATTERN" ,strData);
		}catch(Exception e) {
			logger.error("Exception Occured in loadSystemManagerDashBoardCntrs method",e);
		}
	}

	/**
	 * Returns the stored MM layout string for strUser, or an empty string when the read throws.
	 */
	public static String getMmDashboardLayout(String strUser) {
		try {
			DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
			return databaseUtilDAO.getUserPreference(strUser, "SETTINGS_MM_DASHBOARD_LAYOUT_PATTERN");
		}catch(Exception e) {
			logger.error("Exception Occured in loadSystemManagerDashBoardCntrs method",e);
		}
		return "";
	}
	
	/**
	 * Saves under the SM layout key that getSmDashboardLayout reads; failures are only logged.
	 */
	public static void saveSmDashboardLayout(String strData, String userId) {
		try {
			DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
			databaseUtilDAO.insertORUpdateUserPreference(userId,"SETTINGS_SM_DASHBOARD_LAYOUT_PATTERN" ,strData);
		}catch(Exception e) {
			logger.error("Exception Occured in loadSystemManagerDashBoardCntrs method",e);
		}
	}

	/**
	 * Returns the stored SM layout string, or an empty string when the read throws.
	 */
	public static String getSmDashboardLayout(String strUser) {
		try {
			DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
			return databaseUtilDAO.getUserPreference(strUser, "SETTINGS_SM_DASHBOARD_LAYOUT_PATTERN");
		}catch(Exception e) {
			logger.error("Exception Occured in loadSystemManagerDashBoardCntrs method",e);
		}
		return "";
	}	

	/**
	 * Saves the open MM project accordion cell under the key that getMmProjectAccordionOpenCell
	 * reads; failures are only logged.
	 */
	public static void saveMmProjectAccordionOpenCell(String strData, String userId) {
		try {
			DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
			databaseUtilDAO.insertORUpdateUserPreference(userId,"SETTINGS_MM_PROJECT_ACCORDION_OPEN_CELL",strData);
		}catch(Exception e) {
			logger.error("Exception Occured in loadSystemManagerDashBoardCntrs method",e);
		}
	}

	/**
	 * Returns the stored MM accordion cell value, or an empty string when the read throws.
	 */
	public static String getMmProjectAccordionOpenCell(String strUser) {
		try {
			DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
			return databaseUtilDAO.getUserPreference(strUser, "SETTINGS_MM_PROJECT_ACCORDION_OPEN_CELL");
		}catch(Exception e) {
			logger.error("Exception Occured in loadSystemManagerDashBoardCntrs method",e);
		}
		return "";
	}
	
	/**
	 * Saves the open SM system accordion cell under the key that getSmSystemAccordionOpenCell
	 * reads; failures are only logged.
	 */
	public static void saveSmSystemAccordionOpenCell(String value,String userId) {
		try {
			DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
			databaseUtilDAO.insertORUpdateUserPreference(userId, "SETTINGS_SM_SYSTEM_ACCORDION_OPEN_CELL", value);
		}catch(Exception e) {
			logger.error("Exception Occured in loadSystemManagerDashBoardCntrs method",e);
		}
	}
	
	/**
	 * Returns the stored SM accordion cell value, or an empty string when the read throws.
	 */
	public static String getSmSystemAccordionOpenCell(String userId) {
		try {
			DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
			return databaseUtilDAO.getUserPreference(userId, "SETTINGS_SM_SYSTEM_ACCORDION_OPEN_CELL");
		}catch(Exception e) {
			logger.error("Exception Occured in loadSystemManagerDashBoardCntrs method",e);
		}
		return "";
	}
	
	/**
	 * Starts from an empty list so an exception leaves an empty result; tableName and pageName go
	 * to the DAO unchanged.
	 */
	public static List getTargetTableDetails2(String tableName,String pageName) {
		List objList = new ArrayList();
		try {
			DatabaseUtilDAO objDatabaseUtilDAO = new DatabaseUtilDAO();
			objList = objDatabaseUtilDAO.getTargetTableDetails(tableName,pageName);
		}catch(Exception e) {
			logger.error("Exception Occured in getTargetTableDetails method",e);
		}
		return objList;
	}
	
	/**
	 * Same pattern as getTargetTableDetails2, forwarding to the DAO's source-table lookup.
	 */
	public static List getSourceTableDetails2(String tableName,String pageName) {
		List objList = new ArrayList();
		try {
			DatabaseUtilDAO objDatabaseUtilDAO = new DatabaseUtilDAO();
			objList = objDatabaseUtilDAO.getSourceTableDetails(tableName,pageName);
		}catch(Exception e) {
			logger.error("Exception Occured in getSourceTableDetails method",e);
		}
		return objList;
	}
	
	/**
	 * Builds one page of scheduled scan jobs as JSON objects with name, dateTime and systemName.
	 * It has no catch, so exceptions from the lookups, from parseInt or from a missing
	 * configuration reach the caller.
	 */
	public final JSONArray getScheduledJobsPage(JSONObject objReqObj) {
		JSONArray jsonArrayFinal = new JSONArray();
		ArrayList objectTypeIdList = new ArrayList();
		ProjectUserLookup projectUserLookup = new ProjectUserLookup();
		// Fetched before any filtering, so paging below applies to the filtered list, not the raw
		// job list.
		List<ScheduledJobsVo> jobList = JobSchedulerService.getMetadataEnvScanJobs(objReqObj);
		// Filters only when a user is present, enforcement is on and the user lacks the master
		// permission; master users see every job.
		if(!Objects.isNull(userDetails) && ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM && !AppSecurity.isPermitted("com.ads.master",userDetails)){
			// Loads the objects assigned to this user under the sm permission, with the
			// Boolean.TRUE flag passed as given.
			List<ObjectAssignmentVO> assignedEnvironment = ProjectUserLookup.getAssignedObjects(userDetails.getUserId(),AMMObjectTypes.ADS_USER_ID,"com.ads.mm.permission.sm",Boolean.TRUE);
			// Keeps only the integer ids so contains can compare them with each job's key.
			List<Integer> assignedObjects = assignedEnvironment.stream().map(x ->x.getObjectId()).collect(Collectors.toList());
			// an object id of 0 means the job refers to its environment id instead
			jobList = jobList.stream().filter(x->assignedObjects.contains(x.getObjectId()==0 ? Integer.parseInt(x.getEnvironmentId()) : x.getObjectId())).collect(Collectors.toList());
		}
		// skip drops the first posFrom jobs, and limit then keeps at most posTo of the rest; e.g.
		// with 50 jobs, posFrom 10 and posTo 20 return jobs 11 to 30.
		jobList = jobList.stream().skip(objReqObj.getInt("posFrom")).limit(objReqObj.getInt("posTo")).collect(Collectors.toList());
		
		// Uses the same key rule as the filter: objectId 0 with environmentId "42" gives "42",
		// objectId 7 gives "7". parseInt throws if environmentId is not numeric.
		for(ScheduledJobsVo objVO : jobList ) {
			objectTypeIdList.add(String.valueOf(objVO.getObjectId()==0 ? Integer.parseInt(objVO.getEnvironmentId()) : objVO.getObjectId()));
		}
		
		ObjectNameResolver nameResolver = new ObjectNameResolver();
		// Loads configurations only for the keys on this page, so lookups below must use the same
		// string keys.
		List<MetadataConfiguration> objMetadataConfig = ObjectNameResolver.getMetadataConfigurations(objectTypeIdList);
		// toMap throws IllegalStateException if two configurations share a sceId.
		Map<String, MetadataConfiguration> knowledgeGraphSceIdMap = objMetadataConfig.stream()
				.collect(Collectors.toMap(MetadataConfiguration::getSceId, metadataConfig -> metadataConfig));


		// Output follows the paged job order, one JSON object per job.
		for(ScheduledJobsVo objVO : jobList ){
			JSONObject obj = new JSONObject();
			// get returns null for a key with no configuration, and reading environmentName then
			// throws NullPointerException.
			obj.put("name", knowledgeGraphSceIdMap.get(String.valueOf(objVO.getObjectId()==0 ? Integer.parseInt(objVO.getEnvironmentId()) : objVO.getObjectId())).environmentName);
			// The next fire time is stored as the job object returns it.
			obj.put("dateTime", objVO.getTriggerNextFireTime());
			obj.put("systemName", knowledgeGraphSceIdMap.get(String.valueOf(objVO.getObjectId()==0 ? Integer.parseInt(objVO.getEnvironmentId()) : objVO.getObjectId())).systemName);
			jsonArrayFinal.put(obj);
		}
		return jsonArrayFinal;
	}
	
	/**
	 * Returns the DAO's user details list, or an empty list after logging an exception.
	 */
	public static List getUserDetailsList() {
		List objList = new ArrayList();
		try {
			DatabaseUtilDAO objDatabaseUtilDAO = new DatabaseUtilDAO();
			objList = objDatabaseUtilDAO.getUserDetails();
		}catch(Exception e) {
			logger.error("Exception Occured in getUserDetails method",e);
		}
		return objList;
	}
	
	/**
	 * Returns the DAO's subject details list, or an empty list on exception.
	 */
	public static List getSubjectDetailsList() {
		List objList = new ArrayList();
		try {
			DatabaseUtilDAO objDatabaseUtilDAO = new DatabaseUtilDAO();
			objList = objDatabaseUtilDAO.getSubjectDetails();
		}catch(Exception e) {
			logger.error("Exception Occured in getSubjectDetails method",e);
		}
		return objList;
	}
	
	/**
	 * Returns the DAO's possible-truncation details, or an empty list on exception.
	 */
	public static List getPossibleTruncationDetails() {
		List objList = new ArrayList();
		try {
			DatabaseUtilDAO objDatabaseUtilDAO = new DatabaseUtilDAO();
			objList = objDatabaseUtilDAO.getPosibleTruncationDetails();
		}catch(Exception e) {
			logger.error("Exception Occured in getPosibleTruncationDetails method",e);
		}
		return objList;
	}
	
	/**
	 * Returns the DAO's mapping details list, or an empty list on exception.
	 */
	public static List getMappingDetailsList() {
		List objList = new ArrayList();
		try {
			DatabaseUtilDAO objDatabaseUtilDAO = new DatabaseUtilDAO();
			objList = objDatabaseUtilDAO.getMappingDetails();
		}catch(Exception e) {
			logger.error("Exception Occured in getMappingDetails method",e);
		}
		return objList;
	}

	/**
	 * Asks a service built for this user for the database type overview, with the enforcement
	 * constant; an empty array on failure.
	 */
	public final JSONArray getDatabaseTypeDetails() {
		try {
			DashboardDataService objDashboardDataService = new DashboardDataService(userDetails);		
			return objDashboardDataService.getDatabaseTypeOverview(ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
		}catch(Exception e) {
			logger.error("Exception Occured in loadDatabaseTypeDetails method",e);
		}
		return new JSONArray();
	}	
	

	/**
	 * Forwards the request and enforcement constant to a user-scoped service for the last
	 * scheduled scans; an empty array on failure.
	 */
	public final JSONArray getMetadataLastScheduledScans(SystemManagerSearchRequest rqstObj) {
		try {
			DashboardDataService objDashboardDataService = new DashboardDataService(userDetails);
			return objDashboardDataService.getMetadataLastScheduledScans(rqstObj,ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
		}catch (Exception e) {
			logger.error("Exception Occured in getMetadataLastScheduledScans method",e);
		}
		return new JSONArray();
	}	

	
	/**
	 * Returns details for one database type from a user-scoped service, with the enforcement
	 * constant; an empty array on failure.
	 */
	public final JSONArray getDatabaseTypeDetailsFor(String strDatabaseType) {
		try {
			DashboardDataService objDashboardDataService = new DashboardDataService(userDetails);		
			return objDashboardDataService.getDatabaseTypeDetails(strDatabaseType,ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
		}catch(Exception e) {
			logger.error("Exception Occured in loadDatabaseTypeDetails method",e);
		}
		return new JSONArray();
	}		
}
