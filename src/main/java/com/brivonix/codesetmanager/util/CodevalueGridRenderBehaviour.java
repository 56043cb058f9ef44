/*
 * Prepares code-value grid rows for display and fixes the filter and sort rules used to query
 * them. beforeRender blanks 01/01/1900 dates and null descriptions, turns the active and delete
 * flags into 1 or 0, and fills a blank extended-properties cell with a View link. beforeFilter
 * maps rules 1 to 7 onto upper-cased CCV columns, and beforeSort replaces any requested order with
 * a fixed one.
 */
package com.brivonix.codesetmanager.util;

import com.dhtmlx.connector.ConnectorBehavior;
import com.dhtmlx.connector.DataItem;
import com.dhtmlx.connector.FilteringRule;
import com.dhtmlx.connector.GridDataItem;
import com.dhtmlx.connector.SortingRule;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class CodevalueGridRenderBehaviour extends ConnectorBehavior {

	public void beforeRender(DataItem dataitem) {	
		final GridDataItem item = (GridDataItem) dataitem;
		// Dates equal to 01/01/1900 are shown as empty cells.
		if("01/01/1900".equalsIgnoreCase(item.get_value("START_DATE"))){
			item.set_value("START_DATE", "");
		}
		if("01/01/1900".equalsIgnoreCase(item.get_value("END_DATE"))){
			item.set_value("END_DATE", "");
		}
		if(item.get_value("CODE_DESC") == null){
			item.set_value("CODE_DESC", "");
		}
		
		// Anything but Y, including null or an empty value, becomes "0", so both flag columns
		// always end as 1 or 0.
		if("Y".equalsIgnoreCase(item.get_value("ACTIVE_FLAG"))){
			item.set_value("ACTIVE_FLAG", "1");
		} else {
			item.set_value("ACTIVE_FLAG", "0");
		}
		
		if("Y".equalsIgnoreCase(item.get_value("DELETE_FLAG"))){
			item.set_value("DELETE_FLAG", "1");
		} else {
			item.set_value("DELETE_FLAG", "0");
		}
		// A blank cell (null, empty or whitespace) becomes a link whose onclick passes CODE_ID,
		// CODESET_STATUS and CODESET_PUBLISH_FLAG joined by "~"; for example, 42, X and Y give
		// "42~X~Y". A non-blank value is left unchanged.
		if(StringUtils.isBlank(item.get_value("EXTENDED_PRPERTIES"))){
			item.set_value("EXTENDED_PRPERTIES", "<a href='#' style='color: #0645AD;' onclick='extendedPropertiesView(\""+item.get_value("CODE_ID")+"~"+item.get_value("CODESET_STATUS")+"~"+item.get_value("CODESET_PUBLISH_FLAG")+"\")'>View</a>");
		}
	}
	
	public void beforeFilter(ArrayList<FilteringRule> filterRules) {
		// Eight rules are needed; index 0 and any rule after index 7 pass through. New rules go in
		// at 1..7, and the originals, shifted to 8..14, are removed from the top down.
		if(filterRules.size() > 7) {
			FilteringRule filter1 = filterRules.get(1);
			FilteringRule filter2 = filterRules.get(2);
			FilteringRule filter3 = filterRules.get(3);
			FilteringRule filter4 = filterRules.get(4);
			FilteringRule filter5 = filterRules.get(5);
			FilteringRule filter6 = filterRules.get(6);
			FilteringRule filter7 = filterRules.get(7);
			
			FilteringRule filterCode1 = null;
			FilteringRule filterCode2 = null;
			FilteringRule filterCode3 = null;
			FilteringRule filterCode4 = null;
			FilteringRule filterCode5 = null;
			FilteringRule filterCode6 = null;
			FilteringRule filterCode7 = null;
			
			// Every rewritten rule compares an upper-cased value against an upper-cased column, so
			// matching ignores case.
			filterCode1 = new FilteringRule("UPPER(CCV." + filter1.name + ")", filter1.value.toUpperCase(), filter1.operation);
			// COALESCE returns the column when it is not null and ' ' otherwise, so UPPER always
			// gets a string for rule 2.
			filterCode2 = new FilteringRule("UPPER(COALESCE(CCV." + filter2.name+",NULL,' '))", filter2.value.toUpperCase(), filter2.operation);
			filterCode3 = new FilteringRule("UPPER(CCV." + filter3.name+")", filter3.value.toUpperCase(), filter3.operation);
			filterCode4 = new FilteringRule("UPPER(CCV." + filter4.name+")", filter4.value.toUpperCase(), filter4.operation);
			filterCode5 = new FilteringRule("UPPER(CCV." + filter5.name+")", filter5.value.toUpperCase(), filter5.operation);
			filterCode6 = new FilteringRule("UPPER(CCV." + filter6.name+")", filter6.value.toUpperCase(), filter6.operation);
			filterCode7 = new FilteringRule("UPPER(CCV." + filter7.name+")", filter7.value.toUpperCase(), filter7.operation);
			
			filterRules.add(1, filterCode1);
			filterRules.add(2, filterCode2);
			filterRules.add(3, filterCode3);
			filterRules.add(4, filterCode4);
			filterRules.add(5, filterCode5);
			filterRules.add(6, filterCode6);
			filterRules.add(7, filterCode7);
			
			// drop the original rules, now shifted to indexes 8..14
			filterRules.remove(14);
			filterRules.remove(13);
			filterRules.remove(12);
			filterRules.remove(11);
			filterRules.remove(10);
			filterRules.remove(9);
			filterRules.remove(8);
		}
		super.beforeFilter(filterRules);
	}
	
	public void beforeSort(ArrayList<SortingRule> sortingrules) {
		SortingRule sortDirection = new SortingRule("CODE_NAME", "ASC");
		SortingRule sortDirection1 = new SortingRule("CODE_STND_VALUE", "ASC");
		// Any sort the client asked for is discarded; rows are always ordered by CODE_NAME and
		// then by CODE_STND_VALUE, both ascending.
		sortingrules.clear();
		sortingrules.add(sortDirection);
		sortingrules.add(sortDirection1);
		super.beforeSort(sortingrules);
	}
}
