/*
 * Carries the settings a database scan needs: connection credentials, connection-pool sizing,
 * which object kinds to read, selections of objects, delimited-text separators and many import
 * flags. An instance can be filled from a DBProperties through the second constructor, or one
 * field at a time through the public getter and setter pairs. getDBProperties works the other way
 * and builds a fresh DBProperties from the connection and pool fields only. The @Schema
 * annotations shape the generated API documentation: hidden members are left out, and examples are
 * shown for the rest. No method checks its input, so callers must supply consistent values.
 */
package com.ads.mm.db.util;

import com.ads.api.beans.common.APIConstants;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.brivonix.util.DBProperties;
import com.raldaro.xml.cwm.CWMUtil;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds the database connection and scan settings.
 *
 */
public class DBHelper {

    /**
     * The example of a single space with nullable=true marks these connection strings as optional
     * in the API schema. They start null unless the DBProperties constructor fills them.
     */
    @Schema(example = " ",nullable = true)
    private String dbUrl;
    @Schema(example = " ",nullable = true)
    private String dbDriver;
    @Schema(example = " ",nullable = true)
    private String dbUserName;
    @Schema(example = " ",nullable = true)
    private String dbPassword;
    @Schema(example = " ",nullable = true)
    private String dbName;
    @Schema(example = " ",nullable = true)
    private String dbSchema;
    /**
     * Values for scanCriteria, which starts at INCLUDE_SELECTION. Nothing in this class reads it,
     * so its effect is decided by callers of getScanCriteria.
     */
    public enum ScanCriteria { INCLUDE_SELECTION, EXCLUDE_SELECTION, ALL };
    /**
     * Values for modelType, which starts at LOGICAL. Like ScanCriteria, it is only stored and
     * returned here.
     */
    public enum ModelType { PHYSICAL, LOGICAL, DDL };
    /**
     * Defaults to SQLSERVER and is not set by the DBProperties constructor, so an instance built
     * from DBProperties still reports SQLSERVER until setDatabaseType is called. getDBProperties
     * compares it with ORACLE to choose the test query.
     */
    private DBProperties.DatabaseType databaseType = DBProperties.DatabaseType.SQLSERVER;
    /**
     * Columns are read by default, while comments, tables, views and synonyms start off and must
     * be switched on with their setters.
     */
    private boolean readColumns = true;
    private boolean readComments = false;
    private boolean readTables = false;
    private boolean readViews = false;
    private boolean readSynonyms = false;
    /**
     * Business properties are imported by default; user-defined properties are not.
     */
    private boolean importBusinessProperties = true;
    private boolean importUserDefinedProperties = false;
    /**
     * Starts as an empty string rather than null.
     */
    @Schema(example = " ",nullable = true)
    private String scanOptions = "";
    private boolean readHeader = false;

    /**
     * Hidden from the API schema and null at first. The getter hands back the same StringBuilder
     * instance, so appends made through it change what later readers see.
     */
    @Schema(hidden = true)
    private StringBuilder selectedViewsString;

    @Schema(hidden = true)
    private StringBuilder selectedTablesString;

    /**
     * Filled from getDatabaseHost by the DBProperties constructor, but getDBProperties does not
     * pass it back.
     */
    @Schema(example = " ",nullable = true)
    private String ipAddress;
    @Schema(example = " ",nullable = true)
    private String systemNumber;
    @Schema(example = " ",nullable = true)
    private String client;
    /**
     * Defaults to the literal AMM, matching the schema example.
     */
    @Schema(example = "AMM")
    private String destinationName = "AMM";
    @Schema(example =" ",nullable = true)
    private String filePath;
    /**
     * Stored alongside filePath and defaulting to ABSOLUTE.
     */
    private APIConstants.FilePathType filePathType = APIConstants.FilePathType.ABSOLUTE;
    /**
     * Has no initializer, so it starts false like any boolean field.
     */
    private boolean readLogicalColumns;
    private ModelType modelType = ModelType.LOGICAL;

    /**
     * use this field to indicate the list of entities need to import
     */
    private List selectedEntities;

    /**
     * The four selection lists are hidden from the API schema and start null, unlike the selection
     * maps further down, which start as empty maps.
     */
    @Schema(hidden = true)
    private List<String> selectedTablesList;

    @Schema(hidden = true)
    private List<String> selectedViewsList;

    @Schema(hidden = true)
    private List<String> selectedSynonymsList;

    @Schema(hidden = true)
    private List<String> selectedObjectsList;

    /**
     * Pool sizing defaults to one partition of three to five connections. The DBProperties
     * constructor overwrites all three values, while getDBProperties passes back only the maximum.
     */
    private int partitions = 1;
    @Schema(example = "3")
    private int minimumConnectionsPerPartition = 3;
    @Schema(example = "5")
    private int maximumConnectionsPerPartition = 5;
    //for testing the connection before using from pool
    private boolean testConnectionPeriodically = true;
    //the test query which is ran for every connection test
    @Schema(example = "")
    private String testConnectionQuery = "";
    /**
     * Nested reference synonyms are not scanned unless this flag is enabled.
     */
    private boolean scanNestedRefSynonyms = false;
    /**
     * getDBProperties copies both autoCommit and hasAccessToDba into DBProperties.
     * supportAutoCommit further down is a separate flag that is copied as well.
     */
    private boolean autoCommit = true;
    private boolean hasAccessToDba = false;
    //Query Batch Limit
    private int queryBatchLimit = 999;
    
    // WHICH CWM VERSION TO REFER 
    // DEFAULT SET TO CWM1.1
    private CWMUtil.Version cwmVersion = CWMUtil.Version.v1_1;
    
    /**
     * The field separator defaults to a semicolon and the row separator to a newline. Both are
     * plain strings, so multi-character separators can be stored.
     */
    @Schema(example = ";")
    private String fieldSeparator = ";";
    @Schema(example = " ",nullable = true)
    private String rowSeparator = "\n";
    
    private boolean useReferenceId = false;
    
    private ScanCriteria scanCriteria = ScanCriteria.INCLUDE_SELECTION;
    
    /**
     * Defaults to HIKARI. The DBProperties constructor overwrites it, and getDBProperties copies
     * it back.
     */
    private DBProperties.ConnectionPoolType connectionPoolType=DBProperties.ConnectionPoolType.HIKARI;
    
    /**
     * Held as a string, not a numeric isolation level, and passed to DBProperties unchanged.
     */
    @Schema(example =" ",nullable = true)
    private String transactionIsolation;
    
    /**
     * Typed as a string and passed through unchanged in both directions between this class and
     * DBProperties.
     */
    @Schema(example =" ",nullable = true)
    private String readOnly;
    @Schema(example =" ",nullable = true)
    private String kerberosPrincipal;
    /**
     * Defaults to 22, the standard SSH port, and is carried both ways between this class and
     * DBProperties.
     */
    @Schema(example = "22")
    private int sshPort=22;

    /**
     * The selection maps are LinkedHashMaps, so keys keep the order they were added. The getters
     * return the live map and the setters replace it outright, so setting null makes the getter
     * return null instead of an empty map.
     */
    @Schema(description = "Selected tables map",implementation = Map.class,example = "{}")
    private Map<String,List<String>> selectedTables=new LinkedHashMap<>();

    @Schema(description = "Selected views map",implementation = Map.class,example = "{}")
    private Map<String,List<String>> selectedViews = new LinkedHashMap<>();

    @Schema(description = "Selected synonyms map",implementation = Map.class,example = "{}")
    private Map<String,List<String>> selectedSynonyms = new LinkedHashMap<>();
    
    /**
     * Both ELN flags start off and are only stored and returned here.
     */
    private boolean updateTableELNFlag =false;
    private boolean updateColumnELNFlag =false;

    /**
     * These import and processing flags are all off by default. Of them, getDBProperties copies
     * only dumpFiles and beelineRedirectError into DBProperties.
     */
    private boolean generateSummary = false;
    private boolean validateData = false;
    private boolean parseHiveComplexDataType = false;
    private boolean importSdi = false;
    private boolean importTags=false;
    private boolean importAssociations=false;
    private boolean importExtendedProperties=false;
    private boolean importValidValues=false;
    private boolean importIndexes=false;
    private boolean dumpFiles = false;
    private boolean beelineRedirectError = false;

    /**
     * skipEmptyCells starts off. supportAutoCommit starts on and is copied by getDBProperties.
     * charset starts as an empty string, not null, and is not copied.
     */
    private boolean skipEmptyCells = false;
    private boolean supportAutoCommit = true;
    private String charset = "";

    /**
     * Returns the empty string unless it has been set; no check is made that the value names a
     * real encoding.
     */
    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public boolean isSupportAutoCommit() {
        return supportAutoCommit;
    }

    public void setSupportAutoCommit(boolean supportAutoCommit) {
        this.supportAutoCommit = supportAutoCommit;
    }

    public boolean isDumpFiles() {
        return dumpFiles;
    }

    public void setDumpFiles(boolean dumpFiles) {
        this.dumpFiles = dumpFiles;
    }

    public boolean isBeelineRedirectError() {
        return beelineRedirectError;
    }

    public void setBeelineRedirectError(boolean beelineRedirectError) {
        this.beelineRedirectError = beelineRedirectError;
    }

    /**
     * Leaves every field at its declared default, so an instance made this way and then filled
     * through setters starts from those values.
     */
    public DBHelper() {

    }

    /**
     * Copies the connection and pool settings from a DBProperties. Every other field, including
     * databaseType, the read flags and dumpFiles, keeps its declared default. dbProperties must
     * not be null, and getSchemas must return a non-null collection, or a NullPointerException is
     * thrown part way through.
     */
    public DBHelper(DBProperties dbProperties) {
        this.dbUrl = dbProperties.getUrl();
        this.dbDriver = dbProperties.getDriverName();
        this.dbUserName = dbProperties.getUserName();
        this.dbPassword = dbProperties.getSecretCode();
        this.dbName = dbProperties.getDatabaseName();
        // Joins the schema names with commas and no spaces. For example, [SALES, HR] becomes
        // SALES,HR, and an empty list becomes an empty string.
        this.dbSchema = StringUtils.join(dbProperties.getSchemas().toArray(), ",");
        this.ipAddress = dbProperties.getDatabaseHost();
        // Pool sizes are taken as given, without range checks, so a minimum above the maximum is
        // stored unchanged.
        this.partitions = dbProperties.getPartitions();
        this.minimumConnectionsPerPartition = dbProperties.getMinimumConnectionsPerPartition();
        this.maximumConnectionsPerPartition = dbProperties.getMaximumConnectionsPerPartition();
        this.connectionPoolType = dbProperties.getConnectionPoolType();
        this.transactionIsolation = dbProperties.getTransactionIsolation();
        this.readOnly = dbProperties.isReadOnly();
        this.kerberosPrincipal = dbProperties.getKerberosPrincipal();
        this.sshPort = dbProperties.getSshPort();
    }
    @JsonIgnore
    private String importViewType;

    public boolean isImportSdi() {
        return importSdi;
    }

    public void setImportSdi(boolean importSdi) {
        this.importSdi = importSdi;
    }

    public boolean isReadTables() {
        return readTables;
    }

    public void setReadTables(boolean readTables) {
        this.readTables = readTables;
    }

    public boolean isReadViews() {
        return readViews;
    }

    public void setReadViews(boolean readViews) {
        this.readViews = readViews;
    }

    public boolean isReadSynonyms() {
        return readSynonyms;
    }

    public void setReadSynonyms(boolean readSynonyms) {
        this.readSynonyms = readSynonyms;
    }

    public boolean isImportBusinessProperties() {
        return importBusinessProperties;
    }

    public void setImportBusinessProperties(boolean importBusinessProperties) {
        this.importBusinessProperties = importBusinessProperties;
    }

    public boolean isImportUserDefinedProperties() {
        return importUserDefinedProperties;
    }

    public void setImportUserDefinedProperties(boolean importUserDefinedProperties) {
        this.importUserDefinedProperties = importUserDefinedProperties;
    }

    public String getScanOptions() {
        return scanOptions;
    }

    public void setScanOptions(String scanOptions) {
        this.scanOptions = scanOptions;
    }

    /**
     * Each Database* getter and setter delegates to the matching Db* method, so both names read
     * and write one field. Only the getters are hidden from the API schema.
     */
    @Schema(hidden = true)
    public String getDatabaseUrl() {
        return getDbUrl();
    }

    public void setDatabaseUrl(String dbUrl) {
        setDbUrl(dbUrl);
    }

    @Schema(hidden = true)
    public String getDatabaseDriver() {
        return getDbDriver();
    }

    public void setDatabaseDriver(String dbDriver) {
        setDbDriver(dbDriver);
    }

    @Schema(hidden = true)
    public String getDatabaseUserName() {
        return getDbUserName();
    }

    public void setDatabaseUserName(String dbUserName) {
        setDbUserName(dbUserName);
    }

    @Schema(hidden = true)
    public String getDatabasePassword() {
        // Returns the stored password as plain text. getDBProperties reads it through this alias
        // to fill the secret code.
        return getDbPassword();
    }

    public void setDatabasePassword(String dbPassword) {
        setDbPassword(dbPassword);
    }

    @Schema(hidden = true)
    public String getDatabaseName() {
        return getDbName();
    }

    public void setDatabaseName(String dbName) {
        setDbName(dbName);
    }

    @Schema(hidden = true)
    public String getDatabaseSchema() {
        return getDbSchema();
    }

    public void setDatabaseSchema(String dbSchema) {
        setDbSchema(dbSchema);
    }

    /**
     * @return the readColumns
     */
    public boolean isReadColumns() {
        return readColumns;
    }

    /**
     * @param readColumns the readColumns to set
     */
    public void setReadColumns(boolean readColumns) {
        this.readColumns = readColumns;
    }

    /**
     * @return the readComments
     */
    public boolean isReadComments() {
        return readComments;
    }

    /**
     * @param readComments the readComments to set
     */
    public void setReadComments(boolean readComments) {
        this.readComments = readComments;
    }

    /**
     * @param selectedViewsString the selectedViewsString to set
     */
    public void setSelectedViewsString(StringBuilder selectedViewsString) {
        // Stores the reference, not a copy, so the caller and this object share one builder.
        this.selectedViewsString = selectedViewsString;
    }

    /**
     * @return the selectedViewsString
     */
    public StringBuilder getSelectedViewsString() {
        return selectedViewsString;
    }

    public StringBuilder getSelectedTablesString() {
        return selectedTablesString;
    }

    public void setSelectedTablesString(StringBuilder selectedTablesString) {
        this.selectedTablesString = selectedTablesString;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * @return the systemNumber
     */
    public String getSystemNumber() {
        return systemNumber;
    }

    /**
     * @param systemNumber the systemNumber to set
     */
    public void setSystemNumber(String systemNumber) {
        this.systemNumber = systemNumber;
    }

    /**
     * @return the client
     */
    public String getClient() {
        return client;
    }

    /**
     * @param client the client to set
     */
    public void setClient(String client) {
        this.client = client;
    }

    /**
     * @return the dbPassword
     */
    public String getDbPassword() {
        return dbPassword;
    }

    /**
     * @param dbPassword the dbPassword to set
     */
    public void setDbPassword(String dbPassword) {
        this.dbPassword = dbPassword;
    }

    /**
     * @return the destinationName
     */
    public String getDestinationName() {
        return destinationName;
    }

    /**
     * @param destinationName the destinationName to set
     */
    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    /**
     * @return the filePath
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * @param filePath the filePath to set
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * @return the filePathType
     */
    public APIConstants.FilePathType getFilePathType() {
        return filePathType;
    }

    /**
     * @param filePathType the filePathType to set
     */
    public void setFilePathType(APIConstants.FilePathType filePathType) {
        this.filePathType = filePathType;
    }

    /**
     * @return the readLogicalColumns
     */
    public boolean isReadLogicalColumns() {
        return readLogicalColumns;
    }

    /**
     * @param readLogicalColumns the readLogicalColumns to set
     */
    public void setReadLogicalColumns(boolean readLogicalColumns) {
        this.readLogicalColumns = readLogicalColumns;
    }

    /**
     * @return the selectedEntities
     */
    public List getSelectedEntities() {
        // A raw List with no element type, so objects of any type can be stored and callers must
        // cast what they read back.
        return selectedEntities;
    }

    /**
     * @param selectedEntities the selectedEntities to set
     */
    public void setSelectedEntities(List selectedEntities) {
        this.selectedEntities = selectedEntities;
    }

    public DBProperties.DatabaseType getDatabaseType() {
        return databaseType;
    }

    public void setDatabaseType(DBProperties.DatabaseType databaseType) {
        this.databaseType = databaseType;
    }

    /**
     * Returns null until set, because the selection lists have no initial value.
     */
    public List<String> getSelectedTablesList() {
        return selectedTablesList;
    }

    public void setSelectedTablesList(List<String> selectedTablesList) {
        this.selectedTablesList = selectedTablesList;
    }

    public List<String> getSelectedViewsList() {
        return selectedViewsList;
    }

    public void setSelectedViewsList(List<String> selectedViewsList) {
        this.selectedViewsList = selectedViewsList;
    }

    public List<String> getSelectedSynonymsList() {
        return selectedSynonymsList;
    }

    public void setSelectedSynonymsList(List<String> selectedSynonymsList) {
        this.selectedSynonymsList = selectedSynonymsList;
    }

    public List<String> getSelectedObjectsList() {
        return selectedObjectsList;
    }

    public void setSelectedObjectsList(List<String> selectedObjectsList) {
        this.selectedObjectsList = selectedObjectsList;
    }

    /**
     * gets the Properties to connect with database
     * @return
     */
	@Schema(hidden = true)
	public DBProperties getDBProperties() {
		// Each call creates a new DBProperties. Changes made to it do not flow back into this
		// object, and later setter calls here do not reach an instance already built.
		final DBProperties properties = new DBProperties();
		// Only the settings below are carried over. Database name, schema, host, partitions and
		// minimum connections per partition are not set, so they stay as a new DBProperties has
		// them.
		properties.setUrl(this.getDatabaseUrl());
		properties.setUserName(this.getDatabaseUserName());
		properties.setSecretCode(this.getDatabasePassword());
		properties.setAutoCommit(this.isAutoCommit());
		properties.setHasAccessToDba(this.isHasAccessToDba());
		properties.setMaximumConnectionsPerPartition(this.getMaximumConnectionsPerPartition());
		properties.setDriverName(this.getDatabaseDriver());
		properties.setTestConnectionPeriodically(this.isTestConnectionPeriodically());
		// For ORACLE, the configured query is ignored and the fixed DUAL query is used. For any
		// other type, including the default SQLSERVER, the configured query is passed on, which is
		// an empty string unless it has been set.
		properties.setTestConnectionQuery(
				DBProperties.DatabaseType.ORACLE == this.databaseType ? "SELECT 1 FROM DUAL" : this.getTestConnectionQuery());
		properties.setConnectionPoolType(this.getConnectionPoolType());
		properties.setTransactionIsolation(this.getTransactionIsolation());
		properties.setReadOnly(this.getReadOnly());
		properties.setKerberosPrincipal(this.getKerberosPrincipal());
		properties.setSshPort(this.getSshPort());
		properties.setDumpFiles(this.isDumpFiles());
        properties.setBeelineRedirectError(this.isBeelineRedirectError());
        properties.setSupportAutoCommit(this.isSupportAutoCommit());
		return properties;
	}

    /**
     * @return the dbUrl
     */
    public String getDbUrl() {
        return dbUrl;
    }

    /**
     * @param dbUrl the dbUrl to set
     */
    public void setDbUrl(String dbUrl) {
        this.dbUrl = dbUrl;
    }

    /**
     * @return the dbDriver
     */
    public String getDbDriver() {
        return dbDriver;
    }

    /**
     * @param dbDriver the dbDriver to set
     */
    public void setDbDriver(String dbDriver) {
        this.dbDriver = dbDriver;
    }

    /**
     * @return the dbUserName
     */
    public String getDbUserName() {
        return dbUserName;
    }

    /**
     * @param dbUserName the dbUserName to set
     */
    public void setDbUserName(String dbUserName) {
        this.dbUserName = dbUserName;
    }

    /**
     * @return the dbName
     */
    public String getDbName() {
        return dbName;
    }

    /**
     * @param dbName the dbName to set
     */
    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    /**
     * @return the dbSchema
     */
    public String getDbSchema() {
        return dbSchema;
    }

    /**
     * @param dbSchema the dbSchema to set
     */
    public void setDbSchema(String dbSchema) {
        this.dbSchema = dbSchema;
    }

    /**
     * Returns 1 by default. The value is not passed on by getDBProperties.
     */
    public int getPartitions() {
        return partitions;
    }

    public void setPartitions(int partitions) {
        this.partitions = partitions;
    }

    public int getMinimumConnectionsPerPartition() {
        return minimumConnectionsPerPartition;
    }

    public void setMinimumConnectionsPerPartition(int minimumConnectionsPerPartition) {
        this.minimumConnectionsPerPartition = minimumConnectionsPerPartition;
    }

    public int getMaximumConnectionsPerPartition() {
        return maximumConnectionsPerPartition;
    }

    public void setMaximumConnectionsPerPartition(int maximumConnectionsPerPartition) {
        this.maximumConnectionsPerPartition = maximumConnectionsPerPartition;
    }

    public boolean isTestConnectionPeriodically() {
        return testConnectionPeriodically;
    }

    public void setTestConnectionPeriodically(boolean _testConnectionPeriodically) {
        this.testConnectionPeriodically = _testConnectionPeriodically;
    }

    public String getTestConnectionQuery() {
        return testConnectionQuery;
    }

    /**
     * The value set here is ignored by getDBProperties when databaseType is ORACLE.
     */
    public void setTestConnectionQuery(String _testConnectionQuery) {
        this.testConnectionQuery = _testConnectionQuery;
    }

    public boolean isScanNestedRefSynonyms() {
        return scanNestedRefSynonyms;
    }

    public void setScanNestedRefSynonyms(boolean scanNestedRefSynonyms) {
        this.scanNestedRefSynonyms = scanNestedRefSynonyms;
    }

    /**
     * @return the Query Batch Limit
     */
    public int getQueryBatchLimit() {
        // Defaults to 999 and is not passed into DBProperties. There is no bounds check, so zero
        // or negative values are stored as given.
        return queryBatchLimit;
    }

    /**
     * @param queryBatchLimit the Query Batch Limit
     */
    public void setQueryBatchLimit(int queryBatchLimit) {
        this.queryBatchLimit = queryBatchLimit;
    }

    /**
     * @return the autoCommit
     */
    public boolean isAutoCommit() {
        return autoCommit;
    }

    /**
     * @param autoCommit the autoCommit to set
     */
    public void setAutoCommit(final boolean autoCommit) {
        // getDBProperties copies this into DBProperties alongside supportAutoCommit.
        this.autoCommit = autoCommit;
    }

    /**
     * Return the CWM Version, against which the scan data should be represented.
     * @return
     */
    public CWMUtil.Version getCWMVersion() {
        // Returns v1_1 unless setCWMVersion has been called.
        return cwmVersion;
    }

    /**
     * Sets the CWM Version to which the scanning database represented.
     *      
     * @param CWM Version 
     */
    public void setCWMVersion(final CWMUtil.Version _cwmVersion) {
        this.cwmVersion = _cwmVersion;
    }

    /**
     * Returns the Read Header flag.
     * 
     * @return 
     */
    public boolean isReadHeader() {
        return readHeader;
    }

    /**
     * Sets the Read Header
     * 
     * @param readHeader
     */
    public void setReadHeader(boolean readHeader) {
        this.readHeader = readHeader;
    }
    
    
    /**
     * @return the fieldSeparator
     */
    public String getFieldSeparator() {
      // Returns a semicolon unless it has been changed.
      return fieldSeparator;
    }

    /**
     * @param fieldSeparator the fieldSeparator separator to set
     */
    public void setFieldSeparator(String fieldSeparator) {
      this.fieldSeparator = fieldSeparator;
    }
    
    /**
     * @return the rowSeparator
     */
    public String getRowSeparator() {
      // Returns a newline unless it has been changed; null is stored if passed.
      return rowSeparator;
    }

    /**
     * @param rowSeparator the rowSeparator separator to set
     */
    public void setRowSeparator(String rowSeparator) {
      this.rowSeparator = rowSeparator;
    }

    /**
     * @return the useReferenceId
     */
    public boolean isUseReferenceId() {
        return useReferenceId;
    }

    /**
     * @param useReferenceId to set
     */
    public void setUseReferenceId(final boolean _useReferenceId) {
        this.useReferenceId = _useReferenceId;
    }

    /**
     * Returns INCLUDE_SELECTION unless it has been changed; null can also be stored.
     */
    public ScanCriteria getScanCriteria() {
        return scanCriteria;
    }

    public void setScanCriteria(ScanCriteria scanCriteria) {
        this.scanCriteria = scanCriteria;
    }

    /**
     * Returns the live map, so entries put through it are kept by this object.
     */
    public Map<String, List<String>> getSelectedTables() {
        return selectedTables;
    }

    public void setSelectedTables(Map<String, List<String>> selectedTables) {
        this.selectedTables = selectedTables;
    }

    public Map<String, List<String>> getSelectedViews() {
        return selectedViews;
    }

    public void setSelectedViews(Map<String, List<String>> selectedViews) {
        this.selectedViews = selectedViews;
    }

    public Map<String, List<String>> getSelectedSynonyms() {
        return selectedSynonyms;
    }

    public void setSelectedSynonyms(Map<String, List<String>> selectedSynonyms) {
        this.selectedSynonyms = selectedSynonyms;
    }
    
    public DBProperties.ConnectionPoolType getConnectionPoolType() {
        return connectionPoolType;
    }

    public void setConnectionPoolType(DBProperties.ConnectionPoolType connectionPoolType) {
        this.connectionPoolType = connectionPoolType;
    }

    /**
     * getDBProperties passes this to DBProperties unchanged.
     */
    public String getTransactionIsolation() {
        return transactionIsolation;
    }

    public void setTransactionIsolation(String transactionIsolation) {
        this.transactionIsolation = transactionIsolation;
    }

    public String getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(String readOnly) {
        this.readOnly = readOnly;
    }

    public String getKerberosPrincipal() {
        return kerberosPrincipal;
    }

    public void setKerberosPrincipal(String kerberosPrincipal) {
        this.kerberosPrincipal = kerberosPrincipal;
    }

    /**
     * Returns 22 unless set; there is no range check on the port.
     */
    public int getSshPort() {
        return sshPort;
    }

    public void setSshPort(int sshPort) {
        this.sshPort = sshPort;
    }
    
    /**
     * Returns LOGICAL unless it has been changed.
     */
    public ModelType getModelType() {
        return modelType;
    }

    public void setModelType(ModelType modelType) {
        this.modelType = modelType;
    }
    public boolean isUpdateTableELNFlag() {
        return updateTableELNFlag;
    }

    public void setUpdateTableELNFlag(boolean updateTableELNFlag) {
        this.updateTableELNFlag = updateTableELNFlag;
    }

    public boolean isUpdateColumnELNFlag() {
        return updateColumnELNFlag;
    }

    public void setUpdateColumnELNFlag(boolean updateColumnELNFlag) {
        this.updateColumnELNFlag = updateColumnELNFlag;
    }

    /**
     * Starts false, and getDBProperties copies it into DBProperties.
     */
    public boolean isHasAccessToDba() {
        return hasAccessToDba;
    }

    public void setHasAccessToDba(boolean hasAccessToDba) {
        this.hasAccessToDba = hasAccessToDba;
    }

    /**
     * generateSummary, validateData and the later flags down to importIndexes are only stored and
     * returned by this class.
     */
    public boolean isGenerateSummary() {
        return generateSummary;
    }

    public void setGenerateSummary(boolean generateSummary) {
        this.generateSummary = generateSummary;
    }

    public boolean isValidateData() {
        return validateData;
    }

    public void setValidateData(boolean validateData) {
        this.validateData = validateData;
    }

    public boolean isParseHiveComplexDataType() {
        return parseHiveComplexDataType;
    }

    public void setParseHiveComplexDataType(boolean parseHiveComplexDataType) {
        this.parseHiveComplexDataType = parseHiveComplexDataType;
    }

    public boolean isSkipEmptyCells() {
        return skipEmptyCells;
    }

    public void setSkipEmptyCells(boolean skipEmptyCells) {
        this.skipEmptyCells = skipEmptyCells;
    }

    /**
     * Returns null unless setImportViewType has been called, because JSON input never fills this
     * field.
     */
    public String getImportViewType() {
        return importViewType;
    }

    public void setImportViewType(String importViewType) {
        this.importViewType = importViewType;
    }

    public boolean isImportTags() {
        return importTags;
    }

    public void setImportTags(boolean importTags) {
        this.importTags = importTags;
    }

    public boolean isImportAssociations() {
        return importAssociations;
    }

    public void setImportAssociations(boolean importAssociations) {
        this.importAssociations = importAssociations;
    }

    public boolean isImportExtendedProperties() {
        return importExtendedProperties;
    }

    public void setImportExtendedProperties(boolean importExtendedProperties) {
        this.importExtendedProperties = importExtendedProperties;
    }

    public boolean isImportValidValues() {
        return importValidValues;
    }

    public void setImportValidValues(boolean importValidValues) {
        this.importValidValues = importValidValues;
    }

    /**
     * The last of the import flags; it starts false and is not copied by getDBProperties.
     */
    public boolean isImportIndexes() {
        return importIndexes;
    }

    public void setImportIndexes(boolean importIndexes) {
        this.importIndexes = importIndexes;
    }
}
