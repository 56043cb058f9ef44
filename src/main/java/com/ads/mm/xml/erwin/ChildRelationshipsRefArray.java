/*
 * Collects the ChildRelationshipsRef objects under one Child_Relationships_Ref_Array of a view, in
 * the order their elements close. populateDigester registers its rules for both roots, then
 * ChildRelationshipsRef.populateDigester, whose SetNext calls addColumnsOrderRef here.
 */
package com.ads.mm.xml.erwin;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class ChildRelationshipsRefArray {
    private ArrayList<ChildRelationshipsRef> childRelationshipsRefs = new ArrayList<ChildRelationshipsRef>();    
   

    public static void populateDigester(Digester digester){
        digester.addObjectCreate("ERwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array", ChildRelationshipsRefArray.class);
        digester.addSetProperties("ERwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array");
        // At the end tag, this object goes to setChildRelationshipsRefArray on the object beneath
        // it.
        digester.addSetNext("ERwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array", "setChildRelationshipsRefArray");


        digester.addObjectCreate("erwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array", ChildRelationshipsRefArray.class);
        digester.addSetProperties("erwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array");
        digester.addSetNext("erwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array", "setChildRelationshipsRefArray");
                
        ChildRelationshipsRef.populateDigester(digester);
    }   
    
    public void addColumnsOrderRef(ChildRelationshipsRef cor) {
        this.childRelationshipsRefs.add(cor);
    }

	/**
	 * Returns the held list itself, never null; an empty array element gives an empty list.
	 */
	public ArrayList<ChildRelationshipsRef> getChildRelationshipsRef() {
		return childRelationshipsRefs;
	}    

}
