/*
 * Holds one business glossary term as a mutable bean for reading and writing it. It keeps plain
 * text values, each usually paired with an int id, plus lists of associated terms, technical
 * metadata, policies, key-value pairs and SDI associations. Most members are plain getter/setter
 * pairs that store or return the reference they are given. Two collections, associations and
 * tagsVo, are kept through add methods that drop an earlier entry matching the new one before
 * appending it. setTagsVo goes through the same merge instead of swapping the list. toString
 * builds a short JSON-like summary from selected fields and derives its two SDI entries from
 * sdiAssociationList.
 */
package com.ads.businessglossary.form;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Tag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.vo.AssociatedBusinessTerms;
import com.ads.businessglossary.vo.AssociatedTechnicalMetadata;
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

/**
 * There is no explicit constructor, so every field starts at its Java default or at the
 * initializer written beside it: 0, false, null, or the empty lists set up below.
 */
public class BusinessTermForm {

	private int rowCount;
	private int businessTermId;
	private int catalogId;
	private String businessTermName;
	private String oldBusinessTermName;
	private String categoryName;
	private String definition;
	private String description;
	private String status;
	/**
	 * Each text value in this group, such as status and dataClassificationType, has an int id
	 * stored in a separate field; nothing in this class keeps a name and its id in step, so
	 * callers must set both.
	 */
	private int statusId;
	private String dataClassificationType;
	private int dataClassificationTypeId;
	private String acronym;
	private boolean valid;
	private String notes;
	private String termImage;
	private String dataObjectType;
	private int dataObjectTypeId;
	private String dataCollectionType;
	private int dataCollectionTypeId;
	private String meaningCategoryType;
	private int meaningCategoryTypeId;
	private String dataStewardName;
	private int dataStewardId;
	private String termHierarchy;
	/**
	 * These four flags are exposed through getIs... and setIs... methods rather than is...
	 * accessors, so bean tools that strip the "get" prefix name the properties with the "is" kept
	 * in front.
	 */
	private boolean isDataObjectTypeEnabled;
	private boolean isDataCollectionTypeEnabled;
	private boolean isDataClassificationTypeEnabled;
	private boolean isMeaningCategoryTypeEnabled;
	/**
	 * These association lists have no initializer and stay null until set, unlike keyValues,
	 * sdiAssociationList, associations and tagsVo, which start as empty lists.
	 */
	private List<AssociatedBusinessTerms> associatedBusinessTermsList;
	private List<AssociatedTechnicalMetadata> associatedTechnicalMetadatList;
	/**
	 * The string forms of the associated terms and metadata are separate fields from the lists
	 * above; nothing here fills one from the other.
	 */
	private String associatedBusinessTerms;
	private String associatedTechnicalMetadata;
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
	/**
	 * The counts are stored as strings and are never computed from the lists in this class, so
	 * they show only what a caller last set.
	 */
	private String associatedBusinessTermsCount;
	private String associatedTechnicalMetadataCount;
	private String termSupportFilesCount;
	/**
	 * The capitalized field is reached through getPublish and setPublish, and toString prints it
	 * under the label "Published".
	 */
	private String Publish;
	private String parentCatalogId;
	private String parentHierarchyId;
	private List<BusinessPolicyForm> associatedBusinesPolicies;
	private String associatedPoliciesCount;
	private String associatedBusinesPoliciesData;
	private String relationship;
	private String sourceId;
	private String sourceReference;
	private String workflowStatus;
	/**
	 * The JSON text and the keyValues list are held independently; no method here parses one into
	 * the other.
	 */
	private String keyValuesJSON= "";
	/**
	 * Declared with the concrete ArrayList and HashMap types, so the setter accepts only those
	 * implementations; the field is null until set.
	 */
	private ArrayList<HashMap<String, String>> extendedProperties;
	private List<KeyValue> keyValues= new LinkedList<KeyValue>();
	private int associationCount;
	/**
	 * SDIenabled and sdiFlag are two independent booleans; only SDIenabled affects toString.
	 */
	private boolean SDIenabled;
	private double rating;
	private String tags;
	private boolean sdiFlag;
	private String sdiValuesJSON;
	/**
	 * toString streams this list, so it must not be replaced with null through
	 * setSdiAssociationList, or toString throws a NullPointerException.
	 */
	private List<SDIAssociation> sdiAssociationList=new ArrayList<>();
	/**
	 * Not read by toString, which takes its description from the last SDI association instead.
	 */
	private String sdiDescription;

	/**
	 * A copy-on-write list, so code iterating it sees a snapshot while addAssociations removes and
	 * appends; a list passed to setAssociations must support removeIf and add for addAssociations
	 * to work.
	 */
	private List<AssociatedRelationshipRecord> associations = new CopyOnWriteArrayList<AssociatedRelationshipRecord>();

	@Schema(hidden = true)
	@JsonIgnore
	private List<Tag> tagsVo = new CopyOnWriteArrayList<Tag>();
	public int getRowCount() {
		return rowCount;
	}
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getBusinessTermId() {
		return businessTermId;
	}
	public void setBusinessTermId(int businessTermId) {
		this.businessTermId = businessTermId;
	}
	public int getCatalogId() {
		return catalogId;
	}
	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}
	public String getBusinessTermName() {
		return businessTermName;
	}
	public void setBusinessTermName(String businessTermName) {
		this.businessTermName = businessTermName;
	}
	public String getDefinition() {
		return definition;
	}
	public void setDefinition(String definition) {
		this.definition = definition;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getStatusId() {
		return statusId;
	}
	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}
	public String getDataClassificationType() {
		return dataClassificationType;
	}
	public void setDataClassificationType(String dataClassificationType) {
		this.dataClassificationType = dataClassificationType;
	}
	public int getDataClassificationTypeId() {
		return dataClassificationTypeId;
	}
	public void setDataClassificationTypeId(int dataClassificationTypeId) {
		this.dataClassificationTypeId = dataClassificationTypeId;
	}
	public String getAcronym() {
		return acronym;
	}
	public void setAcronym(String acronym) {
		this.acronym = acronym;
	}
	public boolean isValid() {
		return valid;
	}
	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getTermImage() {
		return termImage;
	}
	public void setTermImage(String termImage) {
		this.termImage = termImage;
	}
	public String getDataObjectType() {
		return dataObjectType;
	}
	public void setDataObjectType(String dataObjectType) {
		this.dataObjectType = dataObjectType;
	}
	public int getDataObjectTypeId() {
		return dataObjectTypeId;
	}
	public void setDataObjectTypeId(int dataObjectTypeId) {
		this.dataObjectTypeId = dataObjectTypeId;
	}
	public String getDataCollectionType() {
		return dataCollectionType;
	}
	public void setDataCollectionType(String dataCollectionType) {
		this.dataCollectionType = dataCollectionType;
	}
	public int getDataCollectionTypeId() {
		return dataCollectionTypeId;
	}
	public void setDataCollectionTypeId(int dataCollectionTypeId) {
		this.dataCollectionTypeId = dataCollectionTypeId;
	}
	public String getMeaningCategoryType() {
		return meaningCategoryType;
	}
	public void setMeaningCategoryType(String meaningCategoryType) {
		this.meaningCategoryType = meaningCategoryType;
	}
	public int getMeaningCategoryTypeId() {
		return meaningCategoryTypeId;
	}
	public void setMeaningCategoryTypeId(int meaningCategoryTypeId) {
		this.meaningCategoryTypeId = meaningCategoryTypeId;
	}
	public String getDataStewardName() {
		return dataStewardName;
	}
	public void setDataStewardName(String dataStewardName) {
		this.dataStewardName = dataStewardName;
	}
	public int getDataStewardId() {
		return dataStewardId;
	}
	public void setDataStewardId(int dataStewardId) {
		this.dataStewardId = dataStewardId;
	}
	public String getTermHierarchy() {
		return termHierarchy;
	}
	public void setTermHierarchy(String termHierarchy) {
		this.termHierarchy = termHierarchy;
	}
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
	public List<AssociatedBusinessTerms> getAssociatedBusinessTermsList() {
		return associatedBusinessTermsList;
	}
	public void setAssociatedBusinessTermsList(List<AssociatedBusinessTerms> associatedBusinessTermsList) {
		this.associatedBusinessTermsList = associatedBusinessTermsList;
	}
	public List<AssociatedTechnicalMetadata> getAssociatedTechnicalMetadatList() {
		return associatedTechnicalMetadatList;
	}
	public void setAssociatedTechnicalMetadatList(List<AssociatedTechnicalMetadata> associatedTechnicalMetadatList) {
		this.associatedTechnicalMetadatList = associatedTechnicalMetadatList;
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
	public String getAssociatedBusinessTermsCount() {
		return associatedBusinessTermsCount;
	}
	
	/**
	 * Returns the raw flag; no other method in this class reads it.
	 */
	public boolean getIsDataObjectTypeEnabled() {
		return isDataObjectTypeEnabled;
	}
	public void setIsDataObjectTypeEnabled(boolean isDataObjectTypeEnabled) {
		this.isDataObjectTypeEnabled = isDataObjectTypeEnabled;
	}
	public boolean getIsDataCollectionTypeEnabled() {
		return isDataCollectionTypeEnabled;
	}
	public void setIsDataCollectionTypeEnabled(boolean isDataCollectionTypeEnabled) {
		this.isDataCollectionTypeEnabled = isDataCollectionTypeEnabled;
	}
	public boolean getIsDataClassificationTypeEnabled() {
		return isDataClassificationTypeEnabled;
	}
	public void setIsDataClassificationTypeEnabled(boolean isDataClassificationTypeEnabled) {
		this.isDataClassificationTypeEnabled = isDataClassificationTypeEnabled;
	}
	public boolean getIsMeaningCategoryTypeEnabled() {
		return isMeaningCategoryTypeEnabled;
	}
	public void setIsMeaningCategoryTypeEnabled(boolean isMeaningCategoryTypeEnabled) {
		this.isMeaningCategoryTypeEnabled = isMeaningCategoryTypeEnabled;
	}
	public void setAssociatedBusinessTermsCount(String associatedBusinessTermsCount) {
		this.associatedBusinessTermsCount = associatedBusinessTermsCount;
	}
	
	public String getAssociatedTechnicalMetadataCount() {
		return associatedTechnicalMetadataCount;
	}
	
	public void setAssociatedTechnicalMetadataCount(String associatedTechnicalMetadataCount) {
		this.associatedTechnicalMetadataCount = associatedTechnicalMetadataCount;
	}
	public String getTermSupportFilesCount() {
		return termSupportFilesCount;
	}
	public void setTermSupportFilesCount(String termSupportFilesCount) {
		this.termSupportFilesCount = termSupportFilesCount;
	}
	public String getPublish() {
		return Publish;
	}
	public void setPublish(String Publish) {
		this.Publish = Publish;
	}

	public String getParentCatalogId() {
		return parentCatalogId;
	}
	public void setParentCatalogId(String parentCatalogId) {
		this.parentCatalogId = parentCatalogId;
	}
	public String getParentHierarchyId() {
		return parentHierarchyId;
	}
	public void setParentHierarchyId(String parentHierarchyId) {
		this.parentHierarchyId = parentHierarchyId;
	}
	
	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getAssociatedBusinessTerms() {
		return associatedBusinessTerms;
	}
	public void setAssociatedBusinessTerms(String associatedBusinessTerms) {
		this.associatedBusinessTerms = associatedBusinessTerms;
	}
	
	public String getAssociatedTechnicalMetadata() {
		return associatedTechnicalMetadata;
	}
	public void setAssociatedTechnicalMetadata(String associatedTechnicalMetadata) {
		this.associatedTechnicalMetadata = associatedTechnicalMetadata;
	}
	public List<BusinessPolicyForm> getAssociatedBusinesPolicies() {
		return associatedBusinesPolicies;
	}
	public void setAssociatedBusinesPolicies(List<BusinessPolicyForm> associatedBusinesPolicies) {
		this.associatedBusinesPolicies = associatedBusinesPolicies;
	}
	
	public String getAssociatedPoliciesCount() {
		return associatedPoliciesCount;
	}
	public void setAssociatedPoliciesCount(String associatedPoliciesCount) {
		this.associatedPoliciesCount = associatedPoliciesCount;
	}
	public String getAssociatedBusinesPoliciesData() {
		return associatedBusinesPoliciesData;
	}
	public void setAssociatedBusinesPoliciesData(String associatedBusinesPoliciesData) {
		this.associatedBusinesPoliciesData = associatedBusinesPoliciesData;
	}
	public String getRelationship() {
		return relationship;
	}
	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}
	public String getSourceId() {
		return sourceId;
	}
	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
	public String getSourceReference() {
		return sourceReference;
	}
	public void setSourceReference(String sourceReference) {
		this.sourceReference = sourceReference;
	}
	
	public String getWorkflowStatus() {
		return workflowStatus;
	}
	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}
	public String getKeyValuesJSON() {
		return keyValuesJSON;
	}
	public void setKeyValuesJSON(String keyValuesJSON) {
		this.keyValuesJSON = keyValuesJSON;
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
	public int getAssociationCount() {
		return associationCount;
	}
	public void setAssociationCount(int associationCount) {
		this.associationCount = associationCount;
	}
	public String getOldBusinessTermName() {
		return oldBusinessTermName;
	}
	public void setOldBusinessTermName(String oldBusinessTermName) {
		this.oldBusinessTermName = oldBusinessTermName;
	}
	public boolean isSDIenabled() {
		return SDIenabled;
	}
	/**
	 * The parameter differs from the field only in case, so the assignment needs no "this."
	 * prefix.
	 */
	public void setSDIenabled(boolean sDIenabled) {
		SDIenabled = sDIenabled;
	}
	
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public double getRating() {
		return rating;
	}
	public void setRating(double rating) {
		this.rating = rating;
	}
	public boolean isSdiFlag() {
		return sdiFlag;
	}
	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}
	public String getSdiValuesJSON() {
		return sdiValuesJSON;
	}
	public void setSdiValuesJSON(String sdiValuesJSON) {
		this.sdiValuesJSON = sdiValuesJSON;
	}
	public List<SDIAssociation> getSdiAssociationList() {
		return sdiAssociationList;
	}
	public void setSdiAssociationList(List<SDIAssociation> sdiAssociationList) {
		this.sdiAssociationList = sdiAssociationList;
	}
	public String getSdiDescription() {
		return sdiDescription;
	}
	/**
	 * Only stores the value; toString ignores it.
	 */
	public void setSdiDescription(String string) {
		this.sdiDescription = string;
	}

	public List<AssociatedRelationshipRecord> getAssociations () {
		return associations;
	}
	/**
	 * Keeps the caller's list reference, so later addAssociations calls change that same list in
	 * place.
	 */
	public void setAssociations (List<AssociatedRelationshipRecord> associations) {
		this.associations = associations;
	}

	// Replaces any existing association with the same id before adding the new one.
	public BusinessTermForm addAssociations(AssociatedRelationshipRecord associationObj)
	{
		// Scans the whole list, so every earlier record with the same id is removed, not only the
		// first one.
		associations
				.removeIf (associationRecord ->
				{
					// A record matches only when both ids are non-null and equal. Example: with
					// stored ids [7, null], adding id 7 gives [null, 7], while adding a null id
					// removes nothing and gives [7, null, null].
					if (associationRecord.associationId != null && associationObj.associationId != null
							&& associationRecord.associationId.equals(associationObj.associationId)) {
						return true;
					}
					return false;
				});

		// The new record is always appended, so a replaced entry moves to the end of the list.
		this.associations.add(associationObj);

		// Returns this form so calls can be chained.
		return this;
	}
	
	public List<Tag> getTagsVo() {
		return tagsVo;
	}
	/**
	 * Merges the given tags into the existing list through addTag instead of replacing it. Passing
	 * [A, a] leaves one tag, the later "a", and a null argument throws a NullPointerException.
	 * Passing tagsVo itself iterates a copy-on-write snapshot.
	 */
	public void setTagsVo(List<Tag> tagsVo) {
		tagsVo.forEach(tagobj ->{
			this.addTag(tagobj);
		});

	}
	
	// Replaces any existing tag with the same name (case-insensitive) before adding the new one.
	public BusinessTermForm addTag(Tag tagvo)
	{
		// Matching tags are gathered into a separate list and removed with one removeAll call
		// after the stream has finished.
		List<Tag> tagtoremove = new ArrayList<Tag>();
		tagsVo
		.stream()
		.filter(tag -> {
			// Only the incoming name is trimmed. Example: a stored "PII" matches a new " pii ",
			// but a stored " PII" does not match a new "PII". A stored null name never matches,
			// and a new tag with a null name removes nothing but is still added.
			if (tagvo.getName() != null && tagvo.getName().trim().equalsIgnoreCase(tag.getName())) {
				return true;
			}
			return false;
		})
		.forEach(tag ->{
			tagtoremove.add(tag);
		});
		tagsVo.removeAll(tagtoremove);

		// The new tag is appended as given, untrimmed name included, so it ends up last.
		this.tagsVo.add(tagvo);

		return this;
	}
    
    @Override
	public String toString() {
    	// Joins the class names with commas and no spaces. Classes "A" and "B" give "A,B", an
    	// empty list gives "", and a null class name appears as the text "null".
    	String sdiClassNames = sdiAssociationList.stream().map(SDIAssociation::getSdiClassName)
	            .collect(Collectors.joining(","));
    	// The printed description is the last association's with SDIenabled true. Otherwise, or
    	// when the list is empty, it is "". The sdiDescription field is left as it is.
    	String sdiDescriptionText = SDIenabled && !sdiAssociationList.isEmpty()
	            ? sdiAssociationList.get(sdiAssociationList.size() - 1).getSdiDescription()
	            : "";
		// Field values are concatenated as they are, so a null field prints as "null" inside its
		// quotes. Labels are fixed text, mostly with spaces, except the camel-case
		// "dataCollectionType" key.
		return "{" + "\"" + "Business Term Name" + "\"" + " : " + "\"" + businessTermName + "\"" + ", " + 
				"\"" + "Data Classification Type" + "\"" + " : " + "\"" + dataClassificationType + "\"" + ", " + 
				"\"" + "Acronym" + "\"" + " : " + "\"" + acronym + "\"" + ", " + 
				"\"" + "Data Object Type" + "\"" + " : " + "\"" + dataObjectType + "\"" + ", " + 
				"\"" + "dataCollectionType" + "\"" + " : " + "\"" + dataCollectionType + "\"" + ", " + 
				"\"" + "Meaning Category Type" + "\"" + " : " + "\"" + meaningCategoryType + "\"" + ", " + 
				"\"" + "Sensitive Data Indicator" + "\"" + " : " + "\"" + sdiClassNames + "\"" + ", " + 
				"\"" + "Sensitive Data Indicator Description" + "\"" + " : " + "\"" + sdiDescriptionText + "\"" + ", " + 
				"\"" + "Data Steward Name" + "\"" + " : " + "\"" + dataStewardName + "\"" + ", " + 
				"\"" + "Published" + "\"" + " : " + "\"" + Publish + "\""
	                +  "}";
				
	}	

}
