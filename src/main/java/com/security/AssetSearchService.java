/*
 * Serves discover-assets searches, asset listings and asset detail views from a Lucene index, and
 * keeps that index in step with licensed modules. Almost every public entry point first asks
 * ApplicationUtil.isDiscoverAssetsMasterNode(). On any other node it packs its arguments with
 * buildParamsJSON and sends them through callMasterNode to /api/discoverassets/<method> on the
 * master, then parses the returned string. On the master, queries go through SearchHelper, hits
 * are read through the shared SearchHelper.searcher, and documents become form-field JSON. Index
 * writes open and close the helper's writer around each change. buildFilters turns request filter
 * options into display chips, using a static label table that is refilled on each call.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.authtokens.service.AuthenticationTokenService;
import com.raldaro.questai.util.ToolRegistry;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quartz.JobExecutionContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Searches and reads discover assets data from the Lucene index, forwarding the
 * requests to the master node when this node is not the master node.
 */
public class AssetSearchService {

	private static final Logger log = LogManager.getLogger(AssetSearchService.class);
	/**
	 * Created once in the constructor from the same user details. search and the index-writing
	 * methods (addDocuments, deleteSelectedModuleData, doDeleteAndSync) use it. The id-based
	 * lookups create their own SearchHelper instead, and read stored documents through the static
	 * SearchHelper.searcher.
	 */
	private SearchHelper searchIndex = null;
	/**
	 * Supplies the language for every localized label and the user id added to each forwarded
	 * request. It also provides the application settings that decide which user-defined fields the
	 * table and column views show. buildParamsJSON and most form builders dereference it without a
	 * null check.
	 */
	public UserDetails userDetails = null;
	/**
	 * Static, so it is shared by every instance and every user. getAttributeFilters rewrites all
	 * of its entries on each call, translated in the calling user's language, so the labels left
	 * in it are those of the most recent caller. Keys are object-type names such as SM_TABLE. Each
	 * value is a list of single-entry maps from an index field name to its display label.
	 */
	private static Map<String, List<Map<String, String>>> attributeLabels = new HashMap<>();

	/**
	 * Instantiates a new asset search service
	 * 
	 * @param userDetails
	 */
	public AssetSearchService(UserDetails userDetails) {
		this.userDetails = userDetails;
		// The helper receives the same user details as the service and is kept for the life of
		// this instance, so searches and writes made through this object share one helper and its
		// writer fields.
		searchIndex = new SearchHelper(userDetails);
	}

	/**
	 * This method is to search results from lucene index
	 * 
	 * @param searchText the search text
	 * @return the JSON object
	 */
	public final JSONObject search(String searchText, HashMap<String, List<String>> filterOptions,
			HashMap<String, String> attributeFilterOptions, int startEndPoint, int pageSize, int lastDocNum,
			float lastDocScore, HashMap<String, String> sortOptions, boolean isFacetReq, String searchMode,
			boolean ignoreSqrConstrint, String nodeId) {
		JSONObject retObj = null;

		// On a non-master node nothing touches the local index. Every argument is serialized and
		// the master's search endpoint produces the result object. If callMasterNode returns its
		// empty failure string, the JSONObject constructor throws JSONException, which this method
		// does not catch.
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			// The caller's nodeId fills the slot that buildParamsJSON writes under the key
			// objectType. The key nodeId is sent as an empty string, and no module ids are sent.
			JSONObject paramsJSON = buildParamsJSON(searchText, filterOptions, attributeFilterOptions, startEndPoint,
					pageSize, lastDocNum, lastDocScore, sortOptions, isFacetReq, searchMode, ignoreSqrConstrint, nodeId,
					"", null, false);
			return new JSONObject(callMasterNode("search", paramsJSON, HttpMethod.POST));
		}

		retObj = new JSONObject();
		// The user details reach the query builder only when ignoreSqrConstrint is true; otherwise
		// it receives null. The same flag is forwarded to the master under the key
		// considerUserDetails. searchMode and nodeId pass straight through to the query builder.
		Query query1 = searchIndex.buildSearchQuery(searchText, ignoreSqrConstrint ? userDetails : null, searchMode,
				nodeId);

		// applyFilters wraps the text query together with the facet filters and the attribute
		// filters into a single BooleanQuery, and that combined query is what executeSearch runs
		// below.
		BooleanQuery query = searchIndex.applyFilters(query1, filterOptions, attributeFilterOptions);

		Sort sort = null;
		// Each entry of sortOptions replaces sort, so only the entry visited last decides the
		// ordering, and a HashMap does not define which entry that is. A value of exactly ASC
		// sorts ascending; any other value, including null or lowercase asc, sorts descending.
		// Example: {LAST_MODIFIED_TIME: ASC} becomes an ascending sort on ModifiedDateTime.
		if (sortOptions != null && !sortOptions.isEmpty()) {
			// Every non-relevance sort uses SortField.Type.STRING, so values compare as text,
			// character by character, rather than as numbers.
			SortField.Type fieldType = SortField.Type.STRING;
			for (Map.Entry<String, String> entry : sortOptions.entrySet()) {
				boolean reverse = true;
				String fieldNames = entry.getKey();
				if ("ASC".equals(entry.getValue())) {
					reverse = false;
				}

				// LAST_MODIFIED_TIME is renamed to the index field ModifiedDateTime. Any other key
				// is used unchanged as the Lucene field name, so it must name a field that was
				// indexed for sorting.
				if ("LAST_MODIFIED_TIME".equals(fieldNames)) {
					fieldNames = "ModifiedDateTime";
				}

				// Relevance selects score ordering, and the ASC or DESC value that came with it is
				// ignored.
				if ("Relevance".equals(fieldNames)) {
					sort = Sort.RELEVANCE;
				} else {
					SortField firstSortField = new SortField(fieldNames, fieldType, reverse);
					sort = new Sort(firstSortField);
				}
			}
		} else {
			// With no sort options, or an empty map, hits come back in score order.
			sort = Sort.RELEVANCE;
		}

		ScoreDoc lastDoc = null;
		// A paging cursor is built only when both the doc number and the score are positive. If
		// either is zero or negative, lastDoc stays null and executeSearch and buildResultsJson
		// page by startEndPoint instead. Example: lastDocNum 12 with score 0 gives no cursor.
		if (lastDocNum > 0 && lastDocScore > 0) {
			lastDoc = new ScoreDoc(lastDocNum, lastDocScore);
		}

		// executeSearch hands back a map rather than a typed result. TOP_DOCS holds the Lucene
		// hits, and FILTER_OPTIONS holds facet counts as a map of facet name to a map of value to
		// Double count. Both are cast here without checks.
		HashMap<String, Object> searchResults = searchIndex.executeSearch(query, startEndPoint,
				pageSize, lastDoc, sort, isFacetReq);
		TopDocs topDocs = (TopDocs) searchResults.get("TOP_DOCS");
		HashMap<String, HashMap<String, Double>> filterOptionMap = (HashMap<String, HashMap<String, Double>>) searchResults
				.get("FILTER_OPTIONS");

		// The results builder receives the same paging values and cursor as the search, so it can
		// locate the requested page within the returned hits.
		JSONArray data = searchIndex.buildResultsJson(topDocs, startEndPoint, pageSize, lastDoc);
		JSONArray facets = searchIndex.buildFacetsJson(filterOptionMap);

		retObj.put("DATA", data);
		retObj.put("FILTER_OPTIONS", facets);
		// Spelling suggestions are fetched only when the page is empty and the search text is not
		// the empty string. The text is lower-cased first. A null searchText passes the empty
		// check and then throws at toLowerCase.
		if (data.length() == 0 && !"".equals(searchText)) {
			JSONArray wrongSpellSuggestions = searchIndex.getSuggestions(searchText.toLowerCase(), nodeId);
			retObj.put("WRONG_SPELL_SUGGESTIONS", wrongSpellSuggestions);
		}
		// totalHits.value is Lucene's hit count. Depending on how the search collected hits,
		// Lucene may report it as a lower bound rather than an exact total.
		retObj.put("TOTAL_HITS", topDocs.totalHits.value);

		return retObj;
	}

	/**
	 * Adds the documents.
	 *
	 * @param documents the document list
	 * @param commit    the commit
	 */
	public final void addDocuments(List<Document> documents, boolean commit) {
		try {
			// An empty list writes nothing, but the finally block still runs, so the writer is
			// closed and, when commit is true, the index is committed anyway.
			if (!documents.isEmpty()) {
				// Facet documents are built first. buildTaxoDocuments opens the writer and closes
				// it again itself, which is why the writer is reopened here before the converted
				// documents are added.
				List<Document> taxonomyDocumentList = buildTaxoDocuments(documents);
				searchIndex.openWriter();
				// The converted documents are added, not the ones passed in, so the facet fields
				// produced by facetsConfig are indexed. If conversion stopped early on an
				// exception, only the documents converted before it are in this list.
				searchIndex.writer.addDocuments(taxonomyDocumentList);
			}
		} catch (Exception e) {
			// Any failure is logged and swallowed; the caller gets no return value or exception to
			// tell it the write failed.
			log.error("Exception Occurred in method addDocuments: {}", e);
		} finally {
			// closeWriter runs on both success and failure. commitIndex is a separate static step
			// that runs after the close, only when commit is true.
			searchIndex.closeWriter();
			if (commit) {
				SearchHelper.commitIndex();
			}
		}
	}

	/**
	 * This method is to build taxo documents
	 * 
	 * @param documents the document list
	 * @return the list
	 */
	private List<Document> buildTaxoDocuments(List<Document> documents) {
		List<Document> taxonomyDocumentList = new ArrayList<>();
		try {
			// The writer is opened so that searchIndex.taxonomyWriter is available.
			// facetsConfig.build records each document's facet labels in the taxonomy and returns
			// a new document that carries the facet fields.
			searchIndex.openWriter();
			for (Document document : documents) {
				taxonomyDocumentList.add(SearchHelper.facetsConfig.build(searchIndex.taxonomyWriter, document));
			}
		} catch (Exception e) {
			// An exception stops the loop part way. The list still returned holds only the
			// documents converted before the failure.
			log.error("Exception Occurred in method buildTaxoDocumentForFacets: {}", e);
		} finally {
			searchIndex.closeWriter();
		}
		return taxonomyDocumentList;
	}

	/**
	 * This method is to delete the documents which uses in doSync or doDeleteAll or
	 * unlicensed module delete data
	 * 
	 * @param nodeIds the object type ids
	 * @param doSync  whether the data is synced instead of deleted
	 * @param context the job execution context
	 * @return the request status
	 */
	public final RequestStatus doDeleteAndSync(List<String> nodeIds, boolean doSync, JobExecutionContext context) {

		// On a non-master node the whole delete or sync runs on the master. For this method name
		// callMasterNode returns the entire RequestStatus body as JSON, and Jackson reads it back
		// into a RequestStatus here.
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			JSONObject paramsJSON = buildParamsJSON("", null, null, 0, 0, 0, 0, null, false, "", false, "", "", nodeIds,
					doSync);
			RequestStatus rs;
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				rs = objectMapper.readValue(callMasterNode("doDeleteAndSync", paramsJSON, HttpMethod.POST),
						new TypeReference<RequestStatus>() {
						});
			} catch (IOException e) {
				// A parse failure is rethrown unchecked, so the job notifier below is skipped. An
				// empty failure string from callMasterNode also fails to parse and ends here.
				throw new UncheckedIOException(e);
			}

			// When the call comes from a scheduled job, the job's execution status notifier runs
			// after the forwarded call returns. Errors from the notifier are logged and do not
			// change the returned status.
			if (context != null) {
				try {
					JobSchedulerService sched = new JobSchedulerService();
					sched.discoverAssetsJobExecutionStatusNotifier(context);
				} catch (Exception e) {
					log.error("Exception Occurred in method doDeleteAndSync: {}", e);
				}
			}

			return rs;
		}

		// reqStatus ends up holding only the status of the last module processed, because each
		// pass of the loop replaces it.
		RequestStatus reqStatus = new RequestStatus();
		int cnt = 0;
		Boolean isLastModule = false;
		try {
			// Each id is handled on its own in a one-item list, so sync and delete work on one
			// object type per call. Example: nodeIds [a, b, c] gives three calls, and isLastModule
			// is true only on the third.
			for (String selectedModId : nodeIds) {
				List<String> moduleIds = new ArrayList<>();
				moduleIds.add(selectedModId);
				cnt++;
				// cnt counts the ids processed so far and equals the list size only on the final
				// pass. An empty nodeIds list skips the loop, and the fresh RequestStatus is
				// checked below as it stands.
				if (cnt == nodeIds.size())
					isLastModule = true;
				// syncModuleData receives the job context, the user details and the last-module
				// flag alongside the single module id.
				if (doSync) {
					reqStatus = SearchHelper.syncModuleData(moduleIds, context, userDetails, isLastModule);
				} else {
					// !doSync is always true in this branch, so every delete also commits the
					// index.
					reqStatus = deleteSelectedModuleData(moduleIds, !doSync);
				}
			}
			// On success the dynamic discover-asset tools are refreshed before the message is set.
			// Sync gets a fixed message, and delete gets a localized one in the user's language.
			if (reqStatus.isRequestSuccess()) {
				ToolRegistry.setDynamicDiscoverAssetTools();
				reqStatus.setStatusMessage(doSync
						? "Discover Assets data synced Job Successfully Executed"
						: LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
								"com.ads.discoverassets.discoverassetssettings.settingspagelabels.syncasset.deleteassetmsg.deletedsuccessfully"));
			}
			return reqStatus;
		} catch (Exception e) {
			// Exceptions do not propagate from here. They become a failed status whose message
			// ends with the exception text.
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Exception Occurred in doDeleteAndSync Method" + e.getMessage());
			log.error("Exception Occurred in method doDeleteAndSync: {}", e);
			return reqStatus;
		} finally {
			// The writer is closed whatever happened, in addition to any closing the called
			// methods do themselves.
			searchIndex.closeWriter();
		}
	}

	/**
	 * This method is to delete the documents of the selected object types, used in
	 * doDeleteAndSync
	 * 
	 * @param objectTypeIds the object type ids
	 * @param commit        the commit
	 * @return the request status
	 */
	public final RequestStatus deleteSelectedModuleData(List<String> objectTypeIds, boolean commit) {
		RequestStatus reqStatus = new RequestStatus();
		try {
			// The status that openWriter returns becomes the result, unless an exception replaces
			// its flag and message below.
			reqStatus = searchIndex.openWriter();
			// Every document whose objectTypeId term equals any of the given ids is removed in one
			// call. IndexWriter.deleteDocuments returns a long, held here as count, and the cache
			// cleanup runs only when it is positive.
			long count = searchIndex.writer.deleteDocuments(SearchHelper.buildTermsQuery("objectTypeId", objectTypeIds));
			if (count > 0) {
				for (String objTypeId : objectTypeIds) {
					// Each type id is mapped to its object-type name through the masters bag. That
					// name's entry is then dropped from MasterDataCache.objectTypeCache so the
					// cache no longer lists the deleted type.
					String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objTypeId);
					if (MasterDataCache.objectTypeCache.containsKey(objectType)) {
						MasterDataCache.objectTypeCache.remove(objectType);
					}
				}
			}
			searchIndex.closeWriter();
		} catch (Exception e) {
			// A failure marks the status failed and logs it. The finally block still runs, so the
			// index can be committed even after a failed delete.
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Exception Occurred in deleteSelectedModuleData Method" + e.getMessage());
			log.error("Exception Occurred in method deleteSelectedModuleData: {}", e);
		} finally {
			searchIndex.closeWriter();
			if (commit) {
				SearchHelper.commitIndex();
			}
		}
		return reqStatus;
	}

	/**
	 * This method is to update the repository based on license
	 * 
	 * @return the request status
	 */
	public final RequestStatus updateRepoByLicense() {
		// The status starts as a success, so a call that finds no licence change reports success.
		RequestStatus reqStatus = new RequestStatus(true);
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		List<String> moduleDataToDelete = new ArrayList<>();
		List<String> moduleDataToAdd = new ArrayList<>();
		JSONObject currentLicModStatus = new JSONObject();
		try {
			// The current licence flag of each of the seven modules is recorded under fixed keys.
			// These same keys are the names that getObjectTypesForModule recognizes.
			currentLicModStatus.put("BGM_MODULE", Authorizer.isEnableBusinessGlossaryManager());
			currentLicModStatus.put("SM_MODULE", Authorizer.isEnableMetadataManager());
			currentLicModStatus.put("MM_MODULE", Authorizer.isEnableMappingManager());
			currentLicModStatus.put("RM_MODULE", Authorizer.isEnableReportingManager());
			currentLicModStatus.put("RDM_MODULE", Authorizer.isEnableReferenceDataManager());
			currentLicModStatus.put("CODESET_MODULE", Authorizer.isEnableCodesetManager());
			currentLicModStatus.put("DMP_MODULE", Authorizer.isEnableDataMarketplace());

			// The previous licence state is stored as an app preference. When it is absent nothing
			// is compared, both lists stay empty and nothing is saved below, so a first call
			// changes neither the index nor the preference.
			String prevLicModStatusJSON = DatabaseUtil.getAppPreferences("MODULE_STATUS_BY_LICENSE_JSON");
			if (prevLicModStatusJSON != null) {
				JSONObject prevLicModStatus = new JSONObject(prevLicModStatusJSON);
				// Only keys present in the stored JSON are compared. getBoolean throws for a
				// stored key that the current object lacks, which ends the method through the
				// catch. Example: BGM true before and false now queues the glossary types for
				// deletion; false before and true now queues them for sync.
				for (Iterator iterator = prevLicModStatus.keys(); iterator.hasNext();) {
					String moduleName = (String) iterator.next();
					boolean prevModuleStatus = prevLicModStatus.getBoolean(moduleName);
					boolean currModuleStatus = currentLicModStatus.getBoolean(moduleName);
					if (prevModuleStatus && !currModuleStatus) {
						List<String> moduleData = getObjectTypesForModule(moduleName);
						moduleDataToDelete.addAll(moduleData);
					} else if (!prevModuleStatus && currModuleStatus) {
						List<String> moduleData = getObjectTypesForModule(moduleName);
						moduleDataToAdd.addAll(moduleData);
					}
				}
				// Deletion runs before sync. When both run, the status returned is the one from
				// the sync.
				if (!moduleDataToDelete.isEmpty()) {
					reqStatus = doDeleteAndSync(moduleDataToDelete, false, null);
				}
				if (!moduleDataToAdd.isEmpty()) {
					reqStatus = doDeleteAndSync(moduleDataToAdd, true, null);
				}
			}

			// The new state is saved only when something changed, so a run with no differences
			// leaves the stored preference exactly as it was.
			if (!moduleDataToDelete.isEmpty() || !moduleDataToAdd.isEmpty()) {
				dao.setAppPreferences("MODULE_STATUS_BY_LICENSE_JSON", currentLicModStatus.toString());
			}
		} catch (Exception e) {
			// Failures are only logged, and reqStatus keeps whatever value it held when the
			// exception was thrown.
			log.error("Exception Occurred at updateDiscoverAssetsRepoByLicense ::", e);
		}

		return reqStatus;
	}

	/**
	 * This method is to return all object Type ids of the given module
	 * 
	 * @param moduleName the module name
	 * @return the object types for module
	 */
	private static List<String> getObjectTypesForModule(String moduleName) {
		// Module names are compared without regard to case, and an unrecognized name returns an
		// empty list.
		List<String> objectTypeIds = new ArrayList<>();
		// The glossary and marketplace modules take their type ids from the object-type cache,
		// keyed by their module id. Every value of every inner map is added, so the list follows
		// the cache's contents rather than a fixed set.
		if ("BGM_MODULE".equalsIgnoreCase(moduleName) || "DMP_MODULE".equalsIgnoreCase(moduleName)) {
			HashMap<String, LinkedHashMap<String, String>> bgmOtData = "BGM_MODULE".equalsIgnoreCase(moduleName)
					? MasterDataCache.getObjectTypes(true, AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID)
					: MasterDataCache.getObjectTypes(true, AMMObjectTypes.DATA_MARKETPLACE_ID);
			for (Map.Entry<String, LinkedHashMap<String, String>> bgmObjType : bgmOtData.entrySet()) {
				for (Map.Entry<String, String> object : bgmObjType.getValue().entrySet()) {
					objectTypeIds.add(object.getValue());
				}
			}
		}
		// The remaining modules use fixed type ids: one for mapping, four for metadata (system,
		// environment, table, column), one for reporting, one for reference data and two for
		// codeset.
		if ("MM_MODULE".equalsIgnoreCase(moduleName)) {
			objectTypeIds.add(AMMObjectTypes.MM_MAPPING_ID);
		}
		if ("SM_MODULE".equalsIgnoreCase(moduleName)) {
			objectTypeIds.add(AMMObjectTypes.SM_SYSTEM_ID);
			objectTypeIds.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
			objectTypeIds.add(AMMObjectTypes.SM_TABLE_ID);
			objectTypeIds.add(AMMObjectTypes.SM_COLUMN_ID);
		}
		if ("RM_MODULE".equalsIgnoreCase(moduleName)) {
			objectTypeIds.add(AMMObjectTypes.REPM_REPORT_ID);
		}
		if ("RDM_MODULE".equalsIgnoreCase(moduleName)) {
			objectTypeIds.add(AMMObjectTypes.RDM_REFERENCE_TABLE_ID);
		}
		if ("CODESET_MODULE".equalsIgnoreCase(moduleName)) {
			objectTypeIds.add(AMMObjectTypes.CSM_CODESET_ID);
			objectTypeIds.add(AMMObjectTypes.CSM_CODEMAP_ID);
		}

		return objectTypeIds;
	}

	/**
	 * This method is to get repositories
	 * 
	 * @param filterOptions the filter options
	 * @return the repositories
	 */
	public final JSONObject getAssetRepositories(HashMap<String, List<String>> filterOptions) {
		// Forwarded like search, but only the filter options are filled in. On the master the DAO,
		// built with this user's details, answers directly without touching the Lucene index here.
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			JSONObject paramsJSON = buildParamsJSON("", filterOptions, null, 0, 0, 0, 0, null, false, "", false, "", "",
					null, false);
			return new JSONObject(callMasterNode("getAssetRepositories", paramsJSON, HttpMethod.POST));
		}

		DiscoverAssetsDao daDao = new DiscoverAssetsDao(userDetails);
		return daDao.getAssetRepositories(filterOptions);
	}

	/**
	 * This method is to get search config types
	 * 
	 * @return the search config types
	 */
	public final JSONObject getSearchConfigTypes() {
		// Forwarded with every parameter empty. On the master the DAO returns the search
		// configuration types.
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			JSONObject paramsJSON = buildParamsJSON("", null, null, 0, 0, 0, 0, null, false, "", false, "", "", null,
					false);
			return new JSONObject(callMasterNode("getSearchConfigTypes", paramsJSON, HttpMethod.POST));
		}
		DiscoverAssetsDao daDao = new DiscoverAssetsDao(userDetails);
		return daDao.getSearchConfigTypes();
	}

	/**
	 * This method is to get count matching search string in lucene
	 * 
	 * @param strSearchString the search string
	 * @return the count
	 */
	public final int getCount(String strSearchString, String strSearchMode) {
		int nCount = 0;
		try {
			// Runs on the local index on every node; there is no master-node check here. A query
			// parse error is logged and 0 is returned, so 0 can mean either no match or unparsable
			// text.
			nCount = SearchHelper.getCount(strSearchString, strSearchMode);
		} catch (ParseException e) {
			log.error("Exception Occurred in method getCount: {}", e);
		}
		return nCount;
	}

	/**
	 * This method is to write results to excel
	 * 
	 * @param strSearchString the search string
	 * @return the workbook
	 */
	public final Workbook exportToExcel(String strSearchString, UserDetails userDetails) {
		Workbook workbook = null;
		try {
			// Also runs locally with no master check, and uses the userDetails parameter rather
			// than the field. Any failure is logged and null is returned.
			workbook = SearchHelper.writeToExcel(strSearchString, userDetails);
		} catch (Exception ex) {
			log.error("Exception Occurred in method writeDiscoverAssetsDataToExcel: {}", ex);
		}
		return workbook;
	}

	/**
	 * This method is to get the data based on ID, Object Type and node id
	 * 
	 * @param strSearchString the search string
	 * @param strType         the type
	 * @param strNodeId       the node
	 */
	private TopDocs getSearchResultsByIdAndType(String strSearchString, String strType, String strNodeId) {
		TopDocs topDocs = null;
		// A new SearchHelper without user details is used for this lookup instead of the
		// instance's helper.
		SearchHelper ds = new SearchHelper();
		try {
			// For the table type the value is matched against refId; for every other type it is
			// matched against id.
			String strFiledType = strType.equals(AMMObjectTypes.SM_TABLE_ID) ? "refId" : "id";
			// A base query built from empty text, this service's user details and empty mode and
			// node is added as a MUST clause, together with the exact id and type terms.
			Query p_query = ds.buildSearchQuery("", userDetails, "", "");
			Query otQuery = new TermQuery(new Term(strFiledType, strSearchString));
			Query objtypeIdQuery = new TermQuery(new Term("objectTypeId", strType));
			// The node filter is used only when strNodeId is neither empty nor undefined in any
			// letter case. The same test appears again below, so nodeIdQuery is null exactly when
			// it is not added.
			Query nodeIdQuery = (!"".equals(strNodeId) && !"undefined".equalsIgnoreCase(strNodeId))
					? new TermQuery(new Term("nodeId", strNodeId))
					: null;

			BooleanQuery.Builder builder = new BooleanQuery.Builder();
			builder.add(new BooleanClause(p_query, BooleanClause.Occur.MUST));
			builder.add(new BooleanClause(otQuery, BooleanClause.Occur.MUST));
			builder.add(new BooleanClause(objtypeIdQuery, BooleanClause.Occur.MUST));
			if (!"".equals(strNodeId) && !"undefined".equalsIgnoreCase(strNodeId)) {
				builder.add(new BooleanClause(nodeIdQuery, BooleanClause.Occur.MUST));
			}
			// Every hit is requested, using Integer.MAX_VALUE as the page size with facets on,
			// though callers read only the first one. Any exception is logged and null is
			// returned.
			HashMap<String, Object> objRetMap = ds.executeSearch(builder.build(), 0, Integer.MAX_VALUE, null,
					Sort.RELEVANCE, true);
			topDocs = (TopDocs) objRetMap.get("TOP_DOCS");
		} catch (Exception e) {
			log.error("Exception Occurred in method getSearchResultsByIdAndObjectTypeId : {}", e);
		}
		return topDocs;
	}

	/**
	 * This method is to get the search results for listing
	 * 
	 * @param refId        the ref id
	 * @param strType      the type
	 * @param strNodeRefId the node ref id
	 * @return the top docs
	 */
	private TopDocs getSearchResultsForListing(String refId, String strType, String strNodeRefId) {
		TopDocs topDocs = null;
		SearchHelper ds = new SearchHelper();
		try {
			Query p_query = ds.buildSearchQuery("", userDetails, "", "");
			// The parent field depends on the child type: environments match systemId, tables
			// match envId, and any other type matches tableId. Example: listing SM_TABLE with
			// refId 42 requires envId:42.
			String refIdType = strType.equals(AMMObjectTypes.SM_ENVIRONMENT_ID) ? "systemId"
					: strType.equals(AMMObjectTypes.SM_TABLE_ID) ? "envId" : "tableId";
			Query refTypeQuery = new TermQuery(new Term(refIdType, refId));
			Query objtypeIdQuery = new TermQuery(new Term("objectTypeId", strType));
			// The node filter follows the same empty-or-undefined rule as the id lookup, and it is
			// added only when the value passes that test.
			Query nodeRefIdQuery = (!"".equals(strNodeRefId) && !"undefined".equalsIgnoreCase(strNodeRefId))
					? new TermQuery(new Term("nodeId", strNodeRefId))
					: null;

			BooleanQuery.Builder builder = new BooleanQuery.Builder();
			builder.add(new BooleanClause(p_query, BooleanClause.Occur.MUST));
			builder.add(new BooleanClause(refTypeQuery, BooleanClause.Occur.MUST));
			builder.add(new BooleanClause(objtypeIdQuery, BooleanClause.Occur.MUST));
			if (!"".equals(strNodeRefId) && !"undefined".equalsIgnoreCase(strNodeRefId)) {
				builder.add(new BooleanClause(nodeRefIdQuery, BooleanClause.Occur.MUST));
			}
			HashMap<String, Object> objRetMap = ds.executeSearch(builder.build(), 0, Integer.MAX_VALUE, null,
					Sort.RELEVANCE, true);
			topDocs = (TopDocs) objRetMap.get("TOP_DOCS");
		} catch (Exception e) {
			log.error("Exception Occurred in method getSearchResultsForListing : {}", e);
		}
		return topDocs;
	}

	/**
	 * This method is to get environments based on system ID
	 *
	 * @param systemId the system id
	 * @return the environments list / Based on system id
	 */
	public final JSONArray getEnvironmentsList(String systemId) {
		// Non-master nodes use the shared getObjectsListByParent endpoint. The system id goes as
		// searchText, and SM_ENVIRONMENT in the objectType key separates this request from the
		// table and column listings sent to the same endpoint.
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			JSONObject paramsJSON = buildParamsJSON(systemId, null, null, 0, 0, 0, 0, null, false, "", false,
					"SM_ENVIRONMENT", "", null, false);
			return new JSONArray(callMasterNode("getObjectsListByParent", paramsJSON, HttpMethod.POST));
		}

		JSONArray objResult = new JSONArray();
		try {
			TopDocs topDocs = getSearchResultsForListing(systemId, AMMObjectTypes.SM_ENVIRONMENT_ID, "");
			// A null lookup result is turned into an exception so that it is logged below, and the
			// method then returns an empty array.
			if (topDocs == null) {
				throw new Exception("Failed to get the Environment List");
			}
			// Each hit becomes one row holding its id, name, type id and all of its sdiClassName
			// values. showSdis always starts false.
			for (ScoreDoc doc : topDocs.scoreDocs) {
				Document document = SearchHelper.searcher.doc(doc.doc);
				objResult.put(new JSONObject().put("objectId", document.get("id")).put("showSdis", false)
						.put("environmentName", document.get("Name")).put("objectTypeId", document.get("objectTypeId"))
						.put("SDIoptions", document.getValues("sdiClassName")));
			}
		} catch (Exception e) {
			log.error("Exception Occurred in method getEnironmentsListBySystemId : {}", e);
		}
		return objResult;
	}

	/**
	 * This method is to get tables based on environment Id
	 * 
	 * @param environmentId the environment id
	 * @return the tables list by environment id
	 */
	public final JSONArray getTablesListByEnvironmentId(String environmentId) {
		// Forwarded to the same listing endpoint as environments, but with SM_TABLE in the
		// objectType key and the environment id as searchText.
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			JSONObject paramsJSON = buildParamsJSON(environmentId, null, null, 0, 0, 0, 0, null, false, "", false,
					"SM_TABLE", "", null, false);
			return new JSONArray(callMasterNode("getObjectsListByParent", paramsJSON, HttpMethod.POST));
		}

		JSONArray objResult = new JSONArray();
		try {
			// Tables are found by envId equal to the given id, with no node filter. Each row also
			// carries the logical table name and the document's nodeId.
			TopDocs topDocs = getSearchResultsForListing(environmentId, AMMObjectTypes.SM_TABLE_ID, "");
			if (topDocs == null) {
				throw new RuntimeException("Failed to get the Table List");
			}
			for (ScoreDoc doc : topDocs.scoreDocs) {
				Document document = SearchHelper.searcher.doc(doc.doc);
				objResult.put(new JSONObject().put("objectId", document.get("id")).put("showSdis", false)
						.put("tableName", document.get("Name")).put("logicalTableName", document.get("LogicalTableName"))
						.put("objectTypeId", document.get("objectTypeId"))
						.put("SDIoptions", document.getValues("sdiClassName"))
						.put("nodeId", document.get("nodeId")));
			}
		} catch (Exception e) {
			log.error("Exception Occurred in method getTablesListByEnvironmentId : {}", e);
		}
		return objResult;
	}

	/**
	 * This method is to get columns based on Table Id
	 *
	 * @param environmentId the environment id
	 * @param tableId       the table id
	 * @return the columns list by table Id
	 */
	public final JSONArray getColumnsListByTableId(String environmentId, String tableId) {
		// Add Columns list based on Table Id
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			// The table id travels in the nodeId slot, and the environment id travels as
			// searchText.
			JSONObject paramsJSON = buildParamsJSON(environmentId, null, null, 0, 0, 0, 0, null, false, "", false,
					"SM_COLUMN", tableId, null, false);
			return new JSONArray(callMasterNode("getObjectsListByParent", paramsJSON, HttpMethod.POST));
		}

		JSONArray objResult = new JSONArray();
		try {
			// The first argument is matched against the tableId field, and tableId becomes the
			// nodeId filter. Example: arguments (E1, T7) require tableId:E1 and nodeId:T7.
			TopDocs topDocs = getSearchResultsForListing(environmentId, AMMObjectTypes.SM_COLUMN_ID, tableId);
			if (topDocs == null) {
				throw new RuntimeException("Failed to get the Column List");
			}
			for (ScoreDoc doc : topDocs.scoreDocs) {
				Document document = SearchHelper.searcher.doc(doc.doc);
				objResult.put(new JSONObject().put("objectId", document.get("id")).put("showSdis", false)
						.put("columnName", document.get("Name"))
						.put("logicalColumnName", document.get("LogicalColumnName"))
						.put("length", document.get("length"))
						.put("dataType", document.get("columnDataType"))
						.put("objectTypeId", document.get("objectTypeId"))
						.put("SDIoptions", document.getValues("sdiClassName"))
						.put("nodeId", document.get("nodeId")));
			}
		} catch (Exception e) {
			log.error("Exception Occurred in method getColumnsListByTableId : {}", e);
		}
		return objResult;
	}

	/**
	 * This method is to get System details based on system id
	 * 
	 * @param systemId the system id
	 * @return the system details
	 */
	public final JSONObject getSystemDetails(String systemId) {
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			JSONObject paramsJSON = buildParamsJSON(systemId, null, null, 0, 0, 0, 0, null, false, "", false,
					"SM_SYSTEM", "", null, false);
			return new JSONObject(callMasterNode("getObjectDetails", paramsJSON, HttpMethod.POST));
		}

		JSONObject objSystem = new JSONObject();
		try {
			// Only the first hit is read. With no hits, scoreDocs[0] throws; and when the lookup
			// returned null, reading scoreDocs throws. Either way the catch keeps the empty object
			// as the result.
			TopDocs topDocs = getSearchResultsByIdAndType(systemId, AMMObjectTypes.SM_SYSTEM_ID, "");
			objSystem = getSystemPropsJSONObject(SearchHelper.searcher.doc(topDocs.scoreDocs[0].doc));
		} catch (Exception e) {
			log.error("Exception Occurred in method getSystemDetails : {}", e);
		}
		return objSystem;
	}

	/**
	 * This method is to get environment details based on Environment Id
	 * 
	 * @param environmentId the environment id
	 * @return the environment details
	 */
	public final JSONObject getEnvironmentDetails(String environmentId) {
		// Add the Environment Details based on Environment id
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			JSONObject paramsJSON = buildParamsJSON(environmentId, null, null, 0, 0, 0, 0, null, false, "", false,
					"SM_ENVIRONMENT", "", null, false);
			return new JSONObject(callMasterNode("getObjectDetails", paramsJSON, HttpMethod.POST));
		}

		JSONObject objEnvironment = new JSONObject();
		try {
			// Same single-hit pattern as the system details: the environment id is matched against
			// id, there is no node filter, and the empty object is returned on failure.
			TopDocs topDocs = getSearchResultsByIdAndType(environmentId, AMMObjectTypes.SM_ENVIRONMENT_ID, "");
			objEnvironment = getEnvironmentPropsJSONObject(SearchHelper.searcher.doc(topDocs.scoreDocs[0].doc));
		} catch (Exception e) {
			log.error("Exception Occurred in method getEnvrironmentDetails : {}", e);
		}
		return objEnvironment;
	}

	/**
	 * JSON Object creation for Table Properties tab
	 *
	 * @param environmentId the environment id
	 * @param tableId       the table id
	 * @return the table details
	 */
	public final JSONObject getTableDetails(String environmentId, String tableId) {
		// Add the Table Details based on Table id
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			JSONObject paramsJSON = buildParamsJSON(environmentId, null, null, 0, 0, 0, 0, null, false, "", false,
					"SM_TABLE", tableId, null, false);
			return new JSONObject(callMasterNode("getObjectDetails", paramsJSON, HttpMethod.POST));
		}
		JSONObject objTable = new JSONObject();
		try {
			// The environment id is matched against refId, which is the table case of the id
			// lookup, and tableId is applied as the node filter.
			TopDocs topDocs = getSearchResultsByIdAndType(environmentId, AMMObjectTypes.SM_TABLE_ID, tableId);
			objTable = getTablePropsJSONObject(SearchHelper.searcher.doc(topDocs.scoreDocs[0].doc));
		} catch (Exception e) {
			log.error("Exception Occurred in method getTableDetails : {}", e);
		}
		return objTable;
	}

	/**
	 * This method is to get column details based on Environment Id and Column Id
	 * 
	 * @param environmentId the environment id
	 * @param columnId      the column id
	 * @return the column details
	 */
	public final JSONObject getColumnDetails(String environmentId, String columnId) {
		// Add the columns details based on columns id
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			JSONObject paramsJSON = buildParamsJSON(environmentId, null, null, 0, 0, 0, 0, null, false, "", false,
					"SM_COLUMN", columnId, null, false);
			return new JSONObject(callMasterNode("getObjectDetails", paramsJSON, HttpMethod.POST));
		}

		JSONObject objColumn = new JSONObject();
		try {
			// The environment id is matched against id, and columnId is applied as the node
			// filter.
			TopDocs topDocs = getSearchResultsByIdAndType(environmentId, AMMObjectTypes.SM_COLUMN_ID, columnId);
			objColumn = getColumnPropsJSONObject(SearchHelper.searcher.doc(topDocs.scoreDocs[0].doc));
		} catch (Exception e) {
			log.error("Exception Occurred in method getColumnDetails : {}", e);
		}
		return objColumn;
	}

	/**
	 * This method is to build environment json object
	 * 
	 * @param document the document
	 * @return the environment props JSON object
	 */
	private JSONObject getEnvironmentPropsJSONObject(Document document) {
		// Each entry is a form-field descriptor with label, type, value, name and readonly.
		// Rich-editor entries also carry maxLength.
		try {
			// The dynamic field length becomes maxLength on every rich-editor field built here.
			int flexFdLen = ApplicationUtil.getDynamicFieldLength();
			// The date pattern comes from the application's Java date format. The stored times are
			// parsed as epoch milliseconds before they are formatted.
			SimpleDateFormat sdf = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));

			JSONArray envProps = new JSONArray();
			envProps.put(new JSONObject().put("label", LanguageUtil.getLangPropertyescapeHtmlChars(
					userDetails.getLanguage(), "com.ads.discoverassets.environmentdetailsform.databasetype"))
					.put("type", "Text-Box").put("value", document.get("DatabaseType")).put("name", "databaseType")
					.put("readonly", true));

			envProps.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil
					.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
							"com.ads.discoverassets.environmentdetailsform.intendedusedescription"))
					.put("value", document.get("IntendedUseDescription")).put("name", "intendedUseDescr")
					.put("maxLength", flexFdLen).put("readonly", true));

			envProps.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil
					.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
							"com.ads.discoverassets.environmentdetailsform.environmentnotes"))
					.put("value", document.get("Notes")).put("name", "environmentNotes").put("maxLength", flexFdLen)
					.put("readonly", true));

			JSONArray auditHistory = new JSONArray();
			// Each user id is resolved to a display name. When the lookup returns null, the raw id
			// from the document is shown instead.
			String strCreatedBy = LoginDao.getUserNameById(document.get("CreatedBy"));
			String strCreatedByName = LoginDao.getUserNameById(document.get("ModifiedBy"));
			String strLastRefreshedBy = LoginDao.getUserNameById(document.get("LastRefreshedBy"));
			strCreatedBy = strCreatedBy == null ? document.get("CreatedBy") : strCreatedBy;
			strCreatedByName = strCreatedByName == null ? document.get("ModifiedBy") : strCreatedByName;
			strLastRefreshedBy = strLastRefreshedBy == null ? document.get("LastRefreshedBy") : strLastRefreshedBy;

			// Long.parseLong on an absent or non-numeric date field throws NumberFormatException.
			// That is not a JSONException, so it leaves this method and is caught by the calling
			// details method.
			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil
					.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
							"com.ads.discoverassets.environmentdetailsform.createdby"))
					.put("username", strCreatedBy).put("value", document.get("CreatedBy"))
					.put("date", sdf.format(new Date(Long.parseLong(document.get("CreatedDateTime")))))
					.put("name", "createdBy").put("readonly", true));

			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil
					.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
							"com.ads.discoverassets.environmentdetailsform.lastmodifiedby"))
					.put("username", strCreatedByName).put("value", document.get("ModifiedBy"))
					.put("date", sdf.format(new Date(Long.parseLong(document.get("ModifiedDateTime")))))
					.put("name", "lastModifiedBy").put("readonly", true));

			// Even after the fallback to the raw id, the refresher can be null when the document
			// lacks LastRefreshedBy. That case is written as an empty string.
			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil
					.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
							"com.ads.discoverassets.environmentdetailsform.lastrefreshedby"))
					.put("username", strLastRefreshedBy == null ? "" : strLastRefreshedBy)
					.put("value", document.get("LastRefreshedBy"))
					.put("date", sdf.format(new Date(Long.parseLong(document.get("LastRefreshedTime")))))
					.put("name", "lastRefreshedBy").put("readonly", true));

			new DataStewardService();
			// Governance roles are requested with the document's envId in both of the first two
			// arguments, along with the environment type id and true.
			List<RolesGroup> lstRolesGroups = DataStewardService.getRolesGroups(Integer.parseInt(document.get("envId")),
					Integer.parseInt(document.get("envId")), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), true);

			// The result bundles governance, the property editors, the quality and impact scores,
			// the audit entries, the SDI options and the tags.
			JSONObject objEnvironment = new JSONObject();
			objEnvironment.put("dataGovernance", DataStewardService.buildDataGovernanceJson(lstRolesGroups, true));
			objEnvironment.put("systemEnvDetails", envProps);
			objEnvironment.put("DQScore", document.get("DQScore"));
			objEnvironment.put("DQToolScore", document.get("DQToolScore"));
			objEnvironment.put("ImpactScore", document.get("ImpactScore"));
			objEnvironment.put("IsDQToolEnable", document.get("IsDQToolEnable"));
			objEnvironment.put("auditHistory", auditHistory);
			objEnvironment.put("SDIoptions", document.getValues("sdiClassName"));
			objEnvironment.put("tags", document.getValues("tags"));
			return objEnvironment;
		} catch (JSONException e) {
			// Only JSONException is caught here, and on it the method returns null, which the
			// caller passes on as its result.
			log.error("Exception Occurred in method getSystemEnvDetailsJSONObject : {}", e);
		}
		return null;
	}

	/**
	 * This method is to build system json object
	 *
	 * @param document the document
	 * @return the system props JSON object
	 */
	private JSONObject getSystemPropsJSONObject(Document document) {
		try {
			int flexFdLen = ApplicationUtil.getDynamicFieldLength();
			// Builds the system view: a business-purpose editor, a two-entry audit history
			// (created and last modified), the SDI options and the tags.
			SimpleDateFormat sdf = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));

			JSONObject objSystem = new JSONObject();
			objSystem.put("businessPurpose",
					new JSONObject().put("type", "rich-editor")
							.put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
									"com.ads.discoverassets.systemdetailsform.businesspurpose"))
							.put("value", document.get("BusinessPurpose")).put("name", "businessPurpose")
							.put("readonly", true).put("maxLength", flexFdLen));

			JSONArray auditHistory = new JSONArray();
			// Names fall back to the raw ids when the user lookup returns null, the same as in the
			// environment view.
			String strCreatedBy = LoginDao.getUserNameById(document.get("CreatedBy"));
			String strModifiedByName = LoginDao.getUserNameById(document.get("ModifiedBy"));
			strCreatedBy = strCreatedBy == null ? document.get("CreatedBy") : strCreatedBy;
			strModifiedByName = strModifiedByName == null ? document.get("ModifiedBy") : strModifiedByName;
			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil
					.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
							"com.ads.discoverassets.systemdetailsform.createdby"))
					.put("value", document.get("CreatedBy")).put("username", strCreatedBy).put("name", "createdBy")
					.put("date", sdf.format(new Date(Long.parseLong(document.get("CreatedDateTime")))))
					.put("readonly", true));

			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil
					.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
							"com.ads.discoverassets.systemdetailsform.lastmodifiedby"))
					.put("value", document.get("ModifiedBy")).put("username", strModifiedByName)
					.put("name", "lastModifiedBy")
					.put("date", sdf.format(new Date(Long.parseLong(document.get("ModifiedDateTime")))))
					.put("readonly", true));
			objSystem.put("auditHistory", auditHistory);
			objSystem.put("SDIoptions", document.getValues("sdiClassName"));
			objSystem.put("tags", document.getValues("tags"));

			return objSystem;
		} catch (JSONException e) {
			log.error("Exception Occurred in method getSystemDetailsJSONObject : {}", e);
		}
		return null;
	}

	/**
	 * This method is to build table json object
	 * 
	 * @param document the document
	 * @return the table props JSON object
	 */
	private JSONObject getTablePropsJSONObject(Document document) {
		try {
			JSONArray technicalProps = new JSONArray();
			int flexFdLen = ApplicationUtil.getDynamicFieldLength();
			SimpleDateFormat sdf = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));

			// The technical properties hold the logical name as a text box, and the definition and
			// comments as read-only rich editors.
			technicalProps.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil
					.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
							"com.ads.discoverassets.tabledetailsform.logicalname"))
					.put("value", document.get("LogicalTableName")).put("name", "logicalTableName").put("readonly",
							true));

			technicalProps.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil
					.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
							"com.ads.discoverassets.tabledetailsform.definition"))
					.put("value", document.get("Definition")).put("name", "definition").put("readonly", true)
					.put("maxLength", flexFdLen));

			technicalProps.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil
					.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
							"com.ads.discoverassets.tabledetailsform.comments"))
					.put("value", document.get("TableComments")).put("name", "comments").put("readonly", true)
					.put("maxLength", flexFdLen));

			JSONArray auditHistory = new JSONArray();
			String strCreatedBy = LoginDao.getUserNameById(document.get("CreatedBy"));
			String strModifiedByName = LoginDao.getUserNameById(document.get("ModifiedBy"));
			strCreatedBy = strCreatedBy == null ? document.get("CreatedBy") : strCreatedBy;
			strModifiedByName = strModifiedByName == null ? document.get("ModifiedBy") : strModifiedByName;

			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil
					.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
							"com.ads.discoverassets.tabledetailsform.createdby"))
					.put("date", sdf.format(new Date(Long.parseLong(document.get("CreatedDateTime")))))
					.put("username", strCreatedBy).put("value", document.get("CreatedBy")).put("name", "createdBy")
					.put("readonly", true));

			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil
					.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
							"com.ads.discoverassets.tabledetailsform.lastmodifiedby"))
					.put("username", strModifiedByName)
					.put("date", sdf.format(new Date(Long.parseLong(document.get("ModifiedDateTime")))))
					.put("value", document.get("ModifiedBy")).put("name", "lastModifiedBy").put("readonly", true));

			JSONArray userDefinedFields = new JSONArray();
			// Each of the ten table user-defined fields appears only when its isTabFlexFieldUDn
			// setting from the user's application settings is on, and its value comes from the
			// index field UserDefinedn. Example: only UD2 and UD5 enabled gives two entries,
			// userDefinedField_2 and userDefinedField_5.
			ApplicationSettingsVO localApplicationSettingsVO = userDetails.getAppSettingsVo();
			if (localApplicationSettingsVO.isTabFlexFieldUD1()) {
				userDefinedFields
						.put(new JSONObject()
								.put("type", "rich-editor").put("label",
										LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
												"com.ads.mm.stb.tabsflexfdsud1"))
								.put("value", document.get("UserDefined1")).put("name", "userDefinedField_1")
								.put("readonly", true).put("maxLength", flexFdLen));
			}
			if (localApplicationSettingsVO.isTabFlexFieldUD2()) {
				userDefinedFields
						.put(new JSONObject()
								.put("type", "rich-editor").put("label",
										LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
												"com.ads.mm.stb.tabsflexfdsud2"))
								.put("value", document.get("UserDefined2")).put("name", "userDefinedField_2")
								.put("readonly", true).put("maxLength", flexFdLen));
			}
			if (localApplicationSettingsVO.isTabFlexFieldUD3()) {
				userDefinedFields
						.put(new JSONObject()
								.put("type", "rich-editor").put("label",
										LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
												"com.ads.mm.stb.tabsflexfdsud3"))
								.put("value", document.get("UserDefined3")).put("name", "userDefinedField_3")
								.put("readonly", true).put("maxLength", flexFdLen));
			}
			if (localApplicationSettingsVO.isTabFlexFieldUD4()) {
				userDefinedFields
						.put(new JSONObject()
								.put("type", "rich-editor").put("label",
										LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
												"com.ads.mm.stb.tabsflexfdsud4"))
								.put("value", document.get("UserDefined4")).put("name", "userDefinedField_4")
								.put("readonly", true).put("maxLength", flexFdLen));
			}
			if (localApplicationSettingsVO.isTabFlexFieldUD5()) {
				userDefinedFields
						.put(new JSONObject()
								.put("type", "rich-editor").put("label",
										LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
												"com.ads.mm.stb.tabsflexfdsud5"))
								.put("value", document.get("UserDefined5")).put("name", "userDefinedField_5")
								.put("readonly", true).put("maxLength", flexFdLen));
			}
			if (localApplicationSettingsVO.isTabFlexFieldUD6()) {
				userDefinedFields
						.put(new JSONObject()
								.put("type", "rich-editor").put("label",
										LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
												"com.ads.mm.stb.tabsflexfdsud6"))
								.put("value", document.get("UserDefined6")).put("name", "userDefinedField_6")
								.put("readonly", true).put("maxLength", flexFdLen));
			}
			if (localApplicationSettingsVO.isTabFlexFieldUD7()) {
				userDefinedFields
						.put(new JSONObject()
								.put("type", "rich-editor").put("label",
										LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
												"com.ads.mm.stb.tabsflexfdsud7"))
								.put("value", document.get("UserDefined7")).put("name", "userDefinedField_7")
								.put("readonly", true).put("maxLength", flexFdLen));
			}
			if (localApplicationSettingsVO.isTabFlexFieldUD8()) {
				userDefinedFields
						.put(new JSONObject()
								.put("type", "rich-editor").put("label",
										LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
												"com.ads.mm.stb.tabsflexfdsud8"))
								.put("value", document.get("UserDefined8")).put("name", "userDefinedField_8")
								.put("readonly", true).put("maxLength", flexFdLen));
			}
			if (localApplicationSettingsVO.isTabFlexFieldUD9()) {
				userDefinedFields
						.put(new JSONObject()
								.put("type", "rich-editor").put("label",
										LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
												"com.ads.mm.stb.tabsflexfdsud9"))
								.put("value", document.get("UserDefined9")).put("name", "userDefinedField_9")
								.put("readonly", true).put("maxLength", flexFdLen));
			}
			if (localApplicationSettingsVO.isTabFlexFieldUD10()) {
				userDefinedFields
						.put(new JSONObject()
								.put("type", "rich-editor").put("label",
										LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
												"com.ads.mm.stb.tabsflexfdsud10"))
								.put("value", document.get("UserDefined10"))
								.put("name", "userDefinedField_10").put("readonly", true).put("maxLength", flexFdLen));
			}

			JSONObject objTable = new JSONObject();
			new DataStewardService();
			// Table roles are looked up by the document's envId, its own id and the table type id.
			// A non-numeric id throws NumberFormatException, which this method does not catch.
			List<RolesGroup> lstRolesGroups = DataStewardService.getRolesGroups(Integer.parseInt(document.get("envId")),
					Integer.parseInt(document.get("id")), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), true);

			objTable.put("dataGovernance", DataStewardService.buildDataGovernanceJson(lstRolesGroups, true));
			objTable.put("nodeId", document.get("nodeId"));
			// The response key heirarchy is filled from the index field Hierarchy here. The column
			// view fills the same key from declarationPath.
			objTable.put("heirarchy", document.get("Hierarchy"));
			objTable.put("technicalProps", technicalProps);
			objTable.put("DQScore", document.get("DQScore"));
			objTable.put("DQToolScore", document.get("DQToolScore"));
			objTable.put("ImpactScore", document.get("ImpactScore"));
			objTable.put("IsDQToolEnable", document.get("IsDQToolEnable"));
			objTable.put("SDIoptions", document.getValues("sdiClassName"));
			objTable.put("tags", document.getValues("tags"));
			objTable.put("auditHistory", auditHistory);
			objTable.put("userDefinedFields", userDefinedFields);

			return objTable;
		} catch (JSONException e) {
			log.error("Exception Occurred in method getTablePropsJSONObject : {}", e);
		}
		return null;
	}

	/**
	 * This method is to build column json object
	 * 
	 * @param document the document
	 * @return the column props JSON object
	 */
	private JSONObject getColumnPropsJSONObject(Document document) {
		try {
			JSONArray technicalProps = new JSONArray();
			int flexFdLen = ApplicationUtil.getDynamicFieldLength();
			SimpleDateFormat sdf = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));

			// The column technical properties mirror the table ones, reading LogicalColumnName and
			// ColumnComments instead.
			technicalProps.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil
					.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
							"com.ads.discoverassets.columndetailsform.logicalname"))
					.put("value", document.get("LogicalColumnName")).put("name", "logicalColumnName").put("readonly",
							true));

			technicalProps.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil
					.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
							"com.ads.discoverassets.columndetailsform.definition"))
					.put("value", document.get("Definition")).put("name", "definition").put("readonly", true)
					.put("maxLength", flexFdLen));

			technicalProps.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil
					.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
							"com.ads.discoverassets.columndetailsform.comments"))
					.put("value", document.get("ColumnComments")).put("name", "comments").put("readonly", true)
					.put("maxLength", flexFdLen));

			JSONArray dataProps = new JSONArray();
			// The data properties show the stored data type, length, precision and scale as
			// read-only text boxes.
			dataProps.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil
					.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
							"com.ads.discoverassets.columndetailsform.datatype"))
					.put("value", document.get("columnDataType")).put("name", "dataType").put("readonly",
							true));

			dataProps
					.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil
							.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
									"com.ads.discoverassets.columndetailsform.length"))
							.put("value", document.get("length")).put("name", "length").put("readonly", true));

			dataProps.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil
					.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
							"com.ads.discoverassets.columndetailsform.precision"))
					.put("value", document.get("precision")).put("name", "precision").put("readonly", true));

			dataProps.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil
					.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
							"com.ads.discoverassets.columndetailsform.scale"))
					.put("value", document.get("scale")).put("name", "scale").put("readonly", true));

			// A nullableFlag of exactly Y shows Yes and sets checked. Any other value, including
			// an absent field, shows No and leaves checked false.
			dataProps.put(new JSONObject()
					.put("type", "Boolean").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(
							userDetails.getLanguage(), "com.ads.discoverassets.columndetailsform.nullableflag"))
					.put("value", ("Y".equals(document.get("nullableFlag")) ? "Yes" : "No"))
					.put("name", "nullableFlag").put("readonly", true)
					.put("checked", "Y".equals(document.get("nullableFlag"))));

			// The primary-key flag follows the same Y rule, but its field name is getIsPrimaryKey.
			dataProps.put(new JSONObject().put("type", "Boolean").put("label", LanguageUtil
					.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
							"com.ads.discoverassets.columndetailsform.primarykeyflag"))
					.put("value", ("Y".equals(document.get("primaryKeyFlag")) ? "Yes" : "No"))
					.put("name", "getIsPrimaryKey").put("readonly", true)
					.put("checked", "Y".equals(document.get("primaryKeyFlag"))));
			JSONArray auditHistory = new JSONArray();
			String strCreatedBy = LoginDao.getUserNameById(document.get("CreatedBy"));
			String strModifiedByName = LoginDao.getUserNameById(document.get("ModifiedBy"));
			strCreatedBy = strCreatedBy == null ? document.get("CreatedBy") : strCreatedBy;
			strModifiedByName = strModifiedByName == null ? document.get("ModifiedBy") : strModifiedByName;

			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil
					.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
							"com.ads.discoverassets.columndetailsform.createdby"))
					.put("value", document.get("CreatedBy")).put("username", strCreatedBy)
					.put("date", sdf.format(new Date(Long.parseLong(document.get("CreatedDateTime")))))
					.put("name", "createdBy").put("readonly", true));

			auditHistory.put(new JSONObject().put("type", "Text-Box")
					.put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
							"com.ads.discoverassets.columndetailsform.lastmodifiedby"))
					.put("value", document.get("ModifiedBy")).put("username", strModifiedByName)
					.put("date", sdf.format(new Date(Long.parseLong(document.get("ModifiedDateTime")))))
					.put("name", "lastModifiedBy").put("readonly", true));

			JSONArray userDefinedFields = new JSONArray();
			// Column user-defined fields are switched by the isColFlexFieldUDn settings and use
			// the colsflexfds labels. They read the same UserDefinedn index fields as tables do.
			ApplicationSettingsVO localApplicationSettingsVO = userDetails.getAppSettingsVo();
			if (localApplicationSettingsVO.isColFlexFieldUD1()) {
				userDefinedFields
						.put(new JSONObject()
								.put("type", "rich-editor").put("label",
										LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
												"com.ads.mm.stb.colsflexfdsud1"))
								.put("value", document.get("UserDefined1")).put("name", "userDefinedField_1")
								.put("readonly", true).put("maxLength", flexFdLen));
			}
			if (localApplicationSettingsVO.isColFlexFieldUD2()) {
				userDefinedFields
						.put(new JSONObject()
								.put("type", "rich-editor").put("label",
										LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
												"com.ads.mm.stb.colsflexfdsud2"))
								.put("value", document.get("UserDefined2")).put("name", "userDefinedField_2")
								.put("readonly", true).put("maxLength", flexFdLen));
			}
			if (localApplicationSettingsVO.isColFlexFieldUD3()) {
				userDefinedFields
						.put(new JSONObject()
								.put("type", "rich-editor").put("label",
										LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
												"com.ads.mm.stb.colsflexfdsud3"))
								.put("value", document.get("UserDefined3")).put("name", "userDefinedField_3")
								.put("readonly", true).put("maxLength", flexFdLen));
			}
			if (localApplicationSettingsVO.isColFlexFieldUD4()) {
				userDefinedFields
						.put(new JSONObject()
								.put("type", "rich-editor").put("label",
										LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
												"com.ads.mm.stb.colsflexfdsud4"))
								.put("value", document.get("UserDefined4")).put("name", "userDefinedField_4")
								.put("readonly", true).put("maxLength", flexFdLen));
			}
			if (localApplicationSettingsVO.isColFlexFieldUD5()) {
				userDefinedFields
						.put(new JSONObject()
								.put("type", "rich-editor").put("label",
										LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
												"com.ads.mm.stb.colsflexfdsud5"))
								.put("value", document.get("UserDefined5")).put("name", "userDefinedField_5")
								.put("readonly", true).put("maxLength", flexFdLen));
			}
			if (localApplicationSettingsVO.isColFlexFieldUD6()) {
				userDefinedFields
						.put(new JSONObject()
								.put("type", "rich-editor").put("label",
										LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
												"com.ads.mm.stb.colsflexfdsud6"))
								.put("value", document.get("UserDefined6")).put("name", "userDefinedField_6")
								.put("readonly", true).put("maxLength", flexFdLen));
			}
			if (localApplicationSettingsVO.isColFlexFieldUD7()) {
				userDefinedFields
						.put(new JSONObject()
								.put("type", "rich-editor").put("label",
										LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
												"com.ads.mm.stb.colsflexfdsud7"))
								.put("value", document.get("UserDefined7")).put("name", "userDefinedField_7")
								.put("readonly", true).put("maxLength", flexFdLen));
			}
			if (localApplicationSettingsVO.isColFlexFieldUD8()) {
				userDefinedFields
						.put(new JSONObject()
								.put("type", "rich-editor").put("label",
										LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
												"com.ads.mm.stb.colsflexfdsud8"))
								.put("value", document.get("UserDefined8")).put("name", "userDefinedField_8")
								.put("readonly", true).put("maxLength", flexFdLen));
			}
			if (localApplicationSettingsVO.isColFlexFieldUD9()) {
				userDefinedFields
						.put(new JSONObject()
								.put("type", "rich-editor").put("label",
										LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
												"com.ads.mm.stb.colsflexfdsud9"))
								.put("value", document.get("UserDefined9")).put("name", "userDefinedField_9")
								.put("readonly", true).put("maxLength", flexFdLen));
			}
			if (localApplicationSettingsVO.isColFlexFieldUD10()) {
				userDefinedFields
						.put(new JSONObject()
								.put("type", "rich-editor").put("label",
										LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
												"com.ads.mm.stb.colsflexfdsud10"))
								.put("value", document.get("UserDefined10"))
								.put("name", "userDefinedField_10").put("readonly", true).put("maxLength", flexFdLen));
			}

			JSONObject objColumn = new JSONObject();
			new DataStewardService();
			// Column roles use the document's envId, its own id and the column type id.
			List<RolesGroup> lstRolesGroups = DataStewardService.getRolesGroups(Integer.parseInt(document.get("envId")),
					Integer.parseInt(document.get("id")), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), true);
			objColumn.put("dataGovernance", DataStewardService.buildDataGovernanceJson(lstRolesGroups, true));
			objColumn.put("nodeId", document.get("nodeId"));
			// For columns, heirarchy carries declarationPath, and the database type is added under
			// dataBaseType.
			objColumn.put("heirarchy", document.get("declarationPath"));
			objColumn.put("dataBaseType", document.get("DatabaseType"));
			objColumn.put("technicalProps", technicalProps);
			objColumn.put("DQScore", document.get("DQScore"));
			objColumn.put("DQToolScore", document.get("DQToolScore"));
			objColumn.put("ImpactScore", document.get("ImpactScore"));
			objColumn.put("IsDQToolEnable", document.get("IsDQToolEnable"));
			objColumn.put("columnProps", dataProps);
			objColumn.put("SDIoptions", document.getValues("sdiClassName"));
			objColumn.put("tags", document.getValues("tags"));
			objColumn.put("auditHistory", auditHistory);
			objColumn.put("userDefinedFields", userDefinedFields);

			return objColumn;
		} catch (JSONException e) {
			log.error("Exception Occurred in method getColumnPropsJSONObject : {}", e);
		}
		return null;
	}

	/**
	 * This method is to get report details
	 * 
	 * @param reportId the report id
	 * @return the report details
	 */
	public final JSONObject getReportDetails(String reportId) {

		// Forwarded with the report id as searchText; the objectType key stays empty for this
		// endpoint.
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			JSONObject paramsJSON = buildParamsJSON(reportId, null, null, 0, 0, 0, 0, null, false, "", false, "", "",
					null, false);
			return new JSONObject(callMasterNode("getReportDetails", paramsJSON, HttpMethod.POST));
		}

		JSONObject objReportDetails = new JSONObject();
		try {
			// The report is found by exact id and report type id. Only the first hit is used, with
			// the same empty-object result on failure.
			TopDocs reportDetails = getSearchResultsByIdAndType(reportId, AMMObjectTypes.REPM_REPORT_ID, "");
			objReportDetails = getReportPropsJSONObject(SearchHelper.searcher.doc(reportDetails.scoreDocs[0].doc));
		} catch (Exception e) {
			log.error("Exception Occurred in method getReportDetails : {}", e);
		}
		return objReportDetails;
	}

	/**
	 * This method is to build report json object
	 * 
	 * @param document the document
	 * @return the report props JSON object
	 */
	private JSONObject getReportPropsJSONObject(Document document) {
		try {
			JSONObject objReport = new JSONObject();
			int flexFdLen = ApplicationUtil.getDynamicFieldLength();
			SimpleDateFormat sdf = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			objReport.put("description",
					new JSONObject().put("type", "rich-editor")
							.put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
									"com.ads.discoverassets.reportingdetailsform.details.description"))
							.put("value", document.get("Description")).put("name", "description").put("readonly", true)
							.put("maxLength", flexFdLen));

			JSONArray auditHistory = new JSONArray();
			// The looked-up names are used as they come. When a lookup returns null,
			// JSONObject.put with a null value removes the username key, so that audit entry has
			// no username.
			String strCreatedBy = LoginDao.getUserNameById(document.get("CreatedBy"));
			String strCreatedByName = LoginDao.getUserNameById(document.get("ModifiedBy"));
			auditHistory
					.put(new JSONObject().put("type", "Text-Box")
							.put("label",
									LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
											"com.ads.discoverassets.reportingdetailsform.details.createdby"))
							.put("value", document.get("CreatedBy")).put("username", strCreatedBy)
							.put("name", "createdBy")
							.put("date", sdf.format(new Date(Long.parseLong(document.get("CreatedDateTime")))))
							.put("readonly", true));
			auditHistory.put(new JSONObject().put("type", "Text-Box")
					.put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
							"com.ads.discoverassets.reportingdetailsform.details.lastmodifiedby"))
					.put("value", document.get("ModifiedBy")).put("username", strCreatedByName)
					.put("name", "lastModifiedBy")
					.put("date", sdf.format(new Date(Long.parseLong(document.get("ModifiedDateTime")))))
					.put("readonly", true));
			objReport.put("auditHistory", auditHistory);

			return objReport;
		} catch (JSONException e) {
			log.error("Exception Occurred in method getReportDetailsJSONObject : {}", e);
		}
		return null;
	}

	/**
	 * This method is to get reference data details
	 * 
	 * @param dataset the dataset
	 * @return the reference table details
	 */
	public static JSONObject getReferenceTableDetails(ReferenceDataset dataset) {
		// Static and not forwarded, so no instance user details are used. The business and audit
		// labels are fixed English text, and the user-defined labels are looked up in
		// English_en_US. All ten user-defined fields are always included, with no settings check.
		try {
			JSONObject object = new JSONObject();
			JSONArray businessProps = new JSONArray();
			int flexFdLen = ApplicationUtil.getDynamicFieldLength();
			businessProps.put(new JSONObject().put("type", "Text-Box").put("label", "Owner")
					.put("value", dataset.getReferenceTableOwner()).put("name", "refTableOwner").put("readonly", true));

			businessProps.put(new JSONObject().put("type", "Text-Box").put("label", "Version")
					.put("value", dataset.getReferenceTableVersion()).put("name", "refTableVersion")
					.put("readonly", true));

			businessProps.put(new JSONObject().put("type", "Text-Box").put("label", "Version Label")
					.put("value", dataset.getReferenceTableVersionLable()).put("name", "versionLabel")
					.put("readonly", true));

			businessProps.put(new JSONObject().put("type", "Text-Box").put("label", "Data Steward View")
					.put("value", dataset.getReferenceTableDataSteward()).put("name", "dataStewardName")
					.put("readonly", true));

			businessProps.put(new JSONObject().put("type", "rich-editor").put("label", "Description")
					.put("value", dataset.getReferenceTableDesc()).put("name", "description").put("readonly", true)
					.put("maxLength", flexFdLen));

			JSONArray auditHistory = new JSONArray();
			String createdBy = LoginDao.getUserNameById(dataset.getCreatedBy());
			String lastModifiedBy = LoginDao.getUserNameById(dataset.getModifiedBy());
			// As in the index-backed views, each name falls back to the raw id when the user
			// lookup returns null.
			createdBy = (createdBy == null) ? dataset.getCreatedBy() : createdBy;
			lastModifiedBy = (lastModifiedBy == null) ? dataset.getModifiedBy() : lastModifiedBy;
			// The dates are passed through exactly as the dataset returns them, without the
			// epoch-to-pattern formatting used for indexed documents.
			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Created By")
					.put("value", dataset.getCreatedBy()).put("username", createdBy).put("name", "createdBy")
					.put("date", dataset.getCreatedDate()).put("readonly", true));

			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Last Modified By")
					.put("value", dataset.getModifiedBy()).put("username", lastModifiedBy).put("name", "lastModifiedBy")
					.put("date", dataset.getModifiedDate()).put("readonly", true));

			String language = "English_en_US";

			JSONArray userDefinedFields = new JSONArray();
			userDefinedFields.put(new JSONObject().put("type", "rich-editor")
					.put("label", LanguageUtil.getLangPropertyescapeHtmlChars(language,
							"com.ads.mm.permission.rdm.userdeffields.userdef1"))
					.put("value", dataset.getUserDefined1()).put("name", "userDefinedField_1").put("readonly", true)
					.put("maxLength", flexFdLen));

			userDefinedFields.put(new JSONObject().put("type", "rich-editor")
					.put("label", LanguageUtil.getLangPropertyescapeHtmlChars(language,
							"com.ads.mm.permission.rdm.userdeffields.userdef2"))
					.put("value", dataset.getUserDefined2()).put("name", "userDefinedField_2").put("readonly", true)
					.put("maxLength", flexFdLen));

			userDefinedFields.put(new JSONObject().put("type", "rich-editor")
					.put("label", LanguageUtil.getLangPropertyescapeHtmlChars(language,
							"com.ads.mm.permission.rdm.userdeffields.userdef3"))
					.put("value", dataset.getUserDefined3()).put("name", "userDefinedField_3").put("readonly", true)
					.put("maxLength", flexFdLen));

			userDefinedFields.put(new JSONObject().put("type", "rich-editor")
					.put("label", LanguageUtil.getLangPropertyescapeHtmlChars(language,
							"com.ads.mm.permission.rdm.userdeffields.userdef4"))
					.put("value", dataset.getUserDefined4()).put("name", "userDefinedField_4").put("readonly", true)
					.put("maxLength", flexFdLen));

			userDefinedFields
					.put(new JSONObject()
							.put("type", "rich-editor").put("label",
									LanguageUtil.getLangPropertyescapeHtmlChars(language,
											"com.ads.mm.permission.rdm.userdeffields.userdef5"))
							.put("value", dataset.getUserDefined5()).put("name", "userDefinedField_5")
							.put("readonly", true).put("maxLength", flexFdLen));

			userDefinedFields
					.put(new JSONObject()
							.put("type", "rich-editor").put("label",
									LanguageUtil.getLangPropertyescapeHtmlChars(language,
											"com.ads.mm.permission.rdm.userdeffields.userdef6"))
							.put("value", dataset.getUserDefined6()).put("name", "userDefinedField_6")
							.put("readonly", true).put("maxLength", flexFdLen));

			userDefinedFields
					.put(new JSONObject()
							.put("type", "rich-editor").put("label",
									LanguageUtil.getLangPropertyescapeHtmlChars(language,
											"com.ads.mm.permission.rdm.userdeffields.userdef7"))
							.put("value", dataset.getUserDefined7()).put("name", "userDefinedField_7")
							.put("readonly", true).put("maxLength", flexFdLen));

			userDefinedFields
					.put(new JSONObject()
							.put("type", "rich-editor").put("label",
									LanguageUtil.getLangPropertyescapeHtmlChars(language,
											"com.ads.mm.permission.rdm.userdeffields.userdef8"))
							.put("value", dataset.getUserDefined8()).put("name", "userDefinedField_8")
							.put("readonly", true).put("maxLength", flexFdLen));

			userDefinedFields
					.put(new JSONObject()
							.put("type", "rich-editor").put("label",
									LanguageUtil.getLangPropertyescapeHtmlChars(language,
											"com.ads.mm.permission.rdm.userdeffields.userdef9"))
							.put("value", dataset.getUserDefined9()).put("name", "userDefinedField_9")
							.put("readonly", true).put("maxLength", flexFdLen));

			userDefinedFields
					.put(new JSONObject().put("type", "rich-editor")
							.put("label", LanguageUtil.getLangPropertyescapeHtmlChars(language,
									"com.ads.mm.permission.rdm.userdeffields.userdef10"))
							.put("value", dataset.getUserDefined10()).put("name", "userDefinedField_10")
							.put("readonly", true).put("maxLength", flexFdLen));

			object.put("businessProps", businessProps);
			object.put("auditHistory", auditHistory);
			object.put("userDefinedFields", userDefinedFields);
			return object;
		} catch (JSONException e) {
			log.error("Exception Occurred in method getReferenceTableDetailsJson : {}", e);
		}
		return null;
	}

	/**
	 * This method is to get code map details
	 * 
	 * @param codeSetMap the code set map
	 * @return the code map details
	 */
	public static JSONObject getCodeMapDetails(CodesetMapVO codeSetMap) {
		try {
			JSONObject object = new JSONObject();
			JSONArray businessProps = new JSONArray();
			int flexFdLen = ApplicationUtil.getDynamicFieldLength();
			businessProps.put(new JSONObject().put("type", "Text-Box").put("label", "Codeset Map Version")
					.put("value", codeSetMap.getMapVersion()).put("name", "codeMapVersion").put("readonly", true));

			businessProps.put(new JSONObject().put("type", "rich-editor").put("label", "Code Map Description")
					.put("value", codeSetMap.getChangedDesc()).put("name", "description").put("readonly", true)
					.put("maxLength", flexFdLen));

			// Each of the four list fields puts the same array under both options and value, so
			// every entry appears as a choice and as selected. Map keys become option text and map
			// values become option value.
			JSONObject listObj = new JSONObject().put("type", "List").put("label", "Source Codeset")
					.put("name", "srcCodeset").put("readonly", true);
			JSONArray listArr = new JSONArray();
			Map<String, String> srcCodesetList = codeSetMap.getCsmSourceCodesetList();
			for (Map.Entry<String, String> entry : srcCodesetList.entrySet()) {
				listArr.put(new JSONObject().put("value", entry.getValue()).put("text", entry.getKey()));
			}
			listObj.put("options", listArr);
			listObj.put("value", listArr);
			businessProps.put(listObj);

			// listObj and listArr are reassigned for each list, so every field gets its own
			// objects and does not share the previous array.
			listObj = new JSONObject().put("type", "List").put("label", "Source System/Environment")
					.put("name", "srcSys/Env").put("readonly", true);
			listArr = new JSONArray();
			Map<String, String> srcSysEnvList = codeSetMap.getCsmSourceSystemEnvList();
			for (Map.Entry<String, String> entry : srcSysEnvList.entrySet()) {
				listArr.put(new JSONObject().put("value", entry.getValue()).put("text", entry.getKey()));
			}
			listObj.put("options", listArr);
			listObj.put("value", listArr);
			businessProps.put(listObj);

			listObj = new JSONObject().put("type", "List").put("label", "Target Codeset").put("name", "tgtCodeset")
					.put("readonly", true);
			listArr = new JSONArray();
			Map<String, String> tgtCodesetList = codeSetMap.getCsmTargetCodesetList();
			for (Map.Entry<String, String> entry : tgtCodesetList.entrySet()) {
				listArr.put(new JSONObject().put("value", entry.getValue()).put("text", entry.getKey()));
			}
			listObj.put("options", listArr);
			listObj.put("value", listArr);
			businessProps.put(listObj);

			listObj = new JSONObject().put("type", "List").put("label", "Target System/Environment")
					.put("name", "tgtSys/Env").put("readonly", true);
			listArr = new JSONArray();
			Map<String, String> tgtSysEnvList = codeSetMap.getCsmTargetSystemEnvList();
			for (Map.Entry<String, String> entry : tgtSysEnvList.entrySet()) {
				listArr.put(new JSONObject().put("value", entry.getValue()).put("text", entry.getKey()));
			}
			listObj.put("options", listArr);
			listObj.put("value", listArr);
			businessProps.put(listObj);

			JSONArray auditHistory = new JSONArray();
			String createdBy = LoginDao.getUserNameById(codeSetMap.getCreateBy());
			String lastModifiedBy = LoginDao.getUserNameById(codeSetMap.getLastModifiedBy());
			// The code map's creator and last modifier fall back to their raw ids when the user
			// lookup returns null. Its dates, like the reference table's, are used as given.
			createdBy = (createdBy == null) ? codeSetMap.getCreateBy() : createdBy;
			lastModifiedBy = (lastModifiedBy == null) ? codeSetMap.getLastModifiedBy() : lastModifiedBy;
			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Created By")
					.put("value", codeSetMap.getCreateBy()).put("username", createdBy)
					.put("date", codeSetMap.getCreatedDate()).put("name", "createdBy").put("readonly", true));

			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Last Modified By")
					.put("value", codeSetMap.getLastModifiedBy()).put("username", lastModifiedBy)
					.put("date", codeSetMap.getLastModifiedDate()).put("name", "lastModifiedBy").put("readonly", true));
			object.put("businessProps", businessProps);
			object.put("auditHistory", auditHistory);
			return object;
		} catch (JSONException e) {
			log.error("Exception Occurred in method getCodeMapDetails : {}", e);
		}
		return null;
	}

	/**
	 * This method is to get report data based on report id, page number, start row,
	 * end row and filter json
	 * 
	 * @param reportId   the report id
	 * @param pagenumber the page number
	 * @param startRow   the start row
	 * @param endRow     the end row
	 * @param filterJson the filter json
	 * @return the report data
	 */
	public final JSONObject getReportData(String reportId, int pagenumber, long startRow, long endRow,
			String filterJson) {
		JSONObject reportData = new JSONObject();
		ReportManager rm = new ReportManager();
		// The report's query text is loaded by id. Each @key@ placeholder is then replaced by the
		// report's stored key value; for example, key REGION with value EU turns @REGION@ into EU.
		// replaceAll treats the pattern and the replacement as regular-expression text, so $ and \
		// in a value are not taken literally.
		String reportIdQuery = rm.loadQuery("REPORTS", reportId + "");
		KeyValueDataService keyValueService = new KeyValueDataService(userDetails);
		List<KeyValue> keyValues = keyValueService.getKeyValues(reportId, AMMObjectTypes.REPM_REPORT_ID, "", "");
		for (KeyValue keyValue : keyValues) {
			reportIdQuery = reportIdQuery.replaceAll("@" + keyValue.getKey() + "@", keyValue.getValue());
		}
		ReportService manager = new ReportService();
		// Column Header section
		RequestStatus reportHeaderData = manager.executeSelectQuery(reportIdQuery);
		JSONObject header = (JSONObject) reportHeaderData.getUserObject();
		// Data Section
		JSONObject result = null;
		// An empty filter string loads a plain page. Any other string is passed to the filtered
		// loader along with true. A null filterJson throws here.
		if (filterJson.isEmpty()) {
			result = ReportService.loadReportData(reportIdQuery, pagenumber, startRow, endRow);
		} else {
			result = ReportService.loadReportDataFiltered(reportIdQuery, pagenumber, startRow, endRow, filterJson,
					true);
		}
		reportData.put("columnsHeaders", header);
		reportData.put("Data", result);
		return reportData;
	}

	/**
	 * This method is to get auto suggest based on search text and node type
	 * 
	 * @param strSearchString the search string
	 * @param strNodeType     the node type
	 * @return the auto suggest for search
	 */
	public final JSONArray getAutoSuggestForSearch(String strSearchString, String strNodeType) {
		JSONArray array = new JSONArray();
		try {
			// The forwarding check sits inside the try. A failed forwarded call, including a
			// RestClientException from callMasterNode or an empty response that cannot be parsed,
			// is logged and yields an empty array.
			if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
				JSONObject paramsJSON = buildParamsJSON(strSearchString, null, null, 0, 0, 0, 0, null, false, "", false,
						strNodeType, "", null, false);
				return new JSONArray(callMasterNode("getAutoSuggestForSearch", paramsJSON, HttpMethod.POST));
			}
			SearchHelper searchHelper = new SearchHelper();
			// Empty text returns the empty array without any lookup. Otherwise the text is
			// lower-cased and the node type is passed through as the second argument.
			if (!"".equals(strSearchString)) {
				array = searchHelper.getSuggestions(strSearchString.toLowerCase(), strNodeType);
			}
		} catch (Exception e) {
			log.error(e.getMessage());
		}
		return array;
	}

	/**
	 * Method that its going to send the request to master node
	 * 
	 * @param method     the discover assets api method
	 * @param paramsJson the request parameters
	 * @param httpOption the http method
	 * @return the response user object as string, or an empty string on failure
	 */
	public static String callMasterNode(String method, JSONObject paramsJson, HttpMethod httpOption) {
		try {
			// A missing discover instance is treated as the master being down. The exception is a
			// RestClientException, so the catch below logs it and rethrows it to the caller.
			if (Objects.isNull(InstanceManager.getDiscoverInstance())) {
				throw new RestClientException("MasterNode is down, Please try after sometime");
			}
			// Get the Server information where rest service is exists
			String serverURL = InstanceManager.getDiscoverInstance().getURL();

			// The endpoint is the master's base URL, then /api/discoverassets/, then the method
			// name. For example, search is sent to the base URL followed by
			// /api/discoverassets/search.
			String endPoint = serverURL + "/api/discoverassets/" + method;
			// Request Headers
			RestTemplate restTemplate = new RestTemplate();
			HttpHeaders headers = new HttpHeaders();
			// Request Body
			String request = paramsJson.toString();
			// Request URL
			String requestURI = UriComponentsBuilder.fromHttpUrl(endPoint).toUriString();
			// The token service comes from the current Spring web application context, which
			// ContextLoader returns as null when none is loaded. A null context throws
			// NullPointerException, which the generic catch logs before the empty string is
			// returned.
			WebApplicationContext context = ContextLoader.getCurrentWebApplicationContext();
			AuthenticationTokenService tokenService = context.getBean(AuthenticationTokenService.class);
			headers.setContentType(MediaType.APPLICATION_JSON);
			// The discover-assets token from the token service is sent as the raw Authorization
			// header value, and the exchange both sends and accepts JSON.
			headers.set("Authorization", tokenService.getDAAuthenticationToken()
					.getAuthenticationToken());
			headers.set("Accept", "application/json");
			ResponseEntity<RequestStatus> response = null;
			// The response body is bound to RequestStatus, so the master's answer must have that
			// shape for the checks below to work.
			response = restTemplate.exchange(requestURI, httpOption, new HttpEntity<String>(request, headers),
					RequestStatus.class);
			// Success needs HTTP 200 and a body flagged successful. doDeleteAndSync gets the whole
			// body serialized so its caller can rebuild a RequestStatus. Otherwise the user
			// object's text is returned, or the serialized ResponseEntity when the user object is
			// null.
			if (response.getStatusCode() == HttpStatus.OK && response.getBody().isRequestSuccess()) {
				if ("doDeleteAndSync".equalsIgnoreCase(method)) {
					return new ObjectMapper().writeValueAsString(response.getBody());
				}
				if (Objects.isNull(response.getBody().getUserObject())) {
					return new ObjectMapper().writeValueAsString(response);
				} else {
					return response.getBody().getUserObject().toString();
				}
			} else {
				// RestTemplate's default error handling throws a RestClientException subclass for
				// 4xx and 5xx responses, and those are rethrown. A non-error reply that is not a
				// success is only logged here, and the method then returns the empty string.
				log.error(response.getBody().getStatusMessage());
			}
		} catch (RestClientException e) {
			log.error("RestClientException in generateAndInitiateRestCall method", e);
			throw e;
		} catch (Exception e) {
			log.error("Exception in generateAndInitiateRestCall method", e);
		}
		// The empty string is the failure result. Callers that parse it as JSON throw on it.
		return "";
	}

	/**
	 * Method that's going to build JSON object parameters
	 * 
	 * @param searchString
	 * @param filterOptions
	 * @param attributeFilterOptions
	 * @param startEndPoint
	 * @param pageSize
	 * @param lastDocNum
	 * @param lastDocScore
	 * @param sortOptions
	 * @param isFacetReq
	 * @param strSearchMode
	 * @param ignoreSqrConstrint
	 * @param nodeIdString
	 * @param strNodeId
	 * @param moduleIds
	 * @param doSync
	 * @return the params JSON
	 */
	private JSONObject buildParamsJSON(String searchString, HashMap<String, List<String>> filterOptions,
			HashMap<String, String> attributeFilterOptions, int startEndPoint, int pageSize, int lastDocNum,
			float lastDocScore, HashMap<String, String> sortOptions, boolean isFacetReq, String strSearchMode,
			boolean ignoreSqrConstrint, String nodeIdString, String strNodeId, List<String> moduleIds, boolean doSync) {
		// Maps the positional arguments to the master's request keys: startEndPoint goes as
		// pageNumber, strSearchMode as searchFormat, nodeIdString as objectType, strNodeId as
		// nodeId, moduleIds as selectedModules, isFacetReq as loadFacets and ignoreSqrConstrint as
		// considerUserDetails.
		JSONObject paramsJson = new JSONObject();
		try {
			paramsJson.put("searchText", searchString);
			paramsJson.put("searchFormat", strSearchMode);
			paramsJson.put("objectType", nodeIdString);
			paramsJson.put("nodeId", strNodeId);
			paramsJson.put("filterOptions", filterOptions);
			paramsJson.put("attributeFilterOptions", attributeFilterOptions);
			paramsJson.put("sortOptions", sortOptions);
			paramsJson.put("selectedModules", moduleIds);
			paramsJson.put("pageNumber", startEndPoint);
			paramsJson.put("pageSize", pageSize);
			paramsJson.put("lastDocNum", lastDocNum);
			paramsJson.put("lastDocScore", lastDocScore);
			paramsJson.put("loadFacets", isFacetReq);
			paramsJson.put("considerUserDetails", ignoreSqrConstrint);
			paramsJson.put("doSync", doSync);
			// The calling user's id is added to every forwarded request. A null userDetails throws
			// here; the error is logged and the object filled so far is returned.
			paramsJson.put("userId", userDetails.getUserId());
		} catch (Exception e) {
			log.error("Exception in buildParamsJSON method ", e);
		}

		return paramsJson;
	}

	public final JSONObject pingMasterNode() {
		// The flag starts false. When the call returns, it is replaced by callMasterNode's string,
		// which is empty on failure, so the value is either false or a string. A
		// RestClientException leaves it false.
		JSONObject returnObj = new JSONObject().put("isRequestSuccess", false);
		try {
			returnObj.put("isRequestSuccess", callMasterNode("ping", new JSONObject(), HttpMethod.POST));
		} catch (RestClientException e) {
			log.error("exception in pingMasterDiscoverAssetsNode ", e);
		}

		return returnObj;
	}

	public final JSONObject getSearchHomeStats(String paramsJSONString) {
		// Non-master nodes send the whole params JSON string as searchText.
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			JSONObject paramsJSON = buildParamsJSON(paramsJSONString, null, null, 0, 0, 0, 0, null, false, "", false, "",
					"", null, false);
			return new JSONObject(callMasterNode("getSearchHomeStats", paramsJSON, HttpMethod.POST));
		}

		DiscoverAssetsDao dao1 = new DiscoverAssetsDao(userDetails);
		JSONObject paramsJSON = new JSONObject(paramsJSONString);

		String dvsMaster = "";
		String attributeMovId = "";
		// isFromBGM, objectTypeId, objectType, parentPathIds and isFromCatalog are required. A
		// missing or mistyped key throws JSONException, which this method does not catch.
		boolean isFromBGM = paramsJSON.getBoolean("isFromBGM");
		String objectTypeId = paramsJSON.getString("objectTypeId");
		String objectTypeName = paramsJSON.getString("objectType");
		String parentPathIds = paramsJSON.getString("parentPathIds");
		String strFromCatalog = String.valueOf(paramsJSON.getBoolean("isFromCatalog"));
		// The glossary path decodes dvsMaster from Base64 and also reads catalogTypeId, so both
		// must be present and catalogTypeId must be numeric. The other path reads domainObjectType
		// instead.
		if (isFromBGM) {
			dvsMaster = Base64Util.decodeString(paramsJSON.getString("dvsMaster"));
			String.valueOf(paramsJSON.getInt("catalogTypeId"));
		} else {
			attributeMovId = paramsJSON.getString("domainObjectType");
		}
		return dao1.getBrowseByObjectTypeData(objectTypeId, objectTypeName, dvsMaster, parentPathIds, strFromCatalog,
				isFromBGM, attributeMovId);
	}

	public final JSONObject getRecentlyViewedObjects(String paramsJSONString) {
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			JSONObject paramsJSON = buildParamsJSON(paramsJSONString, null, null, 0, 0, 0, 0, null, false, "", false, "",
					"", null, false);
			return new JSONObject(callMasterNode("getRecentlyViewedObjects", paramsJSON, HttpMethod.POST));
		}
		DiscoverAssetsDao dao1 = new DiscoverAssetsDao(userDetails);
		JSONObject paramsJSON = new JSONObject(paramsJSONString);
		String catalogTypeId = "";
		String attributeMovId = "";
		boolean isFromBGM = paramsJSON.getBoolean("isFromBGM");
		String objectTypeId = paramsJSON.getString("objectTypeId");
		String objectTypeName = paramsJSON.getString("objectType");
		String parentPathIds = paramsJSON.getString("parentPathIds");
		String strFromCatalog = String.valueOf(paramsJSON.getBoolean("isFromCatalog"));
		// On the glossary path dvsMaster must be present, and the numeric catalogTypeId is passed
		// on to the DAO as text. Otherwise domainObjectType is read and passed on.
		if (isFromBGM) {
			Base64Util.decodeString(paramsJSON.getString("dvsMaster"));
			catalogTypeId = String.valueOf(paramsJSON.getInt("catalogTypeId"));
		} else {
			attributeMovId = paramsJSON.getString("domainObjectType");
		}
		return dao1.getRecentlyViewedObjects(objectTypeId, objectTypeName, parentPathIds, catalogTypeId,
				strFromCatalog, isFromBGM, attributeMovId);
	}

	public final JSONObject getTopViewedObjects(String paramsJSONString) {
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			JSONObject paramsJSON = buildParamsJSON(paramsJSONString, null, null, 0, 0, 0, 0, null, false, "", false, "",
					"", null, false);
			return new JSONObject(callMasterNode("getTopViewedObjects", paramsJSON, HttpMethod.POST));
		}
		
		DiscoverAssetsDao dao = new DiscoverAssetsDao(userDetails);
		JSONObject paramsJSON = new JSONObject(paramsJSONString);

		String catalogTypeId = "";
		String attributeMovId = "";
		boolean isFromBGM = paramsJSON.getBoolean("isFromBGM");
		String objectTypeId = paramsJSON.getString("objectTypeId");
		String objectTypeName = paramsJSON.getString("objectType");
		String parentPathIds = paramsJSON.getString("parentPathIds");
		String strFromCatalog = String.valueOf(paramsJSON.getBoolean("isFromCatalog"));
		// Parameters are read the same way as for recently viewed objects, and then the top-viewed
		// query runs in the DAO.
		if (isFromBGM) {
			Base64Util.decodeString(paramsJSON.getString("dvsMaster"));
			catalogTypeId = String.valueOf(paramsJSON.getInt("catalogTypeId"));
		} else {
			attributeMovId = paramsJSON.getString("domainObjectType");
		}
		return dao.getTopViewedObjects(objectTypeId, objectTypeName, parentPathIds, catalogTypeId, strFromCatalog,
				isFromBGM, attributeMovId);
	}

	public final JSONArray getUpcomingMetadataScans(JSONObject paramsJSONObject, boolean isFromBrowseByDomain,
			String strDomainObjectId) {
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			// The three arguments are wrapped in one JSON object and sent as the searchText
			// string, because buildParamsJSON has no slots for them.
			JSONObject requestJSON = new JSONObject();
			requestJSON.put("paramsJsonObject", paramsJSONObject);
			requestJSON.put("isFromBrowseByDomain", isFromBrowseByDomain);
			requestJSON.put("domainObjectId", strDomainObjectId);
			JSONObject paramsJSON = buildParamsJSON(requestJSON.toString(), null, null, 0, 0, 0, 0, null, false, "",
					false, "", "", null, false);
			return new JSONArray(callMasterNode("getUpcomingMetadataScans", paramsJSON, HttpMethod.POST));
		}

		DiscoverAssetsDao dao = new DiscoverAssetsDao(userDetails);
		return dao.getUpcomingMetadataScans2(paramsJSONObject, isFromBrowseByDomain, strDomainObjectId);
	}
 
	public final JSONArray getMetadataLastScheduleScans(boolean isFromBrowseByDomain, String strDomainObjectId) {
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			// The two arguments are wrapped and sent as the searchText string, the same way as the
			// upcoming-scans request.
			JSONObject requestJSON = new JSONObject();
			requestJSON.put("isFromBrowseByDomain", isFromBrowseByDomain);
			requestJSON.put("domainObjectId", strDomainObjectId);
			JSONObject paramsJSON = buildParamsJSON(requestJSON.toString(), null, null, 0, 0, 0, 0, null, false, "",
					false, "", "", null, false);
			return new JSONArray(callMasterNode("getMetadataLastScheduleScans", paramsJSON, HttpMethod.POST));
		}

		DiscoverAssetsDao dao = new DiscoverAssetsDao(userDetails);
		return dao.getMetadataLastScheduleScans2(isFromBrowseByDomain, strDomainObjectId);
	}

	/**
	 * Builds the display filters from the filter options of the request body and
	 * replaces the filter option values by the matching values of the facet value
	 * library.
	 * 
	 * @param requestJSON     the request body
	 * @param filterValLibArr the facet value library
	 * @return the updated filter options and the display filters
	 */
	public final JSONObject buildFilters(JSONObject requestJSON, JSONArray filterValLibArr) {
		// filtersArray collects the display chips. filterOptionJSON is the nested object taken
		// from requestJSON and is changed in place, so the caller's request object is changed too.
		JSONArray filtersArray = new JSONArray();

		JSONObject filterOptionJSON = requestJSON.getJSONObject("filterOptionJson");
		Map<String, JSONObject> facetsById = indexFacetsById(filterValLibArr);
		Object startDate = null;
		Object endDate = null;
		boolean hasDate = false;

		// Either date alone is enough to produce one Date chip. Date values are kept as epoch
		// milliseconds in the chip.
		if (filterOptionJSON.has("fromDate")) {
			hasDate = true;
			startDate = filterOptionJSON.get("fromDate");
		}
		if (filterOptionJSON.has("toDate")) {
			hasDate = true;
			endDate = filterOptionJSON.get("toDate");
		}
		if (hasDate) {
			// The chip name joins the formatted dates with a slash when both are present. Only a
			// toDate gives just its formatted date, and only a fromDate gives just its own.
			StringBuilder name = new StringBuilder();
			JSONObject dateObj = new JSONObject();
			if (startDate != null) {
				// Dates must be epoch milliseconds given as a number or numeric text. Other text
				// throws NumberFormatException, which is not caught.
				Date start = new Date(Long.parseLong(startDate.toString()));
				SimpleDateFormat sdf = new SimpleDateFormat(DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.JAVA));

				name.append(sdf.format(start));
				dateObj.put("fromDate", Long.parseLong(startDate.toString()));
			}

			if (endDate != null) {
				Date end = new Date(Long.parseLong(endDate.toString()));
				SimpleDateFormat sdf = new SimpleDateFormat(DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.JAVA));
				String toDateStr = sdf.format(end);

				if (name.length() > 0) {
					name.append("/");
				}
				name.append(toDateStr);
				dateObj.put("toDate", Long.parseLong(endDate.toString()));
			}
			dateObj.put("value", "true");
			dateObj.put("name", name.toString());
			dateObj.put("id", "dateRange");
			dateObj.put("header", "Date");
			dateObj.put("from", "fromFilter");
			dateObj.put("title", name.toString());
			filtersArray.put(dateObj);
		}
		// The keys are copied first because the loop adds and removes keys of filterOptionJSON.
		// Iterating its live key set while doing that would risk a
		// ConcurrentModificationException.
		List<String> keys = new ArrayList<>(filterOptionJSON.keySet());
		for (String key : keys) {
			// The date keys were turned into a chip above and stay in the options unchanged.
			if (key.equalsIgnoreCase("fromDate") || key.equalsIgnoreCase("toDate")) {
				continue;
			}

			Object filterValue = filterOptionJSON.get(key);
			List<Object> filterValues = new ArrayList<>();
			String facetId = "";
			String header = "";
			JSONArray refArray = new JSONArray();

			// A single value and an array are both handled as a list of values. The original shape
			// is restored when the values are written back.
			if (filterValue instanceof JSONArray valuesArray) {
				for (int i = 0; i < valuesArray.length(); i++) {
					filterValues.add(valuesArray.get(i));
				}
			} else {
				filterValues.add(filterValue);
			}

			JSONObject facetJson = new JSONObject();
			// The cuts count characters from the end, so the markers are expected as suffixes. For
			// example, Type_str gives the id Type and is looked up as Type_facet. Owner_kvfacet is
			// looked up as it stands and gets the id Owner_kv.
			if (key.contains("_str")) {
				facetId = key.substring(0, key.length() - "_str".length());
				facetJson = facetsById.get(facetId + "_facet");
			} else if (key.contains("_kvfacet")) {
				// only "facet" is cut off, the id keeps the "_kv" part
				facetId = key.substring(0, key.length() - 5);
				facetJson = facetsById.get(key);
			}

			// A key with neither marker keeps the empty object, which gives an empty header, an
			// empty id and null options. A marked key with no library entry keeps the empty array.
			// In both cases findFacetValue returns the value unchanged.
			if (facetJson != null) {
				header = facetJson.optString("headerName");
				refArray = facetJson.optJSONArray("OPTIONS");
			}

			JSONArray updatedFilterValues = new JSONArray();

			for (Object val : filterValues) {
				JSONObject filterObj = new JSONObject();
				filterObj.put("from", "fromFilter");
				filterObj.put("id", facetId);
				String name;
				// A rating of 0 shows as None, and any other value n shows as n & above; for
				// example, 4 becomes 4 & above. The raw rating is kept in the options.
				if (facetId.equalsIgnoreCase("rating")) {
					filterObj.put("header", "Ratings");
					if ("0".equals(val.toString())) {
						name = "None";
					} else {
						name = val.toString() + " & above";
					}
					updatedFilterValues.put(val);
					filterObj.put("name", name);
					filterObj.put("title", name);
				} else if (facetId.equalsIgnoreCase("favorite")) {
					filterObj.put("header", "Favourites");
					filterObj.put("name", val);
					updatedFilterValues.put(val);
					filterObj.put("title", "My Favorites");
				} else {
					filterObj.put("header", header);
					// Other facets replace the requested value with the library's spelling of it,
					// so the rewritten options and the chip both carry the matched value.
					String finalVal = findFacetValue(refArray, val.toString());
					updatedFilterValues.put(finalVal);
					filterObj.put("name", finalVal);
					filterObj.put("title", finalVal);
				}
				filterObj.put("value", "true");
				filtersArray.put(filterObj);
			}

			// _kvfacet keys are rewritten to _kvstr keys holding the resolved values, and the old
			// key is removed; for example, Owner_kvfacet becomes Owner_kvstr. Other keys are
			// overwritten in place. Array input stays an array and a single value stays single.
			if (key.contains("_kvfacet")) {
				String updatedKey = key.substring(0, key.length() - "_kvfacet".length()) + "_kvstr";
				if (filterValue instanceof JSONArray) {
					filterOptionJSON.put(updatedKey, updatedFilterValues);
				} else {
					filterOptionJSON.put(updatedKey, updatedFilterValues.get(0));
				}
				filterOptionJSON.remove(key);
			} else {
				if (filterValue instanceof JSONArray) {
					filterOptionJSON.put(key, updatedFilterValues);
				} else {
					filterOptionJSON.put(key, updatedFilterValues.get(0));
				}
			}
		}

		if (requestJSON.has("attributeFilters")) {
			// attribute filters apply only when exactly one type is selected
			boolean isValidCheck = false;
			// A plain string Type_str does not pass this check. Because it runs after the loop, it
			// sees the values already resolved against the library.
			Object typeValue = filterOptionJSON.opt("Type_str");
			if (typeValue instanceof JSONArray) {
				JSONArray typeArray = (JSONArray) typeValue;
				if (typeArray.length() == 1) {
					isValidCheck = true;
				}
			}
			if (isValidCheck) {
				JSONArray attributeFilters = getAttributeFilters(filterOptionJSON,
						requestJSON.getJSONObject("attributeFilters"));
				filtersArray.putAll(attributeFilters);
			}
		}
		JSONObject retObj = new JSONObject();
		retObj.put("filterOptionJson", filterOptionJSON);
		retObj.put("filtersArray", filtersArray);
		return retObj;
	}

	/**
	 * Two passes: an exact case-insensitive match wins first, then the first option whose value
	 * contains the request as a substring. Example: options [Table, Column Table] with request
	 * table returns Table; request col returns Column Table. With no match, null or empty text, or
	 * no options, the request is returned as is.
	 */
	private static String findFacetValue(JSONArray options, String requestedValue) {
		if (ApplicationUtil.isNullOrEmpty(requestedValue)) {
			return requestedValue;
		}
		if (options == null) {
			return requestedValue;
		}
		for (int i = 0; i < options.length(); i++) {
			JSONObject optObj = options.getJSONObject(i);
			String value = optObj.optString("value");
			if (value != null && value.equalsIgnoreCase(requestedValue)) {
				return value;
			}
		}
		for (int i = 0; i < options.length(); i++) {
			JSONObject optObj = options.getJSONObject(i);
			String value = optObj.optString("value");
			if (value != null && value.toLowerCase().contains(requestedValue.toLowerCase())) {
				return value;
			}
		}
		return requestedValue;
	}

	/**
	 * Facets with no id are skipped. A repeated id keeps the facet that appears last.
	 */
	private static Map<String, JSONObject> indexFacetsById(JSONArray filterValLibArr) {
		Map<String, JSONObject> map = new HashMap<>();
		for (int a = 0; a < filterValLibArr.length(); a++) {
			JSONObject facet = filterValLibArr.getJSONObject(a);
			String id = facet.optString("id");
			if (id != null && !id.isEmpty()) {
				map.put(id, facet);
			}
		}
		return map;
	}

	/**
	 * Builds a map from filter keys to allowed values, using each facet id with _facet replaced by
	 * _str; for example, Type_facet becomes Type_str. Ids ending in _kvfacet contain no _facet, so
	 * they stay unchanged. A facet's own values array is used when present, otherwise its
	 * non-empty OPTIONS values. Facets with no id or no values are left out.
	 */
	public static JSONObject getFacetValues(JSONArray filterValLibArr) {
		JSONObject result = new JSONObject();
		for (int a = 0; a < filterValLibArr.length(); a++) {
			JSONObject facet = filterValLibArr.getJSONObject(a);
			String key = facet.optString("id", "").replace("_facet", "_str");
			JSONArray values = facet.optJSONArray("values");
			if (values == null && facet.has("OPTIONS")) {
				values = new JSONArray();
				JSONArray options = facet.optJSONArray("OPTIONS");
				if (options != null) {
					for (int i = 0; i < options.length(); i++) {
						JSONObject option = options.getJSONObject(i);
						String value = option.optString("value", "");
						if (!value.isEmpty()) {
							values.put(value);

						}
					}
				}
			}

			if (!key.isEmpty() && values != null && values.length() > 0) {
				result.put(key, values);
			}
		}
		return result;
	}

	private JSONArray getAttributeFilters(JSONObject filterOptionJSON, JSONObject attributeFilters) {

		// The static label table is rebuilt on every call, with each label translated in the
		// current user's language, before any input is checked.
		List<Map<String, String>> list1 = new ArrayList<>();
		list1.add(Map.of("Name", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.systemform.label.name")));
		list1.add(Map.of("BusinessPurpose", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.systemform.label.businesspurpose")));
		// Each type maps to a list of single-entry maps from an index field name to a label.
		// Lookups below walk this list in order and take the first map holding the key.
		attributeLabels.put("SM_SYSTEM", list1);

		List<Map<String, String>> list2 = new ArrayList<>();
		list2.add(Map.of("Name", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.envform.label.name")));
		list2.add(Map.of("systemName", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.envform.label.systemname")));
		list2.add(Map.of("version", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.envform.label.version")));
		attributeLabels.put("SM_ENVIRONMENT", list2);

		List<Map<String, String>> list3 = new ArrayList<>();
		list3.add(Map.of("Name", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.tableform.label.name")));
		list3.add(Map.of("LogicalTableName", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.tableform.label.logicaltable")));
		list3.add(Map.of("ExpandedLogicalName", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.tableform.label.tableexpandedlogicalname")));
		list3.add(Map.of("systemName", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.tableform.label.systemname")));
		list3.add(Map.of("environmentName", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.tableform.label.environmentname")));
		list3.add(Map.of("Definition", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.tableform.label.tabledefinition")));
		list3.add(Map.of("TableComments", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.tableform.label.tablecomments")));
		list3.add(Map.of("TableType", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.tableform.label.tabletype")));
		attributeLabels.put("SM_TABLE", list3);

		List<Map<String, String>> list4 = new ArrayList<>();
		list4.add(Map.of("Name", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.columnform.label.name")));
		list4.add(Map.of("LogicalColumnName", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.columnform.label.logicalcolumn")));
		list4.add(Map.of("ExpandedLogicalName", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.columnform.label.columnexpandedlogicalname")));
		list4.add(Map.of("TableName", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.columnform.label.tablename")));
		list4.add(Map.of("TableLogicalName", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.columnform.label.logicaltablename")));
		list4.add(Map.of("columnDataType", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.columnform.label.datatype")));
		list4.add(Map.of("Definition", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.columnform.label.columndefinition")));
		list4.add(Map.of("ColumnComments", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.columnform.label.columncomments")));
		attributeLabels.put("SM_COLUMN", list4);

		List<Map<String, String>> list5 = new ArrayList<>();
		list5.add(Map.of("Name", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.mapform.label.name")));
		list5.add(Map.of("ProjectName", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.mapform.label.projectname")));
		list5.add(Map.of("subjectHierarchy", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.mapform.label.subjectarea")));
		list5.add(Map.of("Version", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.mapform.label.version")));
		list5.add(Map.of("Published", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.mapform.label.published")));
		attributeLabels.put("MM_MAPPING", list5);

		List<Map<String, String>> list6 = new ArrayList<>();
		list6.add(Map.of("Name", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.bustermform.label.name")));
		list6.add(Map.of("Hierarchy", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.bustermform.label.cataloghierarchy")));
		list6.add(Map.of("Description", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.bustermform.label.description")));
		list6.add(Map.of("Definition", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.bustermform.label.definition")));
		// BGM_TERM also serves as the fallback for any type that is not in this table.
		attributeLabels.put("BGM_TERM", list6);

		List<Map<String, String>> list7 = new ArrayList<>();
		list7.add(Map.of("Name", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.buspolicyform.label.name")));
		list7.add(Map.of("Hierarchy", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.buspolicyform.label.cataloghierarchy")));
		list7.add(Map.of("Description", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.buspolicyform.label.description")));
		list7.add(Map.of("Definition", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.buspolicyform.label.definition")));
		attributeLabels.put("BGM_POLICY", list7);

		List<Map<String, String>> list8 = new ArrayList<>();
		list8.add(Map.of("Name", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.busruleform.label.name")));
		list8.add(Map.of("Hierarchy", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.busruleform.label.cataloghierarchy")));
		list8.add(Map.of("Description", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.busruleform.label.description")));
		list8.add(Map.of("Definition", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.busruleform.label.definition")));
		attributeLabels.put("BGM_RULE", list8);

		List<Map<String, String>> list9 = new ArrayList<>();
		list9.add(Map.of("Name", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.rdmproperties.label.name")));
		list9.add(Map.of("Hierarchy", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.rdmproperties.label.cataloghieraarchy")));
		list9.add(Map.of("Description", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.rdmproperties.label.description")));
		list9.add(Map.of("Version", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.rdmproperties.label.version")));
		list9.add(Map.of("Published", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.rdmproperties.label.published")));
		attributeLabels.put("RDM_REFERENCE_TABLE", list9);

		List<Map<String, String>> list10 = new ArrayList<>();
		list10.add(Map.of("Name", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.codesetproperties.label.name")));
		list10.add(Map.of("Hierarchy", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.codesetproperties.label.cataloghieraarchy")));
		list10.add(Map.of("Description", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.codesetproperties.label.description")));
		list10.add(Map.of("Version", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.codesetproperties.label.version")));
		list10.add(Map.of("Published", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.codesetproperties.label.published")));
		attributeLabels.put("CSM_CODESET", list10);

		List<Map<String, String>> list11 = new ArrayList<>();
		list11.add(Map.of("Name", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.codemapproperties.label.name")));
		list11.add(Map.of("Hierarchy", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.codemapproperties.label.cataloghieraarchy")));
		list11.add(Map.of("Description", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.codemapproperties.label.description")));
		list11.add(Map.of("Version", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.codemapproperties.label.version")));
		list11.add(Map.of("Published", translate(
				"com.ads.discoverassets.assetrepository.filters.filterbyattribute.codemapproperties.label.published")));
		attributeLabels.put("CSM_CODEMAP", list11);

		JSONArray attributeFiltersArray = new JSONArray();
		// A null or missing Type_str, or no attribute filters, returns an empty array, but only
		// after the labels have been rebuilt.
		if (filterOptionJSON == null || !filterOptionJSON.has("Type_str") || attributeFilters == null
				|| attributeFilters.isEmpty()) {
			return attributeFiltersArray;
		}
		Object typeValue = filterOptionJSON.get("Type_str");

		// An array of types yields one chip per type per attribute key. buildFilters calls this
		// only with exactly one type, so in practice that is one chip per key.
		if (typeValue instanceof JSONArray typeArray) {
			for (int i = 0; i < typeArray.length(); i++) {
				String typeValues = typeArray.getString(i);
				for (Iterator<String> keys = attributeFilters.keys(); keys.hasNext();) {
					String key = keys.next();
					// Each filter value is turned into text with String.valueOf, so numbers and
					// booleans are shown as their plain text.
					String val = String.valueOf(attributeFilters.get(key));

					JSONObject headerJson = new JSONObject();
					headerJson.put("header", key);
					// Unknown types use the BGM_TERM labels. A key that is not in the chosen list
					// leaves attributeHeader null, and org.json then leaves that key out of the
					// chip.
					List<Map<String, String>> attributes = attributeLabels.get(typeValues);
					if (attributes == null) {
						attributes = attributeLabels.get("BGM_TERM");
					}
					String result = attributes.stream()
							.filter(map -> map.containsKey(key)) // check if key exists
							.map(map -> map.get(key)) // get the value of that key
							.findFirst().orElse(null);
					headerJson.put("header", key);
					headerJson.put("attributeHeader", result);
					headerJson.put("name", val);
					headerJson.put("value", "true");
					headerJson.put("title", val);
					headerJson.put("from", "Attribute");
					headerJson.put("id", "Attribute");
					attributeFiltersArray.put(headerJson);
				}
			}
		} else {
			// A non-array Type_str uses its text as the type name and yields one chip per
			// attribute key.
			for (Iterator<String> keys = attributeFilters.keys(); keys.hasNext();) {
				String key = keys.next();
				String val = String.valueOf(attributeFilters.get(key));
				List<Map<String, String>> attributes = attributeLabels.get(String.valueOf(typeValue));
				if (attributes == null) {
					attributes = attributeLabels.get("BGM_TERM");
				}
				String result = attributes.stream().filter(map -> map.containsKey(key)) // check if key exists
						.map(map -> map.get(key)) // get the value of that key
						.findFirst().orElse(null);

				JSONObject headerJson = new JSONObject();
				headerJson.put("header", key);
				headerJson.put("attributeHeader", result);
				headerJson.put("name", val);
				headerJson.put("value", "true");
				headerJson.put("title", val);
				headerJson.put("from", "Attribute");
				headerJson.put("id", "Attribute");
				attributeFiltersArray.put(headerJson);
			}
		}

		return attributeFiltersArray;
	}

	private String translate(String key) {
		// Uses English_en_US when there are no user details and the user's language otherwise.
		// This calls getLangProperty, not the HTML-escaping variant that the form builders use.
		return LanguageUtil.getLangProperty(userDetails == null ? "English_en_US" : userDetails.getLanguage(), key);
	}
}
