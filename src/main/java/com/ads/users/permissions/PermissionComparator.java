/*
 * Raw Comparator that casts both arguments to Permission and orders them by Permission.compareTo,
 * that is, by displayOrder.
 */
package com.ads.users.permissions;

import java.io.Serializable;
import java.util.Comparator;

class PermissionComparator implements Serializable, Comparator {
	private static final long serialVersionUID = 1L;

	public int compare(Object o1, Object o2) {
		Permission p1 = (Permission) o1;
		Permission p2 = (Permission) o2;
		return p1.compareTo(p2);
	}
}
