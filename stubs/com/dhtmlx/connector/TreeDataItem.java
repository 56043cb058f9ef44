// Stand-in for the DHTMLX server-side grid data connector (com.dhtmlx.connector), written from its callers in this project; not the vendor's code.
package com.dhtmlx.connector;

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
