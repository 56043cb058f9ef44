/*
 * Maps one index element and its column list between XML and a bean. populateDigester registers
 * rules at the prefix followed by Index. These rules create the Index, fill its six scalar fields
 * from child elements, hand it to the parent through addIndex, and then chain into IndexColumns so
 * the nested column list is parsed under the same path. toXML writes the scalars and then the
 * column list, if any, inside one index:Index element.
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
 * One index of a table and the columns it covers.
 */
public class Index extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(Index.class.getName());

    private String name;
    private String type;
    private String uniqueness;
    private String owner;
    private String sortOrder;
    private int ordinalPosition;
    private IndexColumns indexColumns;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * Paths grow by one segment per level. Prefix Indexes/ becomes Indexes/Index; IndexColumns
     * then registers at Indexes/Index/IndexColumns, and each column at
     * Indexes/Index/IndexColumns/IndexColumn.
     */
    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        prefix = prefix + "Index";
        // If the loop state for this path is already set, nothing is added. It is marked before
        // the nested IndexColumns call, so neither that call nor any later one can register this
        // path again.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, Index.class);
        digester.addSetProperties(prefix);

        // A root Index gets no set-next rule; a nested one is passed to the parent's addIndex when
        // its element closes.
        if (!isRoot) {
            digester.addSetNext(prefix, "addIndex");
        }

        digester.addBeanPropertySetter(prefix + "/Name", "name");
        digester.addBeanPropertySetter(prefix + "/Type", "type");
        digester.addBeanPropertySetter(prefix + "/Uniqueness", "uniqueness");
        digester.addBeanPropertySetter(prefix + "/Owner", "owner");
        digester.addBeanPropertySetter(prefix + "/SortOrder", "sortOrder");
        // Digester converts this body text to int, so <OrdinalPosition>2</OrdinalPosition> sets
        // ordinalPosition to 2, and a missing element leaves 0.
        digester.addBeanPropertySetter(prefix + "/OrdinalPosition", "ordinalPosition");

        // The trailing slash is needed because IndexColumns appends its own element name directly
        // to the prefix it receives.
        IndexColumns.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // Tags are written at tabNum and children at tabNum plus one; the end tag returns to
            // tabNum.
            writeStartElement(tabNum++, xmlOut, "Index", "https://www.vendor.example/erwin/di/xml/sm/indexes", "index");
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            writeElement(tabNum, xmlOut, "Name", name);
            writeElement(tabNum, xmlOut, "Type", type);
            writeElement(tabNum, xmlOut, "Uniqueness", uniqueness);
            writeElement(tabNum, xmlOut, "Owner", owner);
            writeElement(tabNum, xmlOut, "SortOrder", sortOrder);
            writeIntElement(tabNum, xmlOut, "OrdinalPosition", ordinalPosition);
            // The column list comes after all scalars and is omitted when null.
            if (indexColumns != null) {
                indexColumns.toXML(false, tabNum, xmlOut);
            }

            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUniqueness() {
        return uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getOrdinalPosition() {
        return ordinalPosition;
    }

    public void setOrdinalPosition(int ordinalPosition) {
        this.ordinalPosition = ordinalPosition;
    }

    public IndexColumns getIndexColumns() {
        return indexColumns;
    }

    public void setIndexColumns(IndexColumns indexColumns) {
        this.indexColumns = indexColumns;
    }

    /**
     * Replaces any existing IndexColumns with a fresh, empty one and returns it.
     */
    public IndexColumns addNewIndexColumns() {
        this.indexColumns = new IndexColumns();
        return this.indexColumns;
    }
}
