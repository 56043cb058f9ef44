package com.brivonix.resourcemanager.util;

import com.dallelor.connector.ConnectorBehavior;
import com.dallelor.connector.DataItem;
import com.dallelor.connector.TreeDataItem;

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
