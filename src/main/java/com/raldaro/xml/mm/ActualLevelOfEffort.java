/*
 * Carries the effort actually spent on a mapping between XML and objects. populateDigester
 * registers rules that build the object from an ActualLevelOfEffort element and its three child
 * elements, and toXML writes the same three children back in the same order. When it is not the
 * root, the parsed object goes to the enclosing object's setActualLevelOfEffort, which
 * LevelOfEffort provides.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * Effort actually spent on a mapping: ETL and mapping effort with notes.
 */
public class ActualLevelOfEffort extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(ActualLevelOfEffort.class.getName());

    private BigDecimal etlEffort;
    private BigDecimal mappingEffort;
    private String notes;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        prefix = prefix + "ActualLevelOfEffort";
        // Rules for a given full path are added once per XMLState. After the flag is set below, a
        // later call with the same path returns without adding duplicate rules.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, ActualLevelOfEffort.class);
        digester.addSetProperties(prefix);

        if (!isRoot) {
            digester.addSetNext(prefix, "setActualLevelOfEffort");
        }

        // The Digester's bean property handling converts the element text to BigDecimal. The
        // property name etlEffort resolves to the setter setEtlEffort.
        digester.addBeanPropertySetter(prefix + "/ETLEffort", "etlEffort");
        digester.addBeanPropertySetter(prefix + "/MappingEffort", "mappingEffort");
        digester.addBeanPropertySetter(prefix + "/Notes", "notes");
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // tabNum++ writes the start tag at the caller's depth and indents the children one
            // level deeper. The matching --tabNum puts the end tag back at the caller's depth: for
            // example, 2 for both tags and 3 for ETLEffort.
            writeStartElement(tabNum++, xmlOut, "ActualLevelOfEffort", "https://www.datatools.example/di/xml/mm/mapping", "map");
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            writeBigDecimalElement(tabNum, xmlOut, "ETLEffort", etlEffort);
            writeBigDecimalElement(tabNum, xmlOut, "MappingEffort", mappingEffort);
            writeElement(tabNum, xmlOut, "Notes", notes);

            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public BigDecimal getETLEffort() {
        return etlEffort;
    }

    public void setEtlEffort(BigDecimal etlEffort) {
        this.etlEffort = etlEffort;
    }

    public BigDecimal getMappingEffort() {
        return mappingEffort;
    }

    public void setMappingEffort(BigDecimal mappingEffort) {
        this.mappingEffort = mappingEffort;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
