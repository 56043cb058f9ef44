package com.security;

/**
 * To hold the project id and project name
 *
 */
public class ProjectInfo {

	/**
	 * Filled from projectId/projectName or PROJ_ID/PROJ_NAME, depending on the query.
	 */
	public int projectId;
	public String projectName;

}
