package com.ads.businessglossary.helper.views.criteria.custom;

import com.ads.businessglossary.helper.views.ViewBaseCriteria;
import com.ads.businessglossary.helper.views.criteria.ValueCriteria;
import com.google.gson.JsonObject;

/**
 * Criterion on a boolean property (Check Box, Boolean) of an object; the value is "true" or
 * "false". The name is the key name of the extended property (ADS_KEY_VALUE.KEY_NAME) the
 * criterion tests.
 */
public class CustomBooleanCriteria extends ValueCriteria {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null for an instance made with the no-arg constructor, and toJson then writes "name"
	 * as JSON null.
	 */
	private String name = null;

	public CustomBooleanCriteria()
	{
		super();
	}
	/**
	 * Private, so a named criterion is built only through createFromRaw.
	 */
	private CustomBooleanCriteria(String name, String value) {
		super(value);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	// -------------------------------------------------------------------------
    // ------------ Methods for JSON
    // -------------------------------------------------------------------------

    @Override
    public final JsonObject toJson()
	{
    	JsonObject jsonObj = super.toJson();
    	// Added after the superclass's properties, so it replaces any "name" those already hold.
    	jsonObj.addProperty("name", getName());
		return jsonObj;
	}


    // -------------------------------------------------------------------------
    // ------------ Methods for Import
    // -------------------------------------------------------------------------


    public static CustomBooleanCriteria createFromRaw(Object jsonObject)
    {
    	// A missing or JSON-null "value" becomes ""; "name" is required.
    	JsonObject jsonObj = (JsonObject)jsonObject;
    	// Gson reads a number or boolean "value" as its text, so JSON true becomes "true". A
    	// "value" that is a JSON object throws instead. A raw argument that is not a JsonObject
    	// fails at the cast with ClassCastException.
    	CustomBooleanCriteria criteria = new CustomBooleanCriteria(
    			ViewBaseCriteria.getCriteriaName(jsonObj),
    			jsonObj.has("value") && !jsonObj.get("value").isJsonNull() ? jsonObj.get("value").getAsString() : ""
    			);

		return criteria;
    }

}
