/*
 * Represents the Model element of an erwin XML document and chains rule registration for its four
 * group children. populateDigester adds rules that create a Model at ERwin/Model or erwin/Model
 * and pass it to the object below it on the stack through setModel. It then calls each group
 * class's populateDigester so the rules for the whole tree are in place before parsing, and the
 * group objects arrive later through the four setters.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

/**
 * Stores the erwin Model data.
 *
 */
public class Model {

	// child elements begin
	private EntityGroups entityGroups;
	private ViewGroups viewGroups;
	private SchemaGroups schemaGroups;
	private DomainGroups domainGroups;
	// child elements end
	
	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("ERwin/Model", Model.class);
		digester.addSetProperties("ERwin/Model");
		digester.addSetNext("ERwin/Model", "setModel");
		
		digester.addObjectCreate("erwin/Model", Model.class);
		digester.addSetProperties("erwin/Model");
		digester.addSetNext("erwin/Model", "setModel");
		
		// populate child elements
		EntityGroups.populateDigester(digester);
		ViewGroups.populateDigester(digester);
		SchemaGroups.populateDigester(digester);
		DomainGroups.populateDigester(digester);
	}
	
	public EntityGroups getEntityGroups() {
		return entityGroups;
	}

	public void setEntityGroups(EntityGroups entityGroups) {
		this.entityGroups = entityGroups;
	}

	public ViewGroups getViewGroups() {
		return viewGroups;
	}

	public void setViewGroups(ViewGroups viewGroups) {
		this.viewGroups = viewGroups;
	}

	public SchemaGroups getSchemaGroups() {
		return schemaGroups;
	}

	public void setSchemaGroups(SchemaGroups schemaGroups) {
		this.schemaGroups = schemaGroups;
	}

	public DomainGroups getDomainGroups() {
		return domainGroups;
	}

	public void setDomainGroups(DomainGroups domainGroups) {
		this.domainGroups = domainGroups;
	}

}
