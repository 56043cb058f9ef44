/*
 * Represents a Scripts XML element carrying a numeric version and an ordered list of Script
 * children. populateDigester registers rules for the element and its version child, then passes
 * this element's path plus "/" to Script.populateDigester for the children. toXML writes version
 * first and then every script in list order, in the scri namespace. Nested instances are handed to
 * the parent through setScripts.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Scripts extends XMLBase {
   private static final Logger LOGGER = Logger.getLogger(Scripts.class.getName());

   public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
      populateDigester(xmlState, false, prefix, digester);
   }

   public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
      prefix += "Scripts";
      if (xmlState.getPrefixLoopState(prefix)) {
         return;
      } else {
         xmlState.setPrefixLoopState(prefix, true);
      }
      digester.addObjectCreate(prefix, Scripts.class);
      digester.addSetProperties(prefix);
      if (!rootElement) {
         digester.addSetNext(prefix, "setScripts");
      }
      // Text of the version child goes through setVersion, so it is converted to BigDecimal on the
      // way in.
      digester.addBeanPropertySetter(prefix + "/version", "version");
      Script.populateDigester(xmlState, prefix + "/", digester);
   }

   public Scripts() {
   }

   /**
    * Never null; getScripts returns this same list, so callers can add to it directly.
    */
   private final List<Script> scripts = new ArrayList<>();
   private BigDecimal version;

   @Override
   public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
      try {
         writeStartElement(indent++, xmlStreamWriter, "Scripts", "https://www.raldaro.com/erwin/di/xml/cfx/scripts", "scri");
         if (rootElement) {
            writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
         }
         // Version goes out before any Script child; both are read through the getters, so an
         // override of getVersion or getScripts changes the output.
         writeBigDecimalElement(indent, xmlStreamWriter, "version", getVersion());
         for (Script script : getScripts()) {
            writeNestedXML(script, false, indent, xmlStreamWriter);
         }

         writeEndElement(--indent, xmlStreamWriter);
      } catch (XMLStreamException ex) {
         LOGGER.log(Level.SEVERE, null, ex);
      }
   }

   public List<Script> getScripts() {
      return scripts;
   }

   public void addScript(Script script) {
      scripts.add(script);
   }

   /**
    * Creates, appends and returns an empty Script for the caller to fill.
    */
   public Script addNewScript() {
      Script script = new Script();   
      scripts.add(script);
      return script;
   }

   public BigDecimal getVersion() {
      return version;
   }

   public void setVersion(BigDecimal version) {
      this.version = version;
   }
}
