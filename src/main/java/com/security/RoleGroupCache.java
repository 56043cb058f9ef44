package com.security;

import com.ads.api.beans.email.EmailContext;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EmailUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.cs.cmm.util.dao.HistoryForm;
import com.zalnorex.mm.util.WorkflowNodesLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Moves objects through the stages (nodes) of the workflows assigned to them, on behalf of a
 * user: it sets an object's workflow status, writes the status change into the object's history
 * and then processes the node the object arrived at (the node's action script and its e-mail
 * notification to the users holding the node's roles).
 * <p>
 * Methods taking a connection and an isJoinTxn flag work inside the caller's transaction when the
 * flag is set and the connection given; otherwise they take a connection of their own and commit
 * or roll back themselves.
 */
public class RoleGroupCache {

	private static final Logger logger = LogManager.getLogger(RoleGroupCache.class);

	/** The acting user; null when acting for no one in particular (history says "System"). */
	public UserDetails userDetails;

	public RoleGroupCache() {
	}

	public RoleGroupCache(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/** The node of the given type ("T" is the trigger node) of the workflow; blank when none. */
	public static WorkflowNode getWorkflowNode(int wfId, String nodeType) {
		return WorkflowStatusDao.getWorkflowActionDetails(wfId, nodeType);
	}

	/** The node of the given type of the workflow, or null when the workflow has none. */
	public static WorkflowNode findWorkflowNode(int wfId, String nodeType) {
		WorkflowNode node = getWorkflowNode(wfId, nodeType);
		return node.getNodeId() > 0 ? node : null;
	}

	/**
	 * The workflow statuses of the objects that the workflow, assigned to the object, governs for
	 * the trigger (an object type name such as SM_TABLE): one node per object, at the node the
	 * object sits in.
	 */
	public static List<WorkflowNode> getAssignedNodes(int objectId, int objectTypeId, int workflowId, String triggerName,
			Connection con, boolean isJoinTxn) {
		List<WorkflowNode> nodes = new ArrayList<>();
		boolean ownConnection = !(isJoinTxn && con != null);
		Connection connection = con;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			if (ownConnection) {
				connection = ADSConnectionPool.getConnection();
			}
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.security.rolegroupcache.assignednodes");
			pstmt.setInt(1, objectId);
			pstmt.setInt(2, objectTypeId);
			pstmt.setInt(3, workflowId);
			pstmt.setString(4, triggerName);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				WorkflowNode node = new WorkflowNode();
				node.setObjectId(rs.getInt("OBJECT_ID"));
				node.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
				node.setWfId(rs.getInt("WF_ID"));
				node.setNodeId(rs.getInt("WFN_ID"));
				node.setNodeName(rs.getString("NODE_NAME"));
				node.setNodeType(rs.getString("NODE_TYPE"));
				node.setStatusTitle(rs.getString("STATUS_TITLE"));
				nodes.add(node);
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getAssignedNodes: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt);
			if (ownConnection) {
				ADSConnectionPool.release(connection);
			}
		}
		return nodes;
	}

	/**
	 * Starts the workflow of each object at its trigger node: inserts the objects' statuses, records
	 * the status changes and processes the nodes.
	 */
	public RequestStatus applyTriggerStatuses(List<WorkflowNode> nodes, Connection con, boolean isJoinTxn) {
		if (nodes == null || nodes.isEmpty()) {
			return new RequestStatus<>(true, "No workflow to start");
		}
		for (WorkflowNode node : nodes) {
			if (StringUtils.isEmpty(node.getToStatus())) {
				node.setToStatus(node.getStatusTitle());
			}
			if (StringUtils.isEmpty(node.getToNode())) {
				node.setToNode(node.getNodeName());
			}
		}
		return inTransaction(con, isJoinTxn, connection -> {
			RequestStatus status = WorkflowStatusDao.insertNodeStatuses(nodes, connection, true);
			if (status.isRequestSuccess()) {
				status = recordStatusChanges(nodes, connection);
			}
			return status;
		}, nodes);
	}

	/** The same as {@link #applyTriggerStatuses}. */
	public RequestStatus saveWorkflowNodes(List<WorkflowNode> nodes, Connection con, boolean isJoinTxn) {
		return applyTriggerStatuses(nodes, con, isJoinTxn);
	}

	/**
	 * Moves the object from its current node (oldWorkflowNodeId) to the node (nodeId), inserting
	 * the status when the object had none, records the change and processes the node.
	 */
	public RequestStatus updateNodeStatus(WorkflowNode node, Connection con, boolean isJoinTxn) {
		return inTransaction(con, isJoinTxn, connection -> {
			RequestStatus status = moveStatus(node, connection);
			if (status.isRequestSuccess()) {
				status = recordStatusChanges(Collections.singletonList(node), connection);
			}
			return status;
		}, Collections.singletonList(node));
	}

	/** Applies the action performed on the object (the node says where it goes). */
	public RequestStatus performAction(WorkflowNode node, Connection con, boolean isJoinTxn) {
		return updateNodeStatus(node, con, isJoinTxn);
	}

	/** Moves the object to the node without recording it: the caller has written the history. */
	public RequestStatus reassignNodeStatus(WorkflowNode node, Connection con, boolean isJoinTxn) {
		return inTransaction(con, isJoinTxn, connection -> moveStatus(node, connection), Collections.singletonList(node));
	}

	/**
	 * Applies to the object's workflow status what was done to the object (an update sends it back
	 * to the draft node of its stage, a delete removes its statuses).
	 */
	public RequestStatus record(Integer objectId, int objectTypeId, WorkflowNode.ActionPerformed actionPerformed, Connection con,
			boolean isJoinTxn) {
		WorkflowStatusDao dao = new WorkflowStatusDao(userDetails);
		if (userDetails == null) {
			return dao.applyActionToObject(objectId, objectTypeId, actionPerformed, con, isJoinTxn);
		}
		return dao.applyActionToObjectsAs(new ArrayList<>(Collections.singletonList(objectId)), objectTypeId, actionPerformed, con,
				isJoinTxn, userDetails);
	}

	/** The same as {@link #record}. */
	public RequestStatus refreshRoleGroup(Integer objectId, int objectTypeId, WorkflowNode.ActionPerformed actionPerformed,
			Connection con, boolean isJoinTxn) {
		return record(objectId, objectTypeId, actionPerformed, con, isJoinTxn);
	}

	/** The same as {@link #record}. */
	public RequestStatus addRoleGroups(Integer objectId, int objectTypeId, WorkflowNode.ActionPerformed actionPerformed,
			Connection con, boolean isJoinTxn) {
		return record(objectId, objectTypeId, actionPerformed, con, isJoinTxn);
	}

	/** Drops the workflow configuration of a role (group) that was deleted. */
	public RequestStatus evict(String roleId) {
		return WorkflowStatusDao.deleteWorkflowConfig(roleId);
	}

	/**
	 * Processes the node an object arrived at: runs the node's action script, if it has one, and
	 * mails the node's recipients (else the users holding the node's roles) when the node notifies
	 * by e-mail.
	 */
	public void processNodeStatus(WorkflowNode node) {
		WorkflowStatusDao.fillNodeActionDetails(node);
		String script = node.getActionFileName() == null ? null : WorkflowNodesLoader.getActionContent(node.getActionFileName());
		if (script != null && node.getActionMethod() != null && !node.getActionMethod().trim().isEmpty()) {
			HashMap<String, Object> globals = new HashMap<>();
			globals.put("NODE", node);
			globals.put("USER_DETAILS", userDetails);
			Object result = CatScriptExecutor.invokeNashornFunction(script, node.getActionMethod().trim(), globals);
			if (result instanceof RequestStatus && !((RequestStatus) result).isRequestSuccess()) {
				logger.error("The action " + node.getActionFileName() + "#" + node.getActionMethod() + " of workflow node "
						+ node.getNodeId() + " failed: " + ((RequestStatus) result).getStatusMessage());
			}
		}
		List<String> recipients = node.getUserEmailAddresses();
		if (recipients == null || recipients.isEmpty()) {
			recipients = nodeUserEmails(node.getNodeId());
		}
		if (!recipients.isEmpty() && WorkflowStatusDao.isEmailNotificationEnabled(node, null, false)) {
			EmailContext context = new EmailContext();
			recipients.forEach(context::addToEmail);
			String toStatus = StringUtils.isEmpty(node.getToStatus()) ? node.getStatusTitle() : node.getToStatus();
			context.setSubject("Workflow status changed to " + toStatus);
			context.setEmailContent("The object moved from " + (StringUtils.isEmpty(node.getFromStatus()) ? "" : node.getFromStatus() + " ")
					+ "to " + toStatus + "." + (node.getComments() == null ? "" : "<br/>" + node.getComments()));
			EmailUtil.send(context);
		}
	}

	/** The e-mail addresses of the users holding a role of the node, who are assigned the object that reached it. */
	private static List<String> nodeUserEmails(int nodeId) {
		List<String> emails = new ArrayList<>();
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.security.rolegroupcache.nodeuseremails");
			pstmt.setInt(1, nodeId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				emails.add(rs.getString("USER_EMAIL_ADDR"));
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in nodeUserEmails: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return emails;
	}

	/** Sets the object's status to the node; an object without a status gets one inserted. */
	@SuppressWarnings("unchecked")
	private static RequestStatus moveStatus(WorkflowNode node, Connection connection) {
		RequestStatus status = WorkflowStatusDao.updateNodeStatus(node, connection, true);
		if (!status.isRequestSuccess() && status.getUserObject() instanceof Map
				&& "true".equals(((Map<String, String>) status.getUserObject()).get("CAN_INSERT"))) {
			status = WorkflowStatusDao.insertNodeStatuses(Collections.singletonList(node), connection, true);
		}
		return status;
	}

	private RequestStatus recordStatusChanges(List<WorkflowNode> nodes, Connection connection) {
		List<HistoryForm> historyForms = new ArrayList<>(nodes.size());
		for (WorkflowNode node : nodes) {
			if (node.getComments() == null) {
				node.setComments("");
			}
			HistoryForm historyForm = new HistoryForm();
			historyForm.setHistoryTypeId(DatabaseUtil.historyTypeStatusChange);
			historyForm.setHistoryDescription(node.toString());
			historyForm.setObjectId(node.getObjectId());
			historyForm.setObjectTypeId(node.getObjectTypeId());
			historyForm.setUserId(userDetails != null ? userDetails.getUserId() : "System");
			historyForms.add(historyForm);
		}
		return HistoryDao.addHistoryEventsWithConnection(historyForms, connection, true);
	}

	private interface Work {
		RequestStatus run(Connection connection) throws SQLException;
	}

	/**
	 * Runs the work in the caller's transaction or in one of its own, and processes the nodes once
	 * the work has succeeded (and, in a transaction of its own, has been committed).
	 */
	private RequestStatus inTransaction(Connection con, boolean isJoinTxn, Work work, List<WorkflowNode> nodes) {
		boolean ownConnection = !(isJoinTxn && con != null);
		Connection connection = con;
		RequestStatus status = new RequestStatus<>(false);
		boolean autoCommit = true;
		try {
			if (ownConnection) {
				connection = ADSConnectionPool.getConnection();
				autoCommit = connection.getAutoCommit();
				connection.setAutoCommit(false);
			}
			status = work.run(connection);
			if (ownConnection) {
				if (status.isRequestSuccess()) {
					connection.commit();
				} else {
					connection.rollback();
				}
			}
		} catch (SQLException | RuntimeException e) {
			logger.error("Exception occurred while changing workflow statuses: " + e.getMessage(), e);
			status = new RequestStatus<>(false, e.getMessage());
			if (ownConnection && connection != null) {
				try {
					connection.rollback();
				} catch (SQLException rollbackException) {
					logger.error("Rollback failed: " + rollbackException.getMessage());
				}
			}
		} finally {
			if (ownConnection && connection != null) {
				try {
					connection.setAutoCommit(autoCommit);
				} catch (SQLException e) {
					logger.error("Could not restore auto-commit: " + e.getMessage());
				}
				ADSConnectionPool.release(connection);
			}
		}
		if (status.isRequestSuccess()) {
			for (WorkflowNode node : nodes) {
				try {
					processNodeStatus(node);
				} catch (RuntimeException e) {
					logger.error("Workflow node " + node.getNodeId() + " could not be processed: " + e.getMessage(), e);
				}
			}
		}
		return status;
	}
}
