/*
 * Stores one migration status as an id, a name and a description behind unvalidated getters and
 * setters, so whatever the caller sets, null included, is what later reads return.
 */
package com.cs.cmm.util;

public class MigrationStatus {
    /**
     * Reads as 0 until assigned, being a primitive int.
     */
    private int migrationStatusId;
    private String migrationStatusName;
    private String migrationStatusDescription;
    public int getMigrationStatusId() {
        return migrationStatusId;
    }
    public void setMigrationStatusId(int migrationStatusId) {
        this.migrationStatusId = migrationStatusId;
    }
    public String getMigrationStatusName() {
        return migrationStatusName;
    }
    public void setMigrationStatusName(String migrationStatusName) {
        this.migrationStatusName = migrationStatusName;
    }
    public String getMigrationStatusDescription() {
        return migrationStatusDescription;
    }
    public void setMigrationStatusDescription(String migrationStatusDescription) {
        this.migrationStatusDescription = migrationStatusDescription;
    }
    
}
