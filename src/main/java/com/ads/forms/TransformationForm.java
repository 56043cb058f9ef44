package com.ads.forms;

/**
 * Holds one transformation as strings. The constructor sets all eight fields to "".
 */
public class TransformationForm {
	private String transformationName;
	private String pseudoCode;
	private String intendedUse;
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;
	private String createdBy;
	private String isPublished;
	
	public TransformationForm(){
		transformationName = "";
		pseudoCode = "";
		intendedUse = "";
		createdDateTime="";
		lastModifiedBy = "";
		lastModifiedDateTime = "";
		createdBy = "";
		isPublished = "";
	}

	/**
	 * @return the transformationName
	 */
	public String getTransformationName() {
		return transformationName;
	}

	/**
	 * @param transformationName the transformationName to set
	 */
	public void setTransformationName(String transformationName) {
		this.transformationName = transformationName;
	}

	/**
	 * @return the pseudoCode
	 */
	public String getPseudoCode() {
		return pseudoCode;
	}

	/**
	 * @param pseudoCode the pseudoCode to set
	 */
	public void setPseudoCode(String pseudoCode) {
		this.pseudoCode = pseudoCode;
	}

	/**
	 * @return the intendedUse
	 */
	public String getIntendedUse() {
		return intendedUse;
	}

	/**
	 * @param intendedUse the intendedUse to set
	 */
	public void setIntendedUse(String intendedUse) {
		this.intendedUse = intendedUse;
	}

	/**
	 * @return the createdDateTime
	 */
	public String getCreatedDateTime() {
		return createdDateTime;
	}

	/**
	 * @param createdDateTime the createdDateTime to set
	 */
	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	/**
	 * @return the lastModifiedBy
	 */
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	/**
	 * @param lastModifiedBy the lastModifiedBy to set
	 */
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	/**
	 * @return the lastmodifiedDateTime
	 */
	public String getLastmodifiedDateTime() {
		return lastModifiedDateTime;
	}

	/**
	 * @param lastmodifiedDateTime the lastmodifiedDateTime to set
	 */
	public void setLastmodifiedDateTime(String lastmodifiedDateTime) {
		this.lastModifiedDateTime = lastmodifiedDateTime;
	}

	/**
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * @param createdBy the createdBy to set
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @return the isPublished
	 */
	public String getIsPublished() {
		return isPublished;
	}

	/**
	 * @param isPublished the isPublished to set
	 */
	public void setIsPublished(String isPublished) {
		this.isPublished = isPublished;
	}

	
	
	
}
