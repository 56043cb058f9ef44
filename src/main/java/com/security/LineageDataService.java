package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants.LineageType;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMNode.SMNodeType;
import com.ads.multinode.InstanceDetails;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.quarazo.jgrapht.beans.LineageMappingSpecificationRow;
import com.quarazo.jgrapht.beans.LineageNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jgrapht.Graph;
import org.jgrapht.graph.DirectedPseudograph;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * The lineage engine of the master node: a directed graph whose vertices are the columns of the
 * metadata and whose edges are the mapping specification rows that move data from a source column
 * to a target column. Graphs at table, environment and system level are the column graph reduced
 * to that level. The graph is built from the mapping specifications in the repository and kept in
 * step with them by the sync calls and the lineage event listener.
 */
public class LineageDataService {

	private static final Logger logger = LogManager.getLogger(LineageDataService.class);

	private static final String DEFAULT_TABLE_COLOR = "#2F80ED";

	private static final String DEFAULT_TABLE_FG_COLOR = "#FFFFFF";

	private static final String LINEAGE_API_PATH = "/api/lineageengine/";

	/** Column-level lineage graph; edges are keyed by source, target and mapping. */
	private static Graph<LineageNode, LineageMappingSpecificationRow> graph = newGraph();

	/** Connected column keys by query, cleared whenever the graph changes. */
	private static final Map<String, Set<String>> lineageCache = new HashMap<>();

	/**
	 * Not final: submitMetadataSync replaces it after shutdown.
	 */
	private static ExecutorService metadataSyncExecutor = Executors.newSingleThreadExecutor();

	/**
	 * Volatile so getMetadataSyncStatus can read these values without the lock. The counter itself
	 * is changed only under the class lock.
	 */
	private static volatile String lastMetadataSyncTime = "";

	private static volatile int pendingMetadataSyncs = 0;

	private static Graph<LineageNode, LineageMappingSpecificationRow> newGraph() {
		return new DirectedPseudograph<>(LineageMappingSpecificationRow.class);
	}

	// ---------------------------------------------------------------- building the graph

	/** One source-to-target column pair of a mapping specification row. */
	private static final class SpecLink {
		int mappingId;
		int projectId;
		int mappingSequenceId;
		boolean transformationExists;
		LineageNode source;
		LineageNode target;
	}

	/**
	 * Reads the specification rows of the result set. A cell may hold several values separated by
	 * new lines (a multi-source row); the i-th source column then lies in the i-th table,
	 * environment and system line, the last line standing in for missing ones. Rows without a
	 * source or target column give no link.
	 */
	private static List<SpecLink> readLinks(ResultSet rs) throws SQLException {
		// One link per source and target pair of a row. For example, 2 source columns and 3 target
		// columns give 6 links, all with the row's mapping, project and sequence id.
		List<SpecLink> links = new ArrayList<>();
		while (rs.next()) {
			List<LineageNode> sources = readNodes(rs, "SRC_");
			List<LineageNode> targets = readNodes(rs, "TGT_");
			String businessRule = rs.getString("BUSINESS_RULE");
			for (LineageNode source : sources) {
				for (LineageNode target : targets) {
					SpecLink link = new SpecLink();
					link.mappingId = rs.getInt("MAP_ID");
					link.projectId = rs.getInt("PROJECT_ID");
					link.mappingSequenceId = rs.getInt("MAP_SEQ_ID");
					link.transformationExists = StringUtils.isNotBlank(businessRule);
					link.source = source;
					link.target = target;
					links.add(link);
				}
			}
		}
		return links;
	}

	private static List<LineageNode> readNodes(ResultSet rs, String side) throws SQLException {
		String[] columns = lines(rs.getString(side + "COLUMN_NAME"));
		String[] tables = lines(rs.getString(side + "TABLE_NAME"));
		String[] environments = lines(rs.getString(side + "SYSTEM_ENVIRONMENT_NAME"));
		String[] systems = lines(rs.getString(side + "SYSTEM_NAME"));
		String[] xpaths = lines(rs.getString(side + "XPATH"));
		List<LineageNode> nodes = new ArrayList<>();
		// The column count drives the loop. Columns "A\nB" with tables "T1" put both in T1; with
		// tables "T1\nT2", A goes to T1 and B to T2.
		for (int i = 0; i < columns.length; i++) {
			String table = pick(tables, i);
			// A column without a name or without a table gives no node.
			if (StringUtils.isBlank(columns[i]) || StringUtils.isBlank(table)) {
				continue;
			}
			LineageNode node = new LineageNode(pick(systems, i), pick(environments, i), table, columns[i].trim(), pick(xpaths, i));
			node.setTableName(table);
			nodes.add(node);
		}
		return nodes;
	}

	private static String[] lines(String value) {
		// split drops trailing empty strings, and "" gives one blank entry, which is skipped
		// later.
		return value == null ? new String[0] : value.split("\n");
	}

	private static String pick(String[] values, int index) {
		// With no values at all, "" is returned, so a missing table makes its column be skipped.
		if (values.length == 0) {
			return "";
		}
		return values[Math.min(index, values.length - 1)].trim();
	}

	/**
	 * Adds the link as an edge, merging it into the edge of the same mapping between the same two
	 * columns, which then collects the sequence ids of all rows behind it.
	 */
	private static void addLink(Graph<LineageNode, LineageMappingSpecificationRow> g, SpecLink link) {
		LineageNode source = vertexOf(g, link.source);
		LineageNode target = vertexOf(g, link.target);
		// One edge per mapping and ordered column pair. Later rows only add their sequence id; the
		// project id and first sequence id stay those of the first row.
		for (LineageMappingSpecificationRow edge : g.getAllEdges(source, target)) {
			if (edge.getMappingId() == link.mappingId) {
				edge.addMapSeqId(link.mappingSequenceId);
				// Once any row behind the edge has a business rule, the flag stays true.
				edge.setTransformationExists(edge.isTransformationExists() || link.transformationExists);
				return;
			}
		}
		LineageMappingSpecificationRow edge = new LineageMappingSpecificationRow();
		edge.setMappingId(link.mappingId);
		edge.setProjectId(link.projectId);
		edge.setMappingSequenceId(link.mappingSequenceId);
		edge.addMapSeqId(link.mappingSequenceId);
		edge.setTransformationExists(link.transformationExists);
		g.addEdge(source, target, edge);
	}

	/**
	 * Adds the node unless an equal one is there. Equal nodes (same normalised names) stand for
	 * the same vertex, so the given node can be used for the edge either way.
	 */
	private static LineageNode vertexOf(Graph<LineageNode, LineageMappingSpecificationRow> g, LineageNode node) {
		g.addVertex(node);
		return node;
	}

	/**
	 * Applies the specification rows of one synced object. The edges the object owned before are
	 * dropped first: those of the row for a mapping row, of the mappings in the result otherwise
	 * (and of the mapping itself for a mapping, or of the project itself for a project, whose
	 * mappings may have lost all their rows).
	 */
	public static synchronized void processMappingSpecs(int objectId, Node.NodeType nodeType, ResultSet rs) throws SQLException {
		// All rows are read before anything is removed, so an SQLException while reading leaves
		// the graph unchanged.
		List<SpecLink> links = readLinks(rs);
		if (nodeType == Node.NodeType.MM_MAPPING_ROW) {
			// For a mapping row, objectId is the mapping sequence id.
			removeSequence(objectId);
		}
		else {
			Set<Integer> mappingIds = links.stream().map(l -> l.mappingId).collect(Collectors.toSet());
			if (nodeType == Node.NodeType.MM_MAPPING) {
				// The mapping itself is added so that a mapping whose rows are all gone loses its
				// edges even though the result holds no links for it.
				mappingIds.add(objectId);
			}
			removeEdges(e -> mappingIds.contains(e.getMappingId()) || (nodeType == Node.NodeType.MM_PROJECT && e.getProjectId() == objectId));
		}
		for (SpecLink link : links) {
			addLink(graph, link);
		}
		// Columns left with no edge are dropped. The cache is cleared because cached key sets may
		// name removed or missing columns.
		removeIsolatedVertices();
		lineageCache.clear();
	}

	/**
	 * Rebuilds the graph from all active mapping specifications of the repository on the given
	 * connection and replaces the current graph in one step.
	 */
	public static void syncGraph(Connection connection) throws SQLException {
		PreparedStatement statement = null;
		ResultSet rs = null;
		// The flag is cleared in finally even when the query fails. The new graph is built outside
		// the lock, so queries keep running on the old graph; only the swap is locked.
		ApplicationConstants.isLineageGraphSyncRunning = true;
		try {
			statement = SqlQueryLoader.prepareStatement(connection, "com.security.lineagedataservice.selectlineagespecs");
			rs = statement.executeQuery();
			Graph<LineageNode, LineageMappingSpecificationRow> rebuilt = newGraph();
			for (SpecLink link : readLinks(rs)) {
				addLink(rebuilt, link);
			}
			synchronized (LineageDataService.class) {
				graph = rebuilt;
				lineageCache.clear();
			}
		}
		finally {
			ApplicationConstants.isLineageGraphSyncRunning = false;
			// The connection belongs to the caller and is not released here.
			ADSConnectionPool.release(rs, statement);
		}
	}

	public static void reloadLineage() {
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// An SQLException is only logged, and the old graph stays in place.
			syncGraph(connection);
		}
		catch (SQLException e) {
			logger.error("Exception occured in reloadLineage", e);
		}
		finally {
			ADSConnectionPool.release(connection);
		}
	}

	public static void reloadLineageNodes() {
		clearLineageCache();
		reloadLineage();
	}

	public static synchronized void clearLineageCache() {
		lineageCache.clear();
	}

	/** A reset empties the graph; the sync that follows fills it again. */
	public static synchronized void onLineageReset() {
		// Until the following sync, every query sees an empty graph.
		graph = newGraph();
		lineageCache.clear();
	}

	public static synchronized void shutdown() {
		// shutdownNow interrupts a running sync. The next submit creates a new executor.
		metadataSyncExecutor.shutdownNow();
		graph = newGraph();
		lineageCache.clear();
	}

	/**
	 * Drops what a deleted node contributed: the edges of a mapping or project, or one row of a
	 * mapping (an edge built from several rows keeps the others). Subjects carry no lineage of
	 * their own, so a deleted subject reloads the graph.
	 */
	public static synchronized void removeNode(int id, Node.NodeType type) {
		switch (type) {
		case MM_MAPPING:
			removeEdges(e -> e.getMappingId() == id);
			break;
		case MM_PROJECT:
			removeEdges(e -> e.getProjectId() == id);
			break;
		case MM_MAPPING_ROW:
			removeSequence(id);
			break;
		default:
			// Runs while the class lock is held, so queries wait for the whole rebuild. The lock
			// is reentrant, so syncGraph's swap does not block. The swap has already cleared the
			// cache.
			reloadLineage();
			return;
		}
		removeIsolatedVertices();
		lineageCache.clear();
	}

	/** Removes every column of the environment given as "SYSTEM:ENVIRONMENT" with its links. */
	public static synchronized void removeEnvironment(String systemEnvironmentKey) {
		// A key without ":" is ignored. The split is at the first ":", so "SYS:ENV:X" gives
		// environment "ENV:X".
		if (systemEnvironmentKey == null || systemEnvironmentKey.indexOf(':') < 0) {
			return;
		}
		String systemName = systemEnvironmentKey.substring(0, systemEnvironmentKey.indexOf(':'));
		String environmentName = systemEnvironmentKey.substring(systemEnvironmentKey.indexOf(':') + 1);
		List<LineageNode> doomed = graph.vertexSet().stream()
				.filter(v -> v.getSystemName().equalsIgnoreCase(systemName) && v.getEnvironmentName().equalsIgnoreCase(environmentName))
				.collect(Collectors.toList());
		// Removing a vertex also removes its edges.
		graph.removeAllVertices(doomed);
		lineageCache.clear();
	}

	private static void removeSequence(int mappingSequenceId) {
		List<LineageMappingSpecificationRow> emptied = new ArrayList<>();
		for (LineageMappingSpecificationRow edge : graph.edgeSet()) {
			// An edge goes only when its last sequence id is removed.
			if (edge.getMapSeqIds().remove(mappingSequenceId) && edge.getMapSeqIds().isEmpty()) {
				emptied.add(edge);
			}
		}
		graph.removeAllEdges(emptied);
	}

	private static void removeEdges(java.util.function.Predicate<LineageMappingSpecificationRow> filter) {
		List<LineageMappingSpecificationRow> doomed = graph.edgeSet().stream().filter(filter).collect(Collectors.toList());
		graph.removeAllEdges(doomed);
	}

	private static void removeIsolatedVertices() {
		// degreeOf counts both incoming and outgoing edges, so a column with only a self-loop
		// stays.
		List<LineageNode> isolated = graph.vertexSet().stream().filter(v -> graph.degreeOf(v) == 0).collect(Collectors.toList());
		graph.removeAllVertices(isolated);
	}

	// ---------------------------------------------------------------- metadata sync

	/**
	 * A change of a metadata object may rename or retype the columns the mappings point at, so the
	 * graph is synced again from the repository, in the background.
	 */
	public static void refreshNode(int objectId, Integer objectTypeId) {
		refreshNode(objectId, objectTypeId, false);
	}

	public static void refreshNode(int objectId, Integer objectTypeId, boolean invalidate) {
		logger.debug("Lineage refresh for object {} of type {} (invalidate {})", objectId, objectTypeId, invalidate);
		// Every call queues a full rebuild of the graph; the object, type and invalidate flag go
		// only to the log.
		submitMetadataSync();
	}

	public static void syncMetadataThread(List<String> objectIds, String objectTypeId, boolean invalidateMode) {
		if (objectIds == null || objectIds.isEmpty()) {
			// An empty or null list queues nothing.
			return;
		}
		logger.debug("Lineage metadata sync for {} objects of type {} (invalidate {})", objectIds.size(), objectTypeId, invalidateMode);
		submitMetadataSync();
	}

	public static void syncMetadataByKey(String key) {
		logger.debug("Lineage metadata sync for key {}", key);
		submitMetadataSync();
	}

	/**
	 * The executor swap and the increment run under the class lock, as does the task's decrement.
	 * The single thread runs the queued syncs one after another.
	 */
	private static synchronized void submitMetadataSync() {
		if (metadataSyncExecutor.isShutdown()) {
			metadataSyncExecutor = Executors.newSingleThreadExecutor();
		}
		pendingMetadataSyncs++;
		metadataSyncExecutor.submit(() -> {
			ApplicationConstants.isLineageMetadataSyncRunning = true;
			try {
				reloadLineage();
				// Set also when reloadLineage only logged an SQLException, because that method
				// catches it.
				lastMetadataSyncTime = String.valueOf(System.currentTimeMillis());
			}
			finally {
				synchronized (LineageDataService.class) {
					pendingMetadataSyncs--;
					// The running flag is recomputed from the counter, so it stays true while
					// further syncs are queued.
					ApplicationConstants.isLineageMetadataSyncRunning = pendingMetadataSyncs > 0;
				}
			}
		});
	}

	/** JSON text with the running flag, the number of queued syncs and the last finish time (ms). */
	public static String getMetadataSyncStatus() {
		JSONObject status = new JSONObject();
		status.put("isRunning", ApplicationConstants.isLineageMetadataSyncRunning);
		status.put("pendingSyncs", pendingMetadataSyncs);
		status.put("lastSyncTime", lastMetadataSyncTime);
		return status.toString();
	}

	/**
	 * Forwards a lineage engine call to the lineage master node: GET with the parameters in the
	 * query, anything else with them as JSON body. Returns the response body.
	 */
	public static String callMasterNode(String operation, Map<String, String> params, HttpMethod httpMethod) throws RestClientException {
		InstanceDetails master = InstanceManager.getLineageInstance();
		if (master == null) {
			// With no lineage master node registered, the call fails before any request is sent.
			throw new RestClientException("No lineage master node is registered");
		}
		// A trailing slash on the node URL is dropped so the path is not doubled.
		String url = StringUtils.removeEnd(master.getURL(), "/") + LINEAGE_API_PATH + operation;
		RestTemplate restTemplate = new RestTemplate();
		if (HttpMethod.GET.equals(httpMethod)) {
			UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(url);
			params.forEach(builder::queryParam);
			return restTemplate.exchange(builder.toUriString(), HttpMethod.GET, null, String.class).getBody();
		}
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		// The parameter map becomes a JSON object whose values are all strings.
		HttpEntity<String> entity = new HttpEntity<>(new JSONObject(params).toString(), headers);
		return restTemplate.exchange(url, httpMethod, entity, String.class).getBody();
	}

	// ---------------------------------------------------------------- naming helpers

	/**
	 * Splits a node into its table and column part. Without an XPath these are the entity UID and
	 * the column name. With one (XML and JSON sources), the table is the entity UID followed by the
	 * path above the column, so "/order/item/@sku" under entity "ORDERS" gives "ORDERS/order/item"
	 * and "sku".
	 */
	public static String[] splitXpath(String xpath, String entityUid, String columnName) {
		String table = entityUid == null ? "" : entityUid;
		String column = columnName == null ? "" : columnName;
		if (StringUtils.isNotBlank(xpath)) {
			String path = xpath.trim();
			// The column part is always the given column name, never taken from the path. A path
			// with no "/" after its first character, such as "sku" or "/sku", has no parent, so
			// the table is the entity UID alone.
			int cut = path.lastIndexOf('/');
			String parent = cut > 0 ? path.substring(0, cut) : "";
			if (StringUtils.isNotEmpty(parent)) {
				// A parent without a leading slash gets one: "order/item/sku" under "ORDERS" gives
				// "ORDERS/order/item".
				table = table + (parent.startsWith("/") ? parent : "/" + parent);
			}
		}
		return new String[] { table, column };
	}

	/** Background colour of a table node, as set on its business entity type. */
	public static String getTableColor(String objectTypeId, String entityType) {
		return entityTypeValue(objectTypeId, entityType, "COLOR", DEFAULT_TABLE_COLOR);
	}

	/** Text colour of a table node, as set on its business entity type. */
	public static String getTableFgColor(String objectTypeId, String entityType) {
		return entityTypeValue(objectTypeId, entityType, "FG_COLOR", DEFAULT_TABLE_FG_COLOR);
	}

	private static String entityTypeValue(String objectTypeId, String entityType, String property, String fallback) {
		if (ApplicationUtil.businessEntityTypeMap == null || entityType == null) {
			return fallback;
		}
		// The lookup key is the entity type, "_" and the object type id, all lower-cased. A blank
		// value or the text "null" counts as unset.
		Object values = ApplicationUtil.businessEntityTypeMap.get((entityType + "_" + objectTypeId).toLowerCase());
		if (values instanceof Map) {
			Object value = ((Map<?, ?>) values).get(property);
			if (value != null && StringUtils.isNotBlank(value.toString()) && !"null".equals(value.toString())) {
				return value.toString();
			}
		}
		return fallback;
	}

	// ---------------------------------------------------------------- graph queries

	private static Set<Integer> projectFilter(String projectIds) {
		Set<Integer> ids = new HashSet<>();
		if (StringUtils.isNotBlank(projectIds)) {
			for (String id : projectIds.split(",")) {
				// isNumeric rejects "", "-1" and spaces, so such entries are skipped. A numeric id
				// beyond the int range throws NumberFormatException. An empty set means all
				// projects.
				if (StringUtils.isNumeric(id.trim())) {
					ids.add(Integer.parseInt(id.trim()));
				}
			}
		}
		return ids;
	}

	private static boolean matches(String filter, String value) {
		// Comparison trims and ignores case; a null value compares as "".
		return StringUtils.isBlank(filter) || filter.trim().equalsIgnoreCase(value == null ? "" : value.trim());
	}

	/** Column vertices under the given names; blank names match anything. */
	private static Set<LineageNode> startNodes(String systemName, String environmentName, String tableName, String columnName) {
		Set<LineageNode> start = new LinkedHashSet<>();
		for (LineageNode node : graph.vertexSet()) {
			if (matches(systemName, node.getSystemName()) && matches(environmentName, node.getEnvironmentName())
					&& (matches(tableName, node.getTableName()) || matches(tableName, node.getEntityUid()))
					&& matches(columnName, node.getColumnName())) {
				start.add(node);
			}
		}
		return start;
	}

	/**
	 * Edges reachable from the start columns: downstream for FORWARD, upstream for REVERSE, both for
	 * DUAL, through edges of the selected projects only (all projects when none is selected).
	 */
	private static Set<LineageMappingSpecificationRow> reachableEdges(Collection<LineageNode> start, LineageType lineageType, Set<Integer> projects) {
		Set<LineageMappingSpecificationRow> edges = new LinkedHashSet<>();
		// A null lineage type walks both directions.
		LineageType type = lineageType == null ? LineageType.DUAL : lineageType;
		if (type != LineageType.REVERSE) {
			walk(start, true, projects, edges);
		}
		if (type != LineageType.FORWARD) {
			walk(start, false, projects, edges);
		}
		return edges;
	}

	private static void walk(Collection<LineageNode> start, boolean downstream, Set<Integer> projects, Set<LineageMappingSpecificationRow> edges) {
		// Breadth-first walk. The start columns are seeded as seen so cycles end, but edges
		// leading back into them are still collected.
		Set<LineageNode> seen = new HashSet<>(start);
		Deque<LineageNode> queue = new ArrayDeque<>(start);
		while (!queue.isEmpty()) {
			LineageNode node = queue.poll();
			Set<LineageMappingSpecificationRow> next = downstream ? graph.outgoingEdgesOf(node) : graph.incomingEdgesOf(node);
			for (LineageMappingSpecificationRow edge : next) {
				// An edge of an unselected project is neither collected nor followed, so the walk
				// stops there.
				if (!projects.isEmpty() && !projects.contains(edge.getProjectId())) {
					continue;
				}
				edges.add(edge);
				LineageNode other = downstream ? graph.getEdgeTarget(edge) : graph.getEdgeSource(edge);
				if (seen.add(other)) {
					queue.add(other);
				}
			}
		}
	}

	/**
	 * Keys of all columns connected to the given column (the column itself included), in the
	 * "SYSTEM#@#ENVIRONMENT#@#TABLE#@#COLUMN" form of the lineage nodes.
	 */
	public static synchronized Set<String> getColumnLevelLineageKeys(LineageType lineageType, String systemName, String environmentName,
			String tableName, String columnName, String projectIds) {
		// String.join writes null parts as "null", so null and blank names get separate entries
		// with the same content.
		String cacheKey = String.join("|", String.valueOf(lineageType), systemName, environmentName, tableName, columnName, String.valueOf(projectIds));
		Set<String> cached = lineageCache.get(cacheKey);
		if (cached != null) {
			// Copies are returned so callers cannot change the cached set.
			return new LinkedHashSet<>(cached);
		}
		Set<LineageNode> start = startNodes(systemName, environmentName, tableName, columnName);
		Set<String> keys = new LinkedHashSet<>();
		start.forEach(n -> keys.add(n.toString()));
		for (LineageMappingSpecificationRow edge : reachableEdges(start, lineageType, projectFilter(projectIds))) {
			keys.add(graph.getEdgeSource(edge).toString());
			keys.add(graph.getEdgeTarget(edge).toString());
		}
		lineageCache.put(cacheKey, keys);
		return new LinkedHashSet<>(keys);
	}

	/**
	 * The lineage of everything under the given names (blank names match anything) as JSON:
	 * "nodes" with key, text, level and names, and "links" from one key to another with the
	 * mapping and project ids behind them. The graph is reduced to the requested level, so at
	 * ENVIRONMENT level two environments are linked when any of their columns are.
	 */
	public static synchronized JSONObject getLineage(LineageType lineageType, String systemName, String environmentName, String tableName,
			boolean allColumns, SMNodeType level) {
		// No column or project filter: all columns under the names, through every project.
		return buildGraph(lineageType, systemName, environmentName, tableName, null, null, level == null ? SMNodeType.COLUMN : level);
	}

	private static JSONObject buildGraph(LineageType lineageType, String systemName, String environmentName, String tableName, String columnName,
			String projectIds, SMNodeType level) {
		Set<LineageNode> start = startNodes(systemName, environmentName, tableName, columnName);
		Set<LineageMappingSpecificationRow> edges = reachableEdges(start, lineageType, projectFilter(projectIds));
		Map<String, JSONObject> nodes = new LinkedHashMap<>();
		Map<String, JSONObject> links = new LinkedHashMap<>();
		start.forEach(n -> addNodeJson(nodes, n.reduceNodeTo(level), level));
		for (LineageMappingSpecificationRow edge : edges) {
			LineageNode from = graph.getEdgeSource(edge).reduceNodeTo(level);
			LineageNode to = graph.getEdgeTarget(edge).reduceNodeTo(level);
			String fromKey = addNodeJson(nodes, from, level);
			String toKey = addNodeJson(nodes, to, level);
			// Above column level, a link inside one object (two columns of the same table) is
			// dropped. At column level a self-loop is kept.
			if (fromKey.equals(toKey) && level != SMNodeType.COLUMN) {
				continue;
			}
			// One link per ordered key pair, collecting the ids of every mapping and project
			// behind it, each only once.
			JSONObject link = links.computeIfAbsent(fromKey + "->" + toKey, k -> new JSONObject().put("from", fromKey).put("to", toKey)
					.put("mappingIds", new JSONArray()).put("projectIds", new JSONArray()));
			appendUnique(link.getJSONArray("mappingIds"), edge.getMappingId());
			appendUnique(link.getJSONArray("projectIds"), edge.getProjectId());
		}
		JSONObject result = new JSONObject();
		result.put("nodes", new JSONArray(nodes.values()));
		result.put("links", new JSONArray(links.values()));
		return result;
	}

	private static void appendUnique(JSONArray array, int value) {
		for (int i = 0; i < array.length(); i++) {
			if (array.getInt(i) == value) {
				return;
			}
		}
		array.put(value);
	}

	private static String addNodeJson(Map<String, JSONObject> nodes, LineageNode node, SMNodeType level) {
		String key = node.toString();
		if (!nodes.containsKey(key)) {
			JSONObject json = new JSONObject();
			json.put("key", key);
			json.put("level", level.toString());
			json.put("systemName", node.getSystemName());
			json.put("environmentName", node.getEnvironmentName());
			json.put("tableName", node.getTableName() == null ? "" : node.getTableName());
			json.put("columnName", node.getColumnName());
			String text;
			switch (level) {
			case SYSTEM:
				text = node.getSystemName();
				break;
			case ENVIRONMENT:
				text = node.getEnvironmentName();
				break;
			case TABLE:
				text = node.getTableName();
				break;
			default:
				text = node.getColumnName();
				break;
			}
			json.put("text", text);
			if (level == SMNodeType.TABLE || level == SMNodeType.COLUMN) {
				// Table and column nodes all take their colours from the "Table" entity type.
				json.put("color", getTableColor(AMMObjectTypes.SM_TABLE_ID, "Table"));
				json.put("fgColor", getTableFgColor(AMMObjectTypes.SM_TABLE_ID, "Table"));
			}
			nodes.put(key, json);
		}
		return key;
	}

	/** Lineage of one column, or of all columns of its table for the overview. */
	public static synchronized JSONObject getColumnGraph(LineageType lineageType, String systemName, String environmentName, String tableName,
			String columnName, String projectIds, boolean allColumns) {
		return buildGraph(lineageType, systemName, environmentName, tableName, allColumns ? null : columnName, projectIds, SMNodeType.COLUMN);
	}

	public static synchronized JSONObject getColumnGraphJson(LineageType lineageType, String systemName, String environmentName, String tableName,
			String columnName, String projectIds, boolean allColumns, SMNodeType viewLevel) {
		return buildGraph(lineageType, systemName, environmentName, tableName, allColumns ? null : columnName, projectIds,
				viewLevel == null ? SMNodeType.COLUMN : viewLevel);
	}

	/** Table lineage; the overview shows the columns behind it. */
	public static synchronized JSONObject getTableGraph(LineageType lineageType, String systemName, String environmentName, String tableName,
			String projectIds, boolean allColumns) {
		return buildGraph(lineageType, systemName, environmentName, tableName, null, projectIds, allColumns ? SMNodeType.COLUMN : SMNodeType.TABLE);
	}

	public static synchronized JSONObject getTableChildGraph(LineageType lineageType, String systemName, String environmentName, String tableName,
			String projectIds, boolean allColumns, SMNodeType viewLevel) {
		return buildGraph(lineageType, systemName, environmentName, tableName, null, projectIds, childLevel(viewLevel, SMNodeType.COLUMN, allColumns));
	}

	public static synchronized JSONObject getEnvironmentGraph(LineageType lineageType, String systemName, String environmentName, String projectIds,
			boolean allColumns) {
		return buildGraph(lineageType, systemName, environmentName, null, null, projectIds, allColumns ? SMNodeType.TABLE : SMNodeType.ENVIRONMENT);
	}

	public static synchronized JSONObject getEnvironmentChildGraph(LineageType lineageType, String systemName, String environmentName,
			String projectIds, boolean allColumns, SMNodeType viewLevel) {
		return buildGraph(lineageType, systemName, environmentName, null, null, projectIds, childLevel(viewLevel, SMNodeType.TABLE, allColumns));
	}

	public static synchronized JSONObject getSystemGraph(LineageType lineageType, String systemName, String projectIds, boolean allColumns) {
		return buildGraph(lineageType, systemName, null, null, null, projectIds, allColumns ? SMNodeType.ENVIRONMENT : SMNodeType.SYSTEM);
	}

	public static synchronized JSONObject getSystemChildGraph(LineageType lineageType, String systemName, String projectIds, boolean allColumns,
			SMNodeType viewLevel) {
		return buildGraph(lineageType, systemName, null, null, null, projectIds, childLevel(viewLevel, SMNodeType.ENVIRONMENT, allColumns));
	}

	/** The requested view level, else the child level, else columns for the overview. */
	private static SMNodeType childLevel(SMNodeType viewLevel, SMNodeType child, boolean allColumns) {
		if (viewLevel != null) {
			return viewLevel;
		}
		return allColumns ? SMNodeType.COLUMN : child;
	}

	private static String[] keyParts(String key) {
		String[] parts = StringUtils.splitByWholeSeparatorPreserveAllTokens(key == null ? "" : key, ApplicationConstants.LINEAGE_DELIMITER);
		// copyOf pads with nulls up to 4 parts, and nulls match anything. "S#@#E" gives ["S", "E",
		// null, null]; extra parts are cut off.
		return Arrays.copyOf(parts, 4);
	}

	/**
	 * Keys of the nodes connected to the node the properties describe (key, or systemName,
	 * environmentName, tableName, columnName), at the node's own level.
	 */
	public static synchronized JSONArray getConnectedNodeKeys(JSONObject properties) {
		JSONObject graphJson = expand(properties, false);
		JSONArray keys = new JSONArray();
		for (Object node : graphJson.getJSONArray("nodes")) {
			keys.put(((JSONObject) node).getString("key"));
		}
		return keys;
	}

	/** The lineage of the node the properties describe, one level below the node's own. */
	public static synchronized JSONObject getModelDataOnExpand(JSONObject properties) {
		return expand(properties, true);
	}

	private static JSONObject expand(JSONObject properties, boolean oneLevelDown) {
		String[] parts = properties.has("key") ? keyParts(properties.getString("key"))
				: new String[] { properties.optString("systemName"), properties.optString("environmentName"), properties.optString("tableName"),
						properties.optString("columnName") };
		SMNodeType level = SMNodeType.COLUMN;
		// The level is set by the first blank part: only a system name gives SYSTEM.
		if (StringUtils.isBlank(parts[1])) {
			level = SMNodeType.SYSTEM;
		}
		else if (StringUtils.isBlank(parts[2])) {
			level = SMNodeType.ENVIRONMENT;
		}
		else if (StringUtils.isBlank(parts[3])) {
			level = SMNodeType.TABLE;
		}
		if (oneLevelDown && level != SMNodeType.COLUMN) {
			// Relies on SMNodeType being declared from SYSTEM down to COLUMN, so that ordinal + 1
			// is the next level down.
			level = SMNodeType.values()[level.ordinal() + 1];
		}
		LineageType type = LineageType.getLineageType(properties.optString("lineageType"));
		// Without projectIds every project is followed.
		return buildGraph(type, parts[0], parts[1], parts[2], parts[3], properties.optString("projectIds", null), level);
	}

	/**
	 * For each object named by a lineage key at the given level, the number of distinct objects of
	 * that level it feeds (downstream impact), optionally counting metadata objects only.
	 */
	public static synchronized Map<String, Integer> getImpactAnalysisCountHash(SMNodeType type, String[] names, String projectIds,
			boolean onlyMetadataObjects) {
		Map<String, Integer> counts = new LinkedHashMap<>();
		if (names == null) {
			return counts;
		}
		for (String name : names) {
			// Forward direction only. A name given twice keeps one entry.
			counts.put(name, impactedObjects(type, name, LineageType.FORWARD, projectIds, onlyMetadataObjects).size());
		}
		return counts;
	}

	private static Set<LineageNode> impactedObjects(SMNodeType type, String name, LineageType lineageType, String projectIds, boolean onlyMetadataObjects) {
		String[] parts = keyParts(name);
		SMNodeType level = type == null ? SMNodeType.COLUMN : type;
		Set<LineageNode> start = startNodes(parts[0], parts[1], parts[2], parts[3]);
		// Objects at the start's own level are not counted, so the other columns of the same
		// table, for example, are not counted as impact.
		Set<String> own = start.stream().map(n -> n.reduceNodeTo(level).toString()).collect(Collectors.toSet());
		Set<LineageNode> impacted = new LinkedHashSet<>();
		Set<String> seen = new HashSet<>();
		for (LineageMappingSpecificationRow edge : reachableEdges(start, lineageType, projectFilter(projectIds))) {
			for (LineageNode node : new LineageNode[] { graph.getEdgeSource(edge), graph.getEdgeTarget(edge) }) {
				LineageNode reduced = node.reduceNodeTo(level);
				// The metadata test is made on the column node before it is reduced to the level.
				if ((!onlyMetadataObjects || node.isMetadataNode()) && !own.contains(reduced.toString()) && seen.add(reduced.toString())) {
					impacted.add(reduced);
				}
			}
		}
		return impacted;
	}

	/**
	 * One row per mapping link of the impact of each named object: source, target, project,
	 * subject and mapping names (taken from the map of mapping id to mapping, subject and project
	 * name), after a header row.
	 */
	public static synchronized List<String[]> getImpactAnalysisExportData(SMNodeType type, LineageType lineageType, String[] names, String projectIds,
			UserDetails userDetails, Map<Integer, String[]> allMapSubProjNamesMap, boolean onlyMetadataObjects) {
		List<String[]> rows = new ArrayList<>();
		rows.add(new String[] { "Impacted Object", "Source", "Target", "Project", "Subject", "Mapping" });
		for (JSONObject row : impactRows(type, lineageType, names, projectIds, allMapSubProjNamesMap, onlyMetadataObjects)) {
			rows.add(new String[] { row.getString("object"), row.getString("source"), row.getString("target"), row.getString("project"),
					row.getString("subject"), row.getString("mapping") });
		}
		return rows;
	}

	private static List<JSONObject> impactRows(SMNodeType type, LineageType lineageType, String[] names, String projectIds,
			Map<Integer, String[]> mapNames, boolean onlyMetadataObjects) {
		List<JSONObject> rows = new ArrayList<>();
		SMNodeType level = type == null ? SMNodeType.COLUMN : type;
		if (names == null) {
			return rows;
		}
		for (String name : names) {
			String[] parts = keyParts(name);
			Set<LineageNode> start = startNodes(parts[0], parts[1], parts[2], parts[3]);
			for (LineageMappingSpecificationRow edge : reachableEdges(start, lineageType, projectFilter(projectIds))) {
				LineageNode source = graph.getEdgeSource(edge);
				LineageNode target = graph.getEdgeTarget(edge);
				// Here both ends of the link must be metadata nodes, whereas the count tests each
				// end on its own.
				if (onlyMetadataObjects && !(source.isMetadataNode() && target.isMetadataNode())) {
					continue;
				}
				String[] mapping = mapNames == null ? null : mapNames.get(edge.getMappingId());
				JSONObject row = new JSONObject();
				row.put("object", name);
				row.put("source", source.reduceNodeTo(level).toString().replace(ApplicationConstants.LINEAGE_DELIMITER, "."));
				row.put("target", target.reduceNodeTo(level).toString().replace(ApplicationConstants.LINEAGE_DELIMITER, "."));
				// The mapping array holds mapping, subject and project names. Ids stand in for
				// missing names.
				row.put("mapping", mapping != null && mapping.length > 0 ? mapping[0] : String.valueOf(edge.getMappingId()));
				row.put("subject", mapping != null && mapping.length > 1 ? mapping[1] : "");
				row.put("project", mapping != null && mapping.length > 2 ? mapping[2] : String.valueOf(edge.getProjectId()));
				rows.add(row);
			}
		}
		return rows;
	}

	/**
	 * Impact rows for the grid: all of them, or with paging requested only the given page (pages of
	 * LINEAGE_LINKS_THRESHOLD rows, from 1). "total" holds the full row count.
	 */
	public JSONObject getImpactAnalysisGridData(SMNodeType type, LineageType lineageType, String[] names, String projectIds, UserDetails userDetails,
			String gridType, String paginatedInitialDataRequired, String initialDataPageNumber, boolean onlyMetadataObjects) {
		List<JSONObject> rows;
		synchronized (LineageDataService.class) {
			// The lock is held only for the walk. The grid passes no name map, so its rows show
			// ids.
			rows = impactRows(type, lineageType, names, projectIds, null, onlyMetadataObjects);
		}
		JSONObject result = new JSONObject();
		result.put("gridType", gridType);
		result.put("total", rows.size());
		if (Boolean.parseBoolean(paginatedInitialDataRequired)) {
			int pageSize = Math.max(1, ApplicationConstants.LINEAGE_LINKS_THRESHOLD);
			int page = Math.max(1, ApplicationUtil.parseInt(initialDataPageNumber, 1));
			// With a threshold of 50, page 3 holds rows 100 to 149. A page past the end is empty.
			// Pages hold at least one row.
			int from = Math.min(rows.size(), (page - 1) * pageSize);
			rows = rows.subList(from, Math.min(rows.size(), from + pageSize));
			result.put("pageNumber", page);
		}
		result.put("rows", new JSONArray(rows));
		return result;
	}

	// ---------------------------------------------------------------- usage statistics

	private static SMNodeType levelOf(int objectTypeId) {
		// Type ids are compared as text; any other type counts as a column.
		if (String.valueOf(objectTypeId).equals(AMMObjectTypes.SM_SYSTEM_ID)) {
			return SMNodeType.SYSTEM;
		}
		if (String.valueOf(objectTypeId).equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
			return SMNodeType.ENVIRONMENT;
		}
		if (String.valueOf(objectTypeId).equals(AMMObjectTypes.SM_TABLE_ID)) {
			return SMNodeType.TABLE;
		}
		return SMNodeType.COLUMN;
	}

	/** Upper-case object key joined with backticks, e.g. "SALES`DEV" for an environment. */
	private static String usageKey(LineageNode node, SMNodeType level) {
		String[] parts = keyParts(node.reduceNodeTo(level).toString());
		List<String> used = new ArrayList<>();
		for (String part : parts) {
			// Null parts are skipped, so the key has as many parts as the level has.
			if (part != null) {
				used.add(part.toUpperCase());
			}
		}
		return String.join("`", used);
	}

	/**
	 * Number of distinct mappings using each object of the type (as source or target), largest
	 * first.
	 */
	public static synchronized Map<String, Integer> getObjectUsageMap(int objectTypeId) {
		SMNodeType level = levelOf(objectTypeId);
		Map<String, Set<Integer>> usage = new HashMap<>();
		for (LineageMappingSpecificationRow edge : graph.edgeSet()) {
			// A set of mapping ids per object, so several edges of one mapping count once.
			usage.computeIfAbsent(usageKey(graph.getEdgeSource(edge), level), k -> new HashSet<>()).add(edge.getMappingId());
			usage.computeIfAbsent(usageKey(graph.getEdgeTarget(edge), level), k -> new HashSet<>()).add(edge.getMappingId());
		}
		// Largest first. The LinkedHashMap keeps the sort order; ties come out in hash order.
		return usage.entrySet().stream().sorted((a, b) -> Integer.compare(b.getValue().size(), a.getValue().size()))
				.collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().size(), (a, b) -> a, LinkedHashMap::new));
	}

	/**
	 * For every mapping that reads from the given system and environment: the objects of the type
	 * it writes to, each as [system, environment, number of links].
	 */
	public static synchronized HashMap<Integer, HashMap<String, ArrayList<String>>> getMappingUsageMap(String systemName, String environmentName,
			int objectTypeId) {
		SMNodeType level = levelOf(objectTypeId);
		HashMap<Integer, HashMap<String, Integer>> counts = new HashMap<>();
		HashMap<String, LineageNode> targets = new HashMap<>();
		for (LineageMappingSpecificationRow edge : graph.edgeSet()) {
			LineageNode source = graph.getEdgeSource(edge);
			if (!matches(systemName, source.getSystemName()) || !matches(environmentName, source.getEnvironmentName())) {
				continue;
			}
			LineageNode target = graph.getEdgeTarget(edge);
			String key = usageKey(target, level);
			// The last node seen for a key supplies the system and environment names shown for it.
			targets.put(key, target);
			// Counts edges, not mappings, per target object of each mapping.
			counts.computeIfAbsent(edge.getMappingId(), k -> new HashMap<>()).merge(key, 1, Integer::sum);
		}
		HashMap<Integer, HashMap<String, ArrayList<String>>> usage = new HashMap<>();
		counts.forEach((mappingId, objects) -> {
			HashMap<String, ArrayList<String>> details = new HashMap<>();
			objects.forEach((key, count) -> details.put(key,
					new ArrayList<>(Arrays.asList(targets.get(key).getSystemName(), targets.get(key).getEnvironmentName(), String.valueOf(count)))));
			usage.put(mappingId, details);
		});
		return usage;
	}

	/** Mapping ids by object of the type within the system and environment. */
	public static synchronized HashMap<String, HashSet<String>> getMappingIds(String systemName, String environmentName, int objectTypeId) {
		SMNodeType level = levelOf(objectTypeId);
		HashMap<String, HashSet<String>> mappingIds = new HashMap<>();
		for (LineageMappingSpecificationRow edge : graph.edgeSet()) {
			for (LineageNode node : new LineageNode[] { graph.getEdgeSource(edge), graph.getEdgeTarget(edge) }) {
				if (matches(systemName, node.getSystemName()) && matches(environmentName, node.getEnvironmentName())) {
					String name;
					switch (level) {
					case SYSTEM:
						name = node.getSystemName();
						break;
					case ENVIRONMENT:
						name = node.getEnvironmentName();
						break;
					case TABLE:
						name = node.getTableName();
						break;
					default:
						// At column level the name is "TABLE.COLUMN" as stored, not upper-cased as
						// in usageKey.
						name = node.getTableName() + "." + node.getColumnName();
						break;
					}
					mappingIds.computeIfAbsent(name, k -> new HashSet<>()).add(String.valueOf(edge.getMappingId()));
				}
			}
		}
		return mappingIds;
	}

	/** Number of lineage links per object of the type, largest first. */
	public static synchronized LinkedHashMap<String, Long> getMmDashboardStats(int objectTypeId) {
		SMNodeType level = levelOf(objectTypeId);
		Map<String, Long> links = new HashMap<>();
		for (LineageMappingSpecificationRow edge : graph.edgeSet()) {
			// Each edge counts once at each end; a self-loop counts twice for its column.
			links.merge(usageKey(graph.getEdgeSource(edge), level), 1L, Long::sum);
			links.merge(usageKey(graph.getEdgeTarget(edge), level), 1L, Long::sum);
		}
		return links.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue()))
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (a, b) -> a, LinkedHashMap::new));
	}
}
