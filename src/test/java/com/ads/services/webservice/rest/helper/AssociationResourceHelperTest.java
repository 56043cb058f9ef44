/*
 * Exercises the associations helper with a proxy request signed in as a registered user. Setup
 * loads the queries and object types, makes sure the relationship table exists, and adds the
 * relationship titled "describes". The test links one term to two columns, checks that a batch
 * with a duplicate and an unknown relationship is refused with both reasons, and pages through the
 * links of the two columns. It then deletes one link and reads the other back by id.
 */
package com.ads.services.webservice.rest.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.bgm.Association;
import com.ads.api.beans.bgm.Relationship;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.helper.Associations;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.SessionRegistry;
import com.security.SqlQueryLoader;

import jakarta.servlet.http.HttpServletRequest;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The associations REST API (/api/miscellaneous/associations) from its helper, the first class behind the
 * REST sign-in, which the expired licence refuses: a request carries the token of a signed-in user.
 */
class AssociationResourceHelperTest {

	private static AssociationResourceHelper helper;

	@BeforeAll
	static void repository() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		MastersBag.reloadAMMObjectTypes();
		// The table is created only if it is missing, and a relationship row with RM_ID 1 and the
		// forward title "describes", the title association() refers to, is inserted.
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// the relationships of the glossary (its table), one of them to associate by
			st.execute("CREATE TABLE IF NOT EXISTS RELATIONSHIP_DETAILS (RD_ID INT IDENTITY(1,1) PRIMARY KEY, RM_ID INT, FORWARD_TITLE NVARCHAR(512), "
					+ "REVERSE_TITLE NVARCHAR(512), DESCRIPTION NVARCHAR(4000), LINK_TYPE NVARCHAR(100), LINK_COLOR NVARCHAR(50))");
			st.execute("INSERT INTO RELATIONSHIP_DETAILS (RM_ID, FORWARD_TITLE, REVERSE_TITLE) VALUES (1, 'describes', 'is described by')");
		}
		UserDetails user = new UserDetails();
		user.setUserId("steward");
		SessionRegistry.addUserDetails("association-test", user);
		// The proxy answers getHeader for Authorization with the token type and token, and
		// getRequestURL with the associations resource URL; every other method returns null.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(AssociationResourceHelperTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> switch (method.getName()) {
				case "getHeader" -> "Authorization".equals(args[0]) ? "USER_DETAILS association-test" : null;
				case "getRequestURL" -> new StringBuffer("http://localhost/api/miscellaneous/associations");
				default -> null;
				});
		helper = new AssociationResourceHelper(request);
	}

	/**
	 * Builds a link from a term to a column, with ids and type ids from NodeType; the relationship
	 * is given only by its forward title.
	 */
	private static Association association(int termId, int columnId, String title) {
		Association association = new Association();
		association.setSourceObjectId(termId);
		association.setSourceObjectTypeId(Node.NodeType.BGM_TERM.getObjectTypeId());
		association.setTargetObjectId(columnId);
		association.setTargetObjectTypeId(Node.NodeType.SM_COLUMN.getObjectTypeId());
		Relationship relationship = new Relationship();
		relationship.setTitleForward(title);
		association.setRelationship(relationship);
		return association;
	}

	@Test
	@SuppressWarnings("unchecked")
	void associationsAreCreatedListedByObjectAndDeleted() throws Exception {
		Associations body = new Associations();
		// Two links go from term 71 to columns 701 and 702.
		body.getAssociations().addAll(List.of(association(71, 701, "describes"), association(71, 702, "describes")));
		RequestStatus created = (RequestStatus) helper.createAssociations(body).getBody();
		assertTrue(created.isRequestSuccess(), created.getStatusDescription());
		// The user object lists the generated ids, one for each association created.
		List<Integer> ids = (List<Integer>) created.getUserObject();
		assertEquals(2, ids.size());

		// the same link again, and a link without a known relationship, are refused
		Associations again = new Associations();
		// The batch holds an exact repeat of the 71 to 701 link and an "owns" link whose title
		// matches no stored relationship.
		again.getAssociations().addAll(List.of(association(71, 701, "describes"), association(72, 703, "owns")));
		RequestStatus refused = (RequestStatus) helper.createAssociations(again).getBody();
		assertFalse(refused.isRequestSuccess());
		// Both reasons appear in the one description, so each association in a batch is checked
		// rather than stopping at the first error.
		assertTrue(refused.getStatusDescription().contains("already exists"), refused.getStatusDescription());
		assertTrue(refused.getStatusDescription().contains("relationship is mandatory"), refused.getStatusDescription());

		// Both columns have a link, but the last two arguments ask for page 1 with one item, so
		// one link is returned and the next-page link points to page 2.
		JSONObject page = new JSONObject((String) helper.getAssociationsByObjectType("701,702", Node.NodeType.SM_COLUMN, true, 1, 1).getBody());
		assertEquals("success", page.getString("status"));
		assertEquals(1, page.getJSONArray("data").length());
		assertEquals("describes", page.getJSONArray("data").getJSONObject(0).getJSONObject("relationship").getString("titleForward"));
		assertTrue(page.getJSONObject("pagination").getString("next").contains("page=2"));

		// Ids to delete are passed as a comma-separated string.
		assertTrue(((RequestStatus) helper.deleteAssociations(ids.get(0) + "").getBody()).isRequestSuccess());
		// After the delete, a lookup of both ids finds only the second link.
		JSONObject rest = new JSONObject((String) helper.getAssociations(ids.get(0) + "," + ids.get(1), false, 1, 25).getBody());
		assertEquals(1, rest.getJSONArray("data").length());
		assertEquals((int) ids.get(1), rest.getJSONArray("data").getJSONObject(0).getInt("id"));
	}
}
