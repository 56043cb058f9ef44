/*
 * Maps a Specifications element, which holds a Version value and a sequence of Specification
 * children, to a bean and back. populateDigester registers rules for this element and then has
 * Specification register its own rules beneath it. toXML writes Version followed by each child in
 * list order.
 */
package com.raldaro.xml.reqm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Specifications extends XMLBase {
    
    private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger( Specifications.class.getName());

    public static void populateDigester( XMLState ss, String prefix, Digester digester){
        populateDigester(ss, false, prefix, digester);
    }
    
    /**
     * The loop-state check and mark register each pattern only once per XMLState, even when nested
     * populateDigester calls reach it again.
     */
    public static void populateDigester( XMLState ss, boolean root, String prefix, Digester digester){
        prefix = prefix + "Specifications";
        if ( ss.getPrefixLoopState( prefix)){
            return;
        }
        ss.setPrefixLoopState( prefix, true);

        digester.addObjectCreate(prefix, Specifications.class);
        digester.addSetProperties(prefix);
        // A root Specifications stays as the parse result. Otherwise the parent object receives it
        // through its addSpecifications method at the end of the element.
        if (!root) {
            digester.addSetNext(prefix,
                    "addSpecifications");
        }
        digester.addBeanPropertySetter(prefix + "/Version", "version");

        // Child rules use the prefix "…Specifications/", so a Specification element is matched
        // directly under this element.
        Specification.populateDigester( ss, prefix + "/", digester);
    }
    
    @Override
    public void toXML(boolean root, int tab, XMLStreamWriter xmlStreamWriter) {
        try {
            String spooledName = "Specifications";
            // The start tag gets the current indent, and children get one level deeper until the
            // tab-- below.
            writeStartElement(tab++, xmlStreamWriter, spooledName, "https://www.vendor.example/di/xml/reqm/specifications", "spec");
            
            if ( root){
                writeNamespaces( Namespaces.getInstance(), xmlStreamWriter);
            }
            writeElement(tab, xmlStreamWriter, "Version", version);

            // Children are written in list order. An empty list yields a Specifications element
            // that contains only Version.
            for (Specification specification : specifications) {
                specification.toXML( false, tab, xmlStreamWriter);
            }

            tab--;
            writeEndElement(tab, xmlStreamWriter);
        } catch (XMLStreamException ex) {
            // Failures are logged rather than thrown, so the output may end partway through the
            // element.
            LOGGER.log( Level.SEVERE, null, ex);
        }
        
    }
    
    private String version;

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Starts empty so toXML can iterate before anything is added. getSpecifications returns this
     * same list, so changes made through it appear in the output.
     */
    private List<Specification> specifications = new ArrayList<Specification>();

    /**
     * @return the specifications
     */
    public List<Specification> getSpecifications() {
        return specifications;
    }

    /**
     * Appends one parsed Specification entry.
     */
    public void addSpecification(Specification specification) {
        specifications.add(specification);
    }

    /**
     * @param specificationList the specifications to set
     */
    public void setSpecifications(List<Specification> specificationList) {
        // Replaces the list reference; toXML iterates whatever list is set here, so it must not be
        // null.
        this.specifications = specificationList;
    }
}
