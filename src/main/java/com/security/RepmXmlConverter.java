/*
 * Converts REPM dashboards and reports between domain objects and an XML file. On import, a
 * commons-digester Digester is given the rules from Dashboards or Reports.populateDigester and
 * builds an XML bean tree. That tree is then copied into REPMDashboard, REPMReport and
 * REPMComponent objects by the populate and read helpers. On export, the helpers build the bean
 * tree with addNew calls, and toXML streams it through a StAX XMLStreamWriter. Booleans travel as
 * the strings "true"/"false" and audit dates as millisecond strings. Every failure reaches the
 * caller unchecked through sneakyThrow, and no state is shared between calls except the logger.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.repm.vo.REPMComponent;
import com.ads.repm.vo.REPMDashboard;
import com.ads.repm.vo.REPMReport;
import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.common.Properties;
import com.raldaro.xml.common.Property;
import com.raldaro.xml.repm.Component;
import com.raldaro.xml.repm.Components;
import com.raldaro.xml.repm.Dashboard;
import com.raldaro.xml.repm.Dashboards;
import com.raldaro.xml.repm.Report;
import com.raldaro.xml.repm.Reports;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RepmXmlConverter
{
   /**
    * Only the export methods log, and only at fatal level, for errors while opening or writing the
    * output file.
    */
   private static final Logger logger = LogManager.getLogger(RepmXmlConverter.class.getName());

   /**
    * Returns one REPMDashboard per Dashboard element, in document order, with its nested reports
    * and components already converted; any I/O or parse error propagates unchecked.
    */
   public static Collection<REPMDashboard> importDashboards(String fileName)
   {
      try
      {
         Dashboards dashboards = null;
         // Filled while the parsed tree is walked and returned only after the input stream has
         // been closed.
         Collection<REPMDashboard> reportsList = new ArrayList<REPMDashboard>();
         {
            Digester dig = new Digester();
            // No DTD validation is done, so a file is accepted as long as the registered rules can
            // build a tree from it.
            dig.setValidating(false);
            dig.setNamespaceAware(true);
            // do not resolve external entities from the imported file
            dig.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dig.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // A new state object is created on every call, so separate imports never share it.
            XMLState state = new XMLState();
            // The rules must be registered before parse, or the digester would not produce a
            // Dashboards root to cast.
            Dashboards.populateDigester(state, true, "", dig);
            // FilenameUtils.normalize collapses "." and ".." segments and returns null for a path
            // it cannot normalize, such as one climbing above its root; Paths.get then fails with
            // a NullPointerException.
            try (InputStream input = Files.newInputStream(Paths.get(FilenameUtils.normalize(fileName))))
            {
               dashboards = (Dashboards)dig.parse(input);

               for (Dashboard rep : dashboards.getDashboards())
               {
                  REPMDashboard newRep = new REPMDashboard();
                  reportsList.add(newRep);

                  newRep.setDashboardName(rep.getName());
                  newRep.setDescription(rep.getDescription());
                  newRep.setLayoutPattern(rep.getLayoutPattern());
                  // Only the exact string "true" gives public access; "TRUE", any other text or a
                  // missing attribute (null) all give false.
                  newRep.setPublicAccess("true".equals(rep.getPublicAccess()));
                  // Nested reports go through the same populateReport used by importReports, so
                  // both imports map report fields identically.
                  addReportsToDashboard(rep.getReports(), newRep);
                  addComponentsToDashboard(rep.getComponents(), newRep);
               }

            }
         }      
         return reportsList;
      }
      catch (Throwable e)
      {
         // sneakyThrow never returns; the throw keyword only tells the compiler the method ends
         // here, and the original exception, checked or not, reaches the caller unwrapped.
         throw sneakyThrow(e);
      }
   }

   /**
    * Same parse setup as importDashboards but with a Reports root; returns one REPMReport per
    * Report element, in document order.
    */
   public static Collection<REPMReport> importReports(String fileName)
   {
      try
      {
         Reports reports = null;
         Digester dig = new Digester();
         dig.setValidating(false);
         dig.setNamespaceAware(true);
         // do not resolve external entities from the imported file
         dig.setFeature("http://xml.org/sax/features/external-general-entities", false);
         dig.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         XMLState state = new XMLState();
         Reports.populateDigester(state, true, "", dig);
         try (InputStream input = Files.newInputStream(Paths.get(FilenameUtils.normalize(fileName))))
         {
            reports = (Reports)dig.parse(input);
            // Presized to the element count, since exactly one REPMReport is added per parsed
            // Report.
            Collection<REPMReport> reportsList = new ArrayList<REPMReport>(reports.getReports().size());
            for (Report rep : reports.getReports())
            {
               REPMReport newRep = new REPMReport();
               reportsList.add(newRep);

               populateReport(rep, newRep);
            }

            return reportsList;
         }
      }
      catch (Throwable e)
      {
         throw sneakyThrow(e);
      }
   }

   /**
    * Builds the complete XML tree in memory first, so the file is opened only after every
    * dashboard has converted; FileOutputStream then truncates any existing file.
    */
   public static void exportDashboards(Collection<REPMDashboard> dashboards, String fileName)
   {
      try
      {
         XMLStreamWriter wr = null;
         Dashboards xml = new Dashboards();

         for(REPMDashboard dash : dashboards)
         {
            Dashboard newDash = xml.addNewDashboard();
            newDash.setName(dash.getDashboardName());
            newDash.setLayoutPattern(dash.getLayoutPattern());
            newDash.setPublicAccess(dash.isPublicAccess()?"true":"false");
            newDash.setDescription(dash.getDescription());
            Components comps = newDash.addNewComponents();
            for (REPMComponent comp : (Collection<REPMComponent>)dash.getComponents())
            {
               Component c1 = comps.addNewComponent();
               c1.setName(comp.getComponentName());
               // Ids are written as decimal text, e.g. 42 becomes "42"; on import the component id
               // is not read back, and reportId is parsed with Integer.parseInt, so a non-numeric
               // value fails the import with NumberFormatException.
               c1.setId("" + comp.getComponentId());
               c1.setLayoutCell(comp.getLayoutCell());
               c1.setReportId("" + comp.getReferenceId());
               // The type is compared case-insensitively with REPM_REPORT_ID and anything else
               // becomes "CHART"; import maps "REPORT" back to REPM_REPORT_ID and everything else
               // to REPM_CHART_ID, so a round trip keeps only these two types.
               c1.setReportType(comp.getComponentType().equalsIgnoreCase(AMMObjectTypes.REPM_REPORT_ID) ? "REPORT" : "CHART");
               Properties props = c1.addNewProperties();
               writeKeyValues(comp.getKeyValuesList(), props);
            }

            Reports reports = newDash.addNewReports();
            addReportsToXml(dash.getReports(), reports);

         }

         // XMLStreamWriter.close does not close the underlying stream, so try-with-resources is
         // what releases the file handle.
         try (FileOutputStream stream = new FileOutputStream(new File(fileName)))
         {
            XMLOutputFactory xof = XMLOutputFactory.newInstance();
            wr = xof.createXMLStreamWriter(stream);
            wr.writeStartDocument("1.0");
            xml.toXML(true, 0, wr);
            // Flushing before close makes sure buffered events reach the stream before it is
            // closed.
            wr.flush();
            wr.close();
         }
         catch (FileNotFoundException | XMLStreamException fnfe)
         {
            // Errors opening or writing the file are logged at fatal level and then rethrown to
            // the caller. Other exceptions still go through sneakyThrow.
            logger.fatal(fnfe);
            throw sneakyThrow(fnfe);
         }
      }
      catch (Throwable e)
      {
         throw sneakyThrow(e);
      }
   }   

   /**
    * Same write sequence as exportDashboards, but the root is a Reports element holding the
    * reports directly.
    */
   public static void exportReports(Collection<REPMReport> reports, String fileName)
   {
      try
      {
         XMLStreamWriter wr = null;
         Reports xml = new Reports();
         addReportsToXml(reports, xml);

         try (FileOutputStream stream = new FileOutputStream(new File(fileName)))
         {
            XMLOutputFactory xof = XMLOutputFactory.newInstance();
            wr = xof.createXMLStreamWriter(stream);
            wr.writeStartDocument("1.0");
            xml.toXML(true, 0, wr);
            wr.flush();
            wr.close();
         }
         catch (FileNotFoundException | XMLStreamException fnfe)
         {
            // As in exportDashboards, write errors are logged and rethrown here.
            logger.fatal(fnfe);
            throw sneakyThrow(fnfe);
         }
      }
      catch (Throwable e)
      {
         throw sneakyThrow(e);
      }
   }
   
   /**
    * Inverse of fillXmlReport: string attributes are copied as they are, boolean flags count only
    * the exact string "true", and properties become KeyValues.
    */
   private static void populateReport (Report rep, REPMReport newRep)
   {
      newRep.setDescription(rep.getDescription());
      newRep.setReportName(rep.getName());
      newRep.setChartColors(rep.getChartColors());
      newRep.setChartEnable("true".equals(rep.getChartEnable()));
      newRep.setReportEnable("true".equals(rep.getReportEnable()));
      newRep.setEnable("true".equals(rep.getEnable()));
      newRep.setChartProperties(rep.getChartProperties());
      newRep.setChartType(rep.getChartType());
      newRep.setColumnsWidth(rep.getColumnsWidth());
      // Both dates are read from the stored strings by convertToCalendarNew (the milliseconds the
      // export writes). The audit history is rebuilt from four separate attributes.
      newRep.setAuditHistory(new AuditHistory( rep.getCreatedBy(), XMLBase.convertToCalendarNew(rep.getCreatedDate()).getTime(), rep.getLastModifiedBy(), XMLBase.convertToCalendarNew(rep.getLastModifiedDate()).getTime()));
      newRep.setPublicAccess("true".equals(rep.getPublicAccess()));
      newRep.setReportQuery(rep.getQuery());
      newRep.setRowsLimit(rep.getRowslimit());
      // The id stored in the file is kept, so an imported report carries the id it had when
      // exported.
      newRep.setReportId(rep.getId());
      readReportProperties(rep.getProperties(), newRep);
   }
   
   
   /**
    * Adds one Report element per REPMReport, in the collection's iteration order.
    */
   private static void addReportsToXml(Collection<REPMReport> list, Reports xml)
   {
      for (REPMReport audRep : list)
      {
         Report xmlRep = xml.addNewReport();
         fillXmlReport(audRep, xmlRep);
      }
   }

   /**
    * Writes every field that populateReport reads back, turning booleans into "true"/"false" and
    * dates into millisecond strings.
    */
   private static void fillXmlReport(REPMReport audRep, Report xmlRep)
   {
      xmlRep.setId(audRep.getReportId());
      xmlRep.setDescription(audRep.getDescription());
      xmlRep.setRowslimit(audRep.getRowsLimit());
      xmlRep.setChartColors(audRep.getChartColors());
      xmlRep.setChartEnable(audRep.isChartEnable()?"true":"false");
      xmlRep.setReportEnable(audRep.isReportEnable()?"true":"false");
      xmlRep.setChartProperties(audRep.getChartProperties());
      xmlRep.setChartType(audRep.getChartType());
      xmlRep.setColumnsWidth(audRep.getColumnsWidth());
      xmlRep.setCreatedBy(audRep.getAuditHistory().getCreatedBy());
      // The Calendar only converts the Date to epoch milliseconds, e.g. a date 1500 ms after the
      // epoch is stored as "1500", which convertToCalendarNew reads on import.
      Calendar dt = Calendar.getInstance();
      dt.setTime( audRep.getAuditHistory().getCreatedDate(true));
      xmlRep.setCreatedDate(String.valueOf(dt.getTimeInMillis()));
      xmlRep.setEnable(audRep.isEnable()?"true":"false");
      xmlRep.setLastModifiedBy(audRep.getAuditHistory().getLastModifiedBy());
      Calendar lastMod = Calendar.getInstance();
      lastMod.setTime( audRep.getAuditHistory().getLastModifiedDate(true));
      xmlRep.setLastModifiedDate(String.valueOf(lastMod.getTimeInMillis()));
      xmlRep.setName(audRep.getReportName());
      xmlRep.setPublicAccess(audRep.isPublicAccess()?"true":"false");
      xmlRep.setQuery(audRep.getReportQuery());
      // A properties element is added even when the key/value list is empty, so every exported
      // report carries one.
      Properties props1 = xmlRep.addNewProperties();
      writeKeyValues(audRep.getKeyValuesList(), props1);
   }


   /**
    * Each nested report is converted by populateReport and attached to the dashboard through
    * addReport.
    */
   private static void addReportsToDashboard(Reports reports, REPMDashboard dash)
   {
      for (Report rep : reports.getReports())
      {
         REPMReport newRep = new REPMReport();
         populateReport(rep, newRep);
         dash.addReport(newRep);
      }

   }

   /**
    * Each component is converted by populateComponent and attached through addComponent, in
    * document order.
    */
   private static void addComponentsToDashboard(Components components, REPMDashboard dash)
   {
      for (Component rep : components.getComponents())
      {
         REPMComponent newRep = new REPMComponent();
         populateComponent(rep, newRep);
         dash.addComponent(newRep);
      }
   }

   private static void populateComponent(Component rep, REPMComponent newRep)
   {
      newRep.setComponentName(rep.getName());
      // Only "REPORT", compared case-insensitively, maps to the report type; any other value,
      // including a missing one, maps to the chart type.
      newRep.setComponentType("REPORT".equalsIgnoreCase(rep.getReportType())?AMMObjectTypes.REPM_REPORT_ID:AMMObjectTypes.REPM_CHART_ID);
      newRep.setLayoutCell(rep.getLayoutCell());
      newRep.setReferenceId(Integer.parseInt(rep.getReportId()));
      readComponentProperties(rep.getProperties(), newRep);
   }

   
   /**
    * Adds one Property per KeyValue, taking name from the key and value from the value; an empty
    * list adds nothing.
    */
   private static void writeKeyValues(List<KeyValue> list, Properties props1)
   {
      if (!list.isEmpty())
      {
         for (KeyValue kv : list)
         {
            Property p = props1.addNewProperty();
            p.setName(kv.getKey());
            p.setValue(kv.getValue());
         }
      }
   }
   
   /**
    * The XML holds only name and value, so every imported property is marked published with
    * visibility 1, whatever those fields were before export.
    */
   private static void readReportProperties(Properties props, REPMReport rep)
   {
      List<Property> props_xml = props.getProperties();
      List<KeyValue> props_rep = new ArrayList<KeyValue>(props_xml.size());
      for (Property p : props_xml)
      {
         KeyValue kv = new KeyValue();
         kv.setKey(p.getName());
         kv.setValue(p.getValue());
         kv.setPublished(true);
         kv.setVisibility(1);
         props_rep.add(kv);
      }
      rep.setKeyValuesList(props_rep);
   }

   /**
    * Same mapping as readReportProperties, with the same fixed published and visibility values,
    * applied to a dashboard component.
    */
   private static void readComponentProperties(Properties props, REPMComponent comp)
   {
      List<Property> props_xml = props.getProperties();
      List<KeyValue> props_rep = new ArrayList<KeyValue>(props_xml.size());
      for (Property p : props_xml)
      {
         KeyValue kv = new KeyValue();
         kv.setKey(p.getName());
         kv.setValue(p.getValue());
         kv.setPublished(true);
         kv.setVisibility(1);
         props_rep.add(kv);
      }
      comp.setKeyValuesList(props_rep);
   }

   // rethrows any throwable, checked ones included, without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
      // The cast to T is erased, so nothing is checked at run time and the original throwable
      // propagates; at call sites T is inferred as RuntimeException, so callers need no throws
      // clause.
      throw (T) thrown;
   }
}
