// Stand-in for the DHTMLX server-side grid data connector (com.dhtmlx.connector), written from its callers in this project; not the vendor's code.
package com.dhtmlx.connector;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A row of a grid: besides its values it carries row attributes (such as "locked") and cell styles
 * that the grid renders with it.
 */
public class GridDataItem extends DataItem {

	private final Map<String, String> rowAttributes = new LinkedHashMap<>();
	private final Map<String, String> cellStyles = new LinkedHashMap<>();

	public GridDataItem(String id, Map<String, String> values) {
		super(id, values);
	}

	public void set_row_attribute(String name, String value) {
		rowAttributes.put(name, value);
	}

	public String get_row_attribute(String name) {
		return rowAttributes.get(name);
	}

	public void set_cell_style(String column, String style) {
		cellStyles.put(column, style);
	}

	public String get_cell_style(String column) {
		return cellStyles.get(column);
	}
}
