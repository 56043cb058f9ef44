/*
 * Builds one child relationship reference from a Child_Relationships_Ref element under a view's
 * ViewProps. The index comes from an index XML attribute or child element, and the value comes
 * from the element's own text. At the end tag the object goes to addColumnsOrderRef on the
 * enclosing ChildRelationshipsRefArray, with rules registered for both root spellings.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

public class ChildRelationshipsRef extends BaseOrderRef {   
    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref",
        ChildRelationshipsRef.class);
        digester.addSetProperties("ERwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref");
        // This name must match ChildRelationshipsRefArray.addColumnsOrderRef; renaming only one
        // side makes the call fail when the element closes.
        digester.addSetNext("ERwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref", "addColumnsOrderRef");
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref/index", "index");
        // The body text reaches setValue when the element ends, after index was already set.
        digester.addCallMethod("ERwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref", "setValue", 1);
        digester.addCallParam("ERwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref", 0);


        digester.addObjectCreate("erwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref",
        		ChildRelationshipsRef.class);
        digester.addSetProperties("erwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref");
        digester.addSetNext("erwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref", "addColumnsOrderRef");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref/index", "index");
        digester.addCallMethod("erwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref", "setValue", 1);
        digester.addCallParam("erwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref", 0);    
        
        
    }  
}
