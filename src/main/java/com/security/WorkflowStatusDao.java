/*
 * Reads and writes the workflow status rows that tie each object, identified by object id and
 * object type id, to its current workflow node, along with related action details, users, history
 * events and workflow configuration, all through named queries resolved by SqlQueryLoader. Most
 * methods take a Connection and an isJoinTxn flag: when the flag is true and the connection is
 * non-null they run on the caller's connection and leave it open, otherwise they take a pooled
 * connection and release it in finally. Caught exceptions are logged rather than rethrown, so
 * callers get an empty list, an unchanged node or a RequestStatus whose success flag was never
 * set. The main instance path runs from applyActionToObject(s) to applyActionToObjectsAs, which
 * loads current and draft statuses through getObjectCurrentStatuses and then either deletes them
 * with deleteWorkflowStatuses or passes each node to RoleGroupCache.performAction.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.beans.wfm.WorkflowNode.ActionPerformed;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.cs.cmm.util.dao.HistoryForm;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties.DatabaseType;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class WorkflowStatusDao {
	
	
	 /**
	  * Read only by deleteWorkflowStatuses, which takes the history user id from it and falls back
	  * to "System" when it is null.
	  */
	 private UserDetails userDetails;
	 
	 
	 /**
	  * Leaves userDetails null, so history events written by deleteWorkflowStatuses are attributed
	  * to "System".
	  */
	 public WorkflowStatusDao() {}
	 
	 public WorkflowStatusDao(UserDetails userDetails)
	 {
		 this.userDetails=userDetails;
	 }
	 
	/**
	 * Fills the given node in place from the first matching row for its node id and node type, and
	 * returns the same instance. If there is no row or the query fails, the node comes back
	 * unchanged.
	 */
	public static WorkflowNode fillNodeActionDetails(WorkflowNode node) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement stmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con,
					"com.ads.workflowmanager.dao.workflownodedao.getactionbyid");
			// Parameter order matters: node id first, then node type, matching the placeholders of
			// the named query.
			stmt.setInt(1, node.getNodeId());
			stmt.setString(2, node.getNodeType());
			rs = stmt.executeQuery();
			if (rs.next()) {

				node.setNodeName(rs.getString("NAME"));
				node.setDescription(rs.getString("DESCRIPTION"));
				node.setStatusTitle(rs.getString("STATUS_TITLE"));
				node.setActionFileName(rs.getString("FILENAME"));
				node.setActionMethod(rs.getString("METHOD"));
				node.setActionTitle(rs.getString("TITLE"));
			}
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: getmapName with mapId : " + node.getNodeId() + "  "),
					e);
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}

		return node;
	}

	/**
	 * Moves one object's status row from the node in getOldWorkflowNodeId to getNodeId. Success is
	 * set only when at least one row was updated.
	 */
	public static RequestStatus updateNodeStatus(WorkflowNode node, Connection con, boolean isJoinTxn) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement stmt = null;

		try {
			// The empty branch keeps the caller's connection; every other case takes a pooled
			// connection and clears isJoinTxn so that finally releases it.
			if (isJoinTxn && con != null) {
			} else {
				con = ADSConnectionPool.getConnection();
				isJoinTxn = false;
			}

			stmt = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.dao.workflownodedao.updatenodestatus");
			stmt.setInt(1, node.getNodeId());
			stmt.setInt(2, node.getObjectTypeId());
			stmt.setInt(3, node.getObjectId());
			stmt.setInt(4, node.getOldWorkflowNodeId());

			int count = stmt.executeUpdate();
			if (count > 0) {
				requestStatus.setRequestSuccess(true);
			} else {
				Map<String, String> map = new HashMap<>();
				map.put("CAN_INSERT", "true");
				requestStatus.setUserObject(map);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during the update actioin status", e);
		} finally {
			ADSConnectionPool.release(stmt);
			// Only a connection this method opened is released; a joined connection stays open for
			// the caller's transaction.
			if (!isJoinTxn) {
				ADSConnectionPool.release(con);
			}
		}

		return requestStatus;
	}

	/**
	 * Adds one status row per node in a single batch, binding object type, object id, node id and
	 * workflow group id in that order.
	 */
	public static RequestStatus insertNodeStatuses(List<WorkflowNode> nodes, Connection con, boolean isJoinTxn) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement stmt = null;
		try {
			if (isJoinTxn && con != null) {
			} else {
				con = ADSConnectionPool.getConnection();
				isJoinTxn = false;
			}

			stmt = SqlQueryLoader.prepareStatement(con,
					"com.ads.workflowmanager.dao.workflownodedao.insertnodestatus");
			for (WorkflowNode node : nodes) {
				stmt.setInt(1, node.getObjectTypeId());
				stmt.setInt(2, node.getObjectId());
				stmt.setInt(3, node.getNodeId());
				stmt.setInt(4, node.getWfgId());
				stmt.addBatch();
			}

			int[] recordCountAfterExecute = stmt.executeBatch();

			// executeBatch returns one count per batched row, so any non-empty node list reaches
			// success here; an empty list yields a zero-length array and success stays unset.
			if ((recordCountAfterExecute).length > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during the insert Trigger Status ", e);
		} finally {
			ADSConnectionPool.release(stmt);
			if (!isJoinTxn) {
				ADSConnectionPool.release(con);
			}
		}

		return requestStatus;
	}

	/**
	 * Returns true when the named query finds at least one row for the "EMAIL" setting on this
	 * node id and workflow group id; no row or an SQL error gives false.
	 */
	public static boolean isEmailNotificationEnabled(WorkflowNode node, Connection con, boolean isJoinTxn) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean isEmailCheck = false;
		try {
			if (isJoinTxn && con != null) {
			} else {
				con = ADSConnectionPool.getConnection();
				isJoinTxn = false;
			}
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.dao.isemailcheckedfornode");
			ps.setString(1, "EMAIL");
			ps.setInt(2, node.getNodeId());
			ps.setInt(3, node.getWfgId());
			rs = ps.executeQuery();
			if (rs.next()) {
				isEmailCheck = true;
			}

		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in isEmailNotificationEnabled method " + e.getMessage()));

		} finally {
			ADSConnectionPool.release(rs, ps);
			if (!isJoinTxn) {
				ADSConnectionPool.release(con);
			}
		}
		return isEmailCheck;
	}

	/**
	 * Maps every row returned for the user name into a UserVo holding id, default role, full name
	 * and e-mail address. On an error the rows read so far are returned.
	 */
	public static List<UserVo> getUsersList(String userName) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rsObj = null;
		List<UserVo> userList = new ArrayList<>();
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn,
					"com.ads.workflowmanager.workflownodedao.selectusers");
			ps.setString(1, userName);
			rsObj = ps.executeQuery();
			UserVo userObj = null;
			while (rsObj.next()) {
				userObj = new UserVo();
				String userId = rsObj.getString("USER_ID");
				String fullName = rsObj.getString("USER_FULL_NAME");
				String emailAdd = rsObj.getString("USER_EMAIL_ADDR");
				String roleId = rsObj.getString("DEFAULT_ROLE");
				userObj.setUserId(userId);
				userObj.setRoleId(roleId);
				userObj.setUserFullName(fullName);
				userObj.setUserEmailAddr(emailAdd);
				userList.add(userObj);
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getUsersList method " + e.getMessage()));
		} finally {
			ADSConnectionPool.release(rsObj, ps, conn);
		}
		return userList;
	}

	/**
	 * Picks one of five named queries from the object type id, and for SM environments also from
	 * objectTypeName, then returns node id, object id and object type id for each row at
	 * statusNodeId in workflow group wfgId.
	 */
	public static List<WorkflowNode> getWorkflowNodesStatus(int statusNodeId, int objectTypeId, int wfgId, String objectTypeName,
			Connection conn, boolean isJoinTxn) {
		ResultSet rs = null;
		PreparedStatement stmt = null;
		List<WorkflowNode> nodeStatuses = new ArrayList<>();

		try {
			if (conn == null || !isJoinTxn) {
				conn = ADSConnectionPool.getConnection();
				isJoinTxn = false;
			}
			// The int is turned into a String because the AMMObjectTypes constants are compared as
			// strings here; a type matching none of these branches returns an empty list without
			// querying.
			if (("" + objectTypeId).equals(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
				stmt = SqlQueryLoader.prepareStatement(conn,
						"com.ads.workflowmanager.dao.workflownodedao.getobjectidsofbgmcatalogsfromworkflowstatus");
				stmt.setInt(1, wfgId);
				stmt.setString(2, "T");
				stmt.setString(3, AMMObjectTypes.BGM_TERM_ID);
				stmt.setInt(4, statusNodeId);

			} else if (("" + objectTypeId).equals(AMMObjectTypes.MM_PROJECT_ID)) {
				stmt = SqlQueryLoader.prepareStatement(conn,
						"com.ads.workflowmanager.dao.workflownodedao.getobjectidsofmmprojectsfromworkflowstatus");
				stmt.setInt(1, wfgId);
				stmt.setString(2, "T");
				stmt.setString(3, AMMObjectTypes.MM_MAPPING_ID);
				stmt.setInt(4, statusNodeId);
			} else if (("" + objectTypeId).equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
				// Within the SM environment type, objectTypeName selects environment, table or
				// column rows; the type id is bound twice for these three queries, which take five
				// parameters instead of four.
				if ("SM_ENVIRONMENT".equals(objectTypeName)) {
					stmt = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.workflownodedao"
							+ ".getenvobjectidsofsmenvsfromworkflowstatus");
					stmt.setInt(1, wfgId);
					stmt.setString(2, "T");
					stmt.setString(3, AMMObjectTypes.SM_ENVIRONMENT_ID);
					stmt.setString(4, AMMObjectTypes.SM_ENVIRONMENT_ID);
					stmt.setInt(5, statusNodeId);
				} else if ("SM_TABLE".equals(objectTypeName)) {
					stmt = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.workflownodedao"
							+ ".gettabobjectidsofsmenvsfromworkflowstatus");
					stmt.setInt(1, wfgId);
					stmt.setString(2, "T");
					stmt.setString(3, AMMObjectTypes.SM_TABLE_ID);
					stmt.setString(4, AMMObjectTypes.SM_TABLE_ID);
					stmt.setInt(5, statusNodeId);
				} else if ("SM_COLUMN".equals(objectTypeName)) {
					stmt = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.workflownodedao"
							+ ".getcolobjectidsofsmenvsfromworkflowstatus");
					stmt.setInt(1, wfgId);
					stmt.setString(2, "T");
					stmt.setString(3, AMMObjectTypes.SM_COLUMN_ID);
					stmt.setString(4, AMMObjectTypes.SM_COLUMN_ID);
					stmt.setInt(5, statusNodeId);

				} else {
					// Returning from inside try still runs finally, so a connection opened above
					// is released before the empty list reaches the caller.
					return nodeStatuses;
				}
			} else {
				return nodeStatuses;
			}

			rs = stmt.executeQuery();
			while (rs.next()) {
				WorkflowNode node = new WorkflowNode();
				node.setNodeId(rs.getInt("WFN_ID"));
				node.setObjectId(rs.getInt("OBJECT_ID"));
				node.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
				nodeStatuses.add(node);
			}
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: getWorkflowNodesStatus   "), e);
		} finally {
			ADSConnectionPool.release(rs, stmt);
			if (!isJoinTxn) {
				ADSConnectionPool.release(conn);
			}
		}

		return nodeStatuses;
	}

	/**
	 * Batch-deletes the status rows of every node by object id and object type id, then handles
	 * history on the same connection. With createHistory true it deletes status-change history for
	 * the collected object ids, using the first node's type, so the list must not be empty; with
	 * false it adds one history event per node whose workflow id is positive.
	 */
	public final RequestStatus deleteWorkflowStatuses(List<WorkflowNode> nodes ,boolean createHistory, Connection conn, boolean isJoinTxn) {
		RequestStatus status = new RequestStatus();
		PreparedStatement ps = null;
		List<Integer> objectIds = new ArrayList<>();
		try {
			if ((conn == null) || (!isJoinTxn)) {
				conn = ADSConnectionPool.getConnection();
				isJoinTxn = false;
			}
			String query = "com.ads.workflowmanager.dao.deleteworkflowstatusbyobjectids";

			ps = SqlQueryLoader.prepareStatement(conn, query);
			for (WorkflowNode node : nodes) {
				ps.setInt(1, node.getObjectId());
				ps.setInt(2, node.getObjectTypeId());
				objectIds.add(node.getObjectId());
				ps.addBatch();
			}
			ps.executeBatch();
			ps.getUpdateCount();
			if(createHistory)
			{
			HistoryDao.deleteHistoryEventsByHistoryType(objectIds, nodes.get(0).getObjectTypeId(), DatabaseUtil.historyTypeStatusChange,conn,true);
			}else
			{
				List<HistoryForm> historyForms=new ArrayList<>();
				for(WorkflowNode node : nodes)
				{
					if(node.getWfId() > 0)
					{
						HistoryForm historyForm=new HistoryForm();
						historyForm.setHistoryTypeId(DatabaseUtil.historyTypeStatusChange);
						historyForm.setObjectId(ApplicationUtil.parseInt(node.getObjectId()));
						historyForm.setObjectTypeId(ApplicationUtil.parseInt(node.getObjectTypeId()));
						historyForm.setHistoryDescription(node.toString());
						// Uses the instance field, not a method argument, so a DAO built with the
						// no-argument constructor records "System" as the user.
						historyForm.setUserId(userDetails!=null ? userDetails.getUserId() : "System");
						historyForms.add(historyForm);
					}
				}
				// Passes the possibly updated isJoinTxn, so when this method opened its own
				// connection the history call is told it is not joining a transaction.
				HistoryDao.addHistoryEventsWithConnection(historyForms, conn, isJoinTxn);
			}
			status.setRequestSuccess(true);
			status.setStatusMessage("Workflow Status Deleted Successfully");
		} catch (SQLException e) {
			logger.error("Exception Occured in deleteWorkFlowStatus method - {}", e.getMessage());
			status.setStatusMessage("Failure in deleting the Workflow Status");
		} finally {
			// The result set slot is null because this method never opens one; only the statement
			// is closed here.
			ADSConnectionPool.release(null, ps);
			if (!isJoinTxn) {
				ADSConnectionPool.release(conn);
			}
		}

		return status;
	}
	
	/**
	 * Wraps the single id in a one-element list built through an anonymous ArrayList subclass;
	 * that subclass declares serialVersionUID because ArrayList is Serializable.
	 */
	public final RequestStatus applyActionToObject(Integer objectId, int objectTypeId, ActionPerformed actionPerformed, Connection conn, boolean isJoinTxn)
	{
		return applyActionToObjects(new ArrayList<Integer>() {private static final long serialVersionUID = 1L;{add(objectId);}}, objectTypeId, actionPerformed, conn, isJoinTxn);
	}

	/**
	 * Runs the action as the user returned by ApplicationUtil.getCurrentUser().
	 */
	public final RequestStatus applyActionToObjects(List<Integer> objectIds, int objectTypeId, ActionPerformed actionPerformed, Connection conn, boolean isJoinTxn) {
		return applyActionToObjectsAs(objectIds, objectTypeId, actionPerformed, conn, isJoinTxn, ApplicationUtil.getCurrentUser());
	}
	/**
	 * The userDetails parameter shadows the field and is what RoleGroupCache and the workflow
	 * trigger use. When status rows exist, the action is applied and counted; when none exist,
	 * certain object types may have their create trigger fired again instead.
	 */
	public final RequestStatus applyActionToObjectsAs(List<Integer> objectIds, int objectTypeId, ActionPerformed actionPerformed, Connection conn, boolean isJoinTxn, UserDetails userDetails) {
		RequestStatus status = new RequestStatus();
		try {
			// The same connection and isJoinTxn flag go to the lookup, the delete and each
			// performAction call, so a joined transaction covers all of them.
			List<WorkflowNode> objectStatuses = getObjectCurrentStatuses(objectIds, objectTypeId, conn, isJoinTxn);
			RoleGroupCache cache = new RoleGroupCache(userDetails);
			if (!objectStatuses.isEmpty()) {
				
				int objectsProcessed = 0;
				String statusNodeName=null;
				// Chooses the label used in the history comment; for example an object type equal
				// to MM_MAPPING_ID yields "<b>(System Generated)</b> Mapping updated.", and any
				// unlisted type becomes "Custom Object".
				if(objectTypeId == Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID))
				{
					statusNodeName="Mapping";
				}
				else if(objectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID))
				{
					statusNodeName="Environment";
				}
				else if(objectTypeId == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID))
				{
					statusNodeName="Table";
				}
				else if(objectTypeId == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID))
				{
					statusNodeName="Column";
				}
				else if(objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_ID))
				{
					statusNodeName="Business Term";
				}
				else if(objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_RULE_ID))
				{
					statusNodeName="Business Rule";
				}
				else if(objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID))
				{
					statusNodeName="Business Policy";
				}
				else
				{
					statusNodeName="Custom Object";
				}
				String historyDescription = String.format("<b>(System Generated)</b> %s updated.",statusNodeName);
				// In the DELETED branch every found status row counts as processed when
				// deleteWorkflowStatuses succeeds.
				if (actionPerformed == ActionPerformed.DELETED) {
					RequestStatus deleteStatus = deleteWorkflowStatuses(objectStatuses, true, conn, isJoinTxn);
					if (deleteStatus.isRequestSuccess()) {
						objectsProcessed = objectStatuses.size();
					}
				} else {
					
					for (WorkflowNode node : objectStatuses) {
						
						// Objects already at their draft node count as processed
						if(node.getNodeId() == node.getOldWorkflowNodeId()) {
							objectsProcessed++;
							continue;
						}
						
						node.setComments(historyDescription);
						node.setActionPerformed(actionPerformed);					

						// The node carries both the draft node and the old node from
						// getObjectCurrentStatuses, plus the comment and action set just above;
						// only a successful RequestStatus increments the count.
						RequestStatus updateStatus = cache.performAction(node, conn, isJoinTxn);
						if(updateStatus.isRequestSuccess()) {
							objectsProcessed++;
						}
					}
				}
				
				// Compared against the requested ids, not the found rows: for 5 ids where 3 are
				// processed the status is successful with the partial message, and 0 processed
				// leaves success unset with no message.
				if(objectsProcessed == objectIds.size()) {				
					status.setRequestSuccess(true);				
					status.setStatusMessage("Workflow Status Deleted Successfully");
				}else if (objectsProcessed > 0){
					status.setRequestSuccess(true);				
					status.setStatusMessage("Workflow Status Deleted Partially");
				}
			} else if(objectTypeId == ApplicationUtil.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) ||
                    objectTypeId == ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID) ||
                    objectTypeId == ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID) ||
                    objectTypeId == ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID)  ||
                    objectTypeId == ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID)||
                    objectTypeId == ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID)	  ||
  		   	   		!("-1".equals(MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, (objectTypeId+"")))) ) {
				for (Integer objectId : objectIds) {
					 HistoryForm historyForm = HistoryDao
		                        .getLastStatusChangeHistoryWithConnection(objectId, objectTypeId, ApplicationUtil.historyType.get("STATUSCHANGE"), conn, isJoinTxn);

		                JSONObject historyDesc=null;
		                // The workflow is triggered only when the last status-change history
		                // description contains "fromWFNId" and parses as a JSON object with at
		                // least one key; text that is not valid JSON throws and is caught below.
		                if ((historyForm.getHistoryDescription() != null)
		                        && (historyForm.getHistoryDescription().contains("fromWFNId") )
		                        && (historyDesc = new JSONObject(historyForm.getHistoryDescription())).length() > 0) {
		                            WorkflowTriggers.triggerWorkflow(objectId, objectTypeId, WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, userDetails.getUserId());
		                }
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in deleteWorkFlowStatus method "+e.getMessage(),e);
			status.setStatusMessage("Failure in deleting the Workflow Status");
		} 

		return status;
	}

	/**
	 * Loads action details for a workflow id and node type. Every row overwrites the same node, so
	 * the last row wins, and with no rows a blank WorkflowNode is returned.
	 */
	public static WorkflowNode getWorkflowActionDetails(int wfId, String nodeType) {
		ResultSet rs = null;
		PreparedStatement stmt = null;
		Connection con = null;

		WorkflowNode node = new WorkflowNode();
		try {
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con,
					"com.ads.workflowmanager.dao.workflownodedao.getactiondetailsbywfid");
			stmt.setInt(1, wfId);
			stmt.setString(2, nodeType);

			rs = stmt.executeQuery();
			while (rs.next()) {
				node.setNodeId(rs.getInt("WFN_ID"));
				node.setStatusTitle(rs.getString("STATUS_TITLE"));
				node.setNodeName(rs.getString("NODE_NAME"));
				node.setNodeType(rs.getString("NODE_TYPE"));
				node.setWfId(rs.getInt("WF_ID"));
			}
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: getWorkflowActionDetails   "), e);
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}
		return node;
	}

	/**
	 * Returns, for each object that has a status row, a node whose nodeId is the draft node and
	 * whose oldWorkflowNodeId is the current node, together with titles, from and to names and the
	 * workflow group.
	 */
	private List<WorkflowNode> getObjectCurrentStatuses(List<Integer> objectIds, int objectTypeId, Connection conn, boolean isJoinTxn) {
		ResultSet rs = null;
		PreparedStatement stmt = null;
		List<WorkflowNode> nodes = new ArrayList<>();

		try {
			if (conn == null || !isJoinTxn) {
				conn = ADSConnectionPool.getConnection();
				isJoinTxn = false;
			}

			// Large id lists are split into chunks and queried recursively
			if(ADSConnectionPool.getDatabaseType() == DatabaseType.ORACLE) {
			     if(objectIds.size() > 200) {
				     
					    List<List<Integer>> objectIdSubLists = Lists.partition(objectIds, 200);
					    for(List<Integer> objectIdSubList : objectIdSubLists)
					    {
					     // When this call opened its own connection, isJoinTxn is already false,
					     // so each recursive call also opens and releases its own connection
					     // rather than reusing this one.
					     nodes.addAll(getObjectCurrentStatuses(objectIdSubList,objectTypeId,conn,isJoinTxn));
					    }

					    return nodes;
					   }
			     }
			     else
			     {
			     if(objectIds.size() > 1000) {
				     
				    List<List<Integer>> objectIdSubLists = Lists.partition(objectIds, 1000);
				    for(List<Integer> objectIdSubList : objectIdSubLists)
				    {
				     nodes.addAll(getObjectCurrentStatuses(objectIdSubList,objectTypeId,conn,isJoinTxn));
				    }

				    return nodes;
				   }				
					
			     }
			
			stmt = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.workflownodedao.getobjectcurrentstatuswithdraftdetails");

			stmt.setInt(1, objectTypeId);
			// The ids travel as one comma-separated string bound to a single parameter, for
			// example [4, 9, 12] becomes "4,9,12", which is why the list length is capped above.
			stmt.setString(2, org.apache.commons.lang3.StringUtils.join(objectIds.iterator(), ","));
			rs = stmt.executeQuery();

			while (rs.next()) {
				WorkflowNode node = new WorkflowNode();
				node.setNodeId(rs.getInt("DRAFT_WFN_ID"));
				node.setWfId(rs.getInt("WF_ID"));
				node.setNodeName(rs.getString("DRAFT_NODE_STAGE_TITLE"));
				node.setNodeType(rs.getString("DRAFT_NODE_TYPE"));
				node.setObjectId(rs.getInt("OBJECT_ID"));
				node.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
				node.setOldWorkflowNodeId(rs.getInt("WFN_ID"));
				node.setOldWorkflowNodeName(rs.getString("NODE_STAGE_TITLE"));
				node.setFromNode(rs.getString("FROM_NODE"));
				node.setToNode(rs.getString("DRAFT_TO_NODE"));
				node.setFromStatus(rs.getString("NODE_STAGE_TITLE"));
				node.setToStatus(rs.getString("DRAFT_NODE_STAGE_TITLE"));
				node.setWfgId(rs.getInt("WFG_ID"));
				nodes.add(node);
			}
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: getWorkflowActionDetails   "), e);
		} finally {
			// The connection is left out here so that it is released only when this call opened
			// it.
			ADSConnectionPool.release(rs, stmt, null);
			if (!isJoinTxn) {
				ADSConnectionPool.release(conn);
			}
		}

		return nodes;
	}

	/**
	 * Batch-updates each object's status row to its node id, keyed by object id and object type
	 * id, and reports success when at least one row changed.
	 */
	public static RequestStatus updateWorkflowStages(List<WorkflowNode> nodes, Connection conn, boolean isJoinTxn) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement stmt = null;
		try {
			if (isJoinTxn && conn != null) {
			} else {
				conn = ADSConnectionPool.getConnection();
				isJoinTxn = false;
			}

			stmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.workflowmanager.dao.WorkflowStageDAO.updateWorkflowStaus");

			for (WorkflowNode node : nodes) {
				stmt.setInt(1, node.getNodeId());
				stmt.setInt(2, node.getObjectId());
				stmt.setInt(3, node.getObjectTypeId());
				stmt.addBatch();
			}

			int[] recordCountAfterExecute = stmt.executeBatch();
			int updatedRecords = stmt.getUpdateCount();
			// getUpdateCount can be -1 after a batch, in which case the per-statement counts are
			// summed instead; for example counts of 1, 0 and 1 give 2, which counts as success.
			updatedRecords = updatedRecords < 0 ? IntStream.of(recordCountAfterExecute).sum()
					: updatedRecords;

			if (updatedRecords > 0) {
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
			}

		} catch (Exception e) {
			logger.error("Exception Occured during the update actioin statuses", e);
		} finally {
			ADSConnectionPool.release(stmt);
			if (!isJoinTxn) {
				ADSConnectionPool.release(conn);
			}
		}

		return requestStatus;
	}

	/**
	 * Looks up status rows for the given node ids and object type on its own pooled connection,
	 * always closing it, and returns every row as a node with object, node, status title and
	 * workflow group.
	 */
	public static List<WorkflowNode> getWorkflowNodesByIds(String objectTypeId, List<Integer> nodeIds) {
		List<WorkflowNode> nodes = new ArrayList<>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection con = null;

		try {
			ps = SqlQueryLoader.prepareStatement(con = ADSConnectionPool.getConnection(),
					"com.ads.workflowmanager.dao.workflowdao.getwfnodesbywfnids");
			// Ids are sent in chunks of 1000, or 400 on Oracle, through the same prepared
			// statement; for example 900 ids on Oracle run three queries of 400, 400 and 100. An
			// empty id list runs no query and returns an empty list.
			int listSize = 1000;
			if (ADSConnectionPool.getDatabaseType() == DatabaseType.ORACLE) {
				listSize = 400;
			}
			List<List<Integer>> wfNodeIdSubLists = Lists.partition(nodeIds, listSize);
			for (List<Integer> wfNodeIdSubList : wfNodeIdSubLists) {
				ps.setString(1, objectTypeId);
				ps.setString(2, org.apache.commons.lang3.StringUtils.join(wfNodeIdSubList.iterator(), ","));
				rs = ps.executeQuery();
				while (rs.next()) {
					WorkflowNode node = new WorkflowNode();
					node.setObjectId(rs.getInt("OBJECT_ID"));
					node.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
					node.setNodeId(rs.getInt("WFN_ID"));
					node.setStatusTitle(rs.getString("STATUS_TITLE"));
					node.setWfgId(rs.getInt("WFG_ID"));
					nodes.add(node);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in the getWorkflowNodes method ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return nodes;
	}
	
	/**
	 * Deletes the column-type status rows belonging to one environment, then the matching
	 * status-change history rows, in that order on one connection.
	 */
	public static RequestStatus deleteAllColumnStatusesByEnv(int objectId, Connection con, boolean isJoinTxn) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement stmt = null;

		try {
			if (!isJoinTxn || con == null) {
				con = ADSConnectionPool.getConnection();
				isJoinTxn = false;
			}
			stmt = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.dao.deleteallcolumnworkflowstatusesbyenv");
			stmt.setString(1, AMMObjectTypes.SM_COLUMN_ID);
			stmt.setInt(2, objectId);
			stmt.executeUpdate();
			
			// The first statement is released before the variable is reused, because finally can
			// only release whichever statement the variable holds last.
			ADSConnectionPool.release(stmt);
			
			stmt = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.dao.deleteallcolumnworkflowstatuseshistbyenv");
			stmt.setString(1, AMMObjectTypes.SM_COLUMN_ID);
			stmt.setInt(2, DatabaseUtil.historyTypeStatusChange);		
			stmt.setInt(3, objectId);
			stmt.executeUpdate();			
			
			requestStatus.setRequestSuccess(true);		

		} catch (Exception e) {
			logger.error("Exception Occured during deleteAllColumnWorkflowStatusesByEnv ", e);
			// On failure the message and stack trace are copied into the status so the caller can
			// show them; success stays unset.
			requestStatus.setStatusMessage(e.getMessage());
			requestStatus.setStatusDescription(ApplicationUtil.printStackTrace(e.getStackTrace()));
		} finally {
			ADSConnectionPool.release(stmt);
			if (!isJoinTxn) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}
	
	/**
	 * Removes, for one environment, the table-type status rows, then the table workflow
	 * assignments, then the status-change history rows, in that order on one connection.
	 */
	public static RequestStatus deleteAllTableStatusesByEnv(int objectId, Connection con, boolean isJoinTxn) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement stmt = null;
		PreparedStatement tableWfAssignmentStmt = null;
		try {
			if (!isJoinTxn || con == null) {
				con = ADSConnectionPool.getConnection();
				isJoinTxn = false;
			}
			stmt = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.dao.deletealltableworkflowstatusesbyenv");
			stmt.setString(1, AMMObjectTypes.SM_TABLE_ID);
			stmt.setInt(2, objectId);
			stmt.executeUpdate();
			
			ADSConnectionPool.release(stmt);
			
			// This statement is built from SqlQueryLoader.getQuery and con.prepareStatement rather
			// than SqlQueryLoader.prepareStatement, and is held in its own variable so finally can
			// release it separately.
			tableWfAssignmentStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.workflowmanager.dao.deletealltableworkflowassignmentbyenv"));
			tableWfAssignmentStmt.setString(1, AMMObjectTypes.SM_TABLE_ID);
			tableWfAssignmentStmt.setInt(2, objectId);
			tableWfAssignmentStmt.executeUpdate();
			
			ADSConnectionPool.release(tableWfAssignmentStmt);
			
			stmt = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.dao.deletealltableworkflowstatuseshistbyenv");
			stmt.setString(1, AMMObjectTypes.SM_TABLE_ID);
			stmt.setInt(2, DatabaseUtil.historyTypeStatusChange);		
			stmt.setInt(3, objectId);
			stmt.executeUpdate();			
			
			requestStatus.setRequestSuccess(true);		

		} catch (Exception e) {
			logger.error("Exception Occured during deleteAllTableWorkflowStatusesByEnv ", e);
			requestStatus.setStatusMessage(e.getMessage());
			requestStatus.setStatusDescription(ApplicationUtil.printStackTrace(e.getStackTrace()));
		} finally {
			ADSConnectionPool.release(tableWfAssignmentStmt);
			ADSConnectionPool.release(stmt);
			if (!isJoinTxn) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}
	
	/**
	 * Deletes workflow configuration rows for one role id on a pooled connection that is always
	 * released; success and its message are set only when at least one row was deleted.
	 */
	public static RequestStatus deleteWorkflowConfig(String roleid) {
		RequestStatus status = new RequestStatus();
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String query = "com.ads.workflowmanager.dao.deleteWorkFlowConfig";
			ps = SqlQueryLoader.prepareStatement(conn = ADSConnectionPool.getConnection(), query);
			ps.setString(1, roleid);
			int executionStatus = ps.executeUpdate();
			if (executionStatus > 0) {
				status.setRequestSuccess(true);
				status.setStatusMessage("Workflow Status Deleted Successfully");
			}
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured in method deleteWorkFlowConfig  During Deleting a Role for RoleId:  " + roleid),
					e);
		} finally {
			ADSConnectionPool.release(null, ps, conn);
		}
		return status;
	}
	
	/**
	 * Shared by every method above, both static and instance, for error logging.
	 */
	private static final Logger logger = LogManager.getLogger(WorkflowStatusDao.class);

}
