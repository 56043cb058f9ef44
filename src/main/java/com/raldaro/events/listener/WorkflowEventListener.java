/*
 * Starts the on-create workflow for objects whose creation is reported as an event. onEvent2 works
 * out the object type id from the event's node, using the asset type for custom objects. It
 * ignores every event type but CREATE and passes the type id, the parsed node id and the user to
 * initiateWorkflow. initiateWorkflow finds the ON_CREATE trigger action for the type and asks
 * WorkflowService for workflow node info. From that it prepares at most one WorkflowNode, then
 * saves the list through RoleGroupCache only when the node email status is 0.
 */
package com.raldaro.events.listener;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.bgm.CustomObject;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.events.Event;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.ads.workflowmanager.form.WorkflowTriggerActionForm;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.NodeEmailSettings;
import com.security.RoleGroupCache;
import com.security.WorkflowService;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowEventListener implements com.ads.api.util.helper.EventListener
{
	private static final Logger logger = LogManager.getLogger(WorkflowEventListener.class.getName());

	@Override
	public final RequestStatus onEvent2(Event event)
	{
		if(logger.isInfoEnabled()) logger.info(String.format("WorkflowEventListener: Type: %s, Id: %s", event.getEventType(), event.getNode().getNodeType()));

		// Starts from the generic type id of the node type; only custom objects override it below.
		Node.NodeType nodeType = event.getNode().getNodeType();
		int objectTypeId = Node.NodeType.getObjectTypeId(nodeType);

		// Custom objects take their type id from their own asset type, so two custom objects can
		// resolve to different ids; one with no asset type gets -1, and -1 is then used for the
		// trigger lookup.
		if(nodeType == Node.NodeType.BGM_CUSTOM)
		{
			AssetType assetType = ((CustomObject)event.getNode()).getAssetType();
			objectTypeId = assetType==null?-1:assetType.getObjectTypeId();
		}

		// Type resolution above runs for every event, but only CREATE events reach workflow code;
		// all others get a fresh default RequestStatus.
		if(event.getEventType() != EventUtil.EventType.CREATE) return new RequestStatus();
		return initiateWorkflow(objectTypeId, ApplicationUtil.parseInt(event.getNode().getNodeId()), event.getUserId());
	}

	@SuppressWarnings("unchecked")
	private static RequestStatus initiateWorkflow(int objectTypeId, int objectId, String userId)
	{
		RequestStatus requestStatus = new RequestStatus();
		UserDetails userDetails = new UserDetails();
		userDetails.setUserId(userId);
		// Trigger lookup keyed by type id and the ON_CREATE trigger type; a null result skips the
		// node-info query below but still reaches the email check and save.
		WorkflowTriggerActionForm trigger = WorkflowNodesLoader.findTriggerAction(objectTypeId, WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE.toString());
		@SuppressWarnings("unused")
		WorkflowService ws = new WorkflowService(userDetails);
		RoleGroupCache rgc = new RoleGroupCache(userDetails);
		List<WorkflowNode> wfList = new ArrayList<WorkflowNode>();
		try
		{
			JSONObject obj = trigger == null ? null : WorkflowService.getWorkflowNodeInfo(objectId, objectTypeId, trigger.getId());
			// Node info is used only when it carries WF_ID; WFG_ID is read with getInt, so a
			// missing WFG_ID raises JSONException, which the catch below logs.
			if(obj != null && obj.has("WF_ID"))
			{
				WorkflowNode wf = RoleGroupCache.findWorkflowNode(obj.getInt("WF_ID"),"T");
				// When no workflow node matches the WF_ID, the method returns before the email
				// check, so nothing is saved.
				if(wf==null) return requestStatus;
				// The comment and old-node name record this move as the workflow start; the target
				// object's type and id are stamped onto the node before it is saved.
				String msg = "Object created and moved to " + ApplicationUtil.triggerStatusTitle;
				wf.setObjectTypeId(objectTypeId);
				wf.setObjectId(objectId);
				wf.setComments(msg);
				wf.setOldWorkflowNodeName("Workflow Initiated");
				wf.setWfgId(obj.getInt("WFG_ID"));
				wfList.add(wf);
			}
			NodeEmailSettings nes = new NodeEmailSettings();
			Integer emailStatus = nes.getNodeEmailStatus(""+objectId, ""+objectTypeId);
			// Saving happens only for email status 0; any other status returns the default
			// RequestStatus unchanged.
			if(emailStatus.intValue() == 0)
			{
				// wfList is empty when no trigger or no WF_ID was found, and it is passed to
				// saveWorkflowNodes all the same.
				requestStatus = rgc.saveWorkflowNodes(wfList, null, false);
			}
		}
		catch (JSONException e)
		{
			// JSON errors end the attempt; the status built so far, normally the default one, is
			// returned.
			logger.error("Exception occurred in handleEvent method: ", e);
		}
		return requestStatus;
	} 


	/**
	 * Returns the fully qualified class name, so the marker differs for each listener class and
	 * not for each instance.
	 */
	@Override
	public String getMarker() 
	{
		return this.getClass().getName();
	}
}
