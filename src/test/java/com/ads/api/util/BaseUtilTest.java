/*
 * Tests how BaseUtil turns a token into the signed-in user through the static SessionRegistry, by
 * token kind. Each test registers its token first and removes it in a finally block, so the shared
 * registry carries nothing into other tests.
 */
package com.ads.api.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.SessionRegistry;

import jakarta.servlet.http.HttpSession;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class BaseUtilTest {

	private static UserDetails user(String userId) {
		UserDetails userDetails = new UserDetails();
		userDetails.setUserId(userId);
		return userDetails;
	}

	@Test
	void userTokenResolvesToTheUserRegisteredForIt() {
		UserDetails scriptUser = user("script.user");
		SessionRegistry.addUserDetails("token-user-1", scriptUser);
		try {
			BaseUtil util = new BaseUtil(BaseUtil.TokenType.USER_DETAILS.toString(), "token-user-1");
			assertSame(scriptUser, util.getUserDetails());
			assertEquals(BaseUtil.TokenType.USER_DETAILS, util.getTokenType());
		} finally {
			SessionRegistry.removeUserDetails("token-user-1");
		}
	}

	@Test
	void tokenOfUnnamedKindIsTriedAsASessionTokenFirst() {
		UserDetails sessionUser = user("session.user");
		// A proxy session that answers getAttribute("userDetails") with sessionUser and null to
		// every other call.
		HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpSession.class },
				(proxy, method, args) -> "getAttribute".equals(method.getName()) && "userDetails".equals(args[0]) ? sessionUser : null);
		SessionRegistry.addSession("token-session-1", session);
		// The same token is also registered as user details of another user, so the assertSame
		// below shows that the session lookup wins.
		SessionRegistry.addUserDetails("token-session-1", user("someone.else"));
		try {
			BaseUtil util = new BaseUtil("token-session-1");
			assertSame(sessionUser, util.getUserDetails());
			assertEquals(BaseUtil.TokenType.USER_SESSION, util.getTokenType());
		} finally {
			SessionRegistry.removeSession("token-session-1");
			SessionRegistry.removeUserDetails("token-session-1");
		}
	}

	@Test
	void tokenOfUnknownKindResolvesToNoUser() {
		SessionRegistry.addUserDetails("token-user-2", user("script.user"));
		try {
			// An unknown kind name yields no user, even though the token is registered as user
			// details.
			assertNull(new BaseUtil("NO_SUCH_KIND", "token-user-2").getUserDetails());
		} finally {
			SessionRegistry.removeUserDetails("token-user-2");
		}
	}
}
