/*
 * A LinkedHashMap of MMDBSystem objects keyed by an id string, holding systems that each contain
 * environments, tables and columns. Find and ensure helpers walk system, environment, table and
 * column by name, and the ensure helpers and the widest createColumnInPool overload, which the
 * other overloads feed, add any missing level. fillAlongAdjustingMetadata runs one metadata query
 * over the distinct names in the map, then either creates columns the map lacks or fills blank
 * attributes of columns it has. associateMappings copies the system, environment and table of
 * every mapped column into each referenced mapping's source, target or support map. The shared
 * MMMappingUtil supplies system id numbers, the tab depth used by toString, mapping lookup and the
 * length-as-precision setting.
 */
package com.ads.mm.etl.xml.mapping;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Map of MMDBSystem objects keyed by system id. It is used to hold the
 * source, target or support systems of a mapping.
 * 
 */
public class MMSystemMap extends LinkedHashMap<String, MMDBSystem> {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared helper, not owned by this map: addSystem draws ids from its counter, toString changes
	 * its tab count, associateMappings looks mappings up in it, and the metadata fill reads its
	 * length-as-precision setting.
	 */
	private MMMappingUtil _mappingUtil;

	/**
	 * Selects which map of a mapping associateMappings targets, and which side of a transformation
	 * a column created by fillAlongAdjustingMetadata is added to.
	 */
	public enum Type {
		SOURCE_MAP, TARGET_MAP, SUPPORT_MAP;
	};
	
	/**
	 * Both default to true and are only read through their getters; fillAlongAdjustingMetadata
	 * uses its own parameters of the same names, so callers must pass the values to it explicitly.
	 */
	private boolean addUnusedColumns = true;
	private boolean fillMetadata = true;

	/**
	 * It creates new MMSystemMap object.
	 * 
	 * @param mappingUtil
	 *            It is MMMappingUtil object.
	 */
	public MMSystemMap(MMMappingUtil mappingUtil) {
		_mappingUtil = mappingUtil;
	}

	public boolean isAddUnusedColumns() {
		return addUnusedColumns;
	}

	public void setAddUnusedColumns(boolean addUnusedColumns) {
		this.addUnusedColumns = addUnusedColumns;
	}

	public boolean isFillMetadata() {
		return fillMetadata;
	}

	public void setFillMetadata(boolean fillMetadata) {
		this.fillMetadata = fillMetadata;
	}

	/**
	 * It finds system with given name, ignoring case.
	 * 
	 * @param systemName
	 *            It is system name.
	 * @return It returns the MMDBSystem object found in map, or null if no
	 *         system is found.
	 */
	public MMDBSystem findSystem(String systemName) {
		// Scans in insertion order and returns the first case-insensitive match, so of two systems
		// whose names differ only by case the earlier added wins. A null argument matches nothing.
		for (MMDBSystem system : this.values()) {
			if (system.getSystemName().equalsIgnoreCase(systemName))
				return system;
		}
		return null;
	}

	/**
	 * It adds a new system object in system map.
	 * 
	 * @param systemName
	 *            It is system name.
	 */
	public MMDBSystem addSystem(String systemName) {
		// Adds without checking for an existing name: the key is the decimal text of the next
		// counter value, so two calls with the same name give two entries under different keys.
		// Use ensureSystemExists to avoid duplicates.
		MMDBSystem system = new MMDBSystem(_mappingUtil, systemName);
		String id = "" + _mappingUtil.nextSystemCount();
		system.setId(id);
		put(id, system);
	    return system;
	}
	
	/**
	 * It adds a new system object in system map. 
	 * 
	 * @param system
	 *            It is MMDBSystem object.
	 */
	public void addSystem(MMDBSystem system) {
		// Keyed by the system's own id, so an entry already stored under that id is replaced.
		put(system.getId(), system);
	}

	@Override
	public String toString() {
		StringBuilder sbu = new StringBuilder();
		toString(sbu);
		return sbu.toString();
	}

	/**
	 * Each entry goes on a new line indented one level deeper than the shared tab count, followed
	 * by "[id]" and the system's own text. The increment and decrement pair restores the count for
	 * the next entry.
	 */
	public void toString(StringBuilder sbu) {
		for (Map.Entry<String, MMDBSystem> entry : entrySet()) {
			 String id = entry.getKey();
			 MMDBSystem system = entry.getValue();

			 _mappingUtil.incrementTabCount();
			 MMMappingUtil.printTabsInNewLine(sbu, _mappingUtil.getTabCount()); 
			 sbu.append('[').append(id).append(']');
			 system.toString(sbu);
			 _mappingUtil.decrementTabCount(); 
		}
	}

	/**
	 * Merges the environment maps of all non-null systems with putAll, so when two systems hold
	 * environments under the same key, the system iterated later wins.
	 */
	public MMEnvironmentMap getAllEnvironments() {
		MMEnvironmentMap allEnvironments = new MMEnvironmentMap(null);
		for (MMDBSystem system : this.values()) {
			if (system != null)
				allEnvironments.putAll(system.getEnvironmentMap());
		}
		return allEnvironments;
	}

	public void fillEnvironmentDetails() {
		for (MMDBSystem system : this.values()) {
			if (system != null)
				system.fillEnvironmentDetails();
		}
	}

	public void fillCopyColumnDependencies() {
		for (MMDBSystem system : this.values()) {
			if (system != null)
				system.fillCopyColumnDependencies();
		}
	}

	/**
	 * The empty-bodied loop advances until it reaches a non-null system whose trimmed name is not
	 * empty. If none qualifies, the last value visited is returned, which may be null or
	 * blank-named; an empty map gives null.
	 */
	public MMDBSystem getFirstValidMMDBSystem() {
		MMDBSystem system = null;
		Iterator<MMDBSystem> it = this.values().iterator();
		while(it.hasNext() && ((system = it.next()) == null || "".equals(system.getSystemName().trim())));
		return system;
	}

	/**
	 * Returns the first non-null table in system, environment, table order, even one with a blank
	 * name; null if there is none.
	 */
	public MMDBTable findFirstValidTable() {
		for (MMDBSystem system : this.values()) {
			Iterator<MMDBEnvironment> it = system.getEnvironmentMap().values().iterator();
			while(it.hasNext()) {
				for(MMDBTable table : it.next().getTableMap().values()) {
					if(table != null)
						return table;
				}
			}
		}
		return null;
	}

	/**
	 * Counts only non-null tables whose trimmed name is not empty, across every environment of
	 * every system.
	 */
	public int getTablesCount() {
		int tablesCount = 0;
		for (MMDBSystem system : this.values()) {
			Iterator<MMDBEnvironment> it = system.getEnvironmentMap().values().iterator();
			while(it.hasNext()) {
				for(MMDBTable table : it.next().getTableMap().values()) {
					if(table != null && table.getTableName() != null && table.getTableName().trim().length() > 0)
						++tablesCount;
				}
			}
		}
		return tablesCount;
	}
	
	private static final Logger logger = LogManager.getLogger(MMSystemMap.class);
	
	/**
	 * Nothing would be created or filled when both flags are false, so no query is run.
	 */
	public void fillAlongAdjustingMetadata(Type mapType, boolean addUnusedColumns, boolean fillMetadata)
	{
		if(!addUnusedColumns && !fillMetadata)
			return;
		
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet rsMetadata = null;
		MMSystemMap systemMap = this;
		// The three lists are put into this map and taken straight back out, so the variables keep
		// referring to the same list objects.
		HashMap<String, ArrayList<String>> uniqueParamsMap = new HashMap<String, ArrayList<String>>();
		ArrayList<String> system_name = new ArrayList<String>();
		ArrayList<String> system_env_name = new ArrayList<String>();

		ArrayList<String> table_name = new ArrayList<String>();

		/* Get distinct params System name, table name, env name */
		for(MMDBSystem system : systemMap.values()) {
			if (system != null && system.getSystemName() != null) {
				String systemName = system.getSystemName().trim();
				if(!system_name.contains(systemName))
					system_name.add(systemName);
				for(MMDBEnvironment environment : system.getEnvironmentMap().values()) {
					if(environment != null && environment.getEnvironmentName() != null) {
						String envName = environment.getEnvironmentName().trim();
						if(!system_env_name.contains(envName))
							system_env_name.add(envName);
						for(MMDBTable table : environment.getTableMap().values()) {
							if(table != null && table.getTableName() != null) {
								String tableName = table.getTableName().trim();
								String schemaName = StringUtils.isBlank(table.getSchemaName()) ? "" : table.getSchemaName()
										.trim() + ".";
								String fullTableName = schemaName + tableName;
								if(!table_name.contains(fullTableName))
									table_name.add(fullTableName);
							}
						}
					}
				}
			}
		}
		uniqueParamsMap.put("SYSTEMS", system_name);
		uniqueParamsMap.put("ENVIRONMENTS", system_env_name);
		uniqueParamsMap.put("TABLES", table_name);

		system_name = uniqueParamsMap.get("SYSTEMS");
		system_env_name = uniqueParamsMap.get("ENVIRONMENTS");
		table_name = uniqueParamsMap.get("TABLES");

		// Without at least one system, environment and table name there is nothing to match, so
		// the database is not touched.
		if (system_name.isEmpty() || system_env_name.isEmpty() || table_name.isEmpty())
			return;
		try {
			connection = ADSConnectionPool
					.getConnection();
			preparedStatement = SqlQueryLoader
					.prepareStatement(
							connection,
							"com.ads.mm.etl.xml.mapping.mmmapping.tablecolumnmetadata.hetero");
			// Each parameter is bound as the List.toString text, for example "[SALES.ORDERS,
			// CUSTOMERS]", not as separate values. The three lists are bound independently, not as
			// system, environment and table tuples.
			preparedStatement.setString(1, table_name.toString());
			preparedStatement.setString(2, system_env_name.toString());
			preparedStatement.setString(3, system_name.toString());
			rsMetadata = preparedStatement.executeQuery();
			
			while (rsMetadata.next())
			{
				MMDBColumn metaColumn = null;
				String sysName = rsMetadata.getString("SYSTEM_NAME");
				String sysEnvName = rsMetadata.getString("SYSTEM_ENV_NAME");
				String tableName = rsMetadata.getString("TABLE_NAME");
				String strColName = rsMetadata.getString("COLUMN_NAME");
				String dataType = rsMetadata.getString("COL_DATATYPE");				
				// Data types are stored in lower case, both when creating a column and when
				// filling a blank one.
				dataType = dataType != null ? dataType.toLowerCase() : null;
				String defaultVal 	 = rsMetadata.getString("COL_DB_DEFAULT_VALUE");
				String definitionCmnt= rsMetadata.getString("COLUMN_COMMENTS");
				String idenFlag = rsMetadata.getString("COL_IDENTITY_FLAG");
				String length = rsMetadata.getString("COL_LENGTH");
				String maxValue = rsMetadata.getString("MAX_VALUE");
				String minValue = rsMetadata.getString("MIN_VALUE");
				String naturalFlag = rsMetadata.getString("NATURAL_KEY_FLAG");
				String nullableFlag = rsMetadata.getString("COL_NULLABLE_FLAG");
				String percNullValue = rsMetadata.getString("PERCENT_NULL_VALUE");
				String precision = rsMetadata.getString("COL_PRECISION");
				String scale = rsMetadata.getString("COL_SCALE");
				String isPrimaryKey = rsMetadata.getString("PRIMARY_KEY_FLAG");
				String isForeignKey = rsMetadata.getString("FOREIGN_KEY_FLAG");
				String ftableName = rsMetadata.getString("FK_TABLE_NAME");
				String fcolName = rsMetadata.getString("FK_COLUMN_NAME");
				String tableClass = rsMetadata.getString("TABLE_CLASS");
				String colClass = rsMetadata.getString("COLUMN_CLASS");
				String sBusinessKeyFlag = rsMetadata.getString("BUSINESS_KEY_FLAG");
				String tableAlias = rsMetadata.getString("TABLE_ALIAS");
				String logicalColumnName = rsMetadata.getString("LOGICAL_COLUMN_NAME");
				String columnAlias = rsMetadata.getString("COLUMN_ALIAS");
				String busColumnType = rsMetadata.getString("TYPE");
				String columnComments = rsMetadata.getString("COLUMN_COMMENTS");
				String sdiFlagString = rsMetadata.getString("SDI_FLAG");
				String sdiDescription = rsMetadata.getString("SDI_DESCRIPTION");
				String xPath = rsMetadata.getString("XPATH");
				// With the length-as-precision setting on, the row's length replaces its
				// precision, so a created column receives the length as its precision.
				precision = (_mappingUtil.isTreatLengthAsPrecision() ? length : precision);

				// The row's XPATH is passed as both the table and the column path; the system,
				// environment, table and column names come from the row as returned.
				metaColumn = findColumnInPool(sysName, sysEnvName, tableName, strColName, xPath, xPath);
				if (metaColumn == null) {
					// These 32 arguments select the overload whose last two parameters are the
					// business table entity type and the environment entity type, so the row's
					// table name and TYPE value land there. That overload also uses the table name
					// as entity UID and "TABLE" as table type.
					if(addUnusedColumns) {
						MMDBColumn addcolumn = createColumnInPool(sysName, sysEnvName, tableName, strColName,
							dataType, defaultVal, definitionCmnt, idenFlag, length, maxValue, minValue, naturalFlag,
							nullableFlag, percNullValue, precision, scale, isPrimaryKey, isForeignKey, ftableName,
							fcolName, tableClass, colClass, sBusinessKeyFlag, tableAlias, logicalColumnName, columnAlias, columnComments,
							sdiFlagString, sdiDescription, xPath, tableName, busColumnType);
						// For source and target maps, the new column is added to a transformation
						// built on a fresh MMMapping with blank rule, pseudo code and lookup
						// fields; this method keeps no reference to it. Support maps add the
						// column only.
						if(mapType == Type.SOURCE_MAP || mapType == Type.TARGET_MAP) {
						MMMappingTransformation mapTrans = new MMMappingTransformation(
								new MMMapping(_mappingUtil));
						mapTrans.setBussinessRule("");
						mapTrans.setPseudoCode("");
						mapTrans.setLookupOn("");
						mapTrans.setLookupColumn("");
						mapTrans.setTransLookupCondition("");
						switch(mapType) {
						case SOURCE_MAP :
								mapTrans.addSourceColumn(addcolumn);
								break;
						case TARGET_MAP :
								mapTrans.addTargetColumn(addcolumn);
								break;
						}						
						}						
					}
					// A row for a column not already in the map never reaches the fill steps
					// below, whether or not a column was created for it.
					continue;
				}
				// Fill-if-blank: each attribute that is null or only whitespace takes the row's
				// value, and attributes that already have text are kept.
				if(!fillMetadata)
					continue;
				if (metaColumn.getDataType() == null
						|| "".equals(metaColumn.getDataType().trim())) {
					metaColumn.setDataType(dataType);
				}
				if (metaColumn.getDefaultValue() == null
						|| "".equals(metaColumn.getDefaultValue().trim())) {
					metaColumn.setDefaultValue(defaultVal);
				}
				if (metaColumn.getDefinitionComments() == null
						|| "".equals(metaColumn.getDefinitionComments().trim())) {
					metaColumn.setDefinitionComments(definitionCmnt);
				}
				if (metaColumn.getIdentityFlag() == null
						|| "".equals(metaColumn.getIdentityFlag().trim())) {
					metaColumn.setIdentityFlag(idenFlag);
				}
				if (metaColumn.getLength() == null
						|| "".equals(metaColumn.getLength().trim())) {
					metaColumn.setLength(length);
				}
				if (metaColumn.getMaxValue() == null
						|| "".equals(metaColumn.getMaxValue().trim())) {
					metaColumn.setMaxValue(maxValue);
				}
				if (metaColumn.getMinValue() == null
						|| "".equals(metaColumn.getMinValue().trim())) {
					metaColumn.setMinValue(minValue);
				}
				if (metaColumn.getNaturalKeyFlag() == null
						|| "".equals(metaColumn.getNaturalKeyFlag().trim())) {
					metaColumn.setNaturalKeyFlag(naturalFlag);
				}
				if (metaColumn.getNullableFlag() == null
						|| "".equals(metaColumn.getNullableFlag().trim())) {
					metaColumn.setNullableFlag(nullableFlag);
				}
				if (metaColumn.getPercenNullValue() == null
						|| "".equals(metaColumn.getPercenNullValue().trim())) {
					metaColumn.setPercenNullValue(percNullValue);
				}
				if (metaColumn.getPrecision() == null
						|| "".equals(metaColumn.getPrecision().trim())) 
				{
					// Precision already holds the length when this setting is on, so both branches
					// set the same value.
					if (_mappingUtil.isTreatLengthAsPrecision())
						metaColumn.setPrecision(length);
					else
						metaColumn.setPrecision(precision);
				}
				if (metaColumn.getScale() == null
						|| "".equals(metaColumn.getScale().trim())) {
					metaColumn.setScale(scale);
				}

				// Adding MetaData PK , FK, tabCol rel for Sources
				metaColumn.setPrimaryKeyFlag(isPrimaryKey);
				// Unlike the other attributes, the primary and foreign key flags are set from the
				// row on every matching row, replacing whatever the column held.
				metaColumn.setForeignKeyFlag(isForeignKey);
				if (metaColumn.getForeignKeyTable() == null
						|| "".equals(metaColumn.getForeignKeyTable().trim())) {
					metaColumn.setForeignKeyTable(ftableName);
				}
				if (metaColumn.getForeignKeyColumn() == null
						|| "".equals(metaColumn.getForeignKeyColumn().trim())) {
					metaColumn.setForeignKeyColumn(fcolName);
				}
				if (metaColumn.getColumnClass() == null
						|| "".equals(metaColumn.getColumnClass().trim())) {
					metaColumn.setColumnClass(colClass);
				}
				// The business key flag can only change from false to true here; a column already
				// flagged stays flagged.
				if(!metaColumn.isBusinessKeyFlag())
					metaColumn.setBusinessKeyFlag(ApplicationUtil.parseBoolean(sBusinessKeyFlag));
				// Fills the parent table's class only while it is blank, so the first matching row
				// with a class value sets it.
				if(metaColumn.getParentTable().getTableClass() == null || "".equals(metaColumn.getParentTable().getTableClass().trim()))
					metaColumn.getParentTable().setTableClass(tableClass);
			}
		} 
		catch (SQLException sqle) {
			// Database and other failures are only logged at debug level and not rethrown. Columns
			// created or filled before the failure stay as they are, and the finally block still
			// releases the result set, statement and connection.
			logger.debug("Exception Occured", sqle);
		} 
		catch(Exception e) {
			logger.debug("Exception Occured", e);
		}
		finally {
			ADSConnectionPool.release(rsMetadata,
					preparedStatement, connection);
		}
	}

	public MMDBTable ensureTableExists(String system, String env,
			String schemaName, String tableName) {
		// Looks the table up with no XPath.
		return ensureTableExists(system, env, schemaName, tableName, null);
	}

	/**
	 * Creates the system and environment when missing; finding or creating the table by name and
	 * XPath is left to the environment.
	 */
	public MMDBTable ensureTableExists(String system, String env,
			String schemaName, String tableName, String XPath) {
		MMDBSystem sysObj = ensureSystemExists(system);
		MMDBEnvironment envObj = sysObj.ensureEnvironmentExists(env);
		return envObj.ensureTableExists(tableName, XPath);
	}

	/**
	 * Case-insensitive find, then add; a newly added system keeps the spelling passed in.
	 */
	public MMDBSystem ensureSystemExists(String system) {
		MMDBSystem sysObj = findSystem(system);
		if (sysObj == null)
			sysObj = addSystem(system);
		return sysObj;
	}

	public MMDBColumn createColumnInPool(String strSysName, String strEnvName,
			String strTblName, String strColumnName, String strDataType,
			String defaultValue, String definitionCmnt, String idenFlag,
			String length, String maxValue, String minValue, String naturalFlag,
			String nullableFlag, String percNullValue, String precision,
			String scale, String tableClass, String colClass,
			String sBusinessKeyFlag, String tableAlias,
			String logicalColumnName, String columnAlias,
			String columnComments, String sdiFlagString,
			String sdiDescription, String XPath) {
		// Adds no primary or foreign key data, uses the table name as entity UID and "TABLE" as
		// table type, and sets no entity types.
		return createColumnInPool(strSysName, strEnvName, strTblName,
				strColumnName, strDataType, defaultValue,
				definitionCmnt, idenFlag, length, maxValue, minValue,
				naturalFlag, nullableFlag, percNullValue, precision,
				scale, null, null, null, null, tableClass,
				colClass, sBusinessKeyFlag, tableAlias,
				logicalColumnName, columnAlias, columnComments,
				sdiFlagString, sdiDescription, XPath, strTblName, "TABLE", null, null);

	}

	public MMDBColumn createColumnInPool(String strSysName, String strEnvName,
			String strTblName, String strColumnName, String strDataType,
			String defaultValue, String definitionCmnt, String idenFlag,
			String length, String maxValue, String minValue, String naturalFlag,
			String nullableFlag, String percNullValue, String precision,
			String scale, String tableClass, String colClass,
			String sBusinessKeyFlag, String tableAlias,
			String logicalColumnName, String columnAlias,
			String columnComments, String sdiFlagString,
			String sdiDescription, String XPath, String strEntityUID,
			String strTableType, String strTableEntityType, String strEnvEntityType) {
		// Passes null key data but keeps the caller's entity UID, table type and entity types.
		return createColumnInPool(strSysName, strEnvName, strTblName,
				strColumnName, strDataType, defaultValue,
				definitionCmnt, idenFlag, length, maxValue, minValue,
				naturalFlag, nullableFlag, percNullValue, precision,
				scale, null, null, null, null, tableClass,
				colClass, sBusinessKeyFlag, tableAlias,
				logicalColumnName, columnAlias, columnComments,
				sdiFlagString, sdiDescription, XPath, strEntityUID,
				strTableType, strTableEntityType, strEnvEntityType);

	}

	public MMDBColumn createColumnInPool(String strSysName, String strEnvName,
			String strTblName, String strColumnName, String strDataType,
			String defaultValue, String definitionCmnt, String idenFlag,
			String length, String maxValue, String minValue, String naturalFlag,
			String nullableFlag, String percNullValue, String precision,
			String scale, String primaryKey, String foreignKey,
			String foreignTable, String foreignColName, String tableClass,
			String colClass, String sBusinessKeyFlag, String tableAlias,
			String logicalColumnName, String columnAlias,
			String columnComments, String sdiFlagString,
			String sdiDescription, String XPath, String strBusTableEntityType,
			String strEnvEntityType) {
		// Keeps the key data but uses the table name as entity UID and "TABLE" as table type.
		return createColumnInPool(strSysName, strEnvName, strTblName,
				strColumnName, strDataType, defaultValue,
				definitionCmnt, idenFlag, length, maxValue, minValue,
				naturalFlag, nullableFlag, percNullValue, precision,
				scale, primaryKey, foreignKey, foreignTable, foreignColName,
				tableClass, colClass, sBusinessKeyFlag, tableAlias,
				logicalColumnName, columnAlias, columnComments,
				sdiFlagString, sdiDescription, XPath, strTblName, "TABLE",
				strBusTableEntityType, strEnvEntityType);
	}
	
	public MMDBColumn createColumnInPool(String strSysName, String strEnvName,
			String strTblName, String strColumnName, String strDataType,
			String defaultValue, String definitionCmnt, String idenFlag,
			String length, String maxValue, String minValue, String naturalFlag,
			String nullableFlag, String percNullValue, String precision,
			String scale, String primaryKey, String foreignKey,
			String foreignTable, String foreignColName, String tableClass,
			String colClass, String sBusinessKeyFlag, String tableAlias,
			String logicalColumnName, String columnAlias,
			String columnComments, String sdiFlagString,
			String sdiDescription, String XPath, String strEntityUID,
			String strTableType, String strBusTableEntityType, String strEnvEntityType) {
		// Missing levels are created on the way down; the environment entity type is set only on a
		// newly created environment.
		MMDBSystem sysObj = findSystem(strSysName);
		if (sysObj == null)
			sysObj = addSystem(strSysName);

		MMDBEnvironment envObj = sysObj.findEnvironment(strEnvName);
		if (envObj == null) {
			envObj = sysObj.addEnvironment(strEnvName);
			envObj.setEnvBusinessEntityType(strEnvEntityType);
		}
		
		String declarationPath = XPath;
		
		// Derive the table's declaration path from the column XPath
		if(!ApplicationUtil.isNullOrEmpty(XPath)) {
			int cpos = -1;
			String strAttriPattern = strColumnName;
			if((cpos = declarationPath.lastIndexOf(strAttriPattern)) != -1) {
				declarationPath = declarationPath.substring(0, cpos);
				declarationPath = declarationPath.substring(1);
				if("@".equalsIgnoreCase(declarationPath.substring(declarationPath.length() - 1)))
					declarationPath = declarationPath.substring(0, declarationPath.length() - 2);
				else
					declarationPath = declarationPath.substring(0, declarationPath.length() - 1);
			}
			// Dots become slashes, so a dotted path and a slashed path name the same table.
			declarationPath = declarationPath.replace('.', '/');
		}
		
		// With no XPath, or one that trimmed to nothing, the path is built from the table name:
		// "SALES.ORDERS" gives "/SALES/ORDERS". Unlike the XPath-derived form, this one keeps a
		// leading slash.
		if(ApplicationUtil.isNullOrEmpty(declarationPath)) {
			declarationPath = "/" + strTblName.trim();
			declarationPath = declarationPath.replace('.', '/');
		}
		
		// A table is looked up first by entity UID and path, then by name and path. A name match
		// is rejected when the caller gave a non-empty UID that differs from the table's, so
		// different entities sharing a name get separate tables.
		MMDBTable tableObj = envObj.findTableByEntityUID(strEntityUID, declarationPath);
		if (tableObj == null) {
			tableObj = envObj.findTable(strTblName, declarationPath);
			if (tableObj != null
					&& StringUtils.isNotEmpty(strEntityUID)
					&& !strEntityUID.equals(tableObj.getEntityUid())) {
				tableObj = null;
			}
		}
		// Table-level attributes are set only on a newly added table; an existing table keeps its
		// values.
		if (tableObj == null) {
			tableObj = envObj.addTable(strTblName);
			tableObj.setEntityUid(strEntityUID);
			tableObj.setTableType(strTableType);			
			tableObj.setTableClass(tableClass);
			tableObj.setTableAlias(tableAlias);
			tableObj.setDeclarationPath(declarationPath);
			tableObj.setBusTableEntityType(strBusTableEntityType);
		}

		// An existing column is returned unchanged and the attribute arguments are ignored;
		// fillAlongAdjustingMetadata is where blank attributes of existing columns are filled.
		MMDBColumn columnObj = tableObj.findColumn(strColumnName, XPath);
		if (columnObj == null) {
			columnObj = tableObj.addColumn(strColumnName);
			columnObj.setDataType(strDataType);
			columnObj.setDefaultValue(defaultValue);
			columnObj.setDefinitionComments(definitionCmnt);
			columnObj.setIdentityFlag(idenFlag);
			columnObj.setLength(length);
			columnObj.setMaxValue(maxValue);
			columnObj.setMinValue(minValue);
			columnObj.setNaturalKeyFlag(naturalFlag);
			columnObj.setNullableFlag(nullableFlag);
			columnObj.setPercenNullValue(percNullValue);
			columnObj.setPrecision(precision);
			columnObj.setScale(scale);
			columnObj.setPrimaryKeyFlag(primaryKey);
			columnObj.setForeignKeyFlag(foreignKey);
			columnObj.setForeignKeyTable(foreignTable);
			columnObj.setForeignKeyColumn(foreignColName);
			columnObj.setColumnClass(colClass);
			columnObj.setBusinessKeyFlag(ApplicationUtil
					.parseBoolean(sBusinessKeyFlag));
			columnObj.setLogicalColumnName(logicalColumnName);
			columnObj.setColumnAlias(columnAlias);
			columnObj.setColumnComments(columnComments);
			boolean sdiFlag = ApplicationUtil.parseBoolean(sdiFlagString);
			columnObj.setSDIFlag(sdiFlag);
			columnObj.setSDIDescription(sdiDescription);
			columnObj.setXPath(XPath);
		}
		return columnObj;
	}

	public MMDBColumn findColumnInPool(String sSystem, String sEnv,
			String sTable, String sColumn) {
		// Looks the table and column up with no XPath.
		return findColumnInPool(sSystem, sEnv, sTable, sColumn, null, null);
	}

	/**
	 * Read-only: returns null at the first level that is missing and never creates anything.
	 */
	public MMDBColumn findColumnInPool(String sSystem, String sEnv,
			String sTable, String sColumn, String tblXPath, String colXPath) {
		MMDBSystem sysObj = findSystem(sSystem);
		if (sysObj == null)
			return null;

		MMDBEnvironment envObj = sysObj.findEnvironment(sEnv);
		if (envObj == null)
			return null;

		MMDBTable tableObj = envObj.findTable(sTable, tblXPath);
		if (tableObj == null)
			return null;
		
		return tableObj.findColumn(sColumn, colXPath);
	}

	/**
	 * For every table, finds each mapping that any of its columns belongs to and makes sure that
	 * mapping's chosen system map holds the same system, environment and table.
	 */
	public void associateMappings(Type mapType) {
		for (MMDBSystem system : this.values()) {
			for (MMDBEnvironment environment : system.getEnvironmentMap()
					.values()) {
				for (MMDBTable table : environment.getTableMap().values()) {
					// Gathers the distinct mapping names from all columns of the table in
					// first-seen order, so each mapping is handled once per table.
					Set<String> columnMapSet = new LinkedHashSet<String>();
					for (MMDBColumn column : table.getColumnMap().values()) {
						columnMapSet.addAll(column.getTransformationsMap()
								.keySet());
					}
					for (String mapName : columnMapSet.toArray(new String[0])) {
						// Names with no mapping registered in the shared helper are skipped.
						MMMapping mObj = _mappingUtil.getMapping(mapName);
						if (mObj == null)
							continue;
						MMDBSystem sysObj = null;
						MMDBEnvironment envObj = null;
						MMDBTable tableObj = null;
						MMSystemMap systemMap = null;
						
						switch (mapType) {
						case SOURCE_MAP:
							systemMap = mObj.getSourceSystems();
							break;
						case TARGET_MAP:
							systemMap = mObj.getTargetSystems();
							break;
						case SUPPORT_MAP:
							systemMap = mObj.getSupportSystems();
							break;
						}
						// A missing system is added to the mapping's map under its own new id, and
						// copyProperties is called on the local system with it. If the mapping's
						// map is null, sysObj stays null and the check below throws.
						if (systemMap != null && (sysObj = systemMap.findSystem(system.getSystemName())) == null) { 
							sysObj = systemMap.addSystem(system.getSystemName());
							system.copyProperties(sysObj);
						}
						if (sysObj == null)
							throw new RuntimeException("system Object Not Found");
						
						// A missing environment is added the same way, and copyProperties is
						// called on the local environment with it.
						if ((envObj = sysObj.findEnvironment(environment.getEnvironmentName())) == null) {
							envObj = sysObj.addEnvironment(environment.getEnvironmentName());
							environment.copyProperties(envObj);
						}
						if (envObj == null)
							throw new RuntimeException("Object Not Found");
						
						// Applies the same lookup as createColumnInPool: by entity UID and
						// declaration path, then by name and path, rejecting a name match whose
						// non-empty UID differs. When nothing matches, the table object from this
						// map is passed to addTable.
						if ((tableObj = envObj.findTableByEntityUID(table.getEntityUid(), table.getDeclarationPath())) == null 
								&& (tableObj = envObj.findTable(table.getTableName(),table.getDeclarationPath())) != null
								&& StringUtils.isNotEmpty(table.getEntityUid())
								&& !table.getEntityUid().equals(tableObj.getEntityUid())) {
							tableObj = null;
						}
						if (tableObj == null)
							envObj.addTable(table);
					}
				}
			}
		}
	}
}
