/*
 * Collects the Synonym entries of one entity's Synonym_Groups element in document order. Digester
 * creates it under either root spelling, passes it to the enclosing object through
 * setSynonymGroups, and the Synonym rules it registers append each child through addSynonym.
 */
package com.ads.mm.xml.erwin;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

/**
 * Stores the erwin SynonymGroups data.
 *
 */
public class SynonymGroups {

	// child elements begin *_Groups/*
	private ArrayList<Synonym> synonyms = new ArrayList<Synonym>();
	// child elements end
	
	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Synonym_Groups", SynonymGroups.class);
		digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Synonym_Groups");
		digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Synonym_Groups", "setSynonymGroups");
		
		digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Synonym_Groups", SynonymGroups.class);
		digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Synonym_Groups");
		digester.addSetNext("erwin/Model/Entity_Groups/Entity/Synonym_Groups", "setSynonymGroups");
		
		// populate child elements
		Synonym.populateDigester(digester);
	}

	// properties begin
	public void addSynonym(Synonym synonym) {
		this.synonyms.add(synonym);
	}

	/**
	 * Returns the live list; it is empty, not null, when the element has no Synonym children.
	 */
	public ArrayList<Synonym> getSynonyms() {
		return synonyms;
	}
	// properties end

}
