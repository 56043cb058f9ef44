/*
 * Holds an ordered list of Index children, which Apache Commons Digester fills during parsing and
 * toXML writes back through a StAX XMLStreamWriter. populateDigester registers the rules that
 * create an Indexes when its path matches. It then registers Index rules beneath the same path, so
 * each parsed child is added here. toXML emits the wrapper element, declares namespaces when it is
 * the root, and then writes each child one tab level deeper.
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

public class Indexes extends XMLBase {
    private final static Logger LOGGER = Logger.getLogger(Indexes.class.getName());

    /**
     * Insertion order is document order when parsing and element order when writing. The list is
     * final, so a list obtained from getIndex reflects later additions.
     */
    private final List<Index> index = new ArrayList<Index>();

    public Indexes() {
        super();
    }

    public static void populateDigester(XMLState xmlState, String xmlMapPrefix, Digester digester) {
        populateDigester(xmlState, false, xmlMapPrefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String xmlMapPrefix, Digester digester) {
        // A prefix such as "X/" becomes the pattern "X/Indexes".
        xmlMapPrefix += "Indexes";
        // The prefix is checked and then marked before any rules are added or Index rules are
        // recursed into, so a path already handled registers nothing twice.
        if (!xmlState.getPrefixLoopState(xmlMapPrefix)) {
            xmlState.setPrefixLoopState(xmlMapPrefix, true);
            digester.addObjectCreate(xmlMapPrefix, Indexes.class);

            digester.addSetProperties(xmlMapPrefix);
            // Only a nested Indexes is passed to the object beneath it on the Digester stack,
            // through setIndexes, when its element closes.
            if ( !rootElement) {
                digester.addSetNext(xmlMapPrefix,"setIndexes");
            }

            Index.populateDigester(xmlState,xmlMapPrefix + "/",digester);
        }

    }

    public List<Index> getIndex() {
        return this.index;
    }

    public void addIndex(Index t) {
        this.index.add(t);
    }

    public Index addNewIndex() {
        Index t = new Index();
        this.index.add(t);
        return t;
    }

    @Override
    public void toXML(boolean isRoot, int tabLevel, XMLStreamWriter xmlStreamWriter) {
        try {

            // Passes the current level for the start tag and then increments it, so children
            // indent one deeper; the decrement below restores it for the end tag.
            writeStartElement(tabLevel++, xmlStreamWriter, "Indexes","https://www.vendor.example/erwin/di/xml/sm/indexes", "index");
            if ( isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            for(Index child : index) {
                {child.toXML(false,tabLevel, xmlStreamWriter); }
            }

            tabLevel--;
            writeEndElement(tabLevel,xmlStreamWriter);
        }
        catch(XMLStreamException e) {
            // A stream failure is logged at SEVERE and not rethrown, so callers see no exception.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }


}
