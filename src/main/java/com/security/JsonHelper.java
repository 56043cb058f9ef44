/*
 * Eagerly created singleton plus a static helper that parses a JSON object string with org.json.
 */
package com.security;

import org.json.JSONObject;

public class JsonHelper {

    private static final JsonHelper instance = new JsonHelper();

    private JsonHelper() {
    }

    public static JsonHelper getInstance() {
        return instance;
    }

    public static JSONObject parseJson(String json) {
        return new JSONObject(json);
    }
}
