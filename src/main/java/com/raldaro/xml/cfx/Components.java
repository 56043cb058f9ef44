package com.raldaro.xml.cfx;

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
 * List wrapper for Component elements, written in the common namespace with the "com" prefix. It
 * sits inside a Cat or a Workflow.
 */
public class Components extends XMLBase {

	private static final Logger LOGGER = Logger.getLogger(Components.class.getName());

	/**
	 * Final and created with the object, so the list is never null. With no components, toXML
	 * writes an empty wrapper.
	 */
	private final List<Component> components = new ArrayList<Component>();

	public static void populateDigester(XMLState xmlState, String currentPrefix, Digester digester) {
		populateDigester(xmlState, false, currentPrefix, digester);
	}

	public static void populateDigester(XMLState xmlState, boolean root, String currentPrefix, Digester digester) {
		String prefix = currentPrefix + "Components";

		// Rules for a prefix are registered once per XMLState, and repeat calls return early.
		if (xmlState.getPrefixLoopState(prefix)) {
			return;
		}
		xmlState.setPrefixLoopState(prefix, true);

		digester.addObjectCreate(prefix, Components.class);
		digester.addSetProperties(prefix);
		if (!root) {
			// The parent, a Cat or a Workflow, receives this wrapper through setComponents.
			digester.addSetNext(prefix, "setComponents");
		}

		// Each Component is handed to addComponent in document order.
		Component.populateDigester(xmlState, prefix + "/", digester);
	}

	@Override
	public void toXML(boolean root, int depth, XMLStreamWriter xmlStreamWriter) {
		// This works on a copy of depth, so the closing tag can return to that level after
		// children are written one level deeper.
		int index = depth;
		try {
			writeStartElement(index++, xmlStreamWriter, "Components", "https://schemas.vendor.example/xml/cfx/common", "com");
			if (root) {
				writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
			}
			for (Component component : components) {
				// Children go one level deeper and never declare namespaces themselves.
				writeNestedXML(component, false, index, xmlStreamWriter);
			}
			index--;
			writeEndElement(index, xmlStreamWriter);
		} catch (XMLStreamException ex) {
			LOGGER.log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<Component> getComponents() {
		return components;
	}

	/**
	 * Entries keep insertion order, which toXML follows.
	 */
	public void addComponent(Component component) {
		components.add(component);
	}

	/**
	 * Appends a new empty Component and returns it so the caller can fill it in place.
	 */
	public Component addNewComponent() {
		Component component = new Component();
		components.add(component);
		return component;
	}
}
