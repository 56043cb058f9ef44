/*
 * Holds one publish record for a code map: map id, version and name, publish date and publisher,
 * effective and expiry dates, a new-version-published field, and the map's category id and name.
 * Every field is a String with a plain getter and setter and no validation; unlike CodesetVo and
 * CodesetMappingSpecVo, this class does not implement Serializable.
 */
package com.brivonix.codesetmanager.vo;

public class CsmCodemapPublishHistory {

  private String mapId;
  private String mapVersion;
  private String mapPublishDate;
  private String mapPublishBy;
  /**
   * Effective and expiry dates are plain Strings; nothing here checks their format or that the
   * expiry falls after the effective date.
   */
  private String mapEffectDt;
  private String mapExpiryDt;
  /**
   * A String rather than a boolean, so whatever flag text it holds is interpreted only by the code
   * that reads it.
   */
  private String mapNewVerPub;
  private String mapName;
  private String categoryId;
  private String categoryName;
    

  public String getMapId() {
    return mapId;
  }

  public void setMapId(String mapId) {
    this.mapId = mapId;
  }

  public String getMapVersion() {
    return mapVersion;
  }

  public void setMapVersion(String mapVersion) {
    this.mapVersion = mapVersion;
  }

  public String getMapPublishDate() {
    return mapPublishDate;
  }

  public void setMapPublishDate(String mapPublishDate) {
    this.mapPublishDate = mapPublishDate;
  }

  public String getMapPublishBy() {
    return mapPublishBy;
  }

  public void setMapPublishBy(String mapPublishBy) {
    this.mapPublishBy = mapPublishBy;
  }

  public String getMapEffectDt() {
    return mapEffectDt;
  }

  public void setMapEffectDt(String mapEffectDt) {
    this.mapEffectDt = mapEffectDt;
  }

  public String getMapExpiryDt() {
    return mapExpiryDt;
  }

  public void setMapExpiryDt(String mapExpiryDt) {
    this.mapExpiryDt = mapExpiryDt;
  }

  public String getMapNewVerPub() {
    return mapNewVerPub;
  }

  public void setMapNewVerPub(String mapNewVerPub) {
    this.mapNewVerPub = mapNewVerPub;
  }

  public String getMapName() {
    return mapName;
  }

  public void setMapName(String mapName) {
    this.mapName = mapName;
  }

  public String getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
  }

  public String getCategoryName() {
    return categoryName;
  }

  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }
    

}
