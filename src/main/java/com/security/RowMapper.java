/*
 * Contract for turning a JDBC result set into one value of type T.
 */
package com.security;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface RowMapper<T> {
	T mapRow(ResultSet rs) throws SQLException;
}
