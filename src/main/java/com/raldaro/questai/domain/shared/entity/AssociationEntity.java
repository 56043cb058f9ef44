/*
 * Maps one row of ADS_ASSOCIATIONS, which links a source object to a target object and can also
 * carry a qualifier object and a relationship detail, each object given as an id plus a type id.
 * The stored link is held only in the scalar id columns. The object fields are read-only views
 * that Hibernate loads lazily from those same columns. SOURCE_OBJECT_ID is joined three ways, to a
 * business term, a column and a table. Nothing in this class chooses among them;
 * sourceObjectTypeId is stored beside the id.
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

import java.io.Serializable;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * Implements Serializable with a fixed serialVersionUID, so serialized instances stay compatible
 * while the field layout is unchanged.
 */
@Entity
@Table(name = "ADS_ASSOCIATIONS")
public class AssociationEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * With IDENTITY the database assigns the key on insert, so id is null until the entity has
	 * been persisted and flushed.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;
	
	/**
	 * This column is the only writable source link; the three source relationships below read it
	 * but never write it.
	 */
	@Column(name = "SOURCE_OBJECT_ID")
	private Long sourceObjectId;
	
	@Column(name = "SOURCE_OBJECT_TYPE_ID")
	private Long sourceObjectTypeId;
	
	@Column(name = "TARGET_OBJECT_ID")
	private Long targetObjectId;
	
	@Column(name = "TARGET_OBJECT_TYPE_ID")
	private Long targetObjectTypeId;
	
	@Column(name = "RELATIONSHIP_DETAIL_ID")
	private Long relationshipDetailId;
	
	/**
	 * Qualifier id and type are plain values with no mapped relationship here, so loading the
	 * qualified object is left to callers.
	 */
	@Column(name = "QUALIFIER_OBJECT_ID")
	private Long qualifierObjectId;
	
	@Column(name = "QUALIFIER_OBJECT_TYPE_ID")
	private Long qualifierObjectTypeId;
	
	// Relationships for source objects
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "SOURCE_OBJECT_ID", referencedColumnName = "BUS_TERM_ID", insertable = false, updatable = false)
	@JsonBackReference("sourceBusinessTerm")
	private BusinessTerm sourceBusinessTerm;
	
	/**
	 * Reuses SOURCE_OBJECT_ID but joins on STCM_ID instead of BUS_TERM_ID. A single source id is
	 * therefore looked up in several tables at once, and more than one relationship can resolve
	 * for the same row.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "SOURCE_OBJECT_ID", referencedColumnName = "STCM_ID", insertable = false, updatable = false)
	@JsonBackReference("sourceColumn")
	private SMColumn sourceColumn;
	
	/**
	 * Third join on the same column, this time against STM_ID, and marked read-only like the
	 * others so that the shared column has exactly one writer.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "SOURCE_OBJECT_ID", referencedColumnName = "STM_ID", insertable = false, updatable = false)
	@JsonBackReference("sourceTable")
	private SMTable sourceTable;
	
	// Relationship for target objects
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "TARGET_OBJECT_ID", referencedColumnName = "TAG_ID", insertable = false, updatable = false)
	@NotFound(action = NotFoundAction.IGNORE) // Hibernate behavior for missing relations
	@JsonBackReference("tag")
	private TagEntity tag;

	// Getters and Setters
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getSourceObjectId() {
		return sourceObjectId;
	}

	/**
	 * Changing the source link must go through this setter, since the relationship fields are
	 * mapped with insertable and updatable set to false.
	 */
	public void setSourceObjectId(Long sourceObjectId) {
		this.sourceObjectId = sourceObjectId;
	}

	public Long getSourceObjectTypeId() {
		return sourceObjectTypeId;
	}

	public void setSourceObjectTypeId(Long sourceObjectTypeId) {
		this.sourceObjectTypeId = sourceObjectTypeId;
	}

	public Long getTargetObjectId() {
		return targetObjectId;
	}

	public void setTargetObjectId(Long targetObjectId) {
		this.targetObjectId = targetObjectId;
	}

	public Long getTargetObjectTypeId() {
		return targetObjectTypeId;
	}

	public void setTargetObjectTypeId(Long targetObjectTypeId) {
		this.targetObjectTypeId = targetObjectTypeId;
	}

	public Long getRelationshipDetailId() {
		return relationshipDetailId;
	}

	public void setRelationshipDetailId(Long relationshipDetailId) {
		this.relationshipDetailId = relationshipDetailId;
	}

	public Long getQualifierObjectId() {
		return qualifierObjectId;
	}

	public void setQualifierObjectId(Long qualifierObjectId) {
		this.qualifierObjectId = qualifierObjectId;
	}

	public Long getQualifierObjectTypeId() {
		return qualifierObjectTypeId;
	}

	public void setQualifierObjectTypeId(Long qualifierObjectTypeId) {
		this.qualifierObjectTypeId = qualifierObjectTypeId;
	}

	public BusinessTerm getSourceBusinessTerm() {
		return sourceBusinessTerm;
	}

	public void setSourceBusinessTerm(BusinessTerm sourceBusinessTerm) {
		this.sourceBusinessTerm = sourceBusinessTerm;
	}

	public SMColumn getSourceColumn() {
		return sourceColumn;
	}

	/**
	 * Setting a relationship object changes only the in-memory field; SOURCE_OBJECT_ID is
	 * persisted from sourceObjectId alone, so both must be kept consistent by the caller.
	 */
	public void setSourceColumn(SMColumn sourceColumn) {
		this.sourceColumn = sourceColumn;
	}

	public SMTable getSourceTable() {
		return sourceTable;
	}

	public void setSourceTable(SMTable sourceTable) {
		this.sourceTable = sourceTable;
	}

	public TagEntity getTag() {
		return tag;
	}

	/**
	 * Like the other relationship setters, this does not change TARGET_OBJECT_ID; use
	 * setTargetObjectId for that.
	 */
	public void setTag(TagEntity tag) {
		this.tag = tag;
	}
}
