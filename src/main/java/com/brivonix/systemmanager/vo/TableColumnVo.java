/*
 * Holds the metadata of one table column as a mutable set of mostly String fields, filled through
 * the eight-argument constructor, through the no-argument constructor plus setters, or by Jackson
 * using the dotted keys on the annotated fields. Every getter returns its field unchanged, with
 * two exceptions: getExpandedLogicalName trims the stored text and passes it through
 * ApplicationUtil.getPlainTextFromHTML, and getDataStewardName always returns an empty string.
 * Instances share no state and need no call order. A field that is never set keeps its declared
 * default: an empty string for most Strings, "S" for metadataSource, null for four Strings, and
 * zero or false for the primitives.
 */
package com.brivonix.systemmanager.vo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.brivonix.util.ApplicationUtil;

/**
 * @description Value object for the one of the main metadata entity - table
 * columns
 */
public class TableColumnVo {

	/**
	 * Sets eight fields and leaves every other field at its declared default. The last two
	 * parameters are comments, then definition, which is the reverse of the field order
	 * (columnDefination is declared before columnComments), so positional callers must follow this
	 * parameter list. For example, new TableColumnVo("ID", "NUMBER", "10", "0", "Y", "N", "key",
	 * "ID NUMBER(10)") stores "key" in columnComments and "ID NUMBER(10)" in columnDefination.
	 * Arguments are stored as given, null included.
	 */
	public TableColumnVo(String columnName, String columnDataType, String columnLength, String columnPrecision,
			String isPrimaryKey, String isNullable, String columnComments, String columnDefination) {
		this.columnName = columnName;
		this.columnDataType = columnDataType;
		this.columnLength = columnLength;
		this.columnPrecision = columnPrecision;
		this.isPrimaryKey = isPrimaryKey;
		this.isNullable = isNullable;
		this.columnComments = columnComments;
		this.columnDefination = columnDefination;
	}

	/**
	 * Jackson needs this no-argument form to create the object before it binds properties, because
	 * the other constructor has no creator annotation. Code that fills the object through setters
	 * starts from here too.
	 */
	public TableColumnVo() {

	}

	@JsonProperty("com.ads.sm.column.columnname")
	private String columnName = "";

	@JsonProperty("com.ads.sm.column.datatype")
	private String columnDataType = "";

	/**
	 * The constructor does not set storageType, so it stays empty unless setStorageType or JSON
	 * supplies it.
	 */
	@JsonProperty("com.ads.sm.column.storagetype")
	private String storageType = "";

	@JsonProperty("com.ads.sm.column.length")
	private String columnLength = "";

	@JsonProperty("com.ads.sm.column.precsn")
	private String columnPrecision = "";

	@JsonProperty("com.ads.sm.column.primarykeyflag")
	private String isPrimaryKey = "";

	@JsonProperty("com.ads.sm.column.nullableflag")
	private String isNullable = "";

	@JsonProperty("com.ads.sm.column.foreignkeyflag")
	private String isForeignKey = "";

	/**
	 * fkTableName and the fkColumnName field below are reached through
	 * getFk_table_Name/setFk_table_Name and getFk_column_Name/setFk_column_Name. Those names
	 * differ from the field names, so search by accessor name when tracing uses.
	 */
	@JsonProperty("com.ads.sm.column.foreignkeytblname")
	private String fkTableName = "";

	@JsonProperty("com.ads.sm.column.foreignkeycolname")
	private String fkColumnName = "";

	@JsonProperty("com.ads.sm.column.logicalcolname")
	private String logicalColumnName = "";

	@JsonProperty("com.ads.sm.column.physicalcolumnname")
	private String physicalColumnName = "";

	@JsonProperty("com.ads.sm.column.sdiflag")
	private String sdiFlag = "";

	@JsonProperty("com.ads.sm.column.sdidesc")
	private String sdiDescription = "";

	@JsonProperty("com.ads.sm.column.minval")
	private String minValue = "";

	@JsonProperty("com.ads.sm.column.maxval")
	private String maxValue = "";

	@JsonProperty("com.ads.sm.column.percentnullval")
	private String percentNullValue = "";

	@JsonProperty("com.ads.sm.column.naturalkeyflag")
	private String naturalKeyFlag = "";

	@JsonProperty("com.ads.sm.column.datadomain")
	private String columnDataDomain = "";

	@JsonProperty("com.ads.sm.column.identityflag")
	private String columnIdentityFlag = "";

	@JsonProperty("com.ads.sm.column.dbdefval")
	private String columnDbDefaultValue = "";

	@JsonProperty("com.ads.sm.column.etldefval")
	private String columnEtlDefaultValue = "";

	@JsonProperty("com.ads.sm.column.scale")
	private String columnScale = "";

	@JsonProperty("com.ads.sm.column.def")
	private String columnDefination = "";

	@JsonProperty("com.ads.sm.column.cmnts")
	private String columnComments = "";

	/**
	 * Stored exactly as set. Only getExpandedLogicalName trims it and converts it, so the field
	 * and the getter can hold different text.
	 */
	@JsonProperty("com.ads.sm.column.expandedlogicalname")
	private String expandedLogicalName = "";

	@JsonProperty("com.ads.sm.column.modifiedby")
	private String lastModifiedBy = "";

	@JsonProperty("com.ads.sm.column.modifieddatetime")
	private String lastModifiedDateTime = "";

	@JsonProperty("com.ads.sm.column.createdby")
	private String createdBy = "";

	@JsonProperty("com.ads.sm.column.createddatetime")
	private String createdDateTime = "";

	/**
	 * Ten free slots, userDef1 to userDef10, each bound to its own colsflexfdsud key whose numeric
	 * suffix matches the field number. Nothing in this class gives any slot a meaning.
	 */
	@JsonProperty("com.ads.mm.stb.colsflexfdsud1")
	private String userDef1 = "";

	@JsonProperty("com.ads.mm.stb.colsflexfdsud2")
	private String userDef2 = "";

	@JsonProperty("com.ads.mm.stb.colsflexfdsud3")
	private String userDef3 = "";

	@JsonProperty("com.ads.mm.stb.colsflexfdsud4")
	private String userDef4 = "";

	@JsonProperty("com.ads.mm.stb.colsflexfdsud5")
	private String userDef5 = "";

	@JsonProperty("com.ads.mm.stb.colsflexfdsud6")
	private String userDef6 = "";

	@JsonProperty("com.ads.mm.stb.colsflexfdsud7")
	private String userDef7 = "";

	@JsonProperty("com.ads.mm.stb.colsflexfdsud8")
	private String userDef8 = "";

	@JsonProperty("com.ads.mm.stb.colsflexfdsud9")
	private String userDef9 = "";

	@JsonProperty("com.ads.mm.stb.colsflexfdsud10")
	private String userDef10 = "";

	@JsonProperty("com.ads.sm.column.gapanalysis")
	private String usedInGapAnalysis = "";

	private String tableName = "";

	private String systemId = "";

	private String systemName = "";

	private String sysEnvName = "";

	@JsonProperty("com.ads.sm.column.filestartingpos")
	private String fileStartingPosition = "";

	@JsonProperty("com.ads.sm.column.class")
	private String columnClass = "";

	@JsonProperty("com.ads.sm.column.buskeyflag")
	private String businessKeyFlag = "";

	/**
	 * type has no annotation and is set only through setType. Its getter and setter are the plain
	 * getType and setType.
	 */
	private String type = "";

	@JsonProperty("com.ads.sm.column.xpath")
	private String xpath = "";

	@JsonProperty("com.ads.sm.column.alias")
	private String columnAlias = "";

	/**
	 * stmId is reached only through getStm_id and setStm_id, not through getStmId-style accessors.
	 */
	private String stmId = "";

	/**
	 * stcmid keeps the all-lowercase name that its accessors getStcmid and setStcmid also use.
	 */
	private String stcmid = "";

	@JsonProperty("com.ads.sm.column.sdiclassification")
	private String sdiClassificationId = "";

	private String sdiClassificationName = "";

	private String prevColumnClassName = "";

	private String sceId = "";

	/**
	 * stcmJson is read and written through getStcm_json and setStcm_json.
	 */
	private String stcmJson = "";

	/**
	 * Unlike the other String fields this defaults to "S", not empty, so an object that never
	 * calls setMetadataSource still reports "S".
	 */
	private String metadataSource = "S";

	private String tableClass = "";

	private String tableAlias = "";

	private String tableType = "";

	/**
	 * Bound to a workflow-prefixed key rather than a column key. The class itself puts no rule on
	 * its value.
	 */
	@JsonProperty("com.ads.wfm.status")
	private String status = "";

	/**
	 * The dqscore key binds to this int, not to the float dqScore field further down, which has no
	 * annotation. A JSON value under that key lands here and must fit an int. It is 0 when the key
	 * is absent.
	 */
	@JsonProperty("com.ads.sm.column.dqscore")
	private int dataProfileScoreId;

	/**
	 * One of the four Strings left null by default. Callers that read it must allow for null.
	 */
	private String dataProfileScore;

	private String databaseType = "";

	private String declarationPath = "";

	/**
	 * Defaults to false explicitly. It has no JSON key and changes only through setElnExpanded.
	 */
	private boolean elnExpanded = false;

	private String entityUid = "";

	/**
	 * Null by default, as are externalDriftAlert and dataGovernance below. An unset value reads as
	 * null, not as an empty string.
	 */
	private String sensitiveDataIndicatorList;

	/**
	 * dqScore and impactScore are floats that default to 0.0. They are separate from the int
	 * dataProfileScoreId and the String dataProfileScore.
	 */
	private float dqScore;

	private float impactScore;

	private String externalDriftAlert;

	private String tableBusinessEntityType = "";

	private String envBusinessEntityType = "";

	private String dataGovernance;

	/**
	 * Defaults to false, the Java default for boolean. Only setValid changes it.
	 */
	private boolean valid;

	public String getEnvBusinessEntityType() {
		return envBusinessEntityType;
	}

	public void setEnvBusinessEntityType(String envBusinessEntityType) {
		this.envBusinessEntityType = envBusinessEntityType;
	}

	public String getTableBusinessEntityType() {
		return tableBusinessEntityType;
	}

	public void setTableBusinessEntityType(String tableBusinessEntityType) {
		this.tableBusinessEntityType = tableBusinessEntityType;
	}

	/**
	 * Returns the float score field, not the int bound to the dqscore JSON key. For that value use
	 * getDataProfileScoreId.
	 */
	public float getDqScore() {
		return dqScore;
	}

	public void setDqScore(float dqScore) {
		this.dqScore = dqScore;
	}

	public float getImpactScore() {
		return impactScore;
	}

	public void setImpactScore(float impactScore) {
		this.impactScore = impactScore;
	}

	public String getEntityUid() {
		return entityUid;
	}

	public void setEntityUid(String entityUid) {
		this.entityUid = entityUid;
	}

	public String getTableType() {
		return tableType;
	}

	public void setTableType(String tableType) {
		this.tableType = tableType;
	}

	/**
	 * Returns 0 when nothing has set the id, because an int field cannot be null.
	 */
	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}

	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	public String getDataProfileScore() {
		return dataProfileScore;
	}

	public void setDataProfileScore(String dataProfileScore) {
		this.dataProfileScore = dataProfileScore;
	}

	/**
	 * Always returns an empty string, whatever setDataStewardName received earlier.
	 */
	@Deprecated
	public String getDataStewardName() {
		return "";
	}

	/**
	 * Discards its argument. No field is written, so a later getDataStewardName still returns "".
	 */
	@Deprecated
	public void setDataStewardName(String dataStewardName) {
	}

	public String getStcmid() {
		return stcmid;
	}

	public void setStcmid(String stcmid) {
		this.stcmid = stcmid;
	}

	/**
	 * The underscore name maps to the stmId field. Callers that expect getStmId will not find it
	 * on this class.
	 */
	public String getStm_id() {
		return stmId;
	}

	public void setStm_id(String stm_id) {
		this.stmId = stm_id;
	}

	public String getColumnAlias() {
		return columnAlias;
	}

	public void setColumnAlias(String columnAlias) {
		this.columnAlias = columnAlias;
	}

	public String getFileStartingPosition() {
		return fileStartingPosition;
	}

	public void setFileStartingPosition(String fileStartingPosition) {
		this.fileStartingPosition = fileStartingPosition;
	}

	public String getSysEnvName() {
		return sysEnvName;
	}

	public void setSysEnvName(String sysEnvName) {
		this.sysEnvName = sysEnvName;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getUsedInGapAnalysis() {
		return usedInGapAnalysis;
	}

	public void setUsedInGapAnalysis(String usedInGapAnalysis) {
		this.usedInGapAnalysis = usedInGapAnalysis;
	}

	public String getUserDef1() {
		return userDef1;
	}

	public void setUserDef1(String userDef1) {
		this.userDef1 = userDef1;
	}

	public String getUserDef2() {
		return userDef2;
	}

	public void setUserDef2(String userDef2) {
		this.userDef2 = userDef2;
	}

	public String getUserDef3() {
		return userDef3;
	}

	public void setUserDef3(String userDef3) {
		this.userDef3 = userDef3;
	}

	public String getUserDef4() {
		return userDef4;
	}

	public void setUserDef4(String userDef4) {
		this.userDef4 = userDef4;
	}

	public String getUserDef5() {
		return userDef5;
	}

	public void setUserDef5(String userDef5) {
		this.userDef5 = userDef5;
	}

	/**
	 * getColumnName and the five getters after it return the values the eight-argument constructor
	 * set, or empty strings after the no-argument constructor.
	 */
	public String getColumnName() {
		return columnName;
	}

	public String getColumnDataType() {
		return columnDataType;
	}

	public String getColumnLength() {
		return columnLength;
	}

	public String getColumnPrecision() {
		return columnPrecision;
	}

	public String getIsPrimaryKey() {
		return isPrimaryKey;
	}

	public String getIsNullable() {
		return isNullable;
	}

	/**
	 * This setter and every other setter assigns its argument without checks. Passing null
	 * therefore replaces an empty-string default with null, and getters other than
	 * getExpandedLogicalName then return that null.
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setColumnDataType(String columnDataType) {
		this.columnDataType = columnDataType;
	}

	public void setColumnLength(String columnLength) {
		this.columnLength = columnLength;
	}

	public void setColumnPrecision(String columnPrecision) {
		this.columnPrecision = columnPrecision;
	}

	public void setIsPrimaryKey(String isPrimaryKey) {
		this.isPrimaryKey = isPrimaryKey;
	}

	public void setIsNullable(String isNullable) {
		this.isNullable = isNullable;
	}

	public String getColumnDefination() {
		return columnDefination;
	}

	public void setColumnDefination(String columnDefination) {
		this.columnDefination = columnDefination;
	}

	public void setColumnComments(String columnComments) {
		this.columnComments = columnComments;
	}

	public String getColumnComments() {
		return columnComments;
	}

	/**
	 * Writes fkTableName. The underscore form of the accessor name has no matching field of that
	 * name.
	 */
	public void setFk_table_Name(String fk_table_Name) {
		this.fkTableName = fk_table_Name;
	}

	public String getFk_table_Name() {
		return fkTableName;
	}

	public void setFk_column_Name(String fk_column_Name) {
		this.fkColumnName = fk_column_Name;
	}

	public String getFk_column_Name() {
		return fkColumnName;
	}

	public void setIsForeignKey(String isForeignKey) {
		this.isForeignKey = isForeignKey;
	}

	public String getIsForeignKey() {
		return isForeignKey;
	}

	public void setLogicalColumnName(String logicalColumnName) {
		this.logicalColumnName = logicalColumnName;
	}

	public String getLogicalColumnName() {
		return logicalColumnName;
	}

	public String getPhysicalColumnName() {
		return physicalColumnName;
	}

	public void setPhysicalColumnName(String physicalColumnName) {
		this.physicalColumnName = physicalColumnName;
	}

	public void setSdiFlag(String sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	public String getSdiFlag() {
		return sdiFlag;
	}

	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}

	public String getSdiDescription() {
		return sdiDescription;
	}

	public String getColumnDataDomain() {
		return columnDataDomain;
	}

	public void setColumnDataDomain(String columnDataDomain) {
		this.columnDataDomain = columnDataDomain;
	}

	public String getColumnIdentityFlag() {
		return columnIdentityFlag;
	}

	public void setColumnIdentityFlag(String columnIdentityFlag) {
		this.columnIdentityFlag = columnIdentityFlag;
	}

	public String getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	public String getMinValue() {
		return minValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	public String getNaturalKeyFlag() {
		return naturalKeyFlag;
	}

	public void setNaturalKeyFlag(String naturalKeyFlag) {
		this.naturalKeyFlag = naturalKeyFlag;
	}

	public String getPercentNullValue() {
		return percentNullValue;
	}

	public void setPercentNullValue(String percentNullValue) {
		this.percentNullValue = percentNullValue;
	}

	/**
	 * The upper-case DB in the accessor name maps to the columnDbDefaultValue field, and the ETL
	 * accessors below map to columnEtlDefaultValue in the same way.
	 */
	public String getColumnDBDefaultValue() {
		return columnDbDefaultValue;
	}

	public void setColumnDBDefaultValue(String columnDBDefaultValue) {
		this.columnDbDefaultValue = columnDBDefaultValue;
	}

	public String getColumnETLDefaultValue() {
		return columnEtlDefaultValue;
	}

	public void setColumnETLDefaultValue(String columnETLDefaultValue) {
		this.columnEtlDefaultValue = columnETLDefaultValue;
	}

	public String getColumnScale() {
		return columnScale;
	}

	public void setColumnScale(String columnScale) {
		this.columnScale = columnScale;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public String getUserDef10() {
		return userDef10;
	}

	public String getUserDef6() {
		return userDef6;
	}

	public String getUserDef7() {
		return userDef7;
	}

	public String getUserDef8() {
		return userDef8;
	}

	public void setUserDef10(String userDef10) {
		this.userDef10 = userDef10;
	}

	public void setUserDef6(String userDef6) {
		this.userDef6 = userDef6;
	}

	public void setUserDef7(String userDef7) {
		this.userDef7 = userDef7;
	}

	public void setUserDef8(String userDef8) {
		this.userDef8 = userDef8;
	}

	public void setUserDef9(String userDef9) {
		this.userDef9 = userDef9;
	}

	public String getUserDef9() {
		return userDef9;
	}

	public String getColumnClass() {
		return columnClass;
	}

	public void setColumnClass(String columnClass) {
		this.columnClass = columnClass;
	}

	public String getBusinessKeyFlag() {
		return businessKeyFlag;
	}

	public void setBusinessKeyFlag(String businessKeyFlag) {
		this.businessKeyFlag = businessKeyFlag;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getXpath() {
		return xpath;
	}

	public void setXpath(String xpath) {
		this.xpath = xpath;
	}

	public String getSdiClassificationId() {
		return sdiClassificationId;
	}

	public void setSdiClassificationId(String sdiClassificationId) {
		this.sdiClassificationId = sdiClassificationId;
	}

	public String getSdiClassificationName() {
		return sdiClassificationName;
	}

	public void setSdiClassificationName(String sdiClassificationName) {
		this.sdiClassificationName = sdiClassificationName;
	}

	public String getPrevColumnClassName() {
		return prevColumnClassName;
	}

	public void setPrevColumnClassName(String prevColumnClassName) {
		this.prevColumnClassName = prevColumnClassName;
	}

	public String getSceId() {
		return sceId;
	}

	public void setSceId(String sceId) {
		this.sceId = sceId;
	}

	/**
	 * Returns the stcmJson field as stored, with no parsing or validation of its contents.
	 */
	public String getStcm_json() {
		return stcmJson;
	}

	public void setStcm_json(String stcm_json) {
		this.stcmJson = stcm_json;
	}

	/**
	 * Returns "S" until a setter or caller changes it, per the field default.
	 */
	public String getMetadataSource() {
		return metadataSource;
	}

	public void setMetadataSource(String metadataSource) {
		this.metadataSource = metadataSource;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStorageType() {
		return storageType;
	}

	public void setStorageType(String storageType) {
		this.storageType = storageType;
	}

	/**
	 * The only getter that transforms its field. The result is derived on every call, so two calls
	 * with the same stored text give the same output.
	 */
	public String getExpandedLogicalName() {
		// Handles null before trimming, because expandedLogicalName.trim() would throw a
		// NullPointerException on null. A null stored through the setter therefore reads back as
		// "".
		if (expandedLogicalName == null) {
			return "";
		}
		// The stored text is trimmed first, so "  <b>Cust</b> " reaches
		// ApplicationUtil.getPlainTextFromHTML as "<b>Cust</b>", and that helper's result is what
		// callers receive. A get after a set therefore need not equal the value that was set.
		return ApplicationUtil.getPlainTextFromHTML(expandedLogicalName.trim());
	}

	public void setExpandedLogicalName(String expandedLogicalName) {
		this.expandedLogicalName = expandedLogicalName;
	}

	public String getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	public String getDeclarationPath() {
		return declarationPath;
	}

	public void setDeclarationPath(String declarationPath) {
		this.declarationPath = declarationPath;
	}

	public boolean isElnExpanded() {
		return elnExpanded;
	}

	public void setElnExpanded(boolean elnExpanded) {
		this.elnExpanded = elnExpanded;
	}

	/**
	 * May return null, because this field starts as null and is set only through this pair of
	 * accessors.
	 */
	public String getSensitiveDataIndicatorList() {
		return sensitiveDataIndicatorList;
	}

	public void setSensitiveDataIndicatorList(String sensitiveDataIndicatorList) {
		this.sensitiveDataIndicatorList = sensitiveDataIndicatorList;
	}

	public String getExternalDriftAlert() {
		return externalDriftAlert;
	}

	public void setExternalDriftAlert(String externalDriftAlert) {
		this.externalDriftAlert = externalDriftAlert;
	}

	/**
	 * May return null for the same reason as the other three null-default Strings.
	 */
	public String getDataGovernance() {
		return dataGovernance;
	}

	public void setDataGovernance(String dataGovernance) {
		this.dataGovernance = dataGovernance;
	}

	/**
	 * Follows the is-prefix boolean getter form, so bean tools see the property as valid.
	 */
	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}
}
