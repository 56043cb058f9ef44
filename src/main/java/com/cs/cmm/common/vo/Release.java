/*
 * Mutable bean describing one release: project and release ids and names, a status object, its own
 * list of migration objects, change-control numbers, owner, audit strings and ten free-form user
 * fields. Callers fill it through the setters or addMigrationObject and read it back through the
 * getters. Apart from getObjectTypeId, every getter returns the stored field unchanged. Dates and
 * audit values are kept as raw Strings, so their format is whatever the caller supplies.
 */
package com.cs.cmm.common.vo;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.admin.systables.form.MigrationStatus;

import java.util.ArrayList;

public class Release {

    /**
     * Both ids are primitive ints, so a Release that was never given ids reports 0 rather than
     * null.
     */
    private int                        projectId;

    private int                        releaseId;

    private String                     releaseName;

    private String                     projectName;

    private String                     releaseDescription;

    /**
     * Starts as an empty list so addMigrationObject works on a fresh instance without calling
     * setMigrationObjects first.
     */
    private ArrayList<MigrationObject> migrationObjects   = new ArrayList<>();

    /**
     * Starts as a new MigrationStatus, so getMigrationStatus returns a non-null object unless null
     * is set explicitly.
     */
    private MigrationStatus            migrationStatus = new MigrationStatus();

    private String                     releaseDate;

    /**
     * The automatic and manual change-control numbers are separate fields; nothing here derives
     * one from the other.
     */
    private String                     autoChangeControllNumber;

    private String                     changeControllNumber;

    private String                     releaseOwner;

    /**
     * Kept apart from releaseDate; this class never copies or compares the two values.
     */
    private String                     releaseDateWithoutChange;

    private String                     createdBy;

    private String                     createdDate;

    private String                     modifiedBy;

    private String                     lastModifiedDate;

    /**
     * The ten user-defined fields are independent Strings with identical getter/setter pairs; no
     * other method here reads them.
     */
    private String                     userDefinedField1;

    private String                     userDefinedField2;

    private String                     userDefinedField3;

    private String                     userDefinedField4;

    private String                     userDefinedField5;

    private String                     userDefinedField6;

    private String                     userDefinedField7;

    private String                     userDefinedField8;

    private String                     userDefinedField9;

    private String                     userDefinedField10;

    public String getChangeControllNumber() {
        return this.changeControllNumber;
    }

    public void setChangeControllNumber(String changeControllNumber) {
        this.changeControllNumber = changeControllNumber;
    }

    public String getReleaseDate() {
        return this.releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getAutoChangeControllNumber() {
        return this.autoChangeControllNumber;
    }

    public void setAutoChangeControllNumber(String autoChangeControllNumber) {
        this.autoChangeControllNumber = autoChangeControllNumber;
    }

    public String getProjectName() {
        return this.projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getReleaseName() {
        return this.releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }

    public String getReleaseDescription() {
        return this.releaseDescription;
    }

    public void setReleaseDescription(String releaseDescription) {
        this.releaseDescription = releaseDescription;
    }

    /**
     * Returns the list held by this object, not a copy, so adding to or removing from the result
     * changes this Release.
     */
    public ArrayList<MigrationObject> getMigrationObjects() {
        return this.migrationObjects;
    }

    /**
     * Replaces the list reference with the caller's list, so later addMigrationObject calls append
     * to that same list; passing null makes addMigrationObject throw NullPointerException.
     */
    public void setMigrationObjects(ArrayList<MigrationObject> releaseObjects) {
        this.migrationObjects = releaseObjects;
    }

    /**
     * Appends without checking for null or duplicates, so the same MigrationObject can appear more
     * than once.
     */
    public void addMigrationObject(MigrationObject mo) {
        this.migrationObjects.add(mo);
    }

    public int getReleaseId() {
        return this.releaseId;
    }

    public void setReleaseId(int releaseId) {
        this.releaseId = releaseId;
    }

    public int getProjectId() {
        return this.projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    /**
     * Not backed by a field: each call parses the RM_RELEASE_ID constant from AMMObjectTypes into
     * an int, and Integer.parseInt throws NumberFormatException if that constant is not a decimal
     * integer string.
     */
    public int getObjectTypeId() {
        return Integer.parseInt(AMMObjectTypes.RM_RELEASE_ID);
    }

    public MigrationStatus getMigrationStatus() {
        return migrationStatus;
    }

    /**
     * Replaces the status object created at construction; the old one is no longer referenced by
     * this Release.
     */
    public void setMigrationStatus(MigrationStatus migrationStatus) {
        this.migrationStatus = migrationStatus;
    }

    public String getReleaseOwner() {
        return releaseOwner;
    }

    public void setReleaseOwner(String releaseOwner) {
        this.releaseOwner = releaseOwner;
    }

    public String getReleaseDateWithoutChange() {
        return releaseDateWithoutChange;
    }

    public void setReleaseDateWithoutChange(String releaseDateWithoutChange) {
        this.releaseDateWithoutChange = releaseDateWithoutChange;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * createdDate and lastModifiedDate are Strings, so ordering or comparing them as dates depends
     * on the format the caller stored.
     */
    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public String getUserDefinedField1() {
        return userDefinedField1;
    }

    public void setUserDefinedField1(String userDefinedField1) {
        this.userDefinedField1 = userDefinedField1;
    }

    public String getUserDefinedField2() {
        return userDefinedField2;
    }

    public void setUserDefinedField2(String userDefinedField2) {
        this.userDefinedField2 = userDefinedField2;
    }

    public String getUserDefinedField3() {
        return userDefinedField3;
    }

    public void setUserDefinedField3(String userDefinedField3) {
        this.userDefinedField3 = userDefinedField3;
    }

    public String getUserDefinedField4() {
        return userDefinedField4;
    }

    public void setUserDefinedField4(String userDefinedField4) {
        this.userDefinedField4 = userDefinedField4;
    }

    public String getUserDefinedField5() {
        return userDefinedField5;
    }

    public void setUserDefinedField5(String userDefinedField5) {
        this.userDefinedField5 = userDefinedField5;
    }

    public String getUserDefinedField6() {
        return userDefinedField6;
    }

    public void setUserDefinedField6(String userDefinedField6) {
        this.userDefinedField6 = userDefinedField6;
    }

    public String getUserDefinedField7() {
        return userDefinedField7;
    }

    public void setUserDefinedField7(String userDefinedField7) {
        this.userDefinedField7 = userDefinedField7;
    }

    public String getUserDefinedField8() {
        return userDefinedField8;
    }

    public void setUserDefinedField8(String userDefinedField8) {
        this.userDefinedField8 = userDefinedField8;
    }

    public String getUserDefinedField9() {
        return userDefinedField9;
    }

    public void setUserDefinedField9(String userDefinedField9) {
        this.userDefinedField9 = userDefinedField9;
    }

    public String getUserDefinedField10() {
        return userDefinedField10;
    }

    public void setUserDefinedField10(String userDefinedField10) {
        this.userDefinedField10 = userDefinedField10;
    }

}
