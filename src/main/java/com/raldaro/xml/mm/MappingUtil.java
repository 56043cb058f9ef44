/*
 * Reads a mapping XML file into a Mapping object tree and writes such a tree back to a file.
 * parseMapping builds a Digester, has Mapping register its rules as the root from an empty prefix
 * and returns the object that parsing produces. writeMapping opens a StAX writer on a file and
 * asks the Mapping to write itself as the root. main runs the two in sequence on fixed paths and
 * stops if parsing yields null.
 */
package com.raldaro.xml.mm;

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

public class MappingUtil {
    
    private static final Logger logger = Logger.getLogger(MappingUtil.class.getName());

    public Mapping parseMapping(String mapFile) {
        File file = new File(mapFile);
        // Stays null when parsing fails, so callers must check the result, as main does.
        Mapping mapping = null;

        // Create Digester
        Digester digester = new Digester();
        digester.setValidating(false);
        digester.setNamespaceAware(true);

        // Do not resolve external entities
        try {
            // Turns off loading of external general and parameter entities; if the parser rejects
            // either feature, a warning is logged and parsing goes ahead anyway.
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException | SAXException ex) {
            logger.log(Level.WARNING, ex.getMessage());
        }

        // Populate Digester with Mapping elements
        XMLState xmlState = new XMLState();
        // Passing isRoot true with an empty prefix registers Mapping as the document root, so no
        // set-next rule is added for it and Digester.parse returns that Mapping.
        Mapping.populateDigester(xmlState, true, "", digester);

        // Parse XML using Digester
        try {
            mapping = digester.parse(file);

        } catch (IOException | SAXException ex) {
            ex.printStackTrace();
            logger.log(Level.SEVERE, ex.getMessage());
        }
        return mapping;
    }
    
    
    private void writeMapping(Mapping map, String fn) {
        // try-with-resources closes the file stream after the writer is closed, since closing an
        // XMLStreamWriter does not close the stream beneath it.
        try (FileOutputStream out = new FileOutputStream(new File(fn))){
            // Create a new XMLStreamWriter
            XMLOutputFactory xmlof = XMLOutputFactory.newInstance();
            XMLStreamWriter xmlOut = xmlof.createXMLStreamWriter(out);
            // Start XML Document
            xmlOut.writeStartDocument("1.0");

            // Write root element
            // Root call with depth 0, so Mapping writes the namespace declarations.
            map.toXML(true, 0, xmlOut);

            // Flush and close XMLStreamWriter
            xmlOut.flush();
            xmlOut.close();
        } catch (XMLStreamException | IOException ex) {
            logger.log(Level.SEVERE, null, ex);
        }
        
    }
    
    public static void main( String args[]) {
        final String mapFile = "C:\\Vendor\\Dumps\\SAR\\Models\\Tool\\Samples\\Mapping Manager\\Demo_Demo Map1_1.00.xml";
        MappingUtil mapUtil = new MappingUtil();
        Mapping map = mapUtil.parseMapping(mapFile);
        if ( ( map == null) ) {
            // A null result means parseMapping already logged a read or parse failure.
            throw new RuntimeException("Invalid map " );
        }
        String mapOut = "C:\\Temp\\Demo_Demo Map1_1.00.xml";
        mapUtil.writeMapping(map, mapOut);
        logger.info(map.toString());
    }
    
}
