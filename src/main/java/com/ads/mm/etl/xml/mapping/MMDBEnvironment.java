/*
 * Models one database environment: its connection details (host, port, DBMS name, type and schema,
 * credentials, URL, driver), the tables that belong to it and a link back to its owning system.
 * Tables come in through addTable or ensureTableExists, which looks a table up first and adds it
 * only when the lookup misses. toString writes the environment name and then its nested table map,
 * indented by the tab counter held in the shared mappingUtil. copyProperties copies the scalar
 * connection fields and the UUID identity onto another environment, but not the tables or the
 * parent system.
 */
package com.ads.mm.etl.xml.mapping;

@SuppressWarnings("serial")
public class MMDBEnvironment extends MMUUID {

    private String id;

    private MMMappingUtil mappingUtil;

    private String environmentName;

    private String hostAddress;

    private String hostPort;

    private String DBMSName;

    /**
     * Default type, so an environment whose type is never set maps to "Microsoft SQL Server" in
     * getInformaticaFriendlyDBMSType.
     */
    private String DBMSType = "SqlServer";

    private String DBMSSchema;

    private String dbUserName;

    private String dbPassword;

    private String dbURL;

    private String dbDriver;

    private MMTableMap tableMap;

    private MMDBSystem parentSystem;

    private boolean columnDerived = false;

    private String envBusinessEntityType;

    /**
     * The table map shares this environment's mappingUtil, and the id is left unset here;
     * MMEnvironmentMap.addEnvironment assigns it after construction.
     */
    public MMDBEnvironment(MMMappingUtil mappingutil, String aEnvironmentName) {
        super(mappingutil);
        mappingUtil = mappingutil;
        tableMap = new MMTableMap(mappingUtil);
        environmentName = aEnvironmentName;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    @Override
    public String toString() {
        StringBuilder sbu = new StringBuilder();

        toString(sbu);

        return sbu.toString();
    }

    /**
     * Appends to the caller's builder so nested objects can share one buffer; the increment and
     * decrement of the shared tab count must stay paired, or every later line in the same output
     * is indented wrongly.
     */
    public void toString(StringBuilder sbu) {

        sbu.append("Environment Name: ").append(getEnvironmentName());
        mappingUtil.incrementTabCount();
        MMMappingUtil.printTabsInNewLine(sbu, mappingUtil.getTabCount());
        getTableMap().toString(sbu);
        mappingUtil.decrementTabCount();

    }

    /**
     * Sets the new table's parent to this environment; the MMDBTable overload below does not set a
     * parent.
     */
    public MMDBTable addTable(String aTableName) {

        MMDBTable mmDBTable = getTableMap().addTable(aTableName);
        mmDBTable.setParentEnvironment(this);

        return mmDBTable;
    }

    public void addTable(MMDBTable mmDBTable) {
        getTableMap().addTable(mmDBTable);
    }

    public MMDBTable findTable(String tableName) {

        // A null declaration path is passed, so the path plays no part in the lookup.
        return getTableMap().findTable(tableName, null);

    }

    public MMDBTable findTable(String tableName, String filePath) {

        return getTableMap().findTable(tableName, filePath);

    }

    public MMDBTable findTableByEntityUID(String entityUid, String filePath) {

        return getTableMap().findTableByEntityUID(entityUid, filePath);

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public String getHostPort() {
        return hostPort;
    }

    public void setHostPort(String hostPort) {
        this.hostPort = hostPort;
    }

    public String getDBMSName() {
        return DBMSName;
    }

    public void setDBMSName(String dBMSName) {
        DBMSName = dBMSName;
    }

    public String getDBMSSchema() {
        return DBMSSchema;
    }

    public void setDBMSSchema(String dBMSSchema) {
        DBMSSchema = dBMSSchema;
    }

    public String getDbUserName() {
        return dbUserName;
    }

    public void setDbUserName(String dbUserName) {
        this.dbUserName = dbUserName;
    }

    public String getDbPassword() {
        return dbPassword;
    }

    public void setDbPassword(String dbPassword) {
        this.dbPassword = dbPassword;
    }

    public String getDbURL() {
        return dbURL;
    }

    public void setDbURL(String dbURL) {
        this.dbURL = dbURL;
    }

    public String getDbDriver() {
        return dbDriver;
    }

    public void setDbDriver(String dbDriver) {
        this.dbDriver = dbDriver;
    }

    public MMTableMap getTableMap() {
        return tableMap;
    }

    public void setTableMap(MMTableMap tableMap) {
        this.tableMap = tableMap;
    }

    public MMMappingUtil getMappingUtil() {
        return mappingUtil;
    }

    public void setMappingUtil(MMMappingUtil mappingUtil) {
        this.mappingUtil = mappingUtil;
    }

    public String getDBMSType() {
        return DBMSType;
    }

    /**
     * Matching is case-insensitive for CSV, ERWin, XSD and MDB, but case-sensitive for the "CWM"
     * prefix and for "SqlServer" and "Oracle": "csv" gives "Flat File", while "sqlserver" is
     * returned unchanged. Any other non-null type is passed through as it is.
     */
    public String getInformaticaFriendlyDBMSType() {
        if (DBMSType != null) {
            if ("CSV".equalsIgnoreCase(DBMSType) || "ERWin".equalsIgnoreCase(DBMSType) || DBMSType.startsWith("CWM") || "XSD".equalsIgnoreCase(DBMSType)
                    || "MDB".equalsIgnoreCase(DBMSType)) {
                return "Flat File";
            } else if ("SqlServer".equals(DBMSType)) {
                return "Microsoft SQL Server";
            } else if ("Oracle".equals(DBMSType)) {
                return "Oracle";
            }
            return DBMSType;
        }
        // no DBMS type is treated as a flat file
        return "Flat File";

    }

    public void setDBMSType(String dBMSType) {
        DBMSType = dBMSType;
    }

    public MMDBSystem getParentSystem() {
        return parentSystem;
    }

    public void setParentSystem(MMDBSystem parentSystem) {
        this.parentSystem = parentSystem;
    }

    public boolean isColumnDerived() {
        return columnDerived;
    }

    public void setColumnDerived(boolean columnDerived) {
        this.columnDerived = columnDerived;
    }

    public MMDBTable ensureTableExists(String table) {
        return ensureTableExists(table, null);
    }

    public String getEnvBusinessEntityType() {
        return envBusinessEntityType;
    }

    public void setEnvBusinessEntityType(String envBusinessEntityType) {
        this.envBusinessEntityType = envBusinessEntityType;
    }

    /**
     * Looks the table up by name and declaration path; on a miss the new table is added by name
     * only, because the path is not passed to addTable.
     */
    public MMDBTable ensureTableExists(String table, String declarationPath) {
        MMDBTable mmdbTable = this.findTable(table, declarationPath);
        if (mmdbTable == null) {
            mmdbTable = this.addTable(table);
        }
        return mmdbTable;
    }

    /**
     * Only the scalar fields and the identity are copied; environmentName, envBusinessEntityType,
     * the table map, the parent system and mappingUtil stay as they are on the target.
     */
    public void copyProperties(MMDBEnvironment tgtEnvironment)
        {
        tgtEnvironment.setId(id);
        tgtEnvironment.setColumnDerived(columnDerived);
        tgtEnvironment.setDBMSName(DBMSName);
        tgtEnvironment.setDBMSSchema(DBMSSchema);
        tgtEnvironment.setDBMSType(DBMSType);
        tgtEnvironment.setDbDriver(dbDriver);
        tgtEnvironment.setDbPassword(dbPassword);
        tgtEnvironment.setDbURL(dbURL);
        tgtEnvironment.setDbUserName(dbUserName);
        tgtEnvironment.setHostAddress(hostAddress);
        tgtEnvironment.setHostPort(hostPort);

        // uniqueName is the field inherited from MMUUID, so the target ends up with the same
        // identity as this environment.
        tgtEnvironment.setUUID(getUUID());
        tgtEnvironment.setUniqueName(uniqueName);

        }

}
