/*
 * Holds the header of a project and moves it between XML and objects. populateDigester registers
 * rules that create the object at the ProjectDetails path, copy its attributes, and fill each
 * property from the child element of the same name. Unless the object is the root, those rules
 * then pass it to the parent's setProjectDetails. toXML writes the fourteen children back in the
 * project namespace, in the same order as the rules. Every value except the pseudocode flag is
 * kept as the element's text.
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
 * Header of an exported project: ids, names, sponsors, ETL pseudocode setting, audit values
 * and the project tags as one JSON array string.
 */
public class ProjectDetails extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(ProjectDetails.class.getName());

    /**
     * A text id exactly as read from XML, unlike the int project id that code sets on a mapping
     * Overview.
     */
    private String projectId;
    private String projectName;
    private String projDesc;
    private String costCenter;
    private String itSponserName;
    private String businessSponserName;
    private String projectManagerName;
    /**
     * The ETL setting as plain text; nothing here limits which values it may take.
     */
    private String projectETL;
    /**
     * A primitive, so it reads false whenever the element is absent.
     */
    private boolean displayTransformationWithPseudocode;
    private String createdBy;
    private String createdDateTime;
    private String modifiedBy;
    private String modifiedDateTime;
    /**
     * The whole JSON array is kept as one string; it is neither parsed nor checked here, so its
     * content passes through as given.
     */
    private String tags;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * The pattern is the caller's prefix with ProjectDetails appended; Project passes its own path
     * with a trailing slash.
     */
    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        prefix = prefix + "ProjectDetails";
        // Skips registration when this path already has rules, so the object is never created
        // twice for one element.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        // Registered before the other rules so that they act on this new object at the top of the
        // stack.
        digester.addObjectCreate(prefix, ProjectDetails.class);
        digester.addSetProperties(prefix);

        // When the element ends, the parent object below it on the stack receives it through
        // setProjectDetails, which Project defines.
        if (!isRoot) {
            digester.addSetNext(prefix, "setProjectDetails");
        }

        digester.addBeanPropertySetter(prefix + "/ProjectId", "projectId");
        digester.addBeanPropertySetter(prefix + "/ProjectName", "projectName");
        digester.addBeanPropertySetter(prefix + "/ProjDesc", "projDesc");
        digester.addBeanPropertySetter(prefix + "/CostCenter", "costCenter");
        digester.addBeanPropertySetter(prefix + "/ItSponserName", "itSponserName");
        digester.addBeanPropertySetter(prefix + "/BusinessSponserName", "businessSponserName");
        digester.addBeanPropertySetter(prefix + "/ProjectManagerName", "projectManagerName");
        digester.addBeanPropertySetter(prefix + "/ProjectETL", "projectETL");
        // The element text is converted to the boolean parameter of
        // setDisplayTransformationWithPseudocode, so text such as "true" sets the flag.
        digester.addBeanPropertySetter(prefix + "/DisplayTransformationWithPseudocode", "displayTransformationWithPseudocode");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDateTime", "createdDateTime");
        digester.addBeanPropertySetter(prefix + "/ModifiedBy", "modifiedBy");
        digester.addBeanPropertySetter(prefix + "/ModifiedDateTime", "modifiedDateTime");
        digester.addBeanPropertySetter(prefix + "/Tags", "tags");
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // tabNum++ opens the tag at the caller's depth and indents the children one level
            // deeper; --tabNum closes the tag at the starting depth again.
            writeStartElement(tabNum++, xmlOut, "ProjectDetails", "https://www.datatools.example/di/xml/project", "project");
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            writeElement(tabNum, xmlOut, "ProjectId", projectId);
            writeElement(tabNum, xmlOut, "ProjectName", projectName);
            writeElement(tabNum, xmlOut, "ProjDesc", projDesc);
            writeElement(tabNum, xmlOut, "CostCenter", costCenter);
            writeElement(tabNum, xmlOut, "ItSponserName", itSponserName);
            writeElement(tabNum, xmlOut, "BusinessSponserName", businessSponserName);
            writeElement(tabNum, xmlOut, "ProjectManagerName", projectManagerName);
            writeElement(tabNum, xmlOut, "ProjectETL", projectETL);
            // Uses the boolean writer because the field is primitive and has no null state, so
            // this element is passed a value on every call.
            writeBooleanElement(tabNum, xmlOut, "DisplayTransformationWithPseudocode", displayTransformationWithPseudocode);
            writeElement(tabNum, xmlOut, "CreatedBy", createdBy);
            writeElement(tabNum, xmlOut, "CreatedDateTime", createdDateTime);
            writeElement(tabNum, xmlOut, "ModifiedBy", modifiedBy);
            writeElement(tabNum, xmlOut, "ModifiedDateTime", modifiedDateTime);
            // Tags is written last, matching the last rule registered in populateDigester.
            writeElement(tabNum, xmlOut, "Tags", tags);

            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            // Logged at SEVERE and swallowed, so the caller continues with the next section.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjDesc() {
        return projDesc;
    }

    public void setProjDesc(String projDesc) {
        this.projDesc = projDesc;
    }

    public String getCostCenter() {
        return costCenter;
    }

    public void setCostCenter(String costCenter) {
        this.costCenter = costCenter;
    }

    public String getItSponserName() {
        return itSponserName;
    }

    public void setItSponserName(String itSponserName) {
        this.itSponserName = itSponserName;
    }

    public String getBusinessSponserName() {
        return businessSponserName;
    }

    public void setBusinessSponserName(String businessSponserName) {
        this.businessSponserName = businessSponserName;
    }

    public String getProjectManagerName() {
        return projectManagerName;
    }

    public void setProjectManagerName(String projectManagerName) {
        this.projectManagerName = projectManagerName;
    }

    public String getProjectETL() {
        return projectETL;
    }

    public void setProjectETL(String projectETL) {
        this.projectETL = projectETL;
    }

    public boolean isDisplayTransformationWithPseudocode() {
        return displayTransformationWithPseudocode;
    }

    /**
     * During parsing this receives the converted element text; when called directly it just
     * replaces the flag.
     */
    public void setDisplayTransformationWithPseudocode(boolean displayTransformationWithPseudocode) {
        this.displayTransformationWithPseudocode = displayTransformationWithPseudocode;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedDateTime() {
        return modifiedDateTime;
    }

    public void setModifiedDateTime(String modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    public String getTags() {
        return tags;
    }

    /**
     * Stores the JSON text as given; toXML later writes it in the Tags element without parsing it.
     */
    public void setTags(String tags) {
        this.tags = tags;
    }
}
