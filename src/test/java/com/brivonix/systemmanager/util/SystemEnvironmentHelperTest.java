/*
 * Checks three parts of SystemEnvironmentHelper: environment versioning, clean-up of archived
 * versions, and the roll-up of data quality scores. Each test inserts its own system, environment,
 * tables and columns through insert(), which returns the generated keys. Versioning leaves an
 * archived copy of the environment together with its tables and columns. The clean-up fails until
 * ENV_CLEANUP_PROPS exists and then keeps as many archived copies as its versionCount says.
 */
package com.brivonix.systemmanager.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.sm.SMEnvironment;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SystemEnvironmentHelperTest {

	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	/**
	 * Binds the parameters by position and returns the first generated key, or 0 when the
	 * statement produced none.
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

	@Test
	void cleanupKeepsTheNewestArchivedVersionsOnly() throws Exception {
		long systemId = insert("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES ('Sales')");
		long sceId = insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENV_NAME) VALUES (?, 'PROD')", systemId);
		long stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, TABLE_NAME) VALUES (?, ?, 'ORDERS')", systemId, sceId);
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SYSTEM_ID, SCE_ID, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'ORDERS', 'ID')",
				stmId, systemId, sceId);

		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		SMEnvironment environment = new SMEnvironment();
		environment.setEnvironmentId((int) sceId);
		// Two versioning calls leave two archived copies, while the live environment keeps its id
		// and ends at version 3.00.
		assertTrue(helper.versionEnvironment(environment).isRequestSuccess());
		assertTrue(helper.versionEnvironment(environment).isRequestSuccess());
		// Argument 0 lists the archived environments of the system and 1 the active ones, as the
		// check on the live id below shows.
		List<Integer> archived = helper.getAllEnvironmentIdsBySysId((int) systemId, 0);
		assertEquals(2, archived.size());
		// System and environment names come back joined by a backtick.
		assertEquals("Sales`PROD", helper.getSysNameAndEnvNameWithEnvId(String.valueOf(archived.get(1))));
		// the archived copy carries the table with its column
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("SELECT COUNT(*) FROM SYSTEM_TABLE_COLUMNS_METADATA STCM JOIN SYSTEM_TABLE_METADATA STM ON STM.STM_ID = STCM.STM_ID WHERE STM.SCE_ID = ? AND STCM.SCE_ID = ?")) {
			// Both the table and its column must carry the archived copy's id, so the copy has its
			// own table and column.
			ps.setLong(1, archived.get(1));
			ps.setLong(2, archived.get(1));
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				assertEquals(1, rs.getInt(1));
			}
		}

		// Without ENV_CLEANUP_PROPS the clean-up returns a failed status.
		assertFalse(helper.deletePassiveEnvOnVersionCount().isRequestSuccess(), "no cleanup settings yet");
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// versionCount 1 keeps one archived copy: afterwards only archived.get(1) is listed,
			// and the other copy is gone.
			st.executeUpdate("INSERT INTO APP_PREFERENCES (PREFERENCE_NAME, PREFERENCE_VALUE) VALUES ('ENV_CLEANUP_PROPS', '{\"versionCount\": 1}')");
		}
		RequestStatus cleaned = helper.deletePassiveEnvOnVersionCount();
		assertTrue(cleaned.isRequestSuccess(), cleaned.getStatusMessage());

		assertEquals(List.of(archived.get(1)), helper.getAllEnvironmentIdsBySysId((int) systemId, 0));
		assertEquals(List.of((int) sceId), helper.getAllEnvironmentIdsBySysId((int) systemId, 1));
		assertEquals("3.00", helper.getEnvironmentById((int) sceId).getVersion());
	}

	@Test
	void dataQualityScoresRollUpFromColumnsToTablesAndEnvironment() throws Exception {
		long systemId = insert("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES ('Finance')");
		long sceId = insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENV_NAME) VALUES (?, 'QA')", systemId);
		long ledger = insert("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, TABLE_NAME) VALUES (?, ?, 'LEDGER')", systemId, sceId);
		long accounts = insert("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, TABLE_NAME) VALUES (?, ?, 'ACCOUNTS')", systemId, sceId);
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SYSTEM_ID, SCE_ID, TABLE_NAME, COLUMN_NAME, DQTOOL_SCORE, VALID) VALUES (?, ?, ?, 'T', ?, ?, ?)";
		// Only valid columns count. LEDGER averages (80 + 60) / 2 = 70, ACCOUNTS gives 100, and
		// the environment averages (70 + 100) / 2 = 85; counting the invalid C would pull LEDGER
		// down to about 46.67.
		insert(column, ledger, systemId, sceId, "A", 80.0, 1);
		insert(column, ledger, systemId, sceId, "B", 60.0, 1);
		insert(column, ledger, systemId, sceId, "C", 0.0, 0);
		insert(column, accounts, systemId, sceId, "D", 100.0, 1);

		// The argument is written as LAST_MODIFIED_BY on the environment along with the score.
		assertTrue(new SystemEnvironmentHelper().getEnvironmentDetailsForDqScore("scheduler").isRequestSuccess());

		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("SELECT DQ_SCORE, LAST_MODIFIED_BY FROM SYS_CON_ENVIRONMENTS WHERE SCE_ID = ?")) {
			ps.setLong(1, sceId);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				// tables: LEDGER 70 (the invalid column does not count), ACCOUNTS 100
				assertEquals(85.0, rs.getDouble(1), 0.001);
				assertEquals("scheduler", rs.getString(2));
			}
		}
	}
}
