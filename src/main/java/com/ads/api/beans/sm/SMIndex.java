/*
 * Holds one index's identity and descriptive fields together with two copy-on-write lists: index
 * column entries and a deprecated list of column objects. The list setters do not replace a list.
 * Each one passes every element to the matching add method, so calling a setter merges into
 * whatever is already held. Adding a deprecated column first removes any held column that matches
 * it by one of several identity rules, then appends it. Both list getters return the live lists,
 * so callers that change them change this index.
 */
package com.ads.api.beans.sm;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Represents the Schema Management System Entity (Table/View/Synonym) Index
 */
@XmlRootElement(name = "index")
@XmlAccessorType(XmlAccessType.FIELD)
public class SMIndex {

	private int id;
	private int tableId;
	private String owner = "";
	private String name = "";
	private String type = "";
	private String uniqueness = "";
	@Deprecated(since = "15.0", forRemoval = true)
	private String sortOrder = "";
	@Deprecated(since = "15.0", forRemoval = true)
	private int ordinalPosition;

	private List<SMIndexColumn> indexColumns = new CopyOnWriteArrayList<SMIndexColumn>();

	@Deprecated(since = "15.0", forRemoval = true)
	private List<SMColumn> columns = new CopyOnWriteArrayList<SMColumn>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTableId() {
		return tableId;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// Only the name is normalized: null becomes an empty string and surrounding whitespace is
		// trimmed, so " IDX_A " is stored as "IDX_A". Owner, type and uniqueness are stored as
		// given.
		this.name = (name != null ? name.trim() : "");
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

	@Deprecated(since = "15.0", forRemoval = true)
	public String getSortOrder() {
		return sortOrder;
	}

	@Deprecated(since = "15.0", forRemoval = true)
	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	@Deprecated(since = "15.0", forRemoval = true)
	public int getOrdinalPosition() {
		return ordinalPosition;
	}

	@Deprecated(since = "15.0", forRemoval = true)
	public void setOrdinalPosition(int ordinalPosition) {
		this.ordinalPosition = ordinalPosition;
	}

	@Deprecated(since = "15.0", forRemoval = true)
	public SMColumn getColumn(String columnName) {
		return columns.stream().filter(c -> {
			// The match ignores case and surrounding whitespace. A null argument or a held column
			// with a null name never matches, and when nothing matches the result is null.
			if ((c.getColumnName() != null) && (columnName != null) && (c.getColumnName().trim().equalsIgnoreCase(columnName.trim()))) {
				return true;
			}
			return false;
		}).findAny().orElse(null);
	}

	@JsonProperty("columns")
	@JacksonXmlElementWrapper(localName = "columns")
	@JacksonXmlProperty(localName = "column")
	@Deprecated(since = "15.0", forRemoval = true)
	public Collection<SMColumn> getColumns() {
		return this.columns;
	}

	@Deprecated(since = "15.0", forRemoval = true)
	public void addColumn(SMColumn column) {
		// Check and small dedup
		this.columns.stream().filter(c -> {
			// A held column counts as the same as the new one if any of four rules holds: the same
			// name and table id, with a positive held table id; the same positive column id; the
			// same positive STCM id; or the same positive environment id plus the same table name
			// and column name. Positivity is checked on the held column only, and names are
			// compared trimmed and ignoring case.
			if (((c.getTableId() > 0) && (c.getColumnName() != null) && (column.getColumnName() != null) && (c.getColumnName().trim().equalsIgnoreCase(column.getColumnName().trim())) && (c.getTableId() == column.getTableId())) || ((c.getColumnId() > 0) && (c.getColumnId() == column.getColumnId())) || ((c.getSTCMId() > 0) && (c.getSTCMId() == column.getSTCMId())) || ((c.getEnvironmentId() > 0) && (c.getEnvironmentId() == column.getEnvironmentId()) && (c.getTableName() != null) && (column.getTableName() != null) && (c.getTableName().trim().equalsIgnoreCase(column.getTableName().trim())) && (c.getColumnName() != null) && (column.getColumnName() != null) && (c.getColumnName().trim().equalsIgnoreCase(column.getColumnName().trim())))) {
				return true;
			}
			return false;
		}).forEach(c -> {
			// Removing while streaming works here because a copy-on-write list streams over a
			// snapshot.
			this.columns.remove(c);
		});

		// A replaced column is appended at the end rather than kept in its old position.
		this.columns.add(column);
	}

	@Deprecated(since = "15.0", forRemoval = true)
	public void setColumns(List<SMColumn> columns) {
		columns.forEach(column -> {
			addColumn(column);
		});
	}

	@JacksonXmlElementWrapper(localName = "indexColumns")
	@JacksonXmlProperty(localName = "indexColumn")
	public List<SMIndexColumn> getIndexColumns() {
		return indexColumns;
	}

	public void setIndexColumns(List<SMIndexColumn> indexColumns) {
		// Index columns get no duplicate check, so passing the same list twice holds each entry
		// twice.
		indexColumns.forEach(ic -> {
			addIndexColumn(ic);
		});
	}

	public void addIndexColumn(SMIndexColumn indexColumn) {
		this.indexColumns.add(indexColumn);
	}
}
