/*
 * Holds the people assigned to a mapping in four roles, plus three text settings; Digester rules
 * read it and toXML writes it back. populateDigester registers rules for the Assignments element
 * and its three text children, then delegates to each role type with this element's path as
 * prefix. toXML writes the text children first, then each role that is set, in the order designer,
 * approver, ETL developer, tester. A role left null writes nothing.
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
 * Who works on a mapping in each role, with the notification settings of the assignment.
 */
public class Assignments extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(Assignments.class.getName());

    private String distributionCCList;
    private String customNotes;
    private String assignmentChanges;
    private MappingDesigner mappingDesigner;
    private MappingApprover mappingApprover;
    private MappingETLDeveloper mappingETLDeveloper;
    private MappingTester mappingTester;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        prefix = prefix + "Assignments";
        // Each full path gets its rules once. The flag is set before the role types are
        // registered, so any later call that reaches this same path returns at once instead of
        // adding the rules again.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, Assignments.class);
        digester.addSetProperties(prefix);

        // A root Assignments has no parent object on the Digester stack to hand it to. Only a
        // nested one gets a set-next rule that calls setAssignments on its parent.
        if (!isRoot) {
            digester.addSetNext(prefix, "setAssignments");
        }

        digester.addBeanPropertySetter(prefix + "/DistributionCCList", "distributionCCList");
        digester.addBeanPropertySetter(prefix + "/CustomNotes", "customNotes");
        digester.addBeanPropertySetter(prefix + "/AssignmentChanges", "assignmentChanges");

        // Each role type gets this element's path plus a slash as its prefix, the same form this
        // class receives from its own parent.
        MappingDesigner.populateDigester(xmlState, prefix + "/", digester);
        MappingApprover.populateDigester(xmlState, prefix + "/", digester);
        MappingETLDeveloper.populateDigester(xmlState, prefix + "/", digester);
        MappingTester.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // tabNum++ puts the start tag at the caller's depth and the children one level deeper,
            // and --tabNum below returns the end tag to the caller's depth. Namespace declarations
            // go only on a root element.
            writeStartElement(tabNum++, xmlOut, "Assignments", "https://www.datatools.example/di/xml/mm/mapping", "map");
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            writeElement(tabNum, xmlOut, "DistributionCCList", distributionCCList);
            writeElement(tabNum, xmlOut, "CustomNotes", customNotes);
            writeElement(tabNum, xmlOut, "AssignmentChanges", assignmentChanges);
            // Roles are passed false for isRoot so they do not repeat the namespace declarations
            // already written on an outer element.
            if (mappingDesigner != null) {
                mappingDesigner.toXML(false, tabNum, xmlOut);
            }
            if (mappingApprover != null) {
                mappingApprover.toXML(false, tabNum, xmlOut);
            }
            if (mappingETLDeveloper != null) {
                mappingETLDeveloper.toXML(false, tabNum, xmlOut);
            }
            if (mappingTester != null) {
                mappingTester.toXML(false, tabNum, xmlOut);
            }

            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            // A stream failure is logged and not rethrown. The caller is not told, and the output
            // may end with this element still open.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public String getDistributionCCList() {
        return distributionCCList;
    }

    public void setDistributionCCList(String distributionCCList) {
        this.distributionCCList = distributionCCList;
    }

    public String getCustomNotes() {
        return customNotes;
    }

    public void setCustomNotes(String customNotes) {
        this.customNotes = customNotes;
    }

    public String getAssignmentChanges() {
        return assignmentChanges;
    }

    public void setAssignmentChanges(String assignmentChanges) {
        this.assignmentChanges = assignmentChanges;
    }

    public MappingDesigner getMappingDesigner() {
        return mappingDesigner;
    }

    public void setMappingDesigner(MappingDesigner mappingDesigner) {
        this.mappingDesigner = mappingDesigner;
    }

    /**
     * Replaces any existing MappingDesigner with a fresh, empty one and returns it.
     */
    public MappingDesigner addNewMappingDesigner() {
        this.mappingDesigner = new MappingDesigner();
        return this.mappingDesigner;
    }

    public MappingApprover getMappingApprover() {
        return mappingApprover;
    }

    public void setMappingApprover(MappingApprover mappingApprover) {
        this.mappingApprover = mappingApprover;
    }

    /**
     * Replaces any existing MappingApprover with a fresh, empty one and returns it.
     */
    public MappingApprover addNewMappingApprover() {
        this.mappingApprover = new MappingApprover();
        return this.mappingApprover;
    }

    public MappingETLDeveloper getMappingETLDeveloper() {
        return mappingETLDeveloper;
    }

    public void setMappingETLDeveloper(MappingETLDeveloper mappingETLDeveloper) {
        this.mappingETLDeveloper = mappingETLDeveloper;
    }

    /**
     * Replaces any existing MappingETLDeveloper with a fresh, empty one and returns it.
     */
    public MappingETLDeveloper addNewMappingETLDeveloper() {
        this.mappingETLDeveloper = new MappingETLDeveloper();
        return this.mappingETLDeveloper;
    }

    public MappingTester getMappingTester() {
        return mappingTester;
    }

    public void setMappingTester(MappingTester mappingTester) {
        this.mappingTester = mappingTester;
    }

    /**
     * Replaces any existing MappingTester with a fresh, empty one and returns it.
     */
    public MappingTester addNewMappingTester() {
        this.mappingTester = new MappingTester();
        return this.mappingTester;
    }
}
