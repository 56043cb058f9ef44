package com.brivonix.referencedataset.actionform;

/**
 * Holds one reference column. All setters store their input unchanged, so the column name is not
 * trimmed, unlike the category and table names.
 */
public class ReferenceColumnForm {

	private int referenceColumnId;

	private int referenceTableId;

	private String referenceColumnName;

	/**
	 * Defaults to 0 when unset. No range is enforced here.
	 */
	private int referenceColumnOrder;

	/**
	 * Defaults to false.
	 */
	private boolean referenceColumnScrollLocked;

	/**
	 * Defaults to 0 when no value is supplied.
	 */
	private int associatedCodesetId;

	private String createdBy;

	private String createdDate;

	private String modifiedBy;

	private String modifiedDate;

	private String searchString;
	
	/**
	 * A single String. Any list structure in it is left to the caller to parse.
	 */
	private String columns;

	/**
	 * @return the searchString
	 */
	public String getSearchString() {
		return searchString;
	}

	/**
	 * @param searchString
	 *            the searchString to set
	 */
	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	/**
	 * @return the associatedCodesetId
	 */
	public int getAssociatedCodesetId() {
		return associatedCodesetId;
	}

	/**
	 * @param associatedCodesetId
	 *            the associatedCodesetId to set
	 */
	public void setAssociatedCodesetId(int associatedCodesetId) {
		this.associatedCodesetId = associatedCodesetId;
	}

	/**
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * @param createdBy
	 *            the createdBy to set
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @return the createdDate
	 */
	public String getCreatedDate() {
		return createdDate;
	}

	/**
	 * @param createdDate
	 *            the createdDate to set
	 */
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	/**
	 * @return the modifiedBy
	 */
	public String getModifiedBy() {
		return modifiedBy;
	}

	/**
	 * @param modifiedBy
	 *            the modifiedBy to set
	 */
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	/**
	 * @return the modifiedDate
	 */
	public String getModifiedDate() {
		return modifiedDate;
	}

	/**
	 * @param modifiedDate
	 *            the modifiedDate to set
	 */
	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	/**
	 * @return the referenceColumnId
	 */
	public int getReferenceColumnId() {
		return referenceColumnId;
	}

	/**
	 * @param referenceColumnId
	 *            the referenceColumnId to set
	 */
	public void setReferenceColumnId(int referenceColumnId) {
		this.referenceColumnId = referenceColumnId;
	}

	/**
	 * @return the referenceColumnName
	 */
	public String getReferenceColumnName() {
		return referenceColumnName;
	}

	/**
	 * @param referenceColumnName
	 *            the referenceColumnName to set
	 */
	public void setReferenceColumnName(String referenceColumnName) {
		this.referenceColumnName = referenceColumnName;
	}

	/**
	 * @return the referenceColumnOrder
	 */
	public int getReferenceColumnOrder() {
		return referenceColumnOrder;
	}

	/**
	 * @param referenceColumnOrder
	 *            the referenceColumnOrder to set
	 */
	public void setReferenceColumnOrder(int referenceColumnOrder) {
		this.referenceColumnOrder = referenceColumnOrder;
	}

	/**
	 * @return the referenceColumnScrollLocked
	 */
	public boolean isReferenceColumnScrollLocked() {
		return referenceColumnScrollLocked;
	}

	/**
	 * @param referenceColumnScrollLocked
	 *            the referenceColumnScrollLocked to set
	 */
	public void setReferenceColumnScrollLocked(boolean referenceColumnScrollLocked) {
		this.referenceColumnScrollLocked = referenceColumnScrollLocked;
	}

	/**
	 * @return the referenceTableId
	 */
	public int getReferenceTableId() {
		return referenceTableId;
	}

	/**
	 * @param referenceTableId
	 *            the referenceTableId to set
	 */
	public void setReferenceTableId(int referenceTableId) {
		this.referenceTableId = referenceTableId;
	}

	/**
	 * @return the columns
	 */
	public String getColumns() {
		return columns;
	}

	/**
	 * @param columns the columns to set
	 */
	public void setColumns(String columns) {
		this.columns = columns;
	}
}
