/*
 * Holds the codeset mapping name of one mapping row. populateDigester registers rules that create
 * it from a CodesetDetails element and copy its attributes and MappingName child text into it;
 * when it is not the root, they also pass it to the parent's setCodesetDetails. toXML writes the
 * element back with that one child.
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
 * Codeset mapping referenced by one mapping row.
 */
public class CodesetDetails extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(CodesetDetails.class.getName());

    private String mappingName;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        prefix = prefix + "CodesetDetails";
        // A path already flagged in the XMLState returns here, so its rules are added only once.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, CodesetDetails.class);
        digester.addSetProperties(prefix);

        if (!isRoot) {
            digester.addSetNext(prefix, "setCodesetDetails");
        }

        digester.addBeanPropertySetter(prefix + "/MappingName", "mappingName");
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // tabNum++ writes the start tag at the caller's depth and MappingName one level
            // deeper, say 4 and 5. --tabNum then ends the element at 4 again.
            writeStartElement(tabNum++, xmlOut, "CodesetDetails", "https://www.datatools.example/di/xml/mm/mapping", "map");
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            writeElement(tabNum, xmlOut, "MappingName", mappingName);

            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public String getMappingName() {
        return mappingName;
    }

    public void setMappingName(String mappingName) {
        this.mappingName = mappingName;
    }
}
