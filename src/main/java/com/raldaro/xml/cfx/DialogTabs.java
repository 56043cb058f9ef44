package com.raldaro.xml.cfx;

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
 * List wrapper for DialogTab elements; unlike DialogProfiles, the list can be swapped through
 * setDialogTabs.
 */
public class DialogTabs extends XMLBase {
    
    private static final Logger LOGGER = Logger.getLogger(DialogTabs.class.getName());
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Elements
    ///////////////////////////////////////////////////////////////////////////////////
    private List<DialogTab> dialogTabs;
    
    // Constructor(s)
    public DialogTabs() {
        dialogTabs = new ArrayList<DialogTab>();
    }
    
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
        String path = parentPath + "DialogTabs";
        // Returns early once this path has been registered on the same XMLState.
        if (xmlState.getPrefixLoopState(path)) {
            return;
        }
        xmlState.setPrefixLoopState(path, true);
        digester.addObjectCreate(path, DialogTabs.class);
        digester.addSetProperties(path);
        if (!isRootElement) {
            // The parent, a DialogProfile, receives this wrapper through setDialogTabs.
            digester.addSetNext(path, "setDialogTabs");
        }

        // Tabs keep document order because each one is appended as it is parsed.
        DialogTab.populateDigester(xmlState, path + "/", digester);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // Public Methods
    ///////////////////////////////////////////////////////////////////////////////////
    @Override
    public void toXML(boolean isRootElement, int levelField, XMLStreamWriter writer) {
        try {
            int level = levelField;
            writeStartElement(level++, writer, "DialogTabs", "https://schemas.vendor.example/xml/cfx/dialogs", "dial");
            if (isRootElement) {
                writeNamespaces(Namespaces.getInstance(), writer);
            }
            // An empty list still gives an empty DialogTabs element.
            for (DialogTab dialogTab : dialogTabs) {
                writeNestedXML(dialogTab, false, level, writer);
            }
            level--;
            writeEndElement(level, writer);
        } catch (final XMLStreamException e) {
            LOGGER.log(Level.SEVERE, null, e);
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Getters & Setters
    ///////////////////////////////////////////////////////////////////////////////////
    public List<DialogTab> getDialogTabs() { return dialogTabs; }
    /**
     * Replacing the list with null makes addDialogTab, addNewDialogTab and toXML throw
     * NullPointerException.
     */
    public void setDialogTabs(List<DialogTab> dialogTabs) { this.dialogTabs = dialogTabs; }
    public void addDialogTab(DialogTab dialogTab) { dialogTabs.add(dialogTab); }
    public DialogTab addNewDialogTab() { 
        DialogTab dialogTab = new DialogTab();
        dialogTabs.add(dialogTab);
        return dialogTab;
    }
    
}
