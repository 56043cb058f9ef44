/*
 * Holds a table's name, type, database and comment, plus precompiled patterns for pulling those
 * values out of key:value or comment=value text. Each pattern captures lazily up to the first
 * delimiter after its key, so callers read group 1.
 */
package com.ads.mm.db.hive.beeline;

import java.util.regex.Pattern;

/*
 * Helper Class to represent a subset details returned by Beeline from a
 * describe formatted query.
 */
public class TableDetails {

    private String tableName;
    private String tableType;
    private String databaseName;
    private String comment;
    static public final Pattern tableNamePattern = Pattern.compile("tableName:(.*?),");   
    static public final Pattern dbNamePattern     = Pattern.compile("dbName:(.*?),");
    static public final Pattern tableTypePattern  = Pattern.compile("tableType:(.*?),"); 
    static public final Pattern tableTypeParenPattern  = Pattern.compile("tableType:(.*?)\\)"); 
    /**
     * Stops at the first comma or closing brace. For "comment=a,b}" group 1 is "a", while
     * commentBracePattern gives "a,b".
     */
    static public final Pattern commentPattern    = Pattern.compile("comment=(.*?)(,|})");
    static public final Pattern commentBracePattern    = Pattern.compile("comment=(.*?)}");

    public String getTableName() {
        return tableName;
    }

    public void setTableName(final String tableName) {
        this.tableName = tableName;
    }

    public String getTableType() {
        return tableType;
    }

    public void setTableType(final String tableType) {
        this.tableType = tableType;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(final String databaseName) {
        this.databaseName = databaseName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }
}
