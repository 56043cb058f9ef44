/*
 * Registry that JAXB scans to learn how to build the Mapping-Specifications root. One method
 * returns an empty value object. The other wraps an existing object in a JAXBElement under that
 * element name, so the object can be marshalled as a root element.
 */
package com.brivonix.InformaticaJAXB;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	  private static final QName mappingSpecificationsName = new QName("", "Mapping-Specifications");

	    public ObjectFactory() {
	    }

	    public MappingSpecificationListVoInformatica createMappingSpecificationListInformatica() {
	        return new MappingSpecificationListVoInformatica();
	    }

	    @XmlElementDecl(namespace = "", name = "Mapping-Specifications")
		public JAXBElement<MappingSpecificationListVoInformatica> createMappingSpecificationListInformatica(
				MappingSpecificationListVoInformatica value) {
	        // A null scope makes this a global element declaration.
	        return new JAXBElement<MappingSpecificationListVoInformatica>(mappingSpecificationsName, MappingSpecificationListVoInformatica.class, null, value);
	    }

}
