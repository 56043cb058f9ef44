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
 * List wrapper for the DialogOption elements of one DialogTab.
 */
public class DialogOptions extends XMLBase {
    
    private static final Logger LOGGER = Logger.getLogger(DialogOptions.class.getName());
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Elements
    ///////////////////////////////////////////////////////////////////////////////////
    private final List<DialogOption> dialogOptions;
    
    public DialogOptions() {
        // The list starts empty and is never replaced; options are only appended.
        dialogOptions = new ArrayList<DialogOption>();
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
        // For a parent path of "DialogTab/", the path becomes "DialogTab/DialogOptions".
        String path = parentPath + "DialogOptions";
        // Rules are added only once per path, so Digester never fires a duplicate rule.
        if (xmlState.getPrefixLoopState(path)) {
            return;
        }
        xmlState.setPrefixLoopState(path, true);
        // The wrapper must be on the stack before its DialogOption children end, since they call
        // addDialogOption on it.
        digester.addObjectCreate(path, DialogOptions.class);
        digester.addSetProperties(path);
        if (!isRootElement) {
            // The parent, a DialogTab, receives this wrapper through setDialogOptions.
            digester.addSetNext(path, "setDialogOptions");
        }

        // Option rules nest under this path, giving "…/DialogOptions/DialogOption".
        DialogOption.populateDigester(xmlState, path + "/", digester);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // Public Methods
    ///////////////////////////////////////////////////////////////////////////////////
    @Override
    public void toXML(boolean isRootElement, int levelField, XMLStreamWriter writer) {
        try {
            int level = levelField;
            // The wrapper is written at the caller's level and its options one level deeper.
            writeStartElement(level++, writer, "DialogOptions", "https://schemas.vendor.example/xml/cfx/dialogs", "dial");
            if (isRootElement) {
                writeNamespaces(Namespaces.getInstance(), writer);
            }
            for (DialogOption dialogOption : dialogOptions) {
                // Options are written in list order, the order they were read or added.
                writeNestedXML(dialogOption, false, level, writer);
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
    public List<DialogOption> getDialogOptions() { return dialogOptions; }
    /**
     * getDialogOptions returns the live list, so changes through it show up in toXML.
     */
    public void addDialogOption(DialogOption dialogOption) { dialogOptions.add(dialogOption); }
    public DialogOption addNewDialogOption() { 
        DialogOption dialogOption = new DialogOption();
        dialogOptions.add(dialogOption);
        return dialogOption;
    }
    
}
