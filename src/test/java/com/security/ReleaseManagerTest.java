/*
 * Drives the release manager's DAOs against the test repository, with a GreenMail SMTP server
 * registered for the class. Where a create is tried, the tests first check that it is refused with
 * status 500. They then seed projects, releases, migration objects and documents straight into the
 * tables through the insert and execute helpers or a DAO's own named query. The DAOs then list,
 * update, validate, confirm, mail and search those rows. The mail tests merge their SMTP settings
 * into EMAIL_PROPERTIES and then call EmailUtil.initEmailService, so the service is re-initialised
 * after the settings are written.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.util.EmailUtil;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.cs.cmm.admin.systables.form.Environment;
import com.cs.cmm.common.vo.MigrationDocument;
import com.cs.cmm.common.vo.MigrationObject;
import com.cs.cmm.common.vo.Project;
import com.cs.cmm.common.vo.Release;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The release manager on the repository: creates stay refused while the release manager is not
 * licensed, so the rows are written as the DAOs' inserts write them, and the rest of each job runs
 * through the DAOs.
 */
class ReleaseManagerTest {

	/**
	 * The in-memory SMTP server; its port from ServerSetupTest.SMTP is the value the mail tests
	 * write as HOST_PORT.
	 */
	@RegisterExtension
	static GreenMailExtension mail = new GreenMailExtension(ServerSetupTest.SMTP);

	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	/**
	 * Runs one INSERT and returns the first generated key as an int, for seed rows whose id a
	 * later step needs.
	 */
	private static int insert(String sql) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
			try (var keys = st.getGeneratedKeys()) {
				keys.next();
				return keys.getInt(1);
			}
		}
	}

	/**
	 * For statements whose generated keys are not needed, such as the mail settings merge.
	 */
	private static void execute(String sql) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate(sql);
		}
	}

	@Test
	void migrationDocumentsAreListedUpdatedAndDeletedAndTheirCreateNeedsTheLicence() throws Exception {
		MigrationDocument document = new MigrationDocument();
		document.setMigrationDocumentName("Cutover plan");
		// Creating a document through the DAO is refused with 500, so the row is written below
		// with the DAO's own insert query instead.
		assertEquals(500, MigrationDocumentDao.createMigrationDocument(document, "Administrator").getStatusNumber());

		int id;
		// The named query takes name, description, file bytes and file name as parameters one to
		// four, in that order.
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.cs.cmm.forms.dao.migrationdocumentdao.instmgrdocument")) {
			ps.setString(1, "Cutover plan");
			ps.setString(2, "Steps");
			ps.setBytes(3, "v1".getBytes());
			ps.setString(4, "plan.txt");
			ps.executeUpdate();
		}
		// That insert gives back no key, so the id is found by name on the first page of ten;
		// orElseThrow fails the test if the row is not on that page.
		id = MigrationDocumentDao.getMigrationDocumentListing(0, 10).stream().filter(d -> "Cutover plan".equals(d.getMigrationDocumentName()))
				.findFirst().orElseThrow().getMigrationDocumentId();
		// The reported size is the byte length of the stored file: "v1" is 2 bytes.
		assertEquals(2, MigrationDocumentDao.getMigrationDocumentDetails(id).getMigrationDocumentFileSize());

		document.setMigrationDocumentId(id);
		document.setMigrationDocumentDescription("Steps, checked");
		// An empty file name on update leaves the stored file and its name as they were, as the
		// next assertion shows.
		document.setMigrationDocumentFileName("");
		assertTrue(MigrationDocumentDao.updateMigrationDocument(document, "Administrator").isRequestSuccess());
		assertEquals("plan.txt", MigrationDocumentDao.getMigrationDocumentDetails(id).getMigrationDocumentFileName());
		// With a new name and file the size follows the new bytes: "version 2" is 9 bytes.
		document.setMigrationDocumentFileName("plan2.txt");
		document.setMigrationDocumentFile("version 2".getBytes());
		assertTrue(MigrationDocumentDao.updateMigrationDocument(document, "Administrator").isRequestSuccess());
		assertEquals(9, MigrationDocumentDao.getMigrationDocumentDetails(id).getMigrationDocumentFileSize());

		assertTrue(MigrationDocumentDao.deleteMigrationDocument(id, "Administrator").isRequestSuccess());
		// Deleting the same id a second time reports failure, so the delete tells a missing row
		// apart from a removed one.
		assertFalse(MigrationDocumentDao.deleteMigrationDocument(id, "Administrator").isRequestSuccess());
	}

	@Test
	void releasesOfAProjectCarryTheirStatusAndHistoryAndAreValidatedThenConfirmed() throws Exception {
		assertEquals(500, ReleaseDao.createRelease(new Release(), "Administrator").getStatusNumber());
		int project = insert("INSERT INTO RM_PROJECT (PROJECTNAME, PROJECTDESC) VALUES ('Payments', 'Ledger move')");
		// R2 is inserted before R1 and has an owner while R1 has none, so the R1, R2 order below
		// is not the order of insertion.
		int first = insert("INSERT INTO RM_RELEASE (PROJECTID, RELEASENAME, RELEASE_DATE, RELEASE_OWNER) VALUES (" + project + ", 'R2', '2026-03-01', 'jane')");
		int second = insert("INSERT INTO RM_RELEASE (PROJECTID, RELEASENAME, RELEASE_DATE) VALUES (" + project + ", 'R1', '2026-01-15')");
		// Records an "added" event for R2 under the release object type; R2's created-by value
		// asserted below matches this event's user.
		HistoryDao.insertHistoryEvent(1, "added", first, Integer.parseInt(com.ads.api.beans.common.AMMObjectTypes.RM_RELEASE_ID), "jane");

		List<Release> releases = ReleaseDao.getReleases(project, null, "Administrator");
		assertEquals(List.of("R1", "R2"), releases.stream().map(Release::getReleaseName).toList());
		assertEquals("jane", releases.get(1).getCreatedBy());
		// R1 has no status row of its own and is reported as "New".
		assertEquals("New", releases.get(0).getMigrationStatus().getMigrationStatusName());
		// The second argument is an extra SQL condition; filtering on the owner leaves only R2.
		assertEquals(List.of("R2"), ReleaseDao.getReleases(project, "RELEASE_OWNER = 'jane'", "Administrator").stream().map(Release::getReleaseName).toList());
		// the releases exported as a sheet under the caller's headers, one row each
		Sheet sheet = new WorkbookExporter().buildAllSheets(null, releases, null, null, new String[18], null).getSheetAt(0);
		// Last row index 2 means a header row at 0 and one row per release; column 1 of row 1
		// holds R1's name and column 6 of row 2 holds R2's user value.
		assertEquals(List.of(2, "R1", "jane"), List.of(sheet.getLastRowNum(), sheet.getRow(1).getCell(1).getStringCellValue(), sheet.getRow(2).getCell(6).getStringCellValue()));

		Release release = new Release();
		release.setReleaseId(second);
		// Validating and then confirming moves the same release from New to Validated to
		// Confirmed.
		assertTrue(ReleaseDao.validateRelease(release, "Administrator").isRequestSuccess());
		assertEquals("Validated", ReleaseDao.getReleaseDetails(second).getMigrationStatus().getMigrationStatusName());
		assertTrue(ReleaseDao.confirmRelease(release, "Administrator").isRequestSuccess());
		assertEquals("Confirmed", ReleaseDao.getReleaseDetails(second).getMigrationStatus().getMigrationStatusName());
		// The counts come back joined by backticks; for this project the first is its two releases
		// and the other two are zero.
		assertEquals("2`0`0", ReleaseProjectDao.getDeleteObjectsCount(String.valueOf(project), "Project"));
	}

	@Test
	void migrationObjectsOfAReleaseAreMailedWithTheirFiles() throws Exception {
		List<Environment> environments = EnvironmentDao.getEnvironments();
		// The environments are expected in the order DEV, QA, PROD, because indexes 0 and 2 below
		// pick the from and to environments.
		assertEquals(List.of("DEV", "QA", "PROD"), environments.stream().map(Environment::getEnvironmentName).toList());
		int project = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Mail')");
		int release = insert("INSERT INTO RM_RELEASE (PROJECTID, RELEASENAME) VALUES (" + project + ", 'M1')");
		// The file bytes are given as a hex literal; the test later reads the attachment back and
		// compares it as text.
		int object = insert("INSERT INTO RM_MIGRATIONOBJECT (RELEASEID, MIGRATIONOBJECTNAME, MIGRATIONOBJECTDESC, MIGRATIONFROMENV, MIGRATIONTOENV, "
				+ "MIGRATIONOBJECTFILENAME, MIGRATIONOBJECTFILE) VALUES (" + release + ", 'ledger.sql', 'Ledger DDL', " + environments.get(0).getEnvironmentId()
				+ ", " + environments.get(2).getEnvironmentId() + ", 'ledger.sql', X'637265617465207461626c65')");
		// The stored to-environment id is returned as the environment's name.
		assertEquals("PROD", MigrationObjectDao.getMigrationObjectsByReleaseId(release, null).get(0).getMigrationObjectMigrationTo());

		// MERGE keyed on PROPERTY_KEY updates keys that already exist, so the settings can be
		// written again by later tests; authentication is set to 0 because the test server takes
		// no login.
		execute("MERGE INTO EMAIL_PROPERTIES (PROPERTY_KEY, PROPERTY_VALUE) KEY (PROPERTY_KEY) VALUES ('ADS_EMAIL_SETTINGS', 'smtp'), ('HOST', 'localhost'), ('HOST_PORT', '"
				+ ServerSetupTest.SMTP.getPort() + "'), ('FROM_EMAIL', 'release@localhost'), ('EMAIL_USE_AUTHENTICATION', '0'), "
				+ "('EMAIL_MIGRATION_OBJECT_SUBJECT', 'Migration objects')");
		// Re-initialised after the merge, so the service picks up the host, port and subject just
		// written.
		EmailUtil.initEmailService();
		MigrationObject recipients = new MigrationObject();
		recipients.setEmails("dba@localhost,ops@localhost");
		// The recipients go in as one comma-separated string and the object ids as a string.
		assertTrue(new MigrationObjectDao().sendMigrationObjectEmail(recipients, String.valueOf(object)).isRequestSuccess());

		// Two recipients give two messages; the first one received is inspected.
		assertTrue(mail.waitForIncomingEmail(10000, 2));
		MimeMessage received = mail.getReceivedMessages()[0];
		assertEquals("Migration objects", received.getSubject());
		// Part 0 is the text body listing the object by name, and part 1 is the attachment named
		// after the object's file name.
		MimeMultipart parts = (MimeMultipart) received.getContent();
		assertTrue(GreenMailUtil.getBody(parts.getBodyPart(0)).contains("Name: ledger.sql"));
		assertEquals("ledger.sql", parts.getBodyPart(1).getFileName());
		assertEquals("create table", new String(parts.getBodyPart(1).getInputStream().readAllBytes()));
	}

	@Test
	void migrationObjectsMailedTogetherGoOutInOneMail() throws Exception {
		// The project insert runs inside the release insert, so the release gets the new project's
		// key.
		int release = insert("INSERT INTO RM_RELEASE (PROJECTID, RELEASENAME) VALUES (" + insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Mail two')") + ", 'M2')");
		// These objects have no file, so the mail carries no attachment.
		int first = insert("INSERT INTO RM_MIGRATIONOBJECT (RELEASEID, MIGRATIONOBJECTNAME) VALUES (" + release + ", 'first.sql')");
		int second = insert("INSERT INTO RM_MIGRATIONOBJECT (RELEASEID, MIGRATIONOBJECTNAME) VALUES (" + release + ", 'second.sql')");
		execute("MERGE INTO EMAIL_PROPERTIES (PROPERTY_KEY, PROPERTY_VALUE) KEY (PROPERTY_KEY) VALUES ('ADS_EMAIL_SETTINGS', 'smtp'), ('HOST', 'localhost'), ('HOST_PORT', '"
				+ ServerSetupTest.SMTP.getPort() + "'), ('FROM_EMAIL', 'release@localhost'), ('EMAIL_USE_AUTHENTICATION', '0')");
		EmailUtil.initEmailService();
		MigrationObject recipients = new MigrationObject();
		recipients.setEmails("dba@localhost");
		assertTrue(new MigrationObjectDao().sendMigrationObjectEmail(recipients, first + "," + second).isRequestSuccess());

		// One message arrives and no second one within three seconds, so both object ids went into
		// a single mail.
		assertTrue(mail.waitForIncomingEmail(10000, 1));
		assertFalse(mail.waitForIncomingEmail(3000, 2), "one mail for all the objects");
		Object content = mail.getReceivedMessages()[0].getContent();
		// Without attachments the content may be plain text rather than multipart, so both shapes
		// are read into one body string.
		String body = String.valueOf(content instanceof MimeMultipart ? ((MimeMultipart) content).getBodyPart(0).getContent() : content);
		assertTrue(body.contains("Name: first.sql") && body.contains("Name: second.sql"), body);
	}

	@Test
	void theGlobalSearchFindsProjectsReleasesAndObjectsAndReadsAProjectsDetails() throws Exception {
		int project = insert("INSERT INTO RM_PROJECT (PROJECTNAME, PROJECTDESC) VALUES ('Quasar Billing', 'Billing move')");
		int release = insert("INSERT INTO RM_RELEASE (PROJECTID, RELEASENAME, RELEASE_OWNER) VALUES (" + project + ", 'Quasar R1', 'jane')");
		insert("INSERT INTO RM_MIGRATIONOBJECT (RELEASEID, MIGRATIONOBJECTNAME, MIGRATIONOBJECTDESC) VALUES (" + release + ", 'quasar_100%.sql', 'Invoices')");
		// Two history events for the project: number 1 gives the created-by user and number 2
		// gives the modified-by user, as the assertion below checks.
		HistoryDao.insertHistoryEvent(1, "added", project, Integer.parseInt(com.ads.api.beans.common.AMMObjectTypes.RM_PROJECT_ID), "jane");
		HistoryDao.insertHistoryEvent(2, "edited", project, Integer.parseInt(com.ads.api.beans.common.AMMObjectTypes.RM_PROJECT_ID), "joe");

		// "Contains" ignores case, so "quasar" finds "Quasar Billing"; "Exact" with the same text
		// finds nothing because the whole name differs.
		Project found = ReleaseManagerGlobalSearchDao.searchProjects("quasar", "Contains").get(0);
		assertEquals(List.of("Quasar Billing", "jane", "joe"), List.of(found.getProjectName(), found.getCreatedBy(), found.getModifiedBy()));
		assertEquals(List.of(), ReleaseManagerGlobalSearchDao.searchProjects("quasar", "Exact"));
		// A release is also found by an exact match on its owner.
		assertEquals(List.of("Quasar R1"), ReleaseManagerGlobalSearchDao.searchReleases("jane", "Exact").stream().map(Release::getReleaseName).toList());
		// a wildcard typed is matched as the character
		assertEquals(List.of("quasar_100%.sql"), new ReleaseManagerGlobalSearchDao().searchReleaseObjects("100%", "Contains").stream().map(MigrationObject::getMigrationObjectName).toList());
		// "a_a" would match "asa" inside "quasar" if the underscore acted as a one-character
		// wildcard; the empty result shows it is taken literally.
		assertEquals(List.of(), new ReleaseManagerGlobalSearchDao().searchReleaseObjects("a_a", "Contains"));

		// In project mode the list holds the project at index 0, a list of Projects each carrying
		// one release at index 1, and a list of Releases carrying their migration objects at index
		// 2.
		List<?> details = ReleaseManagerGlobalSearchDao.getProjectReleasesAndReleaseObjects(project, release, "project");
		assertEquals("Billing move", ((Project) details.get(0)).getProjectDescription());
		assertEquals("Quasar R1", ((Project) ((List<?>) details.get(1)).get(0)).getRelease().getReleaseName());
		assertEquals("Invoices", ((Release) ((List<?>) details.get(2)).get(0)).getMigrationObjects().get(0).getMigrationObjectDescription());
		// Release mode also returns three entries.
		assertEquals(3, ReleaseManagerGlobalSearchDao.getProjectReleasesAndReleaseObjects(project, release, "release").size());
	}

	@Test
	void eachReleaseRowOfAProjectsDetailsHoldsOnlyItsOwnMigrationObject() throws Exception {
		int project = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Nebula')");
		int release = insert("INSERT INTO RM_RELEASE (PROJECTID, RELEASENAME) VALUES (" + project + ", 'Nebula R1')");
		insert("INSERT INTO RM_MIGRATIONOBJECT (RELEASEID, MIGRATIONOBJECTNAME) VALUES (" + release + ", 'orders.sql')");
		insert("INSERT INTO RM_MIGRATIONOBJECT (RELEASEID, MIGRATIONOBJECTNAME) VALUES (" + release + ", 'invoices.sql')");

		// Two objects under one release give two release rows, and each row must carry only its
		// own object.
		List<?> rows = (List<?>) ReleaseManagerGlobalSearchDao.getProjectReleasesAndReleaseObjects(project, release, "project").get(2);
		assertEquals(2, rows.size());
		for (Object row : rows) {
			assertEquals(1, ((Release) row).getMigrationObjects().size());
		}
	}
}
