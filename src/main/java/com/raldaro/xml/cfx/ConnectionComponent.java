/*
 * Maps one workflow step element to a ConnectionComponent bean and back. populateDigester
 * registers rules that create the bean, read its Id from an attribute and its component fields
 * from child elements, and pass it to the parent's addConnectionComponent. toXML writes the
 * attribute first, then the four child elements, in the workflows namespace.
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
 * One step of a Workflow. The int Id attribute is the step's sequence number, which Connection
 * source and target ids refer to; ComponentId names the component the step runs.
 */
public class ConnectionComponent extends XMLBase {
   private static final Logger LOGGER = Logger.getLogger(ConnectionComponent.class.getName());

   public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
      populateDigester(xmlState, false, prefix, digester);
   }

   public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
      prefix += "ConnectionComponent";
      if (xmlState.getPrefixLoopState(prefix)) {
         return;
      } else {
         xmlState.setPrefixLoopState(prefix, true);
      }
      digester.addObjectCreate(prefix, ConnectionComponent.class);
      // Maps the Id attribute to the id property; any other attribute is copied onto a property of
      // its own name.
      digester.addSetProperties(prefix, new String[]{"Id"}, new String[]{"id"});
      if (!rootElement) {
         // Runs at the element's end, after the child elements have filled the object, handing it
         // to the parent's addConnectionComponent.
         digester.addSetNext(prefix, "addConnectionComponent");
      }
      digester.addBeanPropertySetter(prefix + "/ComponentId", "componentId");
      digester.addBeanPropertySetter(prefix + "/ComponentType", "componentType");
      digester.addBeanPropertySetter(prefix + "/ComponentName", "componentName");
      digester.addBeanPropertySetter(prefix + "/ComponentProperty", "componentProperty");
   }

   public ConnectionComponent() {
   }

   /**
    * Read from the Id attribute and stays 0 when that attribute is missing; the component fields
    * come from child elements instead.
    */
   private int id;
   private String componentId;
   private String componentType;
   private String componentName;
   private String componentProperty;

   @Override
   public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
      try {
         // Post-increment writes the start tag at the caller's depth and leaves indent one deeper
         // for the child elements.
         writeStartElement(indent++, xmlStreamWriter, "ConnectionComponent", "https://schemas.vendor.example/xml/cfx/workflows", "work");
         if (rootElement) {
            writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
         }
         // Must stay before the first child element: StAX accepts an attribute only while the
         // start tag is still open, just after writeStartElement and any namespace declarations.
         writeIntAttribute(xmlStreamWriter, "Id", id);
         writeElement(indent, xmlStreamWriter, "ComponentId", componentId);
         writeElement(indent, xmlStreamWriter, "ComponentType", componentType);
         writeElement(indent, xmlStreamWriter, "ComponentName", componentName);
         writeElement(indent, xmlStreamWriter, "ComponentProperty", componentProperty);
         writeEndElement(--indent, xmlStreamWriter);
      } catch (XMLStreamException ex) {
         // Logged and not rethrown, so the caller sees no failure.
         LOGGER.log(Level.SEVERE, null, ex);
      }
   }

   public int getId() {
      return id;
   }

   public void setId(int id) {
      this.id = id;
   }

   public String getComponentId() {
      return componentId;
   }

   public void setComponentId(String componentId) {
      this.componentId = componentId;
   }

   public String getComponentType() {
      return componentType;
   }

   public void setComponentType(String componentType) {
      this.componentType = componentType;
   }

   public String getComponentName() {
      return componentName;
   }

   public void setComponentName(String componentName) {
      this.componentName = componentName;
   }

   public String getComponentProperty() {
      return componentProperty;
   }

   public void setComponentProperty(String componentProperty) {
      this.componentProperty = componentProperty;
   }
}
