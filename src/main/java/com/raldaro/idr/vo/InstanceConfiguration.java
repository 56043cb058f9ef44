/*
 * A plain mutable bean with a no-argument constructor and one getter and setter per field, and no
 * validation, defaults or derived values, so every field starts null and holds exactly what a
 * caller last set.
 */
package com.raldaro.idr.vo;

/**
 * A configured remote instance for instance data replication: its name, URL, authentication token
 * and description, with the audit fields of who created and last modified it, and when.
 */
public class InstanceConfiguration {

	/**
	 * Boxed, so an id that was never set reads as null rather than 0; callers unboxing it must
	 * check first.
	 */
	private Long instanceId;
	private String instanceName;
	private String instanceUrl;
	private String authToken;
	private String description;
	private String createdBy;
	/**
	 * Dates are kept as plain strings; nothing here parses or checks their format.
	 */
	private String createdDate;
	private String lastModifiedBy;
	private String lastModifiedDate;

	public InstanceConfiguration() {
	}

	public Long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(Long instanceId) {
		this.instanceId = instanceId;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	public String getInstanceUrl() {
		return instanceUrl;
	}

	public void setInstanceUrl(String instanceUrl) {
		this.instanceUrl = instanceUrl;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	/**
	 * Like every setter here, this overwrites without checks, so passing null clears the field.
	 */
	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
}
