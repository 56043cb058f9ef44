package com.security;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.json.XML;

/**
 * Turns the JSON text of an API answer into XML, for the callers that were asked for the XML
 * format: an object's members become elements, array items repeat their element.
 */
public final class JsonToXmlConverter {

	private JsonToXmlConverter() {
	}

	/** The XML of a JSON object or array; text that is not JSON is returned as it is. */
	public static String toXml(String json) {
		if (json == null) {
			return null;
		}
		String text = json.trim();
		// Only the first character after trimming decides. Text that starts with "{" or "[" but is
		// not valid JSON makes org.json throw a JSONException; it is not returned as it is.
		if (text.startsWith("{")) {
			return XML.toString(new JSONObject(text));
		}
		if (text.startsWith("[")) {
			// An array has no element name of its own, so each item is wrapped in an "item"
			// element.
			return XML.toString(new JSONArray(new JSONTokener(text)), "item");
		}
		// The original, untrimmed text is returned.
		return json;
	}

	public static String convertToXml(String json) {
		return toXml(json);
	}

	/** The text in the given format ("xml" or "json"); JSON text is taken as it is for "json". */
	public static String convert(String text, String format) {
		// Any format other than "xml", null included, returns the text unchanged.
		return "xml".equalsIgnoreCase(format) ? toXml(text) : text;
	}
}
