/*
 * Gives Quartz connections from ADSConnectionPool; initialize throws NullPointerException when no
 * DB properties are loaded, and shutdown only prints, leaving the pool open.
 */
package com.zalnorex.mm.util;

import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.util.Objects;

import org.quartz.utils.ConnectionProvider;

public class QuartzConnectionProvider implements ConnectionProvider {

	@Override
	public Connection getConnection() {
		return ADSConnectionPool.getConnection();
	}

	@Override
	public void shutdown() {
		System.out.println("Shutting down...");
	}

	@Override
	public void initialize() {
		Objects.requireNonNull(ADSConnectionPool.getDBProperties(), "DataSource initialization failed");
	}

}
