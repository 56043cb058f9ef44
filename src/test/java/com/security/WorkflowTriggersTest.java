/*
 * Runs the workflow layer end to end against the repository database from ADSConnectionPool, with
 * a GreenMail SMTP server catching notification mail. The main test seeds a user, role and mail
 * port with SQL, builds a folder, stage, workflow and diagram through the DAOs and
 * NodeEmailSettings, publishes and assigns it, then starts objects three ways (a direct trigger, a
 * dispatched create event and a scanned table insert) and compares each object's current status
 * with the trigger node. The other tests migrate an assignment to a workflow with fewer triggers
 * and save a diagram whose stages are deleted. All tests share the database and the queries loaded
 * once in repository().
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.events.Event;
import com.ads.api.beans.rsm.Role;
import com.ads.api.util.EventUtil;
import com.ads.api.util.EmailUtil;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.ads.workflowmanager.vo.Folder;
import com.ads.workflowmanager.vo.Workflow;
import com.ads.workflowmanager.vo.WorkflowAssignment;
import com.ads.workflowmanager.vo.WorkflowNodeObject;
import com.ads.workflowmanager.vo.WorkflowStage;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.raldaro.events.EventsManager;
import com.zalnorex.mm.util.WorkflowNodesLoader;

import jakarta.mail.internet.MimeMessage;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class WorkflowTriggersTest {

	/**
	 * Static, so one server on a free port serves every test; its port is written into the email
	 * settings before the mail service starts.
	 */
	@RegisterExtension
	static GreenMailExtension mail = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

	@BeforeAll
	static void repository() {
		// The application's path is set and the SQL queries are loaded from the main webapp before
		// any DAO call.
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	private static int one(Statement st, String sql) throws Exception {
		try (ResultSet rs = st.executeQuery(sql)) {
			// Precondition: the query returns a row; its first column is read as an int.
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	void aTableCreatedUnderItsWorkflowWaitsAtTheTriggerNodeAndItsReviewerIsMailed() throws Exception {
		int trigger;
		String role;
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// Updated before EmailUtil.initEmailService runs, so the mail service is set up with
			// the test server's port.
			st.executeUpdate("UPDATE EMAIL_PROPERTIES SET PROPERTY_VALUE = '" + mail.getSmtp().getPort() + "' WHERE PROPERTY_KEY = 'HOST_PORT'");
			st.executeUpdate("INSERT INTO USERS (USER_ID, USER_EMAIL_ADDR) VALUES ('reviewer', 'reviewer@example.org')");
			st.executeUpdate("INSERT INTO SECURITY_ROLES (ROLE_NAME) VALUES ('Data Reviewer')");
			int roleId = one(st, "SELECT ROLE_ID FROM SECURITY_ROLES WHERE ROLE_NAME = 'Data Reviewer'");
			st.executeUpdate("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('reviewer', " + roleId + ")");
			// Role keys join id and type, e.g. role id 7 gives 7_ followed by the security role
			// type id; stages, diagram nodes and the checks below all use this string.
			role = roleId + "_" + AMMObjectTypes.ADS_SECURITY_ROLE_ID;
			// The ON_CREATE action for object type 3, the type the assignments below use.
			trigger = one(st, "SELECT WFTA_ID FROM AMM_WORKFLOW_TRIGGER_ACTIONS WHERE OBJECT_TYPE_ID = 3 AND NAME = 'ON_CREATE'");
		}
		EmailUtil.initEmailService();

		Folder dq = new Folder();
		dq.setName("Data Quality");
		// insertFolder fills in the folder's id, which the workflow below refers to.
		assertTrue(FolderDao.insertFolder(dq).isRequestSuccess());

		WorkflowStage stage = new WorkflowStage();
		stage.setName("Review");
		stage.setTitle("In Review");
		stage.setModuleId(2);
		stage.setValid(1);
		stage.setStageRoles(new ArrayList<>(List.of(role)));
		// The stage gets its id here; the diagram's node keys are built from it.
		assertTrue(WorkflowDao.addWorkflowStage(stage).isRequestSuccess());
		assertTrue(WorkflowDao.checkStageNameOrTitleExists("REVIEW", "other", 2).isRequestSuccess(), "names clash in any case");

		Workflow workflow = new Workflow();
		workflow.setName("Table Review");
		workflow.setFolderId(dq.getId());
		workflow.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
		NodeEmailSettings settings = new NodeEmailSettings();
		// The new workflow's id comes back as the status's user object.
		int wfId = (Integer) settings.saveWorkflow(workflow).getUserObject();
		// Node keys are the id plus _T for a trigger or _S for a stage, e.g. trigger 5 gives 5_T;
		// links name nodes by these keys.
		JSONArray nodes = new JSONArray()
				.put(new JSONObject().put("category", "T").put("id", trigger).put("key", trigger + "_T").put("fill", "#fff").put("loc", "0 0").put("Roles", role))
				.put(new JSONObject().put("category", "S").put("id", stage.getId()).put("key", stage.getId() + "_S").put("fill", "#fff").put("loc", "90 0").put("Roles", role));
		JSONArray links = new JSONArray().put(new JSONObject().put("from", trigger + "_T").put("to", stage.getId() + "_S").put("controls", new JSONArray()));
		assertTrue(new WorkflowDao().updateWorkflowDiagram(wfId, new JSONObject().put("nodeDataArray", nodes).put("linkDataArray", links)
				.put("deleteJsonArray", new JSONArray()).put("updateJsonArray", new JSONArray()), "Administrator").isRequestSuccess());
		// Read back, the stage node shows the stage's name as its text and keeps its roles.
		JSONObject diagram = WorkflowDao.loadWorkflowDiagram(wfId);
		assertEquals(2, diagram.getJSONArray("nodeDataArray").length());
		assertEquals("Review", diagram.getJSONArray("nodeDataArray").getJSONObject(1).getString("text"));
		assertEquals(role, diagram.getJSONArray("nodeDataArray").getJSONObject(1).getString("Roles"));
		assertEquals(1, diagram.getJSONArray("linkDataArray").length());

		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// Email is switched on for the trigger node directly in its table, before publishing.
			st.executeUpdate("UPDATE AMM_WORKFLOW_NODES SET EMAIL_ENABLED = 1 WHERE WF_ID = " + wfId + " AND NODE_TYPE = 'T'");
		}
		assertTrue(settings.publishWorkflow(wfId).isRequestSuccess());
		WorkflowAssignment assignment = new WorkflowAssignment();
		assignment.setWorkflowId(wfId);
		assignment.setObjectId(501);
		assignment.setObjectTypeId(3);
		assignment.setObjectName("PROD/CUSTOMER");
		assignment.setTriggers(List.of("SM_TABLE"));
		assertTrue(settings.saveAssignments(List.of(assignment)).isRequestSuccess());
		// VALIDATE only checks; the folder is refused because its workflow now has an assignment.
		assertFalse(FolderService.deleteFolder(dq.getId(), "VALIDATE").isRequestSuccess(), "a folder whose workflows are in use stays");

		// Trigger actions are loaded before the first trigger fires.
		WorkflowNodesLoader.initTriggerActions();
		assertTrue(WorkflowTriggers.triggerWorkflow(501, 3, WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, "Administrator").isRequestSuccess());

		// The object's current status equals the trigger node's wfn_Id, so it waits at the trigger
		// node.
		assertEquals(diagram.getJSONArray("nodeDataArray").getJSONObject(0).getInt("wfn_Id"), settings.getCurrentStatusId("501", "3"));
		UserDetails reviewer = new UserDetails();
		reviewer.setUserId("reviewer");
		// The reviewer holds the role given to the nodes, so the object is in that user's pending
		// list under one module and under none for the other.
		List<WorkflowNodeObject> pending = WorkflowService.getWorkflowNodeObjects("METADATA_MANAGER", reviewer, 0, 10, new JSONObject());
		assertEquals(1, pending.size());
		assertEquals("Draft", pending.get(0).getStatusTitle());
		assertEquals(0, WorkflowService.getWorkflowNodeObjects("MAPPING_MANAGER", reviewer, 0, 10, new JSONObject()).size());

		// Waits up to 10 seconds for the mail sent when the object entered the mail-enabled
		// trigger node.
		assertTrue(mail.waitForIncomingEmail(10000, 1));
		MimeMessage message = mail.getReceivedMessages()[0];
		assertEquals("reviewer@example.org", message.getAllRecipients()[0].toString());
		assertEquals("Workflow status changed to Draft", message.getSubject());

		// an object created later on another instance starts through the workflow listener of the
		// events, read back as BroadcastAction reads the message; a role created there reaches the
		// roles' listener as a role, and no workflow listener
		assignment.setObjectId(502);
		assignment.setObjectName("PROD/ORDERS");
		assertTrue(settings.saveAssignments(List.of(assignment)).isRequestSuccess());
		Role auditors = new Role();
		auditors.setId("503");
		auditors.setName("Auditors");
		// Each event is turned into JSON and read back before dispatch, so listeners receive a new
		// Event, as from another instance.
		for (Node node : new Node[] { new BasicNode(Node.NodeType.SM_TABLE, 502), auditors }) {
			String sent = new Event(2, EventUtil.EventType.CREATE, node, "Administrator").toJSON();
			List<RequestStatus> statuses = EventsManager.getInstance().dispatchEvent(Event.getObjectMapper().readValue(sent, Event.class));
			// A listener counts as failed only when it returns a status that is neither successful
			// nor has an empty message; null statuses pass.
			assertTrue(statuses.stream().allMatch(status -> status == null || status.isRequestSuccess() || status.getStatusMessage().isEmpty()), "a listener failed");
		}
		assertEquals("503", ObjectPermissionFactory.getRoleByName("Auditors").getRoleId());
		// Object 502 reached the same status as 501 through the event listener, which also sent a
		// second mail.
		assertEquals(settings.getCurrentStatusId("501", "3"), settings.getCurrentStatusId("502", "3"));
		assertTrue(mail.waitForIncomingEmail(10000, 2));
		assertEquals("Workflow status changed to Draft", mail.getReceivedMessages()[1].getSubject());

		// a table a scan inserts enters it too
		assignment.setObjectId(504);
		assertTrue(settings.saveAssignments(List.of(assignment)).isRequestSuccess());
		DBTable scanned = new DBTable("PROD.PAYMENTS");
		scanned.setSTMId(504);
		scanned.setDBOperation(DBEnvironment.DBOperation.INSERT);
		DBEnvironment environment = new DBEnvironment("PROD");
		environment.addSchema("PROD", scanned);
		environment.setRefreshedBy("Administrator");
		// The environment's insert records are what start the workflow for table 504.
		MetaDataLoader.insertTriggerStatus(environment, null);
		assertEquals(settings.getCurrentStatusId("501", "3"), settings.getCurrentStatusId("504", "3"));
	}

	@Test
	void aMigrationWhoseTriggersDropOneTakesThatOneOffTheOldAssignment() throws Exception {
		Folder folder = new Folder();
		folder.setName("Migration");
		assertTrue(FolderDao.insertFolder(folder).isRequestSuccess());
		NodeEmailSettings settings = new NodeEmailSettings();
		int[] wfIds = new int[2];
		// Two workflows on the environment type: the first holds the assignment, the second is the
		// migration target.
		for (int k = 0; k < 2; k++) {
			Workflow workflow = new Workflow();
			workflow.setName("Environment Review " + k);
			workflow.setFolderId(folder.getId());
			workflow.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
			wfIds[k] = (Integer) settings.saveWorkflow(workflow).getUserObject();
		}
		// The type id is a string constant, while the assignment and the migration JSON need its
		// int value.
		int environment = Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID);
		WorkflowAssignment assignment = new WorkflowAssignment();
		assignment.setWorkflowId(wfIds[0]);
		assignment.setObjectId(601);
		assignment.setObjectTypeId(environment);
		assignment.setObjectName("PROD");
		assignment.setTriggers(List.of("SM_TABLE", "SM_COLUMN"));
		assertTrue(settings.saveAssignments(List.of(assignment)).isRequestSuccess());

		// The migration keeps only SM_TABLE of the assignment's two triggers, so SM_COLUMN is the
		// one dropped.
		JSONObject node = new JSONObject().put("objectTypeId", environment).put("objectId", 601).put("oldWorkflowId", wfIds[0])
				.put("newWorkflowId", wfIds[1]).put("newWorkflowName", "Environment Review 1").put("objectName", "PROD").put("fromFlag", "migrate")
				.put("triggers", new JSONArray().put("SM_TABLE"));
		// Permissions are loaded before the service migrates.
		ObjectPermissionFactory.loadPermissionMap();
		RequestStatus status = new WorkflowService(new UserDao().getUserDetailsByUserId("Administrator")).migrateWorkflows(new JSONArray().put(node));
		assertTrue(status.isRequestSuccess(), status.getStatusMessage());
		// the dropped trigger leaves the old assignment; the kept one is the new workflow's too
		assertEquals(List.of("SM_TABLE"), settings.findAssignment(wfIds[0], 601, environment, null, false).getTriggers());
		assertEquals(List.of("SM_TABLE"), settings.findAssignment(wfIds[1], 601, environment, null, false).getTriggers());
	}

	@Test
	void aDiagramSavedWithTwoOfItsStagesDeletedKeepsOnlyItsTrigger() throws Exception {
		int trigger;
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			trigger = one(st, "SELECT WFTA_ID FROM AMM_WORKFLOW_TRIGGER_ACTIONS WHERE OBJECT_TYPE_ID = 3 AND NAME = 'ON_CREATE'");
		}
		Folder folder = new Folder();
		folder.setName("Clean Up");
		assertTrue(FolderDao.insertFolder(folder).isRequestSuccess());
		Workflow workflow = new Workflow();
		workflow.setName("Short Review");
		workflow.setFolderId(folder.getId());
		workflow.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
		int wfId = (Integer) new NodeEmailSettings().saveWorkflow(workflow).getUserObject();
		// The trigger node comes first; one stage node per name is appended after it.
		JSONArray nodes = new JSONArray().put(new JSONObject().put("category", "T").put("id", trigger).put("key", trigger + "_T").put("fill", "#fff").put("loc", "0 0"));
		JSONArray deleted = new JSONArray();
		for (String name : List.of("Check", "Sign Off")) {
			WorkflowStage stage = new WorkflowStage();
			stage.setName(name);
			stage.setTitle(name);
			stage.setModuleId(2);
			stage.setValid(1);
			// The stages have no roles; addWorkflowStage's result is not asserted, and only the id
			// it assigns is used.
			stage.setStageRoles(new ArrayList<>());
			WorkflowDao.addWorkflowStage(stage);
			nodes.put(new JSONObject().put("category", "S").put("id", stage.getId()).put("key", stage.getId() + "_S").put("fill", "#fff").put("loc", "90 0"));
			// Both stage keys are collected as deletions for the second save.
			deleted.put(stage.getId() + "_S");
		}
		assertTrue(new WorkflowDao().updateWorkflowDiagram(wfId, new JSONObject().put("nodeDataArray", nodes).put("linkDataArray", new JSONArray())
				.put("deleteJsonArray", new JSONArray()).put("updateJsonArray", new JSONArray()), "Administrator").isRequestSuccess());
		// The first save keeps the trigger and both stages.
		assertEquals(3, WorkflowDao.loadWorkflowDiagram(wfId).getJSONArray("nodeDataArray").length());

		// A separate copy of the trigger node, made from its JSON text, so the second request
		// shares no object with the first.
		JSONArray left = new JSONArray().put(new JSONObject(nodes.getJSONObject(0).toString()));
		new WorkflowDao().updateWorkflowDiagram(wfId, new JSONObject().put("nodeDataArray", left).put("linkDataArray", new JSONArray())
				.put("deleteJsonArray", deleted).put("updateJsonArray", new JSONArray()), "Administrator");
		// Only the trigger is left once the save lists both stage keys for deletion.
		assertEquals(1, WorkflowDao.loadWorkflowDiagram(wfId).getJSONArray("nodeDataArray").length());
	}
}
