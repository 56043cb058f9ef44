package com.brivonix.codesetmanager.vo;

/**
 * One publish target environment. The id is a primitive int, so an unset instance reports 0 rather
 * than null, and 0 cannot be told apart from a real id of 0.
 */
public class CsmPublishEnvironments {
  private int environmentId;
  private String environmentName;
  /**
   * Audit fields are strings in the same form as the other value objects; nothing here fills them
   * in.
   */
  private String createdBy;
  private String createdDate;
  private String modifiedBy;
  private String modifiedDate;

  /**
   * getter method for environment id.
   *
   * @return environmentId integer
   */
  public int getEnvironmentId() {
    return this.environmentId;
  }

  /**
   * setter method for environment id.
   *
   * @param environmentId integer
   */
  public void setEnvironmentId(int environmentId) {
    this.environmentId = environmentId;
  }

  /**
   * getter method for environment name.
   *
   * @return environmentName string
   */
  public String getEnvironmentName() {
    return this.environmentName;
  }

  /**
   * setter method for environment name.
   *
   * @param environmentName string
   */
  public void setEnvironmentName(String environmentName) {
    this.environmentName = environmentName;
  }

  public String getCreatedBy() {
    return createdBy;
  }

  public void setCreatedBy(String createdBy) {
    this.createdBy = createdBy;
  }

  public String getCreatedDate() {
    return createdDate;
  }

  public void setCreatedDate(String createdDate) {
    this.createdDate = createdDate;
  }

  public String getModifiedBy() {
    return modifiedBy;
  }

  public void setModifiedBy(String modifiedBy) {
    this.modifiedBy = modifiedBy;
  }

  public String getModifiedDate() {
    return modifiedDate;
  }

  public void setModifiedDate(String modifiedDate) {
    this.modifiedDate = modifiedDate;
  }

}
