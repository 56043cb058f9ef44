/*
 * A data bean for one key/value property that serializes to JSON, XML and OpenAPI schemas, with
 * styling, validation, visibility and ownership attributes and a nested list of child properties
 * of the same type. Its string fields start as empty strings and its style, default-value, pattern
 * and description fields start as null. Because of these defaults, a property built with only a
 * key is usable without further setup. The nested UIType enum maps free-text type labels onto
 * input widget kinds and falls back to TEXTBOX. KeyValue extends this bean and reads the mandatory
 * flag directly.
 */
package com.ads.api.beans.kv;

import com.ads.api.beans.common.AuditHistory;
import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The XML root element name "extendedProperty" is the same one KeyValue declares, so both types
 * marshal under one element name.
 */
@XmlRootElement(name = "extendedProperty")
public class ExtendedProperty {

	private int id;
	/**
	 * Starts as "" rather than null; callers such as KeyValue's lookups call
	 * getKey().equalsIgnoreCase directly, so a property whose key was set to null throws there.
	 */
	@Schema(description = "Key name, which can't be left blank", example = " ")
	private String key = "";
	@Schema(description = "Value", example = " ")
	private String value = "";
	@Schema(description = "ObjectId", example = " ")
	private String objectId = "";
	@Schema(description = "ObjectTypeId", example = " ")
	private String objectTypeId = "";
	@Schema(description = "parentObjectId", example = " ")
	private String parentObjectId = "";
	@Schema(example = "-1")
	private String parentObjectTypeId = "";
	/**
	 * Jackson accepts this property under any of the three aliases; when it is absent the widget
	 * stays TEXTBOX.
	 */
	@Schema(example = "TEXTBOX")
	@JsonAlias({ "uiType", "uitype", "type" })
	private UIType uiType = UIType.TEXTBOX;
	/**
	 * Starts as an empty mutable list, so children can be appended without a null check unless the
	 * setter replaced it with null.
	 */
	@Schema(example = "[]")
	@JsonAlias({ "extendedProperties", "keyValues" })
	private List<ExtendedProperty> extendedProperties = new ArrayList<>();
	private float order;
	/**
	 * Starts as the text "{}" rather than null or empty.
	 */
	@Schema(example = "true")
	private String component = "{}";
	@Schema(example = " ", nullable = true)
	private String keyStyle;
	@Schema(example = " ", nullable = true)
	private String valueStyle;
	@Schema(example = " ", nullable = true)
	private String defaultValue;
	@Schema(example = "true")
	private boolean published;
	@Schema(example = "false")
	private boolean systemBased;
	private int displayPolicy;
	@Schema(example = " ", nullable = true)
	private String regularExpression;
	/**
	 * Package-private rather than private, so KeyValue's getMandatory reads the field directly
	 * instead of going through the getter.
	 */
	@Schema(example = "false")
	boolean mandatory;
	@Schema(example = "false")
	private boolean enabled;
	private int fieldLength;
	private int processingOrder;
	@Schema(example = "1")
	private int visibility;
	private int loadonStartup;
	@Schema(example = " ", nullable = true)
	private String valueRefId;
	private int formProperty;
	private int gridProperty;
	private int pivoTable;
	private int discoverAssetProperty;

	@Schema(example = " ", nullable = true)
	private String description;
	@Schema(hidden = true)
	private AuditHistory auditHistory;

	/**
	 * Leaves every field at its declared initializer: empty strings, TEXTBOX, an empty child list,
	 * zeros and false.
	 */
	public ExtendedProperty() {
	}

	/**
	 * Delegates with an empty value, so new ExtendedProperty("k") yields key "k" and value "".
	 */
	public ExtendedProperty(final String key) {

		this(key, "");
	}

	public ExtendedProperty(final String key, final String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Only key, value, valueRefId and uiType are assigned here.
	 */
	public ExtendedProperty(final String key, final String value, final String valueRefId, final UIType uiType) {
		this.key = key;
		this.value = value;
		this.valueRefId = valueRefId;
		this.uiType = uiType;
	}

	/**
	 * Widget kinds, each carrying a display label that toString returns and getType matches
	 * against.
	 */
	public enum UIType {

		LABEL("Label"), TEXTBOX("Text Box"), TEXTAREA("Text Area"), NUMBER("Number"), BOOLEAN("Boolean"),
		CHECKBOX("Check Box"), DATEPICKER("Date Picker"), COLORPICKER("Color Picker"), RADIO("Radio"), LIST("List"),
		COMBOBOX("Combo Box"), COMBOVALUES("combovalues"), RICHEDITOR("Rich Editor");

		/**
		 * The display label, for example "Text Box" for TEXTBOX.
		 */
		private final String _type;

		private UIType(String type) {
			_type = type;
		}

		@Override
		public final String toString() {
			return _type;
		}

		/**
		 * Finds the constant whose label equals value ignoring case and falls back to TEXTBOX; it
		 * never returns null.
		 */
		public static UIType getType(String value) {

			for (final UIType type : values()) {

				// Matching is on labels, not constant names: "list" and "LIST" both match "List"
				// and give LIST, and "combo box" gives COMBOBOX. "TEXTAREA" matches no label
				// because "Text Area" has a space, so it falls through to TEXTBOX. A null value
				// matches nothing.
				if (type.toString().equalsIgnoreCase(value)) {
					return type;
				}
			}

			// Reached for null, blank or unrecognised input.
			return TEXTBOX;
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getParentObjectId() {
		return parentObjectId;
	}

	public void setParentObjectId(String parentObjectId) {
		this.parentObjectId = parentObjectId;
	}

	public String getParentObjectTypeId() {
		return parentObjectTypeId;
	}

	public void setParentObjectTypeId(String parentObjectTypeId) {
		this.parentObjectTypeId = parentObjectTypeId;
	}

	public UIType getUiType() {
		return uiType;
	}

	public void setUiType(UIType uiType) {
		this.uiType = uiType;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it change this property's
	 * children.
	 */
	public List<ExtendedProperty> getExtendedProperties() {
		return extendedProperties;
	}

	public void setExtendedProperties(List<ExtendedProperty> extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	public float getOrder() {
		return order;
	}

	public void setOrder(float order) {
		this.order = order;
	}

	public String getComponent() {
		return component;
	}

	public void setComponent(String component) {
		this.component = component;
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

	@JsonProperty("mandatory")
	@JsonSetter
	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {

		this.enabled = enabled;
	}

	public int getFieldLength() {
		return fieldLength;
	}

	public void setFieldLength(int fieldLength) {
		this.fieldLength = fieldLength;
	}

	public int getProcessingOrder() {
		return processingOrder;
	}

	public void setProcessingOrder(int processingOrder) {
		this.processingOrder = processingOrder;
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

	public int getPivoTable() {
		return pivoTable;
	}

	public void setPivoTable(int pivoTable) {
		this.pivoTable = pivoTable;
	}

	public int getDiscoverAssetProperty() {
		return discoverAssetProperty;
	}

	public void setDiscoverAssetProperty(int discoverAssetProperty) {
		this.discoverAssetProperty = discoverAssetProperty;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

}
