/*
 * Builds the ordered list of column references for a view's ViewProps. The
 * Physical_Columns_Order_Ref_Array element becomes this object, and each nested reference is
 * appended through addPhysicalColumnsOrderRef. At close, the whole list goes to ViewProps via
 * setViewPhysicalColumnsOrderRefArray.
 */
package com.ads.mm.xml.erwin;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class ViewPhysicalColumnsOrderRefArray {
	
	public static void populateDigester(Digester digester) {
		digester.addObjectCreate( "ERwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array", ViewPhysicalColumnsOrderRefArray.class );
		digester.addSetProperties(  "ERwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array" );
		digester.addSetNext( "ERwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array", "setViewPhysicalColumnsOrderRefArray" );
		
		digester.addObjectCreate( "erwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array", ViewPhysicalColumnsOrderRefArray.class );
		digester.addSetProperties(  "erwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array" );
		digester.addSetNext( "erwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array", "setViewPhysicalColumnsOrderRefArray" );
		
		ViewPhysicalColumnsOrderRef.populateDigester(digester);
	}
	
	/**
	 * Held in the order the elements appear, not sorted by their index values. It starts empty, so
	 * a bare array element gives an empty list, and the getter returns this list itself, so
	 * callers' changes affect it.
	 */
	private ArrayList<ViewPhysicalColumnsOrderRef> physicalColumnsOrderRefs = new ArrayList<ViewPhysicalColumnsOrderRef>();
	
	public void addPhysicalColumnsOrderRef(ViewPhysicalColumnsOrderRef viewPhysicalColumnsOrderRef) {
		physicalColumnsOrderRefs.add(viewPhysicalColumnsOrderRef);
	}
	public ArrayList<ViewPhysicalColumnsOrderRef> getPhysicalColumnsOrderRefs() {
		return physicalColumnsOrderRefs;
	}
}
