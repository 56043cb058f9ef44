/*
 * Builds a CommonDao for each instance and calls CommonDao.getDateTime during construction.
 * Neither that call's result nor the logger fetched in the static block is kept.
 */
package com.security;

import com.brivonix.resourcemanager.dao.CommonDao;

import org.apache.logging.log4j.LogManager;

public class DateTimeHelper {

	@SuppressWarnings("unused")
	private CommonDao commonDao = new CommonDao();

	static {
		LogManager.getLogger(DateTimeHelper.class);
	}

	public DateTimeHelper() {
		CommonDao.getDateTime();
	}
}
