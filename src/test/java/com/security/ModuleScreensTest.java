package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.security.StartTest.value;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The glossary, Discover Assets, Mapping Manager and Tags Manager screens as the signed-in user
 * opens them: a mapping's lineage, the global search and the lineage report exported, the tags of
 * the columns a search selects changed in bulk.
 */
class ModuleScreensTest {

	private static HttpClient client;
	private static String csrf;

	@BeforeAll
	static void start() throws Exception {
		// a folder of its own, left behind: the application's background threads may still write there after the stop
		StartTest.startApp(Files.createTempDirectory("module-screens"), settings -> settings);
		try (Connection con = DriverManager.getConnection(StartTest.dbUrl, "amm", "amm"); Statement st = con.createStatement()) {
			st.execute("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Claims Glossary', 48)");
			st.execute("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) SELECT v.N, CATEGORY_ID FROM BG_CATEGORIES, (VALUES ('Claim Amount'), ('Claim Date')) AS v(N)");
			st.execute("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Sales DW')");
			st.execute("INSERT INTO PROJECT_USERS (PROJ_ID, USER_ID) SELECT PROJ_ID, 'Administrator' FROM PROJECT WHERE PROJ_NAME = 'Sales DW'");
			st.execute("INSERT INTO MAPPING_DETAILS (PROJECT_ID, MAP_NAME, STATUS) SELECT PROJ_ID, 'Load orders', 'Active' FROM PROJECT WHERE PROJ_NAME = 'Sales DW'");
			st.execute("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_SYSTEM_NAME,"
					+ " TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME) SELECT MAP_ID, 'SALES', 'DEV', 'ORDERS', v.S, 'DW', 'PROD', 'FACT_ORDERS', v.T"
					+ " FROM MAPPING_DETAILS, (VALUES ('ORDER_ID', 'ORDER_KEY'), ('AMOUNT', 'NET_AMOUNT')) AS v(S, T)");
			st.execute("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES ('SALES')");
			st.execute("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME, STATUS) SELECT SYSTEM_ID, SYSTEM_NAME, 'DEV', 'Active' FROM SYSTEMS WHERE SYSTEM_NAME = 'SALES'");
			st.execute("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, TABLE_NAME) SELECT SYSTEM_ID, SCE_ID, 'ORDERS' FROM SYS_CON_ENVIRONMENTS WHERE SYSTEM_NAME = 'SALES'");
			st.execute("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SYSTEM_ID, SCE_ID, TABLE_NAME, COLUMN_NAME, COLUMN_COMMENTS) SELECT STM_ID, SYSTEM_ID, SCE_ID,"
					+ " TABLE_NAME, v.C, v.K FROM SYSTEM_TABLE_METADATA, (VALUES ('ORDER_ID', 'order number'), ('AMOUNT', 'order amount'), ('NOTE', 'free text')) AS v(C, K) WHERE TABLE_NAME = 'ORDERS'");
		}
		client = StartTest.client();
		csrf = StartTest.signInForToken(client);
	}

	@AfterAll
	static void stop() throws Exception {
		StartTest.stop();
	}

	private static String page(String path) throws Exception {
		HttpResponse<String> response = StartTest.get(client, path);
		assertEquals(200, response.statusCode(), path);
		return response.body();
	}

	private static HttpResponse<byte[]> post(String path, String... fields) throws Exception {
		HttpResponse<byte[]> response = client.send(StartTest.form(csrf, path, fields), HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, response.statusCode(), path);
		return response;
	}

	private static Sheet sheet(HttpResponse<byte[]> export, String name) throws Exception {
		try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(export.body()))) {
			return workbook.getSheet(name);
		}
	}

	@Test
	void theGlossaryManagerListsTheCatalogsAndTheirTerms() throws Exception {
		String manager = page("/businessGlossaryManager.erwin");
		assertTrue(manager.contains("Claims Glossary") && manager.contains("Claim Amount") && manager.contains("Claim Date"), manager);
		assertTrue(page("/dataMarketplace.erwin").contains("<h1>Data Marketplace</h1>"));
	}

	@Test
	void theDiscoverAssetsAndActionCenterScreensOpen() throws Exception {
		assertTrue(page("/discoverAssets.erwin").contains("Discover Assets"));
		assertTrue(page("/myactioncenter.erwin").contains("My Action Center"));
	}

	@Test
	void aMappingsLineageIsItsSourceToTargetColumnPairs() throws Exception {
		String mapId = value("SELECT MAP_ID FROM MAPPING_DETAILS WHERE MAP_NAME = 'Load orders'");
		assertTrue(page("/mappingManager.erwin").contains("/getMappingLineageJson.erwin?mappingId=" + mapId));
		List<String> pairs = new ArrayList<>();
		new JSONArray(page("/getMappingLineageJson.erwin?mappingId=" + mapId)).forEach(entry -> pairs.add(((JSONObject) entry).getJSONObject("SourceColumn").getString("Key")
				+ " > " + ((JSONObject) entry).getJSONObject("TargetColumn").getString("Key") + " " + ((JSONObject) entry).getJSONObject("TargetColumn").getString("TableEntityType")));
		assertEquals(List.of("SALES:DEV:ORDERS:ORDER_ID > DW:PROD:FACT_ORDERS:ORDER_KEY Table", "SALES:DEV:ORDERS:AMOUNT > DW:PROD:FACT_ORDERS:NET_AMOUNT Table"), pairs);
	}

	@Test
	void theGlobalSearchIsExportedASheetAModule() throws Exception {
		HttpResponse<byte[]> export = post("/exportGlobalSearch.erwin", "searchString", "order", "modules", "Mapping Information", "modules", "Specification");
		assertEquals("Load orders", sheet(export, "Mapping Information").getRow(1).getCell(4).getStringCellValue());
		Sheet specification = sheet(export, "Specification");
		assertEquals(List.of("ORDER_ID", "AMOUNT"), List.of(specification.getRow(1).getCell(4).getStringCellValue(), specification.getRow(2).getCell(4).getStringCellValue()));
	}

	@Test
	void theLineageReportOfTheGridIsExportedAsExcelAndPdfWithItsImage() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB), "png", png);
		String[] report = { "columnList", "[\"#\", \"Source Column Name\", \"Target Column Name\"]", "tableData",
				"[{\"Source Column Name\": \"ORDER_ID\", \"Target Column Name\": \"ORDER_KEY\"}]", "title", "Load orders" };
		HttpResponse<byte[]> excel = post("/exportLineage.erwin", concat(report, "imageData", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray())));
		Sheet properties = sheet(excel, "Lineage Properties");
		assertEquals(List.of("1", "ORDER_ID", "ORDER_KEY"), List.of(properties.getRow(1).getCell(0).getStringCellValue(), properties.getRow(1).getCell(1).getStringCellValue(),
				properties.getRow(1).getCell(2).getStringCellValue()));
		assertTrue(sheet(excel, "Lineage Image") != null);
		HttpResponse<byte[]> pdf = post("/exportLineage.erwin", concat(report, "imageData", Base64.getEncoder().encodeToString(png.toByteArray()), "format", "pdf"));
		assertEquals("%PDF", new String(pdf.body(), 0, 4));
		assertEquals("failure`The lineage PDF could not be created", new String(post("/exportLineage.erwin", concat(report, "imageData", "bm90IGEgcGljdHVyZQ==", "format", "pdf")).body()));
	}

	private static String[] concat(String[] fields, String... more) {
		List<String> all = new ArrayList<>(List.of(fields));
		all.addAll(List.of(more));
		return all.toArray(new String[0]);
	}

	@Test
	void theTagsOfTheColumnsASearchSelectsAreChangedInBulk() throws Exception {
		String search = "{\"master\": true, \"objectTypeId\": 4, \"environmentId\": " + value("SELECT SCE_ID FROM SYS_CON_ENVIRONMENTS WHERE SYSTEM_NAME = 'SALES'") + ", \"schemaName\": \"\","
				+ " \"searchCriteria\": {\"objectCriteria\": \"{\\\"colComments\\\": \\\"order\\\"}\"}, \"uncheckedObjectTypes\": {\"3\": [], \"4\": []}";
		assertTrue(new String(post("/tagsManager/applyTags.erwin", "bulkUpdateRequest", search + ", \"newlyAddedTags\": [\"PII\", \"Sales\"]}").body()).contains("\"requestSuccess\":true"));
		assertTrue(page("/tagsManager.erwin").contains("<td>PII</td>"));
		String tagged = "SELECT LISTAGG(CONCAT(C.COLUMN_NAME, ':', G.TAG_NAME), ',') WITHIN GROUP (ORDER BY C.COLUMN_NAME, G.TAG_NAME) FROM ADS_ASSOCIATIONS A"
				+ " JOIN ADS_TAGS G ON G.TAG_ID = A.TARGET_OBJECT_ID JOIN SYSTEM_TABLE_COLUMNS_METADATA C ON C.STCM_ID = A.SOURCE_OBJECT_ID WHERE A.SOURCE_OBJECT_TYPE_ID = 4";
		assertEquals("AMOUNT:PII,AMOUNT:Sales,ORDER_ID:PII,ORDER_ID:Sales", value(tagged));
		post("/tagsManager/applyTags.erwin", "bulkUpdateRequest", search + "}", "idsToRemove", "[" + value("SELECT TAG_ID FROM ADS_TAGS WHERE TAG_NAME = 'PII'") + "]");
		assertEquals("AMOUNT:Sales,ORDER_ID:Sales", value(tagged));
		assertTrue(new String(post("/tagsManager/applyTags.erwin", "bulkUpdateRequest", search + ", \"newlyAddedTags\": [\" \"]}").body()).contains("the tag name can't be left blank"));
	}
}
