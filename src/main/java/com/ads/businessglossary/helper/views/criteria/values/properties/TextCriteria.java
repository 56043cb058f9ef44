/*
 * Abstract base for the text criteria that hold a value and an operator. Every subclass parses the
 * operator from JSON and relies on this class only to forward to PropertyCriteria.
 */
package com.ads.businessglossary.helper.views.criteria.values.properties;

import com.ads.businessglossary.helper.views.criteria.values.PropertyCriteria;
import com.google.gson.JsonObject;

public abstract class TextCriteria extends PropertyCriteria {

	public TextCriteria(){}
	/**
	 * Value and operator go unchanged to PropertyCriteria.
	 */
	public TextCriteria(String value, String operator) {
		super(value, operator);	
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
