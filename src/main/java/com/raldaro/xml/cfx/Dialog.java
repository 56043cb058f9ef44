package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * Binds a Dialog element of the dialogs namespace: the Id attribute, its text elements and at most
 * one DialogProfiles block. It sits either in a Dialogs list or alone inside a Component.
 */
public class Dialog extends XMLBase {
    
    private static final Logger LOGGER  = Logger.getLogger(Dialog.class.getName());
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Attributes
    ///////////////////////////////////////////////////////////////////////////////////
    private String id;
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Elements
    ///////////////////////////////////////////////////////////////////////////////////
    private String name;
    private String defaultProfileName;
    private String properties;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;
    private DialogProfiles dialogProfiles;
    
    public Dialog() {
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
        // A Component holds one dialog (setDialog); Dialogs holds a list (addDialog).
        String setNext = parentPath.endsWith("Component/") ? "setDialog" : "addDialog";
        // The setNext method is chosen from parentPath before "Dialog" is appended.
        // "Workflow/Components/Component/" gives setDialog, while "Dialogs/" gives addDialog.
        String path = parentPath + "Dialog";
        // Rules are registered only once per path. A repeat would make Digester fire each rule
        // twice, so two Dialogs would be created per element.
        if (xmlState.getPrefixLoopState(path)) {
            return;
        }
        xmlState.setPrefixLoopState(path, true);
        // Object creation must be registered before the property and setNext rules, so the Dialog
        // is on the stack when they fire.
        digester.addObjectCreate(path, Dialog.class);
        // Only the Id attribute is renamed, to the property id. Any other attribute binds to a
        // property of its own name.
        digester.addSetProperties(path, new String [] {"Id"}, new String [] {"id"});
        if (!isRootElement) {
            // At element end, the Dialog is passed to the parent one below it on the stack.
            // Without a parent object there, the rule is skipped for a root.
            digester.addSetNext(path, setNext);
        }

        // Each text element binds by its exact child path. Only direct children of Dialog are
        // read, and in any order.
        digester.addBeanPropertySetter(path + "/Name", "name");
        digester.addBeanPropertySetter(path + "/DefaultProfileName", "defaultProfileName");
        digester.addBeanPropertySetter(path + "/Properties", "properties");
        digester.addBeanPropertySetter(path + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(path + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(path + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(path + "/LastModifiedDate", "lastModifiedDate");

        // DialogProfiles rules nest under this path, for example "Dialogs/Dialog/DialogProfiles".
        DialogProfiles.populateDigester(xmlState, path + "/", digester);
    }
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Public Methods
    ///////////////////////////////////////////////////////////////////////////////////
    
    @Override
    public void toXML(boolean isRootElement, int levelField, XMLStreamWriter writer) {
        try {
            // A local copy goes up after the start tag and back down before the end tag. For
            // levelField 2, Dialog is at 2 and its children at 3.
            int level = levelField;
            writeStartElement(level++, writer, "Dialog", "https://schemas.vendor.example/xml/cfx/dialogs", "dial");
            if (isRootElement) {
                writeNamespaces(Namespaces.getInstance(), writer);
            }
            // Id must be written before the first child element, because StAX adds attributes only
            // to a start tag that is still open.
            writeAttribute(writer, "Id", id);
            writeElement(level, writer, "Name", name);
            writeElement(level, writer, "DefaultProfileName", defaultProfileName);
            writeElement(level, writer, "Properties", properties);
            writeElement(level, writer, "CreatedBy", createdBy);
            writeElement(level, writer, "LastModifiedBy", lastModifiedBy);
            writeElement(level, writer, "CreatedDate", createdDate);
            writeElement(level, writer, "LastModifiedDate", lastModifiedDate);
            // DialogProfiles is written after every text element, whatever order they were read
            // in.
            writeNestedXML(dialogProfiles, false, level, writer);
            level--;
            writeEndElement(level, writer);
        } catch (final XMLStreamException e) {
            LOGGER.log(Level.SEVERE, null, e);
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Getters & Setters
    ///////////////////////////////////////////////////////////////////////////////////
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getDefaultProfileName() {
        return defaultProfileName;
    }
    public void setDefaultProfileName(String defaultProfileName) {
        this.defaultProfileName = defaultProfileName;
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

    public DialogProfiles getDialogProfiles() {
        return dialogProfiles;
    }

    public void setDialogProfiles(DialogProfiles dialogProfiles) {
        this.dialogProfiles = dialogProfiles;
    }

    /**
     * Discards any DialogProfiles set before and returns the new, empty one.
     */
    public DialogProfiles addNewDialogProfiles() {
        dialogProfiles = new DialogProfiles();
        return dialogProfiles;
    }
    
}
