/*
 * Carries a form's identity, its base form, its scope links and a three-level map of field values;
 * apart from its defaults and toString it only stores what it is given. Lists, the field map and
 * the audit object are held and returned by reference, so a caller that changes a returned
 * collection changes this form. The object type id starts as AMMObjectTypes.ADS_FORM_ID and the
 * audit holder as a fresh AuditHistory, so both stay non-null until a setter replaces them.
 */
package com.ads.common.vo;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;

import java.util.List;
import java.util.Map;

public class ADSForm {	
	private int formId;
	private String formName;
	/**
	 * Starts as an empty string, so toString prints an empty Form Type rather than null when no
	 * base form was set.
	 */
	private String baseFormName = "";
	private String description;
	private int baseFormId;
	private int systemBased;
	private String objectTypeId = AMMObjectTypes.ADS_FORM_ID;
	private ADSObjectToObjectScope objToObjScope;
	private List<ADSObjectToObjectScope> objToObjScopes;
	private List<String> objectIds;
	
	
	/**
	 * Three nested string-keyed maps ending in Object values; it stays null until setFormFields is
	 * called, so readers must check for null.
	 */
	private Map<String, Map<String, Map<String,Object>>> formFields;
	private AuditHistory auditVo = new AuditHistory();
	
    public ADSForm(){}
    
	public int getFormId() {
		return formId;
	}
	
	public ADSForm(int formId){
		this.formId =formId;
	}
	
	public ADSForm(int formId, String formName){
		this.formId =formId;
		this.formName = formName;
	}
	
	public void setFormId(int formId) {
		this.formId = formId;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getBaseFormName() {
		return baseFormName;
	}

	public void setBaseFormName(String baseFormName) {
		this.baseFormName = baseFormName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getBaseFormId() {
		return baseFormId;
	}

	public void setBaseFormId(int baseFormId) {
		this.baseFormId = baseFormId;
	}

	public int getSystemBased() {
		return systemBased;
	}

	public void setSystemBased(int systemBased) {
		this.systemBased = systemBased;
	}
	
	public String getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public ADSObjectToObjectScope getObjToObjScope() {
		return objToObjScope;
	}

	public void setObjToObjScope(ADSObjectToObjectScope objToObjScope) {
		this.objToObjScope = objToObjScope;
	}	

	public List<ADSObjectToObjectScope> getObjToObjScopes() {
		return objToObjScopes;
	}

	public void setObjToObjScopes(List<ADSObjectToObjectScope> objToObjScopes) {
		this.objToObjScopes = objToObjScopes;
	}
	
	public Map<String, Map<String, Map<String,Object>>> getFormFields() {
		return formFields;
	}

	public void setFormFields(
			Map<String, Map<String, Map<String, Object>>> formFields) {
		this.formFields = formFields;
	}

	public AuditHistory getAuditVo() {
		return auditVo;
	}

	public void setAuditVo(AuditHistory auditVo) {
		this.auditVo = auditVo;
	}

	public List<String> getObjectIds() {
		return objectIds;
	}

	public void setObjectIds(List<String> objectIds) {
		this.objectIds = objectIds;
	}
	
	/**
	 * Builds a short quoted pair: with name Sales and base name Standard it yields {Form Name :
	 * "Sales&nbsp;", Form Type: "Standard"}, and a name that was never set prints as null.
	 */
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("{Form Name : \"")
			.append(formName)
			.append("&nbsp;\",")
			.append(" Form Type: \"")
			.append(baseFormName)			
			.append("\"}");
		
		return sb.toString();
	}
	
}
