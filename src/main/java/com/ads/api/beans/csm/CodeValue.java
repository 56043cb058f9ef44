/*
 * Models one code value inside a codeset: its name and value, the system and environment it
 * belongs to, active and delete flags, an optional start and end date, ten free-text user fields
 * and a list of key/value extended properties. It is a tree node of type CSM_CODE_VALUE whose node
 * id follows the numeric id. Codeset compares the name, value, system name and environment name,
 * ignoring case, to find duplicates. Because those strings start empty rather than null, a new
 * value passes the null checks there.
 */
package com.ads.api.beans.csm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class CodeValue extends Node {

	private int id;
	/**
	 * The id of the owning codeset; Codeset compares it when deciding whether two values are
	 * duplicates.
	 */
	private int codesetId;
	private String name = "";
	private String value = "";
	private String description = "";
	private AuditHistory auditHistory;
	private String systemName = "";
	private String systemEnvironmentName = "";
	private boolean active;
	private boolean deleteFlag;
	private int systemId;
	/**
	 * Both dates start null. The accessors below clone on the way in and on the way out, so
	 * changing a Date that a caller passed in or received back leaves this object unchanged.
	 */
	private Date startDate = null;
	private Date endDate = null;

	/**
	 * Ten free-text fields, each empty until set; no code here gives them a meaning.
	 */
	private String userDefinedField1 = "";
	private String userDefinedField2 = "";
	private String userDefinedField3 = "";
	private String userDefinedField4 = "";
	private String userDefinedField5 = "";
	private String userDefinedField6 = "";
	private String userDefinedField7 = "";
	private String userDefinedField8 = "";
	private String userDefinedField9 = "";
	private String userDefinedField10 = "";
	/**
	 * Starts as an empty LinkedList, so addExtendedProperty can append without a null check; after
	 * setExtendedProperties(null), the next add throws a NullPointerException.
	 */
	private List<KeyValue> extendedProperties = new LinkedList<>();

	public CodeValue() {
		super(NodeType.CSM_CODE_VALUE);
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public int getSystemId() {
		return this.systemId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
		// Keeps the inherited node id equal to the decimal form of the id, so 7 gives "7".
		setNodeId("" + id);
	}

	public int getCodesetId() {
		return codesetId;
	}

	public void setCodesetId(int codesetId) {
		this.codesetId = codesetId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemEnvironmentName() {
		return systemEnvironmentName;
	}

	public void setSystemEnvironmentName(String systemEnvironmentName) {
		this.systemEnvironmentName = systemEnvironmentName;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean isActive) {
		this.active = isActive;
	}

	public boolean isDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public Date getStartDate() {
		// Returns a fresh copy, so changing the returned Date does not move this value's start.
		return (startDate != null) ? (Date) startDate.clone() : null;
	}

	public void setStartDate(Date startDate) {
		// Stores a copy of the argument; null clears the date.
		if (startDate != null)
			this.startDate = (Date) startDate.clone();
		else
			this.startDate = null;
	}

	public Date getEndDate() {
		return (endDate != null) ? (Date) endDate.clone() : null;
	}

	public void setEndDate(Date endDate) {
		if (endDate != null)
			this.endDate = (Date) endDate.clone();
		else
			this.endDate = null;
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

	@JacksonXmlElementWrapper(localName = "extendedProperties")
	@JacksonXmlProperty(localName = "extendedProperty")
	public List<KeyValue> getExtendedProperties() {
		return extendedProperties;
	}

	/**
	 * Keeps the caller's own list instance rather than a copy, and returns this so calls can be
	 * chained.
	 */
	public CodeValue setExtendedProperties(List<KeyValue> extendedProperties) {
		this.extendedProperties = extendedProperties;
		return (this);
	}

	public CodeValue addExtendedProperty(KeyValue keyValue) {
		// drop any existing property with the same key (case-insensitive) before adding
		this.extendedProperties.removeIf(value -> {

			// A match needs both keys to be non-null, non-empty and equal ignoring case. A
			// property with a null or empty key is never replaced, so adding two of them keeps
			// both.
			if (value.getKey() != null && keyValue.getKey() != null && !"".equals(value.getKey())
					&& !"".equals(keyValue.getKey()) && value.getKey().equalsIgnoreCase(keyValue.getKey()))
				return true;
			return false;
		});
		// The new property is appended at the end, so a replaced key moves last: with keys [Color,
		// Size], adding color leaves [Size, color].
		this.extendedProperties.add(keyValue);
		return (this);
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	@Override
	public String toString() {
		// Fields are concatenated as they are, so string values appear unquoted and a null date
		// prints as null.
		return ("CodeValue{\"id\":" + id
				+ ", \"codesetId\":" + codesetId
				+ ", \"name\":" + name
				+ ", \"value\":" + value
				+ ", \"description\":" + description
				+ ", \"auditHistory\":" + auditHistory
				+ ", \"systemName\":" + systemName
				+ ", \"systemEnvironmentName\":" + systemEnvironmentName
				+ ", \"activeFlag\":" + active
				+ ", \"deleteFlag\":" + deleteFlag
				+ ", \"systemId\":" + systemId
				+ ", \"startDate\":" + startDate
				+ ", \"endDate\":" + endDate
				+ ", \"userDefinedField1\":" + userDefinedField1
				+ ", \"userDefinedField2\":" + userDefinedField2
				+ ", \"userDefinedField3\":" + userDefinedField3
				+ ", \"userDefinedField4\":" + userDefinedField4
				+ ", \"userDefinedField5\":" + userDefinedField5
				+ ", \"userDefinedField6\":" + userDefinedField6
				+ ", \"userDefinedField7\":" + userDefinedField7
				+ "," + "\" userDefinedField8\":" + userDefinedField8
				+ ", \"userDefinedField9\":" + userDefinedField9
				+ ", \"userDefinedField10\":" + userDefinedField10
				+ ", \"extendedProperties\":" + extendedProperties 
				+ "}");
	}
}
