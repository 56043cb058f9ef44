/*
 * Holds one Component element: an integer Id attribute and optional Dialog, Script and Cat
 * children. Registration creates the Component for a pattern, links it to its parent through
 * addComponent when nested, and registers its children. For Cat it defers to
 * Cat.populateLoopDigester, whose fixed paths and XMLState marks end the recursion between the two
 * types. toXML writes the Id and the three children inside a start tag in its own namespace.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Component extends XMLBase {

	private static final Logger LOGGER = Logger.getLogger(Component.class.getName());

	// Nested Elements
	// 1. Dialog
	// 2. Script
	// 3. Cat
	private Dialog dialog;
	private Script script;
	/**
	 * The nested children stay null unless a setter supplies them.
	 */
	private Cat cat;

	// Attribute cases
	// 1. Id
	private int id;

	public static void populateDigester(XMLState xmlState, String currentPrefix, Digester digester) {
		populateDigester(xmlState, false, currentPrefix, digester);
	}

	public static void populateDigester(XMLState xmlState, boolean root, String currentPrefix, Digester digester) {
		String prefix;

		prefix = currentPrefix + "Component";

		populateDigesterWithPrefix(xmlState, root, prefix, digester);
	}

	public static void populateDigesterWithPrefix(XMLState xmlState, boolean root, String currentPrefix, Digester digester) {
		String prefix = currentPrefix;

		if (xmlState.getPrefixLoopState(prefix)) {
			return;
		}

		xmlState.setPrefixLoopState(prefix, true);

		// Add our class to the set of rules
		digester.addObjectCreate(prefix, Component.class);

		// attributes
		// Id
		digester.addSetProperties(prefix, new String[]{"Id"}, new String[]{"id"});

		if (!root) {
			// The object beneath on Digester's stack, the enclosing parent, must offer
			// addComponent; a root Component gets no such link.
			digester.addSetNext(prefix, "addComponent");
		}

		// Handle_Child_Elements
		Dialog.populateDigester(xmlState, prefix + "/", digester);
		Script.populateDigester(xmlState, prefix + "/", digester);
		// The prefix passed here is ignored. When the three fixed paths are already marked, as on
		// any second pass, the call registers nothing and the Cat and Component recursion stops.
		Cat.populateLoopDigester(xmlState, false, prefix, digester);
	}

	@Override
	public void toXML(boolean root, int depth, XMLStreamWriter xmlStreamWriter) {
		int index = depth;
		try {
			// Component uses a different namespace URI and prefix from Cat.
			writeStartElement(index++, xmlStreamWriter, "Component", "https://www.vendor.example/di/xml/cfx/common", "com");
			if (root) {
				writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
			}
			// Handle_Attributes 
			// Id
			writeIntAttribute(xmlStreamWriter, "Id", id);

			// Nested_Elements_Handling
			// Dialog
			writeNestedXML(dialog, false, index, xmlStreamWriter);

			// Script
			writeNestedXML(script, false, index, xmlStreamWriter);

			// Cat
			writeNestedXML(cat, false, index, xmlStreamWriter);

			index--;
			writeEndElement(index, xmlStreamWriter);
		} catch (XMLStreamException ex) {
			LOGGER.log(Level.SEVERE, null, ex);
		}
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	public Script getScript() {
		return script;
	}

	public void setScript(Script script) {
		this.script = script;
	}

	public Cat getCat() {
		return cat;
	}

	public void setCat(Cat cat) {
		this.cat = cat;
	}

	public int getId() {
		return id;
	}

	/**
	 * Digester converts the Id attribute text to int before calling this; without the attribute,
	 * id stays 0.
	 */
	public void setId(int id) {
		this.id = id;
	}

}
