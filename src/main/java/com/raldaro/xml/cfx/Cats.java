/*
 * Holds the top Cats element: an optional version number and a list of Cat children kept in
 * document order. Its registration adds Digester rules for the "Cats" pattern and then for Cat
 * beneath it. toXML writes the version first and then each Cat one level deeper.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Cats extends XMLBase {

	private static final Logger LOGGER = Logger.getLogger(Cats.class.getName());

	// Element cases
	// 1. version
	// Nested Elements
	private final List<Cat> cats;
	private BigDecimal version;

	public Cats() {
		cats = new ArrayList<Cat>();
	}

	public static void populateDigester(XMLState xmlState, String currentPrefix, Digester digester) {
		populateDigester(xmlState, false, currentPrefix, digester);
	}

	/**
	 * Skips the work when the prefix is already marked. Otherwise it creates Cats, maps its
	 * attributes and the version child, and registers Cat under the prefix plus "/". Called from
	 * CFXUtil, this gives the Cat pattern "Cats/Cat".
	 */
	public static void populateDigester(XMLState xmlState, boolean root, String currentPrefix, Digester digester) {
		String prefix;

		prefix = currentPrefix + "Cats";
		if (xmlState.getPrefixLoopState(prefix)) {
			return;
		}

		xmlState.setPrefixLoopState(prefix, true);

		digester.addObjectCreate(prefix, Cats.class);

		// With no mapping given, each attribute is copied to the property of the same name.
		digester.addSetProperties(prefix);

		if (!root) {
			digester.addSetNext(prefix, "setCats");
		}

		// elements
		digester.addBeanPropertySetter(prefix + "/version", "version");

		// Handle_Child_Elements
		Cat.populateDigester(xmlState, prefix + "/", digester);
	}

	@Override
	public void toXML(boolean root, int depth, XMLStreamWriter xmlStreamWriter) {
		int index = depth;
		try {
			writeStartElement(index++, xmlStreamWriter, "Cats", "https://www.vendor.example/di/xml/cfx/cats", "cat");
			if (root) {
				writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
			}
			// Handle_Elements 
			// version
			writeBigDecimalElement(index, xmlStreamWriter, "version", version);

			// Nested_Elements_Handling
			// Cat
			for (Cat i : cats) {
				// Each Cat is written with root false, so only the Cats start tag carries the
				// namespace declarations.
				writeNestedXML(i, false, index, xmlStreamWriter);
			}

			index--;
			writeEndElement(index, xmlStreamWriter);
		} catch (XMLStreamException ex) {
			LOGGER.log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Returns the backing list itself, so changes made through it show up in later toXML output.
	 */
	public List<Cat> getCats() {
		return cats;
	}

	/**
	 * Cat's setNext rule calls this for every Cat element, so entries accumulate in document order
	 * and duplicates are kept.
	 */
	public void setCat(Cat c) {
		cats.add(c);
	}

	public Cat addNewCat() {
		Cat c = new Cat();
		cats.add(c);
		return c;
	}

	public BigDecimal getVersion() {
		return version;
	}

	public void setVersion(BigDecimal version) {
		this.version = version;
	}
}
