/*
 * Runs the report modules over HTTP, as the signed-in Administrator, against an application that
 * StartTest starts on a temporary folder. Each test requests /viewReport<Module>.acme with type
 * pdf, excel or html. Setup writes the repository rows over a direct JDBC connection, each INSERT
 * … SELECT taking ids generated by the earlier ones. assertReport fetches a report as PDF and as
 * Excel with the same parameters, then requires each expected value in the PDF text and as a whole
 * Excel cell. Tests share one client, its session and the database, and nothing they insert is
 * removed, so later tests also see earlier rows.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayInputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The report modules as their links run them (viewReport&lt;ModuleClass&gt;.acme?reportName=…&amp;type=…)
 * for the signed-in user: a mapping, a system, a codeset and a project module, each as PDF and as
 * Excel, on a system, a project with a mapping and a codeset made here.
 */
class ReportModulesTest {

	@TempDir
	static Path tmp;
	/**
	 * Keeps the Administrator's session cookie for every test; its cookie handler is a
	 * CookieManager, which the reference table test casts to read the session id.
	 */
	private static HttpClient client;

	@BeforeAll
	static void start() throws Exception {
		StartTest.startApp(tmp, text -> text);
		try (Connection con = DriverManager.getConnection(StartTest.dbUrl, "amm", "amm"); Statement st = con.createStatement()) {
			// Column metadata cross-joins each table with two names, so both CUSTOMER and
			// DIM_CUSTOMER get CUST_ID and CUST_NAME. The specification's source columns are
			// CUST_NAME and CUST_MAIL, and CUST_MAIL is in no table's metadata. That is why the
			// mapping validation expects both "Invalid" and "Valid".
			for (String statement : new String[] {
					"INSERT INTO SYSTEMS (SYSTEM_NAME, SYSTEM_DESC) VALUES ('CRM', 'Customers'), ('Sales DW', 'Warehouse')",
					"INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME) SELECT SYSTEM_ID, SYSTEM_NAME, 'PROD' FROM SYSTEMS",
					"INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME) SELECT SYSTEM_ID, SCE_ID, 'PROD', CASE SYSTEM_NAME WHEN 'CRM' THEN 'CUSTOMER' ELSE 'DIM_CUSTOMER' END FROM SYS_CON_ENVIRONMENTS",
					"INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE) SELECT STM_ID, SYSTEM_ID, SCE_ID, 'PROD', TABLE_NAME, v.C, 'VARCHAR' FROM SYSTEM_TABLE_METADATA, (VALUES ('CUST_ID'), ('CUST_NAME')) v(C)",
					"INSERT INTO PROJECT (PROJ_NAME, PROJ_DESC) VALUES ('Customer Integration', 'Loads customers')",
					"INSERT INTO SUBJECT (PROJECT_ID, SUBJECT_NAME) SELECT PROJ_ID, 'Staging' FROM PROJECT",
					"INSERT INTO MAPPING_DETAILS (PROJECT_ID, SUBJECT_ID, MAP_NAME, STATUS, TEST_DISPOSITION) SELECT PROJECT_ID, SUBJECT_ID, 'MAP_CUSTOMER', 'Draft', 'Passed' FROM SUBJECT",
					"INSERT INTO MAPPING_SPECIFICATION (MAP_ID, SRC_SYSTEM_ID, SRC_SYSTEM_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_SYSTEM_ID, TGT_SYSTEM_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME) SELECT M.MAP_ID, S.SYSTEM_ID, 'CRM', 'CUSTOMER', v.C, T.SYSTEM_ID, 'Sales DW', 'DIM_CUSTOMER', 'CUST_NAME' FROM MAPPING_DETAILS M, SYSTEMS S, SYSTEMS T, (VALUES ('CUST_NAME'), ('CUST_MAIL')) v(C) WHERE S.SYSTEM_NAME = 'CRM' AND T.SYSTEM_NAME = 'Sales DW'",
					"INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('Reference Codes', 0)",
					"INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) SELECT 'COUNTRY', CATEGORY_ID FROM CSM_CATEGORY",
					"INSERT INTO CSM_CODE_VALUE (CODESET_ID, CODE_NAME, CODE_DESC) SELECT CODESET_ID, v.C, v.D FROM CSM_CODESET, (VALUES ('US', 'United States'), ('FR', 'France')) v(C, D)" }) {
				st.executeUpdate(statement);
			}
		}
		client = StartTest.client();
		StartTest.signIn(client, "Administrator", "admin123");
		StartTest.get(client, "/login.erwin");
	}

	@AfterAll
	static void stop() throws Exception {
		// Stops the application started in setup.
		StartTest.stop();
	}

	@Test
	void modulesAnswerAsPdfAndExcel() throws Exception {
		// The same project parameter serves both the mapping validation and the integration status
		// report.
		String project = "projectId=" + id("SELECT PROJ_ID FROM PROJECT");
		// mapping: which specification columns exist in the systems' metadata
		assertReport("MappingValidation", project, "MAP_CUSTOMER", "CUST_MAIL", "Invalid", "Valid");
		// system: the data dictionary of one system
		assertReport("SystemDataDictionary", "systemId=" + id("SELECT SYSTEM_ID FROM SYSTEMS WHERE SYSTEM_NAME = 'CRM'"), "CUSTOMER", "CUST_ID", "CUST_NAME");
		// codeset: its code values
		assertReport("CodeValuesExportExcel", "codesetId=" + id("SELECT CODESET_ID FROM CSM_CODESET"), "COUNTRY", "United States", "France");
		// project: the mappings of the project by state
		assertReport("IntegrationStatus", project, "Customer Integration", "MAP_CUSTOMER", "Draft", "Passed");
	}

	@Test
	void releasePlanOfAProjectListsTheObjectsOfAReleaseWhoseNameHasASlash() throws Exception {
		// The release name contains a slash; the report must still list the release's migration
		// object.
		StartTest.sql("INSERT INTO RM_RELEASE (PROJECTID, RELEASENAME, RELEASE_DATE, RELEASE_OWNER) SELECT PROJ_ID, 'Q3/Q4 cut-over', DATE '2026-03-02', 'Administrator' FROM PROJECT WHERE PROJ_NAME = 'Customer Integration'",
				"INSERT INTO RM_MIGRATIONOBJECT (RELEASEID, MIGRATIONOBJECTNAME, MIGRATION_OBJECT_OWNER) SELECT RELEASEID, 'LOAD_DIM_CUSTOMER', 'Administrator' FROM RM_RELEASE");
		assertReport("ReleasePlan", "isProjectLevelReport=true&loginUser=Administrator&projectId=" + id("SELECT PROJ_ID FROM PROJECT WHERE PROJ_NAME = 'Customer Integration'"), "LOAD_DIM_CUSTOMER");
	}

	@Test
	void referenceTablesCompareOnTheQueryTheCompareScreenLeavesInTheSession() throws Exception {
		// COUNTRY_2023 gets CODE and NAME, and COUNTRY_2024 gets those plus REGION. The session
		// query groups all reference columns by name and counts them. That gives CODE and NAME "2
		// tables" and REGION "1 tables", the values the report must show.
		StartTest.sql("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME) VALUES ('Geography')",
				"INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID) SELECT v.N, RDM_CATEGORY_ID FROM RDM_CATEGORY, (VALUES ('COUNTRY_2023'), ('COUNTRY_2024')) v(N)",
				"INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) SELECT RDM_REF_TABLE_ID, v.C, v.O FROM RDM_REFERENCE_TABLE, (VALUES ('CODE', 1), ('NAME', 2)) v(C, O)",
				"INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) SELECT RDM_REF_TABLE_ID, 'REGION', 3 FROM RDM_REFERENCE_TABLE WHERE RDM_REF_TABLE_NAME = 'COUNTRY_2024'");
		// nothing in the tree sets the attribute (the reference data compare screen is not part of it): set as that screen would
		String session = ((CookieManager) client.cookieHandler().orElseThrow()).getCookieStore().getCookies().stream()
				.filter(cookie -> "JSESSIONID".equals(cookie.getName())).findFirst().orElseThrow().getValue();
		StartTest.context.getManager().findSession(session).getSession().setAttribute("rdmcomparequerystring",
				"SELECT RDM_REF_TAB_COL_NAME AS COLUMN_NAME, CAST(COUNT(*) AS NVARCHAR(10)) || ' tables' AS FOUND_IN FROM RDM_REF_TAB_COLUMNS GROUP BY RDM_REF_TAB_COL_NAME ORDER BY 1");
		String category = id("SELECT RDM_CATEGORY_ID FROM RDM_CATEGORY");
		assertReport("ReferenceTableComparision", "tableId1=" + id("SELECT RDM_REF_TABLE_ID FROM RDM_REFERENCE_TABLE WHERE RDM_REF_TABLE_NAME = 'COUNTRY_2023'")
				+ "&tableId2=" + id("SELECT RDM_REF_TABLE_ID FROM RDM_REFERENCE_TABLE WHERE RDM_REF_TABLE_NAME = 'COUNTRY_2024'") + "&categoryId1=" + category
				+ "&categoryId2=" + category + "&objectName=COUNTRY_2023&objectName1=COUNTRY_2024", "COUNTRY_2024", "REGION", "COLUMN_NAME", "2 tables", "1 tables");
	}

	@Test
	void sensitiveDataOfOneSystemCountsOnlyItsEnvironments() throws Exception {
		// Both systems have a PROD environment with tables, so a page naming CRM but not Sales DW
		// shows the counts are limited to the chosen system.
		String html = get("SensitiveData", "html", "environmentId=-1&systemId=" + id("SELECT SYSTEM_ID FROM SYSTEMS WHERE SYSTEM_NAME = 'CRM'")).body();
		assertTrue(html.contains("CRM") && !html.contains("Sales DW"), html);
	}

	@Test
	void htmlShowsTheOptionsPanelAndFaultsAnswerAnError() throws Exception {
		// Without parameters the html answer must carry a select element along with the project
		// and mapping inserted in setup.
		String html = get("IntegrationStatus", "html", "").body();
		assertTrue(html.contains("<select") && html.contains("Customer Integration") && html.contains("MAP_CUSTOMER"), html);
		// An unknown module name answers 404, while a known module that fails answers 500.
		assertEquals(404, get("NoSuchModule", "pdf", "").statusCode());
		// the comparison without the two mappings makes no report
		assertEquals(500, get("MappingComparision", "pdf", "").statusCode());
	}

	@Test
	void integrationStatusOfAProjectIsShownOnlyToItsUsers() throws Exception {
		// The new user copies the Administrator's stored password, so it can sign in with the same
		// password.
		StartTest.sql("INSERT INTO USERS (USER_ID, USER_PASSWORD, USER_FULL_NAME) SELECT 'viewer', USER_PASSWORD, 'Vera Viewer' FROM USERS WHERE USER_ID = 'Administrator'");
		HttpClient viewer = StartTest.client();
		StartTest.signIn(viewer, "viewer", "admin123");
		StartTest.get(viewer, "/login.erwin");
		// The same URL is requested before and after the membership row is added, so the
		// difference in the answer comes only from PROJECT_USERS.
		String report = "/viewReportIntegrationStatus.acme?reportName=test&type=html&projectId=" + id("SELECT PROJ_ID FROM PROJECT WHERE PROJ_NAME = 'Customer Integration'");
		assertFalse(StartTest.get(viewer, report).body().contains("MAP_CUSTOMER"));
		StartTest.sql("INSERT INTO PROJECT_USERS (PROJ_ID, USER_ID) SELECT PROJ_ID, 'viewer' FROM PROJECT WHERE PROJ_NAME = 'Customer Integration'");
		assertTrue(StartTest.get(viewer, report).body().contains("MAP_CUSTOMER"));
	}

	/**
	 * PDF pages are numbered from 1, so the loop runs from 1 to the page count; only the
	 * workbook's first sheet is read, each cell's text followed by '|'.
	 */
	private static void assertReport(String module, String params, String... expected) throws Exception {
		PdfReader reader = new PdfReader(bytes(module, "pdf", params, "application/pdf"));
		StringBuilder text = new StringBuilder();
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			text.append(new PdfTextExtractor(reader).getTextFromPage(page));
		}
		StringBuilder cells = new StringBuilder();
		try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(bytes(module, "excel", params,
				"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")))) {
			for (Row row : workbook.getSheetAt(0)) {
				for (Cell cell : row) {
					cells.append(cell.toString()).append('|');
				}
			}
		}
		for (String value : expected) {
			assertTrue(text.toString().contains(value), module + " PDF lacks " + value + ": " + text);
			// The value is wrapped in '|' so it must match a whole cell, while the PDF check
			// accepts any substring of the page text.
			assertTrue(cells.toString().contains("|" + value + "|"), module + " Excel lacks " + value + ": " + cells);
		}
	}

	/**
	 * The parameters are appended after '&' even when empty, so such a URL ends with '&'.
	 */
	private static HttpResponse<String> get(String module, String type, String params) throws Exception {
		return StartTest.get(client, "/viewReport" + module + ".acme?reportName=test&type=" + type + "&" + params);
	}

	/**
	 * Reads the body as bytes, since PDF and Excel content is binary, and fails the test on any
	 * status other than 200.
	 */
	private static byte[] bytes(String module, String type, String params, String contentType) throws Exception {
		HttpResponse<byte[]> response = client.send(HttpRequest.newBuilder(URI.create(StartTest.base + "/viewReport" + module + ".acme?reportName=test&type="
				+ type + "&" + params)).GET().build(), HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, response.statusCode(), module + " " + type);
		// Content-type parameters are dropped before comparing: "application/pdf;charset=UTF-8"
		// becomes "application/pdf".
		assertEquals(contentType, response.headers().firstValue("Content-Type").orElse("").replaceAll(";.*", ""));
		return response.body();
	}

	/**
	 * Returns the first column of the first row as text; the query must yield a row, since
	 * getString with no current row throws.
	 */
	private static String id(String query) throws Exception {
		try (Connection con = DriverManager.getConnection(StartTest.dbUrl, "amm", "amm"); Statement st = con.createStatement();
				var rs = st.executeQuery(query)) {
			rs.next();
			return rs.getString(1);
		}
	}
}
