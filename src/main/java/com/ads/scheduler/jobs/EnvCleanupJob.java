/*
 * Quartz job that, acting as the user named by the loginUser entry of the job's config map, asks
 * SystemEnvironmentHelper to delete passive environments by version count and then asks
 * HistoryRecorder to delete environment-cleanup history events, passing the cleanup retention
 * period. The start time and a success or failure text under JOB_EXE_MSG are written into that
 * same map. PersistJobDataAfterExecution makes Quartz store the changed map after each run.
 * DisallowConcurrentExecution keeps two runs of one job detail from overlapping.
 */
package com.ads.scheduler.jobs;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.HistoryRecorder;
import com.security.UserManager;

import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.PersistJobDataAfterExecution;

@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class EnvCleanupJob implements Job {

	private static final Logger logger = Logger.getLogger(EnvCleanupJob.class);
	/**
	 * Assigned at the start of each execute call and only read within that call.
	 */
	private JobDetail jobDetail = null;
	private JobDataMap jobDataMap = null;
	private Map<String, String> jobConfigParams = null;

	@Override
	public void execute(JobExecutionContext jobExecutionContext) {
		jobDetail = jobExecutionContext.getJobDetail();
		jobDetail.getKey();
		UserDetails userDetails = null;
		jobDataMap = jobDetail.getJobDataMap();
		// The job detail must carry this map. The put below runs before the try block, so if the
		// map is absent the exception goes to the scheduler and no JOB_EXE_MSG is recorded.
		jobConfigParams = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
		SystemEnvironmentHelper systemEnvHelper = null;
		RequestStatus requestStatus = null;
		String jobStartedTimeString = ApplicationUtil.convertDateToString(new Date(),
				DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
		// The start time is stored as a string in the JAVA date format.
		jobConfigParams.put("jobStartedDateTime", jobStartedTimeString);
		try {
			System.out.println("<< Scheduled Archive Environment Cleanup Is In Progress ...>> ");
			String userId = jobConfigParams.get("loginUser");
			new UserManager();
			userDetails = UserManager.getResolvedUserDetails(userId);
            
            systemEnvHelper = new SystemEnvironmentHelper(userDetails);
            // The returned status decides which message is stored. If the deletion throws, the
            // history purge below is skipped and the catch block records the failure.
            requestStatus = systemEnvHelper.deletePassiveEnvOnVersionCount();
           
            // The purge runs whether or not the deletion reported success.
            HistoryRecorder.deleteCleanupHistoryEvents(AMMObjectTypes.ENV_CLEANUP_ID, ApplicationConstants.CLEANUP_HISTORY_RETENTION_PERIOD, null, false);
                      
            // Example: with jobName "EnvJob", success stores "EnvJob Job Successfully Executed". A
            // failure stores the status message after "job execution fail Reason - ".
            if (requestStatus.isRequestSuccess()) {
            	jobConfigParams.put("JOB_EXE_MSG", jobConfigParams.get("jobName") +" Job Successfully Executed");
			} else {
				jobConfigParams.put("JOB_EXE_MSG", jobConfigParams.get("jobName") +"  job execution fail Reason - " + requestStatus.getStatusMessage());
			}
		} catch (Exception e) {
			// An exception writes the same key as a reported failure, so a reader of JOB_EXE_MSG
			// sees one format for both.
			jobConfigParams.put("JOB_EXE_MSG", jobConfigParams.get("jobName") +"  job execution fail Reason - " + e.getMessage());
			logger.error("Exception Occured in EnvCleanupJob execute method"+e.getMessage(), e);
		}finally {
			
			System.out.println("<< Scheduled Archive Environment Cleanup Execution ended.>> ");
		}

	}

}
