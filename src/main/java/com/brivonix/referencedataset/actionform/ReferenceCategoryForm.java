package com.brivonix.referencedataset.actionform;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one reference category plus the user-selection state used when editing it. Only the
 * category name is normalised on set.
 */
public class ReferenceCategoryForm {

	private String referenceCategoryName;

	private String referenceCategoryDesc;

	private int referenceCategoryId;

	/**
	 * Defaults to 0 when never set. The class gives no other meaning to 0.
	 */
	private int referenceParentCategoryId;

	private String createdBy;

	private String createdDate;

	private String modifiedBy;

	private String modifiedDate;
	private String searchString;
	private String allUsers;
	/**
	 * Starts as an empty list, so getSelectedUsersList returns non-null until a caller passes null
	 * to the setter.
	 */
	private List<String> selectedUsersList = new ArrayList();
	private String selectedUsers;
	/**
	 * Starts as an empty list, like selectedUsersList, so it is non-null until replaced by the
	 * setter.
	 */
	private List<String> availableUsersList = new ArrayList();

	/**
	 * @return the searchString
	 */
	public String getSearchString() {
		return searchString;
	}

	/**
	 * @param searchString
	 *            the searchString to set
	 */
	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	/**
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * @param createdBy
	 *            the createdBy to set
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @return the createdDate
	 */
	public String getCreatedDate() {
		return createdDate;
	}

	/**
	 * @param createdDate
	 *            the createdDate to set
	 */
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	/**
	 * @return the modifiedBy
	 */
	public String getModifiedBy() {
		return modifiedBy;
	}

	/**
	 * @param modifiedBy
	 *            the modifiedBy to set
	 */
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	/**
	 * @return the modifiedDate
	 */
	public String getModifiedDate() {
		return modifiedDate;
	}

	/**
	 * @param modifiedDate
	 *            the modifiedDate to set
	 */
	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	/**
	 * @return Returns the referenceCategoryDesc.
	 */
	public String getReferenceCategoryDesc() {
		return referenceCategoryDesc;
	}

	/**
	 * @param referenceCategoryDesc
	 *            The referenceCategoryDesc to set.
	 */
	public void setReferenceCategoryDesc(String referenceCategoryDesc) {
		this.referenceCategoryDesc = referenceCategoryDesc;
	}

	/**
	 * @return Returns the referenceCategoryId.
	 */
	public int getReferenceCategoryId() {
		return referenceCategoryId;
	}

	/**
	 * @param referenceCategoryId
	 *            The referenceCategoryId to set.
	 */
	public void setReferenceCategoryId(int referenceCategoryId) {
		this.referenceCategoryId = referenceCategoryId;
	}

	/**
	 * @return Returns the referenceCategoryName.
	 */
	public String getReferenceCategoryName() {
		return referenceCategoryName;
	}

	/**
	 * @param referenceCategoryName
	 *            The referenceCategoryName to set.
	 */
	public void setReferenceCategoryName(String referenceCategoryName) {
		// A null name passes through unchanged. Any other name is trimmed, so "  Region " is
		// stored as "Region".
		if (referenceCategoryName != null) {
			referenceCategoryName = referenceCategoryName.trim();
		}
		this.referenceCategoryName = referenceCategoryName;
	}

	/**
	 * @return the referenceParentCategoryId
	 */
	public int getReferenceParentCategoryId() {
		return referenceParentCategoryId;
	}

	/**
	 * @param referenceParentCategoryId
	 *            the referenceParentCategoryId to set
	 */
	public void setReferenceParentCategoryId(int referenceParentCategoryId) {
		this.referenceParentCategoryId = referenceParentCategoryId;
	}

	/**
	 * @return the allUsers
	 */
	public String getAllUsers() {
		return allUsers;
	}

	/**
	 * @param allUsers
	 *            the allUsers to set
	 */
	public void setAllUsers(String allUsers) {
		this.allUsers = allUsers;
	}

	/**
	 * @return the selectedUsersList
	 */
	public List getSelectedUsersList() {
		// Returns the stored list itself, so changes made by the caller show up in this form.
		return selectedUsersList;
	}

	/**
	 * @param selectedUsersList
	 *            the selectedUsersList to set
	 */
	public void setSelectedUsersList(List selectedUsersList) {
		// Keeps the given list reference without copying it, and accepts null.
		this.selectedUsersList = selectedUsersList;
	}

	/**
	 * @return the selectedUsers
	 */
	public String getSelectedUsers() {
		return selectedUsers;
	}

	/**
	 * @param selectedUsers
	 *            the selectedUsers to set
	 */
	public void setSelectedUsers(String selectedUsers) {
		this.selectedUsers = selectedUsers;
	}

	/**
	 * @return the availableUsersList
	 */
	public List getAvailableUsersList() {
		return availableUsersList;
	}

	/**
	 * @param availableUsersList
	 *            the availableUsersList to set
	 */
	public void setAvailableUsersList(List availableUsersList) {
		// Stores the reference as given, so later changes the caller makes to the list are seen
		// here.
		this.availableUsersList = availableUsersList;
	}

}
