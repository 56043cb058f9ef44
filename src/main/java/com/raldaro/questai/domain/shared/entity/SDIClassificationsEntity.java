/*
 * JPA entity for one SDI classification: name, display colour and audit fields. The id comes from
 * the database identity column, so it is null on a new object until it is persisted. Nothing in
 * this class fills the audit fields; callers must set them.
 */
package com.raldaro.questai.domain.shared.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.util.Date;

/**
 * Maps one row of SM_CLASSIFICATION_SDI (the SDI classification masters).
 */
@Entity
@Table(name = "SM_CLASSIFICATION_SDI")
public class SDIClassificationsEntity {

    /**
     * IDENTITY means the database assigns this on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "SDI_CLASS_ID")
    private Long id;

    /**
     * Required, at most 255 characters.
     */
    @Column(name = "SDI_CLASS_NAME", nullable = false, length = 255)
    private String sdiClassName;

    /**
     * Optional, at most 50 characters; stored as free text with no format check here.
     */
    @Column(name = "SDI_CLASS_COLOR", length = 50)
    private String sdiClassColor;

    @Column(name = "CREATED_BY", length = 256)
    private String createdBy;

    /**
     * Stored as a full timestamp, date and time, through java.util.Date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATED_DATETIME")
    private Date createdDate;

    /**
     * Up to 256 characters, the same size as CREATED_BY.
     */
    @Column(name = "LAST_MODIFIED_BY", length = 256)
    private String lastModifiedBy;

    /**
     * Also a full timestamp; no callback updates it on save.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "LAST_MODIFIED_DATE_TIME")
    private Date lastModifiedDate;

    // Getters and Setters

    public Long getId() {
        return id;
    }

    /**
     * Setting an id by hand on a new object makes the persistence provider treat it as an existing
     * row.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getSdiClassName() {
        return sdiClassName;
    }

    public void setSdiClassName(String sdiClassName) {
        this.sdiClassName = sdiClassName;
    }

    public String getSdiClassColor() {
        return sdiClassColor;
    }

    public void setSdiClassColor(String sdiClassColor) {
        this.sdiClassColor = sdiClassColor;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(Date lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }
}
