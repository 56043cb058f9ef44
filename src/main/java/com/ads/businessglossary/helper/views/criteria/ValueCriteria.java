/*
 * Leaf criterion that carries one string value. Its toJson writes that value under "value" on top
 * of the base JSON, turning null or empty into an explicit JSON null.
 */
package com.ads.businessglossary.helper.views.criteria;

import com.ads.businessglossary.helper.views.ViewBaseCriteria;
import com.google.gson.JsonObject;

public abstract class ValueCriteria extends ViewBaseCriteria
{
	/**
	 * Stays null when the no-argument constructor is used. The setter is private, so the value can
	 * be set only through the constructor.
	 */
	private String value = null;

	public ValueCriteria(){}
	public ValueCriteria(String value) {	
		setValue(value);
	}
	
    private void setValue(String value) {
		this.value = value;
	}


	public String getValue() {
		return value;
	}

    
    // -------------------------------------------------------------------------
    // ------------ Methods for JSON
    // -------------------------------------------------------------------------
    
    
    @Override
    public JsonObject toJson()
	{
    	JsonObject jsonObj = super.toJson();
    	
    	// Null and "" are treated alike. A criterion built with "" emits "value": null, not
    	// "value": "", so the two cannot be told apart in the output.
    	if (getValue()!=null && !getValue().isEmpty())
    		jsonObj.addProperty("value", getValue());
    	else
    		jsonObj.add("value", null);
    	
		return jsonObj;
	}
   
}
