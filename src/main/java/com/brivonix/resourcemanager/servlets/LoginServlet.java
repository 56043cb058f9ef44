package com.brivonix.resourcemanager.servlets;

import com.brivonix.util.ApplicationUtil;

import org.springframework.stereotype.Component;

/**
 * Sign-in state of the request being served (LicenseCheck forwards requests of users not signed
 * in to the sign-in page): a user is signed in when the session of the current request holds the
 * "userDetails" that the sign-in stored.
 */
@Component
public class LoginServlet {

	/**
	 * The bean holds no state; the answer comes only from the request being served.
	 */
	public boolean isUserLoggedIn() {
		return ApplicationUtil.getCurrentUser() != null;
	}
}
