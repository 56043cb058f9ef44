/*
 * Carries the replication choices for one glossary-style module: selected nodes, six include flags
 * that all start false, and an update mode that starts as ADD. IDRJobOptions holds two instances,
 * one for BGM and one for Data Marketplace.
 */
package com.raldaro.idr.vo;

import java.util.HashMap;
import java.util.List;

public class BGMOptions {
	public BGMOptions() {
	}

	public enum OPERATION {
		ADD, ADD_OVERRIDE
	}

	/**
	 * Maps an Integer to a list of Integer ids. It stays null until setSelectedNodes is called,
	 * and the setter stores the given map itself.
	 */
	private HashMap<Integer, List<Integer>> selectedNodes;
	private boolean associations = false;
	private boolean extendedProperties = false;
	private boolean tags = false;
	private boolean sdi = false;
	private boolean assetTypes = false;
	private boolean relationships = false;

	public HashMap<Integer, List<Integer>> getSelectedNodes() {
		return selectedNodes;
	}

	public void setSelectedNodes(HashMap<Integer, List<Integer>> selectedNodes) {
		this.selectedNodes = selectedNodes;
	}

	public boolean isAssociations() {
		return associations;
	}

	public void setAssociations(boolean associations) {
		this.associations = associations;
	}

	public boolean isExtendedProperties() {
		return extendedProperties;
	}

	public void setExtendedProperties(boolean extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	public boolean isTags() {
		return tags;
	}

	public void setTags(boolean tags) {
		this.tags = tags;
	}

	public boolean isSdi() {
		return sdi;
	}

	public void setSdi(boolean sdi) {
		this.sdi = sdi;
	}

	/**
	 * Declared after the flag accessors but initialised at construction with the other fields, so
	 * a new instance reports ADD.
	 */
	private OPERATION updateType = OPERATION.ADD;

	public OPERATION getUpdateType() {
		return updateType;
	}

	public void setUpdateType(OPERATION updateType) {
		this.updateType = updateType;
	}

	public boolean isAssetTypes() {
		return assetTypes;
	}

	public void setAssetTypes(boolean assetTypes) {
		this.assetTypes = assetTypes;
	}

	public boolean isRelationships() {
		return relationships;
	}

	public void setRelationships(boolean relationships) {
		this.relationships = relationships;
	}
}
