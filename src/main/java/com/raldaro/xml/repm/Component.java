package com.raldaro.xml.repm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.common.Properties;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * Class that represents the Component element
 */
public class Component extends XMLBase {

    /**
     * Element class for one dashboard Component. Its fields map one-to-one to child elements, and
     * it may hold a Properties block.
     */
    private static final Logger LOGGER = Logger.getLogger(Component.class.getName());
    private Properties properties;
    private String id;
    private String name;
    private String reportType;
    private String reportId;
    private String layoutCell;

    public Component() {
        super();
    }

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        // The prefix is extended in place, so later rules are all relative to ".../Component".
        prefix += "Component";

        // The guard stops a second registration of the same pattern when several parents reach
        // this element.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }
        xmlState.setPrefixLoopState(prefix, true);

        // add object create for Component
        digester.addObjectCreate(prefix, Component.class);

        // add set properties for Component
        digester.addSetProperties(prefix);

        if (!rootElement) {
            // The new Component is passed to addComponent on the object beneath it on the Digester
            // stack, which is expected to be a Components.
            digester.addSetNext(prefix, "addComponent");
        }

        digester.addBeanPropertySetter(prefix + "/Id", "id");
        digester.addBeanPropertySetter(prefix + "/Name", "name");
        digester.addBeanPropertySetter(prefix + "/ReportType", "reportType");
        digester.addBeanPropertySetter(prefix + "/ReportId", "reportId");
        digester.addBeanPropertySetter(prefix + "/LayoutCell", "layoutCell");

        // populate digester with Properties content
        Properties.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            // Component is written with the "prop" prefix and the repm common URI. The "prop"
            // entry in the Component namespace map uses the common properties URI instead.
            writeStartElement(indent++, xmlStreamWriter, "Component", "https://www.vendor.example/xml/repm/common", "prop");

            if (rootElement) {
                // write namespaces
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            // write elements
            writeElement(indent, xmlStreamWriter, "Id", id);
            writeElement(indent, xmlStreamWriter, "Name", name);
            writeElement(indent, xmlStreamWriter, "ReportType", reportType);
            writeElement(indent, xmlStreamWriter, "ReportId", reportId);
            writeElement(indent, xmlStreamWriter, "LayoutCell", layoutCell);

            // Write nested objects if not null
            if (properties != null) {
                // The properties block is always written after the simple fields.
                properties.toXML(false, indent, xmlStreamWriter);
            }

            // write end element
            indent--;
            writeEndElement(indent, xmlStreamWriter);
        } catch (XMLStreamException e) {
            // A write failure is only logged. The caller cannot tell that the output is
            // incomplete.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    /**
     * Getter for Properties
     *
     * @return the Properties
     */
    public Properties getProperties() {
        return (properties);
    }

    /**
     * Setter for Properties
     *
     * @param properties <code>Properties</code> object.
     */
    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    /**
     * Add a new properties to the component element
     *
     * @return the new Properties
     */
    public Properties addNewProperties() {
        properties = new Properties();
        return properties;
    }

    /**
     * Getter for Id
     *
     * @return the Id
     */
    public String getId() {
        return (id);
    }

    /**
     * Setter for Id
     *
     * @param value <code>String</code> value
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Getter for Name
     *
     * @return the Name
     */
    public String getName() {
        return (name);
    }

    /**
     * Setter for Name
     *
     * @param value <code>String</code> value
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Getter for ReportType
     *
     * @return the ReportType
     */
    public String getReportType() {
        return (reportType);
    }

    /**
     * Setter for ReportType
     *
     * @param value <code>String</code> value
     */
    public void setReportType(String value) {
        this.reportType = value;
    }

    /**
     * Getter for ReportId
     *
     * @return the ReportId
     */
    public String getReportId() {
        return (reportId);
    }

    /**
     * Setter for ReportId
     *
     * @param value <code>String</code> value
     */
    public void setReportId(String value) {
        this.reportId = value;
    }

    /**
     * Getter for LayoutCell
     *
     * @return the LayoutCell
     */
    public String getLayoutCell() {
        return (layoutCell);
    }

    /**
     * Setter for LayoutCell
     *
     * @param value <code>String</code> value
     */
    public void setLayoutCell(String value) {
        this.layoutCell = value;
    }
}
