/*
 * Quartz job that, acting as the user named by loginUser in the job's config map, runs
 * MappingHelper's cleanup of archived maps and then asks HistoryRecorder to delete map-cleanup
 * history events, passing the cleanup retention period. The start time and a JOB_EXE_MSG success
 * or failure text are written into that map. Quartz stores the map after each run because of
 * PersistJobDataAfterExecution, and DisallowConcurrentExecution prevents overlapping runs of one
 * job detail.
 */
package com.ads.scheduler.jobs;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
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
public class MapCleanupJob implements Job {

	private static final Logger logger = Logger.getLogger(MapCleanupJob.class);
	/**
	 * Set at the start of each execute call and used only within it.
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
		// The map must be present. The put below happens before the try block, so if the map is
		// missing the scheduler gets the exception and no message is stored.
		jobConfigParams = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
		MappingHelper mappinghelper = null;
		RequestStatus requestStatus = null;
		String jobStartedTimeString = ApplicationUtil.convertDateToString(new Date(),
				DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
		jobConfigParams.put("jobStartedDateTime", jobStartedTimeString);
		try {
			System.out.println("<< Scheduled Archive Map Cleanup Is In Progress ...>> ");
			String userId = jobConfigParams.get("loginUser");
			new UserManager();
			userDetails = UserManager.getResolvedUserDetails(userId);
            
			mappinghelper = new MappingHelper(userDetails);
			// If the cleanup throws, the history purge is skipped and the catch block records the
			// failure.
			requestStatus = mappinghelper.cleanupArchivedMaps();
           
            // The purge runs whatever status the cleanup reported.
            HistoryRecorder.deleteCleanupHistoryEvents(AMMObjectTypes.MAP_CLEANUP_ID, ApplicationConstants.CLEANUP_HISTORY_RETENTION_PERIOD, null, false);
                      
            // Example: jobName "MapJob" gives "MapJob Job Successfully Executed". A failure
            // appends the status message after "job execution fail Reason - ".
            if (requestStatus.isRequestSuccess()) {
    			jobConfigParams.put("JOB_EXE_MSG", jobConfigParams.get("jobName") +" Job Successfully Executed");
			} else {
				jobConfigParams.put("JOB_EXE_MSG", jobConfigParams.get("jobName") +"  job execution fail Reason - " + requestStatus.getStatusMessage());
			}
		} catch (Exception e) {
			// Exceptions use the same failure format as a reported failure.
			jobConfigParams.put("JOB_EXE_MSG", jobConfigParams.get("jobName") +"  job execution fail Reason - " + e.getMessage());
			logger.error("Exception Occured in MapCleanupJob execute method"+e.getMessage(), e);
		}finally {
			
			System.out.println("<< Scheduled Archive Map Cleanup Execution ended.>> ");
		}

	}

}
