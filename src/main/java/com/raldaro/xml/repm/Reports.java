/*
 * Root container that holds a version number and a list of Report objects. populateDigester
 * registers rules for a "Reports" element: they create the container, read the version child as a
 * float, and add the rules for nested Report elements. Those rules call addReport, which appends
 * the reports in document order. toXML writes the version first and then each report, one indent
 * level deeper than the Reports tag.
 */
package com.raldaro.xml.repm;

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
 * Reports Class which is having list of reports.
 */
public class Reports extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(Reports.class.getName());

    /**
     * The constructor starts this as an empty list. addReport and addNewReport append to whatever
     * list setReports last put here.
     */
    private List<Report> reports;
    /**
     * Stays 0.0 when no version element is read.
     */
    private float version;

    public Reports() {
        reports = new ArrayList<>();
    }

    public static void populateDigester(final XMLState xmlState, final String prefix, final Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(final XMLState xmlState, final boolean rootElement, String prefix,
            final Digester digester) {
        StringBuilder p = new StringBuilder();
        p.append(prefix).append("Reports");
        prefix = p.toString();
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }
        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, Reports.class);
        digester.addSetProperties(prefix);
        if (!rootElement) {
            // When nested, the whole Reports object is passed to the parent's setReports.
            digester.addSetNext(prefix, "setReports");
        }
        // The element name "version" is lowercase, unlike the Report children, and toXML writes
        // the same name.
        digester.addBeanPropertySetter(prefix + "/version", "version");
        Report.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(final boolean rootElement, final int tabLevel, final XMLStreamWriter xmlw) {
        try {
            // i is the indent level: the start tag is written at tabLevel, the version and reports
            // at tabLevel + 1, and i is decremented back before the end tag.
            int i = tabLevel;
            writeStartElement(i++, xmlw, "Reports", "https://www.vendor.example/xml/repm/reports", "rep");
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlw);
            }

            writeFloatElement(i, xmlw, "version", version);

            for (Report report : reports) {
                report.toXML(false, i, xmlw);
            }

            --i;
            writeEndElement(i, xmlw);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    /**
     * @return the reports
     */
    public List<Report> getReports() {
        return reports;
    }

    /**
     * @param reports the reports to set
     */
    public void setReports(final List<Report> reports) {
        this.reports = reports;
    }

    public void addReport(final Report r) {
        reports.add(r);
    }

    /**
     * Creates an empty Report, appends it to the list and returns it so the caller can fill it in.
     */
    public Report addNewReport() {
        Report r = new Report();
        reports.add(r);
        return r;
    }

    /**
     * @return the version
     */
    public float getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(final float version) {
        this.version = version;
    }
}
