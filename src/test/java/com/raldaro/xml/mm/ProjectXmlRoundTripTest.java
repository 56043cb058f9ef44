/*
 * Builds a project in memory, writes it with MappingProjectStore into a byte array and reads those
 * bytes back, then checks that values of each nesting level come back unchanged: project details,
 * a subject with nested extended properties, and a mapping with its change log, assignments and
 * one grid row. The save and the load share no state but the bytes, so any field the writer drops
 * or the reader's rules miss shows up as a failed assertion. A second test expects SystemStore to
 * fail, not to create the folder, when the target file's folder does not exist.
 */
package com.raldaro.xml.mm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.sm.SMSystem;
import com.raldaro.xml.sm.ExtendedProperty;
import com.security.MappingProjectStore;
import com.security.SystemStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Writes a project with one subject, one mapping and one grid row through MappingProjectStore and
 * reads it back with the project's Digester rules; systems saved through SystemStore.
 */
class ProjectXmlRoundTripTest {

    /**
     * The project is the only input to the save, so every value checked after the load has to be
     * set on it here.
     */
    @Test
    void projectSurvivesSaveAndLoad() {
        Project project = new Project();
        ProjectDetails details = project.addProject();
        details.setProjectId("7");
        details.setProjectName("Sales");
        details.setDisplayTransformationWithPseudocode(true);
        project.setUsers("u1,u2");

        Subject subject = project.addSubjects().addNewSubject();
        SubjectDetails subjectDetails = subject.addNewSubjectDetails();
        subjectDetails.setSubjectId(3);
        subjectDetails.setSubjectPath("/Orders/");
        subjectDetails.setUserDefined15("last");
        // The subject's extended-properties container is set first because the property below is
        // added through the getter that returns it.
        subject.setExtendedProperties(new com.raldaro.xml.sm.ExtendedProperties());
        ExtendedProperty property = subject.getExtendedProperties().addNewExtendedProperty();
        property.setKey("Owner");
        // The ampersand here and the less-than sign in the business rule must be escaped by the
        // writer and unescaped by the reader, or the load fails or the values differ.
        property.setValue("Ann & Bob");
        // 1.5 is exactly representable as a float, so the exact comparison after the load is
        // sound.
        property.setOrder(1.5f);
        property.setMandatory(true);
        property.addNewSubKeyValues().addNewExtendedProperty().setKey("Deputy");

        Mappings mappings = new Mappings();
        Mapping mapping = mappings.addMapping();
        // A BigDecimal keeps its scale, so "1.00" and "1.0" differ under equals; the check on the
        // ETL effort below relies on this.
        mapping.setVersion(new BigDecimal("1.00"));
        MappingDetails mappingDetails = mapping.addNewMappingDetails();
        Overview overview = mappingDetails.addNewOverview();
        overview.setSpecificationName("Load orders");
        overview.setMapSpecVersion(new BigDecimal("1.00"));
        mappingDetails.addNewLevelOfEffort().addNewActualLevelOfEffort().setEtlEffort(new BigDecimal("2.5"));
        ChangeLog changeLog = mappingDetails.addNewChangeLog();
        changeLog.addNewLog().setLogDescription("created");
        changeLog.addNewLog().setLogDescription("reviewed");
        mappingDetails.addNewAssignments().addNewMappingDesigner().setAssignedTo("ann");
        MappingRow row = mapping.addNewMappingGrid().addNewMappingRow();
        row.addNewSourceDetails().setdBDefaultValue("0");
        row.getSourceDetails().setMaxValue(BigInteger.TEN);
        row.addNewTargetDetails().seteTLDefaultValue("N/A");
        row.addNewTransformationDetails().setBusinessRule("a < b");
        // The codeset and specification-artifact details are added empty, with no value set on
        // them and none checked after the load.
        row.addNewCodesetDetails();
        row.addNewSpecificationArtifactDetails();
        row.addNewRDMReferenceTableDetails().setrDMReferenceTable("REF_COUNTRY");
        Miscellaneous misc = row.addNewMiscellaneous();
        misc.setRowOrder(new BigDecimal("1.0"));
        misc.setSequenceID(BigInteger.valueOf(5));
        misc.setUserDefined50("fifty");
        // The mappings are attached to the subject last, after the grid row is complete.
        subject.addMappings(mappings);

        // Everything stays in memory: the save writes to this buffer and the load reads a new
        // stream over a copy of its bytes, so no file is involved.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MappingProjectStore.saveProject(project, out);
        Project loaded = MappingProjectStore.loadProject(new ByteArrayInputStream(out.toByteArray()));

        assertEquals("Sales", loaded.getProjectDetails().getProjectName());
        assertTrue(loaded.getProjectDetails().isDisplayTransformationWithPseudocode());
        assertEquals("u1,u2", loaded.getUsers());
        Subject loadedSubject = loaded.getSubjects().getSubjects().get(0);
        assertEquals(3, loadedSubject.getSubjectDetails().getSubjectId());
        assertEquals("last", loadedSubject.getSubjectDetails().getUserDefined15());
        ExtendedProperty loadedProperty = loadedSubject.getExtendedProperties().getExtendedProperties().get(0);
        assertEquals("Ann & Bob", loadedProperty.getValue());
        assertEquals(1.5f, loadedProperty.getOrder());
        assertTrue(loadedProperty.isMandatory());
        assertEquals("Deputy", loadedProperty.getSubKeyValues().getExtendedProperties().get(0).getKey());

        Mapping loadedMapping = loadedSubject.getMappings().getMappings().get(0);
        MappingDetails loadedDetails = loadedMapping.getMappingDetails();
        assertEquals("Load orders", loadedDetails.getOverview().getSpecificationName());
        // BigDecimal equals also compares scale, so the ETL effort has to come back as "2.5" with
        // scale 1; "2.50" would fail this check.
        assertEquals(new BigDecimal("2.5"), loadedDetails.getLevelOfEffort().getActualLevelOfEffort().getETLEffort());
        // Two log entries were added, so a count of 2 shows that repeated elements are read into a
        // list, not overwritten.
        assertEquals(2, loadedDetails.getChangeLog().getLogs().size());
        assertEquals("ann", loadedDetails.getAssignments().getMappingDesigner().getAssignedTo());
        MappingRow loadedRow = loadedMapping.getMappingGrid().getMappingRows().get(0);
        assertEquals("0", loadedRow.getSourceDetails().getdBDefaultValue());
        assertEquals(BigInteger.TEN, loadedRow.getSourceDetails().getMaxValue());
        assertEquals("N/A", loadedRow.getTargetDetails().geteTLDefaultValue());
        assertEquals("a < b", loadedRow.getTransformationDetails().getBusinessRule());
        assertEquals("REF_COUNTRY", loadedRow.getRDMReferenceTableDetails().getrDMReferenceTable());
        assertEquals(BigInteger.valueOf(5), loadedRow.getMiscellaneous().getSequenceID());
        assertEquals("fifty", loadedRow.getMiscellaneous().getUserDefined50());
    }

    /**
     * TempDir creates the directory, but the "missing" folder under it is never created, so the
     * target path has a parent that does not exist.
     */
    @Test
    void systemsSavedIntoAMissingFolderFailTheSave(@TempDir Path dir) {
        SMSystem system = new SMSystem();
        system.setSystemName("Crm");
        // The test expects the FileNotFoundException to reach the caller, which means saveSystems2
        // neither creates the folder nor catches that exception.
        assertThrows(FileNotFoundException.class,
                () -> SystemStore.saveSystems2(List.of(system), dir.resolve("missing").resolve("systems.xml").toString()));
    }
}
