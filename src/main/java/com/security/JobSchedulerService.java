/*
 * Schedules, lists, reschedules, interrupts and deletes Quartz jobs on the shared
 * QuartzSchedulerManager.scheduler, and writes the emails those jobs send after running. Each job
 * built here keeps a string map under the job data key "jobConfigParmsMap". Listings, deletions
 * and notifiers read that map back, so keys written at scheduling time, such as objectId, SCE_ID,
 * environmentId, tableId, jobType and period, are what later filters match. Job and trigger share
 * one name, and their group comes from ApplicationUtil.ammJobGroupDecider on the object type id,
 * so every lookup must derive the group the same way.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.EmailUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.common.vo.ScheduledJobsVo;
import com.ads.scheduler.jobs.AppDataExporterJob;
import com.ads.scheduler.jobs.AppDataImporterJob;
import com.ads.scheduler.jobs.BgmMetaDataAIAutoMatchJob;
import com.ads.scheduler.jobs.ConfigureCatScheduleJob;
import com.ads.scheduler.jobs.ConfigureCatWorkflowScheduleJob;
import com.ads.scheduler.jobs.ConfigureMappingLineageSyncScheduleJob;
import com.ads.scheduler.jobs.DataProfileJob;
import com.ads.scheduler.jobs.DataQualityJob;
import com.ads.scheduler.jobs.DiscoverAssetsDataSyncJob;
import com.ads.scheduler.jobs.EnvCleanupJob;
import com.ads.scheduler.jobs.LicenseExpiryNotifierJob;
import com.ads.scheduler.jobs.MapCleanupJob;
import com.ads.scheduler.jobs.MetadataELNFormaterJob;
import com.ads.scheduler.jobs.MetadataScanJob;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.primitives.Ints;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.matchers.GroupMatcher;

public class JobSchedulerService {
	private static final Logger logger = LogManager.getLogger(JobSchedulerService.class);

	/**
	 * Captured once when the service object is created, not per call. Every job scheduled through
	 * the same instance gets this string as both createdDateTime and lastModifiedDateTime, however
	 * much later it is scheduled. reScheduleAMMJob reads a fresh time instead.
	 */
	private String currentDateTime = CommonDao.getDateTime().toString();

	/**
	 * Builds a durable, recoverable job and a cron trigger under the same name, in the group
	 * chosen from objectTypeId, and reports the outcome in the returned RequestStatus. The jobType
	 * entry is tested first and the object type only after it, so a DATA_QUALITY request goes to
	 * DataQualityJob whatever its objectTypeId. The caller's map is changed in place and becomes
	 * the job's stored parameters, so keys added here stay visible to later listings.
	 */
	public final RequestStatus scheduleAMMJob(Map<String, String> jobConfigParmsMap) {

		JobDetail jobDetail = null;
		RequestStatus status = new RequestStatus();

		// objectTypeId selects the group and, once no jobType name has matched, the job class.
		// jobName is the single identity used for both job and trigger.
		String objectTypeId = jobConfigParmsMap.get("objectTypeId");
		String jobType = jobConfigParmsMap.get("jobType");
		jobType = jobType == null ? "" : jobType;
		String jobName = jobConfigParmsMap.get("jobName");

		// The group must come from the same objectTypeId that listings and reScheduleAMMJob later
		// pass to ammJobGroupDecider. Otherwise the job lands in a group those lookups do not
		// search.
		String jobGroup = ApplicationUtil.ammJobGroupDecider(objectTypeId);

		try {
			Scheduler scheduler = QuartzSchedulerManager.scheduler;
			// Audit fields go into the caller's map, which is then stored as the job's parameters.
			// createdBy and lastModifiedBy both take the userId entry, and both times take the
			// instance-wide currentDateTime.
			jobConfigParmsMap.put("createdBy", jobConfigParmsMap.get("userId"));
			jobConfigParmsMap.put("lastModifiedBy",
					jobConfigParmsMap.get("userId"));
			jobConfigParmsMap.put("createdDateTime", currentDateTime);
			jobConfigParmsMap.put("lastModifiedDateTime", currentDateTime);
			JobKey jobKey = new JobKey(jobName, jobGroup);
			// The trigger shares name and group with its job, which lets reScheduleAMMJob find the
			// trigger from the job parameters alone.
			TriggerKey triggerKey = new TriggerKey(jobName, jobGroup);
			// A name already used in this group is rejected with "<jobName> already exists", and
			// nothing is stored or replaced. checkExists compares the key exactly, case included.
			if (!scheduler.checkExists(jobKey)) {
				if ("MAP_CLEANUP".equals(jobType)) {
					// storeDurably keeps the job stored even when it has no trigger left.
					// requestRecovery asks Quartz to run it again if the scheduler went down
					// mid-execution. Every builder in this class uses both settings, and
					// reScheduleAMMJob's addJob with replace depends on the job being durable.
					jobDetail = JobBuilder.newJob(MapCleanupJob.class).withIdentity(jobKey).storeDurably()
							.requestRecovery().build();
					JobDataMap jobDataMap = jobDetail.getJobDataMap();
					// The whole map is kept under the one key jobConfigParmsMap. Every reader in
					// this class casts that entry back to Map<String, String>, so only string
					// values belong in it.
					jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
				} else if ("ENV_CLEANUP".equals(jobType)) {
					jobDetail = JobBuilder.newJob(EnvCleanupJob.class).withIdentity(jobKey).storeDurably()
							.requestRecovery().build();
					JobDataMap jobDataMap = jobDetail.getJobDataMap();
					jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
				} else if ("DATA_QUALITY".equals(jobType)) {
					jobDetail = JobBuilder.newJob(DataQualityJob.class).withIdentity(jobKey).storeDurably()
							.requestRecovery().build();
					JobDataMap jobDataMap = jobDetail.getJobDataMap();
					jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
				} else if ("METADATA_ELN_FORMATER".equals(jobType)) {
					// The ELN formatter job is built only for the metadata, system and environment
					// object types, compared ignoring case. For any other type this branch leaves
					// jobDetail unset.
					if (AMMObjectTypes.SM_METADATA_ID.equalsIgnoreCase(objectTypeId)
							|| AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId)
							|| AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)) {
						jobDetail = JobBuilder.newJob(MetadataELNFormaterJob.class).withIdentity(jobKey).storeDurably()
								.requestRecovery().build();
						JobDataMap jobDataMap = jobDetail.getJobDataMap();
						jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
					}
				} else if ("GLOBAL_SEARCH_SYNCING".equals(jobType)) {
					// Global search syncing reuses the DiscoverAssetsDataSyncJob builder, the same
					// job class the DISCOVER_ASSETS_ID branch below uses. The two kinds differ
					// only in the parameters stored with them.
					jobDetail = buildDiscoverAssetsJobDetail(jobConfigParmsMap, jobKey);
				} else if ("APP_DATA_EXPORTER".equals(jobType)) {
					jobDetail = JobBuilder.newJob(AppDataExporterJob.class).withIdentity(jobKey).storeDurably()
							.requestRecovery().build();
					JobDataMap jobDataMap = jobDetail.getJobDataMap();
					jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
				} else if ("APP_DATA_IMPORTER".equals(jobType)) {
					jobDetail = JobBuilder.newJob(AppDataImporterJob.class).withIdentity(jobKey).storeDurably()
							.requestRecovery().build();
					JobDataMap jobDataMap = jobDetail.getJobDataMap();
					jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
				}

				else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)
						|| AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectTypeId)) {
					// Object-type branches are reached only when jobType matched none of the names
					// above. buildEnvironmentJobDetail looks at jobType again and returns a
					// MetadataScanJob or DataProfileJob detail, or null for any other combination.
					jobDetail = buildEnvironmentJobDetail(jobKey, jobConfigParmsMap);
				} else if (AMMObjectTypes.CAT_ID.equals(objectTypeId)) {
					jobDetail = buildCatJobDetail(jobConfigParmsMap, jobKey);
				} else if (AMMObjectTypes.CATFX_WORKFLOW_ID.equals(objectTypeId)) {
					jobDetail = JobBuilder.newJob(ConfigureCatWorkflowScheduleJob.class).withIdentity(jobKey)
							.storeDurably().requestRecovery().build();
					JobDataMap jobDataMap = jobDetail.getJobDataMap();
					jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
				} else if (AMMObjectTypes.AMM_LICENSE_ID.equals(objectTypeId)) {
					jobDetail = JobBuilder.newJob(LicenseExpiryNotifierJob.class).withIdentity(jobKey).storeDurably()
							.requestRecovery().build();
					JobDataMap jobDataMap = jobDetail.getJobDataMap();
					jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
				} else if (AMMObjectTypes.MAPPING_LINEAGE_SYNC_SCHEDULE_ID.equals(objectTypeId)) {
					jobDetail = JobBuilder.newJob(ConfigureMappingLineageSyncScheduleJob.class).withIdentity(jobKey)
							.storeDurably().requestRecovery().build();
					JobDataMap jobDataMap = jobDetail.getJobDataMap();
					jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
				} else if (AMMObjectTypes.DISCOVER_ASSETS_ID.equals(objectTypeId)) {
					jobDetail = buildDiscoverAssetsJobDetail(jobConfigParmsMap, jobKey);
				} else if (AMMObjectTypes.BGM_METADATA_AI_MATCH_SCHEDULE_ID.equals(objectTypeId)) {
					// Only this object type corrects a start time in the past before the common
					// start-date check. The time is parsed with the Java date pattern from
					// DateFormatUtil, which is the same pattern the trigger below uses.
					Date scheduledTime = ApplicationUtil.parseStringDate(
							jobConfigParmsMap.get("scheduledDateTime"),
							DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
					Long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
					Long scheduledJobTime = scheduledTime.getTime();
					Long timeDifference = scheduledJobTime - currentTimeInMillis;
					// Worked case: scheduled at 10:00:00 and called at 10:05:00 gives a difference
					// of -300000 ms. scheduledDateTime is then rewritten to now plus 60000 ms,
					// which is 10:06:00, and the trigger below is built from that rewritten value.
					if (timeDifference < 0) {
						// Add 1 minute to scheduledJobs with time in past
						Date date = new Date(currentTimeInMillis + 60000);
						jobConfigParmsMap.put("scheduledDateTime", ApplicationUtil.convertDateToString(date,
								DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
					}
					jobDetail = JobBuilder.newJob(BgmMetaDataAIAutoMatchJob.class).withIdentity(jobKey).storeDurably()
							.requestRecovery().build();
					JobDataMap jobDataMap = jobDetail.getJobDataMap();
					jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
				}
				// A null start date from getDuration ends in the "should be greater than" message
				// without touching the scheduler. Otherwise the cron expression is built from
				// period, scheduledDateTime, Repeat, intervalType and intervalValue, and startAt
				// keeps the trigger from firing before startDate.
				Date startDate = ApplicationUtil
						.getDuration(jobConfigParmsMap.get("scheduledDateTime"), DateFormatUtil
								.getDateFormat(DateFormatUtil.FormatType.JAVA));
				if (!Objects.isNull(startDate)) {
					CronTrigger trigger = TriggerBuilder.newTrigger().withIdentity(triggerKey)
							.withSchedule(CronScheduleBuilder.cronSchedule(ApplicationUtil.getCronExpression(
									jobConfigParmsMap.get("period"),
									jobConfigParmsMap.get("scheduledDateTime"),
									DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA),
									jobConfigParmsMap.get("Repeat"),
									jobConfigParmsMap.get("intervalType"),
									jobConfigParmsMap.get("intervalValue")))).startAt(startDate)
							.build();
					// Job and trigger are handed to the scheduler together in one call. The
					// request is marked successful only after that call returns.
					scheduler.scheduleJob(jobDetail, trigger);
					status.setRequestSuccess(true);
				} else {
					status.setRequestSuccess(false);
					status.setStatusMessage(
							"The 'Schedule Job On' time should be greater than the current server or local machine time");
				}
			} else {
				status.setRequestSuccess(false);
				status.setStatusMessage(jobName + " already exists");
			}
		} catch (Exception e) {
			// Every exception gets the same start-time message, whether it comes from a bad cron
			// expression, an unparsable date or a scheduler failure. The real cause appears only
			// in the log.
			status.setRequestSuccess(false);
			status.setStatusMessage(
					"The 'Schedule Job On' time should be greater than the current server or local machine time");
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured in scheduleAMMJob method " + e.getMessage()), e);
		}

		return status;
	}

	/**
	 * Uses the same keying, duplicate check and audit fields as scheduleAMMJob. The date pattern,
	 * however, comes from the request's "format" entry, and that one pattern is used both to
	 * compute the start date and to build the cron expression.
	 */
	public final RequestStatus scheduleJobWithFormat(Map<String, String> jobConfigParmsMap) {

		JobDetail jobDetail = null;
		RequestStatus status = new RequestStatus();

		String objectTypeId = jobConfigParmsMap.get("objectTypeId");
		String jobName = jobConfigParmsMap.get("jobName");

		String jobGroup = ApplicationUtil.ammJobGroupDecider(objectTypeId);

		try {
			Scheduler scheduler = QuartzSchedulerManager.scheduler;
			jobConfigParmsMap.put("createdBy", jobConfigParmsMap.get("userId"));
			jobConfigParmsMap.put("lastModifiedBy",
					jobConfigParmsMap.get("userId"));
			jobConfigParmsMap.put("createdDateTime", currentDateTime);
			jobConfigParmsMap.put("lastModifiedDateTime", currentDateTime);
			JobKey jobKey = new JobKey(jobName, jobGroup);
			TriggerKey triggerKey = new TriggerKey(jobName, jobGroup);
			if (!scheduler.checkExists(jobKey)) {

				// Both the start date and the cron expression read scheduledDateTime through the
				// caller's format entry instead of the Java pattern from DateFormatUtil.
				Date startDate = ApplicationUtil
						.getDuration(jobConfigParmsMap.get("scheduledDateTime"), jobConfigParmsMap.get("format"));
				if (!Objects.isNull(startDate)) {
					CronTrigger trigger = TriggerBuilder.newTrigger().withIdentity(triggerKey)
							.withSchedule(CronScheduleBuilder.cronSchedule(ApplicationUtil.getCronExpression(
									jobConfigParmsMap.get("period"),
									jobConfigParmsMap.get("scheduledDateTime"),
									jobConfigParmsMap.get("format"),
									jobConfigParmsMap.get("Repeat"),
									jobConfigParmsMap.get("intervalType"),
									jobConfigParmsMap.get("intervalValue")))).startAt(startDate)
							.build();
					scheduler.scheduleJob(jobDetail, trigger);
					status.setRequestSuccess(true);
				} else {
					status.setRequestSuccess(false);
					status.setStatusMessage(
							"The 'Schedule Job On' time should be greater than the current server or local machine time");
				}
			} else {
				status.setRequestSuccess(false);
				status.setStatusMessage(jobName + " already exists");
			}
		} catch (Exception e) {
			status.setRequestSuccess(false);
			status.setStatusMessage(
					"The 'Schedule Job On' time should be greater than the current server or local machine time");
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured in scheduleAMMJob method " + e.getMessage()), e);
		}

		return status;
	}

	/**
	 * Picks the job class for environment and table requests from objectTypeId and jobType. An
	 * environment with METADATA_SCAN gets MetadataScanJob, an environment or table with
	 * DATA_PROFILE gets DataProfileJob, and every other combination gets null.
	 */
	private static JobDetail buildEnvironmentJobDetail(JobKey jobKey, Map<String, String> jobConfigParmsMap) {
		JobDetail metadataScanJobDetail = null;

		if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(jobConfigParmsMap.get("objectTypeId"))
				&& "METADATA_SCAN".equals(jobConfigParmsMap.get("jobType"))) {
			metadataScanJobDetail = buildJobDetail(MetadataScanJob.class, jobConfigParmsMap, jobKey);
		} else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(jobConfigParmsMap.get("objectTypeId"))
				|| AMMObjectTypes.SM_TABLE_ID.equals(jobConfigParmsMap.get("objectTypeId"))) {
			if ("DATA_PROFILE".equals(jobConfigParmsMap.get("jobType"))) {
				// isFullObjectScheduled is derived only when columnIds is given. Without columnIds
				// the key is not written at all.
				if (jobConfigParmsMap.get("columnIds") != null) {
					SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
					// allColumns holds the ids of every column of the table named by tableId,
					// looked up fresh from the system environment data.
					List<Integer> allColumns = systemEnvironmentHelper
							.getColumnIds(ApplicationUtil.parseLong(jobConfigParmsMap.get("tableId")));
					// Column ids are only counted here, so spacing such as "1, 2" does not change
					// the result.
					List<String> scheduledColumn = Arrays.asList(jobConfigParmsMap.get("columnIds").split(","));
					// the whole table counts as scheduled when every column is selected
					jobConfigParmsMap.put("isFullObjectScheduled",
							"false");
					// Only the counts are compared, not the ids. A table with 5 columns and
					// columnIds "1,2,3,4,5" gives true, while "3,7,9" gives 3 against 5 and stays
					// false. getProfileDataJobs later reads this flag to title the job with just
					// the table name.
					if (allColumns.size() == scheduledColumn.size()) {
						jobConfigParmsMap.put("isFullObjectScheduled",
								"true");
					}
				}
				// The DataProfileJob detail is built whether or not columnIds was supplied. The
				// map handed to it already carries the flag set above.
				metadataScanJobDetail = buildJobDetail(DataProfileJob.class, jobConfigParmsMap,
						jobKey);
			}
		}

		return metadataScanJobDetail;

	}

	/**
	 * Builds the DiscoverAssetsDataSyncJob detail for both global search syncing and
	 * discover-assets requests. The caller's map is stored as the job's parameters.
	 */
	private static JobDetail buildDiscoverAssetsJobDetail(Map<String, String> jobConfigParmsMap,
			JobKey discoverAssetJobKey) {
		JobDetail discoverAssetJobDetail = JobBuilder.newJob(DiscoverAssetsDataSyncJob.class)
				.withIdentity(discoverAssetJobKey).storeDurably().requestRecovery().build();
		JobDataMap jobDataMap = discoverAssetJobDetail.getJobDataMap();
		jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
		return discoverAssetJobDetail;
	}

	/**
	 * Shared builder for job classes picked at run time. Every detail gets the given key, is
	 * durable and recoverable, and carries the parameter map under jobConfigParmsMap.
	 */
	private static JobDetail buildJobDetail(Class<? extends Job> job, Map<String, String> jobConfigParmsMap,
			JobKey metaDataJobKey) {
		JobDetail scheduleJobDetail = JobBuilder.newJob(job).withIdentity(metaDataJobKey).storeDurably()
				.requestRecovery().build();
		JobDataMap jobDataMap = scheduleJobDetail.getJobDataMap();
		jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
		return scheduleJobDetail;
	}

	/**
	 * Collects the jobs shown for one system, or for all systems when systemId is -1, in three
	 * passes. The first pass adds metadata ELN jobs (only for -1), the second adds jobs of the
	 * system group, and the third adds environment-group jobs that belong to an active environment
	 * of the system. A job met again in a later pass is not added twice and keeps the labels of
	 * its first pass.
	 */
	public static List<ScheduledJobsVo> getAllSystemJobs(int systemId, UserDetails userDetails) {
		List<ScheduledJobsVo> scheduledJobsVos = new ArrayList<ScheduledJobsVo>();
		// Holds the names listed so far. The lambdas below share it to drop duplicates across the
		// three passes.
		ArrayList<String> jobNames = new ArrayList<String>();
		try {
			SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
			List<SystemEnvironmentVO> envlist = systemEnvironmentHelper.getAllActiveSystemEnvs(systemId);
			// -1 is the all-systems request. Metadata-group jobs with objectId -1 are fetched
			// through getScheduledJobs and relabelled below.
			if (systemId == -1) {
				JSONObject jobConfigParmsMap = new JSONObject();
				jobConfigParmsMap.put("objectTypeId", AMMObjectTypes.SM_METADATA_ID);
				jobConfigParmsMap.put("objectId", "-1");
				List<ScheduledJobsVo> metadataELNJobs = JobSchedulerService.getScheduledJobs(jobConfigParmsMap,
						userDetails);
				scheduledJobsVos.addAll(metadataELNJobs);
				// Every returned job is shown as METADATA_ELN_FORMATER covering all systems and
				// environments, with N/A parent and object. Its name is recorded for the duplicate
				// check.
				metadataELNJobs.forEach((sjvo) -> {
					sjvo.setJobType(ScheduledJobsVo.JOBType.METADATA_ELN_FORMATER);
					sjvo.setScheduledObjects("All Systems & Environments");
					sjvo.setParentName("N/A");
					sjvo.setObjectName("N/A");
					jobNames.add(sjvo.getJobName());
				});

			}
			List<ScheduledJobsVo> scheduledSystemJobs = getScheduledJobsByGroup(AMMObjectTypes.SM_SYSTEM_ID, userDetails);
			new CodeValueListFilter();
			HashMap<Integer, String> systems = new HashMap<Integer, String>();
			scheduledSystemJobs.forEach(scheduledJob -> {
				scheduledJob.getJobParamsMap();
				// A system-group job passes when all systems are requested, or when its systemId
				// string equals the requested id, so systemId 12 matches "12". Any systemId of 0
				// or below other than -1 lets no system job through.
				if ((systemId == -1)
						|| (systemId > 0 && scheduledJob.getSystemId().equals("" + systemId))) {

					if (scheduledJob.getJobType().name().equals(ScheduledJobsVo.JOBType.METADATA_ELN_FORMATER.name())) {
						// systems caches one display name per system id, so
						// CodeValueListFilter.getCodeValue runs at most once per system even when
						// that system has several ELN jobs.
						int sysId = Integer.parseInt(scheduledJob.getSystemId());
						String systemName = systems.containsKey(sysId) ? systems.get(sysId)
								: CodeValueListFilter.getCodeValue("" + sysId);
						systems.put(sysId, systemName);
						scheduledJob.setParentName(systemName);
						scheduledJob.setObjectName("N/A");
						scheduledJob.setScheduledObjects("N/A");
					}
					// The first job seen under a name wins. Setting "All Environments" here
					// overrides the "N/A" objects label given just above to ELN jobs.
					if (!jobNames.contains(scheduledJob.getJobName())) {
						jobNames.add(scheduledJob.getJobName());
						scheduledJob.setScheduledObjects("All Environments");
						scheduledJobsVos.add(scheduledJob);
					}
				}

			});

			List<ScheduledJobsVo> scheduledEnvironmentJobs = getScheduledJobsByGroup(
					AMMObjectTypes.SM_ENVIRONMENT_ID, userDetails);
			// Every environment job is checked against every active environment in envlist, so a
			// job whose environmentId matches no active environment is never listed. The numeric
			// sceid is turned into text and compared ignoring case.
			if (!scheduledEnvironmentJobs.isEmpty()) {
				for (SystemEnvironmentVO systemEnvironmentVO : envlist) {
					scheduledEnvironmentJobs.forEach(scheduledJob -> {
						scheduledJob.getJobParamsMap();

						if ((("" + systemEnvironmentVO.getSceid()).equalsIgnoreCase(scheduledJob.getEnvironmentId()))) {
							// The parent is normally the environment name. In all-systems mode the
							// system name replaces it, and the environment name becomes the object
							// name.
							scheduledJob.setParentName(systemEnvironmentVO.getSysEnvironmentName());

							if (scheduledJob.getJobType().name().equals(ScheduledJobsVo.JOBType.METADATA_ELN_FORMATER.name())) {
								scheduledJob.setScheduledObjects(systemEnvironmentVO.getSysEnvironmentName());
							}
							if (systemId == -1) {
								scheduledJob.setParentName(systemEnvironmentVO.getSystemName());
								scheduledJob.setObjectName(systemEnvironmentVO.getSysEnvironmentName());
							}
							// The labels above are written even when the name is already listed.
							// Such a job object is then dropped, so the caller sees the earlier
							// entry.
							if (!jobNames.contains(scheduledJob.getJobName())) {
								jobNames.add(scheduledJob.getJobName());
								scheduledJobsVos.add(scheduledJob);
							}
						}

					});
				}
			}
		} catch (JSONException e) {
			// Only JSONException is caught here. Any other runtime exception, such as
			// NumberFormatException from a non-numeric systemId, reaches the caller.
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in getAllSystemJobs method with details : " + e.getMessage()), e);
		}
		return scheduledJobsVos;
	}

	/**
	 * Lists jobs of the group derived from objectTypeId. jobGroupContains matches any group whose
	 * name contains that text, not only the exact group. System and metadata types skip the
	 * permission check; other types ask isRoleOrUserPermitted about the job's objectId, or about
	 * SCE_ID when objectId is absent. ELN jobs are marked as such.
	 */
	private static List<ScheduledJobsVo> getScheduledJobsByGroup(String objectTypeId, UserDetails userDetails) {
		List<ScheduledJobsVo> scheduledJobsVos = new ArrayList<ScheduledJobsVo>();

		String jobGroup = ApplicationUtil.ammJobGroupDecider(objectTypeId);
		Scheduler scheduler = QuartzSchedulerManager.scheduler;

		try {
			Set<JobKey> jobKeysSet = scheduler.getJobKeys(GroupMatcher.jobGroupContains(jobGroup));

			for (JobKey jobKey : jobKeysSet) {
				JobDetail jobDetail = scheduler.getJobDetail(jobKey);
				JobDataMap map = jobDetail.getJobDataMap();
				// A job stored without a parameter map makes the reads below throw. The catch then
				// logs the error and the jobs collected so far are returned.
				Map<String, String> jobConfigParamsMap = (Map<String, String>) map.get("jobConfigParmsMap");
				ScheduledJobsVo vo = null;
				// falls back to SCE_ID when objectId is missing
				String id = jobConfigParamsMap.get("objectId") == null
						? jobConfigParamsMap.get("SCE_ID")
						: jobConfigParamsMap.get("objectId");
				String jobType = jobConfigParamsMap.get("jobType");
				if (jobType != null && "METADATA_ELN_FORMATER".equals(jobType)) {

					if (AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId)
							|| AMMObjectTypes.SM_METADATA_ID.equalsIgnoreCase(objectTypeId) || ApplicationUtil
									.isRoleOrUserPermitted(id, objectTypeId, "", userDetails)) {
						vo = buildScheduledJobVo(scheduler, jobKey, objectTypeId, jobConfigParamsMap);
						vo.setJobType(ScheduledJobsVo.JOBType.METADATA_ELN_FORMATER);

						// buildScheduledJobVo filled environmentId from SCE_ID and systemId from
						// systemId. When those keys were absent, objectId fills whichever field
						// the requested type needs, but only while that field is still null.
						if (objectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
							String environmentId = jobConfigParamsMap
									.get("objectId");
							if (vo.getEnvironmentId() == null && environmentId != null) {
								vo.setEnvironmentId(environmentId);
							}
						} else if (objectTypeId.equals(AMMObjectTypes.SM_SYSTEM_ID)) {
							String systemId = jobConfigParamsMap.get("objectId");
							if (vo.getSystemId() == null && systemId != null) {
								vo.setSystemId(systemId);
							}
						}
					}
				} else {
					if (AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId)
							|| AMMObjectTypes.SM_METADATA_ID.equalsIgnoreCase(objectTypeId) || ApplicationUtil
									.isRoleOrUserPermitted(id, objectTypeId, "", userDetails)) {
						vo = buildScheduledJobVo(scheduler, jobKey, objectTypeId, jobConfigParamsMap);

					}
				}
				// Jobs that fail the permission check leave vo null and are skipped silently.
				if (vo != null) {
					scheduledJobsVos.add(vo);
				}
			}

		} catch (Exception e) {
			logger.error(
					ApplicationUtil.escapeJava(
							"Exception Occured in getScheduledJobsByGroup method with objectTypeId : " + objectTypeId + e.getMessage()),
					e);
		}

		return scheduledJobsVos;
	}

	/**
	 * The scheduled jobs of one CAT (or other object) of the given object type: the jobs of the
	 * type's job group whose parameters name the object (objectId). Without allUsers only the jobs
	 * of objects the user may see are listed.
	 */
	public static List<ScheduledJobsVo> getCatScheduledJobs(String objectTypeId, String objectId, UserDetails userDetails,
			boolean allUsers) {
		List<ScheduledJobsVo> scheduledJobsVos = new ArrayList<>();
		// Without allUsers the permission check runs once for the object before any job is read. A
		// refused object yields an empty list rather than an error.
		if (!allUsers && !ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, "", userDetails)) {
			return scheduledJobsVos;
		}
		try {
			Scheduler scheduler = QuartzSchedulerManager.scheduler;
			// jobGroupEquals matches only the exact group, unlike the contains match in
			// getScheduledJobsByGroup. Jobs without a parameter map are skipped, and objectId must
			// equal the stored objectId exactly, case included.
			for (JobKey jobKey : scheduler.getJobKeys(GroupMatcher.jobGroupEquals(ApplicationUtil.ammJobGroupDecider(objectTypeId)))) {
				Map<String, String> jobConfigParamsMap = (Map<String, String>) scheduler.getJobDetail(jobKey).getJobDataMap().get("jobConfigParmsMap");
				if (jobConfigParamsMap != null && objectId.equals(jobConfigParamsMap.get("objectId"))) {
					scheduledJobsVos.add(buildScheduledJobVo(scheduler, jobKey, objectTypeId, jobConfigParamsMap));
				}
			}
		} catch (SchedulerException | RuntimeException e) {
			logger.error("Exception occured in getCatScheduledJobs() method : " + e.getMessage(), e);
		}
		return scheduledJobsVos;
	}

	/**
	 * Lists scheduled jobs for one object described by the JSON request. Flags decide which
	 * families are read: ELN jobs, and metadata scan jobs matched by SCE_ID. When scan jobs are
	 * wanted, data profile jobs from the table and environment groups are appended at the end.
	 * isObject also restricts results to jobs that name the requested object.
	 */
	public static List<ScheduledJobsVo> getScheduledJobs(JSONObject jsonObject, UserDetails userDetails) {
		List<ScheduledJobsVo> scheduledJobsVos = new ArrayList<ScheduledJobsVo>();
		try {
			// String.valueOf turns any JSON value, numeric or text, into the string form used for
			// the comparisons below.
			String objectTypeId = String.valueOf(jsonObject.get("objectTypeId"));
			// A missing objectId becomes "-1", which parses as -1 when it is set on each record.
			String objectId = ((!jsonObject.has("objectId"))
					|| (String.valueOf(jsonObject.get("objectId")) == null)) ? "-1"
							: String.valueOf(jsonObject.get("objectId"));// objectId null condition
			String jobType = !jsonObject.has("jobType") ? null : String.valueOf(jsonObject.get("jobType"));
			String jobGroup = ApplicationUtil.ammJobGroupDecider(objectTypeId);
			// scan jobs also bring in the data profile jobs
			boolean isMetadataELNJobs = false;
			boolean isMetaDataScanJobs = false;
			boolean isObject = false;

			// An explicit jobType narrows the search. METADATA_ELN_FORMATER reads only ELN jobs
			// for the named object, METADATA_SCANNING reads only scan and profile jobs, and any
			// other value sets no flag, so the result is empty. Without jobType the group name
			// decides: the environment group reads both families restricted to the object, the
			// system and metadata groups read both without that restriction, and other groups read
			// nothing.
			if (jobType != null) {
				// jobType conditions
				switch (jobType) {
				case "METADATA_ELN_FORMATER":
					isMetadataELNJobs = true;
					isObject = true;
					break;
				case "METADATA_SCANNING":
					isMetaDataScanJobs = true;
					break;

				default:
					break;
				}
			} else {
				// BY DEFAULT JOBS WITH ALL TYPES
				if ("SM_ENVIRONMENT".equals(jobGroup)) {
					isMetaDataScanJobs = true;
					isMetadataELNJobs = true;
					isObject = true;
				} else if ("SM_SYSTEM".equals(jobGroup)) {
					isMetaDataScanJobs = true;
					isMetadataELNJobs = true;
				} else if ("SM_METADATA".equals(jobGroup)) {
					isMetaDataScanJobs = true;
					isMetadataELNJobs = true;
				}
			}

			Scheduler scheduler = QuartzSchedulerManager.scheduler;

			// Job keys come from every group whose name contains jobGroup, not only the exact
			// group.
			Set<JobKey> jobKeysSet = scheduler.getJobKeys(GroupMatcher.jobGroupContains(jobGroup));

			SMEnvironment envVo = null;

			// The environment record is loaded only for an environment request with a positive id,
			// and ELN results are then labelled with its name. The "-1" default parses to -1 and
			// skips the lookup.
			if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
				int environmentId = 0;
				SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
				environmentId = ApplicationUtil.parseInteger(objectId);
				if (environmentId > 0) {
					envVo = systemEnvironmentHelper.getEnvironmentById(environmentId);
				}
			}

			for (JobKey jobKey : jobKeysSet) {
				JobDetail jobDetail = scheduler.getJobDetail(jobKey);

				JobDataMap map = jobDetail.getJobDataMap();
				// The stored parameter map drives every filter below. A job saved without one
				// makes the next line throw and ends the listing through the generic catch.
				Map<String, String> jobConfigParamsMap = (Map<String, String>) map.get("jobConfigParmsMap");

				ScheduledJobsVo vo = null;
				String jobNameToCompare = jobConfigParamsMap.get("jobType");

				// ELN jobs are not filtered by object before this check. A refused permission
				// throws, and the generic catch below then ends the whole listing instead of
				// skipping one job, returning only what was collected so far.
				if (isMetadataELNJobs && jobNameToCompare != null
						&& "METADATA_ELN_FORMATER".equals(jobNameToCompare)) {
					if (AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId)
							|| AMMObjectTypes.SM_METADATA_ID.equalsIgnoreCase(objectTypeId)
							|| ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, "",
									userDetails)) {
						vo = buildScheduledJobVo(scheduler, jobKey, objectTypeId, jobConfigParamsMap);
						vo.setJobType(ScheduledJobsVo.JOBType.METADATA_ELN_FORMATER);
						if (envVo != null) {
							vo.setScheduledObjects(envVo.getSystemEnvironmentName());
						}
					} else {
						throw new RuntimeException("Object Not Found");
					}
				} else if (isMetaDataScanJobs
						&& objectId.equalsIgnoreCase(jobConfigParamsMap.get("SCE_ID"))) {
					if (AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId)
							|| AMMObjectTypes.SM_METADATA_ID.equalsIgnoreCase(objectTypeId)
							|| ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, "",
									userDetails)) {
						vo = buildScheduledJobVo(scheduler, jobKey, objectTypeId, jobConfigParamsMap);
					}
				}
				if (vo != null) {
					// With isObject a record is kept only when the requested id equals the job's
					// objectId or SCE_ID; without it every record is kept. Either way the record's
					// objectId is overwritten with the requested id, so a non-numeric objectId
					// throws NumberFormatException and ends the listing through the catch.
					if (isObject) {
						if (objectId.equalsIgnoreCase(jobConfigParamsMap.get("objectId"))
								|| objectId
										.equalsIgnoreCase(jobConfigParamsMap.get("SCE_ID"))) {
							vo.setObjectId(Integer.parseInt(objectId));
							scheduledJobsVos.add(vo);
						}
					} else {
						vo.setObjectId(Integer.parseInt(objectId));
						scheduledJobsVos.add(vo);
					}
				}
			}
			// Profile jobs are matched by their environmentId entry against the same objectId,
			// once in the table group and once in the environment group.
			if (isMetaDataScanJobs) {
				scheduledJobsVos.addAll(getProfileDataJobs(AMMObjectTypes.SM_TABLE_ID, objectId, userDetails));
				scheduledJobsVos.addAll(getProfileDataJobs(AMMObjectTypes.SM_ENVIRONMENT_ID, objectId, userDetails));
			}
		} catch (DaoException | NumberFormatException | JSONException | SchedulerException e) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured in getScheduledJobs method with details : " + jsonObject.toString() + e.getMessage()), e);
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured in getScheduledJobs method with details : " + jsonObject.toString() + e.getMessage()), e);
		}

		return scheduledJobsVos;
	}

	/**
	 * Turns DATA_PROFILE jobs of one exact group into records for the environment given by
	 * objectId, matched through each job's environmentId entry. The title is "Tables" and/or
	 * "Views" when no columns are stored. A whole-table job gets the table name, and any other job
	 * gets the table name with the chosen column names. Any exception ends the loop and returns
	 * what was built.
	 */
	private static List<ScheduledJobsVo> getProfileDataJobs(String objectTypeId, String objectId, UserDetails userDetails) {
		List<ScheduledJobsVo> scheduledJobsVos = new ArrayList<ScheduledJobsVo>();
		try {

			String jobGroup = ApplicationUtil.ammJobGroupDecider(objectTypeId);
			Scheduler scheduler = QuartzSchedulerManager.scheduler;
			Set<JobKey> jobKeysSet = scheduler.getJobKeys(GroupMatcher.jobGroupEquals(jobGroup));
			for (JobKey jobKey : jobKeysSet) {
				JobDetail jobDetail = scheduler.getJobDetail(jobKey);
				JobDataMap map = jobDetail.getJobDataMap();
				Map<String, String> jobConfigParamsMap = (Map<String, String>) map.get("jobConfigParmsMap");
				if (objectId.equals(jobConfigParamsMap.get("environmentId"))) {

					ObjectMapper mapper = new ObjectMapper();
					// Map keys that have no field on DataProfileJobRequest are ignored instead of
					// failing the conversion.
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					// columnIds is a comma-separated string, while the request takes a list of
					// integers through setColumnIds, so the string is held out of the conversion
					// and put back right after. The map is the job's stored parameter map, so the
					// put must follow the remove. When columnIds was absent, the put leaves a null
					// entry.
					String columnIds = jobConfigParamsMap.remove("columnIds");
					DataProfileJobRequest dataProfileJobRequest = mapper.convertValue(jobConfigParamsMap,
							DataProfileJobRequest.class);
					jobConfigParamsMap.put("columnIds", columnIds);
					String title = dataProfileJobRequest.isTables() ? "Tables" : "";
					if (columnIds != null && !columnIds.trim().isEmpty()) {
						// Each comma-separated piece is parsed as an integer, so "4,8" becomes [4,
						// 8]. A piece with a space, or an empty piece, throws and ends the listing
						// through the catch.
						List<Integer> columnIds1 = Arrays.asList(columnIds.split(",")).stream()
								.map(Integer::valueOf).collect(Collectors.toList());
						dataProfileJobRequest.setColumnIds(columnIds1);

						// A short-lived session is registered only so that MetadataEnvironmentService can
						// load the table for this user. It is removed again right after the call.
						String sessionId = ApplicationUtil.generateRandomString(9);
						SessionRegistry.addUserDetails(sessionId, userDetails);
						SystemManagerUtil systemManagerUtil = new SystemManagerUtil(sessionId);
						MetadataEnvironmentService environmentService = new MetadataEnvironmentService(systemManagerUtil);

						// Ints.checkedCast throws when the table id is outside the int range. The
						// table is loaded with its columns so the titles below can use column
						// names.
						SMTable smTable = environmentService.getTable(
								Ints.checkedCast(dataProfileJobRequest.getTableId()),
								APIConstants.SMFillOptions.TABLE_COLUMNS.toInt());
						SessionRegistry.removeUserDetails(sessionId);
						// With the full-object flag, only the table name is shown. Otherwise the
						// stored column ids are matched to the table's columns. For table orders
						// with columns id and name selected, the builder holds
						// "Table:orders\nColumn(s):id,name," and the trailing comma is cut. If no
						// id matches a column, the title is just the table name.
						if ("true".equals(jobConfigParamsMap.get("isFullObjectScheduled"))) {
							title = smTable.getTableName();
						} else {
							List<SMColumn> columns = new ArrayList<>();
							List<Integer> finalColumnIds = columnIds1;
							smTable.getColumns().forEach(column -> {
								if (finalColumnIds.contains(column.getColumnId())) {
									columns.add(column);
								}
							});
							SMTable finalSmTable = smTable;
							List<SMColumn> finalColumns = columns;
							StringBuilder tableDetailsName = new StringBuilder(
									"Table:" + finalSmTable.getTableName());
							title = finalSmTable.getTableName();
							if (!finalColumns.isEmpty()) {
								tableDetailsName.append('\n');
								tableDetailsName.append("Column(s):");
								finalColumns.stream().forEach(column -> tableDetailsName.append(column.getColumnName())
										.append(','));
								title = tableDetailsName.substring(0, tableDetailsName.length() - 1);
							}
						}
					} else {
						// Tables and views combine like this: both set gives "Tables,Views", only
						// views gives "Views", only tables keeps "Tables", and neither gives an
						// empty title.
						title = title.isEmpty() ? dataProfileJobRequest.isViews() ? "Views" : "" : dataProfileJobRequest.isViews() ? title + ",Views" : title;
					}

					String jobGroup1 = jobKey.getGroup();
					String jobName = jobKey.getName();
					ScheduledJobsVo vo = new ScheduledJobsVo();

					vo.setObjectTypeId(objectTypeId);
					vo.setJobName(jobName);
					vo.setJobType(ScheduledJobsVo.JOBType.DATA_PROFILE);
					vo.setJobGroupName(jobGroup1);
					vo.setSystemId("" + dataProfileJobRequest.getSystemId());
					vo.setEnvironmentId("" + dataProfileJobRequest.getEnvironmentId());

					vo.setScheduledObjects(title);
					// Owner, creator and last modifier all come from the request's userId here.
					// Other listings read createdBy and lastModifiedBy from the map instead.
					vo.setJobOwner(dataProfileJobRequest.getUserId());
					vo.setCreatedBy(dataProfileJobRequest.getUserId());
					vo.setCreatedDateTime(jobConfigParamsMap.get("createdDateTime") == null ? ""
							: jobConfigParamsMap.get("createdDateTime"));

					vo.setLastModifiedDateTime(jobConfigParamsMap.get("lastModifiedDateTime") == null ? ""
							: jobConfigParamsMap.get("lastModifiedDateTime"));
					vo.setLastModifiedBy(dataProfileJobRequest.getUserId());

					// Only the first trigger is read, since jobs built by this class have one
					// trigger named like the job. A job without triggers still gets a record, just
					// without trigger fields.
					List<? extends Trigger> triggerList = scheduler.getTriggersOfJob(jobKey);
					if (!triggerList.isEmpty()) {
						Date nextFireTime = triggerList.get(0).getNextFireTime();
						Date previousFireTime = triggerList.get(0).getPreviousFireTime();
						vo.setTriggerName(triggerList.get(0).getKey().getName());
						TriggerKey key = triggerList.get(0).getKey();
						Trigger.TriggerState state = scheduler.getTriggerState(key);
						// A job executing right now is shown as RUNNING whatever its trigger state
						// says.
						vo.setTriggerState(
								isJobRunning(jobName, jobGroup1) ? "RUNNING" : state.toString());

						// && binds tighter than ||, so the next fire time is hidden only for a
						// one-off job that is running or blocked. A running job with period "once"
						// shows "", while a running job with any other period, or an idle one-off
						// job, shows the formatted time.
						if (nextFireTime != null) {
							vo.setTriggerNextFireTime(
									(!isJobRunning(jobName, jobGroup1) && !"BLOCKED".equals(state.toString())
											|| !"once"
													.equals(jobConfigParamsMap.get("period")))
															? ApplicationUtil.convertDateToString(nextFireTime, DateFormatUtil
																	.getDateFormat(DateFormatUtil.FormatType.JAVA))
															: "");
						}
						if (previousFireTime != null) {
							vo.setTriggerPrvFireTime(ApplicationUtil.convertDateToString(previousFireTime,
									DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
						}
					}
					scheduledJobsVos.add(vo);
				}
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured in getProfileDataJobs method with details : " + e.getMessage()), e);
		}
		return scheduledJobsVos;
	}

	/**
	 * Convenience form for a single id, which is wrapped in a one-element list.
	 */
	public static RequestStatus deleteDataProfilingScheduledJobs(String objectTypeId, String targetType, String objectId) {
		return deleteDataProfilingScheduledJobs(objectTypeId, targetType, Arrays.asList(objectId));
	}

	/**
	 * Deletes DATA_PROFILE jobs of the objectTypeId's group that point at any of objectIds. The
	 * match uses environmentId when targetType is the environment type and tableId when it is the
	 * table type; other target types match nothing. Running jobs are not checked for. An empty or
	 * null id list skips the scheduler entirely.
	 */
	public static RequestStatus deleteDataProfilingScheduledJobs(String objectTypeId, String targetType, List<String> objectIds) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			if (!CollectionUtils.isEmpty(objectIds)) {
				String jobGroup = ApplicationUtil.ammJobGroupDecider(objectTypeId);
				Scheduler scheduler = QuartzSchedulerManager.scheduler;
				Set<JobKey> jobKeysSet = scheduler.getJobKeys(GroupMatcher.jobGroupEquals(jobGroup));

				// collect the data profile jobs of the given targets
				List<JobKey> collect = jobKeysSet.stream().filter(jobKey -> {
					JobDetail jobDetail;
					boolean match = false;
					// A scheduler error on one key is logged and that key counts as no match. The
					// remaining jobs are still examined and deleted.
					try {
						jobDetail = scheduler.getJobDetail(jobKey);
						JobDataMap map = jobDetail.getJobDataMap();
						Map<String, String> jobConfigParamsMap = (Map<String, String>) map
								.get("jobConfigParmsMap");
						if ("DATA_PROFILE".equals(jobConfigParamsMap.get("jobType"))) {
							if(targetType.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
								if(objectIds.contains(jobConfigParamsMap.get("environmentId"))) {
									match = true;
								}
							}else if(targetType.equals(AMMObjectTypes.SM_TABLE_ID)) {
								if(objectIds.contains(jobConfigParamsMap.get("tableId"))) {
									match = true;
								}
							}
						} 
					} catch (SchedulerException e1) {
						logger.error("Exeption Occured in deleteDataProfilingScheduledJobs() method : ", e1);
					}
					return match;
				}).collect(Collectors.toList());
				
				// All matches are removed in one deleteJobs call, which also removes their
				// triggers. An empty list is passed through when nothing matched.
				scheduler.deleteJobs(collect);
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured in getProfileDataJobs method with details : " + e.getMessage()), e);
		}
		return requestStatus;
	}

	/**
	 * Fills a record from the stored map and the job's first trigger. The job must have at least
	 * one trigger, because get(0) on an empty list throws and the caller's catch then ends its
	 * listing. The type defaults to METADATA_SCAN, and callers listing ELN jobs overwrite it
	 * afterwards.
	 */
	private static ScheduledJobsVo buildScheduledJobVo(Scheduler scheduler, JobKey jobKey, String objectTypeId,
			Map<String, String> jobConfigParamsMap) throws SchedulerException {
		String jobGroup = jobKey.getGroup();
		String jobName = jobKey.getName();
		ScheduledJobsVo vo = new ScheduledJobsVo();
		vo.setObjectTypeId(objectTypeId);

		vo.setJobName(jobName);
		vo.setJobGroupName(jobGroup);
		vo.setSystemId(jobConfigParamsMap.get("systemId"));
		vo.setEnvironmentId(jobConfigParamsMap.get("SCE_ID"));
		vo.setJobType(ScheduledJobsVo.JOBType.METADATA_SCAN);
		String scheduledObjects = jobConfigParamsMap.get("selectedSchemas");
		vo.setScheduledObjects(!Objects.isNull(scheduledObjects) ? scheduledObjects
				: jobConfigParamsMap.containsKey("selectedCatalogs") ? scheduledObjects : null);
		vo.setJobOwner(jobConfigParamsMap.get("userId"));
		vo.setCreatedBy(jobConfigParamsMap.get("createdBy"));
		vo.setCreatedDateTime(jobConfigParamsMap.get("createdDateTime") == null ? ""
				: jobConfigParamsMap.get("createdDateTime"));
		vo.setLastModifiedBy(jobConfigParamsMap.get("lastModifiedBy") == null ? ""
				: jobConfigParamsMap.get("lastModifiedBy"));
		vo.setLastModifiedDateTime(jobConfigParamsMap.get("lastModifiedDateTime") == null ? ""
				: jobConfigParamsMap.get("lastModifiedDateTime"));

		// Next and previous fire times come from the first trigger only.
		List<? extends Trigger> triggerList = scheduler.getTriggersOfJob(jobKey);
		Date nextFireTime = triggerList.get(0).getNextFireTime();

		Date previousFireTime = triggerList.get(0).getPreviousFireTime();
		vo.setTriggerName(triggerList.get(0).getKey().getName());
		TriggerKey key = triggerList.get(0).getKey();
		Trigger.TriggerState state = scheduler.getTriggerState(key);
		vo.setJobParamsMap(jobConfigParamsMap);
		// The map's own objectTypeId replaces the argument set at the top, so the record shows the
		// type the job was scheduled with.
		vo.setObjectTypeId(jobConfigParamsMap.get("objectTypeId"));
		vo.setObjectId(ApplicationUtil.parseInteger(jobConfigParamsMap.get("objectId")));
		vo.setScheduledDateTime(jobConfigParamsMap.get("scheduledDateTime"));
		// notifyMe "1" becomes "true"; any other value, null included, becomes "false".
		vo.setNotify("1".equalsIgnoreCase(jobConfigParamsMap.get("notifyMe")) ? "true" : "false");
		vo.setPeriod(jobConfigParamsMap.get("period"));
		vo.setEmailId(jobConfigParamsMap.get("currentUserEmail"));
		vo.setCcList(jobConfigParamsMap.get("ccList"));
		// Quartz reports BLOCKED while an earlier firing of a non-concurrent job is still
		// executing. BLOCKED is therefore shown as RUNNING, like a job found executing.
		vo.setTriggerState(
				(isJobRunning(jobName, jobGroup) || "BLOCKED".equals(state.toString()))
						? "RUNNING" : state.toString());
		if (nextFireTime != null) {
			vo.setTriggerNextFireTime(
					(!isJobRunning(jobName, jobGroup) && !"BLOCKED".equals(state.toString())
							|| !"once"
									.equals(jobConfigParamsMap.get("period")))
													? ApplicationUtil.convertDateToString(nextFireTime, DateFormatUtil
															.getDateFormat(DateFormatUtil.FormatType.JAVA))
													: "");
		}
		if (previousFireTime != null) {
			vo.setTriggerPrvFireTime(ApplicationUtil.convertDateToString(previousFireTime,
					DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
		}

		return vo;
	}

	/**
	 * Deletes the job and its triggers when scheduledJob is true, or when the job is not currently
	 * executing; otherwise nothing happens and false is returned. The result is deleteJob's own
	 * answer, so an unknown job gives false, and so does any error.
	 */
	public static boolean removeScheduledJob(String jobName, String jobGroupName, boolean scheduledJob) {
		boolean isScheduledJobRemoved = false;
		try {
			Scheduler scheduler = QuartzSchedulerManager.scheduler;
			JobKey jobKey = new JobKey(jobName, jobGroupName);

			if (scheduledJob || !isJobRunning(jobName, jobGroupName))
				isScheduledJobRemoved = scheduler.deleteJob(jobKey);

		} catch (Exception e) {
			logger.error(
					"Exception Occured in removeScheduledJob method with jobName "
							+ ApplicationUtil.replaceCLRFString(jobName) + " and job group Name : "
							+ ApplicationUtil.replaceCLRFString(jobGroupName) + " "
							+ ApplicationUtil.replaceCLRFString(e.getLocalizedMessage()),
					e);

		}

		return isScheduledJobRemoved;
	}

	/**
	 * Builds a detailed record of one job, taking fields from the stored map according to
	 * objectIdentifier. An identifier that matches no branch returns an empty record, not null,
	 * and without trigger data. The owner comes from loginUser here rather than userId.
	 */
	public static ScheduledJobsVo getScheduledJob(String jobName, String jobGroupName, String objectIdentifier) {
		ScheduledJobsVo vo = null;
		Map<String, String> jobConfigParamsMap = null;
		try {
			Scheduler scheduler = QuartzSchedulerManager.scheduler;
			JobKey jobKey = new JobKey(jobName, jobGroupName);
			JobDetail jobDetail = scheduler.getJobDetail(jobKey);
			JobDataMap map = jobDetail.getJobDataMap();

			vo = new ScheduledJobsVo();
			ObjectMapper objectMapper = new ObjectMapper();
			if (map.get("jobConfigParmsMap") != null && (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectIdentifier)
					|| AMMObjectTypes.SM_TABLE_ID.equals(objectIdentifier))) {
				jobConfigParamsMap = (Map<String, String>) map.get("jobConfigParmsMap");
				vo.setJobParamsMap(jobConfigParamsMap);
				// The whole map is also kept as JSON text. Jackson's JsonProcessingException is an
				// IOException, which the catch at the end handles.
				vo.setJobJSONString(objectMapper.writeValueAsString(jobConfigParamsMap));
				vo.setObjectTypeId(jobConfigParamsMap.get("objectTypeId"));
				vo.setSystemId(jobConfigParamsMap.get("systemId"));
				vo.setEnvironmentId(jobConfigParamsMap.get("SCE_ID"));
				vo.setObjectId(
						ApplicationUtil.parseInteger(jobConfigParamsMap.get("objectId")));
				vo.setEnvName(jobConfigParamsMap.get("envName"));
				vo.setScheduledDateTime(jobConfigParamsMap.get("scheduledDateTime"));
				vo.setJobName(jobName);
				vo.setJobGroupName(jobGroupName);
				vo.setScheduledObjects(jobConfigParamsMap.get("selectedSchemas"));
				vo.setJobOwner(jobConfigParamsMap.get("loginUser"));
				vo.setNotify("1".equalsIgnoreCase(jobConfigParamsMap.get("notifyMe")) ? "true" : "false");
				vo.setPeriod(jobConfigParamsMap.get("period"));
				vo.setEmailId(jobConfigParamsMap.get("currentUserEmail"));
				vo.setCcList(jobConfigParamsMap.get("ccList"));
			} else if (AMMObjectTypes.CATFX_WORKFLOW_ID.equalsIgnoreCase(objectIdentifier)) {
				jobConfigParamsMap = (Map<String, String>) map.get("jobConfigParmsMap");
				vo.setJobParamsMap(jobConfigParamsMap);
				vo.setJobJSONString(objectMapper.writeValueAsString(jobConfigParamsMap));
				vo.setObjectTypeId(jobConfigParamsMap.get("objectTypeId"));
				vo.setScheduledDateTime(jobConfigParamsMap.get("scheduledDateTime"));
				vo.setJobName(jobName);
				vo.setJobGroupName(jobGroupName);
				vo.setScheduledObjects(jobConfigParamsMap.get("selectedSchemas"));
				vo.setJobOwner(jobConfigParamsMap.get("loginUser"));
				vo.setNotify("1".equalsIgnoreCase(jobConfigParamsMap.get("notifyMe")) ? "true" : "false");
				vo.setPeriod(jobConfigParamsMap.get("period"));
				vo.setEmailId(jobConfigParamsMap.get("currentUserEmail"));
				vo.setCcList(jobConfigParamsMap.get("ccList"));
				// The workflow and CAT branches also expose the selected BDE id through
				// Integer.parseInt. NumberFormatException is not among the caught types, so a
				// missing or non-numeric selectedBde reaches the caller.
				vo.setBdeId(Integer.parseInt(jobConfigParamsMap.get("selectedBde")));
			} else if (AMMObjectTypes.CAT_ID.equalsIgnoreCase(objectIdentifier)) {
				jobConfigParamsMap = (Map<String, String>) map.get("jobConfigParmsMap");
				vo.setJobParamsMap(jobConfigParamsMap);
				vo.setJobJSONString(objectMapper.writeValueAsString(jobConfigParamsMap));
				vo.setObjectTypeId(jobConfigParamsMap.get("objectTypeId"));
				vo.setScheduledDateTime(jobConfigParamsMap.get("scheduledDateTime"));
				vo.setJobName(jobName);
				vo.setJobGroupName(jobGroupName);
				vo.setScheduledObjects(jobConfigParamsMap.get("selectedSchemas"));
				vo.setJobOwner(jobConfigParamsMap.get("loginUser"));
				vo.setNotify("1".equalsIgnoreCase(jobConfigParamsMap.get("notifyMe")) ? "true" : "false");
				vo.setPeriod(jobConfigParamsMap.get("period"));
				vo.setEmailId(jobConfigParamsMap.get("currentUserEmail"));
				vo.setCcList(jobConfigParamsMap.get("ccList"));
				vo.setBdeId(Integer.parseInt(jobConfigParamsMap.get("selectedBde")));
			} else if (map.get("jobConfigParmsMap") != null
					&& (AMMObjectTypes.SM_METADATA_ID.equals(objectIdentifier)
							|| AMMObjectTypes.SM_SYSTEM_ID.equals(objectIdentifier))) {
				jobConfigParamsMap = (Map<String, String>) map.get("jobConfigParmsMap");
				vo.setJobParamsMap(jobConfigParamsMap);
				vo.setJobJSONString(objectMapper.writeValueAsString(jobConfigParamsMap));
				vo.setObjectTypeId(jobConfigParamsMap.get("objectTypeId"));
				vo.setObjectId(
						ApplicationUtil.parseInteger(jobConfigParamsMap.get("objectId")));
				vo.setScheduledDateTime(jobConfigParamsMap.get("scheduledDateTime"));
				vo.setJobName(jobName);
				vo.setJobGroupName(jobGroupName);
				vo.setJobOwner(jobConfigParamsMap.get("loginUser"));
				vo.setNotify("1".equalsIgnoreCase(jobConfigParamsMap.get("notifyMe")) ? "true" : "false");
				vo.setPeriod(jobConfigParamsMap.get("period"));
				vo.setEmailId(jobConfigParamsMap.get("currentUserEmail"));
				vo.setCcList(jobConfigParamsMap.get("ccList"));
			} else if (AMMObjectTypes.MAPPING_LINEAGE_SYNC_SCHEDULE_ID.equalsIgnoreCase(objectIdentifier)) {
				jobConfigParamsMap = (Map<String, String>) map.get("jobConfigParmsMap");
				vo.setJobParamsMap(jobConfigParamsMap);
				vo.setJobJSONString(objectMapper.writeValueAsString(jobConfigParamsMap));
				vo.setObjectTypeId(jobConfigParamsMap.get("objectTypeId"));
				vo.setScheduledDateTime(jobConfigParamsMap.get("scheduledDateTime"));
				vo.setJobName(jobName);
				vo.setJobGroupName(jobGroupName);
				vo.setScheduledObjects(jobConfigParamsMap.get("selectedSchemas"));
				vo.setJobOwner(jobConfigParamsMap.get("loginUser"));
				vo.setNotify("1".equalsIgnoreCase(jobConfigParamsMap.get("notifyMe")) ? "true" : "false");
				vo.setPeriod(jobConfigParamsMap.get("period"));
				vo.setEmailId(jobConfigParamsMap.get("currentUserEmail"));
				vo.setCcList(jobConfigParamsMap.get("ccList"));
			} else if (AMMObjectTypes.DATA_PROFILE_ID.equalsIgnoreCase(objectIdentifier)
					|| AMMObjectTypes.MAP_CLEANUP_ID.equalsIgnoreCase(objectIdentifier)
					|| AMMObjectTypes.ENV_CLEANUP_ID.equalsIgnoreCase(objectIdentifier)) {
				jobConfigParamsMap = (Map<String, String>) map.get("jobConfigParmsMap");
				vo.setJobParamsMap(jobConfigParamsMap);
				vo.setJobJSONString(objectMapper.writeValueAsString(jobConfigParamsMap));
				vo.setObjectTypeId(jobConfigParamsMap.get("objectTypeId"));
				vo.setScheduledDateTime(jobConfigParamsMap.get("scheduledDateTime"));
				vo.setJobName(jobName);
				vo.setJobGroupName(jobGroupName);
				vo.setJobOwner(jobConfigParamsMap.get("loginUser"));
				vo.setNotify("1".equalsIgnoreCase(jobConfigParamsMap.get("notifyMe")) ? "true" : "false");
				vo.setPeriod(jobConfigParamsMap.get("period"));
				vo.setEmailId(jobConfigParamsMap.get("currentUserEmail"));
				vo.setCcList(jobConfigParamsMap.get("ccList"));
			}

			// Audit and trigger fields are added only when one of the branches found a map. As in
			// buildScheduledJobVo, the first trigger must exist.
			if (jobConfigParamsMap != null) {
				vo.setCreatedBy(jobConfigParamsMap.get("createdBy"));
				vo.setCreatedDateTime(jobConfigParamsMap.get("createdDateTime") == null ? ""
						: jobConfigParamsMap.get("createdDateTime"));
				vo.setLastModifiedBy(jobConfigParamsMap.get("lastModifiedBy") == null ? ""
						: jobConfigParamsMap.get("lastModifiedBy"));
				vo.setLastModifiedDateTime(
						jobConfigParamsMap.get("lastModifiedDateTime") == null ? ""
								: jobConfigParamsMap.get("lastModifiedDateTime"));

				List<? extends Trigger> triggerList = scheduler.getTriggersOfJob(jobKey);
				Date nextFireTime = triggerList.get(0).getNextFireTime();
				Date previousFireTime = triggerList.get(0).getPreviousFireTime();
				vo.setTriggerName(triggerList.get(0).getKey().getName());
				TriggerKey key = triggerList.get(0).getKey();
				Trigger.TriggerState state = scheduler.getTriggerState(key);
				vo.setTriggerState(
						(isJobRunning(jobName, jobGroupName) || "BLOCKED".equals(state.toString()))
								? "RUNNING" : state.toString());
				if (nextFireTime != null) {
					vo.setTriggerNextFireTime(
							(!isJobRunning(jobName, jobGroupName) && !"BLOCKED".equals(state.toString())
									|| !"once"
											.equals(jobConfigParamsMap.get("period")))
															? ApplicationUtil.convertDateToString(nextFireTime, DateFormatUtil
																	.getDateFormat(DateFormatUtil.FormatType.JAVA))
															: "");
				}
				if (previousFireTime != null) {
					vo.setTriggerPrvFireTime(ApplicationUtil.convertDateToString(previousFireTime,
							DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
				}

				// setting JOB_TYPE
				String jobType = jobConfigParamsMap.get("jobType");
				// A missing jobType becomes "" because a switch on a null String throws. Unknown
				// types leave the record's type unset here.
				jobType = jobType == null ? "" : jobType;
				switch (jobType) {
				case "METADATA_ELN_FORMATER":
					vo.setJobType(ScheduledJobsVo.JOBType.METADATA_ELN_FORMATER);
					break;
				case "METADATA_SCAN":
					vo.setJobType(ScheduledJobsVo.JOBType.METADATA_SCAN);
					break;
				case "DATA_PROFILE":
					vo.setJobType(ScheduledJobsVo.JOBType.DATA_PROFILE);
					break;
				default:
					break;
				}
			}
		} catch (SchedulerException | IOException e) {
			logger.error(
					"Exception Occured in getScheduledJob method with jobName "
							+ ApplicationUtil.replaceCLRFString(jobName) + " and job group Name : "
							+ ApplicationUtil.replaceCLRFString(jobGroupName) + " "
							+ ApplicationUtil.replaceCLRFString(e.getLocalizedMessage()),
					e);

		}
		return vo;
	}

	/**
	 * Answers true only for the environment object type, when some job in that exact group stores
	 * an SCE_ID equal to objectId, ignoring case. For every other type the loop finds no match and
	 * returns false. Errors are logged and also give false.
	 */
	public static boolean isObjectParticipatingInScheduling(String objectTypeId, String objectId) {
		boolean isObjectParticipatingInScheduling = false;

		try {
			Scheduler scheduler = QuartzSchedulerManager.scheduler;

			String jobGroup = ApplicationUtil.ammJobGroupDecider(objectTypeId);

			Set<JobKey> jobKeysSet = scheduler.getJobKeys(GroupMatcher.jobGroupEquals(jobGroup));
			for (JobKey jobKey : jobKeysSet) {
				JobDetail jobDetail = scheduler.getJobDetail(jobKey);
				JobDataMap map = jobDetail.getJobDataMap();
				Map<String, String> jobConfigParamsMap = (Map<String, String>) map.get("jobConfigParmsMap");

				if (jobConfigParamsMap != null && objectId.equalsIgnoreCase(jobConfigParamsMap.get("SCE_ID"))
						&& AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)) {
					isObjectParticipatingInScheduling = true;
					break;
				}
			}
		} catch (Exception e) {
			logger.error(
					"Exception Occured in isObjectParticipatingInScheduling method with objectTypeId:"
							+ ApplicationUtil.replaceCLRFString(objectTypeId) + " objectId :"
							+ ApplicationUtil.replaceCLRFString(objectId) + " "
							+ ApplicationUtil.replaceCLRFString(e.getLocalizedMessage()),
					e);

		}

		return isObjectParticipatingInScheduling;
	}

	/**
	 * Deletes one kind of job for an object from the object type's group, skipping jobs that are
	 * executing. Only METADATA_ELN maps to a stored jobType; any other kind leaves the expected
	 * type empty. Jobs match on SCE_ID or objectId, ignoring case. In set order, an idle job
	 * followed by a running one gives success true with "All jobs are in Running State". A running
	 * job followed by an idle one gives success true with "All jobs are deleted except Running
	 * Jobs".
	 */
	public static RequestStatus deleteJobByJobType(String objectTypeId, String objectId, APIConstants.JOBType jobType) {
		boolean isObjectJobsRemoved = false;
		RequestStatus requestStatus = new RequestStatus();
		try {
			Scheduler scheduler = QuartzSchedulerManager.scheduler;
			String jobGroup = ApplicationUtil.ammJobGroupDecider(objectTypeId);
			Set<JobKey> jobKeysSet = scheduler
					.getJobKeys(GroupMatcher.jobGroupEquals(ApplicationUtil.ammJobGroupDecider(String.valueOf(objectTypeId))));

			String jobType_i = "";
			switch (jobType) {
			case METADATA_ELN:
				jobType_i = "METADATA_ELN_FORMATER";
				break;
			default:
				break;
			}
			boolean running = false;

			for (Iterator<JobKey> iterator = jobKeysSet.iterator(); iterator.hasNext();) {
				JobKey jobKey = iterator.next();
				JobDetail jobDetail = scheduler.getJobDetail(jobKey);
				JobDataMap map = jobDetail.getJobDataMap();
				Map<String, String> jobConfigParamsMap = (Map<String, String>) map.get("jobConfigParmsMap");
				if (jobConfigParamsMap != null
						&& (objectId.equalsIgnoreCase(jobConfigParamsMap.get("SCE_ID"))
								|| objectId.equalsIgnoreCase(
										jobConfigParamsMap.get("objectId")))
						&& jobType_i.equals(jobConfigParamsMap.get("jobType"))) {
					// Running state is checked with the map's jobName entry rather than the key's
					// name. isJobRunning reports false when that entry is missing, so such a job
					// is deleted.
					if (!isJobRunning(jobConfigParamsMap.get("jobName"), jobGroup)) {
						isObjectJobsRemoved = scheduler.deleteJob(jobKey);
						if (isObjectJobsRemoved) {
							requestStatus.setRequestSuccess((isObjectJobsRemoved));
							if (running)
								requestStatus.setStatusMessage("All jobs are deleted except Running Jobs");
							else
								requestStatus.setStatusMessage("All jobs are deleted Successfully");
						}
					} else {
						running = true;
						requestStatus.setRequestSuccess((isObjectJobsRemoved));
						requestStatus.setStatusMessage("All jobs are in Running State");
					}

				}
			}
		} catch (SchedulerException e) {
			LogManager.getLogger(JobSchedulerService.class.getName()).error("Exception occured in deleteJobByJobType() method : " + e.getMessage(), e);
		}
		return requestStatus;
	}

	/**
	 * Deletes idle jobs that belong to one object. For environment, system and metadata types a
	 * job matches on SCE_ID or objectId; for the CAT type it matches only on objectId; both ignore
	 * case, and other types delete nothing. The return value is that of the last deleteJob call,
	 * so a successful deletion followed by a failed one gives false. Any error also gives false.
	 */
	public static boolean deleteScheduledObjectJobs(String objectTypeId, String objectId) {
		boolean isObjectJobsRemoved = false;

		try {
			String jobGroup = ApplicationUtil.ammJobGroupDecider(objectTypeId);
			Scheduler scheduler = QuartzSchedulerManager.scheduler;
			Set<JobKey> jobKeysSet = scheduler.getJobKeys(GroupMatcher.jobGroupEquals(ApplicationUtil.ammJobGroupDecider(objectTypeId)));
			for (Iterator<JobKey> iterator = jobKeysSet.iterator(); iterator.hasNext();) {
				JobKey jobKey = iterator.next();
				JobDetail jobDetail = scheduler.getJobDetail(jobKey);
				JobDataMap map = jobDetail.getJobDataMap();
				Map<String, String> jobConfigParamsMap = (Map<String, String>) map.get("jobConfigParmsMap");

				if (jobConfigParamsMap != null
						&& (objectId.equalsIgnoreCase(jobConfigParamsMap.get("SCE_ID"))
								|| objectId.equalsIgnoreCase(
										jobConfigParamsMap.get("objectId")))
						&& (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)
								|| AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId)
								|| AMMObjectTypes.SM_METADATA_ID.equalsIgnoreCase(objectTypeId))) {
					if (!isJobRunning(jobConfigParamsMap.get("jobName"), jobGroup))
						isObjectJobsRemoved = scheduler.deleteJob(jobKey);
				} else if (jobConfigParamsMap != null
						&& objectId.equalsIgnoreCase(jobConfigParamsMap.get("objectId"))
						&& AMMObjectTypes.CAT_ID.equalsIgnoreCase(objectTypeId)) {
					if (!isJobRunning(jobConfigParamsMap.get("jobName"), jobGroup))
						isObjectJobsRemoved = scheduler.deleteJob(jobKey);
				}
			}
		} catch (Exception e) {
			isObjectJobsRemoved = false;
			logger.error("Exception Occured in deleteScheduledObjectJobs method with objectTypeId:"
					+ ApplicationUtil.replaceCLRFString(objectTypeId) + " objectId :"
					+ ApplicationUtil.replaceCLRFString(objectId) + " "
					+ ApplicationUtil.replaceCLRFString(e.getLocalizedMessage()), e);

		}
		return isObjectJobsRemoved;
	}

	/**
	 * Deletes every CAT job whose objectId is in objectIds, without checking whether it is
	 * executing; other object types delete nothing. The result is the last deleteJob answer. If an
	 * id is listed twice, the second delete of the same job returns false and the method reports
	 * false.
	 */
	public static boolean deleteScheduledJobs(String objectTypeId, List<String> objectIds) {
		boolean isObjectJobsRemoved = false;

		try {
			Scheduler scheduler = QuartzSchedulerManager.scheduler;
			Set<JobKey> jobKeysSet = scheduler.getJobKeys(GroupMatcher.jobGroupEquals(ApplicationUtil.ammJobGroupDecider(objectTypeId)));
			for (Iterator<JobKey> iterator = jobKeysSet.iterator(); iterator.hasNext();) {
				JobKey jobKey = iterator.next();
				JobDetail jobDetail = scheduler.getJobDetail(jobKey);
				JobDataMap map = jobDetail.getJobDataMap();
				Map<String, String> jobConfigParamsMap = (Map<String, String>) map.get("jobConfigParmsMap");
				for (String objectId : objectIds) {
					if (jobConfigParamsMap != null
							&& objectId.equalsIgnoreCase(jobConfigParamsMap.get("objectId"))
							&& AMMObjectTypes.CAT_ID.equalsIgnoreCase(objectTypeId)) {
						isObjectJobsRemoved = scheduler.deleteJob(jobKey);
					}
				}
			}
		} catch (Exception e) {
			isObjectJobsRemoved = false;
			logger.error("Exception Occured in deleteScheduledJobs method with objectTypeId:"
					+ ApplicationUtil.replaceCLRFString(objectTypeId) + " objectId :"
					+ ApplicationUtil.replaceCLRFString(objectIds.toString()) + " "
					+ ApplicationUtil.replaceCLRFString(e.getLocalizedMessage()), e);

		}
		return isObjectJobsRemoved;
	}

	/**
	 * Builds the metadata scan result mail from the
	 * SEND_EMAIL_ON_METADATA_SCAN_JOB_EXECUTED_MESSAGE template and sends it only when
	 * SEND_EMAIL_ON_METADATA_SCAN is "true". currentUserEmail and ccList must both be present, or
	 * the split throws and the catch logs the error without sending.
	 */
	public static void metadataScanExecutionNotifier(JobExecutionContext context, Map<String, String> jobConfigParamsMap) {
		String jobExecutedDateTime = "";
		new UserManager();
		try {
			UserManager.getResolvedUserDetails(jobConfigParamsMap.get("userId"));

			String[] emailIds = jobConfigParamsMap.get("currentUserEmail").split(",");

			String[] ccList = jobConfigParamsMap.get("ccList").split(",");

			Properties allEmailProperties = EmailUtil.getEmailProperties();
			String template = allEmailProperties.getProperty("SEND_EMAIL_ON_METADATA_SCAN_JOB_EXECUTED_MESSAGE");
			String jobExecutedTime = ApplicationUtil.convertDateToString(new Date(), DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			// The next run time is filled only for a recurring job with a next fire time; a
			// one-off job gets an empty value.
			if (context.getNextFireTime() != null
					&& !"once".equalsIgnoreCase(jobConfigParamsMap.get("period"))) {
				jobExecutedDateTime = ApplicationUtil.convertDateToString(context.getNextFireTime(), DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			}
			// setting system and env names
			String message = "";
			SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
			// The helper's answer is split on a backtick into system and environment names.
			// "Sales`Prod" gives two parts and uses the job's JOB_EXE_MSG. Fewer than two parts
			// fall back to the names stored in the map and a fixed unavailable message.
			String[] environmentIdVsSysId = systemEnvironmentHelper
					.getSysNameAndEnvNameWithEnvId(jobConfigParamsMap.get("SCE_ID")).split("`");
			if (environmentIdVsSysId.length > 1) {
				message = template.replaceAll("@systemName@", environmentIdVsSysId[0]).replaceAll("@environmentName@",
						environmentIdVsSysId[1]);
				message = message.replaceAll("@executionMessage@", jobConfigParamsMap.get("JOB_EXE_MSG"));
			} else {
				message = template.replaceAll("@systemName@", jobConfigParamsMap.get("systemName"));
				message = message.replaceAll("@environmentName@", jobConfigParamsMap.get("envName"));
				message = message.replaceAll("@executionMessage@", " System or Environment is not available");
			}
			message = message.replaceAll("@jobName@", jobConfigParamsMap.get("jobName"));
			message = message.replaceAll("@jobOwner@", jobConfigParamsMap.get("loginUser"));
			message = message.replaceAll("@scheduledObjects@", jobConfigParamsMap.get("selectedSchemas"));
			// scheduledDateTime is read as epoch milliseconds; formatEpochToDate shows the current
			// time when it is not numeric.
			message = message.replaceAll("@scheduledDateTime@",
					formatEpochToDate(jobConfigParamsMap.get("scheduledDateTime")));
			message = message.replaceAll("@jobExecutedDateTime@", jobExecutedTime);
			message = message.replaceAll("@jobNextExecutedDateTime@", jobExecutedDateTime);

			// The enable flag is read only after the message is built, so the template lookups run
			// even when no mail is sent.
			if ("true".equalsIgnoreCase(allEmailProperties.getProperty("SEND_EMAIL_ON_METADATA_SCAN"))) {
				EmailContext emailContext = new EmailContext();
				emailContext.setSubject(allEmailProperties.getProperty("SEND_EMAIL_ON_METADATA_SCAN_JOB_EXECUTION_SUBJECT"));
				emailContext.setEmailContent(message);
				for (int i = 0; i < emailIds.length; i++) {
					emailContext.addToEmail(emailIds[i]);
				}
				for (int i = 0; i < ccList.length; i++) {
					emailContext.addCCEmail(ccList[i]);
				}
				EmailUtil.send(emailContext);
			}

		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in metadataScanExecutionNotifier method " + e.getMessage()), e);
		}

	}

	/**
	 * Sends the start-of-profiling mail when SEND_EMAIL_ON_DATA_PROFILE is "true". It reuses the
	 * data profile subject and body templates and blanks the duration and completion labels and
	 * tokens, so the body serves as a start notice whose grid slot holds a fixed started text.
	 * Recipients are the job owner's address from UserManager plus the parsed ccList.
	 */
	public static void dataProfileBeforeJobExecutionNotifier(Map<String, String> jobParamsMap) {
		try {
			Properties allEmailProperties = EmailUtil.getEmailProperties();
			if ("true".equalsIgnoreCase(allEmailProperties.getProperty("SEND_EMAIL_ON_DATA_PROFILE"))) {
				ObjectMapper mapper = new ObjectMapper();
				mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				// columnIds is held out of the Jackson conversion, as in getProfileDataJobs, and
				// put back afterwards. The caller's map ends up as it was, except for a null entry
				// when the key was absent.
				String columnIds = jobParamsMap.remove("columnIds");
				DataProfileJobRequest dataProfileJobRequest = mapper.convertValue(jobParamsMap,
						DataProfileJobRequest.class);
				dataProfileJobRequest
						.setCcEmails(ApplicationUtil.parseEmails(jobParamsMap.get("ccList"), ","));
				jobParamsMap.put("columnIds", columnIds);
				new UserManager();
				UserVo userVo = UserManager.getUserById(dataProfileJobRequest.getUserId());
				String[] toEmail = { userVo.getUserEmailAddr() };

				String emailSubject = allEmailProperties.getProperty("DATA_PROFILE_EMAIL_SUBJECT");
				String emailBody = allEmailProperties.getProperty("DATA_PROFILE_EMAIL_BODY");
				SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
				// Table, environment and system names for the subject and body come from the table
				// id in the request. Values pass through Matcher.quoteReplacement so a $ or
				// backslash in a name is inserted literally.
				TablesVo tablesVo = systemEnvironmentHelper.getTableInfoById(dataProfileJobRequest.getTableId());

				String emailSubjectWithRecId = emailSubject.replaceAll("@jobname@", Matcher.quoteReplacement(jobParamsMap.get("jobName")));
				emailSubjectWithRecId = emailSubjectWithRecId.replaceAll("@systemname@", Matcher.quoteReplacement(tablesVo.getSystemName()));
				emailSubjectWithRecId = emailSubjectWithRecId.replaceAll("@envname@", Matcher.quoteReplacement(tablesVo.getEnvName()));
				emailSubjectWithRecId = emailSubjectWithRecId.replaceAll("@tablename@", Matcher.quoteReplacement(tablesVo.getTableName()));

				String emailBodyWithRecId = emailBody.replaceAll("@systemname@", Matcher.quoteReplacement(tablesVo.getSystemName()));
				emailBodyWithRecId = emailBodyWithRecId.replaceAll("@envname@", Matcher.quoteReplacement(tablesVo.getEnvName()));
				emailBodyWithRecId = emailBodyWithRecId.replaceAll("@tablename@", Matcher.quoteReplacement(tablesVo.getTableName()));

				emailBodyWithRecId = emailBodyWithRecId.replaceAll("@jobOwner@", dataProfileJobRequest.getUserId());
				emailBodyWithRecId = emailBodyWithRecId.replaceAll("@jobStartedDateTime@", Matcher.quoteReplacement(jobParamsMap.get("jobStartedDateTime")));
				// These replacements strip the duration and completion labels from the shared
				// body, since a start notice has neither value yet.
				emailBodyWithRecId = emailBodyWithRecId.replaceAll("<br><b>Total Duration :</b>", "");
				emailBodyWithRecId = emailBodyWithRecId.replaceAll("@jobExecutedDateTime@", "");
				emailBodyWithRecId = emailBodyWithRecId.replaceAll("<br><b>Job Completion Date Time :</b>", "");
				emailBodyWithRecId = emailBodyWithRecId.replaceAll("@jobExecutedDuration@", "");

				emailBodyWithRecId = emailBodyWithRecId.replaceAll("@datagrid@", "Data Profile Job Execution Started.");
				EmailContext emailContext = new EmailContext();
				emailContext.setSubject(emailSubjectWithRecId);
				emailContext.setEmailContent(emailBodyWithRecId);
				for (int i = 0; i < toEmail.length; i++) {
					emailContext.addToEmail(toEmail[i]);
				}

				if(dataProfileJobRequest.getCcEmails() != null)
					dataProfileJobRequest.getCcEmails().forEach(email -> emailContext.addCCEmail(email));
				EmailUtil.send(emailContext);
			}

		} catch (Exception e) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in dataProfileBeforeJobExecutionNotifier method " + e.getMessage()), e);
		}
	}

	/**
	 * Sends the completion mail when SEND_EMAIL_ON_DATA_PROFILE is "true". It includes start and
	 * completion times, the duration between them, and then either the job's JOB_EXE_MSG (when
	 * isDataProfilePermitted is "true") or an HTML table of per-column profile results.
	 */
	public static void dataProfileAfterJobExecutionNotifier(Map<String, String> jobParamsMap) {
		try {
			Properties allEmailProperties = EmailUtil.getEmailProperties();
			new CommonDao();
			if ("true".equalsIgnoreCase(allEmailProperties.getProperty("SEND_EMAIL_ON_DATA_PROFILE"))) {
				ObjectMapper mapper = new ObjectMapper();
				mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				String columnIds = jobParamsMap.remove("columnIds");
				DataProfileJobRequest dataProfileJobRequest = mapper.convertValue(jobParamsMap,
						DataProfileJobRequest.class);
				dataProfileJobRequest
						.setCcEmails(ApplicationUtil.parseEmails(jobParamsMap.get("ccList"), ","));
				jobParamsMap.put("columnIds", columnIds);
				// Unlike the start notifier, this one parses the column ids, because the result
				// table below is built for exactly these columns; "3,5" becomes [3, 5].
				if (columnIds != null) {
					List<Integer> columnIds1 = Arrays.asList(columnIds.split(",")).stream()
							.map(Integer::valueOf).collect(Collectors.toList());
					dataProfileJobRequest.setColumnIds(columnIds1);
				}
				new UserManager();
				UserVo userVo = UserManager.getUserById(dataProfileJobRequest.getUserId());
				String[] toEmail = { userVo.getUserEmailAddr() };

				String emailSubject = allEmailProperties.getProperty("DATA_PROFILE_EMAIL_SUBJECT");
				String emailBody = allEmailProperties.getProperty("DATA_PROFILE_EMAIL_BODY");
				// Completion time is now, in the Java pattern; start time is read from the map's
				// jobStartedDateTime entry.
				String jobCompletionTime = ApplicationUtil.convertDateToString(new Date(), DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
				String jobStartedTime = jobParamsMap.get("jobStartedDateTime");
				DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA);
				Timestamp startTime = CommonDao.toTimestamp(jobStartedTime);
				DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA);
				Timestamp endTime = CommonDao.toTimestamp(jobCompletionTime);
				String duration = "";

				// The duration stays empty when either time string gives a null Timestamp.
				if (startTime != null && endTime != null) {
					duration = CommonDao.getHoursMinutesDifference(startTime.getTime(), endTime.getTime());
				}
				SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
				TablesVo tablesVo = systemEnvironmentHelper.getTableInfoById(dataProfileJobRequest.getTableId());

				String emailSubjectWithRecId = emailSubject
						.replaceAll("@jobname@", Matcher.quoteReplacement(jobParamsMap.get("jobName")));
				emailSubjectWithRecId = emailSubjectWithRecId
						.replaceAll("@systemname@", Matcher.quoteReplacement(tablesVo.getSystemName() == null ? "" : tablesVo.getSystemName()));
				emailSubjectWithRecId = emailSubjectWithRecId
						.replaceAll("@envname@", Matcher.quoteReplacement(tablesVo.getEnvName() == null ? "" : tablesVo.getEnvName()));
				emailSubjectWithRecId = emailSubjectWithRecId
						.replaceAll("@tablename@", Matcher.quoteReplacement(tablesVo.getTableName() == null ? "" : tablesVo.getTableName()));

				String emailBodyWithRecId = emailBody
						.replaceAll("@systemname@", Matcher.quoteReplacement(tablesVo.getSystemName() == null ? "" : tablesVo.getSystemName()));
				emailBodyWithRecId = emailBodyWithRecId
						.replaceAll("@envname@", Matcher.quoteReplacement(tablesVo.getEnvName() == null ? "" : tablesVo.getEnvName()));
				emailBodyWithRecId = emailBodyWithRecId
						.replaceAll("@tablename@", Matcher.quoteReplacement(tablesVo.getTableName() == null ? "" : tablesVo.getTableName()));

				emailBodyWithRecId = emailBodyWithRecId.replaceAll("@jobOwner@", dataProfileJobRequest.getUserId());
				emailBodyWithRecId = emailBodyWithRecId.replaceAll("@jobExecutedDateTime@", jobCompletionTime);
				emailBodyWithRecId = emailBodyWithRecId
						.replaceAll("@jobStartedDateTime@", Matcher.quoteReplacement(jobParamsMap.get("jobStartedDateTime")));
				emailBodyWithRecId = emailBodyWithRecId.replaceAll("@jobExecutedDuration@", duration);
				String grid;
				int colNum = 0;
				if ("true".equalsIgnoreCase(jobParamsMap.get("isDataProfilePermitted"))) {
					grid = emailBodyWithRecId.replaceAll("@datagrid@", jobParamsMap.get("JOB_EXE_MSG"));
				} else {
					StringBuilder stringBuffer = new StringBuilder();
					// The header has 19 columns, so each row must append 19 cells in the same
					// order. The four value cells are always written, empty where no value
					// applies, to keep rows aligned.
					stringBuffer.append(
							"<table border = 1> <tr> <th>#</th> <th>Column Name</th> <th>Column Datatype</th> <th>Length</th> <th>Job State</th> <th>Total Rows</th> <th>Distinct Values</th><th>%Distinct Values</th><th>Repeated Values</th> <th>Nulls</th> <th>%Nulls</th> <th>Min Value</th> <th>Max Value</th>  <th>Most Frequent Value</th> <th>Least Frequent Value</th> <th>Job Failed Reason</th> <th>Job Start Date</th> <th>Job End Date</th> <th>Duration</th> </tr>");
					List<ColumnDataProfile> dataProfileList = systemEnvironmentHelper.getColumnDataProfile(dataProfileJobRequest.getColumnIds(), false);
					for (ColumnDataProfile profile : dataProfileList) {
						stringBuffer.append("<tr>");
						// colNum numbers the rows from 1, in the order getColumnDataProfile
						// returns them.
						stringBuffer.append("<td>").append(++colNum).append("</td>");
						stringBuffer.append("<td>").append(profile.getColumnName()).append("</td>");
						stringBuffer.append("<td>").append(profile.getColumnType()).append("</td>");
						stringBuffer.append("<td>").append(profile.getColumnLength() == null ? "" : profile.getColumnLength()).append("</td>");
						stringBuffer.append("<td>").append(profile.getDataProfileJobState()).append("</td>");
						stringBuffer.append("<td>").append(profile.getTotalRows()).append("</td>");
						stringBuffer.append("<td>").append(profile.getUniqueValues()).append("</td>");
						stringBuffer.append("<td>").append(profile.getUniqueValuesPercentage()).append("%</td>");
						stringBuffer.append("<td>").append(profile.getRepeatedValues()).append("</td>");
						stringBuffer.append("<td>").append(profile.getNullValues()).append("</td>");
						stringBuffer.append("<td>").append(profile.getNullValuesPercentage()).append("%</td>");
						// A column whose state is missing or FAILED and that counted zero rows
						// gets four empty value cells. A column with rows shows its values as they
						// are. A finished column with zero rows shows each null value as empty.
						if ((profile.getDataProfileJobState() == null || "FAILED".equalsIgnoreCase(profile.getDataProfileJobState()))
								&& profile.getTotalRows() == 0l) {
							stringBuffer.append("<td>").append("</td>");
							stringBuffer.append("<td>").append("</td>");
							stringBuffer.append("<td>").append("</td>");
							stringBuffer.append("<td>").append("</td>");
						} else {
							if (profile.getTotalRows() > 0) {
								stringBuffer.append("<td>").append(profile.getMinValue()).append("</td>");
								stringBuffer.append("<td>").append(profile.getMaxValue()).append("</td>");
								stringBuffer.append("<td>").append(profile.getMostFrequentValue()).append("</td>");
								stringBuffer.append("<td>").append(profile.getLeastFrequentValue()).append("</td>");
							} else {
								stringBuffer.append("<td>").append(profile.getMinValue() == null ? "" : profile.getMinValue()).append("</td>");
								stringBuffer.append("<td>").append(profile.getMaxValue() == null ? "" : profile.getMaxValue()).append("</td>");
								stringBuffer.append("<td>").append(profile.getMostFrequentValue() == null ? "" : profile.getMostFrequentValue())
										.append("</td>");
								stringBuffer.append("<td>").append(profile.getLeastFrequentValue() == null ? "" : profile.getLeastFrequentValue())
										.append("</td>");
							}
						}

						stringBuffer.append("<td>").append(profile.getDataProfileJobFailReason()).append("</td>");
						stringBuffer.append("<td>").append(profile.getDataProfileJobStartDate()).append("</td>");
						stringBuffer.append("<td>").append(profile.getDataProfileJobEndDate()).append("</td>");
						stringBuffer.append("<td>").append(profile.getDuration() == null ? "" : profile.getDuration()).append("</td>");
						stringBuffer.append("</tr>");
					}
					stringBuffer.append("</table>");
					// quoteReplacement stops $ and backslashes inside the table from being read as
					// group references by replaceAll.
					grid = emailBodyWithRecId.replaceAll("@datagrid@", Matcher.quoteReplacement(stringBuffer.toString()));

				}
				EmailContext emailContext = new EmailContext();
				emailContext.setSubject(emailSubjectWithRecId);
				emailContext.setEmailContent(grid);
				for (int i = 0; i < toEmail.length; i++) {
					emailContext.addToEmail(toEmail[i]);
				}
				if(dataProfileJobRequest.getCcEmails() != null)
					dataProfileJobRequest.getCcEmails().forEach(email -> emailContext.addCCEmail(email));
				EmailUtil.send(emailContext);
			}

		} catch (Exception e) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in dataProfileAfterJobExecutionNotifier method " + e.getMessage()), e);
		}

	}

	/**
	 * Scans the jobs currently executing in this scheduler instance and compares name and group
	 * ignoring case. Any error is logged and reported as not running.
	 */
	public static boolean isJobRunning(String jobName, String jobGroup) {

		try {
			Scheduler scheduler = QuartzSchedulerManager.scheduler;

			List<JobExecutionContext> currentJobs = scheduler.getCurrentlyExecutingJobs();
			for (JobExecutionContext jobCtx : currentJobs) {
				String runningJobName = jobCtx.getJobDetail().getKey().getName();
				String runningJobGroup = jobCtx.getJobDetail().getKey().getGroup();
				if (jobName.equalsIgnoreCase(runningJobName) && jobGroup.equalsIgnoreCase(runningJobGroup)) {
					return true;
				}
			}
		} catch (Exception e) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured in isJobRunning method " + e.getMessage()), e);
		}
		return false;
	}

	/**
	 * Looks for the name in the exact group ignoring case, so "Scan1" is found for a stored
	 * "SCAN1". The checkExists call in scheduleAMMJob, by contrast, matches exactly.
	 */
	public static boolean isJobExists(String jobName, String jobGroup) {
		try {
			Scheduler scheduler = QuartzSchedulerManager.scheduler;
			Set<JobKey> keys = scheduler.getJobKeys(GroupMatcher.jobGroupEquals(jobGroup));
			for (JobKey jobKey : keys) {
				if (jobKey.getName().equalsIgnoreCase(jobName))
					return true;
			}

		} catch (SchedulerException e) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured in isJobExists method " + e.getMessage()), e);
		}
		return false;
	}

	/**
	 * Replaces the stored parameters and the cron trigger of an existing job. A trigger named
	 * jobName must exist in the group from objectTypeId, or false is returned with nothing
	 * changed. The new map is stored before the start date is checked, so a null start date
	 * returns false with the parameters already replaced.
	 */
	public static boolean reScheduleAMMJob(Map<String, String> jobParamsMap) {
		boolean isRescheduled = false;
		Date startDate = null;
		try {
			Scheduler scheduler = QuartzSchedulerManager.scheduler;
			JobKey jobKey = new JobKey(jobParamsMap.get("jobName"),
					ApplicationUtil.ammJobGroupDecider(jobParamsMap.get("objectTypeId")));
			TriggerKey triggerKey = new TriggerKey(jobParamsMap.get("jobName"),
					ApplicationUtil.ammJobGroupDecider(jobParamsMap.get("objectTypeId")));
			Trigger oldTrigger = scheduler.getTrigger(triggerKey);
			if (oldTrigger == null) {
				return false;
			}
			// The builder starts from the old trigger's settings, and identity, schedule and start
			// time are then overwritten.
			TriggerBuilder triggerBuilder = oldTrigger.getTriggerBuilder();
			JobDetail jobDetail = scheduler.getJobDetail(jobKey);
			jobParamsMap.put("lastModifiedDateTime", CommonDao.getDateTime().toString());
			jobDetail.getJobDataMap().put("jobConfigParmsMap", jobParamsMap);
			// addJob with replace true overwrites the stored job detail. Quartz accepts this only
			// for durable jobs, and every job built here is durable.
			scheduler.addJob(jobDetail, true);
			startDate = ApplicationUtil.getDuration(jobParamsMap.get("scheduledDateTime"),
					DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			if (!Objects.isNull(startDate)) {
				Trigger trigger = triggerBuilder.withIdentity(triggerKey)
						.withSchedule(CronScheduleBuilder.cronSchedule(ApplicationUtil.getCronExpression(
								jobParamsMap.get("period"),
								jobParamsMap.get("scheduledDateTime"),
								DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA),
								jobParamsMap.get("Repeat"),
								jobParamsMap.get("intervalType"),
								jobParamsMap.get("intervalValue")))).startAt(startDate)
						.build();

				// rescheduleJob swaps the trigger under the old key and keeps the job attached.
				scheduler.rescheduleJob(oldTrigger.getKey(), trigger);
				isRescheduled = true;
			}

		} catch (Exception e) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured in reScheduleAMMJob method " + e.getMessage()), e);

		}

		return isRescheduled;
	}

	/**
	 * Builds the ConfigureCatScheduleJob detail for CAT objects; the caller's map becomes the
	 * job's stored parameters.
	 */
	public static JobDetail buildCatJobDetail(Map<String, String> jobConfigParmsMap, JobKey jobKey) {
		JobDetail jobDetail = null;
		jobDetail = JobBuilder.newJob(ConfigureCatScheduleJob.class).withIdentity(jobKey).storeDurably()
				.requestRecovery().build();
		JobDataMap jobDataMap = jobDetail.getJobDataMap();
		jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
		return jobDetail;
	}

	/**
	 * Lists every job of the object type's exact group, with its first trigger if any. Before
	 * display, scheduledDateTime is rewritten in the map read from the job detail. A value that
	 * parseLong reads as positive is formatted as epoch milliseconds; anything else is reformatted
	 * from the job's dateFormat, or from "MM-dd-yyyy HH:mm" when there is none. A scheduler error
	 * before the list exists returns null.
	 */
	public static List<ScheduledJobsVo> getAllJobsOnObjectTypeId(String objectTypeId) {
		List<ScheduledJobsVo> scheduledJobsVos = null;
		try {
			Scheduler scheduler = QuartzSchedulerManager.scheduler;
			Set<JobKey> jobKeysSet = scheduler
					.getJobKeys(GroupMatcher.jobGroupEquals(ApplicationUtil.ammJobGroupDecider(objectTypeId)));
			scheduledJobsVos = new ArrayList<ScheduledJobsVo>(jobKeysSet.size());
			ScheduledJobsVo vo;
			Map<String, String> jobConfigParamsMap;
			for (JobKey jobKey : jobKeysSet) {
				JobDetail jobDetail = scheduler.getJobDetail(jobKey);
				JobDataMap map = jobDetail.getJobDataMap();
				jobConfigParamsMap = (Map<String, String>) map.get("jobConfigParmsMap");
				String jobGroup = jobKey.getGroup();
				String jobName = jobKey.getName();
				vo = new ScheduledJobsVo();

				vo.setObjectTypeId(objectTypeId);

				vo.setJobName(jobName);
				vo.setJobGroupName(jobGroup);
				vo.setScheduledObjects(jobConfigParamsMap.get("selectedSchemas"));
				vo.setJobOwner(jobConfigParamsMap.get("loginUser"));
				vo.setCreatedBy(jobConfigParamsMap.get("loginUser"));
				vo.setCreatedDateTime(jobConfigParamsMap.get("createdDateTime") == null ? ""
						: jobConfigParamsMap.get("createdDateTime"));
				vo.setLastModifiedBy(jobConfigParamsMap.get("lastModifiedBy") == null ? ""
						: jobConfigParamsMap.get("lastModifiedBy"));
				vo.setLastModifiedDateTime(
						jobConfigParamsMap.get("lastModifiedDateTime") == null ? ""
								: jobConfigParamsMap.get("lastModifiedDateTime"));
				// notifyMe is copied raw here, whereas getScheduledJob turns it into "true" or
				// "false".
				vo.setNotify(jobConfigParamsMap.get("notifyMe"));
				vo.setEmailId(jobConfigParamsMap.get("currentUserEmail"));
				vo.setCcList(jobConfigParamsMap.get("ccList"));
				vo.setPeriod(jobConfigParamsMap.get("period"));
				// A stored "1500" parses to 1500, so it is treated as epoch milliseconds and
				// replaced by its formatted form.
				if (ApplicationUtil.parseLong(jobConfigParamsMap.get("scheduledDateTime")) > 0) {
					jobConfigParamsMap.put("scheduledDateTime",
							DateFormatUtil.getFormattedDateFromDateObject(new Date(
									Long.parseLong(jobConfigParamsMap.get("scheduledDateTime")))));
				} else {
					if (jobConfigParamsMap.containsKey("dateFormat"))
						jobConfigParamsMap.put("scheduledDateTime",
								DateFormatUtil.formatGivenDateToCurrentDateFormat(
										jobConfigParamsMap.get("scheduledDateTime"),
										jobConfigParamsMap.get("dateFormat")));
					else {
						jobConfigParamsMap.put("scheduledDateTime",
								DateFormatUtil.formatGivenDateToCurrentDateFormat(
										jobConfigParamsMap.get("scheduledDateTime"), "MM-dd-yyyy HH:mm"));
					}
				}

				vo.setScheduledDateTime(jobConfigParamsMap.get("scheduledDateTime"));
				vo.setJobParamsMap(jobConfigParamsMap);

				List<? extends Trigger> triggerList = scheduler.getTriggersOfJob(jobKey);
				if (triggerList.size() > 0) {
					Date nextFireTime = triggerList.get(0).getNextFireTime();
					Date previousFireTime = triggerList.get(0).getPreviousFireTime();
					vo.setTriggerName(triggerList.get(0).getKey().getName());
					TriggerKey key = triggerList.get(0).getKey();
					Trigger.TriggerState state = scheduler.getTriggerState(key);
					vo.setTriggerState(
							(isJobRunning(jobName, jobGroup) || "BLOCKED".equals(state.toString()))
									? "RUNNING" : state.toString());
					if (nextFireTime != null) {
						vo.setTriggerNextFireTime(
								(!isJobRunning(jobName, jobGroup) && !"BLOCKED".equals(state.toString())
										|| !"once"
												.equals(jobConfigParamsMap.get("period")))
														 ? ApplicationUtil.convertDateToString(nextFireTime, DateFormatUtil
																.getDateFormat(DateFormatUtil.FormatType.JAVA))
														 : "");
					}
					if (previousFireTime != null) {
						vo.setTriggerPrvFireTime(ApplicationUtil.convertDateToString(previousFireTime,
								DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
					}
				}
				scheduledJobsVos.add(vo);
			}
		} catch (SchedulerException e) {
			logger.error(
					"Exception Occured in getAllJobsOnObjectTypeId method with objectTypeId : "
							+ ApplicationUtil.replaceCLRFString(objectTypeId),
					e);
		}

		return scheduledJobsVos;
	}

	/**
	 * Lists CAT jobs of the object type's exact group whose objectId equals objectIdentifier,
	 * ignoring case. A job whose selectedBde equals bdeId is always included; other jobs for the
	 * same object are included only when requestAllScheduledJobsByObjectId is true. Both branches
	 * build the same record, so a change must be made in both. Parse errors on the ids end the
	 * listing through the catch, returning what was built.
	 */
	public static List<ScheduledJobsVo> getCATScheduledJobs(String objectTypeId, String objectIdentifier, String bdeId,
			boolean requestAllScheduledJobsByObjectId) {
		List<ScheduledJobsVo> scheduledJobsVos = null;
		try {
			Scheduler scheduler = QuartzSchedulerManager.scheduler;
			ScheduledJobsVo vo;
			Map<String, String> jobConfigParamsMap;

			scheduledJobsVos = new ArrayList<ScheduledJobsVo>();

			Set<JobKey> jobKeysSet = scheduler
					.getJobKeys(GroupMatcher.jobGroupEquals(ApplicationUtil.ammJobGroupDecider(objectTypeId)));
			for (JobKey jobKey : jobKeysSet) {
				JobDetail jobDetail = scheduler.getJobDetail(jobKey);
				JobDataMap map = jobDetail.getJobDataMap();
				jobConfigParamsMap = (Map<String, String>) map.get("jobConfigParmsMap");
				// A job without a parameter map makes this comparison throw and ends the listing
				// through the catch.
				if (objectIdentifier.equalsIgnoreCase(
						jobConfigParamsMap.get("objectId"))) {
					// A null bdeId matches no job here, so with the flag false nothing is
					// returned.
					if (bdeId != null && bdeId.equalsIgnoreCase(jobConfigParamsMap.get("selectedBde"))) {
						String jobGroup = jobKey.getGroup();
						String jobName = jobKey.getName();
						vo = new ScheduledJobsVo();

						vo.setObjectTypeId(objectTypeId);
						vo.setObjectId(Integer.parseInt(objectIdentifier));
						vo.setJobName(jobName);
						vo.setJobGroupName(jobGroup);
						vo.setScheduledObjects(jobConfigParamsMap.get("selectedSchemas"));
						vo.setBdeId(Integer.parseInt(jobConfigParamsMap.get("selectedBde")));

						vo.setJobOwner(jobConfigParamsMap.get("loginUser"));
						vo.setCreatedBy(jobConfigParamsMap.get("loginUser"));
						vo.setCreatedDateTime(jobConfigParamsMap.get("createdDateTime") == null ? ""
								: jobConfigParamsMap.get("createdDateTime"));
						vo.setLastModifiedBy(jobConfigParamsMap.get("lastModifiedBy") == null ? ""
								: jobConfigParamsMap.get("lastModifiedBy"));
						vo.setLastModifiedDateTime(
								jobConfigParamsMap.get("lastModifiedDateTime") == null ? ""
										: jobConfigParamsMap.get("lastModifiedDateTime"));
						vo.setNotify(jobConfigParamsMap.get("notifyMe"));
						vo.setEmailId(jobConfigParamsMap.get("currentUserEmail"));
						vo.setCcList(jobConfigParamsMap.get("ccList"));
						vo.setPeriod(jobConfigParamsMap.get("period"));
						vo.setScheduledDateTime(
								jobConfigParamsMap.get("scheduledDateTime"));
						List<? extends Trigger> triggerList = scheduler.getTriggersOfJob(jobKey);
						if (triggerList.size() > 0) {
							Date nextFireTime = triggerList.get(0).getNextFireTime();
							Date previousFireTime = triggerList.get(0).getPreviousFireTime();
							vo.setTriggerName(triggerList.get(0).getKey().getName());
							TriggerKey key = triggerList.get(0).getKey();
							Trigger.TriggerState state = scheduler.getTriggerState(key);
							vo.setTriggerState(
									(isJobRunning(jobName, jobGroup) || "BLOCKED".equals(state.toString()))
											? "RUNNING" : state.toString());
							if (nextFireTime != null) {
								vo.setTriggerNextFireTime(
										(!isJobRunning(jobName, jobGroup) && !"BLOCKED".equals(state.toString())
												|| !"once".equals(
														jobConfigParamsMap.get("period")))
																					? ApplicationUtil.convertDateToString(nextFireTime, DateFormatUtil
																							.getDateFormat(DateFormatUtil.FormatType.JAVA))
																					: "");
							}
							if (previousFireTime != null) {
								vo.setTriggerPrvFireTime(ApplicationUtil.convertDateToString(previousFireTime,
										DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
							}
						}
						scheduledJobsVos.add(vo);
					} else if (requestAllScheduledJobsByObjectId) {
						String jobGroup = jobKey.getGroup();
						String jobName = jobKey.getName();
						vo = new ScheduledJobsVo();

						vo.setObjectTypeId(objectTypeId);
						vo.setObjectId(Integer.parseInt(objectIdentifier));
						vo.setJobName(jobName);
						vo.setJobGroupName(jobGroup);
						vo.setScheduledObjects(jobConfigParamsMap.get("selectedSchemas"));
						vo.setBdeId(Integer.parseInt(jobConfigParamsMap.get("selectedBde")));

						vo.setJobOwner(jobConfigParamsMap.get("loginUser"));
						vo.setCreatedBy(jobConfigParamsMap.get("loginUser"));
						vo.setCreatedDateTime(jobConfigParamsMap.get("createdDateTime") == null ? ""
								: jobConfigParamsMap.get("createdDateTime"));
						vo.setLastModifiedBy(jobConfigParamsMap.get("lastModifiedBy") == null ? ""
								: jobConfigParamsMap.get("lastModifiedBy"));
						vo.setLastModifiedDateTime(
								jobConfigParamsMap.get("lastModifiedDateTime") == null ? ""
										: jobConfigParamsMap.get("lastModifiedDateTime"));
						vo.setNotify(jobConfigParamsMap.get("notifyMe"));
						vo.setEmailId(jobConfigParamsMap.get("currentUserEmail"));
						vo.setCcList(jobConfigParamsMap.get("ccList"));
						vo.setPeriod(jobConfigParamsMap.get("period"));
						vo.setScheduledDateTime(
								jobConfigParamsMap.get("scheduledDateTime"));
						List<? extends Trigger> triggerList = scheduler.getTriggersOfJob(jobKey);
						if (triggerList.size() > 0) {
							Date nextFireTime = triggerList.get(0).getNextFireTime();
							Date previousFireTime = triggerList.get(0).getPreviousFireTime();
							vo.setTriggerName(triggerList.get(0).getKey().getName());
							TriggerKey key = triggerList.get(0).getKey();
							Trigger.TriggerState state = scheduler.getTriggerState(key);
							vo.setTriggerState(
									(isJobRunning(jobName, jobGroup) || "BLOCKED".equals(state.toString()))
											? "RUNNING" : state.toString());
							if (nextFireTime != null) {
								vo.setTriggerNextFireTime(
										(!isJobRunning(jobName, jobGroup) && !"BLOCKED".equals(state.toString())
												|| !"once".equals(
														jobConfigParamsMap.get("period")))
																					? ApplicationUtil.convertDateToString(nextFireTime, DateFormatUtil
																							.getDateFormat(DateFormatUtil.FormatType.JAVA))
																					: "");
							}
							if (previousFireTime != null) {
								vo.setTriggerPrvFireTime(ApplicationUtil.convertDateToString(previousFireTime,
										DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
							}
						}
						scheduledJobsVos.add(vo);
					}
				}
			}

		} catch (Exception e) {
			logger.error(
					"Exception Occured in getCATScheduledJobs method with objectTypeId : "
							+ ApplicationUtil.replaceCLRFString(objectTypeId)
							+ " and objectId : " + ApplicationUtil.replaceCLRFString(objectIdentifier) + ApplicationUtil.replaceCLRFString(e.getMessage())
							,
					e);

		}

		return scheduledJobsVos;
	}

	/**
	 * Mails the CAT or workflow run result built from the SEND_EMAIL_ON_CAT_JOB_EXECUTED_MESSAGE
	 * template in AutoMappingDao's properties, without checking an enable property. When
	 * objectTypeId is the CAT type the subject names the CAT from CAT_NAME; otherwise it names the
	 * workflow from selectedSchemas.
	 */
	public static void sddJobExecutionStatusNotifier(JobExecutionContext context,
			Map<String, String> jobConfigParamsMap) {

		String jobExecutedDateTime = "";
		try {
			String[] emailIds = jobConfigParamsMap.get("currentUserEmail")
					.split(",");
			String[] ccList = jobConfigParamsMap.get("ccList")
					.split(",");

			new AutoMappingDao();
			Properties allEmailProperties = AutoMappingDao.getProperties();
			String template = allEmailProperties.getProperty("SEND_EMAIL_ON_CAT_JOB_EXECUTED_MESSAGE");
			String jobExecutedTime = ApplicationUtil.convertDateToString(new Date(),
					DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			if (context.getNextFireTime() != null && !"once"
					.equalsIgnoreCase(jobConfigParamsMap.get("period"))) {
				jobExecutedDateTime = ApplicationUtil.convertDateToString(context.getNextFireTime(),
						DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			}
			String message = "";
			// A missing JOB_EXE_MSG becomes empty. A present one goes through quoteReplacement so
			// any $ or backslash in it is inserted literally.
			String messageTemplate = template
					.replaceAll("@executionMessage@",
							jobConfigParamsMap.get("JOB_EXE_MSG") != null
									? Matcher.quoteReplacement(
											jobConfigParamsMap.get("JOB_EXE_MSG"))
									: "");

			message = messageTemplate.replaceAll("@jobName@", jobConfigParamsMap.get("jobName"));
			message = message.replaceAll("@jobOwner@", jobConfigParamsMap.get("loginUser"));
			message = message.replaceAll("@scheduledDateTime@",
					formatEpochToDate(jobConfigParamsMap.get("scheduledDateTime")));
			message = message.replaceAll("@jobExecutedDateTime@", jobExecutedTime);
			message = message.replaceAll("@jobNextExecutedDateTime@", jobExecutedDateTime);
			message = message.replaceAll("@workflowName@", jobConfigParamsMap.get("selectedSchemas"));

			EmailContext emailContext = new EmailContext();
			if (jobConfigParamsMap.get("objectTypeId").equals(AMMObjectTypes.CAT_ID)) {

				emailContext.setSubject(allEmailProperties.getProperty("SEND_EMAIL_ON_CAT_JOB_EXECUTED_SUBJECT")
						.replace("@Name@", jobConfigParamsMap.get("CAT_NAME") + " CAT "));
			} else {
				emailContext
						.setSubject(allEmailProperties.getProperty("SEND_EMAIL_ON_CAT_JOB_EXECUTED_SUBJECT")
								.replace("@Name@",
										jobConfigParamsMap.get("selectedSchemas") + " Workflow"));
			}
			emailContext.setEmailContent(message);
			for (String to : emailIds) {
				emailContext.addToEmail(to);
			}
			for (String cc : ccList) {
				emailContext.addCCEmail(cc);
			}
			EmailUtil.send(emailContext);
		} catch (Exception e) {
			logger.error(
					ApplicationUtil
							.escapeJava("Exception Occured in sddJobExecutionStatusNotifier method " + e.getMessage()),
					e);
		}

	}

	/**
	 * Mails the mapping lineage sync result from its own template and subject in AutoMappingDao's
	 * properties, with the job name in the subject. It follows the same steps as the CAT notifier
	 * and also sends without an enable check.
	 */
	public static void mappingLineageScheduleJobExecutionStatusNotifier(JobExecutionContext context,
			Map<String, String> jobConfigParamsMap) {

		String jobExecutedDateTime = "";
		try {
			String[] emailIds = jobConfigParamsMap.get("currentUserEmail")
					.split(",");
			String[] ccList = jobConfigParamsMap.get("ccList")
					.split(",");

			new AutoMappingDao();
			Properties allEmailProperties = AutoMappingDao.getProperties();
			String template = allEmailProperties.getProperty("SEND_EMAIL_ON_MAPPING_LINEAGE_SYNC_SCHEDULE_JOB_EXECUTED_MESSAGE");
			String jobExecutedTime = ApplicationUtil.convertDateToString(new Date(),
					DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			if (context.getNextFireTime() != null && !"once"
					.equalsIgnoreCase(jobConfigParamsMap.get("period"))) {
				jobExecutedDateTime = ApplicationUtil.convertDateToString(context.getNextFireTime(),
						DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			}
			String message = "";
			String messageTemplate = template
					.replaceAll("@executionMessage@",
							jobConfigParamsMap.get("JOB_EXE_MSG") != null
									? jobConfigParamsMap.get("JOB_EXE_MSG")
									: "");

			message = messageTemplate.replaceAll("@jobName@", jobConfigParamsMap.get("jobName"));
			message = message.replaceAll("@jobOwner@", jobConfigParamsMap.get("loginUser"));
			message = message.replaceAll("@scheduledDateTime@",
					formatEpochToDate(jobConfigParamsMap.get("scheduledDateTime")));
			message = message.replaceAll("@jobExecutedDateTime@", jobExecutedTime);
			message = message.replaceAll("@jobNextExecutedDateTime@", jobExecutedDateTime);

			EmailContext emailContext = new EmailContext();
			emailContext
					.setSubject(allEmailProperties.getProperty("SEND_EMAIL_ON_MAPPING_LINEAGE_SYNC_SCHEDULE_JOB_EXECUTED_SUBJECT")
							.replace("@Name@", jobConfigParamsMap.get("jobName")));

			emailContext.setEmailContent(message);
			for (String to : emailIds) {
				emailContext.addToEmail(to);
			}
			for (String cc : ccList) {
				emailContext.addCCEmail(cc);
			}
			EmailUtil.send(emailContext);
		} catch (Exception e) {
			logger.error(
					ApplicationUtil
							.escapeJava("Exception Occured in mappingLineageScheduleJobExecutionStatusNotifier method " + e.getMessage()),
					e);
		}

	}

	/**
	 * Mails the Expanded Logical Name update result with an inline HTML body. Both branches use
	 * the same text and differ only in the status: the job's isRequestStatusMessage on failure, or
	 * a fixed success sentence otherwise. parseBooleanPossible on isRequestSuccess decides which.
	 */
	public static void metadataELNExecutionStatusNotifier(Map<String, String> jobConfigParamsMap) {
		try {
			String[] emailIds = jobConfigParamsMap.get("currentUserEmail").split(",");
			String[] ccList = jobConfigParamsMap.get("ccList").split(",");

			String jobCompletionTime = ApplicationUtil.convertDateToString(new Date(),
					DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			boolean isRequestSuccess = ApplicationUtil
					.parseBooleanPossible(jobConfigParamsMap.get("isRequestSuccess"));
			EmailContext emailContext = new EmailContext();

			String message;
			if (!isRequestSuccess) {
				message = "Hello,"
						+ "</br> Job Name       : @jobName@ " + "</br> Job Status       : @statusMessage@ "
						+ "</br>Scheduled On : @scheduledDateTime@ "
						+ "</br>Completed On : @completedOn@ " + "</br></br> <I><font color ="
						+ "red" + ">Note</font>"
						+ ": This is an auto generated email notification and this mailbox is not monitored. Please do not reply to this email."
						+ "</I>";
				message = message.replaceAll("@statusMessage@",
						jobConfigParamsMap.get("isRequestStatusMessage"));
				message = message.replaceAll("@completedOn@", jobCompletionTime);
			} else {
				message = "Hello,"
						+ "</br> Job Name       : @jobName@ " + "</br> Job Status       : @statusMessage@ "
						+ "</br>Scheduled On : @scheduledDateTime@ "
						+ "</br>Completed On : @completedOn@ " + "</br></br> <I><font color ="
						+ "red" + ">Note</font>"
						+ ": This is an auto generated email notification and this mailbox is not monitored. Please do not reply to this email."
						+ "</I>";
				message = message.replaceAll("@statusMessage@", "Expanded Logical Name updated successfully");
				message = message.replaceAll("@completedOn@", jobCompletionTime);
			}

			message = message.replaceAll("@jobName@", jobConfigParamsMap.get("jobName"));
			message = message.replaceAll("@scheduledDateTime@",
					formatEpochToDate(jobConfigParamsMap.get("scheduledDateTime")));
			emailContext.setEmailContent(message);
			emailContext.setSubject("Expanded logical Name Update status");
			for (String to : emailIds) {
				emailContext.addToEmail(to);
			}
			for (String cc : ccList) {
				emailContext.addCCEmail(cc);
			}
			EmailUtil.send(emailContext);
		} catch (Exception e) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in metadataELNExecutionStatusNotifier method " + e.getMessage()), e);
		}

	}

	// Deletes the job when it was scheduled to run once, then notifies about the sync result.
	public static void discoverAssetsJobExecutionStatusNotifier(JobExecutionContext context) throws SchedulerException {
		String jobExecutedDateTime = "";
		JobDetail jobDetail = context.getJobDetail();
		JobDataMap dataMap = jobDetail.getJobDataMap();
		JobKey jobKey = jobDetail.getKey();
		Map<String, String> jobConfigParamsMap = (Map<String, String>) dataMap.get("jobConfigParmsMap");
		// The key's name is copied into the stored map so the template and the subject can use
		// jobName.
		jobConfigParamsMap.put("jobName", jobKey.getName());
		String period = jobConfigParamsMap.get("period");
		String notifyMe = jobConfigParamsMap.get("notifyMe");
		// Deletion happens before the notify check and outside the try. A one-off job is therefore
		// removed even when no mail is wanted, and a scheduler error here reaches the caller.
		if ("once".equalsIgnoreCase(period)) {
			Scheduler scheduler = context.getScheduler();
			scheduler.deleteJob(jobKey);
		}
		// Only "0" suppresses the mail; a missing notifyMe or any other value sends it.
		if ("0".equalsIgnoreCase(notifyMe)) {
			return;
		}
		try {
			String[] emailIds = jobConfigParamsMap.get("currentUserEmail")
					.split(",");
			String[] ccList = jobConfigParamsMap.get("ccList")
					.split(",");

			new AutoMappingDao();
			Properties allEmailProperties = AutoMappingDao.getProperties();
			String template = allEmailProperties.getProperty("SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED_MESSAGE");
			String jobExecutedTime = ApplicationUtil.convertDateToString(new Date(),
					DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			if (context.getNextFireTime() != null && !"once"
					.equalsIgnoreCase(jobConfigParamsMap.get("period"))) {
				jobExecutedDateTime = ApplicationUtil.convertDateToString(context.getNextFireTime(),
						DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			}
			String messageTemplate = template.replaceAll("@executionMessage@",
					jobConfigParamsMap.get("statusMessage"));
			messageTemplate = messageTemplate.replaceAll("@jobName@", jobConfigParamsMap.get("jobName"));
			messageTemplate = messageTemplate.replaceAll("@jobOwner@", jobConfigParamsMap.get("loginUser"));
			// objectTitle is read like "[Orders,Customers]". The brackets are stripped, and each
			// title becomes one table row paired with the same isRequestSuccess value.
			String objectTitles = jobConfigParamsMap.get("objectTitle").replace("[", "").replace("]", "");
			String[] split = objectTitles.split(",");
			StringBuilder tableBuffer = new StringBuilder();
			for (String objectTitle : split) {
				tableBuffer.append("<tr>");
				tableBuffer.append("<td>").append(objectTitle).append("</td>");
				tableBuffer.append("<td>").append(jobConfigParamsMap.get("isRequestSuccess"))
						.append("</td>");
				tableBuffer.append("</tr>");
			}
			messageTemplate = messageTemplate.replaceAll("@ObjectType@", tableBuffer.toString());
			// The scheduled time shown is this firing's actual fire time from the context, not the
			// stored scheduledDateTime.
			messageTemplate = messageTemplate.replaceAll("@scheduledDateTime@",
					ApplicationUtil.convertDateToString(context.getFireTime(), DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
			messageTemplate = messageTemplate.replaceAll("@jobExecutedDateTime@", jobExecutedTime);
			// A one-off job, or one with no next firing, shows "N/A" instead of an empty next
			// time.
			messageTemplate = messageTemplate.replaceAll("@jobNextExecutedDateTime@",
					"".equals(jobExecutedDateTime) ? "N/A" : jobExecutedDateTime);

			EmailContext emailContext = new EmailContext();
			emailContext.setSubject(allEmailProperties.getProperty("SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED_SUBJECT")
					.replace("@Name@", (CharSequence) jobConfigParamsMap.get("jobName")));
			emailContext.setEmailContent(messageTemplate);
			for (String to : emailIds) {
				emailContext.addToEmail(to);
			}
			for (String cc : ccList) {
				emailContext.addCCEmail(cc);
			}
			EmailUtil.send(emailContext);
		} catch (Exception e) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured in discoverAssetsJobExecutionStatusNotifier method " + e.getMessage()), e);
		}
	}

	/**
	 * Mails the BGM metadata AI match result from its own template and subject in AutoMappingDao's
	 * properties. It fills the same tokens as the other job notifiers and sends without an enable
	 * check.
	 */
	public static void bgmMetaDataAIAutoMatchJobExecutionStatusNotifier(JobExecutionContext context,
			Map<String, String> jobParamsMap) {
		String jobExecutedDateTime = "";
		try {
			String[] emailIds = jobParamsMap.get("currentUserEmail").split(",");
			String[] ccList = jobParamsMap.get("ccList").split(",");

			new AutoMappingDao();
			Properties allEmailProperties = AutoMappingDao.getProperties();
			String template = allEmailProperties
					.getProperty("SEND_EMAIL_ON_BGM_METADATA_AI_MATCH_SCHEDULE_JOB_EXECUTED_MESSAGE");
			String jobExecutedTime = ApplicationUtil.convertDateToString(new Date(),
					DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			if (context.getNextFireTime() != null && !"once"
					.equalsIgnoreCase(jobParamsMap.get("period"))) {
				jobExecutedDateTime = ApplicationUtil.convertDateToString(context.getNextFireTime(),
						DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			}
			String message = "";
			String messageTemplate = template
					.replaceAll("@executionMessage@",
							jobParamsMap.get("JOB_EXE_MSG") != null
									? jobParamsMap.get("JOB_EXE_MSG")
									: "");
			message = messageTemplate.replaceAll("@jobName@", jobParamsMap.get("jobName"));
			message = message.replaceAll("@jobOwner@", jobParamsMap.get("loginUser"));
			message = message.replaceAll("@scheduledDateTime@",
					formatEpochToDate(jobParamsMap.get("scheduledDateTime")));
			message = message.replaceAll("@jobExecutedDateTime@", jobExecutedTime);
			message = message.replaceAll("@jobNextExecutedDateTime@", jobExecutedDateTime);

			EmailContext emailContext = new EmailContext();
			emailContext.setSubject(allEmailProperties
					.getProperty("SEND_EMAIL_ON_BGM_METADATA_AI_MATCH_SCHEDULE_JOB_EXECUTED_SUBJECT")
					.replace("@Name@", jobParamsMap.get("jobName")));
			emailContext.setEmailContent(message);
			for (String to : emailIds) {
				emailContext.addToEmail(to);
			}
			for (String cc : ccList) {
				emailContext.addCCEmail(cc);
			}
			EmailUtil.send(emailContext);
		} catch (Exception e) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in bgmMetaDataAIAutoMatchJobExecutionStatusNotifier method "
							+ e.getMessage()), e);
		}
	}

	/**
	 * Mails a data quality profile schedule result using the SEND_EMAIL_ON_PROFILE_SCHEDULE
	 * template and subject pair. The steps match the BGM notifier above.
	 */
	public static void dqDataProfileJobExecutionStatusNotifier(JobExecutionContext context,
			Map<String, String> jobParamsMap) {
		String jobExecutedDateTime = "";
		try {
			String[] emailIds = jobParamsMap.get("currentUserEmail").split(",");
			String[] ccList = jobParamsMap.get("ccList").split(",");

			new AutoMappingDao();
			Properties allEmailProperties = AutoMappingDao.getProperties();
			String template = allEmailProperties.getProperty("SEND_EMAIL_ON_PROFILE_SCHEDULE_JOB_EXECUTED_MESSAGE");
			String jobExecutedTime = ApplicationUtil.convertDateToString(new Date(),
					DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			if (context.getNextFireTime() != null && !"once"
					.equalsIgnoreCase(jobParamsMap.get("period"))) {
				jobExecutedDateTime = ApplicationUtil.convertDateToString(context.getNextFireTime(),
						DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			}
			String message = "";
			String messageTemplate = template
					.replaceAll("@executionMessage@",
							jobParamsMap.get("JOB_EXE_MSG") != null
									? jobParamsMap.get("JOB_EXE_MSG")
									: "");
			message = messageTemplate.replaceAll("@jobName@", jobParamsMap.get("jobName"));
			message = message.replaceAll("@jobOwner@", jobParamsMap.get("loginUser"));
			message = message.replaceAll("@scheduledDateTime@",
					formatEpochToDate(jobParamsMap.get("scheduledDateTime")));
			message = message.replaceAll("@jobExecutedDateTime@", jobExecutedTime);
			message = message.replaceAll("@jobNextExecutedDateTime@", jobExecutedDateTime);

			EmailContext emailContext = new EmailContext();
			emailContext.setSubject(allEmailProperties.getProperty("SEND_EMAIL_ON_PROFILE_SCHEDULE_JOB_EXECUTED_SUBJECT")
					.replace("@Name@", jobParamsMap.get("jobName")));
			emailContext.setEmailContent(message);
			for (String to : emailIds) {
				emailContext.addToEmail(to);
			}
			for (String cc : ccList) {
				emailContext.addCCEmail(cc);
			}
			EmailUtil.send(emailContext);
		} catch (Exception e) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in dqDataProfileJobExecutionStatusNotifier method " + e.getMessage()), e);
		}
	}

	/**
	 * Mails a version cleanup result from the SEND_EMAIL_ON_VERSION_CLEANUP template and subject
	 * pair. The steps match the other notifiers, and currentUserEmail and ccList must be present
	 * for anything to be sent.
	 */
	public static void versionCleanupJobExecutionStatusNotifier(JobExecutionContext context, Map<String, String> jobParamsMap) {
		String jobExecutedDateTime = "";
		try {
			String[] emailIds = jobParamsMap.get("currentUserEmail").split(",");
			String[] ccList = jobParamsMap.get("ccList").split(",");

			new AutoMappingDao();
			Properties allEmailProperties = AutoMappingDao.getProperties();
			String template = allEmailProperties.getProperty("SEND_EMAIL_ON_VERSION_CLEANUP_JOB_EXECUTED_MESSAGE");
			String jobExecutedTime = ApplicationUtil.convertDateToString(new Date(),
					DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			if (context.getNextFireTime() != null && !"once"
					.equalsIgnoreCase(jobParamsMap.get("period"))) {
				jobExecutedDateTime = ApplicationUtil.convertDateToString(context.getNextFireTime(),
						DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			}
			String message = "";
			String messageTemplate = template
					.replaceAll("@executionMessage@",
							jobParamsMap.get("JOB_EXE_MSG") != null
									? jobParamsMap.get("JOB_EXE_MSG")
									: "");
			message = messageTemplate.replaceAll("@jobName@", jobParamsMap.get("jobName"));
			message = message.replaceAll("@jobOwner@", jobParamsMap.get("loginUser"));
			message = message.replaceAll("@scheduledDateTime@",
					formatEpochToDate(jobParamsMap.get("scheduledDateTime")));
			message = message.replaceAll("@jobExecutedDateTime@", jobExecutedTime);
			message = message.replaceAll("@jobNextExecutedDateTime@", jobExecutedDateTime);

			EmailContext emailContext = new EmailContext();
			emailContext.setSubject(allEmailProperties.getProperty("SEND_EMAIL_ON_VERSION_CLEANUP_JOB_EXECUTED_SUBJECT")
					.replace("@Name@", jobParamsMap.get("jobName")));
			emailContext.setEmailContent(message);
			for (String to : emailIds) {
				emailContext.addToEmail(to);
			}
			for (String cc : ccList) {
				emailContext.addCCEmail(cc);
			}
			EmailUtil.send(emailContext);
		} catch (Exception e) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in versionCleanupJobExecutionStatusNotifier method " + e.getMessage()), e);
		}
	}

	/**
	 * Checks a new data profile request for one table against what is already scheduled, returning
	 * isColumns and message. A column clash gives "true" with a message; no clash, or any error,
	 * gives "false" with an empty message. Only the first table-group job stored for the same
	 * table is considered.
	 */
	public static Map<String, String> validateDataProfileJob(DataProfileJobRequest dataProfileParams, UserDetails userDetails) {
		Map<String, String> stringStringMap = new HashMap<>();
		stringStringMap.put("isColumns", "false");
		stringStringMap.put("message", "");
		try {
			Scheduler scheduler = QuartzSchedulerManager.scheduler;
			String objectTypeId = AMMObjectTypes.SM_TABLE_ID;
			String jobGroup = ApplicationUtil.ammJobGroupDecider(objectTypeId);
			Set<JobKey> jobKeysSet = scheduler.getJobKeys(GroupMatcher.jobGroupEquals(jobGroup));

			List<Integer> scheduledColumnIds = new ArrayList<>();
			String startTime = "";
			for (JobKey jobKey : jobKeysSet) {
				JobDetail jobDetail = scheduler.getJobDetail(jobKey);
				JobDataMap dataMap = jobDetail.getJobDataMap();
				Map<String, String> objectConfigParmsMap = (Map<String, String>) dataMap.get("jobConfigParmsMap");
				if (AMMObjectTypes.SM_TABLE_ID.equals(objectConfigParmsMap.get("objectTypeId"))) {
					if (dataProfileParams.getTableId() == ApplicationUtil.parseLong(objectConfigParmsMap.get("tableId"))) {
						// A matching job must store columnIds. Without it the split throws and the
						// catch returns the default "false" result.
						List<Integer> columnIds = Arrays.asList(objectConfigParmsMap.get("columnIds").split(",")).stream()
								.map(Integer::valueOf).collect(Collectors.toList());
						scheduledColumnIds.addAll(columnIds);
						List<? extends Trigger> triggerList = scheduler.getTriggersOfJob(jobKey);
						if (!triggerList.isEmpty() && triggerList.get(0).getNextFireTime() != null) {
							startTime = ApplicationUtil.convertDateToString(triggerList.get(0).getNextFireTime(),
									DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
						}
						// Stopping at the first match means columns scheduled by a second job on
						// the same table are not counted.
						break;
					}
				}
			}

			// A temporary session lets MetadataEnvironmentService read the table and is dropped right
			// after the call.
			String sessionId = ApplicationUtil.generateRandomString(9);
			userDetails.setUserId(userDetails.getUserId());
			SessionRegistry.addUserDetails(sessionId, userDetails);
			SystemManagerUtil systemManagerUtil = new SystemManagerUtil(sessionId);
			MetadataEnvironmentService environmentService = new MetadataEnvironmentService(systemManagerUtil);

			SMTable smTable = environmentService.getTable(Ints.checkedCast(dataProfileParams.getTableId()),
					APIConstants.SMFillOptions.TABLE_COLUMNS.toInt());
			SessionRegistry.removeUserDetails(sessionId);

			if (!startTime.isEmpty()) {
				String[] currentDateAndTimeValue = ApplicationUtil.getSchedulerFormatedDate().split("\\s+");
				// format for current date and time
				String formatedDateAndTime = currentDateAndTimeValue[1];
				currentDateAndTimeValue = formatedDateAndTime.split(":");

				// startTime date and time in datetime format.
				startTime.split("\\\\s+");

			}

			// The whole-table message needs three equal counts, for example a table of 4 columns,
			// a job covering 4 and a request for 4. Otherwise only the requested ids already in
			// the scheduled set are named: a request for [2, 5] against scheduled [5, 6] names
			// only column 5.
			if (scheduledColumnIds.size() == smTable.getColumns().size()
					&& scheduledColumnIds.size() == dataProfileParams.getColumnIds().size()) {

				stringStringMap.put("isColumns", "true");
				stringStringMap.put("message",
						"<b>" + smTable.getTableName() + "</b> Table columns are already scheduled.");
				return stringStringMap;
			} else {
				// collect keeps the requested ids that are already scheduled, in request order.
				List<Integer> collect = dataProfileParams.getColumnIds().stream()
						.filter(id -> scheduledColumnIds.contains(id)).collect(Collectors.toList());

				if (!collect.isEmpty()) {
					StringBuilder columns = new StringBuilder();
					smTable.getColumns().stream().forEach(column -> {
						if (collect.contains(column.getColumnId())) {
							// Each name is wrapped as <b>name<b> plus a comma, and the final comma
							// is cut when the message is built.
							columns.append("<b>").append(column.getColumnName()).append("<b>,");
						}
					});
					String message = columns.length() > 0
							? "The following Columns are already scheduled please unselect and schedule again.\n"
									+ columns.substring(0, columns.length() - 1)
							: "";
					stringStringMap.put("isColumns", "true");
					stringStringMap.put("message", message);
				}
				return stringStringMap;
			}
		} catch (Exception e) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured in validateDataProfileJob method " + e.getMessage()), e);
		}
		// Reached only after an exception, since both branches above return.
		return stringStringMap;
	}

	private static String formatEpochToDate(String scheduledTime) {
		SimpleDateFormat format = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
		try {
			// returns the formated time in the requested format.
			return format.format(new Date(Long.parseLong(scheduledTime)));
		} catch (Exception e) {
			// returns the current time if the format is wrong.
			return format.format(new Date());
		}
	}

	/**
	 * Lists METADATA_SCAN jobs from every group whose name contains the object type's group,
	 * sorted by next fire time: ascending for order "ASC", descending for any other value.
	 * objectTypeId and order are read before the try, so a missing key in the JSON reaches the
	 * caller as a JSONException.
	 */
	public static List<ScheduledJobsVo> getMetadataEnvScanJobs(JSONObject jsonObject) {
		List<ScheduledJobsVo> scheduledJobsVos = new ArrayList<ScheduledJobsVo>();

		Scheduler scheduler = QuartzSchedulerManager.scheduler;
		String objectTypeId = (String) jsonObject.get("objectTypeId");
		String order = (String) jsonObject.get("order");
		String jobGroup = ApplicationUtil.ammJobGroupDecider(objectTypeId);

		SimpleDateFormat format = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));

		try {
			// The contains match can pull jobs from several groups. Each is built by
			// buildScheduledJobVo, so every one must have a trigger.
			Set<JobKey> jobKeysSet = scheduler.getJobKeys(GroupMatcher.jobGroupContains(jobGroup));
			for (JobKey jobKey : jobKeysSet) {
				ScheduledJobsVo vo = null;
				JobDetail jobDetail = scheduler.getJobDetail(jobKey);
				JobDataMap map = jobDetail.getJobDataMap();
				Map<String, String> jobConfigParamsMap = (Map<String, String>) map.get("jobConfigParmsMap");
				String jobType = jobConfigParamsMap.get("jobType");
				if (!Objects.isNull(jobType) && "METADATA_SCAN".equals(jobType)) {
					vo = buildScheduledJobVo(scheduler, jobKey, objectTypeId, jobConfigParamsMap);
				}
				if (vo != null) {
					scheduledJobsVos.add(vo);
				}
			}
			// Sort scheduledJobsVos by next fire time in the requested order
			Collections.sort(scheduledJobsVos, (scheduledJob1, scheduledJob2) -> {
				Date firstDate = null;
				Date secondDate = null;
				try {
					firstDate = format.parse(scheduledJob1.getTriggerNextFireTime());
					secondDate = format.parse(scheduledJob2.getTriggerNextFireTime());
				} catch (ParseException e) {
					LogManager.getLogger(JobSchedulerService.class.getName())
							.error("Exception occured in getMetadataEnvScanJobs() method : " + e.getMessage(), e);
				}

				if ("ASC".equalsIgnoreCase(order))
					return firstDate != null ? firstDate.compareTo(secondDate) : null;

				return secondDate != null ? secondDate.compareTo(firstDate) : null;
			});
		} catch (Exception e) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in getMetadataEnvScanJobs method " + e.getMessage()), e);
		}

		return scheduledJobsVos;
	}

	/**
	 * Lists jobs of every group except AMM_LICENSE and BGM_METADATA_AI_MATCH_SCHEDULE, one record
	 * each through getJobDetails.
	 */
	public static List<ScheduledJobsVo> getAllScheduledJobs() {
		List<ScheduledJobsVo> scheduledJobsVos = new ArrayList<ScheduledJobsVo>();
		try {
			Scheduler scheduler = QuartzSchedulerManager.scheduler;
			Set<JobKey> jobKeysSet = scheduler.getJobKeys(GroupMatcher.anyJobGroup());
			for (JobKey key : jobKeysSet) {
				if ("AMM_LICENSE".equals(key.getGroup()))
					continue;
				if ("BGM_METADATA_AI_MATCH_SCHEDULE".equals(key.getGroup()))
					continue;
				JobDetail jobDetail = scheduler.getJobDetail(key);
				JobDataMap map = jobDetail.getJobDataMap();
				Map<String, String> jobConfigParamsMap = (Map<String, String>) map.get("jobConfigParmsMap");
				scheduledJobsVos.add(getJobDetails(scheduler, key, jobConfigParamsMap));
			}
		} catch (Exception e) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured in getAllScheduledJobs method " + e.getMessage()), e);
		}

		return scheduledJobsVos;
	}

	/**
	 * Works like buildScheduledJobVo but tolerates jobs without triggers and knows five job types.
	 * The JSON text and scheduled time are set only when a trigger exists. Errors are logged, and
	 * the partly filled record is still returned.
	 */
	private static ScheduledJobsVo getJobDetails(Scheduler scheduler, JobKey jobKey,
			Map<String, String> jobConfigParamsMap) {
		String jobGroupName = jobKey.getGroup();
		String jobName = jobKey.getName();
		ScheduledJobsVo vo = new ScheduledJobsVo();
		vo.setJobName(jobName);
		vo.setJobGroupName(jobGroupName);

		String jobType = jobConfigParamsMap.get("jobType");
		// A null jobType becomes "" because a switch on a null String throws.
		if (Objects.isNull(jobType))
			jobType = "";

		try {
			// setting JOB_TYPE
			switch (jobType) {
			case "METADATA_ELN_FORMATER":
				vo.setJobType(ScheduledJobsVo.JOBType.METADATA_ELN_FORMATER);
				break;
			case "METADATA_SCAN":
				vo.setJobType(ScheduledJobsVo.JOBType.METADATA_SCAN);
				break;
			case "DATA_PROFILE":
				vo.setJobType(ScheduledJobsVo.JOBType.DATA_PROFILE);
				break;
			case "DATA_QUALITY":
				vo.setJobType(ScheduledJobsVo.JOBType.DATA_QUALITY);
				break;
			case "BGM_AI_MATCH_SCHEDULE":
				vo.setJobType(ScheduledJobsVo.JOBType.BGM_AI_MATCH_SCHEDULE);
				break;
			default:
				break;
			}
			vo.setScheduledObjects(jobConfigParamsMap.get("selectedSchemas"));

			vo.setJobOwner(jobConfigParamsMap.get("userId"));
			vo.setCreatedBy(jobConfigParamsMap.get("createdBy"));
			vo.setCreatedDateTime(jobConfigParamsMap.get("createdDateTime") == null ? ""
					: jobConfigParamsMap.get("createdDateTime"));
			vo.setLastModifiedBy(jobConfigParamsMap.get("lastModifiedBy") == null ? ""
					: jobConfigParamsMap.get("lastModifiedBy"));
			vo.setLastModifiedDateTime(jobConfigParamsMap.get("lastModifiedDateTime") == null ? ""
					: jobConfigParamsMap.get("lastModifiedDateTime"));

			List<? extends Trigger> triggerList = scheduler.getTriggersOfJob(jobKey);
			if (triggerList.size() > 0) {
				Date nextFireTime = triggerList.get(0).getNextFireTime();
				Date previousFireTime = triggerList.get(0).getPreviousFireTime();
				vo.setTriggerName(triggerList.get(0).getKey().getName());
				TriggerKey key = triggerList.get(0).getKey();
				Trigger.TriggerState state = scheduler.getTriggerState(key);

				ObjectMapper mapper = new ObjectMapper();
				vo.setJobJSONString(mapper.writeValueAsString(jobConfigParamsMap));
				vo.setScheduledDateTime(jobConfigParamsMap.get("scheduledDateTime"));
				vo.setTriggerState(
						(isJobRunning(jobName, jobGroupName) || "BLOCKED".equals(state.toString()))
								? "RUNNING" : state.toString());
				if (nextFireTime != null) {
					vo.setTriggerNextFireTime(
							(!isJobRunning(jobName, jobGroupName) && !"BLOCKED".equals(state.toString())
									|| !"once"
											.equals(jobConfigParamsMap.get("period")))
															? ApplicationUtil.convertDateToString(nextFireTime, DateFormatUtil
																	.getDateFormat(DateFormatUtil.FormatType.JAVA))
															: "");
				}
				if (previousFireTime != null) {
					vo.setTriggerPrvFireTime(ApplicationUtil.convertDateToString(previousFireTime,
							DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
				}
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getJobDetails method with jobName " + jobName
					+ " and job group Name : " + jobGroupName + " " + e.getMessage()), e);
		}
		return vo;
	}

	/**
	 * Mails the export result when SEND_EMAIL_ON_APP_DATA_EXPORTER is "true". If JOB_EXE_MSG
	 * equals the owner's localized export-completed text, the localized success text replaces it;
	 * other messages go in as they are. The owner's language comes from the user resolved by
	 * userId.
	 */
	public static void appDataExporterNotifier(JobExecutionContext context,
			Map<String, String> jobConfigParamsMap) {
		String nextExecutedDateTime = "";
		new UserManager();
		try {
			UserDetails userDetails = UserManager
					.getResolvedUserDetails(jobConfigParamsMap.get("userId"));

			String[] emailIds = jobConfigParamsMap.get("currentUserEmail").split(",");
			String[] ccList = jobConfigParamsMap.get("ccList").split(",");
			Properties allEmailProperties = EmailUtil.getEmailProperties();
			String template = allEmailProperties.getProperty("SEND_EMAIL_ON_APP_DATA_EXPORTER_JOB_EXECUTED_MESSAGE");
			String jobExecutedTime = ApplicationUtil.convertDateToString(new Date(), DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			if (context.getNextFireTime() != null
					&& !"once".equalsIgnoreCase(jobConfigParamsMap.get("period"))) {
				nextExecutedDateTime = ApplicationUtil.convertDateToString(context.getNextFireTime(),
						DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			}
			String message = template.replaceAll("@executionMessage@",
					jobConfigParamsMap.get("JOB_EXE_MSG")
							.equalsIgnoreCase(LanguageUtil.getLangPropertyescapeHtmlChars(
									userDetails.getLanguage(), "com.ads.applicationexport.scheduledjobs.exportjobcompleted"))
													? LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
															"com.ads.applicationexport.scheduledjobs.exportcompletedsuccess")
													: jobConfigParamsMap.get("JOB_EXE_MSG"));
			message = message.replaceAll("@jobName@", jobConfigParamsMap.get("jobName"));
			message = message.replaceAll("@jobOwner@", jobConfigParamsMap.get("userId"));
			message = message.replaceAll("@jobId@", jobConfigParamsMap.get("jobId"));
			message = message.replaceAll("@targetJobId@", jobConfigParamsMap.get("importJobId"));
			message = message.replaceAll("@targetJobName@", jobConfigParamsMap.get("targetJobName"));
			message = message.replaceAll("@targetInstanceName@",
					jobConfigParamsMap.get("targetInstanceName"));

			message = message.replaceAll("@scheduledDateTime@",
					ApplicationUtil.convertDateToString(context.getFireTime(), DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
			message = message.replaceAll("@jobExecutedDateTime@", jobExecutedTime);
			message = message.replaceAll("@jobNextExecutedDateTime@",
					"".equals(nextExecutedDateTime) ? "N/A" : nextExecutedDateTime);

			if ("true".equalsIgnoreCase(allEmailProperties.getProperty("SEND_EMAIL_ON_APP_DATA_EXPORTER"))) {
				EmailContext emailContext = new EmailContext();
				emailContext.setSubject(allEmailProperties.getProperty("SEND_EMAIL_ON_APP_DATA_EXPORTER_JOB_EXECUTED_SUBJECT"));
				emailContext.setEmailContent(message);
				for (int i = 0; i < emailIds.length; i++) {
					emailContext.addToEmail(emailIds[i]);
				}
				for (int i = 0; i < ccList.length; i++) {
					emailContext.addCCEmail(ccList[i]);
				}
				EmailUtil.send(emailContext);
			}

		} catch (Exception e) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured in appDataExporterNotifier method " + e.getMessage()), e);
		}

	}

	/**
	 * Mails the import result when SEND_EMAIL_ON_APP_DATA_IMPORTER is "true". It maps the
	 * localized import-completed text to the localized success text, as the exporter notifier
	 * does, and fills source job and instance tokens instead of target ones.
	 */
	public static void appDataImporterNotifier(JobExecutionContext context,
			Map<String, String> jobConfigParamsMap) {
		new UserManager();
		try {

			UserDetails userDetails = UserManager
					.getResolvedUserDetails(jobConfigParamsMap.get("userId"));
			String[] emailIds = jobConfigParamsMap.get("currentUserEmail").split(",");
			String[] ccList = jobConfigParamsMap.get("ccList").split(",");
			Properties allEmailProperties = EmailUtil.getEmailProperties();
			String template = allEmailProperties.getProperty("SEND_EMAIL_ON_APP_DATA_IMPORTER_JOB_EXECUTED_MESSAGE");
			String jobExecutedTime = ApplicationUtil.convertDateToString(new Date(),
					DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			if (context.getNextFireTime() != null
					&& !"once".equalsIgnoreCase(jobConfigParamsMap.get("period"))) {
				ApplicationUtil.convertDateToString(context.getNextFireTime(),
						DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			}
			String message = template.replaceAll("@executionMessage@",
					jobConfigParamsMap.get("JOB_EXE_MSG")
							.equalsIgnoreCase(LanguageUtil.getLangPropertyescapeHtmlChars(
									userDetails.getLanguage(), "com.ads.applicationexport.scheduledjobs.importingjobcompleted"))
													? LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
															"com.ads.applicationexport.scheduledjobs.importcompletedsuccess")
													: jobConfigParamsMap.get("JOB_EXE_MSG"));
			message = message.replaceAll("@jobName@", jobConfigParamsMap.get("jobName"));
			message = message.replaceAll("@jobOwner@", jobConfigParamsMap.get("userId"));
			message = message.replaceAll("@jobId@", jobConfigParamsMap.get("jobId"));
			message = message.replaceAll("@sourceJobId@", jobConfigParamsMap.get("exportJobId"));
			message = message.replaceAll("@sourceJobName@", jobConfigParamsMap.get("exportJobName"));
			message = message.replaceAll("@sourceInstanceURL@", jobConfigParamsMap.get("sourceInstaneURL"));
			message = message.replaceAll("@scheduledDateTime@",
					ApplicationUtil.convertDateToString(context.getFireTime(), DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
			message = message.replaceAll("@jobExecutedDateTime@", jobExecutedTime);

			if ("true".equalsIgnoreCase(allEmailProperties.getProperty("SEND_EMAIL_ON_APP_DATA_IMPORTER"))) {
				EmailContext emailContext = new EmailContext();
				emailContext.setSubject(allEmailProperties.getProperty("SEND_EMAIL_ON_APP_DATA_IMPORTER_JOB_EXECUTED_SUBJECT"));
				emailContext.setEmailContent(message);
				for (int i = 0; i < emailIds.length; i++) {
					emailContext.addToEmail(emailIds[i]);
				}
				for (int i = 0; i < ccList.length; i++) {
					emailContext.addCCEmail(ccList[i]);
				}
				EmailUtil.send(emailContext);
			}

		} catch (Exception e) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured in appDataImporterNotifier method " + e.getMessage()), e);
		}

	}

	/**
	 * Interrupts the first executing instance whose name matches ignoring case and whose group
	 * equals the object type's group. It uses that instance's fire instance id, so other firings
	 * are untouched. Quartz can interrupt only jobs implementing InterruptableJob and throws for
	 * others; the catch then reports false.
	 */
	public static boolean interruptScheduledJob(String jobNameToCompare, String objectTypeId) {
		boolean interruptionStatus = false;
		try {
			String jobGroup = ApplicationUtil.ammJobGroupDecider(objectTypeId);
			Scheduler scheduler = QuartzSchedulerManager.scheduler;

			List<JobExecutionContext> currentJobs = scheduler.getCurrentlyExecutingJobs();
			for (JobExecutionContext jobCtx : currentJobs) {
				String runningJobName = jobCtx.getJobDetail().getKey().getName();
				String runningJobGroup = jobCtx.getJobDetail().getKey().getGroup();
				if (jobNameToCompare.equalsIgnoreCase(runningJobName) && runningJobGroup.equalsIgnoreCase(jobGroup)) {
					logger.info("the job is already running - interrupting that particular job only");
					interruptionStatus = scheduler.interrupt(jobCtx.getFireInstanceId());
					break;
				}
			}
		} catch (Exception e) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured in interruptScheduledJob method " + e.getMessage()), e);
		}
		return interruptionStatus;
	}
}
