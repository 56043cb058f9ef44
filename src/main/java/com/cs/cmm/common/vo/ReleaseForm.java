/*
 * Mutable form-side bean carrying the editable fields of a release: project and release ids and
 * names, description, status, date, change-control numbers, owner and ten user-defined Strings. It
 * mirrors Release's scalar fields but holds no migration-object list and no audit fields. Apart
 * from getMigrationStatusTypes, every getter returns its stored field as set.
 */
package com.cs.cmm.common.vo;

import com.cs.cmm.admin.systables.form.MigrationStatus;
import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;

public class ReleaseForm {

    /**
     * Primitive ids default to 0 when no value has been set, which callers cannot tell apart from
     * an explicit 0.
     */
    private int             projectId;

    private int             releaseId;

    private String          projectName;

    private String          releaseName;

    private String          releaseDescription;

    /**
     * Initialised to a fresh MigrationStatus so the getter yields a non-null object on a new form.
     */
    private MigrationStatus migrationStatus    = new MigrationStatus();

    /**
     * The date is held as an unparsed String; no format is checked here.
     */
    private String          releaseDate;

    /**
     * Automatic and manual change-control numbers are stored independently; neither setter touches
     * the other field.
     */
    private String          autoChangeControllNumber;

    private String          changeControllNumber;

    private String          releaseOwner;

    /**
     * The ten user-defined fields carry no rules of their own and are only read and written
     * through their accessor pairs.
     */
    private String          userDefinedField1;

    private String          userDefinedField2;

    private String          userDefinedField3;

    private String          userDefinedField4;

    private String          userDefinedField5;

    private String          userDefinedField6;

    private String          userDefinedField7;

    private String          userDefinedField8;

    private String          userDefinedField9;

    private String          userDefinedField10;

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getChangeControllNumber() {
        return changeControllNumber;
    }

    public void setChangeControllNumber(String changeControllNumber) {
        this.changeControllNumber = changeControllNumber;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getAutoChangeControllNumber() {
        return autoChangeControllNumber;
    }

    public void setAutoChangeControllNumber(String autoChangeControllNumber) {
        this.autoChangeControllNumber = autoChangeControllNumber;
    }

    public int getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(int releaseId) {
        this.releaseId = releaseId;
    }

    public String getReleaseName() {
        return releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }

    public String getReleaseDescription() {
        return releaseDescription;
    }

    public void setReleaseDescription(String releaseDescription) {
        this.releaseDescription = releaseDescription;
    }

    /**
     * Same int-default rule as releaseId: an unset project reads as 0.
     */
    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    /**
     * Not backed by a field: each call asks ApplicationUtil for a list of
     * com.cs.cmm.util.MigrationStatus, a different class from the
     * com.cs.cmm.admin.systables.form.MigrationStatus imported above, which is why the return type
     * is fully qualified. Nothing is cached, so every call goes back to ApplicationUtil.
     */
    public ArrayList<com.cs.cmm.util.MigrationStatus> getMigrationStatusTypes() {
        return ApplicationUtil.getMigrationStatusTypes();
    }

    /**
     * Returns the single stored status object of the imported admin type, not an entry from
     * getMigrationStatusTypes.
     */
    public MigrationStatus getMigrationStatus() {
        return migrationStatus;
    }

    /**
     * Replaces the initial status instance; setting null makes later getMigrationStatus calls
     * return null.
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
