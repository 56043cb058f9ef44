/*
 * Maps one table element, its descriptive fields and four nested sections between XML and a bean.
 * populateDigester registers rules at the prefix followed by Table. These rules create the Table,
 * copy attributes, fill fifteen string fields from child elements, and hand the object to the
 * parent through addTable. It then asks Columns, Indexes, ExtendedProperties and Associations to
 * register their own rules beneath the table's path. toXML writes the scalar fields, then each
 * nested section that is set, inside one tab:Table element.
 */
package com.raldaro.xml.sm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.common.Associations;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * One table of an environment with its columns, indexes, extended properties and associations.
 */
public class Table extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(Table.class.getName());

    private String tableName;
    private String logicalTableName;
    private String physicalTableName;
    private String schemaName;
    private String tableType;
    private String tableDefinition;
    private String tableComments;
    private String tableClass;
    private String tableAlias;
    private String fileType;
    private String fileLocation;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;
    private Columns columns;
    private Indexes indexes;
    private ExtendedProperties extendedProperties;
    private Associations associations;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * The prefix is expected to end with a slash. For example, Tables/ becomes Tables/Table, and
     * each of the four nested registrations receives Tables/Table/ as its prefix.
     */
    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        prefix = prefix + "Table";
        // If the loop state for this path is already set, no rules are added. The mark is placed
        // before the nested registrations, so a chain of calls that leads back to this same path
        // stops here instead of adding every rule again.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        // The object-create rule must come first so the set-properties rule applies the element's
        // XML attributes to the new Table.
        digester.addObjectCreate(prefix, Table.class);
        digester.addSetProperties(prefix);

        // A root Table has no enclosing object, so no set-next rule is added; a nested one is
        // passed to the parent's addTable when its element closes.
        if (!isRoot) {
            digester.addSetNext(prefix, "addTable");
        }

        // All fifteen scalar fields are strings, so the body text is stored as given with no
        // conversion, and an absent child leaves its field null.
        digester.addBeanPropertySetter(prefix + "/TableName", "tableName");
        digester.addBeanPropertySetter(prefix + "/LogicalTableName", "logicalTableName");
        digester.addBeanPropertySetter(prefix + "/PhysicalTableName", "physicalTableName");
        digester.addBeanPropertySetter(prefix + "/SchemaName", "schemaName");
        digester.addBeanPropertySetter(prefix + "/TableType", "tableType");
        digester.addBeanPropertySetter(prefix + "/TableDefinition", "tableDefinition");
        digester.addBeanPropertySetter(prefix + "/TableComments", "tableComments");
        digester.addBeanPropertySetter(prefix + "/TableClass", "tableClass");
        digester.addBeanPropertySetter(prefix + "/TableAlias", "tableAlias");
        digester.addBeanPropertySetter(prefix + "/FileType", "fileType");
        digester.addBeanPropertySetter(prefix + "/FileLocation", "fileLocation");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");

        // Each nested section registers its rules under this table's path plus a slash, so their
        // rule paths sit under this table's own path.
        Columns.populateDigester(xmlState, prefix + "/", digester);
        Indexes.populateDigester(xmlState, prefix + "/", digester);
        ExtendedProperties.populateDigester(xmlState, prefix + "/", digester);
        Associations.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // The start tag is written at tabNum, children at tabNum plus one, and the end tag
            // back at tabNum.
            writeStartElement(tabNum++, xmlOut, "Table", "https://schemas.example/di/xml/sm/tables", "tab");
            // Namespace declarations are written only when this table is the outermost element;
            // nested sections below pass false.
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            // Scalars are written in declaration order before any nested section.
            writeElement(tabNum, xmlOut, "TableName", tableName);
            writeElement(tabNum, xmlOut, "LogicalTableName", logicalTableName);
            writeElement(tabNum, xmlOut, "PhysicalTableName", physicalTableName);
            writeElement(tabNum, xmlOut, "SchemaName", schemaName);
            writeElement(tabNum, xmlOut, "TableType", tableType);
            writeElement(tabNum, xmlOut, "TableDefinition", tableDefinition);
            writeElement(tabNum, xmlOut, "TableComments", tableComments);
            writeElement(tabNum, xmlOut, "TableClass", tableClass);
            writeElement(tabNum, xmlOut, "TableAlias", tableAlias);
            writeElement(tabNum, xmlOut, "FileType", fileType);
            writeElement(tabNum, xmlOut, "FileLocation", fileLocation);
            writeElement(tabNum, xmlOut, "CreatedBy", createdBy);
            writeElement(tabNum, xmlOut, "LastModifiedBy", lastModifiedBy);
            writeElement(tabNum, xmlOut, "CreatedDate", createdDate);
            writeElement(tabNum, xmlOut, "LastModifiedDate", lastModifiedDate);
            // The nested sections follow in a fixed order (Columns, Indexes, ExtendedProperties,
            // Associations), each written at child depth with isRoot false and skipped when null.
            if (columns != null) {
                columns.toXML(false, tabNum, xmlOut);
            }
            if (indexes != null) {
                indexes.toXML(false, tabNum, xmlOut);
            }
            if (extendedProperties != null) {
                extendedProperties.toXML(false, tabNum, xmlOut);
            }
            if (associations != null) {
                associations.toXML(false, tabNum, xmlOut);
            }

            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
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

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getTableType() {
        return tableType;
    }

    public void setTableType(String tableType) {
        this.tableType = tableType;
    }

    public String getTableDefinition() {
        return tableDefinition;
    }

    public void setTableDefinition(String tableDefinition) {
        this.tableDefinition = tableDefinition;
    }

    public String getTableComments() {
        return tableComments;
    }

    public void setTableComments(String tableComments) {
        this.tableComments = tableComments;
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

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public Columns getColumns() {
        return columns;
    }

    /**
     * Passing null removes the Columns section from toXML output.
     */
    public void setColumns(Columns columns) {
        this.columns = columns;
    }

    /**
     * Replaces any existing Columns with a fresh, empty one and returns it.
     */
    public Columns addNewColumns() {
        // The returned object is the one toXML will write, so filling it in place is enough.
        this.columns = new Columns();
        return this.columns;
    }

    public Indexes getIndexes() {
        return indexes;
    }

    /**
     * Passing null removes the Indexes section from toXML output.
     */
    public void setIndexes(Indexes indexes) {
        this.indexes = indexes;
    }

    /**
     * Replaces any existing Indexes with a fresh, empty one and returns it.
     */
    public Indexes addNewIndexes() {
        this.indexes = new Indexes();
        return this.indexes;
    }

    public ExtendedProperties getExtendedProperties() {
        return extendedProperties;
    }

    public void setExtendedProperties(ExtendedProperties extendedProperties) {
        this.extendedProperties = extendedProperties;
    }

    /**
     * Replaces any existing ExtendedProperties with a fresh, empty one and returns it, so entries
     * added to it appear when the table is written.
     */
    public ExtendedProperties addNewExtendedProperties() {
        this.extendedProperties = new ExtendedProperties();
        return this.extendedProperties;
    }

    public Associations getAssociations() {
        return associations;
    }

    /**
     * Passing null removes the Associations section from toXML output.
     */
    public void setAssociations(Associations associations) {
        this.associations = associations;
    }

    /**
     * Replaces any existing Associations with a fresh, empty one and returns it.
     */
    public Associations addNewAssociations() {
        // Any Associations held before are dropped, together with their contents.
        this.associations = new Associations();
        return this.associations;
    }
}
