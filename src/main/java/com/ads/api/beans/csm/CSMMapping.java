/*
 * Carries the state of a codeset mapping as a mutable bean: names and descriptive text, version
 * number and label, status, publish and lock flags, category, source and target codeset and system
 * environment names, lookup maps for those, passive map id and version lists, and nested mappings
 * to publish. Every accessor reads or writes its field directly, so getters hand out the live maps
 * and lists rather than copies, and setters accept null. No method checks values or keeps fields
 * consistent with one another.
 */
package com.ads.api.beans.csm;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CSMMapping {
	
	private int id;
	
	/**
	 * The text fields start empty rather than null, so reading name, description, versionLabel or
	 * changedDescription on a new object gives "" until it is set.
	 */
	private String name = "";
	private String description = "" ;
	/**
	 * A new mapping starts at version 1.0, kept as a float.
	 */
	private float version = 1.0f;
	private String versionLabel = "";
	private String  changedDescription= "";
	/**
	 * A new mapping starts in ACTIVE status.
	 */
	private APIConstants.Status status = APIConstants.Status.ACTIVE;
	private boolean published;
	private boolean locked;
	/**
	 * Unlike the text fields above, lockedBy and the later object fields start as null.
	 */
	private String lockedBy;
	private AuditHistory auditHistory;
	/**
	 * A Category object and separate categoryName and categoryHierarchy strings are all kept, and
	 * nothing here derives one from another, so each one needed has to be set on its own.
	 */
	private Category category;
	private String categoryName;
	private String csmSourceCodeset;
	private String csmTargetCodeset;
	private String csmSourceSystemEnv;
	private String csmTargetSystemEnv;
	private boolean autoMapped;
	
	/**
	 * All eight maps start null; each getter returns null until its setter is given a map.
	 */
	private Map<String, String> csmSourceCodesetList;
	private Map<String, String> csmTargetCodesetList;
	private Map<String, String> csmSourceSystemEnvList;
	private Map<String, String> csmTargetSystemEnvList;
	
	private Map<String, String> restSourceCodesetList;
	private Map<String, String> restTargetCodesetList;
	private Map<String, String> restSourceSystemEnvList;
	private Map<String, String> restTargetSystemEnvList;
	
	/**
	 * The passive map id and version lists are separate, and nothing here keeps their lengths or
	 * order in step.
	 */
	private List<String> csmpassivemapidList;
	private List<String> csmpassivemapversionList;
	/**
	 * This is the only collection created up front, so adding to getPublishCodesetList works on a
	 * new object; setting it to null undoes that.
	 */
	private List<CSMMapping> publishCodesetList = new ArrayList<CSMMapping>();
	private boolean releaseFlag;
	private String associatedEnvironemts;

	private String searchString;
	private String categoryHierarchy;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Category getCategory() {
		return category;
	}
	public void setCategory(Category category) {
		this.category = category;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
	public float getVersion() {
		return version;
	}
	public void setVersion(float version) {
		this.version = version;
	}
	public APIConstants.Status getStatus() {
		return status;
	}
	public void setStatus(APIConstants.Status status) {
		this.status = status;
	}
	public String getVersionLabel() {
		return versionLabel;
	}
	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}
	public String getChangedDescription() {
		return changedDescription;
	}
	public void setChangedDescription(String changedDescription) {
		this.changedDescription = changedDescription;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getCsmSourceCodeset() {
		return csmSourceCodeset;
	}
	public void setCsmSourceCodeset(String csmSourceCodeset) {
		this.csmSourceCodeset = csmSourceCodeset;
	}
	public String getCsmTargetCodeset() {
		return csmTargetCodeset;
	}
	public void setCsmTargetCodeset(String csmTargetCodeset) {
		this.csmTargetCodeset = csmTargetCodeset;
	}
	public String getCsmSourceSystemEnv() {
		return csmSourceSystemEnv;
	}
	public void setCsmSourceSystemEnv(String csmSourceSystemEnv) {
		this.csmSourceSystemEnv = csmSourceSystemEnv;
	}
	public String getCsmTargetSystemEnv() {
		return csmTargetSystemEnv;
	}
	public void setCsmTargetSystemEnv(String csmTargetSystemEnv) {
		this.csmTargetSystemEnv = csmTargetSystemEnv;
	}
	/**
	 * Because the methods are named getIsPublished and setIsPublished, JavaBeans-style
	 * introspection such as Jackson's default exposes this flag as a property named isPublished,
	 * not published.
	 */
	public boolean getIsPublished() {
		return published;
	}
	public void setIsPublished(boolean isPublished) {
		this.published = isPublished;
	}
	/**
	 * Under JavaBeans rules, the is prefix plus IsAutoMapped yields the property name
	 * isAutoMapped, and the setter name matches it.
	 */
	public boolean isIsAutoMapped() {
		return autoMapped;
	}
	public void setIsAutoMapped(boolean isAutoMapped) {
		this.autoMapped = isAutoMapped;
	}
	public Map<String, String> getCsmSourceCodesetList() {
		return csmSourceCodesetList;
	}
	public void setCsmSourceCodesetList(Map<String, String> csmSourceCodesetList) {
		this.csmSourceCodesetList = csmSourceCodesetList;
	}
	public Map<String, String> getCsmTargetCodesetList() {
		return csmTargetCodesetList;
	}
	public void setCsmTargetCodesetList(Map<String, String> csmTargetCodesetList) {
		this.csmTargetCodesetList = csmTargetCodesetList;
	}
	public Map<String, String> getCsmSourceSystemEnvList() {
		return csmSourceSystemEnvList;
	}
	public void setCsmSourceSystemEnvList(Map<String, String> csmSourceSystemEnvList) {
		this.csmSourceSystemEnvList = csmSourceSystemEnvList;
	}
	public Map<String, String> getCsmTargetSystemEnvList() {
		return csmTargetSystemEnvList;
	}
	public void setCsmTargetSystemEnvList(Map<String, String> csmTargetSystemEnvList) {
		this.csmTargetSystemEnvList = csmTargetSystemEnvList;
	}
	public Map<String, String> getRestSourceCodesetList() {
		return restSourceCodesetList;
	}
	public void setRestSourceCodesetList(Map<String, String> restSourceCodesetList) {
		this.restSourceCodesetList = restSourceCodesetList;
	}
	public Map<String, String> getRestTargetCodesetList() {
		return restTargetCodesetList;
	}
	public void setRestTargetCodesetList(Map<String, String> restTargetCodesetList) {
		this.restTargetCodesetList = restTargetCodesetList;
	}
	public Map<String, String> getRestSourceSystemEnvList() {
		return restSourceSystemEnvList;
	}
	public void setRestSourceSystemEnvList(Map<String, String> restSourceSystemEnvList) {
		this.restSourceSystemEnvList = restSourceSystemEnvList;
	}
	public Map<String, String> getRestTargetSystemEnvList() {
		return restTargetSystemEnvList;
	}
	public void setRestTargetSystemEnvList(Map<String, String> restTargetSystemEnvList) {
		this.restTargetSystemEnvList = restTargetSystemEnvList;
	}
	public List<String> getCsmpassivemapidList() {
		return csmpassivemapidList;
	}
	public void setCsmpassivemapidList(List<String> csmpassivemapidList) {
		this.csmpassivemapidList = csmpassivemapidList;
	}
	public List<String> getCsmpassivemapversionList() {
		return csmpassivemapversionList;
	}
	public void setCsmpassivemapversionList(List<String> csmpassivemapversionList) {
		this.csmpassivemapversionList = csmpassivemapversionList;
	}
	/**
	 * Returns the list itself, so callers that add to it change this mapping directly.
	 */
	public List<CSMMapping> getPublishCodesetList() {
		return publishCodesetList;
	}
	public void setPublishCodesetList(List<CSMMapping> publishCodesetList) {
		this.publishCodesetList = publishCodesetList;
	}

	/**
	 * A plain flag that is false on a new object; nothing in this class reads it.
	 */
	public boolean isReleaseFlag() {
		return releaseFlag;
	}
	public void setReleaseFlag(boolean releaseFlag) {
		this.releaseFlag = releaseFlag;
	}
	public String getAssociatedEnvironemts() {
		return associatedEnvironemts;
	}
	public void setAssociatedEnvironemts(String associatedEnvironemts) {
		this.associatedEnvironemts = associatedEnvironemts;
	}
	public String getSearchString() {
		return searchString;
	}
	public void setSearchString(String searchString) {
		this.searchString=searchString;
	}
	/**
	 * Like the published flag, this accessor pair exposes the property as isLocked.
	 */
	public boolean getIsLocked() {
		return locked;
	}
	public void setIsLocked(boolean isLocked) {
		this.locked = isLocked;
	}
	public String getLockedBy() {
		return lockedBy;
	}
	public void setLockedBy(String lockedBy) {
		this.lockedBy = lockedBy;
	}
	public String getCategoryHierarchy() {
		return categoryHierarchy;
	}
	public void setCategoryHierarchy(String categoryHierarchy) {
		this.categoryHierarchy = categoryHierarchy;
	}

}
