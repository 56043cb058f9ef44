/*
 * Describes one migration object type as a mutable bean holding a serial number, id, name and
 * description. Unlike HistoryType and MigrationStatus it has no getObjectTypeId method.
 */
package com.cs.cmm.admin.systables.form;

public class MigrationObjectType {
	/**
	 * The int fields default to 0 and the strings to null until their setters run.
	 */
	private int serialNo;
	private int migrationObjectTypeId;
	private String migrationObjectTypeName;
	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}

	public String getMigrationObjectTypeName() {
		return migrationObjectTypeName;
	}

	public void setMigrationObjectTypeName(String migrationObjectTypeName) {
		this.migrationObjectTypeName = migrationObjectTypeName;
	}

	public int getMigrationObjectTypeId() {
		return migrationObjectTypeId;
	}

	public void setMigrationObjectTypeId(int migrationObjectTypeId) {
		this.migrationObjectTypeId = migrationObjectTypeId;
	}
	
}
