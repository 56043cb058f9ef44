package com.ads.forms;

/**
 * Form bean for a sub status of the admin settings sub status master: the id and name of the sub status and
 * who created and last modified it, and when (as formatted display strings).
 */
public class SubStatusForm {

	/**
	 * These fields start as null, as in StatusForm. A getter returns null until its setter has
	 * been called.
	 */
	private String subStatusId;
	private String subStatusName;
	/**
	 * The audit fields mirror StatusForm and hold the creator, the modifier and the display text
	 * of both times.
	 */
	private String createdBy;
	private String createdTime;
	private String lastModifiedBy;
	private String lastModifiedTime;

	public String getSubStatusId() {
		return subStatusId;
	}

	public void setSubStatusId(String subStatusId) {
		this.subStatusId = subStatusId;
	}

	public String getSubStatusName() {
		return subStatusName;
	}

	public void setSubStatusName(String subStatusName) {
		this.subStatusName = subStatusName;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(String lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}
}
