package com.ads.businessglossary.helper.views.criteria.custom;

import com.ads.businessglossary.helper.views.ViewBaseCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.ListCriteria;
import com.google.gson.JsonObject;

/**
 * Criterion on a list property (Combo Box, List, Radio) of an object: the stored value contains
 * the given one. The name is the key name of the extended property (ADS_KEY_VALUE.KEY_NAME) the
 * criterion tests.
 */
public class CustomListCriteria extends ListCriteria {

	private static final long serialVersionUID = 1L;

	/**
	 * Null with the no-arg constructor, giving a JSON-null "name" on export.
	 */
	private String name = null;

	public CustomListCriteria()
	{
		super();
	}
	/**
	 * Private: only createFromRaw makes a criterion that carries a property name.
	 */
	private CustomListCriteria(String name, String value) {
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
    	// Added after ListCriteria's own fields, replacing a "name" already set there.
    	jsonObj.addProperty("name", getName());
		return jsonObj;
	}


    // -------------------------------------------------------------------------
    // ------------ Methods for Import
    // -------------------------------------------------------------------------


    public static CustomListCriteria createFromRaw(Object jsonObject)
    {
    	// A missing or JSON-null "value" becomes ""; "name" is required.
    	JsonObject jsonObj = (JsonObject)jsonObject;
    	// There is no operator for lists. A JSON number or boolean "value" becomes its text form,
    	// and an object or array "value" may throw.
    	CustomListCriteria criteria = new CustomListCriteria(
    			ViewBaseCriteria.getCriteriaName(jsonObj),
    			jsonObj.has("value") && !jsonObj.get("value").isJsonNull() ? jsonObj.get("value").getAsString() : ""
    			);

		return criteria;
    }

}
