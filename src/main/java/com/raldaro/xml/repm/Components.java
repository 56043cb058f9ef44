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
 * Class to represent Components
 */
public class Components extends XMLBase {

    /**
     * Element class for the list of Components inside a Dashboard.
     */
    private static final Logger LOGGER = Logger.getLogger(Components.class.getName());

    private final List<Component> components = new ArrayList<Component>();

    public Components() {
        super();
    }

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        prefix += "Components";

        // Each prefix is registered only once per XMLState.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }
        xmlState.setPrefixLoopState(prefix, true);

        // add object create for Components
        digester.addObjectCreate(prefix, Components.class);

        // add set properties for Components
        digester.addSetProperties(prefix);

        if (!rootElement) {
            // This calls setComponents, not an add method. Dashboard keeps a single Components, so
            // a second block replaces the first.
            digester.addSetNext(prefix, "setComponents");
        }

        // populate digester with Component content
        Component.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            // This uses the same prefix and URI as Component, so children stay in one namespace.
            writeStartElement(indent++, xmlStreamWriter, "Components", "https://www.vendor.example/xml/repm/common", "prop");

            if (rootElement) {
                // write namespaces
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            // write elements
            for (Component item : components) {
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
     * Getter for Components
     *
     * @return the components
     */
    public List<Component> getComponents() {
        return (components);
    }

    /**
     * Add a Component to the components collection.
     *
     * @param c a Component object
     */
    public void addComponent(Component c) {
        components.add(c);
    }

        /**
     * Add a new Component to the components list
     *
     * @return the new Component
     */
    public Component addNewComponent() {
        // The new Component is already in the list when it is returned, so callers only fill in
        // its fields.
        Component component = new Component();
        components.add(component);
        return component;
    }
}
