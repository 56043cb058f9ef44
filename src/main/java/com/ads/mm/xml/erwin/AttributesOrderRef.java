/*
 * Builds one ordered attribute reference from an Attributes_Order_Ref element. The index comes
 * from an index XML attribute or child element, and the value comes from the element's own text.
 * The finished object is added to the enclosing AttributesOrderRefArray through
 * addAttributesOrderRef, with rules registered for both root spellings.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

public class AttributesOrderRef extends BaseOrderRef {
    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref",
                AttributesOrderRef.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref", "addAttributesOrderRef");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref/index", "index");
        // CallMethod with one parameter, plus CallParam 0 with no attribute name, passes the body
        // text to setValue when the element ends. For example, <Attributes_Order_Ref
        // index="2">ref</Attributes_Order_Ref> gives index 2 and value ref.
        digester.addCallMethod("ERwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref", "setValue", 1);
        digester.addCallParam("ERwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref", 0);

        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref",
                AttributesOrderRef.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref", "addAttributesOrderRef");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref/index", "index");
        digester.addCallMethod("erwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref", "setValue", 1);
        digester.addCallParam("erwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref", 0);
        
    }
}
