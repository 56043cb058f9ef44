/*
 * Reads a workflow XML file into a Workflows object tree with Commons Digester, and writes such a
 * tree back as XML through StAX. parseWorkflow sets up the parser the same way as the catalogue
 * reader: no validation, namespace-aware, and no external entities or external DTD loading. It
 * uses a fresh XMLState so Workflows.populateDigester can skip prefixes it has already registered.
 * The input path is normalized with FilenameUtils before a stream is opened; IO and parse errors
 * are logged and leave the result null. main parses one file and writes the result to a Temp
 * subfolder of the input folder under the same file name.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;
import org.apache.commons.io.FilenameUtils;
import org.xml.sax.SAXException;

public class CFXWorkflowUtil {

	private static final Logger logger = Logger.getLogger(CFXWorkflowUtil.class.getName());

	public Workflows parseWorkflow(String filePath) {
		Workflows workflows = null;
		Digester digester = new Digester();
		digester.setValidating(false);
		digester.setNamespaceAware(true);
		// Do not resolve external entities or DTDs
		try {
			digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
			digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			digester.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException | SAXException ex) {
			logger.log(Level.WARNING, null, ex);
		}

		XMLState xmlState = new XMLState();
		Workflows.populateDigester(xmlState, true, "", digester);

		// normalize collapses "." and ".." segments and converts separators; try-with-resources
		// closes the stream whether or not parsing succeeds.
		try (InputStream fileIn = Files.newInputStream(Paths.get(FilenameUtils.normalize(filePath)))) {
			workflows = digester.parse(fileIn);
		} catch (IOException | SAXException ex) {
			// The result stays null on this path, so callers must check it.
			Logger.getLogger(CFXWorkflowUtil.class.getName()).log(Level.SEVERE, null, ex);
		}
		return workflows;
	}

	private void writeWorkflow(Workflows workflows, String fileOut) {
		try (FileOutputStream fos = new FileOutputStream(new File(fileOut))) {
			XMLOutputFactory xmlof = XMLOutputFactory.newInstance();
			XMLStreamWriter xmlStreamWriter = xmlof.createXMLStreamWriter(fos);
			xmlStreamWriter.writeStartDocument("1.0");
			// A null tree throws RuntimeException, which the catch below does not handle, so it
			// reaches the caller after fos is closed.
			if (workflows == null) {
				throw new RuntimeException("Invalid workflows");
			}
			workflows.toXML(true, 0, xmlStreamWriter);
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
		CFXWorkflowUtil cfxWorkflowUtil = new CFXWorkflowUtil();

		String fileInPath = "C:\\Users\\jdoe\\Downloads\\";
		String fileOutPath = fileInPath + "Temp\\";
		String fileName = "Cfx_Workflow.xml";

		Workflows workflows = cfxWorkflowUtil.parseWorkflow(fileInPath + fileName);
		// There is no null check here; writeWorkflow performs it.
		cfxWorkflowUtil.writeWorkflow(workflows, fileOutPath + fileName);
	}
}
