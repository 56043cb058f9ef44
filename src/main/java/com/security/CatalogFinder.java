package com.security;

import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Finds the catalogs (categories, BG_CATEGORIES) of the business glossary: by id, or those
 * holding a given object type with their path from the root catalog.
 */
public class CatalogFinder {

	private static final Logger logger = LogManager.getLogger(CatalogFinder.class.getName());

	/**
	 * Joins both the names in hierarchyPath and the ids in parentPathIds.
	 */
	static final String PATH_SEPARATOR = "/";

	/**
	 * Null when built with the no-argument constructor.
	 */
	public final UserDetails userDetails;

	public CatalogFinder() {
		this(null);
	}

	public CatalogFinder(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	/** All catalogs by id, in name order; a catalog's type is its OBJECT_TYPE_ID (term, policy, rule or custom catalog). */
	static Map<Integer, BGMCategoryForm> loadAll() {
		// Insertion order keeps the query's row order, which findCategories and loadCategories
		// follow.
		Map<Integer, BGMCategoryForm> catalogs = new LinkedHashMap<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.catalogfinder.all");
			rs = ps.executeQuery();
			while (rs.next()) {
				BGMCategoryForm form = new BGMCategoryForm();
				form.setCategoryId(rs.getInt("CATEGORY_ID"));
				form.setCategoryName(rs.getString("CATEGORY_NAME"));
				form.setCategoryDescription(rs.getString("CATEGORY_DESCRIPTION"));
				// JDBC getInt gives 0 for a NULL parent, so root catalogs carry parent 0.
				form.setParentCategoryId(rs.getInt("PARENT_CATEGORY_ID"));
				form.setCatalogTypeId(rs.getInt("OBJECT_TYPE_ID"));
				form.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
				// A repeated CATEGORY_ID replaces the earlier form but keeps its first position.
				catalogs.put(form.getCategoryId(), form);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured while loading the glossary catalogs", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return catalogs;
	}

	/**
	 * The path of a catalog from its root catalog, names joined by "/"; ids joined likewise go to
	 * parentPathIds. A parent missing from the map ends the path.
	 */
	static void fillPath(BGMCategoryForm catalog, Map<Integer, BGMCategoryForm> catalogs) {
		StringBuilder path = new StringBuilder(catalog.getCategoryName());
		StringBuilder ids = new StringBuilder(String.valueOf(catalog.getCategoryId()));
		BGMCategoryForm parent = catalogs.get(catalog.getParentCategoryId());
		int depth = 0;
		// Bounding the walk by the number of catalogs stops a cycle in the parent ids from looping
		// forever; coming back to the catalog itself also stops it. Example: Sales (7) under
		// Finance (3, a root) gives "Finance/Sales" and "3/7".
		while (parent != null && parent != catalog && depth++ < catalogs.size()) {
			path.insert(0, parent.getCategoryName() + PATH_SEPARATOR);
			ids.insert(0, parent.getCategoryId() + PATH_SEPARATOR);
			parent = catalogs.get(parent.getParentCategoryId());
		}
		// The form in the map is changed in place, so every holder of the map sees the path.
		catalog.setHierarchyPath(path.toString());
		catalog.setParentPathIds(ids.toString());
	}

	/** The catalog type holding objects of the given object type (the type itself when it is a catalog type). */
	static String catalogTypeOf(String objectTypeId) {
		if (AMMObjectTypes.BGM_TERM_ID.equals(objectTypeId)) {
			return AMMObjectTypes.BGM_TERM_CATALOG_ID;
		} else if (AMMObjectTypes.BGM_POLICY_ID.equals(objectTypeId)) {
			return AMMObjectTypes.BGM_POLICY_CATALOG_ID;
		} else if (AMMObjectTypes.BGM_RULE_ID.equals(objectTypeId)) {
			return AMMObjectTypes.BGM_RULE_CATALOG_ID;
		}
		// objectTypeId must not be null: trim then throws NullPointerException, which is not
		// caught.
		try {
			CustomTypeForm customType = new CustomTypeService().getCustomTypeForm(Integer.parseInt(objectTypeId.trim()));
			// A custom type is used only when the service returns the very type asked for.
			if (customType != null && customType.getObjectTypeId() == Integer.parseInt(objectTypeId.trim())) {
				return String.valueOf(customType.getCatalogTypeId());
			}
		} catch (NumberFormatException e) {
			logger.error("Invalid object type id: " + objectTypeId);
		}
		// An unknown or non-numeric id is returned as given, so a catalog type id passed directly
		// matches its own catalogs.
		return objectTypeId;
	}

	/** The catalogs holding objects of the given object type, each with its path. */
	public List<BGMCategoryForm> findCategories(String objectTypeId) {
		Map<Integer, BGMCategoryForm> catalogs = loadAll();
		String catalogTypeId = catalogTypeOf(objectTypeId);
		List<BGMCategoryForm> result = new ArrayList<>();
		for (BGMCategoryForm catalog : catalogs.values()) {
			// Compared as text: "05" or " 5" never matches, since String.valueOf gives no padding.
			if (String.valueOf(catalog.getCatalogTypeId()).equals(catalogTypeId)) {
				fillPath(catalog, catalogs);
				result.add(catalog);
			}
		}
		return result;
	}

	/**
	 * The catalogs with the given ids, in the order of the ids; unknown ids are skipped. A
	 * catalog type id other than 0 keeps only catalogs of that type; pageSize other than 0 returns
	 * at most pageSize catalogs from position rowCount.
	 */
	public List<Catalog> findCatalogs(List<Integer> catalogIds, int rowCount, int pageSize, int catalogTypeId) {
		Map<Integer, BGMCategoryForm> catalogs = loadAll();
		List<Catalog> result = new ArrayList<>();
		// Repeated ids give repeated entries.
		for (Integer id : catalogIds) {
			BGMCategoryForm form = catalogs.get(id);
			if (form == null || (catalogTypeId != 0 && form.getCatalogTypeId() != catalogTypeId)) {
				continue;
			}
			Catalog catalog = new Catalog();
			catalog.setCatalogId(form.getCategoryId());
			catalog.setCatalogTypeId(form.getCatalogTypeId());
			catalog.setParentCatalogId(form.getParentCategoryId());
			catalog.setName(form.getCategoryName());
			result.add(catalog);
		}
		// Paging counts only the catalogs left after the type filter.
		return GlossaryObjectStore.page(result, rowCount, pageSize);
	}

	/**
	 * The object id of the business glossary module, under which the glossary-wide data stewards
	 * are kept; the same for administrators and other users.
	 */
	public int getBgmObjectId(int admin) {
		// admin does not change the result.
		return Integer.parseInt(AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID);
	}
}
