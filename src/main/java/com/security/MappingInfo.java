package com.security;

/**
 * To hold mapping id and mapping name
 */
public class MappingInfo {
	/**
	 * Filled by ProjectMappingDao from the mappingId and mappingName columns.
	 */
	public int mappingId;
	public String mappingName;
}
