/*
 * Text criterion parsed from a Gson JsonObject. createFromRaw reads an optional "value" and a
 * required "operator", and toJson, final here, writes them via PropertyCriteria, where "" for
 * value comes out as null.
 */
package com.ads.businessglossary.helper.views.criteria.values.properties.texts;

import com.ads.businessglossary.helper.views.criteria.values.properties.TextCriteria;
import com.google.gson.JsonObject;

public class TagsCriteria extends TextCriteria
{
	private static final long serialVersionUID = 1L;

	public TagsCriteria()
	{
		super();
	}
    /**
     * Private constructor used only by createFromRaw.
     */
    private TagsCriteria(String value, String operator) {
		super(value, operator);	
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

    
    public static TagsCriteria createFromRaw(Object jsonObject)  
    {
    	// Throws ClassCastException for any argument other than a Gson JsonObject.
    	JsonObject jsonObj = (JsonObject)jsonObject;
    	// {"operator": "eq"} yields value "" and operator "eq", which serialise as "value": null
    	// and "operator": "eq". Without an "operator" key, or with it set to JSON null, this call
    	// throws.
    	TagsCriteria criteria = new TagsCriteria(
    			jsonObj.has("value") && !jsonObj.get("value").isJsonNull() ? jsonObj.get("value").getAsString() : "",
    			jsonObj.get("operator").getAsString()
    			);

		return criteria;
    }
}
