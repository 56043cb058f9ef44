/*
 * Infers a datatype name for a text value by trying validator classes listed in a configuration
 * file. Each "name=className" line is loaded once, at class initialisation, into an
 * insertion-ordered map. parseDatatype then returns the first name whose class has a String
 * constructor that accepts the value without throwing. The order of lines in the file therefore
 * sets priority, and any failure falls back to "String".
 */
package com.ads.mm.db.util.helper.csv;

import com.quarazo.util.TextUtil;
import com.brivonix.util.ApplicationUtil;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DatatypeParser {

	private static final String configPath = ApplicationUtil.APP_PATH + "/WEB-INF/configuration/properties/DTConversionMap.properties";
	private static final Logger logger = LogManager.getLogger(DatatypeParser.class);
	private static LinkedHashMap<String, DatatypeMapping> conversionMap;
	private static String defaultDatatype = "String";

	static {

		conversionMap = new LinkedHashMap<String, DatatypeParser.DatatypeMapping>();
		try (InputStream inputStream = Files.newInputStream(Paths.get(FilenameUtils.normalize(configPath)))){
			Properties prop = new Properties();
			prop.load(inputStream);

			// Lines are read in file order and kept in a LinkedHashMap, so entries earlier in the
			// file are tried first by parseDatatype.
			List<String> dataFromFile = TextUtil.getDataFromFile(configPath);
			for (String line : dataFromFile) {
				if (line.trim().isEmpty() || line.startsWith("#")) {
					continue;
				}
				DatatypeMapping datatypeMapping = new DatatypeMapping(line);
				// A duplicate name replaces the earlier class but keeps the position where that
				// name first appeared.
				conversionMap.put(datatypeMapping.datatypeName, datatypeMapping);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ",e);
		}

	}
	/**
	 * Returns the first configured datatype whose validator class can be constructed from the content.
	 */
	public static String parseDatatype (
			String content
			) {
		try {
			// A null value skips the validators entirely and yields the default "String".
			if (content == null) {
				return defaultDatatype;
			}
			for (Map.Entry<String, DatatypeMapping> entry : conversionMap.entrySet()) {
				String datatype = entry.getKey();
				boolean error = false;
				try {
					DatatypeMapping mapping = conversionMap.get(datatype);
					// Only whether the constructor succeeds matters. If an entry maps to the
					// Boolean class, "yes" constructs and returns that entry's name, while "abc"
					// throws and the next entry is tried.
					@SuppressWarnings("unused")
					Object newInstance = mapping.validatorClass.getDeclaredConstructor(String.class).newInstance(content);
				} catch (IllegalAccessException | IllegalArgumentException | InstantiationException | NoSuchMethodException | SecurityException | InvocationTargetException e) {
					logger.debug("Exception Occured ",e);
					error = true;
				}
				if (error == false) {
					return datatype;
				}
			}
			// Reached when no validator accepted the value or the map is empty.
			return defaultDatatype;
		} catch (Exception e) {
			logger.debug("Exception Occured ",e);
			return defaultDatatype;
		}
	}
	static class DatatypeMapping {
		String datatypeName;
		@SuppressWarnings("unchecked")
		Class validatorClass;
		public DatatypeMapping (String line) throws ClassNotFoundException {
			// Splitting is on every '=' and only the first two pieces are used. A line with no '='
			// throws ArrayIndexOutOfBoundsException, which the static block catches.
			String[] split = line.split("=");
			this.datatypeName = split[0].trim();
			this.validatorClass = Class.forName(split[1].trim());
		}
	}
}
