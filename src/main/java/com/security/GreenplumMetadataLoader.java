/*
 * Builds a Greenplum or PostgreSQL metadata environment from named catalog queries that are loaded
 * once per instance. createEnvironment appends filter clauses and "?" placeholders to per-call
 * copies of those queries, in one of two modes: a schema and object-type filter, or a list of
 * individually selected objects. The values bound to those placeholders are collected in parallel
 * lists and handed over in a QueryFilters object. The query text and filters then go to the
 * parent's getTables2, whose result is returned. Subclasses can pass another query prefix to reuse
 * this flow.
 */
package com.security;

import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.DBProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Greenplum/PostgreSQL metadata loader.
 */
public class GreenplumMetadataLoader extends DatabaseMetadataReader {
	
	/** Prefix of the named catalog queries this loader reads (table, tableviewcolumns, primarykeys, ...). */
	private final String queries;
	// Each environment build filters its own copies of these queries
	private String tableQuery;
	/**
	 * createEnvironment filters local copies of these fields, so a reused instance starts each
	 * call with the unfiltered queries.
	 */
	private String tableViewColumnsQuery;
	/**
	 * Loaded once in the constructor; createEnvironment works on local copies, so the PostgreSQL
	 * swap and the appended filters never change these fields.
	 */
	private String primaryKeysQuery;
	private String foreignKeysQuery;
	private String tableRemarksQuery;

	/**
	 * Default prefix; every query key is this prefix plus a suffix such as "table" or
	 * "primarykeys".
	 */
	public GreenplumMetadataLoader() {
		this("com.ads.mm.db.util.greenplumdbutil.");
	}

	/** A loader of another database whose catalog queries, under this prefix, answer the same columns. */
	protected GreenplumMetadataLoader(String queries) {
		// The prefix is kept so that createEnvironment and getSchemaNames can load further keys
		// ("postgresql.table", "schema") at call time.
		this.queries = queries;
		tableQuery = SqlQueryLoader.getQuery(queries + "table");
		tableViewColumnsQuery = SqlQueryLoader.getQuery(queries + "tableviewcolumns");
		primaryKeysQuery = SqlQueryLoader.getQuery(queries + "primarykeys");
		foreignKeysQuery = SqlQueryLoader.getQuery(queries + "foreignkeys");
		tableRemarksQuery = SqlQueryLoader.getQuery(queries + "tableremarks");
	}
	
	@Override
	public final DBEnvironment createEnvironment(final int systemId, final String envName, final String reportFor,
								final DBHelper helper, final boolean loadColumns, final boolean loadFull, 
								final ConnectionPoolManager connectionPool, final List<String> checkedTables, 
								final List<String> checkedViews, final List<String> checkedSchema, 
								final List<String> selectedObjects) {
		
		final List<Object> schemaValue = new ArrayList<>();
		final List<Object> objectValue = new ArrayList<>();
		final List<Object> objectValueColumn = new ArrayList<>();
		final List<Object> primaryKeyValues = new ArrayList<>();
		final List<Object> foreignKeysValues = new ArrayList<>();
		final List<Object> tableValues = new ArrayList<>();
		// Copying into locals keeps the fields unchanged, so one instance can serve several calls.
		String tableQuery = this.tableQuery;
		String tableViewColumnsQuery = this.tableViewColumnsQuery;
		String primaryKeysQuery = this.primaryKeysQuery;
		String foreignKeysQuery = this.foreignKeysQuery;
		
		// PostgreSQL has its own table and column queries
		if (helper.getDatabaseType() == DBProperties.DatabaseType.POSTGRESQL) {
			// Only the table and column queries differ for PostgreSQL; the key and remark queries
			// keep the Greenplum keys.
			tableQuery = SqlQueryLoader.getQuery(queries + "postgresql.table");
			tableViewColumnsQuery = SqlQueryLoader.getQuery(queries + "postgresql.tableviewcolumns");
		}
		
		final StringBuilder sql = new StringBuilder(tableQuery);
		final StringBuilder tableViewsColumnsSql = new StringBuilder(tableViewColumnsQuery);
		final StringBuilder fkTail = new StringBuilder(foreignKeysQuery);
		final StringBuilder pkTail = new StringBuilder(primaryKeysQuery);
				
		boolean pksFound = false;
		final DBSystem currentSystem = new DBSystem(systemId);
		final DBEnvironment currentEnv = new DBEnvironment(envName);
		currentEnv.setRefreshedBy(reportFor);
		currentEnv.setDatabseType(helper.getDatabaseType().toString());
		currentSystem.addEnvironment(currentEnv);
		final String[] dbschemas;
		
		// Handle schema filtering
		if (!"".equals(helper.getDatabaseSchema()) && !"All".equalsIgnoreCase(helper.getDatabaseSchema())) {
			dbschemas = helper.getDatabaseSchema().split(",");
		} else {
			dbschemas = null;
		}
		
		// The schema filter applies only when loadColumns is true. For example, a schema setting
		// of "sales, hr" appends " AND UPPER(OWNER) IN(?,?) " and binds SALES and HR.
		if ((dbschemas != null) && (dbschemas.length > 0) && loadColumns) {
			sql.append(" AND UPPER(OWNER) IN(");
			
			for (int i = 0; i < dbschemas.length; i++) {
				schemaValue.add(dbschemas[i].trim().toUpperCase());
				sql.append('?');
				if (i < (dbschemas.length - 1)) {
					sql.append(',');
				} else if (i == (dbschemas.length - 1)) {
					sql.append(") ");
				}
			}
		}

		// Object type filtering
		if (loadColumns) {
			// Placeholders follow the order TABLE, VIEW, then each non-blank scan option
			// upper-cased. A comma is added only once a value is already present, so reading views
			// alone gives "in (?)".
			sql.append(" and OBJECT_TYPE in (");
			if (helper.isReadTables()) {
				sql.append('?');
				objectValue.add("TABLE");
			}
			if (helper.isReadViews()) {
				if (helper.isReadTables()) {
					sql.append(',');
				}
				sql.append('?');
				objectValue.add("VIEW");
			}
			if(StringUtils.isNotBlank(helper.getScanOptions())) {
				final String[] scanValues = helper.getScanOptions().trim().split(",");
				for( String scanValue : scanValues) {
					if(StringUtils.isNotBlank(scanValue)) {
						if(!objectValue.isEmpty()){
							sql.append(',');
						}
						sql.append('?');
						objectValue.add(scanValue.toUpperCase());
					}
				}
			}
			sql.append(')');
		}
		
		// Restrict all queries to the selected objects; keys are only queried for tables
		if (!loadColumns) {
			// In this mode each selected object is "name (owner)", with an optional "(VIEW)"
			// suffix. For example, "orders (sales)" binds "sales.orders" in the table and column
			// queries and, being a table, also in both key queries.
			sql.append(" AND OWNER || '.' || OBJECT_NAME IN (");
			tableViewsColumnsSql.append(" WHERE OWNER || '.' || \"TABLE_NAME\" IN (");
			pkTail.append(" WHERE OWNER || '.' || \"TABLE_NAME\" IN (");
			fkTail.append(" WHERE FK_OWNER || '.' || FK_TABLE_NAME IN (");

			for (String objectID : selectedObjects) {
				// Views get placeholders only in the table and column queries, because keys are
				// read for tables alone.
				if (objectID.contains("(VIEW)")) {
					// The name ends at the first '(' and the owner lies between the first '(' and
					// the first ')'; both are trimmed before being joined with a dot.
					final String object_name = objectID.substring(0, objectID.indexOf('('));
					final String owner = objectID.substring((objectID.indexOf('(') + 1), objectID.indexOf(')'));
					sql.append('?').append(',');
					final String fullName = String.join("", owner.trim(), ".", object_name.trim());
					objectValueColumn.add(fullName);
					tableValues.add(fullName);
					tableViewsColumnsSql.append('?').append(',');
				} else {
					final String object_name = objectID.substring(0, objectID.indexOf('('));
					final String owner = objectID.substring((objectID.indexOf('(') + 1), objectID.indexOf(')'));
					sql.append('?').append(',');
					final String fullName = String.join("", owner.trim(), ".", object_name.trim());
					objectValueColumn.add(fullName);
					tableValues.add(fullName);
					tableViewsColumnsSql.append('?').append(',');

					pkTail.append('?').append(',');
					primaryKeyValues.add(fullName);

					fkTail.append('?').append(',');
					foreignKeysValues.add(fullName);
					
					pksFound = true;
				}
			}
			// Each placeholder was written as "?,", so the comma left after the final one is cut
			// before the closing parenthesis is added.
			tableViewsColumnsSql.setLength(tableViewsColumnsSql.length() - 1);
			tableViewsColumnsSql.append(" )");

			primaryKeysQuery = pkTail.substring(0, pkTail.length() - 1).concat(" )");
			
			foreignKeysQuery = fkTail.substring(0, fkTail.length() - 1).concat(" )");
			// Order by
			tableViewsColumnsSql.append(" ORDER BY OWNER, \"TABLE_NAME\", ORDINAL_POSITION");
			tableViewColumnsQuery = tableViewsColumnsSql.toString();
			
			// No tables selected: skip the key queries
			if (pksFound == false) {
				// When no table is among the selected objects, the key queries are set to null, so
				// no key query text is passed on.
				primaryKeysQuery = null;
				foreignKeysQuery = null;
			}
		}

		// With loadColumns true the filters already end in ")"; in selected-object mode the
		// trailing comma is replaced by " )".
		tableQuery = loadColumns ? sql.toString() : sql.substring(0, sql.length() - 1).concat(" )");

		// Parameter values for the prepared queries
		QueryFilters filters = new QueryFilters();
		// The field names do not match their contents. What matters is which list each field
		// holds, because the bound values must line up with the "?" order in each query.
		filters.tableNames = (ArrayList<Object>) objectValue;      // Object type params
		filters.schemaNames = (ArrayList<Object>) objectValueColumn; // owner.object names of the selected objects
		filters.objectTypes = (ArrayList<Object>) schemaValue;   // Schema filter params
		filters.viewNames = (ArrayList<Object>) tableValues;       // owner.object names of the selected objects
		filters.tableFilters = (ArrayList<Object>) primaryKeyValues;     // Primary key filter params
		filters.foreignKeyFilters = (ArrayList<Object>) foreignKeysValues; // FK filter params
		filters.remarkFilters = new ArrayList<>();                // Always empty here
		// These assignments share the same list objects rather than copying them, so each alias
		// holds exactly the values of its source field.
		filters.globalSearchParams = filters.objectTypes;
		filters.globalSearchAdditionalParams = filters.tableNames;
		filters.tableParams = filters.schemaNames;
		filters.columnParams = filters.viewNames;
		filters.primaryKeyParams = filters.tableFilters;
		filters.foreignKeyParams = filters.foreignKeyFilters;

		// loadFull passes through unchanged, and the remarks query goes unfiltered alongside an
		// empty remarkFilters list.
		return this.getTables2(currentEnv, reportFor, tableQuery, tableViewColumnsQuery,
                null, primaryKeysQuery, foreignKeysQuery,
                connectionPool, loadColumns, (loadFull == true ? true : false),
                tableRemarksQuery, null,
                checkedTables, checkedViews, checkedSchema, helper, filters);
	}

	@Override
	public final Map<String, String> getSchemaNames(final ConnectionPoolManager connectionPool, final String selectedData) {
		// Schema names come from the same prefix's "schema" query, and selectedData is forwarded
		// unchanged.
		return getSchemas2(connectionPool, SqlQueryLoader.getQuery(queries + "schema"), selectedData);
	}

	
}
