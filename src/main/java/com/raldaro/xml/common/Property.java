/*
 * Maps a Property XML element to and from this bean. populateDigester registers Digester rules
 * that create one instance per matching element, copy its attributes and child element texts into
 * the fields, and hand it to the enclosing object's addProperty. toXML writes the same fields back
 * as child elements in the same order, then any nested Properties. The rules must be registered
 * before a parse for reading to fill the fields.
 */
package com.raldaro.xml.common;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * One key/value with its display settings; child key/values are held as nested Properties.
 */
public class Property extends XMLBase {

    /**
     * Used only by toXML, where stream errors are logged and not rethrown.
     */
    private static final Logger LOGGER = Logger.getLogger(Property.class.getName());

    private String id;
    private String name;
    private String value;
    private String type;
    private String datatype;
    private String component;
    private String defaultValue;
    private String description;
    private boolean mandatory;
    private boolean published;
    private int order;
    private String keyCSSStyle;
    private String valueCSSStyle;
    private String referenceObjectTypeId;
    private String referenceObjectId;
    private String reguralExpresion;
    /**
     * Null until set or created by addNewProperties; toXML writes nothing for it while null.
     */
    private Properties properties;

    /**
     * Digester's object-create rule instantiates the class itself, so a public no-argument
     * constructor must stay.
     */
    public Property() {
    }

    /**
     * Registers the rules of a Property under the path prefix; nested Properties are covered by
     * the wildcard rules Properties registers.
     */
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        // No separator is added here, so the prefix must end with one; with "Properties/" the
        // pattern becomes "Properties/Property" and a field pattern becomes
        // "Properties/Property/Name".
        String path = prefix + "Property";
        // Each path is registered once per XMLState. A repeated call returns here, so the same
        // pattern never gets a second set of rules, which would create and attach two objects per
        // element.
        if (xmlState.getPrefixLoopState(path)) {
            return;
        }
        // The flag is set before any rule is added, so a re-entrant call for the same path stops
        // at the check above.
        xmlState.setPrefixLoopState(path, true);
        digester.addObjectCreate(path, Property.class);
        // Attributes whose names match bean properties are copied at the start tag. A child
        // element with the same name is read later in the parse and overwrites that value.
        digester.addSetProperties(path);
        // When the element ends, the new Property is passed to addProperty on the object beneath
        // it on the stack, so the enclosing object must offer that method.
        digester.addSetNext(path, "addProperty");

        // Each child element's text is set through the named bean property, so the names must
        // match the setters below. Mandatory, Published and Order are converted from text to
        // boolean and int.
        digester.addBeanPropertySetter(path + "/Id", "id");
        digester.addBeanPropertySetter(path + "/Name", "name");
        digester.addBeanPropertySetter(path + "/Value", "value");
        digester.addBeanPropertySetter(path + "/Type", "type");
        digester.addBeanPropertySetter(path + "/Datatype", "datatype");
        digester.addBeanPropertySetter(path + "/Component", "component");
        digester.addBeanPropertySetter(path + "/DefaultValue", "defaultValue");
        digester.addBeanPropertySetter(path + "/Description", "description");
        digester.addBeanPropertySetter(path + "/Mandatory", "mandatory");
        digester.addBeanPropertySetter(path + "/Published", "published");
        digester.addBeanPropertySetter(path + "/Order", "order");
        digester.addBeanPropertySetter(path + "/KeyCSSStyle", "keyCSSStyle");
        digester.addBeanPropertySetter(path + "/ValueCSSStyle", "valueCSSStyle");
        digester.addBeanPropertySetter(path + "/ReferenceObjectTypeId", "referenceObjectTypeId");
        digester.addBeanPropertySetter(path + "/ReferenceObjectId", "referenceObjectId");
        digester.addBeanPropertySetter(path + "/ReguralExpresion", "reguralExpresion");
    }

    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            // The start tag is written at the caller's indent, and the post-increment puts all
            // children one level deeper. With indent 2, the tag is at 2, the fields at 3, and the
            // end tag back at 2 after the decrement below.
            writeStartElement(indent++, xmlStreamWriter, "Property", "https://www.raldaro.com/erwin/di/xml/common/properties", "prop");
            // Namespace declarations go only on the element that starts the document; nested
            // elements rely on them being in scope.
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            writeElement(indent, xmlStreamWriter, "Id", id);
            writeElement(indent, xmlStreamWriter, "Name", name);
            writeElement(indent, xmlStreamWriter, "Value", value);
            writeElement(indent, xmlStreamWriter, "Type", type);
            writeElement(indent, xmlStreamWriter, "Datatype", datatype);
            writeElement(indent, xmlStreamWriter, "Component", component);
            writeElement(indent, xmlStreamWriter, "DefaultValue", defaultValue);
            writeElement(indent, xmlStreamWriter, "Description", description);
            writeBooleanElement(indent, xmlStreamWriter, "Mandatory", mandatory);
            writeBooleanElement(indent, xmlStreamWriter, "Published", published);
            writeIntElement(indent, xmlStreamWriter, "Order", order);
            writeElement(indent, xmlStreamWriter, "KeyCSSStyle", keyCSSStyle);
            writeElement(indent, xmlStreamWriter, "ValueCSSStyle", valueCSSStyle);
            writeElement(indent, xmlStreamWriter, "ReferenceObjectTypeId", referenceObjectTypeId);
            writeElement(indent, xmlStreamWriter, "ReferenceObjectId", referenceObjectId);
            writeElement(indent, xmlStreamWriter, "ReguralExpresion", reguralExpresion);
            if (properties != null) {
                // Passing false keeps the nested container from declaring the namespaces again.
                properties.toXML(false, indent, xmlStreamWriter);
            }
            indent--;
            writeEndElement(indent, xmlStreamWriter);
        } catch (XMLStreamException e) {
            // A stream failure is logged and swallowed, so the caller gets no exception and the
            // output may stop part way through the element.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    /**
     * Creates the nested Properties of this property (replacing any) and returns it.
     */
    public Properties addNewProperties() {
        properties = new Properties();
        return properties;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getKeyCSSStyle() {
        return keyCSSStyle;
    }

    public void setKeyCSSStyle(String keyCSSStyle) {
        this.keyCSSStyle = keyCSSStyle;
    }

    public String getValueCSSStyle() {
        return valueCSSStyle;
    }

    public void setValueCSSStyle(String valueCSSStyle) {
        this.valueCSSStyle = valueCSSStyle;
    }

    public String getReferenceObjectTypeId() {
        return referenceObjectTypeId;
    }

    public void setReferenceObjectTypeId(String referenceObjectTypeId) {
        this.referenceObjectTypeId = referenceObjectTypeId;
    }

    public String getReferenceObjectId() {
        return referenceObjectId;
    }

    public void setReferenceObjectId(String referenceObjectId) {
        this.referenceObjectId = referenceObjectId;
    }

    public String getReguralExpresion() {
        return reguralExpresion;
    }

    public void setReguralExpresion(String reguralExpresion) {
        this.reguralExpresion = reguralExpresion;
    }
}
