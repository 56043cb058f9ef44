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
 * One mapping specification of the mapping XML: its version (an attribute), its details (overview,
 * assignments, level of effort, documents and so on) and the grid of source-to-target rows. Either
 * child stays null until read from XML or added, and toXML skips it when null.
 */
public class Mapping extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(Mapping.class.getName());

    private BigDecimal version;

    private MappingDetails mappingDetails;

    private MappingGrid mappingGrid;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        // For example, the prefix "" gives "Mapping" and the prefix "Mappings/" gives
        // "Mappings/Mapping". The child rules hang off this path.
        prefix = prefix + "Mapping";
        // Registration happens once per prefix within one XMLState; later calls for the same path
        // return immediately.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        // Set before the child registrations, so a second call for this same path adds no
        // duplicate rules.
        xmlState.setPrefixLoopState(prefix, true);

        // Create Mapping
        digester.addObjectCreate(prefix, Mapping.class);

        // Set Mapping properties (the version attribute)
        digester.addSetProperties(prefix);

        // Assign Mapping to parent element
        if (!isRoot) {
            // Requires the parent on the Digester stack (the Mappings list) to expose addMapping.
            digester.addSetNext(prefix, "addMapping");
        }

        // Call child populateDigester methods
        MappingDetails.populateDigester(xmlState, prefix + "/", digester);
        // The grid is registered under the same Mapping path as the details, so both resolve
        // relative to this element.
        MappingGrid.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // Start element
            writeStartElement(tabNum++, xmlOut, "Mapping", "https://www.datatools.example/di/xml/mm/mapping",
                    "map");

            // Write namespaces if root
            if (isRoot) {
                // Namespace declarations go only on the outermost element. Nested elements are
                // passed false and rely on the declarations already in scope.
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }

            // Attributes must follow the start element directly
            if (version != null) {
                // toPlainString avoids exponent notation, so a version read as "1E+1" is written
                // as "10". A null version writes no attribute.
                writeAttribute(xmlOut, "version", version.toPlainString());
            }

            // Call child toXML methods
            if (mappingDetails != null) {
                mappingDetails.toXML(false, tabNum, xmlOut);
            }
            if (mappingGrid != null) {
                mappingGrid.toXML(false, tabNum, xmlOut);
            }

            // End element
            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            // The error is logged and not rethrown, so the output may end partway through the
            // Mapping element.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public BigDecimal getVersion() {
        return version;
    }

    public void setVersion(BigDecimal version) {
        this.version = version;
    }

    public MappingDetails getMappingDetails() {
        return mappingDetails;
    }

    public void setMappingDetails(MappingDetails mappingDetails) {
        this.mappingDetails = mappingDetails;
    }

    /**
     * Replaces any existing details with fresh, empty ones and returns them.
     */
    public MappingDetails addNewMappingDetails() {
        // This goes through the setter, so any override of setMappingDetails also sees the new
        // object.
        setMappingDetails(new MappingDetails());
        return mappingDetails;
    }

    public MappingGrid getMappingGrid() {
        return mappingGrid;
    }

    public void setMappingGrid(MappingGrid mappingGrid) {
        this.mappingGrid = mappingGrid;
    }

    /**
     * Replaces any existing grid with a fresh, empty one and returns it.
     */
    public MappingGrid addNewMappingGrid() {
        // This goes through setMappingGrid, like addNewMappingDetails, rather than assigning the
        // field directly.
        setMappingGrid(new MappingGrid());
        return mappingGrid;
    }

    /**
     * The version and the number of grid rows, e.g. "Mapping [version=1.0, rows=12]".
     */
    @Override
    public String toString() {
        // With no version and no grid, this gives "Mapping [version=, rows=0]".
        return "Mapping [version=" + (version == null ? "" : version.toPlainString()) + ", rows="
                + (mappingGrid == null ? 0 : mappingGrid.getMappingRows().size()) + "]";
    }
}
