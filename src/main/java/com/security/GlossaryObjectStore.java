package com.security;

import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Listing, counting and deleting the objects of one kind of business glossary object (terms,
 * policies, rules, custom objects) for the glossary DAOs. Each kind has its named queries under
 * {@code com.security.glossaryobjects.<kind>.}:
 * <ul>
 * <li>list / count: params catalog id (twice; -1 for all catalogs), object type id (twice; -1
 * for any, custom objects only) and a name pattern (LIKE, upper case);</li>
 * <li>delete: param object id.</li>
 * </ul>
 * The criteria of a list may hold "SelectedLetter" (an initial letter, or "All") and paging
 * ("rowCount" = first row, "pageSize" = number of rows; 0 for no paging), in the criteria or in
 * the options. A connection passed in is the caller's (its transaction) and is not released.
 */
final class GlossaryObjectStore {

	private static final Logger logger = LogManager.getLogger(GlossaryObjectStore.class.getName());

	private final String kind;
	private final ListRowMapper mapper;
	private final boolean typed;

	GlossaryObjectStore(String kind, ListRowMapper mapper, boolean typed) {
		this.kind = kind;
		this.mapper = mapper;
		this.typed = typed;
	}

	/** The LIKE pattern of the "SelectedLetter" criterion: any name for "All" or none given. */
	static String namePattern(JSONObject criteria) {
		// Example: "a " gives "A%". Null criteria and a missing letter both give "%".
		String letter = criteria == null ? "" : criteria.optString("SelectedLetter", "All").trim();
		if (letter.isEmpty() || "All".equalsIgnoreCase(letter)) {
			return "%";
		}
		return letter.toUpperCase() + "%";
	}

	/** The paging value of the criteria or, when absent there, of the options; 0 when absent. */
	static long paging(String key, JSONObject criteria, JSONObject options) {
		// A key present in the criteria wins even when it is not a number, which then gives 0; the
		// options are not consulted.
		if (criteria != null && criteria.has(key)) {
			return criteria.optLong(key, 0);
		}
		return options != null ? options.optLong(key, 0) : 0;
	}

	/** The rows from rowCount on, at most pageSize of them (all when pageSize is 0). */
	static <T> List<T> page(List<T> rows, long rowCount, long pageSize) {
		// Without paging the mapper's list itself is returned, not a copy.
		if (pageSize <= 0 && rowCount <= 0) {
			return rows;
		}
		// Example: 25 rows, rowCount 20, pageSize 10 give rows 20 to 24. A rowCount of 30 gives an
		// empty list.
		int from = (int) Math.min(Math.max(rowCount, 0), rows.size());
		int to = pageSize <= 0 ? rows.size() : (int) Math.min(rows.size(), from + pageSize);
		// Copied, so the page is not a view into the full list.
		return new ArrayList<>(rows.subList(from, to));
	}

	@SuppressWarnings("unchecked")
	<T> List<T> list(Connection given, int catalogId, int objectTypeId, JSONObject criteria, JSONObject options,
			long rowCount, long pageSize) {
		Connection con = given;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			ps = SqlQueryLoader.prepareStatement(con, "com.security.glossaryobjects." + kind + ".list");
			bind(ps, catalogId, objectTypeId, namePattern(criteria));
			rs = ps.executeQuery();
			List<T> rows = (List<T>) mapper.mapRows(rs);
			// Arguments above 0 override the paging in the criteria and options.
			long first = rowCount > 0 ? rowCount : paging("rowCount", criteria, options);
			long size = pageSize > 0 ? pageSize : paging("pageSize", criteria, options);
			return page(rows, first, size);
		} catch (SQLException e) {
			logger.error("Exception Occured while listing glossary " + kind, e);
			return Collections.emptyList();
		} finally {
			// Only a connection opened here is released; a passed connection stays open for the
			// caller's transaction.
			release(rs, ps, given == null ? con : null);
		}
	}

	int count(Connection given, int catalogId, int objectTypeId, JSONObject criteria) {
		Connection con = given;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			ps = SqlQueryLoader.prepareStatement(con, "com.security.glossaryobjects." + kind + ".count");
			bind(ps, catalogId, objectTypeId, namePattern(criteria));
			rs = ps.executeQuery();
			// A count query returning no row gives 0.
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			logger.error("Exception Occured while counting glossary " + kind, e);
			return 0;
		} finally {
			release(rs, ps, given == null ? con : null);
		}
	}

	/** Deletes the objects with the given ids; true when the batch ran. */
	boolean delete(Connection given, List<Integer> ids) {
		// With no ids, no connection is opened and the result is true.
		if (ids == null || ids.isEmpty()) {
			return true;
		}
		Connection con = given;
		PreparedStatement ps = null;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			ps = SqlQueryLoader.prepareStatement(con, "com.security.glossaryobjects." + kind + ".delete");
			for (Integer id : ids) {
				ps.setInt(1, id);
				ps.addBatch();
			}
			ps.executeBatch();
			// True only means the batch ran; the per-row update counts are not checked.
			return true;
		} catch (SQLException e) {
			logger.error("Exception Occured while deleting glossary " + kind + " " + ids, e);
			return false;
		} finally {
			release(null, ps, given == null ? con : null);
		}
	}

	/**
	 * The order must match the placeholders of the named queries: catalog twice, then type twice
	 * for custom objects only, then the name pattern last.
	 */
	private void bind(PreparedStatement ps, int catalogId, int objectTypeId, String pattern) throws SQLException {
		int i = 1;
		ps.setInt(i++, catalogId);
		ps.setInt(i++, catalogId);
		if (typed) {
			ps.setInt(i++, objectTypeId);
			ps.setInt(i++, objectTypeId);
		}
		ps.setString(i, pattern);
	}

	private static void release(ResultSet rs, PreparedStatement ps, Connection owned) {
		if (owned != null) {
			ADSConnectionPool.release(rs, ps, owned);
		} else {
			ADSConnectionPool.release(rs, ps);
		}
	}
}
