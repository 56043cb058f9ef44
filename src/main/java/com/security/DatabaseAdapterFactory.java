package com.security;

import com.ads.mm.db.util.BeeLineUtil;
import com.brivonix.util.DBProperties;

/**
 * Factory class for creating database-specific metadata adapters.
 * Unknown or unsupported databases yield null.
 */
public class DatabaseAdapterFactory {
	
	/**
	 * Create a database metadata adapter for the given database type.
	 * 
	 * @param databaseType The DBProperties.DatabaseType to create an adapter for
	 * @return The appropriate DatabaseMetadataReader adapter, or null if not supported
	 */
	public static DatabaseMetadataReader createAdapter(DBProperties.DatabaseType databaseType) {
		DatabaseMetadataReader adapter = null;
		
		// A null databaseType makes this switch throw NullPointerException instead of returning
		// null. Enum constants with no case here fall through and yield null.
		switch (databaseType) {
			case MYSQL:
				adapter = new MySqlMetadataReader();
				break;
			case SQLSERVER:
				adapter = new SqlServerMetadataReader();
				break;
			// SQLSERVER and SQLSERVERWINDOWS both get a SqlServerMetadataReader, so the reader
			// cannot tell which one was chosen.
			case SQLSERVERWINDOWS:
				// SqlServerWindows maps to SqlServerMetadataReader
				adapter = new SqlServerMetadataReader();
				break;
			case ORACLE:
				adapter = new OracleMetadataLoader();
				break;
			case DB2:
				adapter = new Db2MetadataReader();
				break;
			case SYBASE:
				adapter = new SybaseMetadataReader();
				break;
			case TERADATA:
				adapter = new TeradataMetadataExtractor();
				break;
			case PERVASIVE:
				adapter = new PervasiveMetadataReader();
				break;
			case GREENPLUM:
				adapter = new GreenplumMetadataLoader();
				break;
			case POSTGRESQL:
				adapter = new GreenplumMetadataLoader();  // PostgreSQL uses same metadata loader as Greenplum
				break;
			case VERTICA:
				adapter = new VerticaMetadataExtractor();
				break;
			// OTHER, ODBC, the three BIGDATA types, AMAZON_REDSHIFT and SALESFORCE all share the
			// generic JdbcEnvironmentLoader.
			case OTHER:
				adapter = new JdbcEnvironmentLoader();
				break;
			case ODBC:
				adapter = new JdbcEnvironmentLoader();
				break;
			case SAP:
				adapter = new SapMetadataLoader();
				break;
			case BIGDATA_CLOUDERA:
				adapter = new JdbcEnvironmentLoader();
				break;
			case BIGDATA_HORTONWORKS:
				adapter = new JdbcEnvironmentLoader();
				break;
			case BIGDATA_MAPR:
				adapter = new JdbcEnvironmentLoader();
				break;
			case AMAZON_REDSHIFT:
				adapter = new JdbcEnvironmentLoader();
				break;
			case NETEZZA:
				adapter = new NetezzaMetadataReader();
				break;
			case SALESFORCE:
				adapter = new JdbcEnvironmentLoader();
				break;
			case BIGQUERY:
				adapter = new BigQueryEnvironmentLoader();
				break;
			case SNOWFLAKE:
				adapter = new SnowflakeMetadataLoader();
				break;
			case DATABRICKS:
				adapter = new DatabricksMetadataLoader();
				break;		
		}
		// If no case matched, adapter remains null
		
		return adapter;
	}
	
	/**
	 * Create a database metadata adapter using a database type string.
	 * Returns null for unknown databases.
	 * 
	 * @param databaseTypeName The string name of the database type
	 * @return The appropriate DatabaseMetadataReader adapter, or null if not supported
	 */
	public static DatabaseMetadataReader createAdapterByName(String databaseTypeName) {
		// Names match without regard to case, so "MYSQL" and "mysql" give the same adapter. A null
		// name matches nothing and returns null.
		DatabaseMetadataReader adapter = null;
		
		if ("mysql".equalsIgnoreCase(databaseTypeName)) {
			adapter = new MySqlMetadataReader();
		}
		else if ("sqlserver".equalsIgnoreCase(databaseTypeName)) {
			adapter = new SqlServerMetadataReader();
		}
		else if ("SqlServerWindows".equalsIgnoreCase(databaseTypeName)) {
			adapter = new SqlServerMetadataReader();
		}
		else if ("oracle".equalsIgnoreCase(databaseTypeName)) {
			adapter = new OracleMetadataLoader();
		}
		else if ("DB2".equalsIgnoreCase(databaseTypeName)) {
			adapter = new Db2MetadataReader();
		}
		else if ("sybase".equalsIgnoreCase(databaseTypeName)) {
			adapter = new SybaseMetadataReader();
		}
		else if ("teradata".equalsIgnoreCase(databaseTypeName)) {
			adapter = new TeradataMetadataExtractor();
		}
		else if ("pervasive".equalsIgnoreCase(databaseTypeName)) {
			adapter = new PervasiveMetadataReader();
		}
		else if ("greenplum".equalsIgnoreCase(databaseTypeName)) {
			adapter = new GreenplumMetadataLoader();
		}
		else if ("Postgresql".equalsIgnoreCase(databaseTypeName)) {
			adapter = new GreenplumMetadataLoader();  // PostgreSQL uses same metadata loader as Greenplum
		}
		else if ("vertica".equalsIgnoreCase(databaseTypeName)) {
			adapter = new VerticaMetadataExtractor();
		}
		else if ("other".equalsIgnoreCase(databaseTypeName)) {
			adapter = new JdbcEnvironmentLoader();
		}
		else if ("ODBC".equalsIgnoreCase(databaseTypeName)) {
			adapter = new JdbcEnvironmentLoader();
		}
		else if ("SAP".equalsIgnoreCase(databaseTypeName)) {
			adapter = new SapMetadataLoader();
		}
		else if ("Cloudera".equalsIgnoreCase(databaseTypeName)) {
			adapter = new JdbcEnvironmentLoader();
		}
		else if ("Hortonworks".equalsIgnoreCase(databaseTypeName)) {
			adapter = new JdbcEnvironmentLoader();
		}
		else if ("MapR".equalsIgnoreCase(databaseTypeName)) {
			adapter = new JdbcEnvironmentLoader();
		}
		else if ("AmazonRedshift".equalsIgnoreCase(databaseTypeName)) {
			adapter = new JdbcEnvironmentLoader();
		}
		else if ("Netezza".equalsIgnoreCase(databaseTypeName)) {
			adapter = new NetezzaMetadataReader();
		}
		else if ("Salesforce".equalsIgnoreCase(databaseTypeName)) {
			adapter = new JdbcEnvironmentLoader();
		}
		else if ("RESTAPI".equalsIgnoreCase(databaseTypeName)) {
			// RESTAPI and Beeline can only be reached by name; createAdapter has no enum case for
			// them.
			adapter = new RestApiMetadataLoader();
		}
		else if ("Beeline".equalsIgnoreCase(databaseTypeName)) {
			// BeeLineUtil comes from another package and is returned as a DatabaseMetadataReader,
			// so it must stay a subtype of it.
			adapter = new BeeLineUtil();
		}
		else if ("Snowflake".equalsIgnoreCase(databaseTypeName)) {
			adapter = new SnowflakeMetadataLoader();
		}
		else if ("Databricks".equalsIgnoreCase(databaseTypeName)) {
			adapter = new DatabricksMetadataLoader();
		}
		else if ("BigQuery".equalsIgnoreCase(databaseTypeName)) {
			adapter = new BigQueryEnvironmentLoader();
		}		// Otherwise adapter remains null
		
		return adapter;
	}
}
