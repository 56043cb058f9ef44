package com.security;

import com.ads.businessglossary.form.CustomTypeForm;
import com.brivonix.resourcemanager.servlets.AMMSpringDataSource;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The business glossary's asset types (custom types, BGM_CUSTOM_TYPES): each is an object type
 * with its catalog type and the features switched on for it (definition, SDI, value score ...).
 * The types are cached for the whole application and reloaded when a custom type event arrives.
 */
public class CustomTypeService {

	private static final Logger logger = LogManager.getLogger(CustomTypeService.class);

	/**
	 * Read without a lock in cached(), so it must stay volatile. It stays null until a load
	 * succeeds.
	 */
	private static volatile List<CustomTypeForm> customTypes;

	/** The repository, for reading the types past the cache (CustomTypeLookup). */
	public final DataSource dataSource = new AMMSpringDataSource();

	public CustomTypeService() {
	}

	/** The custom types are the same for every user; the user is accepted for the callers' sake. */
	public CustomTypeService(UserDetails userDetails) {
	}

	/**
	 * Reloads the cached custom types after one was created, changed or deleted; names are part of
	 * the reload, so a renamed type is seen under its new name.
	 */
	public static synchronized void refreshCustomTypes(boolean namesChanged) {
		// A failed reload keeps the previous cache instead of dropping it. namesChanged only
		// changes the log message.
		List<CustomTypeForm> loaded = load(null);
		if (loaded == null) {
			return;
		}
		customTypes = loaded;
		logger.info("Custom types reloaded" + (namesChanged ? " (names changed)" : ""));
	}

	private static List<CustomTypeForm> cached() {
		List<CustomTypeForm> types = customTypes;
		if (types == null) {
			// Re-read under the lock, so only one thread loads. A failed load is not cached: this
			// call returns an empty list and the next one tries again.
			synchronized (CustomTypeService.class) {
				types = customTypes != null ? customTypes : load(null);
				if (types == null) {
					return Collections.emptyList();
				}
				customTypes = types;
			}
		}
		return types;
	}

	/**
	 * The custom type for an object type id: the type whose own object type is that id, else the
	 * type whose catalogs have that catalog type, else the one with that custom type id; null when
	 * none matches.
	 */
	public CustomTypeForm getCustomTypeForm(int typeId) {
		List<CustomTypeForm> types = cached();
		// The order of the three searches decides ties. An id that is one type's object type id
		// and another type's custom type id resolves to the first type.
		for (CustomTypeForm type : types) {
			if (type.getObjectTypeId() == typeId) {
				return type;
			}
		}
		for (CustomTypeForm type : types) {
			if (type.getCatalogTypeId() == typeId) {
				return type;
			}
		}
		for (CustomTypeForm type : types) {
			if (type.getId() == typeId) {
				return type;
			}
		}
		return null;
	}

	public CustomTypeForm getCustomType(int typeId) {
		return getCustomTypeForm(typeId);
	}

	/** The custom type of an asset type, only when it is enabled. */
	public CustomTypeForm getForm(int typeId) {
		CustomTypeForm type = getCustomTypeForm(typeId);
		// A disabled type gives null, the same as an unknown one.
		return type != null && type.isEnabled() ? type : null;
	}

	/**
	 * All custom types in display order, or only the enabled ones. With a connection given, they are
	 * read through it instead of the cache.
	 */
	public List<CustomTypeForm> getCustomTypes(boolean enabledOnly, Connection connection) {
		// With a connection, the list is read fresh and not stored in the cache.
		List<CustomTypeForm> types = connection == null ? cached() : load(connection);
		List<CustomTypeForm> result = new ArrayList<>();
		for (CustomTypeForm type : types) {
			if (!enabledOnly || type.isEnabled()) {
				result.add(type);
			}
		}
		return result;
	}

	public List<CustomTypeForm> listCustomTypes(boolean enabledOnly, Connection connection) {
		return getCustomTypes(enabledOnly, connection);
	}

	private static List<CustomTypeForm> load(Connection connection) {
		List<CustomTypeForm> types = new ArrayList<>();
		Connection con = connection;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// Only the pooled connection taken here is released in finally; the caller's
			// connection stays open.
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			ps = SqlQueryLoader.prepareStatement(con, "com.security.customtypeservice.loadall");
			rs = ps.executeQuery();
			while (rs.next()) {
				CustomTypeForm type = new CustomTypeForm();
				type.setId(rs.getInt("CUSTOM_TYPE_ID"));
				type.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
				type.setCatalogTypeId(rs.getInt("CATALOG_TYPE_ID"));
				type.setCatalogsTypeId(rs.getInt("CATALOGS_TYPE_ID"));
				type.setName(rs.getString("NAME"));
				type.setEntityTitle(rs.getString("ENTITY_TITLE"));
				type.setDescription(rs.getString("DESCRIPTION"));
				type.setImageIcon(rs.getString("IMAGE_ICON"));
				type.setNodeIcon(rs.getString("NODE_ICON"));
				type.setEntityColor(rs.getString("ENTITY_COLOR"));
				type.setFgColor(rs.getString("FG_COLOR"));
				// A flag is set only for "Y" in any case; null or any other value is false.
				type.setDocsRequried("Y".equalsIgnoreCase(rs.getString("DOCS_REQUIRED")));
				type.setEnabled("Y".equalsIgnoreCase(rs.getString("ENABLED")));
				type.setDefinitionEnabled("Y".equalsIgnoreCase(rs.getString("DEFINITION_ENABLED")));
				type.setSdiEnabled("Y".equalsIgnoreCase(rs.getString("SDI_ENABLED")));
				type.setSystemBased("Y".equalsIgnoreCase(rs.getString("SYSTEM_BASED")));
				type.setModuleId(rs.getInt("MODULE_ID"));
				type.setDisplayOrder(rs.getFloat("DISPLAY_ORDER"));
				types.add(type);
			}
		} catch (SQLException e) {
			logger.error("Exception occured while loading the custom types", e);
			// Without a caller's connection, null signals the failure so the cache is kept. With
			// one, the types read so far are returned.
			if (connection == null) {
				return null;
			}
		} finally {
			ADSConnectionPool.release(rs, ps);
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		// Unmodifiable because the cached list is shared by every thread and caller.
		return Collections.unmodifiableList(types);
	}
}
