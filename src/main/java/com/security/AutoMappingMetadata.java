/*
 * Loads table and column metadata for automatic mapping from the application database and turns
 * each result row into a TableColumnVo. Every public method takes a connection from
 * ADSConnectionPool, prepares a named query through SqlQueryLoader, copies result columns into
 * value objects, and releases its resources in a finally block; only the logger is shared between
 * calls. Callers pass selections either as colon-joined strings or as JSON objects whose keys are
 * colon-joined ids and whose arrays name tables or children. The methods either return a new
 * collection or add entries to a map or list the caller owns, under keys built by joining ids with
 * colons. For XSD and JSON sources, loadXsdOrJsonTablesMetadata walks each selected parent and,
 * when asked, its inner tables, calling the private column loader for each so that every column
 * entry carries an xpath built from a prefix, the hierarchy and the column name.
 */
package com.security;

import com.quarazo.util.XSSUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state. Every method except loadXsdOrJsonTablesMetadata is static, so that one
 * needs an instance while the others are called on the class.
 */
public class AutoMappingMetadata {

	/**
	 * Every method except loadInnerTables logs its caught exception here and swallows it instead
	 * of rethrowing.
	 */
	private static final Logger logger = LogManager.getLogger(AutoMappingMetadata.class);

	@SneakyThrows
	public static Set<TableColumnVo> loadInnerTables(String systemId, String sysEnvName, String tableName, String imDetails,
			String xPath) {
		Connection connection = null;
		PreparedStatement pstm = null;
		ResultSet resultSet = null;
		Set<TableColumnVo> hsInnerTable = new HashSet<>();
		try {
			connection = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanager.dao.automappingdao.getinnertablestomdtree");
			// imDetails is bound twice, to the first and the fifth placeholders, so the named
			// query must keep both in that order.
			pstm.setString(1, imDetails);
			// systemId must be a decimal integer. Anything else throws NumberFormatException,
			// which the SQLException handler below does not catch, though the finally block still
			// releases the connection.
			pstm.setInt(2, Integer.parseInt(systemId));
			pstm.setString(3, sysEnvName);
			pstm.setString(4, tableName);
			pstm.setString(5, imDetails);
			resultSet = pstm.executeQuery();
			while (resultSet.next()) {
				TableColumnVo hmReport = new TableColumnVo();
				hmReport.setSystemId(systemId);
				hmReport.setSysEnvName(sysEnvName);
				hmReport.setTableName(tableName);
				hmReport.setColumnName(resultSet.getString("TABLE_NAME"));
				hmReport.setType(resultSet.getString("TYPE"));
				hmReport.setTableBusinessEntityType(resultSet.getString("BUSINESS_ENTITY_TYPE"));
				// A declaration path is set only when xPath is non-empty and is not the text
				// "undefined" in any case. For xPath "root/order" and child "item" it becomes
				// "root/order/item".
				if (!ApplicationUtil.isNullOrEmpty(xPath) && !"undefined".equalsIgnoreCase(xPath)) {
					hmReport.setDeclarationPath(xPath.concat("/").concat(resultSet.getString("TABLE_NAME")));
				}
				hmReport.setStm_id(resultSet.getString("STM_ID"));

				// The entries are held in a HashSet, so whether equal rows collapse depends on
				// TableColumnVo's equals and hashCode, and the order of the rows is not kept.
				hsInnerTable.add(hmReport);
			}
		} catch (SQLException sqle) {
			// The logged environment name goes through replaceCLRFString, while the rethrown
			// DaoException carries it unchanged and only as a message, so the SQLException's stack
			// trace appears only in this log line.
			logger.error(
					"Exception Occured during Method loadXSDInnerTables " + ApplicationUtil.replaceCLRFString(sysEnvName),
					sqle);
			throw new DaoException("Exception Occured during Method loadXSDInnerTables " + sysEnvName);
		} finally {
			// Runs on success and failure alike, so the pooled connection is returned even when
			// parsing or the query throws.
			ADSConnectionPool.release(resultSet, pstm, connection);
		}
		return hsInnerTable;
	}

	/**
	 * Loads full column metadata for the selected tables and groups it by table. The outer key is
	 * SYSTEM_NAME:SYSTEM_ENV_NAME:TABLE_NAME:DECLARATION_PATH, and the inner map goes from column
	 * name to its value object. Each headerIds entry has the form systemId:xpath. On an
	 * SQLException the method logs it and returns the groups built so far.
	 */
	public static Map<String, Map<String, TableColumnVo>> loadColumnMetadataForAutoMap(ArrayList<String> headerIds) {
		TableColumnVo metadata = null;
		ResultSet resultSet = null;
		Connection connection = null;
		PreparedStatement pstm = null;
		Map<String, Map<String, TableColumnVo>> defaultProperties = new HashMap<>();
		Map<String, TableColumnVo> mapMetaData = null;
		StringBuilder imDetails = new StringBuilder();
		StringBuilder systemIds = new StringBuilder();
		StringBuilder xPath = new StringBuilder();
		// Builds two list parameters: ids each followed by a comma, and xpaths each followed by a
		// backtick, so ["12:root/a", "15:root/b"] gives "12,15," and "root/a`root/b`". Only the
		// text between the first and second colon is kept as the xpath. An entry with no colon
		// throws ArrayIndexOutOfBoundsException here, before any connection is taken.
		for (String selectedData : headerIds) {
			String[] selectedTables = selectedData.split(":");
			systemIds.append(selectedTables[0].concat(","));
			xPath.append(selectedTables[1].concat("`"));
		}
		try {
			connection = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanager.dao.automappingdao.getColumnMetadataByTableId");
			pstm.setString(1, systemIds.toString());
			pstm.setString(2, xPath.toString());
			resultSet = pstm.executeQuery();
			while (resultSet.next()) {
				metadata = new TableColumnVo();
				// Builds the group key from trimmed parts, with the dots of the declaration path
				// turned into slashes, so "Sales", "DEV", "ORDERS", "root.order" give
				// "Sales:DEV:ORDERS:root/order". A NULL in any of these columns throws
				// NullPointerException, which the SQLException handler does not catch.
				imDetails.append(resultSet.getString("SYSTEM_NAME").trim()).append(':')
						.append(resultSet.getString("SYSTEM_ENV_NAME").trim()).append(':')
						.append(resultSet.getString("TABLE_NAME").trim()).append(':')
						.append(resultSet.getString("DECLARATION_PATH").trim().replace('.', '/'));
				// The other columns are copied as read; the ones passed through trim below throw
				// in the same way if they are NULL.
				metadata.setSystemId(resultSet.getString("SYSTEM_ID"));
				metadata.setSystemName(resultSet.getString("SYSTEM_NAME"));
				metadata.setSysEnvName(resultSet.getString("SYSTEM_ENV_NAME"));
				metadata.setTableName(resultSet.getString("TABLE_NAME"));
				metadata.setType(resultSet.getString("TYPE"));
				metadata.setColumnName(resultSet.getString("COLUMN_NAME"));
				metadata.setColumnDBDefaultValue(resultSet.getString("COL_DB_DEFAULT_VALUE"));
				metadata.setColumnDataDomain(resultSet.getString("COL_DATA_DOMAIN"));
				metadata.setColumnDataType(resultSet.getString("COL_DATATYPE"));
				metadata.setColumnDefination(resultSet.getString("COL_DEF"));
				metadata.setColumnETLDefaultValue(resultSet.getString("COL_ETL_DEFAULT_VALUE"));
				metadata.setColumnIdentityFlag(resultSet.getString("COL_IDENTITY_FLAG"));
				metadata.setColumnLength(resultSet.getString("COL_LENGTH"));
				metadata.setColumnPrecision(resultSet.getString("COL_PRECISION"));
				metadata.setColumnScale(resultSet.getString("COL_SCALE"));
				metadata.setFk_column_Name(resultSet.getString("FK_COLUMN_NAME"));
				metadata.setFk_table_Name(resultSet.getString("FK_TABLE_NAME"));
				metadata.setIsForeignKey(resultSet.getString("FOREIGN_KEY_FLAG"));
				metadata.setIsNullable(resultSet.getString("COL_NULLABLE_FLAG"));
				metadata.setIsPrimaryKey(resultSet.getString("PRIMARY_KEY_FLAG"));
				metadata.setLogicalColumnName(resultSet.getString("LOGICAL_COLUMN_NAME"));
				metadata.setMaxValue(resultSet.getString("MAX_VALUE"));
				metadata.setMinValue(resultSet.getString("MIN_VALUE"));
				metadata.setNaturalKeyFlag(resultSet.getString("NATURAL_KEY_FLAG"));
				metadata.setPercentNullValue(resultSet.getString("PERCENT_NULL_VALUE"));
				metadata.setSdiDescription(resultSet.getString("SDI_DESCRIPTION"));
				metadata.setSdiFlag(resultSet.getString("SDI_FLAG"));
				metadata.setColumnComments(resultSet.getString("COLUMN_COMMENTS").trim());
				metadata.setUsedInGapAnalysis(resultSet.getString("USED_IN_GAP_ANALYSIS"));
				metadata.setColumnClass(resultSet.getString("COLUMN_CLASS").trim());
				metadata.setBusinessKeyFlag(resultSet.getString("BUSINESS_KEY_FLAG"));
				metadata.setColumnAlias(resultSet.getString("COLUMN_ALIAS").trim());
				metadata.setTableClass(resultSet.getString("TABLE_CLASS").trim());
				metadata.setTableAlias(resultSet.getString("TABLE_ALIAS").trim());
				metadata.setDeclarationPath(resultSet.getString("DECLARATION_PATH").trim());
				metadata.setDatabaseType(resultSet.getString("DATABASE_TYPE").trim());
				metadata.setTableType(resultSet.getString("TABLE_TYPE"));
				metadata.setTableBusinessEntityType(resultSet.getString("TABLE_BUSINESS_ENTITY_TYPE"));
				metadata.setEnvBusinessEntityType(resultSet.getString("ENV_BUSINESS_ENTITY_TYPE"));
				// Rows for one key must arrive one after another. The else branch adds to
				// mapMetaData, which is the map created for the latest new key, not the map stored
				// under the current key. The first column of a group is stored under its trimmed
				// name, and later ones under the name as read.
				if (!defaultProperties.containsKey(imDetails.toString())) {
					mapMetaData = new HashMap<>();
					mapMetaData.put(resultSet.getString("COLUMN_NAME").trim(), metadata);
					defaultProperties.put(imDetails.toString(), mapMetaData);
				} else {
					mapMetaData.put(resultSet.getString("COLUMN_NAME"), metadata);
				}
				// Clears the key buffer so that the next row builds its key from scratch.
				imDetails.setLength(0);
			}
		} catch (SQLException e) {
			// Swallowed, so the caller gets a partial or empty map and must check the log to tell
			// a failure from an empty result.
			logger.error("Exception Occured during getMetadataForAutoMap method", e);
		} finally {
			ADSConnectionPool.release(resultSet, pstm, connection);
		}
		return defaultProperties;
	}

	/**
	 * Adds column metadata for the selected tables or columns to the caller's map. selectedTable
	 * is a JSON object whose keys read environmentId:systemName:systemId, with :tableName added at
	 * COLUMN level, and whose arrays list the ids bound as the first query parameter.
	 * metadataLevel picks the named query, and all keys share one connection.
	 */
	public static void loadSelectedMetaData(String selectedTable, String metadataLevel,
			Map<String, TableColumnVo> metadata) {
		Connection connection = null;
		PreparedStatement pstm = null;
		ResultSet resultSet = null;
		String tableIds = "";
		try {
			JSONObject jobject = new JSONObject(selectedTable);
			Iterator<?> keys = jobject.keys();
			connection = ADSConnectionPool.getConnection();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				String[] parts = key.split(":");
				// Only the environment id and the system name go through XSSUtil.sanitize.
				// systemId and the table name are used as given, and the sanitized values also
				// form the map key.
				String environmentId = XSSUtil.sanitize(parts[0]);
				String systemName = XSSUtil.sanitize(parts[1]);
				String systemId = parts[2];
				JSONArray jsonArray = jobject.getJSONArray(key);
				// Reset for each key so that the key's id list starts empty.
				tableIds = "";
				// Prepends each id, so the list comes out reversed: [A, B, C] gives "C,B,A,"
				// before trimming.
				for (int i = 0; i < jsonArray.length(); i++) {
					tableIds = jsonArray.get(i) + "," + tableIds;
				}
				// Cuts at the last comma, so "C,B,A," becomes "C,B,A". An empty array leaves ""
				// with no comma, so substring(0, -1) throws StringIndexOutOfBoundsException; the
				// catch below logs it, and that ends the whole loop. An array holding one empty
				// string gives "," and then "", which the next check skips.
				tableIds = tableIds.substring(0, tableIds.lastIndexOf(','));
				if (!tableIds.isEmpty()) {
					// The level string must match exactly, case included. A COLUMN key needs a
					// fourth part, or parts[3] throws.
					if ("TABLE".equals(metadataLevel)) {
						pstm = SqlQueryLoader.prepareStatement(connection,
								"com.brivonix.mappingmanager.dao.automappingdao.getselectedtablemetadata");
						pstm.setString(1, tableIds);
						pstm.setString(2, systemId);
						pstm.setString(3, environmentId);
					} else if ("COLUMN".equals(metadataLevel)) {
						String tableName = parts[3];
						pstm = SqlQueryLoader.prepareStatement(connection,
								"com.brivonix.mappingmanager.dao.automappingdao.getselectedcolumnmetadata");
						pstm.setString(1, tableIds);
						pstm.setString(2, tableName);
						pstm.setString(3, systemId);
						pstm.setString(4, environmentId);
					}
					// pstm stays null only when metadataLevel is neither TABLE nor COLUMN. The
					// level is the same for every key, so the first non-empty key then throws and
					// the catch logs it.
					if (pstm != null) {
						resultSet = pstm.executeQuery();
					} else {
						throw new RuntimeException("Invalid pstm");
					}
					while (resultSet.next()) {
						TableColumnVo hmReport = new TableColumnVo();
						// The raw table and column names go into the map key and into entityUid,
						// while the displayed tableName and columnName are HTML-escaped with
						// escapeHtml4.
						String tableId = resultSet.getString("TABLE_NAME");
						String columnId = resultSet.getString("COLUMN_NAME");
						hmReport.setSystemId(resultSet.getString("SYSTEM_ID"));
						hmReport.setSystemName(systemName);
						hmReport.setSysEnvName(resultSet.getString("SYSTEM_ENV_NAME"));
						hmReport.setTableName(StringEscapeUtils.escapeHtml4(tableId));
						hmReport.setEntityUid(tableId);
						hmReport.setTableType(resultSet.getString("TABLE_TYPE"));
						hmReport.setType(resultSet.getString("TYPE"));
						hmReport.setColumnName(StringEscapeUtils.escapeHtml4(columnId));
						hmReport.setColumnDBDefaultValue(resultSet.getString("COL_DB_DEFAULT_VALUE"));
						hmReport.setColumnDataDomain(resultSet.getString("COL_DATA_DOMAIN"));
						hmReport.setColumnDataType(resultSet.getString("COL_DATATYPE"));
						hmReport.setColumnDefination(resultSet.getString("COL_DEF"));
						hmReport.setColumnETLDefaultValue(resultSet.getString("COL_ETL_DEFAULT_VALUE"));
						hmReport.setColumnLength(resultSet.getString("COL_LENGTH"));
						hmReport.setColumnPrecision(resultSet.getString("COL_PRECISION"));
						hmReport.setColumnScale(resultSet.getString("COL_SCALE"));
						hmReport.setFk_column_Name(resultSet.getString("FK_COLUMN_NAME"));
						hmReport.setFk_table_Name(resultSet.getString("FK_TABLE_NAME"));
						hmReport.setLogicalColumnName(resultSet.getString("LOGICAL_COLUMN_NAME"));
						hmReport.setMaxValue(resultSet.getString("MAX_VALUE"));
						hmReport.setMinValue(resultSet.getString("MIN_VALUE"));
						hmReport.setPercentNullValue(resultSet.getString("PERCENT_NULL_VALUE"));
						hmReport.setSdiDescription(resultSet.getString("SDI_DESCRIPTION"));
						hmReport.setColumnComments(resultSet.getString("COLUMN_COMMENTS").trim());
						hmReport.setUsedInGapAnalysis(resultSet.getString("USED_IN_GAP_ANALYSIS"));
						hmReport.setColumnClass(resultSet.getString("COLUMN_CLASS").trim());
						hmReport.setColumnAlias(resultSet.getString("COLUMN_ALIAS").trim());
						hmReport.setTableClass(resultSet.getString("TABLE_CLASS").trim());
						hmReport.setTableAlias(resultSet.getString("TABLE_ALIAS").trim());
						// Each flag becomes "1" for "Y" in any case and "0" for anything else,
						// NULL included.
						hmReport.setSdiFlag(("Y".equalsIgnoreCase(resultSet.getString("SDI_FLAG")) ? "1" : "0"));
						hmReport.setBusinessKeyFlag(
								("Y".equalsIgnoreCase(resultSet.getString("BUSINESS_KEY_FLAG")) ? "1" : "0"));
						hmReport.setIsForeignKey(
								("Y".equalsIgnoreCase(resultSet.getString("FOREIGN_KEY_FLAG")) ? "1" : "0"));
						hmReport.setIsNullable(
								("Y".equalsIgnoreCase(resultSet.getString("COL_NULLABLE_FLAG")) ? "1" : "0"));
						hmReport.setIsPrimaryKey(
								("Y".equalsIgnoreCase(resultSet.getString("PRIMARY_KEY_FLAG")) ? "1" : "0"));
						hmReport.setNaturalKeyFlag(
								("Y".equalsIgnoreCase(resultSet.getString("NATURAL_KEY_FLAG")) ? "1" : "0"));
						hmReport.setColumnIdentityFlag(
								("Y".equalsIgnoreCase(resultSet.getString("COL_IDENTITY_FLAG")) ? "1" : "0"));
						hmReport.setEnvBusinessEntityType(resultSet.getString("ENV_BUSINESS_ENTITY_TYPE").trim());
						hmReport.setTableBusinessEntityType(resultSet.getString("BUSINESS_ENTITY_TYPE").trim());

						// The key reads environmentId:systemName:systemId:table:column followed by
						// a colon and a space, for example "E1:Sales:12:ORDERS:ID: ". A later row
						// with the same key replaces the earlier entry.
						metadata.put(environmentId + ":" + systemName + ":" + systemId + ":" + tableId + ":" + columnId
								+ ": ", hmReport);
					}
					// Frees this key's result set and statement before the next key reassigns the
					// variables; the connection stays open for the remaining keys.
					ADSConnectionPool.release(resultSet, pstm);
				}
			}
		} catch (Exception e) {
			// Catches every Exception, so a parse error, a bad key or a NULL in a trimmed column
			// stops the loop without the caller being told. Entries already put stay in the map.
			logger.error("Exception Occured during getSelectedMetaData method", e);
		} finally {
			ADSConnectionPool.release(resultSet, pstm, connection);
		}
	}

	/**
	 * Adds one column entry to myMap for each selected XSD or JSON child. metadataLevel is parsed
	 * as a JSON object whose keys read tableName:systemName:envId:systemId and whose array items
	 * read child:childIdOfTable. Each item runs its own query.
	 */
	public static void loadXsdOrJsonColumnsMetadata(String metadataLevel, Map<String, TableColumnVo> myMap,
			String conShortName) {
		Connection connection = null;
		PreparedStatement pstm = null;
		ResultSet resultSet = null;
		try {
			JSONObject jobject = new JSONObject(metadataLevel);
			Iterator<?> keys = jobject.keys();
			connection = ADSConnectionPool.getConnection();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				String[] parts = key.split(":");
				String tableName = parts[0];
				String systemName = XSSUtil.sanitize(parts[1]);
				String envId = XSSUtil.sanitize(parts[2]);
				String systemId = parts[3];
				JSONArray jsonArray = jobject.getJSONArray(key);
				for (int i = 0; i < jsonArray.length(); i++) {
					// Only the text before the first colon and the text between the first and
					// second colons are used. An item with no colon throws
					// ArrayIndexOutOfBoundsException, which ends the loop through the catch below.
					String[] xPathChildId = String.valueOf(jsonArray.get(i)).split(":");
					String xsdOrJSONchild = xPathChildId[0];
					String childIDOfTable = xPathChildId[1];
					pstm = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.automappingdao.getselectedxsdcolumnmetadata");
					pstm.setString(1, xsdOrJSONchild);
					pstm.setString(2, systemId);
					pstm.setString(3, envId);
					pstm.setString(4, tableName);
					resultSet = pstm.executeQuery();
					// Only the first row of each result is used, and any further rows are ignored.
					if (resultSet.next()) {
						TableColumnVo hmReport = new TableColumnVo();
						String tableId = resultSet.getString("TABLE_NAME");
						String columnId = resultSet.getString("COLUMN_NAME");
						hmReport.setSystemId(resultSet.getString("SYSTEM_ID"));
						hmReport.setSystemName(systemName);
						hmReport.setSysEnvName(resultSet.getString("SYSTEM_ENV_NAME"));
						hmReport.setTableName(StringEscapeUtils.escapeHtml4(tableId));
						hmReport.setType(resultSet.getString("TYPE"));
						hmReport.setColumnName(StringEscapeUtils.escapeHtml4(columnId));
						hmReport.setColumnDBDefaultValue(resultSet.getString("COL_DB_DEFAULT_VALUE"));
						hmReport.setColumnDataDomain(resultSet.getString("COL_DATA_DOMAIN"));
						hmReport.setColumnDataType(resultSet.getString("COL_DATATYPE"));
						hmReport.setColumnDefination(resultSet.getString("COL_DEF"));
						hmReport.setColumnETLDefaultValue(resultSet.getString("COL_ETL_DEFAULT_VALUE"));
						hmReport.setColumnLength(resultSet.getString("COL_LENGTH"));
						hmReport.setColumnPrecision(resultSet.getString("COL_PRECISION"));
						hmReport.setColumnScale(resultSet.getString("COL_SCALE"));
						hmReport.setFk_column_Name(resultSet.getString("FK_COLUMN_NAME"));
						hmReport.setFk_table_Name(resultSet.getString("FK_TABLE_NAME"));
						hmReport.setLogicalColumnName(resultSet.getString("LOGICAL_COLUMN_NAME"));
						hmReport.setMaxValue(resultSet.getString("MAX_VALUE"));
						hmReport.setMinValue(resultSet.getString("MIN_VALUE"));
						hmReport.setPercentNullValue(resultSet.getString("PERCENT_NULL_VALUE"));
						hmReport.setSdiDescription(resultSet.getString("SDI_DESCRIPTION"));
						hmReport.setColumnComments(resultSet.getString("COLUMN_COMMENTS").trim());
						hmReport.setUsedInGapAnalysis(resultSet.getString("USED_IN_GAP_ANALYSIS"));
						hmReport.setColumnClass(resultSet.getString("COLUMN_CLASS").trim());
						hmReport.setColumnAlias(resultSet.getString("COLUMN_ALIAS").trim());
						hmReport.setTableClass(resultSet.getString("TABLE_CLASS").trim());
						hmReport.setTableAlias(resultSet.getString("TABLE_ALIAS").trim());
						hmReport.setSdiFlag(("Y".equalsIgnoreCase(resultSet.getString("SDI_FLAG")) ? "1" : "0"));
						hmReport.setBusinessKeyFlag(
								("Y".equalsIgnoreCase(resultSet.getString("BUSINESS_KEY_FLAG")) ? "1" : "0"));
						hmReport.setIsForeignKey(
								("Y".equalsIgnoreCase(resultSet.getString("FOREIGN_KEY_FLAG")) ? "1" : "0"));
						hmReport.setIsNullable(
								("Y".equalsIgnoreCase(resultSet.getString("COL_NULLABLE_FLAG")) ? "1" : "0"));
						hmReport.setIsPrimaryKey(
								("Y".equalsIgnoreCase(resultSet.getString("PRIMARY_KEY_FLAG")) ? "1" : "0"));
						hmReport.setNaturalKeyFlag(
								("Y".equalsIgnoreCase(resultSet.getString("NATURAL_KEY_FLAG")) ? "1" : "0"));
						hmReport.setColumnIdentityFlag(
								("Y".equalsIgnoreCase(resultSet.getString("COL_IDENTITY_FLAG")) ? "1" : "0"));
						hmReport.setEnvBusinessEntityType(resultSet.getString("ENV_BUSINESS_ENTITY_TYPE").trim());
						hmReport.setTableBusinessEntityType(resultSet.getString("BUSINESS_ENTITY_TYPE").trim());
						// The entry is stored, with childIDOfTable as its xpath and as the last
						// key part, only when conShortName is XSD or JSON in any case. For any
						// other value the object is built and then dropped.
						if ("XSD".equalsIgnoreCase(conShortName)) {
							hmReport.setXpath(childIDOfTable);
							myMap.put(tableName + ":" + systemName + ":" + envId + ":" + tableId + ":" + columnId + ":"
									+ childIDOfTable, hmReport);
						} else {
							if ("JSON".equalsIgnoreCase(conShortName)) {
								hmReport.setXpath(childIDOfTable);
								myMap.put(tableName + ":" + systemName + ":" + envId + ":" + tableId + ":" + columnId
										+ ":" + childIDOfTable, hmReport);
							}
						}
					}
					// Released for each item, because a new statement is prepared for every array
					// element.
					ADSConnectionPool.release(resultSet, pstm);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured during getXsdOrJsonColumnsMetadata method", e);
		} finally {
			ADSConnectionPool.release(resultSet, pstm, connection);
		}
	}

	/**
	 * Appends one string to combStages for each inner table of pt_id, joined as
	 * tableName:systemName:envId:CHILD_TABLE:CHILD_ID: followed by the root prefix and the row's
	 * hierarchy. The format of the hierarchy depends on conShortName, which is compared without
	 * regard to case.
	 */
	public static void loadInnerTablestoDataView(ArrayList combStages, String tableName, String systemName,
			String envId, String xsdOrJSONRootAsChild, final String conShortName, String pt_id) {
		ResultSet resultSet = null;
		Connection connection = null;
		PreparedStatement pstm = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanager.dao.automappingdao.getinnertableswithxpath");
			pstm.setString(1, pt_id);
			resultSet = pstm.executeQuery();
			// XSD keeps the hierarchy's slashes, so root "Order" and HIERARCHY "/Lines" end the
			// string with "Order/Lines".
			if ("XSD".equalsIgnoreCase(conShortName)) {
				while (resultSet.next()) {
					combStages.add((tableName + ":" + systemName + ":" + envId + ":" + resultSet.getString("CHILD_TABLE")
							+ ":" + resultSet.getString("CHILD_ID") + ":" + xsdOrJSONRootAsChild.trim()
							+ resultSet.getString("HIERARCHY").trim()).trim());
				}
			} else if ("JSON".equalsIgnoreCase(conShortName)) {
				// JSON turns the hierarchy's slashes into dots, so root "Order" and "/Lines/Item"
				// give "Order.Lines.Item". Here the hierarchy is not trimmed on its own; only the
				// whole string is trimmed.
				while (resultSet.next()) {
					combStages.add((tableName				
							+ ":" + systemName + ":" + envId + ":" + resultSet.getString("CHILD_TABLE") + ":"
							+ resultSet.getString("CHILD_ID") + ":" + xsdOrJSONRootAsChild.trim()
							+ resultSet.getString("HIERARCHY").replace('/', '.')).trim());
				}
			} else if ("XMI".equalsIgnoreCase(conShortName) || "Hortonworks".equalsIgnoreCase(conShortName)
					|| "Cloudera".equalsIgnoreCase(conShortName) || "MapR".equalsIgnoreCase(conShortName)
					|| "BigQuery".equalsIgnoreCase(conShortName) || "Databricks".equalsIgnoreCase(conShortName)) {
				// These source types use the XSD format unchanged. For any other conShortName the
				// query still runs, but nothing is added.
				while (resultSet.next()) {
					combStages.add((tableName + ":" + systemName + ":" + envId + ":" + resultSet.getString("CHILD_TABLE")
							+ ":" + resultSet.getString("CHILD_ID") + ":" + xsdOrJSONRootAsChild.trim()
							+ resultSet.getString("HIERARCHY").trim()).trim());
				}
			}
		} catch (Exception e) {
			// Failures are only logged, and combStages keeps the strings added before the error.
			logger.error("Exception Occured during loadInnerTablestoDataView method", e);
		} finally {
			ADSConnectionPool.release(resultSet, pstm, connection);
		}
	}

	/**
	 * Loads column metadata for the selected XSD or JSON parents and, when recurring is true, for
	 * every inner table returned for each parent. selectedTables1 is a JSON object whose keys read
	 * tableIds:systemName:envId and whose array items read childId:childIdOfTable:parentId. The
	 * results go into myMap through the private loader.
	 */
	public final void loadXsdOrJsonTablesMetadata(String selectedTables1, Map<String, TableColumnVo> myMap,
			boolean recurring, String fileType) {
		ResultSet resultSet = null;
		Connection connection = null;
		PreparedStatement pstm = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// Prepared once and reused for every item, with only its single parameter rebound. It
			// is prepared even when recurring is false and it never runs.
			pstm = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanager.dao.automappingdao.getinnertableswithxpath");
			JSONObject jobject = new JSONObject(selectedTables1);
			Iterator<?> keys = jobject.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				String[] parts = key.split(":");
				String tableIds = parts[0];
				String systemName = XSSUtil.sanitize(parts[1]);
				// Unlike systemName, envId is used here as given, without sanitizing.
				String envId = parts[2];
				JSONArray jsonArray = jobject.getJSONArray(key);
				for (int i = 0; i < jsonArray.length(); i++) {
					String[] xsdOrJsonIdChildValue = String.valueOf(jsonArray.get(i)).split(":");
					String childId = xsdOrJsonIdChildValue[0];
					String childIDOfTable = xsdOrJsonIdChildValue[1];
					String parentID = xsdOrJsonIdChildValue[2];
					// Loads the columns of the item itself first, with an empty hierarchy.
					// childIDOfTable fills the loader's conShortName slot, which the loader uses
					// as the xpath prefix, so for XSD a column "qty" under prefix "Order_1" gets
					// the xpath "Order_1/qty".
					loadXsdOrJsonColumnMetadata(connection, tableIds, systemName, envId, childId, parentID, fileType,
							childIDOfTable, "", myMap);
					// With recurring set, each inner table of parentID is loaded as well, with its
					// hierarchy added after the same prefix, for example "Order_1/Lines/qty". The
					// loader does not recurse, so each row this query returns is loaded once.
					if (recurring) {
						pstm.setString(1, parentID);
						resultSet = pstm.executeQuery();
						while (resultSet.next()) {
							loadXsdOrJsonColumnMetadata(connection, tableIds, systemName, envId,
									resultSet.getString("CHILD_TABLE"), resultSet.getString("CHILD_ID"), fileType,
									childIDOfTable, resultSet.getString("hierarchy"), myMap);
						}
						// Frees this item's result set while keeping the shared statement for the
						// next item.
						ADSConnectionPool.release(resultSet);
					}
				}
			}
		} catch (Exception e) {
			// Errors inside the loader are handled there and never reach this catch; this one
			// covers JSON parsing, bad keys and the inner-table query.
			logger.error("Exception Occured during getXsdOrJsonTablesMetadata method", e);
		} finally {
			ADSConnectionPool.release(resultSet, pstm, connection);
		}
	}

	/**
	 * Runs the named query for one child on the caller's connection and puts a column entry in
	 * myMap for each row, under tableIds:systemName:envId:childId:columnId:xpath. The xpath is
	 * conShortName, then modelRootAsParent, then the column name, joined in XSD or JSON style by
	 * fileType1. The connection is not released here, because the caller owns it.
	 */
	private static void loadXsdOrJsonColumnMetadata(Connection connection, String tableIds, String systemName,
			String envId, String childId, String parentId, String fileType1, String conShortName,
			String modelRootAsParent, Map<String, TableColumnVo> myMap) {
		PreparedStatement pstm = null;
		ResultSet resultSet = null;
		try {
			pstm = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanager.dao.automappingdao.getXSDorJSONMetadata");
			pstm.setString(1, childId);
			pstm.setString(2, envId);
			pstm.setString(3, tableIds);
			pstm.setString(4, parentId);
			resultSet = pstm.executeQuery();
			while (resultSet.next()) {
				// Rows typed ENTITY, VIEW or SYNONYM, in any case, are skipped, so only rows of
				// other types become entries.
				if ("ENTITY".equalsIgnoreCase(resultSet.getString("TYPE"))
						|| "VIEW".equalsIgnoreCase(resultSet.getString("TYPE"))
						|| "SYNONYM".equalsIgnoreCase(resultSet.getString("TYPE"))) {
					continue;
				}
				TableColumnVo hmReport = new TableColumnVo();
				String columnId = resultSet.getString("COLUMN_NAME");
				hmReport.setSystemId(resultSet.getString("SYSTEM_ID"));
				hmReport.setSystemName(systemName);
				hmReport.setSysEnvName(resultSet.getString("SYSTEM_ENV_NAME"));
				// The displayed table name comes from childId, escaped, and not from the row.
				hmReport.setTableName(StringEscapeUtils.escapeHtml4(childId));
				hmReport.setType(resultSet.getString("TYPE"));
				hmReport.setColumnName(StringEscapeUtils.escapeHtml4(columnId));
				hmReport.setColumnDBDefaultValue(resultSet.getString("COL_DB_DEFAULT_VALUE"));
				hmReport.setColumnDataDomain(resultSet.getString("COL_DATA_DOMAIN"));
				hmReport.setColumnDataType(resultSet.getString("COL_DATATYPE"));
				hmReport.setColumnDefination(resultSet.getString("COL_DEF"));
				hmReport.setColumnETLDefaultValue(resultSet.getString("COL_ETL_DEFAULT_VALUE"));
				hmReport.setColumnLength(resultSet.getString("COL_LENGTH"));
				hmReport.setColumnPrecision(resultSet.getString("COL_PRECISION"));
				hmReport.setColumnScale(resultSet.getString("COL_SCALE"));
				hmReport.setFk_column_Name(resultSet.getString("FK_COLUMN_NAME"));
				hmReport.setFk_table_Name(resultSet.getString("FK_TABLE_NAME"));
				hmReport.setLogicalColumnName(resultSet.getString("LOGICAL_COLUMN_NAME"));
				hmReport.setMaxValue(resultSet.getString("MAX_VALUE"));
				hmReport.setMinValue(resultSet.getString("MIN_VALUE"));
				hmReport.setPercentNullValue(resultSet.getString("PERCENT_NULL_VALUE"));
				hmReport.setSdiDescription(resultSet.getString("SDI_DESCRIPTION"));
				hmReport.setColumnComments(resultSet.getString("COLUMN_COMMENTS").trim());
				hmReport.setUsedInGapAnalysis(resultSet.getString("USED_IN_GAP_ANALYSIS"));
				hmReport.setColumnClass(resultSet.getString("COLUMN_CLASS").trim());
				hmReport.setColumnAlias(resultSet.getString("COLUMN_ALIAS").trim());
				hmReport.setTableClass(resultSet.getString("TABLE_CLASS").trim());
				hmReport.setTableAlias(resultSet.getString("TABLE_ALIAS").trim());
				hmReport.setSdiFlag(("Y".equalsIgnoreCase(resultSet.getString("SDI_FLAG")) ? "1" : "0"));
				hmReport.setBusinessKeyFlag(
						("Y".equalsIgnoreCase(resultSet.getString("BUSINESS_KEY_FLAG")) ? "1" : "0"));
				hmReport.setIsForeignKey(("Y".equalsIgnoreCase(resultSet.getString("FOREIGN_KEY_FLAG")) ? "1" : "0"));
				hmReport.setIsNullable(("Y".equalsIgnoreCase(resultSet.getString("COL_NULLABLE_FLAG")) ? "1" : "0"));
				hmReport.setIsPrimaryKey(("Y".equalsIgnoreCase(resultSet.getString("PRIMARY_KEY_FLAG")) ? "1" : "0"));
				hmReport.setNaturalKeyFlag(("Y".equalsIgnoreCase(resultSet.getString("NATURAL_KEY_FLAG")) ? "1" : "0"));
				hmReport.setColumnIdentityFlag(
						("Y".equalsIgnoreCase(resultSet.getString("COL_IDENTITY_FLAG")) ? "1" : "0"));
				hmReport.setEnvBusinessEntityType(resultSet.getString("ENV_BUSINESS_ENTITY_TYPE").trim());
				hmReport.setTableBusinessEntityType(resultSet.getString("BUSINESS_ENTITY_TYPE").trim());
				// For XSD, ENTITY_ATTRIBUTE rows get "/@" before the column and all other rows get
				// "/": prefix "Order_1", hierarchy "/Lines" and column "qty" give
				// "Order_1/Lines/@qty" or "Order_1/Lines/qty". A fileType1 other than XSD or JSON
				// stores nothing.
				if ("XSD".equalsIgnoreCase(fileType1)) {
					if ("ENTITY_ATTRIBUTE".equalsIgnoreCase(resultSet.getString("TYPE"))) {
						hmReport.setXpath(
								conShortName + modelRootAsParent + "/@" + columnId);
						myMap.put(tableIds + ":" + systemName + ":" + envId + ":" + childId + ":" + columnId + ":"
								+ conShortName + modelRootAsParent + "/@" + columnId, hmReport);
					} else {
						hmReport.setXpath(
								conShortName + modelRootAsParent + "/" + columnId);
						myMap.put(tableIds + ":" + systemName + ":" + envId + ":" + childId + ":" + columnId + ":"
								+ conShortName + modelRootAsParent + "/" + columnId, hmReport);
					}
				} else if ("JSON".equalsIgnoreCase(fileType1)) {
					// For JSON, the hierarchy's slashes become dots, and a dot comes before the
					// column. With prefix "root" and hierarchy "/a", the xpath is "root.a.id" and
					// the key ends with it, as for XSD.
					String modelRootAsParentNew = modelRootAsParent.replace('/', '.');
					hmReport.setXpath(conShortName + modelRootAsParentNew
							+ "." + columnId);
					myMap.put(tableIds + ":" + systemName + ":" + envId + ":" + childId + ":" + columnId + ":"
							+ conShortName + modelRootAsParentNew + "." + columnId, hmReport);
				}
			}
			ADSConnectionPool.release(resultSet, pstm);
		} catch (Exception e) {
			// Caught here so that a failure for one child does not stop the caller from loading
			// the remaining children.
			logger.error("Exception Occured during getXSDorJSONMetadata method", e);
		} finally {
			ADSConnectionPool.release(resultSet, pstm);
		}
	}

}
