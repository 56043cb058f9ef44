/*
 * Builds and writes a Tables element that holds an ordered list of Table children.
 * populateDigester registers Apache Commons Digester rules that create it from parsed XML and
 * attach it to its parent. toXML streams it and each child back out through a StAX writer, one
 * indent level deeper.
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

public class Tables
    extends XMLBase
{
    private final static Logger LOGGER = Logger.getLogger(Tables.class.getName());

    public static void populateDigester(XMLState xmlState, String prefix,
                                        Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix,
                                        Digester digester) {
        prefix = prefix +"Tables";
        // Once the flag below has been set for this pattern, a later call with the same prefix
        // returns here and adds no duplicate rules.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);
        digester.addObjectCreate(prefix, Tables.class);
        digester.addSetProperties(prefix);
        // A root Tables has no parent object under it on the Digester stack, so setTables is wired
        // only for nested ones.
        if (!rootElement) {
            digester.addSetNext(prefix, "setTables");
        }

        // Table rules hang under this element's pattern; a prefix of "Doc/" registers them under
        // "Doc/Tables/".
        Table.populateDigester(xmlState, prefix +"/", digester); //table
    }

    private final List<Table> table = new ArrayList<Table>();

    public List<Table> getTable() {
        return table;
    }

    public void addTable(Table t) {
        this.table.add(t);
    }

    public Table addNewTable() {
        final Table tmpTable = new Table();
        table.add(tmpTable);
        return tmpTable;
    }

    @Override
    public void toXML(boolean rootElement, int delta, XMLStreamWriter xsw) {
        try {
            // delta++ passes the current level and then raises it. With delta 0 the start tag is
            // written at 0, each Table at 1, and the end tag at 0 again after the delta-- below.
            writeStartElement(delta++, xsw, "Tables",  "https://schemas.example/di/xml/sm/tables", "tab");
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xsw);
            }

            for (final Table tmpTab : this.table) {
                tmpTab.toXML(false, delta, xsw);
            }

            delta--;
            writeEndElement(delta, xsw);
        }
        catch (XMLStreamException xse){
            LOGGER.log(Level.SEVERE, null, xse);
        }
    }
}
