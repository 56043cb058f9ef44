/*
 * Holds a business rule's fields as a mutable bean, with plain getters and setters for most of
 * them and real logic in a few methods. Associations and tag objects sit in copy-on-write lists
 * that addAssociations and addTag keep free of repeats by replacing an entry with a matching key
 * or name. setTagsVo merges the incoming tags through addTag rather than swapping the list.
 * toString builds a summary string shaped like a JSON object, and as a side effect it overwrites
 * sdiDescription from the SDI associations, so calling it changes what getSdiDescription returns.
 */
package com.ads.businessglossary.form;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Tag;
import com.ads.api.beans.kv.KeyValue;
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

public class BusinessRuleForm {

	private int id;
	private String name;
	private int catalogId;
	private String description;
	private String definition;
	private String notes;
	private String objective;
	private String dataSteward;
	private String status;
	private String criticality;
	private String ruleHierarchy;
	private List<String> tags;
	private AuditHistory auditHistory;
	/**
	 * Starts as an empty string rather than null, so the getter returns "" until a value is set.
	 */
	private String keyValuesJSON = "";
	private String sdiValuesJSON;
	/**
	 * toString streams this list and calls isEmpty on it with no null check, so it must stay
	 * non-null for toString to work.
	 */
	private List<SDIAssociation> sdiAssociationsList = new ArrayList<SDIAssociation>();
	private boolean sdiFlag;
	/**
	 * Separate from sdiFlag; of the two, only this flag decides whether toString copies an SDI
	 * description.
	 */
	private boolean SDIenabled;
	private int rowCount;
	private String dataStewardId;
	private String catalogName;
	private String ruleIdHierarchy;
	/**
	 * Has no initialiser, so the getter returns null until a list is set.
	 */
	private ArrayList<HashMap<String, String>> extendedProperties;
	private List<KeyValue> keyValues = new LinkedList<>();
	private String publish;
	/**
	 * Defaults to "" so an unset workflow status reads as empty text, not null.
	 */
	private String workflowStatus = "";
	private int associationId;
	private int relationshipDetailId;

	private String forwardTitle;
	private String reverseTitle;
	private int associationCount;
	private String qualifierName = null;
	private String qualifierObjectId = null;
	private String qualifierObjectTypeId = null;
	private double rating;
	private String ruleTags;
	private String sdiDescription;
	/**
	 * A copy-on-write list copies its backing array on every add or removal, and its iterators
	 * work on a snapshot, so readers never see a change made partway through.
	 */
	private List<AssociatedRelationshipRecord> associations = new CopyOnWriteArrayList<AssociatedRelationshipRecord>();
	/**
	 * The annotations exclude this list from Jackson serialisation and from the generated OpenAPI
	 * schema; it is filled only through addTag and setTagsVo.
	 */
	@Schema(hidden = true)
	@JsonIgnore
	private List<Tag> tagsVo = new CopyOnWriteArrayList<Tag>();
	private String dataValueScore;
	private String maturityLevel;

	public String getDataValueScore() {
		return dataValueScore;
	}

	public void setDataValueScore(String dataValueScore) {
		this.dataValueScore = dataValueScore;
	}

	public String getRuleTags() {
		return ruleTags;
	}

	public void setRuleTags(String ruleTags) {
		this.ruleTags = ruleTags;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public String getDataStewardId() {
		return dataStewardId;
	}

	public void setDataStewardId(String dataStewardId) {
		this.dataStewardId = dataStewardId;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public String getRuleIdHierarchy() {

		return ruleIdHierarchy;
	}

	public void setRuleIdHierarchy(String ruleIdHierarchy) {
		this.ruleIdHierarchy = ruleIdHierarchy;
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

	public void setSDIenabled(boolean sDIenabled) {
		this.SDIenabled = sDIenabled;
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

	public String getObjective() {
		return objective;
	}

	public void setObjective(String objective) {
		this.objective = objective;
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

	public String getCriticality() {
		return criticality;
	}

	public void setCriticality(String criticality) {
		this.criticality = criticality;
	}

	public String getRuleHierarchy() {
		return ruleHierarchy;
	}

	public void setRuleHierarchy(String ruleHierarchy) {
		this.ruleHierarchy = ruleHierarchy;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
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
	 * The list passed here becomes the one addAssociations later mutates, so it must support both
	 * removeIf and add.
	 */
	public void setAssociations(List<AssociatedRelationshipRecord> associations) {
		this.associations = associations;
	}

	/**
	 * The new record is appended to the end. For example, with [A(key "k1"), B(key "k2")], adding
	 * C(key "k1") removes A and leaves [B, C]. The method returns this so calls can be chained.
	 */
	public BusinessRuleForm addAssociations(AssociatedRelationshipRecord associationObj) {
		// replace any existing association with the same key
		this.associations.removeIf(existing -> {
			// Both keys must be non-null to match, so records with a null key never replace one
			// another and can pile up in the list.
			return (existing.key != null && associationObj.key != null) && (existing.key).equals(associationObj.key);
		});
		this.associations.add(associationObj);
		return this;
	}

	public List<Tag> getTagsVo() {
		return tagsVo;
	}

	public void setTagsVo(List<Tag> tagsVo) {
		// Tags from earlier calls stay in the list unless an incoming tag shares their name,
		// because each tag goes through addTag instead of replacing tagsVo.
		tagsVo.forEach(tag -> {
			this.addTag(tag);
		});
	}

	/**
	 * Matching trims the new tag's name but not the stored one, and ignores case. For example, a
	 * new " finance " becomes "finance" and matches a stored "Finance", but it would not match a
	 * stored " Finance". A tag with a null name removes nothing and is simply appended.
	 */
	public BusinessRuleForm addTag(Tag tagvo) {
		List<Tag> duplicates = new ArrayList<Tag>();
		// The matches are first collected into a separate list and then removed in one removeAll
		// call, which keeps the stream pass apart from the change to tagsVo.
		this.tagsVo.stream()
				.filter(tag -> (tagvo.getName() != null &&
						tagvo.getName().trim().equalsIgnoreCase(tag.getName())))
				.forEach(t -> duplicates.add(t));

		this.tagsVo.removeAll(duplicates);
		// A replaced tag is appended rather than put back in its old spot, so it moves to the end
		// of the list.
		this.tagsVo.add(tagvo);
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
		// SDI class names are joined with commas in list order; an empty list yields "".
		String sdiNames = (this.sdiAssociationsList.stream().map(SDIAssociation::getSdiClassName)
				.collect(Collectors.joining(",")));
		// This assignment overwrites the field. When SDI is enabled and associations exist, it
		// takes the description of the last association. For example, if the list holds X then Y,
		// it becomes Y's description. Otherwise it becomes "", which discards any value given to
		// setSdiDescription.
		this.sdiDescription = (this.SDIenabled && !this.sdiAssociationsList.isEmpty())
				? this.sdiAssociationsList.get(this.sdiAssociationsList.size() - 1).getSdiDescription()
				: "";
		// String concatenation turns a null field into the text null, so an unset name or status
		// shows up as "null" inside the quotes.
		return "{\"Business Rule Name\": \"" + this.name + "\", " +
				"\"Status\" : \"" + this.status + "\", " +
				"\"Sensitive Data Indicator\" : \"" + sdiNames + "\", " +
				"\"Sensitive Data Indicator Description\" : \"" + this.sdiDescription + "\", " +
				"\"Criticality\" : \"" + this.criticality + "\", " +
				"\"Published\" : \"" + this.publish + "\", " +
				"\"Data Steward Name\" : \"" + this.dataSteward + "\"}";
	}
}
