/*
 * Holds the transformation part of one mapping row, five strings for the business rule, extended
 * rule and lookup settings, and maps them to and from XML. populateDigester registers Digester
 * rules that create an instance at the TransformationDetails element, copy attributes and the five
 * child texts into properties, and hand a nested instance to the parent's
 * setTransformationDetails. toXML writes the five children back in the same order.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * Transformation of one mapping row: business rule, extended rule and lookup settings.
 */
public class TransformationDetails extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(TransformationDetails.class.getName());

    private String businessRule;
    /**
     * The name is spelled the same way in the field, the accessors, the Digester rule and toXML,
     * so renaming it in one place alone breaks reading or writing of that element.
     */
    private String extendedBusinsessRule;
    private String lookupOn;
    private String transLookupCondition;
    private String lookupReferenceColumn;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        // Same as the four-argument form with isRoot false.
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        prefix = prefix + "TransformationDetails";
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        // Set before rules are registered, so registration for this path happens once even if the
        // call is repeated.
        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, TransformationDetails.class);
        digester.addSetProperties(prefix);

        if (!isRoot) {
            digester.addSetNext(prefix, "setTransformationDetails");
        }

        digester.addBeanPropertySetter(prefix + "/BusinessRule", "businessRule");
        // The property name here must match the accessor suffix of getExtendedBusinsessRule and
        // setExtendedBusinsessRule exactly; the element name is the same text with a capital first
        // letter.
        digester.addBeanPropertySetter(prefix + "/ExtendedBusinsessRule", "extendedBusinsessRule");
        digester.addBeanPropertySetter(prefix + "/LookupOn", "lookupOn");
        digester.addBeanPropertySetter(prefix + "/TransLookupCondition", "transLookupCondition");
        digester.addBeanPropertySetter(prefix + "/LookupReferenceColumn", "lookupReferenceColumn");
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // The start tag sits at the caller's indent, the children one level deeper, and the
            // end tag back at the start indent; the namespace and map prefix are shared with the
            // other mapping parts in this package.
            writeStartElement(tabNum++, xmlOut, "TransformationDetails", "https://www.datatools.example/di/xml/mm/mapping", "map");
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            writeElement(tabNum, xmlOut, "BusinessRule", businessRule);
            writeElement(tabNum, xmlOut, "ExtendedBusinsessRule", extendedBusinsessRule);
            writeElement(tabNum, xmlOut, "LookupOn", lookupOn);
            writeElement(tabNum, xmlOut, "TransLookupCondition", transLookupCondition);
            writeElement(tabNum, xmlOut, "LookupReferenceColumn", lookupReferenceColumn);

            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public String getBusinessRule() {
        return businessRule;
    }

    public void setBusinessRule(String businessRule) {
        this.businessRule = businessRule;
    }

    public String getExtendedBusinsessRule() {
        return extendedBusinsessRule;
    }

    public void setExtendedBusinsessRule(String extendedBusinsessRule) {
        this.extendedBusinsessRule = extendedBusinsessRule;
    }

    public String getLookupOn() {
        return lookupOn;
    }

    public void setLookupOn(String lookupOn) {
        this.lookupOn = lookupOn;
    }

    public String getTransLookupCondition() {
        return transLookupCondition;
    }

    public void setTransLookupCondition(String transLookupCondition) {
        this.transLookupCondition = transLookupCondition;
    }

    public String getLookupReferenceColumn() {
        return lookupReferenceColumn;
    }

    public void setLookupReferenceColumn(String lookupReferenceColumn) {
        this.lookupReferenceColumn = lookupReferenceColumn;
    }
}
