/*
 * Holds the state of an XML parse: the current operation scope, the current object scope, and two
 * lists for environment and table entries.
 */
package com.ads.api.xml.util.helper;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SMXMLParser {


	private static final Logger LOGGER = LogManager.getLogger(SMXMLParser.class);


	public enum OperationScope {
		ENVIRONMENT_OPERATION, TABLE_OPERATION, COLUMN_OPERATION, ENVIRONMENT_EXTENDED_PROPERTIES_OPERATION, TABLE_EXTENDED_PROPERTIES_OPERATION, COLUMN_EXTENDED_PROPERTIES_OPERATION, 
	}

	public enum ObjectScope {
		ENVIRONMENT, TABLE, COLUMN, ENVIRONMENT_EXTENDED_PROPERTIES, TABLE_EXTENDED_PROPERTIES, COLUMN_EXTENDED_PROPERTIES
	}

	/**
	 * Both scopes start at the environment level; each OperationScope constant pairs with the
	 * ObjectScope constant that shares its prefix.
	 */
	private OperationScope operationScope = OperationScope.ENVIRONMENT_OPERATION;
	private ObjectScope objectScope = ObjectScope.ENVIRONMENT;

	private final List<Object> listOfEnvInfo = new ArrayList<>();
	private final List<Object> listOfTableInfo = new ArrayList<>();
}
