/*
 * Quartz job that runs a saved CFX workflow on schedule: it checks that the smart connector is
 * enabled, reads the parameter map from the job data, looks up the user named by lastModifiedBy,
 * and hands both to RunCFXWorkflow.runSelectedWorkflow.
 */
package com.ads.scheduler.jobs;

import com.ads.cfx.helper.RunCFXWorkflow;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.PersistJobDataAfterExecution;

@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class ConfigureCatWorkflowScheduleJob implements Job 
{
	private static final Logger logger = LogManager.getLogger(ConfigureCatWorkflowScheduleJob.class);
	private JobDetail jobDetail=null;
	private JobDataMap jobDataMap = null;
	private Map<String, String> jobConfigParams = null;
	/**
	 * Throws before reading job data when the feature is off. A failed user lookup is only logged,
	 * so the workflow then receives a null user.
	 */
	public void execute(JobExecutionContext jec) throws JobExecutionException
    {
	    if (!ApplicationUtil.isSmartConnectorEnabled()) {
	        throw new JobExecutionException("Job is disabled on this instance.");
	    }
		jobDetail = jec.getJobDetail();		
        jobDetail.getKey();
        jobDataMap = jobDetail.getJobDataMap();
        jobConfigParams = (Map)jobDataMap.get("jobConfigParmsMap");
        UserDetails userDetails= null;
        try
		{
			userDetails = new UserDao().getUserDetailsByUserId(jobConfigParams.get("lastModifiedBy"));
		} catch (DaoException e)
		{
			logger.error("Exception Occured in getUserDetailsByUserId ", e);
		}
        // Exceptions from the workflow run are not caught here and leave execute to Quartz.
        RunCFXWorkflow runCFXWorkflow = new RunCFXWorkflow();
        runCFXWorkflow.runSelectedWorkflow(jobConfigParams, userDetails);
    }
}
