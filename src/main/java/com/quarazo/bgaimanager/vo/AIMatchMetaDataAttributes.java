/*
 * Carries one metadata record: the ids systemId, sceId, stmId and stcmId followed by four text
 * attributes, physical name, logical name, comment and definition. Values pass through setters and
 * getters unchanged, with no validation.
 */
package com.quarazo.bgaimanager.vo;

public class AIMatchMetaDataAttributes {
	
private int systemId;
private int sceId;
private int stmId;
private int stcmId;
/**
 * The four strings have no default, so any attribute never set reads as null rather than as an
 * empty string.
 */
private String physicalName;
private String logicalName;
private String comment;
private String definition;
public int getSystemId() {
	return systemId;
}
public void setSystemId(int systemId) {
	this.systemId = systemId;
}
public int getSceId() {
	return sceId;
}
public void setSceId(int sceId) {
	this.sceId = sceId;
}
public int getStmId() {
	return stmId;
}
public void setStmId(int stmId) {
	this.stmId = stmId;
}
public int getStcmId() {
	return stcmId;
}
public void setStcmId(int stcmId) {
	this.stcmId = stcmId;
}
public String getPhysicalName() {
	return physicalName;
}
public void setPhysicalName(String physicalName) {
	this.physicalName = physicalName;
}
public String getLogicalName() {
	return logicalName;
}
public void setLogicalName(String logicalName) {
	this.logicalName = logicalName;
}
public String getComment() {
	return comment;
}
public void setComment(String comment) {
	this.comment = comment;
}
public String getDefinition() {
	return definition;
}
public void setDefinition(String definition) {
	this.definition = definition;
}

}
