package com.ads.businessglossary.form;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Tag;
import com.ads.api.beans.kv.KeyValue;
import com.quarazo.sdi.model.SDIAssociation;
import com.security.AssociatedRelationshipRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * Form bean for one custom object of the business glossary (an object of a custom asset type),
 * with its catalog, extended properties, tags, SDI associations and associations, like the term,
 * policy and rule forms.
 */
public class CustomObjectForm {

	/**
	 * Zero until set. The form holds no check that the id names a stored object.
	 */
	private int id;
	private String name;
	private int catalogId;
	private String catalogName;
	private int objectTypeId;
	private String description;
	private String definition;
	private String parentPath;
	private String objectHierarchy;
	private String workflowStatus;
	private boolean publish;
	private boolean sdiFlag;
	private AuditHistory auditHistory;
	/**
	 * The key values and SDI associations start as empty lists. They are null only if a caller
	 * passes null to the setter.
	 */
	private List<KeyValue> keyValues = new ArrayList<>();
	private List<SDIAssociation> sdiAssociationsList = new ArrayList<>();
	/**
	 * A copy-on-write list, so code iterating the associations while addAssociations removes and
	 * adds one sees a snapshot and gets no ConcurrentModificationException. Each change copies the
	 * list. setAssociations can swap in any list type, which drops this behaviour.
	 */
	private List<AssociatedRelationshipRecord> associations = new CopyOnWriteArrayList<>();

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

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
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

	public String getParentPath() {
		return parentPath;
	}

	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
	}

	public String getObjectHierarchy() {
		return objectHierarchy;
	}

	public void setObjectHierarchy(String objectHierarchy) {
		this.objectHierarchy = objectHierarchy;
	}

	public String getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public boolean isPublish() {
		return publish;
	}

	public void setPublish(boolean publish) {
		this.publish = publish;
	}

	public boolean isSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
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

	public List<SDIAssociation> getSdiAssociationsList() {
		return sdiAssociationsList;
	}

	public void setSdiAssociationsList(List<SDIAssociation> sdiAssociationsList) {
		this.sdiAssociationsList = sdiAssociationsList;
	}

	public List<AssociatedRelationshipRecord> getAssociations() {
		return associations;
	}

	public void setAssociations(List<AssociatedRelationshipRecord> associations) {
		this.associations = associations;
	}
	/**
	 * Starts empty, so getTags gives "" for an object with no tags.
	 */
	private List<Tag> tagsVo = new ArrayList<>();

	/** Whether the object's catalog hierarchy has SDI enabled (separate from the object's own SDI flag). */
	private boolean SDIenabled;

	public boolean isSDIenabled() {
		return SDIenabled;
	}

	public void setSDIenabled(boolean SDIenabled) {
		this.SDIenabled = SDIenabled;
	}

	/** The tag names as one comma-separated text, as the glossary exchange formats carry them. */
	public String getTags() {
		// Example: tags named "PII" and "Finance" give "PII,Finance". A comma inside a name is not
		// escaped, and a null name is joined as the text "null".
		return tagsVo.stream().map(Tag::getName).collect(Collectors.joining(","));
	}

	public List<Tag> getTagsVo() {
		return tagsVo;
	}

	/**
	 * Adds a tag and returns this for chaining. Existing tags with the same name (ignoring case
	 * and the incoming name's surrounding blanks) are dropped first.
	 */
	public CustomObjectForm addTag(Tag tagvo) {
		// Only the incoming name is trimmed. A stored " PII " is not matched by "PII". A tag with
		// a null name removes nothing, so several of those can pile up. A null tag throws
		// NullPointerException.
		tagsVo.removeIf(t -> tagvo.getName() != null && tagvo.getName().trim().equalsIgnoreCase(t.getName()));
		tagsVo.add(tagvo);
		return this;
	}

	/**
	 * Adds an association and returns this for chaining. Any association already held with an
	 * equal non-null key is removed first, so each key appears at most once.
	 */
	public CustomObjectForm addAssociations(AssociatedRelationshipRecord associationObj) {
		// Records with a null key never match, so any number of them can be held at once. A null
		// record throws NullPointerException.
		associations.removeIf(existing -> existing.key != null && associationObj.key != null && existing.key.equals(associationObj.key));
		associations.add(associationObj);
		return this;
	}
}
