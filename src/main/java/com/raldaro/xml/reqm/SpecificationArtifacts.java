/*
 * Holds an ordered list of SpecificationArtifact entries. populateDigester registers rules that
 * create the container, attach it to the enclosing object through setSpecificationArtifacts, and
 * then register entry rules that append each parsed entry through addSpecificationArtifact. toXML
 * writes the container element and then each entry in list order.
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

public class SpecificationArtifacts extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(SpecificationArtifacts.class.getName());

    // Elements

    private final List<SpecificationArtifact> specificationArtifacts = new ArrayList<SpecificationArtifact>();


    public SpecificationArtifacts() {
    }

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean makeRoot, String prefix, Digester digester) {

        // Only the caller's path is covered. For example, called from ArtifactTemplate with
        // "ArtifactTemplates/ArtifactTemplate/", the pattern becomes
        // "ArtifactTemplates/ArtifactTemplate/SpecificationArtifacts".
        prefix = prefix + "SpecificationArtifacts";
        if (xmlState.getPrefixLoopState(prefix)) { // check for loops + return if true
            return;
        }
        xmlState.setPrefixLoopState(prefix, true); // set flag to check for loops
        digester.addObjectCreate(prefix, SpecificationArtifacts.class);
        digester.addSetProperties(prefix);

        // single root or not single root
        if (!makeRoot) {
            // The enclosing object must provide setSpecificationArtifacts, as ArtifactTemplate
            // does; a second container in the same parent replaces the first.
            digester.addSetNext(prefix, "setSpecificationArtifacts");
        }

        // Entry rules hang off this path, so only SpecificationArtifact elements directly inside
        // the container are read.
        SpecificationArtifact.populateDigester(xmlState, prefix + "/", digester);
    }


    @Override
    public void toXML(boolean makeRoot, int nesting, XMLStreamWriter xmlStreamWriter) {

        try {
            // The start tag is at the caller's level, the entries one deeper, and the end tag back
            // at the caller's level after the decrement.
            writeStartElement(nesting++, xmlStreamWriter, "SpecificationArtifacts", "https://www.vendor.example/xml/reqm/artifacts","art");
            if (makeRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            // Entries come out in insertion order, which is document order for parsed data. An
            // empty list still writes an empty container element.
            for (SpecificationArtifact item : specificationArtifacts) {
                item.toXML(false, nesting, xmlStreamWriter);
            }

            nesting--;
            writeEndElement(nesting, xmlStreamWriter);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    // Elements List

    public List<SpecificationArtifact> getSpecificationArtifacts() {
        // Returns the live list, not a copy, so changes made by the caller appear in the next
        // toXML.
        return specificationArtifacts;
    }


    public void addSpecificationArtifact(SpecificationArtifact s) {
        specificationArtifacts.add(s);
    }


    public SpecificationArtifact addNewSpecificationArtifact() {
        SpecificationArtifact s = new SpecificationArtifact();
        // Appends a new, empty entry and returns it for the caller to fill.
        specificationArtifacts.add(s);
        return s;
    }

}
