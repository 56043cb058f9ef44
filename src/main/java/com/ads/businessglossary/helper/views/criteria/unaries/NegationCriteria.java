/*
 * Negation node that wraps one sub-criterion. createFromRaw takes only the first element of a raw
 * list, which must already be a ViewBaseCriteria, and stores it as the single child that getChild
 * returns. Serialisation is final and comes unchanged from the unary base.
 */
package com.ads.businessglossary.helper.views.criteria.unaries;

import com.ads.businessglossary.helper.views.ViewBaseCriteria;
import com.ads.businessglossary.helper.views.criteria.UnaryCriteria;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NegationCriteria extends UnaryCriteria 
{
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so construction goes through createFromRaw.
	 */
	private NegationCriteria(List<ViewBaseCriteria> criterias) {		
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
  
    
	public static NegationCriteria createFromRaw(Object raw)  
	{	
		// Unchecked cast: raw must be a List, and element 0 must be a ViewBaseCriteria. Only that
		// element is used. For example, a two-element list still yields a node with one child.
		List<Object> list = (List<Object>)raw;
    	
    	// The single child is copied into a fresh ArrayList, separate from raw.
    	ArrayList<ViewBaseCriteria> criterias = new ArrayList<ViewBaseCriteria>(Arrays.asList(
    			(ViewBaseCriteria)list.get(0)));  

    	return new NegationCriteria(criterias);
    }
	
}
