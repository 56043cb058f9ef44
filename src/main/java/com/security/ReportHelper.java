package com.security;

/**
 * Two public string fields that start as empty strings rather than null.
 */
public class ReportHelper {

	public String first = "";
	public String second = "";
}
