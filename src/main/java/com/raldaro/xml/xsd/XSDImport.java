package com.raldaro.xml.xsd;

/**
 * Holds one import of a schema: the imported namespace and where its schema lies, relative to the
 * folder of the importing schema's file (see XSDSchema.getImportAbsoluteSchemaLocation).
 */
public class XSDImport {
	private String namespace;
	private String schemaLocation;

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getSchemaLocation() {
		return schemaLocation;
	}

	/**
	 * The location is kept as written, still relative; nothing here resolves or checks it.
	 */
	public void setSchemaLocation(String schemaLocation) {
		this.schemaLocation = schemaLocation;
	}
}
