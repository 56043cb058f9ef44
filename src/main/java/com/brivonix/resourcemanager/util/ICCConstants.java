/*
 * Holds shared string constants: a base document folder, plus names of object types, database and
 * data-source platforms, model file formats and codeset-related types. Each is a static final
 * String set from a literal, so the compiler copies its value into every class that uses it.
 * Changing a value therefore needs those classes recompiled as well.
 */
package com.brivonix.resourcemanager.util;

public class ICCConstants {

	/**
	 * A fixed absolute path with a drive letter and forward slashes, written into the code rather
	 * than read from configuration.
	 */
	public static final String DOCUMENT_PATH = "C:/MappingManager";

	/**
	 * Object type names, written as mixed-case words such as "MappingDocument".
	 */
	public static final String PROJECT_TYPE = "Project";
	public static final String USER_TYPE = "User";
	public static final String ROLE_TYPE = "Role";
	public static final String SUBJECT_TYPE = "Subject";
	public static final String DOCUMENT_TYPE = "Document";
	public static final String SYSYEM_TYPE = "System";
	public static final String MAPPING_TYPE = "Mapping";
	public static final String MAPPING_DOCUMENT_TYPE = "MappingDocument";
	public static final String PROJECT_DOCUMENT_TYPE = "ProjectDocument";
	public static final String SYSTEM_DOCUMENT_TYPE = "SystemDocument";
	public static final String MAPPING_SEQUENCE_TYPE = "MappingSequence";
	public static final String TRANSFORMATION_TYPE = "Transformation";
	public static final String SYSTEM_METADATA_TABLE = "SystemMetaDataTable";
	public static final String SYSTEM_METADATA_COLUMN = "SystemMetaDataColumn";
	public static final String DATA_SOURCE = "DataSource";
	/**
	 * Database and platform names whose case matters to any exact string comparison, e.g. "MySQL"
	 * is not equal to "MYSQL".
	 */
	public static final String ORACLE = "Oracle";
	public static final String SQLSERVER = "SQLServer";
	public static final String DB2 = "DB2";
	public static final String TERADATA = "Teradata";
	public static final String VERTICA = "Vertica";
	public static final String PERVASIVE = "Pervasive";
	public static final String MYSQL = "MySQL";

	/**
	 * Model and file format names.
	 */
	public static final String CWM = "CWM";
	public static final String XMI = "XMI";
	public static final String ERWIN = "ERWin";
	public static final String XSD = "XSD";

	public static final String SQLSERVERWINDOWS = "SqlServerWindows";
	public static final String GREENPLUM = "Greenplum";
	public static final String SYBASE = "Sybase";

	public static final String SAP = "SAP";
	
	public static final String BIGDATACLOUDERA = "BigDataCloudera";
	public static final String BIGDATAHORTONWORKS = "BigDataHortonWorks";
	public static final String BIGDATAMAPR = "BigDataMapR";
	
	public static final String AMAZONREDSHIFT = "AmazonRedshift";
	public static final String NETEZZA = "Netezza";

	public static final String DSV = "DSV";
	
	public static final String JSON = "JSON";

	/**
	 * Category, change log and codeset-related type names, some with an underscore as in
	 * "Change_Log".
	 */
	public static final String CATEGORY_TYPE = "Category";
	public static final String CHANGE_LOG_TYPE = "Change_Log";
	public static final String CODESET_TYPE = "Codeset";
	public static final String CODE_TYPE = "Code";
	public static final String COSESETMAP_TYPE = "Codesetmap";
	public static final String CSMMAPSEQID_TYPE = "Csmmapseqid";
	public static final String CSMMAPCODESETS_TYPE = "Csmmapcodesets";
	public static final String CSMMAPSYSENV_TYPE = "Csmmapsystemenvs";
}
