/*
 * Reads report and dashboard XML files into object trees with Commons Digester, and writes a
 * Reports tree back to a file with StAX. Each parse method builds a new Digester that does not
 * validate and is namespace-aware, and turns off loading of external entities and DTDs. It then
 * registers the root type's rules with a new XMLState and returns the parsed root, or null if
 * reading or parsing fails. main parses the dashboards from a fixed path and throws if nothing
 * comes back.
 */
package com.raldaro.xml.repm;

import com.raldaro.xml.XMLState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;
import org.xml.sax.SAXException;

public class ReportUtil {

    private static final Logger logger = Logger.getLogger(ReportUtil.class.getName());

    public ReportUtil() {
    }

    /**
     * Returns null when the file cannot be read or parsed, so callers must check the result.
     */
    public Reports parseReports(final String filePath) {
        File file = new File(filePath);
        Reports reports = null;
        Digester digester = new Digester();
        digester.setValidating(false);
        digester.setNamespaceAware(true);
        // Must run before parse so that the parser is created with these features turned off.
        disableExternalEntities(digester);

        // A new XMLState is used for each call, so prefix marks left by another parse cannot stop
        // these rules from being registered.
        XMLState state = new XMLState();
        // Registered as the root with an empty prefix, so the first element must be "Reports", and
        // the created object is what parse returns.
        Reports.populateDigester(state, true, "", digester);
        try {
            reports = (Reports) digester.parse(file);
        } catch (IOException | SAXException e) {
            e.printStackTrace();
            logger.log(Level.SEVERE, e.getMessage());
        }
        return reports;
    }

    // keep the parser from resolving external entities and DTDs
    private static void disableExternalEntities(Digester digester) {
        try {
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            digester.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException | SAXException e) {
            // A feature the parser does not support is only logged, and parsing goes on with that
            // parser's default setting.
            logger.log(Level.WARNING, e.getMessage());
        }
    }

    /**
     * Writes r as the document root, so the namespaces are declared on its outer element. The
     * writer is flushed and closed before the try block closes the file stream.
     */
    private void writeReports(Reports r, String fileOut) {
        // use a try with resources block, no need for the finally close
        try (FileOutputStream fos = new FileOutputStream(new File(fileOut))) {
            XMLStreamWriter xmlw = XMLOutputFactory.newInstance().createXMLStreamWriter(fos);
            xmlw.writeStartDocument("1.0");
            r.toXML(true, 0, xmlw);
            xmlw.flush();
            xmlw.close();
        } catch (IOException | XMLStreamException ex) {
            logger.log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Follows the same steps as parseReports, with Dashboards as the root type, and also returns
     * null on failure.
     */
    public Dashboards parseDashboards(final String filePath) {
        File file = new File(filePath);
        Dashboards dashboards = null;
        Digester digester = new Digester();
        digester.setValidating(false);
        digester.setNamespaceAware(true);
        disableExternalEntities(digester);

        XMLState state = new XMLState();
        Dashboards.populateDigester(state, true, "", digester);
        try {
            dashboards = (Dashboards) digester.parse(file);
        } catch (IOException | SAXException e) {
            e.printStackTrace();
            logger.log(Level.SEVERE, e.getMessage());
        }
        return dashboards;
    }

    public static void main(final String[] args) {
        ReportUtil repm = new ReportUtil();
        Dashboards ds = repm.parseDashboards("C:\\Vendor\\Dumps\\Work\\Models\\ModelerDI\\Samples\\Reporting Manager\\");
        if (ds == null) {
            // Fails the run when parsing gave back nothing, instead of logging a null.
            throw new RuntimeException("Invalid ds");
        }
        logger.info(ds.toString());
    }// main
}
