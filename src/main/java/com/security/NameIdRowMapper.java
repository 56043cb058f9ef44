package com.security;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps the rows of a glossary object listing to their id and name only (for name checks).
 */
class NameIdRowMapper extends ListRowMapper {

	static final class NameId {
		final int id;
		final String name;

		NameId(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	private final String idColumn;
	private final String nameColumn;

	/**
	 * Only the kind "terms" reads the business-term columns BUS_TERM_ID and BUS_TERM_NAME; any
	 * other kind, null included, reads ID and NAME.
	 */
	NameIdRowMapper(String kind) {
		boolean term = "terms".equals(kind);
		this.idColumn = term ? "BUS_TERM_ID" : "ID";
		this.nameColumn = term ? "BUS_TERM_NAME" : "NAME";
	}

	@Override
	public List<Object> mapRows(ResultSet rs) throws SQLException {
		List<Object> rows = new ArrayList<>();
		while (rs.next()) {
			rows.add(new NameId(rs.getInt(idColumn), rs.getString(nameColumn)));
		}
		return rows;
	}
}
