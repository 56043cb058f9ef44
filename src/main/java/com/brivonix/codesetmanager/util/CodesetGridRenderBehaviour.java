/*
 * Prepares codeset grid rows, and the client's filter and sort rules, for the grid connector.
 * beforeRender gives each row a composite id and blanks a null description. beforeFilter rewrites
 * rules 1 to 6 onto expressions under the CC alias, and beforeSort appends the sorting rules given
 * to the constructor.
 */
package com.brivonix.codesetmanager.util;

import com.dhtmlx.connector.ConnectorBehavior;
import com.dhtmlx.connector.DataItem;
import com.dhtmlx.connector.FilteringRule;
import com.dhtmlx.connector.GridDataItem;
import com.dhtmlx.connector.SortingRule;

import java.util.ArrayList;

public class CodesetGridRenderBehaviour extends ConnectorBehavior {
	/**
	 * This is null when the no-argument constructor is used, and beforeSort then adds nothing.
	 */
	private ArrayList<SortingRule> sortingRules;
	
	public CodesetGridRenderBehaviour(){
	}
	
	public CodesetGridRenderBehaviour(ArrayList<SortingRule> customSortingRules){
		this.sortingRules = customSortingRules;
	}	

	public void beforeRender(DataItem dataitem) {
		final GridDataItem item = (GridDataItem) dataitem;
		// The id joins two columns with a colon; for example, category 3 and codeset 17 give
		// "3:17".
		item.set_id(item.get_value("CATEGORY_ID")+":"+item.get_value("CODESET_ID"));
		if(item.get_value("CODESET_DESC") == null){
			item.set_value("CODESET_DESC", "");
		}
	}
	
	
	public void beforeFilter(ArrayList<FilteringRule> filterRules) {
		// Seven rules are needed so that index 6 exists; index 0 and any rule after index 6 are
		// kept unchanged.
		if(filterRules.size() > 6) {
			FilteringRule filter1 = filterRules.get(1);
			FilteringRule filter2 = filterRules.get(2);
			FilteringRule filter3 = filterRules.get(3);
			FilteringRule filter4 = filterRules.get(4);
			FilteringRule filter5 = filterRules.get(5);
			FilteringRule filter6 = filterRules.get(6);
			
			FilteringRule filterCode1 = null;
			FilteringRule filterCode2 = null;
			FilteringRule filterCode3 = null;
			FilteringRule filterCode4 = null;
			FilteringRule filterCode5 = null;
			FilteringRule filterCode6 = null;
			
			// Rules 1, 2, 4 and 6 compare an upper-cased value against UPPER of the column, so
			// they match regardless of case; rules 3 and 5 keep the value as entered.
			filterCode1 = new FilteringRule("UPPER(CC." + filter1.name + ")", filter1.value.toUpperCase(), filter1.operation);
			filterCode2 = new FilteringRule("UPPER(CC." + filter2.name + ")", filter2.value.toUpperCase(), filter2.operation);
			filterCode3 = new FilteringRule("CC." + filter3.name, filter3.value, filter3.operation);
			filterCode4 = new FilteringRule("UPPER(CC." + filter4.name + ")", filter4.value.toUpperCase(), filter4.operation);
			filterCode5 = new FilteringRule("CC." + filter5.name, filter5.value, filter5.operation);
			filterCode6 = new FilteringRule("UPPER(CC." + filter6.name + ")", filter6.value.toUpperCase(), filter6.operation);

			// Inserting at 1..6 pushes the originals to 7..12, and they are then removed from 12
			// downward so that each removal leaves the lower indexes in place.
			filterRules.add(1, filterCode1);
			filterRules.add(2, filterCode2);
			filterRules.add(3, filterCode3);
			filterRules.add(4, filterCode4);
			filterRules.add(5, filterCode5);
			filterRules.add(6, filterCode6);
			
			// drop the original rules, now shifted to indexes 7..12
			filterRules.remove(12);
			filterRules.remove(11);
			filterRules.remove(10);
			filterRules.remove(9);
			filterRules.remove(8);
			filterRules.remove(7);
		}
		super.beforeFilter(filterRules);
	}
	
	public void beforeSort(ArrayList<SortingRule> sortingrules) {
		// The constructor's rules are appended after any rules the client sent, so they only order
		// rows that tie on those.
		if(sortingRules != null && !sortingRules.isEmpty()){
			sortingrules.addAll(sortingRules);
		}
	}
}
