/*
 * Holds the Mapping Manager replication choices: selected nodes, include flags for extended
 * properties and tags, optional versioning with a label and description, and an update mode. Every
 * flag starts false, both strings start empty, and the mode starts as APPEND.
 */
package com.raldaro.idr.vo;

import java.util.HashMap;
import java.util.List;

public class MappingOptions {
	public MappingOptions() {
	}

	public enum OPERATION {
		APPEND, UPDATE_APPEND, UPDATE_APPEND_INVALIDATE
	}

	/**
	 * Unlike the metadata and glossary options, the lists hold String ids. It stays null until
	 * set, and the setter keeps the given map.
	 */
	private HashMap<Integer, List<String>> selectedNodes;
	private boolean extendedProperties = false;
	private boolean tags = false;
	private boolean doVersion = false;
	/**
	 * Independent of doVersion here; nothing in this class ties the two flags or the version
	 * strings together.
	 */
	private boolean versionOnlyIfChanged = false;
	private String versionLabel = "";
	private String versionChangeDescription = "";
	/**
	 * setUpdateType stores whatever it is given, null included, over this APPEND default.
	 */
	private OPERATION updateType = OPERATION.APPEND;

	// getters and setters
	public HashMap<Integer, List<String>> getSelectedNodes() {
		return selectedNodes;
	}

	public void setSelectedNodes(HashMap<Integer, List<String>> selectedNodes) {
		this.selectedNodes = selectedNodes;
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

	public OPERATION getUpdateType() {
		return updateType;
	}

	public void setUpdateType(OPERATION updateType) {
		this.updateType = updateType;
	}

	public boolean isDoVersion() {
		return doVersion;
	}

	public void setDoVersion(boolean doVersion) {
		this.doVersion = doVersion;
	}

	public boolean isVersionOnlyIfChanged() {
		return versionOnlyIfChanged;
	}

	public void setVersionOnlyIfChanged(boolean versionOnlyIfChanged) {
		this.versionOnlyIfChanged = versionOnlyIfChanged;
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getVersionChangeDescription() {
		return versionChangeDescription;
	}

	public void setVersionChangeDescription(String versionChangeDescription) {
		this.versionChangeDescription = versionChangeDescription;
	}
}
