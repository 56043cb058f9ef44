/*
 * Holds one resource's assignment to a role: resource and role identifiers, the role and
 * responsibilities text, and an audit record. Each setter returns the same instance, so calls can
 * be chained while building the object. The four string fields start as empty strings rather than
 * null, while the audit record starts null.
 */
package com.ads.api.beans.common;

import io.swagger.v3.oas.annotations.media.Schema;

public class AssignedResource {
    
    private String resourceId	    = "";
    private String roleId	        = "";
	private String assignedRole		= "";
	private String assignedResponsibilites = "";

	/**
	 * Hidden from the generated API schema. The setter and getter pass this record by reference
	 * rather than copying it.
	 */
	@Schema(hidden = true)
	private AuditHistory auditHistory;

	
	public String getResourceId() {
		return resourceId;
	}

	public AssignedResource setResourceId(String resourceId) {
		this.resourceId = resourceId;
		return this;
	}

    public String getRoleId() {
		return roleId;
	}

	public AssignedResource setRoleId(String roleId) {
		this.roleId = roleId;
		return this;
	}

	public String getAssignedRole() {
		return assignedRole;
	}

	public AssignedResource setAssignedRole(String assignedRole) {
		this.assignedRole = assignedRole;
		return this;
	}

	public String getAssignedResponsibilites() {
		return assignedResponsibilites;
	}

	public AssignedResource setAssignedResponsibilites(String assignedResponsibilites) {
		this.assignedResponsibilites = assignedResponsibilites;
		return this;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public AssignedResource setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
		return this;
	}
}
