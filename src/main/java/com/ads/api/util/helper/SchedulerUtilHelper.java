/*
 * Turns API job requests into Quartz jobs and back, checking the caller's permission on the object
 * before each read or change. A request is validated, its object type is resolved to an id and a
 * permission is checked. The job is then turned into the string parameters map that
 * JobSchedulerService schedules. Reading takes the map Quartz holds under jobConfigParmsMap,
 * together with the job's first trigger, and rebuilds a SchedulerJob. The batch methods run the
 * single-job method for each entry and gather the statuses, and every *As method goes through one
 * formatter that reads the JSON input and writes either the answer or the failure.
 */
package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.util.BaseUtil;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil.OBJECT_ACTION;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.quarazo.api.beans.scheduler.JobOptions;
import com.quarazo.api.beans.scheduler.MetadataELNJobOptions;
import com.quarazo.api.beans.scheduler.SchedulerJob;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.raldaro.idr.vo.IDRJobOptions;
import com.security.JobSchedulerService;
import com.security.ObjectPermissionFactory;
import com.security.QuartzSchedulerManager;
import com.security.SessionRegistry;
import com.ads.users.permissions.AppSecurity;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.impl.matchers.GroupMatcher;

/**
 * Work of the scheduler API (SchedulerUtil, SchedulerResourceHelper): the scheduled jobs of objects
 * (an ELN formatting of metadata, an application data export or import) as Quartz jobs, on behalf
 * of the user the utility's token resolved to.
 * <p>
 * A job is scheduled by JobSchedulerService.scheduleAMMJob from its parameters map (job name,
 * object type id and object id, job type, scheduled date in the application date format, period,
 * notification and the job type's options), in the Quartz group of the object type; it is named
 * within that group. Reading gives the jobs back from those parameters and their triggers.
 * Viewing, scheduling and deleting need the object type's scheduled job view, edit and delete
 * permissions (or the access to every object); a running job is not deleted.
 * <p>
 * The *As methods take jobs as JSON (with the options of the job type) and answer in the
 * output format given (JSON or XML); a failure gives a failed request status with its reason.
 */
public class SchedulerUtilHelper {

	private static final Logger logger = LogManager.getLogger(SchedulerUtilHelper.class);

	/**
	 * Key of the serialized options, both in the parameters map and in incoming job JSON, where
	 * readJob removes it before binding the rest.
	 */
	private static final String JOB_OPTIONS = "jobOptions";

	/**
	 * Source of the current user's details and of permission-denied statuses; when it is null,
	 * refusal refuses every action and userId gives null.
	 */
	private final BaseUtil baseUtil;

	public SchedulerUtilHelper(BaseUtil baseUtil) {
		this.baseUtil = baseUtil;
	}

	/* ------------------------------------------------------------------ creating and changing */

	public RequestStatus createJob(SchedulerJob job) {
		// Validation comes first, so the code below never sees a null job or a type that resolves
		// to no id.
		RequestStatus invalid = validate(job);
		if (invalid != null) {
			return invalid;
		}
		String objectTypeId = objectTypeId(job.getObjectType());
		RequestStatus refused = refusal(OBJECT_ACTION.SCHEDULED_JOB_EDIT, objectTypeId, job.getObjectId());
		if (refused != null) {
			return refused;
		}
		// A name may be used once per object type group, so a second job with the same name for
		// any object of that type is refused here.
		if (JobSchedulerService.isJobExists(job.getJobName(), ApplicationUtil.ammJobGroupDecider(objectTypeId))) {
			return new RequestStatus(false, job.getJobName() + " already exists");
		}
		return new JobSchedulerService().scheduleAMMJob(toParameters(job, objectTypeId));
	}

	/** Creates each job; the user object gives each job's status by object type and job name. */
	public RequestStatus createJobs(List<SchedulerJob> jobs) {
		return each(jobs, this::createJob);
	}

	/** Replaces the settings and the schedule of an existing job (found by object type and name). */
	public RequestStatus updateJob(SchedulerJob job) {
		RequestStatus invalid = validate(job);
		if (invalid != null) {
			return invalid;
		}
		String objectTypeId = objectTypeId(job.getObjectType());
		RequestStatus refused = refusal(OBJECT_ACTION.SCHEDULED_JOB_EDIT, objectTypeId, job.getObjectId());
		if (refused != null) {
			return refused;
		}
		// The stored job is looked up in the group by name only, so the request's object id may
		// differ from the stored one.
		Map<String, String> stored = parameters(objectTypeId, job.getJobName());
		if (stored == null) {
			return new RequestStatus(false, "Job " + job.getJobName() + " not found");
		}
		// Edit permission is needed both on the object the request names and on the object the job
		// already belongs to, so a job cannot be moved onto or away from an object the user cannot
		// edit.
		refused = refusal(OBJECT_ACTION.SCHEDULED_JOB_EDIT, objectTypeId, NumberUtils.toLong(stored.get("objectId")));
		if (refused != null) {
			return refused;
		}
		Map<String, String> parameters = toParameters(job, objectTypeId);
		// The creation audit comes from the stored parameters, because toParameters builds a fresh
		// map without it.
		parameters.put("createdBy", stored.get("createdBy"));
		parameters.put("createdDateTime", stored.get("createdDateTime"));
		parameters.put("lastModifiedBy", userId());
		// Any false answer from reScheduleAMMJob is reported as a schedule time in the past, the
		// only reason this method gives.
		return JobSchedulerService.reScheduleAMMJob(parameters) ? new RequestStatus(true, "Job " + job.getJobName() + " updated")
				: new RequestStatus(false, "The 'Schedule Job On' time should be greater than the current server or local machine time");
	}

	public RequestStatus updateJobs(List<SchedulerJob> jobs) {
		return each(jobs, this::updateJob);
	}

	/**
	 * Returns null when the job can be processed; the second check catches a type that resolves to
	 * no id at all.
	 */
	private RequestStatus validate(SchedulerJob job) {
		if (job == null || StringUtils.isBlank(job.getJobName()) || StringUtils.isBlank(job.getObjectType()) || job.getJobType() == null
				|| job.getScheduledDateTime() == null) {
			return new RequestStatus(false, "Job name, object type, job type and scheduled date time are mandatory");
		}
		if (StringUtils.isBlank(objectTypeId(job.getObjectType()))) {
			return new RequestStatus(false, "Invalid object type " + job.getObjectType());
		}
		return null;
	}

	private RequestStatus each(List<SchedulerJob> jobs, java.util.function.Function<SchedulerJob, RequestStatus> action) {
		HashMap<String, HashMap<String, RequestStatus>> byType = new HashMap<>();
		List<String> failed = new ArrayList<>();
		for (SchedulerJob job : jobs) {
			RequestStatus status = action.apply(job);
			// Statuses are grouped by object type, then by job name; a null job is filed under
			// empty strings, and a repeated name in the same type keeps only the last status.
			byType.computeIfAbsent(job == null ? "" : job.getObjectType(), type -> new HashMap<>()).put(job == null ? "" : job.getJobName(), status);
			if (!status.isRequestSuccess()) {
				failed.add((job == null ? "" : job.getJobName()) + ": " + status.getStatusMessage());
			}
		}
		// Success needs at least one job and no failure, so an empty list gives false with '0 jobs
		// scheduled'; with 5 jobs of which 2 fail, the message is '2 of 5 jobs failed' and the
		// description lists each failed name with its reason.
		RequestStatus status = new RequestStatus(failed.isEmpty() && !jobs.isEmpty(),
				failed.isEmpty() ? jobs.size() + " jobs scheduled" : failed.size() + " of " + jobs.size() + " jobs failed");
		if (!failed.isEmpty()) {
			status.setStatusDescription(String.join("; ", failed));
		}
		status.setUserObject(byType);
		return status;
	}

	/** The parameters map JobSchedulerService and the jobs read. */
	private Map<String, String> toParameters(SchedulerJob job, String objectTypeId) {
		// toJob parses the date with the same application pattern, so writing and reading stay in
		// step.
		String dateFormat = DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA);
		Map<String, String> parameters = new HashMap<>();
		parameters.put("jobName", job.getJobName());
		parameters.put("objectTypeId", objectTypeId);
		parameters.put("objectType", objectTypeName(objectTypeId));
		parameters.put("objectId", String.valueOf(job.getObjectId()));
		// Jobs of an SM environment also carry the object id as SCE_ID.
		if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)) {
			parameters.put("SCE_ID", String.valueOf(job.getObjectId()));
		}
		// METADATA_ELN is stored under a different job type name, which jobType() maps back; every
		// other type is stored by its enum name.
		parameters.put("jobType", job.getJobType() == APIConstants.JOBType.METADATA_ELN ? "METADATA_ELN_FORMATER" : job.getJobType().name());
		parameters.put("scheduledDateTime", ApplicationUtil.convertDateToString(job.getScheduledDateTime(), dateFormat));
		parameters.put("period", period(job.getInterval()));
		parameters.put("notifyMe", job.isNotify() ? "1" : "0");
		// The job runs as the given user id when one is set, else as the logged-in user, who is
		// recorded as loginUser in either case.
		parameters.put("userId", StringUtils.defaultIfBlank(job.getUserId(), userId()));
		parameters.put("loginUser", userId());
		String email = job.getEmailId();
		// The email falls back to the user's own address, and to an empty string when neither
		// exists.
		if (StringUtils.isBlank(email) && baseUtil.getUserDetails() != null) {
			email = baseUtil.getUserDetails().getUserEmailAddress();
		}
		parameters.put("currentUserEmail", StringUtils.defaultString(email));
		parameters.put("ccList", StringUtils.defaultString(job.getCcList()));
		JobOptions options = job.getJobOptions();
		if (options != null) {
			try {
				// Options that cannot be serialized are only logged; the job is still scheduled
				// without them.
				parameters.put(JOB_OPTIONS, mapper(false).writeValueAsString(options));
			} catch (IOException e) {
				logger.error("The options of job " + job.getJobName() + " could not be written", e);
			}
		}
		if (options instanceof MetadataELNJobOptions) {
			MetadataELNJobOptions eln = (MetadataELNJobOptions) options;
			List<String> catalogs = new ArrayList<>();
			// Each catalog name is paired with each of its ids, so {A: [1, 2], B: [3]} gives A:1,
			// A:2 and B:3 joined by commas, in the map's iteration order.
			eln.getCatalogSelection().forEach((name, ids) -> ids.forEach(id -> catalogs.add(name + ":" + id)));
			parameters.put("selectedCatalogs", String.join(",", catalogs));
			parameters.put("delimiter", StringUtils.defaultString(eln.getSplitter()));
			parameters.put("elnScope", APIConstants.ELNScope.getScope(eln.getELNScope()).name());
		}
		return parameters;
	}

	/**
	 * A null interval and any value other than the three repeats, ONCE included, give 'once';
	 * interval() reads these words back.
	 */
	public static String period(APIConstants.JOBInterval interval) {
		if (interval == null) {
			return "once";
		}
		switch (interval) {
		case EVERY_DAY:
			return "daily";
		case EVERY_WEEK:
			return "weekly";
		case EVERY_MONTH:
			return "monthly";
		default:
			return "once";
		}
	}

	/* ------------------------------------------------------------------ reading */

	/** The job of the object type by name; null when there is none or it is refused. */
	public SchedulerJob getJob(String objectType, String jobName) {
		String objectTypeId = objectTypeId(objectType);
		Map<String, String> parameters = parameters(objectTypeId, jobName);
		if (parameters == null
				|| refusal(OBJECT_ACTION.SCHEDULED_JOB_VIEW, objectTypeId, NumberUtils.toLong(parameters.get("objectId"))) != null) {
			return null;
		}
		return toJob(objectType, parameters);
	}

	/** The jobs of the object; empty when refused. */
	public List<SchedulerJob> getJobs(String objectType, long objectId) {
		String objectTypeId = objectTypeId(objectType);
		List<SchedulerJob> jobs = new ArrayList<>();
		// The permission is checked on the object the caller names, before any job is read.
		if (refusal(OBJECT_ACTION.SCHEDULED_JOB_VIEW, objectTypeId, objectId) != null) {
			return jobs;
		}
		// objectJobs gives the matches sorted by name, so the list comes back in job name order.
		for (Map<String, String> parameters : objectJobs(objectTypeId, objectId, null)) {
			jobs.add(toJob(objectType, parameters));
		}
		return jobs;
	}

	/**
	 * The object type is echoed as the caller gave it rather than as stored, while the Quartz
	 * group comes from the stored type id.
	 */
	private SchedulerJob toJob(String objectType, Map<String, String> parameters) {
		SchedulerJob job = new SchedulerJob();
		String objectTypeId = parameters.get("objectTypeId");
		job.setObjectType(objectType);
		job.setObjectId(NumberUtils.toLong(parameters.get("objectId")));
		job.setJobName(parameters.get("jobName"));
		job.setJobType(jobType(parameters.get("jobType")));
		String dateFormat = DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA);
		job.setScheduledDateTime(ApplicationUtil.getDuration(parameters.get("scheduledDateTime"), dateFormat));
		job.setInterval(interval(parameters.get("period")));
		job.setNotify("1".equals(parameters.get("notifyMe")));
		job.setUserId(parameters.get("userId"));
		job.setEmailId(parameters.get("currentUserEmail"));
		job.setCcList(parameters.get("ccList"));
		job.setJobOptions(jobOptions(job.getJobType(), parameters.get(JOB_OPTIONS)));
		// Audit times are parsed with Timestamp.valueOf; a blank or unparseable text gives null
		// rather than an error.
		job.setAuditHistory(new AuditHistory(parameters.get("createdBy"), timestamp(parameters.get("createdDateTime")),
				parameters.get("lastModifiedBy"), timestamp(parameters.get("lastModifiedDateTime"))));
		String group = ApplicationUtil.ammJobGroupDecider(objectTypeId);
		try {
			// Only the first trigger of the job counts for its state and its run times.
			List<? extends Trigger> triggers = QuartzSchedulerManager.scheduler.getTriggersOfJob(new JobKey(job.getJobName(), group));
			// RUNNING takes precedence. Otherwise the job is COMPLETED when it has no trigger or
			// its first trigger will not fire again, and in any other case the state is left as a
			// new SchedulerJob has it.
			if (JobSchedulerService.isJobRunning(job.getJobName(), group)) {
				job.setJobState(APIConstants.JOBState.RUNNING);
			} else if (triggers.isEmpty() || triggers.get(0).getNextFireTime() == null) {
				job.setJobState(APIConstants.JOBState.COMPLETED);
			}
			if (!triggers.isEmpty()) {
				job.setLastScheduledRunDateTime(triggers.get(0).getPreviousFireTime());
				job.setNextScheduledRunDateTime(triggers.get(0).getNextFireTime());
			}
		} catch (SchedulerException e) {
			// A scheduler failure leaves the state and run times unset but still returns the job;
			// the name goes through replaceCLRFString before it is logged.
			logger.error("The triggers of job " + ApplicationUtil.replaceCLRFString(job.getJobName()) + " could not be read", e);
		}
		return job;
	}

	/**
	 * Inverse of the name choice in toParameters; an unknown or null name gives null, which
	 * jobOptions then treats as having no options.
	 */
	private static APIConstants.JOBType jobType(String jobType) {
		if ("METADATA_ELN_FORMATER".equals(jobType)) {
			return APIConstants.JOBType.METADATA_ELN;
		}
		for (APIConstants.JOBType type : APIConstants.JOBType.values()) {
			if (type.name().equals(jobType)) {
				return type;
			}
		}
		return null;
	}

	private static APIConstants.JOBInterval interval(String period) {
		// Case is ignored, so 'Weekly' gives EVERY_WEEK; null, 'once' or any unknown word gives
		// ONCE.
		switch (StringUtils.defaultString(period).toLowerCase()) {
		case "daily":
			return APIConstants.JOBInterval.EVERY_DAY;
		case "weekly":
			return APIConstants.JOBInterval.EVERY_WEEK;
		case "monthly":
			return APIConstants.JOBInterval.EVERY_MONTH;
		default:
			return APIConstants.JOBInterval.ONCE;
		}
	}

	private static JobOptions jobOptions(APIConstants.JOBType jobType, String json) {
		if (jobType == null || StringUtils.isBlank(json)) {
			return null;
		}
		try {
			// The options class depends on the job type: METADATA_ELN reads MetadataELNJobOptions
			// and every other type reads IDRJobOptions.
			Class<? extends JobOptions> type = jobType == APIConstants.JOBType.METADATA_ELN ? MetadataELNJobOptions.class : IDRJobOptions.class;
			// Unknown properties are ignored, so extra fields in stored or incoming options don't
			// fail the read; unreadable JSON is logged and gives null.
			return mapper(false).readValue(json, type);
		} catch (IOException e) {
			logger.error("Job options could not be read", e);
			return null;
		}
	}

	private static Date timestamp(String text) {
		try {
			return StringUtils.isBlank(text) ? null : Timestamp.valueOf(text.trim());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** The parameters of the job of the object type by name; null when there is none. */
	@SuppressWarnings("unchecked")
	private static Map<String, String> parameters(String objectTypeId, String jobName) {
		try {
			JobDetail detail = QuartzSchedulerManager.scheduler.getJobDetail(new JobKey(jobName, ApplicationUtil.ammJobGroupDecider(objectTypeId)));
			// The entry under jobConfigParmsMap is read as the string parameters map; a job
			// without that entry gives null, the same as a missing job.
			return detail == null ? null : (Map<String, String>) detail.getJobDataMap().get("jobConfigParmsMap");
		} catch (SchedulerException e) {
			logger.error("Job " + ApplicationUtil.replaceCLRFString(jobName) + " could not be read", e);
			return null;
		}
	}

	/** The parameters of the jobs of the object (of the job type, when given), by job name. */
	@SuppressWarnings("unchecked")
	private static List<Map<String, String>> objectJobs(String objectTypeId, long objectId, APIConstants.JOBType jobType) {
		List<Map<String, String>> jobs = new ArrayList<>();
		try {
			Scheduler scheduler = QuartzSchedulerManager.scheduler;
			// Every job in the object type's group is loaded and then filtered, so the cost grows
			// with the size of the group rather than with the object's own jobs.
			for (JobKey key : scheduler.getJobKeys(GroupMatcher.jobGroupEquals(ApplicationUtil.ammJobGroupDecider(objectTypeId)))) {
				JobDetail detail = scheduler.getJobDetail(key);
				Map<String, String> parameters = detail == null ? null : (Map<String, String>) detail.getJobDataMap().get("jobConfigParmsMap");
				// Object ids are compared as text, so 42 matches a stored '42'; a given job type
				// must equal the type that the stored name maps back to.
				if (parameters != null && String.valueOf(objectId).equals(parameters.get("objectId"))
						&& (jobType == null || jobType == jobType(parameters.get("jobType")))) {
					jobs.add(parameters);
				}
			}
		} catch (SchedulerException e) {
			// A scheduler failure partway through keeps the jobs already collected.
			logger.error("The jobs of object " + objectId + " could not be read", e);
		}
		// StringUtils.compare puts a job with a null name first.
		jobs.sort((a, b) -> StringUtils.compare(a.get("jobName"), b.get("jobName")));
		return jobs;
	}

	/* ------------------------------------------------------------------ deleting */

	public RequestStatus deleteJob(String objectType, String jobName) {
		String objectTypeId = objectTypeId(objectType);
		Map<String, String> parameters = parameters(objectTypeId, jobName);
		if (parameters == null) {
			return new RequestStatus(false, "Job " + jobName + " not found");
		}
		// Permission is checked on the object the stored job belongs to, which is known only after
		// the lookup, so a missing job reports not found before any permission check.
		RequestStatus refused = refusal(OBJECT_ACTION.SCHEDULED_JOB_DELETE, objectTypeId, NumberUtils.toLong(parameters.get("objectId")));
		if (refused != null) {
			return refused;
		}
		// A false answer covers both a running job and a failed removal, so the message names
		// both.
		return JobSchedulerService.removeScheduledJob(jobName, ApplicationUtil.ammJobGroupDecider(objectTypeId), false)
				? new RequestStatus(true, "Job " + jobName + " deleted")
				: new RequestStatus(false, "Job " + jobName + " is running or could not be deleted");
	}

	/** Deletes the jobs of the object that are not running. */
	public RequestStatus clearJobs(String objectType, long objectId) {
		return clear(objectType, objectId, null);
	}

	public RequestStatus clearJobs(String objectType, long objectId, APIConstants.JOBType jobType) {
		return clear(objectType, objectId, jobType);
	}

	/**
	 * With a null job type every job of the object is cleared; otherwise only the jobs of that
	 * type.
	 */
	private RequestStatus clear(String objectType, long objectId, APIConstants.JOBType jobType) {
		String objectTypeId = objectTypeId(objectType);
		RequestStatus refused = refusal(OBJECT_ACTION.SCHEDULED_JOB_DELETE, objectTypeId, objectId);
		if (refused != null) {
			return refused;
		}
		String group = ApplicationUtil.ammJobGroupDecider(objectTypeId);
		List<String> kept = new ArrayList<>();
		int deleted = 0;
		for (Map<String, String> parameters : objectJobs(objectTypeId, objectId, jobType)) {
			// Jobs are removed one at a time; one that can't be removed is kept and named, and the
			// others are still removed.
			if (JobSchedulerService.removeScheduledJob(parameters.get("jobName"), group, false)) {
				deleted++;
			} else {
				kept.add(parameters.get("jobName"));
			}
		}
		// Success only when nothing is kept, so an object without jobs gives '0 jobs deleted' as a
		// success; with 3 deleted and 1 running, the status is false, names that one, and its user
		// object carries 3.
		RequestStatus status = new RequestStatus(kept.isEmpty(),
				kept.isEmpty() ? deleted + " jobs deleted" : "Jobs not deleted (running): " + String.join(", ", kept));
		status.setUserObject(deleted);
		return status;
	}

	/* ------------------------------------------------------------------ permissions */

	/** Null when permitted, else the failed status naming the permission. */
	private RequestStatus refusal(OBJECT_ACTION action, String objectTypeId, long objectId) {
		// A type id that is not a number becomes -1; when the factory gives no permission for the
		// type and action, the access-without-project permission is used instead.
		String permission = ObjectPermissionFactory.getObjectPermission(NumberUtils.toInt(objectTypeId, -1), action, null);
		if (permission == null) {
			permission = AppSecurity.PERMISSION_NAME_ACCESS_WITHOUT_ASSIGNING_TO_PROJECT;
		}
		// Allowed when the session holds the permission outright, or when the user or a role holds
		// it on this object; with no user details the action is refused.
		if (baseUtil != null && baseUtil.getUserDetails() != null && (SessionRegistry.isPermitted(baseUtil, permission)
				|| ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectId), objectTypeId, permission, baseUtil.getUserDetails()))) {
			return null;
		}
		// Without a BaseUtil there is no user to deny, so a login failure status is returned
		// instead.
		return baseUtil == null ? new RequestStatus(false, "Login Failed Unauthorized User Access") : baseUtil.permissionDeniedStatus(permission);
	}

	private String userId() {
		return baseUtil == null || baseUtil.getUserDetails() == null ? null : baseUtil.getUserDetails().getUserId();
	}

	/** The object type id of an object type given by its id, its node type name or its AMM name. */
	private static String objectTypeId(String objectType) {
		// Digits are taken as an id as they stand, so ' 17 ' gives '17'; otherwise a node type
		// name is matched ignoring case before the AMM object type masters are searched.
		String type = StringUtils.trimToEmpty(objectType);
		if (NumberUtils.isDigits(type)) {
			return type;
		}
		for (NodeType nodeType : NodeType.values()) {
			if (nodeType.name().equalsIgnoreCase(type)) {
				return String.valueOf(nodeType.getObjectTypeId());
			}
		}
		return MastersBag.getObjectTypeId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, type);
	}

	private static String objectTypeName(String objectTypeId) {
		// The node type's own id is compared with the requested id, so the node type name is used
		// only when it really is that type; otherwise the name comes from the AMM object type
		// masters.
		NodeType nodeType = NodeType.getNodeType(NumberUtils.toInt(objectTypeId, -1));
		return nodeType.getObjectTypeId() == NumberUtils.toInt(objectTypeId, -1) ? nodeType.name()
				: MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
	}

	/* ------------------------------------------------------------------ text input and output */

	private static ObjectMapper mapper(boolean xml) {
		// A new mapper is built on each call, with unknown properties ignored.
		ObjectMapper mapper = xml ? new XmlMapper() : new ObjectMapper();
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		return mapper;
	}

	/** The result in the output format; a failed status with the reason when it can't be had. */
	private static String format(String outputFormat, Callable<Object> result) {
		// The answer is written as XML only when the output format resolves to XML, and as JSON
		// for any other format.
		ObjectMapper mapper = mapper(APIConstants.OutputFormat.getOutputFormat(outputFormat) == APIConstants.OutputFormat.XML);
		Object value;
		try {
			// Any exception from reading the input or doing the work, such as invalid JSON or an
			// unknown job type name, becomes a failed RequestStatus with the exception's message,
			// or its text when the message is null.
			value = result.call();
		} catch (Exception e) {
			logger.error("Exception Occured in the scheduler api", e);
			value = new RequestStatus(false, e.getMessage() == null ? e.toString() : e.getMessage());
		}
		try {
			return mapper.writeValueAsString(value);
		} catch (IOException e) {
			logger.error("Exception Occured while writing the scheduler api answer", e);
			// When even the answer cannot be written, the exception message itself is returned as
			// the body.
			return e.getMessage();
		}
	}

	/**
	 * A job as JSON (SchedulerJob fields; dates as epoch milliseconds) with its jobOptions read as
	 * the options of its job type.
	 */
	private static SchedulerJob readJob(String json) throws IOException {
		// The top value must be a JSON object; any other JSON fails the cast, which format reports
		// as a failed status.
		ObjectNode node = (ObjectNode) mapper(false).readTree(json);
		// jobOptions is removed so SchedulerJob is bound without it, then read as the options
		// class of the job type just bound; options given for a job without a type are dropped.
		JsonNode options = node.remove(JOB_OPTIONS);
		SchedulerJob job = mapper(false).treeToValue(node, SchedulerJob.class);
		if (options != null && !options.isNull()) {
			job.setJobOptions(jobOptions(job.getJobType(), options.toString()));
		}
		return job;
	}

	/** A JSON array of jobs. */
	private static List<SchedulerJob> readJobs(String json) throws IOException {
		List<SchedulerJob> jobs = new ArrayList<>();
		// Each element is turned back into text and read as a single job, so every job gets its
		// own options class; an empty array gives an empty list, which each() reports as failed.
		for (JsonNode node : mapper(false).readTree(json)) {
			jobs.add(readJob(node.toString()));
		}
		return jobs;
	}

	public String createJobAs(String jobJson, String outputFormat) {
		return format(outputFormat, () -> createJob(readJob(jobJson)));
	}

	public String createJobsAs(String jobsJson, String outputFormat) {
		return format(outputFormat, () -> createJobs(readJobs(jobsJson)));
	}

	public String updateJobAs(String jobJson, String outputFormat) {
		return format(outputFormat, () -> updateJob(readJob(jobJson)));
	}

	public String updateJobsAs(String jobsJson, String outputFormat) {
		return format(outputFormat, () -> updateJobs(readJobs(jobsJson)));
	}

	public String getJobAs(String objectType, String jobName, String outputFormat) {
		return format(outputFormat, () -> getJob(objectType, jobName));
	}

	public String getJobsAs(String objectType, long objectId, String outputFormat) {
		return format(outputFormat, () -> getJobs(objectType, objectId));
	}

	/** The jobs of the object of the job type (a JOBType name). */
	public String getJobsAs(String objectType, long objectId, String jobType, String outputFormat) {
		return format(outputFormat, () -> {
			// The name is trimmed and upper-cased, so ' metadata_eln ' matches, and an unknown
			// name throws, which format turns into a failed status. Filtering runs on getJobs'
			// result, so the permission check and the sort order are the same as there.
			APIConstants.JOBType type = APIConstants.JOBType.valueOf(StringUtils.trimToEmpty(jobType).toUpperCase());
			return getJobs(objectType, objectId).stream().filter(job -> job.getJobType() == type).collect(Collectors.toList());
		});
	}

	public String deleteJobAs(String objectType, String jobName, String outputFormat) {
		return format(outputFormat, () -> deleteJob(objectType, jobName));
	}

	public String clearJobsAs(String objectType, long objectId, String outputFormat) {
		return format(outputFormat, () -> clearJobs(objectType, objectId));
	}

	public String clearJobsByJobTypeAs(String objectType, long objectId, String jobType, String outputFormat) {
		// The job type name is matched as in getJobsAs, so an unknown name gives a failed status
		// rather than clearing every job.
		return format(outputFormat,
				() -> clearJobs(objectType, objectId, APIConstants.JOBType.valueOf(StringUtils.trimToEmpty(jobType).toUpperCase())));
	}
}
