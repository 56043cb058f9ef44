/*
 * Base for criteria nodes that wrap a single sub-criterion, stored as the first entry of the
 * children list that ViewBaseCriteria holds. The JSON output is unchanged from the base.
 */
package com.ads.businessglossary.helper.views.criteria;

import com.ads.businessglossary.helper.views.ViewBaseCriteria;
import com.google.gson.JsonObject;

import java.util.List;

public abstract class UnaryCriteria extends ViewBaseCriteria
{
	
	public UnaryCriteria(List<ViewBaseCriteria> children) {
		super(children);
	}
    

    /**
     * Any entries after index 0 are held in the children list but are not reached through this
     * accessor.
     */
    public ViewBaseCriteria getChild() 
    {
        return this.getChildren().get(0);
    }
    
    
    // -------------------------------------------------------------------------
    // ------------ Methods for JSON
    // -------------------------------------------------------------------------
    
    
    @Override
    public JsonObject toJson()
	{
    	return super.toJson();
	}
   
}
