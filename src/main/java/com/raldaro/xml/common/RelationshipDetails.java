/*
 * Container element for a list of RelationshipDetail entries. Its Digester rules create it and,
 * unless it is the root, hand it to the parent through setRelationshipDetails. They also register
 * RelationshipDetail beneath it, so each parsed detail is appended by addRelationshipDetail. toXML
 * writes the list back inside one RelationshipDetails element.
 */
package com.raldaro.xml.common;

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
 * Container of the relationship details of one relationship master, written back in list order.
 */
public class RelationshipDetails extends XMLBase {
   private static final Logger LOGGER = Logger.getLogger(RelationshipDetails.class.getName());

   /**
    * Never null; an empty list still yields an empty RelationshipDetails element.
    */
   private final List<RelationshipDetail> relationshipDetails = new ArrayList<RelationshipDetail>();

   public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
      populateDigester(xmlState, false, prefix, digester);
   }

   public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
      prefix += "RelationshipDetails";
      if (xmlState.getPrefixLoopState(prefix)) {
         return;
      }
      xmlState.setPrefixLoopState(prefix, true);
      digester.addObjectCreate(prefix, RelationshipDetails.class);
      digester.addSetProperties(prefix);
      if (!rootElement) {
         // The parent must expose setRelationshipDetails, as RelationshipMaster does.
         digester.addSetNext(prefix, "setRelationshipDetails");
      }
      // The child pattern is this prefix plus "/RelationshipDetail", so parsed details attach to
      // this container.
      RelationshipDetail.populateDigester(xmlState, prefix + "/", digester);
   }

   public List<RelationshipDetail> getRelationshipDetail() {
      // Returns the live list, not a copy, so changes made by the caller show up in toXML.
      return relationshipDetails;
   }

   public void addRelationshipDetail(RelationshipDetail relationshipDetail) {
      relationshipDetails.add(relationshipDetail);
   }

   public RelationshipDetail addNewRelationshipDetail() {
      RelationshipDetail relationshipDetail = new RelationshipDetail();
      relationshipDetails.add(relationshipDetail);
      return relationshipDetail;
   }

   @Override
   public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
      try {
         writeStartElement(indent++, xmlStreamWriter, "RelationshipDetails", "https://www.raldaro.com/erwin/di/xml/common/realtionshipdetails", "reld");
         if (rootElement) {
            writeNamespaces(com.raldaro.xml.sm.Namespaces.getInstance(), xmlStreamWriter);
         }
         for (RelationshipDetail relationshipDetail : relationshipDetails) {
            // Details are written nested and in insertion order, with false so none of them
            // redeclares the namespaces.
            relationshipDetail.toXML(false, indent, xmlStreamWriter);
         }
         writeEndElement(--indent, xmlStreamWriter);
      } catch (XMLStreamException ex) {
         LOGGER.log(Level.SEVERE, null, ex);
      }
   }
}
