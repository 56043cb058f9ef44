package com.ads.mm.etl.xml.mapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * MMMapping is Root object of Mapping. It connects the mapping info, the systems and the transformations.
 * 
 */
public class MMMapping extends MMUUID {

  /** The logger. */
  private static final Logger logger = LogManager.getLogger(MMMapping.class.getName());

  /** The mapping info. */
  private MMMappingInfo mappingInfo;

  /** The source systems. */
  private MMSystemMap sourceSystems;

  /** The target systems. */
  private MMSystemMap targetSystems;

  /** The support systems. */
  private MMSystemMap supportSystems;

  /** The mapping util. */
  private MMMappingUtil mappingUtil;

  /** The transformations. */
  private MMMappingTransformationMap transformations;

  /** The preserved ids. */
  private HashMap<Integer, Integer> preservedIds = new HashMap<Integer, Integer>();

  /** The clubbed. */
  private boolean clubbed = false;

  /** The clubbed source systems. */
  private MMSystemMap clubbedSourceSystems = null;

  /** The saved source systems. */
  private MMSystemMap savedSourceSystems = null;

  /** The original names of the source columns renamed while clubbed. */
  private IdentityHashMap<MMDBColumn, String> savedColumnNames = new IdentityHashMap<MMDBColumn, String>();

  /** The use sql extract query. */
  private boolean useSQLExtractQuery = false;

  /** The user data. */
  private Object userData;
  
  /** The key values. */
  private HashMap<String, String> keyValues  = new HashMap<>();

  
  /**
   * MMMapping class's constructor.
   *
   * @param mmmUtil the mapping util
   */
  public MMMapping(MMMappingUtil mmmUtil) {
    // The mapping info and the transformation map both get a back-reference to this mapping, and
    // all three system maps share the same util. These per-mapping maps are separate from the ones
    // held by mappingUtil, which are what clubbing and the pool lookups read and replace.
    super(mmmUtil);
    mappingUtil = mmmUtil;
    mappingInfo = new MMMappingInfo(this);
    transformations = new MMMappingTransformationMap(this);
    sourceSystems = new MMSystemMap(mappingUtil);
    targetSystems = new MMSystemMap(mappingUtil);
    supportSystems = new MMSystemMap(mappingUtil);

  }

  /**
   * convert this object as a string representation.
   *
   * @return the string
   */
  @Override
  public String toString() {
    StringBuilder sbu = new StringBuilder();
    // Any exception while building the text is logged by message only, so the string returned may
    // stop partway through the sections.
    try {
      sbu.append('\n');
      this.getMappingInfo().toString(sbu);

      sbu.append("Source Systems").append(": ").append(this.getSourceSystems()).append('\n');

      sbu.append("Target Systems").append(": ").append(this.getTargetSystems()).append('\n');

      sbu.append("Transformations").append(": ").append(this.getTransformations()).append('\n');

    } catch (Exception err) {
      logger.warn(err.getMessage());
    }

    return sbu.toString();
  }

  /**
   * Gets the mappind id.
   *
   * @return the mappind id
   */
  public String getMappindId() {
    // Same value as getMappingId. Concatenating with "" turns the int into decimal text, so an
    // unset id gives "-1".
    return "" + getMappingInfo().getMappingId();
  }

  /**
   * Gets the mapping id.
   *
   * @return the mapping id
   */
  public String getMappingId() {
    return "" + getMappingInfo().getMappingId();
  }

  /**
   * Gets the mapping info.
   *
   * @return the mapping info
   */
  public com.ads.mm.etl.xml.mapping.MMMappingInfo getMappingInfo() {
    return mappingInfo;
  }

  /**
   * Sets the mapping info.
   *
   * @param mappingInfo the new mapping info
   */
  public void setMappingInfo(com.ads.mm.etl.xml.mapping.MMMappingInfo mappingInfo) {
    this.mappingInfo = mappingInfo;
  }

  /**
   * Gets the source systems.
   *
   * @return the source systems
   */
  public com.ads.mm.etl.xml.mapping.MMSystemMap getSourceSystems() {
    return sourceSystems;
  }

  /**
   * Gets the target systems.
   *
   * @return the target systems
   */
  public com.ads.mm.etl.xml.mapping.MMSystemMap getTargetSystems() {
    return targetSystems;
  }

  /**
   * Gets the transformations.
   *
   * @return the transformations
   */
  public com.ads.mm.etl.xml.mapping.MMMappingTransformationMap getTransformations() {
    return transformations;
  }

  /**
   * Sets the transformations.
   *
   * @param transformations the new transformations
   */
  public void setTransformations(com.ads.mm.etl.xml.mapping.MMMappingTransformationMap transformations) {
    this.transformations = transformations;
  }

  /**
   * Gets the mapping util.
   *
   * @return the mapping util
   */
  public MMMappingUtil getMappingUtil() {
    return mappingUtil;
  }

  /**
   * Sets the mapping util.
   *
   * @param mappingUtil the new mapping util
   */
  public void setMappingUtil(MMMappingUtil mappingUtil) {
    this.mappingUtil = mappingUtil;
  }

  /**
   * Gets the preserved id.
   *
   * @param id the id
   * @return the preserved id
   */
  public int getPreservedId(int id) {
    // Memoizes per id. The first call for an id draws a new number from the util's unique counter,
    // and every later call for that id returns the same number. Ids never seen before always
    // consume a counter value.
    Integer existingId = null;
    if ((existingId = preservedIds.get(id)) == null) {
      int newId = getMappingUtil().incrementUniqueCount();
      preservedIds.put(id, newId);
      existingId = newId;
    }

    return existingId;
  }

  /**
   * Fill orphan transformations.
   */
  public void fillOrphanTransformations() {
    // The holder is the first non-null table found in a non-null source environment whose trimmed
    // name is not empty. That environment name must be non-null, or trim() throws. If no such
    // table exists, the method returns without touching any transformation.
    MMDBTable orphanTable = null;
    outer: for (MMDBSystem sysObj : getSourceSystems().values()) {
      if (sysObj != null) {
        inner: for (MMDBEnvironment envObj : sysObj.getEnvironmentMap().values()) {
          if (envObj != null && envObj.getEnvironmentName().trim().length() != 0) {
            for (MMDBTable tabObj : envObj.getTableMap().values()) {
              if (tabObj != null) {
                orphanTable = tabObj;
                break outer;
              }
            }
            // An environment with no non-null table falls through to the next environment of the
            // same system.
            continue inner;
          }
        }
      }
    }

    if (orphanTable == null) {
      return;
    }

    // Only one-sided transformations are changed. A transformation with valid outputs and no valid
    // inputs gets a copy of its first output column. One with valid inputs and no valid outputs
    // gets a copy of its first input column. Transformations with both sides or neither side are
    // left alone.
    for (MMMappingTransformation tObj : this.transformations) {
      if (MMDBColumn.findFirstValidColumn(tObj.getInputColumns()) == null
          && MMDBColumn.findFirstValidColumn(tObj.getOutputColumns()) != null) {
        // The copy is taken from index 0, which need not be the column that findFirstValidColumn
        // accepted.
        MMDBColumn srcColObj = tObj.getOutputColumns().get(0);
        MMDBColumn orphanColObj = null;
        try {
          // A failed clone skips only this transformation; the loop carries on with the next one.
          orphanColObj = (MMDBColumn) srcColObj.clone();
        } catch (Exception err) {
          logger.warn("Couldnot morph Target Column in Orphan Transformation");
          continue;
        }
        orphanColObj.setOrphanFlag(true);
        MMDBTable holderTable = null;
        if (holderTable == null) {
          holderTable = orphanTable;
        }
        holderTable.addOrphanColumn(orphanColObj);

        // Only the output-side branch marks the holder table and its environment as
        // column-derived. The input-side branch below does not set these flags.
        holderTable.setColumnDerived(true);
        holderTable.getParentEnvironment().setColumnDerived(true);
        orphanColObj.setParentTable(holderTable);

        tObj.setOrphanColumn(orphanColObj);

      } else if (MMDBColumn.findFirstValidColumn(tObj.getInputColumns()) != null
          && MMDBColumn.findFirstValidColumn(tObj.getOutputColumns()) == null) {
        MMDBColumn srcColObj = tObj.getInputColumns().get(0);
        MMDBColumn orphanColObj = null;
        try {
          orphanColObj = (MMDBColumn) srcColObj.clone();
        } catch (Exception err) {
          logger.warn("Couldnot morph Source Column in Orphan Transformation");
          continue;
        }
        orphanColObj.setOrphanFlag(true);
        MMDBTable holderTable = null;
        if (holderTable == null) {
          holderTable = orphanTable;
        }
        holderTable.addOrphanColumn(orphanColObj);

        orphanColObj.setParentTable(holderTable);

        tObj.setOrphanColumn(orphanColObj);
      }
    }
  }

  /**
   * Club source systems.
   *
   * @param state the requested clubbed state
   */
  public void clubSourceSystems(boolean state) {
    // Merges every source column into a single table under one system and environment, copied from
    // the first named table. It acts only on a change of state. A repeat call with the same state
    // does nothing apart from reassigning the flag.
    if (!clubbed && state) {
      // Club the Source Systems

      if (clubbedSourceSystems != null) {
        // A prebuilt clubbed map, when present, is installed as is, and savedSourceSystems is not
        // updated in this branch.
        mappingUtil.setSourceSystems(clubbedSourceSystems);
      } else {
        // With one table or fewer, nothing is merged, but the current map is still saved so that
        // de-clubbing can restore it.
        if (mappingUtil.getSourceSystems().getTablesCount() > 1) {
          MMSystemMap newMap = new MMSystemMap(mappingUtil);
          MMDBTable aTable = findFirstNamedTable();
          if (aTable != null) {
            newMap = new MMSystemMap(mappingUtil);
            MMDBSystem newSys = new MMDBSystem(mappingUtil, aTable.getParentEnvironment().getParentSystem().getSystemName());
            MMDBEnvironment newEnv;

            // The new environment copies the connection and DBMS settings of the first named
            // table's environment, so the merged table reads as living there.
            MMDBEnvironment mmdbEnvironment = aTable.getParentEnvironment();

            newEnv = newSys.addEnvironment(mmdbEnvironment.getEnvironmentName());
            newEnv.setEnvironmentName(mmdbEnvironment.getEnvironmentName());
            newEnv.setHostAddress(mmdbEnvironment.getHostAddress());
            newEnv.setHostPort(mmdbEnvironment.getHostPort());
            newEnv.setDBMSName(mmdbEnvironment.getDBMSName());
            newEnv.setDBMSType(mmdbEnvironment.getDBMSType());
            newEnv.setDBMSSchema(mmdbEnvironment.getDBMSSchema());
            newEnv.setDbUserName(mmdbEnvironment.getDbUserName());
            newEnv.setDbPassword(mmdbEnvironment.getDbPassword());
            newEnv.setDbURL(mmdbEnvironment.getDbURL());
            newEnv.setDbDriver(mmdbEnvironment.getDbDriver());
            newEnv.setParentSystem(mmdbEnvironment.getParentSystem());

            MMDBTable newTab = newEnv.addTable(aTable.getTableName());

            newEnv.setParentSystem(newSys);
            newMap.addSystem(newSys);

            MMDBTable primaryTable = newTab;

            MMDBSystem sysObj2 = null;
            MMDBEnvironment envObj2 = null;
            MMDBTable tabObj2 = null;
            MMDBColumn colObj2 = null;

            boolean colFlag = false;
            MMMapping mmObj = this;

            MMSystemMap masterSystemMap = mmObj.getMappingUtil().getSourceSystems();

            for (MMDBSystem tempSystemObj : masterSystemMap.values()) {
              sysObj2 = tempSystemObj;
              if (sysObj2 != null) {
                for (MMDBEnvironment tempEnvironmentObj : sysObj2.getEnvironmentMap().values()) {
                  envObj2 = tempEnvironmentObj;
                  if (envObj2 != null) {
                    for (MMDBTable tempTableObj : envObj2.getTableMap().values()) {
                      tabObj2 = tempTableObj;
                      if (tabObj2 != null) {
                        // The original column objects, not copies, are added to the merged table
                        // and re-parented to it.
                        for (MMDBColumn aColumn : tabObj2.getColumnMap().values()) {
                          colObj2 = aColumn;
                          if (colObj2 != null) {
                            primaryTable.addColumn(colObj2);
                            colObj2.setParentTable(primaryTable);
                          }
                        }
                        // The merged table counts as derived if any source table was derived.
                        colFlag = tabObj2.isColumnDerived() || colFlag;
                      }
                    }
                  }
                }
              }
            }

            primaryTable.setColumnDerived(colFlag);
            primaryTable.getParentEnvironment().setColumnDerived(colFlag);
            primaryTable.setLookupUsed(mmObj.transformations.isLookupUsed());
            // Advances the util's unique counter by the preserve count once per merge.
            this.mappingUtil.incrementUniqueCount(MMMappingUtil.getPreserveCount());
          }

          // The pre-merge map is saved before it is replaced, because de-clubbing restores exactly
          // this object.
          savedSourceSystems = mappingUtil.getSourceSystems();
          mappingUtil.setSourceSystems(newMap);
        } else {
          savedSourceSystems = mappingUtil.getSourceSystems();
        }
      }

    } else if (clubbed && !state) {
      // De-club the Source Systems: restore the saved ones
      mappingUtil.setSourceSystems(savedSourceSystems);
      restoreSavedColumns();
    }

    // The flag records the requested state even when no map was swapped.
    clubbed = state;
  }

  /**
   * Restore the names and parent tables of the saved source columns.
   */
  private void restoreSavedColumns() {
    for (Map.Entry<MMDBColumn, String> entry : savedColumnNames.entrySet()) {
      entry.getKey().setColumnName(entry.getValue());
    }
    savedColumnNames.clear();
    if (savedSourceSystems == null) {
      return;
    }
    for (MMDBSystem sysObj : savedSourceSystems.values()) {
      if (sysObj != null) {
        for (MMDBEnvironment envObj : sysObj.getEnvironmentMap().values()) {
          if (envObj != null) {
            for (MMDBTable tabObj : envObj.getTableMap().values()) {
              if (tabObj != null) {
                for (MMDBColumn aColumn : tabObj.getColumnMap().values()) {
                  if (aColumn != null) {
                    aColumn.setParentTable(tabObj);
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Find first named table.
   *
   * @return the MMDB table
   */
  private MMDBTable findFirstNamedTable() {
    // Skips null systems, environments and tables, and tables whose name is null or only
    // whitespace. Returns null when no table qualifies.
    for (MMDBSystem sysObj : mappingUtil.getSourceSystems().values()) {
      if (sysObj != null) {
        for (MMDBEnvironment envObj : sysObj.getEnvironmentMap().values()) {
          if (envObj != null) {
            for (MMDBTable tabObj : envObj.getTableMap().values()) {
              if (tabObj != null && tabObj.getTableName() != null && !"".equals(tabObj.getTableName().trim())) {

                return tabObj;
              }
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Club source systems for data stage.
   *
   * @param state the requested clubbed state
   */
  public void clubSourceSystemsForDataStage(boolean state) {
    // Same flow as clubSourceSystems, except that each column name is first qualified against the
    // names already merged, and columns left with an empty name are not added.
    if (!clubbed && state) {
      // Club the Source Systems

      if (clubbedSourceSystems != null) {
        mappingUtil.setSourceSystems(clubbedSourceSystems);
      } else {
        if (mappingUtil.getSourceSystems().getTablesCount() > 1) {
          MMSystemMap newMap = new MMSystemMap(mappingUtil);
          MMDBTable aTable = findFirstNamedTable();
          if (aTable != null) {
            newMap = new MMSystemMap(mappingUtil);
            MMDBSystem newSys = new MMDBSystem(mappingUtil, aTable.getParentEnvironment().getParentSystem().getSystemName());
            MMDBEnvironment newEnv;

            MMDBEnvironment mmdbEnvironment = aTable.getParentEnvironment();

            newEnv = newSys.addEnvironment(mmdbEnvironment.getEnvironmentName());
            newEnv.setEnvironmentName(mmdbEnvironment.getEnvironmentName());
            newEnv.setHostAddress(mmdbEnvironment.getHostAddress());
            newEnv.setHostPort(mmdbEnvironment.getHostPort());
            newEnv.setDBMSName(mmdbEnvironment.getDBMSName());
            newEnv.setDBMSType(mmdbEnvironment.getDBMSType());
            newEnv.setDBMSSchema(mmdbEnvironment.getDBMSSchema());
            newEnv.setDbUserName(mmdbEnvironment.getDbUserName());
            newEnv.setDbPassword(mmdbEnvironment.getDbPassword());
            newEnv.setDbURL(mmdbEnvironment.getDbURL());
            newEnv.setDbDriver(mmdbEnvironment.getDbDriver());
            newEnv.setParentSystem(mmdbEnvironment.getParentSystem());

            MMDBTable newTab = newEnv.addTable(aTable.getTableName());

            newEnv.setParentSystem(newSys);
            newMap.addSystem(newSys);

            MMDBTable primaryTable = newTab;

            MMDBSystem sysObj2 = null;
            MMDBEnvironment envObj2 = null;
            MMDBTable tabObj2 = null;
            MMDBColumn colObj2 = null;

            boolean colFlag = false;
            MMMapping mmObj = this;

            MMSystemMap masterSystemMap = mmObj.getMappingUtil().getSourceSystems();

            // Holds a [column, table] pair for every column processed in this merge, across all
            // tables. A name's qualification therefore depends on the order in which the maps are
            // iterated.
            List<String[]> myCols = new ArrayList<String[]>();

            for (MMDBSystem tempSystemObj : masterSystemMap.values()) {
              sysObj2 = tempSystemObj;
              if (sysObj2 != null) {
                for (MMDBEnvironment tempEnvironmentObj : sysObj2.getEnvironmentMap().values()) {
                  envObj2 = tempEnvironmentObj;
                  if (envObj2 != null) {
                    for (MMDBTable tempTableObj : envObj2.getTableMap().values()) {
                      tabObj2 = tempTableObj;
                      if (tabObj2 != null) {
                        for (MMDBColumn aColumn : tabObj2.getColumnMap().values()) {
                          colObj2 = aColumn;
                          if (colObj2 != null) {
                            // decide the full name
                            savedColumnNames.put(colObj2, colObj2.getColumnName());
                            colObj2 = qualifyColumnName(myCols, colObj2);
                            // A null or empty name leaves the column out of the merged table, and
                            // its parent stays unchanged.
                            if (colObj2.getColumnName() == null || ("").equals(colObj2.getColumnName())) {
                              // Cannot be added
                              continue;
                            }

                            primaryTable.addColumn(colObj2);
                            colObj2.setParentTable(primaryTable);
                          }
                        }
                        colFlag = tabObj2.isColumnDerived() || colFlag;
                      }
                    }
                  }
                }
              }
            }

            primaryTable.setColumnDerived(colFlag);
            primaryTable.getParentEnvironment().setColumnDerived(colFlag);
            primaryTable.setLookupUsed(mmObj.transformations.isLookupUsed());
            this.mappingUtil.incrementUniqueCount(MMMappingUtil.getPreserveCount());
          }

          savedSourceSystems = mappingUtil.getSourceSystems();
          mappingUtil.setSourceSystems(newMap);
        } else {
          savedSourceSystems = mappingUtil.getSourceSystems();
        }
      }

    } else if (clubbed && !state) {
      // De-club the Source Systems: restore the saved ones
      mappingUtil.setSourceSystems(savedSourceSystems);
      restoreSavedColumns();
    }

    clubbed = state;
  }

  /**
   * Checks if is use sql extract query.
   *
   * @return true, if is use sql extract query
   */
  public boolean isUseSQLExtractQuery() {
    return useSQLExtractQuery;
  }

  /**
   * Sets the use sql extract query.
   *
   * @param useSQLExtractQuery the new use sql extract query
   */
  public void setUseSQLExtractQuery(boolean useSQLExtractQuery) {
    this.useSQLExtractQuery = useSQLExtractQuery;
  }

  /**
   * Qualify column name.
   *
   * @param myCols the column and table names seen so far
   * @param aColumn the column
   * @return the MMDB column
   */
  private static MMDBColumn qualifyColumnName(List<String[]> myCols, MMDBColumn aColumn) {

    // Builds a unique name by prefixing the table name when the same column name was already seen
    // in another table. For example, "ID" from table A becomes "ID", and a later "ID" from table B
    // becomes "B.ID". Matching ignores case.
    String myName = "";
    String[] colArr = new String[2];
    int colFlag = 0;
    // Requires a non-null column name and a parent table with a non-null name. Both names are
    // trimmed, and the result is written back trimmed.
    String colName = aColumn.getColumnName().trim();
    String tabName = aColumn.getParentTable().getTableName().trim();

    if (myCols.size() > 0) {
      // let us examine the name

      for (String[] strings : myCols) {
        // If the first matching entry is the same column in the same table, the loop stops there.
        // If nothing set a name before that point, the name stays "" and the caller drops the
        // column.
        if (strings[0].equalsIgnoreCase(colName) && !("").equals(colName)) {
          // Check the table
          if (strings[1].equalsIgnoreCase(tabName)) {
            // if duplicate, break and exit
            break;
          } else {
            if (colFlag <= 1) {
              myName = tabName + "." + colName;
              colFlag = 1;

            }
          }
        } else {
          if (colFlag == 0 && StringUtils.isNotBlank(colName)) {
            myName = colName;
            colFlag = 0;
          }

        }
      }

      colArr[0] = colName;
      colArr[1] = tabName;

    } else {
      // First column: keep its plain name
      colArr[0] = colName;
      colArr[1] = tabName;
      myName = colName;
    }

    // The pair is recorded on every call, including repeats, so later columns are compared against
    // all earlier ones.
    myCols.add(colArr);
    aColumn.setColumnName(myName);
    return aColumn;
  }

  /**
   * Gets the user data.
   *
   * @return the user data
   */
  public Object getUserData() {
    return userData;
  }

  /**
   * Sets the user data.
   *
   * @param userData the new user data
   */
  public void setUserData(Object userData) {
    this.userData = userData;
  }

  /**
   * Gets the support systems.
   *
   * @return the support systems
   */
  public MMSystemMap getSupportSystems() {
    return supportSystems;
  }

  /**
   * Find column in pool.
   *
   * @param systemName the system name
   * @param envName the env name
   * @param tableName the table name
   * @param columnName the column name
   * @return the MMDB column
   */
  public MMDBColumn findColumnInPool(String systemName, String envName, String tableName, String columnName) {
    return findColumnInPool(systemName, envName, tableName, columnName, null, null);
  }

  /**
   * Find column in pool.
   *
   * @param systemName the system name
   * @param envName the env name
   * @param tableName the table name
   * @param columnName the column name
   * @param tableXPath the table X path
   * @param columnXPath the column X path
   * @return the MMDB column
   */
  public MMDBColumn findColumnInPool(String systemName, String envName, String tableName, String columnName, String tableXPath, String columnXPath) {
    // Searches source, then target, then support. The first non-null result wins, and null means
    // none of the three maps had the column.
    MMDBColumn foundColumn = null;
    if ((foundColumn = findColumnInPool(MMSystemMap.Type.SOURCE_MAP, systemName, envName, tableName, columnName, tableXPath, columnXPath)) == null) {
      if ((foundColumn = findColumnInPool(MMSystemMap.Type.TARGET_MAP, systemName, envName, tableName, columnName, tableXPath, columnXPath)) == null) {
        foundColumn = findColumnInPool(MMSystemMap.Type.SUPPORT_MAP, systemName, envName, tableName, columnName, tableXPath, columnXPath);
      }
    }

    return foundColumn;
  }

  /**
   * Find column in pool.
   *
   * @param mapType the map type
   * @param systemName the system name
   * @param envName the env name
   * @param tableName the table name
   * @param columnName the column name
   * @return the MMDB column
   */
  public MMDBColumn findColumnInPool(MMSystemMap.Type mapType, String systemName, String envName, String tableName, String columnName) {
    return findColumnInPool(mapType, systemName, envName, tableName, columnName, null, null);
  }

  /**
   * Find column in pool.
   *
   * @param mapType the map type
   * @param systemName the system name
   * @param envName the env name
   * @param tableName the table name
   * @param columnName the column name
   * @param tableXPath the table X path
   * @param columnXPath the column X path
   * @return the MMDB column
   */
  public MMDBColumn findColumnInPool(MMSystemMap.Type mapType, String systemName, String envName, String tableName, String columnName, String tableXPath, String columnXPath) {

    // Reads the maps held by mappingUtil, so after clubbing, the source search sees the merged
    // map.
    switch (mapType) {
      case SOURCE_MAP:
        return mappingUtil.getSourceSystems().findColumnInPool(systemName, envName, tableName, columnName, tableXPath, columnXPath);

      case TARGET_MAP:
        return mappingUtil.getTargetSystems().findColumnInPool(systemName, envName, tableName, columnName, tableXPath, columnXPath);

      case SUPPORT_MAP:
        return mappingUtil.getSupportSystems().findColumnInPool(systemName, envName, tableName, columnName, tableXPath, columnXPath);
    }

    return null;
  }

  /**
   * To string transformations.
   *
   * @return the string
   */
  public String toStringTransformations() {
    StringBuilder sb = new StringBuilder();

    for (MMMappingTransformation object : getTransformations()) {

      for (MMDBColumn inObject : object.getInputColumns()) {
        sb.append(describeColumnPath(inObject));
      }

      sb.append(" => ");

      for (MMDBColumn outObject : object.getOutputColumns()) {
        sb.append(describeColumnPath(outObject));
      }
      sb.append('\n');
    }

    return sb.toString();
  }

  /**
   * Describe column path.
   *
   * @param aColumn the column
   * @return the string
   */
  private static String describeColumnPath(MMDBColumn aColumn) {
    // Produces text such as "[S].[E].[T].[C] | ". The column must have a parent table, environment
    // and system, or this throws.
    StringBuilder sbu = new StringBuilder();
    MMDBTable parentTable = aColumn.getParentTable();
    MMDBEnvironment environment = parentTable.getParentEnvironment();
    MMDBSystem system = environment.getParentSystem();

    sbu.append('[').append(system.getSystemName()).append(']').append('.').append('[').append(environment.getEnvironmentName()).append(']').append('.').append('[')
        .append(parentTable.getTableName()).append(']').append('.').append('[').append(aColumn.getColumnName()).append(']').append(" | ");
    return sbu.toString();
  }
  
  /**
   * Sets the key values.
   *
   * @param hmKV the key values
   */
  public void setKeyValues(HashMap<String,String> hmKV) 
  {
      // The previous map object, unless it is the map passed in, is emptied, so any reference to
      // it obtained earlier through getKeyValues sees it cleared. After this call, the caller's
      // map itself is stored and shared, not copied.
      if (keyValues != hmKV) {
        keyValues.clear();
      }
      keyValues = hmKV; 
  }
  
  /**
   * Gets the key values.
   *
   * @return the hashmap
   */
  public HashMap<String,String> getKeyValues() 
  {
      // Returns the live map, so changes made by the caller change this mapping's key values.
      return keyValues;
  }
  
  /**
   * Adds the key value.
   *
   * @param key the key
   * @param val the val
   */
  public void addKeyValue(String key, String val) 
  {
      this.keyValues.put(key, val);
  }
  
  /**
   * Removes the key value.
   *
   * @param key the key
   */
  public void removeKeyValue(String key) 
  {
      this.keyValues.remove(key);
  }
}
