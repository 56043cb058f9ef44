/*
 * Collects the Physical_Columns_Order_Ref entries of one entity's
 * Physical_Columns_Order_Ref_Array. populateDigester registers creation of this container under
 * both root spellings, hands it to the enclosing object through setPhysicalColumnsOrderRefArray,
 * and registers the entry rules, which feed addPhysicalColumnsOrderRef.
 */
package com.ads.mm.xml.erwin;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

/**
 * Stores the erwin PhysicalColumnsOrderRefArray data.
 *
 */
public class PhysicalColumnsOrderRefArray {

	/**
	 * Entries are appended in the order they close in the XML, with no de-duplication; initialised
	 * here so an array element with no entries yields an empty list rather than null.
	 */
	private ArrayList<PhysicalColumnsOrderRef> physicalColumnsOrderRefs = new ArrayList<PhysicalColumnsOrderRef>();
	
	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array", PhysicalColumnsOrderRefArray.class);
		digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array");
		digester.addSetNext("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array", "setPhysicalColumnsOrderRefArray");
		
		digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array", PhysicalColumnsOrderRefArray.class);
		digester.addSetProperties("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array");
		digester.addSetNext("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array", "setPhysicalColumnsOrderRefArray");
		
		PhysicalColumnsOrderRef.populateDigester(digester);
	}
	
	public void addPhysicalColumnsOrderRef(PhysicalColumnsOrderRef pcor) {
		physicalColumnsOrderRefs.add(pcor);
	}
	
	/**
	 * Returns the live list, so changes a caller makes are seen by this object.
	 */
	public ArrayList<PhysicalColumnsOrderRef> getPhysicalColumnsOrderRefs() {
		return physicalColumnsOrderRefs;
	}

}
