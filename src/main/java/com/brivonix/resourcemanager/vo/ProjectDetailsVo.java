/*
 * Holds one project's descriptive fields, audit strings and two attached lists of mapping and
 * subject objects, as a plain serializable carrier with getters, setters and a readable toString.
 * Every value is kept as given: dates and audit fields are plain strings that are never parsed,
 * and nothing is validated or defaulted, so unset fields stay null.
 */
package com.brivonix.resourcemanager.vo;

import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;

import java.io.Serializable;
import java.util.List;

public class ProjectDetailsVo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * These fields have no access modifier, so any class in this package can read or write them
	 * directly without going through the setters below.
	 */
	String projId;
	String projName;
	String projDescr;
	String projCostCenter;
	String projItSponsorFullName;
	String projBusSponsorFullName;
	String projMgrAppOwnerFullName;
	String createdDatetime;
	String lastModifiedBy;
	/**
	 * The getter and setter for this field keep the same spelling, lastModifieDatetime, so code
	 * that binds by property name must use it as written.
	 */
	String lastModifieDatetime;
	String createdBy;
	String projectETL;
	String showNullValue;
	/**
	 * Both lists are stored by reference in their setters, so later changes the caller makes to a
	 * passed list show through this object; when an instance is serialized, the list objects and
	 * their elements must be serializable too.
	 */
	List<MappingVo> listMappingVo;
	List<SubjectVo> subVoList;
	
	public List<SubjectVo> getSubVoList() {
		return subVoList;
	}
	public void setSubVoList(List<SubjectVo> subVoList) {
		this.subVoList = subVoList;
	}
	public List<MappingVo> getListMappingVo() {
		return listMappingVo;
	}
	public void setListMappingVo(List<MappingVo> listMappingVo) {
		this.listMappingVo = listMappingVo;
	}
	public String getProjId() {
		return projId;
	}
	public void setProjId(String projId) {
		this.projId = projId;
	}
	public String getProjName() {
		return projName;
	}
	public void setProjName(String projName) {
		this.projName = projName;
	}
	public String getProjDescr() {
		return projDescr;
	}
	public void setProjDescr(String projDescr) {
		this.projDescr = projDescr;
	}
	public String getProjCostCenter() {
		return projCostCenter;
	}
	public void setProjCostCenter(String projCostCenter) {
		this.projCostCenter = projCostCenter;
	}
	public String getProjItSponsorFullName() {
		return projItSponsorFullName;
	}
	public void setProjItSponsorFullName(String projItSponsorFullName) {
		this.projItSponsorFullName = projItSponsorFullName;
	}
	public String getProjBusSponsorFullName() {
		return projBusSponsorFullName;
	}
	public void setProjBusSponsorFullName(String projBusSponsorFullName) {
		this.projBusSponsorFullName = projBusSponsorFullName;
	}
	public String getProjMgrAppOwnerFullName() {
		return projMgrAppOwnerFullName;
	}
	public void setProjMgrAppOwnerFullName(String projMgrAppOwnerFullName) {
		this.projMgrAppOwnerFullName = projMgrAppOwnerFullName;
	}
	public String getCreatedDatetime() {
		return createdDatetime;
	}
	public void setCreatedDatetime(String createdDatetime) {
		this.createdDatetime = createdDatetime;
	}
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}
	public String getLastModifieDatetime() {
		return lastModifieDatetime;
	}
	public void setLastModifieDatetime(String lastModifieDatetime) {
		this.lastModifieDatetime = lastModifieDatetime;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	
	public String getProjectETL() {
		return projectETL;
	}
	public void setProjectETL(String projectETL) {
		this.projectETL = projectETL;
	}
	public String getShowNullValue() {
		return showNullValue;
	}
	public void setShowNullValue(String showNullValue) {
		this.showNullValue = showNullValue;
	}
	/**
	 * The string lists every instance field except projectETL and showNullValue; null fields
	 * appear as the word null through string concatenation, and the two lists print through their
	 * own toString, which in turn calls each element's toString.
	 */
	@Override
	public String toString() {
		return "{projId=" + projId + ", projName=" + projName
				+ ", projDescr=" + projDescr + ", projCostCenter="
				+ projCostCenter + ", projItSponsorFullName="
				+ projItSponsorFullName + ", projBusSponsorFullName="
				+ projBusSponsorFullName + ", projMgrAppOwnerFullName="
				+ projMgrAppOwnerFullName + ", createdDatetime="
				+ createdDatetime + ", lastModifiedBy=" + lastModifiedBy
				+ ", lastModifieDatetime=" + lastModifieDatetime
				+ ", createdBy=" + createdBy  + ", listMappingVo="
				+ listMappingVo + ", subVoList=" + subVoList + "}";
	}
	
	}
