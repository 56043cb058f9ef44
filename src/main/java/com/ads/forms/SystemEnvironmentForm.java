/*
 * Holds the values of a system-environment form as one mutable bean: connection and server
 * details, audit fields, import switches, table, view and synonym selections, versioning,
 * classification and scoring data. Apart from setVersion and the deprecated data-steward
 * accessors, each getter returns one field and each setter assigns one field directly, with no
 * validation, conversion or copying. setVersion instead passes the incoming text through
 * ApplicationUtil.parseVersionValue before storing it. Several accessor names differ from the
 * field they reach, such as getSce_id, the b-prefixed upload and header accessors and the DBMS
 * accessors, so anything binding by bean property name sees the accessor names. No method reads
 * another field, so calls may come in any order.
 */
package com.ads.forms;

import com.brivonix.util.ApplicationUtil;

import java.util.List;

public class SystemEnvironmentForm {

	
	/**
	 * Fields from here down to dbmsVersion are all strings, including the date-time and audit
	 * values, so this class enforces no format and any parsing is left to the code that reads
	 * them.
	 */
	private String sysEnvironmentName;
	private String systemId;
	private String systemName;
	private String serverPlatForm;
	private String serverOSVersion;
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;
	private String createdBy;
	private String specialApprovalContvyInstructions;
	private String ipAddress;
	/**
	 * Kept as text, unlike sshPort which is an int, so a non-numeric port is stored unchanged and
	 * no numeric check happens here.
	 */
	private String port;
	private String dbmsName;
	private String dbmsInstanceSchema;
	private String envIntendedUseDescr;
	private String environmentNotes;
	private String dbmsVersion;
	private String dataBaseType;	
	private String driverName;
	private String userName;
	private String url;
	private String secretCode;
	private String lastLoadingTime;
	private String updatedUser;
	private String dbDomain;
	private String sysEnvironmentType;
	
	private String dataFile;
	
	private String dataFileName;
	
	/**
	 * These import switches are strings rather than booleans, so their meaning depends on the text
	 * a reader compares them against, and an unset switch reads as null.
	 */
	private String enableHeaderSelection;
	private String skipHeaderSelection;	
	private String doInserts;
	private String fromMetadata;
	private String loginuser;
	private String uploadMetaData;	
	private String defaultTableImport;
	private String appendAndReload;
	private String deleteExistingTables;	
	
	/**
	 * Raw lists with no element type. The setters keep the caller's reference rather than a copy,
	 * so later changes to the passed list show through the getter, and changes to the returned
	 * list alter what this form holds.
	 */
	private List systemEnvironmentDatabaseList;	
	
	private List labelList;	
	
	
	/**
	 * The available and selected objects are held twice: as lists here and below, and again as
	 * single strings in availableDBObjects, selectedDBObjects and the checked and unchecked
	 * fields. Nothing here keeps the two forms in step, so each must be set on its own.
	 */
	private List availableTables;
	private List availableTablesList;
	private List availableViewsList;
	
	private List selectedTables;
	private List selectedTablesList;
	private List selectedViewsList;
	
	private String selectedTabs;
	private String importColumnComments;
	/**
	 * Explicit false matches the Java default for a boolean field, so dropping the initializer
	 * would not change behaviour.
	 */
	private boolean skipEmptyCells=false;
	private boolean importIndexes=false;
	
	/**
	 * Checked and unchecked selections for tables, views and synonyms are each kept as one string,
	 * and setting a checked value never clears or adjusts the matching unchecked value.
	 */
	private String checkedTables;
	private String updateUpload;
	private String checkedViews;
	private String freshUpload;
	private String enableHeader;
	private String insertOrderType;
	private String uncheckedTables;
	private String uncheckedViews;
	private String checkedSynonyms;
	private String uncheckedSynonyms;
	private String userId;
	
/**
 * Unlike the other boolean switches in this class, this one starts as true, so
 * isSkipLogicalColumns returns true until setSkipLogicalColumns(false) is called.
 */
private boolean	skipLogicalColumns = true;
	
	private String fileMgtSysType;
	private String fileLocation;
	
	private String prodSystemId;
	private String prodSystemName;
	private String prodEnvName;
	private String availableDBObjects;
	private String selectedDBObjects;
	
	private String tableDisplayFlag;
	private String viewDisplayFlag;
	private String synonymDisplayFlag;
	private String componentDisplayFlag;
	
	/**
	 * Exposed only through getSce_id and setSce_id, so the bean property name is sce_id, not
	 * sceId.
	 */
	private int sceId;
	private String modelType;
	private String databaseOptions;
	private String scanOptions;
	
	private String connectionPoolType;
	private boolean importEnvFlag;
	private String status;

	/**
	 * The initializer is stored as written, whereas setVersion sends every new value through
	 * ApplicationUtil.parseVersionValue, so "1.00" is what getVersion returns only until the first
	 * setVersion call.
	 */
	private String version = "1.00";
	/**
	 * Initialised to an empty string so the getter returns "" rather than null before any set. A
	 * later setter call can still store null, since nothing checks the argument.
	 */
	private String versionLabel = "";
	private int dataProfileScoreId;
	private String dataProfileScore;
	private String changeDescription = "";
	/**
	 * An int that starts at 0, because no initializer is given and no range is enforced by the
	 * setter.
	 */
	private int sshPort;
	private String authenticationType;
	private String kerberosPrincipal;
	private String workflowStatus;
	private String jsonData;
	/**
	 * Starts at 1 while draft starts at 0. Both are plain ints with no range check, so any value a
	 * caller passes is kept.
	 */
	private int visibility = 1;
	private int draft = 0;
	
	private int sdiClassificationId;
	/**
	 * Starts as an empty string, like sdiDescription, so a form that never receives a
	 * classification yields "" rather than null, while sdiClassificationId stays 0.
	 */
	private String sdiClassificationName = "";
	private boolean sdiFlag;
	private String sdiDescription = "";
	private String sensitiveDataIndicatorList;
	private boolean dataQualitySyncEnabled;
	/**
	 * Both scores default to 0.0f and are stored exactly as passed, with no rounding or bounds.
	 */
	private float dqScore;
	private float impactScore;
	
	private String oauthCredentials;
	private String businessEntityType;
	
	private String dataGovernance;
	/**
	 * Defaults to false like every boolean field here except skipLogicalColumns.
	 */
	private boolean  authorized;
	
	private boolean dmModel;
	
	private String charset;
	
	
	/**
	 * Until this is called the charset is null, because the field has no initializer.
	 */
	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getCharset() {
		return charset;
	}

	public boolean isAuthorized() {
		return authorized;
	}

	public void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}

	public boolean isDmModel() {
		return dmModel;
	}

	public void setDmModel(boolean dmModel) {
		this.dmModel = dmModel;
	}

	public String getBusinessEntityType() {
		return businessEntityType;
	}

	public void setBusinessEntityType(String businessEntityType) {
		this.businessEntityType = businessEntityType;
	}

	public String getOauthCredentials() {
		return oauthCredentials;
	}

	public void setOauthCredentials(String oauthCredentials) {
		this.oauthCredentials = oauthCredentials;
	}

	public boolean isDataQualitySyncEnabled() {
		return dataQualitySyncEnabled;
	}

	public void setDataQualitySyncEnabled(boolean dataQualitySyncEnabled) {
		this.dataQualitySyncEnabled = dataQualitySyncEnabled;
	}

	public float getDqScore() {
		return dqScore;
	}

	public void setDqScore(float dqScore) {
		this.dqScore = dqScore;
	}

	public float getImpactScore() {
		return impactScore;
	}

	public void setImpactScore(float impactScore) {
		this.impactScore = impactScore;
	}

	/**
	 * Always reports false and holds no state, so a value passed to setDataStewardChecked is never
	 * returned.
	 */
	@Deprecated
	public boolean isDataStewardChecked() {
		return false;
	}

	/**
	 * Accepts the argument and discards it, which keeps callers of the deprecated property
	 * compiling and running.
	 */
	@Deprecated
	public void setDataStewardChecked(boolean dataStewardChecked) {
	}

	/**
	 * Always returns an empty string, whatever setDataStewardName was given.
	 */
	@Deprecated
	public String getDataStewardName() {
		return "";
	}

	@Deprecated
	public void setDataStewardName(String dataStewardName) {
	}

	/**
	 * The underscore name maps onto the camel-case field sceId, so code binding by property name
	 * must use sce_id.
	 */
	public int getSce_id() {
		return sceId;
	}

	public void setSce_id(int sce_id) {
		this.sceId = sce_id;
	}

	/**
	 * Reads a field declared further down with an explicit null initializer. Java allows instance
	 * fields to be declared after the methods that use them.
	 */
	public String getDatabaseSchemas() {
		return databaseSchemas;
	}

	public void setDatabaseSchemas(String databaseSchemas) {
		this.databaseSchemas = databaseSchemas;
	}
	
	/**
	 * modelFile and modelFileName are two independent fields, so setting one leaves the other
	 * unchanged.
	 */
	private String modelFileName;
	
	

	public String getModelFileName() {
		return modelFileName;
	}

	public void setModelFileName(String modelFileName) {
		this.modelFileName = modelFileName;
	}

	public String getModelFile() {
		return modelFile;
	}

	public void setModelFile(String modelFile) {
		this.modelFile = modelFile;
	}

   /**
    * Starts false, as do tableImpact and columnImpact declared below, so no impact flag is raised
    * until a setter sets it.
    */
   private boolean envImpact = false;
	
	public String getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	/**
	 * Declared after its accessors, like modelFile and importAction, and null until set.
	 */
	private String referenceId;
	private String modelFile;

	public String getImportAction() {
		return importAction;
	}

	public void setImportAction(String importAction) {
		this.importAction = importAction;
	}

	private boolean tableImpact = false;
	private boolean columnImpact = false;
	/**
	 * The explicit null matches the default value of a reference field.
	 */
	private String databaseSchemas = null;
	private String systemNumber;
	private String client;
	private String destination;
	private String fieldDelimiter;
	private String rowDelimiter;
	private String sapManualTables;
	private String sapcsvfile;
	/**
	 * Connection counts and the partition count are strings, so no numeric parse happens and no
	 * check ensures the minimum stays at or below the maximum.
	 */
	private String minNoOfConnections;
	private String maxNoOfConnections;
	private String noOfPartitions;
	private String importAction;
	
	public String getMinNoOfConnections() {
		return minNoOfConnections;
	}
	public void setMinNoOfConnections(String minNoOfConnections) {
		this.minNoOfConnections = minNoOfConnections;
	}
	public String getMaxNoOfConnections() {
		return maxNoOfConnections;
	}
	public void setMaxNoOfConnections(String maxNoOfConnections) {
		this.maxNoOfConnections = maxNoOfConnections;
	}
	public String getNoOfPartitions() {
		return noOfPartitions;
	}
	public void setNoOfPartitions(String noOfPartitions) {
		this.noOfPartitions = noOfPartitions;
	}
	public String getProdSystemId() {
		return prodSystemId;
	}
	public void setProdSystemId(String prodSystemId) {
		this.prodSystemId = prodSystemId;
	}
	public String getProdSystemName() {
		return prodSystemName;
	}
	public void setProdSystemName(String prodSystemName) {
		this.prodSystemName = prodSystemName;
	}
	public String getFileLocation() {
		return fileLocation;
	}
	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}
	public String getFileMgtSysType() {
		return fileMgtSysType;
	}
	public void setFileMgtSysType(String fileMgtSysType) {
		this.fileMgtSysType = fileMgtSysType;
	}
	public String getProdEnvName() {
		return prodEnvName;
	}
	public void setProdEnvName(String prodEnvName) {
		this.prodEnvName = prodEnvName;
	}
	/**
	 * The synonym setters and getters follow the same pattern as the table and view ones, each
	 * touching only its own field.
	 */
	public void setCheckedSynonyms(String checkedSynonyms)
	{
		this.checkedSynonyms=checkedSynonyms;
	}
	public void setUncheckedSynonyms(String uncheckedSynonyms)
	{
		this.uncheckedSynonyms=uncheckedSynonyms;
	}
	public String getCheckedSynonyms()
	{
		return checkedSynonyms;
	}
	public String getUncheckedSynonyms()
	{
		return uncheckedSynonyms;
	}
	/**
	 * Stored as free text with no check against a fixed set of order types.
	 */
	public void setInsertOrderType(String insertOrderType)
	{
		this.insertOrderType=insertOrderType;
	}
	public String getInsertOrderType()
	{
		return insertOrderType;
	}
	/**
	 * The accessor pair carries a b prefix while the field is updateUpload, so under JavaBeans
	 * naming the property is bUpdateUpload and binding by the name updateUpload finds no accessor.
	 */
	public void setbUpdateUpload(String bUpdateUpload)
	{
		this.updateUpload=bUpdateUpload;
	}
	public String getbUpdateUpload()
	{
		return updateUpload;
	}
	/**
	 * Writes enableHeader, a field separate from enableHeaderSelection, so the two values can
	 * disagree, and only getbEnableHeader returns this one.
	 */
	public void setbEnableHeader(String bEnableHeader)
	{
		this.enableHeader=bEnableHeader;
	}
	/**
	 * Same b-prefixed mapping as the upload accessor: the property is bFreshUpload while the field
	 * is freshUpload.
	 */
	public void setbFreshUpload(String bFreshUpload)
	{
		this.freshUpload=bFreshUpload;
	}
	public void setCheckedTables(String checkedTables)
	{
		this.checkedTables=checkedTables;
	}
	public void setCheckedViews(String checkedViews)
	{
		this.checkedViews=checkedViews;
	}
	public void setUncheckedTables(String uncheckedTables)
	{
		this.uncheckedTables=uncheckedTables;
	}
	public void setUncheckedViews(String uncheckedViews)
	{
		this.uncheckedViews=uncheckedViews;
	}
	
	/**
	 * userId, loginuser, userName, createdBy and updatedUser are separate fields, and setting any
	 * one of them leaves the others as they were.
	 */
	public void setUserId(String userId)
	{
		this.userId=userId;
	}
	
	
	/**
	 * Returns enableHeader, the value set by setbEnableHeader, not enableHeaderSelection.
	 */
	public String getbEnableHeader()
	{
		return enableHeader;
	}
	public String getbFreshUpload()
	{
		return freshUpload;
	}
	
	public String getCheckedTables()
	{
		return checkedTables;
	}
	public String getCheckedViews()
	{
		return checkedViews;
	}
	public String getUncheckedTables()
	{
		return uncheckedTables;
	}
	public String getUncheckedViews()
	{
		return uncheckedViews;
	}
	
	public String getUserId()
	{
		return userId;
	}
	public String getImportColumnComments() {
		return importColumnComments;
	}
	public void setImportColumnComments(String importColumnComments) {
		this.importColumnComments = importColumnComments;
	}
	public boolean isImportIndexes() {
		return importIndexes;
	}
	public void setImportIndexes(boolean importIndexes) {
		this.importIndexes = importIndexes;
	}
	/**
	 * Reports the false default until setSkipEmptyCells(true) is called.
	 */
	public boolean isSkipEmptyCells()
	{
		return skipEmptyCells;
	}
	public void setSkipEmptyCells(boolean skipEmptyCells)
	{
		this.skipEmptyCells=skipEmptyCells;
	}
	public String getSelectedTabs() {
		return selectedTabs;
	}
	public void setSelectedTabs(String selectedTabs) {
		this.selectedTabs = selectedTabs;
	}
	
	/**
	 * Returns the stored reference itself, which may be null if the setter was never called.
	 */
	public List getAvailableViewsList() {
		return availableViewsList;
	}
	public void setAvailableViewsList(List availableViewsList) {
		this.availableViewsList = availableViewsList;
	}
	public List getSelectedViewsList() {
		return selectedViewsList;
	}
	public void setSelectedViewsList(List selectedViewsList) {
		this.selectedViewsList = selectedViewsList;
	}
	public List getAvailableTablesList() {
		return availableTablesList;
	}
	public void setAvailableTablesList(List availableTablesList) {
		this.availableTablesList = availableTablesList;
	}
	public List getSelectedTablesList() {
		return selectedTablesList;
	}
	public void setSelectedTablesList(List selectedTablesList) {
		this.selectedTablesList = selectedTablesList;
	}
	
	public List getAvailableTables() {
		return availableTables;
	}
	public void setAvailableTables(List availableTables) {
		this.availableTables = availableTables;
	}
	public List getSelectedTables() {
		return selectedTables;
	}
	public void setSelectedTables(List selectedTables) {
		this.selectedTables = selectedTables;
	}
	
	public List getLabelList() {
		return labelList;
	}
	public void setLabelList(List labelList) {
		this.labelList = labelList;
	}
	/**
	 * Returns the list reference held, without a defensive copy, so callers share it with this
	 * form.
	 */
	public List getSystemEnvironmentDatabaseList() {
		return systemEnvironmentDatabaseList;
	}
	
	public void setSystemEnvironmentDatabaseList(List systemEnvironmentDatabaseList) {
		this.systemEnvironmentDatabaseList = systemEnvironmentDatabaseList;
	}
	public String getAppendAndReload() {
		return appendAndReload;
	}
	public void setAppendAndReload(String appendAndReload) {
		this.appendAndReload = appendAndReload;
	}
	public String getDefaultTableImport() {
		return defaultTableImport;
	}
	public void setDefaultTableImport(String defaultTableImport) {
		this.defaultTableImport = defaultTableImport;
	}
	public String getDeleteExistingTables() {
		return deleteExistingTables;
	}
	public void setDeleteExistingTables(String deleteExistingTables) {
		this.deleteExistingTables = deleteExistingTables;
	}
	public String getUploadMetaData() {
		return uploadMetaData;
	}
	public void setUploadMetaData(String uploadMetaData) {
		this.uploadMetaData = uploadMetaData;
	}
	

	
	public String getDoInserts() {
		return doInserts;
	}
	public void setDoInserts(String doInserts) {
		this.doInserts = doInserts;
	}
	public String getFromMetadata() {
		return fromMetadata;
	}
	public void setFromMetadata(String fromMetadata) {
		this.fromMetadata = fromMetadata;
	}
	public String getLoginuser() {
		return loginuser;
	}
	
	public void setLoginuser(String loginuser) {
		this.loginuser = loginuser;
	}
	public String getEnableHeaderSelection() {
		return enableHeaderSelection;
	}
	public void setEnableHeaderSelection(String enableHeaderSelection) {
		this.enableHeaderSelection = enableHeaderSelection;
	}
	
	/**
	 * Declared in the middle of the accessors and, like the other import switches, a string that
	 * is null until set.
	 */
	private String importAsFreshEnvironment;
	
	public String getImportAsFreshEnvironment() {
		return importAsFreshEnvironment;
	}
	public void setImportAsFreshEnvironment(String importAsFreshEnvironment) {
		this.importAsFreshEnvironment = importAsFreshEnvironment;
	}
	
	
	public String getSkipHeaderSelection() {
		return skipHeaderSelection;
	}
	public void setSkipHeaderSelection(String skipHeaderSelection) {
		this.skipHeaderSelection = skipHeaderSelection;
	}
	/**
	 * With two leading capitals, JavaBeans keeps the property name as DBMSInstanceSchema rather
	 * than lower-casing it, and the same holds for DBMSName and DBMSVersion, while the fields
	 * themselves are dbmsInstanceSchema, dbmsName and dbmsVersion.
	 */
	public String getDBMSInstanceSchema() {
		return dbmsInstanceSchema;
	}
	public void setDBMSInstanceSchema(String DBMSInstanceSchema) {
		this.dbmsInstanceSchema = DBMSInstanceSchema;
	}
	public String getDBMSName() {
		return dbmsName;
	}
	public void setDBMSName(String DBMSName) {
		this.dbmsName = DBMSName;
	}
	public String getDBMSVersion() {
		return dbmsVersion;
	}
	public void setDBMSVersion(String DBMSVersion) {
		this.dbmsVersion = DBMSVersion;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public String getCreatedDateTime() {
		return createdDateTime;
	}
	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}
	/**
	 * Free text with no check against a list of known database types.
	 */
	public String getDataBaseType() {
		return dataBaseType;
	}
	public void setDataBaseType(String dataBaseType) {
		this.dataBaseType = dataBaseType;
	}
	

	public String getDataFile() {
		return dataFile;
	}
	public void setDataFile(String dataFile) {
		this.dataFile = dataFile;
	}
	public String getDataFileName() {
		return dataFileName;
	}
	public void setDataFileName(String dataFileName) {
		this.dataFileName = dataFileName;
	}
	public String getDbDomain() {
		return dbDomain;
	}
	public void setDbDomain(String dbDomain) {
		this.dbDomain = dbDomain;
	}
	public String getDriverName() {
		return driverName;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public String getEnvIntendedUseDescr() {
		return envIntendedUseDescr;
	}
	public void setEnvIntendedUseDescr(String envIntendedUseDescr) {
		this.envIntendedUseDescr = envIntendedUseDescr;
	}
	public String getEnvironmentNotes() {
		return environmentNotes;
	}
	public void setEnvironmentNotes(String environmentNotes) {
		this.environmentNotes = environmentNotes;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public String getLastLoadingTime() {
		return lastLoadingTime;
	}
	public void setLastLoadingTime(String lastLoadingTime) {
		this.lastLoadingTime = lastLoadingTime;
	}
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}
	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}
	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}
	/**
	 * Returned exactly as it was stored, because neither accessor transforms the value.
	 */
	public String getSecretCode() {
		return secretCode;
	}
	public void setSecretCode(String secretCode) {
		this.secretCode = secretCode;
	}
	/**
	 * Returns the port as the text it was set to, so callers needing a number must parse it and
	 * handle null or non-numeric input themselves.
	 */
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public String getServerOSVersion() {
		return serverOSVersion;
	}
	public void setServerOSVersion(String serverOSVersion) {
		this.serverOSVersion = serverOSVersion;
	}
	public String getServerPlatForm() {
		return serverPlatForm;
	}
	public void setServerPlatForm(String serverPlatForm) {
		this.serverPlatForm = serverPlatForm;
	}
	public String getSpecialApprovalContvyInstructions() {
		return specialApprovalContvyInstructions;
	}
	/**
	 * The setter keeps the name spelled as the field is, so bean binding uses
	 * specialApprovalContvyInstructions unchanged.
	 */
	public void setSpecialApprovalContvyInstructions(
			String specialApprovalContvyInstructions) {
		this.specialApprovalContvyInstructions = specialApprovalContvyInstructions;
	}
	public String getSysEnvironmentName() {
		return sysEnvironmentName;
	}
	public void setSysEnvironmentName(String sysEnvironmentName) {
		this.sysEnvironmentName = sysEnvironmentName;
	}
	public String getSysEnvironmentType() {
		return sysEnvironmentType;
	}
	public void setSysEnvironmentType(String sysEnvironmentType) {
		this.sysEnvironmentType = sysEnvironmentType;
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
	public String getUpdatedUser() {
		return updatedUser;
	}
	public void setUpdatedUser(String updatedUser) {
		this.updatedUser = updatedUser;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	/**
	 * Uses the is prefix because the field is a primitive boolean, which JavaBeans accepts as the
	 * read method for the property skipLogicalColumns.
	 */
	public boolean isSkipLogicalColumns()
	{
		return skipLogicalColumns;
	}
	public void setSkipLogicalColumns(boolean skipLogicalColumns)
	{
		this.skipLogicalColumns=skipLogicalColumns;
	}
	/**
	 * These two strings are independent of availableTables and selectedTables, and setting one
	 * form never rebuilds the other.
	 */
	public String getAvailableDBObjects() {
		return availableDBObjects;
	}

	public void setAvailableDBObjects(String availableDBObjects) {
		this.availableDBObjects = availableDBObjects;
	}

	public String getSelectedDBObjects() {
		return selectedDBObjects;
	}

	public void setSelectedDBObjects(String selectedDBObjects) {
		this.selectedDBObjects = selectedDBObjects;
	}
	/**
	 * The four display flags are strings, so whether a kind of object is shown depends on how
	 * callers read this text, and each is null until set.
	 */
	public String getTableDisplayFlag() {
		return tableDisplayFlag;
	}
	public void setTableDisplayFlag(String tableDisplayFlag) {
		this.tableDisplayFlag = tableDisplayFlag;
	}
	public String getViewDisplayFlag() {
		return viewDisplayFlag;
	}
	public void setViewDisplayFlag(String viewDisplayFlag) {
		this.viewDisplayFlag = viewDisplayFlag;
	}
	public String getSynonymDisplayFlag() {
		return synonymDisplayFlag;
	}
	public void setSynonymDisplayFlag(String synonymDisplayFlag) {
		this.synonymDisplayFlag = synonymDisplayFlag;
	}
	public String getComponentDisplayFlag() {
		return componentDisplayFlag;
	}
	public void setComponentDisplayFlag(String componentDisplayFlag) {
		this.componentDisplayFlag = componentDisplayFlag;
	}
	/**
	 * The three impact flags are independent booleans, and raising one never changes the other
	 * two.
	 */
	public boolean isColumnImpact() {
		return columnImpact;
	}

	public void setColumnImpact(boolean columnImpact) {
		this.columnImpact = columnImpact;
	}
	public boolean isEnvImpact() {
		return envImpact;
	}

	public void setEnvImpact(boolean envImpact) {
		this.envImpact = envImpact;
	}
	
	public boolean isTableImpact() {
		return tableImpact;
	}

	public void setTableImpact(boolean tableImpact) {
		this.tableImpact = tableImpact;
	}
	
	/**
	 * The SAP-related fields (systemNumber, client, destination, sapManualTables, sapcsvfile) are
	 * plain strings stored as given and null until set.
	 */
	public String getSystemNumber() {

		return systemNumber;
	}

	public void setSystemNumber(String systemNumber) {

		this.systemNumber = systemNumber;
	}

	public String getClient() {

		return client;
	}

	public void setClient(String client) {

		this.client = client;
	}

	public String getDestination() {

		return destination;
	}

	public void setDestination(String destination) {

		this.destination = destination;
	}
	
	/**
	 * Stored as given, so a multi-character or empty delimiter passes through unchecked, and
	 * rowDelimiter below behaves the same way.
	 */
	public String getFieldDelimiter() {

		return fieldDelimiter;
	}

	public void setFieldDelimiter(String fieldDelimiter) {

		this.fieldDelimiter = fieldDelimiter;
	}
	public String getSapManualTables() {

		return sapManualTables;
	}

	public void setSapManualTables(String sapManualTables) {

		this.sapManualTables = sapManualTables;
	}
	public String getSapcsvfile() {

		return sapcsvfile;
	}

	public void setSapcsvfile(String sapcsvfile) {

		this.sapcsvfile = sapcsvfile;
	}
	
	public String getRowDelimiter() {

		return rowDelimiter;
	}

	public void setRowDelimiter(String rowDelimiter) {

		this.rowDelimiter = rowDelimiter;
	}	
	
	/**
	 * modelType, databaseOptions and scanOptions are free-form strings with no parsing done here.
	 */
	public String getModelType()
	{
		return modelType;
	}
	public void setModelType(String modelType) 
	{
		this.modelType = modelType;
	}
	
	public String getDatabaseOptions()
	{
		return databaseOptions;
	}
	public void setDatabaseOptions(String databaseOptions) 
	{
		this.databaseOptions = databaseOptions;
	}
	
	public String getScanOptions()
	{
		return scanOptions;
	}
	public void setScanOptions(String scanOptions) 
	{
		this.scanOptions = scanOptions;
	}
	
	/**
	 * Held as text, so the pool kind is decided by whichever code reads this value.
	 */
	public String getConnectionPoolType() 
	{
		return connectionPoolType;
	}

	public void setConnectionPoolType(String connectionPoolType) 
	{		
		this.connectionPoolType = connectionPoolType;
	}
	
	public boolean isImportEnvFlag() {
		return importEnvFlag;
	}

	public void setImportEnvFlag(boolean importEnvFlag) {
		this.importEnvFlag = importEnvFlag;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns whatever the last setVersion stored after normalisation, or the "1.00" initial value
	 * if setVersion was never called.
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * The only setter that transforms its argument: the stored value is the result of
	 * ApplicationUtil.parseVersionValue, so getVersion can return text different from what was
	 * passed in.
	 */
	public void setVersion(String version) {
		this.version = ApplicationUtil.parseVersionValue(version);
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	/**
	 * Starts as an empty string, so the getter returns "" rather than null before any set.
	 */
	public String getChangeDescription() {
		return changeDescription;
	}

	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
	}

	/**
	 * Returns 0 until a port is set, because the field has no initializer.
	 */
	public int getSshPort() {
		return sshPort;
	}

	public void setSshPort(int sshPort) {
		this.sshPort = sshPort;
	}
	
	public String getAuthenticationType() {
		return authenticationType;
	}

	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}
	
	public String getKerberosPrincipal() {
		return kerberosPrincipal;
	}

	public void setKerberosPrincipal(String kerberosPrincipal) {
		this.kerberosPrincipal = kerberosPrincipal;
	}
	
	public String getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}
	
	/**
	 * Held as an unparsed string, so no JSON structure is checked here.
	 */
	public String getJsonData() {
		return jsonData;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}
	
	/**
	 * Returns 1 by default, and any int a caller sets is kept without checks.
	 */
	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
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
	 * Returns 0 by default and otherwise whatever int was last set.
	 */
	public int getDraft() {
		return draft;
	}

	public void setDraft(int draft) {
		this.draft = draft;
	}
	
	/**
	 * Defaults to 0, and nothing links this id to sdiClassificationName, so each must be set on
	 * its own.
	 */
	public int getSdiClassificationId() {
		return sdiClassificationId;
	}

	public void setSdiClassificationId(int sdiClassificationId) {
		this.sdiClassificationId = sdiClassificationId;
	}

	public String getSdiClassificationName() {
		return sdiClassificationName;
	}

	public void setSdiClassificationName(String sdiClassificationName) {
		this.sdiClassificationName = sdiClassificationName;
	}

	public boolean isSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	public String getSdiDescription() {
		return sdiDescription;
	}

	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}
	
	/**
	 * A single string rather than a list, stored as given.
	 */
	public String getSensitiveDataIndicatorList() {
		return sensitiveDataIndicatorList;
	}

	public void setSensitiveDataIndicatorList(String sensitiveDataIndicatorList) {
		this.sensitiveDataIndicatorList = sensitiveDataIndicatorList;
	}

	public String getDataGovernance() {
		return dataGovernance;
	}

	public void setDataGovernance(String dataGovernance) {
		this.dataGovernance = dataGovernance;
	}

	/**
	 * Reads dqToolFlag, declared at the end of the class, which defaults to 0.
	 */
	public int getDqToolFlag() {
		return dqToolFlag;
	}

	public void setDqToolFlag(int dqToolFlag) {
		this.dqToolFlag = dqToolFlag;
	}

	/**
	 * Returns null until set, because dqToolProfileId has no initializer.
	 */
	public String getDqToolProfileId() {
		return dqToolProfileId;
	}

	public void setDqToolProfileId(String dqToolProfileId) {
		this.dqToolProfileId = dqToolProfileId;
	}

	private int dqToolFlag;
	private String dqToolProfileId;
}
