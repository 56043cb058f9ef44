/*
 * Carries the details of one codeset map between a request and CodesetMapVO as a plain bean whose
 * accessors store and return each field unchanged. In CodeMappingsPublishAction, Spring binds
 * request values onto this form. BeanUtils.copyProperties then copies it into a new CodesetMapVO,
 * matching properties by name. Because the copy goes by name, the accessor names decide which VO
 * property receives each value.
 */
package com.brivonix.codesetmanager.forms;

/**
 * This class acts as Form object for Codeset Mapping Details
 *
 */
public class CodesetMapForm
{
	private String mapId;
	private String mapName;
	/**
	 * categoryId is a primitive int, so a request that does not carry it leaves the value at 0
	 * rather than null.
	 */
	private int categoryId;
	private String description;
	/**
	 * On the publish path the VO's createBy and lastModifiedBy are overwritten with the session
	 * user's id after the copy. Values bound here for those two are therefore not the ones passed
	 * to addMapVersion.
	 */
	private String createBy;
	private String createdDate;
	private String lastModifiedBy;
	private String lastModifiedDate;
	/**
	 * The map version is a string and is copied as given; nothing here checks its format or
	 * compares one version with another.
	 */
	private String mapVersion;
	private String status;
	private String versionLabel;
	private String changedDesc;
	private String categoryName;
	private String csmSourceCodeset;
	private String csmTargetCodeset;
	private String csmSourceSystemEnv;
	private String csmTargetSystemEnv;
	/**
	 * publishFlag is text while autoMapped and releaseFlag are booleans. A value set here reaches
	 * the VO only if the VO has a property with the same name.
	 */
	private String publishFlag;
	/**
	 * Both booleans default to false, so a request that omits them binds false, never null.
	 */
	private boolean autoMapped;
	private boolean releaseFlag;
	/**
	 * The bean property name comes from the getter and setter spelling exactly as written.
	 * BeanUtils.copyProperties matches only a VO property spelled the same way, so renaming these
	 * accessors changes which VO property receives the value.
	 */
	private String associatedEnvironemts;
	
	//Setters and getters
	public String getMapId()
	{
		return mapId;
	}
	public void setMapId(String mapId)
	{
		this.mapId = mapId;
	}
	public String getMapName()
	{
		return mapName;
	}
	public void setMapName(String mapName)
	{
		this.mapName = mapName;
	}
	public int getCategoryId()
	{
		return categoryId;
	}
	public void setCategoryId(int categoryId)
	{
		this.categoryId = categoryId;
	}
	public String getDescription()
	{
		return description;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public String getCreateBy()
	{
		return createBy;
	}
	public void setCreateBy(String createBy)
	{
		this.createBy = createBy;
	}
	public String getCreatedDate()
	{
		return createdDate;
	}
	public void setCreatedDate(String createdDate)
	{
		this.createdDate = createdDate;
	}
	public String getLastModifiedBy()
	{
		return lastModifiedBy;
	}
	public void setLastModifiedBy(String lastModifiedBy)
	{
		this.lastModifiedBy = lastModifiedBy;
	}
	public String getLastModifiedDate()
	{
		return lastModifiedDate;
	}
	public void setLastModifiedDate(String lastModifiedDate)
	{
		this.lastModifiedDate = lastModifiedDate;
	}
	public String getMapVersion()
	{
		return mapVersion;
	}
	public void setMapVersion(String mapVersion)
	{
		this.mapVersion = mapVersion;
	}
	public String getStatus()
	{
		return status;
	}
	public void setStatus(String status)
	{
		this.status = status;
	}
	public String getVersionLabel()
	{
		return versionLabel;
	}
	public void setVersionLabel(String versionLabel)
	{
		this.versionLabel = versionLabel;
	}
	public String getChangedDesc()
	{
		return changedDesc;
	}
	public void setChangedDesc(String changedDesc)
	{
		this.changedDesc = changedDesc;
	}
	public String getCategoryName()
	{
		return categoryName;
	}
	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;
	}
	public String getCsmSourceCodeset()
	{
		return csmSourceCodeset;
	}
	public void setCsmSourceCodeset(String csmSourceCodeset)
	{
		this.csmSourceCodeset = csmSourceCodeset;
	}
	public String getCsmTargetCodeset()
	{
		return csmTargetCodeset;
	}
	public void setCsmTargetCodeset(String csmTargetCodeset)
	{
		this.csmTargetCodeset = csmTargetCodeset;
	}
	public String getCsmSourceSystemEnv()
	{
		return csmSourceSystemEnv;
	}
	public void setCsmSourceSystemEnv(String csmSourceSystemEnv)
	{
		this.csmSourceSystemEnv = csmSourceSystemEnv;
	}
	public String getCsmTargetSystemEnv()
	{
		return csmTargetSystemEnv;
	}
	public void setCsmTargetSystemEnv(String csmTargetSystemEnv)
	{
		this.csmTargetSystemEnv = csmTargetSystemEnv;
	}
	public String getPublishFlag()
	{
		return publishFlag;
	}
	public void setPublishFlag(String publishFlag)
	{
		this.publishFlag = publishFlag;
	}
	public boolean isAutoMapped()
	{
		return autoMapped;
	}
	/**
	 * The parameter name has no effect on binding. The property is autoMapped, taken from the
	 * isAutoMapped and setAutoMapped method names.
	 */
	public void setAutoMapped(boolean isAutoMapped)
	{
		this.autoMapped = isAutoMapped;
	}
	public boolean isReleaseFlag()
	{
		return releaseFlag;
	}
	public void setReleaseFlag(boolean releaseFlag)
	{
		this.releaseFlag = releaseFlag;
	}
	public String getAssociatedEnvironemts()
	{
		return associatedEnvironemts;
	}
	public void setAssociatedEnvironemts(String associatedEnvironemts)
	{
		this.associatedEnvironemts = associatedEnvironemts;
	}


}
