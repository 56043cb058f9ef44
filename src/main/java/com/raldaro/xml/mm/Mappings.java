/*
 * Holds an ordered list of Mapping objects and converts it to and from a Mappings element in the
 * mapping namespace. populateDigester registers rules that create a Mappings object, copy its
 * attributes, attach it to a parent through setMappings unless it is the root, and then add
 * Mapping's own rules beneath it. toXML writes the list back in order, with each Mapping one level
 * deeper. The list is the state that the parse rules, the add methods and the writer share.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Mappings extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(Mappings.class.getName());

    /**
     * Starts empty, so a Mappings object with no entries writes an empty element.
     */
    private List<Mapping> mappings = new ArrayList<Mapping>();

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        // The pattern is the parent's path plus "Mappings"; a path already marked in xmlState is
        // not registered again.
        prefix = prefix + "Mappings";
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }
        
        xmlState.setPrefixLoopState(prefix, true);

        // Create Mappings
        digester.addObjectCreate(prefix, Mappings.class);

        // Set Mappings properties
        digester.addSetProperties(prefix);

        // Assign Mappings to parent element
        if (!isRoot) {
            digester.addSetNext(prefix, "setMappings");
        }

        // Call child populateDigester methods
        Mapping.populateDigester(xmlState, prefix + "/", digester);
    }


    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // Start element
            writeStartElement(tabNum++, xmlOut, "Mappings", "https://www.datatools.example/di/xml/mm/mapping",
                    "map");

            // Write namespaces if root
            if (isRoot) {
                // Namespace declarations go only on the root element, which is where the
                // singleton's table is written.
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }

            // Call child toXML methods
            for (Mapping mapping : mappings) {
                mapping.toXML(false, tabNum, xmlOut);
            }

            // End element
            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }
 
    /**
     * @return the mappings
     */
    public List<Mapping> getMappings() {
        return mappings;
    }

    /**
     * @param mappings the mappings to set
     */
    public void setMappings(List<Mapping> mappings) {
        // Stores the caller's list itself, so later changes made through either reference are seen
        // by toXML.
        this.mappings = mappings;
    }

    /**
     * Appends a new empty Mapping and returns it for the caller to fill; the overload below
     * appends an existing Mapping and returns the result of List.add.
     */
    public Mapping addMapping() {
        Mapping m = new Mapping();
        mappings.add(m);
        return m;
    }    
 
    public boolean addMapping(Mapping mapping) {
        return mappings.add( mapping);
    }    
}
