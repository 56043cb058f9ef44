package com.ads.mm.etl.xml.mapping;

import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * MMMappingInfo represents all the documented information about a Mapping. It does not contain any collections or lists.
 * 
 */
public class MMMappingInfo {

  /** The logger. */
  private static final Logger logger = LogManager.getLogger(MMMappingInfo.class.getName());

  /** The mapping id. */
  private int mappingId = -1;

  /** The map name. */
  private String mapName;

  /** The map description. */
  private String mapDescription;

  /** The mapping. */
  private MMMapping mapping;

  /** The map spec version. */
  private float mapSpecVersion;

  /** The project id. */
  private int projectId;

  /** The subject id. */
  private int subjectId;

  /** The source extract query. */
  private String sourceExtractQuery;

  /** The source extract description. */
  private String sourceExtractDescription;

  /** The target update strategy. */
  private String targetUpdateStrategy;

  /** The target update strategy notes. */
  private String targetUpdateStrategyNotes;

  /** The test disposition. */
  private String testDisposition;

  /** The testing notes. */
  private String testingNotes;

  /** The created by. */
  private String createdBy;

  /** The created date time. */
  private Date createdDateTime;

  /** The last modified by. */
  private String lastModifiedBy;

  /** The last modified date time. */
  private java.util.Date lastModifiedDateTime;

  /** The status. */
  private String status;

  /** The version label. */
  private String versionLabel;

  /** The changed description. */
  private String changedDescription;

  /** The plan develop loe. */
  private String planDevelopLoe;

  /** The plan notes. */
  private String planNotes;

  /** The actual develop loe. */
  private String actualDevelopLoe;

  /** The actual notes. */
  private String actualNotes;

  /** The plan mapping effort. */
  private float planMappingEffort;

  /** The plan mapping effort units. */
  private String planMappingEffortUnits;

  /** The plan etl effort. */
  private float planEtlEffort;

  /** The plan etl effort units. */
  private String planEtlEffortUnits;

  /** The actual mapping effort. */
  private float actualMappingEffort;

  /** The actual mapping effort units. */
  private String actualMappingEffortUnits;

  /** The actual etl effort. */
  private float actualEtlEffort;

  /** The actual etl effort units. */
  private String actualEtlEffortUnits;

  /**
   * Instantiates a new MM mapping info.
   *
   * @param mapping the mapping
   */
  public MMMappingInfo(MMMapping mapping) {
    // Only the back-reference is set. mappingId stays -1 until setMappingId is called, and every
    // other field keeps its Java default: null or 0.
    super();
    this.mapping = mapping;
  }

  /**
   * Gets the logger.
   *
   * @return the logger
   */
  public static Logger getLogger() {
    // The logger is static, so every instance shares the same one.
    return logger;
  }

  /**
   * Gets the mapping id.
   *
   * @return the mapping id
   */
  public int getMappingId() {
    return mappingId;
  }

  /**
   * To string.
   *
   * @param sbu the builder to append to
   */
  public void toString(StringBuilder sbu) {
    // Appends a single line, "Mapping Id: <id>, Mapping Name: <name>, Mapping Description:
    // <desc>", followed by a newline. A null name or description prints as "null".
    sbu.append("Mapping Id").append(": ").append(this.getMappingId()).append(", ").append("Mapping Name").append(": ").append(this.getMapName()).append(", ")
        .append("Mapping Description").append(": ").append(this.getMapDescription()).append('\n');
  }

  /**
   * Gets the mapping name.
   *
   * @return the mapping name
   */
  public String getMappingName() {
    // Alias for getMapName; both read the same field.
    return this.getMapName();
  }

  /**
   * Sets the mapping name.
   *
   * @param mappingName map name
   */
  public void setMappingName(String mappingName) {
    // Alias for setMapName, so either setter changes the same value.
    this.setMapName(mappingName);
  }

  /**
   * Gets the map description.
   *
   * @return the map description
   */
  public String getMapDescription() {
    return mapDescription;
  }

  /**
   * Sets the map description.
   *
   * @param mapDescription description
   */
  public void setMapDescription(String mapDescription) {
    this.mapDescription = mapDescription;
  }

  /**
   * Sets the mapping id.
   *
   * @param mappingId id
   */
  public void setMappingId(int mappingId) {
    this.mappingId = mappingId;
  }

  /**
   * Gets the map name.
   *
   * @return the map name
   */
  public String getMapName() {
    return mapName;
  }

  /**
   * Sets the map name.
   *
   * @param mapName name
   */
  public void setMapName(String mapName) {
    this.mapName = mapName;
  }

  /**
   * Gets the mapping.
   *
   * @return the mapping
   */
  public MMMapping getMapping() {
    return mapping;
  }

  /**
   * Sets the mapping.
   *
   * @param mapping  mapping
   */
  public void setMapping(MMMapping mapping) {
    this.mapping = mapping;
  }

  /**
   * Gets the map spec version.
   *
   * @return the map spec version
   */
  public float getMapSpecVersion() {
    return mapSpecVersion;
  }

  /**
   * Sets the map spec version.
   *
   * @param mapSpecVersion version
   */
  public void setMapSpecVersion(float mapSpecVersion) {
    this.mapSpecVersion = mapSpecVersion;
  }

  /**
   * Gets the project id.
   *
   * @return the project id
   */
  public int getProjectId() {
    return projectId;
  }

  /**
   * Sets the project id.
   *
   * @param projectId id
   */
  public void setProjectId(int projectId) {
    this.projectId = projectId;
  }

  /**
   * Gets the source extract query.
   *
   * @return the source extract query
   */
  public String getSourceExtractQuery() {
    return sourceExtractQuery;
  }

  /**
   * Sets the source extract query.
   *
   * @param sourceExtractQuery query
   */
  public void setSourceExtractQuery(String sourceExtractQuery) {
    this.sourceExtractQuery = sourceExtractQuery;
  }

  /**
   * Gets the source extract description.
   *
   * @return the source extract description
   */
  public String getSourceExtractDescription() {
    return sourceExtractDescription;
  }

  /**
   * Sets the source extract description.
   *
   * @param sourceExtractDescription description
   */
  public void setSourceExtractDescription(String sourceExtractDescription) {
    this.sourceExtractDescription = sourceExtractDescription;
  }

  /**
   * Gets the target update strategy.
   *
   * @return the target update strategy
   */
  public String getTargetUpdateStrategy() {
    return targetUpdateStrategy;
  }

  /**
   * Sets the target update strategy.
   *
   * @param targetUpdateStrategy text
   */
  public void setTargetUpdateStrategy(String targetUpdateStrategy) {
    this.targetUpdateStrategy = targetUpdateStrategy;
  }

  /**
   * Gets the target upgate strategy notes.
   *
   * @return the target upgate strategy notes
   */
  public String getTargetUpgateStrategyNotes() {
    // This getter and its setter, despite the spelling in their names, read and write
    // targetUpdateStrategyNotes.
    return targetUpdateStrategyNotes;
  }

  /**
   * Sets the target upgate strategy notes.
   *
   * @param trrgetUpgateStrategyNotes text
   */
  public void setTargetUpgateStrategyNotes(String trrgetUpgateStrategyNotes) {
    this.targetUpdateStrategyNotes = trrgetUpgateStrategyNotes;
  }

  /**
   * Gets the test disposition.
   *
   * @return the test disposition
   */
  public String getTestDisposition() {
    return testDisposition;
  }

  /**
   * Sets the test disposition.
   *
   * @param testDisposition disposition
   */
  public void setTestDisposition(String testDisposition) {
    this.testDisposition = testDisposition;
  }

  /**
   * Gets the testing notes.
   *
   * @return the testing notes
   */
  public String getTestingNotes() {
    return testingNotes;
  }

  /**
   * Sets the testing notes.
   *
   * @param testingNotes text
   */
  public void setTestingNotes(String testingNotes) {
    this.testingNotes = testingNotes;
  }

  /**
   * Gets the created by.
   *
   * @return the created by
   */
  public String getCreatedBy() {
    return createdBy;
  }

  /**
   * Sets the created by.
   *
   * @param createdBy name
   */
  public void setCreatedBy(String createdBy) {
    this.createdBy = createdBy;
  }

  /**
   * Gets the created date time.
   *
   * @return the created date time
   */
  public Date getCreatedDateTime() {
    if (createdDateTime != null) {
      // Returns a copy, so a caller changing the returned Date cannot alter the stored value. A
      // null stored value gives null.
      return (Date) createdDateTime.clone();
    }
    return null;
  }

  /**
   * Sets the created date time.
   *
   * @param createdDateTime timestamp
   */
  public void setCreatedDateTime(Date createdDateTime) {
    if (createdDateTime != null) {
      // Stores a copy, so later changes to the caller's Date do not reach this object. Null clears
      // the value.
      this.createdDateTime = (Date) createdDateTime.clone();
    } else {
      this.createdDateTime = null;
    }
  }

  /**
   * Gets the last modified by.
   *
   * @return the last modified by
   */
  public String getLastModifiedBy() {
    return lastModifiedBy;
  }

  /**
   * Sets the last modified by.
   *
   * @param lastModifiedBy name
   */
  public void setLastModifiedBy(String lastModifiedBy) {
    this.lastModifiedBy = lastModifiedBy;
  }

  /**
   * Gets the last modified date time.
   *
   * @return the last modified date time
   */
  public java.util.Date getLastModifiedDateTime() {
    if (lastModifiedDateTime != null) {
      // Copy on read, for the same reason as the created timestamp; null when unset.
      return (java.util.Date) lastModifiedDateTime.clone();
    }
    return null;
  }

  /**
   * Sets the last modified date time.
   *
   * @param lastModifiedDateTime date
   */
  public void setLastModifiedDateTime(java.util.Date lastModifiedDateTime) {
    if (lastModifiedDateTime != null) {
      // Copy on write; null clears the field.
      this.lastModifiedDateTime = (java.util.Date) lastModifiedDateTime.clone();
    } else {
      this.lastModifiedDateTime = null;
    }
  }

  /**
   * Gets the status.
   *
   * @return the status
   */
  public String getStatus() {
    return status;
  }

  /**
   * Sets the status.
   *
   * @param status the status
   */
  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * Gets the versionlabel.
   *
   * @return the versionlabel
   */
  public String getVersionlabel() {
    // These accessors, spelled with a lower-case l, map onto the versionLabel field.
    return versionLabel;
  }

  /**
   * Sets the versionlabel.
   *
   * @param versionlabel the version label
   */
  public void setVersionlabel(String versionlabel) {
    this.versionLabel = versionlabel;
  }

  /**
   * Gets the changed description.
   *
   * @return the changed description
   */
  public String getChangedDescription() {
    return changedDescription;
  }

  /**
   * Sets the changed description.
   *
   * @param changedDescription the changed description
   */
  public void setChangedDescription(String changedDescription) {
    this.changedDescription = changedDescription;
  }

  /**
   * Gets the plan develop loe.
   *
   * @return the plan develop loe
   */
  public String getPlanDevelopLoe() {
    return planDevelopLoe;
  }

  /**
   * Sets the plan develop loe.
   *
   * @param planDevelopLoe the plan develop loe
   */
  public void setPlanDevelopLoe(String planDevelopLoe) {
    this.planDevelopLoe = planDevelopLoe;
  }

  /**
   * Gets the plan notes.
   *
   * @return the plan notes
   */
  public String getPlanNotes() {
    return planNotes;
  }

  /**
   * Sets the plan notes.
   *
   * @param planNotes the plan notes
   */
  public void setPlanNotes(String planNotes) {
    this.planNotes = planNotes;
  }

  /**
   * Gets the actual develop loe.
   *
   * @return the actual develop loe
   */
  public String getActualDevelopLoe() {
    return actualDevelopLoe;
  }

  /**
   * Sets the actual develop loe.
   *
   * @param actualDevelopLoe the actual develop loe
   */
  public void setActualDevelopLoe(String actualDevelopLoe) {
    this.actualDevelopLoe = actualDevelopLoe;
  }

  /**
   * Gets the actual notes.
   *
   * @return the actual notes
   */
  public String getActualNotes() {
    return actualNotes;
  }

  /**
   * Sets the actual notes.
   *
   * @param actualNotes the actual notes
   */
  public void setActualNotes(String actualNotes) {
    this.actualNotes = actualNotes;
  }

  /**
   * Gets the plan mapping effort.
   *
   * @return the plan mapping effort
   */
  public float getPlanMappingEffort() {
    // Effort amounts are floats that default to 0. The units are a separate free-text string, and
    // nothing ties an amount to its units or checks the units.
    return planMappingEffort;
  }

  /**
   * Sets the plan mapping effort.
   *
   * @param planMappingEffort the plan mapping effort
   */
  public void setPlanMappingEffort(float planMappingEffort) {
    this.planMappingEffort = planMappingEffort;
  }

  /**
   * Gets the plan mapping effort units.
   *
   * @return the plan mapping effort units
   */
  public String getPlanMappingEffortUnits() {
    return planMappingEffortUnits;
  }

  /**
   * Sets the plan mapping effort units.
   *
   * @param planMappingEffortUnits the plan mapping effort units
   */
  public void setPlanMappingEffortUnits(String planMappingEffortUnits) {
    this.planMappingEffortUnits = planMappingEffortUnits;
  }

  /**
   * Gets the plan etl effort.
   *
   * @return the plan etl effort
   */
  public float getPlanEtlEffort() {
    return planEtlEffort;
  }

  /**
   * Sets the plan etl effort.
   *
   * @param planEtlEffort the plan etl effort
   */
  public void setPlanEtlEffort(float planEtlEffort) {
    this.planEtlEffort = planEtlEffort;
  }

  /**
   * Gets the plan etl effort units.
   *
   * @return the plan etl effort units
   */
  public String getPlanEtlEffortUnits() {
    return planEtlEffortUnits;
  }

  /**
   * Sets the plan etl effort units.
   *
   * @param planEtlEffortUnits the plan etl effort units
   */
  public void setPlanEtlEffortUnits(String planEtlEffortUnits) {
    this.planEtlEffortUnits = planEtlEffortUnits;
  }

  /**
   * Gets the actual mapping effort.
   *
   * @return the actual mapping effort
   */
  public float getActualMappingEffort() {
    return actualMappingEffort;
  }

  /**
   * Sets the actual mapping effort.
   *
   * @param actualMappingEffort the actual mapping effort
   */
  public void setActualMappingEffort(float actualMappingEffort) {
    this.actualMappingEffort = actualMappingEffort;
  }

  /**
   * Gets the actual mapping effort units.
   *
   * @return the actual mapping effort units
   */
  public String getActualMappingEffortUnits() {
    return actualMappingEffortUnits;
  }

  /**
   * Sets the actual mapping effort units.
   *
   * @param actualMappingEffortUnits the actual mapping effort units
   */
  public void setActualMappingEffortUnits(String actualMappingEffortUnits) {
    this.actualMappingEffortUnits = actualMappingEffortUnits;
  }

  /**
   * Gets the actual etl effort.
   *
   * @return the actual etl effort
   */
  public float getActualEtlEffort() {
    return actualEtlEffort;
  }

  /**
   * Sets the actual etl effort.
   *
   * @param actualEtlEffort the actual etl effort
   */
  public void setActualEtlEffort(float actualEtlEffort) {
    this.actualEtlEffort = actualEtlEffort;
  }

  /**
   * Gets the actual etl effort units.
   *
   * @return the actual etl effort units
   */
  public String getActualEtlEffortUnits() {
    return actualEtlEffortUnits;
  }

  /**
   * Sets the actual etl effort units.
   *
   * @param actualEtlEffortUnits the actual etl effort units
   */
  public void setActualEtlEffortUnits(String actualEtlEffortUnits) {
    this.actualEtlEffortUnits = actualEtlEffortUnits;
  }

  /**
   * Gets the subject id.
   *
   * @return the subject id
   */
  public int getSubjectId() {
    return subjectId;
  }

  /**
   * Sets the subject id.
   *
   * @param subjectId the subject id
   */
  public void setSubjectId(int subjectId) {
    this.subjectId = subjectId;
  }

}
