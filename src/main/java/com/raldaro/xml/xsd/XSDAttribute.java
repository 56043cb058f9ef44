package com.raldaro.xml.xsd;

/**
 * <xsd:group name="defRef" id="defRef"> <xsd:attribute name="name"
 * type="xsd:NCName" use="required"/> <xsd:attribute name="ref" type="xsd:QName"
 * use="required"/> <xsd:attributeGroup name="all" id="all">
 * <xsd:attributeGroup ref="xsd:defRef"/> </xsd:group>
 * 
 * 
 */
public class XSDAttribute {

	/**
	 * 
	 * Use to define the value of the "use" attribute for attribute group.
	 */
	public static enum AttributeUse {
		/**
		 * Declaration order matters to the int setter only through its explicit case values, not
		 * through ordinal().
		 */
		PROHIBITED, OPTIONAL, REQUIRED
	};

	private String name;
	private String type;
	private String typePrefix;
	private String prefix;
	private String defaultValue;
	private String fixedValue;
	/**
	 * OPTIONAL is the default, matching XML Schema when "use" is absent.
	 */
	private AttributeUse use = AttributeUse.OPTIONAL;
	private XSDSimpleType simpleType;
	private XSDAnnotation annotation;
	private String reference;
	private String referencePrefix;
	private XSDAttribute _attribute;

	public XSDAttribute getAttribute() {
		return _attribute;
	}

	public void setAttribute(XSDAttribute attribute) {
		this._attribute = attribute;
	}

	/**
	 * Gets the value of the annotation property.
	 * 
	 * @return possible object is {@link XSDAnnotation }
	 * 
	 */
	public XSDAnnotation getAnnotation() {
		return annotation;
	}

	/**
	 * Sets the value of the annotation property.
	 * 
	 * @param value
	 *            allowed object is {@link XSDAnnotation }
	 * 
	 */
	public void setAnnotation(XSDAnnotation value) {
		this.annotation = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setType(String value) {
		this.type = value;
	}

	/**
	 * Gets the value of the default property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Sets the value of the default property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDefaultValue(String value) {
		this.defaultValue = value;
	}

	/**
	 * Gets the value of the fixedValue property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFixedValue() {
		return fixedValue;
	}

	/**
	 * Sets the value of the fixedValue property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFixedValue(String value) {
		this.fixedValue = value;
	}

	/**
	 * Gets the value of the prefix property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * Sets the value of the prefix property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPrefix(String value) {
		this.prefix = value;
	}

	/**
	 * Gets the value of the use property.
	 * 
	 * @return possible object is {@link AttributeUse }
	 * 
	 */
	public AttributeUse getUse() {
		return use;
	}

	/**
	 * Sets the value of the use property.
	 * 
	 * @param value
	 *            allowed object is {@link AttributeUse }
	 * 
	 */
	public void setUse(AttributeUse value) {
		this.use = value;
	}

	/**
	 * Maps 1 to PROHIBITED, 2 to OPTIONAL and 3 to REQUIRED. Any other value, including 0, leaves
	 * OPTIONAL.
	 */
	public void setUse(int useval) {
		this.use = AttributeUse.OPTIONAL;
		switch (useval) {
		case 1:
			this.use = AttributeUse.PROHIBITED;
			break;
		case 2:
			this.use = AttributeUse.OPTIONAL;
			break;
		case 3:
			this.use = AttributeUse.REQUIRED;
			break;
		default:
		}
	}

	public void setSimpleType(XSDSimpleType xsdSimpleType) {
		this.simpleType = xsdSimpleType;
	}

	/**
	 * Raises the shared indent counter by two but lowers it by one, so each call leaves
	 * XSD.TAB_COUNT one higher than before.
	 */
	public void toString(StringBuilder sbu) {
		XSD.printTabs(XSD.TAB_COUNT++, sbu);
		sbu.append("XSDAttrbute=>\n");
		XSD.printTabs(XSD.TAB_COUNT++, sbu);
		sbu.append("Name: ").append(name).append(", Type:").append(type)
				.append(", Prefix: ").append(prefix)
				.append(", Default Value: ").append(defaultValue)
				.append(", Fixed Value: ").append(fixedValue).append(", Use: ")
				.append(use);
		if (simpleType != null) {
			simpleType.toString(sbu);
		}
		sbu.append('\n');
		XSD.printTabs(--XSD.TAB_COUNT, sbu);
		sbu.append("XSDAttribute<=\n");
	}

	public XSDSimpleType getSimpleType() {
		return simpleType;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	/**
	 * Copies only the name, values, prefix, annotation and type. The reference, typePrefix and
	 * simpleType keep their current values, and a null element changes nothing.
	 */
	public void copyFromElement(XSDElement element) {
		if (element != null) {
			this.setName(element.getName());
			this.setDefaultValue(element.getDefaultValue());
			this.setFixedValue(element.getFixedValue());
			this.setPrefix(element.getPrefix());
			this.setAnnotation(element.getAnnotation());
			this.setType(element.getType());
		}
	}

	public String getTypePrefix() {
		return typePrefix;
	}

	public void setTypePrefix(String typePrefix) {
		this.typePrefix = typePrefix;
	}

	public String getReferencePrefix() {
		return referencePrefix;
	}

	public void setReferencePrefix(String referencePrefix) {
		this.referencePrefix = referencePrefix;
	}
}
