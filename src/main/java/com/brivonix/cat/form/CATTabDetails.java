/*
 * Holds one tab's details as a plain bean whose six fields are all strings, including the id,
 * display order and visibility. Each field has a getter and a setter that pass the value through
 * unchanged.
 */
package com.brivonix.cat.form;

public class CATTabDetails {

	private String catTabId;
	private String catTabName;
	private String catTabDescription;
	/**
	 * Kept as text, so sorting it as a string puts "10" before "9". Convert it to a number first
	 * if a numeric order is needed.
	 */
	private String catTabDisplayOrder;
	private String catTabVisibility;
	/**
	 * A String rather than a boolean; its getter is getIsCatTabSystemBased.
	 */
	private String isCatTabSystemBased;
	public String getCatTabId() {
		return catTabId;
	}
	public void setCatTabId(String catTabId) {
		this.catTabId = catTabId;
	}
	public String getCatTabName() {
		return catTabName;
	}
	public void setCatTabName(String catTabName) {
		this.catTabName = catTabName;
	}
	public String getCatTabDescription() {
		return catTabDescription;
	}
	public void setCatTabDescription(String catTabDescription) {
		this.catTabDescription = catTabDescription;
	}
	public String getCatTabDisplayOrder() {
		return catTabDisplayOrder;
	}
	public void setCatTabDisplayOrder(String catTabDisplayOrder) {
		this.catTabDisplayOrder = catTabDisplayOrder;
	}
	public String getCatTabVisibility() {
		return catTabVisibility;
	}
	public void setCatTabVisibility(String catTabVisibility) {
		this.catTabVisibility = catTabVisibility;
	}
	public String getIsCatTabSystemBased() {
		return isCatTabSystemBased;
	}
	public void setIsCatTabSystemBased(String isCatTabSystemBased) {
		this.isCatTabSystemBased = isCatTabSystemBased;
	}

}
