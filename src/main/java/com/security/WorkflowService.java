/*
 * Acts as a service layer over workflow definitions, workflow assignments of objects, and the
 * status history those assignments produce. Most static methods create a fresh NodeEmailSettings
 * and hand their arguments straight to it. The instance methods use the UserDetails given to the
 * constructor for permission checks and for the user id stamped on each history row. Assignment,
 * update, reassignment and migration turn the map or node list they get back into HistoryForm
 * rows, written through HistoryDao. migrateWorkflows runs many removals, assignments and status
 * moves on one pooled connection, committing or rolling back once at the end.
 * getWorkflowLogWithRolesAndUsers turns a stored workflow template into a node-and-link graph
 * enriched with role, user and history data.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.vo.Workflow;
import com.ads.workflowmanager.vo.WorkflowAssignment;
import com.ads.workflowmanager.vo.WorkflowNodeObject;
import com.ads.workflowmanager.vo.WorkflowReAssignment;
import com.cs.cmm.util.dao.HistoryForm;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Maps;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static methods need no user context; the instance methods rely on the user details held by this
 * object.
 */
public class WorkflowService {
	private static final Logger logger = LogManager.getLogger(WorkflowService.class);
	/**
	 * Supplies the user id for every history row written by instance methods and the user for
	 * permission checks; it is also handed on to TriggerStatusLoader, RoleGroupCache and
	 * NodeEmailSettings.
	 */
	public final UserDetails userDetails;
	public WorkflowService(UserDetails vo) {
		this.userDetails = vo;
	}

	/**
	 * This method is used to save the workflow details.
	 */
	public final RequestStatus saveWorkflow(Workflow workflow) {	
		// Stays null only if saveWorkflow itself throws NumberFormatException; a failure in the
		// later parse returns the DAO status without the success message.
		RequestStatus vo = null;
		NodeEmailSettings dao = new NodeEmailSettings();
		try {
			vo = dao.saveWorkflow(workflow);
			if (vo.isRequestSuccess()) {
				// On success the status's user object holds the generated id, unboxed here; it is
				// set on the workflow before toString so the history text includes it.
				int workflowId = (int) vo.getUserObject();
				workflow.setId(workflowId);
				// Every "null" substring is removed from the description, so a field printed as
				// "folder=null" is stored as "folder=".
				HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeAdd, workflow.toString().replaceAll("null", ""), workflowId, 
						Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_ID), userDetails.getUserId());
				vo.setStatusMessage("Workflow is created successfully");
			} else
				vo.setStatusMessage("Failed to save Workflow");
		} catch (NumberFormatException e) {
			logger.error("Exception Occured in method addWorkflow : {}", e.getMessage());
		}
		return vo;
	}

	/**
	 * This method is used to validate workflows for given WFG_ID.
	 */
	public static RequestStatus validateOrGetWorkflow(int wfgId, String action) {
		RequestStatus vo;
		NodeEmailSettings dao = new NodeEmailSettings();
		// The comparison is case-insensitive and null-tolerant: "validate" validates, while null
		// or any other action loads the workflow group.
		if ("VALIDATE".equalsIgnoreCase(action)) {
			vo = dao.validateWorkflows(wfgId);
		} else {
			vo = dao.loadWorkflowGroup(wfgId);
		}
		return vo;
	}

	/**
	 * This method is used to fetch the workflow details.
	 */
	public static RequestStatus fetchWorkflow(int workflowId) {
		NodeEmailSettings dao = new NodeEmailSettings();
		return dao.fetchWorkflow(workflowId);
	}

	/**
	 * This method is used to load workflows.
	 */
	public static JSONArray loadWorkflows() {
		NodeEmailSettings dao = new NodeEmailSettings();
		// Returns null, not an empty array, when the DAO throws.
		JSONArray jArray = null;
		try {
			jArray = dao.loadWorkflows();
		} catch (Exception e) {
			logger.error("Exception Occured in method loadWorkflows : {}", e.getMessage());
		}
		return jArray;
	}

	/**
	 * This method is used to edit the workflow.
	 */
	public static JSONObject editWorkflow(String workflow) {
		// Returns null if the DAO throws.
		JSONObject updateStatus = null;
		NodeEmailSettings dao = new NodeEmailSettings();
		try {
			updateStatus = dao.editWorkflow(workflow);
		} catch (Exception e) {
			logger.error("Exception Occured in method editWorkflow : {}", e.getMessage());
		}
		return updateStatus;
	}

	/**
	 * This method used to assign workflow node based on the object and its type.
	 */
	public final RequestStatus assignNodes(List<WorkflowAssignment> wfAssignmentList, boolean isAdminRole,
			Connection connection, boolean isTransactionEnabled) {

		RequestStatus requestStatus = null;
		// Only the first assignment in the list is checked for permission; a null or empty list
		// skips the check and goes straight to the DAO.
		if (!CollectionUtils.isEmpty(wfAssignmentList)) {
			WorkflowAssignment workflowAssignment = wfAssignmentList.get(0);
			// An object type id of -1 or a type not subject to access checks passes without the
			// role/user lookup.
			if (workflowAssignment.getObjectTypeId() != -1 && ApplicationUtil.isAccessCheckObject(workflowAssignment.getObjectTypeId())
					&& !ApplicationUtil.isRoleOrUserPermitted("" + workflowAssignment.getObjectId() ,"" + workflowAssignment.getObjectTypeId(),"", userDetails)) {
				// Returned before any DAO call, so nothing is written and only the message is set
				// on this status.
				RequestStatus status = new RequestStatus<>();
				status.setStatusMessage("User does not have required permission.");
				return status;
			}
		}

		NodeEmailSettings obj = new NodeEmailSettings();
		// On success the user object is a map whose keys become history object ids and whose
		// values become history descriptions.
		requestStatus = obj.assignNodes(wfAssignmentList, isAdminRole, connection, isTransactionEnabled);
		if (requestStatus.isRequestSuccess()) {
			// The cast is unchecked; the user object must be a HashMap or this line throws
			// ClassCastException.
			HashMap<Integer, String> historyMap = (HashMap<Integer, String>) requestStatus.getUserObject();
			Iterator<Map.Entry<Integer, String>> entries = historyMap.entrySet().iterator();
			List<HistoryForm> list = new ArrayList<>(historyMap.size());
			HistoryForm historyForm;
			// Both ids are resolved once before the loop, so every row shares the same object type
			// and history type.
			int objectTypeId =  Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_ASSIGNEMENT_ID);
			int historyTypeId = ApplicationUtil.historyType.get("ASSIGNMENT");
			while (entries.hasNext()) {
				Map.Entry<Integer, String> entry = entries.next();
				historyForm = new HistoryForm();
				historyForm.setHistoryTypeId(historyTypeId);
				historyForm.setHistoryDescription(entry.getValue().toString());
				historyForm.setObjectId(entry.getKey());
				historyForm.setObjectTypeId(objectTypeId);
				historyForm.setUserId(userDetails.getUserId());
				list.add(historyForm);
			}
			// History rows go through the caller's connection and transaction flag, so with a
			// transaction they commit or roll back with the assignment; the returned status is now
			// the history result, not the assignment result.
			requestStatus = HistoryDao.addHistoryEventsWithConnection(list, connection, isTransactionEnabled);
			if (requestStatus.isRequestSuccess()) {
				requestStatus.setStatusMessage("Node is assigned Successfully");
			}
		} else {
			// Only a failed DAO call reaches here; a failed history write keeps whatever message
			// HistoryDao set.
			requestStatus.setStatusMessage("Node assignment failed");
		}

		return requestStatus;
	}

	/**
	 * This method is used to fetch the workflow JSON.
	 */
	public static JSONObject fetchWorkflowJson(String objectId, String objectTypeId, String objectState, String name) {
		NodeEmailSettings dao = new NodeEmailSettings();
		return dao.fetchWorkflowJson(objectId, objectTypeId, objectState, name);
	}

	/**
	 * This method is used to get the workflow assignments.
	 */
	public static List<WorkflowAssignment> getWorkflowAssignments(String wfIdAndAsgnmtId) {
		NodeEmailSettings dao = new NodeEmailSettings();
		return dao.getWorkflowAssignments(wfIdAndAsgnmtId);
	}

	/**
	 * This method is used to delete the assignment.
	 */
	public static RequestStatus deleteAssignment(int assignmentId) {
		NodeEmailSettings dao = new NodeEmailSettings();
		// On success the history events filed under this assignment id and the assignment object
		// type are deleted as well.
		RequestStatus vo = dao.deleteAssignment(assignmentId);
		if (vo.isRequestSuccess()) {
			HistoryDao.deleteHistoryEvent(assignmentId, Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_ASSIGNEMENT_ID));
			vo.setStatusMessage("Assignment is deleted successfully");
		} else {
			vo.setStatusMessage("Assignment deletion failed");
		}
		return vo;
	}

	/**
	 * This method is used to remove the assignment based on object.
	 */
	public final RequestStatus removeAssignment(int assignmentId, int objectId, Connection connection, boolean isTransactionEnabled) {
		// Wraps the single id so the list-based delete path can be reused.
		List<Integer> assignmentIds = new ArrayList<Integer>();
		assignmentIds.add(assignmentId);
		// deleteAssignments already sets these same messages; they are set again here.
		RequestStatus status = deleteAssignments( assignmentIds, objectId, connection, isTransactionEnabled);
		if (status.isRequestSuccess()){
			status.setStatusMessage("Assignment is deleted successfully");			
		} else {
			status.setStatusMessage("Assignment deletion failed");
		}
		return status;
	}

	/**
	 * This method is used to delete the assignments.
	 */
	public static RequestStatus deleteAssignments(List<Integer> asngmntIds, int objectId, Connection connection, boolean isTransactionEnabled) {
		NodeEmailSettings dao = new NodeEmailSettings();
		RequestStatus vo = dao.deleteAssignments(asngmntIds, objectId, connection, isTransactionEnabled);
		if (vo.isRequestSuccess())
			vo.setStatusMessage("Assignment is deleted successfully");
		else
			vo.setStatusMessage("Assignment deletion failed");
		return vo;
	}

	/**
	 * This method is used to update the assignments.
	 */
	public final RequestStatus updateAssignments(List<WorkflowAssignment> assignments, Connection connection, boolean isTransactionEnabled) {
		NodeEmailSettings dao = new NodeEmailSettings();
		// On success the user object maps each changed assignment id to its change description.
		RequestStatus requestStatus = dao.updateAssignments(assignments, connection, isTransactionEnabled);
		if (requestStatus.isRequestSuccess()) {
			HashMap<Integer, String> updatedAssignments = (HashMap<Integer, String>) requestStatus.getUserObject();
			// With an empty map no history is written and the message stays as the DAO set it.
			if (!updatedAssignments.isEmpty()) {
				for (Map.Entry<Integer, String> assignment : updatedAssignments.entrySet()) {
					// One edit history row per updated assignment, written on the same connection
					// and transaction flag as the update.
					HistoryDao.insertHistoryEventWithConnection(DatabaseUtil.historyTypeEdit, assignment.getValue().toString(), assignment.getKey(), Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_ASSIGNEMENT_ID),
							userDetails.getUserId(), connection, isTransactionEnabled);
				}
				requestStatus.setStatusMessage("Assignment(s) updated successfully");
			}
		} else {
			requestStatus.setStatusMessage("Assignment(s) updation failed");
		}
		return requestStatus;
	}

	/**
	 * This method is used to update the workflow thumbnail.
	 */
	public static boolean updateWorkflowThumbnail(int wfgId, String imgB64) {
		// Stays false for input shorter than two characters, for decode or image read errors, and
		// when the DAO reports no update.
		boolean isUpdated = false;
		try {
			NodeEmailSettings dao = new NodeEmailSettings();
			// An empty or one-character string skips all work; a null string throws here and is
			// caught below.
			if (imgB64.length() > 1) {
				byte[] bytes = Base64.getDecoder().decode(imgB64);
				// ImageIO.read returns null for data in an unrecognised image format, which makes
				// the next line throw and the method return false.
				BufferedImage originalImg = ImageIO.read(new ByteArrayInputStream(bytes));
				int w = originalImg.getWidth();
				int h = originalImg.getHeight();
				// The square side is the larger dimension; for a 400x300 image dim is 400 and the
				// image is drawn at x 0, y (400-300)/2 = 50.
				int dim = w > h ? w : h;
				// The white fill of an RGB canvas pads the shorter side; only vertical offset is
				// applied, so a tall image sits at the left edge with white to its right.
				BufferedImage squareImg = new BufferedImage(dim, dim, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = squareImg.createGraphics();
				g.setColor(Color.white);
				g.fillRect(0, 0, dim, dim);
				g.drawImage(originalImg, 0, (dim - h) / 2, w, h, null);
				g.dispose();
				// The padded square is then scaled to a fixed 256x256 thumbnail, so the aspect
				// ratio survives only through the padding.
				BufferedImage newImg = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
				Graphics2D newG = newImg.createGraphics();
				newG.setColor(Color.white);
				g.fillRect(0, 0, 256, 256);
				newG.drawImage(squareImg, 0, 0, 256, 256, null);
				newG.dispose();

				ByteArrayOutputStream output = new ByteArrayOutputStream();
				// The thumbnail is stored as PNG bytes.
				ImageIO.write(newImg, "png", output);
				output.flush();
				isUpdated = dao.updateWorkflowThumbnail(wfgId, output.toByteArray());
			}
		} catch (Exception e) {
			logger.error("Exception Occured in method updateWorkflowThumbnail : {}", e.getMessage());
		}
		return isUpdated;
	}

	/**
	 * This method is used to getWorkflowJson.
	 */
	public static JSONObject getWorkflowJson(String workflowId, String userName) {
		NodeEmailSettings dao = new NodeEmailSettings();
		// A null connection is passed, leaving connection handling to the DAO.
		return dao.loadWorkflowData(workflowId, userName, null);
	}

	/**
	 * This method is used to load the workflow data.
	 */
	public static JSONObject loadWorkflowData(String workflowId, String userName, Connection connection) {
		NodeEmailSettings dao = new NodeEmailSettings();
		return dao.loadWorkflowData(workflowId, userName, connection);
	}

	/**
	 * This method is used to load the assignment log.
	 */
	public static JSONObject loadAssignmentLog(int objectId, int objectTypeId, Connection connection, boolean isTransactionEnabled) {
		NodeEmailSettings dao = new NodeEmailSettings();
		return dao.loadAssignmentLog(objectId, objectTypeId, connection, false);
	}

	/**
	 * This method is used to load the assigement logs.
	 */
	public static JSONObject loadAssignmentLogs(List<Integer> objectIds, int objectTypeId, Connection connection, boolean isTransactionEnabled) {
		NodeEmailSettings dao = new NodeEmailSettings();
		// The caller's connection and transaction flag are passed through unchanged.
		return dao.loadAssignmentLogs(objectIds, objectTypeId, connection, isTransactionEnabled);
	}

	/**
	 * This method used to get the workflow logs with roles and users.
	 */
	public final JSONObject getWorkflowLogWithRolesAndUsers(JSONObject workflowLog) {
		// Starts empty; it is filled only when a template is loaded, and an empty result selects
		// the no-data model at the end.
		JSONObject data = new JSONObject();
		// These lowercase arrays collect the output, while itemArray and linkArray further down
		// hold the template input being read.
		JSONArray itemarray = new JSONArray();
		JSONArray linkarray = new JSONArray();
		JSONObject rolesNode = null;
		JSONArray rolesListNode = null;
		JSONObject rolesElement = null;
		JSONArray userListNode = null;
		JSONObject userElement = null;
		JSONObject linkElement = null;
		// These -1 defaults are used when the corresponding key is missing from the request.
		Integer parentObjectId = -1;
		Integer parentObjectTypeId = -1;
		String parentObjectTypeName = "";
		Integer objectId = -1;
		Integer objectTypeId = -1;
		Boolean viewRolesAndUsers = Boolean.FALSE;
		String fromFlag ="" ;
		try {
			// A trigger id of 0 means no workflow was found, which leads to the no-data model.
			int wfTriggerId = 0;
			int wfgId = 0;
			int triggerTypeId = -1;

			if (workflowLog.has("parentObjectId"))
				parentObjectId = workflowLog.getInt("parentObjectId");

			// The parent type name is resolved from the master lookup only when the parent type id
			// is present.
			if (workflowLog.has("parentObjectTypeId")) {
				parentObjectTypeId = workflowLog.getInt("parentObjectTypeId");
				parentObjectTypeName = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, parentObjectTypeId.toString());
			}

			if (workflowLog.has("objectId"))
				objectId = workflowLog.getInt("objectId");

			if (workflowLog.has("objectTypeId")) {
				objectTypeId = workflowLog.getInt("objectTypeId");
				// triggerTypeId is only used by the viewWorkflow status path below.
				triggerTypeId = workflowLog.getInt("objectTypeId");
			}

			if (workflowLog.has("showUsersAndRoles")) {
				viewRolesAndUsers = workflowLog.getBoolean("showUsersAndRoles");
			}

			if (workflowLog.has("fromFlag")) {
				fromFlag = String.valueOf(workflowLog.get("fromFlag"));
			}
			TriggerStatusLoader wTSObj = new TriggerStatusLoader(userDetails);

			NodeEmailSettings dao = new NodeEmailSettings();
			JSONObject wfgObj = new JSONObject();
			// In viewWorkflow mode all ids and names come from the request, which must then carry
			// workflowId, wfgId, workflowName and workflowFolderName or a JSONException ends
			// processing.
			if("viewWorkflow".equals(fromFlag)) {
				BusinessObjectImporter boi = new BusinessObjectImporter(userDetails);
				wfTriggerId = workflowLog.getInt("workflowId");
				wfgObj.put("WFG_ID", workflowLog.getInt("wfgId"));
				wfgObj.put("WF_NAME", String.valueOf(workflowLog.get("workflowName")));
				wfgObj.put("WF_FOLDER_NAME", String.valueOf(workflowLog.get("workflowFolderName")));
				wfgId = workflowLog.getInt("wfgId");
			}else {
				BusinessObjectImporter boi = new BusinessObjectImporter(userDetails);
				// Otherwise the workflow node JSON is looked up by the object, and WF_ID is
				// optional there.
				wfgObj = dao.getWorkflowNodeJson(objectId, objectTypeId);	
				if(wfgObj.has("WF_ID"))
					wfTriggerId = wfgObj.getInt("WF_ID");
				// The group id comes from the loaded JSON's wfgId value, parsed from its string
				// form; an empty or missing result leaves wfgId at 0.
				JSONObject json = getWorkflowJson(objectId+"", objectTypeId+"");

				if (json != null && json.length() > 0) {
					String id = String.valueOf(json.get("wfgId"));
					wfgId = Integer.parseInt(id);
				}
			}

			// The template is only loaded for a positive trigger id, and wfgObj must then hold
			// WFG_ID, WF_NAME and WF_FOLDER_NAME.
			if (wfTriggerId > 0) {
				data = wTSObj.loadWorkflowTemplate(wfTriggerId, wfgObj.getInt("WFG_ID"));
				data.put("WF_NAME", String.valueOf(wfgObj.get("WF_NAME")));
				data.put("WF_FOLDER_NAME", String.valueOf(wfgObj.get("WF_FOLDER_NAME")));
			}


			/** To show user names and role names when showUsersAndRoles is set. **/
			if(data.length() > 0) {
				// A loaded template must contain both arrays or a JSONException ends processing
				// with the template data returned as is.
				JSONArray itemArray = data.getJSONArray("nodeDataArray");
				JSONArray linkArray = data.getJSONArray("linkDataArray");

				if(itemArray.length() > 0) {

					for(int i = 0; i< itemArray.length(); i++) {
						JSONObject item =  itemArray.getJSONObject(i);

						// Category "T" marks the node whose id is copied to triggerTypeId; with
						// several such nodes the last one wins.
						if("T".equalsIgnoreCase(String.valueOf(item.get("category")))) {
							data.put("triggerTypeId", String.valueOf(item.get("id")));
						}

						/** To show role names **/
						rolesNode = new JSONObject();
						// The roles node key is the node key plus "_RNode", so node "5" gets
						// "5_RNode", which the dotted link below targets.
						rolesNode.put("key", String.valueOf(item.get("key"))+"_RNode");
						rolesNode.put("category", "RolesNode");
						String position = String.valueOf(item.get("loc"));
						String pos[] = position.split(" ");
						// The loc string is "x y"; the roles node sits 60 right and 100 up, so
						// "100 200" becomes "160.0 100.0".
						String newPosition = (Double.parseDouble(pos[0])+60) +" "+(Double.parseDouble(pos[1])-100);
						rolesNode.put("loc", newPosition);
						String roleNames = "";
						// The roles node and its link are added only when the node has RoleNames.
						if(item.has("RoleNames")) {
							roleNames = String.valueOf(item.get("RoleNames"));
							String roles[] = roleNames.split(",");
							rolesListNode = new JSONArray();
							// Splitting an empty string yields one empty element, so the emptiness
							// check keeps "" from becoming a blank role entry.
							if(StringUtils.isNotEmpty(roleNames) && roles.length > 0) {
								for(String role : roles) {
									rolesElement = new JSONObject();
									rolesElement.put("text", role);
									rolesElement.put("fill", "#424bf5");
									rolesListNode.put(rolesElement);
								}
							}

							// RoleGroupNames must be present whenever RoleNames is, since get
							// throws JSONException for a missing key.
							String roleGroupNames = String.valueOf(item.get("RoleGroupNames"));
							String roleGroups[] = roleGroupNames.split(",");
							if(StringUtils.isNotEmpty(roleGroupNames) && roleGroups.length > 0) {
								for(String roleGroup : roleGroups) {
									rolesElement = new JSONObject();
									rolesElement.put("text", roleGroup);
									// Role groups get a different fill from roles so the two can
									// be told apart in the same list.
									rolesElement.put("fill", "#FFA500");
									rolesListNode.put(rolesElement);
								}
							}
							rolesNode.put("Roles", rolesListNode);

							/** To show dotted link between Node and Roles and Users node **/
							linkElement = new JSONObject();
							linkElement.put("from", String.valueOf(item.get("key")));
							linkElement.put("to", String.valueOf(item.get("key"))+"_RNode");
							// DOTEDLINK marks the links from a node to its roles and users nodes,
							// as opposed to TEMPLATELINK for workflow links.
							linkElement.put("category", "DOTEDLINK");
							linkarray.put(linkElement);
							itemarray.put(rolesNode);
						}

						/** To status change details **/
						if("viewWorkflow".equals(fromFlag)) {
							// This runs once per node and replaces itemArray with the returned
							// array; the loop bound is re-read, so iteration continues over the
							// returned array.
							itemArray = wTSObj.addStatusDetails(wfgId, parentObjectId, parentObjectTypeId, triggerTypeId, wfTriggerId, parentObjectTypeName, itemArray);
						}else {
							itemArray = wTSObj.addObjectStatusDetails(wfgId, parentObjectId, parentObjectTypeId, objectId, objectTypeId, wfTriggerId, parentObjectTypeName, itemArray);
						}

						/** To show Users **/
						JSONObject userNode = new JSONObject();
						userNode.put("key", String.valueOf(item.get("key"))+"_UNode");
						userNode.put("category", "UsersNode");
						String positionU = String.valueOf(item.get("loc"));
						String posU[] = positionU.split(" ");
						// The users node sits 220 left and 50 down, so "100 200" becomes "-120.0
						// 250.0".
						String newPositionU = (Double.parseDouble(posU[0])-220) +" "+(Double.parseDouble(posU[1])+50);
						userNode.put("loc", newPositionU);
						userListNode = new JSONArray();
						if(item.has("Users")) {
							String users = String.valueOf(item.get("Users"));
							// Unlike roles, there is no emptiness check, so an empty Users value
							// yields one entry with empty text.
							String usersNames[] = users.split(",");
							if(usersNames.length > 0) {
								for(String userN : usersNames) {
									userElement = new JSONObject();
									userElement.put("text", userN);
									userListNode.put(userElement);
								}
							}

							userNode.put("Users", userListNode);

							/** To show dotted link between Node and Roles and Users node **/
							linkElement = new JSONObject();
							linkElement.put("from", String.valueOf(item.get("key")));
							linkElement.put("to", String.valueOf(item.get("key"))+"_UNode");
							linkElement.put("category", "DOTEDLINK");
							linkarray.put(linkElement);
							itemarray.put(userNode);
						}

						if(viewRolesAndUsers) {
							// In this mode every node gets the same fill first; nodes touched by
							// status history are recoloured further down.
							item.put("fill", "#CFCFD0");
						}
						// Each template node is appended after its roles and users nodes.
						itemarray.put(item);
					}

				}
				if(linkArray.length() > 0) {
					if(viewRolesAndUsers) {
						// Status-change history for the object, used both to attach comments to
						// links and to highlight visited nodes.
						ArrayList<HistoryForm> historyDetails = HistoryDao.getHistoryDetailsByHistoryTypeId(objectId, objectTypeId, ApplicationUtil.historyType.get("STATUSCHANGE"), userDetails.getUserId());
						for(int i = 0; i< linkArray.length(); i++) {
							JSONObject linkObj = linkArray.getJSONObject(i);
							for(HistoryForm log : historyDetails) {
								// Only descriptions containing "fromWFNId" are parsed as JSON;
								// other history rows are skipped.
								if(log.getHistoryDescription().contains("fromWFNId")) {
									JSONObject jsonObj = new JSONObject(log.getHistoryDescription());
									String fromWFNId = String.valueOf(jsonObj.get("fromWFNId"));
									String toWFNId = String.valueOf(jsonObj.get("toWFNId"));
									// A transition matches a link in either direction, so a log
									// from node 3 to node 7 matches a link with fromId 3 and toId
									// 7 or one with fromId 7 and toId 3.
									if((fromWFNId.equals(String.valueOf(linkObj.get("fromId"))) && toWFNId.equals(String.valueOf(linkObj.get("toId")))) || fromWFNId.equals(String.valueOf(linkObj.get("toId"))) && toWFNId.equals(String.valueOf(linkObj.get("fromId")))) {
										JSONObject log1 = new JSONObject();
										log1.put("user", log.getUserName());
										log1.put("modifiedTime", log.getHistoryTimestamp());
										log1.put("usercomment", String.valueOf(jsonObj.get("comments")));

										// Comments accumulate in history order on the link's
										// comment array.
										if(linkObj.has("comment")) {
											JSONArray comment = linkObj.getJSONArray("comment");
											comment.put(log1);
											linkObj.put("comment", comment);
										}else {
											JSONArray comment = new JSONArray();
											comment.put(log1);
											linkObj.put("comment", comment);

										}
									}
								}
							}

							// Every template link is recategorised and appended after the dotted
							// links, whether or not it gained comments.
							linkObj.put("category", "TEMPLATELINK");
							linkarray.put(linkObj);
						}
						for(HistoryForm log : historyDetails) {
							if(log.getHistoryDescription().contains("fromWFNId")) {
								JSONObject jsonObj = new JSONObject(log.getHistoryDescription());
								String fromWFNId = String.valueOf(jsonObj.get("fromWFNId"));
								String toWFNId = String.valueOf(jsonObj.get("toWFNId"));

								for(int i = 0; i< itemarray.length(); i++) {
									JSONObject itemObj =  itemarray.getJSONObject(i);
									if(itemObj.has("wfn_Id")) {
										// Both ends of each logged transition get the highlight
										// fill, overriding the neutral fill set above.
										if(fromWFNId.equals(String.valueOf(itemObj.get("wfn_Id"))) || toWFNId.equals(String.valueOf(itemObj.get("wfn_Id")))) {
											itemObj.put("fill", "#6ECBCC");
										}
									}

								}
							}
						}

						/** To mark the current status **/
						Integer statusId = dao.getCurrentStatusId(objectId+"", objectTypeId+"");
						if(statusId > 0  && itemarray.length() > 0) {
							for(int i = 0; i< itemarray.length(); i++) {
								JSONObject statusObj = itemarray.getJSONObject(i);
								if(statusObj.has("wfn_Id")) {
									// The matching node gets the numeric status id, while every
									// other node, including roles and users nodes without wfn_Id,
									// gets the string "0".
									if(Integer.parseInt(String.valueOf(statusObj.get("wfn_Id"))) == statusId) {
										statusObj.put("status", statusId);
									}else {
										statusObj.put("status", "0");
									}
								}else {
									statusObj.put("status", "0");
								}
							}
						} 


					}else {
						// Without the roles-and-users view, links are copied with the new category
						// and no history is read.
						for(int i = 0; i< linkArray.length(); i++) {
							JSONObject linkObj = linkArray.getJSONObject(i);
							linkObj.put("category", "TEMPLATELINK");
							linkarray.put(linkObj);
						}

					}
				}

				// The collected arrays replace the template arrays in the returned object.
				data.put("nodeDataArray", itemarray);
				data.put("linkDataArray", linkarray);

			}else {
				// The fallback model has a single trigger-category node keyed "NoData" and no
				// links.
				data = new JSONObject();
				JSONObject noDataObj = new JSONObject();
				noDataObj.put("id", "0");
				noDataObj.put("key", "NoData");
				noDataObj.put("text", "No Data Found");
				noDataObj.put("title", "No Data Found");
				noDataObj.put("category", "T");
				noDataObj.put("fill", "#3385c1");

				itemarray.put(noDataObj);
				data.put("class", "go.GraphLinksModel");
				data.put("nodeDataArray", itemarray);
				data.put("linkDataArray", linkarray);
			}

		}catch (NumberFormatException | JSONException e) {
			logger.error("Exception Occured in getWorkflowLogWithRolesAndUsers method : {} ", e.getMessage());

		}
		return data;
	}

	/**
	 * This method is used to load the log grid for given work flow.
	 */
	public final JSONObject loadWorkflowLogGrid(int objectId, int objectTypeId, int workflowId) {
		// Returns null if a SQL or JSON error is caught.
		NodeEmailSettings dao = new NodeEmailSettings();
		JSONObject jGridObj = null;
		MappingHelper mapHelper = new MappingHelper();
		String assignmentWorkflowId = "";
		try {
			// The assignment workflow id is looked up only for mapping objects; for other types an
			// empty string is passed on.
			if (objectTypeId == Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)) {
				assignmentWorkflowId = mapHelper.getAssignmentWorkflowId(String.valueOf(objectId), String.valueOf(workflowId));
			}
			ArrayList<HistoryForm> historyDetails = HistoryDao.getHistoryDetailsByHistoryTypeId(objectId, objectTypeId, ApplicationUtil.historyType.get("STATUSCHANGE"), userDetails.getUserId());
			jGridObj = dao.loadWorkflowLogGrid(historyDetails, assignmentWorkflowId);
		} catch (SQLException | JSONException e) {
			logger.error("Exception Occured in method loadWorkflowLogGrid : {}", e.getMessage());
		}
		return jGridObj;
	}


	/**
	 * This method is used to fetch the workflow status.
	 */
	public static RequestStatus fetchWorkflowStatus(int presentWorkflowNodeId) {
		NodeEmailSettings dao = new NodeEmailSettings();
		return dao.fetchWorkflowStatus(presentWorkflowNodeId);
	}

	/**
	 * This method is used to find the assignment based on object details.
	 */
	private static WorkflowAssignment findAssignment(int wfgId, int objectId, int objectTypeId, Connection connection, boolean isTransactionEnabled) {
		// Finds the assignment of an object to a given workflow group through the DAO.
		NodeEmailSettings obj = new NodeEmailSettings();
		return obj.findAssignment(wfgId, objectId, objectTypeId, connection, true);
	}

	/**
	 * This method is used to migrate workflows.
	 */
	public final RequestStatus migrateWorkflows(JSONArray changedNodes) {
		// Each element of changedNodes describes one object moving from an old workflow node to a
		// new workflow; all moves share one transaction.
		NodeEmailSettings dao = new NodeEmailSettings();
		RequestStatus status = new RequestStatus<>();
		Connection connection = null;
		try {
			// The connection is owned by this method and released in the finally block.
			connection = ADSConnectionPool.getConnection();
			// Auto-commit is turned off so every removal, assignment and status move is committed
			// or rolled back together.
			connection.setAutoCommit(false);
			if (changedNodes.length() > 0) {
				List<String> newUnchangedWorkflowIds = new ArrayList<String>();
				List<String> oldUnchangedWorkflowIds = new ArrayList<String>();
				List<WorkflowNode> oldWorkflowNodes = new ArrayList<WorkflowNode>();
				// Keyed "oldWorkflowId_objectId_objectTypeId", e.g. "12_345_6", this caches the
				// old assignment's trigger names so later entries for the same key reuse them.
				Map<String, List<String>> assignmentInfoMap = new HashMap<String, List<String>>();
				// Same key, holding the trigger names converted to object type ids.
				Map<String, List<Integer>> assignmentInfoWithTriggerIdsMap = new HashMap<String, List<Integer>>();
				// Success is set before the loop so the loop condition and the finally block see
				// it; each step overwrites status and the loop stops at the first failure.
				status.setRequestSuccess(true);
				RoleGroupCache roleGroupCache = new RoleGroupCache(userDetails);
				for (int i = 0; i < changedNodes.length() && status.isRequestSuccess(); i++) {
					JSONObject changedNode = changedNodes.getJSONObject(i);
					// Each changed node must carry these keys; a missing one throws JSONException,
					// which the catch turns into a rollback.
					int objectTypeId = changedNode.getInt("objectTypeId");
					int objectId = changedNode.getInt("objectId");
					int oldWorkflowId = changedNode.getInt("oldWorkflowId");
					int newWorkflowId = changedNode.getInt("newWorkflowId");
					String newWorkflowName = String.valueOf(changedNode.get("newWorkflowName"));
					String objectName = String.valueOf(changedNode.get("objectName"));
					String actionType = String.valueOf(changedNode.get("fromFlag"));

					List<String> newAssignmentTriggers = new ArrayList<String>();
					JSONArray triggersJSONArr = changedNode.getJSONArray("triggers");
					List<String> list;
					if (triggersJSONArr != null) {
						ObjectMapper mapper = new ObjectMapper();
						// Jackson converts the triggers array into a list of trigger name strings.
						list = mapper.readValue(triggersJSONArr.toString(), mapper.getTypeFactory().constructCollectionType(ArrayList.class, String.class));
						newAssignmentTriggers = list;
					}
					WorkflowAssignment newAssignment = new WorkflowAssignment();
					newAssignment.setWorkflowId(newWorkflowId);
					newAssignment.setObjectId(objectId);
					newAssignment.setObjectTypeId(objectTypeId);
					newAssignment.setWorkflowName(newWorkflowName);
					newAssignment.setObjectName(objectName);
					newAssignment.setTriggers(newAssignmentTriggers);
					List<WorkflowAssignment> newAssignments = new ArrayList<WorkflowAssignment>();
					List<String> oldAssignmentTriggers;
					List<Integer> oldAssignmentTriggerIds;
					// Reuses triggers cached by an earlier entry with the same key, or starts
					// empty.
					oldAssignmentTriggers = assignmentInfoMap.get(oldWorkflowId + "_" + objectId + "_" + objectTypeId);
					if (oldAssignmentTriggers == null)
						oldAssignmentTriggers = new ArrayList<String>();

					oldAssignmentTriggerIds = assignmentInfoWithTriggerIdsMap.get(oldWorkflowId + "_" + objectId + "_" + objectTypeId);
					if (oldAssignmentTriggerIds == null)
						oldAssignmentTriggerIds = new ArrayList<Integer>();

					newAssignments.add(newAssignment);
					WorkflowAssignment oldWorkflowAssignment;
					// newUnchangedWorkflowIds holds old workflow ids already handled in this call.
					// It is keyed on the workflow id, object id and object type id, so a later
					// changed node for the same object and old workflow skips the lookup, removal
					// and new assignment steps below and only moves its node statuses.
					if (!newUnchangedWorkflowIds.contains(oldWorkflowId + "_" + objectId + "_" + objectTypeId)) {
						oldWorkflowAssignment = findAssignment(oldWorkflowId, objectId,objectTypeId, connection, true);
						// When no old assignment is found, status is unchanged and the entry
						// proceeds to the new assignment step.
						if (oldWorkflowAssignment != null) {
							oldAssignmentTriggers = oldWorkflowAssignment.getTriggers();
							// Trigger names map to object type ids; names outside these five are
							// ignored.
							for (String oldTriggerName : oldAssignmentTriggers) {
								switch (oldTriggerName) {
								case "SM_ENVIRONMENT":
									oldAssignmentTriggerIds.add(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
									break;
								case "SM_TABLE":
									oldAssignmentTriggerIds.add(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
									break;
								case "SM_COLUMN":
									oldAssignmentTriggerIds.add(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
									break;
								case "BGM_TERM":
									oldAssignmentTriggerIds.add(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
									break;
								case "MM_MAPPING":
									oldAssignmentTriggerIds.add(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
									break;
								}

							}

							// The same list objects are cached, so later in-place changes to them
							// are visible to later entries.
							assignmentInfoMap.put(oldWorkflowId + "_" + objectId + "_" + objectTypeId, oldAssignmentTriggers);
							assignmentInfoWithTriggerIdsMap.put(oldWorkflowId + "_" + objectId + "_" + objectTypeId, oldAssignmentTriggerIds);
							// Equal trigger sets, compared without regard to order, or a delete
							// action remove the whole old assignment; e.g. old [SM_TABLE,
							// SM_COLUMN] and new [SM_COLUMN, SM_TABLE] remove it.
							if ((oldAssignmentTriggers.containsAll(newAssignmentTriggers) && newAssignmentTriggers.containsAll(oldAssignmentTriggers))
									|| "delete".equalsIgnoreCase(actionType)) {
								status = dao.removeAssignment(objectId, objectTypeId, oldWorkflowId, connection, true);
							} else {
								List<Integer> deleteTriggerIds = new ArrayList<Integer>();
								List<String> triggerDiff = new ArrayList<String>();
								// Each branch appends one list and then drops the entries found
								// in the other list. When the new list drops old triggers, the
								// second branch runs and the result holds just the dropped ones.
								// With old [SM_TABLE, SM_COLUMN] and new [SM_TABLE], the result is
								// [SM_COLUMN]. With old [A, B] and new [B, C], both branches run
								// and the result is [A]. With old [A] and new [A, B], only the
								// first branch runs and [B], which the assignment lacks, is
								// deleted to no effect.
								if (!oldAssignmentTriggers.containsAll(newAssignmentTriggers)) {
									triggerDiff.addAll(newAssignmentTriggers);
									triggerDiff.removeAll(oldAssignmentTriggers);
								}
								if (!newAssignmentTriggers.containsAll(oldAssignmentTriggers)) {
									triggerDiff.addAll(oldAssignmentTriggers);
									triggerDiff.removeAll(newAssignmentTriggers);
								}

								for (String trigger : triggerDiff) {
									switch (trigger) {
									case "SM_ENVIRONMENT":
										deleteTriggerIds.add(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
										break;
									case "SM_TABLE":
										deleteTriggerIds.add(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
										break;
									case "SM_COLUMN":
										deleteTriggerIds.add(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
										break;
									case "BGM_TERM":
										deleteTriggerIds.add(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
										break;
									case "MM_MAPPING":
										deleteTriggerIds.add(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
										break;
									}

								}
								// When the triggers to delete are all the old ones, the whole
								// assignment is removed; otherwise only those triggers are
								// deleted.
								if (!deleteTriggerIds.isEmpty()) {
									if (oldAssignmentTriggerIds.containsAll(deleteTriggerIds)
											&& deleteTriggerIds.containsAll(oldAssignmentTriggerIds)) {
										status = dao.removeAssignment(objectId, objectTypeId, oldWorkflowId, connection, true);
									} else {
										status = dao.deleteAssignmentTriggers(oldWorkflowAssignment.getAssignmentId(), deleteTriggerIds, -1, connection, true);
										if (status.isRequestSuccess()) {
											// Cleared and refilled in place so the cached map
											// entry now holds the new trigger set for later
											// entries.
											oldAssignmentTriggers.clear();
											oldAssignmentTriggers.addAll(newAssignmentTriggers);
										}
									} 
								}
							}
						}
						// The key is recorded only on success, so a failed step leaves it
						// unmarked.
						if (status.isRequestSuccess())
							newUnchangedWorkflowIds.add(oldWorkflowId + "_" + objectId + "_" + objectTypeId);

						// oldUnchangedWorkflowIds holds the new workflow ids already assigned in
						// this call, keyed with the object id and object type id, so each object is
						// assigned or updated at most once per new workflow.
						// Nothing is assigned for "delete" actions.
						if (!oldUnchangedWorkflowIds.contains(newWorkflowId + "_" + objectId + "_" + objectTypeId) && status.isRequestSuccess() && !"delete".equalsIgnoreCase(actionType)) {
							// assign the workflow to objects
							WorkflowAssignment assignment = findAssignment(newWorkflowId, objectId, objectTypeId, connection,true);
							// With no existing assignment to the new workflow, assignNodes creates
							// one, including its permission check and history rows.
							if (assignment == null || assignment.getAssignmentId() <= 0) {
								status = assignNodes(newAssignments, false, connection, true);
							} else {
								// An existing assignment is updated instead, and its triggers are
								// merged in; existing [BGM_TERM] with new [SM_TABLE] becomes
								// [SM_TABLE, BGM_TERM].
								newAssignment.setAssignmentId(assignment.getAssignmentId());
								List<String> triggers = assignment.getTriggers();
								for (String trigger : triggers) {
									if (!newAssignment.getTriggers().contains(trigger))
										newAssignment.getTriggers().add(trigger);
								}

								status = updateAssignments( newAssignments, connection, true);
							}

							if (status.isRequestSuccess())
								oldUnchangedWorkflowIds.add(newWorkflowId + "_" + objectId + "_" + objectTypeId);
						}
					}
					// Runs for every entry, even when the steps above were skipped, collecting the
					// assigned nodes for each cached old trigger.
					List<WorkflowNode> oldNodes = new ArrayList<WorkflowNode>();
					for (int j = 0; j < oldAssignmentTriggers.size(); j++) {
						List<WorkflowNode> newOldNodes = RoleGroupCache.getAssignedNodes(objectId, objectTypeId, oldWorkflowId,
								oldAssignmentTriggers.get(j), connection, true);
						oldNodes.addAll(newOldNodes);
					}
					if (!oldNodes.isEmpty()) {
						JSONObject changedOldNode = changedNodes.getJSONObject(i);
						// Node details come from the same changed entry and are required once any
						// old node exists.
						int newNodeId = changedOldNode.getInt("nodeId");
						String newNodeName = String.valueOf(changedOldNode.get("nodeName"));
						int oldNodeId = changedOldNode.getInt("oldWorkflowNodeId");
						String oldNodeName = String.valueOf(changedOldNode.get("oldWorkflowNodeName"));
						String nodeType = String.valueOf(changedOldNode.get("nodeType"));
						String comments = String.valueOf(changedOldNode.get("comments"));
						String oldNodeType = String.valueOf(changedOldNode.get("srcNodeType"));
						// Only nodes sitting at this entry's old node id are moved.
						oldNodes = oldNodes.stream().filter(oldNode -> {
							if (oldNode.getNodeId() == oldNodeId)
								return true;
							else
								return false;
						}).collect(Collectors.toList());
						// Each moved node records its old and new names as from/to node and status
						// and the target workflow id; these are applied after the loop.
						oldNodes.stream().forEach(oldNode -> {
							WorkflowNode wfn = new WorkflowNode();
							wfn.setObjectId(oldNode.getObjectId());
							wfn.setObjectTypeId(oldNode.getObjectTypeId());
							wfn.setNodeType(nodeType);
							wfn.setNodeId(newNodeId);
							wfn.setNodeName(newNodeName);
							wfn.setOldWorkflowNodeId(oldNodeId);
							wfn.setOldWorkflowNodeName(oldNodeName);
							wfn.setFromNode(oldNodeName);
							wfn.setFromStatus(oldNodeName);
							wfn.setToNode(newNodeName);
							wfn.setToStatus(newNodeName);
							wfn.setWfId(newWorkflowId);
							wfn.setComments(comments);
							wfn.setOldWorkflowNodeType(oldNodeType);
							oldWorkflowNodes.add(wfn);
						});
					}

				}

				// Status moves run only after every entry has been processed.
				List<WorkflowNode> deletedworkflowNodes = new ArrayList<>();
				for (WorkflowNode ohwn : oldWorkflowNodes) {
					if (status.isRequestSuccess()) {
						// S and A nodes get their status updated, T nodes are collected for
						// deletion, and other types are ignored; no further update runs after a
						// failure.
						switch (ohwn.getNodeType()) {
						case "S":
							status = roleGroupCache.updateNodeStatus(ohwn, connection, true);
							break;
						case "A":
							status = roleGroupCache.updateNodeStatus(ohwn, connection, true);
							break;
						case "T":
							deletedworkflowNodes.add(ohwn);
							break;
						}
					}
				}
				if (!deletedworkflowNodes.isEmpty()) {
					// Only trigger-type targets whose old node type was not a trigger are marked
					// DELETED and removed.
					List<WorkflowNode> newHistoryWorkflowNodes = deletedworkflowNodes.stream().filter(wfn -> {
						if (!"T".equals(wfn.getOldWorkflowNodeType()))
							return true;
						else
							return false;
					}).collect(Collectors.toList());
					if (!newHistoryWorkflowNodes.isEmpty()) {
						for (WorkflowNode wn : newHistoryWorkflowNodes) {
							wn.setActionPerformed(WorkflowNode.ActionPerformed.DELETED);
						}
						WorkflowStatusDao wsd2 = new WorkflowStatusDao(roleGroupCache.userDetails);

						status = wsd2.deleteWorkflowStatuses(newHistoryWorkflowNodes, true, connection, true);
					}
				}
			}
		} catch (Exception e) {
			// Returning here still runs the finally block, which rolls back because success is now
			// false.
			logger.debug("Exception Occured ", e);
			status.setRequestSuccess(false);
			status.setStatusMessage("Workflow assignment failed");
			status.setStatusDescription(e.getMessage());
			return status;
		} finally {
			// On success the message is replaced and the transaction committed; otherwise it is
			// rolled back. The connection is released either way.
			if (status.isRequestSuccess()) {
				status.setRequestSuccess(true);
				status.setStatusMessage("Workflow assigned successfully");
				try {
					if (connection != null)
						connection.commit();
				} catch (SQLException e) {
					logger.error("Exception Occured: ", e);
				}
			} else {
				try {
					if (connection != null)
						connection.rollback();
				} catch (SQLException e) {
					logger.error("Exception Occured: ", e);
				}
			}
			ADSConnectionPool.release(connection);
		}

		return status;
	}

	/**
	 * This method is used to update the workflow status.
	 */
	public static RequestStatus updateWorkflowStatus(int workflowId, int objectId, String objectTypeId) {
		RequestStatus vo;
		NodeEmailSettings dao = new NodeEmailSettings();
		vo = dao.updateWorkflowStatus(workflowId, objectId, objectTypeId);
		return vo;
	}

	/**
	 * This method is used to get the work flow nodes.
	 */
	public static JSONArray getWorkflowNodes(int workflowId, String workflowAction) {
		NodeEmailSettings dao = new NodeEmailSettings();
		return dao.getWorkflowNodes(workflowId, workflowAction);
	}

	/**
	 * This method is used to get the work flow names by folder.
	 */
	public static List<String> getWorkflowNamesByFolder(int folderId) {
		NodeEmailSettings dao = new NodeEmailSettings();
		// The empty list is returned if the DAO throws.
		List<String> jArray=new ArrayList<>();
		try {
			jArray = dao.getWorkflowNamesByFolder(folderId);
		} catch (Exception e) {
			logger.error("Exception Occured in getWorkflowNamesByFolder Method - {}", e.getMessage());
		}
		return jArray;
	}

	public static int saveWorkflowDetails(String scheduleSettings, UserDetails user1, JSONObject workflowDetails) {
		NodeEmailSettings dao = new NodeEmailSettings();
		return dao.saveWorkflowDetails(scheduleSettings, user1, workflowDetails);
	}

	public static JSONObject getWorkflowObjectDetails(String objectId, String objectTypeId, UserDetails user) {
		WorkflowNodeObject workFlowNodeDetails;
		JSONObject obj = null;
		NodeEmailSettings dao = new NodeEmailSettings();
		// Non-numeric ids throw NumberFormatException to the caller.
		workFlowNodeDetails = dao.getWorkflowObjectDetails(user, Integer.parseInt(objectId), Integer.parseInt(objectTypeId ));
		// A null lookup result returns null; statusTitle is written under both statusTitle and
		// presentStatusTitle.
		if (workFlowNodeDetails != null) {
			obj = new JSONObject();
			obj.put("objectName", workFlowNodeDetails.getObjectName());
			obj.put("objectPath",workFlowNodeDetails.getObjectPath());
			obj.put("workFlowNodeId", workFlowNodeDetails.getWorkflowNodeId());
			obj.put("objectId", workFlowNodeDetails.getObjectId());
			obj.put("objectTypeId", workFlowNodeDetails.getObjectTypeId());
			obj.put("objectDescription", workFlowNodeDetails.getObjectDescription());
			obj.put("statusTitle", workFlowNodeDetails.getStatusTitle());
			obj.put("nodeType", workFlowNodeDetails.getNodeType());
			obj.put("wfId", workFlowNodeDetails.getWfId());
			obj.put("wfgId", workFlowNodeDetails.getWfgId());
			obj.put("parentObjectId",workFlowNodeDetails.getParentObjectId());	
			obj.put("assignedBy", workFlowNodeDetails.getAssignedBy());
			obj.put("assigneddate", workFlowNodeDetails.getAssignedDate());
			obj.put("comments", workFlowNodeDetails.getComments());
			obj.put("presentStatusTitle", workFlowNodeDetails.getStatusTitle());
		}
		return obj;
	}

	public static boolean isWorkflowAssigned(String objectId, String schemaName, UserDetails user) {
		NodeEmailSettings dao = new NodeEmailSettings();
		return dao.isWorkflowAssigned(user, objectId, schemaName);
	}

	public static List<WorkflowNodeObject> getWorkflowNodeObjects(String nodeObjectDetails, UserDetails user,
			int parentObjectId, int parentObjectTypeId, JSONObject recommendationObject) {
		NodeEmailSettings dao = new NodeEmailSettings();
		return dao.getWorkflowNodeObjects(nodeObjectDetails, user, parentObjectId, parentObjectTypeId, recommendationObject);
	}

	public static JSONArray getWorkflowNodeArray(int presentNodeId, int parentObjectId, int parentObjectTypeId) {
		NodeEmailSettings dao = new NodeEmailSettings();
		return dao.getWorkflowNodeArray(presentNodeId, parentObjectId, parentObjectTypeId);
	}
	/*
	 * This method is used to save the workflow nodes.
	 */
	public static RequestStatus saveAssignments(List<WorkflowAssignment> wfAssignmentList) {
		NodeEmailSettings dao = new NodeEmailSettings();
		return dao.saveAssignments(wfAssignmentList);
	}

	/**
	 * This method is used to load the workflow node json from current node id and workflow folder id.
	 */
	public static JSONObject getWorkflowNodeJson(int nodeId, int folderId) {
		NodeEmailSettings dao = new NodeEmailSettings();
		return dao.getWorkflowNodeJson(nodeId, folderId);
	}

	/**
	 * This method is used to update the node status.
	 */
	public static RequestStatus updateNodeStatus(String fromNodeId, int toNodeId, int objectId) {
		RequestStatus vo;
		NodeEmailSettings dao = new NodeEmailSettings();
		vo = dao.updateNodeStatus(fromNodeId, toNodeId, objectId);
		return vo;
	}

	/**
	 * This method is used to publish the workflow.
	 */
	public static RequestStatus publishWorkflow(int workflowId) {
		NodeEmailSettings dao = new NodeEmailSettings();
		return dao.publishWorkflow(workflowId);
	}

	/**
	 * This method is used to get workflows by names.
	 */
	public static List<Workflow> getWorkflowsByName(String name) {
		NodeEmailSettings dao = new NodeEmailSettings();
		return dao.getWorkflowsByName(name);
	}

	/**
	 * This method is used to get workflows JSON.
	 */
	public static JSONArray getWorkflowsJson(String workflowObj) {
		NodeEmailSettings dao = new NodeEmailSettings();
		return dao.getWorkflowsJson(workflowObj);
	}

	/**
	 * This method is used to get all the workflows.
	 */
	public static JSONArray getAllWorkflows() {
		NodeEmailSettings dao = new NodeEmailSettings();
		return dao.getAllWorkflows();
	}

	/**
	 * This method is used to get workflows based on folder.
	 */
	public static JSONArray getWorkflowsByFolder(int workflowFolder, int objectTypeId) {
		NodeEmailSettings dao = new NodeEmailSettings();
		return dao.getWorkflowsByFolder(workflowFolder, objectTypeId);
	}

	/**
	 * This method is used to get the workflow node info.
	 */
	public static JSONObject getWorkflowNodeInfo(int wfgId, int userId, int termId) {
		NodeEmailSettings dao = new NodeEmailSettings();
		return dao.getWorkflowNodeInfo(wfgId, userId, termId);
	}
	/**
	 * This method used to reassign the assigned workflow Nodes based on the re-assignment.
	 */
	public final RequestStatus reassignWorkflowNodes(List<WorkflowReAssignment> reAssignmentList,	List<WorkflowNode> workflowNodeList, WorkflowAssignment assignmentToBeMoved) {
		NodeEmailSettings dao = new NodeEmailSettings();
		// Node remapping and history run only after the DAO reassignment succeeds.
		RequestStatus status = dao.reassignWorkflows(reAssignmentList);
		if (status.isRequestSuccess()) {
			// Collectors.toMap throws IllegalStateException if two reassignments share a source
			// node id.
			Map<Integer, Integer> wfnIdMap = reAssignmentList.stream().collect(Collectors.toMap(r -> r.getSrcWfnId(), r -> r.getTgtWfnId()));
			Map<Integer, Integer> wfgIdMap = Maps.newHashMapWithExpectedSize(reAssignmentList.size());
			// Duplicate source group ids are allowed here; the last target wins.
			for (WorkflowReAssignment re : reAssignmentList) {
				wfgIdMap.put(re.getSrcWfgId(), re.getTgtWfgId());
			}
			Map<Integer, String> oldNodeNameMap = reAssignmentList.stream().collect(Collectors.toMap(r -> r.getSrcWfnId(), r -> r.getSrcStatusTitle()));
			Map<Integer, String> newNodeNameMap = reAssignmentList.stream().collect(Collectors.toMap(r -> r.getSrcWfnId(), r -> r.getTgtStatusTitle()));

			for(int i = 0;i < workflowNodeList.size(); i++) {
				WorkflowNode currentNode = workflowNodeList.get(i);
				// Each node is remapped by its old node id: new node id, names, and the group
				// mapped from its current group id.
				currentNode.setNodeId(wfnIdMap.get(currentNode.getOldWorkflowNodeId()));
				currentNode.setWfgId(wfgIdMap.get(currentNode.getWfgId()));
				currentNode.setOldWorkflowNodeName(oldNodeNameMap.get(currentNode.getOldWorkflowNodeId()));
				currentNode.setNodeName(newNodeNameMap.get(currentNode.getOldWorkflowNodeId()));
				currentNode.setComments(assignmentToBeMoved.getComments());
				currentNode.setWfId(assignmentToBeMoved.getWorkflowId());
			}
			// One status-change history row per node, whose description is the remapped node's
			// text, so it shows the new values.
			List<HistoryForm> historyList = new ArrayList<>(workflowNodeList.size());
			for(WorkflowNode workflowNode : workflowNodeList) {
				HistoryForm historyForm = new HistoryForm();
				historyForm.setHistoryTypeId(DatabaseUtil.historyTypeStatusChange);
				historyForm.setHistoryDescription(workflowNode.toString());
				historyForm.setObjectId(workflowNode.getObjectId());
				historyForm.setObjectTypeId(workflowNode.getObjectTypeId());
				historyForm.setUserId(userDetails.getUserId());
				historyList.add(historyForm);
			}
			// Written without a connection or transaction, separately from the DAO reassignment.
			status = HistoryDao.addHistoryEventsWithConnection(historyList, null, false);
			if (status.isRequestSuccess()) {
				RoleGroupCache roleGroupCache = new RoleGroupCache(userDetails);
				for (WorkflowNode currentOldNode : workflowNodeList) {
					// Node statuses move only after history is written; their results do not
					// change the returned status.
					roleGroupCache.reassignNodeStatus(currentOldNode, null, false);
				}
			}
		}
		return status;
	}
	
	/**
	 * This method is used to re assign the node to workflow.
	 */
	public final RequestStatus reAssignNode(WorkflowAssignment wfAssignment, JSONObject nodeAssignments) {

		RequestStatus requestStatus = null;
		// A null assignment skips the permission check, as does a type id of -1 or a type not
		// subject to access checks.
		if (!Objects.isNull(wfAssignment) && wfAssignment.getObjectTypeId() != -1 && ApplicationUtil.isAccessCheckObject(wfAssignment.getObjectTypeId())
				&& !ApplicationUtil.isRoleOrUserPermitted("" + wfAssignment.getObjectId() ,"" + wfAssignment.getObjectTypeId(),"", userDetails)) {
			RequestStatus status = new RequestStatus<>();
			status.setStatusMessage("User does not have required permission.");
			return status;
		}

		// Unlike the other calls, this DAO instance receives the current user.
		NodeEmailSettings obj = new NodeEmailSettings(userDetails);
		requestStatus = obj.reAssignNode(wfAssignment, true, nodeAssignments);
		if (requestStatus.isRequestSuccess()) {
			// As in assignNodes, the user object must be a HashMap of history object id to
			// description.
			HashMap<Integer, String> historyMap = (HashMap<Integer, String>) requestStatus.getUserObject();
			Iterator<Map.Entry<Integer, String>> entries = historyMap.entrySet().iterator();
			List<HistoryForm> list = new ArrayList<>(historyMap.size());
			HistoryForm historyForm;
			int objectTypeId =  Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_ASSIGNEMENT_ID);
			int historyTypeId = ApplicationUtil.historyType.get("ASSIGNMENT");
			while (entries.hasNext()) {
				Map.Entry<Integer, String> entry = entries.next();
				historyForm = new HistoryForm();
				historyForm.setHistoryTypeId(historyTypeId);
				historyForm.setHistoryDescription(entry.getValue().toString());
				historyForm.setObjectId(entry.getKey());
				historyForm.setObjectTypeId(objectTypeId);
				historyForm.setUserId(userDetails.getUserId());
				list.add(historyForm);
			}
			// History is written without the caller's connection, unlike assignNodes.
			requestStatus = HistoryDao.addHistoryEvents(list);
			if (requestStatus.isRequestSuccess()) {
				requestStatus.setStatusMessage("Node is Re Assigned Successfully");
			}
		} else {
			requestStatus.setStatusMessage("Node Re Assignment failed");
		}

		return requestStatus;
	}
	public static List<WorkflowAssignment> getAssignmentsByIds(List<Integer> asngmntIds, int objectId) {
		NodeEmailSettings dao = new NodeEmailSettings();
		// A null connection and no transaction are passed to the DAO.
		return  dao.getAssignmentsByIds(asngmntIds, objectId, null,false);
	}

	public static Integer getWorkflowId(String parentIds) {
		NodeEmailSettings dao = new NodeEmailSettings();
		return dao.getWorkflowId(parentIds);
	}
}
