package com.security;

import java.util.Map;

import com.brivonix.util.RequestStatus;

/**
 * Scheduling entry of the jobs themselves: schedules an application job and sends the notice a data
 * profile job gives before it runs. Both are done by JobSchedulerService.
 */
public class ScheduledJobsService {

	public final RequestStatus scheduleAmmJob(Map<String, String> jobConfigParmsMap) {
		return new JobSchedulerService().scheduleAMMJob(jobConfigParmsMap);
	}

	public static void notifyDataProfileBeforeExecution(Map<String, String> jobParamsMap) {
		JobSchedulerService.dataProfileBeforeJobExecutionNotifier(jobParamsMap);
	}
}
