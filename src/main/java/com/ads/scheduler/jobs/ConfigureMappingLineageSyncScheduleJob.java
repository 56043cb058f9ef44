/*
 * Quartz job that syncs mapping lineage. execute reads the job parameters, builds a user from
 * createdBy and calls LineageSyncManager.syncLineage2 under a class-wide lock, recording any
 * failure in JOB_EXE_MSG. syncMappingLineage is a separate path that runs a stored procedure over
 * a pooled connection and reports through the RequestStatus field.
 */
package com.ads.scheduler.jobs;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.RequestStatus;
import com.security.LineageSyncManager;
import com.security.SqlQueryLoader;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.PersistJobDataAfterExecution;

@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class ConfigureMappingLineageSyncScheduleJob implements Job 
{
	private static final Logger logger = LogManager.getLogger(ConfigureMappingLineageSyncScheduleJob.class);
	private JobDetail jobDetail = null;
	private JobDataMap jobDataMap = null;
	private Map<String, String> jobConfigParams = null;
	/**
	 * Starts as failure; syncMappingLineage sets it and returns this same object, so repeated
	 * calls on one instance share it.
	 */
	private RequestStatus requestStatus = new RequestStatus<Boolean>(false);

	public void execute(JobExecutionContext jec)
	{
		try 
        {

            jobDetail = jec.getJobDetail();
			jobDetail.getKey();
            jobDataMap = jobDetail.getJobDataMap();
            jobConfigParams = (Map) jobDataMap.get("jobConfigParmsMap");
            
            // The lock on the class object keeps lineage syncs from different job details in this
            // JVM from overlapping, which @DisallowConcurrentExecution alone does not cover.
            synchronized(ConfigureMappingLineageSyncScheduleJob.class) 
            {
            UserDetails userDetails = new UserDetails();
			userDetails.setUserId(jobConfigParams.get("createdBy"));
			LineageSyncManager.syncLineage2(1, userDetails);
            }
        } catch (Exception e) {
        	// The exception's text follows a line break, so the stored message carries the cause.
        	jobConfigParams.put("JOB_EXE_MSG", "Mapping Lineage Schedule Sync is failed, \n" + e);
            logger.error("Exception while deleting the existing values in method EmptyMappingLineaugeSync", e);
        }
    }

    /* 
  * Runs the stored procedure that syncs the mapping lineage.
  */
    public RequestStatus syncMappingLineage() 
    {
        Connection con = null;
        CallableStatement cs = null;
        try {
            con = ADSConnectionPool.getConnection();
            
            System.out.println("<< Scheduled Lineage Sync Execution In Progress ..>> ");
            // The global running flag is raised before the call and cleared in finally, so it
            // returns to false even when the procedure fails.
            ApplicationConstants.isLineageSyncRunning = true;
            cs = SqlQueryLoader.prepareCall(con, "com.quarazo.scheduler.jobs.syncmappinglineage");
            cs.execute();
            requestStatus.setRequestSuccess(true);
        } catch (Exception e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            logger.error("Exception while existing values in method syncMappingLineage", e);
        } finally {
            ApplicationConstants.isLineageSyncRunning = false;
            System.out.println("<<Scheduled Lineage Sync Execution ended.>> ");
            // The statement is released before its connection.
            ADSConnectionPool.release(cs);
            ADSConnectionPool.release(con);
        }
        return requestStatus;
    }

}
