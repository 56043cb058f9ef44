/*
 * Serializable data holder for one column of a reference table. It holds the column's id, owning
 * folder and table, name, display order, scroll-lock flag, type, linked codeset and codes, audit
 * fields and a search string. Callers fill it through setters and read it back through getters.
 * The only setter that alters its input is the column-name setter, which upper-cases the name and
 * ignores null.
 */
package com.brivonix.referencedataset.dto;

import com.brivonix.codesetmanager.vo.CodeVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReferenceColumn implements Serializable{

	/**
	 * Fixed serial version, so a form serialized by this class definition can be read back by it;
	 * changing the number makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Starts at -1 rather than 0, so an instance reports -1 until setReferenceColumnId is called.
	 */
	private int referenceColumnId=-1;
    
    private String folderName;
    
    private String referenceTableName;
    
    private int referenceTableId;
	
	private String referenceColumnName;
	
	private int referenceColumnOrder;
	
	private boolean referenceColumnScrollLocked;
	
	/**
	 * Defaults to this literal type code, so a column built without calling setReferenceColumnType
	 * still carries a type instead of null.
	 */
	private String referenceColumnType="rotxt";
	
	/**
	 * Starts as an empty list, so getAssociatedCodesList returns a list rather than null until the
	 * setter replaces it; the setter stores whatever it is given, null included.
	 */
	private List<CodeVo> associatedCodesList = new ArrayList<CodeVo>();

	private int associatedCodesetId;
	
	private String createdBy;

	private String createdDate;

	private String modifiedBy;

	private String modifiedDate;

	private String searchString;
	
	private String columns;

	
	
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

	public String getReferenceColumnType() {
		return referenceColumnType;
	}

	public void setReferenceColumnType(String referenceColumnType) {
		this.referenceColumnType = referenceColumnType;
	}

	/**
	 * Returns the held list itself, so adding or removing codes on the result changes this
	 * column's list.
	 */
	public List<CodeVo> getAssociatedCodesList() {
		return associatedCodesList;
	}

	public void setAssociatedCodesList(List<CodeVo> associatedCodesList) {
		this.associatedCodesList = associatedCodesList;
	}

	public int getAssociatedCodesetId() {
		return associatedCodesetId;
	}

	public void setAssociatedCodesetId(int associatedCodesetId) {
		this.associatedCodesetId = associatedCodesetId;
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

	public int getReferenceColumnId() {
		return referenceColumnId;
	}

	public void setReferenceColumnId(int referenceColumnId) {
		this.referenceColumnId = referenceColumnId;
	}

	public String getReferenceColumnName() {
		return referenceColumnName;
	}

	public void setReferenceColumnName(String referenceColumnName) {
		// Upper-cases the name before storing it, so "region" becomes "REGION". A null argument is
		// ignored and the previous name stays, so this setter cannot clear the name back to null.
		if(referenceColumnName!=null)
		this.referenceColumnName = referenceColumnName.toUpperCase();
	}

	public int getReferenceColumnOrder() {
		return referenceColumnOrder;
	}

	public void setReferenceColumnOrder(int referenceColumnOrder) {
		this.referenceColumnOrder = referenceColumnOrder;
	}

	public boolean isReferenceColumnScrollLocked() {
		return referenceColumnScrollLocked;
	}

	public void setReferenceColumnScrollLocked(boolean referenceColumnScrollLocked) {
		this.referenceColumnScrollLocked = referenceColumnScrollLocked;
	}

	public int getReferenceTableId() {
		return referenceTableId;
	}

	public void setReferenceTableId(int referenceTableId) {
		this.referenceTableId = referenceTableId;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getColumns() {
		return columns;
	}

	public void setColumns(String columns) {
		this.columns = columns;
	}

	
}
