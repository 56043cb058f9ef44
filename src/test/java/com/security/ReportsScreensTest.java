/*
 * Starts the application once for the whole class, signs in, and keeps the HTTP client and that
 * sign-in's CSRF token in static fields. Every test and helper uses these fields, so start must
 * run before any request. Most tests drive a screen through the get and post helpers, which fail
 * on any status other than 200, and check what the server answers: markup, JSON, or the bytes of a
 * workbook read back with jxl. The ROI test first writes rows straight into the database through
 * sql. The colour test works without the server, on a workbook held in memory.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.WritableWorkbook;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The report screens as a signed-in user calls them over HTTP: the Reporting Manager's category
 * tree, the platform ROI dashboard, the grid export to Excel and an object's history.
 */
class ReportsScreensTest {


	@TempDir
	static Path tmp;
	private static HttpClient client;
	private static String csrf;

	@BeforeAll
	static void start() throws Exception {
		// The second argument passes each text through unchanged.
		StartTest.startApp(tmp, text -> text);
		client = StartTest.client();
		// The token is sent in the H_CSRF_TOKEN header of every form request built below. GET
		// requests go through StartTest.get, which receives the client but not the token.
		csrf = StartTest.signInForToken(client);
	}

	@AfterAll
	static void stop() throws Exception {
		// Stops the application started in start, after the last test of the class.
		StartTest.stop();
	}

	@Test
	void categoriesAreAddedShownInTheTreeAndDeletedWithTheirSubCategories() throws Exception {
		assertTrue(get("/reportingManager.erwin").contains("Reporting Manager"));
		// A parent id of 0 puts the category at the top of the tree. A successful add answers
		// "success`" followed by the new id, so the id starts at index 8, the length of that
		// prefix: "success`12" gives "12".
		String finance = post("/categoryaction/addCategory.erwin", "categoryName", "Finance", "description", "money", "parentCategoryId", "0").trim();
		assertTrue(finance.startsWith("success`"), finance);
		String financeId = finance.substring(8);
		// Quarterly is added under Finance by giving Finance's id as its parent.
		String quarterly = post("/categoryaction/addCategory.erwin", "categoryName", "Quarterly", "description", "per quarter", "parentCategoryId",
				financeId, "parentCategoryName", "Finance").trim().substring(8);
		// A node id at the top level of the tree is the category id with a CATEGORY: prefix.
		assertTrue(get("/categoryaction/loadReportingTreeCategories.erwin?id=0").contains("text=\"Finance\" id=\"CATEGORY:" + financeId + "\""));
		// Loading the children of Finance shows its sub-category.
		assertTrue(get("/categoryaction/loadCategoryDataToTree.erwin?categoryId=" + financeId + "&id=C").contains("text=\"Quarterly\""));
		// A successful update answers the same success prefix, followed by the id of the edited
		// category.
		assertEquals("success`" + quarterly, post("/categoryaction/updateCategory.erwin", "categoryId", quarterly, "categoryName", "Quarter close",
				"description", "closing", "parentCategoryId", financeId).trim());
		String details = get("/categoryaction/loadCategoryDetails.erwin?categoryId=" + quarterly + "&parentCategoryId=" + financeId + "&parentCategoryName=Finance");
		// The details form holds the new name as an input value and also shows Administrator.
		assertTrue(details.contains("value=\"Quarter close\"") && details.contains("Administrator"), details);
		// The list writes a sub-category with its whole path: the parent's name first, then a
		// slash.
		assertTrue(get("/categoryaction/loadCategoriesList.erwin").contains("<cell>Finance/Quarter close</cell>"));
		// Finance has one sub-category, so CATEGORIES_COUNT is 1.
		assertEquals(1, new JSONObject(post("/categoryaction/getCategoryDataCounts.erwin", "categoryId", financeId)).getInt("CATEGORIES_COUNT"));
		assertEquals("success`" + financeId, post("/categoryaction/deleteCategory.erwin", "categoryId", financeId).trim());
		// Deleting Finance also removes Quarter close, which no longer appears anywhere in the
		// list.
		assertFalse(get("/categoryaction/loadCategoriesList.erwin").contains("Quarter close"));
		// A download path with parent-directory steps is answered, still with status 200, by the
		// invalid-path message instead of the file.
		assertTrue(get("/categoryaction/downloadQuery.erwin?path=../../web.xml").contains("File Path is invalid"));
	}

	@Test
	void roiDashboardCountsWhatWasCreatedAndWhoSignedIn() throws Exception {
		// The rows go in directly. They are one user and a sign-in history row pointing at that
		// user's generated ID. Then comes one category, Customer, with two business terms made by
		// joining the category to a two-row VALUES list. Last is one history row for every
		// business term in the table.
		sql("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE) VALUES ('reader', 'Rita Reader', 'BU')",
				"INSERT INTO AMM_HISTORY (HISTORYTYPEID, USERID, HISTORYDESC, OBJECTID, OBJECTTYPEID) SELECT 7, 'reader', 'signed in', ID, 27 FROM USERS WHERE USER_ID = 'reader'",
				"INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Customer', 48)",
				"INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) SELECT v.N, CATEGORY_ID FROM BG_CATEGORIES, (VALUES ('Email'), ('Phone')) AS v(N) WHERE CATEGORY_NAME = 'Customer'",
				"INSERT INTO AMM_HISTORY (HISTORYTYPEID, USERID, HISTORYDESC, OBJECTID, OBJECTTYPEID) SELECT 1, 'Administrator', 'added', BUS_TERM_ID, 15 FROM BUSINESS_TERMS");
		// The screens take dates as MM/dd/yyyy; today is used as both ends, so the range is one
		// day long.
		String today = LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
		String range = "fromDate=" + StartTest.enc(today) + "&toDate=" + StartTest.enc(today);
		assertTrue(get("/platformDashboard.erwin").contains("Platform dashboard"));
		// The single user inserted above is the one counted under CONSUMERS.
		assertTrue(get("/roi/getUserCreationStats.erwin?" + range).contains("{\"image\":\"person\",\"name\":\"CONSUMERS\",\"count\":1"));
		// The administrator signed in at the start; the reader's sign-in is in the history made above.
		String active = new JSONObject(get("/roi/getActiveUsersStats.erwin?" + range + "&count=5")).getJSONArray("ACTIVE_USERS").toString();
		assertTrue(active.contains("\"userId\":\"reader\"") && active.contains("\"userId\":\"Administrator\""), active);
		// TOP_DOMAINS arrives as a string holding a JSON array, so it is parsed a second time. Its
		// first entry is Customer, with the two terms added above.
		JSONObject trend = new JSONObject(get("/roi/loadTopDomainsAndCreationTrendData.erwin?objectTypeId=15&" + range + "&count=3"));
		JSONObject top = new JSONArray(trend.getString("TOP_DOMAINS")).getJSONObject(0);
		assertEquals("Customer", top.getString("objectName"));
		assertEquals(2, top.getInt("objectCount"));
		// For the module asked for, the first entry counts the two terms as objects and their one
		// category as a catalog.
		JSONObject terms = new JSONArray(get("/roi/getBGMOrDMPCounts.erwin?" + range + "&moduleIds=14")).getJSONObject(0);
		assertEquals("Business Term", terms.getString("NAME"));
		assertEquals(2, terms.getInt("OBJECTS_COUNT"));
		assertEquals(1, terms.getInt("CATALOGS_COUNT"));
		// categoryTypeId 48 matches the OBJECT_TYPE_ID given to Customer above, and a top-level
		// category's hierarchy is just its own name.
		assertEquals("Customer", new JSONArray(get("/roi/getCategories.erwin?categoryTypeId=48&" + range)).getJSONObject(0).getString("CATEGORY_HIERARCHY"));
	}

	@Test
	void postedGridComesBackAsAnExcelSheet() throws Exception {
		// One header row, two data rows and a one-cell footer spanning both columns. The sheet
		// should therefore hold the header in row 0, the data in rows 1 and 2 and the footer in
		// row 3.
		String grid = "<rows profile=\"gray\"><head><columns><column width=\"160\">Name</column><column width=\"80\">Age</column></columns></head>"
				+ "<row><cell>Alice</cell><cell>31</cell></row><row><cell>Bob</cell><cell>42</cell></row>"
				+ "<foot><columns><column colspan=\"2\">2 people</column></columns></foot></rows>";
		// Sent without the post helper so the body can be read as bytes. The grid goes through
		// StartTest.enc here and again inside form.
		HttpResponse<byte[]> response = client.send(form("/ExcelGenerator", "grid_xml", StartTest.enc(grid), "fileName", "people list", "sheetName", "People"),
				HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, response.statusCode());
		// The file name loses its space: "people list" becomes peoplelist.xls.
		assertTrue(response.headers().firstValue("Content-Disposition").orElse("").contains("peoplelist.xls"));
		// jxl's getCell takes the column first, then the row.
		Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(response.body())).getSheet("People");
		assertEquals("Name", sheet.getCell(0, 0).getContents());
		// Column 1, row 2 is the age in the second data row.
		assertEquals("42", sheet.getCell(1, 2).getContents());
		// The footer lands in the row after the last data row.
		assertEquals("2 people", sheet.getCell(0, 3).getContents());
	}

	@Test
	void aColourAskedForAfterMoreThan32OthersDoesNotShareItsPaletteSlotWithANewerOne() throws Exception {
		// The workbook only gathers colours in memory; write is never called, so nothing reaches
		// the stream.
		WritableWorkbook book = Workbook.createWorkbook(new ByteArrayOutputStream());
		// i runs from 0 through 32, asking for 33 colours, #0a0b00 up to #0a0b20, since 32 is 20
		// in hex.
		for (int i = 0; i <= 32; i++) {
			ExcelColour.getColour(String.format("#0a0b%02x", i), book);
		}
		// The last colour asked for and the first must get different palette values.
		assertNotEquals(ExcelColour.getColour("#0a0b20", book).getValue(), ExcelColour.getColour("#0a0b00", book).getValue());
	}

	@Test
	void gridWithoutHeaderAnswersAFailedStatusAndNoEmptySheet() throws Exception {
		// The grid has rows but no head element.
		String grid = "<rows><row><cell>Alice</cell><cell>31</cell></row></rows>";
		// No sheet name is sent. The answer is read as text because the failure comes back as
		// JSON, not as a workbook.
		String answer = client.send(form("/ExcelGenerator", "grid_xml", StartTest.enc(grid), "fileName", "people"), HttpResponse.BodyHandlers.ofString()).body();
		assertTrue(answer.contains("\"requestSuccess\":false"), answer);
	}

	@Test
	void historyOfACategoryIsListedAndPaged() throws Exception {
		// A top-level category whose id, after the success prefix, serves as the history's object
		// id.
		String id = post("/categoryaction/addCategory.erwin", "categoryName", "Sales", "description", "sold", "parentCategoryId", "0").trim().substring(8);
		post("/categoryaction/updateCategory.erwin", "categoryId", id, "categoryName", "Sales EMEA", "description", "sold", "parentCategoryId", "0");
		String listing = get("/showHistory.erwin?OBJECTID=" + id + "&OBJECTTYPEID=32");
		// The history screen lists the edit with the new name.
		assertTrue(listing.contains("<td>Edited</td>") && listing.contains("Sales EMEA"), listing);
		// The add and the update make two timeline entries.
		assertEquals(2, new JSONArray(post("/showHistoryTimeLine.erwin", "OBJECTID", id, "OBJECTTYPEID", "32")).length());
		// A page starting at position 1 with up to 5 entries begins with the ADD entry.
		JSONArray page = new JSONArray(post("/showHistoryTimeLinePagination.erwin", "OBJECTID", id, "OBJECTTYPEID", "32", "historyId", "0", "posStart", "1", "count", "5"));
		assertEquals("ADD", page.getJSONObject(0).getString("historyTypeName"));
	}

	/**
	 * Fails the test on any status other than 200, putting the path and body in the message;
	 * otherwise returns the body.
	 */
	private static String get(String path) throws Exception {
		HttpResponse<String> response = StartTest.get(client, path);
		assertEquals(200, response.statusCode(), path + ": " + response.body());
		return response.body();
	}

	/**
	 * fields alternate name and value, as in "categoryName", "Finance".
	 */
	private static String post(String path, String... fields) throws Exception {
		HttpResponse<String> response = client.send(form(path, fields), HttpResponse.BodyHandlers.ofString());
		assertEquals(200, response.statusCode(), response.body());
		return response.body();
	}

	/**
	 * Builds a form-encoded POST that carries the CSRF token. Only values are encoded; names are
	 * sent as given. fields must hold whole name/value pairs, since an odd count makes fields[i +
	 * 1] throw ArrayIndexOutOfBoundsException. With "a", "1", "b", "x y" the body is a=1&b=
	 * followed by the encoded "x y".
	 */
	private static HttpRequest form(String path, String... fields) {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			form.append(i > 0 ? "&" : "").append(fields[i]).append('=').append(StartTest.enc(fields[i + 1]));
		}
		return HttpRequest.newBuilder(URI.create(StartTest.base + path)).header("H_CSRF_TOKEN", csrf)
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form.toString())).build();
	}

	/**
	 * Runs each statement as an update, in the given order, on a new connection to the
	 * application's database. A later statement can therefore select rows made by an earlier one.
	 * Under JDBC's default auto-commit each row is committed as it is written, so the server sees
	 * it. The first failing statement stops the rest, and both connection and statement are closed
	 * either way.
	 */
	private static void sql(String... statements) throws Exception {
		try (Connection con = DriverManager.getConnection(StartTest.dbUrl, "amm", "amm"); Statement st = con.createStatement()) {
			for (String statement : statements) {
				st.executeUpdate(statement);
			}
		}
	}
}
