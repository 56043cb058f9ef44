/*
 * Builds ValidValue beans from XML through Digester rules and writes them back out as XML.
 * populateDigester registers its rules under the caller's prefix plus "ValidValue", and it only
 * registers them the first time that full prefix is seen in xmlState. A nested value is handed to
 * its parent through addValidValue, while a root value is left standing alone. toXML writes Value
 * and Description one indent level deeper than the ValidValue element.
 */
package com.raldaro.xml.sm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * One valid value of a column with its description.
 */
public class ValidValue extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(ValidValue.class.getName());

    private String value;
    private String description;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        // The name is appended with no separator, so a prefix of "Column/" gives the rule path
        // "Column/ValidValue".
        prefix = prefix + "ValidValue";
        // Once a full prefix has been marked, a second call with it returns at once, so the same
        // Digester rules are never added twice.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, ValidValue.class);
        digester.addSetProperties(prefix);

        // A root value has no parent object on the Digester stack to be added to, so only nested
        // values get the addValidValue link.
        if (!isRoot) {
            digester.addSetNext(prefix, "addValidValue");
        }

        digester.addBeanPropertySetter(prefix + "/Value", "value");
        digester.addBeanPropertySetter(prefix + "/Description", "description");
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // The start tag is written at the incoming indent, and the post-increment makes the
            // child elements one level deeper.
            writeStartElement(tabNum++, xmlOut, "ValidValue", "https://schemas.example/di/xml/sm/validvalues", "validvalue");
            if (isRoot) {
                // Namespace declarations go only on a root element, where they cover everything
                // below it.
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            writeElement(tabNum, xmlOut, "Value", value);
            writeElement(tabNum, xmlOut, "Description", description);

            // The pre-decrement brings the end tag back to the start tag's indent.
            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            // The stream error is logged and not thrown, so the caller may be left with an element
            // that is only partly written.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
