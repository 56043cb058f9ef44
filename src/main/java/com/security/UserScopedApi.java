/*
 * Exposes asset search and browse operations as static calls keyed by a user id. Each method
 * resolves the UserDetails for that id through UserDao, builds a fresh AssetSearchService around
 * them and delegates to it. No state is shared between calls, and each call runs as the given
 * user. A few methods first unpack a JSON request string or pick the service call from a node
 * type.
 */
package com.security;

import com.ads.api.beans.common.Node;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;

import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserScopedApi {

	private static final Logger logger = LogManager.getLogger(UserScopedApi.class.getName());
	
	/**
	 * The request context argument is not kept, and every operation takes an explicit userId
	 * instead.
	 */
	public UserScopedApi(RequestContext req) {}

	/**
	 * Passes every search parameter through unchanged, including the paging offset and limit and
	 * the sort field named sortFiled.
	 */
	public static JSONObject  searchWithOptions(String query,HashMap<String, List<String>>domains,HashMap<String, String> filters,int offset,int limit,int relationDepth,float minSuggestionSyncThreshold,HashMap<String, String> suggestQueries,boolean facetsEnabled, String sortFiled, boolean temp,String locale, String userId) {
		UserDetails userDetails = new UserDao().getUserDetailsByUserId(userId);
		AssetSearchService searchService = new AssetSearchService(userDetails);
		return searchService.search(query, domains, filters, offset, limit, relationDepth, minSuggestionSyncThreshold, suggestQueries, facetsEnabled, sortFiled, temp, locale);
	}

	public static RequestStatus processNames(List<String> nodeList, boolean isSync, String userId) {
		UserDetails userDetails = new UserDao().getUserDetailsByUserId(userId);
		AssetSearchService searchService = new AssetSearchService(userDetails);
		// The third argument to doDeleteAndSync is always null from this entry point.
		return searchService.doDeleteAndSync(nodeList, isSync,null);
	}

	public static JSONObject processFilters(HashMap<String, List<String>> filterMap, String userId) {
		UserDetails userDetails = new UserDao().getUserDetailsByUserId(userId);
		AssetSearchService searchService = new AssetSearchService(userDetails);
		return searchService.getAssetRepositories(filterMap);
	}

	public static JSONArray listDomainObjects(String term, String isIgnoreCase, String userId) {
		UserDetails userDetails = new UserDao().getUserDetailsByUserId(userId);
		AssetSearchService searchService = new AssetSearchService(userDetails);
		return searchService.getAutoSuggestForSearch(term, isIgnoreCase);
	}
	
	public static JSONObject getSummary(String userId) {
		UserDetails userDetails = new UserDao().getUserDetailsByUserId(userId);
		AssetSearchService searchService = new AssetSearchService(userDetails);
		return searchService.getSearchConfigTypes();
	}

	public static JSONObject getDetails(String objectId, String userId) {
		UserDetails userDetails = new UserDao().getUserDetailsByUserId(userId);
		AssetSearchService searchService = new AssetSearchService(userDetails);
		return searchService.getReportDetails(objectId);
	}

    public static JSONObject getNodeDetails(String id, Node.NodeType nodeType, String nodeLabel, String userId) {
        UserDetails userDetails = new UserDao().getUserDetailsByUserId(userId);
        // Only this method loads the user's application settings into UserDetails before the
        // service is built.
        userDetails.setAppSettingsVo(new DatabaseUtilDAO().getApplicationSettings(userId));
        AssetSearchService asService = new AssetSearchService(userDetails);
        JSONObject result = new JSONObject();
        // A null nodeType makes the switch throw NullPointerException, and any type other than the
        // four cased ones throws RuntimeException naming it.
        switch (nodeType) {
            case SM_SYSTEM:
                result = asService.getSystemDetails(id);
                break;
            case SM_ENVIRONMENT:
                result = asService.getEnvironmentDetails(id);
                break;
            case SM_TABLE:
                result = asService.getTableDetails(id, nodeLabel);
                break;
            case SM_COLUMN:
                result = asService.getColumnDetails(id, nodeLabel);
                break;
            default:
                throw new RuntimeException("Invalid nodeType " + nodeType);
	    }
        return result;
    }

    public static JSONArray listNodeChildren(String id, Node.NodeType nodeType, String nodeLabel, String userId) {
        UserDetails userDetails = new UserDao().getUserDetailsByUserId(userId);
        AssetSearchService searchService = new AssetSearchService(userDetails);
        JSONArray jsonArray = new JSONArray();

        // Unlike getNodeDetails, SM_SYSTEM has no case here and throws RuntimeException. Only
        // SM_COLUMN uses nodeLabel.
        switch (nodeType) {
	        case SM_ENVIRONMENT:
	            jsonArray = searchService.getEnvironmentsList(id);
	            break;
	        case SM_TABLE:
	            jsonArray = searchService.getTablesListByEnvironmentId(id);
	            break;
	        case SM_COLUMN:
	            jsonArray = searchService.getColumnsListByTableId(id, nodeLabel);
	            break;
	        default:
	        	throw new RuntimeException("Invalid nodeType " + nodeType);
        }
        return jsonArray;
    }
	
	/**
	 * getGroupInfo, fetchTables and fetchColumns delegate to getRecentlyViewedObjects,
	 * getTopViewedObjects and getSearchHomeStats respectively. Each passes its string argument
	 * unchanged.
	 */
	public static JSONObject getGroupInfo(String object, String userId) {
		UserDetails userDetails = new UserDao().getUserDetailsByUserId(userId);
		AssetSearchService assetSearchService = new AssetSearchService(userDetails);
		return assetSearchService.getRecentlyViewedObjects(object);
	}

	public static JSONObject fetchTables(String tables, String userId) {
		UserDetails userDetails = new UserDao().getUserDetailsByUserId(userId);
		AssetSearchService assetSearchService = new AssetSearchService(userDetails);
		return assetSearchService.getTopViewedObjects(tables);
	}

	public static JSONObject fetchColumns(String columns, String userId) {
		UserDetails userDetails = new UserDao().getUserDetailsByUserId(userId);
		AssetSearchService assetSearchService = new AssetSearchService(userDetails);
		return assetSearchService.getSearchHomeStats(columns);
	}

	/**
	 * jsonString must be a JSON object holding paramsJsonObject as a nested object,
	 * isFromBrowseByDomain as a boolean or the string true or false, and domainObjectId. A missing
	 * key makes org.json throw JSONException, which propagates to the caller.
	 */
	public static JSONArray searchByDomainJson(String jsonString, String userId) {
		UserDetails userDetails = new UserDao().getUserDetailsByUserId(userId);
		AssetSearchService assetSearchService = new AssetSearchService(userDetails);
		JSONObject jsonObject = new JSONObject(jsonString);
		return assetSearchService.getUpcomingMetadataScans(jsonObject.getJSONObject("paramsJsonObject"),jsonObject.getBoolean("isFromBrowseByDomain"),jsonObject.getString("domainObjectId"));
	}

	/**
	 * Reads the same flag and id keys as searchByDomainJson but no params object, and passes them
	 * to getMetadataLastScheduleScans.
	 */
	public static JSONArray searchByDomainFlag(String jsonString, String userId) {
		UserDetails userDetails = new UserDao().getUserDetailsByUserId(userId);
		AssetSearchService assetSearchService = new AssetSearchService(userDetails);
		JSONObject jsonObject = new JSONObject(jsonString);
		return assetSearchService.getMetadataLastScheduleScans(jsonObject.getBoolean("isFromBrowseByDomain"),jsonObject.getString("domainObjectId"));
	}
}
