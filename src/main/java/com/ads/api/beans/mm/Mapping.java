/*
 * A data bean for one mapping entry: it extends Node with the node type MM_MAPPING and carries
 * descriptive text, effort figures, 45 free-text user slots, state ids and child lists. JAXB,
 * Jackson XML and Swagger annotations control how it is serialized and documented. The constructor
 * fills nearly every String with "" and sets mappingId to -1. It leaves auditHistory,
 * effectiveDate, mappingSpecifications and mappingDocuments null. setMappingId also updates the
 * inherited node id, and effectiveDate is copied on the way in and on the way out, so callers
 * never share the stored Date.
 */
package com.ads.api.beans.mm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * With FIELD access, JAXB reads and writes the private fields directly instead of calling the
 * setters. A JAXB unmarshal therefore does not run the node id update in setMappingId. Jackson
 * binds through the getters and setters by default, so it does run it.
 */
@XmlRootElement(name = "mapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class Mapping extends Node {

    /**
     * Starts at -1 in the constructor; each later change made through setMappingId is also written
     * to the inherited node id as a string.
     */
    private int mappingId;
    /**
     * The "can't be left blank" rule appears only in the API schema description. The constructor
     * starts the name as "", and the setter stores any value as given.
     */
    @Schema(description = "Mapping name, which can't be left blank", example = " ")
    private String mappingName;
    @Schema(example = " ", nullable = true)
    private String mappingDescription;
    /**
     * Declared as float and set to 1 by the constructor, so a fresh mapping reports version 1.0.
     */
    private float mappingSpecVersion;
    /**
     * projectId and subjectId are not set in the constructor, so they keep the int default of 0
     * until a setter or deserializer assigns them.
     */
    private int projectId;
    private int subjectId;
    @Schema(example = " ", nullable = true)
    private String sourceExtractQuery;
    @Schema(example = " ", nullable = true)
    private String sourceExtractDescription;
    @Schema(example = " ", nullable = true)
    private String targetUpdateStrategy;
    /**
     * The field name, getter, setter and toString key all share this spelling, so renaming any one
     * of them changes the serialized property name.
     */
    @Schema(example = " ", nullable = true)
    private String targetUpgateStrategyNotes;
    @Schema(example = " ", nullable = true)
    private String testDisposition;
    @Schema(example = " ", nullable = true)
    private String testingNotes;
    @Schema(example = "Active")
    private String mappingStatus;
    @Schema(example = " ", nullable = true)
    private String versionLabel;
    @Schema(example = " ", nullable = true)
    private String changedDescription;
    @Schema(example = " ", nullable = true)
    private String actualDevelopLevelOfEffort;
    @Schema(example = " ", nullable = true)
    private String actualNotes;
    @Schema(example = " ", nullable = true)
    private String plannedDevelopmentLevelOfEffort;
    @Schema(example = " ", nullable = true)
    private String plannedNotes;
    /**
     * Each effort value is a float that defaults to 0 and has a separate units string beside it.
     * Nothing ties the two together, so for example 3.5 with "days" must be set through two calls.
     */
    private float plannedMappingEffort;
    @Schema(example = " ", nullable = true)
    private String plannedMappingEffortUnits;
    private float plannedETLEffort;
    @Schema(example = " ", nullable = true)
    private String plannedETLEffortUnits;
    private float actualMappingEffort;
    @Schema(example = " ", nullable = true)
    private String actualMappingEffortUnits;
    private float actualETLEffort;
    @Schema(example = " ", nullable = true)
    private String actualETLEffortUnits;
    @Schema(example = " ", nullable = true)
    private String jobXRef;
    /**
     * Both update flags are plain booleans, set to false by the constructor and exposed through
     * is-style getters.
     */
    @Schema(example = "false")
    private boolean updateSourceMetadata;
    @Schema(example = "false")
    private boolean updateTargetMetadata;
    /**
     * userDefined1 through userDefined45 are independent free-text slots. Each starts as "" and
     * has its own getter and setter.
     */
    @Schema(example = " ", nullable = true)
    private String userDefined1;
    @Schema(example = " ", nullable = true)
    private String userDefined2;
    @Schema(example = " ", nullable = true)
    private String userDefined3;
    @Schema(example = " ", nullable = true)
    private String userDefined4;
    @Schema(example = " ", nullable = true)
    private String userDefined5;
    @Schema(example = " ", nullable = true)
    private String userDefined6;
    @Schema(example = " ", nullable = true)
    private String userDefined7;
    @Schema(example = " ", nullable = true)
    private String userDefined8;
    @Schema(example = " ", nullable = true)
    private String userDefined9;
    @Schema(example = " ", nullable = true)
    private String userDefined10;
    @Schema(example = " ", nullable = true)
    private String userDefined11;
    @Schema(example = " ", nullable = true)
    private String userDefined12;
    @Schema(example = " ", nullable = true)
    private String userDefined13;
    @Schema(example = " ", nullable = true)
    private String userDefined14;
    @Schema(example = " ", nullable = true)
    private String userDefined15;
    @Schema(example = " ", nullable = true)
    private String userDefined16;
    @Schema(example = " ", nullable = true)
    private String userDefined17;
    @Schema(example = " ", nullable = true)
    private String userDefined18;
    @Schema(example = " ", nullable = true)
    private String userDefined19;
    @Schema(example = " ", nullable = true)
    private String userDefined20;
    @Schema(example = " ", nullable = true)
    private String userDefined21;
    @Schema(example = " ", nullable = true)
    private String userDefined22;
    @Schema(example = " ", nullable = true)
    private String userDefined23;
    @Schema(example = " ", nullable = true)
    private String userDefined24;
    @Schema(example = " ", nullable = true)
    private String userDefined25;
    @Schema(example = " ", nullable = true)
    private String userDefined26;
    @Schema(example = " ", nullable = true)
    private String userDefined27;
    @Schema(example = " ", nullable = true)
    private String userDefined28;
    @Schema(example = " ", nullable = true)
    private String userDefined29;
    @Schema(example = " ", nullable = true)
    private String userDefined30;
    @Schema(example = " ", nullable = true)
    private String userDefined31;
    @Schema(example = " ", nullable = true)
    private String userDefined32;
    @Schema(example = " ", nullable = true)
    private String userDefined33;
    @Schema(example = " ", nullable = true)
    private String userDefined34;
    @Schema(example = " ", nullable = true)
    private String userDefined35;
    @Schema(example = " ", nullable = true)
    private String userDefined36;
    @Schema(example = " ", nullable = true)
    private String userDefined37;
    @Schema(example = " ", nullable = true)
    private String userDefined38;
    @Schema(example = " ", nullable = true)
    private String userDefined39;
    @Schema(example = " ", nullable = true)
    private String userDefined40;
    @Schema(example = " ", nullable = true)
    private String userDefined41;
    @Schema(example = " ", nullable = true)
    private String userDefined42;
    @Schema(example = " ", nullable = true)
    private String userDefined43;
    @Schema(example = " ", nullable = true)
    private String userDefined44;
    @Schema(example = " ", nullable = true)
    private String userDefined45;
    /**
     * Starts false; publishNotes beside it starts as "".
     */
    private boolean published;
    @Schema(example = " ", nullable = true)
    private String publishNotes;
    /**
     * Holds a private Date copy that the getter and setter maintain; null means no effective date.
     */
    private Date effectiveDate;
    /**
     * Hidden only in the Swagger schema. The XML and JSON binders still serialize it.
     */
    @Schema(hidden = true)
    private AuditHistory auditHistory;
    /**
     * Both child lists stay null until a setter or deserializer fills them, unlike
     * extendedProperties. Code that iterates them must handle null.
     */
    private ArrayList<MappingSpecificationRow> mappingSpecifications;
    private ArrayList<Document> mappingDocuments;
    /**
     * The state and sub-state ids default to 0 and their names to "". Each id and name pair is set
     * separately, and nothing keeps the two consistent.
     */
    private int mappingStateId;
    @Schema(example = " ", nullable = true)
    private String mappingStateName;
    private int mappingSubStateId;
    @Schema(example = " ", nullable = true)
    private String mappingSubStateName;
    /**
     * Declared as List, so setExtendedProperties can replace the CopyOnWriteArrayList created by
     * the constructor with any implementation or with null.
     */
    private List<KeyValue> extendedProperties;

    /**
     * Gives every String field except the two list and date fields a non-null "" start value. Code
     * reading the bean after plain construction therefore sees empty strings rather than null for
     * those properties.
     */
    public Mapping() {
        // Must be the first statement. It fixes the node type for every Mapping instance before
        // any field is set.
        super(Node.NodeType.MM_MAPPING);
        // Assigned directly rather than through setMappingId, so the constructor does not write -1
        // into the node id.
        mappingId = -1;
        mappingName = "";
        mappingDescription = "";
        // The int literal 1 widens to the float 1.0.
        mappingSpecVersion = 1;
        sourceExtractQuery = "";
        sourceExtractDescription = "";
        targetUpdateStrategy = "";
        targetUpgateStrategyNotes = "";
        testDisposition = "";
        testingNotes = "";
        mappingStatus = "";
        versionLabel = "";
        changedDescription = "";
        actualDevelopLevelOfEffort = "";
        actualNotes = "";
        plannedDevelopmentLevelOfEffort = "";
        plannedNotes = "";
        plannedMappingEffortUnits = "";
        plannedETLEffortUnits = "";
        actualMappingEffortUnits = "";
        actualETLEffortUnits = "";
        jobXRef = "";
        updateSourceMetadata = false;
        updateTargetMetadata = false;
        // All 45 user-defined slots start empty, so an unset slot and a slot set to "" look the
        // same to callers.
        userDefined1 = "";
        userDefined2 = "";
        userDefined3 = "";
        userDefined4 = "";
        userDefined5 = "";
        userDefined6 = "";
        userDefined7 = "";
        userDefined8 = "";
        userDefined9 = "";
        userDefined10 = "";
        userDefined11 = "";
        userDefined12 = "";
        userDefined13 = "";
        userDefined14 = "";
        userDefined15 = "";
        userDefined16 = "";
        userDefined17 = "";
        userDefined18 = "";
        userDefined19 = "";
        userDefined20 = "";
        userDefined21 = "";
        userDefined22 = "";
        userDefined23 = "";
        userDefined24 = "";
        userDefined25 = "";
        userDefined26 = "";
        userDefined27 = "";
        userDefined28 = "";
        userDefined29 = "";
        userDefined30 = "";
        userDefined31 = "";
        userDefined32 = "";
        userDefined33 = "";
        userDefined34 = "";
        userDefined35 = "";
        userDefined36 = "";
        userDefined37 = "";
        userDefined38 = "";
        userDefined39 = "";
        userDefined40 = "";
        userDefined41 = "";
        userDefined42 = "";
        userDefined43 = "";
        userDefined44 = "";
        userDefined45 = "";
        published = false;
        publishNotes = "";
        mappingStateName = "";
        mappingSubStateName = "";
        // A CopyOnWriteArrayList copies its backing array on every add or remove. Iterators walk a
        // snapshot and never throw ConcurrentModificationException, which suits a list that is
        // read often and changed rarely.
        extendedProperties = new CopyOnWriteArrayList<>();
    }

    public int getMappingId() {
        return mappingId;
    }

    /**
     * Keeps two representations of the id in step: the int field and the inherited string node id.
     */
    public void setMappingId(int mappingId) {
        this.mappingId = mappingId;
        // String concatenation gives the decimal form, so 42 becomes "42" and -1 becomes "-1".
        setNodeId("" + mappingId);
    }

    public String getMappingName() {
        return mappingName;
    }

    /**
     * Stores the reference as given; null is accepted and later prints as "null" in toString.
     */
    public void setMappingName(String mappingName) {
        this.mappingName = mappingName;
    }

    public String getMappingDescription() {
        return mappingDescription;
    }

    public void setMappingDescription(String mappingDescription) {
        this.mappingDescription = mappingDescription;
    }

    public float getMappingSpecVersion() {
        return mappingSpecVersion;
    }

    public void setMappingSpecVersion(float mappingSpecVersion) {
        this.mappingSpecVersion = mappingSpecVersion;
    }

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

    public String getSourceExtractQuery() {
        return sourceExtractQuery;
    }

    public void setSourceExtractQuery(String sourceExtractQuery) {
        this.sourceExtractQuery = sourceExtractQuery;
    }

    public String getSourceExtractDescription() {
        return sourceExtractDescription;
    }

    public void setSourceExtractDescription(String sourceExtractDescription) {
        this.sourceExtractDescription = sourceExtractDescription;
    }

    public String getTargetUpdateStrategy() {
        return targetUpdateStrategy;
    }

    public void setTargetUpdateStrategy(String targetUpdateStrategy) {
        this.targetUpdateStrategy = targetUpdateStrategy;
    }

    /**
     * Returns the strategy notes text; it defaults to "" and may be null if set so.
     */
    public String getTargetUpgateStrategyNotes() {
        return targetUpgateStrategyNotes;
    }

    public void setTargetUpgateStrategyNotes(String targetUpgateStrategyNotes) {
        this.targetUpgateStrategyNotes = targetUpgateStrategyNotes;
    }

    public String getTestDisposition() {
        return testDisposition;
    }

    public void setTestDisposition(String testDisposition) {
        this.testDisposition = testDisposition;
    }

    public String getTestingNotes() {
        return testingNotes;
    }

    public void setTestingNotes(String testingNotes) {
        this.testingNotes = testingNotes;
    }

    public String getMappingStatus() {
        return mappingStatus;
    }

    public void setMappingStatus(String mappingStatus) {
        this.mappingStatus = mappingStatus;
    }

    public String getVersionLabel() {
        return versionLabel;
    }

    public void setVersionLabel(String versionLabel) {
        this.versionLabel = versionLabel;
    }

    public String getChangedDescription() {
        return changedDescription;
    }

    public void setChangedDescription(String changedDescription) {
        this.changedDescription = changedDescription;
    }

    public String getActualDevelopLevelOfEffort() {
        return actualDevelopLevelOfEffort;
    }

    public void setActualDevelopLevelOfEffort(String actualDevelopLevelOfEffort) {
        this.actualDevelopLevelOfEffort = actualDevelopLevelOfEffort;
    }

    public String getActualNotes() {
        return actualNotes;
    }

    public void setActualNotes(String actualNotes) {
        this.actualNotes = actualNotes;
    }

    public String getPlannedDevelopmentLevelOfEffort() {
        return plannedDevelopmentLevelOfEffort;
    }

    public void setPlannedDevelopmentLevelOfEffort(String plannedDevelopmentLevelOfEffort) {
        this.plannedDevelopmentLevelOfEffort = plannedDevelopmentLevelOfEffort;
    }

    public String getPlannedNotes() {
        return plannedNotes;
    }

    public void setPlannedNotes(String plannedNotes) {
        this.plannedNotes = plannedNotes;
    }

    /**
     * Returns the raw float with no unit conversion. Read getPlannedMappingEffortUnits to know
     * what the number counts.
     */
    public float getPlannedMappingEffort() {
        return plannedMappingEffort;
    }

    public void setPlannedMappingEffort(float plannedMappingEffort) {
        this.plannedMappingEffort = plannedMappingEffort;
    }

    public String getPlannedMappingEffortUnits() {
        return plannedMappingEffortUnits;
    }

    public void setPlannedMappingEffortUnits(String plannedMappingEffortUnits) {
        this.plannedMappingEffortUnits = plannedMappingEffortUnits;
    }

    public float getPlannedETLEffort() {
        return plannedETLEffort;
    }

    public void setPlannedETLEffort(float plannedETLEffort) {
        this.plannedETLEffort = plannedETLEffort;
    }

    public String getPlannedETLEffortUnits() {
        return plannedETLEffortUnits;
    }

    public void setPlannedETLEffortUnits(String plannedETLEffortUnits) {
        this.plannedETLEffortUnits = plannedETLEffortUnits;
    }

    public float getActualMappingEffort() {
        return actualMappingEffort;
    }

    public void setActualMappingEffort(float actualMappingEffort) {
        this.actualMappingEffort = actualMappingEffort;
    }

    public String getActualMappingEffortUnits() {
        return actualMappingEffortUnits;
    }

    public void setActualMappingEffortUnits(String actualMappingEffortUnits) {
        this.actualMappingEffortUnits = actualMappingEffortUnits;
    }

    public float getActualETLEffort() {
        return actualETLEffort;
    }

    public void setActualETLEffort(float actualETLEffort) {
        this.actualETLEffort = actualETLEffort;
    }

    public String getActualETLEffortUnits() {
        return actualETLEffortUnits;
    }

    public void setActualETLEffortUnits(String actualETLEffortUnits) {
        this.actualETLEffortUnits = actualETLEffortUnits;
    }

    /**
     * Returns the stored object itself, not a copy, so changes through it affect this mapping. It
     * is null until set.
     */
    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }

    /**
     * These annotations give both JAXB and Jackson XML the same nested layout: a
     * mappingSpecifications element that wraps one mappingSpecification element per row.
     */
    @XmlElementWrapper(name = "mappingSpecifications")
    @XmlElement(name = "mappingSpecification")
    @JacksonXmlElementWrapper(localName = "mappingSpecifications")
    @JacksonXmlProperty(localName = "mappingSpecification")
    public ArrayList<MappingSpecificationRow> getMappingSpecifications() {
        // Returns the live list, or null if none was set. Adding rows through the returned
        // reference changes this bean directly.
        return mappingSpecifications;
    }

    /**
     * Stores the caller's list without copying, so later changes the caller makes to that list
     * show up here.
     */
    public void setMappingSpecifications(ArrayList<MappingSpecificationRow> mappingSpecifications) {
        this.mappingSpecifications = mappingSpecifications;
    }

    /**
     * Uses the same wrapper pattern for documents: a mappingDocuments element holding one
     * mappingDocument element per Document.
     */
    @XmlElementWrapper(name = "mappingDocuments")
    @XmlElement(name = "mappingDocument")
    @JacksonXmlElementWrapper(localName = "mappingDocuments")
    @JacksonXmlProperty(localName = "mappingDocument")
    public ArrayList<Document> getMappingDocuments() {
        // Returns the live list or null, as with the specification rows.
        return mappingDocuments;
    }

    public void setMappingDocuments(ArrayList<Document> mappingDocuments) {
        this.mappingDocuments = mappingDocuments;
    }

    public String getJobXRef() {
        return jobXRef;
    }

    public void setJobXRef(String jobXRef) {
        this.jobXRef = jobXRef;
    }

    /**
     * An is-prefixed getter, so bean-based binders expose the property as updateSourceMetadata.
     */
    public boolean isUpdateSourceMetadata() {
        return updateSourceMetadata;
    }

    public void setUpdateSourceMetadata(boolean updateSourceMetadata) {
        this.updateSourceMetadata = updateSourceMetadata;
    }

    public boolean isUpdateTargetMetadata() {
        return updateTargetMetadata;
    }

    public void setUpdateTargetMetadata(boolean updateTargetMetadata) {
        this.updateTargetMetadata = updateTargetMetadata;
    }

    public String getUserDefined1() {
        return userDefined1;
    }

    public void setUserDefined1(String userDefined1) {
        this.userDefined1 = userDefined1;
    }

    public String getUserDefined2() {
        return userDefined2;
    }

    public void setUserDefined2(String userDefined2) {
        this.userDefined2 = userDefined2;
    }

    public String getUserDefined3() {
        return userDefined3;
    }

    public void setUserDefined3(String userDefined3) {
        this.userDefined3 = userDefined3;
    }

    public String getUserDefined4() {
        return userDefined4;
    }

    public void setUserDefined4(String userDefined4) {
        this.userDefined4 = userDefined4;
    }

    public String getUserDefined5() {
        return userDefined5;
    }

    public void setUserDefined5(String userDefined5) {
        this.userDefined5 = userDefined5;
    }

    /**
     * An is-prefixed getter, so bean-based binders name the property published.
     */
    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public String getPublishNotes() {
        return publishNotes;
    }

    public void setPublishNotes(String publishNotes) {
        this.publishNotes = publishNotes;
    }

    /**
     * java.util.Date is mutable, so handing out the stored object would let callers change this
     * mapping's date. A clone is returned instead, and null passes through as null.
     */
    public Date getEffectiveDate() {
        if (effectiveDate != null) {
            // Date.clone returns Object, which is why the cast is needed.
            return (Date) effectiveDate.clone();
        }
        return null;
    }

    /**
     * Copies the incoming Date, so a caller who later calls setTime on their own object does not
     * change the stored value. Passing null clears the date.
     */
    public void setEffectiveDate(Date effectiveDate) {
        if (effectiveDate != null) {
            this.effectiveDate = (Date) effectiveDate.clone();
        } else {
            this.effectiveDate = null;
        }
    }

    /**
     * Holds the numeric state id, which defaults to 0; the display name is kept separately in
     * mappingStateName.
     */
    public int getMappingStateId() {
        return mappingStateId;
    }

    public void setMappingStateId(int mappingStateId) {
        this.mappingStateId = mappingStateId;
    }

    public String getMappingStateName() {
        return mappingStateName;
    }

    public void setMappingStateName(String mappingStateName) {
        this.mappingStateName = mappingStateName;
    }

    /**
     * Holds the sub-state id, which defaults to 0; as with the state, its name field is set
     * independently.
     */
    public int getMappingSubStateId() {
        return mappingSubStateId;
    }

    public void setMappingSubStateId(int mappingSubStateId) {
        this.mappingSubStateId = mappingSubStateId;
    }

    public String getMappingSubStateName() {
        return mappingSubStateName;
    }

    public void setMappingSubStateName(String mappingSubStateName) {
        this.mappingSubStateName = mappingSubStateName;
    }

    /**
     * userDefined6 through userDefined45 follow the same pattern as slots 1 to 5: plain storage
     * with no checks, starting from "".
     */
    public String getUserDefined6() {
        return userDefined6;
    }

    public void setUserDefined6(String userDefined6) {
        this.userDefined6 = userDefined6;
    }

    public String getUserDefined7() {
        return userDefined7;
    }

    public void setUserDefined7(String userDefined7) {
        this.userDefined7 = userDefined7;
    }

    public String getUserDefined8() {
        return userDefined8;
    }

    public void setUserDefined8(String userDefined8) {
        this.userDefined8 = userDefined8;
    }

    public String getUserDefined9() {
        return userDefined9;
    }

    public void setUserDefined9(String userDefined9) {
        this.userDefined9 = userDefined9;
    }

    public String getUserDefined10() {
        return userDefined10;
    }

    public void setUserDefined10(String userDefined10) {
        this.userDefined10 = userDefined10;
    }

    public String getUserDefined11() {
        return userDefined11;
    }

    public void setUserDefined11(String userDefined11) {
        this.userDefined11 = userDefined11;
    }

    public String getUserDefined12() {
        return userDefined12;
    }

    public void setUserDefined12(String userDefined12) {
        this.userDefined12 = userDefined12;
    }

    public String getUserDefined13() {
        return userDefined13;
    }

    public void setUserDefined13(String userDefined13) {
        this.userDefined13 = userDefined13;
    }

    public String getUserDefined14() {
        return userDefined14;
    }

    public void setUserDefined14(String userDefined14) {
        this.userDefined14 = userDefined14;
    }

    public String getUserDefined15() {
        return userDefined15;
    }

    public void setUserDefined15(String userDefined15) {
        this.userDefined15 = userDefined15;
    }

    public String getUserDefined16() {
        return userDefined16;
    }

    public void setUserDefined16(String userDefined16) {
        this.userDefined16 = userDefined16;
    }

    public String getUserDefined17() {
        return userDefined17;
    }

    public void setUserDefined17(String userDefined17) {
        this.userDefined17 = userDefined17;
    }

    public String getUserDefined18() {
        return userDefined18;
    }

    public void setUserDefined18(String userDefined18) {
        this.userDefined18 = userDefined18;
    }

    public String getUserDefined19() {
        return userDefined19;
    }

    public void setUserDefined19(String userDefined19) {
        this.userDefined19 = userDefined19;
    }

    public String getUserDefined20() {
        return userDefined20;
    }

    public void setUserDefined20(String userDefined20) {
        this.userDefined20 = userDefined20;
    }

    public String getUserDefined21() {
        return userDefined21;
    }

    public void setUserDefined21(String userDefined21) {
        this.userDefined21 = userDefined21;
    }

    public String getUserDefined22() {
        return userDefined22;
    }

    public void setUserDefined22(String userDefined22) {
        this.userDefined22 = userDefined22;
    }

    public String getUserDefined23() {
        return userDefined23;
    }

    public void setUserDefined23(String userDefined23) {
        this.userDefined23 = userDefined23;
    }

    public String getUserDefined24() {
        return userDefined24;
    }

    public void setUserDefined24(String userDefined24) {
        this.userDefined24 = userDefined24;
    }

    public String getUserDefined25() {
        return userDefined25;
    }

    public void setUserDefined25(String userDefined25) {
        this.userDefined25 = userDefined25;
    }

    public String getUserDefined26() {
        return userDefined26;
    }

    public void setUserDefined26(String userDefined26) {
        this.userDefined26 = userDefined26;
    }

    public String getUserDefined27() {
        return userDefined27;
    }

    public void setUserDefined27(String userDefined27) {
        this.userDefined27 = userDefined27;
    }

    public String getUserDefined28() {
        return userDefined28;
    }

    public void setUserDefined28(String userDefined28) {
        this.userDefined28 = userDefined28;
    }

    public String getUserDefined29() {
        return userDefined29;
    }

    public void setUserDefined29(String userDefined29) {
        this.userDefined29 = userDefined29;
    }

    public String getUserDefined30() {
        return userDefined30;
    }

    public void setUserDefined30(String userDefined30) {
        this.userDefined30 = userDefined30;
    }

    public String getUserDefined31() {
        return userDefined31;
    }

    public void setUserDefined31(String userDefined31) {
        this.userDefined31 = userDefined31;
    }

    public String getUserDefined32() {
        return userDefined32;
    }

    public void setUserDefined32(String userDefined32) {
        this.userDefined32 = userDefined32;
    }

    public String getUserDefined33() {
        return userDefined33;
    }

    public void setUserDefined33(String userDefined33) {
        this.userDefined33 = userDefined33;
    }

    public String getUserDefined34() {
        return userDefined34;
    }

    public void setUserDefined34(String userDefined34) {
        this.userDefined34 = userDefined34;
    }

    public String getUserDefined35() {
        return userDefined35;
    }

    public void setUserDefined35(String userDefined35) {
        this.userDefined35 = userDefined35;
    }

    public String getUserDefined36() {
        return userDefined36;
    }

    public void setUserDefined36(String userDefined36) {
        this.userDefined36 = userDefined36;
    }

    public String getUserDefined37() {
        return userDefined37;
    }

    public void setUserDefined37(String userDefined37) {
        this.userDefined37 = userDefined37;
    }

    public String getUserDefined38() {
        return userDefined38;
    }

    public void setUserDefined38(String userDefined38) {
        this.userDefined38 = userDefined38;
    }

    public String getUserDefined39() {
        return userDefined39;
    }

    public void setUserDefined39(String userDefined39) {
        this.userDefined39 = userDefined39;
    }

    public String getUserDefined40() {
        return userDefined40;
    }

    public void setUserDefined40(String userDefined40) {
        this.userDefined40 = userDefined40;
    }

    public String getUserDefined41() {
        return userDefined41;
    }

    public void setUserDefined41(String userDefined41) {
        this.userDefined41 = userDefined41;
    }

    public String getUserDefined42() {
        return userDefined42;
    }

    public void setUserDefined42(String userDefined42) {
        this.userDefined42 = userDefined42;
    }

    public String getUserDefined43() {
        return userDefined43;
    }

    public void setUserDefined43(String userDefined43) {
        this.userDefined43 = userDefined43;
    }

    public String getUserDefined44() {
        return userDefined44;
    }

    public void setUserDefined44(String userDefined44) {
        this.userDefined44 = userDefined44;
    }

    public String getUserDefined45() {
        return userDefined45;
    }

    public void setUserDefined45(String userDefined45) {
        this.userDefined45 = userDefined45;
    }

    /**
     * Extended properties serialize as an extendedProperties wrapper with one extendedProperty
     * element per KeyValue, in both JAXB and Jackson XML.
     */
    @XmlElementWrapper(name = "extendedProperties")
    @XmlElement(name = "extendedProperty")
    @JacksonXmlElementWrapper(localName = "extendedProperties")
    @JacksonXmlProperty(localName = "extendedProperty")
    public List<KeyValue> getExtendedProperties() {
        // Returns the live list, which is the constructor's CopyOnWriteArrayList unless a setter
        // replaced it.
        return extendedProperties;
    }

    /**
     * Stores the given reference without copying. After this call, concurrency behavior and null
     * handling depend on whatever list was passed in.
     */
    public void setExtendedProperties(List<KeyValue> extendedProperties) {
        this.extendedProperties = extendedProperties;
    }

    /**
     * Builds a JSON-like text of every field in declaration order. String values are appended
     * without quotes, and null fields print as "null".
     */
    @Override
    public String toString() {
        // Nested objects and lists contribute their own toString output. effectiveDate is read
        // from the field directly, so it prints through Date.toString without a copy. A fresh
        // instance prints, for example, "mappingId":-1 and "mappingSpecVersion":1.0.
        return "Mapping{" + "\"mappingId\":" + mappingId + ", \"mappingName\":" + mappingName + ", \"mappingDescription\":" + mappingDescription + ", \"mappingSpecVersion\":" + mappingSpecVersion + ", \"projectId\":" + projectId + ", \"subjectId\":" + subjectId + ", \"sourceExtractQuery\":" + sourceExtractQuery + ", \"sourceExtractDescription\":" + sourceExtractDescription + ", \"targetUpdateStrategy\":" + targetUpdateStrategy + ", \"targetUpgateStrategyNotes\":" + targetUpgateStrategyNotes + ", \"testDisposition\":" + testDisposition + ", \"testingNotes\":" + testingNotes + ", \"mappingStatus\":" + mappingStatus + ", \"versionLabel\":" + versionLabel + ", \"changedDescription\":" + changedDescription + ", \"actualDevelopLevelOfEffort\":" + actualDevelopLevelOfEffort + ", \"actualNotes\":" + actualNotes + ", \"plannedDevelopmentLevelOfEffort\":" + plannedDevelopmentLevelOfEffort + ", \"plannedNotes\":" + plannedNotes + ", \"plannedMappingEffort\":" + plannedMappingEffort + ", \"plannedMappingEffortUnits\":" + plannedMappingEffortUnits + ", \"plannedETLEffort\":" + plannedETLEffort + ", \"plannedETLEffortUnits\":" + plannedETLEffortUnits + ", \"actualMappingEffort\":" + actualMappingEffort + ", \"actualMappingEffortUnits\":" + actualMappingEffortUnits + ", \"actualETLEffort\":" + actualETLEffort + ", \"actualETLEffortUnits\":" + actualETLEffortUnits + ", \"jobXRef\":" + jobXRef + ", \"updateSourceMetadata\":" + updateSourceMetadata + ", \"updateTargetMetadata\":" + updateTargetMetadata + ", \"userDefined1\":" + userDefined1 + ", \"userDefined2\":" + userDefined2 + ", \"userDefined3\":" + userDefined3 + ", \"userDefined4\":" + userDefined4 + ", \"userDefined5\":" + userDefined5 + ", \"userDefined6\":" + userDefined6 + ", \"userDefined7\":" + userDefined7 + ", \"userDefined8\":" + userDefined8 + ", \"userDefined9\":" + userDefined9 + ", \"userDefined10\":" + userDefined10 + ", \"userDefined11\":" + userDefined11 + ", \"userDefined12\":" + userDefined12 + ", \"userDefined13\":" + userDefined13 + ", \"userDefined14\":" + userDefined14 + ", \"userDefined15\":" + userDefined15 + ", \"userDefined16\":" + userDefined16 + ", \"userDefined17\":" + userDefined17 + ", \"userDefined18\":" + userDefined18 + ", \"userDefined19\":" + userDefined19 + ", \"userDefined20\":" + userDefined20 + ", \"userDefined21\":" + userDefined21 + ", \"userDefined22\":" + userDefined22 + ", \"userDefined23\":" + userDefined23 + ", \"userDefined24\":" + userDefined24 + ", \"userDefined25\":" + userDefined25 + ", \"userDefined26\":" + userDefined26 + ", \"userDefined27\":" + userDefined27 + ", \"userDefined28\":" + userDefined28 + ", \"userDefined29\":" + userDefined29 + ", \"userDefined30\":" + userDefined30 + ", \"userDefined31\":" + userDefined31 + ", \"userDefined32\":" + userDefined32 + ", \"userDefined33\":" + userDefined33 + ", \"userDefined34\":" + userDefined34 + ", \"userDefined35\":" + userDefined35 + ", \"userDefined36\":" + userDefined36 + ", \"userDefined37\":" + userDefined37 + ", \"userDefined38\":" + userDefined38 + ", \"userDefined39\":" + userDefined39 + ", \"userDefined40\":" + userDefined40 + ", \"userDefined41\":" + userDefined41 + ", \"userDefined42\":" + userDefined42 + ", \"userDefined43\":" + userDefined43 + ", \"userDefined44\":" + userDefined44 + ", \"userDefined45\":" + userDefined45 + ", \"published\":" + published + ", \"publishNotes\":" + publishNotes + ", \"effectiveDate\":" + effectiveDate + ", \"auditHistory\":" + auditHistory + ", \"mappingSpecifications\":" + mappingSpecifications + ", \"mappingDocuments\":" + mappingDocuments + ", \"mappingStateId\":" + mappingStateId + ", \"mappingStateName\":" + mappingStateName + ", \"mappingSubStateId\":" + mappingSubStateId + ", \"mappingSubStateName\":" + mappingSubStateName + ", \"extendedProperties\":" + extendedProperties + "}";
    }

}
