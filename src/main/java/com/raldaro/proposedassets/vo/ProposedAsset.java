package com.raldaro.proposedassets.vo;

/**
 * An asset a user proposes for the glossary: its name, description, the catalog path it should go
 * to and its asset type (object type id). STATUS is PROPOSED until it is approved (the asset is
 * then created, ASSET_ID) or rejected.
 */
public class ProposedAsset {

	private int id;
	private String name;
	private String description;
	private String path;
	/**
	 * A primitive int, like id and assetId, so an unset value reads 0; assetId stays 0 until it is
	 * set after approval.
	 */
	private int objectTypeId;
	private String status;
	private int assetId;
	private String createdBy;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getAssetId() {
		return assetId;
	}

	public void setAssetId(int assetId) {
		this.assetId = assetId;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	@Override
	public String toString() {
		// Leaves out description, assetId and createdBy; a null name or path prints as the text
		// null between quotes.
		return "{\"id\":" + id + ", \"name\":\"" + name + "\", \"path\":\"" + path + "\", \"objectTypeId\":" + objectTypeId
				+ ", \"status\":\"" + status + "\"}";
	}
}
