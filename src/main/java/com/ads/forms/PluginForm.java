package com.ads.forms;

import java.util.Arrays;

/**
 * Holds one plugin's details. data is a byte array that both setData and getData copy, so neither
 * the caller nor the form can change the other's array through a shared reference.
 */
public class PluginForm {

	private String message = "";
	private String rowIds = "";
 	private String access = "";
    private String title = "";
    private String url = "";
    private String description = "";
    /**
     * data, pluginId and pluginOrder have no initial value, so they start as null, null and 0
     * respectively.
     */
    private byte[] data;
    private String loginUser = "";
    private String createdBy = "";
    private String lastModifiedBy = "";
    private boolean isOldIcon;
    private int pluginOrder;
    private String pluginId;
    
	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * @return the rowIds
	 */
	public String getRowIds() {
		return rowIds;
	}
	/**
	 * @param rowIds the rowIds to set
	 */
	public void setRowIds(String rowIds) {
		this.rowIds = rowIds;
	}
	/**
	 * @return the access
	 */
	public String getAccess() {
		return access;
	}
	/**
	 * @param access the access to set
	 */
	public void setAccess(String access) {
		this.access = access;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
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
	 * @return the data
	 */
	public byte[] getData() {
		// Returns a fresh copy on every call, or null when no data is set. For example, a 2 MB
		// icon is copied again on every read.
		if (data != null)
			return Arrays.copyOf(data, data.length);
		return null;
	}
	/**
	 * @param data the data to set
	 */
	public void setData(byte[] data) {
		// Copies the input so that later changes to the caller's array do not reach this form.
		// Passing null clears the stored data.
		if (data != null)
			this.data = Arrays.copyOf(data, data.length);
		else 
			this.data = null;
	}
	
	/**
	 * @return the loginUser
	 */
	public String getLoginUser() {
		return loginUser;
	}
	/**
	 * @param loginUser the loginUser to set
	 */
	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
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
	 * @return the isOldIcon
	 */
	public boolean isIsOldIcon() {
		// This getter is named isIsOldIcon because the field itself begins with "is". Tools that
		// bind properties by name see a property called isOldIcon.
		return isOldIcon;
	}
	/**
	 * @param isOldIcon the isOldIcon to set
	 */
	public void setIsOldIcon(boolean isOldIcon) {
		this.isOldIcon = isOldIcon;
	}
	/**
	 * @return the pluginOrder
	 */
	public int getPluginOrder() {
		return pluginOrder;
	}
	/**
	 * @param pluginOrder the pluginOrder to set
	 */
	public void setPluginOrder(int pluginOrder) {
		this.pluginOrder = pluginOrder;
	}
	/**
	 * @return the pluginId
	 */
	public String getPluginId() {
		return pluginId;
	}
	/**
	 * @param pluginId the pluginId to set
	 */
	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}
    
}
