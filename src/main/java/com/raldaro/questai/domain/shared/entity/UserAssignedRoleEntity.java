package com.raldaro.questai.domain.shared.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.Table;

/**
 * Maps one row of USER_ASSIGNED_ROLES: a security role assigned to a user. ROLE_ID is read as a
 * string because role ids are compared with the string scope ids of ADS_OBJECT_TO_OBJECT_SCOPE.
 */
@Entity
@Table(name = "USER_ASSIGNED_ROLES")
@IdClass(UserAssignedRoleId.class)
public class UserAssignedRoleEntity {

    @Id
    @Column(name = "USER_ID")
    private String userId;

    @Id
    @Column(name = "ROLE_ID")
    private String roleId;

    // Getters and Setters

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
}
