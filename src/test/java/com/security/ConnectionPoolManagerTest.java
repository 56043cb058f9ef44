/*
 * Builds a ConnectionPoolManager over an in-memory H2 database in SQL Server mode, with a Hikari
 * pool of exactly one connection. It then checks that a connection released through the manager
 * can be borrowed again.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivonix.util.DBProperties;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class ConnectionPoolManagerTest {

	@Test
	void releasedConnectionGoesBackToThePool() throws Exception {
		Properties p = new Properties();
		p.setProperty("DBType", "SQLSERVER");
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, so its
		// contents outlive the release below.
		p.setProperty("URL", "jdbc:h2:mem:pooltest;MODE=MSSQLServer;DB_CLOSE_DELAY=-1");
		p.setProperty("DriverName", "org.h2.Driver");
		p.setProperty("UserName", "amm");
		p.setProperty("Password", "amm");
		p.setProperty("ConnectionPoolType", "HIKARI");
		p.setProperty("Partitions", "1");
		p.setProperty("MinConnectionsPerPartition", "1");
		// One partition with a minimum and maximum of 1 limits the pool to a single connection.
		p.setProperty("MaxConnectionsPerPartition", "1");
		ConnectionPoolManager pool = new ConnectionPoolManager(new DBProperties(p));
		try {
			Connection first = pool.getConnection();
			Statement statement = first.createStatement();
			ResultSet rs = statement.executeQuery("SELECT 1");
			rs.next();
			assertEquals(1, rs.getInt(1));
			// release takes the result set, the statement and the connection together; afterwards
			// the borrowed handle reports closed.
			pool.release(rs, statement, first);
			assertTrue(first.isClosed());

			// the pool holds a single connection: only the released one can be handed out again
			Connection second = pool.getConnection();
			assertNotNull(second);
			assertTrue(second.isValid(1));
			ConnectionPoolManager.closeConnection(second);
		} finally {
			// shutdown runs in finally, so the pool is closed even when an assertion fails.
			pool.shutdown();
		}
	}
}
