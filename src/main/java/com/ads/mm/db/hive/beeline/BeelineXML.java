/*
 * Root of a Commons Digester mapping for Beeline XML output. populateDigester turns the beelinexml
 * element into an instance and chains the rules for the nested resultset and result elements. Each
 * parsed result set arrives through addResultSet.
 */
package com.ads.mm.db.hive.beeline;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class BeelineXML {
	// ---------------------------//
	// Class Methods
	
	public static void populateDigester(Digester digester){
		digester.addObjectCreate("beelinexml", BeelineXML.class);
		digester.addSetProperties("beelinexml");
		
		BeelineXMLResultSet.populateDigester(digester);		
    }

    // ----------------------------//// Instance Attributes
	private final ArrayList <BeelineXMLResultSet> resultSet;
    
	// ----------------------------//
	public BeelineXML(){
		resultSet = new ArrayList <BeelineXMLResultSet> ();
	}
	
	// ----------------------------//
	// Instance Methods
	// ----------------------------//
    public void addResultSet(final BeelineXMLResultSet rs) {
    	resultSet.add(rs);
    }

	/**
	 * Returns the field itself, not a copy, so changes made by callers alter this object's list.
	 */
	public ArrayList< BeelineXMLResultSet> getResultSets() {
		return resultSet;
	}    
}
