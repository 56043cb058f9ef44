/*
 * Converts between the application's workflow, cat and script objects and a versioned XML file. A
 * save builds a root element stamped with the current format version and lets CfxMapper fill it
 * from the collection. Only then does it open the file and stream the tree out through StAX. A
 * load sets up a Digester with external entities off, registers the root type's parse rules,
 * parses the file, and maps each parsed element into a new domain object. For cats and workflows
 * it also tells the mapper whether the file's version equals the current one. Checked exceptions
 * escape undeclared through @SneakyThrows.
 */
package com.security;

import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.util.ApplicationConstants;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.cfx.Cat;
import com.raldaro.xml.cfx.Cats;
import com.raldaro.xml.cfx.Script;
import com.raldaro.xml.cfx.Scripts;
import com.raldaro.xml.cfx.Workflow;
import com.raldaro.xml.cfx.Workflows;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import lombok.SneakyThrows;

import org.apache.commons.digester3.Digester;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;

public class CfxXmlStore {

    private final static Logger logger = LogManager.getLogger(CfxXmlStore.class.getName());

    @SneakyThrows
    public static void saveWorkflows(Collection<CFXWorkflow> workflows, String fullPath) {

        Workflows cfxWorkflows = new Workflows();
        cfxWorkflows.setVersion(ApplicationConstants.CFX_CURRENTVERSION);

        // Mapping runs before the file is opened, so a failure here leaves any existing file at
        // the path untouched rather than truncated.
        CfxMapper.writeWorkflows(workflows, cfxWorkflows);

        // Open and XML errors are logged and then rethrown; they and an IOException from closing the
        // stream escape through @SneakyThrows.
        try (FileOutputStream out = new FileOutputStream(new File(fullPath))) {
            XMLOutputFactory xof = XMLOutputFactory.newInstance();
            XMLStreamWriter xtw = xof.createXMLStreamWriter(out);
            xtw.writeStartDocument("1.0");
            cfxWorkflows.toXML(true, 0, xtw);
            // Flushing before close pushes buffered output to the file stream. Closing the XML
            // writer does not close that stream; the try block closes it afterwards.
            xtw.flush();
            xtw.close();
        } catch (FileNotFoundException | XMLStreamException ex) {
            logger.fatal(ex);
            throw ex;
        }

    }

    @SneakyThrows
    public static void saveCats(Collection<CFXCat> cats, String fullPath) {
        Cats cfxCats = new Cats();
        cfxCats.setVersion(ApplicationConstants.CFX_CURRENTVERSION);

        // Same order as the workflow save: the tree is filled first and the file opened after, so
        // a mapping failure never truncates the file.
        CfxMapper.writeCats(cats, cfxCats);

        try (FileOutputStream out = new FileOutputStream(new File(fullPath))) {
            XMLOutputFactory xof = XMLOutputFactory.newInstance();
            XMLStreamWriter xtw = xof.createXMLStreamWriter(out);
            xtw.writeStartDocument("1.0");
            cfxCats.toXML(true, 0, xtw);
            xtw.flush();
            xtw.close();
        } catch (FileNotFoundException | XMLStreamException ex) {
            logger.fatal(ex);
            throw ex;
        }
    }

    @SneakyThrows
    public static void saveScripts(Collection<CFXScript> scripts, String fullPath) {
        Scripts cfxScripts = new Scripts();
        cfxScripts.setVersion(ApplicationConstants.CFX_CURRENTVERSION);

        CfxMapper.writeScripts(scripts, cfxScripts);

        try (FileOutputStream out = new FileOutputStream(new File(fullPath))) {
            XMLOutputFactory xof = XMLOutputFactory.newInstance();
            XMLStreamWriter xtw = xof.createXMLStreamWriter(out);
            xtw.writeStartDocument("1.0");
            cfxScripts.toXML(true, 0, xtw);
            xtw.flush();
            xtw.close();
        } catch (FileNotFoundException | XMLStreamException ex) {
            logger.fatal(ex);
            throw ex;
        }
    }

    @SneakyThrows
    public static Collection<CFXCat> loadCats(String fullPath) {

        Digester digester = new Digester();
        digester.setValidating(false);
        digester.setNamespaceAware(true);
        // The features must be set before parse, because they configure the parser the Digester
        // builds when parsing starts.
        disableExternalEntities(digester);

        // Registers the parse rules for the Cats document, and the result of parse is cast to Cats
        // below, so these rules must build that root.
        Cats.populateDigester(new XMLState(), true, "", digester);

        Cats cats;
        // FilenameUtils.normalize collapses . and .. segments; for a path that climbs above its
        // start, such as ../x, it returns null and the open fails with an exception.
        try (InputStream input = Files.newInputStream(Paths.get(FilenameUtils.normalize(fullPath)))) {
            cats = (Cats) digester.parse(input);
        }

        // A null root means the rules built nothing, and callers then get null rather than an
        // empty list.
        if (cats == null) {
            return null;
        }
        Collection<CFXCat> catsDao = new ArrayList<>(cats.getCats().size());

        boolean currentVersion = false;
        BigDecimal version = cats.getVersion();

        if (version != null) {
            // compareTo ignores scale, so a file version of 1.0 matches a constant of 1.00 where
            // equals would not; a missing version attribute leaves the flag false.
            currentVersion = version.compareTo(ApplicationConstants.CFX_CURRENTVERSION) == 0;
        }

        for (Cat cat : cats.getCats()) {
            CFXCat catDao = new CFXCat(cat.getName());
            // The same flag is passed for every cat, so all cats in one file are read the same
            // way.
            CfxMapper.readCat(cat, catDao, currentVersion);
            catsDao.add(catDao);
        }

        return catsDao;

    }

    @SneakyThrows
    public static Collection<CFXWorkflow> loadWorkflows(String fullPath) {

        Digester digester = new Digester();
        digester.setValidating(false);
        digester.setNamespaceAware(true);
        disableExternalEntities(digester);

        Workflows.populateDigester(new XMLState(), true, "", digester);

        Workflows workflows;
        try (InputStream input = Files.newInputStream(Paths.get(FilenameUtils.normalize(fullPath)))) {
            workflows = (Workflows) digester.parse(input);
        }

        if (workflows == null) {
            return null;
        }
        Collection<CFXWorkflow> workflowsDao = new ArrayList<>(workflows.getWorkflows().size());

        boolean currentVersion = false;
        BigDecimal version = workflows.getVersion();

        if (version != null) {
            currentVersion = version.compareTo(ApplicationConstants.CFX_CURRENTVERSION) == 0;
        }

        for (Workflow workflow : workflows.getWorkflows()) {
            CFXWorkflow workflowDao = new CFXWorkflow(workflow.getName());
            // As with cats, one version flag computed from the file root applies to each workflow
            // tree.
            CfxMapper.readWorkflowTree(workflow, workflowDao, currentVersion);
            workflowsDao.add(workflowDao);
        }

        return workflowsDao;

    }

    @SneakyThrows
    public static Collection<CFXScript> loadScripts(String fullPath) {

        Digester digester = new Digester();
        digester.setValidating(false);
        digester.setNamespaceAware(true);
        disableExternalEntities(digester);

        Scripts.populateDigester(new XMLState(), true, "", digester);

        Scripts scripts;
        try (InputStream input = Files.newInputStream(Paths.get(FilenameUtils.normalize(fullPath)))) {
            scripts = (Scripts) digester.parse(input);
        }

        if (scripts == null) {
            return null;
        }
        // Scripts get no version check. Each script is mapped without a flag, and the list is
        // presized to the parsed count.
        Collection<CFXScript> scriptsDao = new ArrayList<>(scripts.getScripts().size());

        for (Script script : scripts.getScripts()) {
            CFXScript scriptDao = new CFXScript(script.getName());
            scriptsDao.add(scriptDao);
            CfxMapper.readScript(script, scriptDao);
        }

        return scriptsDao;

    }

    // Keeps the parser from resolving external entities in loaded files.
    private static void disableExternalEntities(Digester digester) {
        // A failure to set either feature is only logged, and the load goes on to parse with the
        // parser's own defaults.
        try {
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException | SAXException ex) {
            logger.fatal(ex);
        }
    }

}
