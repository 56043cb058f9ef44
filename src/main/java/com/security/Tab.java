package com.security;

/**
 * A tab of the CAT/CFX screens as the CAT forms build it: the component (a {@link TabComponent})
 * that groups scripts, workflows and CATs under one heading, named by its tab name. Its place
 * among the tabs is the repository's display order.
 */
public class Tab extends TabComponent {

	/** Display order of the tab as stored in the repository (CAT_TAB_DISPLAY_ORDER / DISPLAY_ORDER). */
	public String displayOrder;

	/**
	 * displayOrder stays null until the forms assign it.
	 */
	public Tab(String name) {
		super(name);
	}
}
