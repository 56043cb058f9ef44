/*
 * Represents a node in a category tree for codesets, with an id, a parent id, a name, a
 * description, an audit history, child categories and codesets, plus a Type that defaults to
 * ENTERPRISE_CODESETS. Setting the id also sets the inherited node id. The Jackson XML annotations
 * on the child-list getters wrap each list in a plural element with one singular element per
 * entry.
 */
package com.ads.api.beans.csm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.List;

public class Category extends Node {

	public static enum Type {
		ENTERPRISE_CODESETS,
		CODESET_MAPPINGS;
		
		/**
		 * Matches the text against each constant's name, ignoring case, so "codeset_mappings"
		 * gives CODESET_MAPPINGS. Null or unknown text such as "foo" falls back to
		 * ENTERPRISE_CODESETS instead of throwing, unlike Type.valueOf.
		 */
		public static Type getCategoryType(String category) {
			for (Type t : values()) {
				if (t.toString().equalsIgnoreCase(category))
					return t;
			}
			
			return ENTERPRISE_CODESETS;
		}
	}
	
	private Type categoryType = Type.ENTERPRISE_CODESETS;
	
	private int id;

	private String name;

	/**
	 * A plain int with no check that such a parent exists; a new category holds 0 until it is set.
	 */
	private int parentId;

	private String description;

	private AuditHistory auditHistory;

	/**
	 * Both child lists start null, not empty.
	 */
	private List<Category> categories;

	private List<Codeset> codesets;

	public Category() {
		super(NodeType.CSM_CODESET_CATEGORY);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
		setNodeId("" + id);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	@JacksonXmlElementWrapper(localName = "categories")
	@JacksonXmlProperty(localName = "category")
	public List<Category> getCategories() {
		return categories;
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}

	@JacksonXmlElementWrapper(localName = "codesets")
	@JacksonXmlProperty(localName = "codeset")
	public List<Codeset> getCodesets() {
		return codesets;
	}

	public void setCodesets(List<Codeset> codesets) {
		this.codesets = codesets;
	}

	public Type getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(Type categoryType) {
		this.categoryType = categoryType;
	}

	@Override
	public String toString() {
		return("Category{\"categoryType\":" + categoryType
				+ ", \"id\":" + id
				+ ",\" name\":" + name
				+ ", \"parentId\":" + parentId
				+ ", \"description\":" + description
				+ ", \"auditHistory\":" + auditHistory
				+ ", \"categories\":" + categories
				+ ",\" codesets\":" + codesets 
				+ "}");
	}
}
