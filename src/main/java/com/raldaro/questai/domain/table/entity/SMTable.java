/*
 * Maps one row of SYSTEM_TABLE_METADATA to a JPA entity that holds a table's physical and logical
 * names, definition text, comments, validity flag and audit fields, plus the system and
 * environment it belongs to. The environment is held three ways: a free-text name, the raw SCE_ID
 * key, and a lazily loaded SMEnvironment read through that same key. Two lazy one-to-many
 * collections expose association rows that other entities own, and Jackson serialises them from
 * this side only.
 */
package com.raldaro.questai.domain.table.entity;

import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.raldaro.questai.domain.environment.entity.SMEnvironment;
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

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

@Entity
@Table(name = "SYSTEM_TABLE_METADATA")
public class SMTable {
    /**
     * The database identity column fills this on insert, so it stays null on a new instance until
     * the entity is persisted and flushed, and updates never rewrite it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "STM_ID", updatable = false, nullable = false)
    private Long id;
        
    @Column(name = "TABLE_NAME", nullable = false, length = 255)
    private String name;
        
    @Column(name = "TABLE_DEF", columnDefinition = "nvarchar(max)")
    private String definition;

    @Column(name = "LOGICAL_TABLE_NAME", length = 255)
    private String logicalName;

    @Column(name = "TABLE_COMMENTS", columnDefinition = "nvarchar(max)")
    private String comments;

    /**
     * Stored as plain text in its own column, separate from SCE_ID; nothing in this class keeps
     * the name and the key in step.
     */
    @Column(name = "SYSTEM_ENV_NAME", length = 200)
    private String environment;

    /**
     * This is the writable mapping of SCE_ID. Change an entity's environment link by setting this
     * value, because the relation below shares the column in read-only form.
     */
    @Column(name = "SCE_ID")
    private Long sceId;

    /**
     * Read-only view of SCE_ID: setting only this object leaves the stored key unchanged, and
     * after sceId changes this reference can still point at the old environment until the entity
     * is reloaded. Because it is lazy, reading it outside an open persistence context can fail.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SCE_ID", insertable = false, updatable = false)
    private SMEnvironment environmentDetails;

    @Column(name = "SYSTEM_ID", nullable = false, length = 255)
    private String systemId;

    @Column(name = "SDI_FLAG")
    private String sdiFlag;

    @Column(name = "VALID")
    private Boolean valid;

    @Column(name = "LAST_MODIFIED_BY", length = 50)
    private String lastModifiedBy;
        
    @Column(name = "LAST_MODIFIED_DATE_TIME")
    private Calendar lastModifiedDatetime;

    /**
     * The sourceTable field of AssociationEntity owns this relation, so adding to or replacing
     * this set does not change any stored link unless that owning field is set too. The named
     * managed reference pairs with a matching back reference so JSON output does not recurse
     * between the two entities.
     */
    @OneToMany(mappedBy = "sourceTable", fetch = FetchType.LAZY)
    @JsonManagedReference("sourceTable")
    private Set<AssociationEntity> associations = new HashSet<>();

    /**
     * Follows the same ownership rule as associations, with the table field of
     * SDIAssociationsEntity as the owning side and its own reference name.
     */
    @OneToMany(mappedBy = "table", fetch = FetchType.LAZY)
    @JsonManagedReference("table")
    private Set<SDIAssociationsEntity> sdiAssociations = new HashSet<>();

       
    // Getters and setters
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
        
    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }
        
    public String getLogicalName() {
        return logicalName;
    }

    public void setLogicalName(String logicalName) {
        this.logicalName = logicalName;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
        
    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public Long getSceId() {
        return sceId;
    }

    public void setSceId(Long sceId) {
        this.sceId = sceId;
    }

    public SMEnvironment getEnvironmentDetails() {
        return environmentDetails;
    }

    public void setEnvironmentDetails(SMEnvironment environmentDetails) {
        this.environmentDetails = environmentDetails;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getSdiFlag() {
        return sdiFlag;
    }

    public void setSdiFlag(String sdiFlag) {
        this.sdiFlag = sdiFlag;
    }

    public Boolean getValid() {
        return valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    

    
    public Set<AssociationEntity> getAssociations() {
        return associations;
    }

    /**
     * Replaces the whole collection reference; on a mappedBy relation this writes no rows unless
     * each element's owning field is updated as well.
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

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public Calendar getLastModifiedDatetime() {
        return lastModifiedDatetime;
    }

    public void setLastModifiedDatetime(Calendar lastModifiedDatetime) {
        this.lastModifiedDatetime = lastModifiedDatetime;
    }
}
