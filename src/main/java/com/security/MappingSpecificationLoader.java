/*
 * Reads an XML file into a MappingSpecificationListVo through JAXB, parsing it with a SAX reader
 * that rejects DOCTYPE declarations. The file is opened through SaferFile, and the parsed root is
 * unwrapped whether JAXB returns a JAXBElement or the object itself. On any failure the method
 * logs at debug level and returns null, so callers must check for null.
 */
package com.security;

import com.brivonix.jaxb.MappingSpecificationListVo;
import com.brivonix.util.SaferFile;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.Unmarshaller;

import java.nio.file.Files;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MappingSpecificationLoader {

	private static final Logger logger = LogManager.getLogger(MappingSpecificationLoader.class);

	public static MappingSpecificationListVo loadMappingSpecification(String docPath) {

		MappingSpecificationListVo mappingSpecificationList = null;
		try {
			// The context is built from the com.brivonix.jaxb package, so every class the document
			// maps to must be known to that package's JAXB metadata.
			JAXBContext jaxbContext = JAXBContext.newInstance("com.brivonix.jaxb");
			// Configure a SAXParserFactory to disallow DOCTYPE declarations
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// With this feature set, a document that contains a DOCTYPE fails to parse. The
			// exception is caught below and the caller gets null.
			spf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			XMLReader xmlReader = spf.newSAXParser().getXMLReader();
			// Create our XML InputSource
			InputSource xmlStream = new InputSource(Files.newInputStream(SaferFile.getInstance(docPath).toPath()));
			SAXSource xmlSaxSource = new SAXSource(xmlReader, xmlStream);
			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
			Object object = jaxbUnmarshaller.unmarshal(xmlSaxSource);
			// JAXB returns a JAXBElement wrapper when the root element is declared through an
			// element factory rather than on the class itself, so the value is unwrapped in that
			// case.
			if (object instanceof JAXBElement<?>) {
				JAXBElement<?> elementData = (JAXBElement<?>) object;
				mappingSpecificationList = (MappingSpecificationListVo) elementData.getValue();
			} else {
				mappingSpecificationList = (MappingSpecificationListVo) object;
			}
		} catch (Exception e) {
			// Any exception lands here, including a ClassCastException when the root is not a
			// MappingSpecificationListVo, and it is logged only at debug level.
			logger.debug("Exception Occured ", e);
		}
		return mappingSpecificationList;
	}
}
