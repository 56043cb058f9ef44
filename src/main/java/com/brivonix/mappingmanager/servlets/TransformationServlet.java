package com.brivonix.mappingmanager.servlets;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holder of the mapping manager's transformation log, which other classes (calendar tables of
 * reports, SDI marking of columns) write their errors to.
 */
public class TransformationServlet {

	/**
	 * Public and static so other classes log their transformation errors under this class's name.
	 */
	public static final Logger logger = LogManager.getLogger(TransformationServlet.class);
}
