/*
 * Base for criteria nodes with two sub-criteria: the left child is position 0 and the right child
 * is position 1 of the children list kept by ViewBaseCriteria. The JSON output is the base
 * class's, unchanged.
 */
package com.ads.businessglossary.helper.views.criteria;

import com.ads.businessglossary.helper.views.ViewBaseCriteria;
import com.google.gson.JsonObject;

import java.beans.Transient;
import java.util.List;

public abstract class BinaryCriteria extends ViewBaseCriteria
{
	public BinaryCriteria(List<ViewBaseCriteria> children) {
		super(children);
	}

	/**
	 * java.beans.Transient marks this as a derived bean property, read from the children list
	 * rather than stored in its own field.
	 */
	@Transient
    public ViewBaseCriteria getLeftChild() 
    {
        return this.getChildren().get(0);
    }
    
	@Transient
    public ViewBaseCriteria getRightChild() 
    {
        // Reads index 1, so a binary node needs at least two children for this accessor to work.
        return this.getChildren().get(1);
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
