package com.security;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.workflowmanager.vo.Workflow;
import com.ads.workflowmanager.vo.WorkflowAssignment;
import com.ads.workflowmanager.vo.WorkflowNodeObject;
import com.ads.users.permissions.AppSecurity;
import com.ads.workflowmanager.vo.WorkflowReAssignment;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.cs.cmm.util.dao.HistoryForm;

/**
 * Repository of the workflow manager: workflows (AMM_WORKFLOWS, with their nodes and the links
 * between them), their assignment to objects with the triggers (object types) they start on, the
 * workflow status of each object (the node it sits in) and the e-mail settings of the nodes.
 * <p>
 * Methods taking a connection and a transaction flag work inside the caller's transaction when the
 * flag is set and a connection is given; otherwise they take a connection of their own and commit or
 * roll back themselves.
 */
public class NodeEmailSettings {

	private static final Logger logger = LogManager.getLogger(NodeEmailSettings.class);

	/**
	 * Prefix of the keys under which SqlQueryLoader finds the statements.
	 */
	private static final String Q = "com.security.nodeemailsettings.";

	static final String DRAFT = "DRAFT";
	static final String PUBLISHED = "PUBLISHED";

	/** Node type of the trigger node, where a workflow starts. */
	static final String TRIGGER_NODE = "T";

	private final UserDetails userDetails;

	public NodeEmailSettings() {
		this(null);
	}

	public NodeEmailSettings(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	// ------------------------------------------------------------------ workflows

	/** Creates the workflow as a draft; the status carries its new id. */
	public final RequestStatus saveWorkflow(Workflow workflow) {
		return work(null, false, new RequestStatus(false, "Failed to save Workflow"), con -> {
			// Names must be unique within the folder. The check runs in the same transaction as
			// the insert.
			if (!rows(con, Q + "workflowbyname", workflow.getName(), workflow.getFolderId()).isEmpty()) {
				return new RequestStatus(false, workflow.getName() + " already exists");
			}
			int id = insert(con, Q + "insertworkflow", "WF_ID", workflow.getName(), workflow.getFolderId(), workflow.getFolderName(),
					workflow.getDescription(), workflow.getObjectTypeId(), workflow.getObjectTypeName(), DRAFT, null, userId(), userId());
			// An id of -1 (no generated key) reports failure, and the status still carries that
			// id.
			RequestStatus status = new RequestStatus(id > 0, id > 0 ? "Workflow is created successfully" : "Failed to save Workflow");
			status.setUserObject(id);
			return status;
		});
	}

	/**
	 * The number of the objects of the module (its name, e.g. METADATA_MANAGER) pending in a workflow
	 * that the user may act on (see getWorkflowNodeObjects).
	 */
	public final int saveWorkflowDetails(String moduleName, UserDetails user, JSONObject searchOptions) {
		// This counts every pending object the user may act on, with no paging.
		return pendingObjects(moduleName, user, searchOptions).size();
	}

	/** Changes name, folder, description and object types of the workflow given as JSON (with "id"). */
	public final JSONObject editWorkflow(String workflowJson) {
		JSONObject json = new JSONObject(workflowJson);
		// A missing "id" throws inside the work and so reports an update failure; folderId
		// defaults to 0.
		int updated = work(null, false, 0, con -> exec(con, Q + "updateworkflow", json.optString("name"), json.optInt("folderId", 0),
				json.optString("folderName"), json.optString("description"), json.optString("objectTypeIds"),
				json.optString("objectTypeNames"), userId(), json.getInt("id")));
		return new JSONObject().put("success", updated > 0).put("message",
				updated > 0 ? "Workflow is updated successfully" : "Workflow update failed");
	}

	/** The workflow (fields and diagram) as the status's user object. */
	public final RequestStatus fetchWorkflow(int workflowId) {
		JSONObject workflow = workflowJson(workflowId);
		if (workflow == null) {
			return new RequestStatus(false, "Workflow not found");
		}
		workflow.put("diagram", WorkflowDao.loadWorkflowDiagram(workflowId));
		RequestStatus status = new RequestStatus(true, "Workflow loaded");
		status.setUserObject(workflow);
		return status;
	}

	public final RequestStatus loadWorkflowGroup(int wfgId) {
		return fetchWorkflow(wfgId);
	}

	/**
	 * Checks that the workflow can run: it must have exactly one trigger node, at least one other
	 * node, and every node must be linked.
	 */
	public final RequestStatus validateWorkflows(int wfgId) {
		return work(null, false, new RequestStatus(false, "Workflow validation failed"), con -> {
			List<Map<String, Object>> nodes = rows(con, Q + "workflownodes", wfgId);
			List<Map<String, Object>> links = rows(con, Q + "workflowlinks", wfgId);
			return validate(nodes, links);
		});
	}

	static RequestStatus validate(List<Map<String, Object>> nodes, List<Map<String, Object>> links) {
		// Triggers are counted first, so a workflow with zero or two trigger nodes fails before
		// its size is checked.
		long triggers = nodes.stream().filter(n -> TRIGGER_NODE.equals(str(n.get("NODE_TYPE")))).count();
		if (triggers != 1) {
			return new RequestStatus(false, "A workflow needs exactly one trigger node");
		}
		// With its single trigger the workflow still needs a second node, e.g. trigger T plus
		// stage A.
		if (nodes.size() < 2) {
			return new RequestStatus(false, "A workflow needs a node besides its trigger");
		}
		for (Map<String, Object> node : nodes) {
			Object id = node.get("WFN_ID");
			// A node counts as linked when it is the source or target of any link; one link T→A
			// covers both nodes. Ids are compared with equals, so both queries must return them as
			// the same Java type.
			boolean linked = links.stream().anyMatch(l -> id.equals(l.get("SOURCE_WFN_ID")) || id.equals(l.get("TARGET_WFN_ID")));
			if (!linked) {
				return new RequestStatus(false, "Node " + node.get("NODE_NAME") + " is not connected");
			}
		}
		return new RequestStatus(true, "Workflow is valid");
	}

	/** Publishes a valid workflow, so it can be assigned and started. */
	public final RequestStatus publishWorkflow(int workflowId) {
		// Validation runs in its own transaction before the status is written, so an invalid
		// workflow stays unchanged.
		RequestStatus status = validateWorkflows(workflowId);
		if (!status.isRequestSuccess()) {
			return status;
		}
		int updated = work(null, false, 0, con -> exec(con, Q + "setworkflowstatus", PUBLISHED, userId(), workflowId));
		return new RequestStatus(updated > 0, updated > 0 ? "Workflow is published successfully" : "Workflow publish failed");
	}

	public final boolean updateWorkflowThumbnail(int wfgId, byte[] thumbnail) {
		return work(null, false, 0, con -> exec(con, Q + "updatethumbnail", thumbnail, wfgId)) > 0;
	}

	public final JSONArray loadWorkflows() {
		return toArray(work(null, false, new ArrayList<>(), con -> rows(con, Q + "allworkflows")));
	}

	public final JSONArray getAllWorkflows() {
		return loadWorkflows();
	}

	/** The workflows of the folder that apply to the object type (all types for -1). */
	public final JSONArray getWorkflowsByFolder(int folderId, int objectTypeId) {
		JSONArray result = new JSONArray();
		for (Map<String, Object> row : work(null, false, new ArrayList<Map<String, Object>>(), con -> rows(con, Q + "workflowsbyfolder", folderId))) {
			// An objectTypeId of -1 keeps every workflow of the folder.
			if (objectTypeId == -1 || appliesTo(str(row.get("OBJECT_TYPE_IDS")), String.valueOf(objectTypeId))) {
				result.put(new JSONObject(row));
			}
		}
		return result;
	}

	public final List<String> getWorkflowNamesByFolder(int folderId) {
		List<String> names = new ArrayList<>();
		for (Map<String, Object> row : work(null, false, new ArrayList<Map<String, Object>>(), con -> rows(con, Q + "workflowsbyfolder", folderId))) {
			names.add(str(row.get("WF_NAME")));
		}
		return names;
	}

	/** The published workflows named so or applying to an object type of the module (id) given. */
	public final List<Workflow> getWorkflowsByName(String name) {
		List<Workflow> workflows = new ArrayList<>();
		List<String> moduleTypes = new ArrayList<>();
		// The list is filled from inside the lambda and is also the error value, so after a
		// failure whatever was read so far is kept.
		work(null, false, moduleTypes, con -> {
			rows(con, Q + "moduleobjecttypes", name).forEach(row -> moduleTypes.add(String.valueOf(row.get("OBJECT_TYPE_ID"))));
			return moduleTypes;
		});
		for (Map<String, Object> row : work(null, false, new ArrayList<Map<String, Object>>(), con -> rows(con, Q + "publishedworkflows", PUBLISHED))) {
			// The name is used twice: as a workflow name (case ignored) and as the module key
			// whose object types were looked up above.
			if (str(row.get("WF_NAME")).equalsIgnoreCase(name) || moduleTypes.stream().anyMatch(type -> appliesTo(str(row.get("OBJECT_TYPE_IDS")), type))) {
				Workflow workflow = new Workflow();
				workflow.setId(((Number) row.get("WF_ID")).intValue());
				workflow.setName(str(row.get("WF_NAME")));
				workflow.setFolderId(num(row.get("WF_FOLDER_ID")));
				workflow.setFolderName(str(row.get("WF_FOLDER_NAME")));
				workflow.setObjectTypeId(str(row.get("OBJECT_TYPE_IDS")));
				workflow.setObjectTypeName(str(row.get("OBJECT_TYPE_NAMES")));
				workflow.setDescription(str(row.get("DESCRIPTION")));
				workflows.add(workflow);
			}
		}
		return workflows;
	}

	/**
	 * The objects assigned to the workflow as options {value: object id, text: object name, objectTypeId,
	 * wfgId: the assignment, objectName}.
	 */
	public final JSONArray getWorkflowsJson(String workflowId) {
		JSONArray options = new JSONArray();
		for (Map<String, Object> row : work(null, false, new ArrayList<Map<String, Object>>(),
				con -> rows(con, Q + "assignmentsbyworkflow", Integer.parseInt(workflowId.trim())))) {
			options.put(new JSONObject().put("value", row.get("OBJECT_ID")).put("text", str(row.get("OBJECT_NAME")))
					.put("objectTypeId", row.get("OBJECT_TYPE_ID")).put("wfgId", row.get("ASSIGNMENT_ID")).put("objectName", str(row.get("OBJECT_NAME"))));
		}
		return options;
	}

	/** The nodes of the workflow; with action "ACTIVE" the trigger node is left out. */
	public final JSONArray getWorkflowNodes(int workflowId, String workflowAction) {
		JSONArray nodes = new JSONArray();
		for (Map<String, Object> row : work(null, false, new ArrayList<Map<String, Object>>(), con -> rows(con, Q + "workflownodes", workflowId))) {
			// The action is compared ignoring case; any other action keeps the trigger node.
			if (!"ACTIVE".equalsIgnoreCase(workflowAction) || !TRIGGER_NODE.equals(str(row.get("NODE_TYPE")))) {
				nodes.put(new JSONObject(row));
			}
		}
		return nodes;
	}

	/** The nodes the object may move to from its present node (the targets of the node's links). */
	public final JSONArray getWorkflowNodeArray(int presentNodeId, int parentObjectId, int parentObjectTypeId) {
		JSONObject sourcesTargets = WorkflowDao.getSourcesTargets(presentNodeId);
		// A node without targets gives an empty array.
		return sourcesTargets.has("TARGETS") ? sourcesTargets.getJSONArray("TARGETS") : new JSONArray();
	}

	/** The node (WFN_ID, NODE_NAME, NODE_TYPE, STATUS_TITLE) as the status's user object. */
	public final RequestStatus fetchWorkflowStatus(int workflowNodeId) {
		List<Map<String, Object>> nodes = work(null, false, new ArrayList<>(), con -> rows(con, Q + "workflownode", workflowNodeId));
		if (nodes.isEmpty()) {
			return new RequestStatus(false, "Workflow node not found");
		}
		RequestStatus status = new RequestStatus(true, "Workflow node loaded");
		status.setUserObject(new JSONObject(nodes.get(0)));
		return status;
	}

	// ------------------------------------------------------------------ assignments

	/**
	 * Assigns the workflows to the objects with their triggers; the status carries assignment id to
	 * history text. An object already assigned to the workflow is not assigned again.
	 */
	public final RequestStatus assignNodes(List<WorkflowAssignment> assignments, boolean isAdminRole, Connection connection,
			boolean isTransactionEnabled) {
		return work(connection, isTransactionEnabled, new RequestStatus(false, "Node assignment failed"), con -> {
			HashMap<Integer, String> history = new HashMap<>();
			for (WorkflowAssignment assignment : assignments) {
				// An object already assigned to this workflow with this type is skipped and left
				// out of the history.
				if (find(con, assignment.getWorkflowId(), assignment.getObjectId(), assignment.getObjectTypeId()) != null) {
					continue;
				}
				// The assignment row goes in first because its generated id keys both the triggers
				// and the history entry.
				int id = insert(con, Q + "insertassignment", "ASSIGNMENT_ID", assignment.getWorkflowId(), assignment.getObjectId(),
						assignment.getObjectTypeId(), assignment.getObjectName(), assignment.getComments(), userId());
				assignment.setAssignmentId(id);
				insertTriggers(con, id, assignment.getTriggers());
				history.put(id, describe(assignment));
			}
			RequestStatus status = new RequestStatus(true, "Node is assigned Successfully");
			status.setUserObject(history);
			return status;
		});
	}

	public final RequestStatus saveAssignments(List<WorkflowAssignment> assignments) {
		return assignNodes(assignments, false, null, false);
	}

	/** Replaces the triggers (and comments) of the assignments; the status carries assignment id to history text. */
	public final RequestStatus updateAssignments(List<WorkflowAssignment> assignments, Connection connection, boolean isTransactionEnabled) {
		return work(connection, isTransactionEnabled, new RequestStatus(false, "Assignment(s) updation failed"), con -> {
			HashMap<Integer, String> history = new HashMap<>();
			for (WorkflowAssignment assignment : assignments) {
				// Triggers are replaced only for assignments whose row was updated. Deleting
				// before inserting makes the new list replace the old one rather than add to it.
				if (exec(con, Q + "updateassignment", assignment.getComments(), userId(), assignment.getAssignmentId()) > 0) {
					exec(con, Q + "deleteassignmenttriggers", assignment.getAssignmentId());
					insertTriggers(con, assignment.getAssignmentId(), assignment.getTriggers());
					history.put(assignment.getAssignmentId(), describe(assignment));
				}
			}
			RequestStatus status = new RequestStatus(true, "Assignment(s) updated successfully");
			status.setUserObject(history);
			return status;
		});
	}

	/** Moves an assignment to the workflow it names (and its object's status to the node in nodeAssignments "nodeId"). */
	public final RequestStatus reAssignNode(WorkflowAssignment assignment, boolean isTransactionEnabled, JSONObject nodeAssignments) {
		// This runs in a transaction of its own.
		return work(null, false, new RequestStatus(false, "Node Re Assignment failed"), con -> {
			HashMap<Integer, String> history = new HashMap<>();
			if (exec(con, Q + "moveassignment", assignment.getWorkflowId(), userId(), assignment.getAssignmentId()) > 0) {
				// The object's status moves only when the assignment moved and a nodeId is given;
				// comments default to null.
				if (nodeAssignments != null && nodeAssignments.has("nodeId")) {
					setStatus(con, assignment.getObjectId(), assignment.getObjectTypeId(), assignment.getWorkflowId(),
							nodeAssignments.getInt("nodeId"), nodeAssignments.optString("comments", null));
				}
				history.put(assignment.getAssignmentId(), describe(assignment));
			}
			// Success requires that the assignment row moved.
			RequestStatus status = new RequestStatus(!history.isEmpty(), history.isEmpty() ? "Node Re Assignment failed" : "Node is Re Assigned");
			status.setUserObject(history);
			return status;
		});
	}

	public final RequestStatus deleteAssignment(int assignmentId) {
		return deleteAssignments(List.of(assignmentId), -1, null, false);
	}

	/** Deletes the assignments (with their triggers) and, for objectId above 0, that object's status in their workflows. */
	public final RequestStatus deleteAssignments(List<Integer> assignmentIds, int objectId, Connection connection, boolean isTransactionEnabled) {
		return work(connection, isTransactionEnabled, new RequestStatus(false, "Assignment deletion failed"), con -> {
			int deleted = 0;
			for (Integer id : assignmentIds) {
				// The row is read first because its OBJECT_TYPE_ID and WF_ID select the status to
				// delete. Unknown ids are skipped.
				List<Map<String, Object>> rows = rows(con, Q + "assignmentbyid", id);
				if (rows.isEmpty()) {
					continue;
				}
				Map<String, Object> row = rows.get(0);
				// deleteAssignment passes -1, which leaves object statuses in place.
				if (objectId > 0) {
					exec(con, Q + "deleteobjectstatus", objectId, row.get("OBJECT_TYPE_ID"), row.get("WF_ID"));
				}
				exec(con, Q + "deleteassignmenttriggers", id);
				deleted += exec(con, Q + "deleteassignment", id);
			}
			// Only assignment rows are counted, and at least one must be deleted for success.
			return new RequestStatus(deleted > 0, deleted + " assignment(s) deleted");
		});
	}

	/** Removes the assignment of the workflow to the object, and the object's status in it. */
	public final RequestStatus removeAssignment(int objectId, int objectTypeId, int workflowId, Connection connection, boolean isTransactionEnabled) {
		return work(connection, isTransactionEnabled, new RequestStatus(false, "Assignment deletion failed"), con -> {
			WorkflowAssignment assignment = find(con, workflowId, objectId, objectTypeId);
			if (assignment == null) {
				// Nothing to remove counts as success, so removing twice still succeeds.
				return new RequestStatus(true, "No assignment to remove");
			}
			exec(con, Q + "deleteobjectstatus", objectId, objectTypeId, workflowId);
			exec(con, Q + "deleteassignmenttriggers", assignment.getAssignmentId());
			exec(con, Q + "deleteassignment", assignment.getAssignmentId());
			return new RequestStatus(true, "Assignment is deleted successfully");
		});
	}

	/** Drops the given triggers (object type ids) from the assignment. */
	public final RequestStatus deleteAssignmentTriggers(int assignmentId, List<Integer> triggerTypeIds, int objectId, Connection connection,
			boolean isTransactionEnabled) {
		return work(connection, isTransactionEnabled, new RequestStatus(false, "Trigger deletion failed"), con -> {
			// An empty list succeeds without touching any row.
			for (Integer triggerTypeId : triggerTypeIds) {
				exec(con, Q + "deleteassignmenttrigger", assignmentId, triggerTypeId);
			}
			return new RequestStatus(true, "Triggers deleted");
		});
	}

	public final WorkflowAssignment findAssignment(int workflowId, int objectId, int objectTypeId, Connection connection, boolean isTransactionEnabled) {
		return work(connection, isTransactionEnabled, null, con -> find(con, workflowId, objectId, objectTypeId));
	}

	/** The assignments of a workflow ("workflowId") or one of them ("workflowId_assignmentId"). */
	public final List<WorkflowAssignment> getWorkflowAssignments(String wfIdAndAsgnmtId) {
		// "12" gives all assignments of workflow 12, and "12_5" gives only assignment 5. The first
		// part is parsed outside work, so a non-numeric one throws NumberFormatException to the
		// caller.
		String[] parts = wfIdAndAsgnmtId.split("_");
		int workflowId = Integer.parseInt(parts[0].trim());
		return work(null, false, new ArrayList<>(), con -> {
			List<WorkflowAssignment> assignments = new ArrayList<>();
			for (Map<String, Object> row : rows(con, Q + "assignmentsbyworkflow", workflowId)) {
				if (parts.length < 2 || parts[1].trim().equals(String.valueOf(row.get("ASSIGNMENT_ID")))) {
					assignments.add(toAssignment(con, row));
				}
			}
			return assignments;
		});
	}

	public final List<WorkflowAssignment> getAssignmentsByIds(List<Integer> assignmentIds, int objectId, Connection connection,
			boolean isTransactionEnabled) {
		return work(connection, isTransactionEnabled, new ArrayList<>(), con -> {
			List<WorkflowAssignment> assignments = new ArrayList<>();
			for (Integer id : assignmentIds) {
				for (Map<String, Object> row : rows(con, Q + "assignmentbyid", id)) {
					assignments.add(toAssignment(con, row));
				}
			}
			return assignments;
		});
	}

	/** Whether a workflow is assigned to the object (an id, or a name within the schema given). */
	public final boolean isWorkflowAssigned(UserDetails user, String objectId, String schemaName) {
		// A numeric id is looked up by id, anything else by name. A given schema qualifies the
		// name, e.g. "SALES" and "ORDERS" give "SALES.ORDERS".
		return !work(null, false, new ArrayList<Map<String, Object>>(), con -> StringUtils.isNumeric(objectId)
				? rows(con, Q + "assignmentsbyobject", Integer.parseInt(objectId))
				: rows(con, Q + "assignmentsbyobjectname", StringUtils.isBlank(schemaName) ? objectId : schemaName + "." + objectId)).isEmpty();
	}

	/** The workflow assigned to the first of the (comma separated) parent object ids that has one, or -1. */
	public final Integer getWorkflowId(String parentIds) {
		return work(null, false, -1, con -> {
			// Null or empty input gives -1. Non-numeric entries are skipped, so "x,42,7" returns
			// the workflow of 42 when it has one, else that of 7.
			for (String id : StringUtils.split(StringUtils.defaultString(parentIds), ',')) {
				if (StringUtils.isNumeric(id.trim())) {
					List<Map<String, Object>> rows = rows(con, Q + "assignmentsbyobject", Integer.parseInt(id.trim()));
					if (!rows.isEmpty()) {
						// The first assignment row of the object decides the result.
						return num(rows.get(0).get("WF_ID"));
					}
				}
			}
			return -1;
		});
	}

	/** The assignments of the object: {"assignments": [...]} each with its triggers. */
	public final JSONObject loadAssignmentLog(int objectId, int objectTypeId, Connection connection, boolean isTransactionEnabled) {
		return work(connection, isTransactionEnabled, new JSONObject(), con -> new JSONObject().put("assignments", assignmentLog(con, objectId, objectTypeId)));
	}

	/** The assignments of each object, keyed by object id. */
	public final JSONObject loadAssignmentLogs(List<Integer> objectIds, int objectTypeId, Connection connection, boolean isTransactionEnabled) {
		return work(connection, isTransactionEnabled, new JSONObject(), con -> {
			JSONObject logs = new JSONObject();
			for (Integer objectId : objectIds) {
				// Keys are the object ids written as strings, since JSON keys are text.
				logs.put(String.valueOf(objectId), assignmentLog(con, objectId, objectTypeId));
			}
			return logs;
		});
	}

	private JSONArray assignmentLog(Connection con, int objectId, int objectTypeId) throws SQLException {
		JSONArray log = new JSONArray();
		for (Map<String, Object> row : rows(con, Q + "assignmentsbyobjectandtype", objectId, objectTypeId)) {
			JSONObject entry = new JSONObject(row);
			entry.put("triggers", new JSONArray(triggers(con, num(row.get("ASSIGNMENT_ID")))));
			log.put(entry);
		}
		return log;
	}

	// ------------------------------------------------------------------ object statuses

	/** The object's workflow: {wfgId, wfId, workflowName, workflowFolderName, assignmentId, nodeId, statusTitle}; empty when none. */
	public final JSONObject loadWorkflowData(String objectId, String objectTypeId, Connection connection) {
		// The method joins the caller's transaction whenever a connection is given.
		return work(connection, connection != null, new JSONObject(), con -> {
			JSONObject data = new JSONObject();
			List<Map<String, Object>> rows = rows(con, Q + "assignmentsbyobjectandtype", Integer.parseInt(objectId.trim()), Integer.parseInt(objectTypeId.trim()));
			if (!rows.isEmpty()) {
				Map<String, Object> row = rows.get(0);
				// wfgId and wfId both carry WF_ID.
				data.put("wfgId", row.get("WF_ID")).put("wfId", row.get("WF_ID")).put("workflowName", str(row.get("WF_NAME")))
						.put("workflowFolderName", str(row.get("WF_FOLDER_NAME"))).put("assignmentId", row.get("ASSIGNMENT_ID"));
				List<Map<String, Object>> statuses = rows(con, Q + "objectstatus", Integer.parseInt(objectId.trim()), Integer.parseInt(objectTypeId.trim()));
				if (!statuses.isEmpty()) {
					data.put("nodeId", statuses.get(0).get("WFN_ID")).put("statusTitle", str(statuses.get(0).get("STATUS_TITLE")));
				}
			}
			return data;
		});
	}

	/** The object's workflow as {WF_ID, WFG_ID, WF_NAME, WF_FOLDER_NAME}; empty when none is assigned. */
	public final JSONObject getWorkflowNodeJson(Integer objectId, Integer objectTypeId) {
		JSONObject data = loadWorkflowData(String.valueOf(objectId), String.valueOf(objectTypeId), null);
		JSONObject node = new JSONObject();
		if (data.has("wfId")) {
			node.put("WF_ID", data.get("wfId")).put("WFG_ID", data.get("wfgId")).put("WF_NAME", data.get("workflowName"))
					.put("WF_FOLDER_NAME", data.get("workflowFolderName"));
		}
		return node;
	}

	/**
	 * The explicit boxing selects the Integer overload; passing the ints straight through would
	 * call this method again.
	 */
	public final JSONObject getWorkflowNodeJson(int objectId, int objectTypeId) {
		return getWorkflowNodeJson(Integer.valueOf(objectId), Integer.valueOf(objectTypeId));
	}

	/** The object's workflow, with its state (objectState) and name given by the caller. */
	public final JSONObject fetchWorkflowJson(String objectId, String objectTypeId, String objectState, String name) {
		JSONObject data = loadWorkflowData(objectId, objectTypeId, null);
		data.put("objectId", objectId).put("objectTypeId", objectTypeId).put("objectState", objectState).put("objectName", name);
		return data;
	}

	/**
	 * The published workflow assigned to the object whose triggers include the trigger's object type:
	 * {WF_ID, WFG_ID}; null when none.
	 */
	public final JSONObject getWorkflowNodeInfo(int objectId, int objectTypeId, int triggerId) {
		return work(null, false, null, con -> {
			for (Map<String, Object> row : rows(con, Q + "assignmentsbyobjectandtype", objectId, objectTypeId)) {
				if (PUBLISHED.equals(str(row.get("WF_STATUS")))) {
					List<Integer> triggerTypes = triggerTypeIds(con, num(row.get("ASSIGNMENT_ID")));
					// An assignment with no triggers counts for every object type, and the first
					// published match wins. triggerId is only echoed back as TRIGGER_ID.
					if (triggerTypes.isEmpty() || triggerTypes.contains(objectTypeId)) {
						return new JSONObject().put("WF_ID", row.get("WF_ID")).put("WFG_ID", row.get("WF_ID")).put("TRIGGER_ID", triggerId);
					}
				}
			}
			return null;
		});
	}

	/** The node the object sits in, or -1. */
	public final Integer getCurrentStatusId(String objectId, String objectTypeId) {
		return work(null, false, -1, con -> {
			List<Map<String, Object>> rows = rows(con, Q + "objectstatus", Integer.parseInt(objectId.trim()), Integer.parseInt(objectTypeId.trim()));
			return rows.isEmpty() ? -1 : num(rows.get(0).get("WFN_ID"));
		});
	}

	/** Moves the object (of any type) from node fromNodeId to node toNodeId. */
	public final RequestStatus updateNodeStatus(String fromNodeId, int toNodeId, int objectId) {
		// fromNodeId is parsed inside the work, so a non-numeric one moves nothing and reports
		// failure.
		int moved = work(null, false, 0, con -> exec(con, Q + "movenodestatus", toNodeId, userId(), objectId, Integer.parseInt(fromNodeId.trim())));
		return new RequestStatus(moved > 0, moved > 0 ? "Status updated" : "Status update failed");
	}

	/** Starts the object in the workflow: puts it in the workflow's trigger node. */
	public final RequestStatus updateWorkflowStatus(int workflowId, int objectId, String objectTypeId) {
		return work(null, false, new RequestStatus(false, "Workflow status update failed"), con -> {
			// The first trigger node found is used; validate admits only one trigger node per
			// workflow.
			List<Map<String, Object>> triggers = rows(con, Q + "nodesbytype", workflowId, TRIGGER_NODE);
			if (triggers.isEmpty()) {
				return new RequestStatus(false, "The workflow has no trigger node");
			}
			setStatus(con, objectId, Integer.parseInt(objectTypeId.trim()), workflowId, num(triggers.get(0).get("WFN_ID")), null);
			return new RequestStatus(true, "Workflow status updated");
		});
	}

	/** Moves every object in a source node to the target node of its reassignment. */
	public final RequestStatus reassignWorkflows(List<WorkflowReAssignment> reAssignments) {
		return work(null, false, new RequestStatus(false, "Workflow reassignment failed"), con -> {
			int moved = 0;
			for (WorkflowReAssignment re : reAssignments) {
				moved += exec(con, Q + "reassignstatus", re.getTgtWfnId(), re.getTgtWfgId(), userId(), re.getSrcWfnId(), re.getSrcWfgId());
			}
			// This reports success even when no object sat in a source node; the count tells how
			// many moved.
			return new RequestStatus(true, moved + " object(s) reassigned");
		});
	}

	/** The object's place in its workflow, or null when it has none. */
	public final WorkflowNodeObject getWorkflowObjectDetails(UserDetails user, int objectId, int objectTypeId) {
		return work(null, false, null, con -> {
			List<Map<String, Object>> rows = rows(con, Q + "objectstatus", objectId, objectTypeId);
			// A single object is returned, so the total is 1.
			return rows.isEmpty() ? null : toNodeObject(rows.get(0), 1);
		});
	}

	/**
	 * A page (count objects from posStart) of the objects of the module pending in a workflow, at a
	 * trigger or stage node, that the user may act on: the user holds a role of the node or has master
	 * access. The search options may narrow them to a workflow (workflowId), node (stageId) or object
	 * (objectId); each object carries the number of them all.
	 */
	public final List<WorkflowNodeObject> getWorkflowNodeObjects(String moduleName, UserDetails user, int posStart, int count,
			JSONObject searchOptions) {
		List<Map<String, Object>> rows = pendingObjects(moduleName, user, searchOptions);
		List<WorkflowNodeObject> objects = new ArrayList<>();
		// Negative starts are clamped to 0, while the end stays at posStart + count. For example,
		// posStart 20 with count 10 over 25 rows gives rows 20–24, and posStart -5 with count 10
		// gives rows 0–4.
		for (int i = Math.max(0, posStart); i < rows.size() && i < posStart + count; i++) {
			// Each object carries the size of the whole filtered list (25 above), not the size of
			// the page.
			objects.add(toNodeObject(rows.get(i), rows.size()));
		}
		return objects;
	}

	private static List<Map<String, Object>> pendingObjects(String moduleName, UserDetails user, JSONObject options) {
		List<Map<String, Object>> pending = new ArrayList<>();
		APIConstants.Module module;
		try {
			// Unknown module names give no rows, including null, which reads as "null".
			module = APIConstants.Module.valueOf(String.valueOf(moduleName));
		} catch (IllegalArgumentException e) {
			return pending;
		}
		// The flag is 1 for a user with the master permission. It is passed to the query with the
		// user id, which is null when there is no user.
		int master = user != null && user.getRolesVo() != null && AppSecurity.isPermitted("com.ads.master", user) ? 1 : 0;
		for (Map<String, Object> row : work(null, false, new ArrayList<Map<String, Object>>(),
				con -> rows(con, Q + "pendingobjects", module.toString(), master, user == null ? null : user.getUserId()))) {
			if (matches(options, "workflowId", row.get("WF_ID")) && matches(options, "stageId", row.get("WFN_ID"))
					&& matches(options, "objectId", row.get("OBJECT_ID"))) {
				pending.add(row);
			}
		}
		return pending;
	}

	/** True when the option is absent, empty or -1, or equals the value. */
	private static boolean matches(JSONObject options, String option, Object value) {
		// A null options object matches everything. Values compare as text, so "7" matches a WF_ID
		// of 7.
		String wanted = options == null ? "" : options.optString(option).trim();
		return wanted.isEmpty() || "-1".equals(wanted) || wanted.equals(String.valueOf(value));
	}

	/** The status-change history of an object as grid rows {fromStatus, toStatus, user, date, comments}. */
	public final JSONObject loadWorkflowLogGrid(ArrayList<HistoryForm> historyDetails, String assignmentWorkflowId) {
		JSONArray rows = new JSONArray();
		for (HistoryForm history : historyDetails) {
			String description = StringUtils.defaultString(history.getHistoryDescription());
			// The user falls back to the user id when the name is missing, and the date to the raw
			// timestamp when no formatted date exists.
			JSONObject row = new JSONObject().put("user", StringUtils.defaultString(history.getUserName(), history.getUserId()))
					.put("date", StringUtils.defaultString(history.getFormattedHistoryDate(), history.getHistoryTimestamp()));
			// Descriptions starting with "{" are read as JSON status changes; any other text goes
			// whole into comments.
			if (description.trim().startsWith("{")) {
				JSONObject change = new JSONObject(description);
				// When a workflow id is given, changes recorded for another workflow are dropped
				// and not counted in total.
				if (StringUtils.isNotEmpty(assignmentWorkflowId) && change.has("wfId")
						&& !assignmentWorkflowId.equals(String.valueOf(change.get("wfId")))) {
					continue;
				}
				row.put("fromStatus", change.optString("fromStatus")).put("toStatus", change.optString("toStatus"))
						.put("comments", change.optString("comments"));
			} else {
				row.put("comments", description);
			}
			rows.put(row);
		}
		return new JSONObject().put("rows", rows).put("total", rows.length());
	}

	// ------------------------------------------------------------------ e-mail settings

	/** Whether the node sends its e-mail for the object (a setting of the object, else of the node). */
	public final boolean isEmailEnabled(int nodeId, int objectId) {
		return work(null, false, false, con -> {
			List<Map<String, Object>> rows = rows(con, Q + "nodeemailforobject", nodeId, objectId);
			// A setting for the object overrides the node's own. A missing or null flag reads as
			// disabled.
			if (!rows.isEmpty()) {
				return num(rows.get(0).get("EMAIL_ENABLED")) == 1;
			}
			rows = rows(con, Q + "workflownode", nodeId);
			return !rows.isEmpty() && num(rows.get(0).get("EMAIL_ENABLED")) == 1;
		});
	}

	/** The e-mail status of the object in its workflow: 0 when mail is to be sent (also when it has no status yet), else 1. */
	public final Integer getNodeEmailStatus(String objectId, String objectTypeId) {
		return work(null, false, 0, con -> {
			List<Map<String, Object>> rows = rows(con, Q + "objectstatus", Integer.parseInt(objectId.trim()), Integer.parseInt(objectTypeId.trim()));
			// No status row gives 0, while a null EMAIL_STATUS reads as -1 through num.
			return rows.isEmpty() ? 0 : num(rows.get(0).get("EMAIL_STATUS"));
		});
	}

	// ------------------------------------------------------------------ helpers

	private String userId() {
		// Returns null without user details; bind then sends SQL NULL.
		return userDetails == null ? null : userDetails.getUserId();
	}

	private JSONObject workflowJson(int workflowId) {
		List<Map<String, Object>> rows = work(null, false, new ArrayList<>(), con -> rows(con, Q + "workflowbyid", workflowId));
		return rows.isEmpty() ? null : new JSONObject(rows.get(0));
	}

	static boolean appliesTo(String objectTypeIds, String objectTypeId) {
		// The list is comma separated, and each entry is trimmed and compared exactly. For
		// example, "3, 12" applies to "12" but not to "1" or "2", and a null list applies to
		// nothing.
		for (String id : StringUtils.split(StringUtils.defaultString(objectTypeIds), ',')) {
			if (id.trim().equals(StringUtils.trimToEmpty(objectTypeId))) {
				return true;
			}
		}
		return false;
	}

	private WorkflowAssignment find(Connection con, int workflowId, int objectId, int objectTypeId) throws SQLException {
		List<Map<String, Object>> rows = rows(con, Q + "assignmentbyworkflowandobject", workflowId, objectId, objectTypeId);
		return rows.isEmpty() ? null : toAssignment(con, rows.get(0));
	}

	private WorkflowAssignment toAssignment(Connection con, Map<String, Object> row) throws SQLException {
		WorkflowAssignment assignment = new WorkflowAssignment();
		assignment.setAssignmentId(num(row.get("ASSIGNMENT_ID")));
		assignment.setWorkflowId(num(row.get("WF_ID")));
		assignment.setWorkflowName(str(row.get("WF_NAME")));
		assignment.setObjectId(num(row.get("OBJECT_ID")));
		assignment.setObjectTypeId(num(row.get("OBJECT_TYPE_ID")));
		assignment.setObjectName(str(row.get("OBJECT_NAME")));
		assignment.setComments(str(row.get("COMMENTS")));
		assignment.setTriggers(triggers(con, assignment.getAssignmentId()));
		return assignment;
	}

	private List<String> triggers(Connection con, int assignmentId) throws SQLException {
		List<String> names = new ArrayList<>();
		for (Map<String, Object> row : rows(con, Q + "assignmenttriggers", assignmentId)) {
			names.add(str(row.get("TRIGGER_NAME")));
		}
		return names;
	}

	private List<Integer> triggerTypeIds(Connection con, int assignmentId) throws SQLException {
		List<Integer> ids = new ArrayList<>();
		for (Map<String, Object> row : rows(con, Q + "assignmenttriggers", assignmentId)) {
			ids.add(num(row.get("TRIGGER_TYPE_ID")));
		}
		return ids;
	}

	/** Stores the triggers (object type names) with their object type ids. */
	private void insertTriggers(Connection con, int assignmentId, List<String> triggers) throws SQLException {
		// A null list stores no triggers.
		if (triggers == null) {
			return;
		}
		for (String trigger : triggers) {
			String typeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, trigger);
			// The trigger name is mapped to its object type id; a missing or non-numeric id is
			// stored as -1.
			exec(con, Q + "insertassignmenttrigger", assignmentId, trigger, StringUtils.isNumeric(typeId) ? Integer.parseInt(typeId) : -1);
		}
	}

	private void setStatus(Connection con, int objectId, int objectTypeId, int workflowId, int nodeId, String comments) throws SQLException {
		// The status row is updated first, and a new one is inserted only when no row matched. A
		// repeated start therefore moves the existing row instead of adding a second one.
		if (exec(con, Q + "updateobjectstatus", nodeId, userId(), comments, objectId, objectTypeId, workflowId) == 0) {
			exec(con, Q + "insertobjectstatus", objectId, objectTypeId, workflowId, nodeId, userId(), comments);
		}
	}

	private static String describe(WorkflowAssignment assignment) {
		// Missing names fall back to ids, and a null trigger list gives "".
		return "Workflow: " + StringUtils.defaultString(assignment.getWorkflowName(), String.valueOf(assignment.getWorkflowId()))
				+ ", Object: " + StringUtils.defaultString(assignment.getObjectName(), String.valueOf(assignment.getObjectId()))
				+ ", Triggers: " + (assignment.getTriggers() == null ? "" : String.join(",", assignment.getTriggers()));
	}

	private static WorkflowNodeObject toNodeObject(Map<String, Object> row, int total) {
		WorkflowNodeObject object = new WorkflowNodeObject();
		object.setWorkflowNodeId(num(row.get("WFN_ID")));
		object.setWfId(num(row.get("WF_ID")));
		// wfgId and wfId both take WF_ID, and the object path is the object name.
		object.setWfgId(num(row.get("WF_ID")));
		object.setStatusTitle(str(row.get("STATUS_TITLE")));
		object.setNodeType(str(row.get("NODE_TYPE")));
		object.setObjectId(num(row.get("OBJECT_ID")));
		object.setObjectTypeId(num(row.get("OBJECT_TYPE_ID")));
		object.setObjectName(str(row.get("OBJECT_NAME")));
		object.setObjectPath(str(row.get("OBJECT_NAME")));
		object.setAssignedBy(str(row.get("ASSIGNED_BY")));
		object.setAssignedDate(str(row.get("ASSIGNED_DATETIME")));
		object.setComments(str(row.get("COMMENTS")));
		object.setTotalCountValue(total);
		return object;
	}

	private static String str(Object value) {
		// Null reads as "", so comparisons on missing columns never meet a null.
		return value == null ? "" : value.toString();
	}

	private static int num(Object value) {
		// Numbers are truncated to int and digit strings are parsed. Anything else gives -1: null,
		// "", "-3" and "7a" all do.
		return value instanceof Number ? ((Number) value).intValue() : StringUtils.isNumeric(str(value)) ? Integer.parseInt(str(value)) : -1;
	}

	private static JSONArray toArray(List<Map<String, Object>> rows) {
		JSONArray array = new JSONArray();
		rows.forEach(row -> array.put(new JSONObject(row)));
		return array;
	}

	interface SqlWork<T> {
		T run(Connection con) throws SQLException;
	}

	/** Runs the work in the caller's transaction (join and a connection given) or in one of its own. */
	static <T> T work(Connection given, boolean join, T onError, SqlWork<T> work) {
		boolean own = !join || given == null;
		Connection con = own ? ADSConnectionPool.getConnection() : given;
		try {
			if (own) {
				con.setAutoCommit(false);
			}
			T result = work.run(con);
			if (own) {
				con.commit();
			}
			return result;
		} catch (SQLException | RuntimeException e) {
			logger.error("Exception occurred in workflow repository: " + e.getMessage(), e);
			if (own) {
				try {
					con.rollback();
				} catch (SQLException rollbackError) {
					logger.error("Rollback failed", rollbackError);
				}
			}
			return onError;
		} finally {
			if (own) {
				// Auto-commit is switched back on before the connection returns to the pool, so
				// the next borrower does not inherit a manual transaction.
				try {
					con.setAutoCommit(true);
				} catch (SQLException e) {
					logger.debug("Exception Occured ", e);
				}
				ADSConnectionPool.release(con);
			}
		}
	}

	static void bind(PreparedStatement ps, Object... params) throws SQLException {
		for (int i = 0; i < params.length; i++) {
			// JDBC parameters are 1-based. A null, such as a missing user id, is sent as a VARCHAR
			// null with an explicit type.
			if (params[i] == null) {
				ps.setNull(i + 1, Types.VARCHAR);
			} else {
				ps.setObject(i + 1, params[i]);
			}
		}
	}

	static List<Map<String, Object>> rows(Connection con, String key, Object... params) throws SQLException {
		List<Map<String, Object>> rows = new ArrayList<>();
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, key)) {
			bind(ps, params);
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData meta = rs.getMetaData();
				while (rs.next()) {
					// A LinkedHashMap keeps the select order of the columns, both in the row and
					// in any JSON built from it.
					Map<String, Object> row = new LinkedHashMap<>();
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						Object value = rs.getObject(i);
						// Labels are upper-cased so callers can read keys such as "WF_ID" in
						// whatever case the driver reports. Binary columns such as a thumbnail are
						// stored as null, which keeps every row convertible to JSON.
						row.put(meta.getColumnLabel(i).toUpperCase(), value instanceof byte[] ? null : value);
					}
					rows.add(row);
				}
			}
		}
		return rows;
	}

	static int exec(Connection con, String key, Object... params) throws SQLException {
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, key)) {
			bind(ps, params);
			return ps.executeUpdate();
		}
	}

	static int insert(Connection con, String key, String idColumn, Object... params) throws SQLException {
		try (PreparedStatement ps = SqlQueryLoader.prepareStatementWithColumnNames(con, key, new String[] { idColumn })) {
			bind(ps, params);
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				// Returns the generated key of idColumn, or -1 when the driver returns none;
				// callers treat only values above 0 as a created row.
				return rs.next() ? rs.getInt(1) : -1;
			}
		}
	}
}
