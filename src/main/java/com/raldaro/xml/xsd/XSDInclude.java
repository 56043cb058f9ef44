/*
 * Stores one include's schemaLocation for the schema that owns it and resolves it against the
 * directory of that schema's .xsd file. The resulting path has the same canonical form that XSDMap
 * uses as its keys.
 */
package com.raldaro.xml.xsd;

import com.brivonix.util.SaferFile;

import java.io.File;

public class XSDInclude{

	
	private String schemaLocation;
	private final XSDSchema parentSchema;

	XSDInclude(XSDSchema xsdSchema) {
		
		this.parentSchema=xsdSchema;
	}

	public String getSchemaLocation() {
		return schemaLocation;
	}

	public void setSchemaLocation(String schemaLocation) {
		this.schemaLocation = schemaLocation;
	}
	
	
	/**
	 * For example, a parent at /s/main.xsd with schemaLocation common/t.xsd resolves to
	 * /s/common/t.xsd.
	 */
	public String getAbsoluteSchemaLocation(){
		// resolve schemaLocation relative to the folder of the parent XSD
		SaferFile parentSchemaFolder = SaferFile.getInstance(SaferFile.getInstance(parentSchema.getParentXSD().getAbsolutePath()).getParentFile().getAbsolutePath()+File.separator+schemaLocation);
		
		return XSDMap.canonicalOrAbsolutePath(parentSchemaFolder);
		
		
	}
	

	
}
