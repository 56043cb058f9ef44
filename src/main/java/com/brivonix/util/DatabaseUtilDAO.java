/*
 * Reads and writes per-user preferences, application preferences, mapping specification fields and
 * system environment metadata through JDBC. Most methods borrow a connection from
 * ADSConnectionPool and prepare a statement, either inline or by key through SqlStatementFactory.
 * They release everything in finally and turn failures into a logged sentinel such as -1, an empty
 * string, null or an empty collection. User preferences are rows whose USER_ID holds a composite
 * key, usually name, underscore and user id, with the value in COLUMN_PREFERENCES. The environment
 * loaders build DBEnvironment, DBSchema, DBTable and DBColumn objects from rows, joining
 * separately loaded columns and SDI classifications through STM_ID and STCM_ID.
 */
package com.brivonix.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.SDIClassification;
import com.ads.forms.MappingManagerForm;
import com.ads.forms.TestCasesForm;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.PosibleTruncationVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.ProjectDocumentVo;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.security.Base64Util;
import com.security.TestCaseHelper;
import com.security.CsvRecordStore;
import com.security.SqlStatementFactory;
import com.security.DocumentService;
import com.security.CommonDatabaseContext;
import com.security.AssetSearchService;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.metamodel.schema.Table;
import org.json.JSONObject;
import org.springframework.http.HttpMethod;

/**
 * Declares no instance fields apart from the static logger, so any instance can serve any call,
 * and the static loaders and key-value deleters need no instance at all. Several static helpers
 * take a Connection plus a useConnection flag so that a caller can run them on its own connection,
 * which they then leave open.
 */
public class DatabaseUtilDAO {
	private static final Logger logger = LogManager.getLogger(DatabaseUtilDAO.class);

	/**
	 * Runs SELECT count(count) FROM table with an optional WHERE clause built by string
	 * concatenation, so table, count and where must already be valid SQL fragments, with where
	 * given without the WHERE keyword. A COUNT query always yields one row, so -1 is returned only
	 * when preparing or executing the query throws. Example: getCount("users", "*", "active = 1")
	 * runs SELECT count(*) AS "count" FROM users WHERE active = 1.
	 */
	public int getCount(final String table, final String count, final String where) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String query = "SELECT count(" + count + ") AS  \"count\"  FROM " + table;
		if ((where != null) && (where.length() > 0)) {
			query += " WHERE " + where;
		}
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(query);
			rs = pstmt.executeQuery();
			// The alias is quoted in lower case but read back as COUNT; JDBC looks up column
			// labels without regard to case, so both reads find it.
			if (rs.next()) {
				LogManager.	getLogger(DatabaseUtilDAO.class.getName())
						.info("Table: {} , Count Column: {} , Where: {} , Count: {}", table, count, where,
								rs.getInt("COUNT"));
				return rs.getInt("COUNT");
			}
		} catch (final Exception e) {
			logger.error("Exception Occured in getCount method", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return -1;
	}

	/**
	 * Inserts the user preference if none is stored yet, else updates it
	 * @param userId
	 * @param propName
	 * @param allPref
	 */
	public void insertORUpdateUserPreference(String userId, String propName, String allPref) {

		try {
			// getUserPreference returns an empty string both when no row exists and when the
			// lookup fails, and a stored blank value is treated the same way, so all three cases
			// take the insert path. Only a non-blank stored value leads to an update, which itself
			// deletes the row when allPref is blank.
			String result = getUserPreference(userId, propName);
			if (StringUtils.isBlank(result)) {
				insertUserPreference(userId, propName, allPref);
			}else {
				updateUserPreference(userId, propName,allPref);
			}
		}catch(Exception ex) {
			logger.error("Exception Occured in insertORUpdateUserPreference method",ex);
		}

	}


	/**
	 * Chooses between insert and update by whether label is blank, not by whether a row exists. A
	 * blank label calls insertUserPreference with name as the user id and label as the preference
	 * name, so the stored key is label, underscore, name; a null label inserts nothing because
	 * that helper skips null arguments. A non-blank label goes to updateUserVersionPreference,
	 * which writes version and label into every app preference whose name contains
	 * MM_SETTINGS_VERSION_LABEL.
	 */
	public void insertORUpdateVersionPreference(String name, String label, String version) {
		try {
			if (StringUtils.isBlank(label)) {
				insertUserPreference(name, label, version);
			}else {
				updateUserVersionPreference(name, version, label);
			}
		}catch(Exception ex) {
			logger.error("Exception Occured in insertORUpdateUserPreference method",ex);
		}

	}

	/**
	 * Uses the bare user id as the key, without a preference-name prefix. Returns the
	 * COLUMN_PREFERENCES of the first row, or null when no row matches or the query fails.
	 */
	public String getColPreference(final String _userId) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String userId = _userId;
		String colPref = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.dwr.dwrmanager.selectuserpreferenceswhrusrid");
			pstmt.setString(1, userId);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				userId = rs.getString("USER_ID");
				colPref = rs.getString("COLUMN_PREFERENCES");
			}
		} catch (final Exception e) {
			logger.error("Exception Occured in getColPreference method,for user:" + ApplicationUtil.replaceCLRFString(userId), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return colPref;
	}

/**
 * Reads one per-user preference stored under the key prefName, underscore, userId; for example,
 * prefName GRID_FORMAT and userId u1 give GRID_FORMAT_u1. Returns the first matching row's
 * COLUMN_PREFERENCES, an empty string when no row matches or the query fails, and null if the
 * stored column is null. insertORUpdateUserPreference and setUserMultiPreference treat the empty
 * string as meaning no row.
 */
public String getUserPreference(String userId,String prefName) {
	Connection con = null;
	PreparedStatement pstmt = null;
	ResultSet rs = null;
	String userPreference ="";
	try {
		con = ADSConnectionPool.getConnection();
		pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.dwr.dwrmanager.selectuserpreferenceswhrusrid");
		pstmt.setString(1, prefName+"_"+userId);
		rs = pstmt.executeQuery();
		if (rs.next()) {
			 userPreference = rs.getString("COLUMN_PREFERENCES");

		}
	} catch (final Exception _ex) {
		logger.error("Exception Occured in getUserPreference method,for userId:" + ApplicationUtil.replaceCLRFString(userId), _ex);
	}finally {
		ADSConnectionPool.release(rs, pstmt, con);
	}
		return userPreference;
}

/**
 * Fetches the given preferences of a user, keyed by preference name
 * @param prefNames
 * @param userId
 * @return
 */
public JSONObject getUserPreferences(final List<String> prefNames, String userId) {
	Connection con = null;
	PreparedStatement pstmt = null;
	ResultSet rs = null;
	JSONObject colPref = new JSONObject();
	try {
		// Builds each key as name, underscore, userId and binds them all, joined by commas, as a
		// single parameter, so the keyed statement must split that list itself. Example: prefNames
		// [GRID, FONT] with userId u1 bind the one string GRID_u1,FONT_u1.
		String names = prefNames.stream().map(pref -> pref+"_"+userId).collect(Collectors.joining(","));
		con = ADSConnectionPool.getConnection();
		pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.util.getuserpreferences");
		pstmt.setString(1, names);
		rs = pstmt.executeQuery();
		while (rs.next()) {
			String currentUsr = rs.getString("USER_ID");
			int ulastIndex;
			// Strips the trailing _userId to recover the preference name used as the JSON key, so
			// GRID_u1 becomes GRID. If a returned key lacks that suffix, lastIndexOf gives -1 and
			// substring throws, and the catch block returns the preferences gathered so far.
			ulastIndex = currentUsr.lastIndexOf("_"+userId);
			colPref.put(currentUsr.substring(0,ulastIndex), rs.getString("COLUMN_PREFERENCES"));
		}
	} catch (final Exception e) {
		logger.error("Exception Occured in getUserPreferences method,for userId:" + userId, e);
	} finally {
		ADSConnectionPool.release(rs, pstmt, con);
	}
	return colPref;
}

	/**
	 * Collects the row and column layout preferences of one user in two passes on one connection:
	 * first keys matching pref_userId%_ROW, then keys matching pref_userId%_COL%. Entries go into
	 * a LinkedHashMap keyed by the full stored key, so row entries come before column entries. The
	 * map is returned as its toString text, such as {MS_u1_5_ROW=..., MS_u1_5_COL1=...}. A failure
	 * in the second query still returns the row entries already collected.
	 */
	public String getRowColumnPreference(final String userId, final String pref) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Map<String, String> rowColPref = new LinkedHashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con, "com.ads.sm.databaseutildao.getrowpreference");
			pstmt.setString(1, pref + "_" + userId + "%_ROW");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				rowColPref.put(rs.getString("USER_ID"), rs.getString("COLUMN_PREFERENCES"));
			}
			// Releases the first result set and statement before the variables are reused, but
			// keeps the connection for the second query; the finally block releases only the
			// second pair.
			ADSConnectionPool.release(rs, pstmt);
			pstmt = SqlStatementFactory.prepareStatement(con, "com.ads.sm.databaseutildao.getcolpreference");
			pstmt.setString(1, pref + "_" + userId + "%_COL%");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				rowColPref.put(rs.getString("USER_ID"), rs.getString("COLUMN_PREFERENCES"));
			}
		} catch (Exception e) {
			logger.error("Error occured while getting row column preference", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return rowColPref.toString();
	}

	/**
	 * Deletes the grid format preferences of the given mapping rows in one JDBC batch, adding one
	 * pattern per sequence id. Example: mapId 12 with ids [5, 9] adds MAPPING_GRID_FORMAT_12_5_%
	 * and MAPPING_GRID_FORMAT_12_9_%. Failures are only logged, and no count is returned.
	 */
	public void clearMapFormatByMapSeqId(final List lsMapSeqIds, final String mapId) {
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.dwr.dwrmanager.dltuserprefwhrnamelike");
			final ListIterator it = lsMapSeqIds.listIterator();
			while (it.hasNext()) {
				pstmt.setString(1, "MAPPING_GRID_FORMAT_" + mapId + "_" + it.next() + "_%");
				pstmt.addBatch();
				pstmt.clearParameters();
			}
			pstmt.executeBatch();
		} catch (Exception e) {
			logger.error("Error occured while clearMapFormatByMapSeqId()", e);
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
	}

	/**
	 * Deletes every user preference matched by key followed by %, so the given key acts as a
	 * prefix. Failures are only logged.
	 */
	public void clearAllFontFormatPreference(final String key) {
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con, "com.ads.sm.databaseutildao.deleteuserpreference");
			pstmt.setString(1, key + "%");
			pstmt.execute();
		} catch (Exception e) {
			logger.error("Error occured while clearAllFontFormatPreference()", e);
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
	}

	/**
	 * Runs the statement keyed dltusrprefwhruid with the bare user id. updateUserPreference binds
	 * the same statement with a name_userId key instead.
	 */
	public void resetColumnOrdering(final String userId) {
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.util.databaseutildao.dltusrprefwhruid");
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
		} catch (Exception e) {
			logger.error("Error occured while resetColumnOrdering()", e);
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
	}

	/**
	 * Runs the same statement as resetColumnOrdering. Only when that affected at least one row
	 * does it write a built-in default layout under HEADER_ORDER_PREFERENCE_userId through the
	 * update statement. The default is a comma-separated list of column:width pairs, for example
	 * slNo:40 and ReferenceTable:200, beginning with -:0.
	 */
	public void resetColumnVisibility(final String userId) {
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.util.databaseutildao.dltusrprefwhruid");
			pstmt.setString(1, userId);
			final int result = pstmt.executeUpdate();
			if (result > 0) {
				// Releases the delete statement before the variable is pointed at the update,
				// because the finally block releases only the last statement the variable holds.
				ADSConnectionPool.release(pstmt);
				// restore the default header order and column widths
				pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.dwr.dwrmanager.updateusrprefewhrusrid");
				pstmt.setString(1,
						"-:0,slNo:40,TgtSysName:100,TgtEnvName:100,TgtTabName:100,TgtColName:100,TgtColDataType:100,TgtColLen:100,TgtColPrecision:100,TgtColScale:100,TgtColNullableFlag:100,TgtColETLDefaultValue:100,TgtColDef:100,TgtColComments:100,TgtNaturalKeyFlag:100,TgtPrimaryKeyFlag:100,TgtLogicalColName:100,TgtSdiFlag:100,TgtSdiDescription:100,TgtXPath:100,TgtTableClass:100,TgtTableAlias:100,TgtColumnClass:100,TgtColumnAlias:100,TgtBusinessKeyFlag:100,CSMMapping:100,SpecificationArtifacts:100,ReferenceTable:200,BusinessRule:200,ExtendedBusRuleTransformation:200,LookupReferenceColumn:200,LookupOn:150,TransLookupCondition:200,SrcSysName:100,SrcEnvName:100,SrcTabName:100,SrcColName:100,SrcColDataType:100,SrcColLen:100,SrcColPrecision:100,SrcColScale:100,SrcColDBDefaultValue:100,SrcColDef:100,SrcColComments:100,SrcColIdentityFlag:100,SrcColNullableFlag:100,SrcPercentNullValue:100,SrcNaturalKeyFlag:100,SrcPrimaryKeyFlag:100,SrcLogicalColName:100,SrcSdiFlag:100,SrcSdiDescription:100,SrcXPath:100,SrcTableClass:100,SrcTableAlias:100,SrcColumnClass:100,SrcColumnAlias:100,SrcBusinessKeyFlag:100,SrcMinValue:100,SrcMaxValue:100,Status:100,LastModifiedBy:100,LastmodifiedDateTime:100,CreatedBy:100,CreatedDate:100,MapSeqId:100,UserDefination1:150,UserDefination2:150,UserDefination3:150,UserDefination4:150,UserDefination5:150,UserDefination6:150,UserDefination7:150,UserDefination8:150,UserDefination9:150,UserDefination10:150,UserDefinition11:150,UserDefinition12:150,UserDefinition13:150,UserDefinition14:150,UserDefinition15:150,UserDefinition16:150,UserDefinition17:150,UserDefinition18:150,UserDefinition19:150,UserDefinition20:150,UserDefinition21:150,UserDefinition22:150,UserDefinition23:150,UserDefinition24:150,UserDefinition25:150,UserDefinition26:150,UserDefinition27:150,UserDefinition28:150,UserDefinition29:150,UserDefinition30:150,UserDefinition31:150,UserDefinition32:150,UserDefinition33:150,UserDefinition34:150,UserDefinition35:150,UserDefinition36:150,UserDefinition37:150,UserDefinition38:150,UserDefinition39:150,UserDefinition40:150,UserDefinition41:150,UserDefinition42:150,UserDefinition43:150,UserDefinition44:150,UserDefinition45:150,UserDefinition46:150,UserDefinition47:150,UserDefinition48:150,UserDefinition49:150,UserDefinition50:150,MappingSpecRowComments:150,RowOrder:100,SrcTableType:100,TgtTableType:100,SrcEntityUid:200,TgtEntityUid:200,SrcEnvBusEntityType:200,SrcTableBusEntityType:200,TgtEnvBusEntityType:200,TgtTableBusEntityType:200");
				pstmt.setString(2, "HEADER_ORDER_PREFERENCE_" + userId);
				pstmt.executeUpdate();
			}
		} catch (Exception e) {
			logger.error("Exception Occured in resetColumnVisibility method,for userId:" + ApplicationUtil.replaceCLRFString(userId), e);
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
	}

	/**
	 * Deletes per-mapping font format preferences for each id in a comma-separated list, batched
	 * on one statement. The pattern key, MSID, % is built once, and MSID is replaced by each id in
	 * turn. Example: key FONT_ with msIds 3,7 binds FONT_3% and FONT_7%.
	 */
	public void clearFontFormatPreference(final String key, final String msIds) {
		Connection con = null;
		PreparedStatement pstmt = null;
		final String msIdToken = "MSID";
		final String prefKey = key + msIdToken + "%";
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.dwr.dwrmanager.dltuserprefwhrnamelike");
			final StringTokenizer st = new StringTokenizer(msIds, ",");
			while (st.hasMoreTokens()) {
				// replaceAll treats its first argument as a regex and its replacement as a
				// template. An id containing $ or a backslash therefore changes the result, and
				// any MSID already inside key is replaced as well.
				pstmt.setString(1, prefKey.replaceAll(msIdToken, st.nextToken()));
				pstmt.addBatch();
				pstmt.clearParameters();
			}
			pstmt.executeBatch();
		} catch (Exception e) {
			logger.error("Exception Occured in clearFontFormatPreference method", e);
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
	}

		/**
		 * Blanks the target system, table, column and type fields of the given mapping rows and
		 * sets tgt_system_id to '-1'. ApplicationUtil.generateDelimitedString joins the ids with
		 * commas, and they are spliced into the IN list in place of the CLAUSE_WHERE_IN marker
		 * rather than bound as parameters. Returns the updated row count, or -1 if building or
		 * running the statement fails.
		 */
		public int clearMappingTargetDetails(final List lMapSeqIds) {
			Connection con = null;
			PreparedStatement pstmt = null;
			try {
				final String strSql = "UPDATE mapping_specification SET tgt_system_id = '-1', tgt_system_name = '', "
						+ "tgt_system_environment_name = '', " + "tgt_table_name = '', tgt_column_name = '', "
						+ "tgt_col_datatype = '',  tgt_col_length = '', tgt_col_precision = '', tgt_col_scale = '',  "
						+ "tgt_col_etl_default_value = '', tgt_col_def = '', tgt_natural_key_flag = '' " + "WHERE map_seq_id IN (" + "CLAUSE_WHERE_IN"
						+ ");";
				con = ADSConnectionPool.getConnection();
				pstmt = con.prepareStatement(strSql.replaceAll("CLAUSE_WHERE_IN",
						ApplicationUtil.generateDelimitedString(lMapSeqIds, ",")));
				return pstmt.executeUpdate();
			} catch (Exception e) {
				logger.error("Exception Occured in clearMappingTargetDetails method", e);
			} finally {
				ADSConnectionPool.release(null, pstmt, con);
			}
			return -1;
		}

		/**
		 * Follows the same pattern as clearMappingTargetDetails for the source fields, and also
		 * clears the identity, nullable, percent-null and min/max values. Here the marker is
		 * swapped with a literal replace instead of a regex replace. Returns the row count, or -1
		 * on failure.
		 */
		public int clearMappingSourceDetails(final List lMapSeqIds) {
			Connection con = null;
			PreparedStatement pstmt = null;
			try {
				final String strSql = "UPDATE mapping_specification SET src_system_id = '-1', src_system_name = '', "
						+ "src_system_environment_name = '',src_table_name = '', src_column_name = '', "
						+ "src_col_datatype = '', src_col_length = '', src_col_precision = '', src_col_scale = '', "
						+ "src_col_db_default_value = '', src_col_def = '', src_col_identity_flag = '',"
						+ "src_col_nullable_flag = '',src_percent_null_value = '', src_natural_key_flag ='',"
						+ "src_min_value ='' ,src_max_value= ''" + "WHERE map_seq_id IN (" + "CLAUSE_WHERE_IN"
						+ ");";
				con = ADSConnectionPool.getConnection();
				pstmt = con.prepareStatement(strSql.replace("CLAUSE_WHERE_IN",
						ApplicationUtil.generateDelimitedString(lMapSeqIds, ",")));
				return pstmt.executeUpdate();
			} catch (Exception ex) {
				logger.error("Exception Occured in clearMappingSourceDetails method", ex);
			} finally {
				ADSConnectionPool.release(null, pstmt, con);
			}
			return -1;
		}

		/**
		 * Clears both the source and the target fields of the given mapping rows in a single
		 * UPDATE, combining the column lists of the two separate clear methods. Returns the row
		 * count, or -1 on failure.
		 */
		public int clearMappingSourceNTargetDetails(final List lMapSeqIds) {
			Connection con = null;
			PreparedStatement pstmt = null;
			try {
				final String strSql = "UPDATE mapping_specification SET src_system_id = '-1', src_system_name = '', "
						+ "src_system_environment_name = '',src_table_name = '', src_column_name = '', "
						+ "src_col_datatype = '', src_col_length = '', src_col_precision = '', src_col_scale = '', "
						+ "src_col_db_default_value = '', src_col_def = '', src_col_identity_flag = '',"
						+ "src_col_nullable_flag = '',src_percent_null_value = '', src_natural_key_flag ='',"
						+ "src_min_value ='' ,src_max_value= '',"
						+ "tgt_system_id = '-1', tgt_system_name = '', " + "tgt_system_environment_name = '',"
						+ "tgt_table_name = '', tgt_column_name = '',"
						+ "tgt_col_datatype = '',"
						+ "tgt_col_length = '', tgt_col_precision = '', tgt_col_scale = '', "
						+ "tgt_col_etl_default_value = '', tgt_col_def = '',"
						+ "tgt_natural_key_flag = ''" + "WHERE map_seq_id IN (" + "CLAUSE_WHERE_IN"	+ ");";
				con = ADSConnectionPool.getConnection();
				pstmt = con.prepareStatement(strSql.replace("CLAUSE_WHERE_IN",
						ApplicationUtil.generateDelimitedString(lMapSeqIds, ",")));
				return pstmt.executeUpdate();
			} catch (Exception ex) {
				logger.error("Exception Occured in clearMappingSourceNTargetDetails method", ex);
			} finally {
				ADSConnectionPool.release(null, pstmt, con);
			}
			return -1;
		}
	/**
	 * Looks up several per-user preferences with one query per name on a shared connection.
	 * prefArry is split on prefDelim, and each name replaces PREF_NAME in key, sep, PREF_NAME,
	 * sep, userId. Example: key GRID, sep _, userId u1 and prefArry A,B query GRID_A_u1 and
	 * GRID_B_u1. Only the first row per name is kept, and names without a row are left out. The
	 * result is the HashMap's toString, such as {A=..., B=...}, whose order is not fixed.
	 */
	public String getUserMultiPreference(final String sessionUserId, final String prefArry, final String prefDelim, final String key, final String userId, final String sep) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringTokenizer st = null;
		final String prefKey = key + sep + "PREF_NAME" + sep + userId;
		String prefName = null;
		final Map colTypePrefs = new HashMap();
		try {
			con = ADSConnectionPool.getConnection();
			for (st = new StringTokenizer(prefArry, prefDelim); st.hasMoreTokens();) {
				prefName = st.nextToken();
				pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid");
				pstmt.setString(1, prefKey.replaceAll("PREF_NAME", prefName));
				rs = pstmt.executeQuery();
				if (rs.next()) {
					colTypePrefs.put(prefName, rs.getString("COLUMN_PREFERENCES"));
				}
				// Releases each iteration's result set and statement before the next name prepares
				// a fresh statement, so only the last pair is still held when finally runs.
				ADSConnectionPool.release(rs, pstmt);
			}
		} catch (final Exception x) {
			logger.error("Exception Occured in getUserMultiPreference method", x);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return colTypePrefs.toString();
	}

	/**
	 * Saves per-mapping preferences given as tokens of the form id=value, separated by prefDelim.
	 * For each token it reads the stored value through getUserPreference, updates when that value
	 * is non-blank and inserts otherwise, then deletes that id's column preferences. Example with
	 * key FMT, sep _ and userId u1: token 12=bold checks FMT_12_u1, writes bold under FMT_12_u1,
	 * and deletes keys matching FMT_12_COL%. A failing token ends the loop, so later tokens are
	 * not processed.
	 */
	public void setUserMultiPreference(final String sessionUserId, final String prefArry, final String prefDelim, final String key, final String userId, final String sep) {
		Connection con = null;
		PreparedStatement pstmtUpdate = null;
		PreparedStatement pstmtInsert = null;
		PreparedStatement pstmtClear = null;
		StringTokenizer st = null;
		StringTokenizer stPref = null;
		final String prefKey = key + sep + "MSID";
		final String newKey = key + sep + "MSID" + sep + userId;
		String pref = "";
		String prefMS = "";
		String prefName = null;
		try {
			con = ADSConnectionPool.getConnection();
			for (st = new StringTokenizer(prefArry, prefDelim); st.hasMoreTokens();) {
				prefName = st.nextToken();
				// StringTokenizer on = takes the text before the first = as the id and only the
				// text up to any second = as the value, so 12=a=b stores a. A token with no =
				// throws NoSuchElementException, which ends the loop through the catch block.
				stPref = new StringTokenizer(prefName, "=");
				prefMS = stPref.nextToken().trim();
				pref = stPref.nextToken();
				// getUserPreference borrows its own pooled connection for each token and appends
				// _userId itself, so the name passed here is key, sep and the id, without the user
				// id.
				final String storedPref = getUserPreference(userId, prefKey.replaceAll("MSID", prefMS));
				if (storedPref != null && !storedPref.trim().equals("")) {
					pstmtUpdate = SqlStatementFactory.prepareStatement(con, "com.brivonix.dwr.dwrmanager.updateusrprefewhrusrid");
					pstmtUpdate.setString(1, pref);
					pstmtUpdate.setString(2, newKey.replaceAll("MSID", prefMS));
					pstmtUpdate.executeUpdate();
					ADSConnectionPool.release(pstmtUpdate);
				} else {
					pstmtInsert = SqlStatementFactory.prepareStatement(con, "com.brivonix.dwr.dwrmanager.insertusrpreference");
					pstmtInsert.setString(1, newKey.replaceAll("MSID", prefMS));
					pstmtInsert.setString(2, pref);
					pstmtInsert.executeUpdate();
					ADSConnectionPool.release(pstmtInsert);
				}
				// Runs after either branch, so every processed token also clears that mapping's
				// COL keys under the same key prefix.
				pstmtClear = SqlStatementFactory.prepareStatement(con, "com.brivonix.dwr.dwrmanager.dltuserprefwhrnamelike");
				pstmtClear.setString(1, key + sep + prefMS + sep + "COL%");
				pstmtClear.executeUpdate();
				ADSConnectionPool.release(pstmtClear);
			}
		} catch (final Exception e) {
			logger.error("Exception Occured in setUserMultiPreference method", e);
		} finally {
			ADSConnectionPool.release(pstmtUpdate);
			ADSConnectionPool.release(pstmtInsert);
			ADSConnectionPool.release(null, pstmtClear, con);
		}
	}

	/**
	 * Returns the maximum value of a column of a table, or -1 if none is found
	 * @param strTbl
	 * @param strCol
	 * @param strWhere
	 * @return
	 */
	public int getMaxID(final String strTbl, final String strCol, final String strWhere) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Builds SELECT max(strCol) FROM strTbl and appends any WHERE text as given, so all three
		// arguments must be SQL fragments. MAX always yields one row. When no rows match, its
		// value is NULL, which getInt reads as 0, so 0 means no match and -1 appears only when the
		// query fails. Example: with map ids 3 and 8, getMaxID("maps", "map_id", "") returns 8.
		String query = "SELECT max(" + strCol + ") AS maxid FROM " + strTbl;
		if ((strWhere != null) && (strWhere.length() > 0)) {
			query += " WHERE " + strWhere;
		}
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(query);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				return rs.getInt("maxid");
			}
		} catch (final Exception e) {
			logger.error("Exception Occured in getMaxID method", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return -1;
	}

	/**
	 * Hands the statement text to ApplicationUtil.executeDMLQuery on a pooled connection and
	 * returns the Integer stored under the ResultSet key of the returned map. The
	 * CallableStatement entry is read only so the finally block can release it. Any exception,
	 * including unboxing a missing Integer, gives -1.
	 */
	public int executeQuery(final String strQuery) {
		CallableStatement stat = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			final HashMap execResult = ApplicationUtil.executeDMLQuery(con, strQuery);
			stat = (CallableStatement) execResult.get("CallableStatement");
			return ((Integer) execResult.get("ResultSet"));
		} catch (final Exception e) {
			logger.error("Exception Occured in executeQuery(String query) method", e);
		} finally {
			ADSConnectionPool.release(null, stat, con);
		}
		return -1;
	}

	/**
	 * Replaces an app preference in two steps on one connection. It first deletes every preference
	 * whose name matches %prefrNameLike%, then inserts prefrName with prefValue. Deleting first
	 * keeps the insert from adding a second row for the same setting; if the insert fails, the
	 * delete is not undone here.
	 */
	public void setChangeLogPermission(final String prefValue, final String prefrName, final String prefrNameLike) {
		Connection con = null;
		PreparedStatement pstmtUpdate = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmtUpdate = SqlStatementFactory.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingspecdao.dltappdefaultswhrnamelike");
			pstmtUpdate.setString(1, "%" + prefrNameLike + "%");
			pstmtUpdate.executeUpdate();
			ADSConnectionPool.release(pstmtUpdate);
			pstmtUpdate = SqlStatementFactory.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.instappdefaultsvalues");
			pstmtUpdate.setString(1, prefrName);
			pstmtUpdate.setString(2, prefValue);
			pstmtUpdate.executeUpdate();
		} catch (final Exception etryMM) {
			logger.error("Exception Occured in setChangeLogPermission method", etryMM);
		} finally {
			ADSConnectionPool.release(null, pstmtUpdate, con);
		}
	}

	/**
	 * Upserts one app preference by updating its value by name and, when the update touches no
	 * row, inserting the name and value instead. So the first call for a new name inserts it and
	 * later calls update it.
	 */
	public void setMappingGridExtBoxPermission(final String prefValue, final String prefNmae) {
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.util.databaseutildao.updtappdefsetvalwhrname");
			pstmt.setString(1, prefValue);
			pstmt.setString(2, prefNmae);
			final int result = pstmt.executeUpdate();
			if (result <= 0) {
				ADSConnectionPool.release(pstmt);
				pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.dwr.dwrmanager.instappdefaultsvalues");
				pstmt.setString(1, prefNmae);
				pstmt.setString(2, prefValue);
				pstmt.executeUpdate();
			}
		} catch (final Exception exMM) {
			logger.error("Exception Occured in setMappingGridExtBoxPermission method", exMM);
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
	}

	/**
	 * Reads the user defined field settings into the given settings object
	 */
	public ApplicationSettingsVO getApplicationSettings(final String loginUser, final ApplicationSettingsVO appSettingsVo) {
		// Fills the table and column flex-field flags on the given object from the rows of one
		// keyed query and returns that same object; loginUser appears only in the error log. Each
		// value goes through Boolean.parseBoolean, which gives true only for the text true in any
		// case, so null or any other text sets false. The first twenty names are matched exactly,
		// ignoring case, so SETTINGS_TABLE_USER_DEFINED1 never catches the row for 10. The last
		// two are matched by case-sensitive prefix, and unmatched names are ignored.
		Connection con = null;
		PreparedStatement pstmtPref = null;
		ResultSet rsPref = null;
		String prefName = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmtPref = SqlStatementFactory.prepareStatement(con, "com.brivonix.mappingmanage.dao.settings.slctfrmappprefrenceswhrnameusrdef");
			rsPref = pstmtPref.executeQuery();
			while (rsPref.next()) {
				prefName = rsPref.getString("PREFERENCE_NAME");
				if ("SETTINGS_TABLE_USER_DEFINED1".equalsIgnoreCase(prefName)) {
					appSettingsVo.setTabFlexFieldUD1(Boolean.parseBoolean(rsPref.getString("PREFERENCE_VALUE")));
				} else if ("SETTINGS_TABLE_USER_DEFINED2".equalsIgnoreCase(prefName)) {
					appSettingsVo.setTabFlexFieldUD2(Boolean.parseBoolean(rsPref.getString("PREFERENCE_VALUE")));
				} else if ("SETTINGS_TABLE_USER_DEFINED3".equalsIgnoreCase(prefName)) {
					appSettingsVo.setTabFlexFieldUD3(Boolean.parseBoolean(rsPref.getString("PREFERENCE_VALUE")));
				} else if ("SETTINGS_TABLE_USER_DEFINED4".equalsIgnoreCase(prefName)) {
					appSettingsVo.setTabFlexFieldUD4(Boolean.parseBoolean(rsPref.getString("PREFERENCE_VALUE")));
				} else if ("SETTINGS_TABLE_USER_DEFINED5".equalsIgnoreCase(prefName)) {
					appSettingsVo.setTabFlexFieldUD5(Boolean.parseBoolean(rsPref.getString("PREFERENCE_VALUE")));
				} else if ("SETTINGS_TABLE_USER_DEFINED6".equalsIgnoreCase(prefName)) {
					appSettingsVo.setTabFlexFieldUD6(Boolean.parseBoolean(rsPref.getString("PREFERENCE_VALUE")));
				} else if ("SETTINGS_TABLE_USER_DEFINED7".equalsIgnoreCase(prefName)) {
					appSettingsVo.setTabFlexFieldUD7(Boolean.parseBoolean(rsPref.getString("PREFERENCE_VALUE")));
				} else if ("SETTINGS_TABLE_USER_DEFINED8".equalsIgnoreCase(prefName)) {
					appSettingsVo.setTabFlexFieldUD8(Boolean.parseBoolean(rsPref.getString("PREFERENCE_VALUE")));
				} else if ("SETTINGS_TABLE_USER_DEFINED9".equalsIgnoreCase(prefName)) {
					appSettingsVo.setTabFlexFieldUD9(Boolean.parseBoolean(rsPref.getString("PREFERENCE_VALUE")));
				} else if ("SETTINGS_TABLE_USER_DEFINED10".equalsIgnoreCase(prefName)) {
					appSettingsVo.setTabFlexFieldUD10(Boolean.parseBoolean(rsPref.getString("PREFERENCE_VALUE")));
				} else if ("SETTINGS_COLUMN_USER_DEFINED1".equalsIgnoreCase(prefName)) {
					appSettingsVo.setColFlexFieldUD1(Boolean.parseBoolean(rsPref.getString("PREFERENCE_VALUE")));
				} else if ("SETTINGS_COLUMN_USER_DEFINED2".equalsIgnoreCase(prefName)) {
					appSettingsVo.setColFlexFieldUD2(Boolean.parseBoolean(rsPref.getString("PREFERENCE_VALUE")));
				} else if ("SETTINGS_COLUMN_USER_DEFINED3".equalsIgnoreCase(prefName)) {
					appSettingsVo.setColFlexFieldUD3(Boolean.parseBoolean(rsPref.getString("PREFERENCE_VALUE")));
				} else if ("SETTINGS_COLUMN_USER_DEFINED4".equalsIgnoreCase(prefName)) {
					appSettingsVo.setColFlexFieldUD4(Boolean.parseBoolean(rsPref.getString("PREFERENCE_VALUE")));
				} else if ("SETTINGS_COLUMN_USER_DEFINED5".equalsIgnoreCase(prefName)) {
					appSettingsVo.setColFlexFieldUD5(Boolean.parseBoolean(rsPref.getString("PREFERENCE_VALUE")));
				} else if ("SETTINGS_COLUMN_USER_DEFINED6".equalsIgnoreCase(prefName)) {
					appSettingsVo.setColFlexFieldUD6(Boolean.parseBoolean(rsPref.getString("PREFERENCE_VALUE")));
				} else if ("SETTINGS_COLUMN_USER_DEFINED7".equalsIgnoreCase(prefName)) {
					appSettingsVo.setColFlexFieldUD7(Boolean.parseBoolean(rsPref.getString("PREFERENCE_VALUE")));
				} else if ("SETTINGS_COLUMN_USER_DEFINED8".equalsIgnoreCase(prefName)) {
					appSettingsVo.setColFlexFieldUD8(Boolean.parseBoolean(rsPref.getString("PREFERENCE_VALUE")));
				} else if ("SETTINGS_COLUMN_USER_DEFINED9".equalsIgnoreCase(prefName)) {
					appSettingsVo.setColFlexFieldUD9(Boolean.parseBoolean(rsPref.getString("PREFERENCE_VALUE")));
				} else if ("SETTINGS_COLUMN_USER_DEFINED10".equalsIgnoreCase(prefName)) {
					appSettingsVo.setColFlexFieldUD10(Boolean.parseBoolean(rsPref.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("SETTINGS_ADDITIONAL_FIELDS")) {
					appSettingsVo.setAdditionalFields(Boolean.parseBoolean(rsPref.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("SETTINGS_SUBJECT_USER_DEFINED_FIELDS")) {
					appSettingsVo.setSubUserDefFields(Boolean.parseBoolean(rsPref.getString("PREFERENCE_VALUE")));
				}
			}
		} catch (final Exception _ex) {
			logger.error("Exception Occured in getApplicationSettings method,for loginuser:" + loginUser, _ex);
		} finally {
			ADSConnectionPool.release(rsPref, pstmtPref, con);
		}
		return appSettingsVo;
	}

	/**
	 * Builds the full settings object in three steps on one connection. Per-user flags come from
	 * the user preference rows, change-log and version-label flags come from the app preferences,
	 * and the flex-field flags come from the two-argument overload, which reuses the same object.
	 * A null login user is replaced by the literal Adminstrator. On failure the object is returned
	 * with whatever flags were set before the error.
	 */
	public ApplicationSettingsVO getApplicationSettings(final String loginUser) {
		ResultSet rsMM = null;
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstmtMM = null;
		PreparedStatement pstmt = null;
		ApplicationSettingsVO appSettingsVo = null;
		String userId = loginUser;
		if (userId == null) {
			userId = "Adminstrator";
		}
		appSettingsVo = new ApplicationSettingsVO();
		try {
			con = ADSConnectionPool.getConnection();
			pstmtMM = SqlStatementFactory.prepareStatement(con, "com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid");
			// Binds %_ followed by the user id; each returned USER_ID is then classified by the
			// setting name it starts with.
			pstmtMM.setString(1, "%_" + userId);
			rsMM = pstmtMM.executeQuery();
			// Prefixes are tested in order and the first match wins. No prefix in this chain is a
			// prefix of another, so the order does not change which setter runs.
			while (rsMM.next()) {
				final String prefName = rsMM.getString("USER_ID");
				if (prefName.startsWith("SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS")) {
					appSettingsVo.setMmVisibleColumns(Boolean.parseBoolean(rsMM.getString("COLUMN_PREFERENCES")));
				} else if (prefName.startsWith("SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION")) {
					appSettingsVo.setExtWinBusRule(Boolean.parseBoolean(rsMM.getString("COLUMN_PREFERENCES")));
				} else if (prefName.startsWith("SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION")) {
					appSettingsVo.setExtWinExtBusRule(Boolean.parseBoolean(rsMM.getString("COLUMN_PREFERENCES")));
				} else if (prefName.startsWith("SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION")) {
					appSettingsVo.setExtWinTransLookup(Boolean.parseBoolean(rsMM.getString("COLUMN_PREFERENCES")));
				} else if (prefName.startsWith("SETTINGS_SEND_EMAIL_ON_COPY_MAP")) {
					appSettingsVo.setSendMailOnCopyPaste(Boolean.parseBoolean(rsMM.getString("COLUMN_PREFERENCES")));
				} else if (prefName.startsWith("SETTINGS_SEND_EMAIL_ON_MERGE_MAP")) {
					appSettingsVo.setSendMailOnMergerMap(Boolean.parseBoolean(rsMM.getString("COLUMN_PREFERENCES")));
				} else if (prefName.startsWith("SETTINGS_SEND_EMAIL_ON_NEW_MAP_CREATION")) {
					appSettingsVo.setSendMailOnNewMap(Boolean.parseBoolean(rsMM.getString("COLUMN_PREFERENCES")));
				} else if (prefName.startsWith("SETTINGS_SEND_EMAIL_ON_NEW_VERSION_CREATION")) {
					appSettingsVo.setSendMailOnNewVersion(Boolean.parseBoolean(rsMM.getString("COLUMN_PREFERENCES")));
				} else if (prefName.startsWith("SETTINGS_SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION")) {
					appSettingsVo.setSendMailOnUploadXMLMap(Boolean.parseBoolean(rsMM.getString("COLUMN_PREFERENCES")));
				} else if (prefName.startsWith("SETTINGS_ADD_COMMENTS_ON_COPY_MAP")) {
					appSettingsVo.setAddCommentsOnCopyPaste(Boolean.parseBoolean(rsMM.getString("COLUMN_PREFERENCES")));
				} else if (prefName.startsWith("SETTINGS_ADD_COMMENTS_ON_MERGE_MAP")) {
					appSettingsVo.setAddCommentsOnMergemap(Boolean.parseBoolean(rsMM.getString("COLUMN_PREFERENCES")));
				} else if (prefName.startsWith("SETTINGS_ADD_COMMENTS_ON_NEW_MAP_CREATION")) {
					appSettingsVo.setAddCommentsOnNewMap(Boolean.parseBoolean(rsMM.getString("COLUMN_PREFERENCES")));
				} else if (prefName.startsWith("SETTINGS_ADD_COMMENTS_ON_NEW_VERSION_CREATION")) {
					appSettingsVo.setAddCommentsOnNewVersion(Boolean.parseBoolean(rsMM.getString("COLUMN_PREFERENCES")));
				} else if (prefName.startsWith("SETTINGS_ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION")) {
					appSettingsVo.setAddCommentsOnUploadXMLMap(Boolean.parseBoolean(rsMM.getString("COLUMN_PREFERENCES")));
				} else if (prefName.startsWith("RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_USER_BASED")) {
					appSettingsVo.setUserBasedSpecVersionLabel(Boolean.parseBoolean(rsMM.getString("COLUMN_PREFERENCES")));
				} else if (prefName.startsWith("RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_REQUIREMENTS_MANAGER")) {
					appSettingsVo.setRqmVersionLabel(Boolean.parseBoolean(rsMM.getString("COLUMN_PREFERENCES")));
				} else if (prefName.startsWith("RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_NO")) {
					appSettingsVo.setNoSpecVersionLabel(Boolean.parseBoolean(rsMM.getString("COLUMN_PREFERENCES")));
				}
			}
			// Releases the user preference query before the change-log settings are read; the same
			// connection stays open for the rest of the method.
			ADSConnectionPool.release(rsMM, pstmtMM);
			pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.mappingmanage.dao.settings.slctfrmappprefrenceswhrnamechangelog");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				final String prefName = rs.getString("PREFERENCE_NAME");
				if (prefName.startsWith("SETTINGS_CHANGE_LOG_PERMISSION")) {
					appSettingsVo.setChangeLogGridSaveMode(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("SETTINGS_CHANGE_LOG_TAB_PERMISSION")) {
					appSettingsVo.setChangeLogTabEditMode(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("SETTINGS_CHANGE_LOG_EXCEL_PERMISSION")) {
					appSettingsVo.setChangeLogExcelMode(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("SETTINGS_CHANGE_LOG_MAP_SPEC_TABBAR_PERMISSION")) {
					appSettingsVo.setChangeLogMapSpecTabbarMode(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("SETTINGS_CHANGE_LOG_MAP_SPEC_OVERVIEW_PERMISSION")) {
					appSettingsVo.setChangeLogMapSpecOverviewMode(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("SETTINGS_CHANGE_LOG_SOURCE_EXTRACT_SQL_PERMISSION")) {
					appSettingsVo.setChangeLogSourceExtractSQLMode(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("SETTINGS_CHANGE_LOG_TARGET_UPDATE_STRATEGY_PERMISSION")) {
					appSettingsVo.setChangeLogTargetUpdateStrategyMode(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("SETTINGS_CHANGE_LOG_TESTING_NOTES_PERMISSION")) {
					appSettingsVo.setChangeLogTestingNotesMode(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("SETTINGS_CHANGE_LOG_MAP_SPEC_DOCS_PERMISSION")) {
					appSettingsVo.setChangeLogMapSpecDocsMode(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("SETTINGS_CHANGE_LOG_ASSIGNMENTS_PERMISSION")) {
					appSettingsVo.setChangeLogAssignmentsMode(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("SETTINGS_CHANGE_LOG_LEVEL_OF_EFFORT_PERMISSION")) {
					appSettingsVo.setChangeLogLevelofEffortMode(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("SETTINGS_CHANGE_LOG_USER_DEFINED1_PERMISSION")) {
					appSettingsVo.setChangeLogUserDefined1Mode(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("SETTINGS_CHANGE_LOG_USER_DEFINED2_PERMISSION")) {
					appSettingsVo.setChangeLogUserDefined2Mode(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("SETTINGS_CHANGE_LOG_USER_DEFINED3_PERMISSION")) {
					appSettingsVo.setChangeLogUserDefined3Mode(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("SETTINGS_CHANGE_LOG_USER_DEFINED4_PERMISSION")) {
					appSettingsVo.setChangeLogUserDefined4Mode(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("SETTINGS_CHANGE_LOG_USER_DEFINED6_PERMISSION")) {
					appSettingsVo.setChangeLogUserDefined6Mode(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("SETTINGS_CHANGE_LOG_USER_DEFINED5_PERMISSION")) {
					appSettingsVo.setChangeLogUserDefined5Mode(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("MM_SETTINGS_VERSION_LABEL_YES")) {
					appSettingsVo.setUserBasedVersionLabel(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("MM_SETTINGS_VERSION_LABEL_MAPPING_MANAGER")) {
					appSettingsVo.setMmVersionLabel(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("MM_SETTINGS_VERSION_LABEL_NO")) {
					appSettingsVo.setNoLabel(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_YES")) {
					appSettingsVo.setUserBasedEnvVersionLabel(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_NO")) {
					appSettingsVo.setNoEnvVersionLabel(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
				} else if (prefName.startsWith("SM_ENVIRONMENT_SETTINGS_VERSION_LABEL")) {
					appSettingsVo.setSmVersionLabel(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
				}
			}
			// Runs last and on the same object, so the flex-field flags are added to those set
			// above. It borrows its own connection while this method's connection is still held.
			appSettingsVo = getApplicationSettings(userId, appSettingsVo);
		} catch (final Exception _ex) {
			logger.error("Exception Occured in getApplicationSettings method,for loginuser:" + userId, _ex);
		} finally {
			ADSConnectionPool.release(rsMM, pstmtMM, con);
			ADSConnectionPool.release(rs, pstmt);
		}
		return appSettingsVo;
	}

/**
 * Returns the source_extract_query of the last row the keyed query yields for mapId. It returns an
 * empty string when there is no row or the query fails, and null if that last value is null.
 */
public String getExtractSql(final int mapId) {
	String srcExtQuery = "";
	Connection con = null;
	PreparedStatement pstmt = null;
	ResultSet rs = null;
	try {
		con = ADSConnectionPool.getConnection();
		pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.dwr.dwrmanager.selectsqlextractquery");
		pstmt.setInt(1, mapId);
		rs = pstmt.executeQuery();
		while (rs.next()) {
			srcExtQuery = rs.getString("source_extract_query");
		}
	} catch (final Exception e) {
		logger.error("Exception Occured in getExtractSql method,for mapId:" + mapId, e);
	} finally {
		ADSConnectionPool.release(rs, pstmt, con);
	}
	return srcExtQuery;
}

/**
 * Decides whether a mapping reads from more than one source by collecting distinct system,
 * environment and table combinations over its rows. A row whose fields hold newline-separated
 * entries is split into parallel entries, one combination per line. That split happens only when
 * all three fields give the same count; otherwise the row adds nothing. Returns true for two or
 * more distinct combinations, false for one, noSource for none, and an empty string if the query
 * fails.
 */
public String isMultiSource(final int mapId) {
	final String Token_Del = "\n";
	final Set<Object> sourceSet = new HashSet<>();
	Connection con = null;
	PreparedStatement pstmt = null;
	ResultSet rs = null;
	int countSys = 0;
	int countEnv = 0;
	int countTab = 0;
	String sysName = null;
	String envName = null;
	String tabName = null;
	String con_sys_env_tab = null;
	String result = "";
	try {
		con = ADSConnectionPool.getConnection();
		pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.dwr.dwrmanager.selectismultisource");
		pstmt.setInt(1, mapId);
		rs = pstmt.executeQuery();
		while (rs.next()) {
			sysName = rs.getString("src_system_name");
			envName = rs.getString("src_system_environment_name");
			tabName = rs.getString("src_table_name");
			// The three fields are counted by MMMappingUtil.countWordOccurence with newline as the
			// word; a system count of 0 sends the row to the single-value branch.
			countSys = MMMappingUtil.countWordOccurence(sysName, Token_Del);
			if (countSys > 0) {
				countEnv = MMMappingUtil.countWordOccurence(envName, Token_Del);
				countTab = MMMappingUtil.countWordOccurence(tabName, Token_Del);
				if ((countSys == countEnv) && (countEnv == countTab) && (countSys == countTab)) {
					final StringTokenizer stkSys = new StringTokenizer(sysName, Token_Del);
					final StringTokenizer stkEnv = new StringTokenizer(envName, Token_Del);
					final StringTokenizer stkTab = new StringTokenizer(tabName, Token_Del);
					while (stkTab.hasMoreTokens()) {
						// Joins system, environment and table without a separator and trims the
						// result. Example: system A\nB, environment E1\nE2 and table T1\nT2 give
						// AE1T1 and BE2T2, two combinations, so the result is true.
						con_sys_env_tab = (stkSys.nextToken() + stkEnv.nextToken() + stkTab.nextToken()).trim();
						if (!"".equalsIgnoreCase(con_sys_env_tab)) {
							sourceSet.add(con_sys_env_tab);
						}
					}
				}
			} else {
				// In the single-value branch a null field is concatenated as the text null, so a
				// row is skipped only when all three values are non-null and blank together.
				con_sys_env_tab = (sysName + envName + tabName).trim();
				if (!"".equalsIgnoreCase(con_sys_env_tab)) {
					sourceSet.add(con_sys_env_tab);
				}
			}
		}
		// sourceSet removes duplicates, so the same combination repeated across rows counts only
		// once.
		if (sourceSet.size() > 1) {
			result = "true";
		} else if (sourceSet.size() == 1) {
			result = "false";
		} else if (sourceSet.isEmpty()) {
			result = "noSource";
		}
	} catch (final Exception e) {
		logger.error("Exception Occured in isMultiSource method,for mapId:" + mapId, e);
	} finally {
		ADSConnectionPool.release(rs, pstmt, con);
	}
	return result;
}

/**
 * Returns true for every file name without consulting fileName.
 */
public boolean canExportUsingSqlExtractQuery(final String fileName) {
	return true;
}

/**
 * Reads one app preference, with DA_OBJECTTYPE_ACCESS handled specially. If
 * ApplicationUtil.isDiscoverAssetsMasterNode is false, that name is fetched from the master node
 * through AssetSearchService.callMasterNode with a POST of {preferenceName}. On the master node it
 * is read from a CsvRecordStore record keyed by object id -1, the discover-assets object type and
 * the preference name. Every other name comes from the first app preference row with that name, or
 * null when none exists. SQLException is not caught here and reaches the caller after finally
 * releases resources.
 */
public String getAppPreferences(String prefName) throws SQLException {
	Connection con = null;
	PreparedStatement pstmt = null;
	ResultSet rs = null;
	String prefValue = null;
	try {
		if ("DA_OBJECTTYPE_ACCESS".equals(prefName))
		{
			if (!ApplicationUtil.isDiscoverAssetsMasterNode())
			{
				final AssetSearchService searchSvc=new AssetSearchService(null);
				if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
					final JSONObject paramsJson = new JSONObject();
					paramsJson.put("preferenceName", prefName);
					prefValue = AssetSearchService.callMasterNode("getAppPreference", paramsJson, HttpMethod.POST);
				} else {
					prefValue = "";
				}
			}
			else
			{
				// setAppPreferences stores this value Base64-encoded, so it is decoded here; a
				// record without a value yields the text [] rather than null.
				CSVRecordVo record = new CSVRecordVo();
				Table table = CommonDatabaseContext.getTable();
				record.setObjectId("-1");
				record.setObjectTypeId(AMMObjectTypes.DISCOVER_ASSETS_ID);
				record.setKey(prefName);
				record = CsvRecordStore.getRecord(table, record);
				if (record.getValue() != null) {
					prefValue = Base64Util.decodeString(record.getValue());
				} else {
					prefValue = "[]";
				}
			}
		}
		else {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con,	"com.brivonix.mappingmanage.dao.settings.slctfrmappprefrenceswhrname");
			pstmt.setString(1, prefName);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				prefValue = rs.getString("PREFERENCE_VALUE");
			}
		}

	} finally {
		ADSConnectionPool.release(rs, pstmt, con);
	}
	return prefValue;
}

public Map<String, String> getAppPreferences(final List<String> prefName) {

	Connection con = null;
	PreparedStatement pstmt = null;
	ResultSet rs = null;
	final Map<String,String> appPreferences = new HashMap<String,String>();
	try {
		con = ADSConnectionPool.getConnection();
		// Joins all names with commas into one parameter, so [A, B] binds A,B and the keyed
		// statement must split the list itself. Column 1 of each row becomes the key and column 2
		// the value. Only SQLException is caught, and after it the map holds whatever rows were
		// read.
		String names = String.join(",",prefName);
		pstmt = SqlStatementFactory.prepareStatement(con,	"com.brivonix.mappingmanage.dao.settings.getappprefrences");
		pstmt.setString(1, names);
		rs = pstmt.executeQuery();
		while(rs.next()) {
			appPreferences.put(rs.getString(1), rs.getString(2));
		}
	} catch (final SQLException slqx) {
		logger.error("Exception Occured in getAppPreferences method", slqx);
	} finally {
		ADSConnectionPool.release(rs, pstmt, con);
	}
	return appPreferences;
}

/**
 * Updates the value of each named app preference in one batch, binding the value and then the name
 * for each entry. No insert follows here, unlike the two-argument setAppPreferences, which inserts
 * when its update reports zero rows. Returns false if an SQLException occurs and true otherwise;
 * finally runs before either return.
 */
public boolean setAppPreferences(final Map<String,String> preferences) {
	Connection con = null;
	PreparedStatement pstmt = null;
	try {
		con = ADSConnectionPool.getConnection();
		pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.mappingmanage.dao.settings.updateappprefrences");
		for(Map.Entry<String, String> prefEntries : preferences.entrySet()) {
			pstmt.setString(1, prefEntries.getValue());
			pstmt.setString(2, prefEntries.getKey());
			pstmt.addBatch();
		}
		pstmt.executeBatch();
	} catch (final SQLException slqx) {
		logger.error("Exception Occured in setAppPreferences method", slqx);
		return false;
	} finally {
		ADSConnectionPool.release(null, pstmt, con);
	}
	return true;
}

/**
 * Stores one app preference, mirroring getAppPreferences(String). DA_OBJECTTYPE_ACCESS is
 * forwarded with its name and value to the master node when this node is not the master. On the
 * master node it is written Base64-encoded into the CsvRecordStore record, updated when
 * isRecordExists reports it and inserted otherwise. Other names are updated by name and inserted
 * when the update changes zero rows. SQLException propagates to the caller.
 */
public void setAppPreferences(final String preferenceName, final String preferenceValue) throws SQLException {
	Connection con = null;
	PreparedStatement pstmt = null;
	ResultSet rs = null;
	int result = 0;
	try {
		if ("DA_OBJECTTYPE_ACCESS".equals(preferenceName))
		{
			if (!ApplicationUtil.isDiscoverAssetsMasterNode())
			{
				final AssetSearchService searchSvc=new AssetSearchService(null);
				final RequestStatus status=new RequestStatus();
				if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
					final JSONObject paramsJson = new JSONObject();
					paramsJson.put("preferenceName", preferenceName);
					paramsJson.put("preferenceValue", preferenceValue);
					status.setStatusMessage(AssetSearchService.callMasterNode("setAppPreference", paramsJson, HttpMethod.POST));
				}
			}
			 else
			 {
				final Table table = CommonDatabaseContext.getTable();
				CSVRecordVo record = new CSVRecordVo();
				record.setObjectId("-1");
				record.setObjectTypeId(AMMObjectTypes.DISCOVER_ASSETS_ID);
				record.setKey(preferenceName);
				// Encoded here and decoded in getAppPreferences, so both sides must keep using the
				// same Base64Util pair.
				record.setValue(Base64Util.encodeString(preferenceValue));
				if (CsvRecordStore.isRecordExists(table, record)) {
					CsvRecordStore.updateRecord(table, record);
				} else {
					CsvRecordStore.insertRecord(table, record);
				}
			}
		}
		else {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.mappingmanage.dao.settings.updateappprefrences");
			pstmt.setString(1, preferenceValue);
			pstmt.setString(2, preferenceName);
			result = pstmt.executeUpdate();
			// Zero updated rows means no row has that name, so the update statement is released
			// and replaced by the insert on the same connection.
			if (result == 0) {
				ADSConnectionPool.release(pstmt);
				pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.mappingmanage.dao.settings.insertappprefrences");
				pstmt.setString(1, preferenceName);
				pstmt.setString(2, preferenceValue);
				result = pstmt.executeUpdate();
			}
		}

	} finally {
		ADSConnectionPool.release(rs, pstmt, con);
	}
}

	/**
	 * Load selected Environment metadata
	 * @param systemId
	 * @param environmentName
	 * @param loadOptions
	 * @return environment object with tables and column metadata.
	 */
	public static DBEnvironment loadEnvironment(final int systemId, final String environmentName, final APIConstants.LoadOptions loadOptions) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Each result row pairs one table with at most one column. A table is therefore found or
		// created for every row, and its attributes are set again from each row of that table.
		DBEnvironment environment = new DBEnvironment(environmentName);
		final Calendar cal = Calendar.getInstance();
		final SimpleDateFormat sdf = new SimpleDateFormat(DateFormatUtil.getDefaultDBDateformat(), Locale.ENGLISH);
		DBTable table;
		DBColumn column;
		try {
			con = ADSConnectionPool.getConnection();
			// The load option picks one of three keyed queries. Any other value leaves pstmt null,
			// so setInt throws and the catch block returns the environment with no schemas.
			switch (loadOptions) {
			case BOTH:
				pstmt = SqlStatementFactory.prepareStatement(con,"com.brivonix.mappingmanager.modules.systemmanager.environment.metadata");
				break;
			case VALID:
				pstmt = SqlStatementFactory.prepareStatement(con,"com.brivonix.mappingmanager.modules.systemmanager.environment.metadata.validobjects");
				break;
			case INVALID:
				pstmt = SqlStatementFactory.prepareStatement(con,"com.brivonix.mappingmanager.modules.systemmanager.environment.metadata.invalid");
				break;
			default:
				break;
			}
			pstmt.setInt(1, systemId);
			pstmt.setString(2, environmentName);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				environment.setEnvironmentType(DBEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
				final String tableName = rs.getString("TABLE_NAME");
				final String declarationPath = rs.getString("TABLE_DECLARATION_PATH");
				// DBTable.parseSchemaName derives the schema name from the table name, and a
				// schema is created the first time that name appears.
				final String schemaName = DBTable.parseSchemaName(tableName);
				DBSchema schema = environment.getSchema(schemaName);
				if (schema == null) {
					schema = new DBSchema();
					schema.setSchemaName(schemaName);
					environment.addSchema(schema);
				}
				final DBTable.TableType tableType = DBTable.TableType.valueOf(rs.getString("TYPE"));
				// Tables are looked up by type and declaration path, so two rows with the same
				// table name but different paths or types become separate tables.
				table = schema.getTable(tableType, declarationPath);
				if (table == null) {
					table = new DBTable(tableName);
					table.setDeclarationPath(declarationPath);
					table.setTableType(tableType);
					schema.addTable(table);
				}
				// STM_ID, type and the other table attributes are written again on every row of
				// the table, so the last row's values win if rows disagree.
				table.setSTMId(rs.getInt("STM_ID"));
				table.setTableType(tableType);
				table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				table.setTableComments(rs.getString("TABLE_COMMENTS"));
				table.setTableClass(rs.getString("TABLE_CLASS"));
				table.setTableDefinition(rs.getString("TABLE_DEF"));
				final boolean tableValid = ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID"));
				table.setValid(tableValid);
				table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				table.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
				table.setMetadataSource(rs.getString("TABLE_METADATA_SOURCE"));
				table.setUserDefined1(rs.getString("USER_DEFINED1"));
				table.setUserDefined2(rs.getString("USER_DEFINED2"));
				table.setUserDefined3(rs.getString("USER_DEFINED3"));
				table.setUserDefined4(rs.getString("USER_DEFINED4"));
				table.setUserDefined5(rs.getString("USER_DEFINED5"));
				table.setUserDefined6(rs.getString("USER_DEFINED6"));
				table.setUserDefined7(rs.getString("USER_DEFINED7"));
				table.setUserDefined8(rs.getString("USER_DEFINED8"));
				table.setUserDefined9(rs.getString("USER_DEFINED9"));
				table.setUserDefined10(rs.getString("USER_DEFINED10"));
				table.setCreatedBy(rs.getString("TAB_CREATED_BY"));
				table.setLastModifiedBy(rs.getString("TAB_LAST_MODIFIED_BY"));
				// Dates are parsed with the default database format. A null or differently
				// formatted date string throws, which ends loading through the catch block and
				// returns the tables and columns built so far.
				cal.setTime(sdf.parse(rs.getString("TAB_CREATED_DATETIME")));
				table.setCreatedDateTime(cal);
				cal.setTime(sdf.parse(rs.getString("TAB_LAST_MODIFIED_DATE_TIME")));
				table.setLastModifiedDateTime(cal);
				table.setExpandedLogicalName(rs.getString("TABLE_EXPANDED_LOGICAL_NAME"));
				// A value of 0, including SQL NULL, which getInt reads as 0, sets elnExpanded to
				// true; any other number sets it to false.
				table.setElnExpanded(rs.getInt("TABLE_EXPAND_ELN") == 0);
				final String columnName = rs.getString("COLUMN_NAME");
				// A null COLUMN_NAME means the row carries a table without a column, so the table
				// is kept and nothing is added to it; otherwise the column is found by name or
				// created.
				if (columnName != null) {
					column = table.getColumn(columnName);
					if (column == null) {
						column = new DBColumn(columnName);
						table.addColumn(column);
					}
					column.setSTCMId(rs.getInt("STCM_ID"));
					column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
					column.setColumnClass(rs.getString("COLUMN_CLASS"));
					column.setDatatype(rs.getString("COL_DATATYPE"));
					column.setLength(rs.getString("COL_LENGTH"));
					column.setStorageType(rs.getString("STORAGE_TYPE"));
					column.setPrecision(rs.getString("COL_PRECISION"));
					column.setScale(rs.getString("COL_SCALE"));
					column.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
					column.setDataDomain(rs.getString("COL_DATA_DOMAIN"));
					column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
					column.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
					column.setDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
					column.setETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
					column.setDefinition(rs.getString("COL_DEF"));
					column.setMinimumValue(rs.getString("MIN_VALUE"));
					column.setMaximumValue(rs.getString("MAX_VALUE"));
					column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
					column.setCreatedBy(rs.getString("CREATED_BY"));
					cal.setTime(sdf.parse(rs.getString("CREATED_DATETIME")));
					column.setCreatedDatetime(cal);
					column.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					cal.setTime(sdf.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
					column.setLastModifiedDatetime(cal);
					column.setExpandedLogicalName(rs.getString("COLUMN_EXPANDED_LOGICAL_NAME"));
					column.setElnExpanded(rs.getInt("COLUMN_EXPAND_ELN") == 0);
					column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
					column.setBusinessKeyFlag(rs.getString("BUSINESS_KEY_FLAG"));
					column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
					column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
					column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
					column.setNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
					column.setSdiFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
					column.setIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
					column.setUsedInGapAnalysis(rs.getString("COL_USED_IN_GAP"));
					column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
					column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
					column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
					column.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
					column.setInsertOrder(rs.getInt("INSERT_ORDER"));
					column.setMetadataSource(rs.getString("COLUMN_METADATA_SOURCE"));
					column.setUserDefined1(rs.getString("USER_DEFINATION1"));
					column.setUserDefined2(rs.getString("USER_DEFINATION2"));
					column.setUserDefined3(rs.getString("USER_DEFINATION3"));
					column.setUserDefined4(rs.getString("USER_DEFINATION4"));
					column.setUserDefined5(rs.getString("USER_DEFINATION5"));
					column.setUserDefined6(rs.getString("USER_DEFINATION6"));
					column.setUserDefined7(rs.getString("USER_DEFINATION7"));
					column.setUserDefined8(rs.getString("USER_DEFINATION8"));
					column.setUserDefined9(rs.getString("USER_DEFINATION9"));
					column.setUserDefined10(rs.getString("USER_DEFINATION10"));
				}
			}
		} catch (final Exception ex) {
			logger.error("Exception Occured in loadEnvironment method", ex);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return environment;
	}

	/**
	 * Loads an environment version with three queries on one connection. Tables come first, then
	 * all columns grouped by STM_ID through loadDBColumns, then column SDI classifications through
	 * loadSdiByObjectTypeId. tableMap records each newly created table under its STM_ID, so the
	 * later passes can attach columns and classifications without searching the schemas. When
	 * isSystemVersionId is true, tables and columns are keyed by reference id instead of by
	 * declaration path and name.
	 */
	public static DBEnvironment loadEnvironment(final int versionId, final boolean isSystemVersionId) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		DBEnvironment environment = new DBEnvironment("");
		final Calendar cal = Calendar.getInstance();
		final SimpleDateFormat sdf = new SimpleDateFormat(DateFormatUtil.getDefaultDBDateformat(), Locale.ENGLISH);
		DBTable table;
		HashMap<Integer, DBTable> tableMap = new HashMap<Integer, DBTable>();
		HashMap<Integer, List<DBColumn>> columnMap = null;
		HashMap<Integer, List<SDIClassification>> columnSdiMap;

		try {
			con = ADSConnectionPool.getConnection();
			// Loading tables
			pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.util.modules.systemmanager.environment.metadata.loadtables");
			pstmt.setInt(1, versionId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				final String tableName = rs.getString("TABLE_NAME");
				final String declarationPath = rs.getString("DECLARATION_PATH");
				final String tableRefId = rs.getString("TABLE_REF_ID");
				final String schemaNameDB = rs.getString("SCHEMA_NAME");
				final String envName = rs.getString("SYSTEM_ENV_NAME");
				// In case schema name is null or "[No Schema]", parse it
				final String schemaName = (schemaNameDB==null || schemaNameDB.equals("[No Schema]"))?DBTable.parseSchemaName(tableName):schemaNameDB;
				DBSchema schema = environment.getSchema(schemaName);
				// The environment name is taken from every table row, so the last row's
				// SYSTEM_ENV_NAME wins; with no rows it stays empty.
				environment.setEnvironmentName(envName);
				if (schema == null) {
					schema = new DBSchema();
					schema.setSchemaName(schemaName);
					environment.addSchema(schema);
				}

				// The lookup key must match how the table was added, addTableByReferenceId for
				// reference ids and addTable for declaration paths, and the same flag chooses
				// both.
				final String key = isSystemVersionId ? tableRefId : declarationPath;
				final DBTable.TableType tableType = DBTable.TableType.valueOf(rs.getString("TYPE"));
				final int stmId = rs.getInt("STM_ID");
				table = schema.getTable(tableType, key);
				if (table == null) {
					table = new DBTable(tableName);
					table.setDeclarationPath(declarationPath);
					table.setReferenceId(tableRefId);
					table.setTableType(tableType);
					if (isSystemVersionId) {
						schema.addTableByReferenceId(table);
					} else {
						schema.addTable(table);
					}
					// Only the STM_ID of the row that first creates a table is recorded. A later
					// row reaching the same table with a different STM_ID therefore has its
					// columns under that id left unattached.
					tableMap.put(stmId, table);
				}
				table.setSTMId(stmId);
				table.setEnvironment(environment);
				table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				table.setTableComments(rs.getString("TABLE_COMMENTS"));
				table.setTableClass(rs.getString("TABLE_CLASS"));
				table.setTableAlias(rs.getString("TABLE_ALIAS"));
				table.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
				table.setFileType(rs.getString("FILE_TYPE"));
				table.setTableDefinition(rs.getString("TABLE_DEF"));
				table.setUsedInGapAnalysis(rs.getString("USED_IN_GAP_ANALYSIS"));
				final boolean tableValid = ApplicationUtil.parseBooleanPossible(rs.getString("VALID"));
				table.setValid(tableValid);
				table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				table.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
				table.setMetadataSource(rs.getString("METADATA_SOURCE"));
				table.setRootTable(ApplicationUtil.parseBooleanPossible(rs.getString("ROOT_TABLE")));
				table.setUserDefined1(rs.getString("USER_DEFINED1"));
				table.setUserDefined2(rs.getString("USER_DEFINED2"));
				table.setUserDefined3(rs.getString("USER_DEFINED3"));
				table.setUserDefined4(rs.getString("USER_DEFINED4"));
				table.setUserDefined5(rs.getString("USER_DEFINED5"));
				table.setUserDefined6(rs.getString("USER_DEFINED6"));
				table.setUserDefined7(rs.getString("USER_DEFINED7"));
				table.setUserDefined8(rs.getString("USER_DEFINED8"));
				table.setUserDefined9(rs.getString("USER_DEFINED9"));
				table.setUserDefined10(rs.getString("USER_DEFINED10"));
				table.setCreatedBy(rs.getString("CREATED_BY"));
				table.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				cal.setTime(DateFormatUtil.getDateObjectFromDBDefaultDateString(rs.getString("CREATED_DATETIME")));
				table.setCreatedDateTime(cal);
				cal.setTime(DateFormatUtil.getDateObjectFromDBDefaultDateString(rs.getString("LAST_MODIFIED_DATE_TIME")));
				table.setLastModifiedDateTime(cal);
				table.setExpandedLogicalName(rs.getString("EXPANDED_LOGICAL_NAME"));
				table.setElnExpanded(rs.getInt("EXPAND_ELN") == 0);
				table.setSdiFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
				table.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				table.setSdiClassificationId(rs.getInt("SDI_CLASS_ID"));
			}
			ADSConnectionPool.release(rs, pstmt);

			// Loading columns
			columnMap = loadDBColumns(versionId,isSystemVersionId,con, true);
			addColumnsToTables(tableMap, columnMap, isSystemVersionId);

			// Loading column SDIs and attaching them to the columns of each table
			columnSdiMap = loadSdiByObjectTypeId(versionId, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), con, true);
			attachSdiClassifications(tableMap, columnSdiMap);
		} catch (final Exception ex) {
			logger.error("Exception Occured in loadEnvironment method", ex);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return environment;
	}

	/**
	 * Reads every column of a version into lists keyed by STM_ID, in result order. When
	 * useConnection is false or con is null, it borrows its own connection and releases it in
	 * finally; otherwise the caller keeps ownership of con. A failure is logged and the columns
	 * read so far are returned.
	 */
	public static HashMap<Integer, List<DBColumn>> loadDBColumns(int versionId,	boolean isSystemVersionId,	Connection con, boolean useConnection) {
		final HashMap<Integer, List<DBColumn>> columnMap = new HashMap<Integer, List<DBColumn>>();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			final Calendar cal = Calendar.getInstance();
			DBColumn column;
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.util.modules.systemmanager.environment.metadata.loadcolumns");
			pstmt.setInt(1, versionId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				final String columnName = rs.getString("COLUMN_NAME");
				// A new list is created the first time an STM_ID appears; putting the same list
				// back on later rows leaves the map unchanged.
				List<DBColumn> columnList = columnMap.get(rs.getInt("STM_ID"));
				if (columnList == null) {
					columnList = new ArrayList<DBColumn>();
				}
				columnMap.put(rs.getInt("STM_ID"), columnList);
				column = new DBColumn(columnName);
				column.setReferenceId(rs.getString("COLUMN_REF_ID"));
				column.setDeclarationPath(rs.getString("DECLARATION_PATH"));
				column.setSTCMId(rs.getInt("STCM_ID"));
				column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
				column.setColumnClass(rs.getString("COLUMN_CLASS"));
				column.setDatatype(rs.getString("COL_DATATYPE"));
				column.setLength(rs.getString("COL_LENGTH"));
				column.setStorageType(rs.getString("STORAGE_TYPE"));
				column.setPrecision(rs.getString("COL_PRECISION"));
				column.setScale(rs.getString("COL_SCALE"));
				column.setSDIClassificationId(rs.getInt("SDI_CLASS_ID"));
				column.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				column.setDataDomain(rs.getString("COL_DATA_DOMAIN"));
				column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
				column.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
				column.setDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
				column.setETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
				column.setDefinition(rs.getString("COL_DEF"));
				column.setMinimumValue(rs.getString("MIN_VALUE"));
				column.setMaximumValue(rs.getString("MAX_VALUE"));
				column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
				column.setCreatedBy(rs.getString("CREATED_BY"));
				cal.setTime(DateFormatUtil.getDateObjectFromDBDefaultDateString(rs.getString("CREATED_DATETIME")));
				column.setCreatedDatetime(cal);
				column.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				cal.setTime(DateFormatUtil.getDateObjectFromDBDefaultDateString(rs.getString("LAST_MODIFIED_DATE_TIME")));
				column.setLastModifiedDatetime(cal);
				column.setExpandedLogicalName(rs.getString("EXPANDED_LOGICAL_NAME"));
				column.setElnExpanded(rs.getInt("EXPAND_ELN") == 0);
				column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
				column.setBusinessKeyFlag(rs.getString("BUSINESS_KEY_FLAG"));
				column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
				column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
				column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
				column.setNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
				column.setSdiFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
				column.setIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
				column.setUsedInGapAnalysis(rs.getString("USED_IN_GAP_ANALYSIS"));
				column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
				column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
				column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
				column.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("VALID")));
				column.setInsertOrder(rs.getInt("INSERT_ORDER"));
				column.setMetadataSource(rs.getString("METADATA_SOURCE"));
				column.setUserDefined1(rs.getString("USER_DEFINATION1"));
				column.setUserDefined2(rs.getString("USER_DEFINATION2"));
				column.setUserDefined3(rs.getString("USER_DEFINATION3"));
				column.setUserDefined4(rs.getString("USER_DEFINATION4"));
				column.setUserDefined5(rs.getString("USER_DEFINATION5"));
				column.setUserDefined6(rs.getString("USER_DEFINATION6"));
				column.setUserDefined7(rs.getString("USER_DEFINATION7"));
				column.setUserDefined8(rs.getString("USER_DEFINATION8"));
				column.setUserDefined9(rs.getString("USER_DEFINATION9"));
				column.setUserDefined10(rs.getString("USER_DEFINATION10"));
				columnList.add(column);
			}
		} catch (final Exception ex) {
			logger.error("Exception Occured in loadEnvironment method", ex);
		} finally {
			ADSConnectionPool.release(rs, pstmt);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return columnMap;
	}

	/**
	 * Loads SDI classifications for one object type, grouped by OBJECT_ID. Only the environment,
	 * table and column type ids select a query; any other id returns an empty map at once, and
	 * finally still releases a connection this method borrowed. The type id binds parameter 1 and
	 * environmentId binds parameter 2. Each row adds its name and description to its object's
	 * list.
	 */
	public static HashMap<Integer, List<SDIClassification>> loadSdiByObjectTypeId(int environmentId, int objectTypeId, Connection con, boolean useConnection) {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		HashMap<Integer, List<SDIClassification>> tableSdiMap = new HashMap<Integer, List<SDIClassification>>();
		SDIClassification sdiClass;
		List<SDIClassification> sdiClassList;
		try {
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			String query="";
			// The int type id is compared as text against the string constants of AMMObjectTypes.
			if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(String.valueOf(objectTypeId))) {
				query = "com.brivonix.util.modules.systemmanager.environment.metadata.loadenvsdi";
			} else if (AMMObjectTypes.SM_TABLE_ID.equals(String.valueOf(objectTypeId))) {
				query = "com.brivonix.util.modules.systemmanager.environment.metadata.loadtablessdi";
			} else if (AMMObjectTypes.SM_COLUMN_ID.equals(String.valueOf(objectTypeId))) {
				query = "com.brivonix.util.modules.systemmanager.environment.metadata.loadcolumnssdi";
			} else {
				return tableSdiMap;
			}

			pstmt = SqlStatementFactory.prepareStatement(con, query);
			pstmt.setInt(1, objectTypeId);
			pstmt.setInt(2, environmentId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				sdiClassList = new ArrayList<SDIClassification>();
				sdiClass = new SDIClassification();
				sdiClass.setName(rs.getString("SDI_CLASS_NAME"));
				sdiClass.setDescription(rs.getString("SDI_DESCRIPTION"));
				int tab_stm_id = rs.getInt("OBJECT_ID");
				// The first row for an OBJECT_ID stores a fresh one-element list, and later rows
				// append to that same list, so the order follows the query.
				if (!tableSdiMap.containsKey(tab_stm_id)) {
					sdiClassList.add(sdiClass);
					tableSdiMap.put(tab_stm_id, sdiClassList);
				}else {
					sdiClassList = tableSdiMap.get(tab_stm_id);
					sdiClassList.add(sdiClass);
					tableSdiMap.put(tab_stm_id, sdiClassList);
				}
			}
		} catch (final Exception ex) {
			logger.error("Exception Occured in loadColumnSdi method", ex);
		} finally {
			ADSConnectionPool.release(rs, pstmt);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return tableSdiMap;
	}

	/**
	 * Attaches each table's column list from columnMap by STM_ID, through addColumnByReferenceId
	 * when tables were keyed by reference id and addColumn otherwise. Tables with no entry in
	 * columnMap keep no columns.
	 */
	private static void addColumnsToTables(final HashMap<Integer, DBTable> tableMap, final HashMap<Integer, List<DBColumn>> columnMap, final boolean isSystemVersionId) {
		for (final Map.Entry<Integer, DBTable> me : tableMap.entrySet()) {
			DBTable table = me.getValue();
			if (table != null) {
				final List<DBColumn> columns = columnMap.get(me.getKey());
				if (columns != null) {
					if (isSystemVersionId) {
						for (final DBColumn column : columns) {
							table.addColumnByReferenceId(column);
						}
					} else {
						for (final DBColumn column : columns) {
							table.addColumn(column);
						}
					}
				}
			}
		}
	}

	/**
	 * For each table, finds the columns whose STCM_ID appears as a key in the SDI map, which the
	 * column SDI query keys by OBJECT_ID. Each such column then receives its classification list.
	 * The ids are collected first and applied in a second loop, with each column fetched again by
	 * its key in the table's column map.
	 */
	private static void attachSdiClassifications(	HashMap<Integer, DBTable> environmentMap, HashMap<Integer, List<SDIClassification>> tableSdiMap) {
		for (Map.Entry<Integer, DBTable> me : environmentMap.entrySet()) {
			DBTable table = me.getValue();
			if (table != null) {
					Map<String, DBColumn> columnMap = table.getColumnMap();
					HashMap<Integer, String> tabIdTabMap = new HashMap<Integer, String>();
					columnMap.forEach((colId, Col) -> {
						if (tableSdiMap.containsKey(Col.getSTCMId())) {
							tabIdTabMap.put(Col.getSTCMId(), colId);
						}
					});
					if (!tabIdTabMap.isEmpty()) {
						for (Map.Entry<Integer, String> ref : tabIdTabMap.entrySet()) {
							table.getColumn(	ref.getValue()).setSdiClassifications(tableSdiMap.get(ref.getKey()));
						}
					}
				}
		}
	}
	/**
	 * Loads an environment filtered by system, environment name and sce_id, copying SCE_ID onto
	 * the environment from every row. It follows the same table-and-column row pattern as the
	 * load-option overload. Unlike that overload, it parses dates with the format without
	 * milliseconds and reads neither user-defined fields nor ELN flags.
	 */
	public static DBEnvironment loadEnvironment(final int systemId, final String environmentName, final String sce_id) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		DBEnvironment environment = new DBEnvironment(environmentName);
		final Calendar cal = Calendar.getInstance();
		// This format must match how the keyed query returns date strings; a mismatch makes parse
		// throw and stops loading with a partial environment.
		final SimpleDateFormat sdf = new SimpleDateFormat(DateFormatUtil.getDefaultDBDateformatWithoutMillisec(), Locale.ENGLISH);
		DBTable table;
		DBColumn column;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con,"com.brivonix.mappingmanager.modules.systemmanager.environment.metadatabystatus");
			pstmt.setInt(1, systemId);
			pstmt.setString(2, environmentName);
			pstmt.setString(3, sce_id);

			rs = pstmt.executeQuery();
			while (rs.next()) {
				environment.setEnvironmentType(DBEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
				environment.setEnvironmentId(rs.getInt("SCE_ID"));
				final String tableName = rs.getString("TABLE_NAME");
				final String declarationPath = rs.getString("DECLARATION_PATH");
				final String schemaName = DBTable.parseSchemaName(tableName);
				DBSchema schema = environment.getSchema(schemaName);
				if (schema == null) {
					schema = new DBSchema();
					schema.setSchemaName(schemaName);
					environment.addSchema(schema);
				}
				final DBTable.TableType tableType = DBTable.TableType.valueOf(rs.getString("TYPE"));
				table = schema.getTable(tableType, declarationPath);
				if (table == null) {
					table = new DBTable(tableName);
					table.setDeclarationPath(declarationPath);
					table.setTableType(tableType);
					schema.addTable(table);
				}
				table.setSTMId(rs.getInt("STM_ID"));
				table.setTableType(tableType);
				table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				table.setTableComments(rs.getString("TABLE_COMMENTS"));
				table.setTableClass(rs.getString("TABLE_CLASS"));
				table.setTableDefinition(rs.getString("TABLE_DEF"));
				final boolean tableValid = ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID"));
				table.setValid(tableValid);
				table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				table.setExpandedLogicalName(rs.getString("TABLE_EXPANDED_LOGICAL_NAME"));
				table.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
				table.setMetadataSource(rs.getString("TABLE_METADATA_SOURCE"));
				table.setCreatedBy(rs.getString("TAB_CREATED_BY"));
				table.setLastModifiedBy(rs.getString("TAB_LAST_MODIFIED_BY"));
				cal.setTime(sdf.parse(rs.getString("TAB_CREATED_DATETIME")));
				table.setCreatedDateTime(cal);
				cal.setTime(sdf.parse(rs.getString("TAB_LAST_MODIFIED_DATE_TIME")));
				table.setLastModifiedDateTime(cal);

				final String columnName = rs.getString("COLUMN_NAME");
				if (columnName != null) {
					column = table.getColumn(columnName);
					if (column == null) {
						column = new DBColumn(columnName);
						table.addColumn(column);
					}
					column.setSTCMId(rs.getInt("STCM_ID"));
					column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
					column.setColumnClass(rs.getString("COLUMN_CLASS"));
					column.setDatatype(rs.getString("COL_DATATYPE"));
					column.setLength(rs.getString("COL_LENGTH"));
					column.setPrecision(rs.getString("COL_PRECISION"));
					column.setScale(rs.getString("COL_SCALE"));
					column.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
					column.setDataDomain(rs.getString("COL_DATA_DOMAIN"));
					column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
					column.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
					column.setDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
					column.setETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
					column.setDefinition(rs.getString("COL_DEF"));
					column.setMinimumValue(rs.getString("MIN_VALUE"));
					column.setMaximumValue(rs.getString("MAX_VALUE"));
					column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
					column.setCreatedBy(rs.getString("CREATED_BY"));
					cal.setTime(sdf.parse(rs.getString("CREATED_DATETIME")));
					column.setCreatedDatetime(cal);
					column.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					cal.setTime(sdf.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
					column.setLastModifiedDatetime(cal);
					column.setExpandedLogicalName(rs.getString("COLUMN_EXPANDED_LOGICAL_NAME"));
					column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
					column.setBusinessKeyFlag(rs.getString("BUSINESS_KEY_FLAG"));
					column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
					column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
					column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
					column.setNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
					column.setSdiFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
					column.setIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
					column.setUsedInGapAnalysis(rs.getString("COL_USED_IN_GAP"));
					column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
					column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
					column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
					column.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
					column.setInsertOrder(rs.getInt("INSERT_ORDER"));
					column.setMetadataSource(rs.getString("COLUMN_METADATA_SOURCE"));
				}
			}
		} catch (final Exception ex) {
			logger.error("Exception Occured in loadEnvironment method", ex);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return environment;
	}

/**
 * Loads environment metadata like the load-option overload, but keys tables by TABLE_REF_ID and
 * columns by COLUMN_REF_ID. Objects with equal names and different reference ids therefore stay
 * apart. It also copies SCE_ID onto the environment and reads the table's gap-analysis flag. Any
 * load option other than the three cases leaves pstmt null and yields an empty environment.
 */
public static DBEnvironment loadEnvironmentByReferenceId(final int systemId, final String environmentName, final APIConstants.LoadOptions loadOptions) {
	Connection con = null;
	PreparedStatement pstmt = null;
	ResultSet rs = null;

	DBEnvironment environment = new DBEnvironment(environmentName);
	final Calendar cal = Calendar.getInstance();
	final SimpleDateFormat sdf = new SimpleDateFormat(DateFormatUtil.getDefaultDBDateformat(), Locale.ENGLISH);
	DBTable table;
	DBColumn column;
	try {
		con = ADSConnectionPool.getConnection();
		switch (loadOptions) {
		case BOTH:
			pstmt = SqlStatementFactory.prepareStatement(con,"com.brivonix.mappingmanager.modules.systemmanager.environment.metadata.referenceid");
			break;
		case VALID:
			pstmt = SqlStatementFactory.prepareStatement(con,"com.brivonix.mappingmanager.modules.systemmanager.environment.metadata.referenceid.valid");
			break;
		case INVALID:
			pstmt = SqlStatementFactory.prepareStatement(con,"com.brivonix.mappingmanager.modules.systemmanager.environment.metadata.referenceid.invalid");
			break;
		default:
			break;
		}
		pstmt.setInt(1, systemId);
		pstmt.setString(2, environmentName);
		rs = pstmt.executeQuery();
		while (rs.next()) {
			environment.setEnvironmentType(DBEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
			environment.setEnvironmentId(rs.getInt("SCE_ID"));
			final String tableName = rs.getString("TABLE_NAME");
			final String declarationPath = rs.getString("DECLARATION_PATH");
			final String schemaName = DBTable.parseSchemaName(tableName);
			DBSchema schema = environment.getSchema(schemaName);
			if (schema == null) {
				schema = new DBSchema();
				schema.setSchemaName(schemaName);
				environment.addSchema(schema);
			}
			final String tableRefId = rs.getString("TABLE_REF_ID");
			final DBTable.TableType tableType = DBTable.TableType.valueOf(rs.getString("TYPE"));
			table = schema.getTable(tableType, tableRefId);
			if (table == null) {
				table = new DBTable(tableName);
				table.setDeclarationPath(declarationPath);
				table.setReferenceId(rs.getString("TABLE_REF_ID"));
				table.setTableType(tableType);
				schema.addTableByReferenceId(table);
			}
			table.setSTMId(rs.getInt("STM_ID"));
			table.setTableType(tableType);
			table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
			table.setTableComments(rs.getString("TABLE_COMMENTS"));
			table.setTableClass(rs.getString("TABLE_CLASS"));
			table.setTableDefinition(rs.getString("TABLE_DEF"));
			table.setUsedInGapAnalysis(rs.getString("TAB_USED_IN_GAP"));
			final boolean tableValid = ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID"));
			table.setValid(tableValid);
			table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
			table.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
			table.setMetadataSource(rs.getString("TABLE_METADATA_SOURCE"));
			table.setUserDefined1(rs.getString("USER_DEFINED1"));
			table.setUserDefined2(rs.getString("USER_DEFINED2"));
			table.setUserDefined3(rs.getString("USER_DEFINED3"));
			table.setUserDefined4(rs.getString("USER_DEFINED4"));
			table.setUserDefined5(rs.getString("USER_DEFINED5"));
			table.setUserDefined6(rs.getString("USER_DEFINED6"));
			table.setUserDefined7(rs.getString("USER_DEFINED7"));
			table.setUserDefined8(rs.getString("USER_DEFINED8"));
			table.setUserDefined9(rs.getString("USER_DEFINED9"));
			table.setUserDefined10(rs.getString("USER_DEFINED10"));
			table.setExpandedLogicalName(rs.getString("TABLE_EXPANDED_LOGICAL_NAME"));
			table.setElnExpanded(rs.getInt("TABLE_EXPAND_ELN") == 0);

			final String columnName = rs.getString("COLUMN_NAME");
			final String reference = rs.getString("COLUMN_REF_ID");
			if (columnName != null) {
				// Columns are fetched by reference id, matching how addColumnByReferenceId
				// registers them below.
				column = table.getColumn(reference);
				if (column == null) {
					column = new DBColumn(columnName);
					column.setReferenceId(rs.getString("COLUMN_REF_ID"));
					table.addColumnByReferenceId(column);
				}
				column.setSTCMId(rs.getInt("STCM_ID"));
				column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
				column.setColumnClass(rs.getString("COLUMN_CLASS"));
				column.setDatatype(rs.getString("COL_DATATYPE"));
				column.setStorageType(rs.getString("STORAGE_TYPE"));
				column.setLength(rs.getString("COL_LENGTH"));
				column.setPrecision(rs.getString("COL_PRECISION"));
				column.setScale(rs.getString("COL_SCALE"));
				column.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				column.setDataDomain(rs.getString("COL_DATA_DOMAIN"));
				column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
				column.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
				column.setDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
				column.setETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
				column.setDefinition(rs.getString("COL_DEF"));
				column.setMinimumValue(rs.getString("MIN_VALUE"));
				column.setMaximumValue(rs.getString("MAX_VALUE"));
				column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
				column.setCreatedBy(rs.getString("CREATED_BY"));
				cal.setTime(sdf.parse(rs.getString("CREATED_DATETIME")));
				column.setCreatedDatetime(cal);
				column.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				cal.setTime(sdf.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
				column.setLastModifiedDatetime(cal);
				column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
				column.setBusinessKeyFlag(rs.getString("BUSINESS_KEY_FLAG"));
				column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
				column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
				column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
				column.setNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
				column.setSdiFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
				column.setIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
				column.setUsedInGapAnalysis(rs.getString("COL_USED_IN_GAP"));
				column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
				column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
				column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
				column.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
				column.setInsertOrder(rs.getInt("INSERT_ORDER"));
				column.setMetadataSource(rs.getString("COLUMN_METADATA_SOURCE"));
				column.setExpandedLogicalName(rs.getString("COLUMN_EXPANDED_LOGICAL_NAME"));
				column.setElnExpanded(rs.getInt("COLUMN_EXPAND_ELN") == 0);
				column.setUserDefined1(rs.getString("USER_DEFINATION1"));
				column.setUserDefined2(rs.getString("USER_DEFINATION2"));
				column.setUserDefined3(rs.getString("USER_DEFINATION3"));
				column.setUserDefined4(rs.getString("USER_DEFINATION4"));
				column.setUserDefined5(rs.getString("USER_DEFINATION5"));
				column.setUserDefined6(rs.getString("USER_DEFINATION6"));
				column.setUserDefined7(rs.getString("USER_DEFINATION7"));
				column.setUserDefined8(rs.getString("USER_DEFINATION8"));
				column.setUserDefined9(rs.getString("USER_DEFINATION9"));
				column.setUserDefined10(rs.getString("USER_DEFINATION10"));
			}
		}
	} catch (final Exception ex) {
		logger.error("Exception Occured in loadEnvironment method", ex);
	} finally {
		ADSConnectionPool.release(rs, pstmt, con);
	}
	return environment;
}

/**
 * Calls the stored procedure keyed deletekeyvaluesbyprocObjIdandObjTypeId with the object ids as
 * one string and then the object type id. The ids are passed as given, so their format must be
 * what the procedure expects. Only SQLException is caught and logged.
 */
public static void deleteKeyValues(final int objTypeId, final String objIds) {
	Connection con = null;
	CallableStatement stmt = null;

	try {
		con = ADSConnectionPool.getConnection();
		final String strQuery = "com.ads.keyvalue.deletekeyvaluesbyprocObjIdandObjTypeId";
		stmt = SqlStatementFactory.prepareCall(con, strQuery);
		stmt.setString(1, objIds);
		stmt.setInt(2, objTypeId);
		stmt.execute();

	} catch (SQLException sqlx) {
		logger.error("Exception Occured in deleteKeyValues method objectTypeId= " + ApplicationUtil.replaceCLRFString(String.valueOf(objTypeId)) + " objectIds= " + ApplicationUtil.replaceCLRFString(objIds), sqlx);
	} finally {
		ADSConnectionPool.release(null, stmt, con);
	}
}

	/**
	 * Deletes key values for several objects of one type. Each id is quoted and the ids are
	 * comma-joined into one string, so [7, 9] becomes '7','9', which is bound as parameter 2
	 * beside the type id as parameter 1.
	 */
	public static void deleteMultipleKeyValues(final int objTypeId,	final List<String> objIds) {
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			StringBuilder objIDs = new StringBuilder();
			for (Object object : objIds) {
				objIDs.append("\'"+object+"',");
			}
			// An empty list makes substring(0, -1) throw, so nothing is deleted and the error is
			// logged.
			String str = objIDs.substring(0,objIDs.length()-1);
			pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.util.databaseutildao.dltkeyvalwhrobjtypiidobjidin");
			pstmt.setInt(1, objTypeId);
			pstmt.setString(2,str);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			logger.error("Exception Occured in deleteMultipleKeyValues method objectTypeId= " + objTypeId + " objectIds= " + objIds, ex);
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
	}

	/**
	 * Deletes key values of one object type for the valid tables or columns of an active
	 * environment. The %OBJECTIDS% marker in the shared delete text is replaced by the text of the
	 * valid-table or valid-column id query. The combined statement then binds sysId, envName and
	 * objTypeId in that order. The connection is borrowed and released here only when
	 * useConnection is false or con is null.
	 */
	public static void deleteEnvironmentKeyValues(	final int objTypeId, final String sysId, final String envName, final boolean isTable,	Connection con,	boolean useConnection)
	{
		PreparedStatement pstmt = null;
		try {
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			String strQuery = SqlStatementFactory.getQuery("com.ads.sm.deletekeyvaluebyobjecttypeobjectid");
			if (isTable) {
				strQuery = strQuery.replace("%OBJECTIDS%",SqlStatementFactory.getQuery("com.ads.sm.databaseutildao.getactiveenvvalidtableids"));
			}else {
				strQuery = strQuery.replace("%OBJECTIDS%",SqlStatementFactory.getQuery("com.ads.sm.databaseutildao.getactiveenvvalidcolumnids"));
			}
			pstmt = con.prepareStatement(strQuery);
			pstmt.setString(1, sysId);
			pstmt.setString(2,envName);
			pstmt.setInt(3, objTypeId);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			logger.error("Exception Occured in deleteMultipleKeyValues method objectTypeId= " + objTypeId, ex);
		} finally {
			ADSConnectionPool.release(pstmt);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
	}

	/**
	 * Follows the same pattern for the invalid tables or columns of an environment, choosing
	 * between them by comparing objTypeId with SM_TABLE_ID. Any other value uses the
	 * invalid-column query. Binds envId, then objTypeId.
	 */
	public static void deleteInvalidEnvironmentKeyValues(final String objTypeId, final int envId, Connection con, boolean useConnection) {
		PreparedStatement pstmt = null;
		try {
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			String strQuery = SqlStatementFactory.getQuery("com.ads.sm.deletekeyvaluebyobjecttypeobjectid");
			if ((""+objTypeId).equals(AMMObjectTypes.SM_TABLE_ID)) {
				strQuery = strQuery.replace("%OBJECTIDS%",SqlStatementFactory.getQuery("com.ads.sm.databaseutildao.getactiveenvinvalidtableids"));
			}else {
				strQuery = strQuery.replace("%OBJECTIDS%",SqlStatementFactory.getQuery("com.ads.sm.databaseutildao.getactiveenvinvalidcolumnids"));
			}
			pstmt = con.prepareStatement(strQuery);
			pstmt.setInt(1, envId);
			pstmt.setString(2,objTypeId);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			logger.error("Exception Occured in deleteMultipleKeyValues method objectTypeId= " + objTypeId, ex);
		} finally {
			ADSConnectionPool.release(pstmt);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
	}

	/**
	 * Returns the row and column preferences of the mapping specifications of a user
	 * @param userId
	 * @param pref
	 * @return
	 */
	public Map getMapRowColumnPreference(final String userId, final String pref) {

		// Reads the row and column preferences of a user's mapping specifications into a map with
		// two entries. rowsSpec maps a mapping id to its row preference, and colSpec maps a
		// mapping id to a map of column ids to preferences. Ids come from fixed positions after
		// splitting each key on underscores, so an underscore inside pref or userId shifts them.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Map mapColPref = new HashMap();
		Map mapRow = new HashMap();
		Map mapCol = new HashMap();
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con, "com.ads.sm.databaseutildao.getmaprowpreference");
			pstmt.setString(1, pref + "_" + userId + "%_ROW");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// Part 4 is taken as the mapping id, so a key A_B_C_D_42_ROW yields 42; a key with
				// fewer than five parts throws, and the catch block keeps what was read.
				String[] strPrefs = rs.getString("USER_ID").split("_");
				mapRow.put(strPrefs[4], rs.getString("COLUMN_PREFERENCES"));
			}
			ADSConnectionPool.release(rs, pstmt);
			pstmt = SqlStatementFactory.prepareStatement(con, "com.ads.sm.databaseutildao.getmapcolpreference");
			pstmt.setString(1, pref + "_" + userId + "%_COL%");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				String[] strPrefs = rs.getString("USER_ID").split("_");
				Map mapColPrefList = new HashMap();
				// Column keys also use part 6, so A_B_C_D_42_COL_3 puts 3 under mapping 42; the
				// inner map is created for a mapping's first column and reused for later ones.
				if(mapCol.get(strPrefs[4]) != null) {
					((Map)mapCol.get(strPrefs[4])).put(strPrefs[6], rs.getString("COLUMN_PREFERENCES"));
				}else {
					mapColPrefList.put(strPrefs[6], rs.getString("COLUMN_PREFERENCES"));
					mapCol.put(strPrefs[4], mapColPrefList);
				}
			}
		} catch (Exception e) {
			logger.error("Error occured while getting row column preference in getMapRowColumnPreference", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		// Both maps are added after the finally block, so both keys are present even when a query
		// fails.
		mapColPref.put("rowsSpec", mapRow);
		mapColPref.put("colSpec", mapCol);
		return mapColPref;
	}

	@SneakyThrows
	public static void deleteMapSpecKeyValueByMapId(final String mapSpecIds, final String propertyName) {
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.util.databaseutildao.deleteMapSpecKeyValueByMapId");
			pstmt.setString(1, mapSpecIds);
			pstmt.setString(2, propertyName);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception Occured during Method deleteMapSpecKeyValueByMapId ", e);
			throw new DaoException("Exception Occured during Method deleteMapSpecKeyValueByMapId ");
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
	}

	/**
	 * Returns one page of target table, system and environment names as maps keyed by column name.
	 * numRowsPerPage is bound as parameter 1 and pageScrollbarPos as parameter 2, both as strings.
	 * An SQLException yields an empty list, dropping any rows already read.
	 */
	public List getTargetTableDetails(final String pageScrollbarPos, final String numRowsPerPage) {
		Map recordsMap = null;
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con,
					"com.brivonix.util.DatabaseUtilDAO.selecttgttabledetails");
			pstmt.setString(1, numRowsPerPage);
			pstmt.setString(2, pageScrollbarPos);
			rs = pstmt.executeQuery();
			final List recordsList = new ArrayList();
			while (rs.next()) {
				recordsMap = new HashMap();
				recordsMap.put("tgt_table_name", rs.getString("tgt_table_name"));
				recordsMap.put("tgt_system_name", rs.getString("tgt_system_name"));
				recordsMap.put("tgt_system_environment_name", rs.getString("tgt_system_environment_name"));
				recordsList.add(recordsMap);
			}
			return recordsList;
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getTargetTableDetails ", e);
			return new ArrayList();
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
	}
	/**
	 * Source-side counterpart of getTargetTableDetails, with the same parameter order and the same
	 * empty list on failure.
	 */
	public List getSourceTableDetails(final String pageScrollbarPos, final String numRowsPerPage) {
		Map recordsMap = null;
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con,
					"com.brivonix.util.DatabaseUtilDAO.selectsrctabledetails");
			pstmt.setString(1, numRowsPerPage);
			pstmt.setString(2, pageScrollbarPos);
			rs = pstmt.executeQuery();
			final List recordsList = new ArrayList();
			while (rs.next()) {
				recordsMap = new HashMap();
				recordsMap.put("src_table_name", rs.getString("src_table_name"));
				recordsMap.put("src_system_name", rs.getString("src_system_name"));
				recordsMap.put("src_system_environment_name", rs.getString("src_system_environment_name"));
				recordsList.add(recordsMap);
			}
			return recordsList;
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getSourceTableDetails ", e);
			return new ArrayList();
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
	}

	/**
	 * Builds a UserVo per user in three passes on one connection. The first pass reads the user
	 * fields, the second the role names of each user, and the third the project names of each
	 * user. The second and third passes each reuse one prepared statement and rebind its parameter
	 * per user. An SQLException in any pass returns an empty list, even when earlier passes
	 * succeeded.
	 */
	public List getUserDetails() {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		final List list = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con,
					"com.brivonix.util.DatabaseUtilDAO.selectuserdetails");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				final UserVo userVo = new UserVo();
				final String userId = rs.getString("USER_ID");
				final String userFullName = rs.getString("USER_FULL_NAME");
				final String userEmailAddress = rs.getString("USER_EMAIL_ADDR");
				final String userTel = rs.getString("USER_TEL");
				final String userMobile = rs.getString("USER_MOBILE");
				final String userAlternateTel = rs.getString("USER_ALTERNATE_TEL");
				final String roleId = rs.getString("DEFAULT_ROLE");
				final String userPassword = rs.getString("USER_PASSWORD");
				final String userCompanyTitle = rs.getString("USER_COMPANY_TITLE");
				final String userCompany = rs.getString("USER_COMPANY");
				final String userReportsToMgrName = rs.getString("USER_REPORTS_TO_MGR_NAME");
				final String createdBy = rs.getString("CREATED_BY");
				final Timestamp createdDateTime1 = rs.getTimestamp("CREATED_DATETIME");
				final Timestamp lastModifiedDate1 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				final String createdDateTime = CommonDao.formatTimestamp(createdDateTime1);
				final String lastModifiedDate = CommonDao.formatTimestamp(lastModifiedDate1);
				final String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				final String userReadOnly = rs.getString("USER_READ_ONLY");
				final String landedModule = rs.getString("LANDED_MODULE");
				final String strTheme = rs.getString("USER_THEME");
				final String strType = rs.getString("USER_TYPE");
				userVo.setUserId(userId);
				userVo.setUserSecretCode(userPassword);
				userVo.setUserFullName(userFullName);
				userVo.setUserTel(userTel);
				userVo.setUserMobile(userMobile);
				userVo.setUserAlternateTel(userAlternateTel);
				userVo.setUserCompany(userCompany);
				userVo.setUserEmailAddr(userEmailAddress);
				userVo.setUserReportsToMgrName(userReportsToMgrName);
				userVo.setLastModifiedBy(lastModifiedBy);
				userVo.setCreatedDatetime(createdDateTime);
				userVo.setLastModifiedDateTime(lastModifiedDate);
				userVo.setCreatedBy(createdBy);
				userVo.setUserCompanyTitle(userCompanyTitle);
				userVo.setRoleId(roleId);
				userVo.setRadio(userReadOnly);
				userVo.setLanguage(rs.getString("USER_LANGUAGE"));
				// A null landing module becomes an empty string and a null theme becomes the
				// built-in default theme name, while a present theme is trimmed.
				userVo.setLandingModule((landedModule == null) ? "" : landedModule);
				userVo.setUserTheme((strTheme != null) ? strTheme.trim() : "dallelor_skin_zalnorex");
				userVo.setUserType(strType);
				list.add(userVo);
			}
			ADSConnectionPool.release(rs, pstmt);
			pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.util.DatabaseUtilDAO.selectuserroledetails");
			for (int i = 0; i < list.size(); i++) {
				final UserVo userVo = (UserVo) list.get(i);
				pstmt.setString(1, userVo.getUserId());
				rs = pstmt.executeQuery();
				final List roles = new ArrayList();
				while (rs.next()) {
					roles.add(rs.getString("ROLE_NAME"));
				}
				userVo.setRolesArr((String[]) roles.toArray(new String[roles.size()]));
				ADSConnectionPool.release(rs);
			}
			ADSConnectionPool.release(pstmt);
			pstmt = SqlStatementFactory.prepareStatement(con,	"com.brivonix.util.DatabaseUtilDAO.selectuserprojectdetails");
			for (int i = 0; i < list.size(); i++) {
				final UserVo userVo = (UserVo) list.get(i);
				pstmt.setString(1, userVo.getUserId());
				rs = pstmt.executeQuery();
				final List projectNameList = new ArrayList();
				while (rs.next()) {
					projectNameList.add(rs.getString("PROJ_NAME"));
				}
				userVo.setProjectNames(projectNameList);
				ADSConnectionPool.release(rs);
				// Setting rs to null after release keeps the finally block from releasing the last
				// result set a second time.
				rs = null;
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getUserDetails ", e);
			return new ArrayList();
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return list;
	}

	/**
	 * Maps each subject row to a SubjectVo, formatting both timestamps with
	 * CommonDao.formatTimestamp; an SQLException returns an empty list.
	 */
	public List getSubjectDetails() {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		final List subjectList = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con,
					"com.brivonix.util.DatabaseUtilDAO.selectsubjectdetails");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				final SubjectVo subVo = new SubjectVo();
				subVo.setCreatedBy(rs.getString("CREATED_BY"));
				final Timestamp createdDateTime = rs.getTimestamp("CREATED_DATE_TIME");
				final Timestamp lastModifiedDateTime = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				final String createDateTime = CommonDao.formatTimestamp(createdDateTime);
				final String updateDateTime = CommonDao.formatTimestamp(lastModifiedDateTime);
				subVo.setCreateDateTime(createDateTime);
				subVo.setLastUpdateDateTime(updateDateTime);
				subVo.setLastUpdatedBy(rs.getString("LAST_MODIFIED_BY"));
				subVo.setSubName(rs.getString("SUBJECT_NAME"));
				subVo.setSubId(rs.getString("SUBJECT_ID"));
				subVo.setProjId(rs.getString("project_id"));
				subVo.setProjName(rs.getString("PROJ_NAME"));
				subVo.setParentPath(rs.getString("path"));
				subjectList.add(subVo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getSubjectDetails ", e);
			return new ArrayList();
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return subjectList;
	}

	/**
	 * Maps each row of the possible-truncation query, with its source and target column lengths
	 * and locations, into a PosibleTruncationVo; an SQLException returns an empty list.
	 */
	public List getPosibleTruncationDetails() {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		final List posibleTruncVo = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con,
					"com.brivonix.util.DatabaseUtilDAO.selectposiblietuncdetails");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				final PosibleTruncationVo posVo = new PosibleTruncationVo();
				posVo.setMapId(rs.getString("MAP_ID"));
				posVo.setMapName(rs.getString("map_name"));
				posVo.setMapVersion(rs.getString("map_spec_version"));
				posVo.setProjectId(rs.getString("proj_id"));
				posVo.setProjectName(rs.getString("PROJ_NAME"));
				posVo.setSrcColLength(rs.getString("src_col_length"));
				posVo.setSrcColName(rs.getString("src_column_name"));
				posVo.setSrcEnvName(rs.getString("src_system_environment_name"));
				posVo.setSrcSysName(rs.getString("src_system_name"));
				posVo.setSrcTableName(rs.getString("src_table_name"));
				posVo.setSubjectId(rs.getString("SUBJECT_ID"));
				posVo.setSubjectPath(rs.getString("SUBJECT_PATH"));
				posVo.setTgtColLength(rs.getString("tgt_col_length"));
				posVo.setTgtColName(rs.getString("tgt_column_name"));
				posVo.setTgtEnvName(rs.getString("tgt_system_environment_name"));
				posVo.setTgtSysName(rs.getString("tgt_system_name"));
				posVo.setTgtTableName(rs.getString("tgt_table_name"));
				posibleTruncVo.add(posVo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getPosibleTruncationDetails ", e);
			return new ArrayList();
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return posibleTruncVo;
	}

	/**
	 * Maps each mapping row, with its project, subject path, version label and formatted
	 * timestamps, into a MappingVo; an SQLException returns an empty list.
	 */
	public List getMappingDetails() {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		final List mappingList = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con,
					"com.brivonix.util.DatabaseUtilDAO.selectmapdetails");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				final MappingVo vo = new MappingVo();
				vo.setProjId(rs.getString("proj_id"));
				vo.setProjName(rs.getString("PROJ_NAME"));
				vo.setSubHeirName(rs.getString("SUBJECT_PATH"));
				vo.setSubjId(rs.getString("SUBJECT_ID"));
				vo.setMapId(rs.getString("map_id"));
				vo.setMappingName(rs.getString("map_name"));
				vo.setVersionLabel(rs.getString("versionlabel"));
				vo.setMappingDesc(rs.getString("map_description"));
				vo.setMappingVersion(rs.getString("map_spec_version"));
				vo.setCreatedBy(rs.getString("created_by"));
				vo.setLastUpdatedBy(rs.getString("last_modified_by"));
				final Timestamp createdDateTime = rs.getTimestamp("created_date_time");
				final Timestamp lastModifiedDateTime = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				final String strTimeFormat = CommonDao.formatTimestamp(createdDateTime);
				final String lastUpDate = CommonDao.formatTimestamp(lastModifiedDateTime);
				vo.setCreateDateTime(strTimeFormat);
				vo.setLastUpdateDateTime(lastUpDate);
				mappingList.add(vo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getMappingDetails ", e);
			return new ArrayList();
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return mappingList;
	}

	/**
	 * Deletes each given key in one batch and reports whether the batch returned any counts. When
	 * every command succeeds, JDBC returns one entry per added key, so a non-empty list gives true
	 * whatever rows were removed, and an empty list gives false.
	 */
	public boolean deleteMatchedKeysFromDB(final ArrayList<String> matchedKeys) {
		Connection con = null;
		PreparedStatement pstmt = null;
		int[] result = null;
		final int length = 0;
		boolean resultData = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con,
					"com.brivonix.util.DatabaseUtilDAO.deletelangpref");
			for (final String key : matchedKeys) {
				pstmt.setString(1, key);
				pstmt.addBatch();
			}
			result = pstmt.executeBatch();
			if (result.length > length) {
				resultData = true;
			} else {
				resultData = false;
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method deleteMatchedKeysFromDB ", e);
			return resultData;
		} finally {
			ADSConnectionPool.releaseQuickConnection(pstmt, con);
		}
		return resultData;
	}
	/**
	 * Returns the same fixed language tag for every user, without reading userId.
	 */
	public String getUserLanguagePreference(final String userId) {
		return "English_en_US";
	}


	/**
	 * Upserts one app preference and reports the outcome in a RequestStatus. requestSuccess is
	 * true when the update changed a row or the fallback insert added one. The status message is
	 * the text true only on the insert path. An SQLException leaves the status at its defaults.
	 */
	public RequestStatus setAppPreferencesJson(final String preferenceName, final String preferenceValue) {
		Connection con = null;
		PreparedStatement pstmt = null;
		int result;
		final RequestStatus reqStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.mappingmanage.dao.settings.updateappprefrences");
			pstmt.setString(1, preferenceValue);
			pstmt.setString(2, preferenceName);
			result = pstmt.executeUpdate();
			if (result == 0) {
				ADSConnectionPool.release(pstmt);
				pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.mappingmanage.dao.settings.insertappprefrences");
				pstmt.setString(1, preferenceName);
				pstmt.setString(2, preferenceValue);
				result = pstmt.executeUpdate();
				if (result > 0) {
					reqStatus.setRequestSuccess(true);
					reqStatus.setStatusMessage("true");
				}
			} else {
				reqStatus.setRequestSuccess(true);
			}
		} catch (SQLException slqx) {
			logger.error("Exception Occured in setAppPreferences method", slqx);
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
		return reqStatus;
	}

	/**
	 * Replaces a set of app preferences by deleting every listed name in one statement, then
	 * inserting each name with the value at the same index in one batch. preferenceValue must be
	 * at least as long as preferenceName, or get throws. Success is set when the batch returns any
	 * counts, and an SQLException leaves it unset.
	 */
	public RequestStatus setAppPreferencesList(final List<String> preferenceName, final List<String> preferenceValue) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuilder prefStr;
		RequestStatus reqStatus = null;
		try {
			reqStatus = new RequestStatus();
			con = ADSConnectionPool.getConnection();
	        String query = "delete from app_preferences where preference_name IN (%PREFNAME%)";
	        prefStr = new StringBuilder();
	        // Builds one ? per name for the IN list and drops the leading comma, so three names
	        // give ,?,?,? and then ?,?,?. An empty list makes substring(1, 0) throw
	        // StringIndexOutOfBoundsException, which is not an SQLException and so reaches the
	        // caller after finally runs.
	        for (int index = 0; index < preferenceName.size(); index++) {
	            prefStr.append(",?");
	        }
	        pstmt = con.prepareStatement(query.replace("%PREFNAME%", prefStr.toString().substring(1, prefStr.toString().length())));
	        for (int index = 0; index < preferenceName.size(); index++) {
	            pstmt.setString(index + 1, preferenceName.get(index));
	        }
	        pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);
			pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.mappingmanage.dao.settings.insertappprefrences");
			for (int index = 0; index < preferenceName.size(); index++) {
				pstmt.setString(1, preferenceName.get(index));
				pstmt.setString(2, preferenceValue.get(index));
				pstmt.addBatch();
			}
			final int[] resultData = pstmt.executeBatch();
			if (resultData.length > 0) {
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("true");
			}
		} catch (SQLException slqx) {
			logger.error("Exception Occured in setAppPreferences method", slqx);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return reqStatus;
	}

	/**
	 * Runs each statement from ApplicationUtil.getConInitializerList on the given connection,
	 * which stays with the caller and is never released here. The first SQLException stops the
	 * loop and is logged, so later initializers do not run.
	 */
	public void init(final Connection con) {
		PreparedStatement pstmt = null;
		final List conProperies = ApplicationUtil.getConInitializerList();
		if (!conProperies.isEmpty()) {
			try {
				for (ListIterator<String> it = conProperies.listIterator(); it.hasNext();) {
					pstmt = con.prepareStatement(it.next());
					pstmt.execute();
					ADSConnectionPool.release(pstmt);
					// Nulling the released statement keeps the finally block from releasing it
					// again when the loop ends normally.
					pstmt = null;
				}
			} catch (final SQLException e) {
				logger.error("Exception Occured in init method : " + e.getMessage(), e);
			} finally {
				ADSConnectionPool.release(pstmt);
			}
		}
	}



	/**
	 * Reads the keyed app preference rows into Properties, using only the text after the last
	 * underscore of each name as the key, so a name ending in _HOST gives HOST. A name without an
	 * underscore is used whole, because lastIndexOf returns -1 and adding 1 gives 0. Names with
	 * the same last part overwrite each other, and the later row wins.
	 */
	public Properties getSMTPEmailProps() {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		final Properties appProperties = new Properties();
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.util.DatabaseUtilDAO.selectfrmapppref");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				final String strPrefName = rs.getString("PREFERENCE_NAME");
				appProperties.put(strPrefName.substring(strPrefName.lastIndexOf('_') + 1, strPrefName.length()), rs.getString("PREFERENCE_VALUE"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getSMTPEmailProps ", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return appProperties;
	}

	/**
	 * getDatabaseTimeZone
	 *
	 * @return String
	 */
	public String getDatabaseTimeZone() {
		// Returns the database time zone from the keyed query. For Oracle the value is used as is.
		// For other databases it is split on single spaces and the third part is used only when
		// there are exactly three parts, so X Y Z gives Z and anything else gives an empty string.
		// No row, or a failure, also gives an empty string.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rsObj = null;
		String dbTimeZone = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con, "com.raldaro.dateutils.getdbtimezone");
			rsObj = pstmt.executeQuery();
			if (rsObj.next()) {
				final String timeZone = rsObj.getString("DB_TIME_ZONE");
				if (DBProperties.DatabaseType.ORACLE.equals(ADSConnectionPool.getDatabaseType())) {
					dbTimeZone = timeZone;
				} else {
					final String[] timeZoneArr = timeZone.split(" ");
					if (timeZoneArr.length == 3) {
						dbTimeZone = timeZoneArr[2];
					} else {
						dbTimeZone = "";
					}
				}
			}
		} catch (Exception ex) {
			logger.error("Exception Occured in getDatabaseTimeZone method" + ex.getMessage(), ex);
		} finally {
			ADSConnectionPool.release(rsObj, pstmt);
			ADSConnectionPool.release(con);
		}
		return dbTimeZone;
	}


	/**
	 * getMetadataAssetSettings
	 *
	 * @return JSONObject
	 */
	public JSONObject getMetadataAssetSettings() {
		// Reads the four system-manager preferences through getAppPreferences on a new instance.
		// Each value is split on backticks into a JSON object with part 0 as color and part 1 as
		// title. The object is stored under the name without _PREFERENCE, so SM_TABLE_PREFERENCE
		// becomes SM_TABLE. A missing preference or a value without a backtick throws, which stops
		// the loop and returns the entries built so far.
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		final JSONObject obj = new JSONObject();
		final DatabaseUtilDAO dao= new DatabaseUtilDAO();
		try {
			final List<String> preNames = Stream.of("SM_SYSTEM_PREFERENCE", "SM_ENVIRONMENT_PREFERENCE",
					"SM_TABLE_PREFERENCE", "SM_COLUMN_PREFERENCE").collect(Collectors.toList());
			final Map<String, String> prefVal = dao.getAppPreferences(preNames);
			for (final String preName : preNames) {
				final String s[] = prefVal.get(preName).split("`");
				final JSONObject jsnObj = new JSONObject();
				jsnObj.put("title", s[1]);
				jsnObj.put("color", s[0]);
				obj.put(preName.replaceAll("_PREFERENCE", ""), jsnObj);
			}
		} catch (Exception ex) {
			logger.error("Error occured while getMetadataAssetSettings()", ex);
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}
		return obj;
	}

/**
 * Returns true only when the keyed query finds a row for the role group and that row's ENABLE
 * column is 1; no row, any other value, or an SQLException gives false.
 */
public static boolean isRoleGroupExistsAndEnabled(final String strRoleGroup){

	final String sql="com.ads.resourcemanager.dao.profiledao.isrolesgroupexistsaspassive";
	boolean isExist=false;
	ResultSet resultSet = null;
	PreparedStatement pstmt = null;
	Connection con = null;
	try {
		con = ADSConnectionPool.getConnection();
		pstmt = SqlStatementFactory.prepareStatement(con,sql);
		pstmt.setString(1, strRoleGroup);
		resultSet = pstmt.executeQuery();
		if (resultSet.next()&& resultSet.getInt("ENABLE")==1) {
			isExist=true;
		}

	} catch (SQLException slqx) {
		logger.error("Error occured while isRoleGroupExistsAndEnabled()", slqx);
	} finally {
		ADSConnectionPool.release(resultSet, pstmt, con);
	}
	return isExist;
}


	/**
	 * Inserts a user preference when user id, name and value are all given
	 * @param userId
	 * @param propName
	 * @param propValue
	 */
	private void insertUserPreference(String userId, String propName, String propValue) {
		// The row key is propName, underscore, userId, the same key getUserPreference reads, so a
		// value inserted here is found there.
		if (userId != null && propName != null && propValue != null) {
			Connection con = null;
			PreparedStatement pstmt = null;
			try {
				con = ADSConnectionPool.getConnection();
				pstmt = SqlStatementFactory.prepareStatement(con,"com.brivonix.dwr.dwrmanager.insertusrpreference");
				pstmt.setString(1, propName + "_" + userId);
				pstmt.setString(2, propValue);
				pstmt.executeUpdate();
			} catch (Exception ex) {
				logger.error("Exception Occured in insertUserPreference mehtod", ex);
			} finally {
				ADSConnectionPool.release(null, pstmt, con);
			}
		}
	}

	/**
	 * Updates a user preference, or deletes it when the new value is empty
	 * @param userId
	 * @param propName
	 * @param colPreference
	 */
	private void updateUserPreference(String userId, String propName, String colPreference) {
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Deleting on a null or blank value means a later getUserPreference sees no row and
			// returns an empty string, which sends the next insertORUpdateUserPreference call down
			// the insert path.
			if (colPreference != null && !colPreference.trim().isEmpty()) {
				pstmt = SqlStatementFactory.prepareStatement(con,"com.brivonix.dwr.dwrmanager.updateusrprefewhrusrid");
				pstmt.setString(1, colPreference);
				pstmt.setString(2, propName + "_" + userId);
			}else {
				pstmt = SqlStatementFactory.prepareStatement(con,"com.brivonix.util.databaseutildao.dltusrprefwhruid");
				pstmt.setString(1, propName + "_" + userId);
			}
			pstmt.executeUpdate();
		} catch (Exception ex) {
			logger.error("Exception Occured in updateUserPreference method", ex);
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
	}

	/**
	 * Binds the pattern %MM_SETTINGS_VERSION_LABEL% and sets both the value and the name on every
	 * app preference it matches, so all matching rows end up with the same name and value.
	 */
	private void updateUserVersionPreference(String prefName, String prefVal,String label) {
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			String propName = "MM_SETTINGS_VERSION_LABEL";
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement("UPDATE APP_PREFERENCES SET PREFERENCE_VALUE = ?, PREFERENCE_NAME = ? WHERE PREFERENCE_NAME like ?");
			pstmt.setString(1, prefVal);
			pstmt.setString(2, label);
			pstmt.setString(3, "%"+propName+"%");
			pstmt.executeUpdate();
		} catch (Exception ex) {
			logger.error("Exception Occured in updateUserVersion method", ex);
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
	}

	/**
	 * Returns the stored password of each system connection environment, keyed by its id
	 * @return map of environment id to password
	 */
	public Map<String, String> getSysConEnvironmentsDetails() {
		// Reads every SCE_ID and its PASSWORD column into a map keyed by the id as text; an
		// SQLException returns the entries read so far.
		Connection con = null;
		PreparedStatement pstmt = null;
		final Map<String, String> prefrenceMap = new HashMap<String, String>();
		try {
			con = ADSConnectionPool.getConnection();
				final String query = "SELECT SCE_ID,PASSWORD FROM SYS_CON_ENVIRONMENTS";
				pstmt = con.prepareStatement(query);
				final ResultSet rsObj = pstmt.executeQuery();
				while (rsObj.next()) {
					prefrenceMap.put(rsObj.getString(1), rsObj.getString(2));
				}
		} catch (SQLException sqlx) {
			logger.error("Error occured while resetColumnOrdering()", sqlx);
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
		return prefrenceMap;
	}

	/**
	 * Binds the object id, object type id and user id in that order and returns the first column
	 * of every row, in query order; an SQLException returns the names read so far.
	 */
	public List<String> getRolesByObjectUserAssinment(final String objectId, final String objectTypeId, final String userId) {
		final List<String> roleNames = new ArrayList<String>();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.util.databaseutildao.getrolesofuserforobjectaccess");
			pstmt.setString(1, objectId);
			pstmt.setString(2, objectTypeId);
			pstmt.setString(3, userId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				roleNames.add(rs.getString(1));
			}
		} catch (SQLException sqlx) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in method getRolesByObjectUserAssinment:  "), sqlx);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return roleNames;
	}

	/**
	 * Resolves a document id to its owning object and absolute path by dispatching on the object
	 * type id to the helper for mappings, projects, test-case documents, systems or object
	 * documents. For test-case and object documents, the type id in the result is replaced by the
	 * one stored on the record. Returns null when the type is none of these, the helper finds
	 * nothing, the object id is empty, or any step throws.
	 */
	public ObjectDocumentVO getDocumentDetails(String DocumentId,String ObjectTypeId) {
		String docObject = "",objectId ="";
		ObjectDocumentVO objDocVo = null;
		try {
			if(AMMObjectTypes.MM_MAPPING_ID.equals(ObjectTypeId)) {
				MappingHelper mapHelper = new MappingHelper();
				MappingManagerForm mappingManagerForm = mapHelper.getMappingDocById(DocumentId);
				if(!Objects.isNull(mappingManagerForm)) {
				docObject =mappingManagerForm.getAttachdoc();
				objectId =mappingManagerForm.getMapId();
				}
			}
			else if(AMMObjectTypes.MM_PROJECT_ID.equals(ObjectTypeId)) {
				ProjectHelper projectHelper = new ProjectHelper();
				ProjectDocumentVo proDocVo=projectHelper.getProjectDocById(DocumentId);
				if(!Objects.isNull(proDocVo)) {
				docObject =proDocVo.getAttachDoc();
				objectId =proDocVo.getProjId();
				}
			}else if(AMMObjectTypes.TCM_TESTCASE_DOC_ID.equals(ObjectTypeId)) {
				 TestCaseHelper testCasesHelper = new TestCaseHelper();
				 TestCasesForm testCasesForm=testCasesHelper.getTestCaseDocById(DocumentId, "");
				 if(!Objects.isNull(testCasesForm)) {
					 docObject =testCasesForm.getAttachDoc();
					 objectId =testCasesForm.getObjectId();
					 ObjectTypeId=testCasesForm.getObjectTypeId();
			 }
			}else if(AMMObjectTypes.SM_SYSTEM_ID.equals(ObjectTypeId)) {
				SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
				SystemDocumentVO documentVO=systemResourceHelper.getSystemDocById(DocumentId);
				if(!Objects.isNull(documentVO)) {
					docObject =documentVO.getProjectDocObject();
					objectId =documentVO.getSysId();
				}
			}
			else if(AMMObjectTypes.OBJECT_DOCUMENT_ID.equals(ObjectTypeId)) {
				ObjectDocumentVO documentVo=DocumentService.getDocument(DocumentId);
				if(!Objects.isNull(documentVo)) {
					docObject =documentVo.getObjectDocObject();
					objectId =documentVo.getObjectId();
					ObjectTypeId=documentVo.getObjectTypeId();
				}
			}
			// A result is built only when an owning object id was found; the path comes from
			// ApplicationUtil.getDocumentAbsolutePath applied to the stored document value.
			if(!StringUtils.isEmpty(objectId)) {
				objDocVo = new ObjectDocumentVO();
				String documentAbsolutePath= ApplicationUtil.getDocumentAbsolutePath(docObject);
				objDocVo.setObjectId(objectId);
				objDocVo.setObjectTypeId(ObjectTypeId);
				objDocVo.setObjectDocumentPath(documentAbsolutePath);
			}
		}catch (Exception e) {
			logger.error( "Exception Occured in getDocumentPath method", e);
		}
		return objDocVo;
	}

}
