/*
 * Answers Discover Assets queries for one user: search passes every argument to a new
 * AssetSearchService, getCount counts matching documents with a searcher from SearchHelper, and
 * updateRepoByLicense deletes the indexed documents of object types whose module Authorizer
 * reports as unlicensed. The user details from the constructor are the only state, and they go to
 * every helper created here.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.Authorizer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.WildcardQuery;
import org.json.JSONObject;

/**
 * Search results of Discover Assets for a user: searches (through {@link AssetSearchService}),
 * the number of indexed assets of a type, and keeping the index to the licensed modules.
 */
public class SearchResultsService {

	private static final Logger logger = LogManager.getLogger(SearchResultsService.class.getName());

	private final UserDetails userDetails;

	public SearchResultsService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public JSONObject search(String searchText, HashMap<String, List<String>> filterOptions, HashMap<String, String> attributeFilterOptions,
			int startIndex, int pageSize, int lastDocNum, float lastDocScore, HashMap<String, String> sortOptions, boolean isFacetReq,
			String searchMode, boolean ignoreSqrConstraint, String nodeId) {
		// A new AssetSearchService is built on each call, so no state carries over between
		// searches.
		return new AssetSearchService(userDetails).search(searchText, filterOptions, attributeFilterOptions, startIndex, pageSize,
				lastDocNum, lastDocScore, sortOptions, isFacetReq, searchMode, ignoreSqrConstraint, nodeId);
	}

	/** Number of indexed assets of the object type that have a value in the given field (their parent, e.g. a catalog). */
	public int getCount(String objectTypeId, String field) {
		try {
			new SearchHelper(userDetails);
			BooleanQuery.Builder builder = new BooleanQuery.Builder();
			// Both clauses are MUST: e.g. ("X", "parent") counts only the X documents that hold
			// some term in parent.
			builder.add(new TermQuery(new Term("objectTypeId", objectTypeId)), BooleanClause.Occur.MUST);
			builder.add(new WildcardQuery(new Term(field, "*")), BooleanClause.Occur.MUST);
			// The searcher is released in the finally below whether or not count throws.
			IndexSearcher current = SearchHelper.acquireSearcher();
			try {
				return current.count(builder.build());
			} finally {
				SearchHelper.release(current);
			}
		} catch (IOException | RuntimeException e) {
			// Failures are reported as zero, so callers cannot tell an error from no assets.
			logger.error("Exception Occurred in getCount for object type " + objectTypeId, e);
			return 0;
		}
	}

	/** Removes from the index the assets of the modules the licence no longer enables. */
	public void updateRepoByLicense() {
		// Each unlicensed module adds its object type ids; e.g. with only reporting off, the list
		// holds just the report type and one delete removes all its documents.
		List<String> objectTypeIds = new ArrayList<>();
		if (!Authorizer.isEnableMappingManager()) {
			objectTypeIds.add(AMMObjectTypes.MM_PROJECT_ID);
			objectTypeIds.add(AMMObjectTypes.MM_MAPPING_ID);
		}
		if (!Authorizer.isEnableReportingManager()) {
			objectTypeIds.add(AMMObjectTypes.REPM_REPORT_ID);
		}
		if (!Authorizer.isEnableReferenceDataManager()) {
			objectTypeIds.add(AMMObjectTypes.RDM_REFERENCE_TABLE_ID);
		}
		if (!Authorizer.isEnableCodesetManager()) {
			objectTypeIds.add(AMMObjectTypes.CSM_CODESET_ID);
			objectTypeIds.add(AMMObjectTypes.CSM_CODEMAP_ID);
		}
		// With every module licensed, no writer is opened and nothing is committed.
		if (objectTypeIds.isEmpty()) {
			return;
		}
		SearchHelper helper = new SearchHelper(userDetails);
		try {
			if (helper.openWriter().isRequestSuccess()) {
				helper.writer.deleteDocuments(SearchHelper.buildTermsQuery("objectTypeId", objectTypeIds));
			}
		} catch (IOException e) {
			logger.error("Exception Occurred in updateRepoByLicense", e);
		} finally {
			// Runs even if the writer did not open or the delete threw; the writer is closed
			// before the commit.
			helper.closeWriter();
			SearchHelper.commitIndex();
		}
	}
}
