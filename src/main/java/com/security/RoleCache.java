package com.security;

import com.brivonix.resourcemanager.vo.RolesVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list of all roles; loaded on first use and reloaded when a role is created or
 * deleted.
 */
public class RoleCache {

	private static volatile ArrayList<RolesVo> roles = null;

	private RoleCache() {
	}

	public static ArrayList<RolesVo> getAllRoles() {
		// Loaded lazily on first read. Refresh replaces the field with a new list, so a list
		// already returned keeps its contents.
		if (roles == null) {
			refresh();
		}
		return roles;
	}

	public static synchronized void refresh() {
		List<RolesVo> allRoles = RoleService.getAllRoles();
		// A null result from RoleService becomes an empty list, so a refreshed cache is never
		// null.
		roles = allRoles == null ? new ArrayList<>() : new ArrayList<>(allRoles);
	}
}
