package com.ads.forms;

/**
 * Holds one profile. profileId is an int and starts at 0, so an unset id cannot be told apart from
 * a real id of 0. The String fields start as the empty string.
 */
public class ProfileForm {
	
	private int profileId;
	private String profileName = "";
	private String profileType= "";
	private String ownerUserId= "";
	private String description = "";
	/**
	 * canOverrideUsers holds a flag as text rather than as a boolean, so any check on it compares
	 * Strings and its values are not validated here.
	 */
	private String canOverrideUsers = "";
	private String createdBy = "";
	private String createdDate = "";
	private String lastModifiedBy = "";
	private String lastModifiedDate = "";
	
	
	/**
	 * @return the profileId
	 */
	public int getProfileId() {
		return profileId;
	}
	/**
	 * @param profileId the profileId to set
	 */
	public void setProfileId(int profileId) {
		// Any int is accepted, including 0 and negative values.
		this.profileId = profileId;
	}
	/**
	 * @return the profileName
	 */
	public String getProfileName() {
		return profileName;
	}
	/**
	 * @param profileName the profileName to set
	 */
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}
	/**
	 * @return the profileType
	 */
	public String getProfileType() {
		return profileType;
	}
	/**
	 * @param profileType the profileType to set
	 */
	public void setProfileType(String profileType) {
		this.profileType = profileType;
	}
	/**
	 * @return the ownerUserId
	 */
	public String getOwnerUserId() {
		return ownerUserId;
	}
	/**
	 * @param ownerUserId the ownerUserId to set
	 */
	public void setOwnerUserId(String ownerUserId) {
		this.ownerUserId = ownerUserId;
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
	 * @return the lastModifiedDate
	 */
	public String getLastModifiedDate() {
		return lastModifiedDate;
	}
	/**
	 * @param lastModifiedDate the lastModifiedDate to set
	 */
	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the canOverrideUsers
	 */
	public String getCanOverrideUsers() {
		return canOverrideUsers;
	}
	/**
	 * @param canOverrideUsers the canOverrideUsers to set
	 */
	public void setCanOverrideUsers(String canOverrideUsers) {
		this.canOverrideUsers = canOverrideUsers;
	}
	
	
	

}
