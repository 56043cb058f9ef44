/*
 * Carries a list of MigrationObjectType records alongside the id, name and description of a single
 * migration object type, held as independent fields with no checks.
 */
package com.cs.cmm.admin.systables.form;

import java.util.ArrayList;

public class MigrationObjectTypeForm {
	private ArrayList<MigrationObjectType> migrationObjectTypes;
	private int migrationObjectTypeId;
	private String migrationObjectTypeName;
	private String description;

	public ArrayList<MigrationObjectType> getMigrationObjectTypes() {
		return migrationObjectTypes;
	}

	/**
	 * Keeps the caller's list reference, so edits to that list show through
	 * getMigrationObjectTypes; the field stays null until this runs.
	 */
	public void setMigrationObjectTypes(ArrayList<MigrationObjectType> migrationObjectTypes) {
		this.migrationObjectTypes = migrationObjectTypes;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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
