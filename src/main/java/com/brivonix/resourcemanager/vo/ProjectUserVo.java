/*
 * Plain holder of six string fields with no checks or defaults, so any field stays null until its
 * setter is called and any value, empty or not, is stored as given.
 */
package com.brivonix.resourcemanager.vo;

/**
 * A user assigned to a project, with the role and responsibilities given to the user on that
 * project.
 */
public class ProjectUserVo {

	private String projId;
	/**
	 * May hold a single user id or, when filled through ProjectUsers.setprojectUsers, the
	 * comma-separated ids of every user of the project, so readers should not assume one id.
	 */
	private String userId;
	private String roleId;
	private String assignedRole;
	private String assignedResponsibilties;
	private String createdBy;

	public String getProjId() {
		return projId;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getAssignedRole() {
		return assignedRole;
	}

	public void setAssignedRole(String assignedRole) {
		this.assignedRole = assignedRole;
	}

	public String getAssignedResponsibilties() {
		return assignedResponsibilties;
	}

	public void setAssignedResponsibilties(String assignedResponsibilties) {
		this.assignedResponsibilties = assignedResponsibilties;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
}
