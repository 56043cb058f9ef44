/*
 * Holds one business term as a mutable bean. Most attributes, such as status, classification, type
 * and steward, come as a display string plus an int id. Beside them sit association lists, counts,
 * user defined fields and sensitive data indicator (SDI) settings. Callers fill it through setters
 * and read it back through getters, and no setter checks its argument or touches any other field.
 * The only logic is toString, which renders a fixed subset of the fields as a JSON-shaped string
 * and reads sdiAssociationList and SDIenabled for its two sensitive-data entries.
 */
package com.ads.businessglossary.vo;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.quarazo.sdi.model.SDIAssociation;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * There is no explicit constructor, so a new instance starts with 0 in every int, false in every
 * boolean and 0.0 in rating. Every object field starts null except keyValues.
 */
public class BusinessTermVo {

	/**
	 * Like the other int ids here, it reads 0 until its setter runs, and nothing ties it to
	 * catalogId or to any association.
	 */
	private int businessTermId;
	private int catalogId;
	private String businessTermName;
	/**
	 * Kept beside businessTermName and set separately; nothing in this class copies the current
	 * name into it when the name changes.
	 */
	private String oldBusinessTermName;
	private String definition;
	private String description;
	private String status;
	/**
	 * status and statusId have separate setters, so the class does not keep the label and the id
	 * in step. The same holds for every other name and id pair below.
	 */
	private int statusId;
	private String workflowStatus;
	/**
	 * toString prints this label but never dataClassificationTypeId.
	 */
	private String dataClassificationType;
	private int dataClassificationTypeId;
	private String acronym;
	/**
	 * Read through isValid, so bean tools see a property named valid.
	 */
	private boolean valid;
	private String notes;
	private String termImage;
	private String dataObjectType;

	private int dataObjectTypeId;
	/**
	 * toString prints this value under the camelCase key dataCollectionType, unlike the spaced
	 * labels it uses for the other entries.
	 */
	private String dataCollectionType;
	private int dataCollectionTypeId;

	private String meaningCategoryType;
	private int meaningCategoryTypeId;
	/**
	 * toString prints the steward name under "Data Steward Name" and leaves dataStewardId out.
	 */
	private String dataStewardName;
	private int dataStewardId;
	private String termHierarchy;

	/**
	 * These four flags are only stored. toString prints the matching type values whether a flag is
	 * true or false. Their accessors use get and set prefixes, so bean tools see properties named
	 * isDataObjectTypeEnabled and so on.
	 */
	private boolean isDataObjectTypeEnabled;
	private boolean isDataCollectionTypeEnabled;
	private boolean isDataClassificationTypeEnabled;
	private boolean isMeaningCategoryTypeEnabled;

	/**
	 * Both association lists stay null until set. The setters keep the caller's list object rather
	 * than a copy, so later changes made through either reference are shared.
	 */
	private List<AssociatedBusinessTerms> associatedBusinessTermsList;
	private List<AssociatedTechnicalMetadata> associatedTechnicalMetadatList;

	private AuditHistory auditHistory;

	// User defined fields
	private String userDefinedField_1;
	/**
	 * Together with userDefinedField_1 above, the ten user defined fields are free strings with
	 * independent accessors, and toString prints none of them.
	 */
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
	 * The three counts are strings supplied by the caller. Setting the matching list does not
	 * update them, so a count can differ from that list's size.
	 */
	private String associatedBusinessTermsCount;
	private String associatedTechnicalMetadataCount;
	private String termSupportFilesCount;
	/**
	 * Capitalised field behind getPublish and setPublish; toString prints it under the key
	 * "Published".
	 */
	private String Publish;
	/**
	 * Stored as a String although catalogId is an int, so a caller has to convert before comparing
	 * the two.
	 */
	private String parentCatalogId;

	private String parentHierarchyId;
	private List<BusinessPolicyForm> associatedBusinesPolicies;

	/**
	 * associatedPoliciesCount and associatedBusinesPoliciesData are separate strings, not derived
	 * from associatedBusinesPolicies, and must be set alongside it by the caller.
	 */
	private String associatedPoliciesCount;

	private String associatedBusinesPoliciesData;

	private String termIdHierarchy;

	private String relationship;

	private String sourceId;
	private String sourceReference;
	/**
	 * Uses the same element type as associatedBusinessTermsList but is a separate list that stays
	 * null until set.
	 */
	private List<AssociatedBusinessTerms> downStreamAssociations;
	/**
	 * Starts as an empty LinkedList, so getKeyValues returns a list that callers can add to
	 * directly. setKeyValues replaces it outright, and passing null makes the getter return null.
	 */
	private List<KeyValue> keyValues = new LinkedList<KeyValue>();

	/**
	 * Kept as raw text; nothing here parses it or checks it against sdiAssociationList.
	 */
	private String sdiValuesJSON;

	/**
	 * toString reads this list and treats null as empty. Its last element supplies the SDI
	 * description.
	 */
	private List<SDIAssociation> sdiAssociationList;

	/**
	 * Separate from SDIenabled; toString consults only SDIenabled, so this flag has no effect on
	 * the printed text.
	 */
	private boolean sdiFlag;

	/**
	 * Controls only the description entry in toString. The class-name entry is printed from the
	 * list whatever this flag holds.
	 */
	private boolean SDIenabled;

	/**
	 * Not printed by toString, which takes the description from the last element of the
	 * association list instead.
	 */
	private String sdiDescription;

	/**
	 * Defaults to 0.0, and setRating stores any double without a range check.
	 */
	private double rating;
	
	private int associationId;
	
	private int relationshipDetailId;
	
	private String forwardTitle;
	
	private String reverseTitle;
	
	/**
	 * The explicit null initialisers give the same value Java already assigns to an unset object
	 * field.
	 */
	private String qualifierName=null;
	
	private String qualifierObjectId =null;
	
	private String qualifierObjectTypeId=null;

	private String dataValueScore;

	private String maturityLevel;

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

	/**
	 * Follows the is-prefix form, so the bean property is valid, not isValid.
	 */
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
	 * For booleans the get prefix is also accepted by bean introspection, which yields a property
	 * named isDataObjectTypeEnabled. The other three flag getters follow the same pattern.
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

	/**
	 * This setter sits apart from its getter above but pairs with getAssociatedBusinessTermsCount
	 * as one property.
	 */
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

	public String getTermIdHierarchy() {
		return termIdHierarchy;
	}

	public void setTermIdHierarchy(String termIdHierarchy) {
		this.termIdHierarchy = termIdHierarchy;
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

	public List<AssociatedBusinessTerms> getDownStreamAssociations() {
		return downStreamAssociations;
	}

	public void setDownStreamAssociations(List<AssociatedBusinessTerms> downStreamAssociations) {
		this.downStreamAssociations = downStreamAssociations;
	}

	/**
	 * Returns the stored list itself, so additions made by a caller persist in this object.
	 */
	public List<KeyValue> getKeyValues() {
		return keyValues;
	}

	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}

	public String getOldBusinessTermName() {
		return oldBusinessTermName;
	}

	public void setOldBusinessTermName(String oldBusinessTermName) {
		this.oldBusinessTermName = oldBusinessTermName;
	}

	/**
	 * Returns the stored list itself. Changing it changes what the next toString call prints for
	 * both SDI entries.
	 */
	public List<SDIAssociation> getSdiAssociationList() {
		return sdiAssociationList;
	}

	public void setSdiAssociationList(List<SDIAssociation> sdiAssociationList) {
		this.sdiAssociationList = sdiAssociationList;
	}

	/**
	 * JavaBeans keeps a name whose first two letters are capitals as it is, so the property
	 * derived from isSDIenabled is SDIenabled.
	 */
	public boolean isSDIenabled() {
		return SDIenabled;
	}

	/**
	 * The parameter name differs from the field only in case, so the assignment needs no this
	 * qualifier.
	 */
	public void setSDIenabled(boolean sDIenabled) {
		SDIenabled = sDIenabled;
	}

	public double getRating() {
		return rating;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public String getSdiValuesJSON() {
		return sdiValuesJSON;
	}

	public void setSdiValuesJSON(String sdiValuesJSON) {
		this.sdiValuesJSON = sdiValuesJSON;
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

	public String getDataValueScore() {
		return dataValueScore;
	}

	public void setDataValueScore(String dataValueScore) {
		this.dataValueScore = dataValueScore;
	}

	public String getMaturityLevel() {
		return maturityLevel;
	}

	public void setMaturityLevel(String maturityLevel) {
		this.maturityLevel = maturityLevel;
	}

	/**
	 * Renders ten quoted entries in a fixed order as a JSON-shaped object. It builds the two SDI
	 * values first and then concatenates them with the stored fields.
	 */
	@Override
	public String toString() {
		// Joins the SDI class names of every association with commas, in list order, for example
		// "PII,PCI". A null or empty list yields an empty string.
		String s = sdiAssociationList == null ? ""
				: sdiAssociationList.stream().map(p -> p.getSdiClassName()).collect(Collectors.joining(","));
		// The printed description is the last association's only, and an empty string when SDI is
		// disabled or the list is null or empty. The sdiDescription field is left as it is.
		String sdiDescriptionText = (SDIenabled ? (sdiAssociationList != null && !sdiAssociationList.isEmpty()
				? sdiAssociationList.get(sdiAssociationList.size() - 1).getSdiDescription() : "") : "");
		// Values are inserted as they stand, so a null field prints as the text null between
		// quotes. For example, SDIenabled true and a list holding PII with description a, then PCI
		// with description b, gives "Sensitive Data Indicator" : "PII,PCI" and "Sensitive Data
		// Indicator Description" : "b".
		return "{\"Business Term Name\" : \"" + businessTermName + "\", \"Data Classification Type\" : \""
				+ dataClassificationType + "\"" + ", \"Acronym\" : \"" + acronym + "\"" + ", \"Data Object Type\" : \""
				+ dataObjectType + "\"" + ", \"dataCollectionType\" : \"" + dataCollectionType + "\""
				+ ", \"Meaning Category Type\" : \"" + meaningCategoryType + "\"" + ", \"Sensitive Data Indicator\" : \""
				+ s + "\"" + ", \"Sensitive Data Indicator Description\" : \"" + sdiDescriptionText + "\""
				+ ", \"Data Steward Name\" : \"" + dataStewardName + "\"" + ", \"Published\" : \"" + Publish + "\"}";
	}
}
