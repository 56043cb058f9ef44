/*
 * Base type for business glossary objects (terms, custom objects, policies and rules). It holds a
 * name/value field map, identifiers, text, a workflow status, audit data, sensitive-data
 * classifications, an attached AssetType and two raw JSON configs. Jackson chooses the concrete
 * subclass from the nodeType property. getObjectTypeId prefers the attached AssetType's value over
 * Node's. setId mirrors the numeric id into the Node id as text. Classifications are kept unique
 * by name through addSDIClassification, which setSDIClassifications also uses.
 */
package com.ads.api.beans.bgm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.SDIClassification;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRawValue;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

@XmlRootElement(name = "businessObject")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "nodeType")
@JsonSubTypes({
        // EXISTING_PROPERTY makes Jackson read nodeType from the regular serialized properties
        // instead of adding its own. A value of BGM_TERM, BGM_CUSTOM, BGM_POLICY or BGM_RULE
        // selects the matching subclass.
        @JsonSubTypes.Type(value = BusinessTerm.class, name = "BGM_TERM"),
        @JsonSubTypes.Type(value = CustomObject.class, name = "BGM_CUSTOM"),
        @JsonSubTypes.Type(value = BusinessPolicy.class, name = "BGM_POLICY"),
        @JsonSubTypes.Type(value = BusinessRule.class, name = "BGM_RULE")
})
public class BusinessObject extends Node{

    // Subclasses pass their fixed node type here, as CustomObject does with BGM_CUSTOM.
    public BusinessObject(NodeType nodeType){
        super(nodeType);
    }

    // Supplies no node type, leaving that to Node's no-argument constructor.
    public BusinessObject() {

    }

    // Starts as an empty HashMap, so setFieldValue works before any setFields call.
    private Map<String, Object> fields = new HashMap<>();  // field name, field value
    private int catalogId;
    private int id;
    @Schema(description="Business Asset name, which can't be left blank", example=" ")
    private String name;
    @Schema(example=" ", nullable=true)
    private String definition;
    @Schema(example=" ", nullable=true)
    private String description;
    @Schema(description="Workflow status of Business Object ", example=" ")
    private String workflowStatus = "";
    @Schema(hidden=true)
    private AuditHistory auditHistory;
    @Schema(example="false")
    private boolean sdiFlag;
    // A CopyOnWriteArrayList lets addSDIClassification remove entries while streaming over the
    // list. Each stream walks a snapshot, so removal does not raise
    // ConcurrentModificationException as it would with an ArrayList.
    private List<SDIClassification> sdiClassifications = new CopyOnWriteArrayList<>();
    @Schema(hidden=true)
    private AssetType assetType;
    // @JsonRawValue makes Jackson write the JSONObject's toString output verbatim, so the config
    // appears as nested JSON rather than a quoted string.
    @JsonRawValue
    @Schema(hidden=true)
    private JSONObject scoreConfig;
    @JsonRawValue
    @Schema(hidden=true)
    private JSONObject maturityLevel;

    //Setting the name value pairs
    public void setFieldValue(String name, Object value) {
        this.fields.put(name, value);
    }

    public Object getFieldValue(String name) {
        return this.fields.get(name);
    }

    public Map<String, Object> getFields() {
        return this.fields;
    }
    public void setFields(Map<String, Object> fields) {
        this.fields = fields;
    }

    public String getWorkflowStatus() {
        return workflowStatus;
    }
    public void setWorkflowStatus(String workflowStatus) {
        this.workflowStatus = workflowStatus;
    }

    public String getName() {
        return name;
    }
    // Stores the trimmed name, so " Risk " becomes "Risk". A null argument throws
    // NullPointerException.
    public void setName(String name) {
        this.name = name.trim();
    }

    public String getDefinition(){
        return definition;
    }
    public void setDefinition(String definition){
        this.definition = definition;
    }

    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public int getCatalogId() {
        return catalogId;
    }
    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    // With an AssetType whose objectTypeId is 7, this returns 7 regardless of Node's value.
    // Without an AssetType it falls back to Node.
    @Override
    public int getObjectTypeId() {
        if(assetType != null){
            return assetType.getObjectTypeId();
        }else{
            return super.getObjectTypeId();
        }
    }

    public int getId() {
        return id;
    }
    // Keeps the Node id in step as a string: setId(42) sets the node id to "42" and the int id to
    // 42.
    public void setId(int id) {
        this.setNodeId("" + id);
        this.id = id;
    }

    public AuditHistory getAuditHistory() {
        return auditHistory;
    }
    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }

    public boolean isSdiFlag() {
        return sdiFlag;
    }
    public void setSdiFlag(boolean sdiFlag){
        this.sdiFlag = sdiFlag;
    }

    // XML wraps the list in a sdiClassifications element with one sdiClassification child per
    // entry. JSON uses the all-lowercase key sdiclassifications.
    @JacksonXmlElementWrapper(localName="sdiClassifications" )
    @JacksonXmlProperty(localName="sdiClassification")
    @JsonProperty("sdiclassifications")
    public List<SDIClassification> getSDIClassifications() {
        return sdiClassifications;
    }

    // Clears the existing list before re-adding through addSDIClassification. Same-named entries
    // in the input therefore collapse to the last one. The list instance is kept, not replaced,
    // and the argument must be non-null.
    public void setSDIClassifications(List<SDIClassification> sdiClassifications) {
        this.sdiClassifications.clear();
        sdiClassifications.forEach(classification -> addSDIClassification(classification));
    }

    // Replaces any existing classification with the same name
    public BusinessObject addSDIClassification(SDIClassification classification) {
        // Removes every entry whose name equals the incoming name after trimming. Adding " PII "
        // removes a stored "PII", then stores " PII " untrimmed. An incoming null name removes
        // nothing, so several null-named entries can accumulate.
        this.sdiClassifications.stream()
                .filter(classification1 -> {
                    if(classification.getName() != null && classification.getName().trim().equals(classification1.getName()))
                        return true;
                    else
                        return false;
                })
                .forEach(obj -> this.sdiClassifications.remove(obj));

        // The new entry always goes to the end, so a replaced classification changes position.
        // Returning this allows chained calls.
        this.sdiClassifications.add(classification);
        return this;
    }

    public AssetType getAssetType() {
        return assetType;
    }
    public void setAssetType(AssetType assetType) {
        this.assetType = assetType;
    }

    public JSONObject getScoreConfig() {
        return scoreConfig;
    }
    public void setScoreConfig(JSONObject scoreConfig) {
        this.scoreConfig = scoreConfig;
    }

    public JSONObject getMaturityLevel() {
        return maturityLevel;
    }
    public void setMaturityLevel(JSONObject maturityLevel){
        this.maturityLevel = maturityLevel;
    }

    // The objectTypeId shown comes from getObjectTypeId, so it reflects the attached AssetType.
    // scoreConfig and maturityLevel are not printed.
    @Override
    public String toString() {
        return "BusinessObject{" + "\"fields\":" + fields + ", \"catalogId\":" + catalogId + ", \"id\":" + id + ", \"name\":" + name
                + ", \"definition\":" + definition + ", \"description\":" + description
                + ", \"objectTypeId\":" + getObjectTypeId()+", \"workflowStatus\":" + workflowStatus
                + ", \"auditHistory\":" + auditHistory + ", \"sdiFlag\":" + sdiFlag
                + ", \"sdiClassifications\":" + sdiClassifications
                + ", \"assetType\":" + assetType + '}';
    }
}
