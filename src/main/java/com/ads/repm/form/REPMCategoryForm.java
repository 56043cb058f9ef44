/*
 * Holds the values of the category form as plain properties with no checks. categoryId and
 * parentCategoryId read 0 until set, and the string fields read null.
 */
package com.ads.repm.form;

/**
 * A category of the reporting tree as entered in the category form: its name, description and parent.
 */
public class REPMCategoryForm {

	private int categoryId;
	private String categoryName;
	private String description;
	private int parentCategoryId;
	/**
	 * Kept beside parentCategoryId, and nothing here keeps the two in step.
	 */
	private String parentCategoryName;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(int parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public String getParentCategoryName() {
		return parentCategoryName;
	}

	public void setParentCategoryName(String parentCategoryName) {
		this.parentCategoryName = parentCategoryName;
	}
}
