package com.brivonix.jaxb;

import com.brivonix.mappingmanager.vo.MappingVo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.List;

/**
 * Root element of the marshalled document; the child elements are written in the propOrder
 * sequence below, so a renamed property must be renamed there too or JAXB rejects the class.
 */
@XmlRootElement(name="Mapping-Specifications")
@XmlType(name="", propOrder = { "mappingVo", "stageDetailsVo", "sourceVo", "targetVo", "userSQL", "sqlReference", "tgtInsertSQL", "tgtUpdateSQL", "tgtDeleteSQL", "tgtDDLSQL" })

@XmlAccessorType(XmlAccessType.PROPERTY)
public class MappingSpecificationListVo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private MappingVo mappingVo;
	
	private StageDetailsVo stageDetailsVo;
	
	private List<SourceVo> sourceVo;
	
	private List<TargetVo> targetVo;
	
	private String userSQL;
	
	private String sqlReference;
	
	private String tgtInsertSQL;
	
	private String tgtUpdateSQL;
	
	private String tgtDeleteSQL;
	
	private String tgtDDLSQL;
	
	/**
	 * @return the mappingVo
	 */
	@XmlElement(name = "Map-Details")
	public MappingVo getMappingVo() {
		return mappingVo;
	}

	/**
	 * @param mappingVo the mappingVo to set
	 */
	public void setMappingVo(MappingVo mappingVo) {
		this.mappingVo = mappingVo;
	}

	/**
	 * @return the stageDetailsVo
	 */
	@XmlElement(name = "Stage-Details")
	public StageDetailsVo getStageDetailsVo() {
		return stageDetailsVo;
	}

	/**
	 * @param stageDetailsVo the stageDetailsVo to set
	 */
	public void setStageDetailsVo(StageDetailsVo stageDetailsVo) {
		this.stageDetailsVo = stageDetailsVo;
	}

	

	/**
	 * @return the userSQL
	 */
	@XmlElement(name = "USERSQL")
	public String getUserSQL() {
		return userSQL;
	}

	/**
	 * @param userSQL the userSQL to set
	 */
	public void setUserSQL(String userSQL) {
		this.userSQL = userSQL;
	}

	/**
	 * @return the sqlReference
	 */
	@XmlElement(name = "SqlReference")
	public String getSqlReference() {
		return sqlReference;
	}

	/**
	 * @param sqlReference the sqlReference to set
	 */
	public void setSqlReference(String sqlReference) {
		this.sqlReference = sqlReference;
	}

	/**
	 * @return the tgtInsertSQL
	 */
	@XmlElement(name = "TgtInsertSQL")
	public String getTgtInsertSQL() {
		return tgtInsertSQL;
	}

	/**
	 * @param tgtInsertSQL the tgtInsertSQL to set
	 */
	public void setTgtInsertSQL(String tgtInsertSQL) {
		this.tgtInsertSQL = tgtInsertSQL;
	}

	/**
	 * @return the tgtUpdateSQL
	 */
	@XmlElement(name = "TgtUpdateSQL")
	public String getTgtUpdateSQL() {
		return tgtUpdateSQL;
	}

	/**
	 * @param tgtUpdateSQL the tgtUpdateSQL to set
	 */
	public void setTgtUpdateSQL(String tgtUpdateSQL) {
		this.tgtUpdateSQL = tgtUpdateSQL;
	}

	/**
	 * @return the tgtDeleteSQL
	 */
	@XmlElement(name = "TgtDeleteSQL")
	public String getTgtDeleteSQL() {
		return tgtDeleteSQL;
	}

	/**
	 * @param tgtDeleteSQL the tgtDeleteSQL to set
	 */
	public void setTgtDeleteSQL(String tgtDeleteSQL) {
		this.tgtDeleteSQL = tgtDeleteSQL;
	}

	/**
	 * @return the tgtDDLSQL
	 */
	@XmlElement(name = "TgtDDLSQL")
	public String getTgtDDLSQL() {
		return tgtDDLSQL;
	}

	/**
	 * @param tgtDDLSQL the tgtDDLSQL to set
	 */
	public void setTgtDDLSQL(String tgtDDLSQL) {
		this.tgtDDLSQL = tgtDDLSQL;
	}

	/**
	 * @return the sourceVo
	 */
	@XmlElement(name = "SourceColumns")
	public List<SourceVo> getSourceVo() {
		return sourceVo;
	}

	/**
	 * @param sourceVo the sourceVo to set
	 */
	public void setSourceVo(List<SourceVo> sourceVo) {
		this.sourceVo = sourceVo;
	}

	/**
	 * @return the targetVo
	 */
	@XmlElement(name = "TargetColumns")
	public List<TargetVo> getTargetVo() {
		return targetVo;
	}

	/**
	 * @param targetVo the targetVo to set
	 */
	public void setTargetVo(List<TargetVo> targetVo) {
		this.targetVo = targetVo;
	}

	
	
}
