package com.security;

import com.brivonix.util.DBProperties;

import java.sql.Connection;

/**
 * Base of the pool implementations ConnectionPoolManager chooses from (BoneCP, C3P0, Hikari): each
 * builds its pool from the settings and hands out connections until closed.
 */
public abstract class AbstractConnectionPool {

	/**
	 * These are the settings the subclass builds its pool from; this class never reads or sets
	 * them.
	 */
	protected DBProperties properties;

	/**
	 * @return a pooled connection, or null when none could be had
	 */
	public abstract Connection getConnection();

	/**
	 * Shuts the pool down and closes its connections.
	 */
	public abstract void close();
}
