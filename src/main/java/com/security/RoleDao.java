/*
 * Reads and changes security roles with SQL looked up by key through SqlQueryLoader, and after
 * each successful write it updates ObjectPermissionFactory's in-memory role data. Every role
 * lookup goes through queryRoles, which maps the role columns onto a RolesVo, so the by-name and
 * by-id helpers differ only in query key and in what they take from the first row. Methods that
 * query take a pooled connection and release it in finally. SQL errors are logged and rethrown as
 * DaoException, except in the label and summary methods, which catch it and fall back.
 */
package com.security;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

import com.ads.users.permissions.Permission;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

/**
 * The security roles (SECURITY_ROLES), their users (USER_ASSIGNED_ROLES) and grants
 * (SECURITY_ROLE_PERMISSIONS). Changes are passed on to the role cache of ObjectPermissionFactory.
 */
public class RoleDao {

	private static final Logger logger = LogManager.getLogger(RoleDao.class);

	/**
	 * Prefix of this class's query keys; getAllRoles uses a key from ObjectPermissionFactory's set
	 * instead.
	 */
	private static final String Q = "com.security.roledao.";

	/**
	 * Stripped by getUserRoles, so "com.ads.roles.Admin" and "Admin" find the same users.
	 */
	static final String ROLE_KEY_PREFIX = "com.ads.roles.";

	/** The permission giving access to every object without assignment. */
	static final String MASTER_PERMISSION = "com.ads.master";

	public final List<RolesVo> getAllRoles() throws DaoException {
		return queryRoles("com.security.objectpermissionfactory.selectroles");
	}

	/** The role of that name (case-insensitive), or null. */
	public final RolesVo getRoleByName(String roleName) throws DaoException {
		// When several rows match, the first is taken.
		List<RolesVo> roles = queryRoles(Q + "selectrolebyname", roleName);
		return roles.isEmpty() ? null : roles.get(0);
	}

	public final String getRoleBusinessName(String roleName) throws DaoException {
		RolesVo role = getRoleByName(roleName);
		return role == null ? null : role.getBusinessName();
	}

	public final String getRoleNameById(String roleId) throws DaoException {
		List<RolesVo> roles = queryRoles(Q + "selectrolebyid", roleId);
		return roles.isEmpty() ? null : roles.get(0).getRoleName();
	}

	/** The id of the role, or 0 for an unknown name. */
	public final int getRoleIdByName(String roleName) throws DaoException {
		RolesVo role = getRoleByName(roleName);
		// ROLE_ID is read as a string and parsed here, so a non-numeric id throws
		// NumberFormatException.
		return role == null ? 0 : Integer.parseInt(role.getRoleId());
	}

	/** The label shown for a role: its business name, or its name when it has none. */
	public final String getRoleLabel(String roleName) {
		try {
			RolesVo role = getRoleByName(roleName);
			// A blank business name falls back to the plain name, and so does a lookup error,
			// which is logged instead of thrown.
			if (role != null && StringUtils.isNotBlank(role.getBusinessName())) {
				return role.getBusinessName();
			}
		} catch (DaoException e) {
			logger.error("Exception occurred in getRoleLabel method: " + e.getMessage(), e);
		}
		return roleName;
	}

	/** The user ids holding the role, given by name or by its "com.ads.roles." key. */
	public final List<String> getUserRoles(String roleName) throws DaoException {
		// For example, "com.ads.roles.Steward" becomes "Steward"; null passes through unchanged
		// and is bound as the parameter.
		String name = roleName != null && roleName.startsWith(ROLE_KEY_PREFIX) ? roleName.substring(ROLE_KEY_PREFIX.length()) : roleName;
		List<String> userIds = new ArrayList<>();
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, Q + "selectroleusers");
			ps.setString(1, name);
			rs = ps.executeQuery();
			while (rs.next()) {
				userIds.add(rs.getString("USER_ID"));
			}
		} catch (SQLException e) {
			throw daoException("getUserRoles", e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return userIds;
	}

	/** Every permission, enabled where the role grants it. */
	public final List<Permission> getRolePermissions(String roleId, RolesVo rolesVo) throws DaoException {
		RolesVo role = rolesVo;
		// A caller that already holds the role skips the id lookup; roleId is used only when
		// rolesVo is null.
		if (role == null) {
			List<RolesVo> roles = queryRoles(Q + "selectrolebyid", roleId);
			role = roles.isEmpty() ? null : roles.get(0);
		}
		if (role == null) {
			return new ArrayList<>();
		}
		HashMap<String, Permission> permissions = ObjectPermissionFactory.getPermissionMap(role);
		// A role whose permissions are not yet in the factory's map is loaded once and read again;
		// if it is still null, an empty list is returned.
		if (permissions == null) {
			ObjectPermissionFactory.loadRolePermissions(role);
			permissions = ObjectPermissionFactory.getPermissionMap(role);
		}
		// Returns a new list over the map's values, but the Permission objects in it are the map's
		// own.
		return permissions == null ? new ArrayList<>() : new ArrayList<>(permissions.values());
	}

	/** Role name to the names of the permissions it holds enabled. */
	public final HashMap<String, List<String>> getRolePermissionMap() throws DaoException {
		HashMap<String, List<String>> result = new HashMap<>();
		HashMap<RolesVo, HashMap<String, Permission>> permissionMap = ObjectPermissionFactory.getPermissionMap();
		// Iterates while holding the map's own monitor, so writers that synchronize on it cannot
		// change it mid-walk.
		synchronized (permissionMap) {
			for (Map.Entry<RolesVo, HashMap<String, Permission>> entry : permissionMap.entrySet()) {
				List<String> names = new ArrayList<>();
				entry.getValue().forEach((name, permission) -> {
					if (permission.isEnabled()) {
						names.add(name);
					}
				});
				// A role with no enabled permission still gets an entry with an empty list.
				result.put(entry.getKey().getRoleName(), names);
			}
		}
		return result;
	}

	public final JSONArray getRolesAsJson() throws DaoException {
		JSONArray roles = new JSONArray();
		for (RolesVo role : getAllRoles()) {
			roles.put(new JSONObject().put("roleId", role.getRoleId()).put("roleName", role.getRoleName())
					.put("businessName", StringUtils.defaultString(role.getBusinessName()))
					.put("roleDescr", StringUtils.defaultString(role.getRoleDescr())).put("roleType", role.getRoleType()));
		}
		return roles;
	}

	/** {"roles": [{roleId, roleName, businessName, roleType}]}; empty roles when they cannot be read. */
	public final JSONObject getRolesSummaryJson() {
		// Leaves out the description and never throws: a DaoException from getAllRoles yields
		// {"roles": []}.
		JSONArray roles = new JSONArray();
		try {
			for (RolesVo role : getAllRoles()) {
				roles.put(new JSONObject().put("roleId", role.getRoleId()).put("roleName", role.getRoleName())
						.put("businessName", StringUtils.defaultString(role.getBusinessName())).put("roleType", role.getRoleType()));
			}
		} catch (DaoException e) {
			logger.error("Exception occurred in getRolesSummaryJson method: " + e.getMessage(), e);
		}
		return new JSONObject().put("roles", roles);
	}

	/** Creates the role (a name must be new); the status carries the new role id. */
	public final RequestStatus createRole(RolesVo role) throws DaoException {
		if (role == null || StringUtils.isBlank(role.getRoleName())) {
			return new RequestStatus(false, "Role name cannot be empty");
		}
		// The name is trimmed for both the duplicate check and the insert, so " Admin " clashes
		// with an existing "Admin".
		if (getRoleByName(role.getRoleName().trim()) != null) {
			return new RequestStatus(false, role.getRoleName().trim() + " already exists");
		}
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// Asks the driver for the generated ROLE_ID so the new id can be read back.
			ps = SqlQueryLoader.prepareStatementWithColumnNames(connection, Q + "insertrole", new String[] { "ROLE_ID" });
			ps.setString(1, role.getRoleName().trim());
			ps.setString(2, role.getBusinessName());
			ps.setString(3, role.getRoleDescr());
			// A blank role type is stored as "DI"; updateRole applies the same default.
			ps.setString(4, StringUtils.defaultIfBlank(role.getRoleType(), "DI"));
			// The creator's id fills both the fifth and the sixth parameter.
			ps.setString(5, role.getCreatedBy());
			ps.setString(6, role.getCreatedBy());
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			// Without a generated key, the method returns a failed status and sets no id on the
			// role.
			if (!rs.next()) {
				return new RequestStatus(false, "Role could not be created");
			}
			role.setRoleId(String.valueOf(rs.getInt(1)));
			role.setRoleName(role.getRoleName().trim());
			// The factory is told about the role only after its id and trimmed name are set.
			ObjectPermissionFactory.createRole(role);
			RequestStatus status = new RequestStatus(true, "Role created successfully");
			status.setId(role.getRoleId());
			status.setUserObject(role);
			return status;
		} catch (SQLException e) {
			throw daoException("createRole", e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
	}

	public final boolean updateRole(RolesVo role) throws DaoException {
		Connection connection = null;
		PreparedStatement ps = null;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, Q + "updaterole");
			ps.setString(1, role.getBusinessName());
			ps.setString(2, role.getRoleDescr());
			ps.setString(3, StringUtils.defaultIfBlank(role.getRoleType(), "DI"));
			ps.setString(4, role.getLastModifiedBy());
			// The role name is not among the bound values; the row is picked by the role id.
			ps.setString(5, role.getRoleId());
			boolean updated = ps.executeUpdate() > 0;
			// The factory is updated only when a row changed; an unknown id returns false and
			// leaves it as it is.
			if (updated) {
				ObjectPermissionFactory.updateRole(role.getRoleId(), role.getRoleDescr(), role.getBusinessName(), role.getRoleType());
			}
			return updated;
		} catch (SQLException e) {
			throw daoException("updateRole", e);
		} finally {
			ADSConnectionPool.release(ps, connection);
		}
	}

	/** Deletes the role with its grants and user assignments. */
	public final boolean deleteRole(String roleId) throws DaoException {
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// Permissions and user links are deleted before the role under one commit, and any SQL
			// error rolls back all three.
			connection.setAutoCommit(false);
			int deleted;
			try {
				for (String key : new String[] { "deleterolepermissions", "deleteroleusers" }) {
					try (PreparedStatement ps = SqlQueryLoader.prepareStatement(connection, Q + key)) {
						ps.setString(1, roleId);
						ps.executeUpdate();
					}
				}
				try (PreparedStatement ps = SqlQueryLoader.prepareStatement(connection, Q + "deleterole")) {
					ps.setString(1, roleId);
					deleted = ps.executeUpdate();
				}
				connection.commit();
			} catch (SQLException e) {
				connection.rollback();
				throw e;
			} finally {
				// Auto-commit is restored before the connection goes back to the pool, whether the
				// deletes succeeded or failed.
				connection.setAutoCommit(true);
			}
			if (deleted > 0) {
				// The factory drops the role only after the commit and only if the role row
				// existed.
				ObjectPermissionFactory.deleteRole(roleId);
			}
			return deleted > 0;
		} catch (SQLException e) {
			throw daoException("deleteRole", e);
		} finally {
			ADSConnectionPool.release(connection);
		}
	}

	/** Grants the role access to every object (the com.ads.master permission) and reloads its grants. */
	public final boolean grantRoleAccess(String updateBy, String roleName) throws DaoException {
		RolesVo role = getRoleByName(roleName);
		if (role == null) {
			return false;
		}
		Connection connection = null;
		PreparedStatement ps = null;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, Q + "grantpermission");
			ps.setString(1, role.getRoleId());
			ps.setString(2, MASTER_PERMISSION);
			// The insert count decides the result, but the factory resyncs the role's permissions
			// either way.
			boolean granted = ps.executeUpdate() > 0;
			logger.info("Role {} granted {} by {}", roleName, MASTER_PERMISSION, updateBy);
			ObjectPermissionFactory.syncRolePermissions(role.getRoleId());
			return granted;
		} catch (SQLException e) {
			throw daoException("grantRoleAccess", e);
		} finally {
			ADSConnectionPool.release(ps, connection);
		}
	}

	/**
	 * Whether the permission map (table name to access level: 0 none, 1 read, 2 write) lets the
	 * table be read (read) or written.
	 */
	public final boolean hasPermissionWithOption(HashMap<String, Integer> permissionMap, String dbTableName, boolean read) throws DaoException {
		if (permissionMap == null || dbTableName == null) {
			return false;
		}
		// The exact name is tried first, then the upper-cased one: "orders" finds key "ORDERS",
		// but "ORDERS" does not find key "orders".
		Integer level = permissionMap.get(dbTableName);
		if (level == null) {
			level = permissionMap.get(dbTableName.toUpperCase());
		}
		// Reading needs level 1 or higher and writing needs 2, so level 1 with read false gives
		// false.
		return level != null && level >= (read ? 1 : 2);
	}

	private List<RolesVo> queryRoles(String key, String... params) throws DaoException {
		List<RolesVo> roles = new ArrayList<>();
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, key);
			// Binds the varargs as strings in order starting at parameter 1; a call without params
			// binds nothing.
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				RolesVo role = new RolesVo();
				role.setRoleId(rs.getString("ROLE_ID"));
				role.setRoleName(rs.getString("ROLE_NAME"));
				role.setRoleDescr(rs.getString("ROLE_DESCR"));
				role.setBusinessName(rs.getString("BUSINESS_NAME"));
				role.setRoleType(rs.getString("ROLE_TYPE"));
				role.setCreatedBy(rs.getString("CREATED_BY"));
				// Dates are kept as the strings the driver returns.
				role.setCreatedDateTime(rs.getString("CREATED_DATE"));
				role.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				role.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE"));
				roles.add(role);
			}
		} catch (SQLException e) {
			throw daoException("queryRoles", e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return roles;
	}

	private static DaoException daoException(String method, SQLException e) {
		logger.error("Exception occurred in " + method + " method: " + e.getMessage(), e);
		// The DaoException keeps only the message; the full SQLException goes to the log.
		return new DaoException(e.getMessage());
	}
}
