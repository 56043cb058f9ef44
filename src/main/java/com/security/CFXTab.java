package com.security;

/**
 * A tab as the CAT workflow loader builds it ({@link CatWorkflowDao}); the workflows of a tab
 * carry it as their parent tab.
 */
public class CFXTab extends Tab {

	/**
	 * Only the name is set; everything else is Tab's.
	 */
	public CFXTab(String name) {
		super(name);
	}
}
