/*
 * Builds a small Lucene index in a temporary folder through SearchHelper and queries it with
 * LuceneSearchIndex: a word-prefix search narrowed by object type, per-type counts, tag facet
 * counts, and a page in name order that starts part way through. SearchHelper.indexLocation is
 * static, so each test sets it before writing. The writer must be closed and the index committed
 * before a LuceneSearchIndex reads it.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.lucene.document.Document;
import org.apache.lucene.facet.FacetField;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TopDocs;
import org.json.JSONArray;
import org.junit.jupiter.api.Test;

class LuceneSearchIndexTest {

	/**
	 * Adds one asset with an empty description and no extra fields, tagged with one tags_facet
	 * value; FacetsConfig.build turns the facet into the taxonomy entries that the facet counts
	 * read later.
	 */
	private static void add(SearchHelper helper, String typeId, String type, String id, String name, String tag) throws Exception {
		Document document = SearchHelper.buildDocument(typeId, type, id, name, "", Map.of());
		document.add(new FacetField("tags_facet", tag));
		helper.writer.addDocument(SearchHelper.facetsConfig.build(helper.taxonomyWriter, document));
	}

	@Test
	void indexedAssetsAreFoundByWordPrefixAndFilteredByType() throws Exception {
		SearchHelper.indexLocation = Files.createTempDirectory("da-index").toString();
		SearchHelper writerHelper = new SearchHelper();
		writerHelper.openWriter();
		add(writerHelper, "4", "SM_TABLE", "1", "Customer Orders", "sales");
		add(writerHelper, "5", "SM_COLUMN", "2", "customer_id", "sales");
		add(writerHelper, "4", "SM_TABLE", "3", "Invoices", "finance");
		writerHelper.closeWriter();
		SearchHelper.commitIndex();

		LuceneSearchIndex index = new LuceneSearchIndex();
		HashMap<String, List<String>> tablesOnly = new HashMap<>(Map.of("objectTypeId", List.of("4")));
		// The prefix "custo" matches both "Customer Orders" and "customer_id"; restricting
		// objectTypeId to 4 drops the column and leaves one hit.
		BooleanQuery query = index.applyRestrictions(index.buildBaseQuery("custo", null, "", ""), tablesOnly, null);
		JSONArray hits = index.toJsonArray((TopDocs) index.search(query, 0, 10, null, Sort.RELEVANCE, false).get("TOP_DOCS"), 0, 10, null);
		assertEquals(1, hits.length());
		assertEquals("Customer Orders", hits.getJSONObject(0).getString("name"));

		// With no search text and no restriction all three assets match, so type 4 counts 2 and
		// the key "5" maps to the type name of the one column.
		HashMap<String, String> counts = LuceneSearchIndex.getObjectTypeCounts(index.applyRestrictions(index.buildBaseQuery("", null, "", ""), null, null));
		assertEquals("2", counts.get("4_COUNT"));
		assertEquals("SM_COLUMN", counts.get("5"));

		Map<String, Long> tags = LuceneSearchIndex.getFacetStats(
				(HashMap<String, JSONArray>) LuceneSearchIndex.searchWithFacets(null, null, true).get("FILTER_OPTIONS"), List.of("tags_facet")).get("tagsStats");
		// Two assets, "Customer Orders" and "customer_id", carry the tag "sales".
		assertEquals(2L, tags.get("sales"));
	}

	@Test
	void aPageSortedByNameAfterAHitStartsAtItsIndex() throws Exception {
		SearchHelper.indexLocation = Files.createTempDirectory("da-index").toString();
		SearchHelper writerHelper = new SearchHelper();
		writerHelper.openWriter();
		add(writerHelper, "9", "SM_SYSTEM", "21", "Charlie", "paging");
		add(writerHelper, "9", "SM_SYSTEM", "22", "Alpha", "paging");
		add(writerHelper, "9", "SM_SYSTEM", "23", "Bravo", "paging");
		writerHelper.closeWriter();
		SearchHelper.commitIndex();

		LuceneSearchIndex index = new LuceneSearchIndex();
		BooleanQuery query = index.applyRestrictions(index.buildBaseQuery("", null, "", ""), new HashMap<>(Map.of("objectTypeId", List.of("9"))), null);
		Sort byName = new Sort(new SortField("name", SortField.Type.STRING));
		// the second page of one hit, with the last hit of the first page given
		ScoreDoc after = new ScoreDoc(0, 1f);
		// In name order the assets run Alpha, Bravo, Charlie, and the page of size 1 from start 1
		// is Bravo, even though doc 0 (Charlie, the first one added) is given as the hit before
		// it.
		JSONArray hits = index.toJsonArray((TopDocs) index.search(query, 1, 1, after, byName, false).get("TOP_DOCS"), 1, 1, after);
		assertEquals(1, hits.length());
		assertEquals("Bravo", hits.getJSONObject(0).getString("name"));
	}
}
