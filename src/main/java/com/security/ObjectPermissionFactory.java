package com.security;

import com.ads.api.beans.common.APIConstants;
import com.ads.users.permissions.Permission;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.zalnorex.mm.util.CryptoLibrary;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cache of the security roles and the permissions they grant, and of the per-user settings files.
 * <p>
 * A permission is named by a key such as "com.ads.mm.permission.bgm.businessterms..." and defined
 * once in the repository (its function id, parent, description, and the object type, action and
 * module it guards); each role grants or withholds every permission. The cache holds, per role, a
 * copy of every permission with its enabled flag for that role. Object permissions are looked up by
 * (object type, action, module); permissions of custom types carry the custom type id after an
 * underscore.
 * <p>
 * Changes made on another instance arrive as events (ResourceManagerEventListener) and are applied
 * with {@link #createRole}, {@link #updateRole}, {@link #deleteRole} and
 * {@link #syncRolePermissions}.
 */
public class ObjectPermissionFactory {

	private static final Logger logger = LogManager.getLogger(ObjectPermissionFactory.class);

	/**
	 * refreshRolePermissions strips this prefix, so "com.ads.roles.Steward" and "Steward" name the
	 * same role.
	 */
	private static final String ROLE_KEY_PREFIX = "com.ads.roles.";
	private static final String USER_IMAGE_KEY = "userImage";

	/** Permission definitions by permission name, in display order. */
	private static volatile Map<String, Permission> definitions = new LinkedHashMap<>();
	/** Function id of each permission name. */
	private static volatile Map<String, Integer> functionIds = new HashMap<>();
	/** Id of the object type each permission guards, by permission name. */
	private static volatile Map<String, Integer> objectTypeIds = new HashMap<>();
	/** Role, then permission name, to the role's copy of the permission. */
	private static final HashMap<RolesVo, HashMap<String, Permission>> permissionMap = new HashMap<>();

	/**
	 * ConcurrentHashMap takes no null key, so getUserImage, updateUserImage, removeUserImage and
	 * removeUserSettings need a non-null userId; settingsOf checks for null itself.
	 */
	private static final Map<String, JSONObject> userSettings = new ConcurrentHashMap<>();
	private static final Map<String, byte[]> userImages = new ConcurrentHashMap<>();

	private ObjectPermissionFactory() {
	}

	// ---------------------------------------------------------------- loading

	/** Loads the permission definitions, the roles and every role's grants from the repository. */
	public static void loadPermissionMap() {
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// Definitions come first: readRolePermissions copies each role's permissions from them
			// and maps grants through functionIds.
			loadDefinitions(connection);
			List<RolesVo> roles = readRoles(connection);
			// Filled outside the lock and swapped in under it, so readers never see a half-loaded
			// map and the repository reads do not block them.
			HashMap<RolesVo, HashMap<String, Permission>> loaded = new HashMap<>();
			for (RolesVo role : roles) {
				loaded.put(role, readRolePermissions(connection, role.getRoleId()));
			}
			synchronized (permissionMap) {
				permissionMap.clear();
				permissionMap.putAll(loaded);
			}
			logger.info("Loaded " + definitions.size() + " permissions for " + roles.size() + " roles");
		} catch (SQLException e) {
			// The role map keeps its previous contents; definitions already replaced by then stay
			// replaced.
			logger.error("Exception occurred in loadPermissionMap method: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(connection);
		}
	}

	/** Reads the grants of the role again (the role's own fields are taken as given). */
	public static void loadRolePermissions(RolesVo role) {
		if (role == null || role.getRoleId() == null) {
			return;
		}
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// Loaded on demand so a single role can be read before the full load.
			if (definitions.isEmpty()) {
				loadDefinitions(connection);
			}
			HashMap<String, Permission> permissions = readRolePermissions(connection, role.getRoleId());
			synchronized (permissionMap) {
				// When an equal role is already cached, put alone would keep the old key object;
				// removing first makes the given role the key.
				permissionMap.remove(role);
				permissionMap.put(role, permissions);
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in loadRolePermissions method: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(connection);
		}
	}

	/** Reads the role (by name, or by its "com.ads.roles." key) and its grants again. */
	public static void refreshRolePermissions(String roleName) {
		if (roleName == null) {
			return;
		}
		// Example: "com.ads.roles.Steward" gives "Steward".
		String name = roleName.startsWith(ROLE_KEY_PREFIX) ? roleName.substring(ROLE_KEY_PREFIX.length()) : roleName;
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			RolesVo role = null;
			for (RolesVo candidate : readRoles(connection)) {
				// The first case-insensitive match wins.
				if (name.equalsIgnoreCase(candidate.getRoleName())) {
					role = candidate;
					break;
				}
			}
			if (role == null) {
				logger.warn("refreshRolePermissions: no role named " + name);
				return;
			}
			if (definitions.isEmpty()) {
				loadDefinitions(connection);
			}
			HashMap<String, Permission> permissions = readRolePermissions(connection, role.getRoleId());
			synchronized (permissionMap) {
				// Same remove-then-put, so the freshly read role replaces the cached key.
				permissionMap.remove(role);
				permissionMap.put(role, permissions);
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in refreshRolePermissions method: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(connection);
		}
	}

	private static void loadDefinitions(Connection connection) throws SQLException {
		Map<String, Permission> loaded = new LinkedHashMap<>();
		Map<String, Integer> ids = new HashMap<>();
		Map<String, Integer> typeIds = new HashMap<>();
		Map<Integer, String> namesById = new HashMap<>();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.security.objectpermissionfactory.selectpermissions");
			rs = pstmt.executeQuery();
			Map<String, Integer> parents = new HashMap<>();
			while (rs.next()) {
				Permission permission = new Permission();
				String name = rs.getString("PERMISSION_NAME").trim();
				permission.setId(name);
				permission.setPermissionName(name);
				permission.setDescription(rs.getString("DESCRIPTION"));
				permission.setPermissionDescription(rs.getString("DESCRIPTION"));
				permission.setObjectType(rs.getString("OBJECT_TYPE"));
				permission.setActionName(toAction(rs.getString("ACTION_NAME")));
				String module = rs.getString("MODULE");
				// An unset module stays null; such a permission matches only lookups that pass no
				// module.
				permission.setModule(module == null ? null : APIConstants.Module.getModule(module.trim()));
				permission.setDisplayOrder(rs.getFloat("DISPLAY_ORDER"));
				permission.setSensitive(rs.getInt("SENSITIVE") == 1);
				int parentId = rs.getInt("PARENT_ID");
				// getInt gives 0 for SQL NULL; wasNull tells a missing parent from a parent with
				// id 0.
				if (!rs.wasNull()) {
					parents.put(name, parentId);
				}
				int objectTypeId = rs.getInt("OBJECT_TYPE_ID");
				if (!rs.wasNull()) {
					typeIds.put(name, objectTypeId);
				}
				loaded.put(name, permission);
				ids.put(name, rs.getInt("FUNCTION_ID"));
				// With two rows of one function id, the later name wins here.
				namesById.put(rs.getInt("FUNCTION_ID"), name);
			}
			// Resolved after all rows are read, as a parent may come after its child. A parent id
			// with no permission leaves parentId unset.
			parents.forEach((name, parentId) -> {
				String parentName = namesById.get(parentId);
				if (parentName != null) {
					loaded.get(name).setParentId(parentName);
				}
			});
		} finally {
			ADSConnectionPool.release(rs, pstmt);
		}
		// Assigned only after the whole read succeeded, so an exception leaves the previous maps
		// in place. Each map is swapped whole and never changed afterwards, which is why readers
		// copy the reference into a local once.
		definitions = loaded;
		functionIds = ids;
		objectTypeIds = typeIds;
	}

	private static PermissionServiceUtil.OBJECT_ACTION toAction(String action) {
		if (action == null || action.trim().isEmpty()) {
			return null;
		}
		try {
			// Matched by constant name, ignoring case. Blank or unknown actions become null, and
			// the == checks in the lookups then match such a permission only to a null action.
			return PermissionServiceUtil.OBJECT_ACTION.valueOf(action.trim().toUpperCase());
		} catch (IllegalArgumentException e) {
			logger.warn("Unknown permission action " + action);
			return null;
		}
	}

	private static List<RolesVo> readRoles(Connection connection) throws SQLException {
		List<RolesVo> roles = new ArrayList<>();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.security.objectpermissionfactory.selectroles");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				RolesVo role = new RolesVo();
				role.setRoleId(rs.getString("ROLE_ID"));
				// Both ids take the same column.
				role.setRoId(rs.getString("ROLE_ID"));
				role.setRoleName(rs.getString("ROLE_NAME"));
				role.setRoleDescr(rs.getString("ROLE_DESCR"));
				role.setBusinessName(rs.getString("BUSINESS_NAME"));
				role.setRoleType(rs.getString("ROLE_TYPE"));
				role.setCreatedBy(rs.getString("CREATED_BY"));
				role.setCreatedDateTime(rs.getString("CREATED_DATE"));
				role.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				role.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE"));
				roles.add(role);
			}
		} finally {
			ADSConnectionPool.release(rs, pstmt);
		}
		return roles;
	}

	/** Every defined permission, enabled where the role grants it. */
	private static HashMap<String, Permission> readRolePermissions(Connection connection, String roleId) throws SQLException {
		Map<Integer, Boolean> grants = new HashMap<>();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.security.objectpermissionfactory.selectrolepermissions");
			pstmt.setString(1, roleId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// Only ENABLED = 1 grants. A function listed twice keeps its last row.
				grants.put(rs.getInt("FUNCTION_ID"), rs.getInt("ENABLED") == 1);
			}
		} finally {
			ADSConnectionPool.release(rs, pstmt);
		}
		HashMap<String, Permission> permissions = new HashMap<>();
		Map<String, Integer> ids = functionIds;
		for (Permission definition : definitions.values()) {
			Permission copy = copyOf(definition);
			// A permission without a function id or without a grant row looks up null and ends up
			// disabled.
			copy.setEnabled(Boolean.TRUE.equals(grants.get(ids.get(definition.getPermissionName()))));
			permissions.put(copy.getPermissionName(), copy);
		}
		return permissions;
	}

	private static Permission copyOf(Permission definition) {
		try {
			Permission copy = (Permission) definition.clone();
			// The copy gets a child list of its own instead of whatever clone left there.
			copy.assignChildPermissionsList(new ArrayList<>());
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- role cache

	public static HashMap<RolesVo, HashMap<String, Permission>> getPermissionMap() {
		// The live map: callers reading or iterating it must synchronize on it, as the methods
		// here do.
		return permissionMap;
	}

	/** The role's permissions by name, or null for a role not in the cache. */
	public static HashMap<String, Permission> getPermissionMap(RolesVo role) {
		if (role == null) {
			return null;
		}
		synchronized (permissionMap) {
			// The cached inner map itself, not a copy; changes to it show in the cache.
			return permissionMap.get(role);
		}
	}

	/** Per role, its permissions by function id. */
	public static HashMap<RolesVo, HashMap<Integer, Permission>> getRolePermissionMap() {
		HashMap<RolesVo, HashMap<Integer, Permission>> rolePermissions = new HashMap<>();
		Map<String, Integer> ids = functionIds;
		synchronized (permissionMap) {
			permissionMap.forEach((role, permissions) -> {
				HashMap<Integer, Permission> byId = new HashMap<>();
				permissions.forEach((name, permission) -> {
					// Names without a function id are left out.
					Integer id = ids.get(name);
					if (id != null) {
						byId.put(id, permission);
					}
				});
				rolePermissions.put(role, byId);
			});
		}
		return rolePermissions;
	}

	/** Whether the role (by id) holds the permission (by name) enabled. */
	public static boolean hasPermission(String roleId, String permissionName) {
		synchronized (permissionMap) {
			for (Map.Entry<RolesVo, HashMap<String, Permission>> entry : permissionMap.entrySet()) {
				// Matched by role id, not by RolesVo equality; the first role with that id
				// decides.
				if (Objects.equals(entry.getKey().getRoleId(), roleId)) {
					Permission permission = entry.getValue().get(permissionName);
					return permission != null && permission.isEnabled();
				}
			}
		}
		return false;
	}

	/** The cached role of that name (case-insensitive), or null. */
	public static RolesVo getRoleByName(String roleName) {
		if (roleName == null) {
			return null;
		}
		synchronized (permissionMap) {
			for (RolesVo role : permissionMap.keySet()) {
				// The argument is trimmed, the stored name is not.
				if (roleName.trim().equalsIgnoreCase(role.getRoleName())) {
					return role;
				}
			}
		}
		return null;
	}

	public static RolesVo getRoleVo(String roleName) {
		return getRoleByName(roleName);
	}

	public static RolesVo getRolesVo(String roleName) {
		return getRoleByName(roleName);
	}

	/** Adds a role created elsewhere to the cache, granting nothing until its grants are synced. */
	public static void createRole(RolesVo role) {
		if (role == null || role.getRoleId() == null) {
			return;
		}
		HashMap<String, Permission> permissions = new HashMap<>();
		// With no definitions loaded yet, the role gets an empty map.
		for (Permission definition : definitions.values()) {
			Permission copy = copyOf(definition);
			copy.setEnabled(false);
			permissions.put(copy.getPermissionName(), copy);
		}
		synchronized (permissionMap) {
			// A role already cached keeps its grants.
			permissionMap.putIfAbsent(role, permissions);
		}
	}

	/** Reads the grants of the cached role with that id from the repository. */
	public static void syncRolePermissions(String roleId) {
		RolesVo role = findRole(roleId);
		if (role != null) {
			loadRolePermissions(role);
		}
	}

	public static void updateRole(String roleId, String roleDescr, String businessName, String roleType) {
		RolesVo role = findRole(roleId);
		if (role != null) {
			// Set on the cached key object itself. The role name is not changed, and a role not in
			// the cache is ignored.
			role.setRoleDescr(roleDescr);
			role.setBusinessName(businessName);
			role.setRoleType(roleType);
		}
	}

	public static void deleteRole(String roleId) {
		RolesVo role = findRole(roleId);
		if (role != null) {
			synchronized (permissionMap) {
				permissionMap.remove(role);
			}
		}
	}

	private static RolesVo findRole(String roleId) {
		synchronized (permissionMap) {
			for (RolesVo role : permissionMap.keySet()) {
				if (Objects.equals(role.getRoleId(), roleId)) {
					return role;
				}
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- object permissions

	/**
	 * The name of the permission guarding the action on the object type (e.g. "BGM_TERM") within
	 * the module, or null when none is defined.
	 */
	public static String getObjectPermission(String objectType, PermissionServiceUtil.OBJECT_ACTION action,
			APIConstants.Module module) {
		if (objectType == null) {
			return null;
		}
		for (Permission permission : definitions.values()) {
			// The first match in display order wins; a null module matches any module.
			if (objectType.trim().equalsIgnoreCase(permission.getObjectType()) && permission.getActionName() == action
					&& (module == null || permission.getModule() == module)) {
				return permission.getPermissionName();
			}
		}
		return null;
	}

	/** The same, for the object type given by its id. */
	public static String getObjectPermission(int objectTypeId, PermissionServiceUtil.OBJECT_ACTION action,
			APIConstants.Module module) {
		Map<String, Integer> typeIds = objectTypeIds;
		for (Permission permission : definitions.values()) {
			Integer typeId = typeIds.get(permission.getPermissionName());
			// Permissions without an object type id never match.
			if (typeId != null && typeId == objectTypeId && permission.getActionName() == action
					&& (module == null || permission.getModule() == module)) {
				return permission.getPermissionName();
			}
		}
		return null;
	}

	public static String getPermission(String objectType, PermissionServiceUtil.OBJECT_ACTION action, APIConstants.Module module) {
		return getObjectPermission(objectType, action, module);
	}

	public static String create(String objectType, PermissionServiceUtil.OBJECT_ACTION action, APIConstants.Module module) {
		return getObjectPermission(objectType, action, module);
	}

	public static String createPermission(String objectType, PermissionServiceUtil.OBJECT_ACTION action, APIConstants.Module module) {
		return getObjectPermission(objectType, action, module);
	}

	public static String forObject(String objectType, PermissionServiceUtil.OBJECT_ACTION action, APIConstants.Module module) {
		return getObjectPermission(objectType, action, module);
	}

	/** The permission of a custom type: the object permission followed by "_" and the type id. */
	public static String getCustomTypePermission(String objectType, PermissionServiceUtil.OBJECT_ACTION action,
			APIConstants.Module module, String customTypeId) {
		String permission = getObjectPermission(objectType, action, module);
		// For example, permission "P" and type id "12" give "P_12".
		return permission == null ? null : permission + "_" + customTypeId;
	}

	/** The permission (function) guarding the action on the object type, as a request checks it. */
	public static String getFunctionId(int objectTypeId, PermissionServiceUtil.OBJECT_ACTION action, APIConstants.Module module) {
		return getObjectPermission(objectTypeId, action, module);
	}

	// ---------------------------------------------------------------- user settings

	/** The user's image, or null when the user has none. */
	public static byte[] getUserImage(String userId) {
		byte[] image = userImages.get(userId);
		// Only found images are cached, so a user without one has the settings checked on each
		// call.
		if (image == null) {
			image = readUserImage(userId);
			if (image != null) {
				userImages.put(userId, image);
			}
		}
		return image;
	}

	/** Reads the user's image again from the settings file. */
	public static void updateUserImage(String userId) {
		// The cached settings are dropped first so the file is read again.
		userSettings.remove(userId);
		byte[] image = readUserImage(userId);
		if (image == null) {
			userImages.remove(userId);
		} else {
			userImages.put(userId, image);
		}
	}

	public static void removeUserImage(String userId) {
		userImages.remove(userId);
		JSONObject settings = userSettings.get(userId);
		if (settings != null) {
			// Only the cached settings lose the image; the file is unchanged.
			settings.remove(USER_IMAGE_KEY);
		}
	}

	public static void removeUserSettings(String userId) {
		userImages.remove(userId);
		userSettings.remove(userId);
	}

	public static boolean hasUserSettings(String userId) {
		return settingsOf(userId) != null;
	}

	/** The user's picture, or else the default image at the given path (null when neither is read). */
	public static byte[] getUserSetting(String userId, String defaultImagePath) {
		byte[] image = getUserImage(userId);
		if (image != null) {
			return image;
		}
		try {
			// Read on each call; the default image is not cached.
			return Files.readAllBytes(new File(defaultImagePath).toPath());
		} catch (IOException e) {
			logger.error("The default image " + defaultImagePath + " could not be read: " + e.getMessage());
			return null;
		}
	}

	/** All the user's settings as JSON text bytes, without the image, or null. */
	public static byte[] getUserSettings(String userId) {
		JSONObject settings = settingsOf(userId);
		if (settings == null) {
			return null;
		}
		// Copied through its text so removing the image leaves the cached settings intact.
		JSONObject withoutImage = new JSONObject(settings.toString());
		withoutImage.remove(USER_IMAGE_KEY);
		return withoutImage.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] readUserImage(String userId) {
		JSONObject settings = settingsOf(userId);
		if (settings == null || !settings.has(USER_IMAGE_KEY)) {
			return null;
		}
		try {
			// stored as the Base64 text of the picture, encrypted
			String encoded = new CryptoLibrary().decrypt(settings.getString(USER_IMAGE_KEY));
			// The MIME decoder skips line breaks in the Base64 text.
			return Base64.getMimeDecoder().decode(encoded);
		} catch (RuntimeException e) {
			logger.error("The image of user " + ApplicationUtil.replaceCLRFString(userId) + " could not be read: " + e.getMessage());
			return null;
		}
	}

	private static JSONObject settingsOf(String userId) {
		if (userId == null) {
			return null;
		}
		JSONObject settings = userSettings.get(userId);
		if (settings != null) {
			return settings;
		}
		File file = settingsFile(userId);
		if (!file.isFile()) {
			// A missing file is not cached, so it is looked for again on the next call.
			return null;
		}
		try {
			String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
			// An empty file counts as no settings.
			if (content.isEmpty()) {
				return null;
			}
			settings = new JSONObject(content);
			// Cached until removeUserSettings or updateUserImage drops it; later edits of the file
			// are not seen before then.
			userSettings.put(userId, settings);
			return settings;
		} catch (IOException | JSONException e) {
			logger.error("The settings of user " + ApplicationUtil.replaceCLRFString(userId) + " could not be read: " + e.getMessage());
			return null;
		}
	}

	/** The same file UserSettingsManager writes. */
	private static File settingsFile(String userId) {
		String separator = ApplicationUtil.AMM_FILE_SEPERATOR;
		// getName keeps only what follows the last / or \ of the user id, so "a/b" reads "b.json"
		// within UserSettings.
		return new File(FilenameUtils.normalize(ApplicationUtil.getDocumentsBasePath() + separator + "Settings" + separator
				+ "UserSettings" + separator + FilenameUtils.getName(userId) + ".json"));
	}
}
