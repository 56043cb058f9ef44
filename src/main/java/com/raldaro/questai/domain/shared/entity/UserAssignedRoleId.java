/*
 * Composite key class for the user-role entity; JPA matches its fields to the entity's two @Id
 * fields by name and type. Keys are compared by value through equals and hashCode.
 */
package com.raldaro.questai.domain.shared.entity;

import java.io.Serializable;
import java.util.Objects;

/**
 * Composite key of USER_ASSIGNED_ROLES (USER_ID, ROLE_ID).
 */
public class UserAssignedRoleId implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;

    private String roleId;

    /**
     * JPA needs the no-argument constructor to create keys.
     */
    public UserAssignedRoleId() {}

    public UserAssignedRoleId(String userId, String roleId) {
        this.userId = userId;
        this.roleId = roleId;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * Two keys are equal when both ids match, with null equal to null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance is never equal.
        if (o == null || getClass() != o.getClass()) return false;
        UserAssignedRoleId that = (UserAssignedRoleId) o;
        return Objects.equals(userId, that.userId) && Objects.equals(roleId, that.roleId);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal keys hash alike.
        return Objects.hash(userId, roleId);
    }
}
