package com.ads.api.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.security.ConnectionPoolManager;
import com.security.DatabaseAdapterFactory;
import com.security.DatabaseMetadataReader;
import com.security.MetadataEnvironmentService;
import com.security.JdbcEnvironmentLoader;

import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Entry point of the metadata (system manager) API: reading an environment's metadata, scanning
 * an environment's source database into it and versioning it, on behalf of the user the token
 * resolves to. Changing an environment needs the user's permission on it.
 */
public class SystemManagerUtil extends BaseUtil {

	private static final Logger logger = LogManager.getLogger(SystemManagerUtil.class.getName());

	public SystemManagerUtil(String token) {
		super(token);
	}

	public SystemManagerUtil(String tokenType, String token) {
		super(tokenType, token);
	}

	/**
	 * False when the token resolved to no user, so every entry point refuses before reading
	 * anything. Otherwise the environment id is checked as an SM_ENVIRONMENT object.
	 */
	private boolean permitted(int environmentId) {
		return getUserDetails() != null
				&& ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID, getUserDetails());
	}

	private static RequestStatus denied() {
		return new RequestStatus(false, "Permission denied");
	}

	/**
	 * The metadata of an environment as JSON: input "environmentId" and optional "fillOptions"
	 * (0: the environment alone, else with its tables and columns).
	 */
	public JSONObject getMetadata(JSONObject input) throws Exception {
		// A missing or non-numeric environmentId makes getInt throw a JSONException.
		int environmentId = input.getInt("environmentId");
		if (!permitted(environmentId)) {
			// Thrown rather than returned, as this method answers JSON, not a status.
			throw new Exception("Permission denied");
		}
		// fillOptions defaults to 1, so tables and columns come along unless 0 is given.
		SMEnvironment environment = new MetadataEnvironmentService(this).getEnvironment(environmentId, input.optInt("fillOptions", 1), false, 0, 0);
		if (environment == null) {
			// An unknown environment yields an empty object, not an error.
			return new JSONObject();
		}
		// Jackson writes the bean, and the text is read back as an org.json object.
		return new JSONObject(new ObjectMapper().writeValueAsString(environment));
	}

	/**
	 * Scans the source database of an environment (connection details of the environment,
	 * scan settings of the helper) and stores the result under the operation: FRESH_UPLOAD
	 * reloads the environment, APPEND adds new objects, UPDATE_APPEND also updates existing ones,
	 * UPDATE_APPEND_INVALIDATE also invalidates those no longer in the source.
	 */
	public RequestStatus scanIntoEnvironment(int environmentId, DBHelper dbHelper, DBProperties.Operation operation) {
		if (!permitted(environmentId)) {
			return denied();
		}
		SMEnvironment stored = new SystemEnvironmentHelper(getUserDetails()).getEnvironmentById(environmentId);
		if (stored == null) {
			return new RequestStatus(false, "Environment " + environmentId + " not found");
		}
		String systemId = String.valueOf(stored.getSystemId());
		// Found by the environment's system id and environment name; shut down in the finally
		// block.
		ConnectionPoolManager pool = new MetaDataLoader().getSystemConnectionPool(systemId, stored.getSystemEnvironmentName());
		if (pool == null) {
			return new RequestStatus(false, "Environment " + environmentId + " has no connection");
		}
		try {
			// The environment's own connection names the database type and reader. The first pass
			// lists the objects of the helper's schemas and object types, the second reads those
			// objects with their columns and keys.
			dbHelper.setDatabaseType(pool.properties.getDatabaseType());
			// no schema named: every schema, as the readers take an empty setting
			dbHelper.setDatabaseSchema(StringUtils.defaultString(dbHelper.getDatabaseSchema()));
			// A database name set on the helper wins, then the one the connection names. Failing
			// both, the URL text after the last "/" up to "?" is used: "sales?useSSL=false" gives
			// "sales".
			if (StringUtils.isBlank(dbHelper.getDatabaseName())) {
				// else the database the URL names, e.g. jdbc:mysql://host:3306/sales?useSSL=false
				dbHelper.setDatabaseName(StringUtils.defaultIfBlank(pool.properties.getDatabaseName(),
						StringUtils.substringBefore(StringUtils.substringAfterLast(pool.properties.getUrl(), "/"), "?")));
			}
			// First pass: the object list only, with an empty selection.
			DBEnvironment listed = reader(dbHelper).createEnvironment(stored.getSystemId(), stored.getSystemEnvironmentName(),
					getUserDetails().getUserId(), dbHelper, true, false, pool, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
					new ArrayList<>());
			// Each listed object becomes a key in the form selectionKey gives, which is the form
			// the second pass takes as its selection.
			List<String> selected = new ArrayList<>();
			for (DBTable table : listed.getTableMap().values()) {
				selected.add(selectionKey(table, dbHelper.getDatabaseType()));
			}
			// With nothing listed, the listing is saved as it is and no second pass runs.
			DBEnvironment environment = selected.isEmpty() ? listed
					: reader(dbHelper).createEnvironment(stored.getSystemId(), stored.getSystemEnvironmentName(),
							getUserDetails().getUserId(), dbHelper, false, true, pool, new ArrayList<>(), new ArrayList<>(),
							new ArrayList<>(), selected);
			// The stored environment's id is set on the result, so the save is made under this
			// environment.
			environment.setEnvironmentId(environmentId);
			// The flags come from the operation: FRESH_UPLOAD sets the first and fifth,
			// UPDATE_APPEND_INVALIDATE the second, UPDATE_APPEND the sixth. APPEND sets none of
			// them.
			DBOperationHelper result = MetaDataLoader.saveEnvironment(operation == DBProperties.Operation.FRESH_UPLOAD,
					operation == DBProperties.Operation.UPDATE_APPEND_INVALIDATE, true, environment,
					operation == DBProperties.Operation.FRESH_UPLOAD, operation == DBProperties.Operation.UPDATE_APPEND, dbHelper,
					dbHelper.isImportSdi());
			return new RequestStatus(result.isSuccessful(), result.getMessage());
		} catch (RuntimeException e) {
			logger.error("Exception Occured while scanning environment " + environmentId, e);
			return new RequestStatus(false, e.getMessage());
		} finally {
			// Runs after success and failure alike, so no scan leaves the pool running.
			if (pool != null) {
				pool.shutdown();
			}
		}
	}

	/** The reader the factory picks for the helper's database type; other types read over JDBC. */
	private static DatabaseMetadataReader reader(DBHelper dbHelper) {
		DatabaseMetadataReader reader = DatabaseAdapterFactory.createAdapter(dbHelper.getDatabaseType());
		// A null from the factory falls back to reading over JDBC.
		return reader == null ? new JdbcEnvironmentLoader() : reader;
	}

	/**
	 * A listed object as the readers take a selection: "name (schema)", "name (schema)(VIEW)" or
	 * "name (schema)(actual)(SYNONYM)"; MySQL names tables of its one database without the schema.
	 */
	static String selectionKey(DBTable table, DBProperties.DatabaseType type) {
		String schema = table.getSchemaName();
		String name = table.getTableNameWithoutSchema();
		// The schema is left out on MySQL, when blank, and for "DefaultSchema". On another type,
		// ORDERS in schema SALES gives "ORDERS (SALES)"; as a view, "ORDERS (SALES)(VIEW)"; as a
		// synonym of T, "ORDERS (SALES)(T)(SYNONYM)". On MySQL it is just "ORDERS".
		boolean qualified = type != DBProperties.DatabaseType.MYSQL && StringUtils.isNotBlank(schema)
				&& !"DefaultSchema".equals(schema);
		String key = qualified ? name + " (" + schema + ")" : name;
		if (table.getTableType() == DBTable.TableType.VIEW) {
			return key + "(VIEW)";
		}
		return table.getTableType() == DBTable.TableType.SYNONYM ? key + "(" + table.getActualTableName() + ")(SYNONYM)" : key;
	}

	/** Versions an environment: its current state is kept as a version with the description and label. */
	public RequestStatus versionEnvironment(int environmentId, String description, String versionLabel) {
		if (!permitted(environmentId)) {
			return denied();
		}
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(getUserDetails());
		SMEnvironment environment = helper.getEnvironmentById(environmentId);
		if (environment == null) {
			return new RequestStatus(false, "Environment " + environmentId + " not found");
		}
		// Set on the loaded environment so the helper stores them with the version it makes.
		environment.setChangeDescription(description);
		environment.setVersionLabel(versionLabel);
		return helper.versionEnvironment(environment);
	}
}
