/*
 * Serializable holder for one system's descriptive record: owner contact details, server and DBMS
 * platform, sizing and batch figures, audit and workflow fields, SDI classification data, ratings,
 * assignments, tags and key/value pairs. Each accessor reads or writes one field directly with no
 * validation or conversion, so numeric-looking values such as table counts and database size
 * travel as strings. List-valued setters keep the caller's list reference, so later changes to
 * that list show through the getter. Two members break the plain pattern: the data-steward pair
 * discards what it is given, and setEnvObject writes envObject rather than envList.
 */
package com.brivonix.systemmanager.vo;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.io.Serializable;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SystemDetailsVO implements Serializable {
	
	 /**
	  * Fixed at 1L so serialized forms still match this class after fields are added; renaming or
	  * retyping a field can still make older serialized data fail to read.
	  */
	 private static final long serialVersionUID = 1L;
	 @SuppressWarnings("unused")
	private static final Logger logger = LogManager.getLogger(SystemDetailsVO.class); 
	

	/**
	 * These fields have package access, so other classes in this package can read or set them
	 * without the accessors; they start as null.
	 */
	String systemId;

	String systemName;

	String systemDescr;

	String businessPurpose;

	String srcToTargetMoveType;

	String ownerFullName;

	String ownerTelNumber;

	String ownerEmailAdd;

	String release;

	String serverPlatForm;

	String serverOSVersion;

	String DBMSPlatform;

	String DBMSVersion;

	String avgNumUsers;

	String avgNumOfConcurrentUsers;

	String specialInstructions;

	String dailyBatchExtractWin;

	String totalNumTables;

	String totalDBSize;

	String endOfDayDefinition;

	String fileMgtSysType;

	String fileLocation;

	String esbPlatFormType;

	String esbQManager;
	
	String createdBy; 

	String createdDatetime;

	String modifiedBy;

	String modifiedDatetime;
	
	/**
	 * envObject, envList and noOfEnvironments are public, so callers can assign them directly and
	 * bypass the setters.
	 */
	public List envObject;

	public List envList;
	
	/**
	 * Starts at 0 and changes only through its setter or direct assignment; nothing in this class
	 * derives it from the size of envList or envObject, so it can disagree with both.
	 */
	public int noOfEnvironments = 0;
	
	String dataStewardName = "";
	int dataProfileScoreId;
	String dataProfileScore;
	
	private String  workFlowStatus;	
	
	/* SDI classification data */ 
	 private String sdiClassificationId;
	 /**
	  * These two start as empty strings while the classification id and flag start as null, so a
	  * check for an unset value has to match how each field was initialized.
	  */
	 private String sdiClassificationName = "";
	 private String sdiFlag;
	 private String sdiDescription = "";
	 
	 private String externalToolDataSource;
	 
	 private String externalToolDataSourceId;

	 /**
	  * Unlike sdiClassificationName, this list has no initializer and stays null until set.
	  */
	 private List<String> sdiClassificationNames;
	 /**
	  * ratings and numberOfRatings are stored independently; no method here combines them or
	  * checks one against the other, and both start at zero.
	  */
	 private float ratings;
	 private int numberOfRatings;
	 private List<String> assignedUsers;
	 private List<String> assignedRoles;
	 private List<String> favoriteUserIds;
	 /**
	  * Null until set; holds the caller's object by reference.
	  */
	 private AuditHistory auditHistory;
	 List<String> tags;
	 
	 /**
	  * User defined key value pairs for user to map predefined/user defined kvpairs.
	  * List of KeyValue API pojo. 
	  */
	 private List<KeyValue> keyValues;
	 
	 public int getDataProfileScoreId() {
			return dataProfileScoreId;
		}

	 public void setDataProfileScoreId(int dataProfileScoreId) {
			this.dataProfileScoreId = dataProfileScoreId;
		}

	 public String getDataProfileScore() {
			return dataProfileScore;
		}

	 public void setDataProfileScore(String dataProfileScore) {
			this.dataProfileScore = dataProfileScore;
		}
	 
	 /**
	  * No longer used; always returns an empty string.
	  */
	 @Deprecated
	 public String getDataStewardName() {
		return "";
	 }
	 
	 @Deprecated
	 public void setDataStewardName(String dataStewardName) {
		 // The argument is discarded and the field is reset to an empty string on every call, so a
		 // value passed here can never be read back.
		 this.dataStewardName = "";
	 }

	 public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemDescr() {
		return systemDescr;
	}

	public void setSystemDescr(String systemDescr) {
		this.systemDescr = systemDescr;
	}

	public String getBusinessPurpose() {
		return businessPurpose;
	}

	public void setBusinessPurpose(String businessPurpose) {
		this.businessPurpose = businessPurpose;
	}

	public String getSrcToTargetMoveType() {
		return srcToTargetMoveType;
	}

	public void setSrcToTargetMoveType(String srcToTargetMoveType) {
		this.srcToTargetMoveType = srcToTargetMoveType;
	}

	 public String getOwnerFullName() {
		return ownerFullName;
	}

	public void setOwnerFullName(String ownerFullName) {
		this.ownerFullName = ownerFullName;
	}

	public String getOwnerTelNumber() {
		return ownerTelNumber;
	}

	public void setOwnerTelNumber(String ownerTelNumber) {
		this.ownerTelNumber = ownerTelNumber;
	}

	public String getOwnerEmailAdd() {
		return ownerEmailAdd;
	}

	public void setOwnerEmailAdd(String ownerEmailAdd) {
		this.ownerEmailAdd = ownerEmailAdd;
	}

	public String getRelease() {
		return release;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public String getServerPlatForm() {
		return serverPlatForm;
	}

	public void setServerPlatForm(String serverPlatForm) {
		this.serverPlatForm = serverPlatForm;
	}

	public String getServerOSVersion() {
		return serverOSVersion;
	}

	public void setServerOSVersion(String serverOSVersion) {
		this.serverOSVersion = serverOSVersion;
	}

	public String getDBMSPlatform() {
		return DBMSPlatform;
	}

	/**
	 * The parameter is named platform, which lets the field be assigned without this; a parameter
	 * named DBMSPlatform would shadow the field and turn the assignment into a self-assignment.
	 */
	public void setDBMSPlatform(String platform) {
		DBMSPlatform = platform;
	}

	public String getDBMSVersion() {
		return DBMSVersion;
	}

	public void setDBMSVersion(String version) {
		DBMSVersion = version;
	}

	public String getAvgNumUsers() {
		return avgNumUsers;
	}

	public void setAvgNumUsers(String avgNumUsers) {
		this.avgNumUsers = avgNumUsers;
	}

	public String getAvgNumOfConcurrentUsers() {
		return avgNumOfConcurrentUsers;
	}

	public void setAvgNumOfConcurrentUsers(String avgNumOfConcurrentUsers) {
		this.avgNumOfConcurrentUsers = avgNumOfConcurrentUsers;
	}

	public String getSpecialInstructions() {
		return specialInstructions;
	}

	public void setSpecialInstructions(String specialInstructions) {
		this.specialInstructions = specialInstructions;
	}

	public String getDailyBatchExtractWin() {
		return dailyBatchExtractWin;
	}

	public void setDailyBatchExtractWin(String dailyBatchExtractWin) {
		this.dailyBatchExtractWin = dailyBatchExtractWin;
	}

	/**
	 * Table count and database size are kept as text exactly as supplied; nothing parses them, so
	 * a value such as "1,200" passes through unchanged.
	 */
	public String getTotalNumTables() {
		return totalNumTables;
	}

	public void setTotalNumTables(String totalNumTables) {
		this.totalNumTables = totalNumTables;
	}

	public String getTotalDBSize() {
		return totalDBSize;
	}

	public void setTotalDBSize(String totalDBSize) {
		this.totalDBSize = totalDBSize;
	}

	public String getEndOfDayDefinition() {
		return endOfDayDefinition;
	}

	public void setEndOfDayDefinition(String endOfDayDefinition) {
		this.endOfDayDefinition = endOfDayDefinition;
	}

	public String getFileMgtSysType() {
		return fileMgtSysType;
	}

	public void setFileMgtSysType(String fileMgtSysType) {
		this.fileMgtSysType = fileMgtSysType;
	}

	public String getFileLocation() {
		return fileLocation;
	}

	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public String getEsbPlatFormType() {
		return esbPlatFormType;
	}

	public void setEsbPlatFormType(String esbPlatFormType) {
		this.esbPlatFormType = esbPlatFormType;
	}

	public String getEsbQManager() {
		return esbQManager;
	}

	public void setEsbQManager(String esbQManager) {
		this.esbQManager = esbQManager;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDatetime() {
		return createdDatetime;
	}

	public void setCreatedDatetime(String createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedDatetime() {
		return modifiedDatetime;
	}

	public void setModifiedDatetime(String modifiedDatetime) {
		this.modifiedDatetime = modifiedDatetime;
	}

	public String getSdiClassificationId() {
		return sdiClassificationId;
	}

	public void setSdiClassificationId(String sdiClassificationId) {
		this.sdiClassificationId = sdiClassificationId;
	}
	
	/**
	 * Returns "" rather than null when never set, because the field is initialized that way;
	 * calling the setter with null replaces it with null.
	 */
	public String getSdiClassificationName() {
		return this.sdiClassificationName;
	}
	
	public void setSdiClassificationName(String sdiClassificationName) {
		this.sdiClassificationName = sdiClassificationName;
	}

	public String getSdiFlag() {
		return this.sdiFlag;
	}

	public void setSdiFlag(String sdiFlag) {
		this.sdiFlag = sdiFlag;
	}
	
	public String getSdiDescription() {
		return this.sdiDescription;
	}

	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}
	
	public String getExternalToolDataSource() {
		return externalToolDataSource;
	}

	public void setExternalToolDataSource(String externalToolDataSource) {
		this.externalToolDataSource = externalToolDataSource;
	}

	public String getExternalToolDataSourceId() {
		return externalToolDataSourceId;
	}

	public void setExternalToolDataSourceId(String externalToolDataSourceId) {
		this.externalToolDataSourceId = externalToolDataSourceId;
	}
	 
	/**
	 * Reports only what was last stored. If envList holds three entries and this value was never
	 * set, it still returns 0.
	 */
	public int getNoOfEnvironments() {
		return noOfEnvironments;
	}
	
	public void setNoOfEnvironments(int noOfEnvironments) {
		this.noOfEnvironments = noOfEnvironments;
	}
	
	public List getEnvObject(){
		return this.envObject;
	}		
	
	/**
	 * Despite the parameter name, this writes envObject; envList is left untouched and changes
	 * only through setEnvList or direct assignment.
	 */
	public void setEnvObject(List envList) {
		this.envObject = envList;
	}
	
	public List getEnvList(){
		return this.envList;
	}		
	
	public void setEnvList(List envList) {
		this.envList = envList;
	}

	public String getWorkFlowStatus() {
		return workFlowStatus;
	}

	public void setWorkFlowStatus(String workFlowStatus) {
		this.workFlowStatus = workFlowStatus;
	}

	public List<String> getSdiClassificationNames() {
		return sdiClassificationNames;
	}

	public void setSdiClassificationNames(List<String> sdiClassificationNames) {
		this.sdiClassificationNames = sdiClassificationNames;
	}

	public float getRatings() {
		return ratings;
	}

	public void setRatings(float ratings) {
		this.ratings = ratings;
	}

	public int getNumberOfRatings() {
		return numberOfRatings;
	}

	public void setNumberOfRatings(int numberOfRatings) {
		this.numberOfRatings = numberOfRatings;
	}

	public List<String> getAssignedUsers() {
		return assignedUsers;
	}

	public void setAssignedUsers(List<String> assignedUsers) {
		this.assignedUsers = assignedUsers;
	}
	
	public List<String> getAssignedRoles() {
		return assignedRoles;
	}

	public void setAssignedRoles(List<String> assignedRoles) {
		this.assignedRoles = assignedRoles;
	}

	
	public List<String> getFavoriteUserIds() {
		return favoriteUserIds;
	}

	public void setFavoriteUserIds(List<String> favoriteUserIds) {
		this.favoriteUserIds = favoriteUserIds;
	}
	
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	/**
	 * Returns the stored list itself, so adding to the result changes this object's key/value
	 * pairs; returns null if the list was never set.
	 */
	public List<KeyValue> getKeyValues() {
		return keyValues;
	}

	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}
	
}
