/*
 * Holds the ordered change log entries of a mapping. Digester rules build a ChangeLog and delegate
 * each nested Log entry to Log's own rules. toXML writes every entry in list order inside a single
 * ChangeLog element, which is empty when the list is empty.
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
 * The change log entries of a mapping, written in list order.
 */
public class ChangeLog extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(ChangeLog.class.getName());

    /**
     * The list is created once and never replaced. getLogs returns this same list, so changes a
     * caller makes through it show up in the next toXML.
     */
    private final List<Log> logs = new ArrayList<Log>();

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        prefix = prefix + "ChangeLog";
        // Once this path is flagged in the XMLState, later calls for it return before adding
        // rules, so its rules are registered only once.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, ChangeLog.class);
        digester.addSetProperties(prefix);

        if (!isRoot) {
            digester.addSetNext(prefix, "setChangeLog");
        }

        Log.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            writeStartElement(tabNum++, xmlOut, "ChangeLog", "https://www.datatools.example/di/xml/mm/mapping", "map");
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            for (Log item : logs) {
                item.toXML(false, tabNum, xmlOut);
            }

            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public List<Log> getLogs() {
        return logs;
    }

    public void addLog(Log item) {
        logs.add(item);
    }

    /**
     * Appends a new, empty Log and returns it so the caller can fill it in place.
     */
    public Log addNewLog() {
        Log item = new Log();
        logs.add(item);
        return item;
    }
}
