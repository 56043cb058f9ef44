/*
 * Registers the Digester rules that turn each Columns_Order_Ref element under an entity's
 * EntityProps into a ColumnsOrderRef and pass it to the enclosing ColumnsOrderRefArray through
 * addColumnOrderRef. The same rules are added twice, once for the ERwin root and once for the
 * erwin root, because Digester matches patterns case-sensitively.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

public class ColumnsOrderRef extends BaseOrderRef
{
	public static void populateDigester(Digester digester)
	{
		digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref", ColumnsOrderRef.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref", "addColumnOrderRef");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref/index", "index");
        // setValue takes one argument, which the next addCallParam fills from the element's own
        // body text. Digester runs end rules in reverse order of registration, so setValue runs
        // before addSetNext hands the object to its parent.
        digester.addCallMethod("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref", "setValue", 1);
        digester.addCallParam("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref", 0);
		
		digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref", ColumnsOrderRef.class);
		digester.addSetProperties("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref");
		digester.addSetNext("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref", "addColumnOrderRef");
		digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref/index", "index");
		digester.addCallMethod("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref", "setValue", 1);
		digester.addCallParam("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref", 0);

	}
}
