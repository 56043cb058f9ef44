/*
 * Models one table within an environment: a schema-qualified name, a map of its columns, a
 * separate map of orphan columns and flags set while mappings are built (derived, lookup used,
 * union all, multicast, copy column). setTableName normalizes every incoming name: it splits off a
 * schema at the first dot, strips enclosing square brackets and recomputes uniqueName and
 * completeName. Columns added through addColumn get this table as their parent, while orphan
 * columns are only stored. isValid accepts any table whose bare name is non-blank.
 */
package com.ads.mm.etl.xml.mapping;

import com.brivonix.util.ApplicationUtil;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("serial")
public class MMDBTable extends MMUUID implements MMDBValidator {

    /**
     * Static, so one value is shared by every table in the JVM.
     */
    private static int preserveCount = 0;

    private MMMappingUtil mappingUtil;

    private String id;

    private String tableName;

    /**
     * Starts empty, and setTableName keeps the current schema when the new name has no dot.
     */
    private String schemaName = "";

    private String completeName;

    private String declarationPath;

    private String entityUid;

    private String tableClass;

    private String tableAlias;

    private String tableType;

    private String busTableEntityType;

    public String getBusTableEntityType() {
        return busTableEntityType;
    }

    public void setBusTableEntityType(String busTableEntityType) {
        this.busTableEntityType = busTableEntityType;
    }

    public String getTableType() {
        return tableType;
    }

    public void setTableType(String tableType) {
        this.tableType = tableType;
    }

    public String getTableAlias() {
        return tableAlias;
    }

    public void setTableAlias(String tableAlias) {
        this.tableAlias = tableAlias;
    }

    public String getTableClass() {
        return tableClass;
    }

    public void setTableClass(String tableClass) {
        this.tableClass = tableClass;
    }

    private MMColumnMap columnMap;

    private MMDBEnvironment parentEnvironment;

    private boolean columnDerived = false;

    private boolean lookupUsed = false;

    private boolean unionAllRequired = false;

    private boolean multiCastRequired = false;
    private boolean copyColumnRequired = false;

    private MMColumnMap orphanColumnsMap;

    /**
     * The last column a lookup was made on; it stays null until setLastLookupOn is called.
     */
    private MMDBColumn lastLookupOn = null;

    /**
     * Both column maps share mappingUtil, and setTableName runs last so the name is parsed and
     * uniqueName is set at construction.
     */
    public MMDBTable(MMMappingUtil mappingutil, String aTableName) {
        super(mappingutil);
        mappingUtil = mappingutil;
        columnMap = new MMColumnMap(mappingUtil);
        orphanColumnsMap = new MMColumnMap(mappingUtil);
        setTableName(aTableName);
    }

    public String getTableName() {
        return tableName;
    }

    public String getDeclarationPath() {
        return declarationPath;
    }

    public void setDeclarationPath(String declarationPath) {
        this.declarationPath = declarationPath;
    }

    public String getEntityUid() {
        return entityUid;
    }

    public void setEntityUid(String entityUid) {
        this.entityUid = entityUid;
    }

    /**
     * Example: "[dbo].[Orders]" has its dot at index 5, giving schema "[dbo]" and table
     * "[Orders]". After trimming, these become "dbo" and "Orders", with completeName "dbo.Orders".
     * "a.b.c" splits only at the first dot, giving schema "a" and table "b.c".
     */
    public void setTableName(String tableName) {
        if (tableName != null) {
            int dotPos = tableName.indexOf('.');

            if (dotPos >= 0) {
                schemaName = tableName.substring(0, dotPos);
                this.tableName = tableName.substring(dotPos + 1);
            }
            else {
                this.tableName = tableName;
            }
        }
        else {
            this.tableName = null;
        }

        schemaName = trimName(schemaName);
        this.tableName = trimName(this.tableName);
        // uniqueName is the bare table name without the schema, so two tables that differ only by
        // schema share it.
        uniqueName = this.tableName;

        // A whitespace-only schema also counts as blank, leaving completeName as the bare name.
        if (StringUtils.isBlank(schemaName)) {
            completeName = this.tableName;
        }
        else {
            completeName = schemaName.trim() + "." + this.tableName;
        }
    }

    /**
     * Strips brackets only when both are present: "[x]" becomes "x", "[x" is unchanged, and "[]"
     * becomes "".
     */
    public String trimName(String name) {
        if (name != null) {
            if (name.startsWith("[") && name.endsWith("]")) {
                name = name.substring(1, name.length() - 1);
            }
        }

        return name;
    }

    /**
     * Shares the tab count with the enclosing environment output, so the increment and decrement
     * must stay paired.
     */
    public void toString(StringBuilder sbu) {

        sbu.append("Table Name: ").append(tableName);
        mappingUtil.incrementTabCount();
        MMMappingUtil.printTabsInNewLine(sbu, mappingUtil.getTabCount());
        columnMap.toString(sbu);
        mappingUtil.decrementTabCount();
    }

    public MMDBColumn addColumn(String srcColumnName) {
        MMDBColumn col = columnMap.addColumn(srcColumnName);
        col.setParentTable(this);

        return col;
    }

    /**
     * Unlike the environment's table overload, this one also sets the parent table.
     */
    public void addColumn(MMDBColumn mmdbColumn) {
        columnMap.addColumn(mmdbColumn);
        mmdbColumn.setParentTable(this);
    }

    public MMDBColumn findColumn(String columnName) {
        return columnMap.findColumn(columnName, null);
    }

    public MMDBColumn findColumn(String columnName, String declarationPath) {
        return columnMap.findColumn(columnName, declarationPath);

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MMColumnMap getColumnMap() {
        return columnMap;
    }

    public static int getPreserveCount() {
        return preserveCount;
    }

    public static void setPreserveCount(int aPreserveCount) {
        preserveCount = aPreserveCount;
    }

    /**
     * Adds the caller's offset to the numeric id; for example, id "12" with an offset of 100 gives
     * 112. The static preserveCount is not used unless the caller passes it in.
     */
    public int getPreservedId(int aPreserveCount) {
        return ApplicationUtil.parseInt(getId(), 0) + aPreserveCount;
    }

    public MMDBEnvironment getParentEnvironment() {
        return parentEnvironment;
    }

    public void setParentEnvironment(MMDBEnvironment parentEnvironment) {
        this.parentEnvironment = parentEnvironment;
    }

    public boolean isColumnDerived() {
        return columnDerived;
    }

    public void setColumnDerived(boolean columnDerived) {
        this.columnDerived = columnDerived;
    }

    public boolean isUnionAllRequired() {
        return unionAllRequired;
    }

    public void setUnionAllRequired(boolean unionAllRequired) {
        this.unionAllRequired = unionAllRequired;
    }

    public boolean isMultiCastRequired() {
        return multiCastRequired;
    }

    public void setMultiCastRequired(boolean multiCastRequired) {
        this.multiCastRequired = multiCastRequired;
    }

    @Override
    public boolean isValid() {
        boolean valid = false;

        // A name of only spaces is invalid, as is a null name.
        if (tableName != null && tableName.trim().length() > 0) {
            valid = true;
        }
        return valid;
    }

    public MMColumnMap getOrphanColumnsMap() {
        return orphanColumnsMap;
    }

    public void setOrphanColumnsMap(MMColumnMap orphanColumnsMap) {
        this.orphanColumnsMap = orphanColumnsMap;
    }

    /**
     * The orphan column's parent table is not set here.
     */
    public void addOrphanColumn(MMDBColumn column) {
        orphanColumnsMap.addColumn(column);
    }

    public boolean isCopyColumnRequired() {
        return copyColumnRequired;
    }

    public void setCopyColumnRequired(boolean copyColumnRequired) {
        this.copyColumnRequired = copyColumnRequired;
    }

    public boolean isLookupUsed() {
        return lookupUsed;
    }

    public void setLookupUsed(boolean lookupUsed) {
        this.lookupUsed = lookupUsed;
    }

    public MMDBColumn getLastLookupOn() {
        return lastLookupOn;
    }

    public void setLastLookupOn(MMDBColumn lastLookupOn) {
        this.lastLookupOn = lastLookupOn;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getCompleteName() {
        return completeName;
    }

    /**
     * The schema is set before setTableName, and the copied bare name has no dot, so the target
     * keeps that schema and recomputes completeName from it. Columns, orphan columns, parent,
     * alias, class and type are not copied.
     */
    public void copyProperties(MMDBTable tgtTable)
        {
        tgtTable.setId(id);
        tgtTable.setColumnDerived(columnDerived);
        tgtTable.setCopyColumnRequired(copyColumnRequired);
        tgtTable.setSchemaName(schemaName);
        tgtTable.setTableName(tableName);

        tgtTable.setUUID(getUUID());
        tgtTable.setUniqueName(uniqueName);
        }

}
