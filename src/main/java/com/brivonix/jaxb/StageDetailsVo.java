package com.brivonix.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * Element order on output follows this list, so a new property must be added both here and as an
 * annotated getter.
 */
@XmlType(name = "", propOrder = { "srcStageName", "srcColumnType", "tgtStageName", "tgtColumnType", "srcStageType", "tgtStageType", "srcServerType11", "tgtServerType11", "srcServerProps", "tgtServerProps", "stageTypes", "srcServerType", "tgtServerType"})

@XmlAccessorType(XmlAccessType.PROPERTY)
public class StageDetailsVo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String srcStageName;
	private String srcColumnType;
	private String tgtStageName;
	private String tgtColumnType;
	private String srcStageType;
	private String tgtStageType;
	// Kept as separate properties from srcServerType and tgtServerType; both pairs are written to
	// the XML.
	private String srcServerType11;
	private String tgtServerType11;
	// Nested element; a null value omits SrcServerProps from the output.
	private SrcServerPropsVo srcServerProps;
	private TgtServerPropsVo tgtServerProps;
	private String stageTypes;
	private String srcServerType;
	private String tgtServerType;

	
	/**
	 * @return the srcStageName
	 */
	@XmlElement(name = "SrcStageName")
	public String getSrcStageName() {
		return srcStageName;
	}

	/**
	 * @param srcStageName the srcStageName to set
	 */
	public void setSrcStageName(String srcStageName) {
		this.srcStageName = srcStageName;
	}

	/**
	 * @return the srcColumnType
	 */
	@XmlElement(name = "SrcColumnType")
	public String getSrcColumnType() {
		return srcColumnType;
	}

	/**
	 * @param srcColumnType the srcColumnType to set
	 */
	public void setSrcColumnType(String srcColumnType) {
		this.srcColumnType = srcColumnType;
	}

	/**
	 * @return the tgtStageName
	 */
	@XmlElement(name = "TgtStageName")
	public String getTgtStageName() {
		return tgtStageName;
	}

	/**
	 * @param tgtStageName the tgtStageName to set
	 */
	public void setTgtStageName(String tgtStageName) {
		this.tgtStageName = tgtStageName;
	}

	/**
	 * @return the tgtColumnType
	 */
	@XmlElement(name = "TgtColumnType")
	public String getTgtColumnType() {
		return tgtColumnType;
	}

	/**
	 * @param tgtColumnType the tgtColumnType to set
	 */
	public void setTgtColumnType(String tgtColumnType) {
		this.tgtColumnType = tgtColumnType;
	}

	/**
	 * @return the srcStageType
	 */
	@XmlElement(name = "SrcStageType")
	public String getSrcStageType() {
		return srcStageType;
	}

	/**
	 * @param srcStageType the srcStageType to set
	 */
	public void setSrcStageType(String srcStageType) {
		this.srcStageType = srcStageType;
	}

	/**
	 * @return the tgtStageType
	 */
	@XmlElement(name = "TgtStageType")
	public String getTgtStageType() {
		return tgtStageType;
	}

	/**
	 * @param tgtStageType the tgtStageType to set
	 */
	public void setTgtStageType(String tgtStageType) {
		this.tgtStageType = tgtStageType;
	}

	/**
	 * @return the srcServerType11
	 */
	@XmlElement(name = "SrcServerType11")
	public String getSrcServerType11() {
		return srcServerType11;
	}

	/**
	 * @param srcServerType11 the srcServerType11 to set
	 */
	public void setSrcServerType11(String srcServerType11) {
		this.srcServerType11 = srcServerType11;
	}

	/**
	 * @return the tgtServerType11
	 */
	@XmlElement(name = "TgtServerType11")
	public String getTgtServerType11() {
		return tgtServerType11;
	}

	/**
	 * @param tgtServerType11 the tgtServerType11 to set
	 */
	public void setTgtServerType11(String tgtServerType11) {
		this.tgtServerType11 = tgtServerType11;
	}

	/**
	 * @return the srcServerProps
	 */
	@XmlElement(name = "SrcServerProps")
	public SrcServerPropsVo getSrcServerProps() {
		return srcServerProps;
	}

	/**
	 * @param srcServerProps the srcServerProps to set
	 */
	public void setSrcServerProps(SrcServerPropsVo srcServerProps) {
		this.srcServerProps = srcServerProps;
	}

	/**
	 * @return the tgtServerProps
	 */
	@XmlElement(name = "TgtServerProps")
	public TgtServerPropsVo getTgtServerProps() {
		return tgtServerProps;
	}

	/**
	 * @param tgtServerProps the tgtServerProps to set
	 */
	public void setTgtServerProps(TgtServerPropsVo tgtServerProps) {
		this.tgtServerProps = tgtServerProps;
	}

	/**
	 * @return the stageTypes
	 */
	@XmlElement(name = "StageTypes")
	public String getStageTypes() {
		return stageTypes;
	}

	/**
	 * @param stageTypes the stageTypes to set
	 */
	public void setStageTypes(String stageTypes) {
		this.stageTypes = stageTypes;
	}

	/**
	 * @return the srcServerType
	 */
	@XmlElement(name = "SrcServerType")
	public String getSrcServerType() {
		return srcServerType;
	}

	/**
	 * @param srcServerType the srcServerType to set
	 */
	public void setSrcServerType(String srcServerType) {
		this.srcServerType = srcServerType;
	}

	/**
	 * @return the tgtServerType
	 */
	@XmlElement(name = "TgtServerType")
	public String getTgtServerType() {
		return tgtServerType;
	}

	/**
	 * @param tgtServerType the tgtServerType to set
	 */
	public void setTgtServerType(String tgtServerType) {
		this.tgtServerType = tgtServerType;
	}
	
}
