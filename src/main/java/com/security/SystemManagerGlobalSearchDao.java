/*
 * Runs a global text search over four kinds of catalog records (systems, environments, tables and
 * columns) and turns each matching row into a value object. Each search method takes a pooled
 * connection and picks one of two named SQL statements, depending on whether the user holds the
 * "com.ads.master" permission. It binds the search text into a fixed run of parameter slots, as-is
 * for "Exact" and wrapped in % otherwise, and for the non-master statement also binds the
 * user-assignment values. Rows are copied into fresh objects appended to a list, and the result
 * set, statement and connection are released in finally. The userDetails field, set at
 * construction, is the state every search reads; buildXpath is shared by the table and column
 * searches.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SystemManagerGlobalSearchDao {

	/**
	 * Used only in the catch blocks, where the search string is passed through replaceCLRFString
	 * before it is written to the log.
	 */
	private static final Logger logger = LogManager
			.getLogger(SystemManagerGlobalSearchDao.class);

	/**
	 * Null after the no-argument constructor. Every search passes it to AppSecurity.isPermitted,
	 * and the non-master branches bind its user id into the assignment parameters; only
	 * searchEnvironments checks it for null first.
	 */
	private UserDetails userDetails = null;
	private CommonDao commonDao = new CommonDao();

	/**
	 * Leaves userDetails null, so the permission checks run with a null user; with a null user,
	 * searchEnvironments always takes the unrestricted statement.
	 */
	public SystemManagerGlobalSearchDao() {
		CommonDao.getDateTime();
	}

	/**
	 * The given user decides, through the master permission, which statement variant each search
	 * prepares and whose assignments limit the results.
	 */
	public SystemManagerGlobalSearchDao(UserDetails userDetails) {
		CommonDao.getDateTime();
		this.userDetails = userDetails;
	}

	@SneakyThrows
	public final List<SystemDetailsVO> searchSystems(String searchString,
			String searchType) {

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Returned empty when no row matches; on any failure the method throws instead, so callers
		// never see a partial list.
		List<SystemDetailsVO> list = new ArrayList<SystemDetailsVO>();
		try {
			connection = ADSConnectionPool.getConnection();
			// The branch must agree with the second permission check below, because the statement
			// chosen here decides whether slots 26–30 exist to be bound.
			if (AppSecurity.isPermitted("com.ads.master",
					userDetails)) {
				pstmt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanager.dao.globalsearchdao.systemsearch");
			} else {
				pstmt = SqlQueryLoader
						.prepareStatement(connection,
								"com.brivonix.systemmanager.dao.globalsearchdao.systemsearchwithuserasgnmnt");
			}
			// Hint to the driver to pull up to 1000 rows per round trip when reading the result
			// set.
			pstmt.setFetchSize(1000);

			// "Exact" is compared case-insensitively; any other value, null included, gives the
			// contains form. With text "cust", exact mode binds the escaped text alone, while the
			// other mode binds "%" + escaped text + "%" into every slot.
			if ("Exact".equalsIgnoreCase(searchType)) {
				// The same value goes into all 25 slots, so the loop bound must equal the number
				// of search placeholders in both statement variants.
				for (int iCounter = 1; iCounter <= 25; iCounter++) {
					pstmt.setString(iCounter,
							ApplicationUtil.getSQLLikeEscapedValue(searchString));
				}
			} else {
				for (int iCounter = 1; iCounter <= 25; iCounter++) {
					pstmt.setString(
							iCounter,
							"%"
									+ ApplicationUtil
											.getSQLLikeEscapedValue(searchString)
									+ "%");
				}
			}

			// The order of these five values must follow the placeholder order of the non-master
			// statement: environment object type, user object type, user id, role object type,
			// then the user id a second time.
			if (!AppSecurity.isPermitted("com.ads.master",
					userDetails)) {
				pstmt.setString(26, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstmt.setString(27, AMMObjectTypes.ADS_USER_ID);
				pstmt.setString(28, userDetails.getUserId());
				pstmt.setString(29, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstmt.setString(30, userDetails.getUserId());
			}

			rs = pstmt.executeQuery();

			SystemDetailsVO systemDetails;
			String systemId;
			String systemName;
			String ownerFullName;
			String ownerTelNumber;
			String ownerEmailAdd;
			String businessPurpose;
			String serverPlatform;
			String serverOSVersion;
			String DBMSPlatform;
			String DBMSVersion;
			String release;
			String avgNumOfUsers;
			String avgNumOfConcurrentUsers;
			String specialInstructions;
			String srcToTargetType;
			String dailyBatchExtractionWin;
			String totalNumTables;
			String totalDBSize;
			String endOfDayDefinition;
			String fileLocation;
			String esbPlatformType;
			String esbQMgr;
			String fileMgtSysType;
			String createdBy;
			String modifiedBy;

			// Columns are read by label exactly as spelled here, e.g. FILE_MANAGMENT_SYSTEM_TYPE
			// and SPECIAL_INSRUCTIONS_COMMENTS. A label missing from the SQL makes getString
			// throw, which ends the whole search in the catch block. The same mapping serves both
			// statement variants, so both must return these labels.
			while (rs.next()) {
				systemId = rs.getString("SYSTEM_ID");
				systemName = rs.getString("SYSTEM_NAME");
				srcToTargetType = rs.getString("SYSTEM_MOVE_TYPE_SRC_TGT");
				businessPurpose = rs.getString("SYSTEM_BUSINESS_PURPOSE_SHORT");
				serverPlatform = rs.getString("SERVER_PLATFORM");
				serverOSVersion = rs.getString("SERVER_OS_VERSION");
				DBMSPlatform = rs.getString("DBMS_PLATFORM");
				DBMSVersion = rs.getString("DBMS_VERSION");
				fileMgtSysType = rs.getString("FILE_MANAGMENT_SYSTEM_TYPE");
				fileLocation = rs.getString("FILE_LOCATION");
				esbPlatformType = rs.getString("ESB_PLATFORM_TYPE");
				esbQMgr = rs.getString("ESB_Q_MGR_NAME");
				release = rs.getString("RELEASE");
				// Counts and sizes are read as strings, so SQL NULL stays null and no numeric
				// conversion happens here.
				totalNumTables = rs.getString("TOTAL_NUM_TABLES");
				totalDBSize = rs.getString("TOTAL_DB_SIZE_GIGABYTES");
				endOfDayDefinition = rs.getString("DEFINITION_OF_END_OF_DAY");
				dailyBatchExtractionWin = rs
						.getString("DAILY_BATCH_EXTRACT_WINDOW");
				avgNumOfUsers = rs.getString("AVG_NUM_NAMED_USERS");
				avgNumOfConcurrentUsers = rs.getString("AVG_NUM_CONCURRENT_USERS");
				specialInstructions = rs.getString("SPECIAL_INSRUCTIONS_COMMENTS");
				ownerFullName = rs.getString("SYSTEM_OWNER_FULL_NAME");
				ownerTelNumber = rs.getString("SYSTEM_OWNER_TEL");
				ownerEmailAdd = rs.getString("SYSTEM_OWNER_EMAIL");
				createdBy = rs.getString("CREATED_BY");
				modifiedBy = rs.getString("LAST_MODIFIED_BY");

				// A new object per row keeps the list entries independent of one another.
				systemDetails = new SystemDetailsVO();
				systemDetails.setSystemId(systemId);
				systemDetails.setSystemName(systemName);
				systemDetails.setBusinessPurpose(businessPurpose);
				systemDetails.setSrcToTargetMoveType(srcToTargetType);
				systemDetails.setOwnerFullName(ownerFullName);
				systemDetails.setOwnerTelNumber(ownerTelNumber);
				systemDetails.setOwnerEmailAdd(ownerEmailAdd);
				systemDetails.setRelease(release);
				systemDetails.setServerPlatForm(serverPlatform);
				systemDetails.setServerOSVersion(serverOSVersion);
				systemDetails.setDBMSPlatform(DBMSPlatform);
				systemDetails.setDBMSVersion(DBMSVersion);
				systemDetails.setAvgNumUsers(avgNumOfUsers);
				systemDetails.setAvgNumOfConcurrentUsers(avgNumOfConcurrentUsers);
				systemDetails.setSpecialInstructions(specialInstructions);
				systemDetails.setDailyBatchExtractWin(dailyBatchExtractionWin);
				systemDetails.setTotalNumTables(totalNumTables);
				systemDetails.setTotalDBSize(totalDBSize);
				systemDetails.setEndOfDayDefinition(endOfDayDefinition);
				systemDetails.setFileLocation(fileLocation);
				systemDetails.setEsbPlatFormType(esbPlatformType);
				systemDetails.setEsbQManager(esbQMgr);
				systemDetails.setFileMgtSysType(fileMgtSysType);
				systemDetails.setCreatedBy(createdBy);
				systemDetails.setModifiedBy(modifiedBy);
				list.add(systemDetails);
			}
		} catch (Exception e) {
			// The log line carries the full exception, but the rethrown DaoException only appends
			// e.getMessage() directly after the raw search string, with no separator and no cause
			// attached.
			logger.error(
					"Exception occured in method:getSystemSearchResults with search string:"
							+ ApplicationUtil.replaceCLRFString(searchString),
					e);
			throw new DaoException(
					"Exception occured in method:getSystemSearchResults with search string:"
							+ searchString + e.getMessage());
		} finally {
			// Runs on success and on failure. If getConnection or prepareStatement failed, rs and
			// pstmt are still null when handed to release.
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return list;
	}

	/**
	 * Searches environments. Unlike the other searches, the assignment values come first and the
	 * search text follows, so the slots are counted with a running index rather than fixed
	 * numbers.
	 */
	@SneakyThrows
	public final List<SystemEnvironmentVO> searchEnvironments(String searchString,
			String searchType) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<SystemEnvironmentVO> list = new ArrayList<SystemEnvironmentVO>();

		try {
			connection = ADSConnectionPool.getConnection();
			// paramIndex holds the last slot already bound. columnCount is the highest search
			// slot: 24 when unrestricted, and 29 when five assignment slots come first. Both cases
			// leave 24 search slots.
			int paramIndex = 0;
			int columnCount = 24;
			boolean userAssignmentFlag = false; // Set when results must be
												// limited to the environments
												// assigned to the user.
			if (null != userDetails
					&& !AppSecurity.isPermitted("com.ads.master",
							userDetails)) {
				pstmt = SqlQueryLoader
						.prepareStatement(connection,
								"com.brivonix.systemmanager.dao.globalsearchdao.envsearchbyassignedusers");
				columnCount = 29;
				userAssignmentFlag = true;
			} else {
				pstmt = SqlQueryLoader
						.prepareStatement(connection,
								"com.brivonix.systemmanager.dao.globalsearchdao.envsearch");
			}
			pstmt.setFetchSize(1000);

			// Trace for a non-master user: these five calls leave paramIndex at 5. The loop below
			// then starts at 6 and binds slots 6 through 29.
			if (userAssignmentFlag) {
				pstmt.setString(++paramIndex, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstmt.setString(++paramIndex, AMMObjectTypes.ADS_USER_ID);
				pstmt.setString(++paramIndex, userDetails.getUserId());
				pstmt.setString(++paramIndex, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstmt.setString(++paramIndex, userDetails.getUserId());
			}
			if ("Exact".equalsIgnoreCase(searchType)) {
				// The ++paramIndex initializer steps past the last bound slot: to 1 when nothing
				// was bound, or to 6 after the assignment values.
				for (++paramIndex; paramIndex <= columnCount; paramIndex++) {
					pstmt.setString(paramIndex,
							ApplicationUtil.getSQLLikeEscapedValue(searchString));
				}
			} else {
				for (++paramIndex; paramIndex <= columnCount; paramIndex++) {
					pstmt.setString(
							paramIndex,
							"%"
									+ ApplicationUtil
											.getSQLLikeEscapedValue(searchString)
									+ "%");
				}
			}

			rs = pstmt.executeQuery();
			SystemEnvironmentVO environment;
			String environmentName;
			String environmentType;
			String dbmsName;
			String serverPlatform;
			String serverOSVersion;
			String IPAddress;
			String port;
			String url;
			String userName;
			String envIntendedUseDescr;
			String environmentNotes;
			String databaseType;
			String DBMSInstanceSchema;
			String driverName;
			String systemId;
			String specialSpprovalInstructions;
			String createdBy;
			String lastModifiedBy;
			String fileMgtSysType;
			String fileLocation;
			String prodSystemName;
			String prodEnvName;
			String userId;
			String dbDomain;
			String dataFileName;
			String systemName;
			String sceId;
			float dqToolScore;
			float impactScore;

			while (rs.next()) {
				environment = new SystemEnvironmentVO();
				environmentType = rs.getString("SYSTEM_ENVIRONMENT_TYPE");
				environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				// getInt returns 0 for SQL NULL, so a missing id becomes the string "0" rather
				// than null.
				systemId = rs.getInt("SYSTEM_ID") + "";
				systemName = rs.getString("SYSTEM_NAME");
				serverPlatform = rs.getString("SERVER_PLATFORM");
				serverOSVersion = rs.getString("SERVER_OS_VERSION");
				specialSpprovalInstructions = rs.getString("SPECIAL_APP_CON_INSTS");
				lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				createdBy = rs.getString("CREATED_BY");
				IPAddress = rs.getString("IP_ADDRESS");
				port = rs.getString("PORT");
				// Trimmed only when present, so the exact "MS Excel File" comparison below still
				// matches a value stored with trailing blanks.
				dbmsName = (null != rs.getString("DBMS_NAME")) ? rs.getString(
						"DBMS_NAME").trim() : null;
				DBMSInstanceSchema = rs.getString("DBMS_INSTANCE_SCHEMA");
				envIntendedUseDescr = rs.getString("ENV_INTENDED_USE_DESCR");
				environmentNotes = rs.getString("ENVIRONMENT_NOTES");
				userName = rs.getString("USER_NAME");
				databaseType = rs.getString("DATABASE_TYPE");
				// For that one DBMS name, the database type read from DATABASE_TYPE is replaced by
				// the DBMS name itself; every other row keeps its column value.
				if ("MS Excel File".equals(dbmsName)) {
					databaseType = dbmsName;
				}
				url = rs.getString("DATABASE_URL");
				driverName = rs.getString("DATABASE_DRIVER");
				userId = rs.getString("USER_ID");
				dbDomain = rs.getString("DB_DOMAIN");
				dataFileName = rs.getString("DATA_FILE_NAME");
				fileMgtSysType = rs.getString("FILE_MANAGEMENT_SYSTEM_TYPE");
				fileLocation = rs.getString("FILE_LOCATION");
				prodSystemName = rs.getString("PROD_SYSTEM_NAME");
				prodEnvName = rs.getString("PROD_ENVIRONMENT_NAME");
				sceId = rs.getString("SCE_ID");
				// getFloat returns 0 for SQL NULL, so a missing score is stored as a rounded 0.
				dqToolScore = rs.getFloat("DQTOOL_SCORE");
				impactScore = rs.getFloat("IMPACT_SCORE");

				environment.setSystemId(systemId);
				environment.setSystemName(systemName);
				environment.setSysEnvironmentName(environmentName);
				environment.setSysEnvironmentType(environmentType);
				environment.setServerPlatForm(serverPlatform);
				environment.setServerOSVersion(serverOSVersion);
				environment.setFileMgtSysType(fileMgtSysType);
				environment.setFileLocation(fileLocation);
				environment.setProdSystemName(prodSystemName);
				environment.setProdEnvName(prodEnvName);
				environment.setDataBaseType(databaseType);
				environment.setDriverName(driverName);
				environment.setIpAddress(IPAddress);
				environment.setPort(port);
				environment.setDBMSName(dbmsName);
				environment.setDBMSInstanceSchema(DBMSInstanceSchema);
				environment.setUserName(userName);
				environment.setUrl(url);
				environment.setDbDomain(dbDomain);
				environment.setSpecialApprovalContvyInstructions(specialSpprovalInstructions);
				environment.setEnvIntendedUseDescr(envIntendedUseDescr);
				environment.setEnvironmentNotes(environmentNotes);
				environment.setDataFileName(dataFileName);
				environment.setLastModifiedBy(lastModifiedBy);
				environment.setCreatedBy(createdBy);
				// The USER_ID column is stored as the updated user, not as the searching user.
				environment.setUpdatedUser(userId);
				// Setting SceId.
				environment.setSceid(sceId);
				// Both scores are rounded to the same DQ_PRECISION_LENGTH precision used by the
				// table and column searches.
				environment.setDqScore(ApplicationUtil.roundFloatValue(
						dqToolScore, ApplicationConstants.DQ_PRECISION_LENGTH));
				environment.setImpactScore(ApplicationUtil.roundFloatValue(
						impactScore, ApplicationConstants.DQ_PRECISION_LENGTH));
				list.add(environment);
			}
		} catch (Exception e) {
			// Same logging and rethrow pattern as the system search: sanitized text in the log,
			// raw text and message in the DaoException.
			logger.error(
					"Exception occured in method:getEnvironmentSearchResults with search string:"
							+ ApplicationUtil.replaceCLRFString(searchString),
					e);
			throw new DaoException(
					"Exception occured in method:getEnvironmentSearchResults with search string:"
							+ searchString + e.getMessage());
		} finally {
			// Releases whatever was acquired, including nulls when the failure came before the
			// statement or query.
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return list;
	}

	/**
	 * Searches tables. Slot 1 holds the table object type, and slots 2–25 hold the search text.
	 * For non-master users, slots 25–29 then receive the assignment values.
	 */
	@SneakyThrows
	public final List<TablesVo> searchTables(String searchString, String searchType) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<TablesVo> list = new ArrayList<TablesVo>();
		try {

			connection = ADSConnectionPool.getConnection();

			if (AppSecurity.isPermitted("com.ads.master",
					userDetails)) {
				pstmt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanager.dao.globalsearchdao.tablesearch");
			} else {
				pstmt = SqlQueryLoader
						.prepareStatement(connection,
								"com.brivonix.systemmanager.dao.globalsearchdao.tablesearchwithuserasgnmnt");
			}
			pstmt.setFetchSize(1000);
			// Bound before the search text, so the search loops start at slot 2.
			pstmt.setString(1, AMMObjectTypes.SM_TABLE_ID);

			// Escapes with searchStringEscapedValue, not the getSQLLikeEscapedValue used by the
			// system and environment searches.
			if ("Exact".equalsIgnoreCase(searchType)) {
				for (int iCounter = 2; iCounter <= 25; iCounter++) {
					pstmt.setString(iCounter,
							ApplicationUtil.searchStringEscapedValue(searchString));
				}
			} else {
				for (int iCounter = 2; iCounter <= 25; iCounter++) {
					pstmt.setString(iCounter, "%"
							+ ApplicationUtil.searchStringEscapedValue(searchString)
							+ "%");
				}
			}

			// setString on slot 25 replaces the search value the loop put there, so a non-master
			// query sees search text in slots 2–24 and the environment object type in slot 25.
			if (!AppSecurity.isPermitted("com.ads.master",
					userDetails)) {
				pstmt.setString(25, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstmt.setString(26, AMMObjectTypes.ADS_USER_ID);
				pstmt.setString(27, userDetails.getUserId());
				pstmt.setString(28, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstmt.setString(29, userDetails.getUserId());
			}

			rs = pstmt.executeQuery();
			TablesVo table;
			String systemId;
			String systemName;
			String logicalTableName;
			String tableName;
			String tableDefinition;
			String lastModifiedBy;
			String type;
			String createdBy;
			String tableComments;
			String xpath;
			String databaseType;
			String tableAltName;
			String stmId;
			String SceId;
			String systemEnvName;
			float dqToolScore;
			float impactScore;
			while (rs.next()) {
				table = new TablesVo();
				// All three ids pass through getInt, so each is "0" when its column is NULL.
				systemId = rs.getInt("SYSTEM_ID") + "";
				SceId = rs.getInt("SCE_ID") + "";
				stmId = rs.getInt("STM_ID") + "";
				systemName = rs.getString("SYSTEM_NAME");
				tableName = rs.getString("TABLE_NAME");
				tableAltName = rs.getString("PHYSICAL_TABLE_NAME");
				systemEnvName = rs.getString("SYSTEM_ENV_NAME");
				// Free-text fields default to "" and are trimmed, while systemName, tableName,
				// createdBy and type are kept as read and may be null.
				tableDefinition = (null != rs.getString("TABLE_DEF")) ? rs
						.getString("TABLE_DEF").trim() : "";
				lastModifiedBy = (null != rs.getString("LAST_MODIFIED_BY")) ? rs
						.getString("LAST_MODIFIED_BY") : "";
				createdBy = rs.getString("CREATED_BY");
				logicalTableName = (null != rs.getString("LOGICAL_TABLE_NAME")) ? rs.getString(
						"LOGICAL_TABLE_NAME").trim() : "";
				type = rs.getString("TYPE");
				tableComments = (null != rs.getString("TABLE_COMMENTS")) ? rs
						.getString("TABLE_COMMENTS").trim() : "";
				String ud1 = (null != rs.getString("USER_DEFINED1")) ? rs.getString(
						"USER_DEFINED1").trim() : "";
				String ud2 = (null != rs.getString("USER_DEFINED2")) ? rs.getString(
						"USER_DEFINED2").trim() : "";
				String ud3 = (null != rs.getString("USER_DEFINED3")) ? rs.getString(
						"USER_DEFINED3").trim() : "";
				String ud4 = (null != rs.getString("USER_DEFINED4")) ? rs.getString(
						"USER_DEFINED4").trim() : "";
				String ud5 = (null != rs.getString("USER_DEFINED5")) ? rs.getString(
						"USER_DEFINED5").trim() : "";
				String ud6 = (null != rs.getString("USER_DEFINED6")) ? rs.getString(
						"USER_DEFINED6").trim() : "";
				String ud7 = (null != rs.getString("USER_DEFINED7")) ? rs.getString(
						"USER_DEFINED7").trim() : "";
				String ud8 = (null != rs.getString("USER_DEFINED8")) ? rs.getString(
						"USER_DEFINED8").trim() : "";
				String ud9 = (null != rs.getString("USER_DEFINED9")) ? rs.getString(
						"USER_DEFINED9").trim() : "";
				String ud10 = (null != rs.getString("USER_DEFINED10")) ? rs.getString(
						"USER_DEFINED10").trim() : "";
				databaseType = rs.getString("DATABASE_TYPE");
				// The path uses the physical table name when it is non-empty and the table name
				// otherwise. No column is given. For "ORDERS" the result is "./ORDERS" for XSD,
				// "$.ORDERS" for JSON, and "" for any other type.
				xpath = buildXpath((null != tableAltName && !"".equalsIgnoreCase(tableAltName)) ? tableAltName
						: tableName, null, databaseType);
				String tableClass = (null != rs.getString("TABLE_CLASS")) ? rs
						.getString("TABLE_CLASS").trim() : "";
				String fileType = (null != rs.getString("FILE_TYPE")) ? rs.getString(
						"FILE_TYPE").trim() : "";
				String fileLocation = rs.getString("FILE_LOCATION");
				String actualTableName = (null != rs.getString("ACTUAL_TABLE_NAME")) ? rs
						.getString("ACTUAL_TABLE_NAME").trim() : "";
				String tableAlias = (null != rs.getString("TABLE_ALIAS")) ? rs
						.getString("TABLE_ALIAS").trim() : "";
				String expandedLogicalName = (null != rs
						.getString("EXPANDED_LOGICAL_NAME")) ? rs.getString(
						"EXPANDED_LOGICAL_NAME").trim() : "";
				// As in the environment search, a NULL score reads as 0 before rounding.
				dqToolScore = rs.getFloat("DQTOOL_SCORE");
				impactScore = rs.getFloat("IMPACT_SCORE");
				table.setSystemId(systemId);
				table.setSce_id(SceId);
				table.setStmId(stmId);
				table.setSystemName(systemName);
				table.setTableName(tableName);
				table.setEnvName(systemEnvName);
				table.setTableDefinition(tableDefinition);
				table.setLastModifiedBy(lastModifiedBy);
				table.setCreatedBy(createdBy);
				table.setLogicalTableName(logicalTableName);
				table.setActualTableName(actualTableName);
				table.setUserDefined1(ud1);
				table.setUserDefined2(ud2);
				table.setUserDefined3(ud3);
				table.setUserDefined4(ud4);
				table.setUserDefined5(ud5);
				table.setUserDefined6(ud6);
				table.setUserDefined7(ud7);
				table.setUserDefined8(ud8);
				table.setUserDefined9(ud9);
				table.setUserDefined10(ud10);
				table.setXpath(xpath);
				table.setType(type);
				table.setTableComments(tableComments);
				table.setFileType(fileType);
				table.setFileLocation(fileLocation);
				table.setTableClass(tableClass);
				table.setTableAlias(tableAlias);
				table.setExpandedLogicalName(expandedLogicalName);
				table.setDqScore(ApplicationUtil.roundFloatValue(dqToolScore,
						ApplicationConstants.DQ_PRECISION_LENGTH));
				table.setImpactScore(ApplicationUtil.roundFloatValue(impactScore,
						ApplicationConstants.DQ_PRECISION_LENGTH));

				list.add(table);
			}

		} catch (Exception e) {
			// Same log-then-rethrow pattern as the other searches.
			logger.error(
					"Exception occured in method:getTableSearchResults with search string:"
							+ ApplicationUtil.replaceCLRFString(searchString),
					e);
			throw new DaoException(
					"Exception occured in method:getTableSearchResults with search string:"
							+ searchString + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return list;
	}

	/**
	 * Builds a path only for XSD or JSON sources, matched case-insensitively; other types, null
	 * included, give "". A null or empty column yields a table-only path. Example with table
	 * ORDERS and column ID: XSD gives "./ORDERS/ID" and JSON gives "$.ORDERS.ID".
	 */
	private static String buildXpath(String tableName, String colName,
			String dbType) {
		String xpath = "";
		if ("XSD".equalsIgnoreCase(dbType)) {
			xpath = "." + ((null != colName && !"".equalsIgnoreCase(colName)) ? "/"
					+ tableName + "/" + colName
					: "/" + tableName);
		} else if ("JSON".equalsIgnoreCase(dbType)) {
			xpath = "$" + "."
					+ ((null != colName && !"".equalsIgnoreCase(colName)) ? tableName
							+ "." + colName
							: tableName);
		}
		return xpath;
	}

	/**
	 * Searches columns. Slot 1 holds the column object type and slots 2–29 hold 28 copies of the
	 * search text. For non-master users, slots 30–34 hold the assignment values, so no slot is
	 * bound twice.
	 */
	@SneakyThrows
	public final List<TableColumnVo> searchColumns(String searchString,
			String searchType) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<TableColumnVo> list = new ArrayList<TableColumnVo>();

		try {
			connection = ADSConnectionPool.getConnection();

			if (AppSecurity.isPermitted("com.ads.master",
					userDetails)) {
				pstmt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanager.dao.globalsearchdao.columnsearch");
			} else {
				pstmt = SqlQueryLoader
						.prepareStatement(connection,
								"com.brivonix.systemmanager.dao.globalsearchdao.columnsearchwithuserasgnmnt");
			}

			pstmt.setFetchSize(1000);
			// Must precede the search loops, which begin at slot 2.
			pstmt.setString(1, AMMObjectTypes.SM_COLUMN_ID);

			if ("Exact".equalsIgnoreCase(searchType)) {
				for (int iCounter = 2; iCounter <= 29; iCounter++) {
					pstmt.setString(iCounter,
							ApplicationUtil.searchStringEscapedValue(searchString));
				}
			} else {
				for (int iCounter = 2; iCounter <= 29; iCounter++) {
					pstmt.setString(iCounter, "%"
							+ ApplicationUtil.searchStringEscapedValue(searchString)
							+ "%");
				}
			}

			if (!AppSecurity.isPermitted("com.ads.master",
					userDetails)) {
				pstmt.setString(30, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstmt.setString(31, AMMObjectTypes.ADS_USER_ID);
				pstmt.setString(32, userDetails.getUserId());
				pstmt.setString(33, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstmt.setString(34, userDetails.getUserId());
			}

			rs = pstmt.executeQuery();
			TableColumnVo column;
			String systemName;
			String tableName;
			String columnName;
			String colDataType;
			String storageType;
			String colDef;
			String colLength;
			String isNullable;
			String colETLDefaultValue;
			String colDBDefaultValue;
			String colIdentityFlag;
			String colPrecision;
			String colScale;
			String isPrimaryKey;
			String isForeignKey;
			String fk_table_Name;
			String fk_column_Name;
			String maxValue;
			String minValue;
			String percentNullValue;
			String naturalKeyFlag;
			String lastModifiedBy;
			String logicalColumnName;
			String sdiFlag;
			String columnDataDomain;
			String createdBy;
			String colUD1;
			String colUD2;
			String colUD3;
			String colUD4;
			String colUD5;
			String colUD6;
			String colUD7;
			String colUD8;
			String colUD9;
			String colUD10;
			String type;
			String xpath;
			String SystemId;
			String columnComments;
			String usedInGapAnalysis;
			String businessKeyFlag;
			String columnClass;
			String entityPrefix;
			String dbType;
			String physicalTableName;
			String columnAlias;
			String expandedLogicalName;
			String sceId;
			String stcmId;
			String stmId;
			String sysEnvName;
			float dqToolScore;
			float impactScore;
			while (rs.next()) {
				column = new TableColumnVo();
				systemName = rs.getString("SYSTEM_NAME");
				sceId = rs.getString("SCE_ID");
				tableName = rs.getString("TABLE_NAME");
				columnName = rs.getString("COLUMN_NAME");
				// SCE_ID, STM_ID and STCM_ID are read with getString here, so a NULL stays null
				// instead of becoming "0" as in the table search.
				stmId = rs.getString("STM_ID");
				stcmId = rs.getString("STCM_ID");
				colDataType = rs.getString("COL_DATATYPE");
				storageType = rs.getString("STORAGE_TYPE");
				colLength = rs.getString("COL_LENGTH");
				colPrecision = rs.getString("COL_PRECISION");
				// Nullable text fields default to "" but are not trimmed here; only the
				// user-defined values and the column class are trimmed, when they are set below.
				colDBDefaultValue = (null != rs.getString("COL_DB_DEFAULT_VALUE")) ? rs
						.getString("COL_DB_DEFAULT_VALUE") : "";
				colETLDefaultValue = (null != rs.getString("COL_ETL_DEFAULT_VALUE")) ? rs
						.getString("COL_ETL_DEFAULT_VALUE") : "";
				colIdentityFlag = rs.getString("COL_IDENTITY_FLAG");
				sysEnvName = rs.getString("SYSTEM_ENV_NAME");
				colDef = (null != rs.getString("COL_DEF")) ? rs.getString("COL_DEF")
						: "";
				columnComments = (null != rs.getString("COLUMN_COMMENTS")) ? rs
						.getString("COLUMN_COMMENTS") : "";
				lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				createdBy = rs.getString("CREATED_BY");
				isNullable = rs.getString("COL_NULLABLE_FLAG");
				minValue = (null != rs.getString("MIN_VALUE")) ? rs
						.getString("MIN_VALUE") : "";
				maxValue = (null != rs.getString("MAX_VALUE")) ? rs
						.getString("MAX_VALUE") : "";
				percentNullValue = (null != rs.getString("PERCENT_NULL_VALUE")) ? rs
						.getString("PERCENT_NULL_VALUE") : "";
				colScale = rs.getString("COL_SCALE");
				isPrimaryKey = rs.getString("PRIMARY_KEY_FLAG");
				naturalKeyFlag = rs.getString("NATURAL_KEY_FLAG");
				fk_table_Name = (null != rs.getString("FK_TABLE_NAME")) ? rs
						.getString("FK_TABLE_NAME") : "";
				fk_column_Name = (null != rs.getString("FK_COLUMN_NAME")) ? rs
						.getString("FK_COLUMN_NAME") : "";
				isForeignKey = rs.getString("FOREIGN_KEY_FLAG");
				columnDataDomain = (null != rs.getString("COL_DATA_DOMAIN")) ? rs
						.getString("COL_DATA_DOMAIN") : "";
				logicalColumnName = (null != rs.getString("LOGICAL_COLUMN_NAME")) ? rs
						.getString("LOGICAL_COLUMN_NAME") : "";
				sdiFlag = rs.getString("SDI_FLAG");

				colUD1 = (null != rs.getString("USER_DEFINATION1")) ? rs
						.getString("USER_DEFINATION1") : "";
				colUD2 = (null != rs.getString("USER_DEFINATION2")) ? rs
						.getString("USER_DEFINATION2") : "";
				colUD3 = (null != rs.getString("USER_DEFINATION3")) ? rs
						.getString("USER_DEFINATION3") : "";
				colUD4 = (null != rs.getString("USER_DEFINATION4")) ? rs
						.getString("USER_DEFINATION4") : "";
				colUD5 = (null != rs.getString("USER_DEFINATION5")) ? rs
						.getString("USER_DEFINATION5") : "";
				usedInGapAnalysis = rs.getString("USED_IN_GAP_ANALYSIS");
				columnClass = (null != rs.getString("COLUMN_CLASS")) ? rs
						.getString("COLUMN_CLASS") : "";
				businessKeyFlag = rs.getString("BUSINESS_KEY_FLAG");
				colUD6 = (null != rs.getString("USER_DEFINATION6")) ? rs
						.getString("USER_DEFINATION6") : "";
				colUD7 = (null != rs.getString("USER_DEFINATION7")) ? rs
						.getString("USER_DEFINATION7") : "";
				colUD8 = (null != rs.getString("USER_DEFINATION8")) ? rs
						.getString("USER_DEFINATION8") : "";
				colUD9 = (null != rs.getString("USER_DEFINATION9")) ? rs
						.getString("USER_DEFINATION9") : "";
				colUD10 = (null != rs.getString("USER_DEFINATION10")) ? rs
						.getString("USER_DEFINATION10") : "";
				type = rs.getString("TYPE");
				dbType = rs.getString("DATABASE_TYPE");
				physicalTableName = rs.getString("PHYSICAL_TABLE_NAME");
				// Attribute-type columns get "@" before the column name, so table CUST and column
				// ID give "./CUST/@ID" for XSD and "$.CUST.@ID" for JSON.
				entityPrefix = "ENTITY_ATTRIBUTE".equalsIgnoreCase(type) ? "@" : "";
				// The prefix is concatenated with the column name, so colName is never null and
				// the table-and-column form is always taken.
				xpath = buildXpath((null != physicalTableName && !"".equalsIgnoreCase(physicalTableName)) ? physicalTableName
						: tableName, entityPrefix
						+ columnName, dbType);
				// getInt yields "0" for a NULL system id.
				SystemId = rs.getInt("SYSTEM_ID") + "";
				columnAlias = (null != rs.getString("COLUMN_ALIAS")) ? rs
						.getString("COLUMN_ALIAS") : "";
				expandedLogicalName = (null != rs.getString("EXPANDED_LOGICAL_NAME")) ? rs
						.getString("EXPANDED_LOGICAL_NAME") : "";
				dqToolScore = rs.getFloat("DQTOOL_SCORE");
				impactScore = rs.getFloat("IMPACT_SCORE");
				column.setSystemId(SystemId);
				column.setSceId(sceId);
				column.setSystemName(systemName);
				column.setSysEnvName(sysEnvName);
				column.setTableName(tableName);
				column.setColumnName(columnName);
				column.setColumnDBDefaultValue(colDBDefaultValue);
				column.setColumnDataDomain(columnDataDomain);
				column.setColumnDataType(colDataType);
				column.setStorageType(storageType);
				column.setColumnDefination(colDef);
				column.setColumnETLDefaultValue(colETLDefaultValue);
				column.setColumnIdentityFlag(colIdentityFlag);
				column.setColumnLength(colLength);
				column.setColumnPrecision(colPrecision);
				column.setColumnScale(colScale);
				column.setCreatedBy(createdBy);
				column.setFk_column_Name(fk_column_Name);
				column.setFk_table_Name(fk_table_Name);
				column.setIsForeignKey(isForeignKey);
				column.setIsNullable(isNullable);
				column.setIsPrimaryKey(isPrimaryKey);
				column.setLastModifiedBy(lastModifiedBy);
				column.setLogicalColumnName(logicalColumnName);
				column.setExpandedLogicalName(expandedLogicalName);
				column.setMaxValue(maxValue);
				column.setMinValue(minValue);
				column.setNaturalKeyFlag(naturalKeyFlag);
				column.setPercentNullValue(percentNullValue);
				column.setSdiFlag(sdiFlag);
				// trim() is safe here only because the defaults above replaced null with "".
				column.setUserDef1(colUD1.trim());
				column.setUserDef2(colUD2.trim());
				column.setUserDef3(colUD3.trim());
				column.setUserDef4(colUD4.trim());
				column.setUserDef5(colUD5.trim());
				column.setColumnComments(columnComments);
				column.setUsedInGapAnalysis(usedInGapAnalysis);
				column.setColumnClass(columnClass.trim());
				column.setBusinessKeyFlag(businessKeyFlag);
				column.setUserDef6(colUD6.trim());
				column.setUserDef7(colUD7.trim());
				column.setUserDef8(colUD8.trim());
				column.setUserDef9(colUD9.trim());
				column.setUserDef10(colUD10.trim());
				column.setType(type);
				column.setXpath(xpath);
				column.setColumnAlias(columnAlias);
				column.setStcmid(stcmId);
				column.setStm_id(stmId);
				column.setDqScore(ApplicationUtil.roundFloatValue(dqToolScore,
						ApplicationConstants.DQ_PRECISION_LENGTH));
				column.setImpactScore(ApplicationUtil.roundFloatValue(impactScore,
						ApplicationConstants.DQ_PRECISION_LENGTH));
				list.add(column);
			}

		} catch (Exception e) {
			// Logs the sanitized search string with the exception, then rethrows a DaoException
			// carrying the raw text and the original message.
			logger.error(
					"Exception occured in method:getTableSearchResults with search string:"
							+ ApplicationUtil.replaceCLRFString(searchString),
					e);
			throw new DaoException(
					"Exception occured in method:getTableSearchResults with search string:"
							+ searchString + e.getMessage());
		} finally {
			// Runs on every path and also receives nulls when the failure came before the query.
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return list;
	}

}
