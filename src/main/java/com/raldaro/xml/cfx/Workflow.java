/*
 * Maps a Workflow element to a bean and back: seven text children, the Id attribute and four
 * optional container objects. populateDigester registers this element's own rules under prefix +
 * "Workflow", then passes that path plus "/" to the four container types so their rules nest
 * beneath it; Connections, for one, attaches itself here through setConnections. toXML writes the
 * text children first and the containers after them, each container writing its own subtree one
 * level deeper. The addNew methods let code build the same tree without parsing.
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
 * One Workflow element, written in the workflows namespace with the "work" prefix: the Id
 * attribute, its text child elements, and the optional ExecutableProperties, ConnectionComponents
 * (the steps), Connections (the links between steps) and Components containers.
 */
public class Workflow extends XMLBase {
   private static final Logger LOGGER = Logger.getLogger(Workflow.class.getName());

   public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
      populateDigester(xmlState, false, prefix, digester);
   }

   public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
      prefix += "Workflow";
      // The per-path flag keeps these rules, and the four nested registrations below, from being
      // added twice for the same prefix within one XMLState.
      if (xmlState.getPrefixLoopState(prefix)) {
         return;
      } else {
         xmlState.setPrefixLoopState(prefix, true);
      }
      // When the pattern matches, Digester creates a Workflow and keeps it on the stack until the
      // element closes, so the setters and nested hand-offs below act on it.
      digester.addObjectCreate(prefix, Workflow.class);
      digester.addSetProperties(prefix, new String[]{"Id"}, new String[]{"id"});
      if (!rootElement) {
         // The parent, a Workflows, appends each workflow through addWorkflow.
         digester.addSetNext(prefix, "addWorkflow");
      }
      // Each body-text setter matches only a direct child, such as "Workflows/Workflow/Name" for
      // prefix "Workflows/".
      digester.addBeanPropertySetter(prefix + "/Name", "name");
      digester.addBeanPropertySetter(prefix + "/CategoryName", "categoryName");
      digester.addBeanPropertySetter(prefix + "/Description", "description");
      digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
      digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
      digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
      digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");

      // Each container receives the path ending in "Workflow/", so with prefix "Workflows/" a
      // Connections is matched at "Workflows/Workflow/Connections".
      ExecutableProperties.populateDigester(xmlState, prefix + "/", digester);
      ConnectionComponents.populateDigester(xmlState, prefix + "/", digester);
      Connections.populateDigester(xmlState, prefix + "/", digester);
      Components.populateDigester(xmlState, prefix + "/", digester);
   }

   public Workflow() {
   }

   private String id;
   private String name;
   private String categoryName;
   private String description;
   private String createdBy;
   private String createdDate;
   private String lastModifiedBy;
   private String lastModifiedDate;
   private ExecutableProperties executableProperties;
   private ConnectionComponents connectionComponents;
   private Connections connections;
   private Components components;

   @Override
   public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
      try {
         // With indent 1 the Workflow tag is written at 1, its text children and containers at 2,
         // and the end tag at 1 after --indent.
         writeStartElement(indent++, xmlStreamWriter, "Workflow", "https://schemas.vendor.example/xml/cfx/workflows", "work");
         if (rootElement) {
            writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
         }
         // Written before any child element, because a StAX writer can add attributes only while
         // the start tag is still open.
         writeAttribute(xmlStreamWriter, "Id", id);
         writeElement(indent, xmlStreamWriter, "Name", name);
         writeElement(indent, xmlStreamWriter, "CategoryName", categoryName);
         writeElement(indent, xmlStreamWriter, "Description", description);
         writeElement(indent, xmlStreamWriter, "CreatedBy", createdBy);
         writeElement(indent, xmlStreamWriter, "CreatedDate", createdDate);
         writeElement(indent, xmlStreamWriter, "LastModifiedBy", lastModifiedBy);
         writeElement(indent, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);
         // Containers follow the text children in this fixed order; reading does not depend on
         // element order, but the written document does.
         writeNestedXML(executableProperties, false, indent, xmlStreamWriter);
         writeNestedXML(connectionComponents, false, indent, xmlStreamWriter);
         writeNestedXML(connections, false, indent, xmlStreamWriter);
         writeNestedXML(components, false, indent, xmlStreamWriter);
         writeEndElement(--indent, xmlStreamWriter);
      } catch (XMLStreamException ex) {
         // Errors are logged, not rethrown, so the caller cannot tell a partial write from a
         // complete one.
         LOGGER.log(Level.SEVERE, null, ex);
      }
   }

   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getCategoryName() {
      return categoryName;
   }

   public void setCategoryName(String categoryName) {
      this.categoryName = categoryName;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public String getCreatedBy() {
      return createdBy;
   }

   public void setCreatedBy(String createdBy) {
      this.createdBy = createdBy;
   }

   public String getCreatedDate() {
      return createdDate;
   }

   public void setCreatedDate(String createdDate) {
      this.createdDate = createdDate;
   }

   public String getLastModifiedBy() {
      return lastModifiedBy;
   }

   public void setLastModifiedBy(String lastModifiedBy) {
      this.lastModifiedBy = lastModifiedBy;
   }

   public String getLastModifiedDate() {
      return lastModifiedDate;
   }

   public void setLastModifiedDate(String lastModifiedDate) {
      this.lastModifiedDate = lastModifiedDate;
   }

   public ExecutableProperties getExecutableProperties() {
      return executableProperties;
   }

   public void setExecutableProperties(ExecutableProperties executableProperties) {
      this.executableProperties = executableProperties;
   }

   /**
    * Each addNew... method discards the container set before and returns the new, empty one.
    */
   public ExecutableProperties addNewExecutableProperties() {
      executableProperties = new ExecutableProperties();
      return executableProperties;
   }

   public ConnectionComponents getConnectionComponents() {
      return connectionComponents;
   }

   public void setConnectionComponents(ConnectionComponents connectionComponents) {
      this.connectionComponents = connectionComponents;
   }

   public ConnectionComponents addNewConnectionComponents() {
      connectionComponents = new ConnectionComponents();
      return connectionComponents;
   }

   public Connections getConnections() {
      return connections;
   }

   /**
    * Called by the Digester rule from Connections.populateDigester when a Connections child
    * closes; if several appear, the last one read replaces the earlier ones.
    */
   public void setConnections(Connections connections) {
      this.connections = connections;
   }

   /**
    * A Connections built here starts with an empty list, so toXML writes it as a Connections
    * element with no children until connections are added.
    */
   public Connections addNewConnections() {
      connections = new Connections();
      return connections;
   }

   public Components getComponents() {
      return components;
   }

   public void setComponents(Components components) {
      this.components = components;
   }

   public Components addNewComponents() {
      components = new Components();
      return components;
   }
}
