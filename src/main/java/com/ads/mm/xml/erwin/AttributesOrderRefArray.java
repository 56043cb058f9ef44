/*
 * Holds the AttributesOrderRef objects under one Attributes_Order_Ref_Array in EntityProps, in the
 * order their elements close. populateDigester registers the array rules for both root spellings,
 * then AttributesOrderRef.populateDigester, whose SetNext calls addAttributesOrderRef here.
 */
package com.ads.mm.xml.erwin;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class AttributesOrderRefArray {
    private ArrayList<AttributesOrderRef> attributesOrderRefs = new ArrayList<AttributesOrderRef>();    
   

    public static void populateDigester(Digester digester){
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array", AttributesOrderRefArray.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array");
        // At the array's end tag, this object goes to setAttributesOrderRefArray on the object
        // beneath it on the stack.
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array", "setAttributesOrderRefArray");

        
        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array", AttributesOrderRefArray.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array", "setAttributesOrderRefArray");
                
        AttributesOrderRef.populateDigester(digester);
    }

    

    /**
     * Returns the list held here, never null, so an array with no children yields an empty list.
     */
    public ArrayList<AttributesOrderRef> getAttributesOrderRefs() {
        return attributesOrderRefs;
    }


    public void addAttributesOrderRef(AttributesOrderRef aor) {
        this.attributesOrderRefs.add(aor);
    }


    
       

    

}
