/*
 * Checks updates of reference-data environments and their history through EnvironmentService and
 * RdmHistoryService. The first test inserts an environment row directly and then renames it and
 * changes its schema through updateEnvironment. It finds the stored row by its generated id and
 * the history entry by the old name. The second test saves a history record that has no creation
 * date and finds it again by its new name.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivonix.referencedataset.dto.PublishEnvironment;
import com.brivonix.referencedataset.dto.RDMHistory;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EnvironmentServiceTest {

	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	@Test
	void renamingAnEnvironmentStoresItAndRecordsOldAndNewNameInTheHistory() throws Exception {
		// nanoTime in the name keeps rows of repeated runs apart, since the lookups below scan all
		// environments and all history.
		String oldName = "QA " + System.nanoTime();
		int id;
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("INSERT INTO RDM_PUBLISH_ENVIRONMENT (ENVIRONMENT_NAME, "
						+ "ENVIRONMENT_SCHEMA, CREATED_BY, CREATED_DATE) VALUES (?, 'QA_REF', 'alice', CURRENT_TIMESTAMP)",
						Statement.RETURN_GENERATED_KEYS)) {
			ps.setString(1, oldName);
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				keys.next();
				// The generated key is the id set on the update and the one used to find the
				// stored row afterwards.
				id = keys.getInt(1);
			}
		}
		PublishEnvironment renamed = new PublishEnvironment();
		renamed.setEnvironmentId(id);
		renamed.setEnvironmentName(oldName + " renamed");
		renamed.setEnvironmentSchema("QA_REF2");
		// Only id, name, schema and modifying user are set, so the update works from these fields
		// alone.
		renamed.setModifiedBy("bob");

		assertTrue(new EnvironmentService().updateEnvironment(renamed));

		PublishEnvironment stored = EnvironmentService.getAllEnvironments().stream()
				.filter(e -> e.getEnvironmentId() == id).findFirst().orElseThrow();
		assertEquals(oldName + " renamed", stored.getEnvironmentName());
		assertEquals("QA_REF2", stored.getEnvironmentSchema());
		assertEquals("bob", stored.getModifiedBy());
		RDMHistory history = RdmHistoryService.getAllHistory().stream()
				.filter(h -> oldName.equals(h.getOldName())).findFirst().orElseThrow();
		assertEquals(oldName + " renamed", history.getNewName());
		assertEquals("ENVIRONMENT UPDATED", history.getChangeDescription());
		// The history entry keeps the creating user from the direct insert alongside the modifying
		// user from the update.
		assertEquals("alice", history.getCreatedBy());
		assertEquals("bob", history.getModifiedBy());
	}

	@Test
	void aHistoryRecordWithoutACreationDateIsStored() throws Exception {
		String name = "Rates " + System.nanoTime();
		RDMHistory history = new RDMHistory();
		history.setNewName(name);
		history.setChangeDescription("COLUMN UPDATED");
		history.setCreatedBy("alice");

		// Only a new name, a description and a creating user are set; the test expects saveHistory
		// to store the record without a creation date.
		RdmHistoryService.saveHistory(history);

		assertTrue(RdmHistoryService.getAllHistory().stream().anyMatch(h -> name.equals(h.getNewName())));
	}
}
