/*
 * Models one Association element linking a source object to a target object. It records the path,
 * name, id, type and type id on each side, the forward and reverse relationship names, the
 * relationship master and detail ids, and an optional ExtendedProperties block. populateDigester
 * registers a bean setter for each of these child elements, then the ExtendedProperties rules
 * beneath this element's path, and passes nested instances to the parent's addAssociation. toXML
 * writes the fields in the same order they were registered, then the extended properties if
 * present.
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

public class Association extends XMLBase {
   private static final Logger LOGGER = Logger.getLogger(Association.class.getName());

   public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
      populateDigester(xmlState, false, prefix, digester);
   }

   /**
    * Appends "Association" to the prefix, so with prefix "Associations/" the rules match
    * "Associations/Association" and its children such as "Associations/Association/Id".
    */
   public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
      prefix += "Association";
      // Once a path is marked in xmlState, repeat calls return without adding rules, which keeps
      // each rule from firing twice for one element.
      if (xmlState.getPrefixLoopState(prefix)) {
         return;
      } else {
         xmlState.setPrefixLoopState(prefix, true);
      }
      digester.addObjectCreate(prefix, Association.class);
      digester.addSetProperties(prefix);
      if (!rootElement) {
         // When nested under Associations this calls its addAssociation, so parsed entries are
         // appended in document order; a root Association is left for the caller instead.
         digester.addSetNext(prefix, "addAssociation");
      }
      // Each child element's text goes to the property of the same name with a lowercase first
      // letter; all of these targets are String, so no type conversion takes place.
      digester.addBeanPropertySetter(prefix + "/Id", "id");
      digester.addBeanPropertySetter(prefix + "/SourceObjectPath", "sourceObjectPath");
      digester.addBeanPropertySetter(prefix + "/SourceObjectName", "sourceObjectName");
      digester.addBeanPropertySetter(prefix + "/SourceObjectId", "sourceObjectId");
      digester.addBeanPropertySetter(prefix + "/SourceObjectType", "sourceObjectType");
      digester.addBeanPropertySetter(prefix + "/SourceObjectTypeId", "sourceObjectTypeId");
      digester.addBeanPropertySetter(prefix + "/TargetObjectPath", "targetObjectPath");
      digester.addBeanPropertySetter(prefix + "/TargetObjectName", "targetObjectName");
      digester.addBeanPropertySetter(prefix + "/TargetObjectId", "targetObjectId");
      digester.addBeanPropertySetter(prefix + "/TargetObjectType", "targetObjectType");
      digester.addBeanPropertySetter(prefix + "/TargetObjectTypeId", "targetObjectTypeId");
      digester.addBeanPropertySetter(prefix + "/ForwardRelationshipName", "forwardRelationshipName");
      digester.addBeanPropertySetter(prefix + "/ReverseRelationshipName", "reverseRelationshipName");
      digester.addBeanPropertySetter(prefix + "/RelationshipMasterId", "relationshipMasterId");
      digester.addBeanPropertySetter(prefix + "/RelationshipDetailId", "relationshipDetailId");
      // ExtendedProperties rules are registered beneath this element's path, so they only match
      // inside an Association.
      ExtendedProperties.populateDigester(xmlState, prefix + "/", digester);
   }

   public Association() {
   }

   /**
    * Null until set; toXML writes nothing for it while it is null.
    */
   private ExtendedProperties extendedProperties;
   private String id;
   private String sourceObjectPath;
   private String sourceObjectName;
   private String sourceObjectId;
   private String sourceObjectType;
   private String sourceObjectTypeId;
   private String targetObjectPath;
   private String targetObjectName;
   private String targetObjectId;
   private String targetObjectType;
   private String targetObjectTypeId;
   private String forwardRelationshipName;
   private String reverseRelationshipName;
   private String relationshipMasterId;
   private String relationshipDetailId;

   public ExtendedProperties getExtendedProperties() {
      return extendedProperties;
   }

   public void setExtendedProperties(ExtendedProperties extendedProperties) {
      this.extendedProperties = extendedProperties;
   }

   /**
    * Replaces any existing extended properties with a new empty instance and returns it; earlier
    * contents are dropped, not merged.
    */
   public ExtendedProperties addNewExtendedProperties() {
      setExtendedProperties(new ExtendedProperties());
      return getExtendedProperties();
   }   

   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public String getSourceObjectPath() {
      return sourceObjectPath;
   }

   public void setSourceObjectPath(String sourceObjectPath) {
      this.sourceObjectPath = sourceObjectPath;
   }

   public String getSourceObjectName() {
      return sourceObjectName;
   }

   public void setSourceObjectName(String sourceObjectName) {
      this.sourceObjectName = sourceObjectName;
   }

   public String getSourceObjectId() {
      return sourceObjectId;
   }

   public void setSourceObjectId(String sourceObjectId) {
      this.sourceObjectId = sourceObjectId;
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

   public String getTargetObjectPath() {
      return targetObjectPath;
   }

   public void setTargetObjectPath(String targetObjectPath) {
      this.targetObjectPath = targetObjectPath;
   }

   public String getTargetObjectName() {
      return targetObjectName;
   }

   public void setTargetObjectName(String targetObjectName) {
      this.targetObjectName = targetObjectName;
   }

   public String getTargetObjectId() {
      return targetObjectId;
   }

   public void setTargetObjectId(String targetObjectId) {
      this.targetObjectId = targetObjectId;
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

   public String getRelationshipMasterId() {
      return relationshipMasterId;
   }

   public void setRelationshipMasterId(String relationshipMasterId) {
      this.relationshipMasterId = relationshipMasterId;
   }

   public String getRelationshipDetailId() {
      return relationshipDetailId;
   }

   public void setRelationshipDetailId(String relationshipDetailId) {
      this.relationshipDetailId = relationshipDetailId;
   }

   /**
    * Writes the fields in the same order as the parse rules, one level deeper than the Association
    * tag, and closes the tag at the original indent.
    */
   @Override
   public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
      try {
         // Written in the common associations namespace; the root declarations come from the sm
         // Namespaces map, not the common one.
         writeStartElement(indent++, xmlStreamWriter, "Association", "https://www.raldaro.com/erwin/di/xml/common/associations", "associated");
         if (rootElement) {
            writeNamespaces(com.raldaro.xml.sm.Namespaces.getInstance(), xmlStreamWriter);
         }
         writeElement(indent, xmlStreamWriter, "Id", id);
         writeElement(indent, xmlStreamWriter, "SourceObjectPath", sourceObjectPath);
         writeElement(indent, xmlStreamWriter, "SourceObjectName", sourceObjectName);
         writeElement(indent, xmlStreamWriter, "SourceObjectId", sourceObjectId);
         writeElement(indent, xmlStreamWriter, "SourceObjectType", sourceObjectType);
         writeElement(indent, xmlStreamWriter, "SourceObjectTypeId", sourceObjectTypeId);
         writeElement(indent, xmlStreamWriter, "TargetObjectPath", targetObjectPath);
         writeElement(indent, xmlStreamWriter, "TargetObjectName", targetObjectName);
         writeElement(indent, xmlStreamWriter, "TargetObjectId", targetObjectId);
         writeElement(indent, xmlStreamWriter, "TargetObjectType", targetObjectType);
         writeElement(indent, xmlStreamWriter, "TargetObjectTypeId", targetObjectTypeId);
         writeElement(indent, xmlStreamWriter, "ForwardRelationshipName", forwardRelationshipName);
         writeElement(indent, xmlStreamWriter, "ReverseRelationshipName", reverseRelationshipName);
         writeElement(indent, xmlStreamWriter, "RelationshipMasterId", relationshipMasterId);
         writeElement(indent, xmlStreamWriter, "RelationshipDetailId", relationshipDetailId);
         // Passed rootElement false and the inner indent, so the block nests at the same level as
         // the field elements.
         if (extendedProperties != null) {
            extendedProperties.toXML(false, indent, xmlStreamWriter);
         }
         writeEndElement(--indent, xmlStreamWriter);
      } catch (XMLStreamException ex) {
         LOGGER.log(Level.SEVERE, null, ex);
      }
   }

}
