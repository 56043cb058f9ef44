/*
 * Describes the target and scope of an SDI update: the object, flags for where the request came
 * from, lineage key and type, metadata ids, exclusions, the update type and option, a catalog id,
 * and the associations to apply. A new instance targets SELECTED_OBJECTS with the UNCLASSIFIED
 * option, has master false and holds empty maps until the bound data sets them. toString assumes
 * sdiAssociationsList has been set, and it also rewrites sdiDescription as a side effect.
 */
package com.quarazo.sdi.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SensitiveDataIndicator
{
	private int objectTypeId;
	private int objectId;

	public static enum SDI_OBJECT_UPDATE_TYPE
	{
		SELECTED_OBJECT, SELECTED_OBJECTS, METADATA_OBJECTS, BUSINESS_OBJECTS, METADATA_AND_BUSINESS_OBJECTS
	}

	public static enum SDI_OBJECT_UPDATE_OPTION
	{
		UNCLASSIFIED, CLASSIFIED, CLASSIFIED_UNCLASSIFIED
	}

	private boolean master = false;
	private boolean fromLineage;
	private boolean fromMindMapMaster;
	private String lineageKey;
	private String lineageType;
	/**
	 * Both maps start empty, so their getters return a usable map unless a setter stores null.
	 */
	private Map<String, String> metadataIds = new HashMap<String, String>();
	private long parentId;
	private Map<String, List<Long>> notInObjectsTypes = new HashMap<String, List<Long>>();
	/**
	 * These defaults apply whenever the bound data leaves updateType or updateOption out.
	 */
	private SDI_OBJECT_UPDATE_TYPE updateType = SDI_OBJECT_UPDATE_TYPE.SELECTED_OBJECTS;
	private SDI_OBJECT_UPDATE_OPTION updateOption = SDI_OBJECT_UPDATE_OPTION.UNCLASSIFIED;
	private String bgCatalogId;
	private String objectType;
	/**
	 * This list has no default, so it stays null until it is set.
	 */
	private List<SDIAssociation> sdiAssociationsList;
	private String sdiDescription;

	public String getObjectType()
	{
		return objectType;
	}

	public void setObjectType(String objectType)
	{
		this.objectType = objectType;
	}

	public String getBgCatalogId()
	{
		return bgCatalogId;
	}

	public void setBgCatalogId(String bgCatalogId)
	{
		this.bgCatalogId = bgCatalogId;
	}

	public int getObjectTypeId()
	{
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId)
	{
		this.objectTypeId = objectTypeId;
	}

	public int getObjectId()
	{
		return objectId;
	}

	public void setObjectId(int objectId)
	{
		this.objectId = objectId;
	}

	public boolean isMaster()
	{
		return master;
	}

	public void setMaster(boolean master)
	{
		this.master = master;
	}

	public boolean isFromLineage()
	{
		return fromLineage;
	}

	public void setFromLineage(boolean fromLineage)
	{
		this.fromLineage = fromLineage;
	}

	public boolean isFromMindMapMaster()
	{
		return fromMindMapMaster;
	}

	public void setFromMindMapMaster(boolean fromMindMapMaster)
	{
		this.fromMindMapMaster = fromMindMapMaster;
	}

	public String getLineageKey()
	{
		return lineageKey;
	}

	public void setLineageKey(String lineageKey)
	{
		this.lineageKey = lineageKey;
	}

	public long getParentId()
	{
		return parentId;
	}

	public void setParentId(long parentId)
	{
		this.parentId = parentId;
	}

	public Map<String, List<Long>> getNotInObjectsTypes()
	{
		return notInObjectsTypes;
	}

	public void setNotInObjectsTypes(Map<String, List<Long>> notInObjectsTypes)
	{
		this.notInObjectsTypes = notInObjectsTypes;
	}

	public Map<String, String> getMetadataIds()
	{
		return metadataIds;
	}

	public void setMetadataIds(Map<String, String> metadataIds)
	{
		this.metadataIds = metadataIds;
	}

	public SDI_OBJECT_UPDATE_TYPE getUpdateType()
	{
		return updateType;
	}

	public void setUpdateType(SDI_OBJECT_UPDATE_TYPE updateType)
	{
		this.updateType = updateType;
	}

	public SDI_OBJECT_UPDATE_OPTION getUpdateOption()
	{
		return updateOption;
	}

	public void setUpdateOption(SDI_OBJECT_UPDATE_OPTION updateOption)
	{
		this.updateOption = updateOption;
	}

	public List<SDIAssociation> getSdiAssociationsList()
	{
		return sdiAssociationsList;
	}

	public void setSdiAssociationsList(List<SDIAssociation> sdiAssociationsList)
	{
		this.sdiAssociationsList = sdiAssociationsList;
	}

	public String getLineageType()
	{
		return lineageType;
	}

	public void setLineageType(String lineageType)
	{
		this.lineageType = lineageType;
	}

	public String getSdiDescription()
	{
		return sdiDescription;
	}

	public void setSdiDescription(String sdiDescription)
	{
		this.sdiDescription = sdiDescription;
	}

	@Override
	public String toString()
	{
		// Calling toString before sdiAssociationsList is set throws NullPointerException.
		String sdiNames = sdiAssociationsList.stream().map(SDIAssociation::getSdiClassName).collect(Collectors.joining(","));
		// Overwrites the sdiDescription field with the last association's description. For
		// example, entries A with "x" and B with "y" give names "A,B" and description "y"; an
		// empty list gives "" for both.
		sdiDescription = (!sdiAssociationsList.isEmpty() ? sdiAssociationsList.get(sdiAssociationsList.size() - 1).getSdiDescription() : "");
		// The maps are printed through their own toString, so {a=b} appears inside quotes, and no
		// value is escaped.
		return "{\"objectTypeId\" : \"" + objectTypeId + "\", \" objectId\" : \"" + objectId + "\", \" master\" : \"" + master + "\", \" fromLineage\" : \"" + fromLineage + "\", \"fromMindMapMaster\" : \"" + fromMindMapMaster + "\", \"lineageKey\" : \"" + lineageKey + "\", \"metadataIds\" : \"" + metadataIds + "\", \"parentId\" : \"" + parentId + "\", \"notInObjectsTypes\" : \"" + notInObjectsTypes + "\", \"updateType\" : \"" + updateType + "\", \"updateOption\" : \"" + updateOption + "\", \"bgCatalogId\" : \"" + bgCatalogId + "\", \"objectType\" : \"" + objectType + "\", \"Sensitive Data Indicator\" : \"" + sdiNames + "\", \"Sensitive Data Indicator Description\" : \"" + sdiDescription + "\"}";
	}

}
