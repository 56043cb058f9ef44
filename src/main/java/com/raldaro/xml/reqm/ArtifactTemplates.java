/*
 * Holds an ordered list of ArtifactTemplate entries. populateDigester registers rules that create
 * the container, attach it to the enclosing object through setArtifactTemplates, and then have
 * ArtifactTemplate register entry rules beneath it; each entry is then appended with
 * addArtifactTemplate. toXML writes the container element and then each entry in list order.
 */
package com.raldaro.xml.reqm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class ArtifactTemplates extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(ArtifactTemplates.class.getName());

    // Elements

    private final List<ArtifactTemplate> artifactTemplates = new ArrayList<ArtifactTemplate>();


    public ArtifactTemplates() {
    }

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean makeRoot, String prefix, Digester digester) {

        populateDigesterWithPrefix(xmlState, makeRoot, prefix + "ArtifactTemplates", digester);
        // Covers an ArtifactTemplates nested inside any ArtifactTemplate; Digester hands it to
        // that template's setArtifactTemplates.
        populateDigesterWithPrefix(xmlState, false, "*/ArtifactTemplate/ArtifactTemplates", digester);
    }

    public static void populateDigesterWithPrefix(XMLState x,
                                                  boolean makeRoot, String prefix, Digester d) {

        if (x.getPrefixLoopState(prefix)) { // check for loops + return if true
            return;
        }
        x.setPrefixLoopState(prefix, true); // set flag to check for loops
        d.addObjectCreate(prefix, ArtifactTemplates.class);
        d.addSetProperties(prefix);
        if (!makeRoot) {
            // Because this is a setter, a second ArtifactTemplates inside the same parent replaces
            // the first.
            d.addSetNext(prefix, "setArtifactTemplates");
        }

        ArtifactTemplate.populateDigester(x, prefix + "/", d);
    }


    @Override
    public void toXML(boolean makeRoot, int nesting, XMLStreamWriter xmlStreamWriter) {

        try {
            writeStartElement(nesting++, xmlStreamWriter, "ArtifactTemplates", "https://www.vendor.example/xml/reqm/artifacts","art");
            if (makeRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            // Entries come out in insertion order. For parsed data this is document order, since
            // each sibling is appended as its element closes. An empty list still writes an empty
            // container element.
            for (ArtifactTemplate item : artifactTemplates) {
                item.toXML(false, nesting, xmlStreamWriter);
            }

            nesting--;
            writeEndElement(nesting, xmlStreamWriter);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    // Elements List

    public List<ArtifactTemplate> getArtifactTemplates() {
        // Returns the live list, not a copy, so changes made by the caller appear in the next
        // toXML.
        return artifactTemplates;
    }


    public void addArtifactTemplate(ArtifactTemplate s) {
        artifactTemplates.add(s);
    }


    public ArtifactTemplate addNewArtifactTemplate() {
        ArtifactTemplate s = new ArtifactTemplate();
        // Appends a new, empty entry and returns it for the caller to fill.
        artifactTemplates.add(s);
        return s;
    }

}
