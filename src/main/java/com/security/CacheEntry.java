package com.security;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;

/**
 * Resolves catalog paths under a target catalog, as copying or moving glossary objects needs: each
 * path "A/B/C" is followed down from the target catalog (BG_CATEGORIES), creating the catalogs that
 * are missing, and gives the id of its last catalog.
 */
public class CacheEntry {

	private static final Logger logger = LogManager.getLogger(CacheEntry.class);

	/**
	 * Prefix of the query keys SqlQueryLoader looks up.
	 */
	private static final String Q = "com.security.cacheentry.";

	/** Prefix of the keys under which resolved catalogs are kept in the request cache. */
	static final String CACHE_KEY = "CATALOG_PATH_ID:";

	private CacheEntry() {
	}

	/**
	 * Resolves each path (relative to the target catalog, segments separated by "/") to the id of its
	 * last catalog, keyed by the upper-cased path. Names match ignoring case. Missing catalogs are
	 * created for the user unless lookupOnly, in which case the path is left out.
	 *
	 * @param connection the caller's connection (used unless ownConnection)
	 * @param ownConnection take and release a connection of the pool instead
	 * @param cache the copy/move request's cache; resolved catalogs are kept there between calls
	 */
	public static Map<String, String> resolveIds(Connection connection, boolean ownConnection, List<String> paths, int targetCatalogId,
			int catalogTypeId, UserDetails userDetails, Map<String, Object> cache, boolean lookupOnly) {
		Map<String, String> ids = new HashMap<>();
		Connection con = ownConnection ? ADSConnectionPool.getConnection() : connection;
		try {
			for (String path : paths) {
				if (StringUtils.isBlank(path)) {
					continue;
				}
				// Each path starts again at the target catalog. For example, "A/B" under catalog 5
				// resolves A under 5, then B under A.
				int parentId = targetCatalogId;
				for (String name : path.split("/")) {
					// Empty segments from leading, trailing or doubled slashes are skipped, so
					// "/A//B/" resolves like "A/B".
					if (name.trim().isEmpty()) {
						continue;
					}
					parentId = resolveChild(con, parentId, name.trim(), catalogTypeId, userDetails, cache, lookupOnly);
					// -1 comes from a missing catalog under lookupOnly, or a creation that
					// returned no key. The rest of the path is then dropped and the path left out.
					if (parentId < 0) {
						break;
					}
				}
				if (parentId >= 0) {
					// Keys are upper-cased, so callers must look up with toUpperCase(). Paths
					// differing only by case share one entry.
					ids.put(path.toUpperCase(), String.valueOf(parentId));
				}
			}
		} catch (SQLException e) {
			// An SQL failure stops all resolving. The paths resolved so far are still returned,
			// and the rest are absent.
			logger.error("Exception occurred in resolveIds method: " + e.getMessage(), e);
		} finally {
			if (ownConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return ids;
	}

	/**
	 * Maps each path, keyed upper-cased as resolveIds keys them, to the target catalog itself: what a
	 * copy/move without the hierarchy uses in place of resolved ids. Paths that differ only by case
	 * keep the first one's entry.
	 */
	static Map<String, String> toTargetCatalog(Collection<String> paths, int targetCatalogId) {
		return paths.stream().collect(Collectors.toMap(k -> k.toUpperCase(), k -> String.valueOf(targetCatalogId), (a, b) -> a));
	}

	/** The id of the child catalog of that name, created when missing (unless lookupOnly: -1). */
	private static int resolveChild(Connection con, int parentId, String name, int catalogTypeId, UserDetails userDetails,
			Map<String, Object> cache, boolean lookupOnly) throws SQLException {
		// The key is the parent id plus the upper-cased name. One resolved catalog then serves
		// every path through that parent, whatever the case.
		String key = CACHE_KEY + parentId + "/" + name.toUpperCase();
		if (cache != null && cache.get(key) != null) {
			return (Integer) cache.get(key);
		}
		int id = -1;
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "findchildcatalog")) {
			ps.setInt(1, parentId);
			ps.setString(2, name);
			ps.setInt(3, catalogTypeId);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					id = rs.getInt("CATEGORY_ID");
				}
			}
		}
		if (id < 0 && !lookupOnly) {
			// CATEGORY_ID is asked back as a generated key. The user id fills both parameters 4
			// and 5, and is null without user details.
			try (PreparedStatement ps = SqlQueryLoader.prepareStatementWithColumnNames(con, Q + "insertcatalog", new String[] { "CATEGORY_ID" })) {
				String userId = userDetails == null ? null : userDetails.getUserId();
				ps.setString(1, name);
				ps.setInt(2, parentId);
				ps.setInt(3, catalogTypeId);
				ps.setString(4, userId);
				ps.setString(5, userId);
				ps.executeUpdate();
				try (ResultSet rs = ps.getGeneratedKeys()) {
					if (rs.next()) {
						id = rs.getInt(1);
					}
				}
			}
		}
		// Misses under lookupOnly are not cached, so a later call allowed to create still creates.
		if (id >= 0 && cache != null) {
			cache.put(key, id);
		}
		return id;
	}
}
