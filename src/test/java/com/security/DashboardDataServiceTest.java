/*
 * Inserts one project and one system once for the class, then reads DashboardDataService's
 * summaries and finds its own rows among whatever else the shared database holds. The project has
 * one mapping in a newly made state with four specification rows, chosen to give known orphan
 * counts. The system has an active and a passive environment and one table of two columns, which
 * gives known environment, table and column counts. Row lookups go through find, which matches a
 * key's string value against an id and fails with the whole result when the row is missing.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The mapping and system manager dashboards' data (DashboardDataService, which nothing in the
 * tree serves over HTTP) on a project and a system made here: mappings by state, a project's
 * orphan sources and targets with their grid, and systems with their hidden environments.
 */
class DashboardDataServiceTest {

	/**
	 * The nanoTime suffix keeps the state, map and system names of this run apart from earlier
	 * rows, so the by-state summary of the project holds exactly one entry.
	 */
	private static final String NAME = "Dash" + System.nanoTime();
	private static long projectId;
	private static long systemId;

	@BeforeAll
	static void data() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		// The Statement serves the multi-row inserts whose keys are not needed, while
		// ElnMetadataJobTest.insert opens its own connection and returns the generated key.
		try (Connection connection = ADSConnectionPool.getConnection(); Statement statement = connection.createStatement()) {
			projectId = ElnMetadataJobTest.insert("INSERT INTO PROJECT (PROJ_NAME) VALUES (?)", NAME);
			long stateId = ElnMetadataJobTest.insert("INSERT INTO MM_STATE (STATENAME) VALUES (?)", NAME + " Review");
			long mapId = ElnMetadataJobTest.insert("INSERT INTO MAPPING_DETAILS (PROJECT_ID, MAP_NAME, MAP_STATE_ID) VALUES (?, ?, ?)", projectId, "MAP_" + NAME, stateId);
			// Four rows: a full source-to-target pair, a source with no target (CUST_FAX), a
			// target with a NULL source, and a target with an empty source column; the expected
			// counts of one orphan source and two orphan targets show that the empty name counts
			// like NULL.
			statement.execute("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME) VALUES ("
					+ mapId + ", 'CUSTOMER', 'CUST_ID', 'DIM_CUSTOMER', 'CUSTOMER_KEY'), (" + mapId + ", 'CUSTOMER', 'CUST_FAX', NULL, NULL), ("
					+ mapId + ", NULL, NULL, 'DIM_CUSTOMER', 'LOAD_DATE'), (" + mapId + ", NULL, '', 'DIM_CUSTOMER', 'SOURCE_NAME')");
			systemId = ElnMetadataJobTest.insert("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES (?)", NAME);
			// No STATUS is given here, while the next environment is 'Passive'; only the first is
			// counted when hidden environments are left out.
			long active = ElnMetadataJobTest.insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME) VALUES (?, ?, 'PROD')", systemId, NAME);
			ElnMetadataJobTest.insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME, STATUS) VALUES (?, ?, 'OLD', 'Passive')", systemId, NAME);
			// One table on the active environment with two columns gives TABLES_COUNT 1 and
			// COLUMNS_COUNT 2.
			long table = ElnMetadataJobTest.insert("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, TABLE_NAME) VALUES (?, ?, 'CUSTOMER')", systemId, active);
			statement.execute("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SYSTEM_ID, SCE_ID, TABLE_NAME, COLUMN_NAME) VALUES (" + table + ", "
					+ systemId + ", " + active + ", 'CUSTOMER', 'CUST_ID'), (" + table + ", " + systemId + ", " + active + ", 'CUSTOMER', 'CUST_FAX')");
		}
	}

	@Test
	void mappingsByStateAndOrphansOfTheProject() {
		List<Map<String, String>> byState = DashboardDataService.getMappingSummaryByState("" + projectId);
		assertEquals(1, byState.size(), byState.toString());
		assertEquals(NAME + " Review", byState.get(0).get("stateName"));
		assertEquals("MAP_" + NAME, byState.get(0).get("mapName"));
		// The all-projects state summary is searched by the state's name, and its count of "1" is
		// this run's single mapping.
		assertEquals("1", find(DashboardDataService.getMappingStateData(), "NODE_NAME", NAME + " Review").getString("NODE_COUNT"));

		JSONObject orphans = project(DashboardDataService.getProjectOrphanSourcesTargetsData());
		assertEquals("1", orphans.getString("ORPHAN_SOURCES"));
		assertEquals("2", orphans.getString("ORPHAN_TARGETS"));
		// The column list names the grid's fields in order, and "SOURCES" asks for orphan sources
		// only, so the single row is CUST_FAX with the map name carrying the suffix (1.00).
		Map<String, List> sources = DashboardDataService.getProjectOrphanSourcesTargetsDetailsSummaryGrid("" + projectId, "projectName,mapName,srcTableName,srcColumnName", "SOURCES");
		assertEquals(List.of(List.of(NAME, "MAP_" + NAME + "(1.00)", "CUSTOMER", "CUST_FAX")), List.copyOf(sources.values()));
	}

	@Test
	void systemsCountTheirHiddenEnvironmentsOnlyWhenAsked() {
		JSONObject shown = system(DashboardDataService.getSystemDetailsData(new JSONObject().put("showHidden", false)));
		assertEquals("1", shown.getString("ENVIRONMENTS_COUNT"));
		assertEquals("1", shown.getString("TABLES_COUNT"));
		assertEquals("2", shown.getString("COLUMNS_COUNT"));
		// Asking for hidden environments adds the passive one, taking the count from 1 to 2.
		assertEquals("2", system(DashboardDataService.getSystemDetailsData(new JSONObject().put("showHidden", true))).getString("ENVIRONMENTS_COUNT"));
	}

	@Test
	void aServiceMadeWithoutAUserCountsTheColumnsOfTheSystems() {
		SystemManagerSearchRequest request = new SystemManagerSearchRequest();
		request.setObjectTypeId(Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID));
		request.setFromIndex(0);
		// The index range 0 to Integer.MAX_VALUE takes every system, so paging cannot drop the one
		// made here.
		request.setToIndex(Integer.MAX_VALUE);
		// This instance is built without a user, yet its column count for the system is the same 2
		// as in the details data.
		JSONObject shown = find(new DashboardDataService().getMetadataStatisticsByObjectType(new JSONObject(), true, request), "OBJECT_ID", "" + systemId);
		assertEquals("2", shown.getString("COLUMNS_COUNT"));
	}

	@Test
	void aUserWithAnApostropheInTheIdSeesTheEnvironmentsAssignedToHimByDatabaseType() throws Exception {
		long system = ElnMetadataJobTest.insert("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES (?)", NAME + " QA");
		// DATABASE_TYPE is set to this run's name, so getDatabaseTypeDetails(NAME, true) only
		// reaches environments made by this test.
		long environment = ElnMetadataJobTest.insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME, DATABASE_TYPE) VALUES (?, ?, 'QA', ?)", system, NAME + " QA", NAME);
		// The SQL literal 'o''brien' stores the id o'brien, scoping the environment to that user;
		// the lookup must carry the apostrophe through to its query to find the row.
		ElnMetadataJobTest.insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_TYPE_ID, OBJECT_ID, SCOPE_OBJECT_TYPE_ID, SCOPE_OBJECT_ID) VALUES (?, ?, ?, 'o''brien')",
				AMMObjectTypes.SM_ENVIRONMENT_ID, "" + environment, AMMObjectTypes.ADS_USER_ID);
		UserDetails user = new UserDetails();
		user.setUserId("o'brien");
		user.setRolesVo(new ArrayList<>());
		assertEquals("QA", find(new DashboardDataService(user).getDatabaseTypeDetails(NAME, true), "sceId", "" + environment).getString("envName"));
	}

	private static JSONObject project(JSONArray rows) {
		return find(rows, "NODE_ID", "" + projectId);
	}

	private static JSONObject system(JSONArray rows) {
		return find(rows, "id", "" + systemId);
	}

	/**
	 * Scans the rows in order and returns the first whose value under key equals id; the
	 * AssertionError prints the whole array so a failure shows what was returned.
	 */
	private static JSONObject find(JSONArray rows, String key, String id) {
		for (int i = 0; i < rows.length(); i++) {
			if (id.equals(rows.getJSONObject(i).getString(key))) {
				return rows.getJSONObject(i);
			}
		}
		throw new AssertionError(id + " not in " + rows);
	}

}
