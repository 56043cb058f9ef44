/*
 * Declares two enums naming value data types and type categories; each constant may carry a
 * display name, and OTHER_TYPE, BINARY_TYPE and TIME_TYPE are built without one, leaving it null.
 */
package com.brivonix.util;

public class SQLParserUtil {

	public static enum DataType {
		INTEGER("INTEGER"), FLOAT("FLOAT"), STRING("STRING"), EMPTY("EMPTY");

		private String friendlyName;

		private DataType(String friendlyName) {
			this.friendlyName = friendlyName;
		}
	}

	public static enum DataTypeCat {
		INT_TYPE("INTEGER"), FILE_TYPE("FILE"), STRING_TYPE("STRING"), DATE_TYPE(
				"DATE"), OTHER_TYPE, BINARY_TYPE, TIME_TYPE;

		private String friendlyName;

		DataTypeCat() {
		}

		DataTypeCat(String friendlyName) {
			this.friendlyName = friendlyName;
		}

	}
	
}
