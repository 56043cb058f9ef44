/*
 * A code-value bean built on the codeset bean, so one object carries both a code and its codeset.
 * Most members read or write one field directly. The code standard value is an alias over
 * codeValue rather than a field of its own. Extended properties start as an empty list that
 * addExtendedProperty appends to. Each instance owns a single validation status that starts
 * successful and is changed through the returned object, never replaced.
 */
package com.brivonix.codesetmanager.vo;

import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * One code value of a codeset, as the codeset manager screens, the Excel import/export and the
 * API conversions pass it around: the value, its name and description, the system environment it
 * belongs to, its validity dates, the ten user-defined fields and the extended properties. It
 * extends {@link CodesetVo}, so a code value also carries the details of its codeset (category,
 * codeset name, version, audit columns). Dates and flags are kept as text, as they come from
 * result sets and spreadsheets.
 */
public class CodeVo extends CodesetVo {

	private static final long serialVersionUID = 1L;

	private String codeId;
	private String codeName;
	private String codeValue;
	private String systemName;
	private String systemEnvName;
	private String systemId;
	/**
	 * Both flags stay as the raw text they arrived with; nothing here turns them into booleans.
	 */
	private String activeFlag;
	private String deleteFlag;
	/**
	 * Both booleans default to false, so a code built without them reads as belonging to a codeset
	 * that is neither retired nor published.
	 */
	private boolean codesetRetired;
	private boolean codesetPublished;
	/**
	 * This is separate from the status the parent bean keeps through setCodesetstatus. The names
	 * differ in case, so Java treats them as two properties, and nothing here copies one into the
	 * other.
	 */
	private String codesetStatus;
	/**
	 * Kept as text; nothing checks their format or that startDate comes before endDate.
	 */
	private String startDate;
	private String endDate;
	/**
	 * The ten user-defined fields are independent slots with no indexed access, so field n is
	 * reached only through its own numbered accessor.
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
	/**
	 * This is distinct from the parent's creator, which CodesetHelper fills through setCreateBy;
	 * setting one leaves the other unchanged.
	 */
	private String createdBy;
	/**
	 * This is also apart from the parent's version, which is set through setCodesetversion. For
	 * example, setCodesetVersion("1.00") leaves the parent's value as it was.
	 */
	private String codesetVersion;
	/**
	 * CodesetHelper fills the parent's description from CODESET_DESC, but it never sets this
	 * field, which stays null unless set here.
	 */
	private String codesetDesc;
	private String resultOfImport;
	private Object userData;
	/**
	 * Starts as an empty list so that addExtendedProperty works on a new object.
	 * setExtendedProperties replaces it with the caller's list itself.
	 */
	private List<KeyValue> extendedProperties = new ArrayList<>();

	public String getCodeId() {
		return codeId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public String getCodeValue() {
		return codeValue;
	}

	public void setCodeValue(String codeValue) {
		this.codeValue = codeValue;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemEnvName() {
		return systemEnvName;
	}

	public void setSystemEnvName(String systemEnvName) {
		this.systemEnvName = systemEnvName;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getActiveFlag() {
		return activeFlag;
	}

	public void setActiveFlag(String activeFlag) {
		this.activeFlag = activeFlag;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public boolean isCodesetRetired() {
		return codesetRetired;
	}

	public void setCodesetRetired(boolean codesetRetired) {
		this.codesetRetired = codesetRetired;
	}

	public boolean isCodesetPublished() {
		return codesetPublished;
	}

	public void setCodesetPublished(boolean codesetPublished) {
		this.codesetPublished = codesetPublished;
	}

	public String getCodesetStatus() {
		return codesetStatus;
	}

	public void setCodesetStatus(String codesetStatus) {
		this.codesetStatus = codesetStatus;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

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

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCodesetVersion() {
		return codesetVersion;
	}

	public void setCodesetVersion(String codesetVersion) {
		this.codesetVersion = codesetVersion;
	}

	public String getCodesetDesc() {
		return codesetDesc;
	}

	public void setCodesetDesc(String codesetDesc) {
		this.codesetDesc = codesetDesc;
	}

	public String getResultOfImport() {
		return resultOfImport;
	}

	public void setResultOfImport(String resultOfImport) {
		this.resultOfImport = resultOfImport;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public List<KeyValue> getExtendedProperties() {
		return extendedProperties;
	}

	public void setExtendedProperties(List<KeyValue> extendedProperties) {
		this.extendedProperties = extendedProperties;
	}
	/** Outcome of validating/importing this code value (Excel import); starts successful. */
	private final RequestStatus processStatus = new RequestStatus(true);

	/** The standard value of the code (CODE_STND_VALUE): the code value itself. */
	public String getCodeStndValue() {
		return getCodeValue();
	}

	/**
	 * Writes through to codeValue, so after setCodeStndValue("B2"), getCodeValue() returns "B2";
	 * the two names can never disagree.
	 */
	public void setCodeStndValue(String codeStndValue) {
		setCodeValue(codeStndValue);
	}

	/**
	 * Returns the single status object created with this instance. Because the field is final and
	 * has no setter, callers record failures by changing that object.
	 */
	public RequestStatus getProcessStatus() {
		return processStatus;
	}

	/**
	 * Appends without checking keys, so two properties with the same key are both kept, in order.
	 * Returns this so calls can be chained. Throws NullPointerException if the list was set to
	 * null.
	 */
	public CodeVo addExtendedProperty(KeyValue property) {
		extendedProperties.add(property);
		return this;
	}
}
