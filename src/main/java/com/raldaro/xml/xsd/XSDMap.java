/*
 * Parses every .xsd file under a folder tree into XSD objects, then links them in passes over the
 * finished map: namespace prefixes to imported schemas, then population of each schema, then
 * includes. Every cross-reference is a lookup by canonical path, so linking has to wait until all
 * files are in the map.
 */
package com.raldaro.xml.xsd;

import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds parsed schemas keyed by the canonical path of each .xsd file (the absolute path if that
 * fails).
 */
public class XSDMap extends HashMap<String, XSD> {

	private static final Logger logger = Logger.getLogger(XSDMap.class.getName());
	

	public void parseXSDs(String folderPath){
		
		parseXSDs(SaferFile.getInstance(folderPath));
		values().forEach(currentXSD-> {
			
			HashMap<String, String> xmlNamespaceMap = currentXSD.getSchema().getXMLNamespaceMap();
			xmlNamespaceMap.keySet().forEach(namespacePrefix->{

				// Asks the schema for an import location tied to this prefix's namespace URI. A
				// non-empty result is used as a key, and get gives null if no parsed file has that
				// path.
				String importAbsoluteSchemaLocation=currentXSD.getSchema().getImportAbsoluteSchemaLocation(xmlNamespaceMap.get(namespacePrefix));
				if(StringUtils.isNotEmpty(importAbsoluteSchemaLocation)){
					
					currentXSD.getSchema().addXMLNSXSD(namespacePrefix, get(importAbsoluteSchemaLocation));
					
				}
				
			});

			
			
		});
		values().forEach(currentXSD-> {
			currentXSD.populateXSD();
			
		});

		values().forEach(currentXSD-> {

			for (XSDInclude xsdInclude : currentXSD.getSchema().getIncludes()) {

				XSD currentXSD2;
				if((currentXSD2=get(xsdInclude.getAbsoluteSchemaLocation()))!=null)		
					currentXSD.getSchema().includeXSD(currentXSD2);
					
			}
			
			
		});
		
		
		
	}
	
	
	
	/**
	 * The canonical path of the file, as this map is keyed; the absolute path if that fails with
	 * IOException.
	 */
	static String canonicalOrAbsolutePath(File file) {
		try {
			return file.getCanonicalPath();
		} catch (IOException e) {
			return file.getAbsolutePath();
		}
	}
	
  	public void parseXSDs(File folder)  {
		// listFiles returns null when the path is not a directory or cannot be read, so a bad
		// starting folder fails here.
		if (folder.listFiles() == null) 
		{
			throw new RuntimeException("Invalid listFiles");
		}
	  	
		for (File file : folder.listFiles()) {
			
			if (file.isDirectory()) {
				
				parseXSDs(file);
				
			} else if (file.getName()!=null && file.getName().endsWith(".xsd")) {
				
					XSD xsd = new XSD();
					xsd.parseXSD(file,false);
					// The key matches what XSDInclude.getAbsoluteSchemaLocation computes. For
					// example, /s/a/../b.xsd and /s/b.xsd both become /s/b.xsd. A second put with
					// the same key replaces the first entry.
					put(canonicalOrAbsolutePath(file), xsd);
			
				
			}
		}

	}
	
	
	
}
