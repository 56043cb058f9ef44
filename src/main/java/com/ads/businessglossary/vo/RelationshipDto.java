/*
 * Serializable carrier for one relationship between a source and a target object. It holds an id,
 * a title and a type id for each side, and a display order string. The single constructor sets
 * every value, and there are no setters.
 */
package com.ads.businessglossary.vo;

import java.io.Serializable;

public class RelationshipDto implements Serializable {

	/**
	 * Declared explicitly, so deserialization compares against this constant instead of a value
	 * computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * These -1 and empty-string initialisers are always overwritten, because the constructor is
	 * the only way to create an instance and it assigns every field.
	 */
	private long id = -1;
	private String sourceObjectTitle = "";
	private String targetObjectTitle = "";
	private long sourceObjectTypeId = -1;
	private long targetObjectTypeId = -1;
	private String displayOrder = "";

	/**
	 * Arguments come as source title then source type id, then target title then target type id,
	 * which differs from the field declaration order.
	 */
	public RelationshipDto(long id, String sourceObjectTitle, long sourceObjectTypeId, String targetObjectTitle, long targetObjectTypeId, String displayOrder) {
		this.id = id;
		this.sourceObjectTitle = sourceObjectTitle;
		this.targetObjectTitle = targetObjectTitle;
		this.sourceObjectTypeId = sourceObjectTypeId;
		this.targetObjectTypeId = targetObjectTypeId;
		this.displayOrder = displayOrder;
	}

	public long getId() {
		return this.id;
	}

	public String getSourceObjectTitle() {
		return this.sourceObjectTitle;
	}

	public String getTargetObjectTitle() {
		return this.targetObjectTitle;
	}

	public long getSourceObjectTypeId() {
		return this.sourceObjectTypeId;
	}

	public long getTargetObjectTypeId() {
		return this.targetObjectTypeId;
	}

	public String getDisplayOrder() {
		return this.displayOrder;
	}
}
