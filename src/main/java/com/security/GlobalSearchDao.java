/*
 * Runs the global search queries over repository metadata, data mappings, mapping specifications,
 * specification overview tabs and transformations, returning each hit as a list of strings in a
 * fixed column order. Every search method takes a pooled connection, loads a named SQL statement
 * through SqlQueryLoader, binds the search term to a fixed run of parameter positions, then reads
 * the rows and releases the connection, statement and result set in a finally block. The static
 * oracleDb flag decides whether LIKE special characters are escaped first, and escapeBrackets and
 * describeCode are shared helpers. Any failure is logged and rethrown as a DaoException.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GlobalSearchDao {

	private static final Logger LOG = LogManager.getLogger(GlobalSearchDao.class);
	/**
	 * Read once when the class is initialized, so a later change of database type is not seen;
	 * when false, four of the five searches pass the term through escapeBrackets before binding.
	 */
	private static final boolean oracleDb = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
	private CommonDao commonDao = new CommonDao();

	/**
	 * Puts a '/' before each LIKE special character and copies all other characters unchanged, so
	 * "a_b[1]" becomes "a/_b/[1/]". The '/' itself is not escaped. A null input throws
	 * NullPointerException on length(), which each caller's catch block turns into a DaoException.
	 */
	private static String escapeBrackets(String inputTerm) {
		StringBuilder escapedSearchTerm = new StringBuilder();
		// The five characters to escape; a char is autoboxed to Character, so contains() compares
		// by value.
		List<Character> specialCharacters = Arrays.asList('[', ']', '_', '%', '^');
		for (int i = 0; i < inputTerm.length(); i++) {
			if (specialCharacters.contains(inputTerm.charAt(i))) {
				// The prefix is written before the character itself, keeping the original order of
				// the term.
				escapedSearchTerm.append("/");
			}
			escapedSearchTerm.append(inputTerm.charAt(i));
		}
		return escapedSearchTerm.toString();
	}

	public GlobalSearchDao() {
		CommonDao.getDateTime();
	}

	@SneakyThrows
	public final List<ArrayList<String>> searchMetadata(String searchString, UserDetails userDetails, String matchMode) {
		Connection con = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<ArrayList<String>> searchDataList = new ArrayList<ArrayList<String>>();
		// decode HTML entities in the search string
		searchString = StringEscapeUtils.unescapeHtml4(searchString);
		try {
			con = ADSConnectionPool.getConnection();
			int startPos;
			int endPos;
			// A null userDetails or a holder of the "com.ads.master" permission gets the query
			// with no per-user filter. Everyone else gets the per-user query, whose first five
			// parameters carry the user filter.
			if (userDetails == null || AppSecurity.isPermitted("com.ads.master", userDetails)) {
				statement = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.globalsearchdao.metadatasearch");
				startPos = 1;
				// endPos is exclusive, so the loops below bind positions 1 through 22, which is 22
				// copies of the term.
				endPos = 23;
			} else {
				// The per-user statement expects the three object type ids and the user id twice,
				// in exactly this order, at positions 1 to 5. Reordering these calls changes which
				// values the SQL compares.
				statement = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.globalsearchdao.metadatasearchbyuserid");
				statement.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
				statement.setString(2, AMMObjectTypes.ADS_USER_ID);
				statement.setString(3, userDetails.getUserId());
				statement.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				statement.setString(5, userDetails.getUserId());
				// Shifting the range by five keeps the same 22 search positions, now 6 through 27,
				// so both statements take the term the same number of times.
				startPos = 6;
				endPos = 28;
			}
			// This is only a hint asking the driver to fetch up to 1000 rows per round trip; it
			// does not limit the number of rows returned.
			statement.setFetchSize(1000);
			// Escaping is applied after the HTML entities are decoded, so an entity such as
			// "&#95;" first becomes '_' and is then escaped.
			if (!oracleDb) {
				searchString = escapeBrackets(searchString);
			}
			// Only "Exact", in any letter case, binds the bare term. Any other value, including
			// null, wraps the term in '%' for a contains match.
			if ("Exact".equalsIgnoreCase(matchMode)) {
				for (int colCount = startPos; colCount < endPos; colCount++) {
					statement.setString(colCount, searchString);
				}
			} else {
				for (int colCount = startPos; colCount < endPos; colCount++) {
					// For the term "cust_id" on a non-Oracle database this binds "%cust/_id%". On
					// Oracle it binds "%cust_id%", where '_' still matches any single character.
					statement.setString(colCount, "%" + searchString + "%");
				}
			}
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				// Each row holds 22 strings in the order read below, with the table name at index
				// 2 and the column name at index 11; callers depend on these positions.
				ArrayList<String> searchrow = new ArrayList<String>();
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SYS_NAME")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SYS_ENV_NAME")));
				// Only the table and column names are HTML-escaped here, so "a<b" reaches the
				// caller as "a&lt;b"; the other fields are only trimmed.
				searchrow.add(ApplicationUtil.trimStr(StringEscapeUtils.escapeHtml4(resultSet.getString("TAB_NAME"))));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("LOG_TAB_NAME")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("TAB_COMM")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("TAB_DEF")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("TAB_USER_ONE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("TAB_USER_TWO")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("TAB_USER_THREE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("TAB_USER_FOUR")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("TAB_USER_FIVE")));
				searchrow.add(ApplicationUtil.trimStr(StringEscapeUtils.escapeHtml4(resultSet.getString("COL_NAME"))));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("LOG_COL_NAME")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("COL_COMM")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("COL_DEF")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("COL_DTYPE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("COL_LEN")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("COL_USER_DEF_ONE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("COL_USER_DEF_TWO")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("COL_USER_DEF_THREE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("COL_USER_DEF_FOUR")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("COL_USER_DEF_FIVE")));
				searchDataList.add(searchrow);
			}
		} catch (Exception exception) {
			// The logged copy of the term goes through replaceCLRFString before logging, while the
			// exception message carries the term as it was when the failure happened, possibly
			// already escaped.
			LOG.error("Exception occured in method:getMetadataSearchResults with search string:"
					+ ApplicationUtil.replaceCLRFString(searchString), exception);
			throw new DaoException("Exception occured in method:getMetadataSearchResults with search string:" + searchString
					+ exception.getMessage());
		} finally {
			// Runs on success and on failure alike, so the pooled connection is handed back even
			// when binding or reading throws.
			ADSConnectionPool.release(resultSet, statement, con);
		}
		return searchDataList;
	}

	/**
	 * Searches mapping headers. Unlike searchMetadata, it does not decode HTML entities, so
	 * "&amp;" is matched literally. The caller supplies the security filter text.
	 */
	@SneakyThrows
	public final List<ArrayList<String>> searchDataMappings(String searchString, String securityWhereClause, String matchMode) {
		Connection con = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<ArrayList<String>> searchDataList = new ArrayList<ArrayList<String>>();
		try {
			con = ADSConnectionPool.getConnection();
			if (!oracleDb) {
				searchString = escapeBrackets(searchString);
			}
			statement = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.globalsearchdao.mappinginfosearch");
			// Parameter 1 is 1 when securityWhereClause is null or empty and 0 otherwise. The
			// clause itself is bound as a plain string value at position 2, not spliced into the
			// SQL text.
			statement.setInt(1, StringUtils.isEmpty(securityWhereClause) ? 1 : 0);
			statement.setString(2, securityWhereClause);
			if ("Exact".equalsIgnoreCase(matchMode)) {
				// Positions 3 through 10, eight copies of the term; this count must match the
				// placeholders in the loaded mappinginfosearch statement.
				for (int colCount = 3; colCount < 11; colCount++) {
					statement.setString(colCount, searchString);
				}
			} else {
				for (int colCount = 3; colCount < 11; colCount++) {
					statement.setString(colCount, "%" + searchString + "%");
				}
			}
			statement.setFetchSize(1000);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				ArrayList<String> searchRow = new ArrayList<String>();
				searchRow.add(ApplicationUtil.trimStr(resultSet.getString("PROJECT_NAME")));
				searchRow.add(ApplicationUtil.trimStr(resultSet.getString("PROJECT_DESCRIPTION")));
				searchRow.add(ApplicationUtil.trimStr(resultSet.getString("SUBJECT_NAME")));
				searchRow.add(ApplicationUtil.trimStr(resultSet.getString("SUBJECT_DESCRIPTION")));
				searchRow.add(ApplicationUtil.trimStr(resultSet.getString("MAPPING_NAME")));
				searchRow.add(ApplicationUtil.trimStr(resultSet.getString("MAPPING_DESCRIPTION")));
				searchRow.add(ApplicationUtil.trimStr(resultSet.getString("MAPPING_VERSION")));
				searchRow.add(ApplicationUtil.trimStr(resultSet.getString("MAP_STATUS")));
				// Builds a "project:subject:mapping" key without trimming. Ids 4, 7 and 12 give
				// "4:7:12", and a null id appears as the text "null".
				searchRow.add(resultSet.getString("PROJECT_ID") + ':' + resultSet.getString("SUBJECT_ID") + ':'
						+ resultSet.getString("MAPPING_ID"));
				// MAP_STATUS is added a second time after the key, so the row has 10 entries and
				// the status sits at indexes 7 and 9.
				searchRow.add(ApplicationUtil.trimStr(resultSet.getString("MAP_STATUS")));
				searchDataList.add(searchRow);
			}
		} catch (Exception exception) {
			LOG.error("Exception occured in method:getDataMappingsSearchResults with search string:"
					+ ApplicationUtil.replaceCLRFString(searchString), exception);
			throw new DaoException("Exception occured in method:getDataMappingsSearchResults with search string:" + searchString
					+ exception.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, statement, con);
		}
		return searchDataList;
	}

	/**
	 * Searches specification rows. The term is HTML-decoded first and, on non-Oracle databases,
	 * escaped afterwards, the same order searchMetadata uses.
	 */
	@SneakyThrows
	public final List<ArrayList<String>> searchMappingSpecifications(String searchString, String securityWhereClause,
			String matchMode) {
		Connection con = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<ArrayList<String>> searchDataList = new ArrayList<ArrayList<String>>();
		searchString = StringEscapeUtils.unescapeHtml4(searchString);
		try {
			con = ADSConnectionPool.getConnection();
			if (!oracleDb) {
				searchString = escapeBrackets(searchString);
			}
			statement = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.globalsearchdao.specsearch");
			statement.setInt(1, StringUtils.isEmpty(securityWhereClause) ? 1 : 0);
			statement.setString(2, securityWhereClause);
			if ("Exact".equalsIgnoreCase(matchMode)) {
				// Positions 3 through 84, eighty-two copies of the term, which must match the
				// placeholders in the specsearch statement.
				for (int colCount = 3; colCount < 85; colCount++) {
					statement.setString(colCount, searchString);
				}
			} else {
				for (int colCount = 3; colCount < 85; colCount++) {
					statement.setString(colCount, "%" + searchString + "%");
				}
			}
			statement.setFetchSize(1000);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				ArrayList<String> searchrow = new ArrayList<String>();
				// Each row is 84 strings: source fields, rule and lookup fields, target fields,
				// fifty user-defined fields, four business entity types, the composite key and the
				// status, in that order.
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("MAP_NAME")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SRC_SYSTEM_NAME")));
				// Environment, table and column names on both source and target sides are
				// HTML-escaped; descriptive fields such as comments and rules are only trimmed.
				searchrow.add(ApplicationUtil
						.trimStr(StringEscapeUtils.escapeHtml4(resultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"))));
				searchrow.add(ApplicationUtil.trimStr(StringEscapeUtils.escapeHtml4(resultSet.getString("SRC_TABLE_NAME"))));
				searchrow.add(ApplicationUtil.trimStr(StringEscapeUtils.escapeHtml4(resultSet.getString("SRC_COLUMN_NAME"))));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SRC_LOGICAL_COLUMN_NAME")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SRC_COL_DEF")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SRC_COLUMN_COMMENTS")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SRC_COL_DATATYPE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SRC_COL_LENGTH")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("BUSINESS_RULE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("CSM_MAPPING_REFERENCE")));
				// A null reference becomes "", and commas become "<br>" line breaks, so "a,b"
				// turns into "a<br>b". The column is read twice, once for the null check and once
				// for the value.
				searchrow.add(ApplicationUtil
						.trimStr(resultSet.getString("SPEC_ARTIFACTS_REFERENCE") != null ? 
								resultSet.getString("SPEC_ARTIFACTS_REFERENCE").replaceAll(",", "<br>") : ""));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("REFERENCE_TABLE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("EXTENDED_BUS_RULE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("TRNSF_LOOKUP_CONDITION")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("LOOKUP_COLUMN")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("LOOKUP_ON")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("TGT_SYSTEM_NAME")));
				searchrow.add(ApplicationUtil
						.trimStr(StringEscapeUtils.escapeHtml4(resultSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME"))));
				searchrow.add(ApplicationUtil.trimStr(StringEscapeUtils.escapeHtml4(resultSet.getString("TGT_TABLE_NAME"))));
				searchrow.add(ApplicationUtil.trimStr(StringEscapeUtils.escapeHtml4(resultSet.getString("TGT_COLUMN_NAME"))));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("TGT_LOGICAL_COLUMN_NAME")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("TGT_COL_DEF")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("TGT_COLUMN_COMMENTS")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("TGT_COL_DATATYPE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("TGT_COL_LENGTH")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("MAP_SPECROWCOMMENTS")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_ONE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_TWO")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_THREE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_FOUR")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_FIVE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_SIX")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_SEVEN")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_EIGHT")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_NINE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_TEN")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_ELEVEN")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_TWELVE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_THIRTEEN")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_FOURTEEN")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_FIFTEEN")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_SIXTEEN")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_SEVENTEEN")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_EIGHTEEN")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_NINTEEN")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_TWENTY")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_TWENTY_ONE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_TWENTY_TWO")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_TWENTY_THREE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_TWENTY_FOUR")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_TWENTY_FIVE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_TWENTY_SIX")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_TWENTY_SEVEN")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_TWENTY_EIGHT")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_TWENTY_NINE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_THIRTY")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_THIRTY_ONE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_THIRTY_TWO")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_THIRTY_THREE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_THIRTY_FOUR")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_THIRTY_FIVE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_THIRTY_SIX")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_THIRTY_SEVEN")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_THIRTY_EIGHT")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_THIRTY_NINE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_FORTY")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_FORTY_ONE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_FORTY_TWO")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_FORTY_THREE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_FORTY_FOUR")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_FORTY_FIVE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_FORTY_SIX")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_FORTY_SEVEN")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_FORTY_EIGHT")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_FORTY_NINE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SPEC_USER_DEF_FIFTY")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SRC_ENV_BUS_ENTITY_TYPE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("TGT_ENV_BUS_ENTITY_TYPE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SRC_TABLE_BUS_ENTITY_TYPE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("TGT_TABLE_BUS_ENTITY_TYPE")));
				// Same "project:subject:map" key format as in searchDataMappings, untrimmed,
				// followed by the status as the last entry.
				searchrow.add(resultSet.getString("PROJECT_ID") + ':' + resultSet.getString("SUBJECT_ID") + ':'
						+ resultSet.getString("MAP_ID"));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("STATUS")));
				searchDataList.add(searchrow);
			}
		} catch (Exception exception) {
			LOG.error("Exception occured in method:getMappingSpecificationsSearchResults with search string:"
					+ ApplicationUtil.replaceCLRFString(searchString), exception);
			throw new DaoException("Exception occured in method:getMappingSpecificationsSearchResults with search string:"
					+ searchString + exception.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, statement, con);
		}
		return searchDataList;
	}

	/**
	 * Searches the specification overview fields, with the same security flag and clause binding
	 * at positions 1 and 2 as the other filtered searches. It does not HTML-decode the term.
	 */
	@SneakyThrows
	public final List<ArrayList<String>> searchSpecTabs(String searchString, String securityWhereClause, String matchMode) {
		Connection con = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<ArrayList<String>> searchDataList = new ArrayList<ArrayList<String>>();
		try {
			con = ADSConnectionPool.getConnection();
			if (!oracleDb) {
				searchString = escapeBrackets(searchString);
			}
			statement = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.globalsearchdao.specoverviewsearch");
			statement.setInt(1, StringUtils.isEmpty(securityWhereClause) ? 1 : 0);
			statement.setString(2, securityWhereClause);
			if ("Exact".equalsIgnoreCase(matchMode)) {
				// Positions 3 through 17, fifteen copies of the term for the specoverviewsearch
				// statement.
				for (int colCount = 3; colCount < 18; colCount++) {
					statement.setString(colCount, searchString);
				}
			} else {
				for (int colCount = 3; colCount < 18; colCount++) {
					statement.setString(colCount, "%" + searchString + "%");
				}
			}
			statement.setFetchSize(1000);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				ArrayList<String> searchrow = new ArrayList<String>();
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("MAP_NAME")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("MAP_SPEC_VERSION")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("VERSIONLABEL")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("STATUS")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("CHANGED_DESCRIPTION")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("JOB_XREF")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SOURCE_EXTRACT_QUERY")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("SOURCE_EXTRACT_DESCRIPTION")));
				// Stored codes are turned into labels before returning, so "IEU" arrives as
				// "Insert else Update". A null or unknown code arrives as "UnSpecified".
				searchrow.add(ApplicationUtil.trimStr(describeCode(resultSet.getString("TARGET_UPDATE_STRATEGY"))));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("TARGET_UPDATE_STRATEGY_NOTES")));
				searchrow.add(ApplicationUtil.trimStr(describeCode(resultSet.getString("TEST_DISPOSITION"))));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("TESTING_NOTES")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("DETAILS_USER_DEF_ONE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("DETAILS_USER_DEF_TWO")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("DETAILS_USER_DEF_THREE")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("DETAILS_USER_DEF_FOUR")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("DETAILS_USER_DEF_FIVE")));
				searchrow.add(resultSet.getString("PROJECT_ID") + ':' + resultSet.getString("SUBJECT_ID") + ':'
						+ resultSet.getString("MAP_ID"));
				// STATUS is read at index 3 and again as the last entry, so a row has 19 strings
				// with the key at index 17.
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("STATUS")));
				searchDataList.add(searchrow);
			}
		} catch (Exception exception) {
			LOG.error("Exception occured in method:getSpecTabsSearchResults with search string:"
					+ ApplicationUtil.replaceCLRFString(searchString), exception);
			throw new DaoException("Exception occured in method:getSpecTabsSearchResults with search string:"
					+ searchString + exception.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, statement, con);
		}
		return searchDataList;
	}

	/**
	 * A static method with neither HTML decoding nor escapeBrackets, so '_' and '%' in the term
	 * keep their LIKE meaning on every database. It also takes no security filter.
	 */
	@SneakyThrows
	public static List<ArrayList<String>> searchTransformations(String searchString, String matchMode) {
		Connection con = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<ArrayList<String>> searchDataList = new ArrayList<ArrayList<String>>();
		try {
			con = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.globalsearchdao.transformationssearch");
			statement.setFetchSize(1000);
			if ("Exact".equalsIgnoreCase(matchMode)) {
				// Binds positions 1 and 2 only; setting the fetch size before binding has no
				// effect on the values bound.
				for (int colCount = 1; colCount < 3; colCount++) {
					statement.setString(colCount, searchString);
				}
			} else {
				for (int colCount = 1; colCount < 3; colCount++) {
					statement.setString(colCount, "%" + searchString + "%");
				}
			}
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				ArrayList<String> searchrow = new ArrayList<String>();
				// Rows hold two strings, the transformation name then its PSUEDO_CODE column.
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("TRANSF_NAME")));
				searchrow.add(ApplicationUtil.trimStr(resultSet.getString("PSUEDO_CODE")));
				searchDataList.add(searchrow);
			}
		} catch (Exception exception) {
			LOG.error("Exception occured in method:getTransformationsSearchResults with search string:"
					+ ApplicationUtil.replaceCLRFString(searchString), exception);
			throw new DaoException("Exception occured in method:getTransformationsSearchResults with search string:"
					+ searchString + exception.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, statement, con);
		}
		return searchDataList;
	}

	/**
	 * Maps both target update strategy codes and test disposition codes to display labels,
	 * comparing without regard to case. For example, "dti" gives "Delete then Insert" and "p"
	 * gives "Pass". A null accessor matches no branch, because equalsIgnoreCase(null) is false.
	 */
	private static String describeCode(String accessor) {
		// Default label returned for null, empty or unrecognized codes.
		String val = "UnSpecified";
		if ("IEU".equalsIgnoreCase(accessor)) {
			val = "Insert else Update";
		} else if ("UEI".equalsIgnoreCase(accessor)) {
			val = "Update else Insert";
		} else if ("INS".equalsIgnoreCase(accessor)) {
			val = "Insert";
		} else if ("INU".equalsIgnoreCase(accessor)) {
			val = "Incremental Update";
		} else if ("INC".equalsIgnoreCase(accessor)) {
			val = "Incremental";
		} else if ("DTI".equalsIgnoreCase(accessor)) {
			val = "Delete then Insert";
		} else if ("DEL".equalsIgnoreCase(accessor)) {
			val = "Delete";
		} else if ("BL".equalsIgnoreCase(accessor)) {
			val = "Bulk Load";
		} else if ("OTH".equalsIgnoreCase(accessor)) {
			val = "Other";
		} else if ("U".equalsIgnoreCase(accessor)) {
			val = "UnSpecified";
		} else if ("P".equalsIgnoreCase(accessor)) {
			val = "Pass";
		} else if ("F".equalsIgnoreCase(accessor)) {
			val = "Fail";
		} else if ("A".equalsIgnoreCase(accessor)) {
			val = "Needs Analysis";
		}
		return val;
	}
}
