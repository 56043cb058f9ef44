/*
 * Reads and writes mapping and project XML, logging failures instead of throwing them. Loads
 * configure a Digester the same way, with external entities off and rules for one root type
 * registered. They return the parsed root, or null when reading or parsing fails. Saves write a
 * document header and the object's tree to a caller-supplied stream.
 */
package com.security;

import com.raldaro.xml.XMLState;
import com.raldaro.xml.mm.Mapping;
import com.raldaro.xml.mm.Project;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Loads and saves mappings and projects as XML.
 */
public class MappingProjectStore {

    private static final Logger logger = LogManager.getLogger(MappingProjectStore.class.getName());

    public static Mapping loadMapping(String path) {
        Mapping loaded = null;
        Digester digester = new Digester();
        digester.setValidating(false);
        digester.setNamespaceAware(true);
        disableExternalEntities(digester);
        Mapping.populateDigester(new XMLState(), true, "", digester);

        // The path is normalized first. A path that climbs above its start normalizes to null, and
        // the resulting exception is not one of the two caught here, so it propagates.
        try (InputStream input = Files.newInputStream(Paths.get(FilenameUtils.normalize(path)))) {
            loaded = (Mapping) digester.parse(input);
        } catch (IOException | SAXException ex) {
            logger.fatal(ex);
        }

        return loaded;

    }

    public static Project loadProject(InputStream is) {
        Project loaded = null;
        Digester digester = new Digester();
        digester.setValidating(false);
        digester.setNamespaceAware(true);
        disableExternalEntities(digester);
        Project.populateDigester(new XMLState(), true, "", digester);
        // Assigning the argument to a resource variable makes this method close the caller's
        // stream, whether parsing succeeds or fails.
        try (InputStream input = is) {
            loaded = (Project) digester.parse(input);
        } catch (IOException | SAXException ex) {
            logger.fatal(ex);
        }
        return loaded;

    }

    /**
     * Only XMLStreamException is caught. Closing the XML writer leaves the output stream open, so
     * the caller owns it and must close it.
     */
    public static void saveMapping(Mapping mapping, OutputStream outputStream) {
        try {
            XMLStreamWriter xtw = XMLOutputFactory.newInstance().createXMLStreamWriter(outputStream);
            xtw.writeStartDocument("1.0");
            mapping.toXML(true, 0, xtw);
            xtw.flush();
            xtw.close();
        } catch (XMLStreamException ex) {
          logger.fatal(ex);
        }

    }

    /**
     * Same pattern as saveMapping: the caller keeps ownership of the stream, and a write failure
     * is logged while the method returns normally.
     */
    public static void saveProject(Project project, OutputStream os) {
        try {
            XMLStreamWriter xtw = XMLOutputFactory.newInstance().createXMLStreamWriter(os);
            xtw.writeStartDocument("1.0");
            project.toXML(true, 0, xtw);
            xtw.flush();
            xtw.close();
        } catch (XMLStreamException ex) {
            logger.fatal(ex);

        }

    }

    // Keeps the parser from resolving external entities in loaded files.
    private static void disableExternalEntities(Digester digester) {
        try {
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException | SAXException ex) {
            logger.fatal(ex);
        }
    }

}
