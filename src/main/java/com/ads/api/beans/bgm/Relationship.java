/*
 * Describes a relationship kind, with a master id, forward and reverse titles, a description, who
 * defined it, and its direction. Association reads relationshipType to decide which end is
 * upstream: FORWARD makes the target upstream and the source downstream, and any other value swaps
 * them. Both enums have defaults, so a freshly built Relationship is user-defined and forward.
 */
package com.ads.api.beans.bgm;

import com.ads.api.beans.common.APIConstants;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "relationship")
@XmlAccessorType(XmlAccessType.FIELD)
public class Relationship {

    /**
     * Both id and masterId are ints with no initializer, so they start at 0, unlike Association's
     * ids, which start at -1.
     */
    private int id;
    private int masterId;
    @Schema(example=" ", nullable=true)
    private String titleForward;
    @Schema(example=" ", nullable=true)
    private String titleReverse;
    @Schema(example=" ", nullable=true)
    private String description;
    private APIConstants.DefinedBy definedBy = APIConstants.DefinedBy.USER;     // system or user defined; user by default
    private APIConstants.RelationshipType relationshipType = APIConstants.RelationshipType.FORWARD;  // forward by default

    // default constructor
    public Relationship(){}

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public int getMasterId() {
        return masterId;
    }
    public void setMasterId(int masterId) {
        this.masterId = masterId;
    }

    public String getTitleForward() {
        return titleForward;
    }
    public void setTitleForward(String titleForward) {
        this.titleForward = titleForward;
    }

    public String getTitleReverse() {
        return titleReverse;
    }
    public void setTitleReverse(String titleReverse) {
        this.titleReverse = titleReverse;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public APIConstants.DefinedBy getDefinedBy() {
        return definedBy;
    }
    public void setDefinedBy(APIConstants.DefinedBy definedBy) {
        this.definedBy = definedBy;
    }

    /**
     * A FORWARD value makes Association.getUpstreamNode return the target; any other value makes
     * it return the source.
     */
    public APIConstants.RelationshipType getRelationshipType() {
        return relationshipType;
    }
    public void setRelationshipType(APIConstants.RelationshipType relationshipType) {
        this.relationshipType = relationshipType;
    }

    /**
     * Prints every field, including both enums, as JSON-like text without escaping the string
     * values.
     */
    @Override
    public String toString() {
        return "Relationship{" + "\"id\":" + id + ", \"masterId\":" + masterId + ", \"titleForward\":" + titleForward
                + ", \"titleReverse\":" + titleReverse + ", \"description\":" + description
                + ", \"definedBy\":" + definedBy + ", \"relationshipType\":" + relationshipType + '}';
    }
}
