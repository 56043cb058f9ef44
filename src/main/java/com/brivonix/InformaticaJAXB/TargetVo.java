/*
 * Describes one target column as plain strings: its table, name and type attributes, its
 * environment, a business rule, a lookup-condition text, a primary-key flag, and the source column
 * and table it draws from. JAXB binds each one through a getter/setter pair. Several XML element
 * names differ from the property names, so documents must use the names given in the annotations.
 */
package com.brivonix.InformaticaJAXB;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Output order follows this list, so TgtPrimaryKeyFlag is written last even though its accessors
 * come first in the class. Every bound property must be named here.
 */
@XmlType(name="", propOrder = { "tgtTableName", "tgtColumnName", "tgtColumnDatatype",
		"tgtColumnNullableFlag", "tgtColumnPrecision", "tgtColumnScale",
		"trnsfLookupCondition", "tgtEnvironmentName" ,"businessRule" ,"sourceColumn" ,"sourceTableName", "tgtPrimaryKeyFlag"})
@XmlAccessorType(XmlAccessType.PROPERTY)
public class TargetVo implements Serializable{
	private static final long serialVersionUID = 1L;
private String tgtTableName;
private String tgtColumnName;
private String tgtColumnDatatype;
private String tgtColumnNullableFlag;
private String tgtColumnPrecision;
private String tgtColumnScale;
private String trnsfLookupCondition;
private String tgtEnvironmentName;
private String businessRule;
private String sourceColumn;
private String sourceTableName;
// The flag is held as text, and no value is checked or normalised here.
private String tgtPrimaryKeyFlag;

@XmlElement(name="TgtPrimaryKeyFlag")
public String getTgtPrimaryKeyFlag() {
	return tgtPrimaryKeyFlag;
}

public void setTgtPrimaryKeyFlag(String tgtPrimaryKeyFlag) {
	this.tgtPrimaryKeyFlag = tgtPrimaryKeyFlag;
}

// BusinessRule, SourceColumn and SourceTableName are written after TgtEnvironmentName, as
// propOrder requires.
@XmlElement(name="BusinessRule")
public String getBusinessRule() {
	return businessRule;
}

public void setBusinessRule(String businessRule) {
	this.businessRule = businessRule;
}

@XmlElement(name="SourceColumn")
public String getSourceColumn() {
	return sourceColumn;
}

public void setSourceColumn(String sourceColumn) {
	this.sourceColumn = sourceColumn;
}

@XmlElement(name="SourceTableName")
public String getSourceTableName() {
	return sourceTableName;
}

public void setSourceTableName(String sourceTableName) {
	this.sourceTableName = sourceTableName;
}

@XmlElement(name="TgtTableName")
public String getTgtTableName() {
	return tgtTableName;
}
public void setTgtTableName(String tgtTableName) {
	this.tgtTableName = tgtTableName;
}
@XmlElement(name="TgtColumnName")
public String getTgtColumnName() {
	return tgtColumnName;
}
public void setTgtColumnName(String tgtColumnName) {
	this.tgtColumnName = tgtColumnName;
}
// The element is TgtColumnNameDatatype, not TgtColumnDatatype; input using the shorter name would
// leave this field null.
@XmlElement(name="TgtColumnNameDatatype")
public String getTgtColumnDatatype() {
	return tgtColumnDatatype;
}
public void setTgtColumnDatatype(String tgtColumnDatatype) {
	this.tgtColumnDatatype = tgtColumnDatatype;
}
@XmlElement(name="TgtColumnNullableFlag")
public String getTgtColumnNullableFlag() {
	return tgtColumnNullableFlag;
}
public void setTgtColumnNullableFlag(String tgtColumnNullableFlag) {
	this.tgtColumnNullableFlag = tgtColumnNullableFlag;
}
// The element is TgtColumnprec, with a lowercase abbreviated suffix, and XML matches it
// case-sensitively.
@XmlElement(name="TgtColumnprec")
public String getTgtColumnPrecision() {
	return tgtColumnPrecision;
}
public void setTgtColumnPrecision(String tgtColumnPrecision) {
	this.tgtColumnPrecision = tgtColumnPrecision;
}
@XmlElement(name="TgtColumnScale")
public String getTgtColumnScale() {
	return tgtColumnScale;
}
public void setTgtColumnScale(String tgtColumnScale) {
	this.tgtColumnScale = tgtColumnScale;
}
// The lookup condition is read from and written to a lowercase transformation element, which is
// separate from the root document's Transformation elements because XML names are case-sensitive.
@XmlElement(name="transformation")
public String getTrnsfLookupCondition() {
	return trnsfLookupCondition;
}
public void setTrnsfLookupCondition(String trnsfLookupCondition) {
	this.trnsfLookupCondition = trnsfLookupCondition;
}
// The environment name is written after the lookup condition and before BusinessRule.
@XmlElement(name="TgtEnvironmentName")
public String getTgtEnvironmentName() {
	return tgtEnvironmentName;
}
public void setTgtEnvironmentName(String tgtEnvironmentName) {
	this.tgtEnvironmentName = tgtEnvironmentName;
}

}
