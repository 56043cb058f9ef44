/*
 * Maps an Environments element that wraps a list of Environment children to a bean and back.
 * populateDigester registers this element's rules and then Environment's rules beneath it. toXML
 * writes the wrapper and each child in list order. The list starts empty, so a fresh instance
 * serializes as an empty Environments element.
 */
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

public class Environments extends XMLBase {
    
    private static final Logger LOGGER = Logger.getLogger( Environments.class.getName());

    public static void populateDigester( XMLState ss, String prefix, Digester digester){
        populateDigester(ss, false, prefix, digester);
    }
    
    public static void populateDigester( XMLState ss, boolean root, String prefix, Digester digester){
        prefix = prefix + "Environments";
        // The shared XMLState lets each pattern register once, even when nested populateDigester
        // calls reach it again.
        if ( ss.getPrefixLoopState( prefix)){
            return;
        }
        ss.setPrefixLoopState( prefix, true);

        digester.addObjectCreate(prefix, Environments.class);
        digester.addSetProperties(prefix);
        // When nested, the parent receives this object through setEnvironments at the end of the
        // element. A root instance stays as the parse result.
        if (!root) {
            digester.addSetNext(prefix,
                    "setEnvironments");
        }
        
        Environment.populateDigester( ss, prefix + "/", digester);
    }
    
    private List<Environment> environments = new ArrayList<>();

    /**
     * @return the environments
     */
    public List<Environment> getEnvironments() {
        return environments;
    }

    /**
     * @param environments the environments to set
     */
    public void setEnvironments(List<Environment> environments) {
        // Replaces the list reference, so later addEnvironment calls append to the caller's list.
        // toXML needs it to be non-null.
        this.environments = environments;
    }
    public void addEnvironment( Environment env){
        environments.add( env);
    }
    /**
     * Creates an empty Environment, appends it and returns it, so the caller fills it in place.
     */
    public Environment addNewEnvironment(){
        Environment env = new Environment();
        environments.add( env);
        return env;
    }

    @Override
    public void toXML(boolean root, int tab, XMLStreamWriter xmlStreamWriter) {
        try {
            String spooledName = "Environments";
            // The start tag gets the current indent, and children are written one level deeper.
            writeStartElement(tab++, xmlStreamWriter, spooledName, "https://www.vendor.example/di/xml/sm/environments", "env");
            if ( root){
                writeNamespaces( Namespaces.getInstance(), xmlStreamWriter);
            }
            
            for (Environment env : this.environments) {
                env.toXML( false, tab, xmlStreamWriter);
            }
            tab--;
            writeEndElement(tab, xmlStreamWriter);
        } catch (XMLStreamException ex) {
            // A write failure is logged and not rethrown, so the caller cannot tell that the
            // output is incomplete.
            LOGGER.log( Level.SEVERE, null, ex);
        }
    }
}
