/*
 * Before each tree item renders, it sets the item's checkbox to checked when its ENABLED value is
 * exactly "1", and unchecked for any other value, including null.
 */
package com.brivonix.resourcemanager.util;

import com.dhtmlx.connector.ConnectorBehavior;
import com.dhtmlx.connector.DataItem;
import com.dhtmlx.connector.TreeDataItem;

@SuppressWarnings("serial")
public class PermissionsTreeBehaviour extends ConnectorBehavior 
 {

	public void beforeRender(DataItem data){
		TreeDataItem item=(TreeDataItem)data;
		
		String isenabled=item.get_value("ENABLED");
		if("1".equals(isenabled))
			item.set_check_state(true);
		else
			item.set_check_state(false);
		
	}
 }
