/*
 * Composite key that pairs an object type and id with a scope object type and id, embedded into
 * the owning entity. JPA needs the public no-argument constructor and Serializable. Equality and
 * hashing use all four strings, so keys compare by value.
 */
package com.raldaro.questai.domain.shared.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;
import java.util.Objects;

@Embeddable
public class AdsObjectToObjectScopeId implements Serializable {

    @Column(name = "OBJECT_TYPE_ID")
    private String objectTypeId;

    @Column(name = "OBJECT_ID")
    private String objectId;

    @Column(name = "SCOPE_OBJECT_TYPE_ID")
    private String scopeObjectTypeId;

    @Column(name = "SCOPE_OBJECT_ID")
    private String scopeObjectId;

    // Constructors
    public AdsObjectToObjectScopeId() {}

    /**
     * Sets all four parts at once, in field order, with the object before the scope.
     */
    public AdsObjectToObjectScopeId(String objectTypeId,
                                    String objectId,
                                    String scopeObjectTypeId,
                                    String scopeObjectId) {
        this.objectTypeId = objectTypeId;
        this.objectId = objectId;
        this.scopeObjectTypeId = scopeObjectTypeId;
        this.scopeObjectId = scopeObjectId;
    }

    // Getters and Setters
    public String getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(String objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getScopeObjectTypeId() {
        return scopeObjectTypeId;
    }

    public void setScopeObjectTypeId(String scopeObjectTypeId) {
        this.scopeObjectTypeId = scopeObjectTypeId;
    }

    public String getScopeObjectId() {
        return scopeObjectId;
    }

    public void setScopeObjectId(String scopeObjectId) {
        this.scopeObjectId = scopeObjectId;
    }

    // equals() and hashCode()
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because classes are compared exactly, an instance of a subclass is never equal to this
        // key.
        if (o == null || getClass() != o.getClass()) return false;
        AdsObjectToObjectScopeId that = (AdsObjectToObjectScopeId) o;
        // Objects.equals treats two null parts as equal, so keys with the same missing parts still
        // match.
        return Objects.equals(objectTypeId, that.objectTypeId) &&
               Objects.equals(objectId, that.objectId) &&
               Objects.equals(scopeObjectTypeId, that.scopeObjectTypeId) &&
               Objects.equals(scopeObjectId, that.scopeObjectId);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal keys always produce the same
        // hash.
        return Objects.hash(objectTypeId, objectId, scopeObjectTypeId, scopeObjectId);
    }
}
