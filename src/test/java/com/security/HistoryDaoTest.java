/*
 * Writes two history events for a new object through HistoryDao and reads them back, first as a
 * timeline with the newest event first, then as audit details naming who created and who last
 * changed the object. It then deletes the rows by id and finds the timeline empty. The setup
 * points the application at the test resources and loads the SQL queries before any DAO call.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.AuditHistory;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.cs.cmm.util.dao.HistoryForm;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HistoryDaoTest {

	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	@Test
	void historyRowsAreWrittenReadBackAndDeleted() {
		int objectTypeId = 9001;
		// Masking nanoTime to its low 30 bits gives an id that is never negative after the int
		// cast (at most 1073741823) and changes from run to run, so rows left by earlier runs
		// don't join this timeline.
		int objectId = (int) (System.nanoTime() & 0x3fffffff);
		assertTrue(HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeAdd, "created", objectId, objectTypeId, "Administrator").isRequestSuccess());
		assertTrue(HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeEdit, "renamed", objectId, objectTypeId, "tester").isRequestSuccess());

		List<HistoryForm> timeline = HistoryDao.getHistoryTimeline(objectId, objectTypeId, "Administrator");
		assertEquals(2, timeline.size());
		assertEquals("renamed", timeline.get(0).getHistoryDescription());
		assertEquals("EDIT", timeline.get(0).getHistoryTypeName());
		assertEquals("created", timeline.get(1).getHistoryDescription());

		AuditHistory audit = HistoryDao.getAuditHistoryDetails(objectId, objectTypeId);
		assertEquals("Administrator", audit.getCreatedBy());
		assertEquals("tester", audit.getLastModifiedBy());

		// The id list also holds a non-numeric entry, "x", and the delete must still succeed and
		// remove this object's rows.
		assertTrue(HistoryDao.deleteHistoryEventsByIds("[" + objectId + ", x]", objectTypeId).isRequestSuccess());
		assertTrue(HistoryDao.getHistoryTimeline(objectId, objectTypeId, "Administrator").isEmpty());
	}
}
