/*
 * Holds each Schema from the model's Schema_Groups element and looks up schema properties by long
 * id. Digester builds it under either root spelling, passes it to the model through
 * setSchemaGroups, and fills it through addSchema.
 */
package com.ads.mm.xml.erwin;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class SchemaGroups {

	// child elements begin *_Groups/*
	private ArrayList<Schema> schemas = new ArrayList<Schema>();
	// child elements end
	
	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("ERwin/Model/Schema_Groups", SchemaGroups.class);
		digester.addSetProperties("ERwin/Model/Schema_Groups");
		digester.addSetNext("ERwin/Model/Schema_Groups", "setSchemaGroups");
		
		digester.addObjectCreate("erwin/Model/Schema_Groups", SchemaGroups.class);
		digester.addSetProperties("erwin/Model/Schema_Groups");
		digester.addSetNext("erwin/Model/Schema_Groups", "setSchemaGroups");
		
		// populate child elements
		Schema.populateDigester(digester);
	}

	public ArrayList<Schema> getSchemas() {
		return schemas;
	}

	public void addSchema(Schema schema) {
		this.schemas.add(schema);
	}
	
	/**
	 * Scans schemas in list order and returns the first SchemaProps whose long id equals schemaRef
	 * exactly; a null reference or no match gives null, and schemas without SchemaProps are
	 * skipped. For example, with long ids A and B, "B" returns the second schema's props.
	 */
	public SchemaProps getSchemaProps(String schemaRef) {
		if (schemaRef == null) {
			return null;
		}
		for(Schema schema : schemas) {
			SchemaProps schemaProps = schema.getSchemaProps();
			if (schemaProps != null) {
				if (schemaRef.equals(schemaProps.getLongId())) {
					return schemaProps;
				}
			}
		}
		return null;
	}
	
}
