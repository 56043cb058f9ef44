/*
 * Base for mappers that return a list: mapRow forwards to mapRows, which returns an empty list
 * unless a subclass overrides it.
 */
package com.security;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class ListRowMapper implements RowMapper {

	public List<Object> mapRows(ResultSet rs) throws SQLException {
		return new ArrayList<Object>();
	}

	@Override
	public Object mapRow(ResultSet rs) throws SQLException {

		return mapRows(rs);
	}

}
