/*
 * Parses a YAML list of translation entries into a static map from KEY_ID to a per-key map. Each
 * per-key map holds eight language strings plus KEY_RELATION and KEY_DESCRIPTION. Some key ids are
 * also sorted into three static lists by substring, and the getters hand out those same lists.
 * Loads add to the shared state without clearing it, so loading twice repeats list entries and
 * replaces map entries with the same KEY_ID.
 */
package com.security;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;

public class LanguageProperties {

    /**
     * Values are raw maps of string to string built in loadLanguageProperties.
     */
    private static HashMap<String, HashMap> languageProperties = new HashMap<String, HashMap>();

    private static List<String> subjectUserFieldKeys = new ArrayList<String>();

    private static List<String> labelUserDefinedKeys = new ArrayList<String>();

    private static List<String> userDefinedFieldKeys = new ArrayList<String>();

    private static final Logger logger = LogManager.getLogger(LanguageProperties.class);

    public static HashMap<String, HashMap> loadLanguageProperties(InputStream inputStream) {
        try {
            LoaderOptions loaderOptions = new LoaderOptions();
            // Lifts SnakeYAML's code point limit so a large translation file is not rejected.
            loaderOptions.setCodePointLimit(Integer.MAX_VALUE);
            Yaml yaml = new Yaml(loaderOptions);
            List<HashMap> translationsList = (List<HashMap>) yaml.load(inputStream);
            for (HashMap translationEntry : translationsList) {
                HashMap keyLanguageProps = new HashMap();
                String parentId = (String) translationEntry.get("PARENT_ID");
                String keyId = (String) translationEntry.get("KEY_ID");

                // A null PARENT_ID or KEY_ID throws here, which ends the loop; entries already
                // processed stay loaded and the exception is logged.
                if (parentId.contains("com.ads.mm.userdefflexfieds.subjectuserfileds")) {
                    subjectUserFieldKeys.add(keyId);
                }

                // indexOf >= 0 is the same substring test as contains above; one key can land in
                // more than one list.
                if (keyId.indexOf("com.ads.mm.stb.labeluserdefined") >= 0) {
                    labelUserDefinedKeys.add(keyId);
                }

                if (keyId.indexOf("com.ads.cm.userdefinedfield") >= 0) {
                    userDefinedFieldKeys.add(keyId);
                }

                // Missing language columns are stored as null values under their fixed names.
                keyLanguageProps.put("English_en_US", (String) translationEntry.get("ENGLISH"));
                keyLanguageProps.put("Chinese_zv", (String) translationEntry.get("CHINESE"));
                keyLanguageProps.put("Hebrew_he", (String) translationEntry.get("HEBREW"));
                keyLanguageProps.put("French_fr", (String) translationEntry.get("FRENCH"));
                keyLanguageProps.put("German_de", (String) translationEntry.get("GERMAN"));
                keyLanguageProps.put("Russian_ru", (String) translationEntry.get("RUSSIAN"));
                keyLanguageProps.put("Spanish_es", (String) translationEntry.get("SPANISH"));
                keyLanguageProps.put("Portugese_pt", (String) translationEntry.get("PORTUGESE"));
                // KEY_RELATION holds the entry's PARENT_ID.
                keyLanguageProps.put("KEY_RELATION", (String) translationEntry.get("PARENT_ID"));
                keyLanguageProps.put("KEY_DESCRIPTION", (String) translationEntry.get("KEY_DESCRIPTION"));
                languageProperties.put((String) translationEntry.get("KEY_ID"), keyLanguageProps);
            }

        } catch (Exception ex) {
            logger.error("Exception Occured in loadLanguagePropertiesFromYaml", ex);
        }
        // The same map instance is returned on every call.
        return languageProperties;
    }

    public static List<String> getSubjectUserFieldKeys() {
        return subjectUserFieldKeys;
    }

    public static List<String> getLabelUserDefinedKeys() {
        return labelUserDefinedKeys;
    }

    public static List<String> getUserDefinedFieldKeys() {
        return userDefinedFieldKeys;
    }

}
