package com.brivonix.referencedataset.actionform;

/**
 * Plain holder for one publish environment's fields. No setter other than setEnvironmentName
 * changes its input.
 */
public class RDMPublishEnvironmentsForm {
	
	/**
	 * Starts at 0 until set, since an int field cannot be null.
	 */
	private int environmentId;
	private String environmentName;
	private String environmentSchema;
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;
	
	
	/**
	 * @return the environmentId
	 */
	public int getEnvironmentId() {
		return environmentId;
	}
	/**
	 * @param environmentId the environmentId to set
	 */
	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}
	/**
	 * @return the environmentName
	 */
	public String getEnvironmentName() {
		return environmentName;
	}
	/**
	 * @param environmentName the environmentName to set
	 */
	public void setEnvironmentName(String environmentName) {
		// A null name is kept as null. Any other name is stored trimmed, so "  DEV " becomes "DEV"
		// and an all-blank name becomes "".
		if(environmentName!=null){
			environmentName = environmentName.trim();
		}
		this.environmentName = environmentName;
	}
	/**
	 * @return the environmentSchema
	 */
	public String getEnvironmentSchema() {
		return environmentSchema;
	}
	/**
	 * @param environmentSchema the environmentSchema to set
	 */
	public void setEnvironmentSchema(String environmentSchema) {
		this.environmentSchema = environmentSchema;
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
	 * @return the createdDate
	 */
	public String getCreatedDate() {
		return createdDate;
	}
	/**
	 * @param createdDate the createdDate to set
	 */
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	/**
	 * @return the modifiedBy
	 */
	public String getModifiedBy() {
		return modifiedBy;
	}
	/**
	 * @param modifiedBy the modifiedBy to set
	 */
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	/**
	 * @return the modifiedDate
	 */
	public String getModifiedDate() {
		return modifiedDate;
	}
	/**
	 * @param modifiedDate the modifiedDate to set
	 */
	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
}
