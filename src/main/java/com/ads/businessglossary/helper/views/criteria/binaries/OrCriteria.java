/*
 * Disjunction node in the criteria tree, built the same way as the conjunction node. createFromRaw
 * takes the first two entries of a raw list as left and right children. The list must already hold
 * constructed ViewBaseCriteria objects, because no parsing happens here. toJson is final and
 * defers to the binary base.
 */
package com.ads.businessglossary.helper.views.criteria.binaries;

import com.ads.businessglossary.helper.views.ViewBaseCriteria;
import com.ads.businessglossary.helper.views.criteria.BinaryCriteria;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrCriteria extends BinaryCriteria 
{
	private static final long serialVersionUID = 1L;

	/**
	 * Private constructor: createFromRaw is the only entry point.
	 */
	private OrCriteria(List<ViewBaseCriteria> criterias) {
		super(criterias);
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

    
    public static OrCriteria createFromRaw(Object raw)  
    {
    	// raw must be a List with at least two ViewBaseCriteria at indexes 0 and 1. A shorter list
    	// or another element type makes the next statement throw. Any further entries are dropped.
    	List<Object> list = (List<Object>)raw;
    	
    	// Builds a new mutable two-element list, so later changes to raw do not reach this node's
    	// children.
    	ArrayList<ViewBaseCriteria> criterias = new ArrayList<ViewBaseCriteria>(Arrays.asList(
    			(ViewBaseCriteria)list.get(0),  
    			(ViewBaseCriteria)list.get(1)));  

    	return new OrCriteria(criterias);
    }	

}
