/*
 * JPA entity for ADS_OBJECT_TO_OBJECT_SCOPE whose only state is its composite key, so each row is
 * identified entirely by the four values it links.
 */
package com.raldaro.questai.domain.shared.entity;

import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

@Entity
@Table(name = "ADS_OBJECT_TO_OBJECT_SCOPE")
public class AdsObjectToObjectScopeEntity {

    @EmbeddedId
    private AdsObjectToObjectScopeId id;

    // Getters and Setters

    public AdsObjectToObjectScopeId getId() {
        return id;
    }

    public void setId(AdsObjectToObjectScopeId id) {
        this.id = id;
    }
}
