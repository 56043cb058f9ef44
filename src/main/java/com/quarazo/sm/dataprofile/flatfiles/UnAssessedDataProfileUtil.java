/*
 * Maps each DatabaseType to a fixed list of column data type names, built once in the static block
 * and kept in one shared static map. The static block fills a LinkedHashMap and installs it
 * through setUnAssessedDBTypesMap, so the map is in place before any static method of the class
 * can run. getUnAssessedDBDataTypsByDBType reads that map and returns an empty list for a type
 * with no entry. The setter can replace the whole map, and every later lookup then reads the
 * replacement.
 */
package com.quarazo.sm.dataprofile.flatfiles;

import com.brivonix.util.DBProperties.DatabaseType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UnAssessedDataProfileUtil {
    private static final Logger log = LogManager.getLogger(UnAssessedDataProfileUtil.class.getName());
    /**
     * Not synchronized; the getter hands out this same instance, so any change a caller makes to
     * it is seen by every other caller.
     */
    private static Map<DatabaseType, List<String>> unAssessedDBTypesMap;

    public static Map<DatabaseType, List<String>> getUnAssessedDBTypesMap() {
        return unAssessedDBTypesMap;
    }

    public static void setUnAssessedDBTypesMap(Map<DatabaseType, List<String>> unAssessedDBTypesMap) {
        UnAssessedDataProfileUtil.unAssessedDBTypesMap = unAssessedDBTypesMap;
    }

    static {
        // Concatenates the MSACCESS, DB2, MYSQL, ORACLE, GREENPLUM, SQLSERVER and SYBASE lists in
        // that order, for use by OTHER and ODBC; repeats are kept, so BINARY appears seven times,
        // and later edits to those per-type strings are not copied here.
        String allDataTypes = "ATTACHMENT,BIT,OLE,BINARY," +
                "BLOB,CLOB,DBCLOB,BIT,LONG VARCHAR," +
                "LONGVARCHAR GRAPHIC,LONG VARGRAPHIC,BINARY," +
                "TINYBLOB,LONGBLOB,MEDIUMBLOB,BLOB," +
                "BIT,TINYINT,TINYTEXT,YEAR,BINARY," +
                "CLOB,BLOB,BFILE,FILE,NCLOB,LONG,BIT,LONG RAW,RAW,ROWID,BINARY," +
                "XML,BIT,VARBIT,UUID,PATH,POINT,POLYGON,BOOL,BOX,BYTEA,CIRCLE,JSON,JSONB,LINE,LSEG,MACADDR,DATE,CIDR,NUMERIC,OID,VARBIR,BINARY," +
                "IMAGE,NTEXT,TEXT,XML,VARIANT,SQL_VARIANT,VARBINARY,TIMESTAMP,GEOMETRY,GEOGRAPHY,BINARY," +
                "IMAGE,TEXT,UNITEXT,BIT,BINARY";
        // Insertion order is kept, so iterating the map follows the order of the puts below, 28
        // entries in all.
        Map<DatabaseType, List<String>> dbToDataTypesMap = new LinkedHashMap<>(32);
        // Splitting an empty string yields one empty element, so these types get a one-element
        // list rather than an empty one, and their lookup never reaches the empty-list fallback;
        // Arrays.asList lists are fixed-size, so add or remove on them throws
        // UnsupportedOperationException.
        dbToDataTypesMap.put(DatabaseType.EXCEL, Arrays.asList("".split(",")));
        dbToDataTypesMap.put(DatabaseType.DSV, Arrays.asList("".split(",")));
        dbToDataTypesMap.put(DatabaseType.SALESFORCE, Arrays.asList("".split(",")));
        dbToDataTypesMap.put(DatabaseType.MSACCESS, Arrays.asList("ATTACHMENT,BIT,OLE,BINARY".split(",")));
        dbToDataTypesMap.put(DatabaseType.ERWIN, Arrays.asList("".split(",")));
        dbToDataTypesMap.put(DatabaseType.ERWIN9, Arrays.asList("".split(",")));
        dbToDataTypesMap.put(DatabaseType.CWM, Arrays.asList("".split(",")));
        dbToDataTypesMap.put(DatabaseType.XSD, Arrays.asList("".split(",")));
        dbToDataTypesMap.put(DatabaseType.JSON, Arrays.asList("".split(",")));

        // Major DB's
        dbToDataTypesMap.put(DatabaseType.DB2, Arrays.asList("BLOB,CLOB,DBCLOB,BIT,LONG VARCHAR,LONGVARCHAR GRAPHIC,LONG VARGRAPHIC,BINARY".split(",")));
        dbToDataTypesMap.put(DatabaseType.MYSQL, Arrays.asList("TINYBLOB,LONGBLOB,MEDIUMBLOB,BLOB,BIT,TINYINT,TINYTEXT,YEAR,BINARY".split(",")));
        // Splitting only on commas keeps multi-word names such as INTERVAL DAY TO SECOND as single
        // entries.
        dbToDataTypesMap.put(DatabaseType.NETEZZA, Arrays.asList("ST_GEOMETRY,INTERVAL,INTERVAL MONTH,INTERVAL SECOND,INTERVAL MINUTE TO SECOND,INTERVAL MINUTE,INTERVAL YEAR,INTERVAL YEAR TO MONTH,INTERVAL DAY,INTERVAL DAY TO HOUR,INTERVAL DAY TO MINUTE,INTERVAL DAY TO SECOND,INTERVAL HOUR,INTERVAL HOUR TO MINUTE,INTERVAL HOUR TO SECOND,BINARY".split(",")));
        dbToDataTypesMap.put(DatabaseType.ORACLE, Arrays.asList("CLOB,BLOB,BFILE,FILE,NCLOB,LONG,BIT,LONG RAW,RAW,ROWID,BINARY".split(",")));
        dbToDataTypesMap.put(DatabaseType.GREENPLUM, Arrays.asList("XML,BIT,VARBIT,UUID,PATH,POINT,POLYGON,BOOL,BOX,BYTEA,CIRCLE,JSON,JSONB,LINE,LSEG,MACADDR,DATE,CIDR,NUMERIC,OID,VARBIR,BINARY".split(",")));
        // CLOB/BLOB stays one entry next to the separate CLOB and BLOB entries, because only
        // commas split.
        dbToDataTypesMap.put(DatabaseType.PERVASIVE, Arrays.asList("BIT,CHAR,CLOB/BLOB,WSTRING,WZTRING,CLOB,BLOB,BINARY".split(",")));
        dbToDataTypesMap.put(DatabaseType.SAP, Arrays.asList("BIT,BINARY".split(",")));
        dbToDataTypesMap.put(DatabaseType.SQLSERVER, Arrays.asList("IMAGE,NTEXT,TEXT,XML,VARIANT,SQL_VARIANT,VARBINARY,TIMESTAMP,GEOMETRY,GEOGRAPHY,BINARY".split(",")));
        // Same text as SQLSERVER and SNOWFLAKE, but each put builds its own list instance.
        dbToDataTypesMap.put(DatabaseType.SQLSERVERWINDOWS, Arrays.asList("IMAGE,NTEXT,TEXT,XML,VARIANT,SQL_VARIANT,VARBINARY,TIMESTAMP,GEOMETRY,GEOGRAPHY,BINARY".split(",")));
        dbToDataTypesMap.put(DatabaseType.SYBASE, Arrays.asList("IMAGE,TEXT,UNITEXT,BIT,BINARY".split(",")));
        dbToDataTypesMap.put(DatabaseType.TERADATA, Arrays.asList("BLOB,CHAR,INTERVAL MONTH,INTERVAL SECOND,INTERVAL MINUTE TO SECOND,INTERVAL MINUTE,INTERVAL YEAR,INTERVAL YEAR TO MONTH,INTERVAL DAY,INTERVAL DAY TO HOUR,INTERVAL DAY TO MINUTE,INTERVAL DAY TO SECOND,INTERVAL HOUR,INTERVAL HOUR TO MINUTE,INTERVAL HOUR TO SECOND,CLOB,BINARY".split(",")));
        dbToDataTypesMap.put(DatabaseType.AMAZON_REDSHIFT, Arrays.asList("XML,BIT,VARBIT,UUID,PATH,POINT,POLYGON,BOOL,BOX,BYTEA,CIRCLE,JSON,JSONB,LINE,LSEG,MACADDR,DATE,CIDR,NUMERIC,OID,VARBIR,BINARY".split(",")));
        dbToDataTypesMap.put(DatabaseType.VERTICA, Arrays.asList("BIT,GEOMETRY,GEOGRAPHY,INTERVAL MONTH,INTERVAL SECOND,INTERVAL MINUTE TO SECOND,INTERVAL MINUTE,INTERVAL YEAR,INTERVAL YEAR TO MONTH,INTERVAL DAY,INTERVAL DAY TO HOUR,INTERVAL DAY TO MINUTE,INTERVAL DAY TO SECOND,INTERVAL HOUR,INTERVAL HOUR TO MINUTE,INTERVAL HOUR TO SECOND,BINARY".split(",")));

        // BigData DB's
        dbToDataTypesMap.put(DatabaseType.BIGDATA_CLOUDERA, Arrays.asList("BIT,BINARY".split(",")));
        dbToDataTypesMap.put(DatabaseType.BIGDATA_HORTONWORKS, Arrays.asList("BIT,BINARY".split(",")));
        dbToDataTypesMap.put(DatabaseType.BIGDATA_MAPR, Arrays.asList("BIT,BINARY".split(",")));

        // Snowflake DB's
        dbToDataTypesMap.put(DatabaseType.SNOWFLAKE, Arrays.asList("IMAGE,NTEXT,TEXT,XML,VARIANT,SQL_VARIANT,VARBINARY,TIMESTAMP,GEOMETRY,GEOGRAPHY,BINARY".split(",")));

        // Other
        dbToDataTypesMap.put(DatabaseType.OTHER, Arrays.asList(allDataTypes.split(",")));
        // OTHER and ODBC hold equal but separate lists built from allDataTypes.
        dbToDataTypesMap.put(DatabaseType.ODBC, Arrays.asList(allDataTypes.split(",")));

        // Runs last, so the map is complete before it becomes visible through the getter.
        setUnAssessedDBTypesMap(dbToDataTypesMap);
    }

    public static List<String> getUnAssessedDBDataTypsByDBType(DatabaseType dbType) {
        List<String> unAssessedDBDataTypes = null;
        try {
            // The assignment sits inside the null check; null here means the type has no entry or
            // maps to null.
            if (Objects.isNull(unAssessedDBDataTypes = getUnAssessedDBTypesMap().get(dbType))) {
                // This fallback is a fresh, modifiable list, unlike the fixed-size lists stored in
                // the map.
                unAssessedDBDataTypes = new ArrayList<>();
            }
        } catch (Exception e) {
            log.error("Exception Occured in method getUnAssessedDBDataTypsByDBType: {}", e.getMessage());
        }
        return unAssessedDBDataTypes;
    }
}
