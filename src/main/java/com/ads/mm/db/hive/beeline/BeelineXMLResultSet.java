/*
 * Groups the result elements of one resultset element. Digester creates it, adds each parsed
 * BeelineXMLResult through addResult, and then hands it to the root BeelineXML's addResultSet.
 */
package com.ads.mm.db.hive.beeline;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

/**
 * <resultset>
 * </resultset>
 * 
 * 
 */
public class BeelineXMLResultSet {

	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("beelinexml/resultset",
				BeelineXMLResultSet.class);
		digester.addSetProperties("beelinexml/resultset");
		digester.addSetNext("beelinexml/resultset", "addResultSet");

		// Registers the child result rules, whose addSetNext target is this class's addResult.
		BeelineXMLResult.populateDigester(digester);
	}
	
	// ----------------------------//
	// Instance Attributes
	private final ArrayList<BeelineXMLResult> results;

	// ----------------------------//
	public BeelineXMLResultSet() {
		results = new ArrayList<BeelineXMLResult>();
	}

	// ----------------------------//
	// Instance Methods
	// ----------------------------//
	public void addResult(final BeelineXMLResult rs) {
		results.add(rs);
	}

	public ArrayList<BeelineXMLResult> getResults() {
		return results;
	}

}
