/*
 * Provides entry points that parse an Environment or a Columns XML file into its bean tree, plus
 * private routines that parse a sample file and write it back out through toXML. Each parse builds
 * its own Digester and XMLState and registers rules with the target class as the root. A failed
 * parse returns null instead of throwing.
 */
package com.raldaro.xml.sm;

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

public class EnvironmentUtil {
    private static final Logger logger = Logger.getLogger( EnvironmentUtil.class.getName());

    public EnvironmentUtil() {
    }
    
    /**
     * Returns the Environment built from the file, or null if the file cannot be read, configured
     * for or parsed. Errors are printed and logged, not thrown.
     */
    public Environment parseEnvironment( final String envXMLFilePath){
        final File envFile = new File( envXMLFilePath);
        Environment env = null;
        Digester digester = new Digester();
        digester.setValidating( false);
        digester.setNamespaceAware( true);
        // A new XMLState is needed on each call. A state that already held these patterns would
        // make populateDigester return before adding any rule.
        XMLState ss = new XMLState();
        // root is true, so no parent-link rule is added and the Environment object stays on the
        // stack as the value parse returns.
        Environment.populateDigester( ss, true, "", digester);
        try {
            // do not resolve external entities of the parsed file
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // Both features are set before parse, because parse builds the parser from the
            // configured factory.
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            env = digester.parse( envFile);
        } catch (IOException | SAXException | ParserConfigurationException ex) {
            ex.printStackTrace();
            logger.log(Level.SEVERE, ex.getMessage());
        }
        
        return env;
    }
    
    /**
     * Follows the same steps as parseEnvironment with Columns as the root type, and likewise
     * returns null on failure.
     */
    public Columns parseColumns( final String columnsXMLFilePath){
        final File xmlFile = new File( columnsXMLFilePath);
        Columns entity = null;
        Digester digester = new Digester();
        digester.setValidating( false);
        digester.setNamespaceAware( true);
        XMLState ss = new XMLState();
        Columns.populateDigester( ss, true, "", digester);
        try {
            // do not resolve external entities of the parsed file
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            entity = digester.parse( xmlFile);
        } catch ( IOException | SAXException | ParserConfigurationException ex) {
            ex.printStackTrace();
            logger.log(Level.SEVERE, ex.getMessage());
        }
        
        return entity;
    }
    
    /**
     * Round trip: parses a sample file, writes an XML 1.0 declaration, then calls toXML at indent
     * 0 with root true so namespace declarations are emitted.
     */
    private void testEnvironmentParsing(){
        Environment env = parseEnvironment("C:\\Vendor\\Dumps\\SAR\\Models\\Product\\Samples\\Metadata Manager\\Sample - env_sql.xml");
        String targetXMLFilePath = "C:\\Temp\\Sample - env_sql.xml";
        try(FileOutputStream fos = new FileOutputStream(new File( targetXMLFilePath))) {
            XMLStreamWriter xmlStreamWriter = XMLOutputFactory.newInstance().createXMLStreamWriter( fos);
            xmlStreamWriter.writeStartDocument("1.0");
            if ( env  == null){
                // RuntimeException is not one of the caught types, so it leaves the method.
                // try-with-resources still closes the file stream first.
                throw new RuntimeException("Invalid env");
            }
            env.toXML(true, 0, xmlStreamWriter);
            // flush and close finish the writer's output before try-with-resources closes the
            // underlying stream.
            xmlStreamWriter.flush();
            xmlStreamWriter.close();
        } catch (IOException | XMLStreamException ex) {
            logger.log( Level.SEVERE, null, ex);
        }
    }

    private void testColiumnsParsing(){
        Columns env = parseColumns("C:\\Vendor\\Dumps\\SAR\\Models\\SM XML\\xml_with_ext_props_only_columns.xml");
        String targetXMLFilePath = "C:\\Temp\\xml_with_ext_props_only_columns.xml";
        try(FileOutputStream fos = new FileOutputStream(new File( targetXMLFilePath))) {
            XMLStreamWriter xmlStreamWriter = XMLOutputFactory.newInstance().createXMLStreamWriter( fos);
            xmlStreamWriter.writeStartDocument("1.0");
            if ( env  == null){
                throw new RuntimeException("Invalid columns");
            }
            env.toXML(true, 0, xmlStreamWriter);
            xmlStreamWriter.flush();
            xmlStreamWriter.close();
        } catch (IOException | XMLStreamException ex) {
            logger.log( Level.SEVERE, null, ex);
        }
    }
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        EnvironmentUtil env = new EnvironmentUtil();
        // main runs only the environment round trip.
        env.testEnvironmentParsing();
    }
    
}
