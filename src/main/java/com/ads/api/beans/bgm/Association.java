/*
 * Links a source object to a target object, with an optional qualifier, under a Relationship, and
 * carries free-form field values in a map. Ids start at -1 until set. The resolved source and
 * target Nodes are hidden from the Swagger schema. getUpstreamNode and getDownstreamNode read the
 * relationship's direction to decide which end plays which role, so a relationship must be set
 * before either is called.
 */
package com.ads.api.beans.bgm;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.HashMap;
import java.util.Map;

@XmlRootElement(name = "association")
@XmlAccessorType(XmlAccessType.FIELD)
public class Association {

    /**
     * Each object and type id defaults to -1 until assigned.
     */
    private int id = -1;
    private int sourceObjectId = -1;
    private int sourceObjectTypeId = -1;
    private int targetObjectId = -1;
    private int targetObjectTypeId = -1;
    private int qualifierObjectId = -1;
    private int qualifierObjectTypeId = -1;
    /**
     * A starting HashMap is created so setFieldValue works on a fresh instance without a prior
     * setFields call.
     */
    private Map <String,Object> fields = new HashMap<>();  // field name, field value
    private Relationship relationship;
    @Schema(hidden=true)
    private Node source;
    @Schema(hidden=true)
    private Node target;

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public int getSourceObjectId() {
        return sourceObjectId;
    }
    public void setSourceObjectId(int sourceObjectId) {
        this.sourceObjectId = sourceObjectId;
    }

    public int getSourceObjectTypeId() {
        return sourceObjectTypeId;
    }
    public void setSourceObjectTypeId(int sourceObjectTypeId) {
        this.sourceObjectTypeId = sourceObjectTypeId;
    }
    public int getTargetObjectId() {
        return targetObjectId;
    }
    public void setTargetObjectId(int targetObjectId) {
        this.targetObjectId = targetObjectId;
    }
    public int getTargetObjectTypeId() {
        return targetObjectTypeId;
    }
    public void setTargetObjectTypeId(int targetObjectTypeId) {
        this.targetObjectTypeId = targetObjectTypeId;
    }
    public int getQualifierObjectId() {
        return qualifierObjectId;
    }
    public void setQualifierObjectId(int qualifierObjectId) {
        this.qualifierObjectId = qualifierObjectId;
    }
    public int getQualifierObjectTypeId() {
        return qualifierObjectTypeId;
    }
    public void setQualifierObjectTypeId(int qualifierObjectTypeId) {
        this.qualifierObjectTypeId = qualifierObjectTypeId;
    }
    /**
     * Putting a name that is already present replaces its earlier value.
     */
    public void setFieldValue(String name,Object value){
        fields.put(name, value);
    }
    /**
     * Returns null both for a missing name and for a name stored with a null value.
     */
    public Object getFieldValue(String name){
        return fields.get(name);
    }
    public Map <String,Object> getFields() {
        return fields;
    }
    /**
     * Replaces the map reference itself. Passing null makes later setFieldValue and getFieldValue
     * calls throw NullPointerException.
     */
    public void setFields(Map <String,Object> fields) {
        this.fields = fields;
    }
    public Relationship getRelationship() {
        return relationship;
    }
    public void setRelationship(Relationship relationship) {
        this.relationship = relationship;
    }
    public Node getSource() {
        return source;
    }
    public void setSource(Node Src) {
        this.source = Src;
    }
    public Node getTarget() {
        return target;
    }
    public void setTarget(Node target) {
        this.target = target;
    }
    @JsonIgnore
    public Node getUpstreamNode(){
        // For FORWARD the target is upstream; for any other type the source is. For example,
        // FORWARD with source A and target B gives upstream B, and REVERSE gives upstream A. A
        // null relationship throws NullPointerException here.
        if(relationship.getRelationshipType() == APIConstants.RelationshipType.FORWARD) return target;
        else return source;
    }
    /**
     * Always returns the opposite end from getUpstreamNode: source for FORWARD, target otherwise.
     */
    @JsonIgnore
    public Node getDownstreamNode(){
        if(relationship.getRelationshipType() == APIConstants.RelationshipType.FORWARD) return source;
        else return target;
    }

    /**
     * Embeds the full toString of relationship, source and target, so output can be long when
     * those Nodes print many fields.
     */
    @Override
    public String toString() {
        return "Association{" + "\"id\":" + id + ", \"sourceObjectId\":" + sourceObjectId + ", \"sourceObjectTypeId\":"
                + sourceObjectTypeId + ", \"targetObjectId\":" + targetObjectId + ",\" targetObjectTypeId\":"
                + targetObjectTypeId + ", \"qualifierObjectId\":" + qualifierObjectId
                + ", \"qualifierObjectTypeId\":" + qualifierObjectTypeId
               + ", \"fields\":" + fields + ", \"relationship\":" + relationship
                + ", \"source\":" + source + ", \"target\":" + target + '}';
    }
}
