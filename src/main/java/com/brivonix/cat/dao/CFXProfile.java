package com.brivonix.cat.dao;

import java.util.List;

/**
 * CFXProfile will contains profileID, ProfileScript and tabsList etc..
 *
 */
public class CFXProfile {

	/**
	 * Defaults to zero until setProfileId is called.
	 */
	private int profileId;
	private String profileName;
	private String profileScript;
	/**
	 * Starts as null until setCatTabsList is called, so callers must check for null.
	 */
	private List<CFXDialogTab> catTabsList;
	private String createdBy;
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;

	/**
	 * Gets the profile script.
	 *
	 * @return the profileScript
	 */
	public String getProfileScript() {
		return profileScript;
	}

	/**
	 * Sets the profile script.
	 *
	 * @param profileScript the profileScript to set
	 */
	public void setProfileScript(String profileScript) {
		this.profileScript = profileScript;
	}

	/**
	 * Gets the created by.
	 *
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * Sets the created by.
	 *
	 * @param createdBy the createdBy to set
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * Gets the created date time.
	 *
	 * @return the createdDateTime
	 */
	public String getCreatedDateTime() {
		return createdDateTime;
	}

	/**
	 * Sets the created date time.
	 *
	 * @param createdDateTime the createdDateTime to set
	 */
	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	/**
	 * Gets the last modified by.
	 *
	 * @return the lastModifiedBy
	 */
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	/**
	 * Sets the last modified by.
	 *
	 * @param lastModifiedBy the lastModifiedBy to set
	 */
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	/**
	 * Gets the last modified date time.
	 *
	 * @return the lastModifiedDateTime
	 */
	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	/**
	 * Sets the last modified date time.
	 *
	 * @param lastModifiedDateTime the lastModifiedDateTime to set
	 */
	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	/**
	 * Gets the cat tabs list.
	 *
	 * @return the catTabsList
	 */
	public List<CFXDialogTab> getCatTabsList() {
		// The live list is returned, so changes to it affect this profile.
		return catTabsList;
	}

	/**
	 * Sets the cat tabs list.
	 *
	 * @param catTabsList the catTabsList to set
	 */
	public void setCatTabsList(List<CFXDialogTab> catTabsList) {
		// The given list is stored as is, so later changes by the caller show up here.
		this.catTabsList = catTabsList;
	}

	/**
	 * Gets the profile name.
	 *
	 * @return the profileName
	 */
	public String getProfileName() {
		return profileName;
	}

	/**
	 * Sets the profile name.
	 *
	 * @param profileName the profileName to set
	 */
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	/**
	 * Gets the profile id.
	 *
	 * @return the profileId
	 */
	public int getProfileId() {
		return profileId;
	}

	/**
	 * Sets the profile id.
	 *
	 * @param profileId the profileId to set
	 */
	public void setProfileId(int profileId) {
		this.profileId = profileId;
	}
}
