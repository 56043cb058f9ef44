package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.CustomTypeForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Finds the ids of objects named in an import (systems, environments, tables, columns, glossary
 * terms, rules, policies and custom objects) by their name and path, the custom asset types there
 * are, and saves the key values read for imported associations.
 * <p>
 * Names and paths come lower-cased from the importer and are matched ignoring case. A path is the
 * system name for an environment, "system\environment" for a table, "system\environment\table"
 * for a column, and the catalog path "A/B/C" for a glossary object. An id that is found replaces
 * the -1 kept under the object's name in the given map; a connection passed in is used and left
 * open, none (null) takes one of the pool.
 */
public class ObjectAccessHelper {

	private static final Logger logger = LogManager.getLogger(ObjectAccessHelper.class);

	/**
	 * Prefix of the query keys: fill with "systemid" runs the query
	 * "com.security.objectaccesshelper.systemid".
	 */
	private static final String Q = "com.security.objectaccesshelper.";

	/**
	 * A single backslash, so a column's table path reads like "sales\prod\orders".
	 */
	private static final String PATH_SEPARATOR = "\\";

	private final UserDetails userDetails;

	public ObjectAccessHelper() {
		this(null);
	}

	public ObjectAccessHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * The object type ids of the custom asset types (not the built-in term, rule and policy
	 * types), enabled ones only unless includeDisabled.
	 */
	public List<Integer> loadCustomTypeIds(Connection conn, boolean includeDisabled) {
		List<Integer> ids = new ArrayList<>();
		// The service's flag asks for enabled types only, hence the negation.
		for (CustomTypeForm type : new CustomTypeService(userDetails).getCustomTypes(!includeDisabled, conn)) {
			// System-based types are skipped; only the rest count as custom asset types.
			if (!type.isSystemBased()) {
				ids.add(type.getObjectTypeId());
			}
		}
		return ids;
	}

	public static void fillSystemIds(String systemName, HashMap<String, Integer> ids, Connection conn) {
		fill(ids, systemName, conn, "systemid", systemName);
	}

	public static void fillEnvironmentIds(String environmentName, String systemName, HashMap<String, Integer> ids,
			Connection conn) {
		fill(ids, environmentName, conn, "environmentid", systemName, environmentName);
	}

	public static void fillTableIds(String environmentName, String systemName, String tableName,
			HashMap<String, Integer> ids, Connection conn) {
		fill(ids, tableName, conn, "tableid", systemName, environmentName, tableName);
	}

	/**
	 * The column's id goes into the map of its table path ("system\environment\table") within the
	 * map of all column paths, which gets that path when it has none yet.
	 */
	public static void fillColumnIds(String columnName, String tableName, String environmentName, String systemName,
			HashMap<String, HashMap<String, Integer>> idsByPath, Connection conn) {
		// Built from the names as passed, not lower-cased, so it has to match how the caller reads
		// the map back.
		String path = systemName + PATH_SEPARATOR + environmentName + PATH_SEPARATOR + tableName;
		fill(idsByPath.computeIfAbsent(path, p -> new HashMap<>()), columnName, conn, "columnid", systemName,
				environmentName, tableName, columnName);
	}

	public static void fillTermIds(String termName, String catalogPath, HashMap<String, Integer> ids, Connection conn) {
		fillInCatalog(ids, termName, catalogPath, AMMObjectTypes.BGM_TERM_CATALOG_ID, conn, "termid");
	}

	public static void fillRuleIds(String ruleName, String catalogPath, HashMap<String, Integer> ids, Connection conn) {
		fillInCatalog(ids, ruleName, catalogPath, AMMObjectTypes.BGM_RULE_CATALOG_ID, conn, "ruleid");
	}

	public static void fillPolicyIds(String policyName, String catalogPath, HashMap<String, Integer> ids, Connection conn) {
		fillInCatalog(ids, policyName, catalogPath, AMMObjectTypes.BGM_POLICY_CATALOG_ID, conn, "policyid");
	}

	/** A custom object of the asset type whose object type id is objectTypeId. */
	public static void fillCustomTypeIds(String objectTypeId, String objectName, String catalogPath,
			HashMap<String, Integer> ids, Connection conn) {
		// A non-numeric objectTypeId throws NumberFormatException before any connection is taken;
		// an unknown type leaves the map unchanged.
		CustomTypeForm type = new CustomTypeService().getCustomTypeForm(Integer.parseInt(objectTypeId));
		if (type == null) {
			return;
		}
		// Released below only when taken from the pool here; a connection passed in stays open for
		// the caller.
		Connection con = conn != null ? conn : ADSConnectionPool.getConnection();
		try {
			String catalogId = catalogId(con, catalogPath, type.getCatalogTypeId());
			if (catalogId != null) {
				// The query's parameters are bound in this order: catalog id, object type id,
				// name.
				fill(ids, objectName, con, "customobjectid", catalogId, objectTypeId, objectName);
			}
		} finally {
			if (conn == null) {
				ADSConnectionPool.release(con);
			}
		}
	}

	private static void fillInCatalog(HashMap<String, Integer> ids, String name, String catalogPath, String catalogTypeId,
			Connection conn, String query) {
		Connection con = conn != null ? conn : ADSConnectionPool.getConnection();
		try {
			String catalogId = catalogId(con, catalogPath, Integer.parseInt(catalogTypeId));
			if (catalogId != null) {
				fill(ids, name, con, query, catalogId, name);
			}
		} finally {
			if (conn == null) {
				ADSConnectionPool.release(con);
			}
		}
	}

	/** The id of the last catalog of the path from the top level, or null when it is not there. */
	private static String catalogId(Connection con, String catalogPath, int catalogTypeId) {
		Map<String, String> ids = CacheEntry.resolveIds(con, false, Collections.singletonList(catalogPath), 0,
				catalogTypeId, null, null, true);
		// The resolved ids are keyed by the upper-cased path, so "a/b/c" is looked up as "A/B/C".
		return ids.get(catalogPath.toUpperCase());
	}

	/** Runs the query with the values (compared lower-cased) and puts the first id under the name. */
	private static void fill(HashMap<String, Integer> ids, String name, Connection conn, String query, String... values) {
		Connection con = conn != null ? conn : ADSConnectionPool.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = SqlQueryLoader.prepareStatement(con, Q + query);
			for (int i = 0; i < values.length; i++) {
				// Parameters are 1-based and lower-cased. A null value throws
				// NullPointerException, which the catch below does not take, though finally still
				// releases.
				ps.setString(i + 1, values[i].toLowerCase());
			}
			rs = ps.executeQuery();
			// Only the first row counts. With no row, or on SQLException, the name keeps whatever
			// it held, such as -1.
			if (rs.next()) {
				ids.put(name, rs.getInt(1));
			}
		} catch (SQLException e) {
			logger.error("Exception occurred while finding the id of " + name + " (" + query + ")", e);
		} finally {
			ADSConnectionPool.release(rs, ps);
			// A connection passed in stays open for the caller.
			if (conn == null) {
				ADSConnectionPool.release(con);
			}
		}
	}

	/**
	 * Saves the key values read for each association (keyed by association id) on that
	 * association: its key values are kept with the relationship master's id as object type id (the
	 * definitions are the master's key values, so their object id is that id). Only keys the master
	 * defines (keyDefinitions, by key name) are kept; each takes the type and display settings of
	 * its definition. customTypeData and the connection are accepted for the importer's sake: the
	 * key values are saved in a transaction of their own.
	 */
	public void saveObjectKeyValues(Map<String, List<KeyValue>> keyValuesByAssociation,
			HashMap<String, KeyValue> keyDefinitions, UserDetails user, boolean customTypeData, Connection conn,
			boolean connflag) {
		// The given user wins over the one this helper was made with.
		KeyValueDataService service = new KeyValueDataService(user != null ? user : userDetails);
		for (Map.Entry<String, List<KeyValue>> entry : keyValuesByAssociation.entrySet()) {
			if (entry.getKey() == null || entry.getValue() == null) {
				continue;
			}
			List<KeyValue> toSave = new ArrayList<>();
			for (KeyValue read : entry.getValue()) {
				// Without definitions no key is kept, so the association is skipped before
				// keyDefinitions is read at the owner step.
				KeyValue definition = keyDefinitions == null ? null : keyDefinitions.get(read.getKey());
				if (definition == null) {
					continue;
				}
				KeyValue kv = new KeyValue();
				// Key name, type, order and visibility come from the definition; only the value
				// comes from what was read.
				kv.setKey(definition.getKey());
				kv.setValue(read.getValue());
				kv.setType(definition.getType());
				kv.setOrder(definition.getOrder());
				kv.setVisibility(definition.getVisibility());
				toSave.add(kv);
			}
			if (toSave.isEmpty()) {
				continue;
			}
			KeyValue owner = new KeyValue();
			owner.setObjectId(entry.getKey());
			// Reached only when at least one definition was found, so keyDefinitions is non-null
			// and not empty here. The first definition's object id serves as the master's id.
			owner.setObjectTypeId(keyDefinitions.values().iterator().next().getObjectId());
			// A failed save is only logged; the remaining associations are still saved.
			if (!service.saveKeyValues(owner, toSave).isRequestSuccess()) {
				logger.error("The key values of association " + entry.getKey() + " were not saved");
			}
		}
	}
}
