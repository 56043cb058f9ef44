/*
 * Walks one workflow through its life in the repository database. It is saved, refused publishing
 * while it has no trigger node, and published once two nodes and a link have been inserted by
 * hand. It is then assigned to an object, started at its trigger node, and ended when the
 * assignment is removed. The SQL queries are loaded once for the whole class.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ads.workflowmanager.vo.Workflow;
import com.ads.workflowmanager.vo.WorkflowAssignment;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

class NodeEmailSettingsTest {

	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	@Test
	void aPublishedWorkflowIsAssignedAndStartsTheObjectAtItsTriggerNode() throws Exception {
		NodeEmailSettings dao = new NodeEmailSettings();
		Workflow workflow = new Workflow();
		// The nanosecond clock makes the name new on each run against the same database.
		workflow.setName("Term approval " + System.nanoTime());
		RequestStatus saved = dao.saveWorkflow(workflow);
		assertTrue(saved.isRequestSuccess(), saved.getStatusMessage());
		// The new workflow's id comes back as the request's user object.
		int wfId = (Integer) saved.getUserObject();

		assertFalse(dao.publishWorkflow(wfId).isRequestSuccess(), "no trigger node, no publishing");

		int trigger;
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO AMM_WORKFLOW_NODES (WF_ID, NODE_NAME, NODE_TYPE, STATUS_TITLE) VALUES (" + wfId + ", 'Start', 'T', 'New')");
			st.executeUpdate("INSERT INTO AMM_WORKFLOW_NODES (WF_ID, NODE_NAME, NODE_TYPE, STATUS_TITLE) VALUES (" + wfId + ", 'Review', 'S', 'In Review')");
			// The link runs from the lowest to the highest node id of this workflow, which are the
			// two nodes just inserted.
			st.executeUpdate("INSERT INTO AMM_WORKFLOW_NODE_LINKS (WF_ID, SOURCE_WFN_ID, TARGET_WFN_ID) SELECT " + wfId
					+ ", MIN(WFN_ID), MAX(WFN_ID) FROM AMM_WORKFLOW_NODES WHERE WF_ID = " + wfId);
			// The trigger node ('T') id is kept to check the status in which the object starts.
			var rs = st.executeQuery("SELECT WFN_ID FROM AMM_WORKFLOW_NODES WHERE WF_ID = " + wfId + " AND NODE_TYPE = 'T'");
			rs.next();
			trigger = rs.getInt(1);
		}
		assertTrue(dao.publishWorkflow(wfId).isRequestSuccess());

		WorkflowAssignment assignment = new WorkflowAssignment();
		assignment.setWorkflowId(wfId);
		assignment.setObjectId(4711);
		assignment.setObjectTypeId(12);
		assignment.setObjectName("Customer");
		assignment.setTriggers(List.of());
		assertTrue(dao.saveAssignments(List.of(assignment)).isRequestSuccess());
		assertNotNull(dao.findAssignment(wfId, 4711, 12, null, false));
		assertNotNull(dao.getWorkflowNodeInfo(4711, 12, 0), "published workflow without triggers starts on any event");

		// Here the object type is passed as the string "12", while the assignment above took it as
		// the int 12.
		assertTrue(dao.updateWorkflowStatus(wfId, 4711, "12").isRequestSuccess());
		// Starting the workflow puts object 4711 at the workflow's trigger node.
		assertEquals(trigger, dao.getCurrentStatusId("4711", "12"));

		assertTrue(dao.removeAssignment(4711, 12, wfId, null, false).isRequestSuccess());
		// -1 means the object has no current status.
		assertEquals(-1, dao.getCurrentStatusId("4711", "12"), "removing the assignment ends the object's workflow status");
	}
}
