/*
 * Bundles a project's id and name with a release id, a list of migration objects and a list of
 * releases, with both lists starting empty.
 */
package com.cs.cmm.common.vo;

import java.util.ArrayList;

public class ProjectReleases {
	private int projectId;
	private int releaseId;
	private String projectName;
	/**
	 * Both lists start empty, so the getters return non-null until a setter passes null. The
	 * getters hand back the live lists, so adding through them changes this object.
	 */
	private ArrayList<MigrationObject> migrationObjects = new ArrayList<MigrationObject>();
	private ArrayList<Release> releases = new ArrayList<Release>();
	public ArrayList<MigrationObject> getMigrationObjects() {
		return migrationObjects;
	}
	public void setMigrationObjects(ArrayList<MigrationObject> migrationObjects) {
		this.migrationObjects = migrationObjects;
	}
	public int getProjectId() {
		return projectId;
	}
	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public int getReleaseId() {
		return releaseId;
	}
	public void setReleaseId(int releaseId) {
		this.releaseId = releaseId;
	}
	
	public ArrayList<Release> getReleases() {
		return releases;
	}
	public void setReleases(ArrayList<Release> releases) {
		this.releases = releases;
	}
	
}
