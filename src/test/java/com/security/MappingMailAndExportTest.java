/*
 * Sets up a project "Mail Flow" whose one user, the Administrator, has a mail address, and a
 * MappingManagerOperations that acts as that user; MappingEventMailsTest reuses this setup, the
 * mapping builder and the mail-settings writer. The tests check three things: a new mapping is
 * mailed while a new version with its setting off is not; a mapping exported to Excel carries its
 * rule's pseudo code and uploads into another mapping; and a project's mappings export as XML that
 * loads back. Export files are removed after all tests.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.helper.MappingImportHelper;
import com.ads.api.util.EmailUtil;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The mails of mapping events to the project's users over SMTP (an in-process GreenMail server),
 * and a mapping's rows exported to Excel and uploaded into another mapping.
 */
class MappingMailAndExportTest {

	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

	/**
	 * Set once in the setup; mapping() places each mapping it builds in this project.
	 */
	static int projectId;

	/**
	 * Acts as the Administrator through the session token registered in the setup.
	 */
	static MappingManagerOperations operations;

	@BeforeAll
	static void repository() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Mail Flow')");
			try (ResultSet rs = st.executeQuery("SELECT PROJ_ID FROM PROJECT WHERE PROJ_NAME = 'Mail Flow'")) {
				rs.next();
				projectId = rs.getInt(1);
			}
			// The project's user needs a mail address so the event mails have a recipient.
			st.executeUpdate("UPDATE USERS SET USER_EMAIL_ADDR = 'admin@example.com' WHERE USER_ID = 'Administrator'");
			st.executeUpdate("INSERT INTO PROJECT_USERS (PROJ_ID, USER_ID) VALUES (" + projectId + ", 'Administrator')");
			// Trim is the business rule of every row that mapping() builds, and its pseudo code is
			// what the Excel export must show beside each row.
			st.executeUpdate("INSERT INTO TRANSFORMATIONS (TRANSF_NAME, INFORMATICA_PSEUDOCODE) VALUES ('Trim', 'LTRIM(RTRIM(value))')");
		}
		UserDetails user = new UserDetails();
		user.setUserId("Administrator");
		// The operations find the user by the token "token-mail" under the USER_DETAILS key, so
		// the user is registered before the operations are built.
		SessionRegistry.addUserDetails("token-mail", user);
		operations = new MappingManagerOperations(new MappingManagerUtil("USER_DETAILS", "token-mail"));
	}

	static void emailProperties(Map<String, String> properties) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// Every earlier row is cleared first, so one test's settings don't carry over into the
			// next.
			st.executeUpdate("DELETE FROM EMAIL_PROPERTIES");
			for (Map.Entry<String, String> property : properties.entrySet()) {
				st.executeUpdate("INSERT INTO EMAIL_PROPERTIES (PROPERTY_KEY, PROPERTY_VALUE) VALUES ('" + property.getKey() + "', '" + property.getValue() + "')");
			}
		}
		// The mail service is re-initialized after the rows are written so that it reads the new
		// settings.
		EmailUtil.initEmailService();
	}

	/**
	 * Each source column gives one row, from CUSTOMER.column to STG_CUSTOMER.column with the rule
	 * Trim; with no columns the mapping has no rows. Every mapping starts with the comment "first
	 * cut".
	 */
	static Mapping mapping(String name, String... sourceColumns) {
		Mapping mapping = new Mapping();
		mapping.setMappingName(name);
		mapping.setProjectId(projectId);
		mapping.setChangedDescription("first cut");
		ArrayList<MappingSpecificationRow> rows = new ArrayList<>();
		for (String column : sourceColumns) {
			MappingSpecificationRow row = new MappingSpecificationRow();
			row.setSourceTableName("CUSTOMER");
			row.setSourceColumnName(column);
			row.setTargetTableName("STG_CUSTOMER");
			row.setTargetColumnName(column);
			row.setBusinessRule("Trim");
			rows.add(row);
		}
		mapping.setMappingSpecifications(rows);
		return mapping;
	}

	@Test
	void newMappingsAndVersionsAreMailedToTheProjectUsersWhenTheSettingsAskForIt() throws Exception {
		emailProperties(Map.of("ADS_EMAIL_SETTINGS", "smtp", "HOST", "localhost", "HOST_PORT", String.valueOf(greenMail.getSmtp().getPort()), "FROM_EMAIL",
				"mapping@example.com", "SEND_EMAIL_ON_NEW_MAP_CREATION", "true", "SEND_EMAIL_ON_NEW_MAP_CREATION_SUBJECT", "New mapping",
				"SEND_EMAIL_ON_NEW_MAP_CREATION_MESSAGE", "@SpecificationName@ @Version@ in @ProjectName@: @comments@", "SEND_EMAIL_ON_NEW_VERSION_CREATION",
				"false"));
		// The new-mapping template gives "Mailed Customers 1.00 in Mail Flow: first cut", that is,
		// the name, the first version, the project name and the mapping's comment.
		int mapId = Integer.parseInt(operations.createMapping(mapping("Mailed Customers", "CUST_ID")).getId());
		assertTrue(greenMail.waitForIncomingEmail(10000, 1));
		MimeMessage mail = greenMail.getReceivedMessages()[0];
		assertEquals("New mapping", mail.getSubject());
		assertEquals("admin@example.com", mail.getAllRecipients()[0].toString());
		String body = com.icegreen.greenmail.util.GreenMailUtil.getBody(mail);
		assertTrue(body.contains("Mailed Customers 1.00 in Mail Flow: first cut"), body);

		Mapping version = new Mapping();
		version.setMappingId(mapId);
		assertTrue(operations.versionMapping(version).isRequestSuccess());
		// The mail would go out after the call returns, so a short wait is needed before the count
		// can show that none was sent.
		Thread.sleep(500);
		assertEquals(1, greenMail.getReceivedMessages().length, "new versions are not mailed while their setting is off");
	}

	@Test
	void rowsExportedToExcelUploadIntoAnotherMapping() throws Exception {
		// Only the SMTP kind is set and no event is enabled, so creating mappings here sends no
		// mail.
		emailProperties(Map.of("ADS_EMAIL_SETTINGS", "smtp"));
		int source = Integer.parseInt(operations.createMapping(mapping("Exported", "CUST_ID", "CUST_NM")).getId());
		RequestStatus exported = operations.exportMappingToExcel(source, true, true, "Administrator");
		assertTrue(exported.isRequestSuccess(), exported.getStatusMessage());
		// The export returns a path relative to the documents folder, and getDocumentAbsolutePath
		// resolves it for reading.
		String path = ((Map<String, String>) exported.getUserObject()).get("OUTPUT_FILE_PATH");
		try (org.apache.poi.ss.usermodel.Workbook workbook = org.apache.poi.ss.usermodel.WorkbookFactory.create(new java.io.File(ApplicationUtil.getDocumentAbsolutePath(path)))) {
			org.apache.poi.ss.usermodel.Sheet sheet = workbook.getSheetAt(0);
			int pseudoCode = -1;
			// Finds the column whose header in row 0 is pseudoCode; the first data row is row 1.
			for (org.apache.poi.ss.usermodel.Cell title : sheet.getRow(0)) {
				pseudoCode = "pseudoCode".equals(title.getStringCellValue()) ? title.getColumnIndex() : pseudoCode;
			}
			assertEquals("LTRIM(RTRIM(value))", sheet.getRow(1).getCell(pseudoCode).getStringCellValue(), "the rule's pseudo code is written beside the row");
		}

		int target = Integer.parseInt(operations.createMapping(mapping("Imported", "OLD_COLUMN")).getId());
		MappingImportHelper upload = new MappingImportHelper();
		upload.setImportFileType(MappingImportHelper.ImportFileType.MAPPINGMANAGER_EXCEL);
		// DELETE_AND_RELOAD replaces the target's OLD_COLUMN row with the file's two rows, so the
		// target ends with exactly the exported CUST_ID and CUST_NM rows.
		upload.setImportType(MappingImportHelper.ImportType.DELETE_AND_RELOAD);
		upload.setFilePathType(APIConstants.FilePathType.RELATIVE);
		upload.setFilePath(path);
		RequestStatus uploaded = operations.uploadMapping(target, upload);
		assertEquals("Mapping uploaded: 2 row(s)", uploaded.getStatusMessage());
		List<String> rows = operations.getMappingSpecificationsByMappingId(target, 0, 0).stream()
				.map(row -> row.getSourceColumnName() + "->" + row.getTargetColumnName() + " " + row.getBusinessRule()).collect(Collectors.toList());
		assertEquals(List.of("CUST_ID->CUST_ID Trim", "CUST_NM->CUST_NM Trim"), rows);

		// The same request with the DataStage file type is refused with a message.
		upload.setImportFileType(MappingImportHelper.ImportFileType.DATASTAGE);
		assertEquals("Import of DATASTAGE files is not supported by this API", operations.uploadMapping(target, upload).getStatusMessage());
	}

	@Test
	void theMappingsOfAProjectExportAsProjectXml() throws Exception {
		emailProperties(Map.of("ADS_EMAIL_SETTINGS", "smtp"));
		// ids of one and of two digits: every mapping of the project is exported, whatever its id
		for (int i = 0; i < 10; i++) {
			operations.createMapping(mapping("Xml Orders " + i, "ORDER_ID"));
		}
		operations.createMapping(mapping("Xml Customers", "CUST_ID", "CUST_EMAIL"));
		RequestStatus exported = operations.exportMappingXml(com.ads.api.beans.common.Node.NodeType.MM_PROJECT, projectId, APIConstants.SelectionCriteria.ACTIVE);
		assertTrue(exported.isRequestSuccess(), exported.getStatusMessage());
		String path = ApplicationUtil.getDocumentAbsolutePath(((Map<String, String>) exported.getUserObject()).get("OUTPUT_FILE_PATH"));
		// Loading the file with MappingProjectStore checks that it parses back into a project
		// carrying its name; the raw text is then searched for the first and last of the ten
		// orders mappings and for the customers mapping's column.
		com.raldaro.xml.mm.Project project = MappingProjectStore.loadProject(java.nio.file.Files.newInputStream(java.nio.file.Paths.get(path)));
		assertEquals("Mail Flow", project.getProjectDetails().getProjectName());
		String xml = java.nio.file.Files.readString(java.nio.file.Paths.get(path));
		assertTrue(xml.contains("Xml Customers") && xml.contains("CUST_EMAIL") && xml.contains("Xml Orders 0") && xml.contains("Xml Orders 9"), xml);
	}

	@org.junit.jupiter.api.AfterAll
	static void removeExports() throws Exception {
		// Every test's exports land under Exports in the documents folder, which is removed once
		// the class is done.
		org.apache.commons.io.FileUtils.deleteDirectory(new java.io.File(ApplicationUtil.getDocumentsBasePath(), "Exports"));
	}
}
