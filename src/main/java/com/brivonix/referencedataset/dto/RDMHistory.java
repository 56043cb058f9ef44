package com.brivonix.referencedataset.dto;

/**
 * One entry of the reference data manager's audit history: what changed (a folder, table,
 * column, validation rule or publish environment), its old and new name, the folder hierarchy it
 * sits in and who made the change when.
 */
public class RDMHistory {

	/**
	 * Every field is a String that may be null. The setters store values as given, and dates are
	 * kept as text with no parsing or format check.
	 */
	private String newName;
	private String oldName;
	private String changeDescription;
	/**
	 * The hierarchy is kept as plain text and never split or checked here.
	 */
	private String hierarchy;
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	/**
	 * There is no link between the created and modified pairs. Setting one leaves the other as it
	 * was.
	 */
	private String modifiedDate;

	public String getNewName() {
		return newName;
	}

	public void setNewName(String newName) {
		this.newName = newName;
	}

	public String getOldName() {
		return oldName;
	}

	public void setOldName(String oldName) {
		this.oldName = oldName;
	}

	/** What was done, e.g. "FOLDER CREATED" or "ENVIRONMENT DELETED". */
	public String getChangeDescription() {
		return changeDescription;
	}

	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
	}

	/** The folder path of the changed object ("/" for a top-level folder). */
	public String getHierarchy() {
		return hierarchy;
	}

	public void setHierarchy(String hierarchy) {
		this.hierarchy = hierarchy;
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

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
}
