package com.ads.mm.db.dao;

import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.common.Tag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.DICaseInsensitiveLinkedHashMap;
import com.security.AssociatedRelationshipRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * A table, view, synonym or component of an environment with its columns (keyed
 * case-insensitively by column name, or by reference id when added through
 * addColumnByReferenceId) and its indexes. A table is known in its environment and schema by its
 * declaration path, which defaults to "/" plus the table name; nested tables (XSD, JSON, DDL)
 * extend the path of their parent table.
 */
public class DBTable extends DBComponent {

	public enum TableType {
		TABLE, VIEW, SYNONYM, COMPONENT;

		/** Lookup ignoring case; null or unknown names give TABLE. */
		public static TableType getTableType(String tableType) {
			// equalsIgnoreCase(null) is false, so a null name falls through to TABLE like a
			// misspelled one.
			for (TableType type : TableType.values()) {
				if (type.name().equalsIgnoreCase(tableType)) {
					return type;
				}
			}
			return TABLE;
		}
	}

	/** What a column stands for in hierarchical models: a nested entity, an attribute, an element or a flat field. */
	public enum EntityBaseType {
		ENTITY, ENTITY_ATTRIBUTE, ENTITY_ELEMENT, FIELD
	}

	private String tableName;
	/**
	 * The key is whatever the adder used, column name or reference id. getColumn must be asked
	 * with the same kind of key the columns were added under.
	 */
	private final Map<String, DBColumn> columnMap = new DICaseInsensitiveLinkedHashMap<String, DBColumn>();
	private final Map<String, DBIndex> columnIndexes = new DICaseInsensitiveLinkedHashMap<String, DBIndex>();
	private DBColumn referenceColumn;
	/**
	 * The lists returned by the getters are live. Iterating them sees a snapshot, while a remove
	 * followed by an add is two separate steps.
	 */
	private final List<KeyValue> extendedProperties = new CopyOnWriteArrayList<KeyValue>();
	private final List<Tag> tags = new CopyOnWriteArrayList<Tag>();
	private final List<AssociatedRelationshipRecord> associationsList = new CopyOnWriteArrayList<AssociatedRelationshipRecord>();
	private String schemaName;
	private String actualTableName;
	private String logicalTableName;
	private String physicalTableName;
	private String tableComments;
	private String tableDefinition;
	private String tableDefinitionComments;
	private String tableClass;
	private String tableAlias;
	private String fileType;
	private String fileLocation;
	private String expandedLogicalName;
	private boolean elnExpanded;
	private String businessEntityType;
	/**
	 * metadataSource, fileLocation, existence, the SDI and profiling fields, and the audit fields
	 * are not compared by equals.
	 */
	private String metadataSource = "S";
	private String referenceId;
	private String existence = "";
	private String usedInGapAnalysis = "N";
	private String associatedBusinessTerm;
	private String userDefined1;
	private String userDefined2;
	private String userDefined3;
	private String userDefined4;
	private String userDefined5;
	private String userDefined6;
	private String userDefined7;
	private String userDefined8;
	private String userDefined9;
	private String userDefined10;
	private boolean sdiFlag;
	private String sdiDescription;
	private int sdiClassificationId;
	private List<SDIClassification> sdiClassifications = new CopyOnWriteArrayList<SDIClassification>();
	private String dqToolProfileId;
	private float dataQualityScore;
	private int totalRowsCount;
	private int dataProfileScoreId;
	private int stmId;
	private int sceid;
	/**
	 * Tables start as root tables. A nested table stays root until it is cleared, which matters
	 * for the advanced-import comparison.
	 */
	private boolean rootTable = true;
	private boolean marked;
	private boolean validateTransName = true;
	private TableType tableType = TableType.TABLE;
	private String createdBy;
	private Calendar createdDateTime;
	private String lastModifiedBy;
	private Calendar lastModifiedDateTime;
	private DBEnvironment environment;
	private DBTable parentTable;
	private String declarationPath;

	public DBTable(String tableName) {
		this.tableName = tableName;
		// "emp" gives "/emp". A null name gives "/null".
		this.declarationPath = "/" + tableName;
	}

	public String getTableName() {
		return tableName;
	}

	/** Only the name changes; the declaration path is kept. */
	public void setTableName(String tableName) {
		// Renaming leaves the schema key and the columns' paths on the old path.
		this.tableName = tableName;
	}

	/** The part of the table name after the first dot ("hr.emp" gives "emp"). */
	public String getTableNameWithoutSchema() {
		int dot = tableName.indexOf('.');
		// Everything after the first dot is kept, so "a.b.c" gives "b.c". A null name throws.
		return dot == -1 ? tableName : tableName.substring(dot + 1);
	}

	/**
	 * The schema is the text before the first dot, so "a.b.c" gives "a". A name without a dot gives
	 * the "[No Schema]" marker, as in SMTable.
	 */
	public static String parseSchemaName(String tableName) {
		if (tableName.indexOf('.') != -1) {
			// A leading dot gives "" here, not the no-schema marker: ".emp" gives "".
			return tableName.substring(0, tableName.indexOf('.'));
		}
		return "[No Schema]";
	}

	public Map<String, DBColumn> getColumnMap() {
		return columnMap;
	}

	/** Replaces all columns, re-adding each through addColumn. */
	public void setColumnMap(Map<String, DBColumn> columns) {
		// The map is cleared before the argument is read. Passing this table's own map therefore
		// leaves it empty. Columns are re-keyed by name even if they were keyed by reference id
		// before.
		this.columnMap.clear();
		if (columns != null) {
			for (DBColumn column : columns.values()) {
				addColumn(column);
			}
		}
	}

	public DBColumn getColumn(String key) {
		return columnMap.get(key);
	}

	/**
	 * A column under a name already present replaces it. The column is linked to this table and,
	 * if it has no declaration path yet, takes this table's.
	 */
	public void addColumn(DBColumn column) {
		addColumn(column.getColumnName(), column);
	}

	public void addColumnByReferenceId(DBColumn column) {
		addColumn(column.getReferenceId(), column);
	}

	/** Adds the column under the given key, as addColumn does under its name. */
	public void addColumn(String key, DBColumn column) {
		// The column's table link moves here, but it is not removed from any map of its former
		// table.
		column.setTable(this);
		// Only a missing path is filled; a column that already carries another table's path keeps
		// it.
		if (column.getDeclarationPath() == null) {
			column.setDeclarationPath(this.declarationPath);
		}
		columnMap.put(key, column);
	}

	/** Adds a copy of every column of the source table (synonyms share the entity's columns). */
	public void copyColumns(DBTable source) throws CloneNotSupportedException {
		for (DBColumn column : source.getColumnMap().values()) {
			DBColumn copy = (DBColumn) column.clone();
			// Unlike addColumn, the copy always takes this table's path. Copies are keyed by
			// column name. If a clone fails, the copies added before it stay.
			copy.setDeclarationPath(this.declarationPath);
			addColumn(copy);
		}
	}

	/** True when the table has columns and every one of them is of the given base type. */
	public boolean hasOnly(EntityBaseType entityBaseType) {
		// An empty table is never "only" anything.
		if (columnMap.isEmpty()) {
			return false;
		}
		for (DBColumn column : columnMap.values()) {
			if (column.getEntityBaseType() != entityBaseType) {
				return false;
			}
		}
		return true;
	}

	/** The column of the parent table this nested table was made for. */
	public DBColumn getReferenceColumn() {
		return referenceColumn;
	}

	/**
	 * Package-private, so the link between a nested table and its parent column is set only within
	 * this package.
	 */
	void setReferenceColumn(DBColumn referenceColumn) {
		this.referenceColumn = referenceColumn;
	}

	public List<DBIndex> getColumnIndexes() {
		return new ArrayList<DBIndex>(columnIndexes.values());
	}

	public DBIndex getColumnIndex(String indexName) {
		return columnIndexes.get(indexName);
	}

	/** Indexes are keyed by name; adding one with a known name replaces the earlier one. */
	public void addColumnIndex(DBIndex index) {
		columnIndexes.put(index.getName(), index);
	}

	public void setColumnIndexes(List<DBIndex> indexes) {
		// Unlike setColumnMap, a null list is not accepted: the loop throws after the indexes were
		// already cleared.
		columnIndexes.clear();
		for (DBIndex index : indexes) {
			addColumnIndex(index);
		}
	}

	public List<KeyValue> getExtendedProperties() {
		return extendedProperties;
	}

	public void setExtendedProperties(List<KeyValue> properties) {
		// Merges rather than replaces: properties not in the list stay.
		for (KeyValue property : properties) {
			addExtendedProperty(property);
		}
	}

	/** A property with the same non-null key replaces the earlier one. */
	public DBTable addExtendedProperty(KeyValue extendedProperty) {
		// A property with a null key never replaces anything and is never replaced, so null-key
		// properties accumulate.
		extendedProperties.removeIf(property -> property.getKey() != null
				&& property.getKey().equals(extendedProperty.getKey()));
		extendedProperties.add(extendedProperty);
		return this;
	}

	public List<Tag> getTags() {
		return tags;
	}

	/** Tags match on trimmed name ignoring case; a new tag replaces a matching one. */
	public void setTags(List<Tag> newTags) {
		// Merges rather than replaces. Only the new tag's name is trimmed, so an existing name
		// with surrounding spaces matches nothing. A tag with a null name is always appended.
		for (Tag tag : newTags) {
			tags.removeIf(existing -> tag.getName() != null && tag.getName().trim().equalsIgnoreCase(existing.getName()));
			tags.add(tag);
		}
	}

	public List<AssociatedRelationshipRecord> getAssociationsList() {
		return associationsList;
	}

	/** Associations with an equal non-null key are replaced; null keys are always appended. */
	public void setAssociationsList(List<AssociatedRelationshipRecord> associations) {
		// Merges like setTags: earlier associations whose key is absent from the list stay.
		for (AssociatedRelationshipRecord association : associations) {
			associationsList.removeIf(existing -> existing.key != null && existing.key.equals(association.key));
			associationsList.add(association);
		}
	}

	/**
	 * Whether an imported table carries the same metadata as the stored one, so that the import can
	 * skip it. Blank and null count as equal. Comments count only when they are read, user-defined
	 * properties only when they are imported; the SM XML import (advancedImport) also compares the
	 * name, path, business entity type and root flag. A stored table that is no longer valid never
	 * equals a valid one, so it gets updated back.
	 */
	public boolean equals(DBTable other, DBHelper dbHelper, boolean advancedImport) {
		// The valid flag and the table type are checked first and in every mode, whatever the
		// import flags.
		if (other == null || this.isValid() != other.isValid() || this.tableType != other.tableType) {
			return false;
		}
		// Columns, indexes, tags, extended properties, schema name and reference id are not part
		// of this comparison.
		boolean same = same(actualTableName, other.actualTableName)
				&& same(logicalTableName, other.logicalTableName)
				&& same(physicalTableName, other.physicalTableName)
				&& same(tableDefinition, other.tableDefinition)
				&& same(tableClass, other.tableClass)
				&& same(tableAlias, other.tableAlias)
				&& same(fileType, other.fileType)
				&& same(expandedLogicalName, other.expandedLogicalName);
		// Each later group runs only while everything so far matched, so the first difference ends
		// the comparison.
		if (same && dbHelper.isReadComments()) {
			same = same(tableComments, other.tableComments);
		}
		if (same && dbHelper.isImportUserDefinedProperties()) {
			same = same(userDefined1, other.userDefined1) && same(userDefined2, other.userDefined2)
					&& same(userDefined3, other.userDefined3) && same(userDefined4, other.userDefined4)
					&& same(userDefined5, other.userDefined5) && same(userDefined6, other.userDefined6)
					&& same(userDefined7, other.userDefined7) && same(userDefined8, other.userDefined8)
					&& same(userDefined9, other.userDefined9) && same(userDefined10, other.userDefined10);
		}
		if (same && advancedImport) {
			same = same(tableName, other.tableName) && same(declarationPath, other.declarationPath)
					&& same(businessEntityType, other.businessEntityType) && rootTable == other.rootTable;
		}
		return same;
	}

	/**
	 * Only null is mapped to "". Whitespace and case still count, so null equals "" but " "
	 * differs from "" and "A" from "a".
	 */
	static boolean same(String a, String b) {
		return Objects.equals(StringUtils.defaultString(a), StringUtils.defaultString(b));
	}

	@Override
	public String toString() {
		// String.valueOf prints a null type as "null" instead of throwing.
		StringBuilder builder = new StringBuilder(String.valueOf(tableType)).append(": ").append(declarationPath);
		for (DBColumn column : columnMap.values()) {
			builder.append("\n\t").append(column);
		}
		return builder.toString();
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public String getActualTableName() {
		return actualTableName;
	}

	public void setActualTableName(String actualTableName) {
		this.actualTableName = actualTableName;
	}

	public String getLogicalTableName() {
		return logicalTableName;
	}

	public void setLogicalTableName(String logicalTableName) {
		this.logicalTableName = logicalTableName;
	}

	public String getPhysicalTableName() {
		return physicalTableName;
	}

	public void setPhysicalTableName(String physicalTableName) {
		this.physicalTableName = physicalTableName;
	}

	public String getTableComments() {
		return tableComments;
	}

	public void setTableComments(String tableComments) {
		this.tableComments = tableComments;
	}

	public String getTableDefinition() {
		return tableDefinition;
	}

	public void setTableDefinition(String tableDefinition) {
		this.tableDefinition = tableDefinition;
	}

	public String getTableDefinitionComments() {
		return tableDefinitionComments;
	}

	public void setTableDefinitionComments(String tableDefinitionComments) {
		this.tableDefinitionComments = tableDefinitionComments;
	}

	public String getTableClass() {
		return tableClass;
	}

	public void setTableClass(String tableClass) {
		this.tableClass = tableClass;
	}

	public String getTableAlias() {
		return tableAlias;
	}

	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileLocation() {
		return fileLocation;
	}

	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public String getExpandedLogicalName() {
		return expandedLogicalName;
	}

	public void setExpandedLogicalName(String expandedLogicalName) {
		this.expandedLogicalName = expandedLogicalName;
	}

	public boolean isElnExpanded() {
		return elnExpanded;
	}

	public void setElnExpanded(boolean elnExpanded) {
		this.elnExpanded = elnExpanded;
	}

	public String getBusinessEntityType() {
		return businessEntityType;
	}

	public void setBusinessEntityType(String businessEntityType) {
		this.businessEntityType = businessEntityType;
	}

	public String getMetadataSource() {
		return metadataSource;
	}

	public void setMetadataSource(String metadataSource) {
		this.metadataSource = metadataSource;
	}

	public String getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	public String getExistence() {
		return existence;
	}

	public void setExistence(String existence) {
		this.existence = existence;
	}

	public String getUsedInGapAnalysis() {
		return usedInGapAnalysis;
	}

	public void setUsedInGapAnalysis(String usedInGapAnalysis) {
		this.usedInGapAnalysis = usedInGapAnalysis;
	}

	public String getAssociatedBusinessTerm() {
		return associatedBusinessTerm;
	}

	public void setAssociatedBusinessTerm(String associatedBusinessTerm) {
		this.associatedBusinessTerm = associatedBusinessTerm;
	}

	public String getUserDefined1() {
		return userDefined1;
	}

	public void setUserDefined1(String userDefined1) {
		this.userDefined1 = userDefined1;
	}

	public String getUserDefined2() {
		return userDefined2;
	}

	public void setUserDefined2(String userDefined2) {
		this.userDefined2 = userDefined2;
	}

	public String getUserDefined3() {
		return userDefined3;
	}

	public void setUserDefined3(String userDefined3) {
		this.userDefined3 = userDefined3;
	}

	public String getUserDefined4() {
		return userDefined4;
	}

	public void setUserDefined4(String userDefined4) {
		this.userDefined4 = userDefined4;
	}

	public String getUserDefined5() {
		return userDefined5;
	}

	public void setUserDefined5(String userDefined5) {
		this.userDefined5 = userDefined5;
	}

	public String getUserDefined6() {
		return userDefined6;
	}

	public void setUserDefined6(String userDefined6) {
		this.userDefined6 = userDefined6;
	}

	public String getUserDefined7() {
		return userDefined7;
	}

	public void setUserDefined7(String userDefined7) {
		this.userDefined7 = userDefined7;
	}

	public String getUserDefined8() {
		return userDefined8;
	}

	public void setUserDefined8(String userDefined8) {
		this.userDefined8 = userDefined8;
	}

	public String getUserDefined9() {
		return userDefined9;
	}

	public void setUserDefined9(String userDefined9) {
		this.userDefined9 = userDefined9;
	}

	public String getUserDefined10() {
		return userDefined10;
	}

	public void setUserDefined10(String userDefined10) {
		this.userDefined10 = userDefined10;
	}

	public boolean isSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	public String getSdiDescription() {
		return sdiDescription;
	}

	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}

	public int getSdiClassificationId() {
		return sdiClassificationId;
	}

	public void setSdiClassificationId(int sdiClassificationId) {
		this.sdiClassificationId = sdiClassificationId;
	}

	public List<SDIClassification> getSdiClassifications() {
		return sdiClassifications;
	}

	public void setSdiClassifications(List<SDIClassification> sdiClassifications) {
		// Unlike the other list setters, this stores the caller's list itself. Later changes to
		// that list show here, and a null makes the getter return null.
		this.sdiClassifications = sdiClassifications;
	}

	public String getDqToolProfileId() {
		return dqToolProfileId;
	}

	public void setDqToolProfileId(String dqToolProfileId) {
		this.dqToolProfileId = dqToolProfileId;
	}

	public float getDataQualityScore() {
		return dataQualityScore;
	}

	public void setDataQualityScore(float dataQualityScore) {
		this.dataQualityScore = dataQualityScore;
	}

	public int getTotalRowsCount() {
		return totalRowsCount;
	}

	public void setTotalRowsCount(int totalRowsCount) {
		this.totalRowsCount = totalRowsCount;
	}

	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}

	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	public int getSTMId() {
		return stmId;
	}

	public void setSTMId(int stmId) {
		this.stmId = stmId;
	}

	public int getSceid() {
		return sceid;
	}

	public void setSceid(int sceid) {
		this.sceid = sceid;
	}

	public boolean isRootTable() {
		return rootTable;
	}

	public void setRootTable(boolean rootTable) {
		this.rootTable = rootTable;
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public boolean isValidateTransName() {
		return validateTransName;
	}

	public void setValidateTransName(boolean validateTransName) {
		this.validateTransName = validateTransName;
	}

	public TableType getTableType() {
		return tableType;
	}

	/**
	 * The schema files tables by type when they are added. Change the type before adding the
	 * table, or it stays filed under the old type.
	 */
	public void setTableType(TableType tableType) {
		this.tableType = tableType;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Calendar getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(Calendar createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public Calendar getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(Calendar lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public DBEnvironment getEnvironment() {
		return environment;
	}

	public void setEnvironment(DBEnvironment environment) {
		this.environment = environment;
	}

	public DBTable getParentTable() {
		return parentTable;
	}

	public void setParentTable(DBTable parentTable) {
		// Setting a parent changes neither the root flag nor the declaration path; both must be
		// set separately.
		this.parentTable = parentTable;
	}

	public String getDeclarationPath() {
		return declarationPath;
	}

	public void setDeclarationPath(String declarationPath) {
		// Existing columns keep their old path, and the schema key set at add time is not changed.
		this.declarationPath = declarationPath;
	}
}
