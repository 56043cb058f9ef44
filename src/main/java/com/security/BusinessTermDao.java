package com.security;

import com.ads.businessglossary.form.BusinessTermForm;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;

/**
 * Business terms (BUSINESS_TERMS) of the glossary catalogs, as the copy/move of terms and the
 * data value score read and replace them. A connection passed in with useConnection true is the
 * caller's (its transaction); otherwise a pooled connection is used.
 */
public class BusinessTermDao {

	private static final GlossaryObjectStore store = new GlossaryObjectStore("terms", new TermFormRowMapper(), false);

	/** Maps the rows of a term listing to term forms. */
	static final class TermFormRowMapper extends ListRowMapper {
		@Override
		public List<Object> mapRows(ResultSet rs) throws SQLException {
			List<Object> terms = new ArrayList<>();
			while (rs.next()) {
				BusinessTermForm form = new BusinessTermForm();
				form.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
				form.setBusinessTermName(rs.getString("BUS_TERM_NAME"));
				form.setDescription(rs.getString("DESCRIPTION"));
				form.setDefinition(rs.getString("DEFINITION"));
				form.setCatalogId(rs.getInt("CATEGORY_ID"));
				form.setParentCatalogId(String.valueOf(rs.getInt("PARENT_CATEGORY_ID")));
				form.setNotes(rs.getString("NOTES"));
				form.setTermHierarchy(rs.getString("PATH"));
				terms.add(form);
			}
			return terms;
		}
	}

	private final UserDetails userDetails;

	public BusinessTermDao() {
		this(null);
	}

	public BusinessTermDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	private static Connection pick(Connection connection, boolean useConnection) {
		return useConnection ? connection : null;
	}

	/** Number of terms of all catalogs matching the filters (initial letter). */
	public int countTerms(Connection connection, boolean useConnection, JSONObject filters, JSONObject options) {
		return store.count(pick(connection, useConnection), -1, -1, filters);
	}

	/** Terms of all catalogs matching the filters, paged by rowCount/pageSize of the filters or options. */
	public List<BusinessTermForm> findTerms(Connection connection, boolean useConnection, JSONObject filters, JSONObject options) {
		// rowCount and pageSize of 0 leave paging to the filters or options.
		return store.list(pick(connection, useConnection), -1, -1, filters, options, 0, 0);
	}

	/** Terms of the catalog of the given term form matching the filters, from row rowCount, pageSize rows (0: all). */
	public List<BusinessTermForm> findTermsForCatalog(Connection connection, boolean useConnection, int rowCount, long pageSize,
			BusinessTermForm catalog, JSONObject filters, JSONObject options) {
		// The catalog form is read only for its catalog id; a null form throws.
		return store.list(pick(connection, useConnection), catalog.getCatalogId(), -1, filters, options, rowCount, pageSize);
	}

	public List<BusinessTermForm> findBusinessTerms(Connection connection, boolean useConnection, int rowCount, long pageSize,
			BusinessTermForm catalog, JSONObject filters, JSONObject options) {
		return findTermsForCatalog(connection, useConnection, rowCount, pageSize, catalog, filters, options);
	}

	/**
	 * Removes the terms with the given ids (terms of a target catalog replaced by same-named terms
	 * being copied or moved in).
	 */
	public boolean updateIds(Connection connection, boolean useConnection, List<String> termIds) {
		// Ids arrive as strings and all must be numeric. One bad id throws NumberFormatException
		// before anything is deleted.
		return store.delete(pick(connection, useConnection), termIds.stream().map(Integer::parseInt).collect(Collectors.toList()));
	}
}
