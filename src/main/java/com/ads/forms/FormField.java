/*
 * Describes one form field: its id, name, description, type and a system-based marker as strings,
 * plus its list of FormFieldData entries, with getters and setters.
 */
package com.ads.forms;

import java.util.List;

public class FormField {
	
	/**
	 * The string fields start as empty text, so their getters return "" before any set.
	 */
	private String fieldId = "";
	private String filedName = "";
	private String fieldDescription = "";
	private String fieldType = "";
	private String isSystemBased = "";
	/**
	 * Starts as null, not as an empty list, so callers must check it before iterating. The setter
	 * stores the given list itself, and the getter returns that same list.
	 */
	private List<FormFieldData> formFieldDataList = null;

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public String getFiledName() {
		return filedName;
	}

	public void setFiledName(String filedName) {
		this.filedName = filedName;
	}

	public String getFieldDescription() {
		return fieldDescription;
	}

	public void setFieldDescription(String fieldDescription) {
		this.fieldDescription = fieldDescription;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getIsSystemBased() {
		return isSystemBased;
	}

	public void setIsSystemBased(String isSystemBased) {
		this.isSystemBased = isSystemBased;
	}

	public List<FormFieldData> getFormFieldDataList() {
		return formFieldDataList;
	}

	public void setFormFieldDataList(List<FormFieldData> formFieldDataList) {
		this.formFieldDataList = formFieldDataList;
	}

}
