/*
 * Holds a mapping's testing notes text and status as strings and moves them between XML and
 * memory. The static populateDigester registers Digester rules for the TestingNotes element and
 * its two children, and toXML writes the element with both children in the same order.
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
 * Testing notes and test disposition of a mapping.
 */
public class TestingNotes extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(TestingNotes.class.getName());

    private String testingNotesDesc;
    private String testingNotesStatus;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        // The prefix is both the element's match path and the key of its loop flag; setting the
        // flag before adding rules means a second registration for the same path stops at the
        // check.
        prefix = prefix + "TestingNotes";
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, TestingNotes.class);
        digester.addSetProperties(prefix);

        if (!isRoot) {
            // A nested instance is handed to the parent's setTestingNotes once the element ends; a
            // root instance is not.
            digester.addSetNext(prefix, "setTestingNotes");
        }

        digester.addBeanPropertySetter(prefix + "/TestingNotesDesc", "testingNotesDesc");
        digester.addBeanPropertySetter(prefix + "/TestingNotesStatus", "testingNotesStatus");
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // Children are indented one level below the start tag, and the end tag returns to the
            // start indent.
            writeStartElement(tabNum++, xmlOut, "TestingNotes", "https://www.datatools.example/di/xml/mm/mapping", "map");
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            writeElement(tabNum, xmlOut, "TestingNotesDesc", testingNotesDesc);
            writeElement(tabNum, xmlOut, "TestingNotesStatus", testingNotesStatus);

            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public String getTestingNotesDesc() {
        return testingNotesDesc;
    }

    public void setTestingNotesDesc(String testingNotesDesc) {
        this.testingNotesDesc = testingNotesDesc;
    }

    public String getTestingNotesStatus() {
        return testingNotesStatus;
    }

    public void setTestingNotesStatus(String testingNotesStatus) {
        this.testingNotesStatus = testingNotesStatus;
    }
}
