/*
 * Builds the MySQL metadata SQL for one refresh and hands it, with the matching bind lists, to
 * getTables2. In filtered mode the table query is limited by schema and object type. In unfiltered
 * mode the table, column and primary key queries are limited to the names in
 * selectedAllTablesList. Each query is built in a local StringBuilder copied from a field loaded
 * once per instance, and the fields are never written back, so repeated calls start from the same
 * base SQL. After getTables2 returns, importIndexes runs one more query over a pooled connection
 * when tables were selected and the helper asks for indexes.
 */
package com.security;

import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds MySQL metadata queries for one refresh and passes them, with their bind values, to
 * getTables2. The query fields are not reassigned during createEnvironment, so each call on the
 * same instance starts from the loaded SQL.
 */
public class MySqlMetadataReader extends DatabaseMetadataReader {

    /**
     * Loaded once per instance; createEnvironment copies it into a builder and appends WHERE/AND
     * clauses to the copy only.
     */
    private String tableQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.mysqldbutil.table");

    private String tableViewColumnsQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.mysqldbutil.tableviewcolumns");

    private String primaryKeysQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.mysqldbutil.primarykeys");
    private String foreignKeysQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.mysqldbutil.foreignkeys");

    /**
     * Each placeholder appended to a builder has a bind value added, in the same order, to the
     * list that QueryFilters later maps to that query.
     */
    @Override
    public final DBEnvironment createEnvironment(final int systemId, final String newEnvironment, final String refreshedBy, final DBHelper helper, final boolean filtered, final boolean fullReloadFlag, final ConnectionPoolManager connectionPool, final List<String> catalogSchemaList, final List<String> catalogList, final List<String> schemaList, final List<String> selectedAllTablesList) {
        boolean reloadFlag = false;

        // foreignKeysParams and synonymColumnsParams are never filled in this class, so their
        // queries carry no bound filters.
        final List<String> tableParams = new LinkedList<>();
        final List<String> schemaParams = new LinkedList<>();
        final List<String> objectTypeParams = new LinkedList<>();
        final List<String> synonymColumnsParams = new LinkedList<>();
        final List<String> primaryKeysParams = new LinkedList<>();
        final List<String> foreignKeysParams = new LinkedList<>();
        final List<String> tableViewColumnsParams = new LinkedList<>();

        StringBuilder tableQueryBuilder = new StringBuilder(tableQuery);
        StringBuilder tableViewColumnsQueryStringBuilder = new StringBuilder(this.tableViewColumnsQuery);
        StringBuilder primaryKeysQueryStringBuilder = new StringBuilder(this.primaryKeysQuery);
        StringBuilder foreignKeysQueryStringBuilder = new StringBuilder(this.foreignKeysQuery);
        //Create a new environment
        final DBSystem system = new DBSystem(systemId);
        final DBEnvironment environment = new DBEnvironment(newEnvironment);
        environment.setRefreshedBy(refreshedBy);
        environment.setDatabseType(helper.getDatabaseType().toString());
        // The environment is the object filled by getTables2 and returned.
        system.addEnvironment(environment);

        final String databaseName = helper.getDatabaseName().trim();

        // START WHERE QUERY PART STARTS
        if ((databaseName != null) && (databaseName.length() > 0) && filtered) {
            // The match is case-insensitive because the column and the bound value are both
            // upper-cased. For example, database "Shop" binds "SHOP".
            tableQueryBuilder.append(" WHERE UPPER(TABLE_SCHEMA) = ?");
            schemaParams.add(databaseName.toUpperCase());
        }

        if (filtered) {

            // Reading tables and views
            if (helper.isReadTables()) {
                objectTypeParams.add("BASE TABLE");
            }
            if (helper.isReadViews()) {
                objectTypeParams.add("VIEW");
            }

            // This starts the WHERE clause when none was added above, for example with a blank
            // database name, and otherwise continues it with AND. With neither tables nor views
            // requested, the list gets zero placeholders.
            tableQueryBuilder.append(schemaParams.isEmpty() ? " WHERE" : " AND").append(" UPPER(TABLE_TYPE) IN (")
                    .append(ApplicationUtil.concateStringWithSameValues("?", objectTypeParams.size()))
                    .append(')');
        }

        if (!filtered) {

            // Each entry is a bare table name or a name followed by "(VIEW)". With databaseName
            // "shop", "orders(VIEW)" becomes "SHOP.ORDERS" and "items" becomes "SHOP.ITEMS".
            selectedAllTablesList.stream().forEach((table) -> {
                String tempTable = "";

                // Views feed only the table and column lists. Primary keys are looked up for base
                // tables alone.
                if (table.contains("(VIEW)")) {
                    tempTable = table.substring(0, table.indexOf('('));
                    tableParams.add(String.join("", databaseName, ".", tempTable).toUpperCase());
                    tableViewColumnsParams.add(String.join("", databaseName, ".", tempTable).toUpperCase());
                } else {
                    tempTable = table;
                    tableParams.add(String.join("", databaseName, ".", tempTable).toUpperCase());
                    tableViewColumnsParams.add(String.join("", databaseName, ".", tempTable).toUpperCase());
                    primaryKeysParams.add(String.join("", databaseName, ".", tempTable).toUpperCase());
                }

            });

            // Each filter is added only when its list has values. An empty selection therefore
            // leaves the table and column queries with no WHERE from this method.
            if (!tableParams.isEmpty()) {
                tableQueryBuilder.append(" WHERE UPPER(CONCAT(TABLE_SCHEMA, '.', TABLE_NAME)) IN (")
                        .append(ApplicationUtil.concateStringWithSameValues("?", tableParams.size()))
                        .append(") ");
            }

            if (!tableViewColumnsParams.isEmpty()) {
                tableViewColumnsQueryStringBuilder.append(" WHERE UPPER(CONCAT(TABLE_SCHEMA, '.', TABLE_NAME)) IN (")
                        .append(ApplicationUtil.concateStringWithSameValues("?", tableViewColumnsParams.size()))
                        .append(") ");
            }

            if (!primaryKeysParams.isEmpty()) {
                // Unlike the table and column filters, this one is joined with AND and uses the t.
                // alias for the key query's table source.
                primaryKeysQueryStringBuilder.append(" AND UPPER(CONCAT(t.TABLE_SCHEMA, '.', t.TABLE_NAME)) IN (")
                        .append(ApplicationUtil.concateStringWithSameValues("?", primaryKeysParams.size()))
                        .append(") ");
            }

        }

        // The ORDER BY clauses are appended in both modes, after any filter, so that they close
        // each statement.
        tableViewColumnsQueryStringBuilder.append(" ORDER BY TABLE_NAME, ORDINAL_POSITION");
        foreignKeysQueryStringBuilder.append(" ORDER BY table_name, column_name");

        if (fullReloadFlag) {
            reloadFlag = true;
        }

        // The built SQL stays local, so the instance fields keep the loaded base queries for the
        // next call on this object.

        // these strings will be replaced with parameters in preparedstatement
        final String tableQueryTest = tableQueryBuilder.toString();
        final String tableViewColumnsQueryTest = tableViewColumnsQueryStringBuilder.toString();
        // MySQL has no synonym column query, so getTables2 receives null for it.
        final String synonymColumnsQueryTest = null;
        final String primaryKeysQueryTest = primaryKeysQueryStringBuilder.toString();
        final String foreignKeysQueryTest = foreignKeysQueryStringBuilder.toString();

        final QueryFilters queryFilters = new QueryFilters();
        queryFilters.tableParams = tableParams;
        queryFilters.schemaParams = schemaParams;
        queryFilters.objectTypeParams = objectTypeParams;
        queryFilters.synonymColumnsParams = synonymColumnsParams;
        queryFilters.primaryKeysParams = primaryKeysParams;
        queryFilters.foreignKeysParams = foreignKeysParams;
        queryFilters.tableViewColumnsParams = tableViewColumnsParams;
        // These assignments share list instances rather than copying them. For example,
        // globalSearchParams and schemaParams are the same list.
        queryFilters.globalSearchParams = queryFilters.schemaParams;
        queryFilters.globalSearchAdditionalParams = queryFilters.objectTypeParams;
        queryFilters.columnParams = queryFilters.tableViewColumnsParams;
        queryFilters.primaryKeyParams = queryFilters.primaryKeysParams;

        final DBEnvironment env = getTables2(environment, refreshedBy, tableQueryTest, tableViewColumnsQueryTest, synonymColumnsQueryTest, primaryKeysQueryTest, foreignKeysQueryTest, connectionPool, filtered, reloadFlag, null, null, catalogSchemaList, catalogList, schemaList, helper, queryFilters);

        // This also runs in filtered mode whenever a non-empty selection is passed.
        if (!Objects.isNull(selectedAllTablesList) && !selectedAllTablesList.isEmpty()) {

            if (helper.isImportIndexes()) {
                importIndexes(connectionPool, selectedAllTablesList, env);
            }
        }

        return env;
    }

    @Override
    public final Map<String, String> getSchemaNames(final ConnectionPoolManager connectionPool, final String filterCriteria) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * This method is used to imports indexes
     *
     * @param connectionPool connection pool manager
     * @param selectedAllTablesList : selected table list
     * @param environment : to be refreshed current environment
     *
     */
    private void importIndexes(final ConnectionPoolManager connectionPool, final List<String> selectedAllTablesList, final DBEnvironment environment) {

        // The connection is taken before the try, so release in the finally covers it together
        // with the statement and result set.
        final Connection connection = connectionPool.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            final String query = SqlQueryLoader.getQuery("com.ads.mm.db.util.mysqldbutil.indexes");

            StringBuilder indexesTables = new StringBuilder();

            // one placeholder per selected table
            for (int i = 0; i < selectedAllTablesList.size(); i++) {
                // Three tables give "?, ?, ?, " before the trim below.
                indexesTables.append('?');
                indexesTables.append(',').append(' ');
            }

            // This removes only the final comma, leaving "?, ?, ? " with a trailing space. It
            // depends on the list being non-empty, which createEnvironment checks, because
            // lastIndexOf returns -1 on an empty builder.
            indexesTables.deleteCharAt(indexesTables.lastIndexOf(","));

            // replaceOnce swaps only the first "?" of the loaded index query for the whole
            // placeholder list.
            ps = connection.prepareStatement(StringUtils.replaceOnce(query, "?", Matcher.quoteReplacement(indexesTables.toString())));

            int parameterIndex = 1;
            for (String table : selectedAllTablesList) {
                // Entries are bound exactly as given, with no schema prefix and no upper-casing,
                // unlike the parameters built in createEnvironment.
                ps.setString(parameterIndex++, table);
            }

            rs = ps.executeQuery();
            loadIndexes(rs, environment);

        } catch (Exception e) {

        } finally {
            // This runs whether or not the query or loadIndexes completes, so the pooled
            // connection is returned in both cases.
            connectionPool.release(rs, ps, connection);
        }
    }
}
