package com.brivonix.jaxb;

import com.brivonix.util.ApplicationUtil;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Element order on output follows this list; every annotated getter must appear here.
 */
@XmlType(name = "", propOrder = { "sourceSystemName", "sourceEnvName", "srcTableName", "srcColumnName", "srcColumnDatatype", "srcColumnNullableFlag", "srcColumnPrecision", "srcColumnScale", "srcColumnLength", "srcColumnDesc", "srcColumnKeyFlag", "lookupOn","transLookupCondition", "srcColumnDef", "srcLinkName" })

@XmlAccessorType(XmlAccessType.PROPERTY)
public class SourceVo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Loaded once when the class is first used and shared by every instance; if the load throws,
	// the class fails to initialise and no SourceVo can be created.
	private static HashMap<String, String> dataTypeConversionMap = ApplicationUtil.loadDataTypeConversionMap("SqlServer");
	
	private String sourceSystemName;
	private String sourceEnvName;
	private String srcTableName;
	private String srcColumnName;
	private String srcColumnDatatype;
	private String srcColumnNullableFlag;
	private String srcColumnPrecision;
	private String srcColumnScale;
	private String srcColumnLength;
	private String srcColumnDesc;
	private String srcColumnKeyFlag;
	private String lookupOn;
	private String transLookupCondition;
	private String srcColumnDef;
	private String srcLinkName;

	/**
	 * @return the sourceSystemName
	 */
	@XmlElement(name = "SourceSystemName")
	public String getSourceSystemName() {
		return sourceSystemName;
	}

	/**
	 * @param sourceSystemName the sourceSystemName to set
	 */
	public void setSourceSystemName(String sourceSystemName) {
		this.sourceSystemName = sourceSystemName;
	}

	/**
	 * @return the sourceEnvName
	 */
	@XmlElement(name = "SourceEnvName")
	public String getSourceEnvName() {
		return sourceEnvName;
	}

	/**
	 * @param sourceEnvName the sourceEnvName to set
	 */
	public void setSourceEnvName(String sourceEnvName) {
		this.sourceEnvName = sourceEnvName;
	}

	@XmlElement(name = "SrcLinkName")
	public String getSrcLinkName() {
		// Trims on read, unlike the other fields, which trim on write; a null link name is
		// returned as null, so the element is left out of the output.
		return srcLinkName == null ? null : srcLinkName.trim();
	}

	/**
	 * @param srcLinkName
	 *            the srcLinkName to set
	 */
	public void setSrcLinkName(String srcLinkName) {
		this.srcLinkName = srcLinkName;
	}

	
	
	/**
	 * @return the srcColumnDef
	 */
	@XmlElement(name = "SrcColumnDef")
	public String getSrcColumnDef() {
		return srcColumnDef;
	}

	/**
	 * @param srcColumnDef
	 *            the srcColumnDef to set
	 */
	public void setSrcColumnDef(String srcColumnDef) {
		// Setters that trim throw NullPointerException on null input, so an unmarshalled element
		// must not be nil.
		this.srcColumnDef = srcColumnDef.trim();
	}


	
	@XmlElement(name="LookUpOn")
	public String getLookupOn() {
		return this.lookupOn;
	}
	
	/**
	 * @param lookupOn
	 *            the lookupOn to set
	 */
	public void setLookupOn(String lookupOn) {
		this.lookupOn = lookupOn.trim();
	}
	
	/**
	 * @return the transLookupCondition
	 */
	@XmlElement(name = "TransLookupCondition")
	public String getTransLookupCondition() {
		return transLookupCondition;
	}

	/**
	 * @param transLookupCondition
	 *            the transLookupCondition to set
	 */
	public void setTransLookupCondition(String transLookupCondition) {
		this.transLookupCondition = transLookupCondition.trim();
	}
	
	
	/**
	 * @return the srcColumnKeyFlag
	 */
	@XmlElement(name = "SrcColumnKeyFlag")
	public String getSrcColumnKeyFlag() {
		return srcColumnKeyFlag;
	}

	/**
	 * @param srcColumnKeyFlag
	 *            the srcColumnKeyFlag to set
	 */
	public void setSrcColumnKeyFlag(String srcColumnKeyFlag) {
		this.srcColumnKeyFlag = srcColumnKeyFlag.trim();
	}

	/**
	 * @param srcColumnDesc
	 *            the srcColumnDesc to set
	 */
	public void setSrcColumnDesc(String srcColumnDesc) {
		this.srcColumnDesc = srcColumnDesc.trim();
	}

	/**
	 * @return the srcColumnDesc
	 */
	@XmlElement(name = "SrcColumnDesc")
	public String getSrcColumnDesc() {
		return srcColumnDesc;
	}

	@XmlElement(name = "SrcTableName")
	public String getSrcTableName() {
		return srcTableName;
	}

	/**
	 * @param srcTableName
	 *            the srcTableName to set
	 */
	public void setSrcTableName(String srcTableName) {
		this.srcTableName = srcTableName.trim();
	}

	@XmlElement(name = "SrcColumnName")
	public String getSrcColumnName() {
		return srcColumnName;
	}

	/**
	 * @param srcColumnName
	 *            the srcColumnName to set
	 */
	public void setSrcColumnName(String srcColumnName) {
		this.srcColumnName = srcColumnName.trim();
	}

	@XmlElement(name = "SrcColumnDatatype")
	public String getSrcColumnDatatype() {
		return srcColumnDatatype;
	}

	/**
	 * @param srcColumnDatatype
	 *            the srcColumnDatatype to set, converted through the data type map when it has an entry
	 */
	public void setSrcColumnDatatype(String srcColumnDatatype) {

		// The raw type name is the lookup key, before trimming, so " int" and "int" are looked up
		// as different keys.
		String convertedDataType = dataTypeConversionMap.get(srcColumnDatatype);

		// A type with no map entry is kept as given; for example, a mapped key is replaced by its
		// value, while an unmapped one passes through unchanged.
		srcColumnDatatype = (convertedDataType == null) ? srcColumnDatatype : convertedDataType;
		
		// Trims whichever value was chosen, including a value taken from the map.
		this.srcColumnDatatype = srcColumnDatatype.trim();
	}

	@XmlElement(name = "SrcColumnNullableFlag")
	public String getSrcColumnNullableFlag() {
		return srcColumnNullableFlag;
	}

	/**
	 * @param srcColumnNullableFlag
	 *            the srcColumnNullableFlag to set
	 */
	public void setSrcColumnNullableFlag(String srcColumnNullableFlag) {
		this.srcColumnNullableFlag = srcColumnNullableFlag.trim();
	}

	@XmlElement(name = "SrcColumnPrecision")
	public String getSrcColumnPrecision() {
		return srcColumnPrecision;
	}

	/**
	 * @param srcColumnPrecision
	 *            the srcColumnPrecision to set
	 */
	public void setSrcColumnPrecision(String srcColumnPrecision) {
		this.srcColumnPrecision = srcColumnPrecision.trim();
	}

	@XmlElement(name = "SrcColumnScale")
	public String getSrcColumnScale() {
		return srcColumnScale;
	}

	/**
	 * @param srcColumnScale
	 *            the srcColumnScale to set
	 */
	public void setSrcColumnScale(String srcColumnScale) {
		this.srcColumnScale = srcColumnScale.trim();
	}

	@XmlElement(name = "SrcColumnLength")
	public String getSrcColumnLength() {
		return srcColumnLength;
	}
	/**
	 * @param srcColumnLength
	 *            the srcColumnLength to set
	 */
	public void setSrcColumnLength(String srcColumnLength) {
		this.srcColumnLength = srcColumnLength.trim();
	}
}
