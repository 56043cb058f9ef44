package com.security;

import com.brivonix.util.DBProperties;

/**
 * Gives the data profile engine for a source database type, or null where profiling is not
 * supported. The profile queries use quoted identifiers; the most and least frequent values use TOP,
 * as SQL Server and Sybase take it (PostgreSQL takes the others).
 */
public class DataQualityDbUtilFactory {

	private DataQualityDbUtilFactory() {
	}

	public static DataQualityDbUtil getDataQualityDbUtil(DBProperties.DatabaseType dbType) {
		// A switch on a null enum throws NullPointerException, so a missing type is answered here
		// with null, as an unsupported one is.
		if (dbType == null) {
			return null;
		}
		switch (dbType) {
		case SQLSERVER:
		case SQLSERVERWINDOWS:
		case SYBASE:
		case POSTGRESQL:
			return new DataProfileQueryBuilder();
		default:
			return null;
		}
	}
}
