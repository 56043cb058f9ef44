/*
 * Maps one extended property element between XML and a plain bean. populateDigester registers
 * Apache Commons Digester rules at a path built from the caller's prefix. These rules create the
 * object, copy its attributes, and fill each scalar field from the body text of a same-named child
 * element. When the element is not the root, they also hand the object to the enclosing object
 * through addExtendedProperty. toXML runs the other way: it writes a start element, one child per
 * scalar field in a fixed order, any nested sub key values, and the end element, using helpers
 * inherited from XMLBase. Rules must be registered on a Digester before parsing; the setters are
 * the targets of those rules as well as of callers.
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
 * One extended property (key value) of an object with its display and validation settings and
 * audit values. Sub key values are written as a nested ExtendedProperties element, which the wildcard
 * rules of ExtendedProperties read back into subKeyValues. A list of values may also be kept as one
 * delimited string in values.
 */
public class ExtendedProperty extends XMLBase {
    /**
     * Receives the XMLStreamException that toXML catches; it is logged at SEVERE level and not
     * rethrown.
     */
    private static final Logger LOGGER = Logger.getLogger(ExtendedProperty.class.getName());

    private int id;
    private String objectId;
    private String objectTypeId;
    private String key;
    private String value;
    private String uiType;
    private String keyStyle;
    private String valueStyle;
    /**
     * Kept as a float, so Digester's bean conversion turns Order body text such as 2.5 into 2.5f
     * on reading, and toXML writes it back through writeFloatElement rather than writeIntElement.
     */
    private float order;
    private String type;
    private String dataType;
    private boolean purge;
    private String component;
    private String defaultValue;
    private boolean published;
    private boolean systemBased;
    private int displayPolicy;
    private String regularExpression;
    private boolean mandatory;
    private int processingOrder;
    private int fieldLength;
    private boolean enabled;
    private int visibility;
    private int loadonStartup;
    private String valueRefId;
    private String description;
    private int formProperty;
    private int gridProperty;
    private int discoverAssetProperty;
    private int pivoTable;
    private String values;
    private String valueDelimiter;
    private String valueIdDelimiter;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;
    /**
     * Nested set of key values, null when there are none, in which case toXML writes nothing for
     * it. setSubKeyValues, setExtendedProperties and addNewSubKeyValues all write this one field,
     * each replacing any earlier value.
     */
    private ExtendedProperties subKeyValues;

    /**
     * Shorthand for the non-root case, so the created object is passed to its parent through
     * addExtendedProperty when its element closes.
     */
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * Registers the rules for one ExtendedProperty element whose full path is the prefix followed
     * by ExtendedProperty. For example, prefix Props/ gives rules on Props/ExtendedProperty and on
     * its children such as Props/ExtendedProperty/Key. The prefix is expected to end with a slash,
     * since the name is appended with no separator.
     */
    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        // The parameter is reassigned, so every rule below and the loop-state key use the full
        // element path rather than the caller's prefix.
        prefix = prefix + "ExtendedProperty";
        // When the loop state for this full path is already set, no rules are added. The state is
        // set before any rule is registered, so a later call that reaches the same path returns
        // here instead of adding every rule a second time.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        // Order matters to Digester. The object-create rule pushes a new ExtendedProperty when the
        // element opens, so the set-properties rule registered after it copies that element's XML
        // attributes onto the new object, matching attribute names to bean property names.
        digester.addObjectCreate(prefix, ExtendedProperty.class);
        digester.addSetProperties(prefix);

        // A root element has no enclosing object, so no set-next rule is added. Otherwise, when
        // the element closes, Digester calls addExtendedProperty on the object beneath this one on
        // its stack, passing this one.
        if (!isRoot) {
            digester.addSetNext(prefix, "addExtendedProperty");
        }

        // Each rule hands a child element's body text to the setter of the named property. For
        // int, float and boolean fields Digester converts the text first, so <Id>7</Id> sets id to
        // 7 and <Purge>true</Purge> sets purge to true. A child element that is absent fires no
        // rule, so its field keeps its default.
        digester.addBeanPropertySetter(prefix + "/Id", "id");
        digester.addBeanPropertySetter(prefix + "/ObjectId", "objectId");
        digester.addBeanPropertySetter(prefix + "/ObjectTypeId", "objectTypeId");
        digester.addBeanPropertySetter(prefix + "/Key", "key");
        digester.addBeanPropertySetter(prefix + "/Value", "value");
        digester.addBeanPropertySetter(prefix + "/UiType", "uiType");
        digester.addBeanPropertySetter(prefix + "/KeyStyle", "keyStyle");
        digester.addBeanPropertySetter(prefix + "/ValueStyle", "valueStyle");
        digester.addBeanPropertySetter(prefix + "/Order", "order");
        digester.addBeanPropertySetter(prefix + "/Type", "type");
        digester.addBeanPropertySetter(prefix + "/DataType", "dataType");
        digester.addBeanPropertySetter(prefix + "/Purge", "purge");
        digester.addBeanPropertySetter(prefix + "/Component", "component");
        digester.addBeanPropertySetter(prefix + "/DefaultValue", "defaultValue");
        digester.addBeanPropertySetter(prefix + "/Published", "published");
        digester.addBeanPropertySetter(prefix + "/SystemBased", "systemBased");
        digester.addBeanPropertySetter(prefix + "/DisplayPolicy", "displayPolicy");
        digester.addBeanPropertySetter(prefix + "/RegularExpression", "regularExpression");
        digester.addBeanPropertySetter(prefix + "/Mandatory", "mandatory");
        digester.addBeanPropertySetter(prefix + "/ProcessingOrder", "processingOrder");
        digester.addBeanPropertySetter(prefix + "/FieldLength", "fieldLength");
        digester.addBeanPropertySetter(prefix + "/Enabled", "enabled");
        digester.addBeanPropertySetter(prefix + "/Visibility", "visibility");
        digester.addBeanPropertySetter(prefix + "/LoadonStartup", "loadonStartup");
        digester.addBeanPropertySetter(prefix + "/ValueRefId", "valueRefId");
        digester.addBeanPropertySetter(prefix + "/Description", "description");
        digester.addBeanPropertySetter(prefix + "/FormProperty", "formProperty");
        digester.addBeanPropertySetter(prefix + "/GridProperty", "gridProperty");
        digester.addBeanPropertySetter(prefix + "/DiscoverAssetProperty", "discoverAssetProperty");
        digester.addBeanPropertySetter(prefix + "/PivoTable", "pivoTable");
        digester.addBeanPropertySetter(prefix + "/Values", "values");
        digester.addBeanPropertySetter(prefix + "/ValueDelimiter", "valueDelimiter");
        digester.addBeanPropertySetter(prefix + "/ValueIdDelimiter", "valueIdDelimiter");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");

    }

    /**
     * Writes this property as an eprop:ExtendedProperty element nested tabNum levels deep.
     */
    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        // Depth follows one pattern: the start tag is written at tabNum, which then rises by one
        // for the children, and the end tag is written after lowering it again. A call with tabNum
        // 2 therefore writes its own tags at depth 2 and every field element at depth 3.
        try {
            writeStartElement(tabNum++, xmlOut, "ExtendedProperty", "https://www.vendor.example/di/xml/sm/extendedproperties", "eprop");
            // Namespace declarations go out only on the outermost element; nested writes,
            // including the sub key values below, pass false so they are not repeated at each
            // level.
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            // Fields are written in declaration order, one helper per Java type; an unset
            // primitive field still holds 0, 0.0f or false when it reaches these calls.
            writeIntElement(tabNum, xmlOut, "Id", id);
            writeElement(tabNum, xmlOut, "ObjectId", objectId);
            writeElement(tabNum, xmlOut, "ObjectTypeId", objectTypeId);
            writeElement(tabNum, xmlOut, "Key", key);
            writeElement(tabNum, xmlOut, "Value", value);
            writeElement(tabNum, xmlOut, "UiType", uiType);
            writeElement(tabNum, xmlOut, "KeyStyle", keyStyle);
            writeElement(tabNum, xmlOut, "ValueStyle", valueStyle);
            writeFloatElement(tabNum, xmlOut, "Order", order);
            writeElement(tabNum, xmlOut, "Type", type);
            writeElement(tabNum, xmlOut, "DataType", dataType);
            writeBooleanElement(tabNum, xmlOut, "Purge", purge);
            writeElement(tabNum, xmlOut, "Component", component);
            writeElement(tabNum, xmlOut, "DefaultValue", defaultValue);
            writeBooleanElement(tabNum, xmlOut, "Published", published);
            writeBooleanElement(tabNum, xmlOut, "SystemBased", systemBased);
            writeIntElement(tabNum, xmlOut, "DisplayPolicy", displayPolicy);
            writeElement(tabNum, xmlOut, "RegularExpression", regularExpression);
            writeBooleanElement(tabNum, xmlOut, "Mandatory", mandatory);
            writeIntElement(tabNum, xmlOut, "ProcessingOrder", processingOrder);
            writeIntElement(tabNum, xmlOut, "FieldLength", fieldLength);
            writeBooleanElement(tabNum, xmlOut, "Enabled", enabled);
            writeIntElement(tabNum, xmlOut, "Visibility", visibility);
            writeIntElement(tabNum, xmlOut, "LoadonStartup", loadonStartup);
            writeElement(tabNum, xmlOut, "ValueRefId", valueRefId);
            writeElement(tabNum, xmlOut, "Description", description);
            writeIntElement(tabNum, xmlOut, "FormProperty", formProperty);
            writeIntElement(tabNum, xmlOut, "GridProperty", gridProperty);
            writeIntElement(tabNum, xmlOut, "DiscoverAssetProperty", discoverAssetProperty);
            writeIntElement(tabNum, xmlOut, "PivoTable", pivoTable);
            writeElement(tabNum, xmlOut, "Values", values);
            writeElement(tabNum, xmlOut, "ValueDelimiter", valueDelimiter);
            writeElement(tabNum, xmlOut, "ValueIdDelimiter", valueIdDelimiter);
            writeElement(tabNum, xmlOut, "CreatedBy", createdBy);
            writeElement(tabNum, xmlOut, "LastModifiedBy", lastModifiedBy);
            writeElement(tabNum, xmlOut, "CreatedDate", createdDate);
            writeElement(tabNum, xmlOut, "LastModifiedDate", lastModifiedDate);
            // The nested set is written last, inside this element and at the children's depth, and
            // is skipped entirely when null.
            if (subKeyValues != null) {
                subKeyValues.toXML(false, tabNum, xmlOut);
            }

            // Pre-decrement brings tabNum back to the caller's value so the end tag lines up with
            // the start tag.
            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public int getId() {
        return id;
    }

    /**
     * Called by the Id rule after Digester converts the body text to int; code building a property
     * by hand calls it directly.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(String objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public String getKeyStyle() {
        return keyStyle;
    }

    public void setKeyStyle(String keyStyle) {
        this.keyStyle = keyStyle;
    }

    public String getValueStyle() {
        return valueStyle;
    }

    public void setValueStyle(String valueStyle) {
        this.valueStyle = valueStyle;
    }

    public float getOrder() {
        return order;
    }

    /**
     * Target of the Order rule, which supplies a float converted from the body text.
     */
    public void setOrder(float order) {
        this.order = order;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public boolean isPurge() {
        return purge;
    }

    /**
     * Target of the Purge rule; Digester converts the body text to a boolean before calling it.
     */
    public void setPurge(boolean purge) {
        this.purge = purge;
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

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public boolean isSystemBased() {
        return systemBased;
    }

    public void setSystemBased(boolean systemBased) {
        this.systemBased = systemBased;
    }

    public int getDisplayPolicy() {
        return displayPolicy;
    }

    public void setDisplayPolicy(int displayPolicy) {
        this.displayPolicy = displayPolicy;
    }

    public String getRegularExpression() {
        return regularExpression;
    }

    public void setRegularExpression(String regularExpression) {
        this.regularExpression = regularExpression;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public int getProcessingOrder() {
        return processingOrder;
    }

    public void setProcessingOrder(int processingOrder) {
        this.processingOrder = processingOrder;
    }

    public int getFieldLength() {
        return fieldLength;
    }

    public void setFieldLength(int fieldLength) {
        this.fieldLength = fieldLength;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getLoadonStartup() {
        return loadonStartup;
    }

    public void setLoadonStartup(int loadonStartup) {
        this.loadonStartup = loadonStartup;
    }

    public String getValueRefId() {
        return valueRefId;
    }

    public void setValueRefId(String valueRefId) {
        this.valueRefId = valueRefId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFormProperty() {
        return formProperty;
    }

    public void setFormProperty(int formProperty) {
        this.formProperty = formProperty;
    }

    public int getGridProperty() {
        return gridProperty;
    }

    public void setGridProperty(int gridProperty) {
        this.gridProperty = gridProperty;
    }

    public int getDiscoverAssetProperty() {
        return discoverAssetProperty;
    }

    public void setDiscoverAssetProperty(int discoverAssetProperty) {
        this.discoverAssetProperty = discoverAssetProperty;
    }

    public int getPivoTable() {
        return pivoTable;
    }

    public void setPivoTable(int pivoTable) {
        this.pivoTable = pivoTable;
    }

    public String getValues() {
        return values;
    }

    /**
     * Stores the string as given, with no splitting; valueDelimiter and valueIdDelimiter are
     * separate fields kept alongside it.
     */
    public void setValues(String values) {
        this.values = values;
    }

    public String getValueDelimiter() {
        return valueDelimiter;
    }

    public void setValueDelimiter(String valueDelimiter) {
        this.valueDelimiter = valueDelimiter;
    }

    public String getValueIdDelimiter() {
        return valueIdDelimiter;
    }

    public void setValueIdDelimiter(String valueIdDelimiter) {
        this.valueIdDelimiter = valueIdDelimiter;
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

    /**
     * Returns the held object itself, or null when no sub key values were set or parsed.
     */
    public ExtendedProperties getSubKeyValues() {
        return subKeyValues;
    }

    /**
     * Passing null drops the nested element from toXML output.
     */
    public void setSubKeyValues(ExtendedProperties subKeyValues) {
        this.subKeyValues = subKeyValues;
    }

    /**
     * Replaces any existing sub key values with a fresh, empty set and returns it so the caller
     * can fill it in place.
     */
    public ExtendedProperties addNewSubKeyValues() {
        this.subKeyValues = new ExtendedProperties();
        return this.subKeyValues;
    }

    /**
     * Digester target for a nested ExtendedProperties element, which holds the sub key values.
     */
    public void setExtendedProperties(ExtendedProperties extendedProperties) {
        // Writes the same field as setSubKeyValues, so whichever of the two runs last decides what
        // toXML writes.
        this.subKeyValues = extendedProperties;
    }
}
