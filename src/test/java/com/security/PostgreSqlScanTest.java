/*
 * Prepares a sales schema over plain JDBC, then scans it twice with the reader that
 * DatabaseAdapterFactory returns for PostgreSQL. The first scan is a filtered listing of all four
 * objects. The second is a selection read of three of them, with columns, keys, comments, lengths
 * and precision. The setup connection comes from connect(), which skips the test when the server
 * cannot be reached. The pool is built from the same settings and is shut down in a finally block.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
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
 * Scans a PostgreSQL database with the reader the adapter factory picks for it (by default
 * scan_test on the local server, user and password "scan"; system properties
 * postgresql.test.url, .user, .password); skipped when none is reachable.
 */
class PostgreSqlScanTest {

	private static final String URL = System.getProperty("postgresql.test.url", "jdbc:postgresql://127.0.0.1:5432/scan_test");
	private static final String USER = System.getProperty("postgresql.test.user", "scan");
	private static final String PASSWORD = System.getProperty("postgresql.test.password", "scan");

	@Test
	void listsTheSchemaObjectsThenReadsTheSelectedOnesWithColumnsKeysAndComments() throws Exception {
		try (Connection con = connect(); Statement st = con.createStatement()) {
			// Dropping the schema with CASCADE removes the tables and the view left by an earlier
			// run in one step. The COMMENT statements give the second scan a table comment and a
			// column comment to read.
			for (String sql : new String[] { "DROP SCHEMA IF EXISTS sales CASCADE", "CREATE SCHEMA sales",
					"CREATE TABLE sales.customer (id SERIAL PRIMARY KEY, name VARCHAR(80) NOT NULL)",
					"COMMENT ON TABLE sales.customer IS 'who buys'", "COMMENT ON COLUMN sales.customer.name IS 'full name'",
					"CREATE TABLE sales.invoice (customer_id INT NOT NULL REFERENCES sales.customer (id), no INT NOT NULL,"
							+ " total NUMERIC(12,2), PRIMARY KEY (customer_id, no))",
					"CREATE TABLE sales.scratch (note TEXT)",
					"CREATE VIEW sales.big_invoice AS SELECT customer_id, total FROM sales.invoice WHERE total > 100" }) {
				st.execute(sql);
			}
		}
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		DBProperties props = new DBProperties();
		props.setUrl(URL);
		props.setUserName(USER);
		props.setSecretCode(PASSWORD);
		props.setDatabaseType(DBProperties.DatabaseType.POSTGRESQL);
		ConnectionPoolManager pool = new ConnectionPoolManager(props);
		DBHelper helper = new DBHelper();
		helper.setDatabaseType(DBProperties.DatabaseType.POSTGRESQL);
		// The schema, not a database name, bounds this scan; setReadComments turns on the comments
		// that are checked below.
		helper.setDatabaseSchema("sales");
		helper.setReadTables(true);
		helper.setReadViews(true);
		helper.setReadComments(true);
		try {
			DatabaseMetadataReader reader = DatabaseAdapterFactory.createAdapter(DBProperties.DatabaseType.POSTGRESQL);
			// getSchemaNames returns a map keyed by schema name; only the presence of the key
			// sales is checked.
			assertTrue(reader.getSchemaNames(pool, "sales").containsKey("sales"));

			// Filtered mode with all lists empty is expected to list every table and the view of
			// the schema, including scratch.
			DBEnvironment listed = reader.createEnvironment(1, "scan", "tester", helper, true, false, pool, List.of(), List.of(),
					List.of(), List.of());
			assertEquals(Set.of("customer", "invoice", "scratch", "big_invoice"), names(listed));

			// Selected objects are named "name (schema)", with "(VIEW)" appended for a view;
			// scratch is not named, so it stays out of the result.
			DBEnvironment read = DatabaseAdapterFactory.createAdapter(DBProperties.DatabaseType.POSTGRESQL).createEnvironment(1,
					"scan", "tester", helper, false, true, pool, List.of(), List.of(), List.of(),
					List.of("customer (sales)", "invoice (sales)", "big_invoice (sales)(VIEW)"));
			assertEquals(Set.of("customer", "invoice", "big_invoice"), names(read));
			DBTable customer = table(read, "customer");
			assertEquals("who buys", customer.getTableComments());
			assertEquals("full name", customer.getColumn("name").getColumnComments());
			// SERIAL makes id both the primary key and an identity column.
			assertTrue(customer.getColumn("id").isPrimaryKeyFlag() && customer.getColumn("id").isIdentityFlag());
			// Length comes back as a string: VARCHAR(80) gives "80".
			assertEquals("80", customer.getColumn("name").getLength());
			assertFalse(customer.getColumn("name").isNullableFlag());
			DBTable invoice = table(read, "invoice");
			assertEquals(List.of("customer_id", "no", "total"), List.copyOf(invoice.getColumnMap().keySet()));
			assertTrue(invoice.getColumn("no").isPrimaryKeyFlag() && !invoice.getColumn("total").isPrimaryKeyFlag());
			DBColumn customerId = invoice.getColumn("customer_id");
			// The foreign key target comes back upper-case, CUSTOMER:ID, although it was created
			// lower-case.
			assertEquals("CUSTOMER:ID", customerId.getForeignKeyTableName() + ":" + customerId.getForeignKeyColumnName());
			// NUMERIC(12,2) gives precision 12 and scale 2, joined here as "12:2".
			assertEquals("12:2", invoice.getColumn("total").getPrecision() + ":" + invoice.getColumn("total").getScale());
			// The view's columns are exactly the two that its SELECT names.
			assertEquals(Set.of("customer_id", "total"), table(read, "big_invoice").getColumnMap().keySet());
		} finally {
			pool.shutdown();
		}
	}

	/**
	 * Assumptions.abort throws TestAbortedException, so the null return is never reached and the
	 * test is reported as aborted rather than failed.
	 */
	private static Connection connect() {
		try {
			return DriverManager.getConnection(URL, USER, PASSWORD);
		} catch (SQLException e) {
			Assumptions.abort("no PostgreSQL at " + URL + ": " + e.getMessage());
			return null;
		}
	}

	private static Set<String> names(DBEnvironment env) {
		// Tables are compared by their unqualified name, so the checks hold whatever schema prefix
		// the reader adds.
		return env.getTableMap().values().stream().map(DBTable::getTableNameWithoutSchema).collect(Collectors.toSet());
	}

	private static DBTable table(DBEnvironment env, String name) {
		// Fails the test with NoSuchElementException when no table has the given name.
		return env.getTableMap().values().stream().filter(t -> name.equals(t.getTableNameWithoutSchema())).findFirst()
				.orElseThrow();
	}
}
