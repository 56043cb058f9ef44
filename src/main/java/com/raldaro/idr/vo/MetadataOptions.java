/*
 * Holds the Metadata Manager replication choices: selected nodes, thirteen boolean include or
 * behaviour flags, a version label and description, and a scan action. All flags start false, both
 * strings start empty, and the scan action starts as APPEND. There are only getters and setters,
 * with no validation between fields.
 */
package com.raldaro.idr.vo;

import com.ads.api.beans.common.APIConstants;

import java.util.HashMap;
import java.util.List;

public class MetadataOptions {
	public MetadataOptions() {
	}

	/**
	 * Same Integer-to-Integer-list shape as BGMOptions. It stays null until set, and the setter
	 * keeps the caller's map instead of a copy.
	 */
	private HashMap<Integer, List<Integer>> selectedNodes;
	private boolean associations = false;
	private boolean extendedProperties = false;
	private boolean validValues = false;
	private boolean indexes = false;
	private boolean sdi = false;
	private boolean tags = false;
	/**
	 * doVersion, versionOnlyIfChanged, versionLabel and versionChangeDescription mirror the fields
	 * of the same names in MappingOptions. Nothing here makes the label or description depend on
	 * doVersion.
	 */
	private boolean doVersion = false;
	private boolean versionOnlyIfChanged = false;
	/**
	 * Empty string rather than null by default, so a caller reading it before any set gets "".
	 */
	private String versionLabel = "";
	private String versionChangeDescription = "";
	private boolean relationships = false;
	private boolean businessProperties = false;
	private boolean userDefinedProperties = false;
	private boolean comments = false;
	private boolean skipEmptyCells = false;
	/**
	 * The APPEND default comes from the shared APIConstants scan-action enum, not from a nested
	 * enum as in the other option classes.
	 */
	private APIConstants.MetadataScanAction metadataScanType = APIConstants.MetadataScanAction.APPEND;

	// getters and setters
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

	public boolean isValidValues() {
		return validValues;
	}

	public void setValidValues(boolean validValues) {
		this.validValues = validValues;
	}

	public boolean isIndexes() {
		return indexes;
	}

	public void setIndexes(boolean indexes) {
		this.indexes = indexes;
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

	public APIConstants.MetadataScanAction getMetadataScanType() {
		return metadataScanType;
	}

	/**
	 * Stores the value as given, so passing null replaces the APPEND default with null.
	 */
	public void setMetadataScanType(APIConstants.MetadataScanAction metadataScanType) {
		this.metadataScanType = metadataScanType;
	}

	public boolean isRelationships() {
		return relationships;
	}

	public void setRelationships(boolean relationships) {
		this.relationships = relationships;
	}

	public boolean isBusinessProperties() {
		return businessProperties;
	}

	public void setBusinessProperties(boolean businessProperties) {
		this.businessProperties = businessProperties;
	}

	public boolean isUserDefinedProperties() {
		return userDefinedProperties;
	}

	public void setUserDefinedProperties(boolean userDefinedProperties) {
		this.userDefinedProperties = userDefinedProperties;
	}

	public boolean isComments() {
		return comments;
	}

	public void setComments(boolean comments) {
		this.comments = comments;
	}

	/**
	 * Like every boolean here, it reads false until its setter runs, since the constructor sets
	 * nothing.
	 */
	public boolean isSkipEmptyCells() {
		return skipEmptyCells;
	}

	public void setSkipEmptyCells(boolean skipEmptyCells) {
		this.skipEmptyCells = skipEmptyCells;
	}
}
