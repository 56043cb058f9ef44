package com.ads.api.util.helper;

import com.brivonix.util.ApplicationUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Represents a structure that can be converted to json and xml.
 */
public class ExtendedProperty {

	public enum OutputFormat {
		XML, JSON
	};

	/**
	 * Insertion order is kept, so XML and JSON output list keys in the order they were put.
	 */
	private LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>();

	public final void put(final String key, final String value) {
		// A repeated key overwrites the old value but keeps its original position.
		properties.put(key, value);
	}

	private Object get(final String key) {
		return properties.get(key);
	}

	private static String escapeJson(final String text) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static StringBuilder appendXml(final ExtendedProperty extProperty, final StringBuilder xml) {
		for (final String key : extProperty.properties.keySet()) {
			final Object value = extProperty.get(key);
			// Values other than String or ExtendedProperty are skipped; keys are written
			// without escaping, text is escaped.
			if (value instanceof String) {
				xml.append('<').append(key).append('>').append(ApplicationUtil.escapeHtmlChars((String) value)).append("</").append(key).append('>');
			} else if (value instanceof ExtendedProperty) {
				xml.append('<').append(key).append('>');
				appendXml((ExtendedProperty) value, xml).append("</").append(key).append('>');
			}
		}

		return xml;
	}

	public static String toXml(final ExtendedProperty extProperty) {
		final StringBuilder xml = new StringBuilder();
		// The whole document is wrapped in one root element, so an empty property gives
		// "<xml></xml>".
		xml.append("<xml>");
		appendXml(extProperty, xml).append("</xml>");
		return xml.toString();
	}

	private static StringBuilder appendJson(final ExtendedProperty extProperty, final StringBuilder json) {
		final Set<String> keys = extProperty.properties.keySet();
		final Iterator<String> it = keys.iterator();

		while (it.hasNext()) {
			final String key = it.next();
			final Object value = extProperty.get(key);

			if (value instanceof String) {
				// A property holding a=1 and b=2 produces "a":"1","b":"2" inside the braces.
				json.append('"').append(key).append("\":\"").append(escapeJson((String) value)).append('"');
			} else if (value instanceof ExtendedProperty) {
				json.append('"').append(key).append("\":{");
				appendJson((ExtendedProperty) value, json).append('}');
			}

			// The comma is placed between entries, not after the last one; a skipped non-string
			// value would still leave its comma.
			if (it.hasNext()) {
				json.append(',');
			}
		}

		return json;
	}

	/**
	 * Converts an ExtendedProperty object to a JSON String. Only String values
	 * and nested ExtendedProperty values are written.
	 * 
	 * @param extProperty An {@link ExtendedProperty} objects
	 * @return String representation of the json the ExtendedProperty represents.
	 * 
	 */
	public static String toJson(final ExtendedProperty extProperty) {
		final StringBuilder json = new StringBuilder();
		// An empty property serializes as "{}".
		json.append('{');
		appendJson(extProperty, json).append('}');
		return json.toString();
	}
}
