/*
 * Runs the auto-mapping flow against the test database. The setup trains the name classifier from
 * a CSV of name pairs, then inserts two systems, each with a PROD environment, one table and its
 * columns. The main test builds the table JSON the screen sends and turns it into table keys. It
 * fetches the column metadata, asks constructMappings for proposed pairs, passes accepted pairs to
 * createAutoMappings2 and reads the stored mapping rows back. Other tests load a table with a
 * declaration path through loadColumnsFromSources and check DataTypeNormalizer. The classifier is
 * a static field set once in @BeforeAll.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.forms.MappingManagerForm;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Auto-mapping as the auto-mapping screen runs it: the columns of a source and a target table,
 * paired by the name classifier trained at start, then mappings created from the accepted pairs
 * with the columns' metadata.
 */
class MappingAutoMapperTest {

	/**
	 * STM_ID of CUSTOMER, the source side of the pairs.
	 */
	static int sourceTableId;

	/**
	 * STM_ID of STG_CUSTOMER, the target side of the pairs.
	 */
	static int targetTableId;

	@BeforeAll
	static void metadata() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		// The classifier is assigned to a static field, so each MappingAutoMapper created later in
		// this class uses it.
		MappingAutoMapper.classifier = AutoMapClassifier.train(Paths.get("src/main/webapp/WEB-INF/nlp_Models/AutoMapNamePairs.csv"));
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES ('CRM'), ('STAGING')");
			// Each INSERT ... SELECT derives its rows from the level above, so generated ids flow
			// down without being read back. This gives one PROD environment per system and one
			// table per environment, named after its system.
			st.executeUpdate("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME, STATUS) SELECT SYSTEM_ID, SYSTEM_NAME, 'PROD', 'Active' FROM SYSTEMS");
			st.executeUpdate("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME) SELECT SYSTEM_ID, SCE_ID, 'PROD', "
					+ "CASE SYSTEM_NAME WHEN 'CRM' THEN 'CUSTOMER' ELSE 'STG_CUSTOMER' END FROM SYS_CON_ENVIRONMENTS");
			// The VALUES list is joined to the tables by name. CUSTOMER gets three columns and
			// STG_CUSTOMER two, so ORDER_DT has no target column to pair with.
			st.executeUpdate("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, COL_LENGTH, INSERT_ORDER) "
					+ "SELECT t.STM_ID, t.SYSTEM_ID, t.SCE_ID, 'PROD', t.TABLE_NAME, c.N, c.D, c.L, c.O FROM SYSTEM_TABLE_METADATA t JOIN (VALUES "
					+ "('CUSTOMER', 'CUST_ID', 'integer', '10', 1), ('CUSTOMER', 'EMAIL_ADDR', 'varchar', '100', 2), ('CUSTOMER', 'ORDER_DT', 'date', '10', 3), "
					+ "('STG_CUSTOMER', 'CUSTOMER_ID', 'int4', '10', 1), ('STG_CUSTOMER', 'EMAIL_ADDRESS', 'nvarchar', '100', 2)) c(T, N, D, L, O) ON c.T = t.TABLE_NAME");
			// Rows named CUSTOMER set the source id, and every other row overwrites the target id,
			// so the last non-CUSTOMER row read wins.
			try (ResultSet rs = st.executeQuery("SELECT STM_ID, TABLE_NAME FROM SYSTEM_TABLE_METADATA")) {
				while (rs.next()) {
					if ("CUSTOMER".equals(rs.getString(2))) {
						sourceTableId = rs.getInt(1);
					} else {
						targetTableId = rs.getInt(1);
					}
				}
			}
		}
	}

	/** A table of the metadata tree as the screen sends it (LoadMetadataTreeforAutoMap). */
	static String table(String system, String table, int tableId) {
		// The key takes the form TABLE:system:PROD:table:id: followed by a space, and is Base64
		// encoded into id.
		String key = "TABLE:" + system + ":PROD:" + table + ":" + tableId + ": ";
		return new JSONArray().put(new JSONObject().put("id", Base64Util.encodeString(key)).put("envId", "1").put("tableId", tableId).put("tableName", table)
				.put("xpath", "")).toString();
	}

	@Test
	void pairsColumnsByNameAndCreatesTheMappingWithTheirMetadata() throws Exception {
		String source = table("CRM", "CUSTOMER", sourceTableId);
		String target = table("STAGING", "STG_CUSTOMER", targetTableId);
		// extractTableKeys returns an ArrayList, so the target's keys are appended to make one
		// list for a single fetchColumnMap call.
		ArrayList<String> tables = MappingAutoMapper.extractTableKeys(source);
		tables.addAll(MappingAutoMapper.extractTableKeys(target));
		Map<String, Map<String, com.brivonix.systemmanager.vo.TableColumnVo>> columns = MappingAutoMapper.fetchColumnMap(tables);

		// The proposal is a raw map. Its SourceTargetMappingsArrayList entry holds colon-separated
		// lines, one per proposed row.
		Map proposal = new MappingAutoMapper().constructMappings(source, target, columns, 40, 2);
		// Each line is split on colons, with field 3 taken as the source column and field 5 as the
		// target. Lines with either field blank are dropped, so an unpaired column such as
		// ORDER_DT does not count. The pairs are sorted to make the check independent of proposal
		// order.
		List<String> pairs = ((List<String>) proposal.get("SourceTargetMappingsArrayList")).stream().map(line -> line.split(":"))
				.filter(cells -> !cells[3].isBlank() && cells.length > 8 && !cells[5].isBlank()).map(cells -> cells[3].trim() + "=" + cells[5].trim())
				.sorted().collect(Collectors.toList());
		assertEquals(List.of("CUST_ID=CUSTOMER_ID", "EMAIL_ADDR=EMAIL_ADDRESS"), pairs, proposal.toString());

		JSONArray accepted = new JSONArray();
		// Each accepted pair is written as the screen's JSON: system, environment, table, column
		// and empty xpath for both sides, with a Direct Move business rule.
		for (String[] pair : new String[][] { { "CUST_ID", "CUSTOMER_ID" }, { "EMAIL_ADDR", "EMAIL_ADDRESS" } }) {
			accepted.put(new JSONObject().put("sourceSystem", "CRM").put("sourceEnvironment", "PROD").put("sourceTable", "CUSTOMER").put("sourceColumn", pair[0])
					.put("sourceXPath", "").put("targetSystem", "STAGING").put("targetEnvironment", "PROD").put("targetTable", "STG_CUSTOMER")
					.put("targetColumn", pair[1]).put("targetXPath", "").put("BusinessRule", "Direct Move"));
		}
		int projectId;
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Auto Flow')");
			try (ResultSet rs = st.executeQuery("SELECT PROJ_ID FROM PROJECT WHERE PROJ_NAME = 'Auto Flow'")) {
				rs.next();
				projectId = rs.getInt(1);
			}
		}
		// The accepted pairs sit under the JSON key Auto Customers, which becomes the map name
		// that the query below selects by.
		RequestStatus created = new MappingAutoMapper().createAutoMappings2(String.valueOf(projectId), "-1", "Administrator",
				new JSONObject().put("Auto Customers", accepted).toString(), columns, false, new MappingManagerForm());
		assertTrue(created.isRequestSuccess(), created.getStatusMessage());
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("SELECT s.SRC_COLUMN_NAME, s.SRC_COL_DATATYPE, s.TGT_COLUMN_NAME, s.TGT_COL_DATATYPE, s.BUSINESS_RULE FROM MAPPING_SPECIFICATION s "
						+ "JOIN MAPPING_DETAILS d ON d.MAP_ID = s.MAP_ID WHERE d.MAP_NAME = 'Auto Customers' AND d.PROJECT_ID = " + projectId + " ORDER BY s.MAP_SEQ_ID")) {
			List<String> rows = new ArrayList<>();
			while (rs.next()) {
				rows.add(rs.getString(1) + " " + rs.getString(2) + " -> " + rs.getString(3) + " " + rs.getString(4) + " (" + rs.getString(5) + ")");
			}
			// The JSON carries no data types, so the types in these rows come from the fetched
			// column metadata. Each side keeps its own database type, integer against int4.
			assertEquals(List.of("CUST_ID integer -> CUSTOMER_ID int4 (Direct Move)", "EMAIL_ADDR varchar -> EMAIL_ADDRESS nvarchar (Direct Move)"), rows);
		}
	}

	@Test
	void aJsonItemIsKeyedByTheXpathItIsGiven() throws Exception {
		int jsonTableId;
		long envId;
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// The new table copies the system and environment of CUSTOMER and carries the
			// declaration path /orders. It gets one column, id.
			st.executeUpdate("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME, DECLARATION_PATH) SELECT SYSTEM_ID, SCE_ID, 'PROD', 'orders', "
					+ "'/orders' FROM SYSTEM_TABLE_METADATA WHERE STM_ID = " + sourceTableId, Statement.RETURN_GENERATED_KEYS);
			try (ResultSet rs = st.getGeneratedKeys()) {
				rs.next();
				jsonTableId = rs.getInt(1);
			}
			st.executeUpdate("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) SELECT STM_ID, SYSTEM_ID, SCE_ID, "
					+ "'PROD', 'orders', 'id' FROM SYSTEM_TABLE_METADATA WHERE STM_ID = " + jsonTableId);
			try (ResultSet rs = st.executeQuery("SELECT SCE_ID FROM SYSTEM_TABLE_METADATA WHERE STM_ID = " + jsonTableId)) {
				rs.next();
				envId = rs.getLong(1);
			}
		}
		// The item key is table id, system name and environment id. Its one array entry is the
		// table id, the text root and the table id again.
		String item = jsonTableId + ":CRM:" + envId;
		Map<String, ?> loaded = MappingAutoMapper.loadColumnsFromSources(null, null, null, null, false,
				new JSONObject().put(item, new JSONArray().put(jsonTableId + ":root:" + jsonTableId)).toString(), null);
		// The loaded key appends the table id, the column name and the xpath root.id, built from
		// the root given in the item and the column name.
		assertEquals(List.of(item + ":" + jsonTableId + ":id:root.id"), new ArrayList<>(loaded.keySet()), "the key ends with the xpath root.id");
	}

	@Test
	void typesOfDifferentDatabasesFallIntoFamilies() {
		// Types from different databases map to one family name, and a length or precision in
		// brackets does not change the family.
		assertEquals("STRING", DataTypeNormalizer.normalize("VARCHAR2(50)"));
		assertEquals(DataTypeNormalizer.normalize("nvarchar"), DataTypeNormalizer.normalize("text"));
		assertEquals("INTEGER", DataTypeNormalizer.normalize("int4"));
		assertEquals("DECIMAL", DataTypeNormalizer.normalize("NUMBER(10, 2)"));
		assertEquals("TIMESTAMP", DataTypeNormalizer.normalize("timestamp with time zone"));
		assertEquals("GEOGRAPHY", DataTypeNormalizer.normalize("geography"), "an unknown type is its own family");
	}
}
