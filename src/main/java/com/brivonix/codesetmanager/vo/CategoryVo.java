/*
 * Carries one category's data between layers as a serializable bean: identity and audit strings,
 * the system it belongs to, and the content nested under it. A category can hold further
 * CategoryVo instances in subcategoryslist, so one instance can stand for a whole tree, alongside
 * its codesets and codeset maps. The user and permission fields come as separate list and string
 * fields, each set and read on its own; no method converts one form into the other. Every accessor
 * only reads or assigns one field, so no call order is required.
 */
package com.brivonix.codesetmanager.vo;

import java.io.Serializable;
import java.util.List;

public class CategoryVo implements Serializable
{
	/**
	 * Fixed serialization version number; changing it makes previously serialized instances fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private String categoryId;
	private String categoryName;
	/**
	 * Holds a parent's categoryId as a string; nothing here checks that it names an existing
	 * category or differs from categoryId.
	 */
	private String parentCategoryId;
	private String description;
	private String createBy;
	private String createdDate;
	private String lastModifiedBy;
	private String lastModifiedDate;
	
	private String systemName;
	private String systemEnvName;
	private String systemId;
	
	/**
	 * Each element is itself a CategoryVo, so nesting depth is limited only by what callers build.
	 * The setter stores the caller's list reference rather than a copy, so later changes to that
	 * list show through the getter.
	 */
	private List<CategoryVo> subcategoryslist;
	private List<CodesetVo> codesetList;
	private String searchString;
	
	/**
	 * Raw List with no element type, so the compiler checks nothing about what is added to it or
	 * read back from it.
	 */
	private List selectedUsersList;
	private String selectedUsers;
	private List availableUsersList;
	private String availableUsers;
	private String allUsers;
	private String permissionName;
	private String objectType;
	/**
	 * A primitive int, so an instance on which it was never set reports 0 rather than null.
	 */
	private int objectTypeId;
	private List<CodesetMapVO> codesetMapList;
	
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
	public String getPermissionName() {
		return permissionName;
	}
	public void setPermissionName(String permissionName) {
		this.permissionName = permissionName;
	}
	public void setSelectedUsersList(List selectedUsersList) {
		this.selectedUsersList = selectedUsersList;
	}
	
	public List<CodesetVo> getCodesetList() {
		return codesetList;
	}
	public void setCodesetList(List<CodesetVo> codesetList) {
		this.codesetList = codesetList;
	}
	public List<CategoryVo> getSubcategoryslist() {
		return subcategoryslist;
	}
	public void setSubcategoryslist(List<CategoryVo> subcategoryslist) {
		this.subcategoryslist = subcategoryslist;
	}
	public String getCategoryId()
	{
		return categoryId;
	}
	public void setCategoryId(String categoryId)
	{
		this.categoryId = categoryId;
	}
	public String getCategoryName()
	{
		return categoryName;
	}
	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;
	}
	public String getCreateBy()
	{
		return createBy;
	}
	public void setCreateBy(String createBy)
	{
		this.createBy = createBy;
	}
	public String getCreatedDate()
	{
		return createdDate;
	}
	public void setCreatedDate(String createdDate)
	{
		this.createdDate = createdDate;
	}
	public String getDescription()
	{
		return description;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public String getLastModifiedBy()
	{
		return lastModifiedBy;
	}
	public void setLastModifiedBy(String lastModifiedBy)
	{
		this.lastModifiedBy = lastModifiedBy;
	}
	public String getLastModifiedDate()
	{
		return lastModifiedDate;
	}
	public void setLastModifiedDate(String lastModifiedDate)
	{
		this.lastModifiedDate = lastModifiedDate;
	}
	public String getParentCategoryId()
	{
		return parentCategoryId;
	}
	public void setParentCategoryId(String parentCategoryId)
	{
		this.parentCategoryId = parentCategoryId;
	}
	public String getSystemName()
	{
		return systemName;
	}
	/**
	 * The parameter name differs from the field, but the value goes straight into systemName
	 * unchanged.
	 */
	public void setSystemName(String deploymentName)
	{
		this.systemName = deploymentName;
	}
	public String getSystemEnvName()
	{
		return systemEnvName;
	}
	public void setSystemEnvName(String deploymentEnvName)
	{
		this.systemEnvName = deploymentEnvName;
	}
	public String getSystemId()
	{
		return systemId;
	}
	public void setSystemId(String systemId)
	{
		this.systemId = systemId;
	}
	public String getSearchString(){
		return this.searchString;
	}
	public void setSearchString(String searchString){
		// Both branches store the argument unchanged, so the net effect is a plain assignment: a
		// null argument leaves the field null, and an empty string stays empty.
		if (searchString!=null)
		{
			this.searchString = searchString;
		}
		else
		{
			this.searchString = null;
		}
	}
	public String getSelectedUsers() {
		return selectedUsers;
	}
	public void setSelectedUsers(String selectedUsers) {
		this.selectedUsers = selectedUsers;
	}
	public String getAllUsers() {
		return allUsers;
	}
	public void setAllUsers(String allUsers) {
		this.allUsers = allUsers;
	}
	
	public List getSelectedUsersList() {
		return selectedUsersList;
	}
	public List<CodesetMapVO> getCodesetMapList() {
		return codesetMapList;
	}
	public void setCodesetMapList(List<CodesetMapVO> codesetMapList) {
		this.codesetMapList = codesetMapList;
	}
	public String getObjectType() {
		return objectType;
	}
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
	public int getObjectTypeId() {
		return objectTypeId;
	}
	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}
    
}
