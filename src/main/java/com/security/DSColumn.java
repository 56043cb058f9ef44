/*
 * Holds the description of one column: its name, data and SQL types, precision and scale,
 * reference and table details, and how it is derived. toString renders every field for logging.
 */
package com.security;

public class DSColumn {
	private String name;
	private String datatype;

	private String sqlType;
	/**
	 * Boxed Integers let precision and scale be absent; a null value prints as "null" in toString.
	 */
	private Integer precision;
	private Integer scale;
	private String refColumn;

	private String tableDef;

	private String derivedColumn;
	private String sourceColumn;
	private String parsedDerivedColumn;

	@Override
	public String toString() {
		return "DSColumn [name=" + name + ", datatype=" + datatype + ", sqlType=" + sqlType + ", precision="
				+ precision + ", scale=" + scale + ", refColumn=" + refColumn + ", tableDef=" + tableDef
				+ ", derivedColumn=" + derivedColumn + ", sourceColumn=" + sourceColumn + ", parsedDerivedColumn="
				+ parsedDerivedColumn + "]";
	}
}
