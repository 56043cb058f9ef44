package com.security;

/**
 * Holds system Id and System Name
 *
 */
public class SystemEntry {
	/**
	 * Filled from the systemId and systemName columns.
	 */
	public int systemId;
	public String systemName;
}
