/*
 * Represents a Workflows XML element with a numeric version and an ordered list of Workflow
 * children. populateDigester registers rules for the element and its version child, then the
 * Workflow rules under this element's path. toXML writes version and then each workflow in list
 * order, in the work namespace. Nested use needs a parent with setWorkflows.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Workflows extends XMLBase {
   private static final Logger LOGGER = Logger.getLogger(Workflows.class.getName());

   public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
      populateDigester(xmlState, false, prefix, digester);
   }

   public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
      prefix += "Workflows";
      if (xmlState.getPrefixLoopState(prefix)) {
         return;
      } else {
         xmlState.setPrefixLoopState(prefix, true);
      }
      digester.addObjectCreate(prefix, Workflows.class);
      digester.addSetProperties(prefix);
      if (!rootElement) {
         // Only nested instances are passed to the parent through setWorkflows; as root, the
         // object is the one the parse returns.
         digester.addSetNext(prefix, "setWorkflows");
      }
      digester.addBeanPropertySetter(prefix + "/version", "version");
      Workflow.populateDigester(xmlState, prefix + "/", digester);
   }

   public Workflows() {
   }

   /**
    * Never null; getWorkflows returns this same list rather than a copy.
    */
   private final List<Workflow> workflows = new ArrayList<>();
   private BigDecimal version;

   @Override
   public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
      try {
         writeStartElement(indent++, xmlStreamWriter, "Workflows", "https://www.raldaro.com/erwin/di/xml/cfx/workflows", "work");
         if (rootElement) {
            writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
         }
         // Reads the fields directly rather than through getters as Scripts does, so overriding
         // getVersion or getWorkflows has no effect on the output here.
         writeBigDecimalElement(indent, xmlStreamWriter, "version", version);
         for (Workflow workflow : workflows) {
            writeNestedXML(workflow, false, indent, xmlStreamWriter);
         }
         writeEndElement(--indent, xmlStreamWriter);
      } catch (XMLStreamException ex) {
         LOGGER.log(Level.SEVERE, null, ex);
      }
   }

   public List<Workflow> getWorkflows() {
      return workflows;
   }

   public void addWorkflow(Workflow workflow) {
      workflows.add(workflow);
   }

   /**
    * Appends a new empty Workflow and returns it for in-place filling.
    */
   public Workflow addNewWorkflow() {
      Workflow workflow = new Workflow();
      workflows.add(workflow);
      return workflow;
   }

   public BigDecimal getVersion() {
      return version;
   }

   public void setVersion(BigDecimal version) {
      this.version = version;
   }
}
