/*
 * Carries one user's assignment to a project: role and responsibility text, audit fields, and the
 * available and selected users both as strings and as lists. The first nine string fields start
 * empty. availableUsers, selectedUsers and both lists start null until their setters run. The
 * lists are raw List types kept by reference, so the callers decide their element type, and a
 * change to a list after it is set shows through the getter.
 */
package com.ads.forms;

import java.util.List;

public class ProjectUserForm {
	
	private String projectId = "";
	private String userId = "";
	/**
	 * Roles and responsibilities are single strings here, so any splitting into separate entries
	 * happens where they are read.
	 */
	private String assignedUserRoles = "";
	private String assignedResponsibilities = "";
	private String createdBy = "";
	private String createdDateTime = "";
	private String lastModifiedBy = "";
	private String lastModifiedDateTime = "";
	private String roleName = "";
	
	/**
	 * No initializer, so this field and selectedUsers are null on a new instance, unlike the
	 * fields above that start as "".
	 */
	private String availableUsers;
	private String selectedUsers;
	/**
	 * Raw List, so the element type is not checked here and readers have to cast the elements
	 * themselves.
	 */
	private List availableUsersList;
	
	private List selectedUsersList;
	
	public String getProjectId() {
		return projectId;
	}
	
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getAssignedUserRoles() {
		return assignedUserRoles;
	}

	public void setAssignedUserRoles(String assignedUserRoles) {
		this.assignedUserRoles = assignedUserRoles;
	}

	public String getAssignedResponsibilities() {
		return assignedResponsibilities;
	}
	
	public void setAssignedResponsibilities(String assignedResponsibilities) {
		this.assignedResponsibilities = assignedResponsibilities;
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

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getAvailableUsers() {
		return availableUsers;
	}

	public void setAvailableUsers(String availableUsers) {
		this.availableUsers = availableUsers;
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
		// Stores the reference passed in, so a later change the caller makes to that list is
		// visible through getAvailableUsersList.
		this.availableUsersList = availableUsersList;
	}

	public List getSelectedUsersList() {
		return selectedUsersList;
	}

	public void setSelectedUsersList(List selectedUsersList) {
		// Same sharing as the available list: the form holds the caller's list itself, and null
		// clears it.
		this.selectedUsersList = selectedUsersList;
	}
	
	

}
