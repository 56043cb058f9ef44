/*
 * Holds one transformation entry as a pair of strings. JAXB binds it through its getter/setter
 * pairs to a TransformationName child element followed by a SrcColumnName child element.
 */
package com.brivonix.InformaticaJAXB;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty type name makes this an anonymous XML type, and propOrder fixes the order of the child
 * elements on output whatever the order of the methods.
 */
@XmlType(name="",propOrder = { "transformationName", "sourceColumnName" })
@XmlAccessorType(XmlAccessType.PROPERTY)
public class InformaticaTransformationVo {

	private String transformationName	;	
	private String sourceColumnName	;
	
	@XmlElement(name="TransformationName")
	public String getTransformationName() {
		return transformationName;
	}
	public void setTransformationName(String transformationName) {
		this.transformationName = transformationName;
	}
	@XmlElement(name="SrcColumnName")
	public String getSourceColumnName() {
		return sourceColumnName;
	}
	public void setSourceColumnName(String sourceColumnName) {
		this.sourceColumnName = sourceColumnName;
	}

	
	
}
