/*
 * Passes table class requests straight to the static methods of TableClassDao. getClassNames
 * matches its type name case-insensitively to pick the table and columns to read, and joins the
 * results into one comma-separated string.
 */
package com.security;

import com.ads.forms.TableClassForm;
import com.google.common.base.Joiner;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TableClassService {
	
	private static final Logger logger = LogManager.getLogger(TableClassService.class);

	public static List getTableClassList() {
		return new TableClassDao().getTableClassList();
	}

	public static RequestStatus addTableClass(TableClassForm tableClassform,String userId) {
		return new TableClassDao().addTableClass(tableClassform,userId);
	}

	public static RequestStatus updateTableClass(TableClassForm tableClassform,String userId) {
		return  new TableClassDao().updateTableClass(tableClassform,userId);
	}

	public static RequestStatus deleteTableClass(String tableClassId) {
		return new TableClassDao().deleteTableClass(tableClassId);
	}

	/**
	 * For example, "table" with rows A and B gives "A,B,Clear Value", and "SDIClass" gives entries
	 * such as "1:X,:Clear Value". A null or unmatched type gives "". A null name read for Table or
	 * Column makes Guava's Joiner throw NullPointerException, and a name that contains a comma
	 * cannot be told apart after joining.
	 */
	public static String getClassNames(String type) {
		List<String> classNames = new ArrayList<>();
		if(type != null && "Table".equalsIgnoreCase(type)) {
			classNames = new TableClassDao().getSMClassNames("TABLE_CLASS_NAME","SM_CLASSIFICATION_TABLE");
		}
		else if(type != null && "Column".equalsIgnoreCase(type)) {
			classNames = new TableClassDao().getSMClassNames("COLUMN_CLASS_NAME","SM_CLASSIFICATION_COLUMN");
		}
		else if(type != null && "SDIClass".equalsIgnoreCase(type)) {
			classNames = new TableClassDao().getSMSDIClassNames("SDI_CLASS_ID,SDI_CLASS_NAME","SM_CLASSIFICATION_SDI");
		}
		return Joiner.on(",").join(classNames);
	}

}
