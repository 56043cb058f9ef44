/*
 * Holds only a class logger; the class declares no other members.
 */
package com.brivonix.resourcemanager.dao;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Conn {

	// Logger for this class
	private static final Logger logger = LogManager.getLogger(Conn.class);
}
