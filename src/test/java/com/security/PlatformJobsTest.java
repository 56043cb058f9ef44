/*
 * Drives platform back-end paths against a live repository and an in-process Quartz scheduler. It
 * covers running CAT scripts through the REST helpers and through events from another instance,
 * recording and running app data export and import jobs, mailing licence reminders to a GreenMail
 * SMTP server, saving CAT dialogs and workflows, and firing cleanup jobs on the scheduler.
 * repository() must run first: it points the application at the test webapp folder, loads queries
 * and object types, starts the scheduler and registers the Administrator's session under TOKEN,
 * which the request helpers reuse. Jobs run either directly, through execute() with a Proxy
 * context that answers only getJobDetail, or on the scheduler, with a job listener waited on.
 * Several tests switch the static ApplicationUtil.APP_PATH and set it back to the test folder, so
 * that global is shared state.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.EmailUtil;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.events.Event;
import com.ads.api.util.EventUtil;
import com.ads.scheduler.jobs.AppDataExporterJob;
import com.ads.scheduler.jobs.AppDataImporterJob;
import com.ads.scheduler.jobs.LicenseExpiryNotifierJob;
import com.ads.services.webservice.rest.helper.AppDataMigrationJobResourceHelper;
import com.ads.services.webservice.rest.helper.MiscellaneousResourceHelper;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATOption;
import com.cs.cmm.util.dao.HistoryForm;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldaro.idr.dao.InstanceConfigurationRepository;
import com.raldaro.idr.vo.InstanceConfiguration;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.ads.services.webservice.rest.helper.CATfXResourceHelper;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.raldaro.idr.vo.IDRJobOptions;
import com.raldaro.idr.vo.InstanceDataReplicationJobDetails;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.listeners.JobListenerSupport;
import org.springframework.http.ResponseEntity;

/**
 * The CATfX REST back end and the app data migrator jobs, run as their REST and screen calls run them,
 * the licence reminder job as the scheduler runs it (mail to an in-process SMTP server), and section W job types that
 * no other test runs, scheduled through JobSchedulerService and fired on the clustered scheduler.
 */
class PlatformJobsTest {

	/**
	 * An SMTP server on a free port. Tests read the port back through mail.getSmtp().getPort()
	 * when they write the mail settings, so no fixed port is assumed anywhere.
	 */
	@RegisterExtension
	static GreenMailExtension mail = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

	/**
	 * The session key under which the Administrator is registered. request(true, ...) sends it
	 * after the USER_DETAILS token type in the Authorization header, and the replication test
	 * base64-encodes that same pair as the target instance's auth token.
	 */
	static final String TOKEN = "platform-jobs-test";
	/**
	 * Loaded once in repository() and passed to the services, managers and workflow runners that
	 * act on a user's behalf.
	 */
	private static UserDetails administrator;

	@BeforeAll
	static void repository() throws Exception {
		// Set before anything resolves files against APP_PATH. Tests that need src/main/webapp
		// switch to it only briefly and restore this value.
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		MastersBag.reloadAMMObjectTypes();
		Properties settings = new Properties();
		settings.setProperty("DBType", "SQLSERVER");
		// Only the database type is set before the scheduler starts. Tests then reach the running
		// scheduler through the static QuartzSchedulerManager.scheduler field.
		QuartzSchedulerManager.configureScheduler(settings);
		QuartzSchedulerManager.startScheduler();
		// Registers the looked-up Administrator under TOKEN, so any request carrying that token
		// resolves to this user.
		administrator = new UserDao().getUserDetailsByUserId("Administrator");
		SessionRegistry.addUserDetails(TOKEN, administrator);
	}

	@AfterAll
	static void logout() throws Exception {
		// The session goes first. shutdown(true) then waits for jobs still executing before the
		// scheduler stops.
		SessionRegistry.removeUserDetails(TOKEN);
		QuartzSchedulerManager.scheduler.shutdown(true);
	}

	@Test
	void connectorRunsByIdAndByNameOverTheCatfxApi() throws Exception {
		// The nanoTime suffix keeps the name unique across runs, so the lookup by name below can
		// match only this row.
		String name = "Greeter " + System.nanoTime();
		int catId;
		// Inserts the template row and reads its generated id. The script file's path is derived
		// from that id.
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("INSERT INTO CAT_TEMPLATES (CAT_NAME, CAT_TAB_ID, CAT_SCRIPTING_LANGUAGE) VALUES (?, 1, 'Javascript')",
						Statement.RETURN_GENERATED_KEYS)) {
			ps.setString(1, name);
			ps.executeUpdate();
			ResultSet keys = ps.getGeneratedKeys();
			keys.next();
			catId = keys.getInt(1);
		}
		Files.createDirectories(Paths.get(CFXCat.CATAbsoultePath()));
		// The script reads who, a request parameter, and USER_ID. With who=World run by the
		// Administrator, the expected result is "Hello World from Administrator".
		Files.writeString(Paths.get(CFXCat.CATFolderPathWithExtension(catId)), "function execute() { return 'Hello ' + who + ' from ' + USER_ID; }");

		RequestStatus byId = new CATfXResourceHelper(request(true, Map.of("catId", "" + catId, "who", "World"))).runConnector().getBody();
		assertEquals("Hello World from Administrator", byId.getStatusMessage());
		RequestStatus byName = new CATfXResourceHelper(request(true, Map.of("catName", name, "who", "CAT"))).runConnectorByName().getBody();
		assertEquals("Hello CAT from Administrator", byName.getStatusMessage());
		// A name that matches no template must give an unsuccessful status, not a thrown
		// exception.
		assertFalse(new CATfXResourceHelper(request(true, Map.of("catName", name + " (none)"))).runConnectorByName().getBody().isRequestSuccess());
		// The same id without the Authorization header must be refused with HTTP 401, so the
		// signed-in check comes before the script runs.
		ResponseEntity<RequestStatus> unsigned = new CATfXResourceHelper(request(false, Map.of("catId", "" + catId))).runConnector();
		assertEquals(401, unsigned.getStatusCode().value());
	}

	@Test
	void startupCatListensForEventsAndAnEventFromAnotherInstanceRunsItsFunction() throws Exception {
		// CATFX_RUN_ON_STARTUP set to '1' is what makes runStartupCats pick this template up.
		int catId = (int) ElnMetadataJobTest.insert("INSERT INTO CAT_TEMPLATES (CAT_NAME, CAT_TAB_ID, CAT_SCRIPTING_LANGUAGE, CATFX_RUN_ON_STARTUP) "
				+ "VALUES ('Event watcher', 1, 'Javascript', '1')");
		Files.createDirectories(Paths.get(CFXCat.CATAbsoultePath()));
		Files.writeString(Paths.get(CFXCat.CATFolderPathWithExtension(catId)), String.join("\n",
				"function execute() {",
				"  var listener = new com.ads.api.util.helper.CATEventListener();",
				"  listener.setCatId(CAT_ID); listener.setFunctionName('onEvent');",
				"  com.raldaro.events.EventsManager.getInstance().registerListener(com.security.EventListenerBuilder.create().withListener(listener));",
				"}",
				"function onEvent() { return EVENT.getEventType() + ' ' + EVENT.getNode().getNodeId() + ' by ' + EVENT.getUserId(); }"));
		// Runs the startup templates now, so the listener exists before any event is dispatched
		// below.
		new CatWorkflowRunner().runStartupCats();

		// The event is built as if from instance 2, serialised to JSON and read back with Event's
		// own mapper, the way a message from another instance arrives. An UPDATE of node 42 by the
		// Administrator should make onEvent return "UPDATE 42 by Administrator".
		String received = new com.ads.api.beans.events.Event(2, com.ads.api.util.EventUtil.EventType.UPDATE,
				com.ads.api.beans.common.Node.NodeType.SM_SYSTEM, 42, "Administrator").toJSON();
		List<RequestStatus> statuses = com.raldaro.events.EventsManager.getInstance()
				.dispatchEvent(com.ads.api.beans.events.Event.getObjectMapper().readValue(received, com.ads.api.beans.events.Event.class));
		// dispatchEvent returns one status per listener that ran. The test asserts that at least
		// one carries the onEvent result as its user object.
		assertTrue(statuses.stream().anyMatch(status -> "UPDATE 42 by Administrator".equals(String.valueOf(status.getUserObject()))), statuses.toString());
		// Removes the script file this test wrote under the shared CAT folder.
		Files.delete(Paths.get(CFXCat.CATFolderPathWithExtension(catId)));
	}

	@Test
	void preferenceAndLanguageTextEventsFromAnotherInstanceChangeThisOne() throws Exception {
		// Language texts load from the main webapp. The test path is restored right after, because
		// later code resolves files against it.
		ApplicationUtil.APP_PATH = "src/main/webapp/";
		LanguageUtil.loadProperties((ServletContext) null);
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		// Node id 0 with JSON user data. A remote update of the preference node should set
		// LINEAGE_LINKS_THRESHOLD to the linksThreshold value, 37.
		BasicNode preference = new BasicNode(Node.NodeType.APP_PREFERENCE, 0);
		preference.setUserData(new JSONObject().put("DATA_LINEAGE_SETTINGS", new JSONObject().put("linksThreshold", 37).put("isOverviewLineage", true)).toString());
		BasicNode text = new BasicNode(Node.NodeType.LANGUAGE_KEY, 0);
		text.setUserData(new JSONObject().put("com.ads.mm.stb.alert.alrdyexist", "is taken on instance 2").toString());
		// Each node goes through the same JSON round trip as a remote event, preference first,
		// then the language key.
		for (BasicNode node : List.of(preference, text)) {
			String message = new Event(2, EventUtil.EventType.UPDATE, node, "Administrator").toJSON();
			com.raldaro.events.EventsManager.getInstance().dispatchEvent(Event.getObjectMapper().readValue(message, Event.class));
		}
		assertEquals(37, ApplicationConstants.LINEAGE_LINKS_THRESHOLD);
		assertEquals("is taken on instance 2", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.alrdyexist"));
	}

	@Test
	void exportJobIsRecordedScheduledListedAndDeleted() {
		AppDataMigratorService service = new AppDataMigratorService(administrator);
		InstanceDataReplicationJobDetails model = new InstanceDataReplicationJobDetails();
		model.setJobName("Export " + System.nanoTime());
		// Scheduled 86,400,000 ms, one day, ahead, so the trigger does not fire while the test
		// runs.
		model.setScheduledDateTime(ApplicationUtil.convertDateToString(new Date(System.currentTimeMillis() + 86_400_000L),
				DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
		model.setInterval(APIConstants.JOBInterval.ONCE);
		model.setTargetInstanceId(1);
		model.setJobOptions(new IDRJobOptions());

		// On success, the status's user object holds the new job's id as a String, which is read
		// further down.
		RequestStatus created = service.exportJob(model);
		assertTrue(created.isRequestSuccess(), created.getStatusMessage());
		// A second export with the same model is refused with the message "<job name> already
		// exists".
		assertEquals(model.getJobName() + " already exists", service.exportJob(model).getStatusMessage());

		// Lists jobs filtered by name, 25 per page, page 1. The single row must report
		// APP_DATA_EXPORTER and must not expose COMMUNICATION_TOKEN.
		JSONObject page = service.getMigratorJobs(new JSONObject().put("jobName", model.getJobName()).toString(), 25, 1);
		assertEquals(1, page.getJSONArray("rows").length());
		assertEquals("APP_DATA_EXPORTER", page.getJSONArray("rows").getJSONObject(0).getString("JOB_TYPE"));
		assertFalse(page.getJSONArray("rows").getJSONObject(0).has("COMMUNICATION_TOKEN"));

		String jobId = (String) created.getUserObject();
		JSONObject report = new JSONObject().put("exportJobId", jobId).put("communicationToken", "not the job's token");
		// A status report for this job id with a token that does not match the job's stored one is
		// rejected with "Communication token mismatch".
		assertEquals("Communication token mismatch", new DataMigratorStatusUpdater(new SecurityContext("")).updateStatus(report.toString()).getStatusMessage());

		// Deleting the job also frees its name, so jobNameExists turns false.
		assertTrue(ScheduledJobManager.deleteJob(jobId).isRequestSuccess());
		assertFalse(service.jobNameExists(model.getJobName()));
	}

	@Test
	void anImportJobWhoseNameIsTakenIsRefusedAndTheFirstKept() {
		AppDataMigratorService service = new AppDataMigratorService(administrator);
		// Here the scheduled time is epoch milliseconds as a string, a day ahead, not the
		// formatted date the export tests use.
		Map<String, String> job = Map.of("jobName", "Import " + System.nanoTime(), "scheduledDateTime", String.valueOf(System.currentTimeMillis() + 86_400_000L));
		String jobId = (String) service.createJob(job).getUserObject();
		// The repeated name is refused, and the first job is still found by its id afterward.
		assertFalse(service.createJob(job).isRequestSuccess());
		assertFalse(new ScheduledJobManager(administrator).getJobDetailsById(jobId).isEmpty());
		assertTrue(ScheduledJobManager.deleteJob(jobId).isRequestSuccess());
	}

	@Test
	void licenceReminderJobMailsTheAdministratorsTheDaysLeftAsTheLicenceManagerSeesThem() throws Exception {
		// Points the mail settings at the GreenMail port and sets the sender and the reminder
		// subject used in the assertion below.
		MappingMailAndExportTest.emailProperties(Map.of("ADS_EMAIL_SETTINGS", "smtp", "HOST", "localhost", "HOST_PORT",
				String.valueOf(mail.getSmtp().getPort()), "FROM_EMAIL", "licence@example.com", "LICENSE_RENEWAL_REMINDER_MESSAGE", "Licence renewal reminder"));
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// Gives the Administrator a mail address and upserts, keyed on its name, the
			// preference that turns reminder mails on.
			st.executeUpdate("UPDATE USERS SET USER_EMAIL_ADDR = 'admin@example.com' WHERE USER_ID = 'Administrator'");
			st.executeUpdate("MERGE INTO APP_PREFERENCES (PREFERENCE_NAME, PREFERENCE_VALUE) KEY (PREFERENCE_NAME) VALUES ('ADS_MM_LICENSE_RENEWAL_REMINDER_SEND', 'true')");
		}
		// A mutable map, so the job can write snoozeDays back. With period "once", the final
		// assertion expects it to stay "3".
		Map<String, String> parameters = new HashMap<>(Map.of("period", "once", "snoozeDays", "3"));
		JobDataMap data = new JobDataMap(Map.of("jobConfigParmsMap", parameters));
		// A JobDetail proxy that answers only getJobDataMap. Every other method returns null.
		JobDetail detail = (JobDetail) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { JobDetail.class },
				(proxy, method, args) -> "getJobDataMap".equals(method.getName()) ? data : null);
		// Runs the job synchronously, with a context proxy that hands out only the detail above.
		new LicenseExpiryNotifierJob().execute((JobExecutionContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { JobExecutionContext.class }, (proxy, method, args) -> "getJobDetail".equals(method.getName()) ? detail : null));

		// Waits up to 10,000 ms for exactly one incoming message.
		assertTrue(mail.waitForIncomingEmail(10000, 1));
		// Computes the days left the same way the job is expected to: from now to the evaluation
		// end date. If that date is 30 days away, the body must contain "30 days".
		int daysLeft = ApplicationUtil.getDaysBetweenCalendars(java.util.Calendar.getInstance(), Authorizer.getEvaluationEndDate());
		assertEquals("Licence renewal reminder", mail.getReceivedMessages()[0].getSubject());
		assertTrue(GreenMailUtil.getBody(mail.getReceivedMessages()[0]).contains(daysLeft + " days"));
		assertEquals("3", parameters.get("snoozeDays"), "only a daily reminder counts the snooze days down");
	}

	@Test
	void exportJobSendsTheSelectedRowsToTheTargetWhichImportsThemAndReportsItsStatus() throws Exception {
		String systemName = "Replicated " + System.nanoTime();
		int systemId;
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES (?)", Statement.RETURN_GENERATED_KEYS)) {
			ps.setString(1, systemName);
			ps.executeUpdate();
			ResultSet keys = ps.getGeneratedKeys();
			keys.next();
			systemId = keys.getInt(1);
		}
		// the target instance's migration API and the source's status API, on this repository
		HttpServer instance = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// The handler builds its request from the Authorization header the exporter sends, so the
		// target side authenticates with the saved instance's token.
		instance.createContext("/api/appdatamigration/job", exchange -> answer(exchange, new AppDataMigrationJobResourceHelper(
				request(exchange.getRequestHeaders().getFirst("Authorization"))).addJob(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
		instance.createContext("/api/miscellaneous/updateIDRStatus", exchange -> answer(exchange,
				new MiscellaneousResourceHelper().updateIDRStatus(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
		instance.start();
		String url = "http://localhost:" + instance.getAddress().getPort();
		try {
			InstanceConfiguration target = new InstanceConfiguration();
			target.setInstanceName("Target " + System.nanoTime());
			target.setInstanceUrl(url);
			// The token is the base64 of the token type, a space and TOKEN, which matches the
			// session registered in repository().
			target.setAuthToken(Base64.getEncoder().encodeToString((BaseUtil.TokenType.USER_DETAILS + " " + TOKEN).getBytes(StandardCharsets.UTF_8)));
			RequestStatus saved = new InstanceConfigurationRepository().saveInstanceConfiguration(target);
			assertTrue(saved.isRequestSuccess(), saved.getStatusMessage());

			InstanceDataReplicationJobDetails model = new InstanceDataReplicationJobDetails();
			model.setJobName("Replicate " + System.nanoTime());
			model.setScheduledDateTime(ApplicationUtil.convertDateToString(new Date(System.currentTimeMillis() + 86_400_000L),
					DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
			model.setInterval(APIConstants.JOBInterval.ONCE);
			// The saved instance's id comes back as a string in the status.
			model.setTargetInstanceId(Integer.parseInt(saved.getId()));
			IDRJobOptions options = new IDRJobOptions();
			// Selects only the newly inserted system row, under the SM_SYSTEM object type id.
			options.getSmOptions().setSelectedNodes(new HashMap<>(Map.of(Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), List.of(systemId))));
			model.setJobOptions(options);
			RequestStatus created = new AppDataMigratorService(administrator).exportJob(model);
			assertTrue(created.isRequestSuccess(), created.getStatusMessage());

			// The export runs with sourceInstaneURL, spelled as the job reads it, pointing at the
			// local server, where the import later reports its status. On failure, JOB_EXE_MSG
			// becomes the assertion message.
			Map<String, String> exportParameters = run(new AppDataExporterJob(), model.getJobName(), Map.of("sourceInstaneURL", url));
			assertEquals("true", exportParameters.get("isJobSuccess"), exportParameters.get("JOB_EXE_MSG"));
			try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
				// Without this delete the import would find the row already there. With it, the
				// expected message is "Imported 1 rows, 0 already present".
				st.executeUpdate("DELETE FROM SYSTEMS WHERE SYSTEM_ID = " + systemId); // the target does not hold it yet
			}
			// The import job is looked up under the name the export wrote into its parameters as
			// targetJobName.
			Map<String, String> importParameters = run(new AppDataImporterJob(), exportParameters.get("targetJobName"), Map.of());
			assertEquals("Imported 1 rows, 0 already present", importParameters.get("JOB_EXE_MSG"));
			try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement();
					ResultSet rs = st.executeQuery("SELECT SYSTEM_NAME FROM SYSTEMS WHERE SYSTEM_ID = " + systemId)) {
				assertTrue(rs.next());
				assertEquals(systemName, rs.getString(1));
			}
			// The export job's history, under the migrator jobs' object type, must hold the status
			// text the import reported back. The job's STATUS must read EXPORTED.
			List<HistoryForm> reported = HistoryRecorder.getHistoryTimelinePage(Integer.parseInt((String) created.getUserObject()),
					Integer.parseInt(AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID), "Administrator", 0, 0L, 100L, true);
			assertTrue(reported.stream().anyMatch(history -> "Imported 1 rows, 0 already present".equals(history.getHistoryDescription())));
			assertEquals("EXPORTED", new ScheduledJobManager(administrator).getJobDetailsById((String) created.getUserObject()).getString("STATUS"));
		} finally {
			// Stops at once, in finally, so the port is released even when an assertion fails.
			instance.stop(0);
		}
	}

	/** An export job that notifies its owner mails its outcome (the seeded texts); its status syncs once its trigger is done. */
	@Test
	void exportJobMailsItsOutcomeAndAFinishedJobSyncsAsComplete() throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.execute("RUNSCRIPT FROM 'classpath:repository/schema.sql'"); // the seeds, which the licence reminder's test replaces
			// After the seeds are reloaded, only HOST_PORT is rewritten, so the seeded mail
			// settings point at GreenMail.
			st.executeUpdate("UPDATE EMAIL_PROPERTIES SET PROPERTY_VALUE = '" + mail.getSmtp().getPort() + "' WHERE PROPERTY_KEY = 'HOST_PORT'");
		}
		// Reinitialised after the settings rows change. The language texts are reloaded from main
		// webapp so the mail carries the seeded texts.
		EmailUtil.initEmailService();
		ApplicationUtil.APP_PATH = "src/main/webapp/";
		LanguageUtil.loadProperties((ServletContext) null);
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		InstanceConfiguration target = new InstanceConfiguration();
		target.setInstanceName("Silent " + System.nanoTime());
		// Port 1 on localhost is not expected to answer, so the export fails. The mail body is
		// expected to contain "<job name>: I/O error".
		target.setInstanceUrl("http://localhost:1");
		target.setAuthToken("none");
		InstanceDataReplicationJobDetails model = new InstanceDataReplicationJobDetails();
		model.setJobName("Notified " + System.nanoTime());
		model.setScheduledDateTime(ApplicationUtil.convertDateToString(new Date(System.currentTimeMillis() + 86_400_000L),
				DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
		model.setInterval(APIConstants.JOBInterval.ONCE);
		model.setTargetInstanceId(Integer.parseInt(new InstanceConfigurationRepository().saveInstanceConfiguration(target).getId()));
		model.setJobOptions(new IDRJobOptions());
		model.setNotify(true);
		model.setEmailId("owner@example.com");
		model.setCcList("");
		AppDataMigratorService service = new AppDataMigratorService(administrator);
		// The user object of the export result is the job id that syncStatus takes.
		String jobId = (String) service.exportJob(model).getUserObject();

		run(new AppDataExporterJob(), model.getJobName(), Map.of());
		assertTrue(mail.waitForIncomingEmail(10000, 1));
		assertEquals("App data export job executed", mail.getReceivedMessages()[0].getSubject());
		assertTrue(GreenMailUtil.getBody(mail.getReceivedMessages()[0]).contains(model.getJobName() + ": I/O error"));
		// While the job still has a trigger, the synced status stays NORMAL. Once its trigger
		// (get(0)) is unscheduled, it syncs as COMPLETE.
		assertEquals("NORMAL", service.syncStatus(jobId).getStatusMessage());
		JobKey key = new JobKey(model.getJobName(), ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID));
		QuartzSchedulerManager.scheduler.unscheduleJob(QuartzSchedulerManager.scheduler.getTriggersOfJob(key).get(0).getKey());
		assertEquals("COMPLETE", service.syncStatus(jobId).getStatusMessage());
	}

	@Test
	void catDialogTreeIsSavedAndReadBackAndAConditionalScriptNameIsTakenOncePerTab() {
		// The nanoTime remainder plus 100,000 gives an id from 100,000 up, apart from the 200,000,
		// 600,000 and 700,000 ranges the other tests use.
		int catId = (int) (System.nanoTime() % 100_000) + 100_000;
		CATOption option = new CATOption();
		option.setCatOptionName("Target schema");
		option.setCatOptionProperties("{\"type\":\"text\"}");
		CFXDialogTab tab = new CFXDialogTab();
		tab.setDialogTabName("General");
		tab.setCatOptionsList(new ArrayList<>(List.of(option)));
		CFXProfile profile = new CFXProfile();
		profile.setProfileName("Default");
		profile.setCatTabsList(new ArrayList<>(List.of(tab)));
		CFXDialog dialog = new CFXDialog("Connection");
		dialog.setCatDialogProfileList(new ArrayList<>(List.of(profile)));
		// Saves the tree dialog, profile, tab, option in one call for this CAT id, then reads it
		// back.
		assertTrue(new CatDialogOptionsDao().saveCatDialogOptions(new ArrayList<>(List.of(dialog)), catId));

		CFXDialog saved = (CFXDialog) new CatDialogOptionsDao().getCatDialogOptionsByCatId(catId).get(0);
		assertEquals("Connection", saved.getName());
		CFXProfile savedProfile = saved.getCatDialogProfileList().get(0);
		assertEquals("Default", savedProfile.getProfileName());
		assertEquals(savedProfile.getProfileId(), saved.getCatDialogDefaultProfileId(), "the first profile becomes the default");
		assertEquals("Target schema", savedProfile.getCatTabsList().get(0).getCatOptionsList().get(0).getCatOptionName());

		CfxScriptDao scripts = new CfxScriptDao();
		// The first name yields a positive id. The test expects -1 for the same name in other
		// case, and -2 for "connection", which matches the dialog saved above when case is
		// ignored.
		int scriptId = scripts.saveCatConditionalScriptName("Before run", catId, "Administrator");
		assertTrue(scriptId > 0);
		assertEquals(-1, scripts.saveCatConditionalScriptName("BEFORE RUN", catId, "Administrator"));
		assertEquals(-2, scripts.saveCatConditionalScriptName("connection", catId, "Administrator"));
		// Deletes the script row so the name is free on a later run.
		assertTrue(CfxScriptDao.deleteCatWorkFlowScript(scriptId));
	}

	@Test
	void htmlOutputOfACatScriptIsRenderedThroughTheFreeMarkerTemplate() {
		// Kept and restored in finally, because the HTML template is found relative to APP_PATH.
		String appPath = ApplicationUtil.APP_PATH;
		ApplicationUtil.APP_PATH = "src/main/webapp/";
		try {
			JSONObject result = new JSONObject().put("target", "HTML")
					.put("outputJSon", new JSONObject().put("title", "Row counts").put("CUSTOMERS", 42).put("ORDERS", "<none>"));
			CATForm form = new CATForm();
			// The HTML handler writes into the form a JSON string whose outputJSon is base64 HTML.
			// The "&#13" replacement turns it back into parseable JSON before decoding.
			OutputHandlerFactory.create("HTML").parse2(result, form);
			String html = Base64Util.decodeString(new JSONObject(form.getScriptOutput().replace("&#13", "\n")).getString("outputJSon"));
			assertTrue(html.contains("<h2>Row counts</h2>"), html);
			assertTrue(html.contains("<tr><th>CUSTOMERS</th><td>42</td></tr>"), html);
			assertTrue(html.contains("<td>&lt;none&gt;</td>"), html);
		} finally {
			ApplicationUtil.APP_PATH = appPath;
		}
	}

	@Test
	void catWorkflowIsAddedLinkedToItsCatRenamedAndItsDiagramSavedAndReadBack() throws Exception {
		int catId = (int) (System.nanoTime() % 100_000) + 200_000;
		CatWorkflowDao workflows = new CatWorkflowDao();
		int workflowId = workflows.addNewDialogWorkflow("Nightly", "Administrator");
		assertTrue(workflowId > 0);
		// Links the CAT to the workflow with the component type "W". The later lookup maps the
		// workflow id, as a string, to its name.
		assertTrue(CatWorkflowDao.addNewCATFXCATComponent(catId, workflowId, "W"));
		// The CAT's own dialog workflow must not appear in the map checked next, which holds only
		// "Nightly".
		assertTrue(new CatDialogOptionsDao().addNewDialogWorkflow(catId, "Dialogs", "Administrator") > 0, "the CAT's own dialog workflow");
		assertEquals(Map.of(String.valueOf(workflowId), "Nightly"), CatWorkflowDao.getCFXTabWorkFlows(catId));
		assertTrue(workflows.editCatWorkFlowName("Nightly run", "Administrator", String.valueOf(workflowId)));
		// The existence check matches the new name when given in upper case.
		assertTrue(CatWorkflowDao.isCatWorkflowExists("0", "NIGHTLY RUN", String.valueOf(catId)));

		// Two script nodes joined by one link from the right port of Extract to the left port of
		// Load. The read-back graph must still hold that link.
		String diagram = new JSONObject().put("nodeDataArray", new org.json.JSONArray()
				.put(new JSONObject().put("id", 7).put("key", "Extract").put("category", "Script"))
				.put(new JSONObject().put("id", 8).put("key", "Load").put("category", "Script")))
				.put("linkDataArray", new org.json.JSONArray().put(new JSONObject().put("from", "Extract").put("to", "Load").put("points", new org.json.JSONArray()).put("fromPort", "R").put("toPort", "L"))).toString();
		assertTrue(workflows.saveAndUpdateWorkFlow(workflowId, diagram, "Administrator"));
		String graph = CatWorkflowDao.getCatWorkflowGraph(workflowId);
		assertTrue(graph.contains("\"from\":\"Extract\"") && graph.contains("\"to\":\"Load\""), graph);
	}

	@Test
	void aScriptNodeInACatsWorkflowThatReturnsNoNextNodeKeepsTheWorkflowFromRunningTheCat(@TempDir Path documents) throws Exception {
		ApplicationUtil.APP_PATH = documents + "/"; // the workflows' nodes are kept in the common record store
		// Initialised while APP_PATH points at the temporary folder, so the store is created
		// there. The test path is restored right after.
		CommonDatabaseContext.initCommonDatabase();
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		int catId = (int) (System.nanoTime() % 100_000) + 700_000; // a CAT file of its own
		Path ran = documents.resolve("ran");
		// Writes the CAT file, which creates the file ran when executed, and a script "Pick" whose
		// executeFlow returns nothing.
		int scriptId = catWithAScriptReturningNothing(catId, "Routed loader", ran);
		CatWorkflowDao workflows = new CatWorkflowDao();
		int catWorkflowId = workflows.addNewDialogWorkflow("Routed", "Administrator");
		assertTrue(CatWorkflowDao.addNewCATFXCATComponent(catId, catWorkflowId, "W"));
		// Both nodes use the same script id. Pick's empty executeFlow names no next node, so the
		// walk cannot reach Load.
		assertTrue(workflows.saveAndUpdateWorkFlow(catWorkflowId, "{\"nodeDataArray\": [{\"id\": " + scriptId + ", \"key\": \"Pick\", \"category\": \"Script\"},"
				+ " {\"id\": " + scriptId + ", \"key\": \"Load\", \"category\": \"Script\"}], \"linkDataArray\": [{\"from\": \"Pick\", \"to\": \"Load\"}]}", "Administrator"));
		int workflowId = workflows.addNewDialogWorkflow("Nightly load", "Administrator");
		// The outer workflow holds one CAT node that names the inner workflow "Routed" through
		// WorkflowName.
		assertTrue(workflows.saveAndUpdateWorkFlow(workflowId, "{\"nodeDataArray\": [{\"id\": " + catId + ", \"key\": \"Loader\", \"category\": \"CAT\", \"WorkflowName\": \"Routed\"}], \"linkDataArray\": []}", "Administrator"));

		// Runs workflows given as a map from id string to name. If ran exists afterward, the CAT
		// executed despite the failed inner walk.
		CatWorkflowRunner.runWorkflows(Map.of("" + workflowId, "Nightly load"), administrator);
		assertFalse(Files.exists(ran), "the CAT runs only after its workflow's walk has ended well");
		removeCat(catId, scriptId);
	}

	@Test
	void aCatWorkflowDiagramThatFailsToSaveLeavesTheSavedOneAsItWas(@TempDir Path documents) throws Exception {
		ApplicationUtil.APP_PATH = documents + "/"; // the workflow's nodes are kept in the common record store
		CommonDatabaseContext.initCommonDatabase();
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		CatWorkflowDao workflows = new CatWorkflowDao();
		int workflowId = workflows.addNewDialogWorkflow("Weekly", "Administrator");
		// The first save holds two nodes and one link. The graph read back becomes the baseline
		// for the failed save.
		assertTrue(workflows.saveAndUpdateWorkFlow(workflowId, "{\"nodeDataArray\": [{\"id\": 7, \"key\": \"Extract\", \"category\": \"Script\", \"loc\": \"0 0\"}, {\"id\": 8, \"key\": \"Load\", "
				+ "\"category\": \"Script\", \"loc\": \"90 0\"}], \"linkDataArray\": [{\"from\": \"Extract\", \"to\": \"Load\", \"points\": [], \"fromPort\": \"R\", \"toPort\": \"L\"}]}", "Administrator"));
		String saved = CatWorkflowDao.getCatWorkflowGraph(workflowId);
		assertTrue(saved.contains("\"key\":\"Load\""), saved);

		// 150 repeats of a four-letter word give a 600-character key.
		String longName = "Load".repeat(150); // longer than a component name may be
		assertFalse(workflows.saveAndUpdateWorkFlow(workflowId, "{\"nodeDataArray\": [{\"id\": 7, \"key\": \"Extract\", \"category\": \"Script\", \"loc\": \"0 40\"}, {\"id\": 8, \"key\": \""
				+ longName + "\", \"category\": \"Script\", \"loc\": \"90 40\"}], \"linkDataArray\": []}", "Administrator"));
		// After the refused save, the stored graph must equal the earlier one string for string,
		// so no part of the failed save remains.
		assertEquals(saved, CatWorkflowDao.getCatWorkflowGraph(workflowId));
	}

	@Test
	void aCatWorkflowWhoseScriptNodeReturnsNoNextNodeFailsAndDoesNotRunTheCat(@TempDir Path documents) throws Exception {
		ApplicationUtil.APP_PATH = documents + "/"; // the workflow's nodes are kept in the common record store
		CommonDatabaseContext.initCommonDatabase();
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		// Same setup as the routed-loader test, but the workflow is run directly against the CAT
		// instead of through an outer workflow.
		int catId = (int) (System.nanoTime() % 100_000) + 600_000; // a CAT file of its own
		Path ran = documents.resolve("ran");
		int scriptId = catWithAScriptReturningNothing(catId, "Routed writer", ran);
		int workflowId = new CatWorkflowDao().addNewDialogWorkflow("Routed", "Administrator");
		assertTrue(new CatWorkflowDao().saveAndUpdateWorkFlow(workflowId, "{\"nodeDataArray\": [{\"id\": " + scriptId + ", \"key\": \"Pick\", \"category\": \"Script\"},"
				+ " {\"id\": " + scriptId + ", \"key\": \"Write\", \"category\": \"Script\"}], \"linkDataArray\": [{\"from\": \"Pick\", \"to\": \"Write\"}]}", "Administrator"));

		new com.ads.cfx.helper.RunCATWorkflow().runSelectedWorkflow(catId, workflowId, administrator);
		assertFalse(Files.exists(ran), "the CAT runs only after its workflow's walk has ended well");
		removeCat(catId, scriptId);
	}

	@Test
	void environmentAndMapCleanupAndLicenceReminderJobsRunOnTheScheduler() throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// Both cleanup jobs get a versionCount of 1 before they run.
			st.executeUpdate("MERGE INTO APP_PREFERENCES (PREFERENCE_NAME, PREFERENCE_VALUE) KEY (PREFERENCE_NAME) VALUES ('ENV_CLEANUP_PROPS', '{\"versionCount\": 1}'), "
					+ "('MAP_CLEANUP_PROPS', '{\"versionCount\": 1}')");
		}
		// Three jobs, each with its own object type id. The licence reminder runs everyDay with 3
		// snooze days, which a daily run is expected to count down to 2.
		Map<String, Map<String, String>> jobs = Map.of(
				"Environment cleanup", job(AMMObjectTypes.ENV_CLEANUP_ID, Map.of("jobType", "ENV_CLEANUP", "loginUser", "Administrator")),
				"Map cleanup", job(AMMObjectTypes.MAP_CLEANUP_ID, Map.of("jobType", "MAP_CLEANUP", "loginUser", "Administrator")),
				"Licence reminder", job(AMMObjectTypes.AMM_LICENSE_ID, Map.of("period", "everyDay", "snoozeDays", "3")));
		Map<String, Map<String, String>> afterRun = runOnScheduler(jobs);

		assertEquals("Environment cleanup Job Successfully Executed", afterRun.get("Environment cleanup").get("JOB_EXE_MSG"));
		assertEquals("Map cleanup Job Successfully Executed", afterRun.get("Map cleanup").get("JOB_EXE_MSG"));
		assertEquals("2", afterRun.get("Licence reminder").get("snoozeDays"), "a daily reminder counts one snooze day down");
		// Checks that the stored job data, not only the listener's copy, holds the decremented
		// value for the next run.
		assertEquals("2", stored("Licence reminder", jobs.get("Licence reminder"), "snoozeDays", "2"));
	}

	/** The parameter as the job store keeps it for the next run, once the run is stored after the listeners (waits for the value expected). */
	static Object stored(String name, Map<String, String> parameters, String key, String expected) throws Exception {
		// Polls up to 50 times, 100 ms apart, about five seconds. If the value never arrives, it
		// returns the last one read, and the caller's assertion fails.
		Object stored = null;
		for (int wait = 0; !expected.equals(stored) && wait < 50; wait++, Thread.sleep(100)) {
			stored = ((Map<?, ?>) QuartzSchedulerManager.scheduler.getJobDetail(key(name, parameters)).getJobDataMap().get("jobConfigParmsMap")).get(key);
		}
		return stored;
	}

	/**
	 * Schedules each job (by name) through JobSchedulerService, fires it at once on the clustered scheduler and waits for
	 * every run; the parameters of each job after its run. No run may fail.
	 */
	static Map<String, Map<String, String>> runOnScheduler(Map<String, Map<String, String>> jobs) throws Exception {
		// Concurrent maps, because the listener is called from scheduler worker threads.
		Map<String, JobExecutionException> failures = new ConcurrentHashMap<>();
		Map<String, Map<String, String>> afterRun = new ConcurrentHashMap<>();
		// One count per job. The await below returns once every job has reported.
		CountDownLatch ran = new CountDownLatch(jobs.size());
		// A unique listener name, so removing it afterward touches no other listener.
		String listener = "SchedulerJobsTest " + System.nanoTime();
		QuartzSchedulerManager.scheduler.getListenerManager().addJobListener(new JobListenerSupport() {
			@Override
			public String getName() {
				return listener;
			}

			@Override
			@SuppressWarnings("unchecked")
			public void jobWasExecuted(JobExecutionContext context, JobExecutionException failure) {
				// Records each job's parameter map after its run, keyed by job name. A run that
				// threw is also recorded in failures.
				afterRun.put(context.getJobDetail().getKey().getName(), (Map<String, String>) context.getJobDetail().getJobDataMap().get("jobConfigParmsMap"));
				if (failure != null) {
					failures.put(context.getJobDetail().getKey().getName(), failure);
				}
				ran.countDown();
			}
		});
		for (Map.Entry<String, Map<String, String>> job : jobs.entrySet()) {
			// Writes into the caller's map, so each parameter map must be mutable, as job()
			// returns.
			job.getValue().put("jobName", job.getKey());
			assertTrue(new JobSchedulerService().scheduleAMMJob(job.getValue()).isRequestSuccess(), job.getKey());
			// Fires the job now rather than at its scheduled time a day ahead.
			QuartzSchedulerManager.scheduler.triggerJob(key(job.getKey(), job.getValue()));
		}
		// Waits at most 60 seconds for all runs. The listener is removed before failures are
		// compared with an empty map.
		assertTrue(ran.await(60, TimeUnit.SECONDS));
		QuartzSchedulerManager.scheduler.getListenerManager().removeJobListener(listener);
		assertEquals(Map.of(), failures);
		return afterRun;
	}

	/** The parameters of a job the scheduler API schedules for tomorrow, of the given object type. */
	static Map<String, String> job(String objectTypeId, Map<String, String> extra) {
		// A HashMap copy, so runOnScheduler can add jobName. objectTypeId also decides the job's
		// group in key().
		Map<String, String> parameters = new HashMap<>(extra);
		parameters.put("objectTypeId", objectTypeId);
		parameters.put("userId", "Administrator");
		parameters.put("scheduledDateTime", ApplicationUtil.convertDateToString(new Date(System.currentTimeMillis() + 86_400_000L),
				DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
		return parameters;
	}

	static JobKey key(String name, Map<String, String> parameters) {
		// The job's identity is its name plus the group derived from its objectTypeId.
		return new JobKey(name, ApplicationUtil.ammJobGroupDecider(parameters.get("objectTypeId")));
	}

	/** Runs the job stored on the scheduler under the migrator jobs' group with the extra parameters; its parameters after the run. */
	@SuppressWarnings("unchecked")
	private static Map<String, String> run(org.quartz.Job job, String jobName, Map<String, String> extra) throws Exception {
		// Fetches the stored job under the migrator jobs' group. The parameter map is taken from
		// the same detail the context hands to the job, so added extras and the job's own writes
		// show in the map returned.
		JobDetail detail = QuartzSchedulerManager.scheduler.getJobDetail(new JobKey(jobName, ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID)));
		Map<String, String> parameters = (Map<String, String>) detail.getJobDataMap().get("jobConfigParmsMap");
		parameters.putAll(extra);
		job.execute((JobExecutionContext) Proxy.newProxyInstance(PlatformJobsTest.class.getClassLoader(),
				new Class<?>[] { JobExecutionContext.class }, (proxy, method, args) -> "getJobDetail".equals(method.getName()) ? detail : null));
		return parameters;
	}

	private static void answer(HttpExchange exchange, ResponseEntity<?> response) throws java.io.IOException {
		Object body = response.getBody();
		// String bodies are sent as they are. Any other body is serialised to JSON with Jackson,
		// and the content length comes from the encoded bytes.
		byte[] bytes = (body instanceof String text ? text : new ObjectMapper().writeValueAsString(body)).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(response.getStatusCode().value(), bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/** A request carrying the given Authorization header. */
	private static HttpServletRequest request(String authorization) {
		// Answers only getHeader("Authorization"). Every other call returns null.
		return (HttpServletRequest) Proxy.newProxyInstance(PlatformJobsTest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> "getHeader".equals(method.getName()) && "Authorization".equals(args[0]) ? authorization : null);
	}

	/** A request with the given parameters, signed in with the test's user token or not at all. */
	private static HttpServletRequest request(boolean signedIn, Map<String, String> parameters) {
		// Parameter values are wrapped as one-element arrays, the shape getParameterMap returns.
		Map<String, String[]> map = new HashMap<>();
		parameters.forEach((key, value) -> map.put(key, new String[] { value }));
		return (HttpServletRequest) Proxy.newProxyInstance(PlatformJobsTest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> switch (method.getName()) {
				// The header is the token type, a space and TOKEN, and only when signedIn.
				// Otherwise no header is sent.
				case "getHeader" -> "Authorization".equals(args[0]) && signedIn ? BaseUtil.TokenType.USER_DETAILS + " " + TOKEN : null;
				case "getParameter" -> parameters.get(args[0]);
				case "getParameterMap" -> map;
				default -> null;
				});
	}

	/**
	 * A CAT of the given id whose execute() writes the file ran, and its script "Pick" whose
	 * executeFlow returns nothing; the script's id.
	 */
	private static int catWithAScriptReturningNothing(int catId, String name, Path ran) throws Exception {
		// Inserts with the given id, so the CAT file path is known before the row exists.
		ElnMetadataJobTest.insert("INSERT INTO CAT_TEMPLATES (CAT_ID, CAT_NAME, CAT_TAB_ID, CAT_SCRIPTING_LANGUAGE) VALUES (?, ?, 1, 'Javascript')", catId, name);
		Files.createDirectories(Paths.get(CFXCat.CATAbsoultePath()));
		// Creates the file ran only when the CAT executes, so its absence proves it never ran.
		Files.writeString(Paths.get(CFXCat.CATFolderPathWithExtension(catId)), "function execute() { java.nio.file.Files.writeString(java.nio.file.Paths.get('" + ran + "'), 'ran'); }");
		int scriptId = new CfxScriptDao().saveCatConditionalScriptName("Pick", catId, "Administrator");
		// An empty executeFlow returns no value, which is the "no next node" case the workflow
		// tests rely on.
		CfxScriptDao.writeScriptFile("" + scriptId, "function executeFlow() { }");
		return scriptId;
	}

	/** Removes the CAT's file and its script's folder. */
	private static void removeCat(int catId, int scriptId) throws Exception {
		Files.delete(Paths.get(CFXCat.CATFolderPathWithExtension(catId)));
		// Deletes the script's folder under the documents base path, in CATFX/SCRIPTS/<script id>.
		org.apache.commons.io.FileUtils.deleteDirectory(Paths.get(ApplicationUtil.getDocumentsBasePath(), "CATFX", "SCRIPTS", "" + scriptId).toFile());
	}
}
