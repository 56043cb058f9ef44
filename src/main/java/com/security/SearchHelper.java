package com.security;

import com.ads.api.beans.common.MastersBag;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.facet.FacetResult;
import org.apache.lucene.facet.Facets;
import org.apache.lucene.facet.FacetsCollector;
import org.apache.lucene.facet.FacetsConfig;
import org.apache.lucene.facet.LabelAndValue;
import org.apache.lucene.facet.taxonomy.FastTaxonomyFacetCounts;
import org.apache.lucene.facet.taxonomy.TaxonomyReader;
import org.apache.lucene.facet.taxonomy.directory.DirectoryTaxonomyReader;
import org.apache.lucene.facet.taxonomy.directory.DirectoryTaxonomyWriter;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.IndexableField;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.FuzzyQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.MatchAllDocsQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.TermInSetQuery;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.BytesRef;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.quartz.JobExecutionContext;

/**
 * The search index of Discover Assets (Lucene): one document per repository object, with its
 * object type ("objectTypeId", "objectType"), id ("objectId"), "name", "description", the
 * searchable "content" and facet fields, plus a taxonomy index for the facets.
 * <p>
 * The index lies under WEB-INF/DiscoverAssetsIndex of the application ("index" and "taxonomy").
 * Writers are opened and closed by the instance that changes the index; readers are shared and
 * see the changes after {@link #commitIndex()}.
 */
public class SearchHelper {

	private static final Logger logger = LogManager.getLogger(SearchHelper.class.getName());

	/** Field searched by free text. */
	public static final String CONTENT = "content";

	/**
	 * The same analyzer must build the index and parse queries; it lowercases words, so query
	 * terms that bypass it must be lowercased by hand.
	 */
	public static final Analyzer analyzer = new StandardAnalyzer();

	public static final FacetsConfig facetsConfig = new FacetsConfig();

	/** Number of values kept per facet dimension. */
	static final int FACET_VALUES = 100;

	/** Number of spelling suggestions offered. */
	static final int SUGGESTIONS = 5;

	/** Titles of the object types, as the asset repository lists them. */
	public static final Map<String, String> objectTypeTitles = new LinkedHashMap<>();

	/** Language keys of the object type names, by object type. */
	public static final Map<String, String> objectTypeLangKeys = new LinkedHashMap<>();

	/** Singular names of the object types. */
	public static final Map<String, String> objectTypeSingularNames = new LinkedHashMap<>();

	static {
		String[][] types = { { "SM_SYSTEM", "Systems", "System" }, { "SM_ENVIRONMENT", "Environments", "Environment" },
				{ "SM_TABLE", "Tables", "Table" }, { "SM_COLUMN", "Columns", "Column" }, { "MM_PROJECTS", "Projects", "Project" },
				{ "MM_MAPPING", "Mappings", "Mapping" }, { "REPM_REPORT", "Reports", "Report" },
				{ "RDM_REFERENCE_TABLE", "Reference Tables", "Reference Table" }, { "CSM_CODESET", "Codesets", "Codeset" },
				{ "CSM_CODEMAP", "Codeset Mappings", "Codeset Mapping" }, { "BGM_TERM", "Business Terms", "Term" },
				{ "BGM_POLICY", "Business Policies", "Policy" }, { "BGM_RULE", "Business Rules", "Rule" } };
		for (String[] type : types) {
			objectTypeTitles.put(type[0], type[1]);
			// The language keys are the plural titles themselves.
			objectTypeLangKeys.put(type[0], type[1]);
			objectTypeSingularNames.put(type[0], type[2]);
		}
		// A dimension must be declared multi-valued before facetsConfig.build sees a document with
		// several values of it; otherwise build rejects the document.
		for (String dim : new String[] { "tags_facet", "sdiClassName_facet", "objectType_facet" }) {
			facetsConfig.setMultiValued(dim, true);
		}
	}

	/** Folder of the index; null until first used (then under the application's WEB-INF). */
	static String indexLocation;

	private static Directory indexDirectory;
	private static Directory taxonomyDirectory;

	/** Shared searcher over the committed index; replaced by {@link #commitIndex()}. */
	public static IndexSearcher searcher;

	private static TaxonomyReader taxonomyReader;

	public IndexWriter writer;

	public DirectoryTaxonomyWriter taxonomyWriter;

	private final UserDetails userDetails;

	public SearchHelper() {
		this(null);
	}

	public SearchHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
		try {
			ensureSearcher();
		} catch (IOException e) {
			logger.error("The search index cannot be opened", e);
		}
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	private static synchronized void openDirectories() throws IOException {
		if (indexDirectory == null) {
			// indexLocation can be set before first use; once the directories are open, changing
			// it has no effect.
			if (indexLocation == null) {
				indexLocation = ApplicationUtil.APP_PATH + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + "DiscoverAssetsIndex";
			}
			indexDirectory = FSDirectory.open(Paths.get(indexLocation, "index"));
			taxonomyDirectory = FSDirectory.open(Paths.get(indexLocation, "taxonomy"));
		}
	}

	/** Opens the shared searcher, creating an empty index first when there is none. */
	private static synchronized void ensureSearcher() throws IOException {
		if (searcher == null) {
			openDirectories();
			// A fresh folder holds no index, and DirectoryReader.open would fail on it, so an
			// empty index and taxonomy are committed first.
			if (!DirectoryReader.indexExists(indexDirectory)) {
				new IndexWriter(indexDirectory, new IndexWriterConfig(analyzer)).close();
				new DirectoryTaxonomyWriter(taxonomyDirectory).close();
			}
			reopen();
		}
	}

	/**
	 * Not synchronized itself; it is only called from the class-locked ensureSearcher and
	 * commitIndex. The new readers are opened before anything is swapped, so a failure keeps the
	 * old searcher.
	 */
	private static void reopen() throws IOException {
		DirectoryReader reader = DirectoryReader.open(indexDirectory);
		TaxonomyReader taxonomy = new DirectoryTaxonomyReader(taxonomyDirectory);
		IndexSearcher old = searcher;
		TaxonomyReader oldTaxonomy = taxonomyReader;
		searcher = new IndexSearcher(reader);
		taxonomyReader = taxonomy;
		// Dropping the shared reference does not close a reader a running search has acquired; it
		// closes when that search releases it.
		if (old != null) {
			old.getIndexReader().decRef();
		}
		if (oldTaxonomy != null) {
			oldTaxonomy.decRef();
		}
	}

	/** The shared searcher, its reader held open until {@link #release(IndexSearcher)}. */
	static synchronized IndexSearcher acquireSearcher() throws IOException {
		ensureSearcher();
		// Taken under the class lock so reopen cannot drop the last reference between reading
		// searcher and raising its count.
		searcher.getIndexReader().incRef();
		return searcher;
	}

	/** The shared taxonomy reader, held open until its decRef. */
	private static synchronized TaxonomyReader acquireTaxonomy() throws IOException {
		ensureSearcher();
		taxonomyReader.incRef();
		return taxonomyReader;
	}

	/** Releases a searcher taken by {@link #acquireSearcher()}. */
	static void release(IndexSearcher held) {
		if (held != null) {
			try {
				held.getIndexReader().decRef();
			} catch (IOException e) {
				logger.error("Exception Occurred in release", e);
			}
		}
	}

	/** Makes the committed changes of the index visible to searches. */
	public static synchronized void commitIndex() {
		try {
			openDirectories();
			reopen();
		} catch (IOException e) {
			logger.error("Exception Occurred in commitIndex", e);
		}
	}

	/** Opens the writers of the index and its taxonomy (the index takes one writer at a time). */
	public RequestStatus openWriter() {
		// Fails unless both writers open. The index allows one writer at a time, so a second
		// instance gets an IOException (lock held) and the message in the status.
		RequestStatus status = new RequestStatus(false);
		try {
			openDirectories();
			if (writer == null) {
				writer = new IndexWriter(indexDirectory, new IndexWriterConfig(analyzer));
			}
			if (taxonomyWriter == null) {
				taxonomyWriter = new DirectoryTaxonomyWriter(taxonomyDirectory);
			}
			status.setRequestSuccess(true);
		} catch (IOException e) {
			logger.error("Exception Occurred in openWriter", e);
			status.setStatusMessage(e.getMessage());
		}
		return status;
	}

	/** Commits and closes the writers; nothing happens when they are closed already. */
	public void closeWriter() {
		// The taxonomy is committed before the index, so a committed index never refers to facet
		// categories the taxonomy lacks.
		try {
			if (taxonomyWriter != null) {
				taxonomyWriter.close();
			}
			if (writer != null) {
				writer.close();
			}
		} catch (IOException e) {
			logger.error("Exception Occurred in closeWriter", e);
		} finally {
			// Cleared even when closing fails, so openWriter never reuses a half-closed writer.
			taxonomyWriter = null;
			writer = null;
		}
	}

	/**
	 * The query of a free-text search: all documents for an empty text; else the documents whose
	 * content holds every word of the text ("exact" mode: the words as one phrase, otherwise as
	 * word prefixes). A node id limits the search to the documents of that node; "undefined", which
	 * the screens and the assistant send for no node, does not.
	 */
	public Query buildSearchQuery(String searchText, UserDetails user, String searchMode, String nodeId) {
		BooleanQuery.Builder builder = new BooleanQuery.Builder();
		String text = searchText == null ? "" : searchText.trim();
		if (text.isEmpty()) {
			builder.add(new MatchAllDocsQuery(), BooleanClause.Occur.MUST);
		} else {
			QueryParser parser = new QueryParser(CONTENT, analyzer);
			// AND makes every word required.
			parser.setDefaultOperator(QueryParser.Operator.AND);
			try {
				if ("exact".equalsIgnoreCase(searchMode)) {
					// Escaped and quoted, so the whole text is one phrase and characters such as
					// ":" or "(" are literal.
					builder.add(parser.parse("\"" + QueryParser.escape(text) + "\""), BooleanClause.Occur.MUST);
				} else {
					StringBuilder words = new StringBuilder();
					// Each word becomes a required prefix, lowercased to match the indexed terms:
					// "Cust Addr" gives "cust* addr* ".
					for (String word : text.toLowerCase().split("\\s+")) {
						words.append(QueryParser.escape(word)).append("* ");
					}
					builder.add(parser.parse(words.toString()), BooleanClause.Occur.MUST);
				}
			} catch (ParseException e) {
				logger.error("Unparsable search text: " + text, e);
				// On a parse failure the whole lowercased text becomes one term, which matches
				// only a document holding it as a single token.
				builder.add(new TermQuery(new Term(CONTENT, text.toLowerCase())), BooleanClause.Occur.MUST);
			}
		}
		// Node ids are matched as exact, trimmed values.
		if (nodeId != null && !nodeId.trim().isEmpty() && !"undefined".equals(nodeId.trim())) {
			builder.add(new TermQuery(new Term("nodeId", nodeId.trim())), BooleanClause.Occur.MUST);
		}
		return builder.build();
	}

	/**
	 * The query limited by the filters: for each filtered field one of its values must match (a
	 * facet's filter key, e.g. objectType_str of objectType_facet, names the field objectType); each
	 * attribute filter (field and value) must match.
	 */
	public BooleanQuery applyFilters(Query query, Map<String, List<String>> filterOptions, Map<String, String> attributeFilterOptions) {
		BooleanQuery.Builder builder = new BooleanQuery.Builder();
		builder.add(query, BooleanClause.Occur.MUST);
		if (filterOptions != null) {
			for (Map.Entry<String, List<String>> filter : filterOptions.entrySet()) {
				if (filter.getValue() == null || filter.getValue().isEmpty()) {
					continue;
				}
				// A trailing "_str" (4 characters) is cut off: "objectType_str" filters the field
				// objectType.
				String field = filter.getKey().endsWith("_str") ? filter.getKey().substring(0, filter.getKey().length() - 4) : filter.getKey();
				// Values are matched whole and case-sensitively, as StringField indexes them
				// unanalyzed.
				builder.add(buildTermsQuery(field, filter.getValue()), BooleanClause.Occur.MUST);
			}
		}
		if (attributeFilterOptions != null) {
			for (Map.Entry<String, String> attribute : attributeFilterOptions.entrySet()) {
				builder.add(new TermQuery(new Term(attribute.getKey(), attribute.getValue())), BooleanClause.Occur.MUST);
			}
		}
		return builder.build();
	}

	/** The documents whose field holds one of the values. */
	public static Query buildTermsQuery(String field, List<String> values) {
		List<BytesRef> terms = new ArrayList<>();
		for (String value : values) {
			terms.add(new BytesRef(value));
		}
		return new TermInSetQuery(field, terms);
	}

	/**
	 * Runs a search: "TOP_DOCS" the hits up to startIndex + pageSize (pageSize 0: all), after the
	 * given hit when one is given; with facets, "FILTER_OPTIONS" the facet values of all hits
	 * (dimension to value to count).
	 */
	public HashMap<String, Object> executeSearch(BooleanQuery query, int startIndex, int pageSize, ScoreDoc after, Sort sort,
			boolean facets) {
		HashMap<String, Object> result = new HashMap<>();
		IndexSearcher current = null;
		try {
			current = acquireSearcher();
			// Lucene rejects a hit count of 0, hence at least 1 even on an empty index. Example:
			// startIndex 20 and pageSize 10 fetch 30 hits, and the caller cuts out the page.
			int limit = pageSize <= 0 ? Math.max(1, current.getIndexReader().maxDoc()) : Math.max(1, startIndex + pageSize);
			TopDocs topDocs;
			if (after != null && (sort == null || sort == Sort.RELEVANCE)) {
				// searchAfter already returns just the page following the given hit, so
				// buildResultsJson then starts at 0.
				topDocs = current.searchAfter(after, query, pageSize <= 0 ? limit : pageSize);
			} else if (sort == null || sort == Sort.RELEVANCE) {
				topDocs = current.search(query, limit);
			} else {
				topDocs = current.search(query, limit, sort);
				if (after != null) {
					// a sorted search cannot start after a scored hit: its page starts at startIndex
					int from = Math.min(Math.max(0, startIndex), topDocs.scoreDocs.length);
					topDocs = new TopDocs(topDocs.totalHits, Arrays.copyOfRange(topDocs.scoreDocs, from, topDocs.scoreDocs.length));
				}
			}
			result.put("TOP_DOCS", topDocs);
			HashMap<String, HashMap<String, Double>> filterOptions = new HashMap<>();
			if (facets) {
				// Facet counts cover all hits of the query, not only the page.
				for (FacetResult facet : facetResults(current, query)) {
					HashMap<String, Double> values = new LinkedHashMap<>();
					for (LabelAndValue value : facet.labelValues) {
						values.put(value.label, value.value.doubleValue());
					}
					filterOptions.put(facet.dim, values);
				}
			}
			result.put("FILTER_OPTIONS", filterOptions);
		} catch (IOException e) {
			logger.error("Exception Occurred in executeSearch", e);
		} finally {
			release(current);
		}
		return result;
	}

	static List<FacetResult> facetResults(IndexSearcher current, Query query) throws IOException {
		FacetsCollector collector = new FacetsCollector();
		current.search(query, collector);
		// The taxonomy may be newer than the searcher's index; taxonomy categories are only ever
		// added, so it still covers the index's ones.
		TaxonomyReader taxonomy = acquireTaxonomy();
		try {
			Facets facets = new FastTaxonomyFacetCounts(taxonomy, facetsConfig, collector);
			return facets.getAllDims(FACET_VALUES);
		} finally {
			taxonomy.decRef();
		}
	}

	/** A document as JSON: its stored fields (a repeated field as an array). */
	static JSONObject toJson(Document document) {
		JSONObject json = new JSONObject();
		for (IndexableField field : document.getFields()) {
			// A field with neither a number nor a string (binary) is skipped; numbers stay numbers
			// in the JSON.
			String value = field.numericValue() != null ? String.valueOf(field.numericValue()) : field.stringValue();
			if (value == null) {
				continue;
			}
			Object stored = field.numericValue() != null ? field.numericValue() : value;
			if (json.has(field.name())) {
				Object existing = json.get(field.name());
				// A second value of a field turns it into an array: two "tags" fields give "tags":
				// ["a", "b"].
				JSONArray values = existing instanceof JSONArray ? (JSONArray) existing : new JSONArray().put(existing);
				json.put(field.name(), values.put(stored));
			} else {
				json.put(field.name(), stored);
			}
		}
		return json;
	}

	/**
	 * The hits of a page as JSON, each with its document number and score: from startIndex, at
	 * most pageSize (0: all); after a given hit the page starts with the first hit.
	 */
	public JSONArray buildResultsJson(TopDocs topDocs, int startIndex, int pageSize, ScoreDoc after) {
		JSONArray results = new JSONArray();
		if (topDocs == null) {
			return results;
		}
		// With a given hit, topDocs already starts at the page (see executeSearch).
		int from = after != null ? 0 : Math.max(0, startIndex);
		int to = pageSize <= 0 ? topDocs.scoreDocs.length : Math.min(topDocs.scoreDocs.length, from + pageSize);
		IndexSearcher current = null;
		try {
			current = acquireSearcher();
			for (int i = from; i < to; i++) {
				ScoreDoc hit = topDocs.scoreDocs[i];
				JSONObject json = toJson(current.storedFields().document(hit.doc));
				json.put("DOC_NUM", hit.doc);
				// Hits of a sorted search may carry NaN scores, which org.json rejects as a
				// number.
				json.put("SCORE", Float.isNaN(hit.score) ? 0 : hit.score);
				results.put(json);
			}
		} catch (IOException e) {
			logger.error("Exception Occurred in buildResultsJson", e);
		} finally {
			release(current);
		}
		return results;
	}

	/**
	 * The facets as JSON: per dimension its "id" (and "name", e.g. objectType_facet) and "OPTIONS"
	 * (each "value" and "count"), as AssetSearchService.getFacetValues and buildFilters read them.
	 */
	public JSONArray buildFacetsJson(Map<String, HashMap<String, Double>> filterOptions) {
		JSONArray facets = new JSONArray();
		if (filterOptions == null) {
			return facets;
		}
		for (Map.Entry<String, HashMap<String, Double>> dim : filterOptions.entrySet()) {
			JSONArray values = new JSONArray();
			for (Map.Entry<String, Double> value : dim.getValue().entrySet()) {
				values.put(new JSONObject().put("value", value.getKey()).put("count", value.getValue().longValue()));
			}
			facets.put(new JSONObject().put("id", dim.getKey()).put("name", dim.getKey()).put("OPTIONS", values));
		}
		return facets;
	}

	/**
	 * Names of documents whose content holds words close in spelling to those of the text (of the
	 * node when one is given), offered when a search finds nothing.
	 */
	public JSONArray getSuggestions(String searchText, String nodeId) {
		Set<String> names = new LinkedHashSet<>();
		IndexSearcher current = null;
		try {
			current = acquireSearcher();
			BooleanQuery.Builder builder = new BooleanQuery.Builder();
			// FuzzyQuery terms bypass the analyzer, hence the lowercasing; a word may match at up
			// to two edits. Blank text leaves no clauses and so matches nothing.
			for (String word : searchText.toLowerCase().split("\\s+")) {
				if (!word.isEmpty()) {
					builder.add(new FuzzyQuery(new Term(CONTENT, word)), BooleanClause.Occur.SHOULD);
				}
			}
			BooleanQuery.Builder outer = new BooleanQuery.Builder().add(builder.build(), BooleanClause.Occur.MUST);
			if (nodeId != null && !nodeId.trim().isEmpty() && !"undefined".equals(nodeId.trim())) {
				outer.add(new TermQuery(new Term("nodeId", nodeId.trim())), BooleanClause.Occur.MUST);
			}
			// Four times the hits are read because several may share a name or have none; the
			// first 5 distinct names are kept in hit order.
			for (ScoreDoc hit : current.search(outer.build(), SUGGESTIONS * 4).scoreDocs) {
				String name = current.storedFields().document(hit.doc).get("name");
				if (name != null && names.size() < SUGGESTIONS) {
					names.add(name);
				}
			}
		} catch (IOException e) {
			logger.error("Exception Occurred in getSuggestions", e);
		} finally {
			release(current);
		}
		return new JSONArray(names);
	}

	/** Number of documents found by a free-text search. */
	public static int getCount(String searchText, String searchMode) throws ParseException {
		try {
			IndexSearcher current = acquireSearcher();
			try {
				// An empty node id adds no node filter.
				return current.count(new SearchHelper().buildSearchQuery(searchText, null, searchMode, ""));
			} finally {
				release(current);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The documents found by a free-text search as a workbook: name, object type and description. */
	public static Workbook writeToExcel(String searchText, UserDetails user) throws IOException {
		SearchHelper helper = new SearchHelper(user);
		BooleanQuery query = helper.applyFilters(helper.buildSearchQuery(searchText, user, "", ""), null, null);
		// pageSize 0 fetches every hit; the empty search mode means prefix words, as in
		// buildSearchQuery.
		TopDocs topDocs = (TopDocs) helper.executeSearch(query, 0, 0, null, Sort.RELEVANCE, false).get("TOP_DOCS");
		// The caller owns the workbook and has to write and close it.
		XSSFWorkbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("Search Results");
		Row header = sheet.createRow(0);
		String[] columns = { "name", "objectType", "description" };
		for (int i = 0; i < columns.length; i++) {
			header.createCell(i).setCellValue(columns[i]);
		}
		int rowIndex = 1;
		IndexSearcher current = acquireSearcher();
		try {
			if (topDocs != null) {
				for (ScoreDoc hit : topDocs.scoreDocs) {
					Document document = current.storedFields().document(hit.doc);
					Row row = sheet.createRow(rowIndex++);
					for (int i = 0; i < columns.length; i++) {
						String value = document.get(columns[i]);
						row.createCell(i).setCellValue(value == null ? "" : value);
					}
				}
			}
		} finally {
			release(current);
		}
		return workbook;
	}

	/**
	 * The index document of a repository object: its type, id, name and description, searchable
	 * through the content field, and further values (stored as they are).
	 */
	public static Document buildDocument(String objectTypeId, String objectType, String objectId, String name, String description,
			Map<String, String> values) {
		Document document = new Document();
		// StringField rejects a null value, so objectTypeId and objectId must be given; the other
		// texts fall back to "".
		document.add(new StringField("objectTypeId", objectTypeId, Field.Store.YES));
		document.add(new StringField("objectType", objectType == null ? "" : objectType, Field.Store.YES));
		document.add(new StringField("objectId", objectId, Field.Store.YES));
		document.add(new StringField("name", name == null ? "" : name, Field.Store.YES));
		// Doc values under "name" let searches sort by name.
		document.add(new SortedDocValuesField("name", new BytesRef(name == null ? "" : name)));
		document.add(new StringField("description", description == null ? "" : description, Field.Store.YES));
		// Example: name "Customer", description "Main table" and value OWNER "dba" give the
		// content "Customer Main table dba".
		StringBuilder content = new StringBuilder().append(name == null ? "" : name).append(' ').append(description == null ? "" : description);
		// values must not be null; a null value is left out of both the fields and the content.
		for (Map.Entry<String, String> value : values.entrySet()) {
			if (value.getValue() != null) {
				document.add(new StringField(value.getKey(), value.getValue(), Field.Store.YES));
				content.append(' ').append(value.getValue());
			}
		}
		// Not stored: the content is searchable but never comes back with a document.
		document.add(new TextField(CONTENT, content.toString(), Field.Store.NO));
		return document;
	}

	/**
	 * Re-indexes the objects of the given object types: their documents are replaced by documents
	 * built from the repository (the named query com.security.searchhelper.sync.&lt;object type&gt;,
	 * giving OBJECT_ID, NAME, DESCRIPTION and further columns stored as they are). A type without
	 * such a query keeps its documents. The index is committed after the last module.
	 */
	public static RequestStatus syncModuleData(List<String> objectTypeIds, JobExecutionContext context, UserDetails user, Boolean isLastModule) {
		SearchHelper helper = new SearchHelper(user);
		RequestStatus status = helper.openWriter();
		// One writer may have opened before the other failed; closing releases its lock.
		if (!status.isRequestSuccess()) {
			helper.closeWriter();
			return status;
		}
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			for (String objectTypeId : objectTypeIds) {
				String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
				String sql = SqlQueryLoader.getQuery("com.security.searchhelper.sync." + objectType);
				if (sql == null) {
					continue;
				}
				// Deleted before re-adding so a re-sync does not duplicate documents; neither step
				// is visible to searches before the writer is committed and commitIndex runs.
				helper.writer.deleteDocuments(new Term("objectTypeId", objectTypeId));
				try (PreparedStatement ps = con.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
					ResultSetMetaData meta = rs.getMetaData();
					while (rs.next()) {
						Map<String, String> values = new LinkedHashMap<>();
						for (int i = 1; i <= meta.getColumnCount(); i++) {
							String column = meta.getColumnLabel(i);
							// Every other column becomes a stored field named by its label as the
							// driver returns it.
							if (!"OBJECT_ID".equalsIgnoreCase(column) && !"NAME".equalsIgnoreCase(column) && !"DESCRIPTION".equalsIgnoreCase(column)) {
								values.put(column, rs.getString(i));
							}
						}
						Document document = buildDocument(objectTypeId, objectType, rs.getString("OBJECT_ID"), rs.getString("NAME"),
								rs.getString("DESCRIPTION"), values);
						// Falls back to the type id when the type has no name.
						document.add(new org.apache.lucene.facet.FacetField("objectType_facet", objectType == null ? objectTypeId : objectType));
						// facetsConfig.build turns the facet field into taxonomy categories, so
						// the taxonomy writer must be open.
						helper.writer.addDocument(facetsConfig.build(helper.taxonomyWriter, document));
					}
				}
			}
			status.setRequestSuccess(true);
		} catch (SQLException | IOException e) {
			logger.error("Exception Occurred in syncModuleData for " + objectTypeIds, e);
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
			try {
				// Discards all uncommitted index changes of this call, including types synced
				// before the failure; the taxonomy is still committed by closeWriter, leaving only
				// unused categories.
				helper.writer.rollback();
			} catch (IOException rollbackError) {
				logger.error("Exception Occurred in syncModuleData rollback", rollbackError);
			}
		} finally {
			ADSConnectionPool.release(con);
			helper.closeWriter();
			// Runs even after a failure, so types committed by earlier modules still become
			// visible; before the last module they stay hidden from searches.
			if (Boolean.TRUE.equals(isLastModule)) {
				commitIndex();
			}
		}
		return status;
	}
}
