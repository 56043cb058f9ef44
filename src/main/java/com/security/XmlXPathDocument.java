package com.security;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;

import org.apache.xpath.jaxp.XPathFactoryImpl;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * An XML document read for XPath queries (XmlTableReader): the expressions are evaluated with
 * Xalan's XPath, so node sets come back as Xalan node lists.
 */
public class XmlXPathDocument {

	private final Document document;
	/**
	 * One XPath for each document. JAXP XPath objects are not thread-safe, so one document should
	 * not be queried from several threads at once.
	 */
	private final XPath xpath = new XPathFactoryImpl().newXPath();

	public XmlXPathDocument(byte[] content) throws IOException, ParserConfigurationException, SAXException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		// Refusing any DOCTYPE means no entity declarations reach the parser.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(content));
	}

	/**
	 * The XPath of the records of a table path: an absolute path as it is, otherwise the element
	 * names (separated by '/' or '.') anywhere in the document.
	 */
	public String buildXPath(String tablePath) {
		// For example, "orders.order" gives "//orders/order", while "/root/orders/order" is kept
		// as it is.
		return tablePath.startsWith("/") ? tablePath : "//" + tablePath.replace('.', '/');
	}

	/** The result of the expression of the given type (an XPathConstants name). */
	public Object evaluate(String expression, QName returnType) {
		try {
			return xpath.evaluate(expression, document, returnType);
		} catch (XPathExpressionException e) {
			// A malformed expression is raised as an unchecked exception that names the
			// expression.
			throw new IllegalArgumentException("Invalid XPath " + expression + ": " + e.getMessage(), e);
		}
	}
}
