/*
 * Serializable holder for one validation rule: its numeric id, a name, a second name field next to
 * it, a description, the rule text itself, audit fields and a search string. Every member is a
 * plain getter or setter with no checks, so null or empty values pass through as given. All fields
 * start as null or 0.
 */
package com.brivonix.referencedataset.dto;

import java.io.Serializable;

public class ReferenceValidation implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private int rdmValidationRuleId;
	
	private String rdmValidationRuleName;
	
	/**
	 * Independent of rdmValidationRuleName: setting either name leaves the other untouched, so
	 * keeping the two in step is up to the caller.
	 */
	private String rdmOldValidationRuleName;
	
	private String rdmValidationRuleDesc;
	
	/**
	 * Stored as free text; nothing in this class parses or checks the rule.
	 */
	private String rdmValidationRule;
	
	private String createdBy;

	private String createdDate;

	private String modifiedBy;

	private String modifiedDate;

	/**
	 * Plain text with no format rules, like the audit date fields above it.
	 */
	private String searchString;

	public String getRdmOldValidationRuleName() {
		return rdmOldValidationRuleName;
	}

	public void setRdmOldValidationRuleName(String rdmOldValidationRuleName) {
		this.rdmOldValidationRuleName = rdmOldValidationRuleName;
	}

	public int getRdmValidationRuleId() {
		return rdmValidationRuleId;
	}

	public void setRdmValidationRuleId(int rdmValidationRuleId) {
		this.rdmValidationRuleId = rdmValidationRuleId;
	}

	public String getRdmValidationRuleName() {
		return rdmValidationRuleName;
	}

	public void setRdmValidationRuleName(String rdmValidationRuleName) {
		this.rdmValidationRuleName = rdmValidationRuleName;
	}

	public String getRdmValidationRuleDesc() {
		return rdmValidationRuleDesc;
	}

	public void setRdmValidationRuleDesc(String rdmValidationRuleDesc) {
		this.rdmValidationRuleDesc = rdmValidationRuleDesc;
	}

	public String getRdmValidationRule() {
		return rdmValidationRule;
	}

	public void setRdmValidationRule(String rdmValidationRule) {
		this.rdmValidationRule = rdmValidationRule;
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

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}
	
	
	
}
