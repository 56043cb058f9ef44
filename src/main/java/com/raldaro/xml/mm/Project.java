/*
 * Parses and writes the root of a project document. populateDigester registers rules for the
 * Project element and its Users and Roles text, then calls each child section's populateDigester
 * with "Project/" added to the path, so one Digester holds rules for the whole tree. toXML walks
 * the same sections in a fixed order, skips any that are null, and each child writes itself one
 * level deeper. The add methods build a project in code: three of them start a section afresh,
 * while addMappings merges into what is already held.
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
 * Root of the project XML: the project header, user and role ids (comma separated), extended
 * properties, documents, subjects with their mappings, and the mappings that belong to no subject.
 */
public class Project extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(Project.class.getName());

    private String users;
    private String roles;
    private ProjectDetails projectDetails;
    private ExtendedProperties extendedProperties;
    private Documents documents;
    private Subjects subjects;
    private Mappings mappings;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        prefix = prefix + "Project";
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, Project.class);
        digester.addSetProperties(prefix);

        if (!isRoot) {
            digester.addSetNext(prefix, "setProject");
        }

        // Users and Roles are kept as raw comma separated text; nothing here splits or validates
        // the ids.
        digester.addBeanPropertySetter(prefix + "/Users", "users");
        digester.addBeanPropertySetter(prefix + "/Roles", "roles");

        // Each child gets this path with a trailing slash and appends its own name. With an empty
        // root prefix, ProjectDetails registers under "Project/ProjectDetails".
        ProjectDetails.populateDigester(xmlState, prefix + "/", digester);
        ExtendedProperties.populateDigester(xmlState, prefix + "/", digester);
        Documents.populateDigester(xmlState, prefix + "/", digester);
        Subjects.populateDigester(xmlState, prefix + "/", digester);
        Mappings.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            writeStartElement(tabNum++, xmlOut, "Project", "https://www.datatools.example/di/xml/project", "project");
            // Only the root element declares namespaces; every child below is called with isRoot
            // false.
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            // Each nested section is optional, and a null field writes no element at all. Users
            // and Roles are always passed to writeElement.
            if (projectDetails != null) {
                projectDetails.toXML(false, tabNum, xmlOut);
            }
            // Users and Roles are written after ProjectDetails, so the output order differs from
            // the order in which the rules were registered.
            writeElement(tabNum, xmlOut, "Users", users);
            writeElement(tabNum, xmlOut, "Roles", roles);
            if (extendedProperties != null) {
                extendedProperties.toXML(false, tabNum, xmlOut);
            }
            if (documents != null) {
                documents.toXML(false, tabNum, xmlOut);
            }
            if (subjects != null) {
                subjects.toXML(false, tabNum, xmlOut);
            }
            if (mappings != null) {
                mappings.toXML(false, tabNum, xmlOut);
            }

            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public ProjectDetails getProjectDetails() {
        return projectDetails;
    }

    public void setProjectDetails(ProjectDetails projectDetails) {
        this.projectDetails = projectDetails;
    }

    /**
     * Replaces any existing ProjectDetails with a fresh, empty one and returns it.
     */
    public ProjectDetails addProject() {
        this.projectDetails = new ProjectDetails();
        return this.projectDetails;
    }

    public ExtendedProperties getExtendedProperties() {
        return extendedProperties;
    }

    public void setExtendedProperties(ExtendedProperties extendedProperties) {
        this.extendedProperties = extendedProperties;
    }

    public Documents getDocuments() {
        return documents;
    }

    public void setDocuments(Documents documents) {
        this.documents = documents;
    }

    /**
     * Replaces any existing Documents with a fresh, empty one and returns it.
     */
    public Documents addNewDocuments() {
        this.documents = new Documents();
        return this.documents;
    }

    public Subjects getSubjects() {
        return subjects;
    }

    public void setSubjects(Subjects subjects) {
        this.subjects = subjects;
    }

    /**
     * Replaces any existing Subjects with a fresh, empty one and returns it.
     */
    public Subjects addSubjects() {
        this.subjects = new Subjects();
        return this.subjects;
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
        // When nothing is held yet, the argument object itself is kept, so later merges append to
        // its list.
        if (this.mappings == null) {
            this.mappings = newMappings;
        } else {
            // Otherwise the given entries are appended after the existing ones. For example, 2
            // held plus 3 given leaves 5 in the held list, and the argument's wrapper object is
            // not kept.
            this.mappings.getMappings().addAll(newMappings.getMappings());
        }
    }
}
