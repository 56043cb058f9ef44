/*
 * Loads a properties resource from the classpath by path and returns it; an IOException while
 * reading is only logged and yields an empty or partly filled Properties.
 */
package com.security;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PropertiesLoader
{
    private static Logger logger = LogManager.getLogger(PropertiesLoader.class);
    
	 public static Properties loadProperties(String propertiesPath){
		 Properties properties = new Properties();
	        // try-with-resources closes the stream whether or not loading succeeds.
	        try (InputStream fileInputStream = PropertiesLoader.class.getClassLoader().getResourceAsStream(propertiesPath)) {
	            
	            properties.load(fileInputStream);

	        } catch (IOException e) {
	            logger.error("Could not load database properties file!!!  "+e.getMessage());
	        }
	        
	        return properties;
	    }

}
