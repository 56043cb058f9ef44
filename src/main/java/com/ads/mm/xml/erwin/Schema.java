/*
 * Holds one Schema element from Schema_Groups: its id and name plus the nested SchemaProps.
 * Digester rules registered in populateDigester create it, fill id and name, append it to the
 * group through addSchema, and let the SchemaProps rules attach the child through setSchemaProps.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

/**
 * Stores the erwin Schema data.
 *
 */
public class Schema {

	// simple properties begin
	// attributes
	private String id;
	private String name;
	//simple properties end

	// child elements begin
	private SchemaProps schemaProps;
	// child elements end
	
	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("ERwin/Model/Schema_Groups/Schema", Schema.class);
		// addSetProperties copies id and name attributes; the bean setters below also accept
		// lowercase id and name child elements, and a child's body text, applied when that child
		// closes, replaces an attribute value set when Schema opened.
		digester.addSetProperties("ERwin/Model/Schema_Groups/Schema");
		digester.addSetNext("ERwin/Model/Schema_Groups/Schema", "addSchema");
		
		// properties
		digester.addBeanPropertySetter("ERwin/Model/Schema_Groups/Schema/id", "id");
		digester.addBeanPropertySetter("ERwin/Model/Schema_Groups/Schema/name", "name");
		
		digester.addObjectCreate("erwin/Model/Schema_Groups/Schema", Schema.class);
		digester.addSetProperties("erwin/Model/Schema_Groups/Schema");
		digester.addSetNext("erwin/Model/Schema_Groups/Schema", "addSchema");
		
		// properties
		digester.addBeanPropertySetter("erwin/Model/Schema_Groups/Schema/id", "id");
		digester.addBeanPropertySetter("erwin/Model/Schema_Groups/Schema/name", "name");
		
		// populate child elements
		SchemaProps.populateDigester(digester);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SchemaProps getSchemaProps() {
		return schemaProps;
	}

	public void setSchemaProps(SchemaProps schemaProps) {
		this.schemaProps = schemaProps;
	}
	
}
