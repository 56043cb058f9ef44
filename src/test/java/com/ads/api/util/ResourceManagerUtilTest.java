/*
 * Exercises ResourceManagerUtil for two signed-in users. Setup loads the queries, object types and
 * permission map, then registers the Administrator's details and a role-less guest under their own
 * tokens. The test reads all roles, one role by name and a user's roles, in JSON and XML. It then
 * checks the answers for an unknown role and for the guest, which come back as text rather than
 * exceptions. The tokens are removed after all tests.
 */
package com.ads.api.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.MastersBag;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.security.ObjectPermissionFactory;
import com.security.SessionRegistry;
import com.security.SqlQueryLoader;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The roles API, as ResourceManagerService calls it for the user its headers signed in. */
class ResourceManagerUtilTest {

	private static final String TOKEN = "resource-manager-util-test";
	private static final String GUEST = "resource-manager-util-guest";

	@BeforeAll
	static void repository() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		MastersBag.reloadAMMObjectTypes();
		ObjectPermissionFactory.loadPermissionMap();
		SessionRegistry.addUserDetails(TOKEN, new UserDao().getUserDetailsByUserId("Administrator"));
		UserDetails guest = new UserDetails();
		guest.setUserId("guest");
		guest.setRolesVo(new ArrayList<>());
		SessionRegistry.addUserDetails(GUEST, guest);
	}

	@AfterAll
	static void logout() {
		SessionRegistry.removeUserDetails(TOKEN);
		SessionRegistry.removeUserDetails(GUEST);
	}

	/**
	 * Every util here is built with the USER_DETAILS token type, so only the session token changes
	 * between the administrator and the guest.
	 */
	private static ResourceManagerUtil util(String token) {
		return new ResourceManagerUtil(BaseUtil.TokenType.USER_DETAILS.name(), token);
	}

	@Test
	void rolesAreListedAndReadByNameAndAnUnknownRoleOrAGuestIsAnswered() {
		ResourceManagerUtil util = util(TOKEN);
		// The whole JSON answer is passed as the failure message, so a failed run shows what came
		// back.
		assertTrue(util.getRolesAs("JSON").contains("\"name\":\"Administrator\""), util.getRolesAs("JSON"));
		// For a known role, "Output" holds the role object.
		assertEquals("Administrator", new JSONObject(util.getRoleAs("Administrator", "JSON")).getJSONObject("Output").getString("name"));
		assertTrue(util.getUserRolesAs("Administrator", "XML").contains("<name>Administrator</name>"), util.getUserRolesAs("Administrator", "XML"));

		// For an unknown name, "Output" is a plain message string, so the type of "Output" depends
		// on whether the role was found.
		assertEquals("Role does not exist with roleName Nobody", new JSONObject(util.getRoleAs("Nobody", "JSON")).getString("Output"));
		// The guest's refusal is also returned in "Output", not thrown; only the word "permission"
		// is checked, in any case, so the exact wording may change.
		String refused = new JSONObject(util(GUEST).getRolesAs("JSON")).getString("Output");
		assertTrue(refused.toLowerCase().contains("permission"), refused);
	}
}
