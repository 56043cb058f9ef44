/*
 * Data access for application users, their roles, project assignments, work counts and activity
 * history. Queries run on connections borrowed from ADSConnectionPool, with statements prepared by
 * key through SqlQueryLoader, rows mapped by toUserVo or toActivity, and everything released in
 * finally blocks. Writes that touch several tables (addUser, updateUser, deleteUser) turn
 * auto-commit off, commit at the end, roll back on SQLException and switch auto-commit back before
 * the connection returns to the pool. Most read failures surface as DaoException, while
 * getExternalUserAndUserStatus, updateUsersAccountStatus, getUsersActivityHistory and
 * deleteUsersHistory log the error and return null, an empty page or a failed status.
 */
package com.brivonix.resourcemanager.dao;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.rsm.Role;
import com.ads.forms.UserForm;
import com.ads.resourcemanager.vo.AppSearchResponse;
import com.ads.resourcemanager.vo.UserActivityHistory;
import com.ads.resourcemanager.vo.UsersActivityHistorySearchRequest;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.security.ObjectPermissionFactory;
import com.security.SqlQueryLoader;
import com.zalnorex.mm.util.CryptoLibraryForwardHash;

import jakarta.servlet.http.HttpSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The application users (table USERS), their roles (USER_ASSIGNED_ROLES, SECURITY_ROLES), their
 * projects and work counts, and their activity history (history rows of the user object type).
 * A deleted user keeps its row with ACCOUNT_STATUS 'X', so the history that names it stays
 * readable; it is left out of the user lists.
 */
public class UserDao {

	private static final Logger logger = LogManager.getLogger(UserDao.class);
	/**
	 * Prefix of the query keys; statements are looked up by the full key, so a changed prefix or
	 * suffix here must match the key SqlQueryLoader knows.
	 */
	private static final String Q = "com.brivonix.resourcemanager.dao.userdao.";

	// ------------------------------------------------------------------ users

	public UserVo getUserById(String userId) throws DaoException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "sltuserswhruid");
			ps.setString(1, userId);
			rs = ps.executeQuery();
			// An unknown id returns an empty UserVo rather than null; callers such as
			// getUserDetailsByUserId test getUserId() == null to detect it.
			UserVo user = new UserVo();
			if (rs.next()) {
				user = toUserVo(rs);
				// Roles are read by a second query on its own pooled connection while this one is
				// still held, so one call briefly uses two connections.
				user.setRole(getLdapUserRoles(userId));
			}
			return user;
		} catch (SQLException e) {
			throw new DaoException("Exception occured in getUserById for " + ApplicationUtil.replaceCLRFString(userId) + ": " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	/**
	 * Every user that is not deleted, ordered by user id.
	 */
	public List<UserVo> getAllUsers() throws DaoException {
		List<UserVo> users = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "sltusersorderbyuid");
			rs = ps.executeQuery();
			while (rs.next()) {
				// Rows are mapped without roles, since toUserVo leaves each role list empty;
				// callers needing roles must call getLdapUserRoles per user.
				users.add(toUserVo(rs));
			}
		} catch (SQLException e) {
			throw new DaoException("Exception occured in getAllUsers: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return users;
	}

	public List<String> getUsers() throws DaoException {
		List<String> userIds = new ArrayList<>();
		// Full user rows are read through getAllUsers only to keep their ids, in the same user-id
		// order.
		for (UserVo user : getAllUsers()) {
			userIds.add(user.getUserId());
		}
		return userIds;
	}

	/**
	 * The user ids holding the com.ads.master permission through one of their roles.
	 */
	public List<String> getMasterAccessUsers() throws DaoException {
		return readStrings(Q + "sltmasteraccessusers", "USER_ID");
	}

	/**
	 * The user's settings with its role names and role permissions, as the jobs and services that
	 * act for a user need them; null for an unknown user.
	 */
	public UserDetails getUserDetailsByUserId(String userId) throws DaoException {
		// An unknown user comes back as an empty bean whose user id is null, which is the
		// not-found test here.
		UserVo user = getUserById(userId);
		if (user.getUserId() == null) {
			return null;
		}
		UserDetails details = new UserDetails();
		details.setId(user.getId());
		details.setUserId(user.getUserId());
		details.setUserFullName(user.getUserFullName());
		// The login full name is filled with the same value as the user's full name.
		details.setLoginUserFullName(user.getUserFullName());
		details.setUserEmailAddress(user.getUserEmailAddr());
		details.setRoleId(user.getRoleId());
		details.setLanguage(user.getLanguage());
		details.setLandingModulekey(user.getLandingModuleKey());
		details.setCustomTheme(user.getUserTheme());
		details.setUserType(user.getUserType());
		details.setAccountStatus(user.getAccountStatus());
		// Only the first character of the external-user flag is kept, e.g. "D" gives 'D'; a null
		// or empty flag leaves the details' own default.
		if (StringUtils.isNotEmpty(user.getExternalUser())) {
			details.setExternalUser(user.getExternalUser().charAt(0));
		}
		// The failed sign-in count comes from its own query; readInt gives 0 when no row is found.
		details.setFailedLoginAttemptsCount(readInt(Q + "sltfailedloginattempts", userId));
		List<String> roleNames = new ArrayList<>();
		List<RolesVo> rolesVo = new ArrayList<>();
		for (RolesVo role : (List<RolesVo>) user.getRole()) {
			roleNames.add(role.getRoleName());
			// Permissions are looked up by role name; when the factory has no entry the plain role
			// read from the database is kept, so the list holds one entry per assigned role.
			RolesVo withPermissions = ObjectPermissionFactory.getRolesVo(role.getRoleName());
			rolesVo.add(withPermissions != null ? withPermissions : role);
		}
		details.setRoles(roleNames);
		details.setRolesVo(rolesVo);
		return details;
	}

	/**
	 * The user's contact details as the user form shows them.
	 */
	public UserForm getUserDetailsById(String userId) throws DaoException {
		UserVo user = getUserById(userId);
		// An unknown user still yields a form, with its fields left null, because getUserById
		// never returns null.
		UserForm form = new UserForm();
		form.setUserId(user.getUserId());
		// The user name field is filled with the user id.
		form.setUserName(user.getUserId());
		form.setUserFullName(user.getUserFullName());
		form.setUserEmailAddress(user.getUserEmailAddr());
		form.setUserTelephoneNo(user.getUserTel());
		form.setUserMobileNo(user.getUserMobile());
		form.setUserAlternateNo(user.getUserAlternateTel());
		form.setUserDefaultRole(user.getRoleId());
		form.setUserCompanyTilte(user.getUserCompanyTitle());
		form.setUserCompany(user.getUserCompany());
		form.setUserReportToMgrName(user.getUserReportsToMgrName());
		form.setCreatedBy(user.getCreatedBy());
		form.setCreatedDateTime(user.getCreatedDatetime());
		form.setLastModifiedBy(user.getLastModifiedBy());
		form.setLastModifiedDateTime(user.getLastModifiedDateTime());
		form.setUserLanguage(user.getLanguage());
		form.setLandingModule(user.getLandingModuleKey());
		form.setUserTheme(user.getUserTheme());
		form.setExternalUser(user.getExternalUser());
		form.setUserType(user.getUserType());
		List<String> roleNames = new ArrayList<>();
		for (RolesVo role : (List<RolesVo>) user.getRole()) {
			roleNames.add(role.getRoleName());
		}
		form.setSelectedRolesList(roleNames);
		// Role names also go in joined with commas, e.g. [Admin, Analyst] gives "Admin,Analyst";
		// no roles gives an empty string.
		form.setSelectedRoles(String.join(",", roleNames));
		return form;
	}

	/**
	 * Whether the user is a directory (LDAP or SAML) user and its account status, looked up by
	 * user id; null for an unknown user.
	 */
	public UserVo getExternalUserAndUserStatus(String userId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "sltuserswhruid");
			ps.setString(1, userId);
			rs = ps.executeQuery();
			// Same lookup as getUserById but without loading roles; a missing row and a SQL
			// failure both give null, the latter after logging.
			return rs.next() ? toUserVo(rs) : null;
		} catch (SQLException e) {
			logger.error("Exception occured in getExternalUserAndUserStatus", e);
			return null;
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	/**
	 * Adds the user with its roles; the password is stored hashed. Fails when the user id exists.
	 */
	public RequestStatus addUser(UserVo vo) throws DaoException {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			// The existence check uses the same per-id query as getUserById; a hit returns a
			// status whose success flag was never set, before any write.
			ps = SqlQueryLoader.prepareStatement(con, Q + "sltuserswhruid");
			ps.setString(1, vo.getUserId());
			rs = ps.executeQuery();
			if (rs.next()) {
				status.setStatusMessage("User " + vo.getUserId() + " already exists");
				return status;
			}
			// Only the lookup's result set and statement are released so the connection stays open
			// for the transaction; both variables are nulled so the finally block does not release
			// them again.
			ADSConnectionPool.release(rs, ps);
			rs = null;
			// Auto-commit is turned off only after the check, so the user row and its role rows
			// commit or roll back together.
			con.setAutoCommit(false);
			ps = SqlQueryLoader.prepareStatement(con, Q + "insertuser");
			int i = setUserColumns(ps, vo);
			// setUserColumns binds parameters 1 to 14 and returns 15, so the hash goes to 15, the
			// external flag to 16 and the creator to 17 and 18; insertuser must have these 18
			// placeholders in this order. An empty secret code stores NULL rather than a hash.
			ps.setString(i++, StringUtils.isEmpty(vo.getUserSecretCode()) ? null : new CryptoLibraryForwardHash().encrypt(vo.getUserSecretCode()));
			// An empty or null external-user flag is stored as "D".
			ps.setString(i++, StringUtils.defaultIfEmpty(vo.getExternalUser(), "D"));
			ps.setString(i++, vo.getCreatedBy());
			ps.setString(i, vo.getCreatedBy());
			ps.executeUpdate();
			ADSConnectionPool.release(ps);
			ps = null;
			// Roles are inserted on the same connection, inside the open transaction, before the
			// single commit.
			assignRoles(con, vo.getUserId(), vo.getRole());
			con.commit();
			status.setRequestSuccess(true);
			status.setStatusMessage("User " + vo.getUserId() + " added successfully");
			return status;
		} catch (SQLException e) {
			rollback(con);
			throw new DaoException("Exception Occured in method addUser during Adding a new User " + e.getMessage());
		} finally {
			// Auto-commit is switched back before the connection is released so the next borrower
			// of the pooled connection does not inherit manual commit.
			restoreAutoCommit(con);
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	/**
	 * Updates the user's details and replaces its roles; a non-empty secret code replaces the
	 * password.
	 */
	public RequestStatus updateUser(UserVo vo, String modifiedBy) throws DaoException {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			ps = SqlQueryLoader.prepareStatement(con, Q + "updateuser");
			// setUserColumns fills 1 to 14, so the modifier is bound at 15 and the user id for the
			// WHERE clause at 16, after its first binding at 1.
			int i = setUserColumns(ps, vo);
			ps.setString(i++, modifiedBy);
			ps.setString(i, vo.getUserId());
			int count = ps.executeUpdate();
			ADSConnectionPool.release(ps);
			ps = null;
			// No row changed means no such user: the transaction is rolled back and a status is
			// returned with only its message set.
			if (count == 0) {
				con.rollback();
				status.setStatusMessage("User " + vo.getUserId() + " does not exist");
				return status;
			}
			// The password changes only when a secret code is given; an empty one keeps the stored
			// hash.
			if (StringUtils.isNotEmpty(vo.getUserSecretCode())) {
				ps = SqlQueryLoader.prepareStatement(con, Q + "updatepassword");
				ps.setString(1, new CryptoLibraryForwardHash().encrypt(vo.getUserSecretCode()));
				ps.setString(2, vo.getUserId());
				ps.executeUpdate();
				ADSConnectionPool.release(ps);
				ps = null;
			}
			// A null role list leaves the assignments untouched, while an empty list deletes them
			// all and assigns none, since assignRoles returns at once on an empty list.
			if (vo.getRole() != null) {
				ps = SqlQueryLoader.prepareStatement(con, Q + "deleteuserroles");
				ps.setString(1, vo.getUserId());
				ps.executeUpdate();
				ADSConnectionPool.release(ps);
				ps = null;
				assignRoles(con, vo.getUserId(), vo.getRole());
			}
			con.commit();
			status.setRequestSuccess(true);
			status.setStatusMessage("User " + vo.getUserId() + " updated successfully");
			return status;
		} catch (SQLException e) {
			rollback(con);
			throw new DaoException("Exception occured in updateUser: " + e.getMessage());
		} finally {
			restoreAutoCommit(con);
			ADSConnectionPool.release(null, ps, con);
		}
	}

	/**
	 * Marks the user deleted and takes its roles and project assignments away.
	 */
	public boolean deleteUser(String userId, HttpSession session) throws DaoException {
		// The deleting user is read from the session's "userDetails" attribute; a null session or
		// an attribute of another type binds null as the deleter.
		Object current = session == null ? null : session.getAttribute("userDetails");
		String deletedBy = current instanceof UserDetails ? ((UserDetails) current).getUserId() : null;
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			ps = SqlQueryLoader.prepareStatement(con, Q + "updateaccountstatus");
			ps.setString(1, APIConstants.UserAccountStatus.DELETED.getValue());
			ps.setString(2, deletedBy);
			ps.setString(3, userId);
			int count = ps.executeUpdate();
			ADSConnectionPool.release(ps);
			ps = null;
			// Roles and project assignments are removed in the same transaction as the status
			// change, so all three commit or roll back together.
			for (String key : new String[] { "deleteuserroles", "deleteuserprojects" }) {
				ps = SqlQueryLoader.prepareStatement(con, Q + key);
				ps.setString(1, userId);
				ps.executeUpdate();
				ADSConnectionPool.release(ps);
				ps = null;
			}
			con.commit();
			// The result tells only whether the user row was updated; the role and project deletes
			// run and are committed even when no such user exists.
			return count > 0;
		} catch (SQLException e) {
			rollback(con);
			throw new DaoException("Exception occured in deleteUser: " + e.getMessage());
		} finally {
			restoreAutoCommit(con);
			ADSConnectionPool.release(null, ps, con);
		}
	}

	public boolean updateUserTheme(String userId, String theme) throws DaoException {
		// True when at least one row changed; it runs on an auto-commit connection, outside any
		// transaction.
		return updateColumn(Q + "updateusertheme", theme, userId);
	}

	public boolean updateUserLanguage(String userId, String language) throws DaoException {
		return updateColumn(Q + "updateuserlanguage", language, userId);
	}

	public RequestStatus updateUsersAccountStatus(APIConstants.UserAccountStatus accountStatus, List<String> userIds) {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			// One statement is reused for the whole batch, one entry per user id.
			ps = SqlQueryLoader.prepareStatement(con, Q + "updateaccountstatusandattempts");
			for (String userId : userIds) {
				ps.setString(1, accountStatus.getValue());
				ps.setString(2, userId);
				ps.addBatch();
			}
			ps.executeBatch();
			status.setRequestSuccess(true);
			// The count in the message is the number of ids passed in, not the number of rows the
			// batch changed.
			status.setStatusMessage("Account status of " + userIds.size() + " users set to " + accountStatus.getDisplayAccountStatus());
		} catch (SQLException e) {
			logger.error("Exception occured in updateUsersAccountStatus", e);
			// On failure only the description is set; setRequestSuccess is not called on this
			// path.
			status.setStatusDescription("Failed to update Users with new Account-Status: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return status;
	}

	// ------------------------------------------------------------------ roles

	/**
	 * The roles assigned to the user.
	 */
	public List<RolesVo> getLdapUserRoles(String userId) throws DaoException {
		List<RolesVo> roles = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "sltuserroles");
			ps.setString(1, userId);
			rs = ps.executeQuery();
			while (rs.next()) {
				// Five role columns are mapped per row; the list keeps the query's row order.
				RolesVo role = new RolesVo();
				role.setRoleId(rs.getString("ROLE_ID"));
				role.setRoleName(rs.getString("ROLE_NAME"));
				role.setBusinessName(rs.getString("BUSINESS_NAME"));
				role.setRoleDescr(rs.getString("ROLE_DESCR"));
				role.setRoleType(rs.getString("ROLE_TYPE"));
				roles.add(role);
			}
		} catch (SQLException e) {
			throw new DaoException("Exception occured in reading the roles of " + ApplicationUtil.replaceCLRFString(userId) + ": " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return roles;
	}

	public List<RolesVo> getAllRolesForUser(String userId) throws DaoException {
		// Returns exactly what getLdapUserRoles returns.
		return getLdapUserRoles(userId);
	}

	/**
	 * The names of the roles assigned to the user.
	 */
	public List<String> getUserAssignedRoles(String userId) throws DaoException {
		List<String> names = new ArrayList<>();
		for (RolesVo role : getLdapUserRoles(userId)) {
			names.add(role.getRoleName());
		}
		return names;
	}

	public List<Role> getUserRoles(String userId) throws DaoException {
		List<Role> roles = new ArrayList<>();
		for (RolesVo vo : getLdapUserRoles(userId)) {
			Role role = new Role();
			// The role id fills both the id and the roleId field of the API bean.
			role.setId(vo.getRoleId());
			role.setRoleId(vo.getRoleId());
			role.setName(vo.getRoleName());
			role.setBusinessName(vo.getBusinessName());
			role.setDescription(vo.getRoleDescr());
			role.setType(Role.RoleType.getType(vo.getRoleType()));
			roles.add(role);
		}
		return roles;
	}

	// ------------------------------------------------------------------ projects and statistics

	/**
	 * The ids of the users assigned to the project by name (the list the Access Rights screen
	 * edits and saves back as the project's users).
	 */
	public List<String> getProjectUsersById(String projectId) throws DaoException {
		List<String> users = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "sltprojectusers");
			// The id arrives as text and is trimmed and parsed, e.g. " 12 " gives 12; a non-number
			// such as "12a" throws NumberFormatException, which is caught with SQLException and
			// rethrown as DaoException.
			ps.setInt(1, Integer.parseInt(projectId.trim()));
			rs = ps.executeQuery();
			while (rs.next()) {
				users.add(rs.getString("USER_ID"));
			}
		} catch (SQLException | NumberFormatException e) {
			throw new DaoException("Exception occured in getProjectUsersById for " + ApplicationUtil.replaceCLRFString(projectId) + ": " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return users;
	}

	/**
	 * The names of the projects the user is assigned to, by name or through a role.
	 */
	public List<String> checkProjForThisUser(String userId) throws DaoException {
		// The user id fills both placeholders, one for each way a user can hold a project.
		return readStrings(Q + "sltuserprojects", "PROJ_NAME", userId, userId);
	}

	public String getuserProjectsCount(String userId) throws DaoException {
		// The count is the size of the full project list, so every row that list holds is counted.
		return String.valueOf(checkProjForThisUser(userId).size());
	}

	/**
	 * Tables of the metadata manager the user created.
	 */
	public String getuserTablesCount(String userId) throws DaoException {
		// readInt gives 0 when the query returns no row.
		return String.valueOf(readInt(Q + "countusertables", userId));
	}

	/**
	 * Folders (subjects) of the mapping manager the user created.
	 */
	public String getUserFoldersCount(String userId) throws DaoException {
		return String.valueOf(readInt(Q + "countuserfolders", userId));
	}

	public Map<String, String> loadUserStatistics(String userId) throws DaoException {
		// A LinkedHashMap keeps the keys in the order PROJECTS, FOLDERS, MAPPINGS, TABLES; each
		// count runs its own query on its own connection.
		Map<String, String> statistics = new LinkedHashMap<>();
		statistics.put("PROJECTS", getuserProjectsCount(userId));
		statistics.put("FOLDERS", getUserFoldersCount(userId));
		statistics.put("MAPPINGS", String.valueOf(readInt(Q + "countusermappings", userId, userId)));
		statistics.put("TABLES", getuserTablesCount(userId));
		return statistics;
	}

	/**
	 * The active mappings of the user's projects, one "project / mapping / status" line each.
	 */
	public List<String> getMappingAssignmentSummaryGrid(String userId) throws DaoException {
		List<String> rows = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "sltusermappings");
			ps.setString(1, userId);
			ps.setString(2, userId);
			rs = ps.executeQuery();
			while (rs.next()) {
				// A null status becomes an empty string, e.g. "Sales / Load / " rather than ending
				// in "null".
				rows.add(rs.getString("PROJ_NAME") + " / " + rs.getString("MAP_NAME") + " / " + StringUtils.defaultString(rs.getString("STATUS")));
			}
		} catch (SQLException e) {
			throw new DaoException("Exception occured in getMappingAssignmentSummaryGrid: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return rows;
	}

	/**
	 * For each project of the user, how it is assigned: "USER" by name, or the role names it holds
	 * the project through.
	 */
	public Map<String, String> getMappingAssignmentRoles(String userId) throws DaoException {
		Map<String, String> roles = new LinkedHashMap<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "sltuserprojectassignments");
			ps.setString(1, userId);
			ps.setString(2, userId);
			rs = ps.executeQuery();
			while (rs.next()) {
				// A null role name marks a direct assignment and is shown as "USER".
				String how = rs.getString("ROLE_NAME") == null ? "USER" : rs.getString("ROLE_NAME");
				// Values for the same project are joined with commas, e.g. rows (P1, Admin) and
				// (P1, Analyst) give "Admin,Analyst"; a value equal to the whole joined text so
				// far is not added again, e.g. USER then USER stays USER.
				roles.merge(rs.getString("PROJ_NAME"), how, (a, b) -> a.equals(b) ? a : a + "," + b);
			}
		} catch (SQLException e) {
			throw new DaoException("Exception occured in getMappingAssignmentRoles: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return roles;
	}

	/**
	 * The number of active mappings of the user's projects per mapping status.
	 */
	public Map<String, String> getMappingAssignmentStatus(String userId) throws DaoException {
		Map<String, String> counts = new LinkedHashMap<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "countusermappingsbystatus");
			ps.setString(1, userId);
			ps.setString(2, userId);
			rs = ps.executeQuery();
			while (rs.next()) {
				// A null status is keyed as the empty string; a later row with the same key
				// overwrites the earlier count.
				counts.put(StringUtils.defaultString(rs.getString("STATUS")), String.valueOf(rs.getInt("MAP_COUNT")));
			}
		} catch (SQLException e) {
			throw new DaoException("Exception occured in getMappingAssignmentStatus: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return counts;
	}

	// ------------------------------------------------------------------ activity history

	/**
	 * The activity of one user (sign-in, sign-out, failed sign-in ...), newest first: the history
	 * rows of the user object type on the user's primary id, or on its user id when it has none.
	 */
	public List<UserActivityHistory> loadUsersActivityList(String userPrimaryId, Map params) {
		UsersActivityHistorySearchRequest request = new UsersActivityHistorySearchRequest();
		request.setPageNumber(1);
		// Asks for one page as large as possible and filters in memory; with page 1 the window
		// starts at 0 and its end is computed in long, so Integer.MAX_VALUE does not overflow.
		request.setPageSize(Integer.MAX_VALUE);
		List<UserActivityHistory> list = new ArrayList<>();
		for (UserActivityHistory activity : getUsersActivityHistory(request).getData()) {
			// A row matches when its object id, as text, equals the given id or its activity user
			// id equals it ignoring case, e.g. "jdoe" matches "JDOE".
			if (String.valueOf(activity.getObjectId()).equals(userPrimaryId) || userPrimaryId.equalsIgnoreCase(activity.getUserId())) {
				list.add(activity);
			}
		}
		return list;
	}

	/**
	 * A page of the activity of all users, newest first, limited to the named history types and
	 * the date range when the request gives them.
	 */
	public AppSearchResponse<UserActivityHistory> getUsersActivityHistory(UsersActivityHistorySearchRequest request) {
		AppSearchResponse<UserActivityHistory> response = new AppSearchResponse<>();
		List<UserActivityHistory> data = new ArrayList<>();
		response.setData(data);
		// Size and number below 1 are raised to 1, e.g. page 0 is read as page 1.
		int pageSize = Math.max(1, request.getPageSize());
		int pageNumber = Math.max(1, request.getPageNumber());
		response.setPageSize(pageSize);
		response.setPageNumber(pageNumber);
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "sltuseractivity");
			// The object type id is parsed from ADS_USER_ID, with -1 when it is not a number.
			ps.setInt(1, ApplicationUtil.parseInt(AMMObjectTypes.ADS_USER_ID, -1));
			// Each date fills two placeholders; a missing date binds SQL NULL to both.
			ps.setTimestamp(2, request.getFromDate() == null ? null : new Timestamp(request.getFromDate().getTime()));
			ps.setTimestamp(3, request.getFromDate() == null ? null : new Timestamp(request.getFromDate().getTime()));
			ps.setTimestamp(4, request.getToDate() == null ? null : new Timestamp(request.getToDate().getTime()));
			ps.setTimestamp(5, request.getToDate() == null ? null : new Timestamp(request.getToDate().getTime()));
			rs = ps.executeQuery();
			List<String> types = request.getHistoryTypes();
			// Paging is done here: every row the query returns is read and, once past the type
			// filter, counted, while only the rows inside the window are mapped.
			long index = 0;
			// Long arithmetic keeps the offset from overflowing int, e.g. page 3 of size 20 starts
			// at 40 and keeps rows 40 to 59, counted from 0.
			long from = (long) (pageNumber - 1) * pageSize;
			while (rs.next()) {
				// The type filter compares ignoring case, and rows it skips are neither counted
				// nor numbered.
				if (types != null && !types.isEmpty() && !containsIgnoreCase(types, rs.getString("HISTORYTYPENAME"))) {
					continue;
				}
				if (index >= from && index < from + pageSize) {
					// The object index is the 1-based position among all filtered rows, e.g. the
					// first row of page 3 of size 20 gets 41.
					data.add(toActivity(rs, index + 1));
				}
				index++;
			}
			response.setTotalCount(index);
			// Rounds up, e.g. 45 rows at 20 per page give (45 + 19) / 20 = 3 pages.
			response.setTotalPages((index + pageSize - 1) / pageSize);
			// On the last page of that example the rows run from 41 to 40 + 5 = 45; an empty page
			// reports 0 as its first row, while its last row equals the offset.
			response.setFromRowIndex(data.isEmpty() ? 0 : from + 1);
			response.setToRowIndex(from + data.size());
		} catch (SQLException e) {
			// After a failure the response keeps its page settings and empty data, with the totals
			// left unset.
			logger.error("Exception occured in getUsersActivityHistory", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return response;
	}

	/**
	 * Deletes activity history rows by their history ids.
	 */
	public RequestStatus deleteUsersHistory(List<String> historyIds) {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "deleteuseractivity");
			for (String historyId : historyIds) {
				// Every id is parsed before anything runs, so one non-number aborts the whole
				// batch and nothing is deleted; each id is bound with the same object type id that
				// sltuseractivity uses.
				ps.setInt(1, Integer.parseInt(historyId.trim()));
				ps.setInt(2, ApplicationUtil.parseInt(AMMObjectTypes.ADS_USER_ID, -1));
				ps.addBatch();
			}
			ps.executeBatch();
			status.setRequestSuccess(true);
			status.setStatusMessage("User activity deleted successfully");
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception occured in deleteUsersHistory", e);
			status.setStatusMessage("Failed to delete the user activity");
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return status;
	}

	// ------------------------------------------------------------------ helpers

	private static boolean containsIgnoreCase(List<String> values, String value) {
		for (String v : values) {
			// Null entries are skipped, and a null value never matches because
			// equalsIgnoreCase(null) is false.
			if (v != null && v.equalsIgnoreCase(value)) {
				return true;
			}
		}
		return false;
	}

	private static UserActivityHistory toActivity(ResultSet rs, long objectIndex) throws SQLException {
		UserActivityHistory activity = new UserActivityHistory();
		activity.setObjectIndex(objectIndex);
		activity.setHistoryId(rs.getLong("HISTORYID"));
		activity.setHistoryTypeId(rs.getInt("HISTORYTYPEID"));
		activity.setHistoryType(rs.getString("HISTORYTYPENAME"));
		activity.setHistoryDescription(rs.getString("HISTORYDESC"));
		activity.setObjectId(rs.getInt("OBJECTID"));
		activity.setObjectTypeId(rs.getInt("OBJECTTYPEID"));
		activity.setHistoryLoggedBy(rs.getString("USERID"));
		Timestamp time = rs.getTimestamp("HISTORYDATESTAMP");
		// A null time stamp is shown as an empty string rather than a formatted date.
		activity.setHistoryLoggedOn(time == null ? "" : DateFormatUtil.getFormattedDateFromTimestamp(time));
		activity.setUserId(rs.getString("ACTIVITY_USER_ID"));
		activity.setUserFullName(rs.getString("USER_FULL_NAME"));
		activity.setRoleName(rs.getString("DEFAULT_ROLE"));
		return activity;
	}

	private static UserVo toUserVo(ResultSet rs) throws SQLException {
		UserVo user = new UserVo();
		user.setId(rs.getInt("ID"));
		user.setUserId(rs.getString("USER_ID"));
		user.setUserFullName(rs.getString("USER_FULL_NAME"));
		user.setUserEmailAddr(rs.getString("USER_EMAIL_ADDR"));
		user.setUserTel(rs.getString("USER_TEL"));
		user.setUserMobile(rs.getString("USER_MOBILE"));
		user.setUserAlternateTel(rs.getString("USER_ALTERNATE_TEL"));
		user.setUserCompanyTitle(rs.getString("USER_COMPANY_TITLE"));
		user.setUserCompany(rs.getString("USER_COMPANY"));
		user.setUserReportsToMgrName(rs.getString("USER_REPORTS_TO_MGR_NAME"));
		user.setRoleId(rs.getString("DEFAULT_ROLE"));
		user.setExternalUser(rs.getString("EXTERNAL_USER"));
		user.setUserType(rs.getString("USER_TYPE"));
		user.setLanguage(rs.getString("USER_LANGUAGE"));
		user.setUserTheme(rs.getString("USER_THEME"));
		user.setLandingModule(rs.getString("LANDING_MODULE"));
		// The status code is turned into its enum here, so the rest of the class works with
		// UserAccountStatus rather than the raw column text.
		user.setAccountStatus(APIConstants.UserAccountStatus.getUserAccountStatus(rs.getString("ACCOUNT_STATUS")));
		user.setCreatedBy(rs.getString("CREATED_BY"));
		user.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		Timestamp created = rs.getTimestamp("CREATED_DATETIME");
		Timestamp modified = rs.getTimestamp("LAST_MODIFIED_DATETIME");
		user.setCreatedDatetime(created == null ? "" : DateFormatUtil.getFormattedDateFromTimestamp(created));
		user.setLastModifiedDateTime(modified == null ? "" : DateFormatUtil.getFormattedDateFromTimestamp(modified));
		// Each mapped user starts with an empty role list so callers can loop over it without a
		// null check; getUserById fills it afterwards.
		user.setRole(new ArrayList<RolesVo>());
		return user;
	}

	/**
	 * Sets the columns insertuser and updateuser share, in their order; returns the next index.
	 */
	private static int setUserColumns(PreparedStatement ps, UserVo vo) throws SQLException {
		int i = 1;
		ps.setString(i++, vo.getUserId());
		// An empty full name falls back to the user id, e.g. "jdoe" with no full name stores
		// "jdoe".
		ps.setString(i++, StringUtils.defaultIfEmpty(vo.getUserFullName(), vo.getUserId()));
		ps.setString(i++, vo.getUserEmailAddr());
		ps.setString(i++, vo.getUserTel());
		ps.setString(i++, vo.getUserMobile());
		ps.setString(i++, vo.getUserAlternateTel());
		ps.setString(i++, vo.getUserCompanyTitle());
		ps.setString(i++, vo.getUserCompany());
		ps.setString(i++, vo.getUserReportsToMgrName());
		ps.setString(i++, vo.getRoleId());
		// Missing type and language fall back to "DI" and "English_en_US".
		ps.setString(i++, StringUtils.defaultIfEmpty(vo.getUserType(), "DI"));
		ps.setString(i++, StringUtils.defaultIfEmpty(vo.getLanguage(), "English_en_US"));
		ps.setString(i++, vo.getLandingModuleKey());
		// A null status is stored as ENABLED.
		ps.setString(i++, (vo.getAccountStatus() == null ? APIConstants.UserAccountStatus.ENABLED : vo.getAccountStatus()).getValue());
		return i;
	}

	/**
	 * Assigns the roles (RolesVo) by name, or by id when the name is not known.
	 */
	private static void assignRoles(Connection con, String userId, List roles) throws SQLException {
		// A null or empty list runs no statement at all.
		if (roles == null || roles.isEmpty()) {
			return;
		}
		PreparedStatement find = null;
		PreparedStatement insert = null;
		ResultSet rs = null;
		try {
			find = SqlQueryLoader.prepareStatement(con, Q + "sltroleidbyname");
			insert = SqlQueryLoader.prepareStatement(con, "com.brivonix.resourcemanager.dao.userdao.insrtldapusrrolidtousrasgndrls");
			for (Object o : roles) {
				RolesVo role = (RolesVo) o;
				String roleId = role.getRoleId();
				// The id found by name wins over the id the caller gave; the caller's id is used
				// only when the name is not found, and a role with neither is skipped.
				find.setString(1, role.getRoleName());
				rs = find.executeQuery();
				if (rs.next()) {
					roleId = rs.getString("ROLE_ID");
				}
				// The lookup statement is reused for every role, so its result set is released
				// each time round.
				ADSConnectionPool.release(rs);
				rs = null;
				if (StringUtils.isNotEmpty(roleId)) {
					insert.setString(1, userId);
					insert.setString(2, roleId);
					insert.addBatch();
				}
			}
			// All inserts go in one batch on the caller's connection; nothing is committed here,
			// so the caller's transaction decides.
			insert.executeBatch();
		} finally {
			ADSConnectionPool.release(rs, find);
			ADSConnectionPool.release(insert);
		}
	}

	private static boolean updateColumn(String key, String value, String userId) throws DaoException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			ps.setString(1, value);
			ps.setString(2, userId);
			// True when at least one row changed.
			return ps.executeUpdate() > 0;
		} catch (SQLException e) {
			throw new DaoException("Exception occured in updating the user " + ApplicationUtil.replaceCLRFString(userId) + ": " + e.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
	}

	private static int readInt(String key, String... params) throws DaoException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			// Parameters are bound as strings in the order given, starting at 1.
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			// Reads the first column of the first row; a query with no row gives 0.
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			throw new DaoException("Exception occured in " + key + ": " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	private static List<String> readStrings(String key, String column, String... params) throws DaoException {
		List<String> values = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				// Values keep the query's row order and may include nulls.
				values.add(rs.getString(column));
			}
		} catch (SQLException e) {
			throw new DaoException("Exception occured in " + key + ": " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return values;
	}

	private static void rollback(Connection con) {
		try {
			// A null connection, left when the pool could not give one, is ignored; a failed
			// rollback is only logged so the caller's own exception still propagates.
			if (con != null) {
				con.rollback();
			}
		} catch (SQLException e) {
			logger.error("Rollback failed", e);
		}
	}

	private static void restoreAutoCommit(Connection con) {
		try {
			// Auto-commit is switched on only when it was off, and a failure here is logged rather
			// than thrown so it cannot hide the method's result.
			if (con != null && !con.getAutoCommit()) {
				con.setAutoCommit(true);
			}
		} catch (SQLException e) {
			logger.error("Could not restore auto-commit", e);
		}
	}
}
