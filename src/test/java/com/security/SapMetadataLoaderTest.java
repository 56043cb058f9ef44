/*
 * Tests SapMetadataLoader.createEnvironment with the helper's address set to the path of a
 * tab-separated file of field definitions, one row per table field under a header row. The first
 * test loads two listed tables, leaves out a listed name that has no rows, and checks the key,
 * foreign key, length and scale values. The second test gives a path with no file and expects an
 * exception rather than an empty environment.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.DBProperties;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SapMetadataLoaderTest {

	@Test
	void loadsTheFieldsOfTwoTablesAndSkipsAnUnknownOne(@TempDir Path dir) throws Exception {
		// The JCo stand-in reads DDIF_FIELDINFO_GET answers from the file named as the host.
		Path definitions = Files.writeString(dir.resolve("sap-tables.tsv"), String.join("\n",
				"TABNAME\tFIELDNAME\tDATATYPE\tLENG\tDECIMALS\tKEYFLAG\tFIELDTEXT\tREFTABLE\tREFFIELD",
				"ZCUSTOMER\tKUNNR\tCHAR\t000010\t000000\tX\tCustomer number\t\t",
				"ZCUSTOMER\tNAME1\tCHAR\t000035\t000000\t\tName\t\t",
				"ZORDER\tVBELN\tCHAR\t000010\t000000\tX\tOrder number\t\t",
				"ZORDER\tKUNNR\tCHAR\t000010\t000000\t\tCustomer number\tZCUSTOMER\tKUNNR",
				"ZORDER\tNETWR\tCURR\t000015\t000002\t\tNet value\t\t"));
		// The address carries the definitions file path; the other settings fill the SAP
		// connection fields the loader reads.
		DBHelper helper = new DBHelper();
		helper.setIpAddress(definitions.toString());
		helper.setSystemNumber("00");
		helper.setClient("100");
		helper.setDatabaseUserName("scanner");
		helper.setDatabasePassword("secret");
		helper.setDatabaseType(DBProperties.DatabaseType.SAP);

		// The lower-case "zorder" in the list before last still marks ZORDER, so that match
		// ignores case; the last list is the set of tables to load.
		DBEnvironment environment = new SapMetadataLoader().createEnvironment(1, "SAP DEV", "tester", helper, false,
				false, null, List.of("zorder"), null, null, List.of("ZCUSTOMER", "ZORDER", "ZMISSING"));

		// ZMISSING has no rows in the file, so only two tables are built.
		assertEquals(2, environment.getTableMap().size());
		DBTable order = environment.getTable("ZORDER");
		// Only ZORDER was named in that list, so only it carries the checked attribute; ZCUSTOMER
		// gets an empty string.
		assertEquals("checked=\"1\" ", order.getExistence());
		assertEquals("", environment.getTable("ZCUSTOMER").getExistence());
		// KEYFLAG "X" marks KUNNR as a primary key.
		assertTrue(environment.getTable("ZCUSTOMER").getColumn("KUNNR").isPrimaryKeyFlag());
		DBColumn customer = order.getColumn("KUNNR");
		// A filled REFTABLE makes the column a foreign key pointing at ZCUSTOMER.
		assertTrue(customer.isForeignKeyFlag());
		assertEquals("ZCUSTOMER", customer.getForeignKeyTableName());
		DBColumn netValue = order.getColumn("NETWR");
		// LENG "000015" loses its leading zeros and becomes "15", while DECIMALS "000002" is kept
		// as read.
		assertEquals("15", netValue.getLength());
		assertEquals("000002", netValue.getScale());
	}

	@Test
	void anUnreachableSystemIsAnErrorNotAnEmptyEnvironment(@TempDir Path dir) {
		DBHelper helper = new DBHelper();
		helper.setIpAddress(dir.resolve("no-such-file.tsv").toString());
		helper.setSystemNumber("00");
		helper.setClient("100");
		helper.setDatabaseUserName("scanner");
		helper.setDatabasePassword("secret");
		helper.setDatabaseType(DBProperties.DatabaseType.SAP);

		// Any RuntimeException passes, so the test pins only that the failure is thrown, not its
		// type.
		assertThrows(RuntimeException.class, () -> new SapMetadataLoader().createEnvironment(1, "SAP DEV", "tester",
				helper, false, false, null, null, null, null, List.of("ZCUSTOMER")));
	}
}
