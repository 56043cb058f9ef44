/*
 * Models a tag as a tree node of type TAG, with a numeric id, a name, an optional description, a
 * published flag and a list of scope object type names. JAXB binds it by field access, Jackson XML
 * uses the getter annotations, and Schema annotations describe it for OpenAPI. Setting the id also
 * sets the inherited node id, so the two stay in step.
 */
package com.ads.api.beans.common;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name="tag")
@XmlAccessorType(XmlAccessType.FIELD)
public class Tag extends Node {

	private int id;

	@Schema(description = "Tag name, which can't be left blank", example=" ")
	private String name;

	@Schema(example=" ", nullable = true)
	private String description;

	private boolean published;
	
	/**
	 * JAXB wraps the list in one scopeObjectTypes element with a scopeObjectType child per entry;
	 * the getter's Jackson annotations give the same shape for Jackson XML.
	 */
	@XmlElementWrapper(name = "scopeObjectTypes")
	@XmlElement(name = "scopeObjectType")
	@Schema(description = "List of scope object types", example="[]")
	private List<String> scopeObjectTypes;

	/**
	 * Hidden from the generated API schema, but JAXB still binds it because field access applies
	 * and nothing excludes it.
	 */
	@Schema(hidden = true)
	private AuditHistory auditHistory = null;

	public Tag() {
		super(NodeType.TAG);
	}

	public int getId() {
		return id;
	}

	/**
	 * Sets the inherited node id to the decimal text of the id first, so 42 becomes "42".
	 */
	public void setId(int id) {
		setNodeId("" + id);
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	@JacksonXmlElementWrapper(localName = "scopeObjectTypes")
	@JacksonXmlProperty(localName = "scopeObjectType")
	public List<String> getScopeObjectTypes() {
		return scopeObjectTypes;
	}

	public void setScopeObjectTypes(List<String> scopeObjectTypes) {
		this.scopeObjectTypes = scopeObjectTypes;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	@Override
	public String toString() {
		// Published prints as Yes or No, and the list prints through List.toString, such as [A,
		// B], or as null when unset.
		return "{ Tag Name :\"" + name + "\", Description : \""
				+ description + "\", Published: \"" + (published ? "Yes" : "No")
				+ "\", Type:\"" + scopeObjectTypes +"\"}";
	}
}
