/*
 * Holds the steps of one workflow as a list and maps their wrapper element both ways.
 * populateDigester registers the wrapper's rules, links it to the parent through
 * setConnectionComponents and delegates each child to ConnectionComponent's builder, which calls
 * addConnectionComponent. toXML writes the wrapper and then each step in list order.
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
 * List wrapper for the ConnectionComponent elements (the steps) of one Workflow.
 */
public class ConnectionComponents extends XMLBase {
   private static final Logger LOGGER = Logger.getLogger(ConnectionComponents.class.getName());

   public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
      populateDigester(xmlState, false, prefix, digester);
   }

   public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
      prefix += "ConnectionComponents";
      // A repeat call for the same pattern returns at once, so the wrapper and step rules are
      // added once.
      if (xmlState.getPrefixLoopState(prefix)) {
         return;
      } else {
         xmlState.setPrefixLoopState(prefix, true);
      }
      digester.addObjectCreate(prefix, ConnectionComponents.class);
      digester.addSetProperties(prefix);
      if (!rootElement) {
         digester.addSetNext(prefix, "setConnectionComponents");
      }
      // Step rules are built under this wrapper's pattern plus a slash, so each step element found
      // here is appended through addConnectionComponent.
      ConnectionComponent.populateDigester(xmlState, prefix + "/", digester);
   }

   public ConnectionComponents() {
   }

   /**
    * An ArrayList keeps insertion order, so steps are written in the order they were read or
    * added; the getter returns this list itself, so changes through it affect what toXML writes.
    */
   private final List<ConnectionComponent> connectionComponents = new ArrayList<>();

   @Override
   public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
      try {
         writeStartElement(indent++, xmlStreamWriter, "ConnectionComponents", "https://schemas.vendor.example/xml/cfx/workflows", "work");
         if (rootElement) {
            writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
         }
         for (ConnectionComponent connectionComponent : connectionComponents) {
            // Each step is written one level deeper than the wrapper's start tag.
            writeNestedXML(connectionComponent, false, indent, xmlStreamWriter);
         }
         writeEndElement(--indent, xmlStreamWriter);
      } catch (XMLStreamException ex) {
         LOGGER.log(Level.SEVERE, null, ex);
      }
   }

   public List<ConnectionComponent> getConnectionComponents() {
      return connectionComponents;
   }

   /**
    * Appends without checking for a step with the same Id.
    */
   public void addConnectionComponent(ConnectionComponent connectionComponent) {
      connectionComponents.add(connectionComponent);
   }

   /**
    * Appends a new empty step and returns it so the caller can fill it in place.
    */
   public ConnectionComponent addNewConnectionComponent() {
      ConnectionComponent connectionComponent = new ConnectionComponent();
      connectionComponents.add(connectionComponent);
      return connectionComponent;
   }
}
