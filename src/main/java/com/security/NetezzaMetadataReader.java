/*
 * Builds the Netezza metadata queries, covering tables, views and synonyms with their columns and
 * keys, then passes them to getTables2. Filtered mode limits the table query by the schemas listed
 * in the helper and by the requested object types. Unfiltered mode parses each selected entry into
 * an upper-cased "OWNER.NAME" value and routes it to the table, column, synonym and key bind lists
 * according to its kind. The instance fields are shared state: tableQuery is overwritten with the
 * built SQL on every call, and in unfiltered mode so are the column and key query fields. A later
 * call on the same object therefore starts from those strings rather than the loaded SQL.
 * getSchemaNames loads a schema query and delegates to getSchemas2.
 */
package com.security;

import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.ApplicationUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NetezzaMetadataReader extends DatabaseMetadataReader {

    /**
     * Reassigned at the end of createEnvironment, so its value after the first call includes that
     * call's filters and ORDER BY.
     */
    private String tableQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.netezzadbutil.table");

    private String tableViewColumnsQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.netezzadbutil.tableviewcolumns");

    private String synonymColumnsQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.netezzadbutil.synonymcolumns");

    private String primaryKeysQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.netezzadbutil.primarykeys");
    private String foreignKeysQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.netezzadbutil.foreignkeys");

    @Override
    public final DBEnvironment createEnvironment(final int systemId, final String newEnvironment, final String refreshedBy, final DBHelper helper, final boolean filtered, final boolean fullReloadFlag, final ConnectionPoolManager connectionPool, final List<String> catalogSchemaList, final List<String> catalogList, final List<String> schemaList, final List<String> selectedAllTablesList) {
        boolean reloadFlag = false;

        // These record whether any plain table or any synonym was selected. When none was, the key
        // or synonym queries are replaced by null.
        boolean tableFlag = false;
        boolean synonymFlag = false;

        final List<String> tableParams = new LinkedList<>();
        final List<String> schemaParams = new LinkedList<>();
        final List<String> objectTypeParams = new LinkedList<>();
        final List<String> synonymColumnsParams = new LinkedList<>();
        final List<String> primaryKeysParams = new LinkedList<>();
        final List<String> foreignKeysParams = new LinkedList<>();
        final List<String> tableViewColumnsParams = new LinkedList<>();

        //Create a new environment
        final DBSystem system = new DBSystem(systemId);
        final DBEnvironment environment = new DBEnvironment(newEnvironment);
        environment.setRefreshedBy(refreshedBy);
        environment.setDatabseType(helper.getDatabaseType().toString());
        system.addEnvironment(environment);

        final String[] databaseArray;
        // An empty value or "All" (any case) disables the schema filter. For example, "sales, hr"
        // splits into "sales" and " hr", which are bound below as SALES and HR.
        if (!"".equals(helper.getDatabaseSchema()) && !"All".equalsIgnoreCase(helper.getDatabaseSchema())) {
            databaseArray = helper.getDatabaseSchema().split(",");
        } else {
            databaseArray = null;
        }

        String dbTables = "";

        StringBuilder tableQueryBuilder = new StringBuilder(this.tableQuery);
        StringBuilder tableViewColumnsQueryStringBuilder = new StringBuilder(this.tableViewColumnsQuery);
        StringBuilder synonymColumnsQueryStringBuilder = new StringBuilder(this.synonymColumnsQuery);
        StringBuilder primaryKeysQueryStringBuilder = new StringBuilder(this.primaryKeysQuery);
        StringBuilder foreignKeysQueryStringBuilder = new StringBuilder(this.foreignKeysQuery);

        // START WHERE QUERY PART STARTS
        tableQueryBuilder.append(" WHERE 1=1 ");
        // The fixed " WHERE 1=1 " lets every later clause begin with AND, whichever of them are
        // present.
        if (databaseArray != null && databaseArray.length > 0 && filtered) {

            for (String schema : databaseArray) {
                schemaParams.add(schema.trim().toUpperCase());
            }
            tableQueryBuilder.append(" AND UPPER(SCHEMA) IN (")
                    .append(ApplicationUtil.concateStringWithSameValues("?", schemaParams.size()))
                    .append(')');
        }

        if (filtered) {

            // Reading tables, views and synonyms
            if (helper.isReadTables()) {
                objectTypeParams.add("TABLE");
            }
            if (helper.isReadViews()) {
                objectTypeParams.add("VIEW");
            }
            if (helper.isReadSynonyms()) {
                objectTypeParams.add("SYNONYM");
            }
            // The type clause is skipped when no object type is requested, so the table query is
            // then limited only by schema.
            if (!objectTypeParams.isEmpty()) {

                tableQueryBuilder.append(" AND OBJECT_TYPE IN (")
                        .append(ApplicationUtil.concateStringWithSameValues("?", objectTypeParams.size()))
                        .append(')');
            }

        }

        if (!filtered) {

            tableQuery += " AND (";
            tableViewColumnsQuery += " AND (";
            synonymColumnsQuery += " AND (";
            primaryKeysQuery += " AND (";
            foreignKeysQuery += (dbTables.length() > 0) ? " AND (" : " (";

            // Each entry has the form NAME(OWNER), optionally followed by "(VIEW)" or "(SYNONYM)".
            // An entry with no '(' makes indexOf return -1, and substring then throws.
            for (String table : selectedAllTablesList) {
                String tempTable;

                // "EMP_SYN(HR)(SYNONYM)" takes the owner from after the first '(' up to ")(",
                // giving "HR.EMP_SYN". That value goes to the table list and the synonym column
                // list.
                if (table.contains("(SYNONYM)")) {
                    String synTable = table.substring(0, table.indexOf('('));
                    String synOwner = table.substring(table.indexOf('(') + 1, table.indexOf(")("));
                    tempTable = String.join("", synOwner.trim(), ".", synTable.trim()).toUpperCase();
                    tableParams.add(tempTable);
                    synonymColumnsParams.add(tempTable);
                    synonymFlag = true;
                } else if (table.contains("(VIEW)")) {
                    // "V_SALES (DW)(VIEW)" reads the owner up to the first ')' and trims both
                    // parts, giving "DW.V_SALES". Views get column lookups but no key lookups.
                    String tempView = table.substring(0, table.indexOf('('));
                    String tempViewOwner = table.substring(table.indexOf('(') + 1, table.indexOf(')'));
                    tempTable = String.join("", tempViewOwner.trim(), ".", tempView.trim()).toUpperCase();
                    tableParams.add(tempTable);
                    tableViewColumnsParams.add(tempTable);
                } else {
                    // For a plain table, "ORDERS(DW)" becomes "DW.ORDERS" and is added to the
                    // table, column, primary key and foreign key lists.
                    String tempTable1 = table.substring(0, table.indexOf('('));
                    String tempOwner1 = table.substring(table.indexOf('(') + 1, table.indexOf(')'));
                    tableParams.add(String.join("", tempOwner1.trim(), ".", tempTable1.trim()).toUpperCase());

                    tempTable = String.join("", tempOwner1.trim(), ".", tempTable1.trim()).toUpperCase();

                    tableViewColumnsParams.add(tempTable);
                    primaryKeysParams.add(tempTable);
                    foreignKeysParams.add(tempTable);

                    tableFlag = true;

                }
            }

            if (!tableParams.isEmpty()) {
                // This appends after " WHERE 1=1 ". Because schemaParams is empty in
                // unfiltered mode, it is the only filter.
                tableQueryBuilder.append(" AND")
                        .append(" UPPER(LTRIM(RTRIM(SCHEMA))||'.'||TRIM(RTRIM(OBJECT_NAME))) IN (")
                        .append(ApplicationUtil.concateStringWithSameValues("?", tableParams.size()))
                        .append(") ");
            }

            if (!synonymColumnsParams.isEmpty()) {
                // The synonym and column filters open their own WHERE, while the key filters below
                // are joined with AND.
                synonymColumnsQueryStringBuilder.append(" WHERE UPPER(LTRIM(RTRIM(VS.SCHEMA))||'.'||TRIM(RTRIM(VS.SYNONYM_NAME))) IN (")
                        .append(ApplicationUtil.concateStringWithSameValues("?", synonymColumnsParams.size()))
                        .append(") ");
            }

            if (!tableViewColumnsParams.isEmpty()) {
                tableViewColumnsQueryStringBuilder.append(" WHERE UPPER(LTRIM(RTRIM(OWNER))||'.'||TRIM(RTRIM(TABLE_NAME))) IN (")
                        .append(ApplicationUtil.concateStringWithSameValues("?", tableViewColumnsParams.size()))
                        .append(") ");
            }

            if (!primaryKeysParams.isEmpty()) {
                primaryKeysQueryStringBuilder.append(" AND (UPPER(LTRIM(RTRIM(SCHEMA))||'.'||TRIM(RTRIM(RELATION))) IN (")
                        .append(ApplicationUtil.concateStringWithSameValues("?", primaryKeysParams.size()))
                        .append(")) ");
            }

            if (!foreignKeysParams.isEmpty()) {
                foreignKeysQueryStringBuilder.append(" AND (UPPER(LTRIM(RTRIM(SCHEMA))||'.'||TRIM(RTRIM(RELATION))) IN (")
                        .append(ApplicationUtil.concateStringWithSameValues("?", foreignKeysParams.size()))
                        .append(")) ");
            }

            // In filtered mode these ORDER BY clauses are not added, and the column queries are
            // passed on as loaded.
            tableViewColumnsQueryStringBuilder.append(" ORDER BY OWNER, TABLE_NAME, COLUMN_ORDER");
            synonymColumnsQueryStringBuilder.append(" ORDER BY VS.SCHEMA, TABLE_NAME, COLUMN_ORDER");
            // Writing the built SQL back into the fields is what getTables2 receives below. It
            // also carries over to the next call on this instance.
            tableViewColumnsQuery = tableViewColumnsQueryStringBuilder.toString();
            synonymColumnsQuery = synonymColumnsQueryStringBuilder.toString();
            primaryKeysQuery = primaryKeysQueryStringBuilder.toString();
            foreignKeysQuery = foreignKeysQueryStringBuilder.toString();

            // When only views or synonyms were selected, getTables2 receives null for both key
            // queries.
            if (!tableFlag) {
                primaryKeysQuery = null;
                foreignKeysQuery = null;
            }

            if (!synonymFlag) {
                synonymColumnsQuery = null;
            }

        }

        if (fullReloadFlag) {
            reloadFlag = true;
        }

        // This is appended in both modes, after every WHERE/AND filter.
        tableQueryBuilder.append(" ORDER BY OWNER, OBJECT_NAME");

        tableQuery = tableQueryBuilder.toString();

        final QueryFilters queryFilters = new QueryFilters();
        queryFilters.tableParams = tableParams;
        queryFilters.schemaParams = schemaParams;
        queryFilters.objectTypeParams = objectTypeParams;
        queryFilters.synonymColumnsParams = synonymColumnsParams;
        queryFilters.primaryKeysParams = primaryKeysParams;
        queryFilters.foreignKeysParams = foreignKeysParams;
        queryFilters.tableViewColumnsParams = tableViewColumnsParams;
        queryFilters.globalSearchParams = queryFilters.schemaParams;
        queryFilters.globalSearchAdditionalParams = queryFilters.objectTypeParams;
        queryFilters.columnParams = queryFilters.tableViewColumnsParams;
        // Synonym column binds are exposed a second time under viewColumnParams, as the same list
        // instance.
        queryFilters.viewColumnParams = queryFilters.synonymColumnsParams;
        queryFilters.primaryKeyParams = queryFilters.primaryKeysParams;
        queryFilters.foreignKeyParams = queryFilters.foreignKeysParams;

        final DBEnvironment env = getTables2(environment, refreshedBy, tableQuery, tableViewColumnsQuery, synonymColumnsQuery, primaryKeysQuery, foreignKeysQuery, connectionPool, filtered, reloadFlag, null, null, catalogSchemaList, catalogList, schemaList, helper, queryFilters);

        return env;
    }

    @Override
    public final Map<String, String> getSchemaNames(final ConnectionPoolManager connectionPool, final String databaseType) {
        // The schema query is loaded on each call rather than cached in a field.
        final String schemaQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.netezzadbutil.schema");
        return getSchemas2(connectionPool, schemaQuery, databaseType);
    }

}
