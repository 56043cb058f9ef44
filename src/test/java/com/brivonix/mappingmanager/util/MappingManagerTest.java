/*
 * Checks MappingManager.updateCodesetMappingSpec, which writes a system onto the codeset mapping
 * rows that use a given code, on the source side, the target side or both. The system argument is
 * given as name:environment:id. Afterwards CSM map 97 is read back to see which side of each row
 * was filled and who modified it.
 */
package com.brivonix.mappingmanager.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MappingManagerTest {

	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	@Test
	void theSystemOfACodeReachesEverySideOfItsCodeMappings() throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// code 71 of codeset 7 is the source of row 9701 and the target of row 9702; row 9703 maps other codes
			st.executeUpdate("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, SRC_CODESET_ID, SRC_CODE_ID, TGT_CODESET_ID, TGT_CODE_ID) VALUES "
					+ "(9701, 97, 7, 71, 8, 81), (9702, 97, 8, 82, 7, 71), (9703, 97, 7, 72, 8, 81)");

			// "CRM:PROD:12" fills the source side of row 9701 and the target side of row 9702, so
			// 2 is returned; row 9703 uses code 72 and stays untouched.
			assertEquals(2, MappingManager.updateCodesetMappingSpec("7", "71", "CRM:PROD:12", "tester"));
			// "CRM" has no id part, so no row is updated and 0 is returned.
			assertEquals(0, MappingManager.updateCodesetMappingSpec("7", "71", "CRM", "tester"), "no system id, no update");

			List<String> rows = new ArrayList<>();
			// Each row becomes "sequence source id/name/env / target id/name/env modifier", so a
			// single list comparison covers both sides and the modifier.
			try (ResultSet rs = st.executeQuery("SELECT CSM_MAP_SEQUENCE_ID, SRC_SYSTEM_ID, SRC_SYS_NAME, SRC_SYS_ENV_NAME, TGT_SYSTEM_ID, TGT_SYS_NAME, TGT_SYS_ENV_NAME, CSM_MAP_MODIFIEDBY "
					+ "FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = 97 ORDER BY CSM_MAP_SEQUENCE_ID")) {
				while (rs.next()) {
					rows.add(rs.getInt(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4) + " / " + rs.getString(5) + " " + rs.getString(6) + " " + rs.getString(7) + " " + rs.getString(8));
				}
			}
			assertEquals(List.of("9701 12 CRM PROD / null null null tester", "9702 null null null / 12 CRM PROD tester", "9703 null null null / null null null null"), rows);
		}
	}
}
