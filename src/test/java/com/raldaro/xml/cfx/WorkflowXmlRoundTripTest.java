/*
 * The first test builds a workflow tree with the addNew* methods, writes it with toXML to a StAX
 * writer over an in-memory buffer, and parses the bytes back with rules registered by
 * Workflows.populateDigester. It then compares field by field. The other tests save CFX objects
 * with CfxFileStore to files under a JUnit temporary directory, load them back and check names,
 * contents and flags.
 */
package com.raldaro.xml.cfx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.AuditHistory;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXWorkflow;
import com.raldaro.xml.XMLState;
import com.security.CfxFileStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Writes a workflow with its steps, a link, a dialog and a script component, and reads it back with
 * the package's Digester rules (as CfxXmlStore.loadWorkflows does); CATs, scripts and workflows
 * saved to their files and loaded back (CfxFileStore).
 */
class WorkflowXmlRoundTripTest {

    @Test
    void workflowTreeSurvivesWriteAndRead() throws Exception {
        Workflows workflows = new Workflows();
        // Compared later with compareTo, because BigDecimal.equals also compares scale.
        workflows.setVersion(new BigDecimal("2.0"));
        Workflow workflow = workflows.addNewWorkflow();
        workflow.setId("12");
        workflow.setName("Nightly");
        // Each addNew* call returns the child it adds, so one chain builds nested elements.
        workflow.addNewExecutableProperties().setRunOnApplicationStartup(true);
        ConnectionComponent step = workflow.addNewConnectionComponents().addNewConnectionComponent();
        step.setId(3);
        step.setComponentId("40");
        step.setComponentName("Load");
        Connection link = workflow.addNewConnections().addNewConnection();
        // The link refers to steps by their numeric IDs, and ID 4 has no step. The test only
        // checks that the reference survives as written.
        link.setSourceConnectionComponentId(3);
        link.setTargetConnectionComponentId(4);
        link.setConnectionProperty("onSuccess");
        Components components = workflow.addNewComponents();
        Dialog dialog = new Dialog();
        dialog.setName("Ask");
        DialogOption option = dialog.addNewDialogProfiles().addNewDialogProfile().addNewDialogTabs().addNewDialogTab()
                .addNewDialogOptions().addNewDialogOption();
        option.setName("host");
        // JSON text with quotes must come back unchanged after being written to and read from XML.
        option.setProperties("{\"type\":\"Text Box\"}");
        // Two components, the first holding only a dialog and the second only a script. Their
        // order is checked after reading.
        components.addNewComponent().setDialog(dialog);
        Script script = new Script();
        script.setName("Clean");
        script.setContent("print 1");
        components.addNewComponent().setScript(script);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writes UTF-8 into memory, and the start of the document is written before the tree.
        XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
        writer.writeStartDocument("1.0");
        workflows.toXML(true, 0, writer);
        writer.close();

        Digester digester = new Digester();
        digester.setNamespaceAware(true);
        // Registers the parsing rules for the whole tree on this digester. parse then returns the
        // root Workflows they build.
        Workflows.populateDigester(new XMLState(), true, "", digester);
        Workflows read = digester.parse(new ByteArrayInputStream(out.toByteArray()));

        // compareTo returns 0 for equal values whatever their scale.
        assertEquals(0, new BigDecimal("2.0").compareTo(read.getVersion()));
        Workflow w = read.getWorkflows().get(0);
        assertEquals("12", w.getId());
        assertEquals("Nightly", w.getName());
        assertTrue(w.getExecutableProperties().isRunOnApplicationStartup());
        ConnectionComponent s = w.getConnectionComponents().getConnectionComponents().get(0);
        assertEquals(3, s.getId());
        assertEquals("40", s.getComponentId());
        Connection c = w.getConnections().getConnections().get(0);
        assertEquals(4, c.getTargetConnectionComponentId());
        assertEquals("onSuccess", c.getConnectionProperty());
        assertEquals(2, w.getComponents().getComponents().size());
        Component first = w.getComponents().getComponents().get(0);
        // Reading the dialog component does not give it a script.
        assertNull(first.getScript());
        DialogOption o = first.getDialog().getDialogProfiles().getDialogProfiles().get(0).getDialogTabs().getDialogTabs()
                .get(0).getDialogOptions().getDialogOptions().get(0);
        assertEquals("host", o.getName());
        assertEquals("{\"type\":\"Text Box\"}", o.getProperties());
        assertEquals("print 1", w.getComponents().getComponents().get(1).getScript().getContent());
    }

    @Test
    void catsScriptsAndWorkflowsAreSavedToTheirFilesAndLoadedBack(@TempDir Path dir) {
        CFXCat cat = new CFXCat("Greeting");
        cat.setScriptLang("JavaScript");
        cat.setScript("print('hello')");
        cat.setTempOrder("1");
        CFXScript script = new CFXScript("Clean");
        script.setContent("print 1");
        script.setAuditHistory(new AuditHistory("Administrator", new Date(), "Administrator", new Date()));
        CFXWorkflow workflow = new CFXWorkflow("Nightly");
        workflow.setAuditHistory(new AuditHistory("Administrator", new Date(), "Administrator", new Date()));
        String cats = dir.resolve("cats.xml").toString();
        String scripts = dir.resolve("scripts.xml").toString();
        String workflows = dir.resolve("workflows.xml").toString();
        CfxFileStore.saveCats(List.of(cat), cats);
        CfxFileStore.saveScripts(List.of(script), scripts);
        CfxFileStore.saveWorkflows(List.of(workflow), workflows);

        // Each file holds one object, so the first loaded element is the one saved.
        CFXCat readCat = CfxFileStore.loadCats(cats).iterator().next();
        assertEquals(List.of("Greeting", "JavaScript", "print('hello')"), List.of(readCat.getName(), readCat.getScriptLang(), readCat.getScript()));
        CFXScript readScript = CfxFileStore.loadScripts(scripts).iterator().next();
        assertEquals(List.of("Clean", "print 1"), List.of(readScript.getName(), readScript.getContent()));
        assertEquals("Nightly", CfxFileStore.loadWorkflows(workflows).iterator().next().getName());
        // A file that does not exist gives null, not an empty collection.
        assertNull(CfxFileStore.loadCats(dir.resolve("none.xml").toString()), "a file that is not there loads nothing");
    }

    @Test
    void aCatsComponentCatIsSavedAndLoadedBack(@TempDir Path dir) {
        CFXCat suite = new CFXCat("Suite");
        suite.setTempOrder("1");
        CFXCat part = new CFXCat("Part");
        part.setTempOrder("2");
        // A cat nested as a component of another cat is read back under
        // getComponents(CFXComponent.Type.CAT).
        suite.addComponent(part);
        String cats = dir.resolve("cats.xml").toString();
        CfxFileStore.saveCats(List.of(suite), cats);
        assertEquals("Part", CfxFileStore.loadCats(cats).iterator().next().getComponents(CFXComponent.Type.CAT).iterator().next().getName());
    }

    @Test
    void anImportedEnabledCatIsExportedEnabled(@TempDir Path dir) {
        CFXCat cat = new CFXCat("Greeting");
        cat.setTempOrder("1");
        // Enabled is given as "1". After save, load and save again, it reads back as "true", so
        // the loaded form is written out as true.
        cat.setEnabled("1");
        String imported = dir.resolve("imported.xml").toString();
        String exported = dir.resolve("exported.xml").toString();
        CfxFileStore.saveCats(List.of(cat), imported);
        CfxFileStore.saveCats(CfxFileStore.loadCats(imported), exported);
        assertEquals("true", CfxFileStore.loadCats(exported).iterator().next().getEnabled());
    }
}
