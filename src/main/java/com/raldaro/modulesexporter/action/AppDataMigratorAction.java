/*
 * Handles POST requests under /AppDataMigrator for app data migrator jobs: submitting an export to
 * a target instance, listing jobs page by page, soft and hard deletion, termination and status
 * sync. Each handler reads the UserDetails stored in the inherited session under "userDetails" and
 * builds a fresh AppDataMigratorService for that user, so no state is shared between calls. Every
 * handler except getMigratorData writes a message prefixed with "success`" or "failure`" into the
 * request attribute "responseText" and returns the "../responsePage" view. getMigratorData returns
 * its JSON directly as the response body.
 */
package com.raldaro.modulesexporter.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.idr.vo.InstanceDataReplicationJobDetails;
import com.security.JobSchedulerService;
import com.security.AbstractPermissionController;
import com.security.ScheduledJobManager;
import com.security.AppDataMigratorService;
import com.security.HistoryDao;


import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/AppDataMigrator")
public class AppDataMigratorAction extends AbstractPermissionController {


	private static final Logger logger = LogManager.getLogger(AppDataMigratorAction.class);

	public AppDataMigratorAction() {

	}
	
	/**
	 * Submits the export job once and turns its RequestStatus into a localized reply, picking the
	 * failure text by comparing the status message, ignoring case, against known messages.
	 */
	@PostMapping("/exportToTargetInstance.erwin")
	public String exportToTargetInstance(@RequestBody InstanceDataReplicationJobDetails model) {

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final AppDataMigratorService appDataMigratorService = new AppDataMigratorService(userDetails);
		RequestStatus exportRequestStatus = null;
		// The assignment inside the condition keeps the status, so the else branches can read its
		// message without calling exportJob a second time.
		if ((exportRequestStatus = appDataMigratorService.exportJob(model)).isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + ApplicationUtil.escapeHtmlChars(LanguageUtil
					.getLangProperty(session, "com.ads.discoverassets.discoverassetssettings.settingspagelabels.jobschedularform.jobsubmittedsuccessfully")));
		} 
		else if(exportRequestStatus.getStatusMessage().equalsIgnoreCase("The 'Schedule Job On' time should be greater than the current server or local machine time")) {
			// A schedule time that is not after the current time maps to a localized message
			// rather than the service's English text.
			request.setAttribute("responseText", "failure`" + ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(session,
					"com.ads.discoverassets.discoverassetssettings.settingspagelabels.jobschedularform.localmachinetime")));
		}
		else if(exportRequestStatus.getStatusMessage().equalsIgnoreCase(model.getJobName()+ " already exists")) {
			// Matches the "<jobName> already exists" message built from the submitted job name,
			// then rebuilds it from the escaped name and a localized suffix.
			request.setAttribute("responseText", "failure`" + ApplicationUtil.escapeHtmlChars(model.getJobName()) + " " + ApplicationUtil.escapeHtmlChars(LanguageUtil
					.getLangProperty(session, "com.ads.mm.stb.alert.alrdyexist")));
		}
		else {
			// Any other failure passes the service's own status message through unchanged.
			request.setAttribute("responseText", "failure`" + exportRequestStatus.getStatusMessage());
		}
		return "../responsePage";
	}

	
	/**
	 * Returns the service's job page as a JSON string, with the migrator jobs object type id added
	 * under "objectTypeId".
	 */
	@PostMapping(value = "/getjobs.erwin")
	@ResponseBody
	public String getMigratorData(@RequestParam(name = "pageSize") Integer pageSize,
			@RequestParam(name = "from") Integer from, @RequestParam(name = "searchParams") String searchParams) {

		JSONObject migratorData = new JSONObject();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// Despite its name, offset holds the page size: a null or non-positive value falls back to
		// 25, so pageSize=0 becomes 25.
		Integer offset = (pageSize != null && pageSize > 0) ? pageSize : 25;
		// Page numbers start at 1; from=-3 or a missing value becomes page 1.
		Integer pageNumber = (from != null && from > 0) ? from : 1;
		AppDataMigratorService appDataMigratorService = new AppDataMigratorService(userDetails);
		migratorData = appDataMigratorService.getMigratorJobs(searchParams, offset, pageNumber);
		migratorData.put("objectTypeId", AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID);

		return migratorData.toString();
	}

	/**
	 * Soft delete: marks the job for deletion by id and unschedules it by name.
	 */
	@PostMapping("/deletejob.erwin")
	public String softDeleteJobDetails(@RequestParam(name = "id") Integer id,
			@RequestParam(name = "jobName") String jobName) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RequestStatus deleteRequestStatus = null;

		final AppDataMigratorService appDataMigratorService = new AppDataMigratorService(userDetails);

		int jobId = id;

		ScheduledJobManager scheduledJobManager = new ScheduledJobManager(appDataMigratorService.userDetails);
		// Deletion preparation is keyed by the numeric id, while the scheduler below is keyed by
		// jobName in the "APP_DATA_MIGRATOR_JOBS" group.
		deleteRequestStatus = ScheduledJobManager.prepareJobDeletion(jobId);

		if (deleteRequestStatus.isRequestSuccess()) {
			// The scheduled job is removed only after the deletion was prepared successfully, so a
			// failed preparation leaves the schedule untouched.
			JobSchedulerService.removeScheduledJob(jobName, "APP_DATA_MIGRATOR_JOBS", true);
		} 
		
		// The reply reflects only the preparation status; removeScheduledJob's outcome does not
		// change it.
		if (deleteRequestStatus.isRequestSuccess()) {
			request.setAttribute("responseText",
					"success`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.applicationexport.scheduledjobs.deletedsucessfully"));

		} else {
			request.setAttribute("responseText",
					"failure`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.applicationexport.scheduledjobs.failedtodelete"));

		}
		return "../responsePage";
	}

	/**
	 * Hard delete: removes the job record, then its history events.
	 */
	@PostMapping(value = "/deletejobFromDB.erwin")
	public String deleteJobDetailsFromDB(@RequestParam(name = "id") String id,
			@RequestParam(name = "jobName") String jobName) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RequestStatus deleteRequestStatus = new RequestStatus<>();

		final AppDataMigratorService appDataMigratorService = new AppDataMigratorService(userDetails);

		String jobId = id;

		ScheduledJobManager scheduledJobManager = new ScheduledJobManager(appDataMigratorService.userDetails);
		deleteRequestStatus = ScheduledJobManager.deleteJobRecord(jobId);

		if (deleteRequestStatus.isRequestSuccess()) {

			// History deletion runs only after the record is gone, and its status replaces the
			// earlier one, so the reply reports failure if either step fails. The id is parsed
			// here, so a non-numeric id reaches this line only after the record deletion
			// succeeded.
			deleteRequestStatus = HistoryDao.deleteHistoryEvent(Integer.parseInt(jobId),
					Integer.parseInt(AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID));
		}
		if (deleteRequestStatus.isRequestSuccess()) {
			request.setAttribute("responseText",
					"success`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.applicationexport.scheduledjobs.deletedsucessfully"));

		} else {
			request.setAttribute("responseText",
					"failure`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.applicationexport.scheduledjobs.failedtodelete"));

		}
		return "../responsePage";
	}

	/**
	 * Termination runs in two stages: the job manager first ends the execution, then the service
	 * sends a TERMINATE request built from the job id.
	 */
	@PostMapping(value = "/terminateJob.erwin")
	public String terminateJob(@RequestParam(name = "id") String id, @RequestParam(name = "jobName") String jobName,
			
			@RequestParam(name = "jobType") String jobType) {
		// Payload sent by sendTerminateRequest, e.g. {"jobId":"42","operation":"TERMINATE"}; the
		// id stays a string here but is parsed to an int for the job manager.
		JSONObject terminateJobRequest = new JSONObject();
		terminateJobRequest.put("jobId", id);
		terminateJobRequest.put("operation", "TERMINATE");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RequestStatus terminateJobRequestStatus = null;

		final AppDataMigratorService appDataMigratorService = new AppDataMigratorService(userDetails);

		int jobId = Integer.parseInt(id);
		int jobsTypeId = Integer.parseInt(AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID);

		ScheduledJobManager scheduledJobManager = new ScheduledJobManager(appDataMigratorService.userDetails);
		terminateJobRequestStatus = scheduledJobManager.terminateJobExecution(jobId, jobsTypeId,  jobType);

		if (terminateJobRequestStatus.isRequestSuccess()) {
			// The scheduled job is interrupted only after both the execution termination and the
			// terminate request succeed.
			RequestStatus sendTerminateRequestStatus = appDataMigratorService.sendTerminateRequest(terminateJobRequest);
			if (sendTerminateRequestStatus.isRequestSuccess()) {
				JobSchedulerService.interruptScheduledJob(jobName, AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID);
				terminateJobRequestStatus.setRequestSuccess(true);
				// On success or failure of the second stage, the status message is overwritten
				// with a localized text; if the first stage failed, its own message is shown
				// instead.
				terminateJobRequestStatus.setStatusMessage(LanguageUtil.getLangProperty(appDataMigratorService.userDetails.getLanguage(),
						"com.ads.applicationexport.scheduledjobs.jobterminationrequestsubmitted"));
			} else {
				terminateJobRequestStatus.setRequestSuccess(false);
				terminateJobRequestStatus.setStatusMessage(LanguageUtil.getLangProperty(appDataMigratorService.userDetails.getLanguage(),
						"com.ads.applicationexport.scheduledjobs.jobterminationrequestfailed"));
			}
		}
		if (terminateJobRequestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + terminateJobRequestStatus.getStatusMessage());

		} else {
			request.setAttribute("responseText", "failure`" + terminateJobRequestStatus.getStatusMessage());

		}
		return "../responsePage";
	}

	/**
	 * Syncs the job's status through the service; the reply carries only a localized completed or
	 * failed text, and the service's own message is dropped.
	 */
	@PostMapping(value = "/syncStatus.erwin")
	public String getSyncStatus(@RequestParam(name = "id") String id) {

		RequestStatus syncStatusRequestStatus = null;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		final AppDataMigratorService appDataMigratorService = new AppDataMigratorService(userDetails);
		syncStatusRequestStatus = appDataMigratorService.syncStatus(id);
		if (syncStatusRequestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`"
					+ LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.applicationexport.scheduledjobs.statussynccompleted"));
		} else {
			request.setAttribute("responseText",
					"failure`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.applicationexport.scheduledjobs.statussyncfailed"));
		}

		return "../responsePage";

	}

}
