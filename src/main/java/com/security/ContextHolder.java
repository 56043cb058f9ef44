package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;

/**
 * The user a piece of work runs for (the app data migrator's services and their status updater).
 */
public interface ContextHolder {

	/**
	 * The user every step of the work runs for.
	 */
	UserDetails getUserDetails();
}
