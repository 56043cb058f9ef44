package com.ads.mm.db.dao;

/** One column of a DBIndex with its position and sort order ("ASC"/"DESC" or "A"/"D"). */
public class DBIndexColumn {

	private DBColumn column;
	/**
	 * Stored as given. The index keeps its columns in the order they are added, not sorted by this
	 * value.
	 */
	private int ordinalPosition;
	private String sortOrder;

	public DBColumn getColumn() {
		return column;
	}

	public void setColumn(DBColumn column) {
		this.column = column;
	}

	public int getOrdinalPosition() {
		return ordinalPosition;
	}

	public void setOrdinalPosition(int ordinalPosition) {
		this.ordinalPosition = ordinalPosition;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}
}
