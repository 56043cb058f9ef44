package com.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 text of strings (UTF-8) and bytes, as exchanged with the browser and stored for the
 * preferences. Decoding accepts the MIME form too (line breaks are ignored). Null stays null.
 */
public final class Base64Util {

	private Base64Util() {
	}

	public static String encodeString(String value) {
		return value == null ? null : Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
	}

	public static String decodeString(String value) {
		return value == null ? null : new String(decodeBytes(value), StandardCharsets.UTF_8);
	}

	public static String encodeBytes(byte[] value) {
		return value == null ? null : Base64.getEncoder().encodeToString(value);
	}

	public static byte[] decodeBytes(String value) {
		// The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
		// wrapped input decodes too. Encoding always writes the basic form, without line breaks.
		return value == null ? null : Base64.getMimeDecoder().decode(value.trim());
	}
}
