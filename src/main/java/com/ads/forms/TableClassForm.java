package com.ads.forms;

/**
 * Holds one table class as strings. The constructor sets every field to "", so none of them is
 * null on a new form.
 */
public class TableClassForm {

	private String tableClassId;
	private String tableClassName;
	private String tableClassDesc;
	private String createdBy;
	private String createdTime;
	private String lastModifiedBy;
	private String lastModifiedTime;
	private String tableSystemBased;
	/**
	 * A second name field stored next to tableClassName. The two are set independently; setting
	 * one never changes the other.
	 */
	private String prevTableClassName;
	
	/**
	 * All nine fields start as "", so callers can compare them with equals without checking for
	 * null first.
	 */
	public TableClassForm(){
		tableClassId = "";
		tableClassName = "";
		tableClassDesc = "";
		createdBy = "";
		createdTime = "";
		lastModifiedBy = "";
		lastModifiedTime = "";
		tableSystemBased = "";
		prevTableClassName = "";
	}

	
	/**
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * @param createdBy the createdBy to set
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @return the createdTime
	 */
	public String getCreatedTime() {
		return createdTime;
	}

	/**
	 * @param createdTime the createdTime to set
	 */
	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	/**
	 * @return the lastModifiedBy
	 */
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	/**
	 * @param lastModifiedBy the lastModifiedBy to set
	 */
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	/**
	 * @return the lastModifiedTime
	 */
	public String getLastModifiedTime() {
		return lastModifiedTime;
	}

	/**
	 * @param lastModifiedTime the lastModifiedTime to set
	 */
	public void setLastModifiedTime(String lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}
	
	/**
	 * @return the tableClassId
	 */
	public String getTableClassId() {
		return tableClassId;
	}

	/**
	 * @param tableClassId the tableClassId to set
	 */
	public void setTableClassId(String tableClassId) {
		this.tableClassId = tableClassId;
	}

	/**
	 * @return the tableClassName
	 */
	public String getTableClassName() {
		return tableClassName;
	}

	/**
	 * @param tableClassName the tableClassName to set
	 */
	public void setTableClassName(String tableClassName) {
		this.tableClassName = tableClassName;
	}

	/**
	 * @return the tableClassDesc
	 */
	public String getTableClassDesc() {
		return tableClassDesc;
	}

	/**
	 * @param tableClassDesc the tableClassDesc to set
	 */
	public void setTableClassDesc(String tableClassDesc) {
		this.tableClassDesc = tableClassDesc;
	}

	/**
	 * @return the tableSystemBased
	 */
	public String getTableSystemBased() {
		return tableSystemBased;
	}

	/**
	 * @param tableSystemBased the tableSystemBased to set
	 */
	public void setTableSystemBased(String tableSystemBased) {
		this.tableSystemBased = tableSystemBased;
	}

	/**
	 * @return the prevTableClassName
	 */
	public String getPrevTableClassName() {
		return prevTableClassName;
	}

	/**
	 * @param prevTableClassName the prevTableClassName to set
	 */
	public void setPrevTableClassName(String prevTableClassName) {
		this.prevTableClassName = prevTableClassName;
	}
}
