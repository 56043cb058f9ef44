package com.ads.roi.vo;

/**
 * A role and the number of its assignments within a date range, as the ROI dashboard lists it.
 */
public class RoleAssignment {

	/**
	 * The role's number of assignments in the date range; it is 0 until set, since an int field
	 * cannot be null.
	 */
	private String roleId;
	private String name;
	private int assignmentsCount;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAssignmentsCount() {
		return assignmentsCount;
	}

	public void setAssignmentsCount(int assignmentsCount) {
		this.assignmentsCount = assignmentsCount;
	}
}
