/*
 * Checks the role and profile DAOs against the test database. APP_PATH is set to the test
 * resources and the queries are loaded from the main webapp once, before both tests. The role test
 * takes a role from creation, through a user assignment written straight into USER_ASSIGNED_ROLES,
 * to deletion.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

class RoleDaoTest {

	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	@Test
	void aRoleIsCreatedOnceAndItsUsersAreFoundByRoleKey() throws Exception {
		RoleDao dao = new RoleDao();
		// nanoTime makes the role name new on every run, so the first create succeeds and only the
		// second meets the unique name.
		String name = "Steward" + System.nanoTime();
		RolesVo role = new RolesVo();
		role.setRoleName(name);
		role.setBusinessName("Data Steward");
		assertTrue(dao.createRole(role).isRequestSuccess());
		assertFalse(dao.createRole(role).isRequestSuccess(), "a role name is unique");
		assertEquals("Data Steward", dao.getRoleLabel(name));

		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// Uses the id that createRole stored on the role.
			st.executeUpdate("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('jdoe', " + role.getRoleId() + ")");
		}
		// Users are found by the role name behind the com.ads.roles. prefix.
		assertEquals(List.of("jdoe"), dao.getUserRoles("com.ads.roles." + name));

		assertTrue(dao.deleteRole(role.getRoleId()));
		assertEquals(List.of(), dao.getUserRoles(name), "deleting a role drops its user assignments");
	}

	@Test
	void anAdministratorLoadsTheProfilesOfEveryUser() throws Exception {
		String name = "Grid" + System.nanoTime();
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO ADS_PROFILES (PROFILE_NAME, PROFILE_TYPE, OWNER_USER_ID) VALUES ('" + name + "', 'User', 'jdoe')");
		}
		// The profile is owned by another user, yet it is listed for Administrator.
		assertTrue(ProfileDao.loadProfilesListForDA2("Administrator", true).toString().contains("\"profileName\":\"" + name + "\""));
	}
}
