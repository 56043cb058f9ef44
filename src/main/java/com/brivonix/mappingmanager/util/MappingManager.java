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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Per-user settings of the mapping manager screens, kept in USER_PREFERENCES under the key
 * "<preference>_<user id>", and the rescheduling of the licence expiry reminder.
 */
public class MappingManager {

	private static final Logger logger = LogManager.getLogger(MappingManager.class);

	/** Preference of the mapping comparison report: leave out rows equal in both mappings. */
	static final String EXCLUDE_COMMON_ROWS = "MAPPING_COMPARISION_EXCLUDE_COMMON_ROWS";

	private static final String SELECT = "com.brivonix.dwr.dwrmanager.selectuserpreferenceswhrusrid";
	private static final String INSERT = "com.brivonix.dwr.dwrmanager.insertusrpreference";
	private static final String UPDATE = "com.brivonix.dwr.dwrmanager.updateusrprefewhrusrid";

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
			if (statement.executeUpdate() == 0) {
				ADSConnectionPool.release(statement);
				statement = SqlQueryLoader.prepareStatement(connection, INSERT);
				statement.setString(1, preferenceKey);
				statement.setString(2, value);
				statement.executeUpdate();
			}
		} catch (SQLException e) {
			logger.error("Exception occured in setColPreference", e);
		} finally {
			ADSConnectionPool.release(statement, connection);
		}
	}

	/**
	 * Moves the licence expiry reminder job to the settings in the map (period, duration, group
	 * and so on, as the job keeps them); the user, when given, is recorded as the last modifier.
	 * False when the job has no trigger or the new start time is rejected.
	 */
	public boolean reScheduleLicenseExpiryNotifierJob(Map<String, String> jobConfigParams, UserDetails userDetails) {
		if (userDetails != null) {
			jobConfigParams.put("lastModifiedBy", userDetails.getUserId());
		}
		return JobSchedulerService.reScheduleAMMJob(jobConfigParams);
	}
}
