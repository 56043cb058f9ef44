/*
 * Holds the ordered Connection children of a Workflow and converts them between XML and objects.
 * populateDigester registers Digester rules that create a Connections when its path matches, hand
 * it to the parent through setConnections, and then let Connection register the rules for the
 * children. toXML writes the element back, with each Connection one indent level deeper and in
 * list order.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * List wrapper for the Connection elements (the links between steps) of one Workflow.
 */
public class Connections extends XMLBase {
   private static final Logger LOGGER = Logger.getLogger(Connections.class.getName());

   public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
      populateDigester(xmlState, false, prefix, digester);
   }

   public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
      prefix += "Connections";
      // The flag is keyed by the full path, so a second call with the same prefix in one XMLState
      // adds no duplicate rules.
      if (xmlState.getPrefixLoopState(prefix)) {
         return;
      } else {
         xmlState.setPrefixLoopState(prefix, true);
      }
      digester.addObjectCreate(prefix, Connections.class);
      digester.addSetProperties(prefix);
      if (!rootElement) {
         digester.addSetNext(prefix, "setConnections");
      }
      Connection.populateDigester(xmlState, prefix + "/", digester);
   }

   public Connections() {
   }

   private final List<Connection> connections = new ArrayList<>();

   @Override
   public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
      try {
         // indent++ is a post-increment: with indent 2 the start tag is written at 2, each
         // connection at 3, and --indent puts the end tag back at 2.
         writeStartElement(indent++, xmlStreamWriter, "Connections", "https://schemas.vendor.example/xml/cfx/workflows", "work");
         if (rootElement) {
            writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
         }
         for (Connection connection : connections) {
            writeNestedXML(connection, false, indent, xmlStreamWriter);
         }
         writeEndElement(--indent, xmlStreamWriter);
      } catch (XMLStreamException ex) {
         LOGGER.log(Level.SEVERE, null, ex);
      }
   }

   public List<Connection> getConnections() {
      // Returns the live list, so any addition or removal by a caller changes what toXML writes.
      return connections;
   }

   public void addConnection(Connection connection) {
      connections.add(connection);
   }

   public Connection addNewConnection() {
      Connection connection = new Connection();
      connections.add(connection);
      return connection;
   }
}
