/*
 * Calls the Reporting Manager's services directly, without a server, against the test database.
 * Setup copies the test database properties into a temporary application folder and points
 * APP_PATH at it, so report files are written there. The main test takes a category through a
 * report, its stored query, paged data, a dashboard and PDF, Excel and XML exports. It ends by
 * deleting the category with everything it holds. Other tests check the rows limit in dashboard
 * exports, a chart that is not an image, blob columns and audit dates across XML export and
 * import.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.repm.vo.REPMCategory;
import com.ads.repm.vo.REPMComponent;
import com.ads.repm.vo.REPMDashboard;
import com.ads.repm.vo.REPMReport;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Reporting Manager's reports and dashboards as its services run them: a report saved with
 * its SQL under the documents folder, run page by page, put on a dashboard, exported to PDF,
 * Excel and the report XML, and deleted with its category.
 */
class ReportingManagerJobsTest {

	/**
	 * Shared by all tests as the application folder; stored query files and exported XML land
	 * inside it.
	 */
	@TempDir
	static Path app;

	@BeforeAll
	static void repository() throws Exception {
		// The properties go to the same relative place they have under the test webapp; queries
		// are loaded from the path given, whatever APP_PATH holds.
		Path settings = app.resolve("WEB-INF/database/database.properties");
		Files.createDirectories(settings.getParent());
		Files.copy(Paths.get("src/test/resources/webapp/WEB-INF/database/database.properties"), settings);
		ApplicationUtil.APP_PATH = app.toString() + "/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	@Test
	void reportRunsOnItsDashboardAndExportsToPdfExcelAndXml() throws Exception {
		UserDetails user = new UserDetails();
		user.setUserId("Administrator");
		REPMCategory category = new REPMCategory();
		// System.nanoTime() makes each run's category name differ from earlier runs.
		category.setCategoryName("Audit " + System.nanoTime());
		category.setDescription("reports of the audit");
		category.setParentCategoryId(-1);
		assertTrue(new ReportManager().createCategory(category, user).isRequestSuccess());
		// createCategory fills the id into the form; saveReport and saveDashboard below fill
		// theirs the same way.
		int categoryId = category.getCategoryId();

		REPMReport report = new REPMReport();
		report.setReportName("Users");
		report.setDescription("who may sign in");
		report.setCategoryId(categoryId);
		report.setRowsLimit("10");
		report.setEnable(true);
		report.setReportEnable(true);
		report.setReportQuery("SELECT USER_ID, USER_FULL_NAME FROM USERS ORDER BY USER_ID");
		assertTrue(new ReportService().saveReport(report, user).isRequestSuccess());
		int reportId = report.getReportId();
		// The query file is named after the report id inside a folder of the same id, e.g. report
		// 12 is stored at Reports/12/12.sql.
		Path sql = app.resolve("WEB-INF/Documents/ReportingManager/Reports/" + reportId + "/" + reportId + ".sql");
		assertTrue(Files.exists(sql));
		assertFalse(Files.readString(sql).contains("SELECT"), "the stored query is encrypted");
		// loadQuery reads that file back and must return the query exactly as saved.
		assertEquals(report.getReportQuery(), ReportManager.loadQuery("REPORTS", "" + reportId));

		// Each row comes back as one string with its column values joined by '~'; USER_ID and
		// USER_FULL_NAME are both "Administrator" here, giving "Administrator~Administrator".
		JSONObject page = ReportService.loadReportData(ReportManager.loadQuery("REPORTS", "" + reportId), 10, 0, 10);
		assertTrue(page.getInt("total_count") >= 1);
		assertTrue(page.getJSONArray("rows").toList().contains("Administrator~Administrator"), page.toString());
		assertEquals("Users", ReportService.getReport(reportId).getReportName());
		assertEquals(List.of("Users"), ReportService.getReportNames(categoryId));

		REPMDashboard dashboard = new REPMDashboard();
		dashboard.setDashboardName("Security");
		dashboard.setDescription("sign-in overview");
		dashboard.setCategoryId(categoryId);
		assertTrue(new DashboardService().saveDashboard(dashboard, user).isRequestSuccess());
		REPMComponent component = new REPMComponent();
		component.setDashboardId(dashboard.getDashboardId());
		component.setComponentType(AMMObjectTypes.REPM_REPORT_ID);
		component.setReferenceId(reportId);
		component.setComponentName("Users");
		component.setLayoutCell("a");
		component.setKeyValuesList(List.of());
		assertTrue(DashboardService.addComponentsToDashboard(List.of(component), user).isRequestSuccess());
		// The dashboard lists its component as the text "REPORT:" followed by the report id.
		assertEquals("[\"REPORT:" + reportId + "\"]", DashboardService.getDashboardData(dashboard.getDashboardId(), null, null)
				.getJSONArray("ReportAndCharts").toString());
		assertEquals(1, ReportManager.getCategoryJson(categoryId).getInt("DASHBOARDS_COUNT"));

		// The export input names reports and charts as JSON; each report entry carries its id,
		// rows limit and name.
		String store = "{\"REPORTS\":[{\"reportId\":" + reportId + ",\"rowsLimit\":10,\"name\":\"Users\"}],\"CHARTS\":[]}";
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		Document document = new Document();
		PdfWriter writer = PdfWriter.getInstance(document, pdf);
		// Closing what appendDashboardPdf returns finishes the PDF, so the bytes are read only
		// after it.
		DashboardService.appendDashboardPdf(store, writer, document).close();
		String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.toByteArray()), 1);
		assertTrue(text.contains("Report:Users") && text.contains("USER_ID") && text.contains("Administrator"), text);

		try (Workbook workbook = DashboardService.buildExcelWorkbook(store)) {
			Sheet sheet = workbook.getSheetAt(0);
			assertTrue(cells(sheet).contains("Administrator"), cells(sheet));
		}

		// exportReport returns the written file's path as its user object.
		String xml = Files.readString(Paths.get((String) new ReportService().exportReport("" + reportId, "users").getUserObject()));
		assertTrue(xml.contains("Users") && xml.contains("USER_FULL_NAME"), xml);

		// Deleting the category also removes its reports, dashboards and the query file, as the
		// checks below confirm.
		assertTrue(new ReportManager().deleteCategory(categoryId).isRequestSuccess());
		assertTrue(ReportService.getReportNames(categoryId).isEmpty());
		assertTrue(DashboardService.getDashboardNames(categoryId).isEmpty());
		assertFalse(Files.exists(sql));
	}

	@Test
	void theDashboardExportsKeepToTheReportsRowsLimit() throws Exception {
		UserDetails user = new UserDetails();
		user.setUserId("Administrator");
		REPMCategory category = new REPMCategory();
		category.setCategoryName("Limits " + System.nanoTime());
		category.setParentCategoryId(-1);
		assertTrue(new ReportManager().createCategory(category, user).isRequestSuccess());
		REPMReport report = new REPMReport();
		report.setReportName("Two Rows");
		report.setCategoryId(category.getCategoryId());
		// A rows limit of 1 against two rows ordered by N keeps "first row" ahead of "second row",
		// so both exports must show the first and not the second.
		report.setRowsLimit("1");
		report.setEnable(true);
		report.setReportEnable(true);
		report.setReportQuery("SELECT N FROM (VALUES ('first row'), ('second row')) AS T(N) ORDER BY N");
		assertTrue(new ReportService().saveReport(report, user).isRequestSuccess());

		String store = "{\"REPORTS\":[{\"reportId\":" + report.getReportId() + ",\"rowsLimit\":1,\"name\":\"Two Rows\"}],\"CHARTS\":[]}";
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		Document document = new Document();
		DashboardService.appendDashboardPdf(store, PdfWriter.getInstance(document, pdf), document).close();
		String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.toByteArray()), 1);
		assertTrue(text.contains("first row") && !text.contains("second row"), text);
		try (Workbook workbook = DashboardService.buildExcelWorkbook(store)) {
			String cells = cells(workbook.getSheetAt(0));
			assertTrue(cells.contains("first row") && !cells.contains("second row"), cells);
		}
		assertTrue(new ReportManager().deleteCategory(category.getCategoryId()).isRequestSuccess());
	}

	@Test
	void aChartThatIsNoPictureFailsThePdfExport() {
		// The data URL claims PNG but carries plain text bytes, followed by a backtick and a name;
		// the PDF export must throw IllegalStateException rather than write the chart.
		String chart = "data:image/png;base64," + Base64.getEncoder().encodeToString("no picture".getBytes()) + "`Sales";
		String store = "{\"REPORTS\":[],\"CHARTS\":[\"" + chart + "\"]}";
		Document document = new Document();
		assertThrows(IllegalStateException.class,
				() -> DashboardService.appendDashboardPdf(store, PdfWriter.getInstance(document, new ByteArrayOutputStream()), document));
	}

	@Test
	void aBlobColumnShowsTheBytesItHolds() {
		String query = "SELECT CAST(X'414243' AS BLOB) AS B";
		// The unpaged reader and the filtered, paged reader must give the same single value for
		// the blob.
		assertEquals(List.of("QUJD"), ReportingManagerDao.getDhtmlxFormatData(query));
		assertEquals(List.of("QUJD"), ReportingManagerDao.getDhtmlxFilteredData(query, 0, 10, "", true).getJSONArray("rows").toList());
	}

	@Test
	void anExportedReportImportsWithItsAuditDates() {
		REPMReport report = new REPMReport();
		report.setReportName("Users");
		report.setRowsLimit("10");
		report.setKeyValuesList(List.of());
		// The two audit dates differ, so the checks show created and last-modified dates each come
		// back in their own place.
		report.setAuditHistory(new AuditHistory("Administrator", new Date(1700000000000L), "viewer", new Date(1710000000000L)));
		String file = app.resolve("users-export.xml").toString();
		RepmXmlConverter.exportReports(List.of(report), file);
		REPMReport back = RepmXmlConverter.importReports(file).iterator().next();
		assertEquals(new Date(1700000000000L), back.getAuditHistory().getCreatedDate(true));
		assertEquals(new Date(1710000000000L), back.getAuditHistory().getLastModifiedDate(true));
	}

	/**
	 * Joins the text of every cell in the sheet, each followed by '|', for substring checks.
	 */
	private static String cells(Sheet sheet) {
		StringBuilder text = new StringBuilder();
		sheet.forEach(row -> row.forEach(cell -> text.append(cell.toString()).append('|')));
		return text.toString();
	}
}
