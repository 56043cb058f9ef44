/*
 * Checks the MySQL metadata reader against a live server in two passes. The first is a filtered
 * scan that only lists the database's objects. The second is a selection scan that reads the named
 * objects with their columns, keys and indexes. Each test first prepares its schema over a plain
 * JDBC connection and aborts, reporting the test as skipped, when that connection fails. It then
 * points the application at the test resources, loads the SQL query files, and builds a connection
 * pool from the same URL and credentials.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * Scans a MySQL or MariaDB database (by default scan_test on the local server, user and password
 * "scan"; system properties mysql.test.url, .user, .password); skipped when none is reachable.
 */
class MySqlMetadataReaderTest {

	/**
	 * These settings are read once, when the class loads, so a -D override must be given to the
	 * JVM that runs the tests.
	 */
	private static final String URL = System.getProperty("mysql.test.url", "jdbc:mysql://127.0.0.1:3306/scan_test");
	private static final String USER = System.getProperty("mysql.test.user", "scan");
	private static final String PASSWORD = System.getProperty("mysql.test.password", "scan");

	@Test
	void filteredScanListsTheObjectsAndASelectionBringsItsColumnsAndKeys() throws Exception {
		// The connection is declared outside the try so the setup below can use it;
		// Assumptions.abort throws, so con is not null once the catch is passed.
		Connection con = null;
		try {
			con = DriverManager.getConnection(URL, USER, PASSWORD);
		} catch (SQLException e) {
			Assumptions.abort("no MySQL/MariaDB at " + URL + ": " + e.getMessage());
		}
		String database;
		try (Statement st = con.createStatement()) {
			// The connection's catalog is the database named in the URL; it becomes the helper's
			// database name, which binds the scan to the database just prepared.
			database = con.getCatalog();
			// The view is dropped first and the child table before its parent, so neither the view
			// nor the foreign key blocks a drop; the creates then run parent first. The result is
			// two keyed tables, one keyless table and a view over orders.
			for (String sql : new String[] { "DROP VIEW IF EXISTS order_codes", "DROP TABLE IF EXISTS order_line",
					"DROP TABLE IF EXISTS orders", "DROP TABLE IF EXISTS audit_log",
					"CREATE TABLE orders (id INT AUTO_INCREMENT PRIMARY KEY, code VARCHAR(20) NOT NULL,"
							+ " UNIQUE INDEX orders_code (code))",
					"CREATE TABLE order_line (order_id INT NOT NULL, line_no INT NOT NULL, amount DECIMAL(10,2),"
							+ " PRIMARY KEY (order_id, line_no), FOREIGN KEY (order_id) REFERENCES orders (id))",
					"CREATE TABLE audit_log (entry VARCHAR(100))",
					"CREATE VIEW order_codes AS SELECT id, code FROM orders" }) {
				st.execute(sql);
			}
		} finally {
			con.close();
		}
		// APP_PATH is static application state, set here before the query files are loaded and the
		// reader runs.
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		ConnectionPoolManager pool = pool();
		DBHelper helper = new DBHelper();
		helper.setDatabaseType(DBProperties.DatabaseType.MYSQL);
		helper.setDatabaseName(database);
		// The read flags choose which kinds of object the scan covers; this test asks for tables,
		// views and indexes.
		helper.setReadTables(true);
		helper.setReadViews(true);
		helper.setImportIndexes(true);
		try {
			// filtered: the database's tables and views, bound by database name and object type
			DBEnvironment listed = new MySqlMetadataReader().createEnvironment(1, "scan", "tester", helper, true, false,
					pool, List.of(), List.of(), List.of(), List.of());
			// Filtered mode (fifth argument true) with all four lists empty is expected to return
			// every object, including the keyless table and the view.
			assertEquals(Set.of("audit_log", "order_codes", "order_line", "orders"), names(listed));

			// a selection: only those objects, with their columns and keys
			DBEnvironment read = new MySqlMetadataReader().createEnvironment(1, "scan", "tester", helper, false, false,
					pool, List.of(), List.of(), List.of(), List.of("orders", "order_line", "order_codes(VIEW)"));
			// In the selection, a view carries a "(VIEW)" suffix; audit_log is not named, so it is
			// absent from the result.
			assertEquals(Set.of("order_codes", "order_line", "orders"), names(read));
			DBTable line = table(read, "order_line");
			// Comparing against a List requires the column map to keep the order of the CREATE
			// TABLE: order_id, line_no, amount.
			assertEquals(List.of("order_id", "line_no", "amount"), List.copyOf(line.getColumnMap().keySet()));
			// Both columns of the composite primary key must carry the flag.
			assertTrue(line.getColumn("order_id").isPrimaryKeyFlag() && line.getColumn("line_no").isPrimaryKeyFlag());
			assertFalse(line.getColumn("amount").isPrimaryKeyFlag());
			DBColumn orderId = line.getColumn("order_id");
			assertTrue(orderId.isForeignKeyFlag());
			// The referenced table and column come back upper-case, ORDERS:ID, although they were
			// created lower-case, while the column map keys keep their case.
			assertEquals("ORDERS:ID", orderId.getForeignKeyTableName() + ":" + orderId.getForeignKeyColumnName());
			assertTrue(table(read, "orders").getColumn("id").isPrimaryKeyFlag());
			// The view's columns are exactly the two that its SELECT names.
			assertEquals(Set.of("id", "code"), table(read, "order_codes").getColumnMap().keySet());
			// the selected tables' indexes, with their columns and uniqueness
			DBIndex codeIndex = table(read, "orders").getColumnIndexes().stream()
					.filter(i -> "orders_code".equals(i.getName())).findFirst().orElseThrow();
			// The index is looked up by name rather than by position, so other indexes on orders
			// do not affect the check.
			assertEquals("UNIQUE", codeIndex.getUniqueness());
			assertEquals("code", codeIndex.getIndexColumns().get(0).getColumn().getColumnName());
		} finally {
			pool.shutdown();
		}
	}

	/**
	 * The pool uses the same URL and credentials as the setup connection, so the reader scans the
	 * database that was just prepared; each test builds and shuts down its own pool.
	 */
	private static ConnectionPoolManager pool() {
		DBProperties props = new DBProperties();
		props.setUrl(URL);
		props.setUserName(USER);
		props.setSecretCode(PASSWORD);
		props.setDatabaseType(DBProperties.DatabaseType.MYSQL);
		return new ConnectionPoolManager(props);
	}

	@Test
	void filteredScanWithoutADatabaseNameListsTheTables() throws Exception {
		try (Connection con = DriverManager.getConnection(URL, USER, PASSWORD); Statement st = con.createStatement()) {
			// IF NOT EXISTS lets this test run on its own without dropping an audit_log table that
			// is already there.
			st.execute("CREATE TABLE IF NOT EXISTS audit_log (entry VARCHAR(100))");
		} catch (SQLException e) {
			Assumptions.abort("no MySQL/MariaDB at " + URL + ": " + e.getMessage());
		}
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		ConnectionPoolManager pool = pool();
		DBHelper helper = new DBHelper();
		helper.setDatabaseType(DBProperties.DatabaseType.MYSQL);
		// With an empty database name, the filtered scan must still find audit_log; the check uses
		// contains because other objects may exist in the database.
		helper.setDatabaseName("");
		helper.setReadTables(true);
		try {
			assertTrue(names(new MySqlMetadataReader().createEnvironment(1, "scan", "tester", helper, true, false,
					pool, List.of(), List.of(), List.of(), List.of())).contains("audit_log"));
		} finally {
			pool.shutdown();
		}
	}

	private static Set<String> names(DBEnvironment env) {
		// Tables are compared by their name without the schema, so the assertions do not depend on
		// how the reader qualifies names; the Set collapses duplicates.
		return env.getTableMap().values().stream().map(DBTable::getTableNameWithoutSchema).collect(Collectors.toSet());
	}

	/**
	 * Returns the first table whose unqualified name matches; orElseThrow fails the test with
	 * NoSuchElementException when no table matches.
	 */
	private static DBTable table(DBEnvironment env, String name) {
		return env.getTableMap().values().stream().filter(t -> name.equals(t.getTableNameWithoutSchema())).findFirst()
				.orElseThrow();
	}
}
