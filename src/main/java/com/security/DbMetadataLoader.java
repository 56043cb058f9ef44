/*
 * Reads database metadata for chosen tables, views and, optionally, synonyms from one system
 * connection, and turns it into a DBSystem holding one DBEnvironment with a single schema of
 * DBTable and DBColumn objects. loadEnvironment opens the connection, stores it on the scan
 * request and calls loadTableAttributes once per object kind. That method reads primary keys,
 * imported keys, columns and, optionally, column comments (through loadColumnComments) into maps
 * keyed by object name. After the connection is closed, addTables filters or marks each entry
 * against the selected names and appends it to the static currentSchema, which loadEnvironment
 * must assign before any addTables call.
 */
package com.security;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jdbc.OracleConnection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DbMetadataLoader {

    private static final Logger logger = LogManager.getLogger(DbMetadataLoader.class);

    /**
     * Target of every addTables call; loadEnvironment replaces it with a fresh "DefaultSchema"
     * before adding tables, so tables from an earlier call are not in the new environment's
     * schema.
     */
    private static DBSchema currentSchema = null;

    /**
     * Returns null when the connection cannot be opened or any step of the metadata read throws;
     * scanRequest.synonymMode must be false on entry, because loadTableAttributes casts list
     * elements to SynonymName whenever it is set.
     */
    public static DBEnvironment loadEnvironment(int systemId, String environmentName, String refreshedBy, String sysPassword, boolean isBackup, List selectedTabs, SchemaScanRequest scanRequest) {
        String tableType = "TABLE";
        String viewObject = "VIEW";
        String synonymObject = "SYNONYM";
        String sysId = String.valueOf(systemId);
        Map<String, List<ObjectMetadata>> tableAttributes = null;
        Map<String, List<ObjectMetadata>> viewAttributes = null;
        Map<String, List<ObjectMetadata>> synonymAttributes = null;
        List synonymNames = scanRequest.synonymNames;
        Connection con = null;
        try {
            MetaDataLoader metaDataLoader = new MetaDataLoader();

            con = metaDataLoader.getSystemConnection(sysId, environmentName, sysPassword);
            if (con == null) {
                // the connection could not be opened (wrong password, database unreachable): no environment
                return null;
            }
            // loadTableAttributes takes the connection from the request rather than as a
            // parameter, so it must be stored before the first load.
            scanRequest.connection = con;

            // Synonyms are hidden while tables and views are read
            if (con instanceof OracleConnection) {
                ((OracleConnection) con).setIncludeSynonyms(false);
            }

            // Tables and views are read before synonymMode is switched on, so their name lists are
            // read as plain strings.
            tableAttributes = loadTableAttributes(scanRequest, tableType, isBackup);
            scanRequest.tableAttributes = tableAttributes;

            viewAttributes = loadTableAttributes(scanRequest, viewObject, isBackup);
            scanRequest.viewAttributes = viewAttributes;

            // Set the property to see synonyms
            if (synonymNames != null && synonymNames.size() > 0 && con instanceof OracleConnection) {
                ((OracleConnection) con).setIncludeSynonyms(true);
            }

            // With no synonym names, synonymMode stays untouched and synonymAttributes stays null,
            // which skips the synonym addTables call below.
            if (synonymNames != null && synonymNames.size() > 0) {
                scanRequest.synonymMode = true;
                synonymAttributes = loadTableAttributes(scanRequest, synonymObject, isBackup);
                scanRequest.synonymAttributes = synonymAttributes;
            }

        } catch (Exception e) {
            logger.error("Error occured while insertSelectedTabs()", e);
            return null;
        } finally {
            // The connection is closed before any DBTable is built; everything after this block
            // works only on the collected maps.
            if (con != null) {
                try {
                    con.close();
                } catch (Exception e) {
                    logger.error("Exception Occured in method loadEnvironment : {}", e.getMessage());
                }
            }
        }

        DBSystem thisSystem = new DBSystem(Integer.parseInt(sysId));
        thisSystem.setSystemName(scanRequest.systemName);

        // The name passed to the constructor is replaced right away by
        // scanRequest.environmentName, so the request's name is the one kept.
        DBEnvironment thisEnv = new DBEnvironment(environmentName);
        thisEnv.setEnvironmentName(scanRequest.environmentName);
        thisEnv.setEnvironmentType(DBEnvironment.DatabaseType.Access);
        thisEnv.setRefreshedBy(refreshedBy);

        currentSchema = new DBSchema("DefaultSchema");
        thisEnv.addSchema(currentSchema);

        thisSystem.addEnvironment(thisEnv);

        // Any exception has already returned null, so the table and view maps are non-null here;
        // only synonymAttributes can be null.
        if (tableAttributes != null) {
            addTables(scanRequest, tableAttributes, DBTable.TableType.TABLE, isBackup, selectedTabs);
        }

        if (viewAttributes != null) {
            addTables(scanRequest, viewAttributes, DBTable.TableType.VIEW, isBackup, selectedTabs);
        }

        if (synonymAttributes != null) {
            addTables(scanRequest, synonymAttributes, DBTable.TableType.SYNONYM, isBackup, selectedTabs);
        }

        return thisEnv;
    }

    /**
     * Outside backup mode, drops every entry whose name is not in selectedNames
     * (case-insensitive), adding column objects for the rest; in backup mode every entry is kept
     * without columns and only marked when selected. When the lowercased list is null, nothing is
     * filtered out.
     */
    private static void addTables(SchemaScanRequest request, Map<String, List<ObjectMetadata>> tableAttributes, DBTable.TableType tType, boolean isBackup, List selectedNames) {
        String strIsChecked = "";
        List<String> selectedNamesLowercase = ApplicationUtil.convertListToLowerCase(selectedNames);

        for (Map.Entry<String, List<ObjectMetadata>> ent : tableAttributes.entrySet()) {
            // A continue inside this switch skips to the next map entry, while break only leaves
            // the switch; e.g. view key "HR.EMP" is kept only if the selection holds "hr.emp
            // (view)" in any case.
            switch (tType) {
                case TABLE :
                    if (!isBackup && selectedNamesLowercase != null && !selectedNamesLowercase.contains(ent.getKey().toLowerCase()))
                    continue;
                    break;

                case VIEW :
                    if (!isBackup && selectedNamesLowercase != null && !selectedNamesLowercase.contains((ent.getKey() + " (VIEW)").toLowerCase()))
                    continue;
                    break;

                case SYNONYM :
                    if (!isBackup && selectedNamesLowercase != null && !selectedNamesLowercase.contains( (ent.getKey() + " (SYNONYM)").toLowerCase()))
                    continue;
                    break;
            }

            // The mark uses the bare key with no " (VIEW)" or " (SYNONYM)" suffix, so in backup
            // mode a view is marked only when its plain name was selected.
            strIsChecked = "";
            if (isBackup && selectedNamesLowercase != null && selectedNamesLowercase.contains(ent.getKey().toLowerCase()))
            strIsChecked = "checked=\"1\" ";

            // In backup mode this list can be null for an object whose column read failed, which
            // is why column building below is limited to non-backup mode.
            List<ObjectMetadata> columnList = tableAttributes.get(ent.getKey());
            DBTable newTable = new DBTable(ent.getKey());
            newTable.setTableType(tType);

            // Set local datetime
            Calendar testDateTime = Calendar.getInstance();
            newTable.setCreatedDateTime(testDateTime);
            newTable.setLastModifiedDateTime(testDateTime);
            newTable.setCreatedBy(request.userName);
            newTable.setLastModifiedBy(request.userName);

            newTable.setExistence(strIsChecked);

            if (!isBackup) {
                for (ObjectMetadata om : columnList) {
                    DBColumn oCol = new DBColumn();
                    oCol.setColumnName(om.columnName);
                    oCol.setDatatype(om.datatype);
                    oCol.setLength(om.length);
                    oCol.setNullableFlag(om.nullable);
                    // Only "Y" in any case gives true; "N", "" or null all give false. The same
                    // rule applies to the key flags below.
                    oCol.setIdentityFlag("Y".equalsIgnoreCase(om.identityFlag) ? true : false);
                    oCol.setDefinition(om.definition);
                    // Precision and scale are stored as strings, e.g. 10 becomes "10" and a
                    // missing size becomes "0".
                    oCol.setPrecision(om.precision + "");
                    oCol.setScale(om.scale + "");
                    oCol.setPrimaryKeyFlag("Y".equalsIgnoreCase(om.primaryKeyFlag) ? true : false);
                    oCol.setForeignKeyFlag("Y".equalsIgnoreCase(om.foreignKeyFlag) ? true : false);
                    oCol.setForeignKeyTableName(om.foreignKeyTableName);
                    oCol.setForeignKeyColumnName(om.foreignKeyColumnName);
                    oCol.setForeignKeyFlag("Y".equalsIgnoreCase(om.foreignKeyFlag) ? true : false);
                    oCol.setCreatedDatetime(testDateTime);
                    oCol.setLastModifiedDatetime(testDateTime);
                    oCol.setCreatedBy(request.userName);
                    oCol.setLastModifiedBy(request.userName);
                    newTable.addColumn(oCol);

                }
            }

            // Appends to the schema that loadEnvironment created for this call.
            currentSchema.addTable(newTable);
        }
    }

    /**
     * The tableName argument only picks which name list to read ("TABLE", "VIEW" or "SYNONYM") and
     * is then reused as each map key. Failures after the list is chosen are logged and the map
     * read so far is returned, so a failing object can cut off the ones after it.
     */
    private static Map<String, List<ObjectMetadata>> loadTableAttributes(SchemaScanRequest request, String tableName, boolean isBackup) {
        Map<String, List<ObjectMetadata>> returnMap = new HashMap<String, List<ObjectMetadata>>();
        Connection con = request.connection;

        List tablenames;

        if ("TABLE".equalsIgnoreCase(tableName)) {
            tablenames = request.tableNames;
        } else if ("VIEW".equalsIgnoreCase(tableName)) {
            tablenames = request.viewNames;
        } else if ("SYNONYM".equalsIgnoreCase(tableName)) {
            tablenames = request.synonymNames;
        } else {
            // Thrown before the try below, so it reaches loadEnvironment's catch and makes it
            // return null.
            throw new RuntimeException("allTables Object Not Found in getAllTableAttributes");
        }
        // When true, every list element must be a SynonymName; otherwise every element must be a
        // String.
        boolean isSynonym = request.synonymMode;
        ResultSet rs = null;
        ResultSet fkRs = null;
        boolean isNullable = false;
        String isAutoIncrement = "";

        // use these two variables to store schemaName (that is passed as table name) and tableName (that holds the table name parsed from schemaName)
        // parsing logic is kept here
        String internTableName = null;
        String schemaName = null;
        String dbtype = request.databaseType;
        

        try {
            DatabaseMetaData dbConn = con.getMetaData();

            Map<String, String> tableAttributes = null;
            ArrayList<String> primaryKeyList = null;

            HashMap<String, String> columnComments = null;

            for (int i = 0; i < tablenames.size(); i++) {
                // expecting table name scheme to be OWNER.TABLE

                String mtableName = null;
                if (isSynonym) {
                    SynonymName itn = (SynonymName) tablenames.get(i);
                    mtableName = itn.getTableName();
                    // Synonym keys are owner plus name, e.g. owner "HR" and synonym "EMP_SYN" give
                    // the key "HR.EMP_SYN".
                    tableName = itn.getTableOwner() + "." + mtableName;
                } else {
                    tableName = (String) tablenames.get(i);
                    mtableName = tableName;
                }

                if (isBackup) {
                    // The key is entered first so a backup still lists the object even if reading
                    // its columns fails; a successful read overwrites the null below.
                    returnMap.put(tableName, null);
                }

                tableAttributes = new HashMap<String, String>();
                primaryKeyList = new ArrayList<String>();

                if (!isSynonym) {
                    // Resetting variables
                    schemaName = null;
                    internTableName = null;
                    // Splits at the last dot: "SALES.ORDERS" gives schema "SALES" and table
                    // "ORDERS", "A.B.C" gives "A.B" and "C", and a name without a dot leaves the
                    // schema null, which JDBC treats as not narrowing by schema.
                    int separator = mtableName.lastIndexOf('.');
                    if (separator != -1) {
                        schemaName = mtableName.substring(0, separator);
                        internTableName = mtableName.substring(separator + 1);
                    } else {
                        internTableName = mtableName;
                    }
                } else {
                    // The synonym name is looked up under its own owner, so a synonym of the same
                    // name under another owner is not matched.
                    schemaName = ((SynonymName) tablenames.get(i)).getTableOwner();
                    internTableName = mtableName;
                }

                try {
                    // A failure here is only logged, so the object's columns all come out with
                    // primary key flag "N".
                    rs = dbConn.getPrimaryKeys(null, schemaName, internTableName);
                    while (rs.next()) {
                        String columnName = rs.getString("COLUMN_NAME");
                        // Stored lowercase so the check against each column name ignores case; a
                        // null column name is stored as "".
                        primaryKeyList.add(columnName != null ? columnName.toLowerCase() : "");
                    }

                    ADSConnectionPool.release(rs);
                } catch (SQLException ex) {
                    logger.error("Exception occured in getAllTableAttributes() method : " + ex.getMessage(), ex);
                }

                // Sybase skips imported keys, so every column there gets foreign key flag "N". An
                // SQLException elsewhere is not caught locally and ends the loop for all remaining
                // objects.
                if (!"sybase".equalsIgnoreCase(dbtype)) {
                    fkRs = dbConn.getImportedKeys(null, schemaName, internTableName);
                    while (fkRs.next()) {
                        // Maps the lowercase foreign key column to "PKTABLE:PKCOLUMN"; a column
                        // appearing in several rows keeps only the last referenced table and
                        // column.
                        tableAttributes.put(fkRs.getString("FKCOLUMN_NAME").toLowerCase(), fkRs.getString("PKTABLE_NAME") + ":" + fkRs.getString("PKCOLUMN_NAME"));
                    }
                    ADSConnectionPool.release(fkRs);
                }

                rs = dbConn.getColumns(null, schemaName, internTableName, null);

                List<ObjectMetadata> columnList = new ArrayList<ObjectMetadata>();

                // Reset for each object so comments from the previous table never carry over.
                columnComments = null;
                if (request.loadComments) {
                    columnComments = loadColumnComments(con, dbtype, internTableName, schemaName);
                }

                rs.getMetaData().getColumnCount();

                String columnName, datatype, definition, lengthStr;
                int precision = 0, scale = 0;

                while (rs.next()) {
                    columnName = rs.getString("COLUMN_NAME");

                    // With comments requested, an unsupported database type (null map) falls back
                    // to the column default, and a column with no comment gets "". Without
                    // comments, the default is used.
                    if (request.loadComments && columnComments == null) {
                        definition = rs.getString("COLUMN_DEF");
                    } else if (request.loadComments) {
                        // The lookup uses the column name exactly as getColumns returns it, so it
                        // matches only when the comment query returns the same case.
                        definition = columnComments.get(columnName);

                        if (definition == null) {
                            definition = "";
                        }
                    } else {
                        definition = rs.getString("COLUMN_DEF");
                    }

                    datatype = rs.getString("TYPE_NAME");
                    lengthStr = rs.getString("COLUMN_SIZE");
                    rs.getString("REMARKS");

                    // A null or empty COLUMN_SIZE gives 0; a non-numeric size throws
                    // NumberFormatException, which the outer catch logs, ending the loop.
                    if (lengthStr != null && !lengthStr.isEmpty())
                    precision = Integer.parseInt(lengthStr);
                    else
                    precision = 0;

                    // getInt returns 0 when DECIMAL_DIGITS is SQL NULL.
                    scale = rs.getInt("DECIMAL_DIGITS");
                    try {
                        // NULLABLE holds an int code, read here as a boolean where 1 gives true
                        // and 0 gives false. If either read fails, both variables keep the values
                        // from the previous column, or false and "" for the first one.
                        isNullable = rs.getBoolean("NULLABLE");
                        isAutoIncrement = "YES".equalsIgnoreCase(rs.getString("IS_AUTOINCREMENT")) ? "Y" : "N";
                    } catch (SQLException ex) {
                        logger.error("Exception occured in getAllTableAttributes() method : " + ex.getMessage(), ex);
                    }

                    ObjectMetadata om = new ObjectMetadata();
                    om.columnName = columnName; // COLUMN_NAME
                    om.datatype = datatype; // TYPE_NAME
                    om.length = lengthStr; // COLUMN_SIZE
                    om.nullable = isNullable;
                    om.identityFlag = isAutoIncrement;
                    om.definition = definition; // DEFAULT or comment
                    om.precision = precision;
                    om.scale = scale; // DECIMAL_DIGITS
                    om.primaryKeyFlag = primaryKeyList.contains(columnName.toLowerCase()) ? "Y" : "N";

                    if (tableAttributes.containsKey(columnName.toLowerCase())) {
                        om.foreignKeyFlag = "Y";
                        // The stored "PKTABLE:PKCOLUMN" value is split back at the colon into
                        // table and column name.
                        om.foreignKeyTableName = tableAttributes.get(columnName.toLowerCase()).split(":")[0];
                        om.foreignKeyColumnName = tableAttributes.get(columnName.toLowerCase()).split(":")[1];
                    } else {
                        om.foreignKeyFlag = "N";
                    }

                    columnList.add(om);
                }

                // Replaces the null entered in backup mode with the finished column list.
                returnMap.put(tableName, columnList);

                ADSConnectionPool.release(rs);

            }
        } catch (NumberFormatException nfe) {
            logger.error("Exception occured in getAllTableAttributes ", nfe);
        } catch (SQLException sqle) {
            logger.error("Exception occured in getAllTableAttributes ", sqle);
        } catch (Exception e) {
            logger.error("Exception occured in getAllTableAttributes ", e);
        } finally {
            // Releases whichever result sets are still held when the loop stops early.
            ADSConnectionPool.release(fkRs);
            ADSConnectionPool.release(rs);
        }

        return returnMap;
    }

    /**
     * Returns column name to comment for one table; an unsupported database type gives null, and
     * an SQL failure gives an empty or partial map.
     */
    private static HashMap<String, String> loadColumnComments(Connection con, String dbtype, String tableName, String schemaName) {
        HashMap<String, String> map = new HashMap<String, String>();
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            if ("SQLServer".equalsIgnoreCase(dbtype)) {
                // The schema is fixed to dbo, so schemaName is not used for SQL Server.
                ps = con.prepareStatement("SELECT CAST([value] AS varchar(max)) as COLUMN_COMMENTS, objname as COLUMN_NAME FROM fn_listextendedproperty (default, 'schema', 'dbo', 'table',? , 'column',default)");
                ps.setString(1, tableName);
            } else if ("Oracle".equalsIgnoreCase(dbtype)) {
                ps = con.prepareStatement("select COMMENTS AS COLUMN_COMMENTS, COLUMN_NAME from ALL_COL_COMMENTS WHERE TABLE_NAME =?  AND OWNER =?");

                ps.setString(1, tableName);
                ps.setString(2, schemaName);
            } else if ("MySQL".equalsIgnoreCase(dbtype)) {
                ps = con.prepareStatement("select COLUMN_COMMENT AS COLUMN_COMMENTS, COLUMN_NAME from information_schema.columns where " + "TABLE_NAME = ? " + "AND TABLE_SCHEMA = ?");
                ps.setString(1, tableName);
                ps.setString(2, schemaName);
            } else if ("Teradata".equalsIgnoreCase(dbtype)) {
                // Teradata and Pervasive match on table name only, so same-named tables in other
                // databases add their columns to the same map, with later rows overwriting earlier
                // ones.
                ps = con.prepareStatement("select commentstring  as COLUMN_COMMENTS, columnname as COLUMN_NAME from dbc.columns where tablename = ?");
                ps.setString(1, tableName);
            } else if ("Pervasive".equalsIgnoreCase(dbtype)) {
                ps = con.prepareStatement("select commentstring  as COLUMN_COMMENTS, COLUMN_NAME from dbc.columns where tablename = ?");
                ps.setString(1, tableName);
            } else {
                return null;
            }

            rs = ps.executeQuery();

            while (rs.next()) {
                String comment = rs.getString("COLUMN_COMMENTS");
                // Keys keep the case the database returns, which is what the exact-match lookup in
                // loadTableAttributes relies on.
                map.put(rs.getString("COLUMN_NAME"), comment);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during getCommentsForTable ", ex);
        } finally {
            ADSConnectionPool.release(rs, ps);
        }

        return map;
    }

}
