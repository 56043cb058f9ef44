/*
 * Maps each Physical_Columns_Order_Ref inside a view's order array to a bean and appends it to the
 * enclosing ViewPhysicalColumnsOrderRefArray. The element's own text becomes the value, and its
 * index may come from an XML attribute or from an index child element.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

public class ViewPhysicalColumnsOrderRef extends BaseOrderRef {

	public static void populateDigester(Digester digester)  {
		digester.addObjectCreate( "ERwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", ViewPhysicalColumnsOrderRef.class );
		digester.addSetProperties( "ERwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref" );
		// Digester runs end rules in reverse order of registration, so the setValue call
		// registered below is applied before this rule appends the bean.
		digester.addSetNext( "ERwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", "addPhysicalColumnsOrderRef" );
		digester.addBeanPropertySetter( "ERwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref/index", "index" );
		// With one parameter, and addCallParam at index 0 with no attribute name, setValue
		// receives the element's own body text on close. For <Physical_Columns_Order_Ref
		// index="3">colA</Physical_Columns_Order_Ref>, addSetProperties sets index from "3" and
		// setValue gets colA.
		digester.addCallMethod( "ERwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref",
				"setValue", 1 );
		digester.addCallParam( "ERwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", 0 );
		

		digester.addObjectCreate( "erwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", ViewPhysicalColumnsOrderRef.class );
		digester.addSetProperties( "erwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref" );
		digester.addSetNext( "erwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", "addPhysicalColumnsOrderRef" );
		digester.addBeanPropertySetter( "erwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref/index", "index" );
		digester.addCallMethod( "erwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref",
				"setValue", 1 );
		digester.addCallParam( "erwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", 0 );
	}
}
