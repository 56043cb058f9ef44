/*
 * Hooks the connector's per-row render step to give one named cell an inline background style.
 */
package com.brivonix.mappingmanager.util;

import com.dhtmlx.connector.ConnectorBehavior;
import com.dhtmlx.connector.DataItem;
import com.dhtmlx.connector.GridDataItem;

public class GridRenderBehavior extends ConnectorBehavior {

	@Override
	public void beforeRender(DataItem data) {
		//here we highlight the KEY_DESCRIPTION cell of every row

		GridDataItem dataItem = (GridDataItem) data;
		
		dataItem.set_cell_style("KEY_DESCRIPTION", " background-color:#DEEDFF");
		// The base hook runs after the style is set.
		super.beforeRender(dataItem);
	}
	

}
