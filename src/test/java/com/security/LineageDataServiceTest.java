/*
 * Checks LineageDataService on a graph built from two mappings that share the stage column
 * ORDERS_STG.ORDER_ID, so a column's lineage spans both. The setup inserts the mapping rows
 * through plain JDBC and then calls syncGraph, so the graph reflects them. Tests that change the
 * graph call syncGraph again in finally, so later tests start from both mappings. Lineage keys
 * join system, environment, table and column with the separator D. The last test reads the JSON
 * that RoleMappingJsonBuilder builds for one mapping.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.APIConstants.LineageType;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMNode.SMNodeType;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LineageDataServiceTest {

	/**
	 * Separator between the four name parts of each key returned by getColumnLevelLineageKeys.
	 */
	private static final String D = "#@#";

	/**
	 * Map id of the project 8001 mapping, kept so tests can remove it as a node or exclude it from
	 * a query.
	 */
	private static int stageMap;

	@BeforeAll
	static void twoMappings() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		try (Connection con = ADSConnectionPool.getConnection()) {
			// project 8001 stages the orders, project 8002 loads the warehouse from the stage
			stageMap = mapping(con, 8001, "SRC", "CRM", "ORDERS", "ID", "STG", "LAND", "ORDERS_STG", "ORDER_ID");
			mapping(con, 8002, "STG", "LAND", "ORDERS_STG", "ORDER_ID", "DWH", "PROD", "FACT_ORDERS", "ORDER_KEY");
			LineageDataService.syncGraph(con);
		}
	}

	/**
	 * Inserts one MAPPING_DETAILS row under the project and reads back its generated MAP_ID, then
	 * inserts one MAPPING_SPECIFICATION row. names must hold eight values: source system,
	 * environment, table and column, then the same four for the target.
	 */
	private static int mapping(Connection con, int project, String... names) throws Exception {
		int mapId;
		try (Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO MAPPING_DETAILS (PROJECT_ID, MAP_NAME) VALUES (" + project + ", 'lineage')", Statement.RETURN_GENERATED_KEYS);
			try (ResultSet keys = st.getGeneratedKeys()) {
				keys.next();
				mapId = keys.getInt(1);
			}
		}
		try (PreparedStatement ps = con.prepareStatement("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, "
				+ "SRC_COLUMN_NAME, TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
			ps.setInt(1, mapId);
			// Parameter 1 is the map id, so name i binds to parameter i + 2, filling parameters 2
			// to 9.
			for (int i = 0; i < names.length; i++) {
				ps.setString(i + 2, names[i]);
			}
			ps.executeUpdate();
		}
		return mapId;
	}

	@Test
	void lineageRunsThroughBothMappings() {
		Set<String> downstream = LineageDataService.getColumnLevelLineageKeys(LineageType.FORWARD, "SRC", "CRM", "ORDERS", "ID", null);
		assertTrue(downstream.contains("DWH" + D + "PROD" + D + "FACT_ORDERS" + D + "ORDER_KEY"), downstream.toString());

		Set<String> upstream = LineageDataService.getColumnLevelLineageKeys(LineageType.REVERSE, "DWH", "PROD", "FACT_ORDERS", "ORDER_KEY", null);
		assertTrue(upstream.contains("SRC" + D + "CRM" + D + "ORDERS" + D + "ID"));

		// only the links of the selected project are followed
		Set<String> firstProjectOnly = LineageDataService.getColumnLevelLineageKeys(LineageType.FORWARD, "SRC", "CRM", "ORDERS", "ID", "8001");
		// With project 8001 only, the stage-to-warehouse link of project 8002 is not followed, so
		// FACT_ORDERS.ORDER_KEY is out of reach.
		assertFalse(firstProjectOnly.contains("DWH" + D + "PROD" + D + "FACT_ORDERS" + D + "ORDER_KEY"));

		// at environment level the two mappings give the chain CRM -> LAND -> PROD
		JSONObject environments = LineageDataService.getLineage(LineageType.DUAL, "STG", "LAND", "", true, SMNodeType.ENVIRONMENT);
		assertEquals(3, environments.getJSONArray("nodes").length());
		assertEquals(2, environments.getJSONArray("links").length());
	}

	@Test
	void deletedMappingLeavesTheLineage() throws Exception {
		try {
			LineageDataService.removeNode(stageMap, Node.NodeType.MM_MAPPING);
			Set<String> downstream = LineageDataService.getColumnLevelLineageKeys(LineageType.FORWARD, "SRC", "CRM", "ORDERS", "ID", null);
			// Removing the first mapping cuts the chain at its first hop, so nothing downstream of
			// ORDERS.ID is left.
			assertTrue(downstream.isEmpty(), downstream.toString());
		} finally {
			try (Connection con = ADSConnectionPool.getConnection()) {
				// Resyncing from the database restores the graph for the other tests.
				LineageDataService.syncGraph(con);
			}
		}
	}

	@Test
	void projectSyncDropsTheLinksOfAMappingThatLostAllItsRows() throws Exception {
		// the project's only mapping has no rows any more, so the project's sync reads none
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement ps = con.prepareStatement(
				"SELECT s.*, d.PROJECT_ID FROM MAPPING_SPECIFICATION s JOIN MAPPING_DETAILS d ON d.MAP_ID = s.MAP_ID WHERE d.PROJECT_ID = ? AND s.MAP_ID <> ?")) {
			ps.setInt(1, 8001);
			ps.setInt(2, stageMap);
			try (ResultSet rs = ps.executeQuery()) {
				LineageDataService.processMappingSpecs(8001, Node.NodeType.MM_PROJECT, rs);
			}
			Set<String> downstream = LineageDataService.getColumnLevelLineageKeys(LineageType.FORWARD, "SRC", "CRM", "ORDERS", "ID", null);
			assertTrue(downstream.isEmpty(), downstream.toString());
		} finally {
			try (Connection con = ADSConnectionPool.getConnection()) {
				LineageDataService.syncGraph(con);
			}
		}
	}

	@Test
	void mappingJsonKeepsQuotesAndBackslashesOfTheNames() throws Exception {
		int mapId;
		try (Connection con = ADSConnectionPool.getConnection()) {
			// Names carrying a double quote and a backslash check that the built JSON escapes
			// them, so parsing gives them back unchanged.
			mapId = mapping(con, 8003, "Sales \"EU\"", "DEV", "ORDERS", "CUST\\ID", "DWH", "PROD", "FACT_ORDERS", "CUSTOMER_KEY");
		}
		JSONObject entry = new JSONArray(RoleMappingJsonBuilder.buildMappingJson(String.valueOf(mapId))).getJSONObject(0);
		// The source column key joins system, environment, table and column with colons, with no
		// escaping inside the names.
		assertEquals("Sales \"EU\":DEV:ORDERS:CUST\\ID", entry.getJSONObject("SourceColumn").getString("Key"));
	}
}
