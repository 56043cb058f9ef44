/*
 * Holds a project's details together with its releases, one current release, summary counts and
 * audit fields. The counts are stored values, not computed from the releases list, so they keep
 * whatever the caller last set.
 */
package com.cs.cmm.common.vo;

import com.cs.cmm.util.CMMResourceDetails;

import java.util.ArrayList;

public class Project {
	private int serialNo;
	private int projectId;
	private String projectName;
	private String projectDescription;
	/**
	 * Null by default here, whereas ProjectForm creates one up front.
	 */
	private CMMResourceDetails resourceDetails;
	/**
	 * Null until setReleases is called, so callers must guard against null, unlike release, which
	 * starts as an empty Release.
	 */
	private ArrayList<Release> releases;
	/**
	 * Starts non-null, so getRelease works on a fresh project without a prior set.
	 */
	private Release release = new Release();
	private String lastActivityOn;
	/**
	 * Release count and release object count are set by callers; neither one is updated when
	 * releases changes.
	 */
	private int releaseCount;
	private int releaseObjectCount;
	 
	private String createdBy;

	 
	/**
	 * Audit dates are kept as strings in whatever format the caller uses.
	 */
	private String createdDate;

	 
	private String modifiedBy;

	 
	private String lastModifiedDate;
 
	/**
	 * Returns the stored list itself, so additions made through it change this project.
	 */
	public ArrayList<Release> getReleases() {
		return releases;
	}

	public void setReleases(ArrayList<Release> releases) {
		this.releases = releases;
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

	public int getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}
	public CMMResourceDetails getResourceDetails() {
		return resourceDetails;
	}

	public void setResourceDetails(CMMResourceDetails resourceDetails) {
		this.resourceDetails = resourceDetails;
	}

	public int getReleaseCount() {
		return releaseCount;
	}

	public void setReleaseCount(int releaseCount) {
		this.releaseCount = releaseCount;
	}
	public int getReleaseObjectCount() {
		return releaseObjectCount;
	}

	public void setReleaseObjectCount(int releaseObjectCount) {
		this.releaseObjectCount = releaseObjectCount;
	}
	

	public String getLastActivityOn() {
		return lastActivityOn;
	}

	public void setLastActivityOn(String lastActivityOn) {
		this.lastActivityOn = lastActivityOn;
	}

	
	public Release getRelease() {
		return release;
	}

	public void setRelease(Release release) {
		this.release = release;
	}
	 
	public String getCreatedBy() {
		return createdBy;
	}
	 
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	 
	public String getCreatedDate() {
		return createdDate;
	}
	 
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	 
	public String getModifiedBy() {
		return modifiedBy;
	}
	 
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	 
	public String getLastModifiedDate() {
		return lastModifiedDate;
	}
	 
	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
}
