/*
 * Forwards each call unchanged to the matching static method of ColumnClassDao and returns its
 * result, so exceptions, empty lists and status values all come from there. A ColumnClassDao
 * instance is created per call only as the call target; the methods are static, so they use no
 * state from it.
 */
package com.security;

import com.ads.forms.ColumnClassForm;
import com.brivonix.util.RequestStatus;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ColumnClassService {

	private static final Logger logger;

	static {
		logger = LogManager.getLogger(ColumnClassService.class);
	}

	public static List getColumnClassList() {
		ColumnClassDao columnUtilDAO = new ColumnClassDao();
		return columnUtilDAO.getColumnClassList();
	}

	public static RequestStatus addColumnClass(ColumnClassForm columnVO, String loginUserName) {
		ColumnClassDao columnUtilDAO = new ColumnClassDao();
		return columnUtilDAO.addColumnClass(columnVO, loginUserName);
	}

	public static RequestStatus updateColumnClass(ColumnClassForm columnVO, String loginUserName) {
		ColumnClassDao columnUtilDAO = new ColumnClassDao();
		return columnUtilDAO.updateColumnClass(columnVO, loginUserName);
	}

	public static RequestStatus deleteColumnClass(String columnId) {
		ColumnClassDao columnUtilDAO = new ColumnClassDao();
		return columnUtilDAO.deleteColumnClass(columnId);
	}

}
