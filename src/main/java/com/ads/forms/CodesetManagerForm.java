/*
 * Carries codeset, code, category, map, environment, user and lock data as plain string, list and
 * float properties with getters and setters. Most strings start as empty text, id starts as "0",
 * both versions start at 1 and the publish flag starts as "N". The lists and the remaining strings
 * start as null, so callers must handle null for those.
 */
package com.ads.forms;

import java.util.List;

public class CodesetManagerForm {

	/**
	 * Kept as a string and defaulted to "0", so a form that was never set still reports an id.
	 */
	private String id = "0";
	/**
	 * Because these start as empty text, their getters return "" rather than null until a setter
	 * stores something else.
	 */
	private String mapId = "";
	private String categoryId = "";
	private String categoryName = "";
	private String categoryDesc = "";
	private String codesetId = "";
	private String codesetName = "";
	private String codesetDesc = "";
	private String codeId = "";
	private String codeName = "";
	private String codeValue = "";
	private String codeDesc = "";
	private String systemEnvName = "";
	private String systemName = "";
	private String systemId = "";
	private String createdBy = "";
	private String createdDateTime = "";
	private String lastModifiedBy = "";
	private String lastModifiedDateTime = "";
	private String mapName = "";
	private String mapVersion = "";
	private String mapDesc = "";
	/**
	 * Source and target codesets and environments each come as a single string plus a separate
	 * list. The two are set independently, and nothing here keeps them in agreement.
	 */
	private String sourceCodeset = "";
	/**
	 * List fields have no initializer, so their getters return null until set.
	 */
	private List sourceCodesetList;
	private String targetCodeset = "";
	private List targetCodesetList;
	private String changeDesc = "";
	private String sourceEnv = "";
	private List sourceEnvList;
	private String targetEnv = "";
	private List targetEnvList;
	private String parentCategoryId = "";
	/**
	 * Versions are floats starting at 1, so fractional values such as 1.5 can be stored.
	 * codesetOldVersion below also starts at 1.
	 */
	private float codesetVersion = 1;
	/**
	 * These fields have no initializer, so their getters return null until set.
	 */
	private String codesetVersionLabel;
	private String codesetVerchangedDesc;
	/**
	 * The publish flag is a one-letter string that starts as "N".
	 */
	private String codesetpublishflag = "N";
	private String environmentName;	
	private String associatedEnvironemts;	
	private String searchString;
	/**
	 * Selected and available users each come both as a list and as a string, alongside allUsers.
	 * All of them start as null.
	 */
	private List selectedUsersList;
	private String selectedUsers;
	private List availableUsersList;
	private String availableUsers;
	private String allUsers;
	private String permissionName;
	/**
	 * Lock status and lock holder start as null, so an unset form reports no lock data.
	 */
	private String codesetLockStatus;
	private String codesetLockedBy;
	private float codesetOldVersion = 1;

	

	public String getAllUsers() {
		return allUsers;
	}

	public void setAllUsers(String allUsers) {
		this.allUsers = allUsers;
	}

	public String getPermissionName() {
		return permissionName;
	}

	public void setPermissionName(String permissionName) {
		this.permissionName = permissionName;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through the returned list show
	 * up in the form.
	 */
	public List getSelectedUsersList() {
		return selectedUsersList;
	}

	/**
	 * Keeps a reference to the caller's list rather than copying it.
	 */
	public void setSelectedUsersList(List selectedUsersList) {
		this.selectedUsersList = selectedUsersList;
	}

	public String getSelectedUsers() {
		return selectedUsers;
	}

	public void setSelectedUsers(String selectedUsers) {
		this.selectedUsers = selectedUsers;
	}

	public List getAvailableUsersList() {
		return availableUsersList;
	}

	public void setAvailableUsersList(List availableUsersList) {
		this.availableUsersList = availableUsersList;
	}

	public String getAvailableUsers() {
		return availableUsers;
	}

	public void setAvailableUsers(String availableUsers) {
		this.availableUsers = availableUsers;
	}

	public String getId() {
		return id;
	}

	/**
	 * Whatever is passed becomes id, replacing the "0" default.
	 */
	public void setId(String string) {
		this.id = string;
	}

	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryDesc() {
		return categoryDesc;
	}

	public void setCategoryDesc(String categoryDesc) {
		this.categoryDesc = categoryDesc;
	}

	public String getCodesetId() {
		return codesetId;
	}

	public void setCodesetId(String codesetId) {
		this.codesetId = codesetId;
	}

	public String getCodesetName() {
		return codesetName;
	}

	public void setCodesetName(String codesetName) {
		this.codesetName = codesetName;
	}

	public String getCodesetDesc() {
		return codesetDesc;
	}

	public void setCodesetDesc(String codesetDesc) {
		this.codesetDesc = codesetDesc;
	}

	public String getCodeId() {
		return codeId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public String getCodeValue() {
		return codeValue;
	}

	public void setCodeValue(String codeValue) {
		this.codeValue = codeValue;
	}

	public String getCodeDesc() {
		return codeDesc;
	}

	public void setCodeDesc(String codeDesc) {
		this.codeDesc = codeDesc;
	}

	public String getSystemEnvName() {
		return systemEnvName;
	}

	public void setSystemEnvName(String systemEnvName) {
		this.systemEnvName = systemEnvName;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public String getMapVersion() {
		return mapVersion;
	}

	public void setMapVersion(String mapVersion) {
		this.mapVersion = mapVersion;
	}

	public String getMapDesc() {
		return mapDesc;
	}

	public void setMapDesc(String mapDesc) {
		this.mapDesc = mapDesc;
	}

	public String getSourceCodeset() {
		return sourceCodeset;
	}

	public void setSourceCodeset(String sourceCodeset) {
		this.sourceCodeset = sourceCodeset;
	}

	public List getSourceCodesetList() {
		return sourceCodesetList;
	}

	public void setSourceCodesetList(List sourceCodesetList) {
		this.sourceCodesetList = sourceCodesetList;
	}

	public String getTargetCodeset() {
		return targetCodeset;
	}

	public void setTargetCodeset(String targetCodeset) {
		this.targetCodeset = targetCodeset;
	}

	public List getTargetCodesetList() {
		return targetCodesetList;
	}

	public void setTargetCodesetList(List targetCodesetList) {
		this.targetCodesetList = targetCodesetList;
	}

	public String getChangeDesc() {
		return changeDesc;
	}

	public void setChangeDesc(String changeDesc) {
		this.changeDesc = changeDesc;
	}

	public String getSourceEnv() {
		return sourceEnv;
	}

	public void setSourceEnv(String sourceEnv) {
		this.sourceEnv = sourceEnv;
	}

	public List getSourceEnvList() {
		return sourceEnvList;
	}

	public void setSourceEnvList(List sourceEnvList) {
		this.sourceEnvList = sourceEnvList;
	}

	public String getTargetEnv() {
		return targetEnv;
	}

	public void setTargetEnv(String targetEnv) {
		this.targetEnv = targetEnv;
	}

	public List getTargetEnvList() {
		return targetEnvList;
	}

	public void setTargetEnvList(List targetEnvList) {
		this.targetEnvList = targetEnvList;
	}

	public String getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(String parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	/**
	 * Returns 1 until a setter changes it.
	 */
	public float getCodesetVersion() {
		return codesetVersion;
	}

	public void setCodesetVersion(float codesetVersion) {
		this.codesetVersion = codesetVersion;
	}

	public String getCodesetVersionLabel() {
		return codesetVersionLabel;
	}

	public void setCodesetVersionLabel(String codesetVersionLabel) {
		this.codesetVersionLabel = codesetVersionLabel;
	}

	public String getCodesetVerchangedDesc() {
		return codesetVerchangedDesc;
	}

	public void setCodesetVerchangedDesc(String codesetVerchangedDesc) {
		this.codesetVerchangedDesc = codesetVerchangedDesc;
	}

	/**
	 * Returns "N" until a setter changes it.
	 */
	public String getCodesetpublishflag() {
		return codesetpublishflag;
	}

	public void setCodesetpublishflag(String codesetpublishflag) {
		this.codesetpublishflag = codesetpublishflag;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public String getAssociatedEnvironemts() {
		return associatedEnvironemts;
	}

	public void setAssociatedEnvironemts(String associatedEnvironemts) {
		this.associatedEnvironemts = associatedEnvironemts;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}
	public String getCodesetLockStatus() {
		return codesetLockStatus;
	}

	public void setCodesetLockStatus(String codesetLockStatus) {
		this.codesetLockStatus = codesetLockStatus;
	}

	public String getCodesetLockedBy() {
		return codesetLockedBy;
	}

	public void setCodesetLockedBy(String codesetLockedBy) {
		this.codesetLockedBy = codesetLockedBy;
	}

	/**
	 * Returns 1 until set, independently of codesetVersion; setting one does not touch the other.
	 */
	public float getCodesetOldVersion() {
		return codesetOldVersion;
	}

	public void setCodesetOldVersion(float codesetOldVersion) {
		this.codesetOldVersion = codesetOldVersion;
	}
}
