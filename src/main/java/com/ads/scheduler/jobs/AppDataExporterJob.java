package com.ads.scheduler.jobs;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.PersistJobDataAfterExecution;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

import com.ads.api.beans.common.AMMObjectTypes;
import com.raldaro.idr.dao.InstanceConfigurationRepository;
import com.raldaro.idr.vo.InstanceConfiguration;
import com.security.JobSchedulerService;
import com.security.ScheduledJobManager;

/**
 * Quartz job of an application data export (job type APP_DATA_EXPORTER, scheduled by
 * JobSchedulerService.scheduleAMMJob with its parameters under "jobConfigParmsMap"). It reads the
 * rows of the objects chosen in the replication wizard (jobOptions: selected nodes of the metadata,
 * mapping, glossary and marketplace modules) and sends them, as an APP_DATA_IMPORTER job, to the
 * target instance's app data migration API. The target imports them and reports its status back
 * through /api/miscellaneous/updateIDRStatus with this job's communication token.
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class AppDataExporterJob implements Job {

	private static final Logger logger = LogManager.getLogger(AppDataExporterJob.class);

	/** The table and key column the rows of each exported kind are read from and imported into. */
	public static final Map<String, String> TABLE_KEYS = new LinkedHashMap<>();
	static {
		// AppDataImporterJob.importData walks these entries in this insertion order, which
		// LinkedHashMap keeps, so systems go in before environments, mappings and categories. The
		// key column is the one the importer checks to skip rows it already holds.
		TABLE_KEYS.put("SYSTEMS", "SYSTEM_ID");
		TABLE_KEYS.put("SYS_CON_ENVIRONMENTS", "SCE_ID");
		TABLE_KEYS.put("MAPPING_DETAILS", "MAP_ID");
		TABLE_KEYS.put("BG_CATEGORIES", "CATEGORY_ID");
	}

	@Override
	public void execute(JobExecutionContext context) {
		@SuppressWarnings("unchecked")
		Map<String, String> jobConfigParms = (Map<String, String>) context.getJobDetail().getJobDataMap().get("jobConfigParmsMap");
		// Without the parameter map there is no job id to report a status for, so the job only
		// logs and ends.
		if (jobConfigParms == null) {
			logger.error("Job {} has no job parameters", context.getJobDetail().getKey());
			return;
		}
		String jobId = jobConfigParms.get("objectId");
		// The whole map goes to the later steps and the notifier, which read the id as jobId.
		jobConfigParms.put("jobId", jobId);
		// Stays false on any failure below, including an import request the target answered
		// without requestSuccess; it decides EXPORTED or FAILED.
		boolean success = false;
		try {
			// Missing jobOptions reads as an empty object, which yields no rows; an empty data set
			// is still sent.
			JSONObject data = readData(new JSONObject(jobConfigParms.getOrDefault("jobOptions", "{}")));
			// Long.valueOf throws NumberFormatException, a RuntimeException, on a missing or
			// non-numeric targetInstanceId, and the catch below records it.
			Long instanceId = Long.valueOf(jobConfigParms.get("targetInstanceId"));
			InstanceConfiguration target = new InstanceConfigurationRepository().retrieveInstanceConfiguration(instanceId);
			jobConfigParms.put("targetInstanceName", target.getInstanceName());
			// For example, jobName "Nightly" and job 42 give "Nightly (import of job 42)".
			String targetJobName = jobConfigParms.get("jobName") + " (import of job " + jobId + ")";
			// These keys must match those AppDataImporterJob reads from its parameters, including
			// the spelling sourceInstaneURL. The whole data set travels as one string field.
			JSONObject importJob = new JSONObject().put("jobName", targetJobName).put("jobType", "APP_DATA_IMPORTER")
					.put("jobOptions", jobConfigParms.get("jobOptions")).put("data", data.toString())
					.put("exportJobId", jobId).put("exportJobName", jobConfigParms.get("jobName"))
					.put("sourceInstaneURL", jobConfigParms.get("sourceInstaneURL"))
					.put("sourceCommunicationToken", jobConfigParms.get("communicationToken"));
			HttpHeaders headers = new HttpHeaders();
			headers.set("Authorization", target.getAuthToken());
			headers.setContentType(MediaType.APPLICATION_JSON);
			headers.setAccept(List.of(MediaType.APPLICATION_JSON));
			String answer = new RestTemplate().postForObject(target.getInstanceUrl() + "/api/appdatamigration/job",
					new HttpEntity<>(importJob.toString(), headers), String.class);
			// A non-JSON answer throws JSONException, a RuntimeException, so the catch below marks
			// the job failed.
			JSONObject status = new JSONObject(answer);
			success = status.optBoolean("requestSuccess");
			// userObject carries the target's import job id; when it is absent an empty string is
			// stored, so the map never gets a null.
			jobConfigParms.put("importJobId", status.opt("userObject") == null ? "" : String.valueOf(status.opt("userObject")));
			jobConfigParms.put("targetJobName", targetJobName);
			jobConfigParms.put("JOB_EXE_MSG", success ? "Sent " + count(data) + " rows to " + target.getInstanceName()
					: status.optString("statusMessage"));
		} catch (RuntimeException e) {
			logger.error("Export job " + jobConfigParms.get("jobName") + " failed", e);
			// String.valueOf turns a null exception message into the text "null" rather than
			// putting null into the map.
			jobConfigParms.put("JOB_EXE_MSG", String.valueOf(e.getMessage()));
		}
		jobConfigParms.put("isJobSuccess", String.valueOf(success));
		// The status is written whether or not the export worked; only the notification depends on
		// notifyMe.
		ScheduledJobManager.update("com.security.appdatamigratorservice.updatestatus", success ? "EXPORTED" : "FAILED",
				jobConfigParms.get("userId"), jobId);
		// Only the value "1" sends a notification.
		if ("1".equals(jobConfigParms.get("notifyMe"))) {
			JobSchedulerService.appDataExporterNotifier(context, jobConfigParms);
		}
	}

	/**
	 * The rows of the selected nodes by table: systems and environments of the metadata options
	 * (keyed by their object type), mappings of the mapping options, catalogues of the glossary and
	 * marketplace options.
	 */
	static JSONObject readData(JSONObject jobOptions) {
		// Rows are appended under the table name, so a table with no rows gets no key, and count
		// and the importer skip it.
		JSONObject data = new JSONObject();
		JSONObject sm = selected(jobOptions, "smOptions");
		for (String type : sm.keySet()) {
			// Only SM_SYSTEM_ID maps to SYSTEMS; every other metadata type key is read as
			// environments.
			read(data, AMMObjectTypes.SM_SYSTEM_ID.equals(type) ? "SYSTEMS" : "SYS_CON_ENVIRONMENTS", sm.getJSONArray(type));
		}
		JSONObject mm = selected(jobOptions, "mmOptions");
		mm.keySet().forEach(type -> read(data, "MAPPING_DETAILS", mm.getJSONArray(type)));
		// Glossary and marketplace selections both go to BG_CATEGORIES.
		for (String module : new String[] { "bgmOptions", "dmpOptions" }) {
			JSONObject bgm = selected(jobOptions, module);
			bgm.keySet().forEach(type -> read(data, "BG_CATEGORIES", bgm.getJSONArray(type)));
		}
		return data;
	}

	/**
	 * A module that is absent, or has no selectedNodes, gives an empty object, so it adds nothing.
	 */
	private static JSONObject selected(JSONObject jobOptions, String module) {
		JSONObject options = jobOptions.optJSONObject(module);
		JSONObject nodes = options == null ? null : options.optJSONObject("selectedNodes");
		return nodes == null ? new JSONObject() : nodes;
	}

	private static void read(JSONObject data, String table, JSONArray ids) {
		for (int i = 0; i < ids.length(); i++) {
			// One query runs per selected id, under a statement name built from the table; for
			// example, MAPPING_DETAILS uses
			// "com.ads.scheduler.jobs.appdataexporterjob.mapping_details".
			List<JSONObject> rows = ScheduledJobManager.query("com.ads.scheduler.jobs.appdataexporterjob." + table.toLowerCase(), ids.get(i));
			rows.forEach(row -> data.append(table, row));
		}
	}

	private static int count(JSONObject data) {
		// Total rows over all tables; for example, 3 systems and 2 categories give 5.
		return data.keySet().stream().mapToInt(table -> data.getJSONArray(table).length()).sum();
	}
}
