package com.raldaro.xml.cfx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.xml.XMLState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;
import org.junit.jupiter.api.Test;

/**
 * Writes a workflow with its steps, a link, a dialog and a script component, and reads it back with
 * the package's Digester rules (as CfxXmlStore.loadWorkflows does).
 */
class WorkflowXmlRoundTripTest {

    @Test
    void workflowTreeSurvivesWriteAndRead() throws Exception {
        Workflows workflows = new Workflows();
        workflows.setVersion(new BigDecimal("2.0"));
        Workflow workflow = workflows.addNewWorkflow();
        workflow.setId("12");
        workflow.setName("Nightly");
        workflow.addNewExecutableProperties().setRunOnApplicationStartup(true);
        ConnectionComponent step = workflow.addNewConnectionComponents().addNewConnectionComponent();
        step.setId(3);
        step.setComponentId("40");
        step.setComponentName("Load");
        Connection link = workflow.addNewConnections().addNewConnection();
        link.setSourceConnectionComponentId(3);
        link.setTargetConnectionComponentId(4);
        link.setConnectionProperty("onSuccess");
        Components components = workflow.addNewComponents();
        Dialog dialog = new Dialog();
        dialog.setName("Ask");
        DialogOption option = dialog.addNewDialogProfiles().addNewDialogProfile().addNewDialogTabs().addNewDialogTab()
                .addNewDialogOptions().addNewDialogOption();
        option.setName("host");
        option.setProperties("{\"type\":\"Text Box\"}");
        components.addNewComponent().setDialog(dialog);
        Script script = new Script();
        script.setName("Clean");
        script.setContent("print 1");
        components.addNewComponent().setScript(script);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
        writer.writeStartDocument("1.0");
        workflows.toXML(true, 0, writer);
        writer.close();

        Digester digester = new Digester();
        digester.setNamespaceAware(true);
        Workflows.populateDigester(new XMLState(), true, "", digester);
        Workflows read = digester.parse(new ByteArrayInputStream(out.toByteArray()));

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
        assertNull(first.getScript());
        DialogOption o = first.getDialog().getDialogProfiles().getDialogProfiles().get(0).getDialogTabs().getDialogTabs()
                .get(0).getDialogOptions().getDialogOptions().get(0);
        assertEquals("host", o.getName());
        assertEquals("{\"type\":\"Text Box\"}", o.getProperties());
        assertEquals("print 1", w.getComponents().getComponents().get(1).getScript().getContent());
    }
}
