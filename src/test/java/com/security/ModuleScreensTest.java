/*
 * Starts the application once in a temporary folder, seeds the repository over JDBC and signs in,
 * so every test shares one HTTP client and one CSRF token. page() sends GET requests and post()
 * sends forms carrying the token; both fail on any status but 200. Tests that reach PostgreSQL are
 * skipped when no server answers. The order annotations run the scan first; its environment id,
 * kept in prod, feeds the DDL test. The other tests read the seeded rows or add their own.
 */
package com.security;

import static com.security.StartTest.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.security.StartTest.value;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The glossary, Discover Assets, System Manager, Mapping Manager and Tags Manager screens as the
 * signed-in user opens them: the System Manager tree's menu (systems, an environment scanned from
 * PostgreSQL, by default scan_test on the local server, system property postgresql.test.url, then
 * versioned and deleted), its DDL, environments from files, the two dashboards; a mapping's lineage,
 * the global search and the lineage report exported, the tags of the columns a search selects
 * changed in bulk.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ModuleScreensTest {

	/**
	 * The PostgreSQL database the scan reads and the generated DDL runs on, reached as user "scan"
	 * with password "scan".
	 */
	private static final String PG_URL = System.getProperty("postgresql.test.url", "jdbc:postgresql://127.0.0.1:5432/scan_test");
	/**
	 * The one HTTP client that signs in and sends every request.
	 */
	private static HttpClient client;
	/**
	 * The CSRF token from signing in, sent with every form post.
	 */
	private static String csrf;
	// the environment the menu scans, whose DDL is generated after
	private static String prod;

	@BeforeAll
	static void start() throws Exception {
		// a folder of its own, left behind: the application's background threads may still write there after the stop
		StartTest.startApp(Files.createTempDirectory("module-screens"), settings -> settings);
		// Seeds the repository directly: a glossary category with two terms, project Sales DW with
		// the Administrator as its user, mapping "Load orders" with two column rows, and system
		// SALES with a DEV environment that holds table ORDERS and three commented columns.
		try (Connection con = DriverManager.getConnection(StartTest.dbUrl, "amm", "amm"); Statement st = con.createStatement()) {
			st.execute("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Claims Glossary', 48)");
			// Joining BG_CATEGORIES with the two-row VALUES list inserts one term per name for
			// each category row present.
			st.execute("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) SELECT v.N, CATEGORY_ID FROM BG_CATEGORIES, (VALUES ('Claim Amount'), ('Claim Date')) AS v(N)");
			st.execute("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Sales DW')");
			st.execute("INSERT INTO PROJECT_USERS (PROJ_ID, USER_ID) SELECT PROJ_ID, 'Administrator' FROM PROJECT WHERE PROJ_NAME = 'Sales DW'");
			st.execute("INSERT INTO MAPPING_DETAILS (PROJECT_ID, MAP_NAME, STATUS) SELECT PROJ_ID, 'Load orders', 'Active' FROM PROJECT WHERE PROJ_NAME = 'Sales DW'");
			// Two rows from SALES:DEV:ORDERS to DW:PROD:FACT_ORDERS, ORDER_ID to ORDER_KEY and
			// AMOUNT to NET_AMOUNT; the lineage and global search tests read them.
			st.execute("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_SYSTEM_NAME,"
					+ " TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME) SELECT MAP_ID, 'SALES', 'DEV', 'ORDERS', v.S, 'DW', 'PROD', 'FACT_ORDERS', v.T"
					+ " FROM MAPPING_DETAILS, (VALUES ('ORDER_ID', 'ORDER_KEY'), ('AMOUNT', 'NET_AMOUNT')) AS v(S, T)");
			st.execute("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES ('SALES')");
			st.execute("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME, STATUS) SELECT SYSTEM_ID, SYSTEM_NAME, 'DEV', 'Active' FROM SYSTEMS WHERE SYSTEM_NAME = 'SALES'");
			st.execute("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, TABLE_NAME) SELECT SYSTEM_ID, SCE_ID, 'ORDERS' FROM SYS_CON_ENVIRONMENTS WHERE SYSTEM_NAME = 'SALES'");
			// The comments matter to the bulk tag test: "order number" and "order amount" contain
			// "order", and "free text" doesn't.
			st.execute("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SYSTEM_ID, SCE_ID, TABLE_NAME, COLUMN_NAME, COLUMN_COMMENTS) SELECT STM_ID, SYSTEM_ID, SCE_ID,"
					+ " TABLE_NAME, v.C, v.K FROM SYSTEM_TABLE_METADATA, (VALUES ('ORDER_ID', 'order number'), ('AMOUNT', 'order amount'), ('NOTE', 'free text')) AS v(C, K) WHERE TABLE_NAME = 'ORDERS'");
		}
		client = StartTest.client();
		// post() needs this token; page() needs only the signed-in client.
		csrf = StartTest.signInForToken(client);
	}

	@AfterAll
	static void stop() throws Exception {
		StartTest.stop();
	}

	/**
	 * Sends a GET for the path and fails unless the status is 200, naming the path in the failure.
	 */
	private static String page(String path) throws Exception {
		HttpResponse<String> response = StartTest.get(client, path);
		assertEquals(200, response.statusCode(), path);
		return response.body();
	}

	/**
	 * Posts the fields, given as name and value pairs, as a form with the CSRF token, and fails
	 * unless the status is 200; the body is kept as bytes so that spreadsheets and PDFs can be
	 * read from it.
	 */
	private static HttpResponse<byte[]> post(String path, String... fields) throws Exception {
		HttpResponse<byte[]> response = client.send(StartTest.form(csrf, path, fields), HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, response.statusCode(), path);
		return response;
	}

	/**
	 * Reads the response as an .xlsx workbook and returns the named sheet, or null when there is
	 * none.
	 */
	private static Sheet sheet(HttpResponse<byte[]> export, String name) throws Exception {
		try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(export.body()))) {
			return workbook.getSheet(name);
		}
	}

	@Test
	void theGlossaryManagerListsTheCatalogsAndTheirTerms() throws Exception {
		// The manager page lists the category seeded in start() with both of its terms.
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
	void theWorkflowManagersBulkUpdateListsNoObjectWhenNoneIsPending() throws Exception {
		// searchOptions is the URL-encoded JSON {"isBulkUpdateEnabled":true}; with nothing
		// pending, the grid XML reports a total of 0.
		String rows = page("/loadPendingWorkflowObjects.erwin?moduleName=METADATA_MANAGER&searchOptions=%7B%22isBulkUpdateEnabled%22:true%7D");
		assertTrue(rows.contains("<rows total_count=\"0\""), rows);
	}

	@Test
	@Order(1)
	void theTreeMenuMakesSystemsAndAnEnvironmentThatIsScannedVersionedAndDeleted() throws Exception {
		// A fresh shop schema in PostgreSQL, with two tables joined by a foreign key, for the scan
		// to read; if the server can't be reached the test is skipped.
		postgres("DROP SCHEMA IF EXISTS shop CASCADE", "CREATE SCHEMA shop",
				"CREATE TABLE shop.customer (id INTEGER PRIMARY KEY, name VARCHAR(80) NOT NULL, joined DATE)",
				"CREATE TABLE shop.orders (order_no INTEGER PRIMARY KEY, customer_id INTEGER REFERENCES shop.customer (id), total NUMERIC(12,2))");
		// The context menu of system 1 links to the environment scan.
		assertTrue(page("/systemmanager/loadSystemTreeCtxtMenu.erwin?systemId=1").contains("/systemmanager/scanEnvironment.erwin"));
		for (String system : new String[] { "Sales", "Finance" }) {
			assertTrue(postText("/systemmanager/addSystem.erwin", "systemName", system).contains("\"requestSuccess\":true"));
		}
		String sales = value("SELECT SYSTEM_ID FROM SYSTEMS WHERE SYSTEM_NAME = 'Sales'");
		// The PROD environment of Sales connects to PG_URL as the scan user; its SCE_ID is kept in
		// prod for the DDL test.
		assertTrue(postText("/systemmanager/addEnvironment.erwin", "systemId", sales, "systemName", "Sales", "systemEnvironmentName", "PROD", "databaseType",
				"POSTGRESQL", "databaseDriver", "org.postgresql.Driver", "databaseURL", PG_URL, "databaseUserName", "scan", "databasePassword", "scan")
				.contains("\"requestSuccess\":true"));
		prod = value("SELECT SCE_ID FROM SYS_CON_ENVIRONMENTS WHERE SYSTEM_ENV_NAME = 'PROD'");
		// Scans schema shop and checks the saved-row report; the dashboard then lists each table
		// with its schema, for example shop.orders.
		String scan = postText("/systemmanager/scanEnvironment.erwin", "environmentId", prod, "databaseSchema", "shop", "readTables", "true");
		assertTrue(scan.contains("saved: 8 inserted"), scan);
		assertTrue(page("/systemmanager/dashboard.erwin?systemId=" + sales).contains("\"tableName\":\"shop.orders\""));
		// Versioning gives PROD version 2.00 under the same id and leaves one PROD row marked
		// Passive.
		assertTrue(postText("/systemmanager/versionEnvironment.erwin", "environmentId", prod, "versionLabel", "v1").contains("\"requestSuccess\":true"));
		assertEquals("2.00", value("SELECT VERSION FROM SYS_CON_ENVIRONMENTS WHERE SCE_ID = " + prod));
		assertEquals("1", value("SELECT COUNT(*) FROM SYS_CON_ENVIRONMENTS WHERE SYSTEM_ENV_NAME = 'PROD' AND STATUS = 'Passive'"));
		// An unknown environment id is answered with a not-found message in a 200 response.
		assertTrue(postText("/systemmanager/scanEnvironment.erwin", "environmentId", "999", "databaseSchema", "shop").contains("Environment 999 not found"));
		// An environment without connection details can be added; it is then deleted by id, which
		// leaves no OLD row.
		assertTrue(postText("/systemmanager/addEnvironment.erwin", "systemId", sales, "systemName", "Sales", "systemEnvironmentName", "OLD")
				.contains("\"requestSuccess\":true"));
		assertTrue(postText("/systemmanager/delete.erwin", "environmentId", value("SELECT SCE_ID FROM SYS_CON_ENVIRONMENTS WHERE SYSTEM_ENV_NAME = 'OLD'"))
				.contains("\"requestSuccess\":true"));
		assertEquals("0", value("SELECT COUNT(*) FROM SYS_CON_ENVIRONMENTS WHERE SYSTEM_ENV_NAME = 'OLD'"));
	}

	@Test
	@Order(2)
	void theDdlOfTheScannedEnvironmentRunsOnAnEmptySchema() throws Exception {
		// The test is skipped rather than failed when the ordered scan test didn't set prod, for
		// example when PostgreSQL is absent.
		Assumptions.assumeTrue(prod != null, "no environment was scanned");
		// The DDL is generated for schema shop_copy and must keep the NUMERIC(12,2) precision and
		// the foreign key from orders to customer.
		String ddl = page("/systemmanager/generateDDL.erwin?environmentId=" + prod + "&databaseType=POSTGRESQL&schemaName=shop_copy&identifierQuotes=,");
		assertTrue(ddl.contains("total NUMERIC(12,2)") && ddl.contains("FOREIGN KEY (customer_id) REFERENCES CUSTOMER (ID)"), ddl);
		// the script ends no statement (SchemaScriptGenerator gives PostgreSQL no terminator); the referenced table is found on the search path
		postgres(("DROP SCHEMA IF EXISTS shop_copy CASCADE\nCREATE SCHEMA shop_copy\nSET search_path TO shop_copy\n" + ddl.trim()).split("\n(?=CREATE |SET )"));
		// the foreign key was made
		postgres("ALTER TABLE shop_copy.orders DROP CONSTRAINT FK_orders_customer_i");
		// For an unknown environment, the DDL request answers 404 with the message as its body.
		HttpResponse<String> missing = StartTest.get(client, "/systemmanager/generateDDL.erwin?environmentId=999&databaseType=POSTGRESQL");
		assertEquals(404, missing.statusCode());
		assertEquals("Environment 999 not found", missing.body());
	}

	@Test
	void environmentsAreLoadedFromTheFourFileKinds() throws Exception {
		// Each entry holds the file name, the file type (also used as the environment name), the
		// table expected from the file, and the file content.
		String[][] files = { { "library.xsd", "XSD", "book", "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"book\"><xs:complexType>"
				+ "<xs:sequence><xs:element name=\"isbn\" type=\"xs:string\"/><xs:element name=\"pages\" type=\"xs:integer\"/></xs:sequence></xs:complexType></xs:element></xs:schema>" },
				{ "warehouse.json", "JSON", "stock", "{\"type\": \"object\", \"properties\": {\"stock\": {\"type\": \"object\", \"properties\": {\"sku\": {\"type\": \"string\"}}}}}" },
				{ "product.csv", "DSV", "product", "product_id;product_name\n1;Widget\n" },
				{ "library.xmi", "XMI", "author", "<xmi:XMI xmlns:uml=\"http://schema.omg.org/spec/UML/2.1\" xmlns:xmi=\"http://schema.omg.org/spec/XMI/2.1\"><uml:Model xmi:id=\"M\" name=\"Library\">"
						+ "<packagedElement xmi:type=\"uml:Class\" xmi:id=\"C\" name=\"author\"><ownedAttribute xmi:id=\"A\" name=\"author_id\"><type xmi:idref=\"integer\"/>"
						+ "</ownedAttribute></packagedElement></uml:Model></xmi:XMI>" } };
		assertTrue(postText("/systemmanager/addSystem.erwin", "systemName", "Archive").contains("\"requestSuccess\":true"));
		String archive = value("SELECT SYSTEM_ID FROM SYSTEMS WHERE SYSTEM_NAME = 'Archive'");
		for (String[] file : files) {
			// An upload answers with a status split by backquotes whose first field is true on
			// success.
			assertTrue(StartTest.upload(client, csrf, file[0], file[3].getBytes()).startsWith("true`"));
			String loaded = postText("/systemmanager/loadEnvironmentFromFile.erwin", "systemId", archive, "environmentName", file[1], "fileType", file[1],
					"modelType", "PHYSICAL");
			assertTrue(loaded.contains("\"requestSuccess\":true"), loaded);
		}
		String listed = page("/systemmanager/dashboard.erwin?systemId=" + archive);
		for (String[] file : files) {
			// The dashboard JSON must list one environment per file type and the table read from
			// each file.
			assertTrue(listed.contains("\"envName\":\"" + file[1] + "\",") && listed.contains("\"tableName\":\"" + file[2] + "\""), listed);
		}
	}

	@Test
	void aZipOfDelimitedFilesInAFolderGivesATableAFile() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A zip holding a folder entry shop/ and one semicolon-separated file inside it, loaded
		// with the row and field separators given.
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("shop/"));
			zip.putNextEntry(new ZipEntry("shop/customer.csv"));
			zip.write("id;name\nINTEGER;VARCHAR\n".getBytes());
		}
		assertTrue(postText("/systemmanager/addSystem.erwin", "systemName", "Shop files").contains("\"requestSuccess\":true"));
		String shop = value("SELECT SYSTEM_ID FROM SYSTEMS WHERE SYSTEM_NAME = 'Shop files'");
		assertTrue(StartTest.upload(client, csrf, "shop.zip", bytes.toByteArray()).startsWith("true`"));
		String loaded = postText("/systemmanager/loadEnvironmentFromFile.erwin", "systemId", shop, "environmentName", "SHOP", "fileType", "DSV",
				"rowSeparator", "\n", "fieldSeparator", ";");
		assertTrue(loaded.contains("\"requestSuccess\":true"), loaded);
		String listed = page("/systemmanager/dashboard.erwin?systemId=" + shop);
		// The table is named after the file inside the folder: customer.
		assertTrue(listed.contains("\"tableName\":\"customer\""), listed);
	}

	@Test
	void theDashboardsCountWhatThereIsAndKeepTheirLayouts() throws Exception {
		// System Ledger gets two environments through the cross join, and a project is added, so
		// the counts checked below include them.
		StartTest.sql("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES ('Ledger')", "INSERT INTO PROJECT (PROJ_NAME) VALUES ('Ledger load')",
				"INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENV_NAME) SELECT SYSTEM_ID, v.E FROM SYSTEMS, (VALUES ('L1'), ('L2')) AS v(E) WHERE SYSTEM_NAME = 'Ledger'");
		JSONObject systems = new JSONObject(page("/systemmanager/dashboard.erwin"));
		// The environment counter must equal the number of rows in SYS_CON_ENVIRONMENTS, including
		// whatever other tests added.
		assertEquals(value("SELECT COUNT(*) FROM SYS_CON_ENVIRONMENTS"), systems.getJSONObject("counters").getString("SM_DASHBOARD_ENV_COUNTER"));
		JSONArray details = systems.getJSONArray("systemDetails");
		String ledgerEnvironments = null;
		for (int i = 0; i < details.length(); i++) {
			if ("Ledger".equals(details.getJSONObject(i).getString("SYSTEM_NAME"))) {
				ledgerEnvironments = details.getJSONObject(i).getString("ENVIRONMENTS_COUNT");
			}
		}
		assertEquals("2", ledgerEnvironments);
		assertEquals(value("SELECT COUNT(*) FROM PROJECT"), new JSONObject(page("/mappingmanager/dashboard.erwin")).getJSONObject("statistics").getString("projectCount"));
		for (String screen : new String[] { "systemmanager", "mappingmanager" }) {
			// Each dashboard stores its layout JSON per screen and returns it unchanged.
			assertTrue(postText("/" + screen + "/saveDashboardLayout.erwin", "layout", "{\"cells\":[\"" + screen + "\"]}").contains("\"requestSuccess\":true"));
			assertEquals("{\"cells\":[\"" + screen + "\"]}", page("/" + screen + "/getDashboardLayout.erwin"));
		}
	}

	/**
	 * Runs the statements in order on one PostgreSQL connection as the scan user.
	 */
	private static void postgres(String... statements) throws SQLException {
		try (Connection con = DriverManager.getConnection(PG_URL, "scan", "scan"); Statement st = con.createStatement()) {
			for (String statement : statements) {
				st.execute(statement);
			}
		} catch (SQLException e) {
			// SQLState class 08 is a connection error (for example 08001), which skips the test
			// because no server answered; any other error, or one with no SQLState, is rethrown as
			// a failure.
			Assumptions.assumeTrue(e.getSQLState() == null || !e.getSQLState().startsWith("08"), "no PostgreSQL at " + PG_URL + ": " + e.getMessage());
			throw e;
		}
	}

	private static String postText(String path, String... fields) throws Exception {
		// Decodes the body returned by post() as UTF-8 text.
		return new String(post(path, fields).body(), StandardCharsets.UTF_8);
	}

	@Test
	void aMappingsLineageIsItsSourceToTargetColumnPairs() throws Exception {
		String mapId = value("SELECT MAP_ID FROM MAPPING_DETAILS WHERE MAP_NAME = 'Load orders'");
		// The Mapping Manager page links the seeded mapping to its lineage JSON.
		assertTrue(page("/mappingManager.erwin").contains("/getMappingLineageJson.erwin?mappingId=" + mapId));
		List<String> pairs = new ArrayList<>();
		// Each lineage entry becomes "source key > target key type", where a key is
		// system:environment:table:column; the expected list keeps the order in which the rows
		// were seeded.
		new JSONArray(page("/getMappingLineageJson.erwin?mappingId=" + mapId)).forEach(entry -> pairs.add(((JSONObject) entry).getJSONObject("SourceColumn").getString("Key")
				+ " > " + ((JSONObject) entry).getJSONObject("TargetColumn").getString("Key") + " " + ((JSONObject) entry).getJSONObject("TargetColumn").getString("TableEntityType")));
		assertEquals(List.of("SALES:DEV:ORDERS:ORDER_ID > DW:PROD:FACT_ORDERS:ORDER_KEY Table", "SALES:DEV:ORDERS:AMOUNT > DW:PROD:FACT_ORDERS:NET_AMOUNT Table"), pairs);
	}

	/**
	 * The administrator previews the auto-mappings between the tables of two environments and creates
	 * two mappings from the preview into a project; their lineage holds the pairs.
	 */
	@Test
	void mappingsAreCreatedFromTheAutoMappingPreviewWithTheirLineage() throws Exception {
		// Two systems, CRM and STAGING, each with a LIVE environment; the CASE names CRM's table
		// CUSTOMER and STAGING's STG_CUSTOMER, and the join gives each table its two varchar
		// columns.
		StartTest.sql("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES ('CRM'), ('STAGING')",
				"INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME, STATUS) SELECT SYSTEM_ID, SYSTEM_NAME, 'LIVE', 'Active' FROM SYSTEMS WHERE SYSTEM_NAME IN ('CRM', 'STAGING')",
				"INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME) SELECT SYSTEM_ID, SCE_ID, 'LIVE', CONCAT(CASE SYSTEM_NAME WHEN 'CRM' THEN '' ELSE 'STG_' END, 'CUSTOMER')"
						+ " FROM SYS_CON_ENVIRONMENTS WHERE SYSTEM_ENV_NAME = 'LIVE'",
				"INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE) SELECT t.STM_ID, t.SYSTEM_ID, t.SCE_ID, 'LIVE',"
						+ " t.TABLE_NAME, c.N, 'varchar' FROM SYSTEM_TABLE_METADATA t JOIN (VALUES ('CUSTOMER', 'CUST_ID'), ('CUSTOMER', 'EMAIL_ADDR'), ('STG_CUSTOMER', 'CUSTOMER_ID'),"
						+ " ('STG_CUSTOMER', 'EMAIL_ADDRESS')) c(T, N) ON c.T = t.TABLE_NAME");
		// The preview is asked for with a match threshold of 40 and up to two recommendations per
		// column; both target columns must show up in the XML grid.
		String preview = postText("/automapping/loadMappingstoPreviewGrid.erwin", "groupId", "g1", "threshold", "40", "numberofRecommendations", "2",
				"sourceObject", treeTable("CRM", "CUSTOMER"), "targetObject", treeTable("STAGING", "STG_CUSTOMER"));
		assertTrue(preview.contains("<cell>CUSTOMER_ID</cell>") && preview.contains("<cell>EMAIL_ADDRESS</cell>"), preview);
		JSONObject groups = new JSONObject();
		// Each group is one mapping, named by its key, holding one row from a CRM column to a
		// STAGING column with the rule Direct Move.
		for (String[] pair : new String[][] { { "Customer ids", "CUST_ID", "CUSTOMER_ID" }, { "Customer emails", "EMAIL_ADDR", "EMAIL_ADDRESS" } }) {
			groups.put(pair[0], new JSONArray().put(new JSONObject().put("sourceSystem", "CRM").put("sourceEnvironment", "LIVE").put("sourceTable", "CUSTOMER")
					.put("sourceColumn", pair[1]).put("sourceXPath", "").put("targetSystem", "STAGING").put("targetEnvironment", "LIVE").put("targetTable", "STG_CUSTOMER")
					.put("targetColumn", pair[2]).put("targetXPath", "").put("BusinessRule", "Direct Move")));
		}
		// The mappings go into project Sales DW, and the response is the bare word success.
		assertEquals("success", postText("/automapping/createAutoMappings.erwin", "projectId", value("SELECT PROJ_ID FROM PROJECT WHERE PROJ_NAME = 'Sales DW'"),
				"subjectId", "-1", "mapGroupsJsonData", groups.toString()).trim());
		for (String[] pair : new String[][] { { "Customer ids", "CUST_ID > STAGING:LIVE:STG_CUSTOMER:CUSTOMER_ID" }, { "Customer emails", "EMAIL_ADDR > STAGING:LIVE:STG_CUSTOMER:EMAIL_ADDRESS" } }) {
			// The lineage of each new mapping has exactly one pair, from CRM:LIVE:CUSTOMER to the
			// chosen STAGING column.
			JSONArray lineage = new JSONArray(page("/getMappingLineageJson.erwin?mappingId=" + value("SELECT MAP_ID FROM MAPPING_DETAILS WHERE MAP_NAME = '" + pair[0] + "'")));
			assertEquals(1, lineage.length());
			assertEquals("CRM:LIVE:CUSTOMER:" + pair[1], lineage.getJSONObject(0).getJSONObject("SourceColumn").getString("Key") + " > "
					+ lineage.getJSONObject(0).getJSONObject("TargetColumn").getString("Key"));
		}
	}

	/** A table of the auto-mapping tree (LoadMetadataTreeforAutoMap) as the preview is asked with it. */
	private static String treeTable(String system, String table) throws Exception {
		String id = value("SELECT STM_ID FROM SYSTEM_TABLE_METADATA WHERE TABLE_NAME = '" + table + "'");
		// The tree id is the base64 of "TABLE:system:LIVE:table:STM_ID: " with its trailing space,
		// for example TABLE:CRM:LIVE:CUSTOMER:7: for STM_ID 7; the environment id is read from the
		// table's row.
		return new JSONArray().put(new JSONObject().put("id", Base64.getEncoder().encodeToString(("TABLE:" + system + ":LIVE:" + table + ":" + id + ": ").getBytes()))
				.put("envId", value("SELECT SCE_ID FROM SYSTEM_TABLE_METADATA WHERE STM_ID = " + id)).put("tableId", id).put("tableName", table).put("xpath", "")).toString();
	}

	@Test
	void theDataDictionaryMindMapIsPermittedToTheAdministrator() throws Exception {
		// Asks about object type 2 with the SALES environment's id, from the data dictionary; the
		// body is the plain text true.
		assertEquals("true", postText("/isUserPermittedToViewMindMap.erwin", "objectId", value("SELECT SCE_ID FROM SYS_CON_ENVIRONMENTS WHERE SYSTEM_NAME = 'SALES'"),
				"objectTypeId", "2", "isFromDataDictionary", "true").trim());
	}

	@Test
	void theGlobalSearchIsExportedASheetAModule() throws Exception {
		// The search for "order" over two modules gives one sheet per module. Column 4 holds the
		// name found, from row 1 on: the mapping on one sheet, each source column in row order on
		// the other.
		HttpResponse<byte[]> export = post("/exportGlobalSearch.erwin", "searchString", "order", "modules", "Mapping Information", "modules", "Specification");
		assertEquals("Load orders", sheet(export, "Mapping Information").getRow(1).getCell(4).getStringCellValue());
		Sheet specification = sheet(export, "Specification");
		assertEquals(List.of("ORDER_ID", "AMOUNT"), List.of(specification.getRow(1).getCell(4).getStringCellValue(), specification.getRow(2).getCell(4).getStringCellValue()));
	}

	@Test
	void theLineageReportOfTheGridIsExportedAsExcelAndPdfWithItsImage() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 80 by 40 PNG, black as created, is sent as the lineage image.
		ImageIO.write(new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB), "png", png);
		String[] report = { "columnList", "[\"#\", \"Source Column Name\", \"Target Column Name\"]", "tableData",
				"[{\"Source Column Name\": \"ORDER_ID\", \"Target Column Name\": \"ORDER_KEY\"}]", "title", "Load orders" };
		// The Excel export is asked for with a data URL. Its properties sheet numbers the rows
		// under #, starting at 1, and a separate sheet holds the image.
		HttpResponse<byte[]> excel = post("/exportLineage.erwin", concat(report, "imageData", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray())));
		Sheet properties = sheet(excel, "Lineage Properties");
		assertEquals(List.of("1", "ORDER_ID", "ORDER_KEY"), List.of(properties.getRow(1).getCell(0).getStringCellValue(), properties.getRow(1).getCell(1).getStringCellValue(),
				properties.getRow(1).getCell(2).getStringCellValue()));
		assertTrue(sheet(excel, "Lineage Image") != null);
		// With format pdf the image is sent as bare base64, and the body must begin with the PDF
		// signature.
		HttpResponse<byte[]> pdf = post("/exportLineage.erwin", concat(report, "imageData", Base64.getEncoder().encodeToString(png.toByteArray()), "format", "pdf"));
		assertEquals("%PDF", new String(pdf.body(), 0, 4));
		// Base64 data from which the PDF can't be made yields the failure text, with status and
		// message split by a backquote, instead of a file.
		assertEquals("failure`The lineage PDF could not be created", new String(post("/exportLineage.erwin", concat(report, "imageData", "bm90IGEgcGljdHVyZQ==", "format", "pdf")).body()));
	}

	/**
	 * Returns a new array holding fields followed by more; neither input is changed.
	 */
	private static String[] concat(String[] fields, String... more) {
		List<String> all = new ArrayList<>(List.of(fields));
		all.addAll(List.of(more));
		return all.toArray(new String[0]);
	}

	@Test
	void theTagsOfTheColumnsASearchSelectsAreChangedInBulk() throws Exception {
		// A bulk request for the columns (object type 4) of the SALES environment whose comments
		// contain "order", so ORDER_ID and AMOUNT are selected and NOTE is not. The JSON is left
		// open so that each call can add its own fields and the closing brace.
		String search = "{\"master\": true, \"objectTypeId\": 4, \"environmentId\": " + value("SELECT SCE_ID FROM SYS_CON_ENVIRONMENTS WHERE SYSTEM_NAME = 'SALES'") + ", \"schemaName\": \"\","
				+ " \"searchCriteria\": {\"objectCriteria\": \"{\\\"colComments\\\": \\\"order\\\"}\"}, \"uncheckedObjectTypes\": {\"3\": [], \"4\": []}";
		assertTrue(postText("/tagsManager/applyTags.erwin", "bulkUpdateRequest", search + ", \"newlyAddedTags\": [\"PII\", \"Sales\"]}").contains("\"requestSuccess\":true"));
		assertTrue(page("/tagsManager.erwin").contains("<td>PII</td>"));
		// Lists the tagged columns as column:tag pairs, sorted, in one comma-separated string.
		String tagged = "SELECT LISTAGG(CONCAT(C.COLUMN_NAME, ':', G.TAG_NAME), ',') WITHIN GROUP (ORDER BY C.COLUMN_NAME, G.TAG_NAME) FROM ADS_ASSOCIATIONS A"
				+ " JOIN ADS_TAGS G ON G.TAG_ID = A.TARGET_OBJECT_ID JOIN SYSTEM_TABLE_COLUMNS_METADATA C ON C.STCM_ID = A.SOURCE_OBJECT_ID WHERE A.SOURCE_OBJECT_TYPE_ID = 4";
		assertEquals("AMOUNT:PII,AMOUNT:Sales,ORDER_ID:PII,ORDER_ID:Sales", value(tagged));
		// Removing the tag by PII's id leaves only the Sales tags.
		post("/tagsManager/applyTags.erwin", "bulkUpdateRequest", search + "}", "idsToRemove", "[" + value("SELECT TAG_ID FROM ADS_TAGS WHERE TAG_NAME = 'PII'") + "]");
		assertEquals("AMOUNT:Sales,ORDER_ID:Sales", value(tagged));
		// A blank tag name is refused with a message.
		assertTrue(postText("/tagsManager/applyTags.erwin", "bulkUpdateRequest", search + ", \"newlyAddedTags\": [\" \"]}").contains("the tag name can't be left blank"));
	}
}
