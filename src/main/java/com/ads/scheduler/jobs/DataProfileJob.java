/*
 * Runs a scheduled data-profiling pass for one database environment or one table, and records the
 * outcome in the job's shared configuration map. execute stamps the start time and may fire a
 * notification on a separate thread. It then hands off to runDataProfileJob, which builds a
 * request from that map, checks the user's permission and opens a connection. For each table,
 * runDataProfileJob calls prepareTableForProfiling and then the database-specific profiler. The
 * instance fields hold per-run state: the preference loaded before profiling, the data-type lists
 * used to skip columns, and the map that later steps read and write.
 */
package com.ads.scheduler.jobs;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.ads.websocket.WebSocketServer;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.sm.dataprofile.flatfiles.UnAssessedDataProfileUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.ObjectPermissionFactory;
import com.security.UserManager;
import com.security.ScheduledJobsService;
import com.security.SqlQueryLoader;
import com.security.DataQualityDbUtil;
import com.security.DataQualityDbUtilFactory;
import com.security.SocketClient;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.PersistJobDataAfterExecution;

/**
 * Quartz stores the JobDataMap back after each run, so the entries this job writes into the map
 * held in it go back with the job detail. Runs of the same job detail never overlap.
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class DataProfileJob implements Job {
	private static final Logger logger = LogManager.getLogger(DataProfileJob.class);
	private JobDetail jobDetail = null;
	private JobDataMap jobDataMap = null;
	private Map<String, String> jobConfigParms = null;
	private SystemEnvironmentHelper systemEnvironmentHelper = null;
	/**
	 * Set from the DATA_PROFILE_IS_CHARACTER_DATA preference in getDataProfilePreferences. It
	 * stays false when that preference row is missing or the query fails.
	 */
	private boolean characterData = false;
	/**
	 * Compared with the upper-cased column data type in prepareTableForProfiling; loaded once per
	 * job instance.
	 */
	private List<String> stringDataTypes = ApplicationUtil.getDataTypes("STRING_TYPE");
	/**
	 * Replaced with the list for the environment's database type once runDataProfileJob knows it.
	 * Until then it is empty, so a failure before that point marks no column as N/A.
	 */
	private List<String> unAssessedDataTypes = new ArrayList<String>();

	public void execute(JobExecutionContext jec) {
		systemEnvironmentHelper = new SystemEnvironmentHelper();
		jobDetail = jec.getJobDetail();
		jobDetail.getKey();
		jobDataMap = jobDetail.getJobDataMap();
		// The same map object is read and updated throughout the run. Status keys such as
		// isJobSuccess and jobExecutionMessage are written back into it rather than returned.
		jobConfigParms = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
		Date jobStartedDateTime = new Date();
		String startedDateTime = ApplicationUtil.convertDateToString(jobStartedDateTime,
				DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
		jobConfigParms.put("jobStartedDateTime", startedDateTime);
		/**
		 * Sending notification before data profiling execution
		 */
		if ("1".equals(jobConfigParms.get("notifyMe"))) {
			// The thread gets a copy of the map taken now, so the notification sees the start-time
			// values while this thread keeps changing the original. The job does not wait for it.
			Runnable r = () -> {
				HashMap<String, String> map = new HashMap<String, String>(jobConfigParms);
				ScheduledJobsService.notifyDataProfileBeforeExecution(map);
			};
			new Thread(r).start();
		}
		runDataProfileJob();
	}

	/**
	 * Scans every preference row and keeps only the character-data flag. An SQL error is logged
	 * and leaves characterData unchanged, and the result set, statement and pooled connection are
	 * released in every case.
	 */
	private void getDataProfilePreferences() {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.sm.dataprofile.helper.getdataprofilepreferences");
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				if ("DATA_PROFILE_IS_CHARACTER_DATA".equals(resultSet.getString("PREFERENCE_NAME"))) {
					characterData = ApplicationUtil.parseBoolean(resultSet.getString("PREFERENCE_VALUE"));
				}
			}
		} catch (SQLException e) {
			logger.error("Error Occured in method jobBeforeAdvise " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
	}

	/**
	 * Order matters: preferences and the request come first, and the stored password is resolved
	 * before the connection is opened. The table is loaded before the permission check because the
	 * catch block needs it to mark columns as failed. Every outcome ends up in jobConfigParms, and
	 * a refusal or error goes through the catch block.
	 */
	private void runDataProfileJob() {
		Connection connection = null;
		SMEnvironment environment = null;
		DataProfileJobRequest request = null;
		DBTable table = null;
		DataQualityDbUtil dqDbUtil = null;
		try {
			String userId = jobConfigParms.get("userId");
			UserManager userManager = new UserManager();
			UserDetails userDetails = userManager.getResolvedUserDetails(userId);
			getDataProfilePreferences();
			ObjectMapper mapper = new ObjectMapper();
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			// columnIds arrives as a comma string such as "3,7,12", so it is kept out of the
			// conversion and parsed separately into [3, 7, 12]. It is then put back so the job
			// data keeps its original entry. A value with spaces such as "3, 7" makes
			// Integer.valueOf throw, which ends in the catch block.
			String columnIds = jobConfigParms.remove("columnIds");
			request = mapper.convertValue(jobConfigParms, DataProfileJobRequest.class);
			jobConfigParms.put("columnIds", columnIds);
        						String lang = userDetails.getLanguage();
									String messageKey = "com.ads.mm.stb.alert.userpermissionmsg";
									String message = LanguageUtil.getLangProperty(lang, messageKey);
									// The permission result and the localized refusal message are
									// prepared here and used only later, at the
									// isRoleOrUserPermitted check.
									String permissionResult = ObjectPermissionFactory.getObjectPermission(
											"SM_TABLE", PermissionServiceUtil.OBJECT_ACTION.DATAPROFILING_PROFILEDATA,
							                    APIConstants.Module.METADATA_MANAGER);
			if (columnIds != null) {
				request.setColumnIds(Arrays.asList(columnIds.split(",")).stream().map(Integer::valueOf)
						.collect(Collectors.toList()));
			}

			environment = systemEnvironmentHelper.getEnvironmentById(request.getEnvironmentId());
			CryptoLibrary cryptoLibrary = new CryptoLibrary();
			// When the stored password decrypts to an empty string, the request's password is
			// encrypted and stored on the environment instead, so the decryption below yields the
			// request's password.
			if ("".equals(cryptoLibrary.decrypt(environment.getDatabasePassword()))) {
				environment.setDatabasePassword(cryptoLibrary.encrypt(request.getDbPassword()));
			}
			DBProperties.DatabaseType dbType = DBProperties.DatabaseType.fromString(environment.getDatabaseType());
			unAssessedDataTypes = UnAssessedDataProfileUtil.getUnAssessedDBDataTypsByDBType(dbType);
			dqDbUtil = DataQualityDbUtilFactory.getDataQualityDbUtil(dbType);
			// A database type with no profiler ends the run through the catch block.
			if (dqDbUtil == null)
				throw new RuntimeException("Invalid dqDbUtil");

			// From here on the environment holds the plain password, which the connection call
			// needs. A blank stored value becomes an empty password rather than being decrypted.
			if (environment.getDatabasePassword() == null || environment.getDatabasePassword().trim().isEmpty()) {
				environment.setDatabasePassword("");
			} else {
				environment.setDatabasePassword(cryptoLibrary.decrypt(environment.getDatabasePassword()));
			}
			DBEnvironment dbEnvironment = null;
			// ENVIRONMENT loads every schema of the active environment and leaves table null.
			// TABLE loads one table from the requested column ids and leaves dbEnvironment null.
			// That choice decides which branch runs after the connection opens.
			switch (request.getMetadataLevel()) {
			case ENVIRONMENT:
				dbEnvironment = systemEnvironmentHelper.loadActiveEnvironmentSchema(environment.getSystemId(),
						environment.getEnvironmentId());
				break;
			case TABLE:
				table = systemEnvironmentHelper.getTableColumns(request.getColumnIds());
				break;
			}

			// The flag is set to "true" only on a refusal, which tells the catch block to use the
			// localized message as each column's fail reason. The bare Exception carries no
			// message.
			jobConfigParms.put("isDataProfilePermitted", "false");
			if (!ApplicationUtil.isRoleOrUserPermitted(jobConfigParms.get("tableId"), AMMObjectTypes.SM_TABLE_ID,
					permissionResult, userDetails)) {
				jobConfigParms.put("JOB_EXE_MSG", message);
				jobConfigParms.put("isDataProfilePermitted", "true");
				throw new Exception();
			}
			RequestStatus requestStatus = null;
			// For Snowflake, double quotes in the URL are percent-encoded as %22 before the
			// connection is made.
			if ("Snowflake".equals(environment.getDatabaseType())) {
				environment.setDatabaseURL(environment.getDatabaseURL().replaceAll("\"", "%22"));
			}
			connection = dqDbUtil.getQuickConnection(dbType, environment);
			if (connection == null)
				throw new RuntimeException("Invalid quickConnection");
			// At environment level each table and view is prepared and profiled in turn on the one
			// connection. requestStatus is overwritten each time, so the final status reflects
			// only the last object processed.
			if (dbEnvironment != null) /* Environment */ {
				for (DBSchema dbSchema : dbEnvironment.getSchemas().values()) {
					if (request.isTables()) {
						for (DBTable dbTable : dbSchema.getTableMap().values()) {
							requestStatus = prepareTableForProfiling(request, dbTable);
							if (requestStatus.isRequestSuccess()) {
								requestStatus = dqDbUtil.doDataProfile(connection, request, environment, dbTable);
							}
						}
					}
					if (request.isViews()) {
						for (DBTable dbTable : dbSchema.getViewMap().values()) {
							requestStatus = prepareTableForProfiling(request, dbTable);
							if (requestStatus.isRequestSuccess()) {
								requestStatus = dqDbUtil.doDataProfile(connection, request, environment, dbTable);
							}
						}
					}
				}
			} else {
				// prepareTableForProfiling also trims the table's column map, so doDataProfile
				// sees only the columns it kept.
				requestStatus = prepareTableForProfiling(request, table);
				if (requestStatus.isRequestSuccess()) {
					requestStatus = dqDbUtil.doDataProfile(connection, request, environment, table);
				}
			}
			// requestStatus stays null only when the environment had no table or view to visit; in
			// that case no status keys are written.
			if (requestStatus != null) {
				jobConfigParms.put("isJobSuccess", "" + requestStatus.isRequestSuccess());
				jobConfigParms.put("jobExecutionMessage", requestStatus.getStatusMessage());
			}
		} catch (Exception e) {
			 // The failure status is written first so that it is in the map even when the rethrow
			 // below leaves execute.
			 jobConfigParms.put("isJobSuccess", "false");
			 jobConfigParms.put("jobExecutionMessage","Unable to execute the Data Profile Job due to : " + e.getMessage());
			logger.error("Unable to execute data profile job " + e.getMessage(), e);
			 List<DBColumn> allJobColums = new ArrayList<DBColumn>();
			// Only a table-level run can be reset here. Its column map may already be the reduced
			// one left by prepareTableForProfiling, and then only those columns are marked.
			if (table != null) {
				 List<DBColumn> tableColums = new ArrayList<DBColumn>(table.getColumnMap().values());
				tableColums.forEach(col -> {
					col.setDataProfileJobState("FAILED");
					col.setIncludeInDataProfile("N");
					col.setDataProfileStartDate(null);
					col.setDataProfileEndDate(null);
					// A permission refusal gives the localized message as the reason; any other
					// error gives the exception text.
					if("true".equalsIgnoreCase(jobConfigParms.get("isDataProfilePermitted"))) {
						col.setDataProfileJobFailReason(jobConfigParms.get("JOB_EXE_MSG"));
					}else {
						col.setDataProfileJobFailReason("Unable to execute the Data Profile Job due to : " + e.getMessage());
					}
					// Columns of unassessed types are shown as N/A with an empty reason instead of
					// FAILED.
					if (col.getDatatype() != null && unAssessedDataTypes.contains(col.getDatatype().toUpperCase())) {
						col.setDataProfileJobState("N/A");
						col.setIncludeInDataProfile("N");
						col.setDataProfileJobFailReason("");
					}
					allJobColums.add(col);
				});
				if (dqDbUtil != null && request != null)
					dqDbUtil.updateDataProfileJobDetails(allJobColums,request.getUserId());
				broadcastMessage("true");
			} else {
				// With no table (environment level, or a failure before the table was loaded), the
				// failure is rethrown out of execute after the status keys above are set. The
				// finally block still runs.
				throw new RuntimeException("tableColumns Object Not Found in doDataProfile");
			}
		} finally {
		    if(environment !=null) {
			        // The environment's model file is deleted after every run, successful or not.
			        // A failed delete is only logged at debug level.
			        File modelFile = new File(environment.getModelFile());
			        if(modelFile.exists()) {
			          if (!modelFile.delete()) {
			        	  logger.debug("Failed to delete file");
			          }
			       }
		    }
			ADSConnectionPool.release(connection);
		}
	}

	/**
	 * Marks the table's columns for profiling, saves that state and swaps the table's column map,
	 * all in place on the given table. Columns already in a running job are left out. Example: A
	 * (id 1), B (id 2, already running) and C (id 3, unassessed type) give queryMap {A} and
	 * dataProfiledList [1, 3]. A is saved as WAITING and C as N/A, deleteColumnDataProfile gets
	 * [1, 3], and the map becomes {A}.
	 */
	private RequestStatus prepareTableForProfiling(DataProfileJobRequest request, DBTable table) {
		// Column ids that another run is already profiling for this table.
		List<Integer> allDataProfliedColumns = systemEnvironmentHelper.getRunningJobColumns(table.getSTMId());
		List<DBColumn> tableColumns = new ArrayList<>(table.getColumnMap().values());
		Map<String, DBColumn> queryMap = new HashMap<>();
		tableColumns.forEach(new Consumer<DBColumn>() {

			@Override
			public void accept(DBColumn t) {
				t.setDataProfileJobState("WAITING");
				t.setIncludeInDataProfile("Y");
				t.setDataProfileStartDate(Calendar.getInstance());
				// A blank type is treated as "string", so the upper-case comparisons below never
				// see null.
				if (t.getDatatype() == null || t.getDatatype().trim().isEmpty()) {
					t.setDatatype("string");
				}
				// Unassessed columns keep their N/A state and are not added to queryMap, but they
				// still reach dataProfiledList below.
				if (unAssessedDataTypes.contains(t.getDatatype().toUpperCase())) {
					t.setDataProfileJobState("N/A");
					t.setIncludeInDataProfile("N");
					return;
				}
				// A column not already running is profiled. queryMap is keyed by column name, so
				// two columns sharing a name keep only the later one.
				if (!allDataProfliedColumns.contains(t.getSTCMId())) {
					queryMap.put(t.getColumnName(), t);
				} else if (!allDataProfliedColumns.contains(t.getSTCMId()) && !characterData
						&& !stringDataTypes.contains(t.getDatatype().toUpperCase())) {
					queryMap.put(t.getColumnName(), t);
				}
			}
		});
		// Ids of every column not already running, including the N/A ones.
		List<Integer> dataProfiledList = tableColumns.stream()
				.filter(column -> !allDataProfliedColumns.contains(column.getSTCMId())).map(DBColumn::getSTCMId)
				.collect(Collectors.toList());
		RequestStatus requestStatus = new RequestStatus(true);
		if (!dataProfiledList.isEmpty()) {
			List<DBColumn> allJobColums = tableColumns.stream()
					.filter(column -> dataProfiledList.contains(column.getSTCMId())).collect(Collectors.toList());

			// If saving the job state fails, the column map is left as it was and the failing
			// status is returned, so the caller skips doDataProfile.
			requestStatus = systemEnvironmentHelper.updateDataProfileJobDetails(allJobColums, request.getUserId());
			if (requestStatus.isRequestSuccess()) {
				table.setColumnMap(null);
				table.setColumnMap(queryMap);

				requestStatus = systemEnvironmentHelper.deleteColumnDataProfile(dataProfiledList);
			}
		} else {
			// With every column already running, queryMap is empty and becomes the table's map,
			// and the status stays successful.
			table.setColumnMap(null);
			table.setColumnMap(queryMap);
		}
		return requestStatus;
	}

	/**
	 * Sends a small JSON notice to each websocket listener registered for
	 * DATA_PROFILE_JOB_NOTIFIER and the given job id. Any exception is logged and swallowed, so a
	 * failed broadcast never changes the job's outcome.
	 */
	public void broadcastMessage(String retJob) {
		try {
			String type = "DATA_PROFILE_JOB_NOTIFIER";
			ArrayList<SocketClient> clients = WebSocketServer.getListeners(type,retJob);
			if (clients != null) {
				for (SocketClient socketClient : clients) {
					// retJob is inserted as is; for "true" the text is {"actionName":
					// "DATA_PROFILE_JOB_NOTIFIER" ,"jobId": "true","type":
					// "DATA_PROFILE_JOB_NOTIFIER"}.
					String resultJsonStr = "{\"actionName\": \""
							+ "DATA_PROFILE_JOB_NOTIFIER" + "\" ,"
							+ "\"jobId\": \"" + retJob + "\","
							+ "\"type\": \"" + "DATA_PROFILE_JOB_NOTIFIER" + "\"}";
					SocketClient.send(resultJsonStr, socketClient.session);
				}
			}
		} catch (Exception ex) {
			logger.error("Exception Occured during Method broadcastMessage with jobId: " + retJob + " ", ex);
		}
	}

}
