/*
 * Holds one Synonym from an entity's Synonym_Groups: its id, name and nested SynonymProps.
 * populateDigester registers rules that create it under either root spelling, set id and name from
 * attributes and child elements, and append it to the group through addSynonym. It then registers
 * the SynonymProps rules, which attach the child through setSynonymProps.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

/**
 * Stores the erwin Synonym data.
 *
 */
public class Synonym {
	// simple properties begin
	// attributes
	private String id;
	private String name;
	// simple properties end

	// child elements begin
	private SynonymProps synonymProps;
	// child elements end

	// properties begin
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	// properties end

	public SynonymProps getSynonymProps() {
		return synonymProps;
	}

	public void setSynonymProps(SynonymProps synonymProps) {
		this.synonymProps = synonymProps;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym", Synonym.class);
		digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym");
		digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym", "addSynonym");

		// properties
		digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/id", "id");
		// Unlike the lowercase id pattern above, this matches a capitalised Name child; a
		// lowercase name attribute still reaches setName through addSetProperties.
		digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/Name", "name");

		digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym", Synonym.class);
		digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym");
		digester.addSetNext("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym", "addSynonym");

		// properties
		digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/id", "id");
		digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/Name", "name");

		// populate child elements
		SynonymProps.populateDigester(digester);
	}
}
