/*
 * Holds submitted migration object values in nearly the same shape as MigrationObject, but without
 * file bytes, and also serves lookup lists. The type, environment and status lists come from
 * ApplicationUtil, and the user list comes from a new UserManager. Each list getter fetches its
 * data again on every call, and the form caches nothing. Several fields differ in type from
 * MigrationObject, so copying between the two needs conversion rather than a straight assignment.
 */
package com.cs.cmm.common.vo;

import com.cs.cmm.admin.systables.form.MigrationStatus;
import com.cs.cmm.util.MigrationEnvironment;
import com.cs.cmm.util.MigrationObjectType;
import com.brivonix.util.ApplicationUtil;
import com.security.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MigrationObjectForm {
	
	/**
	 * Kept apart from migrationObjectName; the form neither splits nor joins them.
	 */
	private String migrationObjectNames;
	private int migrationObjectId;
	private String migrationObjectName;
	private String migrationObjectDescription;
	private String migrationObjectType;
	private int migrationObjectTypeId;
	/**
	 * Live and migration dates and times are separate strings taken as submitted, with no parsing.
	 */
	private String migrationObjectLiveDate;

	private String migrationObjectLiveTime;
	private String migrationObjectMigrationTime;
	
	private String migrationObjectMigrationDate;
	private String migrationObjectMigrationFrom;
	private String migrationObjectMigrationTo;
	
	private int migrationObjectMigrationFromId;
	
	/**
	 * Unlike migrationObjectMigrationFromId here and the int in MigrationObject, the target id is
	 * a String, so it must be parsed when copied across.
	 */
	private String migrationObjectMigrationToId;
	
	private String migrationObjectFromDSN;
	private String migrationObjectFromIP;
	private String migrationObjectToDSN;
	private String migrationObjectToIP;
	
	/**
	 * A single combined DSN-or-IP value, separate from the four From/To DSN and IP fields; nothing
	 * here derives one from the other.
	 */
	private String migrationObjectDSNORIP;
	private String migrationObjectFileName;
	/**
	 * All addresses are held in one string, with no splitting or validation here.
	 */
	private String emails;
	/**
	 * Starts at 0 explicitly, matching the int default.
	 */
	private int hiddenmigrationObjectTypeId = 0;
	/**
	 * Pre-built so the form's status is non-null until setMigrationStatus replaces it. This is the
	 * admin form MigrationStatus, not the util one that the status list returns.
	 */
	private MigrationStatus migrationStatus = new MigrationStatus();
	/**
	 * An int here, while MigrationObject keeps mapId as a boolean, so the two can't be copied
	 * directly.
	 */
	private int mapId;
	private String version;
	private String versionLabel;
	/**
	 * projectId is an int but subjectId is a String, matching MigrationObject.
	 */
	private int projectId;
	private String subjectId;
	private String mapName;
	/**
	 * Mapping id, map id and map name are independent; the form does not check that they agree.
	 */
	private int mappingId;
	/**
	 * Stays false unless setPromoteFlag is called with true.
	 */
	private boolean promoteFlag = false; 
	private String migrationObjectOwner;

	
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
	public String getMigrationObjectName() {
		return migrationObjectName;
	}
	public void setMigrationObjectName(String migrationObjectName) {
		// No trimming here, unlike MigrationObject.setMigrationObjectName, so surrounding spaces
		// survive until the value is copied there.
		this.migrationObjectName = migrationObjectName;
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
	public String getMigrationObjectDSNORIP() {
		return migrationObjectDSNORIP;
	}
	public void setMigrationObjectDSNORIP(String migrationObjectDSNORIP) {
		this.migrationObjectDSNORIP = migrationObjectDSNORIP;
	}
	/**
	 * Fetches the type list from ApplicationUtil on each call and returns it unchanged; the form
	 * keeps no copy.
	 */
	public ArrayList<MigrationObjectType> getMigrationObjectTypes() {
		ArrayList<MigrationObjectType> objTypes; 
		objTypes = ApplicationUtil.getMigrationObjectTypes();
		return objTypes;
	
	}
	/**
	 * Delegates to ApplicationUtil each time it is read, so repeated reads repeat the lookup.
	 */
	public  ArrayList<MigrationEnvironment> getMigrationEnvironments() {
		return ApplicationUtil.getMigrationEnvironments();
	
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
	public String getMigrationObjectMigrationToId() {
		return migrationObjectMigrationToId;
	}
	public void setMigrationObjectMigrationToId(String migrationObjectMigrationToId) {
		this.migrationObjectMigrationToId = migrationObjectMigrationToId;
	}
	public String getMigrationObjectFileName() {
		return migrationObjectFileName;
	}
	public void setMigrationObjectFileName(String migrationObjectFileName) {
		this.migrationObjectFileName = migrationObjectFileName;
	}
	public int getMigrationObjectId() {
		return migrationObjectId;
	}
	public void setMigrationObjectId(int migrationObjectId) {
		this.migrationObjectId = migrationObjectId;
	}
	public String getEmails() {
		return emails;
	}
	public void setEmails(String emails) {
		this.emails = emails;
	}
	/**
	 * Fully qualified because the imported MigrationStatus names the admin form class; this list
	 * holds com.cs.cmm.util.MigrationStatus entries.
	 */
	public  ArrayList<com.cs.cmm.util.MigrationStatus> getMigrationStatusTypes() {
		return ApplicationUtil.getMigrationStatusTypes();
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
	public MigrationStatus getMigrationStatus() {
		return migrationStatus;
	}
	/**
	 * Replaces the reference; passing null undoes the pre-built default.
	 */
	public void setMigrationStatus(MigrationStatus migrationStatus) {
		this.migrationStatus = migrationStatus;
	}
	/**
	 * Stores the mapId2 argument as mapId, with no check on the value.
	 */
	public void setMapId(int mapId2) {
		this.mapId = mapId2;		
	}
	public int getMapId() {
		return this.mapId;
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
	public String getMapName() {
		return mapName;
	}
	public void setMapName(String mapName) {
		this.mapName = mapName;
	}
	
	public int getMappingId() {
		return this.mappingId;
		
	}
	
	public void setMappingId(int mappingId) {
		this.mappingId = mappingId;
		
	}
	public boolean isPromoteFlag() {
		return promoteFlag;
	}
	public void setPromoteFlag(boolean promoteFlag) {
		this.promoteFlag = promoteFlag;
	}
	
	/**
	 * Builds a new UserManager on every call and returns its untyped list, so callers must cast
	 * the elements themselves.
	 */
	public List getAllUsers(){
		UserManager usermngr = new UserManager();
		return usermngr.getAllUsers();
	}
	
}
