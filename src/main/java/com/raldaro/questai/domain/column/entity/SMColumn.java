/*
 * JPA mapping of one row of SYSTEM_TABLE_COLUMNS_METADATA: a column of a table within a system,
 * with its names, comments, definition, type and audit fields. The environment is held both as a
 * plain name and as the SCE_ID value, and the same SCE_ID is also joined read-only to
 * SMEnvironment. Two lazy inverse collections link the column to association records and SDI
 * association records, and Jackson managed references keep their serialization from looping back
 * into this column.
 */
package com.raldaro.questai.domain.column.entity;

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
@Table(name = "SYSTEM_TABLE_COLUMNS_METADATA")
public class SMColumn {

    /**
     * The database identity column assigns the key, so it stays null until the entity is first
     * persisted, and it cannot be changed afterwards.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "STCM_ID", updatable = false, nullable = false)
    private Long id;

    @Column(name = "COLUMN_NAME", nullable = false, length = 255)
    private String name;

    @Column(name = "COLUMN_COMMENTS")
    private String comments;

    @Column(name = "COL_DEF")
    private String definition;

    @Column(name = "LOGICAL_COLUMN_NAME", length = 255)
    private String logicalName;

    /**
     * Text copy of the environment name, kept apart from the SCE_ID link and not kept in step with
     * it by this class.
     */
    @Column(name = "SYSTEM_ENV_NAME", length = 200)
    private String environment;

    /**
     * The writable mapping of SCE_ID; changing the environment means setting this value, not
     * environmentDetails.
     */
    @Column(name = "SCE_ID")
    private Long sceId;

    @Column(name = "LAST_MODIFIED_BY", length = 50)
    private String lastModifiedBy;

    @Column(name = "LAST_MODIFIED_DATE_TIME")
    private Calendar lastModifiedDatetime;

    /**
     * Read-only view of the same SCE_ID column, since insertable and updatable are false, so
     * assigning a different SMEnvironment here is not written back. Being lazy, it loads on first
     * access, which needs an open persistence session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SCE_ID", insertable = false, updatable = false)
    private SMEnvironment environmentDetails;

    @Column(name = "TABLE_NAME", nullable = false, length = 255)
    private String table;

    /**
     * Required and held as a String of up to 255 characters, like SYSTEM_ID below.
     */
    @Column(name = "STM_ID", nullable = false, length = 255)
    private String tableId;

    @Column(name = "SYSTEM_ID", nullable = false, length = 255)
    private String systemId;

    @Column(name = "SDI_FLAG")
    private String sdiFlag;

    @Column(name = "TYPE", length = 500)
    private String type;

    /**
     * Boxed, so null is possible when the column is empty, in addition to true and false.
     */
    @Column(name = "VALID")
    private Boolean valid;

    /**
     * Inverse side: the sourceColumn field of AssociationEntity owns the foreign key, so adding to
     * this set alone persists no link. The named managed reference pairs with a back reference of
     * the same name, so JSON output includes the associations without recursing into this column.
     * The empty initial set keeps the getter from returning null unless null is set.
     */
    @OneToMany(mappedBy = "sourceColumn", fetch = FetchType.LAZY)
    @JsonManagedReference("sourceColumn")
    private Set<AssociationEntity> associations = new HashSet<>();

    /**
     * Same arrangement as associations, owned by the column field of SDIAssociationsEntity and
     * paired with the "column" back reference.
     */
    @OneToMany(mappedBy = "column", fetch = FetchType.LAZY)
    @JsonManagedReference("column")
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

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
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

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    /**
     * Stored as a Calendar, so it carries the time zone the caller gives it.
     */
    public void setLastModifiedDatetime(Calendar lastModifiedDatetime) {
        this.lastModifiedDatetime = lastModifiedDatetime;
    }

}
