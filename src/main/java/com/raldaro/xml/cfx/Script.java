/*
 * Reads and writes one Script element as a bean of nine strings: the Id attribute plus eight text
 * children. populateDigester chooses the parent hand-off method from the path it is given and
 * registers creation, attribute and body-text rules under that path + "Script". It skips all of
 * this if the path was already registered for the XMLState. toXML writes the start tag, optional
 * namespaces and the Id attribute, then the children one level deeper.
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
 * One Script element: the Id attribute and its text child elements, written in the scripts
 * namespace with the "scri" prefix. It sits either in a Scripts list or alone inside a Component.
 */
public class Script extends XMLBase {
   private static final Logger LOGGER = Logger.getLogger(Script.class.getName());

   public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
      populateDigester(xmlState, false, prefix, digester);
   }

   public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
      // A Component holds one script (setScript); Scripts holds a list (addScript).
      String setNext = prefix.endsWith("Component/") ? "setScript" : "addScript";
      // The hand-off choice has to be made before this append, because afterwards prefix ends in
      // "Script" and the Component test could never match. Example: "Component/" gives setScript
      // and "Scripts/" gives addScript. The check is on the string suffix alone, so any parent
      // element whose name ends in Component selects setScript.
      prefix += "Script";
      if (xmlState.getPrefixLoopState(prefix)) {
         return;
      } else {
         xmlState.setPrefixLoopState(prefix, true);
      }
      digester.addObjectCreate(prefix, Script.class);
      // Maps the Id attribute onto the id property, so setId receives its value.
      digester.addSetProperties(prefix, new String[]{"Id"}, new String[]{"id"});
      if (!rootElement) {
         // Without this rule a non-root Script would be built and then dropped, since nothing
         // would attach it to the Component or Scripts object below it on the Digester stack.
         digester.addSetNext(prefix, setNext);
      }
      // Each setter matches only a direct child of this Script; an element left out of the input
      // keeps its field null.
      digester.addBeanPropertySetter(prefix + "/Name", "name");
      digester.addBeanPropertySetter(prefix + "/CategoryName", "categoryName");
      digester.addBeanPropertySetter(prefix + "/Description", "description");
      digester.addBeanPropertySetter(prefix + "/Content", "content");
      digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
      digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
      digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
      digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");
   }

   public Script() {
   }

   private String id;
   private String name;
   private String categoryName;
   private String description;
   private String content;
   private String createdBy;
   private String createdDate;
   private String lastModifiedBy;
   private String lastModifiedDate;

   @Override
   public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
      try {
         // With indent 0 the start tag is written at 0, the children at 1, and after --indent the
         // end tag at 0.
         writeStartElement(indent++, xmlStreamWriter, "Script", "https://schemas.vendor.example/xml/cfx/scripts", "scri");
         if (rootElement) {
            writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
         }
         // Must come right after the start tag and namespace declarations and before any child
         // element, since a StAX writer only attaches attributes to a start tag that is still
         // open.
         writeAttribute(xmlStreamWriter, "Id", id);
         writeElement(indent, xmlStreamWriter, "Name", name);
         writeElement(indent, xmlStreamWriter, "CategoryName", categoryName);
         writeElement(indent, xmlStreamWriter, "Description", description);
         writeElement(indent, xmlStreamWriter, "Content", content);
         writeElement(indent, xmlStreamWriter, "CreatedBy", createdBy);
         writeElement(indent, xmlStreamWriter, "CreatedDate", createdDate);
         writeElement(indent, xmlStreamWriter, "LastModifiedBy", lastModifiedBy);
         writeElement(indent, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);
         writeEndElement(--indent, xmlStreamWriter);
      } catch (XMLStreamException ex) {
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

   public String getContent() {
      return content;
   }

   public void setContent(String content) {
      this.content = content;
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
}
