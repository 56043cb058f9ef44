package com.brivonix.mappingmanager.vo;

import java.io.Serializable;

/**
 * Carries the source, target and baseline details for one mapping notification mail. Every field
 * starts as an empty string, so a getter returns "" and not null for any value never set.
 */
public class MappingMailNotificationVO implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Source-side fields describe the mapping before the change; the target block below mirrors
	 * them one for one.
	 */
	private String sourceProjectName = "";
	private String sourceSubjectName = "";
	private String sourceMappingName = "";
	private String sourceMappingId = "";
	private String sourceMappingVersion = "";
	private String sourceMappingCreatedBy = "";
	private String sourceMappingCreatedDate= "";
	private String sourceMappingModifiedBy = "";
	private String sourceMappingModifiedDate = "";
	/**
	 * The inserted and updated sequence ids are kept apart so a notification can report added and
	 * changed mapping rows separately.
	 */
	private String sourceInsertedMappingSequenceId = "";
	private String sourceUpdatedMappingSequenceId= "";
	/**
	 * The share link is kept with the source fields and is also empty until set.
	 */
	private String shareLinkUrl = "";
	
	private String targetProjectName = "";
	private String targetSubjectName = "";
	private String targetMappingName = "";
	private String targetMappingId = "";
	private String targetMappingVersion = "";
	private String targetMappingCreatedBy = "";
	private String targetMappingCreatedDate= "";
	private String targetMappingModifiedBy = "";
	private String targetMappingModifiedDate = "";
	private String targetInsertedMappingSequenceId = "";
	private String targetUpdatedMappingSequenceId= "";
	/**
	 * Comments and the baseline fields below apply to the notification as a whole, not to one
	 * side.
	 */
	private String comments = "";
	
	private String baseLineVersion = "";
	private String projectCreatedBy = "";
	private String projectCreatedDate= "";
	private String projectBaselinedBy = "";
	private String projectBaselinedDate = "";
	/**
	 * The misspelling in "Lable" is part of the getter and setter names, so any code that reads
	 * these properties by name must use it too.
	 */
	private String baseLineVersionLable= "";
	private String baseLineDescription= "";
	/**
	 * Gets the Source Project Name
	 * @return Source Project Name
	 */
	public String getSourceProjectName() {
		return sourceProjectName;
	}
	/**
	 * Sets the Source Project Name
	 * @param sourceProjectName 
	 */
	public void setSourceProjectName(String sourceProjectName) {
		// Setters store whatever they receive, null included, which replaces the empty-string
		// default.
		this.sourceProjectName = sourceProjectName;
	}
	/**
	 * Gets the Source Subject Name
	 * @return Source Subject Name
	 */
	public String getSourceSubjectName() {
		return sourceSubjectName;
	}
	/**
	 * Sets the Source subject Name
	 * @param sourceSubjectName 
	 */
	public void setSourceSubjectName(String sourceSubjectName) {
		this.sourceSubjectName = sourceSubjectName;
	}
	/**
	 * Gets the Source Mapping Name 
	 * @return Source Mapping Name
	 */
	public String getSourceMappingName() {
		return sourceMappingName;
	}
	/**
	 * Sets the Source Mapping name
	 * @param sourceMappingName
	 */
	public void setSourceMappingName(String sourceMappingName) {
		this.sourceMappingName = sourceMappingName;
	}
	/**
	 * Gets the Source Mapping Id
	 * @return Source Mapping Id
	 */
	public String getSourceMappingId() {
		return sourceMappingId;
	}
	/**
	 * Sets the Source Mapping Id
	 * @param sourceMappingId
	 */
	public void setSourceMappingId(String sourceMappingId) {
		this.sourceMappingId = sourceMappingId;
	}
	/**
	 * Gets the Source Mapping Version	
	 * @return Source Mapping Version
	 */
	public String getSourceMappingVersion() {
		return sourceMappingVersion;
	}
	/**
	 * Sets the Source Mapping Version
	 * @param sourceMappingVersion
	 */
	public void setSourceMappingVersion(String sourceMappingVersion) {
		this.sourceMappingVersion = sourceMappingVersion;
	}
	/**
	 * Gets the Source Mapping Created By User
	 * @return Source Mapping created User
	 */
	public String getSourceMappingCreatedBy() {
		return sourceMappingCreatedBy;
	}
	/**
	 * Sets Source Mapping Created User
	 * @param sourceMappingCreatedBy
	 */
	public void setSourceMappingCreatedBy(String sourceMappingCreatedBy) {
		this.sourceMappingCreatedBy = sourceMappingCreatedBy;
	}
	/**
	 * Gets the Source Mapping Created Date
	 * @return Source Mapping Created Date
	 */
	public String getSourceMappingCreatedDate() {
		return sourceMappingCreatedDate;
	}
	/**
	 * Sets the Source Mapping Created Date
	 * @param sourceMappingCreatedDate
	 */
	public void setSourceMappingCreatedDate(String sourceMappingCreatedDate) {
		this.sourceMappingCreatedDate = sourceMappingCreatedDate;
	}
	/**
	 * Gets the Source Mapping modified User
	 * @return source mapping modified user
	 */
	public String getSourceMappingModifiedBy() {
		return sourceMappingModifiedBy;
	}
	/**
	 * Sets the Source mapping modified user
	 * @param sourceMappingModifiedBy
	 */
	public void setSourceMappingModifiedBy(String sourceMappingModifiedBy) {
		this.sourceMappingModifiedBy = sourceMappingModifiedBy;
	}
	/**
	 * Gets the source mapping modified date
	 * @return source mapping modified date
	 */
	public String getSourceMappingModifiedDate() {
		return sourceMappingModifiedDate;
	}
	/**
	 * Sets the source mapping modified date
	 * @param sourceMappingModifiedDate
	 */
	public void setSourceMappingModifiedDate(String sourceMappingModifiedDate) {
		this.sourceMappingModifiedDate = sourceMappingModifiedDate;
	}
	
	/**
	 * Gets the Target Project Name
	 * @return Target Project Name
	 */
	public String getTargetProjectName() {
		return targetProjectName;
	}
	/**
	 * Sets the Target Project Name
	 * @param targetProjectName 
	 */
	public void setTargetProjectName(String targetProjectName) {
		this.targetProjectName = targetProjectName;
	}
	/**
	 * Gets the Target Subject Name
	 * @return Target Subject Name
	 */
	public String getTargetSubjectName() {
		return targetSubjectName;
	}
	/**
	 * Sets the Target subject Name
	 * @param targetSubjectName 
	 */
	public void setTargetSubjectName(String targetSubjectName) {
		this.targetSubjectName = targetSubjectName;
	}
	/**
	 * Gets the Target Mapping Name 
	 * @return Target Mapping Name
	 */
	public String getTargetMappingName() {
		return targetMappingName;
	}
	/**
	 * Sets the Target Mapping name
	 * @param targetMappingName
	 */
	public void setTargetMappingName(String targetMappingName) {
		this.targetMappingName = targetMappingName;
	}
	/**
	 * Gets the Target Mapping Id
	 * @return Target Mapping Id
	 */
	public String getTargetMappingId() {
		return targetMappingId;
	}
	/**
	 * Sets the Target Mapping Id
	 * @param targetMappingId
	 */
	public void setTargetMappingId(String targetMappingId) {
		this.targetMappingId = targetMappingId;
	}
	/**
	 * Gets the Target Mapping Version	
	 * @return Target Mapping Version
	 */
	public String getTargetMappingVersion() {
		return targetMappingVersion;
	}
	/**
	 * Sets the Target Mapping Version
	 * @param targetMappingVersion
	 */
	public void setTargetMappingVersion(String targetMappingVersion) {
		this.targetMappingVersion = targetMappingVersion;
	}
	/**
	 * Gets the Target Mapping Created User
	 * @return Target Mapping created User
	 */
	public String getTargetMappingCreatedBy() {
		return targetMappingCreatedBy;
	}
	/**
	 * Sets Target Mapping Created User
	 * @param targetMappingCreatedBy
	 */
	public void setTargetMappingCreatedBy(String targetMappingCreatedBy) {
		this.targetMappingCreatedBy = targetMappingCreatedBy;
	}
	/**
	 * Gets the Target Mapping Created Date
	 * @return Target Mapping Created Date
	 */
	public String getTargetMappingCreatedDate() {
		return targetMappingCreatedDate;
	}
	/**
	 * Sets the Target Mapping Created Date
	 * @param targetMappingCreatedDate
	 */
	public void setTargetMappingCreatedDate(String targetMappingCreatedDate) {
		this.targetMappingCreatedDate = targetMappingCreatedDate;
	}
	/**
	 * Gets the Target Mapping modified User
	 * @return Target mapping modified user
	 */
	public String getTargetMappingModifiedBy() {
		return targetMappingModifiedBy;
	}
	/**
	 * Sets the Target mapping modified user
	 * @param targetMappingModifiedBy
	 */
	public void setTargetMappingModifiedBy(String targetMappingModifiedBy) {
		this.targetMappingModifiedBy = targetMappingModifiedBy;
	}
	/**
	 * Gets the Target mapping modified date
	 * @return Target mapping modified date
	 */
	public String getTargetMappingModifiedDate() {
		return targetMappingModifiedDate;
	}
	/**
	 * Sets the Target mapping modified date
	 * @param  targetMappingModifiedDate
	 */
	public void setTargetMappingModifiedDate(String targetMappingModifiedDate) {
		this.targetMappingModifiedDate = targetMappingModifiedDate;
	}
	
	/**
	 * Returns the comments exactly as set, or "" if they were never set.
	 */
	public String getComments() {
		return comments;
	}
	/**
	 * Sets the Comments
	 * @param comments
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}
	
	/**
	 * Returns "" until a baseline version is set.
	 */
	public String getBaseLineVersion() {
		return baseLineVersion;
	}
	/**
	 * Sets the BaseLine Version
	 * @param baseLineVersion
	
	 */
	public void setBaseLineVersion(String baseLineVersion) {
		this.baseLineVersion = baseLineVersion;
	}
	
	public String getProjectBaselinedBy() {
		return projectBaselinedBy;
	}
	/**
	 * Sets the BaseLine Version created by
	 * @param projectBaselinedBy
	
	 */
	public void setProjectBaselinedBy(String projectBaselinedBy) {
		this.projectBaselinedBy = projectBaselinedBy;
	}
	
	public String getProjectBaselinedDate() {
		return projectBaselinedDate;
	}
	
	/**
	 * Sets the BaseLine Version created date
	 * @param projectBaselinedDate
	 */
	public void setProjectBaselinedDate(String projectBaselinedDate) {
		this.projectBaselinedDate = projectBaselinedDate;
	}
	
	public String getProjectCreatedBy() {
		return projectCreatedBy;
	}
	/**
	 * Sets the projectCreatedBy
	 * @param projectCreatedBy
	 */
	public void setProjectCreatedBy(String projectCreatedBy) {
		this.projectCreatedBy = projectCreatedBy;
	}
	/**
	 * Gets the Project Create Date
	 * @return a projectCreatedDate
	 */
	public String getProjectCreatedDate() {
		return projectCreatedDate;
	}
	
	/**
	 * Sets the projectCreatedDate
	 * @param projectCreatedDate
	 */
	public void setProjectCreatedDate(String projectCreatedDate) {
		this.projectCreatedDate = projectCreatedDate;
	}
	
	public String getBaseLineDescription() {
		return baseLineDescription;
	}
	/**
	 * Sets the baseline description
	 * @param baseLineDescription
	 */
	public void setBaseLineDescription(String baseLineDescription) {
		this.baseLineDescription = baseLineDescription;
	}
	
	public String getBaseLineVersionLable() {
		return baseLineVersionLable;
	}
	/**
	 * Sets the baseline versionlabel
	 * @param baseLineVersionLable
	 */
	public void setBaseLineVersionLable(String baseLineVersionLable) {
		this.baseLineVersionLable = baseLineVersionLable;
	}
	
	/**
	 * Inserted and updated sequence id accessors for both sides follow; each starts as "".
	 */
	public String getSourceInsertedMappingSequenceId() {
		return sourceInsertedMappingSequenceId;
	}

	public void setSourceInsertedMappingSequenceId(String sourceInsertedMappingSequenceId) {
		this.sourceInsertedMappingSequenceId = sourceInsertedMappingSequenceId;
	}

	public String getSourceUpdatedMappingSequenceId() {
		return sourceUpdatedMappingSequenceId;
	}

	public void setSourceUpdatedMappingSequenceId(String sourceUpdatedMappingSequenceId) {
		this.sourceUpdatedMappingSequenceId = sourceUpdatedMappingSequenceId;
	}

	public String getTargetInsertedMappingSequenceId() {
		return targetInsertedMappingSequenceId;
	}

	public void setTargetInsertedMappingSequenceId(String targetInsertedMappingSequenceId) {
		this.targetInsertedMappingSequenceId = targetInsertedMappingSequenceId;
	}

	public String getTargetUpdatedMappingSequenceId() {
		return targetUpdatedMappingSequenceId;
	}

	public void setTargetUpdatedMappingSequenceId(String targetUpdatedMappingSequenceId) {
		this.targetUpdatedMappingSequenceId = targetUpdatedMappingSequenceId;
	}

	/**
	 * Returns "" if no share link was set.
	 */
	public String getShareLinkUrl() {
		return shareLinkUrl;
	}

	public void setShareLinkUrl(String shareLinkUrl) {
		this.shareLinkUrl = shareLinkUrl;
	}

}
