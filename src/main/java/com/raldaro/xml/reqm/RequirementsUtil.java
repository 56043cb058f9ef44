/*
 * Parses a specification template XML file into the model tree with Commons Digester and writes
 * such a tree back out with StAX. Each parse builds a new Digester and XMLState, has
 * SpecificationTemplate register its rule tree, and returns the root object. Writing opens the
 * file, writes the XML declaration, and has the root serialize itself along with its namespace
 * declarations.
 */
package com.raldaro.xml.reqm;

import com.raldaro.xml.XMLState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;
import org.xml.sax.SAXException;

/**
 * Reads and writes Requirements Manager documents as XML.
 */
public class RequirementsUtil {

    private static final Logger logger = Logger.getLogger(RequirementsUtil.class.getName());


    public RequirementsUtil() {

    }

    public SpecificationTemplate parseSpecificationTemplate(String path) {

        File file = new File(path);
        SpecificationTemplate st = null;

        Digester d = new Digester();
        // Turns off DTD validation and keeps namespace awareness on.
        d.setValidating(false);
        d.setNamespaceAware(true);
        try {
            // do not resolve external entities
            d.setFeature("http://xml.org/sax/features/external-general-entities", false);
            d.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException | SAXException ex) {
            logger.log(Level.WARNING, ex.getMessage());
        }

        // Each call needs a new XMLState, because a reused one would already mark every pattern as
        // registered and leave the new Digester with no rules.
        XMLState x = new XMLState();
        SpecificationTemplate.populateDigester(x, true, "", d);

        try {
            // Digester returns the root object it created, since makeRoot was true. On an I/O or
            // SAX error, st stays null, so callers must check for null.
            st = (SpecificationTemplate) d.parse(file);

        } catch (IOException | SAXException ex) {
            ex.printStackTrace();
            logger.log(Level.SEVERE, ex.getMessage());
        }

        return st;
    }

    private void writeSpecificationTemplate(SpecificationTemplate st, String pathOut) {


        // Try-with-resources closes the file stream, because XMLStreamWriter.close does not close
        // the underlying stream.
        try (FileOutputStream f = new FileOutputStream(new File(pathOut))) {

            XMLOutputFactory factory = XMLOutputFactory.newInstance();
            XMLStreamWriter w = factory.createXMLStreamWriter(f);

            w.writeStartDocument("1.0");
            // makeRoot true makes the root element carry the namespace declarations, with
            // indentation starting at level 0.
            st.toXML(true, 0, w);
            w.flush();
            w.close();


        } catch (IOException | XMLStreamException ex) {
            logger.log(Level.SEVERE, null, ex);
        }
    }




    /*
     * Manual test of document parsing.
     */
    public static void main(String[] args) {

        SpecificationTemplate st = new RequirementsUtil().parseSpecificationTemplate("C:\\Samples\\Requirements Manager\\Demo Template - with Artifacts and Form - Stripped.xml");

        // A null result means parsing failed, and the error has already been logged.
        if (st == null) {
            throw new RuntimeException("Invalid st");
        }


        logger.info(st.toString());

    }
}
