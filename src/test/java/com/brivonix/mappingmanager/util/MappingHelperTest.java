/*
 * Checks the clean-up of archived mappings. MappingHelper reports failure when the
 * MAP_CLEANUP_PROPS preference is absent. MapCleanupJob, run through proxied Quartz objects, keeps
 * the configured number of newest inactive versions of each mapping, and the specification rows of
 * the deleted versions go with them.
 */
package com.brivonix.mappingmanager.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.scheduler.jobs.MapCleanupJob;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.security.SqlQueryLoader;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.junit.jupiter.api.Test;

class MappingHelperTest {

	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	/**
	 * Runs one update statement on the connection shared by the test.
	 */
	private static void sql(Statement st, String sql) throws Exception {
		st.executeUpdate(sql);
	}

	@Test
	void cleanupJobKeepsTheNewestArchivedVersionsOfEachMapping() throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// Removes any settings that other tests may have stored, so the first call finds none.
			sql(st, "DELETE FROM APP_PREFERENCES WHERE PREFERENCE_NAME = 'MAP_CLEANUP_PROPS'");
			assertFalse(new MappingHelper().cleanupArchivedMaps().isRequestSuccess(), "no settings, no cleanup");

			// With versionCount 1, Customers should keep only 3.00 of its inactive versions 1.00,
			// 2.00 and 3.00. Active 4.00 and Accounts' single inactive 1.00 should remain.
			sql(st, "INSERT INTO APP_PREFERENCES (PREFERENCE_NAME, PREFERENCE_VALUE) VALUES ('MAP_CLEANUP_PROPS', '{\"versionCount\": 1}')");
			for (String version : new String[] { "1.00", "2.00", "3.00" }) {
				sql(st, "INSERT INTO MAPPING_DETAILS (PROJECT_ID, SUBJECT_ID, MAP_NAME, MAP_SPEC_VERSION, IS_ACTIVE) VALUES (9101, 1, 'Customers', " + version + ", 'N')");
			}
			sql(st, "INSERT INTO MAPPING_DETAILS (PROJECT_ID, SUBJECT_ID, MAP_NAME, MAP_SPEC_VERSION, IS_ACTIVE) VALUES (9101, 1, 'Customers', 4.00, 'Y')");
			sql(st, "INSERT INTO MAPPING_DETAILS (PROJECT_ID, SUBJECT_ID, MAP_NAME, MAP_SPEC_VERSION, IS_ACTIVE) VALUES (9101, 1, 'Accounts', 1.00, 'N')");
			// Gives every mapping of project 9101 one specification row, so that rows left behind
			// by deleted versions would show up in the final count.
			sql(st, "INSERT INTO MAPPING_SPECIFICATION (MAP_ID, SRC_COLUMN_NAME) SELECT MAP_ID, 'C' FROM MAPPING_DETAILS WHERE PROJECT_ID = 9101");

			// the scheduled archived-map clean-up, run as Quartz runs it
			Map<String, String> parameters = new HashMap<>(Map.of("jobName", "Map cleanup", "loginUser", "Administrator"));
			// The job reads its parameters from jobConfigParmsMap and writes its outcome under
			// JOB_EXE_MSG into that same map, which is why a mutable HashMap is passed and read
			// afterwards.
			JobDataMap data = new JobDataMap(Map.of("jobConfigParmsMap", parameters));
			// The proxies answer only getJobDataMap and getJobDetail; every other call returns
			// null.
			JobDetail detail = (JobDetail) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { JobDetail.class },
					(proxy, method, args) -> "getJobDataMap".equals(method.getName()) ? data : null);
			new MapCleanupJob().execute((JobExecutionContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { JobExecutionContext.class },
					(proxy, method, args) -> "getJobDetail".equals(method.getName()) ? detail : null));
			assertEquals("Map cleanup Job Successfully Executed", parameters.get("JOB_EXE_MSG"));

			List<String> left = new ArrayList<>();
			try (ResultSet rs = st.executeQuery("SELECT MAP_NAME, MAP_SPEC_VERSION, IS_ACTIVE FROM MAPPING_DETAILS WHERE PROJECT_ID = 9101 ORDER BY MAP_NAME, MAP_SPEC_VERSION")) {
				while (rs.next()) {
					// Each surviving version becomes "name version active", with the version
					// printed to two decimals, for example "Customers 3.00 N".
					left.add(rs.getString(1) + " " + rs.getBigDecimal(2).toPlainString() + " " + rs.getString(3));
				}
			}
			assertEquals(List.of("Accounts 1.00 N", "Customers 3.00 N", "Customers 4.00 Y"), left);
			// Counts specification rows whose MAP_ID no longer matches any mapping.
			try (ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM MAPPING_SPECIFICATION s WHERE NOT EXISTS (SELECT 1 FROM MAPPING_DETAILS d WHERE d.MAP_ID = s.MAP_ID)")) {
				rs.next();
				assertEquals(0, rs.getInt(1), "rows of deleted versions are gone");
			}
		}
	}
}
