package com.ads.businessglossary.helper.views.criteria.custom;

import com.ads.businessglossary.helper.views.ViewBaseCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.DateCriteria;
import com.google.gson.JsonObject;

/**
 * Criterion on a date property (Date Picker) of an object, with a date operator; the value reads
 * "MM/dd/yyyy HH:mm". The name is the key name of the extended property (ADS_KEY_VALUE.KEY_NAME)
 * the criterion tests.
 */
public class CustomDateCriteria extends DateCriteria {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when built by the no-arg constructor. toJson then writes a JSON-null "name".
	 */
	private String name = null;

	public CustomDateCriteria()
	{
		super();
	}
	/**
	 * The value and operator go to DateCriteria unchanged. The "MM/dd/yyyy HH:mm" form is not
	 * checked here.
	 */
	private CustomDateCriteria(String name, String value, String operator) {
		super(value, operator);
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
    	// Written last, so this overwrites any "name" DateCriteria put in.
    	jsonObj.addProperty("name", getName());
		return jsonObj;
	}


    // -------------------------------------------------------------------------
    // ------------ Methods for Import
    // -------------------------------------------------------------------------


    public static CustomDateCriteria createFromRaw(Object jsonObject)
    {
    	// A missing or JSON-null "value" becomes ""; "name" and "operator" are required.
    	JsonObject jsonObj = (JsonObject)jsonObject;
    	// A missing "operator" makes get return null and throws NullPointerException. A JSON-null
    	// operator throws UnsupportedOperationException from getAsString. A numeric "value" is
    	// kept as its text, e.g. 5 becomes "5".
    	CustomDateCriteria criteria = new CustomDateCriteria(
    			ViewBaseCriteria.getCriteriaName(jsonObj),
    			jsonObj.has("value") && !jsonObj.get("value").isJsonNull() ? jsonObj.get("value").getAsString() : "",
    			jsonObj.get("operator").getAsString()
    			);

		return criteria;
    }

}
