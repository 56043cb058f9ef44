/*
 * Holds an ordered list of Category children and moves it to and from XML. Reading goes through
 * the static populateDigester, which registers Digester rules under a path prefix and chains into
 * Category's rules. Writing goes through toXML, which writes each child in list order between the
 * start and end tags.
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

public class Categories extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(Categories.class.getName());

    /**
     * Final and created at construction, so it is never null; with no children toXML writes an
     * empty Categories element.
     */
    private final List<Category> categories = new ArrayList<Category>();

    public Categories() {
        super();
    }

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        prefix += "Categories";

        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }
        // Marked before chaining into Category, so a path reached again through nested categories
        // stops at the check above instead of registering rules twice.
        xmlState.setPrefixLoopState(prefix, true);

        // add object create for Categories
        digester.addObjectCreate(prefix, Categories.class);

        // add set properties for Categories
        digester.addSetProperties(prefix);

        if (!rootElement) {
            // Hands the new object to the object beneath it on the digester stack through that
            // object's addCategory method; a root element has no parent.
            digester.addSetNext(prefix, "addCategory");
        }

        // populate digester with Category content
        Category.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            // Post-increment gives the start tag the current indent and the children one level
            // more; the decrement below restores it for the end tag.
            writeStartElement(indent++, xmlStreamWriter, "Categories", "https://www.vendor.example/xml/repm/categories", "cat");

            if (rootElement) {
                // write namespaces
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            for (Category item : categories) {
                item.toXML(false, indent, xmlStreamWriter);
            }

            indent--;
             writeEndElement(indent, xmlStreamWriter);
        } catch (XMLStreamException e) {
            // Errors are logged, not rethrown, so callers see no exception.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    /**
     * Getter for Categories
     *
     * @return the categories
     */
    public List<Category> getCategories() {
        // Returns the live list, so changes made through it change what toXML writes.
        return (categories);
    }

    /**
     * Add a Category
     *
     * @param c a Category
     */
    public void addCategory(Category c) {
        categories.add(c);
    }

    /**
     * Add a new Category to the categories list.
     *
     * @return the new Category
     */
    public Category addNewCategory() {
        Category category = new Category();
        categories.add(category);
        return category;
    }
}
