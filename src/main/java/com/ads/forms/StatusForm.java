package com.ads.forms;

/**
 * Form bean for a status of the admin settings status master: the id and name of the status and
 * who created and last modified it, and when (as formatted display strings).
 */
public class StatusForm {

	/**
	 * Unlike the SDI and document forms, these fields start as null. A getter returns null until
	 * its setter has been called.
	 */
	private String statusId;
	private String statusName;
	/**
	 * Only the users' names and the display text of the times are held here. No date value is
	 * kept.
	 */
	private String createdBy;
	private String createdTime;
	private String lastModifiedBy;
	private String lastModifiedTime;

	public String getStatusId() {
		return statusId;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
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
