/*
 * Holds a column class's id, name, description, creation and modification details, a system-based
 * marker and a previous name, all as strings with getters and setters.
 */
package com.ads.forms;

public class ColumnClassForm {

    /**
     * The first seven fields start as empty text, so their getters return "" before any set.
     * columnSystemBased and prevColumnClassName start as null.
     */
    private String columnClassId = "";
    private String columnClassName = "";
    private String columnClassDesc = "";
    private String createdBy = "";
    private String createdTime = "";
    private String lastModifiedBy = "";
    private String lastModifiedTime = "";
    private String columnSystemBased;
    private String prevColumnClassName;

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getColumnClassId() {
        return columnClassId;
    }

    public void setColumnClassId(String columnClassId) {
        this.columnClassId = columnClassId;
    }

    public String getColumnClassName() {
        return columnClassName;
    }

    public void setColumnClassName(String columnClassName) {
        this.columnClassName = columnClassName;
    }

    public String getColumnClassDesc() {
        return columnClassDesc;
    }

    public void setColumnClassDesc(String columnClassDesc) {
        this.columnClassDesc = columnClassDesc;
    }

    /**
     * Returns null until set, since this field has no initializer.
     */
    public String getColumnSystemBased() {
        return columnSystemBased;
    }

    public void setColumnSystemBased(String columnSystemBased) {
        this.columnSystemBased = columnSystemBased;
    }

    /**
     * Returns null until set, unlike columnClassName, which starts empty. The two are stored
     * separately, so setting one does not change the other.
     */
    public String getPrevColumnClassName() {
        return prevColumnClassName;
    }

    public void setPrevColumnClassName(String prevColumnClassName) {
        this.prevColumnClassName = prevColumnClassName;
    }
    
    
}
