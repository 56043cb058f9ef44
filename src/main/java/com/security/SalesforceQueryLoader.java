package com.security;

import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.util.DBHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SalesforceQueryLoader extends DatabaseMetadataReader {

	/**
	 * createEnvironment reassigns these fields. A later call on the same instance starts from the
	 * rewritten text rather than the loaded queries.
	 */
	private String tableQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.SalesforceUtil.tableQuery");
	private String columnQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.SalesforceUtil.tblViewColumnQuery");
	private String primaryKeyQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.SalesforceUtil.primaryKeyQuery");
	private String foreignKeyQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.SalesforceUtil.foreignKeyQuery");

	/**
	 * Loads the database metadata for the selected tables from Salesforce. The
	 * queries are filtered either by the configured schemas or by the given
	 * table names.
	 *
	 * @param dbEnvironmentId       The environment ID of the database environment
	 *                              whose metadata is being loaded
	 * @param environmentName       Name of the environment selected whose metadata
	 *                              is being loaded
	 * @param refreshedBy           Name of the user that has initiated the refresh
	 * @param helper                DBHelper object holding the connection
	 *                              information
	 * @param isLite                true to filter by the configured schemas and
	 *                              table types, false to filter by table_names
	 * @param isLiteWithTable       passed on as the return flag of the table load
	 * @param connectionPoolManager Connection pool used to run the queries
	 * @param list1                 passed on to the table load
	 * @param list2                 passed on to the table load
	 * @param list3                 passed on to the table load
	 * @param table_names           List of tables to be scanned/loaded
	 *
	 * @return The DBEnvironment Object representing all of the Schemas and Tables
	 *         for the current environment
	 */
	@Override
	public final DBEnvironment createEnvironment(int dbEnvironmentId, String environmentName, String refreshedBy,
			DBHelper helper, boolean isLite, boolean isLiteWithTable, ConnectionPoolManager connectionPoolManager,
			List<String> list1, List<String> list2, List<String> list3, List<String> table_names) {

		DBEnvironment environment;
		boolean returnFlag = false;
		Boolean isPlanItem = false;
		DBSystem system = new DBSystem(dbEnvironmentId);
		environment = new DBEnvironment(environmentName);
		environment.setRefreshedBy(refreshedBy);
		system.addEnvironment(environment);
		// An empty setting, or "All" in any case, means no schema filter. Otherwise entries are
		// split on commas, trimmed and uppercased, e.g. "sales, hr" gives parameters SALES and HR
		// and the clause " WHERE  TABLE_SCHEM IN (?,?) ".
		String[] schemas = ("".equals(helper.getDatabaseSchema()) || "All".equalsIgnoreCase(helper.getDatabaseSchema()))
				? null
				: helper.getDatabaseSchema().split(",");
		boolean schemaCheck = false;

		List<String> schemaParam = new ArrayList<>();
		List<String> tableParam = new ArrayList<>();
		List<String> tableTypes = new ArrayList<>();
		List<String> tableParam1 = new ArrayList<>();
		List<String> tableParam2 = new ArrayList<>();

		StringBuilder tableQuerySB = new StringBuilder(this.tableQuery);
		StringBuilder columnQuerySB = new StringBuilder(this.columnQuery);
		StringBuilder primaryKeyQuerySB = new StringBuilder(this.primaryKeyQuery);

		// The schema filter applies only in lite mode.
		if ((schemas != null) && ((schemas.length > 0) && isLite)) {
			tableQuerySB.append(" WHERE  TABLE_SCHEM IN (");
			String ownerName = null;

			for (int index = 0; index < schemas.length; index++) {
				ownerName = schemas[index].trim();
				ownerName = ownerName.toUpperCase();
				tableQuerySB.append('?');

				schemaParam.add(ownerName);

				if (index < (schemas.length - 1)) {
					tableQuerySB.append(',');
				} else if (index == (schemas.length - 1)) {
					tableQuerySB.append(") ");
				}
			}
			schemaCheck = true;
		}

		// Without a schema filter the key queries are cleared here.
		if (!schemaCheck) {
			primaryKeyQuery = null;
			foreignKeyQuery = null;
		}

		if (isLite) {
			tableQuerySB.append(schemaCheck ? "AND TABLE_TYPE IN (" : " WHERE TABLE_TYPE IN (");

			// Tables add two placeholders, for TABLE and SYSTEM TABLE, and views add one. With
			// both, the clause is "(?,?,?)".
			if (helper.isReadTables()) {
				tableQuerySB.append('?');
				tableQuerySB.append(',');
				tableQuerySB.append('?');
				tableTypes.add("TABLE");
				tableTypes.add("SYSTEM TABLE");
			}

			if (helper.isReadViews()) {

				if (helper.isReadTables()) {
					tableQuerySB.append(',');
				}
				tableQuerySB.append('?');
				tableTypes.add("VIEW");
			}
			tableQuerySB.append(')');
		}

		if (!isLite) {
			tableQuerySB.append(" WHERE TABLE_NAME IN (");
			columnQuerySB.append(" WHERE TABLE_NAME IN (");
			primaryKeyQuerySB.append(" AND K.TABLE_NAME IN (");

			// table_names must be non-null in this mode. A table entry must contain '(' with a
			// space before it, and the name is the text up to the first space, e.g. "Obj (x)"
			// gives "Obj". View names go only to the table and column queries, never to the
			// primary key query, and only table entries set isPlanItem.
			for (String tableAndColumnName : table_names) {
				if (tableAndColumnName.contains("(VIEW)")) {
					String viewName = tableAndColumnName.substring(0, tableAndColumnName.indexOf('('));
					tableQuerySB.append('?');
					tableQuerySB.append(',');
					tableParam1.add(viewName);

					columnQuerySB.append('?');
					columnQuerySB.append(',');
					tableParam2.add(viewName);
				} else {
					String tableAndColumnName1 = tableAndColumnName.substring(0, tableAndColumnName.indexOf('('));
					String tableName = tableAndColumnName1.substring(0, tableAndColumnName1.indexOf(' '));
					tableQuerySB.append('?');
					tableQuerySB.append(',');
					tableParam1.add(tableName);

					columnQuerySB.append('?');
					columnQuerySB.append(',');
					tableParam2.add(tableName);

					primaryKeyQuerySB.append('?');
					primaryKeyQuerySB.append(',');
					tableParam.add(tableName);

					isPlanItem = true;

				}
			}
			// Cutting the last character drops the comma after the final placeholder, e.g. "IN
			// (?,?," becomes "IN (?,?". The closing parenthesis is added below.
			if (isPlanItem) {
				this.primaryKeyQuery = primaryKeyQuerySB.substring(0, primaryKeyQuerySB.length() - 1);
			} else {
				this.primaryKeyQuery = primaryKeyQuerySB + "''";
			}
			if (!tableParam1.isEmpty()) {
				this.tableQuery = tableQuerySB.substring(0, tableQuerySB.length() - 1);
				this.columnQuery = columnQuerySB.substring(0, columnQuerySB.length() - 1);
			} else {
				this.tableQuery = tableQuerySB + "''";
				this.columnQuery = columnQuerySB + "''";
			}
			this.tableQuery = this.tableQuery + ")";
			this.primaryKeyQuery = this.primaryKeyQuery + ") ";
			this.columnQuery = this.columnQuery + ")";
		}

		// In lite mode the builder holds the table query. Otherwise the field set above does.
		this.tableQuery = isLite ? tableQuerySB.toString() : this.tableQuery;

		if (isLiteWithTable) {
			returnFlag = true;
		}
		// The ordering is appended last, after every filter.
		this.tableQuery = this.tableQuery + " ORDER BY TABLE_NAME,OBJECT_TYPE ";

		// Each list must hold its values in the same order as the placeholders of its query. The
		// casts hold because each list was created as an ArrayList.
		QueryFilters filters = new QueryFilters();
		filters.tableNameParams = (ArrayList<String>) tableParam1;
		filters.schemaParams = (ArrayList<String>) schemaParam;
		filters.tableTypeParams = (ArrayList<String>) tableTypes;
		filters.primaryKeyTableParams = (ArrayList<String>) tableParam;
		filters.columnTableParams = (ArrayList<String>) tableParam2;
		filters.globalSearchParams = filters.schemaParams;
		filters.globalSearchAdditionalParams = filters.tableTypeParams;
		filters.tableParams = filters.tableNameParams;
		filters.columnParams = filters.columnTableParams;
		filters.primaryKeyParams = filters.primaryKeyTableParams;

		environment = getTables2(environment, refreshedBy, this.tableQuery, this.columnQuery, null,
				this.primaryKeyQuery, this.foreignKeyQuery, connectionPoolManager, isLite, returnFlag, null, null,
				list1, list2, list3, helper, filters);

		return environment;
	}

	/**
	 * Returns the schema names for the given environment
	 */
	@Override
	public final Map<String, String> getSchemaNames(ConnectionPoolManager connectionPoolManager, String schemaVariable) {
		String sql = SqlQueryLoader.getQuery("com.ads.mm.db.util.SalesforceUtil.schema");

		return getSchemas2(connectionPoolManager, sql, schemaVariable);
	}

}
