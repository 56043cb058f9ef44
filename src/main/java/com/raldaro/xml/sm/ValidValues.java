/*
 * Maps a ValidValues element, an ordered list of ValidValue children, to and from XML.
 * populateDigester adds Apache Commons Digester rules that instantiate it, copy its XML attributes
 * onto it and hand it to the parent's setValidValues. toXML writes the element and then each child
 * one level deeper through a StAX writer.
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

public class ValidValues
    extends XMLBase
{
    private final static Logger LOGGER = Logger.getLogger(ValidValues.class.getName());

    public static void populateDigester(XMLState xmlState, String prefix,
                                        Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix,
                                        Digester digester) {
        prefix = prefix+"ValidValues";
        // The loop-state flag, set just below, makes repeated registration under the same pattern
        // a no-op, so each pattern's rules are added once.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);
        digester.addObjectCreate(prefix, ValidValues.class);
        digester.addSetProperties(prefix);
        // Only a nested ValidValues has a parent on the Digester stack to receive it through
        // setValidValues.
        if (!rootElement) {
            digester.addSetNext(prefix, "setValidValues");
        }

        // Child rules are registered beneath this pattern; a prefix of "A/" yields
        // "A/ValidValues/".
        ValidValue.populateDigester(xmlState, prefix +"/", digester);
    }

    private final List<ValidValue> validValue = new ArrayList<ValidValue>();

    public List<ValidValue> getValidValue() {
        return validValue;
    }

    public void addValidValue(ValidValue t) {
        this.validValue.add(t);
    }

    public ValidValue addNewValidValue() {
        final ValidValue newValidValue = new ValidValue();
        validValue.add(newValidValue);
        return newValidValue;
    }

    @Override
    public void toXML(boolean rootElement, int delta, XMLStreamWriter xsw) {
        try {
            // The post-increment writes this start tag at delta and every ValidValue at delta + 1.
            // The decrement below restores delta for the end tag, so with delta 2 the levels are
            // 2, 3 and 2.
            writeStartElement(delta++, xsw, "ValidValues",  "https://schemas.example/di/xml/sm/validvalues", "validvalue");
            if (rootElement) {
                // Namespace declarations are added only when this element is the document root.
                writeNamespaces(Namespaces.getInstance(), xsw);
            }

            for (final ValidValue value : this.validValue) {
                value.toXML(false, delta, xsw);
            }

            delta--;
            writeEndElement(delta, xsw);
        }
        catch (XMLStreamException xse){
            // A failed write is only logged, and the exception does not reach the caller.
            LOGGER.log(Level.SEVERE, null, xse);
        }
    }
}
