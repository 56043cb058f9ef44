/*
 * Holds the metadata of one table column as scanners and importers give it. It has a
 * back-reference to its owning table and, for nested values, a two-way link to a referenced table.
 * List-valued metadata (valid values, extended properties, tags, associations, SDI
 * classifications) live in copy-on-write lists, and most of their setters merge by key instead of
 * replacing the whole list. Copies made through createCopy get their own lists but share the
 * element objects, and they drop the owning table. To decide whether an incoming column changed,
 * the import calls the three-argument equals, whose comparison widens with the DBHelper settings
 * and the advanced-import switch.
 */
package com.ads.mm.db.dao;

import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.common.Tag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.mm.db.dao.DBTable.EntityBaseType;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.security.AssociatedRelationshipRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A column of a DBTable. Flags and sizes are kept as the scanners and importers give them
 * (length, precision and scale as text). A column whose value is itself a nested entity points to
 * that entity's table through referenceTable.
 */
public class DBColumn extends DBComponent implements Cloneable {

	/**
	 * Compared by equals only on an advanced import; toString prints it followed by the datatype.
	 */
	private String columnName;
	/**
	 * Table describing the nested entity this column holds, kept in step with that table's
	 * reference column by setReferenceTable; clone shares it rather than copying it.
	 */
	private DBTable referenceTable;
	/**
	 * Copy-on-write, so the removeIf-then-add merges below and iteration by callers never raise
	 * ConcurrentModificationException; clone gives each copy a fresh list holding the same
	 * elements.
	 */
	private List<CodeVo> validValues = new CopyOnWriteArrayList<CodeVo>();
	/**
	 * Kept unique by non-null key through addExtendedProperty; properties with a null key are
	 * never removed, so they can repeat.
	 */
	private List<KeyValue> extendedProperties = new CopyOnWriteArrayList<KeyValue>();
	/**
	 * Kept unique by tag name, ignoring case, through setTags.
	 */
	private List<Tag> tags = new CopyOnWriteArrayList<Tag>();
	private List<AssociatedRelationshipRecord> associationsList = new CopyOnWriteArrayList<AssociatedRelationshipRecord>();
	/**
	 * Compared only on an advanced import, together with columnName.
	 */
	private String declarationPath;
	/**
	 * Not part of the equals comparison.
	 */
	private String referenceId;
	private String datatype;
	/**
	 * Length, precision and scale are stored as text exactly as given; nothing in this class
	 * parses them as numbers.
	 */
	private String length;
	private String precision;
	private String scale;
	private String storageType;
	private String dataDomain;
	private String columnComments;
	private String logicalColumnName;
	private String physicalColumnName;
	private String expandedLogicalName;
	private boolean elnExpanded;
	private String columnClass;
	private String columnAlias;
	private String definition;
	private String dbDefaultValue;
	private String etlDefaultValue;
	private String minimumValue;
	private String maximumValue;
	private String percentNullValue;
	private String fileStartingPosition;
	/**
	 * Defaults to "N"; held as text, unlike the boolean key flags, and compared by equals only on
	 * an advanced import.
	 */
	private String businessKeyFlag = "N";
	private boolean primaryKeyFlag;
	private String primaryKeyName;
	private boolean foreignKeyFlag;
	private String foreignKeyName;
	private String foreignKeyTableName;
	private String foreignKeyColumnName;
	private String foreignReferenceId;
	private boolean naturalKeyFlag;
	/**
	 * New columns start nullable; equals compares this flag on every import.
	 */
	private boolean nullableFlag = true;
	private boolean identityFlag;
	private boolean sdiFlag;
	private String sdiDescription;
	private int sdiClassificationId;
	/**
	 * Unlike the other lists, this one is replaced wholesale by setSdiClassifications instead of
	 * merged, though clone still copies it into a fresh list.
	 */
	private List<SDIClassification> sdiClassifications = new CopyOnWriteArrayList<SDIClassification>();
	private String usedInGapAnalysis = "N";
	private String associatedBusinessTerm;
	private int insertOrder;
	private int stcmId;
	/**
	 * Default source value for a new column; equals does not compare it.
	 */
	private String metadataSource = "S";
	private EntityBaseType entityBaseType = EntityBaseType.ENTITY_ELEMENT;
	private String prefix;
	private String transName;
	private String transformationScope;
	private String intendedDesc;
	private String psudoCode;
	private String isPublished;
	private String includeInDataProfile;
	private String dataProfileJobState;
	private Calendar dataProfileStartDate;
	private Calendar dataProfileEndDate;
	private String dataProfileJobFailReason;
	private int dataProfileScoreId;
	private String dqToolProfileId;
	private float dataQualityScore;
	private String createdBy;
	private Calendar createdDatetime;
	private String lastModifiedBy;
	private Calendar lastModifiedDatetime;
	/**
	 * Owning table; getColumnIndexes searches its indexes, and createCopy clears it so a copy
	 * belongs to no table until setTable is called.
	 */
	private DBTable table;
	/**
	 * The ten user-defined values take part in equals only when the DBHelper imports user-defined
	 * properties.
	 */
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

	public DBColumn() {
	}

	public DBColumn(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public DBTable getReferenceTable() {
		return referenceTable;
	}

	/** Links the nested table both ways: the table learns the column it was made for. */
	public void setReferenceTable(DBTable referenceTable) {
		this.referenceTable = referenceTable;
		// A null argument only clears this side; the table referenced before keeps this column as
		// its reference column.
		if (referenceTable != null) {
			// Setting the back-link here keeps both directions consistent, so callers need no
			// second call on the table.
			referenceTable.setReferenceColumn(this);
		}
	}

	/** Several parent columns are kept comma separated. */
	public void addForeignKeyColumnName(String name) {
		// Example: null then "ORDER_ID" gives "ORDER_ID"; adding "LINE_NO" then gives
		// "ORDER_ID,LINE_NO". Duplicates are not filtered.
		foreignKeyColumnName = join(foreignKeyColumnName, name);
	}

	/**
	 * Joined the same way as the column names; the two lists are built independently, and nothing
	 * here ties a table name to a column name.
	 */
	public void addForeignKeyTableName(String name) {
		foreignKeyTableName = join(foreignKeyTableName, name);
	}

	private static String join(String list, String value) {
		// An empty string counts like null, so the first value is taken without a leading comma.
		return (list == null || list.isEmpty()) ? value : list + "," + value;
	}

	/** The indexes of the owning table that include this column. */
	public Collection<DBIndex> getColumnIndexes() {
		// A new list on each call, empty when the column has no owning table.
		List<DBIndex> indexes = new ArrayList<DBIndex>();
		if (table != null) {
			for (DBIndex index : table.getColumnIndexes()) {
				for (DBIndexColumn indexColumn : index.getIndexColumns()) {
					// Identity, not equals: an index built on another DBColumn object with the
					// same name does not match, and a copy from createCopy never does.
					if (indexColumn.getColumn() == this) {
						indexes.add(index);
						// Stop at the first matching index column, so an index listing this column
						// twice is added only once.
						break;
					}
				}
			}
		}
		return indexes;
	}

	public Collection<CodeVo> getValidValues() {
		return validValues;
	}

	public void addValidValues(CodeVo code) {
		// No duplicate check, unlike the keyed lists, so the same code can be added more than
		// once.
		validValues.add(code);
	}

	public void addColumnValidValues(CodeVo code) {
		// Plain alias of addValidValues.
		addValidValues(code);
	}

	/** The valid value with this code name and code value (both ignoring case), or null. */
	public CodeVo getCodeValue(String codeName, String codeValue) {
		// Returns the first match in insertion order; a null codeName or codeValue matches
		// nothing, and the method then yields null.
		for (CodeVo code : validValues) {
			if (codeName != null && codeName.equalsIgnoreCase(code.getCodeName())
					&& codeValue != null && codeValue.equalsIgnoreCase(code.getCodeValue())) {
				return code;
			}
		}
		return null;
	}

	/**
	 * Returns the live list; adding through it bypasses the key check in addExtendedProperty.
	 */
	public List<KeyValue> getExtendedProperties() {
		return extendedProperties;
	}

	/** A property with the same non-null key replaces the earlier one. */
	public void setExtendedProperties(List<KeyValue> properties) {
		// Merges rather than replaces: with existing keys A and B and input [B2, C], the result is
		// A, B2, C, with B2 moved to the end. A null list throws NullPointerException.
		for (KeyValue property : properties) {
			addExtendedProperty(property);
		}
	}

	public DBColumn addExtendedProperty(KeyValue extendedProperty) {
		// Removing before adding moves a replaced property to the end of the list; an incoming
		// property with a null key removes nothing.
		extendedProperties.removeIf(property -> property.getKey() != null
				&& property.getKey().equals(extendedProperty.getKey()));
		extendedProperties.add(extendedProperty);
		// Returns the column so calls can be chained.
		return this;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> newTags) {
		for (Tag tag : newTags) {
			// The incoming name is trimmed and the existing one is not, so a new " PII " replaces
			// an existing "pii". A tag with a null name is appended without removing anything.
			tags.removeIf(existing -> tag.getName() != null && tag.getName().trim().equalsIgnoreCase(existing.getName()));
			tags.add(tag);
		}
	}

	/**
	 * Live list; the merge by key happens only in setAssociationsList.
	 */
	public List<AssociatedRelationshipRecord> getAssociationsList() {
		return associationsList;
	}

	public void setAssociationsList(List<AssociatedRelationshipRecord> associations) {
		for (AssociatedRelationshipRecord association : associations) {
			// An existing record with a null key is never replaced, and a new one with a null key
			// is always appended.
			associationsList.removeIf(existing -> existing.key != null && existing.key.equals(association.key));
			associationsList.add(association);
		}
	}

	/**
	 * A detached copy: same properties and own lists, no table, fresh operation helper, not yet
	 * stored (no STCM id).
	 */
	public DBColumn createCopy() {
		try {
			// Goes through the overridden clone, so the copy already has its own lists before the
			// fields below are cleared.
			DBColumn copy = (DBColumn) clone();
			// Clearing the table also makes getColumnIndexes on the copy return an empty list.
			copy.table = null;
			copy.stcmId = 0;
			return copy;
		} catch (CloneNotSupportedException e) {
			// Cannot happen while the class implements Cloneable; wrapped so callers need no
			// checked exception.
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Object.clone copies every field shallowly, so strings, Calendars, referenceTable and
		// table start shared with the original.
		DBColumn copy = (DBColumn) super.clone();
		copy.resetOperationHelper();
		// Each list is rebuilt, so adding to or removing from the copy's lists leaves the original
		// untouched; the elements themselves stay shared, so changing a CodeVo or KeyValue shows
		// in both.
		copy.validValues = new CopyOnWriteArrayList<CodeVo>(validValues);
		copy.extendedProperties = new CopyOnWriteArrayList<KeyValue>(extendedProperties);
		copy.tags = new CopyOnWriteArrayList<Tag>(tags);
		copy.associationsList = new CopyOnWriteArrayList<AssociatedRelationshipRecord>(associationsList);
		copy.sdiClassifications = new CopyOnWriteArrayList<SDIClassification>(sdiClassifications);
		return copy;
	}

	/**
	 * Whether an imported column carries the same metadata as the stored one, so that the import can
	 * skip it. Blank and null count as equal. Comments count only when read, user-defined properties
	 * only when imported; the SM XML import (advancedImport) also compares name, path, key flags and
	 * SDI flag. A stored column that is no longer valid never equals a valid one.
	 */
	public boolean equals(DBColumn other, DBHelper dbHelper, boolean advancedImport) {
		// An overload with extra arguments, not an override; collections calling equals(Object)
		// never reach it.
		if (other == null || this.isValid() != other.isValid()) {
			return false;
		}
		// Base comparison on every import. It compares neither extended properties, tags and valid
		// values nor primaryKeyName, foreignKeyName and referenceId. Example: two VARCHAR columns
		// with lengths "10" and "20" give false whatever the options.
		boolean same = DBTable.same(datatype, other.datatype) && DBTable.same(length, other.length)
				&& DBTable.same(precision, other.precision) && DBTable.same(scale, other.scale)
				&& primaryKeyFlag == other.primaryKeyFlag && foreignKeyFlag == other.foreignKeyFlag
				&& nullableFlag == other.nullableFlag && identityFlag == other.identityFlag
				&& DBTable.same(foreignKeyTableName, other.foreignKeyTableName)
				&& DBTable.same(foreignKeyColumnName, other.foreignKeyColumnName)
				&& DBTable.same(logicalColumnName, other.logicalColumnName)
				&& DBTable.same(physicalColumnName, other.physicalColumnName)
				&& DBTable.same(definition, other.definition)
				&& DBTable.same(dbDefaultValue, other.dbDefaultValue)
				&& DBTable.same(etlDefaultValue, other.etlDefaultValue)
				&& DBTable.same(dataDomain, other.dataDomain)
				&& DBTable.same(storageType, other.storageType)
				&& DBTable.same(minimumValue, other.minimumValue)
				&& DBTable.same(maximumValue, other.maximumValue)
				&& DBTable.same(percentNullValue, other.percentNullValue)
				&& DBTable.same(fileStartingPosition, other.fileStartingPosition)
				&& DBTable.same(columnClass, other.columnClass)
				&& DBTable.same(columnAlias, other.columnAlias)
				&& DBTable.same(expandedLogicalName, other.expandedLogicalName);
		// Each later stage runs only while same is still true, so dbHelper is consulted only when
		// the base fields match, and it must then be non-null.
		if (same && dbHelper.isReadComments()) {
			same = DBTable.same(columnComments, other.columnComments);
		}
		if (same && dbHelper.isImportUserDefinedProperties()) {
			same = DBTable.same(userDefined1, other.userDefined1) && DBTable.same(userDefined2, other.userDefined2)
					&& DBTable.same(userDefined3, other.userDefined3) && DBTable.same(userDefined4, other.userDefined4)
					&& DBTable.same(userDefined5, other.userDefined5) && DBTable.same(userDefined6, other.userDefined6)
					&& DBTable.same(userDefined7, other.userDefined7) && DBTable.same(userDefined8, other.userDefined8)
					&& DBTable.same(userDefined9, other.userDefined9) && DBTable.same(userDefined10, other.userDefined10);
		}
		// Without this stage, two columns with different names but equal metadata still compare
		// equal.
		if (same && advancedImport) {
			same = DBTable.same(columnName, other.columnName) && DBTable.same(declarationPath, other.declarationPath)
					&& DBTable.same(businessKeyFlag, other.businessKeyFlag) && naturalKeyFlag == other.naturalKeyFlag
					&& sdiFlag == other.sdiFlag;
		}
		return same;
	}

	@Override
	public String toString() {
		// A column with no datatype prints as, for example, "CUSTOMER_ID null".
		return columnName + " " + datatype;
	}

	public String getDeclarationPath() {
		return declarationPath;
	}

	public void setDeclarationPath(String declarationPath) {
		this.declarationPath = declarationPath;
	}

	public String getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getPrecision() {
		return precision;
	}

	public void setPrecision(String precision) {
		this.precision = precision;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getStorageType() {
		return storageType;
	}

	public void setStorageType(String storageType) {
		this.storageType = storageType;
	}

	public String getDataDomain() {
		return dataDomain;
	}

	public void setDataDomain(String dataDomain) {
		this.dataDomain = dataDomain;
	}

	public String getColumnComments() {
		return columnComments;
	}

	public void setColumnComments(String columnComments) {
		this.columnComments = columnComments;
	}

	public String getLogicalColumnName() {
		return logicalColumnName;
	}

	public void setLogicalColumnName(String logicalColumnName) {
		this.logicalColumnName = logicalColumnName;
	}

	public String getPhysicalColumnName() {
		return physicalColumnName;
	}

	public void setPhysicalColumnName(String physicalColumnName) {
		this.physicalColumnName = physicalColumnName;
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

	public String getColumnClass() {
		return columnClass;
	}

	public void setColumnClass(String columnClass) {
		this.columnClass = columnClass;
	}

	public String getColumnAlias() {
		return columnAlias;
	}

	public void setColumnAlias(String columnAlias) {
		this.columnAlias = columnAlias;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public String getDBDefaultValue() {
		return dbDefaultValue;
	}

	public void setDBDefaultValue(String dbDefaultValue) {
		this.dbDefaultValue = dbDefaultValue;
	}

	public String getETLDefaultValue() {
		return etlDefaultValue;
	}

	public void setETLDefaultValue(String etlDefaultValue) {
		this.etlDefaultValue = etlDefaultValue;
	}

	public String getMinimumValue() {
		return minimumValue;
	}

	public void setMinimumValue(String minimumValue) {
		this.minimumValue = minimumValue;
	}

	public String getMaximumValue() {
		return maximumValue;
	}

	public void setMaximumValue(String maximumValue) {
		this.maximumValue = maximumValue;
	}

	public String getPercentNullValue() {
		return percentNullValue;
	}

	public void setPercentNullValue(String percentNullValue) {
		this.percentNullValue = percentNullValue;
	}

	public String getFileStartingPosition() {
		return fileStartingPosition;
	}

	public void setFileStartingPosition(String fileStartingPosition) {
		this.fileStartingPosition = fileStartingPosition;
	}

	public String getBusinessKeyFlag() {
		return businessKeyFlag;
	}

	public void setBusinessKeyFlag(String businessKeyFlag) {
		this.businessKeyFlag = businessKeyFlag;
	}

	public boolean isPrimaryKeyFlag() {
		return primaryKeyFlag;
	}

	public void setPrimaryKeyFlag(boolean primaryKeyFlag) {
		this.primaryKeyFlag = primaryKeyFlag;
	}

	public String getPrimaryKeyName() {
		return primaryKeyName;
	}

	public void setPrimaryKeyName(String primaryKeyName) {
		this.primaryKeyName = primaryKeyName;
	}

	public boolean isForeignKeyFlag() {
		return foreignKeyFlag;
	}

	public void setForeignKeyFlag(boolean foreignKeyFlag) {
		this.foreignKeyFlag = foreignKeyFlag;
	}

	public String getForeignKeyName() {
		return foreignKeyName;
	}

	public void setForeignKeyName(String foreignKeyName) {
		this.foreignKeyName = foreignKeyName;
	}

	public String getForeignKeyTableName() {
		return foreignKeyTableName;
	}

	public void setForeignKeyTableName(String foreignKeyTableName) {
		this.foreignKeyTableName = foreignKeyTableName;
	}

	public String getForeignKeyColumnName() {
		return foreignKeyColumnName;
	}

	/**
	 * Overwrites the whole comma-joined list built up by addForeignKeyColumnName.
	 */
	public void setForeignKeyColumnName(String foreignKeyColumnName) {
		this.foreignKeyColumnName = foreignKeyColumnName;
	}

	public String getForeignReferenceId() {
		return foreignReferenceId;
	}

	public void setForeignReferenceId(String foreignReferenceId) {
		this.foreignReferenceId = foreignReferenceId;
	}

	public boolean isNaturalKeyFlag() {
		return naturalKeyFlag;
	}

	public void setNaturalKeyFlag(boolean naturalKeyFlag) {
		this.naturalKeyFlag = naturalKeyFlag;
	}

	public boolean isNullableFlag() {
		return nullableFlag;
	}

	public void setNullableFlag(boolean nullableFlag) {
		this.nullableFlag = nullableFlag;
	}

	public boolean isIdentityFlag() {
		return identityFlag;
	}

	public void setIdentityFlag(boolean identityFlag) {
		this.identityFlag = identityFlag;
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

	public int getSDIClassificationId() {
		return sdiClassificationId;
	}

	public void setSDIClassificationId(int sdiClassificationId) {
		this.sdiClassificationId = sdiClassificationId;
	}

	public List<SDIClassification> getSdiClassifications() {
		return sdiClassifications;
	}

	public void setSdiClassifications(List<SDIClassification> sdiClassifications) {
		// Stores the given list itself, so later changes by the caller show on this column.
		this.sdiClassifications = sdiClassifications;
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

	public int getInsertOrder() {
		return insertOrder;
	}

	public void setInsertOrder(int insertOrder) {
		this.insertOrder = insertOrder;
	}

	public int getSTCMId() {
		return stcmId;
	}

	public void setSTCMId(int stcmId) {
		this.stcmId = stcmId;
	}

	public String getMetadataSource() {
		return metadataSource;
	}

	public void setMetadataSource(String metadataSource) {
		this.metadataSource = metadataSource;
	}

	public EntityBaseType getEntityBaseType() {
		return entityBaseType;
	}

	public void setEntityBaseType(EntityBaseType entityBaseType) {
		this.entityBaseType = entityBaseType;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getTransName() {
		return transName;
	}

	public void setTransName(String transName) {
		this.transName = transName;
	}

	public String getTransformationScope() {
		return transformationScope;
	}

	public void setTransformationScope(String transformationScope) {
		this.transformationScope = transformationScope;
	}

	public String getIntendedDesc() {
		return intendedDesc;
	}

	public void setIntendedDesc(String intendedDesc) {
		this.intendedDesc = intendedDesc;
	}

	public String getPsudoCode() {
		return psudoCode;
	}

	public void setPsudoCode(String psudoCode) {
		this.psudoCode = psudoCode;
	}

	public String getIsPublished() {
		return isPublished;
	}

	public void setIsPublished(String isPublished) {
		this.isPublished = isPublished;
	}

	public String getIncludeInDataProfile() {
		return includeInDataProfile;
	}

	public void setIncludeInDataProfile(String includeInDataProfile) {
		this.includeInDataProfile = includeInDataProfile;
	}

	public String getDataProfileJobState() {
		return dataProfileJobState;
	}

	public void setDataProfileJobState(String dataProfileJobState) {
		this.dataProfileJobState = dataProfileJobState;
	}

	public Calendar getDataProfileStartDate() {
		return dataProfileStartDate;
	}

	/**
	 * Calendars are stored as passed, not copied, so later changes the caller makes to the object
	 * show in this column.
	 */
	public void setDataProfileStartDate(Calendar dataProfileStartDate) {
		this.dataProfileStartDate = dataProfileStartDate;
	}

	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}

	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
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

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Calendar getCreatedDatetime() {
		return createdDatetime;
	}

	public void setCreatedDatetime(Calendar createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public Calendar getLastModifiedDatetime() {
		return lastModifiedDatetime;
	}

	public void setLastModifiedDatetime(Calendar lastModifiedDatetime) {
		this.lastModifiedDatetime = lastModifiedDatetime;
	}

	public DBTable getTable() {
		return table;
	}

	/**
	 * Only sets the back-reference; the table's own column list is not changed here.
	 */
	public void setTable(DBTable table) {
		this.table = table;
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

	public Calendar getDataProfileEndDate() {
		return dataProfileEndDate;
	}

	/**
	 * Kept as the given Calendar object, like the start date; clone shares it with the copy.
	 */
	public void setDataProfileEndDate(Calendar dataProfileEndDate) {
		this.dataProfileEndDate = dataProfileEndDate;
	}

	public String getDataProfileJobFailReason() {
		return dataProfileJobFailReason;
	}

	public void setDataProfileJobFailReason(String dataProfileJobFailReason) {
		this.dataProfileJobFailReason = dataProfileJobFailReason;
	}
}
