/*
 * A mutable holder for one dialog's identifiers (category, profile, dialog, tab and option) and
 * its string-valued options, properties, profiles and tabs. It has a getter and a setter for each
 * field, with no validation or copying.
 */
package com.brivonix.cat.form;

public class CATDialogForm {

	/**
	 * String fields stay null until they are set, and their getters return them unchanged.
	 */
	private String catOptions;

	/**
	 * The int ids default to 0 when never set, so an unset id cannot be told apart from an
	 * explicit 0.
	 */
	private int catId;

	private String dialogeProperties;

	private String dialogProfiles;

	private int profileId;

	private String dialogtabs;

	private int dialogId;

	private int dialogTabId;

	private int dialogOptionId;

	public int getDialogTabId() {
		return dialogTabId;
	}

	public void setDialogTabId(int dialogTabId) {
		this.dialogTabId = dialogTabId;
	}

	public int getDialogOptionId() {
		return dialogOptionId;
	}

	public void setDialogOptionId(int dialogOptionId) {
		this.dialogOptionId = dialogOptionId;
	}

	public int getDialogId() {
		return dialogId;
	}

	public void setDialogId(int dialogId) {
		this.dialogId = dialogId;
	}

	public String getDialogtabs() {
		return dialogtabs;
	}

	public void setDialogtabs(String dialogtabs) {
		this.dialogtabs = dialogtabs;
	}

	public int getProfileId() {
		return profileId;
	}

	public void setProfileId(int profileId) {
		this.profileId = profileId;
	}

	public String getDialogProfiles() {
		return dialogProfiles;
	}

	public void setDialogProfiles(String dialogProfiles) {
		this.dialogProfiles = dialogProfiles;
	}

	public String getDialogeProperties() {
		return dialogeProperties;
	}

	public void setDialogeProperties(String dialogeProperties) {
		this.dialogeProperties = dialogeProperties;
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public String getCatOptions() {
		return catOptions;
	}

	public void setCatOptions(String catOptions) {
		this.catOptions = catOptions;
	}

}
