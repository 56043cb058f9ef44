/*
 * Holds package-visible SQL text and ordered parameters for QueryExecutor.
 */
package com.security;

import java.util.List;

public class SqlQuery {
	String sql = null;
	List<Object> params = null;

	public SqlQuery(String sql, List<Object> params) {
		this.sql = sql;
		this.params = params;
	}
}
