/*
 * Holds a role's descriptive and audit values as strings. Its identity rests on roleId alone,
 * which hashCode and equals both read, so the two stay consistent for hash-based maps and sets.
 */
package com.brivonix.resourcemanager.vo;

import java.util.Objects;

/**
 * A security role. Roles are keys of the role permission maps held by ObjectPermissionFactory, so
 * two RolesVo are equal when they name the same role id.
 */
public class RolesVo {

	private String roleId;
	private String roId;
	private String roleName;
	private String roleDescr;
	private String businessName;
	private String roleType;
	private String createdBy;
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;

	public RolesVo() {
	}

	public String getRoleId() {
		return roleId;
	}

	/**
	 * Changing the id of a role already used as a map key moves it to another hash bucket, and
	 * lookups by that key no longer find it.
	 */
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoId() {
		return roId;
	}

	public void setRoId(String roId) {
		this.roId = roId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleDescr() {
		return roleDescr;
	}

	public void setRoleDescr(String roleDescr) {
		this.roleDescr = roleDescr;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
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

	@Override
	public int hashCode() {
		// A null roleId hashes to 0, and any two roles with null ids are equal to each other.
		return Objects.hashCode(roleId);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing classes rather than using instanceof means an instance of a subclass is never
		// equal to a plain RolesVo, even with the same id.
		if (obj == null || getClass() != obj.getClass())
			return false;
		// Name, type, description and audit fields are ignored, so two roles with the same id but
		// different names count as one key.
		return Objects.equals(roleId, ((RolesVo) obj).roleId);
	}

	@Override
	public String toString() {
		// Shows the role name, which is null until set, rather than the id that decides equality.
		return roleName;
	}
}
