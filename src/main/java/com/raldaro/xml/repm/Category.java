package com.raldaro.xml.repm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * Class that represents the Category element
 */
public class Category extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(Category.class.getName());
    private Categories categories;
    private Reports reports;
    private Dashboards dashboards;
    private String name;
    private String hierarchy;
    private String description;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;

    public Category() {
        super();
    }

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        // populates the digester using the default category element
        populateDigesterWithPrefix(xmlState, rootElement, prefix + "Category", digester);
        // populates the digester with wild card path for nested categories
        if (!xmlState.getPrefixLoopState("*/Category/Categories")) {
            xmlState.setPrefixLoopState("*/Category/Categories", true);
            digester.addObjectCreate("*/Category/Categories", Categories.class);
            digester.addSetNext("*/Category/Categories", "setCategories");
        }
        populateDigesterWithPrefix(xmlState, false, "*/Category/Categories/Category", digester);
    }

    /**
     * Populate the digester based on prefix specified.
     *
     * @param xmlState xmlState the stack of elements encountered
     * @param rootElement the root element of the document
     * @param prefix the path of element
     * @param digester the digester being populated
     */
    public static void populateDigesterWithPrefix(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {

        // Each prefix is registered once per XMLState, which stops the recursion between Category
        // and Categories.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }
        xmlState.setPrefixLoopState(prefix, true);

        // add object create for Category
        digester.addObjectCreate(prefix, Category.class);

        // add set properties for Category
        digester.addSetProperties(prefix);

        if (!rootElement) {
            // Both the plain and the wildcard prefix call addCategory on the parent, and in both
            // cases that parent is a Categories.
            digester.addSetNext(prefix, "addCategory");
        }

        // Child element text is copied into the bean property of the same name. For example,
        // <Name>Sales</Name> sets name to "Sales".
        digester.addBeanPropertySetter(prefix + "/Name", "name");
        digester.addBeanPropertySetter(prefix + "/Hierarchy", "hierarchy");
        digester.addBeanPropertySetter(prefix + "/Description", "description");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");

        // populate digester with Reports content
        Reports.populateDigester(xmlState, prefix + "/", digester);

        // populate digester with Dashboards content
        Dashboards.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            // Categories and Category use the "cat" namespace. The map for these classes in
            // Namespaces declares that prefix.
            writeStartElement(indent++, xmlStreamWriter, "Category", "https://www.vendor.example/xml/repm/categories", "cat");

            if (rootElement) {
                // write namespaces
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            // write elements
            writeElement(indent, xmlStreamWriter, "Name", name);
            writeElement(indent, xmlStreamWriter, "Hierarchy", hierarchy);
            writeElement(indent, xmlStreamWriter, "Description", description);
            // The element names "CreatedBy " and "LastModifiedBy " end in a space, and the parser
            // rules above use the names without a space. Keep both sides in step when changing
            // either one.
            writeElement(indent, xmlStreamWriter, "CreatedBy ", createdBy);
            writeElement(indent, xmlStreamWriter, "LastModifiedBy ", lastModifiedBy);
            writeElement(indent, xmlStreamWriter, "CreatedDate", createdDate);
            writeElement(indent, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);

            // Write nested objects if not null
            if (categories != null) {
                categories.toXML(false, indent, xmlStreamWriter);
            }

            // Write nested objects if not null
            if (reports != null) {
                reports.toXML(false, indent, xmlStreamWriter);
            }

            // Write nested objects if not null
            if (dashboards != null) {
                dashboards.toXML(false, indent, xmlStreamWriter);
            }

            // write end element
            indent--;
            // indent returns to its value on entry, so the end tag lines up with the start tag.
            writeEndElement(indent, xmlStreamWriter);
        } catch (XMLStreamException e) {
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    /**
     * Getter for Categories
     *
     * @return the Categories
     */
    public Categories getCategories() {
        return (categories);
    }

    /**
     * Setter for Categories
     *
     * @param categories <code>Categories</code> object.
     */
    public void setCategories(Categories categories) {
        this.categories = categories;
    }

    /**
     * Add a new categories to the category element
     *
     * @return the new Categories
     */
    public Categories addNewCategories() {
        // This replaces any existing Categories, and children added before are lost. The same
        // holds for addNewReports and addNewDashboards.
        categories = new Categories();
        return categories;
    }

    /**
     * Getter for Reports
     *
     * @return the Reports
     */
    public Reports getReports() {
        return (reports);
    }

    /**
     * Setter for Reports
     *
     * @param reports <code>Reports</code> object.
     */
    public void setReports(Reports reports) {
        this.reports = reports;
    }

    /**
     * Add a new reports to the category element
     *
     * @return the new Reports
     */
    public Reports addNewReports() {
        reports = new Reports();
        return reports;
    }

    /**
     * Getter for Dashboards
     *
     * @return the Dashboards
     */
    public Dashboards getDashboards() {
        return (dashboards);
    }

    /**
     * Setter for Dashboards
     *
     * @param dashboards <code>Dashboards</code> object.
     */
    public void setDashboards(Dashboards dashboards) {
        this.dashboards = dashboards;
    }

    /**
     * Add a new dashboards to the category element
     *
     * @return the new Dashboards
     */
    public Dashboards addNewDashboards() {
        dashboards = new Dashboards();
        return dashboards;
    }

    /**
     * Getter for Name
     *
     * @return the Name
     */
    public String getName() {
        return (name);
    }

    /**
     * Setter for Name
     *
     * @param value <code>String</code> value
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Getter for Hierarchy
     *
     * @return the Hierarchy
     */
    public String getHierarchy() {
        return (hierarchy);
    }

    /**
     * Setter for Hierarchy
     *
     * @param value <code>String</code> value
     */
    public void setHierarchy(String value) {
        this.hierarchy = value;
    }

    /**
     * Getter for Description
     *
     * @return the Description
     */
    public String getDescription() {
        return (description);
    }

    /**
     * Setter for Description
     *
     * @param value <code>String</code> value
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Getter for CreatedBy
     *
     * @return the CreatedBy
     */
    public String getCreatedBy() {
        return (createdBy);
    }

    /**
     * Setter for CreatedBy
     *
     * @param value <code>String</code> value
     */
    public void setCreatedBy(String value) {
        this.createdBy = value;
    }

    /**
     * Getter for LastModifiedBy
     *
     * @return the LastModifiedBy
     */
    public String getLastModifiedBy() {
        return (lastModifiedBy);
    }

    /**
     * Setter for LastModifiedBy
     *
     * @param value <code>String</code> value
     */
    public void setLastModifiedBy(String value) {
        this.lastModifiedBy = value;
    }

    /**
     * Getter for CreatedDate
     *
     * @return the CreatedDate
     */
    public String getCreatedDate() {
        return (createdDate);
    }

    /**
     * Setter for CreatedDate
     *
     * @param value <code>String</code> value
     */
    public void setCreatedDate(String value) {
        this.createdDate = value;
    }

    /**
     * Getter for LastModifiedDate
     *
     * @return the LastModifiedDate
     */
    public String getLastModifiedDate() {
        return (lastModifiedDate);
    }

    /**
     * Setter for LastModifiedDate
     *
     * @param value <code>String</code> value
     */
    public void setLastModifiedDate(String value) {
        this.lastModifiedDate = value;
    }
}
