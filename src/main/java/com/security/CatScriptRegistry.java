/*
 * Keeps JavaScript source in a static map from name to script text: loadScript reads a stream as
 * UTF-8 and stores it, replacing any script already under that name, and getScript returns it, or
 * null for an unknown name.
 */
package com.security;

import com.brivonix.util.ApplicationUtil;

import java.io.InputStream;
import java.util.HashMap;

import org.apache.logging.log4j.LogManager;

public class CatScriptRegistry {
    private final static HashMap<String,String> scripts = new HashMap<>();

    public static String getScript(String name) {
        return scripts.get(name);
    }

    public static void loadScript(String name, InputStream jsStream) {
        try {
            String jsScript;
            if ((jsScript = ApplicationUtil.readFileAsString(jsStream, "UTF-8")) != null) {
                scripts.put(name,jsScript);
            }
        } catch (Exception ex) { 
            LogManager.getLogger(CatScriptRegistry.class.getName()).error("Exception Occured in method reloadCATScript : {}", ex.getMessage());
        }
    }
}
