/*
 * A serializable bean for one saved custom view, filled and read by code elsewhere; it holds no
 * logic of its own. The criteria tree stays as JSON text, so nothing here parses or checks it. The
 * four permission-style flags are Boolean objects that start at FALSE, so a view whose flags were
 * never set reads as not global, not editable, not deletable and unable to create global views,
 * rather than null.
 */
package com.ads.businessglossary.vo;

import java.io.Serializable;

/**
 * A saved custom view of an object type: its criteria tree as JSON, whether it is global
 * (viewTypeId CV_GLOBAL_VIEW) or private to its owner (CV_USER_VIEW), and what the current user
 * may do with it. count is the number of objects the view shows, when asked for.
 */
public class CustomView implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private int objectTypeId;
	private String name;
	private String description;
	private String icon;
	private String color;
	/**
	 * Raw JSON of the criteria tree, kept as a string and passed through unchanged.
	 */
	private String criteria;
	private int viewTypeId;
	/**
	 * Starts at FALSE, but the setter accepts null, so a reader that unboxes it can still meet
	 * null after an explicit set.
	 */
	private Boolean global = Boolean.FALSE;
	private String owner;
	private Boolean editable = Boolean.FALSE;
	private Boolean deletable = Boolean.FALSE;
	private Boolean canCreateGlobal = Boolean.FALSE;
	/**
	 * Zero unless someone sets it, so zero means either an empty view or a count that was never
	 * asked for.
	 */
	private int count;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getCriteria() {
		return criteria;
	}

	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}

	public int getViewTypeId() {
		return viewTypeId;
	}

	public void setViewTypeId(int viewTypeId) {
		this.viewTypeId = viewTypeId;
	}

	public Boolean getGlobal() {
		return global;
	}

	public void setGlobal(Boolean global) {
		this.global = global;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public Boolean getEditable() {
		return editable;
	}

	public void setEditable(Boolean editable) {
		this.editable = editable;
	}

	public Boolean getDeletable() {
		return deletable;
	}

	public void setDeletable(Boolean deletable) {
		this.deletable = deletable;
	}

	public Boolean getCanCreateGlobal() {
		return canCreateGlobal;
	}

	public void setCanCreateGlobal(Boolean canCreateGlobal) {
		this.canCreateGlobal = canCreateGlobal;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
