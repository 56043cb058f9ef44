/*
 * Holds the details of one mapping between a source column and a target column as plain strings,
 * together with the table and system identifiers, the transformation conditions, the workflow
 * assignments, the status flags and the audit values. Every field is a String that defaults to
 * null. Each accessor only reads or assigns its own field, with no parsing, trimming or
 * validation. Because the class is Serializable and its fields are package-private, instances can
 * go through Java serialization and can be read or written directly by any class in the vo
 * package. No method depends on another, so the setters may be called in any order.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;

/**
 * Only the implicit no-argument constructor exists, so a new instance has every field null until
 * setters fill it. There is no equals, hashCode or toString override, so two instances holding the
 * same values are unequal under equals and print in the Object default form.
 */
public class MappingspecificsVO implements Serializable {
 /**
  * Fixed at 1L, so adding or removing fields does not change the serial id. An older stream still
  * deserializes: fields absent from the stream stay null, and stream fields unknown to the class
  * are ignored.
  */
 private static final long serialVersionUID = 1L;
    /**
     * No access modifier is used, so every field here is package-private. Other classes in the
     * same package can assign a field directly and skip its setter, and any check later put in a
     * setter would not run for such writes.
     */
    String srcTableName;
    String srcSystemId;
    String projId;
    String tgtTableName;
    String srcColumnName;
    String srcColDataType;
    /**
     * Length, precision and scale are kept as text, not numbers. A value such as "10" must be
     * parsed by whoever reads it, and a non-numeric or empty string is stored exactly as given.
     */
    String srcColLength;
    String srcColPrecision;
    String srcColScale;
    String srcColDBDefaultValue;
    String tgtColETLDefaultValue;
    String srcColDefComments;
    /**
     * These flags are Strings rather than booleans, so null, empty and any other text are all
     * possible. Nothing here maps a flag to true or false.
     */
    String srcColIdentityFlag;
    String srcColNullableFlag;
    /**
     * The profiling values are text. Compared as strings, "9" sorts after "10", so srcMinValue and
     * srcMaxValue must be converted before any numeric ordering.
     */
    String srcPercentNullValue;
    String srcMinValue;
    String srcMaxValue;
    String tgtColumnName;
    String tgtColDataType;
    String tgtColLength;
    String tgtColPrecision;
    String tgtColScale;
    String tgtColDefComments;
    String tgtSystemID;
    String tgtPrimaryKeyFlag;
    String tgtNaturalKeyFlag;
    String srcNaturalKeyFlag;
    String srcSystemName;
    String tgtSystemName;
    /**
     * The filter, lookup and reject conditions are free text, with no length limit or syntax check
     * in this class.
     */
    String trnsfSrcFilterCondition;
    String trnsfLookupCondition;
    String dataCaptureStrategy;
    String dataCaptureFrequency;
    String transfRejectCondition;
    String mapIssueComments;
    String mapIssueActionReqComments;
    /**
     * The assignee fields hold whatever identifier string the caller supplies, and none is looked
     * up or checked here.
     */
    String assignedAnalyst;
    String assignedQATester;
    String assignedETLDeveloper;
    /**
     * The workflow flags are independent of each other. Setting one never changes another, so
     * mapApprovedFlag can be set while mapCompleteFlag stays null.
     */
    String mapCompleteFlag;
    String mapApprovedFlag;
    String mapETLUnitTestFlag;
    String mapQATestPassFailFlag;
    String mapQATestDispositionDesc;
    String mappingSpecVersion;
    String lastModifiedBY;
    /**
     * Date and time values are strings with no enforced format, so any conversion to or from a
     * date type belongs to the caller.
     */
    String lastModifiedDateTime;
    String createdBy;
    String createdDate;
    String mapApprovedBY;
    /**
     * Each getter returns the field exactly as stored, which is null until its setter runs or a
     * same-package write assigns it.
     */
    public String getSrcTableName() {
        return srcTableName;
    }

    public void setSrcTableName(String srcTableName) {
        this.srcTableName = srcTableName;
    }

    public String getSrcSystemId() {
        return srcSystemId;
    }

    public void setSrcSystemId(String srcSystemId) {
        this.srcSystemId = srcSystemId;
    }

    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public String getTgtTableName() {
        return tgtTableName;
    }

    public void setTgtTableName(String tgtTableName) {
        this.tgtTableName = tgtTableName;
    }

    public String getSrcColumnName() {
        return srcColumnName;
    }

    public void setSrcColumnName(String srcColumnName) {
        this.srcColumnName = srcColumnName;
    }

    public String getSrcColDataType() {
        return srcColDataType;
    }

    public void setSrcColDataType(String srcColDataType) {
        this.srcColDataType = srcColDataType;
    }

    public String getSrcColLength() {
        return srcColLength;
    }

    public void setSrcColLength(String srcColLength) {
        this.srcColLength = srcColLength;
    }

    public String getSrcColPrecision() {
        return srcColPrecision;
    }

    public void setSrcColPrecision(String srcColPrecision) {
        this.srcColPrecision = srcColPrecision;
    }

    public String getSrcColScale() {
        return srcColScale;
    }

    public void setSrcColScale(String srcColScale) {
        this.srcColScale = srcColScale;
    }

    public String getSrcColDBDefaultValue() {
        return srcColDBDefaultValue;
    }

    public void setSrcColDBDefaultValue(String srcColDBDefaultValue) {
        this.srcColDBDefaultValue = srcColDBDefaultValue;
    }

    public String getTgtColETLDefaultValue() {
        return tgtColETLDefaultValue;
    }

    public void setTgtColETLDefaultValue(String tgtColETLDefaultValue) {
        this.tgtColETLDefaultValue = tgtColETLDefaultValue;
    }

    public String getSrcColDefComments() {
        return srcColDefComments;
    }

    public void setSrcColDefComments(String srcColDefComments) {
        this.srcColDefComments = srcColDefComments;
    }

    public String getSrcColIdentityFlag() {
        return srcColIdentityFlag;
    }

    public void setSrcColIdentityFlag(String srcColIdentityFlag) {
        this.srcColIdentityFlag = srcColIdentityFlag;
    }

    public String getSrcColNullableFlag() {
        return srcColNullableFlag;
    }

    public void setSrcColNullableFlag(String srcColNullableFlag) {
        this.srcColNullableFlag = srcColNullableFlag;
    }

    public String getSrcPercentNullValue() {
        return srcPercentNullValue;
    }

    public void setSrcPercentNullValue(String srcPercentNullValue) {
        this.srcPercentNullValue = srcPercentNullValue;
    }

    public String getSrcMinValue() {
        return srcMinValue;
    }

    public void setSrcMinValue(String srcMinValue) {
        this.srcMinValue = srcMinValue;
    }

    public String getSrcMaxValue() {
        return srcMaxValue;
    }

    public void setSrcMaxValue(String srcMaxValue) {
        this.srcMaxValue = srcMaxValue;
    }

    public String getTgtColumnName() {
        return tgtColumnName;
    }

    public void setTgtColumnName(String tgtColumnName) {
        this.tgtColumnName = tgtColumnName;
    }

    public String getTgtColDataType() {
        return tgtColDataType;
    }

    public void setTgtColDataType(String tgtColDataType) {
        this.tgtColDataType = tgtColDataType;
    }

    public String getTgtColLength() {
        return tgtColLength;
    }

    public void setTgtColLength(String tgtColLength) {
        this.tgtColLength = tgtColLength;
    }

    public String getTgtColPrecision() {
        return tgtColPrecision;
    }

    public void setTgtColPrecision(String tgtColPrecision) {
        this.tgtColPrecision = tgtColPrecision;
    }

    public String getTgtColScale() {
        return tgtColScale;
    }

    public void setTgtColScale(String tgtColScale) {
        this.tgtColScale = tgtColScale;
    }

    public String getTgtColDefComments() {
        return tgtColDefComments;
    }

    public void setTgtColDefComments(String tgtColDefComments) {
        this.tgtColDefComments = tgtColDefComments;
    }

    /**
     * JavaBeans introspection lowercases only the first letter here, so this pair is seen as the
     * property tgtSystemID, while the source pair is srcSystemId. Anything that binds by property
     * name must use these exact spellings.
     */
    public String getTgtSystemID() {
        return tgtSystemID;
    }

    public void setTgtSystemID(String tgtSystemID) {
        this.tgtSystemID = tgtSystemID;
    }

    public String getTgtPrimaryKeyFlag() {
        return tgtPrimaryKeyFlag;
    }

    public void setTgtPrimaryKeyFlag(String tgtPrimaryKeyFlag) {
        this.tgtPrimaryKeyFlag = tgtPrimaryKeyFlag;
    }

    public String getTgtNaturalKeyFlag() {
        return tgtNaturalKeyFlag;
    }

    public void setTgtNaturalKeyFlag(String tgtNaturalKeyFlag) {
        this.tgtNaturalKeyFlag = tgtNaturalKeyFlag;
    }

    public String getSrcNaturalKeyFlag() {
        return srcNaturalKeyFlag;
    }

    public void setSrcNaturalKeyFlag(String srcNaturalKeyFlag) {
        this.srcNaturalKeyFlag = srcNaturalKeyFlag;
    }

    public String getSrcSystemName() {
        return srcSystemName;
    }

    public void setSrcSystemName(String srcSystemName) {
        this.srcSystemName = srcSystemName;
    }


    public String getTgtSystemName() {
        return tgtSystemName;
    }

    public void setTgtSystemName(String tgtSystemName) {
        this.tgtSystemName = tgtSystemName;
    }

    public String getTrnsfSrcFilterCondition() {
        return trnsfSrcFilterCondition;
    }

    public void setTrnsfSrcFilterCondition(String trnsfSrcFilterCondition) {
        this.trnsfSrcFilterCondition = trnsfSrcFilterCondition;
    }

    public String getTrnsfLookupCondition() {
        return trnsfLookupCondition;
    }

    public void setTrnsfLookupCondition(String trnsfLookupCondition) {
        this.trnsfLookupCondition = trnsfLookupCondition;
    }

    public String getDataCaptureStrategy() {
        return dataCaptureStrategy;
    }

    public void setDataCaptureStrategy(String dataCaptureStrategy) {
        this.dataCaptureStrategy = dataCaptureStrategy;
    }

    public String getDataCaptureFrequency() {
        return dataCaptureFrequency;
    }

    public void setDataCaptureFrequency(String dataCaptureFrequency) {
        this.dataCaptureFrequency = dataCaptureFrequency;
    }

    public String getTransfRejectCondition() {
        return transfRejectCondition;
    }

    public void setTransfRejectCondition(String transfRejectCondition) {
        this.transfRejectCondition = transfRejectCondition;
    }

    public String getMapIssueComments() {
        return mapIssueComments;
    }

    public void setMapIssueComments(String mapIssueComments) {
        this.mapIssueComments = mapIssueComments;
    }

    public String getMapIssueActionReqComments() {
        return mapIssueActionReqComments;
    }

    public void setMapIssueActionReqComments(String mapIssueActionReqComments) {
        this.mapIssueActionReqComments = mapIssueActionReqComments;
    }

    public String getAssignedAnalyst() {
        return assignedAnalyst;
    }

    public void setAssignedAnalyst(String assignedAnalyst) {
        this.assignedAnalyst = assignedAnalyst;
    }

    public String getAssignedQATester() {
        return assignedQATester;
    }

    public void setAssignedQATester(String assignedQATester) {
        this.assignedQATester = assignedQATester;
    }

    public String getAssignedETLDeveloper() {
        return assignedETLDeveloper;
    }

    public void setAssignedETLDeveloper(String assignedETLDeveloper) {
        this.assignedETLDeveloper = assignedETLDeveloper;
    }

    public String getMapCompleteFlag() {
        return mapCompleteFlag;
    }

    public void setMapCompleteFlag(String mapCompleteFlag) {
        this.mapCompleteFlag = mapCompleteFlag;
    }

    public String getMapApprovedFlag() {
        return mapApprovedFlag;
    }

    public void setMapApprovedFlag(String mapApprovedFlag) {
        this.mapApprovedFlag = mapApprovedFlag;
    }

    public String getMapETLUnitTestFlag() {
        return mapETLUnitTestFlag;
    }

    public void setMapETLUnitTestFlag(String mapETLUnitTestFlag) {
        this.mapETLUnitTestFlag = mapETLUnitTestFlag;
    }

    public String getMapQATestPassFailFlag() {
        return mapQATestPassFailFlag;
    }

    public void setMapQATestPassFailFlag(String mapQATestPassFailFlag) {
        this.mapQATestPassFailFlag = mapQATestPassFailFlag;
    }

    public String getMapQATestDispositionDesc() {
        return mapQATestDispositionDesc;
    }

    public void setMapQATestDispositionDesc(String mapQATestDispositionDesc) {
        this.mapQATestDispositionDesc = mapQATestDispositionDesc;
    }

    public String getMappingSpecVersion() {
        return mappingSpecVersion;
    }

    public void setMappingSpecVersion(String mappingSpecVersion) {
        this.mappingSpecVersion = mappingSpecVersion;
    }
    
    /**
     * The capital BY makes the bean property lastModifiedBY, which differs from createdBy further
     * down. Code that reads properties by name needs each spelling as it stands.
     */
    public String getLastModifiedBY() {
        return lastModifiedBY;
    }

    public void setLastModifiedBY(String lastModifiedBY) {
        this.lastModifiedBY = lastModifiedBY;
    }

    public String getLastModifiedDateTime() {
        return lastModifiedDateTime;
    }

    public void setLastModifiedDateTime(String lastModifiedDateTime) {
        this.lastModifiedDateTime = lastModifiedDateTime;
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

    /**
     * Like lastModifiedBY, this keeps the capital BY, so the property name is mapApprovedBY.
     */
    public String getMapApprovedBY() {
        return mapApprovedBY;
    }

    /**
     * Any value, including null or empty, is stored unchanged. No other field is updated, so
     * recording an approver does not set mapApprovedFlag.
     */
    public void setMapApprovedBY(String mapApprovedBY) {
        this.mapApprovedBY = mapApprovedBY;
    }
}
