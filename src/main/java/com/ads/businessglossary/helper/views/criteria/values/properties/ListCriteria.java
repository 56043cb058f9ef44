/*
 * Abstract grouping for value-only criteria that take no operator. It extends ValueCriteria
 * directly and skips PropertyCriteria, so its JSON has a "value" key but no "operator" key.
 */
package com.ads.businessglossary.helper.views.criteria.values.properties;

import com.ads.businessglossary.helper.views.criteria.ValueCriteria;
import com.google.gson.JsonObject;

public abstract class ListCriteria extends ValueCriteria 
{

	public ListCriteria(){}	
	/**
	 * Only a value is passed up, and the operator concept is absent from this branch.
	 */
	public ListCriteria(String value) {
		super(value);	
	}

	    
    // -------------------------------------------------------------------------
    // ------------ Methods for JSON
    // -------------------------------------------------------------------------
    
    @Override
    public JsonObject toJson()
	{
    	return super.toJson();
	}
}
