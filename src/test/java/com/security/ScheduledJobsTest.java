/*
 * Schedules several jobs through PlatformJobsTest's helpers and checks each job's effect in the
 * repository. The jobs cover the data quality score roll-up, a CAT script run with its dialog's
 * defaults or with an option set by its workflow's script node, the mapping lineage sync, expanded
 * logical names, and a metadata rescan of a PostgreSQL schema. Setup reuses PlatformJobsTest's
 * repository and sign-in, points APP_PATH at the main webapp only while settings and messages
 * load, then switches it back before the permission map loads. The rescan test is aborted, not
 * failed, when PostgreSQL cannot be reached.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.mm.db.util.DBHelper;
import com.ads.scheduler.jobs.MetadataScanJob;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.form.CATOption;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.zalnorex.mm.util.CryptoLibrary;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The section W jobs no other test runs, scheduled through JobSchedulerService with the parameters each job reads and
 * fired on the clustered scheduler: the data quality roll-up, a CAT run with its dialog's defaults, the mapping lineage
 * sync, the expanded logical names of an environment's tables (Spark, local), and the rescan of a PostgreSQL environment (the source database of CI; property postgresql.test.url).
 */
class ScheduledJobsTest {

	/**
	 * Defaults to a local database unless the postgresql.test.url system property is set.
	 */
	private static final String URL = System.getProperty("postgresql.test.url", "jdbc:postgresql://127.0.0.1:5432/scan_test");

	@BeforeAll
	static void scheduler() throws Exception {
		// Must run first: later steps need the repository, the running scheduler and the signed-in
		// token.
		PlatformJobsTest.repository(); // the test repository, the scheduler started, the Administrator signed in
		// The main webapp path applies only to the smart connector check and the message load; the
		// path is reset to the test webapp before the permission map and every test.
		ApplicationUtil.APP_PATH = "src/main/webapp/"; // the instance's own settings (smart connector on) and messages
		ApplicationUtil.isSmartConnectorEnabled();
		LanguageUtil.loadProperties((jakarta.servlet.ServletContext) null);
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		ObjectPermissionFactory.loadPermissionMap();
	}

	@AfterAll
	static void shutdown() throws Exception {
		// Signs out once after all tests.
		PlatformJobsTest.logout();
	}

	@Test
	void dataQualityCatLineageAndElnJobsRunOnTheScheduler() throws Exception {
		// Seeds one system with a PROD environment and a CUST_ADDR table whose two columns score
		// 90 and 70.
		long systemId = ElnMetadataJobTest.insert("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES (?)", "Scored " + System.nanoTime());
		long environmentId = ElnMetadataJobTest.insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENV_NAME) VALUES (?, 'PROD')", systemId);
		long tableId = ElnMetadataJobTest.insert("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, TABLE_NAME) VALUES (?, ?, 'CUST_ADDR')", systemId, environmentId);
		ElnMetadataJobTest.insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SYSTEM_ID, SCE_ID, TABLE_NAME, COLUMN_NAME, DQTOOL_SCORE) VALUES (?, ?, ?, 'CUST_ADDR', 'ID', 90),"
				+ " (?, ?, ?, 'CUST_ADDR', 'CITY', 70)", tableId, systemId, environmentId, tableId, systemId, environmentId);
		// An abbreviations catalogue mapping cust to Customer and addr to Address; with delimiter
		// "_" the table name CUST_ADDR expands to "Customer Address".
		long catalogId = ElnMetadataJobTest.insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Abbreviations', 48)");
		ElnMetadataJobTest.insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, DEFINITION, CATEGORY_ID) VALUES ('cust', 'Customer', ?), ('addr', 'Address', ?)",
				catalogId, catalogId);

		// Keeps the id between 300000 and 399999, apart from the 400000 range of the next test; a
		// nanoTime ending in 12345 gives 312345.
		long catId = System.nanoTime() % 100_000 + 300_000; // a CAT file of its own
		ElnMetadataJobTest.insert("INSERT INTO CAT_TEMPLATES (CAT_ID, CAT_NAME, CAT_TAB_ID, CAT_SCRIPTING_LANGUAGE) VALUES (?, 'Nightly greeter', 1, 'Javascript')", catId);
		Files.createDirectories(Paths.get(CFXCat.CATAbsoultePath()));
		// The script returns a greeting built from the option "who", which it does not define
		// itself.
		Files.writeString(Paths.get(CFXCat.CATFolderPathWithExtension((int) catId)), "function execute() { return 'Hello ' + who; }");
		// The option's JSON properties give "who" the default "World"; it is nested as option,
		// tab, profile, dialog before being saved for the CAT id.
		CATOption who = new CATOption();
		who.setCatOptionName("who");
		who.setCatOptionProperties("{\"type\":\"text\",\"defaultValue\":\"World\"}");
		CFXDialogTab tab = new CFXDialogTab();
		tab.setCatOptionsList(new ArrayList<>(List.of(who)));
		CFXProfile profile = new CFXProfile();
		profile.setProfileName("Default");
		profile.setCatTabsList(new ArrayList<>(List.of(tab)));
		CFXDialog dialog = new CFXDialog("Greeting");
		dialog.setCatDialogProfileList(new ArrayList<>(List.of(profile)));
		assertTrue(new CatDialogOptionsDao().saveCatDialogOptions(new ArrayList<>(List.of(dialog)), (int) catId));
		// The workflow id is passed to the job as selectedBde.
		int workflowId = new CatDialogOptionsDao().addNewDialogWorkflow((int) catId, "Dialogs", "Administrator");

		// A mapping with one specification row, which the lineage sync is expected to append to
		// APPENDED_MAP_SPEC_RECORDS.
		long mapId = ElnMetadataJobTest.insert("INSERT INTO MAPPING_DETAILS (PROJECT_ID, MAP_NAME) VALUES (1, ?)", "Scheduled sync " + System.nanoTime());
		long mapSeqId = ElnMetadataJobTest.insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID) VALUES (?)", mapId);

		// Kept in its own variable because the stored check below reads the same job again.
		Map<String, String> dataQuality = PlatformJobsTest.job(AMMObjectTypes.SM_METADATA_ID, Map.of("jobType", "DATA_QUALITY"));
		// Runs the four jobs by name on the scheduler and returns each one's result values keyed
		// by that name.
		Map<String, Map<String, String>> afterRun = PlatformJobsTest.runOnScheduler(Map.of("Data quality", dataQuality,
				"Greeter", PlatformJobsTest.job(AMMObjectTypes.CAT_ID, Map.of("objectId", String.valueOf(catId), "selectedBde", String.valueOf(workflowId))),
				"Lineage sync", PlatformJobsTest.job(AMMObjectTypes.MAPPING_LINEAGE_SYNC_SCHEDULE_ID, Map.of()),
				"Expand names", PlatformJobsTest.job(AMMObjectTypes.SM_ENVIRONMENT_ID, Map.of("jobType", "METADATA_ELN_FORMATER", "objectType", "SM_ENVIRONMENT",
						"objectId", String.valueOf(environmentId), "selectedCatalogs", "Abbreviations:" + catalogId, "delimiter", "_", "elnScope", "TABLES"))));

		assertEquals("Data quality Job Successfully Executed", PlatformJobsTest.stored("Data quality", dataQuality, "JOB_EXE_MSG", "Data quality Job Successfully Executed"));
		// The environment score is the columns' mean: (90 + 70) / 2 = 80.0.
		assertEquals(80.0, single("SELECT DQ_SCORE FROM SYS_CON_ENVIRONMENTS WHERE SCE_ID = ?", environmentId), "the columns' scores roll up to the environment");
		assertEquals("true", afterRun.get("Expand names").get("isRequestSuccess"), afterRun.get("Expand names").get("isRequestStatusMessage"));
		assertEquals("Customer Address", single("SELECT EXPANDED_LOGICAL_NAME FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", tableId));
		assertEquals("Hello World", afterRun.get("Greeter").get("JOB_EXE_MSG"), "the script runs with the defaults of its dialog");
		// Polls up to 100 times with 100 ms sleeps, about ten seconds, until the sync has written
		// its row.
		Object appended = null; // the sync runs on a thread of its own after the job
		for (int wait = 0; appended == null && wait < 100; wait++, Thread.sleep(100)) {
			appended = single("SELECT MAP_ID FROM APPENDED_MAP_SPEC_RECORDS WHERE MAP_SEQ_ID = ?", mapSeqId);
		}
		// The cast makes the expected value an Integer so that equals matches the object the query
		// returns for MAP_ID.
		assertEquals((int) mapId, appended);
		// COUNT(*) is compared with 1L, and the cast lets the history description be compared as
		// VARCHAR.
		assertEquals(1L, single("SELECT COUNT(*) FROM AMM_HISTORY WHERE OBJECTTYPEID = ? AND CAST(HISTORYDESC AS VARCHAR(100)) = 'Mapping Lineage data reset'",
				Long.parseLong(AMMObjectTypes.LINEAGE_DATA_ID)), "the run is in the lineage's history");
		Files.delete(Paths.get(CFXCat.CATFolderPathWithExtension((int) catId)));
	}

	@Test
	void aCatJobRunsWithTheOptionItsWorkflowsLastScriptNodeSets(@TempDir Path documents) throws Exception {
		// The common database is created under the temporary folder, then APP_PATH is reset so the
		// rest of the test uses the test webapp.
		ApplicationUtil.APP_PATH = documents + "/"; // the workflow's nodes are kept in the common record store
		CommonDatabaseContext.initCommonDatabase();
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		// The 400000 range keeps this CAT id apart from the first test's.
		long catId = System.nanoTime() % 100_000 + 400_000;
		ElnMetadataJobTest.insert("INSERT INTO CAT_TEMPLATES (CAT_ID, CAT_NAME, CAT_TAB_ID, CAT_SCRIPTING_LANGUAGE) VALUES (?, 'Routed greeter', 1, 'Javascript')", catId);
		Files.createDirectories(Paths.get(CFXCat.CATAbsoultePath()));
		Files.writeString(Paths.get(CFXCat.CATFolderPathWithExtension((int) catId)), "function execute() { return 'Hello ' + who; }");
		int scriptId = new CfxScriptDao().saveCatConditionalScriptName("Pick", (int) catId, "Administrator");
		// The script node sets "who" to "Script", which replaces the dialog default when the CAT
		// script runs.
		CfxScriptDao.writeScriptFile("" + scriptId, "function executeFlow() { setOptionValue('who', 'Script'); return 'Done'; }");
		int workflowId = new CatWorkflowDao().addNewDialogWorkflow("Routed", "Administrator");
		// One script node and no links, so the workflow walk ends after that node.
		assertTrue(new CatWorkflowDao().saveAndUpdateWorkFlow(workflowId, "{\"nodeDataArray\": [{\"id\": " + scriptId + ", \"key\": \"Pick\", \"category\": \"Script\"}],"
				+ " \"linkDataArray\": []}", "Administrator"));

		Map<String, Map<String, String>> afterRun = PlatformJobsTest.runOnScheduler(Map.of("Routed greeter",
				PlatformJobsTest.job(AMMObjectTypes.CAT_ID, Map.of("objectId", String.valueOf(catId), "selectedBde", String.valueOf(workflowId)))));
		assertEquals("Hello Script", afterRun.get("Routed greeter").get("JOB_EXE_MSG"), "a node with no link onwards ends the walk");
		Files.delete(Paths.get(CFXCat.CATFolderPathWithExtension((int) catId)));
		// Removes the script's folder under the documents base path.
		FileUtils.deleteDirectory(Paths.get(ApplicationUtil.getDocumentsBasePath(), "CATFX", "SCRIPTS", "" + scriptId).toFile());
	}

	@Test
	void metadataScanJobRescansTheEnvironmentIntoANewVersion() throws Exception {
		// Recreates the rescan schema holding only the customer table, so the first scan sees one
		// table.
		try (Connection con = DriverManager.getConnection(URL, "scan", "scan"); Statement st = con.createStatement()) {
			for (String sql : new String[] { "DROP SCHEMA IF EXISTS rescan CASCADE", "CREATE SCHEMA rescan", "CREATE TABLE rescan.customer (id INT PRIMARY KEY)" }) {
				st.execute(sql);
			}
		} catch (SQLException e) {
			// Aborts rather than fails the test when the database is unreachable.
			Assumptions.abort("no PostgreSQL at " + URL + ": " + e.getMessage());
		}
		long systemId = ElnMetadataJobTest.insert("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES (?)", "Rescanned " + System.nanoTime());
		// The password column holds the encrypted form of the password.
		long environmentId = ElnMetadataJobTest.insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENV_NAME, DATABASE_TYPE, DATABASE_DRIVER, DATABASE_URL, USER_NAME, PASSWORD,"
				+ " SCHEMA_NAME) VALUES (?, 'PROD', 'POSTGRESQL', 'org.postgresql.Driver', ?, 'scan', ?, 'rescan')", systemId, URL, new CryptoLibrary().encrypt("scan"));
		DBHelper helper = new DBHelper();
		helper.setDatabaseSchema("rescan");
		helper.setReadTables(true);
		// A fresh upload of the schema builds the first version of the environment, holding
		// customer only.
		RequestStatus scanned = new SystemManagerUtil(BaseUtil.TokenType.USER_DETAILS.toString(), PlatformJobsTest.TOKEN).scanIntoEnvironment((int) environmentId, helper,
				DBProperties.Operation.FRESH_UPLOAD);
		assertTrue(scanned.isRequestSuccess(), scanned.getStatusMessage());
		try (Connection con = DriverManager.getConnection(URL, "scan", "scan"); Statement st = con.createStatement()) {
			// Added after the first scan, so the scheduled rescan has a new table to pick up.
			st.execute("CREATE TABLE rescan.invoice (id INT PRIMARY KEY, amount NUMERIC(10, 2))");
		}

		// versionFlag 1 keeps the pre-rescan state as a version under the given label; the
		// placeholders in the description are filled with the system and environment names.
		Map<String, Map<String, String>> afterRun = PlatformJobsTest.runOnScheduler(Map.of("Nightly rescan", PlatformJobsTest.job(AMMObjectTypes.SM_ENVIRONMENT_ID,
				Map.of("jobType", "METADATA_SCAN", "SCE_ID", String.valueOf(environmentId), "systemId", String.valueOf(systemId), "loginUser", "Administrator",
						"importAction", "updateAndAdd", "tableDisplayFlag", "1", "versionFlag", "1", "versionLabel", "Before rescan",
						"versionChangeDescription", "Rescan of %SYSTEM_NAME% %ENVIRONMENT_NAME%"))));

		assertEquals("Metadata Scan Job Successfully Executed", afterRun.get("Nightly rescan").get("JOB_EXE_MSG"));
		assertEquals("rescan.customer,rescan.invoice", single("SELECT LISTAGG(TABLE_NAME, ',') WITHIN GROUP (ORDER BY TABLE_NAME) FROM SYSTEM_TABLE_METADATA"
				+ " WHERE SCE_ID = ?", environmentId), "the new table is added to the active environment");
		// The inactive copy of the environment still lists only customer.
		assertEquals("rescan.customer", single("SELECT LISTAGG(STM.TABLE_NAME, ',') FROM SYSTEM_TABLE_METADATA STM JOIN SYS_CON_ENVIRONMENTS SCE"
				+ " ON SCE.SCE_ID = STM.SCE_ID WHERE SCE.SYSTEM_ID = ? AND SCE.STATUS <> 'Active'", systemId), "the environment as it was is kept as a version");
		// The active environment moves to version 2.00 with the label and the expanded
		// description.
		assertEquals("2.00 Before rescan: Rescan of " + afterRun.get("Nightly rescan").get("systemName") + " PROD", single("SELECT VERSION || ' '"
				+ " || VERSION_LABEL || ': ' || CHANGE_DESCRIPTION FROM SYS_CON_ENVIRONMENTS WHERE SCE_ID = ?", environmentId));
	}

	@Test
	void theScanJobsChangeDescriptionTakesNamesWithDollarOrBackslashAsTheyAre() {
		// US$ and the backslash must come through unchanged; in a java.util.regex replacement
		// string these characters mean group references and escapes.
		assertEquals("Rescan of US$ by CORP\\ann", MetadataScanJob.expandTemplate("Rescan of %SYSTEM_NAME% by %USER_NAME%",
				Map.of("%SYSTEM_NAME%", "US$", "%USER_NAME%", "CORP\\ann")));
	}

	/**
	 * Binds the single long parameter and returns the first column of the first row, or null when
	 * there is no row.
	 */
	private static Object single(String sql, long id) throws SQLException {
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setLong(1, id);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
