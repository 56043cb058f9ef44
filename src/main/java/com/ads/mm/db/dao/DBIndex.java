/*
 * Holds an index's descriptive fields and its columns in the order they were added; getSortOrder
 * reports the index's sort order from the last column added.
 */
package com.ads.mm.db.dao;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** An index of a table with its columns in ordinal order. */
public class DBIndex extends DBComponent {

	private int id;
	private String name;
	/**
	 * Owner, type and uniqueness start as "" so their getters return null only if a setter passes
	 * null; name has no default.
	 */
	private String owner = "";
	private String type = "";
	private String uniqueness = "";
	/**
	 * The getter returns this live list, so callers' changes show in the index; copy-on-write lets
	 * it be iterated while columns are added.
	 */
	private final List<DBIndexColumn> indexColumns = new CopyOnWriteArrayList<DBIndexColumn>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUniqueness() {
		return uniqueness;
	}

	public void setUniqueness(String uniqueness) {
		this.uniqueness = uniqueness;
	}

	public List<DBIndexColumn> getIndexColumns() {
		return indexColumns;
	}

	public void addIndexColumn(DBIndexColumn indexColumn) {
		indexColumns.add(indexColumn);
	}

	/** The sort order of the most recently added index column ("" when there is none). */
	public String getSortOrder() {
		if (indexColumns.isEmpty()) {
			return "";
		}
		// Columns added as "ASC" then "DESC" give "DESC"; a null sort order on the last column
		// gives "".
		String sortOrder = indexColumns.get(indexColumns.size() - 1).getSortOrder();
		return sortOrder == null ? "" : sortOrder;
	}
}
