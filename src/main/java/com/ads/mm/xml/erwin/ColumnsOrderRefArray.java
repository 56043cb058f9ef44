/*
 * Collects one entity's column order references during parsing. Digester creates one instance per
 * Columns_Order_Ref_Array element, fills it through addColumnOrderRef, and hands it to the
 * enclosing object's setColumnsOrderRefArray.
 */
package com.ads.mm.xml.erwin;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class ColumnsOrderRefArray
{
	private ArrayList<ColumnsOrderRef> columnsOrderRefs = new ArrayList<ColumnsOrderRef>();
	
	public static void populateDigester(Digester digester)
	{
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array", ColumnsOrderRefArray.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array", "setColumnsOrderRefArray");
        
        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array", ColumnsOrderRefArray.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array", "setColumnsOrderRefArray");

        // The child element rules are registered from here, so registering this class is enough to
        // get the Columns_Order_Ref rules as well.
        ColumnsOrderRef.populateDigester(digester);
	}
	
	public void addColumnOrderRef(ColumnsOrderRef columnsOrderRef)
	{
		columnsOrderRefs.add(columnsOrderRef);
	}

	/**
	 * Returns the live list in the order the child elements closed, and an empty list if there
	 * were none.
	 */
	public ArrayList<ColumnsOrderRef> getColumnsOrderRefs()
	{
		return columnsOrderRefs;
	}

}
