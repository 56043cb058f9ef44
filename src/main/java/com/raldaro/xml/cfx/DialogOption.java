/*
 * Maps one DialogOption element to a bean with six text properties and back. populateDigester
 * registers rules under parentPath + "DialogOption": object creation, attribute copying, an
 * optional addDialogOption hand-off to the parent, and one body-text setter per child element. It
 * registers nothing if this exact path was already done for the XMLState. toXML writes the element
 * with the same six children in a fixed order, one indent level below the start tag.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * Binds a DialogOption element: its name, its properties (the option's JSON text) and audit
 * fields.
 */
public class DialogOption extends XMLBase {
    
    private static final Logger LOGGER  = Logger.getLogger(DialogOption.class.getName());
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Elements
    ///////////////////////////////////////////////////////////////////////////////////
    private String name;
    /**
     * Holds the Properties child's body text as read; nothing here parses or checks its content.
     */
    private String properties;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;
    
    public DialogOption() {
    }
    
    public static void populateDigester(XMLState xmlState, String parentPath, Digester digester) {
        populateDigester(xmlState, false, parentPath, digester);
    }
    
    /// Convenience method to read this instance using a Digester instance. The parentPath
    /// parameter is prepended to this element's name to form the path of the rules added
    /// by this method. The addSetNext rule will not be added if the 'isRootElement'
    /// flag is true, since this element is the root element and no captured object needs to be 
    /// added to a parent object.
    public static void populateDigester(XMLState xmlState, boolean isRootElement, String parentPath, Digester digester) {
        String path = parentPath + "DialogOption";
        // The flag is keyed by the full path, so the same type registered under another parent
        // still gets its own rules; only a repeat of this exact path returns early.
        if (xmlState.getPrefixLoopState(path)) {
            return;
        }
        xmlState.setPrefixLoopState(path, true);
        digester.addObjectCreate(path, DialogOption.class);
        // No attribute mapping is given, so Digester copies any attribute whose name matches a
        // bean property name; toXML writes no attributes back.
        digester.addSetProperties(path);
        if (!isRootElement) {
            // The parent, a DialogOptions, must offer addDialogOption.
            digester.addSetNext(path, "addDialogOption");
        }

        // Each setter copies the named child's body text into the property; a child missing from
        // the input leaves its field null, since nothing else assigns it.
        digester.addBeanPropertySetter(path + "/Name", "name");
        digester.addBeanPropertySetter(path + "/Properties", "properties");
        digester.addBeanPropertySetter(path + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(path + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(path + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(path + "/LastModifiedDate", "lastModifiedDate");
    }
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Public Methods
    ///////////////////////////////////////////////////////////////////////////////////
    
    @Override
    public void toXML(boolean isRootElement, int levelField, XMLStreamWriter writer) {
        try {
            int level = levelField;
            // level++ post-increments: with levelField 1 the start tag goes out at 1, the six
            // children at 2, and the decrement below writes the end tag at 1 again.
            writeStartElement(level++, writer, "DialogOption", "https://schemas.vendor.example/xml/cfx/dialogs", "dial");
            if (isRootElement) {
                writeNamespaces(Namespaces.getInstance(), writer);
            }
            // Children are always written in this order, whatever order they were read in, because
            // the Digester rules match each child by its path alone.
            writeElement(level, writer, "Name", name);
            writeElement(level, writer, "Properties", properties);
            writeElement(level, writer, "CreatedBy", createdBy);
            writeElement(level, writer, "LastModifiedBy", lastModifiedBy);
            writeElement(level, writer, "CreatedDate", createdDate);
            writeElement(level, writer, "LastModifiedDate", lastModifiedDate);
            level--;
            writeEndElement(level, writer);
        } catch (final XMLStreamException e) {
            // A stream failure is logged and not rethrown, so the caller gets no exception.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Getters & Setters
    ///////////////////////////////////////////////////////////////////////////////////
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getProperties() {
        return properties;
    }
    public void setProperties(String properties) {
        this.properties = properties;
    }
    public String getCreatedBy() {
        return createdBy;
    }
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
    public String getLastModifiedBy() {
        return lastModifiedBy;
    }
    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }
    public String getCreatedDate() {
        return createdDate;
    }
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
    public String getLastModifiedDate() {
        return lastModifiedDate;
    }
    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }
    
}
