package com.raldaro.xml.xsd;

import java.util.ArrayList;

/**
 * <annotation> <complexType> <complexContent> <extension
 * base="xsd:annotated"> <choice maxOccurs="unbounded"> <element
 * ref="xsd:appinfo"/> <element ref="xsd:documentation"/> </choice>
 * <attribute name="id" type="xsd:ID" use="optional"/> </extension>
 * </complexContent> </complexType> </annotation>
 * 
 * 
 */
public class XSDAnnotation {
	private ArrayList<XSDDocumentation> _documentations = new ArrayList<XSDDocumentation>();

	public void addDocumentation(XSDDocumentation xsdDocumentation) {
		getDocumentations().add(xsdDocumentation);

	}

	/**
	 * A null annotation gives an empty string. Otherwise every documentation text is followed by
	 * the separator, so two texts "a" and "b" give "a\nb\n", ending in a trailing separator.
	 */
	public static String concatenateAnnotations(XSDAnnotation annotation, String separator) {
		StringBuilder sb = new StringBuilder();
		if (annotation == null)
			return "";
		for (XSDDocumentation doc : annotation.getDocumentations()) {
			sb.append(doc.getTextContent()).append(separator);
		}
		return sb.toString();
	}

	public ArrayList<XSDDocumentation> getDocumentations() {
		return _documentations;
	}
}
