/*
 * Builds ALM connection settings at construction from the stored preference
 * ALM_CONFIGURATION_SETTINGS, a JSON string, and writes them into public fields. User name, domain
 * and project are trimmed, the password goes through Base64Util.decodeString, and the version text
 * becomes an ALMVersion; with no stored preference every field keeps its initial value.
 */
package com.ads.tm.alm;

import com.brivonix.util.DatabaseUtil;
import com.security.Base64Util;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class HPALMConfig {
	public enum ALMVersion {
		ALM_9,
		ALM_11,
		ALM_11_5,
		ALM_12_2,
		ALM_12_5
	}
	private static final Logger logger = LogManager.getLogger(HPALMConfig.class.getName());
	
	public ALMVersion almVersion = ALMVersion.ALM_12_5;
	public String baseUrl;
	public String userName;
	public String password;
	public String domain;
	public String project;

	public HPALMConfig () {
		try
		{
			String almDetails = DatabaseUtil.getAppPreferences("ALM_CONFIGURATION_SETTINGS");
			if (almDetails != null) {
				JSONObject almObj = new JSONObject(almDetails);
				userName = String.valueOf(almObj.get("userName")).trim();
				password = Base64Util.decodeString((String.valueOf(almObj.get("password")).trim()));
				// strip a trailing slash from the URL
				String url = "/".equalsIgnoreCase(String.valueOf(almObj.get("URL")).substring(String.valueOf(almObj.get("URL")).length()-1))
						? String.valueOf(almObj.get("URL")).substring(0, String.valueOf(almObj.get("URL")).length() - 1) : String.valueOf(almObj.get("URL")).trim(); 
				// Removes one trailing slash, so abc// becomes abc/; only a URL that does not end
				// in a slash is trimmed.
				baseUrl = url;
				domain = String.valueOf(almObj.get("domain")).trim();
				project = String.valueOf(almObj.get("project")).trim();
				Map<String, HPALMConfig.ALMVersion> almVersionMapping = new HashMap<String, HPALMConfig.ALMVersion>();
				almVersionMapping.put("12.5", HPALMConfig.ALMVersion.ALM_12_5);
				almVersionMapping.put("12.2", HPALMConfig.ALMVersion.ALM_12_2);
				almVersionMapping.put("11.5", HPALMConfig.ALMVersion.ALM_11_5);
				almVersionMapping.put("11", HPALMConfig.ALMVersion.ALM_11);
				almVersionMapping.put("9", HPALMConfig.ALMVersion.ALM_9);
				// Exact-text lookup: 12.5 gives ALM_12_5, but an unlisted value such as 12 sets
				// almVersion to null, not to the default.
				almVersion = almVersionMapping.get(String.valueOf(almObj.get("HPALMVersion")));
			}
		}
		catch (JSONException e)
		{
			// A missing key makes JSONObject.get throw; fields assigned before it keep their
			// values.
			logger.error("Exception occured in getALMDetails method: "+e.getMessage(),e);
		}
	}
}
