/*
 * Root object for a Mapping-Specifications XML document, holding map details, stage details,
 * repeated source, target and transformation entries, and several SQL strings. JAXB binds it
 * through getter/setter pairs and writes the children in propOrder sequence. Setting the user SQL
 * also writes it into the mapping's source extract query, so the mapping details must already be
 * set for that copy to happen.
 */
package com.brivonix.InformaticaJAXB;

import com.brivonix.mappingmanager.vo.MappingVo;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This root name matches the QName in ObjectFactory; keep both in step so that the class
 * annotation and the factory's JAXBElement produce the same root element.
 */
@XmlRootElement(name="Mapping-Specifications")
@XmlType(name="", propOrder = {"mappingVo","stageDetailsVo","sourceVo", "targetVo","userSQL","tgtInsertSQL","tgtUpdateSQL","tgtDeleteSQL", "tgtDDLSQL","transvo"})
@XmlAccessorType(XmlAccessType.PROPERTY)
public class MappingSpecificationListVoInformatica implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private MappingVo mappingVo;
	private StageDetailsVo stageDetailsVo;
	// Each list entry becomes its own repeated child element on output; a null list writes no
	// elements for it.
	private List<SourceVo> sourceVo;
	private List<TargetVo> targetVo;
	// One Transformation element is written for each entry, after all the SQL elements.
	private List<InformaticaTransformationVo> transvo;
	private String userSQL;
	private String tgtInsertSQL;
	private String tgtUpdateSQL;
	private String tgtDeleteSQL;
	private String tgtDDLSQL;

	
	@XmlElement(name="Map-Details")
	public MappingVo getMappingVo() {
		return mappingVo;
	}

	public void setMappingVo(MappingVo mappingVo) {
		this.mappingVo = mappingVo;
	}
	@XmlElement(name="Stage-Details")
	public StageDetailsVo getStageDetailsVo() {
		return stageDetailsVo;
	}

	public void setStageDetailsVo(StageDetailsVo stageDetailsVo) {
		this.stageDetailsVo = stageDetailsVo;
	}
	@XmlElement(name="USERSQL")
	public String getUserSQL() {
		return userSQL;
	}
// Calling setMappingVo after this does not repeat the copy, so a mapping set later keeps whatever
// extract query it already had.
public void setUserSQL(String userSQL){
	this.userSQL =userSQL;
	// Copies the user SQL into the mapping's source extract query. If mappingVo is not yet set,
	// only the user SQL is stored. When unmarshalling, Map-Details comes
	// first in propOrder, so it is normally set before USERSQL.
	if (this.mappingVo != null) {
		this.mappingVo.setSourceExtractQuery(userSQL);
	}
}
@XmlElement(name="TgtInsertSQL")
public String getTgtInsertSQL() {
	return tgtInsertSQL;
}

public void setTgtInsertSQL(String tgtInsertSQL) {
	this.tgtInsertSQL = tgtInsertSQL;
}
@XmlElement(name="TgtUpdateSQL")
public String getTgtUpdateSQL() {
	return tgtUpdateSQL;
}

public void setTgtUpdateSQL(String tgtUpdateSQL) {
	this.tgtUpdateSQL = tgtUpdateSQL;
}
@XmlElement(name="TgtDeleteSQL")
public String getTgtDeleteSQL() {
	return tgtDeleteSQL;
}

public void setTgtDeleteSQL(String tgtDeleteSQL) {
	this.tgtDeleteSQL = tgtDeleteSQL;
}
@XmlElement(name="TgtDDLSQL")
public String getTgtDDLSQL() {
	return tgtDDLSQL;
}

public void setTgtDDLSQL(String tgtDDLSQL) {
	this.tgtDDLSQL = tgtDDLSQL;
}
	
	@XmlElement(name="SourceColumns")
	public List<SourceVo> getSourceVo() {
		return sourceVo;
	}

	public void setSourceVo(List<SourceVo> sourceVo) {
		this.sourceVo = sourceVo;
	}

	@XmlElement(name="TargetColumns")
	public List<TargetVo> getTargetVo() {
		return targetVo;
	}

	public void setTargetVo(List<TargetVo> targetVo) {
		this.targetVo = targetVo;
	}

	
	@XmlElement(name="Transformation")
	public List<InformaticaTransformationVo> getTransvo() {
		return transvo;
	}

	public void setTransvo(List<InformaticaTransformationVo> transvo) {
		this.transvo = transvo;
	}

	
	
}
