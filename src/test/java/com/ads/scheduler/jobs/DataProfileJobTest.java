/*
 * Runs data profiling end to end against a real PostgreSQL schema. Each test creates a schema,
 * scans it into the repository as a new system and environment, and schedules a DATA_PROFILE job
 * through JobSchedulerService. It then fetches the stored JobDetail from the Quartz scheduler and
 * hands it to DataProfileJob directly. Results are read back from the repository by profile, keyed
 * by column name. The scan needs the Administrator session that repository() registers under
 * TOKEN, and each test removes that session in finally.
 */
package com.ads.scheduler.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.security.JobSchedulerService;
import com.zalnorex.mm.util.CryptoLibrary;
import com.security.ObjectPermissionFactory;
import com.security.QuartzSchedulerManager;
import com.security.SessionRegistry;
import com.security.SqlQueryLoader;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;

/**
 * Data profiling of a scanned PostgreSQL table (the source database of CI; property
 * postgresql.test.url), scheduled through JobSchedulerService as a DATA_PROFILE job of the table
 * and run as the scheduler runs it: each column's counts and extremes land in COLUMN_DATA_PROFILE. A job of the
 * environment profiles each of its tables and leaves the columns another job is profiling to that job.
 */
class DataProfileJobTest {

	/**
	 * The default URL applies when the system property is absent. The credentials scan/scan are
	 * used both to build the schema and in the stored environment.
	 */
	private static final String URL = System.getProperty("postgresql.test.url", "jdbc:postgresql://127.0.0.1:5432/scan_test");
	/**
	 * Session token registered in repository() and removed at the end of each test.
	 */
	private static final String TOKEN = "data-profile-job-test";

	@Test
	void aScheduledProfileOfATableStoresEachColumnsCountsAndExtremes() throws Exception {
		// Four rows: ids 1 to 4, and colours red, red, blue and NULL, which produce the profile
		// expected further down.
		long environmentId = scannedEnvironment("profiling", "CREATE TABLE profiling.item (id INT PRIMARY KEY, colour VARCHAR(10))",
				"INSERT INTO profiling.item VALUES (1, 'red'), (2, 'red'), (3, 'blue'), (4, NULL)");
		try {
			// The second column joins table id and column id with ':' so one query returns both;
			// split(":")[0] is the table id.
			Map<String, String> columns = profile("SELECT STCM.COLUMN_NAME, STCM.STM_ID || ':' || STCM.STCM_ID FROM SYSTEM_TABLE_COLUMNS_METADATA STCM"
					+ " WHERE STCM.SCE_ID = ?", environmentId);
			String tableId = columns.get("id").split(":")[0];

			Map<String, String> job = new HashMap<>();
			// The nanoTime suffix keeps the job name, and so the scheduler's job key, unique
			// across runs.
			job.put("jobName", "Profile item " + System.nanoTime());
			job.put("objectTypeId", AMMObjectTypes.SM_TABLE_ID);
			job.put("jobType", "DATA_PROFILE");
			// Scheduled an hour ahead so it is not due while the test runs; the test executes it
			// itself below.
			job.put("scheduledDateTime", ApplicationUtil.convertDateToString(new Date(System.currentTimeMillis() + 3_600_000),
					DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
			job.put("period", "once");
			job.put("userId", "Administrator");
			job.put("environmentId", String.valueOf(environmentId));
			job.put("tableId", tableId);
			// Column ids are the parts after ':', joined with a comma.
			job.put("columnIds", columns.get("id").split(":")[1] + "," + columns.get("colour").split(":")[1]);
			job.put("metadataLevel", "TABLE");
			job.put("distinctValues", "true");
			job.put("minValue", "true");
			job.put("maxValue", "true");
			RequestStatus scheduled = new JobSchedulerService().scheduleAMMJob(job);
			assertTrue(scheduled.isRequestSuccess(), scheduled.getStatusMessage());
			// The service writes isFullObjectScheduled back into the passed map. Here every column
			// of the table is listed, and it reads "true".
			assertEquals("true", job.get("isFullObjectScheduled"));

			// run as the scheduler runs it: the stored job with its parameters
			JobDetail detail = QuartzSchedulerManager.scheduler.getJobDetail(new JobKey(job.get("jobName"),
					ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.SM_TABLE_ID)));
			// The proxy answers only getJobDetail and returns null for any other method. A call to
			// a method returning a primitive would therefore throw a NullPointerException.
			new DataProfileJob().execute((JobExecutionContext) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { JobExecutionContext.class }, (proxy, method, args) -> "getJobDetail".equals(method.getName()) ? detail : null));
			// Each value is unique count, null count, minimum and maximum, joined with '/'.
			Map<String, String> profiled = profile("SELECT STCM.COLUMN_NAME, CDP.UNIQUE_VALUES || '/' || CDP.NULL_VALUES || '/' || CDP.MIN_VALUE"
					+ " || '/' || CDP.MAX_VALUE FROM COLUMN_DATA_PROFILE CDP JOIN SYSTEM_TABLE_COLUMNS_METADATA STCM ON STCM.STCM_ID = CDP.STCM_ID"
					+ " WHERE STCM.SCE_ID = ?", environmentId);
			// Worked values: id has 4 distinct values, 0 nulls, a minimum of 1 and a maximum of 4.
			// Colour has 2 distinct values (red and blue; the NULL is counted as a null), 1 null,
			// and blue and red as the string minimum and maximum.
			assertEquals(Map.of("id", "4/0/1/4", "colour", "2/1/blue/red"), profiled);
			assertEquals(Map.of("id", "COMPLETED", "colour", "COMPLETED"), profile("SELECT COLUMN_NAME, DATA_PROFILE_JOB_STATE"
					+ " FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE SCE_ID = ?", environmentId));
		} finally {
			// Runs even when an assertion fails, so the session never outlives the test.
			SessionRegistry.removeUserDetails(TOKEN);
		}
	}

	@Test
	void anEnvironmentProfileLeavesAColumnAnotherJobIsProfilingToThatJob() throws Exception {
		// Two tables, item(id) and stock(sku, qty), with one row each, so the environment job has
		// more than one table to walk.
		long environmentId = scannedEnvironment("stocked", "CREATE TABLE stocked.item (id INT PRIMARY KEY)",
				"CREATE TABLE stocked.stock (sku INT PRIMARY KEY, qty INT)", "INSERT INTO stocked.item VALUES (1)", "INSERT INTO stocked.stock VALUES (1, 5)");
		try {
			// qty is marked RUNNING in the repository before the job is scheduled.
			try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement ps = con.prepareStatement(
					"UPDATE SYSTEM_TABLE_COLUMNS_METADATA SET DATA_PROFILE_JOB_STATE = 'RUNNING' WHERE SCE_ID = ? AND COLUMN_NAME = 'qty'")) {
				ps.setLong(1, environmentId); // another job is profiling qty
				ps.executeUpdate();
			}
			Map<String, String> job = new HashMap<>();
			job.put("jobName", "Profile stocked " + System.nanoTime());
			job.put("objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID);
			job.put("jobType", "DATA_PROFILE");
			job.put("scheduledDateTime", ApplicationUtil.convertDateToString(new Date(System.currentTimeMillis() + 3_600_000),
					DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
			job.put("period", "once");
			job.put("userId", "Administrator");
			job.put("environmentId", String.valueOf(environmentId));
			// The job works at environment level with tables=true and names no tableId or
			// columnIds, so it covers the environment's tables.
			job.put("metadataLevel", "ENVIRONMENT");
			job.put("tables", "true");
			job.put("distinctValues", "true");
			assertTrue(new JobSchedulerService().scheduleAMMJob(job).isRequestSuccess());
			JobDetail detail = QuartzSchedulerManager.scheduler.getJobDetail(new JobKey(job.get("jobName"),
					ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.SM_ENVIRONMENT_ID)));
			new DataProfileJob().execute((JobExecutionContext) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { JobExecutionContext.class }, (proxy, method, args) -> "getJobDetail".equals(method.getName()) ? detail : null));
			// id and sku finish as COMPLETED, while qty keeps the RUNNING state set above.
			assertEquals(Map.of("id", "COMPLETED", "sku", "COMPLETED", "qty", "RUNNING"), profile("SELECT COLUMN_NAME, DATA_PROFILE_JOB_STATE"
					+ " FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE SCE_ID = ?", environmentId));
		} finally {
			SessionRegistry.removeUserDetails(TOKEN);
		}
	}

	/**
	 * The PostgreSQL schema made anew by the statements, and the id of a repository environment it
	 * is scanned into (the test aborts without PostgreSQL); the repository is set up as by repository().
	 */
	private static long scannedEnvironment(String schema, String... statements) throws Exception {
		try (Connection con = DriverManager.getConnection(URL, "scan", "scan"); Statement st = con.createStatement()) {
			// CASCADE drops the tables left by an earlier run, so each run starts from the given
			// statements only.
			st.execute("DROP SCHEMA IF EXISTS " + schema + " CASCADE");
			st.execute("CREATE SCHEMA " + schema);
			for (String sql : statements) {
				st.execute(sql);
			}
		} catch (SQLException e) {
			// abort reports the test as aborted rather than failed when the database cannot be
			// reached.
			Assumptions.abort("no PostgreSQL at " + URL + ": " + e.getMessage());
		}
		// The repository is prepared only after the source schema exists.
		repository();
		long systemId = insert("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES (?)", schema + " " + System.nanoTime());
		// The password column holds the CryptoLibrary encryption of the plain password "scan".
		long environmentId = insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENV_NAME, DATABASE_TYPE, DATABASE_DRIVER,"
				+ " DATABASE_URL, USER_NAME, PASSWORD) VALUES (?, 'PROD', 'POSTGRESQL', 'org.postgresql.Driver', ?, 'scan', ?)", systemId, URL,
				new CryptoLibrary().encrypt("scan"));
		DBHelper helper = new DBHelper();
		// The scan is limited to the new schema and asked to read its tables.
		helper.setDatabaseSchema(schema);
		helper.setReadTables(true);
		// The generated environment id is narrowed to int for scanIntoEnvironment and loaded with
		// FRESH_UPLOAD.
		RequestStatus scanned = new SystemManagerUtil(BaseUtil.TokenType.USER_DETAILS.toString(), TOKEN)
				.scanIntoEnvironment((int) environmentId, helper, DBProperties.Operation.FRESH_UPLOAD);
		assertTrue(scanned.isRequestSuccess(), scanned.getStatusMessage());
		return environmentId;
	}

	/** The test repository, its queries and permissions, the scheduler, and the Administrator signed in. */
	private static void repository() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		ADSConnectionPool.getConnection().close(); // the test repository, before the messages switch the path
		ApplicationUtil.APP_PATH = "src/main/webapp/";
		// The null is cast to pick the ServletContext overload.
		LanguageUtil.loadProperties((jakarta.servlet.ServletContext) null);
		// Restored to the test path for every later step.
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		MastersBag.reloadAMMObjectTypes();
		ObjectPermissionFactory.loadPermissionMap();
		Properties settings = new Properties();
		settings.setProperty("DBType", "SQLSERVER");
		QuartzSchedulerManager.configureScheduler(settings);
		// The Administrator's details go under TOKEN, which SystemManagerUtil is given in
		// scannedEnvironment.
		SessionRegistry.addUserDetails(TOKEN, new UserDao().getUserDetailsByUserId("Administrator"));
	}

	private static long insert(String sql, Object... params) throws SQLException {
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			// Parameters are bound in order from index 1. The generated key is read as a long, and
			// keys.next() is not checked.
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				keys.next();
				return keys.getLong(1);
			}
		}
	}

	private static Map<String, String> profile(String sql, long environmentId) throws SQLException {
		// A TreeMap compares equal to Map.of by content. Two tables with the same column name
		// would overwrite each other here; the tests use distinct names.
		Map<String, String> rows = new TreeMap<>();
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setLong(1, environmentId);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					rows.put(rs.getString(1), rs.getString(2));
				}
			}
		}
		return rows;
	}
}
