package com.raldaro.xml.xsd;

/**
 * <xsd:group name="complexContent" id="complexContent"> <xsd:sequence>
 * <xsd:element ref="xsd:annotation" minOccurs="0"/> <xsd:choice> <xsd:element
 * ref="xsd:restriction"/> <xsd:element ref="xsd:extension"/> </xsd:choice>
 * </xsd:sequence> <xsd:attributeGroup ref="xsd:composition"/> </xsd:group>
 * 
 * 
 */
public class XSDComplexContent {
	private XSDExtension extension;
	private boolean mixed;
	private XSDRestriction restriction;
	private XSDComplexType complexType;
	private XSDSimpleType simpleType;
	private XSDElement element;
	private XSDAnnotation annotation;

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
	 * Gets the value of the extension property.
	 * 
	 * @return possible object is {@link XSDExtension }
	 * 
	 */
	public XSDExtension getExtension() {
		return extension;
	}

	/**
	 * Sets the value of the extension property.
	 * 
	 * @param value
	 *            allowed object is {@link XSDExtension }
	 * 
	 */
	public void setExtension(XSDExtension value) {
		this.extension = value;
	}

	/**
	 * Gets the value of the mixed property.
	 * 
	 */
	public boolean isMixed() {
		return mixed;
	}

	/**
	 * Sets the value of the mixed property.
	 * 
	 */
	public void setMixed(boolean value) {
		this.mixed = value;
	}

	/**
	 * Gets the value of the restriction property.
	 * 
	 * @return possible object is {@link XSDRestriction }
	 * 
	 */
	public XSDRestriction getRestriction() {
		return restriction;
	}

	/**
	 * Sets the value of the restriction property.
	 * 
	 * @param value
	 *            allowed object is {@link XSDRestriction }
	 * 
	 */
	public void setRestriction(XSDRestriction value) {
		this.restriction = value;
	}

	/**
	 * Writes the mixed flag, extension and restriction only. The complexType, simpleType, element
	 * and annotation fields are not printed.
	 */
	public void toString(StringBuilder sbu) {
		XSD.printTabs(XSD.TAB_COUNT++, sbu);
		sbu.append("XSDComplexContent=>\n");
		// Like the other dump methods, it raises XSD.TAB_COUNT twice and lowers it once, so the
		// shared indent grows by one per call.
		XSD.printTabs(XSD.TAB_COUNT++, sbu);
		sbu.append("Mixed: ").append(this.mixed);

		if (this.extension != null) {
			this.extension.toString(sbu);
		}

		if (this.restriction != null) {
			this.restriction.toString(sbu);
		}

		sbu.append('\n');
		XSD.printTabs(--XSD.TAB_COUNT, sbu);
		sbu.append("XSDComplexContent<=\n");
	}

	

	public XSDComplexType getComplexType() {
		return complexType;
	}

	public void setComplexType(XSDComplexType complexType) {
		this.complexType = complexType;
	}

	public XSDSimpleType getSimpleType() {
		return this.simpleType;
	}

	public void setSimpleType(XSDSimpleType simpleType) {
		this.simpleType = simpleType;
	}

	public XSDElement getElement() {
		return element;
	}

	public void setElement(XSDElement element) {
		this.element = element;
	}
}
