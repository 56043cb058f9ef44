package com.ads.mm.etl.xml.mapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Column of a mapping's table. Besides its metadata it records, per mapping id, the
 * transformations that read or write it, so one column shared by several mappings knows each of
 * its uses.
 */
@SuppressWarnings("serial")
public class MMDBColumn extends MMUUID implements MMDBValidator, Cloneable {

    /**
     * Static, so shared by every column in the JVM: the size of each block of preserved ids.
     */
    private static int preserveCount = 0;

    private String id;

    private MMDBTable parentTable;

    private String columnName;

    private String dataType;

    private String defaultValue;

    private String definitionComments;

    private String identityFlag;

    private String length;

    private String maxValue;

    private String minValue;

    private String naturalKeyFlag;

    private String nullableFlag;

    private String percenNullValue;

    private String precision;

    private String scale;

    private String foreignKeyTable;

    private String foreignKeyColumn;

    private String columnClass;

    private String primaryKeyFlag;

    private String foreignKeyFlag;

    private String logicalColumnName;

    private String columnAlias;

    private String columnComments;

    private String SDIDescription;

    private String XPath;

    private boolean businessKeyFlag = false;

    private boolean SDIFlag = false;

    private boolean orphanFlag = false;

    private boolean copyColumnRequired = false;

    /** Transformations of this column keyed by mapping id. */
    private LinkedHashMap<String, MMMappingTransformationMap> transformationsMap = new LinkedHashMap<String, MMMappingTransformationMap>();

    /** Plain-copy and derived transformation counts keyed by mapping id. */
    private HashMap<String, Integer> copyColumnCount = new HashMap<String, Integer>();

    private HashMap<String, Integer> copyDerivedColumnCount = new HashMap<String, Integer>();

    public MMDBColumn(MMMappingUtil mappingUtil, String aColumnName) {
        super(mappingUtil);
        columnName = aColumnName;
        // uniqueName starts as the column name; the loader replaces it with "C" plus the unique
        // counter when unique ids are switched on.
        uniqueName = aColumnName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MMDBTable getParentTable() {
        return parentTable;
    }

    public void setParentTable(MMDBTable parentTable) {
        this.parentTable = parentTable;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDefinitionComments() {
        return definitionComments;
    }

    public void setDefinitionComments(String definitionComments) {
        this.definitionComments = definitionComments;
    }

    public String getIdentityFlag() {
        return identityFlag;
    }

    public void setIdentityFlag(String identityFlag) {
        this.identityFlag = identityFlag;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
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

    public String getNullableFlag() {
        return nullableFlag;
    }

    public void setNullableFlag(String nullableFlag) {
        this.nullableFlag = nullableFlag;
    }

    public String getPercenNullValue() {
        return percenNullValue;
    }

    public void setPercenNullValue(String percenNullValue) {
        this.percenNullValue = percenNullValue;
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

    public String getForeignKeyTable() {
        return foreignKeyTable;
    }

    public void setForeignKeyTable(String foreignKeyTable) {
        this.foreignKeyTable = foreignKeyTable;
    }

    public String getForeignKeyColumn() {
        return foreignKeyColumn;
    }

    public void setForeignKeyColumn(String foreignKeyColumn) {
        this.foreignKeyColumn = foreignKeyColumn;
    }

    public String getColumnClass() {
        return columnClass;
    }

    public void setColumnClass(String columnClass) {
        this.columnClass = columnClass;
    }

    public void setPrimaryKeyFlag(String primaryKeyFlag) {
        this.primaryKeyFlag = primaryKeyFlag;
    }

    public void setForeignKeyFlag(String foreignKeyFlag) {
        this.foreignKeyFlag = foreignKeyFlag;
    }

    public void setLogicalColumnName(String logicalColumnName) {
        this.logicalColumnName = logicalColumnName;
    }

    public void setColumnAlias(String columnAlias) {
        this.columnAlias = columnAlias;
    }

    public void setColumnComments(String columnComments) {
        this.columnComments = columnComments;
    }

    public void setSDIDescription(String SDIDescription) {
        this.SDIDescription = SDIDescription;
    }

    public String getXPath() {
        return XPath;
    }

    public void setXPath(String xPath) {
        XPath = xPath;
    }

    public boolean isBusinessKeyFlag() {
        return businessKeyFlag;
    }

    public void setBusinessKeyFlag(boolean businessKeyFlag) {
        this.businessKeyFlag = businessKeyFlag;
    }

    public void setSDIFlag(boolean sDIFlag) {
        SDIFlag = sDIFlag;
    }

    public void setOrphanFlag(boolean orphanFlag) {
        this.orphanFlag = orphanFlag;
    }

    public void setCopyColumnRequired(boolean copyColumnRequired) {
        this.copyColumnRequired = copyColumnRequired;
    }

    /**
     * Counts are kept per mapping id; a second call for the same id replaces the earlier count.
     */
    public void setCopyColumnCount(String mappingId, int count) {
        copyColumnCount.put(mappingId, count);
    }

    public void setCopyDerviedColumnCount(String mappingId, int count) {
        copyDerivedColumnCount.put(mappingId, count);
    }

    public static int getPreserveCount() {
        return preserveCount;
    }

    /**
     * Static, so a new value changes the ids that getPreservedId returns for every column,
     * including columns created earlier.
     */
    public static void setPreserveCount(int aPreserveCount) {
        preserveCount = aPreserveCount;
    }

    /**
     * Ids of the objects an exporter derives from one column: slot n lies n blocks of the preserve
     * count above the column id, so with preserve count 500, column "7" gives 507 for slot 1 and
     * 1007 for slot 2. Non-numeric or missing ids count as 0.
     */
    public int getPreservedId(int slot) {
        int columnId = 0;
        try {
            // A null id becomes "", which fails to parse and falls to 0 like any other non-numeric
            // id. The trim lets " 7" parse as 7.
            columnId = Integer.parseInt(id == null ? "" : id.trim());
        } catch (NumberFormatException e) {
            columnId = 0;
        }
        // With the default preserve count of 0, every slot returns the column id itself.
        return columnId + slot * preserveCount;
    }

    public LinkedHashMap<String, MMMappingTransformationMap> getTransformationsMap() {
        return transformationsMap;
    }

    /**
     * Records the transformation under the id of its mapping.
     */
    public void addTransformation(MMMappingTransformation transformation) {
        // The transformation must carry a mapping; a null mapping fails here.
        MMMapping mapping = transformation.getMapping();
        String mappingId = mapping.getMappindId();
        MMMappingTransformationMap transformations = transformationsMap.get(mappingId);
        if (transformations == null) {
            // The first use of this column in a mapping creates that mapping's list.
            transformations = new MMMappingTransformationMap(mapping);
            transformationsMap.put(mappingId, transformations);
        }
        // addSourceColumn and addTargetColumn both land here, so a column on both sides of one
        // transformation is still recorded once.
        if (!transformations.contains(transformation)) {
            transformations.add(transformation);
        }
    }

    /**
     * The first transformation of this column in the given mapping, or null when the column takes
     * no part in it.
     */
    public MMMappingTransformation getTransformation(String mappingId) {
        MMMappingTransformationMap transformations = transformationsMap.get(mappingId);
        if (transformations == null || transformations.isEmpty()) {
            return null;
        }
        // Index 0 holds the transformation recorded first for this mapping, which follows the
        // order of the specification rows.
        return transformations.get(0);
    }

    /**
     * Valid only when the column name has a non-whitespace character.
     */
    @Override
    public boolean isValid() {
        // For example "  " is invalid, and so is null.
        return columnName != null && columnName.trim().length() > 0;
    }

    /**
     * The first non-null, valid column of the list, or null (also for a null list).
     */
    public static MMDBColumn findFirstValidColumn(ArrayList<MMDBColumn> columns) {
        if (columns == null) {
            return null;
        }
        for (MMDBColumn column : columns) {
            if (column != null && column.isValid()) {
                return column;
            }
        }
        return null;
    }

    /**
     * A copy with its own transformation and count maps, so marking the copy (for example as an
     * orphan) leaves the original's bookkeeping alone. Parent table and metadata are shared values.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies every field as it stands, id included. Adding the copy to an
        // MMColumnMap therefore replaces the original under the same key.
        MMDBColumn copy = (MMDBColumn) super.clone();
        // Only the outer map is new. The per-mapping transformation lists are the same objects as
        // the original's, so adding to one of them shows in both. Adding or removing a mapping id
        // does not.
        copy.transformationsMap = new LinkedHashMap<String, MMMappingTransformationMap>(transformationsMap);
        copy.copyColumnCount = new HashMap<String, Integer>(copyColumnCount);
        copy.copyDerivedColumnCount = new HashMap<String, Integer>(copyDerivedColumnCount);
        return copy;
    }

    /**
     * Short form for the column-map dump: the name only, without the table.
     */
    public void toString(StringBuilder sbu) {
        sbu.append("Column Name: ").append(columnName);
    }

    /**
     * "TABLE.COLUMN", or the column name alone when it has no parent table.
     */
    @Override
    public String toString() {
        if (parentTable == null) {
            // String.valueOf prints "null" for a column without a name.
            return String.valueOf(columnName);
        }
        // A parent table without a name gives "null.COLUMN".
        return parentTable.getTableName() + "." + columnName;
    }
}
