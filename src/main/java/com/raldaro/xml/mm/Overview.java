/*
 * Holds the overview section of one mapping and moves it between XML and objects. populateDigester
 * registers Digester rules keyed by the element path. These rules create an Overview when the
 * element opens, copy its attributes and the text of each listed child element into the matching
 * property, and hand the finished object to the parent through setOverview. toXML writes the same
 * seventeen children back in a fixed order. The four importer fields never pass through XML; only
 * code reads and sets them.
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
 * Overview section of a mapping: its name, version, description, workflow state and audit
 * values as text child elements. The import flags and the project and subject ids are kept only in
 * memory while a project is imported and are never written.
 */
public class Overview extends XMLBase {
    /**
     * Shared by all instances and used only to report stream failures caught in toXML.
     */
    private static final Logger LOGGER = Logger.getLogger(Overview.class.getName());

    private String specificationName;
    /**
     * Kept as a BigDecimal rather than text, so it is written with writeBigDecimalElement instead
     * of writeElement.
     */
    private BigDecimal mapSpecVersion;
    private String mappingDescription;
    private String jobNameXRef;
    private String versionLabel;
    private String mapId;
    private String status;
    private String state;
    private String subState;
    private String publishStatus;
    private String updateSourceMetadata;
    private String updateTargetMetadata;
    private String createdBy;
    /**
     * Audit timestamps stay as the raw element text; nothing here parses them or checks their
     * format.
     */
    private String createdDateTime;
    private String modifiedBy;
    private String modifiedDateTime;
    private String tagDetails;

    /**
     * Project the mapping is imported into; set by the importer, not read from XML.
     */
    private int projectId;

    /**
     * Subject the mapping is imported into; set by the importer, not read from XML.
     */
    private int subjectId;

    /**
     * True when the mapping already exists in the repository at import time.
     */
    private boolean mapExist;

    /**
     * True once the importer has inserted or updated this mapping.
     */
    private boolean mapInsertedUpdated;

    /**
     * Form for a nested Overview: isRoot is false, so the set-next rule is registered and the
     * parent's setOverview receives the object.
     */
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * The pattern is the caller's prefix with Overview appended, so the prefix must be empty or
     * end in a slash. For example, a prefix of "Mapping/" gives the pattern "Mapping/Overview".
     */
    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        prefix = prefix + "Overview";
        // The loop state records each full path already registered. A second call for the same
        // path returns here, before duplicate rules could create two objects for one element.
        // Different paths still get their own rules.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        // Creation must be registered before the other rules, because they act on the object at
        // the top of the Digester stack, which is this new Overview.
        digester.addObjectCreate(prefix, Overview.class);
        // Copies the attributes of the Overview element onto properties of the same name; the text
        // of child elements is handled by the bean setters below.
        digester.addSetProperties(prefix);

        // At the document root no parent object is on the stack to receive the result, so no
        // set-next rule is added and parsing returns this Overview itself.
        if (!isRoot) {
            digester.addSetNext(prefix, "setOverview");
        }

        // Each rule sets its property from the body text of one child element when that element
        // closes. A child that is missing leaves the field null, and each property name must match
        // a setter below.
        digester.addBeanPropertySetter(prefix + "/SpecificationName", "specificationName");
        // The element text is converted to fit the BigDecimal parameter of setMapSpecVersion.
        digester.addBeanPropertySetter(prefix + "/MapSpecVersion", "mapSpecVersion");
        digester.addBeanPropertySetter(prefix + "/MappingDescription", "mappingDescription");
        digester.addBeanPropertySetter(prefix + "/JobNameXRef", "jobNameXRef");
        digester.addBeanPropertySetter(prefix + "/VersionLabel", "versionLabel");
        digester.addBeanPropertySetter(prefix + "/MapId", "mapId");
        digester.addBeanPropertySetter(prefix + "/Status", "status");
        digester.addBeanPropertySetter(prefix + "/State", "state");
        digester.addBeanPropertySetter(prefix + "/SubState", "subState");
        digester.addBeanPropertySetter(prefix + "/PublishStatus", "publishStatus");
        digester.addBeanPropertySetter(prefix + "/UpdateSourceMetadata", "updateSourceMetadata");
        digester.addBeanPropertySetter(prefix + "/UpdateTargetMetadata", "updateTargetMetadata");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDateTime", "createdDateTime");
        digester.addBeanPropertySetter(prefix + "/ModifiedBy", "modifiedBy");
        digester.addBeanPropertySetter(prefix + "/ModifiedDateTime", "modifiedDateTime");
        digester.addBeanPropertySetter(prefix + "/TagDetails", "tagDetails");
    }

    /**
     * Writes the Overview start tag in the mapping namespace with the map prefix, then every
     * child, then the end tag. tabNum++ gives the current depth to the start tag and leaves tabNum
     * one higher for the children, and --tabNum restores it for the end tag. Called with 2, the
     * start tag is at depth 2, the children at 3 and the end tag at 2.
     */
    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            writeStartElement(tabNum++, xmlOut, "Overview", "https://www.datatools.example/di/xml/mm/mapping", "map");
            // Namespace declarations go only on the outermost element; when nested, this element
            // relies on those its ancestors declared.
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            // The order of these calls fixes the order of the child elements in the output, and it
            // follows the rule list in populateDigester.
            writeElement(tabNum, xmlOut, "SpecificationName", specificationName);
            writeBigDecimalElement(tabNum, xmlOut, "MapSpecVersion", mapSpecVersion);
            writeElement(tabNum, xmlOut, "MappingDescription", mappingDescription);
            writeElement(tabNum, xmlOut, "JobNameXRef", jobNameXRef);
            writeElement(tabNum, xmlOut, "VersionLabel", versionLabel);
            writeElement(tabNum, xmlOut, "MapId", mapId);
            writeElement(tabNum, xmlOut, "Status", status);
            writeElement(tabNum, xmlOut, "State", state);
            writeElement(tabNum, xmlOut, "SubState", subState);
            writeElement(tabNum, xmlOut, "PublishStatus", publishStatus);
            writeElement(tabNum, xmlOut, "UpdateSourceMetadata", updateSourceMetadata);
            writeElement(tabNum, xmlOut, "UpdateTargetMetadata", updateTargetMetadata);
            writeElement(tabNum, xmlOut, "CreatedBy", createdBy);
            writeElement(tabNum, xmlOut, "CreatedDateTime", createdDateTime);
            writeElement(tabNum, xmlOut, "ModifiedBy", modifiedBy);
            writeElement(tabNum, xmlOut, "ModifiedDateTime", modifiedDateTime);
            writeElement(tabNum, xmlOut, "TagDetails", tagDetails);

            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            // A failed write is logged at SEVERE and not rethrown, so the caller gets no exception
            // and carries on.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public BigDecimal getMapSpecVersion() {
        return mapSpecVersion;
    }

    public void setMapSpecVersion(BigDecimal mapSpecVersion) {
        this.mapSpecVersion = mapSpecVersion;
    }

    public String getMappingDescription() {
        return mappingDescription;
    }

    public void setMappingDescription(String mappingDescription) {
        this.mappingDescription = mappingDescription;
    }

    public String getJobNameXRef() {
        return jobNameXRef;
    }

    public void setJobNameXRef(String jobNameXRef) {
        this.jobNameXRef = jobNameXRef;
    }

    public String getVersionLabel() {
        return versionLabel;
    }

    public void setVersionLabel(String versionLabel) {
        this.versionLabel = versionLabel;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSubState() {
        return subState;
    }

    public void setSubState(String subState) {
        this.subState = subState;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }

    public String getUpdateSourceMetadata() {
        return updateSourceMetadata;
    }

    public void setUpdateSourceMetadata(String updateSourceMetadata) {
        this.updateSourceMetadata = updateSourceMetadata;
    }

    public String getUpdateTargetMetadata() {
        return updateTargetMetadata;
    }

    public void setUpdateTargetMetadata(String updateTargetMetadata) {
        this.updateTargetMetadata = updateTargetMetadata;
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

    public String getTagDetails() {
        return tagDetails;
    }

    public void setTagDetails(String tagDetails) {
        this.tagDetails = tagDetails;
    }

    /**
     * Both import ids stay 0 until code sets them, because no Digester rule fills them and toXML
     * never writes them.
     */
    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public boolean isMapExist() {
        return mapExist;
    }

    /**
     * Only code sets this flag; toXML does not write it, so it does not survive an export followed
     * by a re-import.
     */
    public void setMapExist(boolean mapExist) {
        this.mapExist = mapExist;
    }

    public boolean isMapInsertedUpdated() {
        return mapInsertedUpdated;
    }

    /**
     * Nothing else in this class reads the flag; only these accessors touch it.
     */
    public void setMapInsertedUpdated(boolean mapInsertedUpdated) {
        this.mapInsertedUpdated = mapInsertedUpdated;
    }
}
