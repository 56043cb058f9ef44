package com.security;

import com.ads.businessglossary.form.CustomObjectForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Custom objects (BG_CUSTOM_OBJECTS: objects of the custom asset types) of the glossary catalogs,
 * as the copy/move of custom objects and the data value score read and replace them. The object
 * type of a listing is the criteria's "objectTypeId" (-1 or absent: any type).
 */
public class CustomObjectService {

	private static final Logger logger = LogManager.getLogger(CustomObjectService.class.getName());

	/**
	 * One store is shared by all instances; its calls here never receive the user.
	 */
	private static final GlossaryObjectStore store = new GlossaryObjectStore("customobjects", new CustomObjectRowMapper(), true);

	private final UserDetails userDetails;

	/**
	 * Without a user, getUserDetails returns null.
	 */
	public CustomObjectService() {
		this(null);
	}

	public CustomObjectService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	private static int objectTypeOf(JSONObject criteria) {
		// Both null criteria and an absent key give -1, meaning any type.
		return criteria == null ? -1 : criteria.optInt("objectTypeId", -1);
	}

	/** Number of custom objects of all catalogs matching the criteria (object type, initial letter). */
	public int countObjects(Connection connection, boolean useConnection, CustomObjectForm form, JSONObject criteria, JSONObject options) {
		// The given connection is used only when useConnection is true; otherwise null is passed.
		// A null form gives catalog -1.
		return store.count(useConnection ? connection : null, form == null ? -1 : form.getCatalogId(), objectTypeOf(criteria), criteria);
	}

	/** Custom objects of all catalogs matching the criteria, from row rowCount, pageSize rows (0: all). */
	public List<CustomObjectForm> getObjects(Connection connection, int rowCount, long pageSize, JSONObject criteria, JSONObject options) {
		return store.list(connection, -1, objectTypeOf(criteria), criteria, options, rowCount, pageSize);
	}

	/** Custom objects of the catalog of the given form (and of its object type when set) matching the criteria. */
	public List<CustomObjectForm> getCatalogObjects(int rowCount, long pageSize, CustomObjectForm catalog, JSONObject criteria,
			JSONObject options) {
		// The catalog form's own object type wins when it is positive; 0 or less falls back to the
		// criteria.
		int objectTypeId = catalog.getObjectTypeId() > 0 ? catalog.getObjectTypeId() : objectTypeOf(criteria);
		return store.list(null, catalog.getCatalogId(), objectTypeId, criteria, options, rowCount, pageSize);
	}

	/** The ids of the custom objects of a catalog, by object type id. */
	public Map<Integer, List<Integer>> getObjectIdsByCatalog(int catalogId) {
		Map<Integer, List<Integer>> idsByType = new HashMap<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.glossaryobjects.customobjects.idsbycatalog");
			ps.setInt(1, catalogId);
			rs = ps.executeQuery();
			while (rs.next()) {
				// Groups the ids by type; a type without objects gets no entry. The map has no
				// order.
				idsByType.computeIfAbsent(rs.getInt("OBJECT_TYPE_ID"), k -> new ArrayList<>()).add(rs.getInt("ID"));
			}
		} catch (SQLException e) {
			// On failure, the ids grouped so far are returned, possibly none.
			logger.error("Exception Occured in getObjectIdsByCatalog for catalog " + catalogId, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return idsByType;
	}

	/** Deletes the custom objects with the given ids. */
	public static boolean deleteObjects(List<Integer> objectIds) {
		// Runs with a null connection.
		return store.delete(null, objectIds);
	}
}
