/*
 * Carries one policy record as a mutable bean: descriptive text, dates and validity kept as
 * strings, steward, status and workflow values, ten free-form user fields, counts, linked rules
 * and metadata, SDI associations, relationship details and tags. Most methods read or write one
 * field as is. The exceptions merge instead of overwriting: addAssociations replaces a record with
 * the same key, setTagsVo and addTag replace a tag with the same name, and toString flattens
 * selected fields into a JSON-shaped string.
 */
package com.ads.businessglossary.form;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Tag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.vo.AssociatedBusinessRule;
import com.ads.businessglossary.vo.TechnicalMetadata;
import com.quarazo.sdi.model.SDIAssociation;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.security.AssociatedRelationshipRecord;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class BusinessPolicyForm {

    private int id;
    private String name;
    private int catalogId;
    private String description;
    private String definition;
    private String notes;
    private String dataSteward;
    private String status;
    /**
     * Start and end dates are raw strings; nothing here parses or compares them, so any ordering
     * or validity check is up to the caller.
     */
    private String policyStartDate;
    private String policyEndDate;
    private String policyValidity;
    private String policyHierarchy;
    /**
     * Plain tag strings, kept apart from tagsVo below; addTag and setTagsVo touch only tagsVo, and
     * policyTags holds a third, single-string form.
     */
    private List<String> tags;
    private List<String> applicableTo;
    private List<TechnicalMetadata> associatedTechnicalMetadat;
    private List<AssociatedBusinessRule> associatedBusinessRules;
    /**
     * These two counts are strings, not ints, and are set apart from the lists they describe, so
     * nothing keeps them equal to those lists' sizes.
     */
    private String associatedBusinessRulesCount;
    private String associatedTechnicalMetadataCount;
    private AuditHistory auditHistory;
    private String userDefinedField_1;
    private String userDefinedField_2;
    private String userDefinedField_3;
    private String userDefinedField_4;
    private String userDefinedField_5;
    private String userDefinedField_6;
    private String userDefinedField_7;
    private String userDefinedField_8;
    private String userDefinedField_9;
    private String userDefinedField_10;
    private String dataStewardId;

    /**
     * Starts as an empty string, while sdiValuesJSON below starts as null.
     */
    private String keyValuesJSON = "";

    private String sdiValuesJSON;

    /**
     * Starts empty rather than null, which toString relies on when it streams and indexes this
     * list; after setSdiAssociationsList(null), toString would throw NullPointerException.
     */
    private List<SDIAssociation> sdiAssociationsList = new ArrayList<SDIAssociation>();

    /**
     * sdiFlag and SDIenabled are separate flags with separate accessors; only SDIenabled affects
     * toString.
     */
    private boolean sdiFlag;
    private boolean SDIenabled;

    private String sdiDescription;
    private int rowCount;
    private String catalogName;

    private String policyIdHierarchy;
    /**
     * Each map holds string pairs; the outer list starts as null.
     */
    private ArrayList<HashMap<String, String>> extendedProperties;
    /**
     * Starts as an empty LinkedList, so it is not null until a setter stores null.
     */
    private List<KeyValue> keyValues = new LinkedList<>();

    private String publish;
    /**
     * Defaults to an empty string, whereas publish above defaults to null, so toString prints null
     * for an unset publish.
     */
    private String workflowStatus = "";

    private int associationId;
    private int relationshipDetailId;
    private String forwardTitle;
    private String reverseTitle;
    private int associationCount;
    /**
     * All three qualifier fields stay null until set.
     */
    private String qualifierName = null;
    private String qualifierObjectId = null;
    private String qualifierObjectTypeId = null;

    private double rating;
    private String policyTags;

    /**
     * A CopyOnWriteArrayList: each removeIf or add in addAssociations copies the backing array,
     * and its iterators see a snapshot taken when they start.
     */
    private List<AssociatedRelationshipRecord> associations = new CopyOnWriteArrayList<>();
    /**
     * Hidden from the generated OpenAPI schema and ignored by Jackson, so tags reach callers
     * through getTagsVo and addTag rather than through JSON.
     */
    @Schema(hidden = true)
    @JsonIgnore
    private List<Tag> tagsVo = new CopyOnWriteArrayList<>();

    /**
     * A string here, although BGMCategoryForm keeps its dataValueScore as an int.
     */
    private String dataValueScore;
    private String maturityLevel;

    public String getDataValueScore() {
        return dataValueScore;
    }

    public void setDataValueScore(String dataValueScore) {
        this.dataValueScore = dataValueScore;
    }

    public String getPolicyTags() {
        return policyTags;
    }

    public void setPolicyTags(String policyTags) {
        this.policyTags = policyTags;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getPolicyIdHierarchy() {
        return policyIdHierarchy;
    }

    public void setPolicyIdHierarchy(String policyIdHierarchy) {
        this.policyIdHierarchy = policyIdHierarchy;
    }

    public ArrayList<HashMap<String, String>> getExtendedProperties() {
        return extendedProperties;
    }

    public void setExtendedProperties(ArrayList<HashMap<String, String>> extendedProperties) {
        this.extendedProperties = extendedProperties;
    }

    public List<KeyValue> getKeyValues() {
        return keyValues;
    }

    public void setKeyValues(List<KeyValue> keyValues) {
        this.keyValues = keyValues;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public String getWorkflowStatus() {
        return workflowStatus;
    }

    public void setWorkflowStatus(String workflowStatus) {
        this.workflowStatus = workflowStatus;
    }

    public int getAssociationId() {
        return associationId;
    }

    public void setAssociationId(int associationId) {
        this.associationId = associationId;
    }

    public int getRelationshipDetailId() {
        return relationshipDetailId;
    }

    public void setRelationshipDetailId(int relationshipDetailId) {
        this.relationshipDetailId = relationshipDetailId;
    }

    public String getForwardTitle() {
        return forwardTitle;
    }

    public void setForwardTitle(String forwardTitle) {
        this.forwardTitle = forwardTitle;
    }

    public String getReverseTitle() {
        return reverseTitle;
    }

    public void setReverseTitle(String reverseTitle) {
        this.reverseTitle = reverseTitle;
    }

    public int getAssociationCount() {
        return associationCount;
    }

    public void setAssociationCount(int associationCount) {
        this.associationCount = associationCount;
    }

    public String getQualifierName() {
        return qualifierName;
    }

    public void setQualifierName(String qualifierName) {
        this.qualifierName = qualifierName;
    }

    public String getQualifierObjectId() {
        return qualifierObjectId;
    }

    public void setQualifierObjectId(String qualifierObjectId) {
        this.qualifierObjectId = qualifierObjectId;
    }

    public String getQualifierObjectTypeId() {
        return qualifierObjectTypeId;
    }

    public void setQualifierObjectTypeId(String qualifierObjectTypeId) {
        this.qualifierObjectTypeId = qualifierObjectTypeId;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public boolean isSDIenabled() {
        return SDIenabled;
    }

    /**
     * The parameter is spelled sDIenabled, unlike the field, so the field can be assigned without
     * this.
     */
    public void setSDIenabled(boolean sDIenabled) {
        SDIenabled = sDIenabled;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getDataSteward() {
        return dataSteward;
    }

    public void setDataSteward(String dataSteward) {
        this.dataSteward = dataSteward;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPolicyStartDate() {
        return policyStartDate;
    }

    public void setPolicyStartDate(String policyStartDate) {
        this.policyStartDate = policyStartDate;
    }

    public String getPolicyEndDate() {
        return policyEndDate;
    }

    public void setPolicyEndDate(String policyEndDate) {
        this.policyEndDate = policyEndDate;
    }

    public String getPolicyValidity() {
        return policyValidity;
    }

    public void setPolicyValidity(String policyValidity) {
        this.policyValidity = policyValidity;
    }

    public String getPolicyHierarchy() {
        return policyHierarchy;
    }

    public void setPolicyHierarchy(String policyHierarchy) {
        this.policyHierarchy = policyHierarchy;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getApplicableTo() {
        return applicableTo;
    }

    public void setApplicableTo(List<String> applicableTo) {
        this.applicableTo = applicableTo;
    }

    public List<TechnicalMetadata> getAssociatedTechnicalMetadat() {
        return associatedTechnicalMetadat;
    }

    public void setAssociatedTechnicalMetadat(List<TechnicalMetadata> associatedTechnicalMetadat) {
        this.associatedTechnicalMetadat = associatedTechnicalMetadat;
    }

    public List<AssociatedBusinessRule> getAssociatedBusinessRules() {
        return associatedBusinessRules;
    }

    public void setAssociatedBusinessRules(List<AssociatedBusinessRule> associatedBusinessRules) {
        this.associatedBusinessRules = associatedBusinessRules;
    }

    public String getAssociatedBusinessRulesCount() {
        return associatedBusinessRulesCount;
    }

    public void setAssociatedBusinessRulesCount(String associatedBusinessRulesCount) {
        this.associatedBusinessRulesCount = associatedBusinessRulesCount;
    }

    public String getAssociatedTechnicalMetadataCount() {
        return associatedTechnicalMetadataCount;
    }

    public void setAssociatedTechnicalMetadataCount(String associatedTechnicalMetadataCount) {
        this.associatedTechnicalMetadataCount = associatedTechnicalMetadataCount;
    }

    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }

    public String getUserDefinedField_1() {
        return userDefinedField_1;
    }

    public void setUserDefinedField_1(String userDefinedField_1) {
        this.userDefinedField_1 = userDefinedField_1;
    }

    public String getUserDefinedField_2() {
        return userDefinedField_2;
    }

    public void setUserDefinedField_2(String userDefinedField_2) {
        this.userDefinedField_2 = userDefinedField_2;
    }

    public String getUserDefinedField_3() {
        return userDefinedField_3;
    }

    public void setUserDefinedField_3(String userDefinedField_3) {
        this.userDefinedField_3 = userDefinedField_3;
    }

    public String getUserDefinedField_4() {
        return userDefinedField_4;
    }

    public void setUserDefinedField_4(String userDefinedField_4) {
        this.userDefinedField_4 = userDefinedField_4;
    }

    public String getUserDefinedField_5() {
        return userDefinedField_5;
    }

    public void setUserDefinedField_5(String userDefinedField_5) {
        this.userDefinedField_5 = userDefinedField_5;
    }

    public String getUserDefinedField_6() {
        return userDefinedField_6;
    }

    public void setUserDefinedField_6(String userDefinedField_6) {
        this.userDefinedField_6 = userDefinedField_6;
    }

    public String getUserDefinedField_7() {
        return userDefinedField_7;
    }

    public void setUserDefinedField_7(String userDefinedField_7) {
        this.userDefinedField_7 = userDefinedField_7;
    }

    public String getUserDefinedField_8() {
        return userDefinedField_8;
    }

    public void setUserDefinedField_8(String userDefinedField_8) {
        this.userDefinedField_8 = userDefinedField_8;
    }

    public String getUserDefinedField_9() {
        return userDefinedField_9;
    }

    public void setUserDefinedField_9(String userDefinedField_9) {
        this.userDefinedField_9 = userDefinedField_9;
    }

    public String getUserDefinedField_10() {
        return userDefinedField_10;
    }

    public void setUserDefinedField_10(String userDefinedField_10) {
        this.userDefinedField_10 = userDefinedField_10;
    }

    public String getDataStewardId() {
        return dataStewardId;
    }

    public void setDataStewardId(String dataStewardId) {
        this.dataStewardId = dataStewardId;
    }

    public String getKeyValuesJSON() {
        return keyValuesJSON;
    }

    public void setKeyValuesJSON(String keyValuesJSON) {
        this.keyValuesJSON = keyValuesJSON;
    }

    public String getSdiValuesJSON() {
        return sdiValuesJSON;
    }

    public void setSdiValuesJSON(String sdiValuesJSON) {
        this.sdiValuesJSON = sdiValuesJSON;
    }

    public List<SDIAssociation> getSdiAssociationsList() {
        return sdiAssociationsList;
    }

    public void setSdiAssociationsList(List<SDIAssociation> sdiAssociationsList) {
        this.sdiAssociationsList = sdiAssociationsList;
    }

    public boolean isSdiFlag() {
        return sdiFlag;
    }

    public void setSdiFlag(boolean sdiFlag) {
        this.sdiFlag = sdiFlag;
    }

    public String getSdiDescription() {
        return sdiDescription;
    }

    public void setSdiDescription(String sdiDescription) {
        this.sdiDescription = sdiDescription;
    }

    public List<AssociatedRelationshipRecord> getAssociations() {
        return associations;
    }

    /**
     * Replaces the list reference outright, with no merging; later addAssociations calls act on
     * whatever list is passed here.
     */
    public void setAssociations(List<AssociatedRelationshipRecord> associations) {
        this.associations = associations;
    }

    /**
     * Upserts by key. Each stored record whose non-null key equals the new record's key is
     * removed, then the new record is appended, so a replaced record moves to the end. For
     * example, [A(k1), B(k2)] plus C(k1) becomes [B, C]. If the new key is null nothing is
     * removed, so null-keyed records pile up. Returns this for chaining.
     */
    public BusinessPolicyForm addAssociations(AssociatedRelationshipRecord associationObj) {
        associations.removeIf(assoc -> assoc.key != null && associationObj.key != null && assoc.key.equals(associationObj.key));
        associations.add(associationObj);
        return this;
    }

    public List<Tag> getTagsVo() {
        return tagsVo;
    }

    /**
     * Does not replace the list. The parameter shadows the field, and each of its tags is merged
     * into the existing field list through addTag, so stored tags with other names stay. A null
     * argument throws NullPointerException.
     */
    public void setTagsVo(List<Tag> tagsVo) {
        tagsVo.forEach(t -> {
            addTag(t);
        });
    }

    /**
     * Compares the new tag's trimmed name, ignoring case, with each stored name exactly as stored.
     * For example, a new " Finance " matches a stored "finance" but not a stored " finance ".
     * Matches are gathered into tgVo, removed in one removeAll, and the new tag is appended last.
     * A new tag with a null name matches nothing and is simply appended.
     */
    public BusinessPolicyForm addTag(Tag tagvo) {
        List<Tag> tgVo = new ArrayList<>();
        tagsVo.stream().filter(t -> {
            if (tagvo.getName() != null && tagvo.getName().trim().equalsIgnoreCase(t.getName())) {
                return true;
            }
            return false;
        }).forEach(t -> {
            tgVo.add(t);
        });

        tagsVo.removeAll(tgVo);
        tagsVo.add(tagvo);
        return this;
    }

    public String getMaturityLevel() {
        return maturityLevel;
    }

    public void setMaturityLevel(String maturityLevel) {
        this.maturityLevel = maturityLevel;
    }

    @Override
    public String toString() {
        // Joins every association's class name with commas; an empty list gives an empty string,
        // and a null class name prints as null.
        String sdiClassName = sdiAssociationsList.stream().map(c -> c.getSdiClassName()).collect(Collectors.joining(","));
        // The printed description is the last association's only when SDIenabled is true and the
        // list is non-empty; otherwise it is "". The sdiDescription field is left as it is.
        String sdiDescriptionText = SDIenabled && !sdiAssociationsList.isEmpty() ? sdiAssociationsList.get(sdiAssociationsList.size() - 1).getSdiDescription() : "";
        // Concatenates fields without escaping, so an unset name, status, date, steward or publish
        // prints as null inside quotes. For a policy with SDIenabled false and no SDI
        // associations, both SDI entries print as empty strings.
        return "{\"Business Policy Name\": \"" + name + "\", \"Status\" : \"" + status + "\", \"Policy End Date\" : \"" + policyEndDate
                + "\", \"Policy Start Date\" : \"" + policyStartDate + "\", \"Sensitive Data Indicator\" : \"" + sdiClassName + "\", \"Sensitive Data Indicator Description\" : \""
                + sdiDescriptionText + "\", \"Data Steward Name\" : \"" + dataSteward + "\", \"Published\" : \"" + publish + "\"}";
    }
}
