package com.security;

import com.ads.businessglossary.form.CustomTypeForm;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Looks up the business glossary's asset types (custom types) by name and lists them; the types
 * themselves come from {@link CustomTypeService}. Built with a data source, the lookups read the
 * types through that data source instead of the application cache.
 */
public class CustomTypeLookup extends CustomTypeService {

	private static final Logger logger = LogManager.getLogger(CustomTypeLookup.class.getName());

	/**
	 * Static: the data source constructor sets it for every instance, including the ones lookupId
	 * creates later. Volatile, so other threads see the change.
	 */
	private static volatile DataSource dataSource;

	public CustomTypeLookup() {
	}

	public CustomTypeLookup(UserDetails userDetails) {
		super(userDetails);
	}

	/** Makes the lookups of all instances read the types through the given data source. */
	public CustomTypeLookup(DataSource source) {
		// Replaces any data source set earlier.
		dataSource = source;
	}

	/**
	 * The custom types, all or only the enabled ones, optionally only the one with the given name
	 * (ignoring case). A connection given is used to read them; null arguments mean: the shared
	 * data source or cache, all types, any name.
	 */
	public List<CustomTypeForm> loadCustomTypes(Connection connection, Boolean enabledOnly, String name) {
		List<CustomTypeForm> result = new ArrayList<>();
		Connection con = connection;
		boolean own = false;
		try {
			// A caller's connection wins over the data source. Only a connection taken here is
			// closed in finally; the caller's is never closed.
			if (con == null && dataSource != null) {
				con = dataSource.getConnection();
				own = true;
			}
			// A null enabledOnly lists all types.
			for (CustomTypeForm type : getCustomTypes(Boolean.TRUE.equals(enabledOnly), con)) {
				// Only the requested name is trimmed, so " Foo " matches a type named "Foo".
				if (name == null || name.trim().equalsIgnoreCase(type.getName())) {
					result.add(type);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured while loading the custom types", e);
		} finally {
			if (own) {
				try {
					con.close();
				} catch (SQLException e) {
					logger.error("Unable to close the connection", e);
				}
			}
		}
		return result;
	}

	/** The object type id of the asset type with the given name (ignoring case), or -1 when there is none. */
	public static int lookupId(String assetTypeName) {
		if (assetTypeName == null) {
			return -1;
		}
		List<CustomTypeForm> types = new CustomTypeLookup().loadCustomTypes(null, null, assetTypeName);
		// When several types share a name ignoring case, the first in display order is taken.
		return types.isEmpty() ? -1 : types.get(0).getObjectTypeId();
	}
}
