// Stand-in for the DHTMLX server-side grid data connector (com.dhtmlx.connector), written from its callers in this project; not the vendor's code.
package com.dhtmlx.connector;

import java.util.ArrayList;

/**
 * Hooks a connector calls while it serves a grid or tree request: before each row is rendered,
 * before the filter rules become the WHERE clause and before the sort rules become the ORDER BY.
 * Subclasses rewrite the item or the rule lists in place; the base hooks leave them as they are.
 */
public class ConnectorBehavior {

	public void beforeRender(DataItem item) {
	}

	public void beforeFilter(ArrayList<FilteringRule> filters) {
	}

	public void beforeSort(ArrayList<SortingRule> sorts) {
	}
}
