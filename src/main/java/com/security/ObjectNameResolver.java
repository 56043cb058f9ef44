package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Resolves metadata objects to what lies behind them: environments (by id) to their system and
 * environment names, tables to their columns, and an environment to its stored OAuth token JSON
 * (ENVIRONMENT_OAUTH).
 */
public class ObjectNameResolver {

	private static final Logger logger = LogManager.getLogger(ObjectNameResolver.class.getName());

	private final UserDetails userDetails;

	public ObjectNameResolver() {
		this(null);
	}

	public ObjectNameResolver(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	/** The ids of the columns of a table. */
	public static List<Integer> resolve(Integer tableId) {
		// A null tableId throws NullPointerException.
		return new SystemEnvironmentHelper().getColumnIds(tableId.longValue());
	}

	/** System and environment names of the environments with the given ids; unknown ids are skipped. */
	public static List<MetadataConfiguration> getMetadataConfigurations(List<String> environmentIds) {
		List<MetadataConfiguration> configurations = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			// One statement serves every id; its parameter is set again for each.
			ps = SqlQueryLoader.prepareStatement(con, "com.security.objectnameresolver.environment");
			for (String id : environmentIds) {
				// A non-numeric id ends the loop through the catch below; configurations found
				// before it are still returned.
				ps.setLong(1, Long.parseLong(id.trim()));
				// Each result set is closed before the statement runs again.
				try (ResultSet rs = ps.executeQuery()) {
					if (rs.next()) {
						MetadataConfiguration configuration = new MetadataConfiguration();
						configuration.sceId = rs.getString("SCE_ID");
						configuration.systemName = rs.getString("SYSTEM_NAME");
						configuration.environmentName = rs.getString("SYSTEM_ENV_NAME");
						configurations.add(configuration);
					}
				}
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getMetadataConfigurations for " + environmentIds, e);
		} finally {
			ADSConnectionPool.release(ps, con);
		}
		return configurations;
	}

	/** The OAuth JSON stored for an environment; an empty object when none is stored. */
	public JSONObject fetchOAuthJson(String environmentId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.objectnameresolver.fetchoauth");
			ps.setLong(1, Long.parseLong(environmentId.trim()));
			rs = ps.executeQuery();
			// No row and a NULL column both fall through to the empty object.
			if (rs.next() && rs.getString(1) != null) {
				// Malformed JSON throws JSONException, a runtime exception that the catch below
				// does not take.
				return new JSONObject(rs.getString(1));
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in fetchOAuthJson for environment " + environmentId, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return new JSONObject();
	}

	/** Stores (replaces) the OAuth JSON of an environment; true when stored. */
	public boolean saveOAuthJson(String environmentId, String json) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			// Parsed before a connection is taken, so a bad id returns false without using the
			// pool.
			long id = Long.parseLong(environmentId.trim());
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.objectnameresolver.updateoauth");
			ps.setString(1, json);
			ps.setLong(2, id);
			// No row updated means the environment has no stored JSON yet, so it is inserted. The
			// insert takes the id first, then the JSON.
			if (ps.executeUpdate() == 0) {
				// The update statement is released before ps is reassigned; finally releases the
				// insert statement.
				ADSConnectionPool.release(ps);
				ps = SqlQueryLoader.prepareStatement(con, "com.security.objectnameresolver.insertoauth");
				ps.setLong(1, id);
				ps.setString(2, json);
				ps.executeUpdate();
			}
			return true;
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in saveOAuthJson for environment " + environmentId, e);
			return false;
		} finally {
			ADSConnectionPool.release(ps, con);
		}
	}
}
