/*
 * Runs single-SELECT queries against environment databases and loads codeset and code-mapping data
 * for one user. The static helpers open a quick connection from a driver, URL and credentials,
 * which are either passed in or looked up for a project environment through
 * SystemEnvironmentHelper. They check that the text is a single SELECT for the target database
 * type, execute it with ApplicationUtil.executeDynamicQuery, and return '~'-joined rows,
 * backtick-joined column metadata or a status string. The instance methods run named SQL from
 * SqlQueryLoader on a pooled connection, binding an admin flag and the user id from the
 * UserDetails passed at construction. They build category trees or codeset summary lists from the
 * results. Each method that opens a connection releases it in a finally block; most failures are
 * logged and turned into an empty result, null or a message.
 */
package com.security;

import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class CodesetQueryService.
 */
public class CodesetQueryService {

	/** The logger. */
	private static final Logger logger = LogManager.getLogger(com.security.CodesetQueryService.class);

	/** The user details. */
	private UserDetails userDetails;

	/**
	 * Instantiates a new codeset query service.
	 *
	 * @param userDetails the user details
	 */
	public CodesetQueryService(UserDetails userDetails) {
		// The instance loaders bind this user's id and permission into their queries, so they need
		// an object built with this constructor; the no-argument constructor leaves the field
		// null.
		this.userDetails = userDetails;
	}

	/**
	 * Instantiates a new codeset query service.
	 */
	public CodesetQueryService() {

	}

	/**
	 * Executes Query - limit the fetch of records to limit parameter.
	 *
	 * @param driverName - driverName
	 * @param dbURL - dbURL
	 * @param userName - userName
	 * @param password - password
	 * @param query - query
	 * @param limit - maximum number of rows, 0 means 50
	 *
	 * @return - rows with column values joined by '~'.
	 *
	 */
	public static ArrayList<String> fetchQueryRows(String driverName, String dbURL, String userName, String password, String query, int limit) {
		Connection connection = null;

		ResultSet resultSet = null;
		ArrayList<String> queryRows = new ArrayList<String>();
		int columnsNumber;
		PreparedStatement preparedStatement = null;

		try {
			// A limit of 0 becomes 50. A negative limit never equals the growing row count, so the
			// loop then reads every row the result set yields; the five-argument overload relies
			// on this by passing -1.
			if (limit == 0 ) {
				limit=50;
			}
			// only a single select statement may be executed
			if (!ApplicationUtil.validateForSelectQuery(query, ADSConnectionPool.getDatabaseType())) {
				// A query that is not a single SELECT for the pool's database type returns an
				// empty list before any connection is opened.
				return queryRows;
			}
			connection = ADSConnectionPool.getQuickConnection(driverName, dbURL, userName, password);
			// executeDynamicQuery returns a map that holds both the ResultSet and its
			// PreparedStatement under fixed keys. Both are kept so the finally block can close
			// them together with the connection.
			HashMap<String, Object> resultSetMap = ApplicationUtil.executeDynamicQuery(connection, query,0,500);
			resultSet = (ResultSet) resultSetMap.get("ResultSet");
			preparedStatement = (PreparedStatement) resultSetMap.get("PreparedStatement");

			ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
			columnsNumber = resultSetMetaData.getColumnCount();

			while (resultSet.next()) {
				StringBuilder rowValuesBuffer = new StringBuilder();
				for (int i = 1; i <= columnsNumber; i++) {
					String columnValue = resultSet.getString(i);
					// Null and empty values become a single space, so each row keeps exactly one
					// field per column; for example, values 7, null and x give "7~ ~x".
					if (columnValue  == null || "".equals(columnValue )) {
						columnValue = " ";
					}
					// The separator goes before every column except the first, so a row never
					// starts or ends with '~'.
					if (rowValuesBuffer.length() > 0) {
						rowValuesBuffer.append('~');
					}
					rowValuesBuffer.append(columnValue);
				}
				queryRows.add(rowValuesBuffer.toString());

				// The check runs after the add, so the list stops at exactly limit rows; with the
				// default of 50, the fiftieth row ends the loop.
				if (queryRows.size() == limit ) {
					break;
				}
			}
		} catch (Exception exception) {
			// Any failure, including a connection or driver error, is only logged, and the rows
			// gathered before it are still returned.
			logger.error("Exception Occured in method getDHTMLXFormatData : {}", exception.getMessage());
		}finally {
			// This also runs after the early return for a rejected query, when all three handles
			// are still null.
			ADSConnectionPool.releaseQuickConnection(resultSet, preparedStatement, connection);
		}

		return queryRows;
	}

	/**
	 * Fetch query rows.
	 *
	 * @param driverName the driver name
	 * @param dbURL the db url
	 * @param userName the user name
	 * @param password the password
	 * @param query the query
	 * @return the array list
	 */
	public final ArrayList<String> fetchQueryRows(String driverName, String dbURL, String userName, String password, String query) {
		// Passes -1, which the row-count check never matches, so this overload applies no row cap
		// of its own.
		return fetchQueryRows(driverName, dbURL, userName, password, query, -1);
	}

	/**
	 * Gets the environment details.
	 *
	 * @param projectName the project name
	 * @param envName the env name
	 * @return the environment details
	 */
	public static HashMap<String, String> getEnvironmentDetails(String projectName, String envName) {

		HashMap<String, String> envDetails = new HashMap<String, String>();
		SystemEnvironmentHelper system = new SystemEnvironmentHelper();

		try{

			// Only the first environment entry is used. A null list is turned into an exception so
			// that the catch below returns an empty map, and an empty list fails at get(0) with
			// the same outcome.
			List<SystemEnvironmentVO> dbPropertiesList  = system.getEnvDetails(projectName,envName);
			if(dbPropertiesList == null) {
				throw new Exception("Invalid DBDetails");
			}
			SystemEnvironmentVO  dbProperties = dbPropertiesList.get(0);
			// The keys carry the DB_SCAN_ prefix, and the secret code is stored under
			// DB_SCAN_DB_PASSWORD; callers read their connection settings from this map.
			envDetails.put("DB_SCAN_DB_DRIVER_NAME",  dbProperties.getDriverName());
			envDetails.put("DB_SCAN_DB_URL", dbProperties.getUrl());
			envDetails.put("DB_SCAN_DB_USER_NAME", dbProperties.getUserName());
			envDetails.put("DB_SCAN_DB_PASSWORD", dbProperties.getSecretCode());
			envDetails.put("DB_SCAN_DB_TYPE", dbProperties.getDataBaseType());

		}catch(Exception exception){

			logger.error("Exception Occured getEnvironementDetails",exception);

		}

		return envDetails ;
	}

	/**
	 * Check connection.
	 *
	 * @param driverName the driver name
	 * @param dbURL the db url
	 * @param userName the user name
	 * @param password the password
	 * @return the string
	 */
	public static String checkConnection(String driverName, String dbURL, String userName, String password) {

		Connection connection = null;
		String errorMsg = null;
		try {
			connection = ADSConnectionPool.getQuickConnection(driverName, dbURL, userName, password);
			// Success is an empty string. The result stays null when no connection comes back or
			// opening one throws, so callers test for "" to detect a working connection.
			if (connection != null) {
				errorMsg = "";

			}
		}catch (Exception exception) {
			logger.error("Exception Occured in method getDHTMLXFormatMetaData : {}", exception.getMessage());
		}finally {
			// The connection is released on every path, including when it was never opened.
			ADSConnectionPool.releaseQuickConnection(connection);   
		}
		return errorMsg;
	}

	/**
	 * Gets the DHTMLX format metadata.
	 *
	 * @param driverName - driverName
	 * @param dbURL - dbURL
	 * @param userName - userName
	 * @param password - password
	 * @param query - query
	 * @param databaseType - databaseType
	 *
	 * @return Map with the db metadata
	 *
	 */
	public static HashMap<String, String> getDhtmlxMetaData(String driverName, String dbURL, String userName, String password, String query, String databaseType) {

		HashMap<String, String> dataMap = new HashMap<String, String>();
		ResultSet resultSet = null;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		StringBuilder columnLabels = new StringBuilder();
		StringBuilder columnTypes = new StringBuilder();
		StringBuilder columnWidths = new StringBuilder();
		StringBuilder columnAligns = new StringBuilder();
		StringBuilder columnValigns = new StringBuilder();
		StringBuilder dataTypes = new StringBuilder();
		// All six strings share this separator and list the columns in the same order, so the Nth
		// entry of each string describes column N.
		String delimiter = "`";

		DBProperties.DatabaseType databaseEnum;
		// An explicit databaseType wins; otherwise the pool's own database type decides how the
		// query is validated.
		if (databaseType != null) {
			databaseEnum = DBProperties.DatabaseType.fromString(databaseType);
		}else {
			databaseEnum = ADSConnectionPool.getDatabaseType();
		}

		try {
			// only a single select statement may be executed
			if (!ApplicationUtil.validateForSelectQuery(query,databaseEnum)) {
				// A rejected query gives null rather than an empty map, the same as any failure
				// below, so callers must handle null.
				return null;
			}

			connection = ADSConnectionPool.getQuickConnection(driverName, dbURL, userName, password);
			// Only the result set's metadata is read; no rows are fetched.
			HashMap<String, Object> resultSetMap = ApplicationUtil.executeDynamicQuery(connection, query,0,0);
			resultSet = (ResultSet) resultSetMap.get("ResultSet");
			preparedStatement = (PreparedStatement) resultSetMap.get("PreparedStatement");


			ResultSetMetaData metaData = resultSet.getMetaData();
			final int columnCount = metaData.getColumnCount();
			// start from index 1.

			for (int i = 1; i <= columnCount; i++) {
				if (columnLabels.length() > 0) {
					columnLabels.append(delimiter);
				}
				columnLabels.append(metaData.getColumnLabel(i));

				if (dataTypes.length()>0) {
					dataTypes.append(delimiter);
				}
				dataTypes.append(metaData.getColumnTypeName(i));

				if (columnTypes.length() > 0) {
					columnTypes.append(delimiter);
				}
				// The value appended is whatever AccessModeResolver returns for the column's
				// java.sql.Types code.
				columnTypes.append(AccessModeResolver.resolveAccessMode(metaData.getColumnType(i)));

				if (columnWidths.length() > 0) {
					columnWidths.append(delimiter);
				}
				// Width, horizontal alignment and vertical alignment are the same for every
				// column: 200, left and top.
				columnWidths.append("200");

				if (columnAligns.length() > 0) {
					columnAligns.append(delimiter);
				}
				columnAligns.append("left");


				if (columnValigns.length() > 0) {
					columnValigns.append(delimiter);
				}
				columnValigns.append("top");
			}
			dataMap.put("DB_SCAN_HEADER", columnLabels.toString());
			// The header length is the number of backtick-separated labels; for example, labels ID
			// and NAME give "ID`NAME" and a length of "2".
			dataMap.put("DB_SCAN_HEADER_LENGTH",  columnLabels.toString().split(delimiter).length+"");
			dataMap.put("DB_SCAN_COL_TYPE", columnTypes.toString());
			dataMap.put("DB_SCAN_COL_WIDTH", columnWidths.toString());
			dataMap.put("DB_SCAN_COL_ALIGN", columnAligns.toString());
			dataMap.put("DB_SCAN_COL_VALIGN", columnValigns.toString());
			dataMap.put("DB_SCAN_COL_DATA_TYPE", dataTypes.toString());

		} catch (SQLException sqlException) {
			// The SQL message and the query pass through replaceCLRFString before they are logged.
			// Both catch branches return null once the finally block has released the handles.
			logger.error(ApplicationUtil.replaceCLRFString(sqlException.getMessage())+"query="+ApplicationUtil.replaceCLRFString(query), sqlException);
			return null;
		} catch (Exception exception) {
			logger.error(exception.getMessage()+"query="+query, exception);
			return null;
		}
		finally {
			ADSConnectionPool.releaseQuickConnection(resultSet, preparedStatement, connection);
		}

		return dataMap;
	}

	/**
	 * Validate query.
	 *
	 * @param queryString the query string
	 * @param driverName the driver name
	 * @param userName the user name
	 * @param password the password
	 * @param dbURL the db url
	 * @param envName the env name
	 * @param projectName the project name
	 * @return the string
	 */
	public static String validateQuery(String queryString, String driverName, String userName, String password, String dbURL,String envName,String projectName) {
		// Starts as the success value "true" and is replaced only by an error text from a failed
		// query.
		String returnMessage="true";
		Connection connection = null;
		Connection directConnection =null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		SystemEnvironmentHelper system = new SystemEnvironmentHelper();
		List<SystemEnvironmentVO> dbPropertiesList  =null;
		SystemEnvironmentVO  dbProperties =null;

		// The pool's database type is the default; a named environment with a stored database type
		// overrides it. The environment lookup runs before the try, so an exception from it
		// reaches the caller.
		DBProperties.DatabaseType databaseEnum = ADSConnectionPool.getDatabaseType();
		if (!ApplicationUtil.isNullOrEmpty(envName)) {
			dbPropertiesList  = system.getEnvDetails(projectName,envName);
			if (dbPropertiesList != null && ! dbPropertiesList.isEmpty()) {
				dbProperties  = dbPropertiesList.get(0);
				if (dbProperties.getDataBaseType()!=null)
					databaseEnum = DBProperties.DatabaseType.fromString(dbProperties.getDataBaseType());

			}
		}

		try {
			if (!ApplicationUtil.validateForSelectQuery(queryString,databaseEnum))
				return "Please enter a valid SQL statement. Only single SELECT statement is supported.";
			// When driverName and dbURL are both null, the environment's settings are used; if
			// only one of them is null, the direct branch runs with the values given. With neither
			// and a null envName, nothing is executed and "true" is returned.
			if (driverName == null && dbURL == null) {
				if (envName != null) {

					try {
						// A missing or empty environment list leaves dbProperties null. The
						// RuntimeException raised here is not an SQLException, so the outer catch
						// returns its message "Invalid DBDetails".
						if (dbPropertiesList == null || dbProperties == null) {
							throw new RuntimeException("Invalid DBDetails");
						}
						// Credentials supplied by the caller win, and missing ones come from the
						// environment; a null secret code becomes an empty password.
						if (password == null) {
							password =  dbProperties.getSecretCode() == null ? "" : dbProperties.getSecretCode();
						}
						if (userName == null) {
							userName =  dbProperties.getUserName();
						}
						connection = ADSConnectionPool.getQuickConnection( dbProperties.getDriverName(),  dbProperties.getUrl(), userName, password);
						HashMap<String, Object> resultSetMap = ApplicationUtil.executeDynamicQuery(connection, queryString,0,0);
						resultSet = (ResultSet) resultSetMap.get("ResultSet");
						preparedStatement = (PreparedStatement) resultSetMap.get("PreparedStatement");

					} catch (SQLException sqlException) {
						// When the password is blank, the result is "Security Code is Empty ~"
						// followed by the environment's user name, such as "Security Code is Empty
						// ~dbuser", instead of the driver's message.
						returnMessage= "".equals(ApplicationUtil.trimStr(password)) ? "Security Code is Empty ~"+ dbProperties.getUserName():sqlException.getMessage();
					}
				}
			} else {

				try {
					directConnection = ADSConnectionPool.getQuickConnection(driverName, dbURL, userName, password);
					HashMap<String, Object> resultSetMap = ApplicationUtil.executeDynamicQuery(directConnection, queryString,0,0);
					resultSet = (ResultSet) resultSetMap.get("ResultSet");
					preparedStatement = (PreparedStatement) resultSetMap.get("PreparedStatement");
				} catch (SQLException sqlException) {
					// On the direct branch, the driver's message is passed through escapeForXML
					// before it is returned.
					returnMessage=ApplicationUtil.escapeForXML(sqlException.getMessage());
				}
			}
		} catch (Exception exception) {
			// Non-SQL exceptions, such as the missing environment details above, return their raw
			// message.
			logger.error("Exception Occured validateQuery", exception);
			return exception.getMessage();
		} finally {
			// Only one of the two connections is set on any path. The result set and statement
			// from whichever branch ran go through release with the environment connection, and
			// the direct connection is released separately.
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
			ADSConnectionPool.releaseQuickConnection(directConnection);
		}
		return returnMessage;
	}

	/**
	 * Gets the codeset tree list.
	 *
	 * @param projectId the project id
	 * @return the codeset tree list
	 */
	public final List<CategoryVo> getCodesetTreeList(int projectId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		CategoryVo category = null;
		CodesetVo codeSet = null;
		Map<String, Object> categoryMap = new HashMap<>();
		List<CategoryVo> finalList = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement=SqlQueryLoader.prepareStatement(connection, "com.cs.cmm.projects.dao.projectdao.getcategorysandcodesetforaddcodesettree");
			// The parameters bind in this order: first "1" when the user holds the com.ads.master
			// permission and "0" otherwise, then the user id, then the project id.
			preparedStatement.setString(1, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			preparedStatement.setString(2, userDetails.getUserId());
			preparedStatement.setInt(3, projectId);
			resultSet = preparedStatement.executeQuery();
			String categoryId;
			String parentCategoryId;
			String categoryName;
			String codesetId;
			String codesetName;
			String codesetVersion;
			boolean releaseFlag;
			while (resultSet.next()) {
				categoryId = resultSet.getString("CATEGORY_ID");
				categoryName = resultSet.getString("CATEGORY_NAME");
				parentCategoryId = resultSet.getString("PARENT_CATEGORY_ID");
				// Null codeset columns become empty strings. A category row without a codeset
				// therefore still adds a CodesetVo with an empty id, name and version.
				codesetId = resultSet.getString("CODESET_ID") == null ? "" : resultSet.getString("CODESET_ID");
				codesetName = resultSet.getString("CODESET_NAME") == null ? "" : resultSet.getString("CODESET_NAME");
				codesetVersion = resultSet.getString("CODESET_VERSION") == null ? "" : resultSet.getString("CODESET_VERSION");
				// The release flag is true only when the codeset id equals the same row's
				// RELEASEID value; a null RELEASEID never matches.
				releaseFlag = codesetId.equals(resultSet.getString("RELEASEID"));
				codeSet = new CodesetVo();
				codeSet.setCodesetId(codesetId);
				codeSet.setCodesetName(codesetName);
				codeSet.setCodesetversion(codesetVersion);
				codeSet.setReleaseFlag(releaseFlag);
				// A parent id of "0" marks a top-level category. Each distinct one is created
				// once, keyed by id in categoryMap, and appended to the returned list in the order
				// first seen.
				if ("0".equals(parentCategoryId)) {
					if (!categoryMap.containsKey(categoryId)) {
						category = new CategoryVo();
						category.setCategoryId(categoryId);
						category.setCategoryName(categoryName);
						category.setParentCategoryId(parentCategoryId);
						ArrayList<CategoryVo> sublist = new ArrayList<>();
						ArrayList<CodesetVo> codesetlist = new ArrayList<>();
						category.setSubcategoryslist(sublist);
						category.setCodesetList(codesetlist);
						categoryMap.put(categoryId, category);
						List<CodesetVo> codesetLists = category.getCodesetList();
						codesetLists.add(codeSet);
						finalList.add(category);
					} else {
						category = (CategoryVo) categoryMap.get(categoryId);
						List<CodesetVo> codesetLists = category.getCodesetList();
						codesetLists.add(codeSet);
					}
				} else {
					// walk up to the top-level category
					String parent = parentCategoryId;
					String headMapId = parentCategoryId;
					// Climbs the parent links through categoryMap until it reaches a category
					// whose parent is "0". For example, for category 9 under 5 under top-level 1,
					// parent goes 5, 1, 0 and headMapId ends as 1. Each ancestor must appear in an
					// earlier row; otherwise the lookup yields null, the exception is logged and
					// the list built so far is returned.
					while (!"0".equals(parent)) {
						category = (CategoryVo) categoryMap.get(parent);
						parent = category.getParentCategoryId();
						headMapId = category.getCategoryId();
					}
					// Deeper categories go straight into their top-level ancestor's subcategory
					// list, so the tree has two levels however deep the chain is.
					category = (CategoryVo) categoryMap.get(headMapId);
					List<CategoryVo> categoryList = category.getSubcategoryslist();
					category.getCodesetList();
					if (!categoryMap.containsKey(categoryId)) {
						CategoryVo subCategory;
						subCategory = new CategoryVo();
						subCategory.setCategoryId(categoryId);
						subCategory.setCategoryName(categoryName);
						subCategory.setParentCategoryId(parentCategoryId);
						ArrayList<CategoryVo> sublist = new ArrayList<>();
						ArrayList<CodesetVo> tempcodeSetList = new ArrayList<>();
						subCategory.setSubcategoryslist(sublist);
						subCategory.setCodesetList(tempcodeSetList);
						// Registering the subcategory lets later rows that repeat it, or name it
						// as a parent, find it.
						categoryMap.put(categoryId, subCategory);
						List<CodesetVo> subCategoryCodesets = subCategory.getCodesetList();
						subCategoryCodesets.add(codeSet);
						categoryList.add(subCategory);
					} else {
						CategoryVo subCategory = (CategoryVo) categoryMap.get(categoryId);
						List<CodesetVo> tempcodeSetList = subCategory.getCodesetList();
						tempcodeSetList.add(codeSet);
					}
				}
			}
		} catch (Exception ex) {
			// Failures are only logged; the caller receives whatever part of the tree was built
			// before the failure.
			logger.error("Exception Occured getCodesetTreeList", ex);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return finalList;
	}

	/**
	 * Gets the code mappings tree list.
	 *
	 * @param projectId the project id
	 * @return the code mappings tree list
	 */
	public final List<CategoryVo> getCodeMappingsTreeList(int projectId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		CategoryVo category = null;
		CodesetMapVO codeSetMap = null;
		Map<String, Object> categoryMap = new HashMap<>();
		List<CategoryVo> finalList = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			// Builds the tree the same way as getCodesetTreeList, but from code-mapping rows with
			// CSM_MAP_ columns and CodesetMapVO leaves, using the same three bind parameters in
			// the same order.
			preparedStatement=SqlQueryLoader.prepareStatement(connection, "com.cs.cmm.projects.dao.projectdao.getcodemappingstreeforrm");
			preparedStatement.setString(1, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			preparedStatement.setString(2, userDetails.getUserId());
			preparedStatement.setInt(3, projectId);
			resultSet = preparedStatement.executeQuery();
			String categoryId;
			String parentCategoryId;
			String categoryName;
			String mapId;
			String mapName;
			String mapVersion;
			boolean releaseFlag;
			while (resultSet.next()) {
				categoryId = resultSet.getString("CSM_MAP_CAT_ID");
				categoryName = resultSet.getString("CSM_MAP_CAT_NAME");
				parentCategoryId = resultSet.getString("CSM_MAP_PARENT_CAT_ID");
				// Null map columns become empty strings, so a category without mappings still
				// carries one CodesetMapVO with an empty id.
				mapId = resultSet.getString("CSM_MAP_ID") == null ? "" : resultSet.getString("CSM_MAP_ID");
				mapName = resultSet.getString("CSM_MAP_NAME") == null ? "" : resultSet.getString("CSM_MAP_NAME");
				mapVersion = resultSet.getString("CSM_MAP_VERSION") == null ? "" : resultSet.getString("CSM_MAP_VERSION");
				// A mapping is flagged as released only when its id equals the row's RELEASEID
				// value.
				releaseFlag = mapId.equals(resultSet.getString("RELEASEID"));
				codeSetMap = new CodesetMapVO();
				codeSetMap.setMapId(mapId);
				codeSetMap.setMapName(mapName);
				codeSetMap.setMapVersion(mapVersion);
				codeSetMap.setReleaseFlag(releaseFlag);
				if ("0".equals(parentCategoryId)) {
					if (!categoryMap.containsKey(categoryId)) {
						category = new CategoryVo();
						category.setCategoryId(categoryId);
						category.setCategoryName(categoryName);
						category.setParentCategoryId(parentCategoryId);
						ArrayList<CategoryVo> sublist = new ArrayList<>();
						ArrayList<CodesetMapVO> codesetlist = new ArrayList<>();
						category.setSubcategoryslist(sublist);
						category.setCodesetMapList(codesetlist);
						categoryMap.put(categoryId, category);
						List<CodesetMapVO> codesetLists = category.getCodesetMapList();
						codesetLists.add(codeSetMap);
						finalList.add(category);
					} else {
						category = (CategoryVo) categoryMap.get(categoryId);
						List<CodesetMapVO> codesetLists = category.getCodesetMapList();
						codesetLists.add(codeSetMap);
					}
				} else {
					// walk up to the top-level category
					String parent = parentCategoryId;
					String headMapId = parentCategoryId;
					// Same upward walk: every ancestor category must have appeared in an earlier
					// row, or the build stops with a logged exception and a partial list.
					while (!"0".equals(parent)) {
						category = (CategoryVo) categoryMap.get(parent);
						parent = category.getParentCategoryId();
						headMapId = category.getCategoryId();
					}
					category = (CategoryVo) categoryMap.get(headMapId);
					List<CategoryVo> categoryList = category.getSubcategoryslist();
					category.getCodesetMapList();
					if (!categoryMap.containsKey(categoryId)) {
						CategoryVo subCategory;
						subCategory = new CategoryVo();
						subCategory.setCategoryId(categoryId);
						subCategory.setCategoryName(categoryName);
						subCategory.setParentCategoryId(parentCategoryId);
						ArrayList<CategoryVo> sublist = new ArrayList<>();
						ArrayList<CodesetMapVO> tempcodeSetList = new ArrayList<>();
						subCategory.setSubcategoryslist(sublist);
						subCategory.setCodesetMapList(tempcodeSetList);
						categoryMap.put(categoryId, subCategory);
						List<CodesetMapVO> subCategoryCodesetMaps = subCategory.getCodesetMapList();
						subCategoryCodesetMaps.add(codeSetMap);
						categoryList.add(subCategory);
					} else {
						CategoryVo subCategory = (CategoryVo) categoryMap.get(categoryId);
						List<CodesetMapVO> tempcodeSetList = subCategory.getCodesetMapList();
						tempcodeSetList.add(codeSetMap);
					}
				}
			}
		} catch (Exception ex) {
			logger.error("Exception Occured getCodeMappingsTreeList", ex);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return finalList;
	}


	/**
	 * Validates Query against the database of an environment.
	 *
	 *
	 * @param query - query
	 * @param userName - userName
	 * @param password - password
	 * @param envName - envName
	 * @param projectName - projectName
	 *
	 * @return - String to return success/error
	 *
	 */
	public static String validateQueryForEnvironment(String query, String userName, String password, String envName,String projectName) {
		String returnMessage = "true";
		Connection connection = null;
		Connection dbPropertiesConnection =null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;

		SystemEnvironmentHelper system = new SystemEnvironmentHelper();
		// The environment is looked up before the try, so a null list raises a RuntimeException to
		// the caller and an empty list fails at get(0) the same way.
		List<SystemEnvironmentVO> dbPropertiesList  = system.getEnvDetails(projectName,envName);
		if(dbPropertiesList == null) {
			throw new RuntimeException("Invalid DBDetails");
		}
		SystemEnvironmentVO  dbProperties = dbPropertiesList.get(0);

		// A database type stored on the environment overrides the pool's default when the query is
		// validated.
		DBProperties.DatabaseType databaseEnum = ADSConnectionPool.getDatabaseType();
		if (dbProperties.getDataBaseType() != null) {
			databaseEnum = DBProperties.DatabaseType.fromString(dbProperties.getDataBaseType());
		}

		try {
			if (!ApplicationUtil.validateForSelectQuery(query, databaseEnum)) {
				return "Please enter a valid SQL statement. Only single SELECT statement is supported.";
			}
			// Assigning the connection inside the argument lets the finally block release it even
			// when executeDynamicQuery throws. The driver and URL come from the environment, and
			// the user name and password come only from the arguments.
			HashMap<String, Object> resultSetMap = ApplicationUtil.executeDynamicQuery( connection = ADSConnectionPool.getQuickConnection( dbProperties.getDriverName(),  dbProperties.getUrl(), userName, password), query,0,0);
			resultSet = (ResultSet) resultSetMap.get("ResultSet");
			preparedStatement = (PreparedStatement) resultSetMap.get("PreparedStatement");
		} catch (Exception exception) {
			logger.error("Exception Occured validateQuery"+exception.getMessage(), exception);
			// Any failure, including an SQL error, returns the exception message unchanged;
			// success returns "true".
			return exception.getMessage();
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
			ADSConnectionPool.releaseQuickConnection(dbPropertiesConnection);
		}
		return returnMessage;
	}

	/**
	 * Loads Codeset Category with codevalue count
     *
	 * @return List - Java List with all the matching CodesetVo records
	 *
	 * @throws  - DaoException - if any SQLException occurs
	 */
	@SneakyThrows
	public final List<CodesetVo> loadCategoriesWithCodevalueCount() {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		List<CodesetVo> codesetVoList = new ArrayList<>();
		try {
			// Binds the com.ads.master permission flag and then the user id, so userDetails must
			// be set. @SneakyThrows lets checked exceptions leave without a throws clause.
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.codesetmanagerdao.sltcategorieswithcodes");
			preparedStatement.setString(1, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			preparedStatement.setString(2, userDetails.getUserId());
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				CodesetVo codeset = new CodesetVo();
				codeset.setCodesetId(resultSet.getString("CODESET_ID"));
				codeset.setCodesetName(resultSet.getString("CODESET_NAME"));
				codeset.setCategoryName(resultSet.getString("CATEGORY_NAME"));
				// Each row triggers a separate getCategoryHierarchy call, which borrows its own
				// pooled connection while this one is still open; N rows cost N extra queries.
				codeset.setCategoryHierarchy(getCategoryHierarchy(resultSet.getInt("CATEGORY_ID")));
				codeset.setCodeValuesCount(resultSet.getString("CodeValuesCount"));
				codeset.setCreateBy(resultSet.getString("CREATED_BY"));
				// Both timestamps are read as strings and reformatted by
				// DateFormatUtil.getFormattedDate before they are stored.
				codeset.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE_TIME")));
				codeset.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				codeset.setLastModifiedDate(DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME")));
				codesetVoList.add(codeset);
			}
		} catch (SQLException sqlExc) {
			// Only an SQLException is wrapped into a DaoException carrying the driver's message;
			// the list is never returned partially filled on that path.
			logger.error("Exception occured in method : loadCategoriesWithCodevalueCount: ", sqlExc);
			throw new DaoException(
					"Exception occured in method : loadCategoriesWithCodevalueCount: " + sqlExc.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return codesetVoList;
	}

	/**
	 * Gets the category heirarchy.
	 *
	 * @param categoryID the category ID
	 * @return the category heirarchy without its first path segment
	 * @throws DaoException if any SQLException occurs
	 */
	@SneakyThrows
	private static String getCategoryHierarchy(Integer categoryID) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		String path = "";
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.codesetmanagerdao.getcategoryhierarchy");
			// A SQL NULL CATEGORY_ID arrives here as 0, because ResultSet.getInt returns 0 for
			// NULL.
			preparedStatement.setInt(1, categoryID);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {
				String fullPath = resultSet.getString(1);
				// Drops everything up to and including the first '/', so "Root/Labs/Chem" gives
				// "Labs/Chem". A path without '/' is kept whole, since indexOf returns -1 and the
				// substring then starts at 0.
				path = fullPath.substring(fullPath.indexOf('/') + 1, fullPath.length());
			}
		} catch (SQLException sqlExc) {
			logger.error("Exception occured in method : getCategoryHeirarchy: ", sqlExc);
			throw new DaoException("Exception occured in method : getCategoryHeirarchy: " + sqlExc.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		// When no row matches, the result is the empty string.
		return path;
	}

	/**
	 * Loads the retired codesets with their latest version.
     *
	 * @return - List - Java List with all the matching CodesetVo records
	 *
	 * @throws  - DaoException - if any SQLException occurs
	 */
	@SneakyThrows
	public final List<CodesetVo> loadRetiredCategorySummaryGrid() {
		Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<CodesetVo> codesetList = new ArrayList<>();
        try {
            connection = ADSConnectionPool.getConnection();
			// Fills CodesetVo objects exactly as loadCategoriesWithCodevalueCount does, but from
			// the named query for retired codesets with their latest version, binding the
			// permission flag and user id in the same order.
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.codesetmanagerdao.loadretiredcodesetswithlatestversion");
			preparedStatement.setString(1, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			preparedStatement.setString(2, userDetails.getUserId());
			resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
                CodesetVo codeset = new CodesetVo();
				codeset.setCodesetId(resultSet.getString("CODESET_ID"));
				codeset.setCodesetName(resultSet.getString("CODESET_NAME"));
				codeset.setCategoryName(resultSet.getString("CATEGORY_NAME"));
				// Like the other summary loader, this makes one extra hierarchy query on a
				// separate pooled connection for each row.
				codeset.setCategoryHierarchy(getCategoryHierarchy(resultSet.getInt("CATEGORY_ID")));
				codeset.setCodeValuesCount(resultSet.getString("CodeValuesCount"));
				codeset.setCreateBy(resultSet.getString("CREATED_BY"));
				codeset.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE_TIME")));
				codeset.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				codeset.setLastModifiedDate(DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME")));
                codesetList.add(codeset);
            }
        } catch (SQLException sqlExc) {
            logger.error("Exception occured in method : loadRetiredCategorySummaryGrid: ", sqlExc);
			// SQL failures are logged and rethrown as a DaoException with the driver's message;
			// other exceptions pass through unchanged after the finally block releases the
			// handles.
			throw new DaoException("Exception occured in method : loadRetiredCategorySummaryGrid: " + sqlExc.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return codesetList;
	}
}
