/*
 * Tests ProjectDao and ProjectService against the test repository, mostly on one project row
 * inserted in repository(). Its generated id is kept in project and used by the document, user and
 * rename tests. Documents are saved, saved again under the same id, looked up by id and name, and
 * deleted only when the project id matches. Users are assigned by a comma-separated list or
 * through a role. A project given phase and task counts is archived, and a rename is followed into
 * the transformation scopes. The archive and rename tests insert their own project rows.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.Document;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.ProjectDocumentVo;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A project's documents and users, as the project documents screen and ProjectService keep them. */
class ProjectDocumentsTest {

	/**
	 * Generated key of the shared project row; it is set once in repository() and read by every
	 * document and user test.
	 */
	private static int project;

	@BeforeAll
	static void repository() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		// RETURN_GENERATED_KEYS is needed for getGeneratedKeys to return the new PROJ_ID, and
		// keys.next() must run before getInt can read it.
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO PROJECT (PROJ_NAME, PROJ_DESC) VALUES ('Claims', 'Claims warehouse')", Statement.RETURN_GENERATED_KEYS);
			try (var keys = st.getGeneratedKeys()) {
				keys.next();
				project = keys.getInt(1);
			}
		}
	}

	/**
	 * Every document made here belongs to the shared project, with type pdf, approval flag N and
	 * creator Administrator. The caller gives the id, so a second save with the same id is
	 * expected to update that row rather than insert one.
	 */
	private static ProjectDocumentVo document(String id, String name) {
		ProjectDocumentVo vo = new ProjectDocumentVo();
		vo.setProjDocId(id);
		vo.setProjId(String.valueOf(project));
		vo.setProjDocName(name);
		vo.setProjDocType("pdf");
		vo.setApprovalFlag("N");
		vo.setCreatedBy("Administrator");
		return vo;
	}

	@Test
	void aDocumentIsAddedThenEditedThenDeleted() {
		ProjectDao dao = new ProjectDao();
		assertTrue(dao.saveProjectDocument(document("501", "Scope")).isRequestSuccess());
		// Same id, a new name and a last modifier. The stored row is expected to keep the first
		// creator and take the new name and modifier.
		ProjectDocumentVo edited = document("501", "Scope v2");
		edited.setDocumentStatus("Approved");
		edited.setLastModifiedBy("jane");
		assertTrue(dao.saveProjectDocument(edited).isRequestSuccess());

		ProjectDocumentVo stored = ProjectDao.getProjectDocumentById("501");
		assertEquals("Scope v2", stored.getProjDocName());
		assertEquals("Administrator", stored.getCreatedBy());
		assertEquals("jane", stored.getLastModifiedBy());
		assertTrue(ProjectDao.getProjectDocumentNames(String.valueOf(project)).contains("Scope v2"));

		// Same id but the next project id: deleteProjectDocument is expected to refuse it, so a
		// deletion needs both the document id and its own project.
		ProjectDocumentVo ofOtherProject = document("501", "Scope v2");
		ofOtherProject.setProjId(String.valueOf(project + 1));
		assertFalse(dao.deleteProjectDocument(ofOtherProject));
		assertTrue(dao.deleteProjectDocument(stored));
		assertNull(ProjectDao.getProjectDocumentById("501"));
	}

	@Test
	void documentsOfTheApiAreAddedUnderNewIdsAndADuplicateNameIsRefused() {
		ProjectDao dao = new ProjectDao();
		// API documents carry only names, and addDocuments gives them new ids. Adding an existing
		// name through addDocumentByName is expected to fail and leave exactly one row with that
		// name.
		assertTrue(dao.addDocuments(project, List.of(new Document().setDocumentName("Runbook"), new Document().setDocumentName("Design"))).isRequestSuccess());
		assertFalse(dao.addDocumentByName(project, "Runbook").isRequestSuccess());
		List<?> names = ProjectDao.getProjectDocumentNames(String.valueOf(project));
		assertEquals(1, names.stream().filter("Runbook"::equals).count());
		assertTrue(names.contains("Design"));
	}

	@Test
	void usersAreAssignedByNameOrThroughTheirRoles() throws Exception {
		ProjectDao dao = new ProjectDao();
		ProjectUserVo users = new ProjectUserVo();
		users.setProjId(String.valueOf(project));
		// Two user ids in one comma-separated value, so both get the Analyst role on the project.
		users.setUserId("jane,joe");
		users.setAssignedRole("Analyst");
		assertTrue(dao.saveProjectUser(users));
		assertEquals("Analyst", dao.getProjectUserRole("joe", String.valueOf(project)));
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// Assigns the Administrator role to the project rather than to a user, then gives a
			// third user that role. MERGE keeps this to one row if it already exists. That user's
			// project role then comes only through the role.
			st.executeUpdate("INSERT INTO PROJECT_USERS (PROJ_ID, ROLE_ID) SELECT " + project + ", ROLE_ID FROM SECURITY_ROLES WHERE ROLE_NAME = 'Administrator'");
			st.executeUpdate("MERGE INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) KEY (USER_ID, ROLE_ID) SELECT 'ann', ROLE_ID FROM SECURITY_ROLES WHERE ROLE_NAME = 'Administrator'");
		}
		assertEquals("Administrator", dao.getProjectUserRole("ann", String.valueOf(project)));
		// This user is not yet assigned, either by name or through a role.
		assertFalse(dao.hasProjectUser("bob", String.valueOf(project)));

		// Renaming the user id moves the assignment, so the new id is a project user afterwards.
		assertTrue(dao.updateProjectUser("joe", "bob"));
		assertTrue(dao.hasProjectUser("bob", String.valueOf(project)));
		ProjectUserVo jane = new ProjectUserVo();
		jane.setProjId(String.valueOf(project));
		jane.setUserId("jane");
		assertTrue(dao.deleteProjectUser(jane));
		assertNull(dao.getProjectUser("jane", String.valueOf(project)));
		// Deleting one named user leaves in place the user who is reached through the role.
		assertTrue(dao.hasProjectUser("ann", String.valueOf(project)));
	}

	@Test
	void aProjectWithPhasesOrOngoingTasksIsArchivedNotDeleted() throws Exception {
		int phased;
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Phased')", Statement.RETURN_GENERATED_KEYS);
			try (var keys = st.getGeneratedKeys()) {
				keys.next();
				phased = keys.getInt(1);
			}
		}
		// The service is built with the Administrator's user details, which the final check
		// expects to find in LAST_MODIFIED_BY.
		ProjectService service = new ProjectService(new com.brivonix.resourcemanager.dao.UserDao().getUserDetailsByUserId("Administrator"));
		// Both calls with these colon-separated counts are expected to succeed, and afterwards the
		// row still exists, marked ARCHIVED = Y.
		assertTrue(service.deleteProject(String.valueOf(phased), "0:2:0"));
		assertTrue(service.deleteProject(String.valueOf(phased), "1:0:3"));
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement();
				var rs = st.executeQuery("SELECT ARCHIVED, LAST_MODIFIED_BY FROM PROJECT WHERE PROJ_ID = " + phased)) {
			assertTrue(rs.next());
			assertEquals(List.of("Y", "Administrator"), List.of(rs.getString(1), rs.getString(2)));
		}
	}

	@Test
	void aRenamedProjectIsRenamedInTheScopesThatNameItAndNotInTheScopeOfALikeName() throws Exception {
		// The nanosecond suffix keeps names unique, so earlier rows in the same database cannot
		// match.
		String n = "" + System.nanoTime();
		ProjectDetailsVo claims = new ProjectDetailsVo();
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Claims_" + n + "')", Statement.RETURN_GENERATED_KEYS);
			try (var keys = st.getGeneratedKeys()) {
				keys.next();
				claims.setProjId(keys.getString(1));
			}
			// The first scope lists the project's name and then another name after a comma. The
			// second scope names a project that differs only by a hyphen in place of the
			// underscore, and the rename must leave it as it is.
			st.executeUpdate("INSERT INTO TRANSFORMATIONS (TRANSF_NAME, TRANSFORMATION_SCOPE) VALUES ('Own " + n + "', 'Claims_" + n + ",Billing'), ('Other " + n + "', 'Claims-" + n + "')");
		}
		claims.setProjName("Claims_EU_" + n);
		assertTrue(new ProjectDao().updateProject(claims, false));
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement();
				var rs = st.executeQuery("SELECT TRANSFORMATION_SCOPE FROM TRANSFORMATIONS WHERE TRANSF_NAME IN ('Other " + n + "', 'Own " + n + "') ORDER BY TRANSF_NAME")) {
			assertTrue(rs.next() && ("Claims-" + n).equals(rs.getString(1)));
			assertTrue(rs.next() && ("Claims_EU_" + n + ",Billing").equals(rs.getString(1)));
		}
	}
}
