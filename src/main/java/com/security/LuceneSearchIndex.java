package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.facet.FacetResult;
import org.apache.lucene.facet.LabelAndValue;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Discover Assets view of the search index ({@link SearchHelper}): searches with the facet
 * statistics of the asset dashboards (tags, maturity, SDI, scores, ratings, favourites) and the
 * object type counts of the asset repository.
 */
public class LuceneSearchIndex extends SearchHelper {

	private static final Logger logger = LogManager.getLogger(LuceneSearchIndex.class.getName());

	public static final Analyzer analyzer = SearchHelper.analyzer;

	/** Language keys of the object type names. */
	public static final Map<String, String> typeNameKeys = SearchHelper.objectTypeLangKeys;

	/** Titles of the object types (also the column names of the repository's count query). */
	public static final Map<String, String> typeTitles = SearchHelper.objectTypeTitles;

	/** Singular names of the object types. */
	public static final Map<String, String> singularNames = SearchHelper.objectTypeSingularNames;

	/** Names under which {@link #getFacetStats} returns the statistics of the known facets. */
	static final Map<String, String> statNames = new LinkedHashMap<>();

	static {
		// Insertion order is kept. A dimension not listed here keeps its own name in
		// getFacetStats.
		statNames.put("tags_facet", "tagsStats");
		statNames.put("maturityLevel_facet", "maturityStats");
		statNames.put("sdiClassName_facet", "SDIStats");
		statNames.put("DQScore_facet", "topDQScores");
	}

	public LuceneSearchIndex() {
		super();
	}

	public LuceneSearchIndex(UserDetails userDetails) {
		super(userDetails);
	}

	public Query buildBaseQuery(String searchText, UserDetails user, String searchMode, String nodeId) {
		return buildSearchQuery(searchText, user, searchMode, nodeId);
	}

	public BooleanQuery applyRestrictions(Query query, Map<String, List<String>> restrictions, Map<String, String> attributes) {
		return applyFilters(query, restrictions, attributes);
	}

	public HashMap<String, Object> search(BooleanQuery query, int startIndex, int pageSize, ScoreDoc after, Sort sort, boolean facets) {
		return executeSearch(query, startIndex, pageSize, after, sort, facets);
	}

	public JSONArray toJsonArray(TopDocs topDocs, int startIndex, int pageSize, ScoreDoc after) {
		return buildResultsJson(topDocs, startIndex, pageSize, after);
	}

	/**
	 * Per object type id found by the query: the id to the object type, and id + "_COUNT" to the
	 * number of documents of that type.
	 */
	public static HashMap<String, String> getObjectTypeCounts(BooleanQuery query) {
		HashMap<String, String> counts = new HashMap<>();
		LuceneSearchIndex index = new LuceneSearchIndex();
		// Start 0, page size 0 and no cursor, the same arguments the other whole-result searches
		// here use. No facets are needed, since only stored fields are read.
		TopDocs topDocs = (TopDocs) index.executeSearch(query, 0, 0, null, Sort.RELEVANCE, false).get("TOP_DOCS");
		// Without TOP_DOCS the answer is an empty map, never null.
		if (topDocs == null) {
			return counts;
		}
		// Counted apart from the name map and added after the loop, so a read failure midway still
		// leaves the counts of the documents read so far.
		Map<String, Integer> perType = new LinkedHashMap<>();
		try {
			for (ScoreDoc hit : topDocs.scoreDocs) {
				org.apache.lucene.document.Document document = searcher.storedFields().document(hit.doc);
				String typeId = document.get("objectTypeId");
				if (typeId != null) {
					// Every document of a type writes the same entry; the last one read wins if
					// their objectType values differ.
					counts.put(typeId, document.get("objectType"));
					perType.merge(typeId, 1, Integer::sum);
				}
			}
		} catch (IOException e) {
			logger.error("Exception Occurred in getObjectTypeCounts", e);
		}
		// Example: three hits of type 12 named Table give "12" -> "Table" and "12_COUNT" -> "3".
		perType.forEach((typeId, count) -> counts.put(typeId + "_COUNT", String.valueOf(count)));
		return counts;
	}

	private static BooleanQuery userQuery(UserDetails user, Map<String, List<String>> filters) {
		LuceneSearchIndex index = new LuceneSearchIndex(user);
		// The user's base query with empty search text, mode and node, narrowed by the filters,
		// with no attributes.
		return index.applyFilters(index.buildSearchQuery("", user, "", ""), filters, null);
	}

	/**
	 * All documents matching the filters: "TOP_DOCS" the hits and "FILTER_OPTIONS" the facet
	 * values (dimension to a JSON array of "label" and "count"); the facets only when asked for.
	 */
	public static HashMap<String, Object> searchWithFacets(UserDetails user, Map<String, List<String>> filters, boolean withFacets) {
		HashMap<String, Object> result = new HashMap<>();
		// One query drives both the hits and the facet counts, so both describe the same
		// documents.
		BooleanQuery query = userQuery(user, filters);
		LuceneSearchIndex index = new LuceneSearchIndex(user);
		result.put("TOP_DOCS", index.executeSearch(query, 0, 0, null, Sort.RELEVANCE, false).get("TOP_DOCS"));
		HashMap<String, JSONArray> facetValues = new HashMap<>();
		if (withFacets) {
			IndexSearcher current = null;
			try {
				// Acquired for the facet pass only and released in finally. If acquireSearcher
				// throws, release is called with null.
				current = acquireSearcher();
				for (FacetResult facet : facetResults(current, query)) {
					JSONArray values = new JSONArray();
					for (LabelAndValue value : facet.labelValues) {
						values.put(new JSONObject().put("label", value.label).put("count", value.value.longValue()));
					}
					facetValues.put(facet.dim, values);
				}
			} catch (IOException | RuntimeException e) {
				// A facet failure is logged, and FILTER_OPTIONS keeps the dimensions read so far,
				// possibly none; the hits are still returned.
				logger.error("Exception Occurred in searchWithFacets", e);
			} finally {
				release(current);
			}
		}
		result.put("FILTER_OPTIONS", facetValues);
		return result;
	}

	private static HashMap<String, Long> counts(JSONArray values) {
		// Keeps the order of the JSON array. A later duplicate label overwrites an earlier one,
		// and a missing dimension gives an empty map.
		HashMap<String, Long> counts = new LinkedHashMap<>();
		if (values != null) {
			for (int i = 0; i < values.length(); i++) {
				JSONObject value = values.getJSONObject(i);
				counts.put(value.getString("label"), value.getLong("count"));
			}
		}
		return counts;
	}

	/**
	 * The value counts of the given facet dimensions, under the statistics names of the known
	 * facets (tagsStats, maturityStats, SDIStats, topDQScores) or else the dimension name.
	 */
	public static HashMap<String, HashMap<String, Long>> getFacetStats(Map<String, JSONArray> facetValues, List<String> dims) {
		HashMap<String, HashMap<String, Long>> stats = new HashMap<>();
		for (String dim : dims) {
			// Example: "tags_facet" is stored under "tagsStats"; an unlisted "owner_facet" stays
			// "owner_facet".
			stats.put(statNames.getOrDefault(dim, dim), counts(facetValues.get(dim)));
		}
		return stats;
	}

	/** The given facet dimensions as a tree: each "Name" with its values ("childs": "Name", "count"). */
	public static JSONArray getFacetHierarchy(Map<String, JSONArray> facetValues, List<String> dims) {
		JSONArray hierarchy = new JSONArray();
		for (String dim : dims) {
			JSONArray children = new JSONArray();
			// A dimension with no values still appears, with an empty childs array.
			counts(facetValues.get(dim)).forEach((label, count) -> children.put(new JSONObject().put("Name", label).put("count", count)));
			hierarchy.put(new JSONObject().put("Name", dim).put("childs", children));
		}
		return hierarchy;
	}

	/**
	 * The ratings of the assets matching the filters: "assetRatings" maps each rating (the
	 * documents' "ratings" value, highest first) to the number of assets with it.
	 */
	public static HashMap<String, Object> getAssetRatings(UserDetails user, Map<String, List<String>> filters) {
		HashMap<String, Object> result = new HashMap<>();
		// Reverse String order, so "5" comes before "4". Being text, "10" falls between "2" and
		// "1".
		java.util.TreeMap<String, Object> ratings = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
		for (JSONObject document : documents(user, filters)) {
			if (document.has("ratings")) {
				// Any value type becomes text, so 4 and "4" are counted together.
				String rating = String.valueOf(document.get("ratings"));
				ratings.merge(rating, 1, (a, b) -> (Integer) a + (Integer) b);
			}
		}
		// Copied into a LinkedHashMap so the result keeps the highest-first order.
		result.put("assetRatings", new LinkedHashMap<>(ratings));
		return result;
	}

	/** Per object type, the number of assets matching the filters that the user marked as favourite ("favoriteUserIds"). */
	public static Map<String, Integer> getFavouriteStats(UserDetails user, Map<String, List<String>> filters) {
		Map<String, Integer> stats = new LinkedHashMap<>();
		// Without a user there is no id to match favourites against.
		if (user == null) {
			return stats;
		}
		BooleanQuery.Builder builder = new BooleanQuery.Builder();
		builder.add(userQuery(user, filters), BooleanClause.Occur.MUST);
		// A TermQuery is not analysed, so it matches only an indexed term equal to the user id.
		builder.add(new TermQuery(new Term("favoriteUserIds", user.getUserId())), BooleanClause.Occur.MUST);
		LuceneSearchIndex index = new LuceneSearchIndex(user);
		TopDocs topDocs = (TopDocs) index.executeSearch(builder.build(), 0, 0, null, Sort.RELEVANCE, false).get("TOP_DOCS");
		JSONArray documents = index.buildResultsJson(topDocs, 0, 0, null);
		for (int i = 0; i < documents.length(); i++) {
			// Documents without objectType are counted under the empty key.
			stats.merge(documents.getJSONObject(i).optString("objectType", ""), 1, Integer::sum);
		}
		return stats;
	}

	private static List<JSONObject> documents(UserDetails user, Map<String, List<String>> filters) {
		LuceneSearchIndex index = new LuceneSearchIndex(user);
		TopDocs topDocs = (TopDocs) index.executeSearch(userQuery(user, filters), 0, 0, null, Sort.RELEVANCE, false).get("TOP_DOCS");
		JSONArray array = index.buildResultsJson(topDocs, 0, 0, null);
		List<JSONObject> documents = new java.util.ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			documents.add(array.getJSONObject(i));
		}
		return documents;
	}
}
