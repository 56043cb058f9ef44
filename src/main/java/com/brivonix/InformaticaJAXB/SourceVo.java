/*
 * Describes one source column as plain strings: its table, name, type attributes and environment.
 * JAXB binds each one through a getter/setter pair to a child element. Precision, scale and length
 * are kept as the text that was read, with no numeric checking, so an absent element leaves its
 * field null.
 */
package com.brivonix.InformaticaJAXB;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Eight names for eight bound properties. Output always starts with SrcTableName and ends with
 * SourceEnvironmentName, and adding a property without listing it here makes creating the JAXB
 * context fail.
 */
@XmlType(name="",propOrder = { "srcTableName", "srcColumnName", "srcColumnDatatype","srcColumnNullableFlag", "srcColumnPrecision", "srcColumnScale","srcColumnLength", "sourceEnvironmentName" })
@XmlAccessorType(XmlAccessType.PROPERTY)
public class SourceVo implements Serializable{
	
	// A fixed serialVersionUID stops Java serialization from deriving one from the class shape.
	private static final long serialVersionUID = 1L;
	
	private String srcTableName;
	private String srcColumnName;
	private String srcColumnDatatype;
	private String srcColumnNullableFlag;
	// Kept as a String, so a value such as "10" is stored and written back exactly as given.
	private String srcColumnPrecision;
	private String srcColumnScale;
	private String srcColumnLength;
	private String sourceEnvironmentName;
	
	@XmlElement(name="SrcTableName")
	public String getSrcTableName() {
		return srcTableName;
	}
	public void setSrcTableName(String srcTableName) {
		this.srcTableName = srcTableName;
	}
	@XmlElement(name="SrcColumnName")
	public String getSrcColumnName() {
		return srcColumnName;
	}
	public void setSrcColumnName(String srcColumnName) {
		this.srcColumnName = srcColumnName;
	}
	@XmlElement(name="SrcColumnDatatype")
	public String getSrcColumnDatatype() {
		return srcColumnDatatype;
	}
	public void setSrcColumnDatatype(String srcColumnDatatype) {
		this.srcColumnDatatype = srcColumnDatatype;
	}
	@XmlElement(name="SrcColumnNullableFlag")
	public String getSrcColumnNullableFlag() {
		return srcColumnNullableFlag;
	}
	public void setSrcColumnNullableFlag(String srcColumnNullableFlag) {
		this.srcColumnNullableFlag = srcColumnNullableFlag;
	}
	@XmlElement(name="SrcColumnPrecision")
	public String getSrcColumnPrecision() {
		return srcColumnPrecision;
	}
	public void setSrcColumnPrecision(String srcColumnPrecision) {
		this.srcColumnPrecision = srcColumnPrecision;
	}
	@XmlElement(name="SrcColumnScale")
	public String getSrcColumnScale() {
		return srcColumnScale;
	}
	public void setSrcColumnScale(String srcColumnScale) {
		this.srcColumnScale = srcColumnScale;
	}
	// Length is written after scale and before the environment name, following propOrder.
	@XmlElement(name="SrcColumnLength")
	public String getSrcColumnLength() {
		return srcColumnLength;
	}
	public void setSrcColumnLength(String srcColumnLength) {
		this.srcColumnLength = srcColumnLength;
	}
	// Last element in the output sequence for each source column.
	@XmlElement(name="SourceEnvironmentName")
	public String getSourceEnvironmentName() {
		return sourceEnvironmentName;
	}
	public void setSourceEnvironmentName(String sourceEnvironmentName) {
		this.sourceEnvironmentName = sourceEnvironmentName;
	}
	
	
}
