/*
 * Maps one report element to a Java bean and back again. populateDigester registers Apache Commons
 * Digester rules that run when the element at the built path opens. These rules create a Report,
 * copy the element's attributes and child-element text into its fields and, when the report is
 * nested, pass it to the parent's addReport. toXML does the reverse with a StAX writer: it writes
 * the same child names in a fixed order, then any nested properties element. The names in the
 * rules and in toXML must stay the same for a written file to read back into an equal object.
 */
package com.raldaro.xml.repm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.common.Properties;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * Every field except properties holds the text of the child element with the matching name. The
 * one exception is id, which is an int and is written with writeIntElement.
 */
public class Report extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(Report.class.getName());

    /**
     * Stays null until the digester sets it or addNewProperties is called; toXML leaves it out
     * while it is null.
     */
    private Properties properties;

    /**
     * Defaults to 0 when no Id element was read, and toXML then writes 0 back out.
     */
    private int id;
    private String name;
    private String description;
    private String publicAccess;
    private String query;
    private String columnsWidth;
    private String chartProperties;
    private String chartType;
    private String chartColors;
    private String rowslimit;
    private String enable;
    private String reportEnable;
    private String chartEnable;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;

    public Report() {
    }

    /**
     * Used for a Report nested in a parent, so each parsed report is handed to that parent's
     * addReport.
     */
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * The prefix is the parent's path plus a trailing slash. For example, "Reports/" becomes
     * "Reports/Report", and the child rules match "Reports/Report/Id" and so on. With rootElement
     * true, no addSetNext rule is added, because a root Report has no parent object to be added
     * to.
     */
    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        StringBuilder p = new StringBuilder();
        p.append(prefix);
        p.append("Report");
        prefix = p.toString();

        // Rules for a prefix already marked in the shared XMLState are not registered a second
        // time.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        // The prefix is marked before the child rules are added, so a nested call that reaches
        // this same prefix during Properties.populateDigester returns at once.
        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, Report.class);
        // Copies attributes on the Report element onto bean properties with the same names.
        digester.addSetProperties(prefix);
        if (!rootElement) {
            digester.addSetNext(prefix, "addReport");
        }

        // Each setter rule takes the body text of the child element and sets the named property.
        // For Id, the text is converted to int to match the type of setId.
        digester.addBeanPropertySetter(prefix + "/Id", "id");
        digester.addBeanPropertySetter(prefix + "/Name", "name");
        digester.addBeanPropertySetter(prefix + "/Description", "description");
        digester.addBeanPropertySetter(prefix + "/PublicAccess", "publicAccess");
        digester.addBeanPropertySetter(prefix + "/Query", "query");
        digester.addBeanPropertySetter(prefix + "/ColumnsWidth", "columnsWidth");
        digester.addBeanPropertySetter(prefix + "/ChartProperties", "chartProperties");
        digester.addBeanPropertySetter(prefix + "/ChartType", "chartType");
        digester.addBeanPropertySetter(prefix + "/ChartColors", "chartColors");
        digester.addBeanPropertySetter(prefix + "/Rowslimit", "rowslimit");
        digester.addBeanPropertySetter(prefix + "/Enable", "enable");
        digester.addBeanPropertySetter(prefix + "/ReportEnable", "reportEnable");
        digester.addBeanPropertySetter(prefix + "/ChartEnable", "chartEnable");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");

        // The Properties rules are placed under this report's path. The trailing slash is needed
        // because the called method appends its own element name to it.
        Properties.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean rootElement, int depth, XMLStreamWriter xmlw) {
        try {
            writeStartElement(depth++, xmlw, "Report", "https://www.vendor.example/xml/repm/reports", "rep");

            // Namespace declarations are written only when Report is the document root; a nested
            // Report is inside the Reports element, which declares them.
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlw);
            }

            // The children are always written in this order, and each string field is passed to
            // writeElement even when it is null.
            writeIntElement(depth, xmlw, "Id", id);
            writeElement(depth, xmlw, "Name", name);
            writeElement(depth, xmlw, "Description", description);
            writeElement(depth, xmlw, "PublicAccess", publicAccess);
            writeElement(depth, xmlw, "Query", query);
            writeElement(depth, xmlw, "ColumnsWidth", columnsWidth);
            writeElement(depth, xmlw, "ChartProperties", chartProperties);
            writeElement(depth, xmlw, "ChartType", chartType);
            writeElement(depth, xmlw, "ChartColors", chartColors);
            writeElement(depth, xmlw, "Rowslimit", rowslimit);
            writeElement(depth, xmlw, "Enable", enable);
            writeElement(depth, xmlw, "ReportEnable", reportEnable);
            writeElement(depth, xmlw, "ChartEnable", chartEnable);
            // The element names CreatedBy and LastModifiedBy are written exactly as the reader
            // rules expect them.
            writeElement(depth, xmlw, "CreatedBy", createdBy);
            writeElement(depth, xmlw, "LastModifiedBy", lastModifiedBy);
            writeElement(depth, xmlw, "CreatedDate", createdDate);
            writeElement(depth, xmlw, "LastModifiedDate", lastModifiedDate);

            // Properties, when present, is the last child and is written at the same child depth.
            if (properties != null) {
                properties.toXML(false, depth, xmlw);
            }

            // Returns depth to the level of the start tag, so the closing tag lines up with its
            // opening tag.
            --depth;
            writeEndElement(depth, xmlw);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }//try - catch
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the publicAccess
     */
    public String getPublicAccess() {
        return publicAccess;
    }

    /**
     * @param publicAccess the publicAccess to set
     */
    public void setPublicAccess(String publicAccess) {
        this.publicAccess = publicAccess;
    }

    /**
     * @return the query
     */
    public String getQuery() {
        return query;
    }

    /**
     * @param query the query to set
     */
    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * @return the columnsWidth
     */
    public String getColumnsWidth() {
        return columnsWidth;
    }

    /**
     * @param columnsWidth the columnsWidth to set
     */
    public void setColumnsWidth(String columnsWidth) {
        this.columnsWidth = columnsWidth;
    }

    /**
     * @return the chartProperties
     */
    public String getChartProperties() {
        return chartProperties;
    }

    /**
     * @param chartProperties the chartProperties to set
     */
    public void setChartProperties(String chartProperties) {
        this.chartProperties = chartProperties;
    }

    /**
     * @return the chartType
     */
    public String getChartType() {
        return chartType;
    }

    /**
     * @param chartType the chartType to set
     */
    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    /**
     * @return the chartColors
     */
    public String getChartColors() {
        return chartColors;
    }

    /**
     * @param chartColors the chartColors to set
     */
    public void setChartColors(String chartColors) {
        this.chartColors = chartColors;
    }

    /**
     * @return the rowslimit
     */
    public String getRowslimit() {
        return rowslimit;
    }

    /**
     * @param rowslimit the rowslimit to set
     */
    public void setRowslimit(String rowslimit) {
        this.rowslimit = rowslimit;
    }

    /**
     * @return the enable
     */
    public String getEnable() {
        return enable;
    }

    /**
     * @param enable the enable to set
     */
    public void setEnable(String enable) {
        this.enable = enable;
    }

    /**
     * @return the reportEnable
     */
    public String getReportEnable() {
        return reportEnable;
    }

    /**
     * @param reportEnable the reportEnable to set
     */
    public void setReportEnable(String reportEnable) {
        this.reportEnable = reportEnable;
    }

    /**
     * @return the chartEnable
     */
    public String getChartEnable() {
        return chartEnable;
    }

    /**
     * @param chartEnable the chartEnable to set
     */
    public void setChartEnable(String chartEnable) {
        this.chartEnable = chartEnable;
    }

    /**
     * @return the createdBy
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * @param createdBy the createdBy to set
     */
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * @return the lastModifiedBy
     */
    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    /**
     * @param lastModifiedBy the lastModifiedBy to set
     */
    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    /**
     * @return the createdDate
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * @param createdDate the createdDate to set
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * @return the lastModifiedDate
     */
    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    /**
     * @param lastModifiedDate the lastModifiedDate to set
     */
    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    /**
     * @return the properties
     */
    public Properties getProperties() {
        return properties;
    }

    /**
     * @param properties the properties to set
     */
    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    /**
     * Replaces any existing properties with a new empty instance and returns it for the caller to
     * fill in.
     */
    public Properties addNewProperties() {
        properties = new Properties();
        return properties;
    }

} //class Report
