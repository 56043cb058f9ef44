/*
 * Turns lineage requests into Lineage edge lists. The per-level methods fill a LineageParams,
 * getObjectLineage picks the engine graph for the level, and toLineage maps that graph's JSON
 * nodes and links to SM beans and edges. getObjectLineageAs takes the params as text and returns
 * the result formatted through TagDataAccess.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Lineage;
import com.ads.api.beans.common.LineageEdge;
import com.ads.api.beans.common.LineageParams;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.LineageUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lineage API's view of the lineage engine (LineageDataService): the graph of a system,
 * environment, table or column at that object's level, as edges from a source object to a target
 * object (SMSystem, SMEnvironment, SMTable or SMColumn nodes) whose user data names the mappings
 * and projects behind the edge. With overviewLineage, the edges of a system, environment or table
 * are those of the level below it (environments, tables, columns).
 */
public class ApiLineageService {

	private final LineageUtil lineageUtil;

	public ApiLineageService(LineageUtil lineageUtil) {
		this.lineageUtil = lineageUtil;
	}

	public Lineage getObjectLineage(LineageParams params) {
		// Only params and its level are checked. The names and project ids are passed to the
		// engine as given, even when they are null.
		if (params == null || params.getLevel() == null) {
			throw new IllegalArgumentException("The lineage level is mandatory");
		}
		APIConstants.LineageType type = params.getType();
		boolean overview = params.isOverviewLineage();
		switch (params.getLevel()) {
		case SYSTEM:
			return toLineage(LineageDataService.getSystemGraph(type, params.getSystemName(), params.getProjectIds(), overview));
		case ENVIRONMENT:
			return toLineage(LineageDataService.getEnvironmentGraph(type, params.getSystemName(), params.getEnvironmentName(), params.getProjectIds(), overview));
		case TABLE:
			return toLineage(LineageDataService.getTableGraph(type, params.getSystemName(), params.getEnvironmentName(), params.getTableName(),
					params.getProjectIds(), overview));
		// The default branch serves COLUMN and any other level not matched above.
		default:
			return toLineage(LineageDataService.getColumnGraph(type, params.getSystemName(), params.getEnvironmentName(), params.getTableName(),
					params.getColumnName(), params.getProjectIds(), overview));
		}
	}

	public Lineage getSystemLineage(APIConstants.LineageType lineageType, String systemName, String projectIds) {
		return getObjectLineage(params(LineageParams.Level.SYSTEM, lineageType, systemName, null, null, null, projectIds));
	}

	public Lineage getEnvironmentLineage(APIConstants.LineageType lineageType, String systemName, String environmentName, String projectIds) {
		return getObjectLineage(params(LineageParams.Level.ENVIRONMENT, lineageType, systemName, environmentName, null, null, projectIds));
	}

	public Lineage getTableLineage(APIConstants.LineageType lineageType, String systemName, String environmentName, String tableName, String projectIds) {
		return getObjectLineage(params(LineageParams.Level.TABLE, lineageType, systemName, environmentName, tableName, null, projectIds));
	}

	public Lineage getColumnLineage(APIConstants.LineageType lineageType, String systemName, String environmentName, String tableName, String columnName,
			String projectIds) {
		return getObjectLineage(params(LineageParams.Level.COLUMN, lineageType, systemName, environmentName, tableName, columnName, projectIds));
	}

	public String getObjectLineageAs(String lineageParams, String outputFormat) {
		// The params are read inside the Callable, so a failure to read them reaches
		// TagDataAccess.format the same way a lineage failure does.
		return lineageAs(outputFormat, () -> getObjectLineage(TagDataAccess.read(lineageParams, LineageParams.class)));
	}

	/** The lineage in the output format (XML or JSON); a failed status with the reason when it can't be had. */
	public String lineageAs(String outputFormat, Callable<Object> lineage) {
		return TagDataAccess.format(outputFormat, lineage);
	}

	private static LineageParams params(LineageParams.Level level, APIConstants.LineageType lineageType, String systemName, String environmentName,
			String tableName, String columnName, String projectIds) {
		LineageParams params = new LineageParams();
		params.setLevel(level);
		// A null lineage type falls back to DUAL.
		params.setType(lineageType == null ? APIConstants.LineageType.DUAL : lineageType);
		params.setSystemName(systemName);
		params.setEnvironmentName(environmentName);
		params.setTableName(tableName);
		params.setColumnName(columnName);
		params.setProjectIds(projectIds);
		return params;
	}

	/** The links of an engine graph (JSON nodes and links) as edges between lineage nodes. */
	private static Lineage toLineage(JSONObject graph) {
		// Nodes are indexed by their "key" so links can refer to them. If two nodes share a key,
		// the later one replaces the earlier.
		Map<String, Node> nodes = new LinkedHashMap<>();
		JSONArray nodeArray = graph.getJSONArray("nodes");
		for (int i = 0; i < nodeArray.length(); i++) {
			JSONObject node = nodeArray.getJSONObject(i);
			nodes.put(node.getString("key"), node(node));
		}
		Lineage lineage = new Lineage();
		JSONArray links = graph.getJSONArray("links");
		for (int i = 0; i < links.length(); i++) {
			JSONObject link = links.getJSONObject(i);
			LineageEdge edge = new LineageEdge();
			// Map.get returns null for a key that no node has, so a link with an unknown "from" or
			// "to" gives an edge with a null end.
			edge.setSource(nodes.get(link.getString("from")));
			edge.setTarget(nodes.get(link.getString("to")));
			HashMap<String, Object> userData = new HashMap<>();
			// getJSONArray throws when the field is absent, so every link must carry both
			// mappingIds and projectIds. For example, a link from "k1" to "k2" with mappingIds [3]
			// and projectIds [7] gives userData {mappingIds=[3], projectIds=[7]}.
			userData.put("mappingIds", link.getJSONArray("mappingIds").toList());
			userData.put("projectIds", link.getJSONArray("projectIds").toList());
			edge.setUserData(userData);
			lineage.add(edge);
		}
		return lineage;
	}

	private static Node node(JSONObject json) {
		// optString returns "" for a missing field, so absent names reach the beans as empty
		// strings rather than null.
		String systemName = json.optString("systemName");
		String environmentName = json.optString("environmentName");
		String tableName = json.optString("tableName");
		// "level" is required, and getString throws without it. Any value other than the three
		// matched here builds a column. For example, level "TABLE" with systemName "S",
		// environmentName "E" and tableName "T" gives an SMTable S/E/T.
		switch (json.getString("level")) {
		case "SYSTEM":
			SMSystem system = new SMSystem();
			system.setSystemName(systemName);
			return system;
		case "ENVIRONMENT":
			SMEnvironment environment = new SMEnvironment();
			environment.setSystemName(systemName);
			environment.setSystemEnvironmentName(environmentName);
			return environment;
		case "TABLE":
			SMTable table = new SMTable();
			table.setSystemName(systemName);
			table.setSystemEnvironmentName(environmentName);
			table.setTableName(tableName);
			return table;
		default:
			SMColumn column = new SMColumn();
			column.setSystemName(systemName);
			// SMColumn takes its environment through setEnvironmentName, not
			// setSystemEnvironmentName as the other beans do.
			column.setEnvironmentName(environmentName);
			column.setTableName(tableName);
			column.setColumnName(json.optString("columnName"));
			return column;
		}
	}
}
