package com.security;

import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.vo.TechnicalMetadata;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One association between a source and a target object through a relationship detail, as the
 * association import, the association mappers and the glossary forms pass it around. The ids are
 * kept as text, as they come from result sets and spreadsheets. The row mappers fill the public
 * fields directly, together with the technical metadata behind the association.
 */
public class AssociationRecord {

	/**
	 * The ids are public for the row mappers; the accessors below read and write these same
	 * fields.
	 */
	public String associationId;

	public String sourceObjectId;

	public String sourceObjectTypeId;

	public String targetObjectId;

	public String targetObjectTypeId;

	/**
	 * Has no accessors; the row mappers fill it directly.
	 */
	public ArrayList<TechnicalMetadata> metadataList = new ArrayList<TechnicalMetadata>();

	/**
	 * These private fields are reached only through the accessors, so a subclass that overrides
	 * them leaves them unused.
	 */
	private String sourceObjectType;

	private String sourceObjectName;

	private String sourceObjectPath;

	private String targetObjectType;

	private String targetObjectName;

	private String targetObjectPath;

	private String relId;

	private String detailId;

	private String forwardRelName;

	private String reverseRelName;

	/**
	 * The setter stores the given list without copying, so the caller's later changes show here
	 * and null is accepted.
	 */
	private List<KeyValue> keyValues = new ArrayList<KeyValue>();

	public String getAssociationId() {
		return associationId;
	}

	public void setAssociationId(String associationId) {
		this.associationId = associationId;
	}

	public String getSourceObjectId() {
		return sourceObjectId;
	}

	public void setSourceObjectId(String sourceObjectId) {
		this.sourceObjectId = sourceObjectId;
	}

	public String getSourceObjectTypeId() {
		return sourceObjectTypeId;
	}

	public void setSourceObjectTypeId(String sourceObjectTypeId) {
		this.sourceObjectTypeId = sourceObjectTypeId;
	}

	public String getTargetObjectId() {
		return targetObjectId;
	}

	public void setTargetObjectId(String targetObjectId) {
		this.targetObjectId = targetObjectId;
	}

	public String getTargetObjectTypeId() {
		return targetObjectTypeId;
	}

	public void setTargetObjectTypeId(String targetObjectTypeId) {
		this.targetObjectTypeId = targetObjectTypeId;
	}

	public String getSourceObjectType() {
		return sourceObjectType;
	}

	public void setSourceObjectType(String sourceObjectType) {
		this.sourceObjectType = sourceObjectType;
	}

	public String getSourceObjectName() {
		return sourceObjectName;
	}

	public void setSourceObjectName(String sourceObjectName) {
		this.sourceObjectName = sourceObjectName;
	}

	public String getSourceObjectPath() {
		return sourceObjectPath;
	}

	public void setSourceObjectPath(String sourceObjectPath) {
		this.sourceObjectPath = sourceObjectPath;
	}

	public String getTargetObjectType() {
		return targetObjectType;
	}

	public void setTargetObjectType(String targetObjectType) {
		this.targetObjectType = targetObjectType;
	}

	public String getTargetObjectName() {
		return targetObjectName;
	}

	public void setTargetObjectName(String targetObjectName) {
		this.targetObjectName = targetObjectName;
	}

	public String getTargetObjectPath() {
		return targetObjectPath;
	}

	public void setTargetObjectPath(String targetObjectPath) {
		this.targetObjectPath = targetObjectPath;
	}

	public String getRelId() {
		return relId;
	}

	public void setRelId(String relId) {
		this.relId = relId;
	}

	public String getDetailId() {
		return detailId;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}

	public String getForwardRelName() {
		return forwardRelName;
	}

	public void setForwardRelName(String forwardRelName) {
		this.forwardRelName = forwardRelName;
	}

	public String getReverseRelName() {
		return reverseRelName;
	}

	public void setReverseRelName(String reverseRelName) {
		this.reverseRelName = reverseRelName;
	}

	public List<KeyValue> getKeyValues() {
		return keyValues;
	}

	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}

	/**
	 * Two records are the same association when they link the same source and target objects
	 * (ids and types) through the same relationship detail, so a set of records to save holds each
	 * association once.
	 */
	@Override
	public boolean equals(Object obj) {
		// The association id, names, paths, relationship names and key values are not part of
		// identity. Two rows with different association ids but the same ends and detail id are
		// equal.
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof AssociationRecord)) {
			return false;
		}
		AssociationRecord other = (AssociationRecord) obj;
		// Reads through the getters so a subclass that overrides them is compared by its own
		// values.
		return Objects.equals(getSourceObjectId(), other.getSourceObjectId()) && Objects.equals(getSourceObjectTypeId(), other.getSourceObjectTypeId())
				&& Objects.equals(getTargetObjectId(), other.getTargetObjectId()) && Objects.equals(getTargetObjectTypeId(), other.getTargetObjectTypeId())
				&& Objects.equals(getDetailId(), other.getDetailId());
	}

	@Override
	public int hashCode() {
		// Built from the same five getters as equals, so equal records hash the same.
		return Objects.hash(getSourceObjectId(), getSourceObjectTypeId(), getTargetObjectId(), getTargetObjectTypeId(), getDetailId());
	}
}
