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
 * List wrapper for DialogProfile elements; the list is created once and never replaced, so getters
 * return a live view.
 */
public class DialogProfiles extends XMLBase {
    
    private static final Logger LOGGER  = Logger.getLogger(DialogProfiles.class.getName());
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Elements
    ///////////////////////////////////////////////////////////////////////////////////
    private final List<DialogProfile> dialogProfiles;
    
    // Constructor(s)
    public DialogProfiles() {
        dialogProfiles = new ArrayList<DialogProfile>();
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
        String path = parentPath + "DialogProfiles";
        // Skips registration when this path was already handled for the same XMLState, keeping
        // rules unique.
        if (xmlState.getPrefixLoopState(path)) {
            return;
        }
        xmlState.setPrefixLoopState(path, true);
        digester.addObjectCreate(path, DialogProfiles.class);
        // All attributes are copied to same-named properties; this class has none, so unknown
        // attributes are ignored or rejected according to the Digester settings.
        digester.addSetProperties(path);
        if (!isRootElement) {
            // The parent object must expose setDialogProfiles taking this wrapper.
            digester.addSetNext(path, "setDialogProfiles");
        }

        // Each nested DialogProfile is added here through addDialogProfile, in document order.
        DialogProfile.populateDigester(xmlState, path + "/", digester);
    }
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Public Methods
    ///////////////////////////////////////////////////////////////////////////////////
    
    @Override
    public void toXML(boolean isRootElement, int levelField, XMLStreamWriter writer) {
        try {
            int level = levelField;
            writeStartElement(level++, writer, "DialogProfiles", "https://schemas.vendor.example/xml/cfx/dialogs", "dial");
            if (isRootElement) {
                writeNamespaces(Namespaces.getInstance(), writer);
            }
            // An empty list still writes an empty DialogProfiles element.
            for (DialogProfile dialogProfile : dialogProfiles) {
                writeNestedXML(dialogProfile, false, level, writer);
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
    public List<DialogProfile> getDialogProfiles() {
        // Returns the internal list; changes made by callers show up in the next toXML output.
        return dialogProfiles;
    }
    public void addDialogProfile(DialogProfile dialogProfile) {
        dialogProfiles.add(dialogProfile);
    }
    public DialogProfile addNewDialogProfile() {
        DialogProfile dialogProfile = new DialogProfile();
        dialogProfiles.add(dialogProfile);
        return dialogProfile;
    }
    
}
