/*
 * Holds one CSV row: object type id, object id, key, value and comment. equals and hashCode use
 * only objectTypeId, objectId and value, so records that differ only in key or comment count as
 * duplicates in sets and as the same map key.
 */
package com.brivonix.util;

import java.util.Objects;

public class CSVRecordVo {

	private String objectTypeId;
	private String objectId;
	private String key;
	private String value;
	private String comment;

	public String getObjectTypeId() {
		return this.objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getObjectId() {
		return this.objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getComment() {
		return this.comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Seeds 5 and 11 fold in the same three fields that equals compares, which keeps hashing
	 * consistent with equality. A null field contributes 0 through Objects.hashCode.
	 */
	@Override
	public int hashCode() {
		int hash = 5;
		hash = 11 * hash + Objects.hashCode(objectTypeId);
		hash = 11 * hash + Objects.hashCode(objectId);
		hash = 11 * hash + Objects.hashCode(value);
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Because classes are compared exactly, an instance of a subclass never equals a
		// CSVRecordVo.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final CSVRecordVo other = (CSVRecordVo) obj;
		if (!Objects.equals(objectTypeId, other.objectTypeId)) {
			return false;
		}
		if (!Objects.equals(objectId, other.objectId)) {
			return false;
		}
		if (!Objects.equals(value, other.value)) {
			return false;
		}
		return true;
	}
}
