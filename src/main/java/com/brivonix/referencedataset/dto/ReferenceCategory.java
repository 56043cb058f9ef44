/*
 * Mutable bean for one folder: its identity, name, description and parent link, the sharing data
 * in two forms (a comma-separated string and two user lists) and audit fields. Getters and setters
 * pass references through as given, with no validation. The two lists start empty, so they are not
 * null unless a setter is handed null.
 */
package com.brivonix.referencedataset.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder (category) of the reference data manager; a parent id of 0 marks a top-level folder.
 * Carries the users the folder is shared with.
 */
public class ReferenceCategory {

	private int referenceCategoryId;
	private String referenceCategoryName;
	private String referenceCategoryDesc;
	/**
	 * A primitive int, so a folder whose parent was never set reads as 0, the value the class
	 * comment treats as top-level.
	 */
	private int referenceParentCategoryId;
	private String allUsers;
	/**
	 * Starts as an empty ArrayList so callers can add to it or loop over it without a null check;
	 * the getter returns this same list, so changes made through it change the bean.
	 */
	private List<String> selectedUsersList = new ArrayList<String>();
	/**
	 * Kept apart from the selected list; nothing here stops a user from appearing in both, so
	 * callers that move a user between them must remove it from one themselves.
	 */
	private List<String> availableUsersList = new ArrayList<String>();
	private String createdBy;
	private String createdDate;
	private String modifiedBy;

	public int getReferenceCategoryId() {
		return referenceCategoryId;
	}

	public void setReferenceCategoryId(int referenceCategoryId) {
		this.referenceCategoryId = referenceCategoryId;
	}

	public String getReferenceCategoryName() {
		return referenceCategoryName;
	}

	public void setReferenceCategoryName(String referenceCategoryName) {
		this.referenceCategoryName = referenceCategoryName;
	}

	public String getReferenceCategoryDesc() {
		return referenceCategoryDesc;
	}

	public void setReferenceCategoryDesc(String referenceCategoryDesc) {
		this.referenceCategoryDesc = referenceCategoryDesc;
	}

	public int getReferenceParentCategoryId() {
		return referenceParentCategoryId;
	}

	public void setReferenceParentCategoryId(int referenceParentCategoryId) {
		this.referenceParentCategoryId = referenceParentCategoryId;
	}

	/** The users the folder is shared with, comma separated, as the screen sends them. */
	public String getAllUsers() {
		return allUsers;
	}

	public void setAllUsers(String allUsers) {
		this.allUsers = allUsers;
	}

	public List<String> getSelectedUsersList() {
		return selectedUsersList;
	}

	/**
	 * Replaces the list reference outright; passing null gives up the empty default, and later
	 * getSelectedUsersList calls then return null.
	 */
	public void setSelectedUsersList(List<String> selectedUsersList) {
		this.selectedUsersList = selectedUsersList;
	}

	public List<String> getAvailableUsersList() {
		return availableUsersList;
	}

	public void setAvailableUsersList(List<String> availableUsersList) {
		this.availableUsersList = availableUsersList;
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
}
