/*
 * Serializable holder for one stored cell of a reference table. It records the folder, table and
 * column the cell belongs to, its value and row position, a validity flag with an error message,
 * and audit fields. It also carries several strings alongside the value: search, colour, ids to
 * delete and column values. The value accessors normalise the cell text, so callers see an empty
 * string instead of null or a lone space; every other member is a plain getter or setter.
 */
package com.brivonix.referencedataset.dto;

import java.io.Serializable;

public class ReferenceColumnValue implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	 private String folderName;
	
	 private int referenceTableId;
	
	 private String referenceTableName;
	
	 private int referenceColumnId;
	
	 private String referenceColumnName;
	
	 private int referenceColumnValueId;
	
	 private String referenceColumnValue;
	
	 private int referenceColumnValueRowOrder;
	
	 /**
	  * Exposed as the bean property validColumn through isValidColumn and setValidColumn. It
	  * defaults to false, so a value counts as not valid until a caller sets it.
	  */
	 private boolean isValidColumn;
	
	 private String referenceColumnErrorMsg;
	
	 private String createdBy;
	
	 private String createdDate;
	
	 private String modifiedBy;
	
	 private String modifiedDate;
	
	 private String searchString;
	
	 /**
	  * Starts as an empty string rather than null, as columnValues does, while
	  * columnValueIdsToDelete starts as null.
	  */
	 private String colorString="";
	
	 private String columnValueIdsToDelete;
	
	 private String columnValues="";
	
	/**
	 * Defaults to false and changes only through setFreshImport.
	 */
	private boolean freshImport=false;
	
	private int maxrowCount;

	
	
	
	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}	

	public String getReferenceTableName() {
		return referenceTableName;
	}

	public void setReferenceTableName(String referenceTableName) {
		this.referenceTableName = referenceTableName;
	}

	public String getReferenceColumnName() {
		return referenceColumnName;
	}

	public void setReferenceColumnName(String referenceColumnName) {
		this.referenceColumnName = referenceColumnName;
	}

	

	public boolean isValidColumn() {
		return isValidColumn;
	}

	public void setValidColumn(boolean isValidColumn) {
		this.isValidColumn = isValidColumn;
	}

	public int getReferenceColumnValueId() {
		return referenceColumnValueId;
	}

	public void setReferenceColumnValueId(int referenceColumnValueId) {
		this.referenceColumnValueId = referenceColumnValueId;
	}

	public int getReferenceColumnId() {
		return referenceColumnId;
	}

	public void setReferenceColumnId(int referenceColumnId) {
		this.referenceColumnId = referenceColumnId;
	}

	public String getReferenceColumnValue() {
		// Also normalises on read and writes the result back into the field. A value that was
		// never set (still null) is returned as "" and stays "" afterwards, so this getter never
		// returns null.
		if(referenceColumnValue==null) {
			referenceColumnValue="";
		}else if(" ".equals(referenceColumnValue)){
			referenceColumnValue=referenceColumnValue.trim();
		}
		return referenceColumnValue;
	}

	public void setReferenceColumnValue(String referenceColumnValue) {
		// Maps null to "" and exactly one space to "" via trim. Any other text, including "  "
		// (two spaces) or " a", is stored unchanged, so only the single-space case is trimmed.
		if(referenceColumnValue==null) {
			this.referenceColumnValue="";
		}else if(" ".equals(referenceColumnValue)){
			this.referenceColumnValue=referenceColumnValue.trim();
		}else{
			this.referenceColumnValue = referenceColumnValue;
			}
	}

	public int getReferenceColumnValueRowOrder() {
		return referenceColumnValueRowOrder;
	}

	public void setReferenceColumnValueRowOrder(int referenceColumnValueRowOrder) {
		this.referenceColumnValueRowOrder = referenceColumnValueRowOrder;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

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

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String getColorString() {
		return colorString;
	}

	public void setColorString(String colorString) {
		this.colorString = colorString;
	}

	public String getReferenceColumnErrorMsg() {
		return referenceColumnErrorMsg;
	}

	public void setReferenceColumnErrorMsg(String referenceColumnErrorMsg) {
		this.referenceColumnErrorMsg = referenceColumnErrorMsg;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getColumnValues() {
		return columnValues;
	}

	public void setColumnValues(String columnValues) {
		this.columnValues = columnValues;
	}

	public String getColumnValueIdsToDelete() {
		return columnValueIdsToDelete;
	}

	public void setColumnValueIdsToDelete(String columnValueIdsToDelete) {
		this.columnValueIdsToDelete = columnValueIdsToDelete;
	}

	public boolean isFreshImport() {
		return freshImport;
	}

	public void setFreshImport(boolean freshImport) {
		this.freshImport = freshImport;
	}

	public int getReferenceTableId() {
		return referenceTableId;
	}

	public void setReferenceTableId(int referenceTableId) {
		this.referenceTableId = referenceTableId;
	}

	public int getMaxrowCount() {
		return maxrowCount;
	}

	public void setMaxrowCount(int maxrowCount) {
		this.maxrowCount = maxrowCount;
	}
	
	
	
	
}
