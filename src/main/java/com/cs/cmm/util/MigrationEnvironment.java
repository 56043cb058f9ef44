/*
 * Holds one migration environment as an integer id, a name and a description, each read and
 * written through a plain getter and setter pair with no checks, so null strings and any id value
 * are stored exactly as given.
 */
package com.cs.cmm.util;

public class MigrationEnvironment {

    /**
     * A primitive int, so it reads as 0 until a setter call assigns it.
     */
    private int migrationEnvironmentId;
    private String migrationEnvironmentName;
    private String migrationEnvironmentDescription;

    public int getMigrationEnvironmentId() {
        return migrationEnvironmentId;
    }

    public void setMigrationEnvironmentId(int migrationEnvironmentId) {
        this.migrationEnvironmentId = migrationEnvironmentId;
    }

    public String getMigrationEnvironmentName() {
        return migrationEnvironmentName;
    }

    public void setMigrationEnvironmentName(String migrationEnvironmentName) {
        this.migrationEnvironmentName = migrationEnvironmentName;
    }

    public String getMigrationEnvironmentDescription() {
        return migrationEnvironmentDescription;
    }

    public void setMigrationEnvironmentDescription(String migrationEnvironmentDescription) {
        this.migrationEnvironmentDescription = migrationEnvironmentDescription;
    }

}
