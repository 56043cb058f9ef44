/*
 * Plain bean with the same first twelve fields and accessors as BaseProps, though it does not
 * extend it. It declares no Digester rules of its own, so it is filled only through its setters,
 * which Digester or BeanUtils find by property name.
 */
package com.ads.mm.xml.erwin;

public class BaseAttributeProps {	
	private String definition;
	private String name;
	/**
	 * Stays false until setLogicalOnly is called.
	 */
	private boolean logicalOnly = false;
	private String userFormattedPhysicalName;
	private String userFormattedName;
	private String physicalDataType;
	private String logicalDataType;
	/**
	 * Kept as a String, so an identifier is stored exactly as given, whatever its length or
	 * format.
	 */
	private String longId;
	private String parentAttributeRef;	
	private String parentRelationshipRef;
	private String comment;
	/**
	 * A primitive int, so it reads 0 when never set; the setter checks no range.
	 */
	private int nullOptionType;
	

	/**
	 * Renaming any accessor changes the property name that reflective setters look up.
	 */
	public String getDefinition() {
		return definition;
	}
	public void setDefinition(String definition) {
		this.definition = definition;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isLogicalOnly() {
		return logicalOnly;
	}
	public void setLogicalOnly(boolean logicalOnly) {
		this.logicalOnly = logicalOnly;
	}
	public String getUserFormattedPhysicalName() {
		return userFormattedPhysicalName;
	}
	public void setUserFormattedPhysicalName(String userFormattedPhysicalName) {
		this.userFormattedPhysicalName = userFormattedPhysicalName;
	}
	public String getUserFormattedName() {
		return userFormattedName;
	}
	public void setUserFormattedName(String userFormattedName) {
		this.userFormattedName = userFormattedName;
	}
	public String getPhysicalDataType() {
		return physicalDataType;
	}
	public void setPhysicalDataType(String physicalDataType) {
		this.physicalDataType = physicalDataType;
	}
	public String getLogicalDataType() {
		return logicalDataType;
	}
	public void setLogicalDataType(String logicalDataType) {
		this.logicalDataType = logicalDataType;
	}
	public String getLongId() {
		return longId;
	}
	public void setLongId(String longId) {
		this.longId = longId;
	}
	public String getParentAttributeRef() {
		return parentAttributeRef;
	}
	public void setParentAttributeRef(String parentAttributeRef) {
		this.parentAttributeRef = parentAttributeRef;
	}
	

	public String getParentRelationshipRef() {
		return parentRelationshipRef;
	}
	public void setParentRelationshipRef(String parentRelationshipRef) {
		this.parentRelationshipRef = parentRelationshipRef;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public int getNullOptionType() {
		return nullOptionType;
	}
	public void setNullOptionType(int nullOptionType) {
		this.nullOptionType = nullOptionType;
	}

}
