package com.security;

/**
 * The tab of a CAT, workflow or script as CfxMapper builds it from the category name the item
 * declares.
 */
public class CategoryTab extends Tab {

	/**
	 * The declared category name goes to Tab unchanged, with no lookup or trimming.
	 */
	public CategoryTab(String categoryName) {
		super(categoryName);
	}
}
