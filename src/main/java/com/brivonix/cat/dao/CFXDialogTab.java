package com.brivonix.cat.dao;

import com.brivonix.cat.form.CATOption;

import java.util.List;

/**
 * Information of a dialog tab: name, id, properties and options.
 *
 */
public class CFXDialogTab {

	private String dialogTabName;
	/**
	 * Defaults to zero until setTabId is called.
	 */
	private int tabId;
	private String tabProperties;
	/**
	 * Starts as null until set, so callers must check for null.
	 */
	private List<CATOption> catOptionsList;
	private String createdBy;
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;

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
	 * Gets the cat options list.
	 *
	 * @return the catOptionsList
	 */
	public List<CATOption> getCatOptionsList() {
		// The live list is returned, so changes to it affect this tab.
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

	/**
	 * Gets the tab properties.
	 *
	 * @return the tabProperties
	 */
	public String getTabProperties() {
		return tabProperties;
	}

	/**
	 * Sets the tab properties.
	 *
	 * @param labelStyle the tabProperties to set
	 */
	public void setTabProperties(String labelStyle) {
		// The parameter is named labelStyle but is stored as the tab properties.
		this.tabProperties = labelStyle;
	}

	/**
	 * Gets the tab id.
	 *
	 * @return the tabId
	 */
	public int getTabId() {
		return tabId;
	}

	/**
	 * Sets the tab id.
	 *
	 * @param taId the tabId to set
	 */
	public void setTabId(int taId) {
		this.tabId = taId;
	}

	/**
	 * Gets the dialog tab name.
	 *
	 * @return the dialogTabName
	 */
	public String getDialogTabName() {
		return dialogTabName;
	}

	/**
	 * Sets the dialog tab name.
	 *
	 * @param dialogTabName the dialogTabName to set
	 */
	public void setDialogTabName(String dialogTabName) {
		this.dialogTabName = dialogTabName;
	}
	
}
