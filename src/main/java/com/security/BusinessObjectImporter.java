package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Imports business glossary objects (terms, policies, rules or the objects of a custom asset
 * type) read from an import workbook into their catalogs, and counts the objects of a type.
 */
public class BusinessObjectImporter {

	private static final Logger logger = LogManager.getLogger(BusinessObjectImporter.class.getName());

	/** Import mode adding only objects whose name is not yet in their catalog. */
	public static final int MODE_ADD = 1;

	private final UserDetails userDetails;

	public BusinessObjectImporter(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/** One object to store: its kind, catalog, name and texts. */
	private static final class Row {
		final String kind;
		final int catalogId;
		final int objectTypeId;
		final String name;
		final String description;
		final String definition;
		final String notes;

		Row(String kind, int catalogId, int objectTypeId, String name, String description, String definition, String notes) {
			this.kind = kind;
			this.catalogId = catalogId;
			this.objectTypeId = objectTypeId;
			this.name = name;
			this.description = description;
			this.definition = definition;
			this.notes = notes;
		}
	}

	/**
	 * Type ids are compared as strings because the AMMObjectTypes constants are strings. Any type
	 * that is not a term, policy or rule counts as a custom object type.
	 */
	private static String kindOf(int objectTypeId) {
		String type = String.valueOf(objectTypeId);
		if (type.equals(AMMObjectTypes.BGM_TERM_ID)) {
			return "terms";
		} else if (type.equals(AMMObjectTypes.BGM_POLICY_ID)) {
			return "policies";
		} else if (type.equals(AMMObjectTypes.BGM_RULE_ID)) {
			return "rules";
		}
		return "customobjects";
	}

	/** The catalog a term row names by its path and catalog name (a sheet gives no id), created when missing. */
	private static int termCatalogId(String path, String catalogName, UserDetails user) {
		// A null path gives "/" plus the name, e.g. "/Finance". resolveIds skips the empty
		// segment, so this resolves "Finance" under catalog 0.
		String fullPath = (path == null ? "" : path) + "/" + catalogName;
		// The result is looked up by the upper-cased full path, as resolveIds keys it. This runs
		// on a pooled connection of its own, so catalogs created here are not part of the import's
		// transaction.
		String id = CacheEntry.resolveIds(null, true, List.of(fullPath), 0, Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID), user, null, false)
				.get(fullPath.toUpperCase());
		// 0 when resolveIds gave no id for the path.
		return id == null ? 0 : Integer.parseInt(id);
	}

	private static List<Row> readRows(int objectTypeId, BgmExcelHandler handler, UserDetails user) {
		List<Row> rows = new ArrayList<>();
		String kind = kindOf(objectTypeId);
		switch (kind) {
		case "terms":
			for (BusinessTermForm f : handler.getBusinessTermsList()) {
				// A catalog id from the sheet wins. Only rows without one (0 or less) go by path
				// and name, which may create catalogs.
				int catalogId = f.getCatalogId() > 0 ? f.getCatalogId() : termCatalogId(f.getTermHierarchy(), f.getCategoryName(), user);
				rows.add(new Row(kind, catalogId, objectTypeId, f.getBusinessTermName(), f.getDescription(), f.getDefinition(), f.getNotes()));
			}
			break;
		case "policies":
			for (BusinessPolicyForm f : handler.getBusinessPoliciesList()) {
				rows.add(new Row(kind, f.getCatalogId(), objectTypeId, f.getName(), f.getDescription(), f.getDefinition(), f.getNotes()));
			}
			break;
		case "rules":
			for (BusinessRuleForm f : handler.getBusinessRulesList()) {
				rows.add(new Row(kind, f.getCatalogId(), objectTypeId, f.getName(), f.getDescription(), f.getDefinition(), f.getNotes()));
			}
			break;
		default:
			for (CustomObjectForm f : handler.getCustomObjectsList(objectTypeId)) {
				// Custom objects carry no notes; their insert takes the object type id in that
				// place.
				rows.add(new Row(kind, f.getCatalogId(), objectTypeId, f.getName(), f.getDescription(), f.getDefinition(), null));
			}
		}
		return rows;
	}

	/**
	 * Imports the objects of the given type from the workbook of the handler. With
	 * {@link #MODE_ADD} an object whose name (ignoring case) is already in its catalog is skipped;
	 * with any other mode the existing object is replaced. Returns "Module" (the object type) and
	 * "List" (the names imported), or "Error" when the import failed.
	 */
	public JSONObject importObjects(int objectTypeId, int importMode, int flags, String filePath, UserDetails user,
			BgmExcelHandler handler, JSONObject options) {
		JSONObject result = new JSONObject();
		result.put("Module", MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectTypeId)));
		JSONArray imported = new JSONArray();
		Connection con = null;
		PreparedStatement insert = null;
		try {
			// A user passed in wins over the one the importer was built with.
			List<Row> rows = readRows(objectTypeId, handler, user != null ? user : userDetails);
			String kind = kindOf(objectTypeId);
			con = ADSConnectionPool.getConnection();
			// All rows go in one transaction, so any failure rolls back every delete and insert of
			// this import.
			con.setAutoCommit(false);
			insert = SqlQueryLoader.prepareStatement(con, "com.security.glossaryobjects." + kind + ".insert");
			GlossaryObjectStore store = new GlossaryObjectStore(kind, new NameIdRowMapper(kind), "customobjects".equals(kind));
			for (Row row : rows) {
				List<int[]> sameName = new ArrayList<>();
				// Every object of the row's catalog is listed, with no criteria or paging. Only
				// custom objects are narrowed to this object type; the other kinds pass -1.
				for (Object existing : store.list(con, row.catalogId, "customobjects".equals(kind) ? objectTypeId : -1, null, null, 0, 0)) {
					NameIdRowMapper.NameId n = (NameIdRowMapper.NameId) existing;
					// Names match ignoring case; a null row name matches nothing.
					if (n.name != null && n.name.equalsIgnoreCase(row.name)) {
						sameName.add(new int[] { n.id });
					}
				}
				// Every same-named object counts, so duplicates already in the catalog are all
				// removed before the replacement goes in.
				if (!sameName.isEmpty()) {
					if (importMode == MODE_ADD) {
						continue;
					}
					List<Integer> ids = new ArrayList<>();
					sameName.forEach(a -> ids.add(a[0]));
					store.delete(con, ids);
				}
				// Parameter order is name, description, definition, catalog id, then the type id
				// (custom objects) or the notes, then the user id.
				int i = 1;
				insert.setString(i++, row.name);
				insert.setString(i++, row.description);
				insert.setString(i++, row.definition);
				insert.setInt(i++, row.catalogId);
				if ("customobjects".equals(kind)) {
					insert.setInt(i++, row.objectTypeId);
				} else {
					insert.setString(i++, row.notes);
				}
				insert.setString(i, user != null ? user.getUserId() : userDetails.getUserId());
				insert.executeUpdate();
				// Skipped rows are not listed, so List holds only inserted or replaced names.
				imported.put(row.name);
			}
			con.commit();
			result.put("List", imported);
		} catch (SQLException | RuntimeException e) {
			logger.error("Exception Occured while importing business objects from " + filePath, e);
			rollback(con);
			result.put("Error", String.valueOf(e.getMessage()));
		} finally {
			ADSConnectionPool.release(insert, con);
		}
		return result;
	}

	private static void rollback(Connection con) {
		try {
			if (con != null) {
				con.rollback();
			}
		} catch (SQLException e) {
			logger.error("Rollback failed", e);
		}
	}

	/**
	 * The number of objects of the given object type the custom view lists, under the view's id.
	 */
	public JSONObject countUsages(String viewId, String objectTypeId, String objectTypeName) {
		JSONObject tally = new JSONObject();
		// A non-numeric objectTypeId throws NumberFormatException here.
		int typeId = Integer.parseInt(objectTypeId);
		String kind = kindOf(typeId);
		GlossaryObjectStore store = new GlossaryObjectStore(kind, new NameIdRowMapper(kind), "customobjects".equals(kind));
		// Counts across all catalogs (-1) with no criteria. The view id serves only as the key of
		// the result.
		tally.put(viewId, store.count(null, -1, "customobjects".equals(kind) ? typeId : -1, null));
		return tally;
	}
}
