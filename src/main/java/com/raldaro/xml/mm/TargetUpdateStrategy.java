/*
 * Holds a mapping's update strategy and its description as two strings and maps them to and from
 * XML. populateDigester registers rules that build an instance at the TargetUpdateStrategy
 * element, copy its attributes and two child texts into the properties, and pass a nested instance
 * to the parent's setTargetUpdateStrategy. toXML writes the same two children back.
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
 * How the target of a mapping is updated, with notes.
 */
public class TargetUpdateStrategy extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(TargetUpdateStrategy.class.getName());

    private String updateStrategy;
    private String updateStrategyDesc;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        prefix = prefix + "TargetUpdateStrategy";
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        // Marked before registration, so a repeat call with the same prefix returns at the check
        // above instead of adding the rules twice.
        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, TargetUpdateStrategy.class);
        digester.addSetProperties(prefix);

        if (!isRoot) {
            digester.addSetNext(prefix, "setTargetUpdateStrategy");
        }

        digester.addBeanPropertySetter(prefix + "/UpdateStrategy", "updateStrategy");
        digester.addBeanPropertySetter(prefix + "/UpdateStrategyDesc", "updateStrategyDesc");
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // The indent rises after the start tag for the two children and falls again before the
            // end tag; namespace declarations are added only when this is the outermost element.
            writeStartElement(tabNum++, xmlOut, "TargetUpdateStrategy", "https://www.datatools.example/di/xml/mm/mapping", "map");
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            writeElement(tabNum, xmlOut, "UpdateStrategy", updateStrategy);
            writeElement(tabNum, xmlOut, "UpdateStrategyDesc", updateStrategyDesc);

            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            // A write failure is logged and not rethrown.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public String getUpdateStrategy() {
        return updateStrategy;
    }

    public void setUpdateStrategy(String updateStrategy) {
        this.updateStrategy = updateStrategy;
    }

    public String getUpdateStrategyDesc() {
        return updateStrategyDesc;
    }

    public void setUpdateStrategyDesc(String updateStrategyDesc) {
        this.updateStrategyDesc = updateStrategyDesc;
    }
}
