package com.ads.forms;

/**
 * One row of the assignment counts of users and roles (ScopeObjectAssignmentDao). A row either
 * counts, for one object type, how many of its objects a user or role is assigned out of the total
 * (objectTypeId, objectTypeName, totalCount, assignmentCount), or names a user or role with the
 * number of objects assigned to it (scopeObjectId, scopeObjectName, scopeObjectTypeId,
 * assignmentCount). It is returned as JSON by AdsScopeObjectAction.
 */
public class UserRoleObjectsAssignmentCount {

	/**
	 * The int fields default to 0 and the String fields to null. A row of one shape therefore
	 * reads 0 or null for the other shape's fields, not "absent".
	 */
	private int objectTypeId;
	private String objectTypeName;
	private int totalCount;
	/**
	 * This is the only field used by both row shapes.
	 */
	private int assignmentCount;
	private String scopeObjectId;
	private String scopeObjectName;
	/**
	 * It is set only in the user or role shape; otherwise it stays 0.
	 */
	private int scopeObjectTypeId;

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getObjectTypeName() {
		return objectTypeName;
	}

	public void setObjectTypeName(String objectTypeName) {
		this.objectTypeName = objectTypeName;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getAssignmentCount() {
		return assignmentCount;
	}

	public void setAssignmentCount(int assignmentCount) {
		this.assignmentCount = assignmentCount;
	}

	public String getScopeObjectId() {
		return scopeObjectId;
	}

	public void setScopeObjectId(String scopeObjectId) {
		this.scopeObjectId = scopeObjectId;
	}

	public String getScopeObjectName() {
		return scopeObjectName;
	}

	public void setScopeObjectName(String scopeObjectName) {
		this.scopeObjectName = scopeObjectName;
	}

	public int getScopeObjectTypeId() {
		return scopeObjectTypeId;
	}

	public void setScopeObjectTypeId(int scopeObjectTypeId) {
		this.scopeObjectTypeId = scopeObjectTypeId;
	}
}
