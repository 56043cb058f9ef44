/*
 * Maps one Column element between XML and a Java bean. For reading, populateDigester registers
 * Apache Commons Digester rules under a path prefix. These rules create the Column, fill its
 * properties from attributes and child element text, attach it to its parent through addColumn
 * unless it is the root, and delegate to ValidValues, ExtendedProperties and Associations for the
 * nested groups. For writing, toXML emits the scalar fields in a fixed order, then each nested
 * group that is not null, in the same order the rules are registered. All of it relies on the bean
 * getter and setter names matching the property names the rules use.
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
 * One column of a table with its type, keys, defaults, valid values, extended properties and
 * associations. The insert order is the column's position within its table, starting at 1.
 */
public class Column extends XMLBase {
    /**
     * Target of the XMLStreamException caught in toXML; the exception is logged and not passed to
     * the caller.
     */
    private static final Logger LOGGER = Logger.getLogger(Column.class.getName());

    private String columnName;
    private String logicalColumnName;
    private String physicalColumnName;
    private String columnDatatype;
    private String columnLength;
    private String columnPrecision;
    private String columnScale;
    private String nullableFlag;
    private String primaryKeyFlag;
    private String foreignKeyTableName;
    private String foreignKeyColumnName;
    private String columnDBDefaultValue;
    private String columnETLDefaultValue;
    private String columnComments;
    private String columnDefinition;
    private String columnAlias;
    private String columnClass;
    /**
     * The bean property name "xPath" resolves through the getxPath and setxPath accessors below,
     * not through getXPath.
     */
    private String xPath;
    /**
     * The only non-String property. Digester converts the InsertOrder text to int through the
     * setter's parameter type, and a Column with no InsertOrder element keeps the Java default of
     * 0.
     */
    private int insertOrder;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;
    /**
     * The three nested groups stay null until they are parsed, set, or created by an addNew
     * method, and toXML skips any group that is still null.
     */
    private ValidValues validValues;
    private ExtendedProperties extendedProperties;
    private Associations associations;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        // Nested form: isRoot is false, so the set-next rule to addColumn is registered.
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        // Builds the Column pattern from the caller's path. For example, "Columns/" becomes
        // "Columns/Column", and child rules then use "Columns/Column/ColumnName" and similar.
        prefix = prefix + "Column";
        // Returns early when XMLState already marks this pattern as registered. This keeps
        // Digester from firing a second set of identical rules on every Column it meets.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        // Marked before the nested groups register their rules, so any path that leads back to
        // this same pattern stops at the check above.
        xmlState.setPrefixLoopState(prefix, true);

        // Must come before the other rules for this pattern, so the new Column is on top of the
        // Digester stack when the property setters and the set-next rule run.
        digester.addObjectCreate(prefix, Column.class);
        // Attributes on the Column element are copied onto bean properties with matching names.
        digester.addSetProperties(prefix);

        if (!isRoot) {
            // At the end of each Column element, Digester calls addColumn on the object beneath it
            // on the stack, so that parent type must provide the method. As root, the Column is
            // left as the parse result instead.
            digester.addSetNext(prefix, "addColumn");
        }

        // Each rule copies one child element's body text into the named property through its
        // setter; an element whose name has no rule here is not stored.
        digester.addBeanPropertySetter(prefix + "/ColumnName", "columnName");
        digester.addBeanPropertySetter(prefix + "/LogicalColumnName", "logicalColumnName");
        digester.addBeanPropertySetter(prefix + "/PhysicalColumnName", "physicalColumnName");
        digester.addBeanPropertySetter(prefix + "/ColumnDatatype", "columnDatatype");
        digester.addBeanPropertySetter(prefix + "/ColumnLength", "columnLength");
        digester.addBeanPropertySetter(prefix + "/ColumnPrecision", "columnPrecision");
        digester.addBeanPropertySetter(prefix + "/ColumnScale", "columnScale");
        digester.addBeanPropertySetter(prefix + "/NullableFlag", "nullableFlag");
        digester.addBeanPropertySetter(prefix + "/PrimaryKeyFlag", "primaryKeyFlag");
        digester.addBeanPropertySetter(prefix + "/ForeignKeyTableName", "foreignKeyTableName");
        digester.addBeanPropertySetter(prefix + "/ForeignKeyColumnName", "foreignKeyColumnName");
        digester.addBeanPropertySetter(prefix + "/ColumnDBDefaultValue", "columnDBDefaultValue");
        digester.addBeanPropertySetter(prefix + "/ColumnETLDefaultValue", "columnETLDefaultValue");
        digester.addBeanPropertySetter(prefix + "/ColumnComments", "columnComments");
        digester.addBeanPropertySetter(prefix + "/ColumnDefinition", "columnDefinition");
        digester.addBeanPropertySetter(prefix + "/ColumnAlias", "columnAlias");
        digester.addBeanPropertySetter(prefix + "/ColumnClass", "columnClass");
        // The property name is passed as "xPath", which matches the getxPath and setxPath pair;
        // naming the accessors getXPath and setXPath would give a property called "XPath", and
        // this rule would no longer find its setter.
        digester.addBeanPropertySetter(prefix + "/XPath", "xPath");
        // This is the one rule that needs type conversion. For example, the text "3" becomes the
        // int 3 before setInsertOrder receives it.
        digester.addBeanPropertySetter(prefix + "/InsertOrder", "insertOrder");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");

        // Nested groups get this Column's pattern plus a slash as their prefix; each group appends
        // its own element name and registers its own rules.
        ValidValues.populateDigester(xmlState, prefix + "/", digester);
        ExtendedProperties.populateDigester(xmlState, prefix + "/", digester);
        Associations.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // Opens the Column at the caller's indent and moves tabNum one level in for the
            // children. The "col" prefix is bound to the columns namespace URI.
            writeStartElement(tabNum++, xmlOut, "Column", "https://www.vendor.example/di/xml/sm/columns", "col");
            if (isRoot) {
                // Namespace declarations are written only when the Column is the outermost
                // element; nested groups are written with isRoot false.
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            // Output order is fixed by the sequence of these calls, matching the order of the
            // parse rules above.
            writeElement(tabNum, xmlOut, "ColumnName", columnName);
            writeElement(tabNum, xmlOut, "LogicalColumnName", logicalColumnName);
            writeElement(tabNum, xmlOut, "PhysicalColumnName", physicalColumnName);
            writeElement(tabNum, xmlOut, "ColumnDatatype", columnDatatype);
            writeElement(tabNum, xmlOut, "ColumnLength", columnLength);
            writeElement(tabNum, xmlOut, "ColumnPrecision", columnPrecision);
            writeElement(tabNum, xmlOut, "ColumnScale", columnScale);
            writeElement(tabNum, xmlOut, "NullableFlag", nullableFlag);
            writeElement(tabNum, xmlOut, "PrimaryKeyFlag", primaryKeyFlag);
            writeElement(tabNum, xmlOut, "ForeignKeyTableName", foreignKeyTableName);
            writeElement(tabNum, xmlOut, "ForeignKeyColumnName", foreignKeyColumnName);
            writeElement(tabNum, xmlOut, "ColumnDBDefaultValue", columnDBDefaultValue);
            writeElement(tabNum, xmlOut, "ColumnETLDefaultValue", columnETLDefaultValue);
            writeElement(tabNum, xmlOut, "ColumnComments", columnComments);
            writeElement(tabNum, xmlOut, "ColumnDefinition", columnDefinition);
            writeElement(tabNum, xmlOut, "ColumnAlias", columnAlias);
            writeElement(tabNum, xmlOut, "ColumnClass", columnClass);
            writeElement(tabNum, xmlOut, "XPath", xPath);
            // Written through the int helper on every call, so a Column whose order was never set
            // still passes its default of 0.
            writeIntElement(tabNum, xmlOut, "InsertOrder", insertOrder);
            writeElement(tabNum, xmlOut, "CreatedBy", createdBy);
            writeElement(tabNum, xmlOut, "LastModifiedBy", lastModifiedBy);
            writeElement(tabNum, xmlOut, "CreatedDate", createdDate);
            writeElement(tabNum, xmlOut, "LastModifiedDate", lastModifiedDate);
            // Nested groups follow the scalar fields in this order: ValidValues,
            // ExtendedProperties, then Associations, each written only if present.
            if (validValues != null) {
                validValues.toXML(false, tabNum, xmlOut);
            }
            if (extendedProperties != null) {
                extendedProperties.toXML(false, tabNum, xmlOut);
            }
            if (associations != null) {
                associations.toXML(false, tabNum, xmlOut);
            }

            // Pre-decrement restores the caller's indent before the end tag is written, so it
            // lines up with the start tag.
            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            // A failure ends output at that point and is only logged, so the caller receives no
            // exception.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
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

    public String getNullableFlag() {
        return nullableFlag;
    }

    public void setNullableFlag(String nullableFlag) {
        this.nullableFlag = nullableFlag;
    }

    public String getPrimaryKeyFlag() {
        return primaryKeyFlag;
    }

    public void setPrimaryKeyFlag(String primaryKeyFlag) {
        this.primaryKeyFlag = primaryKeyFlag;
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

    /**
     * The lowercase x after "get" is what gives the bean property the name "xPath" that the
     * Digester rule uses, so renaming this method breaks parsing of the XPath element.
     */
    public String getxPath() {
        return xPath;
    }

    public void setxPath(String xPath) {
        this.xPath = xPath;
    }

    public int getInsertOrder() {
        return insertOrder;
    }

    /**
     * Digester calls this with the converted int parsed from InsertOrder text.
     */
    public void setInsertOrder(int insertOrder) {
        this.insertOrder = insertOrder;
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

    public ValidValues getValidValues() {
        return validValues;
    }

    public void setValidValues(ValidValues validValues) {
        // Setting null removes the ValidValues element from the toXML output.
        this.validValues = validValues;
    }

    /**
     * Replaces any existing ValidValues with a fresh, empty one and returns it.
     */
    public ValidValues addNewValidValues() {
        this.validValues = new ValidValues();
        return this.validValues;
    }

    public ExtendedProperties getExtendedProperties() {
        return extendedProperties;
    }

    public void setExtendedProperties(ExtendedProperties extendedProperties) {
        this.extendedProperties = extendedProperties;
    }

    /**
     * Discards any existing ExtendedProperties and returns a new empty one for the caller to fill.
     */
    public ExtendedProperties addNewExtendedProperties() {
        this.extendedProperties = new ExtendedProperties();
        return this.extendedProperties;
    }

    public Associations getAssociations() {
        return associations;
    }

    public void setAssociations(Associations associations) {
        // Setting null removes the Associations element from the toXML output.
        this.associations = associations;
    }

    /**
     * Replaces any existing Associations with a fresh, empty one and returns it.
     */
    public Associations addNewAssociations() {
        this.associations = new Associations();
        return this.associations;
    }
}
