package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * Person and status record for the approver of a mapping, kept as two simple text child elements.
 */
public class MappingApprover extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(MappingApprover.class.getName());

    private String assignedTo;
    private String status;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        // Callers pass their own path plus "/", so the result is the full path of this element.
        prefix = prefix + "MappingApprover";
        // Registration happens once per prefix within one XMLState; later calls for the same path
        // return immediately.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }
        
        // Marked before any rule is added, so a repeated call for this path registers nothing
        // twice.
        xmlState.setPrefixLoopState(prefix, true);

        // Create MappingApprover
        digester.addObjectCreate(prefix, MappingApprover.class);

        // Set MappingApprover properties
        digester.addSetProperties(prefix);

        // Assign MappingApprover to parent element
        if (!isRoot) {
            // Requires the parent on the Digester stack to expose setMappingApprover.
            digester.addSetNext(prefix, "setMappingApprover");
        }

        // Configure bean properties
        digester.addBeanPropertySetter(prefix + "/AssignedTo", "assignedTo");
        // AssignedTo and Status are read as child element text. addSetProperties above covers only
        // attributes on MappingApprover itself.
        digester.addBeanPropertySetter(prefix + "/Status", "status");
    }


    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // Start element
            writeStartElement(tabNum++, xmlOut, "MappingApprover", "https://www.datatools.example/di/xml/mm/mapping",
                    "map");

            // Write namespaces if root
            if (isRoot) {
                // Namespace declarations appear only when this element is the document root.
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }

            // Write bean properties
            writeElement(tabNum, xmlOut, "AssignedTo", getAssignedTo());
            // Both values are taken through the getters, so an override of either getter changes
            // what is written.
            writeElement(tabNum, xmlOut, "Status", getStatus());

            // End element
            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            // The error is logged and not rethrown, so the caller cannot tell that the element was
            // left incomplete.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * @return the assignedTo
     */
    public String getAssignedTo() {
        return assignedTo;
    }

    /**
     * @param assignedTo the assignedTo to set
     */
    public void setAssignedTo(String assignedTo) {
        this.assignedTo = assignedTo;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

}
