/*
 * Carries one code mapping entry. It holds the map's own identity (id, name, version, category)
 * and a source side and a target side. Each side is described by system, environment, category,
 * codeset, codeset version and code value with its description, name and id. Sequence, publish and
 * delete flags, audit fields, export names, an import result and search text sit alongside. Every
 * field is a String reached through a plain getter and setter with no validation, defaults or
 * derived values, so any format for dates, flags or numbers is left to the code that fills the
 * object.
 */
package com.brivonix.codesetmanager.vo;

import java.io.Serializable;

public class CodesetMappingSpecVo implements Serializable {
  /**
   * Fixed explicitly so Java serialization does not derive the id from the class shape; while it
   * stays unchanged, a stream written before a field was added still deserializes, with the new
   * field left null.
   */
  private static final long serialVersionUID = 1L;
  /**
   * Map-level fields: these two, together with mapVersion and the map category fields further
   * down, describe the map as a whole rather than either side of the entry.
   */
  private String mapId;
  private String mapName;
  /**
   * The source fields from here to sourceCodeId and the target fields from targetSystem to
   * targetCodeId form two parallel blocks with the same eight attributes, one block per side of
   * the mapping.
   */
  private String sourceSystem;
  private String sourceSystemEnvironment; // source system environment
  /**
   * sourceCategory and sourceCodeset are kept apart from sourceCategoryId and sourceCodesetId
   * below; each setter stores its value independently, so nothing here keeps a category or codeset
   * field consistent with its id field.
   */
  private String sourceCategory;
  private String sourceCodeset;
  private String sourceCodeValue;
  private String sourceCodeDesc;
  private String sourceCodeName;
  private String sourceCodeId;
  private String targetSystem;
  private String targetSystemEnvironment; // target system environment
  private String targetCategory;
  private String targetCodeset;
  private String targetCodeValue;
  private String targetCodeDesc;
  private String targetCodeName;
  private String targetCodeId;
  /**
   * Held as a String like every other field; no numeric parsing or range check is applied when it
   * is set.
   */
  private String seqId;
  /**
   * Both flags are free Strings: the setters accept any value, null included, so which flag values
   * are allowed is decided entirely by the code that reads and writes them.
   */
  private String publishFlag;
  private String deleteFlag;
  /**
   * Audit dates are kept as Strings, not date types, so no date format is enforced or converted
   * here.
   */
  private String createdBy;
  private String createdDate;
  private String modifiedBy;
  private String modifiedDate;
  /**
   * The two export names are separate fields, not derived from sourceSystem or targetSystem, and
   * resultOfImport holds whatever text the importing code stores.
   */
  private String sourceSystemNameForExport;
  private String targetSystemNameForExport;
  private String resultOfImport;
  private String searchString;
  /**
   * Per-side codeset versions, independent of mapVersion below; no link between them is checked.
   */
  private String sourceCodesetVer;
  private String targetCodesetVer;
  private String mapCategoryName;
  private String mapVersion;
  /**
   * A plain String with no parsing here; any separator or path layout inside it comes from the
   * code that sets it.
   */
  private String categoryHierarchy;

  /**
   * Id counterparts of the category and codeset fields above plus the map category id; each is set
   * on its own, so an object can carry one without the other.
   */
  private String mapCategoryId;
  private String sourceCategoryId;
  private String sourceCodesetId;
  private String targetCategoryId;
  private String targetCodesetId;

  /**
   * Stored next to mapCategoryId with no check that it differs from it or refers to an existing
   * category.
   */
  private String parentMapCategoryId;

  public String getCategoryHierarchy() {
    return categoryHierarchy;
  }

  public void setCategoryHierarchy(String categoryHierarchy) {
    this.categoryHierarchy = categoryHierarchy;
  }

  public void setPublishFlag(String publishFlag) {
    this.publishFlag = publishFlag;
  }

  public String getPublishFlag() {
    return publishFlag;
  }

  public void setCreatedBy(String createdBy) {
    this.createdBy = createdBy;
  }

  public void setCreatedDate(String createdDate) {
    this.createdDate = createdDate;
  }

  public void setModifiedBy(String modifiedBy) {
    this.modifiedBy = modifiedBy;
  }

  public void setModifiedDate(String modifiedDate) {
    this.modifiedDate = modifiedDate;
  }

  public String getCreatedBy() {
    return createdBy;
  }

  public String getCreatedDate() {
    return createdDate;
  }

  public String getModifiedBy() {
    return modifiedBy;
  }

  public String getModifiedDate() {
    return modifiedDate;
  }

  public String getTargetCodeDesc() {
    return targetCodeDesc;
  }

  public String getSourceCodeDesc() {
    return sourceCodeDesc;
  }

  public void setTargetCodeDesc(String targetCodeDesc) {
    this.targetCodeDesc = targetCodeDesc;
  }

  public void setSourceCodeDesc(String sourceCodeDesc) {
    this.sourceCodeDesc = sourceCodeDesc;
  }

  public void setMapName(String mapName) {
    this.mapName = mapName;
  }

  public String getMapName() {
    return mapName;
  }

  public void setTargetCodeId(String targetCodeId) {
    this.targetCodeId = targetCodeId;
  }

  public void setSourceCodeId(String sourceCodeId) {
    this.sourceCodeId = sourceCodeId;
  }

  public String getTargetCodeId() {
    return targetCodeId;
  }

  public String getSourceCodeId() {
    return sourceCodeId;
  }

  public String getDeleteFlag() {
    return deleteFlag;
  }

  public String getMapId() {
    return mapId;
  }

  public String getSeqId() {
    return seqId;
  }

  public String getSourceCategory() {
    return sourceCategory;
  }

  public String getSourceCodeValue() {
    return sourceCodeValue;
  }

  public String getSourceCodeset() {
    return sourceCodeset;
  }

  public String getSourceSystem() {
    return sourceSystem;
  }

  public String getTargetCategory() {
    return targetCategory;
  }

  public String getTargetCodeValue() {
    return targetCodeValue;
  }

  public String getTargetCodeset() {
    return targetCodeset;
  }

  public String getTargetSystem() {
    return targetSystem;
  }

  public void setDeleteFlag(String deleteFlag) {
    this.deleteFlag = deleteFlag;
  }

  public void setSourceCategory(String sourceCategory) {
    this.sourceCategory = sourceCategory;
  }

  public void setMapId(String mapId) {
    this.mapId = mapId;
  }

  public void setSeqId(String seqId) {
    this.seqId = seqId;
  }

  public void setSourceCodeValue(String sourceCodeValue) {
    this.sourceCodeValue = sourceCodeValue;
  }

  public void setSourceCodeset(String sourceCodeset) {
    this.sourceCodeset = sourceCodeset;
  }

  public void setSourceSystem(String sourceSystem) {
    this.sourceSystem = sourceSystem;
  }

  public void setTargetCategory(String targetCategory) {
    this.targetCategory = targetCategory;
  }

  public void setTargetCodeValue(String targetCodeValue) {
    this.targetCodeValue = targetCodeValue;
  }

  public void setTargetCodeset(String targetCodeset) {
    this.targetCodeset = targetCodeset;
  }

  public void setTargetSystem(String targetSystem) {
    this.targetSystem = targetSystem;
  }

  public String getSourceCodeName() {
    return sourceCodeName;
  }

  public void setSourceCodeName(String sourceCodeName) {
    this.sourceCodeName = sourceCodeName;
  }

  public String getTargetCodeName() {
    return targetCodeName;
  }

  public void setTargetCodeName(String targetCodeName) {
    this.targetCodeName = targetCodeName;
  }

  public String getSourceSystemEnvironment() {
    return sourceSystemEnvironment;
  }

  public void setSourceSystemEnvironment(String sourceSystemEnvironment) {
    this.sourceSystemEnvironment = sourceSystemEnvironment;
  }

  public String getTargetSystemEnvironment() {
    return targetSystemEnvironment;
  }

  public void setTargetSystemEnvironment(String targetSystemEnvironment) {
    this.targetSystemEnvironment = targetSystemEnvironment;
  }

  public String getSourceSystemNameForExport() {
    return sourceSystemNameForExport;
  }

  public void setSourceSystemNameForExport(String sourceSystemNameForExport) {
    this.sourceSystemNameForExport = sourceSystemNameForExport;
  }

  public String getTargetSystemNameForExport() {
    return targetSystemNameForExport;
  }

  public void setTargetSystemNameForExport(String targetSystemNameForExport) {
    this.targetSystemNameForExport = targetSystemNameForExport;
  }

  public String getResultOfImport() {
    return resultOfImport;
  }

  public void setResultOfImport(String resultOfImport) {
    this.resultOfImport = resultOfImport;
  }

  public String getSearchString() {
    return searchString;
  }

  public void setSearchString(String searchString) {
    // Both branches store the argument as given, so null clears the field and any other value, an
    // empty String included, is kept without trimming.
    if (searchString != null) {
      this.searchString = searchString;
    } else {
      this.searchString = null;
    }
  }

  public String getSourceCodesetVer() {
    return sourceCodesetVer;
  }

  public void setSourceCodesetVer(String sourceCodesetVer) {
    this.sourceCodesetVer = sourceCodesetVer;
  }

  public String getTargetCodesetVer() {
    return targetCodesetVer;
  }

  public void setTargetCodesetVer(String targetCodesetVer) {
    this.targetCodesetVer = targetCodesetVer;
  }

  public String getMapCategoryName() {
    return mapCategoryName;
  }

  public void setMapCategoryName(String mapCategoryName) {
    this.mapCategoryName = mapCategoryName;
  }

  public String getMapVersion() {
    return mapVersion;
  }

  public void setMapVersion(String mapVersion) {
    this.mapVersion = mapVersion;
  }

  public String getMapCategoryId() {
    return mapCategoryId;
  }

  public String getSourceCategoryId() {
    return sourceCategoryId;
  }

  public String getSourceCodesetId() {
    return sourceCodesetId;
  }

  public void setSourceCodesetId(String sourceCodesetId) {
    this.sourceCodesetId = sourceCodesetId;
  }

  public String getTargetCategoryId() {
    return targetCategoryId;
  }

  public String getTargetCodesetId() {
    return targetCodesetId;
  }

  public void setMapCategoryId(String mapCategoryId) {
    this.mapCategoryId = mapCategoryId;
  }

  public void setSourceCategoryId(String sourceCategoryId) {
    this.sourceCategoryId = sourceCategoryId;
  }

  public void setTargetCategoryId(String targetCategoryId) {
    this.targetCategoryId = targetCategoryId;
  }

  public void setTargetCodesetId(String targetCodesetId) {
    this.targetCodesetId = targetCodesetId;
  }

  /**
   * Like every other accessor here it returns the stored reference directly, so a field never set
   * comes back as null rather than a default.
   */
  public String getParentMapCategoryId() {
    return parentMapCategoryId;
  }

  public void setParentMapCategoryId(String parentMapCategoryId) {
    this.parentMapCategoryId = parentMapCategoryId;
  }
}
