/*
 * Holds the extract SQL text of a mapping and its description, and moves both between XML and the
 * bean. populateDigester registers rules that create the object and fill the two fields from child
 * text, and toXML writes them back as two children in the same order.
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
 * The SQL that extracts the source rows of a mapping, with its description.
 */
public class SourceExtractSql extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(SourceExtractSql.class.getName());

    private String sqlQuery;
    private String sqlQueryDesc;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        // A prefix of "X/" yields the patterns "X/SourceExtractSql", "X/SourceExtractSql/SqlQuery"
        // and "X/SourceExtractSql/SqlQueryDesc".
        prefix = prefix + "SourceExtractSql";
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, SourceExtractSql.class);
        digester.addSetProperties(prefix);

        // Only a nested element is handed to the parent, through setSourceExtractSql, once its end
        // tag is read.
        if (!isRoot) {
            digester.addSetNext(prefix, "setSourceExtractSql");
        }

        // The query is stored as a single string, and nothing here parses or checks the SQL.
        digester.addBeanPropertySetter(prefix + "/SqlQuery", "sqlQuery");
        digester.addBeanPropertySetter(prefix + "/SqlQueryDesc", "sqlQueryDesc");
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            writeStartElement(tabNum++, xmlOut, "SourceExtractSql", "https://www.datatools.example/di/xml/mm/mapping", "map");
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            writeElement(tabNum, xmlOut, "SqlQuery", sqlQuery);
            writeElement(tabNum, xmlOut, "SqlQueryDesc", sqlQueryDesc);

            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public String getSqlQuery() {
        return sqlQuery;
    }

    public void setSqlQuery(String sqlQuery) {
        this.sqlQuery = sqlQuery;
    }

    public String getSqlQueryDesc() {
        return sqlQueryDesc;
    }

    public void setSqlQueryDesc(String sqlQueryDesc) {
        this.sqlQueryDesc = sqlQueryDesc;
    }
}
