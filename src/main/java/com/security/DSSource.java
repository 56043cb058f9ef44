/*
 * Describes one data source as a DSComponent with output, SQL, partner, table, pin and type
 * details plus a set of columns. Its toString prints only these fields, not the inherited ones,
 * and shows each column through DSColumn's toString.
 */
package com.security;

import java.util.Set;

public class DSSource extends DSComponent {

	private String outputName;

	private String sqlPrimary;

	private String partners;

	private String tableName;

	private String outputPinName;

	private String type;

	private Set<DSColumn> columns;

	@Override
	public String toString() {
		return "DSSource [outputName = " + outputName + " , sqlPrimary = " + sqlPrimary + " , partners = " + partners + " , tableName = "
				+ tableName + " , type = " + type + " , outputPinName = " + outputPinName + " , columns = " + columns + "]";
	}

}
