/*
 * Checks SystemEnvironmentHelper's impact counts and grids for a mapped column, and its data
 * profiling summary for a system environment. Each test seeds rows through ADSConnectionPool
 * connections with plain JDBC, using the insert and map helpers, then calls the helper and
 * compares counts and mapping names. The first test builds a chain of active maps Crm → Stg → Dw →
 * Mart plus one inactive map reading the same source column. The second seeds one environment with
 * two tables, two columns and two profiles of one column.
 */
package com.brivonix.systemmanager.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.systemmanager.vo.DataProfilingStatistics;
import com.brivonix.systemmanager.vo.EnvironmentDataProfilingSummary;
import com.brivonix.systemmanager.vo.ImpactAnalysisVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SystemEnvironmentImpactTest {

	/**
	 * Runs once before any test in the class; both settings are static and shared by every helper
	 * call the tests make.
	 */
	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	/**
	 * Binds params in order, so params[0] goes to placeholder 1, and returns the first generated
	 * key. An UPDATE, as at 62, generates none and gets 0. Connection, statement and key set all
	 * close when it returns.
	 */
	private static long insert(String sql, Object... params) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				return keys.next() ? keys.getLong(1) : 0;
			}
		}
	}

	/**
	 * Adds a mapping header and one specification row, taking source and target as
	 * system.environment.table.column. For example "Crm.PROD.CUSTOMER.CUST_ID" gives s[0]="Crm",
	 * s[1]="PROD", s[2]="CUSTOMER" and s[3]="CUST_ID". Text with fewer than four parts throws
	 * ArrayIndexOutOfBoundsException. Returns the new MAP_ID.
	 */
	private static long map(long projectId, String name, String active, String source, String target, String rule) throws Exception {
		long mapId = insert("INSERT INTO MAPPING_DETAILS (PROJECT_ID, MAP_NAME, IS_ACTIVE) VALUES (?, ?, ?)", projectId, name, active);
		// split takes a regular expression, so the dot is escaped to split on a literal dot.
		String[] s = source.split("\\.");
		String[] t = target.split("\\.");
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME,"
				+ " TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, BUSINESS_RULE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				mapId, s[0], s[1], s[2], s[3], t[0], t[1], t[2], t[3], rule);
		return mapId;
	}

	@Test
	void aColumnFeedingAChainOfMapsHasDirectAndIndirectImpacts() throws Exception {
		long project = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Impact warehouse')");
		// The rule text names CUSTOMER.CUST_ID, which later gives the "In Business Rule" count of
		// 1.
		long load = map(project, "Load staging", "Y", "Crm.PROD.CUSTOMER.CUST_ID", "Stg.PROD.STG_CUSTOMER.CUST_KEY", "TRIM(CUSTOMER.CUST_ID)");
		// Inactive ("N") map reading the same column; the "As Source" count of 1 below shows it is
		// not counted.
		map(project, "Load staging old", "N", "Crm.PROD.CUSTOMER.CUST_ID", "Stg.PROD.STG_OLD.CUST_KEY", null);
		long dimension = map(project, "Load dimension", "Y", "Stg.PROD.STG_CUSTOMER.CUST_KEY", "Dw.PROD.DIM_CUSTOMER.CUSTOMER_KEY", null);
		map(project, "Load mart", "Y", "Dw.PROD.DIM_CUSTOMER.CUSTOMER_KEY", "Mart.PROD.SALES.CUSTOMER_KEY", null);
		// Gives only the load map an extract query and, on the next line, a lookup on
		// CUSTOMER.CUST_ID, which give the "In Source Extract SQL" and "In Lookups" counts of 1.
		insert("UPDATE MAPPING_DETAILS SET SOURCE_EXTRACT_QUERY = 'select cust_id from customer' WHERE MAP_ID = ?", load);
		insert("UPDATE MAPPING_SPECIFICATION SET LOOKUP_ON = 'CUSTOMER', LOOKUP_COLUMN = 'CUST_ID' WHERE MAP_ID = ?", load);
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();

		// direct: only the active map reading the column
		assertEquals(Map.of("As Source", 1, "As Target", 0), helper.getCountDetails("Crm", "PROD", "CUSTOMER", "CUST_ID"));
		// The last argument is a map ID as text; with the load map it yields that map's target as
		// one dotted string.
		List<ImpactAnalysisVO> asSource = helper.getImpactAsSourceMM("Crm", "PROD", "CUSTOMER", "CUST_ID", String.valueOf(load));
		assertEquals("Stg.PROD.STG_CUSTOMER.CUST_KEY", asSource.get(0).getTargetDetails());
		// The dimension map does not read CUSTOMER.CUST_ID, so nothing is returned for it.
		assertEquals(0, helper.getImpactAsSourceMM("Crm", "PROD", "CUSTOMER", "CUST_ID", String.valueOf(dimension)).size());

		// indirect: the maps reading what the direct one writes, and on; the rule naming the column
		Map<String, Integer> indirect = helper.getCountDetailsindirect("Crm", "PROD", "CUSTOMER", "CUST_ID", "UNDEFINED", null);
		// Two maps downstream: "Load dimension" reads STG_CUSTOMER.CUST_KEY, and "Load mart" reads
		// DIM_CUSTOMER.CUSTOMER_KEY. The inactive map's STG_OLD target is read by no map, and the
		// direct map is not counted here.
		assertEquals(2, indirect.get("Downstream Impact"));
		assertEquals(0, indirect.get("Upstream Impact"));
		assertEquals(1, indirect.get("In Business Rule"));
		assertEquals(1, indirect.get("In Source Extract SQL"));
		assertEquals(1, indirect.get("In Lookups"));
		assertEquals(List.of("Load dimension", "Load mart"), helper.getDownstreamgridforMap("Crm", "PROD", "CUSTOMER", "CUST_ID", null)
				.stream().map(ImpactAnalysisVO::getMappingName).sorted().toList());
		// Upstream of Mart SALES, the map that writes SALES ("Load mart") is left out, as the
		// direct map is left out downstream. The inactive map does not appear either.
		assertEquals(List.of("Load dimension", "Load staging"), helper.getTableUpstreamgridforMap("Mart", "PROD", "SALES", String.valueOf(project))
				.stream().map(ImpactAnalysisVO::getMappingName).sorted().toList());
		// A project ID with no maps gives an empty grid; adding 1000 only picks an ID unlikely to
		// be in use.
		assertEquals(0, helper.getDownstreamgridforMap("Crm", "PROD", "CUSTOMER", "CUST_ID", String.valueOf(project + 1000)).size());
	}

	@Test
	void profilingSummaryTotalsTheNewestProfileOfEachColumn() throws Exception {
		long systemId = insert("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES ('Profiled')");
		// DQ_SCORE 75 is the value returned later as the text "75.0".
		long sceId = insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME, DQ_SCORE) VALUES (?, 'Profiled', 'UAT', 75)", systemId);
		long orders = insert("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, TABLE_NAME) VALUES (?, ?, 'ORDERS')", systemId, sceId);
		// A table with no columns counts toward the total of 2 tables but not toward profiled
		// tables, and is not listed by getTables.
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, TABLE_NAME) VALUES (?, ?, 'UNPROFILED')", systemId, sceId);
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SYSTEM_ID, SCE_ID, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'ORDERS', ?)";
		long id = insert(column, orders, systemId, sceId, "ID");
		// A column with no profile row: 2 columns in total, 1 profiled.
		insert(column, orders, systemId, sceId, "NOTE");
		String profile = "INSERT INTO COLUMN_DATA_PROFILE (STCM_ID, TOTAL_ROWS, UNIQUE_VALUES, NULL_VALUES, REPEATED_VALUES) VALUES (?, ?, ?, ?, ?)";
		// Two profiles of the ID column. Totals of 12 rows and 11 unique values come from the
		// newer one only, not the sums 22 and 21.
		insert(profile, id, 10, 10, 0, 0);
		insert(profile, id, 12, 11, 1, 0); // newer profile of the same column

		// The second argument marks the ID passed as an environment ID.
		EnvironmentDataProfilingSummary summary = new SystemEnvironmentHelper().getDataProfilingSummary((int) sceId, AMMObjectTypes.SM_ENVIRONMENT_ID);
		assertEquals("Profiled", summary.getSystemName());
		assertEquals(List.of("ORDERS"), summary.getTables().stream().map(t -> t.getTableName()).toList());
		DataProfilingStatistics statistics = summary.getDataProfilingStatistics();
		assertEquals(2, statistics.getTotalTables());
		assertEquals(1, statistics.getDqProfiledTables());
		assertEquals(2, statistics.getTotalColumns());
		assertEquals(1, statistics.getDqProfiledColumns());
		assertEquals(12, statistics.getTotalRows());
		assertEquals(11, statistics.getUniqueValues());
		assertEquals("75.0", statistics.getDqScore());
	}
}
