/*
 * A mutable bean whose accessors pass values in and out unchanged. allUsers and selectedUsersList
 * are independent fields: setting one never updates the other, so callers must fill whichever one
 * the next step reads.
 */
package com.brivonix.codesetmanager.vo;

import java.util.List;

/**
 * Value object for one code mapping category (table CSM_MAP_CATEGORY): its id, name, description,
 * parent category, audit fields and the users assigned to it.
 */
public class CodeMappingCategory {

	/**
	 * Reads 0 until set, so this class cannot tell an unsaved category from one whose id is 0.
	 */
	private int categoryId;
	private String categoryName;
	private String description;
	/**
	 * Defaults to 0 when never set. This class gives 0 no meaning of its own; that is left to
	 * whatever reads it.
	 */
	private int parentCategoryId;
	private String createdBy;
	/**
	 * The audit dates are held as strings, so no date parsing or time zone handling happens here.
	 */
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;
	/** Comma-separated user ids, as the category form sends them. */
	private String allUsers;
	/**
	 * Null until set. The setter keeps the caller's list itself rather than a copy.
	 */
	private List<String> selectedUsersList;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(int parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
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

	public String getAllUsers() {
		return allUsers;
	}

	public void setAllUsers(String allUsers) {
		this.allUsers = allUsers;
	}

	public List<String> getSelectedUsersList() {
		return selectedUsersList;
	}

	public void setSelectedUsersList(List<String> selectedUsersList) {
		this.selectedUsersList = selectedUsersList;
	}
}
