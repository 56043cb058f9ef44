/*
 * Holds one migration object as a mutable bean: its identity and type, scheduling dates and times,
 * source and target environments with their DSN and IP, notification emails, a file and its name,
 * mapping and project links, and audit fields. Values are stored as given, except that the name is
 * trimmed and the file bytes are copied in both directions, so no caller shares the internal
 * array. Dates and times stay plain strings with no parsing or checks. toString renders a fixed
 * subset of the fields.
 */
package com.cs.cmm.common.vo;

import com.cs.cmm.admin.systables.form.MigrationStatus;

import java.util.Arrays;

public class MigrationObject {
	/**
	 * A separate string from migrationObjectName; nothing here derives either one from the other.
	 */
	private String migrationObjectNames;
	private int migrationObjectId;
	private String migrationObjectName;
	private String migrationObjectDescription;
	private String migrationObjectType;
	/**
	 * Numeric type id kept alongside the type label; the two are set independently, and nothing
	 * here keeps them in step.
	 */
	private int migrationObjectTypeId;

	/**
	 * Live and migration dates and times are kept as separate unparsed strings, so any format
	 * check must happen before they reach this bean.
	 */
	private String migrationObjectLiveTime;
	private String migrationObjectLiveDate;
	private String migrationObjectMigrationDate;
	private String migrationObjectMigrationTime;
	
	private String migrationObjectMigrationFrom;
	private String migrationObjectMigrationTo;
	/**
	 * Source and target ids sit next to the From and To names; each pair is set independently and
	 * never cross-checked.
	 */
	private int migrationObjectMigrationFromId;
	private int migrationObjectMigrationToId;
	private String migrationObjectEnvironmentFrom;
	private String migrationObjectEnvironmentTo;
	private String migrationObjectFromDSN;
	private String migrationObjectFromIP;
	private String migrationObjectToDSN;
	private String migrationObjectToIP;
	/**
	 * Starts as a fresh MigrationStatus, so getMigrationStatus returns non-null on a new bean
	 * unless setMigrationStatus later passes null.
	 */
	private MigrationStatus migrationStatus = new MigrationStatus();
	
	private String migrationObjectFileName;
	/**
	 * Private copy of the file content; the getter and setter below both copy it.
	 */
	private byte[] migrationObjectFile;
	private String emails;
	private int serverPortNumber;
	/**
	 * These three flags use get-prefixed boolean accessors and default to false.
	 */
	private boolean mapId;
	private boolean codesetId;
	
	private boolean codemapId;
	
	private String migrationobjectcreationtype;
	/**
	 * Explicitly starts at 0, the same value an int field would get by default.
	 */
	private int hiddenmigrationObjectTypeId = 0;
	
	/**
	 * Mapping id and map name are set independently and are not checked against each other.
	 */
	private int mappingId;
	private String mapName;
	/**
	 * Project and subject ids use different types, int and String, so callers must convert
	 * accordingly.
	 */
	private int projectId;
	private String subjectId;
	private String version;
	private String versionLabel;
	private String migrationObjectOwner;
	private String createdBy;

	/**
	 * Audit timestamps are strings, not date types, so ordering or comparing them depends on the
	 * text format the caller supplies.
	 */
	private String createdDate;

	private String modifiedBy;

	private String lastModifiedDate;
	private String projectContextPath;
	

	public String getMigrationObjectNames() {
		return migrationObjectNames;
	}
	public void setMigrationObjectNames(String migrationObjectNames) {
		this.migrationObjectNames = migrationObjectNames;
	}
	public String getMigrationObjectOwner() {
		return migrationObjectOwner;
	}
	public void setMigrationObjectOwner(String migrationObjectOwner) {
		this.migrationObjectOwner = migrationObjectOwner;
	}
	public int getHiddenmigrationObjectTypeId() {
		return hiddenmigrationObjectTypeId;
	}
	public void setHiddenmigrationObjectTypeId(int hiddenmigrationObjectTypeId) {
		this.hiddenmigrationObjectTypeId = hiddenmigrationObjectTypeId;
	}
	public String getMigrationobjectcreationtype() {
		return this.migrationobjectcreationtype;
	}
	public void setMigrationobjectcreationtype(String migrationobjectcreationtype) {
		this.migrationobjectcreationtype = migrationobjectcreationtype;
	}
	public boolean getCodemapId() {
		return codemapId;
	}
	public void setCodemapId(boolean codemapId) {
		this.codemapId = codemapId;
	}
	public boolean getCodesetId() {
		return codesetId;
	}
	public void setCodesetId(boolean codesetId) {
		this.codesetId = codesetId;
	}
	public boolean getMapId() {
		return mapId;
	}
	public void setMapId(boolean mapId) {
		this.mapId = mapId;
	}
	public String getProjectContextPath() {
		return projectContextPath;
	}
	/**
	 * Stored as given, with no normalisation of slashes or case.
	 */
	public void setProjectContextPath(String projectContextPath) {
		this.projectContextPath = projectContextPath;
	}
	/**
	 * Port stays 0 until set, and no range check is applied.
	 */
	public int getServerPortNumber() {
		return serverPortNumber;
	}
	public void setServerPortNumber(int serverPortNumber) {
		this.serverPortNumber = serverPortNumber;
	}
	public String getMigrationObjectName() {
		return migrationObjectName;
	}
	public void setMigrationObjectName(String migrationObjectName) {
		// Only this setter trims: "  Map A " is stored as "Map A" and null stays null, while every
		// other string field keeps its surrounding spaces.
		this.migrationObjectName = (migrationObjectName != null)?migrationObjectName.trim():null;
	}
	public String getMigrationObjectDescription() {
		return migrationObjectDescription;
	}
	public void setMigrationObjectDescription(String migrationObjectDescription) {
		this.migrationObjectDescription = migrationObjectDescription;
	}
	public String getMigrationObjectType() {
		return migrationObjectType;
	}
	public void setMigrationObjectType(String migrationObjectType) {
		this.migrationObjectType = migrationObjectType;
	}
	public String getMigrationObjectLiveDate() {
		return migrationObjectLiveDate;
	}
	public void setMigrationObjectLiveDate(String migrationObjectLiveDate) {
		this.migrationObjectLiveDate = migrationObjectLiveDate;
	}
	public String getMigrationObjectMigrationDate() {
		return migrationObjectMigrationDate;
	}
	public void setMigrationObjectMigrationDate(String migrationObjectMigrationDate) {
		this.migrationObjectMigrationDate = migrationObjectMigrationDate;
	}
			
	public String getMigrationObjectMigrationFrom() {
		return migrationObjectMigrationFrom;
	}
	public void setMigrationObjectMigrationFrom(String migrationObjectMigrationFrom) {
		this.migrationObjectMigrationFrom = migrationObjectMigrationFrom;
	}
	public String getMigrationObjectMigrationTo() {
		return migrationObjectMigrationTo;
	}
	public void setMigrationObjectMigrationTo(String migrationObjectMigrationTo) {
		this.migrationObjectMigrationTo = migrationObjectMigrationTo;
	}
	
	public String getMigrationObjectEnvironmentFrom() {
		return migrationObjectEnvironmentFrom;
	}
	public void setMigrationObjectEnvironmentFrom(String migrationObjectEnvironmentFrom) {
		this.migrationObjectEnvironmentFrom = migrationObjectEnvironmentFrom;
	}
	public String getMigrationObjectEnvironmentTo() {
		return migrationObjectEnvironmentTo;
	}
	public void setMigrationObjectEnvironmentTo(String migrationObjectEnvironmentTo) {
		this.migrationObjectEnvironmentTo = migrationObjectEnvironmentTo;
	}
	
	/**
	 * Int id that defaults to 0 until set, so an unset id reads as 0.
	 */
	public int getMigrationObjectId() {
		return migrationObjectId;
	}
	public void setMigrationObjectId(int migrationObjectId) {
		this.migrationObjectId = migrationObjectId;
	}
	public String getMigrationObjectFileName() {
		return migrationObjectFileName;
	}
	public void setMigrationObjectFileName(String migrationObjectFileName) {
		this.migrationObjectFileName = migrationObjectFileName;
	}
	/**
	 * Returns a new copy on each call, so changing the result does not touch the stored bytes;
	 * returns null when no file is set.
	 */
	public byte[] getMigrationObjectFile() {
		if( null != migrationObjectFile ) {
			return Arrays.copyOf(migrationObjectFile,migrationObjectFile.length);
		} else
			return null;
		
	}
	/**
	 * Copies the input so later edits to the caller's array do not reach this object; null clears
	 * the file.
	 */
	public void setMigrationObjectFile(byte[] migrationObjectFile) {
		if( null != migrationObjectFile ) {
			this.migrationObjectFile =  Arrays.copyOf(migrationObjectFile,migrationObjectFile.length);
		} else
			this.migrationObjectFile = null;
		
	}
	
	public int getMigrationObjectTypeId() {
		return migrationObjectTypeId;
	}
	public void setMigrationObjectTypeId(int migrationObjectTypeId) {
		this.migrationObjectTypeId = migrationObjectTypeId;
	}
	public int getMigrationObjectMigrationFromId() {
		return migrationObjectMigrationFromId;
	}
	public void setMigrationObjectMigrationFromId(int migrationObjectMigrationFromId) {
		this.migrationObjectMigrationFromId = migrationObjectMigrationFromId;
	}
	public int getMigrationObjectMigrationToId() {
		return migrationObjectMigrationToId;
	}
	public void setMigrationObjectMigrationToId(int migrationObjectMigrationToId) {
		this.migrationObjectMigrationToId = migrationObjectMigrationToId;
	}
	@Override
	public String toString() {
		return "MigrationObjectId: " + this.migrationObjectId + "," +  
		"MigrationObjectName: " + this.migrationObjectName + ","  +
		"MigrationObjectDescription: " + this.migrationObjectDescription + "," +
		"MigrationObjectType: " + this.migrationObjectType + "," + 
		"MigrationObjectTypeId: " + this.migrationObjectTypeId + "," +
		"MigrationObjectLiveDate: " + this.migrationObjectLiveDate + "," + 
		"MigrationObjectMigrationDate: " + this.migrationObjectMigrationDate + "," +
	
		"MigrationObjectMigrationFrom: " + this.migrationObjectMigrationFrom  + "," +
		"MigrationObjectMigrationTo: " + this.migrationObjectMigrationTo  + "," +
		"MigrationObjectMigrationFromId: " + this.migrationObjectMigrationFromId  + "," +
		"MigrationObjectMigrationToId: " + this.migrationObjectMigrationToId  + "," +
		"MigrationObjectEnvironmentFrom: " + this.migrationObjectEnvironmentFrom + "," +
		"MigrationObjectEnvironmentTo: " + this.migrationObjectEnvironmentTo  + "," +
		"MigrationObjectFromDSN: " + this.migrationObjectFromDSN + "," +
		"MigrationObjectFromIP: " + this.migrationObjectFromIP + "," +
		"MigrationObjectToDSN: " + this.migrationObjectToDSN  + "," + 
		"MigrationObjectToIP: " + this.migrationObjectToIP  + "," + 
			
		"MigrationObjectFileName: " + this.migrationObjectFileName;
		
	}
	public String getEmails() {
		return emails;
	}
	/**
	 * All addresses are held in one string; this bean neither splits nor checks them.
	 */
	public void setEmails(String emails) {
		this.emails = emails;
	}
	public String getMigrationObjectFromDSN() {
		return migrationObjectFromDSN;
	}
	public void setMigrationObjectFromDSN(String migrationObjectFromDSN) {
		this.migrationObjectFromDSN = migrationObjectFromDSN;
	}
	public String getMigrationObjectFromIP() {
		return migrationObjectFromIP;
	}
	public void setMigrationObjectFromIP(String migrationObjectFromIP) {
		this.migrationObjectFromIP = migrationObjectFromIP;
	}
	public String getMigrationObjectToDSN() {
		return migrationObjectToDSN;
	}
	public void setMigrationObjectToDSN(String migrationObjectToDSN) {
		this.migrationObjectToDSN = migrationObjectToDSN;
	}
	public String getMigrationObjectToIP() {
		return migrationObjectToIP;
	}
	public void setMigrationObjectToIP(String migrationObjectToIP) {
		this.migrationObjectToIP = migrationObjectToIP;
	}
	public String getMigrationObjectLiveTime() {
		return migrationObjectLiveTime;
	}
	public void setMigrationObjectLiveTime(String migrationObjectLiveTime) {
		this.migrationObjectLiveTime = migrationObjectLiveTime;
	}
	public String getMigrationObjectMigrationTime() {
		return migrationObjectMigrationTime;
	}
	public void setMigrationObjectMigrationTime(String migrationObjectMigrationTime) {
		this.migrationObjectMigrationTime = migrationObjectMigrationTime;
	}
	/**
	 * Returns the held instance, not a copy, so changes made through it are seen by this bean.
	 */
	public MigrationStatus getMigrationStatus() {
		return migrationStatus;
	}
	/**
	 * Replaces the reference outright; passing null undoes the non-null default.
	 */
	public void setMigrationStatus(MigrationStatus migrationStatus) {
		this.migrationStatus = migrationStatus;
	}
	public int getMappingId() {
		return mappingId;
	}
	public void setMappingId(int mappingId) {
		this.mappingId = mappingId;
	}
	public String getMapName() {
		return mapName;
	}
	public void setMapName(String mapName) {
		this.mapName = mapName;
	}
	public int getProjectId() {
		return projectId;
	}
	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}
	public String getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getVersionLabel() {
		return versionLabel;
	}
	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}
	
	public String getCreatedBy() {
		return createdBy;
	}
	
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	
	public String getCreatedDate() {
		return createdDate;
	}
	
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	
	public String getModifiedBy() {
		return modifiedBy;
	}
	
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	
	public String getLastModifiedDate() {
		return lastModifiedDate;
	}
	
	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
}
