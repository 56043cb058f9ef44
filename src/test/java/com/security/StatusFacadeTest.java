/*
 * Runs StatusFacade and SubStatusFacade against the repository database. A status is added, found
 * by name in the list and in the "id:name" strings, renamed, read by id and deleted; a sub-status
 * is added, listed with its id and deleted.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.forms.StatusForm;
import com.ads.forms.SubStatusForm;
import com.brivonix.util.ApplicationUtil;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StatusFacadeTest {

	@BeforeAll
	static void repository() {
		// The facades below run on this path and these queries, so both are set once before any
		// test.
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	@Test
	void addedStatusIsListedReadByIdRenamedAndDeleted() {
		// The nanoTime suffix makes the name unique, so the filter finds this run's status even if
		// rows from earlier runs remain.
		String name = "Review " + System.nanoTime();
		StatusForm form = new StatusForm();
		// The padded name is later found by its bare form, so the stored name must come back
		// trimmed.
		form.setStatusName("  " + name + " ");
		assertTrue(StatusFacade.addStatus(form, "Administrator").isRequestSuccess());

		List<StatusForm> statuses = StatusFacade.getStatusList();
		StatusForm added = statuses.stream().filter(s -> name.equals(s.getStatusName())).findFirst().orElseThrow();
		assertEquals("Administrator", added.getCreatedBy());
		// Entries have the form id:name, e.g. "12:Review 123" for id 12.
		assertTrue(StatusFacade.getStatusNamesAndIds().contains(added.getStatusId() + ":" + name));

		added.setStatusName(name + " done");
		assertTrue(StatusFacade.updateStatus(added, "Administrator").isRequestSuccess());
		assertEquals(name + " done", StatusFacade.getStatusDetailsById(added.getStatusId()).getStatusName());

		assertTrue(StatusFacade.deleteStatus(added.getStatusId()).isRequestSuccess());
		// Once the status is deleted, reading it by id still returns a form, but its id is null.
		assertNull(StatusFacade.getStatusDetailsById(added.getStatusId()).getStatusId());
	}

	@Test
	void aSoleSubStatusIsListedWithItsId() {
		String name = "Parked " + System.nanoTime();
		SubStatusForm form = new SubStatusForm();
		form.setSubStatusName(name);
		assertTrue(SubStatusFacade.addSubStatus(form, "Administrator").isRequestSuccess());
		// The cast gives the stream its element type, so getSubStatusName can be called in the
		// filter.
		SubStatusForm added = ((List<SubStatusForm>) SubStatusFacade.getSubStatusList()).stream().filter(s -> name.equals(s.getSubStatusName())).findFirst().orElseThrow();
		assertTrue(SubStatusFacade.getSubStatusNamesAndIds().contains(added.getSubStatusId() + ":" + name));
		assertTrue(SubStatusFacade.deleteSubStatus(added.getSubStatusId()).isRequestSuccess());
	}
}
