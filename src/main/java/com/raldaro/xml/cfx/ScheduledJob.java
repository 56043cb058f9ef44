/*
 * Maps a ScheduledJob XML element to a plain bean in both directions. The static populateDigester
 * methods register Commons Digester rules that build an instance and fill its string and boolean
 * fields from child elements. toXML writes the same fields back out as child elements through the
 * XMLBase helpers. Reading needs the rules registered before parsing starts, and a parent object
 * with addScheduledJob when the element is nested.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class ScheduledJob extends XMLBase {
   private static final Logger LOGGER = Logger.getLogger(ScheduledJob.class.getName());

   /**
    * Overload for an element that sits inside a parent, so the created object is attached to that
    * parent.
    */
   public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
      populateDigester(xmlState, false, prefix, digester);
   }

   public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
      prefix += "ScheduledJob";
      // Guard keyed on the full element path: once rules for a path are registered, later calls
      // for the same path return at once, so a type reached twice through nested populateDigester
      // calls does not get duplicate rules.
      if (xmlState.getPrefixLoopState(prefix)) {
         return;
      } else {
         xmlState.setPrefixLoopState(prefix, true);
      }
      digester.addObjectCreate(prefix, ScheduledJob.class);
      digester.addSetProperties(prefix);
      // A root element has no parent on the digester stack, so the setNext rule that passes the
      // object to addScheduledJob is only added for nested elements.
      if (!rootElement) {
         digester.addSetNext(prefix, "addScheduledJob");
      }
      digester.addBeanPropertySetter(prefix + "/ObjectId", "objectId");
      digester.addBeanPropertySetter(prefix + "/ObjectType", "objectType");
      digester.addBeanPropertySetter(prefix + "/JobName", "jobName");
      digester.addBeanPropertySetter(prefix + "/DateTime", "dateTime");
      digester.addBeanPropertySetter(prefix + "/Interval", "interval");
      digester.addBeanPropertySetter(prefix + "/Notify", "notify");
      digester.addBeanPropertySetter(prefix + "/ToEmails", "toEmails");
      // The property name keeps the lowercase c of setcCEmails and getcCEmails; bean introspection
      // derives cCEmails from those accessors, so renaming either side breaks this mapping.
      digester.addBeanPropertySetter(prefix + "/CCEmails", "cCEmails");
   }

   public ScheduledJob() {
   }

   private String objectId;
   private String objectType;
   private String jobName;
   private String dateTime;
   private String interval;
   private boolean notify;
   private String toEmails;
   private String cCEmails;

   @Override
   public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
      try {
         writeStartElement(indent++, xmlStreamWriter, "ScheduledJob", "https://www.raldaro.com/erwin/di/xml/cfx/common", "com");
         if (rootElement) {
            writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
         }
         writeElement(indent, xmlStreamWriter, "ObjectId", objectId);
         writeElement(indent, xmlStreamWriter, "ObjectType", objectType);
         writeElement(indent, xmlStreamWriter, "JobName", jobName);
         writeElement(indent, xmlStreamWriter, "DateTime", dateTime);
         writeElement(indent, xmlStreamWriter, "Interval", interval);
         writeBooleanElement(indent, xmlStreamWriter, "Notify", notify);
         writeElement(indent, xmlStreamWriter, "ToEmails", toEmails);
         writeElement(indent, xmlStreamWriter, "CCEmails", cCEmails);
         writeEndElement(--indent, xmlStreamWriter);
      } catch (XMLStreamException ex) {
         LOGGER.log(Level.SEVERE, null, ex);
      }
   }

   public String getObjectId() {
      return objectId;
   }

   public void setObjectId(String objectId) {
      this.objectId = objectId;
   }

   public String getObjectType() {
      return objectType;
   }

   public void setObjectType(String objectType) {
      this.objectType = objectType;
   }

   public String getJobName() {
      return jobName;
   }

   public void setJobName(String jobName) {
      this.jobName = jobName;
   }

   public String getDateTime() {
      return dateTime;
   }

   public void setDateTime(String dateTime) {
      this.dateTime = dateTime;
   }

   public String getInterval() {
      return interval;
   }

   public void setInterval(String interval) {
      this.interval = interval;
   }

   public boolean isNotify() {
      return notify;
   }

   public void setNotify(boolean notify) {
      this.notify = notify;
   }

   public String getToEmails() {
      return toEmails;
   }

   public void setToEmails(String toEmails) {
      this.toEmails = toEmails;
   }

   public String getcCEmails() {
      return cCEmails;
   }

   public void setcCEmails(String cCEmails) {
      this.cCEmails = cCEmails;
   }

}
