/*
 * Records a trigger action for object 501 through the service and then updates it twice through
 * the DAO, once with the stored workflow id 7 and once with 8. It then reads WF_TRIGGER_ACTION
 * directly to check that only the first update took effect. The test assumes that no earlier run
 * left a row for object 501.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class TriggerActionServiceTest {

	@Test
	void aTriggerActionIsRecordedAndItsHistoryUpdated() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		TriggerAction action = new TriggerAction();
		action.objectID = "501";
		action.objectType = "3";
		action.triggerEvent = "ON_CREATE";
		action.actionSetID = "PUBLISH";
		action.workflowID = 7;
		action.createdBy = "Administrator";
		action.lastUpdatedBy = "Administrator";
		// The history is a JSON array; each put appends one entry, so after the second put the
		// history holds both the started and the done entry.
		action.actionHistory.put(new JSONObject().put("action", "PUBLISH").put("status", "started"));
		assertTrue(new TriggerActionService().addTriggerAction(null, false, action).isRequestSuccess());

		action.actionHistory.put(new JSONObject().put("action", "PUBLISH").put("status", "done"));
		action.lastUpdatedBy = "alice";
		assertTrue(WfTriggerActionDao.updateTriggerAction(null, false, action).isRequestSuccess());
		action.workflowID = 8;
		// With workflow id 8 no stored action matches, so the workflow id is part of what the
		// update matches on.
		assertFalse(WfTriggerActionDao.updateTriggerAction(null, false, action).isRequestSuccess(), "no action of that workflow");

		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("SELECT LAST_UPDATED_BY, ACTION_HISTORY FROM WF_TRIGGER_ACTION WHERE OBJECT_ID = '501'")) {
			assertTrue(rs.next());
			assertEquals("alice", rs.getString(1));
			assertTrue(rs.getString(2).contains("done"));
			// One row only: the update rewrote the stored action rather than adding a second one.
			assertFalse(rs.next());
		}
	}
}
