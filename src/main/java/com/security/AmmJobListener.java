package com.security;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;

/**
 * Logs the start, veto and end of every scheduled job, and the failure of a job that throws; hands the
 * job store the parameters a job changed.
 */
public class AmmJobListener implements JobListener {

	private static final Logger logger = LogManager.getLogger(AmmJobListener.class);

	@Override
	public String getName() {
		// Quartz keys listeners by this name, so it must be unique among the scheduler's job
		// listeners.
		return "AmmJobListener";
	}

	@Override
	public void jobToBeExecuted(JobExecutionContext context) {
		logger.info("Job {} starting (trigger {})", context.getJobDetail().getKey(), context.getTrigger().getKey());
	}

	@Override
	public void jobExecutionVetoed(JobExecutionContext context) {
		logger.info("Job {} vetoed", context.getJobDetail().getKey());
	}

	@Override
	public void jobWasExecuted(JobExecutionContext context, JobExecutionException jobException) {
		// The jobs change their parameters in place; putting the map back marks the data changed, so a job
		// that persists its data after execution keeps them in the clustered (JDBC) store too.
		JobDataMap data = context.getJobDetail().getJobDataMap();
		data.put("jobConfigParmsMap", data.get("jobConfigParmsMap"));
		// A non-null jobException means the job threw. Passing it as the last argument makes log4j
		// print its stack trace after the message.
		if (jobException != null) {
			logger.error("Job {} failed after {} ms : {}", context.getJobDetail().getKey(), context.getJobRunTime(),
					jobException.getMessage(), jobException);
		} else {
			logger.info("Job {} finished in {} ms", context.getJobDetail().getKey(), context.getJobRunTime());
		}
	}
}
