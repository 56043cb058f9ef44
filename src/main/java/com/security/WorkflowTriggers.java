package com.security;

import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.form.WorkflowTriggerActionForm;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.cs.cmm.util.dao.HistoryForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class will provide method for calling the workflow triggers - will be used by all the workflow trigger calls like onCreation, onAssetAttach etc.
 */
public class WorkflowTriggers {

    /**
     * this method is responsible for applying workflow on object and moving object to trigger status of this workflow
     *
     * @param intObjectId id of the object
     * @param intObjectTypeId type id of the object
     * @param triggerType workflow trigger type
     * @param strUser user id
     * @return status of the request
     */
    public static RequestStatus triggerWorkflow(int intObjectId, int intObjectTypeId, WorkflowNodesLoader.TRIGGER_TYPE triggerType, String strUser) {
        RequestStatus requestStatus = new RequestStatus();
        // logger
        Logger logger = LogManager.getLogger(WorkflowTriggers.class.getName());

        // user details
        UserDetails userDetails = new UserDetails();
        userDetails.setUserId(strUser);
        // role group caches
        RoleGroupCache roleGroupCaches = new RoleGroupCache(userDetails);
        // This instance is never used afterwards, and the workflow details are fetched through a
        // static call.
        WorkflowService workflowService = new WorkflowService(userDetails);
        try {

            // check workflow and get associated workflow id and workflow group id
            // If no action form is registered for this type and trigger, no workflow is looked up
            // and the default status is returned.
            WorkflowTriggerActionForm workflowTriggerActionForm = WorkflowNodesLoader.findTriggerAction(intObjectTypeId, triggerType.toString());
            // gets workflow details of this object to check if object has workflow associated with and returns workflow details
            JSONObject jsonObjectResponse = workflowTriggerActionForm == null ? null : WorkflowService.getWorkflowNodeInfo(intObjectId, intObjectTypeId, workflowTriggerActionForm.getId());
            // workflow exists on the object
            if (jsonObjectResponse != null && jsonObjectResponse.has("WF_ID")) {
                // get workflow node
                WorkflowNode workflowNode = RoleGroupCache.getWorkflowNode(jsonObjectResponse.getInt("WF_ID"), "T");
                // create comment
                String strComment = "Object created and moved to " + ApplicationUtil.triggerStatusTitle;
                // set object type id of the current object
                workflowNode.setObjectTypeId(intObjectTypeId);
                // set asset object id of the asset
                workflowNode.setObjectId(intObjectId);
                // comments for inserting to the workflow
                workflowNode.setComments(strComment);
                // The recorded previous node is always the fixed text "Workflow Initiated",
                // whatever state the object was in before.
                workflowNode.setOldWorkflowNodeName("Workflow Initiated");
                // set the workflow group id
                workflowNode.setWfgId(jsonObjectResponse.getInt("WFG_ID"));
                // set the status title to the workflow node
                workflowNode.setToStatus(workflowNode.getStatusTitle());
                // The target node is the global trigger status title, the same title used in the
                // comment above. Unlike the single-node method, it is not this node's own name.
                workflowNode.setToNode(ApplicationUtil.triggerStatusTitle);

                List<WorkflowNode> workflowNodeList = new ArrayList<WorkflowNode>();
                workflowNodeList.add(workflowNode);
                Connection connection = null;
                // The connection is null here, and ownership of the connection is left to
                // applyTriggerStatuses. A JSONException from a missing WFG_ID is logged, and the
                // default status is returned.
                requestStatus = roleGroupCaches.applyTriggerStatuses(workflowNodeList, connection, false);
            }

        } catch (JSONException e) {
            logger.error("Exception occured in onTrigger() method: " + e.getMessage(), e);
        }
        return requestStatus;
    }


    /**
     * this method call workflow api to move objects to target status
     * for each object that has an associated workflow, a trigger node is created and all nodes are applied together
     *
     * @param strObjectIds ids of the objects
     * @param intObjectTypeId type id of the objects
     * @param triggerType workflow trigger type
     * @param strUser user id
     * @return status of the request
     */
    public static RequestStatus triggerWorkflowForObjects(List<Integer> strObjectIds, int intObjectTypeId, WorkflowNodesLoader.TRIGGER_TYPE triggerType, String strUser) {
        RequestStatus requestStatus = new RequestStatus();
        int intObjectId = 0;
        // logger
        Logger logger = LogManager.getLogger(WorkflowTriggers.class.getName());

        // user details
        UserDetails userDetails = new UserDetails();
        userDetails.setUserId(strUser);

        // The action form is looked up once for the whole batch, because every id in the list
        // shares the same object type.
        WorkflowTriggerActionForm workflowTriggerActionForm = WorkflowNodesLoader.findTriggerAction(intObjectTypeId, triggerType.toString());
        WorkflowService workflowService = new WorkflowService(userDetails);

        RoleGroupCache roleGroupCaches = new RoleGroupCache(userDetails);

        List<WorkflowNode> workflowNodeList = new ArrayList<WorkflowNode>();
        try {
            // An empty list skips applyTriggerStatuses completely and returns the default status.
            if (!strObjectIds.isEmpty()) {
                for (int intCounterCurrent = 0; intCounterCurrent < strObjectIds.size(); intCounterCurrent++) {
                    // get object id
                    intObjectId = strObjectIds.get(intCounterCurrent);
                    // gets workflow details of this object to check if object has workflow associated with and returns workflow details
                    JSONObject jsonObjectResponse = workflowTriggerActionForm == null ? null : WorkflowService.getWorkflowNodeInfo(intObjectId, intObjectTypeId, workflowTriggerActionForm.getId());
                    // workflow exists on the object
                    if (jsonObjectResponse != null && jsonObjectResponse.has("WF_ID")) {
                        // get workflow node
                        WorkflowNode workflowNode = RoleGroupCache.getWorkflowNode(jsonObjectResponse.getInt("WF_ID"), "T");
                        // create comment
                        String strComment = "Object created and moved to " + ApplicationUtil.triggerStatusTitle;
                        // set object type id of the current object
                        workflowNode.setObjectTypeId(intObjectTypeId);
                        // set asset object id of the asset
                        workflowNode.setObjectId(intObjectId);
                        // comments for inserting to the workflow
                        workflowNode.setComments(strComment);
                        // Unlike triggerWorkflow, this method does not set the target status or
                        // target node here.
                        workflowNode.setOldWorkflowNodeName("Workflow Initiated");
                        // set the workflow group id
                        workflowNode.setWfgId(jsonObjectResponse.getInt("WFG_ID"));

                        // Objects without a workflow are skipped, so the list can end up shorter
                        // than the input or even empty.
                        workflowNodeList.add(workflowNode);
                    }
                }
                Connection connection = null;
                // All nodes are applied in one call after the loop. A JSONException on any object
                // abandons the whole batch, including the nodes already collected.
                requestStatus = roleGroupCaches.applyTriggerStatuses(workflowNodeList, connection, false);

            }

        } catch (JSONException e) {
            logger.error("Exception occured in onTrigger() method: " + e.getMessage(), e);
        }
        return requestStatus;
    }

    /**
     * this method will be used by api data source trigger functionality to trigger the business asset at end of the trigger if data source is specified.
     *
     * @param workflowNode node holding object, comments and e-mail addresses
     * @param strUser user id
     * @return status of the request
     */
    public static RequestStatus triggerWorkflowForNode(WorkflowNode workflowNode, String strUser) {
        RequestStatus requestStatus = new RequestStatus();
        int intObjectId = 0;
        // logger
        Logger logger = LogManager.getLogger(WorkflowTriggers.class.getName());
        // user details
        UserDetails userDetails = new UserDetails();
        userDetails.setUserId(strUser);

        intObjectId = workflowNode.getObjectId();
        int intObjectTypeId = workflowNode.getObjectTypeId();
        RoleGroupCache roleGroupCaches = new RoleGroupCache(userDetails);
        WorkflowService workflowService = new WorkflowService(userDetails);
        try {
            // The trigger type is always ON_CREATE, whatever trigger the incoming node came from.
            WorkflowTriggerActionForm workflowTriggerActionForm = WorkflowNodesLoader.findTriggerAction(intObjectTypeId, WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE.toString());

            // gets workflow details of this object to check if object has workflow associated with and returns workflow details
            JSONObject jsonObjectResponse = workflowTriggerActionForm == null ? null : WorkflowService.getWorkflowNodeInfo(intObjectId, intObjectTypeId, workflowTriggerActionForm.getId());
            // workflow exists on the object
            if (jsonObjectResponse != null && jsonObjectResponse.has("WF_ID")) {
                // get workflow node
                WorkflowNode workflowNodeTrigger = RoleGroupCache.getWorkflowNode(jsonObjectResponse.getInt("WF_ID"), "T");
                // set object type id of the current object
                workflowNodeTrigger.setObjectTypeId(intObjectTypeId);
                // set asset object id of the asset
                workflowNodeTrigger.setObjectId(intObjectId);
                // comments for inserting to the workflow
                workflowNodeTrigger.setComments(workflowNode.getComments());
                workflowNodeTrigger.setOldWorkflowNodeName("Workflow Initiated");

                // set the workflow group id
                workflowNodeTrigger.setWfgId(jsonObjectResponse.getInt("WFG_ID"));
                // set the status title to the workflow node
                workflowNodeTrigger.setToStatus(workflowNodeTrigger.getStatusTitle());
                workflowNodeTrigger.setToNode(workflowNodeTrigger.getNodeName());
                workflowNodeTrigger.setUserEmailAddresses(workflowNode.getUserEmailAddresses());

                List<WorkflowNode> workflowNodeList = new ArrayList<WorkflowNode>();
                workflowNodeList.add(workflowNodeTrigger);
                // insert node statuses, then record them in history
                new WorkflowStatusDao();
                // The history entries and the node processing below run only when each earlier
                // step succeeds. A failure returns that step's status, and any earlier inserts are
                // not undone here.
                requestStatus = WorkflowStatusDao.insertNodeStatuses(workflowNodeList, null, false);
                if (requestStatus.isRequestSuccess()) {
                    List<HistoryForm> historyFormList = new ArrayList<>(workflowNodeList.size());
                    for (WorkflowNode workflowNodeCurrent : workflowNodeList) {
                        // Insert Event in History
                        HistoryForm historyForm   = new HistoryForm();
                        historyForm.setHistoryTypeId(DatabaseUtil.historyTypeStatusChange);
                        historyForm.setHistoryDescription(workflowNodeCurrent.toString());
                        // set asset object id of the asset
                        historyForm. setObjectId(workflowNodeCurrent.getObjectId());
                        // set object type
                        historyForm. setObjectTypeId(workflowNodeCurrent.getObjectTypeId());
                        historyForm.setUserId(userDetails.getUserId());
                        historyFormList.add(historyForm);
                    }
                    // The history entries are written together in one call, with a null
                    // connection.
                    requestStatus = HistoryDao.addHistoryEventsWithConnection(historyFormList, null, false);
                    if (requestStatus.isRequestSuccess()) {
                            for (WorkflowNode workflowNodeCurrent : workflowNodeList) {
                                // Nodes are processed only after both their status and their
                                // history have been stored.
                                roleGroupCaches.processNodeStatus(workflowNodeCurrent);
                            }
                        }
                    }
            }

        } catch (Exception e) {
            logger.error("Exception occured in onTriggerOfDataAsset() method: "+e.getMessage(),e);
        }
        return requestStatus;
    }

}
