package com.security;

/**
 * Holds user id and user full name
 *
 */
public class UserInfo {
	/**
	 * Filled from the userId and userFullName columns.
	 */
	public String userId;
	public String userFullName;
}
