/*
 * Represents one subject as a container of three optional parts and handles both reading and
 * writing its XML. populateDigester registers rules for the Subject element and then has each part
 * class register its own rules under "<prefix>Subject/", so nested patterns build on this one.
 * toXML writes the parts in a fixed order, skips any that are null, and lets each part write
 * itself one level deeper.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.sm.ExtendedProperties;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * One subject of a project with its extended properties and its mappings.
 */
public class Subject extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(Subject.class.getName());

    private SubjectDetails subjectDetails;
    private ExtendedProperties extendedProperties;
    private Mappings mappings;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        prefix = prefix + "Subject";
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, Subject.class);
        digester.addSetProperties(prefix);

        // The parent receives a Subject through addSubject rather than through a setter as the
        // detail classes use.
        if (!isRoot) {
            digester.addSetNext(prefix, "addSubject");
        }

        // Each part gets the prefix with a trailing slash, for example "X/Subject/", and appends
        // its own name; SubjectDetails then matches "X/Subject/SubjectDetails".
        SubjectDetails.populateDigester(xmlState, prefix + "/", digester);
        ExtendedProperties.populateDigester(xmlState, prefix + "/", digester);
        Mappings.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // Subject uses the subject namespace and prefix, not the mapping namespace used by the
            // row classes.
            writeStartElement(tabNum++, xmlOut, "Subject", "https://www.datatools.example/di/xml/subject", "subject");
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            // Parts are passed isRoot false and the already incremented tabNum, so each one nests
            // one level under Subject.
            if (subjectDetails != null) {
                subjectDetails.toXML(false, tabNum, xmlOut);
            }
            if (extendedProperties != null) {
                extendedProperties.toXML(false, tabNum, xmlOut);
            }
            if (mappings != null) {
                mappings.toXML(false, tabNum, xmlOut);
            }

            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public SubjectDetails getSubjectDetails() {
        return subjectDetails;
    }

    public void setSubjectDetails(SubjectDetails subjectDetails) {
        this.subjectDetails = subjectDetails;
    }

    /**
     * Replaces any existing SubjectDetails with a fresh, empty one and returns it.
     */
    public SubjectDetails addNewSubjectDetails() {
        this.subjectDetails = new SubjectDetails();
        return this.subjectDetails;
    }

    public ExtendedProperties getExtendedProperties() {
        return extendedProperties;
    }

    public void setExtendedProperties(ExtendedProperties extendedProperties) {
        this.extendedProperties = extendedProperties;
    }

    public Mappings getMappings() {
        return mappings;
    }

    public void setMappings(Mappings mappings) {
        this.mappings = mappings;
    }

    /**
     * Appends the given mappings to those already held; null adds nothing.
     */
    public void addMappings(Mappings newMappings) {
        if (newMappings == null) {
            return;
        }
        // When no mappings are held yet, the given object itself is kept, not copied, so later
        // changes to it show up here. Otherwise the entries from its getMappings list are appended
        // to the existing list.
        if (this.mappings == null) {
            this.mappings = newMappings;
        } else {
            this.mappings.getMappings().addAll(newMappings.getMappings());
        }
    }
}
