/*
 * Value-only list criterion. createFromRaw reads an optional "value" string from a Gson
 * JsonObject, and toJson, final here, writes it back through ValueCriteria without an operator
 * field.
 */
package com.ads.businessglossary.helper.views.criteria.values.properties.lists;

import com.ads.businessglossary.helper.views.criteria.values.properties.ListCriteria;
import com.google.gson.JsonObject;

public class WorkflowStatusCriteria extends ListCriteria 
{
	private static final long serialVersionUID = 1L;

	public WorkflowStatusCriteria()
	{
		super();
	}
    /**
     * Private constructor that only createFromRaw reaches.
     */
    private WorkflowStatusCriteria(String value) {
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

    
    public static WorkflowStatusCriteria createFromRaw(Object jsonObject)  
    {
    	// Requires a Gson JsonObject argument, or this cast throws ClassCastException.
    	JsonObject jsonObj = (JsonObject)jsonObject;
    	// The "" fallback covers a missing or JSON-null "value". Because toJson maps "" to null,
    	// {"value": ""}, {"value": null} and {} all produce "value": null.
    	WorkflowStatusCriteria criteria = new WorkflowStatusCriteria(
    			jsonObj.has("value") && !jsonObj.get("value").isJsonNull() ? jsonObj.get("value").getAsString() : ""
    			);

		return criteria;
    }

}
