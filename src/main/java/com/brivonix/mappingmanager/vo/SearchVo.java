/*
 * Holds the text attributes of one transformation: its name, pseudo code, intended use and scope,
 * plus creation and modification audit values. All are Strings that default to null, and each
 * accessor only reads or assigns a single field.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;

public class SearchVo implements Serializable {
    @SuppressWarnings("compatibility:-160153634383681368")
    private static final long serialVersionUID = 1L;
    private String transformationName;
    private String pseudoCode;
    /**
     * The field name starts with a capital letter, and the setter parameter differs only in case,
     * so setIntendedUse assigns the field without needing this.
     */
    private String IntendedUse;
    private String createdDateTime;
    private String lastModifiedBy;
    private String lastmodifiedDateTime;
    private String createdBy;
    private String transformationScope;

    public String getTransformationName() {
        return transformationName;
    }

    public void setTransformationName(String transformationName) {
        this.transformationName = transformationName;
    }

    public String getPsuedoCode() {
        return pseudoCode;
    }

    public void setPseudoCode(String pseudoCode) {
        this.pseudoCode = pseudoCode;
    }

    public String getIntendedUse() {
        return IntendedUse;
    }

    public void setIntendedUse(String intendedUse) {
        IntendedUse = intendedUse;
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

    /**
     * Lastmodified uses a lower-case m here, unlike lastModifiedBy, so the bean property names are
     * lastmodifiedDateTime and lastModifiedBy as written.
     */
    public String getLastmodifiedDateTime() {
        return lastmodifiedDateTime;
    }

    public void setLastmodifiedDateTime(String lastmodifiedDateTime) {
        this.lastmodifiedDateTime = lastmodifiedDateTime;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getTransformationScope() {
        return transformationScope;
    }

    public void setTransformationScope(String transformationScope) {
        this.transformationScope = transformationScope;
    }
}
