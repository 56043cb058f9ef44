/*
 * Holds one relationship master: a link from one object type to another, each end given by id and
 * title, plus its relationship details, description, definedBy marker, key values and audit
 * history. Both lists start empty rather than null, and getRelationshipDetails returns the stored
 * list itself. Callers such as the grid loader can therefore add details to it directly, though
 * passing null to a setter removes that guarantee.
 */
package com.quarazo.businessglossary.form;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.LinkedList;
import java.util.List;

public class RelationshipMasterForm {
	
	private int id;
	private int fromObjectTypeId;
	private int toObjectTypeId;
	private String fromObjectTypeTitle;
	private String toObjectTypeTitle;
	/**
	 * This detail list is shared with callers: the grid handler appends to it and then sets it
	 * back.
	 */
	private List<RelationshipDetailsForm> relationshipDetails = new LinkedList<RelationshipDetailsForm>();
	private String description;
	private String definedBy;
	private List<KeyValue> keyValues = new LinkedList<KeyValue>();
	private AuditHistory auditHistory;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getFromObjectTypeId() {
		return fromObjectTypeId;
	}
	public void setFromObjectTypeId(int fromObjectTypeId) {
		this.fromObjectTypeId = fromObjectTypeId;
	}
	public int getToObjectTypeId() {
		return toObjectTypeId;
	}
	public void setToObjectTypeId(int toObjectTypeId) {
		this.toObjectTypeId = toObjectTypeId;
	}
	public String getFromObjectTypeTitle() {
		return fromObjectTypeTitle;
	}
	public void setFromObjectTypeTitle(String fromObjectTypeTitle) {
		this.fromObjectTypeTitle = fromObjectTypeTitle;
	}
	public String getToObjectTypeTitle() {
		return toObjectTypeTitle;
	}
	public void setToObjectTypeTitle(String toObjectTypeTitle) {
		this.toObjectTypeTitle = toObjectTypeTitle;
	}
	public List<RelationshipDetailsForm> getRelationshipDetails() {
		return relationshipDetails;
	}
	public void setRelationshipDetails(List<RelationshipDetailsForm> relationshipDetails) {
		this.relationshipDetails = relationshipDetails;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDefinedBy() {
		return definedBy;
	}
	public void setDefinedBy(String definedBy) {
		this.definedBy = definedBy;
	}
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
	public List<KeyValue> getKeyValues() {
		return keyValues;
	}
	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}
	/**
	 * Serializes only the id and the two object-type ids and titles; details, description and key
	 * values are left out. A null title prints as "null", e.g. {"id":4, "fromObjectTypeId":1,
	 * "toObjectTypeId":2, "fromObjectTypeTitle":"Term", "toObjectTypeTitle":"null"}.
	 */
	@Override
	public String toString(){
		StringBuilder json = new StringBuilder(100);
		json.append("{");
		json.append("\"id\":").append(id);
		json.append(", \"fromObjectTypeId\":").append(fromObjectTypeId);
		json.append(", \"toObjectTypeId\":").append(toObjectTypeId);
		json.append(", \"fromObjectTypeTitle\":\"").append(fromObjectTypeTitle).append("\"");
		json.append(", \"toObjectTypeTitle\":\"").append(toObjectTypeTitle).append("\"");
		json.append("}");
		return json.toString();
	}

}
