/*
 * Bean for one asset type, holding scalar fields plus optional extended-properties and
 * relationship-masters children. Reading uses Digester rules that populateDigester registers under
 * a path prefix supplied by the caller. These rules create the bean, fill its properties from
 * attributes and child elements, and, when nested, pass it to the enclosing object. Writing uses
 * toXML, which writes the fields in a fixed order and then hands off to both children at one
 * indent deeper. Both directions use the same element names, so renaming one requires renaming the
 * other.
 */
package com.raldaro.xml.bgm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.common.RelationshipMasters;
import com.raldaro.xml.sm.ExtendedProperties;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class AssetType extends XMLBase {

	/**
	 * Primitive fields are always written, so an unset id appears as 0 and an unset flag appears
	 * as false.
	 */
	private int id;
	private String name;
	private String title;
	private String description;
	private String color;
	private boolean enableAsset;
	private boolean documentsRequired;
	private boolean enableDefinition;
	private boolean enableSenstivityFields;
	private float displayOrder = 0.0f;
	/**
	 * image and dvsMaster start as empty strings, so they are written as empty elements unless set
	 * to null.
	 */
	private String image = "";
	private boolean systemBased = false;
	private String dvsMaster = "";
	private boolean dashboardEnabled = false;
	private String createdBy;
	private String lastModifiedBy;
	private String createdDate;
	private String lastModifiedDate;
	private ExtendedProperties extendedProperties;
	private RelationshipMasters relationshipMasters;

	private final static Logger LOGGER = Logger.getLogger(AssetType.class.getName());

	public static void populateDigester(XMLState state, String path, Digester digester) {
		populateDigester(state, false, path, digester);
	}

	public static void populateDigester(XMLState state, boolean rootElement, String path, Digester digester) {

		// The element name is added to the prefix, so the prefix "AssetTypes/" gives the pattern
		// "AssetTypes/AssetType". The state check then makes any second registration of that exact
		// pattern a no-op, which also stops any chain of nested populateDigester calls that comes
		// back to it.
		path = path + ("AssetType");
		if (state.getPrefixLoopState(path)) {
			return;
		}
		state.setPrefixLoopState(path, true);

		// Creates the bean when the pattern matches and copies XML attributes onto bean properties
		// of the same name.
		digester.addObjectCreate(path, AssetType.class);
		digester.addSetProperties(path);
		// When nested, the finished bean is passed to addAssetType on the object beneath it on the
		// digester stack, a method that AssetTypes provides.
		if (!rootElement) {
			digester.addSetNext(path, "addAssetType");
		}
		// The text of each child element is converted to the type of its property, so
		// <DisplayOrder>2.5</DisplayOrder> sets displayOrder to 2.5f.
		digester.addBeanPropertySetter((path + ("/Id")), ("id"));
		digester.addBeanPropertySetter((path + ("/Name")), ("name"));
		digester.addBeanPropertySetter((path + ("/Title")), ("title"));
		digester.addBeanPropertySetter((path + ("/Description")), ("description"));
		digester.addBeanPropertySetter((path + ("/Color")), ("color"));
		digester.addBeanPropertySetter((path + ("/EnableAsset")), ("enableAsset"));
		digester.addBeanPropertySetter((path + ("/DocumentsRequired")), ("documentsRequired"));
		digester.addBeanPropertySetter((path + ("/EnableDefinition")), ("enableDefinition"));
		digester.addBeanPropertySetter((path + ("/EnableSenstivityFields")), ("enableSenstivityFields"));
		digester.addBeanPropertySetter((path + ("/DisplayOrder")), ("displayOrder"));
		digester.addBeanPropertySetter((path + ("/Image")), ("image"));
		digester.addBeanPropertySetter((path + ("/SystemBased")), ("systemBased"));
		digester.addBeanPropertySetter((path + ("/DvsMaster")), ("dvsMaster"));
		digester.addBeanPropertySetter((path + ("/DashboardEnabled")), ("dashboardEnabled"));
		digester.addBeanPropertySetter((path + ("/CreatedBy")), ("createdBy"));
		digester.addBeanPropertySetter((path + ("/LastModifiedBy")), ("lastModifiedBy"));
		digester.addBeanPropertySetter((path + ("/CreatedDate")), ("createdDate"));
		digester.addBeanPropertySetter((path + ("/LastModifiedDate")), ("lastModifiedDate"));

		// Child types register under this element's pattern plus a slash, so their own element
		// names extend "AssetTypes/AssetType/" when called from AssetTypes.
		ExtendedProperties.populateDigester(state, path + ("/"), digester);

		RelationshipMasters.populateDigester(state, path + ("/"), digester);
	}

	public ExtendedProperties getExtendedProperties() {
		return extendedProperties;
	}

	public void setExtendedProperties(ExtendedProperties extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	/**
	 * Replaces any existing extended properties with a new empty instance and returns it for the
	 * caller to fill.
	 */
	public ExtendedProperties addNewExtendedProperties() {
		this.setExtendedProperties(new ExtendedProperties());
		return this.getExtendedProperties();
	}

	public RelationshipMasters getRelationshipMasters() {
		return relationshipMasters;
	}

	public void setRelationshipMasters(RelationshipMasters relationshipMasters) {
		this.relationshipMasters = relationshipMasters;
	}

	/**
	 * Like addNewExtendedProperties, this discards any previous relationship masters.
	 */
	public RelationshipMasters addNewRelationshipMasters() {
		this.setRelationshipMasters(new RelationshipMasters());
		return this.getRelationshipMasters();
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public boolean isEnableAsset() {
		return enableAsset;
	}

	public void setEnableAsset(boolean enableAsset) {
		this.enableAsset = enableAsset;
	}

	public boolean isDocumentsRequired() {
		return documentsRequired;
	}

	public void setDocumentsRequired(boolean documentsRequired) {
		this.documentsRequired = documentsRequired;
	}

	public boolean isEnableDefinition() {
		return enableDefinition;
	}

	public void setEnableDefinition(boolean enableDefinition) {
		this.enableDefinition = enableDefinition;
	}

	public boolean isEnableSenstivityFields() {
		return enableSenstivityFields;
	}

	public void setEnableSenstivityFields(boolean enableSenstivityFields) {
		this.enableSenstivityFields = enableSenstivityFields;
	}

	public float getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(float displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public boolean isSystemBased() {
		return systemBased;
	}

	public void setSystemBased(boolean systemBased) {
		this.systemBased = systemBased;
	}

	public String getDvsMaster() {
		return dvsMaster;
	}

	public void setDvsMaster(String dvsMaster) {
		this.dvsMaster = dvsMaster;
	}

	public boolean isDashboardEnabled() {
		return dashboardEnabled;
	}

	public void setDashboardEnabled(boolean dashboardEnabled) {
		this.dashboardEnabled = dashboardEnabled;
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
			// The post-increment writes the start tag at the caller's indent and leaves indent one
			// deeper for the fields. The decrement before writeEndElement restores it, so with
			// indent 0 the tags get no tabs and each field gets one tab.
			this.writeStartElement((indent++), writer, ("AssetType"),
					("https://www.vendor.example/product/di/xml/bgm/assettypes"), ("assettype"));

			// Namespace declarations are written only for a root element. They must come right
			// after the start tag, before any child content, because they belong to that open tag.
			if (rootElement)
				this.writeNamespaces(Namespaces.getInstance(), writer);

			this.writeIntElement(indent, writer, ("Id"), id);
			this.writeElement(indent, writer, ("Name"), name);
			this.writeElement(indent, writer, ("Title"), title);
			this.writeElement(indent, writer, ("Description"), description);
			this.writeElement(indent, writer, ("Color"), color);
			this.writeBooleanElement(indent, writer, ("EnableAsset"), enableAsset);
			this.writeBooleanElement(indent, writer, ("DocumentsRequired"), documentsRequired);
			this.writeBooleanElement(indent, writer, ("EnableDefinition"), enableDefinition);
			this.writeBooleanElement(indent, writer, ("EnableSenstivityFields"), enableSenstivityFields);
			// A float prints in Java's default form, so the initial 0.0f appears as 0.0.
			this.writeFloatElement(indent, writer, ("DisplayOrder"), displayOrder);
			this.writeElement(indent, writer, ("Image"), image);
			this.writeBooleanElement(indent, writer, ("SystemBased"), systemBased);
			this.writeElement(indent, writer, ("DvsMaster"), dvsMaster);
			this.writeBooleanElement(indent, writer, ("DashboardEnabled"), dashboardEnabled);
			this.writeElement(indent, writer, ("CreatedBy"), createdBy);
			this.writeElement(indent, writer, ("LastModifiedBy"), lastModifiedBy);
			this.writeElement(indent, writer, ("CreatedDate"), createdDate);
			this.writeElement(indent, writer, ("LastModifiedDate"), lastModifiedDate);

			// Children are written at the deeper indent with rootElement false, so they declare no
			// namespaces of their own; a null child is skipped.
			if (extendedProperties != null)
				extendedProperties.toXML(false, indent, writer);

			if (relationshipMasters != null)
				relationshipMasters.toXML(false, indent, writer);

			this.writeEndElement(--indent, writer);
		} catch (XMLStreamException ex) {
			LOGGER.log(Level.SEVERE, null, ex);
		}
	}
}
