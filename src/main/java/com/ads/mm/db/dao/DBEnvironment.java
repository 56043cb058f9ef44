/*
 * Holds one imported database environment: its schemas, a map of its tables, per-type table
 * counters, and descriptive metadata, tags, associations and extended properties. Tables come in
 * through methods such as addTable and addSchema, which link each table back to this environment
 * and file it under a named schema (DefaultSchema when it has none). markDBOperations and
 * markDBOperationsByReferenceId treat this instance as the existing state and a second environment
 * as new input. They match tables and columns, mark each with INSERT, UPDATE, INVALIDATE or SKIP,
 * and return the marked input environment. Before each match is compared, blank input fields may
 * be filled from the existing entry by setTableProperties and setColumnProperties. The invalidate
 * steps only pick up existing entries that already carried INVALIDATE before the call, because
 * every matched entry is reset to SKIP during it.
 */
package com.ads.mm.db.dao;

import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.common.Tag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.mm.db.util.DBHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DICaseInsensitiveLinkedHashMap;
import com.security.AssociatedRelationshipRecord;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;

public class DBEnvironment extends DBComponent {

	
	@Schema(hidden = true)
	private List<KeyValue> extendedProperties = new CopyOnWriteArrayList<KeyValue>();

	/**
	 * Source or platform kinds an environment can be typed as; a new environment starts as None.
	 */
	public enum DatabaseType {
		Excel, ETL, CWM, XMI, ERWin, @Deprecated(since="",forRemoval =true) ERWin9 ,Access, DSV, JSON,XSD,
		SqlServer, Oracle,SqlServerWindows, GreenPlum, Postgresql, Teradata, Vertica, Pervasive,
		DB2, MySQL, Sybase,SAP,BigDataCloudera,BigDataHortonWorks,BigDataMapR,Netezza,AmazonRedshift,Salesforce,Snowflake,Databricks,BigQuery,Other,None;

		/**
		 * Compares prop with each constant's name ignoring case, so "oracle" or "ORACLE" give
		 * Oracle. A null or unrecognised name falls through to None instead of throwing as valueOf
		 * would.
		 */
		public static DatabaseType getDatabaseType(String prop) {

			for (DatabaseType type : DatabaseType.values()) {
				if (type.toString().equalsIgnoreCase(prop)) {
					return type;
				}
			}
			return None;
		}
	}

	/**
	 * Marks the comparison methods set on tables and columns: INSERT for input entries with no
	 * existing match, UPDATE or SKIP for matched ones, and INVALIDATE for existing entries absent
	 * from the input.
	 */
	public enum DBOperation {
		UPDATE, INSERT, VALIDATE, INVALIDATE, SKIP
	}

	/** store the parent DBSystem */
	private DBSystem _system;
	
	/**
	 * Default used when the no-argument constructor is chosen.
	 */
	private String environmentName = "DefaultEnvironment";
	private int environmentId;
	private String refreshedBy;
	/**
	 * KEY is the table's declaration path (or table name) and VALUE is DBTable
	 */
	private Map<String, DBTable> _tableMap = new DICaseInsensitiveLinkedHashMap<String, DBTable>();
	/**
	 * Table, view, synonym and component counters. In this class they are raised by addTable,
	 * addSchema(DBSchema) and incrementTableCount, or replaced through their setters; nothing here
	 * lowers them.
	 */
	private int _tableCount = 0;
	private int _viewCount = 0;
	private int _synonymsCount = 0;
	private int _componentsCount = 0;
	/**
	 * Schemas keyed by name; the comparison methods look up the existing schema here under the
	 * input schema's name.
	 */
	private HashMap<String, DBSchema> schemas = new DICaseInsensitiveLinkedHashMap<String, DBSchema>();
	/**
	 * The comparison methods read the input environment's value of this field to decide whether
	 * the Excel template rules for blank fields apply.
	 */
	private DatabaseType environmentType = DatabaseType.None;
	/**
	 * Names of input schemas visited by the comparison methods, read by their append pass to find
	 * schemas of this environment that the input lacks. It is only ever appended to in this class.
	 */
	private ArrayList schemList = new ArrayList();
	private Object userData;
	private boolean dataStewardChecked = false;
	/**
	 * Assigned directly, so this default does not pass through ApplicationUtil.parseVersionValue
	 * the way values given to setVersion do.
	 */
	private String version = "1.00";
	private String versionLabel = "";
	private String changeDescription = "";
	private int visibility = 1;
	private String databseType;
	private boolean validateData = false;
	private String businessEntityType;
	private boolean versionIfChangesExists = false;
	
	
	/**
	 * Kept one per non-null key by addAssociationsList and excluded from JSON.
	 */
	@JsonIgnore
	private List<AssociatedRelationshipRecord> associationsList = new CopyOnWriteArrayList<AssociatedRelationshipRecord>();
	
	/**
	 * Kept one per tag name, compared ignoring case, by addTag; excluded from JSON.
	 */
	@JsonIgnore
	private List<Tag> tags = new CopyOnWriteArrayList<Tag>();
	
	/**
	 * Unlike the other lists this one starts as null and is only replaced as a whole by its
	 * setter.
	 */
	@JsonIgnore
	private List<SDIClassification> sdiClassifications;
	
	public DBEnvironment() {
	}
	
	public int getEnvironmentId() {
		return environmentId;
	}
	
	public void setEnvironmentId(int environmentId) {
		this.environmentId =environmentId;
	}
	
	/**
	 * Sets only the name; every other field keeps its default.
	 */
	public DBEnvironment(String envName){
		this.environmentName =envName;
	}
	
	/**
	 * Excluded from JSON output; the parent is only known once setSystem has been called.
	 */
	@JsonIgnore
	public DBSystem getSystem() {
		return _system;
	}

	public void setSystem(DBSystem system) {
		this._system = system;
	}

	
	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}
	
	public String getRefreshedBy() {
		return refreshedBy;
	}
	
	public void setRefreshedBy(String refreshedBy) {
		this.refreshedBy = refreshedBy;
	}

	/**
	 * Returns the live map, so entries put into it directly skip the schema filing, environment
	 * link and counting that addTable performs.
	 */
	public Map<String, DBTable> getTableMap() {
		return this._tableMap;
	}

	/**
	 * Empties the map, then re-adds each value through addTable. Each table therefore gets this
	 * environment, a schema and a counter increment, and is re-keyed by its declaration path
	 * whatever key it had in the given map. A null argument leaves the map empty.
	 */
	public void setTableMap(Map<String, DBTable> tableMap) {
		this._tableMap.clear();
		if(tableMap == null) {
			return;
		}
		for (String tableName : tableMap.keySet()) {
			this.addTable(tableMap.get(tableName));
		}
	}

	/**
	 * Tables added through addTable are keyed by declaration path and those added through
	 * addSchema(String, DBTable) by table name, so a nested table is found under its full path
	 * rather than its plain name.
	 */
	public DBTable getTable(String tableName) {
		return this._tableMap.get(tableName);
	}

	/**
	 * Registers a table in five steps: it rebuilds a nested table's path, stores the table in the
	 * table map under its declaration path, links it to this environment, counts it by type and
	 * files it under its schema.
	 */
	public void addTable(String tableName, DBTable table) {
		// A child table's path is rebuilt from its parent's: parent path "SALES/ORDERS" and table
		// name "LINES" give "SALES/ORDERS/LINES". This must run before the put so that the map key
		// is the full path.
		if (table.getParentTable() != null)
			table.setDeclarationPath(table.getParentTable().getDeclarationPath() + "/" + table.getTableName());

		this._tableMap.put(table.getDeclarationPath(), table);
		table.setEnvironment(this);
		// Types other than the four listed leave every counter unchanged.
		switch (table.getTableType()) {
		case TABLE:
			this._tableCount++;
			break;
		case VIEW:
			this._viewCount++;
			break;
		case SYNONYM:
			this._synonymsCount++;
			break;
		case COMPONENT:
			this._componentsCount++;
			break;
		default:
			break;
		}
		String schemaName = table.getSchemaName();
		// A table with no schema name is renamed to DefaultSchema before the lookup, so it always
		// lands in some schema.
		if (schemaName == null) {
			schemaName = "DefaultSchema";
			table.setSchemaName(schemaName);
		}
		DBSchema dbSchema = this.getSchema(schemaName);
		// A new schema is registered before the table is added to it. addSchema counts the tables
		// a schema already holds, so adding the table first would count it a second time.
		if (dbSchema == null) {
			dbSchema = new DBSchema(table.getSchemaName());
			this.addSchema(dbSchema);
			dbSchema.addTable(table);
		}else {
		
			// An existing schema receives the table only when it holds no table of the same type
			// and declaration path, so re-adding a table does not duplicate it inside the schema.
			if(dbSchema.getTable(table.getTableType(),table.getDeclarationPath()) == null) {
				dbSchema.addTable(table);
			}
		}
	}
	
	/**
	 * Returns the live list; entries added through it are not checked for an existing key.
	 */
	public List<KeyValue> getExtendedProperties() {		
		return extendedProperties;
	}
	
	/**
	 * Merges rather than replaces: each entry goes through addExtendedProperty, so entries with
	 * other keys stay. A null list throws NullPointerException from the for-each loop.
	 */
	public void setExtendedProperties(List<KeyValue> extendedProperties) {
		for(KeyValue extendedProperty : extendedProperties){
			addExtendedProperty(extendedProperty);
		}
	}
	
	/**
	 * Removes any entry whose non-null key equals the new one, then appends, so the newest value
	 * for a key ends up last. Entries with a null key never match and so accumulate.
	 */
	public DBEnvironment addExtendedProperty(KeyValue extendedProperty){
		
		// The copy-on-write list streams over a snapshot, so removing entries inside forEach does
		// not disturb the iteration.
		extendedProperties.stream().filter(property -> {
			if (property.getKey() != null && extendedProperty.getKey() != null) {
				if (property.getKey().equals(extendedProperty.getKey())) {
					return true;
				}
			}
			return false;
		}).forEach(property -> extendedProperties.remove(property));
		
		extendedProperties.add(extendedProperty);
		return this;
	}

	/**
	 * Passes the declaration path as read before the call; addTable may then rebuild it for a
	 * nested table.
	 */
	public void addTable(DBTable table) {

		addTable(table.getDeclarationPath(), table);
	}
	
	public void addTableByReferenceId(DBTable table) {
		addTable(table.getReferenceId(), table);
	}
	
	
	/**
	 * Null values in the given map are skipped, and each table is registered through addTable as
	 * usual.
	 */
	public void addTables(Map<String, DBTable> tables) {
		for (DBTable table : tables.values()) {
			if (table != null) {
				this.addTable(table.getTableName(), table);
			}
		}
	}

	public void setTableCount(int tableCount) {
		this._tableCount = tableCount;
	}

	public int getTableCount() {

		return _tableCount;
	}

	public void setViewCount(int viewCount) {
		this._viewCount = viewCount;
	}

	public int getViewCount() {
		return _viewCount;
	}

	public void setSynonymsCount(int synonymsCount) {
		this._synonymsCount = synonymsCount;
	}

	public int getSynonymsCount() {
		return _synonymsCount;
	}

	public void setComponentsCount(int components) {
		this._componentsCount = components;
	}

	public int getComponentsCount() {
		return _componentsCount;
	}

	/**
	 * Applies addTable's counting without storing the table; addSchema(DBSchema) uses it for
	 * tables that arrive already inside a schema.
	 */
	public void incrementTableCount(DBTable table) {
		switch (table.getTableType()) {
		case TABLE:
			this._tableCount++;
			break;
		case VIEW:
			this._viewCount++;
			break;
		case SYNONYM:
			this._synonymsCount++;
			break;
		case COMPONENT:
			this._componentsCount++;
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the live map; schemas put into it directly are neither linked to this environment
	 * nor counted.
	 */
	public HashMap<String, DBSchema> getSchemas() {
		return this.schemas;
	}

	/**
	 * Empties the map, then copies entries under the given map's keys. Unlike addSchema(DBSchema),
	 * it neither links the schemas to this environment nor updates counters. A null argument
	 * leaves the map empty.
	 */
	public void setSchemas(HashMap<String, DBSchema> schemas) {
		this.schemas.clear();
		if(schemas == null) {
			return;
		}
		for (String schemaName : schemas.keySet()) {
			this.schemas.put(schemaName, schemas.get(schemaName));
		}
	}

	/**
	 * Files a table under the named schema, creating that schema and linking it to this
	 * environment when absent. The table enters the table map under its plain table name, only
	 * when that key is free, and no counter changes. The comparison methods' append pass uses this
	 * to move invalidated tables into the input environment.
	 */
	public void addSchema(String schemaName, DBTable table) {
		if(table == null) {
			return;
		}
		DBSchema schema = this.schemas.get(schemaName);
		if(this._tableMap.get(table.getTableName()) == null) { 
			this._tableMap.put(table.getTableName(),table);
		}
		if (schema == null) {
			schema = new DBSchema();
			schema.setEnvironment(this);
			schema.setSchemaName(schemaName);
			this.schemas.put(schemaName, schema);
		}
			table.setEnvironment(this);
			schema.addTable(table);
	}
	
	/**
	 * Follows the same steps as markDBOperations, with three differences: tables and columns are
	 * matched by reference id instead of declaration path and column name, COMPONENT tables are
	 * left out of every pass, and a matched table or column whose name differs from the existing
	 * one gets setElnExpanded(false).
	 */
	public DBEnvironment markDBOperationsByReferenceId(DBEnvironment compareEnv, boolean refreshMode, boolean appendMode,
			boolean insertMode, boolean overwriteMode,DBHelper dbHelper) {

		DBOperation insertOperation = DBOperation.INSERT;
		// Mode flags map to operations as follows. Append on with overwrite off gives UPDATE and
		// INVALIDATE; overwrite on gives UPDATE and SKIP whatever append is; both off gives SKIP
		// and SKIP. In every mode, unmatched input entries become INSERT.
		DBOperation updateOperation = (appendMode || overwriteMode)? DBOperation.UPDATE : DBOperation.SKIP;
		DBOperation invalidateOperation = (appendMode && !overwriteMode)? DBOperation.INVALIDATE : DBOperation.SKIP;
		
		System.out.println("DBEnvironment=> markDBOperationsByReferenceId=> Fresh Upload: " + refreshMode
				+ ", Update Mode: " + appendMode + ", Insert Mode: " + insertMode);
		System.out.println("DBEnvironment=> markDBOperationsByReferenceId=> Insert Op: " + insertOperation
				+ ", Update Op: " + updateOperation + ", Invalidate Op: " + invalidateOperation);
		// COMPONENT is absent here, so component tables are not compared, invalidated or moved by
		// this method.
		DBTable.TableType[] tableTypesList = new DBTable.TableType[] { DBTable.TableType.TABLE, DBTable.TableType.VIEW,
				DBTable.TableType.SYNONYM };
		for (DBSchema compSchema : compareEnv.getSchemas().values()) {
			DBSchema thisSchema = this.getSchemas().get(compSchema.getSchemaName());
			// Recorded so that the append pass at the end can find schemas of this environment
			// that the input lacks.
			schemList.add(compSchema.getSchemaName());
			/*
			 * New Comparison Environment has new schema, hence all operations will be
			 * considered as insert
			 */
			if (thisSchema == null) {
				// The whole schema is new, so every table of the listed types and every one of its
				// columns becomes an insert without any comparison.
				for (DBTable compTable : compSchema.getTables(tableTypesList)) {
					compTable.setDBOperation(insertOperation);
					for (DBColumn compColumn : compTable.getColumnMap().values()) {
						compColumn.setDBOperation(insertOperation);
					}
				}
			} else {
				// Passed to every table and column equals call below; it is true only when the
				// import view type is exactly "SM_XML".
				boolean advancedImport = "SM_XML".equals(dbHelper.getImportViewType());

				for (DBTable compTable : compSchema.getTables(tableTypesList)) {
					// Looks for an existing table of the same type and reference id. Only input
					// tables are iterated here, so tables that exist only in this environment are
					// left to the invalidate pass below.
					DBTable thisTable = thisSchema.getTable(compTable.getTableType(),compTable.getReferenceId());
					/* New Table: Table is not present in this environment */
					if (thisTable == null) {
							compTable.setDBOperation(insertOperation);
							for (DBColumn compCol : compTable.getColumnMap().values()) {
								compCol.setDBOperation(insertOperation);
							}
					} else {
						boolean aliasChanged = false;
						// Carries the existing STM id onto the input table before comparing.
						compTable.setSTMId(thisTable.getSTMId());
						
						// Runs before equals, so blank input fields filled from the existing table
						// do not show up as differences.
						setTableProperties(compTable,thisTable,dbHelper,compareEnv.getEnvironmentType());

						if (compTable.equals(thisTable, dbHelper,advancedImport)) {
							compTable.setDBOperation(DBOperation.SKIP);
							thisTable.setDBOperation(DBOperation.SKIP);
						} else {
							if(!thisTable.getTableName().equals(compTable.getTableName())){
								compTable.setElnExpanded(false);
							}
							// A valid table follows the update mode, an invalid one is always updated
							compTable.setDBOperation(thisTable.isValid() ? updateOperation : DBOperation.UPDATE);
							// Takes the root-table flag from the existing table. Setting the
							// existing table to SKIP keeps it out of the invalidate pass, which
							// only picks up INVALIDATE.
							compTable.setRootTable(thisTable.isRootTable());
							thisTable.setDBOperation(DBOperation.SKIP);
							/*
							 * When the declaration path differs, either carry over the missing columns
							 * or keep the existing declaration path and table name.
							 */
							aliasChanged = !compTable.getDeclarationPath().equals(thisTable.getDeclarationPath());
							// With append on and overwrite off the operation is UPDATE but
							// invalidation is on, so neither branch runs and the invalidate pass
							// deals with missing columns. With overwrite on, UPDATE with
							// invalidation off copies in each existing column whose name the input
							// lacks. With both off, a valid table becomes SKIP and takes the
							// second branch, while an invalid one is forced to UPDATE and takes
							// the first.
							if(aliasChanged) {
								if(compTable.getDBOperation() == DBOperation.UPDATE && invalidateOperation == DBOperation.SKIP) {
									//Invalidate Mode is off, so existing columns missing from the comparison table are copied over
									for(DBColumn column : thisTable.getColumnMap().values()) {
										DBColumn tempColumn = compTable.getColumn(column.getColumnName());
										if(tempColumn == null) {
											compTable.addColumn(column.createCopy());
										}
									}
								}else if(compTable.getDBOperation() == DBOperation.SKIP) {
									// Reverts the skipped input table to the existing path and
									// name and re-points its columns at that path, so it keeps the
									// identity already stored.
									compTable.setDeclarationPath(thisTable.getDeclarationPath());
									compTable.setTableName(thisTable.getTableName());
									compTable.getColumnMap().values().stream().forEach(compCol->
																						compCol.setDeclarationPath(compTable.getDeclarationPath()));
								}
							}
						}

						/**
						 * Column comparison starts here
						 */
						for (DBColumn compColumn : compTable.getColumnMap().values()) {
							// Iterates the input table's columns, including copies added just
							// above, and matches each by reference id. Every column that finds a
							// match ends with the existing column set to SKIP, whatever the
							// outcome.
							DBColumn thisColumn = thisTable.getColumn(compColumn.getReferenceId());
							if (thisColumn == null) {
									compColumn.setDBOperation(insertOperation);
							} else {
								// Copies the STCM id and fills blank fields before equals, as is
								// done for tables.
								compColumn.setSTCMId(thisColumn.getSTCMId());
								setColumnProperties(compColumn,thisColumn,dbHelper,compareEnv.getEnvironmentType());
								if (compColumn.equals(thisColumn, dbHelper,advancedImport)) {
									compColumn.setDBOperation(DBOperation.SKIP);
									thisColumn.setDBOperation(DBOperation.SKIP);
								} else {
									if(!thisColumn.getColumnName().equals(compColumn.getColumnName())){
										compColumn.setElnExpanded(false);
									}
									// A valid column follows the update mode, an invalid one is always updated
									compColumn.setDBOperation(thisColumn.isValid() ? updateOperation : DBOperation.UPDATE);
									thisColumn.setDBOperation(DBOperation.SKIP);
								}
							}
						}
						/*
						 * If invalidate option is selected then adding invalidate columns to comparison
						 * table for all possible scenarios.
						 */
						if(invalidateOperation == DBOperation.INVALIDATE) {
							// Only existing columns still marked INVALIDATE reach this step. Every
							// matched column was reset to SKIP above, so these are unmatched
							// columns that carried INVALIDATE before the call, for example after
							// markDBOpertionForAll(INVALIDATE) on this environment.
							for(DBColumn thisColumn : thisTable.getColumnMap().values()) {
								if(thisColumn.getDBOperation() == DBOperation.INVALIDATE) {
									// An already invalid column drops to SKIP unless the table's
									// path changed. Otherwise, for example a valid column or any
									// column of a renamed table, the column object itself is added
									// to the input table still marked INVALIDATE.
									if(!thisColumn.isValid() && !aliasChanged) {
										thisColumn.setDBOperation(DBOperation.SKIP);
									}else {
										compTable.addColumn(thisColumn);
									}
								}
							}
						}
					}
				}
			
				/*
				 * If invalidate option is selected then adding invalidate tables to comparison
				 * schema for all possible scenarios.
				 */
				if(invalidateOperation == DBOperation.INVALIDATE) {
					// Uses the same rule for tables, but validity alone decides: a valid unmatched
					// table is moved into the input schema still marked INVALIDATE, and an invalid
					// one becomes SKIP.
					for(DBTable thisTable : thisSchema.getTables(tableTypesList)) {
						if(thisTable.getDBOperation() == DBOperation.INVALIDATE) {
							if(thisTable.isValid()){
							compSchema.addTable(thisTable);
							}else{
								thisTable.setDBOperation(DBOperation.SKIP);
							}
						}
					}
				}
			}
		}
		
		//Check what tables/schema are missing.
		if(appendMode) {
			// This runs whenever append is on, even with overwrite on when the per-schema
			// invalidate passes are off. Schemas of this environment never seen in the input have
			// every listed table and column set invalid and INVALIDATE, and each table is added to
			// the input environment under the same schema name.
			for(DBSchema thisSchema : this.schemas.values()) {
				if(!schemList.contains(thisSchema.getSchemaName())) {
					String schemaName = thisSchema.getSchemaName();
					for(DBTable thisTable : thisSchema.getTables(tableTypesList)) {
						thisTable.setValid(false);
						thisTable.setDBOperation(DBOperation.INVALIDATE);
						compareEnv.addSchema(schemaName,thisTable);
						for(DBColumn column : thisTable.getColumnMap().values()) {
							column.setValid(false);
							column.setDBOperation(DBOperation.INVALIDATE);
						}
					}
				}
			}
		}
		return compareEnv;
	}
	
	/**
	 * Used to Mark Various Operations like Insert, Update, Invalidate, Skip on Comparison Environment.
	 * Insert: Table was New which was not present in Master Environment.
	 * Update: Table had some differences hence it needs to be updated.
	 * Invalidate:  Table which was present in Master Environment was missing in the comparison environment, 
	 * 				so it will be added to the comparison environment and set to Invalidate Operation.
	 * Skip: Table had no changes hence no operation was needed.
	 * @param compareEnv - Environment to which the comparison needs to made. During the comparison, 
	 * 					   the parameter <code>compareEnv</code> will marked as the changes.
	 * @param refreshMode
	 * @param appendMode
	 * @param insertMode
	 * @param overwriteMode
	 * @return Updated <code>compareEnv</code>.
	 */
	public DBEnvironment markDBOperations(DBEnvironment compareEnv, boolean refreshMode, boolean appendMode,
			boolean insertMode, boolean overwriteMode, DBHelper dbHelper) {
	
		DBOperation insertOperation = DBOperation.INSERT;
		DBOperation updateOperation = (appendMode || overwriteMode)? DBOperation.UPDATE : DBOperation.SKIP;
		DBOperation invalidateOperation = (appendMode && !overwriteMode)? DBOperation.INVALIDATE : DBOperation.SKIP;
		
		System.out.println("DBEnvironment=> markDBOpertions=> Fresh Upload: " + refreshMode
				+ ", Update Mode: " + appendMode + ", Insert Mode: " + insertMode);
		System.out.println("DBEnvironment=> markDBOpertions=> Insert Op: " + insertOperation
				+ ", Update Op: " + updateOperation + ", Invalidate Op: " + invalidateOperation);
		// Includes COMPONENT, unlike the reference-id variant, so component tables take part in
		// every pass here.
		DBTable.TableType[] tableTypesList = new DBTable.TableType[] { DBTable.TableType.TABLE, DBTable.TableType.VIEW,
				DBTable.TableType.SYNONYM, DBTable.TableType.COMPONENT };
		// Example: input schema SALES with tables ORDERS and RETURNS, existing SALES with ORDERS
		// only. Then RETURNS and its columns become INSERT, ORDERS becomes SKIP or the update-mode
		// operation depending on equals, and its columns are matched by name.
		for (DBSchema compSchema : compareEnv.getSchemas().values()) {
			DBSchema thisSchema = this.getSchemas().get(compSchema.getSchemaName());
			schemList.add(compSchema.getSchemaName());
			/*
			 * New Comparison Environment has new schema, hence all operations will be
			 * considered as insert
			 */
			if (thisSchema == null) {
				for (DBTable compTable : compSchema.getTables(tableTypesList)) {
					compTable.setDBOperation(insertOperation);
					for (DBColumn compColumn : compTable.getColumnMap().values()) {
						compColumn.setDBOperation(insertOperation);
					}
				}
			} else {
				// Exact match on "SM_XML", so any other view type, including null, compares in the
				// non-advanced way.
				boolean advancedImport = "SM_XML".equals(dbHelper.getImportViewType());

				for (DBTable compTable : compSchema.getTables(tableTypesList)) {
					// Matches on type plus declaration path, so a table with the same name under a
					// different parent path counts as new.
					DBTable thisTable = thisSchema.getTable(compTable.getTableType(),compTable.getDeclarationPath());
					/* New Table: Table is not present in this environment */
					if (thisTable == null) {
							compTable.setDBOperation(insertOperation);
							for (DBColumn compCol : compTable.getColumnMap().values()) {
								compCol.setDBOperation(insertOperation);
							}
					} else {
						boolean aliasChanged = false;
						compTable.setSTMId(thisTable.getSTMId());
						
						// Must precede equals for the same reason as in the reference-id variant:
						// filled blanks must not count as changes.
						setTableProperties(compTable,thisTable,dbHelper,compareEnv.getEnvironmentType());
						
						if (compTable.equals(thisTable, dbHelper,advancedImport)) {
							compTable.setDBOperation(DBOperation.SKIP);
							thisTable.setDBOperation(DBOperation.SKIP);
						} else {
							// A valid table follows the update mode, an invalid one is always updated
							compTable.setDBOperation(thisTable.isValid() ? updateOperation : DBOperation.UPDATE);
							compTable.setRootTable(thisTable.isRootTable());
							thisTable.setDBOperation(DBOperation.SKIP);
							/*
							 * When the declaration path differs, either carry over the missing columns
							 * or keep the existing declaration path and table name.
							 */
							aliasChanged = !compTable.getDeclarationPath().equals(thisTable.getDeclarationPath());
							if(aliasChanged) {
								// The copied columns are matched by name in the loop that follows,
								// so each finds its original and the original is then set to SKIP.
								if(compTable.getDBOperation() == DBOperation.UPDATE && invalidateOperation == DBOperation.SKIP) {
									//Invalidate Mode is off, so existing columns missing from the comparison table are copied over
									for(DBColumn column : thisTable.getColumnMap().values()) {
										DBColumn tempColumn = compTable.getColumn(column.getColumnName());
										if(tempColumn == null) {
											compTable.addColumn(column.createCopy());
										}
									}
								}else if(compTable.getDBOperation() == DBOperation.SKIP) {
									compTable.setDeclarationPath(thisTable.getDeclarationPath());
									compTable.setTableName(thisTable.getTableName());
									compTable.getColumnMap().values().stream().forEach(compCol->
																						compCol.setDeclarationPath(compTable.getDeclarationPath()));
								}
							}
						}

						/**
						 * Column comparison starts here
						 */
						for (DBColumn compColumn : compTable.getColumnMap().values()) {
							// Matches columns by name, so a renamed column appears as an insert
							// here while the old name is left to the invalidate pass.
							DBColumn thisColumn = thisTable.getColumn(compColumn.getColumnName());
							if (thisColumn == null) {
									compColumn.setDBOperation(insertOperation);
							} else {
								compColumn.setSTCMId(thisColumn.getSTCMId());
								setColumnProperties(compColumn,thisColumn,dbHelper,compareEnv.getEnvironmentType());
								if (compColumn.equals(thisColumn, dbHelper,advancedImport)) {
									compColumn.setDBOperation(DBOperation.SKIP);
									thisColumn.setDBOperation(DBOperation.SKIP);
								} else {
									// A valid column follows the update mode, an invalid one is always updated
									compColumn.setDBOperation(thisColumn.isValid() ? updateOperation : DBOperation.UPDATE);
									thisColumn.setDBOperation(DBOperation.SKIP);
								}
							}
						}
						/*
						 * If invalidate option is selected then adding invalidate columns to comparison
						 * table for all possible scenarios.
						 */
						if(invalidateOperation == DBOperation.INVALIDATE) {
							// Unmatched existing columns are added to the input table only when
							// they still carry INVALIDATE from before the call; see the
							// reference-id variant for the validity and path rule.
							for(DBColumn thisColumn : thisTable.getColumnMap().values()) {
								if(thisColumn.getDBOperation() == DBOperation.INVALIDATE) {
									if(!thisColumn.isValid() && !aliasChanged) {
										thisColumn.setDBOperation(DBOperation.SKIP);
									}else {
										compTable.addColumn(thisColumn);
									}
								}
							}
						}
					}
				}
			
				/*
				 * If invalidate option is selected then adding invalidate tables to comparison
				 * schema for all possible scenarios.
				 */
				if(invalidateOperation == DBOperation.INVALIDATE) {
					// A valid existing table that no input table matched is moved into the input
					// schema marked INVALIDATE, and an invalid one becomes SKIP.
					for(DBTable thisTable : thisSchema.getTables(tableTypesList)) {
						if(thisTable.getDBOperation() == DBOperation.INVALIDATE) {
							if(thisTable.isValid()){
							compSchema.addTable(thisTable);
							}else{
								thisTable.setDBOperation(DBOperation.SKIP);
							}
						}
					}
				}
			}
		}
		
		//Check what tables/schema are missing.
		if(appendMode) {
			// The input environment receives every table of each unseen schema, along with invalid
			// flags on the tables and their columns, through addSchema(String, DBTable).
			for(DBSchema thisSchema : this.schemas.values()) {
				if(!schemList.contains(thisSchema.getSchemaName())) {
					String schemaName = thisSchema.getSchemaName();
					for(DBTable thisTable : thisSchema.getTables(tableTypesList)) {
						thisTable.setValid(false);
						thisTable.setDBOperation(DBOperation.INVALIDATE);
						compareEnv.addSchema(schemaName,thisTable);
						for(DBColumn column : thisTable.getColumnMap().values()) {
							column.setValid(false);
							column.setDBOperation(DBOperation.INVALIDATE);
						}
					}
				}
			}
		}
		return compareEnv;
	}
	
	/**
	 * Fills blank fields of the input table from the existing one. Blank means null or "" per
	 * StringUtils.isEmpty, so a single space counts as a value. Example: input logical name "" and
	 * existing "Customer" give the input "Customer", while an input of "Cust" stays. A non-empty
	 * input value is never overwritten.
	 */
	private void setTableProperties(DBTable compTable, DBTable thisTable, DBHelper dbHelper,DatabaseType dbType) {
		// With skipEmptyCells on, every listed field is filled, and the ten user-defined fields
		// are filled only when isImportUserDefinedProperties is also true.
		if(dbHelper.isSkipEmptyCells()) {
			if((StringUtils.isEmpty(compTable.getLogicalTableName())) && (!StringUtils.isEmpty(thisTable.getLogicalTableName()))){
				compTable.setLogicalTableName(thisTable.getLogicalTableName());
			}
			
			if((StringUtils.isEmpty(compTable.getActualTableName())) && (!StringUtils.isEmpty(thisTable.getActualTableName()))){
				compTable.setActualTableName(thisTable.getActualTableName());
			}
			
			if((StringUtils.isEmpty(compTable.getTableComments())) && (!StringUtils.isEmpty(thisTable.getTableComments()))){
				compTable.setTableComments(thisTable.getTableComments());
			}
			
			if((StringUtils.isEmpty(compTable.getPhysicalTableName())) && (!StringUtils.isEmpty(thisTable.getPhysicalTableName()))){
				compTable.setPhysicalTableName(thisTable.getPhysicalTableName());
			}
			
			if((StringUtils.isEmpty(compTable.getFileType())) && (!StringUtils.isEmpty(thisTable.getFileType()))){
				compTable.setFileType(thisTable.getFileType());
			}

			if(dbHelper.isImportUserDefinedProperties()){
				if((StringUtils.isEmpty(compTable.getUserDefined1())) && (!StringUtils.isEmpty(thisTable.getUserDefined1()))){
					compTable.setUserDefined1(thisTable.getUserDefined1());
				}
				if((StringUtils.isEmpty(compTable.getUserDefined2()))&& (!StringUtils.isEmpty(thisTable.getUserDefined2()))){
					compTable.setUserDefined2(thisTable.getUserDefined2());
				}
				if((StringUtils.isEmpty(compTable.getUserDefined3())) && (!StringUtils.isEmpty(thisTable.getUserDefined3()))){
					compTable.setUserDefined3(thisTable.getUserDefined3());
				}
				if((StringUtils.isEmpty(compTable.getUserDefined4())) && (!StringUtils.isEmpty(thisTable.getUserDefined4()))){
					compTable.setUserDefined4(thisTable.getUserDefined4());
				}
				if((StringUtils.isEmpty(compTable.getUserDefined5())) && (!StringUtils.isEmpty(thisTable.getUserDefined5()))){
					compTable.setUserDefined5(thisTable.getUserDefined5());
				}
				if((StringUtils.isEmpty(compTable.getUserDefined6())) && (!StringUtils.isEmpty(thisTable.getUserDefined6()))){
					compTable.setUserDefined6(thisTable.getUserDefined6());
				}
				if((StringUtils.isEmpty(compTable.getUserDefined7())) && (!StringUtils.isEmpty(thisTable.getUserDefined7()))){
					compTable.setUserDefined7(thisTable.getUserDefined7());
				}
				if((StringUtils.isEmpty(compTable.getUserDefined8())) && (!StringUtils.isEmpty(thisTable.getUserDefined8()))){
					compTable.setUserDefined8(thisTable.getUserDefined8());
				}
				if((StringUtils.isEmpty(compTable.getUserDefined9())) && (!StringUtils.isEmpty(thisTable.getUserDefined9()))){
					compTable.setUserDefined9(thisTable.getUserDefined9());
				}
				if((StringUtils.isEmpty(compTable.getUserDefined10())) && (!StringUtils.isEmpty(thisTable.getUserDefined10()))){
					compTable.setUserDefined10(thisTable.getUserDefined10());
				}
			}
			
			if((StringUtils.isEmpty(compTable.getTableDefinition())) && (!StringUtils.isEmpty(thisTable.getTableDefinition()))){
				compTable.setTableDefinition(thisTable.getTableDefinition());
			}
			
			if((StringUtils.isEmpty(compTable.getExpandedLogicalName())) && (!StringUtils.isEmpty(thisTable.getExpandedLogicalName()))){
				compTable.setExpandedLogicalName(thisTable.getExpandedLogicalName());
			}
			if((StringUtils.isEmpty(compTable.getTableClass())) && (!StringUtils.isEmpty(thisTable.getTableClass()))){
				compTable.setTableClass(thisTable.getTableClass());
			}
			if((StringUtils.isEmpty(compTable.getTableAlias())) &&(!StringUtils.isEmpty(thisTable.getTableAlias()))){
				compTable.setTableAlias(thisTable.getTableAlias());
			}
		}else {
			// With skipEmptyCells off, only Excel input is filled: the default template fills the
			// physical and expanded logical names, the advanced template only the physical name,
			// and any other type or template changes nothing.
			if(dbType.equals(DatabaseType.Excel)) {
				if("defaultTemplate".equals(dbHelper.getImportViewType())) {
					if((StringUtils.isEmpty(compTable.getPhysicalTableName())) && (!StringUtils.isEmpty(thisTable.getPhysicalTableName()))){
						compTable.setPhysicalTableName(thisTable.getPhysicalTableName());
					}
					if((StringUtils.isEmpty(compTable.getExpandedLogicalName())) && (!StringUtils.isEmpty(thisTable.getExpandedLogicalName()))){
						compTable.setExpandedLogicalName(thisTable.getExpandedLogicalName());
					}
				}else if("advancedTemplate".equals(dbHelper.getImportViewType())) {
					if((StringUtils.isEmpty(compTable.getPhysicalTableName())) && (!StringUtils.isEmpty(thisTable.getPhysicalTableName()))){
						compTable.setPhysicalTableName(thisTable.getPhysicalTableName());
					}
				}
			}
		}
	}
	
	/**
	 * Column counterpart of setTableProperties, with the same blank rule and the same
	 * skipEmptyCells and user-defined switches; it covers sizes, keys, types, defaults and value
	 * ranges as well as names.
	 */
	private void setColumnProperties(DBColumn compColumn, DBColumn thisColumn, DBHelper dbHelper,DatabaseType dbType) {
		if(dbHelper.isSkipEmptyCells()) {
			if((StringUtils.isEmpty(compColumn.getLogicalColumnName())) && (!StringUtils.isEmpty(thisColumn.getLogicalColumnName()))){
				compColumn.setLogicalColumnName(thisColumn.getLogicalColumnName());
			}
			if((StringUtils.isEmpty(compColumn.getColumnComments())) && (!StringUtils.isEmpty(thisColumn.getColumnComments()))){
				compColumn.setColumnComments(thisColumn.getColumnComments());
			}
			if((StringUtils.isEmpty(compColumn.getLength())) && (!StringUtils.isEmpty(thisColumn.getLength()))){
				compColumn.setLength(thisColumn.getLength());
			}
			if((StringUtils.isEmpty(compColumn.getPrecision())) && (!StringUtils.isEmpty(thisColumn.getPrecision()))){
				compColumn.setPrecision(thisColumn.getPrecision());
			}
			if((StringUtils.isEmpty(compColumn.getScale())) && (!StringUtils.isEmpty(thisColumn.getScale()))){
				compColumn.setScale(thisColumn.getScale());
			}
			if((StringUtils.isEmpty(compColumn.getForeignKeyTableName())) && (!StringUtils.isEmpty(thisColumn.getForeignKeyTableName()))){
				compColumn.setForeignKeyTableName(thisColumn.getForeignKeyTableName());
			}
			if((StringUtils.isEmpty(compColumn.getForeignKeyColumnName())) && (!StringUtils.isEmpty(thisColumn.getForeignKeyColumnName()))){
				compColumn.setForeignKeyColumnName(thisColumn.getForeignKeyColumnName());
			}
			if((StringUtils.isEmpty(compColumn.getPhysicalColumnName())) && (!StringUtils.isEmpty(thisColumn.getPhysicalColumnName()))){
				compColumn.setPhysicalColumnName(thisColumn.getPhysicalColumnName());
			}
			if((StringUtils.isEmpty(compColumn.getStorageType())) && (!StringUtils.isEmpty(thisColumn.getStorageType()))){
				compColumn.setStorageType(thisColumn.getStorageType());
			}
			if((StringUtils.isEmpty(compColumn.getDatatype())) && (!StringUtils.isEmpty(thisColumn.getDatatype()))){
				compColumn.setDatatype(thisColumn.getDatatype());
			}
			if((StringUtils.isEmpty(compColumn.getDataDomain())) && (!StringUtils.isEmpty(thisColumn.getDataDomain()))){
				compColumn.setDataDomain(thisColumn.getDataDomain());
			}
			if((StringUtils.isEmpty(compColumn.getDBDefaultValue())) && (!StringUtils.isEmpty(thisColumn.getDBDefaultValue()))){
				compColumn.setDBDefaultValue(thisColumn.getDBDefaultValue());
			}
			if((StringUtils.isEmpty(compColumn.getETLDefaultValue())) && (!StringUtils.isEmpty(thisColumn.getETLDefaultValue()))){
				compColumn.setETLDefaultValue(thisColumn.getETLDefaultValue());
			}
			if((StringUtils.isEmpty(compColumn.getMaximumValue())) && (!StringUtils.isEmpty(thisColumn.getMaximumValue()))){
				compColumn.setMaximumValue(thisColumn.getMaximumValue());
			}
			if((StringUtils.isEmpty(compColumn.getMinimumValue())) && (!StringUtils.isEmpty(thisColumn.getMinimumValue()))){
				compColumn.setMinimumValue(thisColumn.getMinimumValue());
			}
			if((StringUtils.isEmpty(compColumn.getPercentNullValue())) && (!StringUtils.isEmpty(thisColumn.getPercentNullValue()))){
				compColumn.setPercentNullValue(thisColumn.getPercentNullValue());
			}
			if((StringUtils.isEmpty(compColumn.getFileStartingPosition())) && (!StringUtils.isEmpty(thisColumn.getFileStartingPosition()))){
				compColumn.setFileStartingPosition(thisColumn.getFileStartingPosition());
			}
			
			if(dbHelper.isImportUserDefinedProperties()){
				if((StringUtils.isEmpty(compColumn.getUserDefined1())) && (!StringUtils.isEmpty(thisColumn.getUserDefined1()))){
					compColumn.setUserDefined1(thisColumn.getUserDefined1());
				}
				if((StringUtils.isEmpty(compColumn.getUserDefined2())) && (!StringUtils.isEmpty(thisColumn.getUserDefined2()))){
					compColumn.setUserDefined2(thisColumn.getUserDefined2());
				}
				if((StringUtils.isEmpty(compColumn.getUserDefined3())) && (!StringUtils.isEmpty(thisColumn.getUserDefined3()))){
					compColumn.setUserDefined3(thisColumn.getUserDefined3());
				}
				if((StringUtils.isEmpty(compColumn.getUserDefined4())) && (!StringUtils.isEmpty(thisColumn.getUserDefined4()))){
					compColumn.setUserDefined4(thisColumn.getUserDefined4());
				}
				if((StringUtils.isEmpty(compColumn.getUserDefined5())) && (!StringUtils.isEmpty(thisColumn.getUserDefined5()))){
					compColumn.setUserDefined5(thisColumn.getUserDefined5());
				}
				if((StringUtils.isEmpty(compColumn.getUserDefined6())) && (!StringUtils.isEmpty(thisColumn.getUserDefined6()))){
					compColumn.setUserDefined6(thisColumn.getUserDefined6());
				}
				if((StringUtils.isEmpty(compColumn.getUserDefined7())) && (!StringUtils.isEmpty(thisColumn.getUserDefined7()))){
					compColumn.setUserDefined7(thisColumn.getUserDefined7());
				}
				if((StringUtils.isEmpty(compColumn.getUserDefined8())) && (!StringUtils.isEmpty(thisColumn.getUserDefined8()))){
					compColumn.setUserDefined8(thisColumn.getUserDefined8());
				}
				if((StringUtils.isEmpty(compColumn.getUserDefined9())) && (!StringUtils.isEmpty(thisColumn.getUserDefined9()))){
					compColumn.setUserDefined9(thisColumn.getUserDefined9());
				}
				if((StringUtils.isEmpty(compColumn.getUserDefined10())) && (!StringUtils.isEmpty(thisColumn.getUserDefined10()))){
					compColumn.setUserDefined10(thisColumn.getUserDefined10());
				}
			}
			
			if((StringUtils.isEmpty(compColumn.getDefinition())) && (!StringUtils.isEmpty(thisColumn.getDefinition()))){
				compColumn.setDefinition(thisColumn.getDefinition());
			}
			
			if((StringUtils.isEmpty(compColumn.getExpandedLogicalName())) && (!StringUtils.isEmpty(thisColumn.getExpandedLogicalName()))){
				compColumn.setExpandedLogicalName(thisColumn.getExpandedLogicalName());
			}
			
			if((StringUtils.isEmpty(compColumn.getColumnClass())) && (!StringUtils.isEmpty(thisColumn.getColumnClass()))){
				compColumn.setColumnClass(thisColumn.getColumnClass());
			}
			if((StringUtils.isEmpty(compColumn.getColumnAlias())) && (!StringUtils.isEmpty(thisColumn.getColumnAlias()))){
				compColumn.setColumnAlias(thisColumn.getColumnAlias());
			}
		} else {
			// Excel without skipEmptyCells: both templates fill the storage type and physical
			// name, and the default template also fills the expanded logical name. The two checks
			// are separate ifs but test one value against different strings, so at most one runs.
			if(dbType.equals(DatabaseType.Excel)) {
				if("defaultTemplate".equals(dbHelper.getImportViewType())) {
					if((StringUtils.isEmpty(compColumn.getStorageType())) && (!StringUtils.isEmpty(thisColumn.getStorageType()))) {
						compColumn.setStorageType(thisColumn.getStorageType());
					}
					if((StringUtils.isEmpty(compColumn.getExpandedLogicalName()))&&(!StringUtils.isEmpty(thisColumn.getExpandedLogicalName()))){
						 compColumn.setExpandedLogicalName(thisColumn.getExpandedLogicalName()); 
				     }
					if((StringUtils.isEmpty(compColumn.getPhysicalColumnName())) && (!StringUtils.isEmpty(thisColumn.getPhysicalColumnName()))){
						compColumn.setPhysicalColumnName(thisColumn.getPhysicalColumnName());
					}
				}
				if("advancedTemplate".equals(dbHelper.getImportViewType())) {
					if((StringUtils.isEmpty(compColumn.getStorageType())) && (!StringUtils.isEmpty(thisColumn.getStorageType()))) {
						compColumn.setStorageType(thisColumn.getStorageType());
					}
					if((StringUtils.isEmpty(compColumn.getPhysicalColumnName())) && (!StringUtils.isEmpty(thisColumn.getPhysicalColumnName()))){
						compColumn.setPhysicalColumnName(thisColumn.getPhysicalColumnName());
					}
				}
			}
			
		}
	}
	
	/**
	 * Mark the given operation for all Tables and their Columns.
	 * @param operationType
	 */
	public void markDBOpertionForAll(DBOperation operationType) {
		// Walks every schema and all four table types, not the table map. Setting INVALIDATE here
		// on the existing environment before a comparison is what lets that comparison's
		// invalidate passes pick up unmatched entries.
		DBTable.TableType[] tableTypesList = new DBTable.TableType[] { DBTable.TableType.TABLE, DBTable.TableType.VIEW,
				DBTable.TableType.SYNONYM, DBTable.TableType.COMPONENT };

		for (DBSchema compSchema : this.getSchemas().values()) {
			for (DBTable compTable : compSchema.getTables(tableTypesList)) {
				compTable.setDBOperation(operationType);
				for (DBColumn compColumn : compTable.getColumnMap().values()) {
					compColumn.setDBOperation(operationType);
				}
			}
		}
	}
	
	/**
	 * Mark all Tables and their Columns as valid or invalid.
	 * @param isValid
	 */
	public void validate(boolean isValid) {
		// Sets the flag that the comparison methods read to choose between the update-mode
		// operation and a forced UPDATE, and to decide which unmatched entries are carried over.
		DBTable.TableType[] tableTypesList = new DBTable.TableType[] { DBTable.TableType.TABLE, DBTable.TableType.VIEW,
				DBTable.TableType.SYNONYM, DBTable.TableType.COMPONENT };

		for (DBSchema compSchema : this.getSchemas().values()) {
			for (DBTable compTable : compSchema.getTables(tableTypesList)) {
				compTable.setValid(isValid);
				for (DBColumn compColumn : compTable.getColumnMap().values()) {
					compColumn.setValid(isValid);
				}
			}
		}
	}
	
	public DBSchema getSchema(String schemaName){
		return this.schemas.get(schemaName);
	}
	
	/**
	 * Registers a schema under its own name, replacing any schema of that name, links it to this
	 * environment and counts each table it already holds. Null is ignored.
	 */
	public void addSchema(DBSchema schema){
		if(schema == null) {
			return;
		}
		this.schemas.put(schema.getSchemaName(), schema);
		schema.setEnvironment(this);
		for(DBTable table:schema.getTables(new DBTable.TableType[] { DBTable.TableType.TABLE,DBTable.TableType.VIEW,DBTable.TableType.SYNONYM,DBTable.TableType.COMPONENT })){
			incrementTableCount(table);
		}
	}
	
	@Override
	public String toString(){
		// An environment with no schemas gives an empty string; otherwise each schema's text is
		// preceded by a newline.
		StringBuilder builder = new StringBuilder();
		for(DBSchema schema:getSchemas().values()){
			builder.append('\n').append(schema);
		}
		return builder.toString();
	}

	public DatabaseType getEnvironmentType() {
		return environmentType;
	}

	public void setEnvironmentType(DatabaseType environmentType) {
		this.environmentType = environmentType;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}
	@Deprecated(since="12.0",forRemoval = true)
	public boolean isDataStewardChecked() {
		return false;
	}
	@Deprecated(since="12.0",forRemoval = true)
	public void setDataStewardChecked(boolean stewardChecked) {
		this.dataStewardChecked = false;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		// Stores whatever ApplicationUtil.parseVersionValue returns for the given text.
		this.version = ApplicationUtil.parseVersionValue(version);
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getChangeDescription() {
		return changeDescription;
	}

	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
	}

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public String getDatabseType() {
		return databseType;
	}

	public void setDatabseType(String databseType) {
		this.databseType = databseType;
	}
	
	public boolean isValidateData() {
		return validateData;
	}

	public void setValidateData(boolean validateData) {
		this.validateData = validateData;
	}

	
	public String getBusinessEntityType() {
		return businessEntityType;
	}

	public void setBusinessEntityType(String businessEntityType) {
		this.businessEntityType = businessEntityType;
	}
	
	public boolean isVersionIfChangesExists() {
		return versionIfChangesExists;
	}

	public void setVersionIfChangesExists(boolean versionIfChangesExists) {
		this.versionIfChangesExists = versionIfChangesExists;
	}
	
	public List<Tag> getTags() {
		return tags;
	}

	/**
	 * Merges each tag through addTag rather than replacing the list; a null list throws
	 * NullPointerException.
	 */
	public void setTags(List<Tag> tags) {		
		tags.forEach(tag ->{
			addTag(tag);
		});
	}
	
	/**
	 * Removes existing tags whose name equals the new tag's trimmed name ignoring case, then
	 * appends. A new " PII " replaces an existing "pii" but not " pii ", since only the new name
	 * is trimmed. A new tag with a null name removes nothing.
	 */
	public DBEnvironment addTag(Tag tagvo){	
		
		// Matches are collected first and removed with removeAll once the stream has finished.
		ArrayList list = new ArrayList();
		
		this.tags.stream().filter(tag -> {
			if(tagvo.getName() != null && tagvo.getName().trim().equalsIgnoreCase(tag.getName())){
				return true;
			}
			return false;
		}).forEach(tagname -> list.add(tagname));
		
		this.tags.removeAll(list);
		this.tags.add(tagvo);
		
		return this;
	}
	
	
	
	public List<AssociatedRelationshipRecord> getAssociationsList() {
		return associationsList;
	}
	
	/**
	 * Merges each record through addAssociationsList and returns this for chaining; existing
	 * records with other keys stay.
	 */
	public DBEnvironment setAssociationsList(List<AssociatedRelationshipRecord> associations){
		for(AssociatedRelationshipRecord association : associations){			
			addAssociationsList(association);	
		}
		return this;	
	}

	/**
	 * Applies the same replace-by-key rule as addExtendedProperty to the records' key field; a
	 * record with a null key is always appended.
	 */
	public DBEnvironment addAssociationsList(AssociatedRelationshipRecord associationObj){	
		
		this.associationsList.stream().filter(association -> {
			if(association.key != null && associationObj.key != null){
				if(association.key.equals(associationObj.key)){
					return true;
				}
			}
			return false;
		}).forEach(association -> this.associationsList.remove(association));
		
		this.associationsList.add(associationObj);
		
		return this;
	}

	/**
	 * Null until setSdiClassifications is called.
	 */
	public List<SDIClassification> getSdiClassifications() {
		return sdiClassifications;
	}

	public void setSdiClassifications(List<SDIClassification> sdiClassifications) {
		this.sdiClassifications = sdiClassifications;
	}
}
