package com.security;

import org.json.JSONArray;

/**
 * A trigger action run on an object (WfTriggerActionDao, table WF_TRIGGER_ACTION): the object (id and
 * type), the trigger event, the set of actions it ran (ACTION_SET_ID) in the workflow, who created and
 * last updated it, and the history of the actions run.
 */
public class TriggerAction {

	public String objectID;
	public String objectType;
	public String triggerEvent;
	public String actionSetID;
	public int workflowID;
	public String createdBy;
	public String lastUpdatedBy;
	/**
	 * Starts as an empty array rather than null, so history entries can be appended without a
	 * check first.
	 */
	public JSONArray actionHistory = new JSONArray();
}
