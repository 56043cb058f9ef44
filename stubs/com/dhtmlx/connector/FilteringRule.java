// Stand-in for the DHTMLX server-side grid data connector (com.dhtmlx.connector), written from its callers in this project; not the vendor's code.
package com.dhtmlx.connector;

/**
 * One column filter of a grid request: the column (or SQL expression) name, the value typed by the
 * user and the comparison operation.
 */
public class FilteringRule {

	public String name;
	public String value;
	public String operation;

	public FilteringRule(String name, String value, String operation) {
		this.name = name;
		this.value = value;
		this.operation = operation;
	}
}
