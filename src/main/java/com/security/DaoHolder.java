/*
 * Holds one CommonDao per instance; the constructor calls the static CommonDao.getDateTime and
 * discards its result.
 */
package com.security;

import com.brivonix.resourcemanager.dao.CommonDao;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DaoHolder {
    private static final Logger logger = LogManager.getLogger(DaoHolder.class);
    private CommonDao commonDao = new CommonDao();
public DaoHolder() {
CommonDao.getDateTime();
	}
}
