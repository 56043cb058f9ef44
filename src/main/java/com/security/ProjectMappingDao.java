/*
 * Reads projects, users, systems and mappings through named queries and turns each result row into
 * a small holder with public fields (ProjectInfo, UserInfo, SystemEntry or MappingInfo). Every
 * method takes the same path: get a connection from ADSConnectionPool, prepare the statement that
 * SqlQueryLoader finds by key, bind the parameters by position, copy rows into a new list, and
 * release result set, statement and connection in a finally block. The methods without a throws
 * clause catch any exception, log it and return what was read before the failure, often an empty
 * list. The methods declaring SQLException let the failure reach the caller instead. readMappings
 * and readSystems hold the shared loop for those later methods, and the logger is the only shared
 * state.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads projects, users, systems and mappings
 *
 */
public class ProjectMappingDao {

	private static final Logger logger = LogManager.getLogger(ProjectMappingDao.class);

	/**
	 * Get All the projects
	 */
	public static ArrayList<ProjectInfo> getAllProjects() {
		// The list is created before the try, so it is returned even when the connection or the
		// query fails part way.
		final ArrayList<ProjectInfo> projList = new ArrayList<>();
		ResultSet rs = null;
		// All three resources start as null, so release receives null for any step that was never
		// reached.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ProjectInfo info;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.report.dao.reportdao.selectproject");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				info = new ProjectInfo();
				// The column labels must match the aliases in the query behind this key. The
				// user-based query is read with PROJ_ID and PROJ_NAME instead.
				info.projectId = rs.getInt("projectId");
				info.projectName = rs.getString("projectName");
				projList.add(info);
			}

		} catch (Exception e) {
			// A failure is logged only at debug level, and the caller receives whatever rows were
			// read before it.
			logger.debug("Exception Occured ", e);
		} finally {
			// Runs on success and on failure alike, so the pooled connection goes back to the pool
			// in both cases.
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return projList;
	}

	/**
	 * For the given userId the projects to which particular user is assigned
	 * 
	 * @param userId
	 */
	public static ArrayList<ProjectInfo> getProjectsByUserId(String userId) {
		final ArrayList<ProjectInfo> projList = new ArrayList<>();
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ProjectInfo info;

		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.dwr.dwrmanager.selectprojectwhruserid");
			// The query has a single placeholder, which takes the user id.
			pstmt.setString(1, userId);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				info = new ProjectInfo();
				info.projectId = rs.getInt("PROJ_ID");
				info.projectName = rs.getString("PROJ_NAME");
				projList.add(info);

			}

		} catch (Exception ex) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in method getAllProjectsOnUserId,for UsersId:" + userId), ex);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);

		}
		return projList;
	}

	/**
	 * Get All the Users
	 */
	public static ArrayList<UserInfo> getAllUsers() {
		final ArrayList<UserInfo> userList = new ArrayList<>();
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		UserInfo info;
		try {
			conn = ADSConnectionPool.getConnection();
			// Reads the userId and userFullName labels into each UserInfo, keeping the order of
			// the query's rows.
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.report.dao.reportdao.selectusers");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				info = new UserInfo();
				info.userId = rs.getString("userId");
				info.userFullName = rs.getString("userFullName");
				userList.add(info);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);

		}
		return userList;
	}

	/**
	 * Get the System differences
	 */
	public static ArrayList<SystemEntry> getAllSystemDifferences() {
		final ArrayList<SystemEntry> sysList = new ArrayList<>();
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		SystemEntry info;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.report.dao.reportdao.selectsysdifdetails");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				info = new SystemEntry();
				info.systemId = rs.getInt("systemId");
				info.systemName = rs.getString("systemName");
				sysList.add(info);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return sysList;
	}

	/**
	 * For a given userid get the system differences
	 * 
	 * @param user
	 */
	public static ArrayList<SystemEntry> getSystemDifferencesByUser(final String user) {
		final ArrayList<SystemEntry> sysList = new ArrayList<>();
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		SystemEntry info;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.report.dao.reportdao.selectsysdifdetailsbyuser");
			// The five placeholders must be bound in the query's order. The user is bound twice:
			// at position 3 after the user object type, and at position 5 after the security role
			// type. This is how a system is found either directly by user or through one of the
			// user's roles.
			pstmt.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstmt.setString(2, AMMObjectTypes.ADS_USER_ID);
			pstmt.setString(3, user);
			pstmt.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstmt.setString(5, user);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				info = new SystemEntry();
				info.systemId = rs.getInt("systemId");
				info.systemName = rs.getString("systemName");
				sysList.add(info);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return sysList;
	}

	/**
	 * Get mappings with the given status
	 *
	 * @param status
	 */
	public static ArrayList<MappingInfo> getMappingsByStatus(int status) {
		final ArrayList<MappingInfo> mapList = new ArrayList<>();
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		MappingInfo info;
		try {
			conn = ADSConnectionPool.getConnection();
			// The status is bound as an int here. getMappingsByProjectAndStatus binds its status
			// as a String instead.
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.report.dao.reportdao.sltmapdtlswhrstatus");
			pstmt.setInt(1, status);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				info = new MappingInfo();
				info.mappingId = rs.getInt("mappingId");
				info.mappingName = rs.getString("mappingName");
				mapList.add(info);
			}
		} catch (Exception e) {
			logger.error("Error occured in getNeighbourMappings" + status, e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return mapList;
	}

	/**
	 * Get the mapping for a project with the given status
	 *
	 * @param projId
	 * @param prevSts
	 */
	public static ArrayList<MappingInfo> getMappingsByProjectAndStatus(int projId, String prevSts) {
		final ArrayList<MappingInfo> mapList = new ArrayList<>();
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		MappingInfo info;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.report.dao.reportdao.sltmappingdtlswhrpidstatus");
			pstmt.setInt(1, projId);
			// Uses the same query key as getProjectMappings, which binds the same two values
			// through readMappings.
			pstmt.setString(2, prevSts);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				info = new MappingInfo();
				info.mappingId = rs.getInt("mappingId");
				info.mappingName = rs.getString("mappingName");
				mapList.add(info);
			}
		} catch (Exception e) {
			logger.error("Exception occured in getProjectMappings ", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return mapList;
	}

	/**
	 * Get the Project Id for a mapping
	 *
	 * @param mapID
	 */
	public static int getProjectIdByMappingId(int mapID) {
		// 0 when no row matches or the query fails.
		try {
			// The delegate already returns 0 when no row matches. This catch maps every exception
			// to 0 as well.
			return getProjectIdOfMapping(mapID);
		} catch (Exception e) {
			logger.error("Exception occured getMappingProjectId ", e);
			return 0;
		}
	}

	/**
	 * The projects the user is assigned to, by name or through one of the user's roles. Unlike
	 * getProjectsByUserId, a failing query reaches the caller.
	 *
	 * @param userId
	 */
	public static ArrayList<ProjectInfo> getProjectsForUser(String userId) throws SQLException {
		final ArrayList<ProjectInfo> projList = new ArrayList<>();
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ProjectInfo info;
		try {
			conn = ADSConnectionPool.getConnection();
			// Same query key and column labels as getProjectsByUserId. The two methods differ only
			// in how failures are handled.
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.dwr.dwrmanager.selectprojectwhruserid");
			pstmt.setString(1, userId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				info = new ProjectInfo();
				info.projectId = rs.getInt("PROJ_ID");
				info.projectName = rs.getString("PROJ_NAME");
				projList.add(info);
			}
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return projList;
	}

	/**
	 * The mappings of a project: status "Passive" gives its archived versions, any other value its
	 * active mappings.
	 *
	 * @param projId
	 * @param status
	 */
	public static ArrayList<MappingInfo> getProjectMappings(int projId, String status) throws SQLException {
		// setObject binds projId as an Integer and status as a String. For example, (7, "Passive")
		// binds 7 at position 1 and "Passive" at position 2.
		return readMappings("com.brivonix.report.dao.reportdao.sltmappingdtlswhrpidstatus", projId, status);
	}

	/**
	 * The mapping with the given id, as a list of one (empty when there is none).
	 *
	 * @param mapId
	 */
	public static ArrayList<MappingInfo> getMappingsById(int mapId) throws SQLException {
		// The single parameter is bound at position 1. An id with no row gives an empty list.
		return readMappings("com.brivonix.report.dao.reportdao.sltmappingdtlswhrmid", mapId);
	}

	/**
	 * Binds params in order with setObject, so the number and order of params must match the
	 * placeholders of the query named by key. Each row becomes a MappingInfo read from the
	 * mappingId and mappingName labels.
	 */
	private static ArrayList<MappingInfo> readMappings(String key, Object... params) throws SQLException {
		final ArrayList<MappingInfo> mapList = new ArrayList<>();
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		MappingInfo info;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, key);
			for (int i = 0; i < params.length; i++) {
				// JDBC parameters start at 1, hence i + 1: params[0] goes to placeholder 1.
				pstmt.setObject(i + 1, params[i]);
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				info = new MappingInfo();
				info.mappingId = rs.getInt("mappingId");
				info.mappingName = rs.getString("mappingName");
				mapList.add(info);
			}
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return mapList;
	}

	/**
	 * The project of a mapping, 0 when there is no such mapping.
	 *
	 * @param mapID
	 */
	public static int getProjectIdOfMapping(int mapID) throws SQLException {
		// Stays 0 when the query returns no row.
		int projId = 0;
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.report.dao.reportdao.sltprojidformmpdtlswhrmid");
			pstmt.setInt(1, mapID);
			rs = pstmt.executeQuery();
			// Only the first row is read; any further rows are ignored.
			if (rs.next()) {
				projId = rs.getInt("project_id");
			}
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return projId;
	}

	/**
	 * Get all the systems
	 */
	public static ArrayList<SystemEntry> getAllSystems() throws SQLException {
		// No parameters, so the binding loop in readSystems does nothing.
		return readSystems("com.brivonix.report.dao.reportdao.selectsystems");
	}

	/**
	 * The systems with an environment the user is given access to, by name or through one of the
	 * user's roles.
	 *
	 * @param user
	 */
	public static ArrayList<SystemEntry> getSystemsForUser(String user) throws SQLException {
		// The same five values in the same order as getSystemDifferencesByUser, but sent to a
		// different query key.
		return readSystems("com.brivonix.report.dao.reportdao.selectsystemsbyuser", AMMObjectTypes.SM_ENVIRONMENT_ID, AMMObjectTypes.ADS_USER_ID, user,
				AMMObjectTypes.ADS_SECURITY_ROLE_ID, user);
	}

	/**
	 * Like readMappings, but binds each value with setString and maps rows to SystemEntry using
	 * the systemId and systemName labels.
	 */
	private static ArrayList<SystemEntry> readSystems(String key, String... params) throws SQLException {
		final ArrayList<SystemEntry> sysList = new ArrayList<>();
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		SystemEntry info;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, key);
			for (int i = 0; i < params.length; i++) {
				pstmt.setString(i + 1, params[i]);
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				info = new SystemEntry();
				info.systemId = rs.getInt("systemId");
				info.systemName = rs.getString("systemName");
				sysList.add(info);
			}
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return sysList;
	}
}
