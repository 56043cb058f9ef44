/*
 * Maps one row of SDI_ASSOCIATIONS, which attaches an SDI classification and a free-text
 * description to an object identified by OBJECT_ID and OBJECT_TYPE_ID. OBJECT_ID and SDI_CLASS_ID
 * are written through scalar fields. The object fields are lazy read-only joins on the same
 * columns. OBJECT_ID is joined three ways, to a business term, a column and a table, with no
 * type-based selection in this class.
 */
package com.raldaro.questai.domain.shared.entity;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.raldaro.questai.domain.businessterm.entity.BusinessTerm;
import com.raldaro.questai.domain.column.entity.SMColumn;
import com.raldaro.questai.domain.table.entity.SMTable;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Entity
@Table(name = "SDI_ASSOCIATIONS")
public class SDIAssociationsEntity {

    private static final long serialVersionUID = 1L;

    /**
     * The IDENTITY key is produced by the database, so new instances carry a null id until insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "SDI_ASS_ID")
    private Long id;

    // ID of the associated business term, column or table
    @Column(name = "OBJECT_ID", nullable = false)
    private Long objectId;

    /**
     * The three relationships below all read OBJECT_ID against different referenced keys
     * (BUS_TERM_ID, STCM_ID, STM_ID). None can write the column, which keeps objectId its single
     * writer.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "OBJECT_ID", referencedColumnName = "BUS_TERM_ID", insertable = false, updatable = false)
    @JsonBackReference("businessTerm")
    private BusinessTerm businessTerm;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "OBJECT_ID", referencedColumnName = "STCM_ID", insertable = false, updatable = false)
    @JsonBackReference("column")
    private SMColumn column;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "OBJECT_ID", referencedColumnName = "STM_ID", insertable = false, updatable = false)
    @JsonBackReference("table")
    private SMTable table;

    /**
     * Declared non-nullable like objectId, so both must be set before the row is inserted.
     */
    @Column(name = "OBJECT_TYPE_ID", nullable = false)
    private Long objectTypeId;

    // Foreign key for the classification itself, linking to SDIClassificationsEntity
    @Column(name = "SDI_CLASS_ID")
    private Long sdiClassId;
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SDI_CLASS_ID", referencedColumnName = "SDI_CLASS_ID", insertable = false, updatable = false)
    @NotFound(action = NotFoundAction.IGNORE)
    private SDIClassificationsEntity sdiClassification;

    /**
     * Length 4000 sets the column size used for schema generation.
     */
    @Column(name = "SDI_DESCRIPTION", length = 4000)
    private String sdiDescription;

    // Getters and Setters

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getObjectId() {
        return objectId;
    }

    /**
     * Only this setter changes the persisted object link; assigning businessTerm, column or table
     * leaves OBJECT_ID untouched.
     */
    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public BusinessTerm getBusinessTerm() {
        return businessTerm;
    }

    public void setBusinessTerm(BusinessTerm businessTerm) {
        this.businessTerm = businessTerm;
    }

    public SMColumn getColumn() {
        return column;
    }

    public void setColumn(SMColumn column) {
        this.column = column;
    }

    public SMTable getTable() {
        return table;
    }

    public void setTable(SMTable table) {
        this.table = table;
    }

    public Long getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(Long objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public Long getSdiClassId() {
        return sdiClassId;
    }

    /**
     * Set this, not sdiClassification, to change which classification the row points to.
     */
    public void setSdiClassId(Long sdiClassId) {
        this.sdiClassId = sdiClassId;
    }

    /**
     * Lazy, so reading its properties outside an open persistence session can fail with a
     * lazy-initialization error.
     */
    public SDIClassificationsEntity getSdiClassification() {
        return sdiClassification;
    }

    public void setSdiClassification(SDIClassificationsEntity sdiClassification) {
        this.sdiClassification = sdiClassification;
    }

    public String getSdiDescription() {
        return sdiDescription;
    }

    public void setSdiDescription(String sdiDescription) {
        this.sdiDescription = sdiDescription;
    }
}
