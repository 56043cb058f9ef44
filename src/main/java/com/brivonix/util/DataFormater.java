package com.brivonix.util;

import java.io.Serializable;

/**
 * Formats the text values of a mapping specification for display and export: null becomes "",
 * surrounding blanks are trimmed and characters not allowed in XML 1.0 are dropped, so the value
 * can be written into the mapping XML as is.
 */
public class DataFormater implements Serializable {

	private static final long serialVersionUID = 1L;

	public static String format(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder(value.length());
		// Walking code points keeps a valid surrogate pair as one supplementary character, while a
		// lone surrogate is dropped.
		value.trim().codePoints().filter(DataFormater::isXmlChar).forEach(builder::appendCodePoint);
		return builder.toString();
	}

	private static boolean isXmlChar(int c) {
		// The ranges leave out the surrogates and 0xFFFE and 0xFFFF.
		return c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD)
				|| (c >= 0x10000 && c <= 0x10FFFF);
	}
}
