// Stand-in for the third-party server-side grid data connector (com.dallelor.connector), written from its callers in this project; not the vendor's code.
package com.dallelor.connector;

import java.util.Map;

/**
 * A node of a tree: besides its values it carries the state of its check box.
 */
public class TreeDataItem extends DataItem {

	private boolean checked;

	public TreeDataItem(String id, Map<String, String> values) {
		super(id, values);
	}

	public void set_check_state(boolean checked) {
		this.checked = checked;
	}

	public boolean get_check_state() {
		return checked;
	}
}
