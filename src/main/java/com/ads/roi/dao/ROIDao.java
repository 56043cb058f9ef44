/*
 * Reads ROI reporting figures from the database for a date range: counts and lists of created
 * users, roles, datasources, mappings and catalog objects, plus login and role-assignment
 * activity. Methods that take a Connection borrow one from ADSConnectionPool when it is null and
 * release it themselves; a non-null connection stays owned by the caller. That lets the aggregate
 * methods run several queries on one shared connection. Each query is loaded by key through
 * SqlQueryLoader, bound (when date-ranged) with the start of fromDate and the start of the day
 * after toDate, and mapped row by row into JSON or value objects. Caught exceptions are logged and
 * the partly built result is returned instead.
 */
package com.ads.roi.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.roi.vo.DatasourceDetails;
import com.ads.roi.vo.RoleAssignment;
import com.ads.roi.vo.UserLoginActivity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.security.UserSettingsManager;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.stereotype.Repository;

/**
 * Data access for ROI statistics.
 */
@Repository
public class ROIDao {

	private static final Logger logger = LogManager.getLogger(ROIDao.class);

	/**
	 * Evaluated once, when the class loads. It chooses the parameter layout in
	 * retrieveBGMOrDMPCountsByObjectType, where the Oracle query takes eight binds instead of
	 * five.
	 */
	private static final boolean IS_ORACLE = ADSConnectionPool
			.getDatabaseType() == DBProperties.DatabaseType.ORACLE;


	/**
	 * Gets user and role creation stats
	 */
	public JSONObject getRSMStats(String fromDate, String toDate) {
		// Passes a null connection, so the three-argument overload borrows and releases its own
		// pooled connection.
		return getRSMStats(null, fromDate, toDate);
	}

	/**
	 * Gets user and role creation stats
	 */
	public JSONObject getRSMStats(Connection con, String fromDate, String toDate) {
		// Stays empty if an exception is raised before the puts. The sub-methods catch their own
		// failures and return empty objects rather than throwing.
		JSONObject result = new JSONObject();
		// Starts true so that a caller-supplied connection is never released here. It is flipped
		// to false only after borrowing from the pool, so the finally block returns just the
		// connection this method acquired.
		boolean isConnectionPassed = true;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
				isConnectionPassed = false;
			}
			// Both sub-queries share this one connection. Because it is non-null, they skip their
			// own acquire and release steps.
			JSONObject userStats = getUsersCreationStats(con, fromDate, toDate);
			JSONObject roleStats = getRolesCreationStats(con, fromDate, toDate);
			// USER_STATS and ROLE_STATS hold whatever the sub-methods collected, which may be an
			// empty object when their query failed or returned no row.
			result.put("USER_STATS", userStats);
			result.put("ROLE_STATS", roleStats);
		} catch (Exception e) {
			logger.error(
					"Exception occured in getRSMStats() method: " + e.getMessage(), e);
		} finally {
			if (!isConnectionPassed) {
				ADSConnectionPool.release(con);
			}
		}

		return result;
	}

	/**
	 * Gets count of active users; always reports one
	 * @return count of active users
	 */
	public int getActiveUsersCount() {
		return 1;
	}

	/**
	 * Gets Count of users created within specified date range
	 * @return JSONObject containing count of users created through DI and BU separately
	 */
	public JSONObject getUsersCreationStats(Connection con, String fromDate,
			String toDate) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONObject result = new JSONObject();
		boolean isConnectionPassed = true;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
				isConnectionPassed = false;
			}

			// The statement is prepared once and executed twice, with only parameter 1 changed.
			// JDBC keeps parameters 2 and 3 set between executions, so the DI and BU counts use
			// the same date window.
			ps = SqlQueryLoader.prepareStatement(con,
					"com.ads.roi.dao.roidao.getuserscreatedcount");
			// Get data for DI users
			ps.setString(1, "DI");
			// The lower bound is fromDate truncated to midnight and the upper bound is midnight of
			// the day after toDate. For fromDate equal to toDate the two bounds are one calendar
			// day apart.
			ps.setTimestamp(2, DateFormatUtil.getTimeStampWithoutTime(fromDate));
			ps.setTimestamp(3, DateFormatUtil.getNextDayTimeStampWithoutTime(toDate));
			rs = ps.executeQuery();
			if (rs.next()) {
				// The key is added only when the query returns a row, so callers must allow
				// DI_USERS or BU_USERS to be absent.
				result.put("DI_USERS", rs.getInt("users_count"));
			}
			// Get data for BU users
			ps.setString(1, "BU");
			rs = ps.executeQuery();
			if (rs.next()) {
				result.put("BU_USERS", rs.getInt("users_count"));
			}
		} catch (Exception e) {
			logger.error("Exception occured in getUsersCreationStats() method: "
					+ e.getMessage(), e);
		} finally {
			if (!isConnectionPassed) {
				ADSConnectionPool.release(con);
			}
			// The statement and result set are released whether or not the connection was borrowed
			// here, since this method always creates them itself.
			ADSConnectionPool.release(rs, ps);
		}
		return result;
	}

	/**
	 * Gets count of roles created within specified date range
	 * @return JSONObject containing count of roles created through DI and BU separately
	 */
	public JSONObject getRolesCreationStats(Connection con, String fromDate,
			String toDate) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONObject result = new JSONObject();
		boolean isConnectionPassed = true;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
				isConnectionPassed = false;
			}

			// Follows the same pattern as getUsersCreationStats: one statement, with parameter 1
			// switched from DI to BU between runs. DI_ROLES and BU_ROLES are added only when a row
			// comes back.
			ps = SqlQueryLoader.prepareStatement(con,
					"com.ads.roi.dao.roidao.getrolescreatedcount");
			// Get data for DI roles
			ps.setString(1, "DI");
			ps.setTimestamp(2, DateFormatUtil.getTimeStampWithoutTime(fromDate));
			ps.setTimestamp(3, DateFormatUtil.getNextDayTimeStampWithoutTime(toDate));
			rs = ps.executeQuery();
			if (rs.next()) {
				result.put("DI_ROLES", rs.getInt("roles_count"));
			}
			// Get data for BU roles
			ps.setString(1, "BU");
			rs = ps.executeQuery();
			if (rs.next()) {
				result.put("BU_ROLES", rs.getInt("roles_count"));
			}
		} catch (Exception e) {
			logger.error("Exception occured in getRolesCreationStats() method: "
					+ e.getMessage(), e);
		} finally {
			if (!isConnectionPassed) {
				ADSConnectionPool.release(con);
			}
			ADSConnectionPool.release(rs, ps);
		}

		return result;
	}


	/**
	 * Gets Users login activity within specified date range
	 * @return List<UserLoginActivity> containing name, logged on date, login count,
	 *         away duration in days and isLoggedIn for each user
	 */
	public List<UserLoginActivity> getUsersLoginStats(String fromDate, String toDate) {

		return getUsersLoginStats(null,fromDate,toDate);
	}

	/**
	 * Gets Users login activity within specified date range
	 * @return List<UserLoginActivity> containing name, logged on date, login count,
	 *         away duration in days and isLoggedIn for each user
	 */
	public List<UserLoginActivity> getUsersLoginStats(Connection con , String fromDate, String toDate) {

		PreparedStatement ps = null;
		ResultSet rs = null;
		// A LinkedList keeps rows in the order the query returns them. An empty result set yields
		// an empty list, not null.
		List<UserLoginActivity> result = new LinkedList<>();
		boolean isConnectionPassed = true;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
				isConnectionPassed = false;
			}

			ps = SqlQueryLoader.prepareStatement(con,
					"com.ads.roi.dao.roidao.getuserloginstats");
			// Parameters 1–2 and 5–6 repeat the same user object type and login history type, so
			// the query expects each pair twice. Parameters 3–4 carry the date window.
			ps.setString(1, AMMObjectTypes.ADS_USER_ID);
			ps.setInt(2, ApplicationUtil.historyType.get("Login"));
			ps.setTimestamp(3, DateFormatUtil.getTimeStampWithoutTime(fromDate));
			ps.setTimestamp(4, DateFormatUtil.getNextDayTimeStampWithoutTime(toDate));
			ps.setString(5, AMMObjectTypes.ADS_USER_ID);
			ps.setInt(6, ApplicationUtil.historyType.get("Login"));
			rs = ps.executeQuery();
			while (rs.next()) {
				UserLoginActivity userLoginActivity = new UserLoginActivity();
				userLoginActivity.setUserId(rs.getString("USER_ID"));
				userLoginActivity.setName(rs.getString("NAME"));
				userLoginActivity.setLoginCount(rs.getInt("LOGIN_COUNT"));
				String lastLoggedOn = DateFormatUtil
						.getFormattedDateFromTimestamp(rs.getTimestamp("LAST_LOGIN_TIME"));
				userLoginActivity.setLastLoggedOn(lastLoggedOn);
				// A user is marked active only when LOGIN_COUNT is nonzero. A user with zero
				// logins is still listed, just inactive.
				userLoginActivity.setActive((rs.getInt("LOGIN_COUNT") != 0));
				// A new UserSettingsManager is created for each row and asked whether settings
				// exist for that USER_ID. The answer sets the user-image flag.
				UserSettingsManager userSettingsManager = new UserSettingsManager();
				userLoginActivity.setIsUserImageExists(userSettingsManager.hasUserSettings(rs.getString("USER_ID")));
				// When the formatted last login is an empty string, -1 is stored instead of
				// AWAY_DURATION. Otherwise a value such as 12 read from AWAY_DURATION is kept as
				// is.
				userLoginActivity
						.setAwayDurationInDays(lastLoggedOn.isEmpty() ? -1 : rs.getLong("AWAY_DURATION"));
				result.add(userLoginActivity);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in getUsersLoginStats() method: "
					+ e.getMessage(), e);
		} finally {
			if (!isConnectionPassed) {
				ADSConnectionPool.release(con);
			}
			ADSConnectionPool.release(rs, ps);
		}

		return result;
	}


	/**
	 * Gets Assignment count based on roles within specified date range
	 * @return List<RoleAssignment> list containing role assignments details
	 */
	public List<RoleAssignment> getRolesAssignmentsCount(String fromDate,
			String toDate) {

		return getRolesAssignmentsCount(null,fromDate,toDate);
	}


	/**
	 * Gets Assignment count based on roles within specified date range
	 * @return List<RoleAssignment> list containing role assignments details
	 */
	public List<RoleAssignment> getRolesAssignmentsCount(Connection con, String fromDate,
			String toDate) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<RoleAssignment> result = new LinkedList<>();
		boolean isConnectionPassed = true;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
				isConnectionPassed = false;
			}

			ps = SqlQueryLoader.prepareStatement(con,
					"com.ads.roi.dao.roidao.getroleassignmentscount");
			// Only the date window is bound. Each returned row becomes one RoleAssignment holding
			// the role id, its name and ASSIGNMENT_COUNT.
			ps.setTimestamp(1, DateFormatUtil.getTimeStampWithoutTime(fromDate));
			ps.setTimestamp(2, DateFormatUtil.getNextDayTimeStampWithoutTime(toDate));
			rs = ps.executeQuery();
			while (rs.next()) {
				RoleAssignment roleAssignment = new RoleAssignment();
				roleAssignment.setRoleId(rs.getString("ROLE_ID"));
				roleAssignment.setAssignmentsCount(rs.getInt("ASSIGNMENT_COUNT"));
				roleAssignment.setName(rs.getString("ROLE_NAME"));
				result.add(roleAssignment);
			}
		} catch (Exception e) {
			logger.error("Exception occured in getRolesAssignmentsCount() method: "
					+ e.getMessage(), e);
		} finally {
			if (!isConnectionPassed) {
				ADSConnectionPool.release(con);
			}
			ADSConnectionPool.release(rs, ps);
		}
		return result;
	}


	
	/**
	 * Gets Datasources created and datasources refreshed counts
	 * @return JSONObject containing CREATED_COUNT and REFRESHED_COUNT
	 */
	public JSONObject getDatasourceStats(String fromDate, String toDate) {

		return getDatasourceStats(null,fromDate,toDate);
	}

	/**
	 * Gets Datasources created and datasources refreshed counts
	 * @return JSONObject containing CREATED_COUNT and REFRESHED_COUNT
	 */
	public JSONObject getDatasourceStats(Connection con, String fromDate, String toDate) {
		// Both datasource counts run one after the other on this connection. Each helper returns 0
		// on a failed query or a missing row, so both keys are present unless something fails
		// before the puts.
		JSONObject result = new JSONObject();
		boolean isConnectionPassed = true;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
				isConnectionPassed = false;
			}
			result.put("CREATED_COUNT",
					getCreatedDatasourcesCount(con, fromDate, toDate));
			result.put("REFRESHED_COUNT",
					getRefreshedDatasourcesCount(con, fromDate, toDate));
		} catch (Exception e) {
			logger.error(
					"Exception occured in getDatasourceStats() method: " + e.getMessage(), e);
		} finally {
			if (!isConnectionPassed) {
				ADSConnectionPool.release(con);
			}
		}
		return result;
	}

	/**
	 * Get datasources created count within specified date range
	 */
	public int getCreatedDatasourcesCount(Connection con, String fromDate,
			String toDate) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Defaults to 0. That value is returned when the query yields no row or when any exception
		// is caught.
		int count = 0;
		boolean isConnectionPassed = true;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
				isConnectionPassed = false;
			}

			ps = SqlQueryLoader.prepareStatement(con,
					"com.ads.roi.dao.roidao.getcreateddatasourcescount");
			ps.setTimestamp(1, DateFormatUtil.getTimeStampWithoutTime(fromDate));
			ps.setTimestamp(2, DateFormatUtil.getNextDayTimeStampWithoutTime(toDate));
			rs = ps.executeQuery();
			if (rs.next()) {
				// Only the first row's sce_count is read; any further rows are ignored.
				count = rs.getInt("sce_count");
			}
		} catch (Exception e) {
			logger.error("Exception occured in getCreatedDatasourcesCount() method: "
					+ e.getMessage(), e);
		} finally {
			if (!isConnectionPassed) {
				ADSConnectionPool.release(con);
			}
			ADSConnectionPool.release(rs, ps);
		}
		return count;
	}

	/**
	 * Get datasources refreshed count within specified date range
	 */
	public int getRefreshedDatasourcesCount(Connection con, String fromDate,
			String toDate) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		boolean isConnectionPassed = true;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
				isConnectionPassed = false;
			}

			// Same single-count pattern as getCreatedDatasourcesCount with a different query key.
			// The result column is also named sce_count.
			ps = SqlQueryLoader.prepareStatement(con,
					"com.ads.roi.dao.roidao.getrefresheddatasourcescount");
			ps.setTimestamp(1, DateFormatUtil.getTimeStampWithoutTime(fromDate));
			ps.setTimestamp(2, DateFormatUtil.getNextDayTimeStampWithoutTime(toDate));
			rs = ps.executeQuery();
			if (rs.next()) {
				count = rs.getInt("sce_count");
			}
		} catch (Exception e) {
			logger.error("Exception occured in getRefreshedDatasourcesCount() method: "
					+ e.getMessage(), e);
		} finally {
			if (!isConnectionPassed) {
				ADSConnectionPool.release(con);
			}
			ADSConnectionPool.release(rs, ps);
		}
		return count;
	}

	
	/**
	 * Gets created datasources details within specified date range
	 * @return List<DatasourceDetails> containing SCE_ID, ENV_NAME, ENV_TYPE, SYS_NAME, CREATED_BY,CREATED_TIME
	 */
	public List<DatasourceDetails> getCreatedDatasources(String fromDate, String toDate, String envType) {

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<DatasourceDetails> datasourceDetails = new LinkedList<>();
		Connection con = null;
		// Serial numbers start at 1 and are post-incremented per row, so the first
		// DatasourceDetails gets slno 1 and the second gets 2.
		int slno = 1;
		try {
			// Always borrows its own connection and releases it together with the statement and
			// result set in finally.
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con,
					"com.ads.roi.dao.roidao.getcreateddatasources");
			ps.setTimestamp(1, DateFormatUtil.getTimeStampWithoutTime(fromDate));
			ps.setTimestamp(2, DateFormatUtil.getNextDayTimeStampWithoutTime(toDate));
			// A null or blank envType binds flag 1 with an empty type string. Any other value
			// binds flag 0 with the mapped, trimmed type, so the query receives a filter switch
			// rather than a nullable parameter.
			if (envType == null || "".equals(envType.trim())) {
				ps.setInt(3, 1);
				ps.setString(4, "");
			} else {
				//Replace user friendly name with actual data type in db
				if ("MS Excel File".equalsIgnoreCase(envType)) {
					envType = "CSV";
				} else if ("CSV".equalsIgnoreCase(envType)) {
					envType = "DSV";
				}
				ps.setInt(3, 0);
				ps.setString(4, envType.trim());
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				DatasourceDetails datasourceDetail = new DatasourceDetails();
				datasourceDetail.setSceId(rs.getInt("SCE_ID"));
				datasourceDetail.setEnvName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				datasourceDetail.setSysName(rs.getString("SYSTEM_NAME"));
				//Convert data type from db to user friendly name
				envType = rs.getString("DATABASE_TYPE");
				if ("CSV".equalsIgnoreCase(envType)) {
					envType = "MS Excel File";
				} else if ("DSV".equalsIgnoreCase(envType)) {
					envType = "CSV";
				}
				datasourceDetail.setEnvType(envType);

				datasourceDetail.setCreatedBy(rs.getString("CREATED_BY"));
				datasourceDetail.setCreatedTime(DateFormatUtil.getFormattedDateFromTimestamp(
						rs.getTimestamp("CREATED_DATETIME")));
				datasourceDetail.setSlno(slno++);
				datasourceDetails.add(datasourceDetail);
			}
		} catch (Exception e) {
			logger.error("Exception occured in getCreatedDatasources() method: "
					+ e.getMessage(), e);
		} finally {
			// Releases all three resources, because this method always acquires its own
			// connection.
			ADSConnectionPool.release(rs, ps, con);
		}

		return datasourceDetails;
	}

	/**
	 * Gets datasources refreshed within specified date range
	 * @return List<DatasourceDetails> containing SCE_ID, ENV_NAME, ENV_TYPE, SYS_NAME, LOADED_BY,LAST_LOADED_TIME
	 */
	public List<DatasourceDetails> getRefreshedDatasources(String fromDate, String toDate, String envType) {

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<DatasourceDetails> datasourceDetails = new LinkedList<>();
		Connection con = null;
		int slno = 1;
		try {
			con = ADSConnectionPool.getConnection();
			// Uses the same filter binding and two-way type mapping as getCreatedDatasources. Rows
			// differ by carrying USER_ID as the last loader and LAST_LOADING_TIME instead of
			// creation details.
			ps = SqlQueryLoader.prepareStatement(con,
					"com.ads.roi.dao.roidao.getrefresheddatasources");
			ps.setTimestamp(1, DateFormatUtil.getTimeStampWithoutTime(fromDate));
			ps.setTimestamp(2, DateFormatUtil.getNextDayTimeStampWithoutTime(toDate));
			if (envType == null || "".equals(envType.trim())) {
				ps.setInt(3, 1);
				ps.setString(4, "");
			} else {
				//Replace user friendly name with actual data type in db
				if ("MS Excel File".equalsIgnoreCase(envType)) {
					envType = "CSV";
				} else if ("CSV".equalsIgnoreCase(envType)) {
					envType = "DSV";
				}
				ps.setInt(3, 0);
				ps.setString(4, envType.trim());
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				DatasourceDetails datasourceDetail = new DatasourceDetails();
				datasourceDetail.setSceId(rs.getInt("SCE_ID"));
				datasourceDetail.setEnvName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				//Convert data type from db to user friendly name
				envType = rs.getString("DATABASE_TYPE");
				if ("CSV".equalsIgnoreCase(envType)) {
					envType = "MS Excel File";
				} else if ("DSV".equalsIgnoreCase(envType)) {
					envType = "CSV";
				}
				datasourceDetail.setEnvType(envType);
				datasourceDetail.setSysName(rs.getString("SYSTEM_NAME"));
				datasourceDetail.setLastLoadedBy(rs.getString("USER_ID"));
				datasourceDetail.setLastLoadedTime(DateFormatUtil.getFormattedDateFromTimestamp(
						rs.getTimestamp("LAST_LOADING_TIME")));
				datasourceDetail.setSlno(slno++);
				datasourceDetails.add(datasourceDetail);
			}
		} catch (Exception e) {
			logger.error("Exception occured in getRefreshedDatasources() method: "
					+ e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}

		return datasourceDetails;
	}

	
	/**
	 * Gets other stats like created mappings count, created CSM count and created RDM count 
	 * @return JSONObject containing CREATED_MAPPING_COUNT, CREATED_CSM_COUNT, CREATED_RDM_COUNT
	 */
	public JSONObject getOtherCounts(String fromDate, String toDate) {
		return getOtherCounts(null, fromDate, toDate);
	}

	/**
	 * Gets other stats like created mappings count, created CSM count and created RDM count 
	 * @return JSONObject containing CREATED_MAPPING_COUNT, CREATED_CSM_COUNT, CREATED_RDM_COUNT
	 */
	public JSONObject getOtherCounts(Connection con, String fromDate, String toDate) {
		JSONObject result = new JSONObject();
		boolean isConnectionPassed = true;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
				isConnectionPassed = false;
			}

			// The three counts run in sequence on the shared connection. Each helper returns 0
			// rather than throwing when its query fails, so a single failure does not drop the
			// other two keys.
			result.put("CREATED_MAPPING_COUNT",
					getCreatedMappingsCount(con, fromDate, toDate));
			result.put("CREATED_CSM_COUNT",
					getCreatedCSMCount(con, fromDate, toDate));
			result.put("CREATED_RDM_COUNT",
					getCreatedRDMCount(con, fromDate, toDate));
		} catch (Exception e) {
			logger.error(
					"Exception occured in getOtherCounts() method: " + e.getMessage(), e);
		} finally {
			if (!isConnectionPassed) {
				ADSConnectionPool.release(con);
			}
		}
		return result;
	}

	/**
	 * Get mappings created count within specified date range
	 */
	public int getCreatedMappingsCount(Connection con, String fromDate, String toDate) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		boolean isConnectionPassed = true;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
				isConnectionPassed = false;
			}

			// Same single-count pattern as the datasource counts, reading map_count from the first
			// row only.
			ps = SqlQueryLoader.prepareStatement(con,
					"com.ads.roi.dao.roidao.getcreatedmappingscount");
			ps.setTimestamp(1, DateFormatUtil.getTimeStampWithoutTime(fromDate));
			ps.setTimestamp(2, DateFormatUtil.getNextDayTimeStampWithoutTime(toDate));
			rs = ps.executeQuery();
			if (rs.next()) {
				count = rs.getInt("map_count");
			}
		} catch (Exception e) {
			logger.error("Exception occured in getCreatedMappingsCount() method: "
					+ e.getMessage(), e);
		} finally {
			if (!isConnectionPassed) {
				ADSConnectionPool.release(con);
			}
			ADSConnectionPool.release(rs, ps);
		}
		return count;
	}

	/**
	 * Get code set mappings created count within specified date range
	 */
	public int getCreatedCSMCount(Connection con, String fromDate, String toDate) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		boolean isConnectionPassed = true;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
				isConnectionPassed = false;
			}

			// Same pattern again with its own query key, reading csm_count.
			ps = SqlQueryLoader.prepareStatement(con,
					"com.ads.roi.dao.roidao.getcreatedcsmcount");
			ps.setTimestamp(1, DateFormatUtil.getTimeStampWithoutTime(fromDate));
			ps.setTimestamp(2, DateFormatUtil.getNextDayTimeStampWithoutTime(toDate));
			rs = ps.executeQuery();
			if (rs.next()) {
				count = rs.getInt("csm_count");
			}
		} catch (Exception e) {
			logger.error("Exception occured in getCreatedCSMCount() method: "
					+ e.getMessage(), e);
		} finally {
			if (!isConnectionPassed) {
				ADSConnectionPool.release(con);
			}
			ADSConnectionPool.release(rs, ps);
		}
		return count;
	}

	/**
	 * Gets RDM created count within specified date range
	 */
	public int getCreatedRDMCount(Connection con, String fromDate, String toDate) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		boolean isConnectionPassed = true;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
				isConnectionPassed = false;
			}

			// Same pattern again, reading rdm_count. All three counters bind only the two date
			// bounds.
			ps = SqlQueryLoader.prepareStatement(con,
					"com.ads.roi.dao.roidao.getcreatedrdmcount");
			ps.setTimestamp(1, DateFormatUtil.getTimeStampWithoutTime(fromDate));
			ps.setTimestamp(2, DateFormatUtil.getNextDayTimeStampWithoutTime(toDate));
			rs = ps.executeQuery();
			if (rs.next()) {
				count = rs.getInt("rdm_count");
			}
		} catch (Exception e) {
			logger.error("Exception occured in getCreatedRDMCount() method: "
					+ e.getMessage(), e);
		} finally {
			if (!isConnectionPassed) {
				ADSConnectionPool.release(con);
			}
			ADSConnectionPool.release(rs, ps);
		}
		return count;
	}


	/**
	 * Gets creation history entries of the given object type within specified date range
	 */
	public JSONArray retrieveDataByObjectTypeOnSelectedDateRange(String objectTypeId,
			String fromDateTimestamp, String toDateTimestamp) {

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONArray termsData = new JSONArray();
		JSONObject jsonObject = null;
		try {
			// A fresh pooled connection is always used here; this method takes no caller-supplied
			// connection.
			con = ADSConnectionPool.getConnection();

			// Check for object type and get the resp query file
			if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID)) {
				ps = SqlQueryLoader.prepareStatement(con,
						"com.ads.roi.dao.roidao.retrievecreationtrenddataforterms");
			} else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID)) {
				ps = SqlQueryLoader.prepareStatement(con,
						"com.ads.roi.dao.roidao.retrievecreationtrenddataforpolicies");
			} else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID)) {
				ps = SqlQueryLoader.prepareStatement(con,
						"com.ads.roi.dao.roidao.retrievecreationtrenddataforrules");
			} else {
				ps = SqlQueryLoader.prepareStatement(con,
						"com.ads.roi.dao.roidao.retrievecreationtrenddataforcustomobjects");
			}

			// Every query variant takes the same four binds: the object type, the add history type
			// from DatabaseUtil, and the date window.
			ps.setString(1, objectTypeId);
			ps.setInt(2, DatabaseUtil.historyTypeAdd);
			ps.setTimestamp(3, DateFormatUtil.getTimeStampWithoutTime(fromDateTimestamp));
			ps.setTimestamp(4, DateFormatUtil.getNextDayTimeStampWithoutTime(toDateTimestamp));
			rs = ps.executeQuery();
			while (rs.next()) {
				jsonObject = new JSONObject();
				jsonObject.put("OBJECTID", rs.getString("OBJECTID"));
				jsonObject.put("OBJECTTYPEID",
						rs.getString("OBJECTTYPEID"));
				jsonObject.put("HISTORYDATESTAMP",
						new Date(rs.getTimestamp("HISTORYDATESTAMP").getTime()));

				termsData.put(jsonObject);
			}
		} catch (SQLException e) {
			logger.error(
					"Exception occured in retrieveCreatedDataByObjectTypeOnSelectedDateRange() method: "
							+ e.getMessage(),
					e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return termsData;
	}

	/**
	 * Gets the top categories of the given object type by objects created within specified date range
	 */
	public JSONArray loadObjectCatagoriesByDomain(String objectTypeId, String fromDateTimestamp,
			String toDateTimestamp, int objectCount) {

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONArray termCatsData = new JSONArray();
		JSONObject jsonObject = null;

		try {
			con = ADSConnectionPool.getConnection();

			// Check for object type and get the resp query file
			if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID)) {
				ps = SqlQueryLoader.prepareStatement(con,
						"com.ads.roi.dao.roidao.retrievetopdomainsdataforterms");
			} else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID)) {
				ps = SqlQueryLoader.prepareStatement(con,
						"com.ads.roi.dao.roidao.retrievetopdomainsdataforpolicies");
			} else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID)) {
				ps = SqlQueryLoader.prepareStatement(con,
						"com.ads.roi.dao.roidao.retrievetopdomainsdataforrules");
			} else {
				ps = SqlQueryLoader.prepareStatement(con,
						"com.ads.roi.dao.roidao.retrievetopdomainsdataforcustomobjects");
			}

			ps.setString(1, objectTypeId);
			ps.setInt(2, DatabaseUtil.historyTypeAdd);
			ps.setTimestamp(3, DateFormatUtil.getTimeStampWithoutTime(fromDateTimestamp));
			ps.setTimestamp(4, DateFormatUtil.getNextDayTimeStampWithoutTime(toDateTimestamp));
			// objectCount is the fifth bind, placed after the same four binds used by the
			// creation-trend queries.
			ps.setInt(5, objectCount);
			rs = ps.executeQuery();
			while (rs.next()) {
				jsonObject = new JSONObject();
				jsonObject.put("objectCount", rs.getInt("OBJECT_COUNT"));
				jsonObject.put("objectId", rs.getString("CATEGORY_ID"));
				jsonObject.put("objectName", rs.getString("CATEGORY_NAME"));
				jsonObject.put("objectTypeId",
						rs.getString("OBJECT_TYPE_ID"));
				jsonObject.put("parentObjectId",
						rs.getString("PARENT_CATEGORY_ID"));

				termCatsData.put(jsonObject);
			}
		} catch (SQLException | JSONException e) {
			logger.error("Exception Occured in loadObjectCatagoriesByDomain method", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return termCatsData;
	}

	/**
	 * Gets the object type details of the given modules
	 */
	public JSONArray retrieveBGMOrDMPObjectTypes(Connection con, String moduleIds) {

		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean isConnectionPassed = true;
		JSONArray bgmOrDmpObjectTypes = new JSONArray();
		JSONObject jsonObject = null;

		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
				isConnectionPassed = false;
			}
			ps = SqlQueryLoader.prepareStatement(con,
					"com.ads.roi.dao.roidao.retrievebgmanddmpobjecttypedetails");

			// moduleIds is bound as a single string parameter, so however many ids it names, they
			// reach the query as one value.
			ps.setString(1, moduleIds);

			rs = ps.executeQuery();
			while (rs.next()) {
				jsonObject = new JSONObject();
				jsonObject.put("OBJECT_TYPE_ID",
						rs.getString("OBJECT_TYPE_ID"));
				jsonObject.put("CATALOG_TYPE_ID",
						rs.getString("CATALOG_TYPE_ID"));
				jsonObject.put("CATALOGS_TYPE_ID",
						rs.getString("CATALOGS_TYPE_ID"));
				jsonObject.put("NAME", rs.getString("NAME"));
				jsonObject.put("ENTITY_TITLE",
						rs.getString("ENTITY_TITLE"));
				// Integer flags become booleans by comparison with 1. Any other value yields
				// false, including SQL NULL, which getInt reads as 0.
				jsonObject.put("ENABLE", rs.getInt("ENABLE") == 1);
				jsonObject.put("DISPLAY_ORDER",
						rs.getFloat("DISPLAY_ORDER"));
				jsonObject.put("SYSTEM_BASED",
						rs.getInt("SYSTEM_BASED") == 1);
				jsonObject.put("ENTITY_COLOR",
						rs.getString("ENTITY_COLOR"));
				jsonObject.put("FG_COLOR", rs.getString("FG_COLOR"));
				// A null icon column becomes an empty string. Otherwise the bytes are decoded into
				// text with the application's configured character set.
				jsonObject.put("THUMBNAIL_ICON",
						rs.getBytes("THUMBNAIL_ICON") == null ? ""
								: new String(rs.getBytes("THUMBNAIL_ICON"),
										ApplicationConstants.CHARACTER_SET_ENCODING));
				jsonObject.put("SDI_ENABLED",
						1 == rs.getInt("SDI_ENABLED"));
				jsonObject.put("DEFINITION_ENABLED",
						1 == rs.getInt("DEFINITION_ENABLED"));
				jsonObject.put("CUSTOM_TYPE",
						rs.getInt("CUSTOM_TYPE") == 1);
				jsonObject.put("MODULE_ID", rs.getInt("MODULE_ID"));
				jsonObject.put("MODULE_NAME",
						rs.getString("MODULE_NAME"));
				jsonObject.put("MODULE_KEY", rs.getString("MODULE_KEY"));
				jsonObject.put("MODULE_ACTION",
						rs.getString("MODULE_ACTION"));

				bgmOrDmpObjectTypes.put(jsonObject);
			}
		} catch (SQLException e) {
			logger.error(
					"Exception occured in retrieveBGMOrDMPObjectTypes() method: " + e.getMessage(),
					e);
		} finally {
			if (!isConnectionPassed) {
				ADSConnectionPool.release(con);
			}
			ADSConnectionPool.release(rs, ps);
		}
		return bgmOrDmpObjectTypes;
	}


	/**
	 * Gets the counts of objects and catalogs of the given object type created within specified date range
	 */
	public JSONObject retrieveBGMOrDMPCountsByObjectType(Connection con, String objectTypeId,
			String catalogTypeId, String fromDateTimestamp, String toDateTimestamp) {

		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean isConnectionPassed = true;
		// Stays empty when the query returns no row or fails, so callers may find OBJECTS_COUNT
		// and CATALOGS_COUNT missing.
		JSONObject jsonObject = new JSONObject();

		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
				isConnectionPassed = false;
			}

			// Check for object type and get the resp query file
			if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID)) {
				ps = SqlQueryLoader.prepareStatement(con,
						"com.ads.roi.dao.roidao.retrievetermsandcatalogscount");
			} else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID)) {
				ps = SqlQueryLoader.prepareStatement(con,
						"com.ads.roi.dao.roidao.retrievepoliciesandcatalogscount");
			} else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID)) {
				ps = SqlQueryLoader.prepareStatement(con,
						"com.ads.roi.dao.roidao.retrieverulesandcatalogscount");
			} else {
				ps = SqlQueryLoader.prepareStatement(con,
						"com.ads.roi.dao.roidao.retrievecustomobjectsandcatalogscount");
			}

			// The Oracle query binds the type, the add history type and the window twice, once for
			// objects and once for catalogs, for eight binds. The other variant binds both type
			// ids first, then one shared history type and window, for five.
			if (IS_ORACLE) {
				ps.setString(1, objectTypeId);
				ps.setInt(2, DatabaseUtil.historyTypeAdd);
				ps.setTimestamp(3, DateFormatUtil.getTimeStampWithoutTime(fromDateTimestamp));
				ps.setTimestamp(4, DateFormatUtil.getNextDayTimeStampWithoutTime(toDateTimestamp));
				
				ps.setString(5, catalogTypeId);
				ps.setInt(6, DatabaseUtil.historyTypeAdd);
				ps.setTimestamp(7, DateFormatUtil.getTimeStampWithoutTime(fromDateTimestamp));
				ps.setTimestamp(8, DateFormatUtil.getNextDayTimeStampWithoutTime(toDateTimestamp));
			} else {
				ps.setString(1, objectTypeId);
				ps.setString(2, catalogTypeId);
				ps.setInt(3, DatabaseUtil.historyTypeAdd);
				ps.setTimestamp(4, DateFormatUtil.getTimeStampWithoutTime(fromDateTimestamp));
				ps.setTimestamp(5, DateFormatUtil.getNextDayTimeStampWithoutTime(toDateTimestamp));
			}

			rs = ps.executeQuery();
			if (rs.next()) {
				jsonObject.put("OBJECTS_COUNT",
						rs.getInt("OBJECTS_COUNT"));
				jsonObject.put("CATALOGS_COUNT",
						rs.getInt("CATALOGS_COUNT"));
			}
		} catch (SQLException e) {
			logger.error(
					"Exception occured in retrieveBGMOrDMPCountsByObjectType() method: "
							+ e.getMessage(),
					e);
		} finally {
			if (!isConnectionPassed) {
				ADSConnectionPool.release(con);
			}
			ADSConnectionPool.release(rs, ps);
		}
		return jsonObject;
	}


	/**
	 * Gets the object types of the given modules with their object and catalog counts
	 */
	public JSONArray retrieveBGMOrDMPCounts(Connection con, String fromDateTimestamp,
			String toDateTimestamp, String moduleIds) {
		boolean isConnectionPassed = true;
		JSONArray bgmOrDmpObjectTypes = new JSONArray();

		try {

			// The borrowed or supplied connection is passed to both steps. The type lookup and
			// every per-type count therefore share one connection, and neither helper releases it.
			if (con == null) {
				con = ADSConnectionPool.getConnection();
				isConnectionPassed = false;
			}

			// Step 1. Get the object type details based on moduleIds (DMP or BGM)
			bgmOrDmpObjectTypes = retrieveBGMOrDMPObjectTypes(con, moduleIds);

			// Step 2. Update the object type with count based on from and to dt stamp
			JSONObject jsonObject = null;
			JSONObject countsJsonObject = null;
			// Each object-type JSONObject is updated in place, so the returned array is the one
			// fetched in step 1. For example, three object types cost one lookup plus three count
			// queries.
			for (int i = 0; i < bgmOrDmpObjectTypes.length(); i++) {
				jsonObject = bgmOrDmpObjectTypes.getJSONObject(i);
				countsJsonObject = retrieveBGMOrDMPCountsByObjectType(con,
						jsonObject.getString("OBJECT_TYPE_ID"),
						jsonObject.getString("CATALOG_TYPE_ID"),
						fromDateTimestamp, toDateTimestamp);
				// JSONObject.get throws JSONException when a key is absent, for example when a
				// count query returned no row. The catch below then ends the loop, leaving later
				// types without counts.
				jsonObject.put("OBJECTS_COUNT",
						countsJsonObject.get("OBJECTS_COUNT"));
				jsonObject.put("CATALOGS_COUNT",
						countsJsonObject.get("CATALOGS_COUNT"));
			}
		} catch (JSONException e) {
			logger.error("Exception occured in retrieveBGMOrDMPCounts() method: " + e.getMessage(),
					e);
		} finally {
			if (!isConnectionPassed) {
				ADSConnectionPool.release(con);
			}
		}
		return bgmOrDmpObjectTypes;
	}

	
	/**
	 * Gets Categories details of specified category type created in specified date range
	 * @param categoryTypeId (Category type like PED, Business Term)
	 * @param fromDateTimestamp
	 * @param toDateTimestamp
	 * @return List of categories details
	 */
	public JSONArray retrieveCategories(String categoryTypeId, String fromDateTimestamp,
			String toDateTimestamp) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection con = null;
		JSONArray data = new JSONArray();
		JSONObject categoryObj = null;

		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con,
					"com.ads.roi.dao.roidao.retrievecategories");
			// Binds the category type, the add history type and the date window, the same four
			// binds the creation-trend queries use.
			ps.setString(1, categoryTypeId);
			ps.setInt(2, DatabaseUtil.historyTypeAdd);
			ps.setTimestamp(3, DateFormatUtil.getTimeStampWithoutTime(fromDateTimestamp));
			ps.setTimestamp(4, DateFormatUtil.getNextDayTimeStampWithoutTime(toDateTimestamp));

			rs = ps.executeQuery();

			int slno = 0; // serial number of each row
			while (rs.next()) {
				categoryObj = new JSONObject();
				// Pre-incrementing from 0 gives the first row slno 1. That matches the numbering
				// the datasource lists reach by post-incrementing from 1.
				categoryObj.put("slno", ++slno);
				categoryObj.put("CATEGORY_ID",
						rs.getString("CATEGORY_ID"));
				categoryObj.put("PARENT_CATEGORY_ID",
						rs.getString("PARENT_CATEGORY_ID"));
				categoryObj.put("OBJECT_TYPE_ID",
						rs.getString("OBJECT_TYPE_ID"));
				categoryObj.put("CATEGORY_NAME",
						rs.getString("CATEGORY_NAME"));
				categoryObj.put("DESCRIPTION", rs.getString("DESCRIPTION"));
				// Builds a readable path. An empty CATEGORY_HIERARCHY yields just the name;
				// otherwise the name is appended after a slash, the first character is dropped,
				// and every slash becomes an arrow. Example: hierarchy "/Finance/Risk" with name
				// "Credit" gives "/Finance/Risk/Credit", then "Finance/Risk/Credit", then "Finance
				// → Risk → Credit". The replacement applies to a bare name too.
				categoryObj.put(
						"CATEGORY_HIERARCHY",
						(rs.getString("CATEGORY_HIERARCHY").isEmpty()
								? rs.getString("CATEGORY_NAME")
								: (rs.getString("CATEGORY_HIERARCHY")
										+ "/"
										+ rs.getString("CATEGORY_NAME"))
												.substring(1))
										.replaceAll("/",
												" \u2192 "));
				categoryObj.put("CREATED_DATE",
						DateFormatUtil.getFormattedDateFromTimestamp(
								rs.getTimestamp("CREATED_DATE")));
				data.put(categoryObj);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in retrieveCategories() method: " + e.getMessage(), e);
		} finally {
			// Releases the result set, statement and connection together, since this method always
			// borrows its own connection.
			ADSConnectionPool.release(rs, ps, con);
		}
		return data;
	}
}
