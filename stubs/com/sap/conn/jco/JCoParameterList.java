package com.sap.conn.jco;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for SAP JCo's parameter list, written from its caller (com.security.SapMetadataLoader):
 * the named import values, or the named tables, of a {@link JCoFunction}.
 */
public class JCoParameterList {

	private final Map<String, String> values = new LinkedHashMap<>();
	private final Map<String, JCoTable> tables = new LinkedHashMap<>();

	JCoParameterList(String[] valueNames, String... tableNames) {
		Arrays.stream(valueNames).forEach(name -> values.put(name, null));
		Arrays.stream(tableNames).forEach(name -> tables.put(name, null));
	}

	/** @throws IllegalArgumentException when the list has no parameter of the name */
	public void setValue(String name, String value) {
		// This throws IllegalArgumentException, where real JCo throws its JCoRuntimeException for
		// an unknown name.
		if (!values.containsKey(name)) {
			throw new IllegalArgumentException("No parameter " + name);
		}
		values.put(name, value);
	}

	/** @throws IllegalArgumentException when the list has no table of the name */
	public JCoTable getTable(String name) {
		if (!tables.containsKey(name)) {
			throw new IllegalArgumentException("No table parameter " + name);
		}
		return tables.get(name);
	}

	String getValue(String name) {
		return values.get(name);
	}

	void setTable(String name, JCoTable table) {
		tables.put(name, table);
	}
}
