/*
 * Keeps process-wide lookups from session id to HttpSession and from user name to UserDetails, and
 * wraps AppSecurity permission checks for the user held by a BaseUtil.
 */
package com.security;

import com.ads.api.util.BaseUtil;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;

import jakarta.servlet.http.HttpSession;

import java.util.HashMap;

/**
 * Static registries of sessions by id and user details by name. They are plain HashMaps guarded
 * by the class lock.
 */
public class SessionRegistry {

	private static HashMap<String, HttpSession> sessions = new HashMap<String, HttpSession> ();

	private static HashMap<String, UserDetails>	userDetailsByKey	= new HashMap<String, UserDetails> ();

	public static synchronized boolean isSessionActive(String sessionId)
	{
		return sessions.containsKey(sessionId);
	}

	public static synchronized void addSession(String sessionId, HttpSession session)
	{
		// Adding an id already present replaces its session.
		sessions.put(sessionId, session);
	}

	public static synchronized void removeSession(String sessionId)
	{
		sessions.remove(sessionId);
	}

	/**
	 * Null for an unknown or removed id.
	 */
	public static synchronized HttpSession getSession(String sessionId)
	{
		return sessions.get(sessionId);
	}

	public static synchronized void addUserDetails(String userName, UserDetails userDetails)
	{
		SessionRegistry.userDetailsByKey.put(userName, userDetails);
	}

	public static synchronized void removeUserDetails(String userName)
	{
		SessionRegistry.userDetailsByKey.remove(userName);
	}

	/**
	 * Null when no details were added for the name.
	 */
	public static synchronized UserDetails getUserDetails(String userName)
	{
		return SessionRegistry.userDetailsByKey.get(userName);
	}

	/**
	 * Not synchronized, as it reads neither map; the check is delegated with the permission first
	 * and the BaseUtil's user second.
	 */
	public static boolean isPermitted(BaseUtil baseUtil, String appPermission)
	{
		return AppSecurity.isPermitted(appPermission, baseUtil.getUserDetails());
	}

	public static boolean isPermittedOrAssigned(BaseUtil baseUtil, String appPermission, String objectTypeId, String objectId)
	{
		boolean isPermittedOrAssigned	= false;
		
		UserDetails userDetails			= baseUtil.getUserDetails();
		// The com.ads.master permission grants access outright; only without it is assignment
		// checked, and that check receives the permission and object ids but not userDetails.
		if (AppSecurity.isPermitted("com.ads.master", userDetails) || AppSecurity.isUserAssignedTo(appPermission, objectTypeId, objectId))
		{
			isPermittedOrAssigned		= true;
		}
		
		return isPermittedOrAssigned;
	}

}
