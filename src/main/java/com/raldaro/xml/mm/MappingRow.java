/*
 * Models one row of a mapping grid as eight child parts: source, target, transformation, codeset,
 * specification artifact, reference table, extended properties and miscellaneous. Reading and
 * writing follow the same pattern as the enclosing grid. populateDigester registers create,
 * attribute and attach rules for the MappingRow path and then lets each child type add its own
 * rules under that path. toXML writes the row element and asks each child to write itself one
 * level deeper. The addNew methods let code build a row by hand before writing it.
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

public class MappingRow extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(MappingRow.class.getName());

    /**
     * All eight child fields start null until the parse rules or the setters and addNew methods
     * fill them; toXML uses every one except extendedProperties without a null check, so those
     * seven must be set before a row is written.
     */
    private SourceDetails sourceDetails;
    private TargetDetails targetDetails;
    private TransformationDetails transformationDetails;
    private CodesetDetails codesetDetails;
    private SpecificationArtifactDetails specificationArtifactDetails;
    private RDMReferenceTableDetails rDMReferenceTableDetails;
    private Miscellaneous miscellaneous;

    /**
     * Comes from the sm package rather than this one, and is the only child that toXML skips when
     * it is null.
     */
    private ExtendedProperties extendedProperties;
    
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        // A row under a grid gets a pattern such as "Mapping/MappingGrid/MappingRow"; the
        // loop-state guard means this row's rules and its children's rules are added once per path
        // for a given XMLState.
        prefix = prefix + "MappingRow";

        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }
        
        xmlState.setPrefixLoopState(prefix, true);

        // Create MappingRow
        digester.addObjectCreate(prefix, MappingRow.class);

        // Set MappingRow properties
        digester.addSetProperties(prefix);

        // Assign MappingRow to parent element
        if (!isRoot) {
            // When a MappingRow element closes, Digester calls addMappingRow on the enclosing
            // object, such as a MappingGrid, so parsed rows are appended in document order.
            digester.addSetNext(prefix, "addMappingRow");
        }

        // Call child populateDigester methods
        SourceDetails.populateDigester(xmlState, prefix + "/", digester);
        TargetDetails.populateDigester(xmlState, prefix + "/", digester);
        TransformationDetails.populateDigester(xmlState, prefix + "/", digester);
        CodesetDetails.populateDigester(xmlState, prefix + "/", digester);
        SpecificationArtifactDetails.populateDigester(xmlState, prefix + "/", digester);
        RDMReferenceTableDetails.populateDigester(xmlState, prefix + "/", digester);
        ExtendedProperties.populateDigester(xmlState, prefix + "/", digester);
        Miscellaneous.populateDigester(xmlState, prefix + "/", digester);
    }


    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // Start element
            writeStartElement(tabNum++, xmlOut, "MappingRow", "https://www.datatools.example/di/xml/mm/mapping",
                    "map");

            // Write namespaces if root
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }

            // Call child toXML methods
            sourceDetails.toXML(false, tabNum, xmlOut);
            targetDetails.toXML(false, tabNum, xmlOut);
            transformationDetails.toXML(false, tabNum, xmlOut);
            codesetDetails.toXML(false, tabNum, xmlOut);
            specificationArtifactDetails.toXML(false, tabNum, xmlOut);
            rDMReferenceTableDetails.toXML(false, tabNum, xmlOut);
            
            // Extended properties are written only when present, between the reference-table
            // details and the miscellaneous part.
            if ( extendedProperties != null ) {
                extendedProperties.toXML(false, tabNum, xmlOut);
            }
            
            miscellaneous.toXML(false, tabNum, xmlOut);

            // End element
            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            // Write failures are logged and not rethrown, so the caller is not told whether the
            // row was written completely.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * @return the sourceDetails
     */
    public SourceDetails getSourceDetails() {
        return sourceDetails;
    }

    /**
     * @param sourceDetails the sourceDetails to set
     */
    public void setSourceDetails(SourceDetails sourceDetails) {
        // Stores the given reference as is; a null here makes a later toXML call fail at this
        // child.
        this.sourceDetails = sourceDetails;
    }

    /**
     * @return the SourceDetails
     */
    public SourceDetails addNewSourceDetails() {
        // Replaces any existing source details with a new empty instance and returns it so the
        // caller can fill it in place; each addNew method below works the same way for its own
        // field.
        SourceDetails sourceDetails = new SourceDetails();
        this.sourceDetails = sourceDetails;
        return sourceDetails;
    }

    /**
     * @return the targetDetails
     */
    public TargetDetails getTargetDetails() {
        return targetDetails;
    }

    /**
     * @param targetDetails the targetDetails to set
     */
    public void setTargetDetails(TargetDetails targetDetails) {
        this.targetDetails = targetDetails;
    }
    
    /**
     * @return the TargetDetails
     */
    public TargetDetails addNewTargetDetails() {
        TargetDetails targetDetails = new TargetDetails();
        this.targetDetails = targetDetails;
        return targetDetails;
    }

    /**
     * @return the transformationDetails
     */
    public TransformationDetails getTransformationDetails() {
        return transformationDetails;
    }

    /**
     * @param transformationDetails the transformationDetails to set
     */
    public void setTransformationDetails(TransformationDetails transformationDetails) {
        this.transformationDetails = transformationDetails;
    }

    /**
     * @return the TransformationDetails
     */
    public TransformationDetails addNewTransformationDetails() {
        TransformationDetails transformationDetails = new TransformationDetails();
        this.transformationDetails = transformationDetails;
        return transformationDetails;
    }
    
    /**
     * @return the codesetDetails
     */
    public CodesetDetails getCodesetDetails() {
        return codesetDetails;
    }

    /**
     * @param codesetDetails the codesetDetails to set
     */
    public void setCodesetDetails(CodesetDetails codesetDetails) {
        this.codesetDetails = codesetDetails;
    }

    /**
     * @return CodesetDetails
     */
    public CodesetDetails addNewCodesetDetails() {
        CodesetDetails codesetDetails = new CodesetDetails();
        this.codesetDetails = codesetDetails;
        return codesetDetails;
    }
        
    /**
     * @return the specificationArtifactDetails
     */
    public SpecificationArtifactDetails getSpecificationArtifactDetails() {
        return specificationArtifactDetails;
    }

    /**
     * @param specificationArtifactDetails the specificationArtifactDetails to set
     */
    public void setSpecificationArtifactDetails(SpecificationArtifactDetails specificationArtifactDetails) {
        this.specificationArtifactDetails = specificationArtifactDetails;
    }
    
    /**
     * @return SpecificationArtifactDetails
     */
    public SpecificationArtifactDetails addNewSpecificationArtifactDetails() {
        SpecificationArtifactDetails specificationArtifactDetails = new SpecificationArtifactDetails();
        this.specificationArtifactDetails = specificationArtifactDetails;
        return specificationArtifactDetails;
    }
    
    /**
     * @return the rDMReferenceTableDetails
     */
    public RDMReferenceTableDetails getRDMReferenceTableDetails() {
        return rDMReferenceTableDetails;
    }

    /**
     * @param rDMReferenceTableDetails the rDMReferenceTableDetails to set
     */
    public void setRDMReferenceTableDetails(RDMReferenceTableDetails rDMReferenceTableDetails) {
        this.rDMReferenceTableDetails = rDMReferenceTableDetails;
    }
    
    /**
     * @return RDMReferenceTableDetails
     */
    public RDMReferenceTableDetails addNewRDMReferenceTableDetails() {
        RDMReferenceTableDetails rDMReferenceTableDetails = new RDMReferenceTableDetails();
        this.rDMReferenceTableDetails = rDMReferenceTableDetails;
        return rDMReferenceTableDetails;
    }
    
    /**
     * @return the miscellaneous
     */
    public Miscellaneous getMiscellaneous() {
        return miscellaneous;
    }

    /**
     * @param miscellaneous the miscellaneous to set
     */
    public void setMiscellaneous(Miscellaneous miscellaneous) {
        this.miscellaneous = miscellaneous;
    }
    
    /**
     * @return Miscellaneous
     */
    public Miscellaneous addNewMiscellaneous() {
        Miscellaneous miscellaneous = new Miscellaneous();
        this.miscellaneous = miscellaneous;
        return miscellaneous;
    }
    
    /**
     * @return the extendedProperties
     */
    public ExtendedProperties getExtendedProperties() {
        return extendedProperties;
    }

    /**
     * @param extendedProperties the extendedProperties to set
     */
    public void setExtendedProperties(ExtendedProperties extendedProperties) {
        this.extendedProperties = extendedProperties;
    }
    
    /**
     * @return ExtendedProperties
     */
    public ExtendedProperties addNewExtendedProperties() {
        // Unlike the other parts, extended properties may stay unset; calling this method makes
        // toXML write them.
        ExtendedProperties extendedProperties = new ExtendedProperties();
        this.extendedProperties = extendedProperties;
        return extendedProperties;
    }    
}
