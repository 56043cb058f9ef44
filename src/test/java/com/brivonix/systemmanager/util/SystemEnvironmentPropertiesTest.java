/*
 * Checks how SystemEnvironmentHelper.saveProperties stores a scanned table's extended properties
 * as key-value rows under the table's metadata ID. The test seeds a system, its QA environment and
 * a CUSTOMERS table, then saves two scans that differ in the owner value, the extra key and two of
 * the boolean flags. After each save it reads the rows back through KeyValueDao.
 */
package com.brivonix.systemmanager.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SystemEnvironmentPropertiesTest {

	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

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
	 * Builds a scanned environment named QA with one CUSTOMERS table in the schema "". The names
	 * match the seeded rows, and the table has an Owner property plus one more key whose value is
	 * "yes".
	 */
	private static DBEnvironment scanned(String owner, String newKey) {
		DBTable table = new DBTable("CUSTOMERS");
		table.addExtendedProperty(new KeyValue("Owner", owner));
		table.addExtendedProperty(new KeyValue(newKey, "yes"));
		DBEnvironment environment = new DBEnvironment("QA");
		environment.addSchema("", table);
		return environment;
	}

	@Test
	void updateExistingChangesKnownPropertiesOnlyWhileUpdateAddAlsoAddsNewOnes() throws Exception {
		long systemId = insert("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES ('Billing')");
		long sceId = insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENV_NAME, STATUS) VALUES (?, 'QA', 'Active')", systemId);
		long stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, TABLE_NAME) VALUES (?, ?, 'CUSTOMERS')", systemId, sceId);
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		KeyValueDao dao = new KeyValueDao();

		// Among the boolean flags, only the second and third differ between the two calls. Here it
		// is true, false, which per the test name is the variant that also adds new keys, so both
		// Owner and Gold are stored in that order.
		assertTrue(helper.saveProperties((int) systemId, scanned("Jane", "Gold"), "admin", null, false, true, false, false,
				false, false, false, true, false, false, false, false, "", false, false).isRequestSuccess());
		assertEquals(List.of("Owner", "Gold"), dao.retrieveKeyValue(String.valueOf(stmId), AMMObjectTypes.SM_TABLE_ID).stream().map(KeyValue::getKey).toList());

		// With the second and third flags swapped, only keys already stored are changed. Owner
		// gets the new value, and the new key Silver is not added.
		helper.saveProperties((int) systemId, scanned("John", "Silver"), "admin", null, false, false, true, false,
				false, false, false, true, false, false, false, false, "", false, false);
		List<KeyValue> table = dao.retrieveKeyValue(String.valueOf(stmId), AMMObjectTypes.SM_TABLE_ID);
		assertEquals(List.of("Owner", "Gold"), table.stream().map(KeyValue::getKey).toList());
		// Index 0 is Owner, following the stored order checked above.
		assertEquals("John", table.get(0).getValue());
	}
}
