/*
 * Holds a transformation's definition and audit values as Strings, each null until set and stored
 * exactly as given, with no check that ties one value to another.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;

/**
 * A reusable transformation of the mapping manager: its pseudo code for an ETL tool, intended use, scope and
 * publish flag. The old name carries the name before a rename, so an update can find the stored row.
 */
public class TransformationVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String transformationName;
	/**
	 * setTransformationName does not save the previous value, so the old name holds only what a
	 * caller has set on it directly.
	 */
	private String oldTransformationName;
	private String etlTool;
	private String intendedUse;
	private String pseudoCode;
	private String transformationScope;
	/**
	 * The published flag is a String, and the getter getIsPublished makes the bean property name
	 * isPublished rather than a boolean published property, so any lookup by property name must
	 * use that form.
	 */
	private String isPublished;
	private String createdBy;
	private String createdDateTime;
	private String lastModifiedBy;
	/**
	 * The property name follows the getter as spelled, lastmodifiedDateTime with a lowercase m,
	 * unlike lastModifiedBy, so lookups by name must match that case.
	 */
	private String lastmodifiedDateTime;

	public String getTransformationName() {
		return transformationName;
	}

	public void setTransformationName(String transformationName) {
		this.transformationName = transformationName;
	}

	public String getOldTransformationName() {
		return oldTransformationName;
	}

	public void setOldTransformationName(String oldTransformationName) {
		this.oldTransformationName = oldTransformationName;
	}

	public String getEtlTool() {
		return etlTool;
	}

	public void setEtlTool(String etlTool) {
		this.etlTool = etlTool;
	}

	public String getIntendedUse() {
		return intendedUse;
	}

	public void setIntendedUse(String intendedUse) {
		this.intendedUse = intendedUse;
	}

	public String getPseudoCode() {
		return pseudoCode;
	}

	public void setPseudoCode(String pseudoCode) {
		this.pseudoCode = pseudoCode;
	}

	public String getTransformationScope() {
		return transformationScope;
	}

	public void setTransformationScope(String transformationScope) {
		this.transformationScope = transformationScope;
	}

	public String getIsPublished() {
		return isPublished;
	}

	public void setIsPublished(String isPublished) {
		this.isPublished = isPublished;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastmodifiedDateTime() {
		return lastmodifiedDateTime;
	}

	public void setLastmodifiedDateTime(String lastmodifiedDateTime) {
		this.lastmodifiedDateTime = lastmodifiedDateTime;
	}


}
