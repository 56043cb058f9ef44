package com.raldaro.xml.xsd;

import org.apache.xmlbeans.impl.xb.xsdschema.DocumentationDocument;
import org.w3c.dom.NodeList;

/**
 * <annotation> <complexType> <complexContent> <extension
 * base="xsd:annotated"> <choice maxOccurs="unbounded"> <element
 * ref="xsd:appinfo"/> <element ref="xsd:documentation"/> </choice>
 * <attribute name="id" type="xsd:ID" use="optional"/> </extension>
 * </complexContent> </complexType> </annotation>
 * 
 * 
 */
public class XSDDocumentation {
	private String lang;
	private String source;
	private String textContent;

	/**
	 * Joins the node values of the direct child nodes with newlines and trims the result. Element
	 * children add the text "null", because their node value is null. A missing DOM node or no
	 * children gives an empty string.
	 */
	public static String concatenateDocumentation(
			DocumentationDocument.Documentation documentation) {
		StringBuilder sb = new StringBuilder();
		if (documentation.getDomNode() != null) {
			NodeList nodeList = documentation.getDomNode().getChildNodes();
			if ((nodeList != null) && (nodeList.getLength() > 0)) {
				sb.append(nodeList.item(0).getNodeValue());
				for (int i = 1; i < nodeList.getLength(); i++) {
					sb.append("\n").append(nodeList.item(i).getNodeValue());
				}
				return sb.toString().trim();
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * Gets the value of the lang property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLang() {
		return lang;
	}

	/**
	 * Sets the value of the lang property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLang(String value) {
		this.lang = value;
	}

	/**
	 * Gets the value of the source property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSource() {
		return source;
	}

	/**
	 * Sets the value of the source property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSource(String value) {
		this.source = value;
	}

	public String getTextContent() {
		return textContent;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}
}
