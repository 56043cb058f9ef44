/*
 * Runs CAT scripts through CatScriptExecutor against one mapping stored in the test database, in
 * three languages. A JRuby script builds a SQL Server view, an XSLT stylesheet turns the mapping
 * document into text, and a Nashorn script turns the mapping and table metadata into JSON through
 * the handler scripts. mappingInRepository runs once before every test and stores the mapping
 * whose id all script tests share. run executes a CAT, reads the file it wrote and then removes
 * that file's folder. The last two tests check that ChildFirstClassLoader defines a class itself
 * even under concurrent loads, and lists its own resource once.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivonix.cat.form.CATForm;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.util.ApplicationUtil;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * CAT scripts in JRuby and XSLT run by CatScriptExecutor on a mapping of the repository, as a CAT of the
 * "Connectors" module runs them: the script's output is written as a download.
 */
class CatScriptLanguagesTest {

	/** rapidgends' SQL Server view generator, fed with the transformations of the CAT's mapping. */
	static final String RAPIDGEN_VIEW = String.join("\n",
			"require 'rapidgends'",
			"Tbl = Struct.new(:getName, :getOwner, :getDatabase, :getTableClass)",
			"Db = Struct.new(:getName)",
			"Col = Struct.new(:getName, :getTable, :getFieldType, :getColumnClass) do",
			"  def isPrimaryKey; getFieldType == 'HKEY'; end",
			"end",
			"Xf = Struct.new(:getInputColumns, :getOutputColumns, :getBusinessRule, :getProcessCode)",
			"Map = Struct.new(:getName, :getTransforms)",
			"def columns(list)",
			"  list.map do |c|",
			"    t = c.getParentTable",
			"    Col.new(c.getColumnName, Tbl.new(t.getTableName, 'dbo', Db.new(t.getParentEnvironment.getEnvironmentName), ''), '', '')",
			"  end",
			"end",
			"transforms = MAPPING.getTransformations.map { |x| Xf.new(columns(x.getInputColumns), columns(x.getOutputColumns), x.getBussinessRule.to_s, '') }",
			"view = RapidGenDS::ViewSQLServer.new",
			"view.turnCommentsOff",
			"view.buildView(Map.new(MAPPING.getMappingInfo.getMappingName, transforms), 0)");

	/**
	 * Emits "source table.column -> target table.column;" for each MappingRow, with no separator
	 * between rows; local-name() matches the row and detail elements in any namespace, while
	 * TableName and ColumnName are matched unprefixed. With the two seeded rows the output is
	 * "ORDERS.ID -> FACT_ORDERS.ORDER_ID;ORDERS.AMOUNT -> FACT_ORDERS.NET_AMOUNT;".
	 */
	static final String TARGET_COLUMNS_XSL = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
			+ "<xsl:output method='text' indent='no'/><xsl:template match='/'>"
			+ "<xsl:for-each select=\"//*[local-name()='MappingRow']\"><xsl:value-of select=\"concat(*[local-name()='SourceDetails']/TableName, '.', "
			+ "*[local-name()='SourceDetails']/ColumnName, ' -> ', *[local-name()='TargetDetails']/TableName, '.', *[local-name()='TargetDetails']/ColumnName, ';')\"/>"
			+ "</xsl:for-each></xsl:template></xsl:stylesheet>";

	/**
	 * Generated key of the MAPPING_DETAILS row, set once in mappingInRepository and read by every
	 * script test.
	 */
	private static int mapId;

	@BeforeAll
	static void mappingInRepository() throws Exception {
		// APP_PATH is set before anything else runs, so files resolved through it come from the
		// test web root, while the SQL queries are read from the shipped webapp.
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		mapId = (int) ElnMetadataJobTest.insert("INSERT INTO MAPPING_DETAILS (PROJECT_ID, MAP_NAME) VALUES (7002, 'V_ORDERS')");
		// Row order matters: the XSLT output lists ID before AMOUNT, and the JSON test reads index
		// 1 as the AMOUNT to NET_AMOUNT row.
		for (String[] row : new String[][] { { "ID", "ORDER_ID" }, { "AMOUNT", "NET_AMOUNT" } }) {
			ElnMetadataJobTest.insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, "
					+ "TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME) VALUES (?, 'SALES', 'STAGE', 'ORDERS', ?, 'DW', 'PROD', 'FACT_ORDERS', ?)",
					mapId, row[0], row[1]);
		}
	}

	@Test
	void jrubyCatRunsTheRapidgenViewGeneratorOnItsMapping() throws Exception {
		String sql = run("JRuby", RAPIDGEN_VIEW);
		// The view takes the mapping name and lists the target columns; the script gives every
		// table owner 'dbo' and the source environment name as database, hence
		// "STAGE.dbo.[ORDERS]".
		assertTrue(sql.contains("CREATE VIEW V_ORDERS\n(\n  ORDER_ID,\n   NET_AMOUNT\n)"), sql);
		assertTrue(sql.endsWith("FROM STAGE.dbo.[ORDERS] [ORDERS]"), sql);
	}

	@Test
	void xsltCatTransformsTheMappingDocument() throws Exception {
		String text = run("XSLT", TARGET_COLUMNS_XSL);
		assertEquals("ORDERS.ID -> FACT_ORDERS.ORDER_ID;ORDERS.AMOUNT -> FACT_ORDERS.NET_AMOUNT;", text);
	}

	@Test
	void javascriptCatTurnsItsMappingAndMetadataIntoJsonThroughTheHandlers() {
		CATForm cat = new CATForm();
		cat.setMappingId(mapId);
		cat.setSystemName("SALES");
		cat.setTableName("ORDERS");
		HashMap<String, Object> globals = new HashMap<>();
		// Fills the script globals, including MAPPING and the handler paths, from the CAT's
		// mapping id, system and table; the metadata JSON reports the table set here.
		CatScriptExecutor.populateGlobals(cat, globals);
		for (String handler : new String[] { "MAPPINGJSONHANDLER", "METADATAJSONHANDLER" }) { // the shipped files, not the tests' web root
			// The handler paths are built under APP_PATH, so swapping that prefix keeps the rest
			// of each path.
			globals.put(handler, ((String) globals.get(handler)).replace(ApplicationUtil.APP_PATH, "src/main/webapp/"));
		}
		// execute joins the two handler results into one JSON array: the mapping first, the
		// metadata second.
		String json = (String) CatScriptExecutor.invokeNashornFunction("load(MAPPINGJSONHANDLER); load(METADATAJSONHANDLER);"
				+ " function execute() { return '[' + mappingToJSON(MAPPING) + ',' + metadataToJSON() + ']'; }", "execute", globals);
		org.json.JSONArray both = new org.json.JSONArray(json);
		org.json.JSONObject mapping = both.getJSONObject(0);
		assertEquals("V_ORDERS", mapping.getString("name"));
		// Index 1 is the second seeded row, AMOUNT to NET_AMOUNT.
		org.json.JSONObject net = mapping.getJSONArray("rows").getJSONObject(1);
		// similar compares regardless of key order; dataType is null because no data type was
		// stored for the column.
		assertTrue(net.getJSONArray("sources").getJSONObject(0).similar(new org.json.JSONObject(
				"{system:'SALES', environment:'STAGE', table:'ORDERS', column:'AMOUNT', dataType:null}")), net.toString());
		assertEquals("NET_AMOUNT", net.getJSONArray("targets").getJSONObject(0).getString("column"));
		assertEquals("ORDERS", both.getJSONObject(1).getString("table"));
	}

	/**
	 * Threads of a script that ask a CAT's class loader for the same class at once all get the one
	 * class it defines from the CAT's jars.
	 */
	@Test
	void threadsLoadingOneClassFromACatsLoaderAtOnceGetTheSameClass() throws Exception {
		// target/classes holds CATForm, so the child-first loader can define its own copy instead
		// of delegating to the parent.
		URL[] jars = { Paths.get("target/classes").toUri().toURL() };
		ExecutorService threads = Executors.newFixedThreadPool(8);
		try {
			// A fresh loader per round gives 50 chances for the concurrent first loads to race.
			for (int round = 0; round < 50; round++) {
				try (ChildFirstClassLoader loader = new ChildFirstClassLoader(jars, getClass().getClassLoader())) {
					// The barrier has as many parties as the pool has threads, so all eight reach
					// loadClass together; more parties than threads would block forever.
					CyclicBarrier start = new CyclicBarrier(8);
					List<Future<Class<?>>> loaded = new ArrayList<>();
					for (int i = 0; i < 8; i++) {
						loaded.add(threads.submit(() -> {
							start.await();
							return loader.loadClass(CATForm.class.getName());
						}));
					}
					Set<Class<?>> classes = new HashSet<>();
					for (Future<Class<?>> one : loaded) {
						classes.add(one.get());
					}
					assertEquals(1, classes.size());
					// The class must come from the CAT loader, not from the parent that already
					// holds CATForm.
					assertEquals(loader, classes.iterator().next().getClassLoader());
				}
			}
		} finally {
			// shutdownNow in finally stops the pool even when an assertion fails.
			threads.shutdownNow();
		}
	}

	/** A resource in a CAT's own jars is listed once by its loader. */
	@Test
	void aCatsLoaderListsItsOwnResourceOnce() throws Exception {
		// A temporary directory serves as the CAT's jar root, holding the only cat.properties the
		// loader should report.
		Path lib = Files.createTempDirectory("catlib");
		Files.writeString(lib.resolve("cat.properties"), "a=1");
		try (ChildFirstClassLoader loader = new ChildFirstClassLoader(new URL[] { lib.toUri().toURL() }, getClass().getClassLoader())) {
			assertEquals(1, java.util.Collections.list(loader.getResources("cat.properties")).size());
		} finally {
			org.apache.commons.io.FileUtils.deleteDirectory(lib.toFile());
		}
	}

	/** Runs the script as a CAT on the mapping; the text it wrote as a download. */
	private static String run(String language, String script) throws Exception {
		CATForm cat = new CATForm();
		cat.setCatName(language + " CAT");
		cat.setCatScriptLang(language);
		cat.setCatScript(script);
		cat.setMappingId(mapId);
		cat.setModuleName("Connectors");
		// nanoTime makes the workflow name differ between calls.
		cat.setCatFxWorkFlowName(language + System.nanoTime());
		cat.setOutputFileExt("txt");
		// Runs with no extra parameters, as the built-in Administrator user.
		CATForm output = CatScriptExecutor.runCatForm(cat, new HashMap<>(), null, new UserDao().getUserDetailsByUserId("Administrator"));
		assertFalse(output.isErrorHit(), output.getErrorOutput());
		// getScriptOutput names the subfolder of CatFxWorkFlowTemp that holds the download; the
		// first file listed in it is read.
		Path folder = Paths.get(ApplicationUtil.getDocumentsBasePath(), "CatFxWorkFlowTemp", output.getScriptOutput());
		try (var files = Files.list(folder)) {
			return Files.readString(files.findFirst().orElseThrow());
		} finally {
			// The folder is removed even when reading fails, so runs leave no files behind.
			org.apache.commons.io.FileUtils.deleteDirectory(folder.toFile());
		}
	}
}
