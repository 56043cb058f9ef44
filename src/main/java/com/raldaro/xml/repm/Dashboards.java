package com.raldaro.xml.repm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * a class to represent Dashboards
 */
public class Dashboards extends XMLBase {

    /**
     * Root list of Dashboards, which also carries a numeric version.
     */
    private static final Logger LOGGER = Logger.getLogger(Dashboards.class.getName());
    private final List<Dashboard> dashboards = new ArrayList<Dashboard>();
    private float version;

    public Dashboards() {
        super();
    }

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        prefix += "Dashboards";

        // The guard prevents duplicate rule registration for the same prefix.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }
        xmlState.setPrefixLoopState(prefix, true);

        // add object create for Dashboards
        digester.addObjectCreate(prefix, Dashboards.class);

        // add set properties for Dashboards
        digester.addSetProperties(prefix);

                if (!rootElement) {
            // When the element is not the root, the parent receives it through addDashboard, as
            // Category does.
            digester.addSetNext(prefix, "addDashboard");
        }

        // The version is read from a child element named "version" and converted to a float by
        // Digester. A value that is not numeric fails the conversion.
        digester.addBeanPropertySetter(prefix + "/version", "version");


        // populate digester with Dashboard contents
        Dashboard.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            // version is written as a child element so that a value that is read in is kept on output.
            writeStartElement(indent++, xmlStreamWriter, "Dashboards", "https://www.vendor.example/xml/repm/dashboards", "dash");

            if (rootElement) {
                // write namespaces
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            // write version
            writeFloatElement(indent, xmlStreamWriter, "version", version);

            // write elements
            for (Dashboard item : dashboards) {
                // Each dashboard is written as a non-root element, so namespace declarations
                // appear only on the root element.
                item.toXML(false, indent, xmlStreamWriter);
            }

            // write end element
            indent--;
            writeEndElement(indent, xmlStreamWriter);
        } catch (XMLStreamException e) {
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    /**
     * Getter for Dashboards
     *
     * @return the dashboards
     */
    public List<Dashboard> getDashboards() {
        return (dashboards);
    }

    /**
     * Add a dashboard to the dashboards
     *
     * @param d a dashboard to add
     */
    public void addDashboard(Dashboard d) {
        dashboards.add(d);
    }

        /**
     * Add a new Dashboard to the dashboards list
     *
     * @return the new Dashboard
     */
    public Dashboard addNewDashboard() {
        Dashboard dashboard = new Dashboard();
        dashboards.add(dashboard);
        return dashboard;
    }

    /**
     * Getter for version
     *
     * @return the version
     */
    public float getVersion() {
        return version;
    }

    /**
     * Setter for version
     *
     * @param version the version to set
     */
    public void setVersion(float version) {
        this.version = version;
    }
}
