/*
 * Groups every non-grid section of a mapping and moves them between XML and objects.
 * populateDigester registers the rules for the MappingDetails element and then asks each of the
 * ten section classes to register its own rules under this element's path, so one call sets up the
 * whole nested tree. When parsing, Digester creates a MappingDetails, passes it to its parent
 * through setMappingDetails and fills each section field as the matching child element ends. toXML
 * walks the same sections in a fixed order and hands each non-null one to its own toXML one depth
 * level deeper.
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
 * Everything about a mapping except its grid: overview, assignments, effort, change log,
 * documents, extract SQL, update strategy, testing notes, miscellaneous values and extended
 * properties. Sections left null are not written.
 */
public class MappingDetails extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(MappingDetails.class.getName());

    private Overview overview;
    private Assignments assignments;
    private LevelOfEffort levelOfEffort;
    private ChangeLog changeLog;
    private Documents documents;
    private SourceExtractSql sourceExtractSql;
    private TargetUpdateStrategy targetUpdateStrategy;
    private TestingNotes testingNotes;
    private Miscellaneous miscellaneous;
    /**
     * ExtendedProperties comes from the sm package but is registered and written here just like
     * the mm sections.
     */
    private ExtendedProperties extendedProperties;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * Mapping passes its own path plus a slash, so this registers the pattern for MappingDetails
     * nested directly inside Mapping. The loop state, checked and then set, makes a repeat call
     * for that same path return without adding duplicate rules.
     */
    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        prefix = prefix + "MappingDetails";
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, MappingDetails.class);
        // Any attributes on the element are copied onto bean properties of the same name.
        digester.addSetProperties(prefix);

        if (!isRoot) {
            // The parent on the Digester stack receives the finished object when the element ends;
            // Mapping supplies setMappingDetails for this.
            digester.addSetNext(prefix, "setMappingDetails");
        }

        // Each section gets this path plus a slash, so its rules match only elements nested
        // directly inside MappingDetails, not same-named elements elsewhere in the document.
        Overview.populateDigester(xmlState, prefix + "/", digester);
        Assignments.populateDigester(xmlState, prefix + "/", digester);
        LevelOfEffort.populateDigester(xmlState, prefix + "/", digester);
        ChangeLog.populateDigester(xmlState, prefix + "/", digester);
        Documents.populateDigester(xmlState, prefix + "/", digester);
        SourceExtractSql.populateDigester(xmlState, prefix + "/", digester);
        TargetUpdateStrategy.populateDigester(xmlState, prefix + "/", digester);
        TestingNotes.populateDigester(xmlState, prefix + "/", digester);
        Miscellaneous.populateDigester(xmlState, prefix + "/", digester);
        ExtendedProperties.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // The start tag is written at the received depth and tabNum then rises by one, so
            // every section below is indented one level deeper.
            writeStartElement(tabNum++, xmlOut, "MappingDetails", "https://www.datatools.example/di/xml/mm/mapping", "map");
            // Namespace declarations are written only when this element is the document root,
            // right after its start tag.
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            // Sections are written in this fixed order, whatever order they were set or parsed in.
            if (overview != null) {
                overview.toXML(false, tabNum, xmlOut);
            }
            if (assignments != null) {
                assignments.toXML(false, tabNum, xmlOut);
            }
            if (levelOfEffort != null) {
                levelOfEffort.toXML(false, tabNum, xmlOut);
            }
            if (changeLog != null) {
                changeLog.toXML(false, tabNum, xmlOut);
            }
            if (documents != null) {
                documents.toXML(false, tabNum, xmlOut);
            }
            if (sourceExtractSql != null) {
                sourceExtractSql.toXML(false, tabNum, xmlOut);
            }
            if (targetUpdateStrategy != null) {
                targetUpdateStrategy.toXML(false, tabNum, xmlOut);
            }
            if (testingNotes != null) {
                testingNotes.toXML(false, tabNum, xmlOut);
            }
            if (miscellaneous != null) {
                miscellaneous.toXML(false, tabNum, xmlOut);
            }
            if (extendedProperties != null) {
                extendedProperties.toXML(false, tabNum, xmlOut);
            }

            // Decrementing before the call returns tabNum to the received depth, so the end tag
            // lines up with the start tag.
            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            // Errors from the stream are logged and not thrown, so a failure can leave a partly
            // written element in the output.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public Overview getOverview() {
        return overview;
    }

    public void setOverview(Overview overview) {
        this.overview = overview;
    }

    /**
     * Replaces any existing Overview with a fresh, empty one and returns it.
     */
    public Overview addNewOverview() {
        // A caller still holding the old Overview now has a detached object; later changes to it
        // no longer reach toXML.
        this.overview = new Overview();
        return this.overview;
    }

    public Assignments getAssignments() {
        return assignments;
    }

    public void setAssignments(Assignments assignments) {
        this.assignments = assignments;
    }

    /**
     * Replaces any existing Assignments with a fresh, empty one and returns it.
     */
    public Assignments addNewAssignments() {
        // The same replacement rule holds for each addNew method below: anything already filled
        // into the previous section is dropped.
        this.assignments = new Assignments();
        return this.assignments;
    }

    public LevelOfEffort getLevelOfEffort() {
        return levelOfEffort;
    }

    public void setLevelOfEffort(LevelOfEffort levelOfEffort) {
        this.levelOfEffort = levelOfEffort;
    }

    /**
     * Replaces any existing LevelOfEffort with a fresh, empty one and returns it.
     */
    public LevelOfEffort addNewLevelOfEffort() {
        this.levelOfEffort = new LevelOfEffort();
        return this.levelOfEffort;
    }

    public ChangeLog getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(ChangeLog changeLog) {
        this.changeLog = changeLog;
    }

    /**
     * Replaces any existing ChangeLog with a fresh, empty one and returns it.
     */
    public ChangeLog addNewChangeLog() {
        this.changeLog = new ChangeLog();
        return this.changeLog;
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

    public SourceExtractSql getSourceExtractSql() {
        return sourceExtractSql;
    }

    public void setSourceExtractSql(SourceExtractSql sourceExtractSql) {
        this.sourceExtractSql = sourceExtractSql;
    }

    /**
     * Replaces any existing SourceExtractSql with a fresh, empty one and returns it.
     */
    public SourceExtractSql addNewSourceExtractSql() {
        this.sourceExtractSql = new SourceExtractSql();
        return this.sourceExtractSql;
    }

    public TargetUpdateStrategy getTargetUpdateStrategy() {
        return targetUpdateStrategy;
    }

    public void setTargetUpdateStrategy(TargetUpdateStrategy targetUpdateStrategy) {
        this.targetUpdateStrategy = targetUpdateStrategy;
    }

    /**
     * Replaces any existing TargetUpdateStrategy with a fresh, empty one and returns it.
     */
    public TargetUpdateStrategy addNewTargetUpdateStrategy() {
        this.targetUpdateStrategy = new TargetUpdateStrategy();
        return this.targetUpdateStrategy;
    }

    public TestingNotes getTestingNotes() {
        return testingNotes;
    }

    public void setTestingNotes(TestingNotes testingNotes) {
        this.testingNotes = testingNotes;
    }

    /**
     * Replaces any existing TestingNotes with a fresh, empty one and returns it.
     */
    public TestingNotes addNewTestingNotes() {
        this.testingNotes = new TestingNotes();
        return this.testingNotes;
    }

    public Miscellaneous getMiscellaneous() {
        return miscellaneous;
    }

    public void setMiscellaneous(Miscellaneous miscellaneous) {
        this.miscellaneous = miscellaneous;
    }

    /**
     * Replaces any existing Miscellaneous with a fresh, empty one and returns it.
     */
    public Miscellaneous addNewMiscellaneous() {
        this.miscellaneous = new Miscellaneous();
        return this.miscellaneous;
    }

    public ExtendedProperties getExtendedProperties() {
        return extendedProperties;
    }

    public void setExtendedProperties(ExtendedProperties extendedProperties) {
        // There is no addNew method for this section, so callers build the ExtendedProperties
        // themselves and pass it in here.
        this.extendedProperties = extendedProperties;
    }
}
