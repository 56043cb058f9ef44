/*
 * Represents a codeset as a tree node that holds its metadata, version and status, publish and
 * lock state, environments and the code values it contains. Code values enter through
 * addCodeValue, which first drops one existing entry it treats as the same value and then appends
 * the new one; setCodeValues and addCodeValues send every element through it. removeCodeValue
 * removes by equality, or failing that, by id or by matching text.
 */
package com.ads.api.beans.csm;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.LinkedList;
import java.util.List;

public class Codeset extends Node {

	private int id;
	private int categoryId;
	private String name = "";
	private String description = "";
	private AuditHistory auditHistory;
	private APIConstants.Status status = APIConstants.Status.ACTIVE;
	private float version = 1.0f;
	private String versionLabel = "";
	private String changedDescription = "";
	private boolean published;
	private boolean locked;
	private String lockedBy = "";
	/**
	 * Both lists start empty. The setter can swap environments for another list or for null, while
	 * setCodeValues refills the existing code value list in place.
	 */
	private List<CSMEnvironment> environments = new LinkedList<CSMEnvironment>();
	private List<CodeValue> codeValues = new LinkedList<>();

	public Codeset() {
		super(NodeType.CSM_CODESET);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
		setNodeId("" + id);
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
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

	public APIConstants.Status getStatus() {
		return status;
	}

	public void setStatus(APIConstants.Status status) {
		this.status = status;
	}

	public float getVersion() {
		return version;
	}

	public void setVersion(float version) {
		this.version = version;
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

	public boolean isPublished() {
		return published;
	}

	public void setPublished(boolean isPublished) {
		this.published = isPublished;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean isLocked) {
		this.locked = isLocked;
	}

	public String getLockedBy() {
		return lockedBy;
	}

	public void setLockedBy(String lockedBy) {
		this.lockedBy = lockedBy;
	}

	@JacksonXmlElementWrapper(localName = "codeValues")
	@JacksonXmlProperty(localName = "codeValue")
	public List<CodeValue> getCodeValues() {
		return codeValues;
	}

	/**
	 * Clears the current list, then adds each input value through addCodeValue, so duplicates
	 * within the input collapse to the last one. A null argument throws a NullPointerException,
	 * and passing this object's own list leaves it empty because the list is cleared before it is
	 * read.
	 */
	public Codeset setCodeValues(List<CodeValue> codeValues) {
		this.codeValues.clear();
		codeValues.forEach((value) -> {
			addCodeValue(value);
		});
		return (this);
	}

	/**
	 * Appends without clearing; each value may replace one existing entry.
	 */
	public Codeset addCodeValues(List<CodeValue> codeValues) {
		codeValues.forEach((value) -> {
			addCodeValue(value);
		});
		return (this);
	}

	public Codeset addCodeValue(CodeValue codeValue) {
		CodeValue existingValue;
		// findAny takes only one match, so each call removes at most one existing entry even when
		// several match.
		if ((existingValue = getCodeValues().stream().filter((value) -> {

					// Equal ids match, so two values whose id is still the default 0 replace each
					// other: adding A and then B, both with id 0, leaves only B. An existing value
					// whose codesetId is 0 or less also matches, whatever is being added.
					if (value.getId() == codeValue.getId() || value.getCodesetId() <= 0)
						return true;
					// Otherwise, a match needs the same codesetId and the same name, value, system
					// name and environment name, ignoring case; a null on the incoming side
					// compares as unequal.
					if (value.getCodesetId() == codeValue.getCodesetId()
							&& value.getName() != null && value.getName().equalsIgnoreCase(codeValue.getName())
							&& value.getValue() != null && value.getValue().equalsIgnoreCase(codeValue.getValue())
							&& value.getSystemName() != null
							&& value.getSystemName().equalsIgnoreCase(codeValue.getSystemName())
							&& value.getSystemEnvironmentName() != null && value.getSystemEnvironmentName()
									.equalsIgnoreCase(codeValue.getSystemEnvironmentName()))
						return true;
					return false;
				}).findAny().orElse(null)) != null) {
			// This removes the matched existingValue.
			getCodeValues().remove(existingValue);
		}
        // Because the append comes after the removal, a replaced value moves to the end of the
        // list.
        getCodeValues().add(codeValue);
		return (this);
	}

	public Codeset removeCodeValue(CodeValue codeValue) {
		// First tries an equals-based removal, which takes out one entry; only when no entry is
		// equal does it fall back to matching fields.
		if (getCodeValues().contains(codeValue))
			getCodeValues().remove(codeValue);
		else {
			// The fallback removes every entry that matches and, unlike addCodeValue, ignores
			// codesetId.
			getCodeValues().removeIf((value) -> {

				if (value.getId() == codeValue.getId())
					return true;
				if (value.getName() != null && value.getName().equalsIgnoreCase(codeValue.getName())
						&& value.getValue() != null && value.getValue().equalsIgnoreCase(codeValue.getValue())
						&& value.getSystemName() != null
						&& value.getSystemName().equalsIgnoreCase(codeValue.getSystemName())
						&& value.getSystemEnvironmentName() != null && value.getSystemEnvironmentName()
								.equalsIgnoreCase(codeValue.getSystemEnvironmentName()))
					return true;
				return false;
			});
		}
		return (this);
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	@JacksonXmlElementWrapper(localName = "environments")
	@JacksonXmlProperty(localName = "environment")
	public List<CSMEnvironment> getEnvironments() {
		return environments;
	}

	public void setEnvironments(List<CSMEnvironment> environments) {
		this.environments = environments;
	}

	@Override
	public String toString() {
		return ("Codeset{\"id\":" + id
				+ ", \"categoryId\":" + categoryId
				+ ", \"name\":" + name 
				+ ", \"description\":" + description
				+ ", \"auditHistory\":" + auditHistory 
				+ ", \"status\":" + status
				+ ", \"version\":" + version 
				+ ", \"versionLabel\"=" + versionLabel 
				+ ", \"changedDescription\":" + changedDescription
				+ ", \"published\":" + published 
				+ ", \"locked\":" + locked
				+ ", \"lockedBy\":" + lockedBy 
				+ ", \"environments\":" + environments 
				+ ", \"codeValues\":" + codeValues 
				+ "}");
	}
}
