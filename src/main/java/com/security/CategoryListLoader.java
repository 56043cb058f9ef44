package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads the business glossary catalogs (BG_CATEGORIES) of one catalog type that a user may see:
 * all of them for a holder of the master permission, else the catalogs assigned to the user or to
 * one of the user's roles (ADS_OBJECT_TO_OBJECT_SCOPE) and every catalog below those.
 */
public class CategoryListLoader {

	private static final Logger logger = LogManager.getLogger(CategoryListLoader.class.getName());

	private final UserDetails userDetails;

	public CategoryListLoader(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/** Every catalog of the type below the parent (-1: the whole type), at every level. */
	public List<BGMCategoryForm> loadCategories(int parentCategoryId, int catalogTypeId) {
		// No object counts, every level.
		return loadCategories(parentCategoryId, catalogTypeId, false, true);
	}

	/**
	 * The catalogs of the type below the parent catalog (-1: the whole type): its direct children,
	 * or with allLevels every catalog below it. countObjects fills each catalog's count of the
	 * objects it holds (bgmTermCount). Null when the catalogs cannot be read.
	 */
	public List<BGMCategoryForm> loadCategories(int parentCategoryId, int catalogTypeId, boolean countObjects, boolean allLevels) {
		Map<Integer, BGMCategoryForm> catalogs = CatalogFinder.loadAll();
		// keySet is a view of the loaded map; it is only read here.
		Set<Integer> visible = AppSecurity.isPermitted(AppSecurity.PERMISSION_NAME_ACCESS_WITHOUT_ASSIGNING_TO_PROJECT, userDetails)
				? catalogs.keySet() : assignedWithDescendants(catalogs);
		Map<Integer, Integer> counts = countObjects ? countObjects() : new HashMap<>();
		// Null only when counting failed: one failure gives null rather than a list with zero
		// counts.
		if (counts == null) {
			return null;
		}
		List<BGMCategoryForm> result = new ArrayList<>();
		for (BGMCategoryForm catalog : catalogs.values()) {
			// isBelow comes last, as it may walk the whole parent chain.
			if (catalog.getCatalogTypeId() != catalogTypeId || !visible.contains(catalog.getCategoryId())
					|| !isBelow(catalog, parentCategoryId, allLevels, catalogs)) {
				continue;
			}
			CatalogFinder.fillPath(catalog, catalogs);
			// A catalog with no row in the counts holds 0 objects.
			catalog.setBgmTermCount(counts.getOrDefault(catalog.getCategoryId(), 0));
			result.add(catalog);
		}
		return result;
	}

	/**
	 * parentCategoryId -1 means the whole type: every catalog with allLevels, else the roots
	 * (parent 0). A catalog is never below its own id, since the walk starts at its parent.
	 */
	private static boolean isBelow(BGMCategoryForm catalog, int parentCategoryId, boolean allLevels, Map<Integer, BGMCategoryForm> catalogs) {
		if (parentCategoryId == -1) {
			return allLevels || catalog.getParentCategoryId() == 0;
		}
		if (!allLevels) {
			return catalog.getParentCategoryId() == parentCategoryId;
		}
		BGMCategoryForm parent = catalogs.get(catalog.getParentCategoryId());
		// The depth bound stops a cycle in parent ids. Example: with parent 3 and allLevels, 9
		// under 7 under 3 is below, 3 itself is not.
		for (int depth = 0; parent != null && depth < catalogs.size(); depth++) {
			if (parent.getCategoryId() == parentCategoryId) {
				return true;
			}
			parent = catalogs.get(parent.getParentCategoryId());
		}
		return false;
	}

	/** The catalogs assigned to the user or the user's roles, and all catalogs below them. */
	private Set<Integer> assignedWithDescendants(Map<Integer, BGMCategoryForm> catalogs) {
		Set<Integer> visible = new HashSet<>();
		// Without a user nothing is visible.
		if (userDetails == null) {
			return visible;
		}
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.categorylistloader.assignedcatalogs");
			// The user id is bound twice, once with the user object type and once with the role
			// object type.
			ps.setString(1, AMMObjectTypes.ADS_USER_ID);
			ps.setString(2, userDetails.getUserId());
			ps.setString(3, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			ps.setString(4, userDetails.getUserId());
			rs = ps.executeQuery();
			while (rs.next()) {
				visible.add(rs.getInt("OBJECT_ID"));
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured while reading the catalogs assigned to " + userDetails.getUserId(), e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		// One pass is enough whatever the map order: each catalog walks its whole ancestor chain,
		// and only catalogs with a visible ancestor are added.
		for (BGMCategoryForm catalog : catalogs.values()) {
			BGMCategoryForm parent = catalogs.get(catalog.getParentCategoryId());
			for (int depth = 0; parent != null && depth < catalogs.size(); depth++) {
				if (visible.contains(parent.getCategoryId())) {
					visible.add(catalog.getCategoryId());
					break;
				}
				parent = catalogs.get(parent.getParentCategoryId());
			}
		}
		return visible;
	}

	/** The count of terms, policies, rules or custom objects of each catalog. */
	private static Map<Integer, Integer> countObjects() {
		Map<Integer, Integer> counts = new HashMap<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.categorylistloader.objectcounts");
			rs = ps.executeQuery();
			while (rs.next()) {
				counts.put(rs.getInt("CATALOG_ID"), rs.getInt("OBJ_COUNT"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured while counting the objects of the glossary catalogs", e);
			// Null, not an empty map, so loadCategories can tell a failure from catalogs without
			// objects.
			return null;
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return counts;
	}
}
