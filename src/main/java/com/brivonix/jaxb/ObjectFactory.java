/*
 * Registers how JAXB builds MappingSpecificationListVo objects and wraps one in a JAXBElement
 * under the unqualified name Mapping-Specifications.
 */
package com.brivonix.jaxb;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
	
	private final static QName mappingSpecificationsName = new QName("", "Mapping-Specifications");
	
	public ObjectFactory() {
		
	}
	
	public MappingSpecificationListVo createMappingSpecificationList() {
		return new MappingSpecificationListVo();
	}
	
	@XmlElementDecl(namespace = "", name = "Mapping-Specifications")
	public JAXBElement<MappingSpecificationListVo> createMappingSpecificationList(MappingSpecificationListVo value) {
		// The QName matches the root element name on MappingSpecificationListVo, and the null
		// scope declares the element as global.
		return new JAXBElement<MappingSpecificationListVo>(mappingSpecificationsName, MappingSpecificationListVo.class, null, value);
	}

}
