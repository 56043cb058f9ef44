package com.security;

import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Priorities and statuses of test cases for MastersBag. Unlike TestCaseDao these are keyed by
 * name: each map goes from name to id, in id order.
 */
public class TestCaseMasterDataDao {

	private static final Logger logger = LogManager.getLogger(TestCaseMasterDataDao.class);

	public Map<String, String> getTestCasePriorities() {
		return readNameToId("com.security.testcasemasterdatadao.priorities");
	}

	public Map<String, String> getTestCaseStatuses() {
		return readNameToId("com.security.testcasemasterdatadao.statuses");
	}

	/**
	 * First column the id, second the name; an empty map when the read fails.
	 */
	private static Map<String, String> readNameToId(String queryKey) {
		// LinkedHashMap keeps the row order of the query. A repeated name keeps the position of
		// its first row but takes the id of its last row.
		Map<String, String> nameToId = new LinkedHashMap<>();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, queryKey);
			rs = statement.executeQuery();
			while (rs.next()) {
				nameToId.put(rs.getString(2), rs.getString(1));
			}
		} catch (SQLException e) {
			// The failure is only logged. Callers get the rows read before it, possibly none, and
			// cannot tell this apart from an empty table.
			logger.error("Exception occured while reading " + queryKey, e);
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		return nameToId;
	}
}
