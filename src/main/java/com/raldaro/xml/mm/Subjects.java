/*
 * Keeps the subjects of a project as an ordered list and converts it to and from XML.
 * populateDigester registers Apache Digester rules so that parsing builds an instance per Subjects
 * element, and Subject's own rules, registered under the nested prefix, handle its children. toXML
 * writes the element and then each list entry, so the output follows insertion order.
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

/**
 * The subjects of a project, in order; a parent subject comes before its children.
 */
public class Subjects extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(Subjects.class.getName());

    private final List<Subject> subjects = new ArrayList<Subject>();

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        prefix = prefix + "Subjects";
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        // Set before any rule is added, so if registration comes back to this prefix the check
        // above returns at once and no rule is added twice.
        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, Subjects.class);
        digester.addSetProperties(prefix);

        if (!isRoot) {
            // Only a nested instance is handed to its parent through setSubjects; a root one has
            // no parent object to receive it.
            digester.addSetNext(prefix, "setSubjects");
        }

        Subject.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            writeStartElement(tabNum++, xmlOut, "Subjects", "https://www.datatools.example/di/xml/subject", "subject");
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            for (Subject item : subjects) {
                item.toXML(false, tabNum, xmlOut);
            }

            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public List<Subject> getSubjects() {
        return subjects;
    }

    public void addSubject(Subject item) {
        subjects.add(item);
    }

    /**
     * Appends a new, empty Subject and returns it so the caller can fill it in place.
     */
    public Subject addNewSubject() {
        Subject item = new Subject();
        subjects.add(item);
        return item;
    }
}
