/*
 * Maps one Environment element between XML and a Java bean. For reading, populateDigester
 * registers Apache Commons Digester rules under a path prefix. These rules create the Environment,
 * fill its properties from attributes and child element text, attach it to its parent through
 * addEnvironment unless it is the root, and let Tables, ExtendedProperties and Associations
 * register their own rules beneath it. For writing, toXML emits the scalar fields in a fixed
 * order, then each nested group that is set, in the same order the rules are registered. Parsing
 * and writing meet through the bean getter and setter pairs.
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
 * One environment of a system with its connection description, tables, extended properties and
 * associations. Connection secrets are never written.
 */
public class Environment extends XMLBase {
    /**
     * Receives the XMLStreamException caught in toXML; the exception is not rethrown.
     */
    private static final Logger LOGGER = Logger.getLogger(Environment.class.getName());

    private String systemEnvironmentName;
    private String systemEnvironmentType;
    private String databaseType;
    private String databaseName;
    private String databaseURL;
    private String databaseDriver;
    private String databaseUserName;
    private String databaseIPAddress;
    /**
     * Kept as text like the other connection fields; neither the parse rule nor toXML converts it
     * to a number.
     */
    private String databasePort;
    private String intendedUseDescription;
    private String environmentNotes;
    private String fileLocation;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;
    /**
     * Nested groups are null until parsed, set, or created by an addNew method, and toXML writes
     * only the groups that are not null.
     */
    private Tables tables;
    private ExtendedProperties extendedProperties;
    private Associations associations;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        // Nested form: isRoot is false, so each parsed Environment is attached to its parent
        // through addEnvironment.
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        // The pattern is the caller's path plus "Environment". For example, "Environments/"
        // becomes "Environments/Environment", and child rules use
        // "Environments/Environment/DatabaseName" and similar.
        prefix = prefix + "Environment";
        // If XMLState already holds this pattern, its rules exist and registering them again would
        // make Digester fire each rule twice per element.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        // Set before the nested groups register, so any chain of populateDigester calls that
        // reaches this pattern again stops at the check above.
        xmlState.setPrefixLoopState(prefix, true);

        // Registered first, so the new Environment is on top of the Digester stack for the
        // property setters and for the set-next rule.
        digester.addObjectCreate(prefix, Environment.class);
        // Attributes of the Environment element are copied onto bean properties with the same
        // names.
        digester.addSetProperties(prefix);

        if (!isRoot) {
            // At the end of each Environment element, Digester hands it to addEnvironment on the
            // object beneath it on the stack, which that parent type must provide. As root, the
            // Environment is the parse result.
            digester.addSetNext(prefix, "addEnvironment");
        }

        // Each rule copies one child element's text into the named String property through its
        // setter; none of these properties needs conversion.
        digester.addBeanPropertySetter(prefix + "/SystemEnvironmentName", "systemEnvironmentName");
        digester.addBeanPropertySetter(prefix + "/SystemEnvironmentType", "systemEnvironmentType");
        digester.addBeanPropertySetter(prefix + "/DatabaseType", "databaseType");
        digester.addBeanPropertySetter(prefix + "/DatabaseName", "databaseName");
        digester.addBeanPropertySetter(prefix + "/DatabaseURL", "databaseURL");
        digester.addBeanPropertySetter(prefix + "/DatabaseDriver", "databaseDriver");
        digester.addBeanPropertySetter(prefix + "/DatabaseUserName", "databaseUserName");
        digester.addBeanPropertySetter(prefix + "/DatabaseIPAddress", "databaseIPAddress");
        digester.addBeanPropertySetter(prefix + "/DatabasePort", "databasePort");
        digester.addBeanPropertySetter(prefix + "/IntendedUseDescription", "intendedUseDescription");
        digester.addBeanPropertySetter(prefix + "/EnvironmentNotes", "environmentNotes");
        digester.addBeanPropertySetter(prefix + "/FileLocation", "fileLocation");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");

        // Tables, ExtendedProperties and Associations register their rules under this
        // Environment's pattern plus a slash, and each adds its own element name.
        Tables.populateDigester(xmlState, prefix + "/", digester);
        ExtendedProperties.populateDigester(xmlState, prefix + "/", digester);
        Associations.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // Opens the element at the caller's indent and leaves tabNum one level deeper for the
            // children. The "env" prefix is bound to the environments namespace URI.
            writeStartElement(tabNum++, xmlOut, "Environment", "https://www.vendor.example/di/xml/sm/environments", "env");
            if (isRoot) {
                // Namespace declarations appear only on the outermost element; nested groups are
                // written with isRoot false so they do not repeat them.
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            // The connection fields are written one after another in this fixed order, matching
            // the parse rules above.
            writeElement(tabNum, xmlOut, "SystemEnvironmentName", systemEnvironmentName);
            writeElement(tabNum, xmlOut, "SystemEnvironmentType", systemEnvironmentType);
            writeElement(tabNum, xmlOut, "DatabaseType", databaseType);
            writeElement(tabNum, xmlOut, "DatabaseName", databaseName);
            writeElement(tabNum, xmlOut, "DatabaseURL", databaseURL);
            writeElement(tabNum, xmlOut, "DatabaseDriver", databaseDriver);
            writeElement(tabNum, xmlOut, "DatabaseUserName", databaseUserName);
            writeElement(tabNum, xmlOut, "DatabaseIPAddress", databaseIPAddress);
            writeElement(tabNum, xmlOut, "DatabasePort", databasePort);
            writeElement(tabNum, xmlOut, "IntendedUseDescription", intendedUseDescription);
            writeElement(tabNum, xmlOut, "EnvironmentNotes", environmentNotes);
            writeElement(tabNum, xmlOut, "FileLocation", fileLocation);
            writeElement(tabNum, xmlOut, "CreatedBy", createdBy);
            writeElement(tabNum, xmlOut, "LastModifiedBy", lastModifiedBy);
            writeElement(tabNum, xmlOut, "CreatedDate", createdDate);
            writeElement(tabNum, xmlOut, "LastModifiedDate", lastModifiedDate);
            // Tables come first among the nested groups, followed by ExtendedProperties and
            // Associations; each is skipped when null.
            if (tables != null) {
                tables.toXML(false, tabNum, xmlOut);
            }
            if (extendedProperties != null) {
                extendedProperties.toXML(false, tabNum, xmlOut);
            }
            if (associations != null) {
                associations.toXML(false, tabNum, xmlOut);
            }

            // Pre-decrement brings the indent back to the caller's level so the end tag aligns
            // with the start tag.
            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            // Any failure ends the remaining output and is only logged, so callers receive no
            // exception.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public String getSystemEnvironmentName() {
        return systemEnvironmentName;
    }

    public void setSystemEnvironmentName(String systemEnvironmentName) {
        this.systemEnvironmentName = systemEnvironmentName;
    }

    public String getSystemEnvironmentType() {
        return systemEnvironmentType;
    }

    public void setSystemEnvironmentType(String systemEnvironmentType) {
        this.systemEnvironmentType = systemEnvironmentType;
    }

    public String getDatabaseType() {
        return databaseType;
    }

    public void setDatabaseType(String databaseType) {
        this.databaseType = databaseType;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public String getDatabaseURL() {
        return databaseURL;
    }

    public void setDatabaseURL(String databaseURL) {
        this.databaseURL = databaseURL;
    }

    public String getDatabaseDriver() {
        return databaseDriver;
    }

    public void setDatabaseDriver(String databaseDriver) {
        this.databaseDriver = databaseDriver;
    }

    public String getDatabaseUserName() {
        return databaseUserName;
    }

    public void setDatabaseUserName(String databaseUserName) {
        this.databaseUserName = databaseUserName;
    }

    public String getDatabaseIPAddress() {
        return databaseIPAddress;
    }

    public void setDatabaseIPAddress(String databaseIPAddress) {
        this.databaseIPAddress = databaseIPAddress;
    }

    public String getDatabasePort() {
        return databasePort;
    }

    public void setDatabasePort(String databasePort) {
        this.databasePort = databasePort;
    }

    public String getIntendedUseDescription() {
        return intendedUseDescription;
    }

    public void setIntendedUseDescription(String intendedUseDescription) {
        this.intendedUseDescription = intendedUseDescription;
    }

    public String getEnvironmentNotes() {
        return environmentNotes;
    }

    public void setEnvironmentNotes(String environmentNotes) {
        this.environmentNotes = environmentNotes;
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

    public Tables getTables() {
        return tables;
    }

    public void setTables(Tables tables) {
        // Setting null removes the Tables element from the toXML output.
        this.tables = tables;
    }

    /**
     * Replaces any existing Tables with a fresh, empty one and returns it.
     */
    public Tables addNewTables() {
        this.tables = new Tables();
        return this.tables;
    }

    public ExtendedProperties getExtendedProperties() {
        return extendedProperties;
    }

    public void setExtendedProperties(ExtendedProperties extendedProperties) {
        this.extendedProperties = extendedProperties;
    }

    public ExtendedProperties addNewExtendedProperties() {
        // Discards any existing ExtendedProperties and returns a new empty one that the caller
        // fills.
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
