/*
 * Value-only list criterion parsed from a Gson JsonObject. createFromRaw reads an optional "value"
 * string, and the final toJson emits it through ValueCriteria, where "" and null both become JSON
 * null.
 */
package com.ads.businessglossary.helper.views.criteria.values.properties.lists;

import com.ads.businessglossary.helper.views.criteria.values.properties.ListCriteria;
import com.google.gson.JsonObject;

public class CatalogHierarchyCriteria extends ListCriteria 
{
	private static final long serialVersionUID = 1L;

	public CatalogHierarchyCriteria()
	{
		super();
	}
    /**
     * Private one-argument constructor used only by createFromRaw.
     */
    private CatalogHierarchyCriteria(String value) {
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

    
    public static CatalogHierarchyCriteria createFromRaw(Object jsonObject)  
    {
    	// Throws ClassCastException if the argument is not a Gson JsonObject.
    	JsonObject jsonObj = (JsonObject)jsonObject;
    	// Falls back to "" when "value" is absent or JSON null. For example, {"value": "x"} gives
    	// value "x", while {} gives "", which serialises back as null.
    	CatalogHierarchyCriteria criteria = new CatalogHierarchyCriteria(
    			jsonObj.has("value") && !jsonObj.get("value").isJsonNull() ? jsonObj.get("value").getAsString() : ""
    			);

		return criteria;
    }
}
