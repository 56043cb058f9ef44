/*
 * Adds a comparison operator string to a value criterion. Subclasses pass value and operator
 * through the two-argument constructor, and toJson writes "operator" after the value fields from
 * ValueCriteria.
 */
package com.ads.businessglossary.helper.views.criteria.values;

import com.ads.businessglossary.helper.views.criteria.ValueCriteria;
import com.google.gson.JsonObject;

public abstract class PropertyCriteria extends ValueCriteria 
{
	/**
	 * Null when the no-argument constructor is used. The private setter means the operator can be
	 * set only at construction.
	 */
	private String operator = null;
	
	public PropertyCriteria(){}
	public PropertyCriteria(String value, String operator) {
		super(value);	
		
		setOperator(operator);
	}
    
    public String getOperator() {
		return operator;
	}

	private void setOperator(String operator) {
		this.operator = operator;
	}

	// -------------------------------------------------------------------------
    // ------------ Methods for JSON
    // -------------------------------------------------------------------------
    
    @Override
    public JsonObject toJson()
	{
    	JsonObject jsonObj = super.toJson();

    	// Gson's addProperty writes a null operator as JSON null. Unlike value, an empty operator
    	// string is written as "" and not turned into null.
    	jsonObj.addProperty("operator", getOperator());
    	
		return jsonObj;
	}
	 
		
}
