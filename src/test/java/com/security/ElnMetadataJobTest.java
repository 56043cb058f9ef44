/*
 * Inserts business terms under a catalog id, then a system, an environment and a table, runs
 * ElnMetadataJob on that environment with that catalog as the term source, and checks the stored
 * expanded name or the job's failure. The static insert helper, which binds parameters and returns
 * the generated key, is also called by the other test classes to make rows they need the ids of.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * ELN formatting on Spark (local[*]): the words of an environment's table names, split at the
 * separator, are replaced by the definitions of the business terms of the chosen catalog that
 * they name, and the result is stored as the table's expanded logical name.
 */
class ElnMetadataJobTest {

	@Test
	void tableNamesAreExpandedWithTheDefinitionsOfTheTermsTheirWordsName() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		MastersBag.reloadAMMObjectTypes();
		// Each test uses its own catalog id, so the terms of one test are not picked up by the
		// other.
		int catalogId = 7311;
		insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, DEFINITION, CATEGORY_ID) VALUES ('cust', 'Customer', ?), ('addr', 'Address', ?)",
				catalogId, catalogId);
		long systemId = insert("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES (?)", "Expanded " + System.nanoTime());
		long environmentId = insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENV_NAME) VALUES (?, 'PROD')", systemId);
		// In CUST_ADDR_HIST, cust becomes Customer and addr becomes Address, while HIST names no
		// term and is kept, giving "Customer Address HIST".
		long tableId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, TABLE_NAME, EXPAND_ELN) VALUES (?, ?, 'CUST_ADDR_HIST', 1)",
				systemId, environmentId);

		ElnJobParams params = new ElnJobParams();
		params.objectType = "SM_ENVIRONMENT";
		params.setObjectIds(List.of((int) environmentId));
		// The catalog is chosen through the map keyed by the business term type.
		params.objectIdsByType.put(Integer.valueOf(AMMObjectTypes.BGM_TERM_ID), List.of((long) catalogId));
		// Only the table pass runs here; the second test leaves this at its default so the column
		// pass runs too.
		params.includeColumns = false;
		ElnMetadataJob.runMetadataElnJob(params);

		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("SELECT EXPANDED_LOGICAL_NAME FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?")) {
			ps.setLong(1, tableId);
			try (ResultSet rs = ps.executeQuery()) {
				// The row is expected to exist; without it getString would throw rather than the
				// assertion failing.
				rs.next();
				assertEquals("Customer Address HIST", rs.getString(1));
			}
		}
	}

	@Test
	void aFailedTablePassIsReportedWhenTheColumnPassSucceeds() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		MastersBag.reloadAMMObjectTypes();
		int catalogId = 7312;
		insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, DEFINITION, CATEGORY_ID) VALUES ('cust', 'Customer', ?), ('hist', ?, ?)",
				catalogId, "History of changes. ".repeat(60), catalogId);
		long systemId = insert("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES (?)", "Both passes " + System.nanoTime());
		long environmentId = insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENV_NAME) VALUES (?, 'PROD')", systemId);
		long tableId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, TABLE_NAME) VALUES (?, ?, 'CUST_HIST')", systemId, environmentId);
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SYSTEM_ID, SCE_ID, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'CUST_HIST', 'CUST_ID')",
				tableId, systemId, environmentId);

		ElnJobParams params = new ElnJobParams();
		params.objectType = "SM_ENVIRONMENT";
		params.setObjectIds(List.of((int) environmentId));
		params.objectIdsByType.put(Integer.valueOf(AMMObjectTypes.BGM_TERM_ID), List.of((long) catalogId));
		assertFalse(ElnMetadataJob.runMetadataElnJob(params).isRequestSuccess(), "the table's expanded name is longer than its column");
	}

	/**
	 * Binds each parameter in order with setObject, runs the statement and returns the first
	 * generated key, or 0 when none comes back; for a multi-row insert only the first key is
	 * returned.
	 */
	static long insert(String sql, Object... params) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				return keys.next() ? keys.getLong(1) : 0;
			}
		}
	}
}
