package com.brivonix.referencedataset.actionform;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one reference table with its version, lock, publish and user-assignment state. Only the
 * table name and filterdRowIds are normalised on set.
 */
public class ReferenceDatasetForm {

	private String referenceTableCategoryName;
	private int rootCategoryId;
	private int referenceTableId;
	/**
	 * Explicitly 0, the same as the int default.
	 */
	private int referenceTableParentId = 0;
	private String referenceTableName;
	private int referenceTableCategoryId;
	private String referenceTableDesc;
	/**
	 * The validated, published and version-published flags all start false.
	 */
	private boolean referenceTableValidated = false;
	private boolean referenceTablePublished = false;
	private boolean referenceTableVersionPublished = false;
	private String referenceTableOwner;
	private String referenceTableDataSteward;
	/**
	 * Starts false. referenceTableLockedBy is kept separately, and this class does not keep the
	 * two consistent.
	 */
	private boolean referenceTableLocked = false;
	private String referenceTableLockedBy;
	/**
	 * A new form reports version "1.00" until setReferenceTableVersion replaces it.
	 */
	private String referenceTableVersion = "1.00";
	private String referenceTableVersionDesc;
	private String referenceTableVersionLabel;
	private String referenceTableCurrentVersion;
	private String tableStatus;
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;
	/**
	 * The ten user-defined fields start as "" rather than null. Their setters still accept null.
	 */
	private String userDefined1 = "";
	private String userDefined2 = "";
	private String userDefined3 = "";
	private String userDefined4 = "";
	private String userDefined5 = "";
	private String userDefined6 = "";
	private String userDefined7 = "";
	private String userDefined8 = "";
	private String userDefined9 = "";
	private String userDefined10 = "";
	/**
	 * Starts as an empty list, so it is non-null until the setter is given null.
	 */
	private List<String> selectedUsersList = new ArrayList();
	private String selectedUsers;
	private List<String> availableUsersList = new ArrayList();
	private String availableUsers;
	private String allUsers;
	/**
	 * The accessors keep the field's spelling, associatedEnvironemts. Renaming either one changes
	 * the property name.
	 */
	private String associatedEnvironemts;
	private String validationRules;
	
	private String deleteFlag;

	/**
	 * Starts as "" rather than null. Once setFilterdRowIds has run, "" is no longer possible
	 * because the setter turns it into null.
	 */
	private String filterdRowIds = "";

	private String searchString;
	
	/**
	 * Defaults to 0 when unset.
	 */
	private int columnsCount;

	/**
	 * @return the validationRules
	 */
	public String getValidationRules() {
		return validationRules;
	}

	/**
	 * @param validationRules the validationRules to set
	 */
	public void setValidationRules(String validationRules) {
		this.validationRules = validationRules;
	}

	/**
	 * @return the userDefined1
	 */
	public String getUserDefined1() {
		return userDefined1;
	}

	/**
	 * @param userDefined1
	 *            the userDefined1 to set
	 */
	public void setUserDefined1(String userDefined1) {
		this.userDefined1 = userDefined1;
	}

	/**
	 * @return the userDefined2
	 */
	public String getUserDefined2() {
		return userDefined2;
	}

	/**
	 * @param userDefined2
	 *            the userDefined2 to set
	 */
	public void setUserDefined2(String userDefined2) {
		this.userDefined2 = userDefined2;
	}

	/**
	 * @return the userDefined3
	 */
	public String getUserDefined3() {
		return userDefined3;
	}

	/**
	 * @param userDefined3
	 *            the userDefined3 to set
	 */
	public void setUserDefined3(String userDefined3) {
		this.userDefined3 = userDefined3;
	}

	/**
	 * @return the userDefined4
	 */
	public String getUserDefined4() {
		return userDefined4;
	}

	/**
	 * @param userDefined4
	 *            the userDefined4 to set
	 */
	public void setUserDefined4(String userDefined4) {
		this.userDefined4 = userDefined4;
	}

	/**
	 * @return the userDefined5
	 */
	public String getUserDefined5() {
		return userDefined5;
	}

	/**
	 * @param userDefined5
	 *            the userDefined5 to set
	 */
	public void setUserDefined5(String userDefined5) {
		this.userDefined5 = userDefined5;
	}

	/**
	 * @return the userDefined6
	 */
	public String getUserDefined6() {
		return userDefined6;
	}

	/**
	 * @param userDefined6
	 *            the userDefined6 to set
	 */
	public void setUserDefined6(String userDefined6) {
		this.userDefined6 = userDefined6;
	}

	/**
	 * @return the userDefined7
	 */
	public String getUserDefined7() {
		return userDefined7;
	}

	/**
	 * @param userDefined7
	 *            the userDefined7 to set
	 */
	public void setUserDefined7(String userDefined7) {
		this.userDefined7 = userDefined7;
	}

	/**
	 * @return the userDefined8
	 */
	public String getUserDefined8() {
		return userDefined8;
	}

	/**
	 * @param userDefined8
	 *            the userDefined8 to set
	 */
	public void setUserDefined8(String userDefined8) {
		this.userDefined8 = userDefined8;
	}

	/**
	 * @return the userDefined9
	 */
	public String getUserDefined9() {
		return userDefined9;
	}

	/**
	 * @param userDefined9
	 *            the userDefined9 to set
	 */
	public void setUserDefined9(String userDefined9) {
		this.userDefined9 = userDefined9;
	}

	/**
	 * @return the userDefined10
	 */
	public String getUserDefined10() {
		return userDefined10;
	}

	/**
	 * @param userDefined10
	 *            the userDefined10 to set
	 */
	public void setUserDefined10(String userDefined10) {
		this.userDefined10 = userDefined10;
	}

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
	 * @return the filterdRowIds
	 */
	public String getFilterdRowIds() {
		return filterdRowIds;
	}

	/**
	 * @param filterdRowIds
	 *            the filterdRowIds to set
	 */
	public void setFilterdRowIds(String filterdRowIds) {
		// An empty string is stored as null, so filterdRowIds can read back null even though it
		// starts as "". A null argument also stays null. Any other value is stored unchanged.
		if ("".equals(filterdRowIds)) {
			this.filterdRowIds = null;
		} else {
			this.filterdRowIds = filterdRowIds;
		}
	}

	/**
	 * @return the deleteFlag
	 */
	public String getDeleteFlag() {
		return deleteFlag;
	}

	/**
	 * @param deleteFlag
	 *            the deleteFlag to set
	 */
	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * @return the associatedEnvironemts
	 */
	public String getAssociatedEnvironemts() {
		return associatedEnvironemts;
	}

	/**
	 * @param associatedEnvironemts
	 *            the associatedEnvironemts to set
	 */
	public void setAssociatedEnvironemts(String associatedEnvironemts) {
		this.associatedEnvironemts = associatedEnvironemts;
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

	public String getReferenceTableDesc() {
		return referenceTableDesc;
	}

	public void setReferenceTableDesc(String referenceTableDesc) {
		this.referenceTableDesc = referenceTableDesc;
	}

	public int getReferenceTableId() {
		return referenceTableId;
	}

	public void setReferenceTableId(int referenceTableId) {
		this.referenceTableId = referenceTableId;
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

	public String getReferenceTableName() {
		return referenceTableName;
	}

	public void setReferenceTableName(String referenceTableName) {
		// A null name passes through. Any other name is trimmed, so " Codes " is stored as
		// "Codes".
		if (referenceTableName != null) {
			referenceTableName = referenceTableName.trim();
		}
		this.referenceTableName = referenceTableName;
	}

	public String getReferenceTableOwner() {
		return referenceTableOwner;
	}

	public void setReferenceTableOwner(String referenceTableOwner) {
		this.referenceTableOwner = referenceTableOwner;
	}

	/**
	 * @return the referenceTableParentId
	 */
	public int getReferenceTableParentId() {
		return referenceTableParentId;
	}

	/**
	 * @param referenceTableParentId
	 *            the referenceTableParentId to set
	 */
	public void setReferenceTableParentId(int referenceTableParentId) {
		this.referenceTableParentId = referenceTableParentId;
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

	public String getReferenceTableVersion() {
		return referenceTableVersion;
	}

	public void setReferenceTableVersion(String referenceTableVersion) {
		this.referenceTableVersion = referenceTableVersion;
	}

	public String getReferenceTableVersionDesc() {
		return referenceTableVersionDesc;
	}

	public void setReferenceTableVersionDesc(String referenceTableVersionDesc) {
		this.referenceTableVersionDesc = referenceTableVersionDesc;
	}

	/**
	 * The accessor is spelled "Lable" while the field is referenceTableVersionLabel. Property-name
	 * lookups must use versionLable.
	 */
	public String getReferenceTableVersionLable() {
		return referenceTableVersionLabel;
	}

	/**
	 * Setter for the field referenceTableVersionLabel, under the "Lable" spelling.
	 */
	public void setReferenceTableVersionLable(String referenceTableVersionLable) {
		this.referenceTableVersionLabel = referenceTableVersionLable;
	}

	public boolean isReferenceTableVersionPublished() {
		return referenceTableVersionPublished;
	}

	public void setReferenceTableVersionPublished(boolean referenceTableVersionPublished) {
		this.referenceTableVersionPublished = referenceTableVersionPublished;
	}

	/**
	 * @return the tableStatus
	 */
	public String getTableStatus() {
		return tableStatus;
	}

	/**
	 * @param tableStatus
	 *            the tableStatus to set
	 */
	public void setTableStatus(String tableStatus) {
		this.tableStatus = tableStatus;
	}

	/**
	 * @return the selectedUsersList
	 */
	public List getSelectedUsersList() {
		// Returns the live list, so edits the caller makes change this form.
		return selectedUsersList;
	}

	/**
	 * @param selectedUsersList
	 *            the selectedUsersList to set
	 */
	public void setSelectedUsersList(List<String> selectedUsersList) {
		// Stores the reference as given, without copying it.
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
	public List<String> getAvailableUsersList() {
		return availableUsersList;
	}

	/**
	 * @param availableUsersList
	 *            the availableUsersList to set
	 */
	public void setAvailableUsersList(List<String> availableUsersList) {
		// Keeps the caller's list itself, so the caller and this form share it.
		this.availableUsersList = availableUsersList;
	}

	/**
	 * @return the availableUsers
	 */
	public String getAvailableUsers() {
		return availableUsers;
	}

	/**
	 * @param availableUsers
	 *            the availableUsers to set
	 */
	public void setAvailableUsers(String availableUsers) {
		this.availableUsers = availableUsers;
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
	 * @return the referenceTableCurrentVersion
	 */
	public String getReferenceTableCurrentVersion() {
		return referenceTableCurrentVersion;
	}

	/**
	 * @param referenceTableCurrentVersion
	 *            the referenceTableCurrentVersion to set
	 */
	public void setReferenceTableCurrentVersion(String referenceTableCurrentVersion) {
		this.referenceTableCurrentVersion = referenceTableCurrentVersion;
	}

	/**
	 * @return the rootCategoryId
	 */
	public int getRootCategoryId() {
		return rootCategoryId;
	}

	/**
	 * @param rootCategoryId the rootCategoryId to set
	 */
	public void setRootCategoryId(int rootCategoryId) {
		this.rootCategoryId = rootCategoryId;
	}

	/**
	 * @return the columnsCount
	 */
	public int getColumnsCount() {
		return columnsCount;
	}

	/**
	 * @param columnsCount the columnsCount to set
	 */
	public void setColumnsCount(int columnsCount) {
		this.columnsCount = columnsCount;
	}

	/**
	 * @return the referenceTableDataSteward
	 */
	public String getReferenceTableDataSteward() {
		return referenceTableDataSteward;
	}

	/**
	 * @param referenceTableDataSteward the referenceTableDataSteward to set
	 */
	public void setReferenceTableDataSteward(String referenceTableDataSteward) {
		this.referenceTableDataSteward = referenceTableDataSteward;
	}



}
