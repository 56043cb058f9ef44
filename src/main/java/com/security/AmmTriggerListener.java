/*
 * A Quartz TriggerListener that only logs. Firings and completions are logged at debug level and
 * misfires at warn level with the next fire time. Because vetoJobExecution always returns false,
 * every fired trigger goes on to run its job.
 */
package com.security;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.JobExecutionContext;
import org.quartz.Trigger;
import org.quartz.Trigger.CompletedExecutionInstruction;
import org.quartz.TriggerListener;

/**
 * Logs the firing, misfires and completion of the scheduler's triggers; it vetoes no job.
 */
public class AmmTriggerListener implements TriggerListener {

	private static final Logger logger = LogManager.getLogger(AmmTriggerListener.class);

	@Override
	public String getName() {
		// Quartz looks listeners up by this name, so it has to stay unique among the scheduler's
		// listeners.
		return "AmmTriggerListener";
	}

	@Override
	public void triggerFired(Trigger trigger, JobExecutionContext context) {
		logger.debug("Trigger {} fired for job {}", trigger.getKey(), trigger.getJobKey());
	}

	@Override
	public boolean vetoJobExecution(Trigger trigger, JobExecutionContext context) {
		// Returning false lets the job run. Returning true would stop every job of every trigger
		// this listener watches.
		return false;
	}

	@Override
	public void triggerMisfired(Trigger trigger) {
		logger.warn("Trigger {} of job {} misfired; next fire time {}", trigger.getKey(), trigger.getJobKey(),
				trigger.getNextFireTime());
	}

	@Override
	public void triggerComplete(Trigger trigger, JobExecutionContext context, CompletedExecutionInstruction triggerInstructionCode) {
		logger.debug("Trigger {} complete: {}", trigger.getKey(), triggerInstructionCode);
	}
}
