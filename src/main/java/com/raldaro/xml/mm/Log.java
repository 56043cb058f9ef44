/*
 * Holds one change log entry as three text values and moves it between XML and objects.
 * populateDigester registers Digester rules that build a Log for each Log element at the given
 * path and copy the LogDescription, LastModifiedBy and LastModifiedDateTime texts into its fields.
 * Unless the Log is the root, those rules also pass it to its parent through addLog. toXML writes
 * the same three elements back in that order.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * One change log entry: its description and who changed the mapping when.
 */
public class Log extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(Log.class.getName());

    private String logDescription;
    private String lastModifiedBy;
    private String lastModifiedDateTime;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * Rules are registered once per full path: the loop state is read and then set, so a repeat
     * call with the same prefix returns at once.
     */
    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        prefix = prefix + "Log";
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, Log.class);
        digester.addSetProperties(prefix);

        if (!isRoot) {
            // The object beneath this one on the Digester stack must have an addLog method that
            // accepts a Log.
            digester.addSetNext(prefix, "addLog");
        }

        digester.addBeanPropertySetter(prefix + "/LogDescription", "logDescription");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedDateTime", "lastModifiedDateTime");
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // tabNum++ hands over the current depth and then raises it, so with 2 the start tag is
            // at depth 2, the children at 3, and --tabNum restores 2 for the end tag.
            writeStartElement(tabNum++, xmlOut, "Log", "https://www.datatools.example/di/xml/mm/mapping", "map");
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            writeElement(tabNum, xmlOut, "LogDescription", logDescription);
            writeElement(tabNum, xmlOut, "LastModifiedBy", lastModifiedBy);
            writeElement(tabNum, xmlOut, "LastModifiedDateTime", lastModifiedDateTime);

            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            // A stream error is logged and swallowed, so the caller may be left with a partly
            // written element.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public String getLogDescription() {
        return logDescription;
    }

    public void setLogDescription(String logDescription) {
        this.logDescription = logDescription;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getLastModifiedDateTime() {
        return lastModifiedDateTime;
    }

    public void setLastModifiedDateTime(String lastModifiedDateTime) {
        this.lastModifiedDateTime = lastModifiedDateTime;
    }
}
