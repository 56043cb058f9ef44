package com.ads.businessglossary.vo;

/**
 * A relationship that can associate two object types: the relationship detail and its master, with
 * the forward and reverse titles, read by AssociatedRelationshipDao and BgmAiMatchDao. definedBy
 * is "U" (user) or "S" (system), the side the relationship is read from.
 */
public class AssociatedRelationship {

	/**
	 * All four ids are 0 until set, so an unset id cannot be told apart from a stored 0.
	 */
	private int relationshipDetailId;
	private int relationshipMasterId;
	private int relationshipMasterTypeId;
	private int relationshipDetailTypeId;
	/**
	 * The forward and reverse titles are separate fields. Swapping which one is shown changes the
	 * direction the relationship reads in.
	 */
	private String forwardTitle;
	private String reverseTitle;
	private String description;
	/**
	 * The setter takes any string, and neither "U" nor "S" is enforced here.
	 */
	private String definedBy;

	public int getRelationshipDetailId() {
		return relationshipDetailId;
	}

	public void setRelationshipDetailId(int relationshipDetailId) {
		this.relationshipDetailId = relationshipDetailId;
	}

	public int getRelationshipMasterId() {
		return relationshipMasterId;
	}

	public void setRelationshipMasterId(int relationshipMasterId) {
		this.relationshipMasterId = relationshipMasterId;
	}

	public int getRelationshipMasterTypeId() {
		return relationshipMasterTypeId;
	}

	public void setRelationshipMasterTypeId(int relationshipMasterTypeId) {
		this.relationshipMasterTypeId = relationshipMasterTypeId;
	}

	public int getRelationshipDetailTypeId() {
		return relationshipDetailTypeId;
	}

	public void setRelationshipDetailTypeId(int relationshipDetailTypeId) {
		this.relationshipDetailTypeId = relationshipDetailTypeId;
	}

	public String getForwardTitle() {
		return forwardTitle;
	}

	public void setForwardTitle(String forwardTitle) {
		this.forwardTitle = forwardTitle;
	}

	public String getReverseTitle() {
		return reverseTitle;
	}

	public void setReverseTitle(String reverseTitle) {
		this.reverseTitle = reverseTitle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDefinedBy() {
		return definedBy;
	}

	public void setDefinedBy(String definedBy) {
		this.definedBy = definedBy;
	}
}
