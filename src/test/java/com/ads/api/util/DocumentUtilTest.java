/*
 * Exercises DocumentUtil against the test repository. One-time setup loads the SQL queries, the
 * object types and the permission map, and registers two session tokens before any util is built:
 * one for the Administrator read from the repository, and one for a guest with no roles. The
 * single test adds two documents to a system object, then reads, updates, lists, exports and
 * deletes them with the administrator's util. It also checks that the guest's util is refused.
 * Both tokens are removed after all tests.
 */
package com.ads.api.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.exceptions.PermissionDeniedException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.security.ObjectPermissionFactory;
import com.security.SessionRegistry;
import com.security.SqlQueryLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The documents API, as DocumentsService calls it for the user its headers signed in. */
class DocumentUtilTest {

	/**
	 * The session keys under which the two users are registered; each is passed with the
	 * USER_DETAILS token type when a DocumentUtil is built.
	 */
	private static final String TOKEN = "document-util-test";
	private static final String GUEST = "document-util-guest";

	@BeforeAll
	static void repository() throws Exception {
		// APP_PATH is a static field, so this setting also holds for any other test class run
		// later in the same JVM.
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		MastersBag.reloadAMMObjectTypes();
		ObjectPermissionFactory.loadPermissionMap();
		SessionRegistry.addUserDetails(TOKEN, new UserDao().getUserDetailsByUserId("Administrator"));
		UserDetails guest = new UserDetails();
		guest.setUserId("guest");
		// The guest is given an empty role list; the test expects this user's delete to fail and
		// read to throw.
		guest.setRolesVo(new ArrayList<>());
		SessionRegistry.addUserDetails(GUEST, guest);
	}

	@AfterAll
	static void logout() {
		// SessionRegistry is static, so the tokens are removed here to keep them from outliving
		// this class.
		SessionRegistry.removeUserDetails(TOKEN);
		SessionRegistry.removeUserDetails(GUEST);
	}

	@Test
	void documentsOfAnObjectAreAddedReadUpdatedAndDeleted() throws Exception {
		DocumentUtil util = new DocumentUtil(BaseUtil.TokenType.USER_DETAILS.name(), TOKEN);
		// A fixed object id; when the test completes it deletes every document of this object, so
		// the listing check on the next run again sees only these two.
		int systemId = 4711;
		// The documents go in as a JSON array string; the last argument names the answer's format,
		// which is parsed here as JSON with a requestSuccess flag.
		JSONObject added = new JSONObject(util.addDocumentsAs("SM_SYSTEM", systemId,
				"[{\"documentName\": \"Runbook\", \"documentOwner\": \"jane\"}, {\"documentName\": \"Design\"}]", "JSON"));
		assertTrue(added.getBoolean("requestSuccess"), added.toString());
		// "runbook" differs from the stored "Runbook" only in case, and the add is expected to
		// fail, so names are compared without case on the same object.
		assertFalse(util.addDocument(NodeType.SM_SYSTEM, systemId, new Document().setDocumentName("runbook")).isRequestSuccess());

		Document runbook = util.getDocument(NodeType.SM_SYSTEM, systemId, "Runbook");
		assertEquals("jane", runbook.getDocumentOwner());
		// Changing the local bean alone stores nothing; the update below sends the id, name and
		// new status as JSON, and the next line reads the stored value back by id.
		runbook.setDocumentStatus("Approved");
		assertTrue(new JSONObject(util.updateDocumentAs(new JSONObject().put("documentId", runbook.getDocumentId())
				.put("documentName", "Runbook").put("documentStatus", "Approved").toString(), "JSON")).getBoolean("requestSuccess"));
		assertEquals("Approved", util.getDocument(runbook.getDocumentId()).getDocumentStatus());
		JSONArray listed = new JSONArray(util.getDocumentsAs("SM_SYSTEM", systemId, "JSON"));
		// The listing is expected in name order: Design before Runbook, although Runbook was added
		// first.
		assertEquals(List.of("Design", "Runbook"), List.of(listed.getJSONObject(0).getString("documentName"), listed.getJSONObject(1).getString("documentName")));
		// This overload takes the ids as a JSON array string, e.g. "[12]", and answers in XML.
		assertTrue(util.getDocumentsAs("[" + runbook.getDocumentId() + "]", "XML").contains("<documentName>Runbook</documentName>"));

		DocumentUtil guest = new DocumentUtil(BaseUtil.TokenType.USER_DETAILS.name(), GUEST);
		// The guest's refusal comes back in two shapes: a failed status from delete and a
		// PermissionDeniedException from the read by ids.
		assertFalse(guest.deleteDocument(runbook.getDocumentId()).isRequestSuccess());
		assertThrows(PermissionDeniedException.class, () -> guest.getDocuments(List.of(runbook.getDocumentId())));

		assertTrue(util.deleteDocument(NodeType.SM_SYSTEM, systemId, "Runbook").isRequestSuccess());
		assertNull(util.getDocument(NodeType.SM_SYSTEM, systemId, "Runbook"));
		// After Runbook is deleted by name, only Design is left, and deleteDocuments removes it so
		// the object has none.
		assertTrue(util.deleteDocuments(NodeType.SM_SYSTEM, systemId).isRequestSuccess());
		assertTrue(util.getDocuments(NodeType.SM_SYSTEM, systemId).isEmpty());
	}
}
