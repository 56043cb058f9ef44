package com.security;

import java.util.Date;

import org.apache.logging.log4j.LogManager;

public class OldDbInfoInitializer {
	  static {
		  String tmpDbInfoName = "CFX_OLD_DB_INFO_" + new Date().getTime();
	    	    LogManager.getLogger(OldDbInfoInitializer.class);
	  }
}
