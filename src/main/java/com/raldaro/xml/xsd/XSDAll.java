package com.raldaro.xml.xsd;

import java.util.ArrayList;

/**
 * <xsd:group name="All" id="All"> <xsd:sequence>
 * <xsd:element ref="xsd:annotation" minOccurs="0"/>
 * <xsd:element ref="xsd:element" minOccurs="0" maxOccurs="unbounded"/>
 * </xsd:sequence> </xsd:group>
 * 
 * 
 */
public class XSDAll {
	/**
	 * The list is created up front and never replaced, so getElements never returns null.
	 */
	private ArrayList<XSDElement> _elements = new ArrayList<XSDElement>();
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
	 * Appends to the live list, so duplicates and null elements are kept.
	 */
	public void addElement(XSDElement element) {
		getElements().add(element);
	}

	public ArrayList<XSDElement> getElements() {
		return _elements;
	}

}
