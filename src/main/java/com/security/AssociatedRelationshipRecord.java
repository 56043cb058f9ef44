package com.security;

import com.ads.api.beans.kv.KeyValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An {@link AssociationRecord} as the glossary XML import/export, the associated relationship
 * store and the metadata beans (environments, tables, columns) carry it: besides the inherited
 * ids, the names, paths and types of both ends, the relationship (master and detail) with its
 * forward and reverse names, and the association's extended properties, all as public fields
 * filled directly. The inherited accessors read and write these fields, so either way of
 * access sees the same values.
 * <p>
 * The merging lists of the beans identify an association by its key: the forms and metadata
 * beans read {@code key}, the environment bean {@code associationKey}, the table bean the
 * inherited {@code associationId}.
 */
public class AssociatedRelationshipRecord extends AssociationRecord {

	public String id;
	public String key;
	public String associationKey;

	public String sourceObjectName;
	public String sourceObjectPath;
	public String sourceObjectType;

	public String targetObjectName;
	public String targetObjectPath;
	public String targetObjectType;

	public String relationshipMasterId;
	public String relationshipDetailId;
	public String forwardRelationshipName;
	public String reverseRelationshipName;

	/**
	 * getKeyValues returns this list itself, so changes made through it reach the record.
	 */
	public ArrayList<KeyValue> extendedProperties = new ArrayList<KeyValue>();

	/**
	 * These overrides read and write the public fields, so the superclass's private fields stay
	 * unused for this class.
	 */
	@Override
	public String getSourceObjectName() {
		return sourceObjectName;
	}

	@Override
	public void setSourceObjectName(String sourceObjectName) {
		this.sourceObjectName = sourceObjectName;
	}

	@Override
	public String getSourceObjectPath() {
		return sourceObjectPath;
	}

	@Override
	public void setSourceObjectPath(String sourceObjectPath) {
		this.sourceObjectPath = sourceObjectPath;
	}

	@Override
	public String getSourceObjectType() {
		return sourceObjectType;
	}

	@Override
	public void setSourceObjectType(String sourceObjectType) {
		this.sourceObjectType = sourceObjectType;
	}

	@Override
	public String getTargetObjectName() {
		return targetObjectName;
	}

	@Override
	public void setTargetObjectName(String targetObjectName) {
		this.targetObjectName = targetObjectName;
	}

	@Override
	public String getTargetObjectPath() {
		return targetObjectPath;
	}

	@Override
	public void setTargetObjectPath(String targetObjectPath) {
		this.targetObjectPath = targetObjectPath;
	}

	@Override
	public String getTargetObjectType() {
		return targetObjectType;
	}

	@Override
	public void setTargetObjectType(String targetObjectType) {
		this.targetObjectType = targetObjectType;
	}

	/** The relationship master id. */
	@Override
	public String getRelId() {
		return relationshipMasterId;
	}

	@Override
	public void setRelId(String relId) {
		this.relationshipMasterId = relId;
	}

	/** The relationship detail id. */
	@Override
	public String getDetailId() {
		return relationshipDetailId;
	}

	@Override
	public void setDetailId(String detailId) {
		this.relationshipDetailId = detailId;
	}

	@Override
	public String getForwardRelName() {
		return forwardRelationshipName;
	}

	@Override
	public void setForwardRelName(String forwardRelName) {
		this.forwardRelationshipName = forwardRelName;
	}

	@Override
	public String getReverseRelName() {
		return reverseRelationshipName;
	}

	@Override
	public void setReverseRelName(String reverseRelName) {
		this.reverseRelationshipName = reverseRelName;
	}

	/** The association's extended properties. */
	@Override
	public List<KeyValue> getKeyValues() {
		return extendedProperties;
	}

	@Override
	public void setKeyValues(List<KeyValue> keyValues) {
		// The list is copied, so later changes to the caller's list do not reach the record; null
		// throws NullPointerException.
		this.extendedProperties = new ArrayList<KeyValue>(keyValues);
	}

	/**
	 * Two records are the same association when they link the same source and target objects
	 * (ids and types) through the same relationship detail, so a set of records to save holds
	 * each association once.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof AssociationRecord)) {
			return false;
		}
		AssociationRecord other = (AssociationRecord) obj;
		// Any AssociationRecord is accepted and its detail id read through the getter, as the
		// superclass does, so both directions give the same answer.
		return Objects.equals(sourceObjectId, other.sourceObjectId) && Objects.equals(sourceObjectTypeId, other.sourceObjectTypeId)
				&& Objects.equals(targetObjectId, other.targetObjectId) && Objects.equals(targetObjectTypeId, other.targetObjectTypeId)
				&& Objects.equals(getDetailId(), other.getDetailId());
	}

	@Override
	public int hashCode() {
		// relationshipDetailId is what getDetailId returns, so the hash matches the superclass's
		// hash for equal records.
		return Objects.hash(sourceObjectId, sourceObjectTypeId, targetObjectId, targetObjectTypeId, relationshipDetailId);
	}
}
