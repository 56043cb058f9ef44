/*
 * Declares a public interface in this package that has no members of its own.
 */
package com.security;

public interface DashboardCallback {
	

}
