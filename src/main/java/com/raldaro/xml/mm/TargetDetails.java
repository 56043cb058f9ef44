/*
 * Holds the target half of one mapping row as plain strings and maps it to and from XML.
 * populateDigester registers Digester rules: one creates an instance at the TargetDetails element,
 * one copies its attributes, an optional one passes it to the parent's setTargetDetails, and one
 * per child element copies that element's text into the matching property. toXML writes the same
 * children in a fixed order. The bean properties link the two directions: each rule names a
 * property that must resolve to a setter below.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * Target side of one mapping row: system, environment, table and column with the column's
 * metadata.
 */
public class TargetDetails extends XMLBase {
    /**
     * One logger per class, used only to report write failures in toXML.
     */
    private static final Logger LOGGER = Logger.getLogger(TargetDetails.class.getName());

    /**
     * Every value is kept as the text read from the file, including numeric ones such as length,
     * precision and scale and the flag fields; nothing here parses or checks it.
     */
    private String systemName;
    private String environmentName;
    private String tableName;
    private String columnName;
    private String logicalColumn;
    private String dataType;
    private String length;
    private String precision;
    private String scale;
    private String nullableFlag;
    private String primaryKeyFlag;
    private String naturalKeyFlag;
    private String eTLDefaultValue;
    private String comments;
    private String definition;
    private String sDIFlag;
    private String sDIDescription;
    private String xPath;
    private String tableClass;
    private String tableAlias;
    private String tableType;
    private String columnClass;
    private String columnAlias;
    private String businessKeyFlag;
    private String entityUID;
    private String environmentBusinessEntityType;
    private String tableBusinessEntityType;

    /**
     * Entry point for a nested TargetDetails; same as passing isRoot false.
     */
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        // The prefix becomes the full match path of this element and also the key of the loop flag
        // in xmlState.
        prefix = prefix + "TargetDetails";
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        // Marking the prefix before registering means a second call with the same prefix returns
        // at the check above, so the rules are added only once per path.
        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, TargetDetails.class);
        // Copies XML attributes of the element onto same-named properties; child elements are
        // handled by the setter rules below.
        digester.addSetProperties(prefix);

        if (!isRoot) {
            // Registered only when nested, so a root instance is not passed to any parent.
            digester.addSetNext(prefix, "setTargetDetails");
        }

        // Each rule sets a property from the body text of one child element. Digester resolves the
        // property through its setter, so each name on the right must match an accessor below.
        digester.addBeanPropertySetter(prefix + "/SystemName", "systemName");
        digester.addBeanPropertySetter(prefix + "/EnvironmentName", "environmentName");
        digester.addBeanPropertySetter(prefix + "/TableName", "tableName");
        digester.addBeanPropertySetter(prefix + "/ColumnName", "columnName");
        digester.addBeanPropertySetter(prefix + "/LogicalColumn", "logicalColumn");
        digester.addBeanPropertySetter(prefix + "/DataType", "dataType");
        digester.addBeanPropertySetter(prefix + "/Length", "length");
        digester.addBeanPropertySetter(prefix + "/Precision", "precision");
        digester.addBeanPropertySetter(prefix + "/Scale", "scale");
        digester.addBeanPropertySetter(prefix + "/NullableFlag", "nullableFlag");
        digester.addBeanPropertySetter(prefix + "/PrimaryKeyFlag", "primaryKeyFlag");
        digester.addBeanPropertySetter(prefix + "/NaturalKeyFlag", "naturalKeyFlag");
        // The property name follows the setter, not the element: under JavaBeans naming,
        // seteTLDefaultValue gives the property eTLDefaultValue. A setter named setETLDefaultValue
        // would give ETLDefaultValue instead, and this rule would no longer find it. The same
        // holds for sDIFlag, sDIDescription and xPath below.
        digester.addBeanPropertySetter(prefix + "/ETLDefaultValue", "eTLDefaultValue");
        digester.addBeanPropertySetter(prefix + "/Comments", "comments");
        digester.addBeanPropertySetter(prefix + "/Definition", "definition");
        digester.addBeanPropertySetter(prefix + "/SDIFlag", "sDIFlag");
        digester.addBeanPropertySetter(prefix + "/SDIDescription", "sDIDescription");
        digester.addBeanPropertySetter(prefix + "/XPath", "xPath");
        digester.addBeanPropertySetter(prefix + "/TableClass", "tableClass");
        digester.addBeanPropertySetter(prefix + "/TableAlias", "tableAlias");
        digester.addBeanPropertySetter(prefix + "/TableType", "tableType");
        digester.addBeanPropertySetter(prefix + "/ColumnClass", "columnClass");
        digester.addBeanPropertySetter(prefix + "/ColumnAlias", "columnAlias");
        digester.addBeanPropertySetter(prefix + "/BusinessKeyFlag", "businessKeyFlag");
        digester.addBeanPropertySetter(prefix + "/EntityUID", "entityUID");
        digester.addBeanPropertySetter(prefix + "/EnvironmentBusinessEntityType", "environmentBusinessEntityType");
        digester.addBeanPropertySetter(prefix + "/TableBusinessEntityType", "tableBusinessEntityType");
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // The start tag is written at the caller's indent and tabNum is then raised, so every
            // child sits one level deeper. The decrement before the end tag brings the close back
            // to the opening indent. The namespace and the map prefix are the ones the other
            // mapping parts in this package also use.
            writeStartElement(tabNum++, xmlOut, "TargetDetails", "https://www.datatools.example/di/xml/mm/mapping", "map");
            // Namespace declarations go only on the outermost element written; nested calls rely
            // on the ancestor's declarations.
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            // Children are written in this order on every call; reading does not depend on it,
            // since Digester matches each child by its path.
            writeElement(tabNum, xmlOut, "SystemName", systemName);
            writeElement(tabNum, xmlOut, "EnvironmentName", environmentName);
            writeElement(tabNum, xmlOut, "TableName", tableName);
            writeElement(tabNum, xmlOut, "ColumnName", columnName);
            writeElement(tabNum, xmlOut, "LogicalColumn", logicalColumn);
            writeElement(tabNum, xmlOut, "DataType", dataType);
            writeElement(tabNum, xmlOut, "Length", length);
            writeElement(tabNum, xmlOut, "Precision", precision);
            writeElement(tabNum, xmlOut, "Scale", scale);
            writeElement(tabNum, xmlOut, "NullableFlag", nullableFlag);
            writeElement(tabNum, xmlOut, "PrimaryKeyFlag", primaryKeyFlag);
            writeElement(tabNum, xmlOut, "NaturalKeyFlag", naturalKeyFlag);
            writeElement(tabNum, xmlOut, "ETLDefaultValue", eTLDefaultValue);
            writeElement(tabNum, xmlOut, "Comments", comments);
            writeElement(tabNum, xmlOut, "Definition", definition);
            writeElement(tabNum, xmlOut, "SDIFlag", sDIFlag);
            writeElement(tabNum, xmlOut, "SDIDescription", sDIDescription);
            writeElement(tabNum, xmlOut, "XPath", xPath);
            writeElement(tabNum, xmlOut, "TableClass", tableClass);
            writeElement(tabNum, xmlOut, "TableAlias", tableAlias);
            writeElement(tabNum, xmlOut, "TableType", tableType);
            writeElement(tabNum, xmlOut, "ColumnClass", columnClass);
            writeElement(tabNum, xmlOut, "ColumnAlias", columnAlias);
            writeElement(tabNum, xmlOut, "BusinessKeyFlag", businessKeyFlag);
            writeElement(tabNum, xmlOut, "EntityUID", entityUID);
            writeElement(tabNum, xmlOut, "EnvironmentBusinessEntityType", environmentBusinessEntityType);
            writeElement(tabNum, xmlOut, "TableBusinessEntityType", tableBusinessEntityType);

            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            // A write failure is logged at SEVERE and not rethrown; the caller carries on with
            // whatever was already written.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public String getSystemName() {
        return systemName;
    }

    /**
     * Called by the SystemName rule when parsing, as well as by code that builds the object
     * directly.
     */
    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getLogicalColumn() {
        return logicalColumn;
    }

    public void setLogicalColumn(String logicalColumn) {
        this.logicalColumn = logicalColumn;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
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

    public String getNaturalKeyFlag() {
        return naturalKeyFlag;
    }

    public void setNaturalKeyFlag(String naturalKeyFlag) {
        this.naturalKeyFlag = naturalKeyFlag;
    }

    /**
     * The lowercase e after get keeps the property name eTLDefaultValue that the Digester rule
     * uses.
     */
    public String geteTLDefaultValue() {
        return eTLDefaultValue;
    }

    public void seteTLDefaultValue(String eTLDefaultValue) {
        this.eTLDefaultValue = eTLDefaultValue;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    /**
     * getsDIFlag and setsDIFlag define the property sDIFlag named in the rule above; the same
     * lowercase pattern holds for sDIDescription.
     */
    public String getsDIFlag() {
        return sDIFlag;
    }

    public void setsDIFlag(String sDIFlag) {
        this.sDIFlag = sDIFlag;
    }

    public String getsDIDescription() {
        return sDIDescription;
    }

    public void setsDIDescription(String sDIDescription) {
        this.sDIDescription = sDIDescription;
    }

    /**
     * getxPath and setxPath give the property xPath; the element it is read from is XPath.
     */
    public String getxPath() {
        return xPath;
    }

    public void setxPath(String xPath) {
        this.xPath = xPath;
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

    public String getTableType() {
        return tableType;
    }

    public void setTableType(String tableType) {
        this.tableType = tableType;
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

    public String getBusinessKeyFlag() {
        return businessKeyFlag;
    }

    public void setBusinessKeyFlag(String businessKeyFlag) {
        this.businessKeyFlag = businessKeyFlag;
    }

    public String getEntityUID() {
        return entityUID;
    }

    public void setEntityUID(String entityUID) {
        this.entityUID = entityUID;
    }

    /**
     * The two business-entity-type properties are the last ones read and written. A new field
     * needs a rule in populateDigester, a writeElement call in toXML, and a getter and setter
     * here, or it is lost on one side.
     */
    public String getEnvironmentBusinessEntityType() {
        return environmentBusinessEntityType;
    }

    public void setEnvironmentBusinessEntityType(String environmentBusinessEntityType) {
        this.environmentBusinessEntityType = environmentBusinessEntityType;
    }

    public String getTableBusinessEntityType() {
        return tableBusinessEntityType;
    }

    public void setTableBusinessEntityType(String tableBusinessEntityType) {
        this.tableBusinessEntityType = tableBusinessEntityType;
    }
}
