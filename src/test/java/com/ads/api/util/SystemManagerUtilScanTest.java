/*
 * Exercises a full scan of a live PostgreSQL schema into the repository. Setup first rebuilds the
 * "purchasing" schema in the source database (two tables joined by a foreign key, and a view). It
 * then loads the repository, adds a system row and an environment row that point at the source,
 * and runs one fresh-upload scan whose status is kept. The two tests only read that shared state:
 * one checks the stored table and column metadata, the other generates DDL from the stored
 * environment. If the source database cannot be reached, the class is aborted and reported as
 * skipped, not failed.
 */
package com.ads.api.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.MastersBag;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.security.ObjectPermissionFactory;
import com.security.SchemaScriptGenerator;
import com.security.SessionRegistry;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The scan of the REST and SOAP APIs (SystemManagerUtil.scanIntoEnvironment, behind the licence
 * check of both): an environment stored with a PostgreSQL connection is scanned, its schema's
 * objects listed and then read with their columns and keys into the repository.
 */
class SystemManagerUtilScanTest {

	/**
	 * The source URL can be overridden with the postgresql.test.url system property; the scan
	 * connects with the user and password "scan".
	 */
	private static final String URL = System.getProperty("postgresql.test.url", "jdbc:postgresql://127.0.0.1:5432/scan_test");
	private static final String TOKEN = "system-manager-scan-test";

	/**
	 * These fields are set once by scan() and only read by the tests, so test order does not
	 * matter.
	 */
	private static long systemId;
	private static long environmentId;
	private static SystemManagerUtil util;
	private static DBHelper helper;
	private static RequestStatus status;

	@BeforeAll
	static void scan() throws Exception {
		// source() aborts through Assumptions when no connection opens, so the class is skipped
		// before the repository is touched.
		try (Connection con = source(); Statement st = con.createStatement()) {
			// The schema is dropped with CASCADE first, so every run starts from the same objects;
			// po references vendor and the view selects from po, so they are created in this
			// order.
			for (String sql : new String[] { "DROP SCHEMA IF EXISTS purchasing CASCADE", "CREATE SCHEMA purchasing",
					"CREATE TABLE purchasing.vendor (id INT PRIMARY KEY, name VARCHAR(60), since DATE)",
					"CREATE TABLE purchasing.po (no INT PRIMARY KEY, vendor_id INT REFERENCES purchasing.vendor (id))",
					"CREATE VIEW purchasing.open_po AS SELECT no FROM purchasing.po" }) {
				st.execute(sql);
			}
		}
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		MastersBag.reloadAMMObjectTypes();
		ObjectPermissionFactory.loadPermissionMap();
		SessionRegistry.addUserDetails(TOKEN, new UserDao().getUserDetailsByUserId("Administrator"));
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// A nanoTime suffix keeps the system name distinct between runs; the generated
			// SYSTEM_ID is read back through generated().
			st.executeUpdate("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES ('Purchasing " + System.nanoTime() + "')",
					Statement.RETURN_GENERATED_KEYS);
			systemId = generated(st);
			// The environment row holds the driver, URL and credentials of the source; only the
			// system id and URL are bound as parameters.
			try (PreparedStatement ps = con.prepareStatement("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENV_NAME, DATABASE_TYPE,"
					+ " DATABASE_DRIVER, DATABASE_URL, USER_NAME, PASSWORD) VALUES (?, 'PROD', 'POSTGRESQL', 'org.postgresql.Driver', ?,"
					+ " 'scan', 'scan')", Statement.RETURN_GENERATED_KEYS)) {
				ps.setLong(1, systemId);
				ps.setString(2, URL);
				ps.executeUpdate();
				environmentId = generated(ps);
			}
		}
		util = new SystemManagerUtil(BaseUtil.TokenType.USER_DETAILS.toString(), TOKEN);
		helper = new DBHelper();
		// The helper limits the scan to the purchasing schema, and the next two lines include both
		// tables and views.
		helper.setDatabaseSchema("purchasing");
		helper.setReadTables(true);
		helper.setReadViews(true);
		status = util.scanIntoEnvironment((int) environmentId, helper, DBProperties.Operation.FRESH_UPLOAD);
	}

	@AfterAll
	static void signOut() {
		SessionRegistry.removeUserDetails(TOKEN);
	}

	@Test
	void scanStoresTheListedObjectsOfTheSchemaWithTheirColumnsAndKeys() throws Exception {
		// The status message is shown if the scan failed.
		assertTrue(status.isRequestSuccess(), status.getStatusMessage());
		// Names are stored schema-qualified, and the view is listed with the tables.
		assertEquals(Set.of("purchasing.vendor", "purchasing.po", "purchasing.open_po"), rows(
				"SELECT TABLE_NAME FROM SYSTEM_TABLE_METADATA WHERE SCE_ID = ?", environmentId));
		// Each column is folded into "name:primaryFlag:foreignFlag"; for po, "no" is the primary
		// key only and "vendor_id" the foreign key only.
		assertEquals(Set.of("no:Y:N", "vendor_id:N:Y"), rows("SELECT COLUMN_NAME || ':' || PRIMARY_KEY_FLAG || ':' || FOREIGN_KEY_FLAG"
				+ " FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE SCE_ID = ? AND TABLE_NAME = 'purchasing.po'", environmentId));
		// An environment id that does not exist (-1) yields a failed status rather than an
		// exception.
		assertFalse(util.scanIntoEnvironment(-1, helper, DBProperties.Operation.FRESH_UPLOAD).isRequestSuccess());
	}

	@Test
	void theDdlOfTheScannedEnvironmentIsGenerated() {
		SchemaScriptGenerator generator = new SchemaScriptGenerator();
		// The generator works from the environment as stored in the repository, loaded by system
		// id and environment id, not from the source database.
		generator.dbEnvironment = new SystemEnvironmentHelper().loadActiveEnvironmentSchema((int) systemId, (int) environmentId);
		generator.databaseType = DBProperties.DatabaseType.POSTGRESQL;
		// Both identifier quotes are a double quote, no data types are mapped, and only CHARACTER
		// VARYING counts as a type with a length; the script buffer is new and the assertion reads
		// it after buildScripts.
		generator.identifierQuotes = new String[] { "\"", "\"" };
		generator.dataTypeMap = Map.of();
		generator.lengthTypes = List.of("CHARACTER VARYING");
		generator.script = new StringBuilder();
		generator.buildScripts();
		// In the expected text, id, the primary key, is NOT NULL, and the other columns are NULL;
		// name keeps its length (60) because its type is in lengthTypes, while INTEGER and DATE
		// print bare.
		assertTrue(generator.script.toString().contains("CREATE TABLE \"purchasing\".\"vendor\"\n\t\t(\n\t\t\t\"id\" INTEGER  NOT NULL,\n"
				+ "\t\t\t\"name\" CHARACTER VARYING(60)  NULL,\n\t\t\t\"since\" DATE  NULL"), generator.script.toString());
	}

	/**
	 * Assumptions.abort throws, so the return of null is only there to satisfy the compiler.
	 */
	private static Connection source() {
		try {
			return DriverManager.getConnection(URL, "scan", "scan");
		} catch (SQLException e) {
			Assumptions.abort("no PostgreSQL at " + URL + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * Reads the first generated key; the result of next() is not checked, so an insert that
	 * returns no key fails with an SQLException from getLong.
	 */
	private static long generated(Statement st) throws SQLException {
		try (ResultSet keys = st.getGeneratedKeys()) {
			keys.next();
			return keys.getLong(1);
		}
	}

	/**
	 * Binds the environment id as the only parameter and collects the first column into a TreeSet;
	 * duplicates collapse and order is lost, so results can be compared with Set.of.
	 */
	private static Set<String> rows(String sql, long environmentId) throws SQLException {
		Set<String> rows = new TreeSet<>();
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setLong(1, environmentId);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					rows.add(rs.getString(1));
				}
			}
		}
		return rows;
	}
}
