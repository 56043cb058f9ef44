package com.brivonix.cat.dao;

import com.brivonix.cat.form.CATOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Information of a dialog component: options, profiles and other dialog related info.
 *
 */
public class CFXDialog extends CFXComponent {

	/**
	 * This list starts as null, while catDialogProfileList starts empty, so callers must check it
	 * for null.
	 */
	private List<CATOption> catOptionsList;
	/**
	 * A new dialog starts with an empty profile list, not null.
	 */
	private List<CFXProfile> catDialogProfileList = new ArrayList<CFXProfile>();
	private String catDialogProperties;
	/**
	 * Defaults to zero until a default profile is set.
	 */
	private int catDialogDefaultProfileId;
	private List<String> catDialogProfileIdsNamesList;
	private String catDialogDefaultProfileName;
	private String createdBy;
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;
	
	/**
	 * Constructs CFXDialog with parameterConstructor -dialogName.
	 *
	 * @param dialogName the dialog name
	 */
	public CFXDialog(String dialogName) {
		// Every dialog is typed DIALOG, so it is filed under that type in a parent's components.
		super(dialogName, Type.DIALOG);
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
	 * Gets the cat dialog default profile name.
	 *
	 * @return the catDialogDefaultProfileName
	 */
	public String getCatDialogDefaultProfileName() {
		return catDialogDefaultProfileName;
	}

	/**
	 * Sets the cat dialog default profile name.
	 *
	 * @param catDialogDefaultProfileName the catDialogDefaultProfileName to set
	 */
	public void setCatDialogDefaultProfileName(String catDialogDefaultProfileName) {
		this.catDialogDefaultProfileName = catDialogDefaultProfileName;
	}

	/**
	 * Gets the cat dialog profile ids names list.
	 *
	 * @return the catDialogProfileIdsNamesList
	 */
	public List<String> getCatDialogProfileIdsNamesList() {
		return catDialogProfileIdsNamesList;
	}

	/**
	 * Sets the cat dialog profile ids names list.
	 *
	 * @param catDialogProfileIdsNamesList the catDialogProfileIdsNamesList to set
	 */
	public void setCatDialogProfileIdsNamesList(List<String> catDialogProfileIdsNamesList) {
		this.catDialogProfileIdsNamesList = catDialogProfileIdsNamesList;
	}

	/**
	 * Gets the cat dialog default profile id.
	 *
	 * @return the catDialogDefaultProfileId
	 */
	public int getCatDialogDefaultProfileId() {
		return catDialogDefaultProfileId;
	}

	/**
	 * Sets the cat dialog default profile id.
	 *
	 * @param catDialogDefaultProfileId the catDialogDefaultProfileId to set
	 */
	public void setCatDialogDefaultProfileId(int catDialogDefaultProfileId) {
		this.catDialogDefaultProfileId = catDialogDefaultProfileId;
	}

	/**
	 * Gets the cat dialog properties.
	 *
	 * @return the catDialogProperties
	 */
	public String getCatDialogProperties() {
		return catDialogProperties;
	}

	/**
	 * Sets the cat dialog properties.
	 *
	 * @param dialogProperties the catDialogProperties to set
	 */
	public void setCatDialogProperties(String dialogProperties) {
		this.catDialogProperties = dialogProperties;
	}

	/**
	 * Gets the cat dialog profile list.
	 *
	 * @return the catDialogProfileList
	 */
	public List<CFXProfile> getCatDialogProfileList() {
		// The live list is returned, so adding to it changes this dialog's profiles.
		return catDialogProfileList;
	}

	/**
	 * Sets the cat dialog profile list.
	 *
	 * @param catDialogProfileList the catDialogProfileList to set
	 */
	public void setCatDialogProfileList(List<CFXProfile> catDialogProfileList) {
		// The given list is stored as is, and passing null replaces the empty default.
		this.catDialogProfileList = catDialogProfileList;
	}

	/**
	 * Gets the cat options list.
	 *
	 * @return the catOptionsList
	 */
	public List<CATOption> getCatOptionsList() {
		return catOptionsList;
	}

	/**
	 * Sets the cat options list.
	 *
	 * @param catOptionsList the catOptionsList to set
	 */
	public void setCatOptionsList(List<CATOption> catOptionsList) {
		this.catOptionsList = catOptionsList;
	}
}
