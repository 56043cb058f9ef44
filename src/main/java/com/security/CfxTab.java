package com.security;

/**
 * A tab as the CFX script loader builds it ({@link CfxScriptDao}); the scripts of a tab carry it
 * as their parent tab. Its label holds the tab's display order.
 */
public class CfxTab extends Tab {

	/**
	 * The name goes to Tab unchanged; nothing else is set here.
	 */
	public CfxTab(String name) {
		super(name);
	}
}
