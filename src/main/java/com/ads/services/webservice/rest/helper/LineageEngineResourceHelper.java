/*
 * Each public method adapts one request body to one call on LineageDataService or
 * LineageSyncManager and wraps the outcome in a RequestStatus sent with HTTP 200. Every
 * body-taking handler first URL-decodes the text as UTF-8 and then parses it with Jackson into a
 * flat string map. It then reads named keys, converts some of them to LineageType, SMNodeType,
 * boolean, int or long, calls the static service and stores the result, mostly as a string, in the
 * status user object. The only shared state is the servlet request given at construction, which
 * every handler passes to ApplicationUtil.getUtilObject. Any Exception is caught, logged and
 * reported in the status with the flag set to false, but the HTTP code stays 200, so callers must
 * read the status flag.
 */
package com.ads.services.webservice.rest.helper;

import com.ads.api.beans.common.APIConstants.LineageType;
import com.ads.api.beans.sm.SMNode;
import com.ads.api.beans.sm.SMNode.SMNodeType;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.LineageSyncManager;
import com.security.LineageDataService;

import jakarta.servlet.http.HttpServletRequest;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.springframework.http.ResponseEntity;

/**
 * Holds no mutable state of its own; the request reference is fixed at construction and each
 * handler only reads it, so handlers do not depend on each other's calls.
 */
public class LineageEngineResourceHelper {

	/**
	 * Request passed on to ApplicationUtil.getUtilObject by every handler to build the returned
	 * status; it may be null.
	 */
	private final HttpServletRequest request;
	
	private static final Logger LOGGER = LogManager.getLogger(LineageEngineResourceHelper.class);

	/**
	 * Builds a helper with no servlet request, so every handler hands null to
	 * ApplicationUtil.getUtilObject.
	 */
	public LineageEngineResourceHelper() {
		this(null);
	}
	public LineageEngineResourceHelper(final HttpServletRequest request) {
		// Both branches store the argument unchanged, so a null request stays null and a non-null
		// one is kept as given.
		if(Objects.isNull(request)) {
			this.request = null;
		} else {
			this.request = request;
		}
	}
	
	/**
	 * Builds the column-level graph for one column; unlike generateColumnGraph it also reads an
	 * optional viewLevel and calls getColumnGraphJson. The body is URL-encoded JSON such as
	 * {"lineageType":"...","systemName":"S","environmentName":"E","tableName":"T","columnName":"C","projectIds":"...","isOverviewLineage":"true"}.
	 */
	public ResponseEntity<RequestStatus> generateColumnGraphJSON(String responseString) {

		// Create request status object

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			/* Create an util object */
			requestStatus = ApplicationUtil.getUtilObject(request, "LineageEngineResource");
			// URLDecoder turns '+' into a space and %XX into bytes, so a literal plus sign in a
			// name must arrive as %2B; for example "A+B" decodes to "A B".
			responseString = URLDecoder.decode(responseString, "UTF-8");
			ObjectMapper mapper = new ObjectMapper();
			// Every value later read from this map must be a JSON string, for example
			// "isOverviewLineage":"true" rather than true, because assigning a non-string value to
			// a String variable fails with a ClassCastException that lands in the catch.
			Map<String, String> map = mapper.readValue(responseString, new TypeReference<HashMap>(){});

			// Converts the textual lineage type through the enum's own lookup; a missing key
			// passes null into that lookup.
			LineageType lineageType = LineageType.getLineageType(map.get("lineageType"));
			String systemName = map.get("systemName");
			String environmentName = map.get("environmentName");
			String tableName = map.get("tableName");
			String columnName = map.get("columnName");
			String projectIds  =map.get("projectIds");
			// Boolean.parseBoolean yields true only for "true" in any letter case; a missing key,
			// null or "yes" all give false.
			boolean allColumns = Boolean.parseBoolean(map.get("isOverviewLineage"));
			// A missing viewLevel key leaves the view level null instead of calling getSMNodeType
			// with null.
			SMNode.SMNodeType viewLevel = map.get("viewLevel") != null ? SMNode.SMNodeType.getSMNodeType(map.get("viewLevel")) : null ;

		// The graph object returned by the service is sent as its toString text, so the client
		// receives JSON text inside the status and not a nested object.
		requestStatus.setUserObject(LineageDataService.getColumnGraphJson(lineageType, systemName, environmentName, tableName, columnName, projectIds, allColumns, viewLevel).toString());
		return ResponseEntity.ok().body(requestStatus);
		} catch (Exception exe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exe.getMessage());
			LOGGER.error("Exception in generateColumnGraphJSON method", exe);
		}
		return ResponseEntity.ok().body(requestStatus);
	}

	/**
	 * Same input keys as generateColumnGraphJSON but without viewLevel; it calls getColumnGraph
	 * with seven arguments.
	 */
	public ResponseEntity<RequestStatus> generateColumnGraph(String responseString) {

		// Create request status object

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			/* Create an util object */
			requestStatus = ApplicationUtil.getUtilObject(request, "LineageEngineResource");
			responseString = URLDecoder.decode(responseString, "UTF-8");
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> map = mapper.readValue(responseString, new TypeReference<HashMap>(){});

			LineageType lineageType = LineageType.getLineageType(map.get("lineageType"));
			String systemName = map.get("systemName");
			String environmentName = map.get("environmentName");
			String tableName = map.get("tableName");
			String columnName = map.get("columnName");
			String projectIds = map.get("projectIds");
			boolean allColumns = Boolean.parseBoolean(map.get("isOverviewLineage"));
			
		// The service result is turned into text with toString before it is stored.
		requestStatus.setUserObject(LineageDataService.getColumnGraph(lineageType, systemName, environmentName, tableName, columnName, projectIds, allColumns).toString());
		return ResponseEntity.ok().body(requestStatus);
		} catch (Exception exe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exe.getMessage());
			LOGGER.error("Exception in generateColumnGraph method", exe);
		}
		return ResponseEntity.ok().body(requestStatus);
	}
	
	/**
	 * Table-level graph for one table; columnName and viewLevel are not read, so extra keys in the
	 * body are ignored.
	 */
	public ResponseEntity<RequestStatus> generateTableGraphJSON(String responseString) {

		// Create request status object

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			/* Create an util object */
			requestStatus = ApplicationUtil.getUtilObject(request, "LineageEngineResource");
			responseString = URLDecoder.decode(responseString, "UTF-8");
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> map = mapper.readValue(responseString, new TypeReference<HashMap>(){});

			LineageType lineageType = LineageType.getLineageType(map.get("lineageType"));
			String systemName = map.get("systemName");
			String environmentName = map.get("environmentName");
			String tableName = map.get("tableName");
			String projectIds = map.get("projectIds");
			boolean allColumns = Boolean.parseBoolean(map.get("isOverviewLineage"));
			
			// Passes isOverviewLineage, parsed as a boolean, through as the last argument.
			requestStatus.setUserObject(LineageDataService.getTableGraph(lineageType, systemName, environmentName, tableName, projectIds, allColumns).toString());
		return ResponseEntity.ok().body(requestStatus);
		} catch (Exception exe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exe.getMessage());
			LOGGER.error("Exception in generateTableGraphJSON method", exe);
		}
		return ResponseEntity.ok().body(requestStatus);
	}

	/**
	 * Child graph under one table; projectIds is read inline at the call, and viewLevel stays null
	 * when absent.
	 */
	public ResponseEntity<RequestStatus> generateTableChildGraphJSON(String responseString) {

		// Create request status object

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			/* Create an util object */
			requestStatus = ApplicationUtil.getUtilObject(request, "LineageEngineResource");
			responseString = URLDecoder.decode(responseString, "UTF-8");
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> map = mapper.readValue(responseString, new TypeReference<HashMap>(){});

			LineageType lineageType = LineageType.getLineageType(map.get("lineageType"));
			String systemName = map.get("systemName");
			String environmentName = map.get("environmentName");
			String tableName = map.get("tableName");
			boolean allColumns = Boolean.parseBoolean(map.get("isOverviewLineage"));
			SMNode.SMNodeType viewLevel = map.get("viewLevel") != null ? SMNode.SMNodeType.getSMNodeType(map.get("viewLevel")) : null ;
			
			// projectIds is passed exactly as the raw string from the body; a missing key passes
			// null.
			requestStatus.setUserObject(LineageDataService.getTableChildGraph(lineageType, systemName, environmentName, tableName, map.get("projectIds") , allColumns, viewLevel).toString());
			return ResponseEntity.ok().body(requestStatus);
		} catch (Exception exe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exe.getMessage());
			LOGGER.error("Exception in generateTableChildGraphJSON method", exe);
		}
		return ResponseEntity.ok().body(requestStatus);

	}

	/**
	 * Environment-level graph, keyed by system and environment names only.
	 */
	public ResponseEntity<RequestStatus> generateEnvironmentGraphJSON(String responseString) {

		// Create request status object

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			/* Create an util object */
			requestStatus = ApplicationUtil.getUtilObject(request, "LineageEngineResource");
			responseString = URLDecoder.decode(responseString, "UTF-8");
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> map = mapper.readValue(responseString, new TypeReference<HashMap>(){});

			LineageType lineageType = LineageType.getLineageType(map.get("lineageType"));
			String systemName = map.get("systemName");
			String environmentName = map.get("environmentName");
			String projectIds = map.get("projectIds");
			boolean allColumns = Boolean.parseBoolean(map.get("isOverviewLineage"));
			
			requestStatus.setUserObject(LineageDataService.getEnvironmentGraph(lineageType, systemName, environmentName, projectIds , allColumns).toString());
		return ResponseEntity.ok().body(requestStatus);
		} catch (Exception exe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exe.getMessage());
			LOGGER.error("Exception in generateEnvironmentGraphJSON method", exe);
		}
		return ResponseEntity.ok().body(requestStatus);
	}

	/**
	 * Child graph under one environment; needs no table name and takes the optional viewLevel.
	 */
	public ResponseEntity<RequestStatus> generateEnvironmentChildGraphJSON(String responseString) {

		// Create request status object

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			/* Create an util object */
			requestStatus = ApplicationUtil.getUtilObject(request, "LineageEngineResource");
			responseString = URLDecoder.decode(responseString, "UTF-8");
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> map = mapper.readValue(responseString, new TypeReference<HashMap>(){});

			LineageType lineageType = LineageType.getLineageType(map.get("lineageType"));
			String systemName = map.get("systemName");
			String environmentName = map.get("environmentName");
			boolean allColumns = Boolean.parseBoolean(map.get("isOverviewLineage"));
			SMNode.SMNodeType viewLevel = map.get("viewLevel") != null ? SMNode.SMNodeType.getSMNodeType(map.get("viewLevel")) : null ;
			
			requestStatus.setUserObject(LineageDataService.getEnvironmentChildGraph(lineageType, systemName, environmentName, map.get("projectIds") , allColumns, viewLevel).toString());
		return ResponseEntity.ok().body(requestStatus);
		} catch (Exception exe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exe.getMessage());
			LOGGER.error("Exception in generateEnvironmentChildGraphJSON method", exe);
		}
		return ResponseEntity.ok().body(requestStatus);

	}

	/**
	 * System-level graph; only systemName, projectIds, lineageType and isOverviewLineage are read.
	 */
	public ResponseEntity<RequestStatus> generateSystemGraphJSON(String responseString) {

		// Create request status object

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			/* Create an util object */
			requestStatus = ApplicationUtil.getUtilObject(request, "LineageEngineResource");
			responseString = URLDecoder.decode(responseString, "UTF-8");
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> map = mapper.readValue(responseString, new TypeReference<HashMap>(){});

			LineageType lineageType = LineageType.getLineageType(map.get("lineageType"));
			String systemName = map.get("systemName");
			String projectIds = map.get("projectIds");
			boolean allColumns = Boolean.parseBoolean(map.get("isOverviewLineage"));

			requestStatus.setUserObject(LineageDataService.getSystemGraph(lineageType, systemName, projectIds, allColumns).toString());
		return ResponseEntity.ok().body(requestStatus);
		} catch (Exception exe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exe.getMessage());
			LOGGER.error("Exception in generateSystemGraphJSON method", exe);
		}
		return ResponseEntity.ok().body(requestStatus);
	}

	/**
	 * Child graph under one system, with the optional viewLevel read the same way as in the other
	 * child handlers.
	 */
	public ResponseEntity<RequestStatus> generateSystemChildGraphJSON(String responseString) {

		// Create request status object

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			/* Create an util object */
			requestStatus = ApplicationUtil.getUtilObject(request, "LineageEngineResource");
			responseString = URLDecoder.decode(responseString, "UTF-8");
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> map = mapper.readValue(responseString, new TypeReference<HashMap>(){});

			LineageType lineageType = LineageType.getLineageType(map.get("lineageType"));
			String systemName = map.get("systemName");
			boolean allColumns = Boolean.parseBoolean(map.get("isOverviewLineage"));
			SMNode.SMNodeType viewLevel = map.get("viewLevel") != null ? SMNode.SMNodeType.getSMNodeType(map.get("viewLevel")) : null ;
			
			requestStatus.setUserObject(LineageDataService.getSystemChildGraph(lineageType, systemName, map.get("projectIds") , allColumns, viewLevel).toString());
			return ResponseEntity.ok().body(requestStatus);
		} catch (Exception exe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exe.getMessage());
			LOGGER.error("Exception in generateSystemChildGraphJSON method", exe);
		}
		return ResponseEntity.ok().body(requestStatus);

	}
	
	/**
	 * Takes no body and calls the service's reload; the user object is left as getUtilObject set
	 * it.
	 */
	public ResponseEntity<RequestStatus> reloadLineageNodesArray() {

		// Create request status object

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			/* Create an util object */
			requestStatus = ApplicationUtil.getUtilObject(request, "LineageEngineResource");

			LineageDataService.reloadLineageNodes();
			
			return ResponseEntity.ok().body(requestStatus);
		} catch (Exception exe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exe.getMessage());
			LOGGER.error("Exception in reloadLineageNodesArray method", exe);
		}
		return ResponseEntity.ok().body(requestStatus);

	}

	/**
	 * Reports whether a lineage sync is running, as the text "true" or "false".
	 */
	public ResponseEntity<RequestStatus> isLineageSyncRunning() {

		// Create request status object

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			/* Create an util object */
			requestStatus = ApplicationUtil.getUtilObject(request, "LineageEngineResource");
			
			// String.valueOf turns the boolean into "true" or "false" for the user object.
			requestStatus.setUserObject(String.valueOf(LineageSyncManager.isLineageSyncRunning()));
			
			return ResponseEntity.ok().body(requestStatus);
		} catch (Exception exe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exe.getMessage());
			LOGGER.error("Exception in isLineageSyncRunning method", exe);
		}
		return ResponseEntity.ok().body(requestStatus);

	}

	/**
	 * Returns the metadata sync status object as the service gives it, without a toString step.
	 */
	public ResponseEntity<RequestStatus> getLineageMetadataSyncStatus() {

		// Create request status object

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			/* Create an util object */
			requestStatus = ApplicationUtil.getUtilObject(request, "LineageEngineResource");
			
			requestStatus.setUserObject(LineageDataService.getMetadataSyncStatus());
			
			return ResponseEntity.ok().body(requestStatus);
		} catch (Exception exe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exe.getMessage());
			LOGGER.error("Exception in getLineageMetadataSyncStatus method", exe);
		}
		return ResponseEntity.ok().body(requestStatus);

	}
	
	/**
	 * Starts a lineage sync for the numeric option in syncOption, for example {"syncOption":"2"}.
	 */
	public ResponseEntity<RequestStatus> syncLineage(String responseString) {

		// Create request status object

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			/* Create an util object */
			requestStatus = ApplicationUtil.getUtilObject(request, "LineageEngineResource");
			responseString = URLDecoder.decode(responseString, "UTF-8");
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> map = mapper.readValue(responseString, new TypeReference<HashMap>(){});
			// Integer.parseInt throws NumberFormatException for a missing, empty or non-numeric
			// value such as "2.0", and that lands in the catch.
			int lineageSyncOption = Integer.parseInt(map.get("syncOption"));
			
			// The cast on null fixes the parameter type the compiler uses to choose which
			// syncLineage2 signature is called.
			LineageSyncManager.syncLineage2(lineageSyncOption, (UserDetails) null);
			
			return ResponseEntity.ok().body(requestStatus);
		} catch (Exception exe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exe.getMessage());
			LOGGER.error("Exception in syncLineage method", exe);
		}
		return ResponseEntity.ok().body(requestStatus);

	}
	
	/**
	 * The "properties" value is itself JSON text nested as a string, which is parsed into an
	 * org.json JSONObject before the lookup.
	 */
	public ResponseEntity<RequestStatus> getConnectedNodeKeys(String responseString) {

		// Create request status object

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			/* Create an util object */
			requestStatus = ApplicationUtil.getUtilObject(request, "LineageEngineResource");
			responseString = URLDecoder.decode(responseString, "UTF-8");
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> map = mapper.readValue(responseString, new TypeReference<HashMap>(){});
			
			// The set of keys found is stored as its toString text.
			requestStatus.setUserObject(LineageDataService.getConnectedNodeKeys(new JSONObject(map.get("properties"))).toString());
			
			return ResponseEntity.ok().body(requestStatus);
		} catch (Exception exe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exe.getMessage());
			LOGGER.error("Exception in getConnectedNodeKeys method", exe);
		}
		return ResponseEntity.ok().body(requestStatus);

	}

	/**
	 * Expands one lineage node: the "properties" string is parsed into a JSONObject and the model
	 * data found is returned as text.
	 */
	public ResponseEntity<RequestStatus> getModelDataOnLineageNodeExpand(String responseString) {

		// Create request status object

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			/* Create an util object */
			requestStatus = ApplicationUtil.getUtilObject(request, "LineageEngineResource");
			responseString = URLDecoder.decode(responseString, "UTF-8");
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> map = mapper.readValue(responseString, new TypeReference<HashMap>(){});
			
			requestStatus.setUserObject(LineageDataService.getModelDataOnExpand(new JSONObject(map.get("properties"))).toString());
			
			return ResponseEntity.ok().body(requestStatus);
		} catch (Exception exe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exe.getMessage());
			LOGGER.error("Exception in getModelDataOnLineageNodeExpand method", exe);
		}
		return ResponseEntity.ok().body(requestStatus);

	}
	
	/**
	 * Counts impact-analysis results per name. "names" holds a JSON array encoded as a string, for
	 * example "names":"[\"A\",\"B\"]", and "smNodeType" picks the node type.
	 */
	public ResponseEntity<RequestStatus> getImpactAnalysisCountHash(String responseString) {

		// Create request status object

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			/* Create an util object */
			requestStatus = ApplicationUtil.getUtilObject(request, "LineageEngineResource");
			responseString = URLDecoder.decode(responseString, "UTF-8");
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> map = mapper.readValue(responseString, new TypeReference<HashMap>(){});

			SMNodeType type = SMNodeType.getSMNodeType(map.get("smNodeType"));
			Gson gson = new Gson();
			// The TypeToken tells Gson the target type; String[] keeps the names in the order they
			// had in the array.
			java.lang.reflect.Type listT = new TypeToken<String[]>() {}.getType();
	        String[] names = gson.fromJson(map.get("names"), listT);
	        // Parsed with ApplicationUtil.parseStringToBoolean instead of Boolean.parseBoolean, so
	        // the accepted spellings are whatever that helper allows.
	        boolean onlyMetadataObjects = ApplicationUtil.parseStringToBoolean(map.get("onlyMetadataObjects"));
	        
			Map<String, Integer> countHash = LineageDataService.getImpactAnalysisCountHash(type, names, map.get("projectIds"), onlyMetadataObjects);
			// Jackson writes the name-to-count map as a JSON object, for example {"A":3,"B":0}.
			requestStatus.setUserObject(mapper.writeValueAsString(countHash));
			return ResponseEntity.ok().body(requestStatus);
			
		} catch (Exception exe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exe.getMessage());
			LOGGER.error("Exception in getImpactAnalysisCountHash method", exe);
		}
		return ResponseEntity.ok().body(requestStatus);

	}

	/**
	 * Builds export rows for impact analysis; the user is reduced to a UserDetails carrying only
	 * the userId from the body.
	 */
	public ResponseEntity<RequestStatus> getImpactAnalysisExportData(String responseString) {

		// Create request status object

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			/* Create an util object */
			requestStatus = ApplicationUtil.getUtilObject(request, "LineageEngineResource");
			responseString = URLDecoder.decode(responseString, "UTF-8");
			Gson gson = new Gson();
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> map = mapper.readValue(responseString, new TypeReference<HashMap>(){});

			SMNodeType type = SMNodeType.getSMNodeType(map.get("smNodeType"));
			LineageType lineageType = LineageType.getLineageType(map.get("lineageType"));
			
	        // The "names" string is decoded as a JSON string array, the same way as in
	        // getImpactAnalysisCountHash.
	        String[] names = gson.fromJson(map.get("names"), new TypeToken<String[]>() {}.getType());
			String projectIds = map.get("projectIds");
			
			// Only the user id is set on this new object; no other user field is filled in from
			// the request.
			UserDetails userObj = new UserDetails();
			userObj.setUserId(map.get("userId"));
			
			String allMapSubProjNames = map.get("allMapSubProjNames");
			
			// allMapSubProjNames is JSON text whose object keys Jackson converts to Integer, so
			// {"3":["a","b"]} becomes key 3 mapped to a two-element array; a non-numeric key such
			// as "x" fails the whole call.
			Map<Integer, String[]> allMapSubProjNamesMap = mapper.readValue(allMapSubProjNames, new TypeReference<Map<Integer, String[]>>(){});
			boolean onlyMetadataObjects = ApplicationUtil.parseStringToBoolean(map.get("onlyMetadataObjects"));
			
			List<String[]> exportData = LineageDataService.getImpactAnalysisExportData(type, lineageType, names, projectIds, userObj, allMapSubProjNamesMap, onlyMetadataObjects);
			// Each row is a String[], so Gson writes the list as an array of arrays, for example
			// [["a","b"],["c","d"]].
			requestStatus.setUserObject(gson.toJson(exportData));
			return ResponseEntity.ok().body(requestStatus);
			
		} catch (Exception exe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exe.getMessage());
			LOGGER.error("Exception in getImpactAnalysisExportData method", exe);
		}
		return ResponseEntity.ok().body(requestStatus);

	}

	/**
	 * Returns the keys of the column-level lineage for one column; projectIds is passed to the
	 * service as the selected sub projects.
	 */
	public ResponseEntity<RequestStatus> getColumnLevelLineageKeys(String responseString) {

		// Create request status object

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			/* Create an util object */
			requestStatus = ApplicationUtil.getUtilObject(request, "LineageEngineResource");
			responseString = URLDecoder.decode(responseString, "UTF-8");
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> map = mapper.readValue(responseString, new TypeReference<HashMap>(){});

			LineageType lineageType = LineageType.getLineageType(map.get("lineageType"));
			String systemName = map.get("systemName");
			String environmentName = map.get("environmentName");
			String tableName = map.get("tableName");
			String columnName = map.get("columnName");
			String selectedSubProjects = map.get("projectIds");
			
			Set<String> keys = LineageDataService.getColumnLevelLineageKeys(lineageType, systemName, environmentName, tableName, columnName, selectedSubProjects);
			// Jackson writes the set as a JSON array; its order follows the iteration order of the
			// set the service returns.
			requestStatus.setUserObject(mapper.writeValueAsString(keys));
			return ResponseEntity.ok().body(requestStatus);
			
		} catch (Exception exe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exe.getMessage());
			LOGGER.error("Exception in getColumnLevelLineageKeys method", exe);
		}
		return ResponseEntity.ok().body(requestStatus);

	}
	
	/**
	 * Starts a metadata sync for the given object ids. "objectIds" is a JSON array nested as a
	 * string, for example "objectIds":"[\"10\",\"11\"]", and invalidateMode is passed through as a
	 * boolean.
	 */
	public ResponseEntity syncMetadataThread(String responseString) {

		// Create request status object

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			/* Create an util object */
			requestStatus = ApplicationUtil.getUtilObject(request, "LineageEngineResource");
			responseString = URLDecoder.decode(responseString, "UTF-8");
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> map = mapper.readValue(responseString, new TypeReference<HashMap>(){});

			// The nested array is read as a List of strings, so ids keep their order, and any
			// duplicates are passed on as they are.
			List<String> objectIds = mapper.readValue(map.get("objectIds"), new TypeReference<List<String>>(){});
			String objectTypeId = map.get("objectTypeId");
			boolean invalidateMode = ApplicationUtil.parseStringToBoolean(map.get("invalidateMode"));
			
			LineageDataService.syncMetadataThread(objectIds, objectTypeId, invalidateMode);
			// The empty string marks that no data is returned; success is carried by the status
			// flag alone.
			requestStatus.setUserObject("");
			return ResponseEntity.ok().body(requestStatus);
			
		} catch (Exception exe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exe.getMessage());
			LOGGER.error("Exception in syncMetadataThread method", exe);
		}
		return ResponseEntity.ok().body(requestStatus);

	}

	/**
	 * Syncs metadata for the single key in "key"; a missing key passes null to the service.
	 */
	public ResponseEntity syncMetadataThreadUsingKey(String responseString) {

		// Create request status object

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			/* Create an util object */
			requestStatus = ApplicationUtil.getUtilObject(request, "LineageEngineResource");
			responseString = URLDecoder.decode(responseString, "UTF-8");
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> map = mapper.readValue(responseString, new TypeReference<HashMap>(){});
			
			String key = map.get("key");
			
			LineageDataService.syncMetadataByKey(key);
			requestStatus.setUserObject("");
			return ResponseEntity.ok().body(requestStatus);
			
		} catch (Exception exe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exe.getMessage());
			LOGGER.error("Exception in syncMetadataThreadUsingKey method", exe);
		}
		return ResponseEntity.ok().body(requestStatus);
	}
	
	/**
	 * Returns dashboard counts for one numeric objectTypeId; Jackson writes the LinkedHashMap as a
	 * JSON object in the map's insertion order.
	 */
	public ResponseEntity getMMDashboardStats(String responseString) {

		// Create request status object

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			/* Create an util object */
			requestStatus = ApplicationUtil.getUtilObject(request, "LineageEngineResource");
			responseString = URLDecoder.decode(responseString, "UTF-8");
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> map = mapper.readValue(responseString, new TypeReference<HashMap>(){});
			
			// The type id must be decimal integer text; anything else fails into the catch with a
			// NumberFormatException.
			int objectTypeId = Integer.parseInt(map.get("objectTypeId"));
			
			LinkedHashMap<String, Long> stats = LineageDataService.getMmDashboardStats(objectTypeId);
			requestStatus.setUserObject(mapper.writeValueAsString(stats));
			return ResponseEntity.ok().body(requestStatus);
			
		} catch (Exception exe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exe.getMessage());
			LOGGER.error("Exception in getMMDashboardStats method", exe);
		}
		return ResponseEntity.ok().body(requestStatus);
	}

	/**
	 * Looks up mapping ids for a system and environment and one numeric object type.
	 */
	public ResponseEntity getMappingIds(String responseString) {

		// Create request status object

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			/* Create an util object */
			requestStatus = ApplicationUtil.getUtilObject(request, "LineageEngineResource");
			responseString = URLDecoder.decode(responseString, "UTF-8");
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> map = mapper.readValue(responseString, new TypeReference<HashMap>(){});
			Gson gson = new Gson();

			// The system name is read from the "systemName" key and then passed on as trsName.
			String trsName = map.get("systemName");
			String systemEnvName = map.get("systemEnvName");
			int objectTypeId = Integer.parseInt(map.get("objectTypeId"));

			HashMap<String, HashSet<String>> mappingIds = LineageDataService.getMappingIds(trsName, systemEnvName, objectTypeId);
			// Gson writes each HashSet as a JSON array inside a JSON object, and the element order
			// is not fixed.
			requestStatus.setUserObject(gson.toJson(mappingIds));
			return ResponseEntity.ok().body(requestStatus);
			
		} catch (Exception exe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exe.getMessage());
			LOGGER.error("Exception in getMappingIds method", exe);
		}
		return ResponseEntity.ok().body(requestStatus);
	}
	
	/**
	 * Builds one page of impact-analysis grid data. It uses an instance of LineageDataService
	 * instead of static calls, and the JSONObject result is sent as text.
	 */
	public ResponseEntity getImpactAnalysisGridDataVer2(String responseString) {

		// Create request status object

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			/* Create an util object */
			requestStatus = ApplicationUtil.getUtilObject(request, "LineageEngineResource");
			responseString = URLDecoder.decode(responseString, "UTF-8");
			Gson gson = new Gson();
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> map = mapper.readValue(responseString, new TypeReference<HashMap>(){});

			SMNodeType type = SMNodeType.getSMNodeType(map.get("smNodeType"));
			LineageType lineageType = LineageType.getLineageType(map.get("lineageType"));
			
	        String[] names = gson.fromJson(map.get("names"), new TypeToken<String[]>() {}.getType());
			String projectIds = map.get("projectIds");
			
			UserDetails userObj = new UserDetails();
			userObj.setUserId(map.get("userId"));
			String gridType = map.get("gridType");

			String paginatedInitialDataRequired = map.get("paginatedInitialDataRequired");
			// The paging values stay raw strings and are interpreted by the service; the key must
			// be spelled "initalDataPageNumber" exactly as read here, or the value is null.
			String initalDataPageNumber = map.get("initalDataPageNumber");
			boolean onlyMetadataObjects = ApplicationUtil.parseStringToBoolean(map.get("onlyMetadataObjects"));
			
			// A new service instance is made on each call, so nothing is kept from one grid
			// request to the next.
			LineageDataService dataService = new LineageDataService();
			JSONObject object = dataService.getImpactAnalysisGridData(type, lineageType, names, projectIds, userObj, gridType, paginatedInitialDataRequired, initalDataPageNumber, onlyMetadataObjects);
			requestStatus.setUserObject(object.toString());
			return ResponseEntity.ok().body(requestStatus);
			
		} catch (Exception exe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exe.getMessage());
			LOGGER.error("Exception in getImpactAnalysisGridDataVer2 method", exe);
		}
		return ResponseEntity.ok().body(requestStatus);

	}

	/**
	 * Pauses lineage sync for the duration in pauseTime; the unit is whatever
	 * LineageSyncManager.pauseSync expects.
	 */
	public ResponseEntity pauseSync(String responseString) {

		// Create request status object

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			/* Create an util object */
			requestStatus = ApplicationUtil.getUtilObject(request, "LineageEngineResource");
			responseString = URLDecoder.decode(responseString, "UTF-8");
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> map = mapper.readValue(responseString, new TypeReference<HashMap>(){});

			// Long.parseLong needs plain integer text such as "60000"; a missing key or a decimal
			// value throws and lands in the catch.
			long pauseTime = Long.parseLong(map.get("pauseTime"));
			
			LineageSyncManager.pauseSync(pauseTime);
			
			requestStatus.setUserObject("");
			return ResponseEntity.ok().body(requestStatus);
			
		} catch (Exception exe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exe.getMessage());
			LOGGER.error("Exception in pauseSync method", exe);
		}
		return ResponseEntity.ok().body(requestStatus);

	}
	
}
