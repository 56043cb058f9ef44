/*
 * Holds the list of documents attached to a project or mapping. Its Digester rules create a
 * Documents object and register Document rules under it, so each parsed Document reaches
 * addDocument here through Document's own set-next rule. toXML writes the list in insertion order.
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

/**
 * Documents attached to a project or a mapping, written in list order.
 */
public class Documents extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(Documents.class.getName());

    /**
     * The list is created once, and getDocuments returns this same list. Callers therefore edit
     * the list that toXML writes.
     */
    private final List<Document> documents = new ArrayList<Document>();

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        prefix = prefix + "Documents";
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, Documents.class);
        digester.addSetProperties(prefix);

        if (!isRoot) {
            // Only a nested Documents is handed to its parent through setDocuments, because a root
            // one has no parent object to receive it.
            digester.addSetNext(prefix, "setDocuments");
        }

        Document.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            writeStartElement(tabNum++, xmlOut, "Documents", "https://www.datatools.example/di/xml/mm/mapping", "map");
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            // Each document is written with isRoot false so the namespaces appear once, on the
            // outer element.
            for (Document item : documents) {
                item.toXML(false, tabNum, xmlOut);
            }

            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public List<Document> getDocuments() {
        return documents;
    }

    public void addDocument(Document item) {
        documents.add(item);
    }

    /**
     * Appends a new, empty Document and returns it so the caller can fill it in place.
     */
    public Document addNewDocument() {
        Document item = new Document();
        documents.add(item);
        return item;
    }
}
