/*
 * Wraps a list of System records as the Systems element. populateDigester registers, once per
 * prefix, rules that create this container and then delegates to System's rules under the Systems
 * path. Their set-next rule appends each parsed System through addSystem. toXML writes the
 * wrapper, declares namespaces when it is the root, and then writes each System in list order one
 * tab level deeper.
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

public class Systems extends XMLBase {
    private final static Logger LOGGER = Logger.getLogger(Systems.class.getName());

    /**
     * Not final, because setSystems swaps in the caller's list; after that, addSystem and toXML
     * work on that list.
     */
    private  List<System> systems = new ArrayList<System>();

    public Systems() {
        super();
    }

    public static void populateDigester(XMLState xmlState, String xmlMapPrefix, Digester digester) {
    	populateDigester(xmlState, false, xmlMapPrefix, digester);
    }
    public static void populateDigester(XMLState xmlState, boolean rootElement, String xmlMapPrefix, Digester digester) {
        xmlMapPrefix += "Systems";
        // The early return and the mark before registering System rules mean a repeated call for
        // the same path adds no duplicate rules.
        if (xmlState.getPrefixLoopState(xmlMapPrefix)) {
            return;
        }
        xmlState.setPrefixLoopState(xmlMapPrefix, true);

        	digester.addObjectCreate(xmlMapPrefix, Systems.class);
        	digester.addSetProperties(xmlMapPrefix);

        	// Under the prefix "Systems/", System registers the pattern "Systems/System", and its
        	// set-next calls addSystem here, so parsed systems accumulate in document order.
        	System.populateDigester(xmlState,xmlMapPrefix + "/",digester);
    }


    public List<System> getSystems() {
        return this.systems;
    }

    public void setSystems(List<System> systems) {
        this.systems = systems;
    }

    /**
     * Appends to whichever list is current, including one supplied through setSystems.
     */
    public void addSystem(System e) {
                 this.systems.add(e);
    }

    public System addNewSystem() {
        System e = new System();
        this.systems.add(e);
        return e;
    }

    @Override
    public void toXML(boolean isRoot, int tabLevel, XMLStreamWriter xmlStreamWriter) {
        try {

            // The start tag uses the current level and then the level is incremented, so each
            // System is one level deeper; the decrement below restores it for the end tag.
            writeStartElement(tabLevel++, xmlStreamWriter, "Systems", "https://www.vendor.example/erwin/di/xml/sm/systems","sys");
            if ( isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            for(System e :systems) {  
            {

                e.toXML(false,tabLevel, xmlStreamWriter); }
            
            }

            tabLevel--;
            writeEndElement(tabLevel,xmlStreamWriter);
        }
        catch(XMLStreamException e) {
            // Logged at SEVERE and not rethrown, so callers see no exception.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

}
