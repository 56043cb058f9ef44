/*
 * Reads and writes proposed-asset rows through named queries whose keys start with Q, each run by
 * NodeEmailSettings on a pooled connection that is released in a finally block. getProposedAssets
 * loads every row and then filters, sorts and pages it in memory. Writes return a RequestStatus
 * whose user object is the insert result or the number of rows changed. SQL errors are logged, and
 * the caller gets a failed status or an empty list. rejectAsset reads the stored row and changes
 * its status only while it is PROPOSED.
 */
package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.raldaro.proposedassets.vo.ProposedAsset;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The proposed assets (PROPOSED_ASSETS): listing, reading, storing, deleting and rejecting them.
 */
public class ProposedAssetDao {

	private static final Logger logger = LogManager.getLogger(ProposedAssetDao.class);

	/**
	 * Prefixes each query key, so "byid" is looked up as "com.security.proposedassetdao.byid".
	 */
	static final String Q = "com.security.proposedassetdao.";

	static final String PROPOSED = "PROPOSED";

	/** The fields a list can be searched and sorted by, with their columns. */
	private static final Map<String, String> FIELDS = new HashMap<>();
	static {
		// Keys are the request's field names. Keys in searchParams or sortBy that are not listed
		// here are skipped.
		FIELDS.put("name", "NAME");
		FIELDS.put("description", "DESCRIPTION");
		FIELDS.put("path", "PATH");
		FIELDS.put("status", "STATUS");
		FIELDS.put("objectTypeId", "OBJECT_TYPE_ID");
		FIELDS.put("createdBy", "CREATED_BY");
	}

	public final UserDetails userDetails;

	public ProposedAssetDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * The proposed assets whose fields contain the values of searchParams (ignoring case), sorted
	 * by the fields of sortBy ("asc" or "desc"; by id when none), page pageNo (from 1) of pageSize
	 * (0: all).
	 */
	public JSONArray getProposedAssets(JSONObject searchParams, HashMap<String, String> sortBy, int pageSize, int pageNo) {
		List<Map<String, Object>> rows = rows("all");
		rows.removeIf(row -> {
			for (String field : searchParams.keySet()) {
				String column = FIELDS.get(field);
				String wanted = searchParams.optString(field, "").toLowerCase();
				// Every known field must match, so a row is dropped at its first mismatch. A null
				// column reads as "null", so searching "nul" keeps it.
				if (column != null && !String.valueOf(row.get(column)).toLowerCase().contains(wanted)) {
					return true;
				}
			}
			return false;
		});
		if (sortBy != null) {
			Comparator<Map<String, Object>> order = null;
			for (Map.Entry<String, String> sort : sortBy.entrySet()) {
				String column = FIELDS.get(sort.getKey());
				if (column == null) {
					continue;
				}
				// Values are compared as lowercase text, so numbers sort as strings: "10" comes
				// before "9".
				Comparator<Map<String, Object>> byField = Comparator.comparing(row -> String.valueOf(row.get(column)).toLowerCase());
				byField = "desc".equalsIgnoreCase(sort.getValue()) ? byField.reversed() : byField;
				// Later fields break ties of earlier ones, in the HashMap's iteration order of
				// sortBy.
				order = order == null ? byField : order.thenComparing(byField);
			}
			// With no known sort field, rows stay in the order the query returned them.
			if (order != null) {
				rows.sort(order);
			}
		}
		JSONArray page = new JSONArray();
		// The offset is (pageNo - 1) * pageSize, so pageNo 3 with pageSize 20 skips 40 rows. A
		// pageNo of 0 or below is treated as 1. The long cast keeps the product from overflowing
		// int.
		for (Map<String, Object> row : GlossaryObjectStore.page(rows, (long) Math.max(pageNo - 1, 0) * pageSize, pageSize)) {
			JSONObject asset = new JSONObject();
			row.forEach((column, value) -> asset.put(column, value == null ? JSONObject.NULL : String.valueOf(value)));
			page.put(asset);
		}
		return page;
	}

	/** The proposed asset with that id, or null. */
	public ProposedAsset getAsset(int id) {
		List<Map<String, Object>> rows = rows("byid", id);
		if (rows.isEmpty()) {
			return null;
		}
		Map<String, Object> row = rows.get(0);
		ProposedAsset asset = new ProposedAsset();
		asset.setId(id);
		asset.setName((String) row.get("NAME"));
		asset.setDescription((String) row.get("DESCRIPTION"));
		asset.setPath((String) row.get("PATH"));
		// This requires a non-null numeric OBJECT_TYPE_ID; a null value throws
		// NullPointerException.
		asset.setObjectTypeId(((Number) row.get("OBJECT_TYPE_ID")).intValue());
		asset.setStatus((String) row.get("STATUS"));
		asset.setCreatedBy((String) row.get("CREATED_BY"));
		return asset;
	}

	/** The ids of the proposed assets still waiting with that name, path and type. */
	List<Map<String, Object>> findProposed(ProposedAsset asset) {
		// Name and path are trimmed and lowercased before binding. A null path is bound as the
		// text "null".
		return rows("samename", asset.getName().trim().toLowerCase(), String.valueOf(asset.getPath()).trim().toLowerCase(),
				asset.getObjectTypeId());
	}

	RequestStatus insert(ProposedAsset asset) {
		// The user id is bound twice, filling two placeholders of the insert query.
		return write("insert", asset.getName().trim(), asset.getDescription(), asset.getPath(), asset.getObjectTypeId(), userId(), userId());
	}

	RequestStatus update(ProposedAsset asset) {
		return write("update", asset.getName().trim(), asset.getDescription(), asset.getPath(), asset.getObjectTypeId(), userId(),
				asset.getId());
	}

	RequestStatus setStatus(int id, String status, Integer assetId) {
		// assetId may be null, as it is when rejectAsset passes it.
		return write("setstatus", status, assetId, userId(), id);
	}

	public RequestStatus deleteAsset(Integer id) {
		return write("delete", id);
	}

	/** Rejects a proposed asset that is still waiting. */
	public RequestStatus rejectAsset(ProposedAsset asset) {
		ProposedAsset stored = getAsset(asset.getId());
		// Rows already past PROPOSED, or absent, fail without any write.
		if (stored == null || !PROPOSED.equals(stored.getStatus())) {
			return new RequestStatus(false, "No proposed asset " + asset.getId() + " is waiting");
		}
		return setStatus(asset.getId(), "REJECTED", null);
	}

	private String userId() {
		return userDetails == null ? null : userDetails.getUserId();
	}

	/** Runs an insert, update or delete; the user object is the new id (insert) or the row count. */
	private RequestStatus write(String key, Object... params) {
		Connection con = ADSConnectionPool.getConnection();
		try {
			// Inserts go through NodeEmailSettings.insert with the "ID" column. Other writes
			// report the row count, and any result above 0 counts as success.
			int result = "insert".equals(key) ? NodeEmailSettings.insert(con, Q + key, "ID", params) : NodeEmailSettings.exec(con, Q + key, params);
			RequestStatus status = new RequestStatus(result > 0, result > 0 ? "Proposed asset saved" : "No proposed asset changed");
			status.setUserObject(result);
			return status;
		} catch (SQLException e) {
			logger.error("Exception Occured while writing proposed assets (" + key + ")", e);
			// The failure carries the exception message and no user object.
			return new RequestStatus(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	private static List<Map<String, Object>> rows(String key, Object... params) {
		Connection con = ADSConnectionPool.getConnection();
		try {
			return NodeEmailSettings.rows(con, Q + key, params);
		} catch (SQLException e) {
			logger.error("Exception Occured while reading proposed assets (" + key + ")", e);
			// A read error looks the same as no rows, so getAsset then returns null.
			return new ArrayList<>();
		} finally {
			ADSConnectionPool.release(con);
		}
	}
}
