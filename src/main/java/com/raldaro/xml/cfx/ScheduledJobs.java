/*
 * Holds an ordered list of ScheduledJob children for a ScheduledJobs XML element. populateDigester
 * registers rules for this element and then for its ScheduledJob children, whose setNext rule
 * calls addScheduledJob here. toXML writes each child in list order between the start and end
 * tags.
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

public class ScheduledJobs extends XMLBase {
   private static final Logger LOGGER = Logger.getLogger(ScheduledJobs.class.getName());

   public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
      populateDigester(xmlState, false, prefix, digester);
   }

   public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
      prefix += "ScheduledJobs";
      if (xmlState.getPrefixLoopState(prefix)) {
         return;
      } else {
         xmlState.setPrefixLoopState(prefix, true);
      }
      digester.addObjectCreate(prefix, ScheduledJobs.class);
      digester.addSetProperties(prefix);
      if (!rootElement) {
         digester.addSetNext(prefix, "setScheduledJobs");
      }
      // Child rules hang off this element's path: with prefix "Cfx/" this registers
      // "Cfx/ScheduledJobs" and then "Cfx/ScheduledJobs/ScheduledJob".
      ScheduledJob.populateDigester(xmlState, prefix + "/", digester);
   }

   public ScheduledJobs() {
   }

   /**
    * Final and created up front, so the list is never null, and getScheduledJobs hands out this
    * same live list.
    */
   private final List<ScheduledJob> scheduledJobs = new ArrayList<>();

   @Override
   public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
      try {
         writeStartElement(indent++, xmlStreamWriter, "ScheduledJobs", "https://www.raldaro.com/erwin/di/xml/cfx/common", "com");
         if (rootElement) {
            writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
         }
         for (ScheduledJob scheduledJob : scheduledJobs) {
            writeNestedXML(scheduledJob, false, indent, xmlStreamWriter);
         }
         writeEndElement(--indent, xmlStreamWriter);
      } catch (XMLStreamException ex) {
         LOGGER.log(Level.SEVERE, null, ex);
      }
   }

   public List<ScheduledJob> getScheduledJobs() {
      return scheduledJobs;
   }

   public void addScheduledJob(ScheduledJob scheduledJob) {
      scheduledJobs.add(scheduledJob);
   }

   /**
    * Appends a fresh empty job and returns it so the caller can fill it in place.
    */
   public ScheduledJob addNewScheduledJob() {
      ScheduledJob rel = new ScheduledJob();   
      scheduledJobs.add(rel);
      return rel;
   }
}
