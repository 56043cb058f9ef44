package com.brivonix.referencedataset.actionform;

/**
 * Holds one cell value of a reference table plus batch-edit inputs. Setters store values
 * unchanged.
 */
public class ReferenceColumnValueForm {

	private int referenceTableId;

	private int referenceColumnValueId;
	private int referenceColumnId;
	private String referenceColumnValue;
	/**
	 * Defaults to 0. Uniqueness and ordering are not enforced here.
	 */
	private int referenceColumnValueRowOrder;
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;
	private String searchString;
	/**
	 * Kept as one raw String. This class neither splits nor validates it.
	 */
	private String columnValues;
	/**
	 * Raw String, like columnValues, and never parsed here.
	 */
	private String columnValueIdsToDelete;
	/**
	 * Starts false, so a form that never sets it reads as not a fresh import.
	 */
	private boolean freshImport = false;
	/**
	 * Defaults to 0 when unset. No bounds are checked.
	 */
	private int maxrowCount;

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
	 * @return the referenceColumnValueId
	 */
	public int getReferenceColumnValueId() {
		return referenceColumnValueId;
	}

	/**
	 * @param referenceColumnValueId
	 *            the referenceColumnValueId to set
	 */
	public void setReferenceColumnValueId(int referenceColumnValueId) {
		this.referenceColumnValueId = referenceColumnValueId;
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
	 * @return the referenceColumnValue
	 */
	public String getReferenceColumnValue() {
		return referenceColumnValue;
	}

	/**
	 * @param referenceColumnValue
	 *            the referenceColumnValue to set
	 */
	public void setReferenceColumnValue(String referenceColumnValue) {
		this.referenceColumnValue = referenceColumnValue;
	}

	/**
	 * @return the referenceColumnValueRowOrder
	 */
	public int getReferenceColumnValueRowOrder() {
		return referenceColumnValueRowOrder;
	}

	/**
	 * @param referenceColumnValueRowOrder
	 *            the referenceColumnValueRowOrder to set
	 */
	public void setReferenceColumnValueRowOrder(int referenceColumnValueRowOrder) {
		this.referenceColumnValueRowOrder = referenceColumnValueRowOrder;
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
	 * @return the columnValues
	 */
	public String getColumnValues() {
		return columnValues;
	}

	/**
	 * @param columnValues
	 *            the columnValues to set
	 */
	public void setColumnValues(String columnValues) {
		this.columnValues = columnValues;
	}

	/**
	 * @return the columnValueIdsToDelete
	 */
	public String getColumnValueIdsToDelete() {
		return columnValueIdsToDelete;
	}

	/**
	 * @param columnValueIdsToDelete
	 *            the columnValueIdsToDelete to set
	 */
	public void setColumnValueIdsToDelete(String columnValueIdsToDelete) {
		this.columnValueIdsToDelete = columnValueIdsToDelete;
	}

	/**
	 * @return the freshImport
	 */
	public boolean isFreshImport() {
		return freshImport;
	}

	/**
	 * @param freshImport
	 *            the freshImport to set
	 */
	public void setFreshImport(boolean freshImport) {
		this.freshImport = freshImport;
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
	 * @return the maxrowCount
	 */
	public int getMaxrowCount() {
		return maxrowCount;
	}

	/**
	 * @param maxrowCount
	 *            the maxrowCount to set
	 */
	public void setMaxrowCount(int maxrowCount) {
		this.maxrowCount = maxrowCount;
	}

}
