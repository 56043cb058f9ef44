/*
 * Adds a user with the Administrator role through UserDao. It checks that a second add of the same
 * id fails and that the name, roles and master access are read back. It then deletes the user and
 * checks that the user is gone from the user list and has no roles left.
 */
package com.brivonix.resourcemanager.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ApplicationUtil;
import com.security.SqlQueryLoader;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UserDaoTest {

	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	@Test
	void addedUserIsReadBackWithItsRolesAndLeavesTheListsWhenDeleted() throws Exception {
		UserDao dao = new UserDao();
		// The nanoTime suffix gives a new id on each run, so the first add never meets an existing
		// user.
		String userId = "jdoe" + System.nanoTime();
		UserVo vo = new UserVo();
		vo.setUserId(userId);
		vo.setUserFullName("Jane Doe");
		vo.setUserSecretCode("secret1");
		vo.setRoleId("Administrator");
		RolesVo role = new RolesVo();
		role.setRoleName("Administrator");
		vo.setRole(List.of(role));

		assertTrue(dao.addUser(vo).isRequestSuccess());
		assertFalse(dao.addUser(vo).isRequestSuccess(), "a user id is added once");
		assertEquals("Jane Doe", dao.getUserById(userId).getUserFullName());
		assertEquals(List.of("Administrator"), dao.getUserAssignedRoles(userId));
		// The user appears among the master access users only through the Administrator role given
		// above.
		assertTrue(dao.getMasterAccessUsers().contains(userId), "the Administrator role grants com.ads.master");

		// After deletion the role list is empty, so deleting removes the role assignments as well.
		assertTrue(dao.deleteUser(userId, null));
		assertFalse(dao.getUsers().contains(userId));
		assertTrue(dao.getUserAssignedRoles(userId).isEmpty());
	}
}
