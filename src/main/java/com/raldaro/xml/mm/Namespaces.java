/*
 * Supplies the prefix-to-namespace table that the mapping classes pass to writeNamespaces when
 * they write a root element. A single instance is built when the class loads. Its constructor
 * fills one map with four prefixes, registers that same map for each class in the model, including
 * this class and MappingUtil, and then hands the class map to NamespacesBase through
 * setNamespaceMap. getInstance always returns that one instance, so every writer shares the same
 * table.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.NamespacesBase;
import com.raldaro.xml.sm.ExtendedProperties;
import com.raldaro.xml.sm.ExtendedProperty;

import java.util.HashMap;
import java.util.Map;

public class Namespaces extends NamespacesBase {
    
    // Single instance of namespace object available for clients
    private static final Namespaces SINGLE_INSTANCE = new Namespaces();
    
    // Private constructor for singleton
    private Namespaces() {

        // Create Map of classes to namespaces
        Map<Class, Map<String, String>> classNamespaceMap = new HashMap<Class, Map<String, String>>();
        // One map object is shared by every class entry below, so adding a prefix here applies to
        // all of them at once, and changing it for one class changes it for all.
        Map<String, String> namespaceMap = new HashMap<String, String>();

        // Configure namespaces
        namespaceMap.put("map", "https://www.datatools.example/di/xml/mapping");
        // Each entry pairs a prefix used in element names, such as "map" in the mapping classes'
        // start tags, with its namespace URI.
        namespaceMap.put("project", "https://www.datatools.example/di/xml/project");
        namespaceMap.put("subject", "https://www.datatools.example/di/xml/subject");
        namespaceMap.put("eprop", "https://www.datatools.example/di/xml/sm/extendedproperties");
        
        // Configure classes
        classNamespaceMap.put(ActualLevelOfEffort.class, namespaceMap);
        classNamespaceMap.put(Assignments.class, namespaceMap);  
        classNamespaceMap.put(ChangeLog.class, namespaceMap);
        classNamespaceMap.put(CodesetDetails.class, namespaceMap);
        classNamespaceMap.put(Document.class, namespaceMap);
        classNamespaceMap.put(Documents.class, namespaceMap);  
        classNamespaceMap.put(LevelOfEffort.class, namespaceMap);
        classNamespaceMap.put(Log.class, namespaceMap);
        classNamespaceMap.put(Mapping.class, namespaceMap);
        classNamespaceMap.put(MappingApprover.class, namespaceMap);
        classNamespaceMap.put(MappingDesigner.class, namespaceMap);
        classNamespaceMap.put(MappingDetails.class, namespaceMap);
        classNamespaceMap.put(MappingETLDeveloper.class, namespaceMap);
        classNamespaceMap.put(MappingGrid.class, namespaceMap);
        classNamespaceMap.put(MappingRow.class, namespaceMap);
        classNamespaceMap.put(Mappings.class, namespaceMap);  
        classNamespaceMap.put(MappingTester.class, namespaceMap);
        classNamespaceMap.put(MappingUtil.class, namespaceMap);
        classNamespaceMap.put(Miscellaneous.class, namespaceMap);
        classNamespaceMap.put(Namespaces.class, namespaceMap);
        classNamespaceMap.put(Overview.class, namespaceMap);
        classNamespaceMap.put(PlannedLevelOfEffort.class, namespaceMap);
        classNamespaceMap.put(RDMReferenceTableDetails.class, namespaceMap);
        classNamespaceMap.put(SourceDetails.class, namespaceMap);
        classNamespaceMap.put(SourceExtractSql.class, namespaceMap);  
        classNamespaceMap.put(SpecificationArtifactDetails.class, namespaceMap);
        classNamespaceMap.put(TargetDetails.class, namespaceMap);
        classNamespaceMap.put(TargetUpdateStrategy.class, namespaceMap);
        classNamespaceMap.put(TestingNotes.class, namespaceMap);  
        classNamespaceMap.put(TransformationDetails.class, namespaceMap);
        classNamespaceMap.put(Project.class, namespaceMap);
        classNamespaceMap.put(ProjectDetails.class, namespaceMap);
        classNamespaceMap.put(Subject.class, namespaceMap);
        classNamespaceMap.put(SubjectDetails.class, namespaceMap);
        // These two classes come from the sm package but are written inside mapping rows, so they
        // are registered with the same prefixes.
        classNamespaceMap.put(ExtendedProperties.class, namespaceMap);
        classNamespaceMap.put(ExtendedProperty.class, namespaceMap);

        // Set classNamespaceMap on parent
        setNamespaceMap(classNamespaceMap);

    }
    
    // Named accessor for single namespaces instance
    public static Namespaces getInstance() {
        // Returns the instance created when the class loaded; the private constructor means no
        // other instance can exist.
        return SINGLE_INSTANCE;
    }
}
