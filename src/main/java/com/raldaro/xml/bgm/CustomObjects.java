/*
 * Bean holding custom objects in a CustomObjects element, in the cusobj namespace. Its digester
 * rules create the wrapper, attach it to the parent through setCustomObjects when nested, and hand
 * the entries to CustomObject. toXML writes each entry one indent deeper, in list order.
 */
package com.raldaro.xml.bgm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class CustomObjects extends XMLBase {

	/**
	 * Final, created in the constructor and with no setter, so entries can only be added to this
	 * one list.
	 */
	private final List<CustomObject> customObject;

	private final static Logger LOGGER = Logger.getLogger(CustomObjects.class.getName());

	public static void populateDigester(XMLState state, String path, Digester digester) {
		populateDigester(state, false, path, digester);
	}

	public static void populateDigester(XMLState state, boolean rootElement, String path, Digester digester) {

		path = path + ("CustomObjects");
		if (state.getPrefixLoopState(path)) {
			return;
		}
		state.setPrefixLoopState(path, true);

		digester.addObjectCreate(path, CustomObjects.class);
		digester.addSetProperties(path);
		// Unlike AssetTypes and Catalogs, a nested instance is passed to the object beneath it on
		// the digester stack through setCustomObjects.
		if (!rootElement)
			digester.addSetNext(path, "setCustomObjects");

		CustomObject.populateDigester(state, path + ("/"), digester);
	}

	public CustomObjects() {
		this.customObject = new ArrayList<CustomObject>();
	}

	public List<CustomObject> getCustomObject() {
		return customObject;
	}

	public void addCustomObject(CustomObject e) {
		this.customObject.add(e);
	}

	public CustomObject addNewCustomObject() {
		CustomObject n = new CustomObject();
		this.customObject.add(n);
		return n;
	}

	@Override
	public void toXML(boolean rootElement, int indent, XMLStreamWriter writer) {

		try {
			this.writeStartElement((indent++), writer, ("CustomObjects"),
					("https://www.vendor.example/product/di/xml/bgm/customobjects"), ("cusobj"));

			if (rootElement)
				this.writeNamespaces(Namespaces.getInstance(), writer);

			for (CustomObject e : customObject) {
				e.toXML(false, indent, writer);
			}

			this.writeEndElement(--indent, writer);
		} catch (XMLStreamException ex) {
			LOGGER.log(Level.SEVERE, null, ex);
		}
	}
}
