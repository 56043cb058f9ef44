package com.sap.conn.jco;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for SAP JCo's table, written from its caller (com.security.SapMetadataLoader): rows of
 * named character fields, read at a cursor that {@link #firstRow()} and {@link #nextRow()} move.
 */
public class JCoTable {

	private final List<String> fieldNames;
	private final List<Map<String, String>> rows = new ArrayList<>();
	private int row = 0;

	JCoTable(List<String> fieldNames) {
		this.fieldNames = fieldNames;
	}

	void appendRow(Map<String, String> values) {
		rows.add(values);
	}

	public int getNumRows() {
		return rows.size();
	}

	public void firstRow() {
		row = 0;
	}

	/** @return false when the cursor was on the last row and stays there */
	public boolean nextRow() {
		if (row + 1 < rows.size()) {
			row++;
			return true;
		}
		return false;
	}

	/**
	 * @return the field's value in the current row, "" when the row has none
	 * @throws IllegalArgumentException when the table has no such field
	 */
	public String getString(String fieldName) {
		// This throws IllegalArgumentException here, where real JCo throws its JCoRuntimeException
		// for an unknown field.
		if (!fieldNames.contains(fieldName)) {
			throw new IllegalArgumentException("No field " + fieldName);
		}
		if (row >= rows.size()) {
			throw new IllegalStateException("The table has no current row");
		}
		return rows.get(row).getOrDefault(fieldName, "");
	}
}
