// Stand-in for the DHTMLX server-side grid data connector (com.dhtmlx.connector), written from its callers in this project; not the vendor's code.
package com.dhtmlx.connector;

/**
 * One sort order of a grid request: the column name and the direction ("ASC" or "DESC").
 */
public class SortingRule {

	public String name;
	public String direction;

	public SortingRule(String name, String direction) {
		this.name = name;
		this.direction = direction;
	}
}
