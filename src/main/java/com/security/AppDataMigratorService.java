package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.util.helper.SchedulerUtilHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.raldaro.idr.vo.InstanceDataReplicationJobDetails;
import com.zalnorex.mm.util.CryptoLibrary;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.quartz.JobKey;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

/**
 * The app data migrator jobs of a user: an export job sends data to a target instance (an
 * instance configuration), an import job takes it in on this instance. Each job is a record of
 * APP_DATA_MIGRATOR_JOBS (with the communication token the target reports its status with) and a
 * Quartz job of type APP_DATA_EXPORTER or APP_DATA_IMPORTER in the migrator jobs' group.
 */
public class AppDataMigratorService {

	public final UserDetails userDetails;
	public final ContextHolder context;

	public AppDataMigratorService(UserDetails userDetails) {
		this.userDetails = userDetails;
		// The context hands out the same user details this service was built with, for the
		// ScheduledJobManager lookups.
		this.context = () -> userDetails;
	}

	/**
	 * Job names must be unique: the name is also the Quartz job key used to interrupt and sync the
	 * job, and record() reads the job id back by name.
	 */
	public final boolean jobNameExists(String jobName) {
		return !ScheduledJobManager.query("com.security.appdatamigratorservice.getjobbyname", jobName).isEmpty();
	}

	/** Records and schedules the export of the chosen data to the target instance. */
	public final RequestStatus exportJob(InstanceDataReplicationJobDetails model) {
		if (jobNameExists(model.getJobName())) {
			return new RequestStatus(false, model.getJobName() + " already exists");
		}
		Map<String, String> parameters = new HashMap<>();
		parameters.put("targetInstanceId", String.valueOf(model.getTargetInstanceId()));
		parameters.put("jobOptions", new JSONObject(model.getJobOptions()).toString());
		// A run-now job is scheduled one minute (60 * 1000 ms) ahead, in the application's Java
		// date format.
		parameters.put("scheduledDateTime", model.isRunNow() ? now(60 * 1000) : model.getScheduledDateTime());
		parameters.put("period", SchedulerUtilHelper.period(model.getInterval()));
		parameters.put("notifyMe", model.isNotify() ? "1" : "0");
		parameters.put("currentUserEmail", model.getEmailId());
		parameters.put("ccList", model.getCcList());
		// the address the target instance reports the import's status to
		parameters.put("sourceInstaneURL", RequestContextHolder.getRequestAttributes() == null ? null
				: ServletUriComponentsBuilder.fromCurrentContextPath().toUriString());
		return record(model.getJobName(), "APP_DATA_EXPORTER", parameters);
	}

	/**
	 * Records and schedules an import job from the job configuration a source instance sent
	 * (jobName, jobType, scheduledDateTime in milliseconds, userId and its own parameters).
	 */
	public final RequestStatus createJob(Map<String, String> jobConfiguration) {
		Map<String, String> parameters = new HashMap<>();
		// The values are copied, so the puts below leave the caller's map unchanged.
		jobConfiguration.forEach((key, value) -> parameters.put(key, value == null ? null : String.valueOf(value)));
		String scheduled = parameters.get("scheduledDateTime");
		// Only an all-digit value is read as epoch milliseconds; any other value is passed on as
		// given.
		if (scheduled != null && scheduled.matches("\\d+")) {
			parameters.put("scheduledDateTime", format(new Date(Long.parseLong(scheduled))));
		}
		// An import runs once unless the source sent a period.
		parameters.putIfAbsent("period", "once");
		if (jobNameExists(parameters.get("jobName"))) {
			return new RequestStatus(false, parameters.get("jobName") + " already exists");
		}
		return record(parameters.get("jobName"), "APP_DATA_IMPORTER", parameters);
	}

	private RequestStatus record(String jobName, String jobType, Map<String, String> parameters) {
		// The job parameters get the plain token; the stored copy is encrypted.
		String token = UUID.randomUUID().toString();
		ScheduledJobManager.update("com.security.appdatamigratorservice.insertjob", jobName, jobType,
				ApplicationUtil.parseInteger(parameters.get("targetInstanceId")), parameters.get("jobOptions"),
				new CryptoLibrary().encrypt(token), userDetails.getUserId());
		// The insert returns no id, so the job is found again by its name.
		List<JSONObject> rows = ScheduledJobManager.query("com.security.appdatamigratorservice.getjobbyname", jobName);
		if (rows.isEmpty()) {
			return new RequestStatus(false, "The job " + jobName + " could not be saved");
		}
		String jobId = String.valueOf(rows.get(0).get("JOB_ID"));
		parameters.put("jobName", jobName);
		parameters.put("jobType", jobType);
		parameters.put("objectTypeId", AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID);
		parameters.put("objectId", jobId);
		parameters.put("communicationToken", token);
		parameters.put("userId", userDetails.getUserId());
		RequestStatus status = new JobSchedulerService().scheduleAMMJob(parameters);
		if (!status.isRequestSuccess()) {
			// A failed schedule removes the record, so the name can be used again.
			ScheduledJobManager.deleteJobRecord(jobId);
		} else {
			status.setUserObject(jobId);
		}
		return status;
	}

	/** A page of the jobs not deleted, filtered by the jobName of the search parameters (JSON). */
	public final JSONObject getMigratorJobs(String searchParams, Integer pageSize, Integer pageNumber) {
		JSONObject search = searchParams == null || searchParams.isBlank() ? new JSONObject() : new JSONObject(searchParams);
		// Wrapped in % for a contains match; a missing jobName matches every job.
		String name = "%" + search.optString("jobName", "") + "%";
		JSONArray rows = new JSONArray();
		// Page numbers start at 1: page 3 of size 20 skips 40 rows. A null page size or number
		// throws on unboxing.
		for (JSONObject row : ScheduledJobManager.query("com.security.appdatamigratorservice.getjobs", name, (pageNumber - 1) * pageSize, pageSize)) {
			// Removed so the communication token never leaves in the listing.
			row.remove("COMMUNICATION_TOKEN");
			rows.put(row);
		}
		JSONObject page = new JSONObject();
		page.put("rows", rows);
		page.put("totalCount", ScheduledJobManager.query("com.security.appdatamigratorservice.countjobs", name).get(0).get("TOTAL"));
		return page;
	}

	/** Ends a job (operation TERMINATE with the jobId) marked terminating on this instance. */
	public final RequestStatus sendTerminateRequest(JSONObject terminateJobRequest) {
		return runMigration(terminateJobRequest);
	}

	/** Runs an operation on a job: TERMINATE interrupts the running job and records it terminated. */
	public final RequestStatus runMigration(JSONObject operation) {
		String jobId = operation.optString("jobId");
		JSONObject job = new ScheduledJobManager(context).getJobDetailsById(jobId);
		if (job.isEmpty()) {
			return new RequestStatus(false, "Job " + jobId + " not found");
		}
		if (!"TERMINATE".equalsIgnoreCase(operation.optString("operation"))) {
			return new RequestStatus(false, "Unknown operation " + operation.optString("operation"));
		}
		// The job is interrupted before its record is marked TERMINATED.
		JobSchedulerService.interruptScheduledJob(job.getString("JOB_NAME"), AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID);
		ScheduledJobManager.update("com.security.appdatamigratorservice.updatestatus", "TERMINATED", userDetails.getUserId(), jobId);
		return new RequestStatus(true, "Job " + job.getString("JOB_NAME") + " terminated");
	}

	/** Records the state of the job's trigger on the scheduler as the job's status. */
	public final RequestStatus syncStatus(String id) {
		JSONObject job = new ScheduledJobManager(context).getJobDetailsById(id);
		if (job.isEmpty()) {
			return new RequestStatus(false, "Job " + id + " not found");
		}
		try {
			JobKey key = new JobKey(job.getString("JOB_NAME"), ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID));
			// a finished job stays stored (durable) without a trigger
			List<? extends Trigger> triggers = QuartzSchedulerManager.scheduler.checkExists(key) ? QuartzSchedulerManager.scheduler.getTriggersOfJob(key) : List.of();
			// Only the first trigger's state is recorded.
			String state = triggers.isEmpty() ? "COMPLETE" : QuartzSchedulerManager.scheduler.getTriggerState(triggers.get(0).getKey()).name();
			ScheduledJobManager.update("com.security.appdatamigratorservice.updatestatus", state, userDetails.getUserId(), id);
			return new RequestStatus(true, state);
		} catch (SchedulerException e) {
			return new RequestStatus(false, e.getMessage());
		}
	}

	private static String now(long later) {
		return format(new Date(System.currentTimeMillis() + later));
	}

	private static String format(Date date) {
		return ApplicationUtil.convertDateToString(date, DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
	}
}
