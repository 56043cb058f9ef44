/*
 * Maps a small settings block between XML and a bean: two flags for application startup and
 * shutdown, and two script strings. All four are child elements in the common namespace rather
 * than the dialogs one. populateDigester registers one object-create rule and four element setters
 * for this element's path. The block has no nested types, so registration ends here. toXML writes
 * the same four elements back between a start tag and an end tag.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class ExecutableProperties extends XMLBase {
    
    private static final Logger LOGGER  = Logger.getLogger(ExecutableProperties.class.getName());
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Elements
    ///////////////////////////////////////////////////////////////////////////////////
    private boolean runOnApplicationStartup;
    /**
     * Like the startup flag, this is a primitive that stays false when its element is absent from
     * the input.
     */
    private boolean runOnApplicationShutdown;
    private String installScript;
    private String uninstallScript;
    
    public ExecutableProperties() {
    }
    
    /**
     * Registers the non-root rules, so a parsed block is handed to setExecutableProperties on its
     * parent.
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
        String path = parentPath + "ExecutableProperties";
        // Returns early when the state already reports this path, so repeating the registration
        // adds nothing.
        if (xmlState.getPrefixLoopState(path)) {
            return;
        }
        xmlState.setPrefixLoopState(path, true);
        digester.addObjectCreate(path, ExecutableProperties.class);
        // Any attribute on the element is copied into the bean property of the same name.
        digester.addSetProperties(path);
        if (!isRootElement) {
            digester.addSetNext(path, "setExecutableProperties");
        }

        // Digester converts the element text to the boolean property type. If a block lacks this
        // element, the property keeps its default of false.
        digester.addBeanPropertySetter(path + "/RunOnApplicationStartup", "runOnApplicationStartup");
        digester.addBeanPropertySetter(path + "/RunOnApplicationShutdown", "runOnApplicationShutdown");
        // Script contents are stored exactly as written, as String text.
        digester.addBeanPropertySetter(path + "/InstallScript", "installScript");
        digester.addBeanPropertySetter(path + "/UninstallScript", "uninstallScript");
    }
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Public Methods
    ///////////////////////////////////////////////////////////////////////////////////
    
    @Override
    public void toXML(boolean isRootElement, int levelField, XMLStreamWriter writer) {
        try {
            int level = levelField;
            // Uses the common namespace and its prefix, unlike the dialog classes in this package.
            writeStartElement(level++, writer, "ExecutableProperties", "https://schemas.vendor.example/xml/cfx/common", "com");
            if (isRootElement) {
                writeNamespaces(Namespaces.getInstance(), writer);
            }
            // Both flags are always passed to the writer, including false values, since a
            // primitive boolean has no unset state.
            writeBooleanElement(level, writer, "RunOnApplicationStartup", runOnApplicationStartup);
            writeBooleanElement(level, writer, "RunOnApplicationShutdown", runOnApplicationShutdown);
            writeElement(level, writer, "InstallScript", installScript);
            writeElement(level, writer, "UninstallScript", uninstallScript);
            level--;
            writeEndElement(level, writer);
        } catch (final XMLStreamException e) {
            // The exception is logged and swallowed, so the caller cannot tell that the output is
            // incomplete.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Getters & Setters
    ///////////////////////////////////////////////////////////////////////////////////
    
	public boolean isRunOnApplicationStartup() {
		return runOnApplicationStartup;
	}
	public void setRunOnApplicationStartup(boolean runOnApplicationStartup) {
		this.runOnApplicationStartup = runOnApplicationStartup;
	}
	public boolean isRunOnApplicationShutdown() {
		return runOnApplicationShutdown;
	}
	public void setRunOnApplicationShutdown(boolean runOnApplicationShutdown) {
		this.runOnApplicationShutdown = runOnApplicationShutdown;
	}
	public String getInstallScript() {
		return installScript;
	}
	public void setInstallScript(String installScript) {
		this.installScript = installScript;
	}
	public String getUninstallScript() {
		return uninstallScript;
	}
	public void setUninstallScript(String uninstallScript) {
		this.uninstallScript = uninstallScript;
	}
	
}
