/*
 * Turns an SM environment into a DBEnvironment. It takes every table from every schema, copies
 * each one's fields into a DBTable, then converts its columns, their valid values and its indexes.
 * Audit history is passed down from the environment to tables and from tables to columns by
 * writing it into the input SM objects before they are read, so the inputs are changed by the
 * call. regenerateTable decides whether existing histories and their dates survive. Columns must
 * be converted before indexes, because index columns are linked to the converted columns by name.
 */
package com.security;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMIndexColumn;
import com.ads.api.beans.sm.SMTable;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.dao.DBIndexColumn;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.util.ApplicationUtil;

import java.util.Calendar;
import java.util.List;

import org.apache.logging.log4j.LogManager;

/**
 * Converts SM model objects to DB metadata objects.
 *
 */
public class MetadataConverter {
  static {
    // The logger is fetched and dropped, so class loading has no other effect.
    LogManager.getLogger(MetadataConverter.class);
  }

  /**
   * Converts an SM environment object to a DB metadata environment object. If the
   * regenerateTable flag is true, a table's own audit history is kept where present and its
   * dates are carried over; otherwise the audit history from the environment is used.
   *
   * @param env The environment to convert.
   * @param regenerateTable Flag to tell whether existing audit history should be kept.
   * @return Metadata Environment object.
   */
  public final DBEnvironment convertEnvironment(
      SMEnvironment env, final boolean regenerateTable) {
    final DBEnvironment newEnvironment = new DBEnvironment();
    newEnvironment.setEnvironmentName(env.getSystemEnvironmentName());
    DBSystem newSystem = new DBSystem();
    newSystem.setSystemId(env.getSystemId());
    newSystem.setSystemName(env.getSystemName());
    newEnvironment.setSystem(newSystem);
    // The mapped DatabaseType enum and the raw database type value are both stored on the
    // environment.
    newEnvironment.setEnvironmentType(
        DBEnvironment.DatabaseType.getDatabaseType(env.getDatabaseType()));
    newEnvironment.setDatabseType(env.getDatabaseType());
    newEnvironment.setBusinessEntityType(env.getBusinessEntityType());
    newEnvironment.setExtendedProperties(env.getExtendedProperties());
    newEnvironment.setTags(env.getTags());
    newEnvironment.setSdiClassifications(env.getSDIClassifications());
    newEnvironment.setAssociationsList(env.getAssociationsList());

    // Tables from all schemas are flattened into the one environment; only each table's schemaName
    // (copied in convertTable) records which schema it came from.
    env.getSchemas()
        .stream()
        .forEach(
            metaSchema -> {
              metaSchema
                  .getAllTables()
                  .stream()
                  .forEach(
                      table -> {
                        // When regenerateTable is false, the environment's history always replaces
                        // the table's own. When it is true, a table's history is replaced only if
                        // it is missing. Example: a table with its own history keeps it when
                        // regenerateTable is true and loses it when regenerateTable is false. This
                        // writes into the input SMTable, so later readers of that table see the
                        // new history.
                        if (!regenerateTable
                            || table.getAuditHistory() == null) {
                          table.setAuditHistory(env.getAuditHistory());
                        }
                        // This must run after the assignment above, because convertTable reads the
                        // table's audit history.
                        newEnvironment.addTable(convertTable(table, regenerateTable));
                      });
            });
    return newEnvironment;
  }

  /**
   * Builds one DBTable from an SMTable. The steps run in this order: audit fields, plain fields, a
   * recursive copy of the parent, columns, then indexes.
   */
  private DBTable convertTable(SMTable table, boolean regenerateTable) {
    DBTable newTable = new DBTable(table.getTableName());
    newTable.setActualTableName(table.getActualTableName());

    AuditHistory auditHistory = table.getAuditHistory();
    // If neither the table nor the environment had a history, all four audit fields are left
    // unset.
    if (auditHistory != null) {
      // Both calendars start at the current time. When regenerateTable is false, both dates are
      // therefore the conversion time and only the creator and modifier names come from the
      // history. When it is true, a date that is null also stays at the current time.
      Calendar createCal = Calendar.getInstance();
      Calendar modCal = Calendar.getInstance();

      if (regenerateTable) {
        if (auditHistory.getCreatedDate() != null) {
          // The null check uses the no-argument getter, while the value is read through the
          // boolean overload.
          createCal.setTime(auditHistory.getCreatedDate(true));
        }
        if (auditHistory.getLastModifiedDate() != null) {
          modCal.setTime(auditHistory.getLastModifiedDate(true));
        }
      }

      newTable.setCreatedBy(auditHistory.getCreatedBy());
      newTable.setCreatedDateTime(createCal);
      newTable.setLastModifiedBy(auditHistory.getLastModifiedBy());
      newTable.setLastModifiedDateTime(modCal);
    }

    newTable.setFileType(table.getFileType());
    newTable.setFileLocation(table.getFileLocation());
    newTable.setTotalRowsCount(table.getTotalRowsCount());
    newTable.setDataProfileScoreId(table.getDataProfileScoreId());
    newTable.setLogicalTableName(table.getLogicalTableName());

    SMTable parentTable = table.getParentTable();
    if (parentTable != null) {
      // The parent is converted with the same flag into a fresh DBTable, so a parent shared by
      // several tables is copied once per child. The recursion ends only when a table in the chain
      // has no parent. The parent's audit history is not filled in from the environment here.
      newTable.setParentTable(convertTable(parentTable, regenerateTable));
    }

    newTable.setReferenceId(table.getTableReferenceId());
    newTable.setRootTable(table.isRootTable());
    newTable.setSTMId(table.getSTMId());
    newTable.setSceid(table.getEnvironmentId());
    newTable.setSchemaName(table.getSchemaName());
    newTable.setTableAlias(table.getTableAlias());
    newTable.setTableClass(table.getTableClass());
    newTable.setTableComments(table.getTableComments());
    newTable.setTableDefinition(table.getTableDefinition());
    // Marked tables get the attribute text checked="1"; unmarked tables get an empty string.
    newTable.setExistence(table.isMarked() ? "checked=\"1\"" : "");
    // A null table type defaults to TABLE; otherwise the type is mapped through getTableType using
    // the enum constant's name.
    newTable.setTableType(
        table.getTableType() == null
            ? DBTable.TableType.TABLE
            : DBTable.TableType.getTableType(table.getTableType().name()));
    // Gap-analysis use is stored as the strings "Y"/"N", while valid and sdiFlag below are passed
    // as booleans.
    newTable.setUsedInGapAnalysis(table.isUsedInGapAnalysis() ? "Y" : "N");

    newTable.setUserDefined1(table.getUserDefined1());
    newTable.setUserDefined2(table.getUserDefined2());
    newTable.setUserDefined3(table.getUserDefined3());
    newTable.setUserDefined4(table.getUserDefined4());
    newTable.setUserDefined5(table.getUserDefined5());
    newTable.setUserDefined6(table.getUserDefined6());
    newTable.setUserDefined7(table.getUserDefined7());
    newTable.setUserDefined8(table.getUserDefined8());
    newTable.setUserDefined9(table.getUserDefined9());
    newTable.setUserDefined10(table.getUserDefined10());
    newTable.setValid(table.isValid());

    newTable.setMetadataSource(table.getMetadataSource());
    newTable.setExpandedLogicalName(table.getExpandedLogicalName());
    newTable.setElnExpanded(table.isElnExpanded());
    newTable.setBusinessEntityType(table.getBusinessEntityType());
    newTable.setPhysicalTableName(table.getPhysicalTableName());
    newTable.setDeclarationPath(table.getDeclarationPath());
    newTable.setSdiFlag(table.isSdiFlag());
    newTable.setExtendedProperties(table.getExtendedProperties());
    newTable.setSdiClassifications(table.getSDIClassifications());
    newTable.setAssociationsList(table.getAssociationsList());
    newTable.setTags(table.getTags());
    newTable.setDqToolProfileId(table.getDqToolProfileId());
    newTable.setDataQualityScore(table.getDataQualityScore());

    // Columns are converted in list order and appended to newTable, and each one follows the same
    // audit rule as tables. Example: with regenerateTable false, every column ends up with the
    // table's history, which may itself be the environment's.
    table.getColumns()
        .stream()
        .forEach(
            smColumn -> {
              if (!regenerateTable || smColumn.getAuditHistory() == null) {
                smColumn.setAuditHistory(table.getAuditHistory());
              }
              DBColumn newColumn = new DBColumn();

              newColumn.setColumnName(smColumn.getColumnName());
              newColumn.setBusinessKeyFlag(
                  smColumn.isBusinessKeyFlag() ? "Y" : "N");
              newColumn.setColumnAlias(smColumn.getColumnAlias());
              newColumn.setColumnClass(smColumn.getColumnClass());
              newColumn.setColumnComments(smColumn.getColumnComments());

              AuditHistory columnAuditHistory = smColumn.getAuditHistory();
              if (columnAuditHistory != null) {
                // As for tables, the dates are the current time unless regenerateTable is true and
                // the column's history has a value for them.
                Calendar createCal = Calendar.getInstance();
                Calendar modCal = Calendar.getInstance();

                if (regenerateTable) {
                  if (columnAuditHistory.getCreatedDate() != null) {
                    createCal.setTime(columnAuditHistory.getCreatedDate(true));
                  }
                  if (columnAuditHistory.getLastModifiedDate() != null) {
                    modCal.setTime(columnAuditHistory.getLastModifiedDate(true));
                  }
                }

                newColumn.setCreatedBy(columnAuditHistory.getCreatedBy());
                newColumn.setCreatedDatetime(createCal);
                newColumn.setLastModifiedBy(columnAuditHistory.getLastModifiedBy());
                newColumn.setLastModifiedDatetime(modCal);
              }

              newColumn.setDBDefaultValue(
                  smColumn.getColumnDBDefaultValue());
              newColumn.setDataDomain(smColumn.getColumnDataDomain());
              newColumn.setDataProfileScoreId(smColumn.getDataProfileScoreId());
              newColumn.setDatatype(smColumn.getColumnDatatype());
              newColumn.setDefinition(smColumn.getColumnDefinition());
              newColumn.setETLDefaultValue(
                  smColumn.getColumnETLDefaultValue());
              // A null column type defaults to ENTITY_ELEMENT. Otherwise EntityBaseType.valueOf is
              // called with the name, which throws IllegalArgumentException if EntityBaseType has
              // no constant of that name. This is stricter than the getTableType lookup used for
              // tables.
              newColumn.setEntityBaseType(
                  smColumn.getColumnType() == null
                      ? DBTable.EntityBaseType.ENTITY_ELEMENT
                      : DBTable.EntityBaseType.valueOf(smColumn.getColumnType().name()));
              newColumn.setFileStartingPosition(smColumn.getFileStartingPosition());
              newColumn.setForeignKeyColumnName(
                  smColumn.getForeignKeyColumnName());
              newColumn.setForeignKeyFlag(smColumn.isForeignKeyFlag());
              newColumn.setForeignKeyTableName(
                  smColumn.getForeignKeyTableName());
              newColumn.setIdentityFlag(smColumn.isColumnIdentityFlag());
              newColumn.setInsertOrder(smColumn.getInsertOrder());
              // The column's status value is what is stored as its published flag.
              newColumn.setIsPublished(smColumn.getStatus());
              newColumn.setLength(smColumn.getColumnLength());
              newColumn.setLogicalColumnName(
                  smColumn.getLogicalColumnName());
              newColumn.setMaximumValue(
                  smColumn.getMaximumValue());
              newColumn.setMinimumValue(
                  smColumn.getMinimumValue());
              newColumn.setNaturalKeyFlag(smColumn.isNaturalKeyFlag());
              newColumn.setNullableFlag(
                  smColumn.isColumnNullableFlag());
              newColumn.setPercentNullValue(
                  smColumn.getPercentNullValue());
              newColumn.setPrecision(smColumn.getColumnPrecision());
              // The SDI classification id is converted to an int through ApplicationUtil.parseInt.
              newColumn.setSDIClassificationId(
                  ApplicationUtil.parseInt(smColumn.getSdiClassificationId()));
              newColumn.setPrimaryKeyFlag(smColumn.isPrimaryKeyFlag());
              newColumn.setStorageType(smColumn.getStorageType());
              newColumn.setReferenceId(smColumn.getColumnReferenceId());
              newColumn.setSTCMId(smColumn.getSTCMId());
              newColumn.setScale(smColumn.getColumnScale());
              newColumn.setSdiDescription(smColumn.getSDIDescription());
              newColumn.setSdiFlag(smColumn.isSDIFlag());
              newColumn.setSdiClassifications(smColumn.getSDIClassifications());
              newColumn.setUsedInGapAnalysis(
                  smColumn.isUsedInGapAnalysis() ? "Y" : "N");

              newColumn.setUserDefined1(smColumn.getUserDefined1());
              newColumn.setUserDefined2(smColumn.getUserDefined2());
              newColumn.setUserDefined3(smColumn.getUserDefined3());
              newColumn.setUserDefined4(smColumn.getUserDefined4());
              newColumn.setUserDefined5(smColumn.getUserDefined5());
              newColumn.setUserDefined6(smColumn.getUserDefined6());
              newColumn.setUserDefined7(smColumn.getUserDefined7());
              newColumn.setUserDefined8(smColumn.getUserDefined8());
              newColumn.setUserDefined9(smColumn.getUserDefined9());
              newColumn.setUserDefined10(smColumn.getUserDefined10());
              newColumn.setValid(smColumn.isValid());
              newColumn.setMetadataSource(smColumn.getMetadataSource());
              newColumn.setExpandedLogicalName(
                  smColumn.getExpandedLogicalName());
              newColumn.setElnExpanded(smColumn.isElnExpanded());
              newColumn.setPhysicalColumnName(
                  smColumn.getPhysicalColumnName());
              newColumn.setDeclarationPath(smColumn.getDeclarationPath());
              newColumn.setExtendedProperties(smColumn.getExtendedProperties());
              newColumn.setAssociationsList(smColumn.getAssociationsList());

              // The enhanced for loop needs a non-null list and throws NullPointerException
              // otherwise. Each CodeValue becomes a new CodeVo added to the column.
              List<CodeValue> validValues = smColumn.getValidValues();
              for (CodeValue codeValue : validValues) {
                CodeVo codeVo = new CodeVo();
                // Ids are stored as strings produced by String.valueOf.
                codeVo.setCodeId(String.valueOf(codeValue.getId()));
                codeVo.setCodesetId(String.valueOf(codeValue.getCodesetId()));
                codeVo.setCodeName(codeValue.getName());
                codeVo.setCodeValue(codeValue.getValue());
                codeVo.setDescription(codeValue.getDescription());
                // Missing dates become empty strings rather than null; present dates use their
                // toString form.
                codeVo.setEndDate(
                    codeValue.getEndDate() != null ? codeValue.getEndDate().toString() : "");
                codeVo.setStartDate(
                    codeValue.getStartDate() != null ? codeValue.getStartDate().toString() : "");
                codeVo.setUserDefinedField1(codeValue.getUserDefinedField1());
                codeVo.setUserDefinedField2(codeValue.getUserDefinedField2());
                codeVo.setUserDefinedField3(codeValue.getUserDefinedField3());
                codeVo.setUserDefinedField4(codeValue.getUserDefinedField4());
                codeVo.setUserDefinedField5(codeValue.getUserDefinedField5());
                codeVo.setUserDefinedField6(codeValue.getUserDefinedField6());
                codeVo.setUserDefinedField7(codeValue.getUserDefinedField7());
                codeVo.setUserDefinedField8(codeValue.getUserDefinedField8());
                codeVo.setUserDefinedField9(codeValue.getUserDefinedField9());
                codeVo.setUserDefinedField10(codeValue.getUserDefinedField10());
                codeVo.setExtendedProperties(codeValue.getExtendedProperties());
                newColumn.addColumnValidValues(codeVo);
              }

              newColumn.setTags(smColumn.getTags());
              newColumn.setDqToolProfileId(smColumn.getDqToolProfileId());
              newColumn.setDataQualityScore(smColumn.getDataQualityScore());
              // The column is added only after all its fields and valid values are set, so the
              // index lookup below finds it fully built.
              newTable.addColumn(newColumn);
            });

    // Indexes come after the column loop because their columns are resolved against newTable's
    // converted columns. An empty index list leaves the table with no indexes.
    List<SMIndex> indices = table.getColumnIndexes();
    for (SMIndex smIndex : indices) {
      DBIndex newIndex = new DBIndex();
      newIndex.setId(smIndex.getId());
      newIndex.setName(smIndex.getName());
      newIndex.setOwner(smIndex.getOwner());
      newIndex.setType(smIndex.getType());
      newIndex.setUniqueness(smIndex.getUniqueness());

      List<SMIndexColumn> indexColumns = smIndex.getIndexColumns();
      // Index columns keep their ordinal position and sort order exactly as given.
      for (SMIndexColumn metamatrixIndexColumn : indexColumns) {
        DBIndexColumn newIndexColumn = new DBIndexColumn();
        newIndexColumn.setOrdinalPosition(
            metamatrixIndexColumn.getOrdinalPosition());
        newIndexColumn.setSortOrder(metamatrixIndexColumn.getSortOrder());

        // Link to the already converted column of the same name
        if (metamatrixIndexColumn.getColumn() != null) {
          // The link is to the DBColumn object already held by newTable, so the index and the
          // table share one column instance. An index column with no source column gets no column
          // set.
          newIndexColumn.setColumn(
              newTable.getColumn(metamatrixIndexColumn.getColumn().getColumnName()));
        }
        newIndex.addIndexColumn(newIndexColumn);
      }

      newTable.addColumnIndex(newIndex);
    }

    // The returned table holds its columns, indexes and, when present, its converted parent chain.
    return newTable;
  }
}
