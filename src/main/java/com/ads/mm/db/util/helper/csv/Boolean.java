/*
 * Validates that a string is one of ten accepted true or false spellings, compared ignoring case;
 * it throws for anything else, and the instance itself holds no value.
 */
package com.ads.mm.db.util.helper.csv;

public class Boolean {
	public Boolean(String value) throws Exception {
		if (value == null) {
			throw(new Exception("Boolean value cannot be null"));
		}
		// Matching any listed spelling, such as "Yes" or "0", leaves the constructor normally
		// through this empty branch.
		if (
				"Y".equalsIgnoreCase(value) || 
				"YES".equalsIgnoreCase(value) || 
				"T".equalsIgnoreCase(value) || 
				"1".equalsIgnoreCase(value) || 
				"true".equalsIgnoreCase(value) 
				||
				"N".equalsIgnoreCase(value) || 
				"NO".equalsIgnoreCase(value) || 
				"F".equalsIgnoreCase(value) || 
				"0".equalsIgnoreCase(value) || 
				"false".equalsIgnoreCase(value)
				) {
		} else {
			throw(new Exception("Is Not Boolean"));
		}
	}
}
