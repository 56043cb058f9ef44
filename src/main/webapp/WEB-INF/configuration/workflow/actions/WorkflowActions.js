/*
 * Workflow node actions, loaded at start by WorkflowNodesLoader (by file name) and run by
 * RoleGroupCache.processNodeStatus when an object reaches a node whose action names this file
 * (FILENAME) and one of its functions (METHOD). Each function runs in Nashorn with the globals
 * NODE (com.ads.api.beans.wfm.WorkflowNode) and USER_DETAILS (the user who moved the object, may
 * be null) and returns a RequestStatus; a failed status is logged.
 */
var RequestStatus = Java.type("com.brivonix.util.RequestStatus");
var LogManager = Java.type("org.apache.logging.log4j.LogManager");

/* Writes the status change of the object to the application log. */
function logStatusChange() {
	var user = USER_DETAILS == null ? "System" : USER_DETAILS.getUserId();
	LogManager.getLogger("WorkflowActions").info("Object " + NODE.getObjectId() + " of type " + NODE.getObjectTypeId()
			+ " moved from " + NODE.getFromStatus() + " to " + NODE.getToStatus() + " by " + user);
	return new RequestStatus(true);
}
