/*
 * Maps one business term for JPA: plain text columns, a lazily loaded category, and two inverse
 * one-to-many sets whose owning sides are on AssociationEntity and SDIAssociationsEntity. Each set
 * carries a Jackson managed-reference name that pairs it with a back reference, so JSON output
 * writes the sets without looping back to the term. The accessors only read and replace fields,
 * with no validation and no syncing of the two sides.
 */
package com.raldaro.questai.domain.businessterm.entity;

import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.raldaro.questai.domain.shared.entity.AssociationEntity;
import com.raldaro.questai.domain.shared.entity.SDIAssociationsEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.util.HashSet;
import java.util.Set;

/**
 * Maps one row of BUSINESS_TERMS.
 */
@Entity
@Table(name = "BUSINESS_TERMS")
public class BusinessTerm {

    /**
     * The database identity column assigns the id on insert, so a new instance holds null until it
     * is persisted and flushed. updatable = false leaves any later change to it out of UPDATE
     * statements.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "BUS_TERM_ID", updatable = false, nullable = false)
    private Long id;

    /**
     * The mapping makes this the only required text column and caps it at 512 characters.
     */
    @Column(name = "BUS_TERM_NAME", nullable = false, length = 512)
    private String name;

    @Column(name = "DESCRIPTION")
    private String description;

    @Column(name = "DEFINITION")
    private String definition;

    @Column(name = "NOTES")
    private String notes;

    /**
     * Stored as free text; this class checks no values.
     */
    @Column(name = "SDI_FLAG")
    private String sdiFlag;

    /**
     * The catalog the term belongs to (CATEGORY_ID).
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "CATEGORY_ID")
    private Category category;

    /**
     * Inverse side owned by AssociationEntity.sourceBusinessTerm.
     */
    @OneToMany(mappedBy = "sourceBusinessTerm", fetch = FetchType.LAZY)
    @JsonManagedReference("sourceBusinessTerm")
    private Set<AssociationEntity> associations = new HashSet<>();

    /**
     * Inverse side owned by SDIAssociationsEntity.businessTerm.
     */
    @OneToMany(mappedBy = "businessTerm", fetch = FetchType.LAZY)
    @JsonManagedReference("businessTerm")
    private Set<SDIAssociationsEntity> sdiAssociations = new HashSet<>();

    // Getters and Setters
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getSdiFlag() {
        return sdiFlag;
    }

    public void setSdiFlag(String sdiFlag) {
        this.sdiFlag = sdiFlag;
    }

    /**
     * The category is fetched lazily, so reading its fields may need an open persistence context.
     */
    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    /**
     * Both sets start empty rather than null, so the getters on a new term can be iterated at
     * once.
     */
    public Set<AssociationEntity> getAssociations() {
        return associations;
    }

    /**
     * The owning side is on AssociationEntity, so adding to or replacing this set alone writes
     * nothing; sourceBusinessTerm must be set on each association for the link to be saved. The
     * same holds for sdiAssociations and SDIAssociationsEntity.businessTerm.
     */
    public void setAssociations(Set<AssociationEntity> associations) {
        this.associations = associations;
    }

    public Set<SDIAssociationsEntity> getSdiAssociations() {
        return sdiAssociations;
    }

    public void setSdiAssociations(Set<SDIAssociationsEntity> sdiAssociations) {
        this.sdiAssociations = sdiAssociations;
    }
}
