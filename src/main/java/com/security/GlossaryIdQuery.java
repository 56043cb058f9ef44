package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.apache.commons.lang3.tuple.Pair;
import org.json.JSONObject;

/**
 * The query of the ids of the glossary objects of one kind that a listing shows, for the bulk SDI
 * and tag updates of the glossary query builders: "QUERY" is the SELECT of the ids, "PARAMS" its
 * values. It keeps the objects that the custom view (viewId above 0) selects, of the catalog
 * (catalogId above 0), of the custom asset type ("objectTypeId" of the criteria, custom objects
 * only) and whose name begins with the selected letter (none, "All" or "null": any name).
 */
final class GlossaryIdQuery {

	private final String table;
	private final String idColumn;
	private final String nameColumn;
	private final String catalogColumn;
	private final boolean typed;

	GlossaryIdQuery(String table, String idColumn, String nameColumn, String catalogColumn, boolean typed) {
		this.table = table;
		this.idColumn = idColumn;
		this.nameColumn = nameColumn;
		this.catalogColumn = catalogColumn;
		this.typed = typed;
	}

	static final GlossaryIdQuery TERMS = new GlossaryIdQuery("BUSINESS_TERMS", "BUS_TERM_ID", "BUS_TERM_NAME", "CATEGORY_ID", false);
	static final GlossaryIdQuery RULES = new GlossaryIdQuery("BG_BUSINESS_RULES", "ID", "NAME", "CATALOG_ID", false);
	static final GlossaryIdQuery POLICIES = new GlossaryIdQuery("BG_POLICIES", "ID", "NAME", "CATALOG_ID", false);
	static final GlossaryIdQuery CUSTOM_OBJECTS = new GlossaryIdQuery("BG_CUSTOM_OBJECTS", "ID", "NAME", "CATEGORY_ID", true);

	/**
	 * Conditions are joined with AND in the order view, catalog, type, letter, and PARAMS follows
	 * that same order of placeholders.
	 */
	Map<String, Object> build(UserDetails userDetails, int viewId, long catalogId, JSONObject criteria, String letter) {
		StringJoiner where = new StringJoiner(" AND ");
		List<Object> params = new ArrayList<>();
		if (viewId > 0) {
			Pair<String, List<Object>> view = new CustomViewService(userDetails).buildViewQuery(viewId);
			// A view with an empty condition adds neither condition nor params.
			if (!view.getLeft().isEmpty()) {
				where.add("(" + view.getLeft() + ")");
				params.addAll(view.getRight());
			}
		}
		if (catalogId > 0) {
			where.add(catalogColumn + " = ?");
			params.add(catalogId);
		}
		// optInt gives -1 when objectTypeId is absent or not a number, so no type condition is
		// added.
		if (typed && criteria != null && criteria.optInt("objectTypeId", -1) > 0) {
			where.add("OBJECT_TYPE_ID = ?");
			params.add(criteria.getInt("objectTypeId"));
		}
		// Example: letter " b" adds UPPER(NAME) LIKE ? with param "B%".
		if (letter != null && !letter.trim().isEmpty() && !"All".equalsIgnoreCase(letter.trim()) && !"null".equals(letter.trim())) {
			where.add("UPPER(" + nameColumn + ") LIKE ?");
			params.add(letter.trim().toUpperCase() + "%");
		}
		Map<String, Object> query = new HashMap<>();
		// With no condition this selects every id of the table.
		query.put("QUERY", "SELECT " + idColumn + " FROM " + table + (where.length() == 0 ? "" : " WHERE " + where));
		query.put("PARAMS", params);
		return query;
	}
}
