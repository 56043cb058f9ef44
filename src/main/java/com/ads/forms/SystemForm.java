package com.ads.forms;

/**
 * Holds one system record as strings. The constructor sets most text fields to "", so readers of a
 * new form get "" rather than null for those. dataProfileScore, sdiClassificationId, sdiFlag,
 * sensitiveDataIndicatorList, externalToolDataSource and externalToolDataSourceId are not set
 * there and start as null.
 */
public class SystemForm {
	
	private String systemId;
	private String systemName;
	private String systemDescr;
	private String businessPurpose;
	private String srcToTargetMoveType;
	private String ownerFullName;
	private String ownerTelNumber;
	private String ownerEmailAdd;
	private String release;
	private String serverPlatForm;
	private String serverOSVersion;
	private String dbmsPlatform;
	private String dbmsVersion;
	private String avgNumUsers;
	private String avgNumOfConcurrentUsers;
	private String specialInstructions;
	private String dailyBatchExtractWin;
	private String totalNumTables;
	private String totalDBSize;
	private String endOfDayDefinition;
	private String fileMgtSysType;	
	private String fileLocation;
	private String esbPlatFormType;
	private String esbQManager;
	private String createdBy;	
	private String createdDatetime;
	private String lastModifiedBy;
	private String lastModifiedDatetime;
	private String loginUser;
	/**
	 * The only numeric field. It starts at 0 on a new form, and the rest of the record is kept as
	 * text.
	 */
	private int dataProfileScoreId;
	private String dataProfileScore;
	private  String sdiClassificationId;
	private String sdiClassificationName;
	private String sdiFlag;

	private String sdiDescription;
	private String sensitiveDataIndicatorList;
	private String externalToolDataSource;
	private String externalToolDataSourceId;
	
	

	/**
	 * Fields assigned here start as ""; any field left out stays null until its setter is called.
	 */
	public SystemForm(){
		systemId = "";
		systemName = "";
		systemDescr = "";
		businessPurpose = "";
		srcToTargetMoveType = "";
		ownerFullName = "";
		ownerTelNumber = "";
		ownerEmailAdd = "";
		release = "";
		serverPlatForm = "";
		serverOSVersion = "";
		dbmsPlatform = "";
		dbmsVersion = "";
		avgNumUsers = "";
		avgNumOfConcurrentUsers = "";
		specialInstructions = "";
		dailyBatchExtractWin = "";
		totalNumTables = "";
		totalDBSize = "";
		endOfDayDefinition = "";
		fileMgtSysType = "";	
		fileLocation = "";
		esbPlatFormType = "";
		esbQManager = "";
		createdBy = "";	
		createdDatetime = "";
		lastModifiedBy = "";
		lastModifiedDatetime = "";
		loginUser = "";
		// Zero is the starting value until a score id is set.
		dataProfileScoreId = 0;
		sdiClassificationName = "";
		sdiDescription = "";
	}
	
	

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
	 * Always returns "" and stores nothing, so callers can still compile against this accessor.
	 */
	@Deprecated
	public String getDataStewardName() {
		return "";
	}

	/**
	 * Ignores its argument, so a value set here is never read back by getDataStewardName.
	 */
	@Deprecated
	public void setDataStewardName(String dataStewardName) {
	}

	/**
	 * @return the loginUser
	 */
	public String getLoginUser() {
		return loginUser;
	}

	/**
	 * @param loginUser the loginUser to set
	 */
	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

	/**
	 * @return the systemId
	 */
	public String getSystemId() {
		return systemId;
	}

	/**
	 * @param systemId the systemId to set
	 */
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	/**
	 * @return the systemName
	 */
	public String getSystemName() {
		return systemName;
	}

	/**
	 * @param systemName the systemName to set
	 */
	public void setSystemName(String systemName) {
		// A null argument leaves the current name unchanged instead of clearing it. Any other
		// value is stored trimmed, so "  Billing " is kept as "Billing".
		if(systemName != null)
			this.systemName = systemName.trim();
	}

	/**
	 * @return the systemDescr
	 */
	public String getSystemDescr() {
		return systemDescr;
	}

	/**
	 * @param systemDescr the systemDescr to set
	 */
	public void setSystemDescr(String systemDescr) {
		this.systemDescr = systemDescr;
	}

	/**
	 * @return the srcToTargetMoveType
	 */
	public String getSrcToTargetMoveType() {
		return srcToTargetMoveType;
	}

	/**
	 * @param srcToTargetMoveType the srcToTargetMoveType to set
	 */
	public void setSrcToTargetMoveType(String srcToTargetMoveType) {
		this.srcToTargetMoveType = srcToTargetMoveType;
	}

	/**
	 * @return the businessPurpose
	 */
	public String getBusinessPurpose() {
		return businessPurpose;
	}

	/**
	 * @param businessPurpose the businessPurpose to set
	 */
	public void setBusinessPurpose(String businessPurpose) {
		this.businessPurpose = businessPurpose;
	}
	
	/**
	 * @return the specialInstructions
	 */
	public String getSpecialInstructions() {
		return specialInstructions;
	}

	/**
	 * @param specialInstructions the specialInstructions to set
	 */
	public void setSpecialInstructions(String specialInstructions) {
		this.specialInstructions = specialInstructions;
	}

	/**
	 * @return the ownerFullName
	 */
	public String getOwnerFullName() {
		return ownerFullName;
	}

	/**
	 * @param ownerFullName the ownerFullName to set
	 */
	public void setOwnerFullName(String ownerFullName) {
		this.ownerFullName = ownerFullName;
	}

	/**
	 * @return the ownerTelNumber
	 */
	public String getOwnerTelNumber() {
		return ownerTelNumber;
	}

	/**
	 * @param ownerTelNumber the ownerTelNumber to set
	 */
	public void setOwnerTelNumber(String ownerTelNumber) {
		this.ownerTelNumber = ownerTelNumber;
	}

	/**
	 * @return the ownerEmailAdd
	 */
	public String getOwnerEmailAdd() {
		return ownerEmailAdd;
	}

	/**
	 * @param ownerEmailAdd the ownerEmailAdd to set
	 */
	public void setOwnerEmailAdd(String ownerEmailAdd) {
		this.ownerEmailAdd = ownerEmailAdd;
	}

	/**
	 * @return the release
	 */
	public String getRelease() {
		return release;
	}

	/**
	 * @param release the release to set
	 */
	public void setRelease(String release) {
		this.release = release;
	}

	/**
	 * @return the serverPlatForm
	 */
	public String getServerPlatForm() {
		return serverPlatForm;
	}

	/**
	 * @param serverPlatForm the serverPlatForm to set
	 */
	public void setServerPlatForm(String serverPlatForm) {
		this.serverPlatForm = serverPlatForm;
	}

	/**
	 * @return the serverOSVersion
	 */
	public String getServerOSVersion() {
		return serverOSVersion;
	}

	/**
	 * @param serverOSVersion the serverOSVersion to set
	 */
	public void setServerOSVersion(String serverOSVersion) {
		this.serverOSVersion = serverOSVersion;
	}

	/**
	 * @return the dBMSPlatform
	 */
	public String getDBMSPlatform() {
		return dbmsPlatform;
	}

	/**
	 * @param DBMSPlatform the DBMSPlatform to set
	 */
	public void setDBMSPlatform(String DBMSPlatform) {
		this.dbmsPlatform = DBMSPlatform;
	}

	/**
	 * @return the dBMSVersion
	 */
	public String getDBMSVersion() {
		return dbmsVersion;
	}

	/**
	 * @param DBMSVersion the DBMSVersion to set
	 */
	public void setDBMSVersion(String DBMSVersion) {
		this.dbmsVersion = DBMSVersion;
	}

	/**
	 * @return the avgNumUsers
	 */
	public String getAvgNumUsers() {
		return avgNumUsers;
	}

	/**
	 * @param avgNumUsers the avgNumUsers to set
	 */
	public void setAvgNumUsers(String avgNumUsers) {
		this.avgNumUsers = avgNumUsers;
	}

	/**
	 * @return the avgNumOfConcurrentUsers
	 */
	public String getAvgNumOfConcurrentUsers() {
		return avgNumOfConcurrentUsers;
	}

	/**
	 * @param avgNumOfConcurrentUsers the avgNumOfConcurrentUsers to set
	 */
	public void setAvgNumOfConcurrentUsers(String avgNumOfConcurrentUsers) {
		this.avgNumOfConcurrentUsers = avgNumOfConcurrentUsers;
	}

	/**
	 * @return the dailyBatchExtractWin
	 */
	public String getDailyBatchExtractWin() {
		return dailyBatchExtractWin;
	}

	/**
	 * @param dailyBatchExtractWin the dailyBatchExtractWin to set
	 */
	public void setDailyBatchExtractWin(String dailyBatchExtractWin) {
		this.dailyBatchExtractWin = dailyBatchExtractWin;
	}

	/**
	 * @return the totalNumTables
	 */
	public String getTotalNumTables() {
		return totalNumTables;
	}

	/**
	 * @param totalNumTables the totalNumTables to set
	 */
	public void setTotalNumTables(String totalNumTables) {
		this.totalNumTables = totalNumTables;
	}

	/**
	 * @return the totalDBSize
	 */
	public String getTotalDBSize() {
		return totalDBSize;
	}

	/**
	 * @param totalDBSize the totalDBSize to set
	 */
	public void setTotalDBSize(String totalDBSize) {
		this.totalDBSize = totalDBSize;
	}

	/**
	 * @return the endOfDayDefinition
	 */
	public String getEndOfDayDefinition() {
		return endOfDayDefinition;
	}

	/**
	 * @param endOfDayDefinition the endOfDayDefinition to set
	 */
	public void setEndOfDayDefinition(String endOfDayDefinition) {
		this.endOfDayDefinition = endOfDayDefinition;
	}
	
	/**
	 * @return the fileMgtSysType
	 */
	public String getFileMgtSysType() {
		return fileMgtSysType;
	}

	/**
	 * @param fileMgtSysType the fileMgtSysType to set
	 */
	public void setFileMgtSysType(String fileMgtSysType) {
		this.fileMgtSysType = fileMgtSysType;
	}

	/**
	 * @return the fileLocation
	 */
	public String getFileLocation() {
		return fileLocation;
	}

	/**
	 * @param fileLocation the fileLocation to set
	 */
	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	/**
	 * @return the esbPlatFormType
	 */
	public String getEsbPlatFormType() {
		return esbPlatFormType;
	}

	/**
	 * @param esbPlatFormType the esbPlatFormType to set
	 */
	public void setEsbPlatFormType(String esbPlatFormType) {
		this.esbPlatFormType = esbPlatFormType;
	}

	/**
	 * @return the esbQManager
	 */
	public String getEsbQManager() {
		return esbQManager;
	}

	/**
	 * @param esbQManager the esbQManager to set
	 */
	public void setEsbQManager(String esbQManager) {
		this.esbQManager = esbQManager;
	}
	
	/**
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * @param createdBy the createdBy to set
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @return the createdDatetime
	 */
	public String getCreatedDatetime() {
		return createdDatetime;
	}

	/**
	 * @param createdDatetime the createdDatetime to set
	 */
	public void setCreatedDatetime(String createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	/**
	 * @return the lastModifiedBy
	 */
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	/**
	 * @param lastModifiedBy the lastModifiedBy to set
	 */
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	/**
	 * @return the lastModifiedDatetime
	 */
	public String getLastModifiedDatetime() {
		return lastModifiedDatetime;
	}

	/**
	 * @param lastModifiedDatetime the lastModifiedDatetime to set
	 */
	public void setLastModifiedDatetime(String lastModifiedDatetime) {
		this.lastModifiedDatetime = lastModifiedDatetime;
	}

	/**
	 * This field is not set in the constructor, so it returns null until it is set.
	 */
	public String getSdiClassificationId() {
		return sdiClassificationId;
	}

	public void setSdiClassificationId(String sdiClassificationId) {
		this.sdiClassificationId = sdiClassificationId;
	}

	public String getSdiClassificationName() {
		return sdiClassificationName;
	}

	public void setSdiClassificationName(String sdiClassificationName) {
		this.sdiClassificationName = sdiClassificationName;
	}

	/**
	 * Returns null on a new form, because the constructor does not set this field.
	 */
	public String getSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(String sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	public String getSdiDescription() {
		return sdiDescription;
	}

	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}

	/**
	 * Starts as null, because the constructor does not set this field. It stays a single string,
	 * and this class splits nothing.
	 */
	public String getSensitiveDataIndicatorList() {
		return sensitiveDataIndicatorList;
	}

	public void setSensitiveDataIndicatorList(String sensitiveDataIndicatorList) {
		this.sensitiveDataIndicatorList = sensitiveDataIndicatorList;
	}

	/**
	 * Both external tool fields start as null until their setters are called.
	 */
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

}
