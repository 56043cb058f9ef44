package com.raldaro.xml.xsd;

import java.util.ArrayList;

/**
 * The XML complexType is as follows: <xsd:group name="complexType"
 * id="complexType"> <xsd:sequence> <xsd:element ref="xsd:annotation"
 * minOccurs="0"/> <xsd:choice> <xsd:element ref="xsd:simpleContent"/>
 * <xsd:element ref="xsd:complexContent"/> <xsd:sequence> <xsd:group
 * ref="xsd:typeDefParticle" minOccurs="0"/> <xsd:group ref="xsd:attrDecls"/>
 * </xsd:sequence> </xsd:choice> </xsd:sequence> <xsd:attribute name="name"
 * type="xsd:NCName"/> <xsd:attribute name="mixed" type="xsd:boolean"
 * use="prohibited"/> <xsd:attribute name="abstract" type="xsd:boolean"
 * default="false"/> <xsd:attribute name="final" type="xsd:derivationSet"/>
 * <xsd:attribute name="block" type="xsd:derivationSet"/> <xsd:attribute
 * name="id" type="xsd:ID"/> </xsd:group>
 * 
 * 
 */
public class XSDComplexType {
	private String name;
	private XSDElement element;
	private XSDSequence sequence;
	private XSDComplexContent complexContent;
	private XSDSimpleContent simpleContent;
	/**
	 * The attribute and group lists are never null. Every other child field may be null, depending
	 * on which content model the type uses.
	 */
	private ArrayList<XSDAttribute> _attributes = new ArrayList<XSDAttribute>();
	private ArrayList<XSDAttributeGroup> _attributeGroups = new ArrayList<XSDAttributeGroup>();
	private XSDAll xsdAll;
	private XSDAnnotation annotation;
	private XSDChoice choice;
	private XSDGroup group;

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
	 * Gets the value of the element property.
	 * 
	 * @return possible object is {@link XSDElement }
	 * 
	 */
	public XSDElement getElement() {
		return element;
	}

	/**
	 * Sets the value of the element property.
	 * 
	 * @param value
	 *            allowed object is {@link XSDElement }
	 * 
	 */
	public void setElement(XSDElement value) {
		this.element = value;
	}

	/**
	 * Gets the value of the sequence property.
	 * 
	 * @return possible object is {@link XSDSequence }
	 * 
	 */
	public XSDSequence getSequence() {
		return sequence;
	}

	/**
	 * Sets the value of the sequence property.
	 * 
	 * @param value
	 *            allowed object is {@link XSDSequence }
	 * 
	 */
	public void setSequence(XSDSequence value) {
		this.sequence = value;
	}

	/**
	 * Gets the value of the complexContent property.
	 * 
	 * @return possible object is {@link XSDComplexContent }
	 * 
	 */
	public XSDComplexContent getComplexContent() {
		return complexContent;
	}

	/**
	 * Sets the value of the complexContent property.
	 * 
	 * @param value
	 *            allowed object is {@link XSDComplexContent }
	 * 
	 */
	public void setComplexContent(XSDComplexContent value) {
		this.complexContent = value;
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

	public void addAttribute(XSDAttribute xsdAttribute) {
		_attributes.add(xsdAttribute);
	}

	/**
	 * Prints the element, sequence, complex content and attributes only. The simple content, all,
	 * choice, group and attribute groups are left out. It also leaves XSD.TAB_COUNT one higher
	 * than before.
	 */
	public void toString(StringBuilder sbu) {
		XSD.printTabs(XSD.TAB_COUNT++, sbu);
		sbu.append("XSDComplexType=>\n");
		XSD.printTabs(XSD.TAB_COUNT++, sbu);
		sbu.append("Name: ").append(this.name);
		if (this.element != null) {
			this.element.toString(sbu);
		}
		if (this.sequence != null) {
			this.sequence.toString(sbu);
		}
		if (this.complexContent != null) {
			this.complexContent.toString(sbu);
		}
		for (XSDAttribute xsdAttribute : _attributes) {
			// A null entry in the attribute list makes this line throw NullPointerException.
			xsdAttribute.toString(sbu);
		}
		sbu.append('\n');
		XSD.printTabs(--XSD.TAB_COUNT, sbu);
		sbu.append("XSDComplexType<=\n");

	}

	/**
	 * Returns the bare name, which is null for an anonymous type.
	 */
	@Override
	public String toString() {
		return this.name;
	}

	/**
	 * Gets the value of the attributes property.
	 * 
	 */
	public ArrayList<XSDAttribute> getAttributes() {
		return _attributes;
	}

	public void addAttributeGroup(XSDAttributeGroup xsdAttributeGroup) {
		_attributeGroups.add(xsdAttributeGroup);
	}

	public ArrayList<XSDAttributeGroup> getAttributesGroup() {
		return _attributeGroups;
	}

	/**
	 * Appends without removing duplicates, and throws NullPointerException if the list is null.
	 */
	public void addAttributes(ArrayList<XSDAttribute> xsdAttributes) {
		_attributes.addAll(xsdAttributes);
	}

	public void setSimpleContent(XSDSimpleContent xsdSimpleContent) {
		simpleContent = xsdSimpleContent;
	}

	public XSDSimpleContent getSimpleContent() {
		return simpleContent;
	}

	public XSDAll getXSDAll() {
		return xsdAll;
	}

	public void setXSDAll(XSDAll all) {
		this.xsdAll = all;
	}

	public XSDChoice getChoice() {
		return choice;
	}

	public void setChoice(XSDChoice choice) {
		this.choice = choice;
	}

	public XSDGroup getGroup() {
		return group;
	}

	public void setGroup(XSDGroup group) {
		this.group = group;
	}

}
