/*
 * Builds a DBEnvironment of tables and columns from a CWM XMI file, and separately checks table
 * and column names. Loading parses the file with Commons Digester into XMI, Content, Catalog,
 * Schema and Table objects, then copies each table and its columns into DB model objects. It
 * attaches descriptions and primary and foreign keys through id-keyed maps, resolves each foreign
 * key to its target column and table, and finally replaces each column's type id with a name and
 * length taken from the file's SQL simple and distinct types. validateEnvironment is a separate
 * pass that records a pass or fail result on each table's and column's operation helper.
 */
package com.raldaro.xml.cwm;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.StringReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.digester3.Digester;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class CWMUtil {

    private static final Logger logger = LogManager.getLogger(CWMUtil.class);
    /**
     * Only this exact value marks a column nullable; any other value, including a missing one,
     * leaves it not nullable.
     */
    public static final String COLUMN_IS_NULLABLE = "columnNullable";
    public static final String COLUMN_IS_NOT_NULLABLE = "columnNoNulls";

    /**
     * Only v1_1 has a loader; passing v1_0 makes either loadEnvironment overload return null.
     */
    public enum Version
    {v1_0, v1_1}

    /**
     * @param selectedEntities list of selected entities. If list is null, all entities are selected.
     */

    public static DBEnvironment loadEnvironment(final int systemId, final String envName, final String user,
                                                final String filePath, Version version, boolean skipColumns, List<String> selectedEntities) {
        DBEnvironment dbEnvironment = null;
        // A null version makes this switch throw a NullPointerException before any loading starts.
        switch (version) {
            case v1_1:
                dbEnvironment = loadEnvironment_v1_1(systemId, envName, user, filePath, skipColumns, selectedEntities);
                break;
            default:
                break;
        }
        return dbEnvironment;
    }

    /**
     * Same as the overload above with no entity filter, so every table is loaded.
     */
    public static DBEnvironment loadEnvironment(final int systemId, final String envName, final String user,
                                                final String filePath, Version version, boolean skipColumns) {
        DBEnvironment dbEnvironment = null;
        switch (version) {
            case v1_1:
                dbEnvironment = loadEnvironment_v1_1(systemId, envName, user, filePath, skipColumns, null);
                break;
            default:
                break;
        }
        return dbEnvironment;
    }

    /**
     * With skipColumns, every table is loaded without columns, and selected tables are marked
     * checked; without it, only tables named in selectedEntities are loaded with their columns, or
     * all tables when the list is null. Returns null if parsing or conversion throws.
     */
    public static DBEnvironment loadEnvironment_v1_1(final int systemId, final String envName, final String user,
                                                     final String filePath, boolean skipColumns, List selectedEntities) {
        DBSystem system = new DBSystem(systemId);
        DBEnvironment dbEnvironment = new DBEnvironment(envName);
        dbEnvironment.setRefreshedBy(user);
        system.addEnvironment(dbEnvironment);
        String createdBy = user, lastModifiedBy = user;
        // One Calendar is taken once and shared, so every table and column gets the same created
        // and modified time.
        Calendar now = Calendar.getInstance(), lastModified = now;
        // Table names are lowercased before being looked up in this list.
        List lowerCaseSelectedEntities = ApplicationUtil.convertListToLowerCase(selectedEntities);
        //Read the XMI File through Digester
        Digester digester = new Digester();
        digester.setValidating(false);
        // Every external entity resolves to empty input, so the parser never fetches a DTD or
        // other outside resource named in the file.
        digester.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        XMI.populateDigester(digester);
        File inputFile = SaferFile.getInstance(FilenameUtils.normalize(filePath));
        XMI xmiFile = null;

        try {
            // Turning off external general and parameter entities, together with the empty
            // resolver, keeps entity content from outside the file from being read.
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // toASCIIString percent-encodes spaces and non-ASCII characters in the path before
            // Digester opens it.
            xmiFile = (XMI) digester.parse(inputFile.toURI().toASCIIString());
            // Tables and columns are keyed by their XMI id; dbColumnPrimaryKeyMap keys each
            // primary key's ordered column list by the key's id, and foreign key references later
            // index into those lists.
            HashMap<String, DBTable> dbTableIdMap = new HashMap<String, DBTable>();
            HashMap<String, DBColumn> dbColumnMap = new HashMap<String, DBColumn>();
            HashMap<String, ArrayList<DBColumn>> dbColumnPrimaryKeyMap = new HashMap<String, ArrayList<DBColumn>>();

            Content content = xmiFile.getContent();
            // A file with no content or no catalog skips all table work and returns an environment
            // with no tables.
            Catalog catalog = content != null ? content.getCatalog() : null;

            if (catalog != null) {
                Iterator<Schema> iter = catalog.getSchemas().iterator();
                Iterator<Table> tableIter;
                Iterator<Column> colIter;
                Iterator<Description> descIter;
                Iterator<PrimaryKey> pkIter;
                Iterator<PKStructuralFeature> pkStructIter;
                Iterator<ForeignKey> fkIter;
                Iterator<FKStructuralFeature> fkStructIter;
                Schema schema;
                Table table;
                Column column;
                Description description;
                PrimaryKey primaryKey;
                PKStructuralFeature pkStructuralFeature;
                ForeignKey foreignKey;
                FKStructuralFeature fkStructuralFeature;
                String uninterestedAttributes = "";

                while (iter.hasNext()) {
                    schema = iter.next();
                    tableIter = schema.getTables().iterator();
                    while (tableIter.hasNext()) {
                        table = tableIter.next();
                        if (table != null) {
                            // With skipColumns, a selected table gets the checked attribute text
                            // as its existence value; every other table gets an empty string.
                            if (skipColumns && lowerCaseSelectedEntities != null && lowerCaseSelectedEntities.contains(table.getName().toLowerCase())) {
                                uninterestedAttributes = "checked=\"1\" ";
                            } else {
                                uninterestedAttributes = "";
                            }

                            // E.g. with the list [orders], table ORDERS is loaded and CUSTOMERS is
                            // skipped, unless skipColumns is set, in which case both are loaded.
                            if (skipColumns || lowerCaseSelectedEntities == null || lowerCaseSelectedEntities.contains(table.getName().toLowerCase())) {
                                // Insert order counts from 1 within each table in the file's
                                // column order, and only non-null columns advance it.
                                int columnOrdinal = 1;
                                DBTable dbTable = new DBTable(table.getName());
                                dbTable.setReferenceId(table.getId());
                                dbTable.setCreatedBy(createdBy);
                                dbTable.setLastModifiedBy(lastModifiedBy);
                                dbTable.setCreatedDateTime(now);
                                dbTable.setLastModifiedDateTime(lastModified);
                                dbTable.setExistence(uninterestedAttributes);

                                if (!skipColumns) {
                                    DBColumn dbColumn = null;
                                    colIter = table.getColumns().iterator();
                                    while (colIter.hasNext()) {
                                        column = colIter.next();
                                        if (column != null) {
                                            dbColumn = new DBColumn(column.getName());
                                            dbColumn.setReferenceId(column.getId());
                                            dbColumn.setCreatedBy(createdBy);
                                            dbColumn.setLastModifiedBy(lastModifiedBy);
                                            dbColumn.setCreatedDatetime(now);
                                            dbColumn.setLastModifiedDatetime(lastModified);
                                            dbColumn.setDatatype(column.getType());
                                            dbColumn.setLength("" + column.getLength());
                                            dbColumn.setPrecision("" + column.getPrecision());
                                            dbColumn.setScale("" + column.getScale());
                                            // columnNoNulls, any other value or a missing
                                            // attribute all give false here.
                                            dbColumn.setNullableFlag(COLUMN_IS_NULLABLE.equals(column.getIsNullable()));
                                            dbColumn.setInsertOrder(columnOrdinal++);
                                            dbTable.addColumn(dbColumn);
                                            // Columns are registered by id because descriptions
                                            // and keys name columns by id.
                                            dbColumnMap.put(dbColumn.getReferenceId(), dbColumn);
                                        }
                                    }
                                }
                                // Every table goes into one schema named DefaultSchema, whatever
                                // schema it came from in the file.
                                dbEnvironment.addSchema("DefaultSchema", dbTable);
                                // The table is registered before its descriptions are read, so a
                                // description naming this table finds it.
                                dbTableIdMap.put(dbTable.getReferenceId(), dbTable);

                                // Set Description/Comments
                                descIter = table.getDescriptions().iterator();
                                // A description's modelElement id is looked up first as a table
                                // and then as a column, and ids matching neither are ignored.
                                // Because the maps grow table by table, a description can only
                                // reach tables and columns already loaded.
                                while (descIter.hasNext()) {
                                    description = descIter.next();
                                    if (description != null) {
                                        String modelElement = description.getModelElement();
                                        DBTable temp = dbTableIdMap.get(modelElement);
                                        if (temp != null) {
                                            // The same body is stored as both the definition
                                            // comment and the table comment.
                                            temp.setTableDefinitionComments(description.getBody());
                                            temp.setTableComments(description.getBody());
                                        } else {
                                            DBColumn tempCol = dbColumnMap.get(modelElement);
                                            if (tempCol != null) {
                                                tempCol.setColumnComments(description.getBody());
                                            }
                                        }
                                    }
                                }

                                // Set Primary Keys
                                pkIter = table.getPrimaryKeys().iterator();
                                while (pkIter.hasNext()) {
                                    primaryKey = pkIter.next();
                                    if (primaryKey != null) {
                                        // feature holds one column id when the key names a single
                                        // column directly; null means the columns are listed only
                                        // as structural features.
                                        String feature = primaryKey.getFeature();
                                        pkStructIter = primaryKey.getStructuralFeatures().iterator();
                                        // flag every column listed as a structural feature
                                        while (pkStructIter.hasNext()) {
                                            pkStructuralFeature = pkStructIter.next();
                                            DBColumn tempCol = dbColumnMap.get(pkStructuralFeature.getIdref());
                                            if (tempCol != null) {
                                                tempCol.setPrimaryKeyFlag(true);
                                            }
                                        }
                                        // without a single feature, collect the composite key columns
                                        if (feature == null) {
                                            // A fresh iterator is needed because the flagging loop
                                            // above has used up the earlier one.
                                            pkStructIter = primaryKey.getStructuralFeatures().iterator();
                                            while (pkStructIter.hasNext()) {
                                                pkStructuralFeature = pkStructIter.next();
                                                DBColumn tempCol = dbColumnMap.get(pkStructuralFeature.getIdref());
                                                if (tempCol != null) {
                                                    // Columns are appended in feature order, so a
                                                    // column's position in this list is the index that
                                                    // foreign key references use; a key id seen again
                                                    // adds to its existing list.
                                                    ArrayList<DBColumn> tempColList = dbColumnPrimaryKeyMap.get(primaryKey.getId());
                                                    if (tempColList == null) {
                                                        tempColList = new ArrayList<DBColumn>();
                                                    }
                                                    tempColList.add(tempCol);
                                                    dbColumnPrimaryKeyMap.put(primaryKey.getId(), tempColList);
                                                }
                                            }
                                        } else {
                                            // A single-column key replaces any list already stored
                                            // under this key id with a one-element list and
                                            // records the key name on the column, which the
                                            // composite branch does not do.
                                            DBColumn tempCol = dbColumnMap.get(feature);
                                            if (tempCol != null) {
                                                tempCol.setPrimaryKeyFlag(true);
                                                tempCol.setPrimaryKeyName(primaryKey.getName());
                                                ArrayList<DBColumn> tempColList = new ArrayList<DBColumn>();
                                                tempColList.add(tempCol);
                                                dbColumnPrimaryKeyMap.put(primaryKey.getId(), tempColList);
                                            }
                                        }
                                    }
                                }

                                // Set Foreign Keys
                                fkIter = table.getForeignKeys().iterator();
                                while (fkIter.hasNext()) {
                                    foreignKey = fkIter.next();
                                    if (foreignKey != null) {
                                        // A foreign key naming one column gets position 0;
                                        // otherwise each structural feature takes the next
                                        // position, matching a column's place in the referenced
                                        // primary key list.
                                        String feature = foreignKey.getFeature();
                                        // searching for single foreign key
                                        if (feature != null) {
                                            DBColumn tempCol = dbColumnMap.get(feature);
                                            if (tempCol != null) {
                                                tempCol.setForeignKeyFlag(true);
                                                // References build up as a comma-separated list of
                                                // uniqueKeyId:position, so a column in two foreign
                                                // keys keeps both; e.g. UK1:0 and then UK2:0 gives
                                                // UK1:0,UK2:0.
                                                String uniqueKeyRefId = tempCol.getForeignReferenceId();
                                                if (StringUtils.isEmpty(uniqueKeyRefId)) {
                                                    uniqueKeyRefId = foreignKey.getUniqueKey() + ":0";
                                                    tempCol.setForeignReferenceId(uniqueKeyRefId);
                                                } else {
                                                    tempCol.setForeignReferenceId(uniqueKeyRefId + "," + foreignKey.getUniqueKey() + ":0");
                                                }
                                            }
                                        } else {
                                            // index counts found columns from 0 in feature order;
                                            // e.g. the second column of a composite key gets
                                            // UK1:1.
                                            int index = 0;
                                            fkStructIter = foreignKey.getStructuralFeatures().iterator();
                                            // searching for composite foreign key
                                            while (fkStructIter.hasNext()) {
                                                fkStructuralFeature = fkStructIter.next();
                                                DBColumn tempCol = dbColumnMap.get(fkStructuralFeature.getIdref());
                                                if (tempCol != null) {
                                                    tempCol.setForeignKeyFlag(true);
                                                    String uniqueKeyRefId = tempCol.getForeignReferenceId();
                                                    if (StringUtils.isEmpty(uniqueKeyRefId)) {
                                                        tempCol.setForeignReferenceId(foreignKey.getUniqueKey() + ":" + index++);
                                                    } else {
                                                        tempCol.setForeignReferenceId(uniqueKeyRefId + "," + foreignKey.getUniqueKey() + ":" + index++);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs only after every table is read, because a foreign key may point at the
                // primary key of a table that appears later in the file.
                populateForeignKeyValues(dbColumnMap, dbColumnPrimaryKeyMap);

                //Find Data Type
                Content xmiFileContent = xmiFile.getContent();
                // Maps each type id to its entry; simple types are loaded first so each distinct
                // type can find its base simple type in the same map.
                HashMap<String, CWMDataType> cwmDataTypeMap = new HashMap<String, CWMDataType>();
                for (SQLSimpleType sqlSimpleType : xmiFileContent.getSQLSimpleTypes()) {
                    if (sqlSimpleType != null) {
                        CWMDataType dataType = new CWMDataType();
                        dataType.setId(sqlSimpleType.getId());
                        dataType.setName(sqlSimpleType.getName());
                        dataType.setMaxLength("" + sqlSimpleType.getCharacterMaximumLength());
                        dataType.setTypeNumber("" + sqlSimpleType.getTypeNumber());
                        // Boolean.parseBoolean gives true only for "true", ignoring case, and
                        // false for anything else, including null.
                        dataType.setVisibility(Boolean.parseBoolean(sqlSimpleType.getVisibility()));
                        dataType.setCharacterOctetLength("" + sqlSimpleType.getCharacterOctetLength());
                        cwmDataTypeMap.put(dataType.getId(), dataType);
                    }
                }
                for (SQLDistinctType sqlDistinctType : xmiFileContent.getSQLDistinctTypes()) {
                    if (sqlDistinctType != null) {
                        CWMDataType dataType = new CWMDataType();
                        dataType.setType(CWMDataType.Type.SQLDynamicType);
                        dataType.setId(sqlDistinctType.getId());
                        dataType.setName(sqlDistinctType.getName());
                        dataType.setSqlSimpleTypeId(sqlDistinctType.getSqlSimpleType());
                        dataType.setTypeNumber("" + sqlDistinctType.getTypeNumber());
                        dataType.setVisibility(Boolean.parseBoolean(sqlDistinctType.getVisibility()));
                        // A distinct type whose base id is not a loaded simple type keeps a null
                        // reference.
                        CWMDataType reference = cwmDataTypeMap.get(dataType.getSqlSimpleTypeId());
                        if (reference != null) {
                            dataType.setReference(reference);
                        }
                        cwmDataTypeMap.put(dataType.getId(), dataType);
                    }
                }
                // Column types are replaced only after both type lists are in the map.
                processDataTypeReferences(dbEnvironment, cwmDataTypeMap);
            }
        } catch (Exception e) {
            // Any failure, including a parse error, is logged as an error and no environment is
            // returned.
            logger.error("Exception Occured ",e);
            return null;
        }
        return dbEnvironment;
    }

    /**
     * Gives an empty string for null, otherwise the int value as text; BigInteger.intValue keeps
     * only the low 32 bits, so values outside int range wrap.
     */
    private static String getIntValueAsString(BigInteger bigInteger) {
        return (bigInteger == null) ? "" : "" + bigInteger.intValue();
    }

    /**
     * At this point each column's datatype still holds the type id read from the file. A simple
     * type replaces it with the type's name and maximum length, and a distinct type replaces it
     * with those of its base simple type. An id with no entry, or a distinct type with no base,
     * leaves the column unchanged.
     */
    private static void processDataTypeReferences(DBEnvironment dbEnvironment, HashMap<String, CWMDataType> cwmDataTypeMap) {
        Iterator<DBTable> tableIterator = dbEnvironment.getTableMap().values().iterator();
        while (tableIterator.hasNext()) {
            DBTable dbTable = tableIterator.next();
            DBColumn dbColumn;
            CWMDataType dataType;
            for (Iterator<DBColumn> columnIterator = dbTable.getColumnMap().values().iterator(); columnIterator.hasNext(); ) {
                dbColumn = columnIterator.next();
                dataType = cwmDataTypeMap.get(dbColumn.getDatatype());
                if (dataType != null) {
                    if (dataType.getType() == CWMDataType.Type.SQLSimpleType) {
                        dbColumn.setDatatype(dataType.getName());
                        dbColumn.setLength(dataType.getMaxLength());
                    } else {
                        CWMDataType reference = dataType.getReference();
                        if (reference != null) {
                            dbColumn.setDatatype(reference.getName());
                            dbColumn.setLength(reference.getMaxLength());
                        }
                    }
                }
            }
        }
    }

    /**
     * For each foreign key column, the comma list of uniqueKeyId:position pairs is split, and each
     * pair picks a column from that key's primary key list. The referenced column name and table
     * name are appended with newline separators. E.g. UK1:0,UK2:1, with UK1 holding [A] in T1 and
     * UK2 holding [B, C] in T2, gives column names A newline C and table names T1 newline T2.
     */
    private static void populateForeignKeyValues(HashMap<String, DBColumn> dbColumnMap, HashMap<String, ArrayList<DBColumn>> dbColumnPrimaryKeyMap) {
        /*
         * extracting value of Referenced Table, or Referenced Column, as FKIndexList is
		 * same for both table and column
		 */
        DBColumn foreignKeyColumn;
        for (Iterator<DBColumn> iterator = dbColumnMap.values().iterator(); iterator.hasNext(); ) {
            foreignKeyColumn = iterator.next();
            if (foreignKeyColumn.isForeignKeyFlag()) {
                String fkIndexList = foreignKeyColumn.getForeignReferenceId();
                if (!StringUtils.isEmpty(fkIndexList)) {
                    for (String fkIndexRef : fkIndexList.split(",")) {
                        String[] fkIndexInfo = fkIndexRef.split(":");
                        // Pairs whose key id is not a collected primary key are skipped.
                        ArrayList<DBColumn> primaryKeyColumns = dbColumnPrimaryKeyMap.get(fkIndexInfo[0]);
                        if (primaryKeyColumns != null) {
                            // A position past the end of the list throws
                            // IndexOutOfBoundsException, which loadEnvironment_v1_1 catches before
                            // returning null.
                            DBColumn primaryKeyColumn = primaryKeyColumns.get(ApplicationUtil.parseInt(fkIndexInfo[1], 0));
                            foreignKeyColumn.setForeignKeyColumnName(StringUtils.isEmpty(foreignKeyColumn.getForeignKeyColumnName()) ? primaryKeyColumn.getColumnName() :
                                    foreignKeyColumn.getForeignKeyColumnName() + "\n" + primaryKeyColumn.getColumnName());
                            foreignKeyColumn.setForeignKeyTableName(StringUtils.isEmpty(foreignKeyColumn.getForeignKeyTableName()) ? primaryKeyColumn.getTable().getTableName() :
                                    foreignKeyColumn.getForeignKeyTableName() + "\n" + primaryKeyColumn.getTable().getTableName());
                        }
                    }
                }
                // The working reference list is cleared once it has been resolved, so the returned
                // column does not carry it.
                foreignKeyColumn.setForeignReferenceId("");
            }
        }
    }

    /**
     * Checks every non-null table and then each of its non-null columns, storing each result on
     * that object's DBOperationHelper instead of throwing or returning it.
     */
    public static void validateEnvironment(DBEnvironment dbEnvironment) {
        for (Iterator<DBTable> i = dbEnvironment.getTableMap().values().iterator(); i.hasNext(); ) {
            DBTable dbTable = i.next();
            if (dbTable != null) {
                validateTable(dbTable);
                for (Iterator<DBColumn> j = dbTable.getColumnMap().values().iterator(); j.hasNext(); ) {
                    DBColumn dbColumn = j.next();
                    if (dbColumn != null) {
                        validateColumn(dbColumn);
                    }
                }
            }
        }
    }

    /**
     * Names that pass ApplicationUtil.isValidTabCol are marked successful; others are marked
     * failed with a fixed message. A pass sets no message, so a message from an earlier failure
     * stays.
     */
    private static void validateTable(DBTable dbTable) {
        DBOperationHelper dbOperationHelper = dbTable.getDBOperationHelper();
        if (ApplicationUtil.isValidTabCol(dbTable.getTableName())) {
            dbOperationHelper.setSuccessful(true);
        } else {
            dbOperationHelper.setSuccessful(false);
            dbOperationHelper.setMessage("Table Name Validation Failed");
        }
    }

    /**
     * The same check as validateTable, applied to the column name with its own message.
     */
    private static void validateColumn(DBColumn dbColumn) {
        DBOperationHelper dbOperationHelper = dbColumn.getDBOperationHelper();
        if (ApplicationUtil.isValidTabCol(dbColumn.getColumnName())) {
            dbOperationHelper.setSuccessful(true);
        } else {
            dbOperationHelper.setSuccessful(false);
            dbOperationHelper.setMessage("Column Name Validation Failed");
        }
    }
}
