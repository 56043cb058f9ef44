/*
 * Holds the values of a code-mapping category form as a plain bean, and every accessor stores or
 * returns its field as given except the category name setter, which trims. Getters can return null
 * for any reference field never set. The one exception is mapId, which starts as an empty string.
 */
package com.brivonix.codesetmanager.forms;

import java.util.List;

/**
 * This class acts as Form object for CodeMapping.
 *  
 */
public class CodeMappingCategoryForm
{
	/**
	 * categoryId and parentCategoryId are primitive ints, so an id that was never set reads as 0,
	 * and this form cannot tell "not given" apart from an id of 0.
	 */
	private int categoryId;
	private String categoryName;
	private String description;
	private int parentCategoryId;
	private String createdBy;
	/**
	 * The created and modified dates are kept as plain strings, with no parsing or format check
	 * here, so any text set comes back unchanged.
	 */
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;
	/**
	 * Starts as an empty string, so getMapId returns "" rather than null until setMapId is called;
	 * setMapId will still store a null if passed one.
	 */
	private String mapId = "";
	private String searchString;
	/**
	 * Each user group is held twice, as a raw List and as a String. No setter keeps the two in
	 * step, so a caller that reads both forms must set both.
	 */
	private List selectedUsersList;
	private String selectedUsers;
	private List availableUsersList;
	private String availableUsers;
	private String allUsers;
	private String permissionName;
	
	//Setters and getters
	public String getPermissionName()
	{
		return permissionName;
	}
	public void setPermissionName(String permissionName)
	{
		this.permissionName = permissionName;
	}
	public List getSelectedUsersList()
	{
		return selectedUsersList;
	}
	public void setSelectedUsersList(List selectedUsersList)
	{
		this.selectedUsersList = selectedUsersList;
	}
	public String getSelectedUsers()
	{
		return selectedUsers;
	}
	public void setSelectedUsers(String selectedUsers)
	{
		this.selectedUsers = selectedUsers;
	}
	public List getAvailableUsersList()
	{
		return availableUsersList;
	}
	public void setAvailableUsersList(List availableUsersList)
	{
		this.availableUsersList = availableUsersList;
	}
	public String getAvailableUsers()
	{
		return availableUsers;
	}
	public void setAvailableUsers(String availableUsers)
	{
		this.availableUsers = availableUsers;
	}
	public String getAllUsers()
	{
		return allUsers;
	}
	public void setAllUsers(String allUsers)
	{
		this.allUsers = allUsers;
	}
	public int getParentCategoryId()
	{
		return parentCategoryId;
	}
	public void setParentCategoryId(int parentCategoryId)
	{
		this.parentCategoryId = parentCategoryId;
	}
	public int getCategoryId()
	{
		return categoryId;
	}
	public void setCategoryId(int categoryId)
	{
		this.categoryId = categoryId;
	}
	public String getCategoryName()
	{
		return categoryName;
	}
	public void setCategoryName(String categoryName)
	{
		// Trims leading and trailing whitespace, so "  Labs " is stored as "Labs", and a null is
		// stored as null instead of throwing. Only the category name is trimmed; description and
		// the rest are kept exactly as set.
		if(categoryName != null)
			this.categoryName = categoryName.trim();
		else
			this.categoryName = null;
	}
	public String getDescription()
	{
		return description;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public String getCreatedBy()
	{
		return createdBy;
	}
	public void setCreatedBy(String createdBy)
	{
		this.createdBy = createdBy;
	}
	public String getCreatedDate()
	{
		return createdDate;
	}
	public void setCreatedDate(String createdDate)
	{
		this.createdDate = createdDate;
	}
	public String getModifiedBy()
	{
		return modifiedBy;
	}
	public void setModifiedBy(String modifiedBy)
	{
		this.modifiedBy = modifiedBy;
	}
	public String getModifiedDate()
	{
		return modifiedDate;
	}
	public void setModifiedDate(String modifiedDate)
	{
		this.modifiedDate = modifiedDate;
	}
	public String getMapId()
	{
		return mapId;
	}
	public void setMapId(String mapId)
	{
		this.mapId = mapId;
	}
	public String getSearchString()
	{
		return searchString;
	}
	public void setSearchString(String searchString)
	{
		this.searchString = searchString;
	}
}
