/*
 * Groups the source and target stage settings of a mapping: names, column types, stage types, two
 * sets of server-type strings, a combined stage-types string and a nested server-properties object
 * for each side. JAXB binds every value through a getter/setter pair, and each nested object is
 * written as a child element with its own structure. Each setter only stores its argument, so
 * nothing here checks that the source and target values agree.
 */
package com.brivonix.InformaticaJAXB;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The order interleaves source and target values instead of grouping them by side, and it places
 * StageTypes and the plain server types after the nested properties. The thirteen names must cover
 * all thirteen bound properties, or JAXB rejects the class.
 */
@XmlType(name = "", propOrder = { "srcStageName", "srcColumnType",
		"tgtStageName", "tgtColumnType", "srcStageType", "tgtStageType",
		"srcServerType11", "tgtServerType11", "srcServerProps",
		"tgtServerProps", "stageTypes", "srcServerType", "tgtServerType" })
@XmlAccessorType(XmlAccessType.PROPERTY)
public class StageDetailsVo implements Serializable{

	private static final long serialVersionUID = 1L;

	private String srcStageName;
	private String srcColumnType;
	private String tgtStageName;
	private String tgtColumnType;
	private String srcStageType;
	private String tgtStageType;
	// SrcServerType11 and SrcServerType are separate fields and separate elements, so setting one
	// never changes the other.
	private String srcServerType11;
	private String tgtServerType11;
	// Nested objects rather than strings; a null value writes no SrcServerProps or TgtServerProps
	// element.
	private SrcServerPropsVo srcServerProps;
	private TgtServerPropsVo tgtServerProps;
	// Stored as one string; any splitting of several stage types is not done in this class.
	private String stageTypes;
	private String srcServerType;
	private String tgtServerType;

	@XmlElement(name="SrcStageName")
	public String getSrcStageName() {
		return srcStageName;
	}

	public void setSrcStageName(String srcStageName) {
		this.srcStageName = srcStageName;
	}
	@XmlElement(name="SrcColumnType")
	public String getSrcColumnType() {
		return srcColumnType;
	}

	public void setSrcColumnType(String srcColumnType) {
		this.srcColumnType = srcColumnType;
	}
	@XmlElement(name="TgtStageName")
	public String getTgtStageName() {
		return tgtStageName;
	}

	public void setTgtStageName(String tgtStageName) {
		this.tgtStageName = tgtStageName;
	}

	@XmlElement(name="TgtColumnType")
	public String getTgtColumnType() {
		return tgtColumnType;
	}

	public void setTgtColumnType(String tgtColumnType) {
		this.tgtColumnType = tgtColumnType;
	}

	@XmlElement(name="SrcStageType")
	public String getSrcStageType() {
		return srcStageType;
	}

	public void setSrcStageType(String srcStageType) {
		this.srcStageType = srcStageType;
	}

	@XmlElement(name="TgtStageType")
	public String getTgtStageType() {
		return tgtStageType;
	}

	public void setTgtStageType(String tgtStageType) {
		this.tgtStageType = tgtStageType;
	}

	@XmlElement(name="SrcServerType11")
	public String getSrcServerType11() {
		return srcServerType11;
	}

	public void setSrcServerType11(String srcServerType11) {
		this.srcServerType11 = srcServerType11;
	}

	@XmlElement(name="TgtServerType11")
	public String getTgtServerType11() {
		return tgtServerType11;
	}

	public void setTgtServerType11(String tgtServerType11) {
		this.tgtServerType11 = tgtServerType11;
	}

	// Written after both ...ServerType11 elements and before TgtServerProps, following propOrder.
	@XmlElement(name="SrcServerProps")
	public SrcServerPropsVo getSrcServerProps() {
		return srcServerProps;
	}

	public void setSrcServerProps(SrcServerPropsVo srcServerProps) {
		this.srcServerProps = srcServerProps;
	}

	@XmlElement(name="TgtServerProps")
	public TgtServerPropsVo getTgtServerProps() {
		return tgtServerProps;
	}

	public void setTgtServerProps(TgtServerPropsVo tgtServerProps) {
		this.tgtServerProps = tgtServerProps;
	}

	// StageTypes comes after both server-property objects in the output.
	@XmlElement(name="StageTypes")
	public String getStageTypes() {
		return stageTypes;
	}

	public void setStageTypes(String stageTypes) {
		this.stageTypes = stageTypes;
	}

	// Written after StageTypes, near the end of the sequence, and not beside SrcServerType11.
	@XmlElement(name="SrcServerType")
	public String getSrcServerType() {
		return srcServerType;
	}

	public void setSrcServerType(String srcServerType) {
		this.srcServerType = srcServerType;
	}

	// TgtServerType is always the last child element of Stage-Details.
	@XmlElement(name="TgtServerType")
	public String getTgtServerType() {
		return tgtServerType;
	}

	public void setTgtServerType(String tgtServerType) {
		this.tgtServerType = tgtServerType;
	}
	
}
