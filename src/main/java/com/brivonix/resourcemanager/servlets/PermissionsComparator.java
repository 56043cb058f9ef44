/*
 * Orders objects by casting both arguments to Permission and delegating to Permission.compareTo,
 * so any other type fails with a ClassCastException.
 */
package com.brivonix.resourcemanager.servlets;

import com.ads.users.permissions.Permission;

import java.io.Serializable;
import java.util.Comparator;

public class PermissionsComparator implements Serializable,Comparator {

	private static final long serialVersionUID = 1L;

	@Override
	public int compare(Object arg0, Object arg1) {
	      Permission permission1 = (Permission) arg0;
	      Permission permission2 = (Permission) arg1;	    
	      return permission1.compareTo(permission2);	
		
	}

}
