package com.quarazo.discoverassets.vo;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Value holder for an environment. Apart from getObjectTypeId and the datasteward accessors, every
 * accessor reads or writes its field unchanged, with no validation or defaulting.
 */
public class Environment {

	private int environmentId;
	private String environmentName;
	private String description;

	/**
	 * Only these system and promotion fields, plus datasteward, start as empty strings; the other
	 * String fields start null, so callers must handle both.
	 */
	private String envCellType = "";
	private String sysName = "";
	private String sysEnvName = "";
	/**
	 * systemId, like environmentId, is 0 until a setter is called.
	 */
	private int systemId = 0;
	private String promoteSysId = "";
	private String promoteSysEnvName = "";
	private String promoteSysName = "";
	private String environmentColor;
	private String environmentType;
	/**
	 * Defaults to false, like every primitive flag here; the numeric fields default to 0.
	 */
	private boolean validSysEnvDetails;
	private String workFlowStatus;
	private String sdiDescription;
	/**
	 * A Boolean wrapper, not a primitive. It stays null until set, which is distinct from false,
	 * and unboxing it while null throws NullPointerException.
	 */
	private Boolean sdiFlag;
	private String sdiClassName;
	private List<String> sdiClassificationNames;
	private String status;
	/**
	 * rating and numberOfRatings are set independently; nothing in this class keeps them
	 * consistent with each other.
	 */
	private float rating;
	private int numberOfRatings;
	/**
	 * List, map and Date fields keep the exact reference passed to their setter, and their getter
	 * hands back that same reference. Changes a caller makes afterwards are therefore seen through
	 * this object.
	 */
	private List<String> favoriteUserIds;
	private List<String> assignedUsers;
	private List<String> assignedRoles;
	private AuditHistory auditHistory;

	private String intendedUseDescription;
	private String notes;

	private String databaseType;
	/**
	 * Initialised to an empty string and only ever overwritten with an empty string by
	 * setDatasteward.
	 */
	private String datasteward = "";
	private String objectPath;
	private int dqScore;
	/**
	 * A float, so a value such as 1.1 is stored approximately; compare versions with a tolerance
	 * rather than ==.
	 */
	private float version;
	private List<String> tags;
	private String lastRefreshedBy;
	private Date lastRefreshedTime;
	private String businessEntityType;
	private float dqToolScore;
	private float impactScore;
	private int dqToolFlag;
	private List<KeyValue> keyValues;
	/**
	 * Keyed by Integer, and null until setDataGovernance is called.
	 */
	private HashMap<Integer, List<DataGovernance>> dataGovernance;

	public List<String> getSdiClassificationNames() {
		return sdiClassificationNames;
	}

	public void setSdiClassificationNames(List<String> sdiClassificationNames) {
		this.sdiClassificationNames = sdiClassificationNames;
	}
	public String getSdiDescription() {
		return sdiDescription;
	}

	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}
	/**
	 * Returns the wrapper as stored. Use Boolean.TRUE.equals(getSdiFlag()) or a null check before
	 * treating it as a condition.
	 */
	public Boolean getSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(Boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}
	public String getSdiClassName() {
		return sdiClassName;
	}

	public void setSdiClassName(String sdiClassName) {
		this.sdiClassName = sdiClassName;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public String getEnvironmentName() {
		return this.environmentName;
	}

	public void setEnvironmentName(final String environmentName) {
		this.environmentName = environmentName;
	}

	public int getEnvironmentId() {
		return this.environmentId;
	}

	public void setEnvironmentId(final int envId) {
		this.environmentId = envId;
	}

	/**
	 * Not backed by a field and has no setter. The value is parsed from
	 * AMMObjectTypes.RM_ENVIRONMENT_ID on every call, so a non-numeric constant would throw
	 * NumberFormatException here.
	 */
	public int getObjectTypeId() {
		return Integer.parseInt(AMMObjectTypes.RM_ENVIRONMENT_ID);
	}

	/**
	 * @return the envCellType
	 */
	public String getEnvCellType() {
		return this.envCellType;
	}

	/**
	 * @param envCellType
	 *            the envCellType to set
	 */
	public void setEnvCellType(final String envCellType) {
		this.envCellType = envCellType;
	}

	/**
	 * @return the sysName
	 */
	public String getSysName() {
		return this.sysName;
	}

	/**
	 * @param sysName
	 *            the sysName to set
	 */
	public void setSysName(final String sysName) {
		this.sysName = sysName;
	}

	public String getSysEnvName() {
		return this.sysEnvName;
	}

	public void setSysEnvName(final String sysEnvName) {
		this.sysEnvName = sysEnvName;
	}

	public int getSystemId() {
		return this.systemId;
	}

	public void setSystemId(final int sysId) {
		this.systemId = sysId;
	}

	public String getPromoteSysId() {
		return this.promoteSysId;
	}

	public void setPromoteSysId(final String promoteSysId) {
		this.promoteSysId = promoteSysId;
	}

	public String getPromoteSysEnvName() {
		return this.promoteSysEnvName;
	}

	public void setPromoteSysEnvName(final String promoteSysEnvName) {
		this.promoteSysEnvName = promoteSysEnvName;
	}

	public String getPromoteSysName() {
		return this.promoteSysName;
	}

	public void setPromoteSysName(final String promoteSysName) {
		this.promoteSysName = promoteSysName;
	}

	public String getEnvironmentColor() {
		return this.environmentColor;
	}

	public void setEnvironmentColor(final String environmentColor) {
		this.environmentColor = environmentColor;
	}

	public void setEnvironmentType(final String environmentType) {
		this.environmentType = environmentType;
	}

	public String getEnvironmentType() {
		return this.environmentType;
	}

	/**
	 * @return the validSysEnvDetails
	 */
	public boolean isValidSysEnvDetails() {
		return this.validSysEnvDetails;
	}

	/**
	 * @param validSysEnvDetails
	 *            the validSysEnvDetails to set
	 */
	public void setValidSysEnvDetails(final boolean validSysEnvDetails) {
		this.validSysEnvDetails = validSysEnvDetails;
	}

	/**
	 * @return the workFlowStatus
	 */
	public String getWorkFlowStatus() {
		return this.workFlowStatus;
	}

	/**
	 * @param workFlowStatus
	 *            the workFlowStatus to set
	 */
	public void setWorkFlowStatus(final String workFlowStatus) {
		this.workFlowStatus = workFlowStatus;
	}

	/**
	 * @return the rating
	 */
	public float getRating() {
		return this.rating;
	}

	/**
	 * @return the numberOfRatings
	 */
	public int getNumberOfRatings() {
		return this.numberOfRatings;
	}

	/**
	 * @return the favoriteUserIds
	 */
	public List<String> getFavoriteUserIds() {
		return this.favoriteUserIds;
	}

	/**
	 * @param rating
	 *            the rating to set
	 */
	public void setRating(final float rating) {
		this.rating = rating;
	}

	/**
	 * @param numberOfRatings
	 *            the numberOfRatings to set
	 */
	public void setNumberOfRatings(final int numberOfRatings) {
		this.numberOfRatings = numberOfRatings;
	}

	/**
	 * @param favoriteUserIds
	 *            the favoriteUserIds to set
	 */
	public void setFavoriteUserIds(final List<String> favoriteUserIds) {
		this.favoriteUserIds = favoriteUserIds;
	}

	/**
	 * @return the assignedUsers
	 */
	public List<String> getAssignedUsers() {
		return this.assignedUsers;
	}

	/**
	 * @return the assignedRoles
	 */
	public List<String> getAssignedRoles() {
		return this.assignedRoles;
	}

	/**
	 * @param assignedUsers
	 *            the assignedUsers to set
	 */
	public void setAssignedUsers(final List<String> assignedUsers) {
		this.assignedUsers = assignedUsers;
	}

	/**
	 * @param assignedRoles
	 *            the assignedRoles to set
	 */
	public void setAssignedRoles(final List<String> assignedRoles) {
		this.assignedRoles = assignedRoles;
	}

	/**
	 * @return the auditHistory
	 */
	public AuditHistory getAuditHistory() {
		return this.auditHistory;
	}

	/**
	 * @param auditHistory
	 *            the auditHistory to set
	 */
	public void setAuditHistory(final AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return this.status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(final String status) {
		this.status = status;
	}

	/**
	 * @return the intendedUseDescription
	 */
	public String getIntendedUseDescription() {
		return this.intendedUseDescription;
	}

	/**
	 * @param intendedUseDescription
	 *            the intendedUseDescription to set
	 */
	public void setIntendedUseDescription(final String intendedUseDescription) {
		this.intendedUseDescription = intendedUseDescription;
	}

	/**
	 * @return the notes
	 */
	public String getNotes() {
		return this.notes;
	}

	/**
	 * @param notes
	 *            the notes to set
	 */
	public void setNotes(final String notes) {
		this.notes = notes;
	}

	/**
	 * @return the databaseType
	 */
	public String getDatabaseType() {
		return this.databaseType;
	}

	/**
	 * @param databaseType
	 *            the databaseType to set
	 */
	public void setDatabaseType(final String databaseType) {
		this.databaseType = databaseType;
	}

	/**
	 * @return always an empty string
	 * @deprecated
	 */
	@Deprecated
	public String getDatasteward() {
		// Ignores the datasteward field entirely, so no setter call can change what this returns.
		return "";
	}

	/**
	 * @param datasteward
	 *            ignored; the field is always reset to an empty string
	 * @deprecated
	 */
	@Deprecated
	public void setDatasteward(final String datasteward) {
		this.datasteward = "";
	}

	/**
	 * @return the objectPath
	 */
	public String getObjectPath() {
		return this.objectPath;
	}

	/**
	 * @param objectPath
	 *            the objectPath to set
	 */
	public void setObjectPath(final String objectPath) {
		this.objectPath = objectPath;
	}

	/**
	 * @return the dqScore
	 */
	public int getDqScore() {
		return this.dqScore;
	}

	/**
	 * @param dqScore
	 *            the dqScore to set
	 */
	public void setDqScore(final int dqScore) {
		this.dqScore = dqScore;
	}

	/**
	 * @return the tags
	 */
	public List<String> getTags() {
		return this.tags;
	}

	/**
	 * @param tags
	 *            the tags to set
	 */
	public void setTags(final List<String> tags) {
		this.tags = tags;
	}

	/**
	 * @return the version
	 */
	public float getVersion() {
		return this.version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(final float version) {
		this.version = version;
	}

	/**
	 * @return the lastRefreshedBy
	 */
	public String getLastRefreshedBy() {
		return this.lastRefreshedBy;
	}

	/**
	 * @param lastRefreshedBy
	 *            the lastRefreshedBy to set
	 */
	public void setLastRefreshedBy(final String lastRefreshedBy) {
		this.lastRefreshedBy = lastRefreshedBy;
	}

	/**
	 * @return the lastRefreshedTime
	 */
	public Date getLastRefreshedTime() {
		return this.lastRefreshedTime;
	}

	/**
	 * @param lastRefreshedTime
	 *            the lastRefreshedTime to set
	 */
	public void setLastRefreshedTime(final Date lastRefreshedTime) {
		this.lastRefreshedTime = lastRefreshedTime;
	}

	/**
	 * @return the businessEntityType
	 */
	public String getBusinessEntityType() {
		return this.businessEntityType;
	}

	/**
	 * @param businessEntityType
	 *            the businessEntityType to set
	 */
	public void setBusinessEntityType(final String businessEntityType) {
		this.businessEntityType = businessEntityType;
	}

	/**
	 * @return the dqToolScore
	 */
	public float getDqToolScore() {
		return this.dqToolScore;
	}

	/**
	 * @param dqToolScore
	 *            the dqToolScore to set
	 */
	public void setDqToolScore(final float dqToolScore) {
		this.dqToolScore = dqToolScore;
	}

	/**
	 * @return the impactScore
	 */
	public float getImpactScore() {
		return this.impactScore;
	}

	/**
	 * @param impactScore
	 *            the impactScore to set
	 */
	public void setImpactScore(final float impactScore) {
		this.impactScore = impactScore;
	}

	/**
	 * @return the dqToolFlag
	 */
	public int getDqToolFlag() {
		return this.dqToolFlag;
	}

	/**
	 * @param dqToolFlag
	 *            the dqToolFlag to set
	 */
	public void setDqToolFlag(final int dqToolFlag) {
		this.dqToolFlag = dqToolFlag;
	}

	/**
	 * @return the keyValues
	 */
	public List<KeyValue> getKeyValues() {
		return this.keyValues;
	}

	/**
	 * @param keyValues
	 *            the keyValues to set
	 */
	public void setKeyValues(final List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}

	public HashMap<Integer, List<DataGovernance>> getDataGovernance() {
		return dataGovernance;
	}

	public void setDataGovernance(HashMap<Integer, List<DataGovernance>> dataGovernance) {
		this.dataGovernance = dataGovernance;
	}

}
