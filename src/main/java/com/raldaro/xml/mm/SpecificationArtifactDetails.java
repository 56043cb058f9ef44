/*
 * Carries one text value, SpecificationArtifacts, and converts it to and from XML.
 * populateDigester sets up the Digester rules for reading, and toXML writes the element with its
 * single child.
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
 * Specification artifacts referenced by one mapping row.
 */
public class SpecificationArtifactDetails extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(SpecificationArtifactDetails.class.getName());

    private String specificationArtifacts;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        prefix = prefix + "SpecificationArtifactDetails";
        // Registration is guarded by the shared XMLState. The first call for a pattern marks it,
        // and any later call with the same prefix returns without adding rules.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        // The create rule comes first, so the attribute and body rules below act on the new object
        // at the top of the Digester stack.
        digester.addObjectCreate(prefix, SpecificationArtifactDetails.class);
        digester.addSetProperties(prefix);

        if (!isRoot) {
            digester.addSetNext(prefix, "setSpecificationArtifactDetails");
        }

        digester.addBeanPropertySetter(prefix + "/SpecificationArtifacts", "specificationArtifacts");
    }

    /**
     * The start tag is written at tabNum, the child at tabNum + 1, and the end tag back at tabNum.
     * Namespaces are declared only when isRoot is true.
     */
    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            writeStartElement(tabNum++, xmlOut, "SpecificationArtifactDetails", "https://www.datatools.example/di/xml/mm/mapping", "map");
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            writeElement(tabNum, xmlOut, "SpecificationArtifacts", specificationArtifacts);

            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public String getSpecificationArtifacts() {
        return specificationArtifacts;
    }

    public void setSpecificationArtifacts(String specificationArtifacts) {
        this.specificationArtifacts = specificationArtifacts;
    }
}
