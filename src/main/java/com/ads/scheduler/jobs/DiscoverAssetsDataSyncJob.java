/*
 * Keeps discovered-asset search data in sync on a schedule, and sets up that schedule once.
 * scheduleDiscoverAssetsDataSync builds the configuration for a repeating job, hands it to the
 * scheduling service and records preferences so the job is not created again. Each run enters
 * execute, which refuses to work on a node that is not the discover-assets master, then takes a
 * class-wide lock and calls runDiscoverAssetsSyncing. That method turns the configured asset type
 * ids into a list, asks the asset search service to delete and resync them, and writes the outcome
 * back into the job's config map.
 */
package com.ads.scheduler.jobs;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.google.common.collect.Maps;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import com.security.UserManager;
import com.security.ScheduledJobsService;
import com.security.QuartzSchedulerManager;
import com.security.AssetSearchService;
import com.security.MasterDataCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.PersistJobDataAfterExecution;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;

@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class DiscoverAssetsDataSyncJob implements Job {

	private static final Logger logger = LogManager.getLogger(DiscoverAssetsDataSyncJob.class);
	private JobDetail jobDetail = null;
	private JobDataMap jobDataMap = null;
	private Map<String, String> jobConfigParms = null;

	public void execute(JobExecutionContext jec) throws JobExecutionException {
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			// On any other node the run ends with a JobExecutionException and no job data is
			// touched.
			throw new JobExecutionException("Job is disabled on this instance.");
		}
		// The sync runs in this thread under the lock, one sync at a time, so execute returns
		// when the work is done and its result is in the job data.
		synchronized (DiscoverAssetsDataSyncJob.class) {
			jobDetail = jec.getJobDetail();
			jobDetail.getKey();
			jobDataMap = jobDetail.getJobDataMap();
			jobConfigParms = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
			try {
				runDiscoverAssetsSyncing(jec);
			} catch (SchedulerException ex) {
				// A SchedulerException is logged through java.util.logging and not rethrown, so
				// execute still returns normally.
				java.util.logging.Logger.getLogger(DiscoverAssetsDataSyncJob.class.getName()).log(Level.SEVERE, null, ex);
			}

		}
	}

	/**
	 * Called from execute after jobConfigParms has been set. It reads assetTypeId, assetTypes and
	 * loginUser from the map and writes objectType, objectTitle, isRequestSuccess and
	 * statusMessage into it. Any exception is logged by message only, and on that path this run
	 * does not write the two result keys.
	 */
	public void runDiscoverAssetsSyncing(JobExecutionContext jec) throws SchedulerException {
		try {
			String objectTypeId = jobConfigParms.get("assetTypeId");
			// With no loginUser the run acts as Administrator. If the user is not found, the
			// language falls back to English_en_US.
			String loginUser = jobConfigParms.get("loginUser") == null ? "Administrator"
					: jobConfigParms.get("loginUser");
			UserVo userVo = com.security.UserManager.getUserVo(loginUser);
			UserDetails userDetails = new UserDetails();
			userDetails.setUserId(loginUser);
			userDetails.setLanguage(userVo != null ? userVo.getLanguage() : "English_en_US");
			List<String> objectIdList = new ArrayList<String>();
			List<String> objectTypeNames = new ArrayList<String>();
			// An empty or missing assetTypeId, or the discover-assets id itself, means a run over
			// every type in assetTypes. For example "12,34" gives ids ["12", "34"] and a title in
			// List.toString form such as "[Name12, Name34]". A missing or empty assetTypes ends
			// the run in the catch block, because split gives [""] and Integer.parseInt rejects
			// it.
			if (!StringUtils.isNotEmpty(objectTypeId) || objectTypeId.equalsIgnoreCase(null)
					|| objectTypeId.equalsIgnoreCase(AMMObjectTypes.DISCOVER_ASSETS_ID)) {
				String[] assetTypeIdsArray = jobConfigParms.get("assetTypes").split(",");
				if (assetTypeIdsArray.length > 0) {
					for (int i = 0; i < assetTypeIdsArray.length; i++) {
						String objTypeName = ApplicationUtil
								.getObjectTitleById(Integer.parseInt(assetTypeIdsArray[i]));
						objectIdList.add(assetTypeIdsArray[i]);
						objectTypeNames.add(objTypeName);
					}
				}
				jobConfigParms.put("objectType", "GS Scheduling For All Types");
				jobConfigParms.put("objectTitle", objectTypeNames.toString());
			} else {
				// A single type id must be numeric; its object type and title come from the master
				// data and the title lookup.
				String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
				String objectTitle = ApplicationUtil
						.getObjectTitleById(Integer.parseInt(objectTypeId));
				jobConfigParms.put("objectType", objectType);
				jobConfigParms.put("objectTitle", objectTitle);
				objectIdList.add(objectTypeId);
			}
			AssetSearchService assetSearchService = new AssetSearchService(userDetails);
			RequestStatus requestStatus = new RequestStatus<>();
			// The assets for every id in the list are deleted and synced in one call, with the
			// Quartz context passed through.
			requestStatus = assetSearchService.doDeleteAndSync(objectIdList, true, jec);
			jobConfigParms.put("isRequestSuccess", "" + requestStatus.isRequestSuccess());
			jobConfigParms.put("statusMessage", requestStatus.getStatusMessage());
		} catch (Exception ex) {
			logger.error("Exception Occured in method runDiscoverAssetsSyncing : {}", ex.getMessage());
		}
	}

	/**
	 * Creates the repeating sync job at most once: only when the scheduler exists,
	 * DEFAULT_DA_JOB_SYNCING is absent or "false", and no job with this name and group is
	 * registered. The preference is set to "true" only after scheduleAmmJob returns, so if
	 * scheduling throws, the next call tries again. The key check keeps a second job from being
	 * added. Errors are logged and not rethrown.
	 */
	public static void scheduleDiscoverAssetsDataSync() {
		try {
			Scheduler scheduler = QuartzSchedulerManager.scheduler;
			String schedulerStartDate = CommonDao.getDateTime().toString();
			UserManager userManager = new UserManager();
			UserDetails userDetails = userManager.getResolvedUserDetails("Administrator");
			if (scheduler != null) {
				String prefKey = "DEFAULT_DA_JOB_SYNCING";
				String daJobValue = com.brivonix.util.DatabaseUtil.getAppPreferences(prefKey);
				String jobName = "Discover Assets Data Syncing";
				JobKey jobKey = new JobKey(jobName,
						ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.DISCOVER_ASSETS_ID));
				if (daJobValue == null || "false".equalsIgnoreCase(daJobValue)) {
					if (!scheduler.checkExists(jobKey)) {
						Map<String, String> allJobConfigParms = Maps.newHashMapWithExpectedSize(22);
						allJobConfigParms.put("jobName", jobName);
						allJobConfigParms.put("objectTypeId", AMMObjectTypes.DISCOVER_ASSETS_ID);
						allJobConfigParms.put("isSchedulingFromAllTypes", "true");
						allJobConfigParms.put("isScheduleForAllToggleValue", "true");
						allJobConfigParms.put("period", "everyWeek");
						allJobConfigParms.put("createdBy", "Administrator");
						allJobConfigParms.put("lastModifiedBy", "Administrator");
						allJobConfigParms.put("userId", userDetails.getUserId());
						allJobConfigParms.put("loginUser", "Administrator");
						allJobConfigParms.put("createdDateTime", schedulerStartDate);
						allJobConfigParms.put("dateFormat", DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
						allJobConfigParms.put("lastModifiedDateTime", schedulerStartDate);
						allJobConfigParms.put("notifyMe", "0");
						List<String> assetTypes = new ArrayList<>();
						// Asset type ids come from the values of both cached masters, and the
						// project type is left out. putAll lets an entry from the second master
						// replace one with the same key in the first.
						HashMap<String, LinkedHashMap<String, String>> mastersMap = MasterDataCache
								.getCachedMaster(true, AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID);
						mastersMap.putAll(MasterDataCache.getCachedMaster(true, AMMObjectTypes.DATA_MARKETPLACE_ID));
						for (Map.Entry<String, LinkedHashMap<String, String>> entry : mastersMap.entrySet()) {
							LinkedHashMap<String, String> map = entry.getValue();
							for (Map.Entry<String, String> entry2 : map.entrySet()) {
								String referenceId = entry2.getValue();
								if (!referenceId.equalsIgnoreCase(AMMObjectTypes.MM_PROJECT_ID)) {
									assetTypes.add(referenceId);
								}
							}
						}
						// Fixed types added on top of the cached ones.
						assetTypes.add(AMMObjectTypes.REPM_REPORT_ID);
						assetTypes.add(AMMObjectTypes.SM_SYSTEM_ID);
						assetTypes.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
						assetTypes.add(AMMObjectTypes.SM_TABLE_ID);
						assetTypes.add(AMMObjectTypes.SM_COLUMN_ID);
						assetTypes.add(AMMObjectTypes.MM_MAPPING_ID);
						assetTypes.add(AMMObjectTypes.CSM_CODEMAP_ID);
						assetTypes.add(AMMObjectTypes.CSM_CODESET_ID);
						assetTypes.add(AMMObjectTypes.RDM_REFERENCE_TABLE_ID);
						// List.toString gives "[a, b, c]"; stripping brackets and spaces leaves
						// "a,b,c", the form runDiscoverAssetsSyncing splits on commas. Any space
						// inside an id is removed too.
						allJobConfigParms.put("assetTypes",
								assetTypes.toString().replace("[", "").replace("]", "").replace(" ", ""));
						Calendar currentDate = Calendar.getInstance();
						// The first run is set 30 minutes from now in the shared Java date format,
						// with the interval keys below set to 30 Minutes.
						Date dateTime = DateUtils.addMinutes(currentDate.getTime(), 30);
						SimpleDateFormat sdfDate = new SimpleDateFormat(
								DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
						String strDate = sdfDate.format(dateTime);
						allJobConfigParms.put("scheduledDateTime", strDate);
						allJobConfigParms.put("Repeat", "true");
						// period was put as everyWeek earlier; this later put wins, so the map
						// holds everyDay.
						allJobConfigParms.put("period", "everyDay");
						allJobConfigParms.put("ScheduleTime", "false");
						allJobConfigParms.put("intervalType", "Minutes");
						allJobConfigParms.put("intervalValue", "30");
						allJobConfigParms.put("currentUserEmail", userDetails.getUserEmailAddress());
						allJobConfigParms.put("ccList", "");
						new ScheduledJobsService().scheduleAmmJob(allJobConfigParms);
						DatabaseUtilDAO dUtilDao = new DatabaseUtilDAO();
						dUtilDao.setAppPreferences(prefKey, "true");
						dUtilDao.setAppPreferences("DASCHEDULE_FOR_ALL_TYPES", "true");
					}
				}
			}
		} catch (Exception ex) {
			logger.error("Exception Occured in schedulediscoverAssetsDataSyncingJob method " + ex.getMessage(), ex);
		}
	}
}
