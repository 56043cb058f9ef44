/*
 * Holds one codeset's attributes: identity, category, descriptive and audit text, version, status,
 * publish and lock fields, parent and configuration links and hierarchy text. It also holds two
 * nested collections, a list of child CodesetVo objects and a list of CodeVo entries. Apart from a
 * few field defaults and the chaining methods for the CodeVo list, every member is a plain getter
 * or setter with no validation. setCodeVos and addCodeVo return this, so a caller can build the
 * object in one expression, and both act on the same list reference that getCodeVos hands out.
 */
package com.brivonix.codesetmanager.vo;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class CodesetVo implements Serializable {

  /**
   * Fixed explicitly so Java serialization does not compute the id from the class shape; adding a
   * field while keeping this value lets older streams still deserialize.
   */
  private static final long serialVersionUID = 1L;

  private String codesetId;
  private String categoryId;
  private String codesetName;
  private String categoryName;
  private String description;
  private String createBy;
  private String createdDate;
  private String lastModifiedBy;
  private String lastModifiedDate;
  private String codesetstatus;
  /**
   * A new instance starts with the version text "1.00" instead of null, so a caller that never
   * sets a version still sees it; the setter replaces it with any String, null included.
   */
  private String codesetversion = "1.00";
  private String codesetversionlabel; 
  private String codesetchangeddesc;
  private String codesetpublishflag;
  private String searchString;
  private String codesetLockStatus;
  private String codesetLockedBy;
  private String associatedEnvironemts;
  private String parentCategoryId;
  private String parentCodesetId;
  private String configurationId;
  /**
   * Left null by default, unlike codeVos, so a caller iterating a codeset list that was never set
   * must check for null first.
   */
  private List<CodesetVo> codesetList;
  private String codeValuesCount;
  private String categoryHierarchy;
  /**
   * Defaults mean a freshly built object reports no use in code maps and isAnyPublished "N" until
   * a caller sets otherwise.
   */
  private boolean isUsedInCodeMaps = false;
  private String isAnyPublished = "N";
  /**
   * Starts as an empty LinkedList so addCodeVo works on a new object without a prior setCodeVos
   * call.
   */
  private List<CodeVo> codeVos = new LinkedList<>();
  /**
   * Primitive boolean, so it defaults to false and can never be null.
   */
  private boolean releaseFlag;
    

  public boolean getReleaseFlag() {
    return releaseFlag;
  }

  public void setReleaseFlag(boolean releaseFlag) {
    this.releaseFlag = releaseFlag;
  }
  
  public String getCodesetId() {
    return codesetId;
  }

  public void setCodesetId(String codesetId) {
    this.codesetId = codesetId;
  }

  public String getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
  }

  public String getCodesetName() {
    return codesetName;
  }

  public void setCodesetName(String codesetName) {
    this.codesetName = codesetName;
  }

  public String getCreateBy() {
    return createBy;
  }

  public void setCreateBy(String createBy) {
    this.createBy = createBy;
  }

  public String getCreatedDate() {
    return createdDate;
  }

  public void setCreatedDate(String createdDate) {
    this.createdDate = createdDate;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getLastModifiedBy() {
    return lastModifiedBy;
  }

  public void setLastModifiedBy(String lastModifiedBy) {
    this.lastModifiedBy = lastModifiedBy;
  }

  public String getLastModifiedDate() {
    return lastModifiedDate;
  }

  public void setLastModifiedDate(String lastModifiedDate) {
    this.lastModifiedDate = lastModifiedDate;
  }

  public String getCategoryName() {
    return categoryName;
  }

  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }

  public String getCodesetstatus() {
    return codesetstatus;
  }

  public void setCodesetstatus(String codesetstatus) {
    this.codesetstatus = codesetstatus;
  }

  public String getCodesetversion() {
    return codesetversion;
  }

  public void setCodesetversion(String codesetversion) {
    this.codesetversion = codesetversion;
  }

  public String getCodesetversionlabel() {
    return codesetversionlabel;
  }

  public void setCodesetversionlabel(String codesetversionlabel) {
    this.codesetversionlabel = codesetversionlabel;
  }

  public String getCodesetchangeddesc() {
    return codesetchangeddesc;
  }

  public void setCodesetchangeddesc(String codesetchangeddesc) {
    this.codesetchangeddesc = codesetchangeddesc;
  }

  public String getCodesetpublishflag() {
    return codesetpublishflag;
  }

  public void setCodesetpublishflag(String codesetpublishflag) {
    this.codesetpublishflag = codesetpublishflag;
  }

  public String getSearchString() {
    return searchString;
  }

  /**
   * Both branches store the argument unchanged, so null clears the field and an empty String is
   * kept as is.
   */
  public void setSearchString(String searchString) {
    if (searchString != null) {
      this.searchString = searchString;
    } else {
      this.searchString = null;
    }
  }

  public String getCodesetLockStatus() {
    return codesetLockStatus;
  }

  public void setCodesetLockStatus(String codesetLockStatus) {
    this.codesetLockStatus = codesetLockStatus;
  }

  public String getCodesetLockedBy() {
    return codesetLockedBy;
  }

  public void setCodesetLockedBy(String codesetLockedBy) {
    this.codesetLockedBy = codesetLockedBy;
  }

  public String getAssociatedEnvironemts() {
    return associatedEnvironemts;
  }

  public void setAssociatedEnvironemts(String associatedEnvironemts) {
    this.associatedEnvironemts = associatedEnvironemts;
  }

  public String getParentCategoryId() {
    return parentCategoryId;
  }

  public void setParentCategoryId(String parentCategoryId) {
    this.parentCategoryId = parentCategoryId;
  }

  public String getParentCodesetId() {
    return parentCodesetId;
  }

  public void setParentCodesetId(String parentCodesetId) {
    this.parentCodesetId = parentCodesetId;
  }

  public String getConfigurationId() {
    return configurationId;
  }

  public void setConfigurationId(String configurationId) {
    this.configurationId = configurationId;
  }

    public List<CodesetVo> getCodesetList() {
        return codesetList;
    }

    public void setCodesetList(List<CodesetVo> codesetList) {
        this.codesetList = codesetList;
    }

    public String getCodeValuesCount() {
        return codeValuesCount;
    }

    public void setCodeValuesCount(String codeValuesCount) {
        this.codeValuesCount = codeValuesCount;
    }

    public String getCategoryHierarchy() {
        return categoryHierarchy;
    }

    public void setCategoryHierarchy(String categoryHierarchy) {
        this.categoryHierarchy = categoryHierarchy;
    }

    /**
     * Under the JavaBeans naming convention this getter pairs with setIsUsedInCodeMaps as a
     * property named isUsedInCodeMaps; renaming either one breaks that pairing for tools that bind
     * by property name.
     */
    public boolean isIsUsedInCodeMaps() {
        return isUsedInCodeMaps;
    }

    public void setIsUsedInCodeMaps(boolean isUsedInCodeMaps) {
        this.isUsedInCodeMaps = isUsedInCodeMaps;
    }

    public String getIsAnyPublished() {
        return isAnyPublished;
    }

    public void setIsAnyPublished(String isAnyPublished) {
        this.isAnyPublished = isAnyPublished;
    }

    /**
     * Returns the live list, not a copy, so changes made through it show up in this object.
     */
    public List<CodeVo> getCodeVos() {
        return codeVos;
    }

    /**
     * Stores the given list reference as is and returns this for chaining; after setCodeVos(null),
     * addCodeVo throws NullPointerException.
     */
    public CodesetVo setCodeVos(List<CodeVo> codeVos) {
        this.codeVos = codeVos;
        return this;
    }

    /**
     * Appends to whatever list codeVos refers to, which after setCodeVos may be the caller's own
     * list, so that list is changed too; an unmodifiable list passed in makes this throw.
     */
    public CodesetVo addCodeVo(CodeVo codeVo) {
        this.codeVos.add(codeVo);
        return this;
    }

    

    

}
