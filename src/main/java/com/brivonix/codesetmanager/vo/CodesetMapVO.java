/*
 * Carries one codeset map between layers as a serializable bean: identity, version and status
 * strings, the source and target codeset and system environment it links, and its lock and publish
 * state. Four pairs of String-to-String maps, prefixed csm and rest, hold source and target
 * entries for codesets and environments, each set and read separately. publishCodesetVoList holds
 * further CodesetMapVO instances, so one object can carry a group of maps. Every method reads or
 * assigns a single field, so no call order is needed.
 */
package com.brivonix.codesetmanager.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CodesetMapVO implements Serializable
{
	/**
	 * Fixed serialization version; changing it breaks deserializing instances written earlier.
	 */
	private static final long serialVersionUID = 1L;
	
	private String mapId;
	private String mapName;
	/**
	 * An int here, while CategoryVo keeps its categoryId as a String, so moving the value between
	 * the two needs a conversion; an unset value reads as 0.
	 */
	private int categoryId;
	private String description;
	private String createBy;
	private String createdDate;
	private String lastModifiedBy;
	private String lastModifiedDate;
	private String mapVersion;
	/**
	 * status and publishFlag are plain strings; no allowed set of values is enforced here.
	 */
	private String status;
	private String versionLabel;
	private String changedDesc;
	private String categoryName;

	private String csmSourceCodeset;
	private String csmTargetCodeset;
	private String csmSourceSystemEnv;
	private String csmTargetSystemEnv;
	
	private String publishFlag;
	/**
	 * False until setIsAutoMapped is called.
	 */
	private boolean isAutoMapped;
	
	/**
	 * Despite the List suffix, these four fields and the four rest-prefixed ones below are Maps
	 * from String to String. The setters keep the caller's map reference rather than a copy, so
	 * outside changes show through the getters.
	 */
	private Map<String,String> csmSourceCodesetList;
	private Map<String,String> csmTargetCodesetList;
	private Map<String,String> csmSourceSystemEnvList;
	private Map<String,String> csmTargetSystemEnvList;
	
	private Map<String,String> restSourceCodesetList;
	private Map<String,String> restTargetCodesetList;
	private Map<String,String> restSourceSystemEnvList;
	private Map<String,String> restTargetSystemEnvList;
	/**
	 * Starts null, unlike publishCodesetVoList, so callers must check before iterating.
	 */
	private List<String> csmpassivemapidList;
	private List<String> csmpassivemapversionList;
	
	/**
	 * Initialised to an empty ArrayList so the getter returns a usable list on a fresh instance;
	 * setPublishCodesetVoList can still replace it with null. Its elements are CodesetMapVO
	 * instances themselves, so this list can nest further maps.
	 */
	private List<CodesetMapVO> publishCodesetVoList=new ArrayList<CodesetMapVO>();
	
	/**
	 * Primitive boolean, false until set; its getter is named getReleaseFlag rather than using an
	 * is prefix.
	 */
	private boolean releaseFlag;
	private String associatedEnvironemts;
	private String searchString;
	
	private String lockStatus;
	private String lockedBy;
	
	/**
	 * Stored as a single string; no method here builds or splits it.
	 */
	private String categoryHierarchy;
	public String getCategoryHierarchy() {
		return categoryHierarchy;
	}
	public void setCategoryHierarchy(String categoryHierarchy) {
		this.categoryHierarchy = categoryHierarchy;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public boolean getReleaseFlag() {
		return releaseFlag;
	}
	public void setReleaseFlag(boolean releaseFlag) {
		this.releaseFlag = releaseFlag;
	}
	public List<String> getCsmpassivemapversionList() {
		return csmpassivemapversionList;
	}
	public void setCsmpassivemapversionList(List<String> csmpassivemapversionList) {
		this.csmpassivemapversionList = csmpassivemapversionList;
	}
	public List<String> getCsmpassivemapidList() {
		return csmpassivemapidList;
	}
	public void setCsmpassivemapidList(List<String> csmpassivemapidList) {
		this.csmpassivemapidList = csmpassivemapidList;
	}
	public void setPublishFlag(String publishFlag) {
		this.publishFlag = publishFlag;
	}
	public String getPublishFlag() {
		return publishFlag;
	}
	public void setCsmSourceCodeset(String csmSourceCodeset) {
		this.csmSourceCodeset = csmSourceCodeset;
	}
	public void setCsmSourceSystemEnv(String csmSourceSystemEnv) {
		this.csmSourceSystemEnv = csmSourceSystemEnv;
	}
	public String getCsmSourceCodeset() {
		return csmSourceCodeset;
	}
	public String getCsmSourceSystemEnv() {
		return csmSourceSystemEnv;
	}
	public void setCsmTargetCodeset(String csmTargetCodeset) {
		this.csmTargetCodeset = csmTargetCodeset;
	}
	public void setCsmTargetSystemEnv(String csmTargetSystemEnv) {
		this.csmTargetSystemEnv = csmTargetSystemEnv;
	}
	public String getCsmTargetCodeset() {
		return csmTargetCodeset;
	}
	public String getCsmTargetSystemEnv() {
		return csmTargetSystemEnv;
	}
	public String getCategoryName()
	{
		return categoryName;
	}
	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;
	}
	
	public String getChangedDesc()
	{
		return changedDesc;
	}
	public void setChangedDesc(String changedDesc)
	{
		this.changedDesc = changedDesc;
	}
	public String getVersionLabel() 
	{
		return versionLabel;
	}
	public void setVersionLabel(String versionLabel)
	{
		this.versionLabel = versionLabel;
	}
	public String getStatus()
	{
		return status;
	}
	public void setStatus(String status) 
	{
		this.status = status;
	}
	/**
	 * mapVersion and versionLabel are separate strings, and neither setter updates the other.
	 */
	public String getMapVersion() 
	{
		return mapVersion;
	}
	public void setMapVersion(String mapVersion)
	{
		this.mapVersion = mapVersion;
	}
	public String getCreateBy()
	{
		return createBy;
	}
	public String getCreatedDate()
	{
		return createdDate;
	}
	public String getDescription()
	{
		return description;
	}
	public String getLastModifiedBy()
	{
		return lastModifiedBy;
	}
	public String getLastModifiedDate()
	{
		return lastModifiedDate;
	}
	public void setCreateBy(String createBy)
	{
		this.createBy = createBy;
	}
	public void setCreatedDate(String createdDate)
	{
		this.createdDate = createdDate;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	public void setLastModifiedBy(String lastModifiedBy)
	{
		this.lastModifiedBy = lastModifiedBy;
	}
	public void setLastModifiedDate(String lastModifiedDate)
	{
		this.lastModifiedDate = lastModifiedDate;
	}
	public void setMapId(String mapId)
	{
		this.mapId = mapId;
	}
	public void setMapName(String mapName)
	{
		this.mapName = mapName;
	}
	public String getMapName()
	{
		return mapName;
	}
	public String getMapId()
	{
		return mapId;
	}
	/**
	 * The rest-prefixed maps are returned as the same objects the setters received, so a caller
	 * that modifies a returned map changes this instance.
	 */
	public Map<String, String> getRestSourceCodesetList() {
		return restSourceCodesetList;
	}
	public void setRestSourceCodesetList(Map<String, String> restSourceCodesetList) {
		this.restSourceCodesetList = restSourceCodesetList;
	}
	public Map<String, String> getRestSourceSystemEnvList() {
		return restSourceSystemEnvList;
	}
	public void setRestSourceSystemEnvList(Map<String, String> restSourceSystemEnvList) {
		this.restSourceSystemEnvList = restSourceSystemEnvList;
	}
	public Map<String, String> getRestTargetCodesetList() {
		return restTargetCodesetList;
	}
	public void setRestTargetCodesetList(Map<String, String> restTargetCodesetList) {
		this.restTargetCodesetList = restTargetCodesetList;
	}
	public Map<String, String> getRestTargetSystemEnvList() {
		return restTargetSystemEnvList;
	}
	public void setRestTargetSystemEnvList(Map<String, String> restTargetSystemEnvList) {
		this.restTargetSystemEnvList = restTargetSystemEnvList;
	}
	
	
	public Map<String, String> getCsmSourceCodesetList() {
		return csmSourceCodesetList;
	}
	public void setCsmSourceCodesetList(Map<String, String> csmSourceCodesetList) {
		this.csmSourceCodesetList = csmSourceCodesetList;
	}
	public Map<String, String> getCsmSourceSystemEnvList() {
		return csmSourceSystemEnvList;
	}
	public void setCsmSourceSystemEnvList(Map<String, String> csmSourceSystemEnvList) {
		this.csmSourceSystemEnvList = csmSourceSystemEnvList;
	}
	public Map<String, String> getCsmTargetCodesetList() {
		return csmTargetCodesetList;
	}
	public void setCsmTargetCodesetList(Map<String, String> csmTargetCodesetList) {
		this.csmTargetCodesetList = csmTargetCodesetList;
	}
	public Map<String, String> getCsmTargetSystemEnvList() {
		return csmTargetSystemEnvList;
	}
	public void setCsmTargetSystemEnvList(Map<String, String> csmTargetSystemEnvList) {
		this.csmTargetSystemEnvList = csmTargetSystemEnvList;
	}
	
	/**
	 * @return the isAutoMapped
	 */
	public boolean isAutoMapped() {
		return isAutoMapped;
	}
	/**
	 * @param isAutoMapped the isAutoMapped to set
	 */
	public void setIsAutoMapped(boolean isAutoMapped) {
		this.isAutoMapped = isAutoMapped;
	}
	/**
	 * Returns the live list, so adding to the result adds to this map's publish group without
	 * calling the setter.
	 */
	public List<CodesetMapVO> getPublishCodesetVoList() {
		return publishCodesetVoList;
	}
	public void setPublishCodesetVoList(List<CodesetMapVO> publishCodesetVoList) {
		this.publishCodesetVoList = publishCodesetVoList;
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
		// Both branches assign the argument as is, so null yields null and any other string,
		// including an empty one, is kept unchanged.
		if (searchString!=null)
		{
			this.searchString = searchString;
		}
		else
		{
			this.searchString = null;
		}
	}
	/**
	 * Lock status and lock holder are separate fields with no check between them; setting one
	 * leaves the other as it was.
	 */
	public void setLockStatus(String lockStatus)
	{
		this.lockStatus = lockStatus;
	}
	public String getLockStatus() {
		return lockStatus;
	}
	public void setLockedBy(String lockedBy)
	{
		this.lockedBy = lockedBy;
	}
	public String getLockedBy() {
		return lockedBy;
	}
}
