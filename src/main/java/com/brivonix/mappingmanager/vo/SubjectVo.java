/*
 * Holds one subject record as a mutable bean of string fields: identifiers, project details,
 * fifteen open user fields, audit stamps and a parent path, plus a list of MappingVo. JAXB binds
 * it through getter/setter properties, so only the description, the user fields, the two date-time
 * values and the parent path reach XML, because every other getter is marked XmlTransient. Callers
 * fill it through setters after the no-argument constructor, which JAXB also needs to create
 * instances when unmarshalling. toString gives a one-line text dump of most fields.
 */
package com.brivonix.mappingmanager.vo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.List;

/**
 * propOrder fixes the element sequence when marshalling and must name every non-transient
 * property; a new unannotated getter/setter pair left out of this list makes JAXB reject the class
 * when the context is built. The empty name makes this an anonymous XML type.
 */
@XmlType(name = "", propOrder = { "subDesc", "subUserField1", "subUserField2", "subUserField3", "subUserField4",
		"subUserField5", "subUserField6", "subUserField7", "subUserField8", "subUserField9", "subUserField10",
		"subUserField11", "subUserField12", "subUserField13", "subUserField14", "subUserField15",
		"createDateTime", "lastUpdateDateTime", "parentPath" })
@XmlAccessorType(XmlAccessType.PROPERTY)
public class SubjectVo implements Serializable {

	// Java serialization checks this value when reading a stream; while it stays the same, a
	// stream written with a different field set still loads, and fields the stream lacks stay
	// null.
	private static final long serialVersionUID = 1L;
	
	// Has no XML annotation, so under PROPERTY access it is bound as element parentPath, the last
	// one in propOrder.
	public String getParentPath() {
		return parentPath;
	}
	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
	}
	// Package-private, so code in the same package can read or write these directly without going
	// through the setters.
	String subId,  projId, subName, subDesc, 
	 subOrder, addFlag, changedDesc, parentSubId, mapId, parentPath;
	// Fifteen open string slots whose meaning the class leaves to callers; none is checked or
	// trimmed.
	String subUserField1, subUserField2, subUserField3, subUserField4, subUserField5, subUserField6, subUserField7,
	subUserField8, subUserField9, subUserField10, subUserField11, subUserField12, subUserField13, subUserField14, subUserField15;
	
	// The two date-time values are plain strings, so no format is parsed or enforced here;
	// createdBy, lastUpdatedBy, projName and projDesc are transient for XML.
	String createdBy, createDateTime, lastUpdatedBy, lastUpdateDateTime, projName, projDesc;
	// XmlTransient is used to ignore the fields while using JAXB		
	List<MappingVo> listSubMapVo;
	// Separate from parentSubId: each has its own accessor and neither is derived from the other,
	// and toString prints parentId but not parentSubId.
	String parentId;
	
	// Sets each listed field to null explicitly; parentId and listSubMapVo are not listed but also
	// start null as Java field defaults, so a fresh instance marshals with every bound element
	// absent.
	public SubjectVo() {
		subId = null;
		projId = null;
		projName = null;
		projDesc = null;
		subName = null;
		subDesc = null;
		addFlag = null;
		changedDesc = null;
		parentSubId = null;
		mapId = null;
		subUserField1 = null;
		subUserField2 = null;
		subUserField3 = null;
		subUserField4 = null;
		subUserField5 = null;
		subUserField6 = null;
		subUserField7 = null;
		subUserField8 = null;
		subUserField9 = null;
		subUserField10 = null;
		subUserField11 = null;
		subUserField12 = null;
		subUserField13 = null;
		subUserField14 = null;
		subUserField15 = null;
		createdBy = null;
		createDateTime = null;
		lastUpdatedBy = null;
		lastUpdateDateTime = null;
		parentPath = null;
		subOrder = null;
	}
	
	
	// Kept out of XML, so a marshalled subject carries no mappings; the list is stored and
	// returned as the same reference, so changes a caller makes to it show through this object.
	@XmlTransient
	public List<MappingVo> getListSubMapVo() {
		return listSubMapVo;
	}
	public void setListSubMapVo(List<MappingVo> listSubMapVo) {
		this.listSubMapVo = listSubMapVo;
	}
	
	@XmlTransient
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	
	@XmlTransient
	public String getSubId() {
		return subId;
	}
	public void setSubId(String subId) {
		this.subId = subId;
	}
	@XmlTransient
	public String getSubName() {
		return subName;
	}
	public void setSubName(String subName) {
		this.subName = subName;
	}
	
	// Writes the same subId field as setSubId; either spelling may be called and the last call
	// wins.
	public void setsubId(String subId) {
		this.subId = subId;
	}
	
	@XmlTransient
	public String getParentSubId() {
		return parentSubId;
	}
	public void setParentSubId(String pSubId) {
		this.parentSubId = pSubId;
	}
	
	@XmlTransient
	public String getProjId() {
		return projId;
	}
	public void setProjId(String projId) {
		this.projId = projId;
	}
	// Writes the same subName field as setSubName; the last call wins.
	public void setsubName(String subName) {
		this.subName = subName;
	}
	// Marshalled as element subdescription; the property itself is still named subDesc, as
	// propOrder expects, because JAXB derives that name from the getter.
	@XmlElement(name = "subdescription")
	public String getsubDesc() {
		return subDesc;
	}
	public void setsubDesc(String subDesc) {
		this.subDesc = subDesc;
	}
	
	@XmlTransient
	public String getProjName() {
		return projName;
	}
	public void setProjName(String projName) {
		this.projName = projName;
	}
	@XmlTransient
	public String getProjDesc() {
		return projDesc;
	}
	public void setProjDesc(String projDesc) {
		this.projDesc = projDesc;
	}
	
	
	@XmlTransient
	public String getAddFlag() {
		return addFlag;
	}
	public void setAddFlag(String addFlag) {
		this.addFlag = addFlag;
	}
	@XmlTransient
	public String getChangedDesc() {
		return changedDesc;
	}
	public void setChangedDesc(String changedDesc) {
		this.changedDesc = changedDesc;
	}
	
	// The fifteen user fields are marshalled under their own names, in the order given by
	// propOrder.
	@XmlElement(name = "subUserField1")
	public String getSubUserField1() {
		return subUserField1;
	}
	public void setSubUserField1(String subUserField1) {
		this.subUserField1 = subUserField1;
	}
	
	@XmlElement(name = "subUserField2")
	public String getSubUserField2() {
		return subUserField2;
	}
	public void setSubUserField2(String subUserField2) {
		this.subUserField2 = subUserField2;
	}
	
	@XmlElement(name = "subUserField3")
	public String getSubUserField3() {
		return subUserField3;
	}
	public void setSubUserField3(String subUserField3) {
		this.subUserField3 = subUserField3;
	}
	
	@XmlElement(name = "subUserField4")
	public String getSubUserField4() {
		return subUserField4;
	}
	public void setSubUserField4(String subUserField4) {
		this.subUserField4 = subUserField4;
	}
	
	@XmlElement(name = "subUserField5")
	public String getSubUserField5() {
		return subUserField5;
	}
	public void setSubUserField5(String subUserField5) {
		this.subUserField5 = subUserField5;
	}
	
	@XmlElement(name = "subUserField6")
	public String getSubUserField6() {
		return subUserField6;
	}
	public void setSubUserField6(String subUserField6) {
		this.subUserField6 = subUserField6;
	}
	
	@XmlElement(name = "subUserField7")
	public String getSubUserField7() {
		return subUserField7;
	}
	public void setSubUserField7(String subUserField7) {
		this.subUserField7 = subUserField7;
	}
	
	@XmlElement(name = "subUserField8")
	public String getSubUserField8() {
		return subUserField8;
	}
	public void setSubUserField8(String subUserField8) {
		this.subUserField8 = subUserField8;
	}
	
	@XmlElement(name = "subUserField9")
	public String getSubUserField9() {
		return subUserField9;
	}
	public void setSubUserField9(String subUserField9) {
		this.subUserField9 = subUserField9;
	}
	
	@XmlElement(name = "subUserField10")
	public String getSubUserField10() {
		return subUserField10;
	}
	public void setSubUserField10(String subUserField10) {
		this.subUserField10 = subUserField10;
	}
	
	@XmlElement(name = "subUserField11")
	public String getSubUserField11() {
		return subUserField11;
	}
	public void setSubUserField11(String subUserField11) {
		this.subUserField11 = subUserField11;
	}
	
	@XmlElement(name = "subUserField12")
	public String getSubUserField12() {
		return subUserField12;
	}
	public void setSubUserField12(String subUserField12) {
		this.subUserField12 = subUserField12;
	}
	
	@XmlElement(name = "subUserField13")
	public String getSubUserField13() {
		return subUserField13;
	}
	public void setSubUserField13(String subUserField13) {
		this.subUserField13 = subUserField13;
	}
	
	@XmlElement(name = "subUserField14")
	public String getSubUserField14() {
		return subUserField14;
	}
	public void setSubUserField14(String subUserField14) {
		this.subUserField14 = subUserField14;
	}
	
	@XmlElement(name = "subUserField15")
	public String getSubUserField15() {
		return subUserField15;
	}
	public void setSubUserField15(String subUserField15) {
		this.subUserField15 = subUserField15;
	}
	
	@XmlTransient
	public String getMapId() {
		return mapId;
	}
	@XmlTransient
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	
	// The creation time goes to XML as element modifieddate and the last-update time, below, as
	// modifiedtime, so readers of the XML must map them back under those names.
	@XmlElement(name = "modifieddate")
	public String getCreateDateTime() {
		return createDateTime;
	}
	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}
	
	@XmlTransient
	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}
	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}
	@XmlElement(name = "modifiedtime")
	public String getLastUpdateDateTime() {
		return lastUpdateDateTime;
	}
	public void setLastUpdateDateTime(String lastUpdateDateTime) {
		this.lastUpdateDateTime = lastUpdateDateTime;
	}
	public void setMapId(String mapId) {
		this.mapId = mapId;
	}
	// Not marshalled and not printed by toString; only code calling this getter sees it.
	@XmlTransient
	public String getSubOrder() {
		return subOrder;
	}
	public void setSubOrder(String subOrder) {
		this.subOrder = subOrder;
	}
	
	// Builds the text by concatenation, so null fields appear as the word null; listSubMapVo is
	// rendered through the list's own toString, which calls each MappingVo's toString.
	// parentSubId, subOrder and parentPath are left out.
	@Override
	public String toString() {
		return "{subId=" + subId +
				", parentId="	+ parentId +
				", projId=" + projId + ", projName=" + projName + ", projDesc=" + projDesc + ", subName=" + subName + ", subDesc="
				+ subDesc + ", addFlag="	+ addFlag +", changedDesc=" + changedDesc +
				",  subUserField1="
				+ subUserField1 + ",  subUserField2=" + subUserField2 + ",subUserField3=" + subUserField3 
				+ ",subUserField4=" + subUserField4 + ",subUserField5=" + subUserField5 
				+ ",subUserField6=" + subUserField6 + ",subUserField7=" + subUserField7 
				+ ",subUserField8=" + subUserField8 + ",subUserField9=" + subUserField9 
				+ ",subUserField10=" + subUserField10 + ",subUserField11=" + subUserField11 
				+ ",subUserField12=" + subUserField12 + ",subUserField13=" + subUserField13 
				+ ",subUserField14=" + subUserField14 + ",subUserField15=" + subUserField15
				+ ", createdBy=" + createdBy
				+ ", createDateTime=" + createDateTime +  ", lastUpdatedBy=" + lastUpdatedBy
				+ ", lastUpdateDateTime=" + lastUpdateDateTime+
				",mapId=" + mapId+",listSubMapVo="+listSubMapVo+"}";
	}
}
