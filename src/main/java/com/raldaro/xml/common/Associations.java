/*
 * Wraps a list of Association elements under an Associations element in the common associations
 * namespace. populateDigester registers this element and then the Association rules under its
 * path, and each parsed Association reaches the list through addAssociation. Nested Associations
 * objects go to the parent's setAssociations. toXML writes every entry in list order.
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

public class Associations extends XMLBase {
   private static final Logger LOGGER = Logger.getLogger(Associations.class.getName());

   public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
      populateDigester(xmlState, false, prefix, digester);
   }

   public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
      prefix += "Associations";
      if (xmlState.getPrefixLoopState(prefix)) {
         return;
      } else {
         xmlState.setPrefixLoopState(prefix, true);
      }
      digester.addObjectCreate(prefix, Associations.class);
      digester.addSetProperties(prefix);
      if (!rootElement) {
         digester.addSetNext(prefix, "setAssociations");
      }
      Association.populateDigester(xmlState, prefix + "/", digester);
   }

   public Associations() {
   }

   /**
    * Holds many entries despite the singular name; getAssociation returns this live list, which is
    * never null.
    */
   private final List<Association> association = new ArrayList<>();

   public List<Association> getAssociation() {
      return association;
   }

   /**
    * Target of the setNext rule that Association registers, so parsing fills the list in document
    * order.
    */
   public void addAssociation(Association association) {
      this.association.add(association);
   }

   public Association addNewAssociation() {
      Association newAssociation = new Association();
      association.add(newAssociation);
      return newAssociation;
   }

   @Override
   public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
      try {
         writeStartElement(indent++, xmlStreamWriter, "Associations", "https://www.raldaro.com/erwin/di/xml/common/associations", "associated");
         if (rootElement) {
            writeNamespaces(com.raldaro.xml.sm.Namespaces.getInstance(), xmlStreamWriter);
         }
         // Each child is written through its own toXML with rootElement false, so namespace
         // declarations appear only on this wrapper, and only when it is the root.
         for (Association association1 : association) {
            association1.toXML(false, indent, xmlStreamWriter);
         }
         writeEndElement(--indent, xmlStreamWriter);
      } catch (XMLStreamException ex) {
         LOGGER.log(Level.SEVERE, null, ex);
      }
   }

}
