/*
 * Maps one catalog element to a Catalog bean and back. populateDigester registers Digester rules
 * that create the bean, copy each simple child element's text into its field, and hand the nested
 * ExtendedProperties and CustomObjects elements to their own rule builders under this element's
 * pattern. toXML writes the fields in a fixed order, then whichever nested parts are present. The
 * XMLState passed through every builder records which patterns already have rules.
 */
package com.raldaro.xml.bgm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.sm.ExtendedProperties;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * One glossary catalog (category) with its custom objects, parsed by Digester rules and written back
 * with the same element names.
 */
public class Catalog extends XMLBase {

	/**
	 * A primitive, so it stays 0 when no Id element is read, and toXML then passes that 0 on.
	 */
	private int id;
	private String name;
	private String path;
	private String description;
	private String createdBy;
	private String lastModifiedBy;
	private String createdDate;
	private String lastModifiedDate;
	/**
	 * Both nested parts stay null unless their element is read or an addNew method is called, and
	 * toXML skips a null part.
	 */
	private ExtendedProperties extendedProperties;
	private CustomObjects customObjects;

	private final static Logger LOGGER = Logger.getLogger(Catalog.class.getName());

	/**
	 * Calls the four-argument form with rootElement false, so the parent link below is always
	 * registered.
	 */
	public static void populateDigester(XMLState state, String path, Digester digester) {
		populateDigester(state, false, path, digester);
	}

	/**
	 * When nested, the parent receives each catalog through addCatalog.
	 */
	public static void populateDigester(XMLState state, boolean rootElement, String path, Digester digester) {

		// Nested callers here pass a prefix ending in "/", so "Catalogs/" becomes the pattern
		// "Catalogs/Catalog" and the Id rule matches "Catalogs/Catalog/Id".
		path = path + ("Catalog");
		// A second call for the same pattern returns before adding anything, so each pattern gets
		// its rules once.
		if (state.getPrefixLoopState(path)) {
			return;
		}
		state.setPrefixLoopState(path, true);

		digester.addObjectCreate(path, Catalog.class);
		digester.addSetProperties(path);
		if (!rootElement) {
			// Digester runs this at the element's end, after the child elements have filled the
			// new Catalog, and passes it to the object beneath it on the stack.
			digester.addSetNext(path, "addCatalog");
		}
		digester.addBeanPropertySetter((path + ("/Id")), ("id"));
		digester.addBeanPropertySetter((path + ("/Name")), ("name"));
		digester.addBeanPropertySetter((path + ("/Path")), ("path"));
		digester.addBeanPropertySetter((path + ("/Description")), ("description"));
		digester.addBeanPropertySetter((path + ("/CreatedBy")), ("createdBy"));
		digester.addBeanPropertySetter((path + ("/LastModifiedBy")), ("lastModifiedBy"));
		digester.addBeanPropertySetter((path + ("/CreatedDate")), ("createdDate"));
		digester.addBeanPropertySetter((path + ("/LastModifiedDate")), ("lastModifiedDate"));

		// Nested builders get this pattern plus a slash, so their rules match only inside a
		// Catalog.
		ExtendedProperties.populateDigester(state, path + ("/"), digester);

		CustomObjects.populateDigester(state, path + ("/"), digester);
	}

	public ExtendedProperties getExtendedProperties() {
		return extendedProperties;
	}

	public void setExtendedProperties(ExtendedProperties extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	public ExtendedProperties addNewExtendedProperties() {
		this.setExtendedProperties(new ExtendedProperties());
		return this.getExtendedProperties();
	}

	public CustomObjects getCustomObjects() {
		return customObjects;
	}

	public void setCustomObjects(CustomObjects customObjects) {
		this.customObjects = customObjects;
	}

	/**
	 * Replaces any existing CustomObjects rather than merging with it.
	 */
	public CustomObjects addNewCustomObjects() {
		this.setCustomObjects(new CustomObjects());
		return this.getCustomObjects();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	@Override
	public void toXML(boolean rootElement, int indent, XMLStreamWriter writer) {

		try {
			// Same namespace and prefix as Catalogs, so both share one declaration.
			this.writeStartElement((indent++), writer, ("Catalog"),
					("https://www.vendor.example/product/di/xml/bgm/catalogs"), ("cat"));

			if (rootElement)
				this.writeNamespaces(Namespaces.getInstance(), writer);

			this.writeIntElement(indent, writer, ("Id"), id);
			this.writeElement(indent, writer, ("Name"), name);
			this.writeElement(indent, writer, ("Path"), path);
			this.writeElement(indent, writer, ("Description"), description);
			this.writeElement(indent, writer, ("CreatedBy"), createdBy);
			this.writeElement(indent, writer, ("LastModifiedBy"), lastModifiedBy);
			this.writeElement(indent, writer, ("CreatedDate"), createdDate);
			this.writeElement(indent, writer, ("LastModifiedDate"), lastModifiedDate);

			if (extendedProperties != null)
				extendedProperties.toXML(false, indent, writer);

			if (customObjects != null)
				customObjects.toXML(false, indent, writer);

			this.writeEndElement(--indent, writer);
		} catch (XMLStreamException ex) {
			LOGGER.log(Level.SEVERE, null, ex);
		}
	}
}
