/*
 * Maps each result row to a BusinessTermVo and returns them in row order; a null result set gives
 * an empty list. PARENT_CATEGORY_ID, PATH and ID_PATH are not in BusinessTermsTable's column list,
 * but this mapper reads all three on every row.
 */
package com.security;

import com.ads.businessglossary.vo.BusinessTermVo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BusinessTermRowMapper extends ListRowMapper {
	@Override
	public final List<Object> mapRows(ResultSet rs) throws SQLException {
		List<Object> terms = new ArrayList<>();

		if (rs == null)
			return terms;

		while (rs.next()) {
			BusinessTermVo vo = new BusinessTermVo();
			vo.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
			// getInt turns a SQL NULL into 0, so a term with no parent gets the string "0", not
			// null.
			vo.setParentCatalogId(String.valueOf(rs.getInt("PARENT_CATEGORY_ID")));
			vo.setBusinessTermName(rs.getString("BUS_TERM_NAME"));
			vo.setDescription(rs.getString("DESCRIPTION"));
			vo.setDefinition(rs.getString("DEFINITION"));
			vo.setCatalogId(rs.getInt("CATEGORY_ID"));
			vo.setNotes(rs.getString("NOTES"));
			vo.setTermHierarchy(rs.getString("PATH"));
			vo.setTermIdHierarchy(rs.getString("ID_PATH"));
			terms.add(vo);
		}
		return terms;
	}

	@Override
	public final Object mapRow(ResultSet rs) throws SQLException {
		return mapRows(rs);
	}
}
