package com.security;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible for generation of queries for conducting data profiling.
 * here templately define several queries to get insights of different features and statistics  of  each columns.
 */
public class DataProfileQueryBuilder extends DataQualityDbUtil {

    /**
     * dynamically generate queries for profiling using specified parameters
     * Assessment related queries
     * <pre>
     *     1- count of non-null values of each column
     *     2- count distinct unique values
     *     3- extract NULL value count for each column
     *     4- finding most frequently values in each column
     *     5- finding least frequently values in each column
     *     6- finding maximum value of each column
     *     7- finding minimum value of each column
     *     8- find duplicate value in each column
     * </pre>
     *
     * @param dbTable dbTable object consist of the column name which will be assessed
     * @return map of assessment name to its query
     */
    @Override
    public Map buildAssessmentQueries(DBTable dbTable) {

        Map mapAssessmentQueries;
        // to store the query for the assessment
        String aliasTableName = "ALIAS";
        mapAssessmentQueries = new HashMap();
        String userTable = "";
        // Splits on every dot, so only the first two parts are used and a name such as
        // db.schema.table keeps just db and schema.
        String[] tableArray = dbTable.getTableName().split("\\.");
        if (tableArray.length > 1) {
            // Each part is quoted on its own, so "schema"."table" reads as two identifiers rather
            // than one name with a dot in it.
            userTable = "\"" + escapeIdentifier(tableArray[0]) + "\"" + "." + "\"" + escapeIdentifier(tableArray[1]) + "\"";
        } else {
            userTable = String.join("", "\"", escapeIdentifier(dbTable.getTableName()), "\"");
        }

        //1- query for row count for each column
        StringBuilder rowCountQuery = new StringBuilder();
        // Every column adds its own aggregate to one SELECT, so a single scan returns one value
        // per column in one row.
        rowCountQuery.append("SELECT ");
        // 2- query for unique value count
        StringBuilder uniqueValueQuery = new StringBuilder();
        uniqueValueQuery.append("SELECT ");

        // build query for each columns . here all the outer table column reference should be double quote
        for (DBColumn dbColumn : dbTable.getColumnMap().values()) {
            //build row count query
            rowCountQuery.append("COUNT( ").append(aliasTableName).append(".").append('\"').append(escapeIdentifier(dbColumn.getColumnName())).append('\"').append(") ");
            // Each result column is aliased A_ plus the column's STCM id, so a value is read back
            // by that id and not by the column name.
            rowCountQuery.append(" A_").append(dbColumn.getSTCMId()).append(", ");

            //build unique value count query
            uniqueValueQuery.append("COUNT(DISTINCT(").append(" ").append(aliasTableName).append(".").append('\"').append(escapeIdentifier(dbColumn.getColumnName())).append('\"').append(")) A_").append(dbColumn.getSTCMId()).append(", ");
        }

        // as a last coma shuild be deleted
        rowCountQuery.delete(rowCountQuery.length() - 2, rowCountQuery.length());
        // append table name to the query
        rowCountQuery.append(" FROM ").append(userTable).append(" ").append(aliasTableName);
        // set row count query
        mapAssessmentQueries.put("ROW_COUNT", rowCountQuery.toString());

        // as a last comma should be deleted
        uniqueValueQuery.delete(uniqueValueQuery.length() - 2, uniqueValueQuery.length());
        // append table name to the query
        uniqueValueQuery.append(" FROM ").append(userTable).append(" ").append(aliasTableName);
        // set unique value count query
        mapAssessmentQueries.put("UNIQUE_VALUE_COUNT", uniqueValueQuery.toString());

        // 3- query for Null count for each column
        StringBuilder nullValueQuery = new StringBuilder();
        nullValueQuery.append("SELECT ");
        for (DBColumn dbColumn : dbTable.getColumnMap().values()) {
            // COUNT(*) counts every row while COUNT(column) skips nulls, so the difference is the
            // null count. For 10 rows with 3 nulls this gives 10 - 7 = 3.
            nullValueQuery.append("count(*) - count(").append('\"').append(escapeIdentifier(dbColumn.getColumnName())).append('\"').append(") A_").append(dbColumn.getSTCMId()).append(", ");
        }

        // as a last comma should be deleted
        nullValueQuery.delete(nullValueQuery.length() - 2, nullValueQuery.length());
        // append table name to the query
        nullValueQuery.append(" FROM ").append(userTable);
        // set null count query
        mapAssessmentQueries.put("NULL_COUNT", nullValueQuery.toString());

        // 4 - finding most frequently values in each column

        StringBuilder mostFrequentValueQuery = new StringBuilder("SELECT ");
        for (DBColumn dbColumn : dbTable.getColumnMap().values()) {
            // The inner query finds the highest group count, and the outer query keeps one value
            // with that count. TOP 1 picks a single value even when several values tie for the top
            // count. Nulls are filtered out on both sides, so a column that holds only nulls gives
            // NULL here.
            mostFrequentValueQuery.append("(SELECT TOP 1 ").append('\"').append(escapeIdentifier(dbColumn.getColumnName())).append('\"').append(" FROM ").append(userTable).append(" WHERE ").append('\"').append(escapeIdentifier(dbColumn.getColumnName())).append('\"').append(" IS NOT NULL").append(" GROUP BY ").append('\"').append(escapeIdentifier(dbColumn.getColumnName())).append('\"').append(" HAVING COUNT(*) = ( ").append("SELECT MAX(").append(aliasTableName).append(".COUNTS").append(") FROM").append(" (SELECT ").append('\"').append(escapeIdentifier(dbColumn.getColumnName())).append('\"').append(" , COUNT(*) AS COUNTS FROM ").append(userTable).append(" WHERE ").append('\"').append(escapeIdentifier(dbColumn.getColumnName())).append('\"').append(" IS NOT NULL GROUP BY ").append('\"').append(escapeIdentifier(dbColumn.getColumnName())).append('\"').append(" ) ").append(aliasTableName).append("))").append('\"').append(escapeIdentifier(dbColumn.getColumnName())).append('\"').append(',');
        }
        // Cuts the single trailing comma, which differs from the two-character cut used for
        // queries that end in ", ".
        mapAssessmentQueries.put("MOST_FREQUENT_VALUE", mostFrequentValueQuery.toString().substring(0, mostFrequentValueQuery.toString().length() - 1));

        // 5 - finding least frequently values in each column
        StringBuilder leastFrequentValueQuery = new StringBuilder("SELECT ");
        for (DBColumn dbColumn : dbTable.getColumnMap().values()) {
            // This is the same shape as the most-frequent query but uses MIN, so it returns one of
            // the values that appear the fewest times.
            leastFrequentValueQuery.append("(SELECT TOP 1 ").append('\"').append(escapeIdentifier(dbColumn.getColumnName())).append('\"').append(" FROM ").append(userTable).append(" WHERE ").append('\"').append(escapeIdentifier(dbColumn.getColumnName())).append('\"').append(" IS NOT NULL").append(" GROUP BY ").append('\"').append(escapeIdentifier(dbColumn.getColumnName())).append('\"').append(" HAVING COUNT(*) = ( ").append("SELECT MIN(").append(aliasTableName).append(".TEMP_COUNT").append(") FROM").append(" (SELECT ").append('\"').append(escapeIdentifier(dbColumn.getColumnName())).append('\"').append(" , COUNT(*) AS TEMP_COUNT FROM ").append(userTable).append(" WHERE ").append('\"').append(escapeIdentifier(dbColumn.getColumnName())).append('\"').append(" IS NOT NULL GROUP BY ").append('\"').append(escapeIdentifier(dbColumn.getColumnName())).append('\"').append(" ) ").append(aliasTableName).append("))").append('\"').append(escapeIdentifier(dbColumn.getColumnName())).append('\"').append(',');
        }
        mapAssessmentQueries.put("LEAST_FREQUENT_VALUE", leastFrequentValueQuery.toString().substring(0, leastFrequentValueQuery.toString().length() - 1));

        // 6 - finding maximum value of each column
        StringBuilder maximumValueQuery = new StringBuilder("SELECT ");
        for (DBColumn dbColumn : dbTable.getColumnMap().values()) {
            // MAX and MIN compare values using the column's own type ordering, so the result for a
            // text column is the highest or lowest value in that ordering.
            maximumValueQuery.append("MAX(").append('\"').append(escapeIdentifier(dbColumn.getColumnName())).append('\"').append(')').append(' ').append("A_").append(dbColumn.getSTCMId()).append(", ");
        }
        maximumValueQuery.delete(maximumValueQuery.length() - 2, maximumValueQuery.length());
        maximumValueQuery.append(" FROM ").append(userTable);
        mapAssessmentQueries.put("MAXIMUM_VALUE", maximumValueQuery.toString());


        // 7 - finding minimum value of each column
        StringBuilder minimumValueQuery = new StringBuilder("SELECT ");
        for (DBColumn dbColumn : dbTable.getColumnMap().values()) {
            minimumValueQuery.append("MIN(").append('\"').append(escapeIdentifier(dbColumn.getColumnName())).append('\"').append(')').append(' ').append("A_").append(dbColumn.getSTCMId()).append(", ");
        }
        minimumValueQuery.delete(minimumValueQuery.length() - 2, minimumValueQuery.length());
        minimumValueQuery.append(" FROM ").append(userTable);
        mapAssessmentQueries.put("MINIMUM_VALUE", minimumValueQuery.toString());


        // 8- repeated value count for each column
        StringBuilder repeatedCountQuery = new StringBuilder();
        repeatedCountQuery.append("SELECT ");

        // build query for each columns . here all the outer table column reference should be double quote
        for (DBColumn dbColumn : dbTable.getColumnMap().values()) {
            // select count(A_id) A_id FROM  (select count("id")A_id from userTable Group by "id") T where T.A_id > 1
            repeatedCountQuery.append("COUNT(").append("A_").append(dbColumn.getSTCMId()).append(')');
            repeatedCountQuery.append(" A_").append(dbColumn.getSTCMId()).append(" FROM ").append(" ");
            repeatedCountQuery.append("(select count(").append('\"').append(escapeIdentifier(dbColumn.getColumnName())).append('\"').append(')').append("A_").append(dbColumn.getSTCMId());
            // Counts the distinct values that occur more than once, not the total number of
            // duplicate rows. For example, values a,a,a,b,b,c give 2.
            repeatedCountQuery.append(" FROM ").append(userTable).append(" GROUP BY ").append('\"').append(escapeIdentifier(dbColumn.getColumnName())).append('\"').append(") T WHERE T.").append("A_").append(dbColumn.getSTCMId()).append(" > 1").append(", ");


        }

        // as a last coma shuild be deleted
        repeatedCountQuery.delete(repeatedCountQuery.length() - 2, repeatedCountQuery.length());
        // set repeated count  query
        mapAssessmentQueries.put("REPEATED_COUNT", repeatedCountQuery.toString());
        return mapAssessmentQueries;


    }

    /**
     * Doubles embedded double quotes so a name stays a single quoted identifier.
     */
    private static String escapeIdentifier(String identifier) {
        // Null passes through unchanged. For example, a"b becomes a""b, so the name stays one
        // quoted identifier.
        return identifier == null ? null : identifier.replace("\"", "\"\"");
    }

    /**
     * Pattern assessment is not supported; always returns a failed status.
     * @param dqProfileJobRequest profile job request
     * @param quickConnection connection to the data source
     * @param smEnvironment environment of the data source
     * @param dbTable table to assess
     * @param dbColumn column to assess
     * @return a failed request status
     */
    @Override
    public RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest, Connection quickConnection, SMEnvironment smEnvironment, DBTable dbTable, DBColumn dbColumn) {
        // The parameters are not read. Every call returns a status built with false.
        return new RequestStatus(false);
    }
}
