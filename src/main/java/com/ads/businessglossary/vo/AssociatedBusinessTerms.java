package com.ads.businessglossary.vo;

/**
 * A business term associated with another business term (upstream or downstream), as listed on
 * the term.
 */
public class AssociatedBusinessTerms {

	/**
	 * Zero until set, and not checked against businessTermName.
	 */
	private int businessTermId;
	private String businessTermName;
	/**
	 * Holds the relationship's name only. This class has no field for the upstream or downstream
	 * direction.
	 */
	private String relationshipName;

	public int getBusinessTermId() {
		return businessTermId;
	}

	public void setBusinessTermId(int businessTermId) {
		this.businessTermId = businessTermId;
	}

	public String getBusinessTermName() {
		return businessTermName;
	}

	public void setBusinessTermName(String businessTermName) {
		this.businessTermName = businessTermName;
	}

	public String getRelationshipName() {
		return relationshipName;
	}

	public void setRelationshipName(String relationshipName) {
		this.relationshipName = relationshipName;
	}
}
