/*
 * Holds the ordered column list of one index. populateDigester registers rules at the prefix
 * followed by IndexColumns. These rules create the list object, pass it to the parent through
 * setIndexColumns, and chain into IndexColumn so each nested column is appended through
 * addIndexColumn. toXML writes the columns back in list order.
 */
package com.raldaro.xml.sm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * The columns of an index, in list order.
 */
public class IndexColumns extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(IndexColumns.class.getName());

    /**
     * Final and created with the object, so it is never null. Items keep insertion order and
     * duplicates are kept. getIndexColumn returns this same list, so changes made through it show
     * up in toXML.
     */
    private final List<IndexColumn> indexColumn = new ArrayList<IndexColumn>();

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        prefix = prefix + "IndexColumns";
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, IndexColumns.class);
        digester.addSetProperties(prefix);

        if (!isRoot) {
            // On Index, setIndexColumns replaces the held list, so a second IndexColumns element
            // inside one Index leaves only the later one.
            digester.addSetNext(prefix, "setIndexColumns");
        }

        IndexColumn.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            writeStartElement(tabNum++, xmlOut, "IndexColumns", "https://www.vendor.example/erwin/di/xml/sm/indexcolumns", "indexcol");
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            // Each column is written at child depth with isRoot false; an empty list writes only
            // the start and end tags.
            for (IndexColumn item : indexColumn) {
                item.toXML(false, tabNum, xmlOut);
            }

            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public List<IndexColumn> getIndexColumn() {
        return indexColumn;
    }

    public void addIndexColumn(IndexColumn item) {
        indexColumn.add(item);
    }

    /**
     * Appends a new, empty IndexColumn and returns it so the caller can fill it in place.
     */
    public IndexColumn addNewIndexColumn() {
        IndexColumn item = new IndexColumn();
        indexColumn.add(item);
        return item;
    }
}
