// Stand-in for the DHTMLX server-side grid data connector (com.dhtmlx.connector), written from its callers in this project; not the vendor's code.
package com.dhtmlx.connector;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row read by a connector: its id and its column values by column name.
 */
public class DataItem {

	protected String id;
	protected final Map<String, String> values = new LinkedHashMap<>();

	public DataItem(String id, Map<String, String> values) {
		this.id = id;
		if (values != null) {
			this.values.putAll(values);
		}
	}

	/** The value of a column, or null when the row has none. */
	public String get_value(String name) {
		return values.get(name);
	}

	public void set_value(String name, String value) {
		values.put(name, value);
	}

	public String get_id() {
		return id;
	}

	public void set_id(String id) {
		this.id = id;
	}
}
