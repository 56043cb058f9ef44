package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;

/**
 * Handles a user once authenticated: the attempt count, the user's details and the landing
 * page.
 */
public interface AuthenticationHandler extends LoginAttemptService {

	/**
	 * @return the stored user with its landing target set, or null if the user is not stored
	 */
	UserVo prepareLanding(UserDetails userDetails);
}
