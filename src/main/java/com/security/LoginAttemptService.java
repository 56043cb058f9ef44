package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.sql.SQLException;

/**
 * Records the outcome of sign-in attempts and fills the details of a signed-in user.
 */
public interface LoginAttemptService {

	/**
	 * Counts a failed attempt (and locks the account at the limit) or resets the count after a
	 * good sign-in.
	 * @return the attempts left before the account is locked, 0 once it is locked, or -1 when
	 *         nothing is counted
	 */
	int checkLoginAttempts(boolean wrongPassword, String username, HttpServletRequest request, HttpSession session);

	/**
	 * Loads the role permissions, settings, documents path and projects of an authenticated user.
	 */
	UserDetails loadUserDetails(UserDetails userDetails) throws SQLException;
}
