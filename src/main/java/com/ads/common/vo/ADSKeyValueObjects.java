/*
 * Describes one object type as it is stored in a table: its id and name, the table and column
 * holding it, its parent type and the column linking to that parent, a display title and a level.
 * It is a plain holder with no checks, and fields the shorter constructors leave out stay null, or
 * 0 for the two ints. toString lists every field for logging.
 */
package com.ads.common.vo;

public class ADSKeyValueObjects {
	private int objectTypeId;
	private String objectType;
	private String objectTable;
	private String objectTableColumn;
	private String objectParentType;
	private String objectParentColumnId;
	/**
	 * Only stored and returned here; no code in this class relates it to the parent fields.
	 */
	private int objectLevel;
	private String objectTitle;
	
	public ADSKeyValueObjects() {
	}

	/**
	 * Sets only the id and name; table, column, parent fields and title stay null and the level
	 * stays 0.
	 */
	public ADSKeyValueObjects(int objectTypeId, String objectType) {
		this.objectTypeId = objectTypeId;
		this.objectType = objectType;
	}

	/**
	 * Argument order matters: the title comes before the level, the reverse of the field order,
	 * and the six String arguments sit between the two ints, so swapping two of them still
	 * compiles without error.
	 */
	public ADSKeyValueObjects(int objectTypeId, String objectType,
			String objectTable, String objectTableColumn, String objectParentType, 
			String objectParentColumnId, String objectTitle, int objectLevel) {
		
		this.objectTypeId = objectTypeId;
		this.objectType = objectType;
		this.objectTable = objectTable;
		this.objectTableColumn = objectTableColumn;
		this.objectParentType = objectParentType;
		this.objectParentColumnId = objectParentColumnId;
		this.objectTitle = objectTitle;
		this.objectLevel = objectLevel;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getObjectTable() {
		return objectTable;
	}

	public void setObjectTable(String objectTable) {
		this.objectTable = objectTable;
	}

	public String getObjectTableColumn() {
		return objectTableColumn;
	}

	public void setObjectTableColumn(String objectTableColumn) {
		this.objectTableColumn = objectTableColumn;
	}

	public String getObjectParentType() {
		return objectParentType;
	}

	public void setObjectParentType(String objectParentType) {
		this.objectParentType = objectParentType;
	}

	public String getObjectParentColumnId() {
		return objectParentColumnId;
	}

	public void setObjectParentColumnId(String objectParentColumnId) {
		this.objectParentColumnId = objectParentColumnId;
	}

	public int getObjectLevel() {
		return objectLevel;
	}

	public void setObjectLevel(int objectLevel) {
		this.objectLevel = objectLevel;
	}

	public String getObjectTitle() {
		return objectTitle;
	}

	public void setObjectTitle(String objectTitle) {
		this.objectTitle = objectTitle;
	}

	
	@Override
	public String toString() {
		return "ADSKeyValueObjects{" +
				"objectLevel=" + objectLevel +"objectTypeId=" + objectTypeId +
				", objectType=" + objectType +
				", objectTable=" + objectTable +
				", objectTableColumn=" + objectTableColumn +
				", objectParentType=" + objectParentType +
				", objectParentColumnId=" + objectParentColumnId +
				", objectTitle=" + objectTitle +
				'}';
	}
}
