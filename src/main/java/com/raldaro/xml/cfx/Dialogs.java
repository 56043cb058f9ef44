package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * Top wrapper of the dialogs namespace, holding a version number followed by the Dialog entries.
 */
public class Dialogs extends XMLBase {
    
    private static final Logger LOGGER  = Logger.getLogger(Dialogs.class.getName());
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Elements
    ///////////////////////////////////////////////////////////////////////////////////
    private final List<Dialog> dialogs;
    private BigDecimal version;
    
    public Dialogs() {
        dialogs = new ArrayList<Dialog>();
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
        String path = parentPath + "Dialogs";
        // Registration guard, keeping rules registered once for each path.
        if (xmlState.getPrefixLoopState(path)) {
            return;
        }
        xmlState.setPrefixLoopState(path, true);
        digester.addObjectCreate(path, Dialogs.class);
        digester.addSetProperties(path);
        if (!isRootElement) {
            digester.addSetNext(path, "setDialogs");
        }

        // The version element is lower case, unlike the other element names; the setter takes a
        // BigDecimal, so the text must parse as a decimal such as "1.0".
        digester.addBeanPropertySetter(path + "/version", "version");

        // Dialog rules are added under this path; Dialog itself must provide addDialog on this
        // object.
        Dialog.populateDigester(xmlState, path + "/", digester);
    }
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Public Methods
    ///////////////////////////////////////////////////////////////////////////////////
    @Override
    public void toXML(boolean isRootElement, int levelField, XMLStreamWriter writer) {
        try {
            int level = levelField;
            writeStartElement(level++, writer, "Dialogs", "https://schemas.vendor.example/xml/cfx/dialogs", "dial");
            if (isRootElement) {
                writeNamespaces(Namespaces.getInstance(), writer);
            }
            // The version is written before any Dialog entries, matching the order expected on
            // reading.
            writeBigDecimalElement(level, writer, "version", getVersion());
            for (Dialog dialog : dialogs) {
                writeNestedXML(dialog, false, level, writer);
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
    public List<Dialog> getDialogs() { return dialogs; }
    public void addDialog(Dialog dialog) { dialogs.add(dialog); }
    public Dialog addNewDialog() { 
        Dialog dialog =  new Dialog();
        dialogs.add(dialog);
        return dialog;
    }

    public BigDecimal getVersion() {
        return version;
    }

    public void setVersion(BigDecimal version) {
        this.version = version;
    }
    
}
