/*
 * Records the start time in the job's config map and calls getEnvironmentDetailsForDqScore for the
 * user in lastModifiedBy. It then leaves a result message under JOB_EXE_MSG for whatever reads the
 * job data afterwards.
 */
package com.ads.scheduler.jobs;

import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.Date;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.PersistJobDataAfterExecution;

/**
 * The map updated here is stored back with the job detail, and two runs of this job never overlap.
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class DataQualityJob implements Job {
	private static final Logger logger = LogManager.getLogger(DataQualityJob.class);
	private JobDetail jobDetail = null;
	private JobDataMap jobDataMap = null;
	private Map<String, String> jobConfigParms = null;

	public void execute(JobExecutionContext jec) {

		jobDetail = jec.getJobDetail();
		jobDetail.getKey();
		jobDataMap = jobDetail.getJobDataMap();
		jobConfigParms = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
		Date jobStartedDateTime = new Date();
		String startedDateTime = ApplicationUtil.convertDateToString(jobStartedDateTime,
				DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
		jobConfigParms.put("jobStartedDateTime", startedDateTime);
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		RequestStatus requestStatus = systemEnvironmentHelper
				.getEnvironmentDetailsForDqScore(jobConfigParms.get("lastModifiedBy"));
		// Only the message records the outcome, since no separate success flag is written. A
		// failure appends the helper's status message to the reason.
		if (requestStatus.isRequestSuccess()) {
			jobConfigParms.put("JOB_EXE_MSG", "Data quality Job Successfully Executed");
		} else {
			jobConfigParms.put("JOB_EXE_MSG",
					"Data quality job execution fail Reason - " + requestStatus.getStatusMessage());
		}
	}
}
