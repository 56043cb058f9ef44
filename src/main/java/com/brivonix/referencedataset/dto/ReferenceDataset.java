/*
 * Mutable bean carrying one reference table between screen, service and store: identity and folder
 * placement, version data, ownership, lock, publish and validation state, search and export
 * inputs, sharing, audit fields and ten free user-defined text slots. It holds no logic: each
 * accessor reads or writes its field as given, with no checks or copies and no defaults beyond the
 * Java field defaults and the empty user list.
 */
package com.brivonix.referencedataset.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A reference data set (reference table) of the reference data manager: one version of a table in
 * a category, with its lock, publish and validation state and the users it is shared with.
 */
public class ReferenceDataset {

	/**
	 * An unset id reads as 0, since the field is a primitive int; the same holds for the other int
	 * fields below.
	 */
	private int referenceTableId;
	private String referenceTableName;
	private String referenceTableDesc;
	/**
	 * Category id, category name, parent id and root category id are independent values; nothing
	 * here derives one from another, so code that moves the table to another folder must set each
	 * of them itself.
	 */
	private int referenceTableCategoryId;
	private String referenceTableCategoryName;
	private int referenceTableParentId;
	private int rootCategoryId;
	/**
	 * Version and current version are both free text with no parsing or ordering here, so any
	 * comparison between them is done by whoever reads the bean.
	 */
	private String referenceTableVersion;
	private String referenceTableCurrentVersion;
	/**
	 * Accessor names keep the field's spelling, so anything that binds by property name must use
	 * referenceTableVersionLable exactly; the same applies to associatedEnvironemts and
	 * filterdRowIds.
	 */
	private String referenceTableVersionLable;
	private String referenceTableVersionDesc;
	private String referenceTableOwner;
	private String referenceTableDataSteward;
	/**
	 * The lock, publish and validation flags are primitive booleans, so each reads false until
	 * set; the lock holder's name is a separate field that no setter clears or fills when the flag
	 * changes.
	 */
	private boolean referenceTableLocked;
	private String referenceTableLockedBy;
	private boolean referenceTablePublished;
	private boolean referenceTableValidated;
	/**
	 * Publisher and publish date sit apart from the published flag and are not reset by
	 * setReferenceTablePublished, so a bean can carry a false flag with an earlier publisher still
	 * filled in.
	 */
	private String publishedBy;
	private String publishedDate;
	/**
	 * Status is plain text; which values are valid is decided outside this bean.
	 */
	private String tableStatus;
	/**
	 * Associated environments travel as one string, so splitting it into separate environments is
	 * left to the code that reads it.
	 */
	private String associatedEnvironemts;
	/**
	 * Column count is a stored number, not counted from any column data, and reads 0 when never
	 * set.
	 */
	private int columnsCount;
	/**
	 * Parent path is stored as given; nothing here builds it from the category ids.
	 */
	private String parentPath;
	/**
	 * Search text travels on the same bean as the table data; nothing in this class reads it.
	 */
	private String searchString;
	/**
	 * The delete flag is a String, not a boolean, so callers compare its text; a bean that never
	 * had it set carries null.
	 */
	private String deleteFlag;
	private boolean excelExport;
	/**
	 * Starts as an empty ArrayList, so callers can add users or loop over it without a null check;
	 * the getter returns this same list, so changes made through it change the bean.
	 */
	private List<String> selectedUsersList = new ArrayList<String>();
	/**
	 * The comma-separated user string and the user list are two separate fields; neither setter
	 * updates the other, so a caller that changes one must keep the other in step.
	 */
	private String allUsers;
	/**
	 * Validation rule names are held as text only; the referenceTableValidated flag is not derived
	 * from them.
	 */
	private String validationRules;
	private String filterdRowIds;
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;
	/**
	 * Ten spare text slots, each with its own getter and setter and no indexed access, so code
	 * that maps them by number must call the matching accessor by name.
	 */
	private String userDefined1;
	private String userDefined2;
	private String userDefined3;
	private String userDefined4;
	private String userDefined5;
	private String userDefined6;
	private String userDefined7;
	private String userDefined8;
	private String userDefined9;
	private String userDefined10;

	public int getReferenceTableId() {
		return referenceTableId;
	}

	public void setReferenceTableId(int referenceTableId) {
		this.referenceTableId = referenceTableId;
	}

	public String getReferenceTableName() {
		return referenceTableName;
	}

	public void setReferenceTableName(String referenceTableName) {
		this.referenceTableName = referenceTableName;
	}

	public String getReferenceTableDesc() {
		return referenceTableDesc;
	}

	public void setReferenceTableDesc(String referenceTableDesc) {
		this.referenceTableDesc = referenceTableDesc;
	}

	public int getReferenceTableCategoryId() {
		return referenceTableCategoryId;
	}

	public void setReferenceTableCategoryId(int referenceTableCategoryId) {
		this.referenceTableCategoryId = referenceTableCategoryId;
	}

	public String getReferenceTableCategoryName() {
		return referenceTableCategoryName;
	}

	public void setReferenceTableCategoryName(String referenceTableCategoryName) {
		this.referenceTableCategoryName = referenceTableCategoryName;
	}

	public int getReferenceTableParentId() {
		return referenceTableParentId;
	}

	public void setReferenceTableParentId(int referenceTableParentId) {
		this.referenceTableParentId = referenceTableParentId;
	}

	public int getRootCategoryId() {
		return rootCategoryId;
	}

	public void setRootCategoryId(int rootCategoryId) {
		this.rootCategoryId = rootCategoryId;
	}

	public String getReferenceTableVersion() {
		return referenceTableVersion;
	}

	public void setReferenceTableVersion(String referenceTableVersion) {
		this.referenceTableVersion = referenceTableVersion;
	}

	public String getReferenceTableCurrentVersion() {
		return referenceTableCurrentVersion;
	}

	public void setReferenceTableCurrentVersion(String referenceTableCurrentVersion) {
		this.referenceTableCurrentVersion = referenceTableCurrentVersion;
	}

	public String getReferenceTableVersionLable() {
		return referenceTableVersionLable;
	}

	public void setReferenceTableVersionLable(String referenceTableVersionLable) {
		this.referenceTableVersionLable = referenceTableVersionLable;
	}

	public String getReferenceTableVersionDesc() {
		return referenceTableVersionDesc;
	}

	public void setReferenceTableVersionDesc(String referenceTableVersionDesc) {
		this.referenceTableVersionDesc = referenceTableVersionDesc;
	}

	public String getReferenceTableOwner() {
		return referenceTableOwner;
	}

	public void setReferenceTableOwner(String referenceTableOwner) {
		this.referenceTableOwner = referenceTableOwner;
	}

	public String getReferenceTableDataSteward() {
		return referenceTableDataSteward;
	}

	public void setReferenceTableDataSteward(String referenceTableDataSteward) {
		this.referenceTableDataSteward = referenceTableDataSteward;
	}

	public boolean isReferenceTableLocked() {
		return referenceTableLocked;
	}

	public void setReferenceTableLocked(boolean referenceTableLocked) {
		this.referenceTableLocked = referenceTableLocked;
	}

	public String getReferenceTableLockedBy() {
		return referenceTableLockedBy;
	}

	public void setReferenceTableLockedBy(String referenceTableLockedBy) {
		this.referenceTableLockedBy = referenceTableLockedBy;
	}

	public boolean isReferenceTablePublished() {
		return referenceTablePublished;
	}

	public void setReferenceTablePublished(boolean referenceTablePublished) {
		this.referenceTablePublished = referenceTablePublished;
	}

	public boolean isReferenceTableValidated() {
		return referenceTableValidated;
	}

	public void setReferenceTableValidated(boolean referenceTableValidated) {
		this.referenceTableValidated = referenceTableValidated;
	}

	public String getPublishedBy() {
		return publishedBy;
	}

	public void setPublishedBy(String publishedBy) {
		this.publishedBy = publishedBy;
	}

	public String getPublishedDate() {
		return publishedDate;
	}

	public void setPublishedDate(String publishedDate) {
		this.publishedDate = publishedDate;
	}

	public String getTableStatus() {
		return tableStatus;
	}

	public void setTableStatus(String tableStatus) {
		this.tableStatus = tableStatus;
	}

	public String getAssociatedEnvironemts() {
		return associatedEnvironemts;
	}

	public void setAssociatedEnvironemts(String associatedEnvironemts) {
		this.associatedEnvironemts = associatedEnvironemts;
	}

	public int getColumnsCount() {
		return columnsCount;
	}

	public void setColumnsCount(int columnsCount) {
		this.columnsCount = columnsCount;
	}

	public String getParentPath() {
		return parentPath;
	}

	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public boolean isExcelExport() {
		return excelExport;
	}

	public void setExcelExport(boolean excelExport) {
		this.excelExport = excelExport;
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

	public String getUserDefined1() {
		return userDefined1;
	}

	public void setUserDefined1(String userDefined1) {
		this.userDefined1 = userDefined1;
	}

	public String getUserDefined2() {
		return userDefined2;
	}

	public void setUserDefined2(String userDefined2) {
		this.userDefined2 = userDefined2;
	}

	public String getUserDefined3() {
		return userDefined3;
	}

	public void setUserDefined3(String userDefined3) {
		this.userDefined3 = userDefined3;
	}

	public String getUserDefined4() {
		return userDefined4;
	}

	public void setUserDefined4(String userDefined4) {
		this.userDefined4 = userDefined4;
	}

	public String getUserDefined5() {
		return userDefined5;
	}

	public void setUserDefined5(String userDefined5) {
		this.userDefined5 = userDefined5;
	}

	public String getUserDefined6() {
		return userDefined6;
	}

	public void setUserDefined6(String userDefined6) {
		this.userDefined6 = userDefined6;
	}

	public String getUserDefined7() {
		return userDefined7;
	}

	public void setUserDefined7(String userDefined7) {
		this.userDefined7 = userDefined7;
	}

	public String getUserDefined8() {
		return userDefined8;
	}

	public void setUserDefined8(String userDefined8) {
		this.userDefined8 = userDefined8;
	}

	public String getUserDefined9() {
		return userDefined9;
	}

	public void setUserDefined9(String userDefined9) {
		this.userDefined9 = userDefined9;
	}

	public String getUserDefined10() {
		return userDefined10;
	}

	public void setUserDefined10(String userDefined10) {
		this.userDefined10 = userDefined10;
	}

	/** The users the data set is shared with, comma separated. */
	public String getAllUsers() {
		return allUsers;
	}

	public void setAllUsers(String allUsers) {
		this.allUsers = allUsers;
	}

	/** Names of the validation rules of the data set, comma separated. */
	public String getValidationRules() {
		return validationRules;
	}

	public void setValidationRules(String validationRules) {
		this.validationRules = validationRules;
	}

	/** Ids of the rows a filtered export is limited to. */
	public String getFilterdRowIds() {
		return filterdRowIds;
	}

	public void setFilterdRowIds(String filterdRowIds) {
		this.filterdRowIds = filterdRowIds;
	}
}
