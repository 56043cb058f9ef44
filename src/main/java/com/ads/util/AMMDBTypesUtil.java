/*
 * Reads the data type mappings from DATABASES_DATATYPES.yml into a shared static list and, for one
 * database, resolves the type properties behind each application type. loadConfiguredDatatypes
 * must run first: until a load succeeds the list is empty, and a failed load only logs the error
 * and keeps the previous list. getDbTypesByAmmDbTypes walks that list and uses dbTypeByDatabase to
 * pick each entry's matching properties.
 */
package com.ads.util;

import com.ads.ammdatatypes.vo.AMMDataTypeProperties;
import com.ads.ammdatatypes.vo.AmmDataType;
import com.ads.ammdatatypes.vo.AmmDataTypes;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.yaml.snakeyaml.Yaml;

public class AMMDBTypesUtil {

	private static final Logger logger  = LogManager.getLogger(AMMDBTypesUtil.class);
	
	private static List<AmmDataType> ammDbTypes = new ArrayList<>();
	
	public static void loadConfiguredDatatypes() {

		// No separator is added after APP_PATH, so it must already end with one; with "/" this
		// gives APP_PATH + "WEB-INF/configuration/yml/".
		String dbServerConfigPath = ApplicationUtil.APP_PATH + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + 
									"configuration" + ApplicationUtil.AMM_FILE_SEPERATOR + "yml" + ApplicationUtil.AMM_FILE_SEPERATOR;
		try (InputStream ammDataTypesStream = Files.newInputStream(new File(dbServerConfigPath + "DATABASES_DATATYPES.yml").toPath());) {
            Yaml yaml = new Yaml();
 
            AmmDataTypes datatypes;
            datatypes = yaml.loadAs(ammDataTypesStream, AmmDataTypes.class);
            // An empty YAML document loads as null; throwing sends control to the catch, so the
            // earlier list stays in place.
            if(datatypes == null) {
            	throw new Exception("Failed to get ammDbTypes");
            }
            ammDbTypes = datatypes.getDbTypes();
        } catch (Exception e) {
        	logger.error("Exception Occured during loadConfiguredDatatypes method", e);
        }
	}


	public static List<AmmDataType> getAmmDbTypes() {
		return ammDbTypes;
	}
	
	public static AMMDataTypeProperties dbTypeByDatabase(DBProperties.DatabaseType database, List<AMMDataTypeProperties> allDbTypeDetails) {
		AMMDataTypeProperties dbType = null;
		try{
			for (AMMDataTypeProperties ammDbProperty : allDbTypeDetails) {
				// Matches on database.toString() ignoring case and skips null entries; the first
				// match wins, and when nothing matches the method returns null.
				if(ammDbProperty == null || !database.toString().equalsIgnoreCase(ammDbProperty.getDbName())) {
					continue;
				}
				dbType = ammDbProperty;
				break;
			}
		} catch(Exception exception) {
			logger.error("Exception occured in dbTypeByDatabase() method : " + exception.getMessage(), exception);
		}
		return dbType;
	}
	
	public static Map<String, AMMDataTypeProperties> getDbTypesByAmmDbTypes(DBProperties.DatabaseType database){
		Map<String, AMMDataTypeProperties> ammDbTypesMap = new HashMap<>();
		try{
			// An application type with no entry for this database maps to null, and a repeated
			// ammType keeps the last value; on an exception the entries mapped so far are
			// returned.
			ammDbTypes.stream()
					  .forEach(type1 -> ammDbTypesMap.put(type1.getAmmType(), dbTypeByDatabase(database, type1.getDbTypes())));

		} catch(Exception exception) {
			logger.error("Exception occured in getDbTypesByAmmDbTypes() method : " + exception.getMessage(), exception);
		}
		return ammDbTypesMap;
	}
}
