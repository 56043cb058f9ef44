/*
 * Holds every attribute of a mapping as a plain String, so values pass through with no parsing,
 * trimming or range check, and each field is null until its setter runs. No field is derived from
 * another: ids and names, plan and actual efforts and audit values are set one by one and can
 * disagree. JAXB sees only the getter/setter pairs, not the private fields, so the accessor names
 * define the XML shape while the field set defines the serialized form. There is no
 * @XmlRootElement, so writing an instance as the document root needs a JAXBElement wrapper or an
 * enclosing type.
 */
package com.brivonix.mappingmanager.vo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import java.io.Serializable;

/**
 * One mapping (map specification) as the mapping manager lists, exports, imports and promotes it: its overview,
 * level of effort, notes, user-defined fields and audit values, all as text. With PROPERTY access, JAXB binds it
 * through the getter/setter pairs.
 */
@XmlAccessorType(XmlAccessType.PROPERTY)
public class MappingVo implements Serializable {

	/**
	 * With the id fixed at 1, Java serialization reads a stream whose field list differs from the
	 * class as the same class: fields the stream lacks come back null and extra ones in the stream
	 * are ignored, but changing a field's type makes reading fail.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * No constructor is declared, so the compiler's public no-argument one is what JAXB uses to
	 * create an instance on unmarshal; declaring a constructor with parameters removes it unless a
	 * no-argument one is added back.
	 */
	private String mapId;
	private String mappingName;
	private String mappingDesc;
	/**
	 * Version and its label are both text, so any comparison done on them as stored is a string
	 * comparison, where "10" sorts before "9" unless the caller parses them first.
	 */
	private String mappingVersion;
	private String versionLabel;
	private String status;
	/**
	 * The project id and name are separate fields set by separate calls; changing one does not
	 * update the other, so moving a mapping to another project means setting both.
	 */
	private String projId;
	private String projName;
	/**
	 * subjId and subHeirName pair the same way as the project fields: each keeps whatever its own
	 * setter last received.
	 */
	private String subjId;
	private String subHeirName;
	private String xmlJobRef;
	/**
	 * The extract query text is stored as given; any <, & or quote characters in it are escaped by
	 * JAXB when written to XML and restored on read, so no escaping belongs in this class.
	 */
	private String sourceExtractQuery;
	private String sourceQueryDesc;
	private String targetUpdateStrategy;
	private String targetUpdateStrategyNotes;
	private String testDisposition;
	private String testingNotes;
	/**
	 * Planned effort and its unit are two strings, so an effort of "8" with a unit of "hours" is
	 * kept exactly as typed; nothing checks that the effort is numeric, and any sum or comparison
	 * has to parse it first.
	 */
	private String planMappingEffort;
	private String planMappingUnits;
	/**
	 * The ETL plan has its own unit field, separate from the mapping plan's unit, so the two plans
	 * can be held in different units.
	 */
	private String planETLEffort;
	private String planETLUnits;
	private String planNotes;
	/**
	 * Actual effort mirrors the plan fields one for one; nothing here compares or converts them,
	 * so a plan of "5" in one unit and an actual of "40" in another stay side by side as typed.
	 */
	private String actualMappingEffort;
	private String actualMappingUnits;
	private String actualETLEffort;
	private String actualETLUnits;
	private String actualNotes;
	private String businessRule;
	/**
	 * The auto-update values are strings rather than booleans, so whatever a caller stores comes
	 * back as the same text and must be compared as text; null means it was never set.
	 */
	private String autoUpdateSource;
	private String autoUpdateTarget;
	private String specificationArtifacts;
	private String addFlag;
	private String changedDesc;
	/**
	 * The create and update times are unparsed text, so their format is whatever the setter
	 * received, and ordering them as strings only gives time order if every writer uses the same
	 * fixed-width format.
	 */
	private String createdBy;
	private String createDateTime;
	private String lastUpdatedBy;
	private String lastUpdateDateTime;
	/**
	 * The migration object id and its from- and to-environment ids are three independent strings;
	 * nothing here checks that the from and to ids differ.
	 */
	private String migObjId;
	private String migObjFromEnvId;
	private String migObjToEnvId;
	/**
	 * Environment name and type are stored next to the ids, not looked up from them, so they keep
	 * their old values if only the ids are changed.
	 */
	private String environmentName;
	private String environmentType;
	/**
	 * The effective date is unparsed text as well; an empty string and null are distinct values
	 * here, so a caller testing only for null treats an empty string as set.
	 */
	private String effectiveDate;
	private String publishNotes;
	/**
	 * The forty user-defined fields are separate properties, not an array or list, so each has its
	 * own getter/setter pair and its own XML element, and a caller that goes over all of them must
	 * call each numbered accessor by name.
	 */
	private String userDefinedField1;
	private String userDefinedField2;
	private String userDefinedField3;
	private String userDefinedField4;
	private String userDefinedField5;
	private String userDefinedField6;
	private String userDefinedField7;
	private String userDefinedField8;
	private String userDefinedField9;
	private String userDefinedField10;
	private String userDefinedField11;
	private String userDefinedField12;
	private String userDefinedField13;
	private String userDefinedField14;
	private String userDefinedField15;
	private String userDefinedField16;
	private String userDefinedField17;
	private String userDefinedField18;
	private String userDefinedField19;
	private String userDefinedField20;
	private String userDefinedField21;
	private String userDefinedField22;
	private String userDefinedField23;
	private String userDefinedField24;
	private String userDefinedField25;
	private String userDefinedField26;
	private String userDefinedField27;
	private String userDefinedField28;
	private String userDefinedField29;
	private String userDefinedField30;
	private String userDefinedField31;
	private String userDefinedField32;
	private String userDefinedField33;
	private String userDefinedField34;
	private String userDefinedField35;
	private String userDefinedField36;
	private String userDefinedField37;
	private String userDefinedField38;
	private String userDefinedField39;
	private String userDefinedField40;
	/**
	 * The notes are numbered apart from the fields, so userDefinedNotes1 and userDefinedField1 are
	 * unrelated values.
	 */
	private String userDefinedNotes1;
	private String userDefinedNotes2;
	private String userDefinedNotes3;
	private String userDefinedNotes4;
	private String userDefinedNotes5;

	/**
	 * JAXB names each element after the property taken from its getter, so renaming a
	 * getter/setter pair renames the element in written XML, and XML still using the old element
	 * name no longer matches any property and is skipped by the default unmarshaller.
	 */
	public String getMapId() {
		return mapId;
	}

	/**
	 * Setters store the reference as given with no trimming or null check, and every setter in the
	 * class does the same; when an element is absent from imported XML, JAXB does not call the
	 * setter at all, so the field keeps its initial null.
	 */
	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	/**
	 * A getter that returns null makes JAXB leave that element out of the written XML, while an
	 * empty string writes an empty element; reading them back gives null and "" respectively.
	 */
	public String getMappingName() {
		return mappingName;
	}

	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}

	public String getMappingDesc() {
		return mappingDesc;
	}

	public void setMappingDesc(String mappingDesc) {
		this.mappingDesc = mappingDesc;
	}

	public String getMappingVersion() {
		return mappingVersion;
	}

	public void setMappingVersion(String mappingVersion) {
		this.mappingVersion = mappingVersion;
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getSubjId() {
		return subjId;
	}

	public void setSubjId(String subjId) {
		this.subjId = subjId;
	}

	public String getSubHeirName() {
		return subHeirName;
	}

	public void setSubHeirName(String subHeirName) {
		this.subHeirName = subHeirName;
	}

	public String getXmlJobRef() {
		return xmlJobRef;
	}

	public void setXmlJobRef(String xmlJobRef) {
		this.xmlJobRef = xmlJobRef;
	}

	public String getSourceExtractQuery() {
		return sourceExtractQuery;
	}

	public void setSourceExtractQuery(String sourceExtractQuery) {
		this.sourceExtractQuery = sourceExtractQuery;
	}

	public String getSourceQueryDesc() {
		return sourceQueryDesc;
	}

	public void setSourceQueryDesc(String sourceQueryDesc) {
		this.sourceQueryDesc = sourceQueryDesc;
	}

	public String getTargetUpdateStrategy() {
		return targetUpdateStrategy;
	}

	public void setTargetUpdateStrategy(String targetUpdateStrategy) {
		this.targetUpdateStrategy = targetUpdateStrategy;
	}

	public String getTargetUpdateStrategyNotes() {
		return targetUpdateStrategyNotes;
	}

	public void setTargetUpdateStrategyNotes(String targetUpdateStrategyNotes) {
		this.targetUpdateStrategyNotes = targetUpdateStrategyNotes;
	}

	public String getTestDisposition() {
		return testDisposition;
	}

	public void setTestDisposition(String testDisposition) {
		this.testDisposition = testDisposition;
	}

	public String getTestingNotes() {
		return testingNotes;
	}

	public void setTestingNotes(String testingNotes) {
		this.testingNotes = testingNotes;
	}

	public String getPlanMappingEffort() {
		return planMappingEffort;
	}

	public void setPlanMappingEffort(String planMappingEffort) {
		this.planMappingEffort = planMappingEffort;
	}

	public String getPlanMappingUnits() {
		return planMappingUnits;
	}

	public void setPlanMappingUnits(String planMappingUnits) {
		this.planMappingUnits = planMappingUnits;
	}

	public String getPlanETLEffort() {
		return planETLEffort;
	}

	public void setPlanETLEffort(String planETLEffort) {
		this.planETLEffort = planETLEffort;
	}

	public String getPlanETLUnits() {
		return planETLUnits;
	}

	public void setPlanETLUnits(String planETLUnits) {
		this.planETLUnits = planETLUnits;
	}

	public String getPlanNotes() {
		return planNotes;
	}

	public void setPlanNotes(String planNotes) {
		this.planNotes = planNotes;
	}

	public String getActualMappingEffort() {
		return actualMappingEffort;
	}

	public void setActualMappingEffort(String actualMappingEffort) {
		this.actualMappingEffort = actualMappingEffort;
	}

	public String getActualMappingUnits() {
		return actualMappingUnits;
	}

	public void setActualMappingUnits(String actualMappingUnits) {
		this.actualMappingUnits = actualMappingUnits;
	}

	public String getActualETLEffort() {
		return actualETLEffort;
	}

	public void setActualETLEffort(String actualETLEffort) {
		this.actualETLEffort = actualETLEffort;
	}

	public String getActualETLUnits() {
		return actualETLUnits;
	}

	public void setActualETLUnits(String actualETLUnits) {
		this.actualETLUnits = actualETLUnits;
	}

	public String getActualNotes() {
		return actualNotes;
	}

	public void setActualNotes(String actualNotes) {
		this.actualNotes = actualNotes;
	}

	public String getBusinessRule() {
		return businessRule;
	}

	public void setBusinessRule(String businessRule) {
		this.businessRule = businessRule;
	}

	public String getAutoUpdateSource() {
		return autoUpdateSource;
	}

	public void setAutoUpdateSource(String autoUpdateSource) {
		this.autoUpdateSource = autoUpdateSource;
	}

	public String getAutoUpdateTarget() {
		return autoUpdateTarget;
	}

	public void setAutoUpdateTarget(String autoUpdateTarget) {
		this.autoUpdateTarget = autoUpdateTarget;
	}

	public String getSpecificationArtifacts() {
		return specificationArtifacts;
	}

	public void setSpecificationArtifacts(String specificationArtifacts) {
		this.specificationArtifacts = specificationArtifacts;
	}

	public String getAddFlag() {
		return addFlag;
	}

	public void setAddFlag(String addFlag) {
		this.addFlag = addFlag;
	}

	public String getChangedDesc() {
		return changedDesc;
	}

	public void setChangedDesc(String changedDesc) {
		this.changedDesc = changedDesc;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreateDateTime() {
		return createDateTime;
	}

	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}

	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public String getLastUpdateDateTime() {
		return lastUpdateDateTime;
	}

	public void setLastUpdateDateTime(String lastUpdateDateTime) {
		this.lastUpdateDateTime = lastUpdateDateTime;
	}

	public String getMigObjId() {
		return migObjId;
	}

	public void setMigObjId(String migObjId) {
		this.migObjId = migObjId;
	}

	public String getMigObjFromEnvId() {
		return migObjFromEnvId;
	}

	public void setMigObjFromEnvId(String migObjFromEnvId) {
		this.migObjFromEnvId = migObjFromEnvId;
	}

	public String getMigObjToEnvId() {
		return migObjToEnvId;
	}

	public void setMigObjToEnvId(String migObjToEnvId) {
		this.migObjToEnvId = migObjToEnvId;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public String getEnvironmentType() {
		return environmentType;
	}

	public void setEnvironmentType(String environmentType) {
		this.environmentType = environmentType;
	}

	public String getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public String getPublishNotes() {
		return publishNotes;
	}

	public void setPublishNotes(String publishNotes) {
		this.publishNotes = publishNotes;
	}

	/**
	 * Each numbered pair is bound on its own, so dropping or renaming one pair removes only that
	 * number from the XML while all the other numbers still appear.
	 */
	public String getUserDefinedField1() {
		return userDefinedField1;
	}

	public void setUserDefinedField1(String userDefinedField1) {
		this.userDefinedField1 = userDefinedField1;
	}

	public String getUserDefinedField2() {
		return userDefinedField2;
	}

	public void setUserDefinedField2(String userDefinedField2) {
		this.userDefinedField2 = userDefinedField2;
	}

	public String getUserDefinedField3() {
		return userDefinedField3;
	}

	public void setUserDefinedField3(String userDefinedField3) {
		this.userDefinedField3 = userDefinedField3;
	}

	public String getUserDefinedField4() {
		return userDefinedField4;
	}

	public void setUserDefinedField4(String userDefinedField4) {
		this.userDefinedField4 = userDefinedField4;
	}

	public String getUserDefinedField5() {
		return userDefinedField5;
	}

	public void setUserDefinedField5(String userDefinedField5) {
		this.userDefinedField5 = userDefinedField5;
	}

	public String getUserDefinedField6() {
		return userDefinedField6;
	}

	public void setUserDefinedField6(String userDefinedField6) {
		this.userDefinedField6 = userDefinedField6;
	}

	public String getUserDefinedField7() {
		return userDefinedField7;
	}

	public void setUserDefinedField7(String userDefinedField7) {
		this.userDefinedField7 = userDefinedField7;
	}

	public String getUserDefinedField8() {
		return userDefinedField8;
	}

	public void setUserDefinedField8(String userDefinedField8) {
		this.userDefinedField8 = userDefinedField8;
	}

	public String getUserDefinedField9() {
		return userDefinedField9;
	}

	public void setUserDefinedField9(String userDefinedField9) {
		this.userDefinedField9 = userDefinedField9;
	}

	public String getUserDefinedField10() {
		return userDefinedField10;
	}

	public void setUserDefinedField10(String userDefinedField10) {
		this.userDefinedField10 = userDefinedField10;
	}

	public String getUserDefinedField11() {
		return userDefinedField11;
	}

	public void setUserDefinedField11(String userDefinedField11) {
		this.userDefinedField11 = userDefinedField11;
	}

	public String getUserDefinedField12() {
		return userDefinedField12;
	}

	public void setUserDefinedField12(String userDefinedField12) {
		this.userDefinedField12 = userDefinedField12;
	}

	public String getUserDefinedField13() {
		return userDefinedField13;
	}

	public void setUserDefinedField13(String userDefinedField13) {
		this.userDefinedField13 = userDefinedField13;
	}

	public String getUserDefinedField14() {
		return userDefinedField14;
	}

	public void setUserDefinedField14(String userDefinedField14) {
		this.userDefinedField14 = userDefinedField14;
	}

	public String getUserDefinedField15() {
		return userDefinedField15;
	}

	public void setUserDefinedField15(String userDefinedField15) {
		this.userDefinedField15 = userDefinedField15;
	}

	public String getUserDefinedField16() {
		return userDefinedField16;
	}

	public void setUserDefinedField16(String userDefinedField16) {
		this.userDefinedField16 = userDefinedField16;
	}

	public String getUserDefinedField17() {
		return userDefinedField17;
	}

	public void setUserDefinedField17(String userDefinedField17) {
		this.userDefinedField17 = userDefinedField17;
	}

	public String getUserDefinedField18() {
		return userDefinedField18;
	}

	public void setUserDefinedField18(String userDefinedField18) {
		this.userDefinedField18 = userDefinedField18;
	}

	public String getUserDefinedField19() {
		return userDefinedField19;
	}

	public void setUserDefinedField19(String userDefinedField19) {
		this.userDefinedField19 = userDefinedField19;
	}

	public String getUserDefinedField20() {
		return userDefinedField20;
	}

	public void setUserDefinedField20(String userDefinedField20) {
		this.userDefinedField20 = userDefinedField20;
	}

	public String getUserDefinedField21() {
		return userDefinedField21;
	}

	public void setUserDefinedField21(String userDefinedField21) {
		this.userDefinedField21 = userDefinedField21;
	}

	public String getUserDefinedField22() {
		return userDefinedField22;
	}

	public void setUserDefinedField22(String userDefinedField22) {
		this.userDefinedField22 = userDefinedField22;
	}

	public String getUserDefinedField23() {
		return userDefinedField23;
	}

	public void setUserDefinedField23(String userDefinedField23) {
		this.userDefinedField23 = userDefinedField23;
	}

	public String getUserDefinedField24() {
		return userDefinedField24;
	}

	public void setUserDefinedField24(String userDefinedField24) {
		this.userDefinedField24 = userDefinedField24;
	}

	public String getUserDefinedField25() {
		return userDefinedField25;
	}

	public void setUserDefinedField25(String userDefinedField25) {
		this.userDefinedField25 = userDefinedField25;
	}

	public String getUserDefinedField26() {
		return userDefinedField26;
	}

	public void setUserDefinedField26(String userDefinedField26) {
		this.userDefinedField26 = userDefinedField26;
	}

	public String getUserDefinedField27() {
		return userDefinedField27;
	}

	public void setUserDefinedField27(String userDefinedField27) {
		this.userDefinedField27 = userDefinedField27;
	}

	public String getUserDefinedField28() {
		return userDefinedField28;
	}

	public void setUserDefinedField28(String userDefinedField28) {
		this.userDefinedField28 = userDefinedField28;
	}

	public String getUserDefinedField29() {
		return userDefinedField29;
	}

	public void setUserDefinedField29(String userDefinedField29) {
		this.userDefinedField29 = userDefinedField29;
	}

	public String getUserDefinedField30() {
		return userDefinedField30;
	}

	public void setUserDefinedField30(String userDefinedField30) {
		this.userDefinedField30 = userDefinedField30;
	}

	public String getUserDefinedField31() {
		return userDefinedField31;
	}

	public void setUserDefinedField31(String userDefinedField31) {
		this.userDefinedField31 = userDefinedField31;
	}

	public String getUserDefinedField32() {
		return userDefinedField32;
	}

	public void setUserDefinedField32(String userDefinedField32) {
		this.userDefinedField32 = userDefinedField32;
	}

	public String getUserDefinedField33() {
		return userDefinedField33;
	}

	public void setUserDefinedField33(String userDefinedField33) {
		this.userDefinedField33 = userDefinedField33;
	}

	public String getUserDefinedField34() {
		return userDefinedField34;
	}

	public void setUserDefinedField34(String userDefinedField34) {
		this.userDefinedField34 = userDefinedField34;
	}

	public String getUserDefinedField35() {
		return userDefinedField35;
	}

	public void setUserDefinedField35(String userDefinedField35) {
		this.userDefinedField35 = userDefinedField35;
	}

	public String getUserDefinedField36() {
		return userDefinedField36;
	}

	public void setUserDefinedField36(String userDefinedField36) {
		this.userDefinedField36 = userDefinedField36;
	}

	public String getUserDefinedField37() {
		return userDefinedField37;
	}

	public void setUserDefinedField37(String userDefinedField37) {
		this.userDefinedField37 = userDefinedField37;
	}

	public String getUserDefinedField38() {
		return userDefinedField38;
	}

	public void setUserDefinedField38(String userDefinedField38) {
		this.userDefinedField38 = userDefinedField38;
	}

	public String getUserDefinedField39() {
		return userDefinedField39;
	}

	public void setUserDefinedField39(String userDefinedField39) {
		this.userDefinedField39 = userDefinedField39;
	}

	/**
	 * Adding a forty-first field needs a new private field and a new getter/setter pair; JAXB then
	 * binds it with no other change, because access goes through the accessors.
	 */
	public String getUserDefinedField40() {
		return userDefinedField40;
	}

	public void setUserDefinedField40(String userDefinedField40) {
		this.userDefinedField40 = userDefinedField40;
	}

	/**
	 * Notes use the same String type as the fields, so no length limit is applied to them in this
	 * class.
	 */
	public String getUserDefinedNotes1() {
		return userDefinedNotes1;
	}

	public void setUserDefinedNotes1(String userDefinedNotes1) {
		this.userDefinedNotes1 = userDefinedNotes1;
	}

	public String getUserDefinedNotes2() {
		return userDefinedNotes2;
	}

	public void setUserDefinedNotes2(String userDefinedNotes2) {
		this.userDefinedNotes2 = userDefinedNotes2;
	}

	public String getUserDefinedNotes3() {
		return userDefinedNotes3;
	}

	public void setUserDefinedNotes3(String userDefinedNotes3) {
		this.userDefinedNotes3 = userDefinedNotes3;
	}

	public String getUserDefinedNotes4() {
		return userDefinedNotes4;
	}

	public void setUserDefinedNotes4(String userDefinedNotes4) {
		this.userDefinedNotes4 = userDefinedNotes4;
	}

	public String getUserDefinedNotes5() {
		return userDefinedNotes5;
	}

	/**
	 * No equals, hashCode or toString is declared, so two instances holding the same values are
	 * still unequal, and printing one shows only the class name and an identity hash.
	 */
	public void setUserDefinedNotes5(String userDefinedNotes5) {
		this.userDefinedNotes5 = userDefinedNotes5;
	}


}
