/*
 * Holds the project fields submitted from a form, plus the sort choices for the project and
 * release listings, all as plain properties.
 */
package com.cs.cmm.common.vo;

import com.cs.cmm.util.CMMResourceDetails;

public class ProjectForm {
	/**
	 * Serial number and id are separate ints, both 0 until set.
	 */
	private int serialNo;
	private int projectId;
	private String projectName;
	private String projectDescription;
	/**
	 * Created up front so the resource details can be filled field by field without a null check;
	 * the setter can still replace it with null.
	 */
	private CMMResourceDetails resourceDetails = new CMMResourceDetails();
	/**
	 * The four sorting values are free strings stored as given; this class does not check them
	 * against any allowed set.
	 */
	private String projectSortingBy;
	private String releaseSortingBy;
	private String projectSortingOn;
	private String releaseSortingOn;
	
	public int getSerialNo() {
		return serialNo;
	}
	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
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
	public String getProjectDescription() {
		return projectDescription;
	}
	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}
	public CMMResourceDetails getResourceDetails() {
		return resourceDetails;
	}
	/**
	 * Stores the given reference, so later edits by the caller show through.
	 */
	public void setResourceDetails(CMMResourceDetails resourceDetails) {
		this.resourceDetails = resourceDetails;
	}
	public String getProjectSortingBy() {
		return projectSortingBy;
	}
	public void setProjectSortingBy(String projectSortingBy) {
		this.projectSortingBy = projectSortingBy;
	}
	public String getReleaseSortingBy() {
		return releaseSortingBy;
	}
	public void setReleaseSortingBy(String releaseSortingBy) {
		this.releaseSortingBy = releaseSortingBy;
	}
	public String getProjectSortingOn() {
		return projectSortingOn;
	}
	public void setProjectSortingOn(String projectSortingOn) {
		this.projectSortingOn = projectSortingOn;
	}
	public String getReleaseSortingOn() {
		return releaseSortingOn;
	}
	public void setReleaseSortingOn(String releaseSortingOn) {
		this.releaseSortingOn = releaseSortingOn;
	}
	
}
