/*
 * Plain mutable bean for one publish target: an id, a display name, the schema name and audit
 * fields, each read and written through its own getter and setter with no checks, copies or
 * defaults.
 */
package com.brivonix.referencedataset.dto;

/**
 * An environment (database schema) reference tables are published to.
 */
public class PublishEnvironment {

	/**
	 * An unset id reads as 0, since the field is a primitive int.
	 */
	private int environmentId;
	private String environmentName;
	private String environmentSchema;
	private String createdBy;
	/**
	 * Audit dates are held as text, so any date format or parsing is left to the code that fills
	 * and reads the bean.
	 */
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;

	public int getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public String getEnvironmentSchema() {
		return environmentSchema;
	}

	public void setEnvironmentSchema(String environmentSchema) {
		this.environmentSchema = environmentSchema;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
}
