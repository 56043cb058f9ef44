package com.ads.scheduler.jobs;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.PersistJobDataAfterExecution;

import com.security.JobSchedulerService;

/**
 * Quartz job of an application data export (job type APP_DATA_EXPORTER, scheduled by
 * JobSchedulerService.scheduleAMMJob with its parameters under "jobConfigParmsMap"). The data
 * export itself belongs to the application data migrator, which this build does not contain, so the run
 * records that it could not export and the job's owner is told through
 * JobSchedulerService.appDataExporterNotifier when the job asks for notification (notifyMe "1").
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class AppDataExporterJob implements Job {

	private static final Logger logger = LogManager.getLogger(AppDataExporterJob.class);

	static final String NOT_AVAILABLE = "Application data export is not available on this instance";

	@Override
	public void execute(JobExecutionContext context) {
		@SuppressWarnings("unchecked")
		Map<String, String> jobConfigParms = (Map<String, String>) context.getJobDetail().getJobDataMap().get("jobConfigParmsMap");
		if (jobConfigParms == null) {
			logger.error("Job {} has no job parameters", context.getJobDetail().getKey());
			return;
		}
		logger.error("{}: job {}", NOT_AVAILABLE, jobConfigParms.get("jobName"));
		jobConfigParms.put("isJobSuccess", "false");
		jobConfigParms.put("JOB_EXE_MSG", NOT_AVAILABLE);
		if ("1".equals(jobConfigParms.get("notifyMe"))) {
			JobSchedulerService.appDataExporterNotifier(context, jobConfigParms);
		}
	}
}
