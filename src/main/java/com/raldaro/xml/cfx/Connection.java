/*
 * Maps one workflow link element to a Connection bean and back. populateDigester registers rules
 * that create the bean, fill its two step ids and its text from child elements and pass it to the
 * parent's addConnection. toXML writes the same three elements in the workflows namespace with the
 * "work" prefix.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * One link of a Workflow from a source step to a target step; both ids are the Id (sequence
 * number) of a ConnectionComponent. ConnectionProperty holds the link's own text.
 */
public class Connection extends XMLBase {
   private static final Logger LOGGER = Logger.getLogger(Connection.class.getName());

   public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
      populateDigester(xmlState, false, prefix, digester);
   }

   /**
    * A repeat call for the same pattern returns at once, so the rules are added once per pattern.
    */
   public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
      prefix += "Connection";
      if (xmlState.getPrefixLoopState(prefix)) {
         return;
      } else {
         xmlState.setPrefixLoopState(prefix, true);
      }
      digester.addObjectCreate(prefix, Connection.class);
      digester.addSetProperties(prefix);
      if (!rootElement) {
         // Runs at the element's end, after the three child rules have filled the object, and
         // hands it to the parent on the Digester stack.
         digester.addSetNext(prefix, "addConnection");
      }
      // The ids are ints, so their text must parse as a whole number.
      digester.addBeanPropertySetter(prefix + "/SourceConnectionComponentId", "sourceConnectionComponentId");
      digester.addBeanPropertySetter(prefix + "/TargetConnectionComponentId", "targetConnectionComponentId");
      digester.addBeanPropertySetter(prefix + "/ConnectionProperty", "connectionProperty");
   }

   public Connection() {
   }

   /**
    * Both ids stay 0 when their elements are missing, and toXML passes that 0 on, so a link with a
    * missing id is written as pointing at step 0.
    */
   private int sourceConnectionComponentId;
   private int targetConnectionComponentId;
   private String connectionProperty;

   @Override
   public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
      try {
         // Post-increment writes the start tag at the caller's depth and the three children one
         // deeper; the pre-decrement puts the end tag back at the start depth.
         writeStartElement(indent++, xmlStreamWriter, "Connection", "https://schemas.vendor.example/xml/cfx/workflows", "work");
         if (rootElement) {
            writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
         }
         writeIntElement(indent, xmlStreamWriter, "SourceConnectionComponentId", sourceConnectionComponentId);
         writeIntElement(indent, xmlStreamWriter, "TargetConnectionComponentId", targetConnectionComponentId);
         writeElement(indent, xmlStreamWriter, "ConnectionProperty", connectionProperty);
         writeEndElement(--indent, xmlStreamWriter);
      } catch (XMLStreamException ex) {
         // Logged and not rethrown, so the caller sees no failure.
         LOGGER.log(Level.SEVERE, null, ex);
      }
   }

   public int getSourceConnectionComponentId() {
      return sourceConnectionComponentId;
   }

   public void setSourceConnectionComponentId(int sourceConnectionComponentId) {
      this.sourceConnectionComponentId = sourceConnectionComponentId;
   }

   public int getTargetConnectionComponentId() {
      return targetConnectionComponentId;
   }

   public void setTargetConnectionComponentId(int targetConnectionComponentId) {
      this.targetConnectionComponentId = targetConnectionComponentId;
   }

   public String getConnectionProperty() {
      return connectionProperty;
   }

   public void setConnectionProperty(String connectionProperty) {
      this.connectionProperty = connectionProperty;
   }
}
