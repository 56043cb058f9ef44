package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.MastersBag;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.RelationshipUtil;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.quarazo.businessglossary.form.RelationshipMasterForm;

import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Relationship masters and their details as the relationship screens, the link service and the relationships API use them. */
class RelationshipMasterManagerTest {

	private static UserDetails admin;

	@BeforeAll
	static void repository() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		MastersBag.reloadAMMObjectTypes();
		ObjectPermissionFactory.loadPermissionMap();
		admin = new UserDao().getUserDetailsByUserId("Administrator");
		SessionRegistry.addUserDetails("relationship-test", admin);
	}

	private static RelationshipDetailsForm detail(int rmId, String forward, String reverse) {
		RelationshipDetailsForm form = new RelationshipDetailsForm();
		form.setRmId(rmId);
		form.setForwardTitle(forward);
		form.setReverseTitle(reverse);
		return form;
	}

	@Test
	void aMasterGetsItsReverseAndDefaultDetailAndIsDeletedWithDetailsAndAssociations() throws Exception {
		RelationshipMasterForm master = new RelationshipMasterForm();
		master.setFromObjectTypeId(15);
		master.setToObjectTypeId(4);
		assertTrue(new RelationshipMasterManager(admin).createRelationshipMaster(master, false).isRequestSuccess());
		assertTrue(RelationshipMasterManager.addRelationshipMaster(master).isRequestSuccess(), "the master exists now");
		RelationshipMasterForm reverse = new PermissionLoader().getReverseRelationshipMaster(master.getId(), null, false);
		assertEquals(List.of(4, 15, "S"), List.of(reverse.getFromObjectTypeId(), reverse.getToObjectTypeId(), reverse.getDefinedBy()));
		assertEquals(List.of("Administrator", "Administrator"), List.of(RelationshipMasterManager.getRelationshipMasterById(master.getId())
				.getAuditHistory().getCreatedBy(), reverse.getAuditHistory().getCreatedBy()), "both masters name the user who made them");
		assertEquals(1, RelationshipDetailsService.getRelationshipDetails(master.getId()).size(), "the default detail");

		RelationshipDetailsService details = new RelationshipDetailsService(admin);
		assertTrue(details.addRelationshipDetails(detail(master.getId(), "describes", "is described by")).isRequestSuccess());
		assertFalse(details.addRelationshipDetails(detail(master.getId(), "Describes ", "is described by")).isRequestSuccess(),
				"titles are unique within a master, ignoring case and blanks");
		int describes = (Integer) ObjectLookup.findRelationshipId(detail(master.getId(), "describes", "is described by"), null).getUserObject();

		// a term linked to a column through the detail; the detail is then in use
		LinkRecord link = new LinkRecord();
		link.value = "7";
		link.objectId = "15";
		link.key = "9";
		link.objectType = "4";
		link.linkId = String.valueOf(describes);
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection()) {
			new RelationshipDao().insertLinks(con, List.of(link));
		}
		assertTrue(RelationshipDetailsService.validateRelationshipDetailsById(describes).isRequestSuccess());
		assertEquals(List.of("9"), new RelationshipLinkService().findValues("7", "15", "4", null, false));

		RelationshipUtil api = new RelationshipUtil(BaseUtil.TokenType.USER_DETAILS.name(), "relationship-test");
		JSONObject found = new JSONObject(api.getRelationship(15, 4, "is described by", "REVERSE", "json")).getJSONObject("Output");
		assertEquals(describes, found.getInt("id"));
		assertEquals("Relationship doesn't exists or Invalid title",
				new JSONObject(api.getRelationship(15, 4, "owns", "BOTH", "json")).getString("Output"));

		assertTrue(RelationshipMasterManager.deleteRelationshipMasterById(master.getId()).isRequestSuccess());
		assertNull(RelationshipMasterManager.getRelationshipMasterById(master.getId()));
		assertNull(RelationshipMasterManager.getRelationshipMasterById(reverse.getId()));
		assertTrue(RelationshipDetailsService.getRelationshipDetails(master.getId()).isEmpty());
		assertTrue(new RelationshipLinkService().findValues("7", "15", "4", null, false).isEmpty());
	}
}
