package com.brivonix.mappingmanager.util;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.security.JobSchedulerService;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Per-user settings of the mapping manager screens, kept in USER_PREFERENCES under the key
 * "<preference>_<user id>", the system of codes in the code mapping rows, and the rescheduling of
 * the licence expiry reminder.
 */
public class MappingManager {

	private static final Logger logger = LogManager.getLogger(MappingManager.class);

	/** Preference of the mapping comparison report: leave out rows equal in both mappings. */
	static final String EXCLUDE_COMMON_ROWS = "MAPPING_COMPARISION_EXCLUDE_COMMON_ROWS";

	/**
	 * These query keys are shared with the dwr manager. SELECT expects the full key, including the
	 * user id suffix.
	 */
	private static final String SELECT = "com.brivonix.dwr.dwrmanager.selectuserpreferenceswhrusrid";
	private static final String INSERT = "com.brivonix.dwr.dwrmanager.insertusrpreference";
	private static final String UPDATE = "com.brivonix.dwr.dwrmanager.updateusrprefewhrusrid";
	private static final String UPDATE_SOURCE_CODE_SYSTEM = "com.brivonix.mappingmanager.util.mappingmanager.updatesourcecodesystem";
	private static final String UPDATE_TARGET_CODE_SYSTEM = "com.brivonix.mappingmanager.util.mappingmanager.updatetargetcodesystem";

	/**
	 * The stored value of the preference key, or null when none is stored.
	 */
	public static String getColPreference(String preferenceKey) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, SELECT);
			statement.setString(1, preferenceKey);
			rs = statement.executeQuery();
			return rs.next() ? rs.getString("COLUMN_PREFERENCES") : null;
		} catch (SQLException e) {
			logger.error("Exception occured in getColPreference", e);
			return null;
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
	}

	/**
	 * Remembers the user's choice for the mapping comparison, replacing an earlier one.
	 */
	public static void setExcludeCommonRows(String userId, boolean excludeCommonRows) {
		// The key reads like "MAPPING_COMPARISION_EXCLUDE_COMMON_ROWS_" followed by the user id,
		// and the value is "true" or "false".
		setColPreference(EXCLUDE_COMMON_ROWS + "_" + userId, String.valueOf(excludeCommonRows));
	}

	private static void setColPreference(String preferenceKey, String value) {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, UPDATE);
			statement.setString(1, value);
			statement.setString(2, preferenceKey);
			// The update runs first and the insert only when no row matched, so repeated calls
			// rewrite one row per key.
			if (statement.executeUpdate() == 0) {
				// The update statement is released before the variable is reused; the finally
				// block then releases the insert.
				ADSConnectionPool.release(statement);
				statement = SqlQueryLoader.prepareStatement(connection, INSERT);
				statement.setString(1, preferenceKey);
				statement.setString(2, value);
				statement.executeUpdate();
			}
		} catch (SQLException e) {
			// Failures are only logged, and the caller is not told.
			logger.error("Exception occured in setColPreference", e);
		} finally {
			ADSConnectionPool.release(statement, connection);
		}
	}

	/**
	 * Carries the system of a code of a codeset into the code mapping rows (CSM_MAPPING_SPEC) in
	 * which the code is the source or the target: that side of each row takes the system name,
	 * environment name and system id given as "system:environment:system id" (the environment may
	 * be empty), and the user as the last modifier, in one transaction. The number of rows
	 * changed; 0 when the ids or the system are not in that form or the update fails.
	 */
	public static int updateCodesetMappingSpec(String codesetId, String codeId, String systemEnvironment, String userId) {
		// "SYS:DEV:12" gives system SYS, environment DEV and id 12, and "SYS::12" gives an empty
		// environment. "SYS:12" has one colon and is rejected. In "A:B:C:7" the environment is
		// "B:C".
		int first = systemEnvironment == null ? -1 : systemEnvironment.indexOf(':');
		int last = systemEnvironment == null ? -1 : systemEnvironment.lastIndexOf(':');
		// StringUtils.isNumeric rejects "" and "-", so blank or negative ids and system ids are
		// refused before any connection is taken.
		if (first < 0 || last == first || !StringUtils.isNumeric(StringUtils.trimToEmpty(codesetId)) || !StringUtils.isNumeric(StringUtils.trimToEmpty(codeId))
				|| !StringUtils.isNumeric(systemEnvironment.substring(last + 1).trim())) {
			logger.warn("No code mapping update for code " + codeId + " of codeset " + codesetId + ": system " + systemEnvironment);
			return 0;
		}
		String systemName = systemEnvironment.substring(0, first).trim();
		String environmentName = systemEnvironment.substring(first + 1, last).trim();
		// callers build the text from the code's fields, so an environment never set reads "null"
		if ("null".equals(environmentName)) {
			environmentName = "";
		}
		int systemId = Integer.parseInt(systemEnvironment.substring(last + 1).trim());
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// Both sides are updated in one transaction, so a failure leaves neither side changed.
			connection.setAutoCommit(false);
			int updated = 0;
			for (String key : new String[] { UPDATE_SOURCE_CODE_SYSTEM, UPDATE_TARGET_CODE_SYSTEM }) {
				try (PreparedStatement statement = SqlQueryLoader.prepareStatement(connection, key)) {
					statement.setInt(1, systemId);
					statement.setString(2, systemName);
					statement.setString(3, environmentName);
					statement.setString(4, userId);
					statement.setInt(5, Integer.parseInt(codesetId.trim()));
					statement.setInt(6, Integer.parseInt(codeId.trim()));
					// The result is the sum of both updates, so a row whose source and target are
					// both this code counts twice.
					updated += statement.executeUpdate();
				}
			}
			connection.commit();
			return updated;
		} catch (SQLException e) {
			logger.error("Exception occured in updateCodesetMappingSpec", e);
			try {
				if (connection != null) {
					connection.rollback();
				}
			} catch (SQLException rollbackFailure) {
				logger.error("Exception occured while rolling back", rollbackFailure);
			}
			return 0;
		} finally {
			ADSConnectionPool.release(connection);
		}
	}

	/**
	 * Moves the licence expiry reminder job to the settings in the map (period, duration, group
	 * and so on, as the job keeps them); the user, when given, is recorded as the last modifier.
	 * False when the job has no trigger or the new start time is rejected.
	 */
	public boolean reScheduleLicenseExpiryNotifierJob(Map<String, String> jobConfigParams, UserDetails userDetails) {
		if (userDetails != null) {
			// This writes into the caller's map.
			jobConfigParams.put("lastModifiedBy", userDetails.getUserId());
		}
		return JobSchedulerService.reScheduleAMMJob(jobConfigParams);
	}
}
