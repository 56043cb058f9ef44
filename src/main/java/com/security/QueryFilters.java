package com.security;

import java.util.ArrayList;
import java.util.List;

/**
 * Bind values for the prepared catalog queries of the metadata readers. A reader fills the lists
 * and hands them to DatabaseMetadataReader.getTables2/getTables3; each list holds its values in the
 * order of the '?' placeholders of its query.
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

	// Filled by the SQL Server and Sybase readers.
	public List<String> a;
	public List<String> b;
	public List<String> c;
	public List<String> d;
	public List<String> e;
	public List<String> f;
	public List<String> g;

	// Filled by the MySQL, Netezza and Pervasive readers.
	public List<String> schemaParams;
	public List<String> objectTypeParams;
	public List<String> synonymColumnsParams;
	public List<String> primaryKeysParams;
	public List<String> foreignKeysParams;
	public List<String> tableViewColumnsParams;

	// Filled by the Salesforce reader.
	public List<String> tableNameParams;
	public List<String> tableTypeParams;
	public List<String> primaryKeyTableParams;
	public List<String> columnTableParams;

	// Filled by the DB2 reader.
	public List<String> tableTypes;
	public List<String> synonymColumnParams;

	// Filled by the Teradata and Vertica readers.
	public List<String> schemaFilters;
	public List<String> viewFilters;
	public List<String> excludeFilters;
	public List<String> primaryKeyFilters;
	public List<String> columnFilters;

	// Filled by the Greenplum reader.
	public List<Object> objectTypes;
	public List<Object> viewNames;
	public List<Object> remarkFilters;

	// The Teradata and Vertica readers assign List<String> to tableFilters and foreignKeyFilters, the
	// Greenplum reader ArrayList<Object>; DB2 assigns LinkedList<String> to tableNames and
	// schemaNames, Greenplum ArrayList<Object>.
	public List<?> tableFilters;
	public List<?> foreignKeyFilters;
	public List<?> tableNames;
	public List<?> schemaNames;
}
