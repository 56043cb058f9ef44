/*
 * Reads and writes a RelationshipMaster element. Its Digester rules build one instance per
 * element, fill the string fields from attributes and child texts, and attach it to the parent
 * through addRelationshipMaster unless it is the root. They then register the rules of its two
 * child containers beneath it. On output, toXML writes the scalar fields, then the relationship
 * details, then the extended properties, each child only when present.
 */
package com.raldaro.xml.common;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.sm.ExtendedProperties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * A relationship type between a source and a target object type, with its relationship details and extended
 * properties; both children stay null until read from XML or added, and toXML skips them when null.
 */
public class RelationshipMaster extends XMLBase {
   private static final Logger LOGGER = Logger.getLogger(RelationshipMaster.class.getName());

   public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
      populateDigester(xmlState, false, prefix, digester);
   }

   public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
      // The prefix must end with "/" unless empty. An empty prefix gives "RelationshipMaster",
      // whose details then sit at "RelationshipMaster/RelationshipDetails/RelationshipDetail".
      prefix += "RelationshipMaster";
      // Registered once per path and XMLState. The flag is set before the child containers
      // register, so a cycle back to this path ends here.
      if (xmlState.getPrefixLoopState(prefix)) {
         return;
      }
      xmlState.setPrefixLoopState(prefix, true);
      digester.addObjectCreate(prefix, RelationshipMaster.class);
      digester.addSetProperties(prefix);
      // At the root there is no parent to receive the object, so Digester returns it from parse
      // instead.
      if (!rootElement) {
         digester.addSetNext(prefix, "addRelationshipMaster");
      }
      digester.addBeanPropertySetter(prefix + "/Id", "id");
      digester.addBeanPropertySetter(prefix + "/SourceObjectType", "sourceObjectType");
      digester.addBeanPropertySetter(prefix + "/SourceObjectTypeId", "sourceObjectTypeId");
      digester.addBeanPropertySetter(prefix + "/TargetObjectType", "targetObjectType");
      digester.addBeanPropertySetter(prefix + "/TargetObjectTypeId", "targetObjectTypeId");
      digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
      digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
      digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
      digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");
      // The details container attaches through setRelationshipDetails, so a second
      // RelationshipDetails element in the same master replaces the first instead of merging with
      // it.
      RelationshipDetails.populateDigester(xmlState, prefix + "/", digester);
      ExtendedProperties.populateDigester(xmlState, prefix + "/", digester);
   }

   private RelationshipDetails relationshipDetails;
   private ExtendedProperties extendedProperties;
   private String id;
   private String sourceObjectType;
   private String sourceObjectTypeId;
   private String targetObjectType;
   private String targetObjectTypeId;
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

   public String getSourceObjectType() {
      return sourceObjectType;
   }

   public void setSourceObjectType(String sourceObjectType) {
      this.sourceObjectType = sourceObjectType;
   }

   public String getSourceObjectTypeId() {
      return sourceObjectTypeId;
   }

   public void setSourceObjectTypeId(String sourceObjectTypeId) {
      this.sourceObjectTypeId = sourceObjectTypeId;
   }

   public String getTargetObjectType() {
      return targetObjectType;
   }

   public void setTargetObjectType(String targetObjectType) {
      this.targetObjectType = targetObjectType;
   }

   public String getTargetObjectTypeId() {
      return targetObjectTypeId;
   }

   public void setTargetObjectTypeId(String targetObjectTypeId) {
      this.targetObjectTypeId = targetObjectTypeId;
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

   public RelationshipDetails getRelationshipDetails() {
      return relationshipDetails;
   }

   public void setRelationshipDetails(RelationshipDetails relationshipDetails) {
      this.relationshipDetails = relationshipDetails;
   }

   /**
    * Replaces any existing details with a fresh, empty container and returns it.
    */
   public RelationshipDetails addNewRelationshipDetails() {
      setRelationshipDetails(new RelationshipDetails());
      return relationshipDetails;
   }

   public ExtendedProperties getExtendedProperties() {
      return extendedProperties;
   }

   public void setExtendedProperties(ExtendedProperties extendedProperties) {
      this.extendedProperties = extendedProperties;
   }

   /**
    * Replaces any existing extended properties with a fresh, empty one and returns it.
    */
   public ExtendedProperties addNewExtendedProperties() {
      setExtendedProperties(new ExtendedProperties());
      return extendedProperties;
   }

   @Override
   public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
      try {
         // The start tag is at the caller's indent; children go one level deeper, and the
         // pre-decrement returns the end tag to the caller's level, for example 1, 2, 1.
         writeStartElement(indent++, xmlStreamWriter, "RelationshipMaster", "https://www.raldaro.com/erwin/di/xml/common/relationshipmasters", "relm");
         if (rootElement) {
            writeNamespaces(com.raldaro.xml.sm.Namespaces.getInstance(), xmlStreamWriter);
         }
         // Fields are written in the order of the digester rules.
         writeElement(indent, xmlStreamWriter, "Id", id);
         writeElement(indent, xmlStreamWriter, "SourceObjectType", sourceObjectType);
         writeElement(indent, xmlStreamWriter, "SourceObjectTypeId", sourceObjectTypeId);
         writeElement(indent, xmlStreamWriter, "TargetObjectType", targetObjectType);
         writeElement(indent, xmlStreamWriter, "TargetObjectTypeId", targetObjectTypeId);
         writeElement(indent, xmlStreamWriter, "CreatedBy", createdBy);
         writeElement(indent, xmlStreamWriter, "CreatedDate", createdDate);
         writeElement(indent, xmlStreamWriter, "LastModifiedBy", lastModifiedBy);
         writeElement(indent, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);
         // Children are written after the scalar fields, details before extended properties, each
         // with false so they add no namespace declarations.
         if (relationshipDetails != null) {
            relationshipDetails.toXML(false, indent, xmlStreamWriter);
         }
         if (extendedProperties != null) {
            extendedProperties.toXML(false, indent, xmlStreamWriter);
         }
         writeEndElement(--indent, xmlStreamWriter);
      } catch (XMLStreamException ex) {
         // Logged and not rethrown, so a failed write leaves no sign for the caller apart from the
         // log.
         LOGGER.log(Level.SEVERE, null, ex);
      }
   }
}
