/*
 * Maps a single dialog tab between XML and a bean: five text child elements plus a nested
 * DialogOptions object. populateDigester registers the reading rules for this tab's path and then
 * calls DialogOptions to add rules for the nested part. toXML writes the fields back in a fixed
 * order. The structure mirrors DialogProfile but has no Id and no script element.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class DialogTab extends XMLBase {
    
    /**
     * Only toXML uses this logger, to record a swallowed XMLStreamException.
     */
    private static final Logger LOGGER  = Logger.getLogger(DialogTab.class.getName());
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Elements
    ///////////////////////////////////////////////////////////////////////////////////
    private DialogOptions dialogOptions;
    private String name;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;
    
    public DialogTab() {
    }
    
    /**
     * Defaults isRootElement to false, which DialogTabs relies on so that every parsed tab is
     * linked to its holder.
     */
    public static void populateDigester(XMLState xmlState, String parentPath, Digester digester) {
        populateDigester(xmlState, false, parentPath, digester);
    }
    
    /// Convenience method to read this instance using a Digester instance. The parentPath
    /// parameter is prepended to this element's name to form the path of the rules added
    /// by this method. The addSetNext rule will not be added if the 'isRootElement'
    /// flag is true, since this element is the root element and no captured object needs to be 
    /// added to a parent object. The caller is able to supply additional Digester add... rules
    /// such as addSetProperties and addCallMethod.
    public static void populateDigester(XMLState xmlState, boolean isRootElement, String parentPath, Digester digester) {
        // With parentPath "DialogTabs/", the path becomes "DialogTabs/DialogTab", so one DialogTab
        // object is created for each DialogTab element inside that holder.
        String path = parentPath + "DialogTab";
        // Registration is skipped when the state already reports this path, which stops the same
        // rules from being added twice.
        if (xmlState.getPrefixLoopState(path)) {
            return;
        }
        xmlState.setPrefixLoopState(path, true);
        digester.addObjectCreate(path, DialogTab.class);
        // No name mapping is given here, so each XML attribute on the tab is matched to a bean
        // property of the same name.
        digester.addSetProperties(path);
        if (!isRootElement) {
            // Each finished tab goes into the parent's list through addDialogTab, so the tabs keep
            // their document order.
            digester.addSetNext(path, "addDialogTab");
        }

        // The text of each child element is stored as a plain String; no date parsing is done
        // here.
        digester.addBeanPropertySetter(path + "/Name", "name");
        digester.addBeanPropertySetter(path + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(path + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(path + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(path + "/LastModifiedDate", "lastModifiedDate");

        // Rules for the options element are attached beneath this tab's path and use the same
        // XMLState.
        DialogOptions.populateDigester(xmlState, path + "/", digester);
    }
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Public Methods
    ///////////////////////////////////////////////////////////////////////////////////
    
    @Override
    public void toXML(boolean isRootElement, int levelField, XMLStreamWriter writer) {
        try {
            int level = levelField;
            // The start tag is at the caller's level and the children are at level plus one. With
            // levelField 0, the fields are written at 1 and the end tag at 0.
            writeStartElement(level++, writer, "DialogTab", "https://schemas.vendor.example/xml/cfx/dialogs", "dial");
            if (isRootElement) {
                writeNamespaces(Namespaces.getInstance(), writer);
            }
            writeElement(level, writer, "Name", name);
            writeElement(level, writer, "CreatedBy", createdBy);
            writeElement(level, writer, "LastModifiedBy", lastModifiedBy);
            writeElement(level, writer, "CreatedDate", createdDate);
            writeElement(level, writer, "LastModifiedDate", lastModifiedDate);
            // The options element comes after the text fields, so the output order is fixed
            // whatever order the fields were read in.
            writeNestedXML(dialogOptions, false, level, writer);
            level--;
            writeEndElement(level, writer);
        } catch (final XMLStreamException e) {
            // The exception is logged rather than thrown, which may leave the writer in the middle
            // of this element.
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

    public DialogOptions getDialogOptions() {
        return dialogOptions;
    }

    public void setDialogOptions(DialogOptions dialogOptions) {
        this.dialogOptions = dialogOptions;
    }

    /**
     * Discards any existing DialogOptions and returns a new empty one for the caller to fill.
     */
    public DialogOptions addNewDialogOptions() {
        dialogOptions = new DialogOptions();
        return dialogOptions;
    }
    
}
