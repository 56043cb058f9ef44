/*
 * Holds the metadata of one table or file as a serializable value object: its identity, names,
 * audit fields, row count, ten user-defined slots, sensitive-data fields, quality and impact
 * scores, and two separate column lists. Many fields carry a @JsonProperty key, so Jackson reads
 * and writes them under those dotted names instead of the field names, while unannotated fields
 * keep their bean names. The getters for comments, alias, table comments, logical, actual,
 * definition and expanded logical name return "" when the field is null and otherwise work from
 * the trimmed text. The setters store input as given. A nested enum turns a database type name
 * into a constant, falling back to NONE.
 */
package com.brivonix.systemmanager.vo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.brivonix.util.ApplicationUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TablesVo implements Serializable {

    /**
     * The version UID is fixed at 1, so instances serialized earlier still deserialize after
     * compatible field changes; changing it makes those older streams fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Has no JSON key, so Jackson uses the bean name derived from getSystemId/setSystemId.
     */
    private String systemId;

    @JsonProperty("com.ads.sm.table.tablename")
    private String tableName;

    private String comments;

    /**
     * Created and modified timestamps are kept as plain strings; nothing in this class parses or
     * formats them.
     */
    @JsonProperty("com.ads.sm.table.createddate")
    private String createdDateTime;

    @JsonProperty("com.ads.sm.table.createdby")
    private String createdBy;

    @JsonProperty("com.ads.sm.table.modifieddate")
    private String lastModifiedDateTime;

    @JsonProperty("com.ads.sm.table.modifiedby")
    private String lastModifiedBy;

    /**
     * A raw, untyped list that starts as null, unlike columns and colObjList which start empty, so
     * callers of getColumnList must handle null before iterating.
     */
    private List columnList = null;

    @JsonProperty("com.ads.sm.table.envname")
    private String envName;

    private String dataBaseType;

    /**
     * The row count is stored as a String, so no numeric range or parsing rule applies here; a
     * caller needing a number must convert it itself.
     */
    @JsonProperty("com.ads.sm.table.noofrows")
    private String NumberRows;

    @JsonProperty("com.ads.sm.table.filetype")
    private String type;

    @JsonProperty("com.ads.sm.table.sysname")
    private String systemName;

    @JsonProperty("com.ads.sm.table.logicaltabname")
    private String logicalTableName;

    @JsonProperty("com.ads.sm.table.physicaltablename")
    private String physicalTableName;

    private String actualTableName;

    /**
     * The ten user-defined slots map to JSON keys that share one prefix and differ only by the
     * suffix 1 to 10; each has a plain getter and setter with no trimming.
     */
    @JsonProperty("com.ads.mm.stb.tabsflexfdsud1")
    private String userDefined1;

    @JsonProperty("com.ads.mm.stb.tabsflexfdsud2")
    private String userDefined2;

    @JsonProperty("com.ads.mm.stb.tabsflexfdsud3")
    private String userDefined3;

    @JsonProperty("com.ads.mm.stb.tabsflexfdsud4")
    private String userDefined4;

    @JsonProperty("com.ads.mm.stb.tabsflexfdsud5")
    private String userDefined5;

    @JsonProperty("com.ads.mm.stb.tabsflexfdsud6")
    private String userDefined6;

    @JsonProperty("com.ads.mm.stb.tabsflexfdsud7")
    private String userDefined7;

    @JsonProperty("com.ads.mm.stb.tabsflexfdsud8")
    private String userDefined8;

    @JsonProperty("com.ads.mm.stb.tabsflexfdsud9")
    private String userDefined9;

    @JsonProperty("com.ads.mm.stb.tabsflexfdsud10")
    private String userDefined10;

    @JsonProperty("com.ads.sm.table.xpath")
    private String xpath;

    @JsonProperty("com.ads.sm.table.gapanalysis")
    private String usedGapAnalytis;

    @JsonProperty("com.ads.sm.table.cmnts")
    private String tableComments;

    private String fileType;

    @JsonProperty("com.ads.sm.table.filelocation")
    private String fileLocation;

    private String imagePath;

    @JsonProperty("com.ads.sm.table.class")
    private String tableClass;

    @JsonProperty("com.ads.sm.table.def")
    private String tableDefinition;

    @JsonProperty("com.ads.sm.table.alias")
    private String tableAlias;

    private String stmId;
    /**
     * Starts as "" rather than null, so getSce_id returns "" until a setter call; passing null to
     * the setter does make it return null.
     */
    private String sce_id = "";

    /**
     * The stored value is always "" in practice, because the deprecated accessors below ignore
     * whatever is passed in.
     */
    @JsonProperty("com.ads.mm.stb.datastewardname")
    private String dataStewardName = "";

    private boolean configChecked;

    /**
     * Defaults to "S" until setMetadataSource replaces it; the setter does not check the value.
     */
    private String metadataSource = "S";

    @JsonProperty("com.ads.wfm.status")
    private String status = "";

    /**
     * Starts as an empty list so callers can add to getColumns() at once; setColumns may still
     * replace it with null or with a list owned elsewhere.
     */
    private List<TableColumnVo> columns = new ArrayList<TableColumnVo>();

    @JsonProperty("com.ads.sm.table.expandedlogicalname")
    private String expandedLogicalName = "";

    /**
     * Defaults to false and is independent of expandedLogicalName; setting one does not change the
     * other.
     */
    private boolean elnExpanded = false;

    /**
     * An int that defaults to 0 and is written under the dqscore JSON key; it is separate from the
     * float dqScore further down, which has no JSON key.
     */
    @JsonProperty("com.ads.sm.table.dqscore")
    private int dataProfileScoreId;

    private String dataProfileScore;

    @JsonProperty("com.ads.sm.table.businessentitytype")
    private String businessEntityType;

    @JsonProperty("com.ads.sm.table.schemaname")
    private String schemaName;

    private String fullyQualifiedTableName;

    /**
     * These classification fields default to "" so their getters return "" rather than null until
     * something is set.
     */
    @JsonProperty("com.ads.sm.table.sdiclassification")
    private String sdiClassificationId = "";

    private String sdiClassificationName = "";

    @JsonProperty("com.ads.sm.table.sdiflag")
    private String sdiFlag = "";

    @JsonProperty("com.ads.sm.table.sdidesc")
    private String sdiDescription = "";

    private String declarationPath = "";
    /**
     * A float that defaults to 0.0 and has no JSON key, unlike dataProfileScoreId above.
     */
    private float dqScore;

    public float getDqScore() {
        return dqScore;
    }

    public void setDqScore(float dqScore) {
        this.dqScore = dqScore;
    }

    public String getBusinessEntityType() {
        return businessEntityType;
    }

    public void setBusinessEntityType(String businessEntityType) {
        this.businessEntityType = businessEntityType;
    }

    /**
     * These three fields have no JSON keys and no defaults, so their getters return 0.0 or null
     * until set.
     */
    private float impactScore;
    private String sensitiveDataIndicatorList;
    private String dataGovernance;

    public float getImpactScore() {
        return impactScore;
    }

    public void setImpactScore(float impactScore) {
        this.impactScore = impactScore;
    }

    public String getSensitiveDataIndicatorList() {
        return sensitiveDataIndicatorList;
    }

    public void setSensitiveDataIndicatorList(String sensitiveDataIndicatorList) {
        this.sensitiveDataIndicatorList = sensitiveDataIndicatorList;
    }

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
     * Always returns "" whatever was stored, so the serialized steward name is always the empty
     * string.
     */
    @Deprecated
    public String getDataStewardName() {
        return "";
    }

    @Deprecated
    public void setDataStewardName(String dataStewardName) {
        this.dataStewardName = "";
    }

    /**
     * Defaults to false; nothing in this class sets it except setValid.
     */
    private boolean valid;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getStmId() {
        return stmId;
    }

    public void setStmId(String stmId) {
        this.stmId = stmId;
    }

    public String getSce_id() {
        return sce_id;
    }

    public void setSce_id(String sce_id) {
        this.sce_id = sce_id;
    }

    /**
     * Defaults to false until setRootTable(true) is called.
     */
    private boolean rootTable = false;

    public void setTableAlias(String tableAlias) {
        this.tableAlias = tableAlias;
    }

    public String getTableAlias() {
        // A null alias becomes "" and any other value is trimmed, so "  T1  " set through
        // setTableAlias is read back as "T1"; the field itself still holds the untrimmed text.
        if (this.tableAlias == null) {
            return "";
        }
        return this.tableAlias.trim();
    }

    public String getFileType() {
        return this.fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getTableComments() {
        // Same null-to-empty and trim rule as the alias, applied to the separate tableComments
        // field, which is not the same as comments.
        if (this.tableComments == null) {
            return "";
        }
        return this.tableComments.trim();
    }

    public void setTableComments(String tableComments) {
        this.tableComments = tableComments;
    }

    public String getUsedGapAnalytis() {
        return this.usedGapAnalytis;
    }

    public void setUsedGapAnalytis(String usedGapAnalytis) {
        this.usedGapAnalytis = usedGapAnalytis;
    }

    public String getUserDefined1() {
        return this.userDefined1;
    }

    public void setUserDefined1(String userDefined1) {
        this.userDefined1 = userDefined1;
    }

    public String getUserDefined2() {
        return this.userDefined2;
    }

    public void setUserDefined2(String userDefined2) {
        this.userDefined2 = userDefined2;
    }

    public String getUserDefined3() {
        return this.userDefined3;
    }

    public void setUserDefined3(String userDefined3) {
        this.userDefined3 = userDefined3;
    }

    public String getUserDefined4() {
        return this.userDefined4;
    }

    public void setUserDefined4(String userDefined4) {
        this.userDefined4 = userDefined4;
    }

    public String getUserDefined5() {
        return this.userDefined5;
    }

    public void setUserDefined5(String userDefined5) {
        this.userDefined5 = userDefined5;
    }

    public String getSystemName() {
        return this.systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    /**
     * A second typed column list, independent of columns: each starts as its own empty list, and
     * filling one leaves the other empty.
     */
    private List<TableColumnVo> colObjList = new ArrayList<TableColumnVo>();

    public String getSystemId() {
        return this.systemId;
    }

    public void setSystemId(String sysId) {
        this.systemId = sysId;
    }

    public String getTableName() {
        return this.tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getComments() {
        // Returns "" for null and otherwise the trimmed text, so callers can compare it without a
        // null check.
        if (this.comments == null) {
            return "";
        }
        return this.comments.trim();
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCreatedDateTime() {
        return this.createdDateTime;
    }

    public void setCreatedDateTime(String cdt) {
        this.createdDateTime = cdt;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(String cBy) {
        this.createdBy = cBy;
    }

    public String getLastModifiedDateTime() {
        return this.lastModifiedDateTime;
    }

    public void setLastModifiedDateTime(String lmdt) {
        this.lastModifiedDateTime = lmdt;
    }

    public String getLastModifiedBy() {
        return this.lastModifiedBy;
    }

    public void setLastModifiedBy(String lmBy) {
        this.lastModifiedBy = lmBy;
    }

    /**
     * Returns the stored list itself, null by default, with no defensive copy, so changes made by
     * the caller are seen by this object.
     */
    public List getColumnList() {
        return this.columnList;
    }

    public void setColumnList(List colList) {
        this.columnList = colList;
    }

    public String getEnvName() {
        return this.envName;
    }

    public void setEnvName(String envName) {
        this.envName = envName;
    }

    public String getDataBaseType() {
        return this.dataBaseType;
    }

    public void setDataBaseType(String dataBaseType) {
        this.dataBaseType = dataBaseType;
    }

    /**
     * Returns the text exactly as stored, with no trimming or null substitution, unlike the name
     * getters.
     */
    public String getNumberRows() {
        return this.NumberRows;
    }

    public void setNumberRows(String noOfRows) {
        this.NumberRows = noOfRows;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String tabType) {
        this.type = tabType;
    }

    /**
     * Stores the caller's list reference, so later changes to that list through either reference
     * are shared.
     */
    public void setColObjList(List<TableColumnVo> colObjList) {
        this.colObjList = colObjList;
    }

    public List<TableColumnVo> getColObjList() {
        return colObjList;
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

    public String getLogicalTableName() {
        // The physical name getter returns its field unchanged, but the logical one maps null to
        // "" and trims, so "  Customer " reads back as "Customer".
        if (this.logicalTableName == null) {
            return "";
        }
        return this.logicalTableName.trim();
    }

    public String getActualTableName() {
        // actualTableName has no JSON key and is set only through setActualTableName; the getter
        // maps null to "" and trims.
        if (this.actualTableName == null) {
            return "";
        }
        return this.actualTableName.trim();
    }

    public String getXpath() {
        return xpath;
    }

    public void setXpath(String xpath) {
        this.xpath = xpath;
    }

    public void setUserDefined10(String userDefined10) {
        this.userDefined10 = userDefined10;
    }

    public void setUserDefined6(String userDefined6) {
        this.userDefined6 = userDefined6;
    }

    public void setUserDefined7(String userDefined7) {
        this.userDefined7 = userDefined7;
    }

    public void setUserDefined8(String userDefined8) {
        this.userDefined8 = userDefined8;
    }

    public void setUserDefined9(String userDefined9) {
        this.userDefined9 = userDefined9;
    }

    public String getUserDefined10() {
        return userDefined10;
    }

    public String getUserDefined6() {
        return userDefined6;
    }

    public String getUserDefined7() {
        return userDefined7;
    }

    public String getUserDefined8() {
        return userDefined8;
    }

    public String getUserDefined9() {
        return userDefined9;
    }

    public void setActualTableName(String actualTableName) {
        this.actualTableName = actualTableName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getTableClass() {
        return tableClass;
    }

    public void setTableClass(String tableClass) {
        this.tableClass = tableClass;
    }

    public void setTableDefinition(String tableDefinition) {
        this.tableDefinition = tableDefinition;
    }

    public String getTableDefinition() {
        // The definition follows the same rule: null gives "", other text is trimmed, so "
        // text\n" reads back as "text".
        if (this.tableDefinition == null) {
            return "";
        }
        return this.tableDefinition.trim();
    }

    public boolean isRootTable() {
        return rootTable;
    }

    public void setRootTable(boolean rootTable) {
        this.rootTable = rootTable;
    }

    public boolean isConfigChecked() {
        return this.configChecked;
    }

    public void setConfigChecked(boolean configChecked) {
        this.configChecked = configChecked;
    }

    public String getSdiFlag() {
        return this.sdiFlag;
    }

    public void setSdiFlag(String sdiFlagVal) {
        this.sdiFlag = sdiFlagVal;
    }

    public String getSdiDescription() {
        return this.sdiDescription;
    }

    public void setSdiDescription(String sdiDescriptionVal) {
        this.sdiDescription = sdiDescriptionVal;
    }

    public String getSdiClassificationId() {
        return this.sdiClassificationId;
    }

    public void setSdiClassificationId(String sdiClassificationId) {
        this.sdiClassificationId = sdiClassificationId;
    }

    public String getSdiClassificationName() {
        return this.sdiClassificationName;
    }

    public void setSdiClassificationName(String sdiClassificationName) {
        this.sdiClassificationName = sdiClassificationName;
    }

    public String getMetadataSource() {
        return metadataSource;
    }

    public void setMetadataSource(String metadataSource) {
        this.metadataSource = metadataSource;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<TableColumnVo> getColumns() {
        return columns;
    }

    /**
     * Replaces the default empty list with the given reference, which may be null; getColumns then
     * returns null.
     */
    public void setColumns(List<TableColumnVo> columns) {
        this.columns = columns;
    }

    public String getExpandedLogicalName() {
        // The field starts as "", so it can only be null here if the setter was given null.
        if (expandedLogicalName == null)
            return "";

        // Trims first and then passes the text through ApplicationUtil.getPlainTextFromHTML,
        // returning whatever that call produces; the stored field keeps the original text.
        return ApplicationUtil.getPlainTextFromHTML(expandedLogicalName.trim());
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

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getFullyQualifiedTableName() {
        return fullyQualifiedTableName;
    }

    public void setFullyQualifiedTableName(String fullyQualifiedTableName) {
        this.fullyQualifiedTableName = fullyQualifiedTableName;
    }

    /**
     * Defaults to "" and is returned unchanged; the setter accepts null.
     */
    public String getDeclarationPath() {
        return declarationPath;
    }

    public void setDeclarationPath(String dPath) {
        this.declarationPath = dPath;
    }

    public String getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    public String getDataGovernance() {
        return dataGovernance;
    }

    public void setDataGovernance(String dataGovernance) {
        this.dataGovernance = dataGovernance;
    }

    /**
     * Constants are matched by their declared names, so mixed-case names such as SqlServer and
     * upper-case ones such as SNOWFLAKE coexist; renaming a constant changes which input strings
     * match it.
     */
    public enum DataBaseSchemaType {
        Cloudera, HortonWorks, MapR, DB2, Oracle, GreenPlum, Postgresql, SqlServer, SqlServerWindows, Teradata,
        Vertica, Sybase, Netezza, AmazonRedshift, SNOWFLAKE, DATABRICKS, BIGQUERY, NONE;

        // Case-insensitive lookup; unknown names map to NONE
        public static DataBaseSchemaType fromString(String name) {
            // Walks values() in declaration order and compares the whole name ignoring case:
            // "oracle" returns Oracle, "sqlserver" returns SqlServer and not SqlServerWindows, and
            // "mysql" finds no match. A null name never matches, because equalsIgnoreCase(null) is
            // false, so null also yields NONE.
            for (DataBaseSchemaType t : DataBaseSchemaType.values()) {
                if (t.toString().equalsIgnoreCase(name)) {
                    return t;
                }
            }
            return NONE;
        }
    }

}
