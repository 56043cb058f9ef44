/*
 * Carries one column's metadata as a Node of type SM_COLUMN. It also holds the ids and names of
 * its table, environment and system as plain fields, independent of the linked SMTable object.
 * Most string fields start as "" and the list fields start as empty CopyOnWriteArrayLists.
 * setSDIClassifications merges entries by name, while the other list setters replace the list
 * outright.
 */
package com.ads.api.beans.sm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.common.Tag;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.kv.KeyValue;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.security.AssociatedRelationshipRecord;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * API form of a column of the system manager (a row of SYSTEM_TABLE_COLUMNS_METADATA), as the
 * SOAP/REST metadata services, lineage and jobs exchange it. The owning SMTable is linked back but
 * not serialized.
 */
@XmlRootElement(name = "column")
@XmlAccessorType(XmlAccessType.FIELD)
public class SMColumn extends Node {

	/** Same constants as DBTable.EntityBaseType, which the converters map by name. */
	public static enum SMColumnType {
		/**
		 * A constant renamed or removed here has to change in DBTable.EntityBaseType as well,
		 * since the two are matched by name.
		 */
		ENTITY, ENTITY_ATTRIBUTE, ENTITY_ELEMENT, FIELD
	}

	private String columnName = "";
	@XmlTransient
	private SMTable table;
	/**
	 * Copy-on-write lists let a reader iterate while another thread adds or removes entries
	 * without a ConcurrentModificationException; each change copies the backing array.
	 */
	private List<SDIClassification> sdiClassifications = new CopyOnWriteArrayList<SDIClassification>();
	private List<KeyValue> extendedProperties = new CopyOnWriteArrayList<KeyValue>();
	private List<Tag> tags = new CopyOnWriteArrayList<Tag>();
	private List<AssociatedRelationshipRecord> associationsList = new CopyOnWriteArrayList<AssociatedRelationshipRecord>();
	/**
	 * The int ids default to 0 until set. They are stored independently of the table link, so
	 * setTable does not fill tableId.
	 */
	private int columnId;
	private int stcmId;
	private int tableId;
	private int environmentId;
	private int systemId;
	/**
	 * Names of the owning table, environment and system as text; toString prints tableName, not
	 * the name of the linked SMTable.
	 */
	private String tableName = "";
	private String environmentName = "";
	private String systemName = "";
	private String columnReferenceId = "";
	private String declarationPath = "";
	/**
	 * Type details are text and "" when unknown; for example, a length of 255 is held as "255",
	 * and nothing here parses it.
	 */
	private String columnDatatype = "";
	private String columnLength = "";
	private String columnPrecision = "";
	private String columnScale = "";
	private String storageType = "";
	private String columnDataDomain = "";
	private String columnComments = "";
	private String columnDefinition = "";
	private String logicalColumnName = "";
	private String physicalColumnName = "";
	private String expandedLogicalName = "";
	private boolean elnExpanded;
	private String columnAlias = "";
	private String columnClass = "";
	private String columnDBDefaultValue = "";
	private String columnETLDefaultValue = "";
	/**
	 * The profiling values (minimum, maximum, percent null) are also kept as text, so they need
	 * parsing before any numeric use.
	 */
	private String minimumValue = "";
	private String maximumValue = "";
	private String percentNullValue = "";
	private String fileStartingPosition = "";
	private boolean businessKeyFlag;
	private boolean primaryKeyFlag;
	private boolean foreignKeyFlag;
	private String foreignKeyTableName = "";
	private String foreignKeyColumnName = "";
	private boolean naturalKeyFlag;
	/**
	 * Defaults to true, so a new column counts as nullable until a caller clears the flag; the
	 * other flags start false.
	 */
	private boolean columnNullableFlag = true;
	private boolean columnIdentityFlag;
	private boolean sdiFlag;
	private boolean usedInGapAnalysis;
	/**
	 * Also starts true, so a column is valid unless marked otherwise.
	 */
	private boolean valid = true;
	private int insertOrder;
	private String status = "";
	/**
	 * Starts as "S" rather than "", and a caller that never sets it gets that value.
	 */
	private String metadataSource = "S";
	private String xPath = "";
	/**
	 * A new column is an ENTITY_ELEMENT unless set otherwise.
	 */
	private SMColumnType columnType = SMColumnType.ENTITY_ELEMENT;
	private int dataProfileScoreId;
	/**
	 * Unlike most string fields this one has no "" default, so it is null until set; auditHistory
	 * below is also null until set.
	 */
	private String dqToolProfileId;
	/**
	 * A float that defaults to 0.0, so an unset score reads the same as a score of 0.
	 */
	private float dataQualityScore;
	private AuditHistory auditHistory;
	private String userDefined1 = "";
	private String userDefined2 = "";
	private String userDefined3 = "";
	private String userDefined4 = "";
	private String userDefined5 = "";
	private String userDefined6 = "";
	private String userDefined7 = "";
	private String userDefined8 = "";
	private String userDefined9 = "";
	private String userDefined10 = "";
	/**
	 * Copy-on-write like the lists above; setValidValues swaps in the caller's list as given.
	 */
	private List<CodeValue> validValues = new CopyOnWriteArrayList<CodeValue>();

	/**
	 * The node type is fixed at construction through the Node base, so every SMColumn is
	 * SM_COLUMN.
	 */
	public SMColumn() {
		super(NodeType.SM_COLUMN);
	}

	public SMColumn(String columnName) {
		// this() runs first, so the node type is set before the name is stored.
		this();
		this.columnName = columnName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	@JsonIgnore
	public SMTable getTable() {
		// May be null: only setTable sets it in this class, and it is not filled from XML or JSON
		// input.
		return table;
	}

	public void setTable(SMTable table) {
		this.table = table;
	}

	public List<SDIClassification> getSDIClassifications() {
		// Returns the live list, so changes made through it change this column.
		return sdiClassifications;
	}

	/** Classifications with the same trimmed name replace each other. */
	public void setSDIClassifications(List<SDIClassification> classifications) {
		// Merges rather than replaces. For each incoming classification, existing entries whose
		// name equals its trimmed name are dropped and the incoming one is appended, so
		// classifications the input does not name stay. An incoming entry with a null name removes
		// nothing and is just appended, and a null list throws NullPointerException. For example,
		// existing [PII(3), PCI(5)] merged with [PII(7)] gives [PCI(5), PII(7)].
		for (SDIClassification classification : classifications) {
			sdiClassifications.removeIf(existing -> classification.getName() != null
					&& classification.getName().trim().equals(existing.getName()));
			sdiClassifications.add(classification);
		}
	}

	/** Id of the first classification as text, "" when there is none. */
	public String getSdiClassificationId() {
		// Takes the first list entry, so order matters: after the merge example above this returns
		// "5", not "7".
		return sdiClassifications.isEmpty() ? "" : String.valueOf(sdiClassifications.get(0).getId());
	}

	/** Description of the first classification, "" when there is none. */
	public String getSDIDescription() {
		// Can return null when the first classification has no description, since
		// SDIClassification's description starts null.
		return sdiClassifications.isEmpty() ? "" : sdiClassifications.get(0).getDescription();
	}

	public List<KeyValue> getExtendedProperties() {
		return extendedProperties;
	}

	public void setExtendedProperties(List<KeyValue> extendedProperties) {
		// Stores the caller's list as is, replacing the copy-on-write default, and passing null
		// leaves the field null. The tag and association setters below work the same way.
		this.extendedProperties = extendedProperties;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	public List<AssociatedRelationshipRecord> getAssociationsList() {
		return associationsList;
	}

	public void setAssociationsList(List<AssociatedRelationshipRecord> associationsList) {
		this.associationsList = associationsList;
	}

	@Override
	public String toString() {
		// Joins tableName and columnName with a dot, so ORDERS and ID give "ORDERS.ID"; with no
		// table name set it gives ".ID".
		return tableName + "." + columnName;
	}

	public int getColumnId() {
		return columnId;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public int getSTCMId() {
		return stcmId;
	}

	public void setSTCMId(int stcmId) {
		this.stcmId = stcmId;
	}

	public int getTableId() {
		return tableId;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	public int getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getColumnReferenceId() {
		return columnReferenceId;
	}

	public void setColumnReferenceId(String columnReferenceId) {
		this.columnReferenceId = columnReferenceId;
	}

	public String getDeclarationPath() {
		return declarationPath;
	}

	public void setDeclarationPath(String declarationPath) {
		this.declarationPath = declarationPath;
	}

	public String getColumnDatatype() {
		return columnDatatype;
	}

	public void setColumnDatatype(String columnDatatype) {
		this.columnDatatype = columnDatatype;
	}

	public String getColumnLength() {
		return columnLength;
	}

	public void setColumnLength(String columnLength) {
		this.columnLength = columnLength;
	}

	public String getColumnPrecision() {
		return columnPrecision;
	}

	public void setColumnPrecision(String columnPrecision) {
		this.columnPrecision = columnPrecision;
	}

	public String getColumnScale() {
		return columnScale;
	}

	public void setColumnScale(String columnScale) {
		this.columnScale = columnScale;
	}

	public String getStorageType() {
		return storageType;
	}

	public void setStorageType(String storageType) {
		this.storageType = storageType;
	}

	public String getColumnDataDomain() {
		return columnDataDomain;
	}

	public void setColumnDataDomain(String columnDataDomain) {
		this.columnDataDomain = columnDataDomain;
	}

	public String getColumnComments() {
		return columnComments;
	}

	public void setColumnComments(String columnComments) {
		this.columnComments = columnComments;
	}

	public String getColumnDefinition() {
		return columnDefinition;
	}

	public void setColumnDefinition(String columnDefinition) {
		this.columnDefinition = columnDefinition;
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

	public String getColumnAlias() {
		return columnAlias;
	}

	public void setColumnAlias(String columnAlias) {
		this.columnAlias = columnAlias;
	}

	public String getColumnClass() {
		return columnClass;
	}

	public void setColumnClass(String columnClass) {
		this.columnClass = columnClass;
	}

	public String getColumnDBDefaultValue() {
		return columnDBDefaultValue;
	}

	public void setColumnDBDefaultValue(String columnDBDefaultValue) {
		this.columnDBDefaultValue = columnDBDefaultValue;
	}

	public String getColumnETLDefaultValue() {
		return columnETLDefaultValue;
	}

	public void setColumnETLDefaultValue(String columnETLDefaultValue) {
		this.columnETLDefaultValue = columnETLDefaultValue;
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

	public boolean isBusinessKeyFlag() {
		return businessKeyFlag;
	}

	public void setBusinessKeyFlag(boolean businessKeyFlag) {
		this.businessKeyFlag = businessKeyFlag;
	}

	public boolean isPrimaryKeyFlag() {
		return primaryKeyFlag;
	}

	public void setPrimaryKeyFlag(boolean primaryKeyFlag) {
		this.primaryKeyFlag = primaryKeyFlag;
	}

	/**
	 * The key flags are independent booleans; nothing here keeps foreignKeyFlag in step with
	 * foreignKeyTableName and foreignKeyColumnName.
	 */
	public boolean isForeignKeyFlag() {
		return foreignKeyFlag;
	}

	public void setForeignKeyFlag(boolean foreignKeyFlag) {
		this.foreignKeyFlag = foreignKeyFlag;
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

	public void setForeignKeyColumnName(String foreignKeyColumnName) {
		this.foreignKeyColumnName = foreignKeyColumnName;
	}

	public boolean isNaturalKeyFlag() {
		return naturalKeyFlag;
	}

	public void setNaturalKeyFlag(boolean naturalKeyFlag) {
		this.naturalKeyFlag = naturalKeyFlag;
	}

	public boolean isColumnNullableFlag() {
		return columnNullableFlag;
	}

	public void setColumnNullableFlag(boolean columnNullableFlag) {
		this.columnNullableFlag = columnNullableFlag;
	}

	public boolean isColumnIdentityFlag() {
		return columnIdentityFlag;
	}

	public void setColumnIdentityFlag(boolean columnIdentityFlag) {
		this.columnIdentityFlag = columnIdentityFlag;
	}

	public boolean isSDIFlag() {
		return sdiFlag;
	}

	public void setSDIFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	public boolean isUsedInGapAnalysis() {
		return usedInGapAnalysis;
	}

	public void setUsedInGapAnalysis(boolean usedInGapAnalysis) {
		this.usedInGapAnalysis = usedInGapAnalysis;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * Defaults to 0; this class never assigns it, so callers set the position.
	 */
	public int getInsertOrder() {
		return insertOrder;
	}

	public void setInsertOrder(int insertOrder) {
		this.insertOrder = insertOrder;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMetadataSource() {
		return metadataSource;
	}

	public void setMetadataSource(String metadataSource) {
		this.metadataSource = metadataSource;
	}

	public String getXPath() {
		return xPath;
	}

	public void setXPath(String xPath) {
		this.xPath = xPath;
	}

	public SMColumnType getColumnType() {
		return columnType;
	}

	public void setColumnType(SMColumnType columnType) {
		this.columnType = columnType;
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

	/**
	 * Null until set, so callers must check before reading from it.
	 */
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	/**
	 * The ten user-defined slots are free text that start as "" and are given no meaning in this
	 * class.
	 */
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

	/**
	 * Returns the live list. With the default it is an empty copy-on-write list, and it is never
	 * null unless setValidValues was given null.
	 */
	public List<CodeValue> getValidValues() {
		return validValues;
	}

	public void setValidValues(List<CodeValue> validValues) {
		this.validValues = validValues;
	}
}
