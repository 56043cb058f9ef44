/*
 * Holds the connection, scan and catalog settings of one data-source environment as a Node of type
 * SM_ENVIRONMENT, mapped to XML and JSON through JAXB and Jackson annotations and described for
 * OpenAPI through Schema annotations. Most members are plain accessors. The real logic is in
 * addTable, which indexes a table in a flat map, points the table back at this environment, and
 * files it under a schema, creating that schema the first time its name is seen. The list
 * collections (extended properties, tags, associations, SDI classifications) are merged by key on
 * each add, so their setters append and replace matching entries rather than swapping in the given
 * list. Date and byte-array values are copied on the way in and out, and the deprecated
 * single-value SDI accessors read and write the first classification in the list.
 */
package com.ads.api.beans.sm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.common.Tag;
import com.ads.api.beans.kv.KeyValue;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DICaseInsensitiveLinkedHashMap;
import com.security.AssociatedRelationshipRecord;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

@XmlRootElement(name = "environment")
public class SMEnvironment extends Node {
	private int systemId;
	/**
	 * Connector kinds an environment can be; the environmentType field holds one of these and
	 * starts as None.
	 */
	public enum DatabaseType {
		Excel,ETL,CWM,XMI,ERWin,@Deprecated(since= "",forRemoval = true)
		ERWin9,Access,DSV,JSON,XSD,SqlServer,Oracle,SqlServerWindows,GreenPlum,Postgresql,Teradata,Vertica,
		Pervasive,DB2,MySQL,Sybase,SAP,BigDataCloudera,BigDataHortonWorks,BigDataMapR,Netezza,
		AmazonRedshift,Salesforce,Snowflake,Databricks,BigQuery,Other,None;
		
		/**
		 * Matches the given text against each constant's name ignoring case, so "oracle" or
		 * "ORACLE" gives Oracle; a null or unknown value matches nothing, because
		 * equalsIgnoreCase(null) is false, and falls through to None.
		 */
		public static DatabaseType getDatabaseType(String v) {
			for (DatabaseType v1 : DatabaseType.values()) {
				if (v1.toString().equalsIgnoreCase(v)) {
					return v1;
				}
			}
			return None;
		}
	}
	@Schema(description = "Environment type", example = " ")
	private String systemEnvironmentType = "";
	@Schema(description = "Environment name, which can't be left blank", example = " ")
	private String name = "";
	@Schema(description = "System name", example = " ")
	private String systemName = "";
	@Schema(example = " ",  nullable = true)
	private String serverPlatform = "";
	@Schema(example = " ",  nullable = true)
	private String serverOSVersion = "";
	@Schema(example = " ",  nullable = true)
	private String databaseIPAddress = "";
	@Schema(example = " ",  nullable = true)
	private String databasePort = "";
	@Schema(description = "Database name", example = " ")
	private String databaseName = "";
	@Schema(example = " ",  nullable = true)
	private String databaseInstanceSchema = "";
	@Schema(example = " ",  nullable = true)
	private String intendedUseDescription = "";
	@Schema(example = " ",  nullable = true)
	private String specialApprovalContvyInstructions = "";
	@Schema(example = " ",  nullable = true)
	private String environmentNotes = "";
	@Schema(example = " ",  nullable = true)
	private String databaseUserName = "";
	@Schema(example = " ",  nullable = true)
	private String databasePassword = "";
	@Schema(example = " ",  nullable = true)
	private String databaseType = "";
	@Schema(example = " ",  nullable = true)
	private String databaseURL = "";
	@Schema(example = " ",  nullable = true)
	private String databaseDriver = "";
	private Date lastLoadingTime;
	@Schema(example = " ",  nullable = true)
	private String userId = "";
	@Schema(example = " ",  nullable = true)
	private String databaseDomain = "";
	@Schema(example = " ",  nullable = true)
	private String modelFile = "";
	@Schema(example = " ",  nullable = true)
	private String modelFileName = "";
	@Schema(example = " ",  nullable = true)
	private String dataFileName = "";
	@Schema(hidden = true)
	private byte[] dataFile;
	private boolean passwordEncrypted;
	@Schema(example = " ",  nullable = true)
	private String fileManagementSystemType = "";
	@Schema(example = " ",  nullable = true)
	private String fileLocation = "";
	@Schema(example = "0")
	private String productionSystemId = "";
	@Schema(example = " ",  nullable = true)
	private String productionSystemName = "";
	@Schema(example = " ",  nullable = true)
	private String productionEnvironmentName = "";
	@Schema(example = "false")
	private boolean displayTablesInScan;
	@Schema(example = "false")
	private boolean displayViewsInScan;
	@Schema(example = "false")
	private boolean displaySynonymsInScan;
	@Schema(description = "Environment status as Active or Passive", example = " ")
	private String status = "";
	@Schema(example = "0")
	private String systemNumber = "";
	@Schema(example = " ",  nullable = true)
	private String sapDestination = "";
	@Schema(example = "0")
	private String sapClient = "";
	@Schema(example = " ",  nullable = true)
	private String fieldDelimiter = "";
	@Schema(example = " ",  nullable = true)
	private String rowDelimiter = "";
	@Schema(example = " ",  nullable = true)
	private String sapScanTables = "";
	private int systemEnvironmentId;
	private int maximumNoOfConnectionsPerPartition;
	private int minimumNoOfConnectionsPerPartition;
	private int noOfPartitions;
	private int environmentId;
	@Schema(hidden = true)
	private AuditHistory auditHistory;
	@Schema(example = " ",  nullable = true)
	private String dataStewardName = "";
	@Schema(example = "false")
	private boolean dataStewardChecked = false;
	@Schema(example = " ",  nullable = true)
	private String databasePoolType = "";
	@Schema(example = " ",  nullable = true)
	private String databaseOptions = "";
	@Schema(hidden = true)
	private final HashMap<String, SMSchema> schemas =	new LinkedHashMap<String, SMSchema>();
	@Schema(hidden = true)
	private final Map<String, SMTable> _tableMap = new DICaseInsensitiveLinkedHashMap<String, SMTable>();
	/**
	 * Stays None until setEnvironmentType is called; getDatabaseType also falls back to None for
	 * unknown text.
	 */
	private DatabaseType environmentType = DatabaseType.None;
	@Schema(example = "1.00")
	private String version = "1.00";
	@Schema(example = " ",  nullable = true)
	private String versionLabel = "";
	@Schema(example = " ",  nullable = true)
	private String changeDescription = "";
	private int sshPort;
	@Schema(example = " ",  nullable = true)
	private String authenticationType;
	@Schema(example = " ",  nullable = true)
	private String kerberosPrincipal;
	@Schema(hidden = true)
	private List<KeyValue> extendedProperties = new CopyOnWriteArrayList<KeyValue>();
	@Schema(description = "Environment workflow status", example = " ")
	private String workflowStatus = "";
	@Schema(example = "1")
	private int visibility = 1;
	private int dataProfileScoreId;
	@Schema(example = " ",  nullable = true)
	private String dataProfileScore;
	private int draft = 0;
	@Schema(example = "false")
	private boolean sdiFlag;
	@Schema(example = "false")
	private boolean rsaKeyPairFlag = false;
	@Schema(example = " ",  nullable = true)
	private String oauthCredentials = "";
	@Schema(example = "0")
	private String dqToolProfileId = "";
	private float dataQualityScore;
	private float impactScore;
	private int dqToolFlag;
	@Schema(example = " ",  nullable = true)
	private String businessEntityType = "";
	/**
	 * Ordered list whose first element is also what the deprecated single-value SDI accessors read
	 * and write.
	 */
	private List<SDIClassification> sdiClassifications = new CopyOnWriteArrayList<SDIClassification>();
	@Schema(hidden = true)
	@JsonIgnore
	private List<Tag> tags =	new CopyOnWriteArrayList<Tag>();
	@Schema(hidden = true)
	@JsonIgnore
	private List<AssociatedRelationshipRecord> associationsList = new CopyOnWriteArrayList<AssociatedRelationshipRecord>();
	@Schema(example = "false")
	private boolean encryptedPrivateKey = false;
	@Schema(example = " ",  nullable = true)
	private String passphrase = "";
	@Schema(example = "false")
	private boolean keyFileUpload = false;
	@Schema(example = " ",  nullable = true)
	private String keyFilePath = "";
	@Schema(example = " ",  nullable = true)
	private String privateKey = "";
	@Schema(example = " ",  nullable = true)
	private String clientId = "";
	@Schema(example = " ",  nullable = true)
	private String clientSecret = "";

	@Schema(example = "false")
	private boolean authorized;

	@Schema(example = "false")
	private boolean dmModel;
	
	
	/**
	 * No-argument form used by deserializers; every field keeps its declared default and only the
	 * node type is fixed.
	 */
	public SMEnvironment() {
		super(NodeType.SM_ENVIRONMENT);
	}


	

	/**
	 * Sets only the listed numeric, flag and security fields; the string fields not named here
	 * keep their "" defaults, while authenticationType and kerberosPrincipal take the arguments as
	 * given, null included.
	 */
	public SMEnvironment(int systemId, Date lastLoadingTime, byte[] dataFile, boolean passwordEncrypted,
			boolean displayTablesInScan, boolean displayViewsInScan, boolean displaySynonymsInScan,
			int systemEnvironmentId, int maximumNoOfConnectionsPerPartition,
			int minimumNoOfConnectionsPerPartition, int noOfPartitions, int environmentId, AuditHistory auditHistory, boolean dataStewardChecked
			,int sshPort,String authenticationType,String kerberosPrincipal) {
		super(NodeType.SM_ENVIRONMENT);
		this.systemId = systemId;
		if (lastLoadingTime != null) {
			// Cloned so that a caller who later mutates its own Date doesn't silently change this
			// environment's value.
			this.lastLoadingTime = (Date) lastLoadingTime.clone();
		} else {
			this.lastLoadingTime = null;
		}
		if (dataFile != null) {
			// Copied for the same reason; an empty array gives an empty copy, and null stays null.
			this.dataFile = Arrays.copyOf(dataFile, dataFile.length);
		} else {
			this.dataFile = null;
		}
		this.passwordEncrypted = passwordEncrypted;
		this.displayTablesInScan = displayTablesInScan;
		this.displayViewsInScan = displayViewsInScan;
		this.displaySynonymsInScan = displaySynonymsInScan;
		this.systemEnvironmentId = systemEnvironmentId;
		this.maximumNoOfConnectionsPerPartition = maximumNoOfConnectionsPerPartition;
		this.minimumNoOfConnectionsPerPartition = minimumNoOfConnectionsPerPartition;
		this.noOfPartitions = noOfPartitions;
		this.environmentId = environmentId;
		this.auditHistory = auditHistory;
		this.sshPort = sshPort;
		this.authenticationType = authenticationType;
		this.kerberosPrincipal = kerberosPrincipal;
	}


	
	public String getPrivateKey() {
		return privateKey;
	}


	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}




	public boolean isEncryptedPrivateKey() {
		return encryptedPrivateKey;
	}



	public void setEncryptedPrivateKey(boolean encryptedPrivateKey) {
		this.encryptedPrivateKey = encryptedPrivateKey;
	}



	public String getPassphrase() {
		return passphrase;
	}



	public void setPassphrase(String passphrase) {
		this.passphrase = passphrase;
	}



	public boolean isKeyFileUpload() {
		return keyFileUpload;
	}



	public void setKeyFileUpload(boolean keyFileUpload) {
		this.keyFileUpload = keyFileUpload;
	}



	
	public String getKeyFilePath() {
		return keyFilePath;
	}



	public void setKeyFilePath(String keyFilePath) {
		this.keyFilePath = keyFilePath;
	}



	public String getClientId() {
		return clientId;
	}



	public void setClientId(String clientId) {
		this.clientId = clientId;
	}



	public String getClientSecret() {
		return clientSecret;
	}



	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}



	@Deprecated(since="15.0",forRemoval=true)
	public boolean isRsaKeyPairFlag() {
		return rsaKeyPairFlag;
	}

	public String getOauthCredentials() {
		return oauthCredentials;
	}

	public String getDqToolProfileId() {
		return dqToolProfileId;
	}

	/**
	 * Int overload that stores the decimal text, so 7 becomes "7" and -5 becomes "-5", with no
	 * range check.
	 */
	@Deprecated(forRemoval=true)
	public void setDqToolProfileId(int dqToolProfileId) {
		this.dqToolProfileId = dqToolProfileId+"";
	}


	public void setDqToolProfileId(String dqToolProfileId) {
		this.dqToolProfileId = dqToolProfileId;
	}


	public float getDataQualityScore() {
		return dataQualityScore;
	}

	public void setDataQualityScore(float dataQualityScore) {
		this.dataQualityScore = dataQualityScore;
	}

	@Deprecated(forRemoval=true)
	public float getImpactScore() {
		return impactScore;
	}

	@Deprecated(forRemoval=true)
	public void setImpactScore(float impactScore) {
		this.impactScore = impactScore;
	}

	public int getDqToolFlag() {
		return dqToolFlag;
	}

	public void setDqToolFlag(int dqToolFlag) {
		this.dqToolFlag = dqToolFlag;
	}



	@Deprecated(since="15.0",forRemoval=true)
	public void setRsaKeyPairFlag(boolean rsaKeyPairFlag) {
		this.rsaKeyPairFlag = rsaKeyPairFlag;
	}

	public void setOauthCredentials(String oauthCredentials) {
		this.oauthCredentials = oauthCredentials;
	}

	public int getSystemId() {
		return systemId;
	}



	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}



	public String getSystemEnvironmentType() {
		return systemEnvironmentType;
	}



	public void setSystemEnvironmentType(String systemEnvironmentType) {
		this.systemEnvironmentType = systemEnvironmentType;
	}


	/**
	 * Older name for the same value: it reads the name field that getName returns.
	 */
	@SuppressWarnings("checkstyle:abbreviationaswordinname")
	@Schema(example = " ",  nullable = true)
	@Deprecated(since="12.0",forRemoval=true)
	public String getSystemEnvironmentName() {
		return this.name;
	}



	/**
	 * Sets the name only while it is still the empty string, so it cannot overwrite a name already
	 * set.
	 */
	@Deprecated(since="12.0",forRemoval=true)
	public void setSystemEnvironmentName(String systemEnvironmentName) {
		// Example: on a new object, setSystemEnvironmentName("Dev") sets the name to "Dev", and a
		// later call with "Prod" leaves it at "Dev". Because equals is called on the name, a name
		// that was set to null makes this line throw NullPointerException.
		if(this.name.equals(""))
		{
			this.name = systemEnvironmentName;
		}

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSystemName() {
		return systemName;
	}



	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}



	/**
	 * Pins the JSON property name to this exact spelling, whatever Jackson would derive from the
	 * getter name.
	 */
	@JsonProperty("serverPlatform")
	public String getServerPlatform() {
		return serverPlatform;
	}



	public void setServerPlatform(String serverPlatform) {
		this.serverPlatform = serverPlatform;
	}



	/**
	 * Pins the JSON name to "serverOSVersion" so the run of capitals in the getter name doesn't
	 * change the key.
	 */
	@JsonProperty("serverOSVersion")
	public String getServerOSVersion() {
		return serverOSVersion;
	}



	public void setServerOSVersion(String serverOSVersion) {
		this.serverOSVersion = serverOSVersion;
	}



	public String getDatabaseIPAddress() {
		return databaseIPAddress;
	}



	public void setDatabaseIPAddress(String databaseIPAddress) {
		this.databaseIPAddress = databaseIPAddress;
	}



	public String getDatabasePort() {
		return databasePort;
	}



	public void setDatabasePort(String databasePort) {
		this.databasePort = databasePort;
	}



	public String getDatabaseName() {
		return databaseName;
	}



	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}



	public String getDatabaseInstanceSchema() {
		return databaseInstanceSchema;
	}



	public void setDatabaseInstanceSchema(String databaseInstanceSchema) {
		this.databaseInstanceSchema = databaseInstanceSchema;
	}



	public String getIntendedUseDescription() {
		return intendedUseDescription;
	}



	public void setIntendedUseDescription(String intendedUseDescription) {
		this.intendedUseDescription = intendedUseDescription;
	}



	public String getEnvironmentNotes() {
		return environmentNotes;
	}



	public void setEnvironmentNotes(String environmentNotes) {
		this.environmentNotes = environmentNotes;
	}



	public String getDatabaseUserName() {
		return databaseUserName;
	}



	public void setDatabaseUserName(String databaseUserName) {
		this.databaseUserName = databaseUserName;
	}



	public String getDatabasePassword() {
		return databasePassword;
	}



	public void setDatabasePassword(String databasePassword) {
		this.databasePassword = databasePassword;
	}



	public String getDatabaseType() {
		return databaseType;
	}



	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}



	public String getDatabaseURL() {
		return databaseURL;
	}



	public void setDatabaseURL(String databaseURL) {
		this.databaseURL = databaseURL;
	}



	public String getDatabaseDriver() {
		return databaseDriver;
	}



	public void setDatabaseDriver(String databaseDriver) {
		this.databaseDriver = databaseDriver;
	}



	/**
	 * Returns a copy so that callers who edit the returned Date don't change the stored time; null
	 * is passed through unchanged.
	 */
	public Date getLastLoadingTime() {
		if (lastLoadingTime != null) {
			return (Date) lastLoadingTime.clone();
		} else {
			return null;
		}
	}



	/**
	 * Stores a copy, so mutating the argument afterwards has no effect here.
	 */
	public void setLastLoadingTime(Date lastLoadingTime) {
		if (lastLoadingTime != null) {
			this.lastLoadingTime = (Date) lastLoadingTime.clone();
		} else {
			this.lastLoadingTime = null;
		}
	}



	public String getUserId() {
		return userId;
	}



	public void setUserId(String userId) {
		this.userId = userId;
	}



	public String getDatabaseDomain() {
		return databaseDomain;
	}



	public void setDatabaseDomain(String databaseDomain) {
		this.databaseDomain = databaseDomain;
	}



	public String getModelFile() {
		return modelFile;
	}



	public void setModelFile(String modelFile) {
		this.modelFile = modelFile;
	}



	public String getModelFileName() {
		return modelFileName;
	}



	public void setModelFileName(String modelFileName) {
		this.modelFileName = modelFileName;
	}



	public String getDataFileName() {
		return dataFileName;
	}



	public void setDataFileName(String dataFileName) {
		this.dataFileName = dataFileName;
	}



	/**
	 * Hands out a full copy on each call, so the cost grows with the file size and edits to the
	 * result never reach this object.
	 */
	public byte[] getDataFile() {
		if (dataFile != null) {
			return Arrays.copyOf(this.dataFile, this.dataFile.length);
		} else {
			return null;
		}
	}



	/**
	 * Copies the caller's array; passing null clears the stored file.
	 */
	public void setDataFile(byte[] dataFile) {
		if (dataFile != null) {
			this.dataFile = Arrays.copyOf(dataFile, dataFile.length);
		} else {
			this.dataFile = null;
		}
	}



	public boolean isPasswordEncrypted() {
		return passwordEncrypted;
	}



	public void setPasswordEncrypted(boolean passwordEncrypted) {
		this.passwordEncrypted = passwordEncrypted;
	}



	public String getFileManagementSystemType() {
		return fileManagementSystemType;
	}



	public void setFileManagementSystemType(String fileManagementSystemType) {
		this.fileManagementSystemType = fileManagementSystemType;
	}



	public String getFileLocation() {
		return fileLocation;
	}



	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}



	public String getProductionSystemId() {
		return productionSystemId;
	}



	public void setProductionSystemId(String productionSystemId) {
		this.productionSystemId = productionSystemId;
	}



	public String getProductionSystemName() {
		return productionSystemName;
	}



	public void setProductionSystemName(String productionSystemName) {
		this.productionSystemName = productionSystemName;
	}



	public String getProductionEnvironmentName() {
		return productionEnvironmentName;
	}



	public void setProductionEnvironmentName(String productionEnvironmentName) {
		this.productionEnvironmentName = productionEnvironmentName;
	}



	public boolean isDisplayTablesInScan() {
		return displayTablesInScan;
	}



	public void setDisplayTablesInScan(boolean displayTablesInScan) {
		this.displayTablesInScan = displayTablesInScan;
	}



	public boolean isDisplayViewsInScan() {
		return displayViewsInScan;
	}



	public void setDisplayViewsInScan(boolean displayViewsInScan) {
		this.displayViewsInScan = displayViewsInScan;
	}



	public boolean isDisplaySynonymsInScan() {
		return displaySynonymsInScan;
	}



	public void setDisplaySynonymsInScan(boolean displaySynonymsInScan) {
		this.displaySynonymsInScan = displaySynonymsInScan;
	}



	public String getStatus() {
		return status;
	}



	public void setStatus(String status) {
		this.status = status;
	}



	public String getSystemNumber() {
		return systemNumber;
	}



	public void setSystemNumber(String systemNumber) {
		this.systemNumber = systemNumber;
	}



	public String getSapDestination() {
		return sapDestination;
	}



	public void setSapDestination(String sapDestination) {
		this.sapDestination = sapDestination;
	}



	public String getSapClient() {
		return sapClient;
	}



	public void setSapClient(String sapClient) {
		this.sapClient = sapClient;
	}



	public String getFieldDelimiter() {
		return fieldDelimiter;
	}



	public void setFieldDelimiter(String fieldDelimiter) {
		this.fieldDelimiter = fieldDelimiter;
	}



	public String getSapScanTables() {
		return sapScanTables;
	}



	public void setSapScanTables(String sapScanTables) {
		this.sapScanTables = sapScanTables;
	}



	public int getSystemEnvironmentId() {
		return systemEnvironmentId;
	}



	public void setSystemEnvironmentId(int systemEnvironmentId) {
		this.systemEnvironmentId = systemEnvironmentId;
	}



	public int getMaximumNoOfConnectionsPerPartition() {
		return maximumNoOfConnectionsPerPartition;
	}



	public void setMaximumNoOfConnectionsPerPartition(int maximumNoOfConnectionsPerPartition) {
		this.maximumNoOfConnectionsPerPartition = maximumNoOfConnectionsPerPartition;
	}



	public int getMinimumNoOfConnectionsPerPartition() {
		return minimumNoOfConnectionsPerPartition;
	}



	public void setMinimumNoOfConnectionsPerPartition(int minimumNoOfConnectionsPerPartition) {
		this.minimumNoOfConnectionsPerPartition = minimumNoOfConnectionsPerPartition;
	}



	public int getNoOfPartitions() {
		return noOfPartitions;
	}



	public void setNoOfPartitions(int noOfPartitions) {
		this.noOfPartitions = noOfPartitions;
	}



	public AuditHistory getAuditHistory() {
		return auditHistory;
	}



	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}



	public int getEnvironmentId() {
		return environmentId;
	}



	/**
	 * Also sets the inherited node id to the decimal text of the id, so 42 makes the node id "42".
	 * The constructor assigns environmentId without calling this setter, so it never sets the node
	 * id from it.
	 */
	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
		this.setNodeId(environmentId+"");
	}



	public String getSpecialApprovalContvyInstructions() {
		return specialApprovalContvyInstructions;
	}



	public void setSpecialApprovalContvyInstructions(String specialApprovalContvyInstructions) {
		this.specialApprovalContvyInstructions = specialApprovalContvyInstructions;
	}



	public String getRowDelimiter() {
		return rowDelimiter;
	}



	public void setRowDelimiter(String rowDelimiter) {
		this.rowDelimiter = rowDelimiter;
	}



	@Deprecated(forRemoval=true)
	public String getDataStewardName() {
		return "";
	}



	@Deprecated(forRemoval=true)
	public void setDataStewardName(String dataStewardName) {
		this.dataStewardName = "";
	}



	public boolean isDataStewardChecked() {
		return false;
	}



	public void setDataStewardChecked(boolean dataStewardChecked) {
		this.dataStewardChecked = false;
	}



	public String getDatabasePoolType() {
		return databasePoolType;
	}



	public void setDatabasePoolType(String databasePoolType) {
		this.databasePoolType = databasePoolType;
	}



	public String getDatabaseOptions() {
		return databaseOptions;
	}



	public void setDatabaseOptions(String databaseOptions) {
		this.databaseOptions = databaseOptions;
	}



	/**
	 * Registers a table under the given key, makes this environment its owner, and makes sure it
	 * is filed in a schema. Order matters: the schema name is settled first so the table and its
	 * schema always agree.
	 */
	public void addTable(String nodePath, SMTable t) {
		// Replaces any table already held under the same key in the flat index.
		this._tableMap.put(nodePath, t);
		// Back-reference so the table can reach its environment.
		t.setEnvironment(this);
		//Add this table to schema if not there
		String schemaName = t.getSchemaName();
		// A table with no schema name is moved into "DefaultSchema", and the name is written back
		// onto the table. Example: a table at path "SALES/ORDERS" with a null schema name ends up
		// in schema "DefaultSchema", which is created on first use.
		if(schemaName==null){
			schemaName="DefaultSchema";
			t.setSchemaName(schemaName);
		}
		// Exact, case-sensitive lookup by name, because the schemas map is a plain LinkedHashMap.
		SMSchema schema = this.getSchema(schemaName);
		if (schema == null) {
			// Named from the table, which is never null at this point thanks to the default above.
			schema = new SMSchema(t.getSchemaName());
			// Added to the environment before the table is added, so the schema already points at
			// this environment.
			this.addSchema(schema);
			//Add this table
			schema.addTable(nodePath, t);
		} else {
			// Keeps the schema free of duplicates: if it already holds a table for this path and
			// table type, the new object goes only into the flat index.
			if(schema.getTable(nodePath, t.getTableType())==null)
			{
				schema.addTable(nodePath, t);
			}

		}

	}



	/**
	 * Keys the table by its declaration path; see addTableByReferenceId for the other key.
	 */
	public void addTable(SMTable t) {
		this.addTable(t.getDeclarationPath(), t);
	}



	/**
	 * Keys the table by its reference id. Adding the same table by path and by reference id gives
	 * two entries in the flat index.
	 */
	public void addTableByReferenceId(SMTable t) {
		this.addTable(t.getReferenceId(), t);
	}



	/**
	 * Returns null when no schema has exactly this name.
	 */
	public SMSchema getSchema(String schemaName) {
		return this.schemas.get(schemaName);
	}



	/**
	 * Live view of the map values in insertion order, not a copy: later addSchema calls show up in
	 * it.
	 */
	public Collection<SMSchema> getSchemas() {
		return this.schemas.values();
	}



	/**
	 * Merges the given schemas into the existing ones rather than clearing first. Null elements
	 * are skipped and a name already present is replaced; a null collection throws.
	 */
	public void setSchemas(Collection<SMSchema> schemas) {
		schemas.forEach(schema->this.addSchema(schema));
	}



	/**
	 * The key is the schema's name at the moment it is added, so renaming the schema later doesn't
	 * move it in the map. The schema is also pointed back at this environment.
	 */
	public void addSchema(SMSchema schema) {
		if (schema == null)
			return;
		this.schemas.put(schema.getSchemaName(), schema);
		schema.setEnvironment(this);
	}



	/**
	 * Live view of the flat table index in the map's order, not a copy.
	 */
	@Schema(hidden=true)
	public Collection<SMTable> getTables() {
		return this._tableMap.values();
	}



	/**
	 * The keys are the paths or reference ids passed to addTable, not necessarily the table names.
	 */
	@Schema(hidden=true)
	public Set<String> getTableNames() {
		return this._tableMap.keySet();
	}

	public DatabaseType getEnvironmentType() {
		return environmentType;
	}



	public void setEnvironmentType(DatabaseType environmentType) {
		this.environmentType = environmentType;
	}



	public String getVersion() {
		return version;
	}



	/**
	 * The stored text is whatever ApplicationUtil.parseVersionValue returns for the input, not the
	 * input itself.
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



	public String getChangeDescription() {
		return changeDescription;
	}



	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
	}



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


	/**
	 * In XML the list is written inside an extendedProperties element, with one extendedProperty
	 * element per entry.
	 */
	@JacksonXmlElementWrapper(localName = "extendedProperties")
	@JacksonXmlProperty(localName = "extendedProperty")
	public List<KeyValue> getExtendedProperties() {
		return extendedProperties;
	}



	/**
	 * Merges rather than replaces: each entry goes through addExtendedProperty, so a later entry
	 * with the same key wins over an earlier one. A null list throws.
	 */
	public void setExtendedProperties(List<KeyValue> extendedProperties) {
		for (KeyValue keyValue : extendedProperties) {
			this.addExtendedProperty(keyValue);
		}
	}



	/**
	 * Removes every existing entry whose key equals the new key exactly (case-sensitive), then
	 * appends the new entry at the end. Example: [a=1, b=2] plus a=3 becomes [b=2, a=3]. A null
	 * key on either side never matches, so such entries are simply appended. The method returns
	 * this so calls can be chained.
	 */
	public SMEnvironment addExtendedProperty(KeyValue field) {
		this.extendedProperties.stream().filter(f -> {
			if (f.getKey() != null && field.getKey() != null && f.getKey().equals(field.getKey()))
				return true;
			return false;
		}).forEach(e -> this.extendedProperties.remove(e));
		this.extendedProperties.add(field);
		return this;
	}

	public String getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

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

	public int getDraft() {
		return draft;
	}

	public void setDraft(int draft) {
		this.draft = draft;
	}

	/**
	 * Reads the id of the first classification, or -1 when the list is empty.
	 */
	@Deprecated(forRemoval=true)
	public int getSdiClassificationId() {
		if(sdiClassifications.size()>0)
			return sdiClassifications.get(0).getId();
		else 
			return -1;
	}

	/**
	 * Only positive ids do anything; zero or negative leaves the list as it is. Otherwise it
	 * updates the first classification, creating one at the front if the list is empty.
	 */
	@Deprecated(forRemoval=true)
	public void setSdiClassificationId(int sdiClassificationId) {
		SDIClassification sdiClassification = null;
		if(sdiClassificationId>0){
			if(sdiClassifications.isEmpty()){
				sdiClassification = new SDIClassification();
				sdiClassifications.add(0,sdiClassification);
			}else{
				sdiClassification = sdiClassifications.get(0);
			}
			sdiClassification.setId(sdiClassificationId);
		}
	}

	/**
	 * Reads the first classification's name, or "" when the list is empty.
	 */
	@Deprecated(forRemoval=true)
	@Schema(example = " ",  nullable = true)
	public String getSdiClassificationName() {
		if(sdiClassifications.size()>0)
			return sdiClassifications.get(0).getName();	
		else
			return "";
	}

	/**
	 * Null or empty text is ignored; StringUtils.isEmpty treats " " as non-empty, so a blank name
	 * is still written into the first classification, which is created if missing.
	 */
	@Deprecated(forRemoval=true)
	public void setSdiClassificationName(String sdiClassificationName) {
		SDIClassification sdiClassification = null;
		if(!StringUtils.isEmpty(sdiClassificationName)){
			if(sdiClassifications.isEmpty()){
				sdiClassification = new SDIClassification();
				sdiClassifications.add(0,sdiClassification);
			}else{
				sdiClassification = sdiClassifications.get(0);
			}
			sdiClassification.setName(sdiClassificationName);
		}
	}

	/**
	 * In XML the tags appear inside a tags element, with one tag element each.
	 */
	@JacksonXmlElementWrapper(localName = "tags")
	@JacksonXmlProperty(localName = "tag")
	public List<Tag> getTags() {
		return this.tags;
	}



	/**
	 * Merges through addTag, so a tag whose name matches an existing one replaces it; a null list
	 * throws.
	 */
	public void setTags(List<Tag> tags) {
		tags.forEach(t->this.addTag(t));
	}



	/**
	 * Finds existing tags whose name matches the new tag's trimmed name, ignoring case, removes
	 * them, then appends the new tag. Only the incoming name is trimmed: adding " pii " replaces
	 * an existing "PII", but not an existing "pii " with a trailing space. A tag with a null name
	 * removes nothing and is just appended.
	 */
	public SMEnvironment addTag(Tag tag) {
		List<Tag> existingTags  = new ArrayList<>();
		Stream<Tag> s = this.tags.stream().filter(t -> {
			if (tag.getName() != null && tag.getName().trim().equalsIgnoreCase(t.getName()))
				return true;
			return false;
		});
		// Matches are gathered into a separate list first and then removed in one removeAll call.
		s.forEach(e->existingTags.add(e));
		this.tags.removeAll(existingTags);
		this.tags.add(tag);
		return this;
	}



	public List<AssociatedRelationshipRecord> getAssociationsList() {
		return this.associationsList;
	}



	/**
	 * Merges through addAssociationsList and returns this for chaining; a null list throws.
	 */
	public SMEnvironment setAssociationsList(List<AssociatedRelationshipRecord> associations) {
		associations.forEach(a->this.addAssociationsList(a));
		return this;
	}



	/**
	 * Replaces any entry whose associationKey equals the new one, comparing case-sensitively, and
	 * appends the new record at the end. A record with a null key is always appended without
	 * removing anything.
	 */
	public SMEnvironment addAssociationsList(AssociatedRelationshipRecord v_arg_associationObj) {
		this.associationsList.stream().filter(a -> {
			if (a.associationKey != null && v_arg_associationObj.associationKey != null
					&& a.associationKey.equals(v_arg_associationObj.associationKey))
				return true;
			return false;
		}).forEach(p -> this.associationsList.remove(p));
		this.associationsList.add(v_arg_associationObj);
		return this;
	}

	public boolean isSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	/**
	 * Reads the first classification's description, or "" when the list is empty.
	 */
	@Schema(example = " ",  nullable = true)
	@Deprecated(forRemoval=true)
	public String getSdiDescription() {
		if(sdiClassifications.size()>0)
			return sdiClassifications.get(0).getDescription();
		else 
			return "";
	}

	/**
	 * Same rule as setSdiClassificationName: null or empty text is ignored, and otherwise the
	 * first classification is created if needed and updated.
	 */
	@Deprecated(forRemoval=true)
	public void setSdiDescription(String sdiDescription) {
		SDIClassification sdiClassification = null;
		if(!StringUtils.isEmpty(sdiDescription)){
			if(sdiClassifications.isEmpty()){
				sdiClassification = new SDIClassification();
				sdiClassifications.add(0,sdiClassification);
			}else{
				sdiClassification = sdiClassifications.get(0);
			}
			sdiClassification.setDescription(sdiDescription);;
		}
	}

	/**
	 * In XML the list is wrapped in an sdiClassifications element, with one sdiClassification
	 * element each.
	 */
	@JacksonXmlElementWrapper(localName = "sdiClassifications")
	@JacksonXmlProperty(localName = "sdiClassification")
	public List<SDIClassification> getSDIClassifications() {
		return this.sdiClassifications;
	}



	/**
	 * Merges each element through addSDIClassification instead of replacing the list; a null list
	 * throws.
	 */
	public void setSDIClassifications(List<SDIClassification> sdiClassifications) {
		sdiClassifications.forEach(a->this.addSDIClassification(a));
	}



	/**
	 * Removes existing classifications whose name equals the new one's trimmed name,
	 * case-sensitively, then appends the new one. Example: adding "PII " replaces "PII" but not
	 * "pii". A null name removes nothing. Because the new entry goes to the end, a replaced first
	 * entry changes what the deprecated single-value accessors see.
	 */
	public SMEnvironment addSDIClassification(SDIClassification v_arg_classification) {
		this.sdiClassifications.stream().filter(a -> {
			if (v_arg_classification.getName() != null && v_arg_classification.getName().trim().equals(a.getName()))
				return true;
			return false;
		}).forEach(p -> this.sdiClassifications.remove(p));
		this.sdiClassifications.add(v_arg_classification);
		return this;
	}



	public String getBusinessEntityType() {
		return businessEntityType;
	}



	public void setBusinessEntityType(String businessEntityType) {
		this.businessEntityType = businessEntityType;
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

	/**
	 * Builds a JSON-like text by concatenating the raw field values without quotes.
	 */
	@Override
	public String toString() {
		// A non-empty database password is shown as "****" and an empty one as "". The data file
		// is printed with the array's default text (type and hash), not its bytes. The client
		// secret, passphrase, private key, OAuth credentials, tags and associations are not part
		// of the output.
		return "SMEnvironment{"
				+ "\"systemId\":" + systemId
				+ ", \"systemEnvironmentType\":" + systemEnvironmentType
				+",\" name\":"+name
				+ ", \"systemName\":" + systemName
				+ ", \"serverPlatform\":" + serverPlatform
				+ ", \"serverOSVersion\":" + serverOSVersion
				+ ", \"databaseIPAddress\":" + databaseIPAddress
				+ ", \"databasePort\":" + databasePort
				+ ", \"databaseName\":" + databaseName
				+ ", \"databaseInstanceSchema\":" + databaseInstanceSchema
				+ ", \"intendedUseDescription\":" + intendedUseDescription
				+ ", \"specialApprovalContvyInstructions\":" + specialApprovalContvyInstructions
				+ ", \"environmentNotes\":" + environmentNotes
				+ ", \"databaseUserName\":" + databaseUserName
				+ ", \"databasePassword\":" + (StringUtils.isEmpty(databasePassword) ? "" : "****")
				+ ", \"databaseType\":" + databaseType
				+ ", \"databaseURL\":" + databaseURL
				+ ", \"databaseDriver\":" + databaseDriver
				+ ", \"lastLoadingTime\":" + lastLoadingTime
				+ ", \"userId\":" + userId
				+ ", \"databaseDomain\":" + databaseDomain
				+ ", \"modelFile\":" + modelFile
				+ ", \"modelFileName\":" + modelFileName
				+ ", \"dataFileName\":" + dataFileName
				+ ", \"dataFile\":" + dataFile
				+ ", \"passwordEncrypted\":" + passwordEncrypted
				+ ", \"fileManagementSystemType\":" + fileManagementSystemType
				+ ", \"fileLocation\":" + fileLocation
				+ ", \"productionSystemId\":" + productionSystemId
				+ ", \"productionSystemName\":" + productionSystemName
				+ ", \"productionEnvironmentName\":" + productionEnvironmentName
				+ ", \"displayTablesInScan\":" + displayTablesInScan
				+ ", \"displayViewsInScan\":" + displayViewsInScan
				+ ", \"displaySynonymsInScan\":" + displaySynonymsInScan
				+ ", \"status\":" + status
				+ ", \"systemNumber\":" + systemNumber
				+ ", \"sapDestination\":" + sapDestination
				+ ", \"sapClient\":" + sapClient
				+ ", \"fieldDelimiter\":" + fieldDelimiter
				+ ", \"rowDelimiter\":" + rowDelimiter
				+ ", \"sapScanTables\":" + sapScanTables
				+ ", \"systemEnvironmentId\":" + systemEnvironmentId
				+ ", \"maximumNoOfConnectionsPerPartition\":" + maximumNoOfConnectionsPerPartition
				+ ", \"minimumNoOfConnectionsPerPartition\":" + minimumNoOfConnectionsPerPartition
				+ ", \"noOfPartitions\":" + noOfPartitions
				+ ", \"environmentId\":" + environmentId
				+ ", \"auditHistory\":" + auditHistory
				+ ", \"databasePoolType\":" + databasePoolType
				+ ", \"databaseOptions\":" + databaseOptions
				+ ", \"schemas\":" + schemas
				+ ", \"_tableMap\":" + _tableMap
				+ ", \"environmentType\":" + environmentType
				+ ", \"version\":" + version
				+ ", \"versionLabel\":" + versionLabel
				+ ", \"changeDescription\":" + changeDescription
				+ ", \"sshPort\":" + sshPort
				+ ", \"authenticationType\":" + authenticationType
				+ ", \"kerberosPrincipal\":" + kerberosPrincipal
				+ ", \"extendedProperties\":" + extendedProperties
				+ ", \"workflowStatus\":" + workflowStatus
				+ ", \"visibility\":" + visibility
				+ ", \"dataProfileScoreId\":" + dataProfileScoreId
				+ ", \"dataProfileScore\":" + dataProfileScore
				+ ", \"draft\":" + draft
				+ ", \"sdiFlag\":" + sdiFlag
				+ ", \"rsaKeyPairFlag\":" + rsaKeyPairFlag
				+ ", \"dqToolProfileId\":" + dqToolProfileId
				+ ", \"dataQualityScore\":" + dataQualityScore
				+ ", \"impactScore\":" + impactScore
				+ ", \"dqToolFlag\":" + dqToolFlag
				+ ", \"businessEntityType\":" + businessEntityType
				+ ", \"sdiClassifications\":" + sdiClassifications
				+ "}";
	}



}
