package com.raldaro.xml.sm;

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
 * List of ExtendedProperty entries; the same type also appears nested inside an ExtendedProperty,
 * so rules are registered for both places.
 */
public class ExtendedProperties extends XMLBase {
    
    private static final Logger LOGGER = Logger.getLogger( ExtendedProperties.class.getName());

    /**
     * Compose a digester process to populate ExtendedProperties element
     * @param ss instance of XMLState to determine whether populate the nested finest-level element.
     * @param prefix xpath prefix
     * @param digester
     */
    public static void populateDigester( XMLState ss, String prefix, Digester digester){
        populateDigester(ss, false, prefix, digester);
    }
    
    /**
     * Compose a digester process to populate ExtendedProperties element, also when nested in an ExtendedProperty
     * @param ss instance of XMLState to determine whether populate the nested finest-level element.
     * @param root whether this is the root element.
     * @param prefix xpath prefix
     * @param digester
     */
    public static void populateDigester( XMLState ss, boolean root, String prefix, Digester digester){
        populateDigesterWithPrefix(ss, root, prefix + "ExtendedProperties", digester);
        // The wildcard prefix is the same text on every call, so with one XMLState it is
        // registered only once whichever caller comes first.
        populateDigesterWithPrefix(ss, false, "" + "*/ExtendedProperty/ExtendedProperties", digester);
    }
    
    /**
     * Registers the rules at an exact prefix, built from the caller's prefix or passed in as a
     * pattern.
     */
    public static void populateDigesterWithPrefix( XMLState ss, boolean root, String prefix, Digester digester){
        // before going into current level, first to examine whether its already populated by upper level.
        if ( ss.getPrefixLoopState( prefix)){
            return;
        }
        ss.setPrefixLoopState( prefix, true);
        
        digester.addObjectCreate(prefix, ExtendedProperties.class);
        digester.addSetProperties(prefix);
        // Only a nested instance passes itself to the parent through setExtendedProperties.
        if (!root) {
            digester.addSetNext(prefix,
                    "setExtendedProperties");
        }
        ExtendedProperty.populateDigester( ss, prefix + "/", digester);
    }


    private final List<ExtendedProperty> extendedProperties = new ArrayList<>();

    /**
     * Add a list of ExtendedProperty to current extendedProperties instance.
     * @param extendedProperties list of ExtendedProperty instance to be appended in.
     */
    public void setExtendedProperties(List<ExtendedProperty> extendedProperties){
        for ( ExtendedProperty extendedProperty : extendedProperties ) {
            addExtendedProperty(extendedProperty);
        }
    }
    
    /**
     * get list of ExtendedProperty instances in current ExtendedProperties instance.
     * @return list of ExtendedProperty instances in current ExtendedProperties instance
     */
    public List<ExtendedProperty> getExtendedProperties() {
        return this.extendedProperties;
    }

    /**
     * Add a ExtendedProperty instance to current ExtendedProperties.
     * @param ep ExtendedProperty instance to be added
     */
    public void addExtendedProperty(ExtendedProperty ep) {
        this.extendedProperties.add(ep);
    }
    
    /**
     * create and add a new ExtendedProperty instance
     * @return new ExtendedProperty instance created
     */
    public ExtendedProperty addNewExtendedProperty(){
        ExtendedProperty ep = new ExtendedProperty();
        this.extendedProperties.add( ep);
        return ep;
    }

    @Override
    public void toXML(boolean root, int tab, XMLStreamWriter xmlStreamWriter) {
        try {
            String spooledName = "ExtendedProperties";
            writeStartElement(tab++, xmlStreamWriter, spooledName, "https://www.vendor.example/di/xml/sm/extendedproperties", "eprop");
            if ( root){
                writeNamespaces( Namespaces.getInstance(), xmlStreamWriter);
            }
            
            // Each entry writes itself one level deeper than this element, keeping nested
            // properties indented.
            for (ExtendedProperty ep : this.extendedProperties) {
                ep.toXML( false, tab, xmlStreamWriter);
            }
            
            tab--;
            writeEndElement(tab, xmlStreamWriter);
        } catch (XMLStreamException ex) {
            LOGGER.log( Level.SEVERE, null, ex);
        }
    }
    
}
