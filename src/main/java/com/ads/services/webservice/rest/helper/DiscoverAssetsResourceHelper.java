/*
 * Turns URL-encoded JSON request bodies into calls on a per-user search API and wraps each result
 * in a RequestStatus. Most endpoints follow the same path. First, ApplicationUtil.getUtilObject
 * checks the caller against the stored request. The SecurityBaseUtil it leaves in the status's
 * user object then builds a UserScopedApi, and the decoded body supplies the arguments. Finally,
 * the JSON result replaces the user object as text. The two preference endpoints skip
 * UserScopedApi and go through DatabaseUtil instead, and doDeleteAndSync returns the status its
 * API call produces. Exceptions inside an endpoint go through fail, and every outcome is sent with
 * HTTP 200, so callers must read requestSuccess rather than the HTTP status.
 */
package com.ads.services.webservice.rest.helper;

import com.ads.api.beans.common.Node;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.security.UserScopedApi;
import com.security.SecurityBaseUtil;

import jakarta.servlet.http.HttpServletRequest;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.http.ResponseEntity;

@SuppressWarnings("unchecked")
public class DiscoverAssetsResourceHelper {

	/**
	 * Request handed to ApplicationUtil.getUtilObject at the start of every endpoint; what that
	 * call returns decides whether an endpoint does any work.
	 */
	private final HttpServletRequest request;
	
	private static final Logger LOGGER = LogManager.getLogger(DiscoverAssetsResourceHelper.class);
	
	/**
	 * Leaves the request null; every endpoint still passes that null to getUtilObject.
	 */
	public DiscoverAssetsResourceHelper() {
		this(null);
	}
	
	/**
	 * Both branches store the argument unchanged, so the field simply holds whatever request was
	 * given, including null.
	 */
	public DiscoverAssetsResourceHelper(HttpServletRequest request) {
		if(Objects.isNull(request)) {
			this.request = null;
		}
		else {
			this.request = request;
		}
	}
	
	/**
	 * Marks the request as failed with the exception's message and logs it.
	 */
	private static void fail(RequestStatus requestStatus, String methodName, Exception e) {
		requestStatus.setRequestSuccess(false);
		// Clearing the user object drops the SecurityBaseUtil that getUtilObject placed there, so
		// a failed response carries only the flag and the exception message.
		requestStatus.setUserObject(null);
		// getMessage can be null for some exceptions, in which case the status message is null as
		// well.
		requestStatus.setStatusMessage(e.getMessage());
		LOGGER.error("Exception in " + methodName + " method", e);
	}
	
	/**
	 * This method provides method to fetch search service response for a term.
	 */
	public ResponseEntity<RequestStatus> search(String requestBody) {
		String methodName = "search";
		// This status is the one returned on every path; only when it reports success and holds a
		// user object does the method parse anything, otherwise it goes back unchanged.
		RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "DiscoverAssetsResource");
		if(requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
			// getUtilObject must leave a SecurityBaseUtil here; the cast sits before the try, so a
			// ClassCastException would leave the method instead of going through fail.
			SecurityBaseUtil securityBaseUtil = (SecurityBaseUtil) requestStatus.getUserObject();
			try {
				// The body is URL-decoded before parsing, so a literal plus sign in any value must
				// arrive as %2B, because decoding turns '+' into a space.
				requestBody = URLDecoder.decode(requestBody, "UTF-8");
				JSONObject requestJSON = new JSONObject(requestBody);
				// The org.json getters throw JSONException when a key is missing or cannot be
				// converted, which lands in the catch; every key read this way is therefore
				// required.
				String searchText = requestJSON.getString("searchText");
				ObjectMapper mapper = new ObjectMapper();
				// Each option object is re-serialized with toString so Jackson can bind it to a
				// typed map, e.g. {"k":["a","b"]} becomes a map from k to the list [a, b]; a
				// non-array value makes readValue throw.
				HashMap<String, List<String>> filterOptions = mapper.readValue(requestJSON.get("filterOptions").toString(), 
						new TypeReference<HashMap<String, List<String>>>(){});
				// attributeFilterOptions and sortOptions must hold plain string values, e.g.
				// {"k":"v"}; nested objects or arrays make readValue throw.
				HashMap<String, String> attributeFilterOptions = mapper.readValue(requestJSON.get("attributeFilterOptions").toString(), 
						new TypeReference<HashMap<String, String>>(){});
				HashMap<String, String> sortOptions = mapper.readValue(requestJSON.get("sortOptions").toString(), 
						new TypeReference<HashMap<String, String>>(){});
				// No range is enforced on pageNumber, pageSize, lastDocNum or lastDocScore, so
				// zero or negative values reach searchWithOptions unchanged.
				int pageNumber = requestJSON.getInt("pageNumber");
				int pageSize = requestJSON.getInt("pageSize");
				int lastDocNum = requestJSON.getInt("lastDocNum");
				float lastDocScore = requestJSON.getFloat("lastDocScore");
				boolean loadFacets = requestJSON.getBoolean("loadFacets");
				// searchFormat and objectType are the only optional keys here and reach
				// searchWithOptions as null when absent.
				String searchFormat = requestJSON.has("searchFormat") ? requestJSON.getString("searchFormat") : null;
				boolean considerUserDetails = requestJSON.getBoolean("considerUserDetails");
				String objectType = requestJSON.has("objectType") ? requestJSON.getString("objectType") : null;
				String userId = requestJSON.getString("userId");
				UserScopedApi userScopedApi = new UserScopedApi(securityBaseUtil);
				// The argument order follows searchWithOptions, not the parse order: sortOptions
				// comes after the paging values and lastDocScore.
				JSONObject jsonObject = userScopedApi.searchWithOptions(searchText, filterOptions, attributeFilterOptions, 
										pageNumber, pageSize, lastDocNum, lastDocScore, sortOptions, loadFacets, 
										searchFormat, considerUserDetails, objectType, userId);
				requestStatus.setRequestSuccess(true);
				// The result is stored as JSON text rather than as the JSONObject itself.
				requestStatus.setUserObject(jsonObject.toString());
				return ResponseEntity.ok().body(requestStatus);
			}
			catch(Exception e) {
				// On any exception the same status object is marked failed and falls through to
				// the shared return below.
				fail(requestStatus, methodName, e);
			}
		}
		// Reached when getUtilObject reported failure or gave no user object, or when the try
		// failed; the status is sent with HTTP 200 in every case.
		return ResponseEntity.ok().body(requestStatus);
	}

	/**
	 * This method is used to process the selected modules and optionally sync them.
	 */
	public ResponseEntity<RequestStatus> doDeleteAndSync(String requestBody) {
		String methodName = "doDeleteAndSync";
		RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "DiscoverAssetsResource");
		if(requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
			SecurityBaseUtil securityBaseUtil = (SecurityBaseUtil) requestStatus.getUserObject();
			try {
				requestBody = URLDecoder.decode(requestBody, "UTF-8");
				JSONObject requestJSON = new JSONObject(requestBody);
				ObjectMapper mapper = new ObjectMapper();
				// selectedModules must be a JSON array of strings, e.g. ["a","b"]; doSync and
				// userId are required as well.
				List<String> selectedModules = mapper.readValue(requestJSON.get("selectedModules").toString(), 
										new TypeReference<List<String>>(){});
				boolean doSync = requestJSON.getBoolean("doSync");
				String userId = requestJSON.getString("userId");
				UserScopedApi userScopedApi = new UserScopedApi(securityBaseUtil);
				// The RequestStatus from processNames replaces the one from getUtilObject and is
				// returned as is, so its flag, message and user object come entirely from
				// processNames.
				requestStatus = userScopedApi.processNames(selectedModules, doSync, userId);
				return ResponseEntity.ok().body(requestStatus);
			}
			catch(Exception e) {
				// If processNames itself throws, requestStatus still holds the getUtilObject
				// status, and that is what gets marked failed.
				fail(requestStatus, methodName, e);
			}
		}
		return ResponseEntity.ok().body(requestStatus);
	}
	
	/**
	 * This method is used to get the asset repositories, optionally filtered
	 */
	public ResponseEntity<RequestStatus> getAssetRepositories(String requestBody) {
		String methodName = "getAssetRepositories";
		RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "DiscoverAssetsResource");
		if(requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
			SecurityBaseUtil securityBaseUtil = (SecurityBaseUtil) requestStatus.getUserObject();
			try {
				requestBody = URLDecoder.decode(requestBody, "UTF-8");
				JSONObject requestJSON = new JSONObject(requestBody);
				// filterOptions is optional: without the key it stays null and processFilters
				// receives null, whereas an empty object {} gives an empty map.
				HashMap<String, List<String>> filterOptions = null;
				if(requestJSON.has("filterOptions")) {
					ObjectMapper mapper = new ObjectMapper();
					filterOptions = mapper.readValue(requestJSON.get("filterOptions").toString(), 
							new TypeReference<HashMap<String, List<String>>>(){});
				}
				// userId is required even though filterOptions is not.
				String userId = requestJSON.getString("userId");
				UserScopedApi userScopedApi = new UserScopedApi(securityBaseUtil);
				JSONObject jsonObject = userScopedApi.processFilters(filterOptions, userId);
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(jsonObject.toString());
				return ResponseEntity.ok().body(requestStatus);
			}
			catch(Exception e) {
				fail(requestStatus, methodName, e);
			}
		}
		return ResponseEntity.ok().body(requestStatus);
	}
	
	/**
	 * This method is used to fetch all the object types configured in search
	 */
	public ResponseEntity<RequestStatus> getSearchConfigTypes(String requestBody) {
		String methodName = "getSearchConfigTypes";
		RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "DiscoverAssetsResource");
		if(requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
			SecurityBaseUtil securityBaseUtil = (SecurityBaseUtil) requestStatus.getUserObject();
			try {
				requestBody = URLDecoder.decode(requestBody, "UTF-8");
				JSONObject requestJSON = new JSONObject(requestBody);
				// Only userId is read from the body; any other keys are ignored.
				String userId = requestJSON.getString("userId");
				UserScopedApi userScopedApi = new UserScopedApi(securityBaseUtil);
				// getSummary's JSONObject becomes the user object as text.
				JSONObject jsonObject = userScopedApi.getSummary(userId);
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(jsonObject.toString());
				return ResponseEntity.ok().body(requestStatus);
			}
			catch(Exception e) {
				fail(requestStatus, methodName, e);
			}
		}
		return ResponseEntity.ok().body(requestStatus);
	}
	
	/**
	 * This method is used to fetch the details for a search text, used for generating a report
	 */
	public ResponseEntity<RequestStatus> getReportDetails(String requestBody) {
		String methodName = "getReportDetails";
		RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "DiscoverAssetsResource");
		if(requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
			SecurityBaseUtil securityBaseUtil = (SecurityBaseUtil) requestStatus.getUserObject();
			try {
				requestBody = URLDecoder.decode(requestBody, "UTF-8");
				JSONObject requestJSON = new JSONObject(requestBody);
				String searchText = requestJSON.getString("searchText");
				String userId = requestJSON.getString("userId");
				UserScopedApi userScopedApi = new UserScopedApi(securityBaseUtil);
				// searchText and userId are both required and passed straight to getDetails.
				JSONObject jsonObject = userScopedApi.getDetails(searchText, userId);
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(jsonObject.toString());
				return ResponseEntity.ok().body(requestStatus);
			}
			catch(Exception e) {
				fail(requestStatus, methodName, e);
			}
		}
		return ResponseEntity.ok().body(requestStatus);
	}
	
	public ResponseEntity<RequestStatus> getAutoSuggestForSearch(String requestBody) {
		String methodName = "getAutoSuggestForSearch";
		RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "DiscoverAssetsResource");
		if(requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
			SecurityBaseUtil securityBaseUtil = (SecurityBaseUtil) requestStatus.getUserObject();
			try {
				requestBody = URLDecoder.decode(requestBody, "UTF-8");
				JSONObject requestJSON = new JSONObject(requestBody);
				String searchText = requestJSON.getString("searchText");
				// objectType is required here, unlike in search, where it is optional.
				String objectType = requestJSON.getString("objectType");
				String userId = requestJSON.getString("userId");
				UserScopedApi userScopedApi = new UserScopedApi(securityBaseUtil);
				// The result is a JSONArray, so the user object holds array text rather than
				// object text.
				JSONArray jsonArray = userScopedApi.listDomainObjects(searchText, objectType, userId);
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(jsonArray.toString());
				return ResponseEntity.ok().body(requestStatus);
			}
			catch(Exception e) {
				fail(requestStatus, methodName, e);
			}
		}
		return ResponseEntity.ok().body(requestStatus);
	}

	public ResponseEntity<RequestStatus> getObjectDetails(String requestBody) {
		String methodName = "getObjectDetails";
		RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "DiscoverAssetsResource");
		if(requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
			SecurityBaseUtil securityBaseUtil = (SecurityBaseUtil) requestStatus.getUserObject();
			try {
				requestBody = URLDecoder.decode(requestBody, "UTF-8");
				JSONObject requestJSON = new JSONObject(requestBody);
				String searchText = requestJSON.getString("searchText");
				// nodeId defaults to an empty string, not null, when the key is absent.
				String nodeId = requestJSON.has("nodeId") ?  requestJSON.getString("nodeId") : "";
				// objectType is required and is mapped to a Node.NodeType before the call; what an
				// unrecognised value yields is decided by getNodeType.
				Node.NodeType nodeType = Node.NodeType.getNodeType(requestJSON.getString("objectType"));
				String userId = requestJSON.getString("userId");
				UserScopedApi userScopedApi = new UserScopedApi(securityBaseUtil);
				JSONObject jsonObject = userScopedApi.getNodeDetails(searchText, nodeType, nodeId, userId);
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(jsonObject.toString());
				return ResponseEntity.ok().body(requestStatus);
			}
			catch(Exception e) {
				fail(requestStatus, methodName, e);
			}
		}
		return ResponseEntity.ok().body(requestStatus);
	}
	
	public ResponseEntity<RequestStatus> getObjectsListByParent(String requestBody) {
		String methodName = "getObjectsListByParent";
		RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "DiscoverAssetsResource");
		if(requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
			SecurityBaseUtil securityBaseUtil = (SecurityBaseUtil) requestStatus.getUserObject();
			try {
				requestBody = URLDecoder.decode(requestBody, "UTF-8");
				JSONObject requestJSON = new JSONObject(requestBody);
				String searchText = requestJSON.getString("searchText");
				String nodeId = requestJSON.has("nodeId") ?  requestJSON.getString("nodeId") : "";
				// Parsing matches getObjectDetails: nodeId falls back to an empty string, and
				// objectType is converted by getNodeType.
				Node.NodeType nodeType = Node.NodeType.getNodeType(requestJSON.getString("objectType"));
				String userId = requestJSON.getString("userId");
				UserScopedApi userScopedApi = new UserScopedApi(securityBaseUtil);
				// listNodeChildren returns a JSONArray, which is stored as text.
				JSONArray array = userScopedApi.listNodeChildren(searchText, nodeType, nodeId, userId);
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(array.toString());
				return ResponseEntity.ok().body(requestStatus);
			}
			catch(Exception e) {
				fail(requestStatus, methodName, e);
			}
		}
		return ResponseEntity.ok().body(requestStatus);
	}
	
	public ResponseEntity<RequestStatus> setAppPreference(String requestBody) {
		String methodName = "getObjectsListByParent";
		RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "DiscoverAssetsResource");
		// Only the presence of a user object is checked; no SecurityBaseUtil or UserScopedApi is
		// built, and the write goes straight through DatabaseUtil.
		if(requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
			try {
				requestBody = URLDecoder.decode(requestBody, "UTF-8");
				JSONObject requestJSON = new JSONObject(requestBody);
				String preferenceName = requestJSON.getString("preferenceName");
				String preferenceValue = requestJSON.getString("preferenceValue");
				// preferenceName and preferenceValue are both required strings; an empty value is
				// still written.
				DatabaseUtil.setAppPreference(preferenceName, preferenceValue);
				requestStatus.setRequestSuccess(true);
				// On success the user object is the literal text success rather than any data.
				requestStatus.setUserObject("success");
				return ResponseEntity.ok().body(requestStatus);
			}
			catch(Exception e) {
				fail(requestStatus, methodName, e);
			}
		}
		return ResponseEntity.ok().body(requestStatus);
	}
	
	public ResponseEntity<RequestStatus> getAppPreference(String requestBody) {
		String methodName = "getObjectsListByParent";
		RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "DiscoverAssetsResource");
		// Like setAppPreference, this needs a user object but never uses it.
		if(requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
			try {
				requestBody = URLDecoder.decode(requestBody, "UTF-8");
				JSONObject requestJSON = new JSONObject(requestBody);
				String preferenceName = requestJSON.getString("preferenceName");
				// The string from getAppPreferences becomes the user object unchanged.
				String preferenceString = DatabaseUtil.getAppPreferences(preferenceName);
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(preferenceString);
				return ResponseEntity.ok().body(requestStatus);
			}
			catch(Exception e) {
				fail(requestStatus, methodName, e);
			}
		}
		return ResponseEntity.ok().body(requestStatus);
	}
	
	public ResponseEntity<RequestStatus> getRecentlyViewedObjects(String requestBody) {
		String methodName = "getRecentlyViewedObjects";
		RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "DiscoverAssetsResource");
		if(requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
			SecurityBaseUtil securityBaseUtil = (SecurityBaseUtil) requestStatus.getUserObject();
			try {
				requestBody = URLDecoder.decode(requestBody, "UTF-8");
				JSONObject requestJSON = new JSONObject(requestBody);
				String searchText = requestJSON.getString("searchText");
				String userId = requestJSON.getString("userId");
				UserScopedApi userScopedApi = new UserScopedApi(securityBaseUtil);
				// searchText and userId are required, and getGroupInfo's JSONObject is stored as
				// text.
				JSONObject jsonObject = userScopedApi.getGroupInfo(searchText, userId);
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(jsonObject.toString());
				return ResponseEntity.ok().body(requestStatus);
			}
			catch(Exception e) {
				fail(requestStatus, methodName, e);
			}
		}
		return ResponseEntity.ok().body(requestStatus);
	}
	
	public ResponseEntity<RequestStatus> getTopViewedObjects(String requestBody) {
		String methodName = "getTopViewedObjects";
		RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "DiscoverAssetsResource");
		if(requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
			SecurityBaseUtil securityBaseUtil = (SecurityBaseUtil) requestStatus.getUserObject();
			try {
				requestBody = URLDecoder.decode(requestBody, "UTF-8");
				JSONObject requestJSON = new JSONObject(requestBody);
				String searchText = requestJSON.getString("searchText");
				String userId = requestJSON.getString("userId");
				UserScopedApi userScopedApi = new UserScopedApi(securityBaseUtil);
				// Same parsing as the previous endpoint; only the API call differs, here
				// fetchTables.
				JSONObject jsonObject = userScopedApi.fetchTables(searchText, userId);
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(jsonObject.toString());
				return ResponseEntity.ok().body(requestStatus);
			}
			catch(Exception e) {
				fail(requestStatus, methodName, e);
			}
		}
		return ResponseEntity.ok().body(requestStatus);
	}
	
	public ResponseEntity<RequestStatus> getSearchHomeStats(String requestBody) {
		String methodName = "getSearchHomeStats";
		RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "DiscoverAssetsResource");
		if(requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
			SecurityBaseUtil securityBaseUtil = (SecurityBaseUtil) requestStatus.getUserObject();
			try {
				requestBody = URLDecoder.decode(requestBody, "UTF-8");
				JSONObject requestJSON = new JSONObject(requestBody);
				String searchText = requestJSON.getString("searchText");
				String userId = requestJSON.getString("userId");
				UserScopedApi userScopedApi = new UserScopedApi(securityBaseUtil);
				// Same two required keys, with the result taken from fetchColumns.
				JSONObject jsonObject = userScopedApi.fetchColumns(searchText, userId);
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(jsonObject.toString());
				return ResponseEntity.ok().body(requestStatus);
			}
			catch(Exception e) {
				fail(requestStatus, methodName, e);
			}
		}
		return ResponseEntity.ok().body(requestStatus);
	}
	
	public ResponseEntity<RequestStatus> getUpcomingMetadataScans(String requestBody) {
		String methodName = "getUpcomingMetadataScans";
		RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "DiscoverAssetsResource");
		if(requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
			SecurityBaseUtil securityBaseUtil = (SecurityBaseUtil) requestStatus.getUserObject();
			try {
				requestBody = URLDecoder.decode(requestBody, "UTF-8");
				JSONObject requestJSON = new JSONObject(requestBody);
				String searchText = requestJSON.getString("searchText");
				String userId = requestJSON.getString("userId");
				UserScopedApi userScopedApi = new UserScopedApi(securityBaseUtil);
				// searchByDomainJson returns a JSONArray, so the user object holds array text.
				JSONArray array = userScopedApi.searchByDomainJson(searchText, userId);
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(array.toString());
				return ResponseEntity.ok().body(requestStatus);
			}
			catch(Exception e) {
				fail(requestStatus, methodName, e);
			}
		}
		return ResponseEntity.ok().body(requestStatus);
	}
	
	public ResponseEntity<RequestStatus> getMetadataLastScheduleScans(String requestBody) {
		String methodName = "getMetadataLastScheduleScans";
		RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "DiscoverAssetsResource");
		if(requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
			SecurityBaseUtil securityBaseUtil = (SecurityBaseUtil) requestStatus.getUserObject();
			try {
				requestBody = URLDecoder.decode(requestBody, "UTF-8");
				JSONObject requestJSON = new JSONObject(requestBody);
				String searchText = requestJSON.getString("searchText");
				String userId = requestJSON.getString("userId");
				UserScopedApi userScopedApi = new UserScopedApi(securityBaseUtil);
				// Same inputs as the previous endpoint; the JSONArray comes from
				// searchByDomainFlag instead.
				JSONArray array = userScopedApi.searchByDomainFlag(searchText, userId);
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(array.toString());
				return ResponseEntity.ok().body(requestStatus);
			}
			catch(Exception e) {
				fail(requestStatus, methodName, e);
			}
		}
		return ResponseEntity.ok().body(requestStatus);
	}
	
}
