/*
 * Value-only list criterion. createFromRaw builds it from a Gson JsonObject with an optional
 * "value", and the final toJson writes that value back through ValueCriteria with no operator.
 */
package com.ads.businessglossary.helper.views.criteria.values.properties.lists;

import com.ads.businessglossary.helper.views.criteria.values.properties.ListCriteria;
import com.google.gson.JsonObject;

public class StewardCriteria extends ListCriteria {
	
	private static final long serialVersionUID = 1L;

	public StewardCriteria()
	{
		super();
	}
    /**
     * Private, so only createFromRaw can set a value. The no-argument constructor leaves it null.
     */
    private StewardCriteria(String value) {
		super(value);	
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

    
    public static StewardCriteria createFromRaw(Object jsonObject)  
    {
    	// The argument is cast to a Gson JsonObject, and any other type throws here.
    	JsonObject jsonObj = (JsonObject)jsonObject;
    	// A missing or null "value" is replaced with "". ValueCriteria then emits "value": null
    	// for it, so an empty input and a null input look the same on output.
    	StewardCriteria criteria = new StewardCriteria(
    			jsonObj.has("value") && !jsonObj.get("value").isJsonNull() ? jsonObj.get("value").getAsString() : ""
    			);

		return criteria;
    }
    
}
