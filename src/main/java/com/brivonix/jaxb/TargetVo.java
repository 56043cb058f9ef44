/*
 * Holds one target column's metadata for XML binding: system, environment, table and column names,
 * data type, nullability, precision, scale, length, description, key flag, business rule, default
 * and source column. Every setter except those for the system and environment names trims its
 * argument, so passing null to any of those setters throws NullPointerException. The data type
 * setter first looks the raw value up in a conversion map loaded once for the class, and stores
 * the mapped value when an entry exists. Getters declare the XML element names, and the propOrder
 * list fixes the order in which JAXB writes them.
 */
package com.brivonix.jaxb;

import com.brivonix.util.ApplicationUtil;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Entries are Java property names taken from the getters, not element names. Renaming a getter
 * without updating this list makes the JAXB context fail to build, and element order follows this
 * list rather than the order of the declarations.
 */
@XmlType(name = "", propOrder = { "tgtSysName", "tgtEnvName", "tgtTableName", "tgtColumnName", "tgtColumnDatatype", "tgtColumnNullableFlag", "tgtColumnPrecision", "tgtColumnScale", "tgtColumnDesc", "tgtColumnKeyFlag", "businessRule", "tgtColumnLength", "tgtColumnDef", "sourceColumn" })

@XmlAccessorType(XmlAccessType.PROPERTY)
public class TargetVo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Built once when the class initializes and shared by all instances. Only setTgtColumnDatatype
	// reads it, and it is a separate map from the one SourceVo loads.
	private static HashMap<String, String> dataTypeConversionMap = ApplicationUtil.loadDataTypeConversionMap("SqlServer");

	private String tgtSysName;
	private String tgtEnvName;
	private String tgtTableName;
	private String tgtColumnName;
	private String tgtColumnDatatype;
	private String tgtColumnNullableFlag;
	private String tgtColumnPrecision;
	private String tgtColumnScale;
	private String businessRule;
	private String tgtColumnLength;
	private String tgtColumnDef;
	private String sourceColumn;
	private String tgtColumnDesc;
	private String tgtColumnKeyFlag;

	/**
	 * @return the tgtSysName
	 */
	@XmlElement(name = "TgtSysName")
	public String getTgtSysName() {
		return tgtSysName;
	}

	/**
	 * @param tgtSysName the tgtSysName to set
	 */
	public void setTgtSysName(String tgtSysName) {
		// Stored untrimmed, and null is accepted, unlike the trimming setters.
		this.tgtSysName = tgtSysName;
	}

	/**
	 * @return the tgtEnvName
	 */
	@XmlElement(name = "TgtEnvName")
	public String getTgtEnvName() {
		return tgtEnvName;
	}

	/**
	 * @param tgtEnvName the tgtEnvName to set
	 */
	public void setTgtEnvName(String tgtEnvName) {
		this.tgtEnvName = tgtEnvName;
	}

	@XmlElement(name = "SourceColumn")
	public String getSourceColumn() {
		return sourceColumn;
	}

	/**
	 * @param sourceColumn
	 *            the sourceColumn to set
	 */
	public void setSourceColumn(String sourceColumn) {
		this.sourceColumn = sourceColumn.trim();
	}

	@XmlElement(name = "TgtColumnDef")
	public String getTgtColumnDef() {
		return tgtColumnDef;
	}

	/**
	 * @param tgtColumnDef
	 *            the tgtColumnDef to set
	 */
	public void setTgtColumnDef(String tgtColumnDef) {
		this.tgtColumnDef = tgtColumnDef.trim();
	}

	@XmlElement(name = "TgtColumnLength")
	public String getTgtColumnLength() {
		return tgtColumnLength;
	}

	/**
	 * @param tgtColumnLength
	 *            the tgtColumnLength to set
	 */
	public void setTgtColumnLength(String tgtColumnLength) {
		this.tgtColumnLength = tgtColumnLength.trim();
	}

	@XmlElement(name = "BusinessRule")
	public String getBusinessRule() {
		return businessRule;
	}

	/**
	 * @param businessRule
	 *            the businessRule to set
	 */
	public void setBusinessRule(String businessRule) {
		this.businessRule = businessRule.trim();
	}

	/**
	 * @return the tgtColumnKeyFlag
	 */
	@XmlElement(name = "TgtColumnKeyFlag")
	public String getTgtColumnKeyFlag() {
		return tgtColumnKeyFlag;
	}

	/**
	 * @param tgtColumnKeyFlag
	 *            the tgtColumnKeyFlag to set
	 */
	public void setTgtColumnKeyFlag(String tgtColumnKeyFlag) {
		this.tgtColumnKeyFlag = tgtColumnKeyFlag.trim();
	}

	/**
	 * @param tgtColumnDesc
	 *            the tgtColumnDesc to set
	 */
	public void setTgtColumnDesc(String tgtColumnDesc) {
		this.tgtColumnDesc = tgtColumnDesc.trim();
	}

	/**
	 * @return the tgtColumnDesc
	 */
	@XmlElement(name = "TgtColumnDesc")
	public String getTgtColumnDesc() {
		return tgtColumnDesc;
	}

	/**
	 * @return the tgtTableName
	 */
	@XmlElement(name = "TgtTableName")
	public String getTgtTableName() {
		return tgtTableName;
	}

	public void setTgtTableName(String tgtTableName) {
		this.tgtTableName = tgtTableName.trim();
	}

	@XmlElement(name = "TgtColumnName")
	public String getTgtColumnName() {
		return tgtColumnName;
	}

	public void setTgtColumnName(String tgtColumnName) {
		this.tgtColumnName = tgtColumnName.trim();
	}

	// Written as TgtColumnNameDatatype, which does not follow the property name, so XML readers
	// must use that tag.
	@XmlElement(name = "TgtColumnNameDatatype")
	public String getTgtColumnDatatype() {
		return tgtColumnDatatype;
	}

	// Converted through the data type map when it has an entry
	public void setTgtColumnDatatype(String tgtColumnDatatype) {

		// The lookup uses the untrimmed argument, so " int " matches only a key with those same
		// spaces. A null argument returns null here, then fails at trim with NullPointerException.
		String convertedDataType = dataTypeConversionMap.get(tgtColumnDatatype);

		// If the map holds "A" -> "B", passing "A" stores "B"; passing "C", which has no entry,
		// stores "C".
		tgtColumnDatatype = (convertedDataType == null) ? tgtColumnDatatype : convertedDataType;

		this.tgtColumnDatatype = tgtColumnDatatype.trim();
	}

	@XmlElement(name = "TgtColumnNullableFlag")
	public String getTgtColumnNullableFlag() {
		return tgtColumnNullableFlag;
	}

	public void setTgtColumnNullableFlag(String tgtColumnNullableFlag) {
		this.tgtColumnNullableFlag = tgtColumnNullableFlag.trim();
	}

	// Precision is written under TgtColumnprec, with a lower-case prec, not TgtColumnPrecision.
	@XmlElement(name = "TgtColumnprec")
	public String getTgtColumnPrecision() {
		return tgtColumnPrecision;
	}

	public void setTgtColumnPrecision(String tgtColumnPrecision) {
		this.tgtColumnPrecision = tgtColumnPrecision.trim();
	}

	@XmlElement(name = "TgtColumnScale")
	public String getTgtColumnScale() {
		return tgtColumnScale;
	}

	public void setTgtColumnScale(String tgtColumnScale) {
		this.tgtColumnScale = tgtColumnScale.trim();
	}
}
