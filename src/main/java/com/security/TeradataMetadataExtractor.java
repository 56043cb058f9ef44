/*
 * Reads table, view, column and key metadata from a Teradata database into a new environment by
 * building filtered SQL and handing it to the inherited getTables3. With table kinds on, one pass
 * filters the table query by the schema list and by TABLEKIND. Otherwise the selected
 * "NAME(QUALIFIER)" items are split into batches, and each batch runs as its own pass with IN
 * lists of placeholders. One pooled connection is taken at the start and closed after the last
 * pass. getSchemaNames lists schemas through the inherited getSchemas2.
 */
package com.security;

import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.util.DBHelper;
import com.google.common.collect.Lists;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TeradataMetadataExtractor extends DatabaseMetadataReader {
  private static final Logger logger = LogManager.getLogger(TeradataMetadataExtractor.class);
  /**
   * This field is static, so a positive limit from one call's helper stays in force for later
   * calls whose helper gives none; it caps how many selected items go into one pass's IN lists.
   */
  private static int batchLimit = 999;

  /**
   * Returns the environment from the last getTables3 call; with table kinds off and
   * passSelectedTables null, no pass runs and the new empty environment is returned.
   */
  @Override
  public final DBEnvironment createEnvironment(final int systemId, final String environmentName,
      final String refreshedBy, final DBHelper helper, final boolean useTableKinds, final boolean mergeResults,
      final ConnectionPoolManager pool, final List<String> tables, final List<String> views, final List<String> synonyms,
      final List<String> passSelectedTables) {
    boolean batched = false;
    boolean hasMore = true;
    final StringBuilder selectedViews = new StringBuilder();

    final List<String> allSchemas = new LinkedList<>();
    final List<String> allExcludes = new LinkedList<>();
    final List<String> allFkSchemas = new LinkedList<>();
    final List<String> allViews = new LinkedList<>();

    StringBuilder tableSqlBld = new StringBuilder(SqlQueryLoader.getQuery("com.ads.mm.db.util.teradatadbutil.table"));
    StringBuilder tableViewColumnsSqlBld = new StringBuilder(SqlQueryLoader.getQuery("com.ads.mm.db.util.teradatadbutil.tableviewcolumns"));
    StringBuilder prmkSQLBld = new StringBuilder(SqlQueryLoader.getQuery("com.ads.mm.db.util.teradatadbutil.primarykeys"));
    String tableSql;
    String tableViewColumnsSql;
    String primaryKeysSql;
    String foreignKeysSql = SqlQueryLoader.getQuery("com.ads.mm.db.util.teradatadbutil.foreignkeys");
    Connection conn = null;
    int start = 0;

    // This pooled connection serves every pass and is closed only after the loop.
    conn = pool.getConnection();
    Statement st = null;
    Connection con = null;
    Properties props = new Properties();

    String AppID = null;
    // The query band step runs only when the TeradataQueryBand database option parses as true and
    // the helper reports Teradata; it opens its own DriverManager connection with the helper's
    // credentials instead of using the pooled one.
    boolean queryBandOpn = Boolean.parseBoolean(ApplicationUtil.getDatabaseOption(
            pool.properties.getDatabaseOptions(), "TeradataQueryBand"));
    if ((helper.getDatabaseType() == DBProperties.DatabaseType.TERADATA) && queryBandOpn ) {
      try {
        props.setProperty("user", helper.getDatabaseUserName());
        props.setProperty("password", helper.getDbPassword());
        con = DriverManager.getConnection(helper.getDbUrl(), props);
        AppID = String.format(ApplicationConstants.TERADATA_QUERY_BAND, helper.getDatabaseUserName());
        st = con.createStatement();
        // quotes are doubled so the value stays inside the SQL string literal
        st.execute("SET QUERY_BAND = '" + AppID.replace("'", "''") + "' FOR SESSION");
      } catch (SQLException e) {
        // A failure here is logged at debug level and extraction carries on.
        logger.debug("Exception Occurred at Teradata Query band ", e);
      } finally {
        // The statement is closed before its connection, each in its own try, so a failure closing
        // one does not skip the other.
        if (st != null) {
          try {
            st.close();
          } catch (SQLException e) {
            logger.debug("Exception while closing Statement", e);
          }
        }
        if (con != null) {
          try {
            con.close();
          } catch (SQLException e) {
            logger.debug("Exception while closing Connection", e);
          }
        }
      }

    }

    // Zero or negative limits keep the current value, which is 999 unless an earlier call changed
    // it.
    if (helper.getQueryBatchLimit() > 0) {
      batchLimit = helper.getQueryBatchLimit();
    }

    // The environment is attached to a new system object before any metadata is read.
    final DBSystem system = new DBSystem(systemId);
    DBEnvironment environment = new DBEnvironment(environmentName);
    environment.setRefreshedBy(refreshedBy);
    environment.setDatabseType(helper.getDatabaseType().toString());

    system.addEnvironment(environment);

    // Read schema list
    String[] schemas = null;

    // An empty schema setting, or "All" in any case, means no schema filter; otherwise the value
    // is split on commas, e.g. " sales,hr" gives two entries that are trimmed and uppercased to
    // SALES and HR below.
    if (!"".equals(helper.getDatabaseSchema()) && !"All".equalsIgnoreCase(helper.getDatabaseSchema())) {
      schemas = helper.getDatabaseSchema().split(",");
    }

    if (schemas != null && schemas.length > 0 && useTableKinds) {
      // With those two schemas this appends " ( UPPER(DATABASENAME)  in (? , ? )) ", and
      // allSchemas holds SALES and HR in the same order as the placeholders.
      tableSqlBld.append(" ( UPPER(DATABASENAME)  in (");
      for (int i = 0; i < schemas.length; i++) {
        String schema = schemas[i].trim().toUpperCase();
        tableSqlBld.append('?');
        allSchemas.add(schema);
        if (i < schemas.length - 1) {
          tableSqlBld.append(" , ");
        } else if (i == (schemas.length - 1)) {
          tableSqlBld.append(" )) ");
        }
      }
    }

    if (useTableKinds) {
      if (schemas != null && schemas.length > 0) {
        tableSqlBld.append(" AND ");
      }

      // Tables map to kinds T and O and views to V, so reading both gives IN ('T','O','V').
      tableSqlBld.append(" UPPER(TABLEKIND) IN (");

      if (helper.isReadTables()) {
        tableSqlBld.append("'T','O'");
      }

      if (helper.isReadViews()) {
        if (helper.isReadTables()) {
          tableSqlBld.append(',');
        }
        tableSqlBld.append("'V'");
      }

      tableSqlBld.append(')');

      // tables and views are read in a single pass
      hasMore = false;
    }

    List<List<String>> nextBatch = null;

    if (passSelectedTables != null) {
      // Guava cuts the selection into consecutive sublists of at most batchLimit items; 2500 items
      // with a limit of 999 give batches of 999, 999 and 502.
      nextBatch = Lists.partition(passSelectedTables, batchLimit);
    } else {
      nextBatch = new ArrayList<>();
    }

    // Each pass gets fresh value lists, so placeholders and their values never carry over from one
    // batch to the next.
    do {

      final List<String> allTables = new ArrayList<>();
      final List<String> allSyns = new ArrayList<>();
      final List<String> allCols = new ArrayList<>();

      // if use table kinds is false then a where clause needs to be applied
      if (!useTableKinds) {
        // The base queries are reloaded each pass because the variables were overwritten with
        // the previous batch's filtered SQL.
        tableSql = SqlQueryLoader.getQuery("com.ads.mm.db.util.teradatadbutil.table");
        tableViewColumnsSql = SqlQueryLoader.getQuery("com.ads.mm.db.util.teradatadbutil.tableviewcolumns");
        primaryKeysSql = SqlQueryLoader.getQuery("com.ads.mm.db.util.teradatadbutil.primarykeys");
        foreignKeysSql = SqlQueryLoader.getQuery("com.ads.mm.db.util.teradatadbutil.foreignkeys");

        tableSqlBld = new StringBuilder(tableSql);
        tableViewColumnsSqlBld = new StringBuilder(tableViewColumnsSql);
        prmkSQLBld = new StringBuilder(primaryKeysSql);
        tableSqlBld.append(" (  UPPER(TRIM(DATABASENAME)||'.'||TRIM(TABLENAME)) IN (");
        tableViewColumnsSqlBld.append(" (  UPPER(TRIM(DATABASENAME)||'.'||TRIM(TABLENAME)) IN (");
        prmkSQLBld.append(" AND ( UPPER(TRIM(DATABASENAME)||'.'||TRIM(TABLENAME)) IN (");

        List<String> eachbatch = null;
        // start indexes the next batch. Running past the last batch, or meeting an empty one,
        // breaks the loop, which is the only exit when table kinds are off because hasMore stays
        // true.
        if (nextBatch.size() > start) {
          eachbatch = nextBatch.get(start);
        }

        if (eachbatch == null || eachbatch.isEmpty()) {
          break;
        }
        start++;

        // The name is the text before the first '(' and the qualifier is the text up to the first
        // ')', giving QUALIFIER.NAME; "ORDERS(SALES)(VIEW)" yields SALES.ORDERS and adds the line
        // "SALES:ORDERS" to selectedViews.
        for (String eachItem : eachbatch) {
          String table = null;
          String tableQualifiedName = null;
          /* eg eachItem "ORASS(TRAVEL)" */
          if (eachItem.contains("(VIEW)")) {
            String tempname = eachItem.substring(0, eachItem.indexOf('('));
            String qualifier = eachItem.substring(eachItem.indexOf('(') + 1, eachItem.indexOf(')'));
            selectedViews.append(qualifier.trim()).append(":").append(tempname.trim()).append('\n');
            table = tempname.trim();
            tableQualifiedName = qualifier.trim();
            /*
             * for view always add table name in the filter list since tables and views are fetched together
             */
            tableSqlBld.append('?').append(',');
            allTables.add(String.join("", tableQualifiedName, ".", table));
            prmkSQLBld.append('?').append(',');
            allSyns.add(String.join("", tableQualifiedName, ".", table));
            tableViewColumnsSqlBld.append('?').append(',');
            allCols.add(String.join("", tableQualifiedName, ".", table));
          } else {
            String tempname = eachItem.substring(0, eachItem.indexOf('('));
            String qualifier = eachItem.substring(eachItem.indexOf('(') + 1, eachItem.indexOf(')'));
            table = tempname.trim();
            tableQualifiedName = qualifier.trim();
            tableSqlBld.append('?').append(',');
            allTables.add(String.join("", tableQualifiedName, ".", table));
            tableViewColumnsSqlBld.append('?').append(',');
            allCols.add(String.join("", tableQualifiedName, ".", table));
            prmkSQLBld.append('?').append(',');
            allSyns.add(String.join("", tableQualifiedName, ".", table));
            // Only a non-view item sets this, and nothing resets it, so once any batch has held a
            // table, later view-only batches keep their key queries.
            batched = true;
          }
        }
        // need to remove the trailing comma else query will fail to run.
        tableSql = tableSqlBld.toString();
        tableViewColumnsSql = tableViewColumnsSqlBld.toString();
        primaryKeysSql = prmkSQLBld.toString();

        // Each item appended "?,", so the last comma is cut and the inner parenthesis closed; two
        // items turn "IN (?,?," into "IN (?,? ) ", and the " )" appended next closes the group
        // opened before UPPER.
        tableSqlBld = new StringBuilder(
            ",".equalsIgnoreCase((tableSql.substring(tableSql.length() - 1))) ? tableSql.substring(0, tableSql.length() - 1) + " ) " : tableSql);
        tableViewColumnsSqlBld = new StringBuilder(
            ",".equalsIgnoreCase((tableViewColumnsSql.substring(tableViewColumnsSql.length() - 1)))
                ? tableViewColumnsSql.substring(0, tableViewColumnsSql.length() - 1) + " ) " : tableViewColumnsSql);
        prmkSQLBld = new StringBuilder(
            ",".equalsIgnoreCase((primaryKeysSql.substring(primaryKeysSql.length() - 1))) ? primaryKeysSql.substring(0, primaryKeysSql.length() - 1) + " ) "
                : primaryKeysSql);

        tableSqlBld.append(" )");
        tableViewColumnsSqlBld.append(" )");
        prmkSQLBld.append(" )");
        // Ordering by database, table and ColumnId returns each table's columns together and in
        // column order.
        tableViewColumnsSqlBld.append(" ORDER BY DATABASENAME, TABLENAME, ColumnId");
        if (!batched) {
          // only views were selected, so no key queries are needed
          primaryKeysSql = null;
          foreignKeysSql = null;
        }
      }
      // With table kinds on, the block above is skipped, so these strings come from the builders
      // prepared before the loop and the column and key queries carry no filter.
      tableSql = tableSqlBld.toString();
      tableViewColumnsSql = tableViewColumnsSqlBld.toString();
      primaryKeysSql = prmkSQLBld.toString();
      // The same builder is passed on every pass, so the helper sees the views gathered from all
      // batches so far.
      helper.setSelectedViewsString(selectedViews);

      QueryFilters qf = new QueryFilters();
      // Each filter is an uppercased copy in the same order as the placeholders appended for its
      // query, and each *Params field shares its filter's list; allViews, allExcludes and
      // allFkSchemas stay empty in this method.
      qf.tableFilters = allTables.stream().map(String::toUpperCase).collect(Collectors.toList());
      qf.schemaFilters = allSchemas.stream().map(String::toUpperCase).collect(Collectors.toList());
      qf.viewFilters = allViews.stream().map(String::toUpperCase).collect(Collectors.toList());
      qf.excludeFilters = allExcludes.stream().map(String::toUpperCase).collect(Collectors.toList());
      qf.primaryKeyFilters = allSyns.stream().map(String::toUpperCase).collect(Collectors.toList());
      qf.foreignKeyFilters = allFkSchemas.stream().map(String::toUpperCase).collect(Collectors.toList());
      qf.columnFilters = allCols.stream().map(String::toUpperCase).collect(Collectors.toList());
      qf.globalSearchParams = qf.schemaFilters;
      qf.tableParams = qf.tableFilters;
      qf.columnParams = qf.columnFilters;
      qf.primaryKeyParams = qf.primaryKeyFilters;

      // The returned environment is fed into the next pass, so each batch starts from the result
      // of the one before, with mergeResults passed through unchanged.
      environment = getTables3(environment, refreshedBy, tableSql, tableViewColumnsSql, null, primaryKeysSql, foreignKeysSql, pool, conn, true, useTableKinds,
          mergeResults, null, null, tables, views, synonyms, helper, qf);

    } while (hasMore);

    // This runs after the single table-kinds pass or after the break that ends batching.
    ConnectionPoolManager.closeConnection(conn);

    return environment;
  }

  @Override
  public final Map<String, String> getSchemaNames(final ConnectionPoolManager pool, final String user) {
    // Loads the Teradata schema query and lets getSchemas2 run it on the pool for the given user.
    return getSchemas2(pool, SqlQueryLoader.getQuery("com.ads.mm.db.util.teradatadbutil.schema"), user);
  }
}
