/*
 * Mutable request bean that groups the inputs of one bulk tag change: two tag lists of different
 * element types, an operation string, numeric system, environment and object type ids, catalog and
 * schema strings, two flags, a string-to-string search map and two maps from an integer to integer
 * lists. Nothing here checks or combines the values. Every getter returns the stored reference, so
 * a caller that changes a returned list or map changes the request. Unset int fields read as zero,
 * booleans as false, and references as null.
 */
package com.ads.tags.model;

import java.util.List;
import java.util.Map;

public class TagsBulkUpdateRequest {
	
	/**
	 * Holds Integer values, whereas newlyAddedTags holds strings; both stay null until a setter
	 * fills them, since neither has an initializer.
	 */
	private List<Integer> existingTagsSelected;
	private List<String> newlyAddedTags;
	private int objectTypeId;
	/**
	 * Free-form string; this class accepts any value, including null, and leaves its meaning to
	 * the code that reads it.
	 */
	private String operation;
	private boolean master;
	private int systemId;
	private int environmentId;
	private String schemaName;
	private String catalogId;
	private String catalogTypeId;
	private boolean bgmModule;
	private Map<String, String> searchCriteria;
	/**
	 * Both maps share the shape integer key to integer list; the class keeps them separate and
	 * never compares or merges their keys.
	 */
	private Map<Integer, List<Integer>> taggedObjectTypes;
	private Map<Integer, List<Integer>> uncheckedObjectTypes;
	
	public List<Integer> getExistingTagsSelected() {
		return existingTagsSelected;
	}
	public void setExistingTagsSelected(List<Integer> existingTagsSelected) {
		this.existingTagsSelected = existingTagsSelected;
	}
	public List<String> getNewlyAddedTags() {
		return newlyAddedTags;
	}
	public void setNewlyAddedTags(List<String> newlyAddedTags) {
		this.newlyAddedTags = newlyAddedTags;
	}
	public int getObjectTypeId() {
		return objectTypeId;
	}
	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}
	public String getOperation() {
		return operation;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}
	public boolean isMaster() {
		return master;
	}
	public void setMaster(boolean master) {
		this.master = master;
	}
	public int getSystemId() {
		return systemId;
	}
	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}
	public int getEnvironmentId() {
		return environmentId;
	}
	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}
	public String getSchemaName() {
		return schemaName;
	}
	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}
	public String getCatalogId() {
		return catalogId;
	}
	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}
	public String getCatalogTypeId() {
		return catalogTypeId;
	}
	public void setCatalogTypeId(String catalogTypeId) {
		this.catalogTypeId = catalogTypeId;
	}
	public boolean isBgmModule() {
		return bgmModule;
	}
	public void setBgmModule(boolean bgmModule) {
		this.bgmModule = bgmModule;
	}
	public Map<String, String> getSearchCriteria() {
		return searchCriteria;
	}
	public void setSearchCriteria(Map<String, String> searchCriteria) {
		this.searchCriteria = searchCriteria;
	}
	public Map<Integer, List<Integer>> getTaggedObjectTypes() {
		return taggedObjectTypes;
	}
	public void setTaggedObjectTypes(Map<Integer, List<Integer>> taggedObjectTypes) {
		this.taggedObjectTypes = taggedObjectTypes;
	}
	public Map<Integer, List<Integer>> getUncheckedObjectTypes() {
		return uncheckedObjectTypes;
	}
	public void setUncheckedObjectTypes(Map<Integer, List<Integer>> uncheckedObjectTypes) {
		this.uncheckedObjectTypes = uncheckedObjectTypes;
	}
	
	/**
	 * Builds one string of labelled fields in a fixed order, with a comma before every label after
	 * the first; lists and maps print through their own toString, so an unset one prints as null.
	 */
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("TagsBulkUpdateRequest {\\n");
		stringBuilder.append("    existingTagsSelected= ").append(this.existingTagsSelected).append("\\n");
		stringBuilder.append("    , newlyAddedTags= ").append(this.newlyAddedTags).append("\\n");
		stringBuilder.append("    , objectTypeId= ").append(this.objectTypeId).append("\\n");
		stringBuilder.append("    , systemId= ").append(this.systemId).append("\\n");
		stringBuilder.append("    , environmentId= ").append(this.environmentId).append("\\n");
		stringBuilder.append("    , operation= ").append(this.operation).append("\\n");
		stringBuilder.append("    , master= ").append(this.master).append("\\n");
		stringBuilder.append("    , catalogId= ").append(this.catalogId).append("\\n");
		stringBuilder.append("    , catalogTypeId= ").append(this.catalogTypeId).append("\\n");
		stringBuilder.append("    , bgmModule= ").append(this.bgmModule).append("\\n");
		stringBuilder.append("    , searchCriteria= ").append(this.searchCriteria).append("\\n");
		stringBuilder.append("    , taggedObjectTypes= ").append(this.taggedObjectTypes).append("\\n");
		stringBuilder.append("    , uncheckedObjectTypes= ").append(this.uncheckedObjectTypes).append("\\n");
		stringBuilder.append('}');
		return stringBuilder.toString();
	}
}
