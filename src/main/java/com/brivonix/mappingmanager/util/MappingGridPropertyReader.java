package com.brivonix.mappingmanager.util;

import com.brivonix.systemmanager.util.LinkedProperties;
import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds one static property set shared by all callers; it is empty until loadProperties has run.
 */
public class MappingGridPropertyReader {
	private static LinkedProperties gridHeaderProperties = new LinkedProperties();
	private static Logger logger = LogManager.getLogger(MappingGridPropertyReader.class);

	/**
	 * This method will use to load the properties from the file.
	 * 
	 * @param webPath
	 */
	public static void loadProperties(String webPath) {

		String aMM_FILE_SEPERATOR = ApplicationUtil.AMM_FILE_SEPERATOR;
		String propertiesPath = webPath + aMM_FILE_SEPERATOR + "WEB-INF" + aMM_FILE_SEPERATOR + "configuration"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + "properties";
		// The path is webPath/WEB-INF/configuration/properties/MappingGridHeader.properties, built
		// with the application's own separator.
		try (InputStream inputStream = Files
				.newInputStream(new File(propertiesPath + ApplicationUtil.AMM_FILE_SEPERATOR + "MappingGridHeader.properties").toPath())) {
			logger.debug(propertiesPath);
			// Loading into the shared instance adds to or overwrites earlier keys, so calling this
			// twice never clears keys the file no longer has.
			gridHeaderProperties.load(inputStream);
		} catch (IOException e) {
			// A missing or unreadable file is only logged, leaving the properties empty or as
			// previously loaded.
			logger.error("Exception occured in method:loadProperties ",e);
		}
	}

	/**
	 * Returns the live shared instance, so changes by a caller are seen by every other caller.
	 */
	public static Properties getMappingGridProperties() {
		return gridHeaderProperties;
	}

	/**
	 * 
	 * @return the keys of the loaded grid properties.
	 */
	public static ArrayList getOrderedKeys() {
		// Returns an enumeration of the keys in this property list.
		Enumeration enums = gridHeaderProperties.keys();

		// Keys come back in whatever order LinkedProperties enumerates them; an unloaded file
		// gives an empty list.
		ArrayList list = new ArrayList();
		// Dynamically add keys to the array list
		while (enums.hasMoreElements()) {
			list.add(enums.nextElement());
		}
		return list;
	}

}
