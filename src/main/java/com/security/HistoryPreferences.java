/*
 * Loads History_Preferences.yml from the application's WEB-INF/configuration/yml folder into a
 * static map and answers lookups from it. The YAML is a list of entries, each giving a languageId
 * and a historyDescKey. The map is keyed by historyDescKey with languageId as the value.
 * getLanguageId returns null until loadHistoryPreferences has run, or when the key is unknown.
 */
package com.security;

import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.yaml.snakeyaml.Yaml;

public class HistoryPreferences {

    private static final Logger logger = LogManager.getLogger(HistoryPreferences.class);

    private static final HashMap<String, String> historyPreferences = new HashMap<String, String>();

    public static HashMap<String, String> loadHistoryPreferences() {
        try {
            String appPath = ApplicationUtil.APP_PATH;
            String seperator = ApplicationUtil.AMM_FILE_SEPERATOR;
            String historyPreferencesPath = appPath + "WEB-INF" + seperator + "configuration" + seperator
                    + "yml";

            InputStream inputStream = null;
            Path path = new File(FilenameUtils.normalize(
                    historyPreferencesPath + ApplicationUtil.AMM_FILE_SEPERATOR
                            + "History_Preferences.yml"))
                    .toPath();

            inputStream = Files.newInputStream(path);

            Yaml yaml = new Yaml();
            HashMap keywordEntry;
            List keywordList = (List) yaml.load(inputStream);
            for (Iterator iterator = keywordList.iterator(); iterator.hasNext();) {
                keywordEntry = (HashMap) iterator.next();
                String key = (String) keywordEntry.get("languageId");
                String value = (String) keywordEntry.get("historyDescKey");
                // A later entry with the same historyDescKey replaces the earlier one, and repeat
                // loads add to the map without clearing it.
                historyPreferences.put(value, key);
            }
        } catch (Exception ex) {
            logger.error("Exception Occured during loadHistoryPreferences method", ex);
        }
        // On an exception the error is logged and the map is returned holding whatever was read
        // before it.
        return historyPreferences;
    }

    public static String getLanguageId(String descKey) {
        return historyPreferences.get(descKey);
    }

}
