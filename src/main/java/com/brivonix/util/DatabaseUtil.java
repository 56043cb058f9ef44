/*
 * Static helpers that sit between the application and its database: row counts, a connectivity
 * probe, JDBC metadata listings, SQL text for SYSTEM_TABLE_METADATA, app preference access,
 * key-value deletion and environment loading. Several of them borrow a connection from
 * ADSConnectionPool and hand it back in a finally block. The largest piece is a round trip for
 * mapping documents. loadMapping reads a mapping's header, change log, assignments, documents and
 * grid rows into a Mapping object, and saveMapping turns that object's rows back into
 * MappingSpecificationVo values, using generateOrFormatTableType to settle table types. The
 * history type ids are shared static state that setHistoryTypeIds overwrites from MastersBag, so
 * it should run before other code reads them. Many methods log and swallow exceptions and return
 * null, false, empty or partly filled results, so callers can't tell a failure from an empty
 * answer.
 */
package com.brivonix.util;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.keyvalue.KeyValueDao;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.raldaro.xml.mm.ActualLevelOfEffort;
import com.raldaro.xml.mm.Assignments;
import com.raldaro.xml.mm.ChangeLog;
import com.raldaro.xml.mm.CodesetDetails;
import com.raldaro.xml.mm.Document;
import com.raldaro.xml.mm.Documents;
import com.raldaro.xml.mm.LevelOfEffort;
import com.raldaro.xml.mm.Log;
import com.raldaro.xml.mm.Mapping;
import com.raldaro.xml.mm.MappingApprover;
import com.raldaro.xml.mm.MappingDesigner;
import com.raldaro.xml.mm.MappingDetails;
import com.raldaro.xml.mm.MappingETLDeveloper;
import com.raldaro.xml.mm.MappingGrid;
import com.raldaro.xml.mm.MappingRow;
import com.raldaro.xml.mm.MappingTester;
import com.raldaro.xml.mm.Miscellaneous;
import com.raldaro.xml.mm.Overview;
import com.raldaro.xml.mm.PlannedLevelOfEffort;
import com.raldaro.xml.mm.RDMReferenceTableDetails;
import com.raldaro.xml.mm.SourceDetails;
import com.raldaro.xml.mm.SourceExtractSql;
import com.raldaro.xml.mm.SpecificationArtifactDetails;
import com.raldaro.xml.mm.TargetDetails;
import com.raldaro.xml.mm.TargetUpdateStrategy;
import com.raldaro.xml.mm.TestingNotes;
import com.raldaro.xml.mm.TransformationDetails;
import com.security.AutoMappingDao;
import com.security.SqlQueryLoader;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state: every field and method is static, so any value written here is seen by
 * all callers in the same class loader.
 */
public class DatabaseUtil
{
    /**
     * Literal defaults that apply only until setHistoryTypeIds replaces each history type id with
     * the id MastersBag holds for its label.
     */
    public static int historyTypeAdd = 1;
    public static int historyTypeEdit = 2;
    /**
     * The private ids in this group are reached only through the get/set pairs near the end of the
     * class.
     */
    private static int historyTypeView = 3;
    private static int historyTypeList = 5;
    public static int historyTypeStatusChange = 6;
    public static int historyTypeExecute = 14;
    private static int historyTypeFailedLogin = 18;
    private static int historyTypeAccountLocked = 19;
    private static int historyTypeAccountEnabled = 20;
    private static int historyTypeAccountDisabled = 21;
    private static int historyTypeInvalidUserLogin = 22;
    /**
     * Has no initializer, so it reads 0 until setHistoryTypeIds assigns the RESET id.
     */
    public static int historyTypeReset;
    public static int historyTypeExport = 25;
    public static int historyTypeImport = 26;
    private static final Logger logger = LogManager.getLogger(DatabaseUtil.class);

    /**
     * Returns true only when the pool hands back a non-null connection without throwing. Any
     * exception is logged and turns the answer into false.
     */
    public static boolean canConnectoToDB()
    {
        Connection connection = null;
        boolean canConnect = true;
        try
        {
            connection = ADSConnectionPool.getConnection();
            if (connection == null)
            {
                canConnect = false;
            }
        }
        catch (Exception e)
        {
        	logger.error("Exception Occured in canConnectoToDB() method",e);
            canConnect = false;
        }
        finally
        {
            // Runs on every path, including the null and exception cases, so the probe always
            // gives back what it borrowed.
            ADSConnectionPool.release(connection);
        }
        return canConnect;
    }

    /**
     * Each count helper builds a fresh DatabaseUtilDAO and passes a table, its id column and a
     * filter; here null is passed as the filter.
     */
    public static int getProjectCount()
    {
        return (new DatabaseUtilDAO()).getCount("project", "proj_id", null);
    }

    public static int getCategoryCount()
    {
        return (new DatabaseUtilDAO()).getCount("csm_category", "category_id", null);
    }

    public static int getCodesetmapCount()
    {
        return (new DatabaseUtilDAO()).getCount("csm_mapping_details", "csm_map_id", null);
    }

    public static int getCodesetCount()
    {
        return (new DatabaseUtilDAO()).getCount("csm_codeset", "codeset_id", null);
    }

    /**
     * The filter is a literal SQL fragment selecting users whose EXTERNAL_USER is not 'N' and
     * whose user_type is 'DI'; the next method uses 'BU' instead.
     */
    public static int getLoggableUsersCount()
    {
        return (new DatabaseUtilDAO()).getCount("users", "user_id", "EXTERNAL_USER <> 'N' and user_type = 'DI'");
    }

    public static int getLoggableBusinessUsersCount()
    {
        return (new DatabaseUtilDAO()).getCount("users", "user_id", "EXTERNAL_USER <> 'N' and user_type = 'BU'");
    }

    /**
     * Asks Authorizer rather than the database, so the figure comes from whatever Authorizer
     * tracks.
     */
    public static int getLoggedUserCount()
    {
        return Authorizer.getLoggedUserCount();
    }

    /**
     * Reads a field named "sql" from the statement's runtime class by reflection. Class.getField
     * finds only public fields, so with a driver class that has no such public field, or with a
     * null statement, the exception is logged and the fixed text "Got An Exception" is returned in
     * place of the SQL.
     */
    public static String preparedStatementToString(PreparedStatement pst)
    {
        try
        {
            return (String)pst.getClass().getField("sql").get(pst);
        }
        catch (Exception e)
        {
        	logger.error("Exception Occured in preparedStatementToString method",e);
            return "Got An Exception";
        }
    }

    /**
     * Builds one MappingSpecificationVo per column from parallel newline-separated lists. Each
     * list's first token is dropped as a header. The i-th remaining token of every list then goes
     * into the i-th VO. Type "SOURCE" fills the source setters and any other value fills the
     * target setters. The loop is driven by colName alone, so shorter lists leave later VOs
     * without those fields. Example: colName "COLUMNS\nID\nNAME" with tableName "TABLES\nCUST"
     * gives two VOs: ID with table CUST, and NAME with no table.
     */
    public static List getMappingSpecificationVo(int sysId, String sysName, String envName, String tableName, String colName, String colDataType, String type)
    {
        List lstMapSpecVO = new ArrayList();
        // StringTokenizer drops empty tokens, so a blank line in one list shifts that list's later
        // values against the others.
        StringTokenizer stSysName = new StringTokenizer(sysName, "\n");
        StringTokenizer stEnvName = new StringTokenizer(envName, "\n");
        StringTokenizer stTable = new StringTokenizer(tableName, "\n");
        StringTokenizer stCol = new StringTokenizer(colName, "\n");
        StringTokenizer stColDataType = new StringTokenizer(colDataType, "\n");
        // the first token of each value is skipped
        if (stSysName.hasMoreTokens())
            stSysName.nextToken();
        if (stEnvName.hasMoreTokens())
            stEnvName.nextToken();
        if (stTable.hasMoreTokens())
            stTable.nextToken();
        if (stCol.hasMoreTokens())
            stCol.nextToken();
        if (stColDataType.hasMoreTokens())
            stColDataType.nextToken();
        // Ends when the column tokens run out; a colName with only its header line produces an
        // empty list.
        while (stCol.hasMoreTokens())
        {
            MappingSpecificationVo mapVo = new MappingSpecificationVo();
            if ("SOURCE".equals(type))
            {
                // Every VO gets the same sysId, stored as its string form.
                mapVo.setSrcSystemId((new StringBuilder()).append(sysId).append("").toString());
                if (stSysName.hasMoreTokens())
                    mapVo.setSrcSystemName(stSysName.nextToken());
                if (stEnvName.hasMoreTokens())
                    mapVo.setSrcEnvName(stEnvName.nextToken());
                if (stTable.hasMoreTokens())
                    mapVo.setSourceTable(stTable.nextToken());
                if (stCol.hasMoreTokens())
                    mapVo.setSourceColumn(stCol.nextToken());
                if (stColDataType.hasMoreTokens())
                    mapVo.setSrcColDataType(stColDataType.nextToken());
            } else
            {
                mapVo.setTgtSystemID((new StringBuilder()).append(sysId).append("").toString());
                if (stSysName.hasMoreTokens())
                    mapVo.setTgtSystemName(stSysName.nextToken());
                if (stEnvName.hasMoreTokens())
                    mapVo.setTgtEnvName(stEnvName.nextToken());
                if (stTable.hasMoreTokens())
                    mapVo.setTargetTable(stTable.nextToken());
                if (stCol.hasMoreTokens())
                    mapVo.setTargetColumn(stCol.nextToken());
                if (stColDataType.hasMoreTokens())
                    mapVo.setTgtColDataType(stColDataType.nextToken());
            }
            lstMapSpecVO.add(mapVo);
        }

        return lstMapSpecVO;
    }

    @SneakyThrows
    public static ArrayList getMDBAllTables(MetaDataLoader mdl, String SystemId, String systemEnv, String accessFilePath)
    {
        ArrayList allTableList = new ArrayList();
        Connection connection = null;
        ResultSet rs = null;
        try
        {
            connection = mdl.getSystemConnection(SystemId, systemEnv, accessFilePath);
            DatabaseMetaData dbMetaData = connection.getMetaData();
            rs = dbMetaData.getTables(null, null, null, (new String[] {
                "TABLE"
            }));
            while (rs.next())
                allTableList.add(rs.getString(3));
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            // No statement was created, so null fills the statement slot of the release call.
            ADSConnectionPool.release(rs, null, connection);
        }
        return allTableList;
    }

    /**
     * Returns the map_id values chosen by one of three named queries as a comma-separated string.
     * status matches "Active" or "Passive" ignoring case, and null or any other text selects the
     * query for all mappings. Example: rows 4 and 7 build "4,7,", and the trailing comma is cut to
     * give "4,7". With no rows the result is the empty string.
     */
    @SneakyThrows
    public static String getMappingIdsByStatus(String status)
    {
        StringBuilder mapIdsList = new StringBuilder();
        Connection connection = null;
        String s = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try
        {
			connection = ADSConnectionPool.getConnection();
			
			// The null checks come before equalsIgnoreCase only for readability; calling it on the
			// literal already handles a null status.
			if(status != null && ("Active").equalsIgnoreCase(status)){
				statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingid.active");
			} else if(status != null && ("Passive").equalsIgnoreCase(status)){
				statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingid.passive");
			} else {
				statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingid.all");
			}
			
            resultSet = statement.executeQuery();
            while (resultSet.next())
                mapIdsList.append(resultSet.getInt("map_id")).append(',');

            s = mapIdsList.toString();
            // Fires only when at least one id was appended, so the empty result is never
            // shortened.
            if (s.indexOf(',') != -1)
                s = s.substring(0, s.length() - 1);
        }
        catch (Exception e)
        {
            // Rethrown unchanged; @SneakyThrows lets checked SQL errors pass without a throws
            // clause, and finally still releases all three resources.
            throw e;
        }
        finally
        {
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return s;
    }

    /**
     * Same listing as getMDBAllTables but for type "VIEW", and failures are swallowed. An error
     * partway through is logged and the names read so far are returned, so an empty list can mean
     * either no views or a failed connection.
     */
    public static ArrayList getMDBAllViews(MetaDataLoader mdl, String SystemId, String systemEnv, String accessFilePath)
    {
        ArrayList allTableList = new ArrayList();
        Connection connection = null;
        ResultSet rs = null;
        try
        {
            connection = mdl.getSystemConnection(SystemId, systemEnv, accessFilePath);
            DatabaseMetaData dbMetaData = connection.getMetaData();
            // The for header only opens the result set and uses rs.next() as its condition; the
            // body adds column 3 (TABLE_NAME) for each view row.
            for (rs = dbMetaData.getTables(null, null, null, (new String[] {
    "VIEW"
}));

            rs.next();)
                allTableList.add(rs.getString(3));

        }
        catch (Exception e)
        {
        	logger.error("Exception Occured in getMDBAllViews method",e);
        }
        finally
        {
            // The result set and connection are released by separate calls, since no statement
            // exists here.
            ADSConnectionPool.release(rs);
            ADSConnectionPool.release(connection);
        }
        return allTableList;
    }

    /**
     * Counts SUBJECT_DETAILS rows for one project. projId goes through ApplicationUtil.parseInt,
     * and the int result is concatenated into the filter, so the clause holds a number rather than
     * the caller's raw text.
     */
    public static int getSubjectCount(String projId){
	return (new DatabaseUtilDAO()).getCount("SUBJECT_DETAILS", "subject_id", " project_id = "+ApplicationUtil.parseInt(projId));
	}
    
    /**
     * Pass-through to the DAO; whereClause is handed on as SQL text as given.
     */
    public static int getMaxID(String table, String paramName, String whereClause)
    {
        return (new DatabaseUtilDAO()).getMaxID(table, paramName, whereClause);
    }

    /**
     * Builds the INSERT text for SYSTEM_TABLE_METADATA from the headings present in the list. Each
     * optional column added to the column list gets one "?" at the same position in the values
     * list. Callers must bind in this order: SYSTEM_ID, TABLE_NAME, SYSTEM_ENV_NAME, optional
     * TABLE_DEF and TABLE_COMMENTS, the six fixed columns, the optional block, then VALID.
     * Example: headings holding only TABLE_DEF give 3 + 1 + 6 + 1 = 11 placeholders.
     */
    public static String buildInsertIntoSystemTableMetaDataQuery(List headings)
    {
        StringBuilder query = new StringBuilder();
        query.append("insert into  SYSTEM_TABLE_METADATA (SYSTEM_ID, TABLE_NAME, SYSTEM_ENV_NAME, ");
        if (headings.contains("TABLE_DEF"))
            query.append("TABLE_DEF, ");
        if (headings.contains("TABLE_COMMENTS"))
            query.append("TABLE_COMMENTS, ");
        // These six columns are always present; their placeholders come from the fixed
        // "?,?,?,?,?,?," in the values list.
        query.append("CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME,CREATED_BY, NUMBER_ROWS, TYPE, ");
        if (headings.contains("LOGICAL_TABLE_NAME"))
            query.append("LOGICAL_TABLE_NAME, ");
        if (headings.contains("USER_DEFINED1"))
            query.append("USER_DEFINED1, ");
        if (headings.contains("USER_DEFINED2"))
            query.append("USER_DEFINED2, ");
        if (headings.contains("USER_DEFINED3"))
            query.append("USER_DEFINED3, ");
        if (headings.contains("USER_DEFINED4"))
            query.append("USER_DEFINED4, ");
        if (headings.contains("USER_DEFINED5"))
            query.append("USER_DEFINED5, ");
        if (headings.contains("USER_DEFINED6"))
            query.append("USER_DEFINED6, ");
        if (headings.contains("USER_DEFINED7"))
            query.append("USER_DEFINED7, ");
        if (headings.contains("USER_DEFINED8"))
            query.append("USER_DEFINED8, ");
        if (headings.contains("USER_DEFINED9"))
            query.append("USER_DEFINED9, ");
        if (headings.contains("USER_DEFINED10"))
            query.append("USER_DEFINED10, ");
        if (headings.contains("USED_IN_GAP_ANALYSIS"))
            query.append("USED_IN_GAP_ANALYSIS, ");
        if (headings.contains("FILE_TYPE"))
            query.append("FILE_TYPE, ");
        if (headings.contains("TABLE_CLASS"))
            query.append("TABLE_CLASS, ");
        if (headings.contains("TABLE_ALIAS"))
            query.append("TABLE_ALIAS, ");
        if (headings.contains("BUSINESS_KEY_FLAG"))
            query.append("BUSINESS_KEY_FLAG, ");
        // VALID takes the final "?", and ACTUAL_TABLE_NAME always receives the literal '' written
        // at the end of the values list.
        query.append(" VALID, ACTUAL_TABLE_NAME) ");
        query.append(" values(?,?,?, ");
        // These checks must stay in the same order as the column checks above; reordering one list
        // without the other binds values to the wrong columns.
        if (headings.contains("TABLE_DEF"))
            query.append("?,");
        if (headings.contains("TABLE_COMMENTS"))
            query.append("?,");
        query.append("?,?,?,?,?,?,");
        if (headings.contains("LOGICAL_TABLE_NAME"))
            query.append("?,");
        if (headings.contains("USER_DEFINED1"))
            query.append("?,");
        if (headings.contains("USER_DEFINED2"))
            query.append("?,");
        if (headings.contains("USER_DEFINED3"))
            query.append("?,");
        if (headings.contains("USER_DEFINED4"))
            query.append("?,");
        if (headings.contains("USER_DEFINED5"))
            query.append("?,");
        if (headings.contains("USER_DEFINED6"))
            query.append("?,");
        if (headings.contains("USER_DEFINED7"))
            query.append("?,");
        if (headings.contains("USER_DEFINED8"))
            query.append("?,");
        if (headings.contains("USER_DEFINED9"))
            query.append("?,");
        if (headings.contains("USER_DEFINED10"))
            query.append("?,");
        if (headings.contains("USED_IN_GAP_ANALYSIS"))
            query.append("?,");
        if (headings.contains("FILE_TYPE"))
            query.append("?,");
        if (headings.contains("TABLE_CLASS"))
            query.append("?,");
        if (headings.contains("TABLE_ALIAS"))
            query.append("?,");
        if (headings.contains("BUSINESS_KEY_FLAG"))
            query.append("?,");
        query.append("?, '')");
        // The built SQL is printed to standard output on every call.
        System.out.println((new StringBuilder()).append("insertQuery  ").append(query).toString());
        return query.toString();
    }

    /**
     * Builds the UPDATE text for one SYSTEM_TABLE_METADATA row. The four leading placeholders
     * (last_modified_date_time, last_modified_by, number_rows, type) are always present. The
     * chosen "col = ?" pieces follow in this code's order, and the final placeholder is STM_ID.
     * The optional pieces are keyed by different heading names from the insert builder, for
     * example TABLE_USER_DEFINITION1 for USER_DEFINED1, plus TABLE_USED_IN_GAP_ANALYTSIS,
     * FILE_LOCATION and BUSINESS_ENTITY_TYPE.
     */
    public static String buildUpdateSystemEnvTableMetaDataQuery(List headings)
    {
        StringBuilder query = new StringBuilder();
        query.append("UPDATE SYSTEM_TABLE_METADATA SET last_modified_date_time = ?, last_modified_by = ?, number_rows = ?, type = ?,");
        if (headings.contains("TABLE_DEF"))
            query.append("TABLE_DEF = ?, ");
        if (headings.contains("TABLE_COMMENTS"))
            query.append("TABLE_COMMENTS = ?, ");
        if (headings.contains("LOGICAL_TABLE_NAME"))
            query.append("logical_table_name = ?,");
        if (headings.contains("TABLE_USER_DEFINITION1"))
            query.append("USER_DEFINED1 = ?,");
        if (headings.contains("TABLE_USER_DEFINITION2"))
            query.append("USER_DEFINED2 = ?,");
        if (headings.contains("TABLE_USER_DEFINITION3"))
            query.append("USER_DEFINED3 = ?,");
        if (headings.contains("TABLE_USER_DEFINITION4"))
            query.append("USER_DEFINED4 = ?,");
        if (headings.contains("TABLE_USER_DEFINITION5"))
            query.append("USER_DEFINED5 = ?,");
        // USED_IN_GAP_ANALYSIS sits between USER_DEFINED5 and USER_DEFINED6 here, unlike the
        // insert order, so a caller binding update values must follow this sequence.
        if (headings.contains("TABLE_USED_IN_GAP_ANALYTSIS"))
            query.append("USED_IN_GAP_ANALYSIS = ?,");
        if (headings.contains("TABLE_USER_DEFINITION6"))
            query.append("USER_DEFINED6 = ?,");
        if (headings.contains("TABLE_USER_DEFINITION7"))
            query.append("USER_DEFINED7 = ?,");
        if (headings.contains("TABLE_USER_DEFINITION8"))
            query.append("USER_DEFINED8 = ?,");
        if (headings.contains("TABLE_USER_DEFINITION9"))
            query.append("USER_DEFINED9 = ?,");
        if (headings.contains("TABLE_USER_DEFINITION10"))
            query.append("USER_DEFINED10 = ?,");
        if (headings.contains("FILE_TYPE"))
            query.append("FILE_TYPE = ?,");
        if (headings.contains("FILE_LOCATION"))
            query.append("FILE_LOCATION = ?,");
        if (headings.contains("TABLE_CLASS"))
            query.append("TABLE_CLASS = ?,");
        if (headings.contains("TABLE_ALIAS"))
            query.append("TABLE_ALIAS = ?,");
        if (headings.contains("BUSINESS_ENTITY_TYPE"))
            query.append("BUSINESS_ENTITY_TYPE = ?,");
        // Every optional piece ends with a comma, and the fixed "valid = 1" assignment follows it,
        // so the SET list stays well formed whatever subset is chosen.
        query.append("valid = 1 WHERE STM_ID = ? ");
        return query.toString();
    }

    
	/**
	 * Reads one mapping into a new Mapping document. All sections are created first, so the
	 * returned object always has the full skeleton even when a query fails. Five queries then run
	 * in sequence on one pooled connection: header, change log, role assignments, attached
	 * documents and specification grid rows. Each result set and statement is released before the
	 * next is prepared. Any exception is logged and the document is returned as far as it was
	 * filled.
	 */
	public static Mapping loadMapping(int mapId) {
		Mapping mappingdoc = new Mapping();
		MappingDetails mappin = mappingdoc.addNewMappingDetails();
		MappingGrid grid = mappingdoc.addNewMappingGrid();
		Miscellaneous miscellaneous = mappin.addNewMiscellaneous();
		Assignments Assignment = mappin.addNewAssignments();
		ChangeLog Changelog = mappin.addNewChangeLog();
		Documents documents = mappin.addNewDocuments();
		LevelOfEffort loe = mappin.addNewLevelOfEffort(); 
		Overview overview = mappin.addNewOverview(); 
		SourceExtractSql sourceSql = mappin.addNewSourceExtractSql();
		TargetUpdateStrategy updateStrategy = mappin.addNewTargetUpdateStrategy();
		TestingNotes testingnotes = mappin.addNewTestingNotes();
		ActualLevelOfEffort actualEffort = loe.addNewActualLevelOfEffort();
		PlannedLevelOfEffort plannedEffort = loe.addNewPlannedLevelOfEffort();
		MappingApprover mappingapprover = Assignment.addNewMappingApprover();
		MappingDesigner mappingDesigner = Assignment.addNewMappingDesigner();
		MappingETLDeveloper mappingETLDeveloper = Assignment.addNewMappingETLDeveloper();
		MappingTester mappingTester = Assignment.addNewMappingTester();
		Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        AutoMappingDao autoMappingDao = new AutoMappingDao();
        try {
        	// Fetched before the connection is opened. Its first three entries are read later as
        	// project name, subject name and subject hierarchy, so a shorter list raises
        	// IndexOutOfBoundsException, which the generic catch logs.
        	List<String> associatedObjects = autoMappingDao.getAssociatedObjects(mapId);
            connection = ADSConnectionPool.getConnection();
            statement = connection
                    .prepareStatement("SELECT map_id, map_name, map_spec_version, map_description, project_id, source_extract_query, source_extract_description, target_update_strategy, trrget_upgate_strategy_notes, test_disposition, testing_notes, created_by, created_date_time, last_modified_by, last_modified_date_time, status, versionlabel,job_xref,actual_etl_effort,actual_mapping_effort,actual_notes,plan_etl_effort,plan_mapping_effort,plan_notes,changed_description FROM mapping_details WHERE map_id = ?");
            statement.setInt(1, mapId);
            rs = statement.executeQuery();
            // Only the first header row is used; with none, the overview, SQL, strategy, testing
            // and effort sections stay empty.
            if (rs.next()) {
            	overview.setMapSpecVersion(rs.getBigDecimal("map_spec_version"));
            	overview.setSpecificationName(rs.getString("map_name"));
            	overview.setJobNameXRef(rs.getString("JOB_XREF"));
            	overview.setMappingDescription(rs.getString("map_description"));
            	overview.setVersionLabel(rs.getString("versionlabel"));
            	overview.setCreatedBy(rs.getString("created_by"));
            	// Timestamps are read as strings and reformatted by DateFormatUtil before they are
            	// stored.
            	overview.setCreatedDateTime(DateFormatUtil.getFormattedDate(rs.getString("created_date_time")));
            	overview.setModifiedBy(rs.getString("last_modified_by"));
            	overview.setModifiedDateTime(DateFormatUtil.getFormattedDate(rs.getString("last_modified_date_time")));
            	
            	sourceSql.setSqlQuery(rs.getString("source_extract_query"));
            	sourceSql.setSqlQueryDesc(rs.getString("source_extract_description"));
            	
            	updateStrategy.setUpdateStrategy(rs.getString("target_update_strategy"));
            	updateStrategy.setUpdateStrategyDesc(rs.getString("trrget_upgate_strategy_notes"));
            	
            	testingnotes.setTestingNotesDesc(rs.getString("testing_notes"));
            	testingnotes.setTestingNotesStatus(rs.getString("test_disposition"));
            	
            	// getFloat returns 0 for SQL NULL, so missing efforts appear as 0.
            	// BigDecimal.valueOf widens the float to double first, so a stored 0.1 comes out
            	// as 0.10000000149011612.
            	actualEffort.setEtlEffort(BigDecimal.valueOf(rs.getFloat("actual_etl_effort")));
            	actualEffort.setMappingEffort(BigDecimal.valueOf(rs.getFloat("actual_mapping_effort")));
            	actualEffort.setNotes(rs.getString("actual_notes"));
            	loe.setActualLevelOfEffort(actualEffort);
            	
            	plannedEffort.setEtlEffort(BigDecimal.valueOf(rs.getFloat("plan_etl_effort")));
            	plannedEffort.setMappingEffort(BigDecimal.valueOf(rs.getFloat("plan_mapping_effort")));
            	plannedEffort.setNotes(rs.getString("plan_notes"));
            	loe.setPlannedLevelOfEffort(plannedEffort);
            }
            
            // Only the result set and statement are released here; the connection stays open for
            // the next query and is released once in finally.
            ADSConnectionPool.release(rs, statement);
            statement = connection.prepareStatement("SELECT  change_log_description,last_modified_by ,last_modified_date_time from mapping_change_log WHERE map_id = ?");
            statement.setInt(1, mapId);
            rs = statement.executeQuery();
            while(rs.next()){
            	// One Log element is added per change log row, in the order the query returns
            	// them.
            	Log log = Changelog.addNewLog();	
            	log.setLogDescription(rs.getString("CHANGE_LOG_DESCRIPTION"));
            	log.setLastModifiedBy(rs.getString("last_modified_by"));
            	log.setLastModifiedDateTime(DateFormatUtil.getFormattedDate(rs.getString("last_modified_date_time")));
            }
            ADSConnectionPool.release(rs, statement);
            // The query text is loaded by key, and its result must carry the role and status
            // column labels read below.
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingxml.assignmentstatus");
            statement.setInt(1, mapId);
            rs = statement.executeQuery();
            // Only the first row counts; each of the four roles receives an assignee and a status.
            if (rs.next()) {
            	mappingapprover.setAssignedTo(rs.getString("mappingapprover"));
            	mappingapprover.setStatus(rs.getString("MappingApproverstatus"));
            	mappingDesigner.setAssignedTo(rs.getString("mappingdesigner"));
            	mappingDesigner.setStatus(rs.getString("MappingDesignerstatus"));
            	mappingETLDeveloper.setAssignedTo(rs.getString("mappingetldeveloper"));
            	mappingETLDeveloper.setStatus(rs.getString("MappingETLDeveloperstatus"));
            	mappingTester.setAssignedTo(rs.getString("mappingtester"));
            	mappingTester.setStatus(rs.getString("MappingTesterstatus"));
            	Assignment.setAssignmentChanges(rs.getString("ASSIGNMENT_CHANGES"));
            	Assignment.setCustomNotes(rs.getString("EMAIL_EXTRA_CONTENT"));
            	Assignment.setDistributionCCList(rs.getString("EMAIL_CCLIST"));
            }
            ADSConnectionPool.release(rs, statement);
            statement = connection.prepareStatement(
                    "SELECT map_id, map_doc_name, map_doc_type, map_doc_owner, map_doc_object, map_doc_inteded_use_descr, approval_reqd_flag, approved_by, aproval_datetime, created_by, created_date_time, document_status,OBJECT_DOC_LINK, last_modified_by, last_modified_date_time from MAPPING_DOCUMENTS where map_id=?");
            statement.setInt(1, mapId);
            rs = statement.executeQuery();
            // One Document per MAPPING_DOCUMENTS row. Created and modified dates go through
            // DateFormatUtil, while APROVAL_DATETIME is copied as raw text.
            while (rs.next()) {
            	Document document = documents.addNewDocument();
            	document.setDocumentName(rs.getString("MAP_DOC_NAME"));
            	document.setDocumentOwner(rs.getString("MAP_DOC_OWNER"));
            	document.setDocumentDescription(rs.getString("MAP_DOC_INTEDED_USE_DESCR"));
            	document.setDocumentObject(rs.getString("MAP_DOC_OBJECT"));
            	document.setApprovalRequiredFlag(rs.getString("APPROVAL_REQD_FLAG"));
            	document.setApprovedBy(rs.getString("APPROVED_BY"));
            	document.setApprovalDate(rs.getString("APROVAL_DATETIME"));
            	document.setCreatedBy(rs.getString("CREATED_BY"));
            	document.setCreatedDateTime(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE_TIME")));
            	document.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
            	document.setLastModifiedDateTime(DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
            	document.setDocumentStatus(rs.getString("DOCUMENT_STATUS"));
            	document.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
            }
            // These indexes depend on the list order produced by
            // AutoMappingDao.getAssociatedObjects.
            miscellaneous.setProjectName(associatedObjects.get(0));
            miscellaneous.setSubjectName(associatedObjects.get(1));
            miscellaneous.setSubjectHierarchy(associatedObjects.get(2));
            ADSConnectionPool.release(rs, statement);
            // The grid query is also loaded by key, and every column label read in the loop must
            // exist in its result, or getString throws and ends the load.
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingxml.mappingspecification");
            statement.setInt(1, mapId);
            rs = statement.executeQuery();
            while (rs.next()) {
            	// Each result row becomes one MappingRow with all seven child sections created,
            	// even when their columns are null.
            	MappingRow map = grid.addNewMappingRow();
            	SourceDetails sourcedetails = map.addNewSourceDetails();
            	TargetDetails targetdetails = map.addNewTargetDetails();
            	CodesetDetails codesetdetails = map.addNewCodesetDetails();
            	SpecificationArtifactDetails artifactdetails = map.addNewSpecificationArtifactDetails();
            	RDMReferenceTableDetails referenceTableDetails = map.addNewRDMReferenceTableDetails();
            	TransformationDetails transformationDetails = map.addNewTransformationDetails();
            	Miscellaneous misc = map.addNewMiscellaneous();
            	
            	
            	sourcedetails.setColumnName(rs.getString("src_column_name"));
            	sourcedetails.setComments(rs.getString("src_column_comments"));
            	sourcedetails.setdBDefaultValue(rs.getString("src_col_db_default_value"));
            	sourcedetails.setDataType(rs.getString("src_col_datatype"));
            	sourcedetails.setDefinition(rs.getString("src_col_def"));
            	sourcedetails.setEnvironmentName(rs.getString("src_system_environment_name"));
            	sourcedetails.setIdentityKeyFlag(rs.getString("src_col_identity_flag"));
            	sourcedetails.setLength(rs.getString("src_col_length"));
            	sourcedetails.setLogicalColumnName(rs.getString("SRC_LOGICAL_COLUMN_NAME"));
            	// The value passes through ApplicationUtil.parseInt, is turned into text, parsed
            	// as a double and cast to int before becoming a BigInteger. The same chain is used
            	// for the min and percent-null values.
            	sourcedetails.setMaxValue(java.math.BigInteger.valueOf((int)Double.parseDouble(ApplicationUtil.parseInt(rs.getString("src_max_value"))+ "")));
            	sourcedetails.setMinValue(java.math.BigInteger.valueOf((int)Double.parseDouble(ApplicationUtil.parseInt(rs.getString("src_min_value")) + "")));
            	sourcedetails.setNaturalKeyFlag(rs.getString("src_natural_key_flag"));
            	sourcedetails.setNullableFlag(rs.getString("src_col_nullable_flag"));
            	sourcedetails.setPercentNullValue(java.math.BigInteger.valueOf((int)Double.parseDouble(ApplicationUtil.parseInt(rs.getString("src_percent_null_value")) + "")));
            	sourcedetails.setPrecision(rs.getString("src_col_precision"));
            	sourcedetails.setsDIDescription(rs.getString("src_sdi_description"));
            	sourcedetails.setsDIFlag(rs.getString("src_sdi_flag"));
            	sourcedetails.setScale(rs.getString("src_col_scale"));
            	sourcedetails.setSystemName(rs.getString("src_system_name"));
            	sourcedetails.setTableName(rs.getString("src_table_name"));
            	sourcedetails.setxPath(rs.getString("SRC_XPATH"));
            	sourcedetails.setTableClass(rs.getString("SRC_TABLE_CLASS"));
            	sourcedetails.setColumnClass(rs.getString("SRC_COLUMN_CLASS"));
            	sourcedetails.setBusinessKeyFlag(rs.getString("SRC_BUSINESS_KEY_FLAG"));
            	sourcedetails.setTableAlias(rs.getString("SRC_TABLE_ALIAS"));
            	sourcedetails.setColumnAlias(rs.getString("SRC_COLUMN_ALIAS"));
            	sourcedetails.setEntityUID(rs.getString("SRC_ENTITY_UID"));
            	sourcedetails.setTableType(rs.getString("SRC_TABLE_TYPE"));
            	sourcedetails.setEnvironmentBusinessEntityType(rs.getString("SRC_ENV_BUS_ENTITY_TYPE"));
            	sourcedetails.setTableBusinessEntityType(rs.getString("SRC_TABLE_BUS_ENTITY_TYPE"));
            	
            	targetdetails.setColumnName(rs.getString("tgt_column_name"));
            	targetdetails.setComments(rs.getString("tgt_column_comments"));
            	targetdetails.seteTLDefaultValue(rs.getString("tgt_col_etl_default_value"));
            	targetdetails.setDataType(rs.getString("tgt_col_datatype"));
            	targetdetails.setDefinition(rs.getString("tgt_col_def"));
            	targetdetails.setEnvironmentName(rs.getString("tgt_system_environment_name"));
            	targetdetails.setPrimaryKeyFlag(rs.getString("tgt_primary_key_flag"));
            	targetdetails.setLength(rs.getString("tgt_col_length"));
            	targetdetails.setLogicalColumn(rs.getString("TGT_LOGICAL_COLUMN_NAME"));
            	targetdetails.setNaturalKeyFlag(rs.getString("tgt_natural_key_flag"));
            	targetdetails.setNullableFlag(rs.getString("tgt_col_nullable_flag"));
            	targetdetails.setPrecision(rs.getString("tgt_col_precision"));
            	targetdetails.setsDIDescription(rs.getString("tgt_sdi_description"));
            	targetdetails.setsDIFlag(rs.getString("tgt_sdi_flag"));
            	targetdetails.setScale(rs.getString("tgt_col_scale"));
            	targetdetails.setSystemName(rs.getString("tgt_system_name"));
            	targetdetails.setTableName(rs.getString("tgt_table_name"));
            	targetdetails.setxPath(rs.getString("TGT_XPATH"));
            	targetdetails.setTableClass(rs.getString("TGT_TABLE_CLASS"));
            	targetdetails.setColumnClass(rs.getString("TGT_COLUMN_CLASS"));
            	targetdetails.setBusinessKeyFlag(rs.getString("TGT_BUSINESS_KEY_FLAG"));
            	targetdetails.setTableAlias(rs.getString("TGT_TABLE_ALIAS"));
            	targetdetails.setColumnAlias(rs.getString("TGT_COLUMN_ALIAS"));
            	targetdetails.setEntityUID(rs.getString("TGT_ENTITY_UID"));
            	targetdetails.setTableType(rs.getString("TGT_TABLE_TYPE"));
            	targetdetails.setEnvironmentBusinessEntityType(rs.getString("TGT_ENV_BUS_ENTITY_TYPE"));
            	targetdetails.setTableBusinessEntityType(rs.getString("TGT_TABLE_BUS_ENTITY_TYPE"));
            	
            	// Curly double quotes (U+201C, U+201D) in the business rule become plain double
            	// quotes, and a null rule stays null; saveMapping applies the same replacement on
            	// the way back.
            	transformationDetails.setBusinessRule(rs.getString("business_rule") != null ? rs.getString("business_rule").replaceAll("\u201c", "\"").replaceAll("\u201d", "\"") : rs.getString("business_rule"));
            	transformationDetails.setExtendedBusinsessRule(rs.getString("extended_bus_rule"));
            	transformationDetails.setLookupOn(rs.getString("lookup_on"));
            	transformationDetails.setTransLookupCondition(rs.getString("trnsf_lookup_condition"));
            	transformationDetails.setLookupReferenceColumn(rs.getString("lookup_column"));
            	
            	misc.setCreatedBy(rs.getString("created_by"));
				misc.setCreatedDateTime(DateFormatUtil.getFormattedDate(rs.getString("created_datetime")));
            	misc.setLastModifiedBy(rs.getString("last_modified_by"));
				misc.setLastModifiedDateTime(DateFormatUtil.getFormattedDate(rs.getString("last_modified_date_time")));
            	misc.setMapSpecRowComments(rs.getString("map_specrowcomments"));
            	// row_order is read as a float, so NULL becomes 0 and the value carries the same
            	// widening as the effort fields.
            	misc.setRowOrder(BigDecimal.valueOf(rs.getFloat("row_order")));
            	misc.setSequenceID(java.math.BigInteger.valueOf(rs.getInt("map_seq_id")));
            	misc.setStatus(rs.getString("col_map_complete_flag"));
            	// Columns 1 to 10 are read as user_defination and 11 to 50 as user_definition;
            	// both spellings must match the grid query's labels.
            	misc.setUserDefined1(rs.getString("user_defination1"));
            	misc.setUserDefined2(rs.getString("user_defination2"));
            	misc.setUserDefined3(rs.getString("user_defination3"));
            	misc.setUserDefined4(rs.getString("user_defination4"));
            	misc.setUserDefined5(rs.getString("user_defination5"));
            	misc.setUserDefined6(rs.getString("user_defination6"));
            	misc.setUserDefined7(rs.getString("user_defination7"));
            	misc.setUserDefined8(rs.getString("user_defination8"));
            	misc.setUserDefined9(rs.getString("user_defination9"));
            	misc.setUserDefined10(rs.getString("user_defination10"));
            	misc.setUserDefined11(rs.getString("user_definition11"));
            	misc.setUserDefined12(rs.getString("user_definition12"));
            	misc.setUserDefined13(rs.getString("user_definition13"));
            	misc.setUserDefined14(rs.getString("user_definition14"));
            	misc.setUserDefined15(rs.getString("user_definition15"));
            	misc.setUserDefined16(rs.getString("user_definition16"));
            	misc.setUserDefined17(rs.getString("user_definition17"));
            	misc.setUserDefined18(rs.getString("user_definition18"));
            	misc.setUserDefined19(rs.getString("user_definition19"));
            	misc.setUserDefined20(rs.getString("user_definition20"));
            	misc.setUserDefined21(rs.getString("user_definition21"));
            	misc.setUserDefined22(rs.getString("user_definition22"));
            	misc.setUserDefined23(rs.getString("user_definition23"));
            	misc.setUserDefined24(rs.getString("user_definition24"));
            	misc.setUserDefined25(rs.getString("user_definition25"));
            	misc.setUserDefined26(rs.getString("user_definition26"));
            	misc.setUserDefined27(rs.getString("user_definition27"));
            	misc.setUserDefined28(rs.getString("user_definition28"));
            	misc.setUserDefined29(rs.getString("user_definition29"));
            	misc.setUserDefined30(rs.getString("user_definition30"));
            	misc.setUserDefined31(rs.getString("user_definition31"));
            	misc.setUserDefined32(rs.getString("user_definition32"));
            	misc.setUserDefined33(rs.getString("user_definition33"));
            	misc.setUserDefined34(rs.getString("user_definition34"));
            	misc.setUserDefined35(rs.getString("user_definition35"));
            	misc.setUserDefined36(rs.getString("user_definition36"));
            	misc.setUserDefined37(rs.getString("user_definition37"));
            	misc.setUserDefined38(rs.getString("user_definition38"));
            	misc.setUserDefined39(rs.getString("user_definition39"));
            	misc.setUserDefined40(rs.getString("user_definition40"));
            	misc.setUserDefined41(rs.getString("user_definition41"));
            	misc.setUserDefined42(rs.getString("user_definition42"));
            	misc.setUserDefined43(rs.getString("user_definition43"));
            	misc.setUserDefined44(rs.getString("user_definition44"));
            	misc.setUserDefined45(rs.getString("user_definition45"));
            	misc.setUserDefined46(rs.getString("user_definition46"));
            	misc.setUserDefined47(rs.getString("user_definition47"));
            	misc.setUserDefined48(rs.getString("user_definition48"));
            	misc.setUserDefined49(rs.getString("user_definition49"));
            	misc.setUserDefined50(rs.getString("user_definition50"));
            
            	codesetdetails.setMappingName(rs.getString("CSM_MAPPING_REFERENCE"));
            	artifactdetails.setSpecificationArtifacts(rs.getString("SPEC_ARTIFACTS_REFERENCE"));
            	referenceTableDetails.setrDMReferenceTable(rs.getString("REFERENCE_TABLE"));
            }
            // Set only after every query succeeded; a logged failure leaves the version unset.
            mappingdoc.setVersion(BigDecimal.valueOf(1.0));
        } catch (DaoException | NumberFormatException | SQLException e) {
        	logger.error("Exception occured in loading mapping with params mapid = " + mapId,e);
        } catch (Exception e) {
            logger.error("Exception occured in loading mapping with params mapid = " + mapId,e);
        } finally {
            ADSConnectionPool.release(rs, statement, connection);
        }
		return mappingdoc;
	}
    
    /**
     * Converts each grid row of a Mapping into a MappingSpecificationVo and returns the list as
     * the user object of a new RequestStatus; the shown code writes nothing to the database. The
     * source, target, codeset, transformation and miscellaneous sections are used without null
     * checks, so a missing one throws NullPointerException. Missing artifact or reference table
     * sections become "".
     */
    public static RequestStatus saveMapping(Mapping mappingdoc, String loginUser) {
    	
    	RequestStatus requestStatus = new RequestStatus();
    	MappingGrid mappingGrid = mappingdoc.getMappingGrid();
    	List<MappingRow>  mappingRows = mappingGrid.getMappingRows();
    	// Sized to the row count; rows are processed in grid order, so list position matches row
    	// position.
    	List mappingSpecs = new ArrayList<MappingSpecificationVo>(mappingRows.size());
    	for(MappingRow row: mappingRows) {
    		MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
    		SourceDetails sd = row.getSourceDetails();
    		TargetDetails td = row.getTargetDetails();
    		CodesetDetails codesetDetails= row.getCodesetDetails();
    		SpecificationArtifactDetails specificationArtifactDetails = row.getSpecificationArtifactDetails();
    		RDMReferenceTableDetails rdmReferenceTableDetails = row.getRDMReferenceTableDetails();
    		TransformationDetails transformationDetails = row.getTransformationDetails();
    		Miscellaneous miscellaneous = row.getMiscellaneous();
    		mappingSpecificationVo.setSrcSystemName(sd.getSystemName());
    		mappingSpecificationVo.setSourceColumn(sd.getColumnName());
    		mappingSpecificationVo.setSourceTable(sd.getTableName());
    		mappingSpecificationVo.setSourceXPath(sd.getxPath());
    		mappingSpecificationVo.setSrcColComments(sd.getComments());
    		mappingSpecificationVo.setSrcColDBDefaultValue(sd.getdBDefaultValue());
    		mappingSpecificationVo.setSrcColDataType(sd.getDataType());
    		mappingSpecificationVo.setSrcColDef(sd.getDefinition());
    		// Length, precision, scale, min, max and percent-null become "" when absent and their
    		// string form otherwise, so those VO fields never hold null.
    		mappingSpecificationVo.setSrcColLength(sd.getLength() == null ? "" : sd.getLength()+"");
    		mappingSpecificationVo.setSrcColIdentityFlag(sd.getIdentityKeyFlag());
    		mappingSpecificationVo.setSrcColNullableFlag(sd.getNullableFlag());
    		mappingSpecificationVo.setSrcColPrecision(sd.getPrecision() == null ? "" : sd.getPrecision() +"");
    		mappingSpecificationVo.setSrcColScale(sd.getScale() == null ? "" : sd.getScale()+"");
    		mappingSpecificationVo.setSrcEnvName(sd.getEnvironmentName());
    		mappingSpecificationVo.setSrcLogColName(sd.getLogicalColumnName());
    		mappingSpecificationVo.setSrcMaxValue(sd.getMaxValue() == null ? "" : sd.getMaxValue()+"");
    		mappingSpecificationVo.setSrcMinValue(sd.getMinValue() == null ? "" : sd.getMinValue()+"");
    		mappingSpecificationVo.setSrcNaturalKeyFlag(sd.getNaturalKeyFlag());
    		mappingSpecificationVo.setSrcPercentNullValue(sd.getPercentNullValue() == null ? "" : sd.getPercentNullValue()+"");
    		mappingSpecificationVo.setSrcSdiDesc(sd.getsDIDescription());
    		mappingSpecificationVo.setSrcSdiFlag(sd.getsDIFlag());
    		mappingSpecificationVo.setSrcTableClass(sd.getTableClass());
    		mappingSpecificationVo.setSrcTableAlias(sd.getTableAlias());
    		mappingSpecificationVo.setSrcColumnClass(sd.getColumnClass());
    		mappingSpecificationVo.setSrcColumnAlias(sd.getColumnAlias());
    		mappingSpecificationVo.setSrcBusKeyFlag(sd.getBusinessKeyFlag());
    		mappingSpecificationVo.setSrcEntityUid(sd.getEntityUID());
    		mappingSpecificationVo.setSrcEnvBusEntityType(sd.getEnvironmentBusinessEntityType());
    		mappingSpecificationVo.setSrcTableBusEntityType(sd.getTableBusinessEntityType());
    		// Uses the table name just stored on the VO, so a multi-line table list gets a
    		// matching multi-line type string.
    		mappingSpecificationVo.setSrcTableType(generateOrFormatTableType(mappingSpecificationVo.getSourceTable(),sd.getTableType()));
    		
    		mappingSpecificationVo.setTargetColumn(td.getColumnName());
    		mappingSpecificationVo.setTargetTable(td.getTableName());
    		mappingSpecificationVo.setTargetXPath(td.getxPath());
    		mappingSpecificationVo.setTgtColComments(td.getComments());
    		mappingSpecificationVo.setTgtColDataType(td.getDataType());
    		mappingSpecificationVo.setTgtColDef(td.getDefinition());
    		mappingSpecificationVo.setTgtColETLDefaultValue(td.geteTLDefaultValue());
    		mappingSpecificationVo.setTgtColLength(td.getLength() == null ? "" : td.getLength()+"");
    		mappingSpecificationVo.setTgtColNullableFlag(td.getNullableFlag());
    		mappingSpecificationVo.setTgtColPrecision(td.getPrecision() == null ? "" : td.getPrecision()+"");
    		mappingSpecificationVo.setTgtColScale(td.getScale() == null ? "" : td.getScale()+"");
    		mappingSpecificationVo.setTgtEnvName(td.getEnvironmentName());
    		mappingSpecificationVo.setTgtLogColName(td.getLogicalColumn());
    		mappingSpecificationVo.setTgtNaturalKeyFlag(td.getNaturalKeyFlag());
    		mappingSpecificationVo.setTgtPrimaryKeyFlag(td.getPrimaryKeyFlag());
    		mappingSpecificationVo.setTgtSdiDesc(td.getsDIDescription());
    		mappingSpecificationVo.setTgtSdiFlag(td.getsDIFlag());
    		mappingSpecificationVo.setTgtSystemName(td.getSystemName());
    		mappingSpecificationVo.setTgtTableClass(td.getTableClass());
    		mappingSpecificationVo.setTgtTableAlias(td.getTableAlias());
    		mappingSpecificationVo.setTgtColumnClass(td.getColumnClass());
    		mappingSpecificationVo.setTgtColumnAlias(td.getColumnAlias());
    		mappingSpecificationVo.setTgtBusKeyFlag(td.getBusinessKeyFlag());
    		mappingSpecificationVo.setTgtEntityUid(td.getEntityUID());
    		mappingSpecificationVo.setTgtEnvBusEntityType(td.getEnvironmentBusinessEntityType());
    		mappingSpecificationVo.setTgtTableBusEntityType(td.getTableBusinessEntityType());
    		mappingSpecificationVo.setTgtTableType(generateOrFormatTableType(mappingSpecificationVo.getTargetTable(),td.getTableType()));
    		
    		mappingSpecificationVo.setTrnsfLookupCondition(transformationDetails.getTransLookupCondition());
    		// Mirrors loadMapping: curly quotes in the business rule become straight quotes before
    		// the VO is filled.
    		mappingSpecificationVo.setBusinessRule(transformationDetails.getBusinessRule() != null ? transformationDetails.getBusinessRule().replaceAll("\u201c", "\"").replaceAll("\u201d", "\"") : transformationDetails.getBusinessRule());
    		mappingSpecificationVo.setExtnBusRuleTrans(transformationDetails.getExtendedBusinsessRule());
    		mappingSpecificationVo.setLookUp(transformationDetails.getLookupOn());
    		mappingSpecificationVo.setLookUpColumn(transformationDetails.getLookupReferenceColumn());
    		mappingSpecificationVo.setCsmMapping(codesetDetails.getMappingName());
    		mappingSpecificationVo.setSpecificationArtifacts(specificationArtifactDetails != null ? specificationArtifactDetails.getSpecificationArtifacts() : "");
    		mappingSpecificationVo.setRdmReferenceTable(rdmReferenceTableDetails != null ? rdmReferenceTableDetails.getrDMReferenceTable() : "");
    		
    		// The login user replaces any creator or modifier the document carried, while both
    		// dates are copied from the row's miscellaneous section.
    		mappingSpecificationVo.setCreatedBy(loginUser);
    		mappingSpecificationVo.setCreatedDate(miscellaneous.getCreatedDateTime());
    		mappingSpecificationVo.setLastModifiedBY(loginUser);
    		mappingSpecificationVo.setLastModifiedDateTime(miscellaneous.getLastModifiedDateTime());
    		mappingSpecificationVo.setMapCompleteFlag(miscellaneous.getStatus());
    		mappingSpecificationVo.setMapSpecRowComments(miscellaneous.getMapSpecRowComments());
    		mappingSpecificationVo.setUserDefin1(miscellaneous.getUserDefined1());
    		mappingSpecificationVo.setUserDefin2(miscellaneous.getUserDefined2());
    		mappingSpecificationVo.setUserDefin3(miscellaneous.getUserDefined3());
    		mappingSpecificationVo.setUserDefin4(miscellaneous.getUserDefined4());
    		mappingSpecificationVo.setUserDefin5(miscellaneous.getUserDefined5());
    		mappingSpecificationVo.setUserDefin6(miscellaneous.getUserDefined6());
    		mappingSpecificationVo.setUserDefin7(miscellaneous.getUserDefined7());
    		mappingSpecificationVo.setUserDefin8(miscellaneous.getUserDefined8());
    		mappingSpecificationVo.setUserDefin9(miscellaneous.getUserDefined9());
    		mappingSpecificationVo.setUserDefin10(miscellaneous.getUserDefined10());
    		mappingSpecificationVo.setUserDefin11(miscellaneous.getUserDefined11());
    		mappingSpecificationVo.setUserDefin12(miscellaneous.getUserDefined12());
    		mappingSpecificationVo.setUserDefin13(miscellaneous.getUserDefined13());
    		mappingSpecificationVo.setUserDefin14(miscellaneous.getUserDefined14());
    		mappingSpecificationVo.setUserDefin15(miscellaneous.getUserDefined15());
    		mappingSpecificationVo.setUserDefin16(miscellaneous.getUserDefined16());
    		mappingSpecificationVo.setUserDefin17(miscellaneous.getUserDefined17());
    		mappingSpecificationVo.setUserDefin18(miscellaneous.getUserDefined18());
    		mappingSpecificationVo.setUserDefin19(miscellaneous.getUserDefined19());
    		mappingSpecificationVo.setUserDefin20(miscellaneous.getUserDefined20());
    		mappingSpecificationVo.setUserDefin21(miscellaneous.getUserDefined21());
    		mappingSpecificationVo.setUserDefin22(miscellaneous.getUserDefined22());
    		mappingSpecificationVo.setUserDefin23(miscellaneous.getUserDefined23());
    		mappingSpecificationVo.setUserDefin24(miscellaneous.getUserDefined24());
    		mappingSpecificationVo.setUserDefin25(miscellaneous.getUserDefined25());
    		mappingSpecificationVo.setUserDefin26(miscellaneous.getUserDefined26());
    		mappingSpecificationVo.setUserDefin27(miscellaneous.getUserDefined27());
    		mappingSpecificationVo.setUserDefin28(miscellaneous.getUserDefined28());
    		mappingSpecificationVo.setUserDefin29(miscellaneous.getUserDefined29());
    		mappingSpecificationVo.setUserDefin30(miscellaneous.getUserDefined30());
    		mappingSpecificationVo.setUserDefin31(miscellaneous.getUserDefined31());
    		mappingSpecificationVo.setUserDefin32(miscellaneous.getUserDefined32());
    		mappingSpecificationVo.setUserDefin33(miscellaneous.getUserDefined33());
    		mappingSpecificationVo.setUserDefin34(miscellaneous.getUserDefined34());
    		mappingSpecificationVo.setUserDefin35(miscellaneous.getUserDefined35());
    		mappingSpecificationVo.setUserDefin36(miscellaneous.getUserDefined36());
    		mappingSpecificationVo.setUserDefin37(miscellaneous.getUserDefined37());
    		mappingSpecificationVo.setUserDefin38(miscellaneous.getUserDefined38());
    		mappingSpecificationVo.setUserDefin39(miscellaneous.getUserDefined39());
    		mappingSpecificationVo.setUserDefin40(miscellaneous.getUserDefined40());
    		mappingSpecificationVo.setUserDefin41(miscellaneous.getUserDefined41());
    		mappingSpecificationVo.setUserDefin42(miscellaneous.getUserDefined42());
    		mappingSpecificationVo.setUserDefin43(miscellaneous.getUserDefined43());
    		mappingSpecificationVo.setUserDefin44(miscellaneous.getUserDefined44());
    		mappingSpecificationVo.setUserDefin45(miscellaneous.getUserDefined45());
    		mappingSpecificationVo.setUserDefin46(miscellaneous.getUserDefined46());
    		mappingSpecificationVo.setUserDefin47(miscellaneous.getUserDefined47());
    		mappingSpecificationVo.setUserDefin48(miscellaneous.getUserDefined48());
    		mappingSpecificationVo.setUserDefin49(miscellaneous.getUserDefined49());
    		mappingSpecificationVo.setUserDefin50(miscellaneous.getUserDefined50());
    	
    		mappingSpecs.add(mappingSpecificationVo);
    	}
    	// The list of VOs is the only payload set on the returned status.
    	requestStatus.setUserObject(mappingSpecs);	
    	return requestStatus;
    }


/**
 * Returns the table type to store for a table name, which may be a newline-separated list. For a
 * single name, a type whose uppercase form is in ApplicationConstants.METADATA_TABLE_TYPES is
 * returned, and any other type gives "TABLE". For a multi-line name with no type, each line gets
 * "TABLE"; with types, each type line is kept if listed and replaced by "TABLE" otherwise. An
 * empty name gives "". Example: "A\nB" with a null type gives "TABLE\nTABLE".
 */
public static String generateOrFormatTableType(String tablename, String tableType) {
	// A null type is treated as empty; tablename must be non-null because contains is called on
	// it.
	tableType = tableType == null ? "" : tableType;
	StringBuilder builder = new StringBuilder();
	if(tablename.contains("\n")){
		if("".equals(tableType)){
			String []splits = tablename.split("\n");
			for(int i =0 ; i < splits.length; i++){
				builder.append("TABLE")
					.append(i + 1 < splits.length ? "\n" : "");
			}
		} else {
			// Here the output has as many lines as tableType, not as tablename, and each type line
			// is checked as given, without uppercasing.
			String[] splits = tableType.split("\n");
			for(int i = 0; i < splits.length; i++){
				builder.append(ApplicationConstants.METADATA_TABLE_TYPES.contains(splits[i]) ? splits[i] : "TABLE")
				.append(i+1 < splits.length ? "\n" : "");
			}
		}
	}
	String tableTypeResult = builder.toString();
	if(!"".equals(tablename)){
		// When only tableType has a newline, the builder was never filled and "" comes back; for
		// example, name "A" with type "VIEW\nTABLE" returns "".
		if(tableType.contains("\n") || tablename.contains("\n")){
			return tableTypeResult;
		} else {
			// Membership is tested on the uppercase form, but the caller's original spelling is
			// what gets returned.
			if(ApplicationConstants.METADATA_TABLE_TYPES.contains(tableType.toUpperCase())){
				return tableType;
			} else {
				return "TABLE";
			}
		}
	} else {
		return "";
	}
}


 /**
     * Marks the tables of the given environment that are stored as its active entities
     * (when their type matches) and refreshes the system name.
     * 
     * @param dbEnv DBEnvironment for which selectActiveEntities needs to execute.
     * 
     * @return DBEnvironment
     */
    public static DBEnvironment selectActiveEntities(DBEnvironment dbEnv)
    {
        // A null environment is returned at once without opening a connection.
        if (dbEnv == null)
            return dbEnv;
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try
        {
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.activeentities");
            statement.setInt(1, dbEnv.getSystem().getSystemId());
            statement.setString(2, dbEnv.getEnvironmentName());
            resultSet = statement.executeQuery();
            // Tables are matched by declaration path, and tables with no row keep their current
            // mark. The system name is overwritten on every row, so the last row's value remains.
            while (resultSet.next())
            {
                // The table name is read but not used; the lookup relies on DECLARATION_PATH.
                resultSet.getString("TABLE_NAME");
                String declarationFullPath = resultSet.getString("DECLARATION_PATH");
                String type = resultSet.getString("TYPE");
                String systemName = resultSet.getString("system_name");
                DBSystem dbSystem = dbEnv.getSystem();
                dbSystem.setSystemName(systemName);
                DBTable dbTable = dbEnv.getTable(declarationFullPath);
                if (dbTable != null)
                {
                    // TableType.valueOf throws IllegalArgumentException for text that isn't an
                    // enum constant and NullPointerException for null, which jumps to the catch
                    // and skips all later rows.
                    if (dbTable.getTableType() == DBTable.TableType.valueOf(type))
                        dbTable.setMarked(true);
                    else
                        dbTable.setMarked(false);
                }
            }
        }
        catch (Exception e)
        {
            // Logged only at debug level; the environment comes back marked as far as the loop
            // got.
            logger.debug("Exception Occured ", e);
        }
        finally
        {
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return dbEnv;
    }

    
    /**
     * Returns null when the DAO throws SQLException; other exceptions propagate, unlike the list
     * overload below, which catches every Exception.
     */
    public static String getAppPreferences(String key)
    {
    	try
		{
    		return new DatabaseUtilDAO().getAppPreferences(key);
		}
		catch (SQLException e) 
		{
			logger.error("Exception Occured in getAppPreferences method",e);
		}
                return null;	
    }
    
    /**
     * A SQLException is logged and not passed on, so the caller isn't told the write failed.
     */
    public static void setAppPreference(String key,String value)
    {
    	try
		{
    		new DatabaseUtilDAO().setAppPreferences(key,value);
		}
		catch (SQLException e) 
		{
			logger.error("Exception Occured in setAppPreferences method",e);
		}	
    }

	/**
	 * Any exception yields null rather than an empty map, so callers must check for null before
	 * reading values.
	 */
	public static Map<String, String> getAppPreferences(List<String> properties) 
	{
		try
		{
			return new DatabaseUtilDAO().getAppPreferences(properties);
		}
		catch(Exception e)
		{
			logger.error("Exception Occured in getAppPreferences method",e);
		}
		return null;
	}

	/**
	 * Any exception is logged and dropped; no status reaches the caller.
	 */
	public static void setAppPreference(Map<String, String> properties) 	
	{
		try
		{
			new DatabaseUtilDAO().setAppPreferences(properties);
		}
		catch(Exception e)
		{
			logger.error("Exception Occured in setAppPreferences method",e);
		}
		
	}
   
    /**
     * Each loadEnvironment overload creates its own DatabaseUtilDAO and forwards its arguments, so
     * no DAO state carries over between calls.
     */
    public static DBEnvironment loadEnvironment(int environmentId, boolean useReferenceId){
    	DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();    	
    	return dbUtilDAO.loadEnvironment(environmentId, useReferenceId);
    }
    
    public static DBEnvironment loadEnvironment(int systemId, String environmentName, APIConstants.LoadOptions loadOption) {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();   
		return databaseUtilDAO.loadEnvironment(systemId, environmentName, loadOption);
	}
    
    public static DBEnvironment loadEnvironment(int systemId, String environmentName, String environmetId) {
    	DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
    	return databaseUtilDAO.loadEnvironment(systemId, environmentName, environmetId);
    }
    
    public static DBEnvironment loadEnvironmentByReferenceId(int systemId, String environmentName, APIConstants.LoadOptions loadOption) {
    	DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
    	return dbUtilDAO.loadEnvironmentByReferenceId(systemId, environmentName, loadOption);
    }
    
    /**
     * Exceptions are logged, not rethrown; the type id and object id pass through
     * ApplicationUtil.replaceCLRFString before they enter the log line.
     */
    public static void deleteKeyValues(int typeId, String objectId)
    {
        try
        {
            DatabaseUtilDAO.deleteKeyValues(typeId, objectId);
        }
        catch (Exception ex)
        {
            logger.error((new StringBuilder()).append("Exception Occured in deleteKeyValues method objecTypeId=").append(ApplicationUtil.replaceCLRFString(String.valueOf(typeId))).append(" objectId=").append(ApplicationUtil.replaceCLRFString(objectId)).toString(), ex);
        }
    }

    public static void deleteMultipleKeyValues(int typeId, List<String> objIdentifierList)
    {
        try
        {
            // An empty list skips the DAO call; a null list throws NullPointerException here,
            // which the catch logs.
            if (!objIdentifierList.isEmpty())
                DatabaseUtilDAO.deleteMultipleKeyValues(typeId, objIdentifierList);
        }
        catch (Exception ex)
        {
            logger.error(ApplicationUtil.escapeJava((new StringBuilder()).append("Exception Occured in deleteMultipleKeyValues method objecTypeId=").append(typeId).append(" objectId=").append(objIdentifierList).toString()), ex);
        }
    }

    /**
     * connection and isFromTransaction are forwarded unchanged to the DAO; this method neither
     * opens nor releases a connection.
     */
    public static void deleteEnvironmentKeyValues(int typeId, String systemId, String envName, boolean isTable, Connection connection, boolean isFromTransaction)
    {
        try
        {
            DatabaseUtilDAO.deleteEnvironmentKeyValues(typeId, systemId, envName, isTable, connection, isFromTransaction);
        }
        catch (Exception ex)
        {
            logger.error(ApplicationUtil.escapeJava((new StringBuilder()).append("Exception Occured in deleteMultipleKeyValues method objecTypeId=").append(typeId).toString()), ex);
        }
    }

    /**
     * Collects the mapping's spec ids and deletes their key-value entries of the given type
     * through KeyValueDao, passing null and false for the connection arguments. A non-numeric
     * mapId makes Integer.parseInt throw NumberFormatException, which is logged like any other
     * failure.
     */
    public static void deleteMapSpecKeyValueByMapId(String mapId,String typeId){
    	try{
    		List mapSpecIds = new MappingSpecDao().getMapSpecsForMap(Integer.parseInt(mapId));
    		KeyValueDao dao = new KeyValueDao();
            dao.deleteKeyValues(mapSpecIds, typeId, null, false);
    	}
    	catch (Exception ex){
            logger.error(ApplicationUtil.escapeJava("Exception Occured in deleteMapSpecKeyValueByMapId method objecTypeId="+typeId), ex);
        }
    }
    
    /**
     * Same as the overload above, but forwards con and useCon to KeyValueDao.deleteKeyValues so
     * the caller controls the connection.
     */
    public static void deleteMapSpecKeyValueByMapId(String mapId,String typeId, Connection con, boolean useCon){
    	try{
    		List mapSpecIds = new MappingSpecDao().getMapSpecsForMap(Integer.parseInt(mapId));
    		KeyValueDao dao = new KeyValueDao();
    		dao.deleteKeyValues(mapSpecIds, typeId, con, useCon);
    	}
    	catch (Exception ex){
    		logger.error(ApplicationUtil.escapeJava("Exception Occured in deleteMapSpecKeyValueByMapId method objecTypeId="+typeId), ex);
    	}
    }

    /**
     * Replaces every history type id, including the private ones and historyTypeReset, with the id
     * MastersBag holds for its label, parsed by ApplicationUtil.parseInt. The fields are plain
     * statics shared by all callers, so the values read elsewhere depend on whether this call has
     * already run.
     */
    public static void setHistoryTypeIds()
    {
    	historyTypeAdd = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "ADD"));
    	historyTypeEdit = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "EDIT"));
    	historyTypeView = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "VIEW"));
    	historyTypeList = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "LIST"));
    	historyTypeStatusChange = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "STATUSCHANGE"));
    	historyTypeExecute = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "EXECUTE"));
    	historyTypeFailedLogin = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "FAILED LOGIN"));
    	historyTypeAccountLocked = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "ACCOUNT LOCKED"));
    	historyTypeAccountEnabled = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "ACCOUNT ENABLED"));
    	historyTypeAccountDisabled = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "ACCOUNT DISABLED"));
    	historyTypeInvalidUserLogin = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "INVALID USER LOGIN"));
    	historyTypeReset = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "RESET"));
    	historyTypeExport = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "EXPORT"));
    	historyTypeImport = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "IMPORT"));
    }

    /**
     * Hands the caller's connection to DatabaseUtilDAO.init; this method doesn't release it.
     */
    public static void init(Connection con){
    	(new DatabaseUtilDAO()).init(con);
    }
    
    /**
     * Builds a JSON report of validation problems. Tables of type TABLE, VIEW, SYNONYM or
     * COMPONENT in every schema are checked. A column is reported when its helper is unsuccessful
     * or has validation results. A table is listed only when it has reported columns or
     * table-level results. Each entry is keyed by declaration path and holds Fields,
     * ValidationStatus (PASS or FAIL), Operation and Columns, whose entries are keyed by column
     * name. Errors are logged at debug level and the array built so far is returned.
     */
    public static JSONArray generateDBEnvironmentSummary(DBEnvironment env) {

		JSONArray tableArray = new JSONArray();

		try {

			DBTable.TableType[] filterTypes = { DBTable.TableType.TABLE, DBTable.TableType.VIEW,
					DBTable.TableType.SYNONYM, DBTable.TableType.COMPONENT };
			Collection<DBSchema> dbSchemas = env.getSchemas().values();
			for (Iterator<DBSchema> iSchema = dbSchemas.iterator(); iSchema
					.hasNext();) {
				DBSchema dbSchema = iSchema.next();
				for (DBTable currentTable : dbSchema.getTables(filterTypes)) {
					JSONObject tableValidationResult = new JSONObject();

					JSONObject validationResult = new JSONObject();
					// The table-level object is built for every table, but it is kept only if the
					// test at the end of the loop passes.
					validationResult.put("Fields", currentTable
							.getDBOperationHelper().getValidationResults());
					validationResult.put("ValidationStatus", currentTable
							.getDBOperationHelper().isSuccessful() ? "PASS"
							: "FAIL");
					validationResult.put("Operation", currentTable
							.getDBOperation().name());
					JSONArray columnResultsArray = new JSONArray();

					for (DBColumn currentColumn : currentTable.getColumnMap().values()) {
						DBOperationHelper validator = currentColumn
								.getDBOperationHelper();
						// A column that passed with no results is left out entirely.
						if (!validator.isSuccessful()
								|| !validator.getValidationResults().isEmpty()) {
							JSONObject columnValidationResult = new JSONObject();
							JSONObject columnResult = new JSONObject();
							columnResult.put("Fields",
									validator.getValidationResults());
							columnResult.put("ValidationStatus",
									validator.isSuccessful() ? "PASS" : "FAIL");
							columnResult.put("Operation",
									currentColumn.getDBOperation().name());
							columnValidationResult.put(
									currentColumn.getColumnName(), columnResult);
							columnResultsArray.put(columnValidationResult);
						}
					}
					validationResult.put("Columns", columnResultsArray);
					tableValidationResult.put(currentTable.getDeclarationPath(),
							validationResult);
					// The test looks at result lists, not status, so a table marked FAIL with an
					// empty result list and only clean columns is omitted.
					if ((columnResultsArray.length() > 0)
							|| (!currentTable.getDBOperationHelper()
									.getValidationResults().isEmpty())) {
						tableArray.put(tableValidationResult);
					}
				}
			}
		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
		}
		return tableArray;

	}
	
	public static JSONObject getMetadataAssetSettings() {
		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
		return dbUtilDAO.getMetadataAssetSettings();
	}

	/**
	 * Returns true when the lookup query yields at least one row for the name, and false when it
	 * yields none or throws SQLException. finally releases the resources on both return paths.
	 */
	public static boolean isTableExist(String systemTable) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.DatabaseUtil.istableexist");
			ps.setString(1, systemTable);
			rs = ps.executeQuery();
			// Only the presence of a first row matters; its contents aren't read.
			if(!rs.next()) {
				return false;
			}
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in isTableExist method tableName="+systemTable),e);
			return false;
		}finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return true;
	}

	/**
	 * These get/set pairs expose the private history type ids; each setter overwrites the shared
	 * static value for all callers, and setHistoryTypeIds overwrites it again.
	 */
	public static int getHISTORY_TYPE_VIEW() {
		return historyTypeView;
	}

	public static void setHISTORY_TYPE_VIEW(int hISTORY_TYPE_VIEW) {
		historyTypeView = hISTORY_TYPE_VIEW;
	}

	public static int getHISTORY_TYPE_LIST() {
		return historyTypeList;
	}

	public static void setHISTORY_TYPE_LIST(int hISTORY_TYPE_LIST) {
		historyTypeList = hISTORY_TYPE_LIST;
	}

	public static int getHISTORY_TYPE_FAILED_LOGIN() {
		return historyTypeFailedLogin;
	}

	public static void setHISTORY_TYPE_FAILED_LOGIN(int hISTORY_TYPE_FAILED_LOGIN) {
		historyTypeFailedLogin = hISTORY_TYPE_FAILED_LOGIN;
	}

	public static int getHISTORY_TYPE_USER_ACCOUNT_LOCKED() {
		return historyTypeAccountLocked;
	}

	public static void setHISTORY_TYPE_USER_ACCOUNT_LOCKED(
			int hISTORY_TYPE_USER_ACCOUNT_LOCKED) {
		historyTypeAccountLocked = hISTORY_TYPE_USER_ACCOUNT_LOCKED;
	}

	public static int getHISTORY_TYPE_USER_ACCOUNT_ENABLED() {
		return historyTypeAccountEnabled;
	}

	public static void setHISTORY_TYPE_USER_ACCOUNT_ENABLED(
			int hISTORY_TYPE_USER_ACCOUNT_ENABLED) {
		historyTypeAccountEnabled = hISTORY_TYPE_USER_ACCOUNT_ENABLED;
	}

	public static int getHISTORY_TYPE_USER_ACCOUNT_DISABLED() {
		return historyTypeAccountDisabled;
	}

	public static void setHISTORY_TYPE_USER_ACCOUNT_DISABLED(
			int hISTORY_TYPE_USER_ACCOUNT_DISABLED) {
		historyTypeAccountDisabled = hISTORY_TYPE_USER_ACCOUNT_DISABLED;
	}

	public static int getHISTORY_TYPE_INVALID_USER_LOGIN() {
		return historyTypeInvalidUserLogin;
	}

	public static void setHISTORY_TYPE_INVALID_USER_LOGIN(
			int hISTORY_TYPE_INVALID_USER_LOGIN) {
		historyTypeInvalidUserLogin = hISTORY_TYPE_INVALID_USER_LOGIN;
	}

		/**
		 * Appends one Document to the given Documents for each PROJECT_DOCUMENTS row of the
		 * project and returns the same object. A SQLException is logged, and documents added
		 * before it stay in place.
		 */
		public static Documents loadDocument(Documents documents, int projId) { 
			Connection connection = null;
	        PreparedStatement statement = null;
			ResultSet rs = null;
			try {
				connection = ADSConnectionPool.getConnection();
				statement = connection
						.prepareStatement("SELECT PROJ_DOC_NAME, PROJ_DOC_TYPE, PROJ_DOC_INTEDED_USE_DESCR, PROJECT_DOC_REFERENCE, PROJ_DOC_REF_NUMBER,PROJ_DOC_OWNER, PROJ_DOC_ID, PROJECT_DOC_OBJECT, DOCUMENT_STATUS, OBJECT_DOC_LINK, approval_reqd_flag, approved_by, aproval_datetime, created_by, created_date_time, document_status,OBJECT_DOC_LINK, last_modified_by, last_modified_date_time from PROJECT_DOCUMENTS WHERE PROJ_ID = ?");
				statement.setInt(1, projId);
				rs = statement.executeQuery();
				while (rs.next()) {
					Document document = documents.addNewDocument();
					document.setDocumentName(rs.getString("PROJ_DOC_NAME"));
					document.setDocumentDescription(rs.getString("PROJ_DOC_INTEDED_USE_DESCR"));
					document.setDocumentDescription(rs.getString("PROJ_DOC_INTEDED_USE_DESCR"));
					// Both the document object and the link take OBJECT_DOC_LINK, so the two
					// fields hold the same text.
					document.setDocumentObject(rs.getString("OBJECT_DOC_LINK"));
					document.setCreatedBy(rs.getString("CREATED_BY"));
					// Dates are read as strings and reformatted through DateFormatUtil, as in
					// loadMapping.
					document.setCreatedDateTime(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE_TIME")));
					document.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					document.setLastModifiedDateTime(DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
					document.setDocumentStatus(rs.getString("DOCUMENT_STATUS"));
					document.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
				}
	
			} catch (SQLException e) {
				logger.error("Exception occured in Method loadDocument with projectId: " + projId, e);
			} finally {
				// Runs on success and failure alike, so the borrowed connection goes back to the
				// pool before the documents are returned.
				ADSConnectionPool.release(rs, statement, connection);
			}
	
			return documents;
		}
}
