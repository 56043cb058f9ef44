/*
 * Checks a job configuration map and passes it to AppDataMigratorService to create a job for the
 * current user. createJob fails early, in a fixed order, on an empty map, a blank name, a blank
 * type or a name already in use. Only if every check passes does it add the start time and user id
 * to the caller's own map and delegate. The context supplies the user details for both the service
 * and the user id.
 */
package com.security;

import com.brivonix.util.RequestStatus;

import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;

public class JobScheduler {
public SwaggerHiddenUtil context;

	static {
		LogManager.getLogger(JobScheduler.class.getName());
	}

	public JobScheduler(SwaggerHiddenUtil context) {
		this.context = context;
	}
	
	
	/**
	 * Name is checked before type, so a map with both blank reports the name. StringUtils.isBlank
	 * treats null, "" and whitespace like "  " as blank. A null map throws NullPointerException on
	 * isEmpty.
	 */
	public final RequestStatus createJob(Map<String, String> jobConfiguration) {
		RequestStatus requestStatus = new RequestStatus<>();
		if(jobConfiguration.isEmpty()) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Job Configuration Parameters cannot be empty");
			return requestStatus;
		}
		String jobName = jobConfiguration.get("jobName");
		String jobType = jobConfiguration.get("jobType");
		if(StringUtils.isBlank(jobName)) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Job name cannot be empty");
			return requestStatus;
		} else if(StringUtils.isBlank(jobType)) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Job type cannot be empty");
			return requestStatus;
		} else {
			// One service instance, built from the current user, serves both the duplicate check
			// and the creation.
			AppDataMigratorService appDataMigratorService = new AppDataMigratorService(context.getUserDetails());
			if (appDataMigratorService.jobNameExists(jobName)) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Job name " + jobName + " Alredy Exists");
				return requestStatus;
			}
			// schedule the job to start 30 seconds from now
			jobConfiguration.put("scheduledDateTime", String.valueOf(new Date().getTime()+30*1000));
			jobConfiguration.put("userId", context.getUserDetails().getUserId());
			return appDataMigratorService.createJob(jobConfiguration);
		}
	}
}
