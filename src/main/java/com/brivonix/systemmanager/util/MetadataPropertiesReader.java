/*
 * Reads a metadata.properties file from a configuration folder under a given base directory into
 * one static, class-wide map, and hands out that map or its keys. loadProperties must run first;
 * until a load succeeds, the getters see an empty map.
 */
package com.brivonix.systemmanager.util;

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

public class MetadataPropertiesReader {
	private static LinkedProperties metadataProperties = new LinkedProperties();
	private static Logger logger = LogManager.getLogger(MetadataPropertiesReader.class);
	
	/**
	 * Builds path/WEB-INF/configuration/properties/metadata.properties. An IOException is logged
	 * and swallowed, which leaves the map as it was. Repeated calls load into the same map without
	 * clearing it.
	 */
	public static void loadProperties(String path) {
		String filePath = path + ApplicationUtil.AMM_FILE_SEPERATOR + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR
				+ "configuration" + ApplicationUtil.AMM_FILE_SEPERATOR + "properties";
		logger.debug(filePath);
		try (
				InputStream input = Files
						.newInputStream(new File(filePath + ApplicationUtil.AMM_FILE_SEPERATOR + "metadata.properties").toPath())) {
			metadataProperties.load(input);

		} catch (IOException ex) {
			logger.error("Error Occured during method loadProperties()", ex);
		}
	}

	/**
	 * Returns the shared instance itself, so a change made by one caller is seen by every other
	 * caller.
	 */
	public static Properties getMetadataProperties() {
		return metadataProperties;
	}
	
	/**
	 * Key order is whatever LinkedProperties.keys() yields. Each call builds a new list, so the
	 * list does not track later loads.
	 */
	public static ArrayList getOrderedKeys() {
		Enumeration enumeration = metadataProperties.keys();
		ArrayList arr = new ArrayList();
		while(enumeration.hasMoreElements()){
			arr.add(enumeration.nextElement()); 
		}
		return arr;
	}
}
