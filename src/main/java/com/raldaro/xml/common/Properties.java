package com.raldaro.xml.common;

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
 * List of Property entries (key/values of reports, components, artifacts); the same type also
 * appears nested inside a Property, so rules are registered for both places.
 */
public class Properties extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(Properties.class.getName());

    private final List<Property> properties = new ArrayList<>();

    public Properties() {
    }

    /**
     * Parses the list as a child, so its parent receives it through setProperties.
     */
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        populateDigesterWithPrefix(xmlState, rootElement, prefix + "Properties", digester);
        // Nested lists are matched by the wildcard at any depth, registered once per XMLState.
        populateDigesterWithPrefix(xmlState, false, "*/Property/Properties", digester);
    }

    private static void populateDigesterWithPrefix(XMLState xmlState, boolean rootElement, String path, Digester digester) {
        // Rules already registered for this path are not added again; duplicate rules would fire
        // twice for one element.
        if (xmlState.getPrefixLoopState(path)) {
            return;
        }
        // Marked before the Property rules are registered, so a re-entrant call for the same path
        // returns at once.
        xmlState.setPrefixLoopState(path, true);
        digester.addObjectCreate(path, Properties.class);
        digester.addSetProperties(path);
        if (!rootElement) {
            // The parent (Report, Component, artifact or Property) takes it through setProperties.
            digester.addSetNext(path, "setProperties");
        }
        Property.populateDigester(xmlState, path + "/", digester);
    }

    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            // The start tag uses the current indent and the entries one level deeper; the
            // decrement below restores it for the end tag.
            writeStartElement(indent++, xmlStreamWriter, "Properties", "https://www.raldaro.com/erwin/di/xml/common/properties", "prop");
            if (rootElement) {
                // Namespace declarations go only on the outermost element written.
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            for (Property property : properties) {
                property.toXML(false, indent, xmlStreamWriter);
            }
            indent--;
            writeEndElement(indent, xmlStreamWriter);
        } catch (XMLStreamException e) {
            // A write failure is logged and not rethrown, so the output may be left unfinished.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    /**
     * Returns the live list; changes to it show up in the next toXML.
     */
    public List<Property> getProperties() {
        return properties;
    }

    public void addProperty(Property property) {
        properties.add(property);
    }

    /**
     * Creates a Property, adds it to this list and returns it.
     */
    public Property addNewProperty() {
        Property property = new Property();
        properties.add(property);
        return property;
    }
}
