/*
 * Imports a source instance's exported rows, then records and reports the outcome. The parameter
 * map from the job data carries the incoming rows under "data" and collects the results:
 * "JOB_EXE_MSG" is set first and later read by the history entry and by report. importData walks
 * the tables in AppDataExporterJob.TABLE_KEYS order and reads each table's column list once. add
 * then skips a row whose key already exists and inserts only the columns the row fills. After the
 * import, the status update, history entry, report to the source and optional notification run in
 * that order.
 */
package com.ads.scheduler.jobs;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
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
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtil;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.security.HistoryRecorder;
import com.security.JobSchedulerService;
import com.security.ScheduledJobManager;

/**
 * Quartz job of an application data import (job type APP_DATA_IMPORTER, scheduled by
 * JobSchedulerService.scheduleAMMJob with its parameters under "jobConfigParmsMap"), created on
 * this instance by a source instance's export job through the app data migration API. It adds the
 * rows the source sent ("data": rows by table) that this repository does not hold yet, records the
 * result in the job's history and reports it to the source instance's
 * /api/miscellaneous/updateIDRStatus with the export job's communication token.
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class AppDataImporterJob implements Job {

	private static final Logger logger = LogManager.getLogger(AppDataImporterJob.class);

	@Override
	public void execute(JobExecutionContext context) {
		@SuppressWarnings("unchecked")
		Map<String, String> jobConfigParms = (Map<String, String>) context.getJobDetail().getJobDataMap().get("jobConfigParmsMap");
		if (jobConfigParms == null) {
			logger.error("Job {} has no job parameters", context.getJobDetail().getKey());
			return;
		}
		// The job's id is kept under "jobId", where the status update, history entry and notifier
		// look for it.
		jobConfigParms.put("jobId", jobConfigParms.get("objectId"));
		boolean success = false;
		try {
			// Without "data" the JSON is empty, so nothing is imported and the job still succeeds
			// with "Imported 0 rows, 0 already present".
			int[] counts = importData(new JSONObject(jobConfigParms.getOrDefault("data", "{}")));
			jobConfigParms.put("JOB_EXE_MSG", "Imported " + counts[0] + " rows, " + counts[1] + " already present");
			success = true;
		} catch (SQLException | RuntimeException e) {
			logger.error("Import job " + jobConfigParms.get("jobName") + " failed", e);
			jobConfigParms.put("JOB_EXE_MSG", "Import failed: " + e.getMessage());
		}
		jobConfigParms.put("isJobSuccess", String.valueOf(success));
		ScheduledJobManager.update("com.security.appdatamigratorservice.updatestatus", success ? "COMPLETE" : "FAILED",
				jobConfigParms.get("userId"), jobConfigParms.get("jobId"));
		HistoryForm history = new HistoryForm();
		history.setUserId(jobConfigParms.get("userId"));
		history.setHistoryDescription(jobConfigParms.get("JOB_EXE_MSG"));
		// This parse sits outside the try, so a missing or non-numeric id throws here and the
		// history entry, report and notification never run.
		history.setObjectId(Integer.parseInt(jobConfigParms.get("jobId")));
		history.setObjectTypeId(Integer.parseInt(AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID));
		history.setHistoryTypeId(DatabaseUtil.historyTypeImport);
		HistoryRecorder.addHistoryEventsBatch(List.of(history), null, false, false);
		// The report follows the history entry, and its failures are only logged, so the
		// notification still runs.
		report(jobConfigParms);
		if ("1".equals(jobConfigParms.get("notifyMe"))) {
			JobSchedulerService.appDataImporterNotifier(context, jobConfigParms);
		}
	}

	/** Adds each row whose key the table does not hold; the counts of rows added and skipped. */
	static int[] importData(JSONObject data) throws SQLException {
		// Index 0 counts rows inserted and index 1 counts rows skipped because their key exists.
		int[] counts = new int[2];
		try (Connection con = ADSConnectionPool.getConnection()) {
			// TABLE_KEYS keeps insertion order, so systems go in before environments, mappings and
			// categories. Tables in the data that are not listed there are ignored.
			for (Map.Entry<String, String> table : AppDataExporterJob.TABLE_KEYS.entrySet()) {
				if (!data.has(table.getKey())) {
					continue;
				}
				List<String> columns = columns(con, table.getKey());
				for (Object row : data.getJSONArray(table.getKey())) {
					// add returning true picks index 0 and false picks index 1. For example, three
					// rows with one key already present give {2, 1}. A row that is not a JSON
					// object throws ClassCastException, which execute catches.
					counts[add(con, table.getKey(), table.getValue(), columns, (JSONObject) row) ? 0 : 1]++;
				}
			}
		}
		return counts;
	}

	/** The table's columns on this instance; the rows' other fields are left out. */
	private static List<String> columns(Connection con, String table) throws SQLException {
		List<String> columns = new ArrayList<>();
		// The condition matches no rows, yet the metadata still lists every column label.
		try (PreparedStatement ps = con.prepareStatement("SELECT * FROM " + table + " WHERE 1 = 0"); ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData meta = rs.getMetaData();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				// The labels are upper-cased, and JSONObject.has is case-sensitive, so only row
				// fields spelled in upper case are matched.
				columns.add(meta.getColumnLabel(i).toUpperCase());
			}
		}
		return columns;
	}

	private static boolean add(Connection con, String table, String key, List<String> columns, JSONObject row) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement("SELECT COUNT(*) FROM " + table + " WHERE " + key + " = ?")) {
			// The key field must be in the row, or row.get throws JSONException.
			ps.setObject(1, row.get(key));
			try (ResultSet rs = ps.executeQuery()) {
				// An existing row with the same key is left untouched; its other columns are
				// neither compared nor updated.
				if (rs.next() && rs.getInt(1) > 0) {
					return false;
				}
			}
		}
		// For example, columns [A, B, C] and row {A: 1, B: null, D: 2} give "INSERT INTO T (A)
		// VALUES (?)", so B and C take the table's defaults.
		List<String> present = columns.stream().filter(column -> row.has(column) && !row.isNull(column)).toList();
		String sql = "INSERT INTO " + table + " (" + String.join(", ", present) + ") VALUES ("
				+ String.join(", ", present.stream().map(column -> "?").toList()) + ")";
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < present.size(); i++) {
				ps.setObject(i + 1, row.get(present.get(i)));
			}
			ps.executeUpdate();
		}
		return true;
	}

	/** Sends the result to the source instance as the export job's status. */
	private static void report(Map<String, String> jobConfigParms) {
		String source = jobConfigParms.get("sourceInstaneURL");
		// Without a source URL no status is sent.
		if (source == null || source.isBlank()) {
			return;
		}
		// formattedHistoryDate carries epoch milliseconds as text, sent together with this
		// instance's dbTimeZone.
		JSONObject status = new JSONObject().put("exportJobId", jobConfigParms.get("exportJobId"))
				.put("communicationToken", jobConfigParms.get("sourceCommunicationToken"))
				.put("dbTimeZone", DateFormatUtil.dbTimeZone)
				.put("status", new JSONObject().put("userId", jobConfigParms.get("userId"))
						.put("historyDescription", jobConfigParms.get("JOB_EXE_MSG"))
						.put("formattedHistoryDate", String.valueOf(System.currentTimeMillis())));
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		try {
			new RestTemplate().postForObject(source + "/api/miscellaneous/updateIDRStatus", new HttpEntity<>(status.toString(), headers), String.class);
		} catch (RuntimeException e) {
			logger.error("The status of import job " + jobConfigParms.get("jobName") + " could not be sent to " + source, e);
		}
	}
}
