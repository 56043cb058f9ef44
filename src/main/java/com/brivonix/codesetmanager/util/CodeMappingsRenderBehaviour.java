/*
 * Adjusts each code-mapping grid row before it is sent to the client, and rewrites the client's
 * column filters before the query runs. The constructor arguments drive both steps: editFlag
 * decides whether rows are locked, and archivedCodeMap picks which column expressions the filters
 * are mapped onto. beforeRender blanks, normalises and reformats field values in place, then hands
 * the row to the base behaviour. beforeFilter replaces filter rules 1 to 7 in the list it receives
 * and then delegates as well.
 */
package com.brivonix.codesetmanager.util;

import com.dhtmlx.connector.ConnectorBehavior;
import com.dhtmlx.connector.DataItem;
import com.dhtmlx.connector.FilteringRule;
import com.dhtmlx.connector.GridDataItem;
import com.quarazo.util.dateutil.DateFormatUtil;

import java.util.ArrayList;

public class CodeMappingsRenderBehaviour extends ConnectorBehavior {
	/**
	 * Rows are locked only when this is "false", in any case; the default empty string and any
	 * other value leave rows editable.
	 */
	private String editFlag = "";
	/**
	 * When true, filters map onto fixed column names and ignore the incoming rule names; when
	 * false, the incoming names are prefixed with table aliases.
	 */
	private boolean archivedCodeMap = false;
	
	public CodeMappingsRenderBehaviour(){
	}
	
	public CodeMappingsRenderBehaviour(String editFlag, boolean archivedCodeMap){
		this.editFlag = editFlag;
		this.archivedCodeMap = archivedCodeMap;
	}	

	public void beforeRender(DataItem dataitem) {
		final GridDataItem item = (GridDataItem) dataitem;
		// The four start and end dates are blanked here first when they hold 01/01/1900, so the
		// formatting checks further down see an empty string and skip them.
		if("01/01/1900".equalsIgnoreCase(item.get_value("SRC_START_DATE"))){
			item.set_value("SRC_START_DATE", "");
		}
		if("01/01/1900".equalsIgnoreCase(item.get_value("SRC_END_DATE"))){
			item.set_value("SRC_END_DATE", "");
		}
		if("01/01/1900".equalsIgnoreCase(item.get_value("TGT_START_DATE"))){
			item.set_value("TGT_START_DATE", "");
		}
		if("01/01/1900".equalsIgnoreCase(item.get_value("TGT_END_DATE"))){
			item.set_value("TGT_END_DATE", "");
		}
		
		if("false".equalsIgnoreCase(editFlag)){
			item.set_row_attribute("locked", "1");
		}
		
		// A target code id of "0" is shown as an empty cell.
		if("0".equalsIgnoreCase(item.get_value("TGT_CODE_ID"))){
			item.set_value("TGT_CODE_ID", "");
		}
		// Y and N become "1" and "0", ignoring case; any other value, including null, is left as
		// it is.
		if("Y".equalsIgnoreCase(item.get_value("CSM_MAP_PUBLISH_FLAG"))){
			item.set_value("CSM_MAP_PUBLISH_FLAG", "1");
		} else if("n".equalsIgnoreCase(item.get_value("CSM_MAP_PUBLISH_FLAG"))){
			item.set_value("CSM_MAP_PUBLISH_FLAG", "0");
		}
		
		if("Y".equalsIgnoreCase(item.get_value("CSM_MAP_DELETE_FLAG"))){
			item.set_value("CSM_MAP_DELETE_FLAG", "1");
		} else if("n".equalsIgnoreCase(item.get_value("CSM_MAP_DELETE_FLAG"))){
			item.set_value("CSM_MAP_DELETE_FLAG", "0");
		}
		
		// The created and modified dates are formatted with their time, while the four start and
		// end dates below are formatted without it.
		if(!"".equalsIgnoreCase(item.get_value("CSM_MAP_CREATED_DATE"))){
			item.set_value("CSM_MAP_CREATED_DATE",DateFormatUtil.getFormattedDate(item.get_value("CSM_MAP_CREATED_DATE")));
		}
		
		if(!"".equalsIgnoreCase(item.get_value("CSM_MAP_MODIFIED_DATE"))){
			item.set_value("CSM_MAP_MODIFIED_DATE",DateFormatUtil.getFormattedDate(item.get_value("CSM_MAP_MODIFIED_DATE")));
		}
		
		if(!"".equalsIgnoreCase(item.get_value("SRC_START_DATE"))){
			item.set_value("SRC_START_DATE",DateFormatUtil.getFormattedDateWithoutTime(item.get_value("SRC_START_DATE")));
		}
		
		if(!"".equalsIgnoreCase(item.get_value("SRC_END_DATE"))){
			item.set_value("SRC_END_DATE",DateFormatUtil.getFormattedDateWithoutTime(item.get_value("SRC_END_DATE")));
		}
		
		if(!"".equalsIgnoreCase(item.get_value("TGT_START_DATE"))){
			item.set_value("TGT_START_DATE",DateFormatUtil.getFormattedDateWithoutTime(item.get_value("TGT_START_DATE")));
		}
		
		if(!"".equalsIgnoreCase(item.get_value("TGT_END_DATE"))){
			item.set_value("TGT_END_DATE",DateFormatUtil.getFormattedDateWithoutTime(item.get_value("TGT_END_DATE")));
		}
		
		super.beforeRender(item);
	}
	
	
	/**
	 * Only rules at index 1 to 7 are replaced; index 0 and any rule after index 7 pass through
	 * unchanged.
	 */
	public void beforeFilter(ArrayList<FilteringRule> filterRules) {
		// At least eight rules are needed so that index 7 exists; with fewer, the list is passed
		// on untouched.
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
			
			// Rules 1 and 4 to 7 upper-case their value, and 4 to 7 compare it against an
			// upper-cased column, so those match regardless of case; rules 2 and 3 keep the value
			// as entered.
			if(archivedCodeMap){
				filterCode1 = new FilteringRule("MAP_SEQ_ID", filter1.value.toUpperCase(), filter1.operation);
				filterCode2 = new FilteringRule("CREATED_DATE", filter2.value, filter2.operation);
				filterCode3 = new FilteringRule("MODIFIED_DATE", filter3.value, filter3.operation);
				filterCode4 = new FilteringRule("UPPER(CREATED_BY)", filter4.value.toUpperCase(), filter4.operation);
				filterCode5 = new FilteringRule("UPPER(MODIFIED_BY)", filter5.value.toUpperCase(), filter5.operation);
				filterCode6 = new FilteringRule("UPPER(SRC_CODE_VALUE)", filter6.value.toUpperCase(), filter6.operation);
				filterCode7 = new FilteringRule("UPPER(SRC_CODE_NAME)", filter7.value.toUpperCase(), filter7.operation);
			} else {
				// The incoming column name is kept, with a SPEC alias on rules 1 to 5 and a
				// SRCCODES alias on rules 6 and 7.
				filterCode1 = new FilteringRule("SPEC." + filter1.name, filter1.value.toUpperCase(), filter1.operation);
				filterCode2 = new FilteringRule("SPEC." + filter2.name, filter2.value, filter2.operation);
				filterCode3 = new FilteringRule("SPEC." + filter3.name, filter3.value, filter3.operation);
				filterCode4 = new FilteringRule("UPPER(SPEC." + filter4.name + ")", filter4.value.toUpperCase(), filter4.operation);
				filterCode5 = new FilteringRule("UPPER(SPEC." + filter5.name + ")", filter5.value.toUpperCase(), filter5.operation);
				filterCode6 = new FilteringRule("UPPER(SRCCODES." + filter6.name + ")", filter6.value.toUpperCase(), filter6.operation);
				filterCode7 = new FilteringRule("UPPER(SRCCODES." + filter7.name + ")", filter7.value.toUpperCase(), filter7.operation);
			}
			// Each insert pushes the original rules one place right; with eight rules the list
			// grows to 15, with the new rules at 1..7 and the originals at 8..14.
			filterRules.add(1, filterCode1);
			filterRules.add(2, filterCode2);
			filterRules.add(3, filterCode3);
			filterRules.add(4, filterCode4);
			filterRules.add(5, filterCode5);
			filterRules.add(6, filterCode6);
			filterRules.add(7, filterCode7);
			
			// drop the original rules, now shifted to indexes 8..14
			filterRules.remove(14);
			// Removing from the highest index down leaves the lower indexes in place, so an
			// eight-rule list ends with eight rules again; removing upward would shift the list
			// and drop the wrong rules.
			filterRules.remove(13);
			filterRules.remove(12);
			filterRules.remove(11);
			filterRules.remove(10);
			filterRules.remove(9);
			filterRules.remove(8);
		}
		// The rewritten list, not the original one, is what the base behaviour receives.
		super.beforeFilter(filterRules);
	}
}
