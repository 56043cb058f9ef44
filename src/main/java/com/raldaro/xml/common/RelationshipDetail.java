/*
 * Reads and writes a RelationshipDetail element. populateDigester registers Digester rules that
 * build one instance per element and fill its string fields from attributes and child element
 * texts. Each instance is then attached to the enclosing container through addRelationshipDetail,
 * or left as the parse result when it is the document root. toXML writes the same fields back in
 * the same order inside the relationship-details namespace, declaring namespaces only at the root.
 * All fields are plain strings, dates included, and pass through unchanged.
 */
package com.raldaro.xml.common;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * One relationship detail of a relationship master: the names of the link read forwards and backwards, how it is
 * drawn (display type and colour), who defined it (for example "U" for a user) and its audit values.
 */
public class RelationshipDetail extends XMLBase {
   /**
    * Used only in toXML, where stream errors are logged and not rethrown.
    */
   private static final Logger LOGGER = Logger.getLogger(RelationshipDetail.class.getName());

   public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
      // The usual case is a detail nested in a container, so a set-next rule is registered.
      populateDigester(xmlState, false, prefix, digester);
   }

   public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
      // The prefix must already end with "/" when not empty. With
      // "RelationshipMaster/RelationshipDetails/" the pattern becomes
      // "RelationshipMaster/RelationshipDetails/RelationshipDetail".
      prefix += "RelationshipDetail";
      // Registering the same pattern twice for one XMLState would create two objects per element.
      // The flag is set before the rules, so a repeated call returns at once.
      if (xmlState.getPrefixLoopState(prefix)) {
         return;
      }
      xmlState.setPrefixLoopState(prefix, true);
      digester.addObjectCreate(prefix, RelationshipDetail.class);
      digester.addSetProperties(prefix);
      // At the root there is no parent on the stack to call, so the object is left for Digester to
      // return from parse.
      if (!rootElement) {
         digester.addSetNext(prefix, "addRelationshipDetail");
      }
      // Child texts go through the bean setters below, so each property name must match a setter.
      digester.addBeanPropertySetter(prefix + "/Id", "id");
      digester.addBeanPropertySetter(prefix + "/ForwardRelationshipName", "forwardRelationshipName");
      digester.addBeanPropertySetter(prefix + "/ReverseRelationshipName", "reverseRelationshipName");
      digester.addBeanPropertySetter(prefix + "/Description", "description");
      digester.addBeanPropertySetter(prefix + "/DisplayType", "displayType");
      digester.addBeanPropertySetter(prefix + "/DefinedBy", "definedBy");
      digester.addBeanPropertySetter(prefix + "/Color", "color");
      digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
      digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
      digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
      digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");
   }

   private String id;
   private String forwardRelationshipName;
   private String reverseRelationshipName;
   private String description;
   private String displayType;
   private String definedBy;
   private String color;
   private String createdBy;
   private String createdDate;
   private String lastModifiedBy;
   private String lastModifiedDate;

   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public String getForwardRelationshipName() {
      return forwardRelationshipName;
   }

   public void setForwardRelationshipName(String forwardRelationshipName) {
      this.forwardRelationshipName = forwardRelationshipName;
   }

   public String getReverseRelationshipName() {
      return reverseRelationshipName;
   }

   public void setReverseRelationshipName(String reverseRelationshipName) {
      this.reverseRelationshipName = reverseRelationshipName;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public String getDisplayType() {
      return displayType;
   }

   public void setDisplayType(String displayType) {
      this.displayType = displayType;
   }

   public String getDefinedBy() {
      return definedBy;
   }

   public void setDefinedBy(String definedBy) {
      this.definedBy = definedBy;
   }

   public String getColor() {
      return color;
   }

   public void setColor(String color) {
      this.color = color;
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

   @Override
   public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
      try {
         // The start tag is at the caller's indent; the post-increment indents the fields one
         // level deeper, and the pre-decrement before the end tag restores the caller's level.
         writeStartElement(indent++, xmlStreamWriter, "RelationshipDetail", "https://www.raldaro.com/erwin/di/xml/common/realtionshipdetails", "reld");
         if (rootElement) {
            // The declarations come from the Namespaces instance of the sm package.
            writeNamespaces(com.raldaro.xml.sm.Namespaces.getInstance(), xmlStreamWriter);
         }
         // Fields are written in the order of the digester rules.
         writeElement(indent, xmlStreamWriter, "Id", id);
         writeElement(indent, xmlStreamWriter, "ForwardRelationshipName", forwardRelationshipName);
         writeElement(indent, xmlStreamWriter, "ReverseRelationshipName", reverseRelationshipName);
         writeElement(indent, xmlStreamWriter, "Description", description);
         writeElement(indent, xmlStreamWriter, "DisplayType", displayType);
         writeElement(indent, xmlStreamWriter, "DefinedBy", definedBy);
         writeElement(indent, xmlStreamWriter, "Color", color);
         writeElement(indent, xmlStreamWriter, "CreatedBy", createdBy);
         writeElement(indent, xmlStreamWriter, "CreatedDate", createdDate);
         writeElement(indent, xmlStreamWriter, "LastModifiedBy", lastModifiedBy);
         writeElement(indent, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);
         writeEndElement(--indent, xmlStreamWriter);
      } catch (XMLStreamException ex) {
         // Logged and swallowed; the caller sees no exception even if the element was left
         // unclosed.
         LOGGER.log(Level.SEVERE, null, ex);
      }
   }
}
