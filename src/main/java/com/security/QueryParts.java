/*
 * Pairs an SQL string with its positional parameter list in public fields.
 */
package com.security;

import java.util.List;

public class QueryParts {

	public String sql = null;
	public List<Object> params = null;

	public QueryParts(String sql, List<Object> params) {
		super();
		this.sql = sql;
		this.params = params;
	}

}
