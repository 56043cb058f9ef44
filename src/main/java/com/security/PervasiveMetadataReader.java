/*
 * Builds the Pervasive metadata queries for tables, views, their columns and primary keys, and
 * passes them to getTables2 with upper-cased copies of the bind lists. Filtered mode adds an
 * object-type IN list. Unfiltered mode adds name IN lists built from selectedAllTablesList, with
 * views going only to the table query. Placeholders are appended one per name, each followed by a
 * comma, and the last comma is cut off afterwards. When a list would be empty, a single "" value
 * is bound instead. The selected view and table names are also passed to the helper as
 * newline-separated text. Synonym and foreign key queries are not built.
 */
package com.security;

import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.util.DBHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PervasiveMetadataReader extends DatabaseMetadataReader {

    /**
     * Only copied into local builders, never reassigned, so each call starts from the loaded SQL.
     */
    private String tableQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.pervasivedbutil.table");
    private String tableViewColumnsQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.pervasivedbutil.tableviewcolumns");
    private String primaryKeysQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.pervasivedbutil.primarykeys");

    @Override
    public final DBEnvironment createEnvironment(final int systemId, final String newEnvironment, final String refreshedBy, final DBHelper helper, final boolean filtered, final boolean fullReloadFlag, final ConnectionPoolManager connectionPool, final List<String> catalogSchemaList, final List<String> catalogList, final List<String> schemaList, final List<String> selectedAllTablesList) {
        final DBSystem system = new DBSystem(systemId);
        final DBEnvironment environment = new DBEnvironment(newEnvironment);
        environment.setRefreshedBy(refreshedBy);
        environment.setDatabseType(helper.getDatabaseType().toString());
        system.addEnvironment(environment);

        final StringBuilder viewNames = new StringBuilder();
        final StringBuilder importTableNames = new StringBuilder();

        boolean reloadFlag = false;
        boolean tableFlag = false;

        final List<String> tableParams = new LinkedList<>();
        final List<String> schemaParams = new LinkedList<>();
        final List<String> objectTypeParams = new LinkedList<>();
        final List<String> primaryKeysParams = new LinkedList<>();

        final List<String> tableViewColumnsParams = new LinkedList<>();
        StringBuilder tableQueryBuilder = new StringBuilder(this.tableQuery);
        StringBuilder tableViewColumnsQueryStringBuilder = new StringBuilder(this.tableViewColumnsQuery);
        StringBuilder primaryKeysQueryStringBuilder = new StringBuilder(this.primaryKeysQuery);

        // With both tables and views requested this produces " A.OBJECT_TYPE IN (?,?)" bound to
        // TABLE and VIEW.
        if (filtered) {
            tableQueryBuilder.append(" A.OBJECT_TYPE IN (");

            if (helper.isReadTables()) {
                tableQueryBuilder.append('?');
                objectTypeParams.add("TABLE");
            }
            if (helper.isReadViews()) {
                // The comma is written only when a table placeholder precedes it, so a views-only
                // request yields "(?)".
                if (helper.isReadTables()) {
                    tableQueryBuilder.append(',');
                }

                tableQueryBuilder.append('?');
                objectTypeParams.add("VIEW");
            }
            tableQueryBuilder.append(')');
        }

        if (!filtered) {

            tableQueryBuilder.append(" A.OBJECT_NAME IN (");
            tableViewColumnsQueryStringBuilder.append(" AND TAB.XF$NAME IN (");
            primaryKeysQueryStringBuilder.append(" AND Xf$Name IN (");

            for (String table : selectedAllTablesList) {
                String tempTable;
                // "V1 (VIEW)" binds "V1" after trimming, but viewNames records "V1 " untrimmed.
                if (table.contains("(VIEW)")) {
                    tempTable = table.substring(0, table.indexOf('('));
                    tableQueryBuilder.append('?').append(',');
                    tableParams.add(tempTable.trim());
                    viewNames.append(tempTable).append('\n');
                } else {
                    // Plain table names get a placeholder in all three builders and set tableFlag,
                    // which decides how those builders are closed below.
                    tempTable = table.trim();
                    tableQueryBuilder.append('?').append(',');
                    tableParams.add(tempTable);
                    tableViewColumnsQueryStringBuilder.append('?').append(',');
                    tableViewColumnsParams.add(tempTable);

                    primaryKeysQueryStringBuilder.append('?').append(',');
                    primaryKeysParams.add(tempTable);

                    importTableNames.append(tempTable).append('\n');

                    tableFlag = true;
                }
            }

            // An empty selection binds a single "" value, so the IN list stays valid and is
            // expected to match nothing. Otherwise this cuts at the last comma to remove the
            // trailing separator.
            if (!tableFlag && selectedAllTablesList.isEmpty()) {
                tableQueryBuilder.append('?');
                tableParams.add("");
            } else {
                tableQueryBuilder = new StringBuilder(tableQueryBuilder.substring(0, tableQueryBuilder.toString().lastIndexOf(',')));
            }
            // The column and key builders get placeholders only for tables. If no table was
            // selected (an empty selection or only views), they bind a single "" value instead.
            if (tableFlag) {
                primaryKeysQueryStringBuilder = new StringBuilder(primaryKeysQueryStringBuilder.substring(0, primaryKeysQueryStringBuilder.toString().lastIndexOf(',')));
                tableViewColumnsQueryStringBuilder = new StringBuilder(tableViewColumnsQueryStringBuilder.substring(0, tableViewColumnsQueryStringBuilder.toString().lastIndexOf(',')));
            } else {
                primaryKeysQueryStringBuilder.append('?');
                primaryKeysParams.add("");

                tableViewColumnsQueryStringBuilder.append('?');
                tableViewColumnsParams.add("");
            }
            tableQueryBuilder.append(')');

            primaryKeysQueryStringBuilder.append(')');

            tableViewColumnsQueryStringBuilder.append(')');
        }

        // The column query is ordered in both modes. In filtered mode it has no name filter.
        tableViewColumnsQueryStringBuilder.append(" ORDER BY TAB.XF$NAME");
        if (fullReloadFlag) {
            reloadFlag = true;
        }

        // The helper receives names in their original case, while the bind values below are
        // upper-cased.
        helper.setSelectedViewsString(viewNames);
        helper.setSelectedTablesString(importTableNames);

        final QueryFilters queryFilters = new QueryFilters();
        // Each list is replaced by an upper-cased copy, so the binds no longer share instances
        // with the local lists.
        queryFilters.tableParams = tableParams.stream().map(String::toUpperCase).collect(Collectors.toList());
        // schemaParams is never filled here, so this is always an empty list.
        queryFilters.schemaParams = schemaParams.stream().map(String::toUpperCase).collect(Collectors.toList());
        queryFilters.objectTypeParams = objectTypeParams.stream().map(String::toUpperCase).collect(Collectors.toList());
        queryFilters.primaryKeysParams = primaryKeysParams.stream().map(String::toUpperCase).collect(Collectors.toList());
        queryFilters.tableViewColumnsParams = tableViewColumnsParams.stream().map(String::toUpperCase).collect(Collectors.toList());
        queryFilters.globalSearchAdditionalParams = queryFilters.objectTypeParams;
        queryFilters.columnParams = queryFilters.tableViewColumnsParams;
        queryFilters.primaryKeyParams = queryFilters.primaryKeysParams;

        final String query = tableQueryBuilder.toString();
        final String query2 = tableViewColumnsQueryStringBuilder.toString();
        // No synonym query (query3) or foreign key query (query5) exists for this database, so
        // getTables2 receives null for both.
        final String query3 = null;
        final String query4 = primaryKeysQueryStringBuilder.toString();
        final String query5 = null;

        final DBEnvironment env = getTables2(environment, refreshedBy, query, query2, query3, query4, query5, connectionPool, filtered, reloadFlag, null, null, catalogSchemaList, catalogList, schemaList, helper, queryFilters);

        return env;
    }

    @Override
    public final Map<String, String> getSchemaNames(final ConnectionPoolManager connectionPool, final String filterCriteria) {
        // Schema listing is not provided for this database type, and every call throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
