package com.brivonix.util;

import com.security.Base64Util;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.owasp.encoder.Encode;

public class LanguageSettingsHelper {

	private static final Logger logger = LogManager.getLogger(LanguageSettingsHelper.class);

	/**
	 * Both maps are built once, when the class initialises. If loading fails they stay null, the
	 * only trace is a debug log, and later lookups throw NullPointerException.
	 */
	public static final HashMap<String, HashMap> allLanguageProperties = loadAllLanguageProperties();
	private static Map<String, List<String>> langRelProperties = loadLangRelProperties();

	/**
	 * Loads all language properties, keyed by language key
	 * 
	 * @return the properties, or null if loading failed
	 */

	private static HashMap<String, HashMap> loadAllLanguageProperties() {
		HashMap<String, HashMap> obj = null;
		try {
			obj = LanguageUtil.getAllLanguageProperties();
		} catch (Exception e) {
			logger.debug("Error Loading Language Settings tree grid propeties object", e);
		}
		return obj;

	}

	private static Map<String, List<String>> loadLangRelProperties() {
		Map<String, List<String>> obj = null;
		try {
			obj = LanguageUtil.getLangRelProperties();
		} catch (Exception e) {
			logger.debug("Error Loading Language Settings tree grid propeties object", e);
		}
		return obj;

	}

	/**
	 * This method is used loading Language Setting Grid
	 * 
	 * @param langKey
	 * @return str
	 */
	public String loadLanguageSettingsGrid(String langKey) {
		StringBuilder str = new StringBuilder();
		// "com.ads" is the root: its children are emitted under parent '0'. Any other key lists
		// its own children, with that key as the parent attribute.
		if ("com.ads".equals(langKey)) {
			getLangSettRootParents(str);
		} else {
			getLangSettChildsById(langKey, str);
		}
		return str.toString();
	}
	
	/**
	 * This method is used loading Language Setting Grid
	 * 
	 * @return str
	 */
	public String loadAllLanguageSettingsGrid() {
		StringBuilder str = new StringBuilder();
		str.append("<rows parent='0'>");
		getAllLangSettTreeGrid(langRelProperties.get("com.ads"),str);
		str.append("</rows>");		
		return str.toString();
	}

	/**
	 * This method is used loading Language Setting Grid in JSON
	 * @param userId
	 * @param keys comma separated language keys
	 * @return str
	 */
	public static String loadAllLanguageSettingsGridJSON(String userId, String keys) {
		Map<String, String> langMap = new HashMap<>();
		// Keys are split on commas without trimming, so " a" is looked up with its space. A key
		// with no child list makes getAllLangJSON log and return the map unchanged.
		for (String key : keys.split(",")) {
			langMap = getAllLangJSON(langRelProperties.get(key), langMap, userId);
		}
		JSONObject langMapJson = new JSONObject(langMap);
		return langMapJson.toString();
	}
	
	public String loadAllLanguageSettingsGridBUP() {
		StringBuilder str = new StringBuilder();
		str.append("<rows parent='0'>");
		getAllLangSettTreeGrid(langRelProperties.get("com.quarazo.bup"),str);
		str.append("</rows>");		
		return str.toString();
	}

	public void getLangSettRootParents(StringBuilder sbu) {
		sbu.append("<rows parent='0'>");
		buildLangSettingTreeGrid(langRelProperties.get("com.ads"), sbu);
		sbu.append("</rows>");
	}

	public void getLangSettChildsById(String langKey, StringBuilder sbu) {
		sbu.append("<rows parent='").append(Encode.forXmlAttribute(langKey)).append("'>");
		buildLangSettingTreeGrid(langRelProperties.get(langKey), sbu);
		sbu.append("</rows>");
	}

	/**
	 * This method is used for building language setting Grid
	 * 
	 * @param langSetRowList
	 * @param sbu
	 */
	public void buildLangSettingTreeGrid(List<String> langSetRowList, StringBuilder sbu) {
		try {
			if (langSetRowList != null && sbu != null) {
				for (String langkeyId : langSetRowList) {
					// Every row is flagged xmlkids='1' whether or not langRelProperties holds
					// children for it. Row ids are appended without encoding, unlike the parent
					// attribute.
					sbu.append("<row id='").append(langkeyId).append("' xmlkids='1").append("'>");
					getLanguageSettTreeGridRow(langkeyId, sbu);
					sbu.append("</row>");
				}

			}
		} catch (Exception e) {
			logger.error("Error occured on buildLangSettingTreeGrid for getting langSetRowList: " + langSetRowList, e);
		}

	}

	/**
	 * This method is used for Row column in Language Setting Grid
	 * 
	 * @param langkeyId
	 * @param sbu
	 */
	public void getLanguageSettTreeGridRow(String langkeyId, StringBuilder sbu) {
		// Column order is fixed: the description first, then the eight languages in this sequence.
		sbu.append("<cell style='background-color:#DEEDFF'><![CDATA[").append(getLangKeyByValue(langkeyId,"KEY_DESCRIPTION")).append("]]></cell>");
		sbu.append("<cell><![CDATA[").append(getLangKeyByValue(langkeyId,"English_en_US")).append("]]></cell>");
		sbu.append("<cell><![CDATA[").append(getLangKeyByValue(langkeyId,"Chinese_zv")).append("]]></cell>");
		sbu.append("<cell><![CDATA[").append(getLangKeyByValue(langkeyId,"French_fr")).append("]]></cell>");
		sbu.append("<cell><![CDATA[").append(getLangKeyByValue(langkeyId,"German_de")).append("]]></cell>");
		sbu.append("<cell><![CDATA[").append(getLangKeyByValue(langkeyId,"Hebrew_he")).append("]]></cell>");
		sbu.append("<cell><![CDATA[").append(getLangKeyByValue(langkeyId,"Portugese_pt")).append("]]></cell>");
		sbu.append("<cell><![CDATA[").append(getLangKeyByValue(langkeyId,"Russian_ru")).append("]]></cell>");
		sbu.append("<cell><![CDATA[").append(getLangKeyByValue(langkeyId,"Spanish_es")).append("]]></cell>");

	}
	/**
	 * This method is used for getting language id value
	 * 
	 * @param langkeyId
	 * @param propType
	 */

	public String getLangKeyByValue(String langkeyId,String propType) {
		// An unknown langkeyId throws NullPointerException. A known key that lacks the property
		// type yields "".
		if ((allLanguageProperties.get(langkeyId).get(propType)==null)) 
			return "";
		else
			return (String) allLanguageProperties.get(langkeyId).get(propType);
	}
	/**
	 * This method is used for getting language id value in JSON format
	 * 
	 * @param langkeyId
	 * @param propType
	 */

	public static String getLangKeyByValueJson(String langkeyId,String propType) {
						if ((allLanguageProperties.get(langkeyId).get(propType)==null)) 
									return "";
									else
									return (String) allLanguageProperties.get(langkeyId).get(propType);
							}
	/**
	 * This method is used for building language setting Grid in all languages
	 * 
	 * @param langSetRowList
	 * @param sbu
	 */
	public void getAllLangSettTreeGrid(List<String> langSetRowList, StringBuilder sbu) {
		List<String> c;
		// This walks depth first, nesting child rows inside the parent's row element. A cycle in
		// langRelProperties recurses until StackOverflowError.
		for (String str : langSetRowList) {
			c = langRelProperties.get(str);
			if(!Objects.isNull(c)) {
				sbu.append("<row id='").append(str).append("' open='1'>");
				getLanguageSettTreeGridRow(str, sbu);
				List<String> level2 = c;
				getAllLangSettTreeGrid(level2, sbu);
			} else {
				sbu.append("<row id='").append(str).append("'>");
				getLanguageSettTreeGridRow(str, sbu);				
			}
			sbu.append("</row>");
		}
	}
	
	/**
	 * This method is used to load the language settings in JSON for all
	 * 
	 * @param langSetRowList
	 * @param modulesLangMap
	 * @param userId
	 * @return
	 */
	public static Map<String, String> getAllLangJSON(List<String> langSetRowList, Map<String, String> modulesLangMap, String userId) {
		List<String> c;
		try {
			// One failing key stops the whole walk. Entries already put stay in the returned map.
			for (String str : langSetRowList) {
				c = langRelProperties.get(str);
				if(!Objects.isNull(c)) {
					// The parent is stored before its children are visited. The value is
					// quote-escaped and then Base64-encoded, so a"b is encoded as a\"b.
					modulesLangMap.put(str,Base64Util.encodeString(LanguageUtil.getLangProperty(userId, str).replace("\"","\\\"")));
					List<String> level2 = c;
					getAllLangJSON(level2, modulesLangMap,userId);
				} else {
					modulesLangMap.put(str,Base64Util.encodeString(LanguageUtil.getLangProperty(userId, str).replace("\"","\\\"")));
				}
			}
		} catch (Exception e) {
			logger.error("Error occured in exportLanguageProperties in getAllLangJSON ", e);
		}
		return modulesLangMap;
	}
	
	/**
	 * This writes two lines per key, "#description" then "key=value". Keys come in HashMap order,
	 * and a missing value is written as "null". Files.newOutputStream truncates an existing file,
	 * and an exception part way leaves it partly written.
	 */
	public void exportLanguageProperties(String filePath,String language) {
		try (BufferedWriter wtr = new BufferedWriter(
				new OutputStreamWriter(Files.newOutputStream(SaferFile.getInstance(FilenameUtils.normalize(filePath)).toPath()), "UTF8"));){
		for (Map.Entry<String, HashMap> me : allLanguageProperties.entrySet()) {
			wtr.write("#" + me.getValue().get("KEY_DESCRIPTION"));
			wtr.newLine();
			wtr.write(me.getKey() + "=" + me.getValue().get(language));
			wtr.newLine();
			
	    }
		} catch (Exception e) {
			logger.error("Error occured in exportLanguageProperties in LanguageSettingsHelper ", e);
		}
	}
}
