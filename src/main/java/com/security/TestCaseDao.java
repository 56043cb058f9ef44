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
 * Master lists of the test manager that MastersBag caches: validation steps and test case types,
 * each as id to name in id order.
 */
public class TestCaseDao {

	private static final Logger logger = LogManager.getLogger(TestCaseDao.class);

	public Map<String, String> getValidationSteps() {
		return readIdToName("com.security.testcasedao.validationsteps");
	}

	public Map<String, String> getTestCaseTypes() {
		return readIdToName("com.security.testcasedao.testcasetypes");
	}

	/**
	 * First column the id, second the name; an empty map when the read fails.
	 */
	private static Map<String, String> readIdToName(String queryKey) {
		// Keeps the row order of the query.
		Map<String, String> idToName = new LinkedHashMap<>();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, queryKey);
			rs = statement.executeQuery();
			while (rs.next()) {
				// A repeated id keeps the name of its last row.
				idToName.put(rs.getString(1), rs.getString(2));
			}
		} catch (SQLException e) {
			// Rows read before the failure stay in the returned map, so callers cannot tell a
			// failed read from a shorter list.
			logger.error("Exception occured while reading " + queryKey, e);
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		return idToName;
	}
}
