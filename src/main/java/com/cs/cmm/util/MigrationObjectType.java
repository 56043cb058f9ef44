/*
 * Carries one migration object type as an integer id plus a name and a description; every field is
 * set and read only through its matching accessor pair, which passes values through unchanged and
 * accepts null text.
 */
package com.cs.cmm.util;

public class MigrationObjectType {

    /**
     * Starts at 0 before it is set, because it is a primitive int.
     */
    private int migrationObjectTypeId;
    private String migrationObjectTypeName;
    private String migrationObjectTypeDescription;

    public int getMigrationObjectTypeId() {
        return migrationObjectTypeId;
    }

    public void setMigrationObjectTypeId(int migrationObjectTypeId) {
        this.migrationObjectTypeId = migrationObjectTypeId;
    }

    public String getMigrationObjectTypeName() {
        return migrationObjectTypeName;
    }

    public void setMigrationObjectTypeName(String migrationObjectTypeName) {
        this.migrationObjectTypeName = migrationObjectTypeName;
    }

    public String getMigrationObjectTypeDescription() {
        return migrationObjectTypeDescription;
    }

    public void setMigrationObjectTypeDescription(String migrationObjectTypeDescription) {
        this.migrationObjectTypeDescription = migrationObjectTypeDescription;
    }

}
