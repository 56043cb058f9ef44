/*
 * Holds one publish record for a codeset, field for field parallel to CsmCodemapPublishHistory:
 * codeset id, version and name, publish date and publisher, effective and expiry dates, a
 * new-version-published field, and category id and name. Every field is a String with a plain
 * getter and setter and no validation, and the class does not implement Serializable.
 */
package com.brivonix.codesetmanager.vo;

public class CsmCodesetPublishHistory {

  private String codesetId;
  private String codesetVersion;
  private String codesetPublishDate;
  private String codesetPublishBy;
  /**
   * Stored as Strings with no format check and no check that the expiry falls after the effective
   * date.
   */
  private String codesetEffectDt;
  private String codesetExpiryDt;
  /**
   * A String rather than a boolean, so its allowed values are set by the code that writes and
   * reads it.
   */
  private String codesetNewVerPub;
  private String codesetName;
  /**
   * Named codesetCatId here while the matching field in CsmCodemapPublishHistory is categoryId, so
   * copying between the two by field name will not pair these.
   */
  private String codesetCatId;
  private String categoryName;

  public String getCodesetId() {
    return codesetId;
  }

  public void setCodesetId(String codesetId) {
    this.codesetId = codesetId;
  }

  public String getCodesetVersion() {
    return codesetVersion;
  }

  public void setCodesetVersion(String codesetVersion) {
    this.codesetVersion = codesetVersion;
  }

  public String getCodesetPublishDate() {
    return codesetPublishDate;
  }

  public void setCodesetPublishDate(String codesetPublishDate) {
    this.codesetPublishDate = codesetPublishDate;
  }

  public String getCodesetPublishBy() {
    return codesetPublishBy;
  }

  public void setCodesetPublishBy(String codesetPublishBy) {
    this.codesetPublishBy = codesetPublishBy;
  }

  public String getCodesetEffectDt() {
    return codesetEffectDt;
  }

  public void setCodesetEffectDt(String codesetEffectDt) {
    this.codesetEffectDt = codesetEffectDt;
  }

  public String getCodesetExpiryDt() {
    return codesetExpiryDt;
  }

  public void setCodesetExpiryDt(String codesetExpiryDt) {
    this.codesetExpiryDt = codesetExpiryDt;
  }

  public String getCodesetNewVerPub() {
    return codesetNewVerPub;
  }

  public void setCodesetNewVerPub(String codesetNewVerPub) {
    this.codesetNewVerPub = codesetNewVerPub;
  }

  public String getCodesetName() {
    return codesetName;
  }

  public void setCodesetName(String codesetName) {
    this.codesetName = codesetName;
  }

  public String getCodesetCatId() {
    return codesetCatId;
  }

  public void setCodesetCatId(String codesetCatId) {
    this.codesetCatId = codesetCatId;
  }

  public String getCategoryName() {
    return categoryName;
  }

  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }
    

}
