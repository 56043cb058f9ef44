/*
 * Bean that wraps a list of catalogs in a Catalogs element, using the catalogs namespace with the
 * prefix cat. populateDigester registers creation and attribute rules for the wrapper and hands
 * the children to Catalog. toXML writes the wrapper tag, then each catalog one indent deeper in
 * list order, then the closing tag.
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

public class Catalogs extends XMLBase {

	private List<Catalog> catalogs;

	private final static Logger LOGGER = Logger.getLogger(Catalogs.class.getName());

	public static void populateDigester(XMLState state, String path, Digester digester) {
		populateDigester(state, false, path, digester);
	}

	public static void populateDigester(XMLState state, boolean rootElement, String path, Digester digester) {

		path = path + ("Catalogs");
		if (state.getPrefixLoopState(path)) {
			return;
		}
		state.setPrefixLoopState(path, true);

		digester.addObjectCreate(path, Catalogs.class);
		digester.addSetProperties(path);

		Catalog.populateDigester(state, path + ("/"), digester);
	}

	/**
	 * The list starts empty, so writing a new instance produces an empty Catalogs element.
	 */
	public Catalogs() {
		this.catalogs = new ArrayList<Catalog>();
	}

	public List<Catalog> getCatalogs() {
		return catalogs;
	}

	public void setCatalogs(List<Catalog> catalogs) {
		this.catalogs = catalogs;
	}

	/**
	 * Adds the catalog to the end of the list without checking for duplicates.
	 */
	public void addCatalog(Catalog e) {
		this.catalogs.add(e);
	}

	public Catalog addNewCatalog() {
		Catalog n = new Catalog();
		this.catalogs.add(n);
		return n;
	}

	@Override
	public void toXML(boolean rootElement, int indent, XMLStreamWriter writer) {

		try {
			this.writeStartElement((indent++), writer, ("Catalogs"),
					("https://www.vendor.example/product/di/xml/bgm/catalogs"), ("cat"));

			if (rootElement)
				this.writeNamespaces(Namespaces.getInstance(), writer);

			for (Catalog e : catalogs) {
				e.toXML(false, indent, writer);
			}

			this.writeEndElement(--indent, writer);
		} catch (XMLStreamException ex) {
			// Errors are logged at SEVERE and not thrown again, so a failed write goes unnoticed
			// by the caller.
			LOGGER.log(Level.SEVERE, null, ex);
		}
	}
}
