/*
 * Same shape as RelationshipDto but not Serializable. One constructor fixes the id, the source and
 * target titles and type ids, and the display order, and getters are the only access.
 */
package com.ads.businessglossary.vo;

public class RelationshipVo {

	/**
	 * The -1 and empty-string defaults never survive construction, since the only constructor
	 * assigns every field.
	 */
	private long id = -1;
	private String sourceObjectTitle = "";
	private String targetObjectTitle = "";
	private long sourceObjectTypeId = -1;
	private long targetObjectTypeId = -1;
	private String displayOrder = "";

	/**
	 * Source title and source type id come before the target pair, so swapping the two sides still
	 * compiles and produces a reversed relationship.
	 */
	public RelationshipVo(long id, String sourceObjectTitle, long sourceObjectTypeId, String targetObjectTitle, long targetObjectTypeId, String displayOrder) {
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
