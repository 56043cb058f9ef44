/*
 * Reads a catalogue XML file into a tree of Cats, Cat and nested objects with Commons Digester,
 * and can write that tree back out as XML through StAX. parseCats sets up a parser that does not
 * validate, is namespace-aware, and has external entities and external DTD loading turned off. It
 * then lets Cats.populateDigester register the matching rules against a fresh XMLState and parses;
 * on failure it logs and returns null. main parses one file, throws when the result is null, and
 * otherwise writes the tree to a second file.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;
import org.xml.sax.SAXException;

public class CFXUtil {

	private static final Logger logger = Logger.getLogger(CFXUtil.class.getName());

	/**
	 * Returns the top Cats object that the Digester builds, or null when reading or parsing fails.
	 */
	public Cats parseCats(String filePath) {
		File fileIn = new File(filePath);
		Cats cats = null;
		Digester digester = new Digester();
		digester.setValidating(false);
		digester.setNamespaceAware(true);
		// Do not resolve external entities or DTDs
		try {
			digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
			digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			digester.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException | SAXException ex) {
			// A feature that cannot be set only produces a warning; parsing still goes ahead.
			logger.log(Level.WARNING, null, ex);
		}

		// Registration checks this state and skips any prefix it has already marked, so each parse
		// needs its own instance.
		XMLState xmlState = new XMLState();
		// root true adds no setNext rule for the top element, and the empty prefix anchors the
		// patterns at "Cats".
		Cats.populateDigester(xmlState, true, "", digester);

		try {
			cats = digester.parse(fileIn);
		} catch (IOException | SAXException ex) {
			ex.printStackTrace();
			logger.log(Level.SEVERE, ex.getMessage());
		}
		return cats;
	}

	private void writeCats(Cats cats, String fileOut) {
		try (FileOutputStream fos = new FileOutputStream(new File(fileOut))) {
			XMLOutputFactory xmlof = XMLOutputFactory.newInstance();
			XMLStreamWriter xmlStreamWriter = xmlof.createXMLStreamWriter(fos);
			xmlStreamWriter.writeStartDocument("1.0");
			// Depth 0 and root true make Cats write the namespace declarations on its start tag.
			cats.toXML(true, 0, xmlStreamWriter);
			// Flushing pushes buffered output into fos before try-with-resources closes it.
			xmlStreamWriter.flush();
			xmlStreamWriter.close();
		} catch (IOException | XMLStreamException ex) {
			logger.log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String[] args) {
		CFXUtil cfxUtil = new CFXUtil();

		String fileInPath = "C:\\Vendor\\Dumps\\SAR\\Models\\ProductDI\\Samples\\Automation Framework\\";
		String fileInName = "JavaCAT.xml";

		Cats cats = cfxUtil.parseCats(fileInPath + fileInName);
		if (cats == null) {
			throw new RuntimeException("Invalid cats");
		}

		cfxUtil.writeCats(cats, "C:\\Temp\\" + fileInName);
		logger.info(cats.toString());
	}
}
