package com.raldaro.xml.xsd;

import java.util.ArrayList;
import java.util.List;

/**
 * Element.
 */
public class XSDElement {
	/**
	 * A maxOccurs of -1 means unbounded, and 1 is the default.
	 */
	public static final int UNBOUND = -1;
	public static final int BOUND = 1;
	private String name;
	private String type;
	private String typePrefix;
	private String prefix;
	private String defaultValue;
	private String fixedValue;
	private XSDElement _element;
	private XSDSimpleType _simpleType;
	private XSDComplexType _complexType;
	private String reference;
	private String referencePrefix;
	private int maxOccurs = BOUND;
	private XSDAnnotation annotation;
	private List<XSDKey> keys = new ArrayList<XSDKey>();
	private List<XSDKeyRef> keyRefs = new ArrayList<XSDKeyRef>();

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

	public XSDSimpleType getSimpleType() {
		return _simpleType;
	}

	public void setSimpleType(XSDSimpleType simpleTypeRef) {
		this._simpleType = simpleTypeRef;
	}

	public void toString(StringBuilder sbu) {
		XSD.printTabs(XSD.TAB_COUNT++, sbu);
		sbu.append("XSDElement=>\n");
		XSD.printTabs(XSD.TAB_COUNT++, sbu);
		sbu.append("Name: ").append(this.name).append(", Type:")
				.append(this.type).append(", Prefix: ").append(this.prefix)
				.append(", Default Value: ").append(this.defaultValue)
				.append(", Fixed Value: ").append(this.fixedValue);
		
		if (this._simpleType != null) {
			this._simpleType.toString(sbu);
		}

		sbu.append('\n');
		XSD.printTabs(--XSD.TAB_COUNT, sbu);
		sbu.append("XSDElement<=\n");
	}

	public void setComplexType(XSDComplexType xsdComplextype) {
		this._complexType = xsdComplextype;
	}

	public XSDComplexType getComplexType() {
		return _complexType;
	}

	public XSDElement getElement() {
		return _element;
	}

	public void setElement(XSDElement element) {
		this._element = element;
	}

	public void setReference(String ref) {
		this.reference = ref;
	}

	public String getReference() {
		return this.reference;
	}

	public String getReferencePrefix() {
		return referencePrefix;
	}

	public void setReferencePrefix(String referencePrefix) {
		this.referencePrefix = referencePrefix;
	}

	@Override
	public String toString() {
		return this.name;
	}

	/**
	 * @return Returns the maxOccurs.
	 */
	public int getMaxOccurs() {
		return maxOccurs;
	}

	/**
	 * @param maxOccurs
	 *            The maxOccurs to set.
	 */
	private void setMaxOccurs(int maxOccurs) {
		this.maxOccurs = maxOccurs;
	}

	/**
	 * In case one of the occurrences of the same element has an unbound, then
	 * the value is unbound.
	 * 
	 * @param occurs
	 */
	public void setMaxOccurs(int occurs, boolean validate) {
		if (maxOccurs == UNBOUND) {
			// The number has arrived to unbound
			return;
		}
		setMaxOccurs(occurs);
	}

	public List<XSDKey> getKeys() {
		return keys;
	}

	/**
	 * Replaces the list itself, so passing null makes a later addKey throw NullPointerException.
	 */
	public void setKeys(List<XSDKey> keys) {
		this.keys = keys;
	}
	
	
	public void addKey(XSDKey key) {
		this.keys.add(key);
	}

	public List<XSDKeyRef> getKeyRefs() {
		return keyRefs;
	}

	/**
	 * Replaces the list itself, so passing null makes a later addKeyRef throw
	 * NullPointerException.
	 */
	public void setKeyRefs(List<XSDKeyRef> keyRefs) {
		this.keyRefs = keyRefs;
	}
	
	public void addKeyRef(XSDKeyRef keyRef) {
		this.keyRefs.add(keyRef);
	}

	public String getTypePrefix() {
		return typePrefix;
	}

	public void setTypePrefix(String typePrefix) {
		this.typePrefix = typePrefix;
	}

}
