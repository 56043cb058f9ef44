/*
 * Holds one category node as a mutable bean. It carries the node's identity, its parent link and
 * path strings, the terms, policies, rules and custom objects filed under it, and its child
 * categories as further instances of the same class. Each accessor reads or writes one field
 * directly, so getters hand back the stored lists themselves and callers share them. Only toString
 * derives anything.
 */
package com.ads.businessglossary.form;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.ArrayList;
import java.util.List;

public class BGMCategoryForm {
	
	private int categoryId;	

	private String categoryName;
	
	private String categoryDescription;
	
	/**
	 * Unset, this stays 0, as do the other int fields. Nothing here checks that it names an
	 * existing category or that it differs from categoryId.
	 */
	private int parentCategoryId;
	
	private int objectTypeId;
	
	private String parentPathIds;
	
	/**
	 * This list and the three after it start as null, unlike keyValues below, so readers must test
	 * for null before iterating.
	 */
	private List<BusinessTermForm> businessTermsList;
	
	private List<BusinessPolicyForm> businessPoliciesList;
	
	private List<BusinessRuleForm> businessRulesList;
	
	private List<CustomObjectForm> customObjectsList;
	
	private AuditHistory auditHistory;
	
	/**
	 * Child categories are of the same type, so one instance can carry a whole subtree through
	 * this list; it stays null until set.
	 */
	private List<BGMCategoryForm> subCategoriesList;
	
	private int bgmTermCount;
	
	private String termHierarchy;
	
	private String hierarchyPath;
	
	private int dataValueScore;
	
	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}	

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}



	public String getCategoryDescription() {
		return categoryDescription;
	}

	public void setCategoryDescription(String categoryDescription) {
		this.categoryDescription = categoryDescription;
	}

	public int getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(int parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public List<BusinessTermForm> getBusinessTermsList() {
		return businessTermsList;
	}

	public void setBusinessTermsList(List<BusinessTermForm> businessTermsList) {
		this.businessTermsList = businessTermsList;
	}

	public List<BusinessPolicyForm> getBusinessPoliciesList() {
		return businessPoliciesList;
	}

	public void setBusinessPoliciesList(List<BusinessPolicyForm> businessPoliciesList) {
		this.businessPoliciesList = businessPoliciesList;
	}

	public List<BusinessRuleForm> getBusinessRulesList() {
		return businessRulesList;
	}

	public void setBusinessRulesList(List<BusinessRuleForm> businessRulesList) {
		this.businessRulesList = businessRulesList;
	}

	public List<CustomObjectForm> getCustomObjectsList() {
		return customObjectsList;
	}

	public void setCustomObjectsList(List<CustomObjectForm> customObjectsList) {
		this.customObjectsList = customObjectsList;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public List<BGMCategoryForm> getSubCategoriesList() {
		return subCategoriesList;
	}

	public void setSubCategoriesList(List<BGMCategoryForm> subCategoriesList) {
		this.subCategoriesList = subCategoriesList;
	}	

	public int getBgmTermCount() {
		return bgmTermCount;
	}

	public void setBgmTermCount(int bgmTermCount) {
		this.bgmTermCount = bgmTermCount;
	}	

	public String getTermHierarchy() {
		return termHierarchy;
	}

	public void setTermHierarchy(String termHierarchy) {
		this.termHierarchy = termHierarchy;
	}

	public String getHierarchyPath() {
		return hierarchyPath;
	}

	public void setHierarchyPath(String hierarchyPath) {
		this.hierarchyPath = hierarchyPath;
	}

	public int getCatalogTypeId() {
		return catalogTypeId;
	}

	public void setCatalogTypeId(int catalogTypeId) {
		this.catalogTypeId = catalogTypeId;
	}

	private int catalogTypeId;
	
	/**
	 * keyValuesJSON starts as an empty string and keyValues as an empty ArrayList, so both read as
	 * empty rather than null on a fresh form, though the setters can still store null.
	 */
	private String keyValuesJSON ="";
	
	private List<KeyValue> keyValues =new ArrayList<KeyValue>();

	public String getKeyValuesJSON() {
		return keyValuesJSON;
	}

	public void setKeyValuesJSON(String keyValuesJSON) {
		this.keyValuesJSON = keyValuesJSON;
	}

	public List<KeyValue> getKeyValues() {
		return keyValues;
	}

	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getParentPathIds() {
		return parentPathIds;
	}

	public void setParentPathIds(String parentPathIds) {
		this.parentPathIds = parentPathIds;
	}

	public int getDataValueScore() {
		return dataValueScore;
	}

	public void setDataValueScore(int dataValueScore) {
		this.dataValueScore = dataValueScore;
	}

    @Override
    public String toString() {
        // Builds the text by plain concatenation, quoting even the numeric ids and printing null
        // for an unset name. With categoryId 5, parentCategoryId 0 and name Finance it yields
        // {"categoryId" : "5", "parentCategoryId" : "0", "categoryName" : "Finance"}. All other
        // fields, the lists included, are left out.
        return "{\"categoryId\" : \"" + categoryId + "\", \"parentCategoryId\" : \"" + parentCategoryId + "\", \"categoryName\" : \"" + categoryName + "\"}";
    }


	
}
