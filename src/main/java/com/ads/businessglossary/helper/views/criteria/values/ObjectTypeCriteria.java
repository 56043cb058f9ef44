/*
 * Leaf value criterion with no value of its own. createFromRaw ignores its argument and returns a
 * criterion whose value stays null, so its JSON always carries "value": null next to the base
 * fields.
 */
package com.ads.businessglossary.helper.views.criteria.values;

import com.ads.businessglossary.helper.views.criteria.ValueCriteria;
import com.google.gson.JsonObject;

public class ObjectTypeCriteria extends ValueCriteria {
	
	private static final long serialVersionUID = 1L;
	
	
	public ObjectTypeCriteria()
	{
		super();
	}
	
    
	// -------------------------------------------------------------------------
    // ------------ Methods for JSON
    // -------------------------------------------------------------------------
    
    @Override
    public final JsonObject toJson()
	{
    	return super.toJson();
	}
    
    
    // -------------------------------------------------------------------------
    // ------------ Methods for Import
    // -------------------------------------------------------------------------

    
    public static ObjectTypeCriteria createFromRaw(Object jsonObject)  
    {
    	// The input object is not read. Every call returns a new instance built with the
    	// no-argument constructor.
    	return new ObjectTypeCriteria();
    }

}
