/*
 * Builds an XDBTable from XML. A table path becomes an XPath expression through
 * XmlXPathDocument.buildXPath, each matched node becomes one record, and each child node whose
 * name is not reserved adds a column value. The byte-array overload parses the bytes into an
 * XmlXPathDocument first. The class has only static methods.
 */
package com.security;

import com.ads.xpath.db.XDBTable;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;

import org.apache.xml.dtm.ref.DTMNodeList;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlTableReader {
	private XmlTableReader() {
	}

	public static XDBTable loadTable(byte byteArray[], String tablePath)
		    throws IOException, ParserConfigurationException, SAXException {
		return loadTable(new XmlXPathDocument(byteArray), tablePath);
	}
	
	public static XDBTable loadTable(XmlXPathDocument xmlXPathDocument, String tablePath) {
		XDBTable table = new XDBTable(tablePath);
		String tablePathInDocument = xmlXPathDocument.buildXPath(tablePath);
		// The cast requires the evaluator to return a DTMNodeList, and it throws
		// ClassCastException otherwise.
		DTMNodeList dataPersNodeList = 
				(DTMNodeList) xmlXPathDocument.evaluate(tablePathInDocument, XPathConstants.NODESET);
				
		for(int i=0, length=dataPersNodeList.getLength(); i<length; i++) {
			Node recordNode = dataPersNodeList.item(i);
			if (recordNode == null)
				throw new RuntimeException("Invalid node");
			
			NodeList childNodeList = recordNode.getChildNodes();
			int childNodeCount = (childNodeList != null ? childNodeList.getLength() : 0);
			// Only the first non-reserved child of each record is passed true.
			boolean firstColumn = true;
			for(int j=0; j<childNodeCount; j++) {	
				Node textNode = childNodeList.item(j);
				if (textNode == null)
					continue;
				
				String columnName = textNode.getNodeName();
				
				// Reserved children are skipped before the flag changes, so a reserved first child
				// does not use up firstColumn.
				if (XDBTable.isReservedColumn(columnName))
					continue;
				
				table.addColumnData(columnName, textNode.getTextContent(), firstColumn);
				firstColumn = false;
			}// End of for loop
			// Runs once after every record, including a record with no usable children.
			table.fillEmptyColumns();
		}// End of for loop
		
		return table;
	}
}
