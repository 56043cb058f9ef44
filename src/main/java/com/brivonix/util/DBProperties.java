package com.brivonix.util;

import com.security.Base64Util;
import com.zalnorex.mm.util.CryptoLibrary;

import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Connection and pool settings of one database: the repository (read from
 * WEB-INF/database/database.properties by ADSConnectionPool) or a scanned source database (built
 * by DBHelper.getDBProperties).
 */
public class DBProperties {

	private static final Logger logger = LogManager.getLogger(DBProperties.class);

	/**
	 * The database types that connections, scans and data profiles are made for. toString() is the
	 * constant name, which SqlQueryLoader uses to pick "<type>_Queries.properties".
	 */
	public enum DatabaseType {
		ORACLE, SQLSERVER, SQLSERVERWINDOWS, MYSQL, POSTGRESQL, GREENPLUM, DB2, SYBASE, TERADATA, PERVASIVE, VERTICA,
		NETEZZA, AMAZON_REDSHIFT, SAP, SALESFORCE, SNOWFLAKE, DATABRICKS, BIGQUERY, BIGDATA_CLOUDERA,
		BIGDATA_HORTONWORKS, BIGDATA_MAPR, MSACCESS, EXCEL, DSV, JSON, XSD, CWM, ERWIN, ERWIN9, ODBC, OTHER;

		/**
		 * Maps a type name from the settings or from an environment (e.g. "SQLSERVER", "SqlServer",
		 * "BigDataCloudera", "AmazonRedshift", "Access", "ORACLESERVER") to its constant, ignoring case,
		 * blanks and underscores. Null or an unknown name gives OTHER.
		 */
		public static DatabaseType fromString(String name) {
			if (name == null) {
				return OTHER;
			}
			// Blanks and underscores are stripped, so "Amazon Redshift", "AMAZON_REDSHIFT" and
			// "AmazonRedshift" all reduce to "AmazonRedshift" before matching.
			String key = name.replace("_", "").replace(" ", "").trim();
			// The settings name the Oracle repository ORACLESERVER, as its query file does; the
			// environments name Microsoft Access "Access".
			if ("ORACLESERVER".equalsIgnoreCase(key)) {
				return ORACLE;
			}
			if ("ACCESS".equalsIgnoreCase(key)) {
				return MSACCESS;
			}
			for (DatabaseType type : values()) {
				// The constant name is compared with its underscores removed and as a whole, so
				// "BigDataCloudera" gives BIGDATA_CLOUDERA and "SQLSERVERWINDOWS" never falls to
				// SQLSERVER.
				if (type.name().replace("_", "").equalsIgnoreCase(key)) {
					return type;
				}
			}
			return OTHER;
		}
	}

	public enum ConnectionPoolType {
		BONECP, C3P0, HIKARI
	}

	/**
	 * How scanned metadata is saved into an environment.
	 */
	public enum Operation {
		FRESH_UPLOAD, UPDATE_APPEND, APPEND, UPDATE_APPEND_INVALIDATE
	}

	private String url;
	private String driverName;
	private String userName;
	private String secretCode;
	/**
	 * Defaults kept by the no-argument constructor; the settings constructor overwrites the type
	 * and keeps HIKARI unless ConnectionPoolType is given.
	 */
	private DatabaseType databaseType = DatabaseType.SQLSERVER;
	private ConnectionPoolType connectionPoolType = ConnectionPoolType.HIKARI;
	private String databaseHost;
	private String databaseName;
	/**
	 * The getter hands out this list itself, so callers that add to it change these properties.
	 */
	private List<String> schemas = new ArrayList<>();
	private String databaseOptions = "";
	/**
	 * One partition of 3 to 5 connections unless set; the settings constructor passes these values
	 * as the fallbacks for missing keys.
	 */
	private int partitions = 1;
	private int minimumConnectionsPerPartition = 3;
	private int maximumConnectionsPerPartition = 5;
	private boolean testConnectionPeriodically = true;
	private String testConnectionQuery = "";
	private boolean testConnectionOnCheckout = false;
	private String testConnectionQueryOnCheckOut = "";
	private boolean autoCommit = true;
	private boolean supportAutoCommit = true;
	private boolean hasAccessToDba = false;
	private String transactionIsolation;
	private String readOnly;
	private String authenticationType = "";
	private String oauthCredentials;
	private String kerberosPrincipal;
	private int sshPort = 22;
	private boolean dumpFiles = false;
	private boolean beelineRedirectError = false;
	private String tsqlScalarUdfInlining = "";
	/** Snowflake scans: the query form of the metadata reads and what they fetch by; empty for the defaults */
	private String snowflakeQueryType = "";
	private String snowflakeFetchMetadataBy = "";
	/** the reporting user the report pool connects with, when both its name and password are set */
	private String repmUserName = "";
	private String repmSecretCode = "";
	/**
	 * Only the setter changes this; the settings constructor leaves it false even when both REPM
	 * values are read.
	 */
	private boolean repmUserAvailable = false;

	public DBProperties() {
	}

	/**
	 * Reads the repository settings (keys of database.properties): URL, UserName, Password,
	 * PasswordEncrypted, DBType, ConnectionPoolType, Partitions, MinConnectionsPerPartition,
	 * MaxConnectionsPerPartition, REPMUserName, REPMPassword and the optional DriverName,
	 * TransactionIsolation, ReadOnly, TestConnectionOnCheckout, TestConnectionQueryOnCheckOut,
	 * TsqlScalarUdfInlining. Encrypted passwords are decrypted and then Base64-decoded.
	 */
	public DBProperties(Properties settings) {
		this.url = trim(settings.getProperty("URL"));
		this.driverName = trim(settings.getProperty("DriverName"));
		this.userName = trim(settings.getProperty("UserName"));
		// A missing DBType gives SQLSERVER, but an unrecognised one gives OTHER.
		this.databaseType = DatabaseType.fromString(settings.getProperty("DBType", "SQLSERVER"));
		String poolType = trim(settings.getProperty("ConnectionPoolType"));
		if (poolType != null && !poolType.isEmpty()) {
			// Case is ignored, but any name other than BONECP, C3P0 or HIKARI makes valueOf throw
			// IllegalArgumentException and the constructor fails.
			this.connectionPoolType = ConnectionPoolType.valueOf(poolType.toUpperCase());
		}
		this.partitions = ApplicationUtil.parseInt(settings.getProperty("Partitions"), partitions);
		this.minimumConnectionsPerPartition = ApplicationUtil.parseInt(settings.getProperty("MinConnectionsPerPartition"), minimumConnectionsPerPartition);
		this.maximumConnectionsPerPartition = ApplicationUtil.parseInt(settings.getProperty("MaxConnectionsPerPartition"), maximumConnectionsPerPartition);
		this.transactionIsolation = trim(settings.getProperty("TransactionIsolation"));
		this.readOnly = trim(settings.getProperty("ReadOnly"));
		this.testConnectionOnCheckout = ApplicationUtil.parseBoolean(settings.getProperty("TestConnectionOnCheckout"), false);
		// Must stay after the type is read: the Oracle check query is the default only when the
		// key is absent and DBType named Oracle.
		this.testConnectionQueryOnCheckOut = settings.getProperty("TestConnectionQueryOnCheckOut",
				databaseType == DatabaseType.ORACLE ? "SELECT 1 FROM DUAL" : "");
		this.tsqlScalarUdfInlining = settings.getProperty("TsqlScalarUdfInlining", "");

		// One flag covers both Password and REPMPassword, so both are stored the same way.
		boolean encrypted = ApplicationUtil.parseBoolean(settings.getProperty("PasswordEncrypted"), false);
		this.secretCode = password(settings.getProperty("Password"), encrypted);
		// Unlike the other names this one is never null: a missing key gives "".
		this.repmUserName = settings.getProperty("REPMUserName", "").trim();
		this.repmSecretCode = password(settings.getProperty("REPMPassword", ""), encrypted);
	}

	private static String password(String stored, boolean encrypted) {
		// Null, empty and unencrypted values are returned unchanged, so a missing password never
		// reaches the decryption.
		if (!encrypted || stored == null || stored.isEmpty()) {
			return stored;
		}
		// The stored text is decrypted first and the result is then Base64-decoded; reversing the
		// steps would not give the password.
		return Base64Util.decodeString(new CryptoLibrary().decrypt(stored));
	}

	/**
	 * Keeps null for missing keys, so an absent setting stays distinguishable from an empty one.
	 */
	private static String trim(String value) {
		return value == null ? null : value.trim();
	}

	/**
	 * The configured driver class, or else the class of the registered driver that accepts the URL,
	 * so an H2 URL is served by the H2 driver whatever DBType says.
	 */
	public String getDriverName() {
		// Looked up only when no driver class is configured and a URL exists; the lookup is
		// repeated on every call.
		if ((driverName == null || driverName.isEmpty()) && url != null && !url.isEmpty()) {
			try {
				return DriverManager.getDriver(url).getClass().getName();
			} catch (Exception e) {
				// DriverManager.getDriver throws SQLException when no registered driver accepts
				// the URL; the configured (null or empty) name is then returned.
				logger.error("No JDBC driver accepts the URL " + url, e);
			}
		}
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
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

	public String getSecretCode() {
		return secretCode;
	}

	public void setSecretCode(String secretCode) {
		this.secretCode = secretCode;
	}

	public DatabaseType getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(DatabaseType databaseType) {
		this.databaseType = databaseType;
	}

	public ConnectionPoolType getConnectionPoolType() {
		return connectionPoolType;
	}

	public void setConnectionPoolType(ConnectionPoolType connectionPoolType) {
		this.connectionPoolType = connectionPoolType;
	}

	public String getDatabaseHost() {
		return databaseHost;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public List<String> getSchemas() {
		return schemas;
	}

	public String getDatabaseOptions() {
		return databaseOptions;
	}

	public int getPartitions() {
		return partitions;
	}

	public int getMinimumConnectionsPerPartition() {
		return minimumConnectionsPerPartition;
	}

	public int getMaximumConnectionsPerPartition() {
		return maximumConnectionsPerPartition;
	}

	public void setMaximumConnectionsPerPartition(int maximumConnectionsPerPartition) {
		this.maximumConnectionsPerPartition = maximumConnectionsPerPartition;
	}

	public void setTestConnectionPeriodically(boolean testConnectionPeriodically) {
		this.testConnectionPeriodically = testConnectionPeriodically;
	}

	public void setTestConnectionQuery(String testConnectionQuery) {
		this.testConnectionQuery = testConnectionQuery;
	}

	public boolean isTestConnectionOnCheckout() {
		return testConnectionOnCheckout;
	}

	public String getTestConnectionQueryOnCheckOut() {
		return testConnectionQueryOnCheckOut;
	}

	public boolean isAutoCommit() {
		return autoCommit;
	}

	public void setAutoCommit(boolean autoCommit) {
		this.autoCommit = autoCommit;
	}

	public boolean isSupportAutoCommit() {
		return supportAutoCommit;
	}

	public void setSupportAutoCommit(boolean supportAutoCommit) {
		this.supportAutoCommit = supportAutoCommit;
	}

	public void setHasAccessToDba(boolean hasAccessToDba) {
		this.hasAccessToDba = hasAccessToDba;
	}

	public String getTransactionIsolation() {
		return transactionIsolation;
	}

	public void setTransactionIsolation(String transactionIsolation) {
		this.transactionIsolation = transactionIsolation;
	}

	/**
	 * Kept as text ("true"/"false" or empty for the driver's default).
	 */
	public String isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(String readOnly) {
		this.readOnly = readOnly;
	}

	public String getAuthenticationType() {
		return authenticationType;
	}

	public String getOauthCredentials() {
		return oauthCredentials;
	}

	public String getKerberosPrincipal() {
		return kerberosPrincipal;
	}

	public void setKerberosPrincipal(String kerberosPrincipal) {
		this.kerberosPrincipal = kerberosPrincipal;
	}

	public int getSshPort() {
		return sshPort;
	}

	public void setSshPort(int sshPort) {
		this.sshPort = sshPort;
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

	public String getTsqlScalarUdfInlining() {
		return tsqlScalarUdfInlining;
	}

	public String getSnowflakeQueryType() {
		return snowflakeQueryType;
	}

	public String getSnowflakeFetchMetadataBy() {
		return snowflakeFetchMetadataBy;
	}

	public String getRepmUserName() {
		return repmUserName;
	}

	public String getRepmSecretCode() {
		return repmSecretCode;
	}

	public boolean getRepmUserAvailable() {
		return repmUserAvailable;
	}

	public void setRepmUserAvailable(boolean repmUserAvailable) {
		this.repmUserAvailable = repmUserAvailable;
	}
}
