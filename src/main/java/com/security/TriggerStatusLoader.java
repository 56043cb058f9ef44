package com.security;

import java.sql.Connection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ads.workflowmanager.form.WorkflowTriggerActionForm;
import com.brivonix.resourcemanager.vo.UserDetails;

/**
 * Loads the workflow statuses (stages), the triggers of each object type, the status options and
 * diagram of a workflow, and adds to the diagram's nodes the users who may act on them. The queries
 * are those of WorkflowDao.
 */
public class TriggerStatusLoader {

	private final UserDetails userDetails;

	public TriggerStatusLoader(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/** All workflow stages as {key, value} = status title. */
	public static JSONArray loadStatuses() {
		return WorkflowDao.loadWorkflowStages();
	}

	/** The triggers by object type id and then by name (uses the caller's connection when useConnection). */
	public static HashMap<Integer, HashMap<String, WorkflowTriggerActionForm>> loadStatuses(Connection connection, boolean useConnection) {
		// Shares its name with loadStatuses() but returns the triggers, not the stages; only the
		// parameter list tells the two apart.
		return WorkflowDao.loadWorkflowTriggers(connection, useConnection);
	}

	/** {"options": [{value: node id, text: node name, nodeType}]} of the workflow's nodes (all stages, or the active ones). */
	public static JSONObject loadStatusOptions(int workflowId, boolean showAllStages) {
		return WorkflowDao.loadNodesComboByWorkflowId(workflowId, showAllStages);
	}

	/** The diagram (nodeDataArray, linkDataArray) of the workflow with the roles of its nodes. */
	public final JSONObject loadWorkflowTemplate(int workflowId, int wfgId) {
		return WorkflowDao.loadWorkflowDiagram(workflowId);
	}

	/** Adds "Users" to the nodes of a workflow viewed on its own (no object): the users of each node's roles. */
	public final JSONArray addStatusDetails(int wfgId, Integer parentObjectId, Integer parentObjectTypeId, int triggerTypeId,
			int workflowId, String parentObjectTypeName, JSONArray itemArray) {
		// Unlike the static lookups above, this one needs a WorkflowDao instance, and a new one is
		// made for each call.
		return new WorkflowDao().getWorkflowNodeUsersOnRoleBase(wfgId, parentObjectId, parentObjectTypeId, triggerTypeId,
				workflowId, parentObjectTypeName, itemArray);
	}

	/** Adds "Users" to the nodes of the workflow of an object: the users of each node's roles for that object. */
	public final JSONArray addObjectStatusDetails(int wfgId, Integer parentObjectId, Integer parentObjectTypeId, Integer objectId,
			Integer objectTypeId, int workflowId, String parentObjectTypeName, JSONArray itemArray) {
		// Same lookup as addStatusDetails, with the object's id in the first place and its type id
		// in the fourth, where addStatusDetails passes wfgId and triggerTypeId.
		return new WorkflowDao().getWorkflowNodeUsersOnRoleBase(objectId, parentObjectId, parentObjectTypeId, objectTypeId,
				workflowId, parentObjectTypeName, itemArray);
	}
}
