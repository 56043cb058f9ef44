package com.raldaro.xml.repm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * A class to represent a Dashboard element
 */
public class Dashboard extends XMLBase {

    /**
     * Element class for one Dashboard, with simple text fields and optional Components and Reports
     * children.
     */
    private static final Logger LOGGER = Logger.getLogger(Dashboard.class.getName());
    private Components components;
    private Reports reports;
    private String name;
    private String description;
    private String publicAccess;
    private String layoutPattern;

    public Dashboard() {
        super();
    }

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        // All patterns below are relative to this extended prefix.
        prefix += "Dashboard";

        // The guard stops duplicate rules when Dashboard is reached again through another parent
        // path.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }
        xmlState.setPrefixLoopState(prefix, true);

        // add object create for Dashboard
        digester.addObjectCreate(prefix, Dashboard.class);

        // add set properties for Dashboard
        digester.addSetProperties(prefix);

        if (!rootElement) {
            // addDashboard fits both a Dashboards and a Category parent, since both define it.
            digester.addSetNext(prefix, "addDashboard");
        }

        // PublicAccess is kept as raw text. No boolean conversion is done here.
        digester.addBeanPropertySetter(prefix + "/Name", "name");
        digester.addBeanPropertySetter(prefix + "/Description", "description");
        digester.addBeanPropertySetter(prefix + "/PublicAccess", "publicAccess");
        digester.addBeanPropertySetter(prefix + "/LayoutPattern", "layoutPattern");

        // populate digester with Components content
        Components.populateDigester(xmlState, prefix + "/", digester);

        // populate digester with Reports content
        Reports.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            // Dashboard and Dashboards use the "dash" namespace.
            writeStartElement(indent++, xmlStreamWriter, "Dashboard", "https://www.vendor.example/xml/repm/dashboards", "dash");

            if (rootElement) {
                // write namespaces
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            // write elements
            writeElement(indent, xmlStreamWriter, "Name", name);
            writeElement(indent, xmlStreamWriter, "Description", description);
            writeElement(indent, xmlStreamWriter, "PublicAccess", publicAccess);
            writeElement(indent, xmlStreamWriter, "LayoutPattern", layoutPattern);

            // Write nested objects if not null
            if (components != null) {
                components.toXML(false, indent, xmlStreamWriter);
            }

            // Write nested objects if not null
            if (reports != null) {
                reports.toXML(false, indent, xmlStreamWriter);
            }

            // write end element
            indent--;
            // This restores the depth that indent++ raised, so the end tag matches the start tag.
            writeEndElement(indent, xmlStreamWriter);
        } catch (XMLStreamException e) {
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    /**
     * Getter for Components
     *
     * @return the Components
     */
    public Components getComponents() {
        return (components);
    }

    /**
     * Setter for Components
     *
     * @param components <code>Components</code> object.
     */
    public void setComponents(Components components) {
        this.components = components;
    }

        /**
     * Add a new Components to the dashboard element
     *
     * @return the new Components
     */
    public Components addNewComponents() {
        // This replaces any earlier Components and its children. addNewReports works the same way.
        components = new Components();
        return components;
    }

    /**
     * Getter for Reports
     *
     * @return the Reports
     */
    public Reports getReports() {
        return (reports);
    }

    /**
     * Setter for Reports
     *
     * @param reports <code>Reports</code> object.
     */
    public void setReports(Reports reports) {
        this.reports = reports;
    }

        /**
     * Add a new Reports to the dashboard element
     *
     * @return the new Reports
     */
    public Reports addNewReports() {
        reports = new Reports();
        return reports;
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
     * Getter for Description
     *
     * @return the Description
     */
    public String getDescription() {
        return (description);
    }

    /**
     * Setter for Description
     *
     * @param value <code>String</code> value
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Getter for PublicAccess
     *
     * @return the PublicAccess
     */
    public String getPublicAccess() {
        return (publicAccess);
    }

    /**
     * Setter for PublicAccess
     *
     * @param value <code>String</code> value
     */
    public void setPublicAccess(String value) {
        this.publicAccess = value;
    }

    /**
     * Getter for LayoutPattern
     *
     * @return the LayoutPattern
     */
    public String getLayoutPattern() {
        return (layoutPattern);
    }

    /**
     * Setter for LayoutPattern
     *
     * @param value <code>String</code> value
     */
    public void setLayoutPattern(String value) {
        this.layoutPattern = value;
    }
}
