/*
 * Maps each Physical_Columns_Order_Ref element inside an entity's Physical_Columns_Order_Ref_Array
 * to a PhysicalColumnsOrderRef, whose state and setValue come from BaseOrderRef. Digester creates
 * the object, applies attributes, sets index from an index child element, passes the element's own
 * body text to setValue, and then appends the object to the enclosing array through
 * addPhysicalColumnsOrderRef.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

public class PhysicalColumnsOrderRef extends BaseOrderRef {
	
	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", PhysicalColumnsOrderRef.class);
		digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref");
		digester.addSetNext("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", "addPhysicalColumnsOrderRef");
		
		digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref/index", "index");
		// With one parameter and addCallParam at index 0 on the same pattern, setValue receives
		// this element's body text at element end; Digester runs end rules in reverse registration
		// order, so this call precedes the addSetNext above and the array receives an object whose
		// value is already set.
		digester.addCallMethod("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", "setValue", 1);
		digester.addCallParam("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", 0);
		
		digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", PhysicalColumnsOrderRef.class);
		digester.addSetProperties("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref");
		digester.addSetNext("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", "addPhysicalColumnsOrderRef");
		
		digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref/index", "index");
		digester.addCallMethod("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", "setValue", 1);
		digester.addCallParam("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", 0);
	}

}
