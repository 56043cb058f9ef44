/*
 * Bean holding every property an AttributeProps element can carry. AttributeProps extends it and
 * adds only Digester rules, so each property string in those rules must match a setter here, such
 * as logicalOnly to setLogicalOnly. Field types decide conversion: String fields keep element text
 * as given, while int and boolean fields receive the text converted to that type.
 */
package com.ads.mm.xml.erwin;

public class BaseProps {	
	private String definition;
	private String name;
	/**
	 * Stays false when the Is_Logical_Only element is absent.
	 */
	private boolean logicalOnly = false;
	private String userFormattedPhysicalName;
	private String userFormattedName;
	private String physicalDataType;
	private String logicalDataType;
	/**
	 * A String, so an identifier is kept exactly as read, leading zeros included.
	 */
	private String longId;
	private String parentAttributeRef;	
	private String parentRelationshipRef;
	private String comment;
	/**
	 * An int filled from Null_Option_Type; it is 0 until set and has no range check.
	 */
	private int nullOptionType;
	private String parentDomainRef;
	/**
	 * builtInId through sqlServerCodeType have no element rule in AttributeProps, so they change
	 * only when an XML attribute of the same name sits on the AttributeProps element.
	 */
	private int builtInId;
	private int type;
	private String physicalName;
	private String attributeName;
	private String columnName;
	private String columnComment;
	private int sqlServerCodeType;
	/**
	 * Filled from Is_Identity_Column; false when absent.
	 */
	private boolean identityFlag = false;
	/**
	 * An int filled from Percent_Null, so text 40 becomes 40; it is 0 when absent, and any int is
	 * accepted.
	 */
	private int percentNull;
	/**
	 * Filled from the PII element; false when absent.
	 */
	private boolean sensitiveDataIndicator = false;
	

	/**
	 * Boolean getters use the is prefix that JavaBeans lookup expects, so renaming an accessor
	 * changes or hides its property.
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

	public String getParentDomainRef() {
		return parentDomainRef;
	}
	public void setParentDomainRef(String parentDomainRef) {
		this.parentDomainRef = parentDomainRef;
	}
	public int getBuiltInId() {
		return builtInId;
	}
	public void setBuiltInId(int builtInId) {
		this.builtInId = builtInId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getPhysicalName() {
		return physicalName;
	}
	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}
	public String getAttributeName() {
		return attributeName;
	}
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getColumnComment() {
		return columnComment;
	}
	public void setColumnComment(String columnComment) {
		this.columnComment = columnComment;
	}
	public int getSqlServerCodeType() {
		return sqlServerCodeType;
	}
	public void setSqlServerCodeType(int sqlServerCodeType) {
		this.sqlServerCodeType = sqlServerCodeType;
	}
	public boolean isIdentityFlag() {
		return identityFlag;
	}
	public void setIdentityFlag(boolean identityFlag) {
		this.identityFlag = identityFlag;
	}
	public int getPercentNull() {
		return percentNull;
	}
	public void setPercentNull(int percentNull) {
		this.percentNull = percentNull;
	}
	public boolean isSensitiveDataIndicator() {
		return sensitiveDataIndicator;
	}
	public void setSensitiveDataIndicator(boolean sensitiveDataIndicator) {
		this.sensitiveDataIndicator = sensitiveDataIndicator;
	}

}
