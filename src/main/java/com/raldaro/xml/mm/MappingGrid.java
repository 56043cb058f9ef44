/*
 * Holds an ordered list of MappingRow objects and converts it to and from a MappingGrid element in
 * the mapping namespace. populateDigester registers Apache Digester rules so that parsing creates
 * a MappingGrid, copies its attributes and fills its list with each nested MappingRow. toXML walks
 * that same list in order and writes the element back out through the XMLBase helpers. The list is
 * the only state, and the parse rules, the add methods and the writer all share it.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class MappingGrid extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(MappingGrid.class.getName());

    /**
     * Starts empty, so a grid with no rows writes an empty element; rows are written in the order
     * they were added.
     */
    private List<MappingRow> mappingRows = new ArrayList<MappingRow>();

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        // The pattern is the parent's path plus this element name, e.g. "Mapping/" becomes
        // "Mapping/MappingGrid"; once that path is marked in xmlState, later calls return without
        // adding the same rules a second time.
        prefix = prefix + "MappingGrid";

        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }
        
        xmlState.setPrefixLoopState(prefix, true);

        // Create MappingGrid
        digester.addObjectCreate(prefix, MappingGrid.class);

        // Set MappingGrid properties
        digester.addSetProperties(prefix);

        // Assign MappingGrid to parent element
        if (!isRoot) {
            // When the element closes, Digester passes the grid to setMappingGrid on the object
            // beneath it on the stack; the document root has no such object, so isRoot skips this
            // rule.
            digester.addSetNext(prefix, "setMappingGrid");
        }

        // Call child populateDigester methods
        MappingRow.populateDigester(xmlState, prefix + "/", digester);
    }


    /**
     * tabNum++ hands the current depth to the start tag and leaves the children one level deeper,
     * and --tabNum restores it for the end tag, so a call at depth 2 writes rows at depth 3 and
     * closes at depth 2.
     */
    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // Start element
            writeStartElement(tabNum++, xmlOut, "MappingGrid", "https://www.datatools.example/di/xml/mm/mapping",
                    "map");

            // Write namespaces if root
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }

            // Call child toXML methods
            for (MappingRow mappingRow : mappingRows) {
                mappingRow.toXML(false, tabNum, xmlOut);
            }

            // End element
            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * @return the mappingRows
     */
    public List<MappingRow> getMappingRows() {
        return mappingRows;
    }

    /**
     * @param mappingRows the mappingRows to set
     */
    public void setMappingRows(List<MappingRow> mappingRows) {
        this.mappingRows = mappingRows;
    }

    /**
     * @param mr the mapping row to add
     */
    public void addMappingRow(MappingRow mr) {
        mappingRows.add(mr);
    }
    
    /**
     * @return the MappingRow
     */
    public MappingRow addNewMappingRow() {
        MappingRow mappingRow = new MappingRow();
        mappingRows.add(mappingRow);
        return mappingRow;
    }
    
}
