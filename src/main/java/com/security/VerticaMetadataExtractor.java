/*
 * Reads table, view, column and key metadata from a Vertica database into a new environment by
 * building filtered SQL and passing it to the inherited getTables3. With table kinds on, a single
 * pass filters the table query by schema and by table_type; the schema IN lists hold at most
 * schemaGroupSize entries and are joined with OR. Otherwise the selected "NAME(QUALIFIER)" items
 * are split into batches of batchLimit, and each batch filters the table, column, primary-key and
 * foreign-key queries. One pooled connection serves all passes and is closed at the end.
 * getSchemaNames lists schemas through getSchemas2.
 */
package com.security;

import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.util.DBHelper;
import com.google.common.collect.Lists;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class VerticaMetadataExtractor extends DatabaseMetadataReader {
    /**
     * This is the most schema placeholders one IN list may hold before the next list starts with
     * OR.
     */
    private int schemaGroupSize = 999;
    /**
     * This field is static, so a positive limit from one call's helper persists into later calls
     * whose helper gives none.
     */
    private static int batchLimit = 999;

    /**
     * Returns the environment from the last getTables3 call, or the new empty one when table kinds
     * are off and passSelectedTables is null or its first batch is empty.
     */
    @Override
    public final DBEnvironment createEnvironment(final int systemId, final String environmentName,
                                                 final String refreshedBy, final DBHelper helper, final boolean useTableKinds, final boolean mergeResults,
                                                 final ConnectionPoolManager pool, final List<String> tables, final List<String> views, final List<String> synonyms,
                                                 final List<String> passSelectedTables) {
        boolean hasMore = true;

        final DBSystem system = new DBSystem(systemId);
        DBEnvironment environment = new DBEnvironment(environmentName);
        environment.setRefreshedBy(refreshedBy);
        environment.setDatabseType(helper.getDatabaseType().toString());

        system.addEnvironment(environment);

        // Zero or negative limits leave batchLimit as it was.
        if ((helper.getQueryBatchLimit() > 0)) {
            batchLimit = helper.getQueryBatchLimit();
        }

        boolean merge = false;
        final List<String> allSchemas = new LinkedList<>();
        final List<String> allExcludes = new ArrayList<>();
        StringBuilder tableSqlBld = new StringBuilder(SqlQueryLoader.getQuery("com.ads.mm.db.util.verticadbutil.table"));

        Connection conn = null;
        conn = pool.getConnection();
        String[] schemas = null;

        // An empty schema setting, or "All" in any case, skips schema filtering; otherwise the
        // value is split on commas.
        if (!"".equals(helper.getDatabaseSchema()) && !"All".equalsIgnoreCase(helper.getDatabaseSchema())) {
            schemas = helper.getDatabaseSchema().split(",");
        }
        String schema = "";
        int groupCount = 0;
        if (schemas != null && schemas.length > 0 && useTableKinds) {
            // allow up to 999 values to be specified in the IN clause, then ORed together so that more can be specified
            tableSqlBld.append("  AND (   UPPER(schema_name) in ( ");
            for (int i = 0; i < schemas.length; i++) {
                // With 1000 schemas, placeholders 1 to 999 fill the first list; at the 1000th,
                // groupCount is 999, so that list closes and " ) OR UPPER(schema_name) in ( "
                // opens another that holds the last schema.
                if (groupCount == schemaGroupSize) {
                    tableSqlBld.append("  ) OR   UPPER(schema_name) in ( ");
                    groupCount = 0;
                }

                schema = schemas[i].trim().toUpperCase();
                tableSqlBld.append('?');
                allSchemas.add(schema);
                if (i < schemas.length - 1) {
                    // No comma follows the last placeholder of a full group, because the OR clause
                    // comes next instead.
                    if (groupCount + 1 < schemaGroupSize) {
                        tableSqlBld.append(" , ");
                    }
                } else if (i == (schemas.length - 1)) {
                    // The double parenthesis closes both the current IN list and the group opened
                    // with "AND (".
                    tableSqlBld.append(" )) ");
                }
                groupCount++;
            }
        }

        if (useTableKinds) {
            // Reading both tables and views gives in ('TABLE','VIEW').
            tableSqlBld.append(" and UPPER(table_type) in (");

            if (helper.isReadTables()) {
                tableSqlBld.append("'TABLE'");
            }

            if (helper.isReadViews()) {
                if (helper.isReadTables()) {
                    tableSqlBld.append(',');
                }
                tableSqlBld.append("'VIEW'");
            }

            tableSqlBld.append(')');
            // tables AND/OR views can be read in single query
            hasMore = false;
        }

        String synSql = null;
        List<List<String>> passedTables = null;
        int start = 0;

        if (passSelectedTables != null) {
            // Guava cuts the selection into consecutive sublists of at most batchLimit items; 1500
            // items with a limit of 999 give batches of 999 and 501.
            passedTables = Lists.partition(passSelectedTables, batchLimit);
        } else {
            passedTables = new ArrayList<>();
        }

        // This snapshot holds the table query with any schema and type filters, and each pass
        // restarts from it so earlier batches' IN lists do not pile up.
        String tableTemp = tableSqlBld.toString();

        do {
            final List<String> allTables = new LinkedList<>();

            final List<String> allSyns = new LinkedList<>();
            final List<String> allCols = new LinkedList<>();

            final List<String> allFkSchemas = new LinkedList<>();
            final List<String> allViews = new LinkedList<>();

            // The column and key queries are reloaded each pass for the same reason.
            String tableViewColumnsSql = SqlQueryLoader.getQuery("com.ads.mm.db.util.verticadbutil.tableviewcolumns");
            String primaryKeysSql = SqlQueryLoader.getQuery("com.ads.mm.db.util.verticadbutil.primarykeys");
            String foreignKeysSql = SqlQueryLoader.getQuery("com.ads.mm.db.util.verticadbutil.foreignkeys");

            StringBuilder tableViewColumnsSqlBld = new StringBuilder(tableViewColumnsSql);
            StringBuilder prmkSQLBld = new StringBuilder(primaryKeysSql);
            StringBuilder frgnSQLBld = new StringBuilder(foreignKeysSql);

            tableSqlBld = new StringBuilder(tableTemp);

            if (!useTableKinds) {


                if (schema != null && (schema.trim().length() > 0)) {
                    frgnSQLBld.append(" AND ");
                }

                tableSqlBld.append(" AND (  UPPER(LTRIM(RTRIM(schema_name))||'.'||LTRIM(RTRIM(table_name))) in  (");

                tableViewColumnsSqlBld.append(" AND ( UPPER(LTRIM(RTRIM(schema_name))||'.'||LTRIM(RTRIM(table_name))) in (");

                prmkSQLBld.append(" AND (  UPPER(LTRIM(RTRIM(table_schema))||'.'||LTRIM(RTRIM(table_name))) in (");

                frgnSQLBld.append(" ( UPPER(LTRIM(RTRIM(table_schema))||'.'||LTRIM(RTRIM(table_name))) in (");

                int passedTabCount = 0;

                List<String> eachbatch = null;
                // start picks the next batch. Once batches run out, or one is empty, the loop
                // breaks, which is the only exit when table kinds are off because hasMore stays
                // true.
                if (passedTables.size() > start) {
                    eachbatch = passedTables.get(start);
                }

                if (eachbatch == null || eachbatch.isEmpty()) {
                    break;
                }
                start++;

                // The name is the text before the first '(' and the qualifier is the text up to
                // the first ')', giving QUALIFIER.NAME; "ORASS(TRAVEL)" becomes TRAVEL.ORASS, and
                // views and other items get the same four filters.
                for (String eachItem : eachbatch) {
                    String table = null;
                    String tableQualifiedName = null;
                    /* eg eachItem "ORASS(TRAVEL)" */
                    if (eachItem.contains("(VIEW)")) {

                        String tempname = eachItem.substring(0, eachItem.indexOf('('));
                        String qualifier = eachItem.substring(eachItem.indexOf('(') + 1, eachItem.indexOf(')'));
                        table = tempname.trim();
                        tableQualifiedName = qualifier.trim();
                        tableSqlBld.append('?');
                        allTables.add(String.join("", tableQualifiedName, ".", table));
                        tableViewColumnsSqlBld.append('?');
                        allCols.add(String.join("", tableQualifiedName, ".", table));
                        prmkSQLBld.append('?');
                        allSyns.add(String.join("", tableQualifiedName, ".", table));
                        frgnSQLBld.append('?');
                        allFkSchemas.add(String.join("", tableQualifiedName, ".", table));

                    } else {
                        String tempname = eachItem.substring(0, eachItem.indexOf('('));
                        String qualifier = eachItem.substring(eachItem.indexOf('(') + 1, eachItem.indexOf(')'));
                        table = tempname.trim();
                        tableQualifiedName = qualifier.trim();
                        tableSqlBld.append('?');
                        allTables.add(String.join("", tableQualifiedName, ".", table));
                        tableViewColumnsSqlBld.append('?');
                        allCols.add(String.join("", tableQualifiedName, ".", table));
                        prmkSQLBld.append('?');
                        allSyns.add(String.join("", tableQualifiedName, ".", table));
                        frgnSQLBld.append('?');
                        allFkSchemas.add(String.join("", tableQualifiedName, ".", table));
                    }

                    // passedTabCount puts commas between placeholders and closes both parentheses
                    // after the last item, so two items give "in  (? , ? )) ".
                    if (passedTabCount < (eachbatch.size() - 1)) {
                        tableSqlBld.append(" , ");
                        tableViewColumnsSqlBld.append(" , ");
                        prmkSQLBld.append(" , ");
                        frgnSQLBld.append(" , ");
                    } else if (passedTabCount == (eachbatch.size() - 1)) {
                        tableSqlBld.append(" )) ");
                        tableViewColumnsSqlBld.append(" )) ");
                        prmkSQLBld.append(" )) ");
                        frgnSQLBld.append(" )) ");
                    }

                    passedTabCount++;
                }

                // Columns come back grouped by schema and table, in ordinal order.
                tableViewColumnsSqlBld.append(" ORDER BY schema_name, table_name, ordinal_position");
            }

            String tableSql = tableSqlBld.toString();
            tableViewColumnsSql = tableViewColumnsSqlBld.toString();
            primaryKeysSql = prmkSQLBld.toString();
            foreignKeysSql = frgnSQLBld.toString();

            // merge only ever turns on, so on every pass it equals mergeResults.
            if (mergeResults) {
                merge = true;
            }

            // Filters are uppercased copies in the same order as the placeholders; each *Params
            // field shares its filter's list, and foreignKeyParams is set here as well.
            QueryFilters qf = new QueryFilters();
            qf.tableFilters = allTables.stream().map(String::toUpperCase).collect(Collectors.toList());
            qf.schemaFilters = allSchemas.stream().map(String::toUpperCase).collect(Collectors.toList());
            qf.viewFilters = allExcludes.stream().map(String::toUpperCase).collect(Collectors.toList());
            qf.excludeFilters = allViews.stream().map(String::toUpperCase).collect(Collectors.toList());
            qf.primaryKeyFilters = allSyns.stream().map(String::toUpperCase).collect(Collectors.toList());
            qf.foreignKeyFilters = allFkSchemas.stream().map(String::toUpperCase).collect(Collectors.toList());
            qf.columnFilters = allCols.stream().map(String::toUpperCase).collect(Collectors.toList());
            qf.globalSearchParams = qf.schemaFilters;
            qf.tableParams = qf.tableFilters;
            qf.columnParams = qf.columnFilters;
            qf.primaryKeyParams = qf.primaryKeyFilters;
            qf.foreignKeyParams = qf.foreignKeyFilters;

            // No synonym query is built, so synSql is null; the returned environment becomes the
            // input to the next pass.
            environment = getTables3(environment, refreshedBy, tableSql, tableViewColumnsSql, synSql, primaryKeysSql, foreignKeysSql, pool, conn, true,
                    useTableKinds, merge, null, null, tables, views, synonyms, helper, qf);

        } while (hasMore);

        // This runs after the break or after the single table-kinds pass.
        ConnectionPoolManager.closeConnection(conn);
        return environment;
    }

    @Override
    public final Map<String, String> getSchemaNames(final ConnectionPoolManager pool, final String user) {
        // Loads the Vertica schema query and lets getSchemas2 run it for the given user.
        return getSchemas2(pool, SqlQueryLoader.getQuery("com.ads.mm.db.util.verticadbutil.schema"), user);
    }
}
