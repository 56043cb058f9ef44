package com.security;

import java.util.ArrayList;
import java.util.List;

/**
 * Bind values for the prepared catalog queries of the metadata readers. A reader fills its own
 * lists, points the lists that DatabaseMetadataReader.getTables3 binds at them and hands the
 * filters to getTables2/getTables3; each list holds its values in the order of the '?'
 * placeholders of its query.
 */
public class QueryFilters {

	// Read by DatabaseMetadataReader.getTables3: an empty list binds nothing.

	/** Object query values in global search mode, bound first. */
	public List<String> globalSearchParams = new ArrayList<>();
	/** Object query values in global search mode, bound right after globalSearchParams. */
	public List<String> globalSearchAdditionalParams = new ArrayList<>();
	/** Object query values outside global search mode. */
	public List<String> tableParams = new ArrayList<>();
	/** Column query values. */
	public List<String> columnParams = new ArrayList<>();
	/** Values of the second column query (view or synonym columns). */
	public List<String> viewColumnParams = new ArrayList<>();
	/** Primary key query values. */
	public List<String> primaryKeyParams = new ArrayList<>();
	/** Foreign key query values. */
	public List<String> foreignKeyParams = new ArrayList<>();

	// Filled by the SQL Server and Sybase readers: a object query, b and c global search (schemas,
	// then object types), d synonym columns, e primary keys, g table and view columns (Sybase's
	// c to f stay empty).
	public List<String> a;
	public List<String> b;
	public List<String> c;
	public List<String> d;
	public List<String> e;
	public List<String> f;
	public List<String> g;

	// Filled by the MySQL, Netezza and Pervasive readers: schemaParams, then objectTypeParams in
	// global search; the others name their query.
	public List<String> schemaParams;
	/**
	 * These fields and the reader-specific lists below start null, unlike the lists above. A list
	 * that a reader never assigns stays null.
	 */
	public List<String> objectTypeParams;
	public List<String> synonymColumnsParams;
	public List<String> primaryKeysParams;
	public List<String> foreignKeysParams;
	public List<String> tableViewColumnsParams;

	// Filled by the Salesforce reader: schemaParams, then tableTypeParams in global search;
	// tableNameParams object query, columnTableParams columns, primaryKeyTableParams primary keys.
	public List<String> tableNameParams;
	public List<String> tableTypeParams;
	public List<String> primaryKeyTableParams;
	public List<String> columnTableParams;

	// Filled by the DB2 reader: schemaNames, then tableTypes in global search; tableNames object
	// query; its viewColumnParams hold the table and view column values, synonymColumnParams the
	// synonym column values.
	public List<String> tableTypes;
	public List<String> synonymColumnParams;

	// Filled by the Teradata and Vertica readers: schemaFilters global search, tableFilters object
	// query, columnFilters columns, primaryKeyFilters and foreignKeyFilters keys.
	public List<String> schemaFilters;
	public List<String> viewFilters;
	public List<String> excludeFilters;
	public List<String> primaryKeyFilters;
	public List<String> columnFilters;

	// Filled by the Greenplum reader: objectTypes (schemas), then tableNames (object types) in
	// global search; schemaNames object query, viewNames columns, tableFilters primary keys,
	// foreignKeyFilters foreign keys.
	public List objectTypes;
	public List viewNames;
	public List remarkFilters;

	// The Teradata and Vertica readers assign List<String> to tableFilters and foreignKeyFilters, the
	// Greenplum reader ArrayList<Object>; DB2 assigns LinkedList<String> to tableNames and
	// schemaNames, Greenplum ArrayList<Object>. Raw, so that either can be handed on to the
	// List<String> lists above (the Greenplum lists hold strings only).
	public List tableFilters;
	/**
	 * With raw types, the assignment to a List<String> compiles with only a warning. A non-string
	 * element would fail with ClassCastException only when read as a String.
	 */
	public List foreignKeyFilters;
	public List tableNames;
	public List schemaNames;
}
