/*
 * Maps one index column element between XML and a bean holding a column name, a position and a
 * sort order. populateDigester registers rules at the prefix followed by IndexColumn. These rules
 * create the object, set its three fields from child elements, and add it to the enclosing list
 * through addIndexColumn. toXML writes the same three fields back inside an indexcol:IndexColumn
 * element.
 */
package com.raldaro.xml.sm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * One column of an index: the column name, its position in the index and its sort order.
 */
public class IndexColumn extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(IndexColumn.class.getName());

    private String columnName;
    private int ordinalPosition;
    private String sortOrder;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        prefix = prefix + "IndexColumn";
        // When the loop state for this full path is already set, the call adds nothing; it is
        // marked before any rule is registered.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, IndexColumn.class);
        digester.addSetProperties(prefix);

        if (!isRoot) {
            // When the element closes, Digester passes this column to addIndexColumn on the object
            // beneath it, which appends it, so columns keep document order.
            digester.addSetNext(prefix, "addIndexColumn");
        }

        digester.addBeanPropertySetter(prefix + "/ColumnName", "columnName");
        // Digester converts this body text to int, so <OrdinalPosition>3</OrdinalPosition> sets
        // ordinalPosition to 3; a missing element leaves 0.
        digester.addBeanPropertySetter(prefix + "/OrdinalPosition", "ordinalPosition");
        digester.addBeanPropertySetter(prefix + "/SortOrder", "sortOrder");
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // Uses the same namespace and indexcol prefix as IndexColumns. The start tag goes at
            // tabNum, the three fields at tabNum plus one, and the end tag back at tabNum.
            writeStartElement(tabNum++, xmlOut, "IndexColumn", "https://www.vendor.example/erwin/di/xml/sm/indexcolumns", "indexcol");
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            writeElement(tabNum, xmlOut, "ColumnName", columnName);
            writeIntElement(tabNum, xmlOut, "OrdinalPosition", ordinalPosition);
            writeElement(tabNum, xmlOut, "SortOrder", sortOrder);

            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            // Failures are only logged, so the caller continues with the next column.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getOrdinalPosition() {
        return ordinalPosition;
    }

    public void setOrdinalPosition(int ordinalPosition) {
        this.ordinalPosition = ordinalPosition;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}
