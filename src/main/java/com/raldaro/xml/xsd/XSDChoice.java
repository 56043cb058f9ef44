package com.raldaro.xml.xsd;

import java.util.ArrayList;

/**
 * <xsd:group name="choice" id="choice"> <xsd:sequence>
 * <xsd:element ref="xsd:annotation" minOccurs="0"/> <xsd:group
 * ref="xsd:nestedParticle" minOccurs="0" maxOccurs="unbounded"/> </xsd:sequence>
 * <xsd:attributeGroup ref="xsd:occurs"/> </xsd:group>
 * 
 * 
 */
public class XSDChoice {
	/**
	 * All child lists are created up front and never replaced, so the getters never return null
	 * and callers add to the live lists.
	 */
	private ArrayList<XSDElement> _elements = new ArrayList<XSDElement>();
	private ArrayList<XSDChoice> _choices = new ArrayList<XSDChoice>();
	private ArrayList<XSDSequence> _sequences = new ArrayList<XSDSequence>();
	/**
	 * Only the annotation may be null. The caller must null-check it before use.
	 */
	private XSDAnnotation annotation;
	private ArrayList<XSDGroup> _groups = new ArrayList<XSDGroup>();

	/**
	 * Gets the value of the elements property.
	 * 
	 */
	public ArrayList<XSDElement> getElements() {
		return _elements;
	}

	/**
	 * Gets the value of the choices property.
	 * 
	 */
	public ArrayList<XSDChoice> getChoices() {
		return _choices;
	}

	/**
	 * Gets the value of the sequences property.
	 * 
	 */
	public ArrayList<XSDSequence> getSequences() {
		return _sequences;
	}

	public void addElement(XSDElement xsdElement) {
		_elements.add(xsdElement);
	}

	public void addSequence(XSDSequence xsdSequence) {
		_sequences.add(xsdSequence);
	}

	public void addChoice(XSDChoice xsdChoice) {
		_choices.add(xsdChoice);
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

	public ArrayList<XSDGroup> getGroups() {
		return _groups;
	}

	public void addGroup(XSDGroup group) {
		_groups.add(group);
	}

}
