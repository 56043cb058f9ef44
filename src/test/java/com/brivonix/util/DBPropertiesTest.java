/*
 * Checks that DBProperties turns the DBType setting into a DatabaseType, matching names regardless
 * of case and with aliases, and falling back to OTHER for unknown names. It also checks that the
 * JDBC driver name is taken from the URL. settings builds an instance from a Properties holding
 * only DBType and URL.
 */
package com.brivonix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class DBPropertiesTest {

	private static DBProperties settings(String dbType, String url) {
		Properties p = new Properties();
		p.setProperty("DBType", dbType);
		p.setProperty("URL", url);
		return new DBProperties(p);
	}

	@Test
	void mapsTheDatabaseTypeNamesOfSettingsAndEnvironments() {
		// "ORACLESERVER" maps to ORACLE, and lower-case "sqlserver" to SQLSERVER.
		assertEquals(DBProperties.DatabaseType.ORACLE, settings("ORACLESERVER", "jdbc:h2:mem:x").getDatabaseType());
		assertEquals(DBProperties.DatabaseType.SQLSERVER, settings("sqlserver", "jdbc:h2:mem:x").getDatabaseType());
		assertEquals(DBProperties.DatabaseType.BIGDATA_CLOUDERA, DBProperties.DatabaseType.fromString("BigDataCloudera"));
		assertEquals(DBProperties.DatabaseType.MSACCESS, DBProperties.DatabaseType.fromString("Access"));
		assertEquals(DBProperties.DatabaseType.OTHER, DBProperties.DatabaseType.fromString("NoSuchDatabase"));
	}

	@Test
	void takesTheDriverFromTheUrlWhateverTheDatabaseType() {
		// The jdbc:h2 URL decides the driver even though DBType says SQLSERVER.
		assertEquals("org.h2.Driver", settings("SQLSERVER", "jdbc:h2:mem:x;MODE=MSSQLServer").getDriverName());
	}
}
